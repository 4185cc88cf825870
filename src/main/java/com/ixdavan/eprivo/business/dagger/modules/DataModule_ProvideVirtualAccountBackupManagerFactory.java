/*
 * Produces a VirtualAccountBackupManager for injection by calling
 * DataModule.provideVirtualAccountBackupManager. The call chain is get(), provideInstance, proxy.
 * The factory holds only the module and keeps no result between calls.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import com.ixdavan.eprivo.business.network.mail.sync.s3.VirtualAccountBackupManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideVirtualAccountBackupManagerFactory implements Factory<VirtualAccountBackupManager> {
  private final DataModule module;

  public DataModule_ProvideVirtualAccountBackupManagerFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public VirtualAccountBackupManager get() {
    return provideInstance(module);
  }

  public static VirtualAccountBackupManager provideInstance(DataModule module) {
    return proxyProvideVirtualAccountBackupManager(module);
  }

  /**
   * Static construction only records the module, and no backup manager exists until the first
   * get().
   */
  public static DataModule_ProvideVirtualAccountBackupManagerFactory create(DataModule module) {
    return new DataModule_ProvideVirtualAccountBackupManagerFactory(module);
  }

  public static VirtualAccountBackupManager proxyProvideVirtualAccountBackupManager(
      DataModule instance) {
    // If the module gives back null, a NullPointerException carrying this message is thrown.
    return Preconditions.checkNotNull(
        instance.provideVirtualAccountBackupManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
