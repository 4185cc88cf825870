/*
 * Dagger members injector for the sample activity. create builds it from three providers, and
 * injectMembers takes one value from each provider per call. It stores those values on the
 * activity through the static setters of the lock-activity injector, so the activity itself
 * declares none of these fields.
 */
package com.ixdavan.eprivo.ui.base.sample;

import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SampleActivity_MembersInjector implements MembersInjector<SampleActivity> {
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public SampleActivity_MembersInjector(Provider<UserManager> mUserManagerProvider, Provider<SessionManager> mSessionManagerProvider, Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<SampleActivity> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new SampleActivity_MembersInjector(mUserManagerProvider, mSessionManagerProvider, mAnalyticsManagerProvider);
  }

  /**
   * Each get happens at injection time, so whether the activity gets a fresh or a shared instance
   * depends on how each provider is scoped; the user, session and analytics managers are set in
   * that order.
   */
  @Override
  public void injectMembers(SampleActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }
}
