/*
 * Dagger members injector that fills the four @Inject fields of SendEprivoMessagePartTask. Each
 * provider is held from construction. On every injectMembers call, each provider is asked for a
 * value, which the static inject methods write straight into the matching field. Those methods
 * rely on the fields being package-visible within the same package.
 */
package com.ixdavan.eprivo.business.network.mail.task;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendEprivoMessagePartTask_MembersInjector implements MembersInjector<SendEprivoMessagePartTask> {
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoOperationManager> mEprivoOperationManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  public SendEprivoMessagePartTask_MembersInjector(Provider<UserManager> mUserManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoOperationManagerProvider = mEprivoOperationManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
  }

  /**
   * Does nothing beyond calling the constructor; it gives generated components a factory method to
   * call.
   */
  public static MembersInjector<SendEprivoMessagePartTask> create(
      Provider<UserManager> mUserManagerProvider, Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider) {
    return new SendEprivoMessagePartTask_MembersInjector(mUserManagerProvider, mCarrierManagerProvider, mEprivoOperationManagerProvider, mFolderSyncStateManagerProvider);
  }

  @Override
  public void injectMembers(SendEprivoMessagePartTask instance) {
    // Values are fetched from the providers at injection time, so whether an instance is shared is
    // decided by each provider, not here.
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoOperationManager(instance, mEprivoOperationManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
  }

  /**
   * These static setters let generated code inject a single field without building an injector.
   * Each one only assigns the value and does no null check.
   */
  public static void injectMUserManager(SendEprivoMessagePartTask instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMCarrierManager(SendEprivoMessagePartTask instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMEprivoOperationManager(SendEprivoMessagePartTask instance,
      EprivoOperationManager mEprivoOperationManager) {
    instance.mEprivoOperationManager = mEprivoOperationManager;
  }

  public static void injectMFolderSyncStateManager(SendEprivoMessagePartTask instance,
      FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }
}
