/*
 * Dagger members injector for EprivoMessageGroupBuilder. It holds one provider per dependency. On
 * injectMembers it pulls a value from each provider and writes it straight into the matching
 * builder field. The eight fields are written by direct access from this class, so they must stay
 * non-private in this package. Construction only stores the providers; nothing is fetched until
 * injectMembers runs.
 */
package com.ixdavan.eprivo.business.network.mail.send;

import android.content.Context;

import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EprivoMessageGroupBuilder_MembersInjector
    implements MembersInjector<EprivoMessageGroupBuilder> {
  /**
   * Providers are kept rather than values, so each injectMembers call asks them again. Each call
   * gets whatever their bindings hand out at that moment.
   */
  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<CognitoHelper> mCognitoHelperProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  /**
   * Stores the eight providers without calling them or checking them for null. A null provider
   * only fails later, with a NullPointerException inside injectMembers.
   */
  public EprivoMessageGroupBuilder_MembersInjector(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<CognitoHelper> mCognitoHelperProvider,
      Provider<Context> mContextProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mCognitoHelperProvider = mCognitoHelperProvider;
    this.mContextProvider = mContextProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
  }

  /**
   * Only wraps the constructor and returns the result typed as the MembersInjector interface. The
   * parameter order matches the constructor's.
   */
  public static MembersInjector<EprivoMessageGroupBuilder> create(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<CognitoHelper> mCognitoHelperProvider,
      Provider<Context> mContextProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    return new EprivoMessageGroupBuilder_MembersInjector(
        mEprivoContactManagerProvider,
        mUserManagerProvider,
        mCognitoHelperProvider,
        mContextProvider,
        mEprivoMessageStoreManagerProvider,
        mCarrierManagerProvider,
        mFolderSyncStateManagerProvider,
        mEprivoCacheProvider);
  }

  /**
   * Calls get once on each provider and assigns the result, in this order: contact manager, user
   * manager, Cognito helper, context, store manager, carrier manager, folder sync state manager,
   * cache. If a provider throws, every field after it in this order is left with its earlier
   * value.
   */
  @Override
  public void injectMembers(EprivoMessageGroupBuilder instance) {
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMCognitoHelper(instance, mCognitoHelperProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
  }

  /**
   * Each static inject method assigns one field exactly as given, including null, and can be used
   * without creating an injector.
   */
  public static void injectMEprivoContactManager(
      EprivoMessageGroupBuilder instance, EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMUserManager(
      EprivoMessageGroupBuilder instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMCognitoHelper(
      EprivoMessageGroupBuilder instance, CognitoHelper mCognitoHelper) {
    instance.mCognitoHelper = mCognitoHelper;
  }

  public static void injectMContext(EprivoMessageGroupBuilder instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMEprivoMessageStoreManager(
      EprivoMessageGroupBuilder instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMCarrierManager(
      EprivoMessageGroupBuilder instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMFolderSyncStateManager(
      EprivoMessageGroupBuilder instance, FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  /**
   * Assigned last in injectMembers, so it is set only if every earlier provider returned without
   * throwing.
   */
  public static void injectMEprivoCache(
      EprivoMessageGroupBuilder instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }
}
