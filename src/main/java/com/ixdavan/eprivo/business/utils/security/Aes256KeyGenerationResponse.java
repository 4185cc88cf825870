/*
 * Has getters only: no code here assigns the fields, so they are set by reflection, such as a Gson
 * read, or stay null.
 */
package com.ixdavan.eprivo.business.utils.security;

/**
 * An AES-256 key derived by the service library, as base64 values.
 */
public class Aes256KeyGenerationResponse {

    private String key;
    private String salt;
    private String iv;

    public String getKey() {
        return key;
    }

    public String getSalt() {
        return salt;
    }

    public String getIv() {
        return iv;
    }
}
