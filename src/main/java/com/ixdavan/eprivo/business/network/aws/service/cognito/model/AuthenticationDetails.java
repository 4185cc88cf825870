/*
 * Holds the four values that identify a client when it authenticates: a user ID, an installation
 * ID, a hostname and OS text. With Gson, the ID is written under the name "username" and the OS
 * text under "operatingSystemInfo", while the other two keep their field names. The setters change
 * fields in place, so every holder of a shared instance sees each change.
 */
package com.ixdavan.eprivo.business.network.aws.service.cognito.model;

import com.google.gson.annotations.SerializedName;

public class AuthenticationDetails {
    @SerializedName("username")
    protected String eprivoID;
    protected String installationID;
    protected String hostname;
    @SerializedName("operatingSystemInfo")
    protected String osInfo;

    /**
     * Stores the arguments as given, in this order, without checking or defaulting any of them.
     */
    public AuthenticationDetails(String eprivoID, String installationID, String hostname, String osInfo) {
        this.eprivoID = eprivoID;
        this.installationID = installationID;
        this.hostname = hostname;
        this.osInfo = osInfo;
    }

    public String getEprivoID() {
        return eprivoID;
    }

    public void setEprivoID(String eprivoID) {
        this.eprivoID = eprivoID;
    }

    public String getInstallationID() {
        return installationID;
    }

    public void setInstallationID(String installationID) {
        this.installationID = installationID;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getOsInfo() {
        return osInfo;
    }

    public void setOsInfo(String osInfo) {
        this.osInfo = osInfo;
    }
}
