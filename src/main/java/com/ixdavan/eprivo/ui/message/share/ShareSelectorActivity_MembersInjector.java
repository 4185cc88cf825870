/*
 * Dagger members injector for ShareSelectorActivity. It keeps one provider per dependency and, in
 * injectMembers, fills the inherited lock-activity fields through BaseLockActivity_MembersInjector
 * before the activity's own fields, since Dagger injects supertype members first.
 */
package com.ixdavan.eprivo.ui.message.share;

import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareSelectorActivity_MembersInjector
    implements MembersInjector<ShareSelectorActivity> {
  /**
   * Providers are stored, not resolved, here; each get() call happens only during injectMembers.
   */
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  public ShareSelectorActivity_MembersInjector(
      Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the same four providers in the same
   * order.
   */
  public static MembersInjector<ShareSelectorActivity> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider) {
    return new ShareSelectorActivity_MembersInjector(
        mUserManagerProvider,
        mSessionManagerProvider,
        mAnalyticsManagerProvider,
        mEprivoContactManagerProvider);
  }

  @Override
  public void injectMembers(ShareSelectorActivity instance) {
    BaseLockActivity_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(
        instance, mSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(
        instance, mAnalyticsManagerProvider.get());
    // The user manager provider is asked a second time for the activity's own mUserManager, which
    // hides the inherited field of the same name. Both fields hold one object only if that
    // provider returns a shared instance.
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
  }

  /**
   * Assigns a single field directly, so one dependency can be injected without the others; it
   * relies on the field being package-visible.
   */
  public static void injectMUserManager(ShareSelectorActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMEprivoContactManager(
      ShareSelectorActivity instance, EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }
}
