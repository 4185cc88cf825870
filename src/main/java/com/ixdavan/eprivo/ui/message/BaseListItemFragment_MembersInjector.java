/*
 * Sets the eleven service fields of a BaseListItemFragment, from the app Context through the
 * session, sync, storage and carrier managers, each taken from its own Provider. The constructor
 * or create stores the providers once; injectMembers then asks every provider for a value and
 * hands it to a static per-field setter, in the order the parameters are declared. The static
 * setters write the fragment's fields directly and can be used alone, for example in a test, to
 * place one dependency without touching the rest. Nothing is cached here, so each injection gets
 * whatever the provider returns at that moment.
 */
package com.ixdavan.eprivo.ui.message;

import android.content.Context;

import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseListItemFragment_MembersInjector implements MembersInjector<BaseListItemFragment> {
  /**
   * Each field holds the provider for one fragment field; all are final and set only by the
   * constructor.
   */
  private final Provider<Context> mAppContextProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<NonEprivoPrivatizationManager> mNonEprivoPrivatizationManagerProvider;

  private final Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  private final Provider<EprivoOperationManager> mEprivoOperationManagerProvider;

  private final Provider<VirtualAddressManager> mVirtualAddressManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  /**
   * Every parameter has a distinct Provider type, so passing the providers in the wrong order
   * fails to compile rather than silently swapping two fields.
   */
  public BaseListItemFragment_MembersInjector(Provider<Context> mAppContextProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<NonEprivoPrivatizationManager> mNonEprivoPrivatizationManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider,
      Provider<VirtualAddressManager> mVirtualAddressManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    this.mAppContextProvider = mAppContextProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mNonEprivoPrivatizationManagerProvider = mNonEprivoPrivatizationManagerProvider;
    this.mEprivoMessagesSyncManagerProvider = mEprivoMessagesSyncManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
    this.mEprivoOperationManagerProvider = mEprivoOperationManagerProvider;
    this.mVirtualAddressManagerProvider = mVirtualAddressManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
  }

  /**
   * Static factory equal to the constructor; it returns the MembersInjector interface so callers
   * need not depend on this class.
   */
  public static MembersInjector<BaseListItemFragment> create(Provider<Context> mAppContextProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<NonEprivoPrivatizationManager> mNonEprivoPrivatizationManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider, Provider<EprivoCache> mEprivoCacheProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider,
      Provider<VirtualAddressManager> mVirtualAddressManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    return new BaseListItemFragment_MembersInjector(mAppContextProvider, mSessionManagerProvider, mNonEprivoPrivatizationManagerProvider, mEprivoMessagesSyncManagerProvider, mUserManagerProvider, mCarrierManagerProvider, mEprivoCacheProvider, mEprivoOperationManagerProvider, mVirtualAddressManagerProvider, mFolderSyncStateManagerProvider, mEprivoMessageStoreManagerProvider);
  }

  /**
   * Makes eleven get() calls per fragment, one per field; if any provider throws, the fields
   * before it are already assigned while the ones after keep their previous values.
   */
  @Override
  public void injectMembers(BaseListItemFragment instance) {
    // The context is set first; injection only assigns fields and never calls into the fragment,
    // so no fragment code runs between these steps.
    injectMAppContext(instance, mAppContextProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMNonEprivoPrivatizationManager(instance, mNonEprivoPrivatizationManagerProvider.get());
    injectMEprivoMessagesSyncManager(instance, mEprivoMessagesSyncManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
    injectMEprivoOperationManager(instance, mEprivoOperationManagerProvider.get());
    injectMVirtualAddressManager(instance, mVirtualAddressManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
  }

  /**
   * Each static setter is a single unchecked assignment: a null argument is stored as is, and
   * calling a setter again replaces the earlier value.
   */
  public static void injectMAppContext(BaseListItemFragment instance, Context mAppContext) {
    instance.mAppContext = mAppContext;
  }

  public static void injectMSessionManager(BaseListItemFragment instance,
      SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMNonEprivoPrivatizationManager(BaseListItemFragment instance,
      NonEprivoPrivatizationManager mNonEprivoPrivatizationManager) {
    instance.mNonEprivoPrivatizationManager = mNonEprivoPrivatizationManager;
  }

  public static void injectMEprivoMessagesSyncManager(BaseListItemFragment instance,
      EprivoMessagesSyncManager mEprivoMessagesSyncManager) {
    instance.mEprivoMessagesSyncManager = mEprivoMessagesSyncManager;
  }

  public static void injectMUserManager(BaseListItemFragment instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMCarrierManager(BaseListItemFragment instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  /**
   * The cache comes from its provider like the managers; whether several fragments share one cache
   * depends on that provider, not on this code.
   */
  public static void injectMEprivoCache(BaseListItemFragment instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }

  public static void injectMEprivoOperationManager(BaseListItemFragment instance,
      EprivoOperationManager mEprivoOperationManager) {
    instance.mEprivoOperationManager = mEprivoOperationManager;
  }

  public static void injectMVirtualAddressManager(BaseListItemFragment instance,
      VirtualAddressManager mVirtualAddressManager) {
    instance.mVirtualAddressManager = mVirtualAddressManager;
  }

  public static void injectMFolderSyncStateManager(BaseListItemFragment instance,
      FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  /**
   * Last setter run by injectMembers, so after a full injectMembers pass a set message store means
   * every earlier field was assigned in that pass.
   */
  public static void injectMEprivoMessageStoreManager(BaseListItemFragment instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }
}
