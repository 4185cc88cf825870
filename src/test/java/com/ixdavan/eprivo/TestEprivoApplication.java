package com.ixdavan.eprivo;

import android.os.SystemClock;

import com.google.firebase.FirebaseApp;

import java.time.Instant;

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
    }
}
