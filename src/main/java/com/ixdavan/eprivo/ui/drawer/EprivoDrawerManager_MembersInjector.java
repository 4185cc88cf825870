/*
 * Fills seven manager fields of a drawer manager from providers that are held from construction
 * onward. injectMembers asks each provider once, in a fixed order: contacts, folder sync state,
 * carrier, user, message store, session, notifications. Each result goes to a matching static
 * setter that writes the field directly, and any setter can also be called alone to set just that
 * one field. Whether a call yields a new or a shared instance depends on each provider's binding.
 */
package com.ixdavan.eprivo.ui.drawer;

import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EprivoDrawerManager_MembersInjector implements MembersInjector<EprivoDrawerManager> {
    private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

    private final Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider;

    private final Provider<CarrierManager> mCarrierManagerProvider;

    private final Provider<UserManager> mUserManagerProvider;

    private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

    private final Provider<SessionManager> mSessionManagerProvider;

    private final Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider;

    /**
     * The constructor only stores the providers; no dependency is requested until injectMembers
     * runs.
     */
    public EprivoDrawerManager_MembersInjector(Provider<EprivoContactManager> mEprivoContactManagerProvider, Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider, Provider<CarrierManager> mCarrierManagerProvider, Provider<UserManager> mUserManagerProvider, Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider, Provider<SessionManager> mSessionManagerProvider, Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider) {
        this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
        this.mFolderSyncStateManagerProvider = mFolderSyncStateManagerProvider;
        this.mCarrierManagerProvider = mCarrierManagerProvider;
        this.mUserManagerProvider = mUserManagerProvider;
        this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
        this.mSessionManagerProvider = mSessionManagerProvider;
        this.mEprivoNotificationManagerProvider = mEprivoNotificationManagerProvider;
    }

    /**
     * Static factory that builds an injector with the same seven providers, taken in the same
     * parameter order as the constructor.
     */
    public static MembersInjector<EprivoDrawerManager> create(Provider<EprivoContactManager> mEprivoContactManagerProvider, Provider<FolderSyncStateManager> mFolderSyncStateManagerProvider, Provider<CarrierManager> mCarrierManagerProvider, Provider<UserManager> mUserManagerProvider, Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider, Provider<SessionManager> mSessionManagerProvider, Provider<EprivoNotificationManager> mEprivoNotificationManagerProvider) {
        return new EprivoDrawerManager_MembersInjector(mEprivoContactManagerProvider, mFolderSyncStateManagerProvider, mCarrierManagerProvider, mUserManagerProvider, mEprivoMessageStoreManagerProvider, mSessionManagerProvider, mEprivoNotificationManagerProvider);
    }

    /**
     * Values are assigned exactly as the providers return them, null included; nothing here checks
     * them.
     */
    @Override
    public void injectMembers(EprivoDrawerManager instance) {
        // Each provider is called exactly once per injectMembers call, in this order, which
        // matters only if a provider has side effects when asked.
        injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
        injectMFolderSyncStateManager(instance, mFolderSyncStateManagerProvider.get());
        injectMCarrierManager(instance, mCarrierManagerProvider.get());
        injectMUserManager(instance, mUserManagerProvider.get());
        injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
        injectMSessionManager(instance, mSessionManagerProvider.get());
        injectMEprivoNotificationManager(instance, mEprivoNotificationManagerProvider.get());
    }

    /**
     * These setters write the target's fields directly, which requires those fields to be
     * non-private and this class to be in the same package as EprivoDrawerManager.
     */
    public static void injectMEprivoContactManager(EprivoDrawerManager instance,
            EprivoContactManager mEprivoContactManager) {
        instance.mEprivoContactManager = mEprivoContactManager;
    }

    public static void injectMFolderSyncStateManager(EprivoDrawerManager instance,
            FolderSyncStateManager mFolderSyncStateManager) {
        instance.mFolderSyncStateManager = mFolderSyncStateManager;
    }

    public static void injectMCarrierManager(EprivoDrawerManager instance,
            CarrierManager mCarrierManager) {
        instance.mCarrierManager = mCarrierManager;
    }

    public static void injectMUserManager(EprivoDrawerManager instance, UserManager mUserManager) {
        instance.mUserManager = mUserManager;
    }

    public static void injectMEprivoMessageStoreManager(EprivoDrawerManager instance,
            EprivoMessageStoreManager mEprivoMessageStoreManager) {
        instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
    }

    public static void injectMSessionManager(EprivoDrawerManager instance, SessionManager mSessionManager) {
        instance.mSessionManager = mSessionManager;
    }

    public static void injectMEprivoNotificationManager(EprivoDrawerManager instance,
            EprivoNotificationManager mEprivoNotificationManager) {
        instance.mEprivoNotificationManager = mEprivoNotificationManager;
    }
}
