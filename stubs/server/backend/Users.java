// The backend stand-in's user store: the seeded users and what sign-in, the user sync and the
// settings update change, kept in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

final class Users {

    /** One account: its sign-in data, its settings and what the key server keeps for it. */
    static final class User {
        String eprivoID;
        String password;
        String firstName;
        String middleName;
        String lastName;
        String suffix;
        String fullName;
        String phoneNumber;
        String carrierA;
        String carrierB;
        String registrationType;
        String referralCode;
        String referredBy;
        String backupEmailAddress;
        String contactEmail;
        String cognitoIdentityID;
        Boolean enableImapBackupForVpe;
        boolean usePhysicalSeparation;
        boolean keepInInbox = true;
        boolean active = true;
        boolean enableAnalytics = true;
        /** The account holds its own plan, so it is the plan's admin (who buys and renews it). */
        boolean admin;
        /** Sign-in asks for an SMS code after the password. */
        boolean mfa;
        /** The e-mail address was never confirmed: sign-in is refused until it is. */
        boolean unconfirmed;
        /** The ID's address is not verified yet: the app asks for it to be, with a code sent there. */
        boolean idNeedsVerification;
        /** The code last sent to verify the ID's address. */
        String verificationCode;
        boolean disabled;
        long created;
        List<JsonObject> linkedUserSettings = new ArrayList<>();
        Set<String> linkedAliases = new LinkedHashSet<>();
        Set<String> endpointARNs = new LinkedHashSet<>();
        Set<String> revokedInstallations = new LinkedHashSet<>();
        Map<String, JsonObject> pkiKeys = new LinkedHashMap<>();
        /** Recalled message tokens this user has not yet reported as removed. */
        Set<String> expiredMessageIDs = new LinkedHashSet<>();

        /** Every address of the account, lower case: the ID, both carriers and the linked accounts'. */
        Set<String> addresses() {
            Set<String> addresses = new LinkedHashSet<>();
            add(addresses, eprivoID);
            add(addresses, carrierA);
            add(addresses, carrierB);
            for (JsonObject linked : linkedUserSettings) {
                add(addresses, str(linked, "eprivoID"));
                add(addresses, str(linked, "carrierA"));
                add(addresses, str(linked, "carrierB"));
            }
            return addresses;
        }

        private static void add(Set<String> addresses, String address) {
            if (address != null && !address.isEmpty()) addresses.add(address.toLowerCase());
        }
    }

    final String userPoolId;
    final String applicationArn;
    final List<JsonObject> oauthSettings = new ArrayList<>();
    private final Map<String, User> mUsers = new LinkedHashMap<>();

    Users(JsonObject seed) {
        userPoolId = seed.get("userPoolId").getAsString();
        applicationArn = seed.get("applicationArn").getAsString();
        Gson gson = new Gson();
        long dayAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1);
        for (JsonElement element : seed.getAsJsonArray("users")) {
            User user = gson.fromJson(element, User.class);
            if (user.created == 0) user.created = dayAgo;
            if (user.fullName == null) user.fullName = (user.firstName + " " + user.lastName).trim();
            mUsers.put(user.eprivoID.toLowerCase(), user);
        }
        for (JsonElement element : seed.getAsJsonArray("oauthSettings")) {
            oauthSettings.add(element.getAsJsonObject());
        }
    }

    /** The account signed in under this ID. */
    synchronized User get(String eprivoID) {
        return eprivoID == null ? null : mUsers.get(eprivoID.toLowerCase());
    }

    /** The account that owns the address (its ID, a carrier or a linked account). */
    synchronized User find(String address) {
        if (address == null) return null;
        for (User user : mUsers.values()) {
            if (user.addresses().contains(address.toLowerCase())) return user;
        }
        return null;
    }

    synchronized List<User> all() {
        return new ArrayList<>(mUsers.values());
    }

    /** Adds an account from the registration page; false if the ID is taken. */
    synchronized boolean register(String eprivoID, String password, String fullName) {
        if (find(eprivoID) != null) return false;
        User user = new User();
        user.eprivoID = eprivoID.toLowerCase();
        user.carrierA = user.eprivoID;
        user.password = password;
        user.fullName = fullName;
        user.contactEmail = user.eprivoID;
        user.idNeedsVerification = true;
        user.created = System.currentTimeMillis();
        mUsers.put(user.eprivoID, user);
        return true;
    }

    /**
     * The account as the app's AWSUser. This server is a licence server that always refuses: the
     * licence and the all-features trial ended when the account was made, nothing is subscribed
     * or paid for, and no request, setting or seed entry changes that.
     */
    static JsonObject awsUser(User user) {
        JsonObject json = account(user);
        json.addProperty("enableAnalytics", user.enableAnalytics);
        json.addProperty("phoneNumber", user.phoneNumber);
        json.addProperty("isAdmin", user.admin);
        json.addProperty("subscribed", false);
        json.addProperty("signature", "-");
        json.addProperty("licenseExpiration", user.created);
        json.addProperty("allFeaturesTrialExpiration", user.created);
        json.addProperty("isLimitedUser", false);
        json.addProperty("referralCount", 0);
        json.addProperty("referralsRegisteredCount", 0);
        json.addProperty("paidForUnlockFeatures", false);
        json.addProperty("contactEmail", user.contactEmail);
        json.addProperty("paymentPending", false);
        json.addProperty("referredBy", user.referredBy);
        json.add("linkedAliases", strings(user.linkedAliases));
        json.addProperty("isAutoRenewingSubscription", false);
        json.addProperty("allowLogging", false);
        json.addProperty("eprivoIdNeedsVerification", user.idNeedsVerification);
        json.addProperty("created", user.created);
        json.addProperty("cognitoIdentityID", user.cognitoIdentityID);
        return json;
    }

    /** The account as the app's UserAccount. */
    static JsonObject account(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("eprivoID", user.eprivoID);
        json.addProperty("carrierA", user.carrierA);
        json.addProperty("carrierB", user.carrierB);
        json.addProperty("keepInInbox", user.keepInInbox);
        json.addProperty("usePhysicalSeparation", user.usePhysicalSeparation);
        json.addProperty("active", user.active);
        json.addProperty("isAlias", false);
        json.addProperty("firstName", user.firstName);
        json.addProperty("middleName", user.middleName);
        json.addProperty("lastName", user.lastName);
        json.addProperty("suffix", user.suffix);
        json.addProperty("fullName", user.fullName);
        json.addProperty("referralCode", user.referralCode);
        json.addProperty("registrationType", user.registrationType);
        json.addProperty("backupEmailAddress", user.backupEmailAddress);
        json.addProperty("enableImapBackupForVpe", user.enableImapBackupForVpe);
        return json;
    }

    static JsonArray strings(Iterable<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) array.add(value);
        return array;
    }

    static JsonArray objects(Iterable<JsonObject> values) {
        JsonArray array = new JsonArray();
        for (JsonObject value : values) array.add(value);
        return array;
    }

    static String str(JsonObject json, String name) {
        JsonElement value = json == null ? null : json.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static boolean bool(JsonObject json, String name) {
        JsonElement value = json == null ? null : json.get(name);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    static JsonObject obj(JsonObject json, String name) {
        JsonElement value = json == null ? null : json.get(name);
        return value == null || !value.isJsonObject() ? null : value.getAsJsonObject();
    }

    static List<String> list(JsonObject json, String name) {
        List<String> values = new ArrayList<>();
        JsonElement value = json == null ? null : json.get(name);
        if (value != null && value.isJsonArray()) {
            for (JsonElement element : value.getAsJsonArray()) values.add(element.getAsString());
        }
        return values;
    }

    /** An address at the virtual addresses' domain (the app's CarrierType EPRIVO_VPE, or its dev twin). */
    static boolean isVirtualAddress(String address) {
        return address != null && (address.toLowerCase().endsWith("@eprivovip.com") || address.toLowerCase().endsWith("@dev.eprivovip.com"));
    }

    static boolean empty(String text) {
        return text == null || text.isEmpty();
    }
}
