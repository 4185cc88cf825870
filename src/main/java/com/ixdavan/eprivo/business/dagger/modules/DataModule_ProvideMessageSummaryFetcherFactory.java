/*
 * Supplies a MessageSummaryFetcher by delegating to DataModule.provideMessageSummaryFetcher. The
 * instance get() returns comes from the static proxy by way of provideInstance. The factory stores
 * no result, so every request calls the module method.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessageSummaryFetcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideMessageSummaryFetcherFactory implements Factory<MessageSummaryFetcher> {
  private final DataModule module;

  public DataModule_ProvideMessageSummaryFetcherFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public MessageSummaryFetcher get() {
    return provideInstance(module);
  }

  public static MessageSummaryFetcher provideInstance(DataModule module) {
    return proxyProvideMessageSummaryFetcher(module);
  }

  /**
   * Static counterpart of the constructor; it wraps the given module without calling it.
   */
  public static DataModule_ProvideMessageSummaryFetcherFactory create(DataModule module) {
    return new DataModule_ProvideMessageSummaryFetcherFactory(module);
  }

  public static MessageSummaryFetcher proxyProvideMessageSummaryFetcher(DataModule instance) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideMessageSummaryFetcher(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
