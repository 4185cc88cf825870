/*
 * Injects dependencies into PlansListActivity. injectMembers first fills the three fields that
 * BaseLockActivity_MembersInjector handles (user, session and analytics managers) and then the
 * activity's own mUserManager. create and the constructor only store the providers, and nothing is
 * resolved until injectMembers runs.
 */
package com.ixdavan.eprivo.ui.billing;

import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlansListActivity_MembersInjector implements MembersInjector<PlansListActivity> {
  private final Provider<UserManager> mUserManagerProvider;

  public PlansListActivity_MembersInjector(Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public static MembersInjector<PlansListActivity> create(Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new PlansListActivity_MembersInjector(mUserManagerProvider, mSessionManagerProvider, mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(PlansListActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    // The activity's own mUserManager gets a separate get() call from the base-class user field,
    // so the user provider is asked twice per injection.
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  /**
   * Assigns the field directly, so mUserManager in the activity must not be private.
   */
  public static void injectMUserManager(PlansListActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
