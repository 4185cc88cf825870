/*
 * Realm's proxy for a managed MessageResource implements these pairs, so reads come from the
 * stored object, and writes go straight to it inside a write transaction. Besides strings, it
 * holds a Date, two primitives and two links to other Realm objects.
 */
package io.realm;

import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;

import java.util.Date;

/**
 * Accessor pairs for the persisted fields of MessageResource; one realmGet$/realmSet$ pair per field,
 * named exactly after the field.
 */
public interface com_ixdavan_eprivo_model_eprivo_MessageResourceRealmProxyInterface {
    public String realmGet$activityId();
    public void realmSet$activityId(String value);
    public String realmGet$bucket();
    public void realmSet$bucket(String value);
    public String realmGet$contentId();
    public void realmSet$contentId(String value);
    public String realmGet$downloadUrl();
    public void realmSet$downloadUrl(String value);
    public String realmGet$filePath();
    public void realmSet$filePath(String value);
    /**
     * isInline and size are primitives, so they always read a value and cannot be null.
     */
    public boolean realmGet$isInline();
    public void realmSet$isInline(boolean value);
    public String realmGet$key();
    public void realmSet$key(String value);
    /**
     * The IMAP and SMTP references are separate single links. Setting either to null clears that
     * link without deleting the linked message.
     */
    public EprivoIMAPMessage realmGet$mReferenceImap();
    public void realmSet$mReferenceImap(EprivoIMAPMessage value);
    public EprivoSMTPMessage realmGet$mReferenceSmtp();
    public void realmSet$mReferenceSmtp(EprivoSMTPMessage value);
    public Date realmGet$messageDate();
    public void realmSet$messageDate(Date value);
    public String realmGet$metadata();
    public void realmSet$metadata(String value);
    public String realmGet$mimeType();
    public void realmSet$mimeType(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$objectId();
    public void realmSet$objectId(String value);
    public String realmGet$partId();
    public void realmSet$partId(String value);
    public int realmGet$size();
    public void realmSet$size(int value);
    public String realmGet$source();
    public void realmSet$source(String value);
}
