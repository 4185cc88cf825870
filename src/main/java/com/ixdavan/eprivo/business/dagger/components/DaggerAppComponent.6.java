package com.ixdavan.eprivo.business.dagger.components;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.ixdavan.eprivo.business.media.VoiceMessageRecorder;
import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.recall.ExpireReceivedMessageTask;
import com.ixdavan.eprivo.business.network.mail.recall.ExpireReceivedMessageTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager;
import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.recall.RecallReceivedMessageFragmentTask;
import com.ixdavan.eprivo.business.network.mail.recall.RecallReceivedMessageFragmentTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.FolderIdleTriggerTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.FolderIdleTriggerTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.MessageSyncTrigger;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.MessageSyncTrigger_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.task.DeleteEprivoMessageTask;
import com.ixdavan.eprivo.business.network.mail.task.DeleteEprivoMessageTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.task.DeleteMessageFromCarrierTask;
import com.ixdavan.eprivo.business.network.mail.task.DeleteMessageFromCarrierTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.task.FetchImapCapabilitiesTask;
import com.ixdavan.eprivo.business.network.mail.task.FetchImapCapabilitiesTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.task.SendSMSTask;
import com.ixdavan.eprivo.business.network.mail.task.SendSMSTask_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.business.utils.SystemManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;
import com.ixdavan.eprivo.ui.debug.aws.BusinessLogicTesterActivity;
import com.ixdavan.eprivo.ui.debug.aws.BusinessLogicTesterActivity_MembersInjector;
import com.ixdavan.eprivo.ui.debug.realm.GeneralApplicationTesterActivity;
import com.ixdavan.eprivo.ui.debug.realm.GeneralApplicationTesterActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.compose.MessageComposeActivity;
import com.ixdavan.eprivo.ui.message.compose.MessageComposeActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.compose.contact.ContactsCompletionView;
import com.ixdavan.eprivo.ui.message.compose.contact.ContactsCompletionView_MembersInjector;
import com.ixdavan.eprivo.ui.message.compose.contact.MailRecipientsView;
import com.ixdavan.eprivo.ui.message.compose.contact.MailRecipientsView_MembersInjector;
import com.ixdavan.eprivo.ui.message.detail.content.MessageContentView;
import com.ixdavan.eprivo.ui.message.detail.content.MessageContentView_MembersInjector;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import javax.inject.Provider;

/**
 * Component that fills the dependency fields of app objects it does not construct, by passing
 * values from its providers to each class's members injector. Every provider field must be
 * assigned before any inject method runs, or the first get() on it throws a NullPointerException.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Each provider is shared by all inject methods below. Whether get() returns one shared instance
   * or a new one each call depends on how the provider was built, not on these methods.
   */
  private Provider<RequestQueue> providesRequestQueueProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<CarrierManager> provideCarrierManagerProvider;

  private Provider<VoiceMessageRecorder> provideVoiceMessageRecorderProvider;

  private Provider<EprivoMessageStoreManager> provideEprivoMessageStoreManagerProvider;

  private Provider<EprivoKeyStore> provideEprivoKeyStoreProvider;

  private Provider<SessionManager> provideSessionManagerProvider;

  private Provider<FolderSyncStateManager> provideFolderSyncStateManagerProvider;

  private Provider<NonEprivoPrivatizationManager>
      provideNonEprivoPrivatizationManagerProvider;

  private Provider<EprivoNotificationManager> provideEprivoNotificationManagerProvider;

  private Provider<EprivoContactManager> provideEprivoContactManagerProvider;

  private Provider<AnalyticsManager> provideAnalyticsManagerProvider;

  private Provider<EprivoCache> providesEprivoUICacheProvider;

  private Provider<EprivoOperationManager> providesEprivoOperationManagerProvider;

  private Provider<VirtualAddressManager> provideVirtualAddressManagerProvider;

  private Provider<UserManager> providesUserManagerProvider;

  private Provider<CognitoHelper> provideCognitoHelperProvider;

  private Provider<EprivoMessagesSyncManager> provideEprivoMessagesSyncManagerProvider;

  private Provider<EprivoErrorLogsManager> provideErrorLogsManagerProvider;

  private Provider<SystemManager> provideSystemManagerProvider;

  private Provider<OutboxManager> provideOutboxManagerProvider;

  private Provider<RecallMessageManager> provideRecallMessageManagerProvider;

  /**
   * Fills a compose screen. The three BaseLockActivity fields go in first, so the superclass state
   * is complete before the subclass fields are set. A new subclass of BaseLockActivity needs the
   * same three calls ahead of its own.
   */
  private MessageComposeActivity injectMessageComposeActivity(
      MessageComposeActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(
        instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    MessageComposeActivity_MembersInjector.injectMEprivoContactManager(
        instance, provideEprivoContactManagerProvider.get());
    // The UserManager and SessionManager are requested again for the subclass's own fields. This
    // is a separate get() call from the one for the base fields, so the two fields only hold the
    // same object if the provider returns a shared instance.
    MessageComposeActivity_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    MessageComposeActivity_MembersInjector.injectMOutboxManager(
        instance, provideOutboxManagerProvider.get());
    MessageComposeActivity_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    MessageComposeActivity_MembersInjector.injectMVoiceMessageRecorder(
        instance, provideVoiceMessageRecorderProvider.get());
    MessageComposeActivity_MembersInjector.injectMContext(
        instance, provideApplicationContextProvider.get());
    MessageComposeActivity_MembersInjector.injectMSessionManager(
        instance, provideSessionManagerProvider.get());
    MessageComposeActivity_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    MessageComposeActivity_MembersInjector.injectMEprivoCache(
        instance, providesEprivoUICacheProvider.get());
    // Returns the same object it was given, so callers can inject and use it in one expression.
    return instance;
  }

  /**
   * A view has no constructor injection here, so its fields stay null until this runs. Any code in
   * the view that uses them must run only after injection.
   */
  private MessageContentView injectMessageContentView(
      MessageContentView instance) {
    MessageContentView_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    MessageContentView_MembersInjector.injectMEprivoContactManager(
        instance, provideEprivoContactManagerProvider.get());
    MessageContentView_MembersInjector.injectMEprivoKeyStore(
        instance, provideEprivoKeyStoreProvider.get());
    MessageContentView_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    MessageContentView_MembersInjector.injectMEprivoCache(
        instance, providesEprivoUICacheProvider.get());
    MessageContentView_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    MessageContentView_MembersInjector.injectMRecallMessageManager(
        instance, provideRecallMessageManagerProvider.get());
    MessageContentView_MembersInjector.injectMAppContext(
        instance, provideApplicationContextProvider.get());
    MessageContentView_MembersInjector.injectMNonEprivoPrivatizationManager(
        instance, provideNonEprivoPrivatizationManagerProvider.get());
    MessageContentView_MembersInjector.injectMOutboxManager(
        instance, provideOutboxManagerProvider.get());
    MessageContentView_MembersInjector.injectMFolderSyncStateManager(
        instance, provideFolderSyncStateManagerProvider.get());
    MessageContentView_MembersInjector.injectMSessionManager(
        instance, provideSessionManagerProvider.get());
    // The Volley RequestQueue is injected only into this view among the methods shown here.
    MessageContentView_MembersInjector.injectMRequestQueue(
        instance, providesRequestQueueProvider.get());
    MessageContentView_MembersInjector.injectMEprivoOperationManager(
        instance, providesEprivoOperationManagerProvider.get());
    return instance;
  }

  /**
   * OutboxManager has its fields injected here, and its provider also feeds the compose screen and
   * MessageContentView. An instance obtained another way keeps null fields unless it is passed
   * through this method.
   */
  private OutboxManager injectOutboxManager(OutboxManager instance) {
    OutboxManager_MembersInjector.injectMEprivoKeyStore(
        instance, provideEprivoKeyStoreProvider.get());
    OutboxManager_MembersInjector.injectMContext(
        instance, provideApplicationContextProvider.get());
    OutboxManager_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    OutboxManager_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    OutboxManager_MembersInjector.injectMEprivoContactManager(
        instance, provideEprivoContactManagerProvider.get());
    OutboxManager_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    OutboxManager_MembersInjector.injectMAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    OutboxManager_MembersInjector.injectMEprivoNotificationManager(
        instance, provideEprivoNotificationManagerProvider.get());
    OutboxManager_MembersInjector.injectMEprivoCache(
        instance, providesEprivoUICacheProvider.get());
    OutboxManager_MembersInjector.injectMEprivoOperationManager(
        instance, providesEprivoOperationManagerProvider.get());
    return instance;
  }

  /**
   * Debug tester screen. It follows the same order as other BaseLockActivity subclasses: base
   * fields first, then its own.
   */
  private GeneralApplicationTesterActivity injectGeneralApplicationTesterActivity(
      GeneralApplicationTesterActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(
        instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    GeneralApplicationTesterActivity_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    GeneralApplicationTesterActivity_MembersInjector.injectMEprivoContactManager(
        instance, provideEprivoContactManagerProvider.get());
    // The error-logs and system managers are injected only here and in MessageSyncTrigger among
    // the methods shown.
    GeneralApplicationTesterActivity_MembersInjector.injectMEprivoErrorLogsManager(
        instance, provideErrorLogsManagerProvider.get());
    GeneralApplicationTesterActivity_MembersInjector.injectMSystemManager(
        instance, provideSystemManagerProvider.get());
    GeneralApplicationTesterActivity_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    GeneralApplicationTesterActivity_MembersInjector.injectMFolderSyncStateManager(
        instance, provideFolderSyncStateManagerProvider.get());
    GeneralApplicationTesterActivity_MembersInjector.injectMEprivoMessagesSyncManager(
        instance, provideEprivoMessagesSyncManagerProvider.get());
    GeneralApplicationTesterActivity_MembersInjector.injectMSessionManager(
        instance, provideSessionManagerProvider.get());
    GeneralApplicationTesterActivity_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    GeneralApplicationTesterActivity_MembersInjector.injectMEprivoCache(
        instance, providesEprivoUICacheProvider.get());
    return instance;
  }

  /**
   * Needs only the contact manager. Every other field of this view is left as the view sets it.
   */
  private ContactsCompletionView injectContactsCompletionView(ContactsCompletionView instance) {
    ContactsCompletionView_MembersInjector.injectMEprivoContactManager(
        instance, provideEprivoContactManagerProvider.get());
    return instance;
  }

  private MailRecipientsView injectMailRecipientsView(MailRecipientsView instance) {
    MailRecipientsView_MembersInjector.injectMEprivoContactManager(
        instance, provideEprivoContactManagerProvider.get());
    MailRecipientsView_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    return instance;
  }

  /**
   * Gets only the application context. Passing a shorter-lived context here would let the task
   * hold it past its owner's lifetime.
   */
  private SendSMSTask injectSendSMSTask(SendSMSTask instance) {
    SendSMSTask_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  private FolderIdleTriggerTask injectFolderIdleTriggerTask(FolderIdleTriggerTask instance) {
    FolderIdleTriggerTask_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    FolderIdleTriggerTask_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    return instance;
  }

  /**
   * Sync trigger gets carrier, folder-state, error-log, notification, session and user managers.
   * Adding a field to the class without a matching call here leaves that field null.
   */
  private MessageSyncTrigger injectMessageSyncTrigger(MessageSyncTrigger instance) {
    MessageSyncTrigger_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    MessageSyncTrigger_MembersInjector.injectMFolderSyncStateManager(
        instance, provideFolderSyncStateManagerProvider.get());
    MessageSyncTrigger_MembersInjector.injectMEprivoErrorLogsManager(
        instance, provideErrorLogsManagerProvider.get());
    MessageSyncTrigger_MembersInjector.injectMEprivoNotificationManager(
        instance, provideEprivoNotificationManagerProvider.get());
    MessageSyncTrigger_MembersInjector.injectMSessionManager(
        instance, provideSessionManagerProvider.get());
    MessageSyncTrigger_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    return instance;
  }

  private FetchImapCapabilitiesTask injectFetchImapCapabilitiesTask(
      FetchImapCapabilitiesTask instance) {
    FetchImapCapabilitiesTask_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    return instance;
  }

  private DeleteMessageFromCarrierTask injectDeleteMessageFromCarrierTask(
      DeleteMessageFromCarrierTask instance) {
    DeleteMessageFromCarrierTask_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    DeleteMessageFromCarrierTask_MembersInjector.injectMContext(
        instance, provideApplicationContextProvider.get());
    DeleteMessageFromCarrierTask_MembersInjector.injectMFolderSyncStateManager(
        instance, provideFolderSyncStateManagerProvider.get());
    return instance;
  }

  /**
   * This delete task also gets the VirtualAddressManager, unlike DeleteMessageFromCarrierTask.
   * Changing what it deletes may need that manager added to or removed from either task.
   */
  private DeleteEprivoMessageTask injectDeleteEprivoMessageTask(
      DeleteEprivoMessageTask instance) {
    DeleteEprivoMessageTask_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    DeleteEprivoMessageTask_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    DeleteEprivoMessageTask_MembersInjector.injectMEprivoContactManager(
        instance, provideEprivoContactManagerProvider.get());
    DeleteEprivoMessageTask_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    DeleteEprivoMessageTask_MembersInjector.injectMEprivoOperationManager(
        instance, providesEprivoOperationManagerProvider.get());
    DeleteEprivoMessageTask_MembersInjector.injectMEprivoCache(
        instance, providesEprivoUICacheProvider.get());
    DeleteEprivoMessageTask_MembersInjector.injectMContext(
        instance, provideApplicationContextProvider.get());
    DeleteEprivoMessageTask_MembersInjector.injectMVirtualAddressManager(
        instance, provideVirtualAddressManagerProvider.get());
    return instance;
  }

  /**
   * Second debug tester. It is the only caller of the CognitoHelper provider among these methods.
   */
  private BusinessLogicTesterActivity injectBusinessLogicTesterActivity(
      BusinessLogicTesterActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(
        instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    BusinessLogicTesterActivity_MembersInjector.injectMEprivoContactManager(
        instance, provideEprivoContactManagerProvider.get());
    BusinessLogicTesterActivity_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    BusinessLogicTesterActivity_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    BusinessLogicTesterActivity_MembersInjector.injectMCognitoHelper(
        instance, provideCognitoHelperProvider.get());
    BusinessLogicTesterActivity_MembersInjector.injectMEprivoNotificationManager(
        instance, provideEprivoNotificationManagerProvider.get());
    BusinessLogicTesterActivity_MembersInjector.injectMSessionManager(
        instance, provideSessionManagerProvider.get());
    return instance;
  }

  /**
   * RecallMessageManager is injected here and, through its provider, into MessageContentView.
   */
  private RecallMessageManager injectRecallMessageManager(RecallMessageManager instance) {
    RecallMessageManager_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    RecallMessageManager_MembersInjector.injectMContext(
        instance, provideApplicationContextProvider.get());
    RecallMessageManager_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    RecallMessageManager_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    RecallMessageManager_MembersInjector.injectMAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    RecallMessageManager_MembersInjector.injectMEprivoCache(
        instance, providesEprivoUICacheProvider.get());
    RecallMessageManager_MembersInjector.injectMVirtualAddressManager(
        instance, provideVirtualAddressManagerProvider.get());
    RecallMessageManager_MembersInjector.injectMFolderSyncStateManager(
        instance, provideFolderSyncStateManagerProvider.get());
    return instance;
  }

  /**
   * Recall and expire tasks share the carrier, store, context and cache fields. Only recall gets
   * the VirtualAddressManager, and only expire gets the operation manager.
   */
  private RecallReceivedMessageFragmentTask injectRecallReceivedMessageFragmentTask(
      RecallReceivedMessageFragmentTask instance) {
    RecallReceivedMessageFragmentTask_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    RecallReceivedMessageFragmentTask_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    RecallReceivedMessageFragmentTask_MembersInjector.injectMContext(
        instance, provideApplicationContextProvider.get());
    RecallReceivedMessageFragmentTask_MembersInjector.injectMEprivoCache(
        instance, providesEprivoUICacheProvider.get());
    RecallReceivedMessageFragmentTask_MembersInjector.injectMVirtualAddressManager(
        instance, provideVirtualAddressManagerProvider.get());
    return instance;
  }

  private ExpireReceivedMessageTask injectExpireReceivedMessageTask(
      ExpireReceivedMessageTask instance) {
    ExpireReceivedMessageTask_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    ExpireReceivedMessageTask_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    ExpireReceivedMessageTask_MembersInjector.injectMContext(
        instance, provideApplicationContextProvider.get());
    ExpireReceivedMessageTask_MembersInjector.injectMEprivoOperationManager(
        instance, providesEprivoOperationManagerProvider.get());
    ExpireReceivedMessageTask_MembersInjector.injectMEprivoCache(
        instance, providesEprivoUICacheProvider.get());
    return instance;
  }

  /**
   * Used for a plain BaseLockActivity. Subclasses with their own fields use their own method
   * above, which repeats these three calls first.
   */
  private BaseLockActivity injectBaseLockActivity(BaseLockActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(
        instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    return instance;
  }
}
