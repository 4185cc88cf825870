/*
 * Produces a MessagePreAssembleFetcher from DataModule.provideMessagePreAssembleFetcher, passing
 * through get(), provideInstance and the proxy. The factory keeps only the module and calls it
 * again for every request.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessagePreAssembleFetcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideMessagePreAssembleFetcherFactory implements Factory<MessagePreAssembleFetcher> {
  private final DataModule module;

  public DataModule_ProvideMessagePreAssembleFetcherFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public MessagePreAssembleFetcher get() {
    return provideInstance(module);
  }

  /**
   * Because this static method takes the module directly, code that already has a DataModule can
   * obtain the fetcher without building a factory, and it still goes through the same null-checked
   * proxy.
   */
  public static MessagePreAssembleFetcher provideInstance(DataModule module) {
    return proxyProvideMessagePreAssembleFetcher(module);
  }

  public static DataModule_ProvideMessagePreAssembleFetcherFactory create(DataModule module) {
    return new DataModule_ProvideMessagePreAssembleFetcherFactory(module);
  }

  public static MessagePreAssembleFetcher proxyProvideMessagePreAssembleFetcher(DataModule instance
      ) {
    // A null result is rejected with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideMessagePreAssembleFetcher(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
