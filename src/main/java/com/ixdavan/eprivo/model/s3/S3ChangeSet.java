/*
 * Keeps a list of change items and round-trips the whole set through Gson with short JSON keys.
 * Each item is stamped with a millisecond time and carries per-message and per-folder updates
 * keyed by string. merge first strips, from the items already held, every message key the new item
 * also changes, then drops any item left empty, then appends the new item. prepare discards items
 * older than 32 days and sorts the rest oldest first. merge, prepare and toString reach the list
 * through getChangeSet, so a list nulled by JSON or setChangeSet is replaced before use.
 */
package com.ixdavan.eprivo.model.s3;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class S3ChangeSet {

    /**
     * Held and serialized as given; no method here updates it, and toString formats it as a
     * date-time.
     */
    @SerializedName("lms")
    private long mLastChangeModSeq;

    @SerializedName("s")
    private List<S3ChangeSetItem> mChangeSet = new ArrayList<>();

    public static S3ChangeSet fromJSON(String pJson) {
        try {
            return EprivoUtils.getGson().fromJson(pJson, S3ChangeSet.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        return "S3ChangeSet{" +
                DateFormatterUtils.format(mLastChangeModSeq, DateFormatterUtils.DateFormatter.YYYY_MM_DD_HH_MM_SS) +
                "mChangeSet=" + getChangeSet().size() +
                '}';
    }

    public String toJSON() {
        return EprivoUtils.getGson().toJson(this);
    }

    /**
     * A null item is ignored. Example: with held items A {x, y} and B {y}, merging C {y, z} leaves
     * A {x}, removes B if it has no folder changes, and appends C, so C alone holds y. Folder
     * changes are not deduplicated this way.
     */
    public void merge(S3ChangeSetItem pS3ChangeSetItem) {

        if (pS3ChangeSetItem != null) {
            cleanupChangeSet(pS3ChangeSetItem);
            List<S3ChangeSetItem> changeSet = getChangeSet();
            changeSet.add(pS3ChangeSetItem);
        }
    }

    private void cleanupChangeSet(S3ChangeSetItem pS3ChangeSetItem) {
        List<S3ChangeSetItem> changeSet = getChangeSet();
        for (S3ChangeSetItem changeSetItem : changeSet) {
            Map<String, S3MessageUpdate> changes = changeSetItem.getChanges();
            if (changes != null) {
                // Keys are gathered first and removed after the loop, because removing from the
                // map while iterating its keySet would fail with ConcurrentModificationException.
                List<String> toRemove = new ArrayList<>();
                Set<String> keys = changes.keySet();
                for (String key : keys) {
                    // Empty or null keys are skipped, so such entries stay in older items even
                    // when the new item has the same key.
                    if (!TextUtils.isEmpty(key)) {
                        if (pS3ChangeSetItem.getChanges() != null && pS3ChangeSetItem.getChanges().containsKey(key)) {
                            toRemove.add(key);
                        }
                    }
                }

                for (String s : toRemove) {
                    changes.remove(s);
                }
            }
        }

        // Runs after key stripping, so items emptied by this merge, and any that were already
        // empty, are selected for removal.
        CollectionUtils.remove(changeSet, item -> CollectionUtils.isEmpty(item.getChanges())
                && CollectionUtils.isEmpty(item.getFolderChanges()));
    }

    public void prepare() {
        // The cutoff is TimeUnit.DAYS.toMillis(32) = 2,764,800,000 ms and the test is strict, so
        // an item exactly that old is kept and one a millisecond older is removed.
        CollectionUtils.remove(getChangeSet(), item -> System.currentTimeMillis() - item.getModSeq() > TimeUnit.DAYS.toMillis(32));
        // Ascending by modSeq, oldest first; null entries go after all non-null ones.
        Collections.sort(getChangeSet(), (o1, o2) -> {
            if (o1 == null && o2 == null) {
                return 0;
            }

            if (o1 != null && o2 != null)
                return Long.compare(o1.getModSeq(), o2.getModSeq());

            if (o1 == null) {
                return 1;
            }

            // o2 == null
            return -1;
        });
    }

    /**
     * The Boolean fields are objects, so a key absent from the JSON reads back as null rather than
     * false.
     */
    public static class S3FolderUpdate {

        @SerializedName("p")
        String mPath;
        @SerializedName("r")
        Boolean mMarkedAllRead;
        @SerializedName("d")
        Boolean mDeletedAllMessages;

        public String getPath() {
            return mPath;
        }

        public Boolean getMarkedAllRead() {
            return mMarkedAllRead;
        }

        public Boolean getDeletedAllMessages() {
            return mDeletedAllMessages;
        }

        public void setPath(String pPath) {
            mPath = pPath;
        }

        public void setMarkedAllRead(Boolean pMarkedAllRead) {
            mMarkedAllRead = pMarkedAllRead;
        }

        public void setDeletedAllMessages(Boolean pDeletedAllMessages) {
            mDeletedAllMessages = pDeletedAllMessages;
        }
    }

    public static class S3MessageUpdate {

        @SerializedName("m")
        String mFolder;
        @SerializedName("f")
        int mFlags;

        public int getFlags() {
            return mFlags;
        }

        public String getFolder() {
            return mFolder;
        }

        public void setFolder(String pFolder) {
            mFolder = pFolder;
        }

        public void setFlags(int pFlags) {
            mFlags = pFlags;
        }

        @Override
        public String toString() {
            return "S3MessageUpdate{" +
                    " mFolder='" + mFolder + '\'' +
                    ", mFlags=" + MailCoreUtils.flagToString(mFlags) +
                    '}';
        }
    }

    public static class S3ChangeSetItem {

        @SerializedName("m")
        long mModSeq;
        @SerializedName("c")
        Map<String, S3MessageUpdate> mChanges;
        @SerializedName("f")
        Map<String, S3FolderUpdate> mFolderChanges;

        public long getModSeq() {
            return mModSeq;
        }

        public Map<String, S3MessageUpdate> getChanges() {
            return mChanges;
        }

        public Map<String, S3FolderUpdate> getFolderChanges() {
            return mFolderChanges;
        }

        public void setModSeq(long pModSeq) {
            mModSeq = pModSeq;
        }

        public void setChanges(Map<String, S3MessageUpdate> pChanges) {
            mChanges = pChanges;
        }

        public void setFolderChanges(Map<String, S3FolderUpdate> pFolderChanges) {
            mFolderChanges = pFolderChanges;
        }

        @Override
        public String toString() {
            String out = "";
            if (!CollectionUtils.isEmpty(getChanges())) {
                out += "M ";
            }

            if (!CollectionUtils.isEmpty(getFolderChanges())) {
                out += "F ";
            }

            return String.format("S3ChangeSetItem{%s (%s) }", DateFormatterUtils.format(mModSeq, DateFormatterUtils.DateFormatter.YYYY_MM_DD_HH_MM_SS), out);
        }

        /**
         * putAll lets each listed item overwrite same-key entries already here and those from
         * earlier list entries. Maps are created only when there is something to add. The mod seq
         * is set to the current time even when the list is null or empty.
         */
        public void merge(List<S3ChangeSetItem> pChangeSetItems) {
            if (!CollectionUtils.isEmpty(pChangeSetItems)) {
                for (S3ChangeSetItem changeSetItem : pChangeSetItems) {
                    if (!CollectionUtils.isEmpty(changeSetItem.getChanges())) {
                        if (getChanges() == null) {
                            setChanges(new HashMap<>());
                        }
                        getChanges().putAll(changeSetItem.getChanges());
                    }

                    if (!CollectionUtils.isEmpty(changeSetItem.getFolderChanges())) {
                        if (getFolderChanges() == null) {
                            setFolderChanges(new HashMap<>());
                        }
                        getFolderChanges().putAll(changeSetItem.getFolderChanges());
                    }
                }
            }

            setModSeq(System.currentTimeMillis());
        }
    }

    public List<S3ChangeSetItem> getChangeSet() {
        // Attaches a fresh list to the field when it is null, so anything added to it is kept.
        if (mChangeSet == null) {
            mChangeSet = new ArrayList<>();
        }
        return mChangeSet;
    }

    public void setChangeSet(List<S3ChangeSetItem> pChangeSet) {
        mChangeSet = pChangeSet;
    }

    public long getLastChangeModSeq() {
        return mLastChangeModSeq;
    }

    public void setLastChangeModSeq(long pLastChangeModSeq) {
        mLastChangeModSeq = pLastChangeModSeq;
    }
}
