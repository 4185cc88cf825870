/*
 * Dagger factory for EprivoContactManager. get() delegates through provideInstance and
 * proxyProvideEprivoContactManager to DataModule.provideEprivoContactManager, which needs no
 * arguments, and returns a newly built manager on every call without caching it here.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideEprivoContactManagerFactory implements Factory<EprivoContactManager> {
  private final DataModule module;

  public DataModule_ProvideEprivoContactManagerFactory(DataModule module) {
    this.module = module;}

  @Override
  public EprivoContactManager get() {
    return provideInstance(module);}

  public static EprivoContactManager provideInstance(DataModule module) {
    return proxyProvideEprivoContactManager(module);}

  public static DataModule_ProvideEprivoContactManagerFactory create(DataModule module) {
    return new DataModule_ProvideEprivoContactManagerFactory(module);}

  public static EprivoContactManager proxyProvideEprivoContactManager(DataModule instance) {
    // Preconditions.checkNotNull throws NullPointerException with this message if the module
    // method ever returns null.
    return Preconditions.checkNotNull(instance.provideEprivoContactManager(), "Cannot return null from a non-@Nullable @Provides method");}
}
