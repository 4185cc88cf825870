/*
 * Supplies a blank page for the activity search: it injects its dependencies, inflates a fixed
 * layout without attaching it to the container, and sets up no views, data or listeners of its
 * own.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.ui.base.BaseFragment;

import javax.inject.Inject;

/**
 * The content page of the activity search. It is empty and see-through: the conversation behind
 * it shows the matches, since AdvancedSearchFragment hands the query and the touches of this page
 * to the activity's secondary view.
 */
public class EmptyListFragment extends BaseFragment {

    @Inject
    EprivoContactManager mEprivoContactManager;

    public static EmptyListFragment newInstance() {
        return new EmptyListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EprivoApplication.component().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Attaching is left to the fragment manager, hence false for the last argument.
        return inflater.inflate(R.layout.fragment_empty_list_layout, container, false);
    }

    @Override
    protected void initUI() {
    }
}
