/*
 * Fills UndoAppendMessagePlugin's two @Inject fields from Dagger providers, taking a value from
 * each provider on every injection.
 */
package com.ixdavan.eprivo.business.network.operation.message.append.imap;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UndoAppendMessagePlugin_MembersInjector
    implements MembersInjector<UndoAppendMessagePlugin> {
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  public UndoAppendMessagePlugin_MembersInjector(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider) {
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
  }

  /**
   * Static factory, equivalent to calling the constructor with the same providers.
   */
  public static MembersInjector<UndoAppendMessagePlugin> create(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider) {
    return new UndoAppendMessagePlugin_MembersInjector(
        mEprivoMessageStoreManagerProvider, mCarrierManagerProvider);
  }

  @Override
  public void injectMembers(UndoAppendMessagePlugin instance) {
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
  }

  /**
   * Assigns the package-private field directly, so the field must not become private or move to
   * another package.
   */
  public static void injectMEprivoMessageStoreManager(
      UndoAppendMessagePlugin instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  /**
   * Same direct assignment for the carrier manager field, under the same visibility rule.
   */
  public static void injectMCarrierManager(
      UndoAppendMessagePlugin instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }
}
