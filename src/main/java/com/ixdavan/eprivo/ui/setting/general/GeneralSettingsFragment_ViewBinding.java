/*
 * Connects a settings fragment to its inflated layout. The constructor looks up each view by
 * resource id, stores typed references in the fragment's fields, and attaches click handlers that
 * forward taps to the fragment's methods. Every lookup is required, so a layout that lacks one of
 * these ids, or has the wrong widget type at one, fails during construction with an exception that
 * names the field or method involved. Views that carry a listener are also kept in this object's
 * own fields so unbind can later detach them. unbind can run only once; a second call throws.
 */
package com.ixdavan.eprivo.ui.setting.general;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

/**
 * Holds the bound fragment plus the raw view behind each attached listener; the target field also
 * serves as the bound or unbound flag that unbind checks.
 */
public class GeneralSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind relies on it becoming null to detect a
   * repeated call.
   */
  private GeneralSettingsFragment target;

  /**
   * Each private View field is the raw view that a click listener was attached to. Several of
   * them, such as the account, referral, theme and log rows, have no matching field on the
   * fragment, so this object is the only place that can reach them again in unbind.
   */
  private View llManageGroupMembers;

  private View llSubscription;

  private View btnSyncContacts;

  private View llPreview;

  private View btnResyncPrivacySensitivity;

  private View llEnableFingerprint;

  private View btnUnlockFeatures;

  private View btnGenerateNewSecurityKey;

  private View llEprivoAccount;

  private View llReferrals;

  private View llManageTrustedSendersAndDomains;

  private View llEnableDeviceLockScreen;

  private View llBackupRecoveryPassword;

  private View llSessionTimeout;

  private View llLimitMessages;

  private View llTheme;

  private View llStorageSettings;

  private View icAllowForwardingInfo;

  private View icPrivatizeMetadataInfo;

  private View icPrivatizeSenderInfo;

  private View icPrivatizeSubjectInfo;

  private View icEprivoIdInfo;

  private View icSessionTimeout;

  private View icLockScreenInfo;

  private View icRecalculateSensitivityInfo;

  private View btnSaveLogs;

  private View btnZipAndSendLogs;

  private View btnDeleteLogsFolder;

  private View btnDeleteAll;

  private View btnViewStorageDetails;

  private View btnViewEventsLog;

  private View llDeleteAccount;

  private View icDeleteAccountInfo;

  /**
   * source is the root searched by id. Lookups run in the order written and stop at the first
   * missing or mistyped view. When that happens the constructor throws, fields assigned before
   * that point stay set on the fragment, and no binder is returned to call unbind on.
   */
  public GeneralSettingsFragment_ViewBinding(GeneralSettingsFragment target, View source) {
    this.target = target;

    // Reused for every view that needs a listener; widgets that only need a field skip this
    // variable and go straight through findRequiredViewAsType.
    View view;
    // Found untyped first because the listener goes on the plain View, while the fragment field
    // needs the LinearLayout cast done separately by castView. The description string only appears
    // in the exception message if the id is absent or the type is wrong.
    view = Utils.findRequiredView(source, R.id.ll_manage_group_members, "field 'mManageGroupMembers' and method 'onManageGroupMembers'");
    target.mManageGroupMembers = Utils.castView(view, R.id.ll_manage_group_members, "field 'mManageGroupMembers'", LinearLayout.class);
    llManageGroupMembers = view;
    // The debouncing listener ignores rapid repeated taps, so a quick double tap runs the handler
    // once. The anonymous class captures target, which keeps the fragment reachable from this view
    // until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onManageGroupMembers();
      }
    });
    // Typed-only lookup: findRequiredViewAsType searches and casts in one call. No listener is
    // attached, so unbind only has to null the fragment field.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_mail_list_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvEprivoId = Utils.findRequiredViewAsType(source, R.id.tv_eprivo_id, "field 'tvEprivoId'", TextView.class);
    target.mVerifyEprivoAccountWarning = Utils.findRequiredViewAsType(source, R.id.tv_warning_container, "field 'mVerifyEprivoAccountWarning'", LinearLayout.class);
    // onSettingSelected is shared by seven views: this row, the contacts sync button, and the
    // fingerprint, referrals, trusted senders, device lock screen and recovery password rows. The
    // clicked view passed to the handler is the only input that tells them apart.
    view = Utils.findRequiredView(source, R.id.ll_subscription, "field 'mSubscriptionLayout' and method 'onSettingSelected'");
    target.mSubscriptionLayout = Utils.castView(view, R.id.ll_subscription, "field 'mSubscriptionLayout'", LinearLayout.class);
    llSubscription = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingSelected(v);
      }
    });
    // From here through mShowTrackingWarning the widgets are bound as fields only. No
    // checked-change listener is attached to any SwitchCompat in this constructor, so toggle
    // handling has to be wired elsewhere.
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_second_line, "field 'tvPhoneNumber'", TextView.class);
    target.mSubscription = Utils.findRequiredViewAsType(source, R.id.tv_subscription, "field 'mSubscription'", TextView.class);
    target.mShowColorInUnifiedInbox = Utils.findRequiredViewAsType(source, R.id.sw_show_colors_in_unified_inbox, "field 'mShowColorInUnifiedInbox'", SwitchCompat.class);
    target.mShowInitials = Utils.findRequiredViewAsType(source, R.id.sw_show_initials, "field 'mShowInitials'", SwitchCompat.class);
    target.mShowMessageSensitivity = Utils.findRequiredViewAsType(source, R.id.sw_show_privacy_sensitivity, "field 'mShowMessageSensitivity'", SwitchCompat.class);
    target.mShowNotPrivateLabel = Utils.findRequiredViewAsType(source, R.id.sw_show_not_private_label, "field 'mShowNotPrivateLabel'", SwitchCompat.class);
    target.mPhoneNumberContainer = Utils.findRequiredViewAsType(source, R.id.ll_phone_number_container, "field 'mPhoneNumberContainer'", LinearLayout.class);
    // Button case of the field-plus-listener pattern: castView checks for Button, and the same
    // shared handler receives the button itself as its argument.
    view = Utils.findRequiredView(source, R.id.btn_sync_contacts, "field 'mContactsyncButton' and method 'onSettingSelected'");
    target.mContactsyncButton = Utils.castView(view, R.id.btn_sync_contacts, "field 'mContactsyncButton'", Button.class);
    btnSyncContacts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingSelected(v);
      }
    });
    // Unlike the shared rows, the preview row's handler takes no argument, so it cannot see which
    // view was tapped.
    view = Utils.findRequiredView(source, R.id.ll_preview, "field 'mPreviewContainer' and method 'onPreviewSelection'");
    target.mPreviewContainer = Utils.castView(view, R.id.ll_preview, "field 'mPreviewContainer'", LinearLayout.class);
    llPreview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviewSelection();
      }
    });
    target.mPreviewValue = Utils.findRequiredViewAsType(source, R.id.tv_preview_value, "field 'mPreviewValue'", TextView.class);
    target.mThemeValue = Utils.findRequiredViewAsType(source, R.id.tv_theme_value, "field 'mThemeValue'", TextView.class);
    target.mKeepMessagesLimit = Utils.findRequiredViewAsType(source, R.id.tv_keep_messages_limit, "field 'mKeepMessagesLimit'", TextView.class);
    target.mLimitShownMessagesLabel = Utils.findRequiredViewAsType(source, R.id.tv_limit_value, "field 'mLimitShownMessagesLabel'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mSyncState = Utils.findRequiredViewAsType(source, R.id.tv_sync_state, "field 'mSyncState'", TextView.class);
    target.mPrivatizeSender = Utils.findRequiredViewAsType(source, R.id.sw_privatize_sender, "field 'mPrivatizeSender'", SwitchCompat.class);
    target.mPrivatizeAllMetadata = Utils.findRequiredViewAsType(source, R.id.sw_privatize_metadata, "field 'mPrivatizeAllMetadata'", SwitchCompat.class);
    target.mBccMyself = Utils.findRequiredViewAsType(source, R.id.sw_bcc_myslef, "field 'mBccMyself'", SwitchCompat.class);
    target.mPrivatzeSubject = Utils.findRequiredViewAsType(source, R.id.sw_privatize_subject, "field 'mPrivatzeSubject'", SwitchCompat.class);
    target.mSetNoForwarding = Utils.findRequiredViewAsType(source, R.id.sw_allow_forwarding, "field 'mSetNoForwarding'", SwitchCompat.class);
    target.mEnablePrivateMailNotifications = Utils.findRequiredViewAsType(source, R.id.sw_enable_private_mail_notifications, "field 'mEnablePrivateMailNotifications'", SwitchCompat.class);
    target.mEnableRegularMailNotifications = Utils.findRequiredViewAsType(source, R.id.sw_enable_regular_mail_notifications, "field 'mEnableRegularMailNotifications'", SwitchCompat.class);
    target.mLoadRemoteContentByDefault = Utils.findRequiredViewAsType(source, R.id.sw_load_remote_content, "field 'mLoadRemoteContentByDefault'", SwitchCompat.class);
    target.mBlockTrackingContentByDefault = Utils.findRequiredViewAsType(source, R.id.sw_block_tracking_content, "field 'mBlockTrackingContentByDefault'", SwitchCompat.class);
    target.mShowTrackingWarning = Utils.findRequiredViewAsType(source, R.id.sw_show_tracking_warning, "field 'mShowTrackingWarning'", SwitchCompat.class);
    // The recalculation button keeps both a typed field and a no-argument handler, so it appears
    // in both the field-nulling and listener-clearing parts of unbind.
    view = Utils.findRequiredView(source, R.id.btn_resync_privacySensitivity, "field 'mRecalculateSensitivy' and method 'onRecalculateSensitivity'");
    target.mRecalculateSensitivy = Utils.castView(view, R.id.btn_resync_privacySensitivity, "field 'mRecalculateSensitivy'", Button.class);
    btnResyncPrivacySensitivity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRecalculateSensitivity();
      }
    });
    target.mSessionTimeout = Utils.findRequiredViewAsType(source, R.id.tv_session_timeout, "field 'mSessionTimeout'", TextView.class);
    target.mDeviceCredentailsStatus = Utils.findRequiredViewAsType(source, R.id.tv_device_credentials_status, "field 'mDeviceCredentailsStatus'", TextView.class);
    target.mFingerprintStatus = Utils.findRequiredViewAsType(source, R.id.tv_fingerprint_status, "field 'mFingerprintStatus'", TextView.class);
    // The fingerprint row is one of the few shared-handler views that also has a fragment field;
    // the field and the listener are both set from the single lookup above.
    view = Utils.findRequiredView(source, R.id.ll_enable_fingerprint, "field 'mFingerprintLayout' and method 'onSettingSelected'");
    target.mFingerprintLayout = Utils.castView(view, R.id.ll_enable_fingerprint, "field 'mFingerprintLayout'", LinearLayout.class);
    llEnableFingerprint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingSelected(v);
      }
    });
    // The developer and logging containers below are bound as fields only. The buttons inside them
    // get their listeners further down, through separate lookups of their own ids.
    target.mEnableFileLogging = Utils.findRequiredViewAsType(source, R.id.sw_enable_file_logging, "field 'mEnableFileLogging'", SwitchCompat.class);
    target.mDeveloperOptions = Utils.findRequiredViewAsType(source, R.id.ll_developer_logs_options, "field 'mDeveloperOptions'", LinearLayout.class);
    target.mFileLoggingFeatureContainer = Utils.findRequiredViewAsType(source, R.id.ll_file_logging_feature_container, "field 'mFileLoggingFeatureContainer'", LinearLayout.class);
    target.mOtherDeveloperOptions = Utils.findRequiredViewAsType(source, R.id.ll_other_developer_options, "field 'mOtherDeveloperOptions'", LinearLayout.class);
    // mRefreshOperationQueue is a Button with no listener attached here. That is why it appears
    // only in the field-nulling part of unbind and not among the cleared listeners.
    target.mRefreshOperationQueue = Utils.findRequiredViewAsType(source, R.id.btn_refresh_operation_queue, "field 'mRefreshOperationQueue'", Button.class);
    target.mLogsSize = Utils.findRequiredViewAsType(source, R.id.tv_logs_folder_size, "field 'mLogsSize'", TextView.class);
    target.mLogDetails = Utils.findRequiredViewAsType(source, R.id.tv_logs_folder_details, "field 'mLogDetails'", TextView.class);
    target.mllFeatureTrialExpireAfter = Utils.findRequiredViewAsType(source, R.id.tv_all_features_expire_after, "field 'mllFeatureTrialExpireAfter'", TextView.class);
    // The unlock button follows the field-plus-listener pattern with a no-argument handler.
    view = Utils.findRequiredView(source, R.id.btn_unlock_features, "field 'mUnlockFeatures' and method 'onUnlockFeatures'");
    target.mUnlockFeatures = Utils.castView(view, R.id.btn_unlock_features, "field 'mUnlockFeatures'", Button.class);
    btnUnlockFeatures = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUnlockFeatures();
      }
    });
    target.mAllFeatureTrialContainer = Utils.findRequiredViewAsType(source, R.id.ll_all_feature_trial_expire, "field 'mAllFeatureTrialContainer'", LinearLayout.class);
    target.mPurchaseValidationErrorLayout = Utils.findRequiredViewAsType(source, R.id.ll_purchase_validation_error, "field 'mPurchaseValidationErrorLayout'", LinearLayout.class);
    // This button gets two listeners, so its description names both methods. If the view is
    // missing, the exception message mentions the field and both handlers.
    view = Utils.findRequiredView(source, R.id.btn_generate_new_security_key, "field 'mGenerateNewSecurityKey', method 'onGenerateNewSecurityKey', and method 'onForceGenerateNewKey'");
    target.mGenerateNewSecurityKey = Utils.castView(view, R.id.btn_generate_new_security_key, "field 'mGenerateNewSecurityKey'", Button.class);
    btnGenerateNewSecurityKey = view;
    // The short tap goes through the debouncer like the other views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGenerateNewSecurityKey();
      }
    });
    // The long press uses a plain View.OnLongClickListener with no debouncing. Android uses the
    // value returned by onForceGenerateNewKey: true consumes the press so no click follows on
    // release, and false lets the debounced onGenerateNewSecurityKey click run after the long
    // press as well.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onForceGenerateNewKey();
      }
    });
    target.mRecoveryPasswordSubtitle = Utils.findRequiredViewAsType(source, R.id.ll_backup_recovery_password_subtitle, "field 'mRecoveryPasswordSubtitle'", TextView.class);
    // From here on, views get only a listener and no fragment field, so each description string
    // names only the method. Forgetting the matching private field would make the listener
    // impossible to clear in unbind.
    view = Utils.findRequiredView(source, R.id.ll_eprivo_account, "method 'onEprivoAccountSettings'");
    llEprivoAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEprivoAccountSettings();
      }
    });
    // Referrals, trusted senders, device lock screen and recovery password all pass their own view
    // to the shared onSettingSelected handler. Any new row added to that handler needs a distinct
    // id for it to recognise.
    view = Utils.findRequiredView(source, R.id.ll_referrals, "method 'onSettingSelected'");
    llReferrals = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingSelected(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_manage_trusted_senders_and_domains, "method 'onSettingSelected'");
    llManageTrustedSendersAndDomains = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingSelected(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_enable_device_lock_screen, "method 'onSettingSelected'");
    llEnableDeviceLockScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingSelected(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_backup_recovery_password, "method 'onSettingSelected'");
    llBackupRecoveryPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingSelected(v);
      }
    });
    // The session timeout row calls its own no-argument handler. The separate info icon for the
    // same setting is bound further down to onInfoClicked.
    view = Utils.findRequiredView(source, R.id.ll_session_timeout, "method 'onSessionTimeoutClicked'");
    llSessionTimeout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSessionTimeoutClicked();
      }
    });
    // The limit, theme and storage rows each map one-to-one to a no-argument handler. A new row of
    // this kind needs its own lookup, private field and unbind entry.
    view = Utils.findRequiredView(source, R.id.ll_limit_messages, "method 'onLimitShownMessages'");
    llLimitMessages = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLimitShownMessages();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_theme, "method 'onThemeSelected'");
    llTheme = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onThemeSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_storege_settings, "method 'onStorageSettings'");
    llStorageSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStorageSettings();
      }
    });
    // The four privacy info icons, for forwarding, metadata, sender and subject, share
    // onPrivacyInfoClicked and pass the tapped icon. That view is the only thing that
    // distinguishes them inside the handler.
    view = Utils.findRequiredView(source, R.id.ic_allow_forwarding_info, "method 'onPrivacyInfoClicked'");
    icAllowForwardingInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivacyInfoClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_privatize_metadata_info, "method 'onPrivacyInfoClicked'");
    icPrivatizeMetadataInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivacyInfoClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_privatize_sender_info, "method 'onPrivacyInfoClicked'");
    icPrivatizeSenderInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivacyInfoClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_privatize_subject_info, "method 'onPrivacyInfoClicked'");
    icPrivatizeSubjectInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivacyInfoClicked(v);
      }
    });
    // A second shared handler, onInfoClicked, serves a different group of four icons: the ID,
    // session timeout, lock screen and sensitivity recalculation info icons. It also receives the
    // tapped view.
    view = Utils.findRequiredView(source, R.id.ic_eprivo_id_info, "method 'onInfoClicked'");
    icEprivoIdInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInfoClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_session_timeout, "method 'onInfoClicked'");
    icSessionTimeout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInfoClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_lock_screen_info, "method 'onInfoClicked'");
    icLockScreenInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInfoClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_recalculate_sensitivity_info, "method 'onInfoClicked'");
    icRecalculateSensitivityInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInfoClicked(v);
      }
    });
    // The log and storage buttons each call their own no-argument handler. They live inside the
    // developer containers bound above but are looked up directly from source by id.
    view = Utils.findRequiredView(source, R.id.btn_save_logs, "method 'onSaveLogs'");
    btnSaveLogs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveLogs();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zip_and_send_logs, "method 'onZipAndSendLogs'");
    btnZipAndSendLogs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onZipAndSendLogs();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_logs_folder, "method 'onDeleteLogsFolder'");
    btnDeleteLogsFolder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteLogsFolder();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_all, "method 'onDeleteAll'");
    btnDeleteAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteAll();
      }
    });
    // The handler is called by name directly, so the method here must match the fragment's
    // spelling exactly, onViewStoragDetails. Renaming one side alone breaks compilation.
    view = Utils.findRequiredView(source, R.id.btn_view_storage_details, "method 'onViewStoragDetails'");
    btnViewStorageDetails = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewStoragDetails();
      }
    });
    // A tap on this button runs onEnableToRunInBackgorund. As with the other direct calls, this
    // name must match the fragment's spelling exactly.
    view = Utils.findRequiredView(source, R.id.btn_view_events_log, "method 'onEnableToRunInBackgorund'");
    btnViewEventsLog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEnableToRunInBackgorund();
      }
    });
    // The delete account row and its info icon use two separate no-argument handlers rather than
    // the shared info handlers.
    view = Utils.findRequiredView(source, R.id.ll_delete_account, "method 'onDeleteAccount'");
    llDeleteAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_delete_account_info, "method 'onDeleteAccountInfo'");
    icDeleteAccountInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteAccountInfo();
      }
    });
  }

  /**
   * Reverses the constructor so the fragment and its views no longer refer to each other through
   * this binder. Fields are nulled first, then listeners are detached.
   */
  @Override
  public void unbind() {
    // Copied to a local because the instance field is cleared next, while the fragment is still
    // needed to null its fields.
    GeneralSettingsFragment target = this.target;
    // A second call finds target already null and throws IllegalStateException. Callers must
    // therefore make sure unbind runs at most once per binder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marks the binder as spent before any other work, so the check above catches every later
    // call.
    this.target = null;

    // Only the fragment fields the constructor assigned are nulled. Fragment code that reads any
    // of them after unbind gets null, so such code must check for null or run only while bound.
    target.mManageGroupMembers = null;
    target.mSwipeRefreshLayout = null;
    target.tvEprivoId = null;
    target.mVerifyEprivoAccountWarning = null;
    target.mSubscriptionLayout = null;
    target.tvPhoneNumber = null;
    target.mSubscription = null;
    target.mShowColorInUnifiedInbox = null;
    target.mShowInitials = null;
    target.mShowMessageSensitivity = null;
    target.mShowNotPrivateLabel = null;
    target.mPhoneNumberContainer = null;
    target.mContactsyncButton = null;
    target.mPreviewContainer = null;
    target.mPreviewValue = null;
    target.mThemeValue = null;
    target.mKeepMessagesLimit = null;
    target.mLimitShownMessagesLabel = null;
    target.mProgressBar = null;
    target.mSyncState = null;
    target.mPrivatizeSender = null;
    target.mPrivatizeAllMetadata = null;
    target.mBccMyself = null;
    target.mPrivatzeSubject = null;
    target.mSetNoForwarding = null;
    target.mEnablePrivateMailNotifications = null;
    target.mEnableRegularMailNotifications = null;
    target.mLoadRemoteContentByDefault = null;
    target.mBlockTrackingContentByDefault = null;
    target.mShowTrackingWarning = null;
    target.mRecalculateSensitivy = null;
    target.mSessionTimeout = null;
    target.mDeviceCredentailsStatus = null;
    target.mFingerprintStatus = null;
    target.mFingerprintLayout = null;
    target.mEnableFileLogging = null;
    target.mDeveloperOptions = null;
    target.mFileLoggingFeatureContainer = null;
    target.mOtherDeveloperOptions = null;
    target.mRefreshOperationQueue = null;
    target.mLogsSize = null;
    target.mLogDetails = null;
    target.mllFeatureTrialExpireAfter = null;
    target.mUnlockFeatures = null;
    target.mAllFeatureTrialContainer = null;
    target.mPurchaseValidationErrorLayout = null;
    target.mGenerateNewSecurityKey = null;
    target.mRecoveryPasswordSubtitle = null;

    // Removing each listener drops the anonymous class that captured the fragment, so the view
    // hierarchy no longer keeps the fragment alive. The raw view reference is nulled right after
    // so this binder releases the view as well.
    llManageGroupMembers.setOnClickListener(null);
    llManageGroupMembers = null;
    llSubscription.setOnClickListener(null);
    llSubscription = null;
    btnSyncContacts.setOnClickListener(null);
    btnSyncContacts = null;
    llPreview.setOnClickListener(null);
    llPreview = null;
    btnResyncPrivacySensitivity.setOnClickListener(null);
    btnResyncPrivacySensitivity = null;
    llEnableFingerprint.setOnClickListener(null);
    llEnableFingerprint = null;
    btnUnlockFeatures.setOnClickListener(null);
    btnUnlockFeatures = null;
    // The only view with a long-click listener, so it needs two clearing calls; skipping the
    // second would leave the fragment captured by that listener.
    btnGenerateNewSecurityKey.setOnClickListener(null);
    btnGenerateNewSecurityKey.setOnLongClickListener(null);
    btnGenerateNewSecurityKey = null;
    llEprivoAccount.setOnClickListener(null);
    llEprivoAccount = null;
    llReferrals.setOnClickListener(null);
    llReferrals = null;
    llManageTrustedSendersAndDomains.setOnClickListener(null);
    llManageTrustedSendersAndDomains = null;
    llEnableDeviceLockScreen.setOnClickListener(null);
    llEnableDeviceLockScreen = null;
    llBackupRecoveryPassword.setOnClickListener(null);
    llBackupRecoveryPassword = null;
    llSessionTimeout.setOnClickListener(null);
    llSessionTimeout = null;
    llLimitMessages.setOnClickListener(null);
    llLimitMessages = null;
    llTheme.setOnClickListener(null);
    llTheme = null;
    llStorageSettings.setOnClickListener(null);
    llStorageSettings = null;
    // The info icons are cleared one by one, just as they were bound one by one. Each new icon
    // added to the constructor needs a matching pair of lines here.
    icAllowForwardingInfo.setOnClickListener(null);
    icAllowForwardingInfo = null;
    icPrivatizeMetadataInfo.setOnClickListener(null);
    icPrivatizeMetadataInfo = null;
    icPrivatizeSenderInfo.setOnClickListener(null);
    icPrivatizeSenderInfo = null;
    icPrivatizeSubjectInfo.setOnClickListener(null);
    icPrivatizeSubjectInfo = null;
    icEprivoIdInfo.setOnClickListener(null);
    icEprivoIdInfo = null;
    icSessionTimeout.setOnClickListener(null);
    icSessionTimeout = null;
    icLockScreenInfo.setOnClickListener(null);
    icLockScreenInfo = null;
    icRecalculateSensitivityInfo.setOnClickListener(null);
    icRecalculateSensitivityInfo = null;
    // The developer log buttons are cleared the same way as the rows, whichever container they sit
    // in.
    btnSaveLogs.setOnClickListener(null);
    btnSaveLogs = null;
    btnZipAndSendLogs.setOnClickListener(null);
    btnZipAndSendLogs = null;
    btnDeleteLogsFolder.setOnClickListener(null);
    btnDeleteLogsFolder = null;
    btnDeleteAll.setOnClickListener(null);
    btnDeleteAll = null;
    btnViewStorageDetails.setOnClickListener(null);
    btnViewStorageDetails = null;
    btnViewEventsLog.setOnClickListener(null);
    btnViewEventsLog = null;
    llDeleteAccount.setOnClickListener(null);
    llDeleteAccount = null;
    // Last listener cleared. At this point target and every private view field are null, so the
    // binder holds no references to the fragment or its layout.
    icDeleteAccountInfo.setOnClickListener(null);
    icDeleteAccountInfo = null;
  }
}
