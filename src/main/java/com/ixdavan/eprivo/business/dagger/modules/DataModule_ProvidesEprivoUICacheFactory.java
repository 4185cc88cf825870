/*
 * Provides an EprivoCache by calling DataModule.providesEprivoUICache along the path get(),
 * provideInstance, proxy. The module is the only state kept, and each call reaches it again.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidesEprivoUICacheFactory implements Factory<EprivoCache> {
  private final DataModule module;

  public DataModule_ProvidesEprivoUICacheFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public EprivoCache get() {
    return provideInstance(module);
  }

  public static EprivoCache provideInstance(DataModule module) {
    return proxyProvidesEprivoUICache(module);
  }

  public static DataModule_ProvidesEprivoUICacheFactory create(DataModule module) {
    return new DataModule_ProvidesEprivoUICacheFactory(module);
  }

  public static EprivoCache proxyProvidesEprivoUICache(DataModule instance) {
    // When the module returns null, a NullPointerException with this message is thrown in place of
    // returning it.
    return Preconditions.checkNotNull(
        instance.providesEprivoUICache(), "Cannot return null from a non-@Nullable @Provides method"
    );
  }
}
