/*
 * Fills the four injected fields of MessageMoveTask from Dagger providers. create and the
 * constructor only store the providers. injectMembers calls each provider's get at injection time
 * and hands the result to a static setter that writes the package-visible field directly. Whether
 * two tasks share a manager instance therefore depends on how each provider's binding is scoped,
 * not on this class.
 */
package com.ixdavan.eprivo.business.network.mail.task;

import android.content.Context;

import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageMoveTask_MembersInjector implements MembersInjector<MessageMoveTask> {
  private final Provider<CarrierManager> mCarrierManagerProvider;
  private final Provider<Context> mContextProvider;
  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;
  private final Provider<VirtualAddressManager> mVirtualAddressManagerProvider;

  public MessageMoveTask_MembersInjector(
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<Context> mContextProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<VirtualAddressManager> mVirtualAddressManagerProvider) {
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mContextProvider = mContextProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mVirtualAddressManagerProvider = mVirtualAddressManagerProvider;
  }

  public static MembersInjector<MessageMoveTask> create(
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<Context> mContextProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<VirtualAddressManager> mVirtualAddressManagerProvider) {
    return new MessageMoveTask_MembersInjector(
        mCarrierManagerProvider,
        mContextProvider,
        mFolderSyncStateManagerProvider,
        mVirtualAddressManagerProvider);
  }

  @Override
  public void injectMembers(MessageMoveTask instance) {
    // The fields are set in declaration order, and each get runs on every injectMembers call, not
    // when the injector is built.
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMVirtualAddressManager(instance, mVirtualAddressManagerProvider.get());
  }

  /**
   * The static setters let a caller set a single field without any provider; they assign whatever
   * they are given, null included.
   */
  public static void injectMCarrierManager(MessageMoveTask instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMContext(MessageMoveTask instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMFolderSyncStateManager(MessageMoveTask instance, FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMVirtualAddressManager(MessageMoveTask instance, VirtualAddressManager mVirtualAddressManager) {
    instance.mVirtualAddressManager = mVirtualAddressManager;
  }
}
