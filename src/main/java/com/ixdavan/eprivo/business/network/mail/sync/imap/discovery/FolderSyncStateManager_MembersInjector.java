/*
 * Fills the five dependency fields of a FolderSyncStateManager from Dagger providers. The
 * constructor, or create, captures the providers. injectMembers then calls get on each one at
 * injection time and hands the result to the matching static setter, in the order context, carrier
 * manager, user manager, virtual address manager, error logs manager. The static inject methods
 * write the fields directly, so they can also set a single dependency on an existing instance.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.discovery;

import android.content.Context;

import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FolderSyncStateManager_MembersInjector implements MembersInjector<FolderSyncStateManager> {

    /**
     * Holds providers rather than values; nothing is resolved until injectMembers runs.
     */
    public FolderSyncStateManager_MembersInjector(Provider<Context> mContextProvider, Provider<CarrierManager> mCarrierManagerProvider, Provider<UserManager> mUserManagerProvider, Provider<VirtualAddressManager> mVirtualAddressManagerProvider, Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider) {

        this.mContextProvider = mContextProvider;
        this.mCarrierManagerProvider = mCarrierManagerProvider;
        this.mUserManagerProvider = mUserManagerProvider;
        this.mVirtualAddressManagerProvider = mVirtualAddressManagerProvider;
        this.mEprivoErrorLogsManagerProvider = mEprivoErrorLogsManagerProvider;

    }

    public static MembersInjector<FolderSyncStateManager> create(Provider<Context> mContextProvider, Provider<CarrierManager> mCarrierManagerProvider, Provider<UserManager> mUserManagerProvider, Provider<VirtualAddressManager> mVirtualAddressManagerProvider, Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider) {

        return new FolderSyncStateManager_MembersInjector(mContextProvider, mCarrierManagerProvider, mUserManagerProvider, mVirtualAddressManagerProvider, mEprivoErrorLogsManagerProvider);

    }

    @Override
    public void injectMembers(FolderSyncStateManager instance) {

        // get is called on every injection, so unscoped providers may give two injected instances
        // different objects.
        injectMContext(instance, mContextProvider.get());
        injectMCarrierManager(instance, mCarrierManagerProvider.get());
        injectMUserManager(instance, mUserManagerProvider.get());
        injectMVirtualAddressManager(instance, mVirtualAddressManagerProvider.get());
        injectMEprivoErrorLogsManager(instance, mEprivoErrorLogsManagerProvider.get());

    }

    public static void injectMContext(FolderSyncStateManager instance, Context mContext) {

        // Writing the field directly requires these FolderSyncStateManager fields to be accessible
        // from this package.
        instance.mContext = mContext;

    }

    public static void injectMCarrierManager(FolderSyncStateManager instance, CarrierManager mCarrierManager) {

        instance.mCarrierManager = mCarrierManager;

    }

    public static void injectMUserManager(FolderSyncStateManager instance, UserManager mUserManager) {

        instance.mUserManager = mUserManager;

    }

    public static void injectMVirtualAddressManager(FolderSyncStateManager instance, VirtualAddressManager mVirtualAddressManager) {

        instance.mVirtualAddressManager = mVirtualAddressManager;

    }

    public static void injectMEprivoErrorLogsManager(FolderSyncStateManager instance, EprivoErrorLogsManager mEprivoErrorLogsManager) {

        instance.mEprivoErrorLogsManager = mEprivoErrorLogsManager;

    }

    /**
     * Final and set once in the constructor; a null provider only surfaces when injectMembers
     * calls get on it.
     */
    private final Provider<Context> mContextProvider;
    private final Provider<CarrierManager> mCarrierManagerProvider;
    private final Provider<UserManager> mUserManagerProvider;
    private final Provider<VirtualAddressManager> mVirtualAddressManagerProvider;
    private final Provider<EprivoErrorLogsManager> mEprivoErrorLogsManagerProvider;

}
