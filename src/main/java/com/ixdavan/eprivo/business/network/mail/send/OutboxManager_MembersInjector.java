/*
 * Dagger members injector for OutboxManager. It keeps ten providers, one per dependency.
 * injectMembers pulls a value from each provider and assigns it straight into the matching
 * OutboxManager field. Those fields are written by direct access from this class, so they must
 * remain non-private in the same package. Building the injector only stores the providers; every
 * dependency is resolved again each time injectMembers runs.
 */
package com.ixdavan.eprivo.business.network.mail.send;

import android.content.Context;

import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OutboxManager_MembersInjector implements MembersInjector<OutboxManager> {
  /**
   * Each field keeps a provider rather than a value, so repeated injections ask the binding again.
   * Whether they get the same instance depends on how that binding is scoped.
   */
  private final Provider<EprivoKeyStore> mEprivoKeyStoreProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  private final Provider<EprivoOperationManager> mEprivoOperationManagerProvider;

  /**
   * Stores the ten providers without calling them or checking them for null. A null provider only
   * fails later, with a NullPointerException inside injectMembers.
   */
  public OutboxManager_MembersInjector(
      Provider<EprivoKeyStore> mEprivoKeyStoreProvider,
      Provider<Context> mContextProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider) {
    this.mEprivoKeyStoreProvider = mEprivoKeyStoreProvider;
    this.mContextProvider = mContextProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mEprivoNotificationManagerProvider = mEprivoNotificationManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
    this.mEprivoOperationManagerProvider = mEprivoOperationManagerProvider;
  }

  /**
   * Static factory taking the same ten positional parameters as the constructor. It returns the
   * injector typed as the MembersInjector interface.
   */
  public static MembersInjector<OutboxManager> create(
      Provider<EprivoKeyStore> mEprivoKeyStoreProvider,
      Provider<Context> mContextProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider) {
    return new OutboxManager_MembersInjector(
        mEprivoKeyStoreProvider,
        mContextProvider,
        mCarrierManagerProvider,
        mEprivoMessageStoreManagerProvider,
        mEprivoContactManagerProvider,
        mUserManagerProvider,
        mAnalyticsManagerProvider,
        mEprivoNotificationManagerProvider,
        mEprivoCacheProvider,
        mEprivoOperationManagerProvider);
  }

  /**
   * Fetches and assigns the dependencies in a fixed order, from the key store to the operation
   * manager. Each provider's get is called once per injection. If one throws, the fields after it
   * keep their previous values.
   */
  @Override
  public void injectMembers(OutboxManager instance) {
    injectMEprivoKeyStore(instance, mEprivoKeyStoreProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    injectMEprivoNotificationManager(instance, mEprivoNotificationManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
    injectMEprivoOperationManager(instance, mEprivoOperationManagerProvider.get());
  }

  /**
   * Each static inject method assigns one field as given, with no null check. It can be called
   * without creating an injector.
   */
  public static void injectMEprivoKeyStore(
      OutboxManager instance, EprivoKeyStore mEprivoKeyStore) {
    instance.mEprivoKeyStore = mEprivoKeyStore;
  }

  public static void injectMContext(OutboxManager instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMCarrierManager(OutboxManager instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMEprivoMessageStoreManager(
      OutboxManager instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMEprivoContactManager(
      OutboxManager instance, EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMUserManager(OutboxManager instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMAnalyticsManager(
      OutboxManager instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }

  public static void injectMEprivoNotificationManager(
      OutboxManager instance, EprivoNotificationManager mEprivoNotificationManager) {
    instance.mEprivoNotificationManager = mEprivoNotificationManager;
  }

  public static void injectMEprivoCache(OutboxManager instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }

  public static void injectMEprivoOperationManager(
      OutboxManager instance, EprivoOperationManager mEprivoOperationManager) {
    // Assigned last, so it is set only when all nine earlier providers returned without throwing.
    instance.mEprivoOperationManager = mEprivoOperationManager;
  }
}
