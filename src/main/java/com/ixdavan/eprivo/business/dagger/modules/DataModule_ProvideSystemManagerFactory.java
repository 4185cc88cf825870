/*
 * Provides a SystemManager from DataModule.provideSystemManager, going from get() through
 * provideInstance to the proxy. The module is the only state, and it is called again on every
 * request.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import com.ixdavan.eprivo.business.utils.SystemManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideSystemManagerFactory implements Factory<SystemManager> {
  private final DataModule module;

  public DataModule_ProvideSystemManagerFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public SystemManager get() {
    return provideInstance(module);
  }

  public static SystemManager provideInstance(DataModule module) {
    return proxyProvideSystemManager(module);
  }

  public static DataModule_ProvideSystemManagerFactory create(DataModule module) {
    return new DataModule_ProvideSystemManagerFactory(module);
  }

  public static SystemManager proxyProvideSystemManager(DataModule instance) {
    // A null return becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideSystemManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
