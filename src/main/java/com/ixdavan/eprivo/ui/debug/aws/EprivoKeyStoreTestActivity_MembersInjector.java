/*
 * Fills EprivoKeyStoreTestActivity from four providers. Three of them feed fields of the
 * lock-activity base class through that class's injector helpers, and two feed this activity's own
 * fields. mUserManagerProvider is read twice, once for the base field and once for the subclass
 * field. The constructor and create only store the providers, and nothing is obtained until
 * injectMembers runs.
 */
package com.ixdavan.eprivo.ui.debug.aws;

import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EprivoKeyStoreTestActivity_MembersInjector implements MembersInjector<EprivoKeyStoreTestActivity> {
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<EprivoKeyStore> mEprivoKeyStoreProvider;

  public EprivoKeyStoreTestActivity_MembersInjector(
      Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<EprivoKeyStore> mEprivoKeyStoreProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mEprivoKeyStoreProvider = mEprivoKeyStoreProvider;
  }

  public static MembersInjector<EprivoKeyStoreTestActivity> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<EprivoKeyStore> mEprivoKeyStoreProvider) {
    return new EprivoKeyStoreTestActivity_MembersInjector(
        mUserManagerProvider,
        mSessionManagerProvider,
        mAnalyticsManagerProvider,
        mEprivoKeyStoreProvider);
  }

  @Override
  public void injectMembers(EprivoKeyStoreTestActivity instance) {
    // Base class fields are filled first, then this class's own fields.
    BaseLockActivity_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    injectMEprivoKeyStore(instance, mEprivoKeyStoreProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  /**
   * Static, so another injector can set this one field directly, the same way this class calls
   * BaseLockActivity_MembersInjector.
   */
  public static void injectMEprivoKeyStore(EprivoKeyStoreTestActivity instance,
      EprivoKeyStore mEprivoKeyStore) {
    instance.mEprivoKeyStore = mEprivoKeyStore;
  }

  public static void injectMUserManager(EprivoKeyStoreTestActivity instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
