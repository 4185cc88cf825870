/*
 * Sets ContactsListActivity's injected fields from four providers. injectMembers first fills the
 * base lock activity's fields through its injector, then this activity's own fields. Each
 * assignment calls get on its provider at that moment, so scope decides whether instances are
 * shared. The static inject methods each set one field.
 */
package com.ixdavan.eprivo.ui.contacts;

import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactsListActivity_MembersInjector implements MembersInjector<ContactsListActivity> {
  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  public ContactsListActivity_MembersInjector(Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider) {
    this.mUserManagerProvider = mUserManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
  }

  /**
   * Factory equivalent to the constructor, taking the same providers in the same order.
   */
  public static MembersInjector<ContactsListActivity> create(
      Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider) {
    return new ContactsListActivity_MembersInjector(mUserManagerProvider, mSessionManagerProvider,
        mAnalyticsManagerProvider, mEprivoContactManagerProvider);
  }

  @Override
  public void injectMembers(ContactsListActivity instance) {
    // The base-class fields are filled before the subclass's own.
    BaseLockActivity_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
    BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance,
        mAnalyticsManagerProvider.get());
    // The activity declares its own mUserManager, so it is set separately here with a second get
    // from the same provider.
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
  }

  /**
   * Static so that other injectors can set this field directly; it needs package access to the
   * field.
   */
  public static void injectMUserManager(ContactsListActivity instance,
      UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMEprivoContactManager(ContactsListActivity instance,
      EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }
}
