/*
 * Bundles identifying details of a user and device: the user ID, a Cognito identity ID, an
 * installation ID, the host name and OS information. Gson annotations rename two fields in JSON,
 * so eprivoID is read and written as "username" and osInfo as "operatingSystemInfo". The other
 * three keep their field names.
 */
package com.ixdavan.eprivoserviceslibrary.service.model;

import com.google.gson.annotations.SerializedName;

public class AuthenticationDetails {
    /**
     * Gson uses "username" for this key both when serializing and when parsing, so renaming the
     * Java field leaves the JSON unchanged.
     */
    @SerializedName("username")
    protected String eprivoID;
    protected String cognitoIdentityId;
    protected String installationID;
    protected String hostname;
    @SerializedName("operatingSystemInfo")
    protected String osInfo;

    public AuthenticationDetails(String eprivoID, String cognitoIdentityId,
                                 String installationID, String hostname, String osInfo) {
        this.eprivoID = eprivoID;
        this.cognitoIdentityId = cognitoIdentityId;
        this.installationID = installationID;
        this.hostname = hostname;
        this.osInfo = osInfo;
    }

    public String getCognitoIdentityId() {
        return cognitoIdentityId;
    }

    public String getEprivoID() {
        return eprivoID;
    }

    public String getHostname() {
        return hostname;
    }

    public String getInstallationID() {
        return installationID;
    }

    public String getOsInfo() {
        return osInfo;
    }

    public void setCognitoIdentityId(String cognitoIdentityId) {
        this.cognitoIdentityId = cognitoIdentityId;
    }

    public void setEprivoID(String eprivoID) {
        this.eprivoID = eprivoID;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setInstallationID(String installationID) {
        this.installationID = installationID;
    }

    public void setOsInfo(String osInfo) {
        this.osInfo = osInfo;
    }
}
