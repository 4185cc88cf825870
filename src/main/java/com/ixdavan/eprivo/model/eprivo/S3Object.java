/*
 * Persists metadata for one stored object as a Realm object keyed and indexed by objectId. The
 * fields are its bucket and key, a folder, an email address, an encryption key, header JSON, a
 * status with status meta and a last-modified date. Every field is a plain value behind a getter
 * and setter, with no checks or derived values. The only constructor sets nothing, so all fields
 * start null until assigned.
 */
package com.ixdavan.eprivo.model.eprivo;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class S3Object extends RealmObject {

    // attributes
    @Index @PrimaryKey private String objectId;
    /**
     * Free-form text; no set of allowed values is enforced here.
     */
    private String status;
    private String statusMeta;
    private String emailAddress;
    private String encryptionKey;
    /**
     * Kept as raw text; nothing here parses or validates it.
     */
    private String headerJSON;
    private String folder;
    private String s3Key;
    /**
     * Not updated by the other setters; callers set it explicitly.
     */
    private Date lastModified;
    private String s3Bucket;

    // region Constructors
    public S3Object() {
    }
    // endregion

    // region getters & setters

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusMeta() {
        return statusMeta;
    }

    public void setStatusMeta(String statusMeta) {
        this.statusMeta = statusMeta;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    public String getHeaderJSON() {
        return headerJSON;
    }

    public void setHeaderJSON(String headerJSON) {
        this.headerJSON = headerJSON;
    }


    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getS3Key() {
        return s3Key;
    }

    public void setS3Key(String s3Key) {
        this.s3Key = s3Key;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public String getS3Bucket() {
        return s3Bucket;
    }

    public void setS3Bucket(String s3Bucket) {
        this.s3Bucket = s3Bucket;
    }

    // endregion
}
