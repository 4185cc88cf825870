/*
 * Routes the app's start. Right after injection it checks whether the stored user data is valid,
 * then starts either the authenticator-mode login or the cover screen and closes itself.
 */
package com.ixdavan.eprivo.ui.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.ui.login.CoverScreenActivity;
import com.ixdavan.eprivo.ui.login.LoginActivity;

import javax.inject.Inject;

/**
 * The launcher. It shows nothing itself: a user who has signed in on this device goes to the login
 * screen in authenticator mode, which opens the main screen at once while the session lasts;
 * anyone else goes to the cover screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Inject
    UserManager mUserManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the check below, which reads mUserManager.
        EprivoApplication.component().inject(this);

        Intent intent;
        if (mUserManager.getUserData().isPersonalDataValid()) {
            intent = LoginActivity.buildAuthenticationModeIntent(this);
        } else {
            intent = CoverScreenActivity.buildLogoutIntent(this);
        }
        startActivity(intent);
        // Finishing keeps the splash out of the back stack, so pressing Back on the next screen
        // does not return here.
        finish();
        // Called after startActivity and finish, so the given animation replaces the default one
        // for this switch.
        overridePendingTransition(R.anim.show, R.anim.show);
    }
}
