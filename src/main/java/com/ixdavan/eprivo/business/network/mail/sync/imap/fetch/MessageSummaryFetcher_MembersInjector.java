/*
 * Dagger members injector for MessageSummaryFetcher, which fills its two @Inject fields from
 * providers. injectMembers takes one value from each provider per call and assigns it through the
 * static setters. Those setters write the fields directly, which works because the fields have
 * package access and this class is in the same package. The static setters can also be called on
 * their own to set a single field.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.fetch;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageSummaryFetcher_MembersInjector implements MembersInjector<MessageSummaryFetcher> {
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  public MessageSummaryFetcher_MembersInjector(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider) {
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
  }

  public static MembersInjector<MessageSummaryFetcher> create(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider) {
    return new MessageSummaryFetcher_MembersInjector(
        mEprivoMessageStoreManagerProvider, mCarrierManagerProvider);
  }

  @Override
  public void injectMembers(MessageSummaryFetcher instance) {
    // Both fields are set before the fetcher uses its carrier or store manager. The fetcher's
    // constructor triggers this injection through the application component.
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
  }

  public static void injectMEprivoMessageStoreManager(
      MessageSummaryFetcher instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMCarrierManager(MessageSummaryFetcher instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }
}
