/*
 * Shows a status view for each account of the current user, stacked in one vertical container, and
 * keeps those views current. The views are built once in initUI and then refreshed on resume, on
 * every session timer tick and after carrier verification succeeds or fails. Session events reach
 * this activity only between onResume and onPause, where the listener is added and removed.
 * reValidate loads the stored carrier settings for the account before handing control to the base
 * class.
 */
package com.ixdavan.eprivo.ui.message.mailbox.state;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupBaseActivity;

import javax.inject.Inject;

public class CarrierStateActivity extends AccountSetupBaseActivity {
    private final static String TAG = "CarrierStateActivity";

    @Inject
    CarrierManager mCarrierManager;

    @Inject
    UserManager mUserManager;

    @Inject
    Context mContext;

    @Inject
    EprivoMessagesSyncManager mEprivoMessagesSyncManager;

    @Inject
    SessionManager mSessionManager;

    @BindView(R.id.main_container)
    LinearLayout mMainContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initUI, because initUI adds child views to mMainContainer
        // from this layout.
        setContentView(R.layout.fragment_carrier_state_dialog_layout);

        setTitle(getString(R.string.carrier_status));

        initUI();
    }

    @Override
    public boolean isLinkAccount() {
        return false;
    }

    @Override
    protected void injectComponents() {
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void initUI() {
        setHomeButtonAs(MaterialMenuDrawable.IconState.ARROW);

        // Builds one CarrierStateView for each account string, in the order getAllAccounts returns
        // them. With no accounts, the container gets no status views and the later refresh loops
        // do nothing.
        for (String address : mUserManager.getUserData().getAllAccounts()) {
            CarrierStateView csstView = new CarrierStateView(this, address);
            mMainContainer.addView(csstView);
        }

        // Refreshes the base class state and each new child view right away, so they show current
        // data before the first resume.
        updateUI();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears any error focus left on a status view from an earlier visit, then refreshes. The
        // instanceof check skips children of other types.
        for (int i = 0; i < mMainContainer.getChildCount(); ++ i) {
            View child = mMainContainer.getChildAt(i);
            if (child instanceof CarrierStateView) {
                CarrierStateView csv = ((CarrierStateView)child);
                csv.clearErrorFocus();
            }
        }

        updateUI();

        // Pairs with the removal in onPause, so timer ticks only reach this activity while it is
        // in the foreground. The add and the remove must stay balanced.
        mSessionManager.addSessionEventListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        mSessionManager.removeSessionEventListener(this);
    }

    @Override
    public void onSessionTimerTick(int secondsUntilFinished, int totalSeconds) {
        super.onSessionTimerTick(secondsUntilFinished, totalSeconds);

        // updateUI changes views, so the refresh is posted to the UI thread through RxManager
        // rather than run on the caller's thread.
        RxManager.sRunOnUIThread(()->updateUI());
    }

    @Override
    public void updateUI() {
        super.updateUI();

        // Loops over the container children and refreshes each status view, so all accounts show
        // the latest state.
        for (int i = 0; i < mMainContainer.getChildCount(); ++ i) {
            View child = mMainContainer.getChildAt(i);
            if (child instanceof CarrierStateView) {
                CarrierStateView csv = ((CarrierStateView)child);
                csv.updateUI();
            }
        }
    }

    @Override
    protected void onVerificationFailed(Throwable t, Carrier mCarrier) {
        super.onVerificationFailed(t, mCarrier);

        // Refreshes after the base class handles the failure, so the status views reflect its
        // result.
        updateUI();
    }

    @Override
    public void onVerificationSuccessful(Carrier carrier) {
        onAccountSetupSuccessful(carrier, false);

        updateUI();
    }

    @Override
    public void reValidate(String account) {
        // Sets the stored settings for this account first, so they are already in place when the
        // base re-validation runs.
        setCarrierSettings(EprivoPreferences.getInstance().getCarrierSettings(account));

        super.reValidate(account);
    }
}
