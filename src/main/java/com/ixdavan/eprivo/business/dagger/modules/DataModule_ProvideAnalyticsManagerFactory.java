/*
 * Dagger factory for the AnalyticsManager binding. get() passes through provideInstance and
 * proxyProvideAnalyticsManager to DataModule.provideAnalyticsManager, so each call builds a new
 * object, and no caching happens in this class.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideAnalyticsManagerFactory implements Factory<AnalyticsManager> {
  private final DataModule module;

  public DataModule_ProvideAnalyticsManagerFactory(DataModule module) {
    this.module = module;}

  @Override
  public AnalyticsManager get() {
    return provideInstance(module);}

  public static AnalyticsManager provideInstance(DataModule module) {
    return proxyProvideAnalyticsManager(module);}

  public static DataModule_ProvideAnalyticsManagerFactory create(DataModule module) {
    return new DataModule_ProvideAnalyticsManagerFactory(module);}

  public static AnalyticsManager proxyProvideAnalyticsManager(DataModule instance) {
    // If the module method returns null, Preconditions.checkNotNull throws NullPointerException
    // with this message.
    return Preconditions.checkNotNull(instance.provideAnalyticsManager(), "Cannot return null from a non-@Nullable @Provides method");}
}
