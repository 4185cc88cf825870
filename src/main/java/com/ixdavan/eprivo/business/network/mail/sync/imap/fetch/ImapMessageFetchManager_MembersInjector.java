/*
 * Assigns the three injected fields of ImapMessageFetchManager directly from stored providers. The
 * manager's constructor runs this through the application component before init(), which depends
 * on mCarrierManager being set.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.fetch;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImapMessageFetchManager_MembersInjector
    implements MembersInjector<ImapMessageFetchManager> {
  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  public ImapMessageFetchManager_MembersInjector(
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
  }

  /**
   * Static factory that only stores the providers; nothing is resolved until injection.
   */
  public static MembersInjector<ImapMessageFetchManager> create(
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    return new ImapMessageFetchManager_MembersInjector(
        mCarrierManagerProvider, mUserManagerProvider, mEprivoMessageStoreManagerProvider);
  }

  @Override
  public void injectMembers(ImapMessageFetchManager instance) {
    // Each get() is called once per injection, in declaration order.
    instance.mCarrierManager = mCarrierManagerProvider.get();
    instance.mUserManager = mUserManagerProvider.get();
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManagerProvider.get();
  }

  /**
   * These static setters assign one field each, so other code can set a single dependency without
   * a full provider set, the same way the discovery injector sets its base-class fields.
   */
  public static void injectMCarrierManager(
      ImapMessageFetchManager instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMUserManager(
      ImapMessageFetchManager instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMEprivoMessageStoreManager(
      ImapMessageFetchManager instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }
}
