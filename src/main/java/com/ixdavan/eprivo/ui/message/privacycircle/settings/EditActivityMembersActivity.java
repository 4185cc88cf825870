/*
 * Lists the members of an activity circle in a searchable list sorted by name. When a privacy
 * circle id is passed, it lists that circle's members instead. In activity mode the user can add
 * members through a picker screen and remove them. initUI reads the extras, loads the circles from
 * Realm and picks the mode; updateMembersList then sorts the members and hands them to
 * ContactAdapter, which keeps the full list plus a filtered view that the search box narrows.
 * Adding and removing both write to Realm on a background thread, queue an update message with a
 * Base64 change header through the outbox, and reload the list when the job reports back.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.Contact;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityOptions;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityUpdates;
import com.ixdavan.eprivo.model.eprivo.privacycircle.PrivacyCircle;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.ui.base.BaseInjectableRealmActivity;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.message.compose.contact.MailRecipientsView;
import com.ixdavan.eprivo.ui.message.mailbox.list.BindUtils;
import com.ixdavan.eprivo.ui.message.utils.EprivoMessageUIUtils;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.arrays.ArrayUtil;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class EditActivityMembersActivity extends BaseInjectableRealmActivity {
    /**
     * Lets onActivityResult recognise the result coming back from AddNewMemberActivity.
     */
    private static final int CONTACT_PICKER_REQUESTCODE = 1000;
    /**
     * The key's string differs from the constant's name, but newInstance and initUI both use the
     * constant, so they stay in step.
     */
    private static final String EXTRA_ACTIVITY_ID = "EXTRA_CIRCLE_ID";
    private static final String EXTRA_PRIVACY_CIRCLE_ID = "EXTRA_PRIVACY_CIRCLE_ID";
    /**
     * mMode starts as MODE_ACTIVITY and becomes MODE_CIRCLE only when a non-empty privacy circle
     * id arrives. The member source, the title and the remove buttons all depend on it.
     */
    private static final String MODE_ACTIVITY = "Activity";
    private static final String MODE_CIRCLE = "PrivacyCircl";
    private static final String TYPE = "type";
    private ActivityCircle mActivityCircle;
    private String mActivityId;
    @BindView(R.id.ll_add_new_member)
    LinearLayout mAddNewMember;
    private ContactAdapter mContactAdapter;
    @Inject
    EprivoContactManager mEprivoContactManager;
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @BindView(R.id.tv_message)
    TextView mMessage;
    /**
     * Held only for callers, through the getter and setter below.
     */
    private OnSenderSelectedListener mOnSenderSelectedListener;
    @Inject
    OutboxManager mOutboxManager;
    private PrivacyCircle mPrivacyCircle;
    private String mPrivacyCircleId;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    private SearchView mSearchView;
    @Inject
    UserManager mUserManager;
    private String mMode = MODE_ACTIVITY;

    /**
     * A null or empty privacyCircleId keeps the screen in activity mode; any non-empty id switches
     * it to privacy-circle mode.
     */
    public static Intent newInstance(Context context, String activityId, String privacyCircleId) {
        Intent intent = new Intent(context, EditActivityMembersActivity.class);
        intent.putExtra(EXTRA_ACTIVITY_ID, activityId);
        intent.putExtra(EXTRA_PRIVACY_CIRCLE_ID, privacyCircleId);
        return intent;
    }

    /**
     * initUI uses the injected store manager, so these fields must be filled before it runs.
     */
    protected void injectComponents() {
        EprivoApplication.component().inject(this);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI writes to the bound views, so the layout has to be set first.
        setContentView(R.layout.fragment_activity_edit_members_layout);
        initUI();
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_members_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        menuItem.setIcon(new IconicsDrawable(this, FontAwesome.Icon.faw_search).actionBar().colorRes(R.color.textColorPrimaryInverse));
        mSearchView = (SearchView) menuItem.getActionView();
        // Opening search hides the title container so the search field gets the toolbar space.
        // Closing shows the title again and rebuilds the menu.
        mSearchView.setOnSearchClickListener(view -> {
            mSearchView.requestFocus();
            getTitleContainer().setVisibility(View.GONE);
        });
        mSearchView.setOnCloseListener(() -> {
            getTitleContainer().setVisibility(View.VISIBLE);
            invalidateOptionsMenu();
            // Returning false lets SearchView run its own close behaviour as well.
            return false;
        });
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String s) {
                // Submitting does nothing extra, because filtering already happens on every text
                // change.
                return false;
            }

            public boolean onQueryTextChange(String s) {
                mContactAdapter.filter(s);
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    public void onResume() {
        super.onResume();
        // Rebinds the visible rows each time the screen returns, for example after the contact
        // picker closes.
        updateUI();
    }

    public void updateUI() {
        super.updateUI();
        // The adapter only exists once initUI has run, hence the guard.
        if (mContactAdapter != null) {
            mContactAdapter.notifyDataSetChanged();
        }
    }

    protected void initUI() {
        mMessage.setText(R.string.non_members_in_this_circle);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list so the RecyclerView has an adapter at once; updateMembersList
        // later replaces the contents through setOriginalEntries.
        mContactAdapter = new ContactAdapter(this, new ArrayList<>());
        mRecyclerView.setAdapter(mContactAdapter);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(EXTRA_ACTIVITY_ID)) {
                mActivityId = extras.getString(EXTRA_ACTIVITY_ID);
            }
            if (extras.containsKey(EXTRA_PRIVACY_CIRCLE_ID)) {
                mPrivacyCircleId = extras.getString(EXTRA_PRIVACY_CIRCLE_ID);
            }
        }
        // The activity circle is loaded in both modes, since rows use it to mark the owner.
        mActivityCircle = mEprivoMessageStoreManager.getActivityCircle(getRealm(), mActivityId);
        // For example, newInstance(ctx, "a1", "") keeps activity mode, while newInstance(ctx,
        // "a1", "p1") loads circle p1 and switches to MODE_CIRCLE.
        if (!TextUtils.isEmpty(mPrivacyCircleId)) {
            mPrivacyCircle = mEprivoMessageStoreManager.getPrivacyCircle(getRealm(), mPrivacyCircleId);
            mMode = MODE_CIRCLE;
        }
        // Maps the mode to 0 for activity and 1 for privacy circle. Any other value leaves -1,
        // which matches no case, so the title, subtitle and add-member row stay as they are.
        String mode = mMode;
        int modeIndex = -1;
        mode.hashCode();
        if (!mode.equals(MODE_ACTIVITY)) {
            if (mode.equals(MODE_CIRCLE)) {
                modeIndex = 1;
            }
        } else {
            modeIndex = 0;
        }
        switch (modeIndex) {
            case 0:
                setTitle("Members in activity");
                setSubTitle(mActivityCircle.getSubject());
                // Only activity mode shows the add-member row; in privacy-circle mode the list is
                // read-only.
                mAddNewMember.setVisibility(View.VISIBLE);
                break;
            case 1:
                setTitle("Members in privacy circle");
                setSubTitle(mPrivacyCircle.getName());
                mAddNewMember.setVisibility(View.GONE);
                break;
        }
        updateMembersList();
    }

    private void updateMembersList() {
        // Collapses any open search, because setOriginalEntries below drops the current filter
        // anyway.
        if (mSearchView != null) {
            mSearchView.setIconified(true);
        }
        // Brings this thread's Realm up to date so that writes committed by the background add and
        // remove jobs show up before the members are read.
        getRealm().refresh();
        // The members are copied into a new list so the sort does not reorder the stored list. The
        // source is the activity's member list in activity mode and the store's privacy-circle
        // members otherwise.
        ArrayList arrayList = new ArrayList(MODE_ACTIVITY.equals(mMode) ? mActivityCircle.getMembers() : mEprivoMessageStoreManager.getMembersWithPrivacyCircle(getRealm(), mPrivacyCircleId));
        // Sorts by name, ignoring case. Null entries and null names count as empty, so they come
        // first. For example, "bob", a null name and "Alice" sort as the null name, "Alice",
        // "bob".
        Collections.sort(arrayList, (eprivoContactEntry, eprivoContactEntry2) -> {
            String fullName = eprivoContactEntry != null ? ((EprivoContactEntry) eprivoContactEntry).getFullName() : "";
            if (fullName == null) {
                fullName = "";
            }
            String fullName2 = eprivoContactEntry2 != null ? ((EprivoContactEntry) eprivoContactEntry2).getFullName() : "";
            if (fullName2 == null) {
                fullName2 = "";
            }
            return fullName.toLowerCase().compareTo(fullName2.toLowerCase());
        });
        onContactsLoaded(arrayList);
    }

    @OnClick({R.id.ll_add_new_member})
    void onAddNewMember() {
        // Clears any earlier selection, then fills the shared selected-contacts cache with the
        // current members, each keyed by its entry with its phone number and id. This way the
        // picker opens with the members already selected.
        mEprivoContactManager.getSelectedContactsCache().clear();
        for (EprivoContactEntry eprivoContactEntry : mActivityCircle.getMembers()) {
            if (eprivoContactEntry != null) {
                String eprivoID = eprivoContactEntry.getEprivoID();
                mEprivoContactManager.getSelectedContactsCache().put(eprivoContactEntry, new Pair(eprivoContactEntry, new Pair(eprivoContactEntry.getPhoneNumber(), eprivoID)));
            }
        }
        Intent intent = new Intent(this, AddNewMemberActivity.class);
        // Tells AddNewMemberActivity to run as a contact picker for the To field, and which
        // activity and privacy circle it works on.
        intent.putExtra("MODE", "MODE_CONTACT_PICKER");
        intent.putExtra(TYPE, MailRecipientsView.Type.TO);
        if (mActivityCircle != null) {
            intent.putExtra("ACTIVITY_ID", mActivityCircle.getCircleId());
            if (mActivityCircle.getPrivacySphere() != null) {
                intent.putExtra("PRIVACY_CIRCLE_ID", mActivityCircle.getPrivacySphere().getObjectId());
            }
        }
        // The chosen contacts come back in onActivityResult under CONTACT_PICKER_REQUESTCODE.
        startActivityForResult(intent, CONTACT_PICKER_REQUESTCODE);
    }

    private void onContactsLoaded(List<EprivoContactEntry> list) {
        if (mRecyclerView != null) {
            Timber.d("onContactsLoaded: " + list.size());
            // The "no members" message shows only when the list is empty.
            mMessage.setVisibility(CollectionUtils.isEmpty(list) ? View.VISIBLE : View.GONE);
            mContactAdapter.setOriginalEntries(list);
            // Row dividers use the app's own divider drawable.
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
            mRecyclerView.addItemDecoration(dividerItemDecoration);
        }
    }

    /**
     * Filters only once injection has set the contact manager.
     */
    public void filter(String query) {
        if (mEprivoContactManager != null) {
            mContactAdapter.filter(query);
        }
    }

    public void onNewSearchQuery(String query) {
        filter(query);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK. A cancelled picker or any other request code is ignored.
        if (requestCode == CONTACT_PICKER_REQUESTCODE && resultCode == -1) {
            String contactsJson = intent.getStringExtra("MESSAGE_CONTACTS");
            intent.getIntExtra("TYPE", 0);
            // The picked contacts arrive as a JSON string, which Contact.fromJson turns into a
            // list.
            inviteMembers(Contact.fromJson(contactsJson));
        }
    }

    /**
     * Decides which picked contacts are new by comparing their email with the current member ids,
     * and skips duplicates within the pick. For example, members [a, b] and picks [b, c, c] give
     * newMemberIds [c]. If nothing is new, nothing is written or sent.
     */
    private void inviteMembers(List<Contact> list) {
        List<EprivoContactEntry> currentMembers = new ArrayList<>();
        List<EprivoContactEntry> pickedMembers = new ArrayList<>();
        List<String> currentMemberIds = new ArrayList<>();
        List<String> newMemberIds = new ArrayList<>();
        // Takes a snapshot of the current members and their ids on the UI thread, before the
        // background work starts.
        for (EprivoContactEntry eprivoContactEntry : mActivityCircle.getMembers()) {
            currentMemberIds.add(eprivoContactEntry.getEprivoID());
            currentMembers.add(eprivoContactEntry);
        }
        // Only newly picked contacts with a stored entry go into pickedMembers. The update diff is
        // built again in the background once stub entries exist.
        for (Contact contact : list) {
            if (!currentMemberIds.contains(contact.getEmail()) && !newMemberIds.contains(contact.getEmail())) {
                newMemberIds.add(contact.getEmail());
                EprivoContactEntry eprivoContact = mEprivoContactManager.getEprivoContact(getRealm(), contact.getEmail());
                if (eprivoContact != null) {
                    pickedMembers.add(eprivoContact);
                }
            }
        }
        if (!CollectionUtils.isEmpty(newMemberIds)) {
            String subject = mActivityCircle.getSubject();
            UserAccount finalSenderAccount = getFinalSenderAccount();
            String fromAccount = getFromAccount();
            // A bold header line naming the sender by full name, or by id when the name is empty.
            String format = String.format("<b>%s made the following changes in this activity</b>", new Object[]{!TextUtils.isEmpty(finalSenderAccount.getFullName()) ? finalSenderAccount.getFullName() : finalSenderAccount.getEprivoID()});
            ArrayList<EprivoContactEntry> updatedMembers = new ArrayList<>(currentMembers);
            updatedMembers.addAll(pickedMembers);
            // A first change set for the header, built only from entries already stored. The
            // background job replaces it once the members have been added.
            String json = EprivoUtils.getGson().toJson(ActivityUpdates.getActivityUpdates(currentMembers, updatedMembers));
            // The map is final and shared with the background job, which overwrites this entry
            // before the message is sent.
            final Map headers = new HashMap();
            headers.put("X-Eprivo-Activity-CS", StringUtils.toBase64(json));
            // Reloads the member list when the job reports back, whether or not it failed.
            CallbackSubscriber callback = new CallbackSubscriber() {
                public void onResult(Object obj, Throwable th) {
                    updateMembersList();
                }
            };
            RxManager.sDoInBackground(subscriber -> {
                // The job opens its own Realm on the worker thread, because Realm instances are
                // bound to the thread that opened them; try-with-resources closes it.
                try (Realm realm = RealmHelper.getRealmInstance()) {
                    // Commits only if this call reports that it began the transaction.
                    boolean beginTransaction = beginTransaction(realm);
                    try {
                        // Reloads the circle in this thread's Realm rather than reusing
                        // mActivityCircle from the UI thread.
                        ActivityCircle activityCircle = mEprivoMessageStoreManager.getActivityCircle(realm, mActivityId);
                        ActivityOptions options = ActivityOptions.fromJSON(activityCircle.getOptions());
                        ArrayList<EprivoContactEntry> previousMembers = new ArrayList<>(activityCircle.getMembers());
                        for (String memberId : newMemberIds) {
                            EprivoContactEntry eprivoContact = mEprivoContactManager.getEprivoContact(realm, memberId);
                            // A contact with no stored entry gets a stub built from its id alone,
                            // so every new id ends up as a member.
                            if (eprivoContact == null) {
                                eprivoContact = mEprivoContactManager.getOrCreateEprivoContact(realm, "", memberId, false);
                            }
                            activityCircle.getMembers().add(eprivoContact);
                            // New ids also go into the options' selected members. Bumping the
                            // options version and storing the JSON back keeps the options and the
                            // member list in step.
                            options.getSelectedMembers().add(memberId);
                        }
                        options.updateVersion();
                        activityCircle.setOptions(ActivityOptions.toJSON(options));
                        // Rebuilds the change header from the members before and after this write,
                        // so it now includes the stub entries.
                        headers.put("X-Eprivo-Activity-CS", StringUtils.toBase64(EprivoUtils.getGson().toJson(ActivityUpdates.getActivityUpdates(previousMembers, new ArrayList<>(activityCircle.getMembers())))));
                        activityCircle.setVersion(System.currentTimeMillis());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (beginTransaction) {
                        commitTransaction(realm);
                    }
                    // Existing members get an activity-update message carrying the change header,
                    // and new members get an invitation.
                    if (!CollectionUtils.isEmpty(currentMemberIds)) {
                        mOutboxManager.sendMessageInActivity(realm, "CATEGORY_ACTIVITY_UPDATE", mActivityId, fromAccount, currentMemberIds, format, true, headers);
                    }
                    if (!CollectionUtils.isEmpty(newMemberIds)) {
                        mOutboxManager.sendInvitationto(realm, mActivityId, newMemberIds, fromAccount, subject);
                    }
                }
            }, callback);
        }
    }

    /**
     * Uses the first potential from-account. If the user data has no matching account, it returns
     * a new UserAccount built from that id, or from an empty string when there is none, so callers
     * never get null.
     */
    private UserAccount getFinalSenderAccount() {
        String fromAccount = getFromAccount();
        if (TextUtils.isEmpty(fromAccount)) {
            fromAccount = "";
        }
        UserAccount userAccount = mUserManager.getUserData().getUserAccount(fromAccount);
        return userAccount == null ? new UserAccount(fromAccount) : userAccount;
    }

    /**
     * Returns null when the circle offers no from-account, and otherwise the first one it offers.
     */
    private String getFromAccount() {
        ArrayList<String> potentialFromAccounts = mActivityCircle.getPotentialFromAccounts(mUserManager);
        if (CollectionUtils.isEmpty(potentialFromAccounts)) {
            return null;
        }
        return potentialFromAccounts.get(0);
    }

    /**
     * Before the dialog opens, records all member ids and the ids left once this entry is gone.
     * For example, members [a, b, c] minus b gives remainingMemberIds [a, c]. Nothing changes
     * until the user confirms.
     */
    private void askRemoveMember(EprivoContactEntry eprivoContactEntry) {
        final String eprivoID = eprivoContactEntry.getEprivoID();
        final UserAccount finalSenderAccount = getFinalSenderAccount();
        final String fromAccount = getFromAccount();
        final List<EprivoContactEntry> members = mActivityCircle.getMembers();
        final ArrayList<EprivoContactEntry> remainingMembers = new ArrayList<>(members);
        final ArrayList<String> remainingMemberIds = new ArrayList<>();
        final ArrayList<String> memberIds = new ArrayList<>();
        for (EprivoContactEntry member : mActivityCircle.getMembers()) {
            memberIds.add(member.getEprivoID());
        }
        remainingMembers.remove(eprivoContactEntry);
        for (EprivoContactEntry member : remainingMembers) {
            remainingMemberIds.add(member.getEprivoID());
        }
        AlertDialog.Builder newBuilder = EprivoAlertDialogFactory.newBuilder(this);
        newBuilder.setMessage((CharSequence) "Are you sure you would like to remove the selected member from this activity?");
        newBuilder.setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) null);
        newBuilder.setPositiveButton(R.string.lbl_remove, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                String format = String.format("<b>%s made the following changes in this activity</b>", new Object[]{!TextUtils.isEmpty(finalSenderAccount.getFullName()) ? finalSenderAccount.getFullName() : finalSenderAccount.getEprivoID()});
                String nameOrEmail = eprivoContactEntry.getNameOrEmail();
                // The change header compares the lists captured before the dialog, so it reflects
                // the state at that moment.
                ActivityUpdates activityUpdates = ActivityUpdates.getActivityUpdates(members, remainingMembers);
                // The message body is the bold header followed by a one-item list naming the
                // removed member by name or email.
                String item = "<ul><li><span class=\"item_title\">" + nameOrEmail + "</span>";
                StringBuilder sb = new StringBuilder();
                sb.append(format);
                sb.append(item + "</ul>");
                String body = sb.toString();
                String json = EprivoUtils.getGson().toJson(activityUpdates);
                final Map headers = new HashMap();
                headers.put("X-Eprivo-Activity-CS", StringUtils.toBase64(json));
                CallbackSubscriber callback = new CallbackSubscriber() {
                    public void onResult(Object obj, Throwable th) {
                        updateMembersList();
                    }
                };
                RxManager.sDoInBackground(subscriber -> {
                    try (Realm realm = RealmHelper.getRealmInstance()) {
                        boolean beginTransaction = beginTransaction(realm);
                        try {
                            ActivityCircle activityCircle = mEprivoMessageStoreManager.getActivityCircle(realm, mActivityId);
                            // Looks up the entry by id in the background Realm, since the
                            // UI-thread object cannot be used on this thread.
                            activityCircle.getMembers().remove(mEprivoContactManager.getEprivoContact(realm, eprivoID));
                            activityCircle.setVersion(System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (beginTransaction) {
                            commitTransaction(realm);
                        }
                        // The update goes only to the remaining members, not to the member being
                        // removed.
                        if (!CollectionUtils.isEmpty(memberIds)) {
                            mOutboxManager.sendMessageInActivity(realm, "CATEGORY_ACTIVITY_UPDATE", mActivityId, fromAccount, remainingMemberIds, body, true, headers);
                        }
                    }
                }, callback);
            }
        });
        newBuilder.show();
    }

    public OnSenderSelectedListener getOnSenderSelectedListener() {
        return mOnSenderSelectedListener;
    }

    public void setOnSenderSelectedListener(OnSenderSelectedListener onSenderSelectedListener) {
        mOnSenderSelectedListener = onSenderSelectedListener;
    }

    /**
     * Holds the full member list and a filtered view. Both point to the same list until a search
     * query narrows the view. The fast-scroll interfaces supply section initials and row heights.
     */
    class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> implements FastScrollRecyclerView.SectionedAdapter, FastScrollRecyclerView.MeasurableAdapter {
        private static final int EPRIVO_CONTACT_DISPLAY = 0;
        private static final int EPRIVO_GROUP_DISPLAY = 1;
        private List<EprivoContactEntry> mFilteredEntries;
        private Context mContext;
        private List<EprivoContactEntry> mOriginalEntries;

        public ContactAdapter(Context context, List<EprivoContactEntry> list) {
            mContext = context;
            mOriginalEntries = list;
            mFilteredEntries = list;
        }

        /**
         * Every view type uses the same row layout; the type only changes the height reported to
         * fast-scroll.
         */
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_edit_member_layout, viewGroup, false));
        }

        public int getItemViewType(int position) {
            EprivoContactEntry entry = mFilteredEntries.get(position);
            // Null entries and entries with a group name are type 1; all others are type 0.
            return (entry == null || !TextUtils.isEmpty(entry.getGroupName())) ? 1 : 0;
        }

        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            final EprivoContactEntry eprivoContactEntry = mFilteredEntries.get(position);
            // A null entry binds no text, avatar or button, so the row keeps whatever the recycled
            // view showed.
            if (eprivoContactEntry != null) {
                final String eprivoID = eprivoContactEntry.getEprivoID();
                viewHolder.mSenderName.setText(!TextUtils.isEmpty(eprivoContactEntry.getFullName()) ? eprivoContactEntry.getFullName() : eprivoID);
                // Appends " (Owner)" when the id equals the activity owner's id, for example "id
                // (Owner)".
                viewHolder.mSenderEmail.setText(String.format("%s%s", new Object[]{eprivoID, (mActivityCircle == null || !eprivoID.equals(mActivityCircle.getOwnerID())) ? "" : " (Owner)"}));
                // The avatar shows only when the app setting for privacy-circle display images is
                // on. 0 and 8 are View.VISIBLE and View.GONE.
                if (EprivoPreferences.getInstance().getAppSetting().isPCShowDisplayImage()) {
                    viewHolder.mAvatar.setImageBitmap(getAvatarBitmap(eprivoContactEntry));
                    BindUtils.setVisibility(viewHolder.mAvatar, 0);
                } else {
                    BindUtils.setVisibility(viewHolder.mAvatar, 8);
                }
                if (MODE_ACTIVITY.equals(mMode)) {
                    // The remove button is hidden for the sender and the owner, so neither can be
                    // removed from this screen. In privacy-circle mode it is never shown.
                    viewHolder.mRemoveButton.setVisibility(mActivityCircle.isSenderOrOwner(mUserManager, eprivoID) ? 8 : 0);
                    viewHolder.mRemoveButton.setOnClickListener(view -> {
                        askRemoveMember(eprivoContactEntry);
                    });
                } else {
                    viewHolder.mRemoveButton.setVisibility(8);
                }
            }
            viewHolder.mContainer.setOnClickListener(view -> {
            });
        }

        /**
         * Checks the cache under "PC" plus the id first. On a miss it records the avatar path,
         * decodes the file's bytes and caches the bitmap. A null entry, an empty path or an empty
         * file falls through to a generated initials avatar.
         */
        public Bitmap getAvatarBitmap(EprivoContactEntry eprivoContactEntry) {
            if (eprivoContactEntry != null) {
                String cacheKey = "PC" + eprivoContactEntry.getEprivoID();
                if (EprivoMessageUIUtils.avatarCacheContains(cacheKey)) {
                    return EprivoMessageUIUtils.avatarCacheGet(cacheKey);
                }
                if (!TextUtils.isEmpty(eprivoContactEntry.getPCAvatarPath())) {
                    EprivoMessageUIUtils.avatarCache(cacheKey, eprivoContactEntry.getPCAvatarPath());
                    byte[] rawFileData = FileUtils.getRawFileData(eprivoContactEntry.getPCAvatarPath());
                    if (!ArrayUtil.isEmpty(rawFileData)) {
                        Bitmap decodeByteArray = BitmapFactory.decodeByteArray(rawFileData, 0, rawFileData.length);
                        EprivoMessageUIUtils.avatarCacheBitmap(cacheKey, decodeByteArray);
                        return decodeByteArray;
                    }
                }
            }
            String initialsForContact = mEprivoContactManager.getInitialsForContact(eprivoContactEntry);
            return EprivoMessageUIUtils.avatarCacheCreate(mContext, eprivoContactEntry, initialsForContact, false, false);
        }

        public int getItemCount() {
            return mFilteredEntries.size();
        }

        public String getSectionName(int position) {
            // The fast-scroll bubble shows the initials of the entry's full name.
            return mEprivoContactManager.getInitialsForName(mFilteredEntries.get(position).getFullName());
        }

        public int getViewTypeHeight(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int viewType) {
            // Type 0 rows report the contact row height; all other types report the three-line
            // list height.
            return viewType != 0 ? recyclerView.getResources().getDimensionPixelSize(R.dimen.material_component_lists_three_line_height) : recyclerView.getResources().getDimensionPixelSize(R.dimen.eprivo_contact_row_height);
        }

        /**
         * Lowercases the query. A non-empty query builds a new filtered list and leaves the full
         * list untouched; an empty or null query restores the full list. Only the name is
         * lowercased before matching, while the id, carrier and phone number are matched as
         * stored.
         */
        public void filter(CharSequence charSequence) {
            Timber.d("filter: ");
            String query = charSequence != null ? charSequence.toString().toLowerCase() : "";
            if (!TextUtils.isEmpty(query)) {
                ArrayList<EprivoContactEntry> arrayList = new ArrayList<>();
                for (EprivoContactEntry eprivoContactEntry : mOriginalEntries) {
                    String fullName = eprivoContactEntry != null ? eprivoContactEntry.getFullName() : null;
                    String lowerCase = fullName != null ? fullName.toLowerCase(Locale.US) : "";
                    // Keep null entries and entries whose name, id, carrier or phone number match the query.
                    if (eprivoContactEntry == null || lowerCase.contains(query) || (!TextUtils.isEmpty(eprivoContactEntry.getEprivoID()) && eprivoContactEntry.getEprivoID().contains(query)) || (!TextUtils.isEmpty(eprivoContactEntry.getCarrierB()) && eprivoContactEntry.getCarrierB().contains(query)) || (!TextUtils.isEmpty(eprivoContactEntry.getPhoneNumber()) && eprivoContactEntry.getPhoneNumber().contains(query))) {
                        arrayList.add(eprivoContactEntry);
                    }
                }
                mFilteredEntries = arrayList;
                if (CollectionUtils.isEmpty(arrayList)) {
                    mMessage.setVisibility(View.VISIBLE);
                    // The message quotes the query as it was typed.
                    mMessage.setText("No member found using search term \"" + charSequence + "\".");
                } else {
                    mMessage.setVisibility(View.GONE);
                }
            } else {
                mFilteredEntries = mOriginalEntries;
                mMessage.setVisibility(View.GONE);
            }
            notifyDataSetChanged();
        }

        /**
         * Replacing the entries also drops any active filter.
         */
        public void setOriginalEntries(List<EprivoContactEntry> list) {
            mOriginalEntries = list;
            mFilteredEntries = list;
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.avatar)
            ImageView mAvatar;
            @BindView(R.id.ll_container)
            ViewGroup mContainer;
            @BindView(R.id.ic_checked)
            Button mRemoveButton;
            @BindView(R.id.tv_sender_email)
            TextView mSenderEmail;
            @BindView(R.id.tv_sender_name)
            TextView mSenderName;

            /**
             * ButterKnife.bind fills the annotated fields through the matching ViewBinding class.
             */
            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind( this, view);
            }
        }
    }

    /**
     * Receives a list of strings; this class only stores it.
     */
    public interface OnSenderSelectedListener {
        void onSenderSelected(List<String> list);
    }
}
