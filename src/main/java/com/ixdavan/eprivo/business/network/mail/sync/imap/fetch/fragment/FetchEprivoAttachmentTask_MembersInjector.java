/*
 * Fills the four injected fields of a FetchEprivoAttachmentTask from providers. The constructor,
 * or the create factory, stores one provider per dependency. injectMembers asks each provider for
 * a value in a fixed order (store manager, folder sync state, carrier manager, context) and passes
 * it to the matching static setter, which writes it straight into the task's field. The static
 * setters can also be called on their own to set a single field, for example in tests.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FetchEprivoAttachmentTask_MembersInjector implements MembersInjector<FetchEprivoAttachmentTask> {
  /**
   * One provider per injected field of the task; each is kept for the injector's lifetime and
   * queried again on every injectMembers call.
   */
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<Context> mContextProvider;

  public FetchEprivoAttachmentTask_MembersInjector(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider, Provider<Context> mContextProvider) {
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mContextProvider = mContextProvider;
  }

  /**
   * Equivalent to calling the constructor, returned under the MembersInjector interface.
   */
  public static MembersInjector<FetchEprivoAttachmentTask> create(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider, Provider<Context> mContextProvider) {
    return new FetchEprivoAttachmentTask_MembersInjector(mEprivoMessageStoreManagerProvider,
        mFolderSyncStateManagerProvider, mCarrierManagerProvider, mContextProvider);
  }

  @Override
  public void injectMembers(FetchEprivoAttachmentTask instance) {
    // Each call to get() may yield a new or a shared instance, depending on how the provider is
    // bound; the task receives whatever the provider returns at that moment.
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMEprivoMessageStoreManager(FetchEprivoAttachmentTask instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    // The setters need package access to the target fields, which is why this injector lives in
    // the same package as the task.
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMFolderSyncStateManager(FetchEprivoAttachmentTask instance,
      FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMCarrierManager(FetchEprivoAttachmentTask instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMContext(FetchEprivoAttachmentTask instance, Context mContext) {
    instance.mContext = mContext;
  }
}
