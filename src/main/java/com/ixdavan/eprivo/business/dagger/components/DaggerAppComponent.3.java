package com.ixdavan.eprivo.business.dagger.components;

import android.content.Context;
import com.ixdavan.eprivo.business.database.RealmStore;
import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager_MembersInjector;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.aws.service.s3.UploadFileToS3Task;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.billing.EprivoBillingProcessor;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.privacy.UploadAnonymizedHtmlTask;
import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.settings.SyncSettingsTask;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.AbstractMessageDiscoveryManager;
import com.ixdavan.eprivo.business.network.mail.sync.AccountSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.ImapMessageFetchManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.ImapMessageFetchManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessagePreAssembleFetcher;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment.DownloadMessageResourceTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.maintain.ArchiveMessagesOnCarrierTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.quick.QuickSyncFolderTask;
import com.ixdavan.eprivo.business.network.mail.sync.s3.SyncVAMessageFlagsTask;
import com.ixdavan.eprivo.business.network.mail.sync.s3.VirtualAccountBackupManager;
import com.ixdavan.eprivo.business.network.mail.sync.s3.VirtualAddressAccountSyncManager;
import com.ixdavan.eprivo.business.network.mail.task.InferMissingFragmentTask;
import com.ixdavan.eprivo.business.network.mail.task.LinkConversationToActivityTask;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.network.operation.collaboration.s3.ShareFilesInActivityPlugin;
import com.ixdavan.eprivo.business.network.operation.message.append.imap.UndoAppendMessagePlugin;
import com.ixdavan.eprivo.business.network.operation.message.append.va.AppendVAMessagePlugin;
import com.ixdavan.eprivo.business.network.operation.message.delete.va.DeleteVirtualMessagePlugin;
import com.ixdavan.eprivo.business.network.operation.message.download.DownloadMessageContentPlugin;
import com.ixdavan.eprivo.business.network.operation.message.privatize.PrivatizeOperationPlugin;
import com.ixdavan.eprivo.business.test.junit.DynamoDbTest;
import com.ixdavan.eprivo.business.test.junit.RsaImportExportTest;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;
import com.ixdavan.eprivo.ui.billing.RewardsWebViewActivity;
import com.ixdavan.eprivo.ui.contacts.PrivacyCircleMembersListFragment;
import com.ixdavan.eprivo.ui.debug.aws.EprivoKeyStoreTestActivity;
import com.ixdavan.eprivo.ui.debug.realm.ResourceHolder;
import com.ixdavan.eprivo.ui.drawer.EprivoActivityCircleItem;
import com.ixdavan.eprivo.ui.drawer.PrivacyCircleDrawerItem;
import com.ixdavan.eprivo.ui.drawer.PrivacyCircleSectionDrawerItem;
import com.ixdavan.eprivo.ui.login.CoverGettingStartedFragment;
import com.ixdavan.eprivo.ui.login.LoginActivity;
import com.ixdavan.eprivo.ui.login.LoginActivity_MembersInjector;
import com.ixdavan.eprivo.ui.login.VerifyAccountActivity;
import com.ixdavan.eprivo.ui.message.BaseListItemFragment;
import com.ixdavan.eprivo.ui.message.common.MessageOptionsAdapter;
import com.ixdavan.eprivo.ui.message.common.whatsnew.TutorialVACollaborationDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.TutorialVAEmailDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewCollaborationDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewCollaborationEmailmodeDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewVACollaborationDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewVAEmailDialogFragment;
import com.ixdavan.eprivo.ui.message.detail.content.TrackingWarningPanel;
import com.ixdavan.eprivo.ui.message.mailbox.list.AccountSelectorBottomDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.GroupSelectorBottomDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.LinkedConversationsBottomDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.SubtopicSelectorBottomDialogFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.ActivityCircleListFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.ActivityMessagesConversationFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.adapter.ActivityCircleAdapter;
import com.ixdavan.eprivo.ui.message.privacycircle.adapter.MessageResourcesAdapter;
import com.ixdavan.eprivo.ui.message.privacycircle.adapter.QuickMessagingView;
import com.ixdavan.eprivo.ui.message.privacycircle.search.ActivitySenderListFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.search.AdvancedSearchFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.search.EmptyListFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.search.MessageResourcesInActivityListFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.search.TopicListFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.EditActivityMembersActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.utils.CreateCircleDialogFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.utils.EditMilestoneFragment;
import com.ixdavan.eprivo.ui.message.share.ShareInActivityListFragment;
import com.ixdavan.eprivo.ui.setting.account.ReferralDetailsFragment;
import com.ixdavan.eprivo.ui.setting.general.BackupRecoveryPasswordFragment;
import com.ixdavan.eprivo.ui.setting.general.DeleteEprivoAccountDialogFragment;
import com.ixdavan.eprivo.ui.setting.privacycircle.PrivacyCircleSettingsFragment;
import com.ixdavan.eprivo.ui.setting.security.ManageTrustedSendersAndDomainsFragment;
import com.ixdavan.eprivo.ui.view.rate.Rate;

import javax.inject.Provider;

/**
 * Dagger component that performs member injection for the app: each public inject(X) hands the
 * target to a matching private injectX method, which sets its fields from the provider fields of
 * this class. Targets are built elsewhere and only have their fields filled here, so any type that
 * is not listed cannot be passed in.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Each Provider field supplies one dependency. A get() call is made at the moment of injection,
   * so whether two targets end up with the same instance depends on how that provider is bound,
   * not on this class.
   */
  private Provider<Context> provideApplicationContextProvider;

  /**
   * The provider fields are not final, and no shown code assigns them. They must be set before the
   * first inject call, or get() will throw a NullPointerException.
   */
  private Provider<RealmStore> provideRealmStoreProvider;

  private Provider<SessionManager> provideSessionManagerProvider;

  private Provider<UserManager> providesUserManagerProvider;

  private Provider<FolderSyncStateManager> provideFolderSyncStateManagerProvider;

  private Provider<EprivoContactManager> provideEprivoContactManagerProvider;

  private Provider<CarrierManager> provideCarrierManagerProvider;

  private Provider<EprivoMessageStoreManager> provideEprivoMessageStoreManagerProvider;

  private Provider<OutboxManager> provideOutboxManagerProvider;

  private Provider<CognitoHelper> provideCognitoHelperProvider;

  private Provider<EprivoMessagesSyncManager> provideEprivoMessagesSyncManagerProvider;

  private Provider<AnalyticsManager> provideAnalyticsManagerProvider;

  private Provider<EprivoKeyStore> provideEprivoKeyStoreProvider;

  private Provider<RecallMessageManager> provideRecallMessageManagerProvider;

  /**
   * The manager's fields are set in place and the same instance is returned, which lets a caller
   * chain the result. Each get() is evaluated right at injection time, so a failure from any
   * provider stops injection partway through and leaves the remaining fields unset.
   */
  private ImapMessageFetchManager injectImapMessageFetchManager(ImapMessageFetchManager instance) {
    // The order of these calls follows the generated members injector. Each call only assigns a
    // field, so no later call depends on an earlier one.
    ImapMessageFetchManager_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    ImapMessageFetchManager_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    ImapMessageFetchManager_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * The BaseLockActivity injector runs first, then the LoginActivity injector. Both set user,
   * session and analytics managers, so those providers are each called twice for one activity. If
   * a binding is not scoped, the base fields and the subclass fields may hold different instances.
   */
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    // These three fields belong to the base lock activity. They are filled before the subclass
    // fields, which mirrors the usual Dagger rule of injecting supertype members first.
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    // The subclass fields start here. They are filled after the base fields, so any repeated
    // assignment lands on the subclass's own fields and does not overwrite the base ones.
    LoginActivity_MembersInjector.injectMRealmStore(instance, provideRealmStoreProvider.get());
    LoginActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    // The injector method name is spelled this way in the generated LoginActivity_MembersInjector.
    // It must match that class exactly, or this file will not compile.
    LoginActivity_MembersInjector.injectMFolderSyncSateManager(instance, provideFolderSyncStateManagerProvider.get());
    LoginActivity_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    LoginActivity_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    LoginActivity_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    LoginActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    LoginActivity_MembersInjector.injectMOutboxManager(instance, provideOutboxManagerProvider.get());
    LoginActivity_MembersInjector.injectMCognitoHelper(instance, provideCognitoHelperProvider.get());
    LoginActivity_MembersInjector.injectMEprivoMessagesSyncManager(instance, provideEprivoMessagesSyncManagerProvider.get());
    LoginActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    LoginActivity_MembersInjector.injectMEprivoKeyStore(instance, provideEprivoKeyStoreProvider.get());
    return instance;
  }

  /**
   * Gives the remote services manager the application context along with every manager it calls
   * into. Passing the application context rather than an activity keeps this long-lived manager
   * from holding on to a screen.
   */
  private RemoteServicesManager injectRemoteServicesManager(RemoteServicesManager instance) {
    // The context comes from the application-context provider, so the manager does not hold a
    // reference to any particular activity.
    RemoteServicesManager_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    RemoteServicesManager_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    RemoteServicesManager_MembersInjector.injectMRecallMessageManager(instance, provideRecallMessageManagerProvider.get());
    RemoteServicesManager_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    RemoteServicesManager_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    RemoteServicesManager_MembersInjector.injectMCognitoHelper(instance, provideCognitoHelperProvider.get());
    RemoteServicesManager_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    RemoteServicesManager_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    RemoteServicesManager_MembersInjector.injectMEprivoKeyStore(instance, provideEprivoKeyStoreProvider.get());
    RemoteServicesManager_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * Every inject override follows one pattern: it delegates to the private injector of the same
   * type and returns nothing. Callers keep their own reference to the target and should not expect
   * a value back.
   */
  @Override
  public void inject(EprivoBillingProcessor target) {
    injectEprivoBillingProcessor(target);
  }

  @Override
  public void inject(RewardsWebViewActivity target) {
    injectRewardsWebViewActivity(target);
  }

  @Override
  public void inject(ReferralDetailsFragment target) {
    injectReferralDetailsFragment(target);
  }

  @Override
  public void inject(UndoAppendMessagePlugin target) {
    injectUndoAppendMessagePlugin(target);
  }

  @Override
  public void inject(DownloadMessageContentPlugin target) {
    injectDownloadMessageContentPlugin(target);
  }

  /**
   * Background tasks and plugins are injected through the same component as UI classes. That means
   * they share whatever singleton-scoped managers the providers return.
   */
  @Override
  public void inject(InferMissingFragmentTask target) {
    injectInferMissingFragmentTask(target);
  }

  @Override
  public void inject(Rate target) {
    injectRate(target);
  }

  @Override
  public void inject(ArchiveMessagesOnCarrierTask target) {
    injectArchiveMessagesOnCarrierTask(target);
  }

  @Override
  public void inject(QuickSyncFolderTask target) {
    injectQuickSyncFolderTask(target);
  }

  @Override
  public void inject(MessagePreAssembleFetcher target) {
    injectMessagePreAssembleFetcher(target);
  }

  @Override
  public void inject(TrackingWarningPanel target) {
    injectTrackingWarningPanel(target);
  }

  @Override
  public void inject(ManageTrustedSendersAndDomainsFragment target) {
    injectManageTrustedSendersAndDomainsFragment(target);
  }

  @Override
  public void inject(UploadAnonymizedHtmlTask target) {
    injectUploadAnonymizedHtmlTask(target);
  }

  @Override
  public void inject(PrivacyCircleSectionDrawerItem target) {
    injectPrivacyCircleSectionDrawerItem(target);
  }

  @Override
  public void inject(ActivityCircleListFragment target) {
    injectActivityCircleListFragment(target);
  }

  @Override
  public void inject(ActivityCircleAdapter target) {
    injectActivityCircleAdapter(target);
  }

  @Override
  public void inject(BaseListItemFragment target) {
    injectBaseListItemFragment(target);
  }

  @Override
  public void inject(ActivityMessagesConversationFragment target) {
    injectActivityMessagesConversationFragment(target);
  }

  @Override
  public void inject(AccountSelectorBottomDialogFragment target) {
    injectAccountSelectorBottomDialogFragment(target);
  }

  @Override
  public void inject(QuickMessagingView target) {
    injectQuickMessagingView(target);
  }

  @Override
  public void inject(CoverGettingStartedFragment target) {
    injectCoverGettingStartedFragment(target);
  }

  @Override
  public void inject(DeleteEprivoAccountDialogFragment target) {
    injectDeleteEprivoAccountDialogFragment(target);
  }

  @Override
  public void inject(EprivoActivityCircleItem target) {
    injectEprivoActivityCircleItem(target);
  }

  @Override
  public void inject(PrivacyCircleDrawerItem target) {
    injectPrivacyCircleDrawerItem(target);
  }

  @Override
  public void inject(CreateCircleDialogFragment target) {
    injectCreateCircleDialogFragment(target);
  }

  @Override
  public void inject(DownloadMessageResourceTask target) {
    injectDownloadMessageResourceTask(target);
  }

  @Override
  public void inject(EditMilestoneFragment target) {
    injectEditMilestoneFragment(target);
  }

  @Override
  public void inject(MessageOptionsAdapter target) {
    injectMessageOptionsAdapter(target);
  }

  @Override
  public void inject(SyncSettingsTask target) {
    injectSyncSettingsTask(target);
  }

  @Override
  public void inject(PrivacyCircleSettingsFragment target) {
    injectPrivacyCircleSettingsFragment(target);
  }

  @Override
  public void inject(GroupSelectorBottomDialogFragment target) {
    injectGroupSelectorBottomDialogFragment(target);
  }

  @Override
  public void inject(SubtopicSelectorBottomDialogFragment target) {
    injectSubtopicSelectorBottomDialogFragment(target);
  }

  @Override
  public void inject(AdvancedSearchFragment target) {
    injectAdvancedSearchFragment(target);
  }

  @Override
  public void inject(LinkConversationToActivityTask target) {
    injectLinkConversationToActivityTask(target);
  }

  @Override
  public void inject(LinkedConversationsBottomDialogFragment target) {
    injectLinkedConversationsBottomDialogFragment(target);
  }

  @Override
  public void inject(ActivitySenderListFragment target) {
    injectActivitySenderListFragment(target);
  }

  @Override
  public void inject(TopicListFragment target) {
    injectTopicListFragment(target);
  }

  @Override
  public void inject(EmptyListFragment target) {
    injectEmptyListFragment(target);
  }

  @Override
  public void inject(MessageResourcesAdapter target) {
    injectMessageResourcesAdapter(target);
  }

  @Override
  public void inject(MessageResourcesInActivityListFragment target) {
    injectMessageResourcesInActivityListFragment(target);
  }

  /**
   * Test classes are part of this component's interface too. Removing them from AppComponent also
   * means removing these overrides, because every interface method must be implemented here.
   */
  @Override
  public void inject(DynamoDbTest target) {
    injectDynamoDbTest(target);
  }

  @Override
  public void inject(WhatsNewCollaborationDialogFragment target) {
    injectWhatsNewCollaborationDialogFragment(target);
  }

  @Override
  public void inject(PrivacyCircleMembersListFragment target) {
    injectPrivacyCircleMembersListFragment(target);
  }

  @Override
  public void inject(EprivoOperationManager target) {
    injectEprivoOperationManager(target);
  }

  @Override
  public void inject(EditActivityMembersActivity target) {
    injectEditActivityMembersActivity(target);
  }

  @Override
  public void inject(WhatsNewCollaborationEmailmodeDialogFragment target) {
    injectWhatsNewCollaborationEmailmodeDialogFragment(target);
  }

  @Override
  public void inject(ShareInActivityListFragment target) {
    injectShareInActivityListFragment(target);
  }

  @Override
  public void inject(ShareFilesInActivityPlugin target) {
    injectShareFilesInActivityPlugin(target);
  }

  @Override
  public void inject(ResourceHolder target) {
    injectResourceHolder(target);
  }

  @Override
  public void inject(UploadFileToS3Task target) {
    injectUploadFileToS3Task(target);
  }

  /**
   * The key store is both a target here and a dependency handed to other classes through
   * provideEprivoKeyStoreProvider. The instance passed in is not necessarily the one that provider
   * returns.
   */
  @Override
  public void inject(EprivoKeyStore target) {
    injectEprivoKeyStore(target);
  }

  @Override
  public void inject(EprivoKeyStoreTestActivity target) {
    injectEprivoKeyStoreTestActivity(target);
  }

  /**
   * Injection is chosen by the static type of the argument. A subclass passed here only gets the
   * members that the abstract discovery manager declares, not its own.
   */
  @Override
  public void inject(AbstractMessageDiscoveryManager target) {
    injectAbstractMessageDiscoveryManager(target);
  }

  @Override
  public void inject(AccountSyncManager target) {
    injectAccountSyncManager(target);
  }

  /**
   * The virtual-address account sync manager has its own overload. Overload resolution picks the
   * most specific parameter type at compile time, so a reference typed as this class reaches this
   * method rather than a more general one.
   */
  @Override
  public void inject(VirtualAddressAccountSyncManager target) {
    injectVirtualAddressAccountSyncManager(target);
  }

  @Override
  public void inject(VirtualAddressManager target) {
    injectVirtualAddressManager(target);
  }

  /**
   * Like the DynamoDB test, this test target needs the component's providers to be fully set up
   * before inject runs. Otherwise its fields stay null.
   */
  @Override
  public void inject(RsaImportExportTest target) {
    injectRsaImportExportTest(target);
  }

  @Override
  public void inject(AppendVAMessagePlugin target) {
    injectAppendVAMessagePlugin(target);
  }

  @Override
  public void inject(SyncVAMessageFlagsTask target) {
    injectSyncVAMessageFlagsTask(target);
  }

  @Override
  public void inject(VirtualAccountBackupManager target) {
    injectVirtualAccountBackupManager(target);
  }

  @Override
  public void inject(BackupRecoveryPasswordFragment target) {
    injectBackupRecoveryPasswordFragment(target);
  }

  @Override
  public void inject(VerifyAccountActivity target) {
    injectVerifyAccountActivity(target);
  }

  @Override
  public void inject(WhatsNewVAEmailDialogFragment target) {
    injectWhatsNewVAEmailDialogFragment(target);
  }

  @Override
  public void inject(TutorialVAEmailDialogFragment target) {
    injectTutorialVAEmailDialogFragment(target);
  }

  @Override
  public void inject(TutorialVACollaborationDialogFragment target) {
    injectTutorialVACollaborationDialogFragment(target);
  }

  @Override
  public void inject(WhatsNewVACollaborationDialogFragment target) {
    injectWhatsNewVACollaborationDialogFragment(target);
  }

  @Override
  public void inject(PrivatizeOperationPlugin target) {
    injectPrivatizeOperationPlugin(target);
  }

  @Override
  public void inject(DeleteVirtualMessagePlugin target) {
    injectDeleteVirtualMessagePlugin(target);
  }
}
