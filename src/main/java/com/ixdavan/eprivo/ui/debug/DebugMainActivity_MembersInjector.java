/*
 * Fills the dependency fields of a DebugMainActivity from ten javax.inject providers. The
 * constructor, or the create factory, stores the providers. injectMembers then asks each provider
 * for a value and writes it into the activity. The three fields handled by
 * BaseLockActivity_MembersInjector are set first, and this class's own static setters set the
 * rest. Those setters keep no state, so each can also be called alone to set one field.
 */
package com.ixdavan.eprivo.ui.debug;

import android.content.Context;

import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds only providers, so nothing is fetched until injectMembers runs, and each injection asks
 * the providers again.
 */
public final class DebugMainActivity_MembersInjector
    implements MembersInjector<DebugMainActivity> {
  /**
   * The user-manager and session-manager providers each feed two assignments per injection, while
   * the analytics provider feeds only the BaseLockActivity step.
   */
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  /**
   * Stores the providers as given, without null checks; a null provider only shows up as a
   * NullPointerException when injectMembers calls get on it.
   */
  public DebugMainActivity_MembersInjector(
      Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<Context> mContextProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mEprivoMessagesSyncManagerProvider = mEprivoMessagesSyncManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mContextProvider = mContextProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
  }

  /**
   * Static factory that passes the providers, in the same order, to the constructor.
   */
  public static MembersInjector<DebugMainActivity> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<Context> mContextProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    return new DebugMainActivity_MembersInjector(
        mUserManagerProvider, 
        mSessionManagerProvider, 
        mAnalyticsManagerProvider, 
        mEprivoMessageStoreManagerProvider, 
        mEprivoMessagesSyncManagerProvider, 
        mFolderSyncStateManagerProvider, 
        mEprivoContactManagerProvider, 
        mCarrierManagerProvider, 
        mContextProvider, 
        mEprivoCacheProvider);
  }

  /**
   * Sets the fields handled by BaseLockActivity_MembersInjector first, then the DebugMainActivity
   * fields, taking each value from its provider at the moment of the call; injecting the same
   * activity again replaces every field.
   */
  @Override
  public void injectMembers(DebugMainActivity instance) {
    // Reuses BaseLockActivity_MembersInjector's static setters, so the fields handled there are
    // written by that class's code rather than repeated here.
    BaseLockActivity_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    // get is called again instead of reusing the value from the base step, so whether both
    // assignments receive the same UserManager object depends on the provider; the same holds for
    // the SessionManager two setters below.
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMEprivoMessagesSyncManager(instance, mEprivoMessagesSyncManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    // Context and EprivoCache come only from this class's providers; no base step sets them.
    injectMContext(instance, mContextProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
  }

  /**
   * Each static setter below writes one activity field directly and checks nothing, so a null
   * argument leaves that field null.
   */
  public static void injectMUserManager(DebugMainActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMEprivoMessageStoreManager(
      DebugMainActivity instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMSessionManager(
      DebugMainActivity instance, SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMEprivoMessagesSyncManager(
      DebugMainActivity instance, EprivoMessagesSyncManager mEprivoMessagesSyncManager) {
    instance.mEprivoMessagesSyncManager = mEprivoMessagesSyncManager;
  }

  public static void injectMFolderSyncStateManager(
      DebugMainActivity instance, FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMEprivoContactManager(
      DebugMainActivity instance, EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMCarrierManager(
      DebugMainActivity instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMContext(DebugMainActivity instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMEprivoCache(DebugMainActivity instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }
}
