/*
 * Shows a list of stored contact entries in which each row shows ID, last sent and last received
 * times, and a multi-line summary of sync state, message IDs and trusted domains. Tapping a row
 * toggles that entry in the contact manager's shared selection cache. Entries are read once in
 * onViewCreated and handed to ContactAdapter. filter() then narrows them by building a new visible
 * list from the unchanged original one. The adapter reaches the injected managers and the context
 * through the outer fragment, so injection in onCreate must finish before any row is bound.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.ui.message.mailbox.list.BindUtils;
import com.ixdavan.eprivo.ui.message.utils.EprivoMessageUIUtils;
import com.ixdavan.eprivo.utils.date.formatter.TimeFormatterUtils;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class DeveloperEprivoContactsListFragment extends ContactsBaseFragment {
	private static final String TAG = "DeveloperEprivoContactsListFragment";
	/**
	 * Root view kept across onCreateView calls, so a recreated view hierarchy reuses the same
	 * inflated layout.
	 */
	private View mRootView;

	@BindView(R.id.recycler)
	FastScrollRecyclerView mFastScrollRecyclerView;
	@BindView(R.id.tv_message)
	TextView mMessage;
	@BindView(R.id.ll_section_container)
	ConstraintLayout mSectionContainer;

	private ContactAdapter mContactAdapter;

	@Inject
	EprivoContactManager mEprivoContactManager;
	@Inject
	UserManager mUserManager;

	public static DeveloperEprivoContactsListFragment newInstance() {
		return new DeveloperEprivoContactsListFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the @Inject fields; onViewCreated and the adapter read mEprivoContactManager and
		// mUserManager, so this has to run before the view is created.
		EprivoApplication.component().inject(this);
	}

	@Override
	public void updateUI() {
		super.updateUI();
		// The adapter is null until onViewCreated has built it, so an earlier refresh request is
		// ignored.
		if (mContactAdapter != null) {
			mContactAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Loads the entries synchronously on this thread using the fragment's Realm, with both
		// remaining arguments null.
		onContactsLoaded(mEprivoContactManager.getEprivoContactEntries(getRealm(), null, null));
	}

	private void onContactsLoaded(List<EprivoContactEntry> eprivoContactEntries) {
		Timber.d("onContactsLoaded: " + eprivoContactEntries.size());
		// Each view creation installs a new layout manager and a new adapter, replacing any
		// earlier ones along with their filtered list.
		mFastScrollRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mContactAdapter = new ContactAdapter(getContext(), eprivoContactEntries);
		mFastScrollRecyclerView.setAdapter(mContactAdapter);
		refilter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mRootView  == null) {
			// Inflated with a null parent, so the root's XML layout parameters are not resolved
			// against container; later calls return this same instance.
			mRootView = inflater.inflate(R.layout.fragment_eprivo_contacts_list_layout, null);
		}
		return mRootView;
	}

	@Override
	protected void initUI() {

		mMessage.setText(R.string.select_to_send_private_message);
		mSectionContainer.setVisibility(View.VISIBLE);

	}

	@Override
	public void filter(String textToCheck) {
		// Forwards the query to the adapter, which rebuilds the visible list from all loaded
		// entries.
		if (mEprivoContactManager != null)
		mContactAdapter.filter(textToCheck);
	}

	/**
	 * Adapter over two lists, the full list given at construction and the currently visible
	 * subset. It also supplies section names and per-type row heights to the fast scroller.
	 */
	class ContactAdapter
			extends RecyclerView.Adapter<ContactAdapter.ViewHolder>
			implements FastScrollRecyclerView.SectionedAdapter, FastScrollRecyclerView.MeasurableAdapter {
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
			@BindView(R.id.tv_summary)
			TextView mSummaryTextView;

			public ViewHolder(View itemView) {
				super(itemView);
				ButterKnife.bind(this, itemView);
			}

		}

		private Context mContext;
		private List<EprivoContactEntry> mOriginalEntries;
		private List<EprivoContactEntry> mFilteredEntries;
		/**
		 * Labels for the numeric sync states 0 to 4 shown in the summary; a state missing from
		 * this map prints as "null".
		 */
		private final Map<Integer, String> mContactsStatesList;

		/**
		 * View types returned by getItemViewType; both inflate the same layout and differ only in
		 * the height reported to the fast scroller.
		 */
		private static final int ONE_ROW = 0;
		private static final int TWO_ROWS = 1;

		public ContactAdapter(Context context, List<EprivoContactEntry> eprivoContactEntries) {
			mContext = context;
			mOriginalEntries = eprivoContactEntries;
			// Same list object as mOriginalEntries until the first filter() call replaces it with
			// a fresh list.
			mFilteredEntries = eprivoContactEntries;
			mContactsStatesList = new HashMap<>();
			mContactsStatesList.put(0, "NOT_SYNCHED");
			mContactsStatesList.put(3, "SYNCED_NOT_FOUND");
			mContactsStatesList.put(2, "SYNCED");
			mContactsStatesList.put(1, "SCHEDULED_TO_SYNC");
			mContactsStatesList.put(4, "TO_BE_INVITED");
		}

		@Override
		public ContactAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ContactAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.developer_eprivo_contact_item_layout,
							parent,
							false));
		}

		/**
		 * An entry with a non-empty group name counts as TWO_ROWS, and one with a null or empty
		 * group name counts as ONE_ROW.
		 */
		@Override
		public int getItemViewType(int position) {
			return (!TextUtils.isEmpty(mFilteredEntries.get(position).getGroupName()))
					? TWO_ROWS
					: ONE_ROW;
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, int position) {
			final EprivoContactEntry eprivoContactEntry = mFilteredEntries.get(position);
			// If the full name is null or empty, the Eprivo ID is shown instead.
			final String fullName = !TextUtils.isEmpty(eprivoContactEntry.getFullName()) ? eprivoContactEntry.getFullName() : eprivoContactEntry.getEprivoID();
			// The current adapter position is prefixed, so the third row for the name "Alice"
			// reads "2 Alice".
			holder.mContactName.setText(holder.getAdapterPosition() + " " + fullName);
			String initials = mEprivoContactManager.getInitialsForContact(eprivoContactEntry);
			// The preference is read on every bind, so a change shows at the next refresh; with it
			// off the avatar is GONE and takes no space.
			final boolean showInitials = EprivoPreferences.getInstance().getAppSetting().isShowInitials();
			if (showInitials) {
				holder.mAvatar.setImageBitmap(EprivoMessageUIUtils.avatarCacheCreate(DeveloperEprivoContactsListFragment.this.getContext(), eprivoContactEntry, initials, false, false));
				BindUtils.setVisibility(holder.mAvatar, View.VISIBLE);
			} else {
				BindUtils.setVisibility(holder.mAvatar, View.GONE);
			}
			// Tapping toggles the entry in the manager's selection cache, which is keyed by the
			// entry itself and so depends on the entry's equals and hashCode.
			holder.mContainer.setOnClickListener(v -> {
				if (mEprivoContactManager.getSelectedContactsCache().containsKey(eprivoContactEntry)) {
					// The stored value is Pair(entry, Pair(phoneNumber, id)), so
					// removed.second.first is the phone number that gets logged.
					Pair removed = (Pair) mEprivoContactManager.getSelectedContactsCache().remove(eprivoContactEntry);
					Timber.d("Address added: "  + ((Pair) removed.second).first);
				}
				else {
					String id = eprivoContactEntry.getEprivoID();
					String phoneNumber = eprivoContactEntry.getPhoneNumber();
					Pair selectedPair = new Pair(eprivoContactEntry, new Pair(phoneNumber, id));
					mEprivoContactManager.getSelectedContactsCache().put(eprivoContactEntry, selectedPair);
					Timber.d("Address added: " + id);
				}
				// Every row is rebound, not just this one, so all checkmarks match the cache after
				// the change.
				this.notifyDataSetChanged();
				// The options menu is rebuilt after each toggle so it can reflect the new
				// selection.
				DeveloperEprivoContactsListFragment.this.getBaseActivity().invalidateOptionsMenu();
			});
			// INVISIBLE rather than GONE keeps the checkmark's space, so the row layout does not
			// shift when selection changes.
			holder.mCheckmark.setVisibility(mEprivoContactManager.getSelectedContactsCache().containsKey(eprivoContactEntry) ? View.VISIBLE : View.INVISIBLE);

			bindLabelAndIcon(holder, eprivoContactEntry);
		}

		private void bindLabelAndIcon(ViewHolder holder, EprivoContactEntry eprivoContactEntry) {
			// Placeholder value; it is bound only when showSenderAvatar becomes true, and that
			// path always replaces it with the status icon.
			int icRes = R.drawable.button_bg_white;

			boolean showSenderAvatar = false;
			if (eprivoContactEntry != null &&
					!TextUtils.isEmpty(eprivoContactEntry.getEprivoID())) {

				// No status icon is shown for an entry whose ID equals the ID in the current user
				// data.
				if (!mUserManager.getUserData().getEprivoID().equals(eprivoContactEntry.getEprivoID())) {
					EprivoMessageUIUtils.ContactViewStatus contactStatus = EprivoMessageUIUtils.getContactStatus(DeveloperEprivoContactsListFragment.this.getContext(), eprivoContactEntry, false);
					// A status resource of -1 means no icon, so the status view stays GONE.
					if (contactStatus.getIcRes() != -1) {
						icRes = contactStatus.getIcRes();
						showSenderAvatar = true;
					}
				}
			}
			holder.mSenderStatus.setVisibility(showSenderAvatar ? View.VISIBLE : View.GONE);
			if (showSenderAvatar) {
				BindUtils.bindImage(holder.mSenderStatus, icRes);
			}

			holder.mFirstLine.setText(eprivoContactEntry.getEprivoID());

			String lastSentDateAgo = TimeFormatterUtils.getDateAgo(DeveloperEprivoContactsListFragment.this.getContext(), eprivoContactEntry.getLastSentTS());
			// A timestamp of 0 shows the "never" string instead of the formatted age; the
			// formatted value is computed first either way.
			lastSentDateAgo = (eprivoContactEntry.getLastSentTS() == 0)
					? DeveloperEprivoContactsListFragment.this.getString(R.string.never)
					: lastSentDateAgo;
			holder.mSecondLine.setText(String.format("Last Sent: %s", lastSentDateAgo));

			String lastRecivedDateAgo = TimeFormatterUtils.getDateAgo(DeveloperEprivoContactsListFragment.this.getContext(), eprivoContactEntry.getLastReceivedTS());
			lastRecivedDateAgo = (eprivoContactEntry.getLastReceivedTS() == 0)
					? DeveloperEprivoContactsListFragment.this.getString(R.string.never)
					: lastRecivedDateAgo;
			holder.mThirdLine.setText(String.format("Last Received: %s", lastRecivedDateAgo));

			// sync state, message ids and trusted domains; also searched by filter()
			String summary = getSummary(eprivoContactEntry);
			holder.mSummaryTextView.setText(summary);
		}

		/**
		 * Builds the text section by section. For sync state 2 with one received ID "m1" and all
		 * other lists empty, it yields "Sync state SYNCED", "Received messages: (1)", "    * m1",
		 * "Sent TO: (0)", "Sent CC: (0)", "Sent BCC: (0)" and "Trusted domains: (0)" on separate
		 * lines.
		 */
		private String getSummary(EprivoContactEntry eprivoContactEntry) {
			String summary = "";
			summary += "Sync state " + mContactsStatesList.get(eprivoContactEntry.getSyncState());
			summary += "\nReceived messages: (" + eprivoContactEntry.getReceivedMessages().size() +")";
			for (String messageID: eprivoContactEntry.getReceivedMessages()) {
				summary += "\n    * " + messageID;
			}
			summary += "\nSent TO: (" + eprivoContactEntry.getSentMessagesTo().size() +")";
			for (String messageID: eprivoContactEntry.getSentMessagesTo()) {
				summary += "\n    * " + messageID;
			}
			summary += "\nSent CC: (" + eprivoContactEntry.getSentMessagesCc().size() +")";
			for (String messageID: eprivoContactEntry.getSentMessagesCc()) {
				summary += "\n    * " + messageID;
			}
			summary += "\nSent BCC: (" + eprivoContactEntry.getSentMessagesBcc().size() +")";
			for (String messageID: eprivoContactEntry.getSentMessagesBcc()) {
				summary += "\n    * " + messageID;
			}
			summary += "\nTrusted domains: (" + eprivoContactEntry.getTrustedDomains().size() +")";
			for (String domainName: eprivoContactEntry.getTrustedDomains()) {
				summary += "\n    * " + domainName;
			}
			return summary;
		}

		@Override
		public int getItemCount() {
			return mFilteredEntries.size();
		}

		/**
		 * Section label for the fast-scroll bubble, taken from the initials of the full name even
		 * when the row shows the ID instead.
		 */
		@Override
		public String getSectionName(int position) {
			return mEprivoContactManager.getInitialsForName(mFilteredEntries.get(position).getFullName());
		}

		/**
		 * The fast scroller uses this to measure rows: ONE_ROW maps to the two-line list height,
		 * and TWO_ROWS or any other type to the three-line height.
		 */
		@Override
		public int getViewTypeHeight(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int viewType) {
			int height;

			switch (viewType) {
				case ONE_ROW:
					height = recyclerView.getResources().getDimensionPixelSize(R.dimen.material_component_lists_two_line_height);
					break;
				case TWO_ROWS:
				default:
					height = recyclerView.getResources().getDimensionPixelSize(R.dimen.material_component_lists_three_line_height);
					break;
			}

			return height;
		}

		/**
		 * Rebuilds the visible list from all original entries, so both narrowing and widening the
		 * query work; an empty query matches every entry because every string contains "".
		 */
		public void filter(CharSequence str) {
			Timber.d("filter: " + str);
			// The query is lowercased in the default locale and the name with Locale.US, while the
			// summary is compared as written. So "synced" does not match the label "SYNCED" but
			// does match lowercase message IDs.
			String cs = str.toString().toLowerCase();
			List<EprivoContactEntry> newList = new ArrayList<EprivoContactEntry>();
			for (EprivoContactEntry entry : mOriginalEntries) {
				// An entry matches on its ID, its non-empty full name or its summary; the summary
				// is built only when neither the ID nor the name matched.
				if (entry.getEprivoID().toLowerCase().contains(cs) ||
						(!TextUtils.isEmpty(entry.getFullName()) && entry.getFullName().toLowerCase(Locale.US).contains(cs)) ||
						getSummary(entry).contains(cs)) {
					newList.add(entry);
				}
			}
			// The new list replaces the visible one while mOriginalEntries stays unchanged.
			mFilteredEntries = newList;
			this.notifyDataSetChanged();
		}
	}
}
