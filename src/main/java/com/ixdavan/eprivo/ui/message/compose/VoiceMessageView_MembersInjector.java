/*
 * Supplies a VoiceMessageView with its VoiceMessageRecorder. injectMembers asks the Provider for a
 * value on each call and writes it straight into the view's field, so that field must be visible
 * within the package. create builds an injector, and the static inject method sets the field
 * directly.
 */
package com.ixdavan.eprivo.ui.message.compose;

import com.ixdavan.eprivo.business.media.VoiceMessageRecorder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VoiceMessageView_MembersInjector
    implements MembersInjector<VoiceMessageView> {
  private final Provider<VoiceMessageRecorder> mVoiceMessageRecorderProvider;

  public VoiceMessageView_MembersInjector(
      Provider<VoiceMessageRecorder> mVoiceMessageRecorderProvider) {
    this.mVoiceMessageRecorderProvider = mVoiceMessageRecorderProvider;
  }

  public static MembersInjector<VoiceMessageView> create(
      Provider<VoiceMessageRecorder> mVoiceMessageRecorderProvider) {
    return new VoiceMessageView_MembersInjector(mVoiceMessageRecorderProvider);
  }

  @Override
  public void injectMembers(VoiceMessageView instance) {
    injectMVoiceMessageRecorder(instance, mVoiceMessageRecorderProvider.get());
  }

  public static void injectMVoiceMessageRecorder(VoiceMessageView instance,
      VoiceMessageRecorder mVoiceMessageRecorder) {
    instance.mVoiceMessageRecorder = mVoiceMessageRecorder;
  }
}
