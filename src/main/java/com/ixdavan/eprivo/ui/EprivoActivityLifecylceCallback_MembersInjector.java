/*
 * Fills the five injected fields of EprivoActivityLifecylceCallback from providers held by the
 * injector. On each call, injectMembers asks each provider for one value and assigns it to the
 * callback's package-visible field. The order is session manager, context, carrier manager, sync
 * manager, user manager. The static create factory and the per-field static methods let a
 * component build the injector or set one dependency on its own.
 */
package com.ixdavan.eprivo.ui;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EprivoActivityLifecylceCallback_MembersInjector implements MembersInjector<EprivoActivityLifecylceCallback> {
  // Providers are stored rather than values, so each injection gets whatever the provider hands
  // out at that moment.
  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  public EprivoActivityLifecylceCallback_MembersInjector(
      Provider<SessionManager> mSessionManagerProvider,
      Provider<Context> mContextProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<UserManager> mUserManagerProvider) {
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mContextProvider = mContextProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoMessagesSyncManagerProvider = mEprivoMessagesSyncManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  // Same as the constructor, but returns the injector through the MembersInjector type.
  public static MembersInjector<EprivoActivityLifecylceCallback> create(
      Provider<SessionManager> mSessionManagerProvider,
      Provider<Context> mContextProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<UserManager> mUserManagerProvider) {
    return new EprivoActivityLifecylceCallback_MembersInjector(mSessionManagerProvider, mContextProvider, mCarrierManagerProvider, mEprivoMessagesSyncManagerProvider, mUserManagerProvider);
  }

  @Override
  public void injectMembers(EprivoActivityLifecylceCallback instance) {
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoMessagesSyncManager(instance, mEprivoMessagesSyncManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  // Writes the field directly; this works only because this class is in the callback's package and
  // the fields are not private.
  public static void injectMSessionManager(EprivoActivityLifecylceCallback instance,
      SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMContext(EprivoActivityLifecylceCallback instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMCarrierManager(EprivoActivityLifecylceCallback instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMEprivoMessagesSyncManager(EprivoActivityLifecylceCallback instance,
      EprivoMessagesSyncManager mEprivoMessagesSyncManager) {
    instance.mEprivoMessagesSyncManager = mEprivoMessagesSyncManager;
  }

  public static void injectMUserManager(EprivoActivityLifecylceCallback instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
