/*
 * Holds a bucket name and its list of S3File entries as parsed from JSON.
 */
package com.ixdavan.eprivo.model.s3;

import com.ixdavan.eprivo.business.utils.EprivoUtils;

import java.util.List;

public class S3FilesWrapper {

    private String bucket;
    private List<S3File> files;

    /**
     * Any exception is printed and swallowed, returning an empty wrapper with null bucket and
     * files instead of null. For null input Gson returns null, which does replace that default.
     */
    public static S3FilesWrapper fromJson(String pJson) {
        S3FilesWrapper out = new S3FilesWrapper();
        try {
            out = EprivoUtils.getGson().fromJson(pJson, S3FilesWrapper.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String pBucket) {
        bucket = pBucket;
    }

    public List<S3File> getFiles() {
        return files;
    }

    public void setFiles(List<S3File> pFiles) {
        files = pFiles;
    }
}
