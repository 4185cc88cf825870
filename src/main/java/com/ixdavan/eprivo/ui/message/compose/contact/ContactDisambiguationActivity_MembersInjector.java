/*
 * Sets the activity's contact manager when the Dagger component injects it: injectMembers asks the
 * provider for an instance on each call and hands it to the static setter, which assigns the field
 * directly, so that field must stay non-private and in this package.
 */
package com.ixdavan.eprivo.ui.message.compose.contact;

import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContactDisambiguationActivity_MembersInjector implements MembersInjector<ContactDisambiguationActivity> {
  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  public ContactDisambiguationActivity_MembersInjector(
      Provider<EprivoContactManager> mEprivoContactManagerProvider) {
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
  }

  public static MembersInjector<ContactDisambiguationActivity> create(
      Provider<EprivoContactManager> mEprivoContactManagerProvider) {
    return new ContactDisambiguationActivity_MembersInjector(mEprivoContactManagerProvider);
  }

  @Override
  public void injectMembers(ContactDisambiguationActivity instance) {
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
  }

  public static void injectMEprivoContactManager(ContactDisambiguationActivity instance, EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }
}
