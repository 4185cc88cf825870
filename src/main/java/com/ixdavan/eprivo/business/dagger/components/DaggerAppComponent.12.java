package com.ixdavan.eprivo.business.dagger.components;

import android.content.Context;
import com.ixdavan.eprivo.business.media.VoiceMessageRecorder;
import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.privacy.UploadAnonymizedHtmlTask;
import com.ixdavan.eprivo.business.network.mail.privacy.UploadAnonymizedHtmlTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessagePreAssembleFetcher;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessagePreAssembleFetcher_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessageSummaryFetcher;
import com.ixdavan.eprivo.business.network.mail.sync.imap.quick.QuickSyncFolderTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.quick.QuickSyncFolderTask_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.drawer.EprivoActivityCircleItem;
import com.ixdavan.eprivo.ui.drawer.EprivoActivityCircleItem_MembersInjector;
import com.ixdavan.eprivo.ui.drawer.PrivacyCircleSectionDrawerItem;
import com.ixdavan.eprivo.ui.drawer.PrivacyCircleSectionDrawerItem_MembersInjector;
import com.ixdavan.eprivo.ui.login.CoverGettingStartedFragment;
import com.ixdavan.eprivo.ui.login.CoverGettingStartedFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.BaseListItemFragment;
import com.ixdavan.eprivo.ui.message.BaseListItemFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.BaseMessageConversationFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.detail.content.TrackingWarningPanel;
import com.ixdavan.eprivo.ui.message.detail.content.TrackingWarningPanel_MembersInjector;
import com.ixdavan.eprivo.ui.message.mailbox.list.AccountSelectorBottomDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.AccountSelectorBottomDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.ActivityCircleListFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.ActivityCircleListFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.ActivityMessagesConversationFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.ActivityMessagesConversationFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.adapter.ActivityCircleAdapter;
import com.ixdavan.eprivo.ui.message.privacycircle.adapter.ActivityCircleAdapter_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.adapter.QuickMessagingView;
import com.ixdavan.eprivo.ui.message.privacycircle.adapter.QuickMessagingView_MembersInjector;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.setting.general.DeleteEprivoAccountDialogFragment;
import com.ixdavan.eprivo.ui.setting.general.DeleteEprivoAccountDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.setting.security.ManageTrustedSendersAndDomainsFragment;
import com.ixdavan.eprivo.ui.setting.security.ManageTrustedSendersAndDomainsFragment_MembersInjector;

import javax.inject.Provider;

/**
 * Dagger-generated component implementing AppComponent. Each provider field supplies one
 * dependency type, and the inject methods copy the current provider values into
 * already-constructed objects. The fields are not final and are never assigned in the code here,
 * so every inject method assumes they were set before it is called; calling one earlier fails with
 * a NullPointerException on the first get().
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Every inject method that takes a Context reads it from this one provider. Changing what it
   * supplies changes the context held by tasks, fragments and views alike.
   */
  private Provider<Context> provideApplicationContextProvider;

  private Provider<EprivoNotificationManager> provideEprivoNotificationManagerProvider;

  private Provider<AnalyticsManager> provideAnalyticsManagerProvider;

  private Provider<EprivoMessageStoreManager> provideEprivoMessageStoreManagerProvider;

  private Provider<FolderSyncStateManager> provideFolderSyncStateManagerProvider;

  private Provider<EprivoContactManager> provideEprivoContactManagerProvider;

  private Provider<CarrierManager> provideCarrierManagerProvider;

  private Provider<OutboxManager> provideOutboxManagerProvider;

  private Provider<UserManager> providesUserManagerProvider;

  private Provider<MessageSummaryFetcher> provideMessageSummaryFetcherProvider;

  private Provider<MessagePreAssembleFetcher> provideMessagePreAssembleFetcherProvider;

  private Provider<EprivoOperationManager> providesEprivoOperationManagerProvider;

  private Provider<EprivoCache> providesEprivoUICacheProvider;

  /**
   * Shared by the conversation fragment and QuickMessagingView. Whether both end up with one
   * recorder depends on how this provider is scoped.
   */
  private Provider<VoiceMessageRecorder> provideVoiceMessageRecorderProvider;

  private Provider<EprivoMessagesSyncManager> provideEprivoMessagesSyncManagerProvider;

  private Provider<SessionManager> provideSessionManagerProvider;

  private Provider<RecallMessageManager> provideRecallMessageManagerProvider;

  private Provider<NonEprivoPrivatizationManager>
  provideNonEprivoPrivatizationManagerProvider;

  /**
   * Read only by injectDeleteEprivoAccountDialogFragment among the methods shown.
   */
  private Provider<EprivoKeyStore> provideEprivoKeyStoreProvider;

  private Provider<VirtualAddressManager> provideVirtualAddressManagerProvider;

  /**
   * Fills the QuickSyncFolderTask fields in place and returns the same instance, so a caller can
   * chain construction and injection. Each get() is called at injection time, so the task holds
   * whatever the providers return then and is not refreshed later.
   */
  private QuickSyncFolderTask injectQuickSyncFolderTask(QuickSyncFolderTask instance) {
    QuickSyncFolderTask_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    QuickSyncFolderTask_MembersInjector.injectMEprivoNotificationManager(instance, provideEprivoNotificationManagerProvider.get());
    QuickSyncFolderTask_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    QuickSyncFolderTask_MembersInjector.injectMFolderSyncStateManager(instance, provideFolderSyncStateManagerProvider.get());
    QuickSyncFolderTask_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    QuickSyncFolderTask_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    QuickSyncFolderTask_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    return instance;
  }

  /**
   * Same pattern as the other inject methods, with three fields. The order of the calls does not
   * matter because each one sets an independent field.
   */
  private MessagePreAssembleFetcher injectMessagePreAssembleFetcher(MessagePreAssembleFetcher instance) {
    MessagePreAssembleFetcher_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    MessagePreAssembleFetcher_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    MessagePreAssembleFetcher_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * The panel needs only contact and store managers. If TrackingWarningPanel gains another
   * injected field, this method must gain a matching call, or that field stays at its default.
   */
  private TrackingWarningPanel injectTrackingWarningPanel(TrackingWarningPanel instance) {
    TrackingWarningPanel_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    TrackingWarningPanel_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * Sets the contact and user managers on the fragment. A fragment recreated by the framework
   * comes back as a new instance and has to pass through this method again.
   */
  private ManageTrustedSendersAndDomainsFragment injectManageTrustedSendersAndDomainsFragment(
      ManageTrustedSendersAndDomainsFragment instance) {
    ManageTrustedSendersAndDomainsFragment_MembersInjector.injectMEprivoContactManager(
        instance, provideEprivoContactManagerProvider.get());
    ManageTrustedSendersAndDomainsFragment_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    return instance;
  }

  /**
   * Injects the carrier manager, the store manager and the application context into the upload
   * task before it runs.
   */
  private UploadAnonymizedHtmlTask injectUploadAnonymizedHtmlTask(UploadAnonymizedHtmlTask instance) {
    UploadAnonymizedHtmlTask_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    UploadAnonymizedHtmlTask_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    UploadAnonymizedHtmlTask_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * The drawer item takes the application context rather than an activity context. A context
   * obtained here should not be used for anything that needs an activity window.
   */
  private PrivacyCircleSectionDrawerItem injectPrivacyCircleSectionDrawerItem(
      PrivacyCircleSectionDrawerItem instance) {
    PrivacyCircleSectionDrawerItem_MembersInjector.injectMContext(
        instance, provideApplicationContextProvider.get());
    PrivacyCircleSectionDrawerItem_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    PrivacyCircleSectionDrawerItem_MembersInjector.injectMSessionManager(
        instance, provideSessionManagerProvider.get());
    PrivacyCircleSectionDrawerItem_MembersInjector.injectMFolderSyncStateManager(
        instance, provideFolderSyncStateManagerProvider.get());
    return instance;
  }

  /**
   * ActivityCircleListFragment extends BaseListItemFragment, so the base-class fields are injected
   * first and the subclass fields after. Several types appear in both groups, such as the store,
   * sync, carrier, user and session managers, the cache, the operation manager, the folder state
   * manager, the privatization manager and the context. get() is called once for each field, so
   * the base and subclass fields match only if the provider returns the same object each time.
   * With an unscoped provider they may hold different instances.
   */
  private ActivityCircleListFragment injectActivityCircleListFragment(
      ActivityCircleListFragment instance) {
    BaseListItemFragment_MembersInjector.injectMAppContext(
        instance, provideApplicationContextProvider.get());
    BaseListItemFragment_MembersInjector.injectMSessionManager(
        instance, provideSessionManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMNonEprivoPrivatizationManager(
        instance, provideNonEprivoPrivatizationManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMEprivoMessagesSyncManager(
        instance, provideEprivoMessagesSyncManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMEprivoCache(
        instance, providesEprivoUICacheProvider.get());
    BaseListItemFragment_MembersInjector.injectMEprivoOperationManager(
        instance, providesEprivoOperationManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMVirtualAddressManager(
        instance, provideVirtualAddressManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMFolderSyncStateManager(
        instance, provideFolderSyncStateManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    ActivityCircleListFragment_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    ActivityCircleListFragment_MembersInjector.injectMEprivoMessagesSyncManager(
        instance, provideEprivoMessagesSyncManagerProvider.get());
    ActivityCircleListFragment_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    ActivityCircleListFragment_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    ActivityCircleListFragment_MembersInjector.injectMSessionManager(
        instance, provideSessionManagerProvider.get());
    ActivityCircleListFragment_MembersInjector.injectMRecallMessageManager(
        instance, provideRecallMessageManagerProvider.get());
    ActivityCircleListFragment_MembersInjector.injectMFolderSyncStateManager(
        instance, provideFolderSyncStateManagerProvider.get());
    ActivityCircleListFragment_MembersInjector.injectMNonEprivoPrivatizationManager(
        instance, provideNonEprivoPrivatizationManagerProvider.get());
    ActivityCircleListFragment_MembersInjector.injectMEprivoOperationManager(
        instance, providesEprivoOperationManagerProvider.get());
    ActivityCircleListFragment_MembersInjector.injectMEprivoCache(
        instance, providesEprivoUICacheProvider.get());
    ActivityCircleListFragment_MembersInjector.injectMAppContext(
        instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * The adapter is the only target here that receives both the summary fetcher and the
   * pre-assemble fetcher. Any adapter created outside this method has both of them left unset.
   */
  private ActivityCircleAdapter injectActivityCircleAdapter(
      ActivityCircleAdapter instance) {
    ActivityCircleAdapter_MembersInjector.injectMFolderSyncStateManager(
        instance, provideFolderSyncStateManagerProvider.get());
    ActivityCircleAdapter_MembersInjector.injectMEprivoContactManager(
        instance, provideEprivoContactManagerProvider.get());
    ActivityCircleAdapter_MembersInjector.injectMEprivoOperationManager(
        instance, providesEprivoOperationManagerProvider.get());
    ActivityCircleAdapter_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    ActivityCircleAdapter_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    ActivityCircleAdapter_MembersInjector.injectMMessageSummaryFetcher(
        instance, provideMessageSummaryFetcherProvider.get());
    ActivityCircleAdapter_MembersInjector.injectMMessagePreAssembleFetcher(
        instance, provideMessagePreAssembleFetcherProvider.get());
    ActivityCircleAdapter_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    ActivityCircleAdapter_MembersInjector.injectMEprivoCache(
        instance, providesEprivoUICacheProvider.get());
    return instance;
  }

  /**
   * Injects only the BaseListItemFragment fields. It is used when the object is exactly this base
   * type. A subclass with its own injected fields needs its own method that also calls the
   * subclass injector, as injectActivityCircleListFragment does.
   */
  private BaseListItemFragment injectBaseListItemFragment(BaseListItemFragment instance) {
    BaseListItemFragment_MembersInjector.injectMAppContext(
        instance, provideApplicationContextProvider.get());
    BaseListItemFragment_MembersInjector.injectMSessionManager(
        instance, provideSessionManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMNonEprivoPrivatizationManager(
        instance, provideNonEprivoPrivatizationManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMEprivoMessagesSyncManager(
        instance, provideEprivoMessagesSyncManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMEprivoCache(instance, providesEprivoUICacheProvider.get());
    BaseListItemFragment_MembersInjector.injectMEprivoOperationManager(
        instance, providesEprivoOperationManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMVirtualAddressManager(
        instance, provideVirtualAddressManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMFolderSyncStateManager(
        instance, provideFolderSyncStateManagerProvider.get());
    BaseListItemFragment_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * Conversation fragment built on BaseMessageConversationFragment. Base fields go in first, then
   * the subclass fields. The outbox, user, store, cache, session, carrier managers and the context
   * are set twice, once for each level, through separate get() calls. Only
   * BaseMessageConversationFragment receives the message summary fetcher, recall manager and
   * notification manager. Only the subclass receives the voice recorder and the contact manager.
   */
  private ActivityMessagesConversationFragment
  injectActivityMessagesConversationFragment(
      ActivityMessagesConversationFragment instance) {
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
    ActivityMessagesConversationFragment_MembersInjector.injectMOutboxManager(
        instance, provideOutboxManagerProvider.get());
    ActivityMessagesConversationFragment_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    ActivityMessagesConversationFragment_MembersInjector.injectMVoiceMessageRecorder(
        instance, provideVoiceMessageRecorderProvider.get());
    ActivityMessagesConversationFragment_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    ActivityMessagesConversationFragment_MembersInjector.injectMEprivoCache(
        instance, providesEprivoUICacheProvider.get());
    ActivityMessagesConversationFragment_MembersInjector.injectMSessionManager(
        instance, provideSessionManagerProvider.get());
    ActivityMessagesConversationFragment_MembersInjector.injectMAppContext(
        instance, provideApplicationContextProvider.get());
    ActivityMessagesConversationFragment_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    ActivityMessagesConversationFragment_MembersInjector.injectMEprivoContactManager(
        instance, provideEprivoContactManagerProvider.get());
    return instance;
  }

  /**
   * The bottom-sheet account selector needs only the user manager.
   */
  private AccountSelectorBottomDialogFragment injectAccountSelectorBottomDialogFragment(
      AccountSelectorBottomDialogFragment instance) {
    AccountSelectorBottomDialogFragment_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    return instance;
  }

  /**
   * Injects a view, not a fragment. The caller must run this before the view uses its user,
   * carrier, contact or voice recorder fields.
   */
  private QuickMessagingView injectQuickMessagingView(QuickMessagingView instance) {
    QuickMessagingView_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    QuickMessagingView_MembersInjector.injectMVoiceMessageRecorder(
        instance, provideVoiceMessageRecorderProvider.get());
    QuickMessagingView_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    QuickMessagingView_MembersInjector.injectMEprivoContactManager(
        instance, provideEprivoContactManagerProvider.get());
    return instance;
  }

  /**
   * Sets only the analytics manager. Nothing else is available to this fragment through injection.
   */
  private CoverGettingStartedFragment injectCoverGettingStartedFragment(
      CoverGettingStartedFragment instance) {
    CoverGettingStartedFragment_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * Supplies every manager this dialog takes from the component: user, carrier, sync,
   * folder-state, analytics, virtual address, session and key store. Among the inject methods
   * shown, only this one reads the key store provider.
   */
  private DeleteEprivoAccountDialogFragment injectDeleteEprivoAccountDialogFragment(
      DeleteEprivoAccountDialogFragment instance) {
    DeleteEprivoAccountDialogFragment_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    DeleteEprivoAccountDialogFragment_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    DeleteEprivoAccountDialogFragment_MembersInjector.injectMEprivoMessagesSyncManager(
        instance, provideEprivoMessagesSyncManagerProvider.get());
    DeleteEprivoAccountDialogFragment_MembersInjector.injectMFolderSyncStateManager(
        instance, provideFolderSyncStateManagerProvider.get());
    DeleteEprivoAccountDialogFragment_MembersInjector.injectMAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    DeleteEprivoAccountDialogFragment_MembersInjector.injectMVirtualAddressManager(
        instance, provideVirtualAddressManagerProvider.get());
    DeleteEprivoAccountDialogFragment_MembersInjector.injectMSessionManager(
        instance, provideSessionManagerProvider.get());
    DeleteEprivoAccountDialogFragment_MembersInjector.injectMEprivoKeyStore(
        instance, provideEprivoKeyStoreProvider.get());
    return instance;
  }

  /**
   * The drawer item receives only the UI cache. It shares that cache with every other target whose
   * cache comes from the same provider.
   */
  private EprivoActivityCircleItem injectEprivoActivityCircleItem(
      EprivoActivityCircleItem instance) {
    EprivoActivityCircleItem_MembersInjector.injectMEprivoCache(
        instance, providesEprivoUICacheProvider.get());
    return instance;
  }
}
