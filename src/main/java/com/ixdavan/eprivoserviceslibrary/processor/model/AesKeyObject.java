/*
 * Holds AES key material as strings in two sets of three: a first key, mask and session key prime,
 * and a second key, mask and session key prime. The no-argument constructor leaves every field
 * null until the setters fill it. The only logic is the physical-separation check, and it looks at
 * the second set alone.
 */
package com.ixdavan.eprivoserviceslibrary.processor.model;

/**
 * Contains an "AesKeyObject" (AES key and related information)
 */
public class AesKeyObject {

    private String key1;
    private String key2;
    private String mask1;
    private String mask2;
    private String sessionKeyPrime1;
    private String sessionKeyPrime2;

    public AesKeyObject() {}

    public AesKeyObject(
            String key1,
            String key2,
            String mask1,
            String mask2,
            String sessionKeyPrime1,
            String sessionKeyPrime2
    ) {
        this.key1 = key1;
        this.key2 = key2;
        this.mask1 = mask1;
        this.mask2 = mask2;
        this.sessionKeyPrime1 = sessionKeyPrime1;
        this.sessionKeyPrime2 = sessionKeyPrime2;
    }

    // physical separation needs the second key, mask and session key prime to be set
    public Boolean doesSupportPhysicalSeparation() {
        // A field counts as set only when it is non-null and still non-empty after trim, so a key2
        // of "   " gives false. key1, mask1 and sessionKeyPrime1 are not checked. The result is
        // boxed but is never null.
        return (
                key2 != null && !key2.trim().isEmpty() &&
                mask2 != null && !mask2.trim().isEmpty() &&
                sessionKeyPrime2 != null && !sessionKeyPrime2.trim().isEmpty()
        );
    }

    public String getKey1() {
        return key1;
    }

    public String getKey2() {
        return key2;
    }

    public String getMask1() {
        return mask1;
    }

    public String getMask2() {
        return mask2;
    }

    public String getSessionKeyPrime1() {
        return sessionKeyPrime1;
    }

    public String getSessionKeyPrime2() {
        return sessionKeyPrime2;
    }

    public void setKey1(String key1) {
        this.key1 = key1;
    }

    public void setKey2(String key2) {
        this.key2 = key2;
    }

    public void setMask1(String mask1) {
        this.mask1 = mask1;
    }

    public void setMask2(String mask2) {
        this.mask2 = mask2;
    }

    public void setSessionKeyPrime1(String sessionKeyPrime1) {
        this.sessionKeyPrime1 = sessionKeyPrime1;
    }

    public void setSessionKeyPrime2(String sessionKeyPrime2) {
        this.sessionKeyPrime2 = sessionKeyPrime2;
    }
}
