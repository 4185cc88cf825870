/*
 * Activity that shows the event log as text, with a button that empties it. The first display and
 * every clear both go through updateUI, which rereads the log from the activity's Realm.
 */
package com.ixdavan.eprivo.ui.debug.realm;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.ui.base.BaseInjectableRealmActivity;

import javax.inject.Inject;

/**
 * Shows the app's event log, newest first (entries older than five days are dropped as it is
 * read), and clears it.
 */
public class EventsLogActivity extends BaseInjectableRealmActivity {

    @BindView(R.id.tv_summary)
    TextView mLogs;

    @Inject
    EprivoErrorLogsManager mEprivoErrorLogsManager;

    @Override
    protected void injectComponents() {
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_log_layout);
        setTitle("Event logs");
        updateUI();
    }

    @Override
    protected void updateUI() {
        super.updateUI();
        // refresh moves this Realm to the latest committed state, so entries written on other
        // threads since the last read show up.
        getRealm().refresh();
        mLogs.setText(mEprivoErrorLogsManager.getLogToString(getRealm()));
    }

    @OnClick(R.id.btn_clear_logs)
    void onClearLogs() {
        mEprivoErrorLogsManager.clearLogs();
        // Redraws right after clearing; the refresh in updateUI is what lets this Realm see the
        // cleared state.
        updateUI();
    }
}
