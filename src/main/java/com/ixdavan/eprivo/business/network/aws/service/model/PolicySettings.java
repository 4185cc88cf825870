/*
 * Carries seven policy options as plain fields with getters and setters: five boolean flags for
 * forwarding, one-time viewing and privatizing the subject, the sender or all metadata, plus two
 * long timestamps for timed delivery and expiry. No method reads another field or checks a value,
 * so any combination is stored exactly as given, including an expiry earlier than the delivery
 * time.
 */
package com.ixdavan.eprivo.business.network.aws.service.model;

public class PolicySettings {
    /**
     * The only flag whose default is true.
     */
    private boolean allowForwarding;
    private boolean oneTimeView;
    private boolean privatizeSubject;
    private boolean privatizeFromAddress;
    private boolean privatizeAllMetadata;
    private long timedDeliveryTimestamp;
    private long expireAtTimestamp;

    /**
     * Defaults allow forwarding, leave every other flag false and set both timestamps to 0.
     */
    public PolicySettings() {
        allowForwarding = true;
        oneTimeView = false;
        privatizeSubject = false;
        privatizeFromAddress = false;
        privatizeAllMetadata = false;
        timedDeliveryTimestamp = 0;
        expireAtTimestamp = 0;
    }

    /**
     * The flags arrive as boxed Booleans and are unboxed on assignment, so passing null for any of
     * them throws NullPointerException. The timestamps are stored without checks or conversion.
     */
    public PolicySettings(Boolean allowForwarding, Boolean oneTimeView, Boolean privatizeSubject,
                          Boolean privatizeFromAddress, Boolean privatizeAllMetadata,
                          long timedDeliveryTimestamp, long expireAtTimestamp) {
        this.allowForwarding = allowForwarding;
        this.oneTimeView = oneTimeView;
        this.privatizeSubject = privatizeSubject;
        this.privatizeFromAddress = privatizeFromAddress;
        this.privatizeAllMetadata = privatizeAllMetadata;
        this.timedDeliveryTimestamp = timedDeliveryTimestamp;
        this.expireAtTimestamp = expireAtTimestamp;
    }

    public boolean getAllowForwarding() {
        return this.allowForwarding;
    }

    public void setAllowForwarding(boolean allowForwarding) {
        this.allowForwarding = allowForwarding;
    }

    public boolean getOneTimeView() {
        return this.oneTimeView;
    }

    public void setOneTimeView(boolean oneTimeView) {
        this.oneTimeView = oneTimeView;
    }

    public boolean getPrivatizeSubject() {
        return this.privatizeSubject;
    }

    public void setPrivatizeSubject(boolean privatizeSubject) {
        this.privatizeSubject = privatizeSubject;
    }

    public boolean getPrivatizeFromAddress() {
        return this.privatizeFromAddress;
    }

    public void setPrivatizeFromAddress(boolean privatizeFromAddress) {
        this.privatizeFromAddress = privatizeFromAddress;
    }

    public boolean getPrivatizeAllMetadata() {
        return this.privatizeAllMetadata;
    }

    public void setPrivatizeAllMetadata(boolean privatizeAllMetadata) {
        this.privatizeAllMetadata = privatizeAllMetadata;
    }

    public long getTimedDeliveryTimestamp() {
        return this.timedDeliveryTimestamp;
    }

    public void setTimedDeliveryTimestamp(long timedDeliveryTimestamp) {
        this.timedDeliveryTimestamp = timedDeliveryTimestamp;
    }

    public long getExpireAtTimestamp() {
        return this.expireAtTimestamp;
    }

    public void setExpireAtTimestamp(long expireAtTimestamp) {
        this.expireAtTimestamp = expireAtTimestamp;
    }
}
