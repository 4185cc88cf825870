/*
 * Fills five fields of a CarrierSettingsFragment through Dagger: create or the constructor stores
 * one Provider per dependency, and injectMembers asks each provider for a value and hands it to
 * the matching static inject method, which assigns the field directly. The fields are written by
 * name from this package, so the fragment cannot declare them private.
 */
package com.ixdavan.eprivo.ui.setting.carrier;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CarrierSettingsFragment_MembersInjector implements MembersInjector<CarrierSettingsFragment> {
  private final Provider<CarrierManager> mCarrierManagerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

  private final Provider<EprivoCache> mEprivoCacheProvider;

  public CarrierSettingsFragment_MembersInjector(Provider<CarrierManager> mCarrierManagerProvider,
      Provider<UserManager> mUserManagerProvider, Provider<SessionManager> mSessionManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    this.mCarrierManagerProvider = mCarrierManagerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    this.mEprivoCacheProvider = mEprivoCacheProvider;
  }

  /**
   * Static factory that only forwards its five providers to the constructor, in the same order.
   */
  public static MembersInjector<CarrierSettingsFragment> create(
      Provider<CarrierManager> mCarrierManagerProvider, Provider<UserManager> mUserManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<EprivoContactManager> mEprivoContactManagerProvider,
      Provider<EprivoCache> mEprivoCacheProvider) {
    return new CarrierSettingsFragment_MembersInjector(mCarrierManagerProvider, mUserManagerProvider, mSessionManagerProvider, mEprivoContactManagerProvider, mEprivoCacheProvider);
  }

  @Override
  public void injectMembers(CarrierSettingsFragment instance) {
    // Each call runs get on every provider, in the order carrier, user, session, contact, cache;
    // whether two injections receive the same object depends on how each provider is scoped, not
    // on this class.
    injectMCarrierManager(instance, mCarrierManagerProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
    injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    injectMEprivoCache(instance, mEprivoCacheProvider.get());
  }

  /**
   * Static so one field can be set on a fragment without building an injector; the value is stored
   * as given, with no null check.
   */
  public static void injectMCarrierManager(CarrierSettingsFragment instance,
      CarrierManager mCarrierManager) {
    instance.mCarrierManager = mCarrierManager;
  }

  public static void injectMUserManager(CarrierSettingsFragment instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMSessionManager(CarrierSettingsFragment instance,
      SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }

  public static void injectMEprivoContactManager(CarrierSettingsFragment instance,
      EprivoContactManager mEprivoContactManager) {
    instance.mEprivoContactManager = mEprivoContactManager;
  }

  /**
   * Last of the five assignments; injecting the same fragment again simply overwrites every field
   * with fresh provider values.
   */
  public static void injectMEprivoCache(CarrierSettingsFragment instance, EprivoCache mEprivoCache) {
    instance.mEprivoCache = mEprivoCache;
  }
}
