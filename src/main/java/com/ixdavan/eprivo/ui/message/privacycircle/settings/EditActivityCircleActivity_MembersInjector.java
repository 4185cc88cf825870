package com.ixdavan.eprivo.ui.message.privacycircle.settings;

import android.content.Context;

import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EditActivityCircleActivity_MembersInjector implements MembersInjector<EditActivityCircleActivity> {
  private final Provider<EprivoCache> mEprivoCacheProvider;

  private final Provider<OutboxManager> mOutboxManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public EditActivityCircleActivity_MembersInjector(
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<OutboxManager> mOutboxManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<Context> mContextProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mEprivoCacheProvider = mEprivoCacheProvider;
    this.mOutboxManagerProvider = mOutboxManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mContextProvider = mContextProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<EditActivityCircleActivity> create(
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<OutboxManager> mOutboxManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<Context> mContextProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new EditActivityCircleActivity_MembersInjector(mEprivoCacheProvider, mOutboxManagerProvider, mSessionManagerProvider, mUserManagerProvider, mEprivoContactManagerProvider, mEprivoMessageStoreManagerProvider, mContextProvider, mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(EditActivityCircleActivity instance) {
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
    injectMOutboxManager(instance, mOutboxManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMEprivoCache(EditActivityCircleActivity instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }

  public static void injectMOutboxManager(EditActivityCircleActivity instance, OutboxManager mOutboxManager) {
    instance.mOutboxManager = mOutboxManager;
  }

  public static void injectMSessionManager(EditActivityCircleActivity instance, SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMUserManager(EditActivityCircleActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMEprivoContactManager(EditActivityCircleActivity instance, EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMEprivoMessageStoreManager(EditActivityCircleActivity instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMContext(EditActivityCircleActivity instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMAnalyticsManager(EditActivityCircleActivity instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
