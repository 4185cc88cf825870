/*
 * Declares the Dagger bindings that construct the app's shared service objects, a Volley request
 * queue and a drawer manager. Every method carries AppScope, so a component with that scope builds
 * each object once and hands the same instance to every injection point. The Context that some
 * methods take must be bound in the same graph. Several methods also carry Inject, which makes
 * Dagger treat them as injectable members of DataModule itself, so DataModule_MembersInjector
 * calls them whenever a DataModule instance is member-injected.
 */
package com.ixdavan.eprivo.business.dagger.modules;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ixdavan.eprivo.business.dagger.AppScope;
import com.ixdavan.eprivo.business.database.RealmStore;
import com.ixdavan.eprivo.business.media.VoiceMessageRecorder;
import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessagePreAssembleFetcher;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessageSummaryFetcher;
import com.ixdavan.eprivo.business.network.mail.sync.s3.VirtualAccountBackupManager;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.business.utils.SystemManager;
import com.ixdavan.eprivo.ui.drawer.EprivoDrawerManager;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import dagger.Provides;

import javax.inject.Inject;

@dagger.Module
public class DataModule {
    /**
     * Scope plus Provides gives one VirtualAddressManager per scoped component. The added Inject
     * also puts this method on the members injector's list, and that call builds a fresh object
     * each time, outside the scope's cache.
     */
    @AppScope
    @Provides
    @Inject
    VirtualAddressManager provideVirtualAddressManager(Context context) {
        return new VirtualAddressManager();
    }

    @AppScope
    @Provides
    @Inject
    EprivoKeyStore provideEprivoKeyStore() {
        return new EprivoKeyStore();
    }

    @AppScope
    @Provides
    @Inject
    CognitoHelper provideCognitoHelper(Context context) {
        return new CognitoHelper(context);
    }

    /**
     * SessionManager and UserManager below are both built with the graph's Context. Both are
     * app-scoped, so each is created once per scoped component and not once per injection.
     */
    @AppScope
    @Provides
    @Inject
    SessionManager provideSessionManager(Context context) {
        return new SessionManager(context);
    }

    @AppScope
    @Provides
    @Inject
    UserManager providesUserManager(Context context) {
        return new UserManager(context);
    }

    @AppScope
    @Provides
    @Inject
    CarrierManager provideCarrierManager(Context context) {
        return new CarrierManager(context);
    }

    /**
     * Without Inject, this binding is reached through its factory and not through
     * DataModule_MembersInjector. The same holds for every provider here that lacks Inject.
     */
    @AppScope
    @Provides
    EprivoContactManager provideEprivoContactManager() {
        return new EprivoContactManager();
    }

    @AppScope
    @Provides
    EprivoMessagesSyncManager provideEprivoMessagesSyncManager() {
        return new EprivoMessagesSyncManager();
    }

    @AppScope
    @Provides
    RecallMessageManager provideRecallMessageManager() {
        return new RecallMessageManager();
    }

    @AppScope
    @Provides
    NonEprivoPrivatizationManager provideNonEprivoPrivatizationManager() {
        return new NonEprivoPrivatizationManager();
    }

    @AppScope
    @Provides
    VirtualAccountBackupManager provideVirtualAccountBackupManager() {
        return new VirtualAccountBackupManager();
    }

    @AppScope
    @Provides
    EprivoMessageStoreManager provideEprivoMessageStoreManager() {
        return new EprivoMessageStoreManager();
    }

    /**
     * Carries Inject, unlike its neighbours, so the members injector's injectProvidesEprivoUICache
     * calls it as well as the binding's own factory.
     */
    @AppScope
    @Provides
    @Inject
    EprivoCache providesEprivoUICache() {
        return new EprivoCache();
    }

    @AppScope
    @Provides
    OutboxManager provideOutboxManager() {
        return new OutboxManager();
    }

    @AppScope
    @Provides
    FolderSyncStateManager provideFolderSyncStateManager() {
        return new FolderSyncStateManager();
    }

    @AppScope
    @Provides
    MessageSummaryFetcher provideMessageSummaryFetcher() {
        return new MessageSummaryFetcher();
    }

    @AppScope
    @Provides
    MessagePreAssembleFetcher provideMessagePreAssembleFetcher() {
        return new MessagePreAssembleFetcher();
    }

    @AppScope
    @Provides
    RealmStore provideRealmStore(Context context) {
        return new RealmStore();
    }

    @AppScope
    @Provides
    SystemManager provideSystemManager() {
        return new SystemManager();
    }

    @AppScope
    @Provides
    EprivoErrorLogsManager provideErrorLogsManager() {
        return new EprivoErrorLogsManager();
    }

    @AppScope
    @Provides
    EprivoOperationManager providesEprivoOperationManager() {
        return new EprivoOperationManager();
    }

    @AppScope
    @Provides
    EprivoNotificationManager provideEprivoNotificationManager() {
        return new EprivoNotificationManager();
    }

    @AppScope
    @Provides
    AnalyticsManager provideAnalyticsManager() {
        return new AnalyticsManager();
    }

    @AppScope
    @Provides
    VoiceMessageRecorder provideVoiceMessageRecorder() {
        return new VoiceMessageRecorder();
    }

    /**
     * Volley.newRequestQueue builds a queue with a disk cache and starts its dispatcher threads
     * before returning, so every call of this method yields a separate, already running queue. The
     * AppScope cache is what keeps injected users on a single queue.
     */
    @AppScope
    @Provides
    @Inject
    RequestQueue providesRequestQueue(final Context context) {
        return Volley.newRequestQueue(context);
    }

    /**
     * Although the type lives in a UI package, it is bound here under the same app scope, so one
     * drawer manager serves every injection point of a scoped component.
     */
    @AppScope
    @Provides
    @Inject
    EprivoDrawerManager provideDrawerManager(Context context) {
        return new EprivoDrawerManager(context);
    }
}
