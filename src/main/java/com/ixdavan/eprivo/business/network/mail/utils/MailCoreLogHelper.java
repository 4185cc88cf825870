/*
 * Logs the start and end of mailcore operations through Timber and tags each line with the
 * caller's tag, the operation's class name, its hashCode and the current thread name. Start times
 * are kept in a static map keyed by hashCode, so an end call can append the elapsed milliseconds
 * when a start was logged first. A successful end also tells the CarrierManager given to
 * setCarrierManager that the network is reachable.
 */
package com.ixdavan.eprivo.business.network.mail.utils;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.libmailcore.Operation;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class MailCoreLogHelper {

    private static CarrierManager mCarrierManager;



    /**
     * Keyed by the operation's hashCode, so a later start of an operation with the same hashCode
     * replaces the earlier time.
     */
    private static Map<Integer, Long> mStartTimes = new HashMap<>();
    public static void logOperationStart(Operation operation, String tag,  String msg) {
        if (operation != null) {

            // A null or empty message becomes a single space, so the log line has text.
            if(TextUtils.isEmpty(msg)) {
                msg = " ";
            }

            Timber.tag("MCOP_" + tag + "_" + operation.getClass().getSimpleName() + "_STARTED_" + operation.hashCode() + " on thread " + Thread.currentThread().getName())
                    .d(msg);

            mStartTimes.put(operation.hashCode(), System.currentTimeMillis());
        }
    }

    public static void logOperationSucceeded(Operation operation, String tag, String msg) {

        if (operation != null) {
            String msg1 = "MCOP_" + tag + "_" + operation.getClass().getSimpleName() + "_FINISHED_" + operation.hashCode() + " on thread " + Thread.currentThread().getName();

            // Elapsed time is appended only when a start was recorded for this hashCode, e.g. a
            // start at 1000 ms and an end at 1250 ms appends " took 250 ms".
            if(mStartTimes.containsKey(operation.hashCode())) {
                long lngTime = mStartTimes.get(operation.hashCode());
                msg += " took " + (System.currentTimeMillis() - lngTime) + " ms" ;
            }

            // Skipped when setCarrierManager has not been given a manager.
            if (mCarrierManager != null) {
                mCarrierManager.setHasNetworkConnection(true);
            }

            Timber.tag(msg1).d(msg);
        }

    }

    /**
     * Uses the same FINISHED tag and timing as logOperationSucceeded but leaves the
     * CarrierManager's network flag untouched.
     */
    public static void logOperationFailed(Operation operation, Exception err, String tag, String msg) {
        if (operation != null) {

            String msg1 = "MCOP_" + tag + "_" + operation.getClass().getSimpleName() + "_FINISHED_" + operation.hashCode() + " on thread " + Thread.currentThread().getName();

            if(mStartTimes.containsKey(operation.hashCode())) {
                long lngTime = mStartTimes.get(operation.hashCode());
                msg += " took " + (System.currentTimeMillis() - lngTime) + " ms" ;
            }

            Timber.tag(msg1).d(msg);
        }
    }

    public static void setCarrierManager(CarrierManager carrierManager){
        mCarrierManager = carrierManager;
    }
}
