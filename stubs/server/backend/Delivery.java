// The virtual addresses' delivery service of the backend stand-in: a message that the mail server
// takes for an activated virtual address is sealed for its owner's current public key (an AES-256-GCM
// key wrapped with RSA-OAEP SHA-512, then the IV, the ciphertext and its tag) and stored in the
// delivery bucket under the owner's identity id and the address (no folder: the inbox), with the
// metadata the app reads: the key id, the subject and the header fields.
package backend;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import backend.Users.User;

import static backend.Users.bool;
import static backend.Users.str;

final class Delivery {

    private final BackendServer mServer;
    private final SecureRandom mRandom = new SecureRandom();

    Delivery(BackendServer server) {
        mServer = server;
    }

    /** The linked account of an activated virtual address (its owner's), or null. */
    private JsonObject activated(String address) {
        for (User user : mServer.users.all()) {
            for (JsonObject linked : user.linkedUserSettings) {
                if (address.equalsIgnoreCase(str(linked, "eprivoID")) && !"false".equals(str(linked, "active"))) return linked;
            }
        }
        return null;
    }

    boolean accepts(String address) {
        synchronized (mServer.users) {
            return activated(address) != null;
        }
    }

    /** Stores the message for the address (activated: accepts), sealed for its owner's default key. */
    void deliver(String address, byte[] message) throws IOException {
        String key;
        String bucket;
        JsonObject pki = null;
        synchronized (mServer.users) {
            JsonObject linked = activated(address);
            User owner = linked == null ? null : mServer.users.find(address);
            if (owner == null) throw new IOException("No activated virtual address " + address);
            for (JsonObject candidate : owner.pkiKeys.values()) {
                if (bool(candidate, "def")) pki = candidate;
            }
            if (pki == null) throw new IOException("The owner of " + address + " has no current key");
            bucket = address.toLowerCase().endsWith("@dev.eprivovip.com") ? "postfix-mail-delivery-dev" : "postfix-mail-delivery-live";
            byte[] name = new byte[8];
            mRandom.nextBytes(name);
            key = owner.cognitoIdentityID + "/" + str(linked, "eprivoID") + "/" + System.currentTimeMillis() + "-" + Cognito.hex(name) + ".eml.pkenc";
        }
        Map<String, String> headers = headers(message);
        Map<String, String> metadata = new LinkedHashMap<>();
        metadata.put("kid", str(pki, "id"));
        metadata.put("subject", headers.getOrDefault("subject", ""));
        metadata.put("eml-header", header(headers).toString());
        try {
            mServer.s3.put(bucket, key, seal(message, str(pki, "pub")), metadata);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        BackendServer.log("delivered a message for " + address + " to " + bucket + "/" + key);
    }

    /** The header fields as the app's message metadata names them; the message's version or now as its Timestamp. */
    private static JsonObject header(Map<String, String> headers) {
        JsonObject json = new JsonObject();
        String version = headers.get("x-eprivo-mv");
        json.addProperty("Timestamp", version != null ? Long.parseLong(version) : System.currentTimeMillis());
        String from = headers.get("from");
        if (from != null) {
            json.addProperty("From", from.contains("<") ? from.substring(from.indexOf('<') + 1, from.indexOf('>', from.indexOf('<'))) : from.trim());
        }
        String id = headers.get("message-id");
        if (id != null) json.addProperty("Message-ID", id.trim().replaceAll("^<|>$", ""));
        for (Map.Entry<String, String> field : headers.entrySet()) {
            if (field.getKey().toLowerCase().startsWith("x-eprivo-") && !field.getKey().equalsIgnoreCase("x-eprivo-mv")) {
                json.addProperty(field.getKey(), field.getValue());
            }
        }
        return json;
    }

    /** The message's header fields (the first of each name), unfolded, by name in any case. */
    private static Map<String, String> headers(byte[] message) {
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        String name = null;
        for (String line : new String(message, StandardCharsets.ISO_8859_1).split("\r?\n")) {
            if (line.isEmpty()) break;
            if ((line.charAt(0) == ' ' || line.charAt(0) == '\t') && name != null) {
                headers.computeIfPresent(name, (n, value) -> value + " " + line.trim());
            } else if (line.indexOf(':') > 0) {
                String field = line.substring(0, line.indexOf(':')).trim();
                name = headers.containsKey(field) ? null : field;
                if (name != null) headers.put(name, line.substring(line.indexOf(':') + 1).trim());
            }
        }
        return headers;
    }

    /** The RSA-wrapped AES key, then the IV, the ciphertext and the tag. */
    private byte[] seal(byte[] message, String publicKey) throws GeneralSecurityException {
        PublicKey rsaKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(
                Base64.getDecoder().decode(publicKey.replaceAll("-----(BEGIN|END)[A-Z ]*-----", "").replaceAll("\\s", ""))));
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        SecretKey aesKey = generator.generateKey();
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPPadding");
        rsa.init(Cipher.ENCRYPT_MODE, rsaKey, new OAEPParameterSpec("SHA-512", "MGF1", MGF1ParameterSpec.SHA512, PSource.PSpecified.DEFAULT));
        byte[] iv = new byte[12];
        mRandom.nextBytes(iv);
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, aesKey, new GCMParameterSpec(128, iv));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(rsa.doFinal(aesKey.getEncoded()));
        out.writeBytes(iv);
        out.writeBytes(aes.doFinal(message));
        return out.toByteArray();
    }
}
