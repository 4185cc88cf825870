/*
 * Delivers a boot-completed broadcast by calling BootUpReceiver.onReceive directly, then asks the
 * JobScheduler for the pending job under SessionManager's job ID and checks that it targets the
 * message sync job service. A missing job fails at assertNotNull before the class name is read.
 */
package com.ixdavan.eprivo.business.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.ixdavan.eprivo.business.network.mail.sync.imap.schedule.EprivoMessageSyncJobService;
import com.ixdavan.eprivo.business.user.session.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootUpReceiverTest {

    @Test
    public void bootSchedulesTheMessageSync() {
        Context context = RuntimeEnvironment.getApplication();
        new BootUpReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertNotNull(jobScheduler.getPendingJob(SessionManager.JOB_ID));
        assertEquals(EprivoMessageSyncJobService.class.getName(), jobScheduler.getPendingJob(SessionManager.JOB_ID).getService().getClassName());
    }
}
