/*
 * Declares one interface through which the app's classes reach shared objects. Four no-argument
 * accessors return a Context, a RealmStore, SharedPreferences and the EprivoApplication; every
 * other member is a void inject overload that takes one already-constructed object of a specific
 * type. No state or logic lives here: whatever class implements the interface does all the work,
 * and because interface methods are implicitly public and abstract, a concrete implementation must
 * supply every one of them. Java chooses among the inject overloads at compile time from the
 * argument's static type, so the declared parameter types below decide which method a call
 * reaches. The declarations follow the import order, grouped by package from business logic
 * through model, UI and utilities; this order only aids reading and has no effect on resolution.
 */
package com.ixdavan.eprivo.business.dagger.components;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.database.RealmStore;
import com.ixdavan.eprivo.business.network.BootUpReceiver;
import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.auth.UserLoginTask;
import com.ixdavan.eprivo.business.network.auth.oauth2.GoogleOAuth2Helper;
import com.ixdavan.eprivo.business.network.auth.oauth2.OAuth2AppAuthHelper;
import com.ixdavan.eprivo.business.network.auth.oauth2.OAuthConfiguration;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.aws.service.dynamodb.AwsDynamoDbHelper;
import com.ixdavan.eprivo.business.network.aws.service.lambda.AwsLambdaHelper;
import com.ixdavan.eprivo.business.network.aws.service.s3.S3Helper;
import com.ixdavan.eprivo.business.network.aws.service.s3.UploadFileToS3Task;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.aws.service.sns.AwsSnsHelper;
import com.ixdavan.eprivo.business.network.billing.EprivoBillingProcessor;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.firebase.fcm.ARNRegistrationTask;
import com.ixdavan.eprivo.business.network.firebase.fcm.EprivoFCMService;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.privacy.UploadAnonymizedHtmlTask;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.privatize.PreparePrivatizeDataOperation;
import com.ixdavan.eprivo.business.network.mail.privatize.PrivatizeReceivedMessageOperation;
import com.ixdavan.eprivo.business.network.mail.recall.ExpireReceivedMessageTask;
import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager;
import com.ixdavan.eprivo.business.network.mail.recall.RecallReceivedMessageFragmentTask;
import com.ixdavan.eprivo.business.network.mail.send.EprivoMessageGroupBuilder;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.settings.SyncSettingsTask;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.AbstractMessageDiscoveryManager;
import com.ixdavan.eprivo.business.network.mail.sync.AbstractMessageFetchManager;
import com.ixdavan.eprivo.business.network.mail.sync.AccountSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.ImapAccountSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.ImapFolderDiscoveryTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.ImapMessageDiscoveryManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.ImapMessageFetchManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessagePreAssembleFetcher;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessageSummaryFetcher;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment.DownloadMessageResourceTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment.FetchEprivoAttachmentTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment.MessageFetchFragmentManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.header.FetchHeaderTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.header.MessageFetchHeaderManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.header.SyncImapMessageFlagsTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.maintain.ArchiveMessagesOnCarrierTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.quick.QuickSyncFolderTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.schedule.EprivoMessageSyncJobService;
import com.ixdavan.eprivo.business.network.mail.sync.imap.schedule.EprivoMessageSyncService;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.FolderIdleTriggerTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.MessageSyncTrigger;
import com.ixdavan.eprivo.business.network.mail.sync.s3.SyncVAMessageFlagsTask;
import com.ixdavan.eprivo.business.network.mail.sync.s3.VirtualAccountBackupManager;
import com.ixdavan.eprivo.business.network.mail.sync.s3.VirtualAddressAccountSyncManager;
import com.ixdavan.eprivo.business.network.mail.task.AssembleMessageContentTask;
import com.ixdavan.eprivo.business.network.mail.task.BatchFetchPoolKeyTask;
import com.ixdavan.eprivo.business.network.mail.task.DeleteEprivoMessageTask;
import com.ixdavan.eprivo.business.network.mail.task.DeleteMessageFromCarrierTask;
import com.ixdavan.eprivo.business.network.mail.task.FetchImapCapabilitiesTask;
import com.ixdavan.eprivo.business.network.mail.task.InferMissingFragmentTask;
import com.ixdavan.eprivo.business.network.mail.task.LinkConversationToActivityTask;
import com.ixdavan.eprivo.business.network.mail.task.LoadAvatarFromURLTask;
import com.ixdavan.eprivo.business.network.mail.task.MessageMoveTask;
import com.ixdavan.eprivo.business.network.mail.task.PushSmsRequestAsyncTask;
import com.ixdavan.eprivo.business.network.mail.task.SendEprivoMessagePartTask;
import com.ixdavan.eprivo.business.network.mail.task.SendSMSTask;
import com.ixdavan.eprivo.business.network.mail.task.UpdateMessageFlagTask;
import com.ixdavan.eprivo.business.network.mail.utils.RebuildMessageOperation;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.network.operation.collaboration.s3.ShareFilesInActivityPlugin;
import com.ixdavan.eprivo.business.network.operation.contacts.ContactsLoadAvatarPlugin;
import com.ixdavan.eprivo.business.network.operation.debug.AlwaysFailOperationPlugin;
import com.ixdavan.eprivo.business.network.operation.debug.NoOperationPlugin;
import com.ixdavan.eprivo.business.network.operation.message.append.imap.AppendMessagePlugin;
import com.ixdavan.eprivo.business.network.operation.message.append.imap.UndoAppendMessagePlugin;
import com.ixdavan.eprivo.business.network.operation.message.append.va.AppendVAMessagePlugin;
import com.ixdavan.eprivo.business.network.operation.message.delete.va.DeleteVirtualMessagePlugin;
import com.ixdavan.eprivo.business.network.operation.message.download.DownloadMessageContentPlugin;
import com.ixdavan.eprivo.business.network.operation.message.move.MoveMessageOperationPlugin;
import com.ixdavan.eprivo.business.network.operation.message.move.MoveMessageWithOperationTask;
import com.ixdavan.eprivo.business.network.operation.message.privatize.PrivatizeOperationPlugin;
import com.ixdavan.eprivo.business.network.operation.message.recall.RecallIMAPOperationPlugin;
import com.ixdavan.eprivo.business.test.JUnitTestRunnerTask;
import com.ixdavan.eprivo.business.test.PrivatizationNonEprivoTestTask;
import com.ixdavan.eprivo.business.test.PrivatizeNPSTestTask;
import com.ixdavan.eprivo.business.test.PrivatizePSTestTask;
import com.ixdavan.eprivo.business.test.SampleTestTask;
import com.ixdavan.eprivo.business.test.TestSyncTriggerTask;
import com.ixdavan.eprivo.business.test.junit.DynamoDbTest;
import com.ixdavan.eprivo.business.test.junit.RsaImportExportTest;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.business.utils.EprivoExceptionHandler;
import com.ixdavan.eprivo.business.utils.SystemManager;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.ui.EprivoActivityLifecylceCallback;
import com.ixdavan.eprivo.ui.base.BaseLockActivity;
import com.ixdavan.eprivo.ui.base.sample.SampleActivity;
import com.ixdavan.eprivo.ui.base.sample.SampleDialogFragment;
import com.ixdavan.eprivo.ui.base.sample.SampleFragment;
import com.ixdavan.eprivo.ui.billing.PlansListActivity;
import com.ixdavan.eprivo.ui.billing.RegistrationWebViewActivity;
import com.ixdavan.eprivo.ui.billing.RegistrationWebViewActivityV2;
import com.ixdavan.eprivo.ui.billing.RewardsWebViewActivity;
import com.ixdavan.eprivo.ui.billing.SubscriptionExpirationDialogFragment;
import com.ixdavan.eprivo.ui.contacts.ContactsListActivity;
import com.ixdavan.eprivo.ui.contacts.DeveloperEprivoContactsListFragment;
import com.ixdavan.eprivo.ui.contacts.EprivoContactsListFragment;
import com.ixdavan.eprivo.ui.contacts.EprivoGroupListFragment;
import com.ixdavan.eprivo.ui.contacts.OtherContactsListFragment;
import com.ixdavan.eprivo.ui.contacts.PrivacyCircleMembersListFragment;
import com.ixdavan.eprivo.ui.debug.DebugMainActivity;
import com.ixdavan.eprivo.ui.debug.aws.BusinessLogicTesterActivity;
import com.ixdavan.eprivo.ui.debug.aws.EprivoKeyStoreTestActivity;
import com.ixdavan.eprivo.ui.debug.aws.InAppPurchaseTestActivity;
import com.ixdavan.eprivo.ui.debug.business.BusinessLogicTestRunnerActivity;
import com.ixdavan.eprivo.ui.debug.drawer.modules.EprivoOperationsModule;
import com.ixdavan.eprivo.ui.debug.mail.MailcoreTestActivity;
import com.ixdavan.eprivo.ui.debug.mail.TemplateTestActivity;
import com.ixdavan.eprivo.ui.debug.realm.EprivoOperationsActivity;
import com.ixdavan.eprivo.ui.debug.realm.EventsLogActivity;
import com.ixdavan.eprivo.ui.debug.realm.GeneralApplicationTesterActivity;
import com.ixdavan.eprivo.ui.debug.realm.RealmTesterActivity;
import com.ixdavan.eprivo.ui.debug.realm.ResourceHolder;
import com.ixdavan.eprivo.ui.debug.realm.SharedFilesInActivityActivity;
import com.ixdavan.eprivo.ui.debug.storage.StorageManagerActivity;
import com.ixdavan.eprivo.ui.debug.storage.StorageSummaryActivity;
import com.ixdavan.eprivo.ui.drawer.ButtonItem;
import com.ixdavan.eprivo.ui.drawer.EprivoActivityCircleItem;
import com.ixdavan.eprivo.ui.drawer.EprivoDrawerManager;
import com.ixdavan.eprivo.ui.drawer.EprivoProfileDrawerItem;
import com.ixdavan.eprivo.ui.drawer.ExpandableFolderSectionDrawerItem;
import com.ixdavan.eprivo.ui.drawer.FolderItem;
import com.ixdavan.eprivo.ui.drawer.MailboxItem;
import com.ixdavan.eprivo.ui.drawer.OverflowMenuDrawerItem;
import com.ixdavan.eprivo.ui.drawer.PrivacyCircleDrawerItem;
import com.ixdavan.eprivo.ui.drawer.PrivacyCircleSectionDrawerItem;
import com.ixdavan.eprivo.ui.login.CoverGettingStartedFragment;
import com.ixdavan.eprivo.ui.login.CoverScreenActivity;
import com.ixdavan.eprivo.ui.login.LoginActivity;
import com.ixdavan.eprivo.ui.login.PrivacyPolicyDisclosureDialogFragment;
import com.ixdavan.eprivo.ui.login.VerifyAccountActivity;
import com.ixdavan.eprivo.ui.login.VerifyChoseModeAccountActivity;
import com.ixdavan.eprivo.ui.login.auth.AccountPasswordDialogFragment;
import com.ixdavan.eprivo.ui.login.auth.MFAAuthDialogFragment;
import com.ixdavan.eprivo.ui.login.auth.PasswordAuthDialogFragment;
import com.ixdavan.eprivo.ui.message.AttachmentLayout;
import com.ixdavan.eprivo.ui.message.BaseListItemFragment;
import com.ixdavan.eprivo.ui.message.BaseMessageConversationFragment;
import com.ixdavan.eprivo.ui.message.MainActivity;
import com.ixdavan.eprivo.ui.message.common.MessageOptionsAdapter;
import com.ixdavan.eprivo.ui.message.common.SMSRewiewDialog;
import com.ixdavan.eprivo.ui.message.common.ShareWebAuthenticationCodeFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.TutorialVACollaborationDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.TutorialVAEmailDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewCollaborationDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewCollaborationEmailmodeDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewDarkModeDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewTrackingMitigationDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewVACollaborationDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewVAEmailDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewWevViewDialogFragment;
import com.ixdavan.eprivo.ui.message.compose.MessageComposeActivity;
import com.ixdavan.eprivo.ui.message.compose.MessageReferenceView;
import com.ixdavan.eprivo.ui.message.compose.PrivacyFeaturesSelectorActivity;
import com.ixdavan.eprivo.ui.message.compose.VoiceMessageView;
import com.ixdavan.eprivo.ui.message.compose.contact.ContactDisambiguationActivity;
import com.ixdavan.eprivo.ui.message.compose.contact.ContactsCompletionView;
import com.ixdavan.eprivo.ui.message.compose.contact.MailRecipientsView;
import com.ixdavan.eprivo.ui.message.detail.EprivoMessageConversationFragment;
import com.ixdavan.eprivo.ui.message.detail.MessageConversationAdapter;
import com.ixdavan.eprivo.ui.message.detail.MessageOptionsBottomsheetDialogFragment;
import com.ixdavan.eprivo.ui.message.detail.MessageOptionsView;
import com.ixdavan.eprivo.ui.message.detail.content.MessageContentContainerView;
import com.ixdavan.eprivo.ui.message.detail.content.MessageContentView;
import com.ixdavan.eprivo.ui.message.detail.content.TrackingWarningPanel;
import com.ixdavan.eprivo.ui.message.detail.content.TrustSenderDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.AboutNonPrivateInboxActivity;
import com.ixdavan.eprivo.ui.message.mailbox.list.AccountSelectorBottomDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.FolderSelectorBottomDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.GroupSelectorBottomDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.LinkedConversationsBottomDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageAdapter;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilterBottomsheetDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageListFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.SubtopicSelectorBottomDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.activity.AddSubtopicFragment;
import com.ixdavan.eprivo.ui.message.mailbox.maintenance.DatabaseMainteneceActivity;
import com.ixdavan.eprivo.ui.message.mailbox.state.CarrierStateActivity;
import com.ixdavan.eprivo.ui.message.mailbox.state.CarrierStateView;
import com.ixdavan.eprivo.ui.message.privacycircle.ActivityCircleListFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.ActivityMessagesConversationFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.ActivitySelectorActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.SelectPrivacyCircleActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.adapter.ActivityCircleAdapter;
import com.ixdavan.eprivo.ui.message.privacycircle.adapter.MessageResourcesAdapter;
import com.ixdavan.eprivo.ui.message.privacycircle.adapter.QuickMessagingView;
import com.ixdavan.eprivo.ui.message.privacycircle.s3upload.S3FileShareActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.s3upload.UploadS3DialogFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.search.ActivitySenderListFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.search.AdvancedSearchFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.search.EmptyListFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.search.MessageResourcesInActivityListFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.search.TopicListFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.AddMilestonesActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.AddNewMemberActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.EditActivityCircleActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.EditActivityMembersActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.LinkConversationToActivityFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.utils.ActivityMessageFirstTimeOpenDialogFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.utils.CreateCircleDialogFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.utils.EditMilestoneFragment;
import com.ixdavan.eprivo.ui.message.share.ShareInActivityListFragment;
import com.ixdavan.eprivo.ui.message.share.ShareInComposerFragment;
import com.ixdavan.eprivo.ui.message.share.ShareSelectorActivity;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.setting.SettingsAccountListFragment;
import com.ixdavan.eprivo.ui.setting.SettingsActivity;
import com.ixdavan.eprivo.ui.setting.account.EditUsernameDialogFragment;
import com.ixdavan.eprivo.ui.setting.account.ReferralDetailsFragment;
import com.ixdavan.eprivo.ui.setting.carrier.CarrierSettingsFragment;
import com.ixdavan.eprivo.ui.setting.compose.SignatureSettingsFragment;
import com.ixdavan.eprivo.ui.setting.general.BackupRecoveryPasswordFragment;
import com.ixdavan.eprivo.ui.setting.general.DeleteEprivoAccountDialogFragment;
import com.ixdavan.eprivo.ui.setting.general.GeneralSettingsFragment;
import com.ixdavan.eprivo.ui.setting.privacycircle.PrivacyCircleSettingsFragment;
import com.ixdavan.eprivo.ui.setting.security.ManageTrustedSendersAndDomainsFragment;
import com.ixdavan.eprivo.ui.setting.security.fingerprint.FingerprintDetailsFragment;
import com.ixdavan.eprivo.ui.setting.security.lockscreen.LockScreeDetailsFragment;
import com.ixdavan.eprivo.ui.setup.account.AccountActionItemsActivity;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupBaseActivity;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupDetailsActivity;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupServerSettingsActivity;
import com.ixdavan.eprivo.ui.setup.account.AccountTypeChooserActivity;
import com.ixdavan.eprivo.ui.setup.account.AddNewAccountActivity;
import com.ixdavan.eprivo.ui.setup.virtualaddress.VirtualAddressSetupActivity;
import com.ixdavan.eprivo.ui.splash.SplashActivity;
import com.ixdavan.eprivo.ui.view.CarrierAccountAdapter;
import com.ixdavan.eprivo.ui.view.rate.Rate;
import com.ixdavan.eprivo.utils.ui.recycleview.NestedRecyclerView;
import com.ixdavan.eprivo.utils.ui.text.edittext.LinkEditDialogFragment;
import com.ixdavan.eprivo.utils.ui.webview.WebViewActivity;

/**
 * All injection methods share the name inject, so a type that needs one gets an overload with
 * exactly its parameter type here, and the implementing class gets a matching method. Without an
 * exact overload, a call still compiles if the argument's static type is assignable to some listed
 * parameter type, and that nearest match is used; if no listed type fits, the call fails to
 * compile.
 */
public interface DaggerComponentGraph {
	
	/**
	 * This accessor needs no argument and no inject step, so code that holds this interface can
	 * read the Context directly instead of declaring a field for it. Whether repeated calls return
	 * the same instance is decided by the implementing class, not by this declaration.
	 */
	Context context();

	/**
	 * RealmStore also appears as an inject parameter below, so it can be handed out here and also
	 * passed in for injection; these are separate methods on the implementation and neither calls
	 * the other through this interface.
	 */
	RealmStore realmStore();

	/**
	 * This returns the Android framework's key-value store type. Which preferences file it is
	 * bound to, and whether it is shared across callers, is fixed by the implementation.
	 */
	SharedPreferences sharedPreferences();

	/**
	 * The application is returned typed as EprivoApplication rather than as the plain Context from
	 * context(), so callers that need that class's own members avoid a cast. This interface does
	 * not say whether the two accessors return the same object.
	 */
	EprivoApplication application();

	/**
	 * A call written inject(null) does not compile: a bare null fits every overload, and none of
	 * these unrelated parameter types is most specific. A null held in a variable of a declared
	 * type does compile, and its handling is then up to the implementation.
	 */
	void inject(EprivoApplication application);

	/**
	 * RealmStore.RealmInitializer is nested inside RealmStore and has its own overload. Java
	 * matches an argument by its own type, not its enclosing class, so an initializer argument
	 * binds here rather than to the RealmStore overload that follows.
	 */
	void inject(RealmStore.RealmInitializer realmInitializer);

	/**
	 * This overload fills only the fields that RealmStore declares or inherits.
	 */
	void inject(RealmStore realmStore);

	/**
	 * From here on, the overloads follow the business.network packages in import order. Parameter
	 * names are only labels; several below differ from their type's name, and that has no effect
	 * on which overload a call selects.
	 */
	void inject(BootUpReceiver bootUpReceiver);

	void inject(EprivoKeyStore eprivoKeyStore);

	void inject(UserLoginTask userLoginTask);

	void inject(GoogleOAuth2Helper googleOAuth2Helper);

	void inject(OAuth2AppAuthHelper oAuth2AppAuthHelper);

	void inject(OAuthConfiguration oAuthConfiguration);

	/**
	 * The overloads for the aws.service helpers each take a concrete class. Code that holds one of
	 * these objects through a broader declared type must cast it, or hold it by its concrete type,
	 * before one of these methods applies.
	 */
	void inject(RemoteServicesManager remoteServicesManager);

	void inject(CognitoHelper cognitoHelper);

	void inject(AwsDynamoDbHelper awsDynamoDbHelper);

	void inject(AwsLambdaHelper awsLambdaHelper);

	void inject(S3Helper s3Helper);

	void inject(UploadFileToS3Task uploadFileToS3Task);

	void inject(VirtualAddressManager virtualAddressManager);

	void inject(AwsSnsHelper awsSnsEndpointHelper);

	void inject(EprivoBillingProcessor eprivoBillingProcessor);

	void inject(AnalyticsManager analyticsManager);

	void inject(ARNRegistrationTask arnRegistrationTask);

	void inject(EprivoFCMService firebaseMessageService);

	void inject(EprivoNotificationManager eprivoNotificationManager);

	void inject(UploadAnonymizedHtmlTask uploadAnonymizedHtmlTask);

	void inject(NonEprivoPrivatizationManager nonEprivoPrivatizationManager);

	void inject(PreparePrivatizeDataOperation preparePrivatizeDataOperation);

	void inject(PrivatizeReceivedMessageOperation privatizeReceivedMessageOperation);

	void inject(ExpireReceivedMessageTask expireReceivedMessageTask);

	void inject(RecallMessageManager recallMessageManager);

	void inject(RecallReceivedMessageFragmentTask recallReceivedMessageFragmentTask);

	void inject(EprivoMessageGroupBuilder eprivoMessageGroupBuilder);

	void inject(OutboxManager outboxManager);

	void inject(SyncSettingsTask syncSettingsTask);

	void inject(EprivoMessageStoreManager eprivoMessageStoreManager);

	/**
	 * In AbstractMessageDiscoveryManager's own instance methods, inject(this) binds here because
	 * the static type of this is that class, whatever the runtime object is. The
	 * ImapMessageDiscoveryManager overload further down is used only when the caller's expression
	 * has that narrower static type.
	 */
	void inject(AbstractMessageDiscoveryManager abstractMessageDiscoveryManager);

	/**
	 * The same static-binding rule applies to the AbstractMessageFetchManager overload. A call
	 * made through a variable of this type lands here, while one made through an
	 * ImapMessageFetchManager-typed expression selects that exact overload below.
	 */
	void inject(AbstractMessageFetchManager imapContentFetchManager);

	void inject(AccountSyncManager accountSyncManager);

	void inject(EprivoMessagesSyncManager eprivoMessagesSyncManager);

	/**
	 * A caller whose argument has the static type ImapAccountSyncManager binds here and not to the
	 * AccountSyncManager overload above. An exact parameter match is always the most specific
	 * applicable method, whatever the relation between the two classes.
	 */
	void inject(ImapAccountSyncManager imapSyncManager);

	void inject(FolderSyncStateManager folderSyncStateManager);

	void inject(ImapFolderDiscoveryTask imapFolderDiscoveryTask);

	void inject(ImapMessageDiscoveryManager imapMessageDiscoveryManager);

	void inject(ImapMessageFetchManager imapMessageFetchManager);

	void inject(MessagePreAssembleFetcher messagePreassemble);

	void inject(MessageSummaryFetcher messageSummaryFetcher);

	void inject(DownloadMessageResourceTask downloadMessageResourceTask);

	void inject(FetchEprivoAttachmentTask fetchEprivoAttachmentTask);

	void inject(MessageFetchFragmentManager messageFetchFragmentManager);

	void inject(FetchHeaderTask fetchHeaderTask);

	void inject(MessageFetchHeaderManager imapHeaderFetchManager);

	void inject(SyncImapMessageFlagsTask syncImapMessageFlagsTask);

	void inject(ArchiveMessagesOnCarrierTask archiveMessagesOnCarrierTask);

	void inject(QuickSyncFolderTask quickSyncFolderTask);

	void inject(EprivoMessageSyncJobService jobService);

	void inject(EprivoMessageSyncService eprivoMessageSyncService);

	void inject(FolderIdleTriggerTask folderIdleTriggerTask);

	void inject(MessageSyncTrigger messageSyncTrigger);

	void inject(SyncVAMessageFlagsTask syncVAMessageFlagsTask);

	void inject(VirtualAccountBackupManager virtualAccountBackupManager);

	/**
	 * As with the IMAP sync manager, an argument statically typed as
	 * VirtualAddressAccountSyncManager selects this exact overload ahead of the AccountSyncManager
	 * one.
	 */
	void inject(VirtualAddressAccountSyncManager virtualAddressAccountSyncManager);

	void inject(AssembleMessageContentTask assembleMessageContentTask);

	/**
	 * The mail.task classes from here to UpdateMessageFlagTask each have their own line. A new
	 * task class added to that package needs another overload here unless its static type is
	 * assignable to one already listed.
	 */
	void inject(BatchFetchPoolKeyTask batchFetchOPKey);

	void inject(DeleteEprivoMessageTask deleteMessageTask);

	void inject(DeleteMessageFromCarrierTask deleteMessageFromCarrierTask);

	void inject(FetchImapCapabilitiesTask connectImapTask);

	void inject(InferMissingFragmentTask inferMissingFragmentTask);

	void inject(LinkConversationToActivityTask linkConversationToActivityTask);

	void inject(LoadAvatarFromURLTask loadAvatarFromURLTask);

	void inject(MessageMoveTask messageMoveTask);

	void inject(PushSmsRequestAsyncTask pushSmsRequestAsyncTask);

	void inject(SendEprivoMessagePartTask sendEprivoMessagePartTask);

	void inject(SendSMSTask sendSMSTask);

	void inject(UpdateMessageFlagTask updateMessageFlagTask);

	void inject(RebuildMessageOperation rebuildMessageOperation);

	/**
	 * The operation manager and each operation plugin are listed by concrete type. A plugin
	 * referenced through an interface or base type in calling code must be held or cast by its
	 * concrete type for one of these overloads to apply, because binding follows the static type.
	 */
	void inject(EprivoOperationManager eprivoOperationManager);

	void inject(ShareFilesInActivityPlugin shareFilesInActivityPlugin);

	void inject(ContactsLoadAvatarPlugin contactsLoadAvatarPlugin);

	/**
	 * The debug plugins are declared in the same interface as the working plugins. Any concrete
	 * implementation must therefore provide these overloads as well.
	 */
	void inject(AlwaysFailOperationPlugin alwaysFailOperationPlugin);

	void inject(NoOperationPlugin noOperationPlugin);

	void inject(AppendMessagePlugin appendMessagePlugin);

	void inject(UndoAppendMessagePlugin undoAppendMessagePlugin);

	void inject(AppendVAMessagePlugin appendVAMessagePlugin);

	void inject(DeleteVirtualMessagePlugin deleteVirtualMessagePlugin);

	void inject(DownloadMessageContentPlugin downloadMessageContentPlugin);

	void inject(MoveMessageOperationPlugin moveMessageOperationPlugin);

	void inject(MoveMessageWithOperationTask moveMessageWithOperationTask);

	void inject(PrivatizeOperationPlugin privatizeOperationPlugin);

	void inject(RecallIMAPOperationPlugin recallIMAPOperationPlugin);

	/**
	 * Types from the business.test and business.test.junit packages belong to the same interface.
	 * Every build that compiles this file needs those classes on its classpath, and any concrete
	 * implementation must implement these methods.
	 */
	void inject(JUnitTestRunnerTask jUnitTestRunnerTask);

	void inject(PrivatizationNonEprivoTestTask privatizationNonEprivoTestTask);

	void inject(PrivatizeNPSTestTask privatizeNPSTestTask);

	void inject(PrivatizePSTestTask privatizePSTestTask);

	void inject(SampleTestTask sampleTestTask);

	void inject(TestSyncTriggerTask testSyncTriggerTask);

	void inject(DynamoDbTest dynamoDbTest);

	void inject(RsaImportExportTest rsaImportExportTest);

	/**
	 * The user, contact and session managers each take a dedicated overload. Passing one of them
	 * through a variable of a broader type selects whichever listed overload is most specific for
	 * that type, or fails to compile if none fits.
	 */
	void inject(UserManager userManager);

	void inject(EprivoContactManager eprivoContactManager);

	void inject(SessionManager sessionManager);

	void inject(EprivoExceptionHandler eprivoExceptionHandler);

	void inject(SystemManager systemManager);

	/**
	 * This is the only parameter type imported from the model package. A parsed message object
	 * must already exist before it is passed in, as with every other overload.
	 */
	void inject(ParsedEprivoMessage parsedEprivoMessage);

	/**
	 * The UI overloads start here and run through the drawer items, dialogs, views and adapters in
	 * the same package order as the imports.
	 */
	void inject(EprivoActivityLifecylceCallback eprivoActivityLifecylceCallback);

	/**
	 * When BaseLockActivity's own instance methods call inject(this), this overload is chosen
	 * because this has static type BaseLockActivity, whatever the running class. Code in another
	 * class that calls inject(this) binds to that class's exact overload if one is listed, or else
	 * to its nearest listed supertype.
	 */
	void inject(BaseLockActivity baseLockActivity);

	void inject(SampleActivity sampleActivity);

	void inject(SampleDialogFragment sampleDialogFragment);

	void inject(SampleFragment sampleFragment);

	void inject(PlansListActivity plansListActivity);

	void inject(RegistrationWebViewActivity registrationWebViewActivity);

	void inject(RegistrationWebViewActivityV2 registrationWebViewActivityV2);

	void inject(RewardsWebViewActivity rewardsWebViewActivity);

	void inject(SubscriptionExpirationDialogFragment subscriptionExpirationDialogFragment);

	void inject(ContactsListActivity contactsListActivity);

	void inject(DeveloperEprivoContactsListFragment developerEprivoContactsListFragment);

	void inject(EprivoContactsListFragment eprivoContactsListFragment);

	void inject(EprivoGroupListFragment eprivoGroupListFragment);

	void inject(OtherContactsListFragment otherContactsListFragment);

	void inject(PrivacyCircleMembersListFragment privacyCircleMembersListFragment);

	/**
	 * The debug screens and their helpers are listed by concrete type alongside the production UI,
	 * so they resolve under the same static-typing rule as every other overload.
	 */
	void inject(DebugMainActivity debugMainActivity);

	void inject(BusinessLogicTesterActivity businessLogicTesterActivity);

	void inject(EprivoKeyStoreTestActivity eprivoKeyStoreTestActivity);

	void inject(InAppPurchaseTestActivity inAppPurchaseTestActivity);

	void inject(BusinessLogicTestRunnerActivity businessLogicTestRunnerActivity);

	void inject(EprivoOperationsModule eprivoOperationsModule);

	void inject(MailcoreTestActivity mailcoreTestActivity);

	void inject(TemplateTestActivity templateTestActivity);

	void inject(EprivoOperationsActivity eprivoOperationsActivity);

	void inject(EventsLogActivity eventsLogActivity);

	void inject(GeneralApplicationTesterActivity generalApplicationTestActivity);

	void inject(RealmTesterActivity realmTesterActivity);

	void inject(ResourceHolder resourceHolder);

	void inject(SharedFilesInActivityActivity sharedFilesInActivityActivity);

	void inject(StorageManagerActivity storageManagerActivity);

	void inject(StorageSummaryActivity storageSummaryActivity);

	/**
	 * Drawer item types each take their own overload. An item referenced through a shared item
	 * type in calling code needs to be held by its concrete class for one of these to match.
	 */
	void inject(ButtonItem buttonItem);

	void inject(EprivoActivityCircleItem eprivoActivityCircleItem);

	void inject(EprivoDrawerManager eprivoDrawerManager);

	void inject(EprivoProfileDrawerItem eprivoProfileDrawerItem);

	void inject(ExpandableFolderSectionDrawerItem expandableFolderSectionDrawerItem);

	void inject(FolderItem folderItem);

	void inject(MailboxItem mailboxItem);

	void inject(OverflowMenuDrawerItem overflowMenuDrawerItem);

	void inject(PrivacyCircleDrawerItem privacyCircleDrawerItem);

	void inject(PrivacyCircleSectionDrawerItem privacyCircleSectionDrawerItem);

	void inject(CoverGettingStartedFragment coverGettingStartedFragment);

	void inject(CoverScreenActivity coverScreenActivity);

	void inject(LoginActivity loginActivity);

	void inject(PrivacyPolicyDisclosureDialogFragment privacyPolicyDisclosureDialogFragment);

	void inject(VerifyAccountActivity verifyAccountActivity);

	void inject(VerifyChoseModeAccountActivity verifyChoseModeAccountActivity);

	void inject(AccountPasswordDialogFragment accountPasswordDialogFragment);

	void inject(MFAAuthDialogFragment mfaAuthDialogFragment);

	void inject(PasswordAuthDialogFragment passwordAuthDialogFragment);

	void inject(AttachmentLayout attachmentLayout);

	/**
	 * The rule described for BaseLockActivity holds for BaseListItemFragment and
	 * BaseMessageConversationFragment. Calls from their own methods with inject(this) bind to
	 * these overloads, while expressions typed as a listed fragment class below bind to that
	 * fragment's own overload.
	 */
	void inject(BaseListItemFragment baseListItemFragment);

	void inject(BaseMessageConversationFragment baseMessageConversationFragment);

	void inject(MainActivity mainActivity);

	void inject(MessageOptionsAdapter messageOptionsAdapter);

	void inject(SMSRewiewDialog sMSRewiewDialog);

	void inject(ShareWebAuthenticationCodeFragment shareWebAuthenticationCodeFragment);

	void inject(TutorialVACollaborationDialogFragment tutorialVACollaborationDialogFragment);

	void inject(TutorialVAEmailDialogFragment tutorialVAEmailDialogFragment);

	void inject(WhatsNewCollaborationDialogFragment whatsNewCollaborationDialogFragment);

	void inject(WhatsNewCollaborationEmailmodeDialogFragment whatsNewCollaborationEmailmodeDialogFragment);

	void inject(WhatsNewDarkModeDialogFragment whatsNewDarkModeDialogFragment);

	void inject(WhatsNewTrackingMitigationDialogFragment whatsNewTrackingMitigationDialogFragment);

	void inject(WhatsNewVACollaborationDialogFragment whatsNewVACollaborationDialogFragment);

	void inject(WhatsNewVAEmailDialogFragment whatsNewVAEmailDialogFragment);

	void inject(WhatsNewWevViewDialogFragment whatsNewWevViewDialogFragment);

	/**
	 * The compose screen and its custom views each have an overload, including view classes. Any
	 * object whose static type matches can be passed, not only activities and fragments.
	 */
	void inject(MessageComposeActivity messageComposeActivity);

	void inject(MessageReferenceView messageReferenceView);

	void inject(PrivacyFeaturesSelectorActivity privacyFeaturesSelectorActivity);

	void inject(VoiceMessageView voiceMessageView);

	void inject(ContactDisambiguationActivity contactDisambiguationActivity);

	void inject(ContactsCompletionView contactsCompletionView);

	void inject(MailRecipientsView mailRecipientsView);

	void inject(EprivoMessageConversationFragment eprivoMessageConversationFragment);

	void inject(MessageConversationAdapter messageConversationAdapter);

	void inject(MessageOptionsBottomsheetDialogFragment messageOptionsBottomsheetDialogFragment);

	void inject(MessageOptionsView messageOptionsView);

	void inject(MessageContentContainerView messageContentContainerView);

	void inject(MessageContentView messageContentView);

	void inject(TrackingWarningPanel trackingWarningPanel);

	void inject(TrustSenderDialogFragment trustSenderDialogFragment);

	void inject(AboutNonPrivateInboxActivity aboutNonPrivateInboxActivity);

	void inject(AccountSelectorBottomDialogFragment accountSelectorBottomDialogFragment);

	void inject(FolderSelectorBottomDialogFragment folderSelectorBottomDialogFragment);

	void inject(GroupSelectorBottomDialogFragment groupSelectorBottomDialogFragment);

	void inject(LinkedConversationsBottomDialogFragment linkedConversationsBottomDialogFragment);

	/**
	 * Adapters appear as parameters here and in the privacy-circle group below. An adapter
	 * instance reaches its overload only through an expression of its exact type or a listed
	 * supertype.
	 */
	void inject(MessageAdapter messageAdapter);

	void inject(MessageFilterBottomsheetDialogFragment messageFilterBottomsheetDialogFragment);

	void inject(MessageListFragment messageListFragment);

	void inject(SubtopicSelectorBottomDialogFragment subtopicSelectorBottomDialogFragment);

	void inject(AddSubtopicFragment addSubtopicFragment);

	void inject(DatabaseMainteneceActivity databaseMainteneceActivity);

	void inject(CarrierStateActivity carrierStateActivity);

	void inject(CarrierStateView carrierStateView);

	void inject(ActivityCircleListFragment activityCircleListFragment);

	void inject(ActivityMessagesConversationFragment activityMessagesConversationFragment);

	void inject(ActivitySelectorActivity activitySelectorActivity);

	void inject(SelectPrivacyCircleActivity selectPrivacyCircleActivity);

	void inject(ActivityCircleAdapter activityCircleAdapter);

	void inject(MessageResourcesAdapter messageResourcesAdapter);

	void inject(QuickMessagingView quickMessagingView);

	void inject(S3FileShareActivity s3FileShareActivity);

	void inject(UploadS3DialogFragment uploadS3DialogFragment);

	void inject(ActivitySenderListFragment activitySenderListFragment);

	void inject(AdvancedSearchFragment advancedSearchFragment);

	void inject(EmptyListFragment emptyListFragment);

	void inject(MessageResourcesInActivityListFragment messageResourcesInActivityListFragment);

	void inject(TopicListFragment topicListFragment);

	void inject(AddMilestonesActivity addMilestonesActivity);

	void inject(AddNewMemberActivity addNewMemberActivity);

	void inject(EditActivityCircleActivity editActivityCircleActivity);

	void inject(EditActivityMembersActivity editActivityMembersActivity);

	void inject(LinkConversationToActivityFragment linkConversationToActivityFragment);

	void inject(ActivityMessageFirstTimeOpenDialogFragment activityMessageFirstTimeOpenDialogFragment);

	void inject(CreateCircleDialogFragment createCircleDialogFragment);

	void inject(EditMilestoneFragment editMilestoneFragment);

	void inject(ShareInActivityListFragment shareInActivityListFragment);

	void inject(ShareInComposerFragment shareInComposerFragment);

	void inject(ShareSelectorActivity shareSelectorActivity);

	/**
	 * EprivoCache sits among the UI types because it is imported from ui.message.utils. Its
	 * placement in this list has no effect on how calls to it resolve.
	 */
	void inject(EprivoCache eprivoCache);

	void inject(SettingsAccountListFragment settingsAccountListFragment);

	void inject(SettingsActivity settingsActivity);

	void inject(EditUsernameDialogFragment editUsernameDialogFragment);

	void inject(ReferralDetailsFragment referralDetailsFragment);

	void inject(CarrierSettingsFragment carrierSettingsFragment);

	void inject(SignatureSettingsFragment signatureSettingsFragment);

	void inject(BackupRecoveryPasswordFragment backupRecoveryPasswordFragment);

	void inject(DeleteEprivoAccountDialogFragment deleteEprivoAccountDialogFragment);

	void inject(GeneralSettingsFragment generalSettingsFragment);

	void inject(PrivacyCircleSettingsFragment privacyCircleSettingsFragment);

	void inject(ManageTrustedSendersAndDomainsFragment manageTrustedSendersAndDomainsFragment);

	void inject(FingerprintDetailsFragment fingerprintDetailsFragment);

	void inject(LockScreeDetailsFragment lockScreeDetailsFragment);

	void inject(AccountActionItemsActivity accountActionItemsActivity);

	/**
	 * The same static-binding rule described for BaseLockActivity applies to
	 * AccountSetupBaseActivity. Calls typed as AccountSetupDetailsActivity or
	 * AccountSetupServerSettingsActivity select their own exact overloads instead.
	 */
	void inject(AccountSetupBaseActivity accountSetupBaseActivity);

	void inject(AccountSetupDetailsActivity accountSetupDetailsActivity);

	void inject(AccountSetupServerSettingsActivity accountSetupServerSettingsActivity);

	void inject(AccountTypeChooserActivity accountTypeChooserActivity);

	void inject(AddNewAccountActivity addNewAccountActivity);

	void inject(VirtualAddressSetupActivity virtualAddressSetupActivity);

	void inject(SplashActivity splashActivity);

	void inject(CarrierAccountAdapter carrierAccountAdapter);

	/**
	 * Rate here means the class imported from ui.view.rate. Only arguments of that type, or a
	 * subtype of it, match this overload.
	 */
	void inject(Rate rate);

	void inject(NestedRecyclerView nestedRecyclerView);

	void inject(LinkEditDialogFragment linkEditDialogFragment);

	/**
	 * This is the last overload in the interface. Any type added later needs its overload placed
	 * before the closing brace, and the implementing class must be updated to match.
	 */
	void inject(WebViewActivity webViewActivity);


	
}
