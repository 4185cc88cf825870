/*
 * Dagger members injector for EprivoOperationManager: it holds a provider of EprivoCache and, in
 * injectMembers, takes one instance from it and writes it into the manager's mEprivoCache field,
 * which Dagger can only do because that field is not private.
 */
package com.ixdavan.eprivo.business.network.operation;

import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EprivoOperationManager_MembersInjector implements MembersInjector<EprivoOperationManager> {
  private final Provider<EprivoCache> mEprivoCacheProvider;

  public EprivoOperationManager_MembersInjector(Provider<EprivoCache> mEprivoCacheProvider) {  
    this.mEprivoCacheProvider = mEprivoCacheProvider;
  }

  public static MembersInjector<EprivoOperationManager> create(Provider<EprivoCache> mEprivoCacheProvider) {  
      return new EprivoOperationManager_MembersInjector(mEprivoCacheProvider);
  }

  @Override
  public void injectMembers(EprivoOperationManager instance) {  
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
  }

  public static void injectMEprivoCache(EprivoOperationManager instance, EprivoCache mEprivoCache) {  
    instance.mEprivoCache = mEprivoCache;
  }
}
