/*
 * A single action tile: an icon, a label and a background colour, all taken from one
 * MessageAction. The constructor stores the message, action and orientation, then initUI inflates
 * the layout, binds the views, installs the click handler and draws the tile through updateUI. A
 * click reports the message, action and orientation to the listener, which is read at click time
 * and skipped when null.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.ui.message.common.MessageActionHelper;
import com.ixdavan.eprivo.ui.message.operation.MessageAction;
import com.mikepenz.iconics.IconicsDrawable;

import timber.log.Timber;

public class MessageActionView extends LinearLayout {
    @BindView(R.id.ll_action_item_container)
    LinearLayout mActionItemContainer;
    @BindView(R.id.tv_action_icon)
    ImageView mActionIcon;
    @BindView(R.id.tv_action_label)
    TextView mActionLabel;
    private final EprivoMessage mEprivoMessage;
    private boolean mIsInitialized;
    private MessageActionHelper.ActionClickedEventListener mActionClickedEventListener;
    private MessageAction mOperation;
    /**
     * Not used for layout here; it is only passed back unchanged in the click callback.
     */
    private int mActionOrientation;

    public MessageActionView(Context context, EprivoMessage eprivoMessage, MessageAction operation, int actionOrientation) {
        super(context);
        mEprivoMessage = eprivoMessage;
        // eprivoMessage must be non-null, since getObjectId is called on it for this log line.
        Timber.d("MessageActionView() called with: context = [" + context + "], eprivoMessage = [" + eprivoMessage.getObjectId() + "], action = [" + operation + "], actionOrientation = [" + actionOrientation + "]");
        mOperation = operation;
        mActionOrientation = actionOrientation;
        initUI();
    }

    private void initUI() {
        LayoutInflater inflater = ( LayoutInflater )getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.message_action_item_view_layout, this);
        ButterKnife.bind(this);
        mActionItemContainer.setOnClickListener(v -> {
            if(getActionClickedEventListener() != null) {
                getActionClickedEventListener().onActionClicked(mEprivoMessage, mOperation, mActionOrientation);
            }
        });
        mIsInitialized = true;
        updateUI();
    }

    /**
     * Does nothing until initUI has bound the views.
     */
    public void updateUI() {
        if(mIsInitialized) {
            Drawable da;
            // The icon pair's second value chooses the source. When true, first is a drawable
            // resource. Otherwise first is a string resource holding an icon name in braces; the
            // braces are stripped, so "{name}" becomes "name", and the icon is drawn 24dp in
            // white.
            if(mOperation.getListIconRes().second) {
                da = getContext().getResources().getDrawable(mOperation.getListIconRes().first);
            } else {
                String iconRes = getContext().getString(mOperation.getListIconRes().first).replace("{","").replace("}", "");
                da = new IconicsDrawable(getContext(), iconRes).sizeDp(24).colorRes(R.color.md_white_1000);
            }
            mActionIcon.setImageDrawable(da);
            mActionLabel.setText(mOperation.getLabelRes());
            // getBackgroundColor yields a colour resource id, resolved to a colour value here.
            mActionItemContainer.setBackgroundColor(getContext().getResources().getColor(mOperation.getBackgroundColor()));
        }
    }

    public MessageActionHelper.ActionClickedEventListener getActionClickedEventListener() {
        return mActionClickedEventListener;
    }

    public void setActionClickedEventListener(MessageActionHelper.ActionClickedEventListener actionClickedEventListener) {
        this.mActionClickedEventListener = actionClickedEventListener;
    }
}
