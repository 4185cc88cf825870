/*
 * Dagger members injector that writes a Provider-supplied AnalyticsManager into the email-mode
 * collaboration dialog's field. The fragment's onCreate requests this through the application
 * component.
 */
package com.ixdavan.eprivo.ui.message.common.whatsnew;

import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WhatsNewCollaborationEmailmodeDialogFragment_MembersInjector implements MembersInjector<WhatsNewCollaborationEmailmodeDialogFragment> {
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public WhatsNewCollaborationEmailmodeDialogFragment_MembersInjector(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<WhatsNewCollaborationEmailmodeDialogFragment> create(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new WhatsNewCollaborationEmailmodeDialogFragment_MembersInjector(mAnalyticsManagerProvider);}

  @Override
  public void injectMembers(WhatsNewCollaborationEmailmodeDialogFragment instance) {
    // get is called on each injection, so each fragment receives whatever the Provider yields at
    // that moment.
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  // Static, so the field can be set without an injector instance. It assigns the fragment's
  // package-private field directly.
  public static void injectMAnalyticsManager(
      WhatsNewCollaborationEmailmodeDialogFragment instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
