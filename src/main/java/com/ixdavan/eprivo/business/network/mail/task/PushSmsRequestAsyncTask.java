/*
 * Asks the user's other registered devices to review and send an SMS, working off the main thread.
 * For each stored endpoint ARN it makes one blocking push request that carries the object id, the
 * recipients and the text. Empty ARNs and the ARN stored for this device are skipped. Each outcome
 * is only logged, so a failed push does not stop the remaining ones.
 */
package com.ixdavan.eprivo.business.network.mail.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.response.Response;
import com.ixdavan.eprivo.business.user.UserManager;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class PushSmsRequestAsyncTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = PushSmsRequestAsyncTask.class.getSimpleName();

    @Inject UserManager mUserManager;

    private String mObjectId;
    private String mSmsText;
    private List<String> mSmsRecipients;

    public PushSmsRequestAsyncTask(String sendableId, String smsText, List<String> smsRecipients) {
        this.mObjectId = sendableId;
        this.mSmsText = smsText;
        this.mSmsRecipients = smsRecipients;
        EprivoApplication.component().inject(this);
    }

    @Override
    protected Void doInBackground(Void... params) {


        // A null ARN list means nothing is sent and the task returns at once.
        if (mUserManager.getUserData().getEndpointARNs() == null) return null;
        for (String endpointArn : mUserManager.getUserData().getEndpointARNs()) {

            if (TextUtils.isEmpty(endpointArn)) continue;
            // don't send push request to the current device.
            if (endpointArn.equals(mUserManager.getUserData().getStoredEndpointArn())) continue;

            Timber.i("Start to push an SMS request: " + endpointArn);

            // The title and body strings are fixed, and the call blocks, which is acceptable here
            // only because doInBackground runs on the AsyncTask worker thread.
            Response response = RemoteServicesManager.getInstance()
                    .pushSMSReqSync(endpointArn,"SMS request from Android", "Tap to review and send SMS.", mObjectId, mSmsRecipients, mSmsText);

            if(response.getSuccess()) Timber.d("Successful: " + " ARN: " + endpointArn);
            else Timber.d("Failed: " + response.getResult() + " ARN: " + endpointArn);
        }

        return null;
    }
}
