/*
 * Assigns the three injected fields of MessagePreAssembleFetcher from stored providers. The
 * fetcher's constructor runs this through the application component before it creates its
 * in-progress list, so the Context and the store manager are available to every preAssemble call.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.fetch;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessagePreAssembleFetcher_MembersInjector
    implements MembersInjector<MessagePreAssembleFetcher> {
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<Context> mContextProvider;

  public MessagePreAssembleFetcher_MembersInjector(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<Context> mContextProvider) {
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mContextProvider = mContextProvider;
  }

  /**
   * Static factory that stores the providers without resolving them; the instances are obtained
   * only when injectMembers runs.
   */
  public static MembersInjector<MessagePreAssembleFetcher> create(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<Context> mContextProvider) {
    return new MessagePreAssembleFetcher_MembersInjector(
        mEprivoMessageStoreManagerProvider, mCarrierManagerProvider, mContextProvider);
  }

  @Override
  public void injectMembers(MessagePreAssembleFetcher instance) {
    // Fields are package-private so this class can assign them directly; each provider's get()
    // runs once per injection.
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManagerProvider.get();
    instance.mCarrierManager = mCarrierManagerProvider.get();
    instance.mContext = mContextProvider.get();
  }

  /**
   * The single-field setters let one dependency be assigned on its own without a full set of
   * providers.
   */
  public static void injectMEprivoMessageStoreManager(
      MessagePreAssembleFetcher instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMCarrierManager(
      MessagePreAssembleFetcher instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMContext(
      MessagePreAssembleFetcher instance, Context mContext) {
    instance.mContext = mContext;
  }
}
