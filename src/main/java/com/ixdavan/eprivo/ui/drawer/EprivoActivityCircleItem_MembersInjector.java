package com.ixdavan.eprivo.ui.drawer;

import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the cache field of a circle drawer item from a provider. Each injectMembers call asks the
 * provider once. The static injectMEprivoCache writes the field directly, which works because the
 * field is package-visible and both classes share a package.
 */
public final class EprivoActivityCircleItem_MembersInjector implements MembersInjector<EprivoActivityCircleItem> {
    private final Provider<EprivoCache> mEprivoCacheProvider;

    public EprivoActivityCircleItem_MembersInjector(Provider<EprivoCache> mEprivoCacheProvider) {
        this.mEprivoCacheProvider = mEprivoCacheProvider;
    }

    public static MembersInjector<EprivoActivityCircleItem> create(Provider<EprivoCache> mEprivoCacheProvider) {
        return new EprivoActivityCircleItem_MembersInjector(mEprivoCacheProvider);
    }

    @Override
    public void injectMembers(EprivoActivityCircleItem instance) {
        injectMEprivoCache(instance, mEprivoCacheProvider.get());
    }

    public static void injectMEprivoCache(EprivoActivityCircleItem instance, EprivoCache mEprivoCache) {
        instance.mEprivoCache = mEprivoCache;
    }
}
