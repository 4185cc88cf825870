/*
 * Fills the two injected fields of a ContactsLoadAvatarPlugin from Dagger providers. injectMembers
 * asks each provider for a value on every call and writes it straight into the plugin's
 * package-visible fields, which is why those fields cannot be private. The static per-field
 * methods set one field from a value the caller already holds, and create is a static factory with
 * the same effect as the constructor.
 */
package com.ixdavan.eprivo.business.network.operation.contacts;

import android.content.Context;

import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactsLoadAvatarPlugin_MembersInjector implements MembersInjector<ContactsLoadAvatarPlugin> {
  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<Context> mContextProvider;

  public ContactsLoadAvatarPlugin_MembersInjector(
      Provider<EprivoContactManager> mEprivoContactManagerProvider, 
      Provider<Context> mContextProvider) {
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<ContactsLoadAvatarPlugin> create(
      Provider<EprivoContactManager> mEprivoContactManagerProvider, 
      Provider<Context> mContextProvider) {
    return new ContactsLoadAvatarPlugin_MembersInjector(
        mEprivoContactManagerProvider, mContextProvider);
  }

  @Override
  public void injectMembers(ContactsLoadAvatarPlugin instance) {
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMEprivoContactManager(
      ContactsLoadAvatarPlugin instance, EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMContext(ContactsLoadAvatarPlugin instance, Context mContext) {
    instance.mContext = mContext;
  }
}
