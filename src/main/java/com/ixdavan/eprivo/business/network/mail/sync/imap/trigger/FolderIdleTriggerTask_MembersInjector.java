/*
 * Fills the two injected fields of FolderIdleTriggerTask from Dagger providers. create wraps a
 * CarrierManager provider and a UserManager provider, and injectMembers takes one value from each
 * provider and writes it in through the static helpers. Those helpers can also be called directly
 * with ready-made values. The task's constructor triggers injection itself, so the managers are
 * set before any later method uses them.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.trigger;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FolderIdleTriggerTask_MembersInjector implements MembersInjector<FolderIdleTriggerTask> {
  private final Provider<CarrierManager> mCarrierManagerProvider;
  private final Provider<UserManager> mUserManagerProvider;

  public FolderIdleTriggerTask_MembersInjector(Provider<CarrierManager> mCarrierManagerProvider, Provider<UserManager> mUserManagerProvider) {
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  public static MembersInjector<FolderIdleTriggerTask> create(Provider<CarrierManager> mCarrierManagerProvider, Provider<UserManager> mUserManagerProvider) {
      return new FolderIdleTriggerTask_MembersInjector(mCarrierManagerProvider, mUserManagerProvider);
  }

  @Override
  public void injectMembers(FolderIdleTriggerTask instance) {
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  /**
   * The fields are written directly, which works only because they are package-private and this
   * class is in the same package.
   */
  public static void injectMCarrierManager(FolderIdleTriggerTask instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMUserManager(FolderIdleTriggerTask instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
