package com.ixdavan.eprivo.business.dagger.components;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.ixdavan.eprivo.business.database.RealmStore;
import com.ixdavan.eprivo.business.network.auth.oauth2.OAuth2AppAuthHelper;
import com.ixdavan.eprivo.business.network.auth.oauth2.OAuth2AppAuthHelper_MembersInjector;
import com.ixdavan.eprivo.business.network.auth.oauth2.OAuthConfiguration;
import com.ixdavan.eprivo.business.network.auth.oauth2.OAuthConfiguration_MembersInjector;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.s3.VirtualAccountBackupManager;
import com.ixdavan.eprivo.business.network.mail.task.MessageMoveTask;
import com.ixdavan.eprivo.business.network.mail.task.MessageMoveTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.task.SendEprivoMessagePartTask;
import com.ixdavan.eprivo.business.network.mail.task.SendEprivoMessagePartTask_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager_MembersInjector;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;
import com.ixdavan.eprivo.ui.base.sample.SampleActivity;
import com.ixdavan.eprivo.ui.contacts.ContactsListActivity;
import com.ixdavan.eprivo.ui.contacts.ContactsListActivity_MembersInjector;
import com.ixdavan.eprivo.ui.contacts.EprivoGroupListFragment;
import com.ixdavan.eprivo.ui.contacts.EprivoGroupListFragment_MembersInjector;
import com.ixdavan.eprivo.ui.contacts.OtherContactsListFragment;
import com.ixdavan.eprivo.ui.contacts.OtherContactsListFragment_MembersInjector;
import com.ixdavan.eprivo.ui.debug.DebugMainActivity;
import com.ixdavan.eprivo.ui.debug.DebugMainActivity_MembersInjector;
import com.ixdavan.eprivo.ui.drawer.EprivoDrawerManager;
import com.ixdavan.eprivo.ui.drawer.EprivoDrawerManager_MembersInjector;
import com.ixdavan.eprivo.ui.message.BaseListItemFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.MainActivity;
import com.ixdavan.eprivo.ui.message.MainActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageListFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageListFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.setting.SettingsActivity;
import com.ixdavan.eprivo.ui.setting.SettingsActivity_MembersInjector;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupBaseActivity_MembersInjector;

import javax.inject.Provider;

/**
 * Implements AppComponent by calling each *_MembersInjector helper with a value from the matching
 * Provider field. Every provider field is only read here, with no null check, so each field must
 * be assigned before any inject method runs or the first get() throws a NullPointerException.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Each field holds a Provider, not the object, and get() is called again for every injected
   * member. Whether two members receive the same instance depends on how the provider was built,
   * not on this class.
   */
  private Provider<UserManager> providesUserManagerProvider;

  private Provider<CarrierManager> provideCarrierManagerProvider;

  private Provider<FolderSyncStateManager> provideFolderSyncStateManagerProvider;

  private Provider<AnalyticsManager> provideAnalyticsManagerProvider;

  private Provider<EprivoMessageStoreManager> provideEprivoMessageStoreManagerProvider;

  private Provider<EprivoErrorLogsManager> provideErrorLogsManagerProvider;

  private Provider<EprivoMessagesSyncManager> provideEprivoMessagesSyncManagerProvider;

  private Provider<RequestQueue> providesRequestQueueProvider;

  private Provider<EprivoContactManager> provideEprivoContactManagerProvider;

  private Provider<RealmStore> provideRealmStoreProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<SessionManager> provideSessionManagerProvider;

  private Provider<EprivoDrawerManager> provideDrawerManagerProvider;

  private Provider<OutboxManager> provideOutboxManagerProvider;

  private Provider<EprivoCache> providesEprivoUICacheProvider;

  private Provider<NonEprivoPrivatizationManager> provideNonEprivoPrivatizationManagerProvider;

  private Provider<VirtualAddressManager> provideVirtualAddressManagerProvider;

  private Provider<RecallMessageManager> provideRecallMessageManagerProvider;

  private Provider<EprivoNotificationManager> provideEprivoNotificationManagerProvider;

  private Provider<VirtualAccountBackupManager> provideVirtualAccountBackupManagerProvider;

  private Provider<EprivoOperationManager> providesEprivoOperationManagerProvider;

  /**
   * Order matters here. BaseLockActivity members are set first, then AccountSetupBaseActivity
   * members, then SettingsActivity's own members, which runs from the most general supertype to
   * the most specific one. Where a subclass injector writes a field of the same name, the later
   * call is the one that sticks.
   */
  private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    // SettingsActivity also takes the AccountSetupBaseActivity members, so its supertypes include
    // that class. If the hierarchy changes, this block has to change with it.
    AccountSetupBaseActivity_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMEprivoMessagesSyncManager(instance, provideEprivoMessagesSyncManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMRequestQueue(instance, providesRequestQueueProvider.get());
    // The user, analytics and session managers are asked for a second time here. With an unscoped
    // provider the SettingsActivity fields could hold different instances from those set through
    // the base injectors above.
    SettingsActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    SettingsActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    SettingsActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    SettingsActivity_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    SettingsActivity_MembersInjector.injectMEprivoMessagesSyncManager(instance, provideEprivoMessagesSyncManagerProvider.get());
    SettingsActivity_MembersInjector.injectMEprivoCache(instance, providesEprivoUICacheProvider.get());
    // The application context is injected, not the activity. Keeping it in a field does not hold
    // on to this activity after it is destroyed.
    SettingsActivity_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * Same pattern as the other activities. The BaseLockActivity members come first, then
   * DebugMainActivity's own fields.
   */
  private DebugMainActivity injectDebugMainActivity(DebugMainActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    DebugMainActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    DebugMainActivity_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    DebugMainActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    DebugMainActivity_MembersInjector.injectMEprivoMessagesSyncManager(instance, provideEprivoMessagesSyncManagerProvider.get());
    DebugMainActivity_MembersInjector.injectMFolderSyncStateManager(instance, provideFolderSyncStateManagerProvider.get());
    DebugMainActivity_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    DebugMainActivity_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    DebugMainActivity_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    DebugMainActivity_MembersInjector.injectMEprivoCache(instance, providesEprivoUICacheProvider.get());
    return instance;
  }

  /**
   * SampleActivity declares no injected fields of its own. Only the three BaseLockActivity members
   * are set.
   */
  private SampleActivity injectSampleActivity(SampleActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * Fills the task's four injected fields. The task is built elsewhere and handed in, so this
   * method only sets fields and never creates the object.
   */
  private SendEprivoMessagePartTask injectSendEprivoMessagePartTask(
      SendEprivoMessagePartTask instance) {
    SendEprivoMessagePartTask_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    SendEprivoMessagePartTask_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    SendEprivoMessagePartTask_MembersInjector.injectMEprivoOperationManager(instance, providesEprivoOperationManagerProvider.get());
    SendEprivoMessagePartTask_MembersInjector.injectMFolderSyncStateManager(instance, provideFolderSyncStateManagerProvider.get());
    return instance;
  }

  /**
   * Only the application context is injected. OAuthConfiguration needs nothing else from the
   * graph.
   */
  private OAuthConfiguration injectOAuthConfiguration(OAuthConfiguration instance) {
    OAuthConfiguration_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  private OAuth2AppAuthHelper injectOAuth2AppAuthHelper(OAuth2AppAuthHelper instance) {
    OAuth2AppAuthHelper_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    OAuth2AppAuthHelper_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    return instance;
  }

  /**
   * Members injection for a manager that this component also exposes through
   * provideEprivoContactManagerProvider. If that provider itself calls this method, a provider
   * that feeds back into the contact manager would create a cycle.
   */
  private EprivoContactManager injectEprivoContactManager(EprivoContactManager instance) {
    EprivoContactManager_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    EprivoContactManager_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    // The operation manager is fetched each time a contact manager is injected. This follows the
    // same per-call get() rule as every other member.
    EprivoContactManager_MembersInjector.injectMEprivoOperationManager(instance, providesEprivoOperationManagerProvider.get());
    return instance;
  }

  private ContactsListActivity injectContactsListActivity(ContactsListActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    ContactsListActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    ContactsListActivity_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    return instance;
  }

  /**
   * This fragment injector sets no BaseListItemFragment members, unlike injectMessageListFragment.
   * That means EprivoGroupListFragment does not extend that base, or extends it without injected
   * fields.
   */
  private EprivoGroupListFragment injectEprivoGroupListFragment(EprivoGroupListFragment instance) {
    EprivoGroupListFragment_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    EprivoGroupListFragment_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    return instance;
  }

  private OtherContactsListFragment injectOtherContactsListFragment(
      OtherContactsListFragment instance) {
    OtherContactsListFragment_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    OtherContactsListFragment_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    OtherContactsListFragment_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * MainActivity takes members from three levels: BaseLockActivity, then AccountSetupBaseActivity,
   * then MainActivity itself, in that order. Keep the order if a supertype is added or removed.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMEprivoMessagesSyncManager(instance, provideEprivoMessagesSyncManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMRequestQueue(instance, providesRequestQueueProvider.get());
    // The drawer manager comes from its own provider. injectEprivoDrawerManager below only fills
    // an instance that is passed in, so it runs only for callers that hand one over.
    MainActivity_MembersInjector.injectMDrawerManager(instance, provideDrawerManagerProvider.get());
    MainActivity_MembersInjector.injectMFolderSyncStateManager(instance, provideFolderSyncStateManagerProvider.get());
    MainActivity_MembersInjector.injectMVirtualAccountBackupManager(instance, provideVirtualAccountBackupManagerProvider.get());
    MainActivity_MembersInjector.injectMEprivoNotificationManager(instance, provideEprivoNotificationManagerProvider.get());
    MainActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    MainActivity_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    MainActivity_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    MainActivity_MembersInjector.injectMEprivoMessagesSyncManager(instance, provideEprivoMessagesSyncManagerProvider.get());
    MainActivity_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    // The Realm store is injected here and in no other method of this component.
    MainActivity_MembersInjector.injectMRealmStore(instance, provideRealmStoreProvider.get());
    MainActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    MainActivity_MembersInjector.injectMOutboxManager(instance, provideOutboxManagerProvider.get());
    MainActivity_MembersInjector.injectMEprivoCache(instance, providesEprivoUICacheProvider.get());
    MainActivity_MembersInjector.injectMNonEprivoPrivatizationManager(instance, provideNonEprivoPrivatizationManagerProvider.get());
    // The error logs manager is injected only into MainActivity here. The provider field name uses
    // ErrorLogs, while the member is EprivoErrorLogsManager.
    MainActivity_MembersInjector.injectMEprivoErrorLogsManager(instance, provideErrorLogsManagerProvider.get());
    MainActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * Fills the drawer manager's seven fields. None of these calls depend on each other, so their
   * order within this method does not matter.
   */
  private EprivoDrawerManager injectEprivoDrawerManager(EprivoDrawerManager instance) {
    EprivoDrawerManager_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    EprivoDrawerManager_MembersInjector.injectMFolderSyncStateManager(instance, provideFolderSyncStateManagerProvider.get());
    EprivoDrawerManager_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    EprivoDrawerManager_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    EprivoDrawerManager_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    EprivoDrawerManager_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    EprivoDrawerManager_MembersInjector.injectMEprivoNotificationManager(instance, provideEprivoNotificationManagerProvider.get());
    return instance;
  }

  /**
   * The context, carrier, folder sync and virtual address managers are set on a task instance
   * built elsewhere. This method never calls get() on the task's own type.
   */
  private MessageMoveTask injectMessageMoveTask(MessageMoveTask instance) {
    MessageMoveTask_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    MessageMoveTask_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    MessageMoveTask_MembersInjector.injectMFolderSyncStateManager(instance, provideFolderSyncStateManagerProvider.get());
    MessageMoveTask_MembersInjector.injectMVirtualAddressManager(instance, provideVirtualAddressManagerProvider.get());
    return instance;
  }

  /**
   * BaseListItemFragment members are set first, then MessageListFragment's own. Ten of the eleven
   * fields come up in both groups, and each is fetched again for the second group.
   */
  private MessageListFragment injectMessageListFragment(MessageListFragment instance) {
    BaseListItemFragment_MembersInjector.injectMAppContext(instance, provideApplicationContextProvider.get());
    BaseListItemFragment_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMNonEprivoPrivatizationManager(instance, provideNonEprivoPrivatizationManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMEprivoMessagesSyncManager(instance, provideEprivoMessagesSyncManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMEprivoCache(instance, providesEprivoUICacheProvider.get());
    BaseListItemFragment_MembersInjector.injectMEprivoOperationManager(instance, providesEprivoOperationManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMVirtualAddressManager(instance, provideVirtualAddressManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMFolderSyncStateManager(instance, provideFolderSyncStateManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    // These are the subclass's own fields with the same names as the base ones. They are filled
    // from a second get() call, so they are identical to the base values only if the provider
    // returns one shared instance.
    MessageListFragment_MembersInjector.injectMVirtualAddressManager(instance, provideVirtualAddressManagerProvider.get());
    MessageListFragment_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    MessageListFragment_MembersInjector.injectMEprivoMessagesSyncManager(instance, provideEprivoMessagesSyncManagerProvider.get());
    MessageListFragment_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    MessageListFragment_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    MessageListFragment_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    // The recall manager is injected only into this fragment, with no other user in this
    // component.
    MessageListFragment_MembersInjector.injectMRecallMessageManager(instance, provideRecallMessageManagerProvider.get());
    MessageListFragment_MembersInjector.injectMFolderSyncStateManager(instance, provideFolderSyncStateManagerProvider.get());
    MessageListFragment_MembersInjector.injectMAppContext(instance, provideApplicationContextProvider.get());
    MessageListFragment_MembersInjector.injectMNonEprivoPrivatizationManager(instance, provideNonEprivoPrivatizationManagerProvider.get());
    MessageListFragment_MembersInjector.injectMEprivoOperationManager(instance, providesEprivoOperationManagerProvider.get());
    MessageListFragment_MembersInjector.injectMEprivoCache(instance, providesEprivoUICacheProvider.get());
    return instance;
  }
}
