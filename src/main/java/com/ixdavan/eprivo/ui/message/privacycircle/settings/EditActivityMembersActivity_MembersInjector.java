/*
 * Fills the four injected manager fields of an EditActivityMembersActivity: contacts, user, outbox
 * and message store. The providers are only stored when the object is built, either by the
 * constructor or by create. Each call to injectMembers asks every provider for an instance and
 * writes it through a static setter. Because get runs on every injection, whether two activities
 * share an instance depends on each provider's scope, not on this class. The setters can also be
 * called alone to set a single field.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.settings;

import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EditActivityMembersActivity_MembersInjector implements MembersInjector<EditActivityMembersActivity> {
  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<OutboxManager> mOutboxManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  public EditActivityMembersActivity_MembersInjector(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<OutboxManager> mOutboxManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mOutboxManagerProvider = mOutboxManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
  }

  // Same as the constructor; no provider is called here, so nothing is resolved until
  // injectMembers runs.
  public static MembersInjector<EditActivityMembersActivity> create(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<OutboxManager> mOutboxManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    return new EditActivityMembersActivity_MembersInjector(mEprivoContactManagerProvider, mUserManagerProvider, mOutboxManagerProvider, mEprivoMessageStoreManagerProvider);
  }

  @Override
  public void injectMembers(EditActivityMembersActivity instance) {
    // Fields are filled in a fixed order: contacts, user, outbox, message store. If a get throws,
    // the fields after it stay unset.
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMOutboxManager(instance, mOutboxManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
  }

  // Assigns the activity's field directly, so the field must be visible from this package; a null
  // from the caller is stored as it is.
  public static void injectMEprivoContactManager(EditActivityMembersActivity instance, EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMUserManager(EditActivityMembersActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMOutboxManager(EditActivityMembersActivity instance, OutboxManager mOutboxManager) {
    instance.mOutboxManager = mOutboxManager;
  }

  public static void injectMEprivoMessageStoreManager(EditActivityMembersActivity instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }
}
