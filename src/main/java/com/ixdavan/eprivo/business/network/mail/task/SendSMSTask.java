/*
 * Sends a text message through the default SmsManager and turns the platform's result broadcasts
 * into task completion or failure. doExecute builds one PendingIntent for each outcome action and
 * registers a fresh receiver for each. It then hands both intents to sendTextMessage. The sent
 * receiver reports the send result and the delivered receiver reports the delivery result, and
 * each unregisters itself after its first broadcast.
 */
package com.ixdavan.eprivo.business.network.mail.task;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.SmsManager;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.rx.tasks.Task;

import javax.inject.Inject;

public class SendSMSTask extends Task<Boolean> {

    public static final String SMS_SENT = "SMS_SENT";
    public static final String SMS_DELIVERED = "SMS_DELIVERED";

    private String mPhoneNumber;
    private String mMessage;
    @Inject Context mContext;

    public SendSMSTask(String phoneNumber, String message) {
        EprivoApplication.component().inject(this);
        this.mPhoneNumber = phoneNumber;
        this.mMessage = message;
    }

    @Override
    protected void doExecute() {
        // FLAG_IMMUTABLE is passed only from API 23, where it exists; older releases get no flags.
        // Both intents use request code 0 but differ by action, so they do not replace each other.
        PendingIntent sentPI = PendingIntent.getBroadcast(mContext, 0, new Intent(SMS_SENT),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the receiver is registered as not exported, so only broadcasts from
            // within the app reach it.
            mContext.registerReceiver(new SmsSentBroadcastReceiver(), new IntentFilter(SMS_SENT), Context.RECEIVER_NOT_EXPORTED);
        } else{
            mContext.registerReceiver(new SmsSentBroadcastReceiver(), new IntentFilter(SMS_SENT));
        }

        PendingIntent deliveredPI = PendingIntent.getBroadcast(mContext, 0, new Intent(SMS_DELIVERED),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(new SmsDeliveredBroadcastReceiver(), new IntentFilter(SMS_DELIVERED), Context.RECEIVER_NOT_EXPORTED);
        } else{
            mContext.registerReceiver(new SmsDeliveredBroadcastReceiver(), new IntentFilter(SMS_DELIVERED));
        }

        SmsManager sms = SmsManager.getDefault();
        // Both receivers are registered before sending, so neither result broadcast can arrive
        // without a receiver.
        sms.sendTextMessage(mPhoneNumber, null, mMessage, sentPI, deliveredPI);
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getMessage() {
        return mMessage;
    }

    public class SmsSentBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int messageStatus = getResultCode();

            // Result codes not listed here fail the task.
            switch (messageStatus) {
                case Activity.RESULT_OK:
                    onCompleted();
                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    onError(new Exception("Generic failure"));
                    break;
                case SmsManager.RESULT_ERROR_NO_SERVICE:
                    onError(new Exception("No service"));
                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    onError(new Exception("Null PDU"));
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    onError(new Exception("Radio off"));
                    break;
                default:
                    onError(new Exception("SMS not sent, result code " + messageStatus));
                    break;
            }

            // Unregistering after one broadcast means each execution's receiver handles only a
            // single result.
            context.unregisterReceiver(this);
        }
    }

    public class SmsDeliveredBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int messageStatus = getResultCode();

            // Codes other than OK and CANCELED only unregister the receiver, without completing or
            // failing the task.
            switch (messageStatus) {
                case Activity.RESULT_OK:
                    onCompleted();
                    break;
                case Activity.RESULT_CANCELED:
                    onError(new Exception("SMS not delivered"));
                    break;
            }

            context.unregisterReceiver(this);
        }
    }
}
