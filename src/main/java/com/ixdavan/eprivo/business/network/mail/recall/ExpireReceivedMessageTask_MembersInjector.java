/*
 * Sets the five @Inject fields of an ExpireReceivedMessageTask from stored Providers. The
 * constructor or create keeps one Provider per dependency. injectMembers calls each get once and
 * hands the value to a static setter that assigns the package-private field on the task. The
 * setters can also be called alone to put in one chosen value.
 */
package com.ixdavan.eprivo.business.network.mail.recall;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExpireReceivedMessageTask_MembersInjector implements MembersInjector<ExpireReceivedMessageTask> {
  /**
   * Providers are stored rather than values, so each injectMembers call asks every Provider again
   * instead of reusing a value from an earlier call.
   */
  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<EprivoOperationManager> mEprivoOperationManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  public ExpireReceivedMessageTask_MembersInjector(
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<Context> mContextProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mContextProvider = mContextProvider;
    this.mEprivoOperationManagerProvider = mEprivoOperationManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
  }

  public static MembersInjector<ExpireReceivedMessageTask> create(
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<Context> mContextProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    // Same as the constructor, with the same argument order; the five Provider types all differ,
    // so swapped arguments do not compile.
    return new ExpireReceivedMessageTask_MembersInjector(
        mCarrierManagerProvider, mEprivoMessageStoreManagerProvider, mContextProvider, mEprivoOperationManagerProvider, mEprivoCacheProvider);
  }

  @Override
  public void injectMembers(ExpireReceivedMessageTask instance) {
    // Order matters on failure: if the store Provider throws, only the carrier manager field has
    // been set, and the context, operation manager and cache fields keep their previous values.
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectMEprivoOperationManager(instance, mEprivoOperationManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
  }

  public static void injectMCarrierManager(ExpireReceivedMessageTask instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMEprivoMessageStoreManager(ExpireReceivedMessageTask instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMContext(ExpireReceivedMessageTask instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMEprivoOperationManager(ExpireReceivedMessageTask instance,
      EprivoOperationManager mEprivoOperationManager) {
    // The task's doExecute consults this manager before touching the message, so a null value here
    // makes it throw NullPointerException after the Realm is opened and before any change is made.
    instance.mEprivoOperationManager = mEprivoOperationManager;
  }

  public static void injectMEprivoCache(ExpireReceivedMessageTask instance,
      EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }
}
