/*
 * Injects the activity's dependencies by holding one Provider per type and, in injectMembers,
 * pulling an instance from each and assigning it to a field. The user, session and analytics
 * managers go into the base lock activity's fields first, and then this activity's own fields are
 * set. The user and session managers are filled a second time through separate get() calls, so
 * whether the two copies are one object depends on how those providers are scoped. The static
 * inject methods write the activity's package-visible fields directly, so those fields cannot
 * become private without breaking this class.
 */
package com.ixdavan.eprivo.ui.debug.aws;

import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BusinessLogicTesterActivity_MembersInjector
    implements MembersInjector<BusinessLogicTesterActivity> {
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<CognitoHelper> mCognitoHelperProvider;

  private final Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider;

  /**
   * The providers are only stored here; no instance is obtained until injectMembers runs.
   */
  public BusinessLogicTesterActivity_MembersInjector(
      Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<CognitoHelper> mCognitoHelperProvider,
      Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mCognitoHelperProvider = mCognitoHelperProvider;
    this.mEprivoNotificationManagerProvider = mEprivoNotificationManagerProvider;
  }

  /**
   * Static factory that forwards to the constructor with the providers in the same order.
   */
  public static MembersInjector<BusinessLogicTesterActivity> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<CognitoHelper> mCognitoHelperProvider,
      Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider) {
    return new BusinessLogicTesterActivity_MembersInjector(
        mUserManagerProvider,
        mSessionManagerProvider,
        mAnalyticsManagerProvider,
        mEprivoContactManagerProvider,
        mEprivoMessageStoreManagerProvider,
        mCognitoHelperProvider,
        mEprivoNotificationManagerProvider);
  }

  @Override
  public void injectMembers(BusinessLogicTesterActivity instance) {
    // Base class fields are filled before the subclass's, and each get() call may return a new
    // instance, depending on the provider.
    BaseLockActivity_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    // A second get() on the same provider as the base injection above, this time for this class's
    // own mUserManager field.
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMCognitoHelper(instance, mCognitoHelperProvider.get());
    injectMEprivoNotificationManager(instance, mEprivoNotificationManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
  }

  /**
   * Each static method sets exactly one field, so a single dependency can be injected without the
   * others.
   */
  public static void injectMEprivoContactManager(BusinessLogicTesterActivity instance,
      EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMEprivoMessageStoreManager(BusinessLogicTesterActivity instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMUserManager(BusinessLogicTesterActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMCognitoHelper(BusinessLogicTesterActivity instance, CognitoHelper mCognitoHelper) {
    instance.mCognitoHelper = mCognitoHelper;
  }

  public static void injectMEprivoNotificationManager(BusinessLogicTesterActivity instance,
      EprivoNotificationManager mEprivoNotificationManager) {
    instance.mEprivoNotificationManager = mEprivoNotificationManager;
  }

  public static void injectMSessionManager(BusinessLogicTesterActivity instance, SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }
}
