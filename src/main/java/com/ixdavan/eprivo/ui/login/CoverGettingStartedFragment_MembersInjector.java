/*
 * Puts an analytics manager into a getting-started page fragment. The constructor or create keeps
 * a Dagger provider, and each injectMembers call asks it for an instance and writes that instance
 * straight into the fragment's field.
 */
package com.ixdavan.eprivo.ui.login;

import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoverGettingStartedFragment_MembersInjector implements MembersInjector<CoverGettingStartedFragment> {
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public CoverGettingStartedFragment_MembersInjector(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<CoverGettingStartedFragment> create(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new CoverGettingStartedFragment_MembersInjector(mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(CoverGettingStartedFragment instance) {
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMAnalyticsManager(CoverGettingStartedFragment instance, AnalyticsManager mAnalyticsManager) {
    // This is a direct field write from another class, so the fragment's field must be at least
    // package-visible. It can also be called on its own to set the field without a provider.
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
