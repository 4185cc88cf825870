/*
 * Request describing one share of S3 files: the activity name and subject, a sender and recipients
 * as Contact pairs of full name and eprivoID, the bucket, the file list and extra headers. Every
 * field has its own setter, and the lists and map are stored as given, so changing them afterwards
 * changes the request.
 */
package com.ixdavan.eprivo.business.network.aws.service.model.request;

import com.ixdavan.eprivo.model.s3.S3File;

import java.util.List;
import java.util.Map;

/**
 * Shares files uploaded to S3 with the members of an activity: the service answers with the files
 * and their presigned URLs (ShareFilesCloudS3Response).
 */
public class ShareFilesCloudS3Request extends Request {
    private String activityName;
    private String subject;
    private Contact sender;
    private List<Contact> recipients;
    private String bucket;
    private List<S3File> files;
    private Map<String, String> extraHeaders;

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSender(Contact sender) {
        this.sender = sender;
    }

    public void setRecipients(List<Contact> recipients) {
        this.recipients = recipients;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setFiles(List<S3File> files) {
        this.files = files;
    }

    public void setExtraHeaders(Map<String, String> extraHeaders) {
        this.extraHeaders = extraHeaders;
    }

    /**
     * A sender or recipient of the shared files.
     */
    public static class Contact {
        private String fullName;
        private String eprivoID;

        /**
         * Both values are fixed here; Contact has no getters or setters, so its fields are read
         * only through reflection, as Gson does.
         */
        public Contact(String fullName, String eprivoID) {
            this.fullName = fullName;
            this.eprivoID = eprivoID;
        }
    }
}
