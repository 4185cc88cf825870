/*
 * Fills a SystemManager's Context field. On each injectMembers call, the stored provider's get()
 * result is written straight into mContext, which stateToString later uses to reach the activity
 * service.
 */
package com.ixdavan.eprivo.business.utils;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SystemManager_MembersInjector implements MembersInjector<SystemManager> {
  private final Provider<Context> mContextProvider;

  public SystemManager_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<SystemManager> create(Provider<Context> mContextProvider) {
    return new SystemManager_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(SystemManager instance) {
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMContext(SystemManager instance, Context mContext) {
    instance.mContext = mContext;
  }
}
