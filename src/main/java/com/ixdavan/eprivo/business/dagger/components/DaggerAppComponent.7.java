package com.ixdavan.eprivo.business.dagger.components;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.ixdavan.eprivo.business.database.RealmStore;
import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.business.utils.SystemManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;
import com.ixdavan.eprivo.ui.billing.RegistrationWebViewActivityV2;
import com.ixdavan.eprivo.ui.billing.RegistrationWebViewActivityV2_MembersInjector;
import com.ixdavan.eprivo.ui.debug.realm.RealmTesterActivity;
import com.ixdavan.eprivo.ui.debug.realm.RealmTesterActivity_MembersInjector;
import com.ixdavan.eprivo.ui.debug.realm.SharedFilesInActivityActivity;
import com.ixdavan.eprivo.ui.debug.realm.SharedFilesInActivityActivity_MembersInjector;
import com.ixdavan.eprivo.ui.debug.storage.StorageManagerActivity;
import com.ixdavan.eprivo.ui.debug.storage.StorageSummaryActivity;
import com.ixdavan.eprivo.ui.debug.storage.StorageSummaryActivity_MembersInjector;
import com.ixdavan.eprivo.ui.login.VerifyChoseModeAccountActivity;
import com.ixdavan.eprivo.ui.login.VerifyChoseModeAccountActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.ActivitySelectorActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.ActivitySelectorActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.SelectPrivacyCircleActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.SelectPrivacyCircleActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.s3upload.S3FileShareActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.s3upload.S3FileShareActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.AddMilestonesActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.AddMilestonesActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.AddNewMemberActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.AddNewMemberActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.EditActivityCircleActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.EditActivityCircleActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.share.ShareSelectorActivity;
import com.ixdavan.eprivo.ui.message.share.ShareSelectorActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.setup.account.AccountActionItemsActivity;
import com.ixdavan.eprivo.ui.setup.account.AccountActionItemsActivity_MembersInjector;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupBaseActivity_MembersInjector;
import com.ixdavan.eprivo.ui.setup.account.AddNewAccountActivity;
import com.ixdavan.eprivo.ui.setup.account.AddNewAccountActivity_MembersInjector;
import com.ixdavan.eprivo.ui.setup.virtualaddress.VirtualAddressSetupActivity;
import com.ixdavan.eprivo.ui.setup.virtualaddress.VirtualAddressSetupActivity_MembersInjector;

import javax.inject.Provider;

/**
 * Implements AppComponent by holding one Provider per dependency and copying values from them into
 * activity fields. Each get() call is a separate request, so whether two activities, or two fields
 * of one activity, receive the same object depends on how that binding is scoped, not on this
 * class.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Context is supplied only through this provider; EditActivityCircleActivity is the only
   * activity here that receives it directly.
   */
  private Provider<Context> provideApplicationContextProvider;

  private Provider<RequestQueue> providesRequestQueueProvider;

  /**
   * UI cache handed to the privacy-circle screens and RealmTesterActivity, so those screens read
   * whatever state this binding shares among them.
   */
  private Provider<EprivoCache> providesEprivoUICacheProvider;

  private Provider<RealmStore> provideRealmStoreProvider;

  private Provider<CarrierManager> provideCarrierManagerProvider;

  private Provider<UserManager> providesUserManagerProvider;

  private Provider<SessionManager> provideSessionManagerProvider;

  private Provider<AnalyticsManager> provideAnalyticsManagerProvider;

  private Provider<EprivoMessagesSyncManager> provideEprivoMessagesSyncManagerProvider;

  private Provider<EprivoKeyStore> provideEprivoKeyStoreProvider;

  private Provider<EprivoContactManager> provideEprivoContactManagerProvider;

  private Provider<OutboxManager> provideOutboxManagerProvider;

  private Provider<EprivoMessageStoreManager> provideEprivoMessageStoreManagerProvider;

  private Provider<CognitoHelper> provideCognitoHelperProvider;

  private Provider<EprivoOperationManager> providesEprivoOperationManagerProvider;

  private Provider<SystemManager> provideSystemManagerProvider;

  private Provider<EprivoErrorLogsManager> provideErrorLogsManagerProvider;

  private Provider<FolderSyncStateManager> provideFolderSyncStateManagerProvider;

  /**
   * Every inject method starts with the three BaseLockActivity members, user, session and
   * analytics, before any subclass member. Keep that order so members declared on the base are set
   * before subclass members are written.
   */
  private RegistrationWebViewActivityV2 injectRegistrationWebViewActivityV2(RegistrationWebViewActivityV2 instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    // The analytics manager is requested again for the subclass's own member; with an unscoped
    // binding this may be a different instance from the one placed in the base member.
    RegistrationWebViewActivityV2_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * Returns the same instance it was given, with fields filled in, so callers can inject and use
   * the activity in one expression.
   */
  private AccountActionItemsActivity injectAccountActionItemsActivity(AccountActionItemsActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    // The user and analytics managers are injected a second time into members declared on
    // AccountActionItemsActivity itself; both the base and subclass members must be set.
    AccountActionItemsActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    AccountActionItemsActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * Injection runs in three layers, BaseLockActivity, then AccountSetupBaseActivity, then
   * AddNewAccountActivity, matching the class hierarchy from the top down.
   */
  private AddNewAccountActivity injectAddNewAccountActivity(AddNewAccountActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    // AccountSetupBaseActivity members: carrier, user, analytics, session, sync manager and
    // request queue. Both account setup screens receive the same set in the same order.
    AccountSetupBaseActivity_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMEprivoMessagesSyncManager(instance, provideEprivoMessagesSyncManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMRequestQueue(instance, providesRequestQueueProvider.get());
    // Members declared on AddNewAccountActivity itself repeat the user and carrier managers
    // already set on the setup base.
    AddNewAccountActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    AddNewAccountActivity_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    return instance;
  }

  /**
   * Same three-layer order as the other account setup screen, with the sync manager also set on
   * the subclass's own member.
   */
  private VerifyChoseModeAccountActivity injectVerifyChoseModeAccountActivity(VerifyChoseModeAccountActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMEprivoMessagesSyncManager(instance, provideEprivoMessagesSyncManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMRequestQueue(instance, providesRequestQueueProvider.get());
    VerifyChoseModeAccountActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    VerifyChoseModeAccountActivity_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    // The sync manager provider is asked a second time here, after the setup base has already
    // received one.
    VerifyChoseModeAccountActivity_MembersInjector.injectMEprivoMessagesSyncManager(instance, provideEprivoMessagesSyncManagerProvider.get());
    return instance;
  }

  /**
   * Receives the key store in addition to the base members; it is the only activity here that is
   * given EprivoKeyStore.
   */
  private VirtualAddressSetupActivity injectVirtualAddressSetupActivity(VirtualAddressSetupActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    VirtualAddressSetupActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    VirtualAddressSetupActivity_MembersInjector.injectMEprivoKeyStore(instance, provideEprivoKeyStoreProvider.get());
    VirtualAddressSetupActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    VirtualAddressSetupActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * This screen is given the largest set of message-handling dependencies outside the debug
   * screens: operation, contact, outbox, message store and Cognito helper.
   */
  private S3FileShareActivity injectS3FileShareActivity(S3FileShareActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    S3FileShareActivity_MembersInjector.injectMEprivoOperationManager(instance, providesEprivoOperationManagerProvider.get());
    S3FileShareActivity_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    S3FileShareActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    S3FileShareActivity_MembersInjector.injectMOutboxManager(instance, provideOutboxManagerProvider.get());
    S3FileShareActivity_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    // Cognito helper is shared only with SharedFilesInActivityActivity among the screens here.
    S3FileShareActivity_MembersInjector.injectMCognitoHelper(instance, provideCognitoHelperProvider.get());
    return instance;
  }

  /**
   * Beyond the base members, only the contact and message store managers are set.
   */
  private AddNewMemberActivity injectAddNewMemberActivity(AddNewMemberActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    AddNewMemberActivity_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    AddNewMemberActivity_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * Sets the base members, then the user and contact managers declared on the share selector.
   */
  private ShareSelectorActivity injectShareSelectorActivity(ShareSelectorActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    ShareSelectorActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    ShareSelectorActivity_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    return instance;
  }

  /**
   * Only the message store manager is added to the base members.
   */
  private ActivitySelectorActivity injectActivitySelectorActivity(ActivitySelectorActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    ActivitySelectorActivity_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * Order follows the member order of AddMilestonesActivity: cache, message store, outbox,
   * contact, then user.
   */
  private AddMilestonesActivity injectAddMilestonesActivity(AddMilestonesActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    AddMilestonesActivity_MembersInjector.injectMEprivoCache(instance, providesEprivoUICacheProvider.get());
    AddMilestonesActivity_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    AddMilestonesActivity_MembersInjector.injectMOutboxManager(instance, provideOutboxManagerProvider.get());
    AddMilestonesActivity_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    AddMilestonesActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    return instance;
  }

  /**
   * Message store, user manager and Cognito helper are added after the base members.
   */
  private SharedFilesInActivityActivity injectSharedFilesInActivityActivity(SharedFilesInActivityActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    SharedFilesInActivityActivity_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    SharedFilesInActivityActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    SharedFilesInActivityActivity_MembersInjector.injectMCognitoHelper(instance, provideCognitoHelperProvider.get());
    return instance;
  }

  /**
   * Cache and message store manager are added after the base members.
   */
  private SelectPrivacyCircleActivity injectSelectPrivacyCircleActivity(SelectPrivacyCircleActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    SelectPrivacyCircleActivity_MembersInjector.injectMEprivoCache(instance, providesEprivoUICacheProvider.get());
    SelectPrivacyCircleActivity_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * Also receives the application Context, not the activity itself, so anything using this member
   * outlives the screen without holding the activity.
   */
  private EditActivityCircleActivity injectEditActivityCircleActivity(EditActivityCircleActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    EditActivityCircleActivity_MembersInjector.injectMEprivoCache(instance, providesEprivoUICacheProvider.get());
    EditActivityCircleActivity_MembersInjector.injectMOutboxManager(instance, provideOutboxManagerProvider.get());
    // The session manager is set a second time on a member declared by this activity, separate
    // from the base member.
    EditActivityCircleActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    EditActivityCircleActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    EditActivityCircleActivity_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    EditActivityCircleActivity_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    EditActivityCircleActivity_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    EditActivityCircleActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * Adds the user, error log and message store managers.
   */
  private StorageSummaryActivity injectStorageSummaryActivity(StorageSummaryActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    StorageSummaryActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    StorageSummaryActivity_MembersInjector.injectMEprivoErrorLogsManager(instance, provideErrorLogsManagerProvider.get());
    StorageSummaryActivity_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * Only the three base members are set; nothing else is injected into this screen.
   */
  private StorageManagerActivity injectStorageManagerActivity(StorageManagerActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * Receives nearly every dependency, including the realm store, which no other activity here is
   * given directly.
   */
  private RealmTesterActivity injectRealmTesterActivity(RealmTesterActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    RealmTesterActivity_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    RealmTesterActivity_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    RealmTesterActivity_MembersInjector.injectMEprivoErrorLogsManager(instance, provideErrorLogsManagerProvider.get());
    RealmTesterActivity_MembersInjector.injectMSystemManager(instance, provideSystemManagerProvider.get());
    RealmTesterActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    RealmTesterActivity_MembersInjector.injectMFolderSyncStateManager(instance, provideFolderSyncStateManagerProvider.get());
    RealmTesterActivity_MembersInjector.injectMEprivoMessagesSyncManager(instance, provideEprivoMessagesSyncManagerProvider.get());
    RealmTesterActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    RealmTesterActivity_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    RealmTesterActivity_MembersInjector.injectMEprivoCache(instance, providesEprivoUICacheProvider.get());
    // Set last, after every manager that may itself depend on the same store has already been
    // requested.
    RealmTesterActivity_MembersInjector.injectMRealmStore(instance, provideRealmStoreProvider.get());
    return instance;
  }
}
