package com.ixdavan.eprivo;

import android.os.SystemClock;

import com.google.firebase.FirebaseApp;
import com.ixdavan.eprivo.business.database.RealmStore;

import java.lang.reflect.Field;
import java.time.Instant;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The application as Robolectric runs it (robolectric.properties): on a device Firebase's init
 * provider sets up FirebaseApp before Application.onCreate, and Robolectric starts no provider, so
 * this does the same first. Its clock shows today, as a phone's does (Robolectric's starts in
 * 1970), so the app's date checks, the licence expiry among them, see the real date.
 */
public class TestEprivoApplication extends EprivoApplication {

    @Override
    public void onCreate() {
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        FirebaseApp.initializeApp(this);
        super.onCreate();
        // A test starts as a new process does, though statics outlive a Robolectric test: no user's
        // store is set up yet (RealmStore keeps its configuration in a static), and ButterKnife
        // takes clicks (it ignores them until a runnable it posted has run, and a test that ended
        // without idling dropped that runnable).
        try {
            Field configuration = RealmStore.class.getDeclaredField("sConfiguration");
            configuration.setAccessible(true);
            configuration.set(null, null);
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
