/*
 * Dialog that shows file-upload progress: updateWithProgress stores the latest progress and
 * redraws the circular bar, which stays indeterminate until a progress value arrives. When the
 * execution result equals RESULT_COMPLETED, the dialog switches to a success state. That state is
 * remembered, so a view created later shows it too.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.s3upload;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.operation.OperationState;
import com.ixdavan.eprivo.business.rx.tasks.Progress;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment;
import com.budiyev.android.circularprogressbar.CircularProgressBar;

public class UploadS3DialogFragment extends BaseDialogFragment {
    private static final String TAG = "UploadS3DialogFragment";

    @BindView(R.id.progress_bar)
    CircularProgressBar mProgressBar;

    @BindView(R.id.tv_progress_summary)
    TextView mProgressSummary;

    @BindView(R.id.tv_progress_summary_caption)
    TextView mProgressSummaryCaption;

    @BindView(R.id.ic_checked)
    TextView mCheckedIcon;

    private View mRootView;

    private Progress mProgress;

    private boolean mCompleted;

    public static UploadS3DialogFragment newInstance() {
        return new UploadS3DialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dependencies are injected from the application component after the base onCreate.
        EprivoApplication.component().inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Replays a completion that arrived before the views existed.
        if (mCompleted) {
            setCompleted();
        }

    }

    @Override
    protected void onPositiveButtonClicked() {
        super.onPositiveButtonClicked();
    }

    @Override
    protected void initUI() {
        setTitle("Uploading files");
        // The positive button starts labelled Cancel; setCompleted relabels it Close.
        getPositiveButton().setText("Cancel");
    }

    @Override
    public void updateUI() {
        super.updateUI();

        // Skipped while the fragment is not added, since the bound views may not exist.
        if (isAdded()) {
            if (mProgress == null) {
                mProgressBar.setIndeterminate(true);
            } else {
                // getPercentage is scaled by 100 against a maximum of 100, so 0.42 shows as 42.
                mProgressBar.setProgress((int) (mProgress.getPercentage() * 100));
                mProgressBar.setIndeterminate(false);
                mProgressBar.setMaximum(100);
            }
        }
    }

    public void updateWithProgress(OperationState operationState) {
        mProgress = operationState.getProgress();
        // Comparing from the constant side keeps a null execution result from throwing.
        if ("RESULT_COMPLETED".equals(operationState.getExecutionResult())) {
            setCompleted();
        }
        updateUI();
    }

    public void setCompleted() {
        // A null caption means the views are not bound yet; mCompleted is still set, so
        // onViewCreated applies this later.
        if (mProgressSummaryCaption != null) {
            mProgressSummaryCaption.setVisibility(View.GONE);
            mProgressSummary.setText("The selected files were successfully uploaded.");

            getDialogTitle().setText("Success");
            getPositiveButton().setText("Close");
            mCheckedIcon.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        }
        mCompleted = true;
    }

    @Override
    protected int getLayoutResource() {
        // Returns the Layout XML resource
        return R.layout.fragment_upload_s3_layout;
    }
}
