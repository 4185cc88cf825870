/*
 * Holds a ciphertext and its IV, both as Base64 strings, and converts them to and from JSON
 * through the shared Gson instance. The JSON keys are the short names ci and s rather than the
 * field names.
 */
package com.ixdavan.eprivo.model.security;

import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import timber.log.Timber;

public class AESCipherText {

    @SerializedName("ci")
    private String cipherBase64Text;
    @SerializedName("s")
    private String ivBase64;

    public AESCipherText() {
    }

    public static AESCipherText fromJSON(String json) {
        Timber.d("fromJSON: ");
        AESCipherText cipherText = null;
        try {
            // Malformed JSON is logged and yields null, so callers must check the result before
            // use.
            cipherText = EprivoUtils.getGson().fromJson(json, AESCipherText.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return cipherText;
    }

    public String toJSON() {
        Timber.d("toJSON: ");
        return EprivoUtils.getGson().toJson(this);
    }

    public String getCipherBase64Text() {
        return cipherBase64Text;
    }

    public void setCipherBase64Text(String cipherBase64Text) {
        this.cipherBase64Text = cipherBase64Text;
    }

    public String getIvBase64() {
        return ivBase64;
    }

    public void setIvBase64(String ivBase64) {
        this.ivBase64 = ivBase64;
    }
}
