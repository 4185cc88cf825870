/*
 * Sends named actions to backend AWS Lambda functions and returns their raw text replies. Each
 * call builds a Lambda invoker from the injected context and Cognito credentials, stamps the
 * request with the current Cognito user session, and wraps it with the action name in a
 * LambdaRequest. It then picks a function name by environment and calls it through a proxy
 * interface. invokeLambda targets the application-services functions and invokeVPELambda the
 * virtual-private-email ones; both send Gson JSON and decode replies as UTF-8 strings. One lazily
 * created instance gets its fields from the application component when it is constructed.
 */
package com.ixdavan.eprivo.business.network.aws.service.lambda;

import android.content.Context;
import android.text.TextUtils;

import com.amazonaws.mobileconnectors.lambdainvoker.LambdaDataBinder;
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaInvokerFactory;
import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.aws.service.model.request.LambdaRequest;
import com.ixdavan.eprivo.business.network.aws.service.model.request.Request;
import com.ixdavan.eprivo.business.network.mail.utils.DebugUtils;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppDebugSetting;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import javax.inject.Inject;

import timber.log.Timber;

public class AwsLambdaHelper {

    /**
     * Fully qualified action names that callers pass as the action argument; each is sent inside
     * the LambdaRequest next to the request body.
     */
    public static final String GET_GROUP_MEMBERS_ACTION_VALUE = "com.eprivo.applicationservices.action.GetFamilyAccountMembersAction";
    public static final String RECALL_MESSAGES_ACTION_VALUE = "com.eprivo.applicationservices.action.ExpireImmediateAction";
    public static final String UPDATE_USER_SETTINGS_ACTION_VALUE = "com.eprivo.applicationservices.action.UpdateSettingsAction";
    public static final String AUTHENTICATE_USER_ACTION_VALUE = "com.eprivo.applicationservices.action.AuthenticateUserAction";
    public static final String MARK_OTV_READ_ACTION_VALUE = "com.eprivo.applicationservices.action.MarkOTVReadAction";
    public static final String BATCH_GET_POOL_KEY_ACTION_VALUE = "com.eprivo.applicationservices.action.BatchGetPoolKeyAction";
    public static final String GET_POOL_KEY_ACTION_VALUE = "com.eprivo.applicationservices.action.GetPoolKeyAction";
    public static final String START_FEATURES_TRIAL_ACTION_VALUE = "com.eprivo.applicationservices.action.StartAllFeaturesTrialAction";
    public static final String GET_SMTP_CREDENTIALS = "com.eprivo.virtualprivateemailauthorizer.services.action.GetSmtpCredentialsAction";
    public static final String SEND_EMAIL_VERIFICATION_CODE_URL = "com.eprivo.applicationservices.action.SendCodeForRecoveryEmailVerificationAction";
    public static final String VERIFICATION_CODE_URL = "com.eprivo.applicationservices.action.VerifyEmailLinkCodeAction";
    public static final String WARMUP_ACTION_VALUE = "com.eprivo.applicationservices.action.WarmupAction";
    public static final String DISABLE_ALL_VPE_ACCOUNT = "com.eprivo.applicationservices.action.DisableAllVpeAccountsAction";
    public static final String SEND_VA_ACTIVATION_EMAIL = "com.eprivo.applicationservices.action.SendVipVirtualActivatedEmailAction";
    public static final String SHARE_FILES_S3_CLOUD = "com.eprivo.applicationservices.action.ShareFilesCloudS3Action";
    public static final String SHARE_FILES_S3_CLOUD_REGENERATE_URL = "com.eprivo.applicationservices.action.GetSharedFileUrlAction";
    public static final String LOCK_FOR_PRIVATIZATION_ACTION = "com.eprivo.applicationservices.action.LockForPrivatizationAction";
    public static final String REMOVE_LOCK_FOR_PRIVATIZATION_ACTION = "com.eprivo.applicationservices.action.RemoveLockForPrivatizationAction";
    /**
     * Gates every debug log in this class, including full request and result dumps; it is false
     * unless assigned, since nothing here sets it.
     */
    public static boolean LOG;
    @Inject Context mContext;
    @Inject UserManager mUserManager;
    @Inject CognitoHelper mCognitoHelper;

    /**
     * Injection runs inside the constructor, so all fields are filled before getInstance hands out
     * the instance; the application component must already exist on the first call.
     */
    private AwsLambdaHelper() {
        EprivoApplication.component().inject(this);
    }

    /**
     * The instance is created once, on the first call, when the JVM initializes Holder, so
     * concurrent first calls still share one instance.
     */
    public static AwsLambdaHelper getInstance() {
        return AwsLambdaHelper.Holder.INSTANCE;
    }

    /**
     * Returns the Lambda reply as a string, or "" when a debug endpoint override names none of the
     * four application-services functions, in which case no call is made.
     */
    public String invokeLambda(String action, Request request) {
        if (LOG) Timber.d("invokeLambda() called with: action = [" + action + "], request = [" + request + "]");
        // A new factory is built on every call, so the credentials provider is read from the
        // Cognito helper each time.
        LambdaInvokerFactory factory = LambdaInvokerFactory.builder()
                .context(mContext)
                .region(CognitoHelper.COGNITO_REGION)
                .credentialsProvider(mCognitoHelper.getAWSCredentialsProvider())
                .endpoint(AppConstant.BACKEND_ENDPOINT)
                .build();
        // Replies are always decoded to a UTF-8 String whatever class is asked for, so every proxy
        // method must return String; requests go out as Gson JSON bytes.
        LambdaDataBinder binder = new LambdaDataBinder() {

            @Override
            public <T> T deserialize(byte[] content, Class<T> clazz) {
                return (T) StringUtils.decodeUTF8(content);
            }

            @Override
            public byte[] serialize(Object input) {
                return EprivoUtils.getGson().toJson(input).getBytes();
            }

        };
        // Start time for the logged duration, which also covers session setup and the network
        // call.
        long t = System.currentTimeMillis();

        // Stamps the request with the current Cognito user session before it is wrapped and sent.
        request.init(mCognitoHelper.getCognitoUserSession());

        LambdaRequest lambdaRequest = new LambdaRequest(action, request);

        String result;
        String lambdaEndpoint;
        AppDebugSetting debugSettings = EprivoPreferences.getInstance().getDebugSettings();
        // A non-empty debug override wins over the default; for example
        // "EprivoApplicationServices:LatestBeta" leads to devBetaLambdaFunction, and an empty
        // override falls back to production.
        if (!TextUtils.isEmpty(debugSettings.getForceUseLambdaEndpoint())) {
            lambdaEndpoint = debugSettings.getForceUseLambdaEndpoint();
        } else {
            lambdaEndpoint = AwsLambdaServiceInterface.LAMBDA_ENDPOINT_PRODUCTION;
            if (LOG) Timber.w("Invoke Lambda liveLambdaFunction");
        }

        AwsLambdaServiceInterface interfaceInstance = factory.build(AwsLambdaServiceInterface.class, binder);
        // Matches the chosen name against the interface constants. The beta-dev case sets no
        // Crashlytics key, so an earlier ENDPOINT value stays in place for that call.
        switch (lambdaEndpoint) {
            case AwsLambdaServiceInterface.LAMBDA_ENDPOINT_DEV:
                // Records which endpoint was used so that later crash reports carry it.
                FirebaseCrashlytics.getInstance().setCustomKey("ENDPOINT", "LAMBDA_ENDPOINT_DEV");
                result = interfaceInstance.devLambdaFunction(lambdaRequest);
                break;

            case AwsLambdaServiceInterface.LAMBDA_ENDPOINT_BETA_DEV:
                result = interfaceInstance.devBetaLambdaFunction(lambdaRequest);
                break;

            case AwsLambdaServiceInterface.LAMBDA_ENDPOINT_PRODUCTION:
                FirebaseCrashlytics.getInstance().setCustomKey("ENDPOINT", "LAMBDA_ENDPOINT_PRODUCTION");
                result = interfaceInstance.liveLambdaFunction(lambdaRequest);
                break;

            case AwsLambdaServiceInterface.LAMBDA_ENDPOINT_BETA_LIVE:
                FirebaseCrashlytics.getInstance().setCustomKey("ENDPOINT", "LAMBDA_ENDPOINT_BETA_LIVE");
                result = interfaceInstance.liveBetaLambdaFunction(lambdaRequest);
                break;

            default:
                result = "";
                break;
        }

        // Logging happens after the call, so a call that throws logs neither its time nor its
        // request.
        if (LOG) {
            Timber.w("Invoke Lambda " + lambdaEndpoint);
            Timber.w("Lambda invocation took: " + (System.currentTimeMillis() - t) + " ms");
            Timber.d("Request: " + DebugUtils.toPrettyJson(lambdaRequest));
            Timber.d("Result: " + result);
        }

        return result;
    }

    /**
     * Same flow as invokeLambda but against the virtual-private-email functions, and flags on the
     * request take priority over the debug override.
     */
    public String invokeVPELambda(String action, Request request) {
        if (LOG) Timber.d("invokeVPELambda() called with: action = [" + action + "], request = [" + request + "]");
        LambdaInvokerFactory factory = LambdaInvokerFactory.builder()
                .context(mContext)
                .region(CognitoHelper.COGNITO_REGION)
                .credentialsProvider(mCognitoHelper.getAWSCredentialsProvider())
                .endpoint(AppConstant.BACKEND_ENDPOINT)
                .build();
        LambdaDataBinder binder = new LambdaDataBinder() {

            @Override
            public <T> T deserialize(byte[] content, Class<T> clazz) {
                return (T) StringUtils.decodeUTF8(content);
            }

            @Override
            public byte[] serialize(Object input) {
                return EprivoUtils.getGson().toJson(input).getBytes();
            }

        };
        long t = System.currentTimeMillis();

        request.init(mCognitoHelper.getCognitoUserSession());

        LambdaRequest lambdaRequest = new LambdaRequest(action, request);

        String result;
        String lambdaEndpoint;
        AppDebugSetting debugSettings = EprivoPreferences.getInstance().getDebugSettings();
        // Priority is forceUseDev, then forceUseProduction, then the debug override, then
        // production. The null checks keep a missing Boolean from failing on unboxing, and the dev
        // path also sets the request environment to "Dev".
        if (request.getForceUseDev() != null && request.getForceUseDev()) {
            request.setEnvironment("Dev");
            lambdaEndpoint = VPEServiceInterface.LAMBDA_ENDPOINT_DEV;
            if (LOG) Timber.w("Request is forced to use " + VPEServiceInterface.LAMBDA_ENDPOINT_DEV);
        } else if (request.getForceUseProduction() != null && request.getForceUseProduction()) {
            lambdaEndpoint = VPEServiceInterface.LAMBDA_ENDPOINT_PRODUCTION;
            if (LOG) Timber.w("Request is forced to use " + VPEServiceInterface.LAMBDA_ENDPOINT_PRODUCTION);
        } else if (!TextUtils.isEmpty(debugSettings.getForceUseLambdaEndpoint())) {
            lambdaEndpoint = debugSettings.getForceUseLambdaEndpoint();
        } else {
            lambdaEndpoint = VPEServiceInterface.LAMBDA_ENDPOINT_PRODUCTION;
            if (LOG) Timber.w("Invoke Lambda liveLambdaFunction");
        }

        VPEServiceInterface interfaceInstance = factory.build(VPEServiceInterface.class, binder);
        switch (lambdaEndpoint) {
            case VPEServiceInterface.LAMBDA_ENDPOINT_DEV:
                FirebaseCrashlytics.getInstance().setCustomKey("ENDPOINT", "LAMBDA_ENDPOINT_DEV");
                result = interfaceInstance.devLambdaFunction(lambdaRequest);
                break;

            case VPEServiceInterface.LAMBDA_ENDPOINT_PRODUCTION:
                FirebaseCrashlytics.getInstance().setCustomKey("ENDPOINT", "LAMBDA_ENDPOINT_PRODUCTION");
                result = interfaceInstance.liveLambdaFunction(lambdaRequest);
                break;

            default:
                result = "";
                break;
        }

        if (LOG) {
            Timber.w("Invoke Lambda " + lambdaEndpoint);
            Timber.w("Lambda invocation took: " + (System.currentTimeMillis() - t) + " ms");
            Timber.d("Request: " + DebugUtils.toPrettyJson(lambdaRequest));
            Timber.d("Result: " + result);
        }

        return result;
    }

    /**
     * Holder is loaded only when getInstance first reads INSTANCE, which delays construction and
     * injection until then.
     */
    private static class Holder {
        static final AwsLambdaHelper INSTANCE = new AwsLambdaHelper();
    }

}
