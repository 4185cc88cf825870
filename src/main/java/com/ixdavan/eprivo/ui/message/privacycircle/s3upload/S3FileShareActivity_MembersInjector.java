/*
 * Fills the dependency fields of S3FileShareActivity from eight providers. injectMembers first
 * sets the user, session and analytics managers through BaseLockActivity_MembersInjector, then
 * sets the activity's own fields through the static inject methods below, each a plain field
 * assignment. The UserManager provider is read twice, once for the base field and once for the
 * activity's own mUserManager.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.s3upload;

import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Each field holds a provider, not an instance, and get() is called only when injectMembers runs,
 * so objects are fetched at each injection; whether they are shared depends on each provider.
 */
public final class S3FileShareActivity_MembersInjector implements MembersInjector<S3FileShareActivity> {
    private final Provider<UserManager> mUserManagerProvider;

    private final Provider<SessionManager> mSessionManagerProvider;

    private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

    private final Provider<EprivoOperationManager> mEprivoOperationManagerProvider;

    private final Provider<EprivoContactManager> mEprivoContactManagerProvider;

    private final Provider<OutboxManager> mOutboxManagerProvider;

    private final Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider;

    private final Provider<CognitoHelper> mCognitoHelperProvider;

    /**
     * This constructor and create take the eight providers in the same order.
     */
    public S3FileShareActivity_MembersInjector(
            Provider<UserManager> mUserManagerProvider,
            Provider<SessionManager> mSessionManagerProvider,
            Provider<AnalyticsManager> mAnalyticsManagerProvider,
            Provider<EprivoOperationManager> mEprivoOperationManagerProvider,
            Provider<EprivoContactManager> mEprivoContactManagerProvider,
            Provider<OutboxManager> mOutboxManagerProvider,
            Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
            Provider<CognitoHelper> mCognitoHelperProvider) {
        this.mUserManagerProvider = mUserManagerProvider;
        this.mSessionManagerProvider = mSessionManagerProvider;
        this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
        this.mEprivoOperationManagerProvider = mEprivoOperationManagerProvider;
        this.mEprivoContactManagerProvider = mEprivoContactManagerProvider;
        this.mOutboxManagerProvider = mOutboxManagerProvider;
        this.mEprivoMessageStoreManagerProvider = mEprivoMessageStoreManagerProvider;
        this.mCognitoHelperProvider = mCognitoHelperProvider;
    }

    /**
     * Returns the injector typed as MembersInjector, so callers depend only on injectMembers.
     */
    public static MembersInjector<S3FileShareActivity> create(
            Provider<UserManager> mUserManagerProvider,
            Provider<SessionManager> mSessionManagerProvider,
            Provider<AnalyticsManager> mAnalyticsManagerProvider,
            Provider<EprivoOperationManager> mEprivoOperationManagerProvider,
            Provider<EprivoContactManager> mEprivoContactManagerProvider,
            Provider<OutboxManager> mOutboxManagerProvider,
            Provider<EprivoMessageStoreManager> mEprivoMessageStoreManagerProvider,
            Provider<CognitoHelper> mCognitoHelperProvider) {
        return new S3FileShareActivity_MembersInjector(
                mUserManagerProvider,
                mSessionManagerProvider,
                mAnalyticsManagerProvider,
                mEprivoOperationManagerProvider,
                mEprivoContactManagerProvider,
                mOutboxManagerProvider,
                mEprivoMessageStoreManagerProvider,
                mCognitoHelperProvider);
    }

    /**
     * Runs the eight get() calls in this order and assigns each result at once; nothing is cached
     * between calls, so injecting a second instance fetches every dependency again.
     */
    @Override
    public void injectMembers(S3FileShareActivity instance) {
        // These three fields belong to the base activity, so their setters live in
        // BaseLockActivity_MembersInjector.
        BaseLockActivity_MembersInjector.injectMUserManager(instance, mUserManagerProvider.get());
        BaseLockActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider.get());
        BaseLockActivity_MembersInjector.injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
        injectMEprivoOperationManager(instance, mEprivoOperationManagerProvider.get());
        injectMEprivoContactManager(instance, mEprivoContactManagerProvider.get());
        // The UserManager provider is asked again here for the activity's own field; both fields
        // refer to one object only if the provider returns the same instance.
        injectMUserManager(instance, mUserManagerProvider.get());
        injectMOutboxManager(instance, mOutboxManagerProvider.get());
        injectMEprivoMessageStoreManager(instance, mEprivoMessageStoreManagerProvider.get());
        injectMCognitoHelper(instance, mCognitoHelperProvider.get());
    }

    /**
     * Direct field assignment requires mUserManager and the other injected fields to be
     * non-private and visible from this package; making one of them private would break these
     * setters.
     */
    public static void injectMUserManager(S3FileShareActivity instance, UserManager mUserManager) {
        instance.mUserManager = mUserManager;
    }

    public static void injectMEprivoOperationManager(S3FileShareActivity instance,
                                                     EprivoOperationManager mEprivoOperationManager) {
        instance.mEprivoOperationManager = mEprivoOperationManager;
    }

    public static void injectMEprivoContactManager(S3FileShareActivity instance,
                                                   EprivoContactManager mEprivoContactManager) {
        instance.mEprivoContactManager = mEprivoContactManager;
    }

    public static void injectMOutboxManager(S3FileShareActivity instance, OutboxManager mOutboxManager) {
        instance.mOutboxManager = mOutboxManager;
    }

    public static void injectMEprivoMessageStoreManager(S3FileShareActivity instance,
                                                        EprivoMessageStoreManager mEprivoMessageStoreManager) {
        instance.mEprivoMessageStoreManager = mEprivoMessageStoreManager;
    }

    /**
     * This setter is public and static, so a caller can set this one field without the others, as
     * the base setters are used above.
     */
    public static void injectMCognitoHelper(S3FileShareActivity instance, CognitoHelper mCognitoHelper) {
        instance.mCognitoHelper = mCognitoHelper;
    }
}
