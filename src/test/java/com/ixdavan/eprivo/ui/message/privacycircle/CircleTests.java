/*
 * Shared setup for the circle tests. open records each started screen in a static list so closeAll
 * can take them all down after a test. signIn writes a signed-in user into preferences and makes
 * the user manager reload it.
 */
package com.ixdavan.eprivo.ui.message.privacycircle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * What the circle tests share: a signed-in user, and the screens a test opened, closed after it.
 */
public final class CircleTests {

    /**
     * Static, so it spans tests; closeAll empties it after each one.
     */
    private static final List<ActivityController<?>> sOpened = new ArrayList<>();

    private CircleTests() {
    }

    /**
     * Starts the screen as the system does, up to resumed; closeAll ends it.
     */
    public static <T extends Activity> T open(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        sOpened.add(controller);
        return controller.get();
    }

    /**
     * Destroys the screens a test opened, so their Realm instances close before the next test.
     */
    public static void closeAll() {
        // Reverse order tears down the most recently opened screen first.
        for (int i = sOpened.size() - 1; i >= 0; i--) {
            // Steps back through the lifecycle from resumed, ending in destroy.
            sOpened.get(i).pause().stop().destroy();
        }
        sOpened.clear();
    }

    /**
     * Stores the user as sign-in does, with one mail account (the user's own address) and the
     * licence as the backend reports it: expired.
     */
    public static void signIn(UserManager userManager, String email) {
        LocalAWSUser user = new LocalAWSUser();
        user.setEprivoID(email);
        user.setFirstName("Alice");
        EprivoPreferences.getInstance().setLastPrefix(email);
        EprivoPreferences.getInstance().saveUserDetails(RuntimeEnvironment.getApplication(), user);
        // The reset comes after the preferences are written, so the manager reloads the newly
        // saved user instead of keeping earlier data.
        userManager.resetUserData();
    }

    public static void idle() {
        // Runs every task queued on the main looper, so posted work finishes before the test reads
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
