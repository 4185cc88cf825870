/*
 * Three kinds of identifier a query can use to look up.
 */
package com.ixdavan.eprivoserviceslibrary.service.model;

public enum QueryType {
    EPRIVO_ID,
    PHONE_NUMBER,
    CARRIER_B
}
