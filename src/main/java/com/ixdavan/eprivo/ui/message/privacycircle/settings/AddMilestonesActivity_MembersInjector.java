/*
 * Fills the five injected fields of an AddMilestonesActivity from Dagger providers: cache, message
 * store manager, outbox manager, contact manager and user manager. The providers are kept from
 * construction, and each injectMembers call asks every provider for a value and assigns it
 * directly to the activity's field. The static inject methods do one field each, so the activity's
 * injectComponents path can set them through the component without building this object.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.settings;

import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddMilestonesActivity_MembersInjector implements MembersInjector<AddMilestonesActivity> {
  // One provider for each injected field of the activity, kept for the life of this injector.
  private final Provider<EprivoCache> mEprivoCacheProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<OutboxManager> mOutboxManagerProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  public AddMilestonesActivity_MembersInjector(
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<OutboxManager> mOutboxManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider) {
    this.mEprivoCacheProvider = mEprivoCacheProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mOutboxManagerProvider = mOutboxManagerProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  // Static factory with the same parameter order as the constructor.
  public static MembersInjector<AddMilestonesActivity> create(
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<OutboxManager> mOutboxManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider) {
    return new AddMilestonesActivity_MembersInjector(mEprivoCacheProvider, mEprivoMessageStoreManagerProvider, mOutboxManagerProvider, mEprivoContactManagerProvider, mUserManagerProvider);
  }

  @Override
  public void injectMembers(AddMilestonesActivity instance) {
    // A value is fetched from each provider on every call, so whether instances are shared depends
    // on the provider's scope.
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMOutboxManager(instance, mOutboxManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  // Direct field writes like this need the activity fields to be non-private and in this package.
  public static void injectMEprivoCache(AddMilestonesActivity instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }

  public static void injectMEprivoMessageStoreManager(AddMilestonesActivity instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMOutboxManager(AddMilestonesActivity instance, OutboxManager mOutboxManager) {
    instance.mOutboxManager = mOutboxManager;
  }

  public static void injectMEprivoContactManager(AddMilestonesActivity instance, EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMUserManager(AddMilestonesActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
