/*
 * Dagger members injector that fills UploadFileToS3Task's package-visible mContext from a Context
 * provider. injectMembers fetches from the provider on each call, and the static injectMContext
 * fills a given instance directly.
 */
package com.ixdavan.eprivo.business.network.aws.service.s3;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadFileToS3Task_MembersInjector implements MembersInjector<UploadFileToS3Task> {
  private final Provider<Context> mContextProvider;

  public UploadFileToS3Task_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<UploadFileToS3Task> create(Provider<Context> mContextProvider) {
    return new UploadFileToS3Task_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(UploadFileToS3Task instance) {
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMContext(UploadFileToS3Task instance, Context mContext) {
    instance.mContext = mContext;
  }
}
