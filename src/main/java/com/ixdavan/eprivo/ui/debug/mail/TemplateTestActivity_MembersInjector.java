/*
 * Fills the two injected fields of TemplateTestActivity. injectMembers reads the contact manager
 * provider first and the user manager provider second. Each value goes to a static setter that
 * writes the field directly. Each call asks both providers again, so whether the instances are
 * shared depends on their bindings.
 */
package com.ixdavan.eprivo.ui.debug.mail;

import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TemplateTestActivity_MembersInjector implements MembersInjector<TemplateTestActivity> {
  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  public TemplateTestActivity_MembersInjector(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider) {
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  public static MembersInjector<TemplateTestActivity> create(
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<UserManager> mUserManagerProvider) {
    // Only stores the providers. Neither is read until injectMembers runs.
    return new TemplateTestActivity_MembersInjector(mEprivoContactManagerProvider, mUserManagerProvider);
  }

  @Override
  public void injectMembers(TemplateTestActivity instance) {
    // If the first provider throws, the user manager field stays unset.
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  public static void injectMEprivoContactManager(TemplateTestActivity instance, EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  public static void injectMUserManager(TemplateTestActivity instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
