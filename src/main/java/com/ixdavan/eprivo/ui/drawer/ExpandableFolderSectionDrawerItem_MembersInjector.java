/*
 * Sets the four injected fields of ExpandableFolderSectionDrawerItem from Dagger providers. create
 * only wraps the providers, and injectMembers calls get on each one and stores the result through
 * the matching static setter. The setters assign the package-private fields directly, which works
 * only because this class sits in the same package as the drawer item. The item calls the
 * application component's inject method from its constructor, so the fields are set before any
 * binding happens.
 */
package com.ixdavan.eprivo.ui.drawer;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExpandableFolderSectionDrawerItem_MembersInjector
    implements MembersInjector<ExpandableFolderSectionDrawerItem> {
  private final Provider<Context> mContextProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  public ExpandableFolderSectionDrawerItem_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider) {
    this.mContextProvider = mContextProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
  }

  /**
   * Static factory equal to the constructor; it only stores the providers and resolves nothing
   * yet.
   */
  public static MembersInjector<ExpandableFolderSectionDrawerItem> create(
      Provider<Context> mContextProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider) {
    return new ExpandableFolderSectionDrawerItem_MembersInjector(
        mContextProvider,
        mCarrierManagerProvider,
        mSessionManagerProvider,
        mFolderSyncStateManagerProvider);
  }

  /**
   * get is called on every injection, so whether separate drawer items share an instance depends
   * on how each provider is scoped.
   */
  @Override
  public void injectMembers(ExpandableFolderSectionDrawerItem instance) {
    injectMContext(instance, mContextProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
  }

  /**
   * Each setter can also be called on its own to set one field without touching the others.
   */
  public static void injectMContext(ExpandableFolderSectionDrawerItem instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMCarrierManager(
      ExpandableFolderSectionDrawerItem instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMSessionManager(
      ExpandableFolderSectionDrawerItem instance, SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMFolderSyncStateManager(
      ExpandableFolderSectionDrawerItem instance,
      FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }
}
