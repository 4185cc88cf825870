/*
 * Screen template that asks the application component to inject it through the injectComponents
 * hook, then shows a fixed sample layout once the base class has done its own onCreate work.
 */
package com.ixdavan.eprivo.ui.base.sample;

import android.os.Bundle;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseInjectableRealmActivity;

public class SampleActivity extends BaseInjectableRealmActivity {

    private static final String TAG = "SampleActivity";



    @Override
    protected void injectComponents() {
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_layout);
    }
}
