/*
 * Holds account-level user settings: carrier B, three preference flags, and endpoints to add and
 * remove. The constructor sets all six fields, and the plain accessors replace them afterwards. A
 * single endpoint is added per instance, while the removals are a list kept by reference.
 */
package com.ixdavan.eprivoserviceslibrary.service.model;

import java.util.List;

public class UserSettings {
    /**
     * A single value to add, while removals go in removeEndpointARNs as a list. So one instance
     * can add at most one endpoint but remove many.
     */
    private String addEndpointARN;
    private String carrierB;
    private boolean enableAnalytics;
    private boolean keepInInbox;
    private List<String> removeEndpointARNs;
    private boolean usePhysicalSeparation;

    /**
     * The parameter order differs from the field declaration order, and three booleans sit next to
     * each other. Swapping keepInInbox, usePhysicalSeparation or enableAnalytics at a call site
     * still compiles.
     */
    public UserSettings(String carrierB, boolean keepInInbox, boolean usePhysicalSeparation, boolean enableAnalytics, String addEndpointARN, List<String> removeEndpointARNs) {
        this.carrierB = carrierB;
        this.keepInInbox = keepInInbox;
        this.usePhysicalSeparation = usePhysicalSeparation;
        this.enableAnalytics = enableAnalytics;
        this.addEndpointARN = addEndpointARN;
        // Stores the caller's list itself, so changes to it afterwards show up here.
        this.removeEndpointARNs = removeEndpointARNs;
    }

    public String getAddEndpointARN() {
        return this.addEndpointARN;
    }

    public void setAddEndpointARN(String addEndpointARN) {
        this.addEndpointARN = addEndpointARN;
    }

    public String getCarrierB() {
        return this.carrierB;
    }

    public void setCarrierB(String carrierB) {
        this.carrierB = carrierB;
    }

    public boolean getEnableAnalytics() {
        return this.enableAnalytics;
    }

    public void setEnableAnalytics(boolean enableAnalytics) {
        this.enableAnalytics = enableAnalytics;
    }

    public boolean getKeepInInbox() {
        return this.keepInInbox;
    }

    public void setKeepInInbox(boolean keepInInbox) {
        this.keepInInbox = keepInInbox;
    }

    public List<String> getRemoveEndpointARNs() {
        return this.removeEndpointARNs;
    }

    public void setRemoveEndpointARNs(List<String> removeEndpointARNs) {
        this.removeEndpointARNs = removeEndpointARNs;
    }

    public boolean getUsePhysicalSeparation() {
        return this.usePhysicalSeparation;
    }

    public void setUsePhysicalSeparation(boolean usePhysicalSeparation) {
        this.usePhysicalSeparation = usePhysicalSeparation;
    }
}
