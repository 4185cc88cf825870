package com.ixdavan.eprivo.business.dagger.components;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.ixdavan.eprivo.business.media.VoiceMessageRecorder;
import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.auth.oauth2.GoogleOAuth2Helper;
import com.ixdavan.eprivo.business.network.auth.oauth2.GoogleOAuth2Helper_MembersInjector;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.aws.service.s3.S3Helper;
import com.ixdavan.eprivo.business.network.aws.service.s3.S3Helper_MembersInjector;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.privatize.PreparePrivatizeDataOperation;
import com.ixdavan.eprivo.business.network.mail.privatize.PreparePrivatizeDataOperation_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.send.EprivoMessageGroupBuilder;
import com.ixdavan.eprivo.business.network.mail.send.EprivoMessageGroupBuilder_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.header.FetchHeaderTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.header.FetchHeaderTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.header.SyncImapMessageFlagsTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.header.SyncImapMessageFlagsTask_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.network.operation.debug.AlwaysFailOperationPlugin;
import com.ixdavan.eprivo.business.network.operation.debug.AlwaysFailOperationPlugin_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.debug.NoOperationPlugin;
import com.ixdavan.eprivo.business.network.operation.debug.NoOperationPlugin_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.message.append.imap.AppendMessagePlugin;
import com.ixdavan.eprivo.business.network.operation.message.append.imap.AppendMessagePlugin_MembersInjector;
import com.ixdavan.eprivo.business.test.PrivatizationNonEprivoTestTask;
import com.ixdavan.eprivo.business.test.PrivatizationNonEprivoTestTask_MembersInjector;
import com.ixdavan.eprivo.business.test.PrivatizeNPSTestTask;
import com.ixdavan.eprivo.business.test.PrivatizeNPSTestTask_MembersInjector;
import com.ixdavan.eprivo.business.test.PrivatizePSTestTask;
import com.ixdavan.eprivo.business.test.PrivatizePSTestTask_MembersInjector;
import com.ixdavan.eprivo.business.test.TestSyncTriggerTask;
import com.ixdavan.eprivo.business.test.TestSyncTriggerTask_MembersInjector;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.business.utils.EprivoExceptionHandler;
import com.ixdavan.eprivo.business.utils.EprivoExceptionHandler_MembersInjector;
import com.ixdavan.eprivo.ui.contacts.DeveloperEprivoContactsListFragment;
import com.ixdavan.eprivo.ui.contacts.DeveloperEprivoContactsListFragment_MembersInjector;
import com.ixdavan.eprivo.ui.debug.drawer.modules.EprivoOperationsModule;
import com.ixdavan.eprivo.ui.debug.drawer.modules.EprivoOperationsModule_MembersInjector;
import com.ixdavan.eprivo.ui.login.auth.MFAAuthDialogFragment;
import com.ixdavan.eprivo.ui.login.auth.MFAAuthDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.common.ShareWebAuthenticationCodeFragment;
import com.ixdavan.eprivo.ui.message.common.ShareWebAuthenticationCodeFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.compose.VoiceMessageView;
import com.ixdavan.eprivo.ui.message.compose.VoiceMessageView_MembersInjector;
import com.ixdavan.eprivo.ui.message.mailbox.state.CarrierStateView;
import com.ixdavan.eprivo.ui.message.mailbox.state.CarrierStateView_MembersInjector;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.setting.SettingsAccountListFragment;
import com.ixdavan.eprivo.ui.setting.SettingsAccountListFragment_MembersInjector;
import com.ixdavan.eprivo.ui.setting.account.EditUsernameDialogFragment;
import com.ixdavan.eprivo.ui.setting.account.EditUsernameDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.setting.general.GeneralSettingsFragment;
import com.ixdavan.eprivo.ui.setting.general.GeneralSettingsFragment_MembersInjector;

import javax.inject.Provider;

/**
 * Component that fills the injectable fields of existing objects from the provider fields below.
 * Each inject method takes an object that was built elsewhere, assigns its fields in place and
 * returns that same reference, so a caller can inject and use the object in one expression. Every
 * provider field must hold a provider before any inject method runs. A field still null makes the
 * matching get() call throw NullPointerException.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Provider fields are shared by all inject methods. Replacing one changes what every target
     * that uses that type receives from then on.
     */
    private Provider<AnalyticsManager> provideAnalyticsManagerProvider;

    /**
     * Application context, not an Activity one. Objects that get it, such as tasks, helpers and
     * fragments, can hold it longer than any single screen without keeping that screen alive.
     */
    private Provider<Context> provideApplicationContextProvider;

    private Provider<CarrierManager> provideCarrierManagerProvider;

    private Provider<CognitoHelper> provideCognitoHelperProvider;

    private Provider<EprivoContactManager> provideEprivoContactManagerProvider;

    private Provider<EprivoKeyStore> provideEprivoKeyStoreProvider;

    private Provider<EprivoMessageStoreManager> provideEprivoMessageStoreManagerProvider;

    private Provider<EprivoMessagesSyncManager> provideEprivoMessagesSyncManagerProvider;

    private Provider<EprivoErrorLogsManager> provideErrorLogsManagerProvider;

    private Provider<FolderSyncStateManager> provideFolderSyncStateManagerProvider;

    private Provider<SessionManager> provideSessionManagerProvider;

    private Provider<VoiceMessageRecorder> provideVoiceMessageRecorderProvider;

    /**
     * Operation manager handed to the sync flags task, the debug plugins, the operations drawer
     * module and general settings. Whether they all see one shared manager depends on this
     * provider, since get() is called again for each target.
     */
    private Provider<EprivoOperationManager> providesEprivoOperationManagerProvider;

    /**
     * UI cache also reaches non-UI objects such as the message group builder, the flags sync task
     * and the privatize test tasks. A change to how it is provided affects those paths too.
     */
    private Provider<EprivoCache> providesEprivoUICacheProvider;

    private Provider<RequestQueue> providesRequestQueueProvider;

    private Provider<UserManager> providesUserManagerProvider;

    /**
     * Fills eight dependencies, the most of any business-layer target here. Fields are set one at
     * a time in the order written. If a get() throws, the earlier fields stay set and the later
     * ones stay unset, so the instance should not be used after a failure.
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
     * The fetch task gets its context from the application-scoped provider, so a task that
     * outlives a screen holds no reference to that screen.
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
     * Analytics manager gets the user manager. The OAuth2 helper in turn gets an analytics manager
     * from provideAnalyticsManagerProvider, so that provider must be ready before OAuth2 injection
     * runs.
     */
    private AnalyticsManager injectAnalyticsManager(AnalyticsManager instance) {
        AnalyticsManager_MembersInjector.injectMContext(instance,
                provideApplicationContextProvider.get());
        AnalyticsManager_MembersInjector.injectMUserManager(instance,
                providesUserManagerProvider.get());
        return instance;
    }

    private MFAAuthDialogFragment injectMFAAuthDialogFragment(MFAAuthDialogFragment instance) {
        MFAAuthDialogFragment_MembersInjector.injectMUserManager(instance,
                providesUserManagerProvider.get());
        return instance;
    }

    /**
     * Network requests from the helper go through the queue from providesRequestQueueProvider.
     * Whether all helpers share one queue is decided by that provider.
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
     * Needs the same message store, carrier and folder sync state as the fetch and flags tasks. If
     * the providers hand out different instances, the privatization paths and the sync paths stop
     * sharing state.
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
     * Injects six dependencies, including the operation manager and UI cache. It is the only sync
     * task here that also gets the operation manager.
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

    private DeveloperEprivoContactsListFragment injectDeveloperEprivoContactsListFragment(
            DeveloperEprivoContactsListFragment instance) {
        DeveloperEprivoContactsListFragment_MembersInjector.injectMEprivoContactManager(instance,
                provideEprivoContactManagerProvider.get());
        DeveloperEprivoContactsListFragment_MembersInjector.injectMUserManager(instance,
                providesUserManagerProvider.get());
        return instance;
    }

    /**
     * Only the Cognito helper is injected. The S3 helper has no context or user manager from this
     * component.
     */
    private S3Helper injectS3Helper(S3Helper instance) {
        S3Helper_MembersInjector.injectMCognitoHelper(instance,
                provideCognitoHelperProvider.get());
        return instance;
    }

    private ShareWebAuthenticationCodeFragment injectShareWebAuthenticationCodeFragment(
            ShareWebAuthenticationCodeFragment instance) {
        ShareWebAuthenticationCodeFragment_MembersInjector.injectMUserManager(instance,
                providesUserManagerProvider.get());
        return instance;
    }

    /**
     * Exception handler gets only the user manager. Any failure inside
     * providesUserManagerProvider.get() surfaces while the handler is being set up, before it can
     * handle anything.
     */
    private EprivoExceptionHandler injectEprivoExceptionHandler(EprivoExceptionHandler instance) {
        EprivoExceptionHandler_MembersInjector.injectMUserManager(instance,
                providesUserManagerProvider.get());
        return instance;
    }

    private EditUsernameDialogFragment injectEditUsernameDialogFragment(
            EditUsernameDialogFragment instance) {
        EditUsernameDialogFragment_MembersInjector.injectMUserManager(instance,
                providesUserManagerProvider.get());
        EditUsernameDialogFragment_MembersInjector.injectMEprivoContactManager(instance,
                provideEprivoContactManagerProvider.get());
        return instance;
    }

    /**
     * The voice message view gets only the recorder. It is a view, so injection has to happen on
     * an instance the caller already built.
     */
    private VoiceMessageView injectVoiceMessageView(VoiceMessageView instance) {
        VoiceMessageView_MembersInjector.injectMVoiceMessageRecorder(instance,
                provideVoiceMessageRecorderProvider.get());
        return instance;
    }

    /**
     * The debug drawer module reads both the operation manager and the session manager. The
     * operation manager is assigned first.
     */
    private EprivoOperationsModule injectEprivoOperationsModule(EprivoOperationsModule instance) {
        EprivoOperationsModule_MembersInjector.injectMEprivoOperationManager(instance,
                providesEprivoOperationManagerProvider.get());
        EprivoOperationsModule_MembersInjector.injectMSessionManager(instance,
                provideSessionManagerProvider.get());
        return instance;
    }

    /**
     * Both debug plugins take only the operation manager, the same as the drawer module above.
     */
    private NoOperationPlugin injectNoOperationPlugin(NoOperationPlugin instance) {
        NoOperationPlugin_MembersInjector.injectMEprivoOperationManager(instance,
                providesEprivoOperationManagerProvider.get());
        return instance;
    }

    private AlwaysFailOperationPlugin injectAlwaysFailOperationPlugin(
            AlwaysFailOperationPlugin instance) {
        AlwaysFailOperationPlugin_MembersInjector.injectMEprivoOperationManager(instance,
                providesEprivoOperationManagerProvider.get());
        return instance;
    }

    private AppendMessagePlugin injectAppendMessagePlugin(AppendMessagePlugin instance) {
        AppendMessagePlugin_MembersInjector.injectMEprivoMessageStoreManager(instance,
                provideEprivoMessageStoreManagerProvider.get());
        AppendMessagePlugin_MembersInjector.injectMCarrierManager(instance,
                provideCarrierManagerProvider.get());
        return instance;
    }

    /**
     * The PS, NPS and non-Eprivo privatize test tasks get the same five types. Only the order of
     * assignment differs, which matters only when a provider throws partway through.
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
     * The carrier state view is the only view that gets the messages sync manager. Its presence in
     * the view couples UI state to sync.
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
     * The sync trigger test task gets the session manager. It is one of only three targets that
     * do, along with the operations module and general settings.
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
     * General settings needs eleven dependencies, the widest set here and the only one that uses
     * the key store and error logs providers. Every provider it touches must be ready, or
     * injection stops at the first null one and leaves the fragment partly filled.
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

}
