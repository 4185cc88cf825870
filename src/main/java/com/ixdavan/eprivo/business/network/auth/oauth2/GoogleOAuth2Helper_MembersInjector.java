/*
 * Dagger MembersInjector that fills GoogleOAuth2Helper's three @Inject fields from providers
 * supplied at creation. injectMembers calls get() on each provider at call time, in the order
 * RequestQueue, Context, AnalyticsManager, and assigns each result directly. The static inject
 * methods set one field alone. Direct assignment compiles only because those fields are
 * package-private in the same package, so making them private would break this class.
 */
package com.ixdavan.eprivo.business.network.auth.oauth2;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GoogleOAuth2Helper_MembersInjector implements MembersInjector<GoogleOAuth2Helper> {
  private final Provider<RequestQueue> mRequestQueueProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public GoogleOAuth2Helper_MembersInjector(
      Provider<RequestQueue> mRequestQueueProvider,
      Provider<Context> mContextProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mRequestQueueProvider = mRequestQueueProvider;
    this.mContextProvider = mContextProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<GoogleOAuth2Helper> create(
      Provider<RequestQueue> mRequestQueueProvider,
      Provider<Context> mContextProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new GoogleOAuth2Helper_MembersInjector(
        mRequestQueueProvider, mContextProvider, mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(GoogleOAuth2Helper instance) {
    // Each provider's get() is called once per injection, so whether the same object is shared
    // across helpers is decided by the providers, not here.
    injectMRequestQueue(instance, mRequestQueueProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectMRequestQueue(
      GoogleOAuth2Helper instance, RequestQueue mRequestQueue) {
    instance.mRequestQueue = mRequestQueue;
  }

  public static void injectMContext(GoogleOAuth2Helper instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMAnalyticsManager(
      GoogleOAuth2Helper instance, AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
