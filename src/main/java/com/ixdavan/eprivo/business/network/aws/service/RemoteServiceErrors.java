/*
 * Turns a remote service response's exception code into a user-facing Error that holds a message
 * and a flag saying whether alternate login may still be offered. getError first takes the
 * response's result text as the default message, then matches the exception code against the
 * string constants in one switch, and some branches replace the message or clear the flag. Any
 * path that still has an empty message gets a generic text with the code as its prefix. The class
 * holds no state: each call builds and returns a fresh Error, or null when there is nothing to
 * report.
 */
package com.ixdavan.eprivo.business.network.aws.service;

import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.aws.service.model.response.Response;

import timber.log.Timber;

/**
 * Holds static constants and a static mapper only, with no instance fields, so callers use the
 * class members directly and never need an instance.
 */
public class RemoteServiceErrors {

    /**
     * Each constant's value is matched by exact, case-sensitive string equality against
     * Response.getException(), so the quoted text decides what matches, not the field name.
     * Because getError uses these constants as switch labels, two labels in that switch with the
     * same value would stop the class from compiling.
     */
    public static final String INTERNAL_ERROR = "INTERNAL_ERROR";
    public static final String OPT_IN_REQUIRED = "OPT_IN_REQUIRED";
    public static final String REQUEST_TIMEOUT = "REQUEST_TIMEOUT";
    public static final String EXCEPTION = "EXCEPTION";
    public static final String SERVICE = "SERVICE";
    public static final String AUTHORIZATION_ERROR = "AUTHORIZATION_ERROR";
    public static final String INVALID_LAMBDA_RESPONSE = "INVALID_LAMBDA_RESPONSE";
    public static final String PLATFORM_APPLICATION_DISABLED = "PLATFORM_APPLICATION_DISABLED";
    public static final String TOPIC_LIMIT_EXCEEDED = "TOPIC_LIMIT_EXCEEDED";
    public static final String INVALID_RUNTIME = "INVALID_RUNTIME";
    public static final String CODE_STORAGE_EXCEEDED = "CODE_STORAGE_EXCEEDED";
    public static final String SLOW_DOWN_EXCEPTION = "SLOW_DOWN_EXCEPTION";
    public static final String LIMIT_EXCEEDED = "LIMIT_EXCEEDED";
    public static final String INVALID_EMAIL_ROLE_ACCESS_POLICY = "INVALID_EMAIL_ROLE_ACCESS_POLICY";
    public static final String INVALID_SMS_ROLE_TRUST_RELATIONSHIP = "INVALID_SMS_ROLE_TRUST_RELATIONSHIP";
    public static final String INVALID_SMS_ROLE_ACCESS_POLICY = "INVALID_SMS_ROLE_ACCESS_POLICY";
    public static final String UNSUPPORTED_MEDIA_TYPE = "UNSUPPORTED_MEDIA_TYPE";
    public static final String INVALID_INPUT = "INVALID_INPUT";
    public static final String NOT_FOUND = "NOT_FOUND";
    public static final String INTERNAL_SERVER_ERROR = "INTERNAL_SERVER_ERROR";
    public static final String REQUEST_TOO_LARGE = "REQUEST_TOO_LARGE";
    public static final String RESOURCE_CONFLICT = "RESOURCE_CONFLICT";
    public static final String INVALID_ACTION = "INVALID_ACTION";
    public static final String MISSING_PARAMETER = "MISSING_PARAMETER";
    public static final String INVALID_PARAMETER_VALUE = "INVALID_PARAMETER_VALUE";
    public static final String INVALID_PARAMETER_COMBINATION = "INVALID_PARAMETER_COMBINATION";
    public static final String MESSAGE_ALREADY_LOCKED = "MESSAGE_ALREADY_LOCKED";
    public static final String MESSAGE_AUTHENTICATION_FAILED = "MESSAGE_AUTHENTICATION_FAILED";
    public static final String MESSAGE_EXPIRED = "MESSAGE_EXPIRED";
    public static final String SLOW_DOWN = "SLOW_DOWN";
    public static final String USER_NOT_CONFIRMED = "USER_NOT_CONFIRMED";
    public static final String USERNAME_EXISTS = "USERNAME_EXISTS";
    public static final String INVALID_PASSWORD = "INVALID_PASSWORD";
    public static final String CODE_DELIVERY_FAILURE = "CODE_DELIVERY_FAILURE";
    public static final String INVALID_USER_POOL_CONFIGURATION = "INVALID_USER_POOL_CONFIGURATION";
    public static final String EXPIRED_CODE = "EXPIRED_CODE";
    public static final String CODE_MISMATCH = "CODE_MISMATCH";
    public static final String TOO_MANY_FAILED_ATTEMPTS = "TOO_MANY_FAILED_ATTEMPTS";
    public static final String M_F_A_METHOD_NOT_FOUND = "M_F_A_METHOD_NOT_FOUND";
    public static final String SOFTWARE_TOKEN_M_F_A_NOT_FOUND = "SOFTWARE_TOKEN_M_F_A_NOT_FOUND";
    public static final String PASSWORD_RESET_REQUIRED = "PASSWORD_RESET_REQUIRED";
    public static final String THROTTLING = "THROTTLING";
    public static final String INVALID_PARAMETER = "INVALID_PARAMETER";
    public static final String INVALID_O_AUTH_FLOW = "INVALID_O_AUTH_FLOW";
    public static final String UNEXPECTED_LAMBDA = "UNEXPECTED_LAMBDA";
    /**
     * Its value differs from NOT_AUTHORIZED in both case and spelling, so the two codes reach
     * separate branches with different messages.
     */
    public static final String NotAuthorizedException = "NotAuthorizedException";
    public static final String USER_NOT_FOUND = "USER_NOT_FOUND";
    public static final String INVALID_ID_TOKEN = "INVALID_ID_TOKEN";
    public static final String INVALID_USER_POOL_ID = "INVALID_USER_POOL_ID";
    public static final String ENABLE_SOFTWARE_TOKEN_M_F_A = "ENABLE_SOFTWARE_TOKEN_M_F_A";
    public static final String USER_IMPORT_IN_PROGRESS = "USER_IMPORT_IN_PROGRESS";
    public static final String SCOPE_DOES_NOT_EXIST = "SCOPE_DOES_NOT_EXIST";
    public static final String POLICY_LENGTH_EXCEEDED = "POLICY_LENGTH_EXCEEDED";
    public static final String GROUP_EXISTS = "GROUP_EXISTS";
    public static final String USER_LAMBDA_VALIDATION = "USER_LAMBDA_VALIDATION";
    public static final String INVALID_IDENTITY_POOL_CONFIGURATION = "INVALID_IDENTITY_POOL_CONFIGURATION";
    public static final String DUPLICATE_PROVIDER = "DUPLICATE_PROVIDER";
    public static final String DEVELOPER_USER_ALREADY_REGISTERED = "DEVELOPER_USER_ALREADY_REGISTERED";
    public static final String RESOURCE_NOT_FOUND = "RESOURCE_NOT_FOUND";
    public static final String INVALID_AUDIENCE_CLAIM = "INVALID_AUDIENCE_CLAIM";
    public static final String UNSUPPORTED_USER_STATE = "UNSUPPORTED_USER_STATE";
    public static final String NOT_AUTHORIZED_TO_VIEW = "NOT_AUTHORIZED_TO_VIEW";
    public static final String SERVICE_UNAVAILABLE = "SERVICE_UNAVAILABLE";
    public static final String UNRECOGNIZED_CLIENT = "UNRECOGNIZED_CLIENT";
    public static final String INCOMPLETE_SIGNATURE = "INCOMPLETE_SIGNATURE";
    public static final String INVALID_CLIENT_TOKEN_ID = "INVALID_CLIENT_TOKEN_ID";
    public static final String VALIDATION_ERROR = "VALIDATION_ERROR";
    public static final String INTERNAL_FAILURE = "INTERNAL_FAILURE";
    public static final String SUBSCRIPTION_LIMIT_EXCEEDED = "SUBSCRIPTION_LIMIT_EXCEEDED";
    public static final String INVALID_SECURITY_GROUP_I_D = "INVALID_SECURITY_GROUP_I_D";
    public static final String POINT_IN_TIME_RECOVERY_UNAVAILABLE = "POINT_IN_TIME_RECOVERY_UNAVAILABLE";
    public static final String INVALID_RESTORE_TIME = "INVALID_RESTORE_TIME";
    public static final String SUBNET_I_P_ADDRESS_LIMIT_REACHED = "SUBNET_I_P_ADDRESS_LIMIT_REACHED";
    public static final String INVALID_ZIP_FILE = "INVALID_ZIP_FILE";
    public static final String BAD_REQUEST = "BAD_REQUEST";
    public static final String ACCESS_DENIED = "ACCESS_DENIED";
    public static final String INVALID_SUBNET_I_D = "INVALID_SUBNET_I_D";
    public static final String MALFORMED_QUERY_STRING = "MALFORMED_QUERY_STRING";
    public static final String OBJECT_ALREADY_IN_ACTIVE_TIER = "OBJECT_ALREADY_IN_ACTIVE_TIER";
    public static final String SERVICE_UNAVAILABLE_ERROR = "SERVICE_UNAVAILABLE_ERROR";
    public static final String BACKUP_IN_USE = "BACKUP_IN_USE";
    public static final String BACKUP_NOT_FOUND = "BACKUP_NOT_FOUND";
    public static final String BATCH_LIMIT_EXCEEDED = "BATCH_LIMIT_EXCEEDED";
    public static final String CONDITIONAL_CHECK_FAILED = "CONDITIONAL_CHECK_FAILED";
    public static final String CONTINUOUS_BACKUPS_UNAVAILABLE = "CONTINUOUS_BACKUPS_UNAVAILABLE";
    public static final String GLOBAL_TABLE_ALREADY_EXISTS = "GLOBAL_TABLE_ALREADY_EXISTS";
    public static final String GLOBAL_TABLE_NOT_FOUND = "GLOBAL_TABLE_NOT_FOUND";
    public static final String INDEX_NOT_FOUND = "INDEX_NOT_FOUND";
    public static final String ITEM_COLLECTION_SIZE_LIMIT_EXCEEDED = "ITEM_COLLECTION_SIZE_LIMIT_EXCEEDED";
    public static final String PROVISIONED_THROUGHPUT_EXCEEDED = "PROVISIONED_THROUGHPUT_EXCEEDED";
    public static final String REPLICA_ALREADY_EXISTS = "REPLICA_ALREADY_EXISTS";
    public static final String REPLICA_NOT_FOUND = "REPLICA_NOT_FOUND";
    public static final String RESOURCE_IN_USE = "RESOURCE_IN_USE";
    public static final String TABLE_ALREADY_EXISTS = "TABLE_ALREADY_EXISTS";
    public static final String TABLE_IN_USE = "TABLE_IN_USE";
    public static final String TABLE_NOT_FOUND = "TABLE_NOT_FOUND";
    public static final String ACCESS_DENIED_EXCEPTION = "ACCESS_DENIED_EXCEPTION";
    public static final String INCOMPLETE_SIGNATURE_EXCEPTION = "INCOMPLETE_SIGNATURE_EXCEPTION";
    public static final String INVALID_CLIENT_TOKEN_ID_EXCEPTION = "INVALID_CLIENT_TOKEN_ID_EXCEPTION";
    public static final String MISSING_AUTHENTICATION_TOKEN_EXCEPTION = "MISSING_AUTHENTICATION_TOKEN_EXCEPTION";
    public static final String REQUEST_EXPIRED_EXCEPTION = "REQUEST_EXPIRED_EXCEPTION";
    public static final String RESOURCE_NOT_FOUND_EXCEPTION = "RESOURCE_NOT_FOUND_EXCEPTION";
    public static final String VALIDATION_ERROR_EXCEPTION = "VALIDATION_ERROR_EXCEPTION";
    public static final String SIGNATURE_DOES_NOT_MATCH_EXCEPTION = "SIGNATURE_DOES_NOT_MATCH_EXCEPTION";
    public static final String E_N_I_LIMIT_REACHED = "EACCOUNT_PERMANENTLY_DISABLED_N_I_LIMIT_REACHED";
    public static final String INVALID_QUERY_PARAMETER_EXCEPTION = "INVALID_QUERY_PARAMETER_EXCEPTION";
    public static final String E_C2_ACCESS_DENIED = "E_C2_ACCESS_DENIED";
    public static final String E_C2_THROTTLED = "E_C2_THROTTLED";
    public static final String E_C2_UNEXPECTED = "E_C2_UNEXPECTED";
    public static final String INVALID_QUERY_PARAMETER = "INVALID_QUERY_PARAMETER ";
    public static final String ACCOUNT_PERMANENTLY_DISABLED = "ACCOUNT_PERMANENTLY_DISABLED";
    public static final String MISSING_AUTHENTICATION_TOKEN = "MISSING_AUTHENTICATION_TOKEN";
    public static final String ID_TOKEN_EXPIRED = "ID_TOKEN_EXPIRED";
    public static final String K_M_S_ACCESS_DENIED = "K_M_S_ACCESS_DENIED";
    public static final String K_M_S_INVALID_STATE = "K_M_S_INVALID_STATE";
    public static final String K_M_S_NOT_FOUND = "K_M_S_NOT_FOUND";
    public static final String K_M_S_DISABLED = "K_M_S_DISABLED";
    public static final String NO_SUCH_KEY = "NO_SUCH_KEY";
    public static final String NO_SUCH_UPLOAD = "NO_SUCH_UPLOAD";
    public static final String SUBSCRIPTION_EXPIRED = "SUBSCRIPTION_EXPIRED";
    public static final String INVALID_REQUEST_CONTENT = "INVALID_REQUEST_CONTENT";
    public static final String BUCKET_ALREADY_EXISTS = "BUCKET_ALREADY_EXISTS";
    public static final String NO_SUCH_BUCKET = "NO_SUCH_BUCKET";
    public static final String ENDPOINT_DISABLED = "ENDPOINT_DISABLED";
    public static final String ALL_FEATURES_TRIAL_ONGOING = "ALL_FEATURES_TRIAL_ONGOING";
    public static final String PAYMENT_PENDING = "PAYMENT_PENDING";
    public static final String SENDER_NOT_FOUND = "SENDER_NOT_FOUND";
    public static final String PRECONDITION_NOT_MET = "PRECONDITION_NOT_MET";
    public static final String UNSUPPORTED_IDENTITY_PROVIDER = "UNSUPPORTED_IDENTITY_PROVIDER";
    public static final String INVALID_USER_UNIQUE_ID = "INVALID_USER_UNIQUE_ID";
    public static final String ALIAS_EXISTS = "ALIAS_EXISTS";
    public static final String USER_POOL_TAGGING = "USER_POOL_TAGGING";
    public static final String VALIDATION_EXCEPTION = "VALIDATION_EXCEPTION";
    public static final String DEVICE_ACCESS_DISABLED = "DEVICE_ACCESS_DISABLED";
    public static final String PRECONDITION_FAILED = "PRECONDITION_FAILED";
    public static final String REQUEST_TIME_TOO_SKEWED_EXCEPTION = "REQUEST_TIME_TOO_SKEWED_EXCEPTION";
    public static final String INVALID_ACCESS_KEY_ID = "INVALID_ACCESS_KEY_ID";
    public static final String INVALID_SIGNATURE_EXCEPTION = "INVALID_SIGNATURE_EXCEPTION";
    public static final String UNRECOGNIZED_CLIENT_EXCEPTION = "UNRECOGNIZED_CLIENT_EXCEPTION";
    public static final String THROTTLED_EXCEPTION = "THROTTLED_EXCEPTION";
    public static final String REQUEST_EXPIRED = "REQUEST_EXPIRED";
    public static final String INVALID_SIGNATURE = "INVALID_SIGNATURE";
    public static final String NOT_AUTHORIZED = "NOT_AUTHORIZED";
    public static final String THROTTLED = "THROTTLED";
    public static final String SERVICE_UNAVAILABLE_EXCEPTION = "SERVICE_UNAVAILABLE_EXCEPTION";

    /**
     * Like the constants above, these are compared by exact value. A code with no case in getError
     * reaches the default branch and then the generic fallback.
     */
    public static final String TOO_MANY_REQUESTS = "TOO_MANY_REQUESTS";
    public static final String DAOEXCEPTION = "DAOEXCEPTION";
    public static final String ACTION_NOT_AUTHORIZED = "ACTION_NOT_AUTHORIZED";
    public static final String SIGNATURE_DOES_NOT_MATCH = "SIGNATURE_DOES_NOT_MATCH";
    public static final String THROTTLING_EXCEPTION = "THROTTLING_EXCEPTION";
    public static final String INVALID_ACCESS_KEY_ID_EXCEPTION = "INVALID_ACCESS_KEY_ID_EXCEPTION";
    public static final String MALFORMED_QUERY_STRING_EXCEPTION = "MALFORMED_QUERY_STRING_EXCEPTION";
    public static final String BUCKET_ALREADY_OWNED_BY_YOU = "BUCKET_ALREADY_OWNED_BY_YOU";
    public static final String CONCURRENT_MODIFICATION = "CONCURRENT_MODIFICATION";
    public static final String EXTERNAL_SERVICE = "EXTERNAL_SERVICE";
    public static final String FILTER_POLICY_LIMIT_EXCEEDED = "FILTER_POLICY_LIMIT_EXCEEDED";
    public static final String INVALID_KEY = "INVALID_KEY";
    public static final String OBJECT_NOT_IN_ACTIVE_TIER = "OBJECT_NOT_IN_ACTIVE_TIER";
    /**
     * The field name ends in _EXCEPTION, but the matched value is "PASSWORD_REQUIRED". A response
     * must carry that exact text to reach the invalid-credentials branch.
     */
    public static final String PASSWORD_REQUIRED_EXCEPTION = "PASSWORD_REQUIRED";
    public static final String REQUEST_TIME_TOO_SKEWED = "REQUEST_TIME_TOO_SKEWED";
    public static final String USER_POOL_ADD_ON_NOT_ENABLED = "USER_POOL_ADD_ON_NOT_ENABLED";

    /**
     * @param response Interested error response
     * @return the user-facing error for the response's exception code, or null if the response
     * carries no exception
     */
    public static Error getError(Response response) {
        // TextUtils.isEmpty is true for both null and "". This guard keeps a null exception out of
        // the String switch below, where Java would throw a NullPointerException, and it sends
        // responses without an exception code to the null return.
        if (response != null && !TextUtils.isEmpty(response.getException())) {
            // The message starts empty. It becomes the server's result text when that text is
            // present, and any case below that leaves the message untouched keeps it.
            String errorMessage = "";
            // Example: a response with exception "ACCOUNT_PERMANENTLY_DISABLED" and result
            // "Account closed" ends with the message "Account closed", because that case sets only
            // the flag.
            if (!TextUtils.isEmpty(response.getResult())) {
                errorMessage = response.getResult();
            }

            // Alternate login stays allowed unless a branch clears it. Every branch that leaves
            // the flag alone, including the default branch, returns an Error with the flag set to
            // true.
            boolean allowAlternateLogin = true;
            // A String switch compares with equals, so "not_authorized" or a code with extra
            // whitespace does not match NOT_AUTHORIZED and falls to the default branch.
            switch (response.getException()) {
                // Signature and validation codes share one message, which asks the user to log out
                // and in, and they block alternate login.
                case INVALID_SIGNATURE:
                case VALIDATION_EXCEPTION:
                case SIGNATURE_DOES_NOT_MATCH_EXCEPTION:
                case SIGNATURE_DOES_NOT_MATCH:
                case INCOMPLETE_SIGNATURE:
                case VALIDATION_ERROR:
                case INCOMPLETE_SIGNATURE_EXCEPTION:
                case INVALID_SIGNATURE_EXCEPTION:
                case VALIDATION_ERROR_EXCEPTION:
                    // %s is filled with the raw code. For "INVALID_SIGNATURE" the message begins
                    // "INVALID_SIGNATURE: Invalid service request."
                    errorMessage = String.format("%s: Invalid service request. Please log out and log in to try again. If this issue persists, please contact EPRIVO Support.", response.getException());
                    allowAlternateLogin = false;
                    break;
                // Parameter and query-format codes share a retry message with the code as its
                // prefix. The flag is left unchanged, so alternate login stays allowed.
                case INVALID_PARAMETER:
                case MALFORMED_QUERY_STRING_EXCEPTION:
                case INVALID_ACTION:
                case INVALID_QUERY_PARAMETER:
                case INVALID_PARAMETER_VALUE:
                case INVALID_PARAMETER_COMBINATION:
                case INVALID_QUERY_PARAMETER_EXCEPTION:
                case MALFORMED_QUERY_STRING:
                case MISSING_PARAMETER:
                    // Example: a MISSING_PARAMETER response produces "MISSING_PARAMETER: Invalid
                    // service request. Please try again…", whatever result text the response
                    // carried.
                    errorMessage = String.format("%s: Invalid service request. Please try again. If this issue persists: case please contact EPRIVO Support.", response.getException());
                    break;
                // This fixed message replaces any server result text, and the flag keeps its
                // default of true.
                case MESSAGE_AUTHENTICATION_FAILED:
                    errorMessage = "Message authentication failed.";
                    break;
                // Points the user to the website to enable device access, and blocks alternate
                // login.
                case DEVICE_ACCESS_DISABLED:
                    errorMessage = "Access denied. Please log in to your account on the EPRIVO website to enable device access.";
                    allowAlternateLogin = false;
                    break;
                // Unconfirmed accounts get a confirmation instruction. The flag is left as true
                // here, unlike the other account-state cases nearby.
                case USER_NOT_CONFIRMED:
                    errorMessage = "Please confirm your email address used as EPRIVO ID to start using the app. You can request a new confirmation link (delivered to your registered contact email address) by logging in to your account on the EPRIVO website.";
                    break;
                // The flag is cleared first, so both message choices below return false. The
                // choice between them depends on whether the exception text contains the lowercase
                // word "incorrect".
                case NOT_AUTHORIZED:
                    allowAlternateLogin = false;
                    if (response.getException().contains("incorrect")) {
                        errorMessage = "Incorrect username or password. Please try again. If this issue persists, please contact EPRIVO Support.";
                    } else {
                        errorMessage = "Authentication failed. If this issue persists, please contact EPRIVO Support.";
                    }
                    break;
                // Only this case reads the build type. Dev or beta builds log an info line through
                // Timber and append a bracketed diagnostic to the message, while other builds show
                // just the first sentence.
                case ID_TOKEN_EXPIRED:
                    // Example: on a dev build the message ends with two newlines and "[Dev only
                    // message: Invalid login token. Token expired]".
                    if (EprivoApplication.isDevOrBetaVersion()) {
                        Timber.i("Dev only message: Invalid login token. Token expired");
                        errorMessage = "Invalid device credentials. Please try again" + "\n\n[Dev only message: Invalid login token. Token expired]";
                    } else {
                        errorMessage = "Invalid device credentials. Please try again";
                    }
                    break;
                // Only the flag is set here. The message stays as the server's result text, or, if
                // that was empty, becomes the generic text prefixed with
                // "ACCOUNT_PERMANENTLY_DISABLED".
                case ACCOUNT_PERMANENTLY_DISABLED:
                    allowAlternateLogin = false;
                    break;
                // This matches the mixed-case value "NotAuthorizedException". It asks for a
                // password login and blocks alternate login.
                case NotAuthorizedException:
                    errorMessage = "Failed to validate current session. Please log in using password and try again.";
                    allowAlternateLogin = false;
                    break;
                // A required password reset blocks alternate login and points the user to the
                // reset email.
                case PASSWORD_RESET_REQUIRED:
                    errorMessage = "Your EPRIVO password needs to be reset before you can log in. Please check your email for instructions on how to reset your password.";
                    allowAlternateLogin = false;
                    break;
                case TOO_MANY_FAILED_ATTEMPTS:
                    errorMessage = "Too many failed attempts. Please try again after some time, or contact EPRIVO support.";
                    allowAlternateLogin = false;
                    break;
                // Two codes share one credentials message, and both block alternate login.
                case INVALID_PASSWORD:
                case PASSWORD_REQUIRED_EXCEPTION:
                    errorMessage = "Invalid login credentials. Please try again. If this issue persists, please contact EPRIVO Support.";
                    allowAlternateLogin = false;
                    break;
                // Shows the same text as the incorrect-credentials message above, so an unknown
                // user and a wrong password read alike to the user.
                case USER_NOT_FOUND:
                    errorMessage = "Incorrect username or password. Please try again. If this issue persists, please contact EPRIVO Support.";
                    allowAlternateLogin = false;
                    break;
                // Code errors leave the flag as true, so the user may still be offered another
                // login route.
                case EXPIRED_CODE:
                case CODE_MISMATCH:
                    errorMessage = "Invalid or expired code. Please try again.";
                    break;
                // All three internal-error codes map to one retry message, and the flag stays
                // true.
                case INTERNAL_SERVER_ERROR:
                case INTERNAL_ERROR:
                case INTERNAL_FAILURE:
                    errorMessage = "Internal service error. Please log out and log in: case or try again after some time.";
                    break;
                // Both client-recognition codes direct the user to support and block alternate
                // login.
                case UNRECOGNIZED_CLIENT:
                case UNRECOGNIZED_CLIENT_EXCEPTION:
                    errorMessage = "Client not recognized. Please contact EPRIVO Support.";
                    allowAlternateLogin = false;
                    break;
                // The message depends on whether the exception text contains "device access was
                // revoked". Either way the flag is cleared, since it is set after the if/else.
                case USER_LAMBDA_VALIDATION:
                    if (response.getException().contains("device access was revoked")) {
                        errorMessage = "Access denied. Please log in to your account on the EPRIVO website to enable access, or contact EPRIVO support.";
                    } else {
                        errorMessage = "Authentication request validation failed. If this issue persists, please contact EPRIVO Support.";
                    }
                    allowAlternateLogin = false;
                    break;
                // Six credential and token codes share one message asking for a password login,
                // and all of them block alternate login.
                case INVALID_CLIENT_TOKEN_ID:
                case INVALID_CLIENT_TOKEN_ID_EXCEPTION:
                case MISSING_AUTHENTICATION_TOKEN:
                case MISSING_AUTHENTICATION_TOKEN_EXCEPTION:
                case INVALID_ACCESS_KEY_ID:
                case INVALID_ACCESS_KEY_ID_EXCEPTION:
                    errorMessage = "Invalid client credentials. Please log in with your password to try again.";
                    allowAlternateLogin = false;
                    break;
                // Rate-limit and throughput codes share a wait-and-retry message, and the flag
                // stays true.
                case SLOW_DOWN:
                case SLOW_DOWN_EXCEPTION:
                case THROTTLING:
                case THROTTLING_EXCEPTION:
                case E_C2_THROTTLED:
                case PROVISIONED_THROUGHPUT_EXCEEDED:
                case TOO_MANY_REQUESTS:
                    errorMessage = "EPRIVO service is currently experiencing too many simultaneous requests. Please try again after some time.";
                    break;
                // Both access-denied variants send the user to support and block alternate login.
                case ACCESS_DENIED:
                case ACCESS_DENIED_EXCEPTION:
                    errorMessage = "Access denied. Please contact EPRIVO Support.";
                    allowAlternateLogin = false;
                    break;
                // Setting the flag to true here keeps the same value the flag started with, so
                // this case changes only the message.
                case ACTION_NOT_AUTHORIZED:
                    errorMessage = "Not authorized to perform requested action.";
                    allowAlternateLogin = true;
                    break;
                // A bad pool identifier asks for a password login and blocks alternate login.
                case INVALID_USER_POOL_ID:
                    errorMessage = "Invalid app configuration. Please login using password and try again. If this issue persists, please contact EPRIVO support.";
                    allowAlternateLogin = false;
                    break;
                // Token and audience-claim codes share the device-credentials message and block
                // alternate login. Unlike ID_TOKEN_EXPIRED, they add no dev-build note.
                case INVALID_ID_TOKEN:
                case INVALID_AUDIENCE_CLAIM:
                    errorMessage = "Invalid device credentials. Please login using password and try again.";
                    allowAlternateLogin = false;
                    break;
                // An expired subscription blocks alternate login and points the user to the
                // website to renew.
                case SUBSCRIPTION_EXPIRED:
                    errorMessage = "Your EPRIVO subscription has expired. Please log in to your account on the EPRIVO website to manage and renew subscription.";
                    allowAlternateLogin = false;
                    break;
                // Timeout, missing sender, locked message, view authorization and pending payment
                // each get a fixed message with the flag left true.
                case REQUEST_TIMEOUT:
                    errorMessage = "Service request timed out. Please check your internet connection and try again.";
                    break;
                case SENDER_NOT_FOUND:
                    errorMessage = "The sender of this private email could not be found on EPRIVO service, or they may have deleted their account.";
                    break;
                case MESSAGE_ALREADY_LOCKED:
                    errorMessage = "This message is currently locked for privatization by the app. It will be retried after some time if it is not privatized.";
                    break;
                case NOT_AUTHORIZED_TO_VIEW:
                    errorMessage = "Not authorized to view selected message. This could be because you are not one of the intended recipients. If you have another EPRIVO account to which this message was sent, please log in using that account and try again.";
                    break;
                // This message replaces any result text from the server, so server detail about
                // the pending purchase is not shown.
                case PAYMENT_PENDING:
                    errorMessage = "The in-app purchase transaction is still pending for your account, and needs to be completed to be able to use EPRIVO service.";
                    break;
                // Both generic bad-request codes share one short message, and the flag stays true.
                case INVALID_INPUT:
                case BAD_REQUEST:
                    errorMessage = "Invalid request sent to service.";
                    break;
                // A missing multi-factor token blocks alternate login.
                case SOFTWARE_TOKEN_M_F_A_NOT_FOUND:
                    errorMessage = "Multi-factor authentication token not found. Please check if you have enabled 2-factor authentication on your account and try again. If this issue persists, please contact EPRIVO support.";
                    allowAlternateLogin = false;
                    break;
                // The raw code is formatted into the text, giving "LIMIT_EXCEEDED: Service limit
                // exceeded…".
                case LIMIT_EXCEEDED:
                    errorMessage = String.format("%s: Service limit exceeded. Please try again. If this issue persists, please contact EPRIVO Support.", response.getException());
                    break;
                // All three service-unavailable variants share one retry message, and the flag
                // stays true.
                case SERVICE_UNAVAILABLE_EXCEPTION:
                case SERVICE_UNAVAILABLE_ERROR:
                case SERVICE_UNAVAILABLE:
                    errorMessage = "Service is currently unavailable. Please try again after some time. If this issue persists: case please contact EPRIVO Support.";
                    break;
                case RESOURCE_NOT_FOUND:
                case RESOURCE_NOT_FOUND_EXCEPTION:
                    errorMessage = "Service resource not found. Please contact EPRIVO Support.";
                    break;
                // Database errors get a short fixed message, and the flag stays true.
                case DAOEXCEPTION:
                    errorMessage = "Service database exception.";
                    break;
                // Codes with no case here are matched by substring instead. "unable to connect" is
                // checked first and case-sensitively; the timeout check tests "requesttimeout"
                // against a lowercased copy and "timeout" against the original text. If neither
                // matches, the result text, or else the generic fallback, is used.
                default:
                    // Example: an exception text of "Read Timeout" has no exact case and no
                    // "unable to connect", but its lowercased form contains "timeout"… only the
                    // case-sensitive "timeout" test applies to it, and "Timeout" fails that test,
                    // so the message falls back to the result text or the generic one.
                    if (response.getException().contains("unable to connect")) {
                        errorMessage = "Failed to connect to EPRIVO service. Please check your internet connection, or try again later. If this problem persists, please contact EPRIVO support.";
                    } else if (response.getException().toLowerCase().contains("requesttimeout") || response.getException().contains("timeout")) {
                        errorMessage = "Failed get response from EPRIVO service due to request timeout. Please check your internet connection, or try again later. If this problem persists, please contact EPRIVO support.";
                    }
            }

            // This runs after every branch. Any branch that set no message and had no result text
            // still returns a non-empty message, so callers never receive an Error with an empty
            // message from this method.
            if (TextUtils.isEmpty(errorMessage)) {
                //Return generic error message for all other errors that don't have a custom message defined
                errorMessage = String.format("%s: An unexpected error occurred while attempting to contact EPRIVO service. Please try again. If this issue persists, please contact EPRIVO Support.", response.getException());
            }

            // A fresh Error is built on each call, so callers may change the returned object
            // without affecting later calls.
            Error error = new Error();
            error.setMessage(errorMessage);
            error.setAllowAlternateLogin(allowAlternateLogin);
            return error;
        }
        // Reached only when the response is null or its exception code is null or empty.
        return null;
    }

    /**
     * Mutable holder for the mapped result. A new instance has a null message and the flag false
     * until the setters are called, and getError sets both before returning it.
     */
    public static class Error {
        /**
         * The text shown to the user. getError never leaves it empty, but it is null on an
         * instance created directly and never set.
         */
        private String mMessage;
        /**
         * True when the caller may still offer another way to log in. getError clears it for
         * credential, account-state and configuration errors.
         */
        private boolean mAllowAlternateLogin;

        public String getMessage() {
            return mMessage;
        }

        public void setMessage(String message) {
            mMessage = message;
        }

        /**
         * Reports the flag as getError left it. For example, a TOO_MANY_REQUESTS error reports
         * true and a USER_NOT_FOUND error reports false.
         */
        public boolean isAllowAlternateLogin() {
            return mAllowAlternateLogin;
        }

        public void setAllowAlternateLogin(boolean allowAlternateLogin) {
            mAllowAlternateLogin = allowAlternateLogin;
        }

        /**
         * Includes the full message text and the flag, for use in log output.
         */
        @Override
        public String toString() {
            return "Error{" +
                    "mMessage='" + mMessage + '\'' +
                    ", mAllowAlternateLogin=" + mAllowAlternateLogin +
                    '}';
        }
    }
}
