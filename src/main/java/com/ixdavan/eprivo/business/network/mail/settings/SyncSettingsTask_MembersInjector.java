/*
 * Fills the five @Inject fields of SyncSettingsTask for Dagger. It keeps one Provider per field,
 * received through the constructor or the create factory. injectMembers asks each provider for a
 * value and hands it to the matching static inject method, which assigns it straight into the
 * field. This direct assignment works because those fields are package-private and this class sits
 * in the same package.
 */
package com.ixdavan.eprivo.business.network.mail.settings;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncSettingsTask_MembersInjector implements MembersInjector<SyncSettingsTask> {
  private final Provider<Context> mContextProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  public SyncSettingsTask_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    this.mContextProvider = mContextProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
  }

  /**
   * Static factory that takes the providers in the same order as the constructor and only forwards
   * them.
   */
  public static MembersInjector<SyncSettingsTask> create(
      Provider<Context> mContextProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    return new SyncSettingsTask_MembersInjector(
        mContextProvider,
        mCarrierManagerProvider,
        mUserManagerProvider,
        mEprivoMessageStoreManagerProvider,
        mEprivoCacheProvider);
  }

  /**
   * Calls get() on each provider at injection time, so the provider's binding decides whether an
   * instance is new or shared. SyncSettingsTask's constructor reads mCarrierManager and
   * mUserManager right after its inject call, so those two must be set by then.
   */
  @Override
  public void injectMembers(SyncSettingsTask instance) {
    injectMContext(instance, mContextProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
  }

  /**
   * Each static inject method writes one field with no null check and can be called alone to set
   * that single dependency.
   */
  public static void injectMContext(SyncSettingsTask instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMCarrierManager(
      SyncSettingsTask instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMUserManager(
      SyncSettingsTask instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMEprivoMessageStoreManager(
      SyncSettingsTask instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMEprivoCache(
      SyncSettingsTask instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }
}
