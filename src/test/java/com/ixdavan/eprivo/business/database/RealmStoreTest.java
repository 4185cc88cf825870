/*
 * Robolectric tests of RealmStore. A private signIn writes a user to the preferences, resets the
 * user data and calls init, after which RealmHelper returns a Realm for that user; destroy
 * switches the store off again. The tests show that each user gets a separate store that survives
 * sign-out, that the backup record keeps only the first backup, and that no Realm is available
 * without a user.
 */
package com.ixdavan.eprivo.business.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.model.eprivo.privacycircle.PrivacyCircle;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.business.utils.EprivoUtils;

import java.io.File;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The store of the signed-in user as sign-in (init) and sign-out (destroy) switch it, and the
 * backup record of the debug screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RealmStoreTest {

    /**
     * The test uses the mRealmStore field of a new RealmInitializer, together with the
     * mUserManager that instance holds.
     */
    private final RealmStore mRealmStore = new RealmStore.RealmInitializer().mRealmStore;

    @Before
    public void setUp() {
        // the configuration is static: an earlier test's user may still be set
        mRealmStore.destroy();
    }

    @Test
    public void eachUserHasAStoreOfItsOwnAndFindsItAgainAfterSigningBackIn() {
        signIn("ann@example.com");
        try (Realm realm = RealmHelper.getRealmInstance()) {
            realm.executeTransaction(r -> {
                PrivacyCircle circle = new PrivacyCircle();
                circle.setName("Ann's circle");
                r.copyToRealm(circle);
            });
        }
        // The store is destroyed between users so the next init builds a configuration for the new
        // user instead of keeping the current one.
        mRealmStore.destroy();

        signIn("ben@example.com");
        try (Realm realm = RealmHelper.getRealmInstance()) {
            // A count of 0 shows the second user's store is separate: the row written for the
            // first user is not visible there.
            assertEquals(0, realm.where(PrivacyCircle.class).count());
        }
        mRealmStore.destroy();

        signIn("ann@example.com");
        try (Realm realm = RealmHelper.getRealmInstance()) {
            // The first user's row is found again, so destroy closed the store without deleting
            // its data.
            assertEquals("Ann's circle", realm.where(PrivacyCircle.class).findFirst().getName());
        }
    }

    @Test
    public void onlyTheFirstBackupIsRecordedWithTheLiveSchemaVersion() {
        signIn("ann@example.com");
        String live;
        try (Realm realm = RealmHelper.getRealmInstance()) {
            live = realm.getPath();
        }

        // Both backups carry schema version 66, yet the record is expected to keep the live
        // migration version.
        mRealmStore.backupRealm(new RealmConfiguration.Builder().name("first").schemaVersion(66).build());
        mRealmStore.backupRealm(new RealmConfiguration.Builder().name("second").schemaVersion(66).build());

        RealmBackup backup = EprivoUtils.getGson().fromJson(EprivoPreferences.getInstance().getAppSetting().getRealmBackup(), RealmBackup.class);
        // The record still names the first backup plus REALM_BACKUP_SUFFIX, so the second call did
        // not overwrite it; its path is that name inside the live store's folder.
        assertEquals("first" + RealmStore.REALM_BACKUP_SUFFIX, backup.getName());
        assertEquals(new File(new File(live).getParentFile(), backup.getName()).getAbsolutePath(), backup.getPath());
        assertEquals(EprivoRealmMigration.VERSION, backup.getVersion());
        // the folder sync state of the user's accounts goes with it
        assertEquals(new HashSet<>(mRealmStore.mUserManager.getUserData().getAllAccounts()), backup.getSyncStateMap().keySet());
    }

    @Test
    public void withoutASignedInUserThereIsNoStore() {
        // After setUp's destroy and with no signIn, there is no configuration, so the helper
        // returns null instead of a Realm.
        assertNull(RealmHelper.getRealmInstance());
    }

    /**
     * Stores the user as sign-in does, then sets the store up as SessionManager.loginUser does.
     */
    private void signIn(String email) {
        LocalAWSUser user = new LocalAWSUser();
        user.setEprivoID(email);
        EprivoPreferences.getInstance().setLastPrefix(email);
        // The prefix is set before the details are saved, and the user data is reset before init,
        // so init sees this user and not the one before.
        EprivoPreferences.getInstance().saveUserDetails(RuntimeEnvironment.getApplication(), user);
        mRealmStore.mUserManager.resetUserData();
        mRealmStore.init();
    }
}
