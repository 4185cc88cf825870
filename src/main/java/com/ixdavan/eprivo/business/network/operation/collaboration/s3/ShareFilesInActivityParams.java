/*
 * Carries the inputs of the share-files-in-activity operation, which are serialized to JSON: the
 * activity, recipient IDs, attachments, privacy options, topic, owner, link password parameters
 * and a private flag. The plugin rebuilds it from its raw params string with getParsedParams and
 * reads these fields while encrypting, uploading and emailing. The constructor sets the inherited
 * group and subscription IDs from the activity ID, so operations for the same activity share both.
 */
package com.ixdavan.eprivo.business.network.operation.collaboration.s3;

import com.ixdavan.eprivo.business.network.aws.service.model.NonEprivoLinkParameters;
import com.ixdavan.eprivo.business.network.operation.OperationParams;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.MessagePrivacyFeatures;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;

import java.util.List;

/**
 * Params to share files in an activity
 */

public class ShareFilesInActivityParams extends OperationParams {
    private String activityId;
    private List<String> recipients;
    private List<ParsedEprivoMessage.Attachment> files;
    private MessagePrivacyFeatures messagePrivacyFeatures;
    private String topic;
    private String owner;
    private NonEprivoLinkParameters nonEprivoLinkParameters;
    /**
     * Passed unchanged to the outbox when the summary email is queued.
     */
    private boolean isPrivate;

    /**
     * Builds the subscription ID from the activity ID; for example "act42" gives
     * "SID:ShareFiles:act42".
     */
    public static String generateSubscriptionId(String activityId) {
        return String.format("SID:ShareFiles:%s", activityId);
    }

    /**
     * Gson fills the fields straight from the JSON, so a key missing from paramsRaw leaves its
     * field null, or false for isPrivate.
     */
    public static ShareFilesInActivityParams getParsedParams(String paramsRaw) {
        return EprivoUtils.getGson().fromJson(paramsRaw, ShareFilesInActivityParams.class);
    }

    public ShareFilesInActivityParams(String activityId) {
        this.activityId = activityId;
        // Group and subscription IDs both derive from activityId, so setActivityId later does not
        // update them.
        setGroupId(activityId);
        setSubscriptionId(generateSubscriptionId(activityId));
    }

    @Override
    public String toString() {
        // Only activityId is printed, so the plugin's log line shows no recipients, files or link
        // password.
        return "ShareFilesInActivityParams{" +
                "activityId='" + activityId + '\'' +
                '}';
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    public void setRecipients(List<String> recipients) {
        this.recipients = recipients;
    }

    public List<ParsedEprivoMessage.Attachment> getFiles() {
        return files;
    }

    public void setFiles(List<ParsedEprivoMessage.Attachment> files) {
        this.files = files;
    }

    public MessagePrivacyFeatures getMessagePrivacyFeatures() {
        return messagePrivacyFeatures;
    }

    public void setMessagePrivacyFeatures(MessagePrivacyFeatures messagePrivacyFeatures) {
        this.messagePrivacyFeatures = messagePrivacyFeatures;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public NonEprivoLinkParameters getNonEprivoLinkParameters() {
        return nonEprivoLinkParameters;
    }

    public void setNonEprivoLinkParameters(NonEprivoLinkParameters nonEprivoLinkParameters) {
        this.nonEprivoLinkParameters = nonEprivoLinkParameters;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }
}
