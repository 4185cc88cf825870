/*
 * Assigns the three injected managers of FolderSelectorBottomDialogFragment from providers. The
 * constructor and create only store the providers; injectMembers asks each one for an instance and
 * hands it to a static setter. The setters write the fragment's package-private fields directly,
 * so those fields must stay visible within this package.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FolderSelectorBottomDialogFragment_MembersInjector implements MembersInjector<FolderSelectorBottomDialogFragment> {
  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  public FolderSelectorBottomDialogFragment_MembersInjector(
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider) {
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
  }

  public static MembersInjector<FolderSelectorBottomDialogFragment> create(
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider) {
    return new FolderSelectorBottomDialogFragment_MembersInjector(mCarrierManagerProvider, mSessionManagerProvider, mFolderSyncStateManagerProvider);
  }

  @Override
  public void injectMembers(FolderSelectorBottomDialogFragment instance) {
    // Each provider is queried once per injection; whether it returns a shared or a new instance
    // depends on how the provider is scoped.
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
  }

  /**
   * The static setters can also be called on their own to assign a single field.
   */
  public static void injectMCarrierManager(FolderSelectorBottomDialogFragment instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMSessionManager(FolderSelectorBottomDialogFragment instance,
      SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMFolderSyncStateManager(FolderSelectorBottomDialogFragment instance,
      FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }
}
