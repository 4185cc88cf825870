/*
 * Fills eleven fields of an ActivityCircleListFragment from Provider instances. The constructor
 * and create only store the providers. injectMembers asks each provider for a value at the moment
 * it is called, in a fixed order, and writes the result through a matching static inject method.
 * Each static method does one plain field assignment, so it can also be called alone to set a
 * single dependency. Because values are fetched on every injectMembers call, whether two fragments
 * share an instance depends on how each provider is scoped.
 */
package com.ixdavan.eprivo.ui.message.privacycircle;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ActivityCircleListFragment_MembersInjector implements MembersInjector<ActivityCircleListFragment> {
  // Providers are held instead of values, so nothing is resolved until injectMembers runs.
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<RecallMessageManager> mRecallMessageManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<NonEprivoPrivatizationManager> mNonEprivoPrivatizationManagerProvider;

  private final Provider<EprivoOperationManager> mEprivoOperationManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  private final Provider<Context> mAppContextProvider;

  // Stores the eleven providers as given, without checking for null. A null provider fails only
  // when injectMembers calls get on it.
  public ActivityCircleListFragment_MembersInjector(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<RecallMessageManager> mRecallMessageManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<NonEprivoPrivatizationManager> mNonEprivoPrivatizationManagerProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<Context> mAppContextProvider) {
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mEprivoMessagesSyncManagerProvider = mEprivoMessagesSyncManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mRecallMessageManagerProvider = mRecallMessageManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mNonEprivoPrivatizationManagerProvider = mNonEprivoPrivatizationManagerProvider;
    this.mEprivoOperationManagerProvider = mEprivoOperationManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
    this.mAppContextProvider = mAppContextProvider;
  }

  // Same result as calling the constructor; the argument order must match the constructor exactly,
  // because all parameters are positional.
  public static MembersInjector<ActivityCircleListFragment> create(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<RecallMessageManager> mRecallMessageManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<NonEprivoPrivatizationManager> mNonEprivoPrivatizationManagerProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<Context> mAppContextProvider) {
    return new ActivityCircleListFragment_MembersInjector(mEprivoMessageStoreManagerProvider, mEprivoMessagesSyncManagerProvider, mCarrierManagerProvider, mUserManagerProvider, mSessionManagerProvider, mRecallMessageManagerProvider, mFolderSyncStateManagerProvider, mNonEprivoPrivatizationManagerProvider, mEprivoOperationManagerProvider, mEprivoCacheProvider, mAppContextProvider);
  }

  // A missing binding or a throwing provider stops this part-way. Fields before it are already
  // set, and fields after it stay unset.
  @Override
  public void injectMembers(ActivityCircleListFragment instance) {
    // The order here is the order in which the providers' get methods run, which matters only if
    // one provider's creation depends on another.
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMEprivoMessagesSyncManager(instance, mEprivoMessagesSyncManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMRecallMessageManager(instance, mRecallMessageManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMNonEprivoPrivatizationManager(instance, mNonEprivoPrivatizationManagerProvider.get());
    injectMEprivoOperationManager(instance, mEprivoOperationManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
    injectMAppContext(instance, mAppContextProvider.get());
  }

  // Each static method writes the field directly, so the fragment's field must be visible from
  // this package and must not be final.
  public static void injectMEprivoMessageStoreManager(ActivityCircleListFragment instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMEprivoMessagesSyncManager(ActivityCircleListFragment instance, EprivoMessagesSyncManager mEprivoMessagesSyncManager) {
    instance.mEprivoMessagesSyncManager = mEprivoMessagesSyncManager;
  }

  public static void injectMCarrierManager(ActivityCircleListFragment instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMUserManager(ActivityCircleListFragment instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMSessionManager(ActivityCircleListFragment instance, SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMRecallMessageManager(ActivityCircleListFragment instance, RecallMessageManager mRecallMessageManager) {
    instance.mRecallMessageManager = mRecallMessageManager;
  }

  public static void injectMFolderSyncStateManager(ActivityCircleListFragment instance, FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMNonEprivoPrivatizationManager(ActivityCircleListFragment instance, NonEprivoPrivatizationManager mNonEprivoPrivatizationManager) {
    instance.mNonEprivoPrivatizationManager = mNonEprivoPrivatizationManager;
  }

  public static void injectMEprivoOperationManager(ActivityCircleListFragment instance, EprivoOperationManager mEprivoOperationManager) {
    instance.mEprivoOperationManager = mEprivoOperationManager;
  }

  public static void injectMEprivoCache(ActivityCircleListFragment instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }

  public static void injectMAppContext(ActivityCircleListFragment instance, Context mAppContext) {
    // The fragment receives whatever Context the provider supplies; nothing here checks that it is
    // the application context.
    instance.mAppContext = mAppContext;
  }
}
