/*
 * Draws a two-option toggle bound to an integer display mode, where 1 selects the ll_voice_format
 * side (the email icon) and 0 selects the ll_text_format side (the activity circle). Each
 * constructor inflates the layout into the view and binds its children. updateUI then renders the
 * selection and badges from mDisplayMode, mEmailBadgeCount and mActivityBadgeCount. A click on
 * either side changes the mode, notifies the DisplayModeSelectedListener only when the value
 * actually changed, and redraws. The badge-count setters only store numbers, which show on the
 * next updateUI, whether from setDisplayMode, a click or a direct call.
 */
package com.ixdavan.eprivo.ui.message.compose;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;

public class DisplayModeView extends LinearLayout {
    @BindView(R.id.ic_ac)
    View mActivityCircle;

    @BindView(R.id.ic_ac_badge)
    View mBadgeAc;

    @BindView(R.id.ic_ac_border)
    View mActivityCircleBorder;

    @BindView(R.id.ic_email)
    View mEmailView;

    @BindView(R.id.ic_email_badge)
    View mBadgeEmail;

    @BindView(R.id.ic_email_badge_border)
    View mEmailViewBorder;

    @BindView(R.id.ll_voice_format)
    ViewGroup mEmailLayout;
    @BindView(R.id.ll_text_format)
    ViewGroup mCollaborationLayout;

    private int mDisplayMode;
    private int mEmailBadgeCount;
    private int mActivityBadgeCount;
    private DisplayModeView.DisplayModeSelectedListener mDisplayModeSelectedListener;
    /**
     * Set only after inflation and binding, so updateUI never touches the bound fields before they
     * are assigned.
     */
    private boolean mIsInitialized;

    public DisplayModeView(Context context) {
        super(context);
        initUI();
    }

    public DisplayModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public DisplayModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    private void initUI() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.toggle_button_display_mode_view_layout, this);

        ButterKnife.bind(this);
        mIsInitialized = true;
        updateUI();

    }


    @OnClick({R.id.ll_text_format, R.id.ll_voice_format})
    void onFormatChanged(View v) {
        // Any id other than ll_voice_format maps to 0. For example, a click on ll_text_format
        // while the mode is 1 sets it to 0 and fires the listener, while a second click on the
        // same side leaves it at 0 and fires nothing.
        int lastFormat = v.getId() == R.id.ll_voice_format ? 1 : 0;
        if (mDisplayMode != lastFormat) {
            mDisplayMode = lastFormat;
            if (getFormatSelectedListener() != null) {
                getFormatSelectedListener().onDisplaymodeChanged(mDisplayMode);
            }
        }


        updateUI();
    }

    public void updateUI() {
        if (mIsInitialized) {

            // A mode other than 0 or 1 leaves both flags false, so neither side is drawn as
            // selected.
            boolean  isEMAIL_DISPLAY_MODE = mDisplayMode == 1 ;
            boolean  isACTIVITY_DISPLAY_MODE = mDisplayMode == 0;

            mEmailView.setSelected(isEMAIL_DISPLAY_MODE);
            mEmailLayout.setSelected(isEMAIL_DISPLAY_MODE);
            Context context = getContext();
            // SRC_IN tints the background drawable with a single color while keeping its shape:
            // white on the selected side, the theme's colorAccent on the other.
            mBadgeEmail.getBackground().setColorFilter(isEMAIL_DISPLAY_MODE
                                    ? context.getColor(R.color.white)
                                    :  UIUtils.getThemeColor(context, R.attr.colorAccent),
                    PorterDuff.Mode.SRC_IN);
            // A count of 0 or less hides the badge with GONE and any positive count, such as 3,
            // shows it; only the sign of the count is used here.
            mBadgeEmail.setVisibility(mEmailBadgeCount > 0 ? VISIBLE : GONE);

            // The border ring uses eprivo_accent when this side is selected and the theme's
            // toggle_button_background otherwise, and follows the same count rule as the badge.
            mEmailViewBorder.getBackground().setColorFilter( isEMAIL_DISPLAY_MODE
                            ? getContext().getColor(R.color.eprivo_accent)
                            :  UIUtils.getThemeColor(getContext(), R.attr.toggle_button_background),
                    PorterDuff.Mode.SRC_IN);
            mEmailViewBorder.setVisibility(mEmailBadgeCount > 0 ? VISIBLE : GONE);



            mActivityCircle.setSelected(isACTIVITY_DISPLAY_MODE);
            mCollaborationLayout.setSelected(isACTIVITY_DISPLAY_MODE);


            mBadgeAc.getBackground().setColorFilter(isACTIVITY_DISPLAY_MODE
                    ?getContext().getColor(R.color.white)
                    :  UIUtils.getThemeColor(getContext(), R.attr.colorAccent),
                    PorterDuff.Mode.SRC_IN);
            mBadgeAc.setVisibility(mActivityBadgeCount > 0 ? VISIBLE : GONE);


            mActivityCircleBorder.setVisibility(mActivityBadgeCount > 0 ? VISIBLE : GONE);
            mActivityCircleBorder.getBackground().setColorFilter( isACTIVITY_DISPLAY_MODE
                            ? getContext().getColor(R.color.eprivo_accent)
                            :  UIUtils.getThemeColor(getContext(),R.attr.toggle_button_background),
                    PorterDuff.Mode.SRC_IN);


        }
    }


    public static interface DisplayModeSelectedListener {
        public void onDisplaymodeChanged(int format);
    }

    public DisplayModeSelectedListener getFormatSelectedListener() {
        return mDisplayModeSelectedListener;
    }

    public void setFormatSelectedListener(DisplayModeSelectedListener formatSelectedListener) {
        this.mDisplayModeSelectedListener = formatSelectedListener;
    }

    /**
     * Redraws but does not call the listener; only a click does that.
     */
    public void setDisplayMode(int displayMode) {
        this.mDisplayMode = displayMode;
        updateUI();
    }


    public int getEmailBadgeCount() {
        return mEmailBadgeCount;
    }

    /**
     * Stores the count without redrawing; call updateUI or setDisplayMode afterwards for the badge
     * to appear or disappear.
     */
    public void setEmailBadgeCount(int emailBadgeCount) {
        this.mEmailBadgeCount = emailBadgeCount;
    }

    public int getActivityBadgeCount() {
        return mActivityBadgeCount;
    }

    /**
     * Like setEmailBadgeCount, the new value is not drawn until the next updateUI.
     */
    public void setActivityBadgeCount(int collaborationBadgeCount) {
        this.mActivityBadgeCount = collaborationBadgeCount;
    }
}
