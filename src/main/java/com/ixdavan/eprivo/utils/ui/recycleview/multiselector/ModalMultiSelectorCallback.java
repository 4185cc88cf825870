/*
 * Links an ActionMode's lifetime to a MultiSelector: creating the mode optionally clears old
 * selections and turns selection mode on, repainting every bound holder, and destroying it turns
 * selection mode off however the mode was closed.
 */
package com.ixdavan.eprivo.utils.ui.recycleview.multiselector;

import android.view.Menu;

import androidx.appcompat.view.ActionMode;

/**
 * An action mode callback that turns its {@link MultiSelector}'s selection mode on while the mode
 * is shown and off when it ends. Subclasses handle the menu items.
 */
public abstract class ModalMultiSelectorCallback implements ActionMode.Callback {
    private final MultiSelector mMultiSelector;
    private boolean mClearOnPrepare = true;

    public ModalMultiSelectorCallback(MultiSelector multiSelector) {
        mMultiSelector = multiSelector;
    }

    /**
     * Whether starting the mode clears the selection left from before (true by default).
     */
    public void setClearOnPrepare(boolean clearOnPrepare) {
        mClearOnPrepare = clearOnPrepare;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // Clearing comes before setSelectable, so by the time selection mode turns on the holders
        // are already repainted with an empty selection; turn clearing off to keep a restored
        // selection.
        if (mClearOnPrepare) {
            mMultiSelector.clearSelections();
        }
        mMultiSelector.setSelectable(true);
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        mMultiSelector.setSelectable(false);
    }
}
