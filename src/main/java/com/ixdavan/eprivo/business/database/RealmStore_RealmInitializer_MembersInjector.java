/*
 * Dagger members injector that sets the RealmStore field of RealmStore.RealmInitializer from a
 * provider, which is how the initializer's constructor has a store before it calls init.
 */
package com.ixdavan.eprivo.business.database;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RealmStore_RealmInitializer_MembersInjector
    implements MembersInjector<RealmStore.RealmInitializer> {
  private final Provider<RealmStore> mRealmStoreProvider;

  public RealmStore_RealmInitializer_MembersInjector(Provider<RealmStore> mRealmStoreProvider) {
    this.mRealmStoreProvider = mRealmStoreProvider;
  }

  public static MembersInjector<RealmStore.RealmInitializer> create(
      Provider<RealmStore> mRealmStoreProvider) {
    return new RealmStore_RealmInitializer_MembersInjector(mRealmStoreProvider);
  }

  /**
   * Each call asks the provider for a store; if that binding creates a new RealmStore, its
   * constructor runs init before the initializer does.
   */
  @Override
  public void injectMembers(RealmStore.RealmInitializer instance) {
    injectMRealmStore(instance, mRealmStoreProvider.get());
  }

  public static void injectMRealmStore(
      RealmStore.RealmInitializer instance, RealmStore mRealmStore) {
    instance.mRealmStore = mRealmStore;
  }
}
