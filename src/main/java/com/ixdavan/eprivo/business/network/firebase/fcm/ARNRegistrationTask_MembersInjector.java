/*
 * Sets the three @Inject fields of an ARNRegistrationTask from Dagger providers. The constructor
 * and create only keep the providers. injectMembers calls get on each provider every time it
 * injects, so each task receives whatever the provider returns at that moment, and hands the
 * values to the static per-field setters.
 */
package com.ixdavan.eprivo.business.network.firebase.fcm;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ARNRegistrationTask_MembersInjector implements MembersInjector<ARNRegistrationTask> {
  private final Provider<Context> mContextProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider;

  public ARNRegistrationTask_MembersInjector(Provider<Context> mContextProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider) {
    this.mContextProvider = mContextProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mEprivoNotificationManagerProvider = mEprivoNotificationManagerProvider;
  }

  public static MembersInjector<ARNRegistrationTask> create(Provider<Context> mContextProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider) {
    return new ARNRegistrationTask_MembersInjector(
        mContextProvider, mUserManagerProvider, mEprivoNotificationManagerProvider);
  }

  @Override
  public void injectMembers(ARNRegistrationTask instance) {
    // Order is context, user manager, notification manager; no setter reads another field, so the
    // order carries no dependency.
    injectMContext(instance, mContextProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMEprivoNotificationManager(instance, mEprivoNotificationManagerProvider.get());
  }

  /**
   * Assigns the field directly, which only works because the field is package-private and this
   * class is in the same package.
   */
  public static void injectMContext(ARNRegistrationTask instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMUserManager(ARNRegistrationTask instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMEprivoNotificationManager(ARNRegistrationTask instance, EprivoNotificationManager mEprivoNotificationManager) {
    instance.mEprivoNotificationManager = mEprivoNotificationManager;
  }
}
