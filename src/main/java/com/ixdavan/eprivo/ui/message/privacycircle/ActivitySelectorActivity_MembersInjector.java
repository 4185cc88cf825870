/*
 * Supplies an ActivitySelectorActivity with its dependencies. The user, session and analytics
 * managers go through the BaseLockActivity_MembersInjector setters, and the message store manager
 * goes into the activity's own field. The constructor or create stores the four providers once,
 * and every injectMembers call asks each of them for a value.
 */
package com.ixdavan.eprivo.ui.message.privacycircle;

import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivitySelectorActivity_MembersInjector implements MembersInjector<ActivitySelectorActivity> {
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  public ActivitySelectorActivity_MembersInjector(
      Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
  }

  /**
   * Static factory equal to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<ActivitySelectorActivity> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    return new ActivitySelectorActivity_MembersInjector(mUserManagerProvider, mSessionManagerProvider, mAnalyticsManagerProvider, mEprivoMessageStoreManagerProvider);
  }

  /**
   * Base-class fields are set first, then the store manager. onCreate queries activity circles
   * through that manager, so this has to run before it or the query fails on a null field.
   */
  @Override
  public void injectMembers(ActivitySelectorActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
  }

  /**
   * Can set the one field on its own. It writes the package-visible field directly, which needs
   * this class to share the activity's package.
   */
  public static void injectMEprivoMessageStoreManager(ActivitySelectorActivity instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }
}
