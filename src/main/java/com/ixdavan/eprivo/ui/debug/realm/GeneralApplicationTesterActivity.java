/*
 * Debug activity whose methods each run one check by hand. One opens the SMS review dialog with a
 * canned SMS intent, one saturates the RxJava computation scheduler with busy loops, and one runs
 * a background job that throws, so the error path can be watched through a toast. The injected
 * managers are filled by injectComponents through the application component. The checks themselves
 * use only RxManager, the dialog and toasts.
 */
package com.ixdavan.eprivo.ui.debug.realm;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.business.utils.SystemManager;
import com.ixdavan.eprivo.ui.base.BaseInjectableRealmActivity;
import com.ixdavan.eprivo.ui.message.common.SMSRewiewDialog;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.schedulers.Schedulers;

/**
 * Debug screen with checks of the app's plumbing: the SMS review dialog, a computation scheduler
 * kept busy, and a background job that fails.
 */
public class GeneralApplicationTesterActivity extends BaseInjectableRealmActivity {

    /**
     * Long enough to see whether the screens and the sync stay responsive meanwhile.
     */
    private static final long BUSY_TIME_MILLIS = TimeUnit.SECONDS.toMillis(10);

    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    EprivoContactManager mEprivoContactManager;
    @Inject
    EprivoErrorLogsManager mEprivoErrorLogsManager;
    @Inject
    SystemManager mSystemManager;
    @Inject
    UserManager mUserManager;
    @Inject
    FolderSyncStateManager mFolderSyncStateManager;
    @Inject
    EprivoMessagesSyncManager mEprivoMessagesSyncManager;
    @Inject
    SessionManager mSessionManager;
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    EprivoCache mEprivoCache;

    @Override
    protected void injectComponents() {
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_application_tester_layout);
        setTitle("General application tester");
    }

    /**
     * The dialog the outbox raises after a private e-mail when an SMS should follow, here with a
     * sample SMS.
     */
    void onShowSMSReviewDialog() {
        // An ACTION_SENDTO intent with an smsto: URI and no number; the message text travels in
        // the sms_body extra.
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        smsIntent.putExtra("sms_body", "SMS review test");
        showDialog(SMSRewiewDialog.newInstance(smsIntent));
    }

    /**
     * Occupies every computation thread for a while; the app's tasks and operations share them.
     */
    void onFillUpComputation() {
        // RxJava's computation scheduler sizes its pool to the processor count, so one job per
        // processor occupies every worker; for example, four cores give four ten-second loops.
        int threads = Runtime.getRuntime().availableProcessors();
        // The duration is shown in whole seconds: 10000 ms becomes "10s".
        Toast.makeText(this, "Filling " + threads + " computation threads for " + TimeUnit.MILLISECONDS.toSeconds(BUSY_TIME_MILLIS) + "s", Toast.LENGTH_SHORT).show();
        for (int i = 0; i < threads; i++) {
            // No subscriber is passed, so nothing on this screen reports when the jobs end.
            RxManager.sDoInBackground(subscriber -> {
                // Each job spins on the wall clock rather than sleeping, so its thread stays busy
                // the whole time instead of being handed back to the pool.
                long end = System.currentTimeMillis() + BUSY_TIME_MILLIS;
                long counter = 0;
                while (System.currentTimeMillis() < end) {
                    counter++;
                }
                subscriber.onNext(counter);
            }, null, Schedulers.computation());
        }
    }

    /**
     * A background job that throws: the error must reach the subscriber, not crash the app.
     */
    void onRxDonBackground() {
        RxManager.sDoInBackground(subscriber -> {
            // Thrown before any value is emitted. The callback tells the two outcomes apart by
            // whether error is null and shows the exception's message when it is set.
            throw new IllegalStateException("Simulated crash in a background job");
        }, new CallbackSubscriber<Object>() {
            @Override
            public void onResult(Object result, Throwable error) {
                Toast.makeText(GeneralApplicationTesterActivity.this, error != null ? "Background job failed: " + error.getMessage() : "Background job finished", Toast.LENGTH_LONG).show();
            }
        });
    }
}
