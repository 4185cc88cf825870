/*
 * Fills the ten injected dependency fields of a RemoteServicesManager, implementing Dagger's
 * MembersInjector. The constructor, or the static create factory, only stores one javax.inject
 * Provider per dependency. Nothing is obtained until injectMembers runs. It then calls get() on
 * each provider and passes the result to the matching static inject method. Those static methods
 * assign the field directly, so they can also be called one at a time, and they need the
 * RemoteServicesManager fields to be visible from this package.
 */
package com.ixdavan.eprivo.business.network.aws;

import android.content.Context;

import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemoteServicesManager_MembersInjector implements MembersInjector<RemoteServicesManager> {
  /**
   * Each provider field is final and is assigned exactly once in the constructor; holding a
   * provider does not create its dependency, which is only obtained when injectMembers calls
   * get().
   */
  private final Provider<Context> mContextProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<RecallMessageManager> mRecallMessageManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<CognitoHelper> mCognitoHelperProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<EprivoKeyStore> mEprivoKeyStoreProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  /**
   * Arguments are taken by position in the same order as the fields; since every Provider has a
   * different type argument, passing two of them in swapped order fails to compile rather than
   * wiring the wrong dependency.
   */
  public RemoteServicesManager_MembersInjector(Provider<Context> mContextProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<RecallMessageManager> mRecallMessageManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<CognitoHelper> mCognitoHelperProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<EprivoKeyStore> mEprivoKeyStoreProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    this.mContextProvider = mContextProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mRecallMessageManagerProvider = mRecallMessageManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mCognitoHelperProvider = mCognitoHelperProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mEprivoKeyStoreProvider = mEprivoKeyStoreProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
  }

  public static MembersInjector<RemoteServicesManager> create(Provider<Context> mContextProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<RecallMessageManager> mRecallMessageManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<CognitoHelper> mCognitoHelperProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<EprivoKeyStore> mEprivoKeyStoreProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    // Static factory that only forwards to the constructor; it adds no caching, so each call
    // returns a new injector over the same providers.
    return new RemoteServicesManager_MembersInjector(mContextProvider, mUserManagerProvider, mRecallMessageManagerProvider, mAnalyticsManagerProvider, mCarrierManagerProvider, mCognitoHelperProvider, mEprivoContactManagerProvider, mSessionManagerProvider, mEprivoKeyStoreProvider, mEprivoMessageStoreManagerProvider);
  }

  @Override
  public void injectMembers(RemoteServicesManager instance) {
    // get() is called afresh on every injectMembers call, so injecting the same instance twice
    // overwrites every field with whatever the providers return at that moment, which may be a new
    // object or a shared one depending on how the binding is scoped. Fields are set in the listed
    // order, and if a provider's get() throws, the fields after it stay unset.
    injectMContext(instance, mContextProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMRecallMessageManager(instance, mRecallMessageManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMCognitoHelper(instance, mCognitoHelperProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMEprivoKeyStore(instance, mEprivoKeyStoreProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
  }

  public static void injectMContext(RemoteServicesManager instance, Context mContext) {
    // Plain field write with no null check: a null instance throws NullPointerException, while a
    // null mContext is stored as is.
    instance.mContext = mContext;
  }

  public static void injectMUserManager(RemoteServicesManager instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMRecallMessageManager(RemoteServicesManager instance,
      RecallMessageManager mRecallMessageManager) {
    instance.mRecallMessageManager = mRecallMessageManager;
  }

  public static void injectMAnalyticsManager(RemoteServicesManager instance,
      AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }

  public static void injectMCarrierManager(RemoteServicesManager instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMCognitoHelper(RemoteServicesManager instance,
      CognitoHelper mCognitoHelper) {
    instance.mCognitoHelper = mCognitoHelper;
  }

  public static void injectMEprivoContactManager(RemoteServicesManager instance,
      EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMSessionManager(RemoteServicesManager instance,
      SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMEprivoKeyStore(RemoteServicesManager instance,
      EprivoKeyStore mEprivoKeyStore) {
    instance.mEprivoKeyStore = mEprivoKeyStore;
  }

  public static void injectMEprivoMessageStoreManager(RemoteServicesManager instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    // Like the other static setters, this one can be called on its own, for example to replace
    // just the message store manager on an existing instance.
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }
}
