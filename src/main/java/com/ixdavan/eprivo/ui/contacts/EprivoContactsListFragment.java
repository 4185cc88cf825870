/*
 * Shows the current user's contacts in a fast-scroll list where tapping a row toggles it in the
 * contact manager's shared selection cache. Dependencies are injected in onCreate. onViewCreated
 * asks the contact manager for entries and registers a change listener, and every delivery
 * rebuilds the adapter, divider and filter state through onContactsLoaded. ContactAdapter keeps
 * the delivered list plus a filtered view of it, which filter(String) replaces when the search
 * text changes. Row taps change the selection cache, redraw every row and invalidate the host
 * activity's options menu, so the menu is rebuilt from the new selection.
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

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.message.mailbox.list.BindUtils;
import com.ixdavan.eprivo.ui.message.utils.EprivoMessageUIUtils;
import com.ixdavan.eprivo.utils.date.formatter.TimeFormatterUtils;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

public class EprivoContactsListFragment extends ContactsBaseFragment {

    //UI

    @BindView(R.id.recycler)
    FastScrollRecyclerView mFastScrollRecyclerView;
    @BindView(R.id.tv_message)
    TextView mMessage;
    @BindView(R.id.ll_section_container)
    ConstraintLayout mSectionContainer;

    /**
     * Inflated once and reused, so onCreateView returns the same view if the fragment's view is
     * created again.
     */
    private View mRootView;
    private ContactAdapter mContactAdapter;
    /**
     * Divider currently attached to the recycler, kept so the next load can remove it before
     * adding a new one.
     */
    private DividerItemDecoration mDividerItemDecoration;

    /**
     * Assigned by the inject call in onCreate.
     */
    @Inject
    UserManager mUserManager;

    @Inject
    EprivoContactManager mEprivoContactManager;



    public static EprivoContactsListFragment newInstance() {
        return new EprivoContactsListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before onViewCreated and row binding, because both of them dereference the
        // injected managers.
        EprivoApplication.component().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws rows each time the fragment resumes, so row text and checkmarks are recomputed
        // from current data.
        updateUI();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Null until the first contact delivery, in which case there is nothing to redraw.
        if (mContactAdapter != null)
            mContactAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener runs whenever the returned collection reports a change, so onContactsLoaded
        // can be invoked many times during the view's life.
        mEprivoContactManager
                .getEprivoContactEntries(getRealm(), new int[]{2}, mUserManager.getUserData().getEprivoID(),  true)
                .addChangeListener((contacts, changeSet) -> {
                    onContactsLoaded(contacts);
                });
    }

    private void onContactsLoaded(List<EprivoContactEntry> contacts) {
        // The listener can fire after the fragment is detached; returning early avoids using the
        // context and resources of a detached fragment.
        if (!isAdded()) return;

        if (mFastScrollRecyclerView != null) {
            Timber.d("onContactsLoaded: " + contacts.size());
            // A fresh layout manager and adapter are installed on each load, so the previous
            // adapter's scroll position and filtered list are dropped.
            mFastScrollRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mContactAdapter = new ContactAdapter(getContext(), contacts );
            mFastScrollRecyclerView.setAdapter(mContactAdapter);
            if (getContext() != null) {
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
                dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));
                // Each load replaces the previous divider decoration on the same RecyclerView.
                if (mDividerItemDecoration != null)
                    mFastScrollRecyclerView.removeItemDecoration(mDividerItemDecoration);
                mDividerItemDecoration = dividerItemDecoration;
                mFastScrollRecyclerView.addItemDecoration(dividerItemDecoration);

                // Runs only after the new adapter is stored in mContactAdapter, so a filter
                // applied through filter(String) reaches it rather than the replaced adapter.
                refilter();
            }
        }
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
        mMessage.setText(R.string.select_to_send_private_message);
        mSectionContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Binds contacts to rows and supplies the fast-scroll bar with section labels and row heights.
     * mOriginalEntries is the list from the latest load; mFilteredEntries is either that same list
     * or a filtered copy, and every position-based method reads the filtered one.
     */
    class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> implements FastScrollRecyclerView.SectionedAdapter, FastScrollRecyclerView.MeasurableAdapter {

        private static final int EPRIVO_CONTACT_DISPLAY = 0;
        private static final int EPRIVO_GROUP_DISPLAY = 1;

        private Context mContext;
        private List<EprivoContactEntry> mOriginalEntries;
        private List<EprivoContactEntry> mFilteredEntries;

        public ContactAdapter(Context context,  List<EprivoContactEntry> entries) {
            mContext = context;
            mOriginalEntries = entries;
            // Starts unfiltered: both references point to the same list until filter() installs a
            // copy.
            mFilteredEntries = mOriginalEntries;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.eprivo_contact_item_layout, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            // An entry whose group name is null or empty is a contact row (0); any other entry is
            // a group row (1). Both use the same layout, so the type only changes the height
            // reported to the fast scroller.
            return TextUtils.isEmpty(mFilteredEntries.get(position).getGroupName()) ? EPRIVO_CONTACT_DISPLAY : EPRIVO_GROUP_DISPLAY;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            EprivoContactEntry entry = mFilteredEntries.get(position);
            // Falls back to the ID when the full name is null or empty.
            holder.mContactName.setText(TextUtils.isEmpty(entry.getFullName()) ? entry.getEprivoID() : entry.getFullName());

            String initialsForContact;
            initialsForContact = mEprivoContactManager.getInitialsForContact(entry);


            // The avatar is built and shown only when the show-initials setting is on; otherwise
            // it is GONE, so the row closes up around it.
            if (EprivoPreferences.getInstance().getAppSetting().isShowInitials()) {
                holder.mAvatar.setImageBitmap(EprivoMessageUIUtils.avatarCacheCreate(getContext(), entry, initialsForContact, false, false));
                BindUtils.setVisibility(holder.mAvatar, View.VISIBLE);
            }
            else {
                BindUtils.setVisibility(holder.mAvatar, View.GONE);
            }


            holder.mContainer.setOnClickListener((view) -> {


                // The selection cache is keyed by the entry object; the stored value pairs the
                // entry with (phone number, ID).
                if (mEprivoContactManager.getSelectedContactsCache().containsKey(entry)){
                    Pair<Object, Pair<String, String>> removedEntry = mEprivoContactManager.getSelectedContactsCache().remove(entry);
                    Timber.d("Address added: " + removedEntry.second.first);
                }
                else {
                    String eprivoID = entry.getEprivoID();
                    String phoneNumber = entry.getPhoneNumber();
                    Pair<Object, Pair<String, String>> entryPair = new Pair<>(entry, new Pair<>(phoneNumber, eprivoID));
                    mEprivoContactManager.getSelectedContactsCache().put(entry, entryPair );
                    Timber.d("Address added: " + eprivoID);
                }

                // Rebinds every row, not just this one, so all checkmarks reflect the updated
                // cache.
                notifyDataSetChanged();

                // Invalidating the host activity's menu makes it re-run its options-menu callbacks
                // against the new selection.
                getBaseActivity().invalidateOptionsMenu();
            });

            // INVISIBLE rather than GONE keeps the checkmark's space, so the row layout does not
            // shift when it is toggled.
            holder.mCheckmark.setVisibility(mEprivoContactManager.getSelectedContactsCache().containsKey(entry) ? View.VISIBLE : View.INVISIBLE);

            bindLabelAndIcon(holder, entry);

        }

        /**
         * Sets the sender-status icon and the three detail lines. The icon shows only for an entry
         * with a non-empty ID that differs from the current user's ID and whose status resource is
         * not -1; otherwise the view is GONE. Example: the user's own entry always hides the icon.
         */
        private void bindLabelAndIcon(ViewHolder holder, EprivoContactEntry entry) {
            int icRes = R.drawable.button_bg_white;
            boolean isIconVisible = false;

            if (entry != null && !TextUtils.isEmpty(entry.getEprivoID()) && !mUserManager.getUserData().getEprivoID().equals(entry.getEprivoID())) {
                EprivoMessageUIUtils.ContactViewStatus contactStatus = EprivoMessageUIUtils.getContactStatus(getContext(), entry, false);

                if (contactStatus.getIcRes() != -1) {
                    icRes = contactStatus.getIcRes();
                    isIconVisible = true;
                }
            }

            holder.mSenderStatus.setVisibility(isIconVisible ? View.VISIBLE : View.GONE);
            if (isIconVisible) {
                BindUtils.bindImage(holder.mSenderStatus, icRes);
            }


            if (entry != null) {
                try {
                    StringBuilder builder = new StringBuilder();
                    // Example: an entry with no phone number and the ID "abc" shows "Phone: Not
                    // available", and the ID line follows on a second line.
                    builder.append("Phone: " + (entry.isPhoneNumberEmpty() ? "Not available" : entry.getPhoneNumber()));
                    builder.append("\nEprivo ID: " + entry.getEprivoID());
                    holder.mFirstLine.setText(builder.toString());
                    String lastSentDate = TimeFormatterUtils.getDateAgo(getContext(), entry.getLastSentTS());
                    // A timestamp of exactly 0 is shown as the never string instead of a relative
                    // date.
                    String lastSentDateText = entry.getLastSentTS() == 0 ? getString(R.string.never) : lastSentDate;
                    holder.mSecondLine.setText(String.format("Last Sent Privately: %s", lastSentDateText));

                    String lastReceivedDate = TimeFormatterUtils.getDateAgo(getContext(), entry.getLastReceivedTS());
                    String lastReceivedDateText = entry.getLastReceivedTS() == 0 ? getString(R.string.never) : lastReceivedDate;
                    holder.mThirdLine.setText(String.format("Last Received Privately: %s", lastReceivedDateText));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public int getItemCount() {
            return mFilteredEntries.size();
        }

        @Override
        public int getViewTypeHeight(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int viewType) {
            // Type 0 (contact rows) reports the contact-row height, and every other type reports
            // the three-line list height. This lets the fast scroller compute the total scroll
            // length without measuring rows.
            if (viewType == 0) {
                return recyclerView.getResources().getDimensionPixelSize(R.dimen.eprivo_contact_row_height);
            }

            return recyclerView.getResources().getDimensionPixelSize(R.dimen.material_component_lists_three_line_height);
        }


        @Override
        public String getSectionName(int position) {
            // Label for the fast-scroll bubble at a position, derived from the entry's full name
            // rather than from the displayed text.
            return mEprivoContactManager.getInitialsForName(mFilteredEntries.get(position).getFullName());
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


            /**
             * Fills the annotated fields from the row view; the binding throws if any required ID
             * is missing.
             */
            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Rebuilds mFilteredEntries from the original list, keeping its order. A null or empty
         * query restores the unfiltered list. Otherwise an entry matches if the query occurs in
         * its name, compared in lowercase, or in its ID, carrierB or phone number, which are
         * compared as stored against the lowercased query. Example: "An" becomes "an", which
         * matches the name "Dana" but not an ID containing only "AN".
         */
        public void filter(CharSequence sequence) {
            Timber.d("filter: ");
            String filteredStringLowerCase = (sequence != null) ? sequence.toString().toLowerCase() : "";
            if (!TextUtils.isEmpty(filteredStringLowerCase)) {
                List<EprivoContactEntry> entries = new ArrayList<>();
                for (EprivoContactEntry entry : mOriginalEntries) {
                    boolean condition = !TextUtils.isEmpty(entry.getFullName()) && entry.getFullName().toLowerCase(Locale.US).contains(filteredStringLowerCase);
                    // |= accumulates matches, so any one field is enough to keep the entry.
                    condition |= (!TextUtils.isEmpty(entry.getEprivoID()) && entry.getEprivoID().contains(filteredStringLowerCase));
                    condition |= (!TextUtils.isEmpty(entry.getCarrierB()) && entry.getCarrierB().contains(filteredStringLowerCase));
                    condition |= (!TextUtils.isEmpty(entry.getPhoneNumber()) && entry.getPhoneNumber().contains(filteredStringLowerCase));
                    if (condition)
                        entries.add(entry);
                }

                mFilteredEntries = entries;
            } else
                mFilteredEntries = mOriginalEntries;
            notifyDataSetChanged();
        }
    }



    @Override
    public void filter(String filteredText) {
        // Search text that arrives before the first load is ignored, because no adapter exists
        // yet.
        if (mContactAdapter != null)
            mContactAdapter.filter(filteredText);
    }


    @OnClick(R.id.ic_info)
    void onInfloClick() {
        // Opens a dialog with the contacts title, an info message and a close button.
        EprivoAlertDialogFactory.buildSimpleDialog(getContext(), getString(R.string.eprivo_contacts),getString(R.string.eprivo_contacts_info_message), getString(R.string.close)).show();
    }
}
