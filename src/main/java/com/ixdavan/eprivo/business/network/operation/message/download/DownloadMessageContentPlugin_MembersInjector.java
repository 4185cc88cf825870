/*
 * Fills the single injected field of DownloadMessageContentPlugin, the message store manager, from
 * a provider when the plugin's constructor asks the component to inject it.
 */
package com.ixdavan.eprivo.business.network.operation.message.download;

import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadMessageContentPlugin_MembersInjector implements MembersInjector<DownloadMessageContentPlugin> {
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  public DownloadMessageContentPlugin_MembersInjector(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
  }

  public static MembersInjector<DownloadMessageContentPlugin> create(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    return new DownloadMessageContentPlugin_MembersInjector(mEprivoMessageStoreManagerProvider);
  }

  @Override
  public void injectMembers(DownloadMessageContentPlugin instance) {
    // A value is requested from the provider on each call.
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
  }

  /**
   * Assigns the field directly, so the plugin's field must stay non-private and in this package.
   */
  public static void injectMEprivoMessageStoreManager(
      DownloadMessageContentPlugin instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }
}
