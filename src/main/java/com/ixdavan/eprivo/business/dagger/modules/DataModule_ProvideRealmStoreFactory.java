/*
 * Builds a RealmStore from DataModule.provideRealmStore, which needs an Android Context. The
 * factory holds the module and a Provider of Context. Each get() first resolves the Context from
 * that provider, then passes it through the proxy to the module, and rejects a null store.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import android.content.Context;

import com.ixdavan.eprivo.business.database.RealmStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideRealmStoreFactory implements Factory<RealmStore> {
  private final DataModule module;

  /**
   * Held as a Provider so the Context is looked up when a store is requested and not when the
   * factory is built.
   */
  private final Provider<Context> contextProvider;

  public DataModule_ProvideRealmStoreFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RealmStore get() {
    return provideInstance(module, contextProvider);
  }

  public static RealmStore provideInstance(DataModule module,
      Provider<Context> contextProvider) {
    // contextProvider.get() runs on every call, before the module method, so the store is created
    // with whatever Context the provider yields at that moment.
    return proxyProvideRealmStore(module, contextProvider.get());
  }

  public static DataModule_ProvideRealmStoreFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvideRealmStoreFactory(module, contextProvider);
  }

  public static RealmStore proxyProvideRealmStore(DataModule instance, Context context) {
    // A null store causes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideRealmStore(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
