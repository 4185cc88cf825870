/*
 * Fills an AboutNonPrivateInboxActivity's injected fields from four providers. Three of them
 * (user, session and analytics managers) are fields declared higher in the activity hierarchy and
 * are set through the base activity's static helpers. The message store manager is assigned
 * directly through this class's own static setter. injectMembers asks each provider for a value
 * once per call, in a fixed order.
 */
package com.ixdavan.eprivo.ui.message.mailbox;

import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutNonPrivateInboxActivity_MembersInjector implements MembersInjector<AboutNonPrivateInboxActivity> {
  /**
   * Each provider supplies one field value when injectMembers runs. Whether repeated calls get the
   * same instance depends on the provider's binding.
   */
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  public AboutNonPrivateInboxActivity_MembersInjector(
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
   * A static factory equal to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<AboutNonPrivateInboxActivity> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    return new AboutNonPrivateInboxActivity_MembersInjector(mUserManagerProvider,
        mSessionManagerProvider, mAnalyticsManagerProvider, mEprivoMessageStoreManagerProvider);
  }

  @Override
  public void injectMembers(AboutNonPrivateInboxActivity instance) {
    // The inherited fields are delegated to the base injector, so this class does not need to know
    // how they are stored.
    BaseLockActivity_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
  }

  /**
   * Writes the activity's package-visible field directly. This only works because this class lives
   * in the same package as the activity.
   */
  public static void injectMEprivoMessageStoreManager(AboutNonPrivateInboxActivity instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }
}
