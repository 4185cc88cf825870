/*
 * Shows a bottom sheet listing email accounts for the user to pick from. When built through
 * newInstance, it shows the given accounts and title. Otherwise it falls back to every account
 * held by the injected user manager. Tapping an account passes it, the full displayed list and the
 * send-after-selection flag to the listener, then closes the sheet. The caller sets the listener
 * and flag before showing. The listener is cleared on detach, so it must be set again after the
 * fragment is reattached.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.ui.view.CarrierAccountAdapter;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AccountSelectorBottomDialogFragment extends BottomSheetDialogFragment {

    public static final String TAG = AccountSelectorBottomDialogFragment.class.getSimpleName();
    private static final String EXTRA_MESSAGE_ACCOUNTS_LIST = "EXTRA_MESSAGE_ACCOUNTS_LIST";
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    @BindView(R.id.lv_folders)
    ListView mFoldersListView;
    @BindView(R.id.title)
    TextView mTitleTV;
    @Inject
    UserManager mUserManager;
    private AccountSelectedListener mListener;
    /**
     * Not read by this class. The flag is passed unchanged to the listener, so the caller can tell
     * whether to send right after an account is chosen.
     */
    private boolean mSendEmailAfterSelection;

    /**
     * Both values are stored in the fragment's arguments, so they survive the fragment being
     * recreated.
     */
    public static AccountSelectorBottomDialogFragment newInstance(String title, ArrayList<String> messageAccountsList) {
        Bundle b = new Bundle();
        b.putStringArrayList(EXTRA_MESSAGE_ACCOUNTS_LIST, messageAccountsList);
        b.putString(EXTRA_TITLE, title);
        AccountSelectorBottomDialogFragment fragment = new AccountSelectorBottomDialogFragment();
        fragment.setArguments(b);
        return fragment;

    }

    /**
     * Injection runs in the constructor, so mUserManager is already set when onViewCreated reads
     * it.
     */
    public AccountSelectorBottomDialogFragment() {
        EprivoApplication.component().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.folder_selector_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        String title = "";
        // Default to all user accounts unless a specific list was passed in
        List<String> accounts = mUserManager.getUserData().getAllAccounts(true);
        // Example: newInstance("Send from", [a, b]) shows that title and only a and b. A fragment
        // built with the plain constructor has no arguments, so the title stays "" and every
        // account is listed under the layout's default title.
        if (getArguments() != null && getArguments().containsKey(EXTRA_MESSAGE_ACCOUNTS_LIST)) {
            title = getArguments().getString(EXTRA_TITLE);
            accounts = getArguments().getStringArrayList(EXTRA_MESSAGE_ACCOUNTS_LIST);
        }
        // The title colour comes from the current theme's primary text colour.
        mTitleTV.setTextColor(UIUtils.getThemeColor(getActivity(), android.R.attr.textColorPrimary));
        if (!TextUtils.isEmpty(title)) {
            mTitleTV.setText(title);
        }

        CarrierAccountAdapter adapter = new CarrierAccountAdapter(getContext(), android.R.layout.simple_list_item_1);
        adapter.addAll(accounts);
        adapter.setDisplayAsDropdown(false);
        adapter.setDropDownViewResource(R.layout.simple_list_item);
        // A final copy is taken because accounts is reassigned above and the lambda can only
        // capture effectively final variables.
        final List<String> f_accounts = accounts;
        // The sheet is dismissed after each selection, even when no listener is set.
        adapter.setOnAccountSelectedListener((account) -> {
            if (mListener != null)
                mListener.onAccountSelectedForMessage(account, f_accounts, mSendEmailAfterSelection);
            dismiss();

        });
        mFoldersListView.setAdapter(adapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached host is not kept alive through this reference.
        mListener = null;
    }

    public AccountSelectedListener getListener() {
        return mListener;
    }

    public void setListener(AccountSelectedListener mListener) {
        this.mListener = mListener;
    }

    public boolean isSendEmailAfterSelection() {
        return mSendEmailAfterSelection;
    }

    public void setSendEmailAfterSelection(boolean mSendEmailAfterSelection) {
        this.mSendEmailAfterSelection = mSendEmailAfterSelection;
    }

    /**
     * Receives the chosen account together with the list it was chosen from and the send flag
     * given to the fragment.
     */
    public interface AccountSelectedListener {
        void onAccountSelectedForMessage(String account, List<String> accountList, boolean sendEmailAfterSelection);
    }
}
