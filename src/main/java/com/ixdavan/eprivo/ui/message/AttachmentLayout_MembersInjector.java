/*
 * Fills the two injectable fields of an AttachmentLayout, a notification manager and a voice
 * message recorder, each fetched from its own Provider. A caller builds the injector once through
 * create or the constructor, which keeps the providers, and then calls injectMembers on each
 * layout instance. The static inject methods each assign one field and can also be called directly
 * with a ready value. Every injectMembers call asks each provider again, so whether layouts share
 * an instance depends on the provider, not on this code.
 */
package com.ixdavan.eprivo.ui.message;

import com.ixdavan.eprivo.business.media.VoiceMessageRecorder;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttachmentLayout_MembersInjector implements MembersInjector<AttachmentLayout> {
  /**
   * Both provider fields are final and set only in the constructor, so an injector's sources never
   * change after creation.
   */
  private final Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider;

  private final Provider<VoiceMessageRecorder> mVoiceMessageRecorderProvider;

  public AttachmentLayout_MembersInjector(
      Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider,
      Provider<VoiceMessageRecorder> mVoiceMessageRecorderProvider) {
    this.mEprivoNotificationManagerProvider = mEprivoNotificationManagerProvider;
    this.mVoiceMessageRecorderProvider = mVoiceMessageRecorderProvider;
  }

  public static MembersInjector<AttachmentLayout> create(
      Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider,
      Provider<VoiceMessageRecorder> mVoiceMessageRecorderProvider) {
    return new AttachmentLayout_MembersInjector(mEprivoNotificationManagerProvider, mVoiceMessageRecorderProvider);
  }

  @Override
  public void injectMembers(AttachmentLayout instance) {
    // The notification manager is assigned before the recorder, so if the recorder provider throws
    // in get(), the manager field is already set.
    injectMEprivoNotificationManager(instance, mEprivoNotificationManagerProvider.get());
    injectMVoiceMessageRecorder(instance, mVoiceMessageRecorderProvider.get());
  }

  public static void injectMEprivoNotificationManager(AttachmentLayout instance,
      EprivoNotificationManager mEprivoNotificationManager) {
    // This is a direct field write, so the field must be visible from this package; no null check
    // is made, so a null value is stored as is.
    instance.mEprivoNotificationManager = mEprivoNotificationManager;
  }

  public static void injectMVoiceMessageRecorder(AttachmentLayout instance,
      VoiceMessageRecorder mVoiceMessageRecorder) {
    instance.mVoiceMessageRecorder = mVoiceMessageRecorder;
  }
}
