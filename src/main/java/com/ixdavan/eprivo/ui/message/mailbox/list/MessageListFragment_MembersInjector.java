/*
 * Dagger members injector that fills the dependency fields of MessageListFragment from twelve
 * stored providers. injectMembers first sets eleven of them through
 * BaseListItemFragment_MembersInjector, then sets all twelve again through this class's own static
 * helpers. The recall manager is the only dependency that goes solely through the second step.
 * Because each shared dependency is fetched twice from its provider, whether the base-class write
 * and the later write get the same object depends on how that provider is bound. The public static
 * helpers can also be called one at a time to set a single field.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import android.content.Context;

import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.message.BaseListItemFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageListFragment_MembersInjector implements MembersInjector<MessageListFragment> {
  /**
   * Providers are stored instead of instances, so each injectMembers call asks every provider
   * again for a value.
   */
  private final Provider<Context> mAppContextProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<NonEprivoPrivatizationManager> mNonEprivoPrivatizationManagerProvider;

  private final Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  private final Provider<EprivoOperationManager> mEprivoOperationManagerProvider;

  private final Provider<VirtualAddressManager> mVirtualAddressManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  /**
   * The only dependency with no counterpart in BaseListItemFragment_MembersInjector.
   */
  private final Provider<RecallMessageManager> mRecallMessageManagerProvider;

  /**
   * The parameters pair up one to one with the fields. Each Provider has a different type
   * argument, so the compiler rejects arguments passed in the wrong position.
   */
  public MessageListFragment_MembersInjector(
      Provider<Context> mAppContextProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<NonEprivoPrivatizationManager> mNonEprivoPrivatizationManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider,
      Provider<VirtualAddressManager> mVirtualAddressManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<RecallMessageManager> mRecallMessageManagerProvider) {
    this.mAppContextProvider = mAppContextProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mNonEprivoPrivatizationManagerProvider = mNonEprivoPrivatizationManagerProvider;
    this.mEprivoMessagesSyncManagerProvider = mEprivoMessagesSyncManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
    this.mEprivoOperationManagerProvider = mEprivoOperationManagerProvider;
    this.mVirtualAddressManagerProvider = mVirtualAddressManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mRecallMessageManagerProvider = mRecallMessageManagerProvider;
  }

  /**
   * Factory entry point. It takes the same twelve providers in the same order as the constructor
   * and only forwards them to it.
   */
  public static MembersInjector<MessageListFragment> create(
      Provider<Context> mAppContextProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<NonEprivoPrivatizationManager> mNonEprivoPrivatizationManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider,
      Provider<VirtualAddressManager> mVirtualAddressManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<RecallMessageManager> mRecallMessageManagerProvider) {
    return new MessageListFragment_MembersInjector(mAppContextProvider, mSessionManagerProvider, mNonEprivoPrivatizationManagerProvider, mEprivoMessagesSyncManagerProvider, mUserManagerProvider, mCarrierManagerProvider, mEprivoCacheProvider, mEprivoOperationManagerProvider, mVirtualAddressManagerProvider, mFolderSyncStateManagerProvider, mEprivoMessageStoreManagerProvider, mRecallMessageManagerProvider);
  }

  /**
   * Order matters: the base-class helpers run first and this class's helpers after. Nothing
   * between them reads the fields, so each field ends up holding the value written by the later
   * call.
   */
  @Override
  public void injectMembers(MessageListFragment instance) {
    // These eleven calls set the dependencies declared for BaseListItemFragment, from the same
    // providers used below.
    BaseListItemFragment_MembersInjector.injectMAppContext(instance, mAppContextProvider.get());
    BaseListItemFragment_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMNonEprivoPrivatizationManager(instance, mNonEprivoPrivatizationManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMEprivoMessagesSyncManager(instance, mEprivoMessagesSyncManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMCarrierManager(instance, mCarrierManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMEprivoCache(instance, mEprivoCacheProvider.get());
    BaseListItemFragment_MembersInjector.injectMEprivoOperationManager(instance, mEprivoOperationManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMVirtualAddressManager(instance, mVirtualAddressManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    // From here on the dependencies are written through MessageListFragment's own helpers, in a
    // different order from the base calls. Each call asks its provider for a value again.
    injectMVirtualAddressManager(instance, mVirtualAddressManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMEprivoMessagesSyncManager(instance, mEprivoMessagesSyncManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    // The recall manager is set only here, since the base injector takes no such dependency.
    injectMRecallMessageManager(instance, mRecallMessageManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMAppContext(instance, mAppContextProvider.get());
    injectMNonEprivoPrivatizationManager(instance, mNonEprivoPrivatizationManagerProvider.get());
    injectMEprivoOperationManager(instance, mEprivoOperationManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
  }

  /**
   * Each helper is a plain field assignment with no null check, so passing null leaves the field
   * null.
   */
  public static void injectMVirtualAddressManager(MessageListFragment instance,
      VirtualAddressManager mVirtualAddressManager) {
    instance.mVirtualAddressManager = mVirtualAddressManager;
  }

  public static void injectMEprivoMessageStoreManager(MessageListFragment instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMEprivoMessagesSyncManager(MessageListFragment instance,
      EprivoMessagesSyncManager mEprivoMessagesSyncManager) {
    instance.mEprivoMessagesSyncManager = mEprivoMessagesSyncManager;
  }

  public static void injectMCarrierManager(MessageListFragment instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMUserManager(MessageListFragment instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMSessionManager(MessageListFragment instance,
      SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMRecallMessageManager(MessageListFragment instance,
      RecallMessageManager mRecallMessageManager) {
    instance.mRecallMessageManager = mRecallMessageManager;
  }

  public static void injectMFolderSyncStateManager(MessageListFragment instance,
      FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMAppContext(MessageListFragment instance, Context mAppContext) {
    instance.mAppContext = mAppContext;
  }

  public static void injectMNonEprivoPrivatizationManager(MessageListFragment instance,
      NonEprivoPrivatizationManager mNonEprivoPrivatizationManager) {
    instance.mNonEprivoPrivatizationManager = mNonEprivoPrivatizationManager;
  }

  public static void injectMEprivoOperationManager(MessageListFragment instance,
      EprivoOperationManager mEprivoOperationManager) {
    instance.mEprivoOperationManager = mEprivoOperationManager;
  }

  public static void injectMEprivoCache(MessageListFragment instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }
}
