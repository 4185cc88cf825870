/*
 * Shows the members of one privacy circle as a fast-scrolling, searchable list, where tapping a
 * row toggles that contact in the contact manager's shared selection cache. The circle id goes
 * from newInstance into the fragment arguments and is read back in onCreate. onViewCreated then
 * loads the circle and its members from the message store and hands them to onContactsLoaded,
 * which builds a fresh ContactAdapter. Search text reaches the adapter through filter. onResume
 * and each tap call notifyDataSetChanged, so checkmarks follow the cache.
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
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.privacycircle.PrivacyCircle;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.ui.message.mailbox.list.BindUtils;
import com.ixdavan.eprivo.ui.message.utils.EprivoMessageUIUtils;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

public class PrivacyCircleMembersListFragment extends ContactsBaseFragment {

    private static final String PRIVACY_CIRCLE_ID = "PRIVACY_CIRCLE_ID";

    @BindView(R.id.recycler)
    FastScrollRecyclerView mFastScrollRecyclerView;

    @BindView(R.id.tv_message_info)
    TextView mMessageInfo;

    @Inject
    EprivoContactManager mEprivoContactManager;

    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    @Inject
    UserManager mUserManager;

    private String mPrivacyCircleId;

    private View mRootView;
    private ContactAdapter mContactAdapter;

    /**
     * Build the fragment here, because onCreate reads the id from the arguments with no null
     * check, and a fragment made with the bare constructor has no arguments.
     */
    public static PrivacyCircleMembersListFragment newInstance(final String privacyCircleId){
        Bundle args = new Bundle();
        args.putString(PRIVACY_CIRCLE_ID, privacyCircleId);
        PrivacyCircleMembersListFragment fragment = new PrivacyCircleMembersListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because onViewCreated uses mEprivoMessageStoreManager.
        EprivoApplication.component().inject(this);
        mPrivacyCircleId = getArguments().getString(PRIVACY_CIRCLE_ID);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so checkmarks are redrawn from the selection cache's
        // current contents.
        updateUI();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        if(mContactAdapter != null) {
            mContactAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                          ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and returned on later calls, so the same view object is
        // reused when the view is recreated. It is inflated without a parent, so layout params
        // from the container are not applied.
        if(mRootView==null){
            mRootView = inflater.inflate(R.layout.fragment_privacy_circle_members_list_layout,null);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the circle is missing, the info text and the list stay empty and nothing is reported.
        PrivacyCircle privacyCircle = mEprivoMessageStoreManager.getPrivacyCircle(getRealm(), mPrivacyCircleId);

        if(privacyCircle != null) {
            mMessageInfo.setText(String.format(getString(R.string.privacy_circle_members_info), privacyCircle.getName()));
            onContactsLoaded(mEprivoMessageStoreManager.getMembersWithPrivacyCircle(getRealm(), mPrivacyCircleId));
        }
    }
        private void onContactsLoaded(List<EprivoContactEntry> contactList) {

        // Returns early if the fragment is detached or its list view is unbound by the time the
        // members arrive.
        if (!isAdded() || mFastScrollRecyclerView == null) {
            return;
        }

        Timber.d("onContactsLoaded: " + contactList.size());

        // Each call installs a new layout manager and adapter, replacing any earlier list.
        mFastScrollRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mContactAdapter = new ContactAdapter(getContext(), contactList);
        mFastScrollRecyclerView.setAdapter(mContactAdapter);

        // Without a context the divider and refilter are skipped, although the list itself is
        // already set.
        if(getContext() != null) {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));
            mFastScrollRecyclerView.addItemDecoration(dividerItemDecoration);

            // refilter runs only after the new adapter is in place, so any query it passes back
            // through filter reaches this adapter.
            refilter();
        }
    }

    @Override
    public void filter(String newText) {
        // Before the members load there is no adapter, so the query is ignored here.
        if (mContactAdapter != null) {
            mContactAdapter.filter(newText);
        }
    }

    @Override
    protected void initUI() {

    }


    /**
     * Non-static so it can read the fragment's contact manager, context and activity. It keeps the
     * full member list plus a filtered list, and every position the RecyclerView passes refers to
     * the filtered one.
     */
    class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder>
            implements FastScrollRecyclerView.SectionedAdapter, FastScrollRecyclerView.MeasurableAdapter {

        /**
         * The view type only decides the row height reported to the fast scroller; both types
         * inflate the same layout.
         */
        private static final int EPRIVO_CONTACT_DISPLAY = 0;
        private static final int EPRIVO_GROUP_DISPLAY = 1;

        private Context mContext;
        private List<EprivoContactEntry> mOriginalEntries;
        private List<EprivoContactEntry>mFilteredEntries;


        public ContactAdapter(Context context, List<EprivoContactEntry> entries) {
            mContext = context;
            mOriginalEntries = entries;
            // Until a non-empty filter is applied, both fields point at the same list.
            mFilteredEntries = mOriginalEntries;
        }

        @NonNull
        @Override
        public ContactAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.eprivo_contact_item_layout, parent, false);
            return new ContactAdapter.ViewHolder(v);
        }

        @Override
        public int getItemViewType(int position) {
            EprivoContactEntry entry = mFilteredEntries.get(position);
            // An entry with a non-empty group name counts as a group row; anything else counts as
            // a single contact.
            if(!TextUtils.isEmpty(entry.getGroupName())){
                return EPRIVO_GROUP_DISPLAY;
            }else {
                return EPRIVO_CONTACT_DISPLAY;
            }
        }

        @Override
        public void onBindViewHolder(ContactAdapter.ViewHolder holder, int position) {
            final EprivoContactEntry entry = mFilteredEntries.get(position);

            holder.mContactName.setText(!TextUtils.isEmpty(entry.getFullName()) ? entry.getFullName() : entry.getEprivoID());


            String initials = mEprivoContactManager.getInitialsForContact(entry);
            // The avatar is drawn from the initials only when the show-initials setting is on;
            // otherwise it is removed from the layout.
            if ( EprivoPreferences.getInstance().getAppSetting().isShowInitials() ) {
                holder.mAvatar.setImageBitmap(EprivoMessageUIUtils.avatarCacheCreate(getContext(), entry, initials, false, false));

                BindUtils.setVisibility(holder.mAvatar, View.VISIBLE);
            } else {
                BindUtils.setVisibility(holder.mAvatar, View.GONE);
            }

            // Tapping toggles the entry in the shared selection cache, keyed by the entry itself.
            // A new selection stores the entry with a pair holding the phone number first and the
            // Eprivo ID second, so contact.second.first on removal is the phone number.
            holder.mContainer.setOnClickListener(v -> {
                if (mEprivoContactManager.getSelectedContactsCache().containsKey(entry)) {
                    Pair<Object, Pair<String, String>> contact = mEprivoContactManager.getSelectedContactsCache().remove(entry);
                    Timber.d("Address added: " + contact.second.first);
                } else {
                    String appAddress = entry.getEprivoID();
                    String carrierBAddress = entry.getPhoneNumber();

                    Pair<String, String> fromAddressPair = new Pair<>(carrierBAddress, appAddress);
                    Pair<Object, Pair<String, String>> contact = new Pair<>(entry, fromAddressPair);
                    mEprivoContactManager.getSelectedContactsCache().put(entry, contact);
                    Timber.d("Address added: " + appAddress);
                }
                // Rebinds every row so checkmarks match the cache, then has the activity rebuild
                // its options menu.
                notifyDataSetChanged();
                getBaseActivity().invalidateOptionsMenu();
            });

            // INVISIBLE rather than GONE keeps the checkmark's space, so rows do not shift when
            // the selection changes.
            holder.mCheckmark.setVisibility(mEprivoContactManager.getSelectedContactsCache().containsKey(entry) ? View.VISIBLE : View.INVISIBLE);


            bindLabelAndIcon(holder, entry);
        }


        private void bindLabelAndIcon(ContactAdapter.ViewHolder holder, EprivoContactEntry entry) {

            // Recycled rows may carry state from earlier binds, so the status icon and extra lines
            // are reset on every bind.
            holder.mSenderStatus.setVisibility(View.GONE);
            if( entry != null){

                try {

                    final StringBuilder sb = new StringBuilder();

                    // For example, an ID of abc gives the first line "Email: abc".
                    String string = sb.append("Email: ").append(entry.getEprivoID()).toString();

                    holder.mFirstLine.setText("" + string);
                    holder.mSecondLine.setVisibility(View.GONE);
                    holder.mThirdLine.setVisibility(View.GONE);

                } catch(Exception e) {
                    e.printStackTrace();
                }
            }


        }


        @Override
        public int getItemCount() {
            return mFilteredEntries.size();
        }

        @Override
        public String getSectionName(int position) {
            // The fast scroller's section bubble shows initials taken from the full name at that
            // position.
            return mEprivoContactManager.getInitialsForName(mFilteredEntries.get(position).getFullName());
        }

        @Override
        public int getViewTypeHeight(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int viewType) {
            // These heights feed the fast scroller's thumb position. Contact rows use the contact
            // row dimension, and group rows use the three-line list height.
            switch(viewType) {
                case EPRIVO_CONTACT_DISPLAY:
                    return recyclerView.getResources().getDimensionPixelSize(R.dimen.eprivo_contact_row_height);
            }
            return recyclerView.getResources().getDimensionPixelSize(R.dimen.material_component_lists_three_line_height);
        }


        public void filter(CharSequence filter) {
            Timber.d("filter: ");
            // A null query becomes empty. Only the full name is lowercased before comparing; ID,
            // carrier and phone are matched as stored against the lowercased query. For example,
            // Ann becomes ann and matches a full name Annabel, but matches an ID only if the ID
            // contains ann in lowercase.
            filter = filter != null ? filter.toString().toLowerCase() : "";
            if (!TextUtils.isEmpty(filter)) {

                // A new list is built on each call, so mOriginalEntries is never changed, and
                // clearing the query restores it exactly.
                List<EprivoContactEntry>filteredList = new ArrayList<>();
                for (EprivoContactEntry entry : mOriginalEntries) {
                    if ((!TextUtils.isEmpty(entry.getFullName()) && entry.getFullName().toLowerCase(Locale.US).contains(filter)) ||
                            (!TextUtils.isEmpty(entry.getEprivoID()) && entry.getEprivoID().contains(filter)) ||
                            (!TextUtils.isEmpty(entry.getCarrierB()) && entry.getCarrierB().contains(filter)) ||
                            (!TextUtils.isEmpty(entry.getPhoneNumber()) && entry.getPhoneNumber().contains(filter)) ) {
                        filteredList.add(entry);
                    }
                }
                mFilteredEntries = filteredList;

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


            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this,view);
            }
        }
    }
}
