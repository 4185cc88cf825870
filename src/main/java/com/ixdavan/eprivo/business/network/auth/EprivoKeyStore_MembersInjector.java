/*
 * Fills the context, analytics manager and user manager fields of an EprivoKeyStore from the three
 * providers it is built with. injectMembers asks each provider for a value and assigns the fields
 * in a fixed order, while each static inject method sets a single field directly. The fields are
 * written straight from this class, so it must share EprivoKeyStore's package and those fields
 * must not be private.
 */
package com.ixdavan.eprivo.business.network.auth;

import android.content.Context;

import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EprivoKeyStore_MembersInjector implements MembersInjector<EprivoKeyStore> {
  private final Provider<Context> mContextProvider;
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;
  private final Provider<UserManager> mUserManagerProvider;

  public EprivoKeyStore_MembersInjector(Provider<Context> mContextProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<UserManager> mUserManagerProvider) {  
    this.mContextProvider = mContextProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  public static MembersInjector<EprivoKeyStore> create(Provider<Context> mContextProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<UserManager> mUserManagerProvider) {  
      return new EprivoKeyStore_MembersInjector(mContextProvider, mAnalyticsManagerProvider, mUserManagerProvider);
  }

  @Override
  public void injectMembers(EprivoKeyStore instance) {  
    // Each call asks the providers again, so whether instances share values depends on how the
    // providers are bound.
    injectMContext(instance, mContextProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
  }

  public static void injectMContext(EprivoKeyStore instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMAnalyticsManager(EprivoKeyStore instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }

  public static void injectMUserManager(EprivoKeyStore instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}
