// The key server of the backend stand-in: session key primes per message and recipient group under
// a pool key index, handed only to the sender and the addressed recipients until the message is
// recalled, expires or (one-time view) has been read; recalls; privatization locks.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import backend.Users.User;

import static backend.Lambda.failure;
import static backend.Lambda.result;
import static backend.Users.bool;
import static backend.Users.empty;
import static backend.Users.list;
import static backend.Users.obj;
import static backend.Users.str;

final class Keys {

    private static final long LOCK_MILLIS = TimeUnit.MINUTES.toMillis(5);
    private static final long LINK_SECONDS = TimeUnit.DAYS.toSeconds(30);

    /** What is kept for one message group (or one privately archived message). */
    private static final class Entry {
        String poolKeyIndex;
        String metadataKeyIndex = "";
        String blob;
        String messageIDToken;
        String sender;
        /** For a private archive: the only user who may read it. */
        String owner;
        String sessionKeyPrime1;
        String sessionKeyPrime2;
        JsonObject policySettings = new JsonObject();
        Set<String> recipients = new LinkedHashSet<>();
        Set<String> oneTimeViewReadBy = new LinkedHashSet<>();
    }

    private final BackendServer mServer;
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, Entry> mEntries = new HashMap<>();
    /** Recalled recipient addresses by message token. */
    private final Map<String, Set<String>> mRecalled = new HashMap<>();
    /** Privatization locks by message token: the user and the end of the lock. */
    private final Map<String, Object[]> mLocks = new HashMap<>();

    Keys(BackendServer server) {
        mServer = server;
    }

    /** BatchGetPoolKeyAction: the sender's items, or the reader's. */
    JsonObject batch(User user, JsonObject body) {
        JsonObject response = result(user, true, null);
        response.addProperty("currentTimeStamp", System.currentTimeMillis());
        if (bool(body, "isSender")) {
            JsonArray items = new JsonArray();
            for (JsonElement item : array(body, "senderbatchItems")) items.add(send(user, item.getAsJsonObject(), str(body, "environment")));
            response.add("senderBatchItems", items);
            response.addProperty("batchCount", items.size());
        } else {
            JsonArray items = new JsonArray();
            for (JsonElement item : array(body, "rxBatchItems")) {
                JsonObject request = item.getAsJsonObject();
                items.add(read(user, request, str(request, "messageIDToken"), str(request, "poolKeyIndex"), str(request, "receivedBlob")));
            }
            response.add("rxBatchItems", items);
            response.add("unprocessedRxBatchItems", new JsonArray());
            response.addProperty("batchCount", items.size());
        }
        return response;
    }

    /** One sender item: a new pool key index and blob for the group's key primes, recipients and policy. */
    private JsonObject send(User user, JsonObject item, String environment) {
        JsonObject response = new JsonObject();
        response.addProperty("groupID", item.has("groupID") ? item.get("groupID").getAsInt() : 0);
        response.addProperty("messageIDToken", str(item, "messageIDToken"));
        String sender = str(item, "senderEprivoID");
        if (empty(sender) || !user.addresses().contains(sender.toLowerCase())) {
            response.addProperty("success", false);
            response.addProperty("isSenderValid", false);
            response.addProperty("result", "The sender is not an address of this account.");
            return response;
        }
        if (empty(str(item, "sessionKeyPrime1"))) {
            response.addProperty("success", false);
            response.addProperty("isSenderValid", true);
            response.addProperty("result", "Missing session key.");
            return response;
        }
        Entry entry = new Entry();
        entry.poolKeyIndex = newIndex();
        entry.blob = hex(16);
        entry.messageIDToken = str(item, "messageIDToken");
        entry.sender = user.eprivoID;
        entry.sessionKeyPrime1 = str(item, "sessionKeyPrime1");
        entry.sessionKeyPrime2 = str(item, "sessionKeyPrime2");
        if (obj(item, "policySettings") != null) entry.policySettings = obj(item, "policySettings");
        JsonArray updatedRecipients = new JsonArray();
        for (JsonElement element : array(item, "recipients")) {
            JsonObject recipient = element.getAsJsonObject();
            User known = null;
            for (String field : new String[]{"eprivoID", "carrierA", "carrierB"}) {
                String address = str(recipient, field);
                if (empty(address)) continue;
                entry.recipients.add(address.toLowerCase());
                if (known == null) known = mServer.users.find(address);
            }
            if (known != null) entry.recipients.addAll(known.addresses());
            updatedRecipients.add(known != null ? Users.awsUser(known) : recipient);
        }
        for (String invitee : list(item, "invitees")) entry.recipients.add(invitee.toLowerCase());
        synchronized (this) {
            mEntries.put(entry.poolKeyIndex, entry);
        }

        response.addProperty("success", true);
        response.addProperty("authorizedToView", true);
        response.addProperty("isSenderValid", true);
        response.addProperty("poolKeyIndex", entry.poolKeyIndex);
        response.addProperty("blob", entry.blob);
        response.addProperty("sessionKeyPrime1", entry.sessionKeyPrime1);
        response.addProperty("sessionKeyPrime2", entry.sessionKeyPrime2);
        response.add("updatedRecipientsList", updatedRecipients);
        String objectKey = str(item, "nonEprivoS3ObjectKey");
        if (!empty(objectKey)) {
            // The copy for recipients outside the service: a link to the object the app uploaded.
            String bucket = "Dev".equals(environment) ? "eprivo-user-files-dev" : "eprivo-user-files";
            JsonObject link = new JsonObject();
            link.addProperty("l", mServer.s3.presign(bucket, objectKey, LINK_SECONDS));
            link.addProperty("e", System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(LINK_SECONDS));
            link.addProperty("o", objectKey);
            link.addProperty("b", bucket);
            response.add("nonEprivoLinkParameters", link);
        }
        return response;
    }

    /**
     * A reader's request for one message: the primes go to the sender and to the addressed
     * recipients only, and not once the message was recalled for them, has expired, or was a
     * one-time-view message they already read.
     */
    private synchronized JsonObject read(User user, JsonObject request, String token, String poolKeyIndex, String blob) {
        long now = System.currentTimeMillis();
        JsonObject response = new JsonObject();
        response.addProperty("uniqueID", str(request, "uniqueID"));
        response.addProperty("isSentFolderMessage", bool(request, "isSentFolderMessage"));
        response.addProperty("messageIDToken", token);
        response.addProperty("currentTimeStamp", now);
        response.addProperty("poolKeyIndex", poolKeyIndex);
        Entry entry = poolKeyIndex == null ? null : mEntries.get(poolKeyIndex);
        boolean legacy = "LEGACY".equals(str(request, "scheme"));
        if (entry == null || (!legacy && !entry.blob.equals(blob))
                || (entry.messageIDToken != null && token != null && !entry.messageIDToken.equals(token))) {
            return refuse(response, "MESSAGE_AUTHENTICATION_FAILED", "Message authentication failed.");
        }
        Set<String> addresses = user.addresses();
        String addressedTo = str(request, "addressedTo");
        boolean isSender = entry.owner == null && user.eprivoID.equals(entry.sender);
        boolean addressed = entry.owner != null ? user.eprivoID.equals(entry.owner)
                : (empty(addressedTo) || addresses.contains(addressedTo.toLowerCase()))
                && intersects(addresses, entry.recipients);
        if (!isSender && !addressed) {
            return refuse(response, "NOT_AUTHORIZED_TO_VIEW", "Not authorized to view this message.");
        }
        User sender = mServer.users.get(entry.sender);
        response.addProperty("success", true);
        response.addProperty("authorizedToView", true);
        response.addProperty("isSenderValid", sender != null && sender.active);
        response.addProperty("senderEprivoID", entry.sender);
        response.addProperty("metadataKeyIndex", entry.metadataKeyIndex);
        response.add("policySettings", entry.policySettings);
        response.addProperty("policyControl", false);
        long expireAt = entry.policySettings.has("expireAtTimestamp") ? entry.policySettings.get("expireAtTimestamp").getAsLong() : 0;
        boolean expired = (expireAt > 0 && expireAt < now)
                || (!isSender && intersects(addresses, mRecalled.getOrDefault(entry.messageIDToken, Set.of())))
                || (!isSender && bool(entry.policySettings, "oneTimeView") && entry.oneTimeViewReadBy.contains(user.eprivoID));
        response.addProperty("messageExpired", expired);
        if (!expired) {
            response.addProperty("sessionKeyPrime1", entry.sessionKeyPrime1);
            response.addProperty("sessionKeyPrime2", entry.sessionKeyPrime2);
            response.addProperty("blob", entry.blob);
            long validUntil = now + TimeUnit.HOURS.toMillis(1);
            response.addProperty("responseExpirationTimestamp", expireAt > 0 ? Math.min(expireAt, validUntil) : validUntil);
        }
        return response;
    }

    private static JsonObject refuse(JsonObject response, String exception, String result) {
        response.addProperty("success", false);
        response.addProperty("authorizedToView", false);
        response.addProperty("exception", exception);
        response.addProperty("result", result);
        return response;
    }

    /**
     * GetPoolKeyAction: for a private archive, keeps the primes the app made for a message from
     * outside the service under a new index for this user alone; otherwise a single read.
     */
    JsonObject poolKey(User user, JsonObject body) {
        if (!bool(body, "isPrivateArchive")) {
            JsonObject response = read(user, body, str(body, "messageIDToken"), str(body, "poolKeyIndex"), str(body, "receivedBlob"));
            response.addProperty("eprivoID", user.eprivoID);
            return response;
        }
        if (empty(str(body, "sessionKeyPrime1"))) return failure("INVALID_INPUT", "Missing session key.");
        Entry entry = new Entry();
        entry.poolKeyIndex = newIndex();
        entry.metadataKeyIndex = hex(16);
        entry.blob = hex(16);
        entry.messageIDToken = str(body, "messageIDToken");
        entry.sender = str(body, "senderEprivoID");
        entry.owner = user.eprivoID;
        entry.sessionKeyPrime1 = str(body, "sessionKeyPrime1");
        entry.sessionKeyPrime2 = str(body, "sessionKeyPrime2");
        synchronized (this) {
            mEntries.put(entry.poolKeyIndex, entry);
        }
        JsonObject response = result(user, true, null);
        response.addProperty("currentTimeStamp", System.currentTimeMillis());
        response.addProperty("poolKeyIndex", entry.poolKeyIndex);
        response.addProperty("metadataKeyIndex", entry.metadataKeyIndex);
        response.addProperty("blob", entry.blob);
        response.addProperty("sessionKeyPrime1", entry.sessionKeyPrime1);
        response.addProperty("sessionKeyPrime2", entry.sessionKeyPrime2);
        response.addProperty("senderEprivoID", entry.sender);
        response.addProperty("messageIDToken", entry.messageIDToken);
        response.addProperty("authorizedToView", true);
        response.add("policySettings", entry.policySettings);
        return response;
    }

    /**
     * ExpireImmediateAction: messagesToExpire recalls the sender's messages (token → recipient
     * addresses; none listed: every recipient), which each recipient's next user sync lists;
     * messagesExpiredForEmails is a recipient reporting recalled copies removed.
     */
    synchronized JsonObject expire(User user, JsonObject body) {
        JsonObject toExpire = obj(body, "messagesToExpire");
        if (toExpire != null) {
            for (String token : toExpire.keySet()) {
                Set<String> recipients = new LinkedHashSet<>();
                boolean sent = false;
                for (Entry entry : mEntries.values()) {
                    if (token.equals(entry.messageIDToken) && entry.owner == null && user.eprivoID.equals(entry.sender)) {
                        sent = true;
                        recipients.addAll(entry.recipients);
                    }
                }
                if (!sent) return failure("ACTION_NOT_AUTHORIZED", "Only the sender can recall message " + token + ".");
                List<String> named = list(toExpire, token);
                Set<String> recalled = new LinkedHashSet<>();
                for (String address : named.isEmpty() ? recipients : named) {
                    recalled.add(address.toLowerCase());
                    User recipient = mServer.users.find(address);
                    if (recipient != null) {
                        recalled.addAll(recipient.addresses());
                        recipient.expiredMessageIDs.add(token);
                    }
                }
                mRecalled.computeIfAbsent(token, t -> new LinkedHashSet<>()).addAll(recalled);
                BackendServer.log(user.eprivoID + " recalled " + token + " for " + recalled);
            }
        }
        JsonObject removed = obj(body, "messagesExpiredForEmails");
        if (removed != null) {
            for (String address : removed.keySet()) {
                if (!user.addresses().contains(address.toLowerCase())) continue;
                user.expiredMessageIDs.removeAll(obj(removed, address).keySet());
            }
        }
        return result(user, true, null);
    }

    /** MarkOTVReadAction: a one-time-view message read by this recipient gives no more keys to them. */
    synchronized JsonObject markOneTimeViewRead(User user, JsonObject body) {
        Entry entry = mEntries.get(String.valueOf(str(body, "poolKeyIndex")));
        if (entry == null) return failure("MESSAGE_AUTHENTICATION_FAILED", "Message authentication failed.");
        if (!intersects(user.addresses(), entry.recipients)) return failure("NOT_AUTHORIZED_TO_VIEW", "Not authorized to view this message.");
        if (bool(entry.policySettings, "oneTimeView")) entry.oneTimeViewReadBy.add(user.eprivoID);
        return result(user, true, null);
    }

    /** LockForPrivatizationAction: one lock per message at a time, for five minutes. */
    synchronized JsonObject lock(User user, JsonObject body) {
        String token = str(body, "messageIDToken");
        if (empty(token)) return failure("MISSING_PARAMETER", "Missing message token.");
        long now = System.currentTimeMillis();
        Object[] held = mLocks.get(token);
        if (held != null && (long) held[1] > now) {
            return failure("MESSAGE_ALREADY_LOCKED", "The message is locked for privatization.");
        }
        mLocks.put(token, new Object[]{user.eprivoID, now + LOCK_MILLIS});
        JsonObject response = result(user, true, null);
        response.addProperty("lockedTillTimestamp", now + LOCK_MILLIS);
        return response;
    }

    /** RemoveLockForPrivatizationAction: releases this user's lock. */
    synchronized JsonObject unlock(User user, JsonObject body) {
        String token = str(body, "messageIDToken");
        Object[] held = token == null ? null : mLocks.get(token);
        if (held != null && !held[0].equals(user.eprivoID) && (long) held[1] > System.currentTimeMillis()) {
            return failure("ACTION_NOT_AUTHORIZED", "The lock belongs to another account.");
        }
        if (token != null) mLocks.remove(token);
        return result(user, true, null);
    }

    /** A new pool key index: even length and comma-free, as the app splits it into two halves. */
    private synchronized String newIndex() {
        String index;
        do {
            index = hex(16);
        } while (mEntries.containsKey(index));
        return index;
    }

    private String hex(int bytes) {
        byte[] random = new byte[bytes];
        mRandom.nextBytes(random);
        return Cognito.hex(random);
    }

    private static boolean intersects(Set<String> a, Set<String> b) {
        for (String value : a) {
            if (b.contains(value)) return true;
        }
        return false;
    }

    private static JsonArray array(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }
}
