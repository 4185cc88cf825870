/*
 * Fills the contact manager and user manager fields of a MailRecipientsView from two providers
 * held since construction. injectMembers asks each provider once per call and routes the values
 * through the static setters, one per field. The setters write the package-visible fields directly
 * and can be used alone to set a single field.
 */
package com.ixdavan.eprivo.ui.message.compose.contact;

import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MailRecipientsView_MembersInjector implements MembersInjector<MailRecipientsView> {
  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  public MailRecipientsView_MembersInjector(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider) {
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  public static MembersInjector<MailRecipientsView> create(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider) {
    return new MailRecipientsView_MembersInjector(mEprivoContactManagerProvider, mUserManagerProvider);
  }

  @Override
  public void injectMembers(MailRecipientsView instance) {
    // Both providers are asked only when a view is injected. The two writes touch separate fields,
    // so their order does not matter.
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  public static void injectMEprivoContactManager(MailRecipientsView instance, EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMUserManager(MailRecipientsView instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
