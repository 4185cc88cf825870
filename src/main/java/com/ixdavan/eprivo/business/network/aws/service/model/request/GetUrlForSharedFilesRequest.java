/*
 * Request holding one bucket name and a list of object keys in it, set through setters on top of
 * the fields Request supplies.
 */
package com.ixdavan.eprivo.business.network.aws.service.model.request;

import java.util.List;

/**
 * Asks the service for fresh presigned URLs of shared files, given their bucket and keys.
 */
public class GetUrlForSharedFilesRequest extends Request {
    private String bucket;
    private List<String> s3Keys;

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setS3Keys(List<String> s3Keys) {
        this.s3Keys = s3Keys;
    }
}
