/*
 * Persists an activity circle as a Realm object: a conversation group keyed by an ID, with an
 * owner, member contacts, privacy flags, a subject and a version counter. Metadata and Settings
 * copy a circle into Gson-serializable snapshots. updateWith and updateWithSettings apply such a
 * snapshot back, and the version gate means a snapshot with a lower version leaves the gated
 * fields alone. Helper methods work out which of the signed-in user's accounts can send from the
 * circle, which members are the others, whether a message's recipients fit the circle, and how a
 * subject reduces to its subtopic. Fields are read and written through realmGet$/realmSet$
 * accessors so Realm can intercept them for managed objects.
 */
package com.ixdavan.eprivo.model.eprivo.privacycircle;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.MessagePrivacyFeatures;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.google.gson.JsonSyntaxException;
import com.libmailcore.Address;
import com.libmailcore.MessageHeader;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ActivityCircle extends RealmObject
        implements com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface
{
    /**
     * Primary key. The no-argument constructor fills it with a fresh ID from
     * EprivoMessageUtils.generateObjectId, and Settings exports it as id.
     */
    @PrimaryKey
    private String circleId;

    /**
     * Owner account ID. getIsLoggedInUserOwner checks it first and falls back to ownerHash only
     * when this is empty. Metadata sends only its SHA-256 hash, not the plain ID.
     */
    private String ownerID;
    /**
     * Linked privacy circle, exposed as getPrivacySphere. Settings exports only its object ID, and
     * updateWithSettings clears it when the incoming Settings has none.
     */
    private PrivacyCircle privacyCircle;

    private boolean privateCircle;

    private Date creationDate;

    /**
     * Member contacts. Many helpers below iterate this list without checking the list itself for
     * null, and the no-argument constructor sets it to an empty list.
     */
    private RealmList<EprivoContactEntry> members;

    private boolean privateByDefault;

    private boolean oneTimeView;
    private boolean allowForwarding;
    /**
     * Expiry timestamp, copied in by initWith. Neither Metadata nor updateWith carries it.
     */
    private long expireAtTimestamp;
    private boolean privatizeFromAddress;
    private boolean privatizeMetadata;
    private boolean privatizeSubject;

    private Date lastMessageAt;
    private String subject;
    private String signatureHtml;
    /**
     * Preferred sending contact. getPotentialFromAccounts moves its ID to the head of the
     * candidate list.
     */
    private EprivoContactEntry sender;

    private boolean isArchived;
    private boolean isDeleted;

    private int unreadCount;
    private int messageCount;

    /**
     * Owner ID hashed with StringUtils.sha256. It is compared against each account's hash only
     * when ownerID is empty.
     */
    private String ownerHash;
    private long startDate;
    private long endDate;

    private String milestones;

    // version of the metadata
    private long version;
    private String options;

    /**
     * Settings converts each entry to a ConversationLinkMeta and getDevNote reports its size, so
     * both expect this list to be non-null.
     */
    private RealmList<ConversationLink> conversationLinks;

    /**
     * Creates a new circle with a generated ID, both dates set to now, and empty member and link
     * lists, so the helpers below never meet a null list on a fresh object.
     */
    public ActivityCircle()
    {
        this(EprivoMessageUtils.generateObjectId());
        // A Realm proxy instance must have its object context injected before any accessor runs;
        // plain unmanaged instances skip this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$creationDate(new Date());
        realmSet$lastMessageAt(new Date());
        realmSet$members(new RealmList<EprivoContactEntry>());
        realmSet$conversationLinks(new RealmList<ConversationLink>());
    }

    /**
     * Sets only the ID. Unlike the no-argument constructor, dates and lists stay null.
     */
    public ActivityCircle(String circleId)
    {
        super();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$circleId(circleId);
    }


    /**
     * Collects member Eprivo IDs in list order, skipping null entries, empty IDs and repeats. For
     * example, members a, null, b, a yield [a, b].
     */
    public static List<String> membersToList(RealmList<EprivoContactEntry> members) {
        List<String> result = new ArrayList<>();
        for (EprivoContactEntry member : members) {
            if (member != null && !TextUtils.isEmpty(member.getEprivoID()) && !result.contains(member.getEprivoID())) {
                result.add(member.getEprivoID());
            }
        }
        return result;
    }

    /**
     * Applies a metadata snapshot only if its version is at least the stored one, so an equal
     * version is applied again and a lower version changes nothing. Members, the owner fields and
     * the expiry timestamp are never touched.
     */
    public void updateWith(Metadata metadata)
    {
        if(metadata.getVersion() >= getVersion()) {
            // setSubject keeps an existing subject unless it is empty or still holds the
            // placeholder text, so a newer snapshot usually does not rename the circle.
            setSubject(metadata.getSubject());
            // A missing creation time arrives as 0 and becomes the epoch date.
            setCreationDate(new Date(metadata.getCreatedAt()));
            setPrivateByDefault(metadata.isPrivateByDefault());
            setStartDate(metadata.getStartDate());
            setEndDate(metadata.getEndDate());
            // Storing the incoming version raises the gate for the next call. setVersion also
            // prints a stack trace each time it runs.
            setVersion(metadata.getVersion());
            setMilestones(metadata.getMilestones());
            setOneTimeView(metadata.isOneTimeView());
            setAllowForwarding(metadata.isAllowForwarding());
            setPrivatizeFromAddress(metadata.isPrivatizeFromAddress());
            setPrivatizeSubject(metadata.isPrivatizeSubject());
            setPrivatizeMetadata(metadata.isPrivatizeMetadata());
        }
    }

    /**
     * Applies the version-gated metadata first. It then copies the archive, delete, signature and
     * last-message fields regardless of version. The conversation links and sender ID in Settings
     * are not applied here.
     */
    public void updateWithSettings(Settings metadata) {
        updateWith(metadata);
        setArchived(metadata.isArchived());
        setDeleted(metadata.isDeleted());
        setSignatureHtml(metadata.getSignatureHtml());
        setLastMessageAt(new Date(metadata.getLastMessageAt()));
        // The privacy sphere is only ever cleared here, when the snapshot has no privacy circle
        // ID. A non-empty ID neither sets nor replaces it.
        if (TextUtils.isEmpty(metadata.getPrivacyCircleId()))
            setPrivacySphere(null);
    }

    /**
     * Decides ownership from ownerID when that is present: the result is true if the user has an
     * account with that ID, and ownerHash is never consulted. Otherwise each account name is
     * hashed and compared to ownerHash. Returns false when both fields are empty or SHA-256 is
     * unavailable.
     */
    public boolean getIsLoggedInUserOwner(LocalAWSUser user)
    {
        if (!TextUtils.isEmpty(getOwnerID())) {
            if (user.getUserAccount(getOwnerID()) != null)
                return true;
        } else if (!TextUtils.isEmpty(getOwnerHash())) {
            List<String> allAccounts;
            try {
                allAccounts = user.getAllAccounts();
                for (String accountName : allAccounts)
                    if (getOwnerHash().equals(StringUtils.sha256(accountName)))
                        return true;
            } catch (NoSuchAlgorithmException e) {
                // A missing hash algorithm is only logged; the method then falls through to false.
                e.printStackTrace();
            }

        }

        return false;
    }


    /**
     * Builds the ordered list of the user's accounts that could send from this circle. Example:
     * accounts [a, b], owner a, members b and c, where getUserAccountWithPrimary finds b, and
     * sender c. The owner gives [a]. b is inserted at the head, giving [b, a]. c is not an account
     * and is skipped. The sender step then yields [c, b, a].
     */
    public ArrayList<String> getPotentialFromAccounts(UserManager userManager)
    {
        ArrayList<String> result = new ArrayList<>();

        List<String> allAccounts = userManager.getUserData().getAllAccounts();

        if (!TextUtils.isEmpty(getOwnerID())) {
            // The owner is added only when it is one of the signed-in user's accounts.
            if (allAccounts.contains(getOwnerID()) && !result.contains(getOwnerID()))
                result.add(getOwnerID());
        }

        // Members already in the result, such as the owner, are not added twice.
        for (EprivoContactEntry member : getMembers()) {
            if (allAccounts.contains(member.getEprivoID()) && !result.contains(member.getEprivoID())) {

                // Each ID found by getUserAccountWithPrimary goes to index 0, so with several such
                // members the last one seen ends up first.
                if (userManager.getUserData().getUserAccountWithPrimary(member.getEprivoID()) != null)
                    result.add(0, member.getEprivoID());    // as primary account, insert it into the head
                else
                    result.add(member.getEprivoID());
            }
        }

        // the sender account, if set, goes first
        if (getSender() != null) {
            // The sender ID is removed and reinserted at the head even when it is not one of the
            // user's accounts.
            String senderAccount = getSender().getEprivoID();
            result.remove(senderAccount);
            result.add(0, senderAccount);
        }

        return result;
    }

    /**
     * get all members excluding those match the from account
     */
    public List<String> getOtherMembers(UserManager userManager)
    {
        ArrayList<String> result = new ArrayList<>();

        // Members whose ID is among the sender candidates are dropped. The rest keep member order:
        // null entries are skipped and repeated IDs are kept.
        ArrayList<String> potentialFromAccounts = getPotentialFromAccounts(userManager);

        for (EprivoContactEntry member : getMembers())
            if (member != null && !potentialFromAccounts.contains(member.getEprivoID()))
                result.add(member.getEprivoID());

        return result;
    }

    /**
     * Returns true only if every recipient mailbox equals some member's Eprivo ID exactly, case
     * included; null or empty mailboxes are ignored. It is a subset test: members absent from the
     * recipients do not matter, and a header with no recipients matches.
     */
    public boolean matchesMembers(MessageHeader messageHeader)
    {
        List<Address> addresses = EprivoMessageUtils.getRecipientAddresses(messageHeader, false);

        for (Address address : addresses) {
            if (address != null && !TextUtils.isEmpty(address.mailbox())) {
                boolean found = false;

                for (EprivoContactEntry member : getMembers()) {
                    if (member != null && address.mailbox().equals(member.getEprivoID()))
                        found = true;
                }

                // One unmatched recipient ends the check at once.
                if (!found)
                    return false;
            }
        }

        return true;
    }

    /**
     * Whether the given account is one of the user's potential from accounts or the owner.
     */
    public boolean isSenderOrOwner(UserManager userManager, String eprivoID)
    {
        // A null or empty ID is never a sender or owner.
        if (!TextUtils.isEmpty(eprivoID)) {
            ArrayList<String> potentialFromAccounts = getPotentialFromAccounts(userManager);
            for (String potentialFromAccount : potentialFromAccounts) {
                if (eprivoID.equals(potentialFromAccount))
                    return true;
            }

            // The owner counts even when it is not among the user's accounts.
            if (eprivoID.equals(getOwnerID()))
                return true;
        }

        return false;
    }

    /**
     * Adhoc Rule. Need to reorganize the code for better readability!!
     */
    public MembersGroupTag getGroup(List<String> members, String circle, EprivoMessage message)
    {
        // Copying through a HashSet drops duplicates but also loses the caller's order. The
        // caller's list itself is not changed.
        List<String> membersList = new ArrayList<>(new HashSet<>(members));
        // Entries are removed through CollectionUtils.remove, with
        // EprivoContactManager.filterAddress as the test.
        CollectionUtils.remove(membersList, (member) -> EprivoContactManager.filterAddress(member));

        // The circle value is added as an entry, so it counts toward both the coverage check and
        // the size rule.
        if(!TextUtils.isEmpty(circle) && !membersList.contains(circle))
            membersList.add(circle);

        // check if two groups have any difference, if no difference, it is Everyone
        boolean isEveryone = true;
        // The result is ALL when every circle member's ID appears in the list. It is also ALL when
        // either list is empty, since the loop is then skipped. Example: members x, y, z and list
        // [x, y] plus circle c give [x, y, c]; z is missing, so the size rule decides, and 3
        // entries give SELECTED.
        if (!CollectionUtils.isEmpty(getMembers()) && !CollectionUtils.isEmpty(membersList))
            for (EprivoContactEntry contactEntry : getMembers()) {
                if (!membersList.contains(contactEntry.getEprivoID())) {
                    isEveryone = false;
                    break;
                }
            }

        /**
         * Everyone is separate from "Selected" group
         */
        if (isEveryone)
            return MembersGroupTag.ALL;

        // Two or fewer entries give JUST_ME for an IMAP message and SELECTED otherwise. Larger
        // lists always give SELECTED.
        if (membersList.size() <= 2) {
            if (EprivoMessageUtils.isIMAP(message))
                return MembersGroupTag.JUST_ME;
            else
                return MembersGroupTag.SELECTED;
        }

        return MembersGroupTag.SELECTED;
    }

    /**
     * Instance form of membersToList over this circle's members.
     */
    public List<String> memberstoList()
    {
        return membersToList(realmGet$members());
    }

    /**
     * Builds a multi-line debug summary: ID, owner, sender ID or ' - ', one line per member ID,
     * version, and the conversation link count.
     */
    public String getDevNote()
    {
        StringBuilder members = new StringBuilder();
        if (!CollectionUtils.isEmpty(getMembers())) {
            members.append("\nMembers: ");
            Iterator<EprivoContactEntry> iterator = getMembers().iterator();
            while (iterator.hasNext()) {
                EprivoContactEntry next = iterator.next();
                members.append("\n  - " + next.getEprivoID());
            }
        }

        return "Id: "
                + realmGet$circleId()
                + "\nOwner: " + realmGet$ownerID()
                + "\nSender: " + (realmGet$sender() != null ? realmGet$sender().getEprivoID() : " - ")
                + members.toString()
                + "\nVersion: " + realmGet$version()
                + "\nLinked conversations: " + getConversationLinks().size();
    }

    /**
     * Reduces a subject to its subtopic. Non-breaking spaces become spaces, the first [Eprivo],
     * [RECALLED] and '- Heads Up' markers are removed, and reply and forward prefixes are cleared.
     * Then every occurrence of the subtopic and the first ': ' are removed. Example: '[Eprivo]
     * Project: Budget' with subtopic 'Project' becomes 'Project: Budget', then ': Budget', then
     * 'Budget', assuming clearSubjectReFwd leaves it unchanged. A null or empty subject starts as
     * ''. subtopic must be non-null, since it is trimmed without a check.
     */
    public static String getSubtopicFromSubject(String subject, String subtopic)
    {
        if (!TextUtils.isEmpty(subject))
            subject = subject.replaceAll("\u00a0", " ").trim();
        else
            subject = "";

        // Each marker is removed only once, through the regex form with escaped brackets.
        if (subject.contains("[Eprivo]"))
            subject = subject.replaceFirst("\\[Eprivo\\]", "").trim();

        if (subject.contains("[RECALLED]"))
            subject = subject.replaceFirst("\\[RECALLED\\]", "").trim();

        if (subject.contains("- Heads Up"))
            subject = subject.replaceFirst("- Heads Up", "").trim();

        subject = EprivoMessageUtils.clearSubjectReFwd(subject);

        // The subtopic is normalised the same way, so a non-breaking space in either string does
        // not block the match.
        subtopic = subtopic.trim().replaceAll("\u00a0", " ");
        // An empty subtopic is contained in any string. The replace then does nothing, but the
        // first ': ' is still removed.
        if (subject.contains(subtopic))
            subject = subject.replace(subtopic, "").replaceFirst(": ", "").trim();

        return subject;
    }

    /**
     * The members sorted by name, if not, email address
     */
    public List<EprivoContactEntry> getMembersSorted()
    {
        // Sorts a copy, so reordering never touches the Realm list. Each entry's key is its full
        // name, or its Eprivo ID when the name is empty, compared in lower case. Null entries use
        // '' and so sort first.
        ArrayList<EprivoContactEntry> result = new ArrayList<>(getMembers());
        Collections.sort(result, (lhs, rhs) -> {
            String l = lhs != null ? lhs.getFullName() : "";
            if (TextUtils.isEmpty(l) && lhs != null)
                l = lhs.getEprivoID();

            String r = rhs != null ? rhs.getFullName() : "";
            if (TextUtils.isEmpty(r) && rhs != null)
                r = rhs.getEprivoID();

            return l.toLowerCase().compareTo(r.toLowerCase());
        });

        return result;
    }

    /**
     * Shows only the subject.
     */
    @Override
    public String toString()
    {
        return "ActivityCircle{" +
                "subject='" + realmGet$subject() + '\'' +
                '}';
    }

    /**
     * Copies the per-message privacy flags and the expiry timestamp onto the circle. Unlike
     * updateWith, there is no version check.
     */
    public void initWith(MessagePrivacyFeatures privacyFeatures) {
        realmSet$oneTimeView(privacyFeatures.isOneTimeView());
        realmSet$allowForwarding(privacyFeatures.isAllowForwarding());
        realmSet$expireAtTimestamp(privacyFeatures.getExpireAt());
        realmSet$privatizeFromAddress(privacyFeatures.isPrivatizeFromAddress());
        realmSet$privatizeSubject(privacyFeatures.isPrivatizeSubject());
        realmSet$privatizeMetadata(privacyFeatures.isPrivatizeAllMetadata());
    }


    /**
     * Result of getGroup: ALL when the list covers every circle member, otherwise JUST_ME or
     * SELECTED by the size and IMAP rules.
     */
    public static enum MembersGroupTag
    {
        ALL, SELECTED, JUST_ME
    }

    /**
     * Uses the circle's own subject as the subtopic to strip, so that subject must be non-null
     * here.
     */
    public String getSubtopicFromSubject(String subjectWithSubTopic)
    {
        return getSubtopicFromSubject(subjectWithSubTopic, realmGet$subject());
    }


    /**
     * Gson-serializable snapshot of the circle's shared metadata. Field names become the JSON
     * keys, so renaming a field changes the JSON produced and accepted.
     */
    public static class Metadata {
        /**
         * Never set by the constructor; it gets a value only when fromJson finds it in the JSON.
         */
        String ownerId;
        String ownerHash;

        String subject;
        String subtopic;
        long createdAtTs;
        boolean privateByDefault;
        String milestones;
        private long version;
        List<String> members = new ArrayList<>();
        private long startDate;
        private long endDate;
        private boolean oneTimeView;
        private boolean allowForwarding;
        private boolean privatizeFromAddress;
        private boolean privatizeMetadata;
        private boolean privatizeSubject;

        /**
         * Copies the circle's fields, hashing the owner ID instead of copying it. The version
         * comes from the caller, not from the circle, and noMembers leaves members as an empty
         * list.
         */
        public Metadata(ActivityCircle circle, long version, boolean noMembers) {
            try {
                if (!TextUtils.isEmpty(circle.getOwnerID()))
                    ownerHash = StringUtils.sha256(circle.getOwnerID());
            } catch (NoSuchAlgorithmException e) {
                // If SHA-256 is unavailable, ownerHash stays null and the snapshot is still built.
                e.printStackTrace();
            }
            this.subject = circle.getSubject();
            // A missing creation date is sent as 0.
            this.createdAtTs = circle.getCreationDate() != null ? circle.getCreationDate().getTime() : 0;
            this.privateByDefault = circle.isPrivateByDefault();
            this.milestones = circle.getMilestones();
            this.version = version;

            if (!noMembers) {
                members = ActivityCircle.membersToList(circle.getMembers());
            }

            this.startDate = circle.getStartDate();
            this.endDate = circle.getEndDate();
            this.oneTimeView = circle.isOneTimeView();
            this.allowForwarding = circle.isAllowForwarding();
            this.privatizeFromAddress = circle.isPrivatizeFromAddress();
            this.privatizeMetadata = circle.isPrivatizeMetadata();
            this.privatizeSubject = circle.isPrivatizeSubject();
        }

        /**
         * Returns null for malformed JSON after logging the error, so callers must check the
         * result.
         */
        public static Metadata fromJson(String json) {
            Metadata metadata = null;
            try {
                metadata = EprivoUtils.getGson().fromJson(json, Metadata.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace(); // invalid json
            }
            return metadata;
        }

        /**
         * Serializes with the shared Gson instance from EprivoUtils, including the members and the
         * hashed owner.
         */
        public String toJSON() {
            return EprivoUtils.getGson().toJson(this);
        }


        public String getOwnerId() {
            return ownerId;
        }

        public String getOwnerHash() {
            return ownerHash;
        }

        public String getSubject() {
            return subject;
        }

        public long getCreatedAt() {
            return createdAtTs;
        }

        public boolean isPrivateByDefault() {
            return privateByDefault;
        }

        public boolean isOneTimeView() {
            return oneTimeView;
        }

        public boolean isAllowForwarding() {
            return allowForwarding;
        }

        public boolean isPrivatizeFromAddress() {
            return privatizeFromAddress;
        }

        public boolean isPrivatizeMetadata() {
            return privatizeMetadata;
        }

        public boolean isPrivatizeSubject() {
            return privatizeSubject;
        }

        public long getStartDate() {
            return startDate;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        public String getMilestones() {
            return milestones;
        }

        public void setMilestones(String milestones) {
            this.milestones = milestones;
        }

        public List<String> getMembers() {
            return members;
        }

        public void setMembers(List<String> members) {
            this.members = members;
        }

        public long getVersion() {
            return version;
        }

        public void setVersion(long version) {
            this.version = version;
        }

        public String getSubtopic() {
            return subtopic;
        }

        public void setSubtopic(String subtopic) {
            this.subtopic = subtopic;
        }
    }

    /**
     * Extends the metadata snapshot with per-user state: archive and delete flags, signature, last
     * message time, linked privacy circle, sender and conversation links.
     */
    public static class Settings extends Metadata {
        private List<ConversationLink.ConversationLinkMeta> conversationLinks;
        private boolean isArchived;
        private boolean isDeleted;
        private String signatureHtml;
        private String id;
        private long lastMessageAt;
        private String privacyCircleId;
        private String senderId;

        public Settings(ActivityCircle circle, long version, boolean noMembers) {
            super(circle, version, noMembers);
            this.id = circle.getCircleId();
            this.signatureHtml = circle.getSignatureHtml();
            this.isArchived = circle.isArchived();
            this.isDeleted = circle.isDeleted();
            // A missing last-message date is sent as 0, which updateWithSettings turns back into
            // the epoch.
            this.lastMessageAt = circle.getLastMessageAt() != null ? circle.getLastMessageAt().getTime() : 0;

            // Each Realm conversation link becomes a ConversationLinkMeta, so the circle's link
            // list must not be null.
            conversationLinks = new ArrayList<>();
            for (ConversationLink conversationLink : circle.getConversationLinks())
                conversationLinks.add(new ConversationLink.ConversationLinkMeta(conversationLink));

            // privacyCircleId stays null when there is no privacy sphere, and updateWithSettings
            // reads that as a request to clear it.
            if (circle.getPrivacySphere() != null)
                this.privacyCircleId = circle.getPrivacySphere().getObjectId();

            if (circle.getSender() != null)
                this.senderId = circle.getSender().getEprivoID();
        }

        public String getId() {
            return id;
        }

        public String getSignatureHtml() {
            return signatureHtml;
        }

        public String getSenderId() {
            return senderId;
        }

        public boolean isArchived() {
            return isArchived;
        }

        public boolean isDeleted() {
            return isDeleted;
        }

        public String getPrivacyCircleId() {
            return privacyCircleId;
        }

        public List<ConversationLink.ConversationLinkMeta> getConversationLinks() {
            return conversationLinks;
        }

        public void setConversationLinks(List<ConversationLink.ConversationLinkMeta> conversationLinks) {
            this.conversationLinks = conversationLinks;
        }

        public long getLastMessageAt() {
            return lastMessageAt;
        }

        /**
         * Reads conversationLinks.size(), so it expects the list to be set, as the constructor
         * does.
         */
        @Override
        public String toString() {
            return "Settings{" +
                    "subject='" + subject + '\'' +
                    ", conversationLinks=" + conversationLinks.size() +
                    '}';
        }

    }

    /**
     * Gson holder for a profile image, stored as Base64 text plus a version number.
     */
    public static class ProfileImage {
        private String base64Data;
        private long version;

        /**
         * Like Metadata.fromJson, returns null for malformed JSON.
         */
        public static ProfileImage fromJson(String json) {
            ProfileImage profileImage = null;
            try {
                profileImage = EprivoUtils.getGson().fromJson(json, ProfileImage.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace(); // invalid json
            }
            return profileImage;
        }

        public String getBase64Data() {
            return base64Data;
        }

        public void setBase64Data(String base64Data) {
            this.base64Data = base64Data;
        }

        public long getVersion() {
            return version;
        }

        public void setVersion(long version) {
            this.version = version;
        }
    }

    public String getOwnerID() {
        return realmGet$ownerID();
    }

    public void setOwnerID(String ownerID) {
        realmSet$ownerID(ownerID);
    }

    public String getCircleId() {
        return realmGet$circleId();
    }

    public void setCircleId(String circleId) {
        realmSet$circleId(circleId);
    }

    /**
     * Named getPrivacySphere, but backed by the privacyCircle field.
     */
    public PrivacyCircle getPrivacySphere() {
        return realmGet$privacyCircle();
    }

    public void setPrivacySphere(PrivacyCircle privacyCircle) {
        realmSet$privacyCircle(privacyCircle);
    }

    public String getSubject() {
        return realmGet$subject();
    }

    /**
     * Guarded setter: the new subject, with reply and forward prefixes cleared, is stored only if
     * the current one is empty or contains 'Confidential Message - ID: '. Otherwise the call does
     * nothing.
     */
    public void setSubject(String subject) {
        if(TextUtils.isEmpty(getSubject()) || getSubject().contains("Confidential Message - ID: ")) {
            realmSet$subject(EprivoMessageUtils.clearSubjectReFwd(subject));
        }
    }

    /**
     * Stores the subject exactly as given, bypassing both the guard and the prefix clearing in
     * setSubject.
     */
    public void setForceSubject(String subject) {
        realmSet$subject(subject);
    }

    public Date getCreationDate() {
        return realmGet$creationDate();
    }

    public void setCreationDate(Date creationDate) {
        realmSet$creationDate(creationDate);
    }

    public boolean isPrivateCircle() {
        return realmGet$privateCircle();
    }

    public void setPrivateCircle(boolean privateCircle) {
        realmSet$privateCircle(privateCircle);
    }

    /**
     * Returns the stored list itself, so adding or removing entries changes the circle's members.
     */
    public RealmList<EprivoContactEntry> getMembers() {
        return realmGet$members();
    }

    public void setMembers(RealmList<EprivoContactEntry> members) {
        realmSet$members(members);
    }

    public boolean isPrivateByDefault() {
        return realmGet$privateByDefault();
    }

    public void setPrivateByDefault(boolean privateByDefault) {
        realmSet$privateByDefault(privateByDefault);
    }

    public boolean isOneTimeView() {
        return realmGet$oneTimeView();
    }

    public void setOneTimeView(boolean oneTimeView) {
        realmSet$oneTimeView(oneTimeView);
    }

    public boolean isAllowForwarding() {
        return realmGet$allowForwarding();
    }

    public void setAllowForwarding(boolean allowForwarding) {
        realmSet$allowForwarding(allowForwarding);
    }

    public long getExpireAtTimestamp() {
        return realmGet$expireAtTimestamp();
    }

    public void setExpireAtTimestamp(long expireAt) {
        realmSet$expireAtTimestamp(expireAt);
    }

    public boolean isPrivatizeFromAddress() {
        return realmGet$privatizeFromAddress();
    }

    public void setPrivatizeFromAddress(boolean privatizeFromAddress) {
        realmSet$privatizeFromAddress(privatizeFromAddress);
    }

    public boolean isPrivatizeMetadata() {
        return realmGet$privatizeMetadata();
    }

    public void setPrivatizeMetadata(boolean privatizeMetadata) {
        realmSet$privatizeMetadata(privatizeMetadata);
    }

    public boolean isPrivatizeSubject() {
        return realmGet$privatizeSubject();
    }

    public void setPrivatizeSubject(boolean privatizeSubject) {
        realmSet$privatizeSubject(privatizeSubject);
    }

    public Date getLastMessageAt() {
        return realmGet$lastMessageAt();
    }

    public void setLastMessageAt(Date lastMessageAt) {
        realmSet$lastMessageAt(lastMessageAt);
    }

    public String getSignatureHtml() {
        return realmGet$signatureHtml();
    }

    public void setSignatureHtml(String signatureHtml) {
        realmSet$signatureHtml(signatureHtml);
    }

    public boolean isDeleted() {
        return realmGet$isDeleted();
    }

    public void setDeleted(boolean deleted) {
        realmSet$isDeleted(deleted);
    }

    public boolean isArchived() {
        return realmGet$isArchived();
    }

    public void setArchived(boolean archived) {
        realmSet$isArchived(archived);
    }

    public int getUnreadCount() {
        return realmGet$unreadCount();
    }

    public void setUnreadCount(int unreadCount) {
        realmSet$unreadCount(unreadCount);
    }

    public int getMessageCount() {
        return realmGet$messageCount();
    }

    public void setMessageCount(int messageCount) {
        realmSet$messageCount(messageCount);
    }

    public String getOwnerHash() {
        return realmGet$ownerHash();
    }

    public void setOwnerHash(String ownerHash) {
        realmSet$ownerHash(ownerHash);
    }

    public long getStartDate() {
        return realmGet$startDate();
    }

    public void setStartDate(long startDate) {
        realmSet$startDate(startDate);
    }

    public long getEndDate() {
        return realmGet$endDate();
    }

    public void setEndDate(long endDate) {
        realmSet$endDate(endDate);
    }

    public String getMilestones() {
        return realmGet$milestones();
    }

    public void setMilestones(String milestones) {
        realmSet$milestones(milestones);
    }

    public long getVersion() {
        return realmGet$version();
    }

    /**
     * On every call, prints a stack trace naming the old and new versions, then stores the new
     * value; nothing is thrown. updateWith uses this value to gate later snapshots.
     */
    public void setVersion(long version) {
        new Exception("Update version from " + realmGet$version() + " to  " + version).printStackTrace();
        realmSet$version(version);
    }

    public String getOptions() {
        return realmGet$options();
    }

    public void setOptions(String options) {
        realmSet$options(options);
    }

    public RealmList<ConversationLink> getConversationLinks() {
        return realmGet$conversationLinks();
    }

    public void setConversationLinks(RealmList<ConversationLink> conversationLinks) {
        realmSet$conversationLinks(conversationLinks);
    }

    public EprivoContactEntry getSender() {
        return realmGet$sender();
    }

    public void setSender(EprivoContactEntry sender) {
        realmSet$sender(sender);
    }

    /**
     * The plain fields behind these accessors are used only for an unmanaged object. For a managed
     * one, Realm's proxy subclass overrides these methods to read and write the database, which is
     * why the public getters and setters above go through them.
     */
    @Override
    public boolean realmGet$allowForwarding() {
        return allowForwarding;
    }

    @Override
    public String realmGet$circleId() {
        return circleId;
    }

    @Override
    public RealmList realmGet$conversationLinks() {
        return conversationLinks;
    }

    @Override
    public Date realmGet$creationDate() {
        return creationDate;
    }

    @Override
    public long realmGet$endDate() {
        return endDate;
    }

    @Override
    public long realmGet$expireAtTimestamp() {
        return expireAtTimestamp;
    }

    @Override
    public boolean realmGet$isArchived() {
        return isArchived;
    }

    @Override
    public boolean realmGet$isDeleted() {
        return isDeleted;
    }

    @Override
    public Date realmGet$lastMessageAt() {
        return lastMessageAt;
    }

    /**
     * Returns a raw RealmList as the proxy interface declares it; getMembers exposes it with its
     * element type.
     */
    @Override
    public RealmList realmGet$members() {
        return members;
    }

    @Override
    public int realmGet$messageCount() {
        return messageCount;
    }

    @Override
    public String realmGet$milestones() {
        return milestones;
    }

    @Override
    public boolean realmGet$oneTimeView() {
        return oneTimeView;
    }

    @Override
    public String realmGet$options() {
        return options;
    }

    @Override
    public String realmGet$ownerHash() {
        return ownerHash;
    }

    @Override
    public String realmGet$ownerID() {
        return ownerID;
    }

    @Override
    public PrivacyCircle realmGet$privacyCircle() {
        return privacyCircle;
    }

    @Override
    public boolean realmGet$privateByDefault() {
        return privateByDefault;
    }

    @Override
    public boolean realmGet$privateCircle() {
        return privateCircle;
    }

    @Override
    public boolean realmGet$privatizeFromAddress() {
        return privatizeFromAddress;
    }

    @Override
    public boolean realmGet$privatizeMetadata() {
        return privatizeMetadata;
    }

    @Override
    public boolean realmGet$privatizeSubject() {
        return privatizeSubject;
    }

    @Override
    public EprivoContactEntry realmGet$sender() {
        return sender;
    }

    @Override
    public String realmGet$signatureHtml() {
        return signatureHtml;
    }

    @Override
    public long realmGet$startDate() {
        return startDate;
    }

    @Override
    public String realmGet$subject() {
        return subject;
    }

    @Override
    public int realmGet$unreadCount() {
        return unreadCount;
    }

    @Override
    public long realmGet$version() {
        return version;
    }

    /**
     * Each setter stores straight into its field with no checks. Rules such as the subject guard
     * live in the public setters above.
     */
    @Override
    public void realmSet$allowForwarding(boolean allowForwarding) {
        this.allowForwarding = allowForwarding;
    }

    @Override
    public void realmSet$circleId(String circleId) {
        this.circleId = circleId;
    }

    @Override
    public void realmSet$conversationLinks(RealmList conversationLinks) {
        this.conversationLinks = conversationLinks;
    }

    @Override
    public void realmSet$creationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    @Override
    public void realmSet$endDate(long endDate) {
        this.endDate = endDate;
    }

    @Override
    public void realmSet$expireAtTimestamp(long expireAtTimestamp) {
        this.expireAtTimestamp = expireAtTimestamp;
    }

    @Override
    public void realmSet$isArchived(boolean isArchived) {
        this.isArchived = isArchived;
    }

    @Override
    public void realmSet$isDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    @Override
    public void realmSet$lastMessageAt(Date lastMessageAt) {
        this.lastMessageAt = lastMessageAt;
    }

    /**
     * On an unmanaged object the list is stored by reference, so the caller and the circle share
     * it.
     */
    @Override
    public void realmSet$members(RealmList members) {
        this.members = members;
    }

    @Override
    public void realmSet$messageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    @Override
    public void realmSet$milestones(String milestones) {
        this.milestones = milestones;
    }

    @Override
    public void realmSet$oneTimeView(boolean oneTimeView) {
        this.oneTimeView = oneTimeView;
    }

    @Override
    public void realmSet$options(String options) {
        this.options = options;
    }

    @Override
    public void realmSet$ownerHash(String ownerHash) {
        this.ownerHash = ownerHash;
    }

    @Override
    public void realmSet$ownerID(String ownerID) {
        this.ownerID = ownerID;
    }

    @Override
    public void realmSet$privacyCircle(PrivacyCircle privacyCircle) {
        this.privacyCircle = privacyCircle;
    }

    @Override
    public void realmSet$privateByDefault(boolean privateByDefault) {
        this.privateByDefault = privateByDefault;
    }

    @Override
    public void realmSet$privateCircle(boolean privateCircle) {
        this.privateCircle = privateCircle;
    }

    @Override
    public void realmSet$privatizeFromAddress(boolean privatizeFromAddress) {
        this.privatizeFromAddress = privatizeFromAddress;
    }

    @Override
    public void realmSet$privatizeMetadata(boolean privatizeMetadata) {
        this.privatizeMetadata = privatizeMetadata;
    }

    @Override
    public void realmSet$privatizeSubject(boolean privatizeSubject) {
        this.privatizeSubject = privatizeSubject;
    }

    @Override
    public void realmSet$sender(EprivoContactEntry sender) {
        this.sender = sender;
    }

    @Override
    public void realmSet$signatureHtml(String signatureHtml) {
        this.signatureHtml = signatureHtml;
    }

    @Override
    public void realmSet$startDate(long startDate) {
        this.startDate = startDate;
    }

    @Override
    public void realmSet$subject(String subject) {
        this.subject = subject;
    }

    @Override
    public void realmSet$unreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * Plain version write. setVersion logs a stack trace and then calls this.
     */
    @Override
    public void realmSet$version(long version) {
        this.version = version;
    }
}
