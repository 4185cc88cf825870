package com.ixdavan.eprivo.business.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.business.network.aws.service.model.response.StartTrialResponse;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.ui.setting.SettingsTests;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The application starts after the backend is set, so the app's AWS clients are pointed at it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserManagerTest {

    @Rule
    public final SignedInUser mUser = new SignedInUser();

    /**
     * Asking the service for the free all-features trial: it grants none, and the features stay
     * locked.
     */
    @Test
    public void theServiceGrantsNoAllFeaturesTrial() throws Exception {
        UserManager userManager = SettingsTests.signIn();
        SettingsTests.signIn("Alice-pass-1");
        AtomicReference<Object> answer = new AtomicReference<>();

        userManager.requestTrialPeriod(new CallbackSubscriber<StartTrialResponse>() {
            @Override
            public void onResult(StartTrialResponse response, Throwable error) {
                answer.set(error != null ? error : response);
            }
        });

        SignedInUser.waitUntil(() -> answer.get() != null);
        assertFalse(answer.get() instanceof StartTrialResponse && ((StartTrialResponse) answer.get()).getSuccess());
        assertTrue(userManager.isAllFeaturesTrialExpired());
        assertFalse(userManager.hasPermission("PERMISSION_ALL_PRIVACY_FEATURES"));
    }
}
