/*
 * Fills DynamoDbTest's mCognitoHelper from a Provider. injectMembers takes one CognitoHelper per
 * call and passes it to the static injectMCognitoHelper, which assigns it to the field.
 */
package com.ixdavan.eprivo.business.test.junit;

import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DynamoDbTest_MembersInjector implements MembersInjector<DynamoDbTest> {
  private final Provider<CognitoHelper> mCognitoHelperProvider;

  public DynamoDbTest_MembersInjector(Provider<CognitoHelper> mCognitoHelperProvider) {
    this.mCognitoHelperProvider = mCognitoHelperProvider;
  }

  public static MembersInjector<DynamoDbTest> create(
      Provider<CognitoHelper> mCognitoHelperProvider) {
    return new DynamoDbTest_MembersInjector(mCognitoHelperProvider);
  }

  @Override
  public void injectMembers(DynamoDbTest instance) {
    // get() runs on every injection, so whether instances share a helper depends on the provider's
    // binding.
    injectMCognitoHelper(instance, mCognitoHelperProvider.get());
  }

  public static void injectMCognitoHelper(DynamoDbTest instance, CognitoHelper mCognitoHelper) {
    // Direct assignment works because the field has package access and this class is in the same
    // package.
    instance.mCognitoHelper = mCognitoHelper;
  }
}
