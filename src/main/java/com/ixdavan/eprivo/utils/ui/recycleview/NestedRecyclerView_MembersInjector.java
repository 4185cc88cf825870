/*
 * Dagger members injector for NestedRecyclerView. On injectMembers it takes an EprivoCache from
 * its Provider and writes it straight into the view's package-private field. This direct
 * assignment needs that field to stay non-private and in this package.
 */
package com.ixdavan.eprivo.utils.ui.recycleview;

import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NestedRecyclerView_MembersInjector implements MembersInjector<NestedRecyclerView> {
  private final Provider<EprivoCache> mEprivoCacheProvider;

  public NestedRecyclerView_MembersInjector(
      Provider<EprivoCache> mEprivoCacheProvider) {
    this.mEprivoCacheProvider = mEprivoCacheProvider;
  }

  public static MembersInjector<NestedRecyclerView> create(
      Provider<EprivoCache> mEprivoCacheProvider) {
    return new NestedRecyclerView_MembersInjector(mEprivoCacheProvider);
  }

  @Override
  public void injectMembers(NestedRecyclerView instance) {
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
  }

  public static void injectMEprivoCache(NestedRecyclerView instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }
}
