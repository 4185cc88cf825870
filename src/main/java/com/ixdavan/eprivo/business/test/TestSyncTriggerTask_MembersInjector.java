/*
 * Dagger members injector for TestSyncTriggerTask. It keeps providers for the folder sync state,
 * session and user managers, and injectMembers takes one value from each and writes it into the
 * task's package-visible @Inject field of that type.
 */
package com.ixdavan.eprivo.business.test;

import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TestSyncTriggerTask_MembersInjector implements MembersInjector<TestSyncTriggerTask> {
  /**
   * Providers are stored, not values; get is called on each injectMembers run rather than at
   * construction.
   */
  private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  public TestSyncTriggerTask_MembersInjector(
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<UserManager> mUserManagerProvider) {  
    this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  /**
   * Same as the constructor; because the three provider types differ, passing them in the wrong
   * order fails to compile.
   */
  public static MembersInjector<TestSyncTriggerTask> create(
      Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<UserManager> mUserManagerProvider) {  
      return new TestSyncTriggerTask_MembersInjector(mFolderSyncStateManagerProvider, mSessionManagerProvider, mUserManagerProvider);
  }

  @Override
  public void injectMembers(TestSyncTriggerTask instance) {
    injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  /**
   * Each setter can be used alone to put one manager into an existing task without building the
   * injector.
   */
  public static void injectMFolderSyncStateManager(TestSyncTriggerTask instance, FolderSyncStateManager mFolderSyncStateManager) {
    instance.mFolderSyncStateManager = mFolderSyncStateManager;
  }

  public static void injectMSessionManager(TestSyncTriggerTask instance, SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMUserManager(TestSyncTriggerTask instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
