/*
 * Dagger factory for EprivoMessagesSyncManager. get() passes through provideInstance and
 * proxyProvideEprivoMessagesSyncManager to DataModule.provideEprivoMessagesSyncManager, producing
 * a new sync manager on each call, with no instance kept by this class.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideEprivoMessagesSyncManagerFactory implements Factory<EprivoMessagesSyncManager> {
  private final DataModule module;

  public DataModule_ProvideEprivoMessagesSyncManagerFactory(DataModule module) {
    this.module = module;}

  @Override
  public EprivoMessagesSyncManager get() {
    return provideInstance(module);}

  public static EprivoMessagesSyncManager provideInstance(DataModule module) {
    return proxyProvideEprivoMessagesSyncManager(module);}

  /**
   * Only stores the module. Construction of the sync manager waits until get() or provideInstance
   * is called.
   */
  public static DataModule_ProvideEprivoMessagesSyncManagerFactory create(DataModule module) {
    return new DataModule_ProvideEprivoMessagesSyncManagerFactory(module);}

  public static EprivoMessagesSyncManager proxyProvideEprivoMessagesSyncManager(DataModule instance) {
    // If provideEprivoMessagesSyncManager returns null, this throws NullPointerException with the
    // message instead of passing null on.
    return Preconditions.checkNotNull(instance.provideEprivoMessagesSyncManager(), "Cannot return null from a non-@Nullable @Provides method");}
}
