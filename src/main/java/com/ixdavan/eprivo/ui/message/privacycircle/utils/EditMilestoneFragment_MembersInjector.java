/*
 * Dagger members injector that fills EditMilestoneFragment's three @Inject fields. It holds one
 * provider per field. injectMembers asks each provider for a value in turn and stores it through
 * the matching static inject method. Those methods write the package-visible fields directly,
 * which is why this class must sit in the fragment's package.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.utils;

import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditMilestoneFragment_MembersInjector implements MembersInjector<EditMilestoneFragment> {
  private final Provider<EprivoCache> mEprivoCacheProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  public EditMilestoneFragment_MembersInjector(
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    this.mEprivoCacheProvider = mEprivoCacheProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
  }

  /**
   * Equivalent to the constructor: it keeps the providers and fetches no values yet.
   */
  public static MembersInjector<EditMilestoneFragment> create(
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    return new EditMilestoneFragment_MembersInjector(
        mEprivoCacheProvider, mSessionManagerProvider, mEprivoMessageStoreManagerProvider);
  }

  /**
   * Each call pulls a fresh value from every provider, in field order: cache, session manager,
   * store manager. Whether the fragment shares an instance with others depends on each provider's
   * scope.
   */
  @Override
  public void injectMembers(EditMilestoneFragment instance) {
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
  }

  /**
   * Can be used on its own to set a single field without going through the providers.
   */
  public static void injectMEprivoCache(EditMilestoneFragment instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }

  public static void injectMSessionManager(
      EditMilestoneFragment instance, SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMEprivoMessageStoreManager(
      EditMilestoneFragment instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }
}
