/*
 * Runs an OAuth2 authorization-code login for one carrier through AppAuth and a Custom Tab. The
 * constructor injects dependencies, then starts a warm-up on a single-thread executor that fetches
 * the client secret, builds the authorization request, the AuthorizationService and the tab
 * intent, and then notifies the state listener. authorize should be called once that warm-up has
 * finished. It opens the browser with pending intents that return to a redirect activity, and that
 * activity hands its intent to onRedirectionCompleted. That method updates the carrier's
 * AuthState, exchanges the code for tokens in the background and reports results through the
 * AuthStateListener.
 */
package com.ixdavan.eprivo.business.network.auth.oauth2;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.FragmentActivity;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.util.CognitoJWTParser;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.carrier.CarrierType;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ClientAuthentication;
import net.openid.appauth.ClientSecretBasic;
import net.openid.appauth.ClientSecretPost;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;

import rx.Subscriber;

import timber.log.Timber;

public class OAuth2AppAuthHelper {

    /**
     * Sent as the prompt parameter: generateRequest picks PROMPT_CONSENT when the carrier already
     * has a user name and PROMPT_SELECT_ACCOUNT when it is empty.
     */
    public static final String PROMPT_CONSENT = "consent";
    public static final String PROMPT_SELECT_ACCOUNT = "login";
    /**
     * mAuthIntent, mAuthService and mAuthRequest are written on the executor thread during warm-up
     * and stay null until it has run.
     */
    private CustomTabsIntent mAuthIntent;
    private AuthorizationService mAuthService;
    private AuthorizationRequest mAuthRequest;
    private ExecutorService mExecutor;
    private AuthStateListener mAuthStateListener;
    private AppAuthHelperStateListener mAppAuthHelperStateListener;
    private Carrier mCarrier;
    private static final String EXATRA_AUTH_FAILED = "extra.auth.failed";

    @Inject
    UserManager mUserManager;

    @Inject
    CarrierManager mCarrierManager;

    /**
     * Serves as the context for the AuthorizationService, the toolbar colour resource and both
     * PendingIntents.
     */
    Activity mActivity;

    public interface RedirectionListener {
        void onRedirectionCompleted(Intent intent);
    }

    /**
     * onBrowserWarmedUp is called on the executor thread, not on the main thread.
     */
    public interface AppAuthHelperStateListener {
        void onBrowserWarmedUp();
    }

    /**
     * ex is non-null when authorization fails, response is non-null after a token exchange, and
     * both are null when sending the token request throws.
     */
    public interface AuthStateListener {
        void onNewEvent(AuthState authState, TokenResponse response, AuthorizationException ex);
    }

    /**
     * The OUTLOOK, HOTMAIL and MS365EXCHANGE types ignore clientSecret and post an empty secret in
     * the request body. Every other type sends the secret with HTTP Basic auth, and a null secret
     * becomes "".
     */
    public static ClientAuthentication generateClientAuthentication(String clientSecret, CarrierType carrierType) {
        ClientAuthentication clientAuthentication;
        switch (carrierType) {
            case OUTLOOK:
            case HOTMAIL:
            case MS365EXCHANGE:
                clientAuthentication = new ClientSecretPost("");
                break;
            default: {
                clientAuthentication = new ClientSecretBasic(clientSecret == null ? "" : clientSecret);
                break;
            }
        }
        return clientAuthentication;
    }

    /**
     * The carrier must be non-null because its user name is logged at once. Injection has to come
     * before warmUpBrowser, since the warm-up task uses mCarrierManager.
     */
    public OAuth2AppAuthHelper(Activity activity, Carrier carrier) {
        Timber.d("OAuth2AppAuthHelper Created for " + carrier.getUserName());
        EprivoApplication.component().inject(this);
        mCarrier = carrier;
        mExecutor = Executors.newSingleThreadExecutor();
        mActivity = activity;
        warmUpBrowser();
    }

    public void dispose() {
        Timber.d("dispose: ");
        // shutdownNow interrupts a warm-up that is still running. Releasing the
        // AuthorizationService afterwards drops its Custom Tabs connection.
        mExecutor.shutdownNow();
        if (mAuthService != null) {
            mAuthService.dispose();
            mAuthService = null;
        }
    }

    private void warmUpBrowser() {
        Timber.i("Warming up browser instance for auth request");
        mExecutor.execute(() -> {
            Timber.i("Fetching client secret");
            // This blocking fetch runs here so that the executor thread, not the caller's thread,
            // waits on the network.
            mCarrierManager.fetchClientSecretSync(mCarrier);
            mAuthRequest = generateRequest(mCarrier);
            mAuthService = new AuthorizationService(mActivity);
            mAuthRequest = generateRequest(mCarrier);
            // Passing the request URI lets the Custom Tab preload the authorization page before
            // authorize is called.
            CustomTabsIntent.Builder intentBuilder = mAuthService.createCustomTabsIntentBuilder(mAuthRequest.toUri());
            intentBuilder.setToolbarColor(mActivity.getResources().getColor(R.color.colorPrimary));
            mAuthIntent = intentBuilder.build();
            Timber.i("Browser is warmed up");
            AppAuthHelperStateListener listener = getAppAuthHelperStateListener();
            if (listener != null) {
                mAppAuthHelperStateListener.onBrowserWarmedUp();
            }
        });
    }

    /**
     * Does nothing if the warm-up has not yet created mAuthService. The pending intents use
     * distinct request codes, and the cancel intent is told apart by the EXATRA_AUTH_FAILED extra.
     */
    public void authorize(Class<? extends FragmentActivity> redirectActivityClazz, AuthStateListener authStateListener) {
        mAuthStateListener = authStateListener;
        Timber.d("authorize with redirect activity: " + redirectActivityClazz.toString());
        Intent completedIntent = new Intent(mActivity, redirectActivityClazz);
        // CLEAR_TOP together with SINGLE_TOP sends the completion to a redirect activity already
        // on top, through onNewIntent, instead of creating a new instance.
        completedIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Intent canceledIntent = new Intent(mActivity, redirectActivityClazz);
        canceledIntent.putExtra(EXATRA_AUTH_FAILED, true);
        canceledIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (mAuthService != null) {
            // FLAG_MUTABLE is needed because AppAuth adds the authorization response or exception
            // to the intent before sending it.
            mAuthService.performAuthorizationRequest(mAuthRequest, PendingIntent.getActivity(mActivity, 0, completedIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE), PendingIntent.getActivity(mActivity, 1, canceledIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE), mAuthIntent);
        }
    }

    /**
     * Uses the carrier's own client id when it is non-empty, otherwise the one from the carrier
     * type's configuration; a null id is sent as "". For example, a carrier with an empty user
     * name gets an empty login hint and prompt "login".
     */
    private AuthorizationRequest generateRequest(Carrier carrier) {
        CarrierType carrierType = carrier.getCarrierType();

        String clientId;
        if (!TextUtils.isEmpty(carrier.getClientId())) {
            clientId = carrier.getClientId();
        } else {
            clientId = carrierType.getOAuthConfiguration().getClientId();
        }
        String userName = mCarrier.getUserName();
        String promt = TextUtils.isEmpty(mCarrier.getUserName()) ? PROMPT_SELECT_ACCOUNT : PROMPT_CONSENT;

        return new AuthorizationRequest.Builder(generateConfiguration(carrierType), clientId == null ? "" : clientId, "code", carrierType.getOAuthConfiguration().getRedirectUri())
                .setScope(carrierType.getOAuthConfiguration().getScope())
                .setLoginHint(userName)
                .setPrompt(promt)
                .build();
    }

    /**
     * No discovery document and no registration endpoint are used; both endpoints come straight
     * from the carrier type's configuration.
     */
    private AuthorizationServiceConfiguration generateConfiguration(CarrierType carrierType) {
        Uri authEndPoint = carrierType.getOAuthConfiguration().getAuthEndpointUri();
        Uri tokenEndPoint = carrierType.getOAuthConfiguration().getTokenEndpointUri();
        return new AuthorizationServiceConfiguration(authEndPoint, tokenEndPoint, null);
    }

    /**
     * An intent that carries neither an AppAuth response nor an exception is ignored. Otherwise
     * the carrier's AuthState first records the authorization result, and an error is reported at
     * once without any token request.
     */
    public void onRedirectionCompleted(Intent data) {
        Timber.d("onRedirectionCompleted() called with: intent = [" + data + "]");
        AuthorizationResponse resp = AuthorizationResponse.fromIntent(data);
        AuthorizationException ex = AuthorizationException.fromIntent(data);

        if (resp != null || ex != null) {
            AuthState authState = mCarrier.getAuthState();
            authState.update(resp, ex);
            if (ex != null) {
                if (mAuthStateListener != null) {
                    mAuthStateListener.onNewEvent(authState, null, ex);
                }
            } else {
                TokenRequest tokenRequest = resp.createTokenExchangeRequest();
                // The exchange runs in the background because fetching the client secret blocks.
                new RxManager().doInBackground((Subscriber<? super Object> tt) -> {
                    try {

                        mAuthService.performTokenRequest(tokenRequest, generateClientAuthentication(mCarrierManager.fetchClientSecretSync(mCarrier), mCarrier.getCarrierType()), (TokenResponse tokenResponse, AuthorizationException exception) -> {
                            // When no AuthStateListener is set, the token result is not applied to
                            // authState either.
                            if (mAuthStateListener != null) {
                                try {
                                    if (!TextUtils.isEmpty(tokenResponse.idToken)) {
                                        // The ID token's email claim becomes the carrier's user
                                        // name. Parse failures, including a null tokenResponse,
                                        // are only logged, and the update continues.
                                        String email = (String) CognitoJWTParser.getPayload(tokenResponse.idToken).get("email");
                                        mCarrier.setUserName(email);
                                    }

                                } catch (Exception parseException) {
                                    parseException.printStackTrace();
                                }
                                authState.update(tokenResponse, exception);
                                mAuthStateListener.onNewEvent(authState, tokenResponse, exception);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Both response and exception are passed as null so the listener can tell
                        // a failure to send the request apart from an error returned by the token
                        // endpoint.
                        mAuthStateListener.onNewEvent(authState, null, null);
                    }

                });
            }
        }
    }

    public Carrier getCarrier() {
        return mCarrier;
    }

    public AppAuthHelperStateListener getAppAuthHelperStateListener() {
        return mAppAuthHelperStateListener;
    }

    public void setAppAuthHelperStateListener(AppAuthHelperStateListener appAuthHelperStateListener) {
        mAppAuthHelperStateListener = appAuthHelperStateListener;
    }
}
