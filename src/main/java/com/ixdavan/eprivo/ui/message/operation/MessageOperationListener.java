/*
 * The host implements these operations. Single-message requests pass the message object, narrowed
 * to IIMAPMessage or EprivoIMAPMessage where the operation needs it. Bulk requests pass lists of
 * object ids with an isImap flag, and moves also take a carrier id and a destination folder.
 */
package com.ixdavan.eprivo.ui.message.operation;

import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;

import java.util.List;

/**
 * Operations that a message view asks its host screen to carry out on the message list.
 */
public interface MessageOperationListener {
    void onMessageDeleteRequested(EprivoMessage message);

    void onMoveRequested(EprivoMessage message);

    void onMoveRequestedToFolder(List<String> objectIds, String carrierId, String destinationFolder, boolean isImap);

    /**
     * Unlike the other members, this one returns a value: a list of messages chosen relative to
     * the given message.
     */
    List<EprivoMessage> getUnfetchedMessagesAround(EprivoMessage message, int numberOfMessages, List<EprivoMessage> excludeMessages, boolean forceFetch);

    void onUnprivatizationRequested(IIMAPMessage message);

    void onPrivatizationRequested(EprivoIMAPMessage message);

    void restoreBackupRequested(IIMAPMessage message);

    void onLinkConversationRequested(List<String> objectIds, boolean isImap);
}
