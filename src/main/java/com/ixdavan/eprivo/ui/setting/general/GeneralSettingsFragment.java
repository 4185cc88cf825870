/*
 * Shows and edits the app's general settings: account identity, subscription, lock and session
 * options, default privacy flags, notifications, display choices, contact sync, and log and
 * storage tools. Dependencies are injected in onCreate, initUI binds the switches and
 * pull-to-refresh, and updateUI rereads AppSetting and the user data to fill labels and set
 * visibility. updateUI runs on resume, on every session timer tick, after a refresh, and after
 * some edits. Privacy, Bcc and notification switches store the new value in the global settings
 * and also copy it into each account's CarrierSettings. Listeners come in pairs: the session
 * listener spans onCreateView to onDestroyView, and the broadcast receiver and contact sync
 * listener span onStart to onStop.
 */
package com.ixdavan.eprivo.ui.setting.general;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.biometric.BiometricManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.aws.service.model.AWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.response.SyncUserResponse;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.firebase.remoteconfig.RemoteConfigHelper;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.business.utils.logging.TimberPlanter;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.model.setting.BaseSettings;
import com.ixdavan.eprivo.model.setting.CarrierSettings;
import com.ixdavan.eprivo.ui.base.BaseLockActivity;
import com.ixdavan.eprivo.ui.debug.realm.EventsLogActivity;
import com.ixdavan.eprivo.ui.debug.storage.StorageSummaryActivity;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.login.VerifyChoseModeAccountActivity;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.setting.SettingsActivity;
import com.ixdavan.eprivo.ui.setting.SettingsBaseFragment;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.arrays.ArrayUtil;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;
import com.ixdavan.eprivo.utils.date.formatter.TimeFormatterUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.realm.RealmResults;

import java.io.File;

import javax.inject.Inject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * The two listener interfaces feed live updates: contact sync callbacks redraw the sync row, and
 * session timer ticks redraw the whole screen through updateUI.
 */
public class GeneralSettingsFragment extends SettingsBaseFragment implements EprivoContactManager.ContactSyncStateListener, SessionManager.SessionEventListener {
    private static final String TAG = GeneralSettingsFragment.class.getSimpleName();
    @BindView(R.id.tv_warning_container)
    LinearLayout mVerifyEprivoAccountWarning;
    @BindView(R.id.tv_eprivo_id)
    TextView tvEprivoId;
    @BindView(R.id.tv_subscription)
    TextView mSubscription;
    @BindView(R.id.ll_subscription)
    LinearLayout mSubscriptionLayout;
    @BindView(R.id.ll_enable_fingerprint)
    LinearLayout mFingerprintLayout;
    @BindView(R.id.tv_fingerprint_status)
    TextView mFingerprintStatus;
    @BindView(R.id.tv_sync_state)
    TextView mSyncState;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.btn_sync_contacts)
    Button mContactsyncButton;
    @BindView(R.id.tv_second_line)
    TextView tvPhoneNumber;
    @BindView(R.id.ll_phone_number_container)
    LinearLayout mPhoneNumberContainer;
    @BindView(R.id.tv_session_timeout)
    TextView mSessionTimeout;
    @BindView(R.id.tv_preview_value)
    TextView mPreviewValue;
    @BindView(R.id.tv_limit_value)
    TextView mLimitShownMessagesLabel;
    @BindView(R.id.sw_show_colors_in_unified_inbox)
    SwitchCompat mShowColorInUnifiedInbox;
    @BindView(R.id.sw_show_initials)
    SwitchCompat mShowInitials;
    @BindView(R.id.tv_theme_value)
    TextView mThemeValue;
    @BindView(R.id.tv_keep_messages_limit)
    TextView mKeepMessagesLimit;
    @BindView(R.id.tv_device_credentials_status)
    TextView mDeviceCredentailsStatus;
    @BindView(R.id.btn_generate_new_security_key)
    Button mGenerateNewSecurityKey;
    @BindView(R.id.ll_backup_recovery_password_subtitle)
    TextView mRecoveryPasswordSubtitle;
    @BindView(R.id.sw_privatize_subject)
    SwitchCompat mPrivatzeSubject;
    @BindView(R.id.sw_privatize_sender)
    SwitchCompat mPrivatizeSender;
    @BindView(R.id.sw_privatize_metadata)
    SwitchCompat mPrivatizeAllMetadata;
    @BindView(R.id.sw_allow_forwarding)
    SwitchCompat mSetNoForwarding;
    @BindView(R.id.sw_bcc_myslef)
    SwitchCompat mBccMyself;
    @BindView(R.id.sw_show_not_private_label)
    SwitchCompat mShowNotPrivateLabel;
    @BindView(R.id.sw_enable_private_mail_notifications)
    SwitchCompat mEnablePrivateMailNotifications;
    @BindView(R.id.sw_enable_regular_mail_notifications)
    SwitchCompat mEnableRegularMailNotifications;
    @BindView(R.id.sw_load_remote_content)
    SwitchCompat mLoadRemoteContentByDefault;
    @BindView(R.id.sw_block_tracking_content)
    SwitchCompat mBlockTrackingContentByDefault;
    @BindView(R.id.sw_show_tracking_warning)
    SwitchCompat mShowTrackingWarning;
    @BindView(R.id.sw_show_privacy_sensitivity)
    SwitchCompat mShowMessageSensitivity;
    @BindView(R.id.btn_resync_privacySensitivity)
    Button mRecalculateSensitivy;
    @BindView(R.id.sw_enable_file_logging)
    SwitchCompat mEnableFileLogging;
    @BindView(R.id.tv_logs_folder_size)
    TextView mLogsSize;
    @BindView(R.id.tv_logs_folder_details)
    TextView mLogDetails;
    @BindView(R.id.ll_other_developer_options)
    LinearLayout mOtherDeveloperOptions;
    @BindView(R.id.ll_manage_group_members)
    LinearLayout mManageGroupMembers;
    @BindView(R.id.ll_purchase_validation_error)
    LinearLayout mPurchaseValidationErrorLayout;
    @BindView(R.id.srl_mail_list_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.btn_refresh_operation_queue)
    Button mRefreshOperationQueue;
    @BindView(R.id.ll_all_feature_trial_expire)
    LinearLayout mAllFeatureTrialContainer;
    @BindView(R.id.tv_all_features_expire_after)
    TextView mllFeatureTrialExpireAfter;
    @BindView(R.id.btn_unlock_features)
    Button mUnlockFeatures;
    @BindView(R.id.ll_developer_logs_options)
    LinearLayout mDeveloperOptions;
    @BindView(R.id.ll_file_logging_feature_container)
    LinearLayout mFileLoggingFeatureContainer;
    @BindView(R.id.ll_preview)
    LinearLayout mPreviewContainer;
    @Inject
    SessionManager mSessionManager;
    @Inject
    EprivoKeyStore mEprivoKeyStore;
    @Inject
    EprivoOperationManager mEprivoOperationManager;
    @Inject
    EprivoContactManager mEprivoContactManager;
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    EprivoErrorLogsManager mEprivoErrorLogsManager;
    @Inject
    UserManager mUserManager;
    @Inject
    FolderSyncStateManager mFolderSyncStateManager;
    @Inject
    EprivoMessagesSyncManager mEprivoMessagesSyncManager;
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    EprivoCache mEprivoCache;
    /**
     * Set from the host context in onAttach; row taps in onSettingSelected are forwarded to it as
     * SettingsActivity codes.
     */
    private OnSettingsSelectedListener mSettingsSelectedListener;
    /**
     * Kept across view re-creation so onCreateView inflates the layout only once per fragment
     * instance.
     */
    private View mRootView;
    /**
     * A new receiver is built in each onStart and unregistered in onStop, so the field always
     * holds the one currently registered.
     */
    private BroadcastReceiver mReceiver;
    private CallbackSubscriber<AWSUser> mRefreshUnlockFetaureSubscriber;

    /**
     * The context is used only to resolve the title string, which is set before the fragment is
     * attached.
     */
    public static GeneralSettingsFragment newInstance(Context context) {

        GeneralSettingsFragment generalSettingsFragment = new GeneralSettingsFragment();
        generalSettingsFragment.setTitle(context.getString(R.string.general_settings));
        return generalSettingsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A cached root is returned as is, so any state already shown in its views carries over
        // when the view is created again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_general_settings_layout, null);
        }
        // Added here and removed in onDestroyView, so session timer ticks only reach this fragment
        // while it has a view to update.
        mSessionManager.addSessionEventListener(this);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        mSessionManager.removeSessionEventListener(this);

        super.onDestroyView();
    }

    @Override
    protected void initUI() {

        // Pull-to-refresh syncs user settings from the server and then redraws. onResult gets both
        // the response and the error, so updateUI runs whether the sync worked or failed. The
        // guard skips the sync when the fragment is detached or hosted by any activity other than
        // SettingsActivity.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (!isAdded() || !(getBaseActivity() instanceof SettingsActivity)) {
                return;
            }
            mUserManager.syncUserSettings(new CallbackSubscriber<SyncUserResponse>() {
                @Override
                public void onResult(SyncUserResponse syncUserResponse, Throwable e) {
                    updateUI();
                }
            });

            // The spinner is cleared right away, not in the callback, so it disappears before the
            // sync result comes back.
            mSwipeRefreshLayout.setRefreshing(false);

        });


        // Each propagating switch follows the same pattern: set the value on the global settings
        // object passed in, then, for every account id from getAllAccounts, load that account's
        // CarrierSettings, apply the same value and save it. With no accounts only the global
        // value changes. A new account added later does not get the value from this loop.
        initalizeSwitch(mBccMyself, BaseSettings::isBccMyself, (setting, isEnabled) -> {
            setting.setBccMyself(isEnabled);
            for (String carrierId : mUserManager.getUserData().getAllAccounts()) {
                CarrierSettings perCarrierSettings = EprivoPreferences.getInstance().getCarrierSettings(carrierId);
                perCarrierSettings.setBccMyself(isEnabled);
                EprivoPreferences.getInstance().saveCarrierSettings(carrierId, perCarrierSettings);
            }
        });

        // Privatize-subject is stored in the default privacy features, both globally and in each
        // account's CarrierSettings.
        initalizeSwitch(mPrivatzeSubject, setting -> setting.getDefaultPrivacyFeatures().isPrivatizeSubject(), (setting, isEnabled) -> {
            setting.getDefaultPrivacyFeatures().setPrivatizeSubject(isEnabled);
            for (String carrierId : mUserManager.getUserData().getAllAccounts()) {
                CarrierSettings perCarrierSettings = EprivoPreferences.getInstance().getCarrierSettings(carrierId);
                perCarrierSettings.getDefaultPrivacyFeatures().setPrivatizeSubject(isEnabled);
                EprivoPreferences.getInstance().saveCarrierSettings(carrierId, perCarrierSettings);
            }
        });

        // The switch is inverted relative to the stored flag: checked means forwarding is not
        // allowed. For example, checking it gives isEnabled true, which stores
        // setAllowForwarding(false) globally and for each account, and the getter shows checked
        // when isAllowForwarding is false.
        initalizeSwitch(mSetNoForwarding, setting -> !setting.getDefaultPrivacyFeatures().isAllowForwarding(), (setting, isEnabled) -> {
            setting.getDefaultPrivacyFeatures().setAllowForwarding(!isEnabled);
            for (String carrierId : mUserManager.getUserData().getAllAccounts()) {
                CarrierSettings perCarrierSettings = EprivoPreferences.getInstance().getCarrierSettings(carrierId);
                perCarrierSettings.getDefaultPrivacyFeatures().setAllowForwarding(!isEnabled);
                EprivoPreferences.getInstance().saveCarrierSettings(carrierId, perCarrierSettings);
            }
        });

        // The switch shows checked only when the stored flag is set and the user has
        // PERMISSION_PRIVATIZE_SENDER. Toggling it without that permission saves nothing: the
        // switch is reset to unchecked and the privacy info for PrivatizeFromAddress is shown.
        initalizeSwitch(mPrivatizeSender, setting -> setting.getDefaultPrivacyFeatures().isPrivatizeFromAddress() && mUserManager.hasPermission("PERMISSION_PRIVATIZE_SENDER"), (setting, isEnabled) -> {
            if (mUserManager.hasPermission("PERMISSION_PRIVATIZE_SENDER")) {

                setting.getDefaultPrivacyFeatures().setPrivatizeFromAddress(isEnabled);
                for (String carrierId : mUserManager.getUserData().getAllAccounts()) {
                    CarrierSettings perCarrierSettings = EprivoPreferences.getInstance().getCarrierSettings(carrierId);
                    perCarrierSettings.getDefaultPrivacyFeatures().setPrivatizeFromAddress(isEnabled);
                    EprivoPreferences.getInstance().saveCarrierSettings(carrierId, perCarrierSettings);
                }
            } else {
                mPrivatizeSender.setChecked(false);
                showPrivacyInfo(mUserManager, "PrivatizeFromAddress");
            }

        });

        // With PERMISSION_PRIVATIZE_METADATA, turning this on checks the subject, no-forwarding
        // and sender switches and locks them. Turning it off unlocks them but leaves them checked.
        // Without the permission the switch is reset and the info dialog is shown instead.
        initalizeSwitch(mPrivatizeAllMetadata, setting -> setting.getDefaultPrivacyFeatures().isPrivatizeAllMetadata() && mUserManager.hasPermission("PERMISSION_PRIVATIZE_METADATA"), (setting, isEnabled) -> {
            if (mUserManager.hasPermission("PERMISSION_PRIVATIZE_METADATA")) {

                if (isEnabled) {
                    mPrivatzeSubject.setChecked(true);
                    mSetNoForwarding.setChecked(true);
                    mPrivatizeSender.setChecked(true);
                }
                mPrivatzeSubject.setEnabled(!isEnabled);
                mSetNoForwarding.setEnabled(!isEnabled);
                mPrivatizeSender.setEnabled(!isEnabled);
                // Storage runs on the io scheduler, after the switch states have already changed
                // on the calling thread. Enabling also stores subject on, forwarding off and
                // sender on. Disabling clears only the all-metadata flag, so the other three
                // stored values stay as they were.
                RxManager.sDoInBackground(subscriber -> {
                    setting.getDefaultPrivacyFeatures().setPrivatizeAllMetadata(isEnabled);
                    if (isEnabled) {
                        setting.getDefaultPrivacyFeatures().setPrivatizeSubject(isEnabled);
                        setting.getDefaultPrivacyFeatures().setAllowForwarding(!isEnabled);
                        setting.getDefaultPrivacyFeatures().setPrivatizeFromAddress(isEnabled);
                    }
                    for (String carrierId : mUserManager.getUserData().getAllAccounts()) {
                        CarrierSettings perCarrierSettings = EprivoPreferences.getInstance().getCarrierSettings(carrierId);
                        if (isEnabled) {
                            perCarrierSettings.getDefaultPrivacyFeatures().setPrivatizeSubject(isEnabled);
                            perCarrierSettings.getDefaultPrivacyFeatures().setAllowForwarding(!isEnabled);
                            perCarrierSettings.getDefaultPrivacyFeatures().setPrivatizeFromAddress(isEnabled);
                        }

                        perCarrierSettings.getDefaultPrivacyFeatures().setPrivatizeAllMetadata(isEnabled);
                        EprivoPreferences.getInstance().saveCarrierSettings(carrierId, perCarrierSettings);
                    }

                }, null, Schedulers.io());

            } else {
                mPrivatizeAllMetadata.setChecked(false);
                showPrivacyInfo(mUserManager, "PrivatizeAllMetadata");
            }

        });

        // Restores the locked state at startup: if the all-metadata switch comes back checked from
        // initalizeSwitch, its three dependent switches are checked and disabled to match what the
        // toggle handler does.
        if (mPrivatizeAllMetadata.isChecked()) {
            mPrivatzeSubject.setChecked(true);
            mSetNoForwarding.setChecked(true);
            mPrivatizeSender.setChecked(true);
            mPrivatzeSubject.setEnabled(false);
            mSetNoForwarding.setEnabled(false);
            mPrivatizeSender.setEnabled(false);
            mPrivatizeAllMetadata.setChecked(true);
        }

        // Display and content switches bind straight to AppSetting accessors and are not copied
        // into per-account settings.
        initalizeSwitch(mShowInitials, AppSetting::isShowInitials, AppSetting::setShowInitials);

        initalizeSwitch(mShowColorInUnifiedInbox, AppSetting::isShowColorsInUnifiedInbox, AppSetting::setShowColorsInUnifiedInbox);


        initalizeSwitch(mShowMessageSensitivity, AppSetting::isShowPrivacySensitivity, AppSetting::setShowPrivacySensitivity);

        initalizeSwitch(mShowNotPrivateLabel, AppSetting::isShowNotPrivateLabel, AppSetting::setShowNotPrivateLabel);

        // Notification switches, unlike the display switches, are also copied into each account's
        // CarrierSettings.
        initalizeSwitch(mEnablePrivateMailNotifications, AppSetting::isEnablePrivateMailNotifications, (setting, isEnabled) -> {
            setting.setEnablePrivateMailNotifications(isEnabled);
            for (String carrierId : mUserManager.getUserData().getAllAccounts()) {
                CarrierSettings perCarrierSetting = EprivoPreferences.getInstance().getCarrierSettings(carrierId);
                perCarrierSetting.setEnablePrivateMailNotifications(isEnabled);
                EprivoPreferences.getInstance().saveCarrierSettings(carrierId, perCarrierSetting);
            }
        });


        initalizeSwitch(mEnableRegularMailNotifications, AppSetting::isEnableRegularMailNotifications, (setting, isEnabled) -> {
            setting.setEnableRegularMailNotifications(isEnabled);
            for (String carrierId : mUserManager.getUserData().getAllAccounts()) {
                CarrierSettings perCarrierSetting = EprivoPreferences.getInstance().getCarrierSettings(carrierId);
                perCarrierSetting.setEnableRegularMailNotifications(isEnabled);
                EprivoPreferences.getInstance().saveCarrierSettings(carrierId, perCarrierSetting);
            }
        });

        initalizeSwitch(mLoadRemoteContentByDefault, AppSetting::isLoadRemoteContentByDefault, AppSetting::setLoadRemoteContentByDefault);

        initalizeSwitch(mBlockTrackingContentByDefault, AppSetting::isBlockTrackingContentByDefault, AppSetting::setBlockTrackingContentByDefault);

        initalizeSwitch(mShowTrackingWarning, AppSetting::isShowTrackingWarningDefault, AppSetting::setShowTrackingWarningDefault);

        // Enabling file logging is refused on non-dev builds unless AppSetting allows logging: a
        // dialog is shown and the switch is reset without saving. Otherwise the flag is saved,
        // logging to file starts when enabled, the Timber tree is replanted to match, and updateUI
        // shows or hides the log tools.
        initalizeDebugSwitch(mEnableFileLogging, setting -> setting.isFileLogginEnabled(), (setting, isEnabled) -> {
            if (isEnabled
                    && !EprivoApplication.isDevVersion() && !EprivoPreferences.getInstance().getAppSetting().isAllowLogging()) {
                EprivoAlertDialogFactory.buildSimpleDialog(getBaseActivity(),
                        getString(R.string.apoplication_loggng_restricted_title),
                        getString(R.string.application_loggin_restricted_message),
                        getString(R.string.lbl_ok))
                        .show();
                mEnableFileLogging.setChecked(false);
            } else {
                setting.setFileLogginEnabled(isEnabled);
                if (isEnabled) {
                    FileUtils.startFileLogging(getContext());
                }
                // replant timber tree
                TimberPlanter.replant(getContext());
                updateUI();
            }


        });
        // Shown only for an admin whose role is a group role. This is set once per initUI, not in
        // updateUI, so a role change shows up only after initUI runs again, for example after a
        // settings broadcast.
        mManageGroupMembers.setVisibility(mUserManager.getUserData().isAdmin() && mUserManager.getUserRole().isGroup() ? View.VISIBLE : View.GONE);

        // Draws the contact sync row before the first full redraw so the button text and progress
        // are correct from the start.
        updateContactsyncState();


        updateUI();
    }

    /**
     * Fails fast when the host activity does not implement OnSettingsSelectedListener: the
     * ClassCastException is rethrown with a message naming the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mSettingsSelectedListener = (OnSettingsSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnSettingsSelectedListener");
        }
    }

    /**
     * Rebuilds every label and visibility from the current user data and AppSetting. It is safe to
     * call repeatedly, and only view properties change. Most choice rows match the stored value
     * against a value array and show the label at the same index, with a fixed fallback index when
     * the value is not found.
     */
    @Override
    public void updateUI() {
        super.updateUI();
        try {
            // AppSetting is read before the attach guard, so the preferences lookup runs even when
            // the method returns early.
            AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();

            // Leaves before touching any view when the fragment is detached or its views are not
            // created, since the bound fields are unusable then.
            if (!isAdded() || !isCreated()) {
                return;
            }
            LocalAWSUser localAWSUser = mUserManager.getUserData();
            tvEprivoId.setText(localAWSUser.getCarrierA());
            mVerifyEprivoAccountWarning.setVisibility(localAWSUser.isEprivoIdNeedsVerification() ? View.VISIBLE : View.GONE);
            // When the phone number is empty the placeholder text is set, but its container is
            // hidden, so the user never sees it.
            boolean isPhoneNumberEmpty = EprivoContactEntry.isPhoneNumberEmpty(localAWSUser.getPhoneNumber());
            String phoneNumber = isPhoneNumberEmpty ? "No phone number set" : localAWSUser.getPhoneNumber();
            tvPhoneNumber.setText(phoneNumber);
            mPhoneNumberContainer.setVisibility(isPhoneNumberEmpty ? View.GONE : View.VISIBLE);
            mSubscription.setText(mUserManager.getUserRoleDisplay());
            // Hides the fingerprint row when the host supports locking but the device cannot use
            // biometrics. No branch here makes the row visible again.
            if (getBaseActivity() instanceof BaseLockActivity && BiometricManager.from(getContext()).canAuthenticate() != BiometricManager.BIOMETRIC_SUCCESS) {
                mFingerprintLayout.setVisibility(View.GONE);
            }
            String[] sessionTimeouts = getResources().getStringArray(R.array.sessiontimeout_arrays);
            int[] sessionTimeoutsValue = getResources().getIntArray(R.array.sessiontimeout_arrays_values);

            // Finds the stored timeout in the value array and shows the label at that index. For
            // example, a stored value missing from the array gives -1, which falls back to index
            // 0, the first label. Label and value arrays must have the same order and length.
            int positionSessionTimeout = ArrayUtil.indexOf(appSetting.getSessionTimeOut(), sessionTimeoutsValue);

            if (positionSessionTimeout == -1) {
                positionSessionTimeout = 0;
            }
            // A stored purchase validation error shows the error banner and pads the subscription
            // row by 16 dp on every side. The else branch hides the banner but leaves the padding
            // as it was.
            if (!TextUtils.isEmpty(appSetting.getPurchaseValidationError())) {
                mPurchaseValidationErrorLayout.setVisibility(View.VISIBLE);
                mSubscriptionLayout.setPadding(UIUtils.dpToPx(16), UIUtils.dpToPx(16), UIUtils.dpToPx(16), UIUtils.dpToPx(16));
            } else {
                mPurchaseValidationErrorLayout.setVisibility(View.GONE);
            }

            mRecoveryPasswordSubtitle.setText(EprivoPreferences.getInstance().getAppSetting().isHasRemoteBackupPassword() ? R.string.tap_to_view_edit : R.string.tap_to_create);

            mSessionTimeout.setText(sessionTimeouts[positionSessionTimeout]);

            // Preview lines use the same lookup, falling back to the first label.
            String[] defaultPreviewLines = getResources().getStringArray(R.array.preview_lines_array);
            int[] defaultPreviewLinesValue = getResources().getIntArray(R.array.preview_lines_array_values);
            int previewLinesPosition = ArrayUtil.indexOf(appSetting.getMessagePreviewLineCount(), defaultPreviewLinesValue);
            if (previewLinesPosition == -1) {
                previewLinesPosition = 0;
            }
            mPreviewValue.setText(defaultPreviewLines[previewLinesPosition]);

            String[] defaultLimitShownMessages = getResources().getStringArray(R.array.limit_shown_messages_array);
            int[] defaultLimitShownMessagesValue = getResources().getIntArray(R.array.limit_shown_array_values);

            // An unknown stored limit shows the label at index 4, so that array needs at least
            // five entries.
            int defaultLimitShownMessagesPosition = ArrayUtil.indexOf(appSetting.getLimitNrShownMessages(), defaultLimitShownMessagesValue);
            if (defaultLimitShownMessagesPosition == -1) {
                defaultLimitShownMessagesPosition = 4;
            }
            mLimitShownMessagesLabel.setText(defaultLimitShownMessages[defaultLimitShownMessagesPosition]);

            String[] themes = getResources().getStringArray(R.array.theme_array);
            int[] themesValue = getResources().getIntArray(R.array.theme_array_values);
            // An unknown theme value falls back to the label at index 2.
            int themePosition = ArrayUtil.indexOf(appSetting.getTheme(), themesValue);
            if (themePosition == -1) {
                themePosition = 2;
            }
            mThemeValue.setText(themes[themePosition]);

            String[] storeMessages = getResources().getStringArray(R.array.keep_message_content_for);
            int[] storeMessagesValue = getResources().getIntArray(R.array.keep_message_content_for_values);

            // An unknown keep-for value falls back to the label at index 1.
            int keepMessagesPosition = ArrayUtil.indexOf(appSetting.getStoreMessagesForOfflineAccessFor(), storeMessagesValue);
            if (keepMessagesPosition == -1) {
                keepMessagesPosition = 1;
            }

            mKeepMessagesLimit.setText(storeMessages[keepMessagesPosition]);
            mDeviceCredentailsStatus.setText(EprivoPreferences.getInstance().getAppSetting().isDeviceCredentialsConfirm() ? R.string.lbl_enabled : R.string.lbl_disabled);
            mFingerprintStatus.setText(!EprivoPreferences.getInstance().getAppSetting().isEnableFingerprint() ? R.string.lbl_disabled : R.string.lbl_enabled);
            // Developer tools are on when the compile-time DEVELOPER_MODE flag is set or the build
            // is a dev or beta version.
            boolean isDebugModeEnabled = AppConstant.DEVELOPER_MODE || EprivoApplication.isDevOrBetaVersion();


            // File logging is available when remote config enables it for this user's prefix and
            // the given version string, or when AppSetting allows logging locally. If remote
            // config has no features, only the local flag counts.
            boolean isLoggingEnabled = RemoteConfigHelper.getAppFeatures() != null
                    && RemoteConfigHelper.getAppFeatures()
                        .isLoggingEnabled(EprivoPreferences.getInstance().getPrefix(), "1.1.37");
            isLoggingEnabled |= EprivoPreferences.getInstance().getAppSetting().isAllowLogging();

            // The log tools follow the current switch state, so they appear and disappear as file
            // logging is toggled.
            mDeveloperOptions.setVisibility(mEnableFileLogging.isChecked() ? View.VISIBLE : View.GONE);

            // The file logging row is hidden only when the build is not a debug build and logging
            // is not allowed.
            mFileLoggingFeatureContainer.setVisibility(!isDebugModeEnabled && !isLoggingEnabled ? View.GONE : View.VISIBLE);
            refreshOpCount();

            // Each updateUI replaces the previous listener, so the button only ever has one
            // handler, which recounts pending operations.
            mRefreshOperationQueue.setOnClickListener(v -> {
                refreshOpCount();
            });

            // In debug builds with file logging on, shows the total size of the logs folder and
            // one line per entry in it. Each new line is put in front of the previous text, so the
            // entries appear in the reverse of listFiles order. For example, files a then b give
            // the b line first, then the a line.
            if (isDebugModeEnabled) {
                mOtherDeveloperOptions.setVisibility(View.VISIBLE);
                if (mEnableFileLogging.isChecked()) {
                    File logsFolder = FileUtils.getExternalFilesDir(getContext(), "/Eprivo/logs/");
                    long folderSize = FileUtils.folderSize(logsFolder);
                    String size = "Size : " + FileUtils.readableFileSize(folderSize);
                    mLogsSize.setText(size);
                    mLogsSize.setVisibility(View.VISIBLE);
                    File[] files = logsFolder.listFiles();
                    String logDetails = "";
                    for (File file : files) {
                        folderSize = FileUtils.folderSize(file);
                        logDetails = String.format("\uD83D\uDCC4 %s ...... %s", file.getName(), FileUtils.readableFileSize(folderSize)) + "\n" + logDetails;
                    }
                    mLogDetails.setText(logDetails);

                }
            }

            // The trial section appears only when all features are set to expire. It shows the
            // formatted expiry date while the trial runs, or an expired message afterwards. The
            // unlock button is offered only when the user lacks PERMISSION_ALL_PRIVACY_FEATURES
            // and the license has not expired.
            if (mUserManager.isWillAllFeatureExpire()) {
                mAllFeatureTrialContainer.setVisibility(View.VISIBLE);
                if (!mUserManager.isAllFeaturesTrialExpired()) {
                    mllFeatureTrialExpireAfter.setText(String.format(getString(R.string.trial_remaining_time),
                            DateFormatterUtils.format(mUserManager.getUserData().getLicenseExpiration(), DateFormatterUtils.DateFormatter.MM_DD__YYYY_H_MM_AA)));
                } else {
                    mllFeatureTrialExpireAfter.setText(getString(R.string.all_features_expired));
                }
                mUnlockFeatures.setVisibility(!mUserManager.hasPermission("PERMISSION_ALL_PRIVACY_FEATURES") && !mUserManager.isLicenseExpired() ? View.VISIBLE : View.GONE);

            } else {
                mAllFeatureTrialContainer.setVisibility(View.GONE);

            }

        } catch (Resources.NotFoundException e) {
            // Only missing resources are caught here. Any lookup that fails skips the updates
            // after it in this method, and the screen keeps its earlier values for those rows.
            e.printStackTrace();
        }

    }

    /**
     * Counts every queued operation in this fragment's Realm and shows the count on the refresh
     * button, which also calls this method when tapped.
     */
    private void refreshOpCount() {
        RealmResults operations = mEprivoOperationManager.getAllOperations(getRealm());
        mRefreshOperationQueue.setText(operations.size() + " pending operations. \nTap to refresh");
    }

    /**
     * Opens account verification only when the user's id still needs verification; otherwise the
     * tap does nothing.
     */
    @OnClick(2131362639)
    void onEprivoAccountSettings() {
        if (mUserManager.getUserData().isEprivoIdNeedsVerification()) {
            startActivity(new Intent(getContext(), VerifyChoseModeAccountActivity.class));
        }
    }

    /**
     * The confirm action of the unlock dialog casts the host to SettingsActivity to start the
     * purchase, so it needs that host.
     */
    @OnClick(R.id.btn_unlock_features)
    void onUnlockFeatures() {

        EprivoAlertDialogFactory.buildUnlockFeaturesDialog(getBaseActivity(), mUserManager,
                () -> {
                    ((SettingsActivity) getBaseActivity()).purchaseUnlockFeatures();
                }).show();

    }

    /**
     * Injection has to happen here, before onCreateView, which already uses mSessionManager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EprivoApplication.component().inject(this);
    }

    /**
     * Cancels the unlock refresh subscription if it is still active and clears the field, so no
     * callback reaches a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mRefreshUnlockFetaureSubscriber != null && !mRefreshUnlockFetaureSubscriber.isUnsubscribed()) {
            mRefreshUnlockFetaureSubscriber.unsubscribe();
            mRefreshUnlockFetaureSubscriber = null;

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Either broadcast, while the fragment is attached, tells the activity that user settings
        // changed and reruns initUI. This rebinds every switch to the fresh stored values and
        // redraws the screen.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Timber.w("onReceive: ");
                switch (action) {
                    case "settings.updated":
                    case "carrier.updated":
                        if (isAdded()) {
                            getBaseActivity().onUserSettingsChanged();
                            initUI();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("carrier.updated");
        intentFilter.addAction("settings.updated");
        // From Android 13 a runtime receiver must say whether it is exported.
        // RECEIVER_NOT_EXPORTED limits it to broadcasts sent by this app or the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(mReceiver, intentFilter);
        }

        // Contact sync progress is only received while the fragment is started, matching the null
        // reset in onStop.
        mEprivoContactManager.setContactSyncStateListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters the receiver registered in onStart. The two calls must stay paired, because
        // unregistering a receiver that is not registered throws.
        getContext().unregisterReceiver(mReceiver);
        mEprivoContactManager.setContactSyncStateListener(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Routes each row tap to the host listener with its SettingsCode, and does nothing if no
     * listener is set. The lock screen and fingerprint rows first run device authentication and
     * navigate only when the callback reports false, then clear the activity's lock state
     * listener. The contact button handles sync itself instead of navigating.
     */
    @OnClick({R.id.ll_subscription,
            R.id.ll_backup_recovery_password,
            R.id.ll_manage_trusted_senders_and_domains,
            R.id.ll_enable_fingerprint,
            R.id.ll_enable_device_lock_screen,
            R.id.ll_referrals,
            R.id.btn_sync_contacts})
    void onSettingSelected(View view) {
        BaseLockActivity baseLockActivity = (BaseLockActivity) getBaseActivity();
        if (mSettingsSelectedListener != null) {
            switch (view.getId()) {
                case R.id.ll_subscription:
                    mSettingsSelectedListener.onSettingsSelected(SettingsActivity.SettingsCode.SUBSCRIPTION, null);

                    break;
                case R.id.ll_enable_device_lock_screen:
                    if (getBaseActivity() instanceof BaseLockActivity) {
                        baseLockActivity.startDeviceAuthentication(isLockEnabled -> {
                            if (!isLockEnabled) {
                                mSettingsSelectedListener.onSettingsSelected(SettingsActivity.SettingsCode.LOCK_SCREEN, null);
                                baseLockActivity.setLockStateChangedListener(null);
                            }
                        });
                    }
                    break;
                case R.id.ll_manage_trusted_senders_and_domains:
                    mSettingsSelectedListener.onSettingsSelected(SettingsActivity.SettingsCode.MANAGE_TRUSTED_SENDERS_AND_DOMAINS, null);
                    break;
                case R.id.ll_enable_fingerprint:
                    if (getBaseActivity() instanceof BaseLockActivity) {
                        baseLockActivity.startDeviceAuthentication(isLockEnabled -> {
                            if (!isLockEnabled) {
                                mSettingsSelectedListener.onSettingsSelected(SettingsActivity.SettingsCode.FINGERPRINT, null);
                                baseLockActivity.setLockStateChangedListener(null);
                            }
                        });
                    }
                    break;
                case R.id.ll_backup_recovery_password:
                    mSettingsSelectedListener.onSettingsSelected(SettingsActivity.SettingsCode.BACKUP_RECOVERY_PASSWORD, null);
                    break;
                case R.id.ll_referrals:
                    mSettingsSelectedListener.onSettingsSelected(SettingsActivity.SettingsCode.REFERRALS, null);
                    break;
                // Asks for contact permissions first; a denial does nothing. If granted and mail
                // sync is not running, the button toggles contact sync: it starts a resync when
                // none is in progress, or stops the running one. The import setting is saved as
                // true only when a sync was started.
                case R.id.btn_sync_contacts:
                    RxPermissions rxPermissions = new RxPermissions(getActivity());
                    rxPermissions.request(AppConstant.RUNTIME_PERMISSIONS_CONTACTS).subscribe(granted -> {
                        if (granted) {

                            if (!mEprivoMessagesSyncManager.isSyncRunning()) {
                                // Disabled until a sync listener callback runs
                                // updateContactsyncState, which always re-enables it. This blocks
                                // double taps during the switch.
                                mContactsyncButton.setEnabled(false);
                                boolean isResync = mEprivoContactManager.isSyncInProgress();
                                if (!isResync) {
                                    mEprivoContactManager.resyncDeviceContacts();
                                } else {
                                    mEprivoContactManager.stopSyncPhoneContacts();
                                }
                                AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
                                appSetting.setImportDeviceContacts(!isResync);
                                EprivoPreferences.getInstance().saveAppSetting(appSetting);
                            } else {
                                // Contact sync is not started while message sync runs; the user
                                // gets an alert instead.
                                EprivoAlertDialogFactory.buildAlertSyncRunning(getContext())
                                        .show();
                            }

                        }
                    });


                    break;


            }

        }

    }

    /**
     * Locks the button and shows progress while sensitivity is recalculated in the background.
     * onNext writes the percent, for example 40 becomes the recalculating label followed by 40%.
     * Completion and error both restore the button, and each update checks isAdded first so a
     * detached fragment is not touched.
     */
    @OnClick(R.id.btn_resync_privacySensitivity)
    void onRecalculateSensitivity() {
        mRecalculateSensitivy.setEnabled(false);
        mRecalculateSensitivy.setText(getString(R.string.recalculating));
        mEprivoMessageStoreManager.recalculateSensitivityInBackground(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                try {
                    if (isAdded()) {
                        mRecalculateSensitivy.setEnabled(true);
                        mRecalculateSensitivy.setText(R.string.recalculate_privacy_sensitivity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                try {
                    if (isAdded()) {
                        mRecalculateSensitivy.setEnabled(true);
                        mRecalculateSensitivy.setText(R.string.recalculate_privacy_sensitivity);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onNext(Integer integer) {
                if (isAdded()) {
                    mRecalculateSensitivy.setText(String.format("%s %d%%", getString(R.string.recalculating), integer));
                }
            }
        });
    }

    /**
     * Opens a single-choice dialog of session timeouts. Save stores the chosen value, updates the
     * label, persists AppSetting and restarts the session timer so the new timeout applies from
     * now.
     */
    @OnClick(R.id.ll_session_timeout)
    void onSessionTimeoutClicked() {
        String[] sessions = getResources().getStringArray(R.array.sessiontimeout_arrays);
        int[] sessionTimeoutsValue = getResources().getIntArray(R.array.sessiontimeout_arrays_values);
        AlertDialog.Builder alertDialog = EprivoAlertDialogFactory.newBuilder(getActivity());
        alertDialog.setTitle(getString(R.string.session_timeout));
        // If the stored value is not in the values array, indexOf gives -1 and no item starts
        // checked. Saving without a choice then reads position -1 and keeps the stored value.
        int checkedItem = ArrayUtil.indexOf(EprivoPreferences.getInstance().getAppSetting().getSessionTimeOut(), sessionTimeoutsValue);
        alertDialog.setSingleChoiceItems(sessions, checkedItem, null);
        alertDialog.setPositiveButton(R.string.lbl_save, (dialogInterface, i) -> {
            int position = ((AlertDialog) dialogInterface).getListView().getCheckedItemPosition();
            if (position == -1) {
                return;
            }
            AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
            appSetting.setSessionTimeOut(sessionTimeoutsValue[position]);
            mSessionTimeout.setText(sessions[position]);
            EprivoPreferences.getInstance().saveAppSetting(appSetting);
            mSessionManager.restartSessionTimer();
        });
        alertDialog.setNegativeButton(R.string.cancel, null);
        alertDialog.create().show();

    }

    /**
     * Same dialog pattern for preview line count. Save also restarts the session timer. Picking
     * nothing leaves the setting unchanged, since position -1 returns early.
     */
    @OnClick(R.id.ll_preview)
    void onPreviewSelection() {
        String[] previewLines = getResources().getStringArray(R.array.preview_lines_array);
        int[] previewLinesValues = getResources().getIntArray(R.array.preview_lines_array_values);
        AlertDialog.Builder alertDialog = EprivoAlertDialogFactory.newBuilder(getActivity());
        alertDialog.setTitle(getString(R.string.message_preview));
        int checkedItem = ArrayUtil.indexOf(EprivoPreferences.getInstance().getAppSetting().getMessagePreviewLineCount(), previewLinesValues);
        alertDialog.setSingleChoiceItems(previewLines, checkedItem, null);
        alertDialog.setPositiveButton(R.string.lbl_save, (dialogInterface, i) -> {
            int position = ((AlertDialog) dialogInterface).getListView().getCheckedItemPosition();
            if (position == -1) {
                return;
            }
            AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
            appSetting.setMessagePreviewLineCount(previewLinesValues[position]);
            mPreviewValue.setText(previewLines[position]);
            EprivoPreferences.getInstance().saveAppSetting(appSetting);
            mSessionManager.restartSessionTimer();
        });

        alertDialog.setNegativeButton(R.string.cancel, null);
        alertDialog.create().show();
    }

    /**
     * Same pattern for the shown-messages limit; the new value is only saved, with no further
     * call.
     */
    @OnClick(R.id.ll_limit_shown_messages)
    void onLimitShownMessages() {

        String[] defaultLimitShownMessages = getResources().getStringArray(R.array.limit_shown_messages_array);
        int[] defaultLimitShownMessagesValue = getResources().getIntArray(R.array.limit_shown_array_values);
        AlertDialog.Builder alerDialog = EprivoAlertDialogFactory.newBuilder(getActivity());

        alerDialog.setTitle(getString(R.string.limit_shown_messages));
        int checkedItem = ArrayUtil.indexOf(EprivoPreferences.getInstance().getAppSetting().getLimitNrShownMessages(), defaultLimitShownMessagesValue);
        alerDialog.setSingleChoiceItems(defaultLimitShownMessages, checkedItem, null);
        alerDialog.setPositiveButton(R.string.lbl_save, (dialogInterface, i) -> {
            int position = ((AlertDialog) dialogInterface).getListView().getCheckedItemPosition();
            if (position == -1) {
                return;
            }
            AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();

            appSetting.setLimitNrShownMessages(defaultLimitShownMessagesValue[position]);
            mLimitShownMessagesLabel.setText(defaultLimitShownMessages[position]);
            EprivoPreferences.getInstance().saveAppSetting(appSetting);
        });

        alerDialog.setNegativeButton(R.string.cancel, null);
        alerDialog.create().show();
    }

    /**
     * After saving the theme the activity is recreated, because a theme takes effect only when the
     * activity is built again.
     */
    @OnClick(R.id.ll_theme_selector)
    void onThemeSelected() {
        String[] appThemeLabel = getResources().getStringArray(R.array.theme_array);
        int[] appThemeLabelValue = getResources().getIntArray(R.array.theme_array_values);
        AlertDialog.Builder alertDialogBuilder = EprivoAlertDialogFactory.newBuilder(getBaseActivity());
        alertDialogBuilder.setTitle(getString(R.string.lbl_theme));
        int checkedItem = ArrayUtil.indexOf(EprivoPreferences.getInstance().getAppSetting().getTheme(), appThemeLabelValue);
        alertDialogBuilder.setSingleChoiceItems(appThemeLabel, checkedItem, null);
        alertDialogBuilder.setPositiveButton(R.string.lbl_save, (dialogInterface, i) -> {
            int position = ((AlertDialog) dialogInterface).getListView().getCheckedItemPosition();
            if (position == -1) {
                return;
            }
            AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();

            appSetting.setTheme(appThemeLabelValue[position]);
            mThemeValue.setText(appThemeLabel[position]);
            EprivoPreferences.getInstance().saveAppSetting(appSetting);
            getBaseActivity().recreate();
        });
        alertDialogBuilder.setNegativeButton(R.string.cancel, null);
        alertDialogBuilder.create().show();
    }

    /**
     * Same pattern for how long message content is kept for offline access.
     */
    @OnClick(R.id.ll_storage_limit_messages_settings)
    void onStorageSettings() {
        String[] storeMessagesFor = getResources().getStringArray(R.array.keep_message_content_for);
        int[] storeMessagesForValue = getResources().getIntArray(R.array.keep_message_content_for_values);

        AlertDialog.Builder alertDialogBuilder = EprivoAlertDialogFactory.newBuilder(getActivity());
        alertDialogBuilder.setTitle(getString(R.string.keep_messages_for));
        int checkedItem = ArrayUtil.indexOf(EprivoPreferences.getInstance().getAppSetting().getStoreMessagesForOfflineAccessFor(), storeMessagesForValue);
        alertDialogBuilder.setSingleChoiceItems(storeMessagesFor, checkedItem, null);
        alertDialogBuilder.setPositiveButton(R.string.lbl_save, (dialogInterface, i) -> {
            int position = ((AlertDialog) dialogInterface).getListView().getCheckedItemPosition();
            if (position == -1) {
                return;
            }
            AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();

            appSetting.setStoreMessagesForOfflineAccessFor(storeMessagesForValue[position]);
            mKeepMessagesLimit.setText(storeMessagesFor[position]);
            EprivoPreferences.getInstance().saveAppSetting(appSetting);
        });
        alertDialogBuilder.setNegativeButton(R.string.cancel, null);
        alertDialogBuilder.create().show();
    }

    /**
     * Maps the tapped info icon to the privacy feature key passed to showPrivacyInfo. Any id
     * without a case falls back to PrivatizeSubject.
     */
    @OnClick({R.id.ic_privatize_sender_info,
            R.id.ic_privatize_metadata_info,
            R.id.ic_allow_forwarding_info,
            R.id.ic_onetime_view_info})
    void onPrivacyInfoClicked(View view) {
        String text = "";
        switch (view.getId()) {

            case R.id.ic_privatize_sender_info:
                text = "PrivatizeFromAddress";
                break;
            case R.id.ic_privatize_metadata_info:
                text = "PrivatizeAllMetadata";
                break;
            case R.id.ic_set_expiration:
                text = "ExpireAt";
                break;
            case R.id.ic_allow_forwarding_info:
                text = "AllowForwarding";
                break;
            case R.id.ic_recalculate_sensitivity_info:
                text = "PrivatizeAllMetadata";
                break;
            case R.id.ic_onetime_view_info:
                text = "OneTimeView";
                break;
            default:
                text = "PrivatizeSubject";
                break;
        }
        showPrivacyInfo(mUserManager, text);
    }

    /**
     * Maps the tapped info icon to a SettingsCode for the info dialog. CARRIER_DETAILS is the
     * starting value, used for any id without a case.
     */
    @OnClick({R.id.ic_eprivo_id_info,
            R.id.ic_session_timeout,
            R.id.ic_lock_screen_info,
            R.id.ic_recalculate_sensitivity_info

    })
    void onInfoClicked(View view) {
        SettingsActivity.SettingsCode settingsCode = SettingsActivity.SettingsCode.CARRIER_DETAILS;

        switch (view.getId()) {
            case R.id.ic_eprivo_id_info:
                settingsCode = SettingsActivity.SettingsCode.EPRIVO_ID;
                break;
            case R.id.ic_session_timeout:
                settingsCode = SettingsActivity.SettingsCode.SESSION_TIMEOUT;
                break;
            case R.id.ic_lock_screen_info:
                settingsCode = SettingsActivity.SettingsCode.DEVICE_SECURITY;
                break;
            case R.id.ic_recalculate_sensitivity_info:
                settingsCode = SettingsActivity.SettingsCode.RECALCULATE_SENSITIVY;
                break;
            default:
                break;
        }

        AlertDialog alertDialog = EprivoAlertDialogFactory.buildSettingsInfoDialog(getBaseActivity(), null, null, settingsCode).create();
        alertDialog.show();

    }

    /**
     * Save and zip-and-send both go through onSendMessageLogs; they differ only in the second
     * flag, false here and true for zipping.
     */
    @OnClick(R.id.btn_save_logs)
    void onSaveLogs() {

        getBaseActivity().onSendMessageLogs(false, false, "", mEprivoErrorLogsManager, mUserManager);

    }

    @OnClick(R.id.btn_zip_send_logs)
    void onZipAndSendLogs() {
        getBaseActivity().onSendMessageLogs(false, true, "", mEprivoErrorLogsManager, mUserManager);

    }

    /**
     * After confirmation the logs folder is deleted recursively, file logging is restarted so
     * logging continues in a new folder, and the UI is redrawn to show the new sizes.
     */
    @OnClick(R.id.btn_delete_logs)
    void onDeleteLogsFolder() {
        AlertDialog.Builder alertDialog = EprivoAlertDialogFactory.newBuilder(getBaseActivity());
        alertDialog.setTitle(R.string.delete_logs_folder);
        alertDialog.setMessage(R.string.delete_logs_confirm);
        alertDialog.setPositiveButton(R.string.lbl_ok, (dialog, which) -> {
            FileUtils.deleteRecursive(FileUtils.getExternalFilesDir(getContext(), "/Eprivo/logs/"));
            FileUtils.startFileLogging(getContext());
            updateUI();
        });
        alertDialog.setNegativeButton(R.string.cancel, null);
        alertDialog.show();
    }

    /**
     * Each sync listener callback redraws the sync row from the manager's current state, not from
     * its arguments.
     */
    @Override
    public void onSyncStarted() {
        updateContactsyncState();
    }

    @Override
    public void onSyncFinished(boolean success) {
        Timber.d("onSyncFinished: " + success);
        updateContactsyncState();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }

    @Override
    public void onSynchProgress(int progress, int total) {
        updateContactsyncState();
    }

    /**
     * Sync counts as in progress only when the manager reports a running sync and the user has
     * enabled importing device contacts. The row then shows a cancel button, the progress bar and
     * current/max progress. Otherwise it shows the last sync time, where a stored time of 0 is
     * shown as never.
     */
    private void updateContactsyncState() {
        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
        boolean isSyncInProgress = false;
        if (mEprivoContactManager.isSyncInProgress() && appSetting.isImportDeviceContacts()) {
            isSyncInProgress = true;
        }
        mContactsyncButton.setText(isSyncInProgress ? R.string.cancel : R.string.sync_now);
        mContactsyncButton.setEnabled(true);
        mProgressBar.setVisibility(isSyncInProgress ? View.VISIBLE : View.GONE);

        String lastSycedTime = appSetting.getLastContactSyncTime() != 0 ? TimeFormatterUtils.getTimeAgo(getContext(), appSetting.getLastContactSyncTime()) : getString(R.string.never);

        mSyncState.setText(!isSyncInProgress ? String.format(getString(R.string.last_sycned_time), lastSycedTime) : String.format(getString(R.string.syncing), mEprivoContactManager.getCurrentProgress(), mEprivoContactManager.getMaxProgress()));

        // In dev mode each redraw during a sync also logs the progress text.
        if (EprivoApplication.isDevModeEnabled() && mEprivoContactManager.isSyncInProgress()) {
            Timber.d(String.format(getString(R.string.syncing), mEprivoContactManager.getCurrentProgress(), mEprivoContactManager.getMaxProgress()));
        }

    }

    /**
     * Opens the web portal to manage group members, passing the user's id as the login hint.
     */
    @OnClick(R.id.ll_manage_group_members)
    void onManageGroupMembers() {
        AlertDialog.Builder alertDialog = EprivoAlertDialogFactory.newBuilder(getBaseActivity());
        alertDialog.setTitle(R.string.manage_group_members);
        alertDialog.setMessage(R.string.manage_group_members_message);
        alertDialog.setPositiveButton(R.string.open_eprivo_website, (dialog, which) -> getBaseActivity().navigateToURL(String.format("https://www.mail-portal.example/login/?login_hint=%s", mUserManager.getUserData().getEprivoID())));
        alertDialog.setNegativeButton(getString(R.string.close), null);
        alertDialog.show();
    }

    /**
     * The long press forces a new key only when dev mode is on. It returns true in all cases,
     * which consumes the long press so the normal click handler does not also run.
     */
    @OnLongClick(R.id.btn_generate_new_security_key)
    boolean onForceGenerateNewKey() {
        if (EprivoApplication.isDevModeEnabled()) {
            mEprivoKeyStore.generateNewKeyForActivity(getBaseActivity());
        }
        return true;
    }

    /**
     * A normal tap uses safeGenerateNewKeyForActivity; the forcing variant is reachable only
     * through the dev-mode long press.
     */
    @OnClick(R.id.btn_generate_new_security_key)
    void onGenerateNewSecurityKey() {
        mEprivoKeyStore.safeGenerateNewKeyForActivity(getBaseActivity());
    }

    /**
     * After confirmation, deletes local messages, error logs and contacts. For each account it
     * resets the folder sync state and clears the initial-folder-fetch flag so the next sync
     * downloads everything again. It then stops the folder sync manager and clears the cache.
     * Server data is not touched.
     */
    @OnClick(R.id.btn_delete_all)
    void onDeleteAll() {
        AlertDialog.Builder alertDialog = EprivoAlertDialogFactory.newBuilder(getBaseActivity());
        alertDialog.setTitle("Warning");
        alertDialog.setMessage("Are you sure that you would like to delete all of yor messages and contacts?\n\nNote: this will delete only locally and with the next synchronization your messages will be re-downloaded.");
        alertDialog.setPositiveButton(getString(R.string.lbl_ok), (dialog, which) -> {
            mEprivoMessageStoreManager.deleteAllMessages(getRealm());
            mEprivoErrorLogsManager.clearLogs();
            mEprivoContactManager.deleteAllContacts(getRealm());
            for (String carrierId : mUserManager.getUserData().getAllAccounts()) {
                mFolderSyncStateManager.resetAll(carrierId);
                Carrier carrier = mCarrierManager.getCarrier(carrierId);
                carrier.setInitialFolderFetchDone(false);
                mCarrierManager.saveCarrier(carrier);

            }
            mFolderSyncStateManager.stop();
            mEprivoCache.clearCache();
        });
        alertDialog.setNegativeButton(getString(R.string.cancel), null);
        alertDialog.show();

    }

    /**
     * Opens the storage summary screen.
     */
    @OnClick(2131362153)
    void onViewStoragDetails() {
        getBaseActivity().startActivity(new Intent(getContext(), StorageSummaryActivity.class));
    }

    /**
     * Opens the events log screen.
     */
    @OnClick(R.id.btn_view_log_events)
    void onEnableToRunInBackgorund() {
        getBaseActivity().startActivity(new Intent(getContext(), EventsLogActivity.class));
    }

    @OnClick(R.id.ll_delete_account)
    void onDeleteAccount() {
        // Account deletion runs in its own dialog fragment shown by the host activity.
        DeleteEprivoAccountDialogFragment fragment = DeleteEprivoAccountDialogFragment.newInstance();
        getBaseActivity().showDialog(fragment);
    }

    @OnClick(R.id.ic_delete_account_info)
    void onDeleteAccountInfo() {
        // Shows an information dialog with one close button and no action.
        AlertDialog.Builder alertDialog = EprivoAlertDialogFactory.newBuilder(getBaseActivity());
        alertDialog.setTitle("Delete EPRIVO Account");
        alertDialog.setMessage("We greatly value your privacy. You can choose to delete your EPRIVO account any time by tapping \"Delete account\" button.\n\nIf you have any questions, please contact support@mail-portal.example for assistance via email.");
        alertDialog.setPositiveButton(getString(R.string.close), null);
        alertDialog.show();

    }

    /**
     * Session start and expiry need nothing on this screen; only timer ticks refresh it.
     */
    @Override
    public void onSessionExpired() {

    }

    @Override
    public void onSessionStarted() {

    }

    /**
     * Each tick redraws the whole screen through updateUI, which also keeps time-based text such
     * as the trial expiry current. Exceptions are printed so a failed redraw does not interrupt
     * the session timer.
     */
    @Override
    public void onSessionTimerTick(int totalTime, int seconds) {
        try {
            if (isAdded()) {
                updateUI();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
