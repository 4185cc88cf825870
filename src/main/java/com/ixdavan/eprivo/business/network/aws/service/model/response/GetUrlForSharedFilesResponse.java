/*
 * Adds a list of S3 files and a map of files that failed to a Response, and overrides the action
 * accessors to read and write the inherited field directly.
 */
package com.ixdavan.eprivo.business.network.aws.service.model.response;

import com.ixdavan.eprivo.model.s3.S3File;

import java.util.HashMap;
import java.util.List;

public class GetUrlForSharedFilesResponse extends Response{

    private List<S3File> files;

    /**
     * Declared as HashMap rather than Map, so the setter accepts only a HashMap and its
     * subclasses.
     */
    private HashMap<String, String> failedFilesMap;

    /**
     * Reads the inherited action field itself, so that field must be visible here, protected or
     * package-level, in Response.
     */
    @Override
    public String getAction() {
        return action;
    }

    @Override
    public void setAction(String action) {
        this.action = action;
    }

    public List<S3File> getFiles() {
        return files;
    }

    public void setFiles(List<S3File> files) {
        this.files = files;
    }

    public HashMap<String, String> getFailedFilesMap() {
        return failedFilesMap;
    }

    public void setFailedFilesMap(HashMap<String, String> failedFilesMap) {
        this.failedFilesMap = failedFilesMap;
    }
}
