/*
 * Dagger factory for EprivoDrawerManager. Each get() fetches a Context from contextProvider and
 * calls DataModule.provideDrawerManager with it, so a new drawer manager is built per call.
 * Keeping a single instance is not done by this class.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import android.content.Context;

import com.ixdavan.eprivo.ui.drawer.EprivoDrawerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideDrawerManagerFactory implements Factory<EprivoDrawerManager> {
  private final DataModule module;

  /**
   * Only the Provider is stored, so the Context is resolved at each get() rather than when the
   * factory is created.
   */
  private final Provider<Context> contextProvider;

  public DataModule_ProvideDrawerManagerFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;}

  @Override
  public EprivoDrawerManager get() {
    return provideInstance(module, contextProvider);}

  public static EprivoDrawerManager provideInstance(DataModule module,
      Provider<Context> contextProvider) {
    return proxyProvideDrawerManager(module, contextProvider.get());}

  public static DataModule_ProvideDrawerManagerFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvideDrawerManagerFactory(module, contextProvider);}

  public static EprivoDrawerManager proxyProvideDrawerManager(DataModule instance, Context context) {
    // A null return from provideDrawerManager makes this throw NullPointerException with the given
    // message.
    return Preconditions.checkNotNull(instance.provideDrawerManager(context), "Cannot return null from a non-@Nullable @Provides method");}
}
