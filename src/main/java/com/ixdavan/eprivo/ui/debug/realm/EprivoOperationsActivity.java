/*
 * Shows the operation queue from a live Realm query, copied into an ArrayAdapter on every refresh.
 * A refresh comes from two places. The RealmResults change listener covers changes this screen's
 * Realm sees. The manager's state updates cover the rest, and they refresh the Realm first because
 * operations commit elsewhere. The state listener is held only between onResume and onPause. The
 * change listener is removed in onDestroy, before the base activity tears down.
 */
package com.ixdavan.eprivo.ui.debug.realm;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.operation.EprivoOperation;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.network.operation.OperationState;
import com.ixdavan.eprivo.ui.base.BaseInjectableRealmActivity;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;

import io.realm.RealmResults;

import javax.inject.Inject;

/**
 * Debug screen listing the operation queue with each operation's state. A tap schedules the
 * operation to run now, the cross removes it; the buttons run or clear the whole queue.
 */
public class EprivoOperationsActivity extends BaseInjectableRealmActivity implements EprivoOperationManager.OperationStateUpdateListener {

    @BindView(R.id.tv_summary)
    TextView mSummary;

    @BindView(R.id.lv_items)
    ListView mOperationsList;

    @Inject
    Context mContext;

    @Inject
    EprivoOperationManager mEprivoOperationManager;

    /**
     * Live query kept for the activity's whole life. Its change listener triggers updateUI.
     */
    private RealmResults<EprivoOperation> mOperations;

    /**
     * Holds a copy of mOperations that updateUI rebuilds with clear and addAll.
     */
    private ArrayAdapter<EprivoOperation> mAdapter;

    @Override
    protected void injectComponents() {
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eprivo_operations_layout);
        setTitle("Operations");
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();

        mAdapter = new ArrayAdapter<EprivoOperation>(this, R.layout.subtopic_item_layout) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                // Recycled rows are reused. Every field below is set again, so nothing from the
                // previously shown operation stays on the row.
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.subtopic_item_layout, parent, false);
                }
                // The remove listener captures this operation, so the cross removes the operation
                // the row showed when it was last bound.
                EprivoOperation operation = getItem(position);

                ((TextView) view.findViewById(R.id.tv_name)).setText(EprivoOperation.Type.fromId(operation.getType()) + " - " + operation.getState());
                ((TextView) view.findViewById(R.id.tv_first_line)).setText(String.format("Runs: %d, created %s%s%s",
                        operation.getExecutionCount(),
                        operation.getCreationDate() != null ? DateFormatterUtils.format(operation.getCreationDate(), DateFormatterUtils.DateFormatter.YYYY_MM_DD_HH_MM_SS) : "-",
                        operation.getExecutionState() != null ? "\n" + operation.getExecutionState() : "",
                        operation.getExecutionResult() != null ? "\n" + operation.getExecutionResult() : ""));
                // The shared row layout has a checkmark, which this screen always hides.
                view.findViewById(R.id.ic_checked).setVisibility(View.GONE);
                // Removal uses this screen's Realm, so any change to mOperations reaches updateUI
                // through the change listener.
                view.findViewById(R.id.ic_remove).setOnClickListener(v -> mEprivoOperationManager.removeOperation(getRealm(), operation));
                return view;
            }
        };
        mOperationsList.setAdapter(mAdapter);
        mOperationsList.setOnItemClickListener((parent, view, position, id) -> {
            // resetOperation comes before executeAll so that the queue run sees the reset
            // operation.
            mEprivoOperationManager.resetOperation(getRealm(), mAdapter.getItem(position));
            mEprivoOperationManager.executeAll();
        });

        mOperations = mEprivoOperationManager.getAllOperations(getRealm());
        // The listener is registered after the adapter is set, so updateUI never runs before
        // mAdapter exists.
        mOperations.addChangeListener((operations, changeSet) -> updateUI());

        updateUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEprivoOperationManager.addUpdateListener(EprivoOperationManager.ALL_UPDATES, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mEprivoOperationManager.removeUpdateListener(EprivoOperationManager.ALL_UPDATES, this);
    }

    @Override
    protected void onDestroy() {
        // Guarded because the query is only created in initUI.
        if (mOperations != null) {
            mOperations.removeAllChangeListeners();
        }
        super.onDestroy();
    }

    /**
     * Operations run on their own thread and Realm, so the list reads the latest commit first.
     */
    @Override
    public void onStateUpdated(OperationState operationState) {
        getRealm().refresh();
        updateUI();
    }

    @Override
    protected void updateUI() {
        super.updateUI();
        mAdapter.clear();
        // Example: with 4 operations and the manager not running, the summary reads 4 operations,
        // idle.
        mAdapter.addAll(mOperations);
        mSummary.setText(String.format("%d operations, %s", mOperations.size(), mEprivoOperationManager.isRunning() ? "running" : "idle"));
    }

    @OnClick(R.id.btn_execute_all)
    void onExecuteAll() {
        mEprivoOperationManager.executeAll();
    }

    @OnClick(R.id.btn_delete_all)
    void onDeleteAll() {
        mEprivoOperationManager.deleteAllOps();
        // The Realm is refreshed before the redraw, so the list shows the deletion at once even if
        // the manager committed it on another Realm.
        getRealm().refresh();
        updateUI();
    }
}
