/*
 * Sets the session manager and analytics manager fields of the start screen from two Dagger
 * providers. The constructor or create keeps the providers. injectMembers gets one instance from
 * each, session manager first, and passes it to a static setter that writes the package-visible
 * field directly. Both fields must be set before CoverScreenActivity.initUI uses them.
 */
package com.ixdavan.eprivo.ui.login;

import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoverScreenActivity_MembersInjector implements MembersInjector<CoverScreenActivity> {
  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public CoverScreenActivity_MembersInjector(
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<CoverScreenActivity> create(
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new CoverScreenActivity_MembersInjector(mSessionManagerProvider, mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(CoverScreenActivity instance) {
    // Each get call returns whatever the binding's scope allows, either a shared instance or a new
    // one. This class does not decide which.
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMSessionManager(CoverScreenActivity instance, SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMAnalyticsManager(CoverScreenActivity instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
