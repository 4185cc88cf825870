/*
 * Sets the user manager, Context and carrier manager fields of a SettingsAccountListFragment. The
 * providers are stored at construction, and each injectMembers call takes one instance from each
 * of them, in field order, and writes it through the static setters, which can also be called
 * alone.
 */
package com.ixdavan.eprivo.ui.setting;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsAccountListFragment_MembersInjector implements MembersInjector<SettingsAccountListFragment> {
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  public SettingsAccountListFragment_MembersInjector(
      Provider<UserManager> mUserManagerProvider,
      Provider<Context> mContextProvider,
      Provider<CarrierManager> mCarrierManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mContextProvider = mContextProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
  }

  // Only wraps the providers; none of them is called until injection.
  public static MembersInjector<SettingsAccountListFragment> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<Context> mContextProvider,
      Provider<CarrierManager> mCarrierManagerProvider) {
    return new SettingsAccountListFragment_MembersInjector(mUserManagerProvider, mContextProvider, mCarrierManagerProvider);
  }

  @Override
  public void injectMembers(SettingsAccountListFragment instance) {
    // Order follows the fields; if a get throws, the remaining fields stay unset.
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
  }

  public static void injectMUserManager(SettingsAccountListFragment instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  // The Context is whatever the provider supplies, independent of the host the fragment attaches
  // to.
  public static void injectMContext(SettingsAccountListFragment instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMCarrierManager(SettingsAccountListFragment instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }
}
