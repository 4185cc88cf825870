/*
 * Supplies RegistrationWebViewActivityV2 with its AnalyticsManager. create or the constructor
 * keeps the provider, and each injectMembers call asks it for a value and writes that into the
 * activity's package-visible field through injectMAnalyticsManager.
 */
package com.ixdavan.eprivo.ui.billing;

import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RegistrationWebViewActivityV2_MembersInjector implements MembersInjector<RegistrationWebViewActivityV2> {
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public RegistrationWebViewActivityV2_MembersInjector(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<RegistrationWebViewActivityV2> create(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new RegistrationWebViewActivityV2_MembersInjector(mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(RegistrationWebViewActivityV2 instance) {
    // Each call does a fresh get, so the activity receives whatever the provider hands out at that
    // moment; whether that is one shared instance depends on the provider.
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMAnalyticsManager(RegistrationWebViewActivityV2 instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
