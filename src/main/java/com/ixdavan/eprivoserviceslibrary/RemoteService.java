package com.ixdavan.eprivoserviceslibrary;

/**
 * Singleton wrapper over native calls to the remote service. Each call returns a raw string (the
 * named object in its Javadoc) for the caller to parse.
 */
public class RemoteService {

    private static final String TAG = "RemoteServiceNative";

    // Used to load the 'native-lib' library on application startup.
    static {
        // Loads the same native-lib as MessageProcessor; loading it again from this class is
        // allowed.
        System.loadLibrary("native-lib");
    }

    private static RemoteService instance = null;

    /**
     * Method to get singleton instance of class
     *
     * @return An instance of class
     */
    public static RemoteService getInstance() {
        // The lazy check is not synchronized, so two threads calling first at once can each build
        // an instance. Construction holds no state, so both behave the same.
        if (instance == null) {
            instance = new RemoteService();
        }
        return instance;
    }

    /**
     * Package-private so code outside the package goes through getInstance.
     */
    RemoteService() {
    }


    /**
     * Calls to fetch aws permissions and check fail-safe
     *
     * @param verifyFailSafe A boolean if you want to verify fail-safe
     * @param apiEndPoint    apiEndPoint
     * @param phoneNumber    phoneNumber
     * @return AWSCredentials result
     */
    public native String refreshAwsCredentials(boolean verifyFailSafe, String apiEndPoint, String phoneNumber);

    /**
     * Pushes sms to SNS topics to notify recipients
     *
     * @param endPoint
     * @param phoneNumber
     * @param messageID
     * @param internalMessageID
     * @param recipientID
     * @param recipientPublicKey
     * @param messageContent
     * @param versionNumber
     * @param sessionKeyV3
     * @param messageSessionKeyPrime1
     * @return OperationStatus result
     */
    public native String pushSMSRequest(String endPoint, String phoneNumber, String messageID, String internalMessageID,
                                        String recipientID, String recipientPublicKey, String messageContent,
                                        String versionNumber, String sessionKeyV3, String messageSessionKeyPrime1);


    /**
     * Calls to queryOAuthSettings api and get settings
     *
     * @param apiEndPoint    Api Endpoint
     * @param phoneNumber    Phone Number
     * @param exchangeSecret Oauth Exchange Secret
     * @return QueryOAuthResponse object
     */
    public native String queryOAuthSettingsSync(String apiEndPoint, String phoneNumber, String exchangeSecret);

    /**
     * Syncs User Info and update groups
     *
     * @param endPoint       endPoint
     * @param phoneNumber    phoneNumber
     * @param loginState     loginState
     * @param apnsToken      apnsToken
     * @param exchangeSecret exchangeSecret
     * @return SyncUserStatus object
     */
    public native String syncUser(String endPoint, String phoneNumber, String loginState, String apnsToken, String exchangeSecret);

    /**
     * Calls to lock a message for privatization
     *
     * @param phoneNumbers phoneNumbers
     * @param salt         salt
     * @param endPoint     endPoint
     * @return result
     */
    public native String lockMessageForPrivatization(String phoneNumbers, String salt, String endPoint);

    /**
     * Calls to remove the lock of a message for privatization
     *
     * @param phoneNumbers phoneNumbers
     * @param salt         salt
     * @param endPoint     endPoint
     * @return result
     */
    public native String removeLockForPrivatization(String phoneNumbers, String salt, String endPoint);

    /**
     * Calls to start the features trial
     *
     * @param date        date
     * @param phoneNumber phoneNumber
     * @return result
     */
    public native String startFeaturesTrial(String date, String phoneNumber);


    /**
     * Calls to validate and get a receipt
     *
     * @param url           url
     * @param phoneNumber   phoneNumber
     * @param platformToken platformToken
     * @return result
     */
    public native String validateAndGetReceipt(String url, String phoneNumber, String platformToken);


    /**
     * Updates user fields and calls settings api asynchronously
     *
     * @param apiEndpoint        apiEndpoint
     * @param phoneNumber        phoneNumber
     * @param optionFlags        optionFlags
     * @param dayLightSavingFlag dayLightSavingFlag
     * @return UpdateUserSettingsResponse object (iOS ONLY)
     */
    public native String updateUserSettings(String apiEndpoint, String phoneNumber, String optionFlags, String dayLightSavingFlag);

    /**
     * Updates user fields and calls settingsv2 api
     *
     * @param apiEndpoint   apiEndpoint
     * @param phoneNumber   phoneNumber
     * @param optionsFlag   optionsFlag
     * @param usesAccessPin usesAccessPin
     * @return UpdateUserSettingsResponse object
     */
    public native String updateUserSettingsv2(String apiEndpoint, String phoneNumber, String optionsFlag, String usesAccessPin);

    /**
     * Called from FCM when push notification happens for refreshing recalled messages
     *
     * @param recipientData recipientData
     * @param unsignedData  unsignedData
     * @param apiEndPoint   apiEndPoint
     * @param phoneNumber   phoneNumber
     * @return Void
     */
    public native String updateRecalledMessages(String recipientData,
                                                String unsignedData, String apiEndPoint, String phoneNumber);

    /**
     * Calls to check if relevant info exists about EprivoID
     *
     * @param endPoint  endPoint
     * @param eprivoID  eprivoID
     * @param appSecret appSecret
     * @return CheckIdResponse object
     */
    public native String getSynchronousRxInfoWithEprivoID(String endPoint, String eprivoID, String appSecret);

    /**
     * Calls to check if relevant info exists about phone number
     *
     * @param endPoint      endPoint
     * @param phoneNumber   phoneNumber
     * @param usePhoneHashs usePhoneHashs
     * @return CheckIdResponse object
     */
    public native String getSynchronousRxInfoWithPhoneNumber(String endPoint, String phoneNumber, String usePhoneHashs);






    /**
     * Calls to fetch user info synchronously
     *
     * @param endPoint       endPoint
     * @param phoneNumber    phoneNumber
     * @param exchangeSecret exchangeSecret
     * @return SynchronousUserInfo object
     */
    public native String getSynchronousUserInfoWithCarrierB(String endPoint, String phoneNumber, String exchangeSecret);

    /**
     * Calls to fetch b session key v3 for receiving new message
     *
     * @param publicKeyA        publicKeyA
     * @param publicKeyB        publicKeyB
     * @param clarificationJson clarificationJson
     * @param endPoint          endPoint
     * @param phoneNumber       phoneNumber
     * @param retries           retries
     * @param identityKey       identityKey
     * @param privateKey        privateKey
     * @param privatePrime      privatePrime
     * @param publicPrime       publicPrime
     * @param version           version
     * @return RxSessionKeyV3 object
     */
    public native String getSessionKeyForReceiverProcessing(boolean verifyProviderCarrierA, boolean getProductMessageKey,
                                                            String publicKeyA, String publicKeyB, String clarificationJson,
                                                            String endPoint, String phoneNumber, String retries,
                                                            String identityKey, String privateKey, String privatePrime,
                                                            String publicPrime, String version);

    /**
     * Calls to fetch b session key v3 for reading a message after sending it
     *
     * @param privateKey
     * @param privatePrime
     * @param publicPrime
     * @param publicKey
     * @param identityKey
     * @param clarificationJson
     * @return RxSessionKeyV3 object
     */
    public native String getSessionKeyForSenderReadProcessing(String privateKey, String privatePrime,
                                                              String publicPrime, String publicKey,
                                                              String identityKey, String clarificationJson);

    /**
     * Calls Endpoint to pre-download session keys
     *
     * @param getProductMessageKey
     * @param apiEndPoint
     * @param privateKey
     * @param versionNumber
     * @param publicKeys
     * @return RxSessionKeys object
     */
    public native String batchGetKeysForProcessing(boolean getProductMessageKey, String apiEndPoint, String privateKey,
                                                   int versionNumber, String publicKeys);


    /**
     * Calls Endpoint to fetch keys for sending
     *
     * @param apiEndPoint
     * @param privateKey
     * @param phoneNumber
     * @param versionNumber
     * @return ClarificationInfoAndTxkeyB object
     */
    public native String batchGetKeysForSending(String apiEndPoint, String privateKey, String phoneNumber,
                                                String versionNumber);

    /**
     * Gets list of device users by groupId
     *
     * @param apiEndPoint
     * @param phoneNumber
     * @return EprivoGroupInfoAddToStructure object
     */
    public native String getGroupMembers(String apiEndPoint, String phoneNumber);

    /**
     * Register a device token with Amazon SNS (only applicable for iOS)
     *
     * @param endPoint
     * @param phoneNumber
     * @param deviceToken  PushNotificationToken in byte array that will be converted to string
     * @param systemName   a string specifying the OS system name (e.g., ios or tize)
     * @param pushType     APNS Environment, "S" for sandbox "P" for production
     * @param applicatonId
     * @param isVoipToken  true if voip token, false otherwise
     * @return DeviceTokenRegistrationResults object
     */
    public native String registerWithSNS(String endPoint, String phoneNumber, String deviceToken, String systemName,
                                         String pushType, String applicatonId, String isVoipToken);
    /**
     * Takes the sender's identifiers, keys and push token plus the version and the recipients as
     * strings. It returns a raw string, like every other native call here.
     */
    public native String getParametersForSenderProcessing(String apiEndPoint,
                                                          String phoneNumber,
                                                          String internalMessageId,
                                                          String privateKey,
                                                          String apsPushToken,
                                                          String version,
                                                          String identityKey,
                                                          String recipients);
    /**
     * Same inputs as getParametersForSenderProcessing, but without a recipients argument.
     */
    public native String getParamsForPrivatizeNonEprivo(String apiEndPoint,
                                                        String phoneNumber,
                                                        String internalMessageId,
                                                        String privateKey,
                                                        String apsPushToken,
                                                        String version,
                                                        String identityKey);
    /**
     * messageIdsJson carries several message ids in one JSON string, so one call can mark many
     * messages for this interlocutor.
     */
    public native String markOTVMessageRead(String apiEndpoint,
                                            String phoneNumber,
                                            String messageIdsJson,
                                            String interlocutorId);

}
