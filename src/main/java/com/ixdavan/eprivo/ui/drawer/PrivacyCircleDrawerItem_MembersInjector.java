/*
 * Fills the context and message store manager fields of a PrivacyCircleDrawerItem from two
 * providers. injectMembers sets the context first and the store manager second, calling each
 * provider's get() once per call. The static inject methods can be used to set a single field
 * without an instance of this class.
 */
package com.ixdavan.eprivo.ui.drawer;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivacyCircleDrawerItem_MembersInjector
    implements MembersInjector<PrivacyCircleDrawerItem> {
  private final Provider<Context> mContextProvider;

  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  public PrivacyCircleDrawerItem_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    this.mContextProvider = mContextProvider;
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
  }

  public static MembersInjector<PrivacyCircleDrawerItem> create(
      Provider<Context> mContextProvider,
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
    return new PrivacyCircleDrawerItem_MembersInjector(
        mContextProvider, mEprivoMessageStoreManagerProvider);
  }

  /**
   * PrivacyCircleDrawerItem calls this from its constructor through the application component, so
   * both fields are set before the constructor finishes.
   */
  @Override
  public void injectMembers(PrivacyCircleDrawerItem instance) {
    injectMContext(instance, mContextProvider.get());
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
  }

  public static void injectMContext(
      PrivacyCircleDrawerItem instance, Context mContext) {
    // Direct field assignment needs the @Inject fields to be non-private.
    instance.mContext = mContext;
  }

  public static void injectMEprivoMessageStoreManager(
      PrivacyCircleDrawerItem instance,
      EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }
}
