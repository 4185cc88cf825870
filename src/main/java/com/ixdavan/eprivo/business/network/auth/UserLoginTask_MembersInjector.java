/*
 * A Dagger MembersInjector that fills the five @Inject fields of UserLoginTask from Providers.
 * injectMembers calls get() on each provider and passes the results, in a fixed order, to static
 * helpers that assign the package-private fields. Code in the same package can also call those
 * helpers directly to set one field.
 */
package com.ixdavan.eprivo.business.network.auth;

import android.content.Context;

import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserLoginTask_MembersInjector implements MembersInjector<UserLoginTask> {
  private final Provider<CognitoHelper> mCognitoHelperProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<EprivoKeyStore> mEprivoKeyStoreProvider;

  /**
   * The providers are only stored here. No dependency is resolved until injectMembers runs.
   */
  public UserLoginTask_MembersInjector(
      Provider<CognitoHelper> mCognitoHelperProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<Context> mContextProvider,
      Provider<EprivoKeyStore> mEprivoKeyStoreProvider) {
    this.mCognitoHelperProvider = mCognitoHelperProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mContextProvider = mContextProvider;
    this.mEprivoKeyStoreProvider = mEprivoKeyStoreProvider;
  }

  public static MembersInjector<UserLoginTask> create(
      Provider<CognitoHelper> mCognitoHelperProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<Context> mContextProvider,
      Provider<EprivoKeyStore> mEprivoKeyStoreProvider) {
    return new UserLoginTask_MembersInjector(mCognitoHelperProvider, mUserManagerProvider, mAnalyticsManagerProvider, mContextProvider, mEprivoKeyStoreProvider);
  }

  /**
   * Each call asks every provider again. Whether two tasks share a CognitoHelper or key store
   * therefore depends on how the providers are scoped.
   */
  @Override
  public void injectMembers(UserLoginTask instance) {
    injectMCognitoHelper(instance, mCognitoHelperProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectMEprivoKeyStore(instance, mEprivoKeyStoreProvider.get());
  }

  /**
   * Writes the field directly, which works only because the field in UserLoginTask is not private
   * and this class is in the same package.
   */
  public static void injectMCognitoHelper(UserLoginTask instance, CognitoHelper mCognitoHelper) {
    instance.mCognitoHelper = mCognitoHelper;
  }

  public static void injectMUserManager(UserLoginTask instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMAnalyticsManager(UserLoginTask instance,
      AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }

  public static void injectMContext(UserLoginTask instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMEprivoKeyStore(UserLoginTask instance,
      EprivoKeyStore mEprivoKeyStore) {
    instance.mEprivoKeyStore = mEprivoKeyStore;
  }
}
