/*
 * Reports uncaught thread exceptions: it logs the thread and throwable, prints the stack trace,
 * tags Firebase Crashlytics with the user's license expiration and, outside local builds, records
 * the exception there.
 */
package com.ixdavan.eprivo.business.utils;

import android.content.Context;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.user.UserManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Handler Thread uncaught exception handler
 */
public class EprivoExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final static String TAG = "EprivoExceptionHandler";
    @Inject
    UserManager mUserManager;

    /**
     * Both arguments are ignored; the constructor only asks the application component to fill
     * mUserManager.
     */
    public EprivoExceptionHandler(Context context, Class<?> errorActivityClass) {
        EprivoApplication.component().inject(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Timber.d("uncaughtException() called with: " + System.lineSeparator() + "    thread = [" + t + "]" + System.lineSeparator() + "    exception = [" + e + "]");
        e.printStackTrace();

        // Any failure while reading the user data or setting the key is caught and printed, so the
        // exception below is still recorded.
        try {
            FirebaseCrashlytics.getInstance().setCustomKey("EXPIRATION", mUserManager.getUserData().getLicenseExpiration());
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        if (!EprivoApplication.isLocalBuild()) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }
}
