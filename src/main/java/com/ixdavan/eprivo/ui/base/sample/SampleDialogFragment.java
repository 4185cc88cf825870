/*
 * Dialog template whose content comes from the layout id it hands back to the base class. It
 * injects itself in onCreate, and its initUI and onViewCreated hooks are left empty for filling
 * in.
 */
package com.ixdavan.eprivo.ui.base.sample;

import android.os.Bundle;
import android.view.View;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment;

public class SampleDialogFragment extends BaseDialogFragment {


    private static final String TAG = "SampleDialogFragment";

    private View mRootView;

    public SampleDialogFragment() {
    }

    public static SampleDialogFragment newInstance() {
        return new SampleDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection follows super.onCreate, so the base class setup runs before any injected field
        // is set.
        EprivoApplication.component().inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_sample_layout;
    }

    @Override
    protected void initUI() {

    }
}
