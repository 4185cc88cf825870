/*
 * Sets the cache, session manager and message store fields of a CreateCircleDialogFragment. It
 * uses three providers that are stored at construction and not called there. Each injectMembers
 * call takes one instance from every provider, in field order, and hands it to a static setter.
 * The setters assign the package-visible fields directly and can also be used on their own.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.utils;

import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CreateCircleDialogFragment_MembersInjector implements MembersInjector<CreateCircleDialogFragment> {
  private final Provider<EprivoCache> mEprivoCacheProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  public CreateCircleDialogFragment_MembersInjector(
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    this.mEprivoCacheProvider = mEprivoCacheProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
  }

  // Builds the injector from the same providers as the constructor; nothing is resolved yet.
  public static MembersInjector<CreateCircleDialogFragment> create(
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    return new CreateCircleDialogFragment_MembersInjector(mEprivoCacheProvider, mSessionManagerProvider, mEprivoMessageStoreManagerProvider);
  }

  @Override
  public void injectMembers(CreateCircleDialogFragment instance) {
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
  }

  // Plain assignment with no checks, so whatever value is passed, null included, replaces the
  // field.
  public static void injectMEprivoCache(CreateCircleDialogFragment instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }

  public static void injectMSessionManager(CreateCircleDialogFragment instance, SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMEprivoMessageStoreManager(CreateCircleDialogFragment instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }
}
