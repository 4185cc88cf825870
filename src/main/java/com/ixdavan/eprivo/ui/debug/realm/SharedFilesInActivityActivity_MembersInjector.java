/*
 * Dagger members injector for SharedFilesInActivityActivity that writes its three @Inject fields:
 * the message store manager, the user manager and the Cognito helper. The providers are stored
 * once at construction. Each injectMembers call takes one value from every provider, in field
 * order, and assigns it directly, which is why the fields cannot be private. The static per-field
 * methods do the same assignment for a single field.
 */
package com.ixdavan.eprivo.ui.debug.realm;

import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SharedFilesInActivityActivity_MembersInjector implements MembersInjector<SharedFilesInActivityActivity> {
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<CognitoHelper> mCognitoHelperProvider;

  public SharedFilesInActivityActivity_MembersInjector(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<CognitoHelper> mCognitoHelperProvider) {
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mCognitoHelperProvider = mCognitoHelperProvider;
  }

  public static MembersInjector<SharedFilesInActivityActivity> create(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<CognitoHelper> mCognitoHelperProvider) {
    // Holds no state beyond the three providers it is given.
    return new SharedFilesInActivityActivity_MembersInjector(mEprivoMessageStoreManagerProvider, mUserManagerProvider, mCognitoHelperProvider);
  }

  @Override
  public void injectMembers(SharedFilesInActivityActivity instance) {
    // The store manager must be set before initUI runs, since initUI queries it for the circle and
    // its resources.
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMCognitoHelper(instance, mCognitoHelperProvider.get());
  }

  public static void injectMEprivoMessageStoreManager(SharedFilesInActivityActivity instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMUserManager(SharedFilesInActivityActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMCognitoHelper(SharedFilesInActivityActivity instance, CognitoHelper mCognitoHelper) {
    instance.mCognitoHelper = mCognitoHelper;
  }
}
