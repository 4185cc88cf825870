/*
 * Sets the two injected fields of AccountSyncManager, the carrier manager and the message store
 * manager, from Dagger providers. injectMembers asks each provider for a value on every call and
 * writes it straight into the target's fields, so those fields must stay visible to this package.
 */
package com.ixdavan.eprivo.business.network.mail.sync;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountSyncManager_MembersInjector
    implements MembersInjector<AccountSyncManager> {
  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  public AccountSyncManager_MembersInjector(
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
  }

  /**
   * Static factory that passes both providers to the constructor unchanged.
   */
  public static MembersInjector<AccountSyncManager> create(
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    return new AccountSyncManager_MembersInjector(
        mCarrierManagerProvider, mEprivoMessageStoreManagerProvider);
  }

  @Override
  public void injectMembers(AccountSyncManager instance) {
    // Each call to get() goes to the provider, so whether the instance is shared or new is decided
    // by the provider's scope, not here.
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
  }

  /**
   * Static, so a single field can be set without creating an injector.
   */
  public static void injectMCarrierManager(
      AccountSyncManager instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMEprivoMessageStoreManager(
      AccountSyncManager instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }
}
