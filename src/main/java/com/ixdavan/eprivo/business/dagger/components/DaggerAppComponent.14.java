package com.ixdavan.eprivo.business.dagger.components;

import android.content.Context;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.dagger.modules.AppModule;
import com.ixdavan.eprivo.business.dagger.modules.DataModule;
import com.ixdavan.eprivo.business.network.BootUpReceiver;
import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore_MembersInjector;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager_MembersInjector;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.AbstractMessageDiscoveryManager;
import com.ixdavan.eprivo.business.network.mail.sync.AbstractMessageDiscoveryManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.AbstractMessageFetchManager;
import com.ixdavan.eprivo.business.network.mail.sync.AccountSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.AccountSyncManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.s3.SyncVAMessageFlagsTask;
import com.ixdavan.eprivo.business.network.mail.sync.s3.SyncVAMessageFlagsTask_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.s3.VirtualAccountBackupManager;
import com.ixdavan.eprivo.business.network.mail.sync.s3.VirtualAccountBackupManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.sync.s3.VirtualAddressAccountSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.s3.VirtualAddressAccountSyncManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.task.UpdateMessageFlagTask;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.network.operation.message.append.va.AppendVAMessagePlugin;
import com.ixdavan.eprivo.business.network.operation.message.append.va.AppendVAMessagePlugin_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.message.delete.va.DeleteVirtualMessagePlugin;
import com.ixdavan.eprivo.business.network.operation.message.delete.va.DeleteVirtualMessagePlugin_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.message.privatize.PrivatizeOperationPlugin;
import com.ixdavan.eprivo.business.network.operation.message.privatize.PrivatizeOperationPlugin_MembersInjector;
import com.ixdavan.eprivo.business.test.JUnitTestRunnerTask;
import com.ixdavan.eprivo.business.test.SampleTestTask;
import com.ixdavan.eprivo.business.test.junit.RsaImportExportTest;
import com.ixdavan.eprivo.business.test.junit.RsaImportExportTest_MembersInjector;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;
import com.ixdavan.eprivo.ui.base.sample.SampleDialogFragment;
import com.ixdavan.eprivo.ui.base.sample.SampleFragment;
import com.ixdavan.eprivo.ui.debug.aws.EprivoKeyStoreTestActivity;
import com.ixdavan.eprivo.ui.debug.aws.EprivoKeyStoreTestActivity_MembersInjector;
import com.ixdavan.eprivo.ui.drawer.ButtonItem;
import com.ixdavan.eprivo.ui.drawer.MailboxItem;
import com.ixdavan.eprivo.ui.drawer.OverflowMenuDrawerItem;
import com.ixdavan.eprivo.ui.login.PrivacyPolicyDisclosureDialogFragment;
import com.ixdavan.eprivo.ui.login.VerifyAccountActivity;
import com.ixdavan.eprivo.ui.login.VerifyAccountActivity_MembersInjector;
import com.ixdavan.eprivo.ui.login.auth.AccountPasswordDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.TutorialVACollaborationDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.TutorialVACollaborationDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.common.whatsnew.TutorialVAEmailDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.TutorialVAEmailDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewDarkModeDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewTrackingMitigationDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewVACollaborationDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewVACollaborationDialogFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewVAEmailDialogFragment;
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
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.setting.compose.SignatureSettingsFragment;
import com.ixdavan.eprivo.ui.setting.general.BackupRecoveryPasswordFragment;
import com.ixdavan.eprivo.ui.setting.general.BackupRecoveryPasswordFragment_MembersInjector;
import com.ixdavan.eprivo.ui.setting.security.fingerprint.FingerprintDetailsFragment;
import com.ixdavan.eprivo.ui.setting.security.lockscreen.LockScreeDetailsFragment;
import com.ixdavan.eprivo.utils.ui.text.edittext.LinkEditDialogFragment;
import com.ixdavan.eprivo.utils.ui.webview.WebViewActivity;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger component for the app graph. Each provider field supplies one shared dependency, and each
 * private inject method fills the fields of an object whose members are injected. Which instance a
 * provider's get() returns, new or cached, is decided by the module methods behind that provider,
 * not here.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<AnalyticsManager> provideAnalyticsManagerProvider;

  private Provider<CarrierManager> provideCarrierManagerProvider;

  private Provider<EprivoMessageStoreManager> provideEprivoMessageStoreManagerProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<EprivoNotificationManager> provideEprivoNotificationManagerProvider;

  private Provider<EprivoCache> providesEprivoUICacheProvider;

  private Provider<EprivoKeyStore> provideEprivoKeyStoreProvider;

  private Provider<FolderSyncStateManager> provideFolderSyncStateManagerProvider;

  private Provider<UserManager> providesUserManagerProvider;

  private Provider<VirtualAddressManager> provideVirtualAddressManagerProvider;

  private Provider<CognitoHelper> provideCognitoHelperProvider;

  private Provider<SessionManager> provideSessionManagerProvider;

  private Provider<EprivoOperationManager> providesEprivoOperationManagerProvider;

  /**
   * Sets the context, analytics and user manager on a key store the caller already built. The same
   * instance is returned so the call can be chained.
   */
  private EprivoKeyStore injectEprivoKeyStore(EprivoKeyStore store) {
    EprivoKeyStore_MembersInjector.injectMContext(store, provideApplicationContextProvider.get());
    EprivoKeyStore_MembersInjector.injectMAnalyticsManager(store, provideAnalyticsManagerProvider.get());
    EprivoKeyStore_MembersInjector.injectMUserManager(store, providesUserManagerProvider.get());
    return store;
  }

  /**
   * The base lock activity fields are set first, then the key store activity's own fields. The
   * user manager is passed to both injectors, so it calls get() twice. Both fields hold the same
   * object only if that provider caches its instance.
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
   * Covers only the fields declared on the abstract discovery manager. A subclass passed in gets
   * nothing beyond these three fields.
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
   * Injects only the two fields declared on the account sync manager itself.
   */
  private AccountSyncManager injectAccountSyncManager(AccountSyncManager manager) {
    AccountSyncManager_MembersInjector.injectMCarrierManager(manager, provideCarrierManagerProvider.get());
    AccountSyncManager_MembersInjector.injectMEprivoMessageStoreManager(manager,
        provideEprivoMessageStoreManagerProvider.get());
    return manager;
  }

  /**
   * First fills the inherited account sync manager fields, then the virtual address subclass
   * fields. Carrier manager and message store manager are set through both injectors, so each
   * provider is asked twice. If the order is changed, the subclass fields are still set, but any
   * setter side effects would run in a different order.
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
   * Needs a Cognito helper, so building this manager depends on the provider for that helper being
   * ready.
   */
  private VirtualAddressManager injectVirtualAddressManager(VirtualAddressManager manager) {
    VirtualAddressManager_MembersInjector.injectMCognitoHelper(manager, provideCognitoHelperProvider.get());
    VirtualAddressManager_MembersInjector.injectMContext(manager, provideApplicationContextProvider.get());
    VirtualAddressManager_MembersInjector.injectMUserManager(manager, providesUserManagerProvider.get());
    return manager;
  }

  /**
   * Gives the RSA import/export test the same key store and context the app uses, so the test runs
   * against the real injected graph.
   */
  private RsaImportExportTest injectRsaImportExportTest(RsaImportExportTest test) {
    RsaImportExportTest_MembersInjector.injectMEprivoKeyStore(test, provideEprivoKeyStoreProvider.get());
    RsaImportExportTest_MembersInjector.injectMContext(test, provideApplicationContextProvider.get());
    return test;
  }

  /**
   * The append plugin needs both the key store and the virtual address manager. If either provider
   * cannot build its object, the exception comes from the get() call here.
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
   * Six fields are set, one per matching injector method. Every one is filled before the task is
   * returned.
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
   * Sets all six fields of the backup manager before returning it. The order carries no meaning
   * unless the injectors have side effects.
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
   * The fragment gets the user manager and key store but nothing from the lock activity base.
   */
  private BackupRecoveryPasswordFragment injectBackupRecoveryPasswordFragment(BackupRecoveryPasswordFragment fragment) {
    BackupRecoveryPasswordFragment_MembersInjector.injectMUserManager(fragment, providesUserManagerProvider.get());
    BackupRecoveryPasswordFragment_MembersInjector.injectMEprivoKeyStore(fragment,
        provideEprivoKeyStoreProvider.get());
    return fragment;
  }

  /**
   * As with the key store test activity, the base lock fields are set first, then the subclass
   * fields. User and session managers are each fetched twice, once per injector.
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
   * Each What's New and tutorial dialog that is injected needs only the analytics manager.
   */
  private WhatsNewVAEmailDialogFragment injectWhatsNewVAEmailDialogFragment(WhatsNewVAEmailDialogFragment fragment) {
    WhatsNewVAEmailDialogFragment_MembersInjector.injectMAnalyticsManager(fragment,
        provideAnalyticsManagerProvider.get());
    return fragment;
  }

  private TutorialVAEmailDialogFragment injectTutorialVAEmailDialogFragment(TutorialVAEmailDialogFragment fragment) {
    TutorialVAEmailDialogFragment_MembersInjector.injectMAnalyticsManager(fragment,
        provideAnalyticsManagerProvider.get());
    return fragment;
  }

  private TutorialVACollaborationDialogFragment injectTutorialVACollaborationDialogFragment(TutorialVACollaborationDialogFragment fragment) {
    TutorialVACollaborationDialogFragment_MembersInjector.injectMAnalyticsManager(fragment,
        provideAnalyticsManagerProvider.get());
    return fragment;
  }

  private WhatsNewVACollaborationDialogFragment injectWhatsNewVACollaborationDialogFragment(WhatsNewVACollaborationDialogFragment fragment) {
    WhatsNewVACollaborationDialogFragment_MembersInjector.injectMAnalyticsManager(fragment,
        provideAnalyticsManagerProvider.get());
    return fragment;
  }

  /**
   * The privatize plugin gets only the operation manager.
   */
  private PrivatizeOperationPlugin injectPrivatizeOperationPlugin(PrivatizeOperationPlugin plugin) {
    PrivatizeOperationPlugin_MembersInjector.injectMEprivoOperationManager(plugin,
        providesEprivoOperationManagerProvider.get());
    return plugin;
  }

  /**
   * The delete plugin needs the message store manager and the virtual address manager, nothing
   * else.
   */
  private DeleteVirtualMessagePlugin injectDeleteVirtualMessagePlugin(DeleteVirtualMessagePlugin plugin) {
    DeleteVirtualMessagePlugin_MembersInjector.injectMEprivoMessageStoreManager(plugin,
        provideEprivoMessageStoreManagerProvider.get());
    DeleteVirtualMessagePlugin_MembersInjector.injectMVirtualAddressManager(plugin,
        provideVirtualAddressManagerProvider.get());
    return plugin;
  }

  /**
   * Injects nothing: the component interface declares this target, but it receives no fields from
   * this component. The same holds for every empty inject method below.
   */
  @Override
  public void inject(EprivoApplication application) {
  }

  @Override
  public void inject(BootUpReceiver receiver) {
  }

  @Override
  public void inject(AbstractMessageFetchManager manager) {
  }

  @Override
  public void inject(UpdateMessageFlagTask task) {
  }

  @Override
  public void inject(JUnitTestRunnerTask task) {
  }

  @Override
  public void inject(SampleTestTask task) {
  }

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

  @Override
  public void inject(WebViewActivity activity) {
  }

  /**
   * Builds the component. The app module is required. The data module is optional and gets a
   * default when not set.
   */
  public static final class Builder {
    private AppModule appModule;

    private DataModule dataModule;

    private Builder() {
    }

    /**
     * Fails fast when no app module was given, since nothing here can create one. The error
     * message names the module's class. A missing data module is filled with a new default
     * instance instead.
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
     * Null is rejected at once by checkNotNull rather than later in build(). A second call
     * replaces the first module.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Calling this is optional. Passing null is rejected, while leaving it unset makes build()
     * create a default DataModule.
     */
    public Builder dataModule(DataModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }
  }
}
