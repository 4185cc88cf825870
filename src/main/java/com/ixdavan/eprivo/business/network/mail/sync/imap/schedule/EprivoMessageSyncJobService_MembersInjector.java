/*
 * Dagger MembersInjector that fills the six @Inject fields of EprivoMessageSyncJobService. It
 * holds one Provider per field, and injectMembers asks each provider for a value and writes it
 * into the target through a static helper. The helpers assign package-private fields directly, so
 * this class must stay in the service's package. Adding, renaming or removing an @Inject field on
 * the service needs a matching provider, constructor parameter and helper here.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.schedule;

import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EprivoMessageSyncJobService_MembersInjector implements MembersInjector<EprivoMessageSyncJobService> {
  // Providers are kept instead of instances, so each injectMembers call fetches values again;
  // whether the same object comes back each time depends on the binding's scope.
  private final Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider;

  private final Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider;

  private final Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  // The parameter order matches the field order and the order of assignments in injectMembers;
  // swapping two providers of the same type would compile and inject the wrong objects.
  public EprivoMessageSyncJobService_MembersInjector(
      Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider,
      Provider<UserManager> mUserManagerProvider, Provider<SessionManager> mSessionManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider) {
    this.mEprivoErrorLogsManagerProvider = mEprivoErrorLogsManagerProvider;
    this.mEprivoMessagesSyncManagerProvider = mEprivoMessagesSyncManagerProvider;
    this.mEprivoNotificationManagerProvider = mEprivoNotificationManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
  }

  // Static factory with the same parameters and order as the constructor.
  public static MembersInjector<EprivoMessageSyncJobService> create(
      Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider,
      Provider<UserManager> mUserManagerProvider, Provider<SessionManager> mSessionManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider) {
    return new EprivoMessageSyncJobService_MembersInjector(mEprivoErrorLogsManagerProvider, mEprivoMessagesSyncManagerProvider, mEprivoNotificationManagerProvider, mUserManagerProvider, mSessionManagerProvider, mCarrierManagerProvider);
  }

  // Fields are set one after another in declaration order; if a provider throws, every field after
  // it stays null.
  @Override
  public void injectMembers(EprivoMessageSyncJobService instance) {
    injectMEprivoErrorLogsManager(instance, mEprivoErrorLogsManagerProvider.get());
    injectMEprivoMessagesSyncManager(instance, mEprivoMessagesSyncManagerProvider.get());
    injectMEprivoNotificationManager(instance, mEprivoNotificationManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
  }

  // Static, so a single field can be set without an injector instance; the other helpers below
  // follow the same pattern.
  public static void injectMEprivoErrorLogsManager(EprivoMessageSyncJobService instance,
      EprivoErrorLogsManager mEprivoErrorLogsManager) {
    instance.mEprivoErrorLogsManager = mEprivoErrorLogsManager;
  }

  public static void injectMEprivoMessagesSyncManager(EprivoMessageSyncJobService instance,
      EprivoMessagesSyncManager mEprivoMessagesSyncManager) {
    instance.mEprivoMessagesSyncManager = mEprivoMessagesSyncManager;
  }

  public static void injectMEprivoNotificationManager(EprivoMessageSyncJobService instance,
      EprivoNotificationManager mEprivoNotificationManager) {
    instance.mEprivoNotificationManager = mEprivoNotificationManager;
  }

  public static void injectMUserManager(EprivoMessageSyncJobService instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMSessionManager(EprivoMessageSyncJobService instance,
      SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMCarrierManager(EprivoMessageSyncJobService instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }
}
