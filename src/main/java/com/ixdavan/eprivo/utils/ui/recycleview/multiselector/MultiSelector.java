/*
 * Maps adapter positions to a selected flag, keeps a selection-mode flag, and pushes both onto
 * every registered SwappingHolder. Each state change ends in refreshAllHolders, which sets each
 * holder's mode and activated state. Holders register from their constructor and are held weakly,
 * and dead references are dropped during refresh. saveSelectionStates and restoreSelectionStates
 * carry the state through a Bundle.
 */
package com.ixdavan.eprivo.utils.ui.recycleview.multiselector;

import android.os.Bundle;
import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds which adapter positions are selected and whether the list is in selection mode, and
 * shows that state on the {@link SwappingHolder}s that are bound to it.
 */
public class MultiSelector {
    private static final String SELECTION_POSITIONS = "position";
    private static final String SELECTIONS_STATE = "state";

    /**
     * Keyed by adapter position. Deselected rows may stay as false entries, and get returns false
     * for absent keys.
     */
    private final SparseBooleanArray mSelections = new SparseBooleanArray();
    /**
     * Weak references, so registration does not keep recycled holders alive.
     */
    private final List<WeakReference<SwappingHolder>> mHolders = new ArrayList<>();
    private boolean mIsSelectable;

    void bindHolder(SwappingHolder holder) {
        mHolders.add(new WeakReference<>(holder));
    }

    public void setSelectable(boolean isSelectable) {
        mIsSelectable = isSelectable;
        refreshAllHolders();
    }

    public boolean isSelectable() {
        return mIsSelectable;
    }

    public void setSelected(RecyclerView.ViewHolder holder, boolean isSelected) {
        setSelected(holder.getAdapterPosition(), holder.getItemId(), isSelected);
    }

    public void setSelected(int position, long id, boolean isSelected) {
        mSelections.put(position, isSelected);
        refreshAllHolders();
    }

    /**
     * Holders are not repainted here; call refreshAllHolders once after a batch of these.
     */
    public void setSelectedWithoutRefresh(int position, boolean isSelected) {
        mSelections.put(position, isSelected);
    }

    public boolean isSelected(int position, long id) {
        return mSelections.get(position);
    }

    /**
     * In selection mode a tap toggles the row's selection and is used up (returns true); out of
     * it the tap is left to the row.
     */
    public boolean tapSelection(RecyclerView.ViewHolder holder) {
        // Out of selection mode the tap changes nothing. In selection mode the flag flips, so
        // tapping position 3 twice leaves it unselected.
        int position = holder.getAdapterPosition();
        if (!mIsSelectable) {
            return false;
        }
        setSelected(position, holder.getItemId(), !isSelected(position, holder.getItemId()));
        return true;
    }

    public void clearSelections() {
        mSelections.clear();
        refreshAllHolders();
    }

    public List<Integer> getSelectedPositions() {
        List<Integer> positions = new ArrayList<>();
        // Keys come out in ascending order, and false entries are skipped.
        for (int i = 0; i < mSelections.size(); i++) {
            if (mSelections.valueAt(i)) {
                positions.add(mSelections.keyAt(i));
            }
        }
        return positions;
    }

    public void refreshAllHolders() {
        // over a copy: holders may be added while this runs
        for (WeakReference<SwappingHolder> reference : new ArrayList<>(mHolders)) {
            SwappingHolder holder = reference.get();
            if (holder == null) {
                mHolders.remove(reference);
                continue;
            }
            holder.setSelectable(mIsSelectable);
            int position = holder.getAdapterPosition();
            // A holder with no adapter position (NO_POSITION) is always shown unactivated.
            holder.setActivated(position != RecyclerView.NO_POSITION && mSelections.get(position));
        }
    }

    public Bundle saveSelectionStates() {
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList(SELECTION_POSITIONS, new ArrayList<>(getSelectedPositions()));
        bundle.putBoolean(SELECTIONS_STATE, mIsSelectable);
        return bundle;
    }

    public void restoreSelectionStates(Bundle savedStates) {
        // Clearing first makes the restore replace the current selection, and a bundle without
        // positions leaves nothing selected.
        mSelections.clear();
        List<Integer> positions = savedStates.getIntegerArrayList(SELECTION_POSITIONS);
        if (positions != null) {
            for (Integer position : positions) {
                mSelections.put(position, true);
            }
        }
        // Set last, so the single repaint in setSelectable already sees the restored positions.
        setSelectable(savedStates.getBoolean(SELECTIONS_STATE));
    }
}
