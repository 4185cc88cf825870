/*
 * Drives a Google sign-in from an Activity and turns the chosen account into a Gmail OAuth2 access
 * token with its lifetime. signIn stores the listener and the expected account, then launches the
 * sign-in screen. The host activity must pass the returned Intent to handleSignInResult, which
 * checks the account and calls onGetAccessTokenFromAccount. That method asks AccountManager for a
 * token, then queries Google's token-info endpoint for its lifetime before reporting through
 * TokenFetchListener.
 */
package com.ixdavan.eprivo.business.network.auth.oauth2;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.carrier.CarrierType;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class GoogleOAuth2Helper {

    /**
     * Passing this as the sign-in account lets handleSignInResult accept whatever account the user
     * picks and store its email.
     */
    public static final String ANY_ACCOUNT_ACCEPTED = "ANY_ACCOUNT_ACCEPTED";
    public static final String ACCOUNT_TYPE = "com.google";
    /**
     * Token type handed to AccountManager.getAuthToken, naming the Gmail scope after the oauth2:
     * prefix.
     */
    public static final String AUTH_TOKEN_TYPE = "oauth2:https://mail.google.com";
    /**
     * Request code for startActivityForResult; the host activity must match it in its result
     * handler before forwarding the Intent here.
     */
    public static final int RC_SIGN_IN = 3688;

    @Inject
    AnalyticsManager mAnalyticsManager;

    @Inject
    Context mContext;

    private Activity mActivity;

    @Inject
    RequestQueue mRequestQueue;

    private GoogleSignInClient mGoogleSignInClient;

    /**
     * Set by signIn and read by handleSignInResult, so signIn must run first. Without it a result
     * is checked against a null account: the equals test fails, the exception is caught, and with
     * a null listener nothing is reported.
     */
    private TokenFetchListener mTokenFetchListener;

    private String mSignInAccount;

    private Carrier mCarrier;

    public GoogleOAuth2Helper(Activity aActivity) {
        Timber.d("GoogleOAuth2Helper() called with: activity = [" + aActivity + "]");
        // Injection fills the @Inject fields before the activity is stored; they must be ready
        // before signIn or a token fetch uses them.
        EprivoApplication.component().inject(this);
        mActivity = aActivity;
    }

    public void signIn(String aSignInAccount, TokenFetchListener aTokenFetchListener) {
        mTokenFetchListener = aTokenFetchListener;
        mSignInAccount = aSignInAccount;

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);

        // Starts signing out any account left signed in from before; the returned Task is not
        // awaited before the sign-in intent launches.
        if (GoogleSignIn.getLastSignedInAccount(mActivity) != null) {
            mGoogleSignInClient.signOut();
        }

        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);

    }

    public interface GoogleSignInListener {
        void onRedirectionCompleted(int requestCode, int resultCode, Intent data);
    }

    public void handleSignInResult(Intent aIntent) {
        try {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(aIntent);
            // getResult throws ApiException when sign-in failed or was cancelled, which lands in
            // the catch below.
            GoogleSignInAccount account = task.getResult(ApiException.class);

            // Example: after signIn(ANY_ACCOUNT_ACCEPTED, l) the picked email is adopted, so
            // getSignInAccount returns it. A specific email needs an exact, case-sensitive String
            // match, or the attempt fails.
            if (ANY_ACCOUNT_ACCEPTED.equals(mSignInAccount)) {
                mSignInAccount = account.getEmail();
            } else if (!account.getEmail().equals(mSignInAccount)) {
                throw new Exception("Authentication failed");
            }

            onGetAccessTokenFromAccount(account, account.getAccount(), mTokenFetchListener);
        } catch (Exception tE) {
            if (mTokenFetchListener != null) {
                mTokenFetchListener.onTokenFetched(null, null, 0,
                        new Exception("Authentication failed"));
            }

            // Analytics runs only for ApiException. SIGN_IN_CANCELLED counts as a user cancel and
            // any other status as a programmatic one; errors while tracking are printed and
            // swallowed.
            try {
                if(tE instanceof ApiException) {
                    if(((ApiException) tE).getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                        mAnalyticsManager.trackOAuthCancel(AnalyticsManager.Event.NEW_USER_CANCELED_OAUTH,
                                CarrierType.GMAIL);
                    } else {
                        mAnalyticsManager.trackOAuthCancel(AnalyticsManager.Event.NEW_USER_PROG_CANCELED_OAUTH,
                                CarrierType.GMAIL);
                    }
                }
            } catch (Exception tE1) {
                tE1.printStackTrace();
            }
        }
    }

    public void onGetAccessTokenFromAccount(GoogleSignInAccount aGoogleSignInAccount,
                                             Account account, TokenFetchListener aTokenFetchListener) throws Exception {
        Timber.d("onGetAccessTokenFromAccount() called with: googleSignInAccount = ["
                + aGoogleSignInAccount + "], account = [" + account + "], tokenFetchListener = ["
                + aTokenFetchListener + "]");

        // Only accounts of type com.google are accepted; null or any other type throws at once,
        // before any listener call.
        if (account != null && ACCOUNT_TYPE.equals(account.type)) {
            final AccountManager accountManager = AccountManager.get(mContext);
            AccountManagerCallback<Bundle> callback =
                    future -> {
                        try {
                            // getResult rethrows AccountManager failures such as cancellation,
                            // authenticator or IO errors, which the catch below passes to the
                            // listener unchanged.
                            Bundle bundle = future.getResult();
                            final String token = bundle.getString(AccountManager.KEY_AUTHTOKEN);
                            Timber.d("onGetAccessTokenFromAccount: token received = " + !TextUtils.isEmpty(token));
                            if (!TextUtils.isEmpty(token)) {
                                // A non-empty token is sent to Google's token-info endpoint, and
                                // only the seconds it has left are taken from the reply.
                                final String finalToken = "https://www.googleapis.com/oauth2/v3/tokeninfo?access_token=" + token;
                                StringRequest accountRequest = new StringRequest(Request.Method.GET, finalToken,
                                        (aS1) -> {
                                            Timber.d("onGetAccessTokenFromAccount: " + aS1);
                                            // Gson maps the reply's JSON fields by name onto
                                            // GoogleTokenInfo; expires_in stays 0 if the reply
                                            // lacks it.
                                            GoogleTokenInfo tokenInfo
                                                    = EprivoUtils.getGson().fromJson(aS1, GoogleTokenInfo.class);
                                            if (aTokenFetchListener != null) {
                                                aTokenFetchListener.onTokenFetched(aGoogleSignInAccount,
                                                        token,
                                                        tokenInfo.getExpiresIn(),
                                                        null);
                                            }
                                        },
                                        (aVolleyError) -> {
                                            // Token info lookup failed; assume a short lifetime
                                            if (aTokenFetchListener != null) {
                                                // Example: on any Volley error the token is still
                                                // reported with no error and
                                                // TimeUnit.MINUTES.toSeconds(5) = 300 seconds left.
                                                aTokenFetchListener.onTokenFetched(aGoogleSignInAccount,
                                                        token, TimeUnit.MINUTES.toSeconds(5), null);
                                            }
                                        }
                                );
                                mRequestQueue.add(accountRequest);
                            } else {
                                Timber.d("onGetAccessTokenFromAccount: ");
                                if (aTokenFetchListener != null) {
                                    // An empty or missing token is reported as an error with a
                                    // null token and 0 seconds.
                                    aTokenFetchListener.onTokenFetched(aGoogleSignInAccount,
                                            null, 0, new Exception("Token fetch error"));
                                }
                            }
                        } catch (Exception e) {
                            Timber.d("onGetAccessTokenFromAccount: " + e);
                            if (aTokenFetchListener != null) {
                                aTokenFetchListener.onTokenFetched(aGoogleSignInAccount,
                                        null, 0, e);
                            }
                        }
                    };
            // With an activity, AccountManager can start any needed permission screen itself;
            // without one, the true flag asks it to post a notification instead.
            if (mActivity != null) {
                accountManager.getAuthToken(account, AUTH_TOKEN_TYPE, new Bundle(), mActivity, callback, null);
            } else {
                accountManager.getAuthToken(account, AUTH_TOKEN_TYPE, new Bundle(), true, callback, null);
            }

        } else {
            throw new Exception("Gmail account is missing. " + account);
        }
    }

    /**
     * Drops the given token from AccountManager's cache for com.google, so the next getAuthToken
     * call fetches a new one instead of returning it.
     */
    public void invalidateAuthtoken(String aAuthToken) {
        AccountManager accountManager = AccountManager.get(mContext);

        accountManager.invalidateAuthToken(ACCOUNT_TYPE, aAuthToken);
    }

    public String getSignInAccount() {
        return mSignInAccount;
    }

    /**
     * On success aError is null and aAccessToken is set. On failure the token is null, the
     * lifetime 0 and aError holds the reason; the account is also null when the failure comes from
     * handleSignInResult.
     */
    public interface TokenFetchListener {
        void onTokenFetched(GoogleSignInAccount aGoogleSignInAccount,
                            String aAccessToken,
                            long aExpiresInSeconds, Exception aError);
    }

    public Carrier getCarrier() {
        return mCarrier;
    }

    public void setCarrier(Carrier aCarrier) {
        mCarrier = aCarrier;
    }

    public Activity getActivity() {
        return mActivity;
    }
}
