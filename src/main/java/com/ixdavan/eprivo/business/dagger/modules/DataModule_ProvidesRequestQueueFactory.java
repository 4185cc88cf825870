/*
 * Supplies a Volley RequestQueue built by DataModule.providesRequestQueue from an Android Context.
 * The factory stores the module and a Provider of Context. Each get() resolves the Context, passes
 * it through the proxy to the module, and rejects a null queue. Nothing is cached, so each get()
 * makes a new call to the module.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import android.content.Context;

import com.android.volley.RequestQueue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesRequestQueueFactory implements Factory<RequestQueue> {
  private final DataModule module;

  /**
   * Stored as a Provider so the Context is looked up afresh on every request.
   */
  private final Provider<Context> contextProvider;

  public DataModule_ProvidesRequestQueueFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RequestQueue get() {
    return provideInstance(module, contextProvider);
  }

  public static RequestQueue provideInstance(DataModule module,
      Provider<Context> contextProvider) {
    // The Context is obtained before the module runs, so the module always receives a resolved
    // Context rather than the provider.
    return proxyProvidesRequestQueue(module, contextProvider.get());
  }

  public static DataModule_ProvidesRequestQueueFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvidesRequestQueueFactory(module, contextProvider);
  }

  public static RequestQueue proxyProvidesRequestQueue(DataModule instance, Context context) {
    // A null queue ends in a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.providesRequestQueue(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
