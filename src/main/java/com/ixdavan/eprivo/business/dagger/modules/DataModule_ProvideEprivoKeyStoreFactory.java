/*
 * Dagger factory for EprivoKeyStore. get() routes through provideInstance to
 * proxyProvideEprivoKeyStore, which calls DataModule.provideEprivoKeyStore, so each call
 * constructs a new key store and this class keeps none.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideEprivoKeyStoreFactory implements Factory<EprivoKeyStore> {
  private final DataModule module;

  public DataModule_ProvideEprivoKeyStoreFactory(DataModule module) {
    this.module = module;}

  @Override
  public EprivoKeyStore get() {
    return provideInstance(module);}

  public static EprivoKeyStore provideInstance(DataModule module) {
    return proxyProvideEprivoKeyStore(module);}

  public static DataModule_ProvideEprivoKeyStoreFactory create(DataModule module) {
    return new DataModule_ProvideEprivoKeyStoreFactory(module);}

  public static EprivoKeyStore proxyProvideEprivoKeyStore(DataModule instance) {
    // A null from provideEprivoKeyStore becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideEprivoKeyStore(), "Cannot return null from a non-@Nullable @Provides method");}
}
