/*
 * Dagger factory for CognitoHelper. The chain get(), provideInstance, proxyProvideCognitoHelper
 * fetches a Context from contextProvider at call time and hands it to
 * DataModule.provideCognitoHelper. Every call yields a new helper, since this class stores no
 * result.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import android.content.Context;

import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideCognitoHelperFactory implements Factory<CognitoHelper> {
  private final DataModule module;

  /**
   * A fresh contextProvider.get() runs inside every provideInstance call, not once at
   * construction.
   */
  private final Provider<Context> contextProvider;

  public DataModule_ProvideCognitoHelperFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;}

  @Override
  public CognitoHelper get() {
    return provideInstance(module, contextProvider);}

  public static CognitoHelper provideInstance(DataModule module,
      Provider<Context> contextProvider) {
    return proxyProvideCognitoHelper(module, contextProvider.get());}

  public static DataModule_ProvideCognitoHelperFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvideCognitoHelperFactory(module, contextProvider);}

  public static CognitoHelper proxyProvideCognitoHelper(DataModule instance, Context context) {
    // Preconditions.checkNotNull turns a null module result into a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.provideCognitoHelper(context), "Cannot return null from a non-@Nullable @Provides method");}
}
