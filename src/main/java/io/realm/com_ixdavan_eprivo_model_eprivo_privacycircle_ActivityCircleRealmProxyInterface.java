/*
 * Realm's proxy for a managed ActivityCircle implements these pairs, so each getter reads the
 * stored object and each setter writes to it inside a write transaction. The fields mix plain
 * values, single links (privacyCircle, sender) and lists of linked objects (conversationLinks,
 * members).
 */
package io.realm;

import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ConversationLink;
import com.ixdavan.eprivo.model.eprivo.privacycircle.PrivacyCircle;

import java.util.Date;

/**
 * Accessor pairs for the persisted fields of ActivityCircle; one realmGet$/realmSet$ pair per field,
 * named exactly after the field.
 */
public interface com_ixdavan_eprivo_model_eprivo_privacycircle_ActivityCircleRealmProxyInterface {
    public boolean realmGet$allowForwarding();
    public void realmSet$allowForwarding(boolean value);
    public String realmGet$circleId();
    public void realmSet$circleId(String value);
    /**
     * On a managed object the getter returns a live RealmList, so adding or removing items writes
     * to the database and also needs a write transaction.
     */
    public RealmList<ConversationLink> realmGet$conversationLinks();
    public void realmSet$conversationLinks(RealmList<ConversationLink> value);
    /**
     * Time is kept two ways: creationDate and lastMessageAt are nullable Dates, while startDate,
     * endDate and expireAtTimestamp are primitive longs that always hold a number.
     */
    public Date realmGet$creationDate();
    public void realmSet$creationDate(Date value);
    public long realmGet$endDate();
    public void realmSet$endDate(long value);
    public long realmGet$expireAtTimestamp();
    public void realmSet$expireAtTimestamp(long value);
    /**
     * Every boolean here is primitive, so an unset flag reads as false rather than null.
     */
    public boolean realmGet$isArchived();
    public void realmSet$isArchived(boolean value);
    public boolean realmGet$isDeleted();
    public void realmSet$isDeleted(boolean value);
    public Date realmGet$lastMessageAt();
    public void realmSet$lastMessageAt(Date value);
    public RealmList<EprivoContactEntry> realmGet$members();
    public void realmSet$members(RealmList<EprivoContactEntry> value);
    /**
     * messageCount and unreadCount are primitive ints and read 0 until set.
     */
    public int realmGet$messageCount();
    public void realmSet$messageCount(int value);
    public String realmGet$milestones();
    public void realmSet$milestones(String value);
    public boolean realmGet$oneTimeView();
    public void realmSet$oneTimeView(boolean value);
    public String realmGet$options();
    public void realmSet$options(String value);
    public String realmGet$ownerHash();
    public void realmSet$ownerHash(String value);
    public String realmGet$ownerID();
    public void realmSet$ownerID(String value);
    /**
     * privacyCircle and sender are single links; setting null clears the link only.
     */
    public PrivacyCircle realmGet$privacyCircle();
    public void realmSet$privacyCircle(PrivacyCircle value);
    public boolean realmGet$privateByDefault();
    public void realmSet$privateByDefault(boolean value);
    public boolean realmGet$privateCircle();
    public void realmSet$privateCircle(boolean value);
    public boolean realmGet$privatizeFromAddress();
    public void realmSet$privatizeFromAddress(boolean value);
    public boolean realmGet$privatizeMetadata();
    public void realmSet$privatizeMetadata(boolean value);
    public boolean realmGet$privatizeSubject();
    public void realmSet$privatizeSubject(boolean value);
    public EprivoContactEntry realmGet$sender();
    public void realmSet$sender(EprivoContactEntry value);
    public String realmGet$signatureHtml();
    public void realmSet$signatureHtml(String value);
    public long realmGet$startDate();
    public void realmSet$startDate(long value);
    public String realmGet$subject();
    public void realmSet$subject(String value);
    public int realmGet$unreadCount();
    public void realmSet$unreadCount(int value);
    public long realmGet$version();
    public void realmSet$version(long value);
}
