/*
 * Holds the delivery and viewing policy for a message: five boolean switches and two long
 * timestamps. The no-argument constructor gives the permissive default, with forwarding allowed,
 * every privatize flag and one-time view off, and both timestamps 0. The other constructor sets
 * every field at once. The getters and setters read and write the fields directly, with no checks
 * or links between them.
 */
package com.ixdavan.eprivoserviceslibrary.service.model;

public class PolicySettings {
    private boolean allowForwarding;
    private boolean oneTimeView;
    private boolean privatizeSubject;
    private boolean privatizeFromAddress;
    private boolean privatizeAllMetadata;
    /**
     * 0 is the value both constructors' callers get by default. The class does not say what unit
     * the timestamps use.
     */
    private long timedDeliveryTimestamp;
    private long expireAtTimestamp;

    /**
     * Forwarding is the only switch that is on by default.
     */
    public PolicySettings() {
        this.allowForwarding = true;
        this.oneTimeView = false;
        this.privatizeSubject = false;
        this.privatizeFromAddress = false;
        this.privatizeAllMetadata = false;
        this.timedDeliveryTimestamp = 0l;
        this.expireAtTimestamp = 0l;
    }

    /**
     * Each Boolean argument is unboxed into a primitive field, so a null argument throws
     * NullPointerException. viewOnce fills oneTimeView, privatizeAll fills privatizeAllMetadata,
     * and deliverAtTimestamp fills timedDeliveryTimestamp.
     */
    public PolicySettings(Boolean allowForwarding, Boolean viewOnce, Boolean privatizeSubject, Boolean privatizeFromAddress, Boolean privatizeAll, long deliverAtTimestamp, long expireAtTimestamp) {
        this.allowForwarding = allowForwarding;
        this.oneTimeView = viewOnce;
        this.privatizeSubject = privatizeSubject;
        this.privatizeFromAddress = privatizeFromAddress;
        this.privatizeAllMetadata = privatizeAll;
        // Both timestamps are stored as given, with no check of their order or sign.
        this.timedDeliveryTimestamp = deliverAtTimestamp;
        this.expireAtTimestamp = expireAtTimestamp;
    }

    public boolean getAllowForwarding() {
        return this.allowForwarding;
    }

    public void setAllowForwarding(boolean allowForwarding) {
        this.allowForwarding = allowForwarding;
    }

    public long getExpireAtTimestamp() {
        return this.expireAtTimestamp;
    }

    public void setExpireAtTimestamp(long expireAtTimestamp) {
        this.expireAtTimestamp = expireAtTimestamp;
    }

    public boolean getOneTimeView() {
        return this.oneTimeView;
    }

    public void setOneTimeView(boolean oneTimeView) {
        this.oneTimeView = oneTimeView;
    }

    public boolean getPrivatizeAllMetadata() {
        return this.privatizeAllMetadata;
    }

    public void setPrivatizeAllMetadata(boolean privatizeAllMetadata) {
        this.privatizeAllMetadata = privatizeAllMetadata;
    }

    public boolean getPrivatizeFromAddress() {
        return this.privatizeFromAddress;
    }

    public void setPrivatizeFromAddress(boolean privatizeFromAddress) {
        this.privatizeFromAddress = privatizeFromAddress;
    }

    public boolean getPrivatizeSubject() {
        return this.privatizeSubject;
    }

    public void setPrivatizeSubject(boolean privatizeSubject) {
        this.privatizeSubject = privatizeSubject;
    }

    public long getTimedDeliveryTimestamp() {
        return this.timedDeliveryTimestamp;
    }

    public void setTimedDeliveryTimestamp(long timedDeliveryTimestamp) {
        this.timedDeliveryTimestamp = timedDeliveryTimestamp;
    }
}
