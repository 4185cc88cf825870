/*
 * Shows a what's-new dialog about tracking mitigation. Its body comes from its own layout, and it
 * has the shared what's-new title and a positive button labelled Close. Unlike the dark-mode
 * dialog, initUI sets no text on the bound message view and gives no other button a label.
 */
package com.ixdavan.eprivo.ui.message.common.whatsnew;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment;

import timber.log.Timber;

public class WhatsNewTrackingMitigationDialogFragment extends BaseDialogFragment {
    @BindView(R.id.tv_message)
    TextView mMessage;

    public static WhatsNewTrackingMitigationDialogFragment newInstance() {
        return new WhatsNewTrackingMitigationDialogFragment();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Timber.d("onCreate: " + this);
        super.onCreate(savedInstanceState);

        EprivoApplication.component().inject(this);
    }

    @Override
    protected void initUI() {
        setHorizontalButtons(false);

        getDialogTitle().setText(R.string.whats_new);

        // This is the only button that gets a label here.
        getPositiveButton().setText("Close");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_whats_new_tracking_mitigation_dialog_layout;
    }

}
