/*
 * Holds the app-wide user preferences, one-time UI flags, sync timestamps and trial state as plain
 * fields, and is rebuilt from a JSON string by Gson in fromJSON. Defaults come from the field
 * initializers and the no-argument constructor, which Gson runs before it copies in the values
 * present in the JSON, so keys missing from the stored JSON keep those defaults. Trial validity is
 * derived from the stored StartTrialResponse rather than kept as a field. A few setters also write
 * a debug line through Timber each time they change a value. Everything else is a direct get/set
 * pair on one field.
 */
package com.ixdavan.eprivo.model.setting;

import android.content.Context;
import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.aws.service.model.response.StartTrialResponse;
import com.ixdavan.eprivo.business.network.firebase.remoteconfig.ReviewParams;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.s3.S3ChangeSet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Extends BaseSettings, whose inherited getters (bcc, privacy features, mail notifications) are
 * read in toString; the fields here have no synchronization, so threads sharing one instance have
 * to coordinate their own reads and writes.
 */
public class AppSetting extends BaseSettings {
    /**
     * The only two values the DisplayMode annotation names; mDisplayMode holds one of them and its
     * default depends on the build variant.
     */
    public static final int COLLABORATION = 0;
    public static final int EMAIL = 1;

    /**
     * DEFAULT_THEME, DEFAULT_CHECK_PEROD, DEFAULT_SESSON_TMEOUT, DEFAULT_KEEP_MESSAGES and
     * DEFAULT_MESSAGE_PREVIEW_LINE_COUNT seed the matching fields below, so both a new instance
     * and JSON that lacks those keys start from these numbers.
     */
    public static final int DEFAULT_THEME = 2;
    public static final int DEFAULT_USER_SYNC_PERIOD = 5;
    public static final int DEFAULT_LIMIT_SHOWN_MESSAGES = 0;
    public static final int DEFAULT_CHECK_PEROD = 5;
    public static final int DEFAULT_SESSON_TMEOUT = 360;
    public static final int DEFAULT_KEEP_MESSAGES = 30;
    public static final int DEFAULT_MESSAGE_PREVIEW_LINE_COUNT = 2;
    public static final int PREPROCESSED_HTML_VERSION = 9;

    // Allowed values: COLLABORATION, EMAIL
    @Retention(RetentionPolicy.SOURCE)
    public @interface DisplayMode {
    }

    /**
     * Initializers like this one run inside the no-argument constructor; because Gson uses that
     * constructor when it exists, a value here survives deserialization unless the JSON carries
     * its own value for the field.
     */
    private int mSessionTimeOut = AppSetting.DEFAULT_SESSON_TMEOUT;
    /**
     * No initializer, so this starts at 0 on a new instance and stays 0 when the JSON omits it;
     * the same holds for every field below without one (false for booleans, 0 for numbers, null
     * for objects).
     */
    private int mCheckNewMessageTime;
    private boolean mAllowNotification;
    private String mSignatureHtml;
    private String mDefaultPersonalNote;
    private int mCheckNewMesssagePeriod = AppSetting.DEFAULT_CHECK_PEROD;
    /**
     * Zero means no time has been recorded; the setters store whatever long they receive, with no
     * check on unit or range.
     */
    private long mLastContactSyncTime = 0L;
    private long mLastFullSyncTime = 0L;
    /**
     * Stays null until setTrialResponse is called or the JSON supplies it; isTrialValid treats
     * null as an invalid trial.
     */
    private StartTrialResponse mTrialResponse;
    private boolean mEnableFingerprint = true;
    private boolean mDeviceCredentialsConfirm = true;
    private boolean mImportDeviceContacts = false;
    private boolean mSecureScreen = true;
    private boolean mAskedForContactPermissionInComposeScreen = false;
    private boolean mInitialCarrierStatusIsShown = false;
    private boolean mDisplayedShareSMSInfo = false;
    private boolean mDisplayedShareOtherAppInfo = false;
    private boolean mActivityCircleDefaultsGenerated = false;
    private boolean mARNStored = false;
    private boolean mShowPrivacySensitivity = true;
    private boolean mShowColorsInUnifiedInbox = true;
    private boolean mLoadRemoteContentByDefault = true;
    private boolean mBlockTrackingContentByDefault = true;
    private boolean mShowTrackingWarningDefault = true;
    private String mLastSelectedAccount = "";
    private int mLimitNrShownMessages;
    private int mMessagePreviewLineCount = DEFAULT_MESSAGE_PREVIEW_LINE_COUNT;
    private int mTheme = DEFAULT_THEME;
    private int mStoreMessagesForOfflineAccessFor = DEFAULT_KEEP_MESSAGES;
    private long mStoreCleanupRunTime = 0L;
    /**
     * Starts as an empty string, and getLastPurchaseJSON also turns a null value (from a setter
     * call or from the JSON) back into an empty string.
     */
    private String mLastPurchaseJSON = "";
    private boolean mForcePasswordBasedLogin = false;
    private boolean mShowNotPrivateLabel = false;

    private String mPasswordBasedLoginError = "";
    private boolean mReminderOneWeekShown;
    private boolean mReminderOneDayShown;
    private boolean mReminderExpiredShown;
    /**
     * Built with eleven zero arguments so that getReviewParams returns an object rather than null
     * on a fresh instance; setReviewParams can still replace it with anything, null included.
     */
    private ReviewParams mReviewParams = new ReviewParams(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    private boolean mIsMigrationRequiredFrom1_2_24;
    private boolean mTutorialSeen = false;

    private long mLastUserSettingsSyncTime;

    private boolean mIsAllowLogging;
    /**
     * Written only by setRevisionNumber and read only by getVersion; the getter and setter names
     * differ but both use this field.
     */
    private int mVersion;
    private boolean mShowInitials;
    private boolean mDowngradteTo6_1_0DisplayMaintenancePage = false;

    /**
     * Chosen once per construction from the build variant: EMAIL when isVariantEmail() is true,
     * otherwise COLLABORATION; a value stored in the JSON overrides it.
     */
    @DisplayMode
    private int mDisplayMode = EprivoApplication.isVariantEmail() ? EMAIL : COLLABORATION;
    private boolean mAutomaticallyOpenInACMode = true;
    private boolean mPCEnableMessageIndenting = true;
    private boolean mPCShareProfileImageOnlyInPrivateMessages = false;
    private boolean mPCShowDisplayImage = true;

    private boolean mSyncSettingsToSystemFolder;
    private boolean mSyncForceStopped = false;
    private boolean mPCFirstActivityMessageOpenedInEmailmodeShown = false;
    /**
     * Created empty so the getter never returns null on a new instance; the getter returns this
     * same list, so adding to the result changes the setting directly.
     */
    private List<String> mPCFirstMessageReviewSettingsWarningShownIn = new ArrayList<>();
    private String mPurchaseValidationError = "";
    private String mRealmBackup;
    private long mVAFlagSyncVersion = 0L;

    /**
     * Starts as an empty map; getAnalyticsStats returns this same map object, so counts put into
     * it by callers become part of this setting without any setter call.
     */
    private Map<String, Integer> mAnalyticsStats = new HashMap<>();
    /**
     * Null until set; no code in this class reads it except its getter.
     */
    private S3ChangeSet.S3ChangeSetItem mLocalS3ChangesetItem;
    private boolean mDeleteRequestSent = false;
    private long mVerificationCodeExpirationTimestamp;
    private long mVerificationCodeAllowedChangeAfterTimestamp;
    private boolean mIsPermanentlyDisabled = false;
    private boolean mHasRemoteBackupPassword = false;
    /**
     * No initializer on purpose: the constructor computes this from the current clock, which a
     * constant initializer could not do.
     */
    private long mVirtualAddressBackupCarrierShowTS;
    private boolean mFirstTimeStartAccountPaused;
    private boolean mImagesUsageProminentlyDisclosured;
    private boolean mStorageUsageProminentlyDisclosured;

    /**
     * Returns null for a null or empty string instead of an instance, so callers must handle null;
     * for any other text Gson parses it, and malformed JSON makes Gson throw rather than return a
     * default object.
     */
    public static AppSetting fromJSON(String jsonStr) {
        AppSetting setting = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            // Gson calls the no-argument constructor first, so defaults and the clock-based
            // timestamp are in place before the JSON values overwrite them.
            setting = EprivoUtils.getGson().fromJson(jsonStr, AppSetting.class);
        }
        return setting;
    }

    /**
     * Sets the timestamp 23 days before now: with now = T ms, the stored value is T −
     * 1,987,200,000 (23 × 86,400,000). It runs on every construction, including each Gson parse,
     * and a value stored in the JSON then replaces it.
     */
    public AppSetting() {
        mVirtualAddressBackupCarrierShowTS = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(23);
    }

    /**
     * Builds a debug string from a subset of fields plus three inherited getters; most fields,
     * including the display mode, theme and flags below, are left out, and string fields print as
     * 'null' when unset.
     */
    @Override
    public String toString() {
        return "AppSetting{" +
                "mEnableFingerprint=" + mEnableFingerprint +
                ", mDeviceCredentialsConfirm=" + mDeviceCredentialsConfirm +
                ", mImportDeviceContacts=" + mImportDeviceContacts +
                ", mSecureScreen=" + mSecureScreen +
                ", mBccMyself=" + isBccMyself() +
                ", mCheckNewMessageTime=" + mCheckNewMessageTime +
                ", mAllowNotification=" + mAllowNotification +
                ", mSignatureHtml='" + mSignatureHtml + '\'' +
                ", mDefaultPersonalNote='" + mDefaultPersonalNote + '\'' +
                ", mARNStored=" + mARNStored +
                ", mDefaultPrivacyFeatures=" + getDefaultPrivacyFeatures() +
                ", mSessionTimeOut=" + mSessionTimeOut +
                ", mCheckNewMesssagePeriod=" + mCheckNewMesssagePeriod +
                ", mLastContactSyncTime=" + mLastContactSyncTime +
                ", mLastFullSyncTime=" + mLastFullSyncTime +
                ", mTrialResponse=" + mTrialResponse +
                ", mEnablePrivateMailNotifications=" + isEnableRegularMailNotifications() +
                ", mEnableRegularMailNotifications=" + isEnableRegularMailNotifications() +
                ", mAnalyticsStats=" + mAnalyticsStats +
                '}';
    }

    /**
     * Private and reached only through isTrialValid, which has already checked for null; it
     * dereferences the response without its own check. Both numbers come from the same stored
     * response, so the device clock plays no part: expiration 1000 with current 1200 is expired,
     * while equal values are not.
     */
    private boolean isExpired() {
        return getTrialResponse().getTrialExpiration() < getTrialResponse().getCurrentTimeStamp();
    }

    /**
     * The && chain stops at the first false test, so a null response returns false before
     * getSuccess or isExpired can dereference it; the result needs success and an expiration not
     * before the response's own timestamp.
     */
    public boolean isTrialValid() {
        return getTrialResponse() != null && getTrialResponse().getSuccess() && !isExpired();
    }

    public int getSessionTimeOut() {
        return mSessionTimeOut;
    }

    public void setSessionTimeOut(int sessionTimeOut) {
        mSessionTimeOut = sessionTimeOut;
    }

    public int getCheckNewMessageTime() {
        return mCheckNewMessageTime;
    }

    public void setCheckNewMessageTime(int checkNewMessageTime) {
        mCheckNewMessageTime = checkNewMessageTime;
    }

    public boolean isAllowNotification() {
        return mAllowNotification;
    }

    public void setAllowNotification(boolean allowNotification) {
        mAllowNotification = allowNotification;
    }

    public int getCheckNewMesssagePeriod() {
        return mCheckNewMesssagePeriod;
    }

    public void setCheckNewMesssagePeriod(int checkNewMesssagePeriod) {
        mCheckNewMesssagePeriod = checkNewMesssagePeriod;
    }

    public long getLastContactSyncTime() {
        return mLastContactSyncTime;
    }

    public void setLastContactSyncTime(long lastContactSyncTime) {
        mLastContactSyncTime = lastContactSyncTime;
    }

    public boolean isDeviceCredentialsConfirm() {
        return mDeviceCredentialsConfirm;
    }

    public void setEnabledDeviceCredentialsConfirm(boolean deviceCredentialsConfirm) {
        mDeviceCredentialsConfirm = deviceCredentialsConfirm;
    }

    public boolean isImportDeviceContacts() {
        return mImportDeviceContacts;
    }

    public void setImportDeviceContacts(boolean importDeviceContacts) {
        mImportDeviceContacts = importDeviceContacts;
    }

    public boolean isARNStored() {
        return mARNStored;
    }

    public void setARNStored(boolean arnStored) {
        mARNStored = arnStored;
    }

    public String getSignatureHtml() {
        return mSignatureHtml;
    }

    public void setSignatureHtml(String signatureHtml) {
        mSignatureHtml = signatureHtml;
    }

    /**
     * Falls back to the localized resource string when the stored note is null or empty, without
     * writing that fallback back into the field; so a stored "" still yields the resource text,
     * and a Context is needed only for that case.
     */
    public String getDefaultPersonalNote(Context ctx) {
        return !TextUtils.isEmpty(mDefaultPersonalNote) ?
                mDefaultPersonalNote :
                ctx.getString(R.string.personal_note_default);
    }

    public void setDefaultPersonalNote(String defaultPersonalNote) {
        mDefaultPersonalNote = defaultPersonalNote;
    }

    public long getLastFullSyncTime() {
        return mLastFullSyncTime;
    }

    public void setLastFullSyncTime(long lastFullSyncTime) {
        mLastFullSyncTime = lastFullSyncTime;
    }

    public StartTrialResponse getTrialResponse() {
        return mTrialResponse;
    }

    public void setTrialResponse(StartTrialResponse trialResponse) {
        mTrialResponse = trialResponse;
    }

    public boolean isEnableFingerprint() {
        return mEnableFingerprint;
    }

    public void setEnableFingerprint(boolean enableFingerprint) {
        mEnableFingerprint = enableFingerprint;
    }

    public Map<String, Integer> getAnalyticsStats() {
        return mAnalyticsStats;
    }

    public void setAnalyticsStats(Map<String, Integer> analyticsStats) {
        mAnalyticsStats = analyticsStats;
    }

    public boolean isShowPrivacySensitivity() {
        return mShowPrivacySensitivity;
    }

    public void setShowPrivacySensitivity(boolean showPrivacySensitivity) {
        mShowPrivacySensitivity = showPrivacySensitivity;
    }

    public boolean isAskedForContactPermissionInComposeScreen() {
        return mAskedForContactPermissionInComposeScreen;
    }

    public void setAskedForContactPermissionInComposeScreen(boolean askedForContactPermissionInComposeScreen) {
        mAskedForContactPermissionInComposeScreen = askedForContactPermissionInComposeScreen;
    }

    public boolean isShowColorsInUnifiedInbox() {
        return mShowColorsInUnifiedInbox;
    }

    public void setShowColorsInUnifiedInbox(boolean showColorsInUnifiedInbox) {
        mShowColorsInUnifiedInbox = showColorsInUnifiedInbox;
    }

    public String getLastSelectedAccount() {
        return mLastSelectedAccount;
    }

    public void setLastSelectedAccount(String lastSelectedAccount) {
        mLastSelectedAccount = lastSelectedAccount;
    }

    public int getMessagePreviewLineCount() {
        return mMessagePreviewLineCount;
    }

    public void setMessagePreviewLineCount(int messagePreviewLineCount) {
        mMessagePreviewLineCount = messagePreviewLineCount;
    }

    public int getLimitNrShownMessages() {
        return mLimitNrShownMessages;
    }

    public void setLimitNrShownMessages(int limitNrShownMessages) {
        mLimitNrShownMessages = limitNrShownMessages;
    }

    public String getLastPurchaseJSON() {
        // Maps null to "", and returns a non-empty stored value unchanged, so callers never see
        // null here.
        return !TextUtils.isEmpty(mLastPurchaseJSON) ? mLastPurchaseJSON : "";
    }

    public void setLastPurchaseJSON(String lastPurchaseJSON) {
        mLastPurchaseJSON = lastPurchaseJSON;
    }

    public boolean isForcePasswordBasedLogin() {
        return mForcePasswordBasedLogin;
    }

    /**
     * Logs the new value at debug level and prints a stack trace for the current call, so each
     * change appears in the output with its caller; the field is updated only after both.
     */
    public void setForcePasswordBasedLogin(boolean forcePasswordBasedLogin) {
        Timber.d("setForcePasswordBasedLogin() called with: forcePasswordBasedLogin = [" + forcePasswordBasedLogin + "]");
        new Exception().printStackTrace();

        mForcePasswordBasedLogin = forcePasswordBasedLogin;
    }

    public boolean isShowNotPrivateLabel() {
        return mShowNotPrivateLabel;
    }

    public void setShowNotPrivateLabel(boolean showNotPrivateLabel) {
        mShowNotPrivateLabel = showNotPrivateLabel;
    }

    public String getPasswordBasedLoginError() {
        return mPasswordBasedLoginError;
    }

    public void setPasswordBasedLoginError(String errorText) {
        // The error text itself goes into the debug log before it is stored.
        Timber.d("setPasswordBasedLoginError() called with: passwordBasedLoginError = [" + errorText + "]");
        mPasswordBasedLoginError = errorText;
    }

    public boolean isDisplayedShareSMSInfo() {
        return mDisplayedShareSMSInfo;
    }

    public void setDisplayedShareSMSInfo(boolean displayedShareSMSInfo) {
        mDisplayedShareSMSInfo = displayedShareSMSInfo;
    }

    public boolean isDisplayedShareOtherAppInfo() {
        return mDisplayedShareOtherAppInfo;
    }

    public void setDisplayedShareOtherAppInfo(boolean displayedShareOtherAppInfo) {
        mDisplayedShareOtherAppInfo = displayedShareOtherAppInfo;
    }

    public boolean isInitialCarrierStatusIsShown() {
        return mInitialCarrierStatusIsShown;
    }

    public void setInitialCarrierStatusIsShown(boolean initialCarrierStatusIsShown) {
        this.mInitialCarrierStatusIsShown = initialCarrierStatusIsShown;
    }

    public boolean isReminderOneWeekShown() {
        return mReminderOneWeekShown;
    }

    public void setReminderOneWeekShown(boolean reminderOneWeekShown) {
        mReminderOneWeekShown = reminderOneWeekShown;
    }

    public boolean isReminderOneDayShown() {
        return mReminderOneDayShown;
    }

    public void setReminderOneDayShown(boolean reminderOneDayShown) {
        mReminderOneDayShown = reminderOneDayShown;
    }

    public boolean isReminderExpiredShown() {
        return mReminderExpiredShown;
    }

    public void setReminderExpiredShown(boolean reminderExpiredShown) {
        mReminderExpiredShown = reminderExpiredShown;
    }

    public long getLastUserSettingsSyncTime() {
        return mLastUserSettingsSyncTime;
    }

    public void setLastUserSettingsSyncTime(long lastUserSettingsSyncTime) {
        mLastUserSettingsSyncTime = lastUserSettingsSyncTime;
    }

    public ReviewParams getReviewParams() {
        return mReviewParams;
    }

    public void setReviewParams(ReviewParams reviewParams) {
        mReviewParams = reviewParams;
    }

    /**
     * Plain flag with no logic here; it is false on a new instance and false after parsing JSON
     * that lacks it.
     */
    public boolean isMigrationRequiredFrom1_2_24() {
        return mIsMigrationRequiredFrom1_2_24;
    }

    public void setMigrationRequiredFrom1_2_24(boolean migrationRequiredFrom1_2_24) {
        mIsMigrationRequiredFrom1_2_24 = migrationRequiredFrom1_2_24;
    }

    public int getVersion() {
        return mVersion;
    }

    /**
     * Stores into mVersion, the field getVersion returns, so the two names refer to one value.
     */
    public void setRevisionNumber(int revisionNumber) {
        mVersion = revisionNumber;
    }

    public boolean isAllowLogging() {
        return mIsAllowLogging;
    }

    public void setAllowLogging(boolean allowLogging) {
        mIsAllowLogging = allowLogging;
    }

    public boolean isShowInitials() {
        return mShowInitials;
    }

    public void setShowInitials(boolean showInitials) {
        mShowInitials = showInitials;
    }

    public boolean isDowngradteTo6_1_0DisplayMaintenancePage() {
        return mDowngradteTo6_1_0DisplayMaintenancePage;
    }

    public void setDowngradteTo6_1_0DisplayMaintenancePage(boolean downgradteTo6_1_0DisplayMaintenancePage) {
        mDowngradteTo6_1_0DisplayMaintenancePage = downgradteTo6_1_0DisplayMaintenancePage;
    }

    public int getTheme() {
        return mTheme;
    }

    public void setTheme(int theme) {
        mTheme = theme;
    }

    public int getStoreMessagesForOfflineAccessFor() {
        return mStoreMessagesForOfflineAccessFor;
    }

    public void setStoreMessagesForOfflineAccessFor(int storeMessagesForOfflineAccessFor) {
        mStoreMessagesForOfflineAccessFor = storeMessagesForOfflineAccessFor;
    }

    public long getStoreCleanupRunTime() {
        return mStoreCleanupRunTime;
    }

    public void setStoreCleanupRunTime(long storeCleanupRunTime) {
        mStoreCleanupRunTime = storeCleanupRunTime;
    }

    public boolean isLoadRemoteContentByDefault() {
        return mLoadRemoteContentByDefault;
    }

    public void setLoadRemoteContentByDefault(boolean loadRemoteContentByDefault) {
        mLoadRemoteContentByDefault = loadRemoteContentByDefault;
    }

    public boolean isTutorialSeen() {
        return mTutorialSeen;
    }

    public void setTutorialSeen(boolean tutorialSeen) {
        mTutorialSeen = tutorialSeen;
    }

    /**
     * No-argument overload that always sets the flag to true; the boolean overload above is needed
     * to clear it.
     */
    public void setTutorialSeen() {
        this.mTutorialSeen = true;
    }

    public boolean isBlockTrackingContentByDefault() {
        return mBlockTrackingContentByDefault;
    }

    public void setBlockTrackingContentByDefault(boolean blockTrackingContentByDefault) {
        mBlockTrackingContentByDefault = blockTrackingContentByDefault;
    }

    public boolean isShowTrackingWarningDefault() {
        return mShowTrackingWarningDefault;
    }

    public void setShowTrackingWarningDefault(boolean showTrackingWarningDefault) {
        mShowTrackingWarningDefault = showTrackingWarningDefault;
    }

    /**
     * The annotation has source retention and no checking logic of its own, so this returns
     * whatever int was last stored.
     */
    @DisplayMode
    public int getDisplayMode() {
        return mDisplayMode;
    }

    /**
     * Accepts any int; only the caller keeps the value to COLLABORATION or EMAIL, since nothing
     * here rejects other numbers.
     */
    public void setDisplayMode(@DisplayMode int displayMode) {
        mDisplayMode = displayMode;
    }

    public boolean isAutomaticallyOpenInACMode() {
        return mAutomaticallyOpenInACMode;
    }

    public void setAutomaticallyOpenInACMode(boolean automaticallyOpenInACMode) {
        mAutomaticallyOpenInACMode = automaticallyOpenInACMode;
    }

    public boolean isActivityCircleDefaultsGenerated() {
        return mActivityCircleDefaultsGenerated;
    }

    public void setActivityCircleDefaultsGenerated(boolean mActivityCircleDefaultsGenerated) {
        this.mActivityCircleDefaultsGenerated = mActivityCircleDefaultsGenerated;
    }

    public boolean isSyncSettingsToSystemFolder() {
        return mSyncSettingsToSystemFolder;
    }

    public void setSyncSettingsToSystemFolder(boolean syncSettingsToSystemFolder) {
        // Each change is written to the debug log with its new value, as also done for the
        // sync-stop flag and the VA flag sync version below.
        Timber.d("setSyncSettingsToSystemFolder() called with: syncSettingsToSystemFolder = [" + syncSettingsToSystemFolder + "]");
        mSyncSettingsToSystemFolder = syncSettingsToSystemFolder;
    }

    public boolean isPCEnableMessageIndenting() {
        return mPCEnableMessageIndenting;
    }

    public void setPCEnableMessageIndenting(boolean PCEnableMessageIndenting) {
        mPCEnableMessageIndenting = PCEnableMessageIndenting;
    }

    public boolean isPCShareProfileImageOnlyInPrivateMessages() {
        return mPCShareProfileImageOnlyInPrivateMessages;
    }

    public void setPCShareProfileImageOnlyInPrivateMessages(boolean PCShareProfileImageOnlyInPrivateMessages) {
        mPCShareProfileImageOnlyInPrivateMessages = PCShareProfileImageOnlyInPrivateMessages;
    }

    public boolean isPCShowDisplayImage() {
        return mPCShowDisplayImage;
    }

    public void setPCShowDisplayImage(boolean PCShowDisplayImage) {
        mPCShowDisplayImage = PCShowDisplayImage;
    }

    public boolean isSyncForceStopped() {
        return mSyncForceStopped;
    }

    public void setSyncForceStopped(boolean syncForceStopped) {
        Timber.d("setSyncForceStopped() called with: syncForceStopped = [" + syncForceStopped + "]");
        this.mSyncForceStopped = syncForceStopped;
    }

    public boolean isPCFirstActivityMessageOpenedInEmailmodeShown() {
        return mPCFirstActivityMessageOpenedInEmailmodeShown;
    }

    public void setPCFirstActivityMessageOpenedInEmailmodeShown(boolean PCFirstActivityMessageOpenedInEmailmodeShown) {
        this.mPCFirstActivityMessageOpenedInEmailmodeShown = PCFirstActivityMessageOpenedInEmailmodeShown;
    }

    /**
     * Returns the live list, not a copy; duplicates are not filtered, so adding the same entry
     * twice leaves two entries.
     */
    public List<String> getPCFirstMessageReviewSettingsWarningShownIn() {
        return mPCFirstMessageReviewSettingsWarningShownIn;
    }

    /**
     * Replaces the list reference; passing null makes the getter return null afterwards.
     */
    public void setPCFirstMessageReviewSettingsWarningShownIn(List<String> PCFirstMessageReviewSettingsWarningShownIn) {
        mPCFirstMessageReviewSettingsWarningShownIn = PCFirstMessageReviewSettingsWarningShownIn;
    }

    public String getPurchaseValidationError() {
        return mPurchaseValidationError;
    }

    public void setPurchaseValidationError(String purchaseValidationError) {
        mPurchaseValidationError = purchaseValidationError;
    }

    public boolean isDeleteRequestSent() {
        return mDeleteRequestSent;
    }

    public void setDeleteRequestSent(boolean deleteRequestSent) {
        mDeleteRequestSent = deleteRequestSent;
    }

    public String getRealmBackup() {
        return mRealmBackup;
    }

    /**
     * Stored and returned as an opaque string; nothing in this class parses or checks it.
     */
    public void setRealmBackup(String realmBackup) {
        mRealmBackup = realmBackup;
    }

    public long getVAFlagSyncVersion() {
        return mVAFlagSyncVersion;
    }

    /**
     * Logs before storing, so the debug line shows the value the field is about to hold.
     */
    public void setVAFlagSyncVersion(long VAFlagSyncVersion) {
        Timber.d("setVAFlagSyncVersion() called with: VAFlagSyncVersion = [" + VAFlagSyncVersion + "]");
        mVAFlagSyncVersion = VAFlagSyncVersion;
    }

    public S3ChangeSet.S3ChangeSetItem getLocalS3ChangesetItem() {
        return mLocalS3ChangesetItem;
    }

    public void setLocalS3ChangesetItem(S3ChangeSet.S3ChangeSetItem localS3ChangesetItem) {
        mLocalS3ChangesetItem = localS3ChangesetItem;
    }

    public long getVerificationCodeExpirationTimestamp() {
        return mVerificationCodeExpirationTimestamp;
    }

    /**
     * Stored raw with no comparison against the clock; any expiry test happens in the code that
     * reads it.
     */
    public void setVerificationCodeExpirationTimestamp(long expitationTimestamp) {
        mVerificationCodeExpirationTimestamp = expitationTimestamp;
    }

    public long getVerificationCodeAllowedChangeAfterTimestamp() {
        return mVerificationCodeAllowedChangeAfterTimestamp;
    }

    /**
     * Stored raw like the expiration timestamp; this class never compares the two values.
     */
    public void setVerificationCodeAllowedChangeAfterTimestamp(long allowedChangeAfterTimestamp) {
        mVerificationCodeAllowedChangeAfterTimestamp = allowedChangeAfterTimestamp;
    }

    public boolean isPermanentlyDisabled() {
        return mIsPermanentlyDisabled;
    }

    public void setPermanentlyDisabled(boolean permanentlyDisabled) {
        mIsPermanentlyDisabled = permanentlyDisabled;
    }

    public boolean isHasRemoteBackupPassword() {
        return mHasRemoteBackupPassword;
    }

    public void setHasRemoteBackupPassword(boolean hasRemoteBackupPassword) {
        mHasRemoteBackupPassword = hasRemoteBackupPassword;
    }

    /**
     * Returns the constructor value (23 days before creation) unless a setter call or the JSON has
     * replaced it.
     */
    public long getVirtualAddressBackupCarrierShowTS() {
        return mVirtualAddressBackupCarrierShowTS;
    }

    public void setVirtualAddressBackupCarrierShowTS(long virtualAddressBackupCarrierShowTS) {
        mVirtualAddressBackupCarrierShowTS = virtualAddressBackupCarrierShowTS;
    }

    public boolean isFirstTimeStartAccountPaused() {
        return mFirstTimeStartAccountPaused;
    }

    public void setFirstTimeStartAccountPaused(boolean firstTimeStartAccountPaused) {
        mFirstTimeStartAccountPaused = firstTimeStartAccountPaused;
    }

    /**
     * Disclosure flags start false on a new instance and stay false until their setters record
     * that the disclosure was shown.
     */
    public boolean isImagesUsageProminentlyDisclosured() {
        return mImagesUsageProminentlyDisclosured;
    }

    public void setImagesUsageProminentlyDisclosured(boolean imagesUsageProminentlyDisclosured) {
        mImagesUsageProminentlyDisclosured = imagesUsageProminentlyDisclosured;
    }

    public boolean isStorageUsageProminentlyDisclosured() {
        return mStorageUsageProminentlyDisclosured;
    }

    /**
     * Plain store with no logging, unlike the sync-related setters above.
     */
    public void setStorageUsageProminentlyDisclosured(boolean storageUsageProminentlyDisclosured) {
        mStorageUsageProminentlyDisclosured = storageUsageProminentlyDisclosured;
    }
}
