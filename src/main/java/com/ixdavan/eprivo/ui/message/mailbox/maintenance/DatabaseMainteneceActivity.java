/*
 * Screen that blocks the user while the mailbox database is refilled. On start it registers for
 * session events, requests a user sync and starts a one-second poll. It closes itself on the first
 * of three events: the inbox query returns more than one message, the poll passes its tick limit,
 * or a session timer tick finds that discovery and header fetch have stopped after progress was
 * seen. Each exit calls finish, logs its reason to Crashlytics as a non-fatal exception and
 * cancels the poll.
 */
package com.ixdavan.eprivo.ui.message.mailbox.maintenance;

import android.content.Context;
import android.os.Bundle;

import butterknife.BindView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.MessageSyncTrigger;
import com.ixdavan.eprivo.business.rx.tasks.Progress;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.base.BaseInjectableRealmActivity;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class DatabaseMainteneceActivity extends BaseInjectableRealmActivity implements SessionManager.SessionEventListener {
    private static final String TAG = "DatabaseMainteneceActivity";

    @Inject
    UserManager mUserManager;

    @Inject
    CarrierManager mCarrierManager;

    @Inject
    Context mContext;

    @Inject
    EprivoMessagesSyncManager mEprivoMessagesSyncManager;

    @Inject
    SessionManager mSessionManager;
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    @BindView(R.id.progress_bar)
    CircularProgressBar mProgressBar;

    /**
     * Highest nonzero sync progress seen so far; it stays null until discovery or header fetch
     * reports a percentage above zero, and it gates the sync-finished exit.
     */
    private Progress mProgress;
    /**
     * Poll subscription shared by the three exit branches and onDestroy; each unsubscribes it only
     * if it is still active.
     */
    private Subscription mSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_database_maintenace_layout);
        showActionBar(false);

        initUI();


    }

    @Override
    protected void injectComponents() {
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void initUI() {
        setHomeButtonAs(MaterialMenuDrawable.IconState.ARROW);
        mSessionManager.addSessionEventListener(this);
        updateUI();
        recheckMessages();
        mEprivoMessagesSyncManager.triggerSync(MessageSyncTrigger.Type.USER);
    }

    // Polls once a second and closes the screen once enough inbox messages exist or after about 30 seconds.
    private void recheckMessages() {
        mSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long t) {
                        Timber.d("onNext() called with: t = [" + t + "]");

                        // The test is size > 1, so a single inbox message does not close the
                        // screen; two or more do.
                        if (mEprivoMessageStoreManager.getInboxMessages(getRealm(), false, false, false, new MessageFilter(), null).size() > 1) {

                            finish();

                            FirebaseCrashlytics.getInstance().recordException(new Exception("Database Update Finished due to enough messages"));

                            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                                mSubscription.unsubscribe();
                            }
                        } else if (t > 30) {
                            // interval emits 0 after the first second, so t first exceeds 30 at
                            // value 31, about 32 seconds after start.
                            finish();


                            FirebaseCrashlytics.getInstance().recordException(new Exception("Database Update Finished due to timeout"));

                            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                                mSubscription.unsubscribe();
                            }
                        }

                    }
                });
    }

    @Override
    public void onSessionExpired() {
        super.onSessionExpired();
    }

    /**
     * Back presses are swallowed, so the user cannot leave until one of the exit conditions fires.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onSessionTimerTick(int secondsSinceInteraction, int secondsRemaining) {
        super.onSessionTimerTick(secondsSinceInteraction, secondsRemaining);

        // While either phase runs, this only records progress; the exit happens on a later tick
        // once both phases have stopped.
        if (mEprivoMessagesSyncManager.isDiscoveryRunning() || mEprivoMessagesSyncManager.isHeaderFetchRunning()) {
            Progress progress = mEprivoMessagesSyncManager.getProgress();
            if (progress.getPercentage() > 0) {


                // Keeps the larger reading: ticks reporting 10, 40, then 25 leave mProgress at the
                // 40 reading.
                if (mProgress == null || (mProgress.getPercentage() < progress.getPercentage())) {
                    mProgress = progress;
                }
            }

        } else if (mProgress != null) {
            // Reached only when neither phase runs and a nonzero percentage was seen earlier; if
            // the sync never reported one, only the poll can close the screen. A FULL sync is
            // requested before finishing.
            mEprivoMessagesSyncManager.triggerSync(MessageSyncTrigger.Type.FULL);
            finish();

            FirebaseCrashlytics.getInstance().recordException(new Exception("Database Update Finished due to sync finished"));

            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
        }
    }

    @Override
    public void onSessionStarted() {
        super.onSessionStarted();
    }

    /**
     * The interval subscription is cancelled here unless one of the exit branches already
     * unsubscribed it.
     */
    @Override
    public void onDestroy() {
        Timber.d("onPause() called");
        mSessionManager.removeSessionEventListener(this);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        super.onDestroy();
    }
}
