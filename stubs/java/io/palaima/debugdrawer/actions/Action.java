// Stand-in for debugdrawer-actions' Action (io.palaima.debugdrawer.actions, not served): one row of
// an ActionsModule in the debug drawer.
package io.palaima.debugdrawer.actions;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Unlike the library's Action, this has no onClosed, onPause, onStart or onStop callbacks.
 */
public interface Action {

    View getView(LayoutInflater inflater, FrameLayout parent);

    void onOpened();

    void onResume();
}
