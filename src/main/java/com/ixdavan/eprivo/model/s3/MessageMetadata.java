/*
 * Models the JSON metadata kept for a stored mail message, pairing a snapshot of its mail header
 * with the storage object's attributes. Header is filled in one of two ways. Its constructor
 * copies selected extra headers from a MailCore MessageHeader, or Gson fills it from JSON through
 * the @SerializedName keys. Gson can parse it on its own via fromJSON, or nested under
 * "eml-header" inside MetadataWrapper. Both parse entry points print the stack trace for malformed
 * JSON and return null, so callers must check the result. Parsed objects expose getters and no
 * setters.
 */
package com.ixdavan.eprivo.model.s3;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.libmailcore.MessageHeader;

/**
 * Holds the string key names below and the two parse entry points; it has no instance state of its
 * own.
 */
public class MessageMetadata {

    /**
     * Key names as plain strings; KEY_EML_HEADER, KEY_INSTALLATION_ID and KEY_KID equal the JSON
     * names used by MetadataWrapper's fields below.
     */
    public static final String KEY_SENDER_DOMAIN = "senderdom";
    public static final String KEY_LATEST_MOD_SEQ = "latestmodseq";
    public static final String KEY_SUBJECT = "subject";
    public static final String KEY_EPRIVO_ID = "eprivoid";
    public static final String KEY_EML_HEADER = "eml-header";
    public static final String KEY_MODE_SEQ = "mod-seq";
    public static final String KEY_INSTALLATION_ID = "installationid";
    public static final String KEY_KID = "kid";

    /**
     * Parses a bare Header object. Only JsonSyntaxException is caught and mapped to null; any
     * other runtime exception from Gson reaches the caller.
     */
    public static Header fromJSON(String pJSON) {
        try {
            return EprivoUtils.getGson().fromJson(pJSON, Header.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each value is kept under the name of the mail header it came from, so a Header written by
     * Gson reads back into the same fields. Any key missing from the JSON leaves its field null,
     * or 0 for the timestamp.
     */
    public static class Header {

        /**
         * Serialized as "Timestamp" but filled by the constructor from the X-Eprivo-MV header, or
         * from the local clock when that header is missing or empty.
         */
        @SerializedName("Timestamp")
        private long mVersion;

        @SerializedName("X-Eprivo-Thread-Id")
        private String mThreadId;

        @SerializedName("X-Eprivo-SentMessage")
        private String mSentMessage;

        @SerializedName("Message-ID")
        private String mMessageId;

        @SerializedName("X-Eprivo-Token")
        private String mMessageIdToken;

        @SerializedName("X-Eprivo-Message-Format")
        private String mMessageFormat;

        @SerializedName("X-Eprivo-VPE")
        private String mEprivoVPE;

        /**
         * This field and the next three are never set by the constructor; they get values only
         * when Gson parses JSON carrying these keys.
         */
        @SerializedName("X-Eprivo-Fwd")
        private String mForwarded;

        @SerializedName("X-Eprivo-NoFwd-Reason")
        private String mNofwdReason;

        @SerializedName("X-Eprivo-Auth-Results")
        private String mAuthResults;

        @SerializedName("X-Eprivo-Orig-From")
        private String mOriginalFrom;

        @SerializedName("X-Eprivo-Fid")
        private String mFid;

        @SerializedName("From")
        private String mFrom;

        @SerializedName("X-Eprivo-Carrier-ID")
        private String mCarrierId;

        @SerializedName("X-Eprivo-Index")
        private String mIndex;

        @SerializedName("X-Eprivo-Has-Sms")
        private String mHasSMS;

        @SerializedName("X-Eprivo-Sent-Plain")
        private String mSentPlain;

        @SerializedName("X-Eprivo-Scheme")
        private String mScheme;

        /**
         * With a null header every field keeps its default: null strings and a version of 0. Each
         * extra header is copied only when non-empty, so those fields end up either null or
         * non-empty, never an empty string.
         */
        public Header(MessageHeader header) {
            if (header != null) {
                // Left null when the header has no From address.
                mFrom = header.from() != null ? header.from().mailbox() : null;
                String version = EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-MV");
                if (!TextUtils.isEmpty(version)) {
                    // The header must hold a plain decimal long: "42" gives a version of 42, while
                    // a non-numeric value makes Long.parseLong throw NumberFormatException out of
                    // the constructor.
                    mVersion = Long.parseLong(version);
                } else {
                    mVersion = System.currentTimeMillis(); // set the local time
                }

                String threadId = EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-Thread-Id");
                if (!TextUtils.isEmpty(threadId)) {
                    mThreadId = threadId;
                }

                String sentMessage = EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-SentMessage");
                if (!TextUtils.isEmpty(sentMessage)) {
                    mSentMessage = sentMessage;
                }

                String messageToken = EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-Token");
                if (!TextUtils.isEmpty(messageToken)) {
                    mMessageIdToken = messageToken;
                }

                String messageFormat = EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-Message-Format");
                if (!TextUtils.isEmpty(messageFormat)) {
                    mMessageFormat = messageFormat;
                }

                String eprivoVPE = EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-VPE");
                if (!TextUtils.isEmpty(eprivoVPE)) {
                    mEprivoVPE = eprivoVPE;
                }

                String fid = EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-Fid");
                if (!TextUtils.isEmpty(fid)) {
                    mFid = fid;
                }

                String carrierId = EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-Carrier-ID");
                if (!TextUtils.isEmpty(carrierId)) {
                    mCarrierId = carrierId;
                }

                String index = EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-Index");
                if (!TextUtils.isEmpty(index)) {
                    mIndex = index;
                }

                String hasSMS = EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-Has-Sms");
                if (!TextUtils.isEmpty(hasSMS)) {
                    mHasSMS = hasSMS;
                }

                String sentPlain = EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-Sent-Plain");
                if (!TextUtils.isEmpty(sentPlain)) {
                    mSentPlain = sentPlain;
                }

                String scheme = EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-Scheme");
                if (!TextUtils.isEmpty(scheme)) {
                    mScheme = scheme;
                }

                // Copied as returned, without the empty check applied to the extra headers above.
                mMessageId = header.messageID();
            }
        }

        public String getFrom() {
            return mFrom;
        }

        public long getVersion() {
            return mVersion;
        }

        public String getMessageId() {
            return mMessageId;
        }

        public String getEprivoVPE() {
            return mEprivoVPE;
        }

        public String getOriginalFrom() {
            return mOriginalFrom;
        }

        public String getForwarded() {
            return mForwarded;
        }

        public String getAuthResults() {
            return mAuthResults;
        }

        public String getNofwdReason() {
            return mNofwdReason;
        }

        public String getSentMessage() {
            return mSentMessage;
        }

        public String getFid() {
            return mFid;
        }

        public String getMessageIdToken() {
            return mMessageIdToken;
        }

        public String getThreadId() {
            return mThreadId;
        }
    }

    /**
     * Envelope around a stored object's metadata: ids, the nested Header under "eml-header", and
     * object attributes such as content type, eTag, size, modification time and key. Numeric
     * fields missing from the JSON stay 0.
     */
    public static class MetadataWrapper {

        @SerializedName("kid")
        private String mKeyId;
        @SerializedName("eprivoID")
        private String mEprivoID;
        @SerializedName("installationid")
        private String mInstalationId;
        @SerializedName("eml-header")
        private Header mEmlHeader;
        @SerializedName("contentType")
        private String mContentType;
        @SerializedName("eTag")
        private String mETag;
        @SerializedName("lastModified")
        private long mLastModified;
        @SerializedName("size")
        private long mSize;
        @SerializedName("taggingCount")
        private int mTaggingCount;
        @SerializedName("s3key")
        private String mS3Key;

        /**
         * Same error handling as MessageMetadata.fromJSON: a JsonSyntaxException yields null, and
         * a nested "eml-header" object is parsed as a Header in the same pass.
         */
        public static MetadataWrapper fromJson(String pJson) {
            try {
                return EprivoUtils.getGson().fromJson(pJson, MetadataWrapper.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return null;
            }
        }

        public String getS3Key() {
            return mS3Key;
        }

        public long getSize() {
            return mSize;
        }

        public int getTaggingCount() {
            return mTaggingCount;
        }

        public String getKeyId() {
            return mKeyId;
        }

        public String getETag() {
            return mETag;
        }

        public long getLastModified() {
            return mLastModified;
        }

        public String getContentType() {
            return mContentType;
        }

        public Header getEmlHeader() {
            return mEmlHeader;
        }

        public String getEprivoID() {
            return mEprivoID;
        }

        public String getInstalationId() {
            return mInstalationId;
        }
    }
}
