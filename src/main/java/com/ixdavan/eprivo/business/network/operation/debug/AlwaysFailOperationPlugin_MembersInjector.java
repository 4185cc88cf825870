/*
 * Sets the operation manager on an AlwaysFailOperationPlugin from a Dagger provider. injectMembers
 * takes a value from the provider on each call and assigns the package-visible field directly. The
 * static method does the same with a value the caller supplies, and create wraps the constructor.
 */
package com.ixdavan.eprivo.business.network.operation.debug;

import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlwaysFailOperationPlugin_MembersInjector implements MembersInjector<AlwaysFailOperationPlugin> {
  /**
   * Asked for a value each time injectMembers runs; nothing is cached here.
   */
  private final Provider<EprivoOperationManager> mEprivoOperationManagerProvider;

  public AlwaysFailOperationPlugin_MembersInjector(
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider) {
    this.mEprivoOperationManagerProvider = mEprivoOperationManagerProvider;
  }

  public static MembersInjector<AlwaysFailOperationPlugin> create(
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider) {
    return new AlwaysFailOperationPlugin_MembersInjector(mEprivoOperationManagerProvider);
  }

  @Override
  public void injectMembers(AlwaysFailOperationPlugin instance) {
    injectMEprivoOperationManager(instance, mEprivoOperationManagerProvider.get());
  }

  public static void injectMEprivoOperationManager(
      AlwaysFailOperationPlugin instance, EprivoOperationManager mEprivoOperationManager) {
    instance.mEprivoOperationManager = mEprivoOperationManager;
  }
}
