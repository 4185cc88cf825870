package com.ixdavan.eprivo.business.dagger.components;

import com.ixdavan.eprivo.business.database.RealmStore;
import com.ixdavan.eprivo.business.network.auth.UserLoginTask;
import com.ixdavan.eprivo.business.network.auth.oauth2.GoogleOAuth2Helper;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.aws.service.dynamodb.AwsDynamoDbHelper;
import com.ixdavan.eprivo.business.network.aws.service.lambda.AwsLambdaHelper;
import com.ixdavan.eprivo.business.network.aws.service.s3.S3Helper;
import com.ixdavan.eprivo.business.network.aws.service.sns.AwsSnsHelper;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.firebase.fcm.ARNRegistrationTask;
import com.ixdavan.eprivo.business.network.firebase.fcm.EprivoFCMService;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.privatize.PreparePrivatizeDataOperation;
import com.ixdavan.eprivo.business.network.mail.privatize.PrivatizeReceivedMessageOperation;
import com.ixdavan.eprivo.business.network.mail.send.EprivoMessageGroupBuilder;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.ImapFolderDiscoveryTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessageSummaryFetcher;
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
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.business.utils.EprivoExceptionHandler;
import com.ixdavan.eprivo.business.utils.SystemManager;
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
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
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

/**
 * Implements AppComponent by giving each target type its own inject overload, each of which hands
 * the instance to a matching private injectX method. Java picks the overload from the static type
 * of the argument at the call site, not its runtime class. A caller holding an object through a
 * supertype or interface reference therefore reaches that supertype's overload, or fails to
 * compile if none exists, so callers should pass the concrete type they want populated.
 */
public final class DaggerAppComponent implements AppComponent {

    /**
     * Adapters, caches and views are passed in here as well as Android components, so construction
     * stays with the caller and this component only fills in the fields after the object exists.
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
     * RegistrationWebViewActivityV2 has its own overload separate from
     * RegistrationWebViewActivity. Passing a V2 instance through a RegistrationWebViewActivity
     * reference would select the other overload at compile time.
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
     * AccountSetupBaseActivity has its own overload alongside the concrete account setup screens.
     * Which one runs depends only on the declared type at the call site.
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

    /**
     * The parameter is named coverScreenActivity, but this overload takes
     * RegistrationWebViewActivity. It goes to injectRegistrationWebViewActivity, not to the
     * CoverScreenActivity path.
     */
    @Override
    public void inject(RegistrationWebViewActivity coverScreenActivity) {
        injectRegistrationWebViewActivity(coverScreenActivity);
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

    /**
     * Business objects such as operations, tasks and managers are injected through the same
     * component as UI classes. They receive their dependencies after construction, so none of
     * their injected fields are set inside their own constructors.
     */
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
     * RealmStore and its nested RealmInitializer each have a separate overload. Injecting the
     * store does not populate the initializer, and injecting the initializer does not populate the
     * store, so each needs its own call.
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
     * RealmInitializer is a nested type of RealmStore and is resolved separately from the
     * RealmStore overload above.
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

    /**
     * ParsedEprivoMessage is a model object yet is injected like a service. Instances built
     * without calling this method keep their injected fields unset.
     */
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

    @Override
    public void inject(AnalyticsManager analyticsManager) {
        injectAnalyticsManager(analyticsManager);
    }

    @Override
    public void inject(MFAAuthDialogFragment mfaAuthDialogFragment) {
        injectMFAAuthDialogFragment(mfaAuthDialogFragment);
    }

    /**
     * The parameter name differs from the type name. Delegation is still to
     * injectGoogleOAuth2Helper.
     */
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

    /**
     * EprivoOperationsModule lives in a UI debug package but is injected through the same
     * application component as production classes.
     */
    @Override
    public void inject(EprivoOperationsModule eprivoOperationsModule) {
        injectEprivoOperationsModule(eprivoOperationsModule);
    }

    /**
     * The debug operation plugins, both the no-op and the always-fail one, go through the same
     * injection path as real plugins such as AppendMessagePlugin. They receive the same
     * dependencies.
     */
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

    /**
     * The test tasks in the business test package are injected through this production component.
     * Adding a dependency to one of their injectors affects this component as a whole.
     */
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

    /**
     * Each cloud service helper (DynamoDB, Cognito, Lambda, SNS, and S3 above) has its own
     * overload. They are populated independently, so injecting one does not prepare another.
     */
    @Override
    public void inject(AwsDynamoDbHelper awsDynamoDbHelper) {
        injectAwsDynamoDbHelper(awsDynamoDbHelper);
    }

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
}
