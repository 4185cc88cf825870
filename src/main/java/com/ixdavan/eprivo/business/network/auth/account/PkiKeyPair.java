/*
 * Key-pair record that extends RsaKeyMetadata with an encrypted private key, a second encrypted
 * copy kept as backup, an update time and a default flag, each mapped to a short JSON key for
 * Gson. The nested EncryptedPrivateKeyData groups a Base64 cipher text, a Base64 salt and an
 * integer round count. This class only stores these values and does no encryption or decryption
 * itself.
 */
package com.ixdavan.eprivo.business.network.auth.account;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.utils.date.formatter.TimeFormatterUtils;
import com.google.gson.annotations.SerializedName;

public class PkiKeyPair extends RsaKeyMetadata {

    @SerializedName("priv")
    private EncryptedPrivateKeyData mEncryptedPrivateKeyData;

    @SerializedName("bpriv")
    private EncryptedPrivateKeyData mBackupEncryptedPrivateKeyData;

    /**
     * Stays 0 until setUpdatedTimestamp is called; the constructor sets only the inherited
     * creation time.
     */
    @SerializedName("u")
    private long updatedTimestamp;

    @SerializedName("def")
    private boolean isDefault;

    public PkiKeyPair(String aKeyId, String aAccountName) {
        super(aKeyId, aAccountName);
    }

    /**
     * Formats the update time as relative text through TimeFormatterUtils, so it needs
     * EprivoApplication.getInstance() to be available. Example output: PkiKeyPair{, keyId='k1'with
     * size=4096 for ='e1' updated: followed by the relative time and a closing brace.
     */
    public String toString() {
        return "PkiKeyPair{" +
                ", keyId='" + getKeyId() + "'" +
                "with size=" + getKeySize() +
                " for ='" + getEprivoId() + "'" +
                " updated: " + TimeFormatterUtils.getTimeAgo(EprivoApplication.getInstance(), updatedTimestamp) +
                "}";
    }

    public EncryptedPrivateKeyData getEncryptedPrivateKeyData() {
        return mEncryptedPrivateKeyData;
    }

    public void setEncryptedPrivateKeyData(EncryptedPrivateKeyData aEncryptedPrivateKeyData) {
        mEncryptedPrivateKeyData = aEncryptedPrivateKeyData;
    }

    public EncryptedPrivateKeyData getBackupEncryptedPrivateKeyData() {
        return mBackupEncryptedPrivateKeyData;
    }

    public void setBackupEncryptedPrivateKeyData(EncryptedPrivateKeyData aBackupEncryptedPrivateKeyData) {
        mBackupEncryptedPrivateKeyData = aBackupEncryptedPrivateKeyData;
    }

    public long getUpdatedTimestamp() {
        return updatedTimestamp;
    }

    public void setUpdatedTimestamp(long aUpdatedTimeStamp) {
        updatedTimestamp = aUpdatedTimeStamp;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    /**
     * Static nested class, so instances exist without an enclosing PkiKeyPair; its "s" key does
     * not clash with RsaKeyMetadata's "s" because Gson names are checked per class hierarchy.
     */
    public static class EncryptedPrivateKeyData {

        @SerializedName("ci")
        private String cipherBase64Text;

        @SerializedName("s")
        private String saltBase64;

        @SerializedName("r")
        private int round;

        public String getCipherBase64Text() {
            return cipherBase64Text;
        }

        public void setCipherBase64Text(String aCipherBase64Text) {
            cipherBase64Text = aCipherBase64Text;
        }

        public String getSaltBase64() {
            return saltBase64;
        }

        public void setSaltBase64(String aSaltBase64) {
            saltBase64 = aSaltBase64;
        }

        public int getRound() {
            return round;
        }

        public void setRound(int aRound) {
            round = aRound;
        }
    }
}
