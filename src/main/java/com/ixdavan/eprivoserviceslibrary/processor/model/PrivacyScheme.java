/*
 * Names two privacy schemes, and each constant's schemeName is the same text as the constant's
 * name.
 */
package com.ixdavan.eprivoserviceslibrary.processor.model;

public enum PrivacyScheme {

    LEGACY("LEGACY"),
    SSPKESKP("SSPKESKP");

    private String schemeName;

    PrivacyScheme(String schemeName) {
        this.schemeName = schemeName;
    }

    public String getSchemeName() {
        return schemeName;
    }
}
