// Stand-in for kennyc BottomSheet's listener (com.kennyc.bottomsheet, not served).
package com.kennyc.bottomsheet;

import android.view.MenuItem;

public interface BottomSheetListener {

    void onSheetShown(BottomSheetMenuDialogFragment bottomSheet, Object object);

    void onSheetItemSelected(BottomSheetMenuDialogFragment bottomSheet, MenuItem item, Object object);

    /** @param dismissEvent {@link BottomSheetMenuDialogFragment#DISMISS_EVENT_ITEM_SELECTED} after a pick */
    void onSheetDismissed(BottomSheetMenuDialogFragment bottomSheet, Object object, int dismissEvent);
}
