/*
 * Fills the three injected fields of UploadAnonymizedHtmlTask from Dagger providers. injectMembers
 * asks each provider for a value in the order carrier manager, message store manager, context, and
 * hands it to a static helper that assigns the field directly. The helpers can write those fields
 * because they are package-private and this class is in the same package. Whether a provider
 * returns a shared or a new object depends on how its binding is scoped.
 */
package com.ixdavan.eprivo.business.network.mail.privacy;

import android.content.Context;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadAnonymizedHtmlTask_MembersInjector implements MembersInjector<UploadAnonymizedHtmlTask> {
    private final Provider<CarrierManager> mCarrierManagerProvider;
    private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;
    private final Provider<Context> mContextProvider;

    public UploadAnonymizedHtmlTask_MembersInjector(Provider<CarrierManager> mCarrierManagerProvider, Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider, Provider<Context> mContextProvider) {
        this.mCarrierManagerProvider = mCarrierManagerProvider;
        this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
        this.mContextProvider = mContextProvider;
    }

    /**
     * Static factory that does the same as the constructor.
     */
    public static MembersInjector<UploadAnonymizedHtmlTask> create(Provider<CarrierManager> mCarrierManagerProvider, Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider, Provider<Context> mContextProvider) {
        return new UploadAnonymizedHtmlTask_MembersInjector(mCarrierManagerProvider, mEprivoMessageStoreManagerProvider, mContextProvider);
    }

    @Override
    public void injectMembers(UploadAnonymizedHtmlTask instance) {
        injectMCarrierManager(instance, mCarrierManagerProvider.get());
        injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
        injectMContext(instance, mContextProvider.get());
    }

    public static void injectMCarrierManager(UploadAnonymizedHtmlTask instance, CarrierManager mCarrierManager) {
        instance.mCarrierManager = mCarrierManager;
    }

    public static void injectMEprivoMessageStoreManager(UploadAnonymizedHtmlTask instance, EprivoMessageStoreManager mEprivoMessageStoreManager) {
        instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
    }

    public static void injectMContext(UploadAnonymizedHtmlTask instance, Context mContext) {
        instance.mContext = mContext;
    }
}
