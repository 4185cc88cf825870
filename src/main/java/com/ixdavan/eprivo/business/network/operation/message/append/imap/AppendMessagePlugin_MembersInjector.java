/*
 * Fills AppendMessagePlugin's two @Inject fields from Dagger providers, asking each provider for a
 * value on every injection.
 */
package com.ixdavan.eprivo.business.network.operation.message.append.imap;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppendMessagePlugin_MembersInjector implements MembersInjector<AppendMessagePlugin> {
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  public AppendMessagePlugin_MembersInjector(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider) {
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
  }

  /**
   * Static factory that takes the same arguments as the constructor.
   */
  public static MembersInjector<AppendMessagePlugin> create(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider) {
    return new AppendMessagePlugin_MembersInjector(
        mEprivoMessageStoreManagerProvider, mCarrierManagerProvider);
  }

  @Override
  public void injectMembers(AppendMessagePlugin instance) {
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
  }

  /**
   * Writes the field directly, which requires it to stay non-private and in the same package;
   * being static, it can be called without an injector instance.
   */
  public static void injectMEprivoMessageStoreManager(
      AppendMessagePlugin instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMCarrierManager(
      AppendMessagePlugin instance, CarrierManager mCarrierManager) {
    // Same direct assignment for the carrier manager field.
    instance.mCarrierManager = mCarrierManager;
  }
}
