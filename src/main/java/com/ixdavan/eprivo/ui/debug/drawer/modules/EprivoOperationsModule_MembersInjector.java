/*
 * Fills the two injected fields of EprivoOperationsModule. injectMembers reads the operation
 * manager provider first and the session manager provider second. Each value goes to a static
 * setter that writes the field directly, so the fields must be visible within this package. Every
 * call asks both providers again.
 */
package com.ixdavan.eprivo.ui.debug.drawer.modules;

import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EprivoOperationsModule_MembersInjector implements MembersInjector<EprivoOperationsModule> {
  private final Provider<EprivoOperationManager> mEprivoOperationManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  public EprivoOperationsModule_MembersInjector(
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider,
      Provider<SessionManager> mSessionManagerProvider) {
    this.mEprivoOperationManagerProvider = mEprivoOperationManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  // Only stores the providers. Neither is read until injectMembers runs.
  public static MembersInjector<EprivoOperationsModule> create(
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider,
      Provider<SessionManager> mSessionManagerProvider) {
    return new EprivoOperationsModule_MembersInjector(mEprivoOperationManagerProvider, mSessionManagerProvider);
  }

  @Override
  public void injectMembers(EprivoOperationsModule instance) {
    // If the first provider throws, the session manager field stays unset.
    injectMEprivoOperationManager(instance, mEprivoOperationManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
  }

  public static void injectMEprivoOperationManager(EprivoOperationsModule instance, EprivoOperationManager mEprivoOperationManager) {
    instance.mEprivoOperationManager = mEprivoOperationManager;
  }

  public static void injectMSessionManager(EprivoOperationsModule instance, SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }
}
