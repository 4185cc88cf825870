/*
 * Shows a dialog that asks for the password of an outside mail account, identified by a carrier ID
 * passed in the arguments bundle. newInstance stores the ID, and initUI reads it back to fill in
 * the message. The positive button checks that the input is not empty, hands the text to the
 * registered listener, then defers to the base class. In dev mode, a long press on the password
 * field fills in a developer password stored for that carrier.
 */
package com.ixdavan.eprivo.ui.login.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnLongClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.user.EprivoDeveloperAccountManager;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment;
import com.google.android.material.textfield.TextInputLayout;

public class AccountPasswordDialogFragment extends BaseDialogFragment {

    private static final String EXTRA_CARRIER_ID = "CARRIER_ID";

    private String mCarrierId;

    @BindView(R.id.et_carrier_password)
    EditText edtPassword;

    @BindView(R.id.tv_message)
    TextView mMessageTextView;

    private OnPasswordSelectedListsner mOnPasswordSelectedListsner;

    /**
     * The carrier ID goes into the arguments bundle rather than a field, so the framework restores
     * it when it recreates the fragment.
     */
    public static AccountPasswordDialogFragment newInstance(String carrierId) {
        Bundle args = new Bundle();
        args.putString(EXTRA_CARRIER_ID, carrierId);
        AccountPasswordDialogFragment fragment = new AccountPasswordDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EprivoApplication.component().inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initUI() {
        // getArguments() is dereferenced directly, so the fragment must come from newInstance; a
        // bare constructor would throw here.
        mCarrierId = getArguments().getString(EXTRA_CARRIER_ID);
        getDialogTitle().setText(R.string.enter_password);
        getPositiveButton().setText(R.string.lbl_save);
        getNegativeButton().setText(R.string.cancel);
        // The carrier ID is substituted into the format placeholder of the message resource.
        mMessageTextView.setText(String.format(getString(R.string.enter_email_account_password_for_not_eprivo_password), mCarrierId));
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_account_password_authentication_layout;
    }

    @Override
    protected void onPositiveButtonClicked() {
        String passwordEntered = edtPassword.getText().toString();
        if (TextUtils.isEmpty(passwordEntered)) {
            // The error goes on the TextInputLayout two parents up. This depends on the layout
            // nesting the EditText inside an inner frame of that layout; a different nesting makes
            // this cast fail.
            TextInputLayout textInputLayout = (TextInputLayout) edtPassword.getParent().getParent();
            textInputLayout.setError("Password cannot be empty!");
        } else {
            // The listener is optional: with none set, the password is dropped, but the base
            // positive handling still runs.
            if (getOnPasswordSelectedListsner() != null) {
                getOnPasswordSelectedListsner().onPasswordEnetered(passwordEntered);
            }
            super.onPositiveButtonClicked();
        }
    }

    public OnPasswordSelectedListsner getOnPasswordSelectedListsner() {
        return mOnPasswordSelectedListsner;
    }

    public void setOnPasswordSelectedListsner(OnPasswordSelectedListsner onPasswordSelectedListsner) {
        mOnPasswordSelectedListsner = onPasswordSelectedListsner;
    }

    public interface OnPasswordSelectedListsner {
        void onPasswordEnetered(String password);
    }

    /**
     * Returns true, so the long press is consumed. Any exception from the developer lookup is
     * printed and ignored, and the field is left unchanged.
     */
    @OnLongClick(R.id.et_carrier_password)
    boolean onAutofill() {
        try {
            if (EprivoApplication.isDevModeEnabled()) {
                String devPassword = EprivoDeveloperAccountManager.getCarrierPasswordForAccount(mCarrierId);
                edtPassword.setText(devPassword);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
