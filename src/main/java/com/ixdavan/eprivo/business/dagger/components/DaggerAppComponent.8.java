package com.ixdavan.eprivo.business.dagger.components;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.firebase.fcm.ARNRegistrationTask;
import com.ixdavan.eprivo.business.network.firebase.fcm.ARNRegistrationTask_MembersInjector;
import com.ixdavan.eprivo.business.network.firebase.fcm.EprivoFCMService;
import com.ixdavan.eprivo.business.network.firebase.fcm.EprivoFCMService_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager_MembersInjector;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.utils.RebuildMessageOperation;
import com.ixdavan.eprivo.business.network.mail.utils.RebuildMessageOperation_MembersInjector;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;
import com.ixdavan.eprivo.ui.billing.PlansListActivity;
import com.ixdavan.eprivo.ui.billing.PlansListActivity_MembersInjector;
import com.ixdavan.eprivo.ui.billing.RegistrationWebViewActivity;
import com.ixdavan.eprivo.ui.billing.RegistrationWebViewActivity_MembersInjector;
import com.ixdavan.eprivo.ui.debug.aws.InAppPurchaseTestActivity;
import com.ixdavan.eprivo.ui.debug.aws.InAppPurchaseTestActivity_MembersInjector;
import com.ixdavan.eprivo.ui.debug.business.BusinessLogicTestRunnerActivity;
import com.ixdavan.eprivo.ui.debug.mail.TemplateTestActivity;
import com.ixdavan.eprivo.ui.debug.mail.TemplateTestActivity_MembersInjector;
import com.ixdavan.eprivo.ui.debug.realm.EprivoOperationsActivity;
import com.ixdavan.eprivo.ui.debug.realm.EprivoOperationsActivity_MembersInjector;
import com.ixdavan.eprivo.ui.debug.realm.EventsLogActivity;
import com.ixdavan.eprivo.ui.debug.realm.EventsLogActivity_MembersInjector;
import com.ixdavan.eprivo.ui.login.CoverScreenActivity;
import com.ixdavan.eprivo.ui.login.CoverScreenActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.compose.PrivacyFeaturesSelectorActivity;
import com.ixdavan.eprivo.ui.message.compose.PrivacyFeaturesSelectorActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.compose.contact.ContactDisambiguationActivity;
import com.ixdavan.eprivo.ui.message.compose.contact.ContactDisambiguationActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.mailbox.AboutNonPrivateInboxActivity;
import com.ixdavan.eprivo.ui.message.mailbox.AboutNonPrivateInboxActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.mailbox.maintenance.DatabaseMainteneceActivity;
import com.ixdavan.eprivo.ui.message.mailbox.maintenance.DatabaseMainteneceActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupBaseActivity;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupBaseActivity_MembersInjector;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupDetailsActivity;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupDetailsActivity_MembersInjector;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupServerSettingsActivity;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupServerSettingsActivity_MembersInjector;
import com.ixdavan.eprivo.ui.setup.account.AccountTypeChooserActivity;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Every provider is asked with get() at injection time, not when the component is built. Whether
   * two targets share one instance or each gets a fresh one is decided by the provider, not by
   * this class.
   */
  private Provider<Context> provideApplicationContextProvider;
  private Provider<SessionManager> provideSessionManagerProvider;
  private Provider<UserManager> providesUserManagerProvider;
  private Provider<AnalyticsManager> provideAnalyticsManagerProvider;
  private Provider<CarrierManager> provideCarrierManagerProvider;
  private Provider<EprivoMessagesSyncManager> provideEprivoMessagesSyncManagerProvider;
  private Provider<RequestQueue> providesRequestQueueProvider;
  private Provider<EprivoOperationManager> providesEprivoOperationManagerProvider;
  private Provider<EprivoErrorLogsManager> provideErrorLogsManagerProvider;
  private Provider<EprivoNotificationManager> provideEprivoNotificationManagerProvider;
  private Provider<EprivoMessageStoreManager> provideEprivoMessageStoreManagerProvider;
  private Provider<EprivoContactManager> provideEprivoContactManagerProvider;
  private Provider<EprivoCache> providesEprivoUICacheProvider;
  /**
   * Activities under BaseLockActivity get its three fields (user, session, analytics) first, then
   * their own. A subclass that repeats a field name through its own injector is handed a second
   * get() from the same provider, so for an unscoped provider the two fields can hold different
   * objects.
   */
  private DatabaseMainteneceActivity injectDatabaseMainteneceActivity(
      DatabaseMainteneceActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    // This field and the session field below are injected a second time here, after the base class
    // ones. The values come from the same providers as the base injection.
    DatabaseMainteneceActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    DatabaseMainteneceActivity_MembersInjector.injectMCarrierManager(instance, provideCarrierManagerProvider.get());
    DatabaseMainteneceActivity_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    DatabaseMainteneceActivity_MembersInjector.injectMEprivoMessagesSyncManager(instance, provideEprivoMessagesSyncManagerProvider.get());
    DatabaseMainteneceActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    DatabaseMainteneceActivity_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * This is the same chain that the account setup subclasses repeat: BaseLockActivity fields, then
   * the AccountSetupBaseActivity fields. Any field added to AccountSetupBaseActivity must also be
   * added to every subclass method below, because each one writes out the full chain instead of
   * delegating.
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
   * This covers the base lock and account setup base chains, then the fields declared on
   * AccountSetupServerSettingsActivity itself. The subclass step comes last, so if a field is
   * shadowed, the most derived class gets its own value.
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
   * AccountTypeChooserActivity has no injector of its own here. Only the inherited base lock and
   * account setup base fields are filled.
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

  private BusinessLogicTestRunnerActivity injectBusinessLogicTestRunnerActivity(
      BusinessLogicTestRunnerActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * This is the longest chain: base lock fields, then account setup base fields, then this class's
   * own. It is the only place in this component that pulls from the contact manager and UI cache
   * providers for an account setup screen.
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
   * The application context comes from the component's provider, not from the activity, so the
   * field holds a context that outlives this activity.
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

  private AboutNonPrivateInboxActivity injectAboutNonPrivateInboxActivity(
      AboutNonPrivateInboxActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    AboutNonPrivateInboxActivity_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * Session and analytics are set through both the base lock injector and this class's injector,
   * with one get() call for each.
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
   * The analytics manager is injected twice, once for the base class field and once for this
   * class's own field.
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
   * The user manager is injected twice, once for the base class field and once for this class's
   * own field.
   */
  private PlansListActivity injectPlansListActivity(PlansListActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    PlansListActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    return instance;
  }

  /**
   * This matches the plans list chain: the base lock fields, then a second user manager for the
   * class's own field.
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
   * Base lock fields first, then the contact manager declared on this activity.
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
   * Every field here comes in pairs, since this class declares its own session, user and analytics
   * fields alongside the base lock ones.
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
   * Base lock fields first, then the error logs manager, which no other target in this component
   * receives.
   */
  private EventsLogActivity injectEventsLogActivity(EventsLogActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, provideSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, provideAnalyticsManagerProvider.get());
    EventsLogActivity_MembersInjector.injectMEprivoErrorLogsManager(instance, provideErrorLogsManagerProvider.get());
    return instance;
  }

  /**
   * Base lock fields first, then this class's contact manager and its own user manager.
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
   * This is not an activity, so no BaseLockActivity fields apply. Only the message store manager
   * is set.
   */
  private RebuildMessageOperation injectRebuildMessageOperation(RebuildMessageOperation instance) {
    RebuildMessageOperation_MembersInjector.injectMEprivoMessageStoreManager(instance, provideEprivoMessageStoreManagerProvider.get());
    return instance;
  }

  /**
   * The notification manager comes from its provider, not from injectEprivoNotificationManager
   * below, so any fields that method fills depend on how that provider builds its instance.
   */
  private ARNRegistrationTask injectARNRegistrationTask(ARNRegistrationTask instance) {
    ARNRegistrationTask_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
    ARNRegistrationTask_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    ARNRegistrationTask_MembersInjector.injectMEprivoNotificationManager(instance, provideEprivoNotificationManagerProvider.get());
    return instance;
  }

  /**
   * This fills fields on an existing notification manager instance that the caller passes in. It
   * does not go through provideEprivoNotificationManagerProvider, so callers holding the
   * provider's instance and callers using this method can end up with different objects.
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
   * This is a service, so it has no base lock fields. The order below does not matter, since each
   * injector writes one independent field.
   */
  private EprivoFCMService injectEprivoFCMService(EprivoFCMService instance) {
    EprivoFCMService_MembersInjector.injectMEprivoNotificationManager(instance, provideEprivoNotificationManagerProvider.get());
    EprivoFCMService_MembersInjector.injectMUserManager(instance, providesUserManagerProvider.get());
    EprivoFCMService_MembersInjector.injectMEprivoMessagesSyncManager(instance, provideEprivoMessagesSyncManagerProvider.get());
    return instance;
  }
}
