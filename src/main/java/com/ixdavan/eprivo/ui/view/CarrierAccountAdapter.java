/*
 * Shows account entries, with the two marker entries turned into localised labels. In the default
 * spinner mode, the closed view shows the entry's label or a tap-to-select prompt, and the open
 * list shows labels. After setDisplayAsDropdown(false), every row is built as a drop-down row, and
 * a tap on it is passed to the listener with that row's entry. The constructor fills the injected
 * fields through the application's Dagger component.
 */
package com.ixdavan.eprivo.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import javax.inject.Inject;

/**
 * The user's accounts for a spinner or a list. The entries "ADD_CARRIER" and "DELETE_CARRIER"
 * stand for adding an account and for none.
 */
public class CarrierAccountAdapter extends ArrayAdapter<String> {

    public interface OnAccountSelectedListener {
        void onAccountSelected(String account);
    }

    @Inject
    UserManager mUserManager;
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    EprivoCache mEprivoCache;

    /**
     * true by default, so unless setDisplayAsDropdown is called the adapter acts as a spinner
     * adapter and rows get no click handler.
     */
    private boolean mDisplayAsDropdown = true;
    private boolean mDisplayTapToSelect;
    /**
     * May stay null, in which case taps are ignored. It is read when a row is tapped, so it can be
     * set after the rows exist.
     */
    private OnAccountSelectedListener mOnAccountSelectedListener;

    public CarrierAccountAdapter(@NonNull Context context, @LayoutRes int resource) {
        super(context, resource);
        EprivoApplication.component().inject(this);
    }

    /**
     * false: the adapter fills a list, whose rows look like the drop-down rows and report a tap
     * to the listener.
     */
    public void setDisplayAsDropdown(boolean displayAsDropdown) {
        mDisplayAsDropdown = displayAsDropdown;
    }

    /**
     * true: the closed spinner asks to select instead of showing the selected account.
     */
    public void setDisplayTapToSelect(boolean displayTapToSelect) {
        mDisplayTapToSelect = displayTapToSelect;
    }

    public void setOnAccountSelectedListener(OnAccountSelectedListener listener) {
        mOnAccountSelectedListener = listener;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // In list mode a row is the drop-down row plus a click handler. The entry is captured when
        // the row is bound, so a recycled row gets a new listener with its new entry.
        if (!mDisplayAsDropdown) {
            View view = getDropDownView(position, convertView, parent);
            String account = getItem(position);
            view.setOnClickListener(v -> {
                if (mOnAccountSelectedListener != null) {
                    mOnAccountSelectedListener.onAccountSelected(account);
                }
            });
            return view;
        }
        // The cast needs the layout resource's root to be a TextView, as ArrayAdapter's default
        // row lookup also assumes.
        TextView view = (TextView) super.getView(position, convertView, parent);
        // With tap-to-select the prompt replaces the label at every position; for example, the
        // ADD_CARRIER entry also shows the prompt.
        view.setText(mDisplayTapToSelect ? getContext().getString(R.string.account_tap_to_select) : label(getItem(position)));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        // The open list always shows labels, whatever mDisplayTapToSelect is.
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(label(getItem(position)));
        return view;
    }

    /**
     * Maps the two marker entries to their strings and returns any other entry, such as an
     * address, unchanged; a null entry stays null.
     */
    private String label(String account) {
        if ("ADD_CARRIER".equals(account)) {
            return getContext().getString(R.string.account_add);
        }
        if ("DELETE_CARRIER".equals(account)) {
            return getContext().getString(R.string.account_remove);
        }
        return account;
    }
}
