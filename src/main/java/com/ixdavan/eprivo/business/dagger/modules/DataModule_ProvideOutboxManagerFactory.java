/*
 * Provides an OutboxManager by calling DataModule.provideOutboxManager along the path get(),
 * provideInstance, proxy. Only the module is held, and each request calls it again.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideOutboxManagerFactory implements Factory<OutboxManager> {
  private final DataModule module;

  public DataModule_ProvideOutboxManagerFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public OutboxManager get() {
    return provideInstance(module);
  }

  public static OutboxManager provideInstance(DataModule module) {
    return proxyProvideOutboxManager(module);
  }

  public static DataModule_ProvideOutboxManagerFactory create(DataModule module) {
    return new DataModule_ProvideOutboxManagerFactory(module);
  }

  public static OutboxManager proxyProvideOutboxManager(DataModule instance) {
    // If provideOutboxManager returns null, a NullPointerException with this message is thrown
    // here.
    return Preconditions.checkNotNull(
        instance.provideOutboxManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
