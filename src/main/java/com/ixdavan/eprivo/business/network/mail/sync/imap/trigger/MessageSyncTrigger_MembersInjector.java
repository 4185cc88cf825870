/*
 * Fills the injected fields of a MessageSyncTrigger by taking one value from a Provider per field
 * and assigning it directly. The six providers are handed in once, through create or the
 * constructor. Each call to injectMembers then pulls a fresh value from every provider and stores
 * it through one static setter per field.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.trigger;

import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * It writes package-private fields of MessageSyncTrigger, so it must stay in the same package.
 * Renaming or making those fields private breaks these setters.
 */
public final class MessageSyncTrigger_MembersInjector implements MembersInjector<MessageSyncTrigger> {
  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider;

  private final Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  /**
   * Providers are stored unread, so nothing is fetched until injectMembers runs.
   */
  public MessageSyncTrigger_MembersInjector(Provider<CarrierManager> mCarrierManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider,
      Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<UserManager> mUserManagerProvider) {
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mEprivoErrorLogsManagerProvider = mEprivoErrorLogsManagerProvider;
    this.mEprivoNotificationManagerProvider = mEprivoNotificationManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  /**
   * Same as calling the constructor, with the arguments in the same order.
   */
  public static MembersInjector<MessageSyncTrigger> create(
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider,
      Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<UserManager> mUserManagerProvider) {
    return new MessageSyncTrigger_MembersInjector(
        mCarrierManagerProvider,
        mFolderSyncStateManagerProvider,
        mEprivoErrorLogsManagerProvider,
        mEprivoNotificationManagerProvider,
        mSessionManagerProvider,
        mUserManagerProvider);
  }

  @Override
  public void injectMembers(MessageSyncTrigger instance) {
    // Each call invokes get on every provider, so repeated injection can assign new instances,
    // depending on the provider's scope. The fields are set one by one in this order, and none is
    // read here.
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMEprivoErrorLogsManager(instance, mEprivoErrorLogsManagerProvider.get());
    injectMEprivoNotificationManager(instance, mEprivoNotificationManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  /**
   * Each static setter assigns a single field, which lets one dependency be set without going
   * through providers.
   */
  public static void injectMCarrierManager(MessageSyncTrigger instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMFolderSyncStateManager(MessageSyncTrigger instance,
      FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMEprivoErrorLogsManager(MessageSyncTrigger instance,
      EprivoErrorLogsManager mEprivoErrorLogsManager) {
    instance.mEprivoErrorLogsManager = mEprivoErrorLogsManager;
  }

  public static void injectMEprivoNotificationManager(MessageSyncTrigger instance,
      EprivoNotificationManager mEprivoNotificationManager) {
    instance.mEprivoNotificationManager = mEprivoNotificationManager;
  }

  public static void injectMSessionManager(MessageSyncTrigger instance,
      SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMUserManager(MessageSyncTrigger instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
