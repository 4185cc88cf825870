/*
 * Shows the conversation list for one activity circle. It passes the activity id, topic filter,
 * operation listener and message filter into each detail holder's content container. Single
 * inserts keep the list newest first when it is already in that order. Duplicate and delete call
 * the base implementation and then repeat the change in mMessages with position-specific
 * RecyclerView notifications. The nested listener interface adds a topic-filter callback to the
 * base display events.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.adapter;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.message.BaseMessageContentViewHolder;
import com.ixdavan.eprivo.ui.message.detail.MessageConversationAdapter;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.ui.message.mailbox.list.RecyclerItemTouchHelper;
import com.ixdavan.eprivo.ui.message.operation.MessageOperationListener;
import com.ixdavan.eprivo.utils.ui.recycleview.itemtouchhelperextension.ItemTouchHelperExtension;

import io.realm.Realm;

import java.util.Date;
import java.util.List;

public class MessagesInActivityCircleAdapter extends MessageConversationAdapter {
    /**
     * mTopic holds the constructor's filter argument and is passed to the container view as its
     * topic.
     */
    private String mActivityId, mTopic;
    private MessageFilter mMessageFilter;

    public MessagesInActivityCircleAdapter(Context context, BaseActivity baseActivity, Realm realm, String activityId,
                                           String filter, MessageOperationListener itemListener,
                                           BaseMessageContentViewHolder.MessageDisplayEventListener messageDisplayEventListener,
                                           ItemTouchHelperExtension itemTouchHelperExtension,
                                           RecyclerItemTouchHelper recyclerItemTouchHelper, MessageFilter messageFilter) {
        super(context, baseActivity, realm, itemListener, messageDisplayEventListener, itemTouchHelperExtension, recyclerItemTouchHelper);
        mActivityId = activityId;
        mTopic = filter;
        mMessageFilter = messageFilter;
    }

    @Override
    protected BaseMessageContentViewHolder getMessageDetailHolder() {
        return new MessageDetailHolder(new ActivityCircleMessageContentContainerView(
                mContext, mActivityId, mTopic, mBaseActivity, mMessageOperationListener, mMessageFilter
        ));
    }

    @Override
    public void setMessages(List<EprivoMessage> messages) {
        super.setMessages(messages);
    }

    /**
     * The new message goes before the first message that is older than it. For example, with dates
     * 10, 8 and 5, a message dated 7 goes to index 2. An equal date is not "after", so a new
     * message lands after messages with the same date, and it is appended when no message is
     * older.
     */
    @Override
    public void insertMessage(EprivoMessage addedMessage) {
        Date messageDate = EprivoMessageUtils.getMessageDate(addedMessage);
        for (int i = 0; i < getItemCount(); i++) {
            if (messageDate.after(EprivoMessageUtils.getMessageDate(getMessage(i)))) {
                mMessages.add(i, addedMessage);
                notifyItemInserted(i);
                return;
            }
        }
        mMessages.add(addedMessage);
        // Notifies at the new item's index, the last one after the append.
        notifyItemInserted(mMessages.size() - 1);
    }

    @Override
    public void duplicateMessage(EprivoMessage emailMessage) {
        super.duplicateMessage(emailMessage);
        int index = mMessages.indexOf(emailMessage);
        mMessages.add(index, emailMessage);
        notifyItemInserted(index);
    }

    @Override
    public void deleteMessages(List<EprivoMessage> emailMessages) {
        super.deleteMessages(emailMessages);
        for (EprivoMessage emailMessage : emailMessages) {
            // The index is read before removal so the notification names the position the item
            // held.
            int index = mMessages.indexOf(emailMessage);
            mMessages.remove(emailMessage);
            notifyItemRemoved(index);
        }
    }

    public interface ActivityMessageDisplayEventListener extends BaseMessageContentViewHolder.MessageDisplayEventListener {
        void onFilterByTopic(String topic);
    }
}
