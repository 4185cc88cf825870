/*
 * Fills the dependency fields of an ActivityCircleAdapter through Dagger's MembersInjector
 * contract. The instance holds one javax.inject Provider for each of nine dependencies, from
 * folder sync state and contacts to the message fetchers, carrier and cache. The providers are
 * supplied once through the constructor or create. Each injectMembers call then asks every
 * provider for a value and hands it to a matching static setter, which assigns it straight to the
 * adapter's field. The static setters can also be called on their own to set a single field, for
 * example with a test double.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.adapter;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessagePreAssembleFetcher;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessageSummaryFetcher;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Declared final and holds no state except the providers, so one instance can inject any number of
 * adapters.
 */
public final class ActivityCircleAdapter_MembersInjector
    implements MembersInjector<ActivityCircleAdapter> {
  /**
   * Provider fields are kept rather than resolved values, so each dependency is looked up again on
   * every injection rather than fixed when this injector is built.
   */
  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<EprivoOperationManager> mEprivoOperationManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<MessageSummaryFetcher> mMessageSummaryFetcherProvider;

  private final Provider<MessagePreAssembleFetcher> mMessagePreAssembleFetcherProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  /**
   * Only stores the nine providers and never calls get, so building the injector does not create
   * or resolve any dependency.
   */
  public ActivityCircleAdapter_MembersInjector(
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<MessageSummaryFetcher> mMessageSummaryFetcherProvider,
      Provider<MessagePreAssembleFetcher> mMessagePreAssembleFetcherProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mEprivoOperationManagerProvider = mEprivoOperationManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mMessageSummaryFetcherProvider = mMessageSummaryFetcherProvider;
    this.mMessagePreAssembleFetcherProvider = mMessagePreAssembleFetcherProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
  }

  /**
   * Static factory that passes its arguments to the constructor in the same order; the two
   * parameter lists must stay aligned, since several providers would be silently swapped if they
   * were reordered.
   */
  public static MembersInjector<ActivityCircleAdapter> create(
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<MessageSummaryFetcher> mMessageSummaryFetcherProvider,
      Provider<MessagePreAssembleFetcher> mMessagePreAssembleFetcherProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    return new ActivityCircleAdapter_MembersInjector(
        mFolderSyncStateManagerProvider,
        mEprivoContactManagerProvider,
        mEprivoOperationManagerProvider,
        mEprivoMessageStoreManagerProvider,
        mUserManagerProvider,
        mMessageSummaryFetcherProvider,
        mMessagePreAssembleFetcherProvider,
        mCarrierManagerProvider,
        mEprivoCacheProvider);
  }

  @Override
  public void injectMembers(ActivityCircleAdapter instance) {
    // The providers are read one after another in field order, from folder sync state to cache. If
    // one get call throws, the fields before it are already assigned and the ones after it stay as
    // they were. A null from a provider is stored as is, because no setter checks its value.
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMEprivoOperationManager(instance, mEprivoOperationManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMMessageSummaryFetcher(instance, mMessageSummaryFetcherProvider.get());
    injectMMessagePreAssembleFetcher(instance, mMessagePreAssembleFetcherProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
  }

  /**
   * Writes the field directly instead of calling a setter. This only compiles because
   * ActivityCircleAdapter is in the same package and its field is not private, so making that
   * field private would break this line.
   */
  public static void injectMFolderSyncStateManager(ActivityCircleAdapter instance,
      FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMEprivoContactManager(ActivityCircleAdapter instance,
      EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMEprivoOperationManager(ActivityCircleAdapter instance,
      EprivoOperationManager mEprivoOperationManager) {
    instance.mEprivoOperationManager = mEprivoOperationManager;
  }

  public static void injectMEprivoMessageStoreManager(ActivityCircleAdapter instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  /**
   * Overwrites any UserManager the adapter already holds, so calling injectMembers twice replaces
   * every injected value.
   */
  public static void injectMUserManager(ActivityCircleAdapter instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMMessageSummaryFetcher(ActivityCircleAdapter instance,
      MessageSummaryFetcher mMessageSummaryFetcher) {
    instance.mMessageSummaryFetcher = mMessageSummaryFetcher;
  }

  public static void injectMMessagePreAssembleFetcher(ActivityCircleAdapter instance,
      MessagePreAssembleFetcher mMessagePreAssembleFetcher) {
    instance.mMessagePreAssembleFetcher = mMessagePreAssembleFetcher;
  }

  public static void injectMCarrierManager(ActivityCircleAdapter instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  /**
   * The last field filled by injectMembers. A new injected field on the adapter needs its own
   * provider, a constructor and create parameter, a setter like this one and a call in
   * injectMembers.
   */
  public static void injectMEprivoCache(ActivityCircleAdapter instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }
}
