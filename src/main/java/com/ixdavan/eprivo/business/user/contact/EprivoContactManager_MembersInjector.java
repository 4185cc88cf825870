/*
 * Fills the three dependency fields of an EprivoContactManager, its Context, UserManager and
 * EprivoOperationManager, from Dagger providers that are held by the constructor or the create
 * factory. injectMembers pulls one value from each provider and hands it to a static setter. The
 * setters can also be called one at a time.
 */
package com.ixdavan.eprivo.business.user.contact;

import android.content.Context;

import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EprivoContactManager_MembersInjector implements MembersInjector<EprivoContactManager> {
  private final Provider<Context> mContextProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<EprivoOperationManager> mEprivoOperationManagerProvider;

  public EprivoContactManager_MembersInjector(Provider<Context> mContextProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider) {
    this.mContextProvider = mContextProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mEprivoOperationManagerProvider = mEprivoOperationManagerProvider;
  }

  public static MembersInjector<EprivoContactManager> create(
      Provider<Context> mContextProvider, Provider<UserManager> mUserManagerProvider,
      Provider<EprivoOperationManager> mEprivoOperationManagerProvider) {
    return new EprivoContactManager_MembersInjector(mContextProvider, mUserManagerProvider, mEprivoOperationManagerProvider);
  }

  @Override
  public void injectMembers(EprivoContactManager instance) {
    // get() is called again on every injectMembers call, so whether two managers share one
    // instance depends on how each provider is scoped. Fields are set in the order Context,
    // UserManager, then operation manager.
    injectMContext(instance, mContextProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMEprivoOperationManager(instance, mEprivoOperationManagerProvider.get());
  }

  /**
   * Assigns the field directly, so the target field must not be private and this class must stay
   * in the same package as EprivoContactManager.
   */
  public static void injectMContext(EprivoContactManager instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMUserManager(EprivoContactManager instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMEprivoOperationManager(EprivoContactManager instance,
      EprivoOperationManager mEprivoOperationManager) {
    instance.mEprivoOperationManager = mEprivoOperationManager;
  }
}
