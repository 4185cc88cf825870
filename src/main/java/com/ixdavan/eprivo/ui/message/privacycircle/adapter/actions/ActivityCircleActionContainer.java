/*
 * Builds a row of action buttons for one activity circle: the constructor inflates the layout,
 * binds the inner container, then creates one ActivityCircleActionView per action and adds it
 * there. Each child's click is relayed through this container's own listener, which is read at
 * click time, so it may be set after construction.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.adapter.actions;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.ui.message.operation.ActivityCircleAction;

import java.util.List;

public class ActivityCircleActionContainer extends LinearLayout {

    private final ActivityCircle mActivityCircle;
    private int mActionOrientation;
    private ActivityCircleActionHelper.ActionClickedEventListener mActionClickedEventListener;

    private boolean mIsInitialized;

    @BindView(R.id.ll_message_action_container)
    LinearLayout mMessageActionContainer;

    public ActivityCircleActionContainer(Context context, ActivityCircle activityCircle, List<ActivityCircleAction> actions, int actionOrientation) {
        super(context);

        mActivityCircle = activityCircle;
        mActionOrientation = actionOrientation;
        // initUI must run first, because it binds mMessageActionContainer, which initWithActions
        // then fills.
        initUI();
        initWithActions(actions);
    }

    private void initUI() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.message_action_view_layout, this);

        ButterKnife.bind(this);

        mIsInitialized = true;
    }

    private void initWithActions(List<ActivityCircleAction> actions) {
        if (mIsInitialized) {
            // Clearing first means the rows do not double up if this runs again on the same
            // container.
            mMessageActionContainer.removeAllViews();
            for (ActivityCircleAction action : actions) {
                ActivityCircleActionView actionView = new ActivityCircleActionView(getContext(), mActivityCircle, action, mActionOrientation);
                // The lambda ignores the circle the child reports and forwards mActivityCircle
                // with the child's action and orientation; with no listener set, the click is
                // dropped.
                actionView.setActionClickedEventListener((activityCircle, action1, actionOrientation) -> {
                    if (getActionClickedEventListener() != null) {
                        getActionClickedEventListener().onActionClicked(mActivityCircle, action1, actionOrientation);
                    }
                });
                // Zero width with weight 1 gives every action an equal share of the row when the
                // container lays out horizontally, so three actions each take a third.
                LayoutParams layoutParams = new LayoutParams(
                        0,
                        LayoutParams.MATCH_PARENT, 1
                );
                actionView.setLayoutParams(layoutParams);
                mMessageActionContainer.addView(actionView);
            }
        }
    }

    public ActivityCircleActionHelper.ActionClickedEventListener getActionClickedEventListener() {
        return mActionClickedEventListener;
    }

    public void setActionClickedEventListener(ActivityCircleActionHelper.ActionClickedEventListener actionClickedEventListener) {
        mActionClickedEventListener = actionClickedEventListener;
    }
}
