/*
 * A debug screen that runs a multi-task of five SampleTasks, in sequence or in parallel, and shows
 * one SampleTaskView per child so each can be driven by hand. onCreate builds the debug drawer and
 * starts a sequence run. The drawer buttons replace the current multi-task with a new one, and its
 * switch sets finish-on-error for runs built later. initUI registers this activity as progress
 * listener, subscribes to the multi-task and rebuilds the rows. Each progress update, emission,
 * completion or error then calls updateUI, which redraws the summary line and every row.
 */
package com.ixdavan.eprivo.ui.debug.task;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.rx.tasks.MultiTask;
import com.ixdavan.eprivo.business.rx.tasks.ParallelTask;
import com.ixdavan.eprivo.business.rx.tasks.Progress;
import com.ixdavan.eprivo.business.rx.tasks.SequenceTask;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.ui.base.BaseInjectableRealmActivity;
import com.ixdavan.eprivo.utils.ui.EToast;

import io.palaima.debugdrawer.DebugDrawer;
import io.palaima.debugdrawer.actions.ActionsModule;
import io.palaima.debugdrawer.actions.ButtonAction;
import io.palaima.debugdrawer.actions.SwitchAction;

import java.util.ArrayList;

import rx.Subscriber;

public class TaskTesterActivity extends BaseInjectableRealmActivity implements Progress.ProgressUpdateListener {

    private static final String TAG = "TaskTesterActivity";
    /**
     * Holds the current run; each initWith call replaces it and rebuilds the rows.
     */
    private MultiTask<Task<Integer>> mTaskMultiTask;

    @BindView(R.id.tv_multi_task_summary)
    TextView mSummary;

    @BindView(R.id.ll_main_container)
    LinearLayout mMaincontainer;

    private boolean mFinishOnError;

    @Override
    protected void injectComponents() {
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_tester_layout);
        initDebugDrawer();
        // The first run uses the default false for finish-on-error, because the switch has not
        // been touched yet.
        initWithSequenceTask();
    }

    private void initDebugDrawer() {
        ButtonAction startSequenceTask = new ButtonAction("Start new sequence task", () -> initWithSequenceTask());
        ButtonAction startParallelTask = new ButtonAction("Start new parallel task", () -> initWithParallelTask());
        // The flag is read only when a new multi-task is built, so toggling it does not change the
        // run in progress.
        SwitchAction finishOnErrorAction = new SwitchAction("Finish on error", finishOnError -> mFinishOnError = finishOnError);
        new DebugDrawer.Builder(this).modules(new ActionsModule("Initializers", startSequenceTask, startParallelTask, finishOnErrorAction)).withTheme(R.style.EprivoTheme).build();
    }

    private void initWithSequenceTask() {
        // It starts from an empty list, and the five children are added before execution starts in
        // initUI.
        mTaskMultiTask = new SequenceTask<>("SQ Task", new ArrayList<>());
        mTaskMultiTask.add(new SampleTask("#1"));
        mTaskMultiTask.add(new SampleTask("#2"));
        mTaskMultiTask.add(new SampleTask("#3"));
        mTaskMultiTask.add(new SampleTask("#4"));
        mTaskMultiTask.add(new SampleTask("#5"));

        mTaskMultiTask.setFinishOnError(mFinishOnError);

        initUI();
    }

    private void initWithParallelTask() {
        mTaskMultiTask = new ParallelTask<>("PAR. Task", new ArrayList<>());
        mTaskMultiTask.add(new SampleTask("#1"));
        mTaskMultiTask.add(new SampleTask("#2"));
        mTaskMultiTask.add(new SampleTask("#3"));
        mTaskMultiTask.add(new SampleTask("#4"));
        mTaskMultiTask.add(new SampleTask("#5"));
        mTaskMultiTask.setFinishOnError(mFinishOnError);

        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        // The listener is set before execute, so progress raised as soon as execution starts
        // reaches this activity.
        mTaskMultiTask.setProgressUpdateListener(this);
        mTaskMultiTask.execute(new Subscriber<Task<Integer>>() {
            @Override
            public void onCompleted() {
                EToast.debug(TaskTesterActivity.this, "On completed", Toast.LENGTH_SHORT).show();
                updateUI();
            }

            @Override
            public void onError(Throwable e) {
                EToast.debug(TaskTesterActivity.this, "Error: " + e, Toast.LENGTH_SHORT).show();
                updateUI();
            }

            @Override
            public void onNext(Task<Integer> integerTask) {
                EToast.debug(TaskTesterActivity.this, "Onnext: " + integerTask.getName(), Toast.LENGTH_SHORT).show();
                updateUI();
            }
        });
        // Old rows are removed first, so rows from a replaced run do not remain. The cast holds
        // because both initializers add only SampleTasks.
        mMaincontainer.removeAllViews();
        for (Task<Integer> task : mTaskMultiTask.getTasks())
            mMaincontainer.addView(new SampleTaskView(this, (SampleTask) task));

        updateUI();
    }

    @Override
    protected void updateUI() {
        super.updateUI();
        // The summary shows the multi-task's name, its state and its progress as text.
        this.mSummary.setText(mTaskMultiTask.getName() + " " + mTaskMultiTask.getState() + " " + mTaskMultiTask.getProgress());
        // Every child of the container is a SampleTaskView, since initUI adds nothing else to it.
        for (int i = 0; i < this.mMaincontainer.getChildCount(); i++)
            ((SampleTaskView) this.mMaincontainer.getChildAt(i)).updateUI();
    }


    @Override
    public void onProgressUpdate(Progress progress, String description) {
        // The arguments are ignored; any update redraws the whole screen.
        updateUI();
    }
}
