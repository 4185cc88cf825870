/*
 * Lists activity circles and returns the one the user taps to whoever started this screen.
 * onCreate sets up the RecyclerView and asks the message store, through this activity's Realm, for
 * all activity circles. It shows them with an ActivityCircleAdapter in selector mode with badges
 * off. A Realm change listener hands the results back to the adapter whenever they change, and
 * onDestroy removes it. A tap puts the circle id, and the privacy sphere's object id when there is
 * one, into the intent and finishes with RESULT_OK.
 */
package com.ixdavan.eprivo.ui.message.privacycircle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
import com.ixdavan.eprivo.ui.base.BaseInjectableRealmActivity;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.ui.message.mailbox.list.RecyclerItemTouchHelper;
import com.ixdavan.eprivo.ui.message.operation.ActivityCircleAction;
import com.ixdavan.eprivo.ui.message.privacycircle.adapter.ActivityCircleAdapter;
import com.ixdavan.eprivo.utils.ui.recycleview.itemtouchhelperextension.ItemTouchHelperExtension;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.RealmResults;

import javax.inject.Inject;

public class ActivitySelectorActivity extends BaseInjectableRealmActivity implements ActivityCircleAdapter.ItemClickListener {
    /**
     * Keys under which the caller reads the picked circle from the result intent.
     */
    public static final String EXTRA_ACTIVITY_CRICLE_ID = "ACTIVITY_CRICLE_ID";
    public static final String EXTRA_PRIVACY_CRICLE_ID = "PRIVACY_CRICLE_ID";
    public static final String EXTRA_OBJECT_IDS = "EXTRA_OBJECT_IDS";
    private static final String TAG = "ActivitySelectorActivity";

    private ActivityCircleAdapter mActivityCircleAdapter;

    private RealmResults<ActivityCircle> mActivityCircles;

    @BindView(R.id.rv_logs)
    RecyclerView mActivityCircleList;

    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selector_layout);

        setTitle("Select an activity");

        // The same helper is wrapped by the extension attached to the list and also passed to the
        // adapter, so both work with one object.
        RecyclerItemTouchHelper itemTouchHelper = new RecyclerItemTouchHelper();
        ItemTouchHelperExtension mItemTouchHelperExtension = new ItemTouchHelperExtension(itemTouchHelper);

        mItemTouchHelperExtension.attachToRecyclerView(mActivityCircleList);

        // Uses the injected store manager, so injection must be done before onCreate reaches this
        // line. The returned RealmResults are live and are updated in place by Realm.
        mActivityCircles = mEprivoMessageStoreManager.getAllActivityCircles(getRealm(), true, null, new MessageFilter());

        mActivityCircleAdapter = new ActivityCircleAdapter(this, this, getRealm(), mItemTouchHelperExtension,
                null, itemTouchHelper, "MODE_ACTIVITY_SELECTOR");

        mActivityCircleAdapter.setItemClickListener(this);

        // Stable ids require the adapter to return a distinct, unchanging id for each circle row.
        mActivityCircleAdapter.setHasStableIds(true);

        mActivityCircleAdapter.setShowBadges(false);

        // The result and error of pre-inflation are not used.
        mActivityCircleAdapter.preinflateViewHolders(mActivityCircleList, new CallbackSubscriber() {
            @Override
            public void onResult(Object result, Throwable ex) {

            }
        });

        DividerItemDecoration itemDecorator = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);

        itemDecorator.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));

        mActivityCircleList.addItemDecoration(itemDecorator);

        mActivityCircleList.setLayoutManager(new LinearLayoutManager(this));

        // Fixed size tells the RecyclerView that adapter changes never change its own size. The
        // cache keeps up to 30 off-screen rows ready for reuse.
        mActivityCircleList.setHasFixedSize(true);
        mActivityCircleList.setItemViewCacheSize(30);
        mActivityCircleList.setDrawingCacheEnabled(true);
        mActivityCircleList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        mActivityCircleList.setAdapter(mActivityCircleAdapter);

        mActivityCircles.addChangeListener(new OrderedRealmCollectionChangeListener<RealmResults<ActivityCircle>>() {
            @Override
            public void onChange(RealmResults<ActivityCircle> activityCircles, OrderedCollectionChangeSet changeSet) {

                // The whole result set is passed in and the change set is ignored, so the adapter
                // gets the full current list on every change.
                mActivityCircleAdapter.setActivityCircles(mActivityCircles);
            }
        });
    }

    @Override
    protected void injectComponents() {

        EprivoApplication.component().inject(this);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Stops Realm from calling the listener, and through it the adapter, after this activity
        // is gone.
        mActivityCircles.removeAllChangeListeners();
    }

    @Override
    public void onActivityCircleLongClicked(ActivityCircle activityCircle) {

    }

    @Override
    public void onActivityCircleMultiselected(ActivityCircle activityCircle) {

    }

    @Override
    public boolean onActivityCircleClick(ActivityCircle activityCircle, int adapterPosition) {

        // The launching intent is reused as the result, so any extras the caller put in it are
        // returned along with the new ones.
        Intent intent = getIntent();

        intent.putExtra(EXTRA_ACTIVITY_CRICLE_ID, activityCircle.getCircleId());

        // The privacy key is absent when the circle has no privacy sphere, so the caller must
        // handle a missing extra.
        if (activityCircle.getPrivacySphere() != null)
            intent.putExtra(EXTRA_PRIVACY_CRICLE_ID, activityCircle.getPrivacySphere().getObjectId());

        // The result is set before finish so the caller receives it in its activity result.
        setResult(RESULT_OK, intent);
        finish();

        return true;
    }

    @Override
    public void onActivityCircleAction(ActivityCircleAction action, ActivityCircle activityCircle) {

    }

    @Override
    public Context getActivityContext() {
        return null;
    }
}
