/*
 * Fills four dependency fields of a MessageFetchFragmentManager through the Dagger MembersInjector
 * contract. The constructor, or the static create factory, stores one Provider per dependency.
 * injectMembers then asks each Provider for a value and passes it to a matching public static
 * setter, which writes the field directly on the instance. The setters can also be called on their
 * own to set one field without building this injector. Because they assign the fields from outside
 * the class, those fields on MessageFetchFragmentManager must stay non-private and visible within
 * this package.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment;

import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageFetchFragmentManager_MembersInjector
    implements MembersInjector<MessageFetchFragmentManager> {
  /**
   * Providers are kept instead of resolved values, so every injectMembers call asks again; whether
   * get returns a new or a shared object depends on how the binding is scoped.
   */
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  public MessageFetchFragmentManager_MembersInjector(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider) {
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoErrorLogsManagerProvider = mEprivoErrorLogsManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
  }

  public static MembersInjector<MessageFetchFragmentManager> create(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider) {
    // Same effect as calling the constructor, but returned as the MembersInjector interface type.
    return new MessageFetchFragmentManager_MembersInjector(mEprivoMessageStoreManagerProvider, mCarrierManagerProvider, mEprivoErrorLogsManagerProvider, mFolderSyncStateManagerProvider);
  }

  @Override
  public void injectMembers(MessageFetchFragmentManager instance) {
    // Providers are queried in this fixed order, one get per dependency. If a get throws, the
    // fields set by earlier lines stay set and the later ones keep their old values. A null
    // instance fails at the first setter, after the first get has already run.
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoErrorLogsManager(instance, mEprivoErrorLogsManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
  }

  public static void injectMEprivoMessageStoreManager(MessageFetchFragmentManager instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    // Plain field write with no null check, so a null argument overwrites any earlier value, and
    // repeated calls keep only the latest one.
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMCarrierManager(MessageFetchFragmentManager instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMEprivoErrorLogsManager(MessageFetchFragmentManager instance,
      EprivoErrorLogsManager mEprivoErrorLogsManager) {
    instance.mEprivoErrorLogsManager = mEprivoErrorLogsManager;
  }

  public static void injectMFolderSyncStateManager(MessageFetchFragmentManager instance,
      FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }
}
