/*
 * Shows every privacy circle stored in this activity's Realm as a list, checks the circle that all
 * activities named in the launching Intent share, and finishes with that Intent as a RESULT_OK
 * result once a row is tapped. initUI works out mCurrentSphereId first, because the adapter's
 * getView reads it for every row. It then loads the live circle results and fills the adapter
 * through updateUI. The results' change listener runs updateUI again, and onDestroy removes that
 * listener.
 */
package com.ixdavan.eprivo.ui.message.privacycircle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.eprivo.privacycircle.PrivacyCircle;
import com.ixdavan.eprivo.ui.base.BaseInjectableRealmActivity;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;

import io.realm.RealmResults;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Lists the privacy circles and returns the one the user taps to the caller through setResult, as
 * SPHERE_ID. The launching Intent is sent back, so the activity ids the caller put in come back
 * with it.
 */
public class SelectPrivacyCircleActivity extends BaseInjectableRealmActivity {
    /**
     * Part of the result contract with ActivityCircleListFragment, which reads both by these names.
     */
    public static final String EXTRA_SPHERE_ID = "SPHERE_ID";
    /**
     * Read with getStringArrayListExtra, so the caller must put an ArrayList<String>; a missing
     * extra gives null, which leaves no row checked.
     */
    public static final String EXTRA_SELECTED_ACTIVITIES = "SELECTED_ACTIVITIES";

    @BindView(R.id.lv_items)
    ListView mItemsList;

    @BindView(R.id.tv_message)
    TextView mMessage;

    @Inject
    EprivoCache mEprivoCache;

    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    /**
     * Live results kept so updateUI can copy them into the adapter and onDestroy can detach the
     * listener added in initUI.
     */
    private RealmResults<PrivacyCircle> mPrivacyCircles;

    private ArrayAdapter<PrivacyCircle> mAdapter;

    /**
     * The circle every selected activity already belongs to, or null when they differ or have none;
     * its row carries the check mark.
     */
    private String mCurrentSphereId;

    @Override
    protected void injectComponents() {
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_privacy_circle_layout);

        setTitle("Select a privacy circle");

        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();

        // Worked out once, before the adapter exists, because rows read it when drawn; it is not
        // recomputed on later changes, so the check mark stays where it started while the screen
        // is open.
        mCurrentSphereId = getCurrentSphereId(getIntent().getStringArrayListExtra(EXTRA_SELECTED_ACTIVITIES));

        mAdapter = new ArrayAdapter<PrivacyCircle>(this, R.layout.subtopic_item_layout) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the row ListView hands back for recycling; every view below is set again,
                // since a reused row still shows the previous circle's values.
                View view = convertView;
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.subtopic_item_layout, parent, false);
                }

                PrivacyCircle privacyCircle = getItem(position);

                TextView name = view.findViewById(R.id.tv_name);
                TextView category = view.findViewById(R.id.tv_first_line);
                TextView checkIcon = view.findViewById(R.id.ic_checked);

                name.setText(privacyCircle.getName());
                category.setText(PrivacyCircle.getCategoryName(getContext(), privacyCircle.getCategory()));

                // The check mark takes the circle's own color, mapped for the current theme.
                checkIcon.setTextColor(mEprivoCache.getColor(privacyCircle.getColor(), getDefaultTheme()));
                // INVISIBLE rather than GONE keeps the icon's space, so names line up whether or
                // not a row is checked; with mCurrentSphereId null no row matches.
                checkIcon.setVisibility(privacyCircle.getObjectId().equals(mCurrentSphereId) ? View.VISIBLE : View.INVISIBLE);
                // The row layout has a remove icon, hidden here because a tap on this list only
                // selects.
                view.findViewById(R.id.ic_remove).setVisibility(View.GONE);

                return view;
            }
        };

        mItemsList.setAdapter(mAdapter);

        // Looks the circle up in the adapter, not in the live results, so the position refers to
        // the list as last drawn.
        mItemsList.setOnItemClickListener((parent, view, position, id) -> onPrivacyCircleClick(mAdapter.getItem(position)));

        mPrivacyCircles = mEprivoMessageStoreManager.getAllPrivacyCircles(getRealm(), false, null, new MessageFilter());

        // Circles created or removed elsewhere, for example from another device's settings sync,
        // show up while the screen is open.
        mPrivacyCircles.addChangeListener((privacyCircles, changeSet) -> updateUI());

        // The change listener fires only on later changes, so the first fill is done here.
        updateUI();
    }

    @Override
    protected void updateUI() {
        super.updateUI();

        // Rebuilds the rows from scratch, so the adapter follows any insertion, deletion or
        // reordering in the results.
        mAdapter.clear();
        mAdapter.addAll(mPrivacyCircles);

        mMessage.setVisibility(CollectionUtils.isEmpty(mPrivacyCircles) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The listener must go before super.onDestroy closes the Realm the results belong to.
        if (mPrivacyCircles != null) {
            mPrivacyCircles.removeAllChangeListeners();
        }

        super.onDestroy();
    }

    /**
     * Walks the ids in order and stops at the first one that breaks agreement. For [a1, a2] both
     * in circle S the result is S; if a2 is in T instead, null is returned at a2; if a1 has no
     * ActivityCircle or no circle, null is returned at once. A null or empty list skips the loop
     * and gives null.
     */
    private String getCurrentSphereId(ArrayList<String> activityIds) {
        String sphereId = null;

        if (!CollectionUtils.isEmpty(activityIds)) {
            for (String activityId : activityIds) {
                ActivityCircle activityCircle = mEprivoMessageStoreManager.getActivityCircle(getRealm(), activityId);
                String activitySphereId = activityCircle != null && activityCircle.getPrivacySphere() != null ?
                        activityCircle.getPrivacySphere().getObjectId() : null;

                // One activity outside the circle of the others means there is no common circle.
                if (activitySphereId == null || (sphereId != null && !sphereId.equals(activitySphereId))) {
                    return null;
                }
                sphereId = activitySphereId;
            }
        }

        return sphereId;
    }

    /**
     * Returns the tapped circle; the caller links every selected activity to it.
     */
    private void onPrivacyCircleClick(PrivacyCircle privacyCircle) {
        // Rows without an object id send nothing back, and the screen stays open.
        if (privacyCircle == null || TextUtils.isEmpty(privacyCircle.getObjectId())) {
            return;
        }

        Intent intent = getIntent();

        intent.putExtra(EXTRA_SPHERE_ID, privacyCircle.getObjectId());

        // Only a tap sets RESULT_OK; leaving with back keeps Android's default RESULT_CANCELED,
        // and the caller gets no SPHERE_ID.
        setResult(RESULT_OK, intent);
        finish();
    }
}
