/*
 * Opens the settings activity directly on the privacy-circle page through openPage and works with
 * the page the activity placed in its container. One test reads the single account row and flips a
 * stored switch. The other takes a picture through the crop flow by hand, because Robolectric only
 * records started activities: the test itself writes the cropped file and delivers the result,
 * then waits for the contact's avatar path. CircleTests keeps the activities it opens, and the
 * tear-down closes them.
 */
package com.ixdavan.eprivo.ui.setting.privacycircle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.ui.message.privacycircle.CircleTests;
import com.ixdavan.eprivo.ui.setting.SettingsActivity;
import com.ixdavan.eprivo.utils.FileUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * The privacy-circle settings page as the settings screen opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyCircleSettingsFragmentTest {

    /**
     * The signed-in address, used both for the page's account row and for the contact looked up
     * after cropping.
     */
    private static final String OWNER = "alice@example.com";

    @After
    public void tearDown() {
        // Closes the activities CircleTests opened, so none carries over into the next test.
        CircleTests.closeAll();
    }

    /**
     * The page lists the user's accounts for their circle profile picture, and its switches are
     * stored settings: indenting messages turned off stays off.
     */
    @Test
    public void thePageListsTheAccountsAndStoresTheIndentSwitch() {
        Fragment page = openPage();

        // Rows are added after the page loads, so the test polls until there is exactly one,
        // matching the single signed-in owner.
        SignedInUser.waitUntil(() -> ((ViewGroup) page.getView().findViewById(R.id.ll_profile_images_container)).getChildCount() == 1);
        ViewGroup account = (ViewGroup) ((ViewGroup) page.getView().findViewById(R.id.ll_profile_images_container)).getChildAt(0);
        assertEquals(OWNER, ((TextView) account.findViewById(R.id.tv_account)).getText().toString());

        SwitchCompat indent = page.getView().findViewById(R.id.sw_show_messages_full_width);
        // Compares with the stored value rather than a fixed default, then expects one click to
        // invert it.
        boolean before = EprivoPreferences.getInstance().getAppSetting().isPCEnableMessageIndenting();
        assertEquals(before, indent.isChecked());
        indent.performClick();
        assertEquals(!before, EprivoPreferences.getInstance().getAppSetting().isPCEnableMessageIndenting());
    }

    /**
     * A picture chosen for the profile opens the crop screen (a library built on the support
     * library, rewritten to AndroidX by the build), and its square result becomes the account's
     * circle picture.
     */
    @Test
    public void aChosenPictureIsCroppedAndBecomesTheProfilePicture() throws Exception {
        PrivacyCircleSettingsFragment page = openPage();
        // the user's own contact entry, as the sync after sign-in makes it
        page.mEprivoContactManager.getOrCreateEprivoContact(page.getRealm(), "Alice", OWNER, true);
        // The picture is written from the inline encoded bytes into the application's cache
        // directory, so the crop has a real file to read.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        Files.write(picture.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC"));
        // Starts the crop through the same helper the page uses, with the page's activity as the
        // caller.
        FileUtils.performCrop(Uri.fromFile(picture), page.getContext(), page.getBaseActivity(), 128);
        // Robolectric only records the start; the recorded intent is checked and then opened so
        // the crop screen's setup runs.
        Intent crop = shadowOf(page.getBaseActivity()).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        CircleTests.open(UCropActivity.class, crop);

        // The crop screen writes to the output uri it was given. The test does that work itself by
        // copying the picture there, replacing any file already present.
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.copy(picture.toPath(), new File(output.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Delivers a successful result carrying the same uri to the page's activity, which routes
        // it to the page's crop handling.
        shadowOf(page.getBaseActivity()).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        // Polls until the owner's contact has a non-empty avatar path, since saving it need not
        // finish before this call.
        SignedInUser.waitUntil(() -> !TextUtils.isEmpty(page.mEprivoContactManager.getEprivoContact(page.getRealm(), OWNER).getPCAvatarPath()));
    }

    /**
     * The fragment built here is never shown; injection fills its user manager, which the sign-in
     * needs before the activity starts. The intent selects the page by its SettingsCode ordinal
     * inside a list. The page returned is whatever the activity put in its container, or null if
     * it put nothing there.
     */
    private PrivacyCircleSettingsFragment openPage() {
        PrivacyCircleSettingsFragment holder = new PrivacyCircleSettingsFragment();
        EprivoApplication.component().inject(holder);
        CircleTests.signIn(holder.mUserManager, OWNER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra(SettingsActivity.EXTRA_SETTING_SELECTED, new ArrayList<>(List.of(SettingsActivity.SettingsCode.PRIVACY_CIRCLE.ordinal())));
        SettingsActivity settings = CircleTests.open(SettingsActivity.class, intent);
        // Idling commits the pending fragment transaction before the container is looked up.
        CircleTests.idle();
        return (PrivacyCircleSettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.fl_settings_container);
    }
}
