/*
 * updateUI builds a flat list of row labels from the user's accounts and the app variant.
 * onRowSelected maps a tapped position back to a page using the same layout. Row 0 is general
 * settings and rows 1 to n are the n accounts. Row n+1 is the activities settings when the
 * collaboration variant is on, and the last row is About. mAccounts is the state both methods
 * share, so clicks always follow the latest rebuild. Choices go to the host activity through
 * OnSettingsSelectedListener, except About, which starts its own activity.
 */
package com.ixdavan.eprivo.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.ui.setting.about.SettingsAboutActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The first settings page: general settings, one row per account of the user, the activities
 * settings (collaboration variant) and about. An account that is not set up yet says so.
 */
public class SettingsAccountListFragment extends SettingsBaseFragment {

    @BindView(R.id.lv_settings)
    ListView mSettingsList;

    @Inject
    UserManager mUserManager;
    @Inject
    Context mContext;
    @Inject
    CarrierManager mCarrierManager;

    private OnSettingsSelectedListener mSettingsSelectedListener;
    /**
     * Same order as the account rows, shifted by one for the general row at position 0.
     */
    private final List<String> mAccounts = new ArrayList<>();

    public static SettingsAccountListFragment newInstance(Context context) {
        SettingsAccountListFragment fragment = new SettingsAccountListFragment();
        fragment.setTitle(context.getString(R.string.settings_title));
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EprivoApplication.component().inject(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnSettingsSelectedListener, or this cast throws when the
        // fragment attaches.
        mSettingsSelectedListener = (OnSettingsSelectedListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_account_list_layout, container, false);
    }

    /**
     * Left empty because the rows are built in updateUI, which onResume calls.
     */
    @Override
    protected void initUI() {
    }

    /**
     * The rows are rebuilt on every return to this page, since an account may have been added or
     * unlinked meanwhile.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }

    @Override
    public void updateUI() {
        mAccounts.clear();
        // Cleared and refilled here, so the list always matches the rows built below.
        mAccounts.addAll(mUserManager.getUserData().getAllAccounts(true));

        List<String> rows = new ArrayList<>();
        rows.add(mContext.getString(R.string.general_settings));
        for (String account : mAccounts) {
            // An account whose carrier is not valid keeps its name and gets the action-required
            // text appended in parentheses.
            rows.add(mCarrierManager.getCarrier(account).isValid() ? account : account + " (" + mContext.getString(R.string.action_required) + ")");
        }
        if (EprivoApplication.isVariantCollaboration()) {
            rows.add(mContext.getString(R.string.privacy_circle_settings_title));
        }
        rows.add(mContext.getString(R.string.about));

        // A new adapter and click listener on each rebuild; the listener reads mAccounts only when
        // a row is tapped.
        mSettingsList.setAdapter(new ArrayAdapter<>(getContext(), R.layout.simple_list_item, rows));
        mSettingsList.setOnItemClickListener((parent, view, position, id) -> onRowSelected(position));
    }

    private void onRowSelected(int position) {
        // Example with two accounts and the collaboration variant: 0 is general, 1 and 2 are the
        // accounts, 3 is the activities settings, 4 is About.
        if (position == 0) {
            mSettingsSelectedListener.onSettingsSelected(SettingsActivity.SettingsCode.GENERAL, null);
        } else if (position <= mAccounts.size()) {
            mSettingsSelectedListener.onSettingsSelected(SettingsActivity.SettingsCode.CARRIER_ACCOUNT_SELECTED, mAccounts.get(position - 1));
        } else if (position == mAccounts.size() + 1 && EprivoApplication.isVariantCollaboration()) {
            mSettingsSelectedListener.onSettingsSelected(SettingsActivity.SettingsCode.PRIVACY_CIRCLE, null);
        } else {
            startActivity(new Intent(getContext(), SettingsAboutActivity.class));
        }
    }
}
