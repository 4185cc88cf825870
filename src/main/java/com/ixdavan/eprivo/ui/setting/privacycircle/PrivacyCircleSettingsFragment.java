/*
 * Settings screen that binds four switches to app settings, shows one row per account for changing
 * its profile image, and offers a button that synchronizes or downloads settings. Tapping a row
 * records the account in mProfileImageForAccount and opens a bottom sheet of actions. The media
 * picker sends its pick to a crop helper; a camera capture is cropped by performCrop.
 * onActivityResult receives the crop under UCrop.REQUEST_CROP, saves the bytes to a new file and
 * stores its path and a timestamp version on that account's contact entry in an asynchronous Realm
 * transaction, then rebuilds the rows. A receiver registered in onStart and removed in onStop
 * re-runs initUI when settings or carrier data change.
 */
package com.ixdavan.eprivo.ui.setting.privacycircle;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.settings.SyncSettingsTask;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.model.setting.CarrierSettings;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.message.detail.MessageOptionsBottomsheetDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.BindUtils;
import com.ixdavan.eprivo.ui.message.operation.MessageAction;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.message.utils.EprivoMessageUIUtils;
import com.ixdavan.eprivo.ui.setting.SettingsActivity;
import com.ixdavan.eprivo.ui.setting.SettingsBaseFragment;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.yalantis.ucrop.UCrop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Registers itself as a session listener in onCreateView and removes itself in onDestroyView; the
 * three session callbacks are empty.
 */
public class PrivacyCircleSettingsFragment extends SettingsBaseFragment implements SessionManager.SessionEventListener {

    /**
     * Request codes handed to the shared bottom-sheet action handler; of these, only
     * REQUEST_TAKE_PHOTO has a case in onActivityResult, and the switch ignores results with the
     * other codes.
     */
    public static final int REQUEST_ADD_ATTACHMENT = 4313;
    public static final int REQUEST_ADD_IMAGE = 4314;
    public static final int REQUEST_TAKE_PHOTO = 4312;
    public static final int REMOVE_PHOTO = 4311;

    @Inject
    UserManager mUserManager;
    @Inject
    FolderSyncStateManager mFolderSyncStateManager;
    @Inject
    SessionManager mSessionManager;
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    EprivoMessagesSyncManager mEprivoMessagesSyncManager;
    @Inject
    EprivoErrorLogsManager mEprivoErrorLogsManager;
    @Inject
    EprivoContactManager mEprivoContactManager;
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    EprivoCache mEprivoCache;

    @BindView(R.id.sw_show_messages_full_width)
    SwitchCompat mEnableMessageIndenting;

    @BindView(R.id.sw_open_email_in_activity_circle_mode)
    SwitchCompat mOpenEmailInACModeAutomatically;

    @BindView(R.id.sw_share_profile_image_in_private_emails)
    SwitchCompat mShareProfileImages;

    @BindView(R.id.sw_show_display_images)
    SwitchCompat mShowDisplayImages;

    @BindView(R.id.btn_sync_privacy_circle_settings)
    Button mSyncSettings;

    @BindView(R.id.tv_dev_summary)
    TextView mDevSummary;

    @BindView(R.id.ll_profile_images_container)
    LinearLayout mProfileImagescontainer;

    private BroadcastReceiver mReceiver;
    private View mRootView;
    /**
     * Set by the action handler's callback before the camera starts, and read when
     * REQUEST_TAKE_PHOTO returns, so it must be non-null by then.
     */
    private File mImageFile;
    /**
     * Registered in onCreateView and launched only from the SELECT_IMAGE action.
     */
    private ActivityResultLauncher<PickVisualMediaRequest> mPickMedia;
    private static final String TAG = "PrivacyCircleSettingsFragment";
    private OnSettingsSelectedListener mSettingsSelectedListener;
    public static final int REQUEST_PIC_CROP = 5314;
    /**
     * Account whose image is being changed; set when its row is tapped and read inside the
     * crop-result transaction, which falls back to the signed-in user's ID when it is empty.
     */
    private String mProfileImageForAccount;

    /**
     * The title comes from a string resource before the fragment is attached, which is why a
     * Context is required here.
     */
    public static PrivacyCircleSettingsFragment newInstance(Context context) {
        PrivacyCircleSettingsFragment privacyCircleSettingsFragment = new PrivacyCircleSettingsFragment();
        privacyCircleSettingsFragment.setTitle(context.getString(R.string.privacy_circle_settings_title));
        return privacyCircleSettingsFragment;
    }

    @Override
    protected void initUI() {
        // Pairs each switch with the AppSetting getter and setter for its value, through the
        // base-class helper.
        initalizeSwitch(mOpenEmailInACModeAutomatically, AppSetting::isAutomaticallyOpenInACMode, AppSetting::setAutomaticallyOpenInACMode);
        initalizeSwitch(mEnableMessageIndenting, AppSetting::isPCEnableMessageIndenting, AppSetting::setPCEnableMessageIndenting);
        initalizeSwitch(mShareProfileImages, AppSetting::isPCShareProfileImageOnlyInPrivateMessages, AppSetting::setPCShareProfileImageOnlyInPrivateMessages);
        initalizeSwitch(mShowDisplayImages, AppSetting::isPCShowDisplayImage, AppSetting::setPCShowDisplayImage);
        // updateUI refreshes the developer summary; updateProfileImages then rebuilds the account
        // rows in the background.
        updateUI();
        updateProfileImages();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails fast at attach time when the host activity does not implement the listener,
            // rethrowing with the host's description in the message.
            mSettingsSelectedListener = (OnSettingsSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnSettingsSelectedListener");
        }
    }

    @Override
    public void updateUI() {
        super.updateUI();
        try {
            EprivoPreferences.getInstance().getAppSetting();
            // Runs only while the fragment is attached and the base class reports it created,
            // because updateDevSummary writes to a bound view.
            if (isAdded() && isCreated()) {
                LocalAWSUser user = mUserManager.getUserData();
                EprivoPreferences.getInstance().getCarrierSettings(user.getEprivoID());

                updateDevSummary();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one row per account on an io scheduler, then fills in and attaches the rows in
     * onCompleted. The rows list is shared by the two steps; it is filled only in the first and
     * read only in the second, which runs after it completes.
     */
    private void updateProfileImages() {
        final List<View> rows = new ArrayList<>();
        RxManager.sDoInBackground(e ->
                {
                    // Inflate a row for each account
                    final LocalAWSUser user = mUserManager.getUserData();
                    for (String accountID : user.getAllAccounts(true)) {
                        // Inflated with a null parent so the row can be attached to the container
                        // later, in onCompleted.
                        View view = getLayoutInflater().inflate(R.layout.profile_image_row, null);
                        // The tag carries the account ID to onCompleted, which skips any row
                        // without a tag.
                        view.setTag(accountID);
                        rows.add(view);
                    }
                }
                , new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // The fragment may be detached, or its views unbound, by the time the
                        // background work finishes. Nothing is added then.
                        if (!isAdded() || mProfileImagescontainer == null) {
                            return;
                        }

                        // Clears the previous rows so a rebuild after a new image does not add
                        // duplicates.
                        mProfileImagescontainer.removeAllViews();
                        for (View v : rows) {
                            if (v.getTag() != null) {
                                String accountID = (String) v.getTag();
                                // Set the icon
                                CircleImageView icon = v.findViewById(R.id.avatar);
                                TextView accountView = v.findViewById(R.id.tv_account);

                                CarrierSettings carrierSettings = EprivoPreferences.getInstance().getCarrierSettings(accountID);
                                String name = getFullName(carrierSettings);

                                String initials = mEprivoContactManager.getInitialsForName(name);
                                EprivoContactEntry entry = mEprivoContactManager.getEprivoContact(getRealm(), accountID);
                                if (entry != null && !TextUtils.isEmpty(entry.getPCAvatarPath())) {
                                    initials = "PC" + accountID;
                                    EprivoMessageUIUtils.avatarCache(initials, entry.getPCAvatarPath());
                                }
                                Bitmap avatar = EprivoMessageUIUtils.avatarCacheContains(initials) ? EprivoMessageUIUtils.avatarCacheGet(initials) : EprivoMessageUIUtils.avatarCacheCreate(getContext(), initials, false, false);
                                icon.setImageBitmap(avatar);
                                BindUtils.setVisibility(icon, View.VISIBLE);
                                accountView.setText(accountID);
                                // A tap opens the image action sheet for this account; a long
                                // press removes the image, but only in developer mode.
                                v.setOnClickListener(v1 -> {
                                    onSelectProfileImage(accountID);
                                });

                                v.setOnLongClickListener(v1 -> {
                                    return onRemoveProfileImage(accountID);
                                });

                                mProfileImagescontainer.addView(v);

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }
                }
                , Schedulers.io()
        );

    }

    /**
     * Name precedence: the carrier settings' full name when non-empty, else the contact entry's
     * name, else the user data's full name. Example: an empty carrier name and an entry named "Ann
     * Lee" give "Ann Lee". The entry looked up is always the signed-in user's own, whatever
     * account the settings belong to.
     */
    private String getFullName(CarrierSettings carrierSettings) {
        String name = mUserManager.getUserData().getFullName();
        EprivoContactEntry contactEntry = mEprivoContactManager.getEprivoContact(getRealm(), mUserManager.getUserData().getEprivoID());
        if (!TextUtils.isEmpty(carrierSettings.getFullName())) {
            name = carrierSettings.getFullName();
        } else {
            if (contactEntry != null) {
                name = contactEntry.getFullName();
            }
        }
        return name;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused when the view is recreated; the listener and
        // the picker launcher are registered on every call.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_privacy_circle_settings_layout, null);
        }
        // Paired with the removal in onDestroyView.
        mSessionManager.addSessionEventListener(this);
        // The multiple-pick contract returns a list. A cancelled pick gives an empty list, which
        // is ignored, and only the first item is cropped.
        mPickMedia = registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(), uris -> {
            if (uris != null && uris.size() > 0) {
                final Uri picUri = uris.get(0);
                // The 128 matches the maximum result size used by performCrop for camera photos.
                FileUtils.performCrop(picUri, getContext(), getBaseActivity(), 128);
            }
        });

        return mRootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen here, before onCreateView uses mSessionManager and initUI uses the
        // other managers.
        EprivoApplication.component().inject(this);
    }

    @Override
    public void onDestroyView() {
        mSessionManager.removeSessionEventListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Both actions rebuild the whole screen through initUI, after the activity is told the
        // user settings changed.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                Timber.w("onReceive: ");
                switch (action) {
                    case "settings.updated":
                    case "carrier.updated":
                        // The broadcast can arrive after the fragment is detached; the activity
                        // and views are touched only while it is attached.
                        if (PrivacyCircleSettingsFragment.this.isAdded()) {
                            getBaseActivity().onUserSettingsChanged();
                            initUI();
                        }
                        break;
                }

            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("carrier.updated");
        intentFilter.addAction("settings.updated");
        // Android 13 and later require an export flag on runtime-registered receivers; not
        // exported limits delivery to broadcasts from the app itself.
        if (Build.VERSION.SDK_INT >= 33 /*Build.VERSION_CODES.TIRAMISU*/) {
            getContext().registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(mReceiver, intentFilter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Must pair with the registration in onStart; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getContext().unregisterReceiver(mReceiver);
        mEprivoContactManager.setContactSyncStateListener(null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSessionStarted() {

    }

    @Override
    public void onSessionExpired() {

    }

    @Override
    public void onSessionTimerTick(int timerMinutes, int durationHours) {

    }

    @OnClick({R.id.ic_privacy_circle_indent_messages_info, R.id.ic_privacy_circle_info, R.id.ic_syncronize_settings_info, R.id.ic_share_profile_image_in_private_emails_info})
    void onInfoClicked(View view) {
        // CARRIER_DETAILS is only a default. Each of the four bound ids has its own case, so it is
        // replaced for every click this handler receives.
        SettingsActivity.SettingsCode code = SettingsActivity.SettingsCode.CARRIER_DETAILS;
        switch (view.getId()) {
            case R.id.ic_privacy_circle_indent_messages_info:
                code = SettingsActivity.SettingsCode.PRIVACY_CIRCLE_INDENT_MESSAGES;
                break;
            case R.id.ic_privacy_circle_info:
                code = SettingsActivity.SettingsCode.PRIVACY_CIRCLE;
                break;
            case R.id.ic_syncronize_settings_info:
                code = SettingsActivity.SettingsCode.PRIVACY_CIRCLE_SETTINGS_SYNC;
                break;
            case R.id.ic_share_profile_image_in_private_emails_info:
                code = SettingsActivity.SettingsCode.PRIVACY_CIRCLE_SHARE_PROFILE_IMAGE;
                break;
            default:
                break;
        }
        // Only the code is passed; the other two arguments are null.
        EprivoAlertDialogFactory.buildSettingsInfoDialog(getBaseActivity(), null, null, code).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the developer summary each time the screen returns to the foreground.
        updateUI();
    }

    void onSelectProfileImage(String accountID) {
        onAttachmentRequested(accountID);
    }

    /**
     * Acts only in developer mode. It clears the entry's image path and resets its version to 0 in
     * a background Realm transaction, then calls updateUI on success. Returns true either way, so
     * the long press is always consumed.
     */
    boolean onRemoveProfileImage(String accountID) {
        if (EprivoApplication.isDevModeEnabled()) {
            EToast.showI(getContext(), "Remove profile image");
            getRealm().executeTransactionAsync(realm -> {
                EprivoContactEntry entry = mEprivoContactManager.getEprivoContact(realm, accountID);
                entry.setPCAvatarPath(null);
                entry.setPCAvatarVersion(0L);
            }, () -> {
                updateUI();
            });
        }
        return true;
    }

    /**
     * Builds the action list for the sheet. REMOVE_PHOTO is offered first, and only when the
     * account already has a stored image path. Taking a photo and selecting an image are always
     * offered.
     */
    public void onAttachmentRequested(String accountID) {
        mProfileImageForAccount = accountID;
        EprivoContactEntry entry = mEprivoContactManager.getEprivoContact(getRealm(), accountID);
        List<MessageAction> actions = new ArrayList<>();
        if (entry != null && !TextUtils.isEmpty(entry.getPCAvatarPath())) {
            actions.add(MessageAction.REMOVE_PHOTO);
        }
        actions.add(MessageAction.ATTACH_TAKE_PHOTO);
        actions.add(MessageAction.SELECT_IMAGE);

        MessageOptionsBottomsheetDialogFragment messageOptionsBottomsheetDialogFragment = MessageOptionsBottomsheetDialogFragment.newInstance(actions);
        messageOptionsBottomsheetDialogFragment.setMessageActionHandler(new MessageAction.MessageActionHandler() {
            @Override
            public void initWithActions(EprivoMessage message, List<MessageAction> actions) {
            }

            @Override
            public void onActionClicked(MessageAction action, EprivoMessage message) {
                if (action == MessageAction.SELECT_IMAGE) {
                    // The image-usage disclosure is shown first; the picker is launched only from
                    // its continuation.
                    BaseActivity.discloseImageUsage(getContext(), () -> {
                        mPickMedia.launch(new PickVisualMediaRequest.Builder()
                                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE)
                                .build());
                    }, null);
                } else {
                    // Every other action is delegated to the shared handler with this fragment's
                    // request codes. Its callback stores the capture file so the
                    // REQUEST_TAKE_PHOTO result can find it.
                    MessageOptionsBottomsheetDialogFragment.handleActionClick(action, getBaseActivity(), REQUEST_TAKE_PHOTO, REQUEST_ADD_IMAGE, REQUEST_ADD_ATTACHMENT, new Action1<File>() {
                        @Override
                        public void call(File file) {
                            mImageFile = file;
                        }
                    });
                }
            }
        }, null);
        getBaseActivity().showDialog(messageOptionsBottomsheetDialogFragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        super.onActivityResult(requestCode, resultCode, data);
        byte[]  bytes = null;
        switch (requestCode) {
            // Result of the square crop. The cropped image is read from the output Uri and stored
            // for the chosen account.
            case UCrop.REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    final Uri resultUri = UCrop.getOutput(data);
                    try {
                        InputStream is = getContext().getContentResolver().openInputStream(resultUri);
                        bytes = FileUtils.toByteArray(is);
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        bytes = null;
                    }
                    if (bytes != null) {
                        // Effectively final copy so the transaction lambda can capture the bytes.
                        final byte[] imagebytes = bytes;
                        getRealm().executeTransactionAsync(realm -> {
                            // Resolved inside the transaction. An empty account falls back to the
                            // signed-in user's ID, and an account with no contact entry saves
                            // nothing.
                            String accountID = !TextUtils.isEmpty(mProfileImageForAccount) ? mProfileImageForAccount : mUserManager.getUserData().getEprivoID();
                            EprivoContactEntry entry = mEprivoContactManager.getEprivoContact(realm, accountID);
                            if (entry == null) {
                                return;
                            }
                            // A random file name gives each new image its own file. The
                            // millisecond timestamp version changes on every save.
                            String uid = UUID.randomUUID().toString();
                            String path = FileUtils.saveExternalFileData(getContext(), "Eprivo/Avatars/", uid, imagebytes);
                            entry.setPCAvatarPath(path);
                            entry.setPCAvatarVersion(System.currentTimeMillis());
                        }, () -> updateProfileImages());
                    } else {
                        // Shown when the cropped image could not be read.
                        Toast.makeText(getContext(), "Unable to process the image file.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case REQUEST_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // The raw bytes are read only to check that the capture file exists and can be
                    // read before cropping; the crop itself works from a content Uri.
                    bytes = FileUtils.getRawFileData(mImageFile.getAbsolutePath());
                    if (bytes != null) {
                        // The authority must match the FileProvider declared for the app, or
                        // getUriForFile throws IllegalArgumentException.
                        final Uri picUri = FileProvider.getUriForFile(getContext(), "com.ixdavan.eprivo.collaboration.fileprovider", mImageFile);
                        performCrop(picUri);
                    }
                }
                break;
        }

    }

    private void performCrop(Uri picUri) {
        try {
            Timber.d("performCrop() called with: picUri = [" + picUri + "]");
            // An empty temporary file serves as the crop destination that UCrop writes into.
            File output = FileUtils.createTemporaryFile(getContext(), "crop_output.png", new byte[0]);
            // Crops to a 1:1 aspect ratio of at most 128 by 128 pixels. The crop is started from
            // the activity, and its result comes back under UCrop.REQUEST_CROP.
            UCrop.of(picUri, Uri.fromFile(output))
                    .withAspectRatio(1, 1)
                    .withMaxResultSize(128, 128)
                    .start(getBaseActivity());
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forces a full sync. The button is disabled while the task runs, and syncfinished re-enables
     * it on both completion and error.
     */
    @OnClick(R.id.btn_sync_privacy_circle_settings)
    void onSyncsettings() {
        updateDevSummary();
        final SyncSettingsTask task = new SyncSettingsTask();
        task.forceSync();
        task.execute(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                syncfinished();
            }

            @Override
            public void onError(Throwable e) {
                syncfinished();
            }

            @Override
            public void onNext(String s) {

            }
        });
        mSyncSettings.setText(R.string.synchronizing_settings);
        mSyncSettings.setEnabled(false);
    }

    @OnLongClick(R.id.btn_sync_privacy_circle_settings)
    boolean onDownloadSettings() {
        updateDevSummary();
        EToast.showI(getContext(), "Download settings");
        final SyncSettingsTask task = new SyncSettingsTask();
        task.execute(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                syncfinished();
            }

            @Override
            public void onError(Throwable e) {
                syncfinished();
            }

            @Override
            public void onNext(String s) {

            }
        });
        mSyncSettings.setText(R.string.synchronizing_settings);
        mSyncSettings.setEnabled(false);
        return true;
    }

    private void syncfinished() {
        // Posted to the UI thread because the task's subscriber callbacks may run on another
        // thread, and this step touches views.
        RxManager.sRunOnUIThread(() -> {
            mSyncSettings.setText(R.string.synchronize_settings);
            mSyncSettings.setEnabled(true);
            updateDevSummary();
        });

    }

    private void updateDevSummary() {
        // Developer mode only: shows the fixed message ID and, when that message is stored, its
        // getFragmentAUID value.
        if (EprivoApplication.isDevModeEnabled()){
            EprivoMessage message = mEprivoMessageStoreManager.getMessage(getRealm(), "default_id_system_001", true);
            String summary = "default_id_system_001";
            if (message != null) {
                summary += "\n    uid: " + message.getFragmentAUID();
            }
            mDevSummary.setText(summary);
            mDevSummary.setVisibility(View.VISIBLE);
        }

    }
}
