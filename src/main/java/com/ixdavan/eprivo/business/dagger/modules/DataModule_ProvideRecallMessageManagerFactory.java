/*
 * Resolves a RecallMessageManager by delegating to DataModule.provideRecallMessageManager. get()
 * passes the stored module through provideInstance to the static proxy. The factory keeps no
 * instance, so every call goes to the module.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideRecallMessageManagerFactory implements Factory<RecallMessageManager> {
  private final DataModule module;

  public DataModule_ProvideRecallMessageManagerFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public RecallMessageManager get() {
    return provideInstance(module);
  }

  public static RecallMessageManager provideInstance(DataModule module) {
    return proxyProvideRecallMessageManager(module);
  }

  /**
   * This only wraps the module, and the module method is not called until get().
   */
  public static DataModule_ProvideRecallMessageManagerFactory create(DataModule module) {
    return new DataModule_ProvideRecallMessageManagerFactory(module);
  }

  public static RecallMessageManager proxyProvideRecallMessageManager(DataModule instance) {
    // A null result fails with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideRecallMessageManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
