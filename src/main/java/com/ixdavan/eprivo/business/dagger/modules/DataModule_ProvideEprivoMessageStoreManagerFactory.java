/*
 * Dagger factory for EprivoMessageStoreManager. get(), provideInstance and
 * proxyProvideEprivoMessageStoreManager form a straight chain to
 * DataModule.provideEprivoMessageStoreManager, so every call returns a newly built manager, and
 * nothing is cached in this class.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideEprivoMessageStoreManagerFactory implements Factory<EprivoMessageStoreManager> {
  private final DataModule module;

  public DataModule_ProvideEprivoMessageStoreManagerFactory(DataModule module) {
    this.module = module;}

  @Override
  public EprivoMessageStoreManager get() {
    return provideInstance(module);}

  public static EprivoMessageStoreManager provideInstance(DataModule module) {
    return proxyProvideEprivoMessageStoreManager(module);}

  /**
   * Static creation helper that just wraps the module. No manager is built until get() is first
   * called.
   */
  public static DataModule_ProvideEprivoMessageStoreManagerFactory create(DataModule module) {
    return new DataModule_ProvideEprivoMessageStoreManagerFactory(module);}

  public static EprivoMessageStoreManager proxyProvideEprivoMessageStoreManager(DataModule instance) {
    // Rejects a null module result by throwing NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideEprivoMessageStoreManager(), "Cannot return null from a non-@Nullable @Provides method");}
}
