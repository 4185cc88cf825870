/*
 * Compound status row that inflates a layout holding a circular progress bar, an icon text view
 * and a label, then shows one of five int states on it. setState and setLabel store their value
 * and call updateUI. updateUI shows or hides the bar and the icon by state, writes the label, and
 * puts the bar in determinate or indeterminate mode from the stored Progress. setProgress only
 * stores its value, so the new progress is drawn on the next updateUI, setLabel or setState call.
 */
package com.ixdavan.eprivo.ui.message.detail.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.rx.tasks.Progress;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.budiyev.android.circularprogressbar.CircularProgressBar;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MessageStatusView extends LinearLayout {

    public static final int UNINITIALIZED = 0;
    public static final int RUNNING = 1;
    public static final int SUCCESSFUL = 2;
    public static final int FAILED = 3;
    public static final int NEW_SENDER_NOT_APPROVED = 4;

    /**
     * SOURCE retention means the IntDef only feeds lint checks. Nothing at run time stops setState
     * from storing an int outside 0 to 4, which updateUI then handles in its default branch.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({UNINITIALIZED, RUNNING, SUCCESSFUL, FAILED, NEW_SENDER_NOT_APPROVED})
    public @interface State {
    }

    @BindView(R.id.mpb_status)
    CircularProgressBar mProgressBar;

    @BindView(R.id.ic_status_icon)
    TextView mStatusIcon;

    @BindView(R.id.tv_status_label)
    TextView mStatusLabel;

    private String mLabel;
    private @State
    int mState = UNINITIALIZED;
    private Progress progress;
    /**
     * Set at the end of initUI after binding, so updateUI touches the bound views only once they
     * have been filled.
     */
    private boolean mIsInitialized;

    public MessageStatusView(Context context) {
        super(context);
        initUI();
    }

    public MessageStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public MessageStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    private void initUI() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.status_layout, this);
        ButterKnife.bind(this);

        mIsInitialized = true;
    }

    public void updateUI() {
        if (mIsInitialized) {
            switch (mState) {
                case RUNNING:
                    mStatusIcon.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    break;

                case SUCCESSFUL:
                    mProgressBar.setVisibility(View.GONE);
                    mStatusIcon.setVisibility(View.VISIBLE);
                    // Resolves the R.attr.success theme attribute to a resource id and reads that
                    // as a color, so the check icon follows the current theme, while the pending
                    // and error colors below are fixed resources.
                    mStatusIcon.setTextColor(getContext().getResources()
                            .getColor(UIUtils.getThemeDrawableFromAttr(getContext(), R.attr.success)));
                    // The icon is a TextView, so each state sets a glyph from a string resource
                    // and colors it with setTextColor.
                    mStatusIcon.setText(R.string.faw_check_circle);
                    break;

                case NEW_SENDER_NOT_APPROVED:
                    mProgressBar.setVisibility(View.GONE);
                    mStatusIcon.setVisibility(View.VISIBLE);
                    mStatusIcon.setTextColor(getContext().getResources().getColor(R.color.pending));
                    mStatusIcon.setText(R.string.faw_exclamation_triangle);
                    break;

                case FAILED:
                    mProgressBar.setVisibility(View.GONE);
                    mStatusIcon.setVisibility(View.VISIBLE);
                    mStatusIcon.setTextColor(getContext().getResources().getColor(R.color.error));
                    mStatusIcon.setText(R.string.faw_times_circle);
                    break;

                case UNINITIALIZED:
                    mStatusIcon.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    // Clearing the stored label here loses any label set earlier once the view
                    // returns to UNINITIALIZED, and the shared setText below then writes an empty
                    // string.
                    mLabel = "";
                    break;

                // Unknown ints leave the bar and the icon as they were but still refresh the label
                // and the progress.
                default:
                    break;
            }

            mStatusLabel.setText(mLabel);

            // Runs for every state, even when the bar is hidden, so the bar already has the right
            // mode when RUNNING shows it. Example: a getPercentage() of 0.425 gives (int) 42.5 =
            // 42 out of a maximum of 100, while a null progress shows a spinner with no value.
            if (progress != null) {
                mProgressBar.setIndeterminate(false);
                mProgressBar.setMaximum(100f);
                mProgressBar.setProgress((int) (progress.getPercentage() * 100f));
            } else {
                mProgressBar.setIndeterminate(true);
            }
        }
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
        updateUI();
    }

    public @State
    int getState() {
        return mState;
    }

    public void setState(@State int state) {
        mState = state;
        updateUI();
    }

    public Progress getProgress() {
        return progress;
    }

    /**
     * Stores the value without redrawing; call setState, setLabel or updateUI afterwards for the
     * bar to show it.
     */
    public void setProgress(Progress progress) {
        this.progress = progress;
    }
}
