/*
 * Sets the Context field of a CognitoHelper from a javax.inject Provider, implementing Dagger's
 * MembersInjector; the provider is stored at construction and get() is called once per
 * injectMembers call, while the static injectMContext assigns the field directly.
 */
package com.ixdavan.eprivo.business.network.aws.service.cognito;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CognitoHelper_MembersInjector implements MembersInjector<CognitoHelper> {
  private final Provider<Context> mContextProvider;

  public CognitoHelper_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<CognitoHelper> create(Provider<Context> mContextProvider) {
    return new CognitoHelper_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(CognitoHelper instance) {
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMContext(CognitoHelper instance, Context mContext) {
    instance.mContext = mContext;
  }
}
