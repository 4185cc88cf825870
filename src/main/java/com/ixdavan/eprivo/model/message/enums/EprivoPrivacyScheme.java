/*
 * Enumerates three privacy schemes, each carrying a scheme name string identical to its constant
 * name.
 */
package com.ixdavan.eprivo.model.message.enums;

public enum EprivoPrivacyScheme {
    LEGACY("LEGACY"), SSPKESKP("SSPKESKP"), PKIRSAES("PKIRSAES");

    private String schemeName;

    EprivoPrivacyScheme(String schemeName) {
        this.schemeName = schemeName;
    }

    public String getSchemeName() {
        return schemeName;
    }
}
