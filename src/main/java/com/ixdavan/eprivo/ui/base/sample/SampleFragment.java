/*
 * Fragment template that injects itself on creation and inflates a sample layout only once. It
 * keeps that root view for the fragment's life, so later view creations reuse it.
 */
package com.ixdavan.eprivo.ui.base.sample;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseFragment;

public class SampleFragment extends BaseFragment {


    private static final String TAG = "SampleFragment";

    private View mRootView;

    public SampleFragment() {
    }

    public static SampleFragment newInstance() {
        return new SampleFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EprivoApplication.component().inject(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When a cached root is present it is returned, so a fragment whose view is rebuilt, such
        // as when it returns from the back stack, gets the same View object back instead of a new
        // inflation.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_sample_layout, null);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    protected void initUI() {

    }
}
