/*
 * Declares paired realmGet$/realmSet$ accessors for each persisted field of EprivoContactEntry,
 * through which Realm's proxy reads and writes the stored contact. Names and identifiers are
 * Strings, counters and timestamps are primitives, and message and domain histories are lists of
 * Strings.
 */
package io.realm;

public interface com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxyInterface {
    /**
     * String and Date accessors may return null when unset, while the int, long and boolean ones
     * cannot return null.
     */
    public String realmGet$eprivoID();
    public void realmSet$eprivoID(String value);
    public String realmGet$firstName();
    public void realmSet$firstName(String value);
    public String realmGet$lastName();
    public void realmSet$lastName(String value);
    public String realmGet$middleName();
    public void realmSet$middleName(String value);
    public String realmGet$suffix();
    public void realmSet$suffix(String value);
    public String realmGet$phoneNumber();
    public void realmSet$phoneNumber(String value);
    public String realmGet$carrierA();
    public void realmSet$carrierA(String value);
    public String realmGet$carrierB();
    public void realmSet$carrierB(String value);
    public String realmGet$groupName();
    public void realmSet$groupName(String value);
    public int realmGet$approvalState();
    public void realmSet$approvalState(int value);
    public int realmGet$contactSource();
    public void realmSet$contactSource(int value);
    public String realmGet$signature();
    public void realmSet$signature(String value);
    public boolean realmGet$alias();
    public void realmSet$alias(boolean value);
    /**
     * lastReceived and lastSent are Date objects, whereas lastSyncedTime and nameLastUpdated are
     * stored as plain long values.
     */
    public java.util.Date realmGet$lastReceived();
    public void realmSet$lastReceived(java.util.Date value);
    public java.util.Date realmGet$lastSent();
    public void realmSet$lastSent(java.util.Date value);
    public boolean realmGet$usePhysicalSeparation();
    public void realmSet$usePhysicalSeparation(boolean value);
    public long realmGet$lastSyncedTime();
    public void realmSet$lastSyncedTime(long value);
    public int realmGet$syncState();
    public void realmSet$syncState(int value);
    public boolean realmGet$isPhoneNumberAmbiguous();
    public void realmSet$isPhoneNumberAmbiguous(boolean value);
    public long realmGet$nameLastUpdated();
    public void realmSet$nameLastUpdated(long value);
    /**
     * The four RealmList<String> fields each hold string entries for one address kind. Replacing a
     * list goes through its setter, while the list a getter returns on a managed object is the
     * stored list itself.
     */
    public RealmList<String> realmGet$sentMessagesTo();
    public void realmSet$sentMessagesTo(RealmList<String> value);
    public RealmList<String> realmGet$sentMessagesCc();
    public void realmSet$sentMessagesCc(RealmList<String> value);
    public RealmList<String> realmGet$sentMessagesBcc();
    public void realmSet$sentMessagesBcc(RealmList<String> value);
    public RealmList<String> realmGet$receivedMessages();
    public void realmSet$receivedMessages(RealmList<String> value);
    /**
     * Avatar data is kept in three String fields plus a long mPCAvatarVersion.
     */
    public String realmGet$mAvatarPath();
    public void realmSet$mAvatarPath(String value);
    public String realmGet$mPCAvatarPath();
    public void realmSet$mPCAvatarPath(String value);
    public String realmGet$mAvatarURI();
    public void realmSet$mAvatarURI(String value);
    public long realmGet$mPCAvatarVersion();
    public void realmSet$mPCAvatarVersion(long value);
    public boolean realmGet$isLimitedUser();
    public void realmSet$isLimitedUser(boolean value);
    public boolean realmGet$isActive();
    public void realmSet$isActive(boolean value);
    public boolean realmGet$hasBeendeleted();
    public void realmSet$hasBeendeleted(boolean value);
    /**
     * trustedDomainsSize is an independent int field, and nothing in this interface keeps it equal
     * to the length of trustedDomains.
     */
    public int realmGet$trustedDomainsSize();
    public void realmSet$trustedDomainsSize(int value);
    public RealmList<String> realmGet$trustedDomains();
    public void realmSet$trustedDomains(RealmList<String> value);
}
