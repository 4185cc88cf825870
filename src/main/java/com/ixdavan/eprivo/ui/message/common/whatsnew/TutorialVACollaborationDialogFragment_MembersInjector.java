/*
 * Sets the analytics manager field of a TutorialVACollaborationDialogFragment from a stored
 * provider. injectMembers asks the provider for a value on every call and assigns it through the
 * static injectMAnalyticsManager, which can also be called directly with a ready value.
 */
package com.ixdavan.eprivo.ui.message.common.whatsnew;

import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TutorialVACollaborationDialogFragment_MembersInjector implements MembersInjector<TutorialVACollaborationDialogFragment> {
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public TutorialVACollaborationDialogFragment_MembersInjector(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<TutorialVACollaborationDialogFragment> create(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new TutorialVACollaborationDialogFragment_MembersInjector(mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(TutorialVACollaborationDialogFragment instance) {
    // get() runs once per injection, so each fragment receives whatever the provider returns at
    // that moment.
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMAnalyticsManager(TutorialVACollaborationDialogFragment instance,
      AnalyticsManager mAnalyticsManager) {
    // Direct assignment works because the field is package-private and both classes share a
    // package.
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
