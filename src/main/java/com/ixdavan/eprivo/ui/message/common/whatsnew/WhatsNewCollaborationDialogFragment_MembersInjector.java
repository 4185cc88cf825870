/*
 * Dagger members injector that sets the AnalyticsManager field of a
 * WhatsNewCollaborationDialogFragment from a Provider. The injection is requested from the
 * fragment's onCreate through the application component.
 */
package com.ixdavan.eprivo.ui.message.common.whatsnew;

import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WhatsNewCollaborationDialogFragment_MembersInjector implements MembersInjector<WhatsNewCollaborationDialogFragment> {
  // The Provider is asked again on every injectMembers call, so whether fragments share one
  // manager depends on how it is bound.
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public WhatsNewCollaborationDialogFragment_MembersInjector(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<WhatsNewCollaborationDialogFragment> create(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new WhatsNewCollaborationDialogFragment_MembersInjector(mAnalyticsManagerProvider);}

  @Override
  public void injectMembers(WhatsNewCollaborationDialogFragment instance) {
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  // Writes the field directly, which requires the fragment's mAnalyticsManager to be non-private.
  public static void injectMAnalyticsManager(WhatsNewCollaborationDialogFragment instance,
      AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
