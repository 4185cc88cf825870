/*
 * Gson-filled record of one user the service skipped, holding its identifiers and the service's
 * exception, result and success values.
 */
package com.ixdavan.eprivo.business.network.aws.service.model;

/**
 * Record for a user the service did not process in a query; Gson fills the fields.
 */
public class UnprocessedUser {
    private String eprivoID;
    private String exception;
    private String phoneNumber;
    private String result;
    private boolean success;
}
