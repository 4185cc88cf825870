/*
 * Dagger members injector that copies a cache from its provider into the adapter's package-visible
 * field; the adapter triggers it through the application component during a message update. The
 * field cannot be private because this class assigns it directly.
 */
package com.ixdavan.eprivo.ui.message.common;

import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("KotlinInternal")
public final class MessageOptionsAdapter_MembersInjector implements MembersInjector<MessageOptionsAdapter> {
  private final Provider<EprivoCache> mEprivoCacheProvider;

  public MessageOptionsAdapter_MembersInjector(Provider<EprivoCache> mEprivoCacheProvider) {
    this.mEprivoCacheProvider = mEprivoCacheProvider;
  }

  public static MembersInjector<MessageOptionsAdapter> create(
      Provider<EprivoCache> mEprivoCacheProvider) {
    return new MessageOptionsAdapter_MembersInjector(mEprivoCacheProvider);
  }

  @Override
  public void injectMembers(MessageOptionsAdapter instance) {
    // Calls get() on every injection, so the provider's scoping decides whether adapters share one
    // cache.
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
  }

  public static void injectMEprivoCache(MessageOptionsAdapter instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }
}
