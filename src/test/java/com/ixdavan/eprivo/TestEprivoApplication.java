package com.ixdavan.eprivo;

import android.os.SystemClock;

import com.google.firebase.FirebaseApp;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;

import java.lang.reflect.Field;
import java.time.Instant;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The application as Robolectric runs it (robolectric.properties): on a device Firebase's init
 * provider sets up FirebaseApp before Application.onCreate, and Robolectric starts no provider, so
 * this does the same first. Its clock shows today, as a phone's does (Robolectric's starts in
 * 1970), so the app's date checks, the licence expiry among them, see the real date.
 * <p>
 * Robolectric builds a new application for each test but keeps the statics of its class loader,
 * where a device starts a new process: what an earlier test left there is dropped here, as a new
 * process has none.
 */
public class TestEprivoApplication extends EprivoApplication {

    @Override
    public void onCreate() {
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        FirebaseApp.initializeApp(this);
        // the preferences keep the earlier test's settings and user in memory; init reads the new store
        EprivoPreferences.setInstance(null);
        super.onCreate();
        forgetEarlierTests();
    }

    /**
     * ButterKnife ignores clicks until a runnable it posted has run (dropped when a test ended
     * without idling); the service client and the AWS SDK's stores hold earlier sign-ins.
     */
    private static void forgetEarlierTests() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SignedInUser.dropEarlierSessions();
    }
}
