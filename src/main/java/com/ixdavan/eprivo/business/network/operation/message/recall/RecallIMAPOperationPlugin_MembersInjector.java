/*
 * Dagger member injector that fills RecallIMAPOperationPlugin's four @Inject fields: the message
 * store manager, the carrier manager, the context and the cache. Each injectMembers call fetches
 * one instance from every provider and passes it to a static setter, which writes the
 * package-visible field directly.
 */
package com.ixdavan.eprivo.business.network.operation.message.recall;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecallIMAPOperationPlugin_MembersInjector implements MembersInjector<RecallIMAPOperationPlugin> {
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  /**
   * The constructor and create take the providers in the same order: store manager, carrier
   * manager, context, cache. This order differs from the order the fields are declared in the
   * plugin, so callers must keep to this parameter order rather than the field order.
   */
  public RecallIMAPOperationPlugin_MembersInjector(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider, 
      Provider<CarrierManager> mCarrierManagerProvider, 
      Provider<Context> mContextProvider, 
      Provider<EprivoCache> mEprivoCacheProvider) {
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mContextProvider = mContextProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
  }

  public static MembersInjector<RecallIMAPOperationPlugin> create(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider, 
      Provider<CarrierManager> mCarrierManagerProvider, 
      Provider<Context> mContextProvider, 
      Provider<EprivoCache> mEprivoCacheProvider) {  return new RecallIMAPOperationPlugin_MembersInjector(
        mEprivoMessageStoreManagerProvider, 
        mCarrierManagerProvider, 
        mContextProvider, 
        mEprivoCacheProvider);
  }

  @Override
  public void injectMembers(RecallIMAPOperationPlugin instance) {
    // The setting order does not matter to the plugin, which reads these fields only in doExecute
    // and report().
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
  }

  public static void injectMEprivoMessageStoreManager(
      RecallIMAPOperationPlugin instance, 
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMCarrierManager(
      RecallIMAPOperationPlugin instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  /**
   * The Context is whichever binding the component supplies; the plugin passes it to
   * didFinishRecall.
   */
  public static void injectMContext(
      RecallIMAPOperationPlugin instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMEprivoCache(
      RecallIMAPOperationPlugin instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }
}
