/*
 * Copies three dependencies from providers into the fields of a FolderItem: a folder sync state
 * manager, a context and a carrier manager. injectMembers calls each provider's get() once per
 * call, in that order, and hands each value to a static setter. The setters can also be called on
 * their own to set a single field. The providers are fixed at construction, and create is a static
 * factory equivalent to the constructor.
 */
package com.ixdavan.eprivo.ui.drawer;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FolderItem_MembersInjector implements MembersInjector<FolderItem> {
  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  public FolderItem_MembersInjector(
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<Context> mContextProvider,
      Provider<CarrierManager> mCarrierManagerProvider) {
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mContextProvider = mContextProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
  }

  public static MembersInjector<FolderItem> create(
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<Context> mContextProvider,
      Provider<CarrierManager> mCarrierManagerProvider) {
    return new FolderItem_MembersInjector(
        mFolderSyncStateManagerProvider, mContextProvider, mCarrierManagerProvider);
  }

  /**
   * Each call asks the providers again, so whether two FolderItems share an instance depends on
   * how each provider is scoped.
   */
  @Override
  public void injectMembers(FolderItem instance) {
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
  }

  /**
   * Writes the field directly rather than through a setter, so FolderItem must keep these fields
   * visible to this package.
   */
  public static void injectMFolderSyncStateManager(
      FolderItem instance, FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMContext(FolderItem instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMCarrierManager(
      FolderItem instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }
}
