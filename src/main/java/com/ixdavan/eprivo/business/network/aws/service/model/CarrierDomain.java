/*
 * Lists mail carrier domains, each with a name and a key; the one-argument constructor uses the
 * name as the key too.
 */
package com.ixdavan.eprivo.business.network.aws.service.model;

public enum CarrierDomain {
    GMAIL("gmail"),
    YAHOO("yahoo", "yahoo3"),
    /**
     * HOTMAIL and OUTLOOK share "microsoft" as both name and key, so those values alone do not
     * tell the two apart.
     */
    HOTMAIL("microsoft"),
    OUTLOOK("microsoft"),
    MS365EXCHANGE("ms365exchange"),
    AOL("aol", "aol2"),
    IXDAVAN("ixdavan"),
    EPRIVO("eprivo"),
    ICLOUD("icloud");

    private String name;
    private String key;

    CarrierDomain(String name, String key) {
        this.name = name;
        this.key = key;
    }

    CarrierDomain(String name) {
        this.name = name;
        this.key = name;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }
}
