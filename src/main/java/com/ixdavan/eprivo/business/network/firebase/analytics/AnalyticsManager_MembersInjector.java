/*
 * Fills the Context and UserManager fields of an AnalyticsManager from the two providers it is
 * built with. Its static setters write the package-visible fields directly, which is why this
 * class lives in the same package.
 */
package com.ixdavan.eprivo.business.network.firebase.analytics;

import android.content.Context;

import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnalyticsManager_MembersInjector implements MembersInjector<AnalyticsManager> {
  private final Provider<Context> mContextProvider;

  private final Provider<UserManager> mUserManagerProvider;

  public AnalyticsManager_MembersInjector(Provider<Context> mContextProvider,
      Provider<UserManager> mUserManagerProvider) {
    this.mContextProvider = mContextProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  public static MembersInjector<AnalyticsManager> create(Provider<Context> mContextProvider,
      Provider<UserManager> mUserManagerProvider) {
    return new AnalyticsManager_MembersInjector(mContextProvider, mUserManagerProvider);
  }

  @Override
  public void injectMembers(AnalyticsManager instance) {
    // Asks each provider again on every call, Context first and then UserManager; whether the same
    // objects come back depends on how the providers are scoped.
    injectMContext(instance, mContextProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  public static void injectMContext(AnalyticsManager instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMUserManager(AnalyticsManager instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
