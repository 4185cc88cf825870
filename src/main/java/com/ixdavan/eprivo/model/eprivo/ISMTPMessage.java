/*
 * Extends EprivoMessage with members for outgoing messages: send date and action, send mode and
 * options, personal note text, non-Eprivo link parameters, recall state through canBeRecalled,
 * isRecalled and getRecalledSince, and initWith, which takes a MessagePrivacyFeatures instance.
 */
package com.ixdavan.eprivo.model.eprivo;

import com.ixdavan.eprivo.model.MessagePrivacyFeatures;

import java.util.Date;

public interface ISMTPMessage extends EprivoMessage {


    public String getAction();
    public Date getSendDate();
    public void setSendDate(Date value);

    String getOriginalEmailFilePath();

    String getNonEprivoLinkParams();
    void setNonEprivoLinkParams(String params);

    String getPersonalNoteText();
    void setPersonalNoteText(String personalNoteText);

    String getSendOptions();

    /**
     * The send mode can be set but not read back here; only the derived isSendModeNotPrivate check
     * is exposed.
     */
    void setSendMode(String sendMode);
    boolean isSendModeNotPrivate();

    void initWith(MessagePrivacyFeatures features);

    boolean canBeRecalled();

    Date getRecalledSince();
    void setRecalledSince(Date date);

    boolean isRecalled();

    void setInResponseToMessageID(String inResponseToMessageID);

    @Override
    String getPreprocessedHtmlBody();

    @Override
    void setPreprocessedHtmlBody(String preprocessedHtmlBody);

    @Override
    int getPreprocessedHtmlVersion();

    @Override
    void setPreprocessedHtmlVersion(int version);

    public String getSentStatus();
}
