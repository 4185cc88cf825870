/*
 * Shows the user's referral code and the number of registered invitees, both taken from the user
 * data. Tapping reload asks the host activity, which must be a BaseSubscriptionActivity, to sync
 * purchases with the server, and redraws on success. Tapping share sends the code as plain text
 * through the system chooser.
 */
package com.ixdavan.eprivo.ui.setting.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.aws.service.model.AWSUser;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.ui.base.BaseSubscriptionActivity;
import com.ixdavan.eprivo.ui.setting.SettingsBaseFragment;

import javax.inject.Inject;

public class ReferralDetailsFragment extends SettingsBaseFragment
{

    @BindView(R.id.tv_referral_code) TextView mReferralCode;
    @BindView(R.id.tv_regstered_invitees) TextView mRegisteredInvitees;

    @Inject UserManager mUserManager;

    /**
     * Cached so that the same inflated view is returned if onCreateView runs again for this
     * fragment instance.
     */
    private View mRootView;

    public static ReferralDetailsFragment newInstance(Context context)
    {
        ReferralDetailsFragment fragment = new ReferralDetailsFragment();
        fragment.setTitle(context.getString(R.string.referrals));
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        EprivoApplication.component().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (mRootView == null)
        {
            // Inflated with a null parent, so the root element's layout params are not resolved
            // against the container.
            mRootView = inflater.inflate(R.layout.fragment_referral_details_layout, null);
        }

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    @Override
    protected void initUI()
    {
        // When the code is empty, the view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(mUserManager.getUserData().getReferralCode()))
        {
            mReferralCode.setText(mUserManager.getUserData().getReferralCode());
        }
        // The count is converted with String.valueOf, because setText with a bare int would be
        // treated as a resource id.
        mRegisteredInvitees.setText(String.valueOf(mUserManager.getUserData().getReferralsRegisteredCount()));
    }

    @OnClick(R.id.tv_reload)
    void onRefreshClicked()
    {
        // The cast throws ClassCastException if the host activity is not a
        // BaseSubscriptionActivity.
        getBaseActivity().showLoading(R.string.refreshing_data_from_server);
        ((BaseSubscriptionActivity) getBaseActivity()).syncPurchasesWithEprivo(new CallbackSubscriber<AWSUser>()
        {
            @Override
            public void onResult(AWSUser data, Throwable error)
            {
                // Loading is dismissed on both outcomes. On error no message is shown and the old
                // values stay on screen.
                getBaseActivity().dismissLoading();
                if (error == null)
                {
                    Toast.makeText(getContext(), R.string.refresh_completed,
                                   Toast.LENGTH_SHORT).show();
                    // Re-reads the user data so the view shows the values after the sync.
                    ReferralDetailsFragment.this.initUI();
                }
            }
        });
    }

    @OnClick(R.id.iv_share)
    void onReferralCodeShare()
    {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        // The share text resource is a format pattern with a placeholder for the referral code.
        i.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.referral_share_text),
                mUserManager.getUserData().getReferralCode()));
        i.setType("text/plain");

        startActivity(Intent.createChooser(i, getResources().getText(R.string.share_referral_code)));

    }
}
