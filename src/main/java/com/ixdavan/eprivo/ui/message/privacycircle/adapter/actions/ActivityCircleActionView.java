/*
 * Shows one action as a tappable tile of icon, label and background colour for a given circle. The
 * constructor stores the circle, action and orientation, then inflates the item layout, binds its
 * views, wires the click and fills them through updateUI. A tap on the inner container calls the
 * listener, if one is set, with the stored circle, action and orientation.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.adapter.actions;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.ui.message.operation.ActivityCircleAction;
import com.mikepenz.iconics.IconicsDrawable;

import timber.log.Timber;

public class ActivityCircleActionView extends LinearLayout {
    private final ActivityCircle mActivityCircle;
    private ActivityCircleAction mOperation;
    private int mActionOrientation;
    private ActivityCircleActionHelper.ActionClickedEventListener mActionClickedEventListener;
    private boolean mIsInitialized;
    @BindView(R.id.ll_action_item_container)
    LinearLayout mActionItemContainer;
    @BindView(R.id.tv_action_icon)
    ImageView mActionIcon;
    @BindView(R.id.tv_action_label)
    TextView mActionLabel;

    public ActivityCircleActionView(Context context, ActivityCircle activityCircle, ActivityCircleAction action, int actionOrientation) {
        super(context);
        mActivityCircle = activityCircle;
        Timber.d("MessageActionView() called with: context = [" + context + "], activityCircle = [" + activityCircle.getCircleId() + "], action = [" + action + "], actionOrientation = [" + actionOrientation + "]");
        mOperation = action;
        mActionOrientation = actionOrientation;
        // The fields must be set before initUI, since initUI ends by calling updateUI, which reads
        // mOperation.
        initUI();
    }

    private void initUI() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.message_action_item_view_layout, this);

        ButterKnife.bind(this);

        // The listener is looked up when the tap happens, so setting it after construction still
        // takes effect.
        mActionItemContainer.setOnClickListener(view -> {
            if (getActionClickedEventListener() != null) {
                getActionClickedEventListener().onActionClicked(mActivityCircle, mOperation, mActionOrientation);
            }
        });

        // This is set before updateUI, whose guard would otherwise skip every view update.
        mIsInitialized = true;
        updateUI();
    }

    public void updateUI() {
        if (mIsInitialized) {
            Drawable drawable;
            // getListIconRes gives a pair: when second is true, first is a drawable resource; when
            // false, first is a string resource holding an icon key.
            if (mOperation.getListIconRes().second) {
                drawable = getContext().getResources().getDrawable(mOperation.getListIconRes().first);
            } else {
                String iconKey = getContext().getString(mOperation.getListIconRes().first);
                // The braces are stripped so that a string of the form {name} reaches
                // IconicsDrawable as name, which is drawn at 24dp in white.
                iconKey = iconKey.replace("{", "");
                iconKey = iconKey.replace("}", "");
                drawable = new IconicsDrawable(getContext(), iconKey).sizeDp(24).colorRes(R.color.md_white_1000);
            }
            mActionIcon.setImageDrawable(drawable);
            mActionLabel.setText(mOperation.getLabelRes());
            // getBackgroundColor is treated as a colour resource id and resolved to a colour here.
            mActionItemContainer.setBackgroundColor(getContext().getResources().getColor(mOperation.getBackgroundColor()));
        }
    }

    public ActivityCircleActionHelper.ActionClickedEventListener getActionClickedEventListener() {
        return mActionClickedEventListener;
    }

    public void setActionClickedEventListener(ActivityCircleActionHelper.ActionClickedEventListener actionClickedEventListener) {
        mActionClickedEventListener = actionClickedEventListener;
    }
}
