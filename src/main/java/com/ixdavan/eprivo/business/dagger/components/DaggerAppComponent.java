/*
 * Builds one shared object graph for the app and hands its parts to objects that cannot take them
 * through a constructor. The private initialize step wraps each AppModule and DataModule factory
 * in DoubleCheck, so each dependency is created on its first get() and that same instance is
 * returned for the rest of this component's life. Each public inject overload forwards its target
 * to a private helper. The helper pushes the shared instances into the target's fields through the
 * matching MembersInjector setters, base-class setters first. A component can only be made through
 * Builder, which requires an AppModule and creates a default DataModule when none is given.
 */
package com.ixdavan.eprivo.business.dagger.components;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.dagger.modules.AppModule_ProvideApplicationContextFactory;
import com.ixdavan.eprivo.business.dagger.modules.AppModule_ProvideApplicationFactory;
import com.ixdavan.eprivo.business.dagger.modules.AppModule_ProvideSharedPreferencesFactory;
import com.ixdavan.eprivo.business.dagger.modules.DataModule_ProvideAnalyticsManagerFactory;
import com.ixdavan.eprivo.business.dagger.modules.DataModule_ProvideCarrierManagerFactory;
import com.ixdavan.eprivo.business.dagger.modules.DataModule_ProvideCognitoHelperFactory;
import com.ixdavan.eprivo.business.dagger.modules.DataModule_ProvideDrawerManagerFactory;
import com.ixdavan.eprivo.business.dagger.modules.DataModule_ProvideEprivoContactManagerFactory;
import com.ixdavan.eprivo.business.dagger.modules.DataModule_ProvideEprivoKeyStoreFactory;
import com.ixdavan.eprivo.business.dagger.modules.DataModule_ProvideEprivoMessageStoreManagerFactory;
import com.ixdavan.eprivo.business.dagger.modules.DataModule_ProvideEprivoMessagesSyncManagerFactory;
import com.ixdavan.eprivo.business.dagger.modules.DataModule_ProvideEprivoNotificationManagerFactory;
import com.ixdavan.eprivo.business.dagger.modules.DataModule_ProvideErrorLogsManagerFactory;
import com.ixdavan.eprivo.business.dagger.modules.DataModule_ProvideFolderSyncStateManagerFactory;
import com.ixdavan.eprivo.business.dagger.modules.DataModule_ProvideMessagePreAssembleFetcherFactory;
import com.ixdavan.eprivo.business.dagger.modules.DataModule_ProvideMessageSummaryFetcherFactory;
import com.ixdavan.eprivo.business.dagger.modules.DataModule_ProvideNonEprivoPrivatizationManagerFactory;
import com.ixdavan.eprivo.business.dagger.modules.DataModule_ProvideOutboxManagerFactory;
import com.ixdavan.eprivo.business.dagger.modules.DataModule_ProvideRealmStoreFactory;
import com.ixdavan.eprivo.business.dagger.modules.DataModule_ProvideRecallMessageManagerFactory;
import com.ixdavan.eprivo.business.dagger.modules.DataModule_ProvideSessionManagerFactory;
import com.ixdavan.eprivo.business.dagger.modules.DataModule_ProvideSystemManagerFactory;
import com.ixdavan.eprivo.business.dagger.modules.DataModule_ProvideVirtualAccountBackupManagerFactory;
import com.ixdavan.eprivo.business.dagger.modules.DataModule_ProvideVirtualAddressManagerFactory;
import com.ixdavan.eprivo.business.dagger.modules.DataModule_ProvideVoiceMessageRecorderFactory;
import com.ixdavan.eprivo.business.dagger.modules.DataModule_ProvidesEprivoOperationManagerFactory;
import com.ixdavan.eprivo.business.dagger.modules.DataModule_ProvidesEprivoUICacheFactory;
import com.ixdavan.eprivo.business.dagger.modules.DataModule_ProvidesRequestQueueFactory;
import com.ixdavan.eprivo.business.dagger.modules.DataModule_ProvidesUserManagerFactory;
import com.ixdavan.eprivo.business.database.RealmStore;
import com.ixdavan.eprivo.business.media.VoiceMessageRecorder;
import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.auth.oauth2.OAuth2AppAuthHelper;
import com.ixdavan.eprivo.business.network.auth.oauth2.OAuthConfiguration;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.recall.ExpireReceivedMessageTask;
import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager;
import com.ixdavan.eprivo.business.network.mail.recall.RecallReceivedMessageFragmentTask;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.ImapAccountSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.ImapMessageDiscoveryManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.ImapMessageFetchManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessagePreAssembleFetcher;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessageSummaryFetcher;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment.FetchEprivoAttachmentTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment.MessageFetchFragmentManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.header.MessageFetchHeaderManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.FolderIdleTriggerTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.MessageSyncTrigger;
import com.ixdavan.eprivo.business.network.mail.sync.s3.VirtualAccountBackupManager;
import com.ixdavan.eprivo.business.network.mail.task.AssembleMessageContentTask;
import com.ixdavan.eprivo.business.network.mail.task.DeleteEprivoMessageTask;
import com.ixdavan.eprivo.business.network.mail.task.DeleteMessageFromCarrierTask;
import com.ixdavan.eprivo.business.network.mail.task.FetchImapCapabilitiesTask;
import com.ixdavan.eprivo.business.network.mail.task.MessageMoveTask;
import com.ixdavan.eprivo.business.network.mail.task.SendEprivoMessagePartTask;
import com.ixdavan.eprivo.business.network.mail.task.SendSMSTask;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.business.utils.SystemManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity;
import com.ixdavan.eprivo.ui.base.sample.SampleActivity;
import com.ixdavan.eprivo.ui.contacts.ContactsListActivity;
import com.ixdavan.eprivo.ui.contacts.EprivoGroupListFragment;
import com.ixdavan.eprivo.ui.contacts.OtherContactsListFragment;
import com.ixdavan.eprivo.ui.debug.DebugMainActivity;
import com.ixdavan.eprivo.ui.debug.aws.BusinessLogicTesterActivity;
import com.ixdavan.eprivo.ui.debug.mail.MailcoreTestActivity;
import com.ixdavan.eprivo.ui.debug.realm.GeneralApplicationTesterActivity;
import com.ixdavan.eprivo.ui.drawer.EprivoDrawerManager;
import com.ixdavan.eprivo.ui.login.LoginActivity;
import com.ixdavan.eprivo.ui.message.BaseMessageConversationFragment;
import com.ixdavan.eprivo.ui.message.MainActivity;
import com.ixdavan.eprivo.ui.message.compose.MessageComposeActivity;
import com.ixdavan.eprivo.ui.message.compose.contact.ContactsCompletionView;
import com.ixdavan.eprivo.ui.message.compose.contact.MailRecipientsView;
import com.ixdavan.eprivo.ui.message.detail.EprivoMessageConversationFragment;
import com.ixdavan.eprivo.ui.message.detail.content.MessageContentView;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageAdapter;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageListFragment;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.setting.SettingsActivity;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;
import com.ixdavan.eprivo.business.network.auth.UserLoginTask;
import com.ixdavan.eprivo.business.network.auth.oauth2.GoogleOAuth2Helper;
import com.ixdavan.eprivo.business.network.aws.service.dynamodb.AwsDynamoDbHelper;
import com.ixdavan.eprivo.business.network.aws.service.lambda.AwsLambdaHelper;
import com.ixdavan.eprivo.business.network.aws.service.s3.S3Helper;
import com.ixdavan.eprivo.business.network.aws.service.sns.AwsSnsHelper;
import com.ixdavan.eprivo.business.network.firebase.fcm.ARNRegistrationTask;
import com.ixdavan.eprivo.business.network.firebase.fcm.EprivoFCMService;
import com.ixdavan.eprivo.business.network.mail.privatize.PreparePrivatizeDataOperation;
import com.ixdavan.eprivo.business.network.mail.privatize.PrivatizeReceivedMessageOperation;
import com.ixdavan.eprivo.business.network.mail.send.EprivoMessageGroupBuilder;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.ImapFolderDiscoveryTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.header.FetchHeaderTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.header.SyncImapMessageFlagsTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.schedule.EprivoMessageSyncJobService;
import com.ixdavan.eprivo.business.network.mail.sync.imap.schedule.EprivoMessageSyncService;
import com.ixdavan.eprivo.business.network.mail.task.BatchFetchPoolKeyTask;
import com.ixdavan.eprivo.business.network.mail.task.LoadAvatarFromURLTask;
import com.ixdavan.eprivo.business.network.mail.task.PushSmsRequestAsyncTask;
import com.ixdavan.eprivo.business.network.mail.utils.RebuildMessageOperation;
import com.ixdavan.eprivo.business.network.operation.contacts.ContactsLoadAvatarPlugin;
import com.ixdavan.eprivo.business.network.operation.debug.AlwaysFailOperationPlugin;
import com.ixdavan.eprivo.business.network.operation.debug.NoOperationPlugin;
import com.ixdavan.eprivo.business.network.operation.message.append.imap.AppendMessagePlugin;
import com.ixdavan.eprivo.business.network.operation.message.move.MoveMessageOperationPlugin;
import com.ixdavan.eprivo.business.network.operation.message.move.MoveMessageWithOperationTask;
import com.ixdavan.eprivo.business.network.operation.message.recall.RecallIMAPOperationPlugin;
import com.ixdavan.eprivo.business.test.PrivatizationNonEprivoTestTask;
import com.ixdavan.eprivo.business.test.PrivatizeNPSTestTask;
import com.ixdavan.eprivo.business.test.PrivatizePSTestTask;
import com.ixdavan.eprivo.business.test.TestSyncTriggerTask;
import com.ixdavan.eprivo.business.utils.EprivoExceptionHandler;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.ui.EprivoActivityLifecylceCallback;
import com.ixdavan.eprivo.ui.billing.PlansListActivity;
import com.ixdavan.eprivo.ui.billing.RegistrationWebViewActivity;
import com.ixdavan.eprivo.ui.billing.RegistrationWebViewActivityV2;
import com.ixdavan.eprivo.ui.billing.SubscriptionExpirationDialogFragment;
import com.ixdavan.eprivo.ui.contacts.DeveloperEprivoContactsListFragment;
import com.ixdavan.eprivo.ui.contacts.EprivoContactsListFragment;
import com.ixdavan.eprivo.ui.debug.aws.InAppPurchaseTestActivity;
import com.ixdavan.eprivo.ui.debug.business.BusinessLogicTestRunnerActivity;
import com.ixdavan.eprivo.ui.debug.drawer.modules.EprivoOperationsModule;
import com.ixdavan.eprivo.ui.debug.mail.TemplateTestActivity;
import com.ixdavan.eprivo.ui.debug.realm.EprivoOperationsActivity;
import com.ixdavan.eprivo.ui.debug.realm.EventsLogActivity;
import com.ixdavan.eprivo.ui.debug.realm.RealmTesterActivity;
import com.ixdavan.eprivo.ui.debug.realm.SharedFilesInActivityActivity;
import com.ixdavan.eprivo.ui.debug.storage.StorageManagerActivity;
import com.ixdavan.eprivo.ui.debug.storage.StorageSummaryActivity;
import com.ixdavan.eprivo.ui.drawer.EprivoProfileDrawerItem;
import com.ixdavan.eprivo.ui.drawer.ExpandableFolderSectionDrawerItem;
import com.ixdavan.eprivo.ui.drawer.FolderItem;
import com.ixdavan.eprivo.ui.login.CoverScreenActivity;
import com.ixdavan.eprivo.ui.login.VerifyChoseModeAccountActivity;
import com.ixdavan.eprivo.ui.login.auth.MFAAuthDialogFragment;
import com.ixdavan.eprivo.ui.login.auth.PasswordAuthDialogFragment;
import com.ixdavan.eprivo.ui.message.AttachmentLayout;
import com.ixdavan.eprivo.ui.message.common.SMSRewiewDialog;
import com.ixdavan.eprivo.ui.message.common.ShareWebAuthenticationCodeFragment;
import com.ixdavan.eprivo.ui.message.compose.MessageReferenceView;
import com.ixdavan.eprivo.ui.message.compose.PrivacyFeaturesSelectorActivity;
import com.ixdavan.eprivo.ui.message.compose.VoiceMessageView;
import com.ixdavan.eprivo.ui.message.compose.contact.ContactDisambiguationActivity;
import com.ixdavan.eprivo.ui.message.detail.MessageConversationAdapter;
import com.ixdavan.eprivo.ui.message.detail.content.MessageContentContainerView;
import com.ixdavan.eprivo.ui.message.mailbox.AboutNonPrivateInboxActivity;
import com.ixdavan.eprivo.ui.message.mailbox.list.FolderSelectorBottomDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.maintenance.DatabaseMainteneceActivity;
import com.ixdavan.eprivo.ui.message.mailbox.state.CarrierStateActivity;
import com.ixdavan.eprivo.ui.message.mailbox.state.CarrierStateView;
import com.ixdavan.eprivo.ui.message.privacycircle.ActivitySelectorActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.SelectPrivacyCircleActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.s3upload.S3FileShareActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.AddMilestonesActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.AddNewMemberActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.EditActivityCircleActivity;
import com.ixdavan.eprivo.ui.message.share.ShareSelectorActivity;
import com.ixdavan.eprivo.ui.setting.SettingsAccountListFragment;
import com.ixdavan.eprivo.ui.setting.account.EditUsernameDialogFragment;
import com.ixdavan.eprivo.ui.setting.carrier.CarrierSettingsFragment;
import com.ixdavan.eprivo.ui.setting.general.GeneralSettingsFragment;
import com.ixdavan.eprivo.ui.setup.account.AccountActionItemsActivity;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupBaseActivity;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupDetailsActivity;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupServerSettingsActivity;
import com.ixdavan.eprivo.ui.setup.account.AccountTypeChooserActivity;
import com.ixdavan.eprivo.ui.setup.account.AddNewAccountActivity;
import com.ixdavan.eprivo.ui.setup.virtualaddress.VirtualAddressSetupActivity;
import com.ixdavan.eprivo.ui.splash.SplashActivity;
import com.ixdavan.eprivo.ui.view.CarrierAccountAdapter;
import com.ixdavan.eprivo.utils.ui.recycleview.NestedRecyclerView;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager_MembersInjector;
import com.ixdavan.eprivo.business.network.aws.service.s3.UploadFileToS3Task;
import com.ixdavan.eprivo.business.network.billing.EprivoBillingProcessor;
import com.ixdavan.eprivo.business.network.mail.privacy.UploadAnonymizedHtmlTask;
import com.ixdavan.eprivo.business.network.mail.settings.SyncSettingsTask;
import com.ixdavan.eprivo.business.network.mail.sync.AbstractMessageDiscoveryManager;
import com.ixdavan.eprivo.business.network.mail.sync.AccountSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.ImapMessageFetchManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment.DownloadMessageResourceTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.maintain.ArchiveMessagesOnCarrierTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.quick.QuickSyncFolderTask;
import com.ixdavan.eprivo.business.network.mail.sync.s3.SyncVAMessageFlagsTask;
import com.ixdavan.eprivo.business.network.mail.sync.s3.VirtualAddressAccountSyncManager;
import com.ixdavan.eprivo.business.network.mail.task.InferMissingFragmentTask;
import com.ixdavan.eprivo.business.network.mail.task.LinkConversationToActivityTask;
import com.ixdavan.eprivo.business.network.operation.collaboration.s3.ShareFilesInActivityPlugin;
import com.ixdavan.eprivo.business.network.operation.message.append.imap.UndoAppendMessagePlugin;
import com.ixdavan.eprivo.business.network.operation.message.append.va.AppendVAMessagePlugin;
import com.ixdavan.eprivo.business.network.operation.message.delete.va.DeleteVirtualMessagePlugin;
import com.ixdavan.eprivo.business.network.operation.message.download.DownloadMessageContentPlugin;
import com.ixdavan.eprivo.business.network.operation.message.privatize.PrivatizeOperationPlugin;
import com.ixdavan.eprivo.business.test.junit.DynamoDbTest;
import com.ixdavan.eprivo.business.test.junit.RsaImportExportTest;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;
import com.ixdavan.eprivo.ui.billing.RewardsWebViewActivity;
import com.ixdavan.eprivo.ui.contacts.PrivacyCircleMembersListFragment;
import com.ixdavan.eprivo.ui.debug.aws.EprivoKeyStoreTestActivity;
import com.ixdavan.eprivo.ui.debug.realm.ResourceHolder;
import com.ixdavan.eprivo.ui.drawer.EprivoActivityCircleItem;
import com.ixdavan.eprivo.ui.drawer.PrivacyCircleDrawerItem;
import com.ixdavan.eprivo.ui.drawer.PrivacyCircleSectionDrawerItem;
import com.ixdavan.eprivo.ui.login.CoverGettingStartedFragment;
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
import com.ixdavan.eprivo.business.network.auth.oauth2.OAuth2AppAuthHelper_MembersInjector;
import com.ixdavan.eprivo.business.network.auth.oauth2.OAuthConfiguration_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.task.MessageMoveTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.task.SendEprivoMessagePartTask_MembersInjector;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager_MembersInjector;
import com.ixdavan.eprivo.ui.contacts.ContactsListActivity_MembersInjector;
import com.ixdavan.eprivo.ui.contacts.EprivoGroupListFragment_MembersInjector;
import com.ixdavan.eprivo.ui.contacts.OtherContactsListFragment_MembersInjector;
import com.ixdavan.eprivo.ui.debug.DebugMainActivity_MembersInjector;
import com.ixdavan.eprivo.ui.drawer.EprivoDrawerManager_MembersInjector;
import com.ixdavan.eprivo.ui.message.BaseListItemFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.MainActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageListFragment_MembersInjector;
import com.ixdavan.eprivo.ui.setting.SettingsActivity_MembersInjector;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupBaseActivity_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.AbstractMessageDiscoveryManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.AccountSyncManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.ImapAccountSyncManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment.FetchEprivoAttachmentTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment.MessageFetchFragmentManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.header.MessageFetchHeaderManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.task.AssembleMessageContentTask_MembersInjector;
import com.ixdavan.eprivo.ui.debug.mail.MailcoreTestActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.BaseMessageConversationFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.detail.EprivoMessageConversationFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageAdapter_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.recall.ExpireReceivedMessageTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.recall.RecallReceivedMessageFragmentTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.FolderIdleTriggerTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.MessageSyncTrigger_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.task.DeleteEprivoMessageTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.task.DeleteMessageFromCarrierTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.task.FetchImapCapabilitiesTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.task.SendSMSTask_MembersInjector;
import com.ixdavan.eprivo.ui.debug.aws.BusinessLogicTesterActivity_MembersInjector;
import com.ixdavan.eprivo.ui.debug.realm.GeneralApplicationTesterActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.compose.MessageComposeActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.compose.contact.ContactsCompletionView_MembersInjector;
import com.ixdavan.eprivo.ui.message.compose.contact.MailRecipientsView_MembersInjector;
import com.ixdavan.eprivo.ui.message.detail.content.MessageContentView_MembersInjector;
import com.ixdavan.eprivo.ui.billing.RegistrationWebViewActivityV2_MembersInjector;
import com.ixdavan.eprivo.ui.debug.realm.RealmTesterActivity_MembersInjector;
import com.ixdavan.eprivo.ui.debug.realm.SharedFilesInActivityActivity_MembersInjector;
import com.ixdavan.eprivo.ui.debug.storage.StorageSummaryActivity_MembersInjector;
import com.ixdavan.eprivo.ui.login.VerifyChoseModeAccountActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.ActivitySelectorActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.SelectPrivacyCircleActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.s3upload.S3FileShareActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.AddMilestonesActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.AddNewMemberActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.EditActivityCircleActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.share.ShareSelectorActivity_MembersInjector;
import com.ixdavan.eprivo.ui.setup.account.AccountActionItemsActivity_MembersInjector;
import com.ixdavan.eprivo.ui.setup.account.AddNewAccountActivity_MembersInjector;
import com.ixdavan.eprivo.ui.setup.virtualaddress.VirtualAddressSetupActivity_MembersInjector;
import com.ixdavan.eprivo.business.network.firebase.fcm.ARNRegistrationTask_MembersInjector;
import com.ixdavan.eprivo.business.network.firebase.fcm.EprivoFCMService_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.utils.RebuildMessageOperation_MembersInjector;
import com.ixdavan.eprivo.ui.billing.PlansListActivity_MembersInjector;
import com.ixdavan.eprivo.ui.billing.RegistrationWebViewActivity_MembersInjector;
import com.ixdavan.eprivo.ui.debug.aws.InAppPurchaseTestActivity_MembersInjector;
import com.ixdavan.eprivo.ui.debug.mail.TemplateTestActivity_MembersInjector;
import com.ixdavan.eprivo.ui.debug.realm.EprivoOperationsActivity_MembersInjector;
import com.ixdavan.eprivo.ui.debug.realm.EventsLogActivity_MembersInjector;
import com.ixdavan.eprivo.ui.login.CoverScreenActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.compose.PrivacyFeaturesSelectorActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.compose.contact.ContactDisambiguationActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.mailbox.AboutNonPrivateInboxActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.mailbox.maintenance.DatabaseMainteneceActivity_MembersInjector;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupDetailsActivity_MembersInjector;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupServerSettingsActivity_MembersInjector;
import com.ixdavan.eprivo.business.database.RealmStore_MembersInjector;
import com.ixdavan.eprivo.business.database.RealmStore_RealmInitializer_MembersInjector;
import com.ixdavan.eprivo.business.network.auth.UserLoginTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.privatize.PrivatizeReceivedMessageOperation_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.ImapFolderDiscoveryTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.schedule.EprivoMessageSyncJobService_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.schedule.EprivoMessageSyncService_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.task.BatchFetchPoolKeyTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.task.PushSmsRequestAsyncTask_MembersInjector;
import com.ixdavan.eprivo.business.user.UserManager_MembersInjector;
import com.ixdavan.eprivo.business.user.session.SessionManager_MembersInjector;
import com.ixdavan.eprivo.business.utils.SystemManager_MembersInjector;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage_MembersInjector;
import com.ixdavan.eprivo.ui.EprivoActivityLifecylceCallback_MembersInjector;
import com.ixdavan.eprivo.ui.contacts.EprivoContactsListFragment_MembersInjector;
import com.ixdavan.eprivo.ui.login.auth.PasswordAuthDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.AttachmentLayout_MembersInjector;
import com.ixdavan.eprivo.ui.message.common.SMSRewiewDialog_MembersInjector;
import com.ixdavan.eprivo.ui.message.compose.MessageReferenceView_MembersInjector;
import com.ixdavan.eprivo.ui.message.mailbox.state.CarrierStateActivity_MembersInjector;
import com.ixdavan.eprivo.ui.splash.SplashActivity_MembersInjector;
import com.ixdavan.eprivo.business.network.auth.oauth2.GoogleOAuth2Helper_MembersInjector;
import com.ixdavan.eprivo.business.network.aws.service.s3.S3Helper_MembersInjector;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.privatize.PreparePrivatizeDataOperation_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.send.EprivoMessageGroupBuilder_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.header.FetchHeaderTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.header.SyncImapMessageFlagsTask_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.debug.AlwaysFailOperationPlugin_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.debug.NoOperationPlugin_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.message.append.imap.AppendMessagePlugin_MembersInjector;
import com.ixdavan.eprivo.business.test.PrivatizationNonEprivoTestTask_MembersInjector;
import com.ixdavan.eprivo.business.test.PrivatizeNPSTestTask_MembersInjector;
import com.ixdavan.eprivo.business.test.PrivatizePSTestTask_MembersInjector;
import com.ixdavan.eprivo.business.test.TestSyncTriggerTask_MembersInjector;
import com.ixdavan.eprivo.business.utils.EprivoExceptionHandler_MembersInjector;
import com.ixdavan.eprivo.ui.contacts.DeveloperEprivoContactsListFragment_MembersInjector;
import com.ixdavan.eprivo.ui.debug.drawer.modules.EprivoOperationsModule_MembersInjector;
import com.ixdavan.eprivo.ui.login.auth.MFAAuthDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.common.ShareWebAuthenticationCodeFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.compose.VoiceMessageView_MembersInjector;
import com.ixdavan.eprivo.ui.message.mailbox.state.CarrierStateView_MembersInjector;
import com.ixdavan.eprivo.ui.setting.SettingsAccountListFragment_MembersInjector;
import com.ixdavan.eprivo.ui.setting.account.EditUsernameDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.setting.general.GeneralSettingsFragment_MembersInjector;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper_MembersInjector;
import com.ixdavan.eprivo.business.network.aws.service.dynamodb.AwsDynamoDbHelper_MembersInjector;
import com.ixdavan.eprivo.business.network.aws.service.lambda.AwsLambdaHelper_MembersInjector;
import com.ixdavan.eprivo.business.network.aws.service.sns.AwsSnsHelper_MembersInjector;
import com.ixdavan.eprivo.business.network.billing.EprivoBillingProcessor_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessageSummaryFetcher_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.maintain.ArchiveMessagesOnCarrierTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.task.InferMissingFragmentTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.task.LoadAvatarFromURLTask_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.contacts.ContactsLoadAvatarPlugin_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.message.append.imap.UndoAppendMessagePlugin_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.message.download.DownloadMessageContentPlugin_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.message.move.MoveMessageOperationPlugin_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.message.move.MoveMessageWithOperationTask_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.message.recall.RecallIMAPOperationPlugin_MembersInjector;
import com.ixdavan.eprivo.ui.billing.RewardsWebViewActivity_MembersInjector;
import com.ixdavan.eprivo.ui.billing.SubscriptionExpirationDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.drawer.EprivoProfileDrawerItem_MembersInjector;
import com.ixdavan.eprivo.ui.drawer.ExpandableFolderSectionDrawerItem_MembersInjector;
import com.ixdavan.eprivo.ui.drawer.FolderItem_MembersInjector;
import com.ixdavan.eprivo.ui.message.detail.MessageConversationAdapter_MembersInjector;
import com.ixdavan.eprivo.ui.message.detail.content.MessageContentContainerView_MembersInjector;
import com.ixdavan.eprivo.ui.message.mailbox.list.FolderSelectorBottomDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache_MembersInjector;
import com.ixdavan.eprivo.ui.setting.account.ReferralDetailsFragment_MembersInjector;
import com.ixdavan.eprivo.ui.setting.carrier.CarrierSettingsFragment_MembersInjector;
import com.ixdavan.eprivo.ui.view.CarrierAccountAdapter_MembersInjector;
import com.ixdavan.eprivo.ui.view.rate.Rate_MembersInjector;
import com.ixdavan.eprivo.utils.ui.recycleview.NestedRecyclerView_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.privacy.UploadAnonymizedHtmlTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessagePreAssembleFetcher_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.quick.QuickSyncFolderTask_MembersInjector;
import com.ixdavan.eprivo.ui.drawer.EprivoActivityCircleItem_MembersInjector;
import com.ixdavan.eprivo.ui.drawer.PrivacyCircleSectionDrawerItem_MembersInjector;
import com.ixdavan.eprivo.ui.login.CoverGettingStartedFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.detail.content.TrackingWarningPanel_MembersInjector;
import com.ixdavan.eprivo.ui.message.mailbox.list.AccountSelectorBottomDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.ActivityCircleListFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.ActivityMessagesConversationFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.adapter.ActivityCircleAdapter_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.adapter.QuickMessagingView_MembersInjector;
import com.ixdavan.eprivo.ui.setting.general.DeleteEprivoAccountDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.setting.security.ManageTrustedSendersAndDomainsFragment_MembersInjector;
import com.ixdavan.eprivo.business.network.aws.service.s3.UploadFileToS3Task_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.settings.SyncSettingsTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment.DownloadMessageResourceTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.task.LinkConversationToActivityTask_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.collaboration.s3.ShareFilesInActivityPlugin_MembersInjector;
import com.ixdavan.eprivo.business.test.junit.DynamoDbTest_MembersInjector;
import com.ixdavan.eprivo.ui.contacts.PrivacyCircleMembersListFragment_MembersInjector;
import com.ixdavan.eprivo.ui.debug.realm.ResourceHolder_MembersInjector;
import com.ixdavan.eprivo.ui.drawer.PrivacyCircleDrawerItem_MembersInjector;
import com.ixdavan.eprivo.ui.message.common.MessageOptionsAdapter_MembersInjector;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewCollaborationDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewCollaborationEmailmodeDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.mailbox.list.GroupSelectorBottomDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.mailbox.list.LinkedConversationsBottomDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.mailbox.list.SubtopicSelectorBottomDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.adapter.MessageResourcesAdapter_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.search.ActivitySenderListFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.search.AdvancedSearchFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.search.EmptyListFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.search.MessageResourcesInActivityListFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.search.TopicListFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.EditActivityMembersActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.utils.CreateCircleDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.privacycircle.utils.EditMilestoneFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.share.ShareInActivityListFragment_MembersInjector;
import com.ixdavan.eprivo.ui.setting.privacycircle.PrivacyCircleSettingsFragment_MembersInjector;
import com.ixdavan.eprivo.business.dagger.modules.AppModule;
import com.ixdavan.eprivo.business.dagger.modules.DataModule;
import com.ixdavan.eprivo.business.network.BootUpReceiver;
import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore_MembersInjector;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.AbstractMessageFetchManager;
import com.ixdavan.eprivo.business.network.mail.sync.s3.SyncVAMessageFlagsTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.s3.VirtualAccountBackupManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.s3.VirtualAddressAccountSyncManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.task.UpdateMessageFlagTask;
import com.ixdavan.eprivo.business.network.operation.message.append.va.AppendVAMessagePlugin_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.message.delete.va.DeleteVirtualMessagePlugin_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.message.privatize.PrivatizeOperationPlugin_MembersInjector;
import com.ixdavan.eprivo.business.test.JUnitTestRunnerTask;
import com.ixdavan.eprivo.business.test.SampleTestTask;
import com.ixdavan.eprivo.business.test.junit.RsaImportExportTest_MembersInjector;
import com.ixdavan.eprivo.ui.base.sample.SampleDialogFragment;
import com.ixdavan.eprivo.ui.base.sample.SampleFragment;
import com.ixdavan.eprivo.ui.debug.aws.EprivoKeyStoreTestActivity_MembersInjector;
import com.ixdavan.eprivo.ui.drawer.ButtonItem;
import com.ixdavan.eprivo.ui.drawer.MailboxItem;
import com.ixdavan.eprivo.ui.drawer.OverflowMenuDrawerItem;
import com.ixdavan.eprivo.ui.login.PrivacyPolicyDisclosureDialogFragment;
import com.ixdavan.eprivo.ui.login.VerifyAccountActivity_MembersInjector;
import com.ixdavan.eprivo.ui.login.auth.AccountPasswordDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.TutorialVACollaborationDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.common.whatsnew.TutorialVAEmailDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewDarkModeDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewTrackingMitigationDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewVACollaborationDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewVAEmailDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewWevViewDialogFragment;
import com.ixdavan.eprivo.ui.message.detail.MessageOptionsBottomsheetDialogFragment;
import com.ixdavan.eprivo.ui.message.detail.MessageOptionsView;
import com.ixdavan.eprivo.ui.message.detail.content.TrustSenderDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilterBottomsheetDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.activity.AddSubtopicFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.s3upload.UploadS3DialogFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.LinkConversationToActivityFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.utils.ActivityMessageFirstTimeOpenDialogFragment;
import com.ixdavan.eprivo.ui.message.share.ShareInComposerFragment;
import com.ixdavan.eprivo.ui.setting.compose.SignatureSettingsFragment;
import com.ixdavan.eprivo.ui.setting.general.BackupRecoveryPasswordFragment_MembersInjector;
import com.ixdavan.eprivo.ui.setting.security.fingerprint.FingerprintDetailsFragment;
import com.ixdavan.eprivo.ui.setting.security.lockscreen.LockScreeDetailsFragment;
import com.ixdavan.eprivo.utils.ui.text.edittext.LinkEditDialogFragment;
import com.ixdavan.eprivo.utils.ui.webview.WebViewActivity;
import dagger.internal.Preconditions;

/**
 * Implements AppComponent, so every accessor and inject overload here fulfils that interface. All
 * provider fields are assigned once, inside the constructor, before the instance is returned from
 * Builder.build(). After that they are only read. Two components built from separate Builder calls
 * each get their own providers, and so their own singletons.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Memoized CarrierManager source, built from dataModule and the application-context provider.
     * Nearly every manager, task and screen below receives the instance it yields.
     */
    private Provider<CarrierManager> provideCarrierManagerProvider;

    /**
     * Memoized UserManager source, also fed the application context. Most helpers below read it,
     * so the first inject call of almost any kind creates the UserManager if nothing has yet.
     */
    private Provider<UserManager> providesUserManagerProvider;

    /**
     * Memoized EprivoMessageStoreManager source. Its factory receives only dataModule and no
     * context, so the store manager gets its context through field injection when
     * injectEprivoMessageStoreManager runs on it.
     */
    private Provider<EprivoMessageStoreManager> provideEprivoMessageStoreManagerProvider;

    /**
     * Memoized SessionManager source, built from dataModule and the application context. Every
     * BaseLockActivity-derived injection reads it.
     */
    private Provider<SessionManager> provideSessionManagerProvider;

    /**
     * Memoized AnalyticsManager source, created from dataModule alone. It is the third field every
     * BaseLockActivity layer sets, and the only dependency of the what's-new and tutorial dialogs.
     */
    private Provider<AnalyticsManager> provideAnalyticsManagerProvider;

    /**
     * Memoized RealmStore source, built with the application context. Besides the realmStore()
     * accessor, it is read when injecting LoginActivity, MainActivity, RealmTesterActivity,
     * SessionManager and RealmStore.RealmInitializer.
     */
    private Provider<RealmStore> provideRealmStoreProvider;

    /**
     * Memoized FolderSyncStateManager source, created from dataModule alone. Sync tasks, list
     * screens and drawer items receive the same instance, so all of them share one folder sync
     * state.
     */
    private Provider<FolderSyncStateManager> provideFolderSyncStateManagerProvider;

    /**
     * Memoized EprivoContactManager source from dataModule. Its context, user manager and
     * operation manager are supplied later by injectEprivoContactManager, not by the factory.
     */
    private Provider<EprivoContactManager> provideEprivoContactManagerProvider;

    /**
     * Memoized OutboxManager source from dataModule alone. Compose screens, conversation
     * fragments, circle editors and several managers share it.
     */
    private Provider<OutboxManager> provideOutboxManagerProvider;

    /**
     * Memoized CognitoHelper source, built from dataModule and the application context.
     * UserManager, SessionManager, the AWS helpers and message-sending code all get this one
     * instance.
     */
    private Provider<CognitoHelper> provideCognitoHelperProvider;

    /**
     * Memoized EprivoMessagesSyncManager source from dataModule. The account-setup layer and many
     * screens read it, so they all drive the same sync manager.
     */
    private Provider<EprivoMessagesSyncManager> provideEprivoMessagesSyncManagerProvider;

    /**
     * Memoized EprivoKeyStore source from dataModule. Login, setup, key-related tests and message
     * assembly share this single key store.
     */
    private Provider<EprivoKeyStore> provideEprivoKeyStoreProvider;

    /**
     * Memoized EprivoApplication source from appModule. It is read only by application(); no
     * helper here injects it.
     */
    private Provider<EprivoApplication> provideApplicationProvider;

    /**
     * Memoized SharedPreferences source from appModule. It is read only by sharedPreferences(); no
     * injection helper here sets it on a target.
     */
    private Provider<SharedPreferences> provideSharedPreferencesProvider;

    /**
     * Memoized RecallMessageManager source from dataModule. Conversation and list screens, the
     * content views, SessionManager and EprivoMessagesSyncManager all receive it.
     */
    private Provider<RecallMessageManager> provideRecallMessageManagerProvider;

    /**
     * Memoized Volley RequestQueue source, built with the application context. Every account-setup
     * activity layer, MessageContentView, MailcoreTestActivity, GoogleOAuth2Helper and
     * LoadAvatarFromURLTask share this one queue.
     */
    private Provider<RequestQueue> providesRequestQueueProvider;

    /**
     * Memoized EprivoCache source from dataModule. Targets name it MEprivoCache or MEprivoUICache,
     * but both names receive this one object.
     */
    private Provider<EprivoCache> providesEprivoUICacheProvider;

    /**
     * Memoized EprivoOperationManager source from dataModule. The operation plugins, list
     * fragments, adapters and several tasks all receive this one instance.
     */
    private Provider<EprivoOperationManager> providesEprivoOperationManagerProvider;

    /**
     * Memoized EprivoNotificationManager source from dataModule. Sync services, triggers and
     * conversation screens share it, so they report through one notification manager.
     */
    private Provider<EprivoNotificationManager> provideEprivoNotificationManagerProvider;

    /**
     * Memoized EprivoDrawerManager source, built with the application context. The only helper
     * that reads it is injectMainActivity.
     */
    private Provider<EprivoDrawerManager> provideDrawerManagerProvider;

    /**
     * Memoized VirtualAccountBackupManager source from dataModule. MainActivity, MessageAdapter
     * and EprivoMessagesSyncManager receive it.
     */
    private Provider<VirtualAccountBackupManager> provideVirtualAccountBackupManagerProvider;

    /**
     * Memoized NonEprivoPrivatizationManager source from dataModule. List and conversation
     * fragments, content views, SessionManager and the sync manager share it.
     */
    private Provider<NonEprivoPrivatizationManager> provideNonEprivoPrivatizationManagerProvider;

    /**
     * Memoized EprivoErrorLogsManager source from dataModule. Sync code, storage screens and
     * settings fragments all log through this one manager.
     */
    private Provider<EprivoErrorLogsManager> provideErrorLogsManagerProvider;

    /**
     * Memoized application Context from appModule. It is assigned first in initialize because many
     * DataModule factories take this provider as an argument.
     */
    private Provider<Context> provideApplicationContextProvider;

    /**
     * Memoized VirtualAddressManager source, built from dataModule and the application context.
     * Move, delete, recall and the virtual-address sync and backup code share it.
     */
    private Provider<VirtualAddressManager> provideVirtualAddressManagerProvider;

    /**
     * Memoized MessageSummaryFetcher source from dataModule. MessageAdapter, ActivityCircleAdapter
     * and the conversation fragments share it.
     */
    private Provider<MessageSummaryFetcher> provideMessageSummaryFetcherProvider;

    /**
     * Memoized MessagePreAssembleFetcher source from dataModule. It is read only by the
     * MessageAdapter and ActivityCircleAdapter injections.
     */
    private Provider<MessagePreAssembleFetcher> provideMessagePreAssembleFetcherProvider;

    /**
     * Memoized VoiceMessageRecorder source from dataModule. The compose activity, attachment
     * layout, voice and quick-messaging views and the activity conversation fragment all share one
     * recorder.
     */
    private Provider<VoiceMessageRecorder> provideVoiceMessageRecorderProvider;

    /**
     * Memoized SystemManager source from dataModule. It is read by the
     * GeneralApplicationTesterActivity, RealmTesterActivity and SessionManager injections.
     */
    private Provider<SystemManager> provideSystemManagerProvider;

    /**
     * The constructor is private, so the only way to get a component is Builder.build(). build()
     * has already confirmed that appModule is set and dataModule exists before this runs.
     */
    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Returns a fresh, empty Builder. Callers must set appModule before build(), or build() throws
     * IllegalStateException.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Creates every provider eagerly, but no dependency yet: DoubleCheck only stores the factory,
     * and each object is built on its first get(). The unchecked-warning suppression covers the
     * provider assignments.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Must come first. The factories below are handed this field's current value, so if it
        // were assigned later they would capture null instead of the context provider.
        this.provideApplicationContextProvider = DoubleCheck.provider(AppModule_ProvideApplicationContextFactory.create(builder.appModule));
        // Passing the memoized context provider, rather than a context object, means the
        // CarrierManager factory can ask for the context whenever it builds.
        this.provideCarrierManagerProvider = DoubleCheck.provider(DataModule_ProvideCarrierManagerFactory.create(builder.dataModule, provideApplicationContextProvider));
        this.providesUserManagerProvider = DoubleCheck.provider(DataModule_ProvidesUserManagerFactory.create(builder.dataModule, provideApplicationContextProvider));
        // The store manager factory takes only dataModule, so a DataModule given to
        // Builder.dataModule controls how it is built.
        this.provideEprivoMessageStoreManagerProvider = DoubleCheck.provider(DataModule_ProvideEprivoMessageStoreManagerFactory.create(builder.dataModule));
        this.provideSessionManagerProvider = DoubleCheck.provider(DataModule_ProvideSessionManagerFactory.create(builder.dataModule, provideApplicationContextProvider));
        this.provideAnalyticsManagerProvider = DoubleCheck.provider(DataModule_ProvideAnalyticsManagerFactory.create(builder.dataModule));
        this.provideRealmStoreProvider = DoubleCheck.provider(DataModule_ProvideRealmStoreFactory.create(builder.dataModule, provideApplicationContextProvider));
        this.provideFolderSyncStateManagerProvider = DoubleCheck.provider(DataModule_ProvideFolderSyncStateManagerFactory.create(builder.dataModule));
        this.provideEprivoContactManagerProvider = DoubleCheck.provider(DataModule_ProvideEprivoContactManagerFactory.create(builder.dataModule));
        this.provideOutboxManagerProvider = DoubleCheck.provider(DataModule_ProvideOutboxManagerFactory.create(builder.dataModule));
        this.provideCognitoHelperProvider = DoubleCheck.provider(DataModule_ProvideCognitoHelperFactory.create(builder.dataModule, provideApplicationContextProvider));
        this.provideEprivoMessagesSyncManagerProvider = DoubleCheck.provider(DataModule_ProvideEprivoMessagesSyncManagerFactory.create(builder.dataModule));
        this.provideEprivoKeyStoreProvider = DoubleCheck.provider(DataModule_ProvideEprivoKeyStoreFactory.create(builder.dataModule));
        // The application provider wraps AppModule's factory like the context provider, but no
        // DataModule factory depends on it, so its position in this sequence does not matter.
        this.provideApplicationProvider = DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));
        // Only the accessor below reads the SharedPreferences provider, so the preferences are
        // fetched from AppModule on the first sharedPreferences() call.
        this.provideSharedPreferencesProvider = DoubleCheck.provider(AppModule_ProvideSharedPreferencesFactory.create(builder.appModule));
        this.provideRecallMessageManagerProvider = DoubleCheck.provider(DataModule_ProvideRecallMessageManagerFactory.create(builder.dataModule));
        // The RequestQueue is built with the application context, so one queue exists for the
        // component's whole life rather than one per screen.
        this.providesRequestQueueProvider = DoubleCheck.provider(DataModule_ProvidesRequestQueueFactory.create(builder.dataModule, provideApplicationContextProvider));
        this.providesEprivoUICacheProvider = DoubleCheck.provider(DataModule_ProvidesEprivoUICacheFactory.create(builder.dataModule));
        this.providesEprivoOperationManagerProvider = DoubleCheck.provider(DataModule_ProvidesEprivoOperationManagerFactory.create(builder.dataModule));
        this.provideEprivoNotificationManagerProvider = DoubleCheck.provider(DataModule_ProvideEprivoNotificationManagerFactory.create(builder.dataModule));
        // Drawer manager creation is deferred like the rest. Until MainActivity is injected,
        // DataModule's drawer factory is never run.
        this.provideDrawerManagerProvider = DoubleCheck.provider(DataModule_ProvideDrawerManagerFactory.create(builder.dataModule, provideApplicationContextProvider));
        this.provideVirtualAccountBackupManagerProvider = DoubleCheck.provider(DataModule_ProvideVirtualAccountBackupManagerFactory.create(builder.dataModule));
        this.provideNonEprivoPrivatizationManagerProvider = DoubleCheck.provider(DataModule_ProvideNonEprivoPrivatizationManagerFactory.create(builder.dataModule));
        this.provideErrorLogsManagerProvider = DoubleCheck.provider(DataModule_ProvideErrorLogsManagerFactory.create(builder.dataModule));
        // VirtualAddressManager receives the context through its factory here, and again through
        // injectVirtualAddressManager if that overload is used.
        this.provideVirtualAddressManagerProvider = DoubleCheck.provider(DataModule_ProvideVirtualAddressManagerFactory.create(builder.dataModule, provideApplicationContextProvider));
        this.provideMessageSummaryFetcherProvider = DoubleCheck.provider(DataModule_ProvideMessageSummaryFetcherFactory.create(builder.dataModule));
        this.provideMessagePreAssembleFetcherProvider = DoubleCheck.provider(DataModule_ProvideMessagePreAssembleFetcherFactory.create(builder.dataModule));
        this.provideVoiceMessageRecorderProvider = DoubleCheck.provider(DataModule_ProvideVoiceMessageRecorderFactory.create(builder.dataModule));
        // Last assignment. After this every field is non-null, so any accessor or inject call made
        // after construction can read any provider.
        this.provideSystemManagerProvider = DoubleCheck.provider(DataModule_ProvideSystemManagerFactory.create(builder.dataModule));
    }

    /**
     * Returns the single application Context. On the first call from any path, AppModule's factory
     * runs; later calls return the same object.
     */
    @Override
    public Context context() {
        return provideApplicationContextProvider.get();
    }

    /**
     * Returns the memoized EprivoApplication from AppModule; repeated calls yield the same
     * instance.
     */
    @Override
    public EprivoApplication application() {
        return provideApplicationProvider.get();
    }

    /**
     * Returns the memoized SharedPreferences. This accessor is the only consumer of that provider
     * in the component.
     */
    @Override
    public SharedPreferences sharedPreferences() {
        return provideSharedPreferencesProvider.get();
    }

    /**
     * Returns the component's single RealmStore. If a RealmStore.RealmInitializer or
     * SessionManager injection has already run, this is the same object those targets hold.
     */
    @Override
    public RealmStore realmStore() {
        return provideRealmStoreProvider.get();
    }

    /**
     * Each public overload only forwards to a private helper and ignores its return value. Java
     * chooses the overload from the argument's static type at compile time, so the declared type
     * of the caller's variable decides which fields are set.
     */
    @Override
    public void inject(FetchEprivoAttachmentTask fetchEprivoAttachmentTask) {
        injectFetchEprivoAttachmentTask(fetchEprivoAttachmentTask);
    }

    /**
     * Sets only the carrier, user and message-store managers. An object passed with the static
     * type AbstractMessageFetchManager reaches the empty overload instead and gets nothing.
     */
    @Override
    public void inject(ImapMessageFetchManager imapMessageFetchManager) {
        injectImapMessageFetchManager(imapMessageFetchManager);
    }

    /**
     * Fills context, user manager and operation manager on whatever EprivoContactManager is
     * passed. This need not be the instance the contact provider hands out.
     */
    @Override
    public void inject(EprivoContactManager eprivoContactManager) {
        injectEprivoContactManager(eprivoContactManager);
    }

    /**
     * RemoteServicesManager has no provider in this component; it is filled only when some caller
     * passes an instance here.
     */
    @Override
    public void inject(RemoteServicesManager remoteServicesManager) {
        injectRemoteServicesManager(remoteServicesManager);
    }

    @Override
    public void inject(OAuth2AppAuthHelper oAuth2AppAuthHelper) {
        injectOAuth2AppAuthHelper(oAuth2AppAuthHelper);
    }

    @Override
    public void inject(OAuthConfiguration oAuthConfiguration) {
        injectOAuthConfiguration(oAuthConfiguration);
    }

    @Override
    public void inject(EprivoMessagesSyncManager eprivoMessagesSyncManager) {
        injectEprivoMessagesSyncManager(eprivoMessagesSyncManager);
    }

    @Override
    public void inject(EprivoMessageStoreManager eprivoMessageStoreManager) {
        injectEprivoMessageStoreManager(eprivoMessageStoreManager);
    }

    @Override
    public void inject(ImapMessageDiscoveryManager imapMessageDiscoveryManager) {
        injectImapMessageDiscoveryManager(imapMessageDiscoveryManager);
    }

    @Override
    public void inject(ImapAccountSyncManager imapAccountSyncManager) {
        injectImapAccountSyncManager(imapAccountSyncManager);
    }

    @Override
    public void inject(MessageFetchHeaderManager messageFetchHeaderManager) {
        injectMessageFetchHeaderManager(messageFetchHeaderManager);
    }

    /**
     * Any drawer manager passed here gets its collaborators from the shared providers, whether or
     * not it is the provider's own drawer instance.
     */
    @Override
    public void inject(EprivoDrawerManager eprivoDrawerManager) {
        injectEprivoDrawerManager(eprivoDrawerManager);
    }

    /**
     * Goes through the BaseLockActivity layer and then LoginActivity's own fields; see
     * injectLoginActivity.
     */
    @Override
    public void inject(LoginActivity loginActivity) {
        injectLoginActivity(loginActivity);
    }

    @Override
    public void inject(SampleActivity sampleActivity) {
        injectSampleActivity(sampleActivity);
    }

    @Override
    public void inject(SettingsActivity settingsActivity) {
        injectSettingsActivity(settingsActivity);
    }

    @Override
    public void inject(SendEprivoMessagePartTask sendEprivoMessagePartTask) {
        injectSendEprivoMessagePartTask(sendEprivoMessagePartTask);
    }

    @Override
    public void inject(ContactsListActivity contactsListActivity) {
        injectContactsListActivity(contactsListActivity);
    }

    @Override
    public void inject(EprivoGroupListFragment eprivoGroupListFragment) {
        injectEprivoGroupListFragment(eprivoGroupListFragment);
    }

    @Override
    public void inject(OtherContactsListFragment otherContactsListFragment) {
        injectOtherContactsListFragment(otherContactsListFragment);
    }

    @Override
    public void inject(MainActivity mainActivity) {
        injectMainActivity(mainActivity);
    }

    @Override
    public void inject(MessageMoveTask messageMoveTask) {
        injectMessageMoveTask(messageMoveTask);
    }

    /**
     * The list fragment gets both its BaseListItemFragment fields and its own. Passing it as
     * BaseListItemFragment instead would skip RecallMessageManager.
     */
    @Override
    public void inject(MessageListFragment messageListFragment) {
        injectMessageListFragment(messageListFragment);
    }

    @Override
    public void inject(DebugMainActivity debugMainActivity) {
        injectDebugMainActivity(debugMainActivity);
    }

    @Override
    public void inject(MessageFetchFragmentManager messageFetchFragmentManager) {
        injectMessageFetchFragmentManager(messageFetchFragmentManager);
    }

    /**
     * Sets only the BaseMessageConversationFragment fields. A subclass reference typed as the base
     * class therefore misses its subclass-only fields.
     */
    @Override
    public void inject(BaseMessageConversationFragment baseMessageConversationFragment) {
        injectBaseMessageConversationFragment(baseMessageConversationFragment);
    }

    /**
     * Runs the base conversation layer and then the EprivoMessageConversationFragment layer; see
     * the private helper.
     */
    @Override
    public void inject(EprivoMessageConversationFragment eprivoMessageConversationFragment) {
        injectEprivoMessageConversationFragment(eprivoMessageConversationFragment);
    }

    @Override
    public void inject(AssembleMessageContentTask assembleMessageContentTask) {
        injectAssembleMessageContentTask(assembleMessageContentTask);
    }

    @Override
    public void inject(MailcoreTestActivity mailcoreTestActivity) {
        injectMailcoreTestActivity(mailcoreTestActivity);
    }

    @Override
    public void inject(MessageAdapter messageAdapter) {
        injectMessageAdapter(messageAdapter);
    }

    @Override
    public void inject(MessageComposeActivity messageComposeActivity) {
        injectMessageComposeActivity(messageComposeActivity);
    }

    @Override
    public void inject(MessageContentView messageContentView) {
        injectMessageContentView(messageContentView);
    }

    @Override
    public void inject(OutboxManager outboxManager) {
        injectOutboxManager(outboxManager);
    }

    @Override
    public void inject(GeneralApplicationTesterActivity generalApplicationTesterActivity) {
        injectGeneralApplicationTesterActivity(generalApplicationTesterActivity);
    }

    @Override
    public void inject(ContactsCompletionView contactsCompletionView) {
        injectContactsCompletionView(contactsCompletionView);
    }

    @Override
    public void inject(MailRecipientsView mailRecipientsView) {
        injectMailRecipientsView(mailRecipientsView);
    }

    @Override
    public void inject(SendSMSTask sendSMSTask) {
        injectSendSMSTask(sendSMSTask);
    }

    @Override
    public void inject(FolderIdleTriggerTask folderIdleTriggerTask) {
        injectFolderIdleTriggerTask(folderIdleTriggerTask);
    }

    @Override
    public void inject(MessageSyncTrigger messageSyncTrigger) {
        injectMessageSyncTrigger(messageSyncTrigger);
    }

    @Override
    public void inject(FetchImapCapabilitiesTask fetchImapCapabilitiesTask) {
        injectFetchImapCapabilitiesTask(fetchImapCapabilitiesTask);
    }

    @Override
    public void inject(DeleteMessageFromCarrierTask deleteMessageFromCarrierTask) {
        injectDeleteMessageFromCarrierTask(deleteMessageFromCarrierTask);
    }

    @Override
    public void inject(DeleteEprivoMessageTask deleteEprivoMessageTask) {
        injectDeleteEprivoMessageTask(deleteEprivoMessageTask);
    }

    @Override
    public void inject(BusinessLogicTesterActivity businessLogicTesterActivity) {
        injectBusinessLogicTesterActivity(businessLogicTesterActivity);
    }

    @Override
    public void inject(RecallMessageManager recallMessageManager) {
        injectRecallMessageManager(recallMessageManager);
    }

    @Override
    public void inject(RecallReceivedMessageFragmentTask recallReceivedMessageFragmentTask) {
        injectRecallReceivedMessageFragmentTask(recallReceivedMessageFragmentTask);
    }

    @Override
    public void inject(ExpireReceivedMessageTask expireReceivedMessageTask) {
        injectExpireReceivedMessageTask(expireReceivedMessageTask);
    }

    /**
     * Sets only the three lock-screen fields. MainActivity, SettingsActivity or any other subclass
     * passed through a BaseLockActivity-typed reference gets nothing more.
     */
    @Override
    public void inject(BaseLockActivity baseLockActivity) {
        injectBaseLockActivity(baseLockActivity);
    }

    /**
     * This overload and the next three take final parameters, which has no effect on what the
     * helpers inject.
     */
    @Override
    public void inject(final CarrierAccountAdapter carrierAccountAdapter) {
        injectCarrierAccountAdapter(carrierAccountAdapter);
    }
    @Override
    public void inject(final EprivoCache eprivoCache) {
        injectEprivoCache(eprivoCache);
    }
    @Override
    public void inject(final NestedRecyclerView nestedRecyclerView) {
        injectNestedRecyclerView(nestedRecyclerView);
    }
    @Override
    public void inject(final SubscriptionExpirationDialogFragment subscriptionExpirationDialogFragment) {
        injectSubscriptionExpirationDialogFragment(subscriptionExpirationDialogFragment);
    }

    /**
     * Registration web view V2 receives the base lock fields plus its own analytics field; see
     * injectRegistrationWebViewActivityV2.
     */
    @Override
    public void inject(RegistrationWebViewActivityV2 activity) {
        injectRegistrationWebViewActivityV2(activity);
    }

    @Override
    public void inject(AccountActionItemsActivity accountActionItemsActivity) {
        injectAccountActionItemsActivity(accountActionItemsActivity);
    }

    @Override
    public void inject(AddNewAccountActivity addNewAccountActivity) {
        injectAddNewAccountActivity(addNewAccountActivity);
    }

    @Override
    public void inject(VerifyChoseModeAccountActivity verifyChoseModeAccountActivity) {
        injectVerifyChoseModeAccountActivity(verifyChoseModeAccountActivity);
    }

    @Override
    public void inject(VirtualAddressSetupActivity virtualAddressSetupActivity) {
        injectVirtualAddressSetupActivity(virtualAddressSetupActivity);
    }

    @Override
    public void inject(S3FileShareActivity s3FileShareActivity) {
        injectS3FileShareActivity(s3FileShareActivity);
    }

    @Override
    public void inject(AddNewMemberActivity addNewMemberActivity) {
        injectAddNewMemberActivity(addNewMemberActivity);
    }

    @Override
    public void inject(ShareSelectorActivity shareSelectorActivity) {
        injectShareSelectorActivity(shareSelectorActivity);
    }

    @Override
    public void inject(ActivitySelectorActivity activitySelectorActivity) {
        injectActivitySelectorActivity(activitySelectorActivity);
    }

    @Override
    public void inject(AddMilestonesActivity addMilestonesActivity) {
        injectAddMilestonesActivity(addMilestonesActivity);
    }

    @Override
    public void inject(SharedFilesInActivityActivity sharedFilesInActivityActivity) {
        injectSharedFilesInActivityActivity(sharedFilesInActivityActivity);
    }

    @Override
    public void inject(SelectPrivacyCircleActivity selectPrivacyCircleActivity) {
        injectSelectPrivacyCircleActivity(selectPrivacyCircleActivity);
    }

    @Override
    public void inject(EditActivityCircleActivity edittActivityCircleActivity) {
        injectEditActivityCircleActivity(edittActivityCircleActivity);
    }

    @Override
    public void inject(StorageSummaryActivity storageSummaryActivity) {
        injectStorageSummaryActivity(storageSummaryActivity);
    }

    @Override
    public void inject(StorageManagerActivity storageManagerActivity) {
        injectStorageManagerActivity(storageManagerActivity);
    }

    @Override
    public void inject(RealmTesterActivity realmTesterActivity) {
        injectRealmTesterActivity(realmTesterActivity);
    }    @Override
    public void inject(DatabaseMainteneceActivity databaseMainteneceActivity) {
        injectDatabaseMainteneceActivity(databaseMainteneceActivity);
    }

    /**
     * Sets the lock-screen and account-setup layers only. A concrete setup activity typed as
     * AccountSetupBaseActivity misses its own layer.
     */
    @Override
    public void inject(AccountSetupBaseActivity accountSetupBaseActivity) {
        injectAccountSetupBaseActivity(accountSetupBaseActivity);
    }

    @Override
    public void inject(AccountSetupServerSettingsActivity accountSetupServerSettingsActivity) {
        injectAccountSetupServerSettingsActivity(accountSetupServerSettingsActivity);
    }

    @Override
    public void inject(AccountTypeChooserActivity accountTypeChooserActivity) {
        injectAccountTypeChooserActivity(accountTypeChooserActivity);
    }

    @Override
    public void inject(BusinessLogicTestRunnerActivity businessLogicTestRunnerActivity) {
        injectBusinessLogicTestRunnerActivity(businessLogicTestRunnerActivity);
    }

    @Override
    public void inject(AccountSetupDetailsActivity accountSetupDetailsActivity) {
        injectAccountSetupDetailsActivity(accountSetupDetailsActivity);
    }

    @Override
    public void inject(EprivoOperationsActivity eprivoOperationsActivity) {
        injectEprivoOperationsActivity(eprivoOperationsActivity);
    }

    @Override
    public void inject(AboutNonPrivateInboxActivity aboutNonPrivateInboxActivity) {
        injectAboutNonPrivateInboxActivity(aboutNonPrivateInboxActivity);
    }

    @Override
    public void inject(CoverScreenActivity coverScreenActivity) {
        injectCoverScreenActivity(coverScreenActivity);

    }

    @Override
    public void inject(RegistrationWebViewActivity registrationWebViewActivity) {
        injectRegistrationWebViewActivity(registrationWebViewActivity);
    }

    @Override
    public void inject(PlansListActivity plansListActivity) {
        injectPlansListActivity(plansListActivity);
    }

    @Override
    public void inject(InAppPurchaseTestActivity inAppPurchaseTestActivity) {
        injectInAppPurchaseTestActivity(inAppPurchaseTestActivity);
    }

    @Override
    public void inject(ContactDisambiguationActivity contactDisambiguationActivity) {
        injectContactDisambiguationActivity(contactDisambiguationActivity);
    }

    @Override
    public void inject(PrivacyFeaturesSelectorActivity privacyFeaturesSelectorActivity) {
        injectPrivacyFeaturesSelectorActivity(privacyFeaturesSelectorActivity);
    }

    @Override
    public void inject(EventsLogActivity eventsLogActivity) {
        injectEventsLogActivity(eventsLogActivity);
    }

    @Override
    public void inject(TemplateTestActivity templateTestActivity) {
        injectTemplateTestActivity(templateTestActivity);
    }

    @Override
    public void inject(RebuildMessageOperation rebuildMessageOperation) {
        injectRebuildMessageOperation(rebuildMessageOperation);
    }

    @Override
    public void inject(ARNRegistrationTask arnRegistrationTask) {
        injectARNRegistrationTask(arnRegistrationTask);
    }

    @Override
    public void inject(EprivoNotificationManager eprivoNotificationManager) {
        injectEprivoNotificationManager(eprivoNotificationManager);
    }

    @Override
    public void inject(EprivoFCMService eprivoFCMService) {
        injectEprivoFCMService(eprivoFCMService);
    }

    /**
     * The parameter is named index but is a RealmStore; its fields are filled from the same
     * providers that other targets use.
     */
    @Override
    public void inject(RealmStore index) {
        injectRealmStore(index);
    }

    @Override
    public void inject(PushSmsRequestAsyncTask pushSmsRequestAsyncTask) {
        injectPushSmsRequestAsyncTask(pushSmsRequestAsyncTask);
    }

    @Override
    public void inject(PrivatizeReceivedMessageOperation privatizeReceivedMessageOperation) {
        injectPrivatizeReceivedMessageOperation(privatizeReceivedMessageOperation);
    }

    @Override
    public void inject(AttachmentLayout attachmentLayout) {
        injectAttachmentLayout(attachmentLayout);
    }

    @Override
    public void inject(MessageReferenceView messageReferenceView) {
        injectMessageReferenceView(messageReferenceView);
    }

    /**
     * Routes the nested RealmInitializer type to its own helper, which wires it to the component's
     * RealmStore.
     */
    @Override
    public void inject(RealmStore.RealmInitializer realmInitializer) {
        injectRealmInitializer(realmInitializer);
    }

    @Override
    public void inject(SystemManager systemManager) {
        injectSystemManager(systemManager);
    }

    @Override
    public void inject(ImapFolderDiscoveryTask imapFolderDiscoveryTask) {
        injectImapFolderDiscoveryTask(imapFolderDiscoveryTask);
    }

    @Override
    public void inject(BatchFetchPoolKeyTask batchFetchPoolKeyTask) {
        injectBatchFetchPoolKeyTask(batchFetchPoolKeyTask);
    }

    @Override
    public void inject(ParsedEprivoMessage parsedEprivoMessage) {
        injectParsedEprivoMessage(parsedEprivoMessage);
    }

    @Override
    public void inject(SMSRewiewDialog smsRewiewDialog) {
        injectSMSRewiewDialog(smsRewiewDialog);
    }

    @Override
    public void inject(FolderSyncStateManager folderSyncStateManager) {
        injectFolderSyncStateManager(folderSyncStateManager);
    }

    @Override
    public void inject(EprivoContactsListFragment eprivoContactsListFragment) {
        injectEprivoContactsListFragment(eprivoContactsListFragment);
    }

    @Override
    public void inject(CarrierStateActivity carrierStateActivity) {
        injectCarrierStateActivity(carrierStateActivity);
    }

    /**
     * Session manager injection is the widest fan-out in the component; see injectSessionManager
     * for what gets created.
     */
    @Override
    public void inject(SessionManager sessionManager) {
        injectSessionManager(sessionManager);
    }

    @Override
    public void inject(EprivoMessageSyncJobService eprivoMessageSyncJobService) {
        injectEprivoMessageSyncJobService(eprivoMessageSyncJobService);
    }

    @Override
    public void inject(SplashActivity splashActivity) {
        injectSplashActivity(splashActivity);
    }

    @Override
    public void inject(EprivoMessageSyncService eprivoMessageSyncService) {
        injectEprivoMessageSyncService(eprivoMessageSyncService);
    }

    @Override
    public void inject(EprivoActivityLifecylceCallback eprivoActivityLifecylceCallback) {
        injectEprivoActivityLifecylceCallback(eprivoActivityLifecylceCallback);
    }

    @Override
    public void inject(UserLoginTask userLoginTask) {
        injectUserLoginTask(userLoginTask);
    }

    /**
     * UserManager gets only a CognitoHelper, even though its provider also receives the
     * application context through its factory.
     */
    @Override
    public void inject(UserManager userManager) {
        injectUserManager(userManager);

    }

    @Override
    public void inject(PasswordAuthDialogFragment passwordAuthDialogFragment) {
        injectPasswordAuthDialogFragment(passwordAuthDialogFragment);
    }

    @Override
    public void inject(EprivoMessageGroupBuilder eprivoMessageGroupBuilder) {
        injectEprivoMessageGroupBuilder(eprivoMessageGroupBuilder);
    }

    @Override
    public void inject(FetchHeaderTask fetchHeaderTask) {
        injectFetchHeaderTask(fetchHeaderTask);
    }

    /**
     * AnalyticsManager's provider uses dataModule alone, so context and user manager reach an
     * analytics instance only through this overload.
     */
    @Override
    public void inject(AnalyticsManager analyticsManager) {
        injectAnalyticsManager(analyticsManager);
    }

    @Override
    public void inject(MFAAuthDialogFragment mfaAuthDialogFragment) {
        injectMFAAuthDialogFragment(mfaAuthDialogFragment);
    }

    @Override
    public void inject(GoogleOAuth2Helper googleOAuthHelper) {
        injectGoogleOAuth2Helper(googleOAuthHelper);
    }

    @Override
    public void inject(NonEprivoPrivatizationManager nonEprivoPrivatizationManager) {
        injectNonEprivoPrivatizationManager(nonEprivoPrivatizationManager);
    }

    @Override
    public void inject(PreparePrivatizeDataOperation preparePrivatizeDataOperation) {
        injectPreparePrivatizeDataOperation(preparePrivatizeDataOperation);
    }

    @Override
    public void inject(SyncImapMessageFlagsTask syncImapMessageFlagsTask) {
        injectSyncImapMessageFlagsTask(syncImapMessageFlagsTask);
    }

    @Override
    public void inject(DeveloperEprivoContactsListFragment developerEprivoContactsListFragment) {
        injectDeveloperEprivoContactsListFragment(developerEprivoContactsListFragment);
    }

    @Override
    public void inject(S3Helper s3Helper) {
        injectS3Helper(s3Helper);
    }

    @Override
    public void inject(ShareWebAuthenticationCodeFragment shareWebAuthenticationCodeFragment) {
        injectShareWebAuthenticationCodeFragment(shareWebAuthenticationCodeFragment);
    }

    @Override
    public void inject(EprivoExceptionHandler eprivoExceptionHandler) {
        injectEprivoExceptionHandler(eprivoExceptionHandler);
    }

    @Override
    public void inject(EditUsernameDialogFragment editUsernameDialogFragment) {
        injectEditUsernameDialogFragment(editUsernameDialogFragment);
    }

    @Override
    public void inject(VoiceMessageView voiceMessageView) {
        injectVoiceMessageView(voiceMessageView);
    }

    @Override
    public void inject(EprivoOperationsModule eprivoOperationsModule) {
        injectEprivoOperationsModule(eprivoOperationsModule);
    }

    @Override
    public void inject(NoOperationPlugin noOperationPlugin) {
        injectNoOperationPlugin(noOperationPlugin);
    }

    @Override
    public void inject(AlwaysFailOperationPlugin alwaysFailOperationPlugin) {
        injectAlwaysFailOperationPlugin(alwaysFailOperationPlugin);
    }

    @Override
    public void inject(AppendMessagePlugin appendMessagePlugin) {
        injectAppendMessagePlugin(appendMessagePlugin);
    }

    @Override
    public void inject(PrivatizePSTestTask privatizePSTestTask) {
        injectPrivatizePSTestTask(privatizePSTestTask);
    }

    @Override
    public void inject(PrivatizationNonEprivoTestTask privatizationNonEprivoTestTask) {
        injectPrivatizationNonEprivoTestTask(privatizationNonEprivoTestTask);
    }

    @Override
    public void inject(PrivatizeNPSTestTask privatizeNPSTestTask) {
        injectPrivatizeNPSTestTask(privatizeNPSTestTask);
    }

    @Override
    public void inject(CarrierStateView carrierStateView) {
        injectCarrierStateView(carrierStateView);
    }

    @Override
    public void inject(TestSyncTriggerTask testSyncTriggerTask) {
        injectTestSyncTriggerTask(testSyncTriggerTask);
    }

    @Override
    public void inject(SettingsAccountListFragment settingsAccountListFragment) {
        injectSettingsAccountListFragment(settingsAccountListFragment);
    }

    @Override
    public void inject(GeneralSettingsFragment generalSettingsFragment) {
        injectGeneralSettingsFragment(generalSettingsFragment);
    }

    @Override
    public void inject(CarrierSettingsFragment carrierSettingsFragment) {
        injectCarrierSettingsFragment(carrierSettingsFragment);
    }

    @Override
    public void inject(EprivoProfileDrawerItem eprivoProfileDrawerItem) {
        injectEprivoProfileDrawerItem(eprivoProfileDrawerItem);
    }

    @Override
    public void inject(ExpandableFolderSectionDrawerItem expandableFolderSectionDrawerItem) {
        injectExpandableFolderSectionDrawerItem(expandableFolderSectionDrawerItem);
    }

    @Override
    public void inject(FolderItem folderItem) {
        injectFolderItem(folderItem);
    }

    @Override
    public void inject(RecallIMAPOperationPlugin recallIMAPOperationPlugin) {
        injectRecallIMAPOperationPlugin(recallIMAPOperationPlugin);
    }

    @Override
    public void inject(FolderSelectorBottomDialogFragment folderSelectorBottomDialogFragment) {
        injectFolderSelectorBottomDialogFragment(folderSelectorBottomDialogFragment);
    }

    @Override
    public void inject(MoveMessageOperationPlugin moveMessageOperationPlugin) {
        injectMoveMessageOperationPlugin(moveMessageOperationPlugin);
    }

    @Override
    public void inject(MoveMessageWithOperationTask moveMessageWithOperationTask) {
        injectMoveMessageWithOperationTask(moveMessageWithOperationTask);
    }

    @Override
    public void inject(MessageSummaryFetcher messageSummaryFetcher) {
        injectMessageSummaryFetcher(messageSummaryFetcher);
    }

    @Override
    public void inject(MessageConversationAdapter messageConversationAdapter) {
        injectMessageConversationAdapter(messageConversationAdapter);
    }

    @Override
    public void inject(MessageContentContainerView messageContentContainerView) {
        injectMessageContentContainerView(messageContentContainerView);
    }

    @Override
    public void inject(ContactsLoadAvatarPlugin contactsLoadAvatarPlugin) {
        injectContactsLoadAvatarPlugin(contactsLoadAvatarPlugin);
    }

    @Override
    public void inject(LoadAvatarFromURLTask loadAvatarFromURLTask) {
        injectLoadAvatarFromURLTask(loadAvatarFromURLTask);
    }

    @Override
    public void inject(AwsDynamoDbHelper awsDynamoDbHelper) {
        injectAwsDynamoDbHelper(awsDynamoDbHelper);
    }

    /**
     * CognitoHelper gets only the application context, the same object its factory was already
     * given.
     */
    @Override
    public void inject(CognitoHelper cognitoHelper) {
        injectCognitoHelper(cognitoHelper);
    }

    @Override
    public void inject(AwsLambdaHelper awsLambdaHelper) {
        injectAwsLambdaHelper(awsLambdaHelper);
    }

    @Override
    public void inject(AwsSnsHelper awsSnsHelper) {
        injectAwsSnsHelper(awsSnsHelper);
    }

  /**
   * Each get() here returns the component-wide instance and creates it on first use. If this is
   * the first injection to run, it builds CarrierManager, UserManager and
   * EprivoMessageStoreManager, in that order.
   */
  private ImapMessageFetchManager injectImapMessageFetchManager(ImapMessageFetchManager instance) {
    ImapMessageFetchManager_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    ImapMessageFetchManager_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    ImapMessageFetchManager_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * Base lock setters run first, then twelve LoginActivity setters. User, session and analytics
   * managers go to both layers, but the providers memoize, so the base field and the subclass
   * field hold the same object. The login layer also receives RealmStore, Cognito and the key
   * store.
   */
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    // First read of provideRealmStoreProvider on this path. If no other caller has touched it,
    // DataModule builds the RealmStore here with the application context.
    LoginActivity_MembersInjector.injectMRealmStore(instance, provideRealmStoreProvider.get());
    LoginActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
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
   * No base-class setters are called. The manager receives ten collaborators, context, recall
   * manager and key store among them. Any exception thrown while a provider builds its object
   * propagates out, leaving the fields set so far in place and the rest untouched.
   */
  private RemoteServicesManager injectRemoteServicesManager(RemoteServicesManager instance) {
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
   * The billing processor has no provider here; callers create it and pass it in to receive a user
   * manager and context.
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

  /**
   * Fills the base list-fragment fields only. MessageListFragment and ActivityCircleListFragment
   * references typed as BaseListItemFragment get no subclass fields.
   */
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

  /**
   * Only the UI cache is set. The operation manager's provider builds it from dataModule alone, so
   * this is how an instance gets that cache.
   */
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
   * EprivoKeyStore's provider uses dataModule only, so context, analytics and user manager arrive
   * only if the instance is passed here.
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
   * Shared with the IMAP discovery helper. Subclass instances typed as this base class get
   * folder-sync state, context and carrier manager.
   */
  @Override
  public void inject(AbstractMessageDiscoveryManager target) {
    injectAbstractMessageDiscoveryManager(target);
  }

  /**
   * Base sync-manager overload: only carrier and message-store managers are set. A
   * VirtualAddressAccountSyncManager typed this way misses its own fields.
   */
  @Override
  public void inject(AccountSyncManager target) {
    injectAccountSyncManager(target);
  }

  /**
   * Runs the AccountSyncManager layer and then the virtual-address layer; see the private helper.
   */
  @Override
  public void inject(VirtualAddressAccountSyncManager target) {
    injectVirtualAddressAccountSyncManager(target);
  }

  /**
   * Fills Cognito, context and user manager on any VirtualAddressManager passed, including the
   * provider's own instance if a caller passes it.
   */
  @Override
  public void inject(VirtualAddressManager target) {
    injectVirtualAddressManager(target);
  }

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

  /**
   * The backup manager provider uses dataModule only; this overload supplies its six
   * collaborators.
   */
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

  /**
   * Three layers run in order: BaseLockActivity setters, AccountSetupBaseActivity setters (which
   * add the shared RequestQueue), then SettingsActivity's own. Fields present in several layers,
   * such as user, session and analytics managers, all receive the same memoized objects.
   */
  private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMEprivoMessagesSyncManager(instance, provideEprivoMessagesSyncManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMRequestQueue(instance, providesRequestQueueProvider.get());
    SettingsActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    SettingsActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    SettingsActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    SettingsActivity_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    SettingsActivity_MembersInjector.injectMEprivoMessagesSyncManager(instance, provideEprivoMessagesSyncManagerProvider.get());
    SettingsActivity_MembersInjector.injectMEprivoCache(instance, providesEprivoUICacheProvider.get());
    SettingsActivity_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * Base lock fields, then the debug activity's own fields, including the UI cache and folder sync
   * state. No account-setup layer runs, so the RequestQueue is not set here.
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
   * Only the three BaseLockActivity setters run, exactly as in injectBaseLockActivity; no
   * SampleActivity-specific setter is called.
   */
  private SampleActivity injectSampleActivity(SampleActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * The part-sending task receives the user and carrier managers, the operation manager and the
   * folder sync state. No application context is set on it here.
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
   * Needs only the application context, which is the same object context() returns.
   */
  private OAuthConfiguration injectOAuthConfiguration(OAuthConfiguration instance) {
    OAuthConfiguration_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * The OAuth helper receives the carrier and user managers, nothing else; no context is injected
   * here.
   */
  private OAuth2AppAuthHelper injectOAuth2AppAuthHelper(OAuth2AppAuthHelper instance) {
    OAuth2AppAuthHelper_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    OAuth2AppAuthHelper_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    return instance;
  }

  /**
   * The contact manager's provider has no context argument, so context, user manager and operation
   * manager are supplied here by field injection.
   */
  private EprivoContactManager injectEprivoContactManager(EprivoContactManager instance) {
    EprivoContactManager_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    EprivoContactManager_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    EprivoContactManager_MembersInjector.injectMEprivoOperationManager(instance, providesEprivoOperationManagerProvider.get());
    return instance;
  }

  /**
   * Lock-screen fields, then the contact list's own user and contact managers. The user manager
   * set by both layers is one object.
   */
  private ContactsListActivity injectContactsListActivity(ContactsListActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    ContactsListActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    ContactsListActivity_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    return instance;
  }

  /**
   * Fragments skip the BaseLockActivity layer; this one only gets the contact and user managers.
   */
  private EprivoGroupListFragment injectEprivoGroupListFragment(EprivoGroupListFragment instance) {
    EprivoGroupListFragment_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    EprivoGroupListFragment_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    return instance;
  }

  /**
   * Like the group list, but also given the application context.
   */
  private OtherContactsListFragment injectOtherContactsListFragment(
      OtherContactsListFragment instance) {
    OtherContactsListFragment_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    OtherContactsListFragment_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    OtherContactsListFragment_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * The broadest activity injection: lock-screen layer, account-setup layer, then the
   * main-activity layer. It is the only reader of the drawer-manager provider, so any
   * EprivoDrawerManager the component creates is created here. It also receives the backup,
   * privatization and error-log managers.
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
    // First and only use of provideDrawerManagerProvider. DataModule builds the drawer manager
    // with the application context at this point if it has not done so already.
    MainActivity_MembersInjector.injectMDrawerManager(instance, provideDrawerManagerProvider.get());
    MainActivity_MembersInjector.injectMFolderSyncStateManager(instance, provideFolderSyncStateManagerProvider.get());
    MainActivity_MembersInjector.injectMVirtualAccountBackupManager(instance, provideVirtualAccountBackupManagerProvider.get());
    MainActivity_MembersInjector.injectMEprivoNotificationManager(instance, provideEprivoNotificationManagerProvider.get());
    MainActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    MainActivity_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    MainActivity_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    MainActivity_MembersInjector.injectMEprivoMessagesSyncManager(instance, provideEprivoMessagesSyncManagerProvider.get());
    MainActivity_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    MainActivity_MembersInjector.injectMRealmStore(instance, provideRealmStoreProvider.get());
    MainActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    MainActivity_MembersInjector.injectMOutboxManager(instance, provideOutboxManagerProvider.get());
    MainActivity_MembersInjector.injectMEprivoCache(instance, providesEprivoUICacheProvider.get());
    MainActivity_MembersInjector.injectMNonEprivoPrivatizationManager(instance, provideNonEprivoPrivatizationManagerProvider.get());
    MainActivity_MembersInjector.injectMEprivoErrorLogsManager(instance, provideErrorLogsManagerProvider.get());
    MainActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * Seven collaborators, covering the contact, folder-sync, carrier, user, message-store, session
   * and notification managers. No context is injected here, though the drawer provider gave one to
   * its own instance through the factory.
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
   * The move task gets carrier, context, folder-sync state and the virtual address manager. The
   * latter is built from dataModule and the context on its first use.
   */
  private MessageMoveTask injectMessageMoveTask(MessageMoveTask instance) {
    MessageMoveTask_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    MessageMoveTask_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    MessageMoveTask_MembersInjector.injectMFolderSyncStateManager(instance, provideFolderSyncStateManagerProvider.get());
    MessageMoveTask_MembersInjector.injectMVirtualAddressManager(instance, provideVirtualAddressManagerProvider.get());
    return instance;
  }

  /**
   * BaseListItemFragment setters run first, then the MessageListFragment setters assign the same
   * memoized objects again to the subclass fields. The only dependency the subclass layer adds
   * beyond the base layer is RecallMessageManager.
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
    MessageListFragment_MembersInjector.injectMVirtualAddressManager(instance, provideVirtualAddressManagerProvider.get());
    MessageListFragment_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    MessageListFragment_MembersInjector.injectMEprivoMessagesSyncManager(instance, provideEprivoMessagesSyncManagerProvider.get());
    MessageListFragment_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    MessageListFragment_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    MessageListFragment_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    // The single dependency this layer adds that the BaseListItemFragment layer did not set.
    MessageListFragment_MembersInjector.injectMRecallMessageManager(instance, provideRecallMessageManagerProvider.get());
    MessageListFragment_MembersInjector.injectMFolderSyncStateManager(instance, provideFolderSyncStateManagerProvider.get());
    MessageListFragment_MembersInjector.injectMAppContext(instance, provideApplicationContextProvider.get());
    MessageListFragment_MembersInjector.injectMNonEprivoPrivatizationManager(instance, provideNonEprivoPrivatizationManagerProvider.get());
    MessageListFragment_MembersInjector.injectMEprivoOperationManager(instance, providesEprivoOperationManagerProvider.get());
    MessageListFragment_MembersInjector.injectMEprivoCache(instance, providesEprivoUICacheProvider.get());
    return instance;
  }

  /**
   * AccountSyncManager setters run before the IMAP ones, and both layers receive the carrier and
   * message-store managers. The IMAP layer adds the user manager and folder-sync state.
   */
  private ImapAccountSyncManager injectImapAccountSyncManager(ImapAccountSyncManager instance) {
    AccountSyncManager_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    AccountSyncManager_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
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
   * There is no IMAP-specific setter call. The manager gets exactly what
   * injectAbstractMessageDiscoveryManager would give: folder-sync state, context and carrier
   * manager.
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
   * The header fetcher gets eight collaborators, including the error-log and notification
   * managers. Context comes in by field injection because the helper has no factory of its own
   * here.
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
   * The store manager's factory takes no context, so context, contact, user, Cognito, carrier,
   * error logs, folder sync, virtual address and UI cache all arrive here. Any of these providers
   * not yet used is constructed during this call.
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
   * Fragment fetching gets the store, carrier, error-log and folder-sync managers, with no context
   * or user manager.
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
   * The attachment task gets store, folder-sync, carrier and application context.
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
   * Fourteen collaborators, the most of any manager here besides SessionManager. Reading outbox,
   * operation, privatization, backup and recall providers here creates any that nothing else has
   * touched yet.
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
   * Eleven base conversation fields, including MessageSummaryFetcher and NotificationManager.
   * Subclass helpers below repeat this sequence before adding their own.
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
   * Repeats all eleven base conversation setters, then four subclass setters: cache, store,
   * session and context. All four were already set on the base layer and get the same objects
   * again.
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
    // From here on the subclass fields are set; no dependency is new relative to the base layer
    // above.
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
   * Content assembly gets eight collaborators, among them the key store and the sync manager.
   */
  private AssembleMessageContentTask injectAssembleMessageContentTask(
      AssembleMessageContentTask instance) {
    AssembleMessageContentTask_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    AssembleMessageContentTask_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    AssembleMessageContentTask_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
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
   * Base lock fields, then the mail test activity's own seven, including the RequestQueue. That
   * queue is set directly, not through an AccountSetupBaseActivity layer.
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
    MailcoreTestActivity_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    MailcoreTestActivity_MembersInjector.injectMRequestQueue(
        instance, providesRequestQueueProvider.get());
    return instance;
  }

  /**
   * The message list adapter receives both fetchers, the backup manager and seven more managers.
   * ActivityCircleAdapter gets the same set minus the backup manager.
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

  /**
   * Base lock fields, then ten compose fields. The voice recorder set here is the same object the
   * voice and attachment views receive.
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
    return instance;
  }

  /**
   * The content view receives fourteen collaborators, including key store, RequestQueue, recall
   * and privatization managers. Views have no base-class layer here.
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
    MessageContentView_MembersInjector.injectMRequestQueue(
        instance, providesRequestQueueProvider.get());
    MessageContentView_MembersInjector.injectMEprivoOperationManager(
        instance, providesEprivoOperationManagerProvider.get());
    return instance;
  }

  /**
   * Ten collaborators for the outbox, including key store, notification and operation managers;
   * its own provider took only dataModule.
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
   * Base lock fields, then ten debug fields. Reading the system-manager provider here may be what
   * first creates SystemManager.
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
   * The completion view only needs the shared contact manager.
   */
  private ContactsCompletionView injectContactsCompletionView(ContactsCompletionView instance) {
    ContactsCompletionView_MembersInjector.injectMEprivoContactManager(
        instance, provideEprivoContactManagerProvider.get());
    return instance;
  }

  /**
   * Recipient view: contact manager plus user manager.
   */
  private MailRecipientsView injectMailRecipientsView(MailRecipientsView instance) {
    MailRecipientsView_MembersInjector.injectMEprivoContactManager(
        instance, provideEprivoContactManagerProvider.get());
    MailRecipientsView_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    return instance;
  }

  /**
   * The SMS task only needs the application context.
   */
  private SendSMSTask injectSendSMSTask(SendSMSTask instance) {
    SendSMSTask_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * The IDLE trigger task gets just carrier and user managers.
   */
  private FolderIdleTriggerTask injectFolderIdleTriggerTask(FolderIdleTriggerTask instance) {
    FolderIdleTriggerTask_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    FolderIdleTriggerTask_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    return instance;
  }

  /**
   * The sync trigger gets six collaborators: carrier, folder sync, error logs, notifications,
   * session and user.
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

  /**
   * Capability fetching depends on nothing but the carrier manager.
   */
  private FetchImapCapabilitiesTask injectFetchImapCapabilitiesTask(
      FetchImapCapabilitiesTask instance) {
    FetchImapCapabilitiesTask_MembersInjector.injectMCarrierManager(
        instance, provideCarrierManagerProvider.get());
    return instance;
  }

  /**
   * Carrier delete task: carrier manager, context and folder-sync state.
   */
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
   * Message delete task: eight collaborators, including operation manager, cache and virtual
   * address manager.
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
   * Base lock fields, then six test-activity fields, including Cognito and notifications. Session
   * and user are set by both layers with identical objects.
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
   * The recall manager gets eight collaborators; its provider built it from dataModule alone.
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
   * Fragment recall task: carrier, store, context, cache and virtual address manager.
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

  /**
   * Expiry task: like the fragment recall task but with the operation manager in place of the
   * virtual address manager.
   */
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
   * Sets the lock-screen fields shared by every BaseLockActivity injection. Most activity helpers
   * begin with these same three setters.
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

  /**
   * Base lock fields, then the V2 web view's own analytics field, set to the same AnalyticsManager
   * as the base field.
   */
  private RegistrationWebViewActivityV2 injectRegistrationWebViewActivityV2(RegistrationWebViewActivityV2 instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    RegistrationWebViewActivityV2_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * Lock-screen layer plus the activity's own user and analytics fields. No
   * AccountSetupBaseActivity setters are called, so no RequestQueue is set here.
   */
  private AccountActionItemsActivity injectAccountActionItemsActivity(AccountActionItemsActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    AccountActionItemsActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    AccountActionItemsActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * Lock-screen, account-setup, then the activity's own user and carrier managers.
   */
  private AddNewAccountActivity injectAddNewAccountActivity(AddNewAccountActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMEprivoMessagesSyncManager(instance, provideEprivoMessagesSyncManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMRequestQueue(instance, providesRequestQueueProvider.get());
    AddNewAccountActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    AddNewAccountActivity_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    return instance;
  }

  /**
   * Lock-screen, account-setup, then the activity's own user, carrier and sync managers. All three
   * repeat objects already set by the setup layer.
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
    VerifyChoseModeAccountActivity_MembersInjector.injectMEprivoMessagesSyncManager(instance, provideEprivoMessagesSyncManagerProvider.get());
    return instance;
  }

  /**
   * Base lock fields, then user, key store, session and analytics on the activity itself.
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
   * Base lock fields, then six share-related managers, including Cognito and outbox.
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
    S3FileShareActivity_MembersInjector.injectMCognitoHelper(instance, provideCognitoHelperProvider.get());
    return instance;
  }

  /**
   * Base lock fields, then contact and store managers for adding a circle member.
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
   * Base lock fields, then user and contact managers.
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
   * Base lock fields, then the store manager only.
   */
  private ActivitySelectorActivity injectActivitySelectorActivity(ActivitySelectorActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    ActivitySelectorActivity_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * Base lock fields, then cache, store, outbox, contact and user managers.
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
   * Base lock fields, then store manager, user manager and Cognito.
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
   * Base lock fields, then UI cache and store manager.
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
   * Base lock fields, then eight circle-editing fields, including application context and outbox.
   */
  private EditActivityCircleActivity injectEditActivityCircleActivity(EditActivityCircleActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    EditActivityCircleActivity_MembersInjector.injectMEprivoCache(instance, providesEprivoUICacheProvider.get());
    EditActivityCircleActivity_MembersInjector.injectMOutboxManager(instance, provideOutboxManagerProvider.get());
    EditActivityCircleActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    EditActivityCircleActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    EditActivityCircleActivity_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    EditActivityCircleActivity_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    EditActivityCircleActivity_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    EditActivityCircleActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * Base lock fields, then user, error-log and store managers.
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
   * Only the base lock fields; no storage-manager-specific setter is called.
   */
  private StorageManagerActivity injectStorageManagerActivity(StorageManagerActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * Base lock fields, then eleven test fields. This is one of the few paths that reads the
   * RealmStore provider.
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
    RealmTesterActivity_MembersInjector.injectMRealmStore(instance, provideRealmStoreProvider.get());
    return instance;
  }
  /**
   * Base lock fields, then six maintenance fields, context and sync manager among them.
   */
  private DatabaseMainteneceActivity injectDatabaseMainteneceActivity(
      DatabaseMainteneceActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    DatabaseMainteneceActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    DatabaseMainteneceActivity_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    DatabaseMainteneceActivity_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    DatabaseMainteneceActivity_MembersInjector.injectMEprivoMessagesSyncManager(instance, provideEprivoMessagesSyncManagerProvider.get());
    DatabaseMainteneceActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    DatabaseMainteneceActivity_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * Lock-screen layer, then the account-setup layer with the RequestQueue. Concrete setup
   * activities repeat these nine setters before their own.
   */
  private AccountSetupBaseActivity injectAccountSetupBaseActivity(
      AccountSetupBaseActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMEprivoMessagesSyncManager(instance, provideEprivoMessagesSyncManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMRequestQueue(instance, providesRequestQueueProvider.get());
    return instance;
  }

  /**
   * Lock-screen, account-setup, then its own user and analytics fields.
   */
  private AccountSetupServerSettingsActivity injectAccountSetupServerSettingsActivity(
      AccountSetupServerSettingsActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMEprivoMessagesSyncManager(instance, provideEprivoMessagesSyncManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMRequestQueue(instance, providesRequestQueueProvider.get());
    AccountSetupServerSettingsActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    AccountSetupServerSettingsActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * Lock-screen and account-setup layers only; no type-chooser-specific setter runs.
   */
  private AccountTypeChooserActivity injectAccountTypeChooserActivity(
      AccountTypeChooserActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMEprivoMessagesSyncManager(instance, provideEprivoMessagesSyncManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMRequestQueue(instance, providesRequestQueueProvider.get());
    return instance;
  }

  /**
   * Only the three base lock setters run for the test runner.
   */
  private BusinessLogicTestRunnerActivity injectBusinessLogicTestRunnerActivity(
      BusinessLogicTestRunnerActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * Lock-screen, account-setup, then five own fields, including contact manager and UI cache.
   */
  private AccountSetupDetailsActivity injectAccountSetupDetailsActivity(
      AccountSetupDetailsActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMEprivoMessagesSyncManager(instance, provideEprivoMessagesSyncManagerProvider.get());
    AccountSetupBaseActivity_MembersInjector.injectMRequestQueue(instance, providesRequestQueueProvider.get());
    AccountSetupDetailsActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    AccountSetupDetailsActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    AccountSetupDetailsActivity_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    AccountSetupDetailsActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    AccountSetupDetailsActivity_MembersInjector.injectMEprivoCache(instance, providesEprivoUICacheProvider.get());
    return instance;
  }

  /**
   * Base lock fields, then application context and operation manager.
   */
  private EprivoOperationsActivity injectEprivoOperationsActivity(
      EprivoOperationsActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    EprivoOperationsActivity_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    EprivoOperationsActivity_MembersInjector.injectMEprivoOperationManager(instance, providesEprivoOperationManagerProvider.get());
    return instance;
  }

  /**
   * Base lock fields, then the store manager.
   */
  private AboutNonPrivateInboxActivity injectAboutNonPrivateInboxActivity(
      AboutNonPrivateInboxActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    AboutNonPrivateInboxActivity_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * Base lock fields, then the cover screen's own session and analytics fields, which match the
   * base ones.
   */
  private CoverScreenActivity injectCoverScreenActivity(CoverScreenActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    CoverScreenActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    CoverScreenActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * Base lock fields plus its own analytics field, the same as the V2 registration helper.
   */
  private RegistrationWebViewActivity injectRegistrationWebViewActivity(
      RegistrationWebViewActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    RegistrationWebViewActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * Base lock fields plus the plans list's own user manager.
   */
  private PlansListActivity injectPlansListActivity(PlansListActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    PlansListActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    return instance;
  }

  /**
   * Base lock fields plus the purchase test's own user manager.
   */
  private InAppPurchaseTestActivity injectInAppPurchaseTestActivity(
      InAppPurchaseTestActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    InAppPurchaseTestActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    return instance;
  }

  /**
   * Base lock fields plus the contact manager.
   */
  private ContactDisambiguationActivity injectContactDisambiguationActivity(
      ContactDisambiguationActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    ContactDisambiguationActivity_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    return instance;
  }

  /**
   * Base lock fields, then its own session, user and analytics fields, mirroring the base ones.
   */
  private PrivacyFeaturesSelectorActivity injectPrivacyFeaturesSelectorActivity(
      PrivacyFeaturesSelectorActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    PrivacyFeaturesSelectorActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    PrivacyFeaturesSelectorActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    PrivacyFeaturesSelectorActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * Base lock fields plus the error-log manager for the events log.
   */
  private EventsLogActivity injectEventsLogActivity(EventsLogActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    EventsLogActivity_MembersInjector.injectMEprivoErrorLogsManager(instance, provideErrorLogsManagerProvider.get());
    return instance;
  }

  /**
   * Base lock fields plus contact and user managers.
   */
  private TemplateTestActivity injectTemplateTestActivity(TemplateTestActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    TemplateTestActivity_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    TemplateTestActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    return instance;
  }

  /**
   * Message rebuilding needs only the store manager.
   */
  private RebuildMessageOperation injectRebuildMessageOperation(RebuildMessageOperation instance) {
    RebuildMessageOperation_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * ARN registration gets context, user manager and notification manager.
   */
  private ARNRegistrationTask injectARNRegistrationTask(ARNRegistrationTask instance) {
    ARNRegistrationTask_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    ARNRegistrationTask_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    ARNRegistrationTask_MembersInjector.injectMEprivoNotificationManager(instance, provideEprivoNotificationManagerProvider.get());
    return instance;
  }

  /**
   * The notification manager's provider used dataModule alone, so context, contact, store and user
   * managers come from here.
   */
  private EprivoNotificationManager injectEprivoNotificationManager(
      EprivoNotificationManager instance) {
    EprivoNotificationManager_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    EprivoNotificationManager_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    EprivoNotificationManager_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    EprivoNotificationManager_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    return instance;
  }

  /**
   * The FCM service gets notification, user and sync managers, with no context.
   */
  private EprivoFCMService injectEprivoFCMService(EprivoFCMService instance) {
    EprivoFCMService_MembersInjector.injectMEprivoNotificationManager(instance, provideEprivoNotificationManagerProvider.get());
    EprivoFCMService_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    EprivoFCMService_MembersInjector.injectMEprivoMessagesSyncManager(instance, provideEprivoMessagesSyncManagerProvider.get());
    return instance;
  }

  /**
   * Six collaborators for the store. Context is set again here even though the RealmStore provider
   * already gave its factory the context provider.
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
   * SMS push task: user manager only.
   */
  private PushSmsRequestAsyncTask injectPushSmsRequestAsyncTask(PushSmsRequestAsyncTask task) {
    PushSmsRequestAsyncTask_MembersInjector.injectMUserManager(task, providesUserManagerProvider.get());
    return task;
  }

  /**
   * Seven collaborators for privatizing a received message, including operation manager and UI
   * cache.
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
   * Attachment layout: notification manager and the shared voice recorder.
   */
  private AttachmentLayout injectAttachmentLayout(AttachmentLayout layout) {
    AttachmentLayout_MembersInjector.injectMEprivoNotificationManager(
        layout, provideEprivoNotificationManagerProvider.get());
    AttachmentLayout_MembersInjector.injectMVoiceMessageRecorder(
        layout, provideVoiceMessageRecorderProvider.get());
    return layout;
  }

  /**
   * Reference view: store, user and UI cache.
   */
  private MessageReferenceView injectMessageReferenceView(MessageReferenceView view) {
    MessageReferenceView_MembersInjector.injectMEprivoMessageStoreManager(
        view, provideEprivoMessageStoreManagerProvider.get());
    MessageReferenceView_MembersInjector.injectMUserManager(view, providesUserManagerProvider.get());
    MessageReferenceView_MembersInjector.injectMEprivoCache(view, providesEprivoUICacheProvider.get());
    return view;
  }

  /**
   * Gives the nested RealmInitializer the component's RealmStore. Reading that provider builds the
   * store through DataModule with the application context if realmStore() or another injection has
   * not already done so.
   */
  private RealmStore.RealmInitializer injectRealmInitializer(RealmStore.RealmInitializer initializer) {
    RealmStore_RealmInitializer_MembersInjector.injectMRealmStore(
        initializer, provideRealmStoreProvider.get());
    return initializer;
  }

  /**
   * SystemManager needs only the application context.
   */
  private SystemManager injectSystemManager(SystemManager manager) {
    SystemManager_MembersInjector.injectMContext(manager, provideApplicationContextProvider.get());
    return manager;
  }

  /**
   * Folder discovery task: store, folder-sync and carrier managers.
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
   * Pool key task: user, store, carrier and UI cache.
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
   * A parsed message only receives the application context.
   */
  private ParsedEprivoMessage injectParsedEprivoMessage(ParsedEprivoMessage message) {
    ParsedEprivoMessage_MembersInjector.injectMContext(message, provideApplicationContextProvider.get());
    return message;
  }

  /**
   * The SMS review dialog only receives the application context.
   */
  private SMSRewiewDialog injectSMSRewiewDialog(SMSRewiewDialog dialog) {
    SMSRewiewDialog_MembersInjector.injectMContext(dialog, provideApplicationContextProvider.get());
    return dialog;
  }

  /**
   * Folder sync state receives context, carrier, user, virtual address and error-log managers. Its
   * own provider built it from dataModule alone.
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
   * Contacts list fragment: contact and user managers.
   */
  private EprivoContactsListFragment injectEprivoContactsListFragment(EprivoContactsListFragment fragment) {
    EprivoContactsListFragment_MembersInjector.injectMEprivoContactManager(
        fragment, provideEprivoContactManagerProvider.get());
    EprivoContactsListFragment_MembersInjector.injectMUserManager(fragment, providesUserManagerProvider.get());
    return fragment;
  }

  // Injects the inherited BaseLockActivity and AccountSetupBaseActivity members before its own.
  private CarrierStateActivity injectCarrierStateActivity(CarrierStateActivity activity) {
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
    // The CarrierStateActivity layer sets user, carrier, sync and session again from the same
    // providers, and adds the application context, which neither inherited layer supplies.
    CarrierStateActivity_MembersInjector.injectMUserManager(activity, providesUserManagerProvider.get());
    CarrierStateActivity_MembersInjector.injectMCarrierManager(activity, provideCarrierManagerProvider.get());
    CarrierStateActivity_MembersInjector.injectMContext(activity, provideApplicationContextProvider.get());
    CarrierStateActivity_MembersInjector.injectMEprivoMessagesSyncManager(
        activity, provideEprivoMessagesSyncManagerProvider.get());
    CarrierStateActivity_MembersInjector.injectMSessionManager(activity, provideSessionManagerProvider.get());
    return activity;
  }

  /**
   * Fifteen collaborators, including RealmStore, SystemManager and the outbox, recall and
   * privatization managers. Every get() may construct its target on first use, so this call can be
   * where a large part of the graph is first built.
   */
  private SessionManager injectSessionManager(SessionManager manager) {
    SessionManager_MembersInjector.injectMCarrierManager(manager, provideCarrierManagerProvider.get());
    SessionManager_MembersInjector.injectMUserManager(manager, providesUserManagerProvider.get());
    SessionManager_MembersInjector.injectMCognitoHelper(manager, provideCognitoHelperProvider.get());
    SessionManager_MembersInjector.injectMEprivoContactManager(manager, provideEprivoContactManagerProvider.get());
    SessionManager_MembersInjector.injectMEprivoMessageStoreManager(
        manager, provideEprivoMessageStoreManagerProvider.get());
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
   * The job service gets six collaborators, the same six as EprivoMessageSyncService.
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
   * Only the user manager. No BaseLockActivity setters are called, so session and analytics fields
   * are not touched by this helper.
   */
  private SplashActivity injectSplashActivity(SplashActivity activity) {
    SplashActivity_MembersInjector.injectMUserManager(activity, providesUserManagerProvider.get());
    return activity;
  }

  /**
   * Same six collaborators as the job service, in the same order.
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
   * The lifecycle callback gets session, context, carrier, sync and user managers.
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
   * The login task gets Cognito, user, analytics, context and key store.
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
   * Only Cognito is set. UserManager's own provider already gave it the application context
   * through the factory.
   */
  private UserManager injectUserManager(UserManager manager) {
    UserManager_MembersInjector.injectMCognitoHelper(manager, provideCognitoHelperProvider.get());
    return manager;
  }

  /**
   * Password dialog: user manager only.
   */
  private PasswordAuthDialogFragment injectPasswordAuthDialogFragment(PasswordAuthDialogFragment fragment) {
    PasswordAuthDialogFragment_MembersInjector.injectMUserManager(fragment, providesUserManagerProvider.get());
    return fragment;
  }

    /**
     * The group builder receives eight collaborators, Cognito and folder-sync state among them.
     */
    private EprivoMessageGroupBuilder injectEprivoMessageGroupBuilder(
            EprivoMessageGroupBuilder instance) {
        EprivoMessageGroupBuilder_MembersInjector.injectMEprivoContactManager(instance,
                provideEprivoContactManagerProvider.get());
        EprivoMessageGroupBuilder_MembersInjector.injectMUserManager(instance,
                providesUserManagerProvider.get());
        EprivoMessageGroupBuilder_MembersInjector.injectMCognitoHelper(instance,
                provideCognitoHelperProvider.get());
        EprivoMessageGroupBuilder_MembersInjector.injectMContext(instance,
                provideApplicationContextProvider.get());
        EprivoMessageGroupBuilder_MembersInjector.injectMEprivoMessageStoreManager(instance,
                provideEprivoMessageStoreManagerProvider.get());
        EprivoMessageGroupBuilder_MembersInjector.injectMCarrierManager(instance,
                provideCarrierManagerProvider.get());
        EprivoMessageGroupBuilder_MembersInjector.injectMFolderSyncStateManager(instance,
                provideFolderSyncStateManagerProvider.get());
        EprivoMessageGroupBuilder_MembersInjector.injectMEprivoCache(instance,
                providesEprivoUICacheProvider.get());
        return instance;
    }

    /**
     * Header task: folder sync, store, user, carrier and context.
     */
    private FetchHeaderTask injectFetchHeaderTask(FetchHeaderTask instance) {
        FetchHeaderTask_MembersInjector.injectMFolderSyncStateManager(instance,
                provideFolderSyncStateManagerProvider.get());
        FetchHeaderTask_MembersInjector.injectMEprivoMessageStoreManager(instance,
                provideEprivoMessageStoreManagerProvider.get());
        FetchHeaderTask_MembersInjector.injectMUserManager(instance,
                providesUserManagerProvider.get());
        FetchHeaderTask_MembersInjector.injectMCarrierManager(instance,
                provideCarrierManagerProvider.get());
        FetchHeaderTask_MembersInjector.injectMContext(instance,
                provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * Analytics gets context and user manager here, since its provider used only dataModule.
     */
    private AnalyticsManager injectAnalyticsManager(AnalyticsManager instance) {
        AnalyticsManager_MembersInjector.injectMContext(instance,
                provideApplicationContextProvider.get());
        AnalyticsManager_MembersInjector.injectMUserManager(instance,
                providesUserManagerProvider.get());
        return instance;
    }

    /**
     * MFA dialog: user manager only.
     */
    private MFAAuthDialogFragment injectMFAAuthDialogFragment(MFAAuthDialogFragment instance) {
        MFAAuthDialogFragment_MembersInjector.injectMUserManager(instance,
                providesUserManagerProvider.get());
        return instance;
    }

    /**
     * OAuth helper: the shared RequestQueue, context and analytics manager.
     */
    private GoogleOAuth2Helper injectGoogleOAuth2Helper(GoogleOAuth2Helper instance) {
        GoogleOAuth2Helper_MembersInjector.injectMRequestQueue(instance,
                providesRequestQueueProvider.get());
        GoogleOAuth2Helper_MembersInjector.injectMContext(instance,
                provideApplicationContextProvider.get());
        GoogleOAuth2Helper_MembersInjector.injectMAnalyticsManager(instance,
                provideAnalyticsManagerProvider.get());
        return instance;
    }

    /**
     * The privatization manager gets context, store, carrier, folder-sync and user managers.
     */
    private NonEprivoPrivatizationManager injectNonEprivoPrivatizationManager(
            NonEprivoPrivatizationManager instance) {
        NonEprivoPrivatizationManager_MembersInjector.injectMContext(instance,
                provideApplicationContextProvider.get());
        NonEprivoPrivatizationManager_MembersInjector.injectMEprivoMessageStoreManager(instance,
                provideEprivoMessageStoreManagerProvider.get());
        NonEprivoPrivatizationManager_MembersInjector.injectMCarrierManager(instance,
                provideCarrierManagerProvider.get());
        NonEprivoPrivatizationManager_MembersInjector.injectMFolderSyncStateManager(instance,
                provideFolderSyncStateManagerProvider.get());
        NonEprivoPrivatizationManager_MembersInjector.injectMUserManager(instance,
                providesUserManagerProvider.get());
        return instance;
    }

    /**
     * Privatize-data preparation: context, carrier and store.
     */
    private PreparePrivatizeDataOperation injectPreparePrivatizeDataOperation(
            PreparePrivatizeDataOperation instance) {
        PreparePrivatizeDataOperation_MembersInjector.injectMContext(instance,
                provideApplicationContextProvider.get());
        PreparePrivatizeDataOperation_MembersInjector.injectMCarrierManager(instance,
                provideCarrierManagerProvider.get());
        PreparePrivatizeDataOperation_MembersInjector.injectMEprivoMessageStoreManager(instance,
                provideEprivoMessageStoreManagerProvider.get());
        return instance;
    }

    /**
     * IMAP flag sync: six collaborators, including cache and operation manager.
     */
    private SyncImapMessageFlagsTask injectSyncImapMessageFlagsTask(
            SyncImapMessageFlagsTask instance) {
        SyncImapMessageFlagsTask_MembersInjector.injectMContext(instance,
                provideApplicationContextProvider.get());
        SyncImapMessageFlagsTask_MembersInjector.injectMCarrierManager(instance,
                provideCarrierManagerProvider.get());
        SyncImapMessageFlagsTask_MembersInjector.injectMEprivoMessageStoreManager(instance,
                provideEprivoMessageStoreManagerProvider.get());
        SyncImapMessageFlagsTask_MembersInjector.injectMFolderSyncStateManager(instance,
                provideFolderSyncStateManagerProvider.get());
        SyncImapMessageFlagsTask_MembersInjector.injectMEprivoCache(instance,
                providesEprivoUICacheProvider.get());
        SyncImapMessageFlagsTask_MembersInjector.injectMEprivoOperationManager(instance,
                providesEprivoOperationManagerProvider.get());
        return instance;
    }

    /**
     * Developer contacts list: contact and user managers, like the regular list fragment.
     */
    private DeveloperEprivoContactsListFragment injectDeveloperEprivoContactsListFragment(
            DeveloperEprivoContactsListFragment instance) {
        DeveloperEprivoContactsListFragment_MembersInjector.injectMEprivoContactManager(instance,
                provideEprivoContactManagerProvider.get());
        DeveloperEprivoContactsListFragment_MembersInjector.injectMUserManager(instance,
                providesUserManagerProvider.get());
        return instance;
    }

    /**
     * S3Helper only receives CognitoHelper.
     */
    private S3Helper injectS3Helper(S3Helper instance) {
        S3Helper_MembersInjector.injectMCognitoHelper(instance,
                provideCognitoHelperProvider.get());
        return instance;
    }

    /**
     * Web code sharing fragment: user manager only.
     */
    private ShareWebAuthenticationCodeFragment injectShareWebAuthenticationCodeFragment(
            ShareWebAuthenticationCodeFragment instance) {
        ShareWebAuthenticationCodeFragment_MembersInjector.injectMUserManager(instance,
                providesUserManagerProvider.get());
        return instance;
    }

    /**
     * The exception handler only receives the user manager.
     */
    private EprivoExceptionHandler injectEprivoExceptionHandler(EprivoExceptionHandler instance) {
        EprivoExceptionHandler_MembersInjector.injectMUserManager(instance,
                providesUserManagerProvider.get());
        return instance;
    }

    /**
     * Username dialog: user and contact managers.
     */
    private EditUsernameDialogFragment injectEditUsernameDialogFragment(
            EditUsernameDialogFragment instance) {
        EditUsernameDialogFragment_MembersInjector.injectMUserManager(instance,
                providesUserManagerProvider.get());
        EditUsernameDialogFragment_MembersInjector.injectMEprivoContactManager(instance,
                provideEprivoContactManagerProvider.get());
        return instance;
    }

    /**
     * The voice view shares one recorder with the compose activity and the other voice-capable
     * views.
     */
    private VoiceMessageView injectVoiceMessageView(VoiceMessageView instance) {
        VoiceMessageView_MembersInjector.injectMVoiceMessageRecorder(instance,
                provideVoiceMessageRecorderProvider.get());
        return instance;
    }

    /**
     * The debug operations module gets the operation and session managers.
     */
    private EprivoOperationsModule injectEprivoOperationsModule(EprivoOperationsModule instance) {
        EprivoOperationsModule_MembersInjector.injectMEprivoOperationManager(instance,
                providesEprivoOperationManagerProvider.get());
        EprivoOperationsModule_MembersInjector.injectMSessionManager(instance,
                provideSessionManagerProvider.get());
        return instance;
    }

    /**
     * The no-op plugin receives only the shared operation manager.
     */
    private NoOperationPlugin injectNoOperationPlugin(NoOperationPlugin instance) {
        NoOperationPlugin_MembersInjector.injectMEprivoOperationManager(instance,
                providesEprivoOperationManagerProvider.get());
        return instance;
    }

    /**
     * The always-fail plugin receives only the shared operation manager.
     */
    private AlwaysFailOperationPlugin injectAlwaysFailOperationPlugin(
            AlwaysFailOperationPlugin instance) {
        AlwaysFailOperationPlugin_MembersInjector.injectMEprivoOperationManager(instance,
                providesEprivoOperationManagerProvider.get());
        return instance;
    }

    /**
     * Append plugin: store and carrier managers, the same pair as the undo plugin.
     */
    private AppendMessagePlugin injectAppendMessagePlugin(AppendMessagePlugin instance) {
        AppendMessagePlugin_MembersInjector.injectMEprivoMessageStoreManager(instance,
                provideEprivoMessageStoreManagerProvider.get());
        AppendMessagePlugin_MembersInjector.injectMCarrierManager(instance,
                provideCarrierManagerProvider.get());
        return instance;
    }

    /**
     * The PS test task gets context, user, store, cache and carrier.
     */
    private PrivatizePSTestTask injectPrivatizePSTestTask(PrivatizePSTestTask instance) {
        PrivatizePSTestTask_MembersInjector.injectMContext(instance,
                provideApplicationContextProvider.get());
        PrivatizePSTestTask_MembersInjector.injectMUserManager(instance,
                providesUserManagerProvider.get());
        PrivatizePSTestTask_MembersInjector.injectMEprivoMessageStoreManager(instance,
                provideEprivoMessageStoreManagerProvider.get());
        PrivatizePSTestTask_MembersInjector.injectMEprivoCache(instance,
                providesEprivoUICacheProvider.get());
        PrivatizePSTestTask_MembersInjector.injectMCarrierManager(instance,
                provideCarrierManagerProvider.get());
        return instance;
    }

    /**
     * Non-Eprivo test task: the same five collaborators, set in a different order.
     */
    private PrivatizationNonEprivoTestTask injectPrivatizationNonEprivoTestTask(
            PrivatizationNonEprivoTestTask instance) {
        PrivatizationNonEprivoTestTask_MembersInjector.injectMContext(instance,
                provideApplicationContextProvider.get());
        PrivatizationNonEprivoTestTask_MembersInjector.injectMEprivoMessageStoreManager(instance,
                provideEprivoMessageStoreManagerProvider.get());
        PrivatizationNonEprivoTestTask_MembersInjector.injectMUserManager(instance,
                providesUserManagerProvider.get());
        PrivatizationNonEprivoTestTask_MembersInjector.injectMCarrierManager(instance,
                provideCarrierManagerProvider.get());
        PrivatizationNonEprivoTestTask_MembersInjector.injectMEprivoCache(instance,
                providesEprivoUICacheProvider.get());
        return instance;
    }

    /**
     * NPS test task: the same five collaborators as the PS test task.
     */
    private PrivatizeNPSTestTask injectPrivatizeNPSTestTask(PrivatizeNPSTestTask instance) {
        PrivatizeNPSTestTask_MembersInjector.injectMContext(instance,
                provideApplicationContextProvider.get());
        PrivatizeNPSTestTask_MembersInjector.injectMUserManager(instance,
                providesUserManagerProvider.get());
        PrivatizeNPSTestTask_MembersInjector.injectMEprivoMessageStoreManager(instance,
                provideEprivoMessageStoreManagerProvider.get());
        PrivatizeNPSTestTask_MembersInjector.injectMEprivoCache(instance,
                providesEprivoUICacheProvider.get());
        PrivatizeNPSTestTask_MembersInjector.injectMCarrierManager(instance,
                provideCarrierManagerProvider.get());
        return instance;
    }

    /**
     * Carrier state view: carrier, user and sync managers.
     */
    private CarrierStateView injectCarrierStateView(CarrierStateView instance) {
        CarrierStateView_MembersInjector.injectMCarrierManager(instance,
                provideCarrierManagerProvider.get());
        CarrierStateView_MembersInjector.injectMUserManager(instance,
                providesUserManagerProvider.get());
        CarrierStateView_MembersInjector.injectMEprivoMessagesSyncManager(instance,
                provideEprivoMessagesSyncManagerProvider.get());
        return instance;
    }

    /**
     * Sync trigger test: folder sync, session and user.
     */
    private TestSyncTriggerTask injectTestSyncTriggerTask(TestSyncTriggerTask instance) {
        TestSyncTriggerTask_MembersInjector.injectMFolderSyncStateManager(instance,
                provideFolderSyncStateManagerProvider.get());
        TestSyncTriggerTask_MembersInjector.injectMSessionManager(instance,
                provideSessionManagerProvider.get());
        TestSyncTriggerTask_MembersInjector.injectMUserManager(instance,
                providesUserManagerProvider.get());
        return instance;
    }

    /**
     * Account list settings: user, context and carrier.
     */
    private SettingsAccountListFragment injectSettingsAccountListFragment(
            SettingsAccountListFragment instance) {
        SettingsAccountListFragment_MembersInjector.injectMUserManager(instance,
                providesUserManagerProvider.get());
        SettingsAccountListFragment_MembersInjector.injectMContext(instance,
                provideApplicationContextProvider.get());
        SettingsAccountListFragment_MembersInjector.injectMCarrierManager(instance,
                provideCarrierManagerProvider.get());
        return instance;
    }

    /**
     * General settings gets eleven collaborators, including key store, error logs and operation
     * manager.
     */
    private GeneralSettingsFragment injectGeneralSettingsFragment(
            GeneralSettingsFragment instance) {
        GeneralSettingsFragment_MembersInjector.injectMUserManager(instance,
                providesUserManagerProvider.get());
        GeneralSettingsFragment_MembersInjector.injectMEprivoContactManager(instance,
                provideEprivoContactManagerProvider.get());
        GeneralSettingsFragment_MembersInjector.injectMCarrierManager(instance,
                provideCarrierManagerProvider.get());
        GeneralSettingsFragment_MembersInjector.injectMSessionManager(instance,
                provideSessionManagerProvider.get());
        GeneralSettingsFragment_MembersInjector.injectMEprivoMessagesSyncManager(instance,
                provideEprivoMessagesSyncManagerProvider.get());
        GeneralSettingsFragment_MembersInjector.injectMEprivoMessageStoreManager(instance,
                provideEprivoMessageStoreManagerProvider.get());
        GeneralSettingsFragment_MembersInjector.injectMFolderSyncStateManager(instance,
                provideFolderSyncStateManagerProvider.get());
        GeneralSettingsFragment_MembersInjector.injectMEprivoCache(instance,
                providesEprivoUICacheProvider.get());
        GeneralSettingsFragment_MembersInjector.injectMEprivoErrorLogsManager(instance,
                provideErrorLogsManagerProvider.get());
        GeneralSettingsFragment_MembersInjector.injectMEprivoKeyStore(instance,
                provideEprivoKeyStoreProvider.get());
        GeneralSettingsFragment_MembersInjector.injectMEprivoOperationManager(instance,
                providesEprivoOperationManagerProvider.get());
        return instance;
    }

  /**
   * Carrier settings: carrier, user, session, contact and cache.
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
   * Profile drawer item: user, carrier, contact, context and cache.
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
   * Folder section item: context, carrier, session and folder sync, the same set as
   * PrivacyCircleSectionDrawerItem.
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
   * Folder item: folder sync, context and carrier.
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
   * IMAP recall plugin: store, carrier, context and cache.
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
   * Folder selector: carrier, session and folder sync.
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
   * Move plugin: store and virtual address managers.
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
   * Move task: store and operation managers.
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
   * The summary fetcher gets the store and carrier managers, which its provider did not supply.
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
   * Conversation adapter: cache and folder-sync state.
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
   * Nine setters. MEprivoUICache and MEprivoCache both receive the one object from
   * providesEprivoUICacheProvider, so the two fields always refer to the same cache.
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
   * Avatar-loading plugin: contact manager and context.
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
   * URL avatar task: contact manager, context and the shared RequestQueue.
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
   * DynamoDB helper: context, user and Cognito.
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
   * CognitoHelper gets context by field as well; its provider already passed the same context to
   * the factory.
   */
  private CognitoHelper injectCognitoHelper(CognitoHelper instance) {
    CognitoHelper_MembersInjector.injectMContext(
        instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * Lambda helper: context, user and Cognito, like the other AWS helpers.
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
   * SNS helper: context, user and Cognito.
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
   * Carrier account adapter: user, carrier and cache.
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
   * The cache's provider used dataModule only, so the application context reaches it here.
   */
  private EprivoCache injectEprivoCache(EprivoCache instance) {
    EprivoCache_MembersInjector.injectMContext(
        instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * Nested recycler view: UI cache only.
   */
  private NestedRecyclerView injectNestedRecyclerView(NestedRecyclerView instance) {
    NestedRecyclerView_MembersInjector.injectMEprivoCache(
        instance, providesEprivoUICacheProvider.get());
    return instance;
  }

  /**
   * Subscription expiry dialog: user manager only.
   */
  private SubscriptionExpirationDialogFragment injectSubscriptionExpirationDialogFragment(
      SubscriptionExpirationDialogFragment instance) {
    SubscriptionExpirationDialogFragment_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    return instance;
  }

  /**
   * Billing processor: user manager and context.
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
   * Only the user manager is set. No BaseLockActivity setters are called, unlike the other
   * web-view activities.
   */
  private RewardsWebViewActivity injectRewardsWebViewActivity(
      RewardsWebViewActivity instance) {
    RewardsWebViewActivity_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    return instance;
  }

  /**
   * Referral details: user manager only.
   */
  private ReferralDetailsFragment injectReferralDetailsFragment(
      ReferralDetailsFragment instance) {
    ReferralDetailsFragment_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    return instance;
  }

  /**
   * Undo-append plugin: store and carrier, matching AppendMessagePlugin.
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
   * Content download plugin: store manager only.
   */
  private DownloadMessageContentPlugin injectDownloadMessageContentPlugin(
      DownloadMessageContentPlugin instance) {
    DownloadMessageContentPlugin_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * Missing-fragment inference: six collaborators, including folder-sync state.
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
   * Rate receives only the analytics manager.
   */
  private Rate injectRate(Rate instance) {
    Rate_MembersInjector.injectMAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * Archive task: store manager and folder-sync state only.
   */
  private ArchiveMessagesOnCarrierTask injectArchiveMessagesOnCarrierTask(
      ArchiveMessagesOnCarrierTask instance) {
    ArchiveMessagesOnCarrierTask_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    ArchiveMessagesOnCarrierTask_MembersInjector.injectMFolderSyncStateManager(
        instance, provideFolderSyncStateManagerProvider.get());
    return instance;
  }

  /**
   * Quick folder sync gets seven collaborators, including notification and contact managers.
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
   * The pre-assemble fetcher gets store, carrier and context, none of which its provider passed.
   */
  private MessagePreAssembleFetcher injectMessagePreAssembleFetcher(MessagePreAssembleFetcher instance) {
    MessagePreAssembleFetcher_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    MessagePreAssembleFetcher_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    MessagePreAssembleFetcher_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * Tracking warning panel: contact and store managers.
   */
  private TrackingWarningPanel injectTrackingWarningPanel(TrackingWarningPanel instance) {
    TrackingWarningPanel_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    TrackingWarningPanel_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * Trusted senders screen: contact and user managers.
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
   * Anonymized HTML upload: carrier, store and context.
   */
  private UploadAnonymizedHtmlTask injectUploadAnonymizedHtmlTask(UploadAnonymizedHtmlTask instance) {
    UploadAnonymizedHtmlTask_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    UploadAnonymizedHtmlTask_MembersInjector.injectMEprivoMessageStoreManager(
        instance, provideEprivoMessageStoreManagerProvider.get());
    UploadAnonymizedHtmlTask_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * Circle section item: context, carrier, session and folder sync.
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
   * The base list-fragment setters run first, then eleven subclass setters that repeat those
   * objects. RecallMessageManager is the only dependency the subclass layer adds.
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
   * Nine collaborators, the MessageAdapter set without the backup manager.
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
   * Eleven base list fields; the list-fragment helpers above begin with this same sequence.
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
   * Eleven base conversation setters, then nine subclass setters. The voice recorder and contact
   * manager are the only objects the subclass layer adds.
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
   * Account selector: user manager only.
   */
  private AccountSelectorBottomDialogFragment injectAccountSelectorBottomDialogFragment(
      AccountSelectorBottomDialogFragment instance) {
    AccountSelectorBottomDialogFragment_MembersInjector.injectMUserManager(
        instance, providesUserManagerProvider.get());
    return instance;
  }

  /**
   * Quick messaging view: user, voice recorder, carrier and contact.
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
   * The getting-started fragment receives only analytics.
   */
  private CoverGettingStartedFragment injectCoverGettingStartedFragment(
      CoverGettingStartedFragment instance) {
    CoverGettingStartedFragment_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * Account deletion dialog: eight collaborators, including key store and virtual address manager.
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
   * Circle item: UI cache only.
   */
  private EprivoActivityCircleItem injectEprivoActivityCircleItem(
      EprivoActivityCircleItem instance) {
    EprivoActivityCircleItem_MembersInjector.injectMEprivoCache(
        instance, providesEprivoUICacheProvider.get());
    return instance;
  }

  /**
   * Resource download: store, carrier and context.
   */
  private DownloadMessageResourceTask injectDownloadMessageResourceTask(
      DownloadMessageResourceTask instance) {
    DownloadMessageResourceTask_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    DownloadMessageResourceTask_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    DownloadMessageResourceTask_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * Circle creation dialog: cache, session and store, the same trio as EditMilestoneFragment.
   */
  private CreateCircleDialogFragment injectCreateCircleDialogFragment(
      CreateCircleDialogFragment instance) {
    CreateCircleDialogFragment_MembersInjector.injectMEprivoCache(instance, providesEprivoUICacheProvider.get());
    CreateCircleDialogFragment_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    CreateCircleDialogFragment_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * Circle drawer item: context and store manager.
   */
  private PrivacyCircleDrawerItem injectPrivacyCircleDrawerItem(
      PrivacyCircleDrawerItem instance) {
    PrivacyCircleDrawerItem_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    PrivacyCircleDrawerItem_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * Milestone editor: cache, session and store.
   */
  private EditMilestoneFragment injectEditMilestoneFragment(EditMilestoneFragment instance) {
    EditMilestoneFragment_MembersInjector.injectMEprivoCache(instance, providesEprivoUICacheProvider.get());
    EditMilestoneFragment_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    EditMilestoneFragment_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * Options adapter: UI cache only.
   */
  private MessageOptionsAdapter injectMessageOptionsAdapter(MessageOptionsAdapter instance) {
    MessageOptionsAdapter_MembersInjector.injectMEprivoCache(instance, providesEprivoUICacheProvider.get());
    return instance;
  }

  /**
   * Settings sync task: context, carrier, user, store and cache.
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
   * Circle settings: nine collaborators, including error logs and sync manager.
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
   * Subtopic selector: user, store and contact, the same set as GroupSelectorBottomDialogFragment.
   */
  private SubtopicSelectorBottomDialogFragment injectSubtopicSelectorBottomDialogFragment(
      SubtopicSelectorBottomDialogFragment instance) {
    SubtopicSelectorBottomDialogFragment_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    SubtopicSelectorBottomDialogFragment_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    SubtopicSelectorBottomDialogFragment_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    return instance;
  }

  /**
   * Group selector: user, store and contact.
   */
  private GroupSelectorBottomDialogFragment injectGroupSelectorBottomDialogFragment(
      GroupSelectorBottomDialogFragment instance) {
    GroupSelectorBottomDialogFragment_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    GroupSelectorBottomDialogFragment_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    GroupSelectorBottomDialogFragment_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    return instance;
  }

  /**
   * Advanced search: store manager only.
   */
  private AdvancedSearchFragment injectAdvancedSearchFragment(AdvancedSearchFragment instance) {
    AdvancedSearchFragment_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * Conversation-to-activity link task: store, contact, outbox, user and context.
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
   * Linked conversations dialog: store, contact and user.
   */
  private LinkedConversationsBottomDialogFragment injectLinkedConversationsBottomDialogFragment(
      LinkedConversationsBottomDialogFragment instance) {
    LinkedConversationsBottomDialogFragment_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    LinkedConversationsBottomDialogFragment_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    LinkedConversationsBottomDialogFragment_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    return instance;
  }

  /**
   * Sender list: contact, user and store.
   */
  private ActivitySenderListFragment injectActivitySenderListFragment(
      ActivitySenderListFragment instance) {
    ActivitySenderListFragment_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    ActivitySenderListFragment_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    ActivitySenderListFragment_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * Topic list: contact, user and store, as for the sender list.
   */
  private TopicListFragment injectTopicListFragment(TopicListFragment instance) {
    TopicListFragment_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    TopicListFragment_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    TopicListFragment_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * Empty list fragment: contact manager only.
   */
  private EmptyListFragment injectEmptyListFragment(EmptyListFragment instance) {
    EmptyListFragment_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    return instance;
  }

  /**
   * Resources adapter: store and user managers.
   */
  private MessageResourcesAdapter injectMessageResourcesAdapter(MessageResourcesAdapter instance) {
    MessageResourcesAdapter_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    MessageResourcesAdapter_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    return instance;
  }

  /**
   * Resources-in-activity list: contact, user and store.
   */
  private MessageResourcesInActivityListFragment injectMessageResourcesInActivityListFragment(
      MessageResourcesInActivityListFragment instance) {
    MessageResourcesInActivityListFragment_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    MessageResourcesInActivityListFragment_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    MessageResourcesInActivityListFragment_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * ResourceHolder receives only the store manager.
   */
  private ResourceHolder injectResourceHolder(ResourceHolder instance) {
    ResourceHolder_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * The DynamoDB test receives only CognitoHelper.
   */
  private DynamoDbTest injectDynamoDbTest(DynamoDbTest instance) {
    DynamoDbTest_MembersInjector.injectMCognitoHelper(instance, provideCognitoHelperProvider.get());
    return instance;
  }

  /**
   * S3 upload task: application context only.
   */
  private UploadFileToS3Task injectUploadFileToS3Task(UploadFileToS3Task instance) {
    UploadFileToS3Task_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    return instance;
  }

  /**
   * Base lock fields, then contact, user, outbox and store managers.
   */
  private EditActivityMembersActivity injectEditActivityMembersActivity(
      EditActivityMembersActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    EditActivityMembersActivity_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    EditActivityMembersActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    EditActivityMembersActivity_MembersInjector.injectMOutboxManager(instance, provideOutboxManagerProvider.get());
    EditActivityMembersActivity_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * This collaboration dialog receives only analytics.
   */
  private WhatsNewCollaborationDialogFragment injectWhatsNewCollaborationDialogFragment(
      WhatsNewCollaborationDialogFragment instance) {
    WhatsNewCollaborationDialogFragment_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * The email-mode collaboration dialog likewise receives only analytics.
   */
  private WhatsNewCollaborationEmailmodeDialogFragment injectWhatsNewCollaborationEmailmodeDialogFragment(
      WhatsNewCollaborationEmailmodeDialogFragment instance) {
    WhatsNewCollaborationEmailmodeDialogFragment_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * Share list: store manager only.
   */
  private ShareInActivityListFragment injectShareInActivityListFragment(
      ShareInActivityListFragment instance) {
    ShareInActivityListFragment_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * Circle member list: contact, store and user.
   */
  private PrivacyCircleMembersListFragment injectPrivacyCircleMembersListFragment(
      PrivacyCircleMembersListFragment instance) {
    PrivacyCircleMembersListFragment_MembersInjector.injectMEprivoContactManager(instance, provideEprivoContactManagerProvider.get());
    PrivacyCircleMembersListFragment_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    PrivacyCircleMembersListFragment_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    return instance;
  }

  /**
   * File sharing plugin: contact, store, context, Cognito and outbox.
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
   * The operation manager receives only the UI cache, because its provider passed it dataModule
   * alone.
   */
  private EprivoOperationManager injectEprivoOperationManager(EprivoOperationManager instance) {
    EprivoOperationManager_MembersInjector.injectMEprivoCache(instance, providesEprivoUICacheProvider.get());
    return instance;
  }

  /**
   * The key store's provider used dataModule only, so context, analytics and user manager come
   * from this helper.
   */
  private EprivoKeyStore injectEprivoKeyStore(EprivoKeyStore store) {
    EprivoKeyStore_MembersInjector.injectMContext(store, provideApplicationContextProvider.get());
    EprivoKeyStore_MembersInjector.injectMAnalyticsManager(store, provideAnalyticsManagerProvider.get());
    EprivoKeyStore_MembersInjector.injectMUserManager(store, providesUserManagerProvider.get());
    return store;
  }

  /**
   * Base lock fields, then key store and user manager for the key store test screen.
   */
  private EprivoKeyStoreTestActivity injectEprivoKeyStoreTestActivity(EprivoKeyStoreTestActivity activity) {
    BaseLockActivity_MembersInjector.injectMUserManager(activity, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(activity, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(activity, provideAnalyticsManagerProvider.get());
    EprivoKeyStoreTestActivity_MembersInjector.injectMEprivoKeyStore(activity, provideEprivoKeyStoreProvider.get());
    EprivoKeyStoreTestActivity_MembersInjector.injectMUserManager(activity, providesUserManagerProvider.get());
    return activity;
  }

  /**
   * Shared by the IMAP discovery helper. Folder-sync state, context and carrier manager are set in
   * that order.
   */
  private AbstractMessageDiscoveryManager injectAbstractMessageDiscoveryManager(AbstractMessageDiscoveryManager manager) {
    AbstractMessageDiscoveryManager_MembersInjector.injectMFolderSyncStateManager(manager,
        provideFolderSyncStateManagerProvider.get());
    AbstractMessageDiscoveryManager_MembersInjector.injectMContext(manager, provideApplicationContextProvider.get());
    AbstractMessageDiscoveryManager_MembersInjector.injectMCarrierManager(manager,
        provideCarrierManagerProvider.get());
    return manager;
  }

  /**
   * Sets the carrier and store managers that injectImapAccountSyncManager and
   * injectVirtualAddressAccountSyncManager also set first.
   */
  private AccountSyncManager injectAccountSyncManager(AccountSyncManager manager) {
    AccountSyncManager_MembersInjector.injectMCarrierManager(manager, provideCarrierManagerProvider.get());
    AccountSyncManager_MembersInjector.injectMEprivoMessageStoreManager(manager,
        provideEprivoMessageStoreManagerProvider.get());
    return manager;
  }

  /**
   * The AccountSyncManager layer runs first, then eight virtual-address fields, including key
   * store, notifications and cache. Carrier and store are set on both layers with the same
   * objects.
   */
  private VirtualAddressAccountSyncManager injectVirtualAddressAccountSyncManager(VirtualAddressAccountSyncManager manager) {
    AccountSyncManager_MembersInjector.injectMCarrierManager(manager, provideCarrierManagerProvider.get());
    AccountSyncManager_MembersInjector.injectMEprivoMessageStoreManager(manager,
        provideEprivoMessageStoreManagerProvider.get());
    VirtualAddressAccountSyncManager_MembersInjector.injectMVirtualAddressManager(manager,
        provideVirtualAddressManagerProvider.get());
    VirtualAddressAccountSyncManager_MembersInjector.injectMUserManager(manager, providesUserManagerProvider.get());
    VirtualAddressAccountSyncManager_MembersInjector.injectMEprivoMessageStoreManager(manager,
        provideEprivoMessageStoreManagerProvider.get());
    VirtualAddressAccountSyncManager_MembersInjector.injectMCarrierManager(manager,
        provideCarrierManagerProvider.get());
    VirtualAddressAccountSyncManager_MembersInjector.injectMContext(manager,
        provideApplicationContextProvider.get());
    VirtualAddressAccountSyncManager_MembersInjector.injectMEprivoNotificationManager(manager,
        provideEprivoNotificationManagerProvider.get());
    VirtualAddressAccountSyncManager_MembersInjector.injectMEprivoKeyStore(manager,
        provideEprivoKeyStoreProvider.get());
    VirtualAddressAccountSyncManager_MembersInjector.injectMEprivoCache(manager,
        providesEprivoUICacheProvider.get());
    return manager;
  }

  /**
   * Cognito, context and user manager; the context repeats what the provider gave its own instance
   * through the factory.
   */
  private VirtualAddressManager injectVirtualAddressManager(VirtualAddressManager manager) {
    VirtualAddressManager_MembersInjector.injectMCognitoHelper(manager, provideCognitoHelperProvider.get());
    VirtualAddressManager_MembersInjector.injectMContext(manager, provideApplicationContextProvider.get());
    VirtualAddressManager_MembersInjector.injectMUserManager(manager, providesUserManagerProvider.get());
    return manager;
  }

  /**
   * The RSA test receives the key store and the context.
   */
  private RsaImportExportTest injectRsaImportExportTest(RsaImportExportTest test) {
    RsaImportExportTest_MembersInjector.injectMEprivoKeyStore(test, provideEprivoKeyStoreProvider.get());
    RsaImportExportTest_MembersInjector.injectMContext(test, provideApplicationContextProvider.get());
    return test;
  }

  /**
   * Virtual-address append plugin: store, carrier, key store and virtual address manager.
   */
  private AppendVAMessagePlugin injectAppendVAMessagePlugin(AppendVAMessagePlugin plugin) {
    AppendVAMessagePlugin_MembersInjector.injectMEprivoMessageStoreManager(plugin,
        provideEprivoMessageStoreManagerProvider.get());
    AppendVAMessagePlugin_MembersInjector.injectMCarrierManager(plugin, provideCarrierManagerProvider.get());
    AppendVAMessagePlugin_MembersInjector.injectMEprivoKeyStore(plugin, provideEprivoKeyStoreProvider.get());
    AppendVAMessagePlugin_MembersInjector.injectMVirtualAddressManager(plugin,
        provideVirtualAddressManagerProvider.get());
    return plugin;
  }

  /**
   * Virtual-address flag sync: six collaborators, ending with the UI cache.
   */
  private SyncVAMessageFlagsTask injectSyncVAMessageFlagsTask(SyncVAMessageFlagsTask task) {
    SyncVAMessageFlagsTask_MembersInjector.injectMContext(task, provideApplicationContextProvider.get());
    SyncVAMessageFlagsTask_MembersInjector.injectMVirtualAddressManager(task,
        provideVirtualAddressManagerProvider.get());
    SyncVAMessageFlagsTask_MembersInjector.injectMUserManager(task, providesUserManagerProvider.get());
    SyncVAMessageFlagsTask_MembersInjector.injectMEprivoMessageStoreManager(task,
        provideEprivoMessageStoreManagerProvider.get());
    SyncVAMessageFlagsTask_MembersInjector.injectMFolderSyncStateManager(task,
        provideFolderSyncStateManagerProvider.get());
    SyncVAMessageFlagsTask_MembersInjector.injectMEprivoCache(task, providesEprivoUICacheProvider.get());
    return task;
  }

  /**
   * The backup manager gets six collaborators, including the virtual address manager.
   */
  private VirtualAccountBackupManager injectVirtualAccountBackupManager(VirtualAccountBackupManager manager) {
    VirtualAccountBackupManager_MembersInjector.injectMContext(manager, provideApplicationContextProvider.get());
    VirtualAccountBackupManager_MembersInjector.injectMEprivoMessageStoreManager(manager,
        provideEprivoMessageStoreManagerProvider.get());
    VirtualAccountBackupManager_MembersInjector.injectMCarrierManager(manager, provideCarrierManagerProvider.get());
    VirtualAccountBackupManager_MembersInjector.injectMFolderSyncStateManager(manager,
        provideFolderSyncStateManagerProvider.get());
    VirtualAccountBackupManager_MembersInjector.injectMUserManager(manager, providesUserManagerProvider.get());
    VirtualAccountBackupManager_MembersInjector.injectMVirtualAddressManager(manager,
        provideVirtualAddressManagerProvider.get());
    return manager;
  }

  /**
   * Recovery password fragment: user manager and key store.
   */
  private BackupRecoveryPasswordFragment injectBackupRecoveryPasswordFragment(BackupRecoveryPasswordFragment fragment) {
    BackupRecoveryPasswordFragment_MembersInjector.injectMUserManager(fragment, providesUserManagerProvider.get());
    BackupRecoveryPasswordFragment_MembersInjector.injectMEprivoKeyStore(fragment,
        provideEprivoKeyStoreProvider.get());
    return fragment;
  }

  /**
   * Base lock fields, then user, carrier and session on the verification activity.
   */
  private VerifyAccountActivity injectVerifyAccountActivity(VerifyAccountActivity activity) {
    BaseLockActivity_MembersInjector.injectMUserManager(activity, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(activity, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(activity, provideAnalyticsManagerProvider.get());
    VerifyAccountActivity_MembersInjector.injectMUserManager(activity, providesUserManagerProvider.get());
    VerifyAccountActivity_MembersInjector.injectMCarrierManager(activity, provideCarrierManagerProvider.get());
    VerifyAccountActivity_MembersInjector.injectMSessionManager(activity, provideSessionManagerProvider.get());
    return activity;
  }

  /**
   * This what's-new dialog receives only analytics, like the other what's-new and tutorial dialogs
   * that follow.
   */
  private WhatsNewVAEmailDialogFragment injectWhatsNewVAEmailDialogFragment(WhatsNewVAEmailDialogFragment fragment) {
    WhatsNewVAEmailDialogFragment_MembersInjector.injectMAnalyticsManager(fragment,
        provideAnalyticsManagerProvider.get());
    return fragment;
  }

  /**
   * The email tutorial dialog receives only analytics.
   */
  private TutorialVAEmailDialogFragment injectTutorialVAEmailDialogFragment(TutorialVAEmailDialogFragment fragment) {
    TutorialVAEmailDialogFragment_MembersInjector.injectMAnalyticsManager(fragment,
        provideAnalyticsManagerProvider.get());
    return fragment;
  }

  /**
   * The collaboration tutorial dialog receives only analytics.
   */
  private TutorialVACollaborationDialogFragment injectTutorialVACollaborationDialogFragment(TutorialVACollaborationDialogFragment fragment) {
    TutorialVACollaborationDialogFragment_MembersInjector.injectMAnalyticsManager(fragment,
        provideAnalyticsManagerProvider.get());
    return fragment;
  }

  /**
   * The virtual-address collaboration dialog receives only analytics.
   */
  private WhatsNewVACollaborationDialogFragment injectWhatsNewVACollaborationDialogFragment(WhatsNewVACollaborationDialogFragment fragment) {
    WhatsNewVACollaborationDialogFragment_MembersInjector.injectMAnalyticsManager(fragment,
        provideAnalyticsManagerProvider.get());
    return fragment;
  }

  /**
   * Privatize plugin: operation manager only.
   */
  private PrivatizeOperationPlugin injectPrivatizeOperationPlugin(PrivatizeOperationPlugin plugin) {
    PrivatizeOperationPlugin_MembersInjector.injectMEprivoOperationManager(plugin,
        providesEprivoOperationManagerProvider.get());
    return plugin;
  }

  /**
   * Virtual message delete plugin: store and virtual address managers.
   */
  private DeleteVirtualMessagePlugin injectDeleteVirtualMessagePlugin(DeleteVirtualMessagePlugin plugin) {
    DeleteVirtualMessagePlugin_MembersInjector.injectMEprivoMessageStoreManager(plugin,
        provideEprivoMessageStoreManagerProvider.get());
    DeleteVirtualMessagePlugin_MembersInjector.injectMVirtualAddressManager(plugin,
        provideVirtualAddressManagerProvider.get());
    return plugin;
  }

  /**
   * From here to the Builder, each overload has an empty body. Passing one of these types sets no
   * fields and reads no provider, so it creates nothing.
   */
  @Override
  public void inject(EprivoApplication application) {
  }

  /**
   * No-op for the boot receiver; nothing is injected or created.
   */
  @Override
  public void inject(BootUpReceiver receiver) {
  }

  /**
   * No-op. A fetch manager passed with this static type gets none of the fields that the
   * ImapMessageFetchManager overload sets.
   */
  @Override
  public void inject(AbstractMessageFetchManager manager) {
  }

  /**
   * No-op for the flag update task.
   */
  @Override
  public void inject(UpdateMessageFlagTask task) {
  }

  /**
   * No-op for the test runner task.
   */
  @Override
  public void inject(JUnitTestRunnerTask task) {
  }

  @Override
  public void inject(SampleTestTask task) {
  }

  /**
   * No-op for the sample dialog fragment, in contrast to SampleActivity, which receives base lock
   * fields.
   */
  @Override
  public void inject(SampleDialogFragment fragment) {
  }

  @Override
  public void inject(SampleFragment fragment) {
  }

  @Override
  public void inject(ButtonItem item) {
  }

  @Override
  public void inject(MailboxItem item) {
  }

  @Override
  public void inject(OverflowMenuDrawerItem item) {
  }

  @Override
  public void inject(PrivacyPolicyDisclosureDialogFragment fragment) {
  }

  @Override
  public void inject(AccountPasswordDialogFragment fragment) {
  }

  @Override
  public void inject(WhatsNewDarkModeDialogFragment fragment) {
  }

  @Override
  public void inject(WhatsNewTrackingMitigationDialogFragment fragment) {
  }

  @Override
  public void inject(WhatsNewWevViewDialogFragment fragment) {
  }

  @Override
  public void inject(MessageOptionsBottomsheetDialogFragment fragment) {
  }

  /**
   * No-op for the message options view.
   */
  @Override
  public void inject(MessageOptionsView view) {
  }

  @Override
  public void inject(TrustSenderDialogFragment fragment) {
  }

  @Override
  public void inject(MessageFilterBottomsheetDialogFragment fragment) {
  }

  @Override
  public void inject(AddSubtopicFragment fragment) {
  }

  @Override
  public void inject(UploadS3DialogFragment fragment) {
  }

  @Override
  public void inject(LinkConversationToActivityFragment fragment) {
  }

  @Override
  public void inject(ActivityMessageFirstTimeOpenDialogFragment fragment) {
  }

  @Override
  public void inject(ShareInComposerFragment fragment) {
  }

  @Override
  public void inject(SignatureSettingsFragment fragment) {
  }

  @Override
  public void inject(FingerprintDetailsFragment fragment) {
  }

  @Override
  public void inject(LockScreeDetailsFragment fragment) {
  }

  @Override
  public void inject(LinkEditDialogFragment fragment) {
  }

  /**
   * No-op for the web view activity, which receives no lock-screen fields here.
   */
  @Override
  public void inject(WebViewActivity activity) {
  }

  /**
   * Collects the two modules, then build() checks them and creates the component. A builder can be
   * reused; each build() returns a separate component with its own singletons.
   */
  public static final class Builder {
    /**
     * Required; build() refuses to run while this is null.
     */
    private AppModule appModule;

    /**
     * Optional; build() creates a default DataModule when this is null and stores it back into
     * this field.
     */
    private DataModule dataModule;

    /**
     * Private, so builders come only from DaggerAppComponent.builder().
     */
    private Builder() {
    }

    /**
     * Example: builder().build() with no appModule throws IllegalStateException with the message
     * "com.ixdavan.eprivo.business.dagger.modules.AppModule must be set". With appModule set but
     * no dataModule, a new DataModule is assigned here, so a later build() on the same builder
     * reuses it.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Rejects null at once through Preconditions.checkNotNull (a NullPointerException), so the
     * null check in build() can only catch a setter that was never called. A second call replaces
     * the first module.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Also null-checked on entry. A module given here replaces the default, so every DataModule
     * factory in initialize uses this instance.
     */
    public Builder dataModule(DataModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }
  }
}
