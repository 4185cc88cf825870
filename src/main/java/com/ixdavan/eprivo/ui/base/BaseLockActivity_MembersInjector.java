package com.ixdavan.eprivo.ui.base;

import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the three injected fields of BaseLockActivity, taking a fresh value from each provider on
 * every injection.
 */
public final class BaseLockActivity_MembersInjector implements MembersInjector<BaseLockActivity> {
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public BaseLockActivity_MembersInjector(Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<BaseLockActivity> create(
      Provider<UserManager> mUserManagerProvider, Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new BaseLockActivity_MembersInjector(mUserManagerProvider, mSessionManagerProvider,
        mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(BaseLockActivity instance) {
    // The fields are assigned in a fixed order. Each one is package-private, which is why this
    // class sits in the same package.
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  /**
   * Injects the provided value to
   * {@link com.ixdavan.eprivo.ui.base.BaseLockActivity#mUserManager}
   *
   * @param instance
   * the instance associated with the field
   *
   * @param mUserManager
   * the value to inject
   */
  public static void injectMUserManager(BaseLockActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  /**
   * Injects the provided value to
   * {@link com.ixdavan.eprivo.ui.base.BaseLockActivity#mSessionManager}
   *
   * @param instance
   * the instance associated with the field
   *
   * @param mSessionManager
   * the value to inject
   */
  public static void injectMSessionManager(BaseLockActivity instance,
      SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  /**
   * Injects the provided value to
   * {@link com.ixdavan.eprivo.ui.base.BaseLockActivity#mAnalyticsManager}
   *
   * @param instance
   * the instance associated with the field
   *
   * @param mAnalyticsManager
   * the value to inject
   */
  public static void injectMAnalyticsManager(BaseLockActivity instance,
      AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
