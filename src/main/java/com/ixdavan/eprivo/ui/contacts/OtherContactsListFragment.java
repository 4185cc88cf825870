/*
 * Builds the list once the fragment's views exist: initUI sets up the recycler and calls
 * loadContacts. loadContacts checks the contacts permission, reads the device contacts and the
 * service's contact records in the background, and installs a ContactAdapter on the main thread.
 * The adapter keeps the full list and a filtered view of it, and filter swaps that view. A row tap
 * adds or removes the contact in the contact manager's selection cache and asks the activity to
 * rebuild its menu. onResume and updateUI only redraw the rows.
 */
package com.ixdavan.eprivo.ui.contacts;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.message.mailbox.list.BindUtils;
import com.ixdavan.eprivo.ui.message.utils.EprivoMessageUIUtils;
import com.github.tamir7.contacts.Contact;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Lists the device's contacts that have an e-mail address and are not users of the service, so
 * they can be written to (and invited); a tap toggles a contact in the contact manager's shared
 * selection cache. Reading the device's contacts needs the contacts permission, asked for here.
 */
public class OtherContactsListFragment extends ContactsBaseFragment {

    @BindView(R.id.recycler)
    FastScrollRecyclerView mFastScrollRecyclerView;
    @BindView(R.id.tv_message)
    TextView mMessage;
    @BindView(R.id.ll_section_container)
    ConstraintLayout mSectionContainer;

    @Inject
    EprivoContactManager mEprivoContactManager;
    @Inject
    UserManager mUserManager;
    @Inject
    Context mContext;

    /**
     * The root is inflated once and handed back on later onCreateView calls, so the same view
     * objects are reused when the fragment's view is recreated.
     */
    private View mRootView;
    /**
     * Null until the background load delivers; filter and updateUI skip their work until then.
     */
    private ContactAdapter mContactAdapter;

    public static OtherContactsListFragment newInstance() {
        return new OtherContactsListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EprivoApplication.component().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_eprivo_contacts_list_layout, null);
        }
        return mRootView;
    }

    @Override
    protected void initUI() {
        mSectionContainer.setVisibility(View.VISIBLE);
        mFastScrollRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));
        mFastScrollRecyclerView.addItemDecoration(dividerItemDecoration);
        // Loading starts here, after the views exist, because loadContacts writes to mMessage and
        // to the recycler.
        loadContacts();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Only rows are redrawn and the contact list is not reloaded, so contacts added on the
        // device appear only after loadContacts runs again.
        if (mContactAdapter != null)
            mContactAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the device's contacts off the main thread, leaving out those known as users of the
     * service; without the contacts permission the note asks for it instead.
     */
    private void loadContacts() {
        // Without permission no load is started, and the adapter keeps whatever it had, which may
        // be none.
        if (!mEprivoContactManager.hasPhoneContactsPermission(mContext)) {
            mMessage.setText(R.string.other_contacts_permission_message);
            return;
        }
        mMessage.setText(R.string.other_contacts_info_message);
        new RxManager().doInBackground(subscriber -> {
            List<Contact> others = new ArrayList<>();
            // The background work opens its own Realm, since a Realm instance may only be used on
            // the thread that opened it, and try-with-resources closes it even if the loop throws.
            try (Realm realm = RealmHelper.getRealmInstance()) {
                for (Contact contact : mEprivoContactManager.loadDeviceContactsWithEmailSync()) {
                    EprivoContactEntry entry = mEprivoContactManager.getEprivoContact(realm, getEmail(contact));
                    // A contact is dropped only when a SYNCED record exists for its address; no
                    // record, or a record in any other sync state, keeps it in the list.
                    if (entry == null || entry.getSyncState() != EprivoContactEntry.SyncState.SYNCED) {
                        others.add(contact);
                    }
                }
            }
            // The whole filtered list is delivered at once; when no list arrives, the old adapter
            // stays in place.
            subscriber.onNext(others);
        }, new CallbackSubscriber<List<Contact>>() {
            @Override
            public void onResult(List<Contact> contacts, Throwable error) {
                if (error != null) {
                    Timber.e(error, "loadContacts: ");
                }
                // isAdded guards against a result that arrives after the fragment was detached,
                // when its views must not be touched.
                if (isAdded() && contacts != null) {
                    mContactAdapter = new ContactAdapter(contacts);
                    mFastScrollRecyclerView.setAdapter(mContactAdapter);
                    // The new adapter starts with every contact shown; refilter is called only
                    // after it is attached.
                    refilter();
                }
            }
        });
    }

    /**
     * Without the contacts permission a tap on the note asks for it; with it, the note is
     * explained.
     */
    @OnClick({R.id.ic_info, R.id.tv_message})
    void onInfoClick() {
        if (!mEprivoContactManager.hasPhoneContactsPermission(mContext)) {
            // The permission answer arrives later; the list is loaded only if permission was
            // granted and the fragment is still attached.
            new RxPermissions(getBaseActivity()).request(AppConstant.RUNTIME_PERMISSIONS_CONTACTS).subscribe(granted -> {
                if (granted && isAdded()) {
                    loadContacts();
                }
            });
        } else {
            EprivoAlertDialogFactory.buildSimpleDialog(getContext(), getString(R.string.other_contacts), getString(R.string.other_contacts_info_message), getString(R.string.close)).show();
        }
    }

    private static String getEmail(Contact contact) {
        // Only the first address is used everywhere in this class, both for the service lookup and
        // for display; null when the contact has none.
        return contact.getEmails().isEmpty() ? null : contact.getEmails().get(0).getAddress();
    }

    private static String getPhoneNumber(Contact contact) {
        // Only the first number is used; it is null when there is none, which hides the second
        // line.
        return contact.getPhoneNumbers().isEmpty() ? null : contact.getPhoneNumbers().get(0).getNumber();
    }

    @Override
    public void filter(String query) {
        if (mContactAdapter != null)
            mContactAdapter.filter(query);
    }

    class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> implements FastScrollRecyclerView.SectionedAdapter {

        /**
         * The full list from the load, never changed; mFilteredEntries is either this same list or
         * a new one built by filter.
         */
        private final List<Contact> mOriginalEntries;
        private List<Contact> mFilteredEntries;

        ContactAdapter(List<Contact> contacts) {
            mOriginalEntries = contacts;
            mFilteredEntries = mOriginalEntries;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.eprivo_contact_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Contact contact = mFilteredEntries.get(position);
            String email = getEmail(contact);
            String phoneNumber = getPhoneNumber(contact);
            // A contact without a display name is shown by its address instead, and that text is
            // also what the initials avatar is built from.
            String name = TextUtils.isEmpty(contact.getDisplayName()) ? email : contact.getDisplayName();
            holder.mContactName.setText(name);
            holder.mFirstLine.setText(email);
            holder.mSecondLine.setText(phoneNumber != null ? phoneNumber : "");
            // The second line shows only when there is a phone number; the third line and sender
            // status are always hidden in this list.
            BindUtils.setVisibility(holder.mSecondLine, TextUtils.isEmpty(phoneNumber) ? View.GONE : View.VISIBLE);
            BindUtils.setVisibility(holder.mThirdLine, View.GONE);
            BindUtils.setVisibility(holder.mSenderStatus, View.GONE);

            // The avatar follows the app setting at bind time, so a changed setting shows after
            // the next redraw.
            if (EprivoPreferences.getInstance().getAppSetting().isShowInitials()) {
                holder.mAvatar.setImageBitmap(EprivoMessageUIUtils.avatarCacheCreate(getContext(), mEprivoContactManager.getInitialsForName(name), false, false));
                BindUtils.setVisibility(holder.mAvatar, View.VISIBLE);
            } else {
                BindUtils.setVisibility(holder.mAvatar, View.GONE);
            }

            // The selection cache is keyed by the device contact; the contact picked before, if
            // any, is the key found by its id.
            Contact selected = mEprivoContactManager.getIfSelectedContactsContains(contact);
            holder.mCheckmark.setVisibility(selected != null ? View.VISIBLE : View.INVISIBLE);
            holder.mContainer.setOnClickListener(view -> {
                // The cache is looked up again at tap time rather than reusing selected, since the
                // selection may have changed since the row was bound.
                Contact key = mEprivoContactManager.getIfSelectedContactsContains(contact);
                if (key != null) {
                    mEprivoContactManager.getSelectedContactsCache().remove(key);
                } else {
                    // The value pairs the contact with the number and address shown in this row,
                    // either of which may be null.
                    mEprivoContactManager.getSelectedContactsCache().put(contact, new Pair<>(contact, new Pair<>(phoneNumber, email)));
                }
                notifyDataSetChanged();
                getBaseActivity().invalidateOptionsMenu();
            });
        }

        @Override
        public int getItemCount() {
            return mFilteredEntries.size();
        }

        @NonNull
        @Override
        public String getSectionName(int position) {
            // The fast-scroll bubble uses the initials of the display name itself, which differs
            // from the shown name when the display name is empty.
            return mEprivoContactManager.getInitialsForName(mFilteredEntries.get(position).getDisplayName());
        }

        /**
         * Matches the name, address or phone number, ignoring case; an empty query shows all.
         */
        void filter(String query) {
            // Both sides are lowercased with Locale.US, so query "ann" matches display name "Anna
            // Smith"; a null or empty query restores the full list.
            String lowerCase = query != null ? query.toLowerCase(Locale.US) : "";
            if (!TextUtils.isEmpty(lowerCase)) {
                List<Contact> entries = new ArrayList<>();
                for (Contact contact : mOriginalEntries) {
                    // The name, first address and first number are joined by spaces and searched
                    // as one string.
                    String text = contact.getDisplayName() + " " + getEmail(contact) + " " + getPhoneNumber(contact);
                    if (text.toLowerCase(Locale.US).contains(lowerCase)) {
                        entries.add(contact);
                    }
                }
                mFilteredEntries = entries;
            } else {
                mFilteredEntries = mOriginalEntries;
            }
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_name)
            TextView mContactName;
            @BindView(R.id.tv_first_line)
            TextView mFirstLine;
            @BindView(R.id.tv_second_line)
            TextView mSecondLine;
            @BindView(R.id.tv_third_line)
            TextView mThirdLine;
            @BindView(R.id.avatar)
            ImageView mAvatar;
            @BindView(R.id.ll_container)
            LinearLayout mContainer;
            @BindView(R.id.ic_item_action)
            TextView mCheckmark;
            @BindView(R.id.ic_sender_status)
            ImageView mSenderStatus;

            ViewHolder(View view) {
                super(view);
                // Binding happens once per holder, so every row layout must contain all eight
                // views.
                ButterKnife.bind(this, view);
            }
        }
    }
}
