/*
 * Drives the file-share screen of an activity circle under Robolectric. It stores a circle with
 * one member and writes a small cache file to pick. It adds that file through the picker flow,
 * then presses upload without a cloud-sharing licence. Two things are checked: the picked file is
 * listed exactly once, and the upload opens the subscription dialog while no S3 upload operation
 * reaches the Realm store. MailHost.settle runs after every step that posts work, so each check
 * sees the screen after the queued tasks have run.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.s3upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.operation.EprivoOperation;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.ui.billing.SubscriptionExpirationDialogFragment;
import com.ixdavan.eprivo.ui.message.MailHost;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class S3FileShareActivityTest {

    /**
     * The files picked for an activity's members are listed, and the upload needs the licence for
     * cloud sharing: without it the subscription is offered and nothing is queued.
     */
    @Test
    public void sharingFilesNeedsTheCloudSharingLicence() throws IOException {
        MailHost.signIn();
        Realm realm = RealmHelper.getRealmInstance();
        // The contact and the circle are written in one transaction. The member list holds the
        // managed copy that copyToRealmOrUpdate returns, so the circle links to the stored contact
        // rather than to the detached object.
        realm.beginTransaction();
        EprivoContactEntry bob = new EprivoContactEntry();
        bob.setEprivoID("bob@example.org");
        ActivityCircle circle = new ActivityCircle("c1");
        circle.setSubject("Trip");
        circle.setMembers(new RealmList<>(realm.copyToRealmOrUpdate(bob)));
        realm.copyToRealmOrUpdate(circle);
        realm.commitTransaction();
        // The file to pick sits in the app's cache directory, so Uri.fromFile below gives a plain
        // file URI for it.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "route.txt");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write("north, then east".getBytes());
        }

        // The circle id must match the one stored above; the remaining arguments are left null for
        // this flow.
        Intent intent = S3FileShareActivity.newInstance(RuntimeEnvironment.getApplication(), "c1", null, "me@example.org", null, null);
        S3FileShareActivity activity = Robolectric.buildActivity(S3FileShareActivity.class, intent).setup().get();
        activity.findViewById(R.id.ll_add_selected_files).performClick();
        MailHost.settle();
        // the storage use is disclosed once, before the first pick
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MailHost.settle();
        Intent pickerIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Other starts for result may come before the picker, so they are drained until the
        // chooser intent turns up. If none is a chooser, getNextStartedActivityForResult returns
        // null and the test fails with an exception here.
        while (!Intent.ACTION_CHOOSER.equals(pickerIntent.getAction())) {
            pickerIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        }
        // the picker hands its one file both as the data and as a one-item clip: it is listed once
        Intent result = new Intent().setData(Uri.fromFile(picked));
        result.setClipData(ClipData.newRawUri("route.txt", Uri.fromFile(picked)));
        // The result is delivered against the chooser intent the activity started, as the real
        // result would be.
        shadowOf(activity).receiveResult(pickerIntent, Activity.RESULT_OK, result);
        MailHost.settle();
        // One row, although the same URI arrived twice: once as the data and once in the clip.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter().getItemCount());

        activity.findViewById(R.id.btn_upload_button).performClick();
        MailHost.settle();
        boolean offered = false;
        for (Fragment shown : activity.getSupportFragmentManager().getFragments()) {
            // Every attached fragment is checked, because others may be present too; the |= keeps
            // the flag true once any of them matches.
            offered |= shown instanceof SubscriptionExpirationDialogFragment;
        }
        assertTrue(offered);
        // Zero operations of the S3 upload type shows that the refused upload queued nothing in
        // the store.
        assertEquals(0, RealmHelper.getRealmInstance().where(EprivoOperation.class)
                .equalTo("type", EprivoOperation.Type.COLLABORATION_FILE_UPLOAD_TO_S3.getType()).findAll().size());
    }
}
