/*
 * Sets EprivoCache's package-private mContext field from a Provider<Context>, taking one value
 * from the provider on each injectMembers call.
 */
package com.ixdavan.eprivo.ui.message.utils;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EprivoCache_MembersInjector implements MembersInjector<EprivoCache> {
  private final Provider<Context> mContextProvider;

  public EprivoCache_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<EprivoCache> create(Provider<Context> mContextProvider) {
    return new EprivoCache_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(EprivoCache instance) {
    injectMContext(instance, mContextProvider.get());
  }

  /**
   * Assigns the field directly, which works because this class is in the same package.
   */
  public static void injectMContext(EprivoCache instance, Context mContext) {
    instance.mContext = mContext;
  }
}
