/*
 * Fills the dependency fields of an ActivityMessagesConversationFragment from thirteen providers.
 * The constructor or the static create stores the providers. injectMembers then takes a value from
 * each provider and writes it into the fragment. It goes first through the
 * BaseMessageConversationFragment_MembersInjector setters and then through this class's own static
 * setters. Only the providers are held, and injectMembers takes the instance as an argument, so
 * one injector object can fill any number of fragments.
 */
package com.ixdavan.eprivo.ui.message.privacycircle;

import android.content.Context;

import com.ixdavan.eprivo.business.media.VoiceMessageRecorder;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessageSummaryFetcher;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.message.BaseMessageConversationFragment_MembersInjector;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityMessagesConversationFragment_MembersInjector implements MembersInjector<ActivityMessagesConversationFragment> {
  /**
   * Providers are kept rather than values, so every injectMembers call asks get() again. Whether
   * that returns a shared or a new object depends on how the binding is scoped.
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

  private final Provider<VoiceMessageRecorder> mVoiceMessageRecorderProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  /**
   * Stores the providers without checks. A null provider only fails later, when injectMembers
   * calls get() on it.
   */
  public ActivityMessagesConversationFragment_MembersInjector(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<Context> mAppContextProvider, Provider<EprivoCache> mEprivoCacheProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<NonEprivoPrivatizationManager> mNonEprivoPrivatizationManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<RecallMessageManager> mRecallMessageManagerProvider,
      Provider<MessageSummaryFetcher> mMessageSummaryFetcherProvider,
      Provider<OutboxManager> mOutboxManagerProvider,
      Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider,
      Provider<VoiceMessageRecorder> mVoiceMessageRecorderProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider) {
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
    this.mVoiceMessageRecorderProvider = mVoiceMessageRecorderProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
  }

  /**
   * Static factory that does exactly what the constructor does, with the same argument order.
   */
  public static MembersInjector<ActivityMessagesConversationFragment> create(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<Context> mAppContextProvider, Provider<EprivoCache> mEprivoCacheProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<NonEprivoPrivatizationManager> mNonEprivoPrivatizationManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<RecallMessageManager> mRecallMessageManagerProvider,
      Provider<MessageSummaryFetcher> mMessageSummaryFetcherProvider,
      Provider<OutboxManager> mOutboxManagerProvider,
      Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider,
      Provider<VoiceMessageRecorder> mVoiceMessageRecorderProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider) {
    return new ActivityMessagesConversationFragment_MembersInjector(mEprivoMessageStoreManagerProvider, mSessionManagerProvider, mAppContextProvider, mEprivoCacheProvider, mCarrierManagerProvider, mNonEprivoPrivatizationManagerProvider, mUserManagerProvider, mRecallMessageManagerProvider, mMessageSummaryFetcherProvider, mOutboxManagerProvider, mEprivoNotificationManagerProvider, mVoiceMessageRecorderProvider, mEprivoContactManagerProvider);
  }

  /**
   * Fills all the fragment's injected fields in one pass. The eleven base-class fields come first,
   * then the nine fields set through this class. The fragment's code should not rely on any of
   * them before this method has run.
   */
  @Override
  public void injectMembers(ActivityMessagesConversationFragment instance) {
    // Recall, privatization, summary-fetcher and notification managers reach the fragment only
    // through these base-class setters. No setter in this class takes them.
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
    // The outbox, user, store, cache, session, context and carrier providers are asked a second
    // time here. With an unscoped binding, these setters may therefore get a different object from
    // the one given to the base-class setter above.
    injectMOutboxManager(instance, mOutboxManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    // The voice recorder and, below, the contact manager are set only through this class and never
    // through the base-class injector.
    injectMVoiceMessageRecorder(instance, mVoiceMessageRecorderProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMAppContext(instance, mAppContextProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
  }

  /**
   * Each static setter writes a field of the fragment directly. The field must be visible from
   * this package, which is why the injector shares the fragment's package.
   */
  public static void injectMOutboxManager(ActivityMessagesConversationFragment instance,
      OutboxManager mOutboxManager) {
    instance.mOutboxManager = mOutboxManager;
  }

  public static void injectMUserManager(ActivityMessagesConversationFragment instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMVoiceMessageRecorder(ActivityMessagesConversationFragment instance,
      VoiceMessageRecorder mVoiceMessageRecorder) {
    instance.mVoiceMessageRecorder = mVoiceMessageRecorder;
  }

  public static void injectMEprivoMessageStoreManager(ActivityMessagesConversationFragment instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMEprivoCache(ActivityMessagesConversationFragment instance,
      EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }

  public static void injectMSessionManager(ActivityMessagesConversationFragment instance,
      SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMAppContext(ActivityMessagesConversationFragment instance,
      Context mAppContext) {
    instance.mAppContext = mAppContext;
  }

  public static void injectMCarrierManager(ActivityMessagesConversationFragment instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  /**
   * Overwrites whatever value the field held; a null argument is stored as is.
   */
  public static void injectMEprivoContactManager(ActivityMessagesConversationFragment instance,
      EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }
}
