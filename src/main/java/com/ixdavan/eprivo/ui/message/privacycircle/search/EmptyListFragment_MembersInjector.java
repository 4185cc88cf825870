/*
 * Sets the mEprivoContactManager field of an EmptyListFragment from a Provider. create wraps the
 * provider, and each injectMembers call takes a fresh get() and writes it through the static
 * setter, which other code can also call directly with a chosen manager.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.search;

import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmptyListFragment_MembersInjector implements MembersInjector<EmptyListFragment> {
  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  public EmptyListFragment_MembersInjector(
      Provider<EprivoContactManager> mEprivoContactManagerProvider) {
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
  }

  public static MembersInjector<EmptyListFragment> create(
      Provider<EprivoContactManager> mEprivoContactManagerProvider) {
    return new EmptyListFragment_MembersInjector(mEprivoContactManagerProvider);
  }

  @Override
  public void injectMembers(EmptyListFragment instance) {
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
  }

  public static void injectMEprivoContactManager(EmptyListFragment instance,
      EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }
}
