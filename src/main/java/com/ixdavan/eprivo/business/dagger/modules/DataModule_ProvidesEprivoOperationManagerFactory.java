/*
 * Hands out an EprivoOperationManager taken from DataModule.providesEprivoOperationManager. get()
 * delegates to provideInstance, which delegates to the proxy, where the module call and null check
 * take place. The factory stores no instance, so the module is called on each request.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidesEprivoOperationManagerFactory implements Factory<EprivoOperationManager> {
  private final DataModule module;

  public DataModule_ProvidesEprivoOperationManagerFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public EprivoOperationManager get() {
    return provideInstance(module);
  }

  public static EprivoOperationManager provideInstance(DataModule module) {
    return proxyProvidesEprivoOperationManager(module);
  }

  /**
   * Only wraps the module, and the operation manager is created later, when get() runs.
   */
  public static DataModule_ProvidesEprivoOperationManagerFactory create(DataModule module) {
    return new DataModule_ProvidesEprivoOperationManagerFactory(module);
  }

  public static EprivoOperationManager proxyProvidesEprivoOperationManager(DataModule instance) {
    // A null from the module method makes this throw a NullPointerException with the given
    // message.
    return Preconditions.checkNotNull(
        instance.providesEprivoOperationManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
