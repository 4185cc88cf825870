/*
 * Fills the fourteen dependency fields of a MessageContentView through Dagger's MembersInjector
 * contract. Construction, either directly or through create, captures one provider per field.
 * injectMembers later pulls a value from each provider and passes it to a static setter that
 * assigns one package-visible field on the view. Nothing here creates the view, so its fields are
 * unset until injectMembers runs. The static setters also let a single field be set without going
 * through the providers.
 */
package com.ixdavan.eprivo.ui.message.detail.content;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageContentView_MembersInjector implements MembersInjector<MessageContentView> {
  /**
   * Each field holds a provider instead of a value, so the value is chosen at injection time; the
   * provider's scope decides whether repeated calls share one instance.
   */
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<EprivoKeyStore> mEprivoKeyStoreProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<RecallMessageManager> mRecallMessageManagerProvider;

  /**
   * Supplies the Context stored in the view's mAppContext field; which Context it is depends on
   * how this provider is bound.
   */
  private final Provider<Context> mAppContextProvider;

  private final Provider<NonEprivoPrivatizationManager> mNonEprivoPrivatizationManagerProvider;

  private final Provider<OutboxManager> mOutboxManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  /**
   * Supplies a Volley RequestQueue, the object Volley uses to dispatch network requests, which
   * ends up in mRequestQueue.
   */
  private final Provider<RequestQueue> mRequestQueueProvider;

  private final Provider<EprivoOperationManager> mEprivoOperationManagerProvider;

  /**
   * Stores the fourteen providers as given and checks none of them, so a null provider fails only
   * when injectMembers calls get() on it.
   */
  public MessageContentView_MembersInjector(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoKeyStore> mEprivoKeyStoreProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<RecallMessageManager> mRecallMessageManagerProvider,
      Provider<Context> mAppContextProvider,
      Provider<NonEprivoPrivatizationManager> mNonEprivoPrivatizationManagerProvider,
      Provider<OutboxManager> mOutboxManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<RequestQueue> mRequestQueueProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider) {
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mEprivoKeyStoreProvider = mEprivoKeyStoreProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mRecallMessageManagerProvider = mRecallMessageManagerProvider;
    this.mAppContextProvider = mAppContextProvider;
    this.mNonEprivoPrivatizationManagerProvider = mNonEprivoPrivatizationManagerProvider;
    this.mOutboxManagerProvider = mOutboxManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mRequestQueueProvider = mRequestQueueProvider;
    this.mEprivoOperationManagerProvider = mEprivoOperationManagerProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface; every call builds a new injector
   * that shares the given providers.
   */
  public static MembersInjector<MessageContentView> create(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoKeyStore> mEprivoKeyStoreProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<RecallMessageManager> mRecallMessageManagerProvider,
      Provider<Context> mAppContextProvider,
      Provider<NonEprivoPrivatizationManager> mNonEprivoPrivatizationManagerProvider,
      Provider<OutboxManager> mOutboxManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<RequestQueue> mRequestQueueProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider) {
    return new MessageContentView_MembersInjector(mEprivoMessageStoreManagerProvider, mEprivoContactManagerProvider, mEprivoKeyStoreProvider, mUserManagerProvider, mEprivoCacheProvider, mCarrierManagerProvider, mRecallMessageManagerProvider, mAppContextProvider, mNonEprivoPrivatizationManagerProvider, mOutboxManagerProvider, mFolderSyncStateManagerProvider, mSessionManagerProvider, mRequestQueueProvider, mEprivoOperationManagerProvider);
  }

  @Override
  public void injectMembers(MessageContentView instance) {
    // Fields are set in this fixed order; if any get() throws, the earlier fields keep their new
    // values and the later ones keep their old ones, which leaves the view partly injected.
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMEprivoKeyStore(instance, mEprivoKeyStoreProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMRecallMessageManager(instance, mRecallMessageManagerProvider.get());
    injectMAppContext(instance, mAppContextProvider.get());
    injectMNonEprivoPrivatizationManager(instance, mNonEprivoPrivatizationManagerProvider.get());
    injectMOutboxManager(instance, mOutboxManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    // Each provider is asked once per injectMembers call, so injecting the same view twice calls
    // every get() again and overwrites all fourteen fields.
    injectMRequestQueue(instance, mRequestQueueProvider.get());
    injectMEprivoOperationManager(instance, mEprivoOperationManagerProvider.get());
  }

  /**
   * Static setters assign the field directly, so each field must be visible in this package; a
   * null instance throws a NullPointerException, while a null value is stored unchanged.
   */
  public static void injectMEprivoMessageStoreManager(MessageContentView instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMEprivoContactManager(MessageContentView instance,
      EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  /**
   * Stores the given key store reference in mEprivoKeyStore as is, without copying or validating
   * it, like every other setter here.
   */
  public static void injectMEprivoKeyStore(MessageContentView instance,
      EprivoKeyStore mEprivoKeyStore) {
    instance.mEprivoKeyStore = mEprivoKeyStore;
  }

  public static void injectMUserManager(MessageContentView instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMEprivoCache(MessageContentView instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }

  public static void injectMCarrierManager(MessageContentView instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMRecallMessageManager(MessageContentView instance,
      RecallMessageManager mRecallMessageManager) {
    instance.mRecallMessageManager = mRecallMessageManager;
  }

  public static void injectMAppContext(MessageContentView instance, Context mAppContext) {
    instance.mAppContext = mAppContext;
  }

  public static void injectMNonEprivoPrivatizationManager(MessageContentView instance,
      NonEprivoPrivatizationManager mNonEprivoPrivatizationManager) {
    instance.mNonEprivoPrivatizationManager = mNonEprivoPrivatizationManager;
  }

  public static void injectMOutboxManager(MessageContentView instance,
      OutboxManager mOutboxManager) {
    instance.mOutboxManager = mOutboxManager;
  }

  public static void injectMFolderSyncStateManager(MessageContentView instance,
      FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMSessionManager(MessageContentView instance,
      SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  /**
   * RequestQueue here is Volley's type, imported from com.android.volley, and the view receives
   * the provider's instance directly.
   */
  public static void injectMRequestQueue(MessageContentView instance, RequestQueue mRequestQueue) {
    instance.mRequestQueue = mRequestQueue;
  }

  /**
   * The last setter, matching the last step of injectMembers; a newly added dependency needs its
   * own provider field, constructor and create parameter, a line in injectMembers and a setter
   * like this one.
   */
  public static void injectMEprivoOperationManager(MessageContentView instance,
      EprivoOperationManager mEprivoOperationManager) {
    instance.mEprivoOperationManager = mEprivoOperationManager;
  }
}
