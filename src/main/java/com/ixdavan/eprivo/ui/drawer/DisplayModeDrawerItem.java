package com.ixdavan.eprivo.ui.drawer;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.SwitchCompat;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener;
import com.mikepenz.materialdrawer.model.BaseDescribeableDrawerItem;
import com.mikepenz.materialdrawer.model.BaseViewHolder;

import java.util.List;

/**
 * Drawer row with a switch whose checked state is taken from the stored display mode at every
 * bind, not only from withChecked.
 */
public class DisplayModeDrawerItem<Item extends DisplayModeDrawerItem<Item>> extends BaseDescribeableDrawerItem<Item, DisplayModeDrawerItem.ViewHolder> {
    /**
     * enable switch
     */
    private boolean switchEnabled = true;
    /**
     * switch value of this item
     */
    private boolean checked = false;
    /**
     * additional listener, if we want to handle checked change events
     */
    private OnCheckedChangeListener onCheckedChangeListener = null;
    /**
     * Binder to help bind the checkbox-item adding the onCheckedChangeListener etc
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            //don't change anything if te item is not enabled
            if (isEnabled()) {
                //cache the new state
                checked = isChecked;
                //if there is additional listener. call it
                if (getOnCheckedChangeListener() != null) {
                    getOnCheckedChangeListener().onCheckedChanged(DisplayModeDrawerItem.this, buttonView, isChecked);
                }
            } else {
                //If this item is not enabled. Revert any state change
                buttonView.setOnCheckedChangeListener(null);
                buttonView.setChecked(!isChecked);
                buttonView.setOnCheckedChangeListener(checkedChangeListener);
            }
        }
    };

    /**
     * define the initial checked state of the drawerItem. This is independent from the isSelected!
     *
     * @param checked
     * @return
     */
    public Item withChecked(boolean checked) {
        // Overwritten at the next bind by the display-mode preference, so this only matters until
        // the row is first shown.
        this.checked = checked;
        return (Item) this;
    }

    /**
     * define a new state for the switch toggle
     *
     * @param switchEnabled
     * @return
     */
    public Item withSwitchEnabled(boolean switchEnabled) {
        this.switchEnabled = switchEnabled;
        return (Item) this;
    }

    /**
     * define a onCheckedChangeListener which is called, if the checkbox is changed
     *
     * @param onCheckedChangeListener
     * @return
     */
    public Item withOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
        return (Item) this;
    }

    /**
     * Wrapper method to make the interface a bit nicer, same as withSelectable
     *
     * @param checkable
     * @return
     */
    public Item withCheckable(boolean checkable) {
        return withSelectable(checkable);
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isSwitchEnabled() {
        return switchEnabled;
    }

    public OnCheckedChangeListener getOnCheckedChangeListener() {
        return onCheckedChangeListener;
    }

    @Override
    public void bindView(ViewHolder viewHolder, List payloads) {
        Context ctx = viewHolder.itemView.getContext();

        super.bindView(viewHolder, payloads);

        int secondaryTextColor = UIUtils.getThemeColor(ctx, R.attr.textColorSecondary);
        int primaryTextColor = UIUtils.getThemeColor(ctx, android.R.attr.textColorPrimary);

        //bind the basic view parts
        bindViewHelper(viewHolder);

        //the switch is checked when the display mode is 0
        checked = EprivoPreferences.getInstance().getAppSetting().getDisplayMode() == 0;
        // The listener is detached while the state from preferences is applied, so binding is not
        // reported as a user change.
        viewHolder.switchView.setOnCheckedChangeListener(null);
        viewHolder.switchView.setChecked(checked);
        viewHolder.switchView.setOnCheckedChangeListener(checkedChangeListener);
        viewHolder.switchView.setEnabled(switchEnabled);

        // Update secondary text view appearance
        viewHolder.getDescription().setTextColor(checked ? primaryTextColor : secondaryTextColor);
        viewHolder.getDescription().setTypeface(null, checked ? Typeface.BOLD : Typeface.NORMAL);

        // The name and description use opposite styles. When checked, the description is bold in
        // the primary color and the name is normal and secondary. When unchecked, the reverse
        // applies.
        viewHolder.getName().setTextColor(checked ? secondaryTextColor : primaryTextColor);
        viewHolder.getName().setTypeface(null, checked ? Typeface.NORMAL : Typeface.BOLD);

        // Replaced on each bind and captures this holder, so a click toggles the switch of the
        // most recently bound view.
        withOnDrawerItemClickListener((v, position, drawerItem) -> {
            //if this item is not selectable, a click toggles the switch
            if (!isSelectable()) {
                //toggle the checked state
                checked = !checked;
                //apply the checked state on the switch
                viewHolder.switchView.setChecked(checked);
            }
            // Returning false lets the drawer continue its normal click handling after the toggle.
            return false;
        });

        //call the onPostBindView method to trigger post bind view actions (like the listener to modify the item if required)
        onPostBindView(this, viewHolder.itemView);
    }

    @Override
    @LayoutRes
    public int getLayoutRes() {
        return R.layout.material_drawer_item_switch_eprivo;
    }

    @Override
    public int getType() {
        return R.id.material_drawer_item_primary_switch;
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected int getSelectedTextColor(Context ctx) {
        return super.getSelectedTextColor(ctx);
    }

    public static class ViewHolder extends BaseViewHolder {

        private SwitchCompat switchView;

        private ViewHolder(View view) {
            super(view);
            this.switchView = view.findViewById(R.id.material_drawer_switch);
        }

        public TextView getName(){
            return this.name;
        }

        public TextView getDescription(){
            return this.description;
        }
    }
}
