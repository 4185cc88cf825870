package com.ixdavan.eprivo;

import com.google.firebase.FirebaseApp;

/**
 * The application as Robolectric runs it (robolectric.properties): on a device Firebase's init
 * provider sets up FirebaseApp before Application.onCreate, and Robolectric starts no provider, so
 * this does the same first.
 */
public class TestEprivoApplication extends EprivoApplication {

    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
