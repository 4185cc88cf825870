/*
 * Shows one SampleTask as a row. It inflates its layout into itself, binds the child views, and
 * shows the task's name, state, percentage and weight. Its controls change the task's counter or
 * weight, or push an artificial error into it. A click does not redraw the row itself, so the
 * owner must call updateUI when the task reports a change.
 */
package com.ixdavan.eprivo.ui.debug.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.rx.tasks.Task;

public class SampleTaskView extends LinearLayout {

    @BindView(R.id.tv_percentage)
    TextView mPercentageTextView;

    @BindView(R.id.tv_weight)
    TextView mWeightTextview;

    @BindView(R.id.tv_task_name)
    TextView mName;

    @BindView(R.id.group_control)
    Group mControlGroup;

    private final SampleTask mTask;

    /**
     * Set only after binding, so updateUI cannot touch view fields that are still null.
     */
    private boolean mIsInitialized;

    public SampleTaskView(Context context, SampleTask task) {
        super(context);
        this.mTask = task;
        initUI();
    }


    private void initUI() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.task_sample_layout, this);
        // Binding must follow inflation, because the ids are looked up among the children just
        // inflated into this view.
        ButterKnife.bind(this);
        mIsInitialized = true;
        updateUI();
    }

    public void updateUI() {
        if (!mIsInitialized) return;

        mName.setText(mTask.getName() + " state " + mTask.getState());
        mPercentageTextView.setText("P: " + mTask.getProgress().getFormattedPercentage());
        mWeightTextview.setText("W: " + mTask.getProgress().getWeight());

        // The controls show only while the task is STARTED, so a task that has not started, has
        // completed or has failed cannot be changed from its row.
        mControlGroup.setVisibility(mTask.getState() == Task.State.STARTED ? VISIBLE : GONE);
    }

    @OnClick(R.id.tv_add_percentage)
    void onAddPercentage() {
        mTask.incrementCounter();
    }

    @OnClick(R.id.tv_add_weight)
    void onAddWeight() {
        mTask.incrementWeight();
    }

    @OnClick(R.id.tv_decrement_percentage)
    void onDecrementPercentage() {
        mTask.decrementCounter();
    }

    @OnClick(R.id.tv_decrement_weight)
    void onDecrementWeight() {
        mTask.decrementWeight();
    }


    @OnClick(R.id.btn_error)
    void onErrorClick() {
        // The error goes straight into the task, which lets the owner see how the multi-task
        // reacts when finishOnError is on or off.
        mTask.onError(new Exception("Artificial error"));
    }
}
