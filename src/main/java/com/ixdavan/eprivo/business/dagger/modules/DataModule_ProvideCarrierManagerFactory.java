/*
 * Dagger factory for CarrierManager that resolves its Context lazily: each get() asks
 * contextProvider for a Context and passes it to DataModule.provideCarrierManager. This creates a
 * new CarrierManager per call, with no caching in this class.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideCarrierManagerFactory implements Factory<CarrierManager> {
  private final DataModule module;

  /**
   * Held as a Provider rather than a Context, so nothing is looked up until get() or
   * provideInstance runs.
   */
  private final Provider<Context> contextProvider;

  public DataModule_ProvideCarrierManagerFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;}

  @Override
  public CarrierManager get() {
    return provideInstance(module, contextProvider);}

  public static CarrierManager provideInstance(DataModule module,
      Provider<Context> contextProvider) {
    return proxyProvideCarrierManager(module, contextProvider.get());}

  public static DataModule_ProvideCarrierManagerFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvideCarrierManagerFactory(module, contextProvider);}

  public static CarrierManager proxyProvideCarrierManager(DataModule instance, Context context) {
    // A null from the module method raises NullPointerException carrying this message instead of
    // being returned.
    return Preconditions.checkNotNull(instance.provideCarrierManager(context), "Cannot return null from a non-@Nullable @Provides method");}
}
