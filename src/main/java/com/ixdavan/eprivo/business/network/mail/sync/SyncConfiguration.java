/*
 * Holds four flags that tune one message sync run, picked by trigger type through
 * generateConfiguration. A plain new instance is the default: query server capabilities when idle
 * starts, don't start idle right after creation, restart idle after the message sync finishes, and
 * synchronize message headers first. Timer and idle triggers get a configuration that differs from
 * the default only by skipping the capability query, while user and full triggers get the default.
 * The flags are assigned only inside the static factories and read through the getters.
 */
package com.ixdavan.eprivo.business.network.mail.sync;

import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.MessageSyncTrigger;

public class SyncConfiguration {

    // Do we need to query the server to discover its capabilities
    private boolean mIdleFetchCapabilitiesOnStart = true;
    // Does idle start after just creating it
    private boolean mIdleStartAfterCreated = false;
    // Does idle need to restart after message sync completes
    private boolean mIdleRestartAfterMessageSyncComplete = true;
    //Do we need to synchronize message headers before any comparison is done locally
    private boolean mSynchronizeMessageHeaders = true;

    /**
     * A null trigger throws NullPointerException at the switch, and any Type constant other than
     * the four cases leaves the switch and returns null, so callers must handle a null result.
     */
    public static SyncConfiguration generateConfiguration( MessageSyncTrigger.Type trigger ) {
        switch (trigger ) {
            case IDLE:
                return generateIdleSyncConfiguration();
            case TIMER:
                return generateTimerSyncConfiguration();
            case USER:
                return SyncConfiguration.generateDefaultConfiguration();
            case FULL:
                return SyncConfiguration.generateDefaultConfiguration();

        }
        return null;
    }

    public static SyncConfiguration generateDefaultConfiguration() {
        return new SyncConfiguration();
    }

    public static SyncConfiguration generateTimerSyncConfiguration() {
        SyncConfiguration config = new SyncConfiguration();
        // Against the default (true, false, true, true) this yields (false, false, true, true);
        // the last three assignments restate default values.
        config.mIdleFetchCapabilitiesOnStart = false;
        config.mIdleStartAfterCreated = false;
        config.mIdleRestartAfterMessageSyncComplete = true;
        config.mSynchronizeMessageHeaders = true;
        return config;
    }

    public static SyncConfiguration generateIdleSyncConfiguration() {
        // Sets exactly the same values as generateTimerSyncConfiguration, so idle and timer
        // triggers behave alike as far as these flags go.
        SyncConfiguration config = new SyncConfiguration();
        config.mIdleFetchCapabilitiesOnStart = false;
        config.mIdleStartAfterCreated = false;
        config.mIdleRestartAfterMessageSyncComplete = true;
        config.mSynchronizeMessageHeaders = true;
        return config;
    }

    @Override
    public String toString() {
        return "SyncConfiguration{" +
                "mIdleFetchCapabilitiesOnStart=" + mIdleFetchCapabilitiesOnStart +
                ", mIdleStartAfterCreated=" + mIdleStartAfterCreated +
                ", mIdleRestartAfterMessageSyncComplete=" + mIdleRestartAfterMessageSyncComplete +
                ", mSynchronizeMessageHeaders=" + mSynchronizeMessageHeaders +
                '}';
    }

    public boolean isIdleFetchCapabilitiesOnStart() {
        return mIdleFetchCapabilitiesOnStart;
    }

    public boolean isIdleStartAfterCreated() {
        return mIdleStartAfterCreated;
    }

    public boolean isIdleRestartAfterMessageSyncComplete() {
        return mIdleRestartAfterMessageSyncComplete;
    }

    public boolean isSynchronizeMessageHeaders() {
        return mSynchronizeMessageHeaders;
    }
}
