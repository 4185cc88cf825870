/*
 * Describes which messages a mailbox list should show: privacy, type, flag and read choices, a
 * search string, circle, subtopic and archive settings, lists of senders and ids, and a maximum
 * count. Filters are built through the static factories or fromJSON and stored with toJson. The
 * with() methods derive variants by changing a clone and leaving the original alone. The
 * constructor calls reset(), which restores the enum and list defaults and then has reload() pull
 * the message limit from the app preferences, so every new filter starts with that preference
 * value.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageFilter {
    private Privacy mPrivacy;
    private Type mType;
    private Flag mFlag;
    private Read mRead;
    private String mSearchConstrains;
    /**
     * Starts true and is left alone by reset(); clone() and the with() methods build new objects,
     * so a copy is always active whatever the source held.
     */
    private boolean mIsActive = true;        // is created filter in use?
    private boolean mAutoClearConstrains = true;
    private String mActivityCircleId;
    private String mPrivacySpehereId;
    private boolean mIsArchived;
    private String mSubtopic;
    private List<String> mSenders;        // senders of messages to show
    private List<String> mObjectIds;
    private List<String> mResourceIds;
    /**
     * This zero is immediately replaced, since the constructor's reset() calls reload(), which
     * reads the limit from preferences.
     */
    private int mLimitMessages = 0;

    public static MessageFilter newInstance() {
        return new MessageFilter();
    }

    public static MessageFilter newInstance(Privacy privacy) {
        MessageFilter messageFilter = new MessageFilter();
        messageFilter.setPrivacy(privacy);

        return messageFilter;
    }

    public static MessageFilter newInstance(Type type) {
        MessageFilter messageFilter = new MessageFilter();
        messageFilter.setType(type);

        return messageFilter;
    }

    public static MessageFilter newInstance(Flag flag) {
        MessageFilter messageFilter = new MessageFilter();
        messageFilter.setFlag(flag);

        return messageFilter;
    }

    public static MessageFilter newInstance(Read read) {
        MessageFilter messageFilter = new MessageFilter();
        messageFilter.setRead(read);
        return messageFilter;
    }

    public static MessageFilter newInstance(Privacy privacy, Read read) {
        MessageFilter messageFilter = new MessageFilter();
        messageFilter.setRead(read);
        messageFilter.setPrivacy(privacy);

        return messageFilter;
    }

    public static MessageFilter newInstance(Flag flag, Read read) {
        MessageFilter messageFilter = new MessageFilter();
        messageFilter.setRead(read);
        messageFilter.setFlag(flag);

        return messageFilter;
    }

    public static MessageFilter newInstance(String searchConstrains) {
        MessageFilter messageFilter = new MessageFilter();
        messageFilter.setSearchConstrains(searchConstrains);

        return messageFilter;
    }

    /**
     * The given maximum overrides the preference value that the constructor has just loaded.
     */
    public static MessageFilter newInstance(int maxNrMessages) {
        MessageFilter messageFilter = new MessageFilter();
        messageFilter.setLimitMessages(maxNrMessages);

        return messageFilter;
    }

    /**
     * Null or empty JSON yields a default filter. Gson builds the object through the no-argument
     * constructor, so reset() and the preference limit apply first and only the fields present in
     * the JSON overwrite them.
     */
    public static MessageFilter fromJSON(String json) {
        if (!TextUtils.isEmpty(json)) {
            return EprivoUtils.getGson().fromJson(json, MessageFilter.class);
        }
        return new MessageFilter();
    }

    public MessageFilter() {
        reset();
    }

    public String toJson() {
        return EprivoUtils.getGson().toJson(this);
    }

    /**
     * Privacy, archive state, circle ids and the message limit are not checked. The search string
     * counts as default when null or empty, but mSubtopic must be exactly null, so a subtopic of
     * "" makes the filter non-default.
     */
    public boolean isDefault() {
        return mType == Type.ALL && mFlag == Flag.ALL && mRead == Read.ALL && TextUtils.isEmpty(mSearchConstrains)
                && mSubtopic == null && CollectionUtils.isEmpty(mSenders)
                && CollectionUtils.isEmpty(mObjectIds) && CollectionUtils.isEmpty(mResourceIds);
    }

    public boolean isFlagAndReadDefault() {
        return (mFlag == Flag.ALL) && (mRead == Read.ALL);
    }

    /**
     * Only the enums, search string, lists and subtopic are restored; the active flag, auto-clear
     * flag, circle ids and archive state keep their values. Each list is replaced with a new
     * ArrayList, so lists handed out earlier by getSenders and the like no longer belong to this
     * filter.
     */
    public void reset() {
        mPrivacy = Privacy.ALL;
        mType = Type.ALL;
        mFlag = Flag.ALL;
        mRead = Read.ALL;
        mSearchConstrains = "";
        mSenders = new ArrayList<>();
        mObjectIds = new ArrayList<>();
        mResourceIds = new ArrayList<>();
        mSubtopic = null;

        reload();
    }

    /**
     * Reads the limit from the EprivoPreferences singleton each time, so calling it after a
     * preference change refreshes an existing filter.
     */
    public void reload() {
        mLimitMessages = EprivoPreferences.getInstance().getAppSetting().getLimitNrShownMessages();
    }

    /**
     * Compares only privacy, type, flag, read, archive state and search string; senders, ids,
     * subtopic, circles and limit are ignored. This filter's search string is dereferenced, so it
     * must not be null here.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MessageFilter)) return false;

        return (mPrivacy == ((MessageFilter) obj).getPrivacy()) &&
                mType == ((MessageFilter) obj).getType() &&
                mFlag == ((MessageFilter) obj).getFlag() &&
                mRead == ((MessageFilter) obj).getRead() &&
                mIsArchived == ((MessageFilter) obj).isArchived() &&
                mSearchConstrains.equals(((MessageFilter) obj).getSearchConstrains());
    }

    /**
     * Copies the enums, search string, circle ids, subtopic and archive state. Senders, object ids
     * and resource ids come back as new empty lists, the limit is re-read from preferences and
     * both boolean flags return to true, because the clone starts from the constructor's defaults.
     */
    @Override
    public MessageFilter clone() {
        MessageFilter clone = new MessageFilter();
        clone.setPrivacy(getPrivacy());
        clone.setType(getType());
        clone.setFlag(getFlag());
        clone.setRead(getRead());
        clone.setSearchConstrains(getSearchConstrains());
        clone.setActivityCircleId(getActivityCircleId());
        clone.setSubtopic(getSubtopic());
        clone.setPrivacyCircleId(getPrivacySpehereId());
        clone.setArchived(isArchived());
        return clone;
    }

    /**
     * Returns a changed clone and leaves the source as it was, but the result inherits clone()'s
     * reset of lists, limit and flags.
     */
    public MessageFilter with(Privacy privacy) {
        MessageFilter copy = clone();
        copy.setPrivacy(privacy);

        return copy;
    }

    public MessageFilter with(Type type) {
        MessageFilter copy = clone();
        copy.setType(type);

        return copy;
    }

    public MessageFilter with(Flag flag) {
        MessageFilter copy = clone();
        copy.setFlag(flag);

        return copy;
    }

    public MessageFilter with(Read read) {
        MessageFilter copy = clone();
        copy.setRead(read);

        return copy;
    }

    public MessageFilter with(Privacy privacy, Read read) {
        MessageFilter copy = clone();
        copy.setRead(read);
        copy.setPrivacy(privacy);

        return copy;
    }

    public Type getType() {
        return mType;
    }

    public void setType(Type type) {
        this.mType = type;
    }

    public Flag getFlag() {
        return mFlag;
    }

    public void setFlag(Flag flag) {
        this.mFlag = flag;
    }

    public Read getRead() {
        return mRead;
    }

    public void setRead(Read read) {
        this.mRead = read;
    }

    public String getSearchConstrains() {
        return mSearchConstrains;
    }

    public void setSearchConstrains(String searchConstrains) {
        this.mSearchConstrains = searchConstrains;
    }

    public boolean isActive() {
        return mIsActive;
    }

    public void setActive(boolean active) {
        this.mIsActive = active;
    }

    public Privacy getPrivacy() {
        return mPrivacy;
    }

    public void setPrivacy(Privacy privacy) {
        this.mPrivacy = privacy;
    }

    public int getLimitMessages() {
        return mLimitMessages;
    }

    public void setLimitMessages(int limitMessages) {
        this.mLimitMessages = limitMessages;
    }

    public String getActivityCircleId() {
        return mActivityCircleId;
    }

    public void setActivityCircleId(String activityCircleId) {
        this.mActivityCircleId = activityCircleId;
    }

    public String getPrivacySpehereId() {
        return mPrivacySpehereId;
    }

    public void setPrivacyCircleId(String privacySpehereId) {
        this.mPrivacySpehereId = privacySpehereId;
    }

    public boolean isArchived() {
        return mIsArchived;
    }

    public void setArchived(boolean archived) {
        this.mIsArchived = archived;
    }

    public String getSubtopic() {
        return mSubtopic;
    }

    public void setSubtopic(String subtopic) {
        this.mSubtopic = subtopic;
    }

    public List<String> getSenders() {
        return mSenders;
    }

    public void setSenders(List<String> senders) {
        this.mSenders = senders;
    }

    public List<String> getObjectIds() {
        return mObjectIds;
    }

    public void setObjectIds(List<String> objectids) {
        this.mObjectIds = objectids;
    }

    public List<String> getResourceIds() {
        return mResourceIds;
    }

    public void setResourceIds(List<String> resourceids) {
        this.mResourceIds = resourceids;
    }

    public boolean isAutoClearConstrains() {
        return mAutoClearConstrains;
    }

    public void setAutoClearConstrains(boolean autoClearConstrains) {
        this.mAutoClearConstrains = autoClearConstrains;
    }

    public enum Flag {
        FLAGGED,
        ALL
    }

    public enum Type {
        LEISURE,
        WORK,
        ALL
    }

    public enum Read {
        UNREAD,
        ALL
    }

    public enum Privacy {
        ALL,
        PRIVATE,
        PRIVATE_WITH_PRIVATIZED,
        NOT_PRIVATE
    }
}
