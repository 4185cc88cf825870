/*
 * Fills the dependency fields of a MailcoreTestActivity from nine Dagger providers. The
 * constructor or create only stores the providers and resolves nothing. Values are fetched when
 * injectMembers runs. injectMembers first sets three fields through
 * BaseLockActivity_MembersInjector, then sets the activity's own fields through the static setters
 * below. Each static setter assigns one field directly, so it can also be called on its own,
 * without an injector. Each injection calls get again, so whether two activities share an object
 * depends on how each provider is scoped.
 */
package com.ixdavan.eprivo.ui.debug.mail;

import com.android.volley.RequestQueue;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailcoreTestActivity_MembersInjector
    implements MembersInjector<MailcoreTestActivity> {
  /**
   * Providers are held for the injector's whole life and are asked for values only inside
   * injectMembers, not here.
   */
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider;

  private final Provider<OutboxManager> mOutboxManagerProvider;

  private final Provider<RequestQueue> mRequestQueueProvider;

  /**
   * Parameter order must match the order used by create, because every argument has a distinct
   * Provider type only by generic parameter, and erasure makes a swapped pair compile silently if
   * types collide.
   */
  public MailcoreTestActivity_MembersInjector(Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<OutboxManager> mOutboxManagerProvider,
      Provider<RequestQueue> mRequestQueueProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mEprivoMessagesSyncManagerProvider = mEprivoMessagesSyncManagerProvider;
    this.mOutboxManagerProvider = mOutboxManagerProvider;
    this.mRequestQueueProvider = mRequestQueueProvider;
  }

  /**
   * Static factory that does exactly what the constructor does. Callers use it to get the
   * MembersInjector interface type instead of the concrete class.
   */
  public static MembersInjector<MailcoreTestActivity> create(
      Provider<UserManager> mUserManagerProvider, Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<OutboxManager> mOutboxManagerProvider,
      Provider<RequestQueue> mRequestQueueProvider) {
    return new MailcoreTestActivity_MembersInjector(mUserManagerProvider, mSessionManagerProvider, mAnalyticsManagerProvider, mCarrierManagerProvider, mEprivoMessageStoreManagerProvider, mFolderSyncStateManagerProvider, mEprivoMessagesSyncManagerProvider, mOutboxManagerProvider, mRequestQueueProvider);
  }

  @Override
  public void injectMembers(MailcoreTestActivity instance) {
    // These three assignments go through the base activity's injector, which writes the fields it
    // declares. They run before this class's own fields are set.
    BaseLockActivity_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMEprivoMessagesSyncManager(instance, mEprivoMessagesSyncManagerProvider.get());
    injectMOutboxManager(instance, mOutboxManagerProvider.get());
    // mUserManagerProvider.get() is called a second time here, for the field declared on
    // MailcoreTestActivity itself. The base field and this field hold the same object only if the
    // provider returns the same instance on each get.
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMRequestQueue(instance, mRequestQueueProvider.get());
  }

  /**
   * Writes straight to the field, so the field must be visible from this package. No null check is
   * made and a null value is stored as is.
   */
  public static void injectMCarrierManager(MailcoreTestActivity instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMEprivoMessageStoreManager(MailcoreTestActivity instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMFolderSyncStateManager(MailcoreTestActivity instance,
      FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMEprivoMessagesSyncManager(MailcoreTestActivity instance,
      EprivoMessagesSyncManager mEprivoMessagesSyncManager) {
    instance.mEprivoMessagesSyncManager = mEprivoMessagesSyncManager;
  }

  public static void injectMOutboxManager(MailcoreTestActivity instance,
      OutboxManager mOutboxManager) {
    instance.mOutboxManager = mOutboxManager;
  }

  public static void injectMUserManager(MailcoreTestActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMRequestQueue(MailcoreTestActivity instance,
      RequestQueue mRequestQueue) {
    instance.mRequestQueue = mRequestQueue;
  }
}
