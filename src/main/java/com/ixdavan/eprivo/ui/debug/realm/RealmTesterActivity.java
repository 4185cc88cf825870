/*
 * Debug screen for inspecting and manipulating the app's Realm database by hand. Each button
 * handler runs one operation against the activity's Realm or a fresh background instance: backup,
 * restore, copy, deliberate corruption, contact relinking, batched archiving, random circle
 * generation and circle deletion. updateUI is the shared refresh step; most handlers call it
 * afterwards to re-read file name, schema, instance counts and size. Backup state lives in the
 * AppSetting preference as a JSON RealmBackup. doBackupRealm creates the backup, updateUI and the
 * restore and delete handlers read that setting, and updateUI also clears it.
 */
package com.ixdavan.eprivo.ui.debug.realm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.database.EprivoRealmMigration;
import com.ixdavan.eprivo.business.database.RealmBackup;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.database.RealmStore;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.business.utils.SystemManager;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.eprivo.privacycircle.PrivacyCircle;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.base.BaseInjectableRealmActivity;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.thedeanda.lorem.LoremIpsum;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Subscriber;

import timber.log.Timber;

public class RealmTesterActivity extends BaseInjectableRealmActivity {

    private static final String TAG = "GeneralApplicationTesterActivity";

    @BindView(R.id.tv_database_info) TextView mDatabaseInfo;
    @BindView(R.id.tv_database_backup_info) TextView mBackupInfo;
    @BindView(R.id.ll_backup) LinearLayout mBackupSection;
    @BindView(R.id.btn_restore_realm) Button mRestoreBackup;
    @BindView(R.id.btn_delete_backup_realm) Button mDeleteBackup;
    @BindView(R.id.tv_archive_progress) TextView mArchiveProgress;

    /**
     * Filled by RealmTesterActivity_MembersInjector once injectComponents hands this activity to
     * the application component.
     */
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    @Inject
    EprivoContactManager mEprivoContactManager;

    @Inject
    EprivoErrorLogsManager mEprivoErrorLogsManager;

    @Inject
    SystemManager mSystemManager;

    @Inject
    UserManager mUserManager;

    @Inject
    FolderSyncStateManager mFolderSyncStateManager;

    @Inject
    EprivoMessagesSyncManager mEprivoMessagesSyncManager;

    @Inject
    SessionManager mSessionManager;

    @Inject
    CarrierManager mCarrierManager;

    @Inject
    EprivoCache mEprivoCache;

    @Inject
    RealmStore mRealmStore;

    @Override
    protected void injectComponents() {
        EprivoApplication.component().inject(this);
    }

    /**
     * updateUI writes into the bound views, so it runs only after setContentView has inflated the
     * layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.d("onCreate: ");
        super.onCreate(savedInstanceState);
        setTitle("Realm tester");
        setContentView(R.layout.activity_realm_tester_layout);
        updateUI();
    }

    @Override
    public int getDefaultTheme() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Builds two info blocks, one for the live database and one for the backup recorded in
     * preferences. The backup section is hidden when no backup is recorded.
     */
    @Override
    protected void updateUI() {
        super.updateUI();
        String databaseInfo = "Name: " + getRealm().getConfiguration().getRealmFileName();
        // This text is fixed and does not read the configuration, so it must be kept in step with
        // the schema version used in getBackupconfiguration.
        databaseInfo += "\nSchema Version: 66";
        // The global count covers Realm instances on all threads for this configuration; the local
        // count covers only the calling thread.
        databaseInfo += "\nGlobal Instance count: " + Realm.getGlobalInstanceCount(getRealm().getConfiguration());
        databaseInfo += "\nLocal Instance count: "  + Realm.getLocalInstanceCount(getRealm().getConfiguration());
        databaseInfo += "\nDatabase size: "  + FileUtils.readableFileSize(new File(getRealm().getPath()).length());

        mDatabaseInfo.setText(databaseInfo);


        boolean backupExists = false;
        AppSetting setting = EprivoPreferences.getInstance().getAppSetting();

        // An empty or null setting means no backup, and the section stays hidden.
        if (!TextUtils.isEmpty(setting.getRealmBackup())) {
            // The stored value is the JSON form of a RealmBackup; its name selects the
            // configuration and its path is used to measure the file size.
            RealmBackup backup = EprivoUtils.getGson().fromJson(setting.getRealmBackup(), RealmBackup.class);

            try {

                RealmConfiguration realmConfig = getBackupconfiguration(backup.getName());

                if (realmConfig != null) {

                    databaseInfo = "Name: " + realmConfig.getRealmFileName();
                    databaseInfo += "\nSchema Version: " + realmConfig.getSchemaVersion();
                    databaseInfo += "\nDatabase size: " + FileUtils.readableFileSize(new File(backup.getPath()).length());
                    mBackupInfo.setText(databaseInfo);
                }

            } catch (Exception e) {


                // If the backup configuration or its file cannot be read, the stale preference is
                // removed so later refreshes do not retry it.
                e.printStackTrace();

                setting.setRealmBackup(null);
                EprivoPreferences.getInstance().saveAppSetting(setting);
            }

            // Set even when the catch block ran, so the section stays visible for this refresh and
            // disappears on the next one.
            backupExists = true;
        }
            mBackupSection.setVisibility(backupExists?View.VISIBLE:View.GONE);
    }
    /**
     * Removes every contact through the contact manager, using the activity's UI-thread Realm.
     */
    @OnClick(R.id.btn_delete_all_contacts)

    void onDeleteAllContacts() {

        mEprivoContactManager.deleteAllContacts(getRealm());

    }

    /**
     * Re-runs updateMessageWithSender with the sender argument "A" over private sent messages and
     * all inbox messages, then refreshes the info panel.
     */
    @OnClick(R.id.btn_reconnect_contacts)
    void onReconnectContacts() {
        RealmResults<EprivoSMTPMessage> sent = mEprivoMessageStoreManager.getSentMessages(getRealm(), false, false, MessageFilter.newInstance(MessageFilter.Privacy.PRIVATE), null);

        for (EprivoSMTPMessage message : sent) {
            mEprivoMessageStoreManager.updateMessageWithSender(getRealm(), "A", message);
        }

        RealmResults<EprivoIMAPMessage> inbox = mEprivoMessageStoreManager.getInboxMessages(getRealm(), false, false, null, null);

        for (EprivoIMAPMessage message : inbox) {
            mEprivoMessageStoreManager.updateMessageWithSender(getRealm(), "A", message);
        }

        updateUI();
    }
    @OnClick(R.id.btn_update_ui)
    void onUpdateUi() {
        updateUI();
    }
    /**
     * The backup file is named after the live file plus ".backup", for example "default.realm"
     * becomes "default.realm.backup". RealmStore writes it and the toast shows the target path.
     */
    @OnClick(R.id.btn_backup_realm)
    void doBackupRealm() {



        RealmConfiguration backupConfiguration =  getBackupconfiguration(getRealm().getConfiguration().getRealmFileName() + ".backup");



        mRealmStore.backupRealm(backupConfiguration);
        Toast.makeText(this, "Realm backup saved to: " + backupConfiguration.getPath(), Toast.LENGTH_SHORT).show();
        updateUI();
    }

    /**
     * Builds a configuration for a named file with schema version 66 and the app migration, so an
     * older backup can be upgraded when opened. compactOnLaunch shrinks the file when it is
     * opened.
     */
    private RealmConfiguration getBackupconfiguration(String name) {
        return new  RealmConfiguration.Builder()
                .name(name)
                .schemaVersion(66L)
                .compactOnLaunch()
                .migration(new EprivoRealmMigration())
                .build();
    }


    /**
     * Overwrites the live database file with the backup file's content. The activity's Realm is
     * still open while this happens.
     */
    @OnClick(R.id.btn_restore_realm)
    void onRestoreRealm() {
        String uri = getRealm().getPath();
        AppSetting setting = EprivoPreferences.getInstance().getAppSetting();
        if (!TextUtils.isEmpty(setting.getRealmBackup())) {
            RealmBackup backup = EprivoUtils.getGson().fromJson(setting.getRealmBackup(), RealmBackup.class);
            FileUtils.replaceContent(uri, backup.getPath());
            updateUI();
        }
    }
    /**
     * Deletes the backup file, clears the preference and refreshes, which hides the backup
     * section.
     */
    @OnClick(R.id.btn_delete_backup_realm)
    void onDeleteBackup() {
        AppSetting setting = EprivoPreferences.getInstance().getAppSetting();
        if (!TextUtils.isEmpty(setting.getRealmBackup())) {
            RealmBackup backup = EprivoUtils.getGson().fromJson(setting.getRealmBackup(), RealmBackup.class);
            FileUtils.deleteFile(backup.getPath());
            setting.setRealmBackup(null);
            EprivoPreferences.getInstance().saveAppSetting(setting);
            updateUI();
        }
    }
    @OnClick(R.id.btn_copy_realm)
    void onCopyRealm() {
        // Random suffix from 0 to 999, so repeated copies rarely collide. For example, i = 42
        // gives a name ending "_42_.realm".
        int i = (int) (Math.random() * 1000.0);
        String path = FileUtils.saveRealmDbBackup(this, getRealm().getConfiguration().getRealmFileName(), getRealm().getPath(), "_" + i + "_.realm");
        Toast.makeText(this, "Realm backup saved to: " + path, Toast.LENGTH_SHORT).show();

        Toast.makeText(this, "I: " + i, Toast.LENGTH_SHORT).show();
    }
    /**
     * Replaces the live database file's content with a short text string, which leaves it
     * unreadable as a Realm file, for testing how the app handles a corrupted database.
     */
    @OnClick(R.id.btn_corrupt_realm)
    void onCorruptRealm() {
        String uri = getRealm().getPath();
        File f = new File(uri);
        try {
            FileWriter fw = new FileWriter(f);
            fw.append("subiduba");
            fw.flush();
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateUI();
    }

    /**
     * Archives the content of non-private inbox messages on a background Task. Progress strings
     * are pushed through onNext to the subscriber, which shows them in mArchiveProgress.
     */
    @OnClick(R.id.btn_archive_messages)
    void onArchiveMessages() {
        new Task<String>() {

            @Override
            protected void doExecute() {


                // A separate Realm instance is needed because this code runs off the UI thread.
                // try-with-resources closes it when the loop ends.
                try (Realm realm = RealmHelper.getRealmInstance()) {
                    RealmResults<EprivoIMAPMessage> messages = mEprivoMessageStoreManager.getInboxMessagesToArchive(realm, MessageFilter.newInstance(130000), null);


                    // transaction records whether a batch is currently open. ids holds the
                    // messages archived in that batch, and count is the running total.
                    boolean transaction = false;
                    List<EprivoIMAPMessage> ids = new ArrayList<>();
                    int count = 0;
                    for (EprivoIMAPMessage message : messages) {
                        Timber.d("#" + count);
                        // A new batch opens only when the previous one has been committed and
                        // cleared.
                        if (ids.size() == 0 && !transaction) {
                            transaction = beginTransaction(realm);
                        }

                        // Only non-private inbox messages are archived and counted; other results
                        // are skipped but still iterate.
                        if (message.isNonPrivateInbox()) {
                            mEprivoMessageStoreManager.archiveIMAPMessageContent(realm, message);
                            ids.add(message);
                            count++;
                        }

                        // commit in batches to keep transactions small
                        if (ids.size() > 100 && transaction) {
                            // The batch commits once it holds 101 archived messages. For example,
                            // after the 101st it commits and reports "Archived 101", then the next
                            // message opens a new batch.
                            ids.clear();
                            commitTransaction(realm);
                            onNext("Archived " + count);
                            transaction = false;
                        }

                    }
                    // Commits the final partial batch, such as the last 37 messages.
                    if (ids.size() > 0 && transaction) {
                        commitTransaction(realm);

                    }


                }
                onNext("Archive completed");

            }
        }.execute(new Subscriber<String>() {
            // Completion and errors are not shown; only progress strings reach the UI.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {

                mArchiveProgress.setText(s);
            }
        });

    }


    /**
     * Fills the database with random test data inside one async transaction. Per account it
     * creates 5 privacy circles, each holding 0 to 15 activity circles, and tags up to 150 random
     * messages per activity circle.
     */
    @OnClick(R.id.btn_generate_circles)
    void onGenerateRandomCircles() {

        getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                // Contacts, inbox messages and sent messages are looked up once and then sampled
                // by random index in [0, size). Each list must be non-empty whenever its sampling
                // loop runs.
                RealmResults<EprivoContactEntry> contacts =
                        mEprivoContactManager.getEprivoContactEntries(realm, new int[]{2, 3}, "");
                int contactsSize = contacts.size();

                RealmResults<EprivoIMAPMessage> messages = mEprivoMessageStoreManager.getAllImapMessages(realm);

                RealmResults<EprivoSMTPMessage> messagesSent = mEprivoMessageStoreManager.getAllSMTPMessages(realm);

                List<String> accountIds = mUserManager.getUserData().getAllAccounts();

                for (String accountId : accountIds) {

                    boolean transaction = beginTransaction(realm);

                    for (int z = 0; z < 5; z++) {

                        String id = EprivoMessageUtils.generateObjectId();

                        PrivacyCircle sphere = new PrivacyCircle(id);
                        sphere.setName(LoremIpsum.getInstance().getTitle(4));

                        // Random creation time within the last 3 years (365 × 3 days before now).
                        long time = System.currentTimeMillis() - (long) (Math.random() * TimeUnit.DAYS.toMillis(365 * 3));

                        sphere.setCreatedAt(new Date(time));

                        RealmList<EprivoContactEntry> members = new RealmList<>();
                        // The bound Math.random() * 5 is redrawn on each test, so between 0 and 5
                        // members are picked, possibly repeating. Every activity circle of this
                        // sphere shares this same member list.
                        for (int i = 0; i < Math.random() * 5; i++) {
                            members.add(contacts.get((int) (Math.random() * contactsSize)));
                        }
                        RealmList<ActivityCircle> circles = new RealmList<>();

                        for (int i = 0; i < Math.random() * 15; i++) {
                            String circleId = EprivoMessageUtils.generateObjectId();
                            ActivityCircle circle = new ActivityCircle(circleId);
                            circle.setOwnerID(accountId);
                            circle.setMembers(members);
                            circle.setPrivacySphere(sphere);
                            circle.setSubject(LoremIpsum.getInstance().getTitle(3,9));
                            long timeIn = System.currentTimeMillis() - (long) (Math.random() * TimeUnit.DAYS.toMillis(365 * 3));
                            circle.setCreationDate(new Date(timeIn));
                            circles.add(circle);

                            // Stored before messages are tagged, so the ids written onto messages
                            // refer to a saved circle.
                            realm.copyToRealmOrUpdate(circle);
                            for (int j = 0; j < Math.random() * 150; j++) {

                                // About 75% of picks tag an inbox message and 25% a sent message.
                                // Each picked message receives both the activity circle id and its
                                // sphere's object id.
                                if (Math.random() > 0.25) {
                                    EprivoIMAPMessage emailMessage = messages.get((int) (Math.random() * messages.size()));

                                    emailMessage.setActivityCircleId(circle.getCircleId());

                                    emailMessage.setPrivacyCircleId(circle.getPrivacySphere().getObjectId());

                                } else {
                                    EprivoSMTPMessage sentMessage = messagesSent.get((int) (Math.random() * messagesSent.size()));

                                    sentMessage.setActivityCircleId(circle.getCircleId());
                                    sentMessage.setPrivacyCircleId(circle.getPrivacySphere().getObjectId());

                                }
                            }
                        }

                        // The sphere is saved after its circle list is complete, so it is stored
                        // with all its activity circles.
                        sphere.setActivityCircles(circles);
                        realm.copyToRealmOrUpdate(sphere);
                    }

                    if (transaction) {
                        commitTransaction(realm);

                    }
                }
            }
        });
    }

    /**
     * Deletes every privacy circle and its activity circles in one async transaction. Before
     * deleting, it clears both circle ids on every message in each topic, so no message keeps an
     * id for a deleted circle.
     */
    @OnClick(R.id.btn_delete_all_circles)
    void onDeleteAllCircles() {
        getRealm().executeTransactionAsync(bgRealm -> {
            EToast.showD(this, "Start deleting circles");
            RealmResults<PrivacyCircle> allPrivacyCircles = mEprivoMessageStoreManager.getAllPrivacyCircles(bgRealm, false, null, new MessageFilter());
            for (PrivacyCircle circle : allPrivacyCircles) {

                for (ActivityCircle circle2 : circle.getActivityCircles()) {

                    List<EprivoMessage> allMessagesInTopic = mEprivoMessageStoreManager.getAllMessagesInTopic(bgRealm, circle2.getCircleId());

                    for (EprivoMessage e : allMessagesInTopic) {
                        e.setPrivacyCircleId(null);
                        e.setActivityCircleId(null);
                    }
                }
                // Activity circles are removed before their parent, while the parent's list is
                // still valid to read.
                circle.getActivityCircles().deleteAllFromRealm();
                circle.deleteFromRealm();
            }
        });
    }

}
