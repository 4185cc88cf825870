/*
 * Builds the disclosure dialog on top of BaseDialogFragment, which supplies the title, the three
 * buttons and the layout inflation. onCreate injects dependencies through the application
 * component. initUI then fills the title, the message and the button labels. Only the neutral
 * click is handled here, by passing the policy link constant to the host activity's navigateToURL;
 * the other clicks are left to the base class.
 */
package com.ixdavan.eprivo.ui.login;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment;

/**
 * Tells what the app collects and why before an account is created. Accept goes on to the
 * registration (the host activity's onPositiveButtonClicked); the privacy policy button opens the
 * policy and keeps the dialog open.
 */
public class PrivacyPolicyDisclosureDialogFragment extends BaseDialogFragment {

    /**
     * Set by the generated ViewBinding constructor and cleared to null by its unbind, so it may
     * only be used between those two calls.
     */
    @BindView(R.id.tv_message)
    TextView mMessage;

    public static PrivacyPolicyDisclosureDialogFragment newInstance() {
        return new PrivacyPolicyDisclosureDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void initUI() {
        // The message text and the button labels are all set here rather than in the layout, so
        // the base dialog's buttons carry the labels chosen for this dialog.
        setTitle(getString(R.string.privacy_policy_disclosure_title));
        mMessage.setText(R.string.privacy_policy_disclosure_message);
        getPositiveButton().setText(R.string.lbl_accept);
        getNegativeButton().setText(R.string.cancel);
        getNeutralButton().setText(R.string.lbl_privacy_policy);
    }

    @Override
    protected void onNeutralButtonClicked() {
        // Does not call the base handler, so this click leads to nothing beyond opening the link.
        getBaseActivity().navigateToURL(AppConstant.EPRIVO_PRIVACY_POLICY_URL);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_privacy_policy_disclosure_layout;
    }
}
