package com.ixdavan.eprivo;

import android.os.SystemClock;

import com.google.firebase.FirebaseApp;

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
        // ButterKnife's statics outlive a Robolectric test: it ignores clicks until a runnable it
        // posted has run, and a test that ended without idling dropped that runnable.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
