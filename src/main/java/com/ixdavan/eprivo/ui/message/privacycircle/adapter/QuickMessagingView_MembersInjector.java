/*
 * Fills four fields of a QuickMessagingView (user manager, voice message recorder, carrier manager
 * and contact manager) as a dagger MembersInjector. The constructor and create only keep the
 * Providers, so nothing is resolved until injectMembers runs. It then calls get() on each Provider
 * in a fixed order and passes each result to the matching static setter.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.adapter;

import com.ixdavan.eprivo.business.media.VoiceMessageRecorder;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuickMessagingView_MembersInjector
    implements MembersInjector<QuickMessagingView> {
  /**
   * Providers are held instead of values, so each injectMembers call obtains its values at that
   * moment.
   */
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<VoiceMessageRecorder> mVoiceMessageRecorderProvider;

  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  public QuickMessagingView_MembersInjector(
      Provider<UserManager> mUserManagerProvider,
      Provider<VoiceMessageRecorder> mVoiceMessageRecorderProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mVoiceMessageRecorderProvider = mVoiceMessageRecorderProvider;
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
  }

  public static MembersInjector<QuickMessagingView> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<VoiceMessageRecorder> mVoiceMessageRecorderProvider,
      Provider<CarrierManager> mCarrierManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider) {
    return new QuickMessagingView_MembersInjector(
        mUserManagerProvider,
        mVoiceMessageRecorderProvider,
        mCarrierManagerProvider,
        mEprivoContactManagerProvider);
  }

  /**
   * Code in QuickMessagingView that reads these four fields depends on this having run first. If a
   * Provider throws in get(), the assignments after it do not happen.
   */
  @Override
  public void injectMembers(QuickMessagingView instance) {
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMVoiceMessageRecorder(instance, mVoiceMessageRecorderProvider.get());
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
  }

  /**
   * Each static setter assigns one field directly, so it works with an instance obtained without
   * the Providers.
   */
  public static void injectMUserManager(QuickMessagingView instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMVoiceMessageRecorder(
      QuickMessagingView instance, VoiceMessageRecorder mVoiceMessageRecorder) {
    instance.mVoiceMessageRecorder = mVoiceMessageRecorder;
  }

  public static void injectMCarrierManager(
      QuickMessagingView instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMEprivoContactManager(
      QuickMessagingView instance, EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }
}
