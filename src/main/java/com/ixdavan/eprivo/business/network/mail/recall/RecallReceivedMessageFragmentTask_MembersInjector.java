/*
 * Fills the five injected fields of a RecallReceivedMessageFragmentTask; the task's constructor
 * asks the application component to inject it before its methods use them. One Provider per
 * dependency is captured when the injector is built. Each injectMembers call takes one value from
 * every Provider and passes it to a static setter that writes the matching field.
 */
package com.ixdavan.eprivo.business.network.mail.recall;

import android.content.Context;

import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecallReceivedMessageFragmentTask_MembersInjector implements MembersInjector<RecallReceivedMessageFragmentTask> {
  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  private final Provider<VirtualAddressManager> mVirtualAddressManagerProvider;

  /**
   * Takes the Providers in the same order as create. All five types differ, so a wrong order fails
   * to compile instead of crossing fields.
   */
  public RecallReceivedMessageFragmentTask_MembersInjector(
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<Context> mContextProvider, Provider<EprivoCache> mEprivoCacheProvider,
      Provider<VirtualAddressManager> mVirtualAddressManagerProvider) {
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mContextProvider = mContextProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
    this.mVirtualAddressManagerProvider = mVirtualAddressManagerProvider;
  }

  /**
   * Only forwards to the constructor and returns the result typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<RecallReceivedMessageFragmentTask> create(
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<Context> mContextProvider, Provider<EprivoCache> mEprivoCacheProvider,
      Provider<VirtualAddressManager> mVirtualAddressManagerProvider) {
    return new RecallReceivedMessageFragmentTask_MembersInjector(mCarrierManagerProvider,
        mEprivoMessageStoreManagerProvider, mContextProvider, mEprivoCacheProvider,
        mVirtualAddressManagerProvider);
  }

  /**
   * Calls get() once per Provider per call, in declaration order. If one Provider throws, the
   * fields set before it remain set.
   */
  @Override
  public void injectMembers(RecallReceivedMessageFragmentTask instance) {
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
    injectMVirtualAddressManager(instance, mVirtualAddressManagerProvider.get());
  }

  public static void injectMCarrierManager(RecallReceivedMessageFragmentTask instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMEprivoMessageStoreManager(RecallReceivedMessageFragmentTask instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMContext(RecallReceivedMessageFragmentTask instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMEprivoCache(RecallReceivedMessageFragmentTask instance,
      EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }

  public static void injectMVirtualAddressManager(RecallReceivedMessageFragmentTask instance,
      VirtualAddressManager mVirtualAddressManager) {
    instance.mVirtualAddressManager = mVirtualAddressManager;
  }
}
