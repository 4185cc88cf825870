/*
 * Assigns the three injected fields of VirtualAddressManager, the Cognito helper, application
 * context and user manager, from Dagger providers. injectMembers calls get() on each provider at
 * the moment of injection, so an instance receives whatever each provider returns then. The static
 * setters write one field each directly, which works because those fields are package-private and
 * this class shares their package.
 */
package com.ixdavan.eprivo.business.network.aws.service.s3;

import android.content.Context;

import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VirtualAddressManager_MembersInjector implements MembersInjector<VirtualAddressManager> {
  private final Provider<CognitoHelper> mCognitoHelperProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<UserManager> mUserManagerProvider;

  public VirtualAddressManager_MembersInjector(Provider<CognitoHelper> mCognitoHelperProvider,
      Provider<Context> mContextProvider, Provider<UserManager> mUserManagerProvider) {
    this.mCognitoHelperProvider = mCognitoHelperProvider;
    this.mContextProvider = mContextProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the same three providers.
   */
  public static MembersInjector<VirtualAddressManager> create(
      Provider<CognitoHelper> mCognitoHelperProvider, Provider<Context> mContextProvider,
      Provider<UserManager> mUserManagerProvider) {
    return new VirtualAddressManager_MembersInjector(
        mCognitoHelperProvider, mContextProvider, mUserManagerProvider);
  }

  @Override
  public void injectMembers(VirtualAddressManager instance) {
    // Fields are set in the order Cognito helper, context, user manager; none of the setters
    // checks for null.
    injectMCognitoHelper(instance, mCognitoHelperProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  public static void injectMCognitoHelper(
      VirtualAddressManager instance, CognitoHelper mCognitoHelper) {
    instance.mCognitoHelper = mCognitoHelper;
  }

  public static void injectMContext(
      VirtualAddressManager instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMUserManager(
      VirtualAddressManager instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
