/*
 * Supplies an EprivoNotificationManager for injection by delegating to
 * DataModule.provideEprivoNotificationManager. Control runs from get() to provideInstance and then
 * to the static proxy, which performs the call and the null check. The only state kept is the
 * module, so each get() asks the module again.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideEprivoNotificationManagerFactory implements Factory<EprivoNotificationManager> {
  private final DataModule module;

  public DataModule_ProvideEprivoNotificationManagerFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public EprivoNotificationManager get() {
    return provideInstance(module);
  }

  public static EprivoNotificationManager provideInstance(DataModule module) {
    return proxyProvideEprivoNotificationManager(module);
  }

  public static DataModule_ProvideEprivoNotificationManagerFactory create(DataModule module) {
    return new DataModule_ProvideEprivoNotificationManagerFactory(module);
  }

  public static EprivoNotificationManager proxyProvideEprivoNotificationManager(
      DataModule instance) {
    // A null return from the module method makes checkNotNull throw a NullPointerException with
    // this message, so no caller of get() ever receives null.
    return Preconditions.checkNotNull(
        instance.provideEprivoNotificationManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
