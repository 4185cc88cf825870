/*
 * Describes one stored object for display: a file name and MIME type derived from the object key,
 * plus size, modification time, key and an optional presigned URL. Each constructor takes the
 * key's last path segment, removes ".epoutbox" from it, and looks up the MIME type from the
 * extension through Android's MimeTypeMap. The summary-based constructor also records the size.
 * The object-based one records the last-modified time from the object metadata when present.
 */
package com.ixdavan.eprivo.model.s3;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.ixdavan.eprivo.utils.RegexUtils;

public class S3File {

    private String name;
    private String mimeType;
    private String key;
    private long size;
    private long lastModified;
    /**
     * transient, so Gson and Java serialization skip it; a path set after construction does not
     * survive a JSON round trip.
     */
    private transient String pathToFile;
    private String presignedS3Url;

    /**
     * An empty key skips name derivation entirely. Any exception during derivation is printed and
     * swallowed, leaving fields not yet assigned at their defaults, and key is still set
     * afterwards.
     */
    public S3File(S3ObjectSummary pS3ObjectSummary) {
        String name = pS3ObjectSummary.getKey();
        if (!TextUtils.isEmpty(name)) {
            try {
                int lastPathSeparator = name.lastIndexOf("/");
                // The split needs a separator past index 0. "inbox/report.pdf.epoutbox" becomes
                // "report.pdf.epoutbox" and then "report.pdf", while "/a.txt" keeps its leading
                // slash.
                if (lastPathSeparator > 0) {
                    name = name.substring(lastPathSeparator + 1);
                }

                if (name.contains(".epoutbox")) {
                    name = name.replaceAll(".epoutbox", "");
                }

                this.name = name;
                String extension = RegexUtils.getFileExtension(name);
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                // MimeTypeMap returns null for an extension it does not know, so mimeType may be
                // null.
                mimeType = mime.getMimeTypeFromExtension(extension);
                size = pS3ObjectSummary.getSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        key = pS3ObjectSummary.getKey();
    }

    public S3File(S3Object pS3Object) {
        String name = pS3Object.getKey();
        if (!TextUtils.isEmpty(name)) {
            try {
                int lastPathSeparator = name.lastIndexOf("/");
                if (lastPathSeparator > 0) {
                    name = name.substring(lastPathSeparator + 1);
                }

                if (name.contains(".epoutbox")) {
                    name = name.replaceAll(".epoutbox", "");
                }

                if (name.contains(".epoutbox")) {
                    name = name.replaceAll(".epoutbox", "");
                }

                this.name = name;
                String extension = RegexUtils.getFileExtension(name);
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                mimeType = mime.getMimeTypeFromExtension(extension);
                // Unlike the summary constructor, size is not read here and stays 0 unless setSize
                // is called.
                if (pS3Object.getObjectMetadata() != null
                        && pS3Object.getObjectMetadata().getLastModified() != null) {
                    setLastModified(pS3Object.getObjectMetadata().getLastModified().getTime());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        key = pS3Object.getKey();
    }

    public String getPresignedS3Url() {
        return presignedS3Url;
    }

    public void setPresignedS3Url(String pPresignedS3Url) {
        presignedS3Url = pPresignedS3Url;
    }

    public String getName() {
        return name;
    }

    public void setName(String pName) {
        name = pName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long pSize) {
        size = pSize;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String pMimeType) {
        mimeType = pMimeType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String pKey) {
        key = pKey;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long pLastModified) {
        lastModified = pLastModified;
    }

    public String getPathToFile() {
        return pathToFile;
    }

    public void setPathToFile(String pPathToFile) {
        pathToFile = pPathToFile;
    }
}
