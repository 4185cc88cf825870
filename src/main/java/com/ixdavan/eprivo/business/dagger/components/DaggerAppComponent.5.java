package com.ixdavan.eprivo.business.dagger.components;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.AbstractMessageDiscoveryManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.AccountSyncManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.ImapAccountSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.ImapAccountSyncManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.ImapMessageDiscoveryManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessagePreAssembleFetcher;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessageSummaryFetcher;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment.FetchEprivoAttachmentTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment.FetchEprivoAttachmentTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment.MessageFetchFragmentManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment.MessageFetchFragmentManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.header.MessageFetchHeaderManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.header.MessageFetchHeaderManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.s3.VirtualAccountBackupManager;
import com.ixdavan.eprivo.business.network.mail.task.AssembleMessageContentTask;
import com.ixdavan.eprivo.business.network.mail.task.AssembleMessageContentTask_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;
import com.ixdavan.eprivo.ui.debug.mail.MailcoreTestActivity;
import com.ixdavan.eprivo.ui.debug.mail.MailcoreTestActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.BaseMessageConversationFragment;
import com.ixdavan.eprivo.ui.message.BaseMessageConversationFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.detail.EprivoMessageConversationFragment;
import com.ixdavan.eprivo.ui.message.detail.EprivoMessageConversationFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageAdapter;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageAdapter_MembersInjector;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import javax.inject.Provider;

/**
 * Generated component. The private helpers below inject provided dependencies
 * into various managers, activities, fragments and tasks.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<Context> provideApplicationContextProvider;

  private Provider<UserManager> providesUserManagerProvider;

  private Provider<EprivoCache> providesEprivoUICacheProvider;

  private Provider<EprivoErrorLogsManager> provideErrorLogsManagerProvider;

  private Provider<EprivoMessageStoreManager> provideEprivoMessageStoreManagerProvider;

  private Provider<CarrierManager> provideCarrierManagerProvider;

  private Provider<RequestQueue> providesRequestQueueProvider;

  private Provider<CognitoHelper> provideCognitoHelperProvider;

  private Provider<FolderSyncStateManager> provideFolderSyncStateManagerProvider;

  private Provider<EprivoContactManager> provideEprivoContactManagerProvider;

  private Provider<EprivoOperationManager> providesEprivoOperationManagerProvider;

  private Provider<VirtualAddressManager> provideVirtualAddressManagerProvider;

  private Provider<SessionManager> provideSessionManagerProvider;

  private Provider<AnalyticsManager> provideAnalyticsManagerProvider;

  private Provider<EprivoKeyStore> provideEprivoKeyStoreProvider;

  private Provider<RecallMessageManager> provideRecallMessageManagerProvider;

  private Provider<EprivoMessagesSyncManager> provideEprivoMessagesSyncManagerProvider;

  private Provider<NonEprivoPrivatizationManager> provideNonEprivoPrivatizationManagerProvider;

  private Provider<OutboxManager> provideOutboxManagerProvider;

  private Provider<EprivoNotificationManager> provideEprivoNotificationManagerProvider;

  private Provider<MessagePreAssembleFetcher> provideMessagePreAssembleFetcherProvider;

  private Provider<MessageSummaryFetcher> provideMessageSummaryFetcherProvider;

  private Provider<VirtualAccountBackupManager> provideVirtualAccountBackupManagerProvider;

  /**
   * Fills an ImapAccountSyncManager in place and returns the same object so the caller can use it
   * directly. Members declared by AccountSyncManager are injected first, then those of
   * ImapAccountSyncManager, so superclass fields are set before subclass fields; keep that order
   * when adding members.
   */
  private ImapAccountSyncManager injectImapAccountSyncManager(ImapAccountSyncManager instance) {
    // Every provider field is read here without a null check, so this helper must only run after
    // the component has assigned the providers; otherwise the first get() throws a
    // NullPointerException.
    AccountSyncManager_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    AccountSyncManager_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    // The carrier manager and message store manager are requested a second time for the subclass
    // injector. Each get() is a separate request, so whether both calls hand back the same object
    // depends on how the provider is bound, not on this method.
    ImapAccountSyncManager_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    ImapAccountSyncManager_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    ImapAccountSyncManager_MembersInjector.injectMFolderSyncStateManager(
        instance, provideFolderSyncStateManagerProvider.get());
    ImapAccountSyncManager_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * Only the members declared on AbstractMessageDiscoveryManager are injected;
   * ImapMessageDiscoveryManager gets no injector of its own here, so a field added to it alone
   * stays unset until an injector call is added.
   */
  private ImapMessageDiscoveryManager injectImapMessageDiscoveryManager(
      ImapMessageDiscoveryManager instance) {
    AbstractMessageDiscoveryManager_MembersInjector.injectMFolderSyncStateManager(
        instance, provideFolderSyncStateManagerProvider.get());
    AbstractMessageDiscoveryManager_MembersInjector.injectMContext(
        instance, provideApplicationContextProvider.get());
    AbstractMessageDiscoveryManager_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    return instance;
  }

  /**
   * Sets eight members on a header manager, including the notification manager and error logs
   * manager, and returns the same instance.
   */
  private MessageFetchHeaderManager injectMessageFetchHeaderManager(
      MessageFetchHeaderManager instance) {
    MessageFetchHeaderManager_MembersInjector.injectMContext(
        instance, provideApplicationContextProvider.get());
    MessageFetchHeaderManager_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    MessageFetchHeaderManager_MembersInjector.injectMEprivoContactManager(
        instance, provideEprivoContactManagerProvider.get());
    MessageFetchHeaderManager_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    MessageFetchHeaderManager_MembersInjector.injectMEprivoErrorLogsManager(
        instance, provideErrorLogsManagerProvider.get());
    MessageFetchHeaderManager_MembersInjector.injectMFolderSyncStateManager(
        instance, provideFolderSyncStateManagerProvider.get());
    MessageFetchHeaderManager_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    MessageFetchHeaderManager_MembersInjector.injectMEprivoNotificationManager(
        instance, provideEprivoNotificationManagerProvider.get());
    return instance;
  }

  /**
   * Fills an EprivoMessageStoreManager that was created outside the provider. The store manager is
   * itself handed to many of the other helpers through its provider, so its own members come from
   * this separate path.
   */
  private EprivoMessageStoreManager injectEprivoMessageStoreManager(EprivoMessageStoreManager instance) {
    EprivoMessageStoreManager_MembersInjector.injectMContext(
        instance, provideApplicationContextProvider.get());
    EprivoMessageStoreManager_MembersInjector.injectMEprivoContactManager(
        instance, provideEprivoContactManagerProvider.get());
    EprivoMessageStoreManager_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    EprivoMessageStoreManager_MembersInjector.injectMCognitoHelper(
        instance, provideCognitoHelperProvider.get());
    EprivoMessageStoreManager_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    EprivoMessageStoreManager_MembersInjector.injectMEprivoErrorLogsManager(
        instance, provideErrorLogsManagerProvider.get());
    EprivoMessageStoreManager_MembersInjector.injectMFolderSyncStateManager(
        instance, provideFolderSyncStateManagerProvider.get());
    EprivoMessageStoreManager_MembersInjector.injectMVirtualAddressManager(
        instance, provideVirtualAddressManagerProvider.get());
    EprivoMessageStoreManager_MembersInjector.injectMEprivoCache(
        instance, providesEprivoUICacheProvider.get());
    return instance;
  }

  /**
   * Injects the store, carrier, error log and folder sync state dependencies into a fragment fetch
   * manager and returns it unchanged otherwise.
   */
  private MessageFetchFragmentManager injectMessageFetchFragmentManager(
      MessageFetchFragmentManager instance) {
    MessageFetchFragmentManager_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    MessageFetchFragmentManager_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    MessageFetchFragmentManager_MembersInjector.injectMEprivoErrorLogsManager(
        instance, provideErrorLogsManagerProvider.get());
    MessageFetchFragmentManager_MembersInjector.injectMFolderSyncStateManager(
        instance, provideFolderSyncStateManagerProvider.get());
    return instance;
  }

  /**
   * Supplies an attachment fetch task with the store, folder sync state, carrier and application
   * context before it runs.
   */
  private FetchEprivoAttachmentTask injectFetchEprivoAttachmentTask(FetchEprivoAttachmentTask instance) {
    FetchEprivoAttachmentTask_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    FetchEprivoAttachmentTask_MembersInjector.injectMFolderSyncStateManager(
        instance, provideFolderSyncStateManagerProvider.get());
    FetchEprivoAttachmentTask_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    FetchEprivoAttachmentTask_MembersInjector.injectMContext(
        instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * The largest set of members in this component, fourteen in all. Each call reads its provider
   * once, so adding a member here means adding both a provider field and one injector call.
   */
  private EprivoMessagesSyncManager injectEprivoMessagesSyncManager(
      EprivoMessagesSyncManager instance) {
    EprivoMessagesSyncManager_MembersInjector.injectMContext(
        instance, provideApplicationContextProvider.get());
    EprivoMessagesSyncManager_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    EprivoMessagesSyncManager_MembersInjector.injectMOutboxManager(
        instance, provideOutboxManagerProvider.get());
    EprivoMessagesSyncManager_MembersInjector.injectMEprivoOperationManager(
        instance, providesEprivoOperationManagerProvider.get());
    EprivoMessagesSyncManager_MembersInjector.injectMNonEprivoPrivatizationManager(
        instance, provideNonEprivoPrivatizationManagerProvider.get());
    EprivoMessagesSyncManager_MembersInjector.injectMVirtualAccountBackupManager(
        instance, provideVirtualAccountBackupManagerProvider.get());
    EprivoMessagesSyncManager_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    EprivoMessagesSyncManager_MembersInjector.injectMFolderSyncStateManager(
        instance, provideFolderSyncStateManagerProvider.get());
    EprivoMessagesSyncManager_MembersInjector.injectMEprivoContactManager(
        instance, provideEprivoContactManagerProvider.get());
    EprivoMessagesSyncManager_MembersInjector.injectMEprivoNotificationManager(
        instance, provideEprivoNotificationManagerProvider.get());
    EprivoMessagesSyncManager_MembersInjector.injectMEprivoErrorLogsManager(
        instance, provideErrorLogsManagerProvider.get());
    EprivoMessagesSyncManager_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    EprivoMessagesSyncManager_MembersInjector.injectMCognitoHelper(
        instance, provideCognitoHelperProvider.get());
    EprivoMessagesSyncManager_MembersInjector.injectMRecallMessageManager(
        instance, provideRecallMessageManagerProvider.get());
    return instance;
  }

  /**
   * Fills a base conversation fragment with eleven members. The same eleven calls are repeated at
   * the start of the subclass helper below, so a change here must be mirrored there.
   */
  private BaseMessageConversationFragment injectBaseMessageConversationFragment(
      BaseMessageConversationFragment instance) {
    BaseMessageConversationFragment_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    BaseMessageConversationFragment_MembersInjector.injectMSessionManager(
        instance, provideSessionManagerProvider.get());
    BaseMessageConversationFragment_MembersInjector.injectMAppContext(
        instance, provideApplicationContextProvider.get());
    BaseMessageConversationFragment_MembersInjector.injectMEprivoCache(
        instance, providesEprivoUICacheProvider.get());
    BaseMessageConversationFragment_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    BaseMessageConversationFragment_MembersInjector.injectMNonEprivoPrivatizationManager(
        instance, provideNonEprivoPrivatizationManagerProvider.get());
    BaseMessageConversationFragment_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    BaseMessageConversationFragment_MembersInjector.injectMRecallMessageManager(
        instance, provideRecallMessageManagerProvider.get());
    BaseMessageConversationFragment_MembersInjector.injectMMessageSummaryFetcher(
        instance, provideMessageSummaryFetcherProvider.get());
    BaseMessageConversationFragment_MembersInjector.injectMOutboxManager(
        instance, provideOutboxManagerProvider.get());
    BaseMessageConversationFragment_MembersInjector.injectMEprivoNotificationManager(
        instance, provideEprivoNotificationManagerProvider.get());
    return instance;
  }

  /**
   * First sets every member declared on BaseMessageConversationFragment, then the subclass's own
   * members. The subclass injector again sets the cache, message store manager, session manager
   * and app context; those calls run last, so their values are what the subclass members hold when
   * this returns.
   */
  private EprivoMessageConversationFragment injectEprivoMessageConversationFragment(
      EprivoMessageConversationFragment instance) {
    BaseMessageConversationFragment_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    BaseMessageConversationFragment_MembersInjector.injectMSessionManager(
        instance, provideSessionManagerProvider.get());
    BaseMessageConversationFragment_MembersInjector.injectMAppContext(
        instance, provideApplicationContextProvider.get());
    BaseMessageConversationFragment_MembersInjector.injectMEprivoCache(
        instance, providesEprivoUICacheProvider.get());
    BaseMessageConversationFragment_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    BaseMessageConversationFragment_MembersInjector.injectMNonEprivoPrivatizationManager(
        instance, provideNonEprivoPrivatizationManagerProvider.get());
    BaseMessageConversationFragment_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    BaseMessageConversationFragment_MembersInjector.injectMRecallMessageManager(
        instance, provideRecallMessageManagerProvider.get());
    BaseMessageConversationFragment_MembersInjector.injectMMessageSummaryFetcher(
        instance, provideMessageSummaryFetcherProvider.get());
    BaseMessageConversationFragment_MembersInjector.injectMOutboxManager(
        instance, provideOutboxManagerProvider.get());
    BaseMessageConversationFragment_MembersInjector.injectMEprivoNotificationManager(
        instance, provideEprivoNotificationManagerProvider.get());
    // Subclass members follow the base ones; moving these above the base calls would change which
    // injector writes last.
    EprivoMessageConversationFragment_MembersInjector.injectMEprivoCache(
        instance, providesEprivoUICacheProvider.get());
    EprivoMessageConversationFragment_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    EprivoMessageConversationFragment_MembersInjector.injectMSessionManager(
        instance, provideSessionManagerProvider.get());
    EprivoMessageConversationFragment_MembersInjector.injectMAppContext(
        instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * Gives a content assembly task the sync manager, operation manager, cache and key store along
   * with the user, carrier, store and contact managers.
   */
  private AssembleMessageContentTask injectAssembleMessageContentTask(
      AssembleMessageContentTask instance) {
    AssembleMessageContentTask_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    AssembleMessageContentTask_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    AssembleMessageContentTask_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    // The sync manager comes from its provider, not from injectEprivoMessagesSyncManager above, so
    // this field holds whatever that provider returns.
    AssembleMessageContentTask_MembersInjector.injectMEprivoMessagesSyncManager(
        instance, provideEprivoMessagesSyncManagerProvider.get());
    AssembleMessageContentTask_MembersInjector.injectMEprivoContactManager(
        instance, provideEprivoContactManagerProvider.get());
    AssembleMessageContentTask_MembersInjector.injectMEprivoOperationManager(
        instance, providesEprivoOperationManagerProvider.get());
    AssembleMessageContentTask_MembersInjector.injectMEprivoCache(
        instance, providesEprivoUICacheProvider.get());
    AssembleMessageContentTask_MembersInjector.injectMEprivoKeyStore(
        instance, provideEprivoKeyStoreProvider.get());
    return instance;
  }

  /**
   * BaseLockActivity members are injected before MailcoreTestActivity members, matching the class
   * hierarchy order used elsewhere in this component.
   */
  private MailcoreTestActivity injectMailcoreTestActivity(MailcoreTestActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(
        instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    MailcoreTestActivity_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    MailcoreTestActivity_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    MailcoreTestActivity_MembersInjector.injectMFolderSyncStateManager(
        instance, provideFolderSyncStateManagerProvider.get());
    MailcoreTestActivity_MembersInjector.injectMEprivoMessagesSyncManager(
        instance, provideEprivoMessagesSyncManagerProvider.get());
    MailcoreTestActivity_MembersInjector.injectMOutboxManager(
        instance, provideOutboxManagerProvider.get());
    // The user manager is requested again for the subclass injector after the base activity
    // already received one; both calls go through the same provider.
    MailcoreTestActivity_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    // Only this helper receives the request queue provider, so the field is read by no other
    // injection path here.
    MailcoreTestActivity_MembersInjector.injectMRequestQueue(
        instance, providesRequestQueueProvider.get());
    return instance;
  }

  /**
   * Fills a list adapter with ten members, including both message fetchers and the virtual account
   * backup manager, and returns the same adapter.
   */
  private MessageAdapter injectMessageAdapter(MessageAdapter instance) {
    MessageAdapter_MembersInjector.injectMFolderSyncStateManager(
        instance, provideFolderSyncStateManagerProvider.get());
    MessageAdapter_MembersInjector.injectMEprivoContactManager(
        instance, provideEprivoContactManagerProvider.get());
    MessageAdapter_MembersInjector.injectMEprivoOperationManager(
        instance, providesEprivoOperationManagerProvider.get());
    MessageAdapter_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    MessageAdapter_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    MessageAdapter_MembersInjector.injectMMessageSummaryFetcher(
        instance, provideMessageSummaryFetcherProvider.get());
    MessageAdapter_MembersInjector.injectMMessagePreAssembleFetcher(
        instance, provideMessagePreAssembleFetcherProvider.get());
    MessageAdapter_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    MessageAdapter_MembersInjector.injectMEprivoCache(
        instance, providesEprivoUICacheProvider.get());
    MessageAdapter_MembersInjector.injectMVirtualAccountBackupManager(
        instance, provideVirtualAccountBackupManagerProvider.get());
    return instance;
  }
}
