/*
 * Sets the analytics manager field of a TutorialVAEmailDialogFragment from a stored provider.
 * injectMembers calls the provider each time and assigns the result through the static
 * injectMAnalyticsManager, which also accepts a ready value directly.
 */
package com.ixdavan.eprivo.ui.message.common.whatsnew;

import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TutorialVAEmailDialogFragment_MembersInjector implements MembersInjector<TutorialVAEmailDialogFragment> {
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public TutorialVAEmailDialogFragment_MembersInjector(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<TutorialVAEmailDialogFragment> create(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new TutorialVAEmailDialogFragment_MembersInjector(mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(TutorialVAEmailDialogFragment instance) {
    // get() runs once per injection, so each fragment receives what the provider returns at that
    // moment.
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMAnalyticsManager(TutorialVAEmailDialogFragment instance,
      AnalyticsManager mAnalyticsManager) {
    // Works because the field is package-private and both classes share a package.
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
