/*
 * Fills the contact manager field of a ContactsCompletionView from a Provider. injectMembers asks
 * the provider for a value on each call and hands it to the static setter, which writes the
 * package-visible field directly, so the setter can also be called alone.
 */
package com.ixdavan.eprivo.ui.message.compose.contact;

import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContactsCompletionView_MembersInjector implements MembersInjector<ContactsCompletionView> {
  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  public ContactsCompletionView_MembersInjector(
      Provider<EprivoContactManager> mEprivoContactManagerProvider) {
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
  }

  public static MembersInjector<ContactsCompletionView> create(
      Provider<EprivoContactManager> mEprivoContactManagerProvider) {
    return new ContactsCompletionView_MembersInjector(mEprivoContactManagerProvider);
  }

  @Override
  public void injectMembers(ContactsCompletionView instance) {
    // The provider is asked at injection time, not at construction, so each injected view gets
    // whatever the provider returns at that moment.
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
  }

  public static void injectMEprivoContactManager(ContactsCompletionView instance, EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }
}
