/*
 * Applies method injection to a DataModule instance. injectMembers invokes each DataModule method
 * marked Inject, in declaration order, passing a Context from the stored provider where the method
 * takes one. Each static helper forwards to exactly one module method and returns the object it
 * built, so a caller can use one helper on its own. injectMembers keeps none of those results.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.drawer.EprivoDrawerManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DataModule_MembersInjector implements MembersInjector<DataModule> {
  /**
   * Queried once per Context-taking call, seven times per injectMembers run, with no caching here.
   * Whether the seven Contexts are the same object depends on the Context binding behind this
   * provider.
   */
  private final Provider<Context> contextProvider;

  public DataModule_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Only wraps the provider, so no Context is requested and no module method runs until
   * injectMembers is called.
   */
  public static MembersInjector<DataModule> create(Provider<Context> contextProvider) {
    return new DataModule_MembersInjector(contextProvider);}

  @Override
  public void injectMembers(DataModule instance) {
    injectProvideVirtualAddressManager(instance, contextProvider.get());
    injectProvideEprivoKeyStore(instance);
    injectProvideCognitoHelper(instance, contextProvider.get());
    injectProvideSessionManager(instance, contextProvider.get());
    injectProvidesUserManager(instance, contextProvider.get());
    injectProvideCarrierManager(instance, contextProvider.get());
    injectProvidesEprivoUICache(instance);
    injectProvidesRequestQueue(instance, contextProvider.get());
    injectProvideDrawerManager(instance, contextProvider.get());
  }

  /**
   * These helpers return the module's result without a null check, unlike the factories' proxy
   * methods, which reject null.
   */
  public static VirtualAddressManager injectProvideVirtualAddressManager(
      DataModule instance, Context context) {
    return instance.provideVirtualAddressManager(context);
  }

  public static EprivoKeyStore injectProvideEprivoKeyStore(DataModule instance) {
    return instance.provideEprivoKeyStore();
  }

  public static CognitoHelper injectProvideCognitoHelper(DataModule instance, Context context) {
    return instance.provideCognitoHelper(context);
  }

  public static SessionManager injectProvideSessionManager(DataModule instance, Context context) {
    return instance.provideSessionManager(context);
  }

  public static UserManager injectProvidesUserManager(DataModule instance, Context context) {
    return instance.providesUserManager(context);
  }

  public static CarrierManager injectProvideCarrierManager(DataModule instance, Context context) {
    return instance.provideCarrierManager(context);
  }

  public static EprivoCache injectProvidesEprivoUICache(DataModule instance) {
    return instance.providesEprivoUICache();
  }

  public static RequestQueue injectProvidesRequestQueue(DataModule instance, Context context) {
    return instance.providesRequestQueue(context);
  }

  public static EprivoDrawerManager injectProvideDrawerManager(DataModule instance,
      Context context) {
    return instance.provideDrawerManager(context);
  }
}
