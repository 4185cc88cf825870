/*
 * Fills the referral fragment's UserManager field from a provider. injectMembers calls the static
 * helper, which writes the field directly, so the field cannot be private.
 */
package com.ixdavan.eprivo.ui.setting.account;

import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReferralDetailsFragment_MembersInjector implements MembersInjector<ReferralDetailsFragment> {
  private final Provider<UserManager> mUserManagerProvider;

  public ReferralDetailsFragment_MembersInjector(Provider<UserManager> mUserManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
  }

  public static MembersInjector<ReferralDetailsFragment> create(
      Provider<UserManager> mUserManagerProvider) {
    return new ReferralDetailsFragment_MembersInjector(mUserManagerProvider);
  }

  @Override
  public void injectMembers(ReferralDetailsFragment instance) {
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  public static void injectMUserManager(
      ReferralDetailsFragment instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
