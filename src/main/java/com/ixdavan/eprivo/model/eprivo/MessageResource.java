/*
 * Describes one attachment or file resource as a Realm object, tied to an IMAP or an SMTP message
 * and sourced either from the message itself or from S3. Construction marks it as message-sourced
 * with a generated primary key; getMessage, isDataLocallyAvailable and the source checks read
 * these fields to decide where the content comes from. Download links are wrapped by putting a
 * fixed prefix before the Base64-encoded raw URL, and the static getUnWrappedDownloadLink reverses
 * that. Public accessors delegate to realmGet$/realmSet$ so a managed proxy can supply stored
 * values.
 */
package com.ixdavan.eprivo.model.eprivo;

import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.Map;

public class MessageResource extends RealmObject implements Resource,
        com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface {

    /**
     * Primary key and indexed; the constructor fills it from
     * EprivoMessageUtils.generateObjectId(), so a new instance starts with a generated id rather
     * than null.
     */
    @Index
    @PrimaryKey
    private String objectId;

    private boolean isInline;
    private String filePath;
    private String contentId;
    private String partId;
    private String name;
    private String mimeType;
    private int size;
    private String key;
    /**
     * The setters allow both references to be set at once; getMessage, toString and
     * isDataLocallyAvailable then see only the IMAP one.
     */
    private EprivoIMAPMessage mReferenceImap;
    private EprivoSMTPMessage mReferenceSmtp;
    private Date messageDate;
    private String metadata;
    private String activityId;
    private String source;// Message or S3

    private String downloadUrl;
    private String bucket;


    /**
     * Values for the source field, compared with equals by isMessageResource and isCloudResource,
     * so any other string, including null, counts as neither.
     */
    public static final String MESSAGE = "Message";
    public static final String S3 = "S3";

    /**
     * Source-retained marker annotation with no elements; it is discarded at compile time and adds
     * no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public MessageResource() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Each new instance starts as message-sourced; code creating an S3 resource has to call
        // setSource(S3) after construction.
        realmSet$source(MESSAGE);
        realmSet$objectId(EprivoMessageUtils.generateObjectId());
    }

    /**
     * Returns null for null or empty input, and returns links that start with neither the
     * production nor the dev prefix unchanged. Example: if getWrappedDownloadLink turned raw URL U
     * into prefix + toBase64(U), this strips the prefix and decodes back to U, provided getParams
     * finds no "l" entry.
     */
    public static String getUnWrappedDownloadLink(String link) {


        if (!TextUtils.isEmpty(link)) {

            // Set only for prefixed links, so links that were never wrapped skip decoding.
            boolean hasBeenPreDecoded = false;

            if (link.startsWith("https://www.shared-files.example/collaboration-shared-files") || link.startsWith("https://dev.shared-files.example/collaboration-shared-files")) {

                hasBeenPreDecoded = true;

                // The encoded target sits in the "l" parameter. If it is absent, the text after the
                // prefix is Base64-decoded instead.
                Map<String, String> params = EprivoMessageUtils.getParams(link);

                // The parameter takes priority: a prefixed link with an "l" parameter ignores
                // whatever else follows the prefix.
                if (params.containsKey("l")) {
                    link = params.get("l");
                } else if (link.startsWith("https://www.shared-files.example/collaboration-shared-files")) {
                    link = link.substring("https://www.shared-files.example/collaboration-shared-files".length());
                } else {
                    link = link.substring("https://dev.shared-files.example/collaboration-shared-files".length());
                }

            }

            // Decoding applies to the "l" value as well as to the stripped remainder; if
            // fromBase64 throws, the stack trace is printed and the still-encoded value is
            // returned rather than null.
            if (hasBeenPreDecoded) {
                try {
                    link = StringUtils.fromBase64(link);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return link;
        }

        return null;
    }

    @Override
    public String toString() {
        // When getMessage returns null, the text ends with "null".
        return "attachment " + getPartId() + " for " + getMessage();
    }

    public EprivoMessage getMessage() {


        // A null IMAP reference falls through to the SMTP one, so the result is null when neither
        // is set.
        if (getReferenceImap() != null) {
            return getReferenceImap();
        } else {
            return getReferenceSmtp();
        }

    }

    public boolean isDataLocallyAvailable() {

        // True in three cases, checked in order: a file exists at filePath; the resource is
        // message-sourced and has an empty part id; or it is message-sourced and
        // EprivoMessageUtils.hasFragmentsReady reports true for its message. An S3 resource
        // therefore counts as available only through an existing local file.
        return (FileUtils.isExistingFile(getFilePath())) || (isMessageResource() && TextUtils.isEmpty(getPartId())) || (isMessageResource() && EprivoMessageUtils.hasFragmentsReady(getMessage()));

    }

    public boolean isMessageResource() {
        return (MessageResource.MESSAGE.equals(getSource()));
    }

    public boolean isCloudResource() {
        return (MessageResource.S3.equals(getSource()));
    }

    @Override
    public String getName() {
        return realmGet$name();
    }

    @Override
    public void setName(String name) {
        realmSet$name(name);
    }

    public String getPartId() {
        return realmGet$partId();
    }

    public void setPartId(String partId) {
        realmSet$partId(partId);
    }

    @Override
    public String getContentId() {
        return realmGet$contentId();
    }

    @Override
    public void setContentId(String contentId) {
        realmSet$contentId(contentId);
    }

    @Override
    public String getMimeType() {
        return realmGet$mimeType();
    }

    @Override
    public void setMimeType(String contentType) {
        realmSet$mimeType(contentType);
    }

    @Override
    public boolean isInline() {
        return realmGet$isInline();
    }

    @Override
    public void setInline(boolean inline) {
        realmSet$isInline(inline);
    }

    public EprivoIMAPMessage getReferenceImap() {
        return realmGet$mReferenceImap();
    }

    public void setReferenceImap(EprivoIMAPMessage referenceImap) {
        realmSet$mReferenceImap(referenceImap);
    }

    public EprivoSMTPMessage getReferenceSmtp() {
        return realmGet$mReferenceSmtp();
    }

    public void setReferenceSmtp(EprivoSMTPMessage referenceSmtp) {
        realmSet$mReferenceSmtp(referenceSmtp);
    }

    @Override
    public int getSize() {
        return realmGet$size();
    }

    @Override
    public void setSize(int size) {
        realmSet$size(size);
    }

    public Date getMessageDate() {
        return realmGet$messageDate();
    }

    public void setMessageDate(Date messageDate) {
        realmSet$messageDate(messageDate);
    }

    @Override
    public String getFilePath() {
        return realmGet$filePath();
    }

    @Override
    public void setFilePath(String filePath) {
        realmSet$filePath(filePath);
    }

    public String getObjectId() {
        return realmGet$objectId();
    }

    public void setObjectId(String objectId) {
        realmSet$objectId(objectId);
    }

    public String getSource() {
        return realmGet$source();
    }

    public void setSource(String source) {
        realmSet$source(source);
    }

    public String getMetadata() {
        return realmGet$metadata();
    }

    public void setMetadata(String metadata) {
        realmSet$metadata(metadata);
    }

    public String getActivityId() {
        return realmGet$activityId();
    }

    public void setActivityId(String activityId) {
        realmSet$activityId(activityId);
    }

    public String getDownloadUrl() {
        return realmGet$downloadUrl();
    }

    /**
     * Prefix is chosen by build type: dev and beta use the dev host. The raw download URL is
     * Base64-encoded after the prefix, which getUnWrappedDownloadLink reads back from the text
     * after the prefix, so both sides must keep the same format.
     */
    public String getWrappedDownloadLink() {
        return (EprivoApplication.isDevOrBetaVersion() ? "https://dev.shared-files.example/collaboration-shared-files" : "https://www.shared-files.example/collaboration-shared-files") + StringUtils.toBase64(getDownloadUrl());
    }

    public String getUnWrappedDownloadLink() {

        // A downloadUrl that is already raw, without a wrapping prefix, comes back unchanged, and
        // a null or empty one gives null.
        return MessageResource.getUnWrappedDownloadLink(getDownloadUrl());

    }

    public void setDownloadUrl(String downloadUrl) {
        realmSet$downloadUrl(downloadUrl);
    }

    public String getBucket() {
        return realmGet$bucket();
    }

    public void setBucket(String bucket) {
        realmSet$bucket(bucket);
    }

    public String getKey() {
        return realmGet$key();
    }

    public void setKey(String key) {
        realmSet$key(key);
    }

    /**
     * Accessors required by the Realm proxy interface; on unmanaged objects they read and write
     * the fields directly, and the getters and setters above must keep calling these rather than
     * the fields.
     */
    @Override
    public String realmGet$activityId() {
        return activityId;
    }

    @Override
    public String realmGet$bucket() {
        return bucket;
    }

    @Override
    public String realmGet$contentId() {
        return contentId;
    }

    @Override
    public String realmGet$downloadUrl() {
        return downloadUrl;
    }

    @Override
    public String realmGet$filePath() {
        return filePath;
    }

    @Override
    public boolean realmGet$isInline() {
        return isInline;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public EprivoIMAPMessage realmGet$mReferenceImap() {
        return mReferenceImap;
    }

    @Override
    public EprivoSMTPMessage realmGet$mReferenceSmtp() {
        return mReferenceSmtp;
    }

    @Override
    public Date realmGet$messageDate() {
        return messageDate;
    }

    @Override
    public String realmGet$metadata() {
        return metadata;
    }

    @Override
    public String realmGet$mimeType() {
        return mimeType;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$objectId() {
        return objectId;
    }

    @Override
    public String realmGet$partId() {
        return partId;
    }

    @Override
    public int realmGet$size() {
        return size;
    }

    @Override
    public String realmGet$source() {
        return source;
    }

    @Override
    public void realmSet$activityId(String activityId) {
        this.activityId = activityId;
    }

    @Override
    public void realmSet$bucket(String bucket) {
        this.bucket = bucket;
    }

    @Override
    public void realmSet$contentId(String contentId) {
        this.contentId = contentId;
    }

    @Override
    public void realmSet$downloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void realmSet$filePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void realmSet$isInline(boolean isInline) {
        this.isInline = isInline;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public void realmSet$mReferenceImap(EprivoIMAPMessage mReferenceImap) {
        this.mReferenceImap = mReferenceImap;
    }

    @Override
    public void realmSet$mReferenceSmtp(EprivoSMTPMessage mReferenceSmtp) {
        this.mReferenceSmtp = mReferenceSmtp;
    }

    @Override
    public void realmSet$messageDate(Date messageDate) {
        this.messageDate = messageDate;
    }

    @Override
    public void realmSet$metadata(String metadata) {
        this.metadata = metadata;
    }

    @Override
    public void realmSet$mimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$objectId(String objectId) {
        this.objectId = objectId;
    }

    @Override
    public void realmSet$partId(String partId) {
        this.partId = partId;
    }

    @Override
    public void realmSet$size(int size) {
        this.size = size;
    }

    @Override
    public void realmSet$source(String source) {
        this.source = source;
    }
}
