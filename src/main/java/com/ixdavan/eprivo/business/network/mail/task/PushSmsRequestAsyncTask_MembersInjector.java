/*
 * Supplies PushSmsRequestAsyncTask's UserManager from a Dagger provider. injectMembers calls get
 * on every injection and passes the result to the static setter. That setter writes the field
 * directly and can also be called on its own without a provider.
 */
package com.ixdavan.eprivo.business.network.mail.task;

import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushSmsRequestAsyncTask_MembersInjector implements MembersInjector<PushSmsRequestAsyncTask> {
  private final Provider<UserManager> mUserManagerProvider;

  public PushSmsRequestAsyncTask_MembersInjector(Provider<UserManager> mUserManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
  }

  public static MembersInjector<PushSmsRequestAsyncTask> create(Provider<UserManager> mUserManagerProvider) {
    return new PushSmsRequestAsyncTask_MembersInjector(mUserManagerProvider);
  }

  @Override
  public void injectMembers(PushSmsRequestAsyncTask instance) {
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  public static void injectMUserManager(PushSmsRequestAsyncTask instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
