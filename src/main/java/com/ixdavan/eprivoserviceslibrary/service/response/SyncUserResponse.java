/*
 * Carries the state a client syncs with: the logged-in user, group members, expired message IDs,
 * an expired flag, push endpoint identifiers, an application identifier, purchase receipts as a
 * string and as Gson JsonArrays, and a time stamp. The two constructors start from different
 * states. The no-arg one fills in empty collections, an empty applicationArn and the current time,
 * while the copy constructor leaves all of these unset. Getters return the live collections, so
 * changes made through them alter this response.
 */
package com.ixdavan.eprivoserviceslibrary.service.response;

import com.ixdavan.eprivoserviceslibrary.service.model.AWSUser;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SyncUserResponse extends Response {

    private AWSUser loggedUser;
    private String iapReceipt;
    private List<AWSUser> groupMembers;
    private Set<String> expiredMessageIDs;
    private boolean expired;
    private long currentTimeStamp;
    private String applicationArn;
    private List<String> endpointARNs;
    private JsonArray androidProductPurchases;
    private JsonArray androidSubscriptionPurchases;

    public SyncUserResponse() {
        this.endpointARNs = new ArrayList<>();
        this.expiredMessageIDs = new HashSet<>();
        this.expired = false;
        // Milliseconds since the epoch at construction, so a fresh instance carries its creation
        // time until setCurrentTimeStamp overrides it.
        this.currentTimeStamp = new Date().getTime();
        this.applicationArn = "";
    }

    /**
     * Does not call this(), so endpointARNs, expiredMessageIDs and applicationArn stay null and
     * currentTimeStamp stays 0, rather than taking the defaults of the no-arg constructor.
     */
    public SyncUserResponse(Response response) {
        this.action = response.getAction();
        this.eprivoID = response.getEprivoID();
        this.result = response.getResult();
        this.success = response.getSuccess();
        this.exception = response.getException();
        this.userState = response.getUserState();
    }

    public JsonArray getAndroidProductPurchases() {
        return androidProductPurchases;
    }

    public JsonArray getAndroidSubscriptionPurchases() {
        return androidSubscriptionPurchases;
    }

    public String getApplicationArn() {
        return applicationArn;
    }

    public long getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    public List<String> getEndpointARNs() {
        return endpointARNs;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean getExpired() {
        return expired;
    }

    public Set<String> getExpiredMessageIDs() {
        return expiredMessageIDs;
    }

    public List<AWSUser> getGroupMembers() {
        return groupMembers;
    }

    public String getIapReceipt() {
        return iapReceipt;
    }

    public AWSUser getLoggedUser() {
        return loggedUser;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setAndroidProductPurchases(JsonArray androidProductPurchases) {
        this.androidProductPurchases = androidProductPurchases;
    }

    public void setAndroidSubscriptionPurchases(JsonArray androidSubscriptionPurchases) {
        this.androidSubscriptionPurchases = androidSubscriptionPurchases;
    }

    public void setApplicationArn(String applicationArn) {
        this.applicationArn = applicationArn;
    }

    public void setCurrentTimeStamp(long currentTimeStamp) {
        this.currentTimeStamp = currentTimeStamp;
    }

    public void setEndpointARNs(List<String> endpointARNs) {
        this.endpointARNs = endpointARNs;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException; the boolean overload
     * below writes the same field.
     */
    public void setExpired(Boolean b) {
        expired = b;
    }

    public void setExpired(boolean b) {
        this.expired = b;
    }

    public void setExpiredMessageIDs(Set<String> expiredMessageIDs) {
        this.expiredMessageIDs = expiredMessageIDs;
    }

    public void setGroupMembers(List<AWSUser> u) {
        groupMembers = u;
    }

    public void setIapReceipt(String iapReceipt) {
        this.iapReceipt = iapReceipt;
    }

    public void setLoggedUser(AWSUser loggedUser) {
        this.loggedUser = loggedUser;
    }
}
