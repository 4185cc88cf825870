/*
 * Dagger members injector that sets the single @Inject field of EventsLogActivity, its
 * EprivoErrorLogsManager. injectMembers takes one value from the provider per call. The static
 * injectMEprivoErrorLogsManager does the same assignment when given an instance directly.
 */
package com.ixdavan.eprivo.ui.debug.realm;

import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EventsLogActivity_MembersInjector implements MembersInjector<EventsLogActivity> {
  private final Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider;

  public EventsLogActivity_MembersInjector(
      Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider) {
    this.mEprivoErrorLogsManagerProvider = mEprivoErrorLogsManagerProvider;
  }

  public static MembersInjector<EventsLogActivity> create(
      Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider) {
    return new EventsLogActivity_MembersInjector(mEprivoErrorLogsManagerProvider);
  }

  @Override
  public void injectMembers(EventsLogActivity instance) {
    // The field stays null until this runs, and updateUI dereferences it.
    injectMEprivoErrorLogsManager(instance, mEprivoErrorLogsManagerProvider.get());
  }

  public static void injectMEprivoErrorLogsManager(EventsLogActivity instance, EprivoErrorLogsManager mEprivoErrorLogsManager) {
    instance.mEprivoErrorLogsManager = mEprivoErrorLogsManager;
  }
}
