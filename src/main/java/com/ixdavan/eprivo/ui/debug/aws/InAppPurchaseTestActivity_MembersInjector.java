/*
 * Fills the purchase test activity's dependencies from three providers. The user, session and
 * analytics managers go into the fields declared by the lock-activity base class, and then the
 * user manager is also written to the activity's own field. create is a static factory that builds
 * the same injector as the constructor.
 */
package com.ixdavan.eprivo.ui.debug.aws;

import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InAppPurchaseTestActivity_MembersInjector implements MembersInjector<InAppPurchaseTestActivity> {
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public InAppPurchaseTestActivity_MembersInjector(Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<InAppPurchaseTestActivity> create(
      Provider<UserManager> mUserManagerProvider, Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new InAppPurchaseTestActivity_MembersInjector(mUserManagerProvider, mSessionManagerProvider, mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(InAppPurchaseTestActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    // The provider is called a second time, so the base field and this field hold the same
    // instance only if the provider returns one shared object.
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  public static void injectMUserManager(InAppPurchaseTestActivity instance, UserManager mUserManager) {
    // The field is package-private, so this setter has to live in the activity's package.
    instance.mUserManager = mUserManager;
  }
}
