/*
 * Banner that inflates its own layout into itself and binds a message text view and two click
 * targets through ButterKnife. Tapping either target opens the subscription expiration dialog. The
 * message text is also kept in a field, so text set before the views are bound is applied once
 * initUI finishes and calls updateUI.
 */
package com.ixdavan.eprivo.ui.message.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.billing.SubscriptionExpirationDialogFragment;

public class ExpiredAccountBannerView extends LinearLayout {
    private Context mContext;
    /**
     * Set only after inflate and bind finish; updateUI does nothing before that.
     */
    private boolean mIsInitialized;
    private String mMessageText;
    @BindView(R.id.tv_message)
    TextView mMessage;

    public ExpiredAccountBannerView(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public ExpiredAccountBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public ExpiredAccountBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initUI();
    }

    private void initUI() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.expire_account_banner_view_layout, this);
        // Binding has to follow the inflate, because the views it looks up exist only after it.
        ButterKnife.bind(this);
        mIsInitialized = true;
        updateUI();
    }

    @OnClick({R.id.btn_action, R.id.ic_banner_info})
    void onAction() {
        // Only a BaseActivity host can show the dialog; in any other context a tap does nothing.
        if(getContext() instanceof BaseActivity){
            ((BaseActivity) getContext()).showDialog(SubscriptionExpirationDialogFragment.newInstance());
        }
    }

    public void updateUI() {
        if (mIsInitialized) {
            setMessage(mMessageText);
        }
    }

    /**
     * The text is stored even while the view is unbound, so updateUI can apply it again later.
     */
    public void setMessage(String message) {
        if(mMessage != null)
            mMessage.setText(message);
        mMessageText = message;
    }

}
