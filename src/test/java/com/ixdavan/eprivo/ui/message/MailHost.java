/*
 * Provides a bare activity for mail fragment tests: it extends BaseActivity and implements the
 * list-selection and message-operation listeners, so list or conversation fragments can be
 * attached without the main screen. The static helpers prepare the shared state these tests need.
 * signIn stores a LocalAWSUser in the preferences, reaches the app's user manager through an
 * injected MainActivity, lets it reload, initialises the Realm store and resets library statics.
 * storeSent writes sent messages into that store, show builds a host and attaches a fragment, and
 * settle pumps the main looper while background work runs. signIn must come before storeSent and
 * show, because the store opens for the signed-in user.
 */
package com.ixdavan.eprivo.ui.message;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.database.RealmStore;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageListFragment;
import com.ixdavan.eprivo.ui.message.operation.MessageOperationListener;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Stands in for the main screen in the mail screens' tests: it hosts a list or conversation
 * fragment and records the messages they ask it to open. Also signs a user in (so the store
 * opens) and stores sent messages.
 */
public class MailHost extends BaseActivity implements BaseListItemFragment.MessageListSelectionListener, MessageOperationListener {
    /**
     * Object IDs in the order onMessageSelected received them, duplicates kept; tests read it
     * directly.
     */
    public final List<String> opened = new ArrayList<>();

    /**
     * Signs a user in as far as the store needs: the user is known, so the user's store opens.
     */
    public static void signIn() {
        LocalAWSUser user = new LocalAWSUser();
        user.setEprivoID("me@eprivo.example");
        // No carrier address is set, so this user has an ID but no main mail account.
        signIn(user);
    }

    /**
     * Signs in the user of that address, whose main mail account it is too.
     */
    public static void signIn(String address) {
        LocalAWSUser user = new LocalAWSUser();
        user.setEprivoID(address);
        user.setCarrierA(address);
        signIn(user);
    }

    private static void signIn(LocalAWSUser user) {
        EprivoPreferences.getInstance().setLastPrefix(user.getEprivoID());
        EprivoPreferences.getInstance().saveUserDetails(RuntimeEnvironment.getApplication(), user);
        // the app's user manager, built before, reads the user stored, as after a sign-in
        MainActivity holder = new MainActivity();
        // This MainActivity is never started; it is only an injection target through which the
        // app's user manager can be reached.
        EprivoApplication.component().inject(holder);
        holder.mUserManager.resetUserData();
        // Built only for its side effect on the store; it has to come after the user is saved,
        // since the store opens for that user.
        new RealmStore.RealmInitializer();
        // Runs on every sign-in, as each test that needs the store begins with one.
        forgetEarlierTests();
    }

    /**
     * Library state kept in statics outlives a Robolectric test: ButterKnife ignores clicks until a
     * runnable it posted has run (dropped when an earlier test ended without idling), and
     * FileProvider keeps the roots of the first test's data directory.
     */
    @SuppressWarnings("unchecked")
    private static void forgetEarlierTests() {
        try {
            // The field names must match the library's private fields; if one is renamed, the
            // reflective lookup throws and the test fails through the IllegalStateException below.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // Both fields are static, so the receiver passed is null.
            enabled.setBoolean(null, true);
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<String, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // Turns any reflective failure into an unchecked exception so the helper needs no
            // throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A host showing the fragment.
     */
    public static MailHost show(Fragment fragment) {
        // setup() takes the activity through creation and resume, so the container set up in
        // onCreate exists before the fragment is added.
        MailHost host = Robolectric.buildActivity(MailHost.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist when settle lets its loading
        // run.
        host.getSupportFragmentManager().beginTransaction().add(R.id.fragment_detail, fragment).commitNow();
        settle();
        return host;
    }

    /**
     * A regular message sent from me@example.org, stored as the sync stores it.
     */
    public static EprivoSMTPMessage storeSent(String objectId, String subject, long uid) {
        // Every write is inside one transaction on the store that signIn opened.
        Realm realm = RealmHelper.getRealmInstance();
        realm.beginTransaction();
        EprivoSMTPMessage message = new EprivoSMTPMessage();
        message.setObjectId(objectId);
        message.setFragmentACarrierId("me@example.org");
        message.setFragmentACarrierFolder("Sent");
        message.setFragmentAUID(uid);
        message.setStatus(SMTPStatus.NON_PRIVATE_SENT.getName());
        message.setSubject(subject);
        message.setSummary("about " + subject);
        // Send dates are one minute apart by UID: UID 2 gives 1700000120000 ms, one minute after
        // UID 1.
        message.setSendDate(new Date(1700000000000L + uid * 60000));
        // A second call with the same objectId updates the stored message instead of adding one;
        // the managed copy is returned.
        message = realm.copyToRealmOrUpdate(message);
        realm.commitTransaction();
        return message;
    }

    /**
     * Lets the main thread and the background work it started run.
     */
    public static void settle() {
        // Twenty rounds of running the main looper, then sleeping 50 ms, give background work
        // about one second to post its results; the last idle runs what arrived during the final
        // sleep.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Thread.sleep clears the interrupt status when it throws, and the loop then
                // returns early without a final idle.
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate, so views and fragments created later use the app
        // theme.
        setTheme(R.style.EprivoTheme);
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // The container gets the id that show adds fragments into.
        content.setId(R.id.fragment_detail);
        setContentView(content);
    }

    /**
     * Only message selection is recorded; every other callback does nothing.
     */
    @Override public void onMessageSelected(String mailbox, String objectId) { opened.add(objectId); }
    @Override public void onItemsUpdated(String folderName) { }
    @Override public void onFilterChanged(MessageFilter filterItem) { }
    @Override public void onActivityCircleSelected(ActivityCircle activtyCircleSelected) { }
    @Override public void onUpdateUIRequested() { }
    @Override public void onMessageCategorySelected(int category) { }
    @Override public void onCarrierStatusRequested() { }
    @Override public void onMessageDeleteRequested(EprivoMessage message) { }
    @Override public void onMoveRequested(EprivoMessage message) { }
    @Override public void onMoveRequestedToFolder(List<String> objectIds, String carrierId, String destinationFolder, boolean isImap) { }
    /**
     * Always answers with no unfetched messages, so fragments that ask get an empty list.
     */
    @Override public List<EprivoMessage> getUnfetchedMessagesAround(EprivoMessage message, int numberOfMessages, List<EprivoMessage> excludeMessages, boolean forceFetch) { return Collections.emptyList(); }
    @Override public void onUnprivatizationRequested(IIMAPMessage message) { }
    @Override public void onPrivatizationRequested(EprivoIMAPMessage message) { }
    @Override public void restoreBackupRequested(IIMAPMessage message) { }
    @Override public void onLinkConversationRequested(List<String> objectIds, boolean isImap) { }
}
