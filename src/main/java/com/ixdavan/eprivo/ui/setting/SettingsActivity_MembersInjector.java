/*
 * Fills seven fields of a SettingsActivity with objects drawn from Dagger providers. The providers
 * are fixed when the injector is built, through the constructor or create(). Each injectMembers
 * call then asks every provider for a value, in a fixed order, and passes it to a static setter
 * that assigns one field. The setters write the activity's fields directly, so those fields must
 * be visible from this package. Each setter can also be called on its own to set a single field.
 */
package com.ixdavan.eprivo.ui.setting;

import android.content.Context;

import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  // Providers are stored, not their values, so every injectMembers call fetches afresh; whether
  // two activities get the same object depends on the provider.
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  private final Provider<Context> mContextProvider;

  public SettingsActivity_MembersInjector(
      Provider<UserManager> mUserManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<Context> mContextProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoMessagesSyncManagerProvider = mEprivoMessagesSyncManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
    this.mContextProvider = mContextProvider;
  }

  // Only wraps the constructor, returning the injector typed as the MembersInjector interface.
  public static MembersInjector<SettingsActivity> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<Context> mContextProvider) {
    return new SettingsActivity_MembersInjector(mUserManagerProvider, mAnalyticsManagerProvider, mSessionManagerProvider, mCarrierManagerProvider, mEprivoMessagesSyncManagerProvider, mEprivoCacheProvider, mContextProvider);
  }

  // Fills the fields in declaration order, from user manager to context.
  @Override
  public void injectMembers(SettingsActivity instance) {
    // If a provider's get() throws, the fields assigned before it stay set and the later ones are
    // left untouched.
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoMessagesSyncManager(instance, mEprivoMessagesSyncManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  // The setters assign without any null check, so passing null clears the field.
  public static void injectMUserManager(SettingsActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMAnalyticsManager(SettingsActivity instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }

  public static void injectMSessionManager(SettingsActivity instance, SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMCarrierManager(SettingsActivity instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMEprivoMessagesSyncManager(SettingsActivity instance, EprivoMessagesSyncManager mEprivoMessagesSyncManager) {
    instance.mEprivoMessagesSyncManager = mEprivoMessagesSyncManager;
  }

  public static void injectMEprivoCache(SettingsActivity instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }

  public static void injectMContext(SettingsActivity instance, Context mContext) {
    instance.mContext = mContext;
  }
}
