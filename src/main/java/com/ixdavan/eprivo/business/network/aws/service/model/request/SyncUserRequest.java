package com.ixdavan.eprivo.business.network.aws.service.model.request;

import com.ixdavan.eprivo.business.network.aws.service.cognito.model.UserState;

/**
 * Request model representing a request to the cloud to sync user properties against the cloud's records.
 * Its subclasses represent varying levels on this, which require more specific proof of user identity.
 */
public class SyncUserRequest extends Request {

    private String iapReceipt;

    private String iapTypeS;

    /**
     * A primitive, so false is sent whenever the flag is never set.
     */
    private boolean passwordAuthenticated;


    /**
     * This leaves the base fields unset. Subclasses such as GetSmtpCredentialsRequest also expose
     * this path.
     */
    public SyncUserRequest(){}

    public SyncUserRequest(UserState userState) {
        super(userState);


    }

    public String getIapReceipt() {
        return iapReceipt;
    }

    public void setIapReceipt(String iapReceipt) {
        this.iapReceipt = iapReceipt;
    }

    public String getIapTypeS() {
        return iapTypeS;
    }

    public void setIapTypeS(String iapTypeS) {
        this.iapTypeS = iapTypeS;
    }

    public boolean isPasswordAuthenticated() {
        return passwordAuthenticated;
    }

    public void setPasswordAuthenticated(boolean passwordAuthenticated) {
        this.passwordAuthenticated = passwordAuthenticated;
    }
}
