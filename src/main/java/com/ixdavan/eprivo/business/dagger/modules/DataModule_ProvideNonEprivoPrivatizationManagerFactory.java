/*
 * Supplies a NonEprivoPrivatizationManager for injection. get() hands the stored DataModule to
 * provideInstance, which defers to the proxy, where provideNonEprivoPrivatizationManager is called
 * and its result is checked. The factory caches nothing, so each get() reaches the module method
 * anew.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideNonEprivoPrivatizationManagerFactory implements Factory<NonEprivoPrivatizationManager> {
  private final DataModule module;

  public DataModule_ProvideNonEprivoPrivatizationManagerFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public NonEprivoPrivatizationManager get() {
    return provideInstance(module);
  }

  public static NonEprivoPrivatizationManager provideInstance(DataModule module) {
    return proxyProvideNonEprivoPrivatizationManager(module);
  }

  /**
   * Creating the factory only stores the module, and no manager is built until get() is called.
   */
  public static DataModule_ProvideNonEprivoPrivatizationManagerFactory create(DataModule module) {
    return new DataModule_ProvideNonEprivoPrivatizationManagerFactory(module);
  }

  public static NonEprivoPrivatizationManager proxyProvideNonEprivoPrivatizationManager(
      DataModule instance) {
    // A null from the module method is turned into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideNonEprivoPrivatizationManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
