/*
 * Dagger member injector that fills the two @Inject manager fields of MoveMessageWithOperationTask
 * from providers. On every call, injectMembers asks each provider for an instance and hands it to
 * the matching static setter. The setters write the fields directly, which works because those
 * fields are package-visible and this class shares their package.
 */
package com.ixdavan.eprivo.business.network.operation.message.move;

import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoveMessageWithOperationTask_MembersInjector implements MembersInjector<MoveMessageWithOperationTask> {
  private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

  private final Provider<EprivoOperationManager> mEprivoOperationManagerProvider;

  public MoveMessageWithOperationTask_MembersInjector(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider, Provider<EprivoOperationManager> mEprivoOperationManagerProvider) {
    this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    this.mEprivoOperationManagerProvider = mEprivoOperationManagerProvider;
  }

  /**
   * Only wraps the two providers; no provider is queried until injectMembers runs.
   */
  public static MembersInjector<MoveMessageWithOperationTask> create(
      Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider, Provider<EprivoOperationManager> mEprivoOperationManagerProvider) {  return new MoveMessageWithOperationTask_MembersInjector(mEprivoMessageStoreManagerProvider, mEprivoOperationManagerProvider);
  }

  @Override
  public void injectMembers(MoveMessageWithOperationTask instance) {
    // The store manager is set before the operation manager; the task reads neither field until
    // doExecute.
    injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    injectMEprivoOperationManager(instance, mEprivoOperationManagerProvider.get());
  }

  public static void injectMEprivoMessageStoreManager(
      MoveMessageWithOperationTask instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
    instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
  }

  public static void injectMEprivoOperationManager(
      MoveMessageWithOperationTask instance, EprivoOperationManager mEprivoOperationManager) {
    instance.mEprivoOperationManager = mEprivoOperationManager;
  }
}
