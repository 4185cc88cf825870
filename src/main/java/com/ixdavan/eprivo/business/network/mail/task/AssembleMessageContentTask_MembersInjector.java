/*
 * Dagger MembersInjector that fills the eight manager, cache and key store fields of an
 * AssembleMessageContentTask. It captures one Provider per field at construction. injectMembers
 * asks each provider for an instance and hands it to the matching static setter, which assigns the
 * task's field directly. Because this class assigns those fields itself, they must be visible
 * within the package rather than private.
 */
package com.ixdavan.eprivo.business.network.mail.task;

import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AssembleMessageContentTask_MembersInjector implements MembersInjector<AssembleMessageContentTask> {
  /**
   * One Provider per injected field. Under Dagger's scoping rules a provider may return a new
   * instance or a shared one on each get(), depending on how its binding is scoped.
   */
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<EprivoOperationManager> mEprivoOperationManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  private final Provider<EprivoKeyStore> mEprivoKeyStoreProvider;

  /**
   * Only stores the providers and calls none of them, so nothing is created until injectMembers
   * runs. A null provider is accepted here and fails with a NullPointerException only when
   * injectMembers calls get() on it.
   */
  public AssembleMessageContentTask_MembersInjector(
      Provider<UserManager> mUserManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<EprivoKeyStore> mEprivoKeyStoreProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mEprivoMessagesSyncManagerProvider = mEprivoMessagesSyncManagerProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mEprivoOperationManagerProvider = mEprivoOperationManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
    this.mEprivoKeyStoreProvider = mEprivoKeyStoreProvider;
  }

  /**
   * Each call builds a new injector that holds no state beyond the eight providers.
   */
  public static MembersInjector<AssembleMessageContentTask> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<EprivoKeyStore> mEprivoKeyStoreProvider) {
    return new AssembleMessageContentTask_MembersInjector(mUserManagerProvider, mCarrierManagerProvider, mEprivoMessageStoreManagerProvider, mEprivoMessagesSyncManagerProvider, mEprivoContactManagerProvider, mEprivoOperationManagerProvider, mEprivoCacheProvider, mEprivoKeyStoreProvider);
  }

  @Override
  public void injectMembers(AssembleMessageContentTask instance) {
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMEprivoMessagesSyncManager(instance, mEprivoMessagesSyncManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMEprivoOperationManager(instance, mEprivoOperationManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
    injectMEprivoKeyStore(instance, mEprivoKeyStoreProvider.get());
  }

  /**
   * The static setters let a caller set a single field without going through a provider. Each is a
   * plain assignment that replaces whatever value the field held.
   */
  public static void injectMUserManager(AssembleMessageContentTask instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMCarrierManager(AssembleMessageContentTask instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMEprivoMessageStoreManager(AssembleMessageContentTask instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMEprivoMessagesSyncManager(AssembleMessageContentTask instance,
      EprivoMessagesSyncManager mEprivoMessagesSyncManager) {
    instance.mEprivoMessagesSyncManager = mEprivoMessagesSyncManager;
  }

  public static void injectMEprivoContactManager(AssembleMessageContentTask instance,
      EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMEprivoOperationManager(AssembleMessageContentTask instance,
      EprivoOperationManager mEprivoOperationManager) {
    instance.mEprivoOperationManager = mEprivoOperationManager;
  }

  public static void injectMEprivoCache(AssembleMessageContentTask instance,
      EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }

  public static void injectMEprivoKeyStore(AssembleMessageContentTask instance,
      EprivoKeyStore mEprivoKeyStore) {
    instance.mEprivoKeyStore = mEprivoKeyStore;
  }
}
