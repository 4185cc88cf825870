/*
 * Builds the list of MessageAction values a message allows, chosen by its concrete type
 * (EprivoIMAPMessage or EprivoSMTPMessage), its status enum and the inbox flags the caller passes.
 * It also declares two callback interfaces: one for a clicked action and one for a view that hosts
 * action items. A null message yields an empty list, and the result is never null.
 */
package com.ixdavan.eprivo.ui.message.common;

import android.view.View;

import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.ISMTPMessage;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;
import com.ixdavan.eprivo.ui.message.operation.MessageAction;

import java.util.ArrayList;
import java.util.List;

public class MessageActionHelper
{

    public interface ActionClickedEventListener
    {
        void onActionClicked(EprivoMessage message, MessageAction action, int position);
    }

    public interface ActionView
    {
        void initActionItemsView();

        boolean isLeftActionEnabled();

        boolean isRightActionEnabled();

        View getContainer();

        boolean isMultiselectionEnabled();

        float getActionWidth();

        String getObjectId();
    }

    /**
     * messageId is used only for the read and flag lookups in MailCoreUtils, and isSpamInbox only
     * suppresses MARK_AS_SPAM; entries keep the order in which they are added.
     */
    public static List<MessageAction> getPermittedActions(EprivoMessage message, int messageId, boolean isSpamInbox, boolean isStaredNPMessageInbox)
    {
        List<MessageAction> messageActions = new ArrayList<>();

        // Any exception, such as a status that does not cast to the expected enum, is printed, and
        // the actions gathered up to that point are returned.
        try
        {

            if (message != null)
            {
                if (isStaredNPMessageInbox)
                {
                    if (message instanceof EprivoIMAPMessage)
                    {
                        switch ((IMAPStatus) message.getEnumStatus())
                        {
                            case TRUST_PENDING:
                            case TRUST_VERIFYING:
                            case TRUST_VERIFIED:
                            case TRUST_VERIFICATION_FAILED:
                            case EXPIRED:
                            case NON_PRIVATE_INBOX:
                                // Each listed status gets a pair of toggles: a read message offers
                                // MARK_UNREAD and an unread one offers MARK_READ, and the flag
                                // toggle works the same way.
                                messageActions.add(MailCoreUtils.isPrivateMessageRead(messageId) ? MessageAction.MARK_UNREAD : MessageAction.MARK_READ);
                                messageActions.add(MailCoreUtils.isPrivateMessageFlagged(messageId) ? MessageAction.UN_FLAG : MessageAction.FLAG);
                                // Spam marking needs either an S3 object or NON_PRIVATE_INBOX
                                // status, and never appears in the spam inbox. For example,
                                // NON_PRIVATE_INBOX with no S3 object outside spam gives a read
                                // toggle, a flag toggle and MARK_AS_SPAM.
                                if ((message.getS3Object() != null || ((IMAPStatus)message.getEnumStatus()) == IMAPStatus.NON_PRIVATE_INBOX) && !isSpamInbox)
                                    messageActions.add(MessageAction.MARK_AS_SPAM);
                                break;
                        }
                    }
                    else if (message instanceof EprivoSMTPMessage)
                    {
                        // Drafts can be edited and sent messages can be recalled only when
                        // canBeRecalled allows it; other statuses add nothing, and this branch
                        // never adds DELETE.
                        switch ((SMTPStatus) message.getEnumStatus())
                        {
                            case DRAFT:
                                messageActions.add(MessageAction.EDIT);
                                break;
                            case SENT:
                                if (((ISMTPMessage) message).canBeRecalled())
                                    messageActions.add(MessageAction.RECALL);
                                break;

                        }
                    }
                }
                else
                {
                    // Outside that inbox, SMTP messages and IMAP statuses other than the two below
                    // get only DELETE.
                    if (message instanceof EprivoIMAPMessage)
                    {
                        switch ((IMAPStatus) message.getEnumStatus())
                        {
                            case TRUST_VERIFIED:
                                // UN_PRIVATIZE needs all three conditions: a non-Eprivo message,
                                // already privatized, and an account address that is not virtual.
                                if (message.isNonEprivo() && ((IIMAPMessage) message).isPrivatized() && !EprivoMessageUtils.isVirtualAddress(message.getVirtualAccountAddress()))
                                    messageActions.add(MessageAction.UN_PRIVATIZE);
                                if (message.getS3Object() != null)
                                    messageActions.add(MessageAction.MOVE);
                                break;
                            case NON_PRIVATE_INBOX:
                                if (!EprivoMessageUtils.isVirtualAddress(message.getVirtualAccountAddress()))
                                    messageActions.add(MessageAction.PRIVATIZE);
                                messageActions.add(MessageAction.MOVE);
                                break;
                        }
                    }
                    // DELETE is added last for every non-null message in this branch; for example,
                    // TRUST_VERIFIED with an S3 object and not privatized gives MOVE then DELETE.
                    messageActions.add(MessageAction.DELETE);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return messageActions;
    }
}
