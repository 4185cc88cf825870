/*
 * Resolves a FolderSyncStateManager for injection. get() forwards the stored DataModule to
 * provideInstance, which calls the proxy, and the proxy invokes provideFolderSyncStateManager and
 * checks the result. No instance is kept, so repeated get() calls reach the module each time.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideFolderSyncStateManagerFactory implements Factory<FolderSyncStateManager> {
  private final DataModule module;

  /**
   * The module is dereferenced only when an instance is requested, so a null module fails at get()
   * time and not here.
   */
  public DataModule_ProvideFolderSyncStateManagerFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public FolderSyncStateManager get() {
    return provideInstance(module);
  }

  public static FolderSyncStateManager provideInstance(DataModule module) {
    return proxyProvideFolderSyncStateManager(module);
  }

  public static DataModule_ProvideFolderSyncStateManagerFactory create(DataModule module) {
    return new DataModule_ProvideFolderSyncStateManagerFactory(module);
  }

  public static FolderSyncStateManager proxyProvideFolderSyncStateManager(DataModule instance) {
    // A null from the module method ends here in a NullPointerException that carries this message.
    return Preconditions.checkNotNull(
        instance.provideFolderSyncStateManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
