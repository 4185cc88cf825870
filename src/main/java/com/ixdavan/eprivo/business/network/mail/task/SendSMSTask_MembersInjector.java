/*
 * Dagger members injector that sets the @Inject Context field of SendSMSTask. It asks the provider
 * for a value on every injectMembers call and assigns it directly in the static injectMContext.
 */
package com.ixdavan.eprivo.business.network.mail.task;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendSMSTask_MembersInjector implements MembersInjector<SendSMSTask> {
  private final Provider<Context> mContextProvider;

  public SendSMSTask_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<SendSMSTask> create(Provider<Context> mContextProvider) {
    return new SendSMSTask_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(SendSMSTask instance) {
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMContext(SendSMSTask instance, Context mContext) {
    instance.mContext = mContext;
  }
}
