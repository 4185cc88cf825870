/*
 * Dagger member injector for PrivatizeOperationPlugin. It holds a single provider and, on each
 * injectMembers call, takes one EprivoOperationManager from it and stores it in the plugin's
 * package-visible field through a static setter.
 */
package com.ixdavan.eprivo.business.network.operation.message.privatize;

import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivatizeOperationPlugin_MembersInjector implements MembersInjector<PrivatizeOperationPlugin> {
  private final Provider<EprivoOperationManager> mEprivoOperationManagerProvider;

  public PrivatizeOperationPlugin_MembersInjector(
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider) {
    this.mEprivoOperationManagerProvider = mEprivoOperationManagerProvider;
  }

  public static MembersInjector<PrivatizeOperationPlugin> create(
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider) {  return new PrivatizeOperationPlugin_MembersInjector(mEprivoOperationManagerProvider);
  }

  @Override
  public void injectMembers(PrivatizeOperationPlugin instance) {
    // The provider is queried on every call, so whether plugins share one manager depends on how
    // the component scopes that binding.
    injectMEprivoOperationManager(instance, mEprivoOperationManagerProvider.get());
  }

  public static void injectMEprivoOperationManager(
      PrivatizeOperationPlugin instance, EprivoOperationManager mEprivoOperationManager) {
    instance.mEprivoOperationManager = mEprivoOperationManager;
  }
}
