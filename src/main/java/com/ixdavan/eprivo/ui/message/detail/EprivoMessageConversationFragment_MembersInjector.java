/*
 * Fills a conversation fragment's dependencies from Dagger providers. A caller builds the injector
 * with eleven providers, through create or the constructor, and then calls injectMembers on a
 * fragment. That method takes one value from each provider and writes it into the fields the base
 * conversation fragment's injector sets. It then writes four more values into fields assigned
 * through this class's own static setters. The providers are kept for the injector's whole life
 * and read again on every injection.
 */
package com.ixdavan.eprivo.ui.message.detail;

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
import com.ixdavan.eprivo.ui.message.BaseMessageConversationFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EprivoMessageConversationFragment_MembersInjector implements MembersInjector<EprivoMessageConversationFragment> {
  /**
   * Providers are stored unresolved, so no dependency is fetched or built until injectMembers
   * runs.
   */
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<Context> mAppContextProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<NonEprivoPrivatizationManager> mNonEprivoPrivatizationManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<RecallMessageManager> mRecallMessageManagerProvider;

  private final Provider<MessageSummaryFetcher> mMessageSummaryFetcherProvider;

  private final Provider<OutboxManager> mOutboxManagerProvider;

  private final Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider;

  /**
   * Stores each provider exactly as given, with no null checks, so a null provider only fails
   * later, when injectMembers calls get on it.
   */
  public EprivoMessageConversationFragment_MembersInjector(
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

  /**
   * Static factory that takes the same parameters in the same order as the constructor and returns
   * the injector typed as the MembersInjector interface.
   */
  public static MembersInjector<EprivoMessageConversationFragment> create(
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
    return new EprivoMessageConversationFragment_MembersInjector(mEprivoMessageStoreManagerProvider, mSessionManagerProvider, mAppContextProvider, mEprivoCacheProvider, mCarrierManagerProvider, mNonEprivoPrivatizationManagerProvider, mUserManagerProvider, mRecallMessageManagerProvider, mMessageSummaryFetcherProvider, mOutboxManagerProvider, mEprivoNotificationManagerProvider);
  }

  /**
   * Each call resolves the providers again, so injecting two fragments, or one fragment twice,
   * draws fresh values each time. There are eleven get calls for the base setters and four more
   * for this class's setters, fifteen in all.
   */
  @Override
  public void injectMembers(EprivoMessageConversationFragment instance) {
    // Base-class fields are filled first, through the base injector's static setters, so the
    // inherited members are set before this class's own.
    BaseMessageConversationFragment_MembersInjector.injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    BaseMessageConversationFragment_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
    BaseMessageConversationFragment_MembersInjector.injectMAppContext(instance, mAppContextProvider.get());
    BaseMessageConversationFragment_MembersInjector.injectMEprivoCache(instance, mEprivoCacheProvider.get());
    BaseMessageConversationFragment_MembersInjector.injectMCarrierManager(instance, mCarrierManagerProvider.get());
    BaseMessageConversationFragment_MembersInjector.injectMNonEprivoPrivatizationManager(instance, mNonEprivoPrivatizationManagerProvider.get());
    BaseMessageConversationFragment_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
    BaseMessageConversationFragment_MembersInjector.injectMRecallMessageManager(instance, mRecallMessageManagerProvider.get());
    BaseMessageConversationFragment_MembersInjector.injectMMessageSummaryFetcher(instance, mMessageSummaryFetcherProvider.get());
    BaseMessageConversationFragment_MembersInjector.injectMOutboxManager(instance, mOutboxManagerProvider.get());
    BaseMessageConversationFragment_MembersInjector.injectMEprivoNotificationManager(instance, mEprivoNotificationManagerProvider.get());
    // These four providers are queried a second time here, and each get call is separate. Whether
    // the object written below is the same one passed to the base setter above depends on how that
    // provider is scoped.
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMAppContext(instance, mAppContextProvider.get());
  }

  /**
   * Public static setters let other code set a single field directly without a provider. Each one
   * just assigns its argument, null included.
   */
  public static void injectMEprivoCache(EprivoMessageConversationFragment instance,
      EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }

  public static void injectMEprivoMessageStoreManager(EprivoMessageConversationFragment instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMSessionManager(EprivoMessageConversationFragment instance,
      SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMAppContext(EprivoMessageConversationFragment instance,
      Context mAppContext) {
    instance.mAppContext = mAppContext;
  }
}
