/*
 * Builds the Amazon Cognito user pool for the running app variant, tracks the signed-in user's
 * session and UserState, and hands out identity-pool AWS credentials. The constructor injects
 * mContext through the application component before it builds the pool. setCognitoUserSession
 * stores a session and calls resumeUserState when no state is held. resumeUserState loads the
 * stored state, replaces it when the eprivo ID or pool client differs, and builds the credentials
 * provider from the session's ID token. getAWSCredentialsProvider renews that provider near
 * expiry, logging in again if the token has lapsed, and logout clears session, credentials and
 * state.
 */
package com.ixdavan.eprivo.business.network.aws.service.cognito;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.amazonaws.AmazonWebServiceClient;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;
import com.amazonaws.services.cognitoidentityprovider.AmazonCognitoIdentityProviderClient;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.auth.UserLoginTask;
import com.ixdavan.eprivo.business.network.aws.service.cognito.model.AuthenticationDetails;
import com.ixdavan.eprivo.business.network.aws.service.cognito.model.CognitoUserPoolConfig;
import com.ixdavan.eprivo.business.network.aws.service.cognito.model.UserState;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.utils.ui.EToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class CognitoHelper {
    private static final String USER_POOL_ID_DEV = "YOUR_DEV_USER_POOL_ID";
    private static final String CLIENT_ID_DEV = "YOUR_DEV_CLIENT_ID";
    private static final String CLIENT_SECRET_DEV = "YOUR_DEV_CLIENT_SECRET";
    /* Region of AWS User Pool */
    public static final Regions COGNITO_REGION = Regions.US_EAST_1;

    private static final String USER_POOL_ID = "YOUR_USER_POOL_ID";
    private static final String ACCOUNT_ID = "YOUR_AWS_ACCOUNT_ID";
    public static final String IDENTITY_POOL_ID_DEV = "YOUR_DEV_IDENTITY_POOL_ID";
    public static final String IDENTITY_POOL_ID = "YOUR_IDENTITY_POOL_ID";
    public static final String ANONYMOUS_IDENTITY_POOL_ID = "YOUR_ANONYMOUS_IDENTITY_POOL_ID";
    public static final String COLLABORATION_IDENTITY_POOL_ID = "YOUR_IDENTITY_POOL_ID";
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    private static final String COLLABORATION_USER_POOL_ID = "YOUR_USER_POOL_ID";
    private static final String COLLABORATION_CLIENT_ID = "YOUR_COLLABORATION_CLIENT_ID";
    private static final String COLLABORATION_CLIENT_SECRET = "YOUR_COLLABORATION_CLIENT_SECRET";

    /**
     * While this stays false, createCognitoUserPool never picks the dev pool, so dev builds of the
     * email variant also use the main pool.
     */
    public static final boolean ALLOW_DEV_COGNITO = false;

    private CognitoUserSession mCognitoUserSession;
    /**
     * Cached credentials provider; null means it must be rebuilt. resumeUserState nulls it when it
     * saves a new state, and logout clears and nulls it, so the next build uses the new pool and
     * token.
     */
    private CognitoCachingCredentialsProvider mAWSCredentialsProvider;
    private CognitoUserPool mCognitoUserPool;
    /**
     * In-memory copy of the user state; saveUserState also writes it to preferences, while logout
     * clears only this field, so a later resumeUserState loads the stored copy again.
     */
    private UserState mUserState;
    @Inject
    Context mContext;

    /**
     * Component injection runs first so mContext is set before anything reads it; the pool itself
     * is built from the context argument and is null for a variant that is neither email nor
     * collaboration.
     */
    public CognitoHelper(Context context) {
        EprivoApplication.component().inject(this);
        if (mCognitoUserPool == null) mCognitoUserPool = getCognitoUserPool(context);
    }

    private CognitoUserPool getCognitoUserPool(Context context) {
        return createCognitoUserPool(context);
    }

    /**
     * Pool ID and client ID come from the live pool and so follow the chosen variant, while
     * account ID, identity pool ID and client secret are always the main constants; the pool must
     * be non-null.
     */
    public CognitoUserPoolConfig getUserPoolConfig() {
        return new CognitoUserPoolConfig(
                ACCOUNT_ID,
                IDENTITY_POOL_ID,
                getPool().getUserPoolId(),
                getPool().getClientId(),
                CLIENT_SECRET,
                COGNITO_REGION.getName()
        );
    }

    /**
     * Builds a new non-caching provider for the anonymous identity pool on each call, with no
     * logins; it is not stored in mAWSCredentialsProvider.
     */
    public CognitoCredentialsProvider createAnonymousCredentialsProvider() {
        return new CognitoCredentialsProvider(
                null, ANONYMOUS_IDENTITY_POOL_ID, null, null, identityPoolClient(), null
        );
    }

    /**
     * Returns null unless both the stored state's pool config and a session exist. The logins key
     * names the user pool as token issuer, for example cognito-idp.us-east-1.amazonaws.com/P for
     * pool ID P, and maps it to the session's ID token; the pool ID comes from the stored state,
     * not from the live pool.
     */
    private CognitoCachingCredentialsProvider createAWSCredentialsProvider() {
        UserState userState = getUserState();
        if (getUserState().getUserPool() != null && getCognitoUserSession() != null) {
            CognitoCachingCredentialsProvider credentialsProvider = getCredentials();
            Map<String, String> logins = new HashMap<String, String>();
            CognitoUserPoolConfig userPool = userState.getUserPool();
            logins.put(
                    String.format(
                            "cognito-idp.%1$s.amazonaws.com/%2$s",
                            COGNITO_REGION.getName(),
                            userPool.getUserPoolId()
                    ),
                    getCognitoUserSession().getIdToken().getJWTToken()
            );
            credentialsProvider.setLogins(logins);
            return credentialsProvider;
        }
        return null;
    }

    /**
     * The email check comes first, so a build flagged as both email and collaboration gets the
     * email pool; one that is neither gets null.
     */
    private CognitoUserPool createCognitoUserPool(Context context) {
        if (EprivoApplication.isVariantEmail()) {
            if (EprivoApplication.isDevVersion() && ALLOW_DEV_COGNITO) {
                // Create a CognitoUserPool object to refer to your user pool
                return new CognitoUserPool(
                        context,
                        USER_POOL_ID_DEV,
                        CLIENT_ID_DEV,
                        CLIENT_SECRET_DEV,
                        userPoolClient()
                );
            } else {
                return new CognitoUserPool(
                        context,
                        USER_POOL_ID,
                        CLIENT_ID,
                        CLIENT_SECRET,
                        userPoolClient()
                );
            }

        } else {
            if (EprivoApplication.isVariantCollaboration()) {
                return new CognitoUserPool(
                        context,
                        COLLABORATION_USER_POOL_ID,
                        COLLABORATION_CLIENT_ID,
                        COLLABORATION_CLIENT_SECRET,
                        userPoolClient()
                );
            } else return null;
        }
    }

    /**
     * Returns a new caching provider on IDENTITY_POOL_ID, bound to mContext, for the email and
     * collaboration variants, and null for any other variant; every call creates a new object.
     */
    private CognitoCachingCredentialsProvider getCredentials() {
        CognitoCachingCredentialsProvider credentialsProvider = null;
        if (EprivoApplication.isVariantEmail()) {
            if (EprivoApplication.isDevVersion()) {
                credentialsProvider = new CognitoCachingCredentialsProvider(
                        mContext,
                        null, IDENTITY_POOL_ID, null, null,
                        identityPoolClient(), null
                );
            } else {

                // Initialize the Amazon Cognito credentials provider
                credentialsProvider = new CognitoCachingCredentialsProvider(
                        mContext,
                        null, IDENTITY_POOL_ID, null, null,
                        identityPoolClient(), null
                );
            }
        } else {
            if (EprivoApplication.isVariantCollaboration()) {
                credentialsProvider = new CognitoCachingCredentialsProvider(
                        mContext,
                        null, IDENTITY_POOL_ID, null, null,
                        identityPoolClient(), null
                );
            }
        }

        return credentialsProvider;
    }

    public void resumeUserState(String eprivoID) {
        mUserState = EprivoPreferences.getInstance().getStoredUserState();
        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
        // For a stored state read while the app settings version is below 3, the hostname in its
        // authentication details is set to the current build info and revision 3 is written to the
        // app settings.
        if (mUserState != null && appSetting.getVersion() < 3) {
            mUserState.getAuthenticationDetails().setHostname(EprivoUtils.getBuildInfo(mContext));
            appSetting.setRevisionNumber(3);
            EprivoPreferences.getInstance().saveAppSetting(appSetting);
        }

        // Requires a non-null pool. differentPool is true when there is no state, the live client
        // ID is empty, or it differs from the stored one: live client A with stored client B gives
        // true, and the state is then rebuilt below.
        String clientId = mCognitoUserPool.getClientId();
        boolean differentPool =
                !(mUserState != null
                        && !TextUtils.isEmpty(clientId)
                        && clientId.equals(mUserState.getUserPool().getClientId()));

        // Calls equals on eprivoID, so eprivoID must not be null whenever a state is held.
        boolean sameEprivoId = mUserState != null
                && eprivoID.equals(mUserState.getAuthenticationDetails().getEprivoID());

        if (mUserState == null || !sameEprivoId || differentPool) {
            // A new state is only written when eprivoID is non-empty and a session exists;
            // otherwise a mismatched stored state stays in mUserState unchanged. Dropping the
            // cached provider makes the step below build one for the new state.
            if (!TextUtils.isEmpty(eprivoID) && getCognitoUserSession() != null) {
                Timber.d("New user state created: ");
                //  User has logged in and you are storing the user state, or restoring from a previously stored session
                saveUserState(new UserState(
                        new AuthenticationDetails(
                                eprivoID,
                                EprivoPreferences.getInstance().getInstallationID(mContext),
                                EprivoUtils.getDeviceInfo(mContext),
                                EprivoUtils.getOSInfo()),
                        getUserPoolConfig()));
                mAWSCredentialsProvider = null;
            }
        }


        // Builds the provider only if none is cached; the result can still be null when no session
        // exists yet.
        if (mUserState != null && !TextUtils.isEmpty(eprivoID) &&
                mAWSCredentialsProvider == null) {
            mAWSCredentialsProvider = createAWSCredentialsProvider();
        }
    }

    public void saveUserState(UserState userState) {
        Timber.d("saveUserState() called with: userState = [" + userState + "]");
        mUserState = userState;
        EprivoPreferences.getInstance().storeUserState(mUserState);
    }

    public void logout() {
        Timber.d("logout() called");
        // Requires a non-null pool; clear() wipes the identity and credentials the caching
        // provider kept, so the next user does not reuse them.
        mCognitoUserPool.getCurrentUser().signOut();
        mCognitoUserSession = null;
        if (mAWSCredentialsProvider != null) {
            mAWSCredentialsProvider.clear();
            mAWSCredentialsProvider = null;
        }
        mUserState = null;
    }

    public CognitoUserSession getCognitoUserSession() {
        return mCognitoUserSession;
    }

    public void setCognitoUserSession(String eprivoID, CognitoUserSession cognitoUserSession) {
        mCognitoUserSession = cognitoUserSession;

        // resumeUserState runs only when no state is held; with a state already present, the new
        // session is stored but the credentials provider is left as is until
        // getAWSCredentialsProvider next renews it.
        if (getUserState() == null) resumeUserState(eprivoID);
    }

    public UserState getUserState() {
        return mUserState;
    }

    public CognitoUserPool getPool() {
        return mCognitoUserPool;
    }

    public CognitoCachingCredentialsProvider getAWSCredentialsProvider() {
        try {
            // Renews when there is no provider, no known expiry, or under 5 minutes (300000 ms)
            // left: an expiry 3 minutes ahead gives 180000 < 300000 and renews, while one 10
            // minutes ahead keeps the cached provider.
            if (mAWSCredentialsProvider == null
                    || mAWSCredentialsProvider.getSessionCredentitalsExpiration() == null
                    || (mAWSCredentialsProvider.getSessionCredentitalsExpiration().getTime() - System.currentTimeMillis())
                    < TimeUnit.MINUTES.toMillis(5)) {
                // The ID token feeds the logins map, so a missing or expired one is replaced first
                // by a blocking login with the stored eprivo ID, in COGNITO_ONLY mode with device
                // credentials; this needs a non-null user state.
                if (getCognitoUserSession() == null
                        || getCognitoUserSession().getIdToken() == null
                        || getCognitoUserSession().getIdToken().getExpiration() == null
                        || System.currentTimeMillis() > mCognitoUserSession.getIdToken()
                        .getExpiration().getTime()) {
                    UserLoginTask userLoginTask = new UserLoginTask(
                            getUserState().getAuthenticationDetails().getEprivoID(),
                            UserLoginTask.AuthMode.COGNITO_ONLY,
                            AnalyticsManager.LoginMethod.DEVICE_CREDENTIALS,
                            null);
                    userLoginTask.loginSync();
                }
                Timber.d("getAWSCredentialsProvider refresh ");
                mAWSCredentialsProvider = createAWSCredentialsProvider();
                // refresh() fetches new credentials over the network and blocks the calling
                // thread.
                mAWSCredentialsProvider.refresh();
            }
        } catch (Exception ex) {
            // Any failure is printed and shown as a toast, and the method still returns the
            // current field, which may be null or a provider whose refresh did not finish.
            ex.printStackTrace();
            EToast.showD(mContext, ex.getMessage(), Toast.LENGTH_SHORT);
        }
        return mAWSCredentialsProvider;
    }

    /**
     * Points an AWS client at AppConstant.BACKEND_ENDPOINT when that is set (S3 then addresses
     * buckets by path); otherwise the client keeps its AWS address.
     */
    public static <T extends AmazonWebServiceClient> T atBackend(T client) {
        if (!TextUtils.isEmpty(AppConstant.BACKEND_ENDPOINT)) {
            client.setEndpoint(AppConstant.BACKEND_ENDPOINT);
            if (client instanceof AmazonS3Client) {
                ((AmazonS3Client) client).setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
            }
        }
        return client;
    }

    private static AmazonCognitoIdentityProviderClient userPoolClient() {
        // Anonymous credentials mean requests are sent unsigned; a new client is created on every
        // call.
        AmazonCognitoIdentityProviderClient client = new AmazonCognitoIdentityProviderClient(new AnonymousAWSCredentials(), new ClientConfiguration());
        // The region is set before atBackend because setRegion also sets the endpoint; in the
        // other order it would overwrite the backend endpoint.
        client.setRegion(Region.getRegion(COGNITO_REGION));
        return atBackend(client);
    }

    private static AmazonCognitoIdentityClient identityPoolClient() {
        AmazonCognitoIdentityClient client = new AmazonCognitoIdentityClient(new AnonymousAWSCredentials(), new ClientConfiguration());
        client.setRegion(Region.getRegion(COGNITO_REGION));
        return atBackend(client);
    }
}
