/*
 * Fills the injected fields of VirtualAddressAccountSyncManager from eight providers, one per
 * dependency type. The constructor and create only store the providers, and nothing is resolved
 * until injectMembers runs. injectMembers first sets the base class's carrier and message store
 * fields through the base class's injector, then this class's own fields. It calls the carrier and
 * message store providers twice, once for each set of fields. The static inject methods each write
 * a single field and can be called on their own.
 */
package com.ixdavan.eprivo.business.network.mail.sync.s3;

import android.content.Context;

import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.AccountSyncManager_MembersInjector;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VirtualAddressAccountSyncManager_MembersInjector
        implements MembersInjector<VirtualAddressAccountSyncManager> {
    /**
     * Stored as given; get() is called only inside injectMembers, so whether repeated calls return
     * the same instance depends on how each provider is bound.
     */
    private final Provider<CarrierManager> mCarrierManagerProvider;
    private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;
    private final Provider<VirtualAddressManager> mVirtualAddressManagerProvider;
    private final Provider<UserManager> mUserManagerProvider;
    private final Provider<Context> mContextProvider;
    private final Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider;
    private final Provider<EprivoKeyStore> mEprivoKeyStoreProvider;
    private final Provider<EprivoCache> mEprivoCacheProvider;

    /**
     * The parameter order mirrors create, which forwards its arguments to this constructor by
     * position.
     */
    public VirtualAddressAccountSyncManager_MembersInjector(
            Provider<CarrierManager> mCarrierManagerProvider,
            Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
            Provider<VirtualAddressManager> mVirtualAddressManagerProvider,
            Provider<UserManager> mUserManagerProvider,
            Provider<Context> mContextProvider,
            Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider,
            Provider<EprivoKeyStore> mEprivoKeyStoreProvider,
            Provider<EprivoCache> mEprivoCacheProvider) {

        this.mCarrierManagerProvider = mCarrierManagerProvider;
        this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
        this.mVirtualAddressManagerProvider = mVirtualAddressManagerProvider;
        this.mUserManagerProvider = mUserManagerProvider;
        this.mContextProvider = mContextProvider;
        this.mEprivoNotificationManagerProvider = mEprivoNotificationManagerProvider;
        this.mEprivoKeyStoreProvider = mEprivoKeyStoreProvider;
        this.mEprivoCacheProvider = mEprivoCacheProvider;
    }

    /**
     * Static factory that behaves the same as calling the constructor with the same arguments.
     */
    public static MembersInjector<VirtualAddressAccountSyncManager> create(
            Provider<CarrierManager> mCarrierManagerProvider,
            Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
            Provider<VirtualAddressManager> mVirtualAddressManagerProvider,
            Provider<UserManager> mUserManagerProvider,
            Provider<Context> mContextProvider,
            Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider,
            Provider<EprivoKeyStore> mEprivoKeyStoreProvider,
            Provider<EprivoCache> mEprivoCacheProvider) {
        return new VirtualAddressAccountSyncManager_MembersInjector(
                mCarrierManagerProvider,
                mEprivoMessageStoreManagerProvider,
                mVirtualAddressManagerProvider,
                mUserManagerProvider,
                mContextProvider,
                mEprivoNotificationManagerProvider,
                mEprivoKeyStoreProvider,
                mEprivoCacheProvider);
    }

    @Override
    public void injectMembers(VirtualAddressAccountSyncManager instance) {
        // The subclass declares its own mCarrierManager and mEprivoMessageStoreManager, so the
        // base class's copies and the subclass's copies each receive a value, each from a separate
        // get() call.
        AccountSyncManager_MembersInjector.injectMCarrierManager(instance, mCarrierManagerProvider.get());
        AccountSyncManager_MembersInjector.injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
        injectMVirtualAddressManager(instance, mVirtualAddressManagerProvider.get());
        injectMUserManager(instance, mUserManagerProvider.get());
        injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
        injectMCarrierManager(instance, mCarrierManagerProvider.get());
        injectMContext(instance, mContextProvider.get());
        injectMEprivoNotificationManager(instance, mEprivoNotificationManagerProvider.get());
        injectMEprivoKeyStore(instance, mEprivoKeyStoreProvider.get());
        injectMEprivoCache(instance, mEprivoCacheProvider.get());
    }

    /**
     * Writes the package-private field directly; being public, it lets callers outside the package
     * set the field without reflection.
     */
    public static void injectMVirtualAddressManager(
            VirtualAddressAccountSyncManager instance,
            VirtualAddressManager mVirtualAddressManager) {
        instance.mVirtualAddressManager = mVirtualAddressManager;
    }

    public static void injectMUserManager(
            VirtualAddressAccountSyncManager instance,
            UserManager mUserManager) {
        instance.mUserManager = mUserManager;
    }

    /**
     * Sets the subclass's own message store field, not the one set through the base class's
     * injector.
     */
    public static void injectMEprivoMessageStoreManager(
            VirtualAddressAccountSyncManager instance,
            EprivoMessageStoreManager mEprivoMessageStoreManager) {
        instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
    }

    /**
     * Sets the subclass's own carrier manager field, separate from the one set through the base
     * class's injector.
     */
    public static void injectMCarrierManager(
            VirtualAddressAccountSyncManager instance,
            CarrierManager mCarrierManager) {
        instance.mCarrierManager = mCarrierManager;
    }

    /**
     * The context is later used to resolve the files directory for downloaded message bodies.
     */
    public static void injectMContext(
            VirtualAddressAccountSyncManager instance,
            Context mContext) {
        instance.mContext = mContext;
    }

    /**
     * Sets the manager that receives the ids of new messages for notification.
     */
    public static void injectMEprivoNotificationManager(
            VirtualAddressAccountSyncManager instance,
            EprivoNotificationManager mEprivoNotificationManager) {
        instance.mEprivoNotificationManager = mEprivoNotificationManager;
    }

    /**
     * Sets the key store whose decrypted keys decide which message bodies can be fetched.
     */
    public static void injectMEprivoKeyStore(
            VirtualAddressAccountSyncManager instance,
            EprivoKeyStore mEprivoKeyStore) {
        instance.mEprivoKeyStore = mEprivoKeyStore;
    }

    /**
     * Sets the cache from which newly inserted messages are removed.
     */
    public static void injectMEprivoCache(
            VirtualAddressAccountSyncManager instance,
            EprivoCache mEprivoCache) {
        instance.mEprivoCache = mEprivoCache;
    }
}
