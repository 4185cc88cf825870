/*
 * Dagger members injector for RebuildMessageOperation: on each call, injectMembers asks the
 * provider for an EprivoMessageStoreManager and writes it into the instance's package-visible
 * field. The static injectMEprivoMessageStoreManager does the assignment itself, which is why that
 * field cannot be private.
 */
package com.ixdavan.eprivo.business.network.mail.utils;

import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RebuildMessageOperation_MembersInjector implements MembersInjector<RebuildMessageOperation> {
    private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

    public RebuildMessageOperation_MembersInjector(
            Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
        this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
    }

    public static MembersInjector<RebuildMessageOperation> create(
            Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider) {
        return new RebuildMessageOperation_MembersInjector(mEprivoMessageStoreManagerProvider);
    }

    @Override
    public void injectMembers(RebuildMessageOperation instance) {
        // Calls get on every injection, so whether instances share one manager depends on the
        // provider's binding.
        injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
    }

    public static void injectMEprivoMessageStoreManager(
            RebuildMessageOperation instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
        instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
    }
}
