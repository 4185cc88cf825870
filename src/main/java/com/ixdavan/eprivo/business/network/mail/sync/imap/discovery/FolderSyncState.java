/*
 * Holds the sync progress of one IMAP folder for one carrier: the last synced and last scanned
 * UIDs, UID validity, highest mod-sequence, message count, flags and three UID lists. newState
 * builds an instance and may seed a priority score, and getComparator uses that score to order
 * folders. update then folds each server IMAPFolderStatus into the state, while isResyncNeeded and
 * isDifferent compare a fresh status against the stored values without changing them. A UID
 * validity of -1 means none has been seen yet, so the first status only records it, and a later
 * change wipes the synced progress. The remaining methods copy the state or render it for logs and
 * HTML.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.discovery;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.carrier.MailConfig;
import com.ixdavan.eprivo.utils.FlagUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;
import com.libmailcore.IMAPFolderStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

/**
 * <li/> Class that holds the information about IMAP folder current state.
 * <li/> Folder sync state means uidNext, highModSeq and number of messages in folder.
 */
public class FolderSyncState {

    private String mCarrierId;
    private String mFolderName;
    /**
     * Each UID holds uidNext minus one from the last update of its kind, and stays 0 until such an
     * update arrives.
     */
    private long mLastSyncedMessageUid = 0;
    private long mLastScannedMessageUid = 0;
    private long mLastSyncTime;
    private long mHighestModSequenceValue;
    private long mNumberOfMessages;
    /**
     * -1 marks that no UID validity has been received yet; update and isResyncNeeded treat it as
     * unknown rather than as a change.
     */
    private long mUidValidity = -1;
    /**
     * Priority score that is read here only by getComparator; newState seeds it according to the
     * folder's role.
     */
    private int mNumberOfEprivoMessagesFound;
    private int mFlags;
    /**
     * If set to null, the header queue reads back as an immutable empty list, while the other two
     * getters replace null with a new list.
     */
    private List<Long> mHeaderFetchQueue;
    private List<Long> mRecentHeaderFetchQueue;
    private List<Long> mPrefetchedRecents;
    private long mLastModifiedTime;
    private boolean mAutoSync;

    /**
     * Starting score for the inbox and the master folder, so they rank above folders with fewer
     * finds but below the spam folder.
     */
    private static final int EPRIVO_FOLDER_HEAD_START = 10;


    /**
     * Orders folders by number of Eprivo messages found, highest first
     */
    static Comparator<FolderSyncState> getComparator() {

        // The arguments are swapped to sort in descending order, and Integer.compare avoids the
        // overflow that subtracting -1 from Integer.MAX_VALUE would cause. Example: spam
        // (MAX_VALUE), inbox (10), another folder (0) and sent (-1) sort in that order.
        return (value1, value2) -> Integer.compare(value2.getNumberOfEprivoMessagesFound(), value1.getNumberOfEprivoMessagesFound());

    }

    /**
     * FolderSyncState factory
     *
     * @param carrier    - owner of folder
     * @param folderName - folder name
     * @return - new FolderSyncState
     */
    public static FolderSyncState newState(Carrier carrier, String folderName) {

        FolderSyncState folderSyncState = new FolderSyncState(folderName);
        MailConfig mailConfig = carrier.getMailConfig();

        // Role checks run in order, so spam wins over inbox. The master-folder test uses contains,
        // so any folder whose name includes that name gets the head start. A thrown exception,
        // such as a null master-folder name reaching contains, is printed and leaves the score at
        // 0.
        try {
            if (!TextUtils.isEmpty(folderName)) {
                if (folderName.equals(mailConfig.getSpamFolder())) {
                    folderSyncState.setNumberOfEprivoMessagesFound(Integer.MAX_VALUE);
                } else if (folderName.equals(mailConfig.getInboxFolder())
                        || folderName.contains(mailConfig.getEprivoMasterFolder())) {
                    // Give it some head start
                    folderSyncState.setNumberOfEprivoMessagesFound(EPRIVO_FOLDER_HEAD_START);
                } else if (folderName.equals(mailConfig.getSentFolder())) {
                    folderSyncState.setNumberOfEprivoMessagesFound(-1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set after the try, so the carrier id, taken from the carrier's user name, is filled even
        // when the role checks failed.
        folderSyncState.setCarrierId(carrier.getUserName());
        return folderSyncState;

    }

    /**
     * FolderSyncState factory
     *
     * @param carrierId  - owner of folder
     * @param folderName - folder name
     * @return - new FolderSyncState
     */
    public static FolderSyncState newState(String carrierId, String folderName) {

        // Leaves the priority score at 0 because no mail config is available to classify the
        // folder.
        FolderSyncState folderSyncState = new FolderSyncState(folderName);
        folderSyncState.setCarrierId(carrierId);
        return folderSyncState;

    }

    /**
     * Starts all three UID lists empty, while the other fields keep their declared defaults,
     * including UID validity -1.
     */
    private FolderSyncState(String folderName) {

        mFolderName = folderName;
        mHeaderFetchQueue = new ArrayList<>();
        mRecentHeaderFetchQueue = new ArrayList<>();
        mPrefetchedRecents = new ArrayList<>();

    }

    public boolean isVirtual() {

        // Virtual status is decided from the carrier id alone, so setCarrierId changes how
        // toString and logComparedToNewStatus render.
        return EprivoMessageUtils.isVirtualAddress(getCarrierId());

    }

    /**
     * Copies the sync state into a new object
     *
     * @return copy of object
     */
    @Override
    public FolderSyncState clone() {

        // Built through the private constructor and the setters; the elapsed milliseconds and the
        // thread name are logged at warning level.
        long start = System.currentTimeMillis();
        FolderSyncState clone = new FolderSyncState(getFolderName());
        clone.setCarrierId(getCarrierId());
        clone.setLastSyncedMessageUid(getLastSyncedMessageUid());
        clone.setLastScannedMessageUid(getLastScannedMessageUid());
        clone.setNumberOfMessages(getNumberOfMessages());
        clone.setUidValidity(getUidValidity());
        clone.setHighestModSequenceValue(getHighestModSequenceValue());
        clone.setLastSyncTime(getLastSyncTime());
        clone.setAutoSync(isAutoSync());
        clone.setFlags(getFlags());
        clone.setHeaderFetchQueue(CollectionUtils.newArrayList(getHeaderFetchQueue()));
        clone.setRecentHeaderFetchQueue(CollectionUtils.newArrayList(getRecentHeaderFetchQueue()));
        clone.setPrefetchedRecents(CollectionUtils.newArrayList(getPrefetchedRecents()));
        Timber.w("FoldersyncState clone took: " + (System.currentTimeMillis() - start) + " ms on thread " + Thread.currentThread().getName());
        return clone;

    }

    /**
     * Updates local folder status from new data from Server
     *
     * @param folderStatus -  new data from Server
     */
    public void update(IMAPFolderStatus folderStatus, boolean scannedUpdate) {

        Timber.d("update() called with: folderStatus = [" + folderStatus + "], scannedUpdate = [" + scannedUpdate + "]");
        if (folderStatus != null) {
            // A scanned update moves only the scanned UID, and a normal update moves only the
            // synced UID. Both store uidNext minus one, so uidNext 501 gives 500.
            if (scannedUpdate) {
                setLastScannedMessageUid(folderStatus.uidNext() - 1);
            } else {
                setLastSyncedMessageUid(folderStatus.uidNext() - 1);
            }
            // Mod-sequence and message count are overwritten on both kinds of update.
            setHighestModSequenceValue(folderStatus.highestModSeqValue());
            setNumberOfMessages(folderStatus.messageCount());

            // Reset the folder status if uidValidity is changed
            if (getUidValidity() != folderStatus.uidValidity()) {
                // When no validity was known (-1), the server value is simply adopted. Otherwise
                // resetFolderStatus runs after the writes above, so the synced UID, mod-sequence
                // and message count end at 0 while a scanned UID written above is kept.
                if (getUidValidity() != -1) {
                    Timber.e("Carrier " + RegexUtils.emailToHiddenForm(mCarrierId) + ": Uid validity is changed for the folder " + mFolderName + " from " + getUidValidity() + " to " + folderStatus.uidValidity());
                    resetFolderStatus();
                }
                setUidValidity(folderStatus.uidValidity());
            }
        }
    }

    /**
     * <li/> Checks if resync is required for this folder.
     * <li/> It is required when uidValidity is changed.
     *
     * @param folderStatus IMAPFolderStatus to check against
     * @return true if resync is required
     */
    public boolean isResyncNeeded(IMAPFolderStatus folderStatus) {

        // Example: a stored 7 and a server 8 give true, while a stored -1 gives false whatever the
        // server sends. folderStatus must not be null.
        return getUidValidity() != -1 && (getUidValidity() != folderStatus.uidValidity());

    }

    /**
     * @param folderStatus - struct that holds folder status information
     * @return - true is this folder status is different from passed one
     */
    public boolean isDifferent(IMAPFolderStatus folderStatus) {

        // Example: a last synced UID of 500 with a server uidNext of 501 is not different, but a
        // uidNext of 503 is. Only the synced UID and the validity are checked.
        return isResyncNeeded(folderStatus) || (folderStatus.uidNext() - 1) != getLastSyncedMessageUid();

    }

    /**
     * <li/> Nuke folder status, happens when folder needs resync because uidValidity is changed.
     */
    public void resetFolderStatus() {

        // UID validity, the scanned UID, flags and the UID lists are left untouched; update sets
        // the new validity right after calling this.
        Timber.d("resetFolderStatus() called");
        setLastSyncedMessageUid(0);
        setHighestModSequenceValue(0);
        setNumberOfMessages(0);

    }

    /**
     * Prints only raw data to string, no unreable UIDS arrays etc
     */
    @Override
    public String toString() {

        // Virtual carriers print only the auto-sync marker and the folder name. Others also show
        // both UIDs, a relative sync time or "never synced", flag names and the header queue size.
        // A leading "* " marks auto-sync.
        if (!isVirtual()) {
            String lastSynced = getLastSyncTime() != 0 ? (" synced: " + DateUtils.getRelativeTimeSpanString(getLastSyncTime(), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS).toString()) : "never synced";
            String flags = flagsToString();
            return (isAutoSync() ? "* " : "  ") + mFolderName + " last uid: " + getLastSyncedMessageUid() + "  last scanned uid: " + getLastScannedMessageUid() + " " + lastSynced + "Flags: " + " [" + flags + "]" + "Queue size: " + (" [" + (CollectionUtils.isEmpty(getHeaderFetchQueue()) ? "-" : getHeaderFetchQueue().size()) + "]");
        } else {
            return (isAutoSync() ? "* " : "  ") + mFolderName + "]";
        }

    }

    private String flagsToString() {

        // Labels follow the map's key iteration order. Each key is tested as an int bit against
        // mFlags, and matching labels are joined with ", ", giving an empty string when none
        // match.
        Map<Long, String> flagsMap = MailCoreUtils.getFolderFlagMap();
        String flags = "";
        for (Long key : flagsMap.keySet()) {
            if (FlagUtils.isFlagSet(getFlags(), key.intValue())) {
                if (!TextUtils.isEmpty(flags)) {
                    flags += ", ";
                }
                flags += flagsMap.get(key);
            }
        }
        return flags;

    }

    public String toHtmlString(String indent) {

        // Unlike toString, this shows the UID validity, substitutes "{empty}" for an empty name
        // and does not branch on virtual carriers. indent is prefixed to each following line
        // before the non-breaking spaces.
        String lastSynced = getLastSyncTime() != 0 ? (" \u21BA " + DateUtils.getRelativeTimeSpanString(getLastSyncTime(), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS).toString()) : "never synced";
        return (isAutoSync() ? "* " : "  ") + (!TextUtils.isEmpty(mFolderName) ? mFolderName : "{empty}") + " " + lastSynced + "<br>" + indent + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;last uid: " + getLastSyncedMessageUid() + "<br>" + indent + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;last scanned uid: " + getLastScannedMessageUid() + "<br>" + indent + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;uidValidity: " + getUidValidity() + "<br>" + indent + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;queue: " + (CollectionUtils.isEmpty(getHeaderFetchQueue()) ? "-" : getHeaderFetchQueue().size());

    }

    /**
     * <li/> Compares object to another. If object is FolderSyncState will compare
     * only lastMessageUid and highModSeqValue
     *
     * @param obj object to compare to
     * @return true if this object equals passed
     */
    @Override
    public boolean equals(Object obj) {

        if (obj instanceof FolderSyncState) {
            FolderSyncState value = ((FolderSyncState) obj);
            // Only the synced UID and the mod-sequence take part, so states of different folders
            // or carriers can be equal. Other object types fall back to identity.
            return value.getLastSyncedMessageUid() == getLastSyncedMessageUid()// uidNext is sequential and compare correctly
                    && value.getHighestModSequenceValue() == getHighestModSequenceValue();

        }
        return super.equals(obj);

    }

    public String getCarrierId() {

        return mCarrierId;

    }

    public void setCarrierId(String carrierId) {

        this.mCarrierId = carrierId;

    }

    public String getFolderName() {

        return mFolderName;

    }

    public void setFolderName(String folderName) {

        this.mFolderName = folderName;

    }

    public long getLastSyncedMessageUid() {

        return mLastSyncedMessageUid;

    }

    public void setLastSyncedMessageUid(long lastSyncedMessageUid) {

        this.mLastSyncedMessageUid = lastSyncedMessageUid;

    }

    public long getNumberOfMessages() {

        return mNumberOfMessages;

    }

    public void setNumberOfMessages(long numberOfMessages) {

        this.mNumberOfMessages = numberOfMessages;

    }

    public long getLastSyncTime() {

        return mLastSyncTime;

    }

    public void setLastSyncTime(long lastSyncTime) {

        this.mLastSyncTime = lastSyncTime;

    }

    public long getUidValidity() {

        return mUidValidity;

    }

    public void setUidValidity(long uidValidity) {

        this.mUidValidity = uidValidity;

    }

    public long getHighestModSequenceValue() {

        return mHighestModSequenceValue;

    }

    public void setHighestModSequenceValue(long highestModSequenceValue) {

        this.mHighestModSequenceValue = highestModSequenceValue;

    }

    public int getNumberOfEprivoMessagesFound() {

        return mNumberOfEprivoMessagesFound;

    }

    public void setNumberOfEprivoMessagesFound(int numberOfEprivoMessagesFound) {

        this.mNumberOfEprivoMessagesFound = numberOfEprivoMessagesFound;

    }

    public int getFlags() {

        return mFlags;

    }

    public void setFlags(int flags) {

        this.mFlags = flags;

    }

    public List<Long> getHeaderFetchQueue() {

        // The empty list is immutable, so after setHeaderFetchQueue(null) callers must not add to
        // the result.
        return mHeaderFetchQueue == null ? Collections.emptyList() : mHeaderFetchQueue;

    }

    public void setHeaderFetchQueue(List<Long> headerFetchQueue) {

        this.mHeaderFetchQueue = headerFetchQueue;

    }

    public List<Long> getRecentHeaderFetchQueue() {

        // Replaces null with a new list and stores it, so the returned list is the stored one and
        // is never null.
        if (mRecentHeaderFetchQueue == null) {
            mRecentHeaderFetchQueue = new ArrayList<>();
        }
        return mRecentHeaderFetchQueue;

    }

    public void setRecentHeaderFetchQueue(List<Long> recentHeaderFetchQueue) {

        this.mRecentHeaderFetchQueue = recentHeaderFetchQueue;

    }

    public List<Long> getPrefetchedRecents() {

        // Uses the same lazy creation as the recent header queue.
        if (mPrefetchedRecents == null) {
            mPrefetchedRecents = new ArrayList<>();
        }
        return mPrefetchedRecents;

    }

    public void setPrefetchedRecents(List<Long> prefetchedRecents) {

        this.mPrefetchedRecents = prefetchedRecents;

    }

    public long getLastModifiedTime() {

        return mLastModifiedTime;

    }

    public void setLastModifiedTime(long lastModifiedTime) {

        mLastModifiedTime = lastModifiedTime;

    }

    public boolean isAutoSync() {

        return mAutoSync;

    }

    public void setAutoSync(boolean mAutoSync) {

        this.mAutoSync = mAutoSync;

    }

    public long getLastScannedMessageUid() {

        return mLastScannedMessageUid;

    }

    public void setLastScannedMessageUid(long lastScannedMessageUid) {

        this.mLastScannedMessageUid = lastScannedMessageUid;

    }

    public void logComparedToNewStatus(IMAPFolderStatus folderStatus) {

        // Logs local values beside the server's values in a fixed-width table. The local "Uid
        // next" is the last synced UID plus one, so 500 shows as 501 to line up with the server's
        // uidNext. Recent and unseen counts are not stored locally and show "-". Virtual carriers
        // get a shorter block with no folder or counts.
        if (!isVirtual()) {
            Timber.d("|----------------------------------------------|");
            Timber.d("| Folder status update");
            Timber.d(String.format("|     Carrier %1$s                             ", RegexUtils.emailToHiddenForm(getCarrierId())));
            Timber.d(String.format("|     Folder  %1$s                             ", getFolderName()));
            Timber.d(String.format("|     Last S  %1$s                             ", DateFormatterUtils.format(getLastSyncTime(), DateFormatterUtils.DateFormatter.YYYY_MM_DD_HH_MM_SS)));
            Timber.d(String.format("|     Last M  %1$s                             ", DateFormatterUtils.format(getLastModifiedTime(), DateFormatterUtils.DateFormatter.YYYY_MM_DD_HH_MM_SS)));
            Timber.d(String.format("|     Auto S  %1$s                             ", isAutoSync()));
            Timber.d(String.format("|     FlagsS  %1$s                             ", flagsToString()));
            Timber.d("|                  Local          New status   |");
            Timber.d("|----------------------------------------------|");
            Timber.d(String.format("| Uid validity   | %1$12s | %2$12s |", getUidValidity(), folderStatus.uidValidity()));
            Timber.d(String.format("| Uid next       | %1$12s | %2$12s |", getLastSyncedMessageUid() + 1, folderStatus.uidNext()));
            Timber.d(String.format("| Mod Sq         | %1$12s | %2$12s |", getHighestModSequenceValue(), folderStatus.highestModSeqValue()));
            Timber.d(String.format("| Message count  | %1$12s | %2$12s |", getNumberOfMessages(), folderStatus.messageCount()));
            Timber.d(String.format("| Recent count   | %1$12s | %2$12s |", "-", folderStatus.recentCount()));
            Timber.d(String.format("| Unseen count   | %1$12s | %2$12s |", "-", folderStatus.unseenCount()));
            Timber.d("|----------------------------------------------|");
        } else {
            Timber.d("|----------------------------------------------|");
            Timber.d("| Folder status update for virtual address");
            Timber.d(String.format("|     Carrier %1$s                             ", RegexUtils.emailToHiddenForm(getCarrierId())));
            Timber.d(String.format("|     Last S  %1$s                             ", DateFormatterUtils.format(getLastSyncTime(), DateFormatterUtils.DateFormatter.YYYY_MM_DD_HH_MM_SS)));
            Timber.d(String.format("|     Last M  %1$s                             ", DateFormatterUtils.format(getLastModifiedTime(), DateFormatterUtils.DateFormatter.YYYY_MM_DD_HH_MM_SS)));
            Timber.d(String.format("|     Auto S  %1$s                             ", isAutoSync()));
            Timber.d("|----------------------------------------------|");
        }
    }
}
