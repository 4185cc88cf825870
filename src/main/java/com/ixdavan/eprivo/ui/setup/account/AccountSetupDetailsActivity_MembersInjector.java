/*
 * Fills AccountSetupDetailsActivity's five @Inject fields from providers. The constructor only
 * stores the providers. injectMembers then asks each one for an instance, in the order user
 * manager, analytics manager, contact manager, session manager, cache, and assigns it through a
 * static per-field method. The activity triggers injection from injectComponents and reads the
 * fields afterwards, for example the analytics manager in initUI, so injection has to run before
 * that.
 */
package com.ixdavan.eprivo.ui.setup.account;

import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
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
public final class AccountSetupDetailsActivity_MembersInjector implements MembersInjector<AccountSetupDetailsActivity> {
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  public AccountSetupDetailsActivity_MembersInjector(
      Provider<UserManager> mUserManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    // Nothing is resolved in the constructor; providers are only asked in injectMembers, so
    // creating the injector builds none of the managers.
    this.mUserManagerProvider = mUserManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
  }

  public static MembersInjector<AccountSetupDetailsActivity> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    // create is a thin factory around the constructor with the same five providers in the same
    // order.
    return new AccountSetupDetailsActivity_MembersInjector(mUserManagerProvider, mAnalyticsManagerProvider, mEprivoContactManagerProvider, mSessionManagerProvider, mEprivoCacheProvider);
  }

  @Override
  public void injectMembers(AccountSetupDetailsActivity instance) {
    // Every call asks every provider again, so two injected activities share an instance only if
    // the provider returns the same one.
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
  }

  // Static setters let a single field be set on an instance without a full injector; they need the
  // fields to be package-visible.
  public static void injectMUserManager(AccountSetupDetailsActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMAnalyticsManager(AccountSetupDetailsActivity instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }

  public static void injectMEprivoContactManager(AccountSetupDetailsActivity instance, EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMSessionManager(AccountSetupDetailsActivity instance, SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMEprivoCache(AccountSetupDetailsActivity instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }
}
