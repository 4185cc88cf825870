/*
 * Forms the base of every Lambda request payload. init(UserState) copies the user pool, app client
 * and device details from the signed-in state and sets appId to 1, while init(CognitoUserSession)
 * separately adds the JWT ID token. The two init methods are independent and can be called in
 * either order. A request built with the no-argument constructor carries none of these values,
 * keeps appId at 0 and has no ID token until they run.
 */
package com.ixdavan.eprivo.business.network.aws.service.model.request;

import android.text.TextUtils;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.ixdavan.eprivo.business.network.aws.service.cognito.model.UserState;
import com.ixdavan.eprivo.utils.device.AndroidUtils;

/**
 * Parental class for Model-based parameter objects submitted as JSON payloads to Lambda functions.
 */
public class Request {

    /**
     * These are the accepted values for environment. A new request defaults to ENVIRONMENT_LIVE
     * until setEnvironment changes it.
     */
    public static final String ENVIRONMENT_DEV = "Dev";
    public static final String ENVIRONMENT_LIVE = "Live";

    /**
     * This token is used for authorizing lambda functions.
     */
    private String idToken;
    /**
     * The Eprivo environment determines whether the Lambda will execute against Dev or Production,
     * both the aws environment and the app environment
     */
    private String environment = ENVIRONMENT_LIVE;
    private String userPoolId;
    private String appClientId;
    /**
     * Starts as a dash, and nothing in this class assigns it afterwards.
     */
    private String signature = "-";
    private String hostname;
    private String operatingSystemInfo;
    private String installationID;
    private String timezoneId = "";
    private int appId = 0;

    /**
     * Marked transient, so Java serialization and Gson with default settings leave these flags out
     * of the payload.
     */
    private transient Boolean forceUseProduction;
    private transient Boolean forceUseDev;

    public Request() {

    }

    public Request(UserState userState) {
        init(userState);
    }

    /**
     * userState, its user pool and its authentication details are dereferenced without checks, so
     * a null in any of them throws a NullPointerException.
     */
    public void init(UserState userState) {
        this.appId = 1;

        this.setUserPoolId(userState.getUserPool().getUserPoolId());
        this.setAppClientId(userState.getUserPool().getClientId());
        this.setHostname(userState.getAuthenticationDetails().getHostname());
        this.setOperatingSystemInfo(userState.getAuthenticationDetails().getOsInfo());
        this.setInstallationID(userState.getAuthenticationDetails().getInstallationID());
        // An empty or null device timezone leaves the earlier value in place, which on a fresh
        // request is the empty-string default.
        String timezoneId = AndroidUtils.getTimezoneId();
        if (!TextUtils.isEmpty(timezoneId)) {
            this.timezoneId = timezoneId;
        }

    }

    /**
     * A null session is ignored and leaves any existing idToken unchanged.
     */
    public void init(CognitoUserSession session) {
        //set the user id token

        if (session != null) {
            this.setIdToken(session.getIdToken().getJWTToken());
        }

    }

    public String getIdToken() {
        return idToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public String getUserPoolId() {
        return userPoolId;
    }

    public void setUserPoolId(String userPoolId) {
        this.userPoolId = userPoolId;
    }

    public String getAppClientId() {
        return appClientId;
    }

    public void setAppClientId(String appClientId) {
        this.appClientId = appClientId;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getOperatingSystemInfo() {
        return operatingSystemInfo;
    }

    public void setOperatingSystemInfo(String operatingSystemInfo) {
        this.operatingSystemInfo = operatingSystemInfo;
    }

    public String getInstallationID() {
        return installationID;
    }

    public void setInstallationID(String installationID) {
        this.installationID = installationID;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public Boolean getForceUseProduction() {
        return forceUseProduction;
    }

    public void setForceUseProduction(Boolean forceUseProduction) {
        this.forceUseProduction = forceUseProduction;
    }

    public Boolean getForceUseDev() {
        return forceUseDev;
    }

    public void setForceUseDev(Boolean forceUseDev) {
        this.forceUseDev = forceUseDev;
    }
}
