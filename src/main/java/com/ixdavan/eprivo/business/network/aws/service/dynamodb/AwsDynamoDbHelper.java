/*
 * Looks up user records in a DynamoDB table through the AWS SDK, either by a secondary index or
 * directly by EprivoID, and turns the raw attribute maps into maps of strings. Index lookups go
 * through queryUserSynchronously, which re-reads each hit with getUserSynchronously and returns
 * the whole outcome as a Gson JSON string. Direct reads go through invokeDynamoDb, which builds a
 * GetItemRequest, flattens the item with mapResult and then lets a caller-supplied function
 * reshape the map. Results report "true" or "false" under SUCCESS_KEY. The class is a lazily
 * created singleton whose collaborators are field-injected when it is created.
 */
package com.ixdavan.eprivo.business.network.aws.service.dynamodb;

import android.content.Context;
import android.text.TextUtils;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.GetItemRequest;
import com.amazonaws.services.dynamodbv2.model.GetItemResult;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.amazonaws.services.dynamodbv2.model.QueryResult;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.functions.Func2;

import static com.ixdavan.eprivo.business.network.aws.RemoteServiceWrapper.EXCEPTION_KEY;
import static com.ixdavan.eprivo.business.network.aws.RemoteServiceWrapper.RESULT_KEY;
import static com.ixdavan.eprivo.business.network.aws.RemoteServiceWrapper.SUCCESS_KEY;

public class AwsDynamoDbHelper {

    public static final boolean LOG = false;

    public static String CONTACT_NOT_FOUND_EXCEPTION = "CONTACT_NOT_FOUND";
    public static String JSON_PARSE_EXCEPTION = "JSON_PARSE_EXCEPTION";
    public static String GENERIC_EXCEPTION = "EXCEPTION";
    public static String INVALID_INPUT_EXCEPTION = "INVALID_INPUT";
    public static String INVALID_FRAGMENT_EXCEPTION = "INVALID_FRAGMENT_EXCEPTION";
    public static String PHONE_NUMBER_KEY = "phoneNumber";
    public static String EPRIVO_ID_KEY = "eprivoID";
    public static String COUNT_KEY = "count";
    public static String MATCHED_USERS_KEY = "matchedUsers";
    public static String UNPROCESSED_KEY = "unprocessed";
    public static String INVALID_USER_STATE_EXCEPTION = "INVALID_USER_STATE";
    public static String USERS_TABLE = "EprivoUsers";
    public static String PHONE_NUMBER_INDEX = "PhoneNumber-index";
    public static String EPRIVO_ID_INDEX = "EprivoID-index";
    public static String CARRIER_B_INDEX = "CarrierB-index";
    public static String TABLE_EPRIVO_ID_KEY = "EprivoID";
    public static String TABLE_PHONE_NUMBER_KEY = "PhoneNumber";
    public static String TABLE_CARRIER_A_KEY = "CarrierA";
    public static String TABLE_CARRIER_B_KEY = "CarrierB";
    public static final String TABLE_OAUTH_IOS_CLIENT_ID_KEY = "iosClientID";
    public static final String TABLE_OAUTH_DOMAIN_KEY = "DomainKey";
    public static final String TABLE_OAUTH_CLIENT_ID_KEY = "ClientID";
    public static final String TABLE_OAUTH_CLIENT_SECRET_KEY = "ClientSecret";
    public static final String TABLE_OAUTH_SCOPE_KEY = "Scope";

    public static final String OAUTH_SETTINGS_TABLE = "OAuthSettings";
    /**
     * Attributes requested when a user is read by EprivoID; each index hit in
     * queryUserSynchronously receives exactly these attributes.
     */
    public static String QRY_PROJECTION = "EprivoID, " +
            "Active, " +
            "Signature, " +
            "CarrierA, " +
            "CarrierB, " +
            "UsePhysicalSeparation, " +
            "IsLimitedUser," +
            " IsAlias, " +
            "LinkedEprivoID";

    @Inject Context mContext;
    @Inject UserManager mUserManager;
    @Inject CognitoHelper mCognitoHelper;

    /**
     * Holder is loaded only on the first call, so the instance and its injection are created then,
     * and class initialization guarantees this happens once.
     */
    public static AwsDynamoDbHelper getInstance() {
        return AwsDynamoDbHelper.Holder.INSTANCE;
    }

    private static class Holder {
        static final AwsDynamoDbHelper INSTANCE = new AwsDynamoDbHelper();
    }


    /**
     * Injection runs here through EprivoApplication.component(), so that component must be ready
     * before the first getInstance call.
     */
    private AwsDynamoDbHelper  () {
        EprivoApplication.component().inject(this);
    }

    /**
     * Queries the users table on the given index for indexKey = indexValue, and adds rangeAttr =
     * rangeValue only when both of those are non-empty. An empty result yields success "false"
     * with CONTACT_NOT_FOUND and count "0". An SDK client error yields the exception's simple
     * class name and its message.
     */
    private String queryUserSynchronously(String index, String projection, String indexKey, String indexValue, String rangeAttr, String rangeValue) {
        System.currentTimeMillis();
        // Each call builds a new client from the signed-in Cognito credentials, and the client
        // actually used is the one returned by CognitoHelper.atBackend.
        AmazonDynamoDBClient dynamoDBClient = CognitoHelper.atBackend(new AmazonDynamoDBClient(mCognitoHelper.getAWSCredentialsProvider()));

        QueryRequest queryRequest = new QueryRequest().withTableName(USERS_TABLE);
        if(!TextUtils.isEmpty(index)) {
            queryRequest.setIndexName(index);
        }
        Map<String, AttributeValue> expressionAttributesValues = new HashMap<>();
        if(!TextUtils.isEmpty(rangeAttr) && !TextUtils.isEmpty(rangeValue)) {
            // The attribute names are placed directly in the expression text, while the values are
            // bound through the :keyAttribute and :rangeAttribute placeholders set below.
            queryRequest.setKeyConditionExpression(indexKey + " = :keyAttribute AND " + rangeAttr + " = :rangeAttribute");
            expressionAttributesValues.put(":keyAttribute", new AttributeValue(indexValue));
            expressionAttributesValues.put(":rangeAttribute", new AttributeValue(rangeValue));
        } else {
            queryRequest.setKeyConditionExpression(indexKey + " = :keyAttribute");
            expressionAttributesValues.put(":keyAttribute", new AttributeValue(indexValue));
        }
        queryRequest.setExpressionAttributeValues(expressionAttributesValues);
        if(!TextUtils.isEmpty(projection)) {
            queryRequest.setProjectionExpression(projection);
        }
        Map<String, Object> map = new HashMap<>();


        try {
            QueryResult result = dynamoDBClient.query(queryRequest);
            if (result.getItems().isEmpty()) {
                map.put(SUCCESS_KEY, "false");
                map.put(EXCEPTION_KEY, CONTACT_NOT_FOUND_EXCEPTION);
                map.put(RESULT_KEY, "User does not exist");
                map.put(COUNT_KEY, "0");
            } else {

                // Each index hit is re-fetched by its EprivoID to get the full projection
                List<Map<String, String>> users = new ArrayList<>();
                for(Map<String, AttributeValue> user : result.getItems()) {
                    Map<String, String> mapped = mapContactResult(user);
                    // The index item is mapped first so that its EprivoID attribute becomes the
                    // eprivoID key; any hit without that key is skipped.
                    if(mapped.containsKey(EPRIVO_ID_KEY)) {
                        Map<String, Object> unMapped = getInstance().getSynchronousRxInfoWithEprivoID(mapped.get(EPRIVO_ID_KEY));
                        // A failed re-read returns no MATCHED_USERS list, so that hit is dropped;
                        // from a successful read only the first, and only, entry is kept.
                        if(unMapped.get(MATCHED_USERS_KEY) instanceof List) {
                            users.add(((List<Map<String, String>>) unMapped.get(MATCHED_USERS_KEY)).get(0));
                        }
                    }
                }
                // Here the count is an Integer holding the number of users re-read, which can be
                // smaller than the number of index hits; success is still "true" when that number
                // is 0.
                map.put(COUNT_KEY, users.size());
                map.put(MATCHED_USERS_KEY, users);
                map.put(SUCCESS_KEY, "true");
            }
        } catch (AmazonClientException e) {
            e.printStackTrace();
            map.put(SUCCESS_KEY, "false");
            map.put(EXCEPTION_KEY, e.getClass().getSimpleName());
            map.put(RESULT_KEY, e.getMessage());
        }

        return EprivoUtils.getGson().toJson(map);
    }


    public String getSynchronousRxInfoWithPhoneNumber(String phoneNumber) {
        return queryUserSynchronously(PHONE_NUMBER_INDEX, "", TABLE_PHONE_NUMBER_KEY, phoneNumber, "", "");
    }

    public String getSynchronousUserInfoWithCarrierB(String carrierB) {
        return queryUserSynchronously(CARRIER_B_INDEX, "", TABLE_CARRIER_B_KEY, carrierB, "", "");
    }

    public Map<String, Object> getSynchronousRxInfoWithEprivoID(String eprivoID) {

        return getUserSynchronously(QRY_PROJECTION, eprivoID);
    }

    /**
     * Reads one user by EprivoID with the signed-in credentials. If the item is missing, the
     * function passed to invokeDynamoDb adds not-found details to the map from mapResult.
     * Otherwise it discards that map and returns a new one holding a single contact-mapped user,
     * with count "1".
     */
    private Map<String, Object> getUserSynchronously(String projection, String eprivoID) {

        Func2<GetItemResult, Map<String, Object>, Map<String, Object>> remoteCall = (Func2<GetItemResult, Map<String, Object>, Map<String, Object>>) (itemResult, map) -> {
            if (itemResult.getItem() == null || itemResult.getItem().isEmpty()) {
                map.put(SUCCESS_KEY, "false");
                map.put(RESULT_KEY, "User does not exist");
                map.put(EXCEPTION_KEY, CONTACT_NOT_FOUND_EXCEPTION);
            } else {
                Map<String, Object> mapped = new HashMap<>();
                // mapContactResult is used instead of the mapResult output because mapResult keeps
                // only string-typed values, and this user needs its flags and numbers as well.
                mapped.put(MATCHED_USERS_KEY, Collections.singletonList(AwsDynamoDbHelper.getInstance().mapContactResult(itemResult.getItem())));
                mapped.put(SUCCESS_KEY, "true");
                mapped.put(COUNT_KEY, "1");
                return mapped;
            }
            return map;
        };

        return getInstance().invokeDynamoDb(USERS_TABLE, TABLE_EPRIVO_ID_KEY, eprivoID, projection, remoteCall, false);
    }

    /**
     * Reads one item by key and returns the flattened map, reshaped by anonFunc when one is given;
     * anonFunc receives both the raw result and the flattened map. When anonymous is true, the
     * client uses anonymous credentials instead of the signed-in ones. Any exception, including
     * one thrown by anonFunc, keeps whatever map was built so far and adds success "false" with
     * the exception message.
     */
    public Map<String, Object> invokeDynamoDb(String tableName, String keyName, String keyValue, String projection, Func2<GetItemResult, Map<String, Object>, Map<String, Object>> anonFunc, boolean anonymous) {
        Map<String, Object> ret = new HashMap<>();
        try {
            System.currentTimeMillis();
            GetItemResult itemResult = executeRequest(CognitoHelper.atBackend(!anonymous ? new AmazonDynamoDBClient(mCognitoHelper.getAWSCredentialsProvider()) :
                            new AmazonDynamoDBClient(mCognitoHelper.createAnonymousCredentialsProvider())),
                    tableName, keyName, keyValue,
                    projection);
            ret = mapResult(itemResult);
            if (anonFunc != null) {
                ret = anonFunc.call(itemResult, ret);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ret.put(SUCCESS_KEY, "false");
            ret.put(EXCEPTION_KEY, e.getMessage());
        }
        return ret;
    }

    private GetItemResult executeRequest(AmazonDynamoDBClient dynamoDBClient, String tableName, String keyName, String keyValue, String projection) {

        return dynamoDBClient.getItem(buildRequest(tableName, keyName, keyValue, projection));
    }

    /**
     * When keyName is empty, no key is set on the request. The projection is also applied only
     * when non-empty, and without one DynamoDB returns every attribute.
     */
    private GetItemRequest buildRequest(String tableName, String keyName, String keyValue, String projection) {
        GetItemRequest getItemRequest = new GetItemRequest().withTableName(tableName);
        Map<String, AttributeValue> keyMap;
        if (!TextUtils.isEmpty(keyName)) {
            keyMap = new HashMap<>();
            keyMap.put(keyName, new AttributeValue(keyValue));
            getItemRequest = getItemRequest.withKey(keyMap);
        }

        if (!TextUtils.isEmpty(projection)) {
            getItemRequest.setProjectionExpression(projection);
        }
        return getItemRequest;
    }

    /**
     * Flattens an item into success "true" plus one entry per attribute, with the first letter of
     * the name lowercased; for example, "PhoneNumber" becomes "phoneNumber". Only string values
     * carry through, because getS() is null for number or boolean attributes and that null is what
     * gets stored. A missing or empty item gives only success "false".
     */
    private Map<String, Object> mapResult(GetItemResult result) {

        Map<String, Object> map = new HashMap<>();
        if (result.getItem() == null || result.getItem().isEmpty()) {
            map.put(SUCCESS_KEY, "false");
            return map;
        }
        map.put(SUCCESS_KEY, "true");
        for (String key : result.getItem().keySet()) {
            try {
                AttributeValue value = result.getItem().get(key);
                map.put(key.substring(0, 1).toLowerCase() + key.substring(1), value.getS());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Converts a user item into strings keyed by the attribute name with its first letter
     * lowercased. Names in booleans become "true" or "false", names in numbers keep their numeric
     * text, and every other name takes its string value. For example, a stored IsAlias of N "1"
     * becomes isAlias "true", while N "0" or no number at all becomes "false". If handling an
     * attribute throws, the error is printed and that attribute is left out.
     */
    public Map<String, String> mapContactResult(Map<String, AttributeValue> user) {
        Map<String, String> map = new HashMap<>();
        List<String> booleans = Arrays.asList("active", "valid", "deleted", "paidForUnlockFeatures", "isLimitedUser", "isAlias", "usePhysicalSeparation", "firstTimeLoginDone", "subscribed");
        List<String> numbers = Arrays.asList("referralCount", "referralsRegisteredCount");
        for (String key : user.keySet()) {
            try {
                AttributeValue value = user.get(key);
                String attributeName = key.substring(0, 1).toLowerCase() + key.substring(1);
                if (booleans.contains(attributeName)) {
                    // Flags may be stored either as BOOL or as the number 1/0
                    if (value.getBOOL() == null) {
                        map.put(attributeName, String.valueOf("1".equals(value.getN())));
                    } else {
                        map.put(attributeName, value.getBOOL().toString());
                    }
                } else if (numbers.contains(attributeName)) {
                    map.put(attributeName, value.getN());
                } else {
                    map.put(attributeName, value.getS());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

}
