package com.ixdavan.eprivo.business.dagger.components;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.ixdavan.eprivo.business.database.RealmStore;
import com.ixdavan.eprivo.business.database.RealmStore_MembersInjector;
import com.ixdavan.eprivo.business.database.RealmStore_RealmInitializer_MembersInjector;
import com.ixdavan.eprivo.business.media.VoiceMessageRecorder;
import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.auth.UserLoginTask;
import com.ixdavan.eprivo.business.network.auth.UserLoginTask_MembersInjector;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.privatize.PrivatizeReceivedMessageOperation;
import com.ixdavan.eprivo.business.network.mail.privatize.PrivatizeReceivedMessageOperation_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.ImapFolderDiscoveryTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.ImapFolderDiscoveryTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.schedule.EprivoMessageSyncJobService;
import com.ixdavan.eprivo.business.network.mail.sync.imap.schedule.EprivoMessageSyncJobService_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.schedule.EprivoMessageSyncService;
import com.ixdavan.eprivo.business.network.mail.sync.imap.schedule.EprivoMessageSyncService_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.task.BatchFetchPoolKeyTask;
import com.ixdavan.eprivo.business.network.mail.task.BatchFetchPoolKeyTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.task.PushSmsRequestAsyncTask;
import com.ixdavan.eprivo.business.network.mail.task.PushSmsRequestAsyncTask_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.UserManager_MembersInjector;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.business.user.session.SessionManager_MembersInjector;
import com.ixdavan.eprivo.business.utils.SystemManager;
import com.ixdavan.eprivo.business.utils.SystemManager_MembersInjector;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage_MembersInjector;
import com.ixdavan.eprivo.ui.EprivoActivityLifecylceCallback;
import com.ixdavan.eprivo.ui.EprivoActivityLifecylceCallback_MembersInjector;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;
import com.ixdavan.eprivo.ui.contacts.EprivoContactsListFragment;
import com.ixdavan.eprivo.ui.contacts.EprivoContactsListFragment_MembersInjector;
import com.ixdavan.eprivo.ui.login.auth.PasswordAuthDialogFragment;
import com.ixdavan.eprivo.ui.login.auth.PasswordAuthDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.AttachmentLayout;
import com.ixdavan.eprivo.ui.message.AttachmentLayout_MembersInjector;
import com.ixdavan.eprivo.ui.message.common.SMSRewiewDialog;
import com.ixdavan.eprivo.ui.message.common.SMSRewiewDialog_MembersInjector;
import com.ixdavan.eprivo.ui.message.compose.MessageReferenceView;
import com.ixdavan.eprivo.ui.message.compose.MessageReferenceView_MembersInjector;
import com.ixdavan.eprivo.ui.message.mailbox.state.CarrierStateActivity;
import com.ixdavan.eprivo.ui.message.mailbox.state.CarrierStateActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupBaseActivity_MembersInjector;
import com.ixdavan.eprivo.ui.splash.SplashActivity;
import com.ixdavan.eprivo.ui.splash.SplashActivity_MembersInjector;

import javax.inject.Provider;

/**
 * Dagger component that fills the injectable fields of objects built outside the graph. Each
 * inject method writes into the instance it is given and returns that same instance, so the caller
 * can use the result inline. Fields stay null until the matching method runs, so an object must be
 * injected before any of its injected members are read.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<SystemManager> provideSystemManagerProvider;

  private Provider<UserManager> providesUserManagerProvider;

  private Provider<SessionManager> provideSessionManagerProvider;

  private Provider<CarrierManager> provideCarrierManagerProvider;

  private Provider<EprivoContactManager> provideEprivoContactManagerProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<RealmStore> provideRealmStoreProvider;

  private Provider<RequestQueue> providesRequestQueueProvider;

  private Provider<EprivoMessageStoreManager> provideEprivoMessageStoreManagerProvider;

  private Provider<EprivoCache> providesEprivoUICacheProvider;

  private Provider<AnalyticsManager> provideAnalyticsManagerProvider;

  private Provider<CognitoHelper> provideCognitoHelperProvider;

  private Provider<OutboxManager> provideOutboxManagerProvider;

  private Provider<EprivoMessagesSyncManager> provideEprivoMessagesSyncManagerProvider;

  private Provider<EprivoNotificationManager> provideEprivoNotificationManagerProvider;

  private Provider<VirtualAddressManager> provideVirtualAddressManagerProvider;

  private Provider<EprivoErrorLogsManager> provideErrorLogsManagerProvider;

  private Provider<EprivoOperationManager> providesEprivoOperationManagerProvider;

  private Provider<VoiceMessageRecorder> provideVoiceMessageRecorderProvider;

  private Provider<FolderSyncStateManager> provideFolderSyncStateManagerProvider;

  private Provider<RecallMessageManager> provideRecallMessageManagerProvider;

  private Provider<NonEprivoPrivatizationManager>
      provideNonEprivoPrivatizationManagerProvider;

  private Provider<EprivoKeyStore> provideEprivoKeyStoreProvider;

  /**
   * Every Provider.get() here runs at injection time, not on first use. Each listed dependency is
   * therefore resolved, and built if its provider builds it, while this method runs. Whether two
   * stores share one FolderSyncStateManager or cache depends on how its provider is bound, not on
   * this method.
   */
  private RealmStore injectRealmStore(RealmStore store) {
    RealmStore_MembersInjector.injectMFolderSyncStateManager(
        store, provideFolderSyncStateManagerProvider.get());
    RealmStore_MembersInjector.injectMEprivoCache(store, providesEprivoUICacheProvider.get());
    RealmStore_MembersInjector.injectMUserManager(store, providesUserManagerProvider.get());
    RealmStore_MembersInjector.injectMContext(store, provideApplicationContextProvider.get());
    RealmStore_MembersInjector.injectMCarrierManager(store, provideCarrierManagerProvider.get());
    RealmStore_MembersInjector.injectMAnalyticsManager(store, provideAnalyticsManagerProvider.get());
    return store;
  }

  /**
   * The task holds the UserManager it was given at injection time.
   */
  private PushSmsRequestAsyncTask injectPushSmsRequestAsyncTask(PushSmsRequestAsyncTask task) {
    PushSmsRequestAsyncTask_MembersInjector.injectMUserManager(task, providesUserManagerProvider.get());
    return task;
  }

  /**
   * The operation takes both the store manager and the operation manager. All seven values are
   * fetched in sequence, so a provider that blocks delays the whole injection.
   */
  private PrivatizeReceivedMessageOperation injectPrivatizeReceivedMessageOperation(
      PrivatizeReceivedMessageOperation operation) {
    PrivatizeReceivedMessageOperation_MembersInjector.injectMCarrierManager(
        operation, provideCarrierManagerProvider.get());
    PrivatizeReceivedMessageOperation_MembersInjector.injectMEprivoMessageStoreManager(
        operation, provideEprivoMessageStoreManagerProvider.get());
    PrivatizeReceivedMessageOperation_MembersInjector.injectMUserManager(
        operation, providesUserManagerProvider.get());
    PrivatizeReceivedMessageOperation_MembersInjector.injectMFolderSyncStateManager(
        operation, provideFolderSyncStateManagerProvider.get());
    PrivatizeReceivedMessageOperation_MembersInjector.injectMContext(
        operation, provideApplicationContextProvider.get());
    PrivatizeReceivedMessageOperation_MembersInjector.injectMEprivoOperationManager(
        operation, providesEprivoOperationManagerProvider.get());
    PrivatizeReceivedMessageOperation_MembersInjector.injectMEprivoCache(
        operation, providesEprivoUICacheProvider.get());
    return operation;
  }

  /**
   * Both dependencies are fetched when the layout is injected, so the voice recorder is obtained
   * even if no recording ever starts.
   */
  private AttachmentLayout injectAttachmentLayout(AttachmentLayout layout) {
    AttachmentLayout_MembersInjector.injectMEprivoNotificationManager(
        layout, provideEprivoNotificationManagerProvider.get());
    AttachmentLayout_MembersInjector.injectMVoiceMessageRecorder(
        layout, provideVoiceMessageRecorderProvider.get());
    return layout;
  }

  /**
   * A view injected here holds the store manager and the cache for as long as the view lives.
   */
  private MessageReferenceView injectMessageReferenceView(MessageReferenceView view) {
    MessageReferenceView_MembersInjector.injectMEprivoMessageStoreManager(
        view, provideEprivoMessageStoreManagerProvider.get());
    MessageReferenceView_MembersInjector.injectMUserManager(view, providesUserManagerProvider.get());
    MessageReferenceView_MembersInjector.injectMEprivoCache(view, providesEprivoUICacheProvider.get());
    return view;
  }

  /**
   * Asking the RealmStore provider for an instance means that injecting the initializer is enough
   * to bring the store into existence. Code that must run before the store exists cannot rely on
   * an initializer that has already been injected.
   */
  private RealmStore.RealmInitializer injectRealmInitializer(RealmStore.RealmInitializer initializer) {
    RealmStore_RealmInitializer_MembersInjector.injectMRealmStore(
        initializer, provideRealmStoreProvider.get());
    return initializer;
  }

  /**
   * SystemManager receives only the application context. It is also handed to SessionManager
   * through its own provider.
   */
  private SystemManager injectSystemManager(SystemManager manager) {
    SystemManager_MembersInjector.injectMContext(manager, provideApplicationContextProvider.get());
    return manager;
  }

  /**
   * Each discovery task receives its managers at injection time. A task injected once keeps the
   * instances that were current at that moment.
   */
  private ImapFolderDiscoveryTask injectImapFolderDiscoveryTask(ImapFolderDiscoveryTask task) {
    ImapFolderDiscoveryTask_MembersInjector.injectMEprivoMessageStoreManager(
        task, provideEprivoMessageStoreManagerProvider.get());
    ImapFolderDiscoveryTask_MembersInjector.injectMFolderSyncStateManager(
        task, provideFolderSyncStateManagerProvider.get());
    ImapFolderDiscoveryTask_MembersInjector.injectMCarrierManager(task, provideCarrierManagerProvider.get());
    return task;
  }

  /**
   * The batch task gets the shared cache along with the store, carrier and user managers.
   */
  private BatchFetchPoolKeyTask injectBatchFetchPoolKeyTask(BatchFetchPoolKeyTask task) {
    BatchFetchPoolKeyTask_MembersInjector.injectMUserManager(task, providesUserManagerProvider.get());
    BatchFetchPoolKeyTask_MembersInjector.injectMEprivoMessageStoreManager(
        task, provideEprivoMessageStoreManagerProvider.get());
    BatchFetchPoolKeyTask_MembersInjector.injectMCarrierManager(task, provideCarrierManagerProvider.get());
    BatchFetchPoolKeyTask_MembersInjector.injectMEprivoCache(task, providesEprivoUICacheProvider.get());
    return task;
  }

  /**
   * Parsed messages receive the application context, never an activity context, so a message does
   * not hold on to a screen after it closes.
   */
  private ParsedEprivoMessage injectParsedEprivoMessage(ParsedEprivoMessage message) {
    ParsedEprivoMessage_MembersInjector.injectMContext(message, provideApplicationContextProvider.get());
    return message;
  }

  /**
   * The dialog also receives the application context rather than its hosting activity.
   */
  private SMSRewiewDialog injectSMSRewiewDialog(SMSRewiewDialog dialog) {
    SMSRewiewDialog_MembersInjector.injectMContext(dialog, provideApplicationContextProvider.get());
    return dialog;
  }

  /**
   * Injecting FolderSyncStateManager itself asks for UserManager and CarrierManager. RealmStore,
   * in turn, asks the FolderSyncStateManager provider for an instance, so building a store can
   * lead to this manager being built.
   */
  private FolderSyncStateManager injectFolderSyncStateManager(FolderSyncStateManager manager) {
    FolderSyncStateManager_MembersInjector.injectMContext(manager, provideApplicationContextProvider.get());
    FolderSyncStateManager_MembersInjector.injectMCarrierManager(manager, provideCarrierManagerProvider.get());
    FolderSyncStateManager_MembersInjector.injectMUserManager(manager, providesUserManagerProvider.get());
    FolderSyncStateManager_MembersInjector.injectMVirtualAddressManager(
        manager, provideVirtualAddressManagerProvider.get());
    FolderSyncStateManager_MembersInjector.injectMEprivoErrorLogsManager(
        manager, provideErrorLogsManagerProvider.get());
    return manager;
  }

  /**
   * The fragment's fields are set when this runs. Reading them before the fragment is injected
   * returns null.
   */
  private EprivoContactsListFragment injectEprivoContactsListFragment(EprivoContactsListFragment fragment) {
    EprivoContactsListFragment_MembersInjector.injectMEprivoContactManager(
        fragment, provideEprivoContactManagerProvider.get());
    EprivoContactsListFragment_MembersInjector.injectMUserManager(fragment, providesUserManagerProvider.get());
    return fragment;
  }

  // Injects the inherited BaseLockActivity and AccountSetupBaseActivity members before its own.
  private CarrierStateActivity injectCarrierStateActivity(CarrierStateActivity activity) {
    // UserManager, SessionManager and AnalyticsManager are each requested once per declaring
    // class, so a separate get() call fills every copy of the field. These copies hold the same
    // object only if the provider returns a shared instance.
    BaseLockActivity_MembersInjector.injectMUserManager(activity, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(activity, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(activity, provideAnalyticsManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMCarrierManager(activity, provideCarrierManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMUserManager(activity, providesUserManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMAnalyticsManager(
        activity, provideAnalyticsManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMSessionManager(activity, provideSessionManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMEprivoMessagesSyncManager(
        activity, provideEprivoMessagesSyncManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMRequestQueue(activity, providesRequestQueueProvider.get());
    // The subclass fields are written last. Where a field name repeats across the class hierarchy,
    // the field reached through CarrierStateActivity is set after the inherited one.
    CarrierStateActivity_MembersInjector.injectMUserManager(activity, providesUserManagerProvider.get());
    CarrierStateActivity_MembersInjector.injectMCarrierManager(activity, provideCarrierManagerProvider.get());
    CarrierStateActivity_MembersInjector.injectMContext(activity, provideApplicationContextProvider.get());
    CarrierStateActivity_MembersInjector.injectMEprivoMessagesSyncManager(
        activity, provideEprivoMessagesSyncManagerProvider.get());
    CarrierStateActivity_MembersInjector.injectMSessionManager(activity, provideSessionManagerProvider.get());
    return activity;
  }

  /**
   * SessionManager takes the widest set of dependencies in this component, fourteen in all. A
   * failure in any one provider during injection stops the manager from being set up, and the
   * fields after the failing call are left unset.
   */
  private SessionManager injectSessionManager(SessionManager manager) {
    SessionManager_MembersInjector.injectMCarrierManager(manager, provideCarrierManagerProvider.get());
    SessionManager_MembersInjector.injectMUserManager(manager, providesUserManagerProvider.get());
    SessionManager_MembersInjector.injectMCognitoHelper(manager, provideCognitoHelperProvider.get());
    SessionManager_MembersInjector.injectMEprivoContactManager(manager, provideEprivoContactManagerProvider.get());
    SessionManager_MembersInjector.injectMEprivoMessageStoreManager(
        manager, provideEprivoMessageStoreManagerProvider.get());
    // The RealmStore is requested here directly, so injecting a SessionManager also builds the
    // store's own dependencies through that provider.
    SessionManager_MembersInjector.injectMRealmStore(manager, provideRealmStoreProvider.get());
    SessionManager_MembersInjector.injectMEprivoNotificationManager(
        manager, provideEprivoNotificationManagerProvider.get());
    SessionManager_MembersInjector.injectMEprivoErrorLogsManager(manager, provideErrorLogsManagerProvider.get());
    SessionManager_MembersInjector.injectMSystemManager(manager, provideSystemManagerProvider.get());
    SessionManager_MembersInjector.injectMEprivoMessagesSyncManager(
        manager, provideEprivoMessagesSyncManagerProvider.get());
    SessionManager_MembersInjector.injectMOutboxManager(manager, provideOutboxManagerProvider.get());
    SessionManager_MembersInjector.injectMFolderSyncStateManager(
        manager, provideFolderSyncStateManagerProvider.get());
    SessionManager_MembersInjector.injectMRecallMessageManager(manager, provideRecallMessageManagerProvider.get());
    SessionManager_MembersInjector.injectMNonEprivoPrivatizationManager(
        manager, provideNonEprivoPrivatizationManagerProvider.get());
    SessionManager_MembersInjector.injectMEprivoCache(manager, providesEprivoUICacheProvider.get());
    return manager;
  }

  /**
   * The job service and the message sync service below receive the same six dependencies, in the
   * same order. A dependency added to one of them is not picked up by the other automatically.
   */
  private EprivoMessageSyncJobService injectEprivoMessageSyncJobService(EprivoMessageSyncJobService service) {
    EprivoMessageSyncJobService_MembersInjector.injectMEprivoErrorLogsManager(
        service, provideErrorLogsManagerProvider.get());
    EprivoMessageSyncJobService_MembersInjector.injectMEprivoMessagesSyncManager(
        service, provideEprivoMessagesSyncManagerProvider.get());
    EprivoMessageSyncJobService_MembersInjector.injectMEprivoNotificationManager(
        service, provideEprivoNotificationManagerProvider.get());
    EprivoMessageSyncJobService_MembersInjector.injectMUserManager(service, providesUserManagerProvider.get());
    EprivoMessageSyncJobService_MembersInjector.injectMSessionManager(service, provideSessionManagerProvider.get());
    EprivoMessageSyncJobService_MembersInjector.injectMCarrierManager(service, provideCarrierManagerProvider.get());
    return service;
  }

  /**
   * The splash screen depends only on UserManager.
   */
  private SplashActivity injectSplashActivity(SplashActivity activity) {
    SplashActivity_MembersInjector.injectMUserManager(activity, providesUserManagerProvider.get());
    return activity;
  }

  /**
   * Mirrors the job service injection above. Keep the two lists in step when either one changes.
   */
  private EprivoMessageSyncService injectEprivoMessageSyncService(EprivoMessageSyncService service) {
    EprivoMessageSyncService_MembersInjector.injectMEprivoErrorLogsManager(
        service, provideErrorLogsManagerProvider.get());
    EprivoMessageSyncService_MembersInjector.injectMEprivoMessagesSyncManager(
        service, provideEprivoMessagesSyncManagerProvider.get());
    EprivoMessageSyncService_MembersInjector.injectMEprivoNotificationManager(
        service, provideEprivoNotificationManagerProvider.get());
    EprivoMessageSyncService_MembersInjector.injectMUserManager(service, providesUserManagerProvider.get());
    EprivoMessageSyncService_MembersInjector.injectMSessionManager(service, provideSessionManagerProvider.get());
    EprivoMessageSyncService_MembersInjector.injectMCarrierManager(service, provideCarrierManagerProvider.get());
    return service;
  }

  /**
   * The session manager is requested first. When its provider builds it on demand, it is
   * constructed before the context and the other managers are fetched.
   */
  private EprivoActivityLifecylceCallback injectEprivoActivityLifecylceCallback(
      EprivoActivityLifecylceCallback callback) {
    EprivoActivityLifecylceCallback_MembersInjector.injectMSessionManager(
        callback, provideSessionManagerProvider.get());
    EprivoActivityLifecylceCallback_MembersInjector.injectMContext(
        callback, provideApplicationContextProvider.get());
    EprivoActivityLifecylceCallback_MembersInjector.injectMCarrierManager(
        callback, provideCarrierManagerProvider.get());
    EprivoActivityLifecylceCallback_MembersInjector.injectMEprivoMessagesSyncManager(
        callback, provideEprivoMessagesSyncManagerProvider.get());
    EprivoActivityLifecylceCallback_MembersInjector.injectMUserManager(callback, providesUserManagerProvider.get());
    return callback;
  }

  /**
   * The key store is resolved together with the other login dependencies, so injecting the task
   * also obtains the key store before the task runs.
   */
  private UserLoginTask injectUserLoginTask(UserLoginTask task) {
    UserLoginTask_MembersInjector.injectMCognitoHelper(task, provideCognitoHelperProvider.get());
    UserLoginTask_MembersInjector.injectMUserManager(task, providesUserManagerProvider.get());
    UserLoginTask_MembersInjector.injectMAnalyticsManager(task, provideAnalyticsManagerProvider.get());
    UserLoginTask_MembersInjector.injectMContext(task, provideApplicationContextProvider.get());
    UserLoginTask_MembersInjector.injectMEprivoKeyStore(task, provideEprivoKeyStoreProvider.get());
    return task;
  }

  /**
   * Only CognitoHelper is injected here. The other managers that UserManager may reach have to
   * come through its own constructor or calls, not through this method.
   */
  private UserManager injectUserManager(UserManager manager) {
    UserManager_MembersInjector.injectMCognitoHelper(manager, provideCognitoHelperProvider.get());
    return manager;
  }

  /**
   * The dialog fragment depends only on UserManager.
   */
  private PasswordAuthDialogFragment injectPasswordAuthDialogFragment(PasswordAuthDialogFragment fragment) {
    PasswordAuthDialogFragment_MembersInjector.injectMUserManager(fragment, providesUserManagerProvider.get());
    return fragment;
  }
}
