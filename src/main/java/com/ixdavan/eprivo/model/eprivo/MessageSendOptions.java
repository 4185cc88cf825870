/*
 * Carries the options for sending one message: recipients and allowed recipients, share mode,
 * send-mode flags, SMS choice, the parent message's id and type, quoted history HTML, signature
 * display and a web authentication code. toJSON and fromJSON convert the whole object with the
 * shared Gson instance from EprivoUtils. Unlike MessageOptions.fromJSON, parsing here can yield
 * null, so readers must check for it.
 */
package com.ixdavan.eprivo.model.eprivo;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.google.gson.JsonSyntaxException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MessageSendOptions {


    /**
     * Flag values and share modes as plain strings; no setter checks that the flag list or the
     * share mode holds only these.
     */
    public static final String FLAG_SENT_ONLY = "FLAG_SENT_ONLY";


    public static final String SHARE_EMAIL = "SHARE_EMAIL";
    public static final String SHARE_SMS = "SHARE_SMS";
    public static final String SHARE_OTHER = "SHARE_OTHER";

    /**
     * Builds a new array on every call in the fixed order SMS, email, other, so a caller may
     * modify the result without affecting later callers.
     */
    public static String[] getSendOptions() {
        return new String[]{
                SHARE_SMS, SHARE_EMAIL, SHARE_OTHER
        };
    }


    private List<String> mSendModeFlags;

    private String mPathToVoiceRecord;

    /**
     * Starts as an empty string rather than null; generateWebAuthenticationCode replaces it.
     */
    private String mWebAuthenticationCode = "";

    private int mSetFlagOnParent;

    private boolean mSendSMS;

    /**
     * Starts as an empty list, while mAllowedRecipients and mSendModeFlags start as null; the
     * setters accept null, so readers cannot rely on any of these lists being non-null.
     */
    private List<String> mRecipientsEmailAddresses = new ArrayList<>();

    private List<String> mAllowedRecipients;

    private boolean mIsInvitationEmail;

    private String mPersonalnoteShareMode;



    private String mReferralCode;

    private String mParentObjectId;
    private String mHistoryHtml;
    private boolean mHistoryEditable;

    private boolean mParentIsImap;

    private boolean mShowSignature;

    /**
     * Returns null for null or empty input and when Gson throws JsonSyntaxException; any other
     * exception from parsing reaches the caller.
     */
    public static MessageSendOptions fromJSON(String json) {

        if (!TextUtils.isEmpty(json)) {

            try {
                return EprivoUtils.getGson().fromJson(json, MessageSendOptions.class);

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        return null;

    }

    public void generateWebAuthenticationCode() {
        // Overwrites any earlier code with a new random string from StringUtils, requested with
        // the argument 12.
        mWebAuthenticationCode = StringUtils.generateRandom_a_z_A_Z_0_9_String(12);
    }

    public String toJSON() {
        // Serializes the whole object, including empty defaults; unlike MessageOptions.toJSON,
        // exceptions here are not caught.
        return EprivoUtils.getGson().toJson(this);
    }

    public String getWebAuthenticationCode() {
        return mWebAuthenticationCode;
    }

    public void setWebAuthenticationCode(String webAuthenticationCode) {
        this.mWebAuthenticationCode = webAuthenticationCode;
    }

    public String getPersonalnoteShareMode() {
        return mPersonalnoteShareMode;
    }

    public void setPersonalnoteShareMode(String mPersonalnoteShareMode) {
        this.mPersonalnoteShareMode = mPersonalnoteShareMode;
    }

    public boolean isSendSMS() {
        return mSendSMS;
    }

    public void setSendSMS(boolean sendSMS) {
        this.mSendSMS = sendSMS;
    }

    public String getPathToVoiceRecord() {
        return mPathToVoiceRecord;
    }

    public void setPathToVoiceRecord(String pathToVoiceRecord) {
        this.mPathToVoiceRecord = pathToVoiceRecord;
    }

    public String getParentObjectId() {
        return mParentObjectId;
    }

    public void setParentObjectId(String parentObjectId) {
        this.mParentObjectId = parentObjectId;
    }

    public boolean getParentIsImap() {
        return mParentIsImap;
    }

    public void setParentIsImap(boolean parentIsImap) {
        this.mParentIsImap = parentIsImap;
    }

    public int getSetFlagOnParent() {
        return mSetFlagOnParent;
    }

    public void setSetFlagOnParent(int setFlagOnParent) {
        this.mSetFlagOnParent = setFlagOnParent;
    }


    public String getHistoryHtml() {
        return mHistoryHtml;
    }

    public void setHistoryHtml(String historyHtml) {
        // The debug log line records only the call, not the HTML content.
        Timber.d("setHistoryHtml() called with: historyHtml = [Undisclosed]");
        this.mHistoryHtml = historyHtml;
    }

    public boolean isHistoryEditable() {
        return mHistoryEditable;
    }

    public void setHistoryEditable(boolean historyEditable) {
        this.mHistoryEditable = historyEditable;
    }

    public List<String> getAllowedRecipients() {
        return mAllowedRecipients;
    }

    public void setAllowedRecipients(List<String> allowedRecipients) {
        this.mAllowedRecipients = allowedRecipients;
    }

    public boolean isShowSignature() {
        return mShowSignature;
    }

    public void setShowSignature(boolean showSignature) {
        this.mShowSignature = showSignature;
    }

    public boolean isInvitationEmail() {
        return mIsInvitationEmail;
    }

    public void setInvitationEmail(boolean invitationEmail) {
        this.mIsInvitationEmail = invitationEmail;
    }

    public void setRecipientsEmailAddresses(List<String> mRecipientsEmailAddresses) {
        this.mRecipientsEmailAddresses = mRecipientsEmailAddresses;
    }

    public List<String> getRecipientsEmailAddresses() {
        return mRecipientsEmailAddresses;
    }

    public String getReferralCode() {
        return mReferralCode;
    }

    public void setReferralCode(String referralCode) {
        this.mReferralCode = referralCode;
    }


    public List<String> getSendModeFlags() {
        return mSendModeFlags;
    }

    public void setSendModeFlags(List<String> sendModeFlags) {
        this.mSendModeFlags = sendModeFlags;
    }

    /**
     * Both annotations are source-retained markers with no elements, so they are discarded at
     * compile time and check nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PersonalNoteShareMode {
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface SendFlag {
    }
}
