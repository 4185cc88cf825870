/*
 * Fills the two @Inject fields of RsaImportExportTest from Dagger Providers. injectMembers takes
 * one value from each provider per call, the key store first and then the context, and hands each
 * to a static setter. The setters write the package-private fields directly, which needs this
 * class in the same package as the test.
 */
package com.ixdavan.eprivo.business.test.junit;

import android.content.Context;

import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RsaImportExportTest_MembersInjector implements MembersInjector<RsaImportExportTest> {
  private final Provider<EprivoKeyStore> mEprivoKeyStoreProvider;

  private final Provider<Context> mContextProvider;

  public RsaImportExportTest_MembersInjector(Provider<EprivoKeyStore> mEprivoKeyStoreProvider,
      Provider<Context> mContextProvider) {
    this.mEprivoKeyStoreProvider = mEprivoKeyStoreProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<RsaImportExportTest> create(
      Provider<EprivoKeyStore> mEprivoKeyStoreProvider, Provider<Context> mContextProvider) {
    return new RsaImportExportTest_MembersInjector(mEprivoKeyStoreProvider, mContextProvider);
  }

  @Override
  public void injectMembers(RsaImportExportTest instance) {
    // get() is called on every injection, so whether instances are shared depends on how each
    // provider is scoped.
    injectMEprivoKeyStore(instance, mEprivoKeyStoreProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMEprivoKeyStore(RsaImportExportTest instance,
      EprivoKeyStore mEprivoKeyStore) {
    instance.mEprivoKeyStore = mEprivoKeyStore;
  }

  public static void injectMContext(RsaImportExportTest instance, Context mContext) {
    instance.mContext = mContext;
  }
}
