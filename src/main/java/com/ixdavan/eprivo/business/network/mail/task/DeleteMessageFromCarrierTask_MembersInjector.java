/*
 * Fills the three @Inject fields of a DeleteMessageFromCarrierTask from Dagger providers. The
 * constructor or create() keeps one provider per field. injectMembers then takes a value from each
 * provider and hands it to the matching static setter, which writes the field directly. Because
 * the setters write the fields directly, those fields must be visible from this package and cannot
 * be private.
 */
package com.ixdavan.eprivo.business.network.mail.task;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeleteMessageFromCarrierTask_MembersInjector implements MembersInjector<DeleteMessageFromCarrierTask> {
  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  public DeleteMessageFromCarrierTask_MembersInjector(
      Provider<CarrierManager> mCarrierManagerProvider, Provider<Context> mContextProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider) {
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mContextProvider = mContextProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
  }

  public static MembersInjector<DeleteMessageFromCarrierTask> create(
      Provider<CarrierManager> mCarrierManagerProvider, Provider<Context> mContextProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider) {
    return new DeleteMessageFromCarrierTask_MembersInjector(
        mCarrierManagerProvider, mContextProvider, mFolderSyncStateManagerProvider);
  }

  @Override
  public void injectMembers(DeleteMessageFromCarrierTask instance) {
    // Each get() runs at injection time, so the task receives whatever instance the provider
    // supplies at that moment; the three fields are always set in this order.
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
  }

  /**
   * The static setters can also be called alone to set one field without going through the
   * providers.
   */
  public static void injectMCarrierManager(
      DeleteMessageFromCarrierTask instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMContext(DeleteMessageFromCarrierTask instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMFolderSyncStateManager(
      DeleteMessageFromCarrierTask instance, FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }
}
