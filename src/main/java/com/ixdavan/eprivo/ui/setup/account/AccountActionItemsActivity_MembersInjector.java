/*
 * Fills AccountActionItemsActivity's two @Inject fields from providers. injectMembers asks each
 * provider for an instance and assigns it through a static per-field method: the user manager
 * first, then the analytics manager. The activity reads both fields in updateUI and in its click
 * handlers, so injection must be done before those run.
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
public final class AccountActionItemsActivity_MembersInjector implements MembersInjector<AccountActionItemsActivity> {
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public AccountActionItemsActivity_MembersInjector(
      Provider<UserManager> mUserManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    // The providers are kept rather than resolved here, so no instance is created until
    // injectMembers is called.
    this.mUserManagerProvider = mUserManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<AccountActionItemsActivity> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    // create only forwards to the constructor; it exists so callers can build the injector without
    // using the constructor directly.
    return new AccountActionItemsActivity_MembersInjector(mUserManagerProvider, mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(AccountActionItemsActivity instance) {
    // get() runs on every injection, so the provider's scope decides whether each activity
    // receives a shared instance or a new one.
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  // These static setters write straight into the package-visible fields, which is why the fields
  // in the activity cannot be private.
  public static void injectMUserManager(AccountActionItemsActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMAnalyticsManager(AccountActionItemsActivity instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
