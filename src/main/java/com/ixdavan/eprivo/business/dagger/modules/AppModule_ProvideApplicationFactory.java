/*
 * Provides the EprivoApplication for Dagger. Both get and provideInstance end in
 * proxyProvideApplication, which calls AppModule.provideApplication and checks the result.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import com.ixdavan.eprivo.EprivoApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the EprivoApplication that AppModule provides.
 */
public final class AppModule_ProvideApplicationFactory implements Factory<EprivoApplication> {
  private final AppModule module;

  public AppModule_ProvideApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public EprivoApplication get() {
    // The factory keeps only the module, so every call asks the module again.
    return provideInstance(module);
  }

  public static EprivoApplication provideInstance(AppModule module) {
    return proxyProvideApplication(module);
  }

  public static AppModule_ProvideApplicationFactory create(AppModule module) {
    return new AppModule_ProvideApplicationFactory(module);
  }

  public static EprivoApplication proxyProvideApplication(AppModule instance) {
    // A null from the module throws NullPointerException with this message instead of being
    // injected.
    return Preconditions.checkNotNull(
        instance.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
