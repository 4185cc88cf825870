package com.ixdavan.eprivo.business.network.aws.service.model.request;

import com.ixdavan.eprivo.business.network.aws.service.model.response.Response;
import com.ixdavan.eprivo.model.s3.S3File;

import java.util.List;

/**
 * The list of the files uploaded back to the cloud and their keys.
 */
public class ShareFilesCloudS3Response extends Response {

    /**
     * Although it sits in the request package, this type extends the response base class.
     */
    private List<S3File> files;

    public List<S3File> getFiles() {
        return files;
    }

    public void setFiles(List<S3File> files) {
        this.files = files;
    }
}
