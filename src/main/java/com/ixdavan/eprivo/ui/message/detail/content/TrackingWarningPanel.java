/*
 * Panel that reports the tracking a PrivacyReport found in a message and offers actions on it. The
 * constructor injects two managers, inflates and binds the layout, then calls updateUI to show the
 * content-tracking and link-tracking parts by the report's two flags. Button handlers switch
 * between the summary and details containers, confirm loading the original, show the raw report in
 * dev mode, or let the user pick trusted sender domains, which a Realm transaction writes to the
 * contact. Results go back through CallbackListener, so setCallbackListener and, for the trust
 * dialog, setActivity must be called before the buttons are used.
 */
package com.ixdavan.eprivo.ui.message.detail.content;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.mail.privacy.PrivacyReport;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Layout view to show tracking details
 */
public class TrackingWarningPanel extends LinearLayout {

    /**
     * Host callbacks. Each is called only when a listener is set: onLoadOriginal after the user
     * confirms, and onReanalyzerequested after the trusted domains are saved.
     */
    public interface CallbackListener {
        void onSaveAnonymizedOnServer();

        void onLoadOriginal();

        void onReanalyzerequested();
    }

    @BindView(R.id.ic_privacyWarning)
    ImageView mContentTrackingIcon;

    @BindView(R.id.ic_privacy_tracking_warning)
    ImageView mPrivacyTrackingWarning;

    @BindView(R.id.ll_privacy_warning_details_note)
    LinearLayout mPrivacyWarningDetailsContainer;

    @BindView(R.id.ll_link_tracking_warning_details_note)
    LinearLayout mPrivacyTrackingDetailsContainer;

    @BindView(R.id.cl_warning_details_container)
    ConstraintLayout mDetailsContainer;

    @BindView(R.id.ll_warning_details_summary)
    LinearLayout mSummaryContainer;

    @BindView(R.id.tv_privacy_warning_description)
    TextView mPrivacyWarningDescription;

    @BindView(R.id.tv_notes)
    TextView mNotes;

    @Inject
    EprivoContactManager mEprivoContactManager;

    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    private BaseActivity mBaseActivity;
    private CallbackListener mCallbackListener;
    private boolean mIsInitialized;

    /**
     * The id and the IMAP flag are captured up front so the async transaction in onTrustSender can
     * look the message up again in its own Realm, since managed objects from mRealm cannot be used
     * on that transaction's thread.
     */
    private final String mObjectId;
    private final Realm mRealm;
    private EprivoMessage mMessage;
    private final boolean mIsImap;

    private PrivacyReport mPrivacyReport;

    /**
     * message must be non-null. privacyReport must be non-null too, because initUI ends in
     * updateUI, which reads the report's flags without a null check. Injection runs first so both
     * managers are set before any handler can use them.
     */
    public TrackingWarningPanel(Context context, Realm realm, EprivoMessage message, PrivacyReport privacyReport) {
        super(context);
        EprivoApplication.component().inject(this);

        mRealm = realm;
        mMessage = message;
        mObjectId = message.getObjectId();
        mIsImap = EprivoMessageUtils.isIMAP(message);
        mPrivacyReport = privacyReport;
        initUI();
    }

    private void initUI() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.privacy_warning_view_layout, this);
        ButterKnife.bind(this);
        mIsInitialized = true;

        updateUI();
    }

    public void updateUI() {
        if (mIsInitialized) {
            // The two flags drive separate rows. Content tracking shows the warning icon with its
            // details note, link tracking shows the tracking icon with its own note, and with both
            // false every row is hidden.
            boolean isContentTracking = mPrivacyReport.isHasContentTracking();
            boolean isSenderTracking = mPrivacyReport.isHasLinkTracking();

            mContentTrackingIcon.setVisibility(isContentTracking ? VISIBLE : GONE);
            mPrivacyWarningDetailsContainer.setVisibility(isContentTracking ? VISIBLE : GONE);
            mNotes.setText(R.string.email_privacy_note_details);

            mPrivacyTrackingWarning.setVisibility(isSenderTracking ? VISIBLE : GONE);
            mPrivacyTrackingDetailsContainer.setVisibility(isSenderTracking ? VISIBLE : GONE);
        }
    }

    @OnClick(R.id.btn_details)
    public void onExpand() {
        mSummaryContainer.setVisibility(GONE);
        mDetailsContainer.setVisibility(VISIBLE);
    }

    @OnClick({R.id.btn_collapse, R.id.btn_hide_details})
    public void onCollapse() {
        mSummaryContainer.setVisibility(VISIBLE);
        mDetailsContainer.setVisibility(GONE);
    }

    /**
     * Long press on the load-original button. It returns true in every case, so the press is
     * consumed. Only in dev mode, and only with a report, does it show the report's HTML rendered
     * through Html.fromHtml.
     */
    @OnLongClick(R.id.btn_load_original)
    boolean onShowDetails() {
        if (EprivoApplication.isDevModeEnabled()) {
            if (mPrivacyReport != null) {
                AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getContext());
                builder.setTitle(getContext().getString(R.string.privacy_report));
                builder.setMessage(Html.fromHtml(mPrivacyReport.toHtmlString()));
                builder.setPositiveButton(getContext().getString(R.string.close), null);
                builder.show();
            }
        }
        return true;
    }

    /**
     * Decides by the summary's visibility: a visible summary means collapsed, so it expands; any
     * other visibility collapses.
     */
    public void onToggle() {
        if (mSummaryContainer.getVisibility() == VISIBLE) {
            onExpand();
        } else {
            onCollapse();
        }
    }

    @OnClick(R.id.btn_load_original)
    public void onLoadOriginal() {
        // Nothing happens without a report. Otherwise the callback fires only from the dialog's
        // positive button, and cancel just dismisses.
        if (mPrivacyReport != null) {
            AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getContext());
            builder.setTitle(getContext().getString(R.string.load_original_title));

            builder.setMessage(R.string.Privacy_load_original_confirm_sender);

            builder.setPositiveButton(getContext().getString(R.string.load_original),
                    (dialog, which) -> {
                        if (mCallbackListener != null) {
                            mCallbackListener.onLoadOriginal();
                        }
                    });

            builder.setNegativeButton(getContext().getString(R.string.cancel).toUpperCase(), null);
            builder.show();
        }
    }

    /**
     * Seeds the dialog with the sender contact's trusted domains. With no contact, the dialog gets
     * an empty id and an empty list.
     */
    @OnClick(R.id.btn_trust_sender)
    void onTrustSender() {
        Timber.d("onTrustSender: ");
        List<String> availableDomains = new ArrayList<>();

        EprivoContactEntry contact = mEprivoMessageStoreManager.getSenderForMessage(mRealm, mMessage);
        if (contact != null) {
            availableDomains.addAll(contact.getTrustedDomains());
        }
        TrustSenderDialogFragment dialogFragment = TrustSenderDialogFragment.newInstance(contact != null ? contact.getEprivoID() : "", mPrivacyReport, availableDomains);
        dialogFragment.setDomainsSelectedListener(((domains, initialBindingDomains) -> {

            // An empty selection writes nothing and only shows a toast.
            if (!CollectionUtils.isEmpty(domains)) {
                // The write runs on the Realm passed in as realm, so the message and the contact
                // are fetched again there. The success callback asks the host to reanalyze, and a
                // failed transaction calls nothing.
                mRealm.executeTransactionAsync(realm -> {
                    EprivoMessage message = mEprivoMessageStoreManager.getMessage(realm, mObjectId, mIsImap);
                    EprivoContactEntry contactToUpdate = mEprivoMessageStoreManager.getSenderForMessage(realm, message);
                    if (contactToUpdate != null) {
                        RealmList<String> trustedDomains = contactToUpdate.getTrustedDomains();
                        // Adds each chosen domain once, then removes the initial domains the user
                        // unchecked, and keeps every other trusted domain. Example: trusted [c,
                        // d], chosen [a, b] and initial [a, c] give [c, d, a, b], then c is
                        // removed, leaving [d, a, b] with size 3.
                        for (String domainToTrust : domains) {
                            if (!trustedDomains.contains(domainToTrust)) {
                                trustedDomains.add(domainToTrust);
                            }
                        }

                        for (String builtinDomain : initialBindingDomains) {
                            if (!domains.contains(builtinDomain)) {
                                trustedDomains.remove(builtinDomain);
                            }
                        }

                        contactToUpdate.setTrustedDomainsSize(trustedDomains.size());
                    }
                }, () -> {
                    if (mCallbackListener != null) {
                        mCallbackListener.onReanalyzerequested();
                    }
                });
            } else {
                Toast.makeText(getContext(), "No domain were selected", Toast.LENGTH_SHORT).show();
            }

        }));

        // Without an activity, the listener is attached but the dialog is never shown.
        if (mBaseActivity != null) {
            mBaseActivity.showDialog(dialogFragment);
        }
    }

    public CallbackListener getCallbackListener() {
        return mCallbackListener;
    }

    public void setCallbackListener(CallbackListener callbackListener) {
        mCallbackListener = callbackListener;
    }

    public void setActivity(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
    }
}
