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

/**
 * Holds one memoized provider per binding, so each dependency is created at most once for the
 * lifetime of this component. Holding a single component for the whole app makes these app-wide
 * singletons; building a second component would produce a second, independent set of instances.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Each field is assigned exactly once in initialize() and never reassigned, so every caller
     * shares the same underlying instance.
     */
    private Provider<CarrierManager> provideCarrierManagerProvider;

    private Provider<UserManager> providesUserManagerProvider;

    private Provider<EprivoMessageStoreManager> provideEprivoMessageStoreManagerProvider;

    private Provider<SessionManager> provideSessionManagerProvider;

    private Provider<AnalyticsManager> provideAnalyticsManagerProvider;

    private Provider<RealmStore> provideRealmStoreProvider;

    private Provider<FolderSyncStateManager> provideFolderSyncStateManagerProvider;

    private Provider<EprivoContactManager> provideEprivoContactManagerProvider;

    private Provider<OutboxManager> provideOutboxManagerProvider;

    private Provider<CognitoHelper> provideCognitoHelperProvider;

    private Provider<EprivoMessagesSyncManager> provideEprivoMessagesSyncManagerProvider;

    private Provider<EprivoKeyStore> provideEprivoKeyStoreProvider;

    private Provider<EprivoApplication> provideApplicationProvider;

    private Provider<SharedPreferences> provideSharedPreferencesProvider;

    private Provider<RecallMessageManager> provideRecallMessageManagerProvider;

    private Provider<RequestQueue> providesRequestQueueProvider;

    private Provider<EprivoCache> providesEprivoUICacheProvider;

    private Provider<EprivoOperationManager> providesEprivoOperationManagerProvider;

    private Provider<EprivoNotificationManager> provideEprivoNotificationManagerProvider;

    private Provider<EprivoDrawerManager> provideDrawerManagerProvider;

    private Provider<VirtualAccountBackupManager> provideVirtualAccountBackupManagerProvider;

    private Provider<NonEprivoPrivatizationManager> provideNonEprivoPrivatizationManagerProvider;

    private Provider<EprivoErrorLogsManager> provideErrorLogsManagerProvider;

    private Provider<Context> provideApplicationContextProvider;

    private Provider<VirtualAddressManager> provideVirtualAddressManagerProvider;

    private Provider<MessageSummaryFetcher> provideMessageSummaryFetcherProvider;

    private Provider<MessagePreAssembleFetcher> provideMessagePreAssembleFetcherProvider;

    private Provider<VoiceMessageRecorder> provideVoiceMessageRecorderProvider;

    private Provider<SystemManager> provideSystemManagerProvider;

    /**
     * The constructor is private, so instances are made only through builder(). All provider
     * wiring happens here, before any accessor or inject method can run.
     */
    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Returns a fresh Builder each call. The module instances handed to that builder are what
     * initialize() reads from builder.appModule and builder.dataModule.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Wraps every factory in DoubleCheck.provider, which calls the factory at most once and
     * returns the cached result afterwards, using double-checked locking so concurrent first calls
     * still see one instance. Wrapping only wires the factory; no module method runs until the
     * first get(), so construction stays cheap and the first use pays the creation cost.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // The application context provider must be assigned first. Several factories below receive
        // it as an argument, and Java passes the field's current value, so moving this line lower
        // would hand those factories null. Any new binding that takes another provider as an
        // argument must likewise be placed after that provider's assignment.
        this.provideApplicationContextProvider = DoubleCheck.provider(AppModule_ProvideApplicationContextFactory.create(builder.appModule));
        // The carrier manager depends on the shared context provider, not on a context captured
        // now. The context is resolved only when the carrier manager itself is first requested.
        this.provideCarrierManagerProvider = DoubleCheck.provider(DataModule_ProvideCarrierManagerFactory.create(builder.dataModule, provideApplicationContextProvider));
        this.providesUserManagerProvider = DoubleCheck.provider(DataModule_ProvidesUserManagerFactory.create(builder.dataModule, provideApplicationContextProvider));
        // The message store manager takes only the data module, so its position relative to the
        // other lines does not matter. The same holds for every line below that passes only
        // builder.dataModule.
        this.provideEprivoMessageStoreManagerProvider = DoubleCheck.provider(DataModule_ProvideEprivoMessageStoreManagerFactory.create(builder.dataModule));
        this.provideSessionManagerProvider = DoubleCheck.provider(DataModule_ProvideSessionManagerFactory.create(builder.dataModule, provideApplicationContextProvider));
        this.provideAnalyticsManagerProvider = DoubleCheck.provider(DataModule_ProvideAnalyticsManagerFactory.create(builder.dataModule));
        // The Realm store is created lazily on first get() with the application context. Its first
        // access therefore happens on whichever thread first calls realmStore() or injects a type
        // that needs it.
        this.provideRealmStoreProvider = DoubleCheck.provider(DataModule_ProvideRealmStoreFactory.create(builder.dataModule, provideApplicationContextProvider));
        this.provideFolderSyncStateManagerProvider = DoubleCheck.provider(DataModule_ProvideFolderSyncStateManagerFactory.create(builder.dataModule));
        this.provideEprivoContactManagerProvider = DoubleCheck.provider(DataModule_ProvideEprivoContactManagerFactory.create(builder.dataModule));
        this.provideOutboxManagerProvider = DoubleCheck.provider(DataModule_ProvideOutboxManagerFactory.create(builder.dataModule));
        this.provideCognitoHelperProvider = DoubleCheck.provider(DataModule_ProvideCognitoHelperFactory.create(builder.dataModule, provideApplicationContextProvider));
        this.provideEprivoMessagesSyncManagerProvider = DoubleCheck.provider(DataModule_ProvideEprivoMessagesSyncManagerFactory.create(builder.dataModule));
        this.provideEprivoKeyStoreProvider = DoubleCheck.provider(DataModule_ProvideEprivoKeyStoreFactory.create(builder.dataModule));
        // The application and shared preferences come from the app module without a context
        // argument, so their order here is free. They are still memoized, and the same
        // EprivoApplication and SharedPreferences objects are returned on every call.
        this.provideApplicationProvider = DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));
        this.provideSharedPreferencesProvider = DoubleCheck.provider(AppModule_ProvideSharedPreferencesFactory.create(builder.appModule));
        this.provideRecallMessageManagerProvider = DoubleCheck.provider(DataModule_ProvideRecallMessageManagerFactory.create(builder.dataModule));
        // The request queue is context-bound and memoized, so all network requests routed through
        // this binding share one queue.
        this.providesRequestQueueProvider = DoubleCheck.provider(DataModule_ProvidesRequestQueueFactory.create(builder.dataModule, provideApplicationContextProvider));
        this.providesEprivoUICacheProvider = DoubleCheck.provider(DataModule_ProvidesEprivoUICacheFactory.create(builder.dataModule));
        this.providesEprivoOperationManagerProvider = DoubleCheck.provider(DataModule_ProvidesEprivoOperationManagerFactory.create(builder.dataModule));
        this.provideEprivoNotificationManagerProvider = DoubleCheck.provider(DataModule_ProvideEprivoNotificationManagerFactory.create(builder.dataModule));
        this.provideDrawerManagerProvider = DoubleCheck.provider(DataModule_ProvideDrawerManagerFactory.create(builder.dataModule, provideApplicationContextProvider));
        this.provideVirtualAccountBackupManagerProvider = DoubleCheck.provider(DataModule_ProvideVirtualAccountBackupManagerFactory.create(builder.dataModule));
        this.provideNonEprivoPrivatizationManagerProvider = DoubleCheck.provider(DataModule_ProvideNonEprivoPrivatizationManagerFactory.create(builder.dataModule));
        this.provideErrorLogsManagerProvider = DoubleCheck.provider(DataModule_ProvideErrorLogsManagerFactory.create(builder.dataModule));
        // The virtual address manager also takes the context provider. It stays correct only while
        // this line comes after the assignment of provideApplicationContextProvider.
        this.provideVirtualAddressManagerProvider = DoubleCheck.provider(DataModule_ProvideVirtualAddressManagerFactory.create(builder.dataModule, provideApplicationContextProvider));
        this.provideMessageSummaryFetcherProvider = DoubleCheck.provider(DataModule_ProvideMessageSummaryFetcherFactory.create(builder.dataModule));
        this.provideMessagePreAssembleFetcherProvider = DoubleCheck.provider(DataModule_ProvideMessagePreAssembleFetcherFactory.create(builder.dataModule));
        this.provideVoiceMessageRecorderProvider = DoubleCheck.provider(DataModule_ProvideVoiceMessageRecorderFactory.create(builder.dataModule));
        // This is the last binding wired. After this line every provider field is non-null, which
        // the accessor and inject methods below rely on.
        this.provideSystemManagerProvider = DoubleCheck.provider(DataModule_ProvideSystemManagerFactory.create(builder.dataModule));
    }

    /**
     * Returns the memoized application context. Repeated calls return the identical object, and
     * the first call triggers the app module's provider.
     */
    @Override
    public Context context() {
        return provideApplicationContextProvider.get();
    }

    /**
     * Returns the memoized application instance from the app module. It is the same object on
     * every call for this component.
     */
    @Override
    public EprivoApplication application() {
        return provideApplicationProvider.get();
    }

    /**
     * Returns the memoized SharedPreferences. Callers share one instance, so their edits are seen
     * by all of them.
     */
    @Override
    public SharedPreferences sharedPreferences() {
        return provideSharedPreferencesProvider.get();
    }

    /**
     * Returns the single RealmStore for this component. The first call creates it from the
     * application context, and later calls return that same object.
     */
    @Override
    public RealmStore realmStore() {
        return provideRealmStoreProvider.get();
    }

    /**
     * Each inject overload hands its target to a matching private helper that sets the target's
     * injected members. The overload is picked by the argument's static type, so a subclass passed
     * as its base type receives only the base type's members.
     */
    @Override
    public void inject(FetchEprivoAttachmentTask fetchEprivoAttachmentTask) {
        injectFetchEprivoAttachmentTask(fetchEprivoAttachmentTask);
    }

    @Override
    public void inject(ImapMessageFetchManager imapMessageFetchManager) {
        injectImapMessageFetchManager(imapMessageFetchManager);
    }

    @Override
    public void inject(EprivoContactManager eprivoContactManager) {
        injectEprivoContactManager(eprivoContactManager);
    }

    /**
     * RemoteServicesManager is injected but has no provider field here. It must be constructed by
     * its caller and then passed in, rather than obtained from this component.
     */
    @Override
    public void inject(RemoteServicesManager remoteServicesManager) {
        injectRemoteServicesManager(remoteServicesManager);
    }

    @Override
    public void inject(OAuth2AppAuthHelper oAuth2AppAuthHelper) {
        injectOAuth2AppAuthHelper(oAuth2AppAuthHelper);
    }

    /**
     * OAuthConfiguration, like OAuth2AppAuthHelper above, is filled in by member injection only.
     * Whoever creates the instance must call this before the instance uses its injected fields.
     */
    @Override
    public void inject(OAuthConfiguration oAuthConfiguration) {
        injectOAuthConfiguration(oAuthConfiguration);
    }

    @Override
    public void inject(EprivoMessagesSyncManager eprivoMessagesSyncManager) {
        injectEprivoMessagesSyncManager(eprivoMessagesSyncManager);
    }

    /**
     * EprivoMessageStoreManager is both provided as a singleton and injectable. The memoized
     * instance from the data module still needs this call before its own injected members are set.
     */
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
     * EprivoDrawerManager likewise has a provider and an inject method. Its injected fields are
     * set only when this method is called, not when the provider first returns it.
     */
    @Override
    public void inject(EprivoDrawerManager eprivoDrawerManager) {
        injectEprivoDrawerManager(eprivoDrawerManager);
    }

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
     * The base and concrete conversation fragments have separate overloads. Calling the base
     * overload with a concrete fragment injects only the base fragment's members.
     */
    @Override
    public void inject(BaseMessageConversationFragment baseMessageConversationFragment) {
        injectBaseMessageConversationFragment(baseMessageConversationFragment);
    }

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

    /**
     * OutboxManager is also a memoized binding. Calling inject on that shared instance more than
     * once overwrites its injected fields with the same singletons.
     */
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

    /**
     * RecallMessageManager is provided as a singleton and can also be member-injected. Its
     * injected fields are set only by this call.
     */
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
     * BaseLockActivity gets its own overload. Activities extending it are injected with only its
     * members when they call inject typed as BaseLockActivity.
     */
    @Override
    public void inject(BaseLockActivity baseLockActivity) {
        injectBaseLockActivity(baseLockActivity);
    }
}
