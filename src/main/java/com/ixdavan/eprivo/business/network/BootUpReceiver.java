/*
 * Responds to the boot broadcast by scheduling the periodic sync job, but only when the job
 * scheduler holds no pending job under SessionManager.JOB_ID; the period comes from the setting
 * for checking new messages.
 */
package com.ixdavan.eprivo.business.network;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.mail.sync.imap.schedule.EprivoMessageSyncJobService;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Puts the periodic message sync job back on the schedule after the device boots, with the same
 * job id and period as the session schedules it at login. The job itself checks the user data and
 * the network before it syncs.
 */
public class BootUpReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            EprivoApplication.component().inject(this);
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // Scheduling with an id already in use replaces that job, so an existing job is kept
            // as it is rather than scheduled again.
            if (jobScheduler.getPendingJob(SessionManager.JOB_ID) == null) {
                long period = EprivoPreferences.getInstance().getAppSetting().getCheckNewMesssagePeriod();
                int result = jobScheduler.schedule(new JobInfo.Builder(SessionManager.JOB_ID, new ComponentName(context, EprivoMessageSyncJobService.class))
                        .setPeriodic(TimeUnit.MINUTES.toMillis(period))
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .setPersisted(true)
                        .build());
                Timber.d("onReceive: sync job scheduled at boot: " + (result == JobScheduler.RESULT_SUCCESS));
            }
        }
    }
}
