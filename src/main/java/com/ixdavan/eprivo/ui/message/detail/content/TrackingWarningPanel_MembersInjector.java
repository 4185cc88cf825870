/*
 * Fills TrackingWarningPanel's two @Inject fields from Dagger providers. The constructor, or
 * create, keeps one provider per field. Each injectMembers call asks both providers for a value
 * and hands each one to a static setter that writes the package-private field directly, which is
 * why those fields cannot be private.
 */
package com.ixdavan.eprivo.ui.message.detail.content;

import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TrackingWarningPanel_MembersInjector implements MembersInjector<TrackingWarningPanel> {
  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  public TrackingWarningPanel_MembersInjector(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
  }

  public static MembersInjector<TrackingWarningPanel> create(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    return new TrackingWarningPanel_MembersInjector(mEprivoContactManagerProvider, mEprivoMessageStoreManagerProvider);
  }

  @Override
  public void injectMembers(TrackingWarningPanel instance) {
    // Neither value depends on the other. Whether repeated calls hand out the same instance
    // depends on how the providers are scoped.
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
  }

  public static void injectMEprivoContactManager(TrackingWarningPanel instance,
      EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMEprivoMessageStoreManager(TrackingWarningPanel instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }
}
