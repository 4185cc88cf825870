/*
 * Shows an account deletion dialog and, once the user switches on the acknowledgement and
 * confirms, runs a remote and on-device teardown before logging out. initUI and
 * onPositiveButtonClicked both read the delete-request-sent flag from the stored app setting, and
 * when it is set the dialog only offers to close. Confirming calls proceedWithDeleteAccount, which
 * stops sync and then queues work into one SequenceTask. When deletion is chosen, it first queues
 * folder steps on each account's primary carrier and on any valid secondary carrier. It then
 * always queues a request to disable every collected virtual address, followed by key and
 * credential removal. Whether the sequence completes or fails, a final dialog is shown, and
 * dismissing it logs the user out and opens the cover screen.
 */
package com.ixdavan.eprivo.ui.setting.general;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArraySet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.amazonaws.services.s3.model.S3Object;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.aws.service.model.request.DisableVpeAccountsRequest;
import com.ixdavan.eprivo.business.network.aws.service.model.response.Response;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.settings.SyncSettingsIdentityGuard;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.task.DeleteMessageFromCarrierTask;
import com.ixdavan.eprivo.business.network.mail.task.MessageMoveTask;
import com.ixdavan.eprivo.business.rx.tasks.SequenceTask;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.business.user.EprivoAccountManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.login.CoverScreenActivity;
import com.ixdavan.eprivo.utils.FileUtils;
import com.libmailcore.IMAPSession;
import com.libmailcore.IndexSet;
import com.libmailcore.MailException;
import com.libmailcore.OperationCallback;
import com.libmailcore.Range;

import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class DeleteEprivoAccountDialogFragment extends BaseDialogFragment {

    /**
     * Used as the name of the SequenceTask built in proceedWithDeleteAccount.
     */
    private final static String TAG = "DeleteEprivoAccountDialogFragment";

    @BindView(R.id.tv_main_message)
    TextView mMainMessage;
    @BindView(R.id.sw_acknowledgement)
    SwitchCompat mAcknowledgement;
    @BindView(R.id.ll_content)
    LinearLayout mContent;
    @BindView(R.id.rb_keep_folders)
    RadioButton mKeepFoldersRB;
    @BindView(R.id.rb_delete_folders)
    RadioButton mDeleteFoldersRB;

    @Inject
    AnalyticsManager mAnalyticsManager;
    @Inject
    UserManager mUserManager;
    @Inject
    SessionManager mSessionManager;
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    FolderSyncStateManager mFolderSyncStateManager;
    @Inject
    EprivoKeyStore mEprivoKeyStore;
    @Inject
    VirtualAddressManager mVirtualAddressManager;
    @Inject
    EprivoMessagesSyncManager mEprivoMessagesSyncManager;

    private View mRootView;

    /**
     * Passes no arguments. Everything the dialog shows is read from preferences and injected
     * managers when the UI is built.
     */
    public static DeleteEprivoAccountDialogFragment newInstance() {
        DeleteEprivoAccountDialogFragment fragment = new DeleteEprivoAccountDialogFragment();

        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_delete_eprivo_account_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate, before any UI setup touches mUserManager or the
        // other managers.
        EprivoApplication.component().inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initUI() {

        getDialogTitle().setText(R.string.delete_account);
        boolean isDeleteRequestSent = EprivoPreferences.getInstance().getAppSetting().isDeleteRequestSent();
        // When the request flag is already set, the acknowledgement content is hidden and the
        // positive button becomes a plain close button.
        if (!isDeleteRequestSent) {
            LocalAWSUser userData = mUserManager.getUserData();
            // The two expiration values are compared for exact equality. The same value selects
            // the first message, and any difference selects the subscription variant.
            if (userData.getLicenseExpiration() == userData.getAllFeaturesTrialExpiration()) {
                mMainMessage.setText(R.string.delete_eprivo_account_message);
            } else {
                mMainMessage.setText(R.string.delete_eprivo_account_message_subscription);
            }
            getPositiveButton().setText(R.string.lbl_requst_account_deletion);
            getNeutralButton().setText(R.string.back);
        } else {
            mMainMessage.setText(R.string.delete_eprivo_account_already_sent);
            mContent.setVisibility(View.GONE);
            getPositiveButton().setText(R.string.close);
        }
    }

    @Override
    protected void onPositiveButtonClicked() {
        // The flag is read again at click time. When it is set, the click only dismisses, matching
        // the close label that initUI gave the button.
        if (EprivoPreferences.getInstance().getAppSetting().isDeleteRequestSent()) {
            this.dismiss();
            return;
        }
        // If the acknowledgement switch is off, only an informational dialog is shown and nothing
        // is queued or deleted.
        if (mAcknowledgement.isChecked()) {
           AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getBaseActivity());
            builder.setTitle("Confirm account deletion request");
            builder.setMessage("This action will delete EPRIVO folders and data from your email servers, and cannot be undone. " +
                    "You will not be able to log in to your account on any EPRIVO apps or the EPRIVO website.\n\n" +
                    "Are you sure you would like to request your account to be deleted?");
            builder.setPositiveButton(R.string.lbl_delete_account, (dialogInterface, i) -> {
                // The flag is checked once more inside the confirm callback, so a set flag
                // dismisses the dialog instead of starting the teardown.
                boolean isDeleteRequestSent = EprivoPreferences.getInstance().getAppSetting().isDeleteRequestSent();
                if (!isDeleteRequestSent) {
                    // Only the delete-folders radio button enables the per-carrier folder tasks.
                    // With keep-folders checked, or neither button checked, only the
                    // address-disable and key-removal tasks run.
                    if (mDeleteFoldersRB.isChecked()) {
                        proceedWithDeleteAccount(true);
                    } else {
                        proceedWithDeleteAccount(false);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("Delete_Folders", mDeleteFoldersRB.isChecked());
                    bundle.putBoolean("licExpired", mUserManager.isLicenseExpired());
                    bundle.putBoolean("inTrial", mUserManager.isTrialExpired());
                    // The event carries the chosen folder option and two license-state flags from
                    // the user manager, and is recorded through trackOnce after
                    // proceedWithDeleteAccount returns.
                    mAnalyticsManager.trackOnce(AnalyticsManager.Event.ACCOUNT_DELETION_REQUESTED, bundle);
                } else {
                    this.dismiss();
                }
            });
            builder.setNegativeButton(R.string.go_back, null);
            builder.show();
        } else {
          AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getBaseActivity());
            builder.setTitle("Acknowledgement required");
            builder.setMessage("Please turn ON the Acknowledgement switch, to proceed with your account deletion request.");
            builder.setPositiveButton(R.string.close, null);
            builder.show();
        }
    }

    /**
     * Builds and starts the teardown sequence. Sync is stopped first: the force-stopped setting is
     * persisted and the static force lock is set before any task is queued. Results flow back
     * through the subscriber to confirmUser on completion or deleteAccountFailed on error.
     */
    private void proceedWithDeleteAccount(boolean deleteFolders) {
        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
        appSetting.setSyncForceStopped(true);
        EprivoPreferences.getInstance().saveAppSetting(appSetting);
        EprivoMessagesSyncManager.setForceLocked(true);

        // A single index set, covering messages numbered from 1 up to the fixed upper bound, is
        // shared by every move task, so each move targets that whole range in its source folder.
        IndexSet indexSet = IndexSet.indexSetWithRange(new Range(1L, 2147477647L));
        SequenceTask sequenceTask = new SequenceTask(TAG);
        sequenceTask.setFinishOnError(false);
        if (deleteFolders) {
            List<UserAccount> allUserAccounts = mUserManager.getUserData().getAllUserAccounts();
            // For each account, the primary carrier is handled in a fixed order: private messages,
            // then private archive, then the systems folder, each moved into the carrier's default
            // trash folder and then deleted. The main folder comes last and is deleted without a
            // move. Example: one account with a valid secondary carrier queues 7 tasks per
            // carrier, 14 in all, ahead of the two final tasks.
            for (UserAccount userAccount : allUserAccounts) {
                Carrier primaryCarrier = mCarrierManager.getCarrier(userAccount.getEprivoID());
                // The session is passed on without a check. getDeleteFolderTask completes without
                // deleting when it is null, so the sequence still moves on.
                IMAPSession primaryCarrierSession = mCarrierManager.getImapSession(primaryCarrier);
                String privateMessagesName = mCarrierManager.getPrivateMessagesName(primaryCarrier.getUserName(), primaryCarrier);
                // The trash folder is resolved by the carrier's user name, so the secondary
                // carrier below resolves its own trash folder separately.
                String defaultTrashFolder = mFolderSyncStateManager.getDefaultTrashFolder(primaryCarrier.getUserName());
                sequenceTask.add(new MessageMoveTask(primaryCarrier.getUserName(), privateMessagesName, defaultTrashFolder, indexSet));
                sequenceTask.add(getDeleteFolderTask(primaryCarrierSession, privateMessagesName));

                String privateArchiveName = mCarrierManager.getPrivateArchiveName(primaryCarrier.getUserName());
                sequenceTask.add(new MessageMoveTask(primaryCarrier.getUserName(), privateArchiveName, defaultTrashFolder, indexSet));
                sequenceTask.add(getDeleteFolderTask(primaryCarrierSession, privateArchiveName));

                String eprivoSystemsFolderName = mCarrierManager.getEprivoSystemsFolderName(primaryCarrier.getUserName());
                sequenceTask.add(new MessageMoveTask(primaryCarrier.getUserName(), eprivoSystemsFolderName, defaultTrashFolder, indexSet));
                sequenceTask.add(getDeleteFolderTask(primaryCarrierSession, eprivoSystemsFolderName));

                sequenceTask.add(getDeleteFolderTask(primaryCarrierSession, mCarrierManager.getEprivoMainFolderName(primaryCarrier.getUserName())));

                // The secondary carrier is handled only when the account names one and that
                // carrier reports itself valid. It repeats the primary's seven steps against its
                // own session and trash folder.
                if (!TextUtils.isEmpty(userAccount.getCarrierB())) {
                    Carrier secondaryCarrier = mCarrierManager.getCarrier(userAccount.getCarrierB());
                    if (secondaryCarrier.isValid()) {
                        IMAPSession secondaryCarrierSession = mCarrierManager.getImapSession(secondaryCarrier);
                        String defaultTrashFolder2 = mFolderSyncStateManager.getDefaultTrashFolder(secondaryCarrier.getUserName());
                        String privateMessagesName2 = mCarrierManager.getPrivateMessagesName(secondaryCarrier.getUserName(), secondaryCarrier);
                        sequenceTask.add(new MessageMoveTask(secondaryCarrier.getUserName(), privateMessagesName2, defaultTrashFolder2, indexSet));
                        sequenceTask.add(getDeleteFolderTask(secondaryCarrierSession, privateMessagesName2));

                        String privateArchiveName2 = mCarrierManager.getPrivateArchiveName(secondaryCarrier.getUserName());
                        sequenceTask.add(new MessageMoveTask(secondaryCarrier.getUserName(), privateArchiveName2, defaultTrashFolder2, indexSet));
                        sequenceTask.add(getDeleteFolderTask(secondaryCarrierSession, privateArchiveName2));

                        String eprivoSystemsFolderName2 = mCarrierManager.getEprivoSystemsFolderName(secondaryCarrier.getUserName());
                        sequenceTask.add(new MessageMoveTask(secondaryCarrier.getUserName(), eprivoSystemsFolderName2, defaultTrashFolder2, indexSet));
                        sequenceTask.add(getDeleteFolderTask(secondaryCarrierSession, eprivoSystemsFolderName2));

                        sequenceTask.add(getDeleteFolderTask(secondaryCarrierSession, mCarrierManager.getEprivoMainFolderName(secondaryCarrier.getUserName())));
                    }
                }
            }
        }
        // Collects the virtual addresses to disable from two sources: the downloaded
        // identity-guard settings file and the user data's virtual accounts. They are merged in a
        // set, so an address found in both is sent once.
        sequenceTask.add(new Task() {
            @Override
            protected void doExecute() {
                try {
                    Set<String> allVirtualAddresses = new ArraySet<>();
                    // Any failure while downloading, saving, inflating or parsing the settings is
                    // only printed. The request is then still sent with the addresses from user
                    // data alone.
                    try {
                        S3Object idsettingsS3Object = mVirtualAddressManager.getIdentityGuardSettingsObject();
                        if (null != idsettingsS3Object) {
                            // The object's content is written to a local file first, then read
                            // back, zlib-inflated into a JSON string and parsed with Gson.
                            FileUtils.saveFileData(getContext(), mVirtualAddressManager.getIdentityGuardSettingsFileLocation(), idsettingsS3Object.getObjectContent());
                            String decompressJson = FileUtils.zlibInflate(
                                    FileUtils.getRawFileData(mVirtualAddressManager.getIdentityGuardSettingsFileLocation()));
                            SyncSettingsIdentityGuard idSettings = EprivoUtils.getGson().fromJson(decompressJson, SyncSettingsIdentityGuard.class);
                            // Each level is null-checked. A missing settings object, circle
                            // settings or activity list skips collection from the file without
                            // raising an error.
                            if (null != idSettings
                                    && null != idSettings.getPrivacyCirclesSettings()
                                    && null != idSettings.getPrivacyCirclesSettings().getActivities()) {
                                List<SyncSettingsIdentityGuard.ActivitySettings> allActivities = idSettings.getPrivacyCirclesSettings().getActivities();
                                // Each activity contributes its own account, every entry in its
                                // disabled-emails list, and the account of each non-null
                                // disabled-email metadata entry.
                                for (SyncSettingsIdentityGuard.ActivitySettings activitySettings : allActivities) {
                                    allVirtualAddresses.add(activitySettings.getAccount());
                                    if (null != activitySettings.getDisabledEmails()) {
                                        for (String disabledVPE : activitySettings.getDisabledEmails()) {
                                            allVirtualAddresses.add(disabledVPE);
                                        }
                                    }
                                    if (null != activitySettings.getDisEmailsMeta()) {
                                        for (SyncSettingsIdentityGuard.DisabledEmailsMetadata disabledEmailsMetadata : activitySettings.getDisEmailsMeta()) {
                                            if (null != disabledEmailsMetadata)
                                                allVirtualAddresses.add(disabledEmailsMetadata.getAccount());

                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    allVirtualAddresses.addAll(mUserManager.getUserData().getAllVirtualAccounts());
                    DisableVpeAccountsRequest disableVpeAccountsRequest = new DisableVpeAccountsRequest();
                    disableVpeAccountsRequest.setVpeAccounts(allVirtualAddresses);
                    // A successful response completes the task. Otherwise the task fails with an
                    // exception built from the response's exception value.
                    Response response = RemoteServicesManager.getInstance().disableAllVPEAccounts(disableVpeAccountsRequest);
                    if (response.getSuccess()) {
                        onCompleted();
                    } else {
                        onError(new Exception(response.getException()));
                    }
                } catch (Exception e) {
                    // Errors from the user-data lookup or the remote call land here and fail this
                    // task.
                    e.printStackTrace();
                    onError(e);
                }
            }
        });
        // Queued last, this task deletes every key in the key store and clears the stored carrier
        // credentials for the current user's id.
        sequenceTask.add(new Task() {
            @Override
            protected void doExecute() {
                try {
                    mEprivoKeyStore.deleteAllKeys();
                    EprivoAccountManager.clearCarrierCredentials(mUserManager.getUserData().getEprivoID(), getContext());
                    onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }

            }
        });
        // The loading indicator is shown on the base activity before the sequence starts.
        getBaseActivity().showLoading(R.string.please_wait);
        sequenceTask.setFinishOnError(false);
        sequenceTask.execute(new Subscriber<Task>() {
            @Override
            public void onCompleted() {
                // Both outcomes end in finishDeleteAccount through their dialogs, so the user is
                // logged out whether or not the teardown succeeded.
                confirmUser();
            }

            @Override
            public void onError(Throwable e) {
                deleteAccountFailed();
            }

            @Override
            public void onNext(Task task) {
                if (task instanceof DeleteMessageFromCarrierTask) {
                    DeleteMessageFromCarrierTask deleteTask = (DeleteMessageFromCarrierTask) task;
                    String folder = deleteTask.getFolder();
                    String carrierId = deleteTask.getCarrierId();
                    getBaseActivity().showLoading("Deleting messages from " + folder + " on " + carrierId);
                }
            }
        });
    }

    /**
     * Wraps an asynchronous IMAP delete-folder operation as a Task, passing the main-thread
     * scheduler for both of its scheduler arguments. The task finishes only when the operation's
     * callback reports success or failure. A null session completes at once with a warning, so a
     * carrier without a session does not fail the sequence.
     */
    private Task getDeleteFolderTask(IMAPSession imapSession, String folderName) {
        // The task name embeds the folder name, which keeps each delete step distinguishable
        // within the sequence.
        return new Task("Delete folder_" + folderName, AndroidSchedulers.mainThread(), AndroidSchedulers.mainThread()) {
            @Override
            protected void doExecute() {
                if (null == imapSession) {
                    Timber.w("IMAP Session was NULL!. Not running delete folder operation!");
                    onCompleted();
                    return;
                }
                imapSession.deleteFolderOperation(folderName).start(new OperationCallback() {
                    @Override
                    public void succeeded() {
                        onCompleted();
                    }

                    @Override
                    public void failed(MailException e) {
                        onError(e);
                    }
                });
            }
        };
    }

    /**
     * Logout is tied to the dialog's dismiss listener, so closing it with the button or any other
     * dismissal reaches finishDeleteAccount.
     */
    private void confirmUser() {
        AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getBaseActivity());

        builder.setTitle(R.string.account_disabled);
        builder.setMessage("Your EPRIVO account has been scheduled for deletion. You will receive a confirmation as soon as your account is deleted.\n\n" +
                "If you have any questions, please contact support@vendor.example via email and we will assist you. Thank you for trying EPRIVO.");

        builder.setPositiveButton(R.string.close, null);

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finishDeleteAccount();
            }
        });

        builder.show();
    }

    /**
     * The failure path also ends in logout. The close button and the dismiss listener each invoke
     * finishDeleteAccount.
     */
    private void deleteAccountFailed() {
      AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getBaseActivity());

        builder.setTitle(R.string.account_disabled_error);
        builder.setMessage("An error occurred on deleting your account. " +
                "Please contact support@vendor.example via email and we will assist you. Thank you for trying EPRIVO.");
        builder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finishDeleteAccount();
            }
        });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finishDeleteAccount();
            }
        });

        builder.show();
    }

    /**
     * Ends the session first, then starts the cover screen with a logout intent built from the
     * base activity, and dismisses this dialog last.
     */
    private void finishDeleteAccount() {
        Timber.d("finishDeleteAccount() called");
        mSessionManager.logoutUser();
        startActivity(CoverScreenActivity.buildLogoutIntent(getBaseActivity()));
        dismiss();
    }
}
