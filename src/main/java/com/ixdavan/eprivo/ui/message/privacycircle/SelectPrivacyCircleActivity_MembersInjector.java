/*
 * Sets the two @Inject fields of SelectPrivacyCircleActivity from Dagger providers. create or the
 * constructor stores one Provider per field. injectMembers then asks each provider for a value and
 * hands it to the matching static setter, the cache first and the store manager second.
 */
package com.ixdavan.eprivo.ui.message.privacycircle;

import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SelectPrivacyCircleActivity_MembersInjector implements MembersInjector<SelectPrivacyCircleActivity> {
  private final Provider<EprivoCache> mEprivoCacheProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  public SelectPrivacyCircleActivity_MembersInjector(
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    this.mEprivoCacheProvider = mEprivoCacheProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
  }

  public static MembersInjector<SelectPrivacyCircleActivity> create(
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    return new SelectPrivacyCircleActivity_MembersInjector(mEprivoCacheProvider, mEprivoMessageStoreManagerProvider);
  }

  @Override
  public void injectMembers(SelectPrivacyCircleActivity instance) {
    // Each call asks the providers again; whether that yields a new object or the same one depends
    // on how the provider is bound.
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
  }

  // Assigns the field directly, which is why the activity's @Inject fields cannot be private.
  public static void injectMEprivoCache(SelectPrivacyCircleActivity instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }

  public static void injectMEprivoMessageStoreManager(SelectPrivacyCircleActivity instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }
}
