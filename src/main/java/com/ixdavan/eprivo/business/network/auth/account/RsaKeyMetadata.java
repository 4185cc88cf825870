/*
 * Package-private base for the key-pair types, holding an RSA key's public key, id, size, owning
 * eprivoId and creation time under short Gson keys. Subclasses reach it through their own
 * constructors, which pass the id and owner straight through.
 */
package com.ixdavan.eprivo.business.network.auth.account;

import com.google.gson.annotations.SerializedName;

class RsaKeyMetadata {

    @SerializedName("pub")
    private String publicKey;

    @SerializedName("id")
    private String keyId;

    /**
     * Starts at 4096 for objects built through the constructor; setKeySize or a JSON "s" value
     * replaces it.
     */
    @SerializedName("s")
    private int keySize = 4096;

    @SerializedName("eid")
    private String eprivoId;

    @SerializedName("c")
    private long createdTimeStamp;

    public RsaKeyMetadata(String aKeyId, String aEprivoId) {
        keyId = aKeyId;
        eprivoId = aEprivoId;
        // Creation time is stamped in epoch milliseconds when the object is built.
        createdTimeStamp = System.currentTimeMillis();
    }

    public String toString() {
        return "RsaKeyMetadata{" +
                ", keyId='" + keyId + "'" +
                "with size=" + keySize +
                " for ='" + eprivoId + "'" +
                "}";
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String aPublicKey) {
        publicKey = aPublicKey;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String aKeyId) {
        keyId = aKeyId;
    }

    public int getKeySize() {
        return keySize;
    }

    public void setKeySize(int aKeySize) {
        keySize = aKeySize;
    }

    public long getCreatedTimeStamp() {
        return createdTimeStamp;
    }

    public void setCreatedTimeStamp(long aCreatedTimeStamp) {
        createdTimeStamp = aCreatedTimeStamp;
    }

    public String getEprivoId() {
        return eprivoId;
    }

    public void setEprivoId(String aEprivoId) {
        eprivoId = aEprivoId;
    }
}
