/*
 * Dagger MembersInjector that sets the four @Inject fields of a BatchFetchPoolKeyTask: user
 * manager, message store manager, carrier manager and cache. It keeps one Provider per field.
 * injectMembers assigns each provider's instance through a static setter that writes the task's
 * field directly. The task's constructor requests injection from the application component, and
 * its batch and verification methods use the store manager, carrier manager and cache afterwards.
 */
package com.ixdavan.eprivo.business.network.mail.task;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BatchFetchPoolKeyTask_MembersInjector implements MembersInjector<BatchFetchPoolKeyTask> {
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  /**
   * Providers are only stored here, and none is called until injectMembers runs.
   */
  public BatchFetchPoolKeyTask_MembersInjector(Provider<UserManager> mUserManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
  }

  public static MembersInjector<BatchFetchPoolKeyTask> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    return new BatchFetchPoolKeyTask_MembersInjector(mUserManagerProvider, mEprivoMessageStoreManagerProvider, mCarrierManagerProvider, mEprivoCacheProvider);
  }

  /**
   * Calls each provider's get() once per injection, so the scope of each binding decides whether
   * instances are shared. The assignments run in order, so a throwing provider leaves the earlier
   * fields set.
   */
  @Override
  public void injectMembers(BatchFetchPoolKeyTask instance) {
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
  }

  /**
   * Each static setter assigns one field and replaces any earlier value.
   */
  public static void injectMUserManager(BatchFetchPoolKeyTask instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMEprivoMessageStoreManager(BatchFetchPoolKeyTask instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMCarrierManager(BatchFetchPoolKeyTask instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMEprivoCache(BatchFetchPoolKeyTask instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }
}
