/*
 * Shows a list of activity circles, read live from the Realm-backed message store, and lets the
 * user pick one to return to the calling activity. onViewCreated builds the adapter and the
 * RecyclerView, then updateFilter runs the query and registers a change listener that hands each
 * new result set to the adapter. filter replaces the search text in the MessageFilter and reruns
 * the query. A click writes the circle IDs into the host activity's intent, sets it as the result
 * and finishes the host. The root view is inflated once and reused.
 */
package com.ixdavan.eprivo.ui.message.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.ui.contacts.ContactsBaseFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.ui.message.mailbox.list.RecyclerItemTouchHelper;
import com.ixdavan.eprivo.ui.message.operation.ActivityCircleAction;
import com.ixdavan.eprivo.ui.message.privacycircle.adapter.ActivityCircleAdapter;
import com.ixdavan.eprivo.utils.ui.recycleview.itemtouchhelperextension.ItemTouchHelperExtension;

import io.realm.RealmResults;

import javax.inject.Inject;

import timber.log.Timber;

public class ShareInActivityListFragment extends ContactsBaseFragment implements ActivityCircleAdapter.ItemClickListener
{

    /**
     * Stays null until getMessageFilter is first called, so the first query in onViewCreated can
     * receive null; filter creates it through getMessageFilter before querying again.
     */
    private MessageFilter mMessageFilter;

    @BindView(R.id.rv_logs)
    RecyclerView mActivityCircleList;

    /**
     * Live query results; the field is replaced on each updateFilter call.
     */
    private RealmResults<ActivityCircle> mActivityCircles;
    private ActivityCircleAdapter mActivityAdapter;

    private View mRootView;

    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    public ShareInActivityListFragment()
    {
        super();
    }

    public static ShareInActivityListFragment newInstance()
    {
        return new ShareInActivityListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        EprivoApplication.component().inject(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Makes the adapter rebind all rows each time the fragment resumes.
        updateUI();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // If the view was never created, mActivityCircles is still null here.
        if(mActivityCircles != null)
            mActivityCircles.removeAllChangeListeners();
    }

    @Override
    public void updateUI()
    {
        super.updateUI();
        // Null until onViewCreated runs, so a resume before that does nothing here.
        if(mActivityAdapter != null)
            mActivityAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The same touch helper goes both to the extension attached to the list and to the
        // adapter, so swipe handling and the item views share one instance.
        final RecyclerItemTouchHelper mItemTouchHelper = new RecyclerItemTouchHelper();
        final ItemTouchHelperExtension touchHelperExtension = new ItemTouchHelperExtension(mItemTouchHelper);
        touchHelperExtension.attachToRecyclerView(mActivityCircleList);

        if(mMessageFilter != null) mMessageFilter = new MessageFilter();
        // Built in the selector mode given by the string argument; this fragment supplies rows to
        // it only through setActivityCircles in updateFilter's change listener.
        mActivityAdapter = new ActivityCircleAdapter(getContext(), getBaseActivity(),
                getRealm(), touchHelperExtension,
                null, mItemTouchHelper, "MODE_ACTIVITY_SELECTOR");
        mActivityAdapter.setItemClickListener(this);
        // Stable IDs let RecyclerView keep item views matched to their items across the
        // notifyDataSetChanged calls made by updateUI.
        mActivityAdapter.setHasStableIds(true);
        mActivityAdapter.setShowBadges(false);

        // Inflates view holders in advance; the completion callback does not use its result or
        // error.
        mActivityAdapter.preinflateViewHolders(mActivityCircleList, new CallbackSubscriber()
        {
            @Override
            public void onResult(Object result, Throwable throwable)
            {

            }
        });

        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.divider);
        dividerItemDecoration.setDrawable(drawable);
        mActivityCircleList.addItemDecoration(dividerItemDecoration);
        mActivityCircleList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Fixed size lets RecyclerView skip relayout of the list itself when items change; up to
        // 30 off-screen item views are kept before recycling.
        mActivityCircleList.setHasFixedSize(true);
        mActivityCircleList.setItemViewCacheSize(30);
        mActivityCircleList.setDrawingCacheEnabled(true);
        mActivityCircleList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mActivityCircleList.setAdapter(mActivityAdapter);

        // Runs the first query only after the adapter exists, because the change listener calls
        // into mActivityAdapter.
        updateFilter();
    }

    private void updateFilter()
    {
        // Each call issues a new query with the current filter and replaces the field; the
        // listener registered here pushes the whole result set to the adapter whenever Realm
        // reports a change.
        mActivityCircles = mEprivoMessageStoreManager
                .getAllActivityCircles(getRealm(),
                        true, null, mMessageFilter);
        mActivityCircles.addChangeListener((results, changeSet) ->
        {
            mActivityAdapter.setActivityCircles(mActivityCircles);
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflating only once keeps the same root and bound views when the view is recreated; with
        // a null parent, the XML root's layout params are not resolved against a container.
        if(mRootView == null)
        {
            mRootView = inflater.inflate(R.layout.activity_selector_layout, null);

        }
        return mRootView;
    }

    @Override
    public void filter(String message)
    {
        Timber.d("onNewSearchQuery() called with: queryText = [" + message + "]");

        // Queries again only when no text is stored or the new text differs. For example, stored
        // "ab" and new "ab" return early, while stored "ab" and new "abc" store "abc" and query
        // again. An empty stored value always leads to a new query.
        if (TextUtils.isEmpty(getMessageFilter().getSearchConstrains())
                || !getMessageFilter().getSearchConstrains().equals(message))
        {
            getMessageFilter().setSearchConstrains(message);
            updateFilter();
        }
    }

    @Override
    public Context getActivityContext()
    {
        return null;
    }

    @Override
    public void onActivityCircleAction(ActivityCircleAction action, ActivityCircle activityCircle)
    {

    }

    @Override
    public boolean onActivityCircleClick(ActivityCircle circle, int indexOfSelected)
    {
        // Reuses the host activity's own launch intent as the result, so any extras it already
        // carried go back too.
        final Intent intent = getBaseActivity().getIntent();
        intent.putExtra("ACTIVITY_CRICLE_ID", circle.getCircleId());
        // The privacy sphere ID is added only when the circle has a privacy sphere, so the
        // receiver may find just the circle ID.
        if(circle.getPrivacySphere() != null)
        {
            intent.putExtra("PRIVACY_CRICLE_ID", circle.getPrivacySphere().getObjectId());
        }
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();

        return true;
    }

    @Override
    public void onActivityCircleMultiselected(ActivityCircle activityCircle)
    {

    }

    @Override
    public void onActivityCircleLongClicked(ActivityCircle activityCircle)
    {

    }

    /**
     * Creates the filter lazily so that filter() never works on null.
     */
    public MessageFilter getMessageFilter()
    {
        if(mMessageFilter == null)
            mMessageFilter = new MessageFilter();
        return mMessageFilter;
    }
}
