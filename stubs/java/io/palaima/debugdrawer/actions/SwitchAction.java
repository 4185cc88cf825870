// Stand-in for debugdrawer-actions' SwitchAction (not served): a named switch that reports each
// change to its listener.
package io.palaima.debugdrawer.actions;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;

public class SwitchAction implements Action {

    private final String name;
    private final Listener listener;
    private final CompoundButton.OnCheckedChangeListener onChange;
    private boolean checked;
    private Switch view;

    public SwitchAction(String name, Listener listener) {
        this(name, listener, false);
    }

    /** @param emitFirstValue whether the listener hears the switch's first value (off) at once */
    public SwitchAction(String name, Listener listener, boolean emitFirstValue) {
        this.name = name;
        this.listener = listener;
        onChange = (buttonView, isChecked) -> {
            checked = isChecked;
            listener.onCheckedChanged(isChecked);
        };
        if (emitFirstValue) {
            listener.onCheckedChanged(checked);
        }
    }

    @Override
    public View getView(LayoutInflater inflater, FrameLayout parent) {
        view = new Switch(parent.getContext());
        view.setText(name);
        view.setChecked(checked);
        view.setOnCheckedChangeListener(onChange);
        return view;
    }

    /** Shows a value the listener already knows of, so the listener is not told. */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (view != null) {
            view.setOnCheckedChangeListener(null);
            view.setChecked(checked);
            view.setOnCheckedChangeListener(onChange);
        }
    }

    @Override
    public void onOpened() {
    }

    @Override
    public void onResume() {
    }

    public interface Listener {
        void onCheckedChanged(boolean value);
    }
}
