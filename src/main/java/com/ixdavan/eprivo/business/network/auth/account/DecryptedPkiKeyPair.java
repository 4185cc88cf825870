/*
 * PkiKeyPair variant that also carries the private and public keys as PEM text, with Gson helpers
 * to read and write a list of them as JSON. The PEM fields sit under their own keys beside the
 * inherited ones. Gson rejects a class whose hierarchy declares the same JSON name twice, so new
 * keys must not reuse any name in PkiKeyPair or RsaKeyMetadata.
 */
package com.ixdavan.eprivo.business.network.auth.account;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DecryptedPkiKeyPair extends PkiKeyPair {

    @SerializedName("decrypted.priv")
    private String mDecryptedPrivateKeyPEM;

    @SerializedName("public.key")
    private String mPublicKeyPEM;

    public static List<DecryptedPkiKeyPair> fromJson(String aJson) {
        // Null or empty input yields a new empty list without going through Gson.
        if (!TextUtils.isEmpty(aJson)) {
            return EprivoUtils.getGson().fromJson(aJson,
                    new TypeToken<List<DecryptedPkiKeyPair>>() {
                    }.getType());
        }
        return new ArrayList<>();
    }

    public static String toJson(List<DecryptedPkiKeyPair> aDecryptedPkiKeyPairList) {
        return EprivoUtils.getGson().toJson(aDecryptedPkiKeyPairList);
    }

    /**
     * The account name is stored as the inherited eprivoId.
     */
    public DecryptedPkiKeyPair(String aKeyId, String aAccountName) {
        super(aKeyId, aAccountName);
    }

    public String toString() {
        String keyDetails = detailsToString();
        return getKeyId() + " Decrypted for account: " + getEprivoId() + " (" + keyDetails + ")";
    }

    public String detailsToString() {
        String pemDetails = "";
        // Example: with only a private key the result is " WITH Pem  Priv"; with both keys it is "
        // WITH Pem  Priv + Pub "; with neither it is empty.
        pemDetails += !TextUtils.isEmpty(getDecryptedPrivateKeyPEM()) ? " WITH Pem " : "";
        pemDetails += !TextUtils.isEmpty(getDecryptedPrivateKeyPEM()) ? " Priv" : "";
        pemDetails += !TextUtils.isEmpty(getPublicKeyPEM()) ? " + Pub " : "";
        return pemDetails;
    }

    public String getDecryptedPrivateKeyPEM() {
        return mDecryptedPrivateKeyPEM;
    }

    public void setDecryptedPrivateKeyPEM(String aDecryptedPrivateKeyPEM) {
        mDecryptedPrivateKeyPEM = aDecryptedPrivateKeyPEM;
    }

    public String getPublicKeyPEM() {
        return mPublicKeyPEM;
    }

    public void setPublicKeyPEM(String aPublicKeyPEM) {
        mPublicKeyPEM = aPublicKeyPEM;
    }
}
