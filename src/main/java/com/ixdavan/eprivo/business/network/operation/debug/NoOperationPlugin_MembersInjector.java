/*
 * Sets the operation manager on a NoOperationPlugin. injectMembers draws a value from the Dagger
 * provider each time it runs and writes the package-visible field directly.
 * injectMEprivoOperationManager does the same for a value already in hand, and create is a static
 * factory equal to calling the constructor.
 */
package com.ixdavan.eprivo.business.network.operation.debug;

import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoOperationPlugin_MembersInjector implements MembersInjector<NoOperationPlugin> {
  private final Provider<EprivoOperationManager> mEprivoOperationManagerProvider;

  public NoOperationPlugin_MembersInjector(
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider) {
    this.mEprivoOperationManagerProvider = mEprivoOperationManagerProvider;
  }

  public static MembersInjector<NoOperationPlugin> create(
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider) {
    return new NoOperationPlugin_MembersInjector(mEprivoOperationManagerProvider);
  }

  @Override
  public void injectMembers(NoOperationPlugin instance) {
    injectMEprivoOperationManager(instance, mEprivoOperationManagerProvider.get());
  }

  public static void injectMEprivoOperationManager(
      NoOperationPlugin instance, EprivoOperationManager mEprivoOperationManager) {
    instance.mEprivoOperationManager = mEprivoOperationManager;
  }
}
