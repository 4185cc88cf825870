/*
 * Resolves a UserManager, which DataModule.providesUserManager builds from an Android Context. A
 * Provider of Context is kept next to the module and is asked for its value each time get() runs.
 * That Context and the module go to the static proxy, which makes the call and refuses a null
 * result. No UserManager is retained between calls.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import android.content.Context;

import com.ixdavan.eprivo.business.user.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesUserManagerFactory implements Factory<UserManager> {
  private final DataModule module;

  /**
   * Resolved lazily, once per get(), not when the factory is constructed.
   */
  private final Provider<Context> contextProvider;

  public DataModule_ProvidesUserManagerFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserManager get() {
    return provideInstance(module, contextProvider);
  }

  public static UserManager provideInstance(DataModule module,
      Provider<Context> contextProvider) {
    // The Context lookup happens first, and an exception from the provider stops the call before
    // the module method runs.
    return proxyProvidesUserManager(module, contextProvider.get());
  }

  public static DataModule_ProvidesUserManagerFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvidesUserManagerFactory(module, contextProvider);
  }

  /**
   * Lets code holding both a module and a Context get a UserManager directly, with the same null
   * check as get().
   */
  public static UserManager proxyProvidesUserManager(DataModule instance, Context context) {
    // A null UserManager causes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.providesUserManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
