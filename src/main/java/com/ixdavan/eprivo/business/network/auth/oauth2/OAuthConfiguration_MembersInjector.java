/*
 * Sets OAuthConfiguration's one @Inject Context field from a Dagger provider. injectMembers takes
 * a new value from the provider on each call and assigns it directly, which is why the field is
 * package-visible.
 */
package com.ixdavan.eprivo.business.network.auth.oauth2;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OAuthConfiguration_MembersInjector implements MembersInjector<OAuthConfiguration> {
  private final Provider<Context> mContextProvider;

  public OAuthConfiguration_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<OAuthConfiguration> create(Provider<Context> mContextProvider) {
    return new OAuthConfiguration_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(OAuthConfiguration instance) {
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMContext(
      OAuthConfiguration instance, Context mContext) {
    instance.mContext = mContext;
  }
}
