/*
 * Fills the dependency fields of a BaseMessageConversationFragment through Dagger's
 * MembersInjector contract. Eleven providers are handed in once, through create or the
 * constructor, and kept for the injector's lifetime. Nothing is fetched from them until
 * injectMembers runs. Each injectMembers call then pulls one value from every provider and passes
 * it to a static setter, which writes a single field on the fragment. The setters are public and
 * static, so other code can set one field at a time without a full injection pass.
 */
package com.ixdavan.eprivo.ui.message;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessageSummaryFetcher;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Silences unchecked and raw-type warnings for the whole class, which covers the generic Provider
 * fields and parameters.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseMessageConversationFragment_MembersInjector implements MembersInjector<BaseMessageConversationFragment> {
  // Holds a provider rather than a store manager, so the value is looked up at injection time, not
  // at construction; the ten provider fields below work the same way.
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  // Typed as plain Context, so whatever this provider returns is written into the fragment's
  // mAppContext field; the type alone does not restrict which Context that is.
  private final Provider<Context> mAppContextProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<NonEprivoPrivatizationManager> mNonEprivoPrivatizationManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<RecallMessageManager> mRecallMessageManagerProvider;

  private final Provider<MessageSummaryFetcher> mMessageSummaryFetcherProvider;

  private final Provider<OutboxManager> mOutboxManagerProvider;

  private final Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider;

  // Stores each provider as given, with no checks and no calls. A null provider shows up only
  // later, as a NullPointerException when injectMembers calls get on it.
  public BaseMessageConversationFragment_MembersInjector(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<SessionManager> mSessionManagerProvider, Provider<Context> mAppContextProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<NonEprivoPrivatizationManager> mNonEprivoPrivatizationManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<RecallMessageManager> mRecallMessageManagerProvider,
      Provider<MessageSummaryFetcher> mMessageSummaryFetcherProvider,
      Provider<OutboxManager> mOutboxManagerProvider,
      Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider) {
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mAppContextProvider = mAppContextProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mNonEprivoPrivatizationManagerProvider = mNonEprivoPrivatizationManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mRecallMessageManagerProvider = mRecallMessageManagerProvider;
    this.mMessageSummaryFetcherProvider = mMessageSummaryFetcherProvider;
    this.mOutboxManagerProvider = mOutboxManagerProvider;
    this.mEprivoNotificationManagerProvider = mEprivoNotificationManagerProvider;
  }

  // Static factory whose eleven parameters match the constructor's in the same order. Each
  // parameter has its own Provider type, so passing them in the wrong order fails to compile
  // instead of injecting the wrong value.
  public static MembersInjector<BaseMessageConversationFragment> create(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<SessionManager> mSessionManagerProvider, Provider<Context> mAppContextProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<NonEprivoPrivatizationManager> mNonEprivoPrivatizationManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<RecallMessageManager> mRecallMessageManagerProvider,
      Provider<MessageSummaryFetcher> mMessageSummaryFetcherProvider,
      Provider<OutboxManager> mOutboxManagerProvider,
      Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider) {
    return new BaseMessageConversationFragment_MembersInjector(mEprivoMessageStoreManagerProvider, mSessionManagerProvider, mAppContextProvider, mEprivoCacheProvider, mCarrierManagerProvider, mNonEprivoPrivatizationManagerProvider, mUserManagerProvider, mRecallMessageManagerProvider, mMessageSummaryFetcherProvider, mOutboxManagerProvider, mEprivoNotificationManagerProvider);
  }

  // Makes eleven get calls per fragment, one per provider. Whether two fragments end up sharing a
  // manager depends on how each provider is bound, not on this class. Every field is overwritten
  // on each call, so injecting the same instance twice replaces all eleven references.
  @Override
  public void injectMembers(BaseMessageConversationFragment instance) {
    // Fields are set in declaration order. If a provider throws from get, the pass stops there,
    // and that field and all the fields after it stay unset.
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMAppContext(instance, mAppContextProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMNonEprivoPrivatizationManager(instance, mNonEprivoPrivatizationManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMRecallMessageManager(instance, mRecallMessageManagerProvider.get());
    injectMMessageSummaryFetcher(instance, mMessageSummaryFetcherProvider.get());
    injectMOutboxManager(instance, mOutboxManagerProvider.get());
    injectMEprivoNotificationManager(instance, mEprivoNotificationManagerProvider.get());
  }

  // A plain field write with no null check, so passing null clears the fragment's store manager.
  // The assignment compiles only because the fragment's field is visible within this package.
  public static void injectMEprivoMessageStoreManager(BaseMessageConversationFragment instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMSessionManager(BaseMessageConversationFragment instance,
      SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  // Writes whatever Context it is given; nothing here checks its lifetime or kind.
  public static void injectMAppContext(BaseMessageConversationFragment instance,
      Context mAppContext) {
    instance.mAppContext = mAppContext;
  }

  public static void injectMEprivoCache(BaseMessageConversationFragment instance,
      EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }

  public static void injectMCarrierManager(BaseMessageConversationFragment instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMNonEprivoPrivatizationManager(BaseMessageConversationFragment instance,
      NonEprivoPrivatizationManager mNonEprivoPrivatizationManager) {
    instance.mNonEprivoPrivatizationManager = mNonEprivoPrivatizationManager;
  }

  public static void injectMUserManager(BaseMessageConversationFragment instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMRecallMessageManager(BaseMessageConversationFragment instance,
      RecallMessageManager mRecallMessageManager) {
    instance.mRecallMessageManager = mRecallMessageManager;
  }

  public static void injectMMessageSummaryFetcher(BaseMessageConversationFragment instance,
      MessageSummaryFetcher mMessageSummaryFetcher) {
    instance.mMessageSummaryFetcher = mMessageSummaryFetcher;
  }

  public static void injectMOutboxManager(BaseMessageConversationFragment instance,
      OutboxManager mOutboxManager) {
    instance.mOutboxManager = mOutboxManager;
  }

  public static void injectMEprivoNotificationManager(BaseMessageConversationFragment instance,
      EprivoNotificationManager mEprivoNotificationManager) {
    // Last of the eleven setters. Each setter touches only its own field, so calling them one by
    // one, in any order, with the same values leaves the fragment in the same state as
    // injectMembers.
    instance.mEprivoNotificationManager = mEprivoNotificationManager;
  }
}
