/*
 * Fills the three manager fields of a BaseInjectableRealmActivity from Dagger providers. Each
 * write is delegated to the static injection methods of BaseLockActivity_MembersInjector, the
 * class that declares those fields. create builds the injector from the three providers, in the
 * order user, session, analytics.
 */
package com.ixdavan.eprivo.ui.base;

import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseInjectableRealmActivity_MembersInjector implements MembersInjector<BaseInjectableRealmActivity> {


    private final Provider<UserManager> mUserManagerProvider;
    private final Provider<SessionManager> mSessionManagerProvider;
    private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

    public BaseInjectableRealmActivity_MembersInjector(Provider<UserManager> mUserManagerProvider,
                                                       Provider<SessionManager> mSessionManagerProvider,
                                                       Provider<AnalyticsManager> mAnalyticsManagerProvider) {
        this.mUserManagerProvider = mUserManagerProvider;
        this.mSessionManagerProvider = mSessionManagerProvider;
        this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    }


    public static MembersInjector<BaseInjectableRealmActivity> create(
            Provider<UserManager> mUserManagerProvider,
            Provider<SessionManager> mSessionManagerProvider,
            Provider<AnalyticsManager> mAnalyticsManagerProvider) {
        return new BaseInjectableRealmActivity_MembersInjector(mUserManagerProvider, mSessionManagerProvider, mAnalyticsManagerProvider);
    }

    @Override
    public void injectMembers(BaseInjectableRealmActivity instance) {

        // Each injection asks every provider for a value, so whether instances are shared between
        // activities depends on how those providers are scoped.
        BaseLockActivity_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
        BaseLockActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
        BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    }
}
