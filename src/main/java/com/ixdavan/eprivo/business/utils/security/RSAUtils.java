/*
 * Both readers run decodePem to get DER bytes, then build the key spec that matches the key kind
 * and pass it to a KeyFactory.
 */
package com.ixdavan.eprivo.business.utils.security;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * Reads RSA keys given as PEM or as bare base64 (PKCS#8 private, X.509 public).
 */
public final class RSAUtils {

    private RSAUtils() {
    }

    public static PrivateKey readPrivateKey(String pem) throws GeneralSecurityException {
        // A fresh RSA KeyFactory is fetched per call. The body must be PKCS#8, so a PKCS#1 key
        // throws even though its armour lines are stripped.
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(decodePem(pem)));
    }

    /**
     * The caller supplies the KeyFactory and so chooses its algorithm and provider.
     */
    public static PublicKey readPublicKey(String pem, KeyFactory keyFactory) throws GeneralSecurityException {
        return keyFactory.generatePublic(new X509EncodedKeySpec(decodePem(pem)));
    }

    /**
     * The bytes between the PEM armour lines, or of the whole value when it has none.
     */
    private static byte[] decodePem(String pem) {
        // Armour lines of any label are removed, then all whitespace, because the basic Base64
        // decoder rejects line breaks. Invalid base64 throws IllegalArgumentException.
        String base64 = pem.replaceAll("-----(BEGIN|END)[A-Z ]*-----", "").replaceAll("\\s", "");
        return Base64.getDecoder().decode(base64);
    }
}
