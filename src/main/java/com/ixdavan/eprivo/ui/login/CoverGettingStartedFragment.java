/*
 * Fragment that inflates whatever layout resource id it was created with, so one class serves
 * every static page of a pager. newInstance stores the id in the arguments bundle, which survives
 * the fragment being recreated, and onCreateView reads it back. The analytics manager is injected
 * in onCreate.
 */
package com.ixdavan.eprivo.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.ui.base.BaseFragment;

import javax.inject.Inject;

/**
 * One page of a pager (the cover screen, the tutorials, the what's-new dialogs): it shows the
 * layout it was made with.
 */
public class CoverGettingStartedFragment extends BaseFragment {

    private static final String KEY_LAYOUT_ID = "LAYOUT_ID";

    @Inject
    AnalyticsManager mAnalyticsManager;

    public static CoverGettingStartedFragment newInstance(@LayoutRes int layoutId) {
        Bundle args = new Bundle();
        // The id goes into the arguments rather than a field, so a fragment the system restores
        // after process death still knows its layout.
        args.putInt(KEY_LAYOUT_ID, layoutId);
        CoverGettingStartedFragment fragment = new CoverGettingStartedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EprivoApplication.component().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments is null for a fragment built without newInstance, and this line would then
        // throw.
        return inflater.inflate(getArguments().getInt(KEY_LAYOUT_ID), container, false);
    }

    @Override
    protected void initUI() {
    }
}
