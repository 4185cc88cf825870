/*
 * Dagger members injector that sets S3Helper's package-visible mCognitoHelper field from a
 * provider. injectMembers asks the provider for a CognitoHelper on each call and assigns it
 * through the static injectMCognitoHelper, which can also be called directly with an instance in
 * hand.
 */
package com.ixdavan.eprivo.business.network.aws.service.s3;

import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class S3Helper_MembersInjector implements MembersInjector<S3Helper> {
  private final Provider<CognitoHelper> mCognitoHelperProvider;

  public S3Helper_MembersInjector(Provider<CognitoHelper> mCognitoHelperProvider) {
    this.mCognitoHelperProvider = mCognitoHelperProvider;
  }

  public static MembersInjector<S3Helper> create(Provider<CognitoHelper> mCognitoHelperProvider) {
    return new S3Helper_MembersInjector(mCognitoHelperProvider);
  }

  @Override
  public void injectMembers(S3Helper instance) {
    injectMCognitoHelper(instance, mCognitoHelperProvider.get());
  }

  public static void injectMCognitoHelper(S3Helper instance, CognitoHelper mCognitoHelper) {
    instance.mCognitoHelper = mCognitoHelper;
  }
}
