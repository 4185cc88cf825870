/*
 * Shows the user's private groups as an expandable list whose child rows are the group members,
 * and lets the user pick members as message recipients. onViewCreated loads the groups through the
 * contact manager and installs a GroupsAdapter, and filter() forwards search queries to it. The
 * adapter keeps the loaded list for the group headers and a list of clones whose member lists are
 * replaced by name matches. Selection lives in the manager's selected-contacts cache, a map from
 * contact entry to a pair of that entry and its phone number and ID. Each selection change redraws
 * the list and asks the activity to rebuild its options menu.
 */
package com.ixdavan.eprivo.ui.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.PrivateGroup;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.ui.message.mailbox.list.BindUtils;
import com.ixdavan.eprivo.ui.message.utils.EprivoMessageUIUtils;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

public class EprivoGroupListFragment extends ContactsBaseFragment {
    private static final String TAG = EprivoGroupListFragment.class.getSimpleName();

    @BindView(R.id.recycler) ExpandableListView mExpandableListView;
    @BindView(R.id.tv_message) TextView mMessage;
    @BindView(R.id.ll_section_container) ConstraintLayout mSectionContainer;

    /**
     * Set by the generated members injector when onCreate calls inject, so both are null before
     * onCreate.
     */
    @Inject EprivoContactManager mEprivoContactManager;
    @Inject UserManager mUserManager;

    /**
     * Null until onViewCreated builds it; updateUI and filter do nothing with it while it is null.
     */
    private GroupsAdapter mContactAdapter;
    /**
     * Kept across view recreation, so onCreateView inflates the layout only once per fragment
     * instance.
     */
    private View mRootView;

    public static EprivoGroupListFragment newInstance() {
        return new EprivoGroupListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EprivoApplication.component().inject(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Groups are read through the Realm from getRealm() each time the view is created, and
        // each load replaces any earlier adapter.
        onContactsLoaded(mEprivoContactManager.getAllGroups(getRealm()));
    }

    @Override
    public void updateUI() {
        super.updateUI();
        if (mContactAdapter != null) {
            mContactAdapter.notifyDataSetChanged();
        }
    }

    private void onContactsLoaded(List<PrivateGroup> contacts) {
        Timber.d("onContactsLoaded: " + contacts.size());

        // The field is assigned before refilter runs; filter() ignores queries while the field is
        // still null.
        mContactAdapter = new GroupsAdapter(getContext(), contacts);
        mExpandableListView.setAdapter(mContactAdapter);
        refilter();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // The layout is inflated with a null parent the first time only; later calls return the
        // same tree.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_eprivo_groups_list_layout, null);
        }

        return mRootView;
    }

    @Override
    protected void initUI() {
        mMessage.setText(R.string.select_to_send_private_message);
        mSectionContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void filter(String query) {
        if (mContactAdapter != null) {
            mContactAdapter.filter(query);
        }
    }

    /**
     * The two lists stay index-aligned: mOriginalEntries is the loaded list and feeds the headers,
     * and mFilteredEntries holds one clone per group whose member list is swapped for search
     * results and feeds the child rows.
     */
    class GroupsAdapter extends BaseExpandableListAdapter {
        private Context mContext;
        private List<PrivateGroup> mOriginalEntries;
        private List<PrivateGroup> mFilteredEntries;

        public GroupsAdapter(Context context, List<PrivateGroup> contacts) {
            mContext = context;
            // The caller's list is kept as is; this adapter only reads from it.
            mOriginalEntries = contacts;

            mFilteredEntries = new ArrayList<>();

            // Each group gets its own clone, so filtering can replace a clone's members without
            // touching the loaded group.
            for (PrivateGroup group : mOriginalEntries) {
                mFilteredEntries.add(group.cloneGroup());
            }
        }

        @Override
        public int getGroupCount() {
            return mFilteredEntries.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return mFilteredEntries.get(groupPosition).getMembers().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Headers read the loaded group, not the clone, so the count in the header stays the
            // unfiltered total. For example, a group of 5 with 2 matching members still reads "(5
            // members)" while 2 children are listed.
            return mOriginalEntries.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mFilteredEntries.get(groupPosition).getMembers().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int position, boolean isExpanded, View convertView, ViewGroup parent) {
            final GroupViewHolder holder;
            // Rows are recycled: a new row stores its holder as the view tag, and a recycled row
            // gets the holder back from that tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.eprivo_group_item_layout, parent, false);

                holder = new GroupViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            PrivateGroup group = (PrivateGroup) getGroup(position);
            int count = group.getMembers().size();
            // Example: a group named Family with 1 member shows "Family (1 member)", and with 3
            // members "Family (3 members)". The format uses the default locale.
            String name = String.format(count == 1 ? "%s (%d member)" : "%s (%d members)",
                    group.getName(), count);

            holder.mGroupName.setText(name);
            holder.mFirstLine.setText(group.getEprivoID());

            // The theme attribute resolves to a resource id that is passed to getColor, so the
            // mark takes the success colour only when every visible member is selected.
            boolean allChecked = isEveryChildSelectedForGroup(position);
            int drawable = allChecked ? UIUtils.getThemeDrawableFromAttr(mContext, R.attr.success) : R.color.icon;
            holder.mCheckMark.setTextColor(mContext.getResources().getColor(drawable));
            // The listener is replaced on every bind, so a recycled row acts on its current
            // position.
            holder.mCheckMark.setOnClickListener((v) -> {
                updateGroup(position, holder.mCheckMark);
            });
            return convertView;
        }

        /**
         * Toggles the whole group. If every visible member is already selected, all of them are
         * removed from the cache. Otherwise only the missing ones are added, and existing entries
         * keep their stored pair. Members hidden by the current filter are left untouched, because
         * children come from the clone.
         */
        public void updateGroup(int position, TextView checkMark) {
            Timber.d("updateGroup() called with: position = [" + position + "], checkMark = [" + checkMark + "]");

            if (isEveryChildSelectedForGroup(position)) {
                checkMark.setTextColor(mContext.getResources().getColor(R.color.icon));
                for (int i = 0; i < getChildrenCount(position); ++i) {
                    EprivoContactEntry child = (EprivoContactEntry) getChild(position, i);
                    mEprivoContactManager.getSelectedContactsCache().remove(child);
                }
            } else {
                checkMark.setTextColor(mContext.getResources().getColor(
                        UIUtils.getThemeDrawableFromAttr(mContext, R.attr.success)));
                for (int i = 0; i < getChildrenCount(position); ++i) {
                    EprivoContactEntry child = (EprivoContactEntry) getChild(position, i);
                    if (!mEprivoContactManager.getSelectedContactsCache().containsKey(child)) {
                        String eprivoID = child.getEprivoID();
                        String phoneNumber = child.getPhoneNumber();
                        // The value pair holds the entry itself and a pair of the phone number
                        // first and the ID second, the same layout getChildView uses.
                        Pair<Object, Pair<String, String>> pair =
                                new Pair<>(child, new Pair<>(phoneNumber, eprivoID));
                        mEprivoContactManager.getSelectedContactsCache().put(child, pair);
                    }

                }
            }
            // Redraws every header and row so each check mark reflects the new cache, then lets
            // the activity rebuild its menu.
            notifyDataSetChanged();
            getBaseActivity().invalidateOptionsMenu();
        }

        /**
         * ANDs cache membership over the visible children. For example, 2 members with 1 selected
         * gives true & false = false. With no visible members the loop never runs and the result
         * is true, so such a header shows the success colour and a click takes the removal branch,
         * which removes nothing.
         */
        public boolean isEveryChildSelectedForGroup(int position) {
            boolean allChecked = true;
            for (int i = 0; i < getChildrenCount(position); ++i) {
                EprivoContactEntry child = (EprivoContactEntry) getChild(position, i);
                allChecked &= mEprivoContactManager.getSelectedContactsCache().containsKey(child);
            }
            return allChecked;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Taps on members are handled by the container listener set in getChildView, not by
            // the list's own child selection.
            return false;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ChildViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.eprivo_contact_item_layout, parent, false);

                holder = new ChildViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            final EprivoContactEntry child = (EprivoContactEntry) getChild(groupPosition, childPosition);
            holder.mContactName.setText(child.getFullName());
            String contactInitials = mEprivoContactManager.getInitialsForContact(child);

            // With initials enabled the avatar is a bitmap built from the contact's initials;
            // otherwise the avatar is removed from the layout.
            if (EprivoPreferences.getInstance().getAppSetting().isShowInitials()) {
                Bitmap initialBitmap = EprivoMessageUIUtils.avatarCacheCreate(getContext(), contactInitials, false, false);
                holder.mAvatar.setImageBitmap(initialBitmap);

                BindUtils.setVisibility(holder.mAvatar, View.VISIBLE);
            } else {
                BindUtils.setVisibility(holder.mAvatar, View.GONE);
            }
            // Tapping a member toggles its cache entry: an entry that is present is removed, and
            // an absent one is added with the entry, phone number and ID.
            holder.mContainer.setOnClickListener(view -> {
                if (mEprivoContactManager.getSelectedContactsCache().containsKey(child)) {
                    Pair<Object, Pair<String, String>> removed =
                            mEprivoContactManager.getSelectedContactsCache().remove(child);
                    String address = removed.second.first;
                    Timber.d("Address added: " + address);
                } else {
                    String eprivoID = child.getEprivoID();
                    String phoneNumber = child.getPhoneNumber();
                    Pair<Object, Pair<String, String>> pair =
                            new Pair<>(child, new Pair<>(phoneNumber, eprivoID));
                    mEprivoContactManager.getSelectedContactsCache().put(child, pair);
                    Timber.d("Address added: " + eprivoID);
                }
                notifyDataSetChanged();
                getBaseActivity().invalidateOptionsMenu();
            });

            // INVISIBLE rather than GONE keeps the mark's space in the layout, so the row does not
            // reflow when its selection changes.
            holder.mCheckmark.setVisibility(mEprivoContactManager.getSelectedContactsCache().containsKey(child) ?
                    View.VISIBLE : View.INVISIBLE);

            bindLabelAndIcon(holder, child);
            return convertView;
        }

        /**
         * Shows a status icon only for contacts with a non-empty ID that differs from the current
         * user's, and only when getContactStatus returns an icon other than -1. In every other
         * case renderStatus stays false, so the white background id assigned there is not bound.
         */
        private void bindLabelAndIcon(ChildViewHolder holder, EprivoContactEntry contact) {
            int icRes;
            boolean renderStatus = false;
            if (contact == null
                    || TextUtils.isEmpty(contact.getEprivoID())
                    || mUserManager.getUserData().getEprivoID().equals(contact.getEprivoID())) {
                renderStatus = false;
                icRes = R.drawable.button_bg_white;
            } else {
                EprivoMessageUIUtils.ContactViewStatus status =
                        EprivoMessageUIUtils.getContactStatus(getContext(), contact, false);
                if (status.getIcRes() != -1) {
                    icRes = status.getIcRes();
                    renderStatus = true;
                } else {
                    icRes = R.drawable.button_bg_white;
                }
            }

            holder.mSenderStatus.setVisibility(renderStatus ? View.VISIBLE : View.GONE);

            if (renderStatus) {
                BindUtils.bindImage(holder.mSenderStatus, icRes);
            }
            holder.mFirstLine.setText(contact.getEprivoID());
            // Dates use the MMM_DD_YYYY formatter; a missing date shows as "-", giving for example
            // "Last Sent: -".
            holder.mSecondLine.setText(String.format("Last Sent: %s",
                    contact.getLastSent() != null ? DateFormatterUtils.format(contact.getLastSent(),
                            DateFormatterUtils.DateFormatter.MMM_DD_YYYY) : "-"));
            holder.mThirdLine.setText(String.format("Last Received: %s",
                    contact.getLastReceived() != null ? DateFormatterUtils.format(contact.getLastReceived(),
                            DateFormatterUtils.DateFormatter.MMM_DD_YYYY) : "-"));
        }

        /**
         * An empty query restores fresh clones of the originals, so mFilteredEntries never shares
         * the original list.
         */
        public void filter(CharSequence query) {
            Timber.d("filter: ");
            // TextUtils.isEmpty treats null like an empty query.
            if (!TextUtils.isEmpty(query)) {
                List<PrivateGroup> filteredList = new ArrayList<>();
                // The non-empty branch edits the current clones in place and returns the same list
                // object.
                mFilteredEntries = getFilteredResults(query);
            } else {
                mFilteredEntries = new ArrayList<>();
                for (PrivateGroup group : mOriginalEntries) {
                    mFilteredEntries.add(group.cloneGroup());
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Walks the groups by index, which relies on mFilteredEntries and mOriginalEntries lining
         * up. They do, because both come from the loaded list in order and filtering never adds or
         * drops a group. Each clone's members are rebuilt from the original's members, so a query
         * is matched against every member, not only those kept by an earlier query. A group with
         * no match stays listed with zero children.
         */
        protected List<PrivateGroup> getFilteredResults(CharSequence query) {
            for (int i = 0; i < mFilteredEntries.size(); ++i) {
                PrivateGroup original = mOriginalEntries.get(i);
                PrivateGroup filtered = mFilteredEntries.get(i);

                RealmList<EprivoContactEntry> filteredMembers = new RealmList<>();
                // Example: the query "AN" keeps members named "Joanne" and "Andre" and drops
                // "Bob".
                for (EprivoContactEntry member : original.getMembers()) {
                    // Names and the query are both lowercased with Locale.US, so matching ignores
                    // case; members without a name never match.
                    if (!TextUtils.isEmpty(member.getFullName()) && member.getFullName().toLowerCase(Locale.US).contains(query.toString().toLowerCase(Locale.US))) {
                        filteredMembers.add(member);
                    }
                }
                filtered.setMembers(filteredMembers);
            }
            return mFilteredEntries;
        }

        /**
         * The holder is stored as the row's view tag, and ButterKnife.bind fills its fields
         * through the generated binding class. The group and member layouts share the ids tv_name,
         * tv_first_line and ic_item_action.
         */
        class GroupViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_name) TextView mGroupName;
            @BindView(R.id.tv_first_line) TextView mFirstLine;
            @BindView(R.id.ic_item_action) TextView mCheckMark;


            public GroupViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Bound the same way; mContainer receives the tap that toggles selection, and mCheckmark
         * shows whether the member is selected.
         */
        class ChildViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_name) TextView mContactName;
            @BindView(R.id.tv_first_line) TextView mFirstLine;
            @BindView(R.id.tv_second_line) TextView mSecondLine;
            @BindView(R.id.avatar) ImageView mAvatar;
            @BindView(R.id.ll_container) LinearLayout mContainer;
            @BindView(R.id.ic_item_action) TextView mCheckmark;
            @BindView(R.id.tv_third_line) TextView mThirdLine;
            @BindView(R.id.ic_sender_status) ImageView mSenderStatus;

            public ChildViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }
}
