/*
 * Populates eight dependency fields of a MessageFetchHeaderManager through the Dagger
 * MembersInjector contract; one of them is an Android Context. Construction, directly or through
 * create, captures one Provider per field. injectMembers resolves the Providers one after another
 * and routes each value through a public static setter that assigns the manager's field. The
 * setters can also be called alone to set a single dependency without the others. Nothing is
 * stored between calls except the Providers, so one injector can fill many managers.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.header;

import android.content.Context;

import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageFetchHeaderManager_MembersInjector
    implements MembersInjector<MessageFetchHeaderManager> {
  /**
   * Providers are held instead of resolved objects, so no value is fetched until injectMembers
   * runs, and each run asks every Provider again.
   */
  private final Provider<Context> mContextProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider;

  /**
   * Parameters follow the order in which the fields are declared and later injected, with Context
   * first.
   */
  public MessageFetchHeaderManager_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider) {
    this.mContextProvider = mContextProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoErrorLogsManagerProvider = mEprivoErrorLogsManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mEprivoNotificationManagerProvider = mEprivoNotificationManagerProvider;
  }

  public static MembersInjector<MessageFetchHeaderManager> create(
      Provider<Context> mContextProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider) {
    // Static factory with the same effect as the constructor, typed as the MembersInjector
    // interface.
    return new MessageFetchHeaderManager_MembersInjector(mContextProvider, mEprivoMessageStoreManagerProvider, mEprivoContactManagerProvider, mCarrierManagerProvider, mEprivoErrorLogsManagerProvider, mFolderSyncStateManagerProvider, mUserManagerProvider, mEprivoNotificationManagerProvider);
  }

  @Override
  public void injectMembers(MessageFetchHeaderManager instance) {
    // Makes eight get calls in declaration order. A failure partway leaves the earlier fields
    // filled and the rest untouched. A null instance throws at this first setter, once the Context
    // provider has already run.
    injectMContext(instance, mContextProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoErrorLogsManager(instance, mEprivoErrorLogsManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMEprivoNotificationManager(instance, mEprivoNotificationManagerProvider.get());
  }

  /**
   * Each setter writes its field with no checks, so a null value clears the field, and repeated
   * calls keep only the latest value.
   */
  public static void injectMContext(MessageFetchHeaderManager instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMEprivoMessageStoreManager(MessageFetchHeaderManager instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMEprivoContactManager(MessageFetchHeaderManager instance,
      EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMCarrierManager(MessageFetchHeaderManager instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMEprivoErrorLogsManager(MessageFetchHeaderManager instance,
      EprivoErrorLogsManager mEprivoErrorLogsManager) {
    instance.mEprivoErrorLogsManager = mEprivoErrorLogsManager;
  }

  public static void injectMFolderSyncStateManager(MessageFetchHeaderManager instance,
      FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMUserManager(MessageFetchHeaderManager instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  /**
   * injectMembers writes this field last, so if any earlier get throws, this field keeps its prior
   * value.
   */
  public static void injectMEprivoNotificationManager(MessageFetchHeaderManager instance,
      EprivoNotificationManager mEprivoNotificationManager) {
    instance.mEprivoNotificationManager = mEprivoNotificationManager;
  }
}
