/*
 * Dagger members injector that fills the two @Inject fields of EprivoOperationsActivity, a Context
 * and an EprivoOperationManager, from providers handed in at construction. Each injectMembers call
 * asks each provider for one value, in field order, and writes it straight into the activity's
 * package-visible field. The static inject methods do the same assignment for one field alone.
 */
package com.ixdavan.eprivo.ui.debug.realm;

import android.content.Context;

import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EprivoOperationsActivity_MembersInjector implements MembersInjector<EprivoOperationsActivity> {
  private final Provider<Context> mContextProvider;

  private final Provider<EprivoOperationManager> mEprivoOperationManagerProvider;

  public EprivoOperationsActivity_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider) {
    this.mContextProvider = mContextProvider;
    this.mEprivoOperationManagerProvider = mEprivoOperationManagerProvider;
  }

  public static MembersInjector<EprivoOperationsActivity> create(
      Provider<Context> mContextProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider) {
    return new EprivoOperationsActivity_MembersInjector(mContextProvider, mEprivoOperationManagerProvider);
  }

  @Override
  public void injectMembers(EprivoOperationsActivity instance) {
    // Both providers are queried again on every call, so whether two activities share an instance
    // depends on the scope behind each provider.
    injectMContext(instance, mContextProvider.get());
    injectMEprivoOperationManager(instance, mEprivoOperationManagerProvider.get());
  }

  public static void injectMContext(EprivoOperationsActivity instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMEprivoOperationManager(EprivoOperationsActivity instance, EprivoOperationManager mEprivoOperationManager) {
    instance.mEprivoOperationManager = mEprivoOperationManager;
  }
}
