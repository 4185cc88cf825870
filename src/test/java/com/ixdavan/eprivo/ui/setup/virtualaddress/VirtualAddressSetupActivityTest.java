package com.ixdavan.eprivo.ui.setup.virtualaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.ui.message.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import device.Device;
import device.DeviceRunner;

/**
 * A virtual address set up by a signed-in user, against the local backend: the address, checked
 * free, is linked to the user's account, its SMTP login fetched, and it becomes the account in use.
 */
@RunWith(DeviceRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = EprivoApplication.class)
public class VirtualAddressSetupActivityTest {

    @Test
    public void aNewAddressIsLinkedToTheUserAndBecomesTheAccountInUse() throws Exception {
        ByteArrayOutputStream screens = new ByteArrayOutputStream();
        Device device = new Device(new PrintStream(screens, true, "UTF-8"), new File("target/screens/va-test"));
        try {
            device.start(0);
            device.open(device.launcher());
            for (String step : new String[]{"click:btn_sign_in", "type:et_eprivo_id=alice@mail.example",
                    "type:et_password=Alice-pass-1", "click:btn_login", "wait:4"}) {
                device.play(step);
            }
            assertEquals(MainActivity.class, device.activity().getClass());

            device.open(new Intent(device.activity(), VirtualAddressSetupActivity.class));
            device.play("type:edtEmail=Alice.Private");
            device.play("click:btn_activate_va_account");
            device.play("wait:3");

            assertTrue(screens.toString("UTF-8").contains("toast: \"Virtual address activated successfully\""));
            VirtualAddressSetupActivity holder = new VirtualAddressSetupActivity();
            EprivoApplication.component().inject(holder);
            assertEquals(Collections.singletonList("alice.private@vamail.example"), holder.mUserManager.getUserData().getAllVirtualAccounts());
            assertEquals("alice.private@vamail.example", holder.mSessionManager.getSelectedCarrier());
        } finally {
            device.stop();
        }
    }
}
