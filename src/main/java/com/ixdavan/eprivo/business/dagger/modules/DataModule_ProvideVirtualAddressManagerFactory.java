/*
 * Resolves a VirtualAddressManager, which DataModule builds from an Android Context. The factory
 * keeps the module and a Provider of Context. On each get(), provideInstance pulls a Context from
 * the provider and hands both to the proxy, which calls provideVirtualAddressManager and refuses
 * null. No manager is cached, so every request repeats this path.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import android.content.Context;

import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideVirtualAddressManagerFactory implements Factory<VirtualAddressManager> {
  private final DataModule module;

  /**
   * A Provider rather than a Context, so lookup is deferred until a manager is actually requested.
   */
  private final Provider<Context> contextProvider;

  public DataModule_ProvideVirtualAddressManagerFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public VirtualAddressManager get() {
    return provideInstance(module, contextProvider);
  }

  public static VirtualAddressManager provideInstance(DataModule module,
      Provider<Context> contextProvider) {
    // The provider is asked for its Context on each call, before the module method runs, and that
    // Context goes straight into provideVirtualAddressManager.
    return proxyProvideVirtualAddressManager(module, contextProvider.get());
  }

  public static DataModule_ProvideVirtualAddressManagerFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvideVirtualAddressManagerFactory(module, contextProvider);
  }

  /**
   * Usable on its own when a Context is already at hand, and it keeps the same null check.
   */
  public static VirtualAddressManager proxyProvideVirtualAddressManager(DataModule instance,
      Context context) {
    // A null manager leads to a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideVirtualAddressManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
