/*
 * Hands out an EprivoErrorLogsManager by calling DataModule.provideErrorLogsManager through get(),
 * then provideInstance, then the static proxy. Nothing is cached beyond the module reference, so
 * each request reaches the module method again.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideErrorLogsManagerFactory implements Factory<EprivoErrorLogsManager> {
  private final DataModule module;

  public DataModule_ProvideErrorLogsManagerFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public EprivoErrorLogsManager get() {
    return provideInstance(module);
  }

  public static EprivoErrorLogsManager provideInstance(DataModule module) {
    return proxyProvideErrorLogsManager(module);
  }

  public static DataModule_ProvideErrorLogsManagerFactory create(DataModule module) {
    return new DataModule_ProvideErrorLogsManagerFactory(module);
  }

  public static EprivoErrorLogsManager proxyProvideErrorLogsManager(DataModule instance) {
    // If the module returns null, a NullPointerException with this message is thrown instead of
    // the null being passed on.
    return Preconditions.checkNotNull(
        instance.provideErrorLogsManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
