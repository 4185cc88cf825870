/*
 * Keeps a summary line in step with the operation queue. The summary recounts the queued
 * operations from a short-lived Realm after each button action, when the drawer opens, and on
 * every state update while the drawer is open. The state listener is added in onOpened and removed
 * in onClosed. Updates that happen while the drawer is closed are missed, but the next opening
 * recounts. mLastState holds the result text of the latest update and keeps it across closing.
 */
package com.ixdavan.eprivo.ui.debug.drawer.modules;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.operation.EprivoOperation;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.network.operation.OperationState;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.debug.realm.EprivoOperationsActivity;

import io.palaima.debugdrawer.base.DebugModuleAdapter;
import io.realm.Realm;

import javax.inject.Inject;

/**
 * Debug drawer section for the operation queue: how many operations wait, the last state update,
 * buttons that queue the debug operations (one that succeeds, one that fails, one that throws), run
 * or clear the queue, and open the queue screen.
 */
public class EprivoOperationsModule extends DebugModuleAdapter implements EprivoOperationManager.OperationStateUpdateListener {

    @Inject
    EprivoOperationManager mEprivoOperationManager;

    @Inject
    SessionManager mSessionManager;

    private final Activity mActivity;

    /**
     * Null until onCreateView runs. Until then, updateSummary does nothing.
     */
    private TextView mSummary;

    /**
     * Null or empty means no update has been seen yet, and the Last update line is left out.
     */
    private String mLastState = "";

    public EprivoOperationsModule(Activity activity) {
        mActivity = activity;
        // Injecting in the constructor sets the manager before any drawer callback can use it.
        EprivoApplication.component().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.debug_drawer_module_operations_layout, parent, false);

        mSummary = view.findViewById(R.id.tv_summary);

        view.findViewById(R.id.btn_add_no_operation).setOnClickListener(v -> submit(EprivoOperation.Type.DEBUG_NO_OPERATION));
        view.findViewById(R.id.btn_add_failing_operation).setOnClickListener(v -> submit(EprivoOperation.Type.ALWAYS_FAIL_OPERATION));
        view.findViewById(R.id.btn_add_exception_operation).setOnClickListener(v -> submit(EprivoOperation.Type.ALWAYS_EXCEPTION_OPERATION));
        // Execute all does not recount here. The summary changes only when the manager reports
        // state updates.
        view.findViewById(R.id.btn_execute_all).setOnClickListener(v -> mEprivoOperationManager.executeAll());
        view.findViewById(R.id.btn_delete_all).setOnClickListener(v -> {
            // The delete runs before the recount, so the summary shows the emptied queue.
            mEprivoOperationManager.deleteAllOps();
            updateSummary();
        });
        view.findViewById(R.id.btn_open_operations).setOnClickListener(v -> mActivity.startActivity(new Intent(mActivity, EprivoOperationsActivity.class)));

        updateSummary();
        return view;
    }

    /**
     * Queued without running, so the queue can be looked at first; Execute all runs it.
     */
    private void submit(EprivoOperation.Type type) {
        // The Realm is opened for this call only and closed when the block ends, even if
        // submitOperation throws.
        try (Realm realm = RealmHelper.getRealmInstance()) {
            mEprivoOperationManager.submitOperation(realm, new EprivoOperation(type.getType()), false);
        }
        updateSummary();
    }

    @Override
    public void onOpened() {
        super.onOpened();
        mEprivoOperationManager.addUpdateListener(EprivoOperationManager.ALL_UPDATES, this);
        updateSummary();
    }

    @Override
    public void onClosed() {
        super.onClosed();
        mEprivoOperationManager.removeUpdateListener(EprivoOperationManager.ALL_UPDATES, this);
    }

    @Override
    public void onStateUpdated(OperationState operationState) {
        mLastState = operationState.getExecutionResult();
        updateSummary();
    }

    private void updateSummary() {
        if (mSummary == null) {
            return;
        }
        int count;
        try (Realm realm = RealmHelper.getRealmInstance()) {
            count = mEprivoOperationManager.getAllOperations(realm).size();
        }
        // Example: with 3 operations queued, the manager running and a last result of done, the
        // text reads Operations queued: 3, running, and a new line reads Last update: done.
        mSummary.setText(String.format("Operations queued: %d%s%s", count,
                mEprivoOperationManager.isRunning() ? ", running" : "",
                mLastState == null || mLastState.isEmpty() ? "" : "\nLast update: " + mLastState));
    }
}
