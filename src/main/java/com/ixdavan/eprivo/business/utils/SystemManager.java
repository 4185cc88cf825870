/*
 * Tracks when this sync manager was started and renders an HTML summary of uptime, thread count,
 * processors, device RAM and heap usage. start and stop first call the base class and then set or
 * clear the start time. stateToString reads that time together with live figures from
 * ActivityManager and Runtime.
 */
package com.ixdavan.eprivo.business.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.mail.sync.AbstractSyncManager;
import com.ixdavan.eprivo.utils.date.formatter.TimeFormatterUtils;

import javax.inject.Inject;

/**
 * Reports system state: uptime, threads, processors, RAM and heap usage.
 */
public class SystemManager extends AbstractSyncManager {
    @Inject
    Context mContext;

    /**
     * Wall-clock milliseconds taken at the last start(); it is 0 before the first start and after
     * stop.
     */
    private long mStartupTime;

    public SystemManager() {
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void onSyncCompleted() {
        // NO-OP
    }

    @Override
    public void start() {
        super.start();
        mStartupTime = System.currentTimeMillis();
    }

    @Override
    public void stop() {
        super.stop();
        mStartupTime = 0;
    }

    @Override
    public String stateToString(String indent, boolean collapsed) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // The long division happens before the widening to double, so the fraction is dropped:
        // 1,610,612,736 bytes gives 1536, printed as 1536.0.
        double availableMegs = mi.availMem / 0x100000L;

        // Share of total device memory still available; for example, 1.5 GiB out of 4 GiB gives
        // 37.5, shown as 37.50 below.
        float percentAvail = (float) ((float) mi.availMem / mi.totalMem * 100.0);

        Runtime runtime = Runtime.getRuntime();
        long usedMemInMB = (runtime.totalMemory() - runtime.freeMemory()) / 1048576L;
        long maxHeapSizeInMB = runtime.maxMemory() / 1048576L;
        // Free heap is measured against the maximum heap, not the current one. With 256 MB max, 64
        // MB allocated and 16 MB of that free, used is 48 and free is 208.
        long freeHeapSizeInMB = maxHeapSizeInMB - usedMemInMB;

        String formatted = "<h3>" + indent + "System started " + TimeFormatterUtils.getTimeAgo(mContext, mStartupTime) + "</h3>";
        if (!collapsed) {
            formatted += "<br>&nbsp;&nbsp;&nbsp;&nbsp;" + indent + "Started: ";
            formatted += "<br>&nbsp;&nbsp;&nbsp;&nbsp;" + indent + "Active threads: " + Thread.activeCount();
            formatted += "<br>&nbsp;&nbsp;&nbsp;&nbsp;" + indent + "Available processors:: " + runtime.availableProcessors();
            formatted += "<br>&nbsp;&nbsp;&nbsp;&nbsp;" + indent + "Available RAM: " + availableMegs + " MB";
            formatted += "<br>&nbsp;&nbsp;&nbsp;&nbsp;" + indent + String.format("Free RAM: %.02f", percentAvail) + "%";
            formatted += "<br>&nbsp;&nbsp;&nbsp;&nbsp;" + indent + "Heap max: " + maxHeapSizeInMB;
            formatted += "<br>&nbsp;&nbsp;&nbsp;&nbsp;" + indent + "Heap used: " + usedMemInMB;
            formatted += "<br>&nbsp;&nbsp;&nbsp;&nbsp;" + indent + "Heap free: " + freeHeapSizeInMB;
        } else {
            formatted += "<br>&nbsp;&nbsp;&nbsp;&nbsp;" + indent + "Expand for details... ";
        }

        return formatted;
    }
}
