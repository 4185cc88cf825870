/*
 * Registers the device's Firebase messaging token with an SNS platform endpoint and records the
 * endpoint it gets back. doExecute first requires valid personal data on the stored user and a
 * device that reports telephony. It then asks FirebaseMessaging for the current token without
 * blocking, and the completion listener passes that token to sendRegistrationToServer and calls
 * onCompleted. sendRegistrationToServer runs through RxManager.sDoInBackground and updates the
 * LocalAWSUser object shared through UserManager, persisting after each change. On success it also
 * pushes the endpoint to the user settings service and marks the ARN as stored in the app
 * settings.
 */
package com.ixdavan.eprivo.business.network.firebase.fcm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.response.Response;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Collections;

import javax.inject.Inject;

import timber.log.Timber;

public class ARNRegistrationTask extends Task<Boolean> {

    private static final String TAG = "ARNRegistrationTask";
    /**
     * Action of the broadcast sent on the path where no endpoint is registered yet.
     */
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

    @Inject Context mContext;
    @Inject UserManager mUserManager;
    @Inject EprivoNotificationManager mEprivoNotificationManager;

    public ARNRegistrationTask() {
        super(TAG);
        // Fills the @Inject fields; doExecute reads mUserManager and mContext, so injection has to
        // happen here, before execute can run.
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void doExecute() {

        // Without valid personal data no token is fetched and nothing is sent; the task goes
        // straight to onError.
        if (!mUserManager.getUserData().isPersonalDataValid()) {
            onError(new Exception("No valid user found"));
            return;
        }

        final Context context = mContext;
        final PackageManager pm = context.getPackageManager();

        // Devices that do not report FEATURE_TELEPHONY fall through to the onError at the bottom,
        // and no token is requested.
        if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {

            // When an endpoint is already registered, the current token is fetched and sent again
            // so the stored endpoint follows token refreshes.
            if (!mUserManager.getUserData().endpointIsRegistered()) {
                try {
                    // getToken returns at once and the listener runs later, so this try only
                    // catches exceptions thrown while starting the request, not ones raised inside
                    // the listener.
                    FirebaseMessaging.getInstance().getToken()
                            .addOnCompleteListener(task -> {
                                // A failed fetch is only logged; sendRegistrationToServer is not
                                // reached, so no user data changes.
                                if (!task.isSuccessful()) {
                                    Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                                    return;
                                }
                                // Get new FCM registration token
                                String token = task.getResult();
                                Timber.i("GCM Registration Token: " + task.getResult());

                                sendRegistrationToServer(token);
                                // sendRegistrationToServer only queues the background work, so
                                // onCompleted runs before the SNS registration has finished.
                                onCompleted();
                            });
                } catch (Exception e) {
                    Timber.d(e, "Failed to complete token refresh");
                    onError(e);
                }

                // Sent right after the listener is attached, so the broadcast goes out before the
                // token has arrived.
                Intent registrationComplete = new Intent(REGISTRATION_COMPLETE);
                mContext.sendBroadcast(registrationComplete);
            } else {
                Timber.i("Endpoint already registered, sending current token");
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                sendRegistrationToServer(task.getResult());
                            } else {
                                Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            }
                            // On this path onCompleted runs whether or not the token fetch
                            // succeeded.
                            onCompleted();
                        });
            }

        } else {
            onError(new Exception("No Telephony feature available"));
        }
    }

    private void sendRegistrationToServer(String token) {
        // Everything below runs inside the RxManager background block, including the blocking
        // registerSNSSync call.
        RxManager.sDoInBackground(e -> {
            // Send this token to the server you are working with
            Timber.d("sendRegistrationToServer: ");
            LocalAWSUser pendingUserData = mUserManager.getUserData();

            // Save GCM token for later usage
            pendingUserData.setGcmRegistrationToken(token);
            // The token is persisted before the SNS call, so it stays saved even if registration
            // fails later.
            mUserManager.persistUserData();

            // Get the stored endpoint ARN (if any)
            String previousEndpointArn = pendingUserData.getStoredEndpointArn();
            // Platform application ARN from user data; the new endpoint is created under it.
            String platformEndpointArn = pendingUserData.getApplicationArn();

            // Local builds replace the application ARN with a fixed value, so the user data value
            // is ignored there.
            if (EprivoApplication.isLocalBuild()) {
                platformEndpointArn = "arn:aws:sns:us-east-1:ACCOUNT_ID_PLACEHOLDER:app/GCM/PLATFORM_APPLICATION_PLACEHOLDER";
                Timber.d("On local builds the application ARN is overriden to: " + platformEndpointArn);
            }

            // Use an empty value when no endpoint is stored
            previousEndpointArn = previousEndpointArn != null ? previousEndpointArn : "";
            // Runs synchronously and returns a Response; the previous ARN is passed as an empty
            // string when none is stored.
            Response registerSNSResponse = RemoteServicesManager.getInstance().registerSNSSync(
                    platformEndpointArn,
                    previousEndpointArn,
                    token);
            // A null or unsuccessful response leaves the stored endpoint and the ARN-stored
            // setting unchanged; only the token write above remains.
            if (registerSNSResponse != null && registerSNSResponse.getSuccess()) {
                //Store new endpoint on db
                pendingUserData.setStoredEndpointArn(registerSNSResponse.getResult());
                mUserManager.persistUserData();
                // Read back from the user data just written, so it equals
                // registerSNSResponse.getResult().
                String newEndpoint = pendingUserData.getStoredEndpointArn();
                // Example: previous "" gives ""; previous equal to the new ARN gives ""; previous
                // "A" with new "B" gives "A". The list passed below always has exactly one
                // element, which may be the empty string.
                String expiringEndpoint = TextUtils.isEmpty(previousEndpointArn) || previousEndpointArn.equals(newEndpoint)
                        ? "" : previousEndpointArn;
                //Store new endpoint on eprivo service
                RemoteServicesManager.getInstance().updateUserSettingsOnServiceSync(pendingUserData, newEndpoint, Collections.singletonList(expiringEndpoint));
                AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
                // Saved only after the service update call has returned, so the flag follows a
                // successful SNS registration.
                appSetting.setARNStored(true);
                EprivoPreferences.getInstance().saveAppSetting(appSetting);
                EToast.showI(mContext, "ARN registration successful: ");
            }
        });
    }

}
