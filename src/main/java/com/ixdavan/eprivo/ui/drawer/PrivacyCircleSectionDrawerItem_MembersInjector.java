/*
 * Dagger members injector for PrivacyCircleSectionDrawerItem that fills its Context, carrier
 * manager, session manager and folder sync state manager from four providers. Each injectMembers
 * call pulls one value from each provider, in the order shown, and assigns it to the item's
 * package-visible field. The static methods each perform a single assignment, for callers that
 * inject one field at a time. Until injection runs, all four fields are null.
 */
package com.ixdavan.eprivo.ui.drawer;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PrivacyCircleSectionDrawerItem_MembersInjector implements MembersInjector<PrivacyCircleSectionDrawerItem> {
  private final Provider<Context> mContextProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  // The constructor only stores the providers; nothing is fetched until injectMembers.
  public PrivacyCircleSectionDrawerItem_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider) {
    this.mContextProvider = mContextProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
  }

  public static MembersInjector<PrivacyCircleSectionDrawerItem> create(
      Provider<Context> mContextProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider) {
    return new PrivacyCircleSectionDrawerItem_MembersInjector(mContextProvider, mCarrierManagerProvider, mSessionManagerProvider, mFolderSyncStateManagerProvider);
  }

  @Override
  public void injectMembers(PrivacyCircleSectionDrawerItem instance) {
    // Four get calls per item injected, so a list of many items asks the providers that many
    // times, and unscoped providers would give each item its own instances.
    injectMContext(instance, mContextProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
  }

  public static void injectMContext(PrivacyCircleSectionDrawerItem instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMCarrierManager(PrivacyCircleSectionDrawerItem instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMSessionManager(PrivacyCircleSectionDrawerItem instance, SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMFolderSyncStateManager(PrivacyCircleSectionDrawerItem instance, FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }
}
