/*
 * Works as a RecyclerView touch listener rather than as an ItemTouchHelper, handling a gesture in
 * steps. ACTION_DOWN records the touched holder and closes any other open row. A mostly horizontal
 * move past the touch slop claims the gesture, and later moves translate the row through the
 * callback. Release settles the row through a single shared ValueAnimator, either to plus or minus
 * its action width or back to 0. Between these calls, mHolder, mSwiping and mDx carry the gesture,
 * while mOpened and mOpenedDx remember the open row.
 */
package com.ixdavan.eprivo.utils.ui.recycleview.itemtouchhelperextension;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe-to-reveal for RecyclerView rows: a row follows a horizontal drag and, on release, either
 * stays open by the width of its action area (see {@link Extension}) or goes back. One row is
 * open at a time; touching another row, or {@link #closeOpened(Runnable)}, closes it.
 * <p>
 * The row is moved through {@link Callback#onChildDraw}, which is called as the finger or the
 * settle animation moves (with no canvas: the default moves the row itself).
 */
public class ItemTouchHelperExtension implements RecyclerView.OnItemTouchListener {

    private static final long SETTLE_DURATION = 150;

    /**
     * A view holder that is swiped through its front view.
     */
    public interface ItemTouchExtensionProvider extends Extension {
        ViewGroup getFrontView();
    }

    public abstract static class Callback {

        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        /**
         * The row was left open toward {@code direction} ({@link ItemTouchHelper#START} or
         * {@link ItemTouchHelper#END}).
         */
        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // The default moves the whole item view; an override may move only part of it, and c
            // is always null when this class calls it.
            viewHolder.itemView.setTranslationX(dX);
            viewHolder.itemView.setTranslationY(dY);
        }
    }

    private final Callback mCallback;
    private RecyclerView mRecyclerView;
    private int mTouchSlop;

    private RecyclerView.ViewHolder mHolder;
    private int mSwipeFlags;
    private boolean mSwiping;
    private float mDownX;
    private float mDownY;
    private float mStartDx;
    private float mDx;
    private ValueAnimator mAnimator;

    /**
     * mOpenedDx is the open row's resting offset: plus or minus its action width.
     */
    private RecyclerView.ViewHolder mOpened;
    private float mOpenedDx;

    public ItemTouchHelperExtension(Callback callback) {
        mCallback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) {
            return;
        }
        if (mRecyclerView != null) {
            mRecyclerView.removeOnItemTouchListener(this);
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            mTouchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
            recyclerView.addOnItemTouchListener(this);
        }
    }

    /**
     * Moves the open row back, then runs {@code listener} (at once when no row is open).
     */
    public void closeOpened(Runnable listener) {
        if (mOpened == null) {
            if (listener != null) {
                listener.run();
            }
            return;
        }
        RecyclerView.ViewHolder holder = mOpened;
        // mOpened is cleared before animating, so a drag that starts during the close begins from
        // 0.
        mOpened = null;
        settle(holder, mOpenedDx, 0, listener);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mSwiping = false;
                mDownX = e.getX();
                mDownY = e.getY();
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                mHolder = child == null ? null : rv.getChildViewHolder(child);
                // Touching any other row, or empty space, closes the open row. Touching the open
                // row keeps it open so it can be dragged from its offset.
                if (mOpened != null && mOpened != mHolder) {
                    closeOpened(null);
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // Returning true on the first qualifying move makes RecyclerView send the rest of
                // the gesture to onTouchEvent.
                return !mSwiping && startSwipe(rv, e);
            default:
                return false;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (!mSwiping) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The offset is measured from the start position, so an open row at -200 dragged
                // right by 50 sits at -150. A direction that is not allowed clamps to 0.
                mDx = clamp(mStartDx + e.getX() - mDownX);
                mCallback.onChildDraw(null, rv, mHolder, mDx, 0, ItemTouchHelper.ACTION_STATE_SWIPE, true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSwiping = false;
                // Only a real ACTION_UP may leave the row open; ACTION_CANCEL always settles it
                // back to 0.
                release(e.getActionMasked() == MotionEvent.ACTION_UP);
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private boolean startSwipe(RecyclerView rv, MotionEvent e) {
        if (mHolder == null) {
            return false;
        }
        float dx = e.getX() - mDownX;
        float dy = e.getY() - mDownY;
        // Requires horizontal travel of at least the slop that also exceeds the vertical travel,
        // so list scrolling still wins. With a slop of 8, dx 10 and dy 12 do not start a swipe.
        if (Math.abs(dx) < mTouchSlop || Math.abs(dx) < Math.abs(dy)) {
            return false;
        }
        // ACTION_STATE_SWIPE is 1, so the swipe directions sit in the second byte.
        // makeMovementFlags(0, LEFT) gives 0x404, and this yields 4.
        mSwipeFlags = (mCallback.getMovementFlags(rv, mHolder) >> (ItemTouchHelper.ACTION_STATE_SWIPE * 8)) & 0xFF;
        mStartDx = mHolder == mOpened ? mOpenedDx : 0;
        // A row that is already open may be dragged either way, since clamp limits it; a closed
        // row must start toward an allowed direction.
        if (mStartDx == 0 && !allowed(dx)) {
            return false;
        }
        if (mAnimator != null) {
            // end() jumps a running settle to its final value and runs its end action, so a
            // pending onSwiped or close listener still fires first.
            mAnimator.end();
        }
        mSwiping = true;
        mOpened = null;
        mDx = mStartDx;
        rv.getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    /**
     * Whether the row may move toward {@code dx}: left is START and right is END in a left-to-right
     * layout.
     */
    private boolean allowed(float dx) {
        // In right-to-left layouts START is on the right, so a leftward move counts as END there.
        boolean rtl = mRecyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        if (dx < 0) {
            return (mSwipeFlags & (ItemTouchHelper.LEFT | (rtl ? ItemTouchHelper.END : ItemTouchHelper.START))) != 0;
        }
        return (mSwipeFlags & (ItemTouchHelper.RIGHT | (rtl ? ItemTouchHelper.START : ItemTouchHelper.END))) != 0;
    }

    private float clamp(float dx) {
        return dx == 0 || allowed(dx) ? dx : 0;
    }

    private float actionWidth(RecyclerView.ViewHolder holder) {
        return holder instanceof Extension ? ((Extension) holder).getActionWidth() : holder.itemView.getWidth();
    }

    private void release(boolean up) {
        RecyclerView.ViewHolder holder = mHolder;
        float width = actionWidth(holder);
        // The row opens only when it is released at least half its action width out. With a width
        // of 300, a release at -160 settles to -300, while -140 settles back to 0.
        if (up && width > 0 && Math.abs(mDx) >= width / 2) {
            float target = Math.signum(mDx) * width;
            boolean rtl = mRecyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            // Moving left gives START in a left-to-right layout and END in a right-to-left one,
            // matching allowed.
            int direction = (mDx < 0) != rtl ? ItemTouchHelper.START : ItemTouchHelper.END;
            mOpened = holder;
            mOpenedDx = target;
            settle(holder, mDx, target, () -> mCallback.onSwiped(holder, direction));
        } else {
            settle(holder, mDx, 0, null);
        }
    }

    private void settle(RecyclerView.ViewHolder holder, float from, float to, Runnable onEnd) {
        if (mAnimator != null) {
            // Cancelling sets mCancelled on the old animation's listener, so an interrupted open
            // never reports onSwiped.
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(from, to).setDuration(SETTLE_DURATION);
        mAnimator.addUpdateListener(animation -> mCallback.onChildDraw(null, mRecyclerView, holder,
                (float) animation.getAnimatedValue(), 0, ItemTouchHelper.ACTION_STATE_SWIPE, false));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCancelled) {
                    return;
                }
                mCallback.onChildDraw(null, mRecyclerView, holder, to, 0, ItemTouchHelper.ACTION_STATE_SWIPE, false);
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        mAnimator.start();
    }
}
