/*
 * Models the privacy options attached to one message: the four shared flags inherited from
 * PrivacyFeatures, plus one-time view, an expiry timestamp and a timed delivery timestamp.
 * Instances come from JSON, from server PolicySettings, from an ActivityCircle or from an
 * EprivoMessage. Each value-taking constructor funnels into the seven-argument update, so every
 * field is set in one place. Values leave again as JSON through Gson, as a PolicySettings through
 * toPolicySettings, or across Android process boundaries through writeToParcel and the Parcel
 * constructor, which must read fields in exactly the order they are written.
 */
package com.ixdavan.eprivo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixdavan.eprivo.business.network.aws.service.model.PolicySettings;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.ISMTPMessage;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;
import com.google.gson.annotations.SerializedName;

public class MessagePrivacyFeatures extends PrivacyFeatures implements Parcelable {

    /**
     * These SerializedName keys differ from the field names; changing an annotation changes the
     * JSON shape that fromJSON and toJson read and write, while renaming a field alone does not.
     */
    @SerializedName("oneTimeView")
    private boolean mOneTimeView;
    @SerializedName("expireAtTimestamp")
    private long mExpireAt;
    @SerializedName("timedDeliveryTimestamp")
    private long mTimedDeliveryTimestamp;

    /**
     * Gson builds the instance through the no-arg constructor, so keys absent from json leave
     * their fields at false or 0. Inherited fields are filled from their own serialized names as
     * well.
     */
    public static MessagePrivacyFeatures fromJSON(final String json) {
        return EprivoUtils.getGson().fromJson(json, MessagePrivacyFeatures.class);
    }

    /**
     * Starts from all-false flags and zero timestamps, then turns forwarding on, so forwarding is
     * the only permission this instance grants.
     */
    public static MessagePrivacyFeatures noFeatures() {
        final MessagePrivacyFeatures messagePrivacyFeatures = new MessagePrivacyFeatures();
        messagePrivacyFeatures.setAllowForwarding(true);
        return messagePrivacyFeatures;
    }

    /**
     * The explicit false matches the field default in PrivacyFeatures, so the result equals a bare
     * no-arg instance.
     */
    public static MessagePrivacyFeatures defaultWithNoForwarding() {
        MessagePrivacyFeatures defaultSettings = new MessagePrivacyFeatures();
        defaultSettings.setAllowForwarding(false);
        return defaultSettings;
    }

    /**
     * update stores every argument as given, with no validation; an expiry of 0 is what toString
     * reports as not set.
     */
    public MessagePrivacyFeatures(final boolean oneTimeView,
                                  final boolean allowForwarding,
                                  final long timedDeliveryTimestamp,
                                  final long exprieAt,
                                  final boolean privatizeFromAddress,
                                  final boolean privatizeSubject,
                                  final boolean privatizeAllMetadata
    ) {
        mExpireAt = 0;
        mTimedDeliveryTimestamp = 0;
        update(oneTimeView, allowForwarding, timedDeliveryTimestamp, exprieAt, privatizeFromAddress, privatizeSubject, privatizeAllMetadata);
    }

    /**
     * Unlike the circle and message constructors, this one keeps the policy's timed delivery
     * timestamp.
     */
    public MessagePrivacyFeatures(PolicySettings policySettings) {
        this(
                policySettings.getOneTimeView(),
                policySettings.getAllowForwarding(),
                policySettings.getTimedDeliveryTimestamp(),
                policySettings.getExpireAtTimestamp(),
                policySettings.getPrivatizeFromAddress(),
                policySettings.getPrivatizeSubject(),
                policySettings.getPrivatizeAllMetadata()
        );
    }

    /**
     * Timed delivery is passed as 0, so an instance built from a circle never carries a scheduled
     * delivery time.
     */
    public MessagePrivacyFeatures(ActivityCircle activityCircle) {
        this(
                activityCircle.isOneTimeView(),
                activityCircle.isAllowForwarding(),
                0,
                activityCircle.getExpireAtTimestamp(),
                activityCircle.isPrivatizeFromAddress(),
                activityCircle.isPrivatizeSubject(),
                activityCircle.isPrivatizeMetadata()
        );
    }

    /**
     * As with circles, timed delivery is fixed at 0; the other six values come straight from the
     * message.
     */
    public MessagePrivacyFeatures(final EprivoMessage message) {
        this(
                message.isOneTimeView(),
                message.isAllowForwarding(),
                0,
                message.getExpireAtTimestamp(),
                message.isPrivatizeFromAddress(),
                message.isPrivatizeSubject(),
                message.isPrivatizeMetadata()
        );
    }

    /**
     * Leaves all flags false and both timestamps 0; the factory methods, clone and Gson in
     * fromJSON all start from this state.
     */
    public MessagePrivacyFeatures(){}

    /**
     * Overwrites all seven fields, including setting timed delivery back to 0, so any previously
     * set delivery time is lost.
     */
    public void update(final EprivoMessage message){
        update(
                message.isOneTimeView(),
                message.isAllowForwarding(),
                0,
                message.getExpireAtTimestamp(),
                message.isPrivatizeFromAddress(),
                message.isPrivatizeSubject(),
                message.isPrivatizeMetadata()
        );
    }

    /**
     * Same full overwrite as the message variant: timed delivery goes back to 0.
     */
    public void update(ActivityCircle activityCircle) {
        update(
                activityCircle.isOneTimeView(),
                activityCircle.isAllowForwarding(),
                0,
                activityCircle.getExpireAtTimestamp(),
                activityCircle.isPrivatizeFromAddress(),
                activityCircle.isPrivatizeSubject(),
                activityCircle.isPrivatizeMetadata()
        );
    }

    /**
     * This is the single assignment point shared by the value constructors and both update
     * overloads. It writes the inherited protected fields directly rather than through setters, so
     * overriding those setters does not affect this path.
     */
    public void update(final boolean oneTimeView,
                       final boolean allowForwarding,
                       final long timedDeliveryTimestamp,
                       final long exprieAt,
                       final boolean privatizeFromAddress,
                       final boolean privatizeSubject,
                       final boolean privatizeAllMetadata) {
        mOneTimeView = oneTimeView;
        mAllowForwarding = allowForwarding;
        mTimedDeliveryTimestamp = timedDeliveryTimestamp;
        mExpireAt = exprieAt;
        mPrivatizeFromAddress = privatizeFromAddress;
        mPrivatizeSubject = privatizeSubject;
        mPrivatizeAllMetadata = privatizeAllMetadata;
    }

    /**
     * Reads values in the order writeToParcel writes them: subject, one-time view, timed delivery,
     * expiry, from address, all metadata, forwarding. Any non-zero byte counts as true.
     */
    public MessagePrivacyFeatures(final Parcel in) {
        mPrivatizeSubject = in.readByte() != 0;
        mOneTimeView = in.readByte() != 0;
        mTimedDeliveryTimestamp = in.readLong();
        mExpireAt = in.readLong();
        mPrivatizeFromAddress = in.readByte() != 0;
        mPrivatizeAllMetadata = in.readByte() != 0;
        mAllowForwarding = in.readByte() != 0;
    }

    /**
     * Each boolean is written as a single byte, 1 or 0. Adding or reordering a write here needs
     * the same change in the Parcel constructor, or later fields are read from the wrong
     * positions.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeByte((byte) (mPrivatizeSubject ? 1 : 0));
        dest.writeByte((byte) (mOneTimeView ? 1 : 0));
        dest.writeLong(mTimedDeliveryTimestamp);
        dest.writeLong(mExpireAt);
        dest.writeByte((byte) (mPrivatizeFromAddress ? 1 : 0));
        dest.writeByte((byte) (mPrivatizeAllMetadata ? 1 : 0));
        dest.writeByte((byte) (mAllowForwarding ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 tells Android the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Builds a new instance and copies into it through init instead of calling Object.clone, so no
     * Cloneable support is involved.
     */
    @Override
    public MessagePrivacyFeatures clone() {
        MessagePrivacyFeatures privacyFeatures = new MessagePrivacyFeatures();
        privacyFeatures.init(this);
        return privacyFeatures;
    }

    /**
     * Copies the four inherited flags through the superclass, then the one-time view flag and the
     * expiry timestamp from the source.
     */
    @SuppressWarnings("CopyConstructorMissesField")
    public void init(MessagePrivacyFeatures originalPrivacyFeatures) {
        super.init(originalPrivacyFeatures);
        mOneTimeView = originalPrivacyFeatures.isOneTimeView();
        mExpireAt = originalPrivacyFeatures.getExpireAt();
    }

    /**
     * Converts the SMTP message into a temporary instance, then copies from it with init, so only
     * the fields init copies reach this object.
     */
    public void init(final ISMTPMessage smtpMessage) {
        init(new MessagePrivacyFeatures(smtpMessage));
    }

    /**
     * An expiry of 0 or below prints as " not set"; a positive one is formatted through
     * DateFormatterUtils. Timed delivery is not shown.
     */
    @Override
    public String toString() {
        return "    Privacy features:" +
                "\n        Privatize subject: " + isPrivatizeSubject() +
                "\n        One time view    : " + isOneTimeView() +
                "\n        Expiration       : " + (getExpireAt() > 0 ? (DateFormatterUtils.format(getExpireAt(), DateFormatterUtils.DateFormatter.MM_DD__YYYY_H_MM_AA)) : " not set") +
                "\n        Privatize from   : " + isPrivatizeFromAddress() +
                "\n        Privatize all met: " + isPrivatizeAllMetadata() +
                "\n        Allow to forward : " + isAllowForwarding();
    }

    /**
     * Uses the shared Gson from EprivoUtils and includes inherited fields under their
     * SerializedName keys; fromJSON reverses it.
     */
    public String toJson() {
        return EprivoUtils.getGson().toJson(this);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public MessagePrivacyFeatures createFromParcel(final Parcel in) {
            return new MessagePrivacyFeatures(in);
        }

        @Override
        public MessagePrivacyFeatures[] newArray(int size) {
            return new MessagePrivacyFeatures[size];
        }
    };

    public boolean isOneTimeView() {
        return mOneTimeView;
    }

    public void setOneTimeView(boolean oneTimeView) {
        mOneTimeView = oneTimeView;
    }

    public long getExpireAt() {
        return mExpireAt;
    }

    public void setExpireAt(long exprieAt) {
        mExpireAt = exprieAt;
    }

    /**
     * Arguments are positional and, with forwarding first, ordered differently from this class's
     * constructor. They must match the PolicySettings constructor's parameter order, because
     * swapped booleans would still compile.
     */
    public PolicySettings toPolicySettings() {
        return new PolicySettings(
                isAllowForwarding(),
                isOneTimeView(),
                isPrivatizeSubject(),
                isPrivatizeFromAddress(),
                isPrivatizeAllMetadata(),
                getTimedDeliveryTimestamp(),
                getExpireAt());
    }

    /**
     * Construction and update from a circle or a message always leave this value at 0.
     */
    public long getTimedDeliveryTimestamp() {
        return mTimedDeliveryTimestamp;
    }

    public void setTimedDeliveryTimestamp(final long timedDeliveryTimestamp) {
        mTimedDeliveryTimestamp = timedDeliveryTimestamp;
    }
}
