/*
 * Sets the three injected fields of AbstractMessageDiscoveryManager (FolderSyncStateManager,
 * Context and CarrierManager) from providers stored at construction. injectMembers asks each
 * provider for a fresh value on every call, in that order. It then assigns through static
 * per-field methods that write the protected fields directly, which works because this class is in
 * the same package.
 */
package com.ixdavan.eprivo.business.network.mail.sync;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AbstractMessageDiscoveryManager_MembersInjector implements MembersInjector<AbstractMessageDiscoveryManager> {
  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  public AbstractMessageDiscoveryManager_MembersInjector(
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<Context> mContextProvider, Provider<CarrierManager> mCarrierManagerProvider) {
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mContextProvider = mContextProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
  }

  public static MembersInjector<AbstractMessageDiscoveryManager> create(
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<Context> mContextProvider, Provider<CarrierManager> mCarrierManagerProvider) {
    return new AbstractMessageDiscoveryManager_MembersInjector(mFolderSyncStateManagerProvider, mContextProvider, mCarrierManagerProvider);
  }

  /**
   * If a provider throws, the fields earlier in this order stay set and the later ones keep their
   * previous values.
   */
  @Override
  public void injectMembers(AbstractMessageDiscoveryManager instance) {
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
  }

  /**
   * Plain assignment with no null check, and it can also be called alone to replace just this one
   * dependency.
   */
  public static void injectMFolderSyncStateManager(AbstractMessageDiscoveryManager instance,
      FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMContext(AbstractMessageDiscoveryManager instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMCarrierManager(AbstractMessageDiscoveryManager instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }
}
