/*
 * Fills the dependency fields of a MessageComposeActivity from ten javax.inject providers, as a
 * Dagger MembersInjector. The constructor, or create, stores the providers. injectMembers then
 * asks the providers for values and writes them into the activity: first the three fields the base
 * class declares, through BaseLockActivity_MembersInjector, then the activity's own fields,
 * through this class's static setters. Each static setter assigns one field directly, so those
 * fields must be reachable from this package and can also be set by callers outside injectMembers.
 */
package com.ixdavan.eprivo.ui.message.compose;

import android.content.Context;

import com.ixdavan.eprivo.business.media.VoiceMessageRecorder;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageComposeActivity_MembersInjector implements MembersInjector<MessageComposeActivity> {
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<OutboxManager> mOutboxManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<VoiceMessageRecorder> mVoiceMessageRecorderProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  /**
   * Providers are only stored here; none is called until injectMembers, and the parameter order
   * must match create.
   */
  public MessageComposeActivity_MembersInjector(
      Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<OutboxManager> mOutboxManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<VoiceMessageRecorder> mVoiceMessageRecorderProvider,
      Provider<Context> mContextProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mOutboxManagerProvider = mOutboxManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mVoiceMessageRecorderProvider = mVoiceMessageRecorderProvider;
    this.mContextProvider = mContextProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
  }

  /**
   * Static factory with the same parameter order as the constructor; it adds no caching or checks.
   */
  public static MembersInjector<MessageComposeActivity> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<OutboxManager> mOutboxManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<VoiceMessageRecorder> mVoiceMessageRecorderProvider,
      Provider<Context> mContextProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    return new MessageComposeActivity_MembersInjector(mUserManagerProvider, mSessionManagerProvider, mAnalyticsManagerProvider, mEprivoContactManagerProvider, mOutboxManagerProvider, mEprivoMessageStoreManagerProvider, mVoiceMessageRecorderProvider, mContextProvider, mCarrierManagerProvider, mEprivoCacheProvider);
  }

  @Override
  public void injectMembers(MessageComposeActivity instance) {
    // The three base-class fields are set first, through the base injector's own setters.
    BaseLockActivity_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    // UserManager is requested a second time for the activity's own field. Each get() is a
    // separate request, so the two fields hold one instance only if the provider returns the same
    // object, for example when its binding is scoped.
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMOutboxManager(instance, mOutboxManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMVoiceMessageRecorder(instance, mVoiceMessageRecorderProvider.get());
    injectMContext(instance, mContextProvider.get());
    // SessionManager is likewise requested twice, so injectMembers makes twelve get() calls across
    // ten providers.
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
  }

  /**
   * Like every setter below, it writes the field with no null check, so a null value from a
   * provider is stored as is.
   */
  public static void injectMEprivoContactManager(MessageComposeActivity instance,
      EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMUserManager(MessageComposeActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMOutboxManager(MessageComposeActivity instance,
      OutboxManager mOutboxManager) {
    instance.mOutboxManager = mOutboxManager;
  }

  public static void injectMEprivoMessageStoreManager(MessageComposeActivity instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMVoiceMessageRecorder(MessageComposeActivity instance,
      VoiceMessageRecorder mVoiceMessageRecorder) {
    instance.mVoiceMessageRecorder = mVoiceMessageRecorder;
  }

  public static void injectMContext(MessageComposeActivity instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMSessionManager(MessageComposeActivity instance,
      SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMCarrierManager(MessageComposeActivity instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMEprivoCache(MessageComposeActivity instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }
}
