/*
 * Injects the UserManager and EprivoKeyStore fields of BackupRecoveryPasswordFragment, taking each
 * value from its Provider at injection time. injectMembers calls get on both providers on every
 * injection and then uses the static methods, which set one field each. Whether fragments share
 * instances therefore depends on how each provider is scoped.
 */
package com.ixdavan.eprivo.ui.setting.general;

import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BackupRecoveryPasswordFragment_MembersInjector implements MembersInjector<BackupRecoveryPasswordFragment> {
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<EprivoKeyStore> mEprivoKeyStoreProvider;

  public BackupRecoveryPasswordFragment_MembersInjector(
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoKeyStore> mEprivoKeyStoreProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mEprivoKeyStoreProvider = mEprivoKeyStoreProvider;
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<BackupRecoveryPasswordFragment> create(
      Provider<UserManager> mUserManagerProvider, Provider<EprivoKeyStore> mEprivoKeyStoreProvider) {
    return new BackupRecoveryPasswordFragment_MembersInjector(mUserManagerProvider, mEprivoKeyStoreProvider);
  }

  @Override
  public void injectMembers(BackupRecoveryPasswordFragment instance) {
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMEprivoKeyStore(instance, mEprivoKeyStoreProvider.get());
  }

  public static void injectMUserManager(BackupRecoveryPasswordFragment instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMEprivoKeyStore(BackupRecoveryPasswordFragment instance,
      EprivoKeyStore mEprivoKeyStore) {
    instance.mEprivoKeyStore = mEprivoKeyStore;
  }
}
