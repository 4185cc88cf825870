/*
 * A mutable holder for the parts of one privatized message fragment: several string-encoded
 * pieces, a raw byte payload, and descriptive strings such as carrier role, version and pool key
 * index. It has no logic beyond accessors and a short toString. Callers fill it through setters
 * and read it back through getters; nothing is validated, and every field starts as null.
 */
package com.ixdavan.eprivo.model.PrivatizeMessage;

public class PrivatizeMessageElement {
    private static final String TAG = "PrivatizeMessageElement";

    private String blobDataFragment;
    private String fragmentIDFragment;
    private String metadataKeyIndexFragment;
    private String encryptedSenderIDFragment;
    /**
     * The getter and setter do no copying, so both sides hold the same array, and changes made
     * through either are visible to the other.
     */
    private byte[] fragmentEprivoData;
    private String mCarrierRole;
    private String mVersion;
    private String poolKeyIndex;

    /**
     * Prints only the carrier role and version; the fragments and the byte data are left out.
     */
    @Override
    public String toString() {
        return "PrivatizeMessageElement{" +
                "mCarrierRole='" + mCarrierRole + '\'' +
                ", mVersion='" + mVersion + '\'' +
                '}';
    }

    public String getFragmentIDFragment() {
        return fragmentIDFragment;
    }

    public void setFragmentIDFragment(String fragmentIDFragment) {
        this.fragmentIDFragment = fragmentIDFragment;
    }

    public String getBlobDataFragment() {
        return blobDataFragment;
    }

    public void setBlobDataFragment(String blobDataFragment) {
        this.blobDataFragment = blobDataFragment;
    }

    public String getMetadataKeyIndexFragment() {
        return metadataKeyIndexFragment;
    }

    public void setMetadataKeyIndexFragment(String metadataKeyIndexFragment) {
        this.metadataKeyIndexFragment = metadataKeyIndexFragment;
    }

    public String getEncryptedSenderIDFragment() {
        return encryptedSenderIDFragment;
    }

    public void setEncryptedSenderIDFragment(String encryptedSenderIDFragment) {
        this.encryptedSenderIDFragment = encryptedSenderIDFragment;
    }

    public byte[] getFragmentEprivoData() {
        return fragmentEprivoData;
    }

    public void setFragmentEprivoData(byte[] fragmentEprivoData) {
        this.fragmentEprivoData = fragmentEprivoData;
    }

    public String getCarrierRole() {
        return mCarrierRole;
    }

    public void setCarrierRole(String mCarrierRole) {
        this.mCarrierRole = mCarrierRole;
    }

    public String getPoolKeyIndex() {
        return poolKeyIndex;
    }

    public void setPoolKeyIndex(String poolKeyIndex) {
        this.poolKeyIndex = poolKeyIndex;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    public String getVersion() {
        return mVersion;
    }
}
