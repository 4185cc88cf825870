/*
 * Sets nine manager and cache dependencies onto a PrivacyCircleSettingsFragment's fields,
 * following Dagger's MembersInjector contract. The constructor, or the static create factory,
 * captures one Provider per dependency. injectMembers then asks each Provider for a value at
 * injection time and hands it to a matching static setter, which assigns the fragment field
 * directly. Values are fetched on every injectMembers call, so whether repeated calls share
 * instances depends on each Provider, not on this class. The static setters can also be called one
 * at a time, bypassing the Providers entirely.
 */
package com.ixdavan.eprivo.ui.setting.privacycircle;

import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivacyCircleSettingsFragment_MembersInjector
    implements MembersInjector<PrivacyCircleSettingsFragment> {
  /**
   * Providers are held rather than the values themselves, so no dependency is resolved until
   * injectMembers runs.
   */
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  private final Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider;

  /**
   * Only stores the references and queries no Provider, so building the injector resolves nothing
   * in the dependency graph.
   */
  public PrivacyCircleSettingsFragment_MembersInjector(
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mEprivoMessagesSyncManagerProvider = mEprivoMessagesSyncManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
    this.mEprivoErrorLogsManagerProvider = mEprivoErrorLogsManagerProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface, forwarding its arguments to the
   * constructor in the same order.
   */
  public static MembersInjector<PrivacyCircleSettingsFragment> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<EprivoMessagesSyncManager> mEprivoMessagesSyncManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider,
      Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider) {
    return new PrivacyCircleSettingsFragment_MembersInjector(
        mUserManagerProvider,
        mEprivoContactManagerProvider,
        mCarrierManagerProvider,
        mSessionManagerProvider,
        mEprivoMessagesSyncManagerProvider,
        mEprivoMessageStoreManagerProvider,
        mFolderSyncStateManagerProvider,
        mEprivoCacheProvider,
        mEprivoErrorLogsManagerProvider);
  }

  /**
   * Each call resolves every Provider afresh and overwrites all nine fields in the order listed.
   * If a Provider throws, the sequence stops: earlier fields stay set and later ones are left
   * untouched. The instance must be non-null because every setter dereferences it.
   */
  @Override
  public void injectMembers(PrivacyCircleSettingsFragment instance) {
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMEprivoMessagesSyncManager(instance, mEprivoMessagesSyncManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
    injectMEprivoErrorLogsManager(instance, mEprivoErrorLogsManagerProvider.get());
  }

  /**
   * Assigns the field directly, so the fragment's field must not be private, since this class
   * reaches it from outside the fragment.
   */
  public static void injectMUserManager(PrivacyCircleSettingsFragment instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMEprivoContactManager(PrivacyCircleSettingsFragment instance,
      EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMCarrierManager(PrivacyCircleSettingsFragment instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  /**
   * Like every setter here it has no null check, so a null value is stored as null.
   */
  public static void injectMSessionManager(PrivacyCircleSettingsFragment instance,
      SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMEprivoMessagesSyncManager(PrivacyCircleSettingsFragment instance,
      EprivoMessagesSyncManager mEprivoMessagesSyncManager) {
    instance.mEprivoMessagesSyncManager = mEprivoMessagesSyncManager;
  }

  public static void injectMEprivoMessageStoreManager(PrivacyCircleSettingsFragment instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  /**
   * Overwrites any value the field already holds, so calling it after injectMembers replaces the
   * injected instance.
   */
  public static void injectMFolderSyncStateManager(PrivacyCircleSettingsFragment instance,
      FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMEprivoCache(PrivacyCircleSettingsFragment instance,
      EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }

  /**
   * Last setter in the injectMembers order. Any earlier failure means this field keeps its
   * previous value.
   */
  public static void injectMEprivoErrorLogsManager(PrivacyCircleSettingsFragment instance,
      EprivoErrorLogsManager mEprivoErrorLogsManager) {
    instance.mEprivoErrorLogsManager = mEprivoErrorLogsManager;
  }
}
