/*
 * Request carrying a single virtual address, fixed by the constructor with no setter, beside
 * whatever fields Request supplies.
 */
package com.ixdavan.eprivo.business.network.aws.service.model.request;

/**
 * Asks the service to send the welcome mail of a newly activated virtual address.
 */
public class SendVipVirtualActivatedEmailRequest extends Request {
    private String virtualAddress;

    public SendVipVirtualActivatedEmailRequest(String virtualAddress) {
        this.virtualAddress = virtualAddress;
    }
}
