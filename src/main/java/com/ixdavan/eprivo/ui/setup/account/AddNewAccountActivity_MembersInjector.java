/*
 * Supplies the add-account activity's injectable fields from six providers, implementing Dagger's
 * MembersInjector. injectMembers first fills the fields handled by the BaseLockActivity and
 * AccountSetupBaseActivity helpers. It then sets this activity's own mUserManager and
 * mCarrierManager through the two static setters at the end. One call asks the user provider three
 * times and the carrier provider twice, so the activity's fields and the inherited ones hold the
 * same object only if the provider returns a shared instance.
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

public final class AddNewAccountActivity_MembersInjector implements MembersInjector<AddNewAccountActivity> {
  /**
   * Each field holds a provider, and get is called on it only inside injectMembers.
   */
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider;

  private final Provider<RequestQueue> mRequestQueueProvider;

  public AddNewAccountActivity_MembersInjector(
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
   * Static factory that only wraps the constructor, taking the providers in the constructor's
   * order.
   */
  public static MembersInjector<AddNewAccountActivity> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<RequestQueue> mRequestQueueProvider) {
    return new AddNewAccountActivity_MembersInjector(mUserManagerProvider, mSessionManagerProvider, mAnalyticsManagerProvider, mCarrierManagerProvider, mEprivoMessagesSyncManagerProvider, mRequestQueueProvider);
  }

  public void injectMembers(AddNewAccountActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMCarrierManager(instance, mCarrierManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMEprivoMessagesSyncManager(instance, mEprivoMessagesSyncManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMRequestQueue(instance, mRequestQueueProvider.get());
    // The activity's own fields are set last, after the shared helpers, with a third fetch from
    // the user provider and a second from the carrier provider.
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
  }

  /**
   * Public and static, so a field can be set without an injector instance; it assigns without any
   * check, so whatever the provider returned is stored as is.
   */
  public static void injectMUserManager(AddNewAccountActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  /**
   * Sets the carrier manager that onSetupEprivoAccount uses to look up the carrier by the user's
   * ID.
   */
  public static void injectMCarrierManager(AddNewAccountActivity instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }
}
