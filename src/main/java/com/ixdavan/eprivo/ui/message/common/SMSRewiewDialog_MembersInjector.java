/*
 * Dagger members injector that assigns the dialog's package-visible context field from a provider;
 * the dialog requests it from the application component in its constructor.
 */
package com.ixdavan.eprivo.ui.message.common;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("KotlinInternal")
public final class SMSRewiewDialog_MembersInjector implements MembersInjector<SMSRewiewDialog> {
  private final Provider<Context> mContextProvider;

  public SMSRewiewDialog_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<SMSRewiewDialog> create(Provider<Context> mContextProvider) {
    return new SMSRewiewDialog_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(SMSRewiewDialog instance) {
    // Calls get() on every injection, so the provider decides which context each dialog receives.
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMContext(SMSRewiewDialog instance, Context mContext) {
    instance.mContext = mContext;
  }
}
