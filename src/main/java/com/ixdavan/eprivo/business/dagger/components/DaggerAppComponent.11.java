package com.ixdavan.eprivo.business.dagger.components;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper_MembersInjector;
import com.ixdavan.eprivo.business.network.aws.service.dynamodb.AwsDynamoDbHelper;
import com.ixdavan.eprivo.business.network.aws.service.dynamodb.AwsDynamoDbHelper_MembersInjector;
import com.ixdavan.eprivo.business.network.aws.service.lambda.AwsLambdaHelper;
import com.ixdavan.eprivo.business.network.aws.service.lambda.AwsLambdaHelper_MembersInjector;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.aws.service.sns.AwsSnsHelper;
import com.ixdavan.eprivo.business.network.aws.service.sns.AwsSnsHelper_MembersInjector;
import com.ixdavan.eprivo.business.network.billing.EprivoBillingProcessor;
import com.ixdavan.eprivo.business.network.billing.EprivoBillingProcessor_MembersInjector;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessageSummaryFetcher;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessageSummaryFetcher_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.maintain.ArchiveMessagesOnCarrierTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.maintain.ArchiveMessagesOnCarrierTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.task.InferMissingFragmentTask;
import com.ixdavan.eprivo.business.network.mail.task.InferMissingFragmentTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.task.LoadAvatarFromURLTask;
import com.ixdavan.eprivo.business.network.mail.task.LoadAvatarFromURLTask_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.network.operation.contacts.ContactsLoadAvatarPlugin;
import com.ixdavan.eprivo.business.network.operation.contacts.ContactsLoadAvatarPlugin_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.message.append.imap.UndoAppendMessagePlugin;
import com.ixdavan.eprivo.business.network.operation.message.append.imap.UndoAppendMessagePlugin_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.message.download.DownloadMessageContentPlugin;
import com.ixdavan.eprivo.business.network.operation.message.download.DownloadMessageContentPlugin_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.message.move.MoveMessageOperationPlugin;
import com.ixdavan.eprivo.business.network.operation.message.move.MoveMessageOperationPlugin_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.message.move.MoveMessageWithOperationTask;
import com.ixdavan.eprivo.business.network.operation.message.move.MoveMessageWithOperationTask_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.message.recall.RecallIMAPOperationPlugin;
import com.ixdavan.eprivo.business.network.operation.message.recall.RecallIMAPOperationPlugin_MembersInjector;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.billing.RewardsWebViewActivity;
import com.ixdavan.eprivo.ui.billing.RewardsWebViewActivity_MembersInjector;
import com.ixdavan.eprivo.ui.billing.SubscriptionExpirationDialogFragment;
import com.ixdavan.eprivo.ui.billing.SubscriptionExpirationDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.drawer.EprivoProfileDrawerItem;
import com.ixdavan.eprivo.ui.drawer.EprivoProfileDrawerItem_MembersInjector;
import com.ixdavan.eprivo.ui.drawer.ExpandableFolderSectionDrawerItem;
import com.ixdavan.eprivo.ui.drawer.ExpandableFolderSectionDrawerItem_MembersInjector;
import com.ixdavan.eprivo.ui.drawer.FolderItem;
import com.ixdavan.eprivo.ui.drawer.FolderItem_MembersInjector;
import com.ixdavan.eprivo.ui.message.detail.MessageConversationAdapter;
import com.ixdavan.eprivo.ui.message.detail.MessageConversationAdapter_MembersInjector;
import com.ixdavan.eprivo.ui.message.detail.content.MessageContentContainerView;
import com.ixdavan.eprivo.ui.message.detail.content.MessageContentContainerView_MembersInjector;
import com.ixdavan.eprivo.ui.message.mailbox.list.FolderSelectorBottomDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.FolderSelectorBottomDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache_MembersInjector;
import com.ixdavan.eprivo.ui.setting.account.ReferralDetailsFragment;
import com.ixdavan.eprivo.ui.setting.account.ReferralDetailsFragment_MembersInjector;
import com.ixdavan.eprivo.ui.setting.carrier.CarrierSettingsFragment;
import com.ixdavan.eprivo.ui.setting.carrier.CarrierSettingsFragment_MembersInjector;
import com.ixdavan.eprivo.ui.view.CarrierAccountAdapter;
import com.ixdavan.eprivo.ui.view.CarrierAccountAdapter_MembersInjector;
import com.ixdavan.eprivo.ui.view.rate.Rate;
import com.ixdavan.eprivo.ui.view.rate.Rate_MembersInjector;
import com.ixdavan.eprivo.utils.ui.recycleview.NestedRecyclerView;
import com.ixdavan.eprivo.utils.ui.recycleview.NestedRecyclerView_MembersInjector;

import javax.inject.Provider;

// Providers for the app's shared managers, and private helpers that inject them
// into fragments, activities, views, tasks and plugins.
public final class DaggerAppComponent implements AppComponent {
  /**
   * Every inject method below reads its Context from this provider, so all injected objects share
   * the one application-level Context it hands out rather than an Activity's.
   */
  private Provider<Context> provideApplicationContextProvider;

  /**
   * The three AWS helpers take their CognitoHelper from this provider. CognitoHelper needs its own
   * Context set through injectCognitoHelper before those helpers can rely on it.
   */
  private Provider<CognitoHelper> provideCognitoHelperProvider;

  private Provider<UserManager> providesUserManagerProvider;

  private Provider<VirtualAddressManager> provideVirtualAddressManagerProvider;

  private Provider<NonEprivoPrivatizationManager>
      provideNonEprivoPrivatizationManagerProvider;

  private Provider<EprivoMessageStoreManager> provideEprivoMessageStoreManagerProvider;

  private Provider<EprivoContactManager> provideEprivoContactManagerProvider;

  private Provider<FolderSyncStateManager> provideFolderSyncStateManagerProvider;

  /**
   * This provider supplies EprivoCache objects, and EprivoCache is itself a target of
   * injectEprivoCache. A provider that builds one may need that method to run first so mContext is
   * set before the cache is used.
   */
  private Provider<EprivoCache> providesEprivoUICacheProvider;

  private Provider<RequestQueue> providesRequestQueueProvider;

  private Provider<CarrierManager> provideCarrierManagerProvider;

  private Provider<SessionManager> provideSessionManagerProvider;

  private Provider<EprivoOperationManager> providesEprivoOperationManagerProvider;

  private Provider<AnalyticsManager> provideAnalyticsManagerProvider;

  private Provider<RecallMessageManager> provideRecallMessageManagerProvider;

  /**
   * Fills the fragment's manager fields one after another and returns the same object it was
   * given, so callers can chain it. Each field gets its own get() call. If one call throws, the
   * fields set before it stay set and the later ones stay null.
   */
  private CarrierSettingsFragment injectCarrierSettingsFragment(
      CarrierSettingsFragment instance) {
    CarrierSettingsFragment_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    CarrierSettingsFragment_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    CarrierSettingsFragment_MembersInjector.injectMSessionManager(
        instance, provideSessionManagerProvider.get());
    CarrierSettingsFragment_MembersInjector.injectMEprivoContactManager(
        instance, provideEprivoContactManagerProvider.get());
    CarrierSettingsFragment_MembersInjector.injectMEprivoCache(
        instance, providesEprivoUICacheProvider.get());
    return instance;
  }

  /**
   * Sets five fields on the drawer item, including the application Context. The item must not be
   * used before this returns, or the later fields are still null.
   */
  private EprivoProfileDrawerItem injectEprivoProfileDrawerItem(
      EprivoProfileDrawerItem instance) {
    EprivoProfileDrawerItem_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    EprivoProfileDrawerItem_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    EprivoProfileDrawerItem_MembersInjector.injectMEprivoContactManager(
        instance, provideEprivoContactManagerProvider.get());
    EprivoProfileDrawerItem_MembersInjector.injectMContext(
        instance, provideApplicationContextProvider.get());
    EprivoProfileDrawerItem_MembersInjector.injectMEprivoCache(
        instance, providesEprivoUICacheProvider.get());
    return instance;
  }

  /**
   * Like the other drawer items, this only assigns fields. Nothing here checks that the providers
   * return non-null values.
   */
  private ExpandableFolderSectionDrawerItem injectExpandableFolderSectionDrawerItem(
      ExpandableFolderSectionDrawerItem instance) {
    ExpandableFolderSectionDrawerItem_MembersInjector.injectMContext(
        instance, provideApplicationContextProvider.get());
    ExpandableFolderSectionDrawerItem_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    ExpandableFolderSectionDrawerItem_MembersInjector.injectMSessionManager(
        instance, provideSessionManagerProvider.get());
    ExpandableFolderSectionDrawerItem_MembersInjector.injectMFolderSyncStateManager(
        instance, provideFolderSyncStateManagerProvider.get());
    return instance;
  }

  /**
   * Three fields, in the order sync state, Context, carrier manager. The order matters only if a
   * provider's get() has side effects or throws.
   */
  private FolderItem injectFolderItem(FolderItem instance) {
    FolderItem_MembersInjector.injectMFolderSyncStateManager(
        instance, provideFolderSyncStateManagerProvider.get());
    FolderItem_MembersInjector.injectMContext(
        instance, provideApplicationContextProvider.get());
    FolderItem_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    return instance;
  }

  /**
   * The recall plugin gets the message store, carrier manager, Context and cache before it can
   * run. Callers must inject before running it.
   */
  private RecallIMAPOperationPlugin injectRecallIMAPOperationPlugin(
      RecallIMAPOperationPlugin instance) {
    RecallIMAPOperationPlugin_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    RecallIMAPOperationPlugin_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    RecallIMAPOperationPlugin_MembersInjector.injectMContext(
        instance, provideApplicationContextProvider.get());
    RecallIMAPOperationPlugin_MembersInjector.injectMEprivoCache(
        instance, providesEprivoUICacheProvider.get());
    return instance;
  }

  /**
   * Gives the bottom-sheet dialog the carrier, session and folder sync state managers it needs.
   */
  private FolderSelectorBottomDialogFragment injectFolderSelectorBottomDialogFragment(
      FolderSelectorBottomDialogFragment instance) {
    FolderSelectorBottomDialogFragment_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    FolderSelectorBottomDialogFragment_MembersInjector.injectMSessionManager(
        instance, provideSessionManagerProvider.get());
    FolderSelectorBottomDialogFragment_MembersInjector.injectMFolderSyncStateManager(
        instance, provideFolderSyncStateManagerProvider.get());
    return instance;
  }

  /**
   * The move plugin needs only the message store and the virtual address manager.
   */
  private MoveMessageOperationPlugin injectMoveMessageOperationPlugin(
      MoveMessageOperationPlugin instance) {
    MoveMessageOperationPlugin_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    MoveMessageOperationPlugin_MembersInjector.injectMVirtualAddressManager(
        instance, provideVirtualAddressManagerProvider.get());
    return instance;
  }

  /**
   * Injects the task with the operation manager. The plugin injected above is a separate target
   * with its own method.
   */
  private MoveMessageWithOperationTask injectMoveMessageWithOperationTask(
      MoveMessageWithOperationTask instance) {
    MoveMessageWithOperationTask_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    MoveMessageWithOperationTask_MembersInjector.injectMEprivoOperationManager(
        instance, providesEprivoOperationManagerProvider.get());
    return instance;
  }

  /**
   * Gives the summary fetcher the message store and carrier manager. The instance is returned
   * unchanged apart from these two fields.
   */
  private MessageSummaryFetcher injectMessageSummaryFetcher(
      MessageSummaryFetcher instance) {
    MessageSummaryFetcher_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    MessageSummaryFetcher_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    return instance;
  }

  /**
   * Gives the adapter the cache and folder sync state. It should be called once per adapter before
   * it binds views.
   */
  private MessageConversationAdapter injectMessageConversationAdapter(
      MessageConversationAdapter instance) {
    MessageConversationAdapter_MembersInjector.injectMEprivoCache(
        instance, providesEprivoUICacheProvider.get());
    MessageConversationAdapter_MembersInjector.injectMFolderSyncStateManager(
        instance, provideFolderSyncStateManagerProvider.get());
    return instance;
  }

  /**
   * This view has the widest set of dependencies here, nine fields. The cache provider is read
   * twice, once for mEprivoUICache and once for mEprivoCache. The two fields hold the same object
   * only if that provider returns one shared instance, because get() is called separately for
   * each.
   */
  private MessageContentContainerView injectMessageContentContainerView(
      MessageContentContainerView instance) {
    MessageContentContainerView_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    MessageContentContainerView_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    MessageContentContainerView_MembersInjector.injectMEprivoContactManager(
        instance, provideEprivoContactManagerProvider.get());
    MessageContentContainerView_MembersInjector.injectMEprivoUICache(
        instance, providesEprivoUICacheProvider.get());
    MessageContentContainerView_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    MessageContentContainerView_MembersInjector.injectMRecallMessageManager(
        instance, provideRecallMessageManagerProvider.get());
    MessageContentContainerView_MembersInjector.injectMNonEprivoPrivatizationManager(
        instance, provideNonEprivoPrivatizationManagerProvider.get());
    MessageContentContainerView_MembersInjector.injectMEprivoCache(
        instance, providesEprivoUICacheProvider.get());
    MessageContentContainerView_MembersInjector.injectMContext(
        instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * The contacts avatar plugin needs the contact manager and Context.
   */
  private ContactsLoadAvatarPlugin injectContactsLoadAvatarPlugin(
      ContactsLoadAvatarPlugin instance) {
    ContactsLoadAvatarPlugin_MembersInjector.injectMEprivoContactManager(
        instance, provideEprivoContactManagerProvider.get());
    ContactsLoadAvatarPlugin_MembersInjector.injectMContext(
        instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * Also receives the Volley RequestQueue from providesRequestQueueProvider, which it needs to
   * load avatars over the network.
   */
  private LoadAvatarFromURLTask injectLoadAvatarFromURLTask(
      LoadAvatarFromURLTask instance) {
    LoadAvatarFromURLTask_MembersInjector.injectMEprivoContactManager(
        instance, provideEprivoContactManagerProvider.get());
    LoadAvatarFromURLTask_MembersInjector.injectMContext(
        instance, provideApplicationContextProvider.get());
    LoadAvatarFromURLTask_MembersInjector.injectMRequestQueue(
        instance, providesRequestQueueProvider.get());
    return instance;
  }

  /**
   * The DynamoDB, Lambda and SNS helpers take the same three fields in the same order: Context,
   * user manager, Cognito helper.
   */
  private AwsDynamoDbHelper injectAwsDynamoDbHelper(AwsDynamoDbHelper instance) {
    AwsDynamoDbHelper_MembersInjector.injectMContext(
        instance, provideApplicationContextProvider.get());
    AwsDynamoDbHelper_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    AwsDynamoDbHelper_MembersInjector.injectMCognitoHelper(
        instance, provideCognitoHelperProvider.get());
    return instance;
  }

  /**
   * Sets only the Context. The helpers above receive a CognitoHelper through the provider, so they
   * depend on this field being set on that instance.
   */
  private CognitoHelper injectCognitoHelper(CognitoHelper instance) {
    CognitoHelper_MembersInjector.injectMContext(
        instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * The same wiring as injectAwsDynamoDbHelper.
   */
  private AwsLambdaHelper injectAwsLambdaHelper(AwsLambdaHelper instance) {
    AwsLambdaHelper_MembersInjector.injectMContext(
        instance, provideApplicationContextProvider.get());
    AwsLambdaHelper_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    AwsLambdaHelper_MembersInjector.injectMCognitoHelper(
        instance, provideCognitoHelperProvider.get());
    return instance;
  }

  /**
   * The same wiring as injectAwsDynamoDbHelper.
   */
  private AwsSnsHelper injectAwsSnsHelper(AwsSnsHelper instance) {
    AwsSnsHelper_MembersInjector.injectMContext(
        instance, provideApplicationContextProvider.get());
    AwsSnsHelper_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    AwsSnsHelper_MembersInjector.injectMCognitoHelper(
        instance, provideCognitoHelperProvider.get());
    return instance;
  }

  /**
   * Gives the carrier account adapter the user manager, carrier manager and cache.
   */
  private CarrierAccountAdapter injectCarrierAccountAdapter(
      CarrierAccountAdapter instance) {
    CarrierAccountAdapter_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    CarrierAccountAdapter_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    CarrierAccountAdapter_MembersInjector.injectMEprivoCache(
        instance, providesEprivoUICacheProvider.get());
    return instance;
  }

  /**
   * Sets only the Context, so the cache can run after injection without depending on any other
   * manager.
   */
  private EprivoCache injectEprivoCache(EprivoCache instance) {
    EprivoCache_MembersInjector.injectMContext(
        instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * The nested RecyclerView needs only the cache.
   */
  private NestedRecyclerView injectNestedRecyclerView(NestedRecyclerView instance) {
    NestedRecyclerView_MembersInjector.injectMEprivoCache(
        instance, providesEprivoUICacheProvider.get());
    return instance;
  }

  /**
   * The dialog needs only the user manager.
   */
  private SubscriptionExpirationDialogFragment injectSubscriptionExpirationDialogFragment(
      SubscriptionExpirationDialogFragment instance) {
    SubscriptionExpirationDialogFragment_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    return instance;
  }

  /**
   * The billing processor receives the user manager, then the Context.
   */
  private EprivoBillingProcessor injectEprivoBillingProcessor(
      EprivoBillingProcessor instance) {
    EprivoBillingProcessor_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    EprivoBillingProcessor_MembersInjector.injectMContext(
        instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * The activity needs only the user manager. This must be called before the activity uses that
   * field.
   */
  private RewardsWebViewActivity injectRewardsWebViewActivity(
      RewardsWebViewActivity instance) {
    RewardsWebViewActivity_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    return instance;
  }

  /**
   * The fragment needs only the user manager.
   */
  private ReferralDetailsFragment injectReferralDetailsFragment(
      ReferralDetailsFragment instance) {
    ReferralDetailsFragment_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    return instance;
  }

  /**
   * The undo-append plugin gets the same two fields as injectMessageSummaryFetcher, the message
   * store and the carrier manager.
   */
  private UndoAppendMessagePlugin injectUndoAppendMessagePlugin(
      UndoAppendMessagePlugin instance) {
    UndoAppendMessagePlugin_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    UndoAppendMessagePlugin_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    return instance;
  }

  /**
   * The download plugin needs only the message store.
   */
  private DownloadMessageContentPlugin injectDownloadMessageContentPlugin(
      DownloadMessageContentPlugin instance) {
    DownloadMessageContentPlugin_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * This task draws on six providers. Any one of them throwing leaves the task partly injected.
   */
  private InferMissingFragmentTask injectInferMissingFragmentTask(
      InferMissingFragmentTask instance) {
    InferMissingFragmentTask_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    InferMissingFragmentTask_MembersInjector.injectMContext(
        instance, provideApplicationContextProvider.get());
    InferMissingFragmentTask_MembersInjector.injectMEprivoCache(
        instance, providesEprivoUICacheProvider.get());
    InferMissingFragmentTask_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    InferMissingFragmentTask_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    InferMissingFragmentTask_MembersInjector.injectMFolderSyncStateManager(
        instance, provideFolderSyncStateManagerProvider.get());
    return instance;
  }

  /**
   * The rating view needs only the analytics manager.
   */
  private Rate injectRate(Rate instance) {
    Rate_MembersInjector.injectMAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * The archive task gets the message store and folder sync state.
   */
  private ArchiveMessagesOnCarrierTask injectArchiveMessagesOnCarrierTask(
      ArchiveMessagesOnCarrierTask instance) {
    ArchiveMessagesOnCarrierTask_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    ArchiveMessagesOnCarrierTask_MembersInjector.injectMFolderSyncStateManager(
        instance, provideFolderSyncStateManagerProvider.get());
    return instance;
  }
}
