package com.ixdavan.eprivo.business.network.mail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.business.network.auth.EprivoAuthenticationHandler;
import com.ixdavan.eprivo.business.network.auth.UserLoginTask;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.AWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.request.ReceiverKeyRequestParameters;
import com.ixdavan.eprivo.business.network.aws.service.model.request.SenderKeyRequestParameters;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetParamsForReadResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.SenderKeyResponseParameters;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.model.message.enums.EprivoPrivacyScheme;
import com.ixdavan.eprivo.model.MessagePrivacyFeatures;
import com.ixdavan.eprivoserviceslibrary.MessageProcessor;
import com.ixdavan.eprivoserviceslibrary.processor.model.AesKeyObject;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

/**
 * The backend stand-in for the private-message tests: users signed in through the app's login,
 * and the key server's answers asked for as the message builder and the reader ask for them.
 */
public class PrivateMailTests {

    public final BackendServer backend = new BackendServer();

    public PrivateMailTests start() throws Exception {
        // the app's remote services object outlives a Robolectric test's application
        ReflectionHelpers.setStaticField(RemoteServicesManager.class, "remoteServicesManager", null);
        AppConstant.BACKEND_ENDPOINT = backend.start(0);
        return this;
    }

    public void stop() {
        backend.stop();
        AppConstant.BACKEND_ENDPOINT = "";
    }

    /** Signs the user in as the login screen does (Cognito, then the user sync). */
    public static void signIn(String eprivoId, String password) throws InterruptedException {
        AtomicReference<Object> done = new AtomicReference<>();
        new UserLoginTask(eprivoId, UserLoginTask.AuthMode.COGNITO_AND_USER_VERIFICATION, AnalyticsManager.LoginMethod.PASSWORD,
                new EprivoAuthenticationHandler() {
                    @Override public void onPreAuthtentication() { }
                    @Override public void onSuccess(CognitoUserSession session, CognitoDevice device) { }
                    @Override public void getAuthenticationDetails(AuthenticationContinuation continuation, String userId) { done.set("details"); }
                    @Override public void getMFACode(MultiFactorAuthenticationContinuation continuation) { done.set("mfa"); }
                    @Override public void authenticationChallenge(ChallengeContinuation continuation) { done.set("challenge"); }
                    @Override public void onUserNotVerified(CognitoUser user) { done.set("not verified"); }
                    @Override public void onWaitingToGeneratePrivateKey() { }
                    @Override public void onAWSSuccess(LocalAWSUser user) { done.set(user); }
                    @Override public void onAWSFailed(String message) { done.set(message); }
                    @Override public void onFailure(Exception exception) { done.set(exception); }
                }).login(password);
        for (int i = 0; i < 1000 && done.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(done.get()), done.get() instanceof LocalAWSUser);
    }

    /**
     * The signed-in sender's key request for one private message to the recipient, as
     * EprivoMessageGroupBuilder makes it: fresh session keys from native-lib, the message token.
     */
    public static SenderKeyResponseParameters sendKeys(String sender, String recipient, String token) throws Exception {
        AWSUser to = new AWSUser();
        to.setEprivoID(recipient);
        AesKeyObject key = MessageProcessor.getInstance().generateEncryptionKeys(1, false).getKeyObjects().get(0);
        SenderKeyRequestParameters request = new SenderKeyRequestParameters(sender, false, false, 0, EprivoPrivacyScheme.SSPKESKP,
                token, Collections.singletonList(to), Collections.emptyList(), MessagePrivacyFeatures.noFeatures().toPolicySettings(), key);
        return RemoteServicesManager.getInstance().batchGetParametersForSending(Collections.singletonList(request)).getSenderBatchItems().get(0);
    }

    /** The signed-in reader's key request for that message, as the message assembly makes it. */
    public static GetParamsForReadResponse readKeys(String reader, String sender, SenderKeyResponseParameters sent) throws Exception {
        ReceiverKeyRequestParameters request = new ReceiverKeyRequestParameters(true, sent.getMessageIDToken(), UUID.randomUUID().toString(), reader,
                sent.getPoolKeyIndex(), "", sent.getBlob(), sender, "", sender, false, false, null, EprivoPrivacyScheme.SSPKESKP);
        return RemoteServicesManager.getInstance().batchGetPoolKeyForReceiverProcessingSync(Collections.singletonList(request)).getRxBatchItems().get(0);
    }
}
