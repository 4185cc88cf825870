/*
 * Sets the three @Inject fields of an EprivoFCMService from Dagger providers. The constructor and
 * create only keep the providers. injectMembers calls get on each provider at the moment of
 * injection and passes the result to a static setter for that field. The service constructor runs
 * this injection, so every field is set before onNewToken or onMessageReceived can read it.
 */
package com.ixdavan.eprivo.business.network.firebase.fcm;

import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EprivoFCMService_MembersInjector implements MembersInjector<EprivoFCMService> {
  private final Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider;

  public EprivoFCMService_MembersInjector(
      Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider) {
    this.mEprivoNotificationManagerProvider = mEprivoNotificationManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mEprivoMessagesSyncManagerProvider = mEprivoMessagesSyncManagerProvider;
  }

  public static MembersInjector<EprivoFCMService> create(Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider) {
    return new EprivoFCMService_MembersInjector(
        mEprivoNotificationManagerProvider, mUserManagerProvider, mEprivoMessagesSyncManagerProvider);
  }

  @Override
  public void injectMembers(EprivoFCMService instance) {
    // Order is notification manager, user manager, sync manager; none of the setters depends on
    // another field, so reordering changes nothing.
    injectMEprivoNotificationManager(instance, mEprivoNotificationManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMEprivoMessagesSyncManager(instance, mEprivoMessagesSyncManagerProvider.get());
  }

  /**
   * Direct field assignment; it relies on the field being package-private and this class sharing
   * its package.
   */
  public static void injectMEprivoNotificationManager(EprivoFCMService instance, EprivoNotificationManager mEprivoNotificationManager) {
    instance.mEprivoNotificationManager = mEprivoNotificationManager;
  }

  /**
   * Same direct assignment for the user manager field.
   */
  public static void injectMUserManager(EprivoFCMService instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  /**
   * Sets the sync manager that onMessageReceived uses to start IDLE syncs.
   */
  public static void injectMEprivoMessagesSyncManager(EprivoFCMService instance, EprivoMessagesSyncManager mEprivoMessagesSyncManager) {
    instance.mEprivoMessagesSyncManager = mEprivoMessagesSyncManager;
  }
}
