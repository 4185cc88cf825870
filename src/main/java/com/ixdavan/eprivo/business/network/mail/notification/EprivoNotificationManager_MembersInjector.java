/*
 * Fills the four injected fields of an EprivoNotificationManager from Dagger providers. The
 * constructor, or create, keeps one provider per field. injectMembers asks each provider for a
 * value and assigns it through the static helpers, which can also set one field on their own. The
 * fields must be reachable from this package for the assignments to compile.
 */
package com.ixdavan.eprivo.business.network.mail.notification;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EprivoNotificationManager_MembersInjector implements MembersInjector<EprivoNotificationManager> {
  /**
   * Providers are stored rather than values, so each injectMembers call asks them again.
   */
  private final Provider<Context> mContextProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  public EprivoNotificationManager_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<UserManager> mUserManagerProvider) {
    this.mContextProvider = mContextProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  /**
   * Static factory that does the same as calling the constructor.
   */
  public static MembersInjector<EprivoNotificationManager> create(
      Provider<Context> mContextProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<UserManager> mUserManagerProvider) {
    return new EprivoNotificationManager_MembersInjector(mContextProvider, mEprivoContactManagerProvider, mEprivoMessageStoreManagerProvider, mUserManagerProvider);
  }

  @Override
  public void injectMembers(EprivoNotificationManager instance) {
    // Context is set first, though the four assignments do not depend on each other here.
    injectMContext(instance, mContextProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  /**
   * Writes the field with no null check, so a null argument leaves the field null.
   */
  public static void injectMContext(EprivoNotificationManager instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMEprivoContactManager(EprivoNotificationManager instance,
      EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMEprivoMessageStoreManager(EprivoNotificationManager instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMUserManager(EprivoNotificationManager instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
