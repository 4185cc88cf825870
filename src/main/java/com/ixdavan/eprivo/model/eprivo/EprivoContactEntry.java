/*
 * Stores a contact as a Realm object keyed by its ID, holding name parts, carrier and phone
 * fields, message-ID lists, sync and approval states, and avatar data. Names enter in two ways:
 * updateWith copies them from a UserAccount, and setFullName parses a display string. Both use the
 * stored nameLastUpdated version to decide whether the new name wins, and getFullName joins the
 * stored parts again. Every public accessor goes through the realmGet$/realmSet$ methods of the
 * proxy interface, whose plain field bodies here serve instances Realm does not manage. toAWSUser
 * copies the entry back into a LocalAWSUser, and a RecipientSendConfig that is held only in memory
 * can override the physical-separation flag when it is read.
 */
package com.ixdavan.eprivo.model.eprivo;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.network.aws.service.model.AWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

import timber.log.Timber;

/**
 * Realm's generated proxy subclass overrides the realmGet$/realmSet$ methods, so the public
 * accessors below read and write the database only when they go through those methods.
 */
public class EprivoContactEntry extends RealmObject
        implements com_ixdavan_eprivo_model_eprivo_EprivoContactEntryRealmProxyInterface {
    /**
     * Prefix used by toString.
     */
    private static final String TAG = "EprivoContactEntry";
    /**
     * Realm allows one stored object per ID value. The constructor starts it as an empty string,
     * so a caller sets the real ID before the entry is stored.
     */
    @PrimaryKey
    private String eprivoID;
    private String carrierA;
    private String carrierB;
    private String firstName;
    private String lastName;
    private String phoneNumber;
    private String signature;
    private String middleName;
    private String suffix;
    /**
     * Null until set. getLastReceivedTS turns null into 0.
     */
    private Date lastReceived;
    private Date lastSent;
    private boolean isActive;
    private boolean usePhysicalSeparation;
    /**
     * Both getHasBeendeleted and isHasBeendeleted read this flag.
     */
    private boolean hasBeendeleted;
    private boolean isLimitedUser;
    /**
     * Lists of message identifiers. getSentCount adds the sizes of the three sent lists, and null
     * or empty lists count as zero.
     */
    private RealmList<String> receivedMessages;
    private RealmList<String> sentMessagesTo;
    private RealmList<String> sentMessagesCc;
    private RealmList<String> sentMessagesBcc;
    private String groupName;
    private boolean isPhoneNumberAmbiguous;
    /**
     * Holds a SyncState constant. The constructor starts it at NOT_SYNCHED.
     */
    private int syncState;
    private long lastSyncedTime;
    private String mAvatarURI;
    private String mAvatarPath;
    private String mPCAvatarPath;
    private long mPCAvatarVersion;
    /**
     * Name version. updateWith only takes a name with a strictly higher version, and setFullName
     * skips that check only for strings marked " (orig:".
     */
    private long nameLastUpdated;
    /**
     * Holds a Source constant, read and written through getSource and setSource rather than a
     * matching getter name.
     */
    private int contactSource;
    private boolean alias;
    private RealmList<String> trustedDomains;
    /**
     * Stored apart from trustedDomains. setTrustedDomains does not change it, so callers set both
     * when both matter.
     */
    private int trustedDomainsSize;
    /**
     * Holds a ContactState constant. The int default of 0 equals NOT_APPROVED.
     */
    private int approvalState;
    @Ignore
    private RecipientSendConfig mSendConfig;

    /**
     * Treats a number as empty when it is null, empty, or made of zeros and spaces. Each '0' is
     * removed before trimming, so "000 " gives "" and true, while "0123" gives "123" and false.
     */
    public static boolean isPhoneNumberEmpty(String phoneNumber) {
        return TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(phoneNumber.replace("0", "").trim());
    }

    public EprivoContactEntry() {
        // Runs before the setters below, because on a proxy those setters go through its
        // overridden realmSet$ methods.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // String fields start as "" so that name joining and empty checks work on a new entry.
        // Signature, group name and avatar fields are not set here and stay null.
        setCarrierA("");
        setCarrierB("");
        setEprivoID("");
        setFirstName("");
        setHasBeendeleted(false);
        setLastName("");
        setMiddleName("");
        setPhoneNumber("");
        setPhoneNumberAmbiguous(false);
        setSuffix("");
        // Writes through realmSet$ directly, so the log in setSyncState is skipped.
        realmSet$syncState(SyncState.NOT_SYNCHED);
        setLastSyncedTime(0);
        // A new entry starts with no known source and, through the int default, with approval
        // state NOT_APPROVED.
        setSource(Source.UNKNOWN);
    }

    /**
     * Name parts are replaced only when allowOverrideName is true and the given version is
     * strictly newer. For example, a stored version of 5 with an incoming version of 5 keeps the
     * old name, while 6 replaces all four parts. Alias, carriers and the separation flag are
     * always copied, whatever the version.
     */
    public void updateWith(UserAccount awsUser, boolean allowOverrideName, long nameLastUpdated) {
        Timber.d("updateWith() called with: awsUser = [" + awsUser + "], allowOverrideName = [" + allowOverrideName + "]");
        // The stored version moves forward only inside this branch, so a rejected name leaves it
        // unchanged.
        if (allowOverrideName && getNameLastUpdated() < nameLastUpdated) {
            setFirstName(awsUser.getFirstName());
            setMiddleName(awsUser.getMiddleName());
            setLastName(awsUser.getLastName());
            setSuffix(awsUser.getSuffix());
            setNameLastUpdated(nameLastUpdated);
            Timber.d("update name to " + awsUser.getFullName() + " with version " + nameLastUpdated);
        }
        setAlias(awsUser.isAlias());
        setCarrierA(awsUser.getCarrierA());
        setCarrierB(awsUser.getCarrierB());
        setUsePhysicalSeparation(awsUser.isUsePhysicalSeparation());

        // The AWSUser and LocalAWSUser checks are independent. An object that matches both runs
        // both blocks.
        if (awsUser instanceof AWSUser) {
            AWSUser user = (AWSUser) awsUser;
            // An empty incoming phone number never clears the stored one.
            if (!TextUtils.isEmpty(user.getPhoneNumber())) {
                setPhoneNumber(user.getPhoneNumber());
            }
            setSignature(user.getSignature());
            setLimitedUser(user.getIsLimitedUser());
        }
        if (awsUser instanceof LocalAWSUser) {
            LocalAWSUser user = (LocalAWSUser) awsUser;
            // Uses realmSet$ directly, so the no-change check in setLastReceived and setLastSent
            // is skipped and null dates are copied over.
            realmSet$lastReceived(user.getLastReceived());
            realmSet$lastSent(user.getLastSent());
        }
    }

    /**
     * Returns true only when the name parts were rewritten. The guard rejects empty input. It also
     * rejects input that contains "@", or any input for one of the fixed service IDs, unless the
     * string carries the " (orig:" marker.
     */
    public boolean setFullName(String fullName, long nameLastUpdated) {
        if (TextUtils.isEmpty(fullName) || (fullName.contains("@") || isHardcodedName()) && !fullName.contains(" (orig:")) {
            return false;
        }
        // A marked string is cut at the marker and applied without the version check. For example,
        // "Ann Lee (orig: x)" becomes "Ann Lee" even if the given version is older. An unmarked
        // string must have a version strictly above the stored one.
        if (!TextUtils.isEmpty(fullName) && fullName.contains(" (orig:")) {
            fullName = fullName.substring(0, fullName.indexOf(" (orig:"));
        } else if (getNameLastUpdated() >= nameLastUpdated) {
            return false;
        }
        Timber.d("setFullName() called with: name = [" + fullName + "] for contact " + RegexUtils.emailToHiddenForm(getEprivoID()) + " version: " + nameLastUpdated);
        String suffix = "";
        // Removes every "(Eprivo)" tag, collapses runs of spaces to one space, and trims. "Ann
        // (Eprivo) Lee" becomes "Ann Lee", so the split below never yields empty tokens.
        fullName = fullName.replaceAll("\\(Eprivo\\)", "").replaceAll("( +)", " ").trim();
        // Clears the stored parts if the current name carries the tag. This clearing holds even
        // when the cleaned input is empty and the method returns false without updating the
        // version.
        if (getFullName().contains("(Eprivo)")) {
            setFirstName("");
            setMiddleName("");
            setLastName("");
            setSuffix("");
        }

        if (!TextUtils.isEmpty(fullName)) {
            // The string is non-empty and trimmed, so split gives at least one token.
            String[] names = fullName.split(" ");
            if (names.length > 0) {
                // All parts are reset first, so any part the token count does not fill ends up
                // empty instead of keeping an old value.
                setFirstName("");
                setMiddleName("");
                setLastName("");
                setSuffix("");

                switch (names.length) {
                    case 1:
                        setFirstName(names[0].trim());
                        break;

                    case 2:
                        setFirstName(names[0].trim());
                        setLastName(names[1].trim());
                        break;

                    case 3:
                        setFirstName(names[0].trim());
                        setMiddleName(names[1].trim());
                        setLastName(names[2].trim());
                        break;

                    // With four or more tokens, the first three fill first, middle and last name,
                    // and the rest are joined by spaces into the suffix. "Mary Ann Lee Jr. III"
                    // gives the suffix "Jr. III".
                    default:
                        setFirstName(names[0].trim());
                        setMiddleName(names[1].trim());
                        setLastName(names[2].trim());
                        for (int i = 3; i < names.length; i++) {
                            suffix += " " + names[i];
                        }
                        setSuffix(suffix.trim());
                        break;
                }
                // The version is stored only on success, so later calls compare against the
                // version of the name that was applied.
                setNameLastUpdated(nameLastUpdated);
                return true;
            }
        }
        // Reached when stripping the tag leaves nothing, for example with input "(Eprivo)".
        return false;
    }

    /**
     * Matches the ID exactly against four fixed service addresses. setFullName refuses unmarked
     * names for these contacts.
     */
    private boolean isHardcodedName() {
        String email = getEprivoID();

        return "service@eprivo.com".equals(email) || "service-notification@eprivo.com".equals(email) || "support@eprivo.com".equals(email) ||
                "confidential_sender@privatized.eprivo.com".equals(email);
    }

    /**
     * Joins the non-empty parts in first, middle, last, suffix order with single spaces, skipping
     * null and empty parts. First "Ann", middle "", last "Lee" gives "Ann Lee". Text from "
     * (orig:" onward is dropped here too.
     */
    public String getFullName() {
        StringBuilder nameBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(getFirstName())) {
            nameBuilder.append(getFirstName());
        }

        if (!TextUtils.isEmpty(getMiddleName())) {
            if (nameBuilder.length() > 0) {
                nameBuilder.append(" ");
            }
            nameBuilder.append(getMiddleName());
        }

        if (!TextUtils.isEmpty(getLastName())) {
            if (nameBuilder.length() > 0) {
                nameBuilder.append(" ");
            }
            nameBuilder.append(getLastName());
        }

        if (!TextUtils.isEmpty(getSuffix())) {
            if (nameBuilder.length() > 0) {
                nameBuilder.append(" ");
            }
            nameBuilder.append(getSuffix());
        }

        String fullName = nameBuilder.toString();
        if (fullName.contains(" (orig:")) {
            fullName = fullName.substring(0, fullName.indexOf(" (orig:"));
        }
        return fullName;
    }

    /**
     * Falls back to the ID when all name parts are empty.
     */
    public String getNameOrEmail() {
        return !TextUtils.isEmpty(getFullName()) ? getFullName() : getEprivoID();
    }

    public String getNameAndEmail() {
        // The address is HTML-escaped as "&lt;...&gt;" with a non-breaking space, so the result is
        // meant for HTML rendering. With no name, only the ID is returned.
        return !TextUtils.isEmpty(getFullName()) ? getFullName() + "&nbsp;&lt;" + getEprivoID() + "&gt;" : getEprivoID();
    }

    /**
     * Counts how many of the given name parts are non-empty.
     *
     * @param lastName   name part.
     * @param firstName  name part.
     * @param middleName name part.
     * @param nameSuffix name part.
     * @return count of provided name parts.
     */
    public int countNameParts(String lastName, String firstName, String middleName, String nameSuffix) {
        // Counts only the arguments, not this entry's fields. The parameter order starts with
        // lastName.
        int count = 0;

        if (!TextUtils.isEmpty(firstName)) {
            count++;
        }

        if (!TextUtils.isEmpty(middleName)) {
            count++;
        }

        if (!TextUtils.isEmpty(lastName)) {
            count++;
        }

        if (!TextUtils.isEmpty(nameSuffix)) {
            count++;
        }

        return count;
    }

    /**
     * Builds a new LocalAWSUser from the persisted values. The separation flag is read from the
     * stored field, so any RecipientSendConfig override is not carried over.
     */
    public LocalAWSUser toAWSUser() {
        LocalAWSUser user = new LocalAWSUser();
        user.setEprivoID(getEprivoID());
        user.setPhoneNumber(realmGet$phoneNumber());
        user.setFirstName(realmGet$firstName());
        user.setLastName(realmGet$lastName());
        user.setSuffix(realmGet$suffix());
        user.setCarrierA(realmGet$carrierA());
        user.setCarrierB(realmGet$carrierB());
        user.setSignature(realmGet$signature());
        user.setUsePhysicalSeparation(realmGet$usePhysicalSeparation());
        user.setIsLimitedUser(realmGet$isLimitedUser());
        user.setLastReceived(realmGet$lastReceived());
        user.setLastSent(realmGet$lastSent());
        return user;
    }

    /**
     * Applies the static zero-and-space rule to this entry's number.
     */
    public boolean isPhoneNumberEmpty() {
        return isPhoneNumberEmpty(getPhoneNumber());
    }

    @Override
    public String toString() {
        // Prints only the tag and the masked ID.
        return TAG + ": " + RegexUtils.emailToHiddenForm(getEprivoID());
    }

    public String toDetailedString() {
        // Email-like fields are masked.
        return "EprivoContactEntry{" +
                "carrierA='" + RegexUtils.emailToHiddenForm(realmGet$carrierA()) + '\'' +
                ", carrierB='" + RegexUtils.emailToHiddenForm(realmGet$carrierB()) + '\'' +
                ", eprivoID='" + RegexUtils.emailToHiddenForm(realmGet$eprivoID()) + '\'' +
                ", firstName='" + realmGet$firstName() + '\'' +
                ", hasBeendeleted=" + realmGet$hasBeendeleted() +
                ", isActive=" + realmGet$isActive() +
                ", isLimitedUser=" + realmGet$isLimitedUser() +
                ", lastName='" + realmGet$lastName() + '\'' +
                ", lastReceived=" + realmGet$lastReceived() +
                ", lastSent=" + realmGet$lastSent() +
                ", middleName='" + realmGet$middleName() + '\'' +
                ", phoneNumber='" + realmGet$phoneNumber() + '\'' +
                ", isPhoneNumberAmbiguous=" + realmGet$isPhoneNumberAmbiguous() +
                ", signature='" + realmGet$signature() + '\'' +
                ", suffix='" + realmGet$suffix() + '\'' +
                ", usePhysicalSeparation=" + realmGet$usePhysicalSeparation() +
                ", receivedMessages=" + realmGet$receivedMessages() +
                ", sentMessagesTo=" + realmGet$sentMessagesTo() +
                ", sentMessagesCc=" + realmGet$sentMessagesCc() +
                ", sentMessagesBcc=" + realmGet$sentMessagesBcc() +
                ", groupName='" + realmGet$groupName() + '\'' +
                ", syncState=" + realmGet$syncState() +
                ", lastSyncedTime=" + realmGet$lastSyncedTime() +
                ", mAvatarURI='" + realmGet$mAvatarURI() + '\'' +
                '}';
    }

    /**
     * Sums the To, Cc and Bcc list sizes and skips null or empty lists. For example, To with 2
     * entries, Cc with 1 and a null Bcc gives 3. A message ID that appears in two lists is counted
     * twice.
     */
    public int getSentCount() {
        int count = 0;
        if (!CollectionUtils.isEmpty(getSentMessagesTo())) {
            count += getSentMessagesTo().size();
        }
        if (!CollectionUtils.isEmpty(getSentMessagesCc())) {
            count += getSentMessagesCc().size();
        }
        if (!CollectionUtils.isEmpty(getSentMessagesBcc())) {
            count += getSentMessagesBcc().size();
        }
        return count;
    }

    public String getCarrierA() {
        return realmGet$carrierA();
    }

    public void setCarrierA(String carrierA) {
        realmSet$carrierA(carrierA);
    }

    public String getCarrierB() {
        return realmGet$carrierB();
    }

    public void setCarrierB(String carrierB) {
        realmSet$carrierB(carrierB);
    }

    public String getEprivoID() {
        return realmGet$eprivoID();
    }

    public void setEprivoID(String eprivoID) {
        realmSet$eprivoID(eprivoID);
    }

    public String getFirstName() {
        return realmGet$firstName();
    }

    public void setFirstName(String firstName) {
        realmSet$firstName(firstName);
    }

    public boolean isLimitedUser() {
        return realmGet$isLimitedUser();
    }

    public void setLimitedUser(boolean limitedUser) {
        realmSet$isLimitedUser(limitedUser);
    }

    public String getLastName() {
        return realmGet$lastName();
    }

    public void setLastName(String lastName) {
        realmSet$lastName(lastName);
    }

    public String getPhoneNumber() {
        return realmGet$phoneNumber();
    }

    public void setPhoneNumber(String phoneNumber) {
        realmSet$phoneNumber(phoneNumber);
    }

    public String getSignature() {
        return realmGet$signature();
    }

    public void setSignature(String signature) {
        realmSet$signature(signature);
    }

    public String getSuffix() {
        return realmGet$suffix();
    }

    public void setSuffix(String suffix) {
        realmSet$suffix(suffix);
    }

    /**
     * A non-null RecipientSendConfig wins over the stored flag. The setter below writes only the
     * stored flag, so while a config is attached the setter does not change what this getter
     * returns.
     */
    public boolean isUsePhysicalSeparation() {
        return getSendConfig() != null ? getSendConfig().isUsePhysicalSeparation() : realmGet$usePhysicalSeparation();
    }

    public void setUsePhysicalSeparation(boolean usePhysicalSeparation) {
        realmSet$usePhysicalSeparation(usePhysicalSeparation);
    }

    public String getMiddleName() {
        return realmGet$middleName();
    }

    public void setMiddleName(String middleName) {
        realmSet$middleName(middleName);
    }

    /**
     * Same value as isPhoneNumberAmbiguous.
     */
    public boolean getPhoneNumberAmbiguous() {
        return realmGet$isPhoneNumberAmbiguous();
    }

    public void setPhoneNumberAmbiguous(boolean phoneNumberAmbiguous) {
        realmSet$isPhoneNumberAmbiguous(phoneNumberAmbiguous);
    }

    public String getGroupName() {
        return realmGet$groupName();
    }

    public void setGroupName(String groupName) {
        realmSet$groupName(groupName);
    }

    public Date getLastReceived() {
        return realmGet$lastReceived();
    }

    /**
     * Epoch milliseconds, or 0 when no date is stored.
     */
    public long getLastReceivedTS() {
        return realmGet$lastReceived() != null ? realmGet$lastReceived().getTime() : 0;
    }

    /**
     * Skips the write when the stored date equals the new one. A stored null always gets written,
     * and a null argument over a stored date clears it, because equals(null) is false.
     */
    public void setLastReceived(Date lastReceived) {
        if (realmGet$lastReceived() == null || !realmGet$lastReceived().equals(lastReceived)) {
            realmSet$lastReceived(lastReceived);
        }
    }

    public Date getLastSent() {
        return realmGet$lastSent();
    }

    public long getLastSentTS() {
        return realmGet$lastSent() != null ? realmGet$lastSent().getTime() : 0;
    }

    /**
     * Same no-change rule as setLastReceived, applied to the sent date.
     */
    public void setLastSent(Date lastSent) {
        if (realmGet$lastSent() == null || !realmGet$lastSent().equals(lastSent)) {
            realmSet$lastSent(lastSent);
        }
    }

    /**
     * Same value as isHasBeendeleted.
     */
    public boolean getHasBeendeleted() {
        return realmGet$hasBeendeleted();
    }

    public void setHasBeendeleted(boolean hasBeendeleted) {
        realmSet$hasBeendeleted(hasBeendeleted);
    }

    public boolean isActive() {
        return realmGet$isActive();
    }

    public void setActive(boolean active) {
        realmSet$isActive(active);
    }


    /**
     * The annotation is kept only in source, so the int field stores any value. These constants
     * are the values the code writes, with NOT_SYNCHED (0) as the starting state.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SyncState {
        int NOT_SYNCHED = 0;
        int SCHEDULED_TO_SYNC = 1;
        int SYNCED = 2;
        int SYNCED_NOT_FOUND = 3;
        int TO_BE_INVITED = 4;
    }

    public int getSyncState() {
        return realmGet$syncState();
    }

    /**
     * Logs every change before writing it.
     */
    public void setSyncState(int syncState) {
        Timber.d("setSyncState: " + syncState);
        realmSet$syncState(syncState);
    }

    public long getLastSyncedTime() {
        return realmGet$lastSyncedTime();
    }

    public void setLastSyncedTime(long lastSyncedTime) {
        realmSet$lastSyncedTime(lastSyncedTime);
    }

    public boolean isHasBeendeleted() {
        return realmGet$hasBeendeleted();
    }

    public boolean isPhoneNumberAmbiguous() {
        return realmGet$isPhoneNumberAmbiguous();
    }

    public RealmList<String> getReceivedMessages() {
        return realmGet$receivedMessages();
    }

    public RealmList<String> getSentMessagesTo() {
        return realmGet$sentMessagesTo();
    }

    public RealmList<String> getSentMessagesCc() {
        return realmGet$sentMessagesCc();
    }

    public RealmList<String> getSentMessagesBcc() {
        return realmGet$sentMessagesBcc();
    }

    public String getAvatarURI() {
        return realmGet$mAvatarURI();
    }

    public String getAvatarPath() {
        return realmGet$mAvatarPath();
    }

    public void setAvatarPath(String avatarPath) {
        realmSet$mAvatarPath(avatarPath);
    }

    public void setAvatarURI(String avatarURI) {
        realmSet$mAvatarURI(avatarURI);
    }

    /**
     * Backed by the contactSource field, which holds a Source constant.
     */
    public int getSource() {
        return realmGet$contactSource();
    }

    public void setSource(int source) {
        realmSet$contactSource(source);
    }

    public long getNameLastUpdated() {
        return realmGet$nameLastUpdated();
    }

    public void setNameLastUpdated(long nameLastUpdated) {
        realmSet$nameLastUpdated(nameLastUpdated);
    }

    /**
     * Held in memory only, with no Realm persistence. isUsePhysicalSeparation consults it first.
     */
    public RecipientSendConfig getSendConfig() {
        return mSendConfig;
    }

    public void setSendConfig(RecipientSendConfig sendConfig) {
        this.mSendConfig = sendConfig;
    }

    public boolean isAlias() {
        return realmGet$alias();
    }

    public void setAlias(boolean alias) {
        realmSet$alias(alias);
    }

    /**
     * Source-retention int constants for contactSource. A new entry uses UNKNOWN.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {
        int UNKNOWN = 0;
        int DEVICE_PHONE_CONTACT = 1;
        int EMAIL_RECIPIENT = 2;
        int EPRIVO_SERVICE = 3;
    }

    /**
     * Source-retention constants for approvalState. setApprovalState is annotated with this type,
     * and 0 (NOT_APPROVED) is the default.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContactState {
        int NOT_APPROVED = 0;
        int USER_APPROVED = 1;
    }

    public int getApprovalState() {
        return realmGet$approvalState();
    }

    public void setApprovalState(@ContactState int approvalState) {
        realmSet$approvalState(approvalState);
    }

    public RealmList<String> getTrustedDomains() {
        return realmGet$trustedDomains();
    }

    /**
     * Replaces only the list. The separate size field is left as it was.
     */
    public void setTrustedDomains(RealmList<String> trustedDomains) {
        realmSet$trustedDomains(trustedDomains);
    }

    public int getTrustedDomainsSize() {
        return realmGet$trustedDomainsSize();
    }

    public void setTrustedDomainsSize(int trustedDomainsSize) {
        realmSet$trustedDomainsSize(trustedDomainsSize);
    }

    public String getPCAvatarPath() {
        return realmGet$mPCAvatarPath();
    }

    public void setPCAvatarPath(String PCAvatarPath) {
        realmSet$mPCAvatarPath(PCAvatarPath);
    }

    public long getPCAvatarVersion() {
        return realmGet$mPCAvatarVersion();
    }

    public void setPCAvatarVersion(long PCAvatarVersion) {
        realmSet$mPCAvatarVersion(PCAvatarVersion);
    }

    /**
     * The realmGet$ bodies below read the plain fields directly. That is their behaviour on
     * unmanaged instances; a Realm proxy subclass overrides them.
     */
    @Override
    public boolean realmGet$alias() {
        return alias;
    }

    @Override
    public int realmGet$approvalState() {
        return approvalState;
    }

    @Override
    public String realmGet$carrierA() {
        return carrierA;
    }

    @Override
    public String realmGet$carrierB() {
        return carrierB;
    }

    @Override
    public int realmGet$contactSource() {
        return contactSource;
    }

    @Override
    public String realmGet$eprivoID() {
        return eprivoID;
    }

    @Override
    public String realmGet$firstName() {
        return firstName;
    }

    @Override
    public String realmGet$groupName() {
        return groupName;
    }

    @Override
    public boolean realmGet$hasBeendeleted() {
        return hasBeendeleted;
    }

    @Override
    public boolean realmGet$isActive() {
        return isActive;
    }

    @Override
    public boolean realmGet$isLimitedUser() {
        return isLimitedUser;
    }

    @Override
    public boolean realmGet$isPhoneNumberAmbiguous() {
        return isPhoneNumberAmbiguous;
    }

    @Override
    public String realmGet$lastName() {
        return lastName;
    }

    @Override
    public Date realmGet$lastReceived() {
        return lastReceived;
    }

    @Override
    public Date realmGet$lastSent() {
        return lastSent;
    }

    @Override
    public long realmGet$lastSyncedTime() {
        return lastSyncedTime;
    }

    @Override
    public String realmGet$mAvatarPath() {
        return mAvatarPath;
    }

    @Override
    public String realmGet$mAvatarURI() {
        return mAvatarURI;
    }

    @Override
    public String realmGet$mPCAvatarPath() {
        return mPCAvatarPath;
    }

    @Override
    public long realmGet$mPCAvatarVersion() {
        return mPCAvatarVersion;
    }

    @Override
    public String realmGet$middleName() {
        return middleName;
    }

    @Override
    public long realmGet$nameLastUpdated() {
        return nameLastUpdated;
    }

    @Override
    public String realmGet$phoneNumber() {
        return phoneNumber;
    }

    /**
     * The interface methods use the raw RealmList type. The public getters return it as
     * RealmList<String> through an unchecked conversion.
     */
    @Override
    public RealmList realmGet$receivedMessages() {
        return receivedMessages;
    }

    @Override
    public RealmList realmGet$sentMessagesBcc() {
        return sentMessagesBcc;
    }

    @Override
    public RealmList realmGet$sentMessagesCc() {
        return sentMessagesCc;
    }

    @Override
    public RealmList realmGet$sentMessagesTo() {
        return sentMessagesTo;
    }

    @Override
    public String realmGet$signature() {
        return signature;
    }

    @Override
    public String realmGet$suffix() {
        return suffix;
    }

    @Override
    public int realmGet$syncState() {
        return syncState;
    }

    @Override
    public RealmList realmGet$trustedDomains() {
        return trustedDomains;
    }

    @Override
    public int realmGet$trustedDomainsSize() {
        return trustedDomainsSize;
    }

    @Override
    public boolean realmGet$usePhysicalSeparation() {
        return usePhysicalSeparation;
    }

    /**
     * The realmSet$ bodies write the plain fields. The public setters route through them so that a
     * proxy subclass can intercept each write.
     */
    @Override
    public void realmSet$alias(boolean alias) {
        this.alias = alias;
    }

    @Override
    public void realmSet$approvalState(int approvalState) {
        this.approvalState = approvalState;
    }

    @Override
    public void realmSet$carrierA(String carrierA) {
        this.carrierA = carrierA;
    }

    @Override
    public void realmSet$carrierB(String carrierB) {
        this.carrierB = carrierB;
    }

    @Override
    public void realmSet$contactSource(int contactSource) {
        this.contactSource = contactSource;
    }

    @Override
    public void realmSet$eprivoID(String eprivoID) {
        this.eprivoID = eprivoID;
    }

    @Override
    public void realmSet$firstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public void realmSet$groupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public void realmSet$hasBeendeleted(boolean hasBeendeleted) {
        this.hasBeendeleted = hasBeendeleted;
    }

    @Override
    public void realmSet$isActive(boolean isActive) {
        this.isActive = isActive;
    }

    @Override
    public void realmSet$isLimitedUser(boolean isLimitedUser) {
        this.isLimitedUser = isLimitedUser;
    }

    @Override
    public void realmSet$isPhoneNumberAmbiguous(boolean isPhoneNumberAmbiguous) {
        this.isPhoneNumberAmbiguous = isPhoneNumberAmbiguous;
    }

    @Override
    public void realmSet$lastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public void realmSet$lastReceived(Date lastReceived) {
        this.lastReceived = lastReceived;
    }

    @Override
    public void realmSet$lastSent(Date lastSent) {
        this.lastSent = lastSent;
    }

    @Override
    public void realmSet$lastSyncedTime(long lastSyncedTime) {
        this.lastSyncedTime = lastSyncedTime;
    }

    @Override
    public void realmSet$mAvatarPath(String mAvatarPath) {
        this.mAvatarPath = mAvatarPath;
    }

    @Override
    public void realmSet$mAvatarURI(String mAvatarURI) {
        this.mAvatarURI = mAvatarURI;
    }

    @Override
    public void realmSet$mPCAvatarPath(String mPCAvatarPath) {
        this.mPCAvatarPath = mPCAvatarPath;
    }

    @Override
    public void realmSet$mPCAvatarVersion(long mPCAvatarVersion) {
        this.mPCAvatarVersion = mPCAvatarVersion;
    }

    @Override
    public void realmSet$middleName(String middleName) {
        this.middleName = middleName;
    }

    @Override
    public void realmSet$nameLastUpdated(long nameLastUpdated) {
        this.nameLastUpdated = nameLastUpdated;
    }

    @Override
    public void realmSet$phoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void realmSet$receivedMessages(RealmList receivedMessages) {
        this.receivedMessages = receivedMessages;
    }

    @Override
    public void realmSet$sentMessagesBcc(RealmList sentMessagesBcc) {
        this.sentMessagesBcc = sentMessagesBcc;
    }

    @Override
    public void realmSet$sentMessagesCc(RealmList sentMessagesCc) {
        this.sentMessagesCc = sentMessagesCc;
    }

    @Override
    public void realmSet$sentMessagesTo(RealmList sentMessagesTo) {
        this.sentMessagesTo = sentMessagesTo;
    }

    @Override
    public void realmSet$signature(String signature) {
        this.signature = signature;
    }

    @Override
    public void realmSet$suffix(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public void realmSet$syncState(int syncState) {
        this.syncState = syncState;
    }

    @Override
    public void realmSet$trustedDomains(RealmList trustedDomains) {
        this.trustedDomains = trustedDomains;
    }

    @Override
    public void realmSet$trustedDomainsSize(int trustedDomainsSize) {
        this.trustedDomainsSize = trustedDomainsSize;
    }

    @Override
    public void realmSet$usePhysicalSeparation(boolean usePhysicalSeparation) {
        this.usePhysicalSeparation = usePhysicalSeparation;
    }

    /**
     * Per-recipient send options held in memory and attached through setSendConfig. The object ID
     * is fixed at construction, and the separation flag is false until it is set.
     */
    public static class RecipientSendConfig {
        private String mObjectId;
        private boolean mUsePhysicalSeparation;

        public RecipientSendConfig(String objectId) {
            mObjectId = objectId;
        }

        public String getObjectId() {
            return mObjectId;
        }

        public boolean isUsePhysicalSeparation() {
            return mUsePhysicalSeparation;
        }

        /**
         * Once this config is attached, the value set here is what isUsePhysicalSeparation on the
         * entry reports.
         */
        public void setUsePhysicalSeparation(boolean usePhysicalSeparation) {
            this.mUsePhysicalSeparation = usePhysicalSeparation;
        }
    }
}
