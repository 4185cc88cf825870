/*
 * Counts virtual-address sends in a one-hour window and saves that state as JSON. The window
 * starts at the first send after the previous window ended. Callers check canSendNew before a send
 * and call onSendNew after it. Both compare the same window start and count. For example, with
 * firstSendTime T and count 50, canSendNew is false at T+30 min but true at T+60 min. At that
 * point onSendNew sets the window start to now and the count to 1.
 */
package com.ixdavan.eprivo.model.virtualaddresses;

import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppDebugSetting;
import com.google.gson.JsonSyntaxException;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class VirtualAddressSendRate {

    public static final int SEND_LIMIT_PER_HOUR = 50;

    private long firstSendTime;
    private int count;

    /**
     * Returns null instead of throwing when the text is not valid JSON, so callers must handle a
     * missing rate.
     */
    public static VirtualAddressSendRate fromJSON(String data) {
        Timber.d("fromJSON: ");
        try {
            return EprivoUtils.getGson().fromJson(data, VirtualAddressSendRate.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String toJSON() {
        Timber.d("toJSON: ");
        return EprivoUtils.getGson().toJson(this);
    }

    public boolean canSendNew() {
        boolean hourHasPassed = System.currentTimeMillis() - firstSendTime >= TimeUnit.MINUTES.toMillis(60);
        if (hourHasPassed) {
            return true;
        } else {
            AppDebugSetting debugSettings = EprivoPreferences.getInstance().getDebugSettings();
            // A positive debug limit replaces the default of 50; zero or a negative value falls
            // back to it.
            if (debugSettings.getVirtualAddressSendLimit() > 0) {
                return count < debugSettings.getVirtualAddressSendLimit();
            } else {
                return count < SEND_LIMIT_PER_HOUR;
            }
        }

    }

    public void onSendNew() {
        if (System.currentTimeMillis() - firstSendTime >= TimeUnit.MINUTES.toMillis(60)) {
            firstSendTime = System.currentTimeMillis();
            count = 0;
        }
        count++;
    }

    public long getFirstSendTime() {
        return firstSendTime;
    }

    public void setFirstSendTime(long firstSendTime) {
        this.firstSendTime = firstSendTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }


}
