/*
 * Dagger members injector that fills the @Inject fields of DatabaseMainteneceActivity from seven
 * providers. injectMembers first sets the three fields held by the lock-activity base through
 * BaseLockActivity_MembersInjector, then the six fields declared on the activity itself. Each of
 * those six is set through a static inject method that assigns one package-visible field. The
 * providers are only stored at construction, and no dependency is obtained until injectMembers
 * runs.
 */
package com.ixdavan.eprivo.ui.message.mailbox.maintenance;

import android.content.Context;

import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DatabaseMainteneceActivity_MembersInjector implements MembersInjector<DatabaseMainteneceActivity> {
  /**
   * Read twice per injection: once for the base-class field and once for the activity's own
   * mUserManager.
   */
  private final Provider<UserManager> mUserManagerProvider;

  /**
   * Also read twice; because each get() is a separate call, the base field and the activity field
   * hold the same object only if this binding returns one shared instance.
   */
  private final Provider<SessionManager> mSessionManagerProvider;

  /**
   * Feeds only the base-class analytics field; the activity declares no analytics field of its
   * own.
   */
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  public DatabaseMainteneceActivity_MembersInjector(
      Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<Context> mContextProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mContextProvider = mContextProvider;
    this.mEprivoMessagesSyncManagerProvider = mEprivoMessagesSyncManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
  }

  /**
   * Static factory that matches the constructor and takes the providers in the same order: user,
   * session, analytics, carrier, context, sync, store.
   */
  public static MembersInjector<DatabaseMainteneceActivity> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<Context> mContextProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) { 
    return new DatabaseMainteneceActivity_MembersInjector(mUserManagerProvider, mSessionManagerProvider, mAnalyticsManagerProvider, mCarrierManagerProvider, mContextProvider, mEprivoMessagesSyncManagerProvider, mEprivoMessageStoreManagerProvider);
  }

  @Override
  public void injectMembers(DatabaseMainteneceActivity instance) {
    // Base-class fields are assigned first. The activity's mUserManager and mSessionManager are
    // separate fields from the base ones with the same names, so each needs its own assignment
    // below.
    BaseLockActivity_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectMEprivoMessagesSyncManager(instance, mEprivoMessagesSyncManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
  }

  /**
   * Static so any injector for this activity can set just this field; it works only from this
   * package because the field has package access.
   */
  public static void injectMUserManager(DatabaseMainteneceActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMCarrierManager(DatabaseMainteneceActivity instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMContext(DatabaseMainteneceActivity instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMEprivoMessagesSyncManager(DatabaseMainteneceActivity instance,
      EprivoMessagesSyncManager mEprivoMessagesSyncManager) {
    instance.mEprivoMessagesSyncManager = mEprivoMessagesSyncManager;
  }

  public static void injectMSessionManager(DatabaseMainteneceActivity instance,
      SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMEprivoMessageStoreManager(DatabaseMainteneceActivity instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }
}
