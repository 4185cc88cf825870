/*
 * Banner view that inflates its own layout, shows a message line and opens
 * VerifyChoseModeAccountActivity from either of its two click targets. Each constructor runs
 * initUI, which binds the views and then applies the stored message through updateUI.
 */
package com.ixdavan.eprivo.ui.message.utils;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.login.VerifyChoseModeAccountActivity;

public class ActivateAccountBannerView extends LinearLayout {

    private boolean mIsInitialized;
    private Context mContext;
    /**
     * Cached text, so updateUI can reapply the last message; null until setMessage is called.
     */
    private String mMessageText;
    @BindView(R.id.tv_message)
    TextView mMessage;

    public ActivateAccountBannerView(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public ActivateAccountBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public ActivateAccountBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initUI();
    }

    private void initUI() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the root adds the layout's children directly into this
        // LinearLayout. Binding must come after, so the ids can be found.
        inflater.inflate(R.layout.activate_account_banner_view_layout, this);
        ButterKnife.bind(this);
        mIsInitialized = true;
        // At construction no message has been set yet, so this applies null and leaves the text
        // view empty.
        updateUI();
    }

    @OnClick(R.id.btn_verify_email)
    void onVerifyEmail() {
        getContext().startActivity(new Intent(getContext(), VerifyChoseModeAccountActivity.class));
    }

    @OnClick(R.id.ic_banner_info)
    void onBannerInfo() {
        getContext().startActivity(new Intent(getContext(), VerifyChoseModeAccountActivity.class));
    }

    public void updateUI() {
        if (mIsInitialized) {
            setMessage(mMessageText);
        }
    }

    public void setMessage(String text) {
        if (mMessage != null) {
            mMessage.setText(text);
        }
        mMessageText = text;
    }
}
