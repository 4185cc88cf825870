/*
 * Shows the members of one activity circle as a searchable list whose rows can be ticked to choose
 * senders for a message filter. newInstance stores the circle id and the filter as JSON in the
 * arguments. onViewCreated reads them back, preloads the selection from the filter's senders and
 * hands the circle's sorted members to the adapter that initUI created. Typing narrows the
 * adapter's list through filter, row clicks toggle ids in mSendersSelected, and submitting the
 * search passes the selection to the OnSenderSelectedListener.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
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
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.ui.contacts.ContactsBaseFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.BindUtils;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.ui.message.utils.EprivoMessageUIUtils;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.arrays.ArrayUtil;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

public class ActivitySenderListFragment extends ContactsBaseFragment {

  /**
   * Argument key under which newInstance stores the activity id that onViewCreated uses to load
   * the circle.
   */
  private static final String EXTRA_CIRCLE_ID = "EXTRA_CIRCLE_ID";
  public static final String KEY_MESSAGE_FILTER_JSON = "KEY_MESSAGE_FILTER_JSON";
  private View mRootView;
  private ContactAdapter mContactAdapter;
  @Inject
  EprivoContactManager mEprivoContactManager;

  @Inject
  UserManager mUserManager;

  @BindView(R.id.recycler)
  RecyclerView mRecyclerView;

  @BindView(R.id.tv_message)
  TextView mMessage;

  @Inject
  EprivoMessageStoreManager mEprivoMessageStoreManager;

  private ActivityCircle mActivityCircle;
  private String mActivityId;

  private MessageFilter mMessageFilter;

  private OnSenderSelectedListener mOnSenderSelectedListener;
  /**
   * Eprivo IDs of the ticked senders. It starts empty, is replaced by the filter's senders when
   * the filter has any, and is reported on search submit.
   */
  private List<String> mSendersSelected = new ArrayList<>();


  /**
   * messageFilter is serialized immediately with toJson, so a null filter throws here.
   */
  public static ActivitySenderListFragment newInstance(String activityId, MessageFilter messageFilter) {

    Bundle args = new Bundle();
    args.putString(EXTRA_CIRCLE_ID, activityId);
    args.putString(KEY_MESSAGE_FILTER_JSON, messageFilter.toJson());
    ActivitySenderListFragment fragment = new ActivitySenderListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EprivoApplication.component().inject(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    updateUI();
  }

  @Override
  public void updateUI() {
    super.updateUI();

    // The adapter only exists after initUI, so a call before that just runs the base update.
    if (mContactAdapter != null) {
      mContactAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    if (getArguments() != null) {
      if(getArguments().containsKey(EXTRA_CIRCLE_ID)) {
        mActivityId = getArguments().getString(EXTRA_CIRCLE_ID);
      }

      if (getArguments().containsKey(KEY_MESSAGE_FILTER_JSON)) {
        String json = getArguments().getString(KEY_MESSAGE_FILTER_JSON);
        mMessageFilter = EprivoUtils.getGson().fromJson(json, MessageFilter.class);
        // Only a non-null senders list replaces the default empty selection, so the adapter's
        // contains checks never see null.
        if (mMessageFilter.getSenders() != null) {
          mSendersSelected = mMessageFilter.getSenders();
        }
      }
    }

    // Loads the circle through the Realm that getRealm returns; its members come back already
    // sorted and become the adapter's full list.
    mActivityCircle = mEprivoMessageStoreManager.getActivityCircle(getRealm(), mActivityId);
    List<EprivoContactEntry> contacts = mActivityCircle.getMembersSorted();
    onContactsLoaded(contacts);
  }

  private void onContactsLoaded(List<EprivoContactEntry> contacts) {
    // Skips everything when the fragment is detached or the views are unbound. Otherwise
    // mContactAdapter must already exist, since setOriginalEntries is called on it without a
    // check.
    if (isAdded() && mRecyclerView != null) {
      Timber.d("onContactsLoaded: " + contacts.size());
      // With an empty member list the message view stays visible, showing the prompt text set in
      // initUI.
      mMessage.setVisibility(CollectionUtils.isEmpty(contacts) ? View.VISIBLE : View.GONE);

      mContactAdapter.setOriginalEntries(contacts);

      if (getContext() != null) {
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(getContext(), R.drawable.divider);
        dividerItemDecoration.setDrawable(divider);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The inflated root is kept and returned again on later calls, so the layout is inflated once
    // per fragment instance.
    if (mRootView == null) {
      View tmpRootView = inflater.inflate(R.layout.fragment_activity_advanced_search_sender_layout, null);
      mRootView = tmpRootView;
    }

    return mRootView;
  }

  @Override
  protected void initUI() {

    mMessage.setText(R.string.select_member_to_filter_message);

    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    // The adapter starts with an empty list; onContactsLoaded later replaces it with the circle
    // members.
    mContactAdapter = new ContactAdapter(getContext(), new ArrayList<>());
    mRecyclerView.setAdapter(mContactAdapter);

  }

  @Override
  public void filter(String needle) {
    // Filtering is skipped until injection has supplied the contact manager, which the adapter
    // uses for initials.
    if (mEprivoContactManager != null) {
      mContactAdapter.filter(needle);
    }
  }

  @Override
  public void onNewSearchQuery(String query) {
    filter(query);
  }

  @Override
  public void onSearchQuerySubmit(String query) {
    super.onSearchQuerySubmit(query);

    if (mOnSenderSelectedListener != null) {
      // An empty selection is passed on as null rather than as an empty list.
      List<String> senders = CollectionUtils.isEmpty(mSendersSelected) ? null : mSendersSelected;
      mOnSenderSelectedListener.onSenderSelected(senders);
    }
  }

  public OnSenderSelectedListener getOnSenderSelectedListener() {
    return mOnSenderSelectedListener;
  }

  public void setOnSenderSelectedListener(OnSenderSelectedListener onSenderSelectedListener) {
    this.mOnSenderSelectedListener = onSenderSelectedListener;
  }

  /**
   * Holds the full member list and the currently shown subset; both point to the same list until a
   * non-empty search builds a separate one.
   */
  class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> implements FastScrollRecyclerView.SectionedAdapter, FastScrollRecyclerView.MeasurableAdapter {

    /**
     * A row whose entry has a non-empty group name is type 1 and any other row is type 0; both
     * types inflate the same row layout.
     */
    private static final int EPRIVO_CONTACT_DISPLAY = 0;
    private static final int EPRIVO_GROUP_DISPLAY = 1;

    private Context mContext;
    private List<EprivoContactEntry> mOriginalEntries;
    private List<EprivoContactEntry> mFilteredEntries;

    public ContactAdapter(Context context, List<EprivoContactEntry> originalEntries) {
      mContext = context;
      mOriginalEntries = originalEntries;
      mFilteredEntries = mOriginalEntries;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

      View itemView;
      itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_member_layout, parent, false);
      return new ViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
      EprivoContactEntry contactEntry = mFilteredEntries.get(position);
      if (!TextUtils.isEmpty(contactEntry.getGroupName())) {
        return EPRIVO_GROUP_DISPLAY;
      }
      return EPRIVO_CONTACT_DISPLAY;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

      EprivoContactEntry contactEntry = mFilteredEntries.get(position);
      String eprivoId = contactEntry.getEprivoID();

      // Entries without a full name show their Eprivo ID in both text views.
      holder.mSenderName.setText(TextUtils.isEmpty(contactEntry.getFullName()) ? eprivoId : contactEntry.getFullName());
      holder.mSenderEmail.setText(eprivoId);

      // Avatars are loaded only when the app setting enables display images; otherwise the avatar
      // view is hidden.
      if (EprivoPreferences.getInstance().getAppSetting().isPCShowDisplayImage()) {
        holder.mAvatar.setImageBitmap(getAvatarBitmap(contactEntry));
        BindUtils.setVisibility(holder.mAvatar, View.VISIBLE);
      } else {
        BindUtils.setVisibility(holder.mAvatar, View.GONE);
      }

      // The tick depends on whether this row's Eprivo ID is in the fragment's selection list.
      final boolean isSelected = mSendersSelected.contains(eprivoId);

      holder.mCheckIcon.setTextColor(UIUtils.getThemeColor(getActivity(), isSelected ? R.attr.success : R.attr.panelBackgroundHighlighted));
      holder.mCheckIcon.setVisibility(isSelected ? View.VISIBLE : View.GONE);

      // Clicking toggles the ID in the selection and rebinds every row, which redraws the tick for
      // this row.
      holder.mContainer.setOnClickListener((v) -> {
        if (mSendersSelected.contains(eprivoId)) {
          mSendersSelected.remove(eprivoId);
        } else {
          mSendersSelected.add(eprivoId);
        }
        notifyDataSetChanged();
      });

    }

    /**
     * Returns the cached bitmap stored under "PC" plus the Eprivo ID, e.g. key "PCu1" for ID "u1".
     * On a miss with an avatar path, it records the path, reads the file and caches the decoded
     * bitmap. If the entry is null, has no path, or the file yields no bytes, it falls through to
     * an initials avatar built by avatarCacheCreate.
     */
    public Bitmap getAvatarBitmap(EprivoContactEntry contactEntry) {

      if (contactEntry != null) {
        String cacheKey = "PC" + contactEntry.getEprivoID();

        if(EprivoMessageUIUtils.avatarCacheContains(cacheKey)) {
          return EprivoMessageUIUtils.avatarCacheGet(cacheKey);
        } else if(!TextUtils.isEmpty(contactEntry.getPCAvatarPath())) {
          EprivoMessageUIUtils.avatarCache(cacheKey, contactEntry.getPCAvatarPath());
          byte[] avatarData = FileUtils.getRawFileData(contactEntry.getPCAvatarPath());

          // An empty or missing file skips decoding; the path stays recorded, but the initials
          // fallback below is returned.
          if(!ArrayUtil.isEmpty(avatarData)) {
            Bitmap avatarDisplayImage = BitmapFactory.decodeByteArray(avatarData, 0, avatarData.length);
            EprivoMessageUIUtils.avatarCacheBitmap(cacheKey, avatarDisplayImage);
            return avatarDisplayImage;
          }
        }
      }

      String initials =  mEprivoContactManager.getInitialsForContact(contactEntry);
      return EprivoMessageUIUtils.avatarCacheCreate(getContext(), contactEntry, initials, false, false);
    }

    @Override
    public int getItemCount() {
      return mFilteredEntries.size();
    }

    /**
     * Fast-scroll section label: the initials that the contact manager derives from the entry's
     * full name.
     */
    @Override
    public String getSectionName(int position) {
      EprivoContactEntry contactEntry = mFilteredEntries.get(position);
      String name = contactEntry.getFullName();
      return mEprivoContactManager.getInitialsForName(name);
    }

    @Override
    public int getViewTypeHeight(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int viewType) {
      // Type 0 rows use the contact row height and group rows use the three-line list height,
      // which lets the fast scroller measure the list.
      return viewType == 0 ? recyclerView.getResources().getDimensionPixelSize(R.dimen.eprivo_contact_row_height)
          : recyclerView.getResources().getDimensionPixelSize(R.dimen.material_component_lists_three_line_height);
    }


    public void filter(CharSequence charSequence) {
      Timber.d("filter: ");
      // The needle is lowercased in the default locale, but only full names are lowercased (in
      // Locale.US) before comparing; IDs, carrier and phone are matched as stored. So needle "Ann"
      // becomes "ann" and matches full name "Anna Lee", but not an ID spelled "Ann1".
      String pattern = charSequence != null ? charSequence.toString().toLowerCase() : "";
      List<EprivoContactEntry> filteredList;

      if (!TextUtils.isEmpty(pattern)) {
        filteredList = new ArrayList<>();
        for (EprivoContactEntry contactEntry : mOriginalEntries) {
          // getFullName is checked for emptiness like the other fields.
          boolean contains = (!TextUtils.isEmpty(contactEntry.getFullName()) && contactEntry.getFullName().toLowerCase(Locale.US).contains(pattern))
              || (!TextUtils.isEmpty(contactEntry.getEprivoID()) && contactEntry.getEprivoID().contains(pattern))
              || (!TextUtils.isEmpty(contactEntry.getCarrierB()) && contactEntry.getCarrierB().contains(pattern))
              || (!TextUtils.isEmpty(contactEntry.getPhoneNumber()) && contactEntry.getPhoneNumber().contains(pattern));

          if (contains) {
            filteredList.add(contactEntry);
          }
        }
        mFilteredEntries = filteredList;

        // When nothing matches, the message quotes the needle as typed, before lowercasing.
        if (CollectionUtils.isEmpty(filteredList)) {
          mMessage.setVisibility(View.VISIBLE);
          mMessage.setText("No sender found using search term \"" + charSequence +"\".");
        } else {
          mMessage.setVisibility(View.GONE);
        }

      } else {
        // A null or empty needle shows the full list again and hides the message.
        mFilteredEntries = mOriginalEntries;
        mMessage.setVisibility(View.GONE);
      }

      notifyDataSetChanged();
    }

    /**
     * Replacing the entries also drops any active search, since the shown list is reset to the new
     * full list.
     */
    public void setOriginalEntries(List<EprivoContactEntry> originalEntries) {
      mOriginalEntries = originalEntries;
      mFilteredEntries = mOriginalEntries;
      notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

      @BindView(R.id.tv_sender_email)
      TextView mSenderEmail;

      @BindView(R.id.tv_sender_name)
      TextView mSenderName;

      @BindView(R.id.avatar)
      ImageView mAvatar;

      @BindView(R.id.ll_container)
      ViewGroup mContainer;

      @BindView(R.id.ic_checked)
      TextView mCheckIcon;

      /**
       * ButterKnife fills the row's view fields from itemView through the matching ViewHolder
       * binding class.
       */
      public ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
      }

    }
  }

  /**
   * Receives the ticked Eprivo IDs, or null when none are ticked.
   */
  public interface OnSenderSelectedListener {
    void onSenderSelected(List<String> senders);
  }

}
