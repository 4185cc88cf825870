// The Lambda functions of the backend stand-in: the Invoke route and the app-services and
// virtual-address actions (user sync, settings, trial, shared files, SMTP credentials …).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import backend.BackendServer.AwsError;
import backend.BackendServer.Reply;
import backend.BackendServer.Request;
import backend.Users.User;

import static backend.Users.awsUser;
import static backend.Users.bool;
import static backend.Users.empty;
import static backend.Users.list;
import static backend.Users.obj;
import static backend.Users.objects;
import static backend.Users.str;
import static backend.Users.strings;

/**
 * Answers Lambda Invoke requests by running the envelope's action in-process against the in-memory
 * accounts, not by calling a deployed function. Each action runs while holding the lock on the
 * users store, and its JSON result always comes back with status 200.
 */
final class Lambda {

    private static final long SMTP_TOKEN_MILLIS = TimeUnit.MINUTES.toMillis(15);

    private final BackendServer mServer;
    private final SecureRandom mRandom = new SecureRandom();
    /** SMTP password tokens by address: token and expiry. */
    private final Map<String, Object[]> mSmtpTokens = new ConcurrentHashMap<>();

    Lambda(BackendServer server) {
        mServer = server;
    }

    /** POST /2015-03-31/functions/{name}/invocations with the envelope {action, body}. */
    Reply invoke(Request request) {
        // The function name is only logged, so any name is accepted and the envelope's action
        // alone chooses the handler. AWS Lambda instead answers a function that does not exist
        // with ResourceNotFoundException (404).
        String function = request.path.substring("/2015-03-31/functions/".length()).replace("/invocations", "");
        JsonObject envelope;
        try {
            envelope = JsonParser.parseString(request.text()).getAsJsonObject();
        } catch (RuntimeException e) {
            // A payload that does not parse as JSON comes back here as status 200, marked as an
            // unhandled function error. AWS Lambda rejects such a payload itself with
            // InvalidRequestContentException (400), before any function runs.
            return Reply.text(200, "application/json", "{\"errorMessage\":\"Malformed request: " + e.getMessage().replace("\"", "'") + "\"}")
                    .header("X-Amz-Function-Error", "Unhandled");
        }
        String action = str(envelope, "action");
        JsonObject body = obj(envelope, "body");
        JsonObject response;
        try {
            User user = mServer.cognito.userOfIdToken(str(body, "idToken"), "ID_TOKEN_EXPIRED", "INVALID_ID_TOKEN");
            synchronized (mServer.users) {
                response = call(action == null ? "" : action.substring(action.lastIndexOf('.') + 1), user, body);
            }
        } catch (AwsError e) {
            response = failure(e.type, e.getMessage());
        }
        response.addProperty("action", action);
        BackendServer.log(function + " " + action + " -> success=" + response.get("success")
                + (response.has("exception") ? " " + response.get("exception") + ": " + response.get("result") : ""));
        return Reply.text(200, "application/json", response.toString()).header("X-Amz-Executed-Version", "$LATEST");
    }

    private JsonObject call(String action, User user, JsonObject body) {
        switch (action) {
            case "AuthenticateUserAction":
                return syncUser(user, body);
            case "UpdateSettingsAction":
                return updateSettings(user, body);
            case "StartAllFeaturesTrialAction": {
                // No trial is granted here.
                JsonObject response = result(user, false, "No all-features trial is available for this account.");
                response.addProperty("currentTimeStamp", System.currentTimeMillis());
                response.addProperty("trialExpiration", user.created);
                return response;
            }
            case "GetFamilyAccountMembersAction": {
                // Only a paid family plan has members, and no plan is paid here.
                JsonObject response = result(user, true, null);
                response.addProperty("members", "[]");
                return response;
            }
            case "BatchGetPoolKeyAction":
                return mServer.keys.batch(user, body);
            case "GetPoolKeyAction":
                return mServer.keys.poolKey(user, body);
            case "ExpireImmediateAction":
                return mServer.keys.expire(user, body);
            case "MarkOTVReadAction":
                return mServer.keys.markOneTimeViewRead(user, body);
            case "LockForPrivatizationAction":
                return mServer.keys.lock(user, body);
            case "RemoveLockForPrivatizationAction":
                return mServer.keys.unlock(user, body);
            case "ShareFilesCloudS3Action":
                return shareFiles(user, body);
            case "GetSharedFileUrlAction":
                return sharedFileUrls(user, body);
            case "DisableAllVpeAccountsAction":
                return disableVirtualAccounts(user, body);
            case "SendVipVirtualActivatedEmailAction": {
                String address = str(body, "virtualAddress");
                if (empty(address) || !user.addresses().contains(address.toLowerCase())) {
                    return failure("ACTION_NOT_AUTHORIZED", "The virtual address is not one of this account's.");
                }
                BackendServer.log("activation e-mail for " + address + " sent to " + user.contactEmail);
                return result(user, true, null);
            }
            case "GetSmtpCredentialsAction":
                return smtpCredentials(user, body);
            case "WarmupAction":
                return result(user, true, null);
            case "SendCodeForRecoveryEmailVerificationAction":
                return sendVerificationCode(user, body);
            case "VerifyEmailLinkCodeAction":
                return verifyCode(user, body);
            default:
                return failure("INVALID_ACTION", "Unknown action " + action);
        }
    }

    /** AuthenticateUserAction: the account, its linked accounts, keys and endpoints; the licence is always expired. */
    private JsonObject syncUser(User user, JsonObject body) {
        if (user.revokedInstallations.contains(String.valueOf(str(body, "installationID")))) {
            return failure("DEVICE_ACCESS_DISABLED", "Access for this device was revoked.");
        }
        JsonObject response = result(user, true, "The license of this account has expired.");
        response.addProperty("isPermanentlyDisabled", false);
        if (!empty(str(body, "iapReceipt"))) {
            response.addProperty("iapValidationError", "The purchase receipt is not valid.");
        }
        response.addProperty("expired", true);
        response.addProperty("applicationArn", mServer.users.applicationArn);
        response.add("loggedUser", awsUser(user));
        response.add("linkedUserSettings", objects(user.linkedUserSettings));
        response.add("groupMembers", new JsonArray());
        response.add("endpointARNs", strings(user.endpointARNs));
        response.addProperty("currentTimeStamp", System.currentTimeMillis());
        response.add("expiredMessageIDs", strings(user.expiredMessageIDs));
        JsonArray keyIds = new JsonArray();
        String defaultKey = null;
        for (JsonObject key : user.pkiKeys.values()) {
            JsonObject metadata = new JsonObject();
            for (String name : new String[]{"pub", "id", "s", "eid", "c"}) {
                if (key.has(name)) metadata.add(name, key.get(name));
            }
            keyIds.add(metadata);
            if (bool(key, "def")) defaultKey = str(key, "id");
        }
        response.add("serverKeyIDs", keyIds);
        response.addProperty("defaultPkiKeyID", defaultKey);
        response.add("pkiKeysToSave", objects(user.pkiKeys.values()));
        return response;
    }

    /** SendCodeForRecoveryEmailVerificationAction: a code to the ID's address, unless it is verified already. */
    private JsonObject sendVerificationCode(User user, JsonObject body) {
        JsonObject response = result(user, true, null);
        if (!user.idNeedsVerification) {
            response.addProperty("noVerificationNeeded", true);
            return response;
        }
        user.verificationCode = String.format("%06d", mRandom.nextInt(1000000));
        mServer.codeSent(user.verificationCode);
        BackendServer.log("verification code for " + user.eprivoID + " sent to " + user.eprivoID + ": " + user.verificationCode);
        long now = System.currentTimeMillis();
        response.addProperty("destinationEmail", user.eprivoID);
        response.addProperty("expirationTimestamp", now + TimeUnit.HOURS.toMillis(1));
        response.addProperty("allowedChangeAfterTimestamp", now + TimeUnit.MINUTES.toMillis(5));
        return response;
    }

    /** VerifyEmailLinkCodeAction: the code last sent verifies the ID. */
    private JsonObject verifyCode(User user, JsonObject body) {
        if (user.verificationCode == null || !user.verificationCode.equals(str(body, "code"))) {
            return failure("INVALID_CODE", "The verification code is not valid.");
        }
        user.verificationCode = null;
        user.idNeedsVerification = false;
        BackendServer.log(user.eprivoID + " verified");
        return result(user, true, null);
    }

    /** UpdateSettingsAction: applies the settings to the account; a purchase receipt is refused. */
    private JsonObject updateSettings(User user, JsonObject body) {
        JsonObject settings = obj(body, "userSettings");
        if (settings != null && !empty(str(settings, "iOSReceipt"))) {
            return failure(null, "The purchase receipt is not valid.");
        }
        if (settings != null) {
            // Settings that name no account (only an identity id, say) leave the account fields alone.
            if (!empty(str(settings, "eprivoID")) || !empty(str(settings, "carrierB"))) {
                if (settings.has("carrierB")) user.carrierB = str(settings, "carrierB");
                user.keepInInbox = bool(settings, "keepInInbox");
                user.usePhysicalSeparation = bool(settings, "usePhysicalSeparation");
                user.enableAnalytics = bool(settings, "enableAnalytics");
                for (String name : new String[]{"firstName", "middleName", "lastName", "suffix", "fullName", "backupEmailAddress"}) {
                    if (settings.has(name)) setField(user, name, str(settings, name));
                }
                if (settings.has("enableImapBackupForVpe")) user.enableImapBackupForVpe = bool(settings, "enableImapBackupForVpe");
                if (settings.has("eprivoIdNeedsVerification")) user.idNeedsVerification = bool(settings, "eprivoIdNeedsVerification");
            }
            if (!empty(str(settings, "cognitoIdentityID"))) user.cognitoIdentityID = str(settings, "cognitoIdentityID");
            if (!empty(str(settings, "addEndpointARN"))) user.endpointARNs.add(str(settings, "addEndpointARN"));
            user.endpointARNs.removeAll(list(settings, "removeEndpointARNs"));
            // The app sends the whole list when it links or edits an account, and an empty one with
            // other changes (a new endpoint ARN); accounts leave through removeLinkedAliases.
            if (settings.get("linkedUserSettings") instanceof JsonArray && settings.getAsJsonArray("linkedUserSettings").size() > 0) {
                List<JsonObject> linked = new ArrayList<>();
                for (JsonElement element : settings.getAsJsonArray("linkedUserSettings")) {
                    JsonObject account = element.getAsJsonObject();
                    // a virtual address (the app sends its ID alone) is its own carrier A
                    if (Users.isVirtualAddress(str(account, "eprivoID")) && empty(str(account, "carrierA"))) {
                        account.addProperty("carrierA", str(account, "eprivoID"));
                    }
                    linked.add(account);
                }
                user.linkedUserSettings = linked;
            }
            if (settings.get("addPkiKeys") instanceof JsonArray) {
                for (JsonElement element : settings.getAsJsonArray("addPkiKeys")) {
                    JsonObject key = element.getAsJsonObject();
                    if (bool(key, "def")) {
                        for (JsonObject other : user.pkiKeys.values()) other.addProperty("def", false);
                    }
                    user.pkiKeys.put(str(key, "id"), key);
                }
            }
            if (settings.get("deletePkiKeys") instanceof JsonArray) {
                for (JsonElement element : settings.getAsJsonArray("deletePkiKeys")) {
                    user.pkiKeys.remove(str(element.getAsJsonObject(), "id"));
                }
            }
        }
        user.endpointARNs.removeAll(list(body, "removeEndpointARNs"));
        JsonObject replaced = obj(body, "updateEndpointARNs");
        if (replaced != null) {
            for (String old : replaced.keySet()) {
                user.endpointARNs.remove(old);
                user.endpointARNs.add(str(replaced, old));
            }
        }
        user.linkedAliases.addAll(list(body, "addToLinkedAliases"));
        user.linkedAliases.removeAll(list(body, "removeLinkedAliases"));
        user.linkedUserSettings.removeIf(account -> list(body, "removeLinkedAliases").contains(str(account, "eprivoID")));
        user.revokedInstallations.addAll(list(body, "revokeAccessForInstallationIDs"));
        user.revokedInstallations.removeAll(list(body, "grantAccessForInstallationIDs"));
        if (!empty(str(body, "removeDeviceWithID"))) BackendServer.log(user.eprivoID + " signed out device " + str(body, "removeDeviceWithID"));
        if (empty(user.referredBy) && !empty(str(body, "referredBy"))) user.referredBy = str(body, "referredBy");

        JsonObject response = result(user, true, null);
        response.add("loggedUser", awsUser(user));
        response.addProperty("signature", "-");
        response.add("linkedUserSettings", objects(user.linkedUserSettings));
        return response;
    }

    private static void setField(User user, String name, String value) {
        try {
            User.class.getDeclaredField(name).set(user, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** ShareFilesCloudS3Action: a download link for each uploaded file of the activity. */
    private JsonObject shareFiles(User user, JsonObject body) {
        String bucket = str(body, "bucket");
        JsonArray files = new JsonArray();
        for (JsonElement element : body.has("files") ? body.getAsJsonArray("files") : new JsonArray()) {
            JsonObject file = element.getAsJsonObject().deepCopy();
            String key = str(file, "key");
            if (!mServer.s3.exists(bucket, key)) return failure("NOT_FOUND", "The file " + str(file, "name") + " was not uploaded.");
            file.addProperty("presignedS3Url", mServer.s3.presign(bucket, key, TimeUnit.DAYS.toSeconds(7)));
            files.add(file);
        }
        BackendServer.log(user.eprivoID + " shared " + files.size() + " file(s) of '" + str(body, "activityName") + "'");
        JsonObject response = result(user, true, null);
        response.add("files", files);
        return response;
    }

    /** GetSharedFileUrlAction: fresh links for the keys; the missing ones in failedFilesMap. */
    private JsonObject sharedFileUrls(User user, JsonObject body) {
        String bucket = str(body, "bucket");
        JsonArray files = new JsonArray();
        JsonObject failed = new JsonObject();
        for (String key : list(body, "s3Keys")) {
            if (mServer.s3.exists(bucket, key)) {
                JsonObject file = new JsonObject();
                file.addProperty("key", key);
                file.addProperty("name", key.substring(key.lastIndexOf('/') + 1));
                file.addProperty("presignedS3Url", mServer.s3.presign(bucket, key, TimeUnit.DAYS.toSeconds(7)));
                files.add(file);
            } else {
                failed.addProperty(key, "NoSuchKey");
            }
        }
        JsonObject response = result(user, true, null);
        response.add("files", files);
        response.add("failedFilesMap", failed);
        return response;
    }

    /** DisableAllVpeAccountsAction: the named virtual addresses of the account become inactive (not on a dry run). */
    private JsonObject disableVirtualAccounts(User user, JsonObject body) {
        List<String> addresses = list(body, "vpeAccounts");
        int found = 0;
        for (JsonObject account : user.linkedUserSettings) {
            if (addresses.contains(str(account, "eprivoID"))) {
                found++;
                if (!bool(body, "isDryRun")) account.addProperty("active", false);
            }
        }
        return result(user, true, found + " virtual address(es) " + (bool(body, "isDryRun") ? "would be" : "were") + " disabled.");
    }

    /** GetSmtpCredentialsAction: a 15-minute SMTP password token for one of the account's addresses. */
    private JsonObject smtpCredentials(User user, JsonObject body) {
        String address = str(body, "fromAddress");
        if (empty(address) || !user.addresses().contains(address.toLowerCase())) {
            return failure("ACTION_NOT_AUTHORIZED", "The address is not one of this account's.");
        }
        byte[] bytes = new byte[24];
        mRandom.nextBytes(bytes);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        long now = System.currentTimeMillis();
        mSmtpTokens.put(address.toLowerCase(), new Object[]{token, now + SMTP_TOKEN_MILLIS});
        JsonObject response = result(user, true, null);
        response.addProperty("passwordToken", token);
        response.addProperty("expirationTimestamp", now + SMTP_TOKEN_MILLIS);
        response.addProperty("currServerTimestamp", now);
        return response;
    }

    boolean acceptsSmtpToken(String address, String token) {
        Object[] issued = address == null ? null : mSmtpTokens.get(address.toLowerCase());
        return issued != null && issued[0].equals(token) && (long) issued[1] > System.currentTimeMillis();
    }

    /** The base fields of the app's Response. */
    static JsonObject result(User user, boolean success, String result) {
        JsonObject response = new JsonObject();
        response.addProperty("success", success);
        response.addProperty("eprivoID", user.eprivoID);
        if (result != null) response.addProperty("result", result);
        return response;
    }

    static JsonObject failure(String exception, String result) {
        JsonObject response = new JsonObject();
        response.addProperty("success", false);
        response.addProperty("exception", exception);
        response.addProperty("result", result);
        return response;
    }
}
