/*
 * Fills the Context, CarrierManager and EprivoMessageStoreManager fields of a
 * PreparePrivatizeDataOperation from three Providers captured at construction. injectMembers asks
 * each Provider once per call, in the order context, carrier, store, and passes each result to a
 * static setter that assigns the field. Those setters can also be used alone.
 */
package com.ixdavan.eprivo.business.network.mail.privatize;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PreparePrivatizeDataOperation_MembersInjector implements MembersInjector<PreparePrivatizeDataOperation> {
  private final Provider<Context> mContextProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  public PreparePrivatizeDataOperation_MembersInjector(Provider<Context> mContextProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    this.mContextProvider = mContextProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
  }

  public static MembersInjector<PreparePrivatizeDataOperation> create(
      Provider<Context> mContextProvider, Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    // Gives the same result as calling the constructor; the three Provider types differ, so a
    // swapped argument is a compile error.
    return new PreparePrivatizeDataOperation_MembersInjector(
        mContextProvider, mCarrierManagerProvider, mEprivoMessageStoreManagerProvider);
  }

  @Override
  public void injectMembers(PreparePrivatizeDataOperation instance) {
    // The same Providers are asked again on each injectMembers call, so injecting two instances
    // makes two get calls per Provider.
    injectMContext(instance, mContextProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
  }

  public static void injectMContext(PreparePrivatizeDataOperation instance, Context mContext) {
    // Plain assignment with no null check: a null value is stored as is, and a null instance
    // throws NullPointerException.
    instance.mContext = mContext;
  }

  public static void injectMCarrierManager(PreparePrivatizeDataOperation instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMEprivoMessageStoreManager(PreparePrivatizeDataOperation instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }
}
