/*
 * Provides the application Context for Dagger. Both get and provideInstance end in
 * proxyProvideApplicationContext, which calls AppModule.provideApplicationContext and checks the
 * result.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the Context that AppModule provides.
 */
public final class AppModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvideApplicationContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // No instance is kept here; each call asks the module again.
    return provideInstance(module);
  }

  public static Context provideInstance(AppModule module) {
    return proxyProvideApplicationContext(module);
  }

  public static AppModule_ProvideApplicationContextFactory create(AppModule module) {
    return new AppModule_ProvideApplicationContextFactory(module);
  }

  public static Context proxyProvideApplicationContext(AppModule instance) {
    // A null from the module throws NullPointerException with this message instead of being
    // injected.
    return Preconditions.checkNotNull(
        instance.provideApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
