package com.ixdavan.eprivo.business.dagger.components;

import android.content.Context;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.aws.service.s3.UploadFileToS3Task;
import com.ixdavan.eprivo.business.network.aws.service.s3.UploadFileToS3Task_MembersInjector;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.settings.SyncSettingsTask;
import com.ixdavan.eprivo.business.network.mail.settings.SyncSettingsTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment.DownloadMessageResourceTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment.DownloadMessageResourceTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.task.LinkConversationToActivityTask;
import com.ixdavan.eprivo.business.network.mail.task.LinkConversationToActivityTask_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.collaboration.s3.ShareFilesInActivityPlugin;
import com.ixdavan.eprivo.business.network.operation.collaboration.s3.ShareFilesInActivityPlugin_MembersInjector;
import com.ixdavan.eprivo.business.test.junit.DynamoDbTest;
import com.ixdavan.eprivo.business.test.junit.DynamoDbTest_MembersInjector;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;
import com.ixdavan.eprivo.ui.contacts.PrivacyCircleMembersListFragment;
import com.ixdavan.eprivo.ui.contacts.PrivacyCircleMembersListFragment_MembersInjector;
import com.ixdavan.eprivo.ui.debug.realm.ResourceHolder;
import com.ixdavan.eprivo.ui.debug.realm.ResourceHolder_MembersInjector;
import com.ixdavan.eprivo.ui.drawer.PrivacyCircleDrawerItem;
import com.ixdavan.eprivo.ui.drawer.PrivacyCircleDrawerItem_MembersInjector;
import com.ixdavan.eprivo.ui.message.common.MessageOptionsAdapter;
import com.ixdavan.eprivo.ui.message.common.MessageOptionsAdapter_MembersInjector;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewCollaborationDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewCollaborationDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewCollaborationEmailmodeDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewCollaborationEmailmodeDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.mailbox.list.GroupSelectorBottomDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.GroupSelectorBottomDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.mailbox.list.LinkedConversationsBottomDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.LinkedConversationsBottomDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.mailbox.list.SubtopicSelectorBottomDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.SubtopicSelectorBottomDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.adapter.MessageResourcesAdapter;
import com.ixdavan.eprivo.ui.message.privacycircle.adapter.MessageResourcesAdapter_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.search.ActivitySenderListFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.search.ActivitySenderListFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.search.AdvancedSearchFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.search.AdvancedSearchFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.search.EmptyListFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.search.EmptyListFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.search.MessageResourcesInActivityListFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.search.MessageResourcesInActivityListFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.search.TopicListFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.search.TopicListFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.EditActivityMembersActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.EditActivityMembersActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.utils.CreateCircleDialogFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.utils.CreateCircleDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.utils.EditMilestoneFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.utils.EditMilestoneFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.share.ShareInActivityListFragment;
import com.ixdavan.eprivo.ui.message.share.ShareInActivityListFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.setting.privacycircle.PrivacyCircleSettingsFragment;
import com.ixdavan.eprivo.ui.setting.privacycircle.PrivacyCircleSettingsFragment_MembersInjector;

import javax.inject.Provider;

/**
 * Dagger component whose private helpers inject shared managers, caches and
 * contexts into app screens, tasks, plugins and dialogs.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Every provider below is read with get() at injection time. None may be null when an inject
   * method runs, or that method fails before setting the later fields.
   */
  private Provider<Context> provideApplicationContextProvider;

  private Provider<CognitoHelper> provideCognitoHelperProvider;

  private Provider<OutboxManager> provideOutboxManagerProvider;

  private Provider<SessionManager> provideSessionManagerProvider;

  private Provider<UserManager> providesUserManagerProvider;

  private Provider<EprivoMessageStoreManager> provideEprivoMessageStoreManagerProvider;

  /**
   * The UI cache provider feeds screens, tasks and the operation manager alike, so every one of
   * them reads from whatever cache this provider hands out.
   */
  private Provider<EprivoCache> providesEprivoUICacheProvider;

  private Provider<FolderSyncStateManager> provideFolderSyncStateManagerProvider;

  private Provider<EprivoErrorLogsManager> provideErrorLogsManagerProvider;

  private Provider<CarrierManager> provideCarrierManagerProvider;

  private Provider<EprivoMessagesSyncManager> provideEprivoMessagesSyncManagerProvider;

  private Provider<EprivoContactManager> provideEprivoContactManagerProvider;

  private Provider<AnalyticsManager> provideAnalyticsManagerProvider;

  /**
   * Every inject method fills fields on an object that was built elsewhere, then returns that same
   * object so a caller can inject and use it in one expression. The argument must not be null,
   * since each injector writes into it.
   */
  private DownloadMessageResourceTask injectDownloadMessageResourceTask(
      DownloadMessageResourceTask instance) {
    // Each field gets its own get() call. Whether two fields, or two injected objects, end up
    // sharing one manager depends on how the provider is scoped, not on this method.
    DownloadMessageResourceTask_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    DownloadMessageResourceTask_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    // The application context, not the instance's own context, is injected, so holding it past a
    // screen's lifetime does not pin that screen.
    DownloadMessageResourceTask_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * Sets the cache, session and message store fields before the dialog uses them. Fields not
   * listed here stay at their defaults.
   */
  private CreateCircleDialogFragment injectCreateCircleDialogFragment(
      CreateCircleDialogFragment instance) {
    CreateCircleDialogFragment_MembersInjector.injectMEprivoCache(instance, providesEprivoUICacheProvider.get());
    CreateCircleDialogFragment_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    CreateCircleDialogFragment_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * Drawer items receive only a context and the message store.
   */
  private PrivacyCircleDrawerItem injectPrivacyCircleDrawerItem(
      PrivacyCircleDrawerItem instance) {
    PrivacyCircleDrawerItem_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    PrivacyCircleDrawerItem_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * Gets the same three dependencies as the circle creation dialog, in the same order.
   */
  private EditMilestoneFragment injectEditMilestoneFragment(EditMilestoneFragment instance) {
    EditMilestoneFragment_MembersInjector.injectMEprivoCache(instance, providesEprivoUICacheProvider.get());
    EditMilestoneFragment_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    EditMilestoneFragment_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * Only the UI cache is needed by this adapter.
   */
  private MessageOptionsAdapter injectMessageOptionsAdapter(MessageOptionsAdapter instance) {
    MessageOptionsAdapter_MembersInjector.injectMEprivoCache(instance, providesEprivoUICacheProvider.get());
    return instance;
  }

  /**
   * Gives the settings sync task everything it reads from: context, carrier, user, store and
   * cache.
   */
  private SyncSettingsTask injectSyncSettingsTask(SyncSettingsTask instance) {
    SyncSettingsTask_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    SyncSettingsTask_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    SyncSettingsTask_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    SyncSettingsTask_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    SyncSettingsTask_MembersInjector.injectMEprivoCache(instance, providesEprivoUICacheProvider.get());
    return instance;
  }

  /**
   * This settings screen takes the widest set of managers in the component, including sync state
   * and error logs. Adding a field there needs a matching line here.
   */
  private PrivacyCircleSettingsFragment injectPrivacyCircleSettingsFragment(
      PrivacyCircleSettingsFragment instance) {
    PrivacyCircleSettingsFragment_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    PrivacyCircleSettingsFragment_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    PrivacyCircleSettingsFragment_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    PrivacyCircleSettingsFragment_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    PrivacyCircleSettingsFragment_MembersInjector.injectMEprivoMessagesSyncManager(instance, provideEprivoMessagesSyncManagerProvider.get());
    PrivacyCircleSettingsFragment_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    PrivacyCircleSettingsFragment_MembersInjector.injectMFolderSyncStateManager(instance, provideFolderSyncStateManagerProvider.get());
    PrivacyCircleSettingsFragment_MembersInjector.injectMEprivoCache(instance, providesEprivoUICacheProvider.get());
    PrivacyCircleSettingsFragment_MembersInjector.injectMEprivoErrorLogsManager(instance, provideErrorLogsManagerProvider.get());
    return instance;
  }

  /**
   * The subtopic and group selector dialogs take the same three managers.
   */
  private SubtopicSelectorBottomDialogFragment injectSubtopicSelectorBottomDialogFragment(
      SubtopicSelectorBottomDialogFragment instance) {
    SubtopicSelectorBottomDialogFragment_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    SubtopicSelectorBottomDialogFragment_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    SubtopicSelectorBottomDialogFragment_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    return instance;
  }

  private GroupSelectorBottomDialogFragment injectGroupSelectorBottomDialogFragment(
      GroupSelectorBottomDialogFragment instance) {
    GroupSelectorBottomDialogFragment_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    GroupSelectorBottomDialogFragment_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    GroupSelectorBottomDialogFragment_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    return instance;
  }

  /**
   * Search takes only the message store.
   */
  private AdvancedSearchFragment injectAdvancedSearchFragment(AdvancedSearchFragment instance) {
    AdvancedSearchFragment_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * Besides the store, the link task needs contacts, the outbox, the user and a context.
   */
  private LinkConversationToActivityTask injectLinkConversationToActivityTask(
      LinkConversationToActivityTask instance) {
    LinkConversationToActivityTask_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    LinkConversationToActivityTask_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    LinkConversationToActivityTask_MembersInjector.injectMOutboxManager(instance, provideOutboxManagerProvider.get());
    LinkConversationToActivityTask_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    LinkConversationToActivityTask_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());

    return instance;
  }

  /**
   * The linked conversations dialog reads contacts and the user as well as the store.
   */
  private LinkedConversationsBottomDialogFragment injectLinkedConversationsBottomDialogFragment(
      LinkedConversationsBottomDialogFragment instance) {
    LinkedConversationsBottomDialogFragment_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    LinkedConversationsBottomDialogFragment_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    LinkedConversationsBottomDialogFragment_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    return instance;
  }

  /**
   * The sender, topic and resource list fragments share one set of contact, user and store
   * managers.
   */
  private ActivitySenderListFragment injectActivitySenderListFragment(
      ActivitySenderListFragment instance) {
    ActivitySenderListFragment_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    ActivitySenderListFragment_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    ActivitySenderListFragment_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  private TopicListFragment injectTopicListFragment(TopicListFragment instance) {
    TopicListFragment_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    TopicListFragment_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    TopicListFragment_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * Only the contact manager is set here.
   */
  private EmptyListFragment injectEmptyListFragment(EmptyListFragment instance) {
    EmptyListFragment_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    return instance;
  }

  /**
   * The resource adapter needs the store and the user.
   */
  private MessageResourcesAdapter injectMessageResourcesAdapter(MessageResourcesAdapter instance) {
    MessageResourcesAdapter_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    MessageResourcesAdapter_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    return instance;
  }

  private MessageResourcesInActivityListFragment injectMessageResourcesInActivityListFragment(
      MessageResourcesInActivityListFragment instance) {
    MessageResourcesInActivityListFragment_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    MessageResourcesInActivityListFragment_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    MessageResourcesInActivityListFragment_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * Only the message store is injected into the resource holder.
   */
  private ResourceHolder injectResourceHolder(ResourceHolder instance) {
    ResourceHolder_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * The test class gets only the Cognito helper.
   */
  private DynamoDbTest injectDynamoDbTest(DynamoDbTest instance) {
    DynamoDbTest_MembersInjector.injectMCognitoHelper(instance, provideCognitoHelperProvider.get());
    return instance;
  }

  /**
   * The upload task receives just the application context.
   */
  private UploadFileToS3Task injectUploadFileToS3Task(UploadFileToS3Task instance) {
    UploadFileToS3Task_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * Base-class fields are filled before the screen's own fields, matching the order in which the
   * class hierarchy declares them. The user manager is fetched twice, once for the
   * BaseLockActivity field and once for the subclass field, because each injector writes only its
   * own class's member.
   */
  private EditActivityMembersActivity injectEditActivityMembersActivity(
      EditActivityMembersActivity instance) {
    // These three calls go through BaseLockActivity's injector, so every screen extending that
    // base needs them in its own inject method too; dropping them leaves the lock-related fields
    // unset on this screen.
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    // From here on only the fields declared by EditActivityMembersActivity itself are set.
    EditActivityMembersActivity_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    EditActivityMembersActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    EditActivityMembersActivity_MembersInjector.injectMOutboxManager(instance, provideOutboxManagerProvider.get());
    EditActivityMembersActivity_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * Both what's-new dialogs take only the analytics manager.
   */
  private WhatsNewCollaborationDialogFragment injectWhatsNewCollaborationDialogFragment(
      WhatsNewCollaborationDialogFragment instance) {
    WhatsNewCollaborationDialogFragment_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  private WhatsNewCollaborationEmailmodeDialogFragment injectWhatsNewCollaborationEmailmodeDialogFragment(
      WhatsNewCollaborationEmailmodeDialogFragment instance) {
    WhatsNewCollaborationEmailmodeDialogFragment_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * Sharing lists read only the message store.
   */
  private ShareInActivityListFragment injectShareInActivityListFragment(
      ShareInActivityListFragment instance) {
    ShareInActivityListFragment_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * The members list needs contacts, the store and the user.
   */
  private PrivacyCircleMembersListFragment injectPrivacyCircleMembersListFragment(
      PrivacyCircleMembersListFragment instance) {
    PrivacyCircleMembersListFragment_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    PrivacyCircleMembersListFragment_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    PrivacyCircleMembersListFragment_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    return instance;
  }

  /**
   * The share plugin combines Cognito, the outbox and a context with contacts and the store. Every
   * one of these must be available before the plugin runs.
   */
  private ShareFilesInActivityPlugin injectShareFilesInActivityPlugin(
      ShareFilesInActivityPlugin instance) {
    ShareFilesInActivityPlugin_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    ShareFilesInActivityPlugin_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    ShareFilesInActivityPlugin_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    ShareFilesInActivityPlugin_MembersInjector.injectMCognitoHelper(instance, provideCognitoHelperProvider.get());
    ShareFilesInActivityPlugin_MembersInjector.injectMOutboxManager(instance, provideOutboxManagerProvider.get());
    return instance;
  }

  /**
   * The operation manager is itself filled by member injection and gets only the UI cache.
   */
  private EprivoOperationManager injectEprivoOperationManager(EprivoOperationManager instance) {
    EprivoOperationManager_MembersInjector.injectMEprivoCache(instance, providesEprivoUICacheProvider.get());
    return instance;
  }
}
