/*
 * Compound view that fills itself from a layout file in every constructor and binds its child
 * views. It then marks itself initialized and calls updateUI, the place for refreshing the data it
 * shows.
 */
package com.ixdavan.eprivo.ui.base.sample;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ixdavan.eprivo.R;

public class SampleView extends LinearLayout {

    private boolean mIsInitialized;

    public SampleView(Context context) {
        super(context);
        initUI();
    }

    public SampleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public SampleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }


    private void initUI() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sample_cutom_view_layout, this);
        ButterKnife.bind(this);
        // The flag is set just before updateUI, after inflation and binding are done, so any code
        // in updateUI runs only with bound views.
        mIsInitialized = true;
        updateUI();
    }

    public void updateUI() {
    }
}
