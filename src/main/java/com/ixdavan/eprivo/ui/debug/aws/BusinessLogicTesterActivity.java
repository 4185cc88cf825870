/*
 * Debug screen whose buttons each fire one business-layer call and then log or show the outcome.
 * The push-endpoint actions read and change the ARN fields on the user data held by mUserManager.
 * Both removal actions and the registration action end by calling onUpdateSync, which re-syncs
 * user settings and then rebuilds the summary in updateUI. Network work runs off the main thread
 * through RxManager, an AsyncTask or the contact sync executor, while the message actions query
 * and edit Realm through the activity's own Realm instance. The remaining buttons raise test
 * notifications, or start linking and unlinking of the account ID typed into mAccount.
 */
package com.ixdavan.eprivo.ui.debug.aws;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetGroupMembersResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetParamsForReadResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.Response;
import com.ixdavan.eprivo.business.network.aws.service.model.response.SyncUserResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.UpdateUserSettingsResponse;
import com.ixdavan.eprivo.business.network.firebase.fcm.ARNRegistrationTask;
import com.ixdavan.eprivo.business.network.firebase.fcm.EprivoFCMService;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.task.BatchFetchPoolKeyTask;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.base.BaseInjectableRealmActivity;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeException;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/*
 * Testing business
 */
public class BusinessLogicTesterActivity extends BaseInjectableRealmActivity {

    private static final String TAG = "BusinessLogicTesterActivity";

    /**
     * Receives the endpoint summary text built in updateUI, and is rewritten on every call to it.
     */
    @BindView(R.id.tv_sns_summary)
    TextView mSNSSummary;
    /**
     * The link and unlink handlers read this field's text at the moment the button is tapped.
     */
    @BindView(R.id.et_account)
    EditText mAccount;

    /**
     * Filled by injectComponents; these fields are package-visible because the members injector
     * assigns them directly.
     */
    @Inject
    EprivoContactManager mEprivoContactManager;
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    UserManager mUserManager;
    @Inject
    CognitoHelper mCognitoHelper;
    @Inject
    EprivoNotificationManager mEprivoNotificationManager;
    @Inject
    SessionManager mSessionManager;

    @Override
    protected void injectComponents() {
        // Populates the @Inject fields through the application component, and the click handlers
        // below rely on those fields being set before any button is used.
        EprivoApplication.component().inject(this);
    }

    @Override
    public int getDefaultTheme() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aws_tester_layout);
        // Runs after the layout is set, because updateUI writes into the summary view from here.
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initUI() {
        super.initUI();
        updateUI();
    }

    @Override
    protected void updateUI() {
        super.updateUI();
        String sntText = "";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(sntText);
        // The summary has three sections in a fixed order: every endpoint ARN, then the stored
        // endpoint ARN, then the application ARN.
        stringBuilder.append("Endpoint ARN\n--------------------");
        // The endpoint list is null after a removal until a sync fills it again.
        if (mUserManager.getUserData().getEndpointARNs() != null) {
            for (String endpointArn : mUserManager.getUserData().getEndpointARNs()) {
                stringBuilder.append("\n" + endpointArn);
            }
        }
        stringBuilder.append("\n\nStored endpoint ARN\n-------------------");
        // String concatenation turns a null ARN into the text null, so a cleared field shows as
        // null instead of failing.
        stringBuilder.append("\n" + mUserManager.getUserData().getStoredEndpointArn());
        stringBuilder.append("\n\nApplication ARN\n-------------------");
        stringBuilder.append("\n" + mUserManager.getUserData().getApplicationArn());
        mSNSSummary.setText(stringBuilder.toString());
    }

    @OnClick(R.id.re_auth)
    void onReAuth() {

    }

    @OnClick(R.id.sns_test)
    void onSNSTest() {
        // Sends one test SMS request push to every endpoint except this device's stored one; with
        // endpoints [A, B, C] and B stored, pushes go to A and then C.
        RxManager.sDoInBackground(
                subscriber -> {
                    for (String endpointArn : mUserManager.getUserData().getEndpointARNs()) {

                        if (endpointArn
                                .equals(mUserManager.getUserData().getStoredEndpointArn())) // skip  the current endpoint
                        {
                            continue;
                        }

                        String targetARN =
                                mUserManager.getUserData().getStoredEndpointArn();
                        Timber.i("Start to push an SMS request: " + endpointArn);
                        // A synchronous call whose outcome is read from the response; a push
                        // reported as unsuccessful is only logged, and the loop moves on to the
                        // next endpoint.
                        Response response =
                                RemoteServicesManager.getInstance()
                                        .pushSMSReqSync(
                                                endpointArn,
                                                "SMS request from Android",
                                                "Tap to review and send SMS.",
                                                "123MIT",
                                                new ArrayList<>(),
                                                "Sample message");
                        if (!response.getSuccess()) {
                            Timber.d(
                                    "Failed: "
                                            + response.getResult()
                                            + " ARN: "
                                            + endpointArn);
                        } else {
                            Timber.d("Successful:  ARN: " + endpointArn);
                        }

                    }
                });

    }

    @OnClick(R.id.sns_test_self)
    void onSNSTestSelf() {
        // Same push and payload as onSNSTest, but aimed only at this device's stored endpoint ARN.
        RxManager.sDoInBackground(
                (Action1<Subscriber<? super Object>>)
                        subscriber -> {
                            String endpointArn =
                                    mUserManager
                                            .getUserData()
                                            .getStoredEndpointArn();

                            Response response =
                                    RemoteServicesManager.getInstance()
                                            .pushSMSReqSync(
                                                    endpointArn,
                                                    "SMS request from Android",
                                                    "Tap to review and send SMS.",
                                                    "123MIT",
                                                    new ArrayList<>(),
                                                    "Sample message");
                            if (!response.getSuccess()) {
                                Timber.d(
                                        "Failed: "
                                                + response.getResult()
                                                + " ARN: "
                                                + endpointArn);
                            } else {
                                Timber.d("Successful:  ARN: " + endpointArn);
                            }

                        });
    }

    @OnClick(R.id.register_arn)
    void onRegisterARN() {
        // force to reset
        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
        appSetting.setARNStored(false);
        EprivoPreferences.getInstance().saveAppSetting(appSetting);
        ARNRegistrationTask task = new ARNRegistrationTask();

        // The callback runs on success and on failure alike, and in both cases refreshes the
        // settings and summary through onUpdateSync.
        task.execute(
                new CallbackSubscriber<Boolean>() {
                    @Override
                    public void onResult(Boolean result, Throwable e) {
                        Timber.d(
                                "onResult() called with: result = ["
                                        + result
                                        + "], e = ["
                                        + e
                                        + "]");
                        onUpdateSync();
                    }
                });
    }

    @OnClick(R.id.update_sync)
    void onUpdateSync() {
        // The spinner is dismissed in the callback whatever the outcome, since onResult receives
        // both the result and any error.
        showLoading(R.string.please_wait);
        mUserManager.syncUserSettings(
                new CallbackSubscriber<SyncUserResponse>() {
                    @Override
                    public void onResult(SyncUserResponse result, Throwable e) {
                        dismissLoading();
                        // Redraws the ARN summary from mUserManager's user data after the sync
                        // call has returned.
                        updateUI();
                    }
                });
    }

    @OnClick(R.id.tob_tihs_arn)
    void onREmoveThisARN() {
        showLoading(R.string.please_wait);
        // Deregisters only this device's endpoint: the stored ARN goes to the settings update as a
        // one-element list, and after that the local ARN fields are cleared.
        RxManager.sDoInBackground(
                new Action1<Subscriber<? super Object>>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        RemoteServicesManager.getInstance()
                                .updateUserSettingsOnServiceSync(
                                        mUserManager.getUserData(),
                                        "",
                                        Collections.singletonList(
                                                mUserManager
                                                        .getUserData()
                                                        .getStoredEndpointArn()));

                        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
                        appSetting.setARNStored(true);
                        EprivoPreferences.getInstance().saveAppSetting(appSetting);

                        // Local ARN state is wiped only after the service call, so the removal
                        // request above still reads the stored ARN before it becomes null.
                        LocalAWSUser user = mUserManager.getUserData();
                        user.setApplicationArn(null);
                        user.setEndpointARNs(null);
                        user.setStoredEndpointArn(null);
                        mUserManager.persistUserData();
                    }
                },
                new CallbackSubscriber() {
                    @Override
                    public void onResult(Object result, Throwable e) {
                        dismissLoading();
                        // Runs after the background body; it re-syncs with the service and redraws
                        // the summary.
                        onUpdateSync();
                    }
                });
    }

    @OnClick(R.id.remove_all_arn)
    void onRemoveallARN() {
        showLoading(R.string.please_wait);
        // Same steps as onREmoveThisARN, except the whole endpoint list from the user data is sent
        // for removal instead of only the stored ARN.
        RxManager.sDoInBackground(
                new Action1<Subscriber<? super Object>>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        RemoteServicesManager.getInstance()
                                .updateUserSettingsOnServiceSync(
                                        mUserManager.getUserData(),
                                        "",
                                        mUserManager.getUserData().getEndpointARNs());

                        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
                        appSetting.setARNStored(true);
                        EprivoPreferences.getInstance().saveAppSetting(appSetting);

                        LocalAWSUser user = mUserManager.getUserData();
                        user.setApplicationArn(null);
                        user.setEndpointARNs(null);
                        user.setStoredEndpointArn(null);
                        mUserManager.persistUserData();
                    }
                },
                new CallbackSubscriber() {
                    @Override
                    public void onResult(Object result, Throwable e) {
                        dismissLoading();
                        onUpdateSync();
                    }
                });
    }

    @OnClick(R.id.sync_contact)
    void onFetchContact() {
        RxManager rxManager = new RxManager();
        // The body runs on a scheduler that wraps RemoteServicesManager's contact sync executor.
        rxManager.doInBackground(
                subscriber -> {
                    List<String> e = new ArrayList<>();
                    Random r = new Random();
                    // A value from 0 to 99 that only tags the log lines, so the queries of one tap
                    // can be told apart from those of another.
                    int i =
                            r.nextInt(
                                    100);
                    // IDs are copied into a plain list inside try-with-resources, so the Realm is
                    // closed before the network queries start and no managed object is touched
                    // after close.
                    try (Realm r1 = RealmHelper.getRealmInstance()) {
                        for (EprivoContactEntry eprivoContactEntry :
                                r1.where(EprivoContactEntry.class).findAll()) {
                            e.add(eprivoContactEntry.getEprivoID());
                        }
                    }

                    for (String member : e) {
                        // Each query has its own try, so a native failure for one contact is
                        // printed and the remaining contacts are still queried.
                        try {
                            Timber.d("Query : " + member + " " + i);
                            RemoteServicesManager.getInstance().queryUserSync(member, "A", false);
                        } catch (EprivoNativeException ex) {
                            ex.printStackTrace();
                        }
                    }
                },
                Schedulers.from(
                        RemoteServicesManager.getInstance().getSyncContactExecutor())
                );
    }

    @OnClick(R.id.verify_message)
    void onVerifyMessage() {

        // Loads the private inbox messages through the activity's Realm, marks every one
        // TRUST_PENDING in a single transaction, and then starts a pool key batch fetch.
        RealmResults<EprivoIMAPMessage> messages =
                mEprivoMessageStoreManager.getInboxMessages(
                        getRealm(),
                        false,
                        false,
                        MessageFilter.newInstance(MessageFilter.Privacy.PRIVATE),
                        "");

        Realm realm = getRealm();
        beginTransaction(realm);

        for (EprivoIMAPMessage eprivoEnvelope : messages) {
            eprivoEnvelope.setStatus(IMAPStatus.TRUST_PENDING.getName());
        }

        // The commit comes before the task is started, so the status change is written before any
        // fetch begins.
        commitTransaction(realm);

        new BatchFetchPoolKeyTask(0).execute(
                new CallbackSubscriber<List<GetParamsForReadResponse>>() {
                    // The callback only logs; the returned list and any error are not examined.
                    @Override
                    public void onResult(List<GetParamsForReadResponse> result, Throwable e) {
                        Timber.d("onResult: ");
                    }
                });
    }

    /**
     * Raises one private and one regular notification, each for a message picked at random from
     * the selected carrier's inbox. A filter that matches no message raises no notification.
     */
    @OnClick(R.id.generate_unread_notification)
    void onGenerateUnreadNotification() {

        // testing private message notification
        RealmResults<EprivoIMAPMessage> messages =
                mEprivoMessageStoreManager.getInboxMessages(
                        getRealm(),
                        false,
                        false,
                        MessageFilter.newInstance(MessageFilter.Privacy.PRIVATE),
                        mSessionManager.getSelectedCarrier());

        // Only object IDs are collected, and one of them is chosen, so each notification covers a
        // single message.
        List<String> messageIds = new ArrayList<>();

        for (EprivoIMAPMessage message : messages) {
            messageIds.add(message.getObjectId());
        }

        // Math.random() returns a value in [0, 1), so pos lies from 0 to size-1; with 5 IDs and
        // 0.73, pos is (int) 3.65 = 3. With no IDs pos is 0, and the guard below skips the call.
        int pos = (int) (Math.random() * messageIds.size());

        if (!messageIds.isEmpty()) {
            mEprivoNotificationManager.onNewPrivateMessagesArrived(
                    Collections.singletonList(messageIds.get(pos)));
        }

        // testing regular message notification

        messages =
                mEprivoMessageStoreManager.getInboxMessages(
                        getRealm(),
                        false,
                        false,
                        MessageFilter.newInstance(MessageFilter.Privacy.NOT_PRIVATE),
                        mSessionManager.getSelectedCarrier());

        // A fresh list, so the regular pick never draws from the private IDs collected above.
        messageIds = new ArrayList<>();

        for (EprivoIMAPMessage message : messages) {
            messageIds.add(message.getObjectId());
        }

        pos = (int) (Math.random() * messageIds.size());

        if (!messageIds.isEmpty()) {
            mEprivoNotificationManager.onNewRegularMessagesArrived(
                    Collections.singletonList(messageIds.get(pos)));
        }
    }

    @OnClick(R.id.clean_unread_notification)
    void onCleanUnreadNotification() {
        mEprivoNotificationManager.clearUnseenMessages();
    }

    @OnClick(R.id.get_group)
    void onGetGroup() {

        // The synchronous group fetch runs on the AsyncTask's background thread, and its callback
        // only logs the response and any error.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                RemoteServicesManager.getInstance()
                        .getFamilyMembersDetailsSync(
                                new CallbackSubscriber<GetGroupMembersResponse>() {
                                    @Override
                                    public void onResult(
                                            GetGroupMembersResponse result, Throwable e) {
                                        Timber.d(
                                                "onResult() called with: result = ["
                                                        + result
                                                        + "], e = ["
                                                        + e
                                                        + "]");
                                    }
                                });
                // The Void return type requires an explicit null.
                return null;
            }
        }.execute();
    }

    /**
     * Builds an S3 client from the Cognito credentials, queues an upload of a fixed local file to
     * a key under this identity's folder, and logs a presigned URL for that key. Any exception is
     * printed and not rethrown.
     */
    public void uploadWithTransferUtility() {
        try {

            AmazonS3Client s3 =
                    new AmazonS3Client(
                            mCognitoHelper.getAWSCredentialsProvider(),
                            Region.getRegion(CognitoHelper.COGNITO_REGION));

            AWSConfiguration awsConfiguration = AWSMobileClient.getInstance().getConfiguration();

            TransferUtility transferUtility =
                    TransferUtility.builder()
                            .context(getApplicationContext())
                            .defaultBucket(
                                    "eprivo.user.files.dev")
                            .awsConfiguration(awsConfiguration)
                            .s3Client(s3)
                            .build();

            // Upload file to temp location
            String objectKey =
                    "noneprivoemails/"
                            + mCognitoHelper.getAWSCredentialsProvider().getIdentityId()
                            + "/"
                            + "sample.png";

            String attachmentUrl =
                    "/data/user/0/com.ixdavan.eprivo/cache/cache/81e79de1-e436-4b8e-a562"
                            + "-9e8a8bff9e14_Screenshot_20190421-200402.png1756445225693931541";
            File attachment = new File(attachmentUrl);
            // upload only queues the transfer and returns an observer; state and progress arrive
            // later through the listener attached next.
            TransferObserver observer =
                    transferUtility.upload(
                            objectKey, // the object key name of the user file in S3.
                            attachment); // The file to upload.

            observer.setTransferListener(
                    new TransferListener() {
                        @Override
                        public void onStateChanged(int id, TransferState state) {
                            Timber.d(
                                    "onStateChanged() called with: id = ["
                                            + id
                                            + "], state = ["
                                            + state
                                            + "]");
                            if (state == TransferState.COMPLETED) {
                            }
                        }

                        @Override
                        public void onProgressChanged(
                                int id, long bytesCurrent, long bytesTotal) {
                            // The percent is computed in float: 512 of 2048 bytes gives 0.25 * 100
                            // = 25. If bytesTotal is 0 the division yields NaN or infinity, which
                            // the int cast turns into 0 or Integer.MAX_VALUE.
                            Timber.d(
                                    "ID:"
                                            + id
                                            + " bytesCurrent: "
                                            + bytesCurrent
                                            + " bytesTotal: "
                                            + bytesTotal
                                            + " "
                                            + (int) ((bytesCurrent / (float) bytesTotal) * 100)
                                            + "%");
                        }

                        @Override
                        public void onError(int id, Exception ex) {
                            Timber.d("onError() called with: id = [" + id + "], ex = [" + ex + "]");
                        }
                    });

            Timber.d("uploading: " + s3);
            Timber.d("uploading: " + objectKey);

            // The URL is made right after the upload is queued, without waiting for COMPLETED, and
            // it expires two days after this call.
            GeneratePresignedUrlRequest generatePresignedUrlRequest =
                    new GeneratePresignedUrlRequest(
                            "eprivo.user.files.dev", objectKey);
            generatePresignedUrlRequest.setExpiration(
                    new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(2)));
            // The URL is signed locally with the client's credentials, so it can be produced
            // before the object exists in the bucket.
            URL url = s3.generatePresignedUrl(generatePresignedUrlRequest);

            Timber.d("uploadWithTransferUtility: " + url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.test_confidential_message)
    void onTestConfidentialMessage() {
    }

    @OnClick(R.id.sms_notification_test)
    void onSMSNotificationTest() {
        // Builds a push payload by hand with a sample text and two recipients, and hands it to the
        // notification manager to show an SMS request notification.
        EprivoFCMService.Content content = new EprivoFCMService.Content();
        content.info = new EprivoFCMService.Info();
        content.info.messageIDToken = "";
        content.info.text = "Hello world";
        content.info.recipients = new ArrayList<>();
        content.info.recipients.add("0700000001");
        content.info.recipients.add("0700000002");
        mEprivoNotificationManager.sendSMSRequestNotification(
                "SMS request from Android", "Tap to review and send SMS.", content);
    }

    @OnClick(R.id.share_wac)
    void onShareWAC() {

        // The plain text share intent is nested as an extra inside a second intent with a custom
        // action; that outer intent, with the web code and share mode extras added, is what the
        // notification carries.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "This is the message to be shared");
        sendIntent.setType("text/plain");

        Intent shareWACIntent = new Intent("app.outbox.web.code.share");
        shareWACIntent.putExtra(
                "KEY_OUTBOX_WEB_CODE_SHARE_INTENT",
                sendIntent);
        shareWACIntent.putExtra("KEY_WEB_CODE", "code");
        shareWACIntent.putExtra(
                "KEY_WEB_CODE_SHARE_MODE",
                "EXTRA_MODE_CONFIRM_TEXT_SHARE");

        shareWACIntent.putExtra("app.broadcast_on_open", true);
        mEprivoNotificationManager.sendMessageSentActionRequiredNotification(
                "Test send successfully", "Click on confirming the sending", shareWACIntent);
    }

    @OnClick(R.id.link_account)
    void onLinkAccount() {
        // The text is read once and captured, so the toasts name the account as it was typed when
        // the button was pressed, even if the field changes later.
        final String linkAccount = mAccount.getText().toString();
        UserAccount userAccount = new UserAccount();
        userAccount.setEprivoID(linkAccount);
        // Only the eprivo ID is set on the account object before linking starts.
        mUserManager.statLinkingAccount(
                userAccount,
                false,
                new CallbackSubscriber<UpdateUserSettingsResponse>() {
                    @Override
                    public void onResult(UpdateUserSettingsResponse result, Throwable e) {
                        // Success needs a non-null result that reports success and no error;
                        // anything else shows the failure toast, with the error message appended
                        // when there is one.
                        if (result != null && result.getSuccess() && e == null) {
                            Toast.makeText(
                                            BusinessLogicTesterActivity.this,
                                            linkAccount + " linked successfully!",
                                            Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(
                                            BusinessLogicTesterActivity.this,
                                            "Unable to link "
                                                    + linkAccount
                                                    + " to your account. Please try again later."
                                                    + (e != null ? "\nError: " + e.getMessage() : ""),
                                            Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
    }

    @OnClick(R.id.unlink_account)
    void onUnLinkAccount() {
        final String linkAccount = mAccount.getText().toString();
        // Unlinking takes the raw ID string instead of a UserAccount.
        mUserManager.statUnLinkingAccount(
                linkAccount,
                new CallbackSubscriber<UpdateUserSettingsResponse>() {
                    @Override
                    public void onResult(UpdateUserSettingsResponse result, Throwable e) {
                        // Uses the same success test as onLinkAccount, so a null result or any
                        // error shows the failure toast.
                        if (result != null && result.getSuccess() && e == null) {
                            Toast.makeText(
                                            BusinessLogicTesterActivity.this,
                                            linkAccount + " unlinked successfully!",
                                            Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(
                                            BusinessLogicTesterActivity.this,
                                            "Unable to unlink "
                                                    + linkAccount
                                                    + " to your account. Please try again later."
                                                    + (e != null ? "\nError: " + e.getMessage() : ""),
                                            Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
    }
}
