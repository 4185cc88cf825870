/*
 * Supplies a RecallMessageManager with its eight collaborators by writing each one straight into a
 * field, under Dagger's MembersInjector contract. One Provider per dependency is captured when the
 * injector is built through create or the constructor. Each injectMembers call then asks every
 * Provider for a value and passes it to the matching static setter. The static setters can also be
 * called on their own to set a single field without building an injector.
 */
package com.ixdavan.eprivo.business.network.mail.recall;

import android.content.Context;

import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecallMessageManager_MembersInjector implements MembersInjector<RecallMessageManager> {
  /**
   * Each Provider field is final and set only in the constructor, so one injector always draws
   * from the same sources. Whether get() hands back a shared object or a new one is up to each
   * Provider, not this class.
   */
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  private final Provider<VirtualAddressManager> mVirtualAddressManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  /**
   * Takes the Providers in the same order as create. Every parameter has a distinct type, so
   * passing them in a wrong order fails to compile instead of wiring the wrong object into a
   * field.
   */
  public RecallMessageManager_MembersInjector(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<Context> mContextProvider, Provider<CarrierManager> mCarrierManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<VirtualAddressManager> mVirtualAddressManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider) {
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mContextProvider = mContextProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
    this.mVirtualAddressManagerProvider = mVirtualAddressManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
  }

  /**
   * Only forwards to the constructor and returns the result typed as the MembersInjector
   * interface, so callers need not refer to this concrete class.
   */
  public static MembersInjector<RecallMessageManager> create(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<Context> mContextProvider, Provider<CarrierManager> mCarrierManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<VirtualAddressManager> mVirtualAddressManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider) {
    return new RecallMessageManager_MembersInjector(mEprivoMessageStoreManagerProvider,
        mContextProvider, mCarrierManagerProvider, mUserManagerProvider, mAnalyticsManagerProvider,
        mEprivoCacheProvider, mVirtualAddressManagerProvider, mFolderSyncStateManagerProvider);
  }

  /**
   * Calls get() once per Provider on every call, in field-declaration order. A Provider that
   * builds new objects therefore yields a fresh one for each injected instance. If a Provider
   * throws, the fields set before it stay set and the later ones are left untouched.
   */
  @Override
  public void injectMembers(RecallMessageManager instance) {
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
    injectMVirtualAddressManager(instance, mVirtualAddressManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
  }

  /**
   * Like every static setter below, this assigns the target field directly, so that field in
   * RecallMessageManager must not be private. No null check is made, so a null value is stored as
   * it is.
   */
  public static void injectMEprivoMessageStoreManager(RecallMessageManager instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMContext(RecallMessageManager instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMCarrierManager(RecallMessageManager instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMUserManager(RecallMessageManager instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMAnalyticsManager(RecallMessageManager instance,
      AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }

  public static void injectMEprivoCache(RecallMessageManager instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }

  public static void injectMVirtualAddressManager(RecallMessageManager instance,
      VirtualAddressManager mVirtualAddressManager) {
    instance.mVirtualAddressManager = mVirtualAddressManager;
  }

  public static void injectMFolderSyncStateManager(RecallMessageManager instance,
      FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }
}
