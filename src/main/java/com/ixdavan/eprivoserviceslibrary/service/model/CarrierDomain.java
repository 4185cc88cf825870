/*
 * Lists mail provider domains by short lowercase name.
 */
package com.ixdavan.eprivoserviceslibrary.service.model;

public enum CarrierDomain {
    GMAIL("gmail"),
    YAHOO("yahoo"),
    HOTMAIL("hotmail"),
    OUTLOOK("outlook"),
    AOL("aol"),
    IXDAVAN("ixdavan"),
    EPRIVO("eprivo"),
    ICLOUD("icloud");

    private String name;

    CarrierDomain(String name) {
        this.name = name;
    }

    public String getName() {
        // HOTMAIL reports OUTLOOK's name, so both give "outlook"; HOTMAIL's own name field stays
        // "hotmail".
        if(this==CarrierDomain.HOTMAIL) {
            return OUTLOOK.getName();
        }
        return name;
    }
}
