/*
 * Subclass of the platform AbstractAccountAuthenticator that AuthenticatorService hands to the
 * system through its binder. Every override returns null and reads none of its arguments, so no
 * operation here builds a result Bundle or a label.
 */
package com.ixdavan.eprivo.business.network.auth.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;

public class CustomAuthenticator extends AbstractAccountAuthenticator {

    /**
     * The context goes only to the platform base class; no field here keeps it.
     */
    public CustomAuthenticator(Context aContext) {
        super(aContext);
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse aAccountAuthenticatorResponse, String aS) {
        return null;
    }

    /**
     * The response, account type, token type, required features and options Bundle are all
     * ignored.
     */
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse aAccountAuthenticatorResponse, String aS, String aS1, String[] aStrings, Bundle aBundle) {
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse aAccountAuthenticatorResponse, Account aAccount, Bundle aBundle) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse aAccountAuthenticatorResponse, Account aAccount, String aS, Bundle aBundle) {
        return null;
    }

    @Override
    public String getAuthTokenLabel(String aS) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse aAccountAuthenticatorResponse, Account aAccount, String aS, Bundle aBundle) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse aAccountAuthenticatorResponse, Account aAccount, String[] aStrings) {
        return null;
    }
}
