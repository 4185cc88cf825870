/*
 * Injects PrivacyFeaturesSelectorActivity with a user manager, a session manager and an analytics
 * manager. injectMembers first sets the fields handled by BaseLockActivity_MembersInjector, then
 * assigns the activity's fields of the same names. Each provider's get() is called twice, once for
 * each pass, so both assignments hold the same object only when the provider returns the same
 * instance each time.
 */
package com.ixdavan.eprivo.ui.message.compose;

import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivacyFeaturesSelectorActivity_MembersInjector implements MembersInjector<PrivacyFeaturesSelectorActivity> {
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public PrivacyFeaturesSelectorActivity_MembersInjector(Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  /**
   * Builds the same injector as the constructor.
   */
  public static MembersInjector<PrivacyFeaturesSelectorActivity> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new PrivacyFeaturesSelectorActivity_MembersInjector(mUserManagerProvider, mSessionManagerProvider, mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(PrivacyFeaturesSelectorActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    // The second pass for each dependency makes a fresh get() call on its provider.
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMSessionManager(PrivacyFeaturesSelectorActivity instance,
      SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMUserManager(PrivacyFeaturesSelectorActivity instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  /**
   * Like the other static setters, it assigns one field directly, so mAnalyticsManager must be
   * visible in this package.
   */
  public static void injectMAnalyticsManager(PrivacyFeaturesSelectorActivity instance,
      AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
