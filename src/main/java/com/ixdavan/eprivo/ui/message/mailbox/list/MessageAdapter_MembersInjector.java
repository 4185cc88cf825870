/*
 * Supplies a MessageAdapter with its ten collaborators by writing them straight into its fields,
 * following Dagger's MembersInjector contract. Providers are captured once at construction, either
 * directly or through create(). Each injectMembers call asks every provider for a value and hands
 * it to the matching static setter. The static setters can also be called on their own to set a
 * single field. Because the fields are assigned directly, each target field on MessageAdapter must
 * be visible from this package and cannot be private or final.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessagePreAssembleFetcher;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessageSummaryFetcher;
import com.ixdavan.eprivo.business.network.mail.sync.s3.VirtualAccountBackupManager;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageAdapter_MembersInjector implements MembersInjector<MessageAdapter> {
  /**
   * One provider per injected field, held for the injector's lifetime and queried anew on every
   * injectMembers call rather than resolved once here.
   */
  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<EprivoOperationManager> mEprivoOperationManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<MessageSummaryFetcher> mMessageSummaryFetcherProvider;

  private final Provider<MessagePreAssembleFetcher> mMessagePreAssembleFetcherProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  private final Provider<VirtualAccountBackupManager> mVirtualAccountBackupManagerProvider;

  /**
   * Only stores the providers in parameter order; nothing is resolved yet, so building the
   * injector obtains no dependencies.
   */
  public MessageAdapter_MembersInjector(
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<MessageSummaryFetcher> mMessageSummaryFetcherProvider,
      Provider<MessagePreAssembleFetcher> mMessagePreAssembleFetcherProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<VirtualAccountBackupManager> mVirtualAccountBackupManagerProvider) {
    // Each provider is kept as given with no null check, so a null provider only fails later, when
    // injectMembers calls get() on it.
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mEprivoOperationManagerProvider = mEprivoOperationManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mMessageSummaryFetcherProvider = mMessageSummaryFetcherProvider;
    this.mMessagePreAssembleFetcherProvider = mMessagePreAssembleFetcherProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
    this.mVirtualAccountBackupManagerProvider = mVirtualAccountBackupManagerProvider;
  }

  /**
   * Static factory that forwards its ten providers unchanged to the constructor and exposes the
   * result only as MembersInjector<MessageAdapter>.
   */
  public static MembersInjector<MessageAdapter> create(
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<MessageSummaryFetcher> mMessageSummaryFetcherProvider,
      Provider<MessagePreAssembleFetcher> mMessagePreAssembleFetcherProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<VirtualAccountBackupManager> mVirtualAccountBackupManagerProvider) {
    return new MessageAdapter_MembersInjector(mFolderSyncStateManagerProvider, mEprivoContactManagerProvider, mEprivoOperationManagerProvider, mEprivoMessageStoreManagerProvider, mUserManagerProvider, mMessageSummaryFetcherProvider, mMessagePreAssembleFetcherProvider, mCarrierManagerProvider, mEprivoCacheProvider, mVirtualAccountBackupManagerProvider);
  }

  /**
   * Resolves each provider and writes the result into the instance in a fixed order, from the
   * folder sync state manager to the backup manager. Whether get() returns a shared or a new
   * object depends on each binding's scope, not on this class. If any get() throws, the fields
   * assigned before it stay set and the later ones keep their previous values.
   */
  @Override
  public void injectMembers(MessageAdapter instance) {
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMEprivoOperationManager(instance, mEprivoOperationManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMMessageSummaryFetcher(instance, mMessageSummaryFetcherProvider.get());
    injectMMessagePreAssembleFetcher(instance, mMessagePreAssembleFetcherProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
    injectMVirtualAccountBackupManager(instance, mVirtualAccountBackupManagerProvider.get());
  }

  /**
   * Plain field assignment with no null check, so passing null clears the adapter's field.
   */
  public static void injectMFolderSyncStateManager(MessageAdapter instance,
      FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMEprivoContactManager(MessageAdapter instance,
      EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMEprivoOperationManager(MessageAdapter instance,
      EprivoOperationManager mEprivoOperationManager) {
    instance.mEprivoOperationManager = mEprivoOperationManager;
  }

  public static void injectMEprivoMessageStoreManager(MessageAdapter instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMUserManager(MessageAdapter instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMMessageSummaryFetcher(MessageAdapter instance,
      MessageSummaryFetcher mMessageSummaryFetcher) {
    instance.mMessageSummaryFetcher = mMessageSummaryFetcher;
  }

  public static void injectMMessagePreAssembleFetcher(MessageAdapter instance,
      MessagePreAssembleFetcher mMessagePreAssembleFetcher) {
    instance.mMessagePreAssembleFetcher = mMessagePreAssembleFetcher;
  }

  public static void injectMCarrierManager(MessageAdapter instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  /**
   * Like the other setters, it overwrites whatever the adapter held, so calling it after
   * injectMembers replaces the injected cache.
   */
  public static void injectMEprivoCache(MessageAdapter instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }

  public static void injectMVirtualAccountBackupManager(MessageAdapter instance,
      VirtualAccountBackupManager mVirtualAccountBackupManager) {
    instance.mVirtualAccountBackupManager = mVirtualAccountBackupManager;
  }
}
