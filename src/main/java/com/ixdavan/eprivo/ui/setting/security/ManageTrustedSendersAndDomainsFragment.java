/*
 * Lists contacts that have trusted domains in a fast-scroll list, and lets the user uncheck
 * domains to remove them from a contact. onViewCreated queries the contact manager on the
 * fragment's Realm and registers a change listener. Each time that listener fires,
 * onContactsLoaded builds a new adapter over the live results. Tapping a row opens a multi-choice
 * dialog in which every domain starts checked; Save writes the still-checked domains back in a
 * background Realm transaction and then refreshes the rows. filter narrows the visible rows by
 * text without changing the query, and onDestroyView removes the listener.
 */
package com.ixdavan.eprivo.ui.setting.security;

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
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.ixdavan.eprivo.ui.setting.SettingsBaseFragment;
import com.ixdavan.eprivo.utils.arrays.ArrayUtil;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Subscriber;

import timber.log.Timber;

public class ManageTrustedSendersAndDomainsFragment extends SettingsBaseFragment {
    @BindView(R.id.recycler)
    FastScrollRecyclerView mFastScrollRecyclerView;

    @Inject
    EprivoContactManager mEprivoContactManager;
    @Inject
    UserManager mUserManager;

    private ContactAdapter mContactAdapter;
    private RealmResults<EprivoContactEntry> mTrustedContacts;


    /**
     * Sets the screen title on the instance before it is returned.
     */
    public static ManageTrustedSendersAndDomainsFragment newInstance() {
        ManageTrustedSendersAndDomainsFragment fragment = new ManageTrustedSendersAndDomainsFragment();
        fragment.setTitle("Trusted domains");
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here so that mEprivoContactManager and mUserManager are set before
        // onViewCreated and the adapter use them.
        EprivoApplication.component().inject(this);
    }

    /**
     * Holds the inflated layout so that onCreateView returns the same view when the fragment's
     * view is created again.
     */
    private View mRootView;

    @Override
    public void onResume() {
        super.onResume();

        // Rebinds every row each time the screen returns to the foreground, for example to pick up
        // a changed show-initials setting.
        updateUI();
    }

    @Override
    public void updateUI() {
        super.updateUI();

        if (mContactAdapter != null) {
            mContactAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The results are live and tied to the fragment's Realm, so the adapter holding them sees
        // later changes to the stored contacts.
        mTrustedContacts = mEprivoContactManager.
                getContactsWithTrustedDomains(getRealm(), true);
        // Only the changed collection is used; the change set is ignored and the whole list is
        // rebuilt.
        mTrustedContacts.addChangeListener((collection, changeSet) -> onContactsLoaded(collection));

    }

    @Override
    public void onDestroyView() {
        // Skips the removal when the query never ran or the results are no longer valid.
        if (mTrustedContacts != null && mTrustedContacts.isValid()) {
            mTrustedContacts.removeAllChangeListeners();
        }
        super.onDestroyView();
    }

    /**
     * Each call replaces the adapter, so a filter that was applied before is dropped and the full
     * list shows again.
     */
    private void onContactsLoaded(List<EprivoContactEntry> results) {
        // The listener can fire when the fragment is detached or before its views are bound; both
        // cases leave the list untouched.
        if (!isAdded()) {
            return;
        }

        if (mFastScrollRecyclerView == null) {
            return;
        }


        Timber.d("onContactsLoaded: " + results.size());
        mFastScrollRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The same live results become both the shown list and the unfiltered source that filter
        // starts from.
        mContactAdapter = new ContactAdapter(getContext(), results);
        mFastScrollRecyclerView.setAdapter(mContactAdapter);

        if (getContext() != null) {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));
            mFastScrollRecyclerView.addItemDecoration(dividerItemDecoration);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            // Inflated without a parent; the container argument is not used.
            mRootView = inflater.inflate(R.layout.fragment_manage_trusted_sender_layout, null);
        }

        return mRootView;
    }

    @Override
    protected void initUI() {
    }


    /**
     * Does nothing until the first load has created an adapter.
     */
    public void filter(String text) {
        if (mContactAdapter != null) {
            mContactAdapter.filter(text);
        }
    }

    /**
     * Binds each contact to a row that shows its ID, its trusted domain count and list, an
     * optional initials avatar and a status icon, and also supplies fast-scroll section names and
     * row heights.
     */
    class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> implements FastScrollRecyclerView.SectionedAdapter, FastScrollRecyclerView.MeasurableAdapter {

        private static final int EPRIVO_CONTACT_DISPLAY = 0;
        private static final int EPRIVO_GROUP_DISPLAY = 1;

        private Context mContext;
        /**
         * The list currently shown: either the same object as mOriginEntries or a filtered copy of
         * it.
         */
        private List<EprivoContactEntry> mEntries;
        /**
         * The full results that every new filter is applied to.
         */
        private List<EprivoContactEntry> mOriginEntries;

        public ContactAdapter(Context context, List<EprivoContactEntry> entries) {
            mContext = context;
            mEntries = entries;
            mOriginEntries = entries;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.eprivo_contact_item_layout_no_fix_size, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            // A non-empty group name selects the group type; both types use the same row layout
            // and differ only in the height given by getViewTypeHeight.
            String name = mEntries.get(position).getGroupName();
            if (!TextUtils.isEmpty(name)) {
                return EPRIVO_GROUP_DISPLAY;
            }

            return EPRIVO_CONTACT_DISPLAY;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            EprivoContactEntry contact = mEntries.get(position);
            holder.mContactName.setText(contact.getEprivoID());
            // read on the UI thread; the managed contact can't be used from the background task
            String eprivoID = contact.getEprivoID();
            // Computed for every row, even when the setting below hides the avatar.
            String initials = mEprivoContactManager.getInitialsForContact(contact);
            if (EprivoPreferences.getInstance().getAppSetting().isShowInitials()) {
                holder.mAvatar.setImageBitmap(EprivoMessageUIUtils.avatarCacheCreate(
                        getContext(),
                        contact,
                        initials,
                        false,
                        false));
                BindUtils.setVisibility(holder.mAvatar, View.VISIBLE);
            } else {
                BindUtils.setVisibility(holder.mAvatar, View.GONE);
            }

            holder.mContainer.setOnClickListener(v -> {
                // Read when the row is tapped, so the dialog lists the contact's domains as stored
                // at that moment.
                final List<String> trustedDomains = contact.getTrustedDomains();
                AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getBaseActivity());
                int length = trustedDomains.size();
                // Every box starts checked, so pressing Save without changes writes the same list
                // back.
                boolean[] checkedList = new boolean[length];
                for (int i = 0; i < checkedList.length; i++) {
                    checkedList[i] = true;
                }

                String[] trustedDomainArray = ArrayUtil.toArray(trustedDomains);
                builder.setTitle("Trusted domains for " + (contact != null ? contact.getEprivoID() : "this sender"));
                // Keeps checkedList in step with the boxes, since Save reads only this array.
                builder.setMultiChoiceItems(trustedDomainArray, checkedList, (dialog, which, isChecked) -> {
                    checkedList[which] = isChecked;
                });
                builder.setPositiveButton(getResources().getString(R.string.lbl_save), (dialog, which) -> {
                    final List<String> newDomains = new ArrayList<>();
                    for (int iter = 0; iter < checkedList.length; iter++) {
                        // The index check guards against the live domain list having shrunk while
                        // the dialog was open. With three domains and the second unchecked,
                        // newDomains becomes the first and third.
                        if (checkedList[iter] && iter < trustedDomains.size()) {
                            String domain = trustedDomains.get(iter);
                            newDomains.add(domain);
                        }
                    }

                    // The write runs on a background thread with a Realm of its own, closed by
                    // try-with-resources, and looks the contact up again by the ID captured on the
                    // UI thread.
                    RxManager.sDoInBackground(new RxManager.MainAsyncListener() {
                        @Override
                        public void bkRun(final Subscriber subscriber) {
                            try (Realm realm = RealmHelper.getRealmInstance()) {
                                EprivoContactEntry c = mEprivoContactManager.getEprivoContact(realm, eprivoID);
                                // The commit below runs only when this call reports true.
                                boolean isInTransaction = RealmHelper.beginTransaction(realm);
                                // If the contact no longer exists, nothing is written.
                                if (c != null) {
                                    RealmList<String> domains = c.getTrustedDomains();
                                    domains.clear();
                                    domains.addAll(newDomains);
                                    // Keeps the stored count equal to the list length, since the
                                    // first line of each row is built from this count.
                                    c.setTrustedDomainsSize(domains.size());
                                }
                                if (isInTransaction) {
                                    RealmHelper.commitTransaction(realm);
                                }
                            }
                        }
                    }, new CallbackSubscriber() {
                        @Override
                        public void onResult(Object data, Throwable e) {
                            // Refreshes the rows whether the write succeeded or failed.
                            notifyDataSetChanged();
                        }
                    });
                });

                builder.setNegativeButton(R.string.cancel, null);

                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            });

            bindLabelAndIcon(holder, contact);
        }

        /**
         * Shows a status icon only for a contact with a non-empty ID that is not the signed-in
         * user and whose status icon resource is not -1; otherwise the icon view is hidden.
         */
        private void bindLabelAndIcon(ViewHolder holder, EprivoContactEntry contact) {
            boolean contactHasStatus = false;
            int icon = R.drawable.button_bg_white;
            if (contact != null && !TextUtils.isEmpty(contact.getEprivoID()) &&
                    !mUserManager.getUserData().getEprivoID().equals(contact.getEprivoID())) {
                EprivoMessageUIUtils.ContactViewStatus contactViewStatus = EprivoMessageUIUtils.getContactStatus(getContext(), contact, false);
                if (contactViewStatus.getIcRes() != -1) {
                    contactHasStatus = true;
                    icon = contactViewStatus.getIcRes();
                }
            }

            holder.mSenderStatus.setVisibility(contactHasStatus ? View.VISIBLE : View.GONE);

            if (contactHasStatus) {
                BindUtils.bindImage(holder.mSenderStatus, icon);
            }

            if (contact != null) {
                try {
                    // A count of 1 gives "1 trusted domain"; 0 also gives "0 trusted domain", and
                    // 3 gives "3 trusted domains".
                    String firstLine = contact.getTrustedDomainsSize() + (contact.getTrustedDomainsSize() > 1 ? " trusted domains" : " trusted domain");
                    holder.mFirstLine.setText(firstLine);
                    String mergedEmails = TextUtils.join(", ", contact.getTrustedDomains());
                    holder.mSecondLine.setText(mergedEmails);
                    holder.mSecondLine.setSingleLine(true);
                    holder.mSecondLine.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getItemCount() {
            return mEntries.size();
        }

        @Override
        public String getSectionName(int position) {
            EprivoContactEntry entry = mEntries.get(position);
            // Gives the fast-scroll bubble the initials of the contact's full name.
            return mEprivoContactManager.getInitialsForName(entry.getFullName());
        }

        @Override
        public int getViewTypeHeight(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int viewType) {
            // Any type other than contact, which here means a group, gets the three-line list
            // height.
            if (viewType != EPRIVO_CONTACT_DISPLAY) {
                return recyclerView.getResources().getDimensionPixelSize(R.dimen.material_component_lists_three_line_height);
            }

            return recyclerView.getResources().getDimensionPixelSize(R.dimen.eprivo_contact_row_height);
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

            public ViewHolder(View itemView) {
                super(itemView);
                // Fills the annotated fields through the matching binding class, which throws if
                // the row layout lacks any of these ids.
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * Replaces the shown list with the contacts matching the text, or restores the full list
         * when the text is null or empty, then redraws every row.
         */
        public void filter(CharSequence charSequence) {
            Timber.d("filter: ");
            // The query is lowercased with the default locale. Full names are lowercased with
            // Locale.US before comparison, but ID, carrier and phone are compared as stored. So
            // "ann" matches the full name "Anna" but not the ID "Ann1".
            String text = charSequence != null ? charSequence.toString().toLowerCase() : "";
            if (!TextUtils.isEmpty(text)) {
                List<EprivoContactEntry> filteredList = new ArrayList<>();
                for (EprivoContactEntry contact : mOriginEntries) {
                    if ((!TextUtils.isEmpty(contact.getFullName()) && contact.getFullName().toLowerCase(Locale.US).contains(text)) ||
                            (!TextUtils.isEmpty(contact.getEprivoID()) && contact.getEprivoID().contains(text)) ||
                            (!TextUtils.isEmpty(contact.getCarrierB()) && contact.getCarrierB().contains(text)) ||
                            (!TextUtils.isEmpty(contact.getPhoneNumber()) && contact.getPhoneNumber().contains(text))) {
                        filteredList.add(contact);
                    }
                }
                mEntries = filteredList;

            } else {
                mEntries = mOriginEntries;
            }
            notifyDataSetChanged();
        }
    }
}
