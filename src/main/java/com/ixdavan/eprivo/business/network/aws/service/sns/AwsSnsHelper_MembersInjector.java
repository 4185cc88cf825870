/*
 * Dagger MembersInjector for AwsSnsHelper. It keeps one Provider per @Inject field, and
 * injectMembers takes a value from each provider and assigns it directly to the matching
 * package-private field. The static inject methods set single fields without needing an injector
 * instance, which works only because the fields are package-private.
 */
package com.ixdavan.eprivo.business.network.aws.service.sns;

import android.content.Context;

import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class AwsSnsHelper_MembersInjector implements MembersInjector<AwsSnsHelper> {
  private final Provider<Context> mContextProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<CognitoHelper> mCognitoHelperProvider;

  public AwsSnsHelper_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<CognitoHelper> mCognitoHelperProvider) {
    this.mContextProvider = mContextProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mCognitoHelperProvider = mCognitoHelperProvider;
  }

  /**
   * Factory that takes the three providers in constructor order: context, user manager, Cognito
   * helper.
   */
  public static MembersInjector<AwsSnsHelper> create(
      Provider<Context> mContextProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<CognitoHelper> mCognitoHelperProvider) {
    return new AwsSnsHelper_MembersInjector(
        mContextProvider, mUserManagerProvider, mCognitoHelperProvider);
  }

  @Override
  public void injectMembers(AwsSnsHelper instance) {
    // get() is called on every injection; whether it returns a shared or a new object depends on
    // how that binding is scoped in the component.
    injectMContext(instance, mContextProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMCognitoHelper(instance, mCognitoHelperProvider.get());
  }

  public static void injectMContext(AwsSnsHelper instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMUserManager(AwsSnsHelper instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMCognitoHelper(AwsSnsHelper instance, CognitoHelper mCognitoHelper) {
    instance.mCognitoHelper = mCognitoHelper;
  }
}
