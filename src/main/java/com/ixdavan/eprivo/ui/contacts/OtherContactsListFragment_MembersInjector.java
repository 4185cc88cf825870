/*
 * Sets the three injected fields of an OtherContactsListFragment. injectMembers reads one value
 * from each provider and passes it to the matching static setter, which writes the field directly.
 * The fields therefore have to be visible within this package. The static setters can also be
 * called alone to set a single field. Every injectMembers call asks each provider again, so
 * whether the fragment gets a shared or a new object depends on how that provider was bound.
 */
package com.ixdavan.eprivo.ui.contacts;

import android.content.Context;

import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OtherContactsListFragment_MembersInjector implements MembersInjector<OtherContactsListFragment> {
  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<Context> mContextProvider;

  public OtherContactsListFragment_MembersInjector(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<Context> mContextProvider) {
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mContextProvider = mContextProvider;
  }

  // Only wraps the three providers. None of them is read until injectMembers runs.
  public static MembersInjector<OtherContactsListFragment> create(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<Context> mContextProvider) {
    return new OtherContactsListFragment_MembersInjector(mEprivoContactManagerProvider, mUserManagerProvider, mContextProvider);
  }

  @Override
  public void injectMembers(OtherContactsListFragment instance) {
    // Providers are read in this order: contact manager, user manager, then context. If one
    // provider throws, the fields after it stay unset.
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMEprivoContactManager(OtherContactsListFragment instance, EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMUserManager(OtherContactsListFragment instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMContext(OtherContactsListFragment instance, Context mContext) {
    instance.mContext = mContext;
  }
}
