/*
 * Writes the analytics manager into the package-visible field of a WhatsNewVAEmailDialogFragment.
 * injectMembers takes an instance from the Provider and hands it to the static
 * injectMAnalyticsManager, which can also be called directly with a ready value.
 */
package com.ixdavan.eprivo.ui.message.common.whatsnew;

import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WhatsNewVAEmailDialogFragment_MembersInjector implements MembersInjector<WhatsNewVAEmailDialogFragment> {
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public WhatsNewVAEmailDialogFragment_MembersInjector(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<WhatsNewVAEmailDialogFragment> create(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new WhatsNewVAEmailDialogFragment_MembersInjector(mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(WhatsNewVAEmailDialogFragment instance) {
    // Makes one get() call per injected fragment.
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMAnalyticsManager(WhatsNewVAEmailDialogFragment instance,
      AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
