/*
 * Shows the sender's id and one checkbox per distinct host domain found among the suspicious
 * elements of a privacy report, with a box already checked when its domain is in the given trusted
 * list. The constructor only stores the report, the id and the trusted list in fields; initUI
 * turns the report into checkboxes and fills mDomansToTrust along the way. On save, the checked
 * boxes are read back from the container and handed to the listener with the full list of offered
 * domains. The listener must be set through setDomainsSelectedListener before save, or nothing is
 * reported.
 */
package com.ixdavan.eprivo.ui.message.detail.content;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.mail.privacy.PrivacyReport;
import com.ixdavan.eprivo.business.network.mail.privacy.Warning;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class TrustSenderDialogFragment extends BaseDialogFragment {
    private static final String TAG = TrustSenderDialogFragment.class.getSimpleName();
    /**
     * Only runs the constructor, so the listener still has to be set separately.
     */
    public static TrustSenderDialogFragment newInstance(String senderEprivoId, PrivacyReport privacyReport, List<String> alreadyTrustedDomains){
        return new TrustSenderDialogFragment(senderEprivoId, privacyReport, alreadyTrustedDomains);
    }

    private String mSenderEprivoId;

    @BindView(R.id.tv_eprivo_id)
    TextView mEprivoId;

    @BindView(R.id.ll_embedded_contentand_link_domains)
    LinearLayout mEmbeddedLinkAndContentContainer;

    private final PrivacyReport mPrivacyReport;
    private final List<String> mAlreadyTrustedDomains;
    private DomainsSelectedListener mDomainsSelectedListener;
    /**
     * Distinct domains offered as checkboxes, in first-seen order, which is also the order of the
     * boxes; initUI checks it to skip repeats and the save handler passes it whole to the
     * listener.
     */
    private List<String> mDomansToTrust;


    /**
     * The system's re-creation (after a rotation or a restored process). The report and the
     * listener are not kept, so initUI closes the dialog.
     */
    public TrustSenderDialogFragment(){
        this(null, null, null);
    }

    /**
     * State is held only in fields set here, not in arguments, so a fragment recreated by the
     * system does not get these values back.
     */
    public TrustSenderDialogFragment(String senderEprivoId, PrivacyReport privacyReport, List<String> alreadyTrustedDomains){
        mSenderEprivoId = senderEprivoId;
        mPrivacyReport = privacyReport;
        mAlreadyTrustedDomains = alreadyTrustedDomains;
        mDomansToTrust = new ArrayList<>();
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
        if (mPrivacyReport == null) {
            dismissAllowingStateLoss();
            return;
        }
        getDialogTitle().setText(R.string.select_domains);
        getPositiveButton().setText(R.string.lbl_save);
        getNegativeButton().setText(R.string.cancel);
        mEprivoId.setText(mSenderEprivoId);
        // Walks every suspicious element of every warning, so a domain named by several elements,
        // or by several warnings, still gets only one checkbox.
        for(Warning warning: mPrivacyReport.getWarnings()){
            List<Warning.SuspiciousElement> suspiciousElements = warning.getSuspiciousElements();
            for(Warning.SuspiciousElement suspiciousElement: suspiciousElements){
                String domain = extractDomain(suspiciousElement.getToBlock());
                if(!TextUtils.isEmpty(domain) && !mDomansToTrust.contains(domain)){
                    mDomansToTrust.add(domain);
                    CheckBox checkBox = new CheckBox(getBaseActivity());
                    checkBox.setText(domain);
                    checkBox.setChecked(mAlreadyTrustedDomains.contains(domain));
                    mEmbeddedLinkAndContentContainer.addView(checkBox);
                }
            }
        }
        mEmbeddedLinkAndContentContainer.setVisibility(mEmbeddedLinkAndContentContainer.getChildCount() > 1 ? View.VISIBLE: View.GONE);
    }

    private String extractDomain(String url){
        String domain = "";
        try {
            URI uri = new URI(url);
            domain = uri.getHost();
            if(!TextUtils.isEmpty(domain))
                domain =  domain.startsWith("www.") ? uri.getHost().substring(4) : uri.getHost();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return domain;
    }



    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_trust_sender_dialog_layout;
    }

    @Override
    protected void onPositiveButtonClicked() {
        super.onPositiveButtonClicked();
        // The selection is read from the checkbox texts themselves; any child of the container
        // that is not a CheckBox is passed over.
        List<String> domainsSelected = new ArrayList<>();
        for(int i = 0; i < mEmbeddedLinkAndContentContainer.getChildCount(); i++){
            View childview = mEmbeddedLinkAndContentContainer.getChildAt(i);
            if(childview instanceof CheckBox){
                CheckBox checkBox = (CheckBox) childview;
                if(checkBox.isChecked()){
                    domainsSelected.add(checkBox.getText().toString());
                }
            }
        }

        if(getDomainsSelectedListener() != null){
            // The receiver gets the checked subset and every offered domain, so the unchecked ones
            // are those only in the second list.
            getDomainsSelectedListener().onDomainsSelected(domainsSelected, mDomansToTrust);
        }
    }

    public DomainsSelectedListener getDomainsSelectedListener() {
        return mDomainsSelectedListener;
    }

    public void setDomainsSelectedListener(DomainsSelectedListener domainsSelectedListener) {
        mDomainsSelectedListener = domainsSelectedListener;
    }



    /**
     * Receives the checked domains and all offered domains when the dialog is saved.
     */
    public interface DomainsSelectedListener{
        public void onDomainsSelected(List<String> domainsSelected, List<String> domainsToTrust);
    }
}
