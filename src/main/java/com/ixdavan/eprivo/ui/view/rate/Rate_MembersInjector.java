/*
 * Sets the AnalyticsManager field of a Rate object. create wraps a provider, and each
 * injectMembers call takes a value from it and passes it to the static injectMAnalyticsManager,
 * which writes the field directly.
 */
package com.ixdavan.eprivo.ui.view.rate;

import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class Rate_MembersInjector implements MembersInjector<Rate> {
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public Rate_MembersInjector(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<Rate> create(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new Rate_MembersInjector(mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(Rate instance) {
    // get() runs on every call, so whether two Rate objects share one manager depends on the
    // provider.
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMAnalyticsManager(Rate instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
