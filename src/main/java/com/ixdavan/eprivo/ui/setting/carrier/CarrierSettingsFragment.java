/*
 * Shows and edits the settings of one mail carrier, identified by the carrier ID passed to
 * newInstance. Per-carrier preferences such as label, type, color, signature, notification and
 * privacy switches are read from and written to EprivoPreferences. Account-level options are
 * changed on the UserAccount in the user data, pushed to the remote service in the background, and
 * saved locally on success; these are physical separation with an assistant carrier, keep in
 * inbox, and a backup carrier for virtual addresses. initUI wires the switches, spinners and
 * dialogs. updateUI re-reads all state and redraws, and runs on resume, after broadcasts, dialog
 * choices, remote callbacks and returning activities. Adding an assistant or backup carrier starts
 * a setup activity whose result comes back through onActivityResult and feeds the same update
 * methods.
 */
package com.ixdavan.eprivo.ui.setting.carrier;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.aws.service.model.response.SyncUserResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.UpdateUserSettingsResponse;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.EprivoAccountManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.carrier.CarrierType;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.MessageSendOptions;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.CarrierSettings;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.setting.SettingsActivity;
import com.ixdavan.eprivo.ui.setting.SettingsBaseFragment;
import com.ixdavan.eprivo.ui.setting.account.EditUsernameDialogFragment;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupBaseActivity;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupServerSettingsActivity;
import com.ixdavan.eprivo.ui.setup.account.AccountTypeChooserActivity;
import com.ixdavan.eprivo.ui.view.CarrierAccountAdapter;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.arrays.ArrayUtil;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.ixdavan.eprivo.utils.ui.colorpicker.ColorPicker;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeException;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.schedulers.Schedulers;

import timber.log.Timber;

public class CarrierSettingsFragment extends SettingsBaseFragment {

    /**
     * Carrier address this screen edits, read from the CARRIER_ID argument in onCreate. It keys
     * every preference read and write, carrier lookup and user-account lookup below. It stays null
     * when the fragment is created without that argument.
     */
    private String mCarrierId;
    /**
     * Host activity, cast in onAttach. Navigation to sub-screens (signature, re-enter password)
     * and the first hand-off of CarrierSettings go through it, and several handlers skip their
     * work when it is null.
     */
    private OnSettingsSelectedListener mSettingsSelectedListener;
    /**
     * Inflated layout, kept for the fragment's lifetime so onCreateView hands back the same view,
     * with its bound children and listeners, when the view is asked for again.
     */
    private View mRootView;
    @BindView(R.id.cl_main_container) CoordinatorLayout mMaincontainer;

    @BindView(R.id.ll_settings_view) LinearLayout mSettingsView;
    @BindView(R.id.tv_label) TextView mLabel;
    @BindView(R.id.tv_account_type) TextView mAccountType;
    @BindView(R.id.tv_full_name) TextView mFullName;
    @BindView(R.id.ll_signature) LinearLayout mSiganture;
    @BindView(R.id.tv_carrier_name) TextView mCarrierName;
    @BindView(R.id.tv_signature_summary) TextView mSignatueSummary;
    @BindView(R.id.sw_enable_private_mail_notifications) SwitchCompat mEnablePrivateMailNotifications;
    @BindView(R.id.sw_enable_regular_mail_notifications) SwitchCompat mEnableRegularMailNotifications;
    @BindView(R.id.sw_bcc_myslef) SwitchCompat mBccMyself;
    @BindView(R.id.tv_web_code_send_mode) TextView mWebCodeSendMode;
    @BindView(R.id.btn_clear_credentials) Button mClearCredentials;
    @BindView(R.id.ll_user_credentials_container) LinearLayout mCredentialsContainer;
    @BindView(R.id.sw_set_private_by_default) SwitchCompat mSetPrivateByDefault;
    @BindView(R.id.sw_privatize_subject) SwitchCompat mPrivatzeSubject;
    @BindView(R.id.sw_use_physical_separation) SwitchCompat mUsePhysicalSeparation;
    @BindView(R.id.sw_privatize_regular_sent_emails) SwitchCompat mPrivatizeRegularSentEmails;
    @BindView(R.id.sw_keep_in_inbox) SwitchCompat mKeepInInbox;
    @BindView(R.id.sw_allow_forwarding) SwitchCompat mSetNoForwarding;
    @BindView(R.id.sw_enable_pause_account) SwitchCompat mPauseAccount;
    @BindView(R.id.sw_privatize_sender) SwitchCompat mPrivatizeSender;
    @BindView(R.id.sw_privatize_metadata) SwitchCompat mPrivatizeAllMetadata;
    @BindView(R.id.btn_unlink_account_container) ViewGroup mUnlinkAccountContainer;
    @BindView(R.id.ll_developer_container) LinearLayout mDeveloperContainer;
    @BindView(R.id.ll_security_container) LinearLayout mSecurityLayout;
    @BindView(R.id.ll_set_private_by_default_container) LinearLayout mSetPrivateByDefaultContainer;
    @BindView(R.id.ll_keep_in_inbox_container) LinearLayout mKeepInInboxContainer;
    @BindView(R.id.ll_privatize_regular_sent_layout) LinearLayout mPrivatizeRegularSent;
    @BindView(R.id.sw_backup_on_carrier) SwitchCompat mBackupOnCarrierSwitch;
    @BindView(R.id.sp_backup_on_carrier) Spinner mBackupOnCarrierSpinner;
    @BindView(R.id.tv_delete_account_note) TextView mDeleteAccountNote;
    @BindView(R.id.sp_assistant_carrier_selector) Spinner mAssistantCarrierSpinner;
    @BindView(R.id.ll_pause_account_container) LinearLayout mPauseAndHideAccountContainer;
    @BindView(R.id.tv_pause_and_hide) TextView mPauseAndHideLabel;
    @BindView(R.id.ll_special_privacy_features) LinearLayout mSpecialPrivacyContainer;
    @BindView(R.id.sv_container) ScrollView mScrolViewContainer;
    @BindView(R.id.ll_code_send_method_container) LinearLayout mWebCodeSendMethodContainer;
    @BindView(R.id.btn_unlink_account) Button mUnlinkAndRemove;
    @BindView(R.id.re_enter_password) Button mReEnterPassword;
    @BindView(R.id.edit_server_settings) Button mEditServerSettings;
    @BindView(R.id.ll_backup_on_carrier_section) LinearLayout mBackupOnCarrierSection;
    @BindView(R.id.ll_email_backup_container) LinearLayout mEmailBackupContainer;
    @BindView(R.id.btn_selected_color) AppCompatButton mSelectedColorBtn;


    /**
     * Filled by the application component in onCreate; none of these may be used before that
     * injection call.
     */
    @Inject CarrierManager mCarrierManager;
    @Inject UserManager mUserManager;
    @Inject EprivoCache mEprivoCache;
    @Inject EprivoContactManager mEprivoContactManager;
    @Inject SessionManager mSessionManager;

    @BindView(R.id.srl_mail_list_container) SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Indefinite prompt shown under the settings. The physical separation prompt and the backup
     * carrier prompt share this one field, so at most one of them is held at a time. It is null
     * when nothing is showing.
     */
    private Snackbar mSnackbar;
    /**
     * Wall-clock time in milliseconds of the last ADD_CARRIER pick from either spinner. A second
     * pick within 1000 ms is ignored, so the setup activity is not launched twice.
     */
    private long mLastAddedCarrier;
    /**
     * True only when the user's role for this carrier is the string "A". It gates the security,
     * keep-in-inbox, web code, special privacy and default-private sections, and the whole
     * account-level block of updateUI.
     */
    private boolean mIsPrimary;
    /**
     * Created in onStart and unregistered in onStop, so a new receiver is registered for each
     * start/stop cycle.
     */
    private BroadcastReceiver mReceiver;

    /**
     * Set while updateUserSettingsPS or updateUserSettingsBC waits for the server, and cleared in
     * their callback. The separation and backup switch listeners compare the new switch value with
     * it to choose between a confirmation dialog and a direct update.
     */
    private boolean mIsUsersettingsUpdating;
    private static final String TAG = "CarrierSettingsFragment";

    /**
     * Request codes for the activities this fragment launches through the base activity;
     * onActivityResult matches them to pick the follow-up update.
     */
    public static final int REQUEST_CODE_ASSISTANT_CARRIER = 63729;
    public static final int REQUEST_CODE_CARRIER_SERVER_SETTINGS = 63730;
    public static final int REQUEST_CODE_BACKUP_CARRIER = 63731;
    /**
     * Packs the carrier ID and the ordinal of a SettingsActivity.SettingsCode into the arguments,
     * under the keys that onCreate and initUI read back. The title is set here because it needs a
     * Context.
     */
    public static CarrierSettingsFragment newInstance(Context context, String carrierId, int selectedSetting) {
        Bundle bundle = new Bundle();
        bundle.putString("CARRIER_ID", carrierId);
        bundle.putInt("SETTING_SELECTED", selectedSetting);
        CarrierSettingsFragment fragment = new CarrierSettingsFragment();
        fragment.setArguments(bundle);
        fragment.setTitle(context.getString(R.string.carrier_settings));
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first, because the role lookup right below uses mUserManager.
        EprivoApplication.component().inject(this);
        // Without arguments or without CARRIER_ID, both mCarrierId and mIsPrimary keep their
        // defaults (null and false).
        if (getArguments() != null && getArguments().containsKey("CARRIER_ID")) {
            mCarrierId = getArguments().getString("CARRIER_ID");
            // Role for this carrier from the stored user data. An empty role leaves mIsPrimary
            // false, as does any role other than "A".
            String userRole = mUserManager.getUserData().getCarrierRole(mCarrierId);
            mIsPrimary = !TextUtils.isEmpty(userRole) && userRole.equals("A");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both actions lead to the same refresh: the activity is told that user settings changed,
        // and this screen redraws. This happens only while the fragment is attached, because a
        // broadcast can arrive while it is being removed.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Timber.w("onReceive: " + action);
                switch (action) {
                    case "settings.updated":
                    case "carrier.updated":
                        if (isAdded()) {
                            getBaseActivity().onUserSettingsChanged();
                            updateUI();
                        }
                        break;
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("carrier.updated");
        intentFilter.addAction("settings.updated");
        // From Android 13 a runtime receiver must declare whether other apps may reach it. This
        // one is registered as not exported, so broadcasts sent by other apps are not delivered to
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(mReceiver, intentFilter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so the receiver does not outlive the started
        // state of the fragment.
        getContext().unregisterReceiver(mReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every resume, so values changed in sub-screens or in returning setup
        // activities are shown.
        updateUI();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement OnSettingsSelectedListener. Any other host fails here with a
            // message naming it, instead of failing later at the first navigation.
            mSettingsSelectedListener = (OnSettingsSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnSettingsSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated once with no parent and cached; later calls return the cached view unchanged.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_carrier_settings_layout, null);
        }

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initUI() {
        // Pull-to-refresh syncs the user settings from the server, but only when hosted by
        // SettingsActivity. The spinner is stopped right away rather than when the sync ends, and
        // updateUI runs from the sync callback.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (isAdded()) {
                if (getBaseActivity() instanceof SettingsActivity) {
                    mUserManager.syncUserSettings(new CallbackSubscriber<SyncUserResponse>() {
                        @Override
                        public void onResult(SyncUserResponse result, Throwable throwable) {
                            updateUI();
                        }
                    });
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        // Virtual addresses change most of the layout below. For example, a virtual primary
        // carrier hides the credentials, keep-in-inbox and security sections and shows the email
        // backup section. A non-virtual primary carrier shows the opposite.
        boolean isVirtual = EprivoMessageUtils.isVirtualAddress(mCarrierId);
        CarrierSettings carrierSettings = EprivoPreferences.getInstance().getCarrierSettings(mCarrierId);
        if (mSettingsSelectedListener != null) {
            // Hands the host the current carrier settings before any switch is wired.
            mSettingsSelectedListener.onUseCarrierSettings(carrierSettings);
        }
        mCarrierName.setText(mCarrierId);
        mCredentialsContainer.setVisibility(!isVirtual ? View.VISIBLE : View.GONE);
        mUnlinkAndRemove.setText(isVirtual ? R.string.permanently_disable_virtual : R.string.unlink_account);
        mDeleteAccountNote.setText( isVirtual ? R.string.warning_unlink_account_va :R.string.warning_unlink_account);
        mDeveloperContainer.setVisibility(EprivoApplication.isDevModeEnabled() ? View.VISIBLE : View.GONE);
        mSecurityLayout.setVisibility(mIsPrimary && !isVirtual ? View.VISIBLE : View.GONE);
        mEmailBackupContainer.setVisibility(isVirtual ? View.VISIBLE : View.GONE);
        mKeepInInboxContainer.setVisibility(mIsPrimary && !isVirtual ? View.VISIBLE : View.GONE);
        mPrivatizeRegularSent.setVisibility(!isVirtual ? View.VISIBLE : View.GONE);
        mWebCodeSendMethodContainer.setVisibility(mIsPrimary ? View.VISIBLE : View.GONE);
        mSpecialPrivacyContainer.setVisibility(mIsPrimary ? View.VISIBLE : View.GONE);
        mSetPrivateByDefaultContainer.setVisibility(mIsPrimary ? View.VISIBLE : View.GONE);
        mPauseAndHideAccountContainer.setVisibility(isVirtual ? View.GONE : View.VISIBLE);
        // The unlink button is offered only for a primary carrier that is not the user's own
        // Eprivo ID, so the main account cannot be unlinked from here.
        Carrier carrier = mCarrierManager.getCarrier(mCarrierId);
        boolean primaryCarrier = mUserManager.getUserData().isPrimaryCarrier(carrier);
        boolean isPrimaryAccount = mUserManager.getUserData().getEprivoID().equals(mCarrierId);
        mUnlinkAccountContainer.setVisibility(primaryCarrier && !isPrimaryAccount ? View.VISIBLE : View.GONE);
        mSelectedColorBtn.setOnClickListener(v-> {
            showColorSelector();
        });
        // (3) Enable private mail notifications
        initalizeSwitch(mEnablePrivateMailNotifications, mCarrierId, true,
                s -> s.isEnablePrivateMailNotifications(),
                (s, b) -> s.setEnablePrivateMailNotifications(b));
        // (4) Enable non-private mail notifications
        initalizeSwitch(mEnableRegularMailNotifications, mCarrierId, true,
                s -> s.isEnableRegularMailNotifications(),
                (s, b) -> s.setEnableRegularMailNotifications(b));


        initalizeSwitch(mBccMyself, mCarrierId, true,
                s -> s.isBccMyself(),
                (s, b) -> s.setBccMyself(b));

        // Default-private, like the notification and BCC switches above, reads and writes a
        // top-level field of CarrierSettings.
        initalizeSwitch(mSetPrivateByDefault, mCarrierId, true,
                CarrierSettings::isSetPrivateByDefault,
                (s, b) -> s.setPrivateByDefault(b));

        // Privacy defaults start here. Their getters and setters act on the DefaultPrivacyFeatures
        // object inside the carrier settings.
        initalizeSwitch(mPrivatzeSubject, mCarrierId, false,
                s -> s.getDefaultPrivacyFeatures().isPrivatizeSubject(),
                (s, b) -> s.getDefaultPrivacyFeatures().setPrivatizeSubject(b));

        // The switch means "no forwarding", so the stored flag is inverted in both directions.
        // allowForwarding true shows the switch off, and checking the switch stores
        // allowForwarding false.
        initalizeSwitch(mSetNoForwarding, mCarrierId, false,
                s -> !s.getDefaultPrivacyFeatures().isAllowForwarding(),
                (s, b) -> s.getDefaultPrivacyFeatures().setAllowForwarding(!b));
        // Shown checked only when the stored flag is set and the user holds
        // PERMISSION_PRIVATIZE_SENDER. Without the permission, a toggle is reverted and the
        // PrivatizeFromAddress privacy info is shown instead of saving.
        initalizeSwitch(mPrivatizeSender, mCarrierId, false,
                s -> s.getDefaultPrivacyFeatures().isPrivatizeFromAddress() && mUserManager.hasPermission("PERMISSION_PRIVATIZE_SENDER"),
                (s, b) -> {
                    if (mUserManager.hasPermission("PERMISSION_PRIVATIZE_SENDER")) {
                        s.getDefaultPrivacyFeatures().setPrivatizeFromAddress(b);
                    } else {
                        mPrivatizeSender.setChecked(false);
                        showPrivacyInfo(mUserManager, "PrivatizeFromAddress");
                    }
                });

        // Privatizing all metadata implies the three narrower options. Turning it on sets subject,
        // no-forwarding and sender, both in the settings and on their switches, and locks those
        // switches. Turning it off only unlocks them and leaves their values as they are.
        initalizeSwitch(mPrivatizeAllMetadata, mCarrierId, false,
                s -> s.getDefaultPrivacyFeatures().isPrivatizeAllMetadata() && mUserManager.hasPermission("PERMISSION_PRIVATIZE_METADATA"),
                (s, b) -> {
                    if (mUserManager.hasPermission("PERMISSION_PRIVATIZE_METADATA")) {
                        if (b) {
                            s.getDefaultPrivacyFeatures().setPrivatizeSubject(true);
                            s.getDefaultPrivacyFeatures().setAllowForwarding(false);
                            s.getDefaultPrivacyFeatures().setPrivatizeFromAddress(true);
                            mPrivatzeSubject.setChecked(true);
                            mSetNoForwarding.setChecked(true);
                            mPrivatizeSender.setChecked(true);
                        }

                        mPrivatzeSubject.setEnabled(!b);
                        mSetNoForwarding.setEnabled(!b);
                        mPrivatizeSender.setEnabled(!b);
                        s.getDefaultPrivacyFeatures().setPrivatizeAllMetadata(b);
                    } else {
                        mPrivatizeAllMetadata.setChecked(false);
                        showPrivacyInfo(mUserManager, "PrivatizeAllMetadata");
                    }
                });

        // Applies at load time the same locked state that the listener applies on toggle. A stored
        // all-metadata setting therefore shows the three narrower switches checked and disabled.
        if (mPrivatizeAllMetadata.isChecked()) {
            mPrivatzeSubject.setChecked(true);
            mSetNoForwarding.setChecked(true);
            mPrivatizeSender.setChecked(true);
            mPrivatzeSubject.setEnabled(false);
            mSetNoForwarding.setEnabled(false);
            mPrivatizeSender.setEnabled(false);
            mPrivatizeAllMetadata.setChecked(true);
        }

        initalizeSwitch(mPauseAccount, mCarrierId,
                s -> s.isPaused(),
                (s, b) -> carrierSettings.setPaused(b));
        // The label reads "pause and hide" for every carrier other than the user's own Eprivo ID,
        // which gets the plain pause text.
        mPauseAndHideLabel.setText(!mUserManager.getUserData().getEprivoID().equals(mCarrierId) ?
                R.string.pause_account_hide :  R.string.pause_account);



        //(#2) privatize regular emails
        initalizeSwitch(mPrivatizeRegularSentEmails, mCarrierId, false,
                s -> s.isPrivatizeRegularSentEmails(),
                (s, b) -> s.setPrivatizeRegularSentEmails(b));

        // Account-level options exist only for primary carriers. They live on the UserAccount from
        // the user data, not in the local carrier preferences, and changes to them are sent to the
        // server.
        if (mIsPrimary) {
            UserAccount userAccount = mUserManager.getUserData().getUserAccountWithPrimary(mCarrierId);
            // The getter reads the UserAccount captured above. The listener re-reads the account,
            // so it compares against the value left by earlier updates.
            initalizeSwitch(mUsePhysicalSeparation,
                    setting -> userAccount.isUsePhysicalSeparation(),
                    (settings, value) -> {
                        UserAccount userAccountNow = mUserManager.getUserData().getUserAccountWithPrimary(mCarrierId);
                        // Nothing happens when the switch only reflects the stored value, for
                        // example when updateUI sets it programmatically.
                        if (value != userAccountNow.isUsePhysicalSeparation()) {
                            // Separation needs an assistant carrier (carrier B). Without one, the
                            // user is sent to pick it and the flag does not change.
                            boolean hasAssistantCarrier = !TextUtils.isEmpty(userAccountNow.getCarrierB());
                            if (hasAssistantCarrier) {
                                // This test is true exactly when value equals
                                // mIsUsersettingsUpdating. With no update running, switching off
                                // asks for confirmation and switching on updates at once. While an
                                // update is running, the two cases are swapped.
                                if (value != !mIsUsersettingsUpdating) {
                                    AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getContext());
                                    builder.setTitle(R.string.disable_phyisical_separation_title);
                                    builder.setMessage(getString(R.string.disable_phyisical_separation_message));
                                    builder.setPositiveButton(getString(R.string.lbl_disable_physical_separation), (dialog, which) -> {
                                        if (isAdded()) {
                                            updateUserSettingsPS(value);
                                        }
                                    });
                                    // Cancelling puts the switch back on, which matches the stored
                                    // flag, still enabled.
                                    builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                                        if (isAdded()) {
                                            if (mUsePhysicalSeparation != null) {
                                                mUsePhysicalSeparation.setChecked(true);
                                            }
                                        }
                                    });
                                    builder.setCancelable(false);
                                    builder.show();

                                } else {
                                    updateUserSettingsPS(value);
                                }

                            } else {
                                AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getContext());
                                builder.setTitle(R.string.assistant_carrier_required);
                                builder.setMessage(getString(R.string.assistant_carrier_required_message));
                                builder.setPositiveButton(getString(R.string.add_assistant_carrier), (dialog, which) -> {
                                    if (isAdded()) {
                                        // Scrolls to the security section. After a one-second
                                        // delay it marks the assistant spinner as user-driven
                                        // through its tag and opens it, so the selection listener
                                        // will act on the pick.
                                        mScrolViewContainer.smoothScrollTo(0, mSecurityLayout.getTop());
                                        RxManager.executeLaterOnMain(1, TimeUnit.SECONDS, i -> {
                                            mAssistantCarrierSpinner.setTag(true);
                                            mAssistantCarrierSpinner.performClick();
                                        });

                                    }
                                });

                                // Cancel leaves separation off, which matches the account.
                                builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                                    if (isAdded()) {
                                        if (mUsePhysicalSeparation != null) {
                                            mUsePhysicalSeparation.setChecked(false);
                                        }
                                    }
                                });
                                builder.setCancelable(false);
                                builder.show();
                            }
                        }
                    }

            );
            // Keep-in-inbox is written straight onto the account and pushed to the server. The
            // screen is redrawn either way, so the switch shows the outcome.
            initalizeSwitch(mKeepInInbox, mCarrierId, true, s-> userAccount.isKeepInInbox(), (s, value) -> {
                getBaseActivity().showLoading(R.string.please_wait);
                mUserManager.getUserData().getUserAccountWithPrimary(mCarrierId).setKeepInInbox(value);
                updateUserSettings(new CallbackSubscriber<UpdateUserSettingsResponse>() {
                    @Override
                    public void onResult(UpdateUserSettingsResponse result, Throwable throwable) {
                        // Success needs both no error and a true success flag in the response.
                        // Anything else restores the previous value on the captured account.
                        if (throwable == null && result.getSuccess()) {
                            mUserManager.persistUserData();
                        } else {
                            userAccount.setKeepInInbox(!value);
                        }
                        if (isAdded()) {
                            getBaseActivity().dismissLoading();
                            updateUI();
                        }
                    }
                });
            });
            // Every touch marks the spinner as user-driven. The touch is consumed, so the
            // drop-down opens only through performClick, after a warning when an assistant carrier
            // is already set.
            mAssistantCarrierSpinner.setOnTouchListener((v, event) -> {
                mAssistantCarrierSpinner.setTag(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!TextUtils.isEmpty(userAccount.getCarrierB())) {
                        List<UserAccount> accounts = mUserManager.getUserData().getAllAccountsForAssistant(userAccount.getCarrierB());
                        AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getBaseActivity());
                        builder.setTitle(getContext().getString(R.string.assistant_carrier_change_title));
                        // The warning depends on how many accounts share this assistant carrier.
                        // More than one gets the general message; a single one gets a message
                        // naming the assistant carrier.
                        builder.setMessage(Html.fromHtml(accounts.size() > 1 ? getString(R.string.assistant_carrier_change_message) :
                                String.format(getContext().getString(R.string.assistant_carrier_change_message_only_assistant_carrier),
                                        userAccount.getCarrierB())));
                        builder.setPositiveButton(getString(R.string.change_assistant_carrier), (dialog, which) -> {
                            mAssistantCarrierSpinner.performClick();
                        });

                        builder.setNegativeButton(getString(R.string.cancel), null);
                        builder.show();
                    } else {
                        mAssistantCarrierSpinner.performClick();
                    }
                }
                return true;
            });
        }

        // Virtual addresses get the backup-on-carrier section.
        if (isVirtual) {
            mBackupOnCarrierSection.setVisibility(View.VISIBLE);


            UserAccount userAccount = mUserManager.getUserData().getUserAccountWithPrimary(mCarrierId);



            // When the screen is opened for SETUP_BACKUP_CARRIER, it scrolls to the email backup
            // area after a one-second delay and tints the backup section with the theme's info
            // background color.
            if (getArguments() != null &&
                    getArguments().containsKey("SETTING_SELECTED") &&
                    getArguments().getInt("SETTING_SELECTED") == SettingsActivity.SettingsCode.SETUP_BACKUP_CARRIER.ordinal()) {
                RxManager.executeLaterOnMain(1, TimeUnit.SECONDS, i -> {
                    mScrolViewContainer.smoothScrollTo(0, mEmailBackupContainer.getTop());
                    mBackupOnCarrierSection.setBackgroundColor(UIUtils.getThemeColor(getBaseActivity(),
                            R.attr.info_bg_color));
                });
            }


            // The stored flag is a nullable Boolean, and null shows as off.
            initalizeSwitch(mBackupOnCarrierSwitch,
                    setting -> userAccount.isEnableImapBackupForVpe() != null ?
                            Boolean.valueOf(userAccount.isEnableImapBackupForVpe()) : false,
                    (settings, value) -> {
                        UserAccount userAccountNow = mUserManager.getUserData().getUserAccountWithPrimary(mCarrierId);
                        // Acts only when the switch differs from the stored flag.
                        if (value != userAccountNow.isEnableImapBackupForVpe()) {
                            // The backup address is resolved with the user's Eprivo ID. An empty
                            // result means there is no backup carrier and leads to the "backup
                            // carrier required" dialog in the last branch.
                            String backupEmailAddress = userAccountNow.getBackupEmailAddress(mUserManager.getUserData().getEprivoID());
                            boolean hasBackupCarrier = !TextUtils.isEmpty(backupEmailAddress);
                            if (hasBackupCarrier) {
                                // Same rule as for physical separation. With no update running,
                                // switching off asks for confirmation, and switching on goes to
                                // the branches below.
                                if (value != !mIsUsersettingsUpdating) {
                                    AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getContext());
                                    builder.setTitle(R.string.disable_backup_carrier_title);
                                    builder.setMessage(getString(R.string.disable_backup_carrier_message));
                                    builder.setPositiveButton(getString(R.string.lbl_disable_backup_carrier), (dialog, which) -> {
                                        if (isAdded()) {
                                            updateUserSettingsBC(value);
                                        }
                                    });
                                    builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                                        if (isAdded()) {
                                            if (mBackupOnCarrierSwitch != null) {
                                                mBackupOnCarrierSwitch.setChecked(true);
                                            }
                                        }
                                    });
                                    builder.setCancelable(false);
                                    builder.show();

                                } else {
                                    // If a raw backup address is already stored, enabling just
                                    // flips the flag. Otherwise the resolved address must belong
                                    // to a carrier with valid credentials, and it is then saved as
                                    // the new backup together with the flag.
                                    if (!TextUtils.isEmpty(userAccountNow.getRawBackupEmailAddress())) {
                                        updateUserSettingsBC(value);
                                    } else {
                                        Carrier carrierForBackupCarrier = mCarrierManager.getCarrier(backupEmailAddress);
                                        // A carrier without valid credentials leads to a prompt
                                        // that, after one second, opens the re-enter password flow
                                        // for the backup address. Cancelling turns the switch back
                                        // off.
                                        if (!carrierForBackupCarrier.isValid()) {
                                            AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getContext());
                                            builder.setTitle(R.string.backup_carrier_required);
                                            builder.setMessage(String.format(getString(R.string.backup_carrier_required_message), backupEmailAddress));
                                            builder.setPositiveButton(getString(R.string.setup_account), (dialog, which) -> {
                                                if (isAdded()) {
                                                    RxManager.executeLaterOnMain(1, TimeUnit.SECONDS, i -> {
                                                        onReenterPassword(backupEmailAddress);
                                                    });

                                                }
                                            });
                                            builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                                                if (isAdded()) {
                                                    if (mBackupOnCarrierSwitch != null) {
                                                        mBackupOnCarrierSwitch.setChecked(false);
                                                    }
                                                }
                                            });
                                            builder.setCancelable(false);
                                            builder.show();
                                        } else {
                                            updateUserSettingsBC(value, backupEmailAddress);
                                        }
                                    }
                                }
                            } else {
                                // With no backup address at all, the dialog offers to open the
                                // backup spinner, flagged as user-driven, after one second.
                                // Cancelling turns the switch off.
                                AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getContext());
                                builder.setTitle(R.string.backup_carrier_required);
                                builder.setMessage(getString(R.string.backup_carrier_required_message));
                                builder.setPositiveButton(getString(R.string.add_backup_carrier), (dialog, which) -> {
                                    if (isAdded()) {
                                        RxManager.executeLaterOnMain(1, TimeUnit.SECONDS, i -> {
                                            mBackupOnCarrierSpinner.setTag(true);
                                            mBackupOnCarrierSpinner.performClick();
                                        });
                                    }
                                });

                                builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                                    if (isAdded()) {
                                        if (mBackupOnCarrierSwitch != null) {
                                            mBackupOnCarrierSwitch.setChecked(false);
                                        }
                                    }
                                });
                                builder.setCancelable(false);
                                builder.show();
                            }
                        }
                    }

            );


            // Works like the assistant spinner: touches mark it as user-driven and are consumed,
            // and an already chosen backup carrier is confirmed before the drop-down opens.
            mBackupOnCarrierSpinner.setOnTouchListener((v, event) -> {
                mBackupOnCarrierSpinner.setTag(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!TextUtils.isEmpty(userAccount.getBackupEmailAddress(mUserManager.getUserData().getEprivoID()))) {
                        AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getBaseActivity());
                        builder.setTitle(getContext().getString(R.string.backup_carrier_change_title));
                        builder.setMessage(Html.fromHtml(getString(R.string.backup_carrier_change_message)));
                        builder.setPositiveButton(getString(R.string.change_backup_carrier), (dialog, which) -> {
                            mBackupOnCarrierSpinner.performClick();
                        });

                        builder.setNegativeButton(getString(R.string.cancel), null);
                        builder.show();
                    } else {
                        mBackupOnCarrierSpinner.performClick();
                    }
                }
                return true;
            });


        } else {
            // Non-virtual carriers hide the backup section.
            mBackupOnCarrierSection.setVisibility(View.GONE);
        }
        // Fills in all values once the listeners exist.
        updateUI();
    }


    /**
     * Builds the color picker from the light or dark palette. The current carrier color, resolved
     * for the active theme, is preselected.
     */
    private void showColorSelector() {
        CarrierSettings carrierSettings = EprivoPreferences.getInstance().getCarrierSettings(mCarrierId);
        ColorPicker picker = new ColorPicker(getBaseActivity());
        // theme value 1 selects the dark palette
        boolean isDark = getBaseActivity().getDefaultTheme() == 1 ? true : false;
        ArrayList<String> nonGreyColors = isDark ? CarrierSettings.getDefaultColorsDarkHex() : CarrierSettings.getDefaultColorsHex();
                picker.setDefaultColorButton(
                        Color.parseColor(UIUtils.colorHex(mEprivoCache.getColor(carrierSettings.getColor(), getBaseActivity().getDefaultTheme())))
                ).setColors(nonGreyColors).
                        setColumns(5).
                        setRoundColorButton(true).setOnChooseColorListener(new ColorPicker.OnChooseColorListener() {
            @Override
            public void onChooseColor(int position, int color) {
                // A zero color from the picker is ignored and nothing is saved.
                if(color != 0){
                    CarrierSettings carrierSettings = EprivoPreferences.getInstance().getCarrierSettings(mCarrierId);

                    // In the dark theme, the chosen color is converted with getLightColor before
                    // saving, so the stored value comes from the light palette. updateUI then
                    // passes it with the theme through mEprivoCache.getColor when tinting the
                    // button.
                    carrierSettings.setColor(isDark ? mEprivoCache.getLightColor(color) : color);
                    EprivoPreferences.getInstance().saveCarrierSettings(mCarrierId, carrierSettings);
                    updateUI();
                }
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }
    /**
     * Updates the physical separation setting
     */
    private void updateUserSettingsPS(boolean value) {
        // Changes only the separation flag and keeps the current assistant carrier.
        updateUserSettingsPS(value, null);
    }
    /**
     * Update the User Settings That are tied to the Parent Carrier
     */
    private void updateUserSettingsPS(boolean value, String newBackupCarrier) {
        Timber.d("updateUserSettings() called with: useAssistantCarrier = [" + value + "], newAssistantCarrier = [" + newBackupCarrier + "]");
        // The account is looked up fresh; when there is no account for this carrier, nothing is
        // sent.
        UserAccount userAccountNow = mUserManager.getUserData().getUserAccountWithPrimary(mCarrierId);
        if (userAccountNow == null) {
            return;
        }
        {
            // Returns early when the flag already has the requested value and no new carrier is
            // given. This is what ends the second call made after a successful carrier change.
            if (userAccountNow.isUsePhysicalSeparation() == value && TextUtils.isEmpty(newBackupCarrier)) {
                //no need  to set
                return;
            }
        }


        {
            // The keep-in-inbox switch state is copied in first because the whole user data is
            // sent, so the request also carries what the screen shows for that option.
            userAccountNow.setKeepInInbox(mKeepInInbox.isChecked());
            userAccountNow.setUsePhysicalSeparation(value);
            // A supplied carrier is stored as carrier B, the assistant carrier.
            if (newBackupCarrier != null) {
                userAccountNow.setCarrierB(newBackupCarrier);
            }

            // The flag stays set until the end of the callback, after updateUI, so listeners fired
            // by that redraw still see an update in progress.
            mIsUsersettingsUpdating = true;
            getBaseActivity().showLoading(R.string.please_wait);
            updateUserSettings(new CallbackSubscriber<UpdateUserSettingsResponse>() {
                @Override
                public void onResult(UpdateUserSettingsResponse result, Throwable throwable) {
                    // On success the user data is saved locally, and when a new carrier came with
                    // the call, a second call asks for separation on. Trace: the assistant result
                    // arrives with the switch off and carrier x. The first request stores flag
                    // false and carrier x. Then updateUserSettingsPS(true) finds false != true and
                    // sends a second request that enables separation.
                    if (throwable == null && result.getSuccess()) {
                        mUserManager.persistUserData();
                        if (newBackupCarrier != null) {
                            updateUserSettingsPS(true);
                        }
                    } else {
                        // On failure, the flag on the account is set back only when a new carrier
                        // was part of the call.
                        if (newBackupCarrier != null) {
                            userAccountNow.setUsePhysicalSeparation(!value);
                        }
                    }

                    getBaseActivity().dismissLoading();
                    updateUI();
                    mIsUsersettingsUpdating = false;
                }
            });

        }
    }

    /**
     * Updates the backup carrier setting
     */
    private void updateUserSettingsBC(boolean value) {
        updateUserSettingsBC(value, null);
    }
    /**
     * Update the User Settings That are tied to the Parent Carrier
     */
    private void updateUserSettingsBC(boolean value, String newBackupCarrier) {
        Timber.d("updateUserSettings() called with: useAssistantCarrier = [" + value + "], newBackupCarrier = [" + newBackupCarrier + "]");
        // Works like updateUserSettingsPS but for the backup flag: same early returns, same
        // in-progress flag, and the same two-step enable when a new backup address is supplied.
        UserAccount userAccountNow = mUserManager.getUserData().getUserAccountWithPrimary(mCarrierId);
        if (userAccountNow == null) {
            return;
        }
        {
            if (userAccountNow.isEnableImapBackupForVpe() == value && TextUtils.isEmpty(newBackupCarrier)) {
                //no need  to set
                return;
            }
        }


        {
            userAccountNow.setKeepInInbox(mKeepInInbox.isChecked());
            userAccountNow.setEnableImapBackupForVpe(value);
            if (newBackupCarrier != null) {
                // A supplied address is stored as the backup email address.
                userAccountNow.setBackupEmailAddress(newBackupCarrier);
            }

            mIsUsersettingsUpdating = true;
            getBaseActivity().showLoading(R.string.please_wait);
            updateUserSettings(new CallbackSubscriber<UpdateUserSettingsResponse>() {
                @Override
                public void onResult(UpdateUserSettingsResponse result, Throwable throwable) {
                    // Success saves the user data. With a new address, a follow-up call asks for
                    // the flag on, which sends a second request only if the flag was off. If the
                    // flag was already on, that call returns at the early check.
                    if (throwable == null && result.getSuccess()) {
                        mUserManager.persistUserData();
                        if (newBackupCarrier != null) {
                            updateUserSettingsBC(true);
                        }
                    } else {
                        if (newBackupCarrier != null) {
                            userAccountNow.setEnableImapBackupForVpe(!value);
                        }
                    }

                    getBaseActivity().dismissLoading();
                    updateUI();
                    mIsUsersettingsUpdating = false;
                }
            });

        }
    }





    private void updateUserAccount(CallbackSubscriber<UpdateUserSettingsResponse> callback) {
        new RxManager().doInBackground(subscriber -> {
            UpdateUserSettingsResponse response = RemoteServicesManager.getInstance()
                    .updateUserSettingsOnServiceSync(mUserManager.getUserData(),
                            mUserManager.getUserData().getStoredEndpointArn(),
                            Collections.emptyList());
            subscriber.onNext(response);
            subscriber.onCompleted();
        }, Schedulers.io(), callback);
    }

    private void updateUserSettings(CallbackSubscriber<UpdateUserSettingsResponse> callback) {
        // Runs the remote update on the IO scheduler and delivers one response to the callback, or
        // passes the EprivoNativeException to it as an error.
        new RxManager().doInBackground(subscriber -> {
            try {
                UpdateUserSettingsResponse response = RemoteServicesManager.getInstance()
                        .updateUserSettings(mUserManager.getUserData());
                subscriber.onNext(response);
                subscriber.onCompleted();
            } catch (EprivoNativeException e) {
                e.printStackTrace();
                subscriber.onError(e);
            }
        }, Schedulers.io(), callback);
    }


    @OnClick({2131362425, 2131362498, 2131362501, 2131362503, 2131362458, 2131362451})
    void onPrivacyInfoClicked(View view) {
        // Views not listed in the switch fall back to the PrivatizeSubject info.
        String key = "PrivatizeSubject";
        switch (view.getId()) {
            case R.id.ic_set_expiration:
                key="ExpireAt";
                break;
            case R.id.ic_onetime_view_info:
                key="OneTimeView";
                break;
            case R.id.ic_edit_server_settings_info:
                key="EditServerSettings";
                break;
            case R.id.ic_enter_password_info:
                key="EnterPassword";
                break;
            case R.id.ic_allow_forwarding_info:
                key = "AllowForwarding";
                break;
            // Both the metadata icon and the sensitivity icon show the PrivatizeAllMetadata info.
            case R.id.ic_privatize_metadata_info:
            case R.id.ic_recalculate_sensitivity_info:
                key = "PrivatizeAllMetadata";
                break;
            case R.id.ic_privatize_sender_info:
                key = "PrivatizeFromAddress";
                break;
        }
        showPrivacyInfo(mUserManager, key);
    }

    @Override
    public void updateUI()   {
        // Skipped while detached, because it is also reached from broadcasts, delayed tasks and
        // network callbacks.
        if (!isAdded()) return;
        super.updateUI();
        CarrierSettings carrierSettings = EprivoPreferences.getInstance().getCarrierSettings(mCarrierId);
        String fullName = getFullName(carrierSettings);
        mFullName.setText(fullName);
        // Tints the color button with the stored carrier color, resolved for the current theme.
        // SRC_IN keeps the button's shape and replaces its pixels with that color.
        mSelectedColorBtn.getBackground().setColorFilter(mEprivoCache.getColor(carrierSettings.getColor(),
                getBaseActivity().getDefaultTheme()), PorterDuff.Mode.SRC_IN);
        // (2) LABEL (Editable)
        mLabel.setText(carrierSettings.getLabel());
        // (2.5) ACCOUNT TYPE
        mAccountType.setText(carrierSettings.getAccountType());
        // (3)a SIGNATURE (Editable)
        final String signatureHtml = carrierSettings.getSignatureHtml();
        // The signature is parsed twice. The first pass turns the stored HTML into text. If that
        // text is itself markup, for example tags stored escaped, the second pass renders it. An
        // empty signature clears the summary.
        mSignatueSummary.setText(!TextUtils.isEmpty(signatureHtml)
                ? Html.fromHtml(Html.fromHtml(signatureHtml).toString()) : "");

        final String[] shareOptions = MessageSendOptions.getSendOptions();
        final String[] shareOptionsName = getResources().getStringArray(R.array.webcode_options);
        // MessageSendOptions values and the webcode_options names are matched by index. With no
        // stored mode, index 1 is used: the second name as the text and the second option value as
        // the tag.
        int selectedModeIndex = !TextUtils.isEmpty(carrierSettings.getPersonalNoteShareMode()) ?
                ArrayUtil.indexOf(carrierSettings.getPersonalNoteShareMode(), shareOptions) : 1;
        mWebCodeSendMode.setText(shareOptionsName[selectedModeIndex]);
        mWebCodeSendMode.setTag(shareOptions[selectedModeIndex]);

        if (mIsPrimary) {
            final UserAccount userAccount = mUserManager.getUserData().getUserAccountWithPrimary(mCarrierId);
            // A primary carrier without a UserAccount skips the whole account-level part.
            if (userAccount != null) {
                boolean noAssistanrCarrierSet = TextUtils.isEmpty(userAccount.getCarrierB());
                // The switch shows separation on only when the flag is set and an assistant
                // carrier exists.
                mUsePhysicalSeparation.setChecked(userAccount.isUsePhysicalSeparation() && !noAssistanrCarrierSet);

                // A non-virtual account without separation gets an indefinite prompt. It offers
                // "enable" when an assistant carrier exists and "set up now" otherwise. A prompt
                // that is already showing is left as it is.
                if (!userAccount.isUsePhysicalSeparation() && !userAccount.isVirtual()) {
                    if (mSnackbar == null || !mSnackbar.isShown()) {
                        mSnackbar = Snackbar.make(mMaincontainer,
                                getString(!noAssistanrCarrierSet ? R.string.physical_separation_note : R.string.setup_assistant_carrier),
                                Snackbar.LENGTH_INDEFINITE);
                        TextView tv = (TextView) mSnackbar.getView().findViewById(R.id.snackbar_text);
                        tv.setMaxLines(4);
                        tv.setTextColor(Color.WHITE);

                        boolean hasCarrierB = userAccount != null &&
                                !TextUtils.isEmpty(userAccount.getCarrierB());

                        mSnackbar.setAction(hasCarrierB ? R.string.enable :
                                        R.string.set_up_now,
                                v -> {
                                    // With an assistant carrier, the action clicks the switch and
                                    // then requests separation on directly. The field is cleared
                                    // so a later redraw can create a new prompt if one is needed.
                                    // Without an assistant carrier, a confirmation leads to the
                                    // assistant carrier setup flow.
                                    if (hasCarrierB) {
                                        mUsePhysicalSeparation.performClick();
                                        mSnackbar = null;
                                        updateUserSettingsPS(true);
                                    } else {
                                        AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getBaseActivity());
                                        builder.setTitle("Assistant carrier needed");
                                        builder.setMessage("Please set up an assistant carrier. Would you like to do it now?");
                                        builder.setNegativeButton(R.string.cancel, null);
                                        builder.setPositiveButton(R.string.lbl_ok, (a, b) -> {
                                            onAssistantCarrierAdd();
                                        });
                                        builder.show();
                                    }
                                });

                        mSnackbar.setBackgroundTint(getResources().getColor(R.color.background_2_dark));
                        mSnackbar.setActionTextColor(getResources().getColor(R.color.eprivo_accent_dark));
                        mSnackbar.show();
                        // Bottom padding equal to a large panel's height keeps the last settings
                        // reachable above the prompt; dismissSnackbar resets it to zero.
                        mSettingsView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.panel_height_xlarge));
                    }
                } else {
                    dismissSnackbar();
                }
                // The spinner lists the matching assistant carriers, followed by the
                // DELETE_CARRIER and ADD_CARRIER entries. The adapter's tap-to-select display is
                // switched on when no assistant carrier is set.
                final CarrierAccountAdapter carrierAccountAdapter = new CarrierAccountAdapter(getContext(), R.layout.spn_assitant_carrier_view);
                carrierAccountAdapter.setDisplayTapToSelect(TextUtils.isEmpty(userAccount.getCarrierB()));
                List<String> carriers = mUserManager.getUserData().getMatchingAssistantCarrier(mCarrierId);
                carriers.add("DELETE_CARRIER");
                carriers.add("ADD_CARRIER");
                carrierAccountAdapter.addAll(carriers);
                carrierAccountAdapter.setDropDownViewResource(R.layout.simple_list_item);
                mAssistantCarrierSpinner.setAdapter(carrierAccountAdapter);
                mAssistantCarrierSpinner.setSelected(false);
                // The current carrier B is preselected with the listener removed and without
                // animation. ArrayAdapter.getPosition returns -1 when it is not among the items.
                final int selection = ((ArrayAdapter) mAssistantCarrierSpinner.getAdapter()).getPosition(userAccount.getCarrierB());
                mAssistantCarrierSpinner.setOnItemSelectedListener(null);
                mAssistantCarrierSpinner.setSelection(selection, false);

                // The listener is attached again only after one second, so the preselection above
                // is not handled as a user choice. The delayed task checks that the fragment is
                // still attached.
                RxManager.executeLaterOnMain(1, TimeUnit.SECONDS, i -> {
                    if (!isAdded()) return;
                    mAssistantCarrierSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            String carrier = (String) ((ArrayAdapter) mAssistantCarrierSpinner.getAdapter()).getItem(i);
                            if (TextUtils.isEmpty(carrier))
                                return;
                            // A pick acts only when it differs from the current carrier B and the
                            // spinner's tag has been set by a touch or a dialog.
                            if (!carrier.equals(userAccount.getCarrierB()) &&
                                    mAssistantCarrierSpinner.getTag() != null) {
                                if ("ADD_CARRIER".equals(carrier)) {
                                    // Debounce example: a pick at 5000 ms records the time and
                                    // opens setup, and a second pick at 5600 ms is ignored because
                                    // 600 is not over 1000.
                                    if (System.currentTimeMillis() - mLastAddedCarrier > 1000) {
                                        mLastAddedCarrier = System.currentTimeMillis();
                                        onAssistantCarrierAdd();
                                    }
                                } else {
                                    // DELETE_CARRIER becomes an empty carrier, which clears
                                    // carrier B and skips the credential check.
                                    if ("DELETE_CARRIER".equals(carrier)) {
                                        carrier = "";

                                    }

                                    // A named carrier must have valid credentials. Otherwise the
                                    // user is told to enter its password and nothing changes.
                                    if (!TextUtils.isEmpty(carrier) && !mCarrierManager.getCarrier(carrier).isValid()) {
                                        EprivoAlertDialogFactory.buildSimpleDialog(getBaseActivity(),
                                                getString(R.string.backup_carrier_setup),
                                                String.format("%s is not yet setup. Please go to the carrier settings and enter the password for this carrier.", carrier), getString(R.string.close)).show();
                                    } else {
                                        // Carrier B is set on the account before the linking call.
                                        // After a successful link, separation is requested on for
                                        // a real carrier and off for a cleared one. For example,
                                        // DELETE_CARRIER gives an empty ID and leads to
                                        // updateUserSettingsPS(false).
                                        userAccount.setCarrierB(carrier);
                                        getBaseActivity().showLoading(R.string.linking_account);

                                        String finalCarrierID = carrier;
                                        mUserManager.statLinkingAccount(userAccount, true, new CallbackSubscriber<UpdateUserSettingsResponse>() {
                                            @Override
                                            public void onResult(UpdateUserSettingsResponse result, Throwable throwable) {
                                                if (isAdded()) {
                                                    getBaseActivity().dismissLoading();
                                                    if (throwable == null && result.getSuccess()) {
                                                        updateUserSettingsPS(!TextUtils.isEmpty(finalCarrierID) && !"DELETE_CARRIER".equals(finalCarrierID));
                                                    } else {
                                                        // On failure the dialog shows the native error
                                                        // description when the error carries one, and the
                                                        // server's result text otherwise. The screen is
                                                        // redrawn in both cases.
                                                        EprivoAlertDialogFactory.buildSimpleDialog(getBaseActivity(),
                                                                getString(R.string.unable_to_link_account),
                                                                throwable instanceof EprivoNativeException ? "\nError: " + ((EprivoNativeException) throwable).getLocalizedDescription() : result.getResult(), getString(R.string.close)).show();
                                                    }

                                                    updateUI();

                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                            Timber.d("onNothingSelected() called with: parent = [" + adapterView + "]");
                        }
                    });

                });

                // The backup carrier controls for virtual addresses follow the same pattern as the
                // assistant carrier ones. They use the backup email address resolved with the
                // user's Eprivo ID.
                if (EprivoMessageUtils.isVirtualAddress(mCarrierId)) {

                    boolean noBackupCarrierSet = TextUtils.isEmpty(userAccount.getBackupEmailAddress(mUserManager.getUserData().getEprivoID()));
                    mBackupOnCarrierSwitch.setChecked(userAccount.isEnableImapBackupForVpe() && !noBackupCarrierSet);

                    // This second prompt uses the same mSnackbar field. The separation block above
                    // runs first and may already have dismissed it.
                    if (!userAccount.isEnableImapBackupForVpe()) {
                        if (mSnackbar == null || !mSnackbar.isShown()) {
                            mSnackbar = Snackbar.make(mMaincontainer,
                                    getString(!noBackupCarrierSet ? R.string.backup_carrier_note : R.string.setup_backup_carrier),
                                    Snackbar.LENGTH_INDEFINITE);
                            TextView tv = (TextView) mSnackbar.getView().findViewById(R.id.snackbar_text);
                            tv.setMaxLines(4);
                            tv.setTextColor(Color.WHITE);

                            boolean hasCarrierB = !TextUtils.isEmpty(userAccount.getBackupEmailAddress(mUserManager.getUserData().getEprivoID()));

                            mSnackbar.setAction(hasCarrierB ? R.string.enable :
                                            R.string.set_up_now,
                                    v -> {
                                        if (hasCarrierB) {
                                            // Here the action only clicks the switch, so enabling
                                            // goes through the switch listener and its checks, and
                                            // then the screen redraws.
                                            mBackupOnCarrierSwitch.performClick();
                                            mSnackbar = null;
                                            updateUI();

                                        } else {
                                            AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getBaseActivity());
                                            builder.setTitle("Backup carrier needed");
                                            builder.setMessage("Please set up a backup carrier. Would you like to do it now?");
                                            builder.setNegativeButton(R.string.cancel, null);
                                            builder.setPositiveButton(R.string.lbl_ok, (a, b) -> {
                                                onBackupCarrierAdd();
                                            });
                                            builder.show();
                                        }
                                    });

                            mSnackbar.setBackgroundTint(getResources().getColor(R.color.background_2_dark));
                            mSnackbar.setActionTextColor(getResources().getColor(R.color.eprivo_accent_dark));
                            mSnackbar.show();
                            mSettingsView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.panel_height_xlarge));
                        }
                    } else {
                        dismissSnackbar();
                    }
                    // The list has the same layout as the assistant spinner: matching backup
                    // carriers, then DELETE_CARRIER and ADD_CARRIER. The current backup address is
                    // preselected with the listener removed.
                    final CarrierAccountAdapter backupCarrierAdapter = new CarrierAccountAdapter(getContext(), R.layout.spn_backup_carrier_view);
                    backupCarrierAdapter.setDisplayTapToSelect(TextUtils.isEmpty(userAccount.getBackupEmailAddress(mUserManager.getUserData().getEprivoID())));
                    List<String> backupCarriers = mUserManager.getUserData().getMatchingBackupCarrier(mCarrierId);
                    backupCarriers.add("DELETE_CARRIER");
                    backupCarriers.add("ADD_CARRIER");
                    backupCarrierAdapter.addAll(backupCarriers);
                    backupCarrierAdapter.setDropDownViewResource(R.layout.simple_list_item);
                    mBackupOnCarrierSpinner.setAdapter(backupCarrierAdapter);
                    mBackupOnCarrierSpinner.setSelected(false);
                    final int backupSelection = ((ArrayAdapter) mBackupOnCarrierSpinner.getAdapter()).getPosition(userAccount.getBackupEmailAddress(mUserManager.getUserData().getEprivoID()));
                    mBackupOnCarrierSpinner.setOnItemSelectedListener(null);
                    mBackupOnCarrierSpinner.setSelection(backupSelection, false);


                    // The listener is attached after a delay, as for the assistant spinner, and
                    // only if the fragment is still attached.
                    RxManager.executeLaterOnMain(1, TimeUnit.SECONDS, i -> {
                        if (!isAdded()) return;
                        mBackupOnCarrierSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                String carrier = (String) ((ArrayAdapter) mBackupOnCarrierSpinner.getAdapter()).getItem(i);
                                if (TextUtils.isEmpty(carrier))
                                    return;
                                // A pick acts only when it differs from the resolved backup
                                // address and the tag marks user interaction. The add entry shares
                                // the 1000 ms debounce with the assistant spinner through
                                // mLastAddedCarrier.
                                if (!carrier.equals(userAccount.getBackupEmailAddress(mUserManager.getUserData().getEprivoID())) &&
                                        mBackupOnCarrierSpinner.getTag() != null) {
                                    if ("ADD_CARRIER".equals(carrier)) {
                                        if (System.currentTimeMillis() - mLastAddedCarrier > 1000) {
                                            mLastAddedCarrier = System.currentTimeMillis();
                                            onBackupCarrierAdd();
                                        }
                                    } else {
                                        if ("DELETE_CARRIER".equals(carrier)) {
                                            carrier = "";

                                        }

                                        if (!TextUtils.isEmpty(carrier) && !mCarrierManager.getCarrier(carrier).isValid()) {
                                            EprivoAlertDialogFactory.buildSimpleDialog(getBaseActivity(),
                                                    getString(R.string.backup_carrier_setup),
                                                    String.format("%s is not yet setup. Please go to the carrier settings and enter the password for this carrier.", carrier), getString(R.string.close)).show();
                                        } else {
                                            // The chosen address, or an empty one for
                                            // DELETE_CARRIER, is stored before linking. On success
                                            // the backup flag is set on for a real address and off
                                            // for an empty one.
                                            userAccount.setBackupEmailAddress(carrier);
                                            getBaseActivity().showLoading(R.string.please_wait);
                                            String finalCarrier = carrier;
                                            mUserManager.statLinkingAccount(userAccount, true, new CallbackSubscriber<UpdateUserSettingsResponse>() {
                                                @Override
                                                public void onResult(UpdateUserSettingsResponse result, Throwable throwable) {
                                                    if (isAdded()) {
                                                        getBaseActivity().dismissLoading();
                                                        if (throwable == null && result.getSuccess()) {
                                                            updateUserSettingsBC(!TextUtils.isEmpty(finalCarrier) && !"DELETE_CARRIER".equals(finalCarrier));
                                                        } else {
                                                            EprivoAlertDialogFactory.buildSimpleDialog(getBaseActivity(),
                                                                    getString(R.string.unable_to_link_account),
                                                                    throwable instanceof EprivoNativeException ? "\nError: " + ((EprivoNativeException) throwable).getLocalizedDescription() : result.getResult(), getString(R.string.close)).show();
                                                        }

                                                        updateUI();

                                                    }
                                                }
                                            });


                                        }
                                    }
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                                Timber.d("onNothingSelected() called with: parent = [" + adapterView + "]");
                            }
                        });


                    });
                }
            }
        }


        // Button texts follow the carrier state. A valid carrier of type OTHER gets the "other"
        // texts, any other valid carrier gets the edit texts, and a carrier without valid
        // credentials is asked to enter a password.
        Carrier carrier = mCarrierManager.getCarrier(mCarrierId);
        if (carrier.isValid()) {
            if (carrier.getCarrierType() == CarrierType.OTHER) {
                mReEnterPassword.setText(R.string.edit_password_other);
                mEditServerSettings.setText(R.string.edit_server_settings_other);
            } else {
                mReEnterPassword.setText(R.string.edit_password);
                mEditServerSettings.setText(R.string.edit_server_settings);
            }
        } else {
            mReEnterPassword.setText(R.string.enter_password);
            mEditServerSettings.setText(R.string.edit_server_settings);
        }
        // In dev mode the clear button names the carrier whose credentials it removes.
        if (EprivoApplication.isDevModeEnabled()) {
            mClearCredentials.setText("Clear credentials for: \n" + mCarrierManager.getCarrier(mCarrierId).toString());
        }
    }

    /**
     * Name precedence: first a name set in the carrier settings, then the Eprivo contact stored
     * for this carrier, then the user's full name from the user data.
     */
    private String getFullName(CarrierSettings carrierSettings) {
        String fullname = mUserManager.getUserData().getFullName();
        EprivoContactEntry contact = mEprivoContactManager.getEprivoContact(getRealm(), mCarrierId);



        if (!TextUtils.isEmpty(carrierSettings.getFullName())) {
            fullname = carrierSettings.getFullName();
        } else if (contact != null) {
            fullname = contact.getFullName();
        }
        return fullname;
    }

    /**
     * Dismisses and forgets the current prompt and removes the bottom padding added when it was
     * shown. Does nothing when no prompt is held.
     */
    private void dismissSnackbar() {
        if (mSnackbar != null) {
            mSnackbar.dismiss();
            mSnackbar = null;
            mSettingsView.setPadding(0, 0, 0, 0);
        }
    }

    @OnClick(2131362453)
    void onEditUsername() {
        // Opens the username editor for this carrier through the base activity.
        EditUsernameDialogFragment editUsernameDialogFragment = EditUsernameDialogFragment.newInstance(mCarrierId);
        getBaseActivity().showDialog(editUsernameDialogFragment);
    }

    /**
     * The label dialog is prefilled with the stored label. On save, the settings are read again
     * and only the label is changed before saving and redrawing.
     */
    @OnClick(2131362450)
    public void promptForLabel() {
        CarrierSettings carrierSettings = EprivoPreferences.getInstance().getCarrierSettings(mCarrierId);
        AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getContext());
        builder.setTitle(getString(R.string.account_label));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogView = inflater.inflate(R.layout.text_inpu_label, null, false);
        EditText input = (EditText) dialogView.findViewById(R.id.input);
        input.setText(carrierSettings.getLabel());
        builder.setView(dialogView);
        builder.setPositiveButton(getString(R.string.lbl_save), (dialog, which) -> {
            CarrierSettings carrierSettings1 = EprivoPreferences.getInstance().getCarrierSettings(mCarrierId);
            carrierSettings1.setLabel(input.getText().toString());
            EprivoPreferences.getInstance().saveCarrierSettings(mCarrierId, carrierSettings1);
            updateUI();
        });
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.show();
    }

    @OnClick(2131362452)
    void onEditType() {
        // Organization accounts cannot change type. If the account or its role cannot be read, the
        // exception is logged and the account is treated as not an organization.
        boolean isOrgAccount = false;
        try {
            isOrgAccount = mUserManager.getUserData().getUserAccount(mCarrierId).getRole().isOrganization();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isOrgAccount) {
            final CarrierSettings carrierSettings = EprivoPreferences.getInstance().getCarrierSettings(mCarrierId);
            final String[] options = new String[]{"Personal", "Work"};
            AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getActivity());
            builder.setTitle(getString(R.string.chose_account_type));
            // Preselects the stored type among Personal and Work. The choice is read from the
            // list's checked position when Save is pressed, not when an item is tapped.
            builder.setSingleChoiceItems(options, ArrayUtil.indexOf(carrierSettings.getAccountType(), options), null);
            builder.setPositiveButton(R.string.lbl_save, (a, b) -> {
                int which = ((AlertDialog) a).getListView().getCheckedItemPosition();
                EprivoPreferences.getInstance().getCarrierSettings(mCarrierId).setAccountType(options[which]);
                EprivoPreferences.getInstance().saveCarrierSettings(mCarrierId, carrierSettings);
                updateUI();
            });
            builder.setNegativeButton(R.string.cancel, null);
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getActivity());
            builder.setTitle(getString(R.string.cannot_change_account_type));
            builder.setMessage(getString(R.string.cannot_change_account_type_message));
            builder.setNegativeButton(R.string.close, null);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }


    @OnClick({2131362472, 2131362499, 2131362531, 2131362428, 2131362432, 2131362431})
    void onInfoClicked(View view) {
        // Views not matched below show the CARRIER_DETAILS info.
        SettingsActivity.SettingsCode code = SettingsActivity.SettingsCode.CARRIER_DETAILS;
        switch (view.getId()) {
            case R.id.ic_keep_in_inbox_info:
                code = SettingsActivity.SettingsCode.KEEP_IN_INBOX;
                break;
            case R.id.ic_use_physical_separation_info:
                code = SettingsActivity.SettingsCode.USE_PHYSICAL_SPEARATION;
                break;
            case R.id.ic_assistant_carrier_info:
                code = SettingsActivity.SettingsCode.ASSISTANT_CARRIER;
                break;
            case R.id.ic_backup_on_carrier_info:
                code = SettingsActivity.SettingsCode.SETUP_BACKUP_CARRIER;
                break;
            case R.id.ic_backup_on_carrier:
                code = SettingsActivity.SettingsCode.BACKUP_CARRIER;
                break;
            case R.id.ic_privatize_regular_sent_info:
                code = SettingsActivity.SettingsCode.PRIVATIZE_REGULAR_SENT;
                break;
        }

        // The info dialog gets the carrier for the account's Eprivo ID and the carrier for its
        // carrier B.
        UserAccount userAccount = mUserManager.getUserData().getUserAccountWithPrimary(mCarrierId);
        EprivoAlertDialogFactory.buildSettingsInfoDialog(getBaseActivity(),
                mCarrierManager.getCarrier(userAccount.getEprivoID()),
                mCarrierManager.getCarrier(userAccount.getCarrierB()), code).show();
    }

    @OnClick(2131362725)
    void onSettingSelected(View view) {
        if (mSettingsSelectedListener != null) {
            // Only the signature row is handled; other views do nothing.
            switch (view.getId()) {
                case R.id.ll_signature:
                    mSettingsSelectedListener.onSettingsSelected(SettingsActivity.SettingsCode.SIGNATURE, mCarrierId);
                    break;
            }
        }
    }

    @OnClick(2131362752)
    void onWebCodeChangeDefaultSentMethod() {
        final String[] shareOptions = MessageSendOptions.getSendOptions();
        final String[] shareOptionsName = getResources().getStringArray(R.array.webcode_options);
        CarrierSettings carrierSettings = EprivoPreferences.getInstance().getCarrierSettings(mCarrierId);
        AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getActivity());
        builder.setTitle(R.string.select_default_send_mode);
        // Preselects the stored mode, or option 0 when none is stored.
        builder.setSingleChoiceItems(shareOptionsName, !TextUtils.isEmpty(carrierSettings.getPersonalNoteShareMode()) ?
                ArrayUtil.indexOf(carrierSettings.getPersonalNoteShareMode(), shareOptions) : 0, null);
        builder.setPositiveButton(R.string.lbl_save, (a, b) -> {
            int which = ((AlertDialog) a).getListView().getCheckedItemPosition();
            // Option 0 needs a device that can send SMS. Otherwise an explanation is shown and
            // nothing is saved.
            if (which == 0 && !mUserManager.canCurrentUserSendSMS()) {
                EprivoAlertDialogFactory.buildSimpleDialog(getContext(),
                        getString(R.string.share_web_auth_code_no_sms_capable_device_title),
                        getString(R.string.share_web_auth_code_no_sms_capable_device_message),
                        getString(R.string.close)).show();
                return;
            }
            CarrierSettings carrierSettings1 = EprivoPreferences.getInstance().getCarrierSettings(mCarrierId);
            carrierSettings1.setPersonalNoteShareMode(shareOptions[which]);
            mWebCodeSendMode.setText(shareOptionsName[which]);
            EprivoPreferences.getInstance().saveCarrierSettings(mCarrierId, carrierSettings1);
            // After saving, the label on screen is updated directly and the activity is told the
            // new mode.
            getBaseActivity().onShareModeSelected(shareOptions[which]);
        });
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @OnClick(2131362957)
    void onReenterPassword() {
        // Uses this screen's carrier. The overload below is also reached for a backup address from
        // the backup switch flow.
        onReenterPassword(mCarrierId);
    }

    void onReenterPassword(String carrierId) {
        // The carrier first goes through the base activity's verifyCarrierGoogleAccount step. Its
        // callback routes to the re-enter password screen for that carrier when a listener is
        // present.
        getBaseActivity().verifyCarrierGoogleAccount(mCarrierManager.getCarrier(carrierId), true, () -> {
            if (mSettingsSelectedListener != null) {
                mSettingsSelectedListener.onSettingsSelected(SettingsActivity.SettingsCode.CARRIER_ACCOUNT_RE_ENTER_PASSWORD, carrierId);
            }
        });
    }

    @OnLongClick(2131362957)
    boolean onRefresh() {
        // Dev mode only: a long press forces re-authentication, toasts the outcome and redraws.
        // Returning true consumes the long press, so the normal click does not also run.
        if (EprivoApplication.isDevModeEnabled()) {
            EToast.debug(getContext(), "Refreshing", Toast.LENGTH_SHORT).show();
            mUserManager.forceReauthenticateUser(new CallbackSubscriber<Boolean>() {
                @Override
                public void onResult(Boolean result, Throwable throwable) {
                    EToast.debug(getContext(), throwable != null ? "Error: " + throwable.getMessage() : "Successful", Toast.LENGTH_SHORT).show();
                    updateUI();
                }
            });
        }

        return true;
    }

    @OnClick(2131362028)
    void onClearCredentials() {
        // Dev mode only: removes the stored account credentials, invalidates the carrier, drops
        // its local settings, then closes the screen.
        if (EprivoApplication.isDevModeEnabled() ) {
            EToast.debug(getContext(), "Clear credentials", Toast.LENGTH_SHORT).show();
            EprivoAccountManager.clearCarrierCredentials(mCarrierId, getContext());
            mCarrierManager.invalidateCarrierCredentials(mCarrierId);
            EprivoPreferences.getInstance().removeCarrierSettings(mCarrierId);
            close();
        }

    }

    @OnClick(2131362300)
    void onEditServerSettings() {
        if (mSettingsSelectedListener != null) {
            // The carrier is passed in the intent, and the edited carrier comes back under
            // REQUEST_CODE_CARRIER_SERVER_SETTINGS.
            Intent intent = new Intent(getContext(), AccountSetupServerSettingsActivity.class);
            AccountSetupBaseActivity.addCarrierToIntent(intent, mCarrierManager.getCarrier(mCarrierId));
            getBaseActivity().startActivityForResult(intent, REQUEST_CODE_CARRIER_SERVER_SETTINGS);
        }
    }


    /**
     * Starts account setup for an assistant carrier. This carrier is excluded from the choices,
     * the new account is linked with role "B" and purpose ASSISTANT_CARRIER, and its ID returns to
     * onActivityResult.
     */
    void onAssistantCarrierAdd() {
        Intent intent = new Intent(getContext(), AccountTypeChooserActivity.class);
        intent.putExtra("EXCLUDE_ACCOUNT", mCarrierId);
        intent.putExtra("EXTRA_SETUP_ACCOUNT_SAVE_AS_ASSISTANT_FOR", mCarrierId);
        intent.putExtra("EXTRA_SETUP_FLAG_LINK_ACCOUNT", true);
        intent.putExtra("EXTRA_SETUP_ACCOUNT_ROLE", "B");
        intent.putExtra("EXTRA_SETUP_ACCOUNT_PURPOSE", "ASSISTANT_CARRIER");
        getBaseActivity().startActivityForResult(intent, REQUEST_CODE_ASSISTANT_CARRIER);
    }

    /**
     * Starts account setup for a backup carrier with role "A". The assistant carrier, when one is
     * set, is excluded, and the new account's ID returns under REQUEST_CODE_BACKUP_CARRIER.
     */
    void onBackupCarrierAdd() {
        Intent intent = new Intent(getContext(), AccountTypeChooserActivity.class);
        UserAccount userAccount = mUserManager.getUserData().getUserAccount(mCarrierId);
        if (!TextUtils.isEmpty(userAccount.getCarrierB())) {
            intent.putExtra("EXCLUDE_ACCOUNT", userAccount.getCarrierB());
        }
        intent.putExtra("EXTRA_SETUP_ACCOUNT_SAVE_AS_ASSISTANT_FOR", mCarrierId);
        intent.putExtra("EXTRA_SETUP_FLAG_LINK_ACCOUNT", true);
        intent.putExtra("EXTRA_SETUP_ACCOUNT_ROLE", "A");
        intent.putExtra("EXTRA_SETUP_ACCOUNT_PURPOSE", "BACKUP_CARRIER");
        getBaseActivity().startActivityForResult(intent, REQUEST_CODE_BACKUP_CARRIER);
    }

    @OnClick(2131362139)
    void onUnlinkAccount() {
        AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getContext());
        // Title, message and button wording differ for virtual addresses, where the action
        // disables the address instead of unlinking it.
        builder.setTitle(!EprivoMessageUtils.isVirtualAddress(mCarrierId) ? R.string.unlink_account : R.string.disable_virtual);
        builder.setMessage(getString(
                !EprivoMessageUtils.isVirtualAddress(mCarrierId) ? R.string.unlink_account_warning_message : R.string.disable_virtual_message));
        builder.setPositiveButton(
                getContext().getString(!EprivoMessageUtils.isVirtualAddress(mCarrierId) ? R.string.unlink_account_lbl : R.string.disable),
                (a, b) -> {
            getBaseActivity().showLoading(R.string.unlinking_account);
            mUserManager.statUnLinkingAccount(mCarrierId, new CallbackSubscriber<UpdateUserSettingsResponse>() {
                @Override
                public void onResult(UpdateUserSettingsResponse result, Throwable throwable) {
                    if (isAdded()) {

                        getBaseActivity().dismissLoading();
                        // On success, only a SettingsActivity host is told about the unlink; a
                        // failure shows a short toast.
                        if (throwable == null && result.getSuccess()) {
                            if (getBaseActivity() instanceof SettingsActivity) {
                                ((SettingsActivity)getBaseActivity()).onAccountUnlinked(mCarrierId);
                            }




                        }
                        else {
                            Toast.makeText(getContext(), "Unlink failed", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });
        });
        builder.setNegativeButton(getContext().getString(R.string.cancel), null);
        builder.show();
    }

    @OnClick(2131362716)
    void onSelectColor() {
        showColorSelector();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        super.onActivityResult(requestCode, resultCode, data);
        // Handles returns from setup activities; updateUI runs after every result, including
        // cancelled ones.
        switch (requestCode) {
            case REQUEST_CODE_ASSISTANT_CARRIER:
                if (Activity.RESULT_OK == resultCode) {
                    String carrierID = data.getStringExtra("CARRIER_ID");
                    // A new assistant carrier is applied with the switch's current state. This
                    // sends the flag and the carrier first, then asks for separation on through
                    // the follow-up call in updateUserSettingsPS.
                    updateUserSettingsPS(mUsePhysicalSeparation.isChecked(), carrierID);
                }
                break;
            case REQUEST_CODE_CARRIER_SERVER_SETTINGS:
                try {
                    // The edited carrier is saved and its sessions are rebuilt from its user name.
                    // A missing carrier is skipped, and any exception is only logged.
                    Carrier carrier = AccountSetupBaseActivity.carrierFromIntent(data);
                    if (carrier != null) {
                        mCarrierManager.saveCarrier(carrier);
                        mCarrierManager.recreateSessionsForCarrier(carrier.getUserName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_CODE_BACKUP_CARRIER:
                if (Activity.RESULT_OK == resultCode) {
                    String carrierID = data.getStringExtra("CARRIER_ID");
                    // Applies the same two-step update for a new backup address.
                    updateUserSettingsBC(mBackupOnCarrierSwitch.isChecked(), carrierID);
                }
                break;
        }
        updateUI();
    }
}
