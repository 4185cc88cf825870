/*
 * Fills the four injected fields of AppendVAMessagePlugin from javax.inject providers. The
 * constructor, or create, stores the providers. injectMembers calls get() on each provider and
 * hands the result to the matching static setter, which assigns the field directly. Each
 * injectMembers call fetches values anew, so whether instances are shared depends on how each
 * provider is scoped.
 */
package com.ixdavan.eprivo.business.network.operation.message.append.va;

import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppendVAMessagePlugin_MembersInjector implements MembersInjector<AppendVAMessagePlugin> {
  /**
   * Supplies the message store manager. It is held unresolved until injectMembers runs.
   */
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoKeyStore> mEprivoKeyStoreProvider;

  private final Provider<VirtualAddressManager> mVirtualAddressManagerProvider;

  public AppendVAMessagePlugin_MembersInjector(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoKeyStore> mEprivoKeyStoreProvider,
      Provider<VirtualAddressManager> mVirtualAddressManagerProvider) {
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoKeyStoreProvider = mEprivoKeyStoreProvider;
    this.mVirtualAddressManagerProvider = mVirtualAddressManagerProvider;
  }

  /**
   * Factory equivalent of the constructor. It returns the injector typed as its MembersInjector
   * interface.
   */
  public static MembersInjector<AppendVAMessagePlugin> create(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoKeyStore> mEprivoKeyStoreProvider,
      Provider<VirtualAddressManager> mVirtualAddressManagerProvider) {
    return new AppendVAMessagePlugin_MembersInjector(mEprivoMessageStoreManagerProvider, mCarrierManagerProvider, mEprivoKeyStoreProvider, mVirtualAddressManagerProvider);
  }

  @Override
  public void injectMembers(AppendVAMessagePlugin instance) {
    // Overwrites any values already in the plugin's fields, one field at a time.
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoKeyStore(instance, mEprivoKeyStoreProvider.get());
    injectMVirtualAddressManager(instance, mVirtualAddressManagerProvider.get());
  }

  /**
   * These static setters let one field be set without any providers. They write the plugin's
   * package-visible fields directly, which needs this class to be in the same package.
   */
  public static void injectMEprivoMessageStoreManager(AppendVAMessagePlugin instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMCarrierManager(AppendVAMessagePlugin instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMEprivoKeyStore(AppendVAMessagePlugin instance,
      EprivoKeyStore mEprivoKeyStore) {
    instance.mEprivoKeyStore = mEprivoKeyStore;
  }

  public static void injectMVirtualAddressManager(AppendVAMessagePlugin instance,
      VirtualAddressManager mVirtualAddressManager) {
    instance.mVirtualAddressManager = mVirtualAddressManager;
  }
}
