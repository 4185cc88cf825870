/*
 * A LinearLayout that inflates its own layout and fills an inner container with one
 * MessageActionView per action in the list order. Each view gets width 0 and weight 1, so the
 * actions share the width equally. A click on any child is forwarded to the container's listener
 * together with the container's message. The listener is looked up at click time, so one set after
 * construction still receives clicks.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.ui.message.common.MessageActionHelper;
import com.ixdavan.eprivo.ui.message.operation.MessageAction;

import java.util.List;

public class MessageActionContainer extends LinearLayout {
    @BindView(R.id.ll_message_action_container)
    LinearLayout mMessageActionContainer;
    private final EprivoMessage mEprivoMessage;
    private int mActionOrientation;
    /**
     * Set only by initUI; initWithActions does nothing until it is true.
     */
    private boolean mIsInitialized;
    private MessageActionHelper.ActionClickedEventListener mActionClickedEventListener;

    public MessageActionContainer(Context context, EprivoMessage eprivoMessage, List<MessageAction> actionList, int actionOrientation) {
        super(context);
        mEprivoMessage = eprivoMessage;
        mActionOrientation = actionOrientation;
        initUI();
        initWithActions(actionList);
    }

    private void initUI() {
        LayoutInflater inflater = ( LayoutInflater )getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.message_action_view_layout, this);
        ButterKnife.bind(this);
        mIsInitialized = true;
    }

    private void initWithActions(List<MessageAction> actionList) {
        if(mIsInitialized) {
            // Cleared first so the container holds exactly the views for actionList.
            mMessageActionContainer.removeAllViews();
            for(MessageAction messageAction : actionList) {
                MessageActionView messageActionView = new MessageActionView(getContext(), mEprivoMessage, messageAction, mActionOrientation);
                // The message reported is the container's own mEprivoMessage, not the one passed
                // in by the child.
                messageActionView.setActionClickedEventListener((eprivoMessage, action, actionOrientation) -> {
                    if(getActionClickedEventListener() != null) {
                        getActionClickedEventListener().onActionClicked(mEprivoMessage, action, actionOrientation);
                    }
                });
                // Width 0 with weight 1.0 gives each action an equal share; with three actions
                // each takes one third.
                LayoutParams layoutParams = new LayoutParams(0,LayoutParams.MATCH_PARENT, 1.0f);
                messageActionView.setLayoutParams(layoutParams);
                mMessageActionContainer.addView(messageActionView);
            }
        }
    }

    public MessageActionHelper.ActionClickedEventListener getActionClickedEventListener() {
        return mActionClickedEventListener;
    }

    public void setActionClickedEventListener(MessageActionHelper.ActionClickedEventListener actionClickedEventListener) {
        this.mActionClickedEventListener = actionClickedEventListener;
    }
}
