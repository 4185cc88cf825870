/*
 * Sets the three injected fields that ImapMessageDiscoveryManager inherits from
 * AbstractMessageDiscoveryManager. It takes one instance from each stored Provider and hands it to
 * that base class's injector, which does the assignment.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.discovery;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.AbstractMessageDiscoveryManager_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImapMessageDiscoveryManager_MembersInjector
    implements MembersInjector<ImapMessageDiscoveryManager> {
  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  public ImapMessageDiscoveryManager_MembersInjector(
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<Context> mContextProvider,
      Provider<CarrierManager> mCarrierManagerProvider) {
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mContextProvider = mContextProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
  }

  /**
   * Static factory that only wraps the three providers, so no dependency is resolved until
   * injectMembers runs.
   */
  public static MembersInjector<ImapMessageDiscoveryManager> create(
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<Context> mContextProvider,
      Provider<CarrierManager> mCarrierManagerProvider) {
    return new ImapMessageDiscoveryManager_MembersInjector(
        mFolderSyncStateManagerProvider, mContextProvider, mCarrierManagerProvider);
  }

  @Override
  public void injectMembers(ImapMessageDiscoveryManager instance) {
    // The fields are declared in the abstract base class, so they are set through its injector's
    // static methods rather than assigned here. Each provider's get() runs once per field on every
    // injectMembers call.
    AbstractMessageDiscoveryManager_MembersInjector.injectMFolderSyncStateManager(
        instance, mFolderSyncStateManagerProvider.get());
    AbstractMessageDiscoveryManager_MembersInjector.injectMContext(
        instance, mContextProvider.get());
    AbstractMessageDiscoveryManager_MembersInjector.injectMCarrierManager(
        instance, mCarrierManagerProvider.get());
  }
}
