// Sign-in stand-in for the Cognito user pool (SRP password check as the Android SDK computes it,
// SMS MFA, refresh, confirmation codes) and the identity pool (identity ids and credentials).
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import backend.BackendServer.AwsError;
import backend.Users.User;

import static backend.Users.obj;
import static backend.Users.str;

/**
 * Answers Cognito user-pool and identity-pool calls. InitiateAuth with USER_SRP_AUTH stores an Srp
 * record under a random secret block and returns B and a salt. RespondToAuthChallenge removes that
 * record, checks the client's HMAC proof, and then either opens an SMS MFA session or issues
 * tokens. Refresh tokens, MFA sessions and identity owners live in in-memory maps shared by these
 * calls. Tokens are HS256 JWTs, which claims and userOfIdToken check against the process key.
 * identityPool turns a checked ID token into a name-based identity id per user.
 */
final class Cognito {

    /** The SRP group of the SDK's AuthenticationHelper (the 3072-bit group of RFC 5054), g = 2. */
    private static final BigInteger N = new BigInteger(
            "FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74020BBEA63B139B22514A08798E3404DDEF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7EDEE386BFB5A899FA5AE9F24117C4B1FE649286651ECE45B3DC2007CB8A163BF0598DA48361C55D39A69163FA8FD24CF5F83655D23DCA3AD961C62F356208552BB9ED529077096966D670C354E4ABC9804F1746C08CA18217C32905E462E36CE3BE39E772C180E86039B2783A2EC07A28FB5C55DF06F4C52C9DE2BCBF6955817183995497CEA956AE515D2261898FA051015728E5A8AAAC42DAD33170D04507A33A85521ABDF1CBA64ECFB850458DBEF0A8AEA71575D060C7DB3970F85A6E1E4C7ABF5AE8CDB0933D71E8C94E04A25619DCEE3D2261AD2EE6BF12FFA06D98A0864D87602733EC86A64521F2B18177B200CBBE117577A615D6C770988C0BAD946E208E24FA074E5AB3143DB5BFCE0FD108E4B82D120A93AD2CAFFFFFFFFFFFFFFFF",
            16);
    private static final BigInteger G = BigInteger.valueOf(2);
    private static final BigInteger K = new BigInteger(1, sha256(N.toByteArray(), G.toByteArray()));
    private static final long TOKEN_SECONDS = 3600;

    private final BackendServer mServer;
    private final SecureRandom mRandom = new SecureRandom();
    /**
     * Signs the JWTs this server issues: one key per process, so a session the app keeps stays
     * valid across a restart of the server, as it does with the service.
     */
    private static final byte[] mTokenKey = new byte[32];

    static {
        new SecureRandom().nextBytes(mTokenKey);
    }
    /** Password checks begun by InitiateAuth, by their secret block. */
    private final Map<String, Srp> mSrp = new ConcurrentHashMap<>();
    /** SMS codes sent, by the challenge session. */
    private final Map<String, String[]> mMfa = new ConcurrentHashMap<>();
    private final Map<String, String> mRefreshTokens = new ConcurrentHashMap<>();
    /** Signed-in users by identity id. */
    private final Map<String, String> mIdentities = new ConcurrentHashMap<>();

    private static final class Srp {
        String user;
        String clientId;
        BigInteger a;
        BigInteger b;
        BigInteger bigB;
        BigInteger v;
    }

    Cognito(BackendServer server) {
        mServer = server;
        // the seed users have signed in before: the service holds the identity the pool gives each
        for (User user : server.users.all()) {
            if (user.cognitoIdentityID == null) user.cognitoIdentityID = identityOf(user.eprivoID);
        }
    }

    JsonObject userPool(String operation, JsonObject in) {
        switch (operation) {
            case "InitiateAuth":
                return initiateAuth(in);
            case "RespondToAuthChallenge":
                return respondToAuthChallenge(in);
            case "ResendConfirmationCode":
                return resendConfirmationCode(in);
            default:
                throw new AwsError("InvalidParameterException", operation + " is not supported here");
        }
    }

    private JsonObject initiateAuth(JsonObject in) {
        JsonObject parameters = obj(in, "AuthParameters");
        String clientId = str(in, "ClientId");
        String flow = str(in, "AuthFlow");
        if ("REFRESH_TOKEN_AUTH".equals(flow) || "REFRESH_TOKEN".equals(flow)) {
            String user = mRefreshTokens.get(String.valueOf(str(parameters, "REFRESH_TOKEN")));
            if (user == null) throw new AwsError("NotAuthorizedException", "Invalid Refresh Token");
            JsonObject out = new JsonObject();
            out.add("AuthenticationResult", tokens(mServer.users.get(user), clientId, false));
            out.add("ChallengeParameters", new JsonObject());
            return out;
        }
        if (!"USER_SRP_AUTH".equals(flow)) throw new AwsError("InvalidParameterException", "Unsupported auth flow " + flow);

        User user = mServer.users.get(str(parameters, "USERNAME"));
        if (user == null) throw new AwsError("UserNotFoundException", "User does not exist.");
        if (user.disabled) throw new AwsError("NotAuthorizedException", "User is disabled.");
        Srp srp = new Srp();
        srp.user = user.eprivoID;
        srp.clientId = clientId;
        srp.a = new BigInteger(str(parameters, "SRP_A"), 16);
        if (srp.a.mod(N).signum() == 0) throw new AwsError("InvalidParameterException", "Invalid SRP_A");
        // Each sign-in draws a fresh salt, and v is rebuilt from the stored plain password,
        // whereas the service keeps one salt and verifier per user from sign-up.
        BigInteger salt = new BigInteger(1, randomBytes(16));
        srp.v = G.modPow(x(user.eprivoID, user.password, salt), N);
        do {
            srp.b = new BigInteger(1024, mRandom).mod(N);
            srp.bigB = K.multiply(srp.v).add(G.modPow(srp.b, N)).mod(N);
        } while (srp.bigB.signum() == 0);
        String secretBlock = Base64.getEncoder().encodeToString(randomBytes(64));
        mSrp.put(secretBlock, srp);

        JsonObject challenge = new JsonObject();
        challenge.addProperty("SALT", salt.toString(16));
        challenge.addProperty("SRP_B", srp.bigB.toString(16));
        challenge.addProperty("SECRET_BLOCK", secretBlock);
        challenge.addProperty("USERNAME", user.eprivoID);
        challenge.addProperty("USER_ID_FOR_SRP", user.eprivoID);
        JsonObject out = new JsonObject();
        out.addProperty("ChallengeName", "PASSWORD_VERIFIER");
        out.add("ChallengeParameters", challenge);
        return out;
    }

    private JsonObject respondToAuthChallenge(JsonObject in) {
        JsonObject responses = obj(in, "ChallengeResponses");
        String name = str(in, "ChallengeName");
        if ("SMS_MFA".equals(name)) {
            String[] sent = mMfa.get(String.valueOf(str(in, "Session")));
            if (sent == null) throw new AwsError("NotAuthorizedException", "Invalid session for the user, session is expired.");
            if (!sent[1].equals(str(responses, "SMS_MFA_CODE"))) {
                throw new AwsError("CodeMismatchException", "Invalid code or auth state for the user.");
            }
            mMfa.remove(str(in, "Session"));
            return signedIn(mServer.users.get(sent[0]), sent[2]);
        }
        if (!"PASSWORD_VERIFIER".equals(name)) throw new AwsError("InvalidParameterException", "Unsupported challenge " + name);

        String secretBlock = String.valueOf(str(responses, "PASSWORD_CLAIM_SECRET_BLOCK"));
        Srp srp = mSrp.remove(secretBlock);
        if (srp == null) throw new AwsError("NotAuthorizedException", "Incorrect username or password.");
        // The client's proof: HMAC(key, pool name ‖ user ‖ secret block ‖ timestamp), the key derived
        // from S = (A·v^u)^b mod N.
        BigInteger u = new BigInteger(1, sha256(srp.a.toByteArray(), srp.bigB.toByteArray()));
        BigInteger s = srp.a.multiply(srp.v.modPow(u, N)).modPow(srp.b, N);
        byte[] key = hkdf(s.toByteArray(), u.toByteArray(), "Caldera Derived Key", 16);
        byte[] expected = hmac(key,
                poolName().getBytes(StandardCharsets.UTF_8),
                srp.user.getBytes(StandardCharsets.UTF_8),
                Base64.getDecoder().decode(secretBlock),
                String.valueOf(str(responses, "TIMESTAMP")).getBytes(StandardCharsets.UTF_8));
        byte[] claimed = Base64.getDecoder().decode(String.valueOf(str(responses, "PASSWORD_CLAIM_SIGNATURE")));
        if (!MessageDigest.isEqual(expected, claimed)) throw new AwsError("NotAuthorizedException", "Incorrect username or password.");

        User user = mServer.users.get(srp.user);
        if (user.unconfirmed) throw new AwsError("UserNotConfirmedException", "User is not confirmed.");
        if (user.mfa) {
            String code = String.format("%06d", mRandom.nextInt(1000000));
            String session = Base64.getEncoder().encodeToString(randomBytes(32));
            mMfa.put(session, new String[]{user.eprivoID, code, srp.clientId});
            mServer.codeSent(code);
            // The code is only logged and passed to codeSent, not sent by SMS as the service does.
            // The session stays in mMfa until the right code arrives, whereas the service's
            // challenge sessions expire after a few minutes.
            BackendServer.log("SMS MFA code for " + user.eprivoID + " (" + user.phoneNumber + "): " + code);
            JsonObject challenge = new JsonObject();
            challenge.addProperty("CODE_DELIVERY_DELIVERY_MEDIUM", "SMS");
            challenge.addProperty("CODE_DELIVERY_DESTINATION", mask(user.phoneNumber));
            challenge.addProperty("USER_ID_FOR_SRP", user.eprivoID);
            JsonObject out = new JsonObject();
            out.addProperty("ChallengeName", "SMS_MFA");
            out.addProperty("Session", session);
            out.add("ChallengeParameters", challenge);
            return out;
        }
        return signedIn(user, srp.clientId);
    }

    private JsonObject resendConfirmationCode(JsonObject in) {
        User user = mServer.users.get(str(in, "Username"));
        if (user == null) throw new AwsError("UserNotFoundException", "Username/client id combination not found.");
        if (!user.unconfirmed) throw new AwsError("InvalidParameterException", "User is already confirmed.");
        String address = user.contactEmail != null ? user.contactEmail : user.eprivoID;
        // The confirmation code is only logged, not emailed as the service does, and it is not
        // kept anywhere.
        BackendServer.log("confirmation code for " + user.eprivoID + " sent to " + address + ": "
                + String.format("%06d", mRandom.nextInt(1000000)));
        JsonObject details = new JsonObject();
        details.addProperty("AttributeName", "email");
        details.addProperty("DeliveryMedium", "EMAIL");
        details.addProperty("Destination", mask(address));
        JsonObject out = new JsonObject();
        out.add("CodeDeliveryDetails", details);
        return out;
    }

    private JsonObject signedIn(User user, String clientId) {
        BackendServer.log("signed in " + user.eprivoID);
        JsonObject out = new JsonObject();
        out.add("AuthenticationResult", tokens(user, clientId, true));
        out.add("ChallengeParameters", new JsonObject());
        return out;
    }

    private JsonObject tokens(User user, String clientId, boolean withRefreshToken) {
        long now = System.currentTimeMillis() / 1000;
        String issuer = "https://cognito-idp.us-east-1.amazonaws.com/" + mServer.users.userPoolId;
        String sub = UUID.nameUUIDFromBytes(("sub:" + user.eprivoID).getBytes(StandardCharsets.UTF_8)).toString();

        JsonObject id = new JsonObject();
        id.addProperty("sub", sub);
        id.addProperty("email_verified", true);
        id.addProperty("iss", issuer);
        id.addProperty("cognito:username", user.eprivoID);
        id.addProperty("aud", clientId);
        id.addProperty("token_use", "id");
        id.addProperty("auth_time", now);
        id.addProperty("exp", now + TOKEN_SECONDS);
        id.addProperty("iat", now);
        id.addProperty("email", user.eprivoID);
        if (user.phoneNumber != null) id.addProperty("phone_number", user.phoneNumber);

        JsonObject access = new JsonObject();
        access.addProperty("sub", sub);
        access.addProperty("iss", issuer);
        access.addProperty("client_id", clientId);
        access.addProperty("token_use", "access");
        access.addProperty("scope", "aws.cognito.signin.user.admin");
        access.addProperty("auth_time", now);
        access.addProperty("exp", now + TOKEN_SECONDS);
        access.addProperty("iat", now);
        access.addProperty("jti", UUID.randomUUID().toString());
        access.addProperty("username", user.eprivoID);

        JsonObject result = new JsonObject();
        result.addProperty("AccessToken", jwt(access));
        result.addProperty("IdToken", jwt(id));
        result.addProperty("ExpiresIn", TOKEN_SECONDS);
        result.addProperty("TokenType", "Bearer");
        if (withRefreshToken) {
            String refreshToken = Base64.getUrlEncoder().withoutPadding().encodeToString(randomBytes(48));
            // Refresh tokens here never expire and are never revoked, unlike the service's, which
            // lapse after the app client's refresh-token validity.
            mRefreshTokens.put(refreshToken, user.eprivoID);
            result.addProperty("RefreshToken", refreshToken);
        }
        return result;
    }

    /** A JWT signed with this server's key (HS256). */
    String jwt(JsonObject claims) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String signed = encoder.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        return signed + "." + encoder.encodeToString(hmac(mTokenKey, signed.getBytes(StandardCharsets.UTF_8)));
    }

    /** The claims of a JWT this server signed, or null for any other text. */
    JsonObject claims(String jwt) {
        if (jwt == null) return null;
        String[] parts = jwt.split("\\.");
        if (parts.length != 3) return null;
        byte[] expected = hmac(mTokenKey, (parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8));
        try {
            if (!MessageDigest.isEqual(expected, Base64.getUrlDecoder().decode(parts[2]))) return null;
            return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The user of a current ID token that this server issued; an expired token is refused with
     * the error type expiredType, any other token with invalidType.
     */
    User userOfIdToken(String idToken, String expiredType, String invalidType) {
        JsonObject claims = claims(idToken);
        if (claims == null || !"id".equals(str(claims, "token_use"))) throw new AwsError(invalidType, "Invalid ID token.");
        if (claims.get("exp").getAsLong() * 1000 < System.currentTimeMillis()) throw new AwsError(expiredType, "Token expired.");
        User user = mServer.users.get(str(claims, "cognito:username"));
        if (user == null || user.disabled) throw new AwsError(invalidType, "Unknown user.");
        return user;
    }

    JsonObject identityPool(String operation, JsonObject in) {
        switch (operation) {
            case "GetId": {
                JsonObject out = new JsonObject();
                out.addProperty("IdentityId", identity(in, null));
                return out;
            }
            case "GetCredentialsForIdentity": {
                String identityId = identity(in, str(in, "IdentityId"));
                JsonObject credentials = new JsonObject();
                // These are random strings in the shape of STS temporary credentials, not keys
                // that AWS would accept, unlike the service's.
                credentials.addProperty("AccessKeyId", "ASIA" + hex(randomBytes(8)).toUpperCase());
                credentials.addProperty("SecretKey", Base64.getEncoder().encodeToString(randomBytes(30)));
                credentials.addProperty("SessionToken", Base64.getEncoder().encodeToString(randomBytes(96)));
                credentials.addProperty("Expiration", System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
                JsonObject out = new JsonObject();
                out.addProperty("IdentityId", identityId);
                out.add("Credentials", credentials);
                return out;
            }
            default:
                throw new AwsError("InvalidParameterException", operation + " is not supported here");
        }
    }

    /**
     * The identity of the signed-in user in Logins (stable per user: it prefixes the user's S3
     * keys), or the pool's unauthenticated identity. A user's identity needs that user's token.
     */
    private String identity(JsonObject in, String claimed) {
        JsonObject logins = obj(in, "Logins");
        String user = null;
        if (logins != null) {
            for (String provider : logins.keySet()) {
                if (!provider.equals("cognito-idp.us-east-1.amazonaws.com/" + mServer.users.userPoolId)) {
                    throw new AwsError("NotAuthorizedException", "Invalid login token. Unknown provider " + provider);
                }
                user = userOfIdToken(str(logins, provider), "NotAuthorizedException", "NotAuthorizedException").eprivoID;
            }
        }
        String owner = claimed == null ? null : mIdentities.get(claimed);
        if (owner != null && !owner.equals(user)) {
            throw new AwsError("NotAuthorizedException", "Access to Identity '" + claimed + "' is forbidden.");
        }
        if (user != null) {
            String identityId = identityOf(user);
            mIdentities.put(identityId, user);
            return identityId;
        }
        // Every unauthenticated GetId for a pool returns the same id here, whereas the service
        // creates a new identity for each caller without one.
        return claimed != null ? claimed
                : "us-east-1:" + UUID.nameUUIDFromBytes(("unauthenticated:" + str(in, "IdentityPoolId")).getBytes(StandardCharsets.UTF_8));
    }

    /** The identity id of a user's logins: one per user. */
    private static String identityOf(String user) {
        return "us-east-1:" + UUID.nameUUIDFromBytes(("identity:" + user).getBytes(StandardCharsets.UTF_8));
    }

    /** The user whose identity this is, or null. */
    String userOfIdentity(String identityId) {
        return identityId == null ? null : mIdentities.get(identityId);
    }

    private String poolName() {
        String pool = mServer.users.userPoolId;
        return pool.contains("_") ? pool.split("_", 2)[1] : pool;
    }

    private BigInteger x(String user, String password, BigInteger salt) {
        byte[] userHash = sha256((poolName() + user + ":" + password).getBytes(StandardCharsets.UTF_8));
        return new BigInteger(1, sha256(salt.toByteArray(), userHash));
    }

    private byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        mRandom.nextBytes(bytes);
        return bytes;
    }

    static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) text.append(String.format("%02x", b));
        return text.toString();
    }

    private static String mask(String address) {
        if (address == null || address.length() < 4) return "****";
        return address.charAt(0) + "***" + address.substring(address.length() - 3);
    }

    static byte[] sha256(byte[]... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (byte[] part : parts) digest.update(part);
            return digest.digest();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] hmac(byte[] key, byte[]... parts) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            for (byte[] part : parts) mac.update(part);
            return mac.doFinal();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** HKDF with HMAC-SHA256 (RFC 5869), one block. */
    private static byte[] hkdf(byte[] inputKey, byte[] salt, String info, int length) {
        byte[] prk = hmac(salt, inputKey);
        byte[] block = hmac(prk, info.getBytes(StandardCharsets.UTF_8), new byte[]{1});
        return java.util.Arrays.copyOf(block, length);
    }
}
