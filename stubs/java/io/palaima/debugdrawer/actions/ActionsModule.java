// Stand-in for debugdrawer-actions' ActionsModule (not served): a titled group of actions in the
// debug drawer, a DebugModule of debugdrawer-base.
package io.palaima.debugdrawer.actions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.palaima.debugdrawer.base.DebugModuleAdapter;

public class ActionsModule extends DebugModuleAdapter {

    private final String title;
    private final Action[] actions;

    public ActionsModule(Action... actions) {
        this("Actions", actions);
    }

    public ActionsModule(String title, Action... actions) {
        this.title = title;
        this.actions = actions;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(parent.getContext());
        header.setText(title);
        header.setTextAppearance(android.R.style.TextAppearance_Medium);
        layout.addView(header);
        for (Action action : actions) {
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.addView(action.getView(inflater, cell));
            layout.addView(cell);
        }
        return layout;
    }

    @Override
    public void onOpened() {
        for (Action action : actions) {
            action.onOpened();
        }
    }

    @Override
    public void onResume() {
        for (Action action : actions) {
            action.onResume();
        }
    }
}
