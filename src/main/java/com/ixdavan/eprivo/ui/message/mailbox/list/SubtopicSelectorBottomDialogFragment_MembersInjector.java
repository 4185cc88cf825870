/*
 * Fills the three injected fields of SubtopicSelectorBottomDialogFragment from Dagger providers.
 * create and the constructor only keep the providers. injectMembers asks each provider for a value
 * at the time of the call and assigns it through the static inject methods, which write the
 * fragment's package-private fields directly. Each static method can also be called on its own to
 * set a single field.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubtopicSelectorBottomDialogFragment_MembersInjector
        implements MembersInjector<SubtopicSelectorBottomDialogFragment> {
    /**
     * The providers are stored rather than values, so each injectMembers call runs get() again;
     * whether that returns a new object depends on how the provider is scoped.
     */
    private final Provider<UserManager> mUserManagerProvider;

    private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

    private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

    public SubtopicSelectorBottomDialogFragment_MembersInjector(
            Provider<UserManager> mUserManagerProvider,
            Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
            Provider<EprivoContactManager> mEprivoContactManagerProvider) {
        this.mUserManagerProvider = mUserManagerProvider;
        this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
        this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
    }

    public static MembersInjector<SubtopicSelectorBottomDialogFragment> create(
            Provider<UserManager> mUserManagerProvider,
            Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
            Provider<EprivoContactManager> mEprivoContactManagerProvider) {

        return new SubtopicSelectorBottomDialogFragment_MembersInjector(
                mUserManagerProvider, mEprivoMessageStoreManagerProvider, mEprivoContactManagerProvider);
    }

    @Override
    public void injectMembers(SubtopicSelectorBottomDialogFragment instance) {

        // Fields are assigned in declaration order, so if a provider throws, the fields after it
        // stay unset.
        injectMUserManager(instance, mUserManagerProvider.get());
        injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
        injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
    }

    public static void injectMUserManager(
            SubtopicSelectorBottomDialogFragment instance, UserManager mUserManager) {
        // This direct assignment compiles because the field is not private and this class is in
        // the fragment's package.
        instance.mUserManager = mUserManager;
    }

    public static void injectMEprivoMessageStoreManager(
            SubtopicSelectorBottomDialogFragment instance,
            EprivoMessageStoreManager mEprivoMessageStoreManager) {
        instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
    }

    public static void injectMEprivoContactManager(
            SubtopicSelectorBottomDialogFragment instance,
            EprivoContactManager mEprivoContactManager) {
        instance.mEprivoContactManager = mEprivoContactManager;
    }
}
