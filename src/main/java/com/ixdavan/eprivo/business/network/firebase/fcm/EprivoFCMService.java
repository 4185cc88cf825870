/*
 * Firebase messaging service that reacts to token refreshes and incoming data messages. onNewToken
 * starts an ARNRegistrationTask, which fetches the current token itself and registers it.
 * onMessageReceived routes on the "s3Object" data key. A metadata payload leads either to a flag
 * sync task, when its S3 key names the flag changes file, or to an IDLE sync for the header
 * address. Any other message becomes an SMS request notification built from the title, body and
 * JSON "eprivo" fields. The constructor fills the injected managers before Firebase delivers any
 * callback.
 */
package com.ixdavan.eprivo.business.network.firebase.fcm;

import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.MessageSyncTrigger;
import com.ixdavan.eprivo.business.network.mail.sync.s3.SyncVAMessageFlagsTask;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.s3.MessageMetadata;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonSyntaxException;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class EprivoFCMService extends FirebaseMessagingService {

    private static final String TAG = "EprivoFCMService";
    private static final String KEY_EPRIVO = "eprivo";
    private static final String KEY_TITLE = "title";
    private static final String KEY_BODY = "body";

    @Inject EprivoNotificationManager mEprivoNotificationManager;
    @Inject UserManager mUserManager;
    @Inject EprivoMessagesSyncManager mEprivoMessagesSyncManager;

    public EprivoFCMService() {
        super();
        EprivoApplication.component().inject(this);
    }

    /**
     * Called when the FCM registration token is updated; triggers the ARN registration.
     */
    @Override
    public void onNewToken(String refreshedToken) {
        Timber.d("Refreshed token: " + refreshedToken);
        // The refreshed token is only logged; the task reads the current token from
        // FirebaseMessaging on its own.
        ARNRegistrationTask arnRegistrationTask = new ARNRegistrationTask();
        // The subscriber only logs the outcome, so a failed registration has no further effect
        // here.
        arnRegistrationTask.execute(new CallbackSubscriber<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean, Throwable e) {
                Timber.d("onResult() called with: result = [" + aBoolean + "], e = [" + e + "]");
            }
        });
    }


    /**
     * Called when message is received.
     */
    @Override
    public void onMessageReceived(final RemoteMessage message) {

        // Only JsonSyntaxException is caught; it is printed and the message is dropped.
        try {
            Map<String, String> data = message.getData();
            Timber.d("onMessageReceived() called with:, data = [" + data + "]");

            if (data.containsKey("s3Object")) {
                String messageMetadata = data.get("s3Object");
                // A null wrapper skips both sync branches, so the message is ignored.
                MessageMetadata.MetadataWrapper metadataWrapper = MessageMetadata.MetadataWrapper.fromJson(messageMetadata);
                if(metadataWrapper != null) {
                    // Flag changes file: sync the message flags
                    if (!TextUtils.isEmpty(metadataWrapper.getS3Key()) && metadataWrapper.getS3Key().toLowerCase(Locale.ROOT).contains("privateEmailApp/flagChanges.json.zlib".toLowerCase(Locale.ROOT))){

                        SyncVAMessageFlagsTask syncVAMessageFlagsTask = new SyncVAMessageFlagsTask();
                        syncVAMessageFlagsTask.execute(new CallbackSubscriber<Boolean>() {
                            @Override
                            public void onResult(Boolean abt, Throwable e) {
                                Timber.d("onResult() called with: result = [" + abt + "], e = [" + e + "]");
                            }
                        });

                    }else if(metadataWrapper.getEmlHeader() != null && !TextUtils.isEmpty(metadataWrapper.getEmlHeader().getEprivoVPE())) {
                        // The header value is trimmed and wrapped as a single-element list for an
                        // IDLE-type sync trigger.
                        mEprivoMessagesSyncManager.triggerSync(MessageSyncTrigger.Type.IDLE, Collections.singletonList(metadataWrapper.getEmlHeader().getEprivoVPE().trim()));
                    }
                }

            } else {
                // Missing keys give null here; Gson returns null content for a null "eprivo"
                // string, and that null is passed on to the notification manager.
                String title = data.get(KEY_TITLE);
                String body = data.get(KEY_BODY);
                String eprivoRaw = data.get(KEY_EPRIVO);

                Content content = EprivoUtils.getGson().fromJson(eprivoRaw, Content.class);

                mEprivoNotificationManager.sendSMSRequestNotification(title, body, content);

            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }

    /**
     * Gson target for the "eprivo" JSON; field names must match the JSON keys, and a missing
     * category stays 0.
     */
    public static class Content {
        public int category;
        public Info info;
    }

    /**
     * Nested object of Content; absent fields stay null.
     */
    public static class Info {
        public String text;
        public String messageIDToken;
        public List<String> recipients;
    }

}
