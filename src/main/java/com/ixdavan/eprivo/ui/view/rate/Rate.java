/*
 * Asks the user to rate the app, as a snack bar or, through testInapp, as a dialog. State lives in
 * a private preferences file. The first launch time is written when the first Rate is created, the
 * last-shown time whenever the request appears, and an answered flag once the user taps rate or
 * feedback. Builder configures one Rate instance, whose showRequest checks the flag and how long
 * the app has been installed. Taps and dismissals go to an optional OnFeedbackListener.
 */
package com.ixdavan.eprivo.ui.view.rate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Asks the user, once, to rate the app in the store, after it has been installed for a while.
 * The request is a snack bar in the given parent; the in-app form is a dialog.
 */
public class Rate {

    /**
     * Keys in a preferences file shared by every Rate instance; reset clears all of them.
     */
    private static final String PREFS_NAME = "rate";
    private static final String KEY_FIRST_LAUNCHED = "first_launched";
    private static final String KEY_LAST_SHOWN = "last_shown";
    private static final String KEY_ANSWERED = "answered";

    @Inject
    AnalyticsManager mAnalyticsManager;

    private final Activity mActivity;
    private final SharedPreferences mPreferences;
    /**
     * 0 unless the Builder sets it, and then showRequest does not wait at all.
     */
    private int mMinimumInstallTimeDays;
    private OnFeedbackListener mFeedbackListener;
    private ViewGroup mSnackBarParent;
    private int mMessage = R.string.please_rate;
    private int mPositiveButton = R.string.rate;
    private int mNegativeButton = R.string.button_no;
    /**
     * false by default, which makes the snack bar impossible to swipe away.
     */
    private boolean mSwipeToDismiss;

    /**
     * Private, so instances come only from Builder.
     */
    private Rate(Activity activity) {
        EprivoApplication.component().inject(this);
        mActivity = activity;
        mPreferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The time is stored only when none is stored yet. Later instances keep the stored value,
        // so they all measure from the same start.
        if (mPreferences.getLong(KEY_FIRST_LAUNCHED, 0) == 0) {
            mPreferences.edit().putLong(KEY_FIRST_LAUNCHED, System.currentTimeMillis()).apply();
        }
    }

    /**
     * Shows the request when it was never answered and the app was installed long enough ago.
     */
    public void showRequest() {
        // An answer of either kind stops the request from showing again until reset.
        if (mPreferences.getBoolean(KEY_ANSWERED, false)) {
            return;
        }
        // For example, with the first launch on day 0 and a minimum of 7 days, installedFor on day
        // 6 is below 604800000 ms and nothing shows; from day 7 on it shows. The last-shown time
        // is not checked, so an unanswered request can appear on every call.
        long installedFor = System.currentTimeMillis() - getFirstLaunched();
        if (installedFor < TimeUnit.DAYS.toMillis(mMinimumInstallTimeDays)) {
            return;
        }
        showSnackBar();
    }

    /**
     * Shows the request now, whatever was answered before.
     */
    public void test() {
        // Skips the answered flag and the install age. It still records the last-shown time
        // through showSnackBar and does nothing when no parent is found.
        showSnackBar();
    }

    /**
     * Shows the in-app form of the request now.
     */
    public void testInapp() {
        // The dialog offers both buttons; cancelling it with Back or a tap outside counts as a
        // user dismissal.
        markShown();
        new AlertDialog.Builder(mActivity)
                .setMessage(mMessage)
                .setPositiveButton(mPositiveButton, (dialog, which) -> onRate())
                .setNegativeButton(mNegativeButton, (dialog, which) -> onFeedback())
                .setOnCancelListener(dialog -> onDismissed(true))
                .show();
    }

    /**
     * Forgets the answer and the dates, as after a new install.
     */
    public void reset() {
        // clear removes the answered flag and the last-shown time, and the first launch is reset
        // to now, so the install-age wait starts over.
        mPreferences.edit().clear().putLong(KEY_FIRST_LAUNCHED, System.currentTimeMillis()).apply();
    }

    public long getFirstLaunched() {
        return mPreferences.getLong(KEY_FIRST_LAUNCHED, 0);
    }

    public long getLastShown() {
        return mPreferences.getLong(KEY_LAST_SHOWN, 0);
    }

    /**
     * Opens the app's store page, in the store app when there is one, else in the browser.
     */
    public void openPlayStore(AnalyticsManager.Event event) {
        // If injection left the field null, tracking is skipped and the store page still opens.
        if (mAnalyticsManager != null) {
            mAnalyticsManager.track(event);
        }
        String packageName = mActivity.getPackageName();
        try {
            // The store app's scheme is tried first. If no app handles it, startActivity throws
            // ActivityNotFoundException and the web page is opened instead.
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private void showSnackBar() {
        // Falls back to the activity's content view when no parent was given; the cast assumes
        // that view is a ViewGroup.
        ViewGroup parent = mSnackBarParent != null ? mSnackBarParent : (ViewGroup) mActivity.findViewById(android.R.id.content);
        if (parent == null) {
            return;
        }
        // The time is recorded only once a parent exists, right before the snack bar is created.
        markShown();
        // LENGTH_INDEFINITE keeps the bar up until it is acted on or dismissed; tapping the action
        // calls onRate.
        Snackbar snackbar = Snackbar.make(parent, mMessage, Snackbar.LENGTH_INDEFINITE)
                .setAction(mPositiveButton, v -> onRate());
        if (!mSwipeToDismiss) {
            // This behaviour refuses swipe dismissal, so the action or another kind of dismissal
            // is the only way to close the bar.
            snackbar.setBehavior(new BaseTransientBottomBar.Behavior() {
                @Override
                public boolean canSwipeDismissView(android.view.View child) {
                    return false;
                }
            });
        }
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int dismissEvent) {
                // Only swipes and timeouts reach the listener. A dismissal through the action is
                // already handled by onRate, and other causes, such as a newer snack bar or a
                // manual dismiss, are not reported.
                if (dismissEvent == DISMISS_EVENT_SWIPE || dismissEvent == DISMISS_EVENT_TIMEOUT) {
                    Rate.this.onDismissed(dismissEvent == DISMISS_EVENT_SWIPE);
                }
            }
        });
        snackbar.show();
    }

    private void markShown() {
        mPreferences.edit().putLong(KEY_LAST_SHOWN, System.currentTimeMillis()).apply();
    }

    private void onRate() {
        // The flag is stored before the listener and the store are called, so the request does not
        // show again even if opening the store fails.
        mPreferences.edit().putBoolean(KEY_ANSWERED, true).apply();
        if (mFeedbackListener != null) {
            mFeedbackListener.onRateTapped();
        }
        // The rate event is tracked and the store page opened after the listener has been told.
        openPlayStore(AnalyticsManager.Event.POPUP_RATE_CLICKED);
    }

    private void onFeedback() {
        // Declining also counts as an answer. Only the dialog can reach this, because the snack
        // bar has no negative action.
        mPreferences.edit().putBoolean(KEY_ANSWERED, true).apply();
        if (mFeedbackListener != null) {
            mFeedbackListener.onFeedbackTapped();
        }
    }

    /**
     * A dismissal does not set the answered flag, so showRequest can show the request again later.
     */
    private void onDismissed(boolean cancelled) {
        if (mFeedbackListener != null) {
            mFeedbackListener.onRequestDismissed(cancelled);
        }
    }

    /**
     * Every setter writes straight into the one Rate that the constructor creates.
     */
    public static class Builder {
        private final Rate mRate;

        public Builder(Activity activity) {
            // Creating the builder already creates Rate, which injects itself and records the
            // first launch.
            mRate = new Rate(activity);
        }

        /**
         * @param days how long the app must have been installed before the request shows
         */
        public Builder setMinimumInstallTime(int days) {
            mRate.mMinimumInstallTimeDays = days;
            return this;
        }

        public Builder setFeedbackAction(OnFeedbackListener listener) {
            mRate.mFeedbackListener = listener;
            return this;
        }

        public Builder setSnackBarParent(ViewGroup parent) {
            mRate.mSnackBarParent = parent;
            return this;
        }

        public Builder setMessage(int message) {
            mRate.mMessage = message;
            return this;
        }

        public Builder setPositiveButton(int text) {
            mRate.mPositiveButton = text;
            return this;
        }

        public Builder setNegativeButton(int text) {
            mRate.mNegativeButton = text;
            return this;
        }

        public Builder setSwipeToDismissVisible(boolean swipeToDismiss) {
            mRate.mSwipeToDismiss = swipeToDismiss;
            return this;
        }

        /**
         * Returns the same instance on every call, so setters called afterwards still change it.
         */
        public Rate build() {
            return mRate;
        }
    }
}
