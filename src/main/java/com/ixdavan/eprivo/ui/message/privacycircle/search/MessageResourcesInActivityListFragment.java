/*
 * Lists the message resources stored in Realm, either those in one activity circle or all of them,
 * and passes the one the user picks to a listener. newInstance puts the circle id and a
 * JSON-encoded MessageFilter into the arguments, and onViewCreated reads them back. That method
 * then queries the store manager, builds the adapter and registers a Realm change listener, which
 * refreshes both the empty-state text and the list. Search calls from the base class go through
 * filter, which narrows the adapter and records the query for the empty-state text. onDestroy
 * removes the change listener.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.eprivo.MessageResource;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.ui.contacts.ContactsBaseFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.ui.message.privacycircle.adapter.MessageResourcesAdapter;

import io.realm.RealmResults;

import java.util.List;

import javax.inject.Inject;

public class MessageResourcesInActivityListFragment extends ContactsBaseFragment {
    /**
     * Argument key for the circle id, written by newInstance and read back in onViewCreated.
     */
    private static final String EXTRA_CIRCLE_ID = "EXTRA_CIRCLE_ID";
    public static final String KEY_MESSAGE_FILTER_JSON = "KEY_MESSAGE_FILTER_JSON";
    @BindView(R.id.recycler)
    RecyclerView mResources;
    @BindView(R.id.container)
    ConstraintLayout mContainer;
    @BindView(R.id.tv_message)
    TextView mMessage;
    @Inject
    EprivoContactManager mEprivoContactManager;
    @Inject
    UserManager mUserManager;
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    private MessageResourcesAdapter mMessageResourceAdapter;
    private String mQueryText;
    private View mRootView;
    private OnResourceSelectedListener mOnResourceSelectedListener;
    private String mActivityId;
    private ActivityCircle mActivityCircle;
    private RealmResults<MessageResource> mMessageResources;
    private MessageFilter mMessageFilter;

    /**
     * The filter must be non-null because toJson is called on it. The activity id may be null or
     * empty, and then onViewCreated lists every resource instead of one circle's.
     */
    public static MessageResourcesInActivityListFragment newInstance(String activityId, MessageFilter filter) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CIRCLE_ID, activityId);
        bundle.putString(KEY_MESSAGE_FILTER_JSON, filter.toJson());
        MessageResourcesInActivityListFragment resourcesFragment = new MessageResourcesInActivityListFragment();
        resourcesFragment.setArguments(bundle);
        return resourcesFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen here, before onViewCreated runs, because that method uses
        // mEprivoMessageStoreManager.
        EprivoApplication.component().inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the listener added in onViewCreated so Realm stops calling into this fragment;
        // the null check covers a fragment whose view was never created.
        if (mMessageResources != null) mMessageResources.removeAllChangeListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the list every time the fragment comes back to the foreground.
        updateUI();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // The adapter is only created in onViewCreated, so this guard covers calls made before
        // that.
        if (mMessageResourceAdapter != null) {
            mMessageResourceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both argument keys are optional; if the circle id is missing, mActivityId stays null and
        // the unscoped query below is used.
        if (getArguments() != null) {
            if (getArguments().containsKey(EXTRA_CIRCLE_ID)) {
                mActivityId = getArguments().getString(EXTRA_CIRCLE_ID);
            }
            if (getArguments().containsKey(KEY_MESSAGE_FILTER_JSON)) {
                String json = getArguments().getString(KEY_MESSAGE_FILTER_JSON);
                mMessageFilter = EprivoUtils.getGson().fromJson(json, MessageFilter.class);
            }
        }

        mActivityCircle = mEprivoMessageStoreManager.getActivityCircle(getRealm(), mActivityId);

        // A null or empty id selects the unscoped query. For example, "" lists every resource,
        // while a real id lists only that circle's resources.
        if (!TextUtils.isEmpty(mActivityId))
            mMessageResources = mEprivoMessageStoreManager.getAllMessageResourcesInCircle(getRealm(), mActivityId, true);
        else
            mMessageResources = mEprivoMessageStoreManager.getAllMessageResources(getRealm());

        // The anonymous subclass forwards a tapped attachment to the listener. The listener field
        // is read at tap time, so it can be set after the view is built.
        mMessageResourceAdapter = new MessageResourcesAdapter(getBaseActivity(), getRealm(), mContainer, mMessageResources) {
            @Override
            protected void onGotoAttachment(MessageResource messageResource) {
                if (mOnResourceSelectedListener != null)
                    mOnResourceSelectedListener.onResourceSelected(messageResource);
            }
        };
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getBaseActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getBaseActivity(), R.drawable.divider));
        mResources.setAdapter(mMessageResourceAdapter);
        mResources.addItemDecoration(dividerItemDecoration);
        mResources.setLayoutManager(new LinearLayoutManager(getBaseActivity()));

        // Keeps up to 30 off-screen item views ready for reuse so they are not rebound on every
        // scroll.
        mResources.setHasFixedSize(true);
        mResources.setItemViewCacheSize(30);
        mResources.setDrawingCacheEnabled(true);
        mResources.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // On each Realm change the empty-state check uses the full results, not the adapter's
        // filtered entries, and then the whole list is redrawn.
        mMessageResources.addChangeListener((messageResources, changeSet) -> {
                    updateResources(messageResources);
                    mMessageResourceAdapter.notifyDataSetChanged();
                }
        );
        // Sets the initial empty-state text; the listener only covers later changes.
        updateResources(mMessageResources);
    }

    /**
     * Shows the message only when the list is empty. With a non-empty query it quotes the term:
     * the query pdf with no match gives No file found using search term "pdf". Without a query it
     * shows a fixed string resource.
     */
    private void updateResources(List<MessageResource> messageResources) {
        if (messageResources.size() > 0) {
            mMessage.setVisibility(View.GONE);
        } else {
            mMessage.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mQueryText))
                mMessage.setText("No file found using search term \"" + mQueryText + "\".");
            else
                mMessage.setText(R.string.no_files_shared_yet_in_this_activity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates once and returns the cached root on later calls, so a recreated view reuses the
        // same hierarchy.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_resources_layout, null);
        }
        return mRootView;
    }

    @Override
    public void filter(String query) {
        // Stored before filtering so that updateResources can quote the term in the empty-state
        // text.
        mQueryText = query;
        if (mEprivoContactManager != null) {
            mMessageResourceAdapter.filter(query);
            // The empty state now follows the filtered entries, not the full Realm results.
            updateResources(mMessageResourceAdapter.getFilteredEntries());
        }
    }

    @Override
    public void onNewSearchQuery(String query) {
        filter(query);
    }

    @Override
    public void onSearchQuerySubmit(String query) {
        super.onSearchQuerySubmit(query);
        // Submitting a search reports null to the listener instead of a resource, so listeners
        // must accept null.
        if (mOnResourceSelectedListener != null)
            mOnResourceSelectedListener.onResourceSelected(null);
    }

    public OnResourceSelectedListener getOnResourceSelectedListener() {
        return mOnResourceSelectedListener;
    }

    public void setOnResourceSelectedListener(OnResourceSelectedListener onResourceSelectedListener) {
        this.mOnResourceSelectedListener = onResourceSelectedListener;
    }

    /**
     * Receives the chosen resource; null means a search was submitted rather than an item tapped.
     */
    public interface OnResourceSelectedListener {
        public void onResourceSelected(MessageResource messageResource);
    }
}
