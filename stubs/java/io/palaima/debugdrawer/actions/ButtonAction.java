// Stand-in for debugdrawer-actions' ButtonAction (not served): a button that runs its listener.
package io.palaima.debugdrawer.actions;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public class ButtonAction implements Action {

    private final String name;
    private final Listener listener;

    public ButtonAction(String name, Listener listener) {
        this.name = name;
        this.listener = listener;
    }

    @Override
    public View getView(LayoutInflater inflater, FrameLayout parent) {
        Button button = new Button(parent.getContext());
        button.setText(name);
        button.setOnClickListener(v -> listener.onClick());
        return button;
    }

    @Override
    public void onOpened() {
    }

    @Override
    public void onResume() {
    }

    public interface Listener {
        void onClick();
    }
}
