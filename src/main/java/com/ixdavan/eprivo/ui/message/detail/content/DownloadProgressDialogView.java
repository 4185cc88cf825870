/*
 * Inflates its own layout into itself and keeps the four child views for later calls. init sets
 * the carrier text and the cancel action once. updateWithProgress then takes the bar out of
 * indeterminate mode and sets it and the percentage text, while setIndeterminate shows or hides
 * the percentage along with the bar mode.
 */
package com.ixdavan.eprivo.ui.message.detail.content;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.rx.tasks.Progress;
import com.ixdavan.eprivo.ui.base.BaseActivity;

/**
 * A panel shown over a message while its content downloads: what is downloading, how far it is,
 * and a cancel button.
 */
public class DownloadProgressDialogView extends FrameLayout {
    private final TextView mMessage;
    private final ProgressBar mProgressBar;
    private final TextView mPercentage;
    private final Button mCancel;

    public DownloadProgressDialogView(BaseActivity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.download_progress_dialog_layout, this);
        // Clickable so taps on the panel are consumed and do not reach the message beneath it.
        setClickable(true);
        mMessage = findViewById(R.id.tv_download_message);
        mProgressBar = findViewById(R.id.pb_download_progress);
        mPercentage = findViewById(R.id.tv_download_percentage);
        mCancel = findViewById(R.id.btn_download_cancel);
    }

    /**
     * @param carrierId the account the content comes from, or null
     * @param cancelListener run when the user cancels
     */
    public void init(String carrierId, OnClickListener cancelListener) {
        // An empty or null carrier id keeps the message text from the layout.
        if (!TextUtils.isEmpty(carrierId)) {
            mMessage.setText(getContext().getString(R.string.downloading_from_carrier, carrierId));
        }
        mCancel.setOnClickListener(cancelListener);
    }

    public void setIndeterminate(boolean indeterminate) {
        mProgressBar.setIndeterminate(indeterminate);
        mPercentage.setVisibility(indeterminate ? GONE : VISIBLE);
    }

    public void updateMessage(String message) {
        mMessage.setText(message);
    }

    public void updateWithProgress(String note, Progress progress) {
        if (!TextUtils.isEmpty(note)) {
            mMessage.setText(note);
        }
        setIndeterminate(false);
        // The percentage is multiplied by 100 and rounded, so 0.456 sets the bar to 46.
        mProgressBar.setProgress(Math.round(progress.getPercentage() * 100));
        mPercentage.setText(progress.getFormattedPercentage());
    }
}
