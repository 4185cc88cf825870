/*
 * Fills the injected manager fields of an ImapAccountSyncManager from four providers. create()
 * builds the injector, injectMembers pulls a value from each provider and assigns it, and the
 * static inject helpers each set one field directly.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.AccountSyncManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImapAccountSyncManager_MembersInjector implements MembersInjector<ImapAccountSyncManager> {
  /**
   * Each provider is asked for a value on every injectMembers call, not once per injector.
   */
  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  public ImapAccountSyncManager_MembersInjector(
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider) {
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
  }

  public static MembersInjector<ImapAccountSyncManager> create(
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider) {
    return new ImapAccountSyncManager_MembersInjector(
        mCarrierManagerProvider,
        mEprivoMessageStoreManagerProvider,
        mUserManagerProvider,
        mFolderSyncStateManagerProvider);
  }

  @Override
  public void injectMembers(ImapAccountSyncManager instance) {
    // The carrier manager and message store are given both to the base class, through its own
    // injector, and to this class's own fields.
    AccountSyncManager_MembersInjector.injectMCarrierManager(instance, mCarrierManagerProvider.get());
    AccountSyncManager_MembersInjector.injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    // Each field gets its own get() call, so the base and subclass copies hold the same instance
    // only if the provider returns one.
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
  }

  public static void injectMCarrierManager(
      ImapAccountSyncManager instance, CarrierManager mCarrierManager) {
    // Direct assignment works because the target fields are package-private and this injector sits
    // in the same package.
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMUserManager(
      ImapAccountSyncManager instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMFolderSyncStateManager(
      ImapAccountSyncManager instance, FolderSyncStateManager mFolderSyncStateManager) {
    // Must be set before start() or sync() run, since both read this manager.
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMEprivoMessageStoreManager(
      ImapAccountSyncManager instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }
}
