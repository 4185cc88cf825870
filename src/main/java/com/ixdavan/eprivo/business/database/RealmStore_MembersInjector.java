/*
 * Dagger members injector for RealmStore: it keeps one provider per injected field and, when
 * asked, pulls an instance from each provider and writes it straight into the matching field. When
 * the application component injects a RealmStore, the fields are set this way before init reads
 * mUserManager and mContext. The static inject methods assign the fields directly, which is why
 * those RealmStore fields cannot be private.
 */
package com.ixdavan.eprivo.business.database;

import android.content.Context;

import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RealmStore_MembersInjector implements MembersInjector<RealmStore> {
  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  /**
   * Stores the providers without calling them; no dependency is obtained until injectMembers runs.
   */
  public RealmStore_MembersInjector(
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<Context> mContextProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mContextProvider = mContextProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  /**
   * Static factory with the same effect as calling the constructor with these providers.
   */
  public static MembersInjector<RealmStore> create(
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<Context> mContextProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new RealmStore_MembersInjector(
        mFolderSyncStateManagerProvider,
        mEprivoCacheProvider,
        mUserManagerProvider,
        mContextProvider,
        mCarrierManagerProvider,
        mAnalyticsManagerProvider);
  }

  /**
   * Calls get on every provider once per injection, in field declaration order; whether that
   * yields a shared or a fresh object depends on each provider's binding. The instance itself is
   * not null-checked.
   */
  @Override
  public void injectMembers(RealmStore instance) {
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  /**
   * Each static inject method sets a single field and can be called on its own without building
   * the injector.
   */
  public static void injectMFolderSyncStateManager(
      RealmStore instance, FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMEprivoCache(RealmStore instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }

  public static void injectMUserManager(RealmStore instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMContext(RealmStore instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMCarrierManager(RealmStore instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMAnalyticsManager(
      RealmStore instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
