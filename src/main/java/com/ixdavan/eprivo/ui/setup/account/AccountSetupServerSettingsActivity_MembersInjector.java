/*
 * Fills the two injected fields of AccountSetupServerSettingsActivity, UserManager and
 * AnalyticsManager, from Dagger providers. The constructor and create only store the providers, so
 * nothing is fetched at that point. injectMembers asks each provider for an instance once and
 * hands it to the static setter for that field. The static setters can also be called on their own
 * to set a single field.
 */
package com.ixdavan.eprivo.ui.setup.account;

import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AccountSetupServerSettingsActivity_MembersInjector implements MembersInjector<AccountSetupServerSettingsActivity> {
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public AccountSetupServerSettingsActivity_MembersInjector(
      Provider<UserManager> mUserManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<AccountSetupServerSettingsActivity> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new AccountSetupServerSettingsActivity_MembersInjector(mUserManagerProvider, mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(AccountSetupServerSettingsActivity instance) {
    // The user manager is set before the analytics manager. Each get runs at injection time, so a
    // later injection receives whatever the providers return then.
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  // Writes the activity's package-visible field directly; no check is made on the value.
  public static void injectMUserManager(AccountSetupServerSettingsActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMAnalyticsManager(AccountSetupServerSettingsActivity instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
