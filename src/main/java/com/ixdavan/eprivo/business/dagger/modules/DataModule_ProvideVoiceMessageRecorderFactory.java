/*
 * Supplies a VoiceMessageRecorder by delegating to DataModule.provideVoiceMessageRecorder through
 * get(), provideInstance and the proxy. Only the module is stored, and each get() calls it again.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import com.ixdavan.eprivo.business.media.VoiceMessageRecorder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideVoiceMessageRecorderFactory implements Factory<VoiceMessageRecorder> {
  private final DataModule module;

  public DataModule_ProvideVoiceMessageRecorderFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public VoiceMessageRecorder get() {
    return provideInstance(module);
  }

  public static VoiceMessageRecorder provideInstance(DataModule module) {
    return proxyProvideVoiceMessageRecorder(module);
  }

  /**
   * Equivalent to the constructor: it stores the module and builds no recorder.
   */
  public static DataModule_ProvideVoiceMessageRecorderFactory create(DataModule module) {
    return new DataModule_ProvideVoiceMessageRecorderFactory(module);
  }

  public static VoiceMessageRecorder proxyProvideVoiceMessageRecorder(DataModule instance) {
    // A null recorder from the module triggers a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideVoiceMessageRecorder(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
