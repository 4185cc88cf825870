/*
 * Sets the seven @Inject fields of QuickSyncFolderTask from Dagger providers: the Android Context,
 * the notification, message store, folder sync state, contact, carrier and user managers. A
 * component builds one injector through create or the constructor, keeping one Provider per
 * dependency. injectMembers then calls get on each provider and hands the result to a matching
 * static helper that assigns the package-visible field directly. For this reason the class shares
 * QuickSyncFolderTask's package, and every field must be visible from it. The static helpers can
 * also be called alone to set a single dependency on an existing instance.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.quick;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuickSyncFolderTask_MembersInjector implements MembersInjector<QuickSyncFolderTask> {
  /**
   * One provider per injected field; they are final and set only in the constructor, so one
   * injector always serves the same dependency sources.
   */
  private final Provider<Context> mContextProvider;
  private final Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider;
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;
  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;
  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;
  private final Provider<CarrierManager> mCarrierManagerProvider;
  private final Provider<UserManager> mUserManagerProvider;

  /**
   * Stores the providers without calling them, so no dependency is created until injectMembers
   * runs.
   */
  public QuickSyncFolderTask_MembersInjector(
      Provider<Context> mContextProvider, 
      Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider, 
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider, 
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider, 
      Provider<EprivoContactManager> mEprivoContactManagerProvider, 
      Provider<CarrierManager> mCarrierManagerProvider, 
      Provider<UserManager> mUserManagerProvider) {
    this.mContextProvider = mContextProvider;
    this.mEprivoNotificationManagerProvider = mEprivoNotificationManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  /**
   * Static factory with the same parameter order as the constructor; callers must pass the
   * providers in this order because several share no type check beyond their generic type.
   */
  public static MembersInjector<QuickSyncFolderTask> create(
      Provider<Context> mContextProvider, 
      Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider, 
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider, 
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider, 
      Provider<EprivoContactManager> mEprivoContactManagerProvider, 
      Provider<CarrierManager> mCarrierManagerProvider, 
      Provider<UserManager> mUserManagerProvider) {
    return new QuickSyncFolderTask_MembersInjector(
        mContextProvider, 
        mEprivoNotificationManagerProvider, 
        mEprivoMessageStoreManagerProvider, 
        mFolderSyncStateManagerProvider, 
        mEprivoContactManagerProvider, 
        mCarrierManagerProvider, 
        mUserManagerProvider);
  }

  /**
   * Calls get on every provider at each injection, in declaration order, starting with Context, so
   * any side effects of a provider happen in that order.
   */
  @Override
  public void injectMembers(QuickSyncFolderTask instance) {
    injectMContext(instance, mContextProvider.get());
    injectMEprivoNotificationManager(instance, mEprivoNotificationManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  /**
   * Assigns the Context field directly; a null Context would be stored as is.
   */
  public static void injectMContext(QuickSyncFolderTask instance, Context mContext) {
    instance.mContext = mContext;
  }

  /**
   * Assigns the notification manager field without any check.
   */
  public static void injectMEprivoNotificationManager(
      QuickSyncFolderTask instance, EprivoNotificationManager mEprivoNotificationManager) {
    instance.mEprivoNotificationManager = mEprivoNotificationManager;
  }

  /**
   * Assigns the message store manager field without any check.
   */
  public static void injectMEprivoMessageStoreManager(
      QuickSyncFolderTask instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  /**
   * Assigns the folder sync state manager field without any check.
   */
  public static void injectMFolderSyncStateManager(
      QuickSyncFolderTask instance, FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  /**
   * Assigns the contact manager field without any check.
   */
  public static void injectMEprivoContactManager(
      QuickSyncFolderTask instance, EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  /**
   * Assigns the carrier manager field without any check.
   */
  public static void injectMCarrierManager(QuickSyncFolderTask instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  /**
   * Assigns the user manager field; this is the last dependency set by injectMembers.
   */
  public static void injectMUserManager(QuickSyncFolderTask instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
