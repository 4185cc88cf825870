/*
 * Supplies a SessionManager by calling DataModule.provideSessionManager with a Context. The
 * Context is not held directly: a Provider of Context is stored and asked for a value inside
 * provideInstance on each get(). The result then passes through the proxy's null check, and
 * nothing is cached here.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import android.content.Context;

import com.ixdavan.eprivo.business.user.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideSessionManagerFactory implements Factory<SessionManager> {
  private final DataModule module;

  /**
   * Kept as a Provider so the Context is resolved at request time, once per get().
   */
  private final Provider<Context> contextProvider;

  public DataModule_ProvideSessionManagerFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SessionManager get() {
    return provideInstance(module, contextProvider);
  }

  public static SessionManager provideInstance(DataModule module,
      Provider<Context> contextProvider) {
    // The Context is fetched before the module method runs, and a failure in the provider surfaces
    // here before any SessionManager is built.
    return proxyProvideSessionManager(module, contextProvider.get());
  }

  public static DataModule_ProvideSessionManagerFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvideSessionManagerFactory(module, contextProvider);
  }

  /**
   * Callers that already hold a Context can use this directly and skip the provider.
   */
  public static SessionManager proxyProvideSessionManager(DataModule instance, Context context) {
    // A null SessionManager is rejected with a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideSessionManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
