/*
 * Walks the sign-up path from the cover screen: the create-account button, the disclosure dialog,
 * the registration web page, and what the cover screen does with that page's result. The cover
 * activity and the page activity are built separately, and the page's result is handed back with
 * receiveResult, so the test plays the system's part between them. One test posts the form to the
 * backend over HTTP itself and feeds the redirect to the page's WebViewClient; the other injects a
 * load error. After each test the server is stopped and the endpoint reset.
 */
package com.ixdavan.eprivo.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.billing.RegistrationWebViewActivityV2;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CoverScreenActivityTest {

    private final BackendServer mBackend = new BackendServer();

    /**
     * Runs after both tests, including the one that never starts the server, and resets the shared
     * endpoint so no later test inherits this server's address.
     */
    @After
    public void stopBackend() {
        mBackend.stop();
        AppConstant.BACKEND_ENDPOINT = "";
    }

    /**
     * Sign-up: "Create account", the privacy disclosure accepted, the registration page (the
     * backend's) filled in; the account it returns goes to the login screen, which signs in with it.
     */
    @Test
    public void aNewAccountFromTheRegistrationPageIsSignedIn() throws Exception {
        // The endpoint is set before the cover screen is built, so the registration address the
        // page opens points at this server.
        SignedInUser.useBackend(mBackend.start(0));
        CoverScreenActivity cover = Robolectric.buildActivity(CoverScreenActivity.class).setup().get();

        IntentForResult registration = openRegistration(cover);
        RegistrationWebViewActivityV2 page = Robolectric.buildActivity(RegistrationWebViewActivityV2.class, registration.intent).setup().get();
        WebView webView = page.findViewById(R.id.wv_registration);
        // The shadow records the last URL the WebView was asked to load; the test then fetches
        // that address itself.
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppConstant.BACKEND_ENDPOINT));

        // the page as the user submits it: the backend answers with the app's sign-up callback
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the callback address can be read from the Location header
        // instead of being fetched.
        connection.setInstanceFollowRedirects(false);
        // With output enabled, the connection sends the form below as a POST body.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // The body is form-encoded, so + stands for a space and %40 for the at sign.
            out.write("name=Dan+Diaz&email=dan%40mail.example&password=Dan-pass-1".getBytes(StandardCharsets.UTF_8));
        }
        String callback = connection.getHeaderField("Location");
        // A true return means the page intercepted the callback instead of loading it; doing so
        // finishes the page with RESULT_OK, as the next two lines check.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callback));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // The page's result intent is delivered to the cover screen under the same request intent,
        // as the system would deliver it.
        shadowOf(cover).receiveResult(registration.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        Intent login = shadowOf(cover).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flag and the id and password extras let the login screen sign in with the new
        // account straight away.
        assertTrue(login.getBooleanExtra(LoginActivity.KEY_REGISTRATION_SUCCESSFUL_REDIRECT, false));
        assertEquals("dan@mail.example", login.getStringExtra("eprivoid"));
        assertEquals("Dan-pass-1", login.getStringExtra("password"));
        // The login intent must also hold every extra of the plain authentication-mode intent, so
        // the usual login setup still applies.
        assertTrue(login.getExtras().keySet().containsAll(LoginActivity.buildAuthenticationModeIntent(cover).getExtras().keySet()));
    }

    /**
     * A registration page that cannot be shown in the app opens in the browser instead.
     */
    @Test
    public void aRegistrationPageThatDoesNotLoadOpensInTheBrowser() throws Exception {
        // No server is started here, because the load error is injected directly.
        CoverScreenActivity cover = Robolectric.buildActivity(CoverScreenActivity.class).setup().get();
        IntentForResult registration = openRegistration(cover);
        RegistrationWebViewActivityV2 page = Robolectric.buildActivity(RegistrationWebViewActivityV2.class, registration.intent).setup().get();
        WebView webView = page.findViewById(R.id.wv_registration);
        // The client's error callback is called with the page's own last URL as the failing one,
        // which makes the page give up and cancel.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", shadowOf(webView).getLastLoadedUrl());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());

        shadowOf(cover).receiveResult(registration.intent, Activity.RESULT_CANCELED, shadowOf(page).getResultIntent());
        Intent browser = shadowOf(cover).getNextStartedActivity();
        // On a cancelled result the cover screen falls back to a VIEW intent for the registration
        // page.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
    }

    /**
     * "Create account" on the cover screen, which stays open, then the privacy disclosure, which
     * must be accepted before the registration page opens.
     */
    private static IntentForResult openRegistration(CoverScreenActivity cover) throws InterruptedException {
        // nobody is signed in, so the session timer's tick must not lock the screen
        Thread.sleep(1500);
        // Tapping create account does not start the registration page directly; the disclosure
        // dialog comes first.
        cover.findViewById(R.id.btn_create_account).performClick();
        // Idling runs the work the click posted, so the dialog fragment is attached before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(cover).getNextStartedActivity());
        // The disclosure is found by the tag that BaseActivity gives its dialog fragments.
        DialogFragment disclosure = (DialogFragment) cover.getSupportFragmentManager().findFragmentByTag(BaseActivity.TAG_DIALOG_FRAGMENT);
        // Only the positive button leads on to the registration page being started for a result.
        disclosure.getView().findViewById(R.id.btn_postive_button).performClick();

        // Taken from the for-result queue, so that the request intent can be passed back later
        // with receiveResult.
        IntentForResult registration = shadowOf(cover).getNextStartedActivityForResult();
        assertEquals(RegistrationWebViewActivityV2.class.getName(), registration.intent.getComponent().getClassName());
        return registration;
    }
}
