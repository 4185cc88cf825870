/*
 * Bound service whose onBind builds a new CustomAuthenticator, with this service as its context,
 * and returns that authenticator's binder on each bind.
 */
package com.ixdavan.eprivo.business.network.auth.account;

import android.accounts.AbstractAccountAuthenticator;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent aIntent) {
        AbstractAccountAuthenticator authenticator = new CustomAuthenticator(this);
        return authenticator.getIBinder();
    }
}
