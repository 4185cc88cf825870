package com.ixdavan.eprivo;

import android.os.SystemClock;

import com.google.firebase.FirebaseApp;
import com.ixdavan.eprivo.business.dagger.components.DaggerComponentGraph;
import com.ixdavan.eprivo.business.database.RealmStore;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.business.utils.SystemManager;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.ui.base.BaseActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import butterknife.internal.DebouncingOnClickListener;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.functions.Action0;
import rx.plugins.RxJavaHooks;

/**
 * The application as Robolectric runs it (robolectric.properties): on a device Firebase's init
 * provider sets up FirebaseApp before Application.onCreate, and Robolectric starts no provider, so
 * this does the same first. Its clock shows today, as a phone's does (Robolectric's starts in
 * 1970), so the app's date checks, the licence expiry among them, see the real date.
 * <p>
 * Robolectric builds a new application for each test but keeps the statics of its class loader,
 * where a device starts a new process: what an earlier test left there is dropped here, as a new
 * process has none. At the end of the test (onTerminate) what the test's app started is stopped,
 * as the end of its process stops it, so none of it reaches a later test.
 */
public class TestEprivoApplication extends EprivoApplication {

    /** The test under way: work on RxJava's and RxAndroid's schedulers belongs to the one that scheduled it. */
    private static final AtomicInteger sTest = new AtomicInteger();
    /** The test whose work the thread runs, while it runs it. */
    private static final ThreadLocal<Integer> sRunningFor = new ThreadLocal<>();
    /** How many of those actions are running now. */
    private static final AtomicInteger sRunning = new AtomicInteger();

    static {
        RxJavaHooks.setOnScheduleAction(TestEprivoApplication::ofThisTest);
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Action0 onSchedule(Action0 action) {
                return ofThisTest(action);
            }
        });
    }

    /** The objects the app's graph injected, among them every manager the test's app built. */
    private final List<Object> mInjected = new ArrayList<>();

    @Override
    public void onCreate() {
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        FirebaseApp.initializeApp(this);
        // the preferences keep the earlier test's settings and user in memory; init reads the new store
        EprivoPreferences.setInstance(null);
        super.onCreate();
        forgetEarlierTests();
    }

    /** The app's graph, telling this application each object it injects. */
    @Override
    protected void buildComponentAndInject(EprivoApplication application) {
        super.buildComponentAndInject(application);
        DaggerComponentGraph built = graph;
        graph = (DaggerComponentGraph) Proxy.newProxyInstance(DaggerComponentGraph.class.getClassLoader(),
                new Class<?>[]{DaggerComponentGraph.class}, (proxy, method, arguments) -> {
                    if (method.getName().equals("inject")) {
                        synchronized (mInjected) {
                            mInjected.add(arguments[0]);
                        }
                    }
                    try {
                        return method.invoke(built, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }

    @Override
    public void onTerminate() {
        stopStartedWork();
        sTest.incrementAndGet();
        // the work already under way ends before the next test starts (10 s at most)
        for (int i = 0; i < 1000 && sRunning.get() > 0; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        super.onTerminate();
    }

    /**
     * The action, run only while the test that scheduled it is under way (work scheduled by work
     * of an ended test belongs to that test): the timers, intervals and steps still pending when
     * a test ends never run in a later one, as a process's work ends with it.
     */
    private static Action0 ofThisTest(Action0 action) {
        Integer runningFor = sRunningFor.get();
        int test = runningFor != null ? runningFor : sTest.get();
        return () -> {
            if (test != sTest.get()) return;
            Integer outer = sRunningFor.get();
            sRunningFor.set(test);
            sRunning.incrementAndGet();
            try {
                action.call();
            } finally {
                sRunning.decrementAndGet();
                sRunningFor.set(outer);
            }
        };
    }

    /**
     * Stops what the app started, by the stop members that logging out calls: the session timer,
     * the mail sync (its IDLE sessions with it), the outbox, the recall, privatization, folder
     * and system managers and the contact sync; and the store's configuration is dropped, so a
     * later test opens its own store, not this test's.
     */
    private void stopStartedWork() {
        List<Object> injected;
        synchronized (mInjected) {
            injected = new ArrayList<>(mInjected);
        }
        for (Object object : injected) {
            if (object instanceof SessionManager) ((SessionManager) object).stopSessionTimer();
        }
        for (Object object : injected) {
            if (object instanceof EprivoMessagesSyncManager) {
                ((EprivoMessagesSyncManager) object).stop();
                ((EprivoMessagesSyncManager) object).destroy();
            }
        }
        for (Object object : injected) {
            if (object instanceof OutboxManager) ((OutboxManager) object).stop();
            if (object instanceof RecallMessageManager) ((RecallMessageManager) object).stop();
            if (object instanceof NonEprivoPrivatizationManager) ((NonEprivoPrivatizationManager) object).stop();
            if (object instanceof FolderSyncStateManager) ((FolderSyncStateManager) object).stop();
            if (object instanceof SystemManager) ((SystemManager) object).stop();
            if (object instanceof EprivoContactManager) ((EprivoContactManager) object).cancelSync();
            if (object instanceof RealmStore) ((RealmStore) object).destroy();
        }
    }

    /**
     * ButterKnife ignores clicks until a runnable it posted has run (dropped when a test ended
     * without idling); a screen of an earlier test still counts as shown (no screen shows in a new
     * process); the service client and the AWS SDK's stores hold earlier sign-ins.
     */
    private static void forgetEarlierTests() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            Field visible = BaseActivity.class.getDeclaredField("mIsVisible");
            visible.setAccessible(true);
            visible.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SignedInUser.dropEarlierSessions();
    }
}
