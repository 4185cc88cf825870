/*
 * Sends each backend operation the app needs to one of three remote helpers and turns the JSON
 * string it gets back into a typed response object using the shared Gson instance. Most methods
 * invoke a named server action through AwsLambdaHelper. Lookups go through AwsDynamoDbHelper, and
 * push and SMS go through AwsSnsHelper. Each public method logs its arguments, builds or receives
 * a request, makes one call and returns the parsed result directly, so it waits for the helper
 * before returning. The object keeps no instance state between calls. The batch key methods check
 * every list item before anything is sent, and settings updates rewrite the outgoing settings
 * first.
 */
package com.ixdavan.eprivo.business.network.aws;

import android.text.TextUtils;
import android.util.ArraySet;

import com.ixdavan.eprivo.business.network.aws.service.cognito.model.UserState;
import com.ixdavan.eprivo.business.network.aws.service.dynamodb.AwsDynamoDbHelper;
import com.ixdavan.eprivo.business.network.aws.service.lambda.AwsLambdaHelper;
import com.ixdavan.eprivo.business.network.aws.service.model.CarrierDomain;
import com.ixdavan.eprivo.business.network.aws.service.model.QueryType;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.aws.service.model.UserSettings;
import com.ixdavan.eprivo.business.network.aws.service.model.request.BatchPoolKeyRequest;
import com.ixdavan.eprivo.business.network.aws.service.model.request.DisableVpeAccountsRequest;
import com.ixdavan.eprivo.business.network.aws.service.model.request.ExpireMessagesRequest;
import com.ixdavan.eprivo.business.network.aws.service.model.request.GetSmtpCredentialsRequest;
import com.ixdavan.eprivo.business.network.aws.service.model.request.GetUrlForSharedFilesRequest;
import com.ixdavan.eprivo.business.network.aws.service.model.request.MarkOTVRequest;
import com.ixdavan.eprivo.business.network.aws.service.model.request.MessageRequest;
import com.ixdavan.eprivo.business.network.aws.service.model.request.ReceiverKeyRequestParameters;
import com.ixdavan.eprivo.business.network.aws.service.model.request.Request;
import com.ixdavan.eprivo.business.network.aws.service.model.request.SendVerificationCodeRequest;
import com.ixdavan.eprivo.business.network.aws.service.model.request.SendVipVirtualActivatedEmailRequest;
import com.ixdavan.eprivo.business.network.aws.service.model.request.SenderKeyRequestParameters;
import com.ixdavan.eprivo.business.network.aws.service.model.request.SessionKeyForReceiverRequest;
import com.ixdavan.eprivo.business.network.aws.service.model.request.ShareFilesCloudS3Request;
import com.ixdavan.eprivo.business.network.aws.service.model.request.ShareFilesCloudS3Response;
import com.ixdavan.eprivo.business.network.aws.service.model.request.SyncUserRequest;
import com.ixdavan.eprivo.business.network.aws.service.model.request.UpdateSettingsRequest;
import com.ixdavan.eprivo.business.network.aws.service.model.request.VerifyEmailLinkCodeRequest;
import com.ixdavan.eprivo.business.network.aws.service.model.response.AwsSnsPushResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.BatchKeyResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetGroupMembersResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetParamsForReadResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetSmtpCredentialsResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetUrlForSharedFilesResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.LockForPrivatizationResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.OAuthSettingsResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.QueryUserResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.Response;
import com.ixdavan.eprivo.business.network.aws.service.model.response.SendVerificationCodeResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.StartTrialResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.SyncUserResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.UpdateUserSettingsResponse;
import com.ixdavan.eprivo.business.network.aws.service.sns.AwsSnsHelper;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.message.enums.EprivoPrivacyScheme;
import com.ixdavan.eprivoserviceslibrary.processor.model.AesKeyObject;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeException;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeFunctionErrorCode;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

/**
 * Wrapper for AWS backend
 */
public class RemoteServiceWrapper {

    public static String EXCEPTION_KEY = "exception";
    public static String RESULT_KEY = "result";
    public static String SUCCESS_KEY = "success";

    public static final boolean LOG = true;

    /*
        Singleton Holder
     */
    private static class Holder {
        /**
         * The JVM initializes Holder once, on the first call to getInstance, so the single
         * instance is created lazily and exactly once, even when several threads make the first
         * call together.
         */
        static final RemoteServiceWrapper INSTANCE = new RemoteServiceWrapper();
    }
    public static RemoteServiceWrapper getInstance() {
        return Holder.INSTANCE;
    }
    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private RemoteServiceWrapper() {
    }

    /**
     * Builds an authentication request from the saved state and returns the parsed sync response.
     * The signature argument appears only in the log line and is never put on the request.
     */
    public SyncUserResponse syncUserSettings(UserState savedUserState, boolean passwordAuthenticated, String signature, String androidIapReceipt, String timezoneId) {

        Timber.d("syncUserSettings() called with: "
                + System.lineSeparator() + "    savedUserState = [" + savedUserState + "]"
                + System.lineSeparator() + "    signature = [" + signature + "]"
                + System.lineSeparator() + "    androidIapReceipt = [" + androidIapReceipt + "]"
                + System.lineSeparator() + "    timezoneId = [" + timezoneId + "]");

        Gson gson = EprivoUtils.getGson();
        String responseJson;
        SyncUserRequest syncUserRequest = new SyncUserRequest(savedUserState);

        syncUserRequest.setPasswordAuthenticated(passwordAuthenticated);
        // The receipt is attached only when it has content: null, "" and the literal "[]" (an
        // empty JSON array) all skip this block, so the request goes out with no receipt or IAP
        // type. A value such as "[{...}]" sets both the receipt and the type "Android".
        if (!TextUtils.isEmpty(androidIapReceipt) && !androidIapReceipt.equals("[]")) {
            syncUserRequest.setIapReceipt(androidIapReceipt);
            syncUserRequest.setIapTypeS("Android");
        }
        // The action is chosen by its fully qualified class-name string. The JSON reply is mapped
        // onto SyncUserResponse by field name.
        responseJson = AwsLambdaHelper.getInstance().invokeLambda("com.eprivo.applicationservices.action.AuthenticateUserAction", syncUserRequest);
        return gson.fromJson(responseJson, SyncUserResponse.class);
    }

    /**
     * Updates the settings of the user.
     *
     * @param savedUserState the previous state.
     * @param userSettings the user settings to be updated.
     * @return the settings response.
     */
    public UpdateUserSettingsResponse updateSettings(UserState savedUserState, UserSettings userSettings) {
        Timber.d("updateSettings() called with: "
                        + System.lineSeparator() + "    savedUserState = [" + savedUserState + "]"
                        + System.lineSeparator() + "    userSettings = [" + userSettings + "]");
        // Wraps the settings in a request built from the same saved state and hands it to the
        // overload below. Any alias reassignment and the active flag are applied there, not here.
        UpdateSettingsRequest updateSettingsRequest = new UpdateSettingsRequest(savedUserState, userSettings);

        return updateSettings(savedUserState, updateSettingsRequest);
    }

    /**
     * Takes the settings object from the request and changes it in place before sending. The
     * caller's UserSettings and request are therefore modified by this call.
     */
    public UpdateUserSettingsResponse updateSettings(UserState savedUserState, UpdateSettingsRequest request) {
        Timber.d("updateSettings() called with: "
                        + System.lineSeparator() + "    savedUserState = [" + savedUserState + "]"
                        + System.lineSeparator() + "    updateSettingsRequest = [" + request + "]");
        UserSettings userSettings = request.getUserSettings();
        /*
        Check each of the linked aliases to see if any of them were re-assigned. Remove
        from the linked alias list if they were as that is now the main account.
         */
        List<UserAccount> linkedAliasList = userSettings.getLinkedUserSettings();
        // Stays null when no linked alias shares the main account's ID. If several aliases match,
        // the loop keeps the last one, and only that one is removed below.
        UserAccount reassignedAlias = null;
        // With an empty main ID the loop never runs, so no alias can be treated as reassigned.
        // Aliases with an empty ID are also skipped, so two empty IDs never count as a match.
        if (!TextUtils.isEmpty(userSettings.getEprivoID()))
            for (UserAccount alias : linkedAliasList) {
                if (!TextUtils.isEmpty(alias.getEprivoID())) {
                    if (alias.getEprivoID().equals(userSettings.getEprivoID())) {
                        //We have a match, handle it
                        reassignedAlias = alias;
                    }
                }
            }
        // Example: the main ID is "x" and the linked aliases have IDs "a" and "x". The alias "x"
        // is removed from the linked list and its account data is merged into the main settings.
        // The request then carries {"x"} as the set of aliases to remove.
        if (reassignedAlias != null) {
            //This alias is the same thing as the main user so remove it
            linkedAliasList.remove(reassignedAlias);
            // Runs after removal, so the merged account is no longer in the linked list it is
            // merged from.
            userSettings.updateWithUserAccount(reassignedAlias);

            // A one-element set naming the removed alias. It tells the server which link to drop,
            // since removing the alias only from the local list would not change the stored
            // record.
            Set<String> removedLinkedAliases = new ArraySet<>();
            removedLinkedAliases.add(reassignedAlias.getEprivoID());
            request.setRemoveLinkedAliases(removedLinkedAliases);
        }


        //Set active when settings are updated
        userSettings.setActive(true);
        // Sent only after the alias handling and the active flag are applied to the request, so
        // the server sees the final settings.
        String responseJson = AwsLambdaHelper.getInstance().invokeLambda("com.eprivo.applicationservices.action.UpdateSettingsAction", request);

        return EprivoUtils.getGson().fromJson(responseJson, UpdateUserSettingsResponse.class);
    }

    /**
     * Sends a bare Request carrying only the saved state; the action needs no other parameters.
     */
    public StartTrialResponse startAllFeaturesTrial(UserState savedUserState) {
        Timber.d("startAllFeaturesTrial() called with: " + "savedUserState = [" + savedUserState + "]");

        Gson gson = EprivoUtils.getGson();
        String responseJson;
        Request startTrialRequest = new Request(savedUserState);

        responseJson = AwsLambdaHelper.getInstance().invokeLambda("com.eprivo.applicationservices.action.StartAllFeaturesTrialAction", startTrialRequest);
        return gson.fromJson(responseJson, StartTrialResponse.class);
    }

    /**
     * All three identifiers are copied onto the request as given, with no null or empty checks,
     * and the server's generic Response is returned.
     */
    public Response markOTVAsRead(UserState savedUserState, String addressedTo, String senderEprivoID, String poolKeyIndex) {
        Timber.d("markOTVAsRead() called with: "
                        + "savedUserState = [" + savedUserState + "]"
                        + ", addressedTo = [" + addressedTo + "]"
                        + ", senderEprivoID = [" + senderEprivoID + "]"
                        + ", poolKeyIndex = [" + poolKeyIndex + "]");
        Gson gson = EprivoUtils.getGson();

        // The request is built from the saved state, and the setters below add the
        // message-specific fields.
        MarkOTVRequest markOTVRequest = new MarkOTVRequest(savedUserState);

        markOTVRequest.setAddressedTo(addressedTo);
        markOTVRequest.setSenderEprivoID(senderEprivoID);
        markOTVRequest.setPoolKeyIndex(poolKeyIndex);

        String response = AwsLambdaHelper.getInstance().invokeLambda("com.eprivo.applicationservices.action.MarkOTVReadAction", markOTVRequest);
        return gson.fromJson(response, Response.class);
    }

    /**
     * Asks the server to lock the message identified by the token and returns the lock response.
     * removeLockForMessage sends the same request shape to the matching remove action.
     */
    public LockForPrivatizationResponse lockMessage(UserState savedUserState, String messageIDToken) {
        Timber.d("lockMessage() called with: savedUserState = [" + savedUserState + "], messageIDToken = [" + messageIDToken + "]");
        Gson gson = EprivoUtils.getGson();
        MessageRequest messageRequest = new MessageRequest(savedUserState);
        messageRequest.setMessageIDToken(messageIDToken);
        String response = AwsLambdaHelper.getInstance().invokeLambda("com.eprivo.applicationservices.action.LockForPrivatizationAction", messageRequest);
        return gson.fromJson(response, LockForPrivatizationResponse.class);

    }

    /**
     * Counterpart of lockMessage: same MessageRequest with the token, sent to the remove-lock
     * action, and the reply is parsed as a generic Response.
     */
    public Response removeLockForMessage(UserState savedUserState, String messageIDToken) {
        Timber.d("removeLockForMessage() called with: savedUserState = [" + savedUserState + "], messageIDToken = [" + messageIDToken + "]");
        Gson gson = EprivoUtils.getGson();
        MessageRequest messageRequest = new MessageRequest(savedUserState);
        messageRequest.setMessageIDToken(messageIDToken);
        String response = AwsLambdaHelper.getInstance().invokeLambda("com.eprivo.applicationservices.action.RemoveLockForPrivatizationAction", messageRequest);
        return gson.fromJson(response, Response.class);

    }

    /**
     * Shared send step for single-key requests. In this class its only caller is
     * getKeyToPrivatizeNonEprivoSync, which fills every field first.
     */
    private GetParamsForReadResponse getSessionKeyForReceiver(SessionKeyForReceiverRequest request
    ) {

        String response = AwsLambdaHelper.getInstance().invokeLambda("com.eprivo.applicationservices.action.GetPoolKeyAction", request);

        return EprivoUtils.getGson().fromJson(response, GetParamsForReadResponse.class);
    }

    /**
     * Requests key parameters for privately archiving a message, using the session key primes from
     * keyObject. scheme and keyObject are dereferenced directly, so both must be non-null.
     */
    public GetParamsForReadResponse getKeyToPrivatizeNonEprivoSync(UserState savedUserState, EprivoPrivacyScheme scheme,
                                                                   String senderEmail, String addressedTo,
                                                                   AesKeyObject keyObject,
                                                                   String messageIDToken) {

        Timber.d("getKeyToPrivatizeNonEprivoSync() called with: "
                + System.lineSeparator() + "    savedUserState = [" + savedUserState + "]"
                + System.lineSeparator() + "    scheme = [" + scheme + "]"
                + System.lineSeparator() + "    senderEmail = [" + senderEmail + "]"
                + System.lineSeparator() + "    addressedTo = [" + addressedTo + "]"
                + System.lineSeparator() + "    keyObject = [" + keyObject + "]"
                + System.lineSeparator() + "    messageIDToken = [" + messageIDToken + "]");

        SessionKeyForReceiverRequest request = new SessionKeyForReceiverRequest(savedUserState);

        // These three flags mark the request as an archive request made by a non-sender that is
        // not a read.
        request.setSender(false);
        request.setPrivateArchive(true);
        request.setRequestToRead(false);

        request.setSenderCarrierA("");//Unknown at this time so blank
        request.setSenderCarrierB("");//Unknown at this time so blank
        // The index and blob fields are set to empty strings rather than left unset, so they are
        // sent as explicit empty values.
        request.setMetadataKeyIndex("");
        request.setPoolKeyIndex("");
        request.setReceivedBlob("");
        request.setScheme(scheme.getSchemeName());
        // The sender's email goes into the sender ID field of the request.
        request.setSenderEprivoID(senderEmail);
        // Both primes come from the caller's key object; the server gets the primes, not the
        // object itself.
        request.setSessionKeyPrime1(keyObject.getSessionKeyPrime1());
        request.setSessionKeyPrime2(keyObject.getSessionKeyPrime2());
        request.setMessageIDToken(messageIDToken);
        request.setAddressedTo(addressedTo);

        return getSessionKeyForReceiver(request);

    }

    /**
     * Checks every item before any network call. The first invalid item throws INVALID_INPUT
     * naming its message token, and nothing is sent. An empty list passes all checks and is sent
     * as an empty batch.
     */
    public BatchKeyResponse batchGetParametersForReading(UserState savedUserState, List<ReceiverKeyRequestParameters> receiverKeyParametersList) throws EprivoNativeException {
        Timber.d("batchGetParametersForReading() called with: "
                + System.lineSeparator() + "    savedUserState = [" + savedUserState + "]"
                + System.lineSeparator() + "    messageParametersList = [" + receiverKeyParametersList + "]");

        for (ReceiverKeyRequestParameters requestParameters : receiverKeyParametersList) {
            // The token and the pool index are checked only for null, so an empty or blank string
            // passes here.
            if (null == requestParameters.getMessageIdToken())
                throw new EprivoNativeException(EprivoNativeFunctionErrorCode.INVALID_INPUT, "Missing " +
                        "X-Eprivo-Token (message ID token) parameter in request.");
            if (null == requestParameters.getPoolKeyIndex())
                throw new EprivoNativeException(EprivoNativeFunctionErrorCode.INVALID_INPUT, "Missing" +
                        " X-Eprivo-Index parameter in request for" +
                        " message ID " + requestParameters.getMessageIdToken());
            // A missing blob is allowed only for the LEGACY scheme; every other scheme needs it.
            if (null == requestParameters.getBlob() && requestParameters.getScheme() != EprivoPrivacyScheme.LEGACY)
                throw new EprivoNativeException(EprivoNativeFunctionErrorCode.INVALID_INPUT, "Missing" +
                        " X-Eprivo-Mac parameter in request for" +
                        " message ID " + requestParameters.getMessageIdToken());
            // At least one of the three sender fields must be non-blank after trimming. Example:
            // carrier A " ", carrier B null and sender ID "a@b" passes; if all three are null or
            // whitespace, the item is rejected.
            if ((null == requestParameters.getSenderCarrierA() || requestParameters.getSenderCarrierA().trim().isEmpty()) &&
                    (null == requestParameters.getSenderCarrierB() || requestParameters.getSenderCarrierB().trim().isEmpty()) &&
                    (null == requestParameters.getSenderEprivoID() || requestParameters.getSenderEprivoID().trim().isEmpty()))
                throw new EprivoNativeException(EprivoNativeFunctionErrorCode.INVALID_INPUT, "Missing" +
                        " sender information in request for" +
                        " message ID " + requestParameters.getMessageIdToken());
        }

        // The sender list is passed as null, so the batch request carries only receiver
        // parameters.
        return getBatchKeyResponse(savedUserState, receiverKeyParametersList, null);
    }

    /**
     * Validates each sender item, then sends the batch. Each item needs at least one recipient and
     * a non-blank first session key prime. As in the reading path, the first failure throws and
     * nothing is sent.
     */
    public BatchKeyResponse batchGetParametersForSending(UserState savedUserState, List<SenderKeyRequestParameters> senderKeyParametersList) throws EprivoNativeException {
        Timber.d("batchGetParametersForSending() called with: "
                + System.lineSeparator() + "    savedUserState = [" + savedUserState + "]"
                + System.lineSeparator() + "    messageParametersList = [" + senderKeyParametersList + "]");

        for (SenderKeyRequestParameters requestParameters : senderKeyParametersList) {
            if (null == requestParameters.getRecipients() || requestParameters.getRecipients().isEmpty())
                throw new EprivoNativeException(EprivoNativeFunctionErrorCode.INVALID_INPUT, "No " +
                        "recipients provided for message" +
                        " ID " + requestParameters.getMessageIDToken());

            if (null == requestParameters.getSessionKeyPrime1() || requestParameters.getSessionKeyPrime1().trim().isEmpty())
                throw new EprivoNativeException(EprivoNativeFunctionErrorCode.INVALID_INPUT, "Missing" +
                        " required key parameter for" +
                        " message ID " + requestParameters.getMessageIDToken());

        }

        // The receiver list is null here, which mirrors batchGetParametersForReading.
        return getBatchKeyResponse(savedUserState, null, senderKeyParametersList);
    }

    /**
     * Both batch methods use the same server action. Exactly one of the two lists is non-null, and
     * that is what shows the server which side is asking.
     */
    private BatchKeyResponse getBatchKeyResponse(UserState savedUserState, List<ReceiverKeyRequestParameters> receiverKeyParametersList, List<SenderKeyRequestParameters> senderKeyParametersList) {
        Gson gson = EprivoUtils.getGson();
        BatchPoolKeyRequest batchPoolKeyRequest = new BatchPoolKeyRequest(
                savedUserState, receiverKeyParametersList, senderKeyParametersList);
        String responseJson = AwsLambdaHelper.getInstance().invokeLambda("com.eprivo.applicationservices.action.BatchGetPoolKeyAction", batchPoolKeyRequest);
        return gson.fromJson(responseJson,
                BatchKeyResponse.class);
    }

    /**
     * Retrieve all of the people in this plan account.
     *
     * @param savedUserState the owner user state.
     * @return the accounts that are in the group.
     */
    public GetGroupMembersResponse getPlanMembers(UserState savedUserState) {
        Timber.d("getPlanMembers() called with: " + "savedUserState = [" + savedUserState + "]");

        // The action invoked is the family-account members action; only the saved state is sent.
        String responseJson = AwsLambdaHelper.getInstance().invokeLambda(
                "com.eprivo.applicationservices.action.GetFamilyAccountMembersAction",
                new Request(savedUserState));

        return EprivoUtils.getGson().fromJson(responseJson, GetGroupMembersResponse.class);
    }

    /**
     * Sends two maps to the expire action. One holds the messages to expire; the other records,
     * for each entry, which addresses already expired as true or false. Neither map is checked or
     * copied.
     */
    public Response updateRecalledMessageEntries(UserState savedUserState,
                                                     Map<String, List<String>> messagesToExpireMap,
                                                     Map<String, Map<String, Boolean>> messagesDidExpireMap) {
        Timber.d("updateRecalledMessageEntries() called with: "
                + System.lineSeparator() + "    savedUserState = [" + savedUserState + "]"
                + System.lineSeparator() + "    messagesToExpireMap = [" + messagesToExpireMap + "]"
                + System.lineSeparator() + "    messagesDidExpireMap = [" + messagesDidExpireMap + "]");

        Gson gson = EprivoUtils.getGson();
        ExpireMessagesRequest expireMessagesRequest = new ExpireMessagesRequest(savedUserState);
        expireMessagesRequest.setMessagesExpiredForEmails(messagesDidExpireMap);
        expireMessagesRequest.setMessagesToExpire(messagesToExpireMap);

        String responseJson = AwsLambdaHelper.getInstance().invokeLambda("com.eprivo.applicationservices.action.ExpireImmediateAction", expireMessagesRequest);
        return gson.fromJson(responseJson, Response.class);
    }

    /**
     * Reads the domain's OAuth settings from DynamoDB directly instead of through a Lambda action.
     * The saved state is used only in the log line.
     */
    public OAuthSettingsResponse queryOAuthSettingsAnonymous(UserState savedUserState, CarrierDomain carrierDomain) {
        Timber.d("queryOAuthSettingsAnonymous() called with: " + "savedUserState = [" + savedUserState + "], domain = [" + carrierDomain + "]");

        Gson gson = EprivoUtils.getGson();
        // The helper's result is serialized to JSON and parsed straight back, which converts it by
        // field name into OAuthSettingsResponse. The table "OAuthSettings" is queried by
        // "DomainKey" using the domain's key.
        return gson.fromJson(gson.toJson(AwsDynamoDbHelper.getInstance().invokeDynamoDb(
                "OAuthSettings", "DomainKey",
                carrierDomain.getKey(), null,
                null, true)), OAuthSettingsResponse.class);
    }


    /**
     * Looks up a user by phone number, carrier B or, by default, ID. The caller's saved state is
     * then attached to the parsed response.
     */
    public QueryUserResponse queryUser(UserState savedUserState, QueryType queryType, String searchText) {
        Timber.d("queryUser() called with: " + "savedUserState = [" + savedUserState + "], type = [" + queryType + "], searchText = [" + searchText + "]");
        String responseJson;

        // A null queryType throws NullPointerException here, since switching on an enum
        // dereferences it.
        switch (queryType) {
            case PHONE_NUMBER:
                // The phone and carrier helpers already return JSON strings, so their results are
                // used as they are.
                responseJson = AwsDynamoDbHelper.getInstance().getSynchronousRxInfoWithPhoneNumber(searchText);
                break;
            case CARRIER_B:
                responseJson = AwsDynamoDbHelper.getInstance().getSynchronousUserInfoWithCarrierB(searchText);
                break;
            // Any type other than the two above ends up here. This helper returns an object rather
            // than a string, so it is serialized to JSON first so that all three branches share
            // the parse step below.
            default://EPRIVOID
                responseJson = EprivoUtils.getGson().toJson(AwsDynamoDbHelper.getInstance().getSynchronousRxInfoWithEprivoID(searchText));
                break;
        }


        QueryUserResponse response = EprivoUtils.getGson().fromJson(responseJson, QueryUserResponse.class);
        // The user state is set on the client side; it is not part of the lookup result.
        response.setUserState(savedUserState);

        return response;
    }

    /**
     * Registers the device token with SNS for push, using the given application and endpoint ARNs.
     * The reply is parsed as a generic Response and tagged with the caller's state.
     */
    public Response registerForPushNotifications(UserState savedUserState, String applicationARN, String endpointARN, String deviceToken) {
        Timber.d("registerForPushNotifications() called with: "
                        + System.lineSeparator() + "    savedUserState = [" + savedUserState + "]"
                        + System.lineSeparator() + "    applicationARN = [" + applicationARN + "]"
                        + System.lineSeparator() + "    endpointARN = [" + endpointARN + "]"
                        + System.lineSeparator() + "    deviceToken = [" + deviceToken + "]");

        String responseJson;

        responseJson = (AwsSnsHelper.getInstance()).registerWithSNS(applicationARN, endpointARN, deviceToken);

        Response baseResponse = EprivoUtils.getGson().fromJson(responseJson, Response.class);
        baseResponse.setUserState(savedUserState);
        return baseResponse;
    }

    /**
     * Sends a push alert to one endpoint and an SMS to a list of phone numbers through a single
     * SNS helper call. The caller's state is then attached to the parsed response.
     */
    public AwsSnsPushResponse pushSMS(UserState savedUserState, String destEndpointARN, String alertTitle, String alertBody, String messageIDToken, List<String> phoneNumberList, String smsText) {
        Timber.d("pushSMS() called with: "
                + System.lineSeparator() + "    savedUserState = [" + savedUserState + "]"
                + System.lineSeparator() + "    destEndpointARN = [" + destEndpointARN + "]"
                + System.lineSeparator() + "    alertTitle = [" + alertTitle + "]"
                + System.lineSeparator() + "    alertBody = [" + alertBody + "]"
                + System.lineSeparator() + "    messageIDToken = [" + messageIDToken + "]"
                + System.lineSeparator() + "    phoneNumbers = [" + phoneNumberList + "]"
                + System.lineSeparator() + "    smsText = [" + smsText + "]");

        String responseJson;

        responseJson = (AwsSnsHelper.getInstance()).pushSMSRequest(destEndpointARN, alertTitle, alertBody, messageIDToken, phoneNumberList, smsText);

        AwsSnsPushResponse response = EprivoUtils.getGson().fromJson(responseJson, AwsSnsPushResponse.class);

        response.setUserState(savedUserState);
        return response;
    }

    /**
     * The request is sent as received. The saved state is used only in the log line, so the
     * request must already carry whatever the action needs.
     */
    public ShareFilesCloudS3Response shareFilesCloudS3(UserState savedUserState, ShareFilesCloudS3Request request) {
        Timber.d("shareFilesCloudS3() called with: " + "savedUserState = [" + savedUserState + "], request = [" + request + "]");

        Gson gson = EprivoUtils.getGson();
        String responseJson;

        responseJson = AwsLambdaHelper.getInstance().invokeLambda("com.eprivo.applicationservices.action.ShareFilesCloudS3Action", request);

        return gson.fromJson(responseJson, ShareFilesCloudS3Response.class);
    }

    /**
     * Same pattern as shareFilesCloudS3: the request passes through unchanged to the shared-file
     * URL action, and the saved state is only logged.
     */
    public GetUrlForSharedFilesResponse regenerateSharedFilesUrl(UserState savedUserState, GetUrlForSharedFilesRequest request) {
        Timber.d("regenerateSharedFilesUrl() called with: " + "savedUserState = [" + savedUserState + "], request = [" + request + "]");

        Gson gson = EprivoUtils.getGson();
        String responseJson;

        responseJson = AwsLambdaHelper.getInstance().invokeLambda("com.eprivo.applicationservices.action.GetSharedFileUrlAction", request);

        return gson.fromJson(responseJson, GetUrlForSharedFilesResponse.class);
    }

    /**
     * Send a verification code for recovery email verification.
     * @param savedUserState the user state.
     * @param sendVerificationCodeRequest the request to make.
     * @return the response.
     */
    public SendVerificationCodeResponse sendVerificationCode(
            UserState savedUserState,
            SendVerificationCodeRequest sendVerificationCodeRequest) {
        Timber.d("sendVerificationCode() called with: " + "savedUserState = [" + savedUserState + "], request = [" + sendVerificationCodeRequest + "]");

        Gson gson = EprivoUtils.getGson();
        String responseJson = AwsLambdaHelper.getInstance().invokeLambda(
                "com.eprivo.applicationservices.action.SendCodeForRecoveryEmailVerificationAction",
                sendVerificationCodeRequest);
        return gson.fromJson(responseJson, SendVerificationCodeResponse.class);
    }

    /**
     * Sends the code the user entered to the verification action and returns the generic Response.
     */
    public Response verifyCode(UserState savedUserState, VerifyEmailLinkCodeRequest verifyEmailLinkCodeRequest) {
        Timber.d("verifyCode() called with: " + "savedUserState = [" + savedUserState + "], request = [" + verifyEmailLinkCodeRequest + "]");

        Gson gson = EprivoUtils.getGson();
        String responseJson = AwsLambdaHelper.getInstance().invokeLambda(
                "com.eprivo.applicationservices.action.VerifyEmailLinkCodeAction",
                verifyEmailLinkCodeRequest);
        return gson.fromJson(responseJson, Response.class);
    }

    /**
     * Passes the request straight to the activation-email action; the saved state is only logged.
     */
    public Response sendVirtualAddressActivatedEmail(
            UserState savedUserState,
            SendVipVirtualActivatedEmailRequest sendVipVirtualActivatedEmailRequest
    ) {
        Timber.d("verifyCode() called with: "
                + "savedUserState = [" + savedUserState + "]"
                + ", request = [" + sendVipVirtualActivatedEmailRequest + "]");

        Gson gson = EprivoUtils.getGson();
        String responseJson = AwsLambdaHelper.getInstance().invokeLambda(
                "com.eprivo.applicationservices.action.SendVipVirtualActivatedEmailAction",
                sendVipVirtualActivatedEmailRequest);
        return gson.fromJson(responseJson, Response.class);
    }

    /**
     * Passes the request straight to the action that disables all VPE accounts, and returns the
     * generic Response.
     */
    public Response disableAllVPEAccounts(UserState savedUserState,
                                          DisableVpeAccountsRequest disableVpeAccountsRequest) {
        Timber.d("verifyCode() called with: " + "savedUserState = [" + savedUserState + "], request = [" + disableVpeAccountsRequest + "]");

        Gson gson = EprivoUtils.getGson();
        String responseJson = AwsLambdaHelper.getInstance().invokeLambda(
                "com.eprivo.applicationservices.action.DisableAllVpeAccountsAction",
                disableVpeAccountsRequest);
        return gson.fromJson(responseJson, Response.class);
    }

    /*****************************************************************************************************
     / ******************************* VPE SPECIFIC API ENDPOINTS ********************************************
     *****************************************************************************************************
     */
    public GetSmtpCredentialsResponse getSmtpCredentials(UserState savedUserState,
                                                         GetSmtpCredentialsRequest getSmtpCredentialsRequest) {
        Timber.d("getSmtpCredentials() called with: " + "savedUserState = [" + savedUserState + "], request = [" + getSmtpCredentialsRequest + "]");

        Gson gson = EprivoUtils.getGson();
        String responseJson = AwsLambdaHelper.getInstance().invokeVPELambda(
                "com.eprivo.virtualprivateemailauthorizer.services.action.GetSmtpCredentialsAction",
                getSmtpCredentialsRequest);
        return gson.fromJson(responseJson, GetSmtpCredentialsResponse.class);
    }

}
