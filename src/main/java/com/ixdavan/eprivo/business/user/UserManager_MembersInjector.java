/*
 * Supplies UserManager's CognitoHelper field. injectMembers asks the provider for a value on every
 * call and assigns it directly to the package-visible field. The static create and
 * injectMCognitoHelper methods allow building the injector, or setting the field, without other
 * setup.
 */
package com.ixdavan.eprivo.business.user;

import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class UserManager_MembersInjector implements MembersInjector<UserManager> {
  private final Provider<CognitoHelper> mCognitoHelperProvider;

  public UserManager_MembersInjector(Provider<CognitoHelper> mCognitoHelperProvider) {
    this.mCognitoHelperProvider = mCognitoHelperProvider;
  }

  public static MembersInjector<UserManager> create(Provider<CognitoHelper> mCognitoHelperProvider) {
    return new UserManager_MembersInjector(mCognitoHelperProvider);
  }

  @Override
  public void injectMembers(UserManager instance) {
    injectMCognitoHelper(instance, mCognitoHelperProvider.get());
  }

  public static void injectMCognitoHelper(UserManager instance, CognitoHelper mCognitoHelper) {
    instance.mCognitoHelper = mCognitoHelper;
  }
}
