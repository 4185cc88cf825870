/*
 * Dagger members injector for StorageSummaryActivity. It keeps five providers and, in
 * injectMembers, first fills the fields inherited from the base lock activity through
 * BaseLockActivity_MembersInjector, then the activity's own injected fields through the static
 * setters declared here. Nothing is resolved until injectMembers runs; each provider is asked for
 * its value at that moment.
 */
package com.ixdavan.eprivo.ui.debug.storage;

import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StorageSummaryActivity_MembersInjector implements MembersInjector<StorageSummaryActivity> {
  /**
   * Serves both the inherited user manager field and the activity's own mUserManager.
   */
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  public StorageSummaryActivity_MembersInjector(Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mEprivoErrorLogsManagerProvider = mEprivoErrorLogsManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
  }

  /**
   * Factory that only wraps the providers, the same as calling the constructor.
   */
  public static MembersInjector<StorageSummaryActivity> create(
      Provider<UserManager> mUserManagerProvider, Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    return new StorageSummaryActivity_MembersInjector(mUserManagerProvider, mSessionManagerProvider, mAnalyticsManagerProvider, mEprivoErrorLogsManagerProvider, mEprivoMessageStoreManagerProvider);
  }

  @Override
  public void injectMembers(StorageSummaryActivity instance) {
    // Inherited fields are set first, then the subclass's own.
    BaseLockActivity_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    // A second, separate get() on the same provider: this field and the inherited one hold one
    // object only if the binding's scope returns the same instance.
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMEprivoErrorLogsManager(instance, mEprivoErrorLogsManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
  }

  /**
   * Writes the field directly, which works because the activity's injected fields have package
   * access and this class shares the package.
   */
  public static void injectMUserManager(StorageSummaryActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMEprivoErrorLogsManager(StorageSummaryActivity instance,
      EprivoErrorLogsManager mEprivoErrorLogsManager) {
    instance.mEprivoErrorLogsManager = mEprivoErrorLogsManager;
  }

  public static void injectMEprivoMessageStoreManager(StorageSummaryActivity instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }
}
