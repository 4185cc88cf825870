/*
 * Checks that caching a message property sends a broadcast limited to the app's own package.
 * Robolectric records every broadcast the application sends, so the last one is taken, and its
 * action, its message-id extra and its package are compared.
 */
package com.ixdavan.eprivo.ui.message.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EprivoCacheTest {

    /** A message's cached state is announced to this app only, not to every installed app. */
    @Test
    public void messageChangeIsAnnouncedInsideTheAppOnly() {
        Application app = RuntimeEnvironment.getApplication();
        new EprivoCache().cacheProperty("message-1", "STATUS", "read");

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent intent = sent.get(sent.size() - 1);
        assertEquals("app.message.changed", intent.getAction());
        assertEquals("message-1", intent.getStringExtra("message.object_id"));
        // A set package means only receivers inside this app get the intent.
        assertEquals(app.getPackageName(), intent.getPackage());
    }
}
