/*
 * Sets the CarrierManager field of a FetchImapCapabilitiesTask from a Dagger provider.
 * injectMembers takes the value at call time and passes it to the static setter, which assigns the
 * package-visible field.
 */
package com.ixdavan.eprivo.business.network.mail.task;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FetchImapCapabilitiesTask_MembersInjector implements MembersInjector<FetchImapCapabilitiesTask> {
  private final Provider<CarrierManager> mCarrierManagerProvider;

  public FetchImapCapabilitiesTask_MembersInjector(
      Provider<CarrierManager> mCarrierManagerProvider) {
    this.mCarrierManagerProvider = mCarrierManagerProvider;
  }

  public static MembersInjector<FetchImapCapabilitiesTask> create(
      Provider<CarrierManager> mCarrierManagerProvider) {
    return new FetchImapCapabilitiesTask_MembersInjector(mCarrierManagerProvider);
  }

  @Override
  public void injectMembers(FetchImapCapabilitiesTask instance) {
    // get() is called again on every injectMembers call, so each injected task asks the provider
    // anew.
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
  }

  public static void injectMCarrierManager(
      FetchImapCapabilitiesTask instance, CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }
}
