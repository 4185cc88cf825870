/*
 * Registers a device's push token as an Amazon SNS platform endpoint and publishes JSON-structured
 * push messages to such endpoints. registerWithSNS creates the endpoint through createEndpoint
 * when no ARN is passed in, then reads the endpoint's attributes and rewrites the token and
 * enabled flag if they differ. If a stored ARN's endpoint is gone, it creates the endpoint again.
 * pushSMSRequest picks an APNS or GCM payload shape from the text of the target ARN and publishes
 * it. Both public methods build a new SNS client from the Cognito credentials provider and return
 * a Gson-serialized map with a success flag and a result, instead of throwing AWS client errors.
 */
package com.ixdavan.eprivo.business.network.aws.service.sns;

import android.content.Context;
import android.text.TextUtils;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.GetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.GetEndpointAttributesResult;
import com.amazonaws.services.sns.model.InvalidParameterException;
import com.amazonaws.services.sns.model.NotFoundException;
import com.amazonaws.services.sns.model.PublishRequest;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.aws.RemoteServiceWrapper;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Helper class containing methods for using AWS SNS service.
 */
public class AwsSnsHelper {
    @Inject
    Context         mContext;
    @Inject
    UserManager     mUserManager;
    @Inject
    CognitoHelper   mCognitoHelper;

    /**
     * Holder idiom: the JVM initializes Holder only on the first getInstance call, so the single
     * instance is created lazily and once, with no explicit locking.
     */
    private static class Holder {
        static final AwsSnsHelper _instance = new AwsSnsHelper();
    }

    public static AwsSnsHelper getInstance() {
        return Holder._instance;
    }

    /**
     * Private, so getInstance is the only way to get an instance. Injection happens here, so
     * mCognitoHelper is set before any method can use it, provided the application component
     * already exists when the holder first loads.
     */
    private AwsSnsHelper() {
        EprivoApplication.component().inject(this);
    }

    public static final boolean LOG = false;

    /**
     * These markers are matched as substrings of the endpoint ARN in pushSMSRequest and also used
     * as payload keys. Because "APNS_SANDBOX" contains "APNS", any sandbox ARN also matches
     * APNS_KEY.
     */
    private static String APNS_KEY = "APNS";
    private static String APNS_SANDBOX_KEY = APNS_KEY + "_SANDBOX";
    private static String GCM_KEY = "GCM";

    /**
     * This method assumes that FCM/SNS platform application is already created.
     */
    public String registerWithSNS(String platformApplicationArn, String endpointArn, String registrationToken) {

        // A new client is built on each call and never stored. The returned JSON holds SUCCESS_KEY
        // and, where set, RESULT_KEY: the endpoint ARN on success, or an error text when no ARN
        // was obtained.
        AmazonSNSClient snsClient = CognitoHelper.atBackend(new AmazonSNSClient(mCognitoHelper.getAWSCredentialsProvider()));
        boolean updateNeeded = false;
        // True for both null and empty ARNs. It is reset to false once createEndpoint yields an
        // ARN, and the attribute check below runs only while it is false.
        boolean createNeeded = endpointArn == null || TextUtils.isEmpty(endpointArn);

        Map<String, Object> resultMap = new HashMap<>();
        // The result defaults to failure and becomes success only through the non-empty ARN check
        // at the end.
        resultMap.put(RemoteServiceWrapper.SUCCESS_KEY, false);

        try {
            if (createNeeded) {
                // No platform endpoint ARN is stored; need to call createEndpoint.
                endpointArn = createEndpoint(snsClient, platformApplicationArn, registrationToken);
                // If creation yields no ARN, createNeeded stays true and the lookup block is
                // skipped, so the result stays a failure with no RESULT_KEY.
                if (!TextUtils.isEmpty(endpointArn)) {
                    createNeeded = false;
                }
            }

            // Only continue when an endpoint ARN is available.
            if (!createNeeded) {
                // Look up the endpoint and make sure the token and enabled state are correct.
                try {
                    // updateNeeded is set when the stored token differs from registrationToken, or
                    // when Enabled is anything other than "true" (case ignored). For example, the
                    // right token with Enabled "false" still triggers the update.
                    GetEndpointAttributesResult endpointAttributes = snsClient.getEndpointAttributes(
                            new GetEndpointAttributesRequest().withEndpointArn(endpointArn));
                    // Verify the registrationToken and enabled state match what we expect
                    if (!endpointAttributes.getAttributes().get("Token").equals(registrationToken) ||
                            !endpointAttributes.getAttributes().get("Enabled").equalsIgnoreCase("true")) {

                        updateNeeded = true;
                    }
                } catch (NotFoundException nfe) {
                    // We had a stored ARN, but the endpoint associated with it disappeared.
                    createNeeded = true;
                }

                // This is true here only after NotFoundException. The lookup threw before
                // updateNeeded could be set, so the recreated endpoint gets no attribute write.
                if (createNeeded) {
                    endpointArn = createEndpoint(snsClient, platformApplicationArn, registrationToken);
                }

                // Update the endpoint registrationToken if any parameter is not correct.
                if (updateNeeded) {
                    // The platform endpoint is out of sync with the current data;
                    // update the token and enable it.
                    Timber.d("Updating platform endpoint " + endpointArn);
                    // Both attributes go in one request, so a stale token is replaced and a
                    // disabled endpoint is re-enabled together.
                    Map<String, String> attribs = new HashMap<>();
                    attribs.put("Token", registrationToken);
                    attribs.put("Enabled", "true");
                    snsClient.setEndpointAttributes(new SetEndpointAttributesRequest()
                            .withEndpointArn(endpointArn)
                            .withAttributes(attribs));
                }
            }
        } catch (AmazonClientException amazonClientException) {
            // This catch covers every step, including an InvalidParameterException rethrown from
            // createEndpoint, since it is a subclass of AmazonClientException.
            amazonClientException.printStackTrace();
            resultMap.put(RemoteServiceWrapper.RESULT_KEY, "Invalid server response when registering for push notifications. Missing required parameters. "+amazonClientException);
        }
        // This runs after the catch too. If an ARN was obtained before a later step threw, for
        // example setEndpointAttributes failing after a successful create, the result becomes
        // success and the error text is replaced by the ARN.
        if (!TextUtils.isEmpty(endpointArn)) {
            resultMap.put(RemoteServiceWrapper.SUCCESS_KEY, true);
            resultMap.put(RemoteServiceWrapper.RESULT_KEY, endpointArn);
        }
        return EprivoUtils.getGson().toJson(resultMap);
    }

    /**
     * Returns the new endpoint ARN. When SNS rejects the request because an endpoint with the same
     * token already exists, it returns that endpoint's ARN, read from the error message. Any other
     * InvalidParameterException is rethrown to the caller.
     */
    private String createEndpoint(AmazonSNSClient amazonClient, String platformApplicationArn, String registrationToken) {
        String endpointArn = null;
        try {
            CreatePlatformEndpointRequest c_req = new CreatePlatformEndpointRequest()
                    .withPlatformApplicationArn(platformApplicationArn)
                    .withToken(registrationToken);
            CreatePlatformEndpointResult c_res = amazonClient.createPlatformEndpoint(c_req);
            endpointArn = c_res.getEndpointArn();
        } catch (InvalidParameterException ipe) {
            // Handle finding an existing endpoint
            String message = ipe.getErrorMessage();
            Timber.e(ipe, "createEndpoint: ");
            // matches() requires the whole message to fit the pattern, with the leading and
            // trailing .* absorbing extra text. Group 1 captures from "arn:aws:sns" up to the next
            // space, and "Token" or "token" is accepted.
            Pattern p = Pattern.compile(".*Endpoint (arn:aws:sns[^ ]+) already exists " +
                    "with the same [Tt]oken.*");
            Matcher m = p.matcher(message);
            if (m.matches()) {
                // The endpoint already exists for this device token/platform application combo
                endpointArn = m.group(1);
            } else {
                throw ipe;
            }
        }
        return endpointArn;
    }

    /**
     * Returns a JSON result map like registerWithSNS, without an ARN on success. An empty or null
     * target ARN fails at once, with no network call.
     */
    public String pushSMSRequest(String awsEndPoint, String title, String text, String messageIdToken, List<String> recipients, String messageText) {
        Map<String, Object> resultMap = new HashMap<>();

        if (TextUtils.isEmpty(awsEndPoint)) {
            resultMap.put(RemoteServiceWrapper.SUCCESS_KEY, false);
            resultMap.put(RemoteServiceWrapper.RESULT_KEY, "Invalid mobile device endpoint ARN. Found null or empty.");
            return EprivoUtils.getGson().toJson(resultMap);
        }

        // Construct eprivo data
        Map<String, Object> infoMap = new HashMap<>();
        // These app-specific fields are wrapped with category 0 in eprivoMap and embedded in
        // whichever platform payload is built.
        infoMap.put("messageIDToken", messageIdToken);
        infoMap.put("text", messageText);
        infoMap.put("recipients", recipients);

        Map<String, Object> eprivoMap = new HashMap<>();
        eprivoMap.put("category", 0);
        eprivoMap.put("info", infoMap);

        // With message structure "json", SNS sends the "default" entry (the title) to any protocol
        // that has no platform-specific key.
        Map<String, String> payloadMap = new HashMap<>();
        payloadMap.put("default", title);

        // False only when the ARN contains "APNS_SANDBOX". Such an ARN puts the payload under the
        // APNS_SANDBOX key; one containing only "APNS" puts it under the APNS key.
        boolean isPROD = !awsEndPoint.contains(APNS_SANDBOX_KEY);
        // Any ARN containing "APNS" takes the Apple branch, and this is tested before GCM. An ARN
        // matching neither marker sends only "default".
        if (awsEndPoint.contains(APNS_SANDBOX_KEY) || awsEndPoint.contains(APNS_KEY)) {
            // Construct a APNS payload
            Map<String, Object> alertMap = new HashMap<>();
            alertMap.put("title", title);
            alertMap.put("body", text);

            Map<String, Object> infoMapIOS = new HashMap<>();

            infoMapIOS.put("category", "EprivoRemoteNotification");
            infoMapIOS.put("sound", "default");
            infoMapIOS.put("alert", alertMap);
            infoMapIOS.put("eprivo", eprivoMap);

            Map<String, Object> outterMap = new HashMap<>();
            // APNS reads its alert, sound and category fields from under "aps". The map is
            // serialized to a string because SNS requires each platform value in a JSON-structured
            // message to be a string.
            outterMap.put("aps", infoMapIOS);

            payloadMap.put(isPROD ? APNS_KEY : APNS_SANDBOX_KEY, EprivoUtils.getGson().toJson(outterMap));
        } else if (awsEndPoint.contains(GCM_KEY)) {
            Map<String, Object> infoMapAndroid = new HashMap<>();

            infoMapAndroid.put("title", title);
            infoMapAndroid.put("body", text);
            infoMapAndroid.put("sound", "default");
            infoMapAndroid.put("eprivo", eprivoMap);

            Map<String, Object> outterMap = new HashMap<>();
            // The fields are placed under "data", the FCM data-message key, and serialized to a
            // string as well.
            outterMap.put("data", infoMapAndroid);

            payloadMap.put(GCM_KEY, EprivoUtils.getGson().toJson(outterMap));
        }

        try {
            // The outer map is serialized once more, so the platform payloads arrive as JSON
            // strings nested inside the message JSON.
            PublishRequest publishRequest = new PublishRequest()
                    .withMessageStructure("json")
                    .withMessage(EprivoUtils.getGson().toJson(payloadMap))
                    .withTargetArn(awsEndPoint);
            AmazonSNSClient snsClient = CognitoHelper.atBackend(new AmazonSNSClient(mCognitoHelper.getAWSCredentialsProvider()));
            snsClient.publish(publishRequest);

            // Success means only that SNS accepted the publish; no RESULT_KEY is set on this path.
            resultMap.put(RemoteServiceWrapper.SUCCESS_KEY, true);
        } catch (AmazonClientException amazonClientException) {
            amazonClientException.printStackTrace();
            resultMap.put(RemoteServiceWrapper.SUCCESS_KEY, false);
            resultMap.put(RemoteServiceWrapper.RESULT_KEY, amazonClientException.getMessage());
        }

        return EprivoUtils.getGson().toJson(resultMap);
    }
}
