/*
 * Registers with its MultiSelector when built and switches its item view between two backgrounds:
 * the one it had at construction, and a state list that paints the theme accent only while the
 * view is activated. The selector drives both through setSelectable and setActivated.
 */
package com.ixdavan.eprivo.utils.ui.recycleview.multiselector;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A view holder that, while its {@link MultiSelector} is in selection mode, swaps its background
 * for one that shows the activated (selected) state in the theme's accent color.
 */
public class SwappingHolder extends RecyclerView.ViewHolder {
    private final Drawable mDefaultModeBackgroundDrawable;
    private final Drawable mSelectionModeBackgroundDrawable;
    private boolean mIsSelectable;

    public SwappingHolder(View itemView, MultiSelector multiSelector) {
        super(itemView);
        // Captured once; leaving selection mode restores this drawable.
        mDefaultModeBackgroundDrawable = itemView.getBackground();
        TypedValue accent = new TypedValue();
        itemView.getContext().getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
        StateListDrawable selection = new StateListDrawable();
        // Only the activated state has a drawable, so unselected rows show no background in
        // selection mode.
        selection.addState(new int[]{android.R.attr.state_activated}, new ColorDrawable(accent.data));
        mSelectionModeBackgroundDrawable = selection;
        if (multiSelector != null) {
            multiSelector.bindHolder(this);
        }
    }

    public boolean isSelectable() {
        return mIsSelectable;
    }

    public void setSelectable(boolean isSelectable) {
        // Starts off, so a new holder keeps its own background until selection mode is turned on;
        // calls with the same value change nothing.
        boolean changed = isSelectable != mIsSelectable;
        mIsSelectable = isSelectable;
        if (changed) {
            itemView.setBackground(isSelectable ? mSelectionModeBackgroundDrawable : mDefaultModeBackgroundDrawable);
        }
    }

    public boolean isActivated() {
        return itemView.isActivated();
    }

    public void setActivated(boolean isActivated) {
        itemView.setActivated(isActivated);
    }
}
