/*
 * Fills the dependency fields of an AccountSetupBaseActivity from six Dagger providers. A caller
 * gets an injector from create and then calls injectMembers on each activity instance. The user,
 * session and analytics managers go first to BaseLockActivity_MembersInjector, which fills the
 * superclass fields. After that, this class's own fields are set through its static helpers, each
 * a plain assignment. Every field gets its own get() call, so the provider's scope decides whether
 * the superclass field and the subclass field share one object.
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

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AccountSetupBaseActivity_MembersInjector implements MembersInjector<AccountSetupBaseActivity> {
  // Each provider is kept for the injector's lifetime and is queried only when injectMembers runs,
  // not at construction.
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider;

  private final Provider<RequestQueue> mRequestQueueProvider;

  public AccountSetupBaseActivity_MembersInjector(Provider<UserManager> mUserManagerProvider,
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

  // Only forwards to the constructor with no null checks, so a null provider fails later, at its
  // get() call inside injectMembers.
  public static MembersInjector<AccountSetupBaseActivity> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<RequestQueue> mRequestQueueProvider) {
    return new AccountSetupBaseActivity_MembersInjector(mUserManagerProvider, mSessionManagerProvider, mAnalyticsManagerProvider, mCarrierManagerProvider, mEprivoMessagesSyncManagerProvider, mRequestQueueProvider);
  }

  @Override
  public void injectMembers(AccountSetupBaseActivity instance) {
    // Superclass fields are filled first, in the order user, session, analytics. The activity's
    // own fields follow, starting with the carrier manager.
    BaseLockActivity_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    // This calls mUserManagerProvider.get() a second time. An unscoped provider would return a
    // different UserManager from the one stored in the superclass field above; the analytics and
    // session calls below behave the same way.
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMEprivoMessagesSyncManager(instance, mEprivoMessagesSyncManagerProvider.get());
    injectMRequestQueue(instance, mRequestQueueProvider.get());
  }

  // The helpers are public static and write fields directly, so these fields must be visible to
  // this package. Other code can also call the helpers to set a single field without running the
  // full injection.
  public static void injectMCarrierManager(AccountSetupBaseActivity instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMUserManager(AccountSetupBaseActivity instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMAnalyticsManager(AccountSetupBaseActivity instance,
      AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }

  public static void injectMSessionManager(AccountSetupBaseActivity instance,
      SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMEprivoMessagesSyncManager(AccountSetupBaseActivity instance,
      EprivoMessagesSyncManager mEprivoMessagesSyncManager) {
    instance.mEprivoMessagesSyncManager = mEprivoMessagesSyncManager;
  }

  // Each helper writes one field with no effect on the others, so their order in injectMembers
  // does not change the result.
  public static void injectMRequestQueue(AccountSetupBaseActivity instance,
      RequestQueue mRequestQueue) {
    instance.mRequestQueue = mRequestQueue;
  }
}
