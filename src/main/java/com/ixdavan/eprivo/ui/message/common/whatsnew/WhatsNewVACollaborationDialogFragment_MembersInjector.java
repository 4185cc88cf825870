/*
 * Fills the analytics manager field of a WhatsNewVACollaborationDialogFragment from a Provider.
 * injectMembers asks the provider for an instance and passes it to the static
 * injectMAnalyticsManager, which writes the field directly; that direct write is why the field is
 * package-visible rather than private.
 */
package com.ixdavan.eprivo.ui.message.common.whatsnew;

import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WhatsNewVACollaborationDialogFragment_MembersInjector implements MembersInjector<WhatsNewVACollaborationDialogFragment> {
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public WhatsNewVACollaborationDialogFragment_MembersInjector(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<WhatsNewVACollaborationDialogFragment> create(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new WhatsNewVACollaborationDialogFragment_MembersInjector(mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(WhatsNewVACollaborationDialogFragment instance) {
    // Calls get() once per injection; whether instances are shared depends on the provider.
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMAnalyticsManager(WhatsNewVACollaborationDialogFragment instance,
      AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
