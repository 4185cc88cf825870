/*
 * Holds the reply to a user settings update: the base Response fields plus the logged-in user, the
 * linked user accounts and a signature string.
 */
package com.ixdavan.eprivo.business.network.aws.service.model.response;

import com.ixdavan.eprivo.business.network.aws.service.model.AWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;

import java.util.ArrayList;
import java.util.List;

public class UpdateUserSettingsResponse extends Response {

    private AWSUser loggedUser;
    /**
     * Protected unlike the other fields, so subclasses and classes in this package can assign it
     * directly as well as through setSignature.
     */
    protected String signature;

    /**
     * Starts as an empty list under either constructor, since the initializer runs first;
     * setLinkedUserSettings can still replace it with null.
     */
    private List<UserAccount> linkedUserSettings = new ArrayList<>();

    public UpdateUserSettingsResponse() {
        super();
    }

    /**
     * Copies the six base fields from a parsed Response; loggedUser and signature remain null.
     */
    public UpdateUserSettingsResponse(Response response) {
        super();
        this.action = response.getAction();
        this.eprivoID = response.getEprivoID();
        this.result = response.getResult();
        this.success = response.getSuccess();
        this.exception = response.getException();
        this.userState = response.getUserState();
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public List<UserAccount> getLinkedUserSettings() {
        return linkedUserSettings;
    }

    public void setLinkedUserSettings(List<UserAccount> linkedUserSettings) {
        this.linkedUserSettings = linkedUserSettings;
    }

    public AWSUser getLoggedUser() {
        return loggedUser;
    }

    public void setLoggedUser(AWSUser loggedUser) {
        this.loggedUser = loggedUser;
    }
}
