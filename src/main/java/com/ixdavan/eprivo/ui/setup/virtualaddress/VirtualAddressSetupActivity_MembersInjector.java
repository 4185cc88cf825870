/*
 * Fills the four injected fields of VirtualAddressSetupActivity from Dagger providers, and also
 * the same-named fields of its base lock activity via that class's injector. The component calls
 * injectMembers from injectComponents; the static inject methods let each field be set on its own.
 */
package com.ixdavan.eprivo.ui.setup.virtualaddress;

import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VirtualAddressSetupActivity_MembersInjector implements MembersInjector<VirtualAddressSetupActivity> {
  /**
   * One provider per injected dependency, passed to the constructor and kept for every
   * injectMembers call.
   */
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<EprivoKeyStore> mEprivoKeyStoreProvider;

  public VirtualAddressSetupActivity_MembersInjector(
      Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<EprivoKeyStore> mEprivoKeyStoreProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mEprivoKeyStoreProvider = mEprivoKeyStoreProvider;
  }

  /**
   * Factory the component uses; it only forwards the providers to the constructor.
   */
  public static MembersInjector<VirtualAddressSetupActivity> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<EprivoKeyStore> mEprivoKeyStoreProvider) {
    return new VirtualAddressSetupActivity_MembersInjector(
        mUserManagerProvider, mSessionManagerProvider, mAnalyticsManagerProvider, mEprivoKeyStoreProvider);
  }

  @Override
  public void injectMembers(VirtualAddressSetupActivity instance) {
    // The base class fields are set first and the subclass fields after; UserManager,
    // SessionManager and AnalyticsManager providers are each asked twice, so whether both fields
    // share one object depends on how those providers are scoped.
    BaseLockActivity_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMEprivoKeyStore(instance, mEprivoKeyStoreProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  /**
   * Writes straight to the package-private field, which is why the activity's injected fields are
   * not private.
   */
  public static void injectMUserManager(VirtualAddressSetupActivity instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMEprivoKeyStore(VirtualAddressSetupActivity instance,
      EprivoKeyStore mEprivoKeyStore) {
    instance.mEprivoKeyStore = mEprivoKeyStore;
  }

  public static void injectMSessionManager(VirtualAddressSetupActivity instance,
      SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMAnalyticsManager(VirtualAddressSetupActivity instance,
      AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
