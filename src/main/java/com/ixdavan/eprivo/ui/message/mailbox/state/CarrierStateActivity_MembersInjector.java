/*
 * Fills every injected field of a CarrierStateActivity from seven providers. It sets the fields
 * declared in the base activities through their injectors first, then the activity's own fields.
 * Several providers feed both a base field and an own field of the same name. Each of those uses a
 * separate get() call, so whether the fields share one instance depends on how the provider is
 * scoped.
 */
package com.ixdavan.eprivo.ui.message.mailbox.state;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CarrierStateActivity_MembersInjector implements MembersInjector<CarrierStateActivity> {
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider;

  private final Provider<RequestQueue> mRequestQueueProvider;

  private final Provider<Context> mContextProvider;

  /**
   * Only stores the providers and resolves none of them. Each get() happens later, when
   * injectMembers runs.
   */
  public CarrierStateActivity_MembersInjector(Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<RequestQueue> mRequestQueueProvider, Provider<Context> mContextProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoMessagesSyncManagerProvider = mEprivoMessagesSyncManagerProvider;
    this.mRequestQueueProvider = mRequestQueueProvider;
    this.mContextProvider = mContextProvider;
  }

  /**
   * Static factory that gives the same result as calling the constructor directly.
   */
  public static MembersInjector<CarrierStateActivity> create(
      Provider<UserManager> mUserManagerProvider, Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<RequestQueue> mRequestQueueProvider, Provider<Context> mContextProvider) {
    return new CarrierStateActivity_MembersInjector(mUserManagerProvider, mSessionManagerProvider, mAnalyticsManagerProvider, mCarrierManagerProvider, mEprivoMessagesSyncManagerProvider, mRequestQueueProvider, mContextProvider);
  }

  /**
   * CarrierStateActivity declares its own mUserManager, mSessionManager, mCarrierManager and
   * mEprivoMessagesSyncManager, and the base injectors also set fields with those names. Each
   * static injector writes the field as declared in its own class. As a result, the hidden base
   * fields and the activity's fields each get a value, and no call overwrites another.
   */
  @Override
  public void injectMembers(CarrierStateActivity instance) {
    // BaseLockActivity fields come first: the user manager, the session manager and the analytics
    // manager.
    BaseLockActivity_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    // Next come the AccountSetupBaseActivity fields, including the request queue. No field of this
    // class uses that provider.
    AccountSetupBaseActivity_MembersInjector.injectMCarrierManager(instance, mCarrierManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMEprivoMessagesSyncManager(instance, mEprivoMessagesSyncManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMRequestQueue(instance, mRequestQueueProvider.get());
    // Finally the fields declared in CarrierStateActivity are set. The Context provider is used
    // only here, for mContext.
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectMEprivoMessagesSyncManager(instance, mEprivoMessagesSyncManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
  }

  /**
   * These setters are public and static, like the base setters called above, so an injector for a
   * subclass can set this field directly.
   */
  public static void injectMUserManager(CarrierStateActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMCarrierManager(CarrierStateActivity instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMContext(CarrierStateActivity instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMEprivoMessagesSyncManager(CarrierStateActivity instance,
      EprivoMessagesSyncManager mEprivoMessagesSyncManager) {
    instance.mEprivoMessagesSyncManager = mEprivoMessagesSyncManager;
  }

  public static void injectMSessionManager(CarrierStateActivity instance,
      SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }
}
