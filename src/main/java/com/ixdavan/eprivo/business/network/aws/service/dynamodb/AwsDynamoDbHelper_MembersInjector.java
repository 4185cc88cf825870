/*
 * Fills the three injected fields of an AwsDynamoDbHelper from providers supplied at construction.
 * injectMembers asks each provider for a value on every call and assigns the context, the user
 * manager and the Cognito helper, in that order. The static inject methods each write one field,
 * which is possible because the fields are package-visible and share this package. Whether
 * repeated injections get the same instances depends on each provider.
 */
package com.ixdavan.eprivo.business.network.aws.service.dynamodb;

import android.content.Context;

import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AwsDynamoDbHelper_MembersInjector implements MembersInjector<AwsDynamoDbHelper> {
  private final Provider<Context> mContextProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<CognitoHelper> mCognitoHelperProvider;

  public AwsDynamoDbHelper_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<CognitoHelper> mCognitoHelperProvider) {
    this.mContextProvider = mContextProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mCognitoHelperProvider = mCognitoHelperProvider;
  }

  /**
   * Factory that does the same as the constructor but returns the injector typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<AwsDynamoDbHelper> create(
      Provider<Context> mContextProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<CognitoHelper> mCognitoHelperProvider) {
    return new AwsDynamoDbHelper_MembersInjector(
        mContextProvider, mUserManagerProvider, mCognitoHelperProvider);
  }

  /**
   * Calls get() on each provider at this point, so a provider that creates new objects gives each
   * injected helper its own instances.
   */
  @Override
  public void injectMembers(AwsDynamoDbHelper instance) {
    injectMContext(instance, mContextProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMCognitoHelper(instance, mCognitoHelperProvider.get());
  }

  public static void injectMContext(AwsDynamoDbHelper instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMUserManager(AwsDynamoDbHelper instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMCognitoHelper(AwsDynamoDbHelper instance, CognitoHelper mCognitoHelper) {
    instance.mCognitoHelper = mCognitoHelper;
  }
}
