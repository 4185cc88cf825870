/*
 * Enumerates three query kinds; the constants carry no fields or behavior.
 */
package com.ixdavan.eprivo.business.network.aws.service.model;

public enum QueryType {
    EPRIVO_ID,

    PHONE_NUMBER,

    CARRIER_B
}
