/*
 * Fills the injected fields of a RegistrationWebViewActivity from three Dagger providers captured
 * at construction. injectMembers first sets the user, session and analytics managers that belong
 * to the base lock activity, using the static setters of BaseLockActivity_MembersInjector. It then
 * sets the analytics field declared on the activity itself with this class's own setter. The
 * providers are queried on every injectMembers call, so each injection asks them for values
 * afresh.
 */
package com.ixdavan.eprivo.ui.billing;

import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationWebViewActivity_MembersInjector implements
        MembersInjector<RegistrationWebViewActivity> {
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public RegistrationWebViewActivity_MembersInjector(
      Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<RegistrationWebViewActivity> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new RegistrationWebViewActivity_MembersInjector(mUserManagerProvider, mSessionManagerProvider, mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(RegistrationWebViewActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    // A second get() on the same provider fills the activity's own mAnalyticsManager field, which
    // is separate from the base-class field set on the line above.
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  /**
   * Static and public, so a single field can be set without building an injector; assignment works
   * because the field is visible within this package.
   */
  public static void injectMAnalyticsManager(RegistrationWebViewActivity instance,
      AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
