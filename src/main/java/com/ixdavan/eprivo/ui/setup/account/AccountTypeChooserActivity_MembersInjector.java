/*
 * Fills the injectable fields of the account-type chooser activity from six dependency providers,
 * implementing Dagger's MembersInjector. The providers are stored by the constructor or the create
 * factory. injectMembers later asks each provider for a value and passes it to the static setter
 * helpers of BaseLockActivity and AccountSetupBaseActivity, in that order. The user, session and
 * analytics providers are each queried twice in one call, so the two levels share an object only
 * if the provider returns a shared instance. No setter for a field declared by the chooser itself
 * is called.
 */
package com.ixdavan.eprivo.ui.setup.account;

import com.android.volley.RequestQueue;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountTypeChooserActivity_MembersInjector implements MembersInjector<AccountTypeChooserActivity> {
  /**
   * Providers are kept instead of values so that nothing is fetched until injectMembers runs, and
   * each get call there is a separate request.
   */
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider;

  private final Provider<RequestQueue> mRequestQueueProvider;

  public AccountTypeChooserActivity_MembersInjector(
      Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<RequestQueue> mRequestQueueProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoMessagesSyncManagerProvider = mEprivoMessagesSyncManagerProvider;
    this.mRequestQueueProvider = mRequestQueueProvider;
  }

  /**
   * Static entry point that only wraps the constructor, so it accepts the same six providers in
   * the same order.
   */
  public static MembersInjector<AccountTypeChooserActivity> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<RequestQueue> mRequestQueueProvider) {
    return new AccountTypeChooserActivity_MembersInjector(mUserManagerProvider, mSessionManagerProvider, mAnalyticsManagerProvider, mCarrierManagerProvider, mEprivoMessagesSyncManagerProvider, mRequestQueueProvider);
  }

  public void injectMembers(AccountTypeChooserActivity instance) {
    // Fields handled by the lock-base helper are set first, and the account-setup-base helper's
    // fields come after.
    BaseLockActivity_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMCarrierManager(instance, mCarrierManagerProvider.get());
    // The user provider is queried a second time here for the account-setup-base field,
    // independently of the lock-base one set above.
    AccountSetupBaseActivity_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMEprivoMessagesSyncManager(instance, mEprivoMessagesSyncManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMRequestQueue(instance, mRequestQueueProvider.get());
  }
}
