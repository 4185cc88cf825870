/*
 * ItemTouchHelperExtension callback for swipe-to-reveal actions on message rows. getMovementFlags
 * allows only the swipe directions whose actions the row enables, none while multiselection is on,
 * and never dragging. onSwiped records the direction and the row's object id, which isSwiped,
 * getDirection and getMessageIdToken then read. onChildDraw clears that record whenever a row is
 * drawn back at rest, and limits the row container's sideways shift to the action width.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import android.graphics.Canvas;
import android.text.TextUtils;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdavan.eprivo.ui.message.common.MessageActionHelper;
import com.ixdavan.eprivo.utils.ui.recycleview.itemtouchhelperextension.ItemTouchHelperExtension;

import timber.log.Timber;

/**
 * RecyclerViewItemTouchHelper
 */
public class RecyclerItemTouchHelper extends ItemTouchHelperExtension.Callback {

    /**
     * Controls only the "swipe cleared" message; the other Timber calls log no matter what this is
     * set to.
     */
    public static final boolean LOG = true;

    /**
     * Holds the direction from the last onSwiped; 0 after a reset.
     */
    private int mDirection;

    private String mObjectId;

    public RecyclerItemTouchHelper() {

    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Timber.d("getMovementFlags: ");
        // The action views are initialised on every flags query, before the enabled checks below
        // read them.
        if (viewHolder instanceof MessageActionHelper.ActionView) {
            ((MessageActionHelper.ActionView) viewHolder).initActionItemsView();
        }
        if (viewHolder instanceof MessageActionHelper.ActionView && ((MessageActionHelper.ActionView) viewHolder).isMultiselectionEnabled()) {
            return makeMovementFlags(0, 0);
        } else {
            // This branch casts without a check, so view holders reaching this callback are
            // expected to implement ActionView, as onChildDraw also assumes.
            boolean isRightActionEnabled = (((MessageActionHelper.ActionView) viewHolder).isRightActionEnabled());
            boolean isLeftActionEnabled = (((MessageActionHelper.ActionView) viewHolder).isLeftActionEnabled());

            if (isLeftActionEnabled || isRightActionEnabled) {
                // The right action maps to a START swipe and the left action to an END swipe. For
                // example, with only the right action enabled the row can be swiped toward START
                // only, and with both enabled either way.
                if (!isLeftActionEnabled) {
                    // Only Right Action
                    return makeMovementFlags(0, ItemTouchHelper.START);
                } else if (!isRightActionEnabled) {
                    // Only Left Action
                    return makeMovementFlags(0, ItemTouchHelper.END);
                } else {
                    // Both It's Possible
                    return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
                }

            } else {
                // Neither It's Possible
                return makeMovementFlags(0, 0);
            }
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        Timber.d("onMove: ");
        // Dragging is already turned off by the zero drag flags above, so no move is ever
        // accepted.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Timber.d("onSwiped() called with: viewHolder = [" + viewHolder + "], direction = [" + direction + "]");
        mDirection = direction;
        // A view holder that is not an ActionView records an empty id, which isSwiped never treats
        // as a match.
        mObjectId = viewHolder instanceof MessageActionHelper.ActionView ? ((MessageActionHelper.ActionView) viewHolder).getObjectId() : "";
        Timber.d("onSwiped  ");
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Zero offset on both axes means the row is at rest, so the recorded swipe is cleared.
        // This runs on every draw, not only once.
        if (dX == 0 && dY == 0) {
            resetSwipeStatus();
            if (LOG) Timber.d("swipe cleared");
        }
        // Purely vertical movement uses the default drawing. Horizontal movement is handled below
        // by translating the container instead of the whole item.
        if (dY != 0 && dX == 0) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        // Worked example: with an action width of 200, dX of -350 is clamped to -200, dX of 120
        // stays 120, and dX of 260 becomes 200.
        MessageActionHelper.ActionView actionView = (MessageActionHelper.ActionView) viewHolder;

        // Clamp the horizontal translation to the width of the action area
        actionView.getContainer().setTranslationX((dX < 0) ? Math.max(dX, -actionView.getActionWidth()) : Math.min(dX, actionView.getActionWidth()));
    }

    public boolean isSwiped(String objectIdSelected) {
        Timber.d("isSwiped() called with: objectIdSelected = [" + objectIdSelected + "]");
        // A null or empty recorded id never matches, so nothing counts as swiped after a reset.
        return !TextUtils.isEmpty(mObjectId) && mObjectId.equals(objectIdSelected);
    }

    public void resetSwipeStatus() {
        Timber.d("resetSwipeStatus() called");
        mDirection = 0;
        mObjectId = null;
    }

    public int getDirection() {
        return mDirection;
    }

    /**
     * Returns the object id recorded by onSwiped, or null after a reset.
     */
    public String getMessageIdToken() {
        return mObjectId;
    }
}
