/*
 * Dagger members injector that fills the store manager, carrier manager and context fields of a
 * DownloadMessageResourceTask. The values come from three providers held in final fields.
 * injectMembers asks each provider for a value with get() and hands it to the matching static
 * setter, which writes the task's field directly.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadMessageResourceTask_MembersInjector implements MembersInjector<DownloadMessageResourceTask> {
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<Context> mContextProvider;

  public DownloadMessageResourceTask_MembersInjector(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider, Provider<Context> mContextProvider) {
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<DownloadMessageResourceTask> create(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider, Provider<Context> mContextProvider) {
    return new DownloadMessageResourceTask_MembersInjector(mEprivoMessageStoreManagerProvider, mCarrierManagerProvider, mContextProvider);
  }

  @Override
  public void injectMembers(DownloadMessageResourceTask instance) {
    // The three fields are set in a fixed order, one get() per provider per injection; none of the
    // setters depends on another.
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  /**
   * The static setters assign one field from a value the caller already has, so a field can be set
   * without going through the providers.
   */
  public static void injectMEprivoMessageStoreManager(DownloadMessageResourceTask instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMCarrierManager(DownloadMessageResourceTask instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMContext(DownloadMessageResourceTask instance, Context mContext) {
    instance.mContext = mContext;
  }
}
