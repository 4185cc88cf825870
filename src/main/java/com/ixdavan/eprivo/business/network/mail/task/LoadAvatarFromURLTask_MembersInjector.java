/*
 * Fills the three injected fields of LoadAvatarFromURLTask from Dagger providers. The constructor
 * or create stores the providers, and injectMembers asks each for a value and assigns it through a
 * static setter per field. The setters write the fields directly, so those fields must stay
 * non-private and within this package.
 */
package com.ixdavan.eprivo.business.network.mail.task;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoadAvatarFromURLTask_MembersInjector
    implements MembersInjector<LoadAvatarFromURLTask> {
  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<Context> mContextProvider;

  /**
   * Supplies the Volley queue that the task uses for network avatar downloads.
   */
  private final Provider<RequestQueue> mRequestQueueProvider;

  public LoadAvatarFromURLTask_MembersInjector(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<Context> mContextProvider,
      Provider<RequestQueue> mRequestQueueProvider) {
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mContextProvider = mContextProvider;
    this.mRequestQueueProvider = mRequestQueueProvider;
  }

  public static MembersInjector<LoadAvatarFromURLTask> create(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<Context> mContextProvider,
      Provider<RequestQueue> mRequestQueueProvider) {
    return new LoadAvatarFromURLTask_MembersInjector(
        mEprivoContactManagerProvider, mContextProvider, mRequestQueueProvider);
  }

  /**
   * The fields are independent, so their assignment order differs from the declaration order in
   * the task without any effect.
   */
  @Override
  public void injectMembers(LoadAvatarFromURLTask instance) {
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectMRequestQueue(instance, mRequestQueueProvider.get());
  }

  public static void injectMEprivoContactManager(
      LoadAvatarFromURLTask instance, EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMContext(LoadAvatarFromURLTask instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMRequestQueue(
      LoadAvatarFromURLTask instance, RequestQueue mRequestQueue) {
    instance.mRequestQueue = mRequestQueue;
  }
}
