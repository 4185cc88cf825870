/*
 * Loads the activity circle named by the intent id from Realm and lists its milestones between a
 * start entry and an end entry, which are built here and are not stored as milestones. All edits
 * change the entries of mMilestones in place. Save compares them with mOriginalMilestones and
 * mOriginalEndDate to build a change set, writes the result back into the circle inside a
 * transaction, and queues a message to the members on a background thread. initUI must run first,
 * because every handler relies on the lists and the adapter it sets up.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.eprivo.privacycircle.Milestone;
import com.ixdavan.eprivo.model.eprivo.privacycircle.MilestoneChangeSet;
import com.ixdavan.eprivo.ui.base.BaseInjectableRealmActivity;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.message.compose.DatePickerFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.utils.EditMilestoneFragment;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * The milestones of an activity, between its start and its end date: add, rename, set a due date,
 * mark done, remove, and set the end date. Saving stores them on the activity and tells the other
 * members what changed, as a milestone change set in the message header that their app reads.
 */
public class AddMilestonesActivity extends BaseInjectableRealmActivity {
    /**
     * Intent extra holding the circle id; onCreate reads it and initUI uses it to look the circle
     * up.
     */
    public static final String EXTRA_ACTIVITY_CIRCE_ID = "EXTRA_ACTIVITY_CIRCE_ID";

    @BindView(R.id.lv_items)
    ListView mItemsList;

    @Inject
    EprivoCache mEprivoCache;
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    OutboxManager mOutboxManager;
    @Inject
    EprivoContactManager mEprivoContactManager;
    @Inject
    UserManager mUserManager;

    private String mActivityId;

    /**
     * The milestones as stored, and the edited copies, with the default start and end around them.
     */
    private List<Milestone> mOriginalMilestones = new ArrayList<>();
    private List<Milestone> mMilestones = new ArrayList<>();

    /**
     * The end date as loaded. buildChangeSet compares the end entry with it, and onSave falls back
     * to it.
     */
    private long mOriginalEndDate;

    /**
     * The due dates of milestones ticked as done here, given back when they are unticked.
     */
    private final Map<Milestone, Long> mDueDatesBeforeCompletion = new HashMap<>();

    private ArrayAdapter<Milestone> mAdapter;

    @Override
    protected void injectComponents() {
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_milestones_layout);

        mActivityId = getIntent().getStringExtra(EXTRA_ACTIVITY_CIRCE_ID);

        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();

        // An unknown id ends the screen before the title, the lists or the adapter are set up.
        ActivityCircle activityCircle = mEprivoMessageStoreManager.getActivityCircle(getRealm(), mActivityId);
        if (activityCircle == null) {
            finish();
            return;
        }

        setTitle("Milestones");
        setSubTitle(activityCircle.getSubject());

        mOriginalMilestones = Milestone.listFromJson(activityCircle.getMilestones());
        mOriginalEndDate = activityCircle.getEndDate();

        Milestone start = new Milestone(Milestone.DEFAULT_START_DATE);
        start.setName("Activity start");
        // A missing creation date becomes 0, which bindMilestone shows as "No date set".
        start.setDate(activityCircle.getCreationDate() != null ? activityCircle.getCreationDate().getTime() : 0);
        Milestone end = new Milestone(Milestone.DEFAULT_END_DATE);
        end.setName("Activity end");
        end.setDate(mOriginalEndDate);

        mMilestones.add(start);
        for (Milestone milestone : mOriginalMilestones) {
            // The edit list holds objects built by fromJson from each original's JSON rather than
            // the originals themselves. buildChangeSet needs mOriginalMilestones left untouched by
            // the edits.
            mMilestones.add(Milestone.fromJson(milestone.toJson()));
        }
        mMilestones.add(end);

        // The adapter wraps mMilestones itself, so adding to or removing from that list followed
        // by notifyDataSetChanged is enough to refresh the rows.
        mAdapter = new ArrayAdapter<Milestone>(this, R.layout.subtopic_item_layout, mMilestones) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.subtopic_item_layout, parent, false);
                }
                // Rows are recycled, so bindMilestone sets every text, colour, visibility and
                // listener again each time and leaves nothing behind from the previous milestone.
                bindMilestone(view, getItem(position));
                return view;
            }
        };
        mItemsList.setAdapter(mAdapter);
        mItemsList.setOnItemClickListener((parent, view, position, id) -> onMilestoneClicked(mAdapter.getItem(position)));
    }

    private void bindMilestone(View view, Milestone milestone) {
        ((TextView) view.findViewById(R.id.tv_name)).setText(milestone.getName());

        String dateText;
        // Worked cases: a user milestone with date 0 shows "No due date", and the start with date
        // 0 shows "No date set". A completed milestone shows "Completed on" plus its date, a start
        // or end entry shows the bare date, and any other milestone shows "Due" plus its date.
        if (milestone.getDate() <= 0) {
            dateText = milestone.isDefault() ? "No date set" : "No due date";
        } else {
            String date = DateFormatterUtils.format(milestone.getDate(), DateFormatterUtils.DateFormatter.MM_DD__YYYY_H_MM_AA);
            dateText = milestone.isCompleted() ? "Completed on " + date : (milestone.isDefault() ? date : "Due " + date);
        }
        ((TextView) view.findViewById(R.id.tv_first_line)).setText(dateText);

        // The check mark marks a milestone done, and a tap on it toggles that; the start and the
        // end have none.
        TextView checkIcon = view.findViewById(R.id.ic_checked);
        checkIcon.setVisibility(milestone.isDefault() ? View.GONE : View.VISIBLE);
        checkIcon.setTextColor(UIUtils.getThemeColor(this, milestone.isCompleted() ? R.attr.success : R.attr.panelBackgroundHighlighted));
        // Ticking saves the current due date in the map and sets the date to now; unticking puts
        // the saved date back. Example: due date 1000, tick → date becomes now and the map holds
        // 1000; untick → date is 1000 again. A milestone that was already completed when loaded
        // has no map entry, so unticking it keeps its completion date.
        checkIcon.setOnClickListener(v -> {
            milestone.setCompleted(!milestone.isCompleted());
            if (milestone.isCompleted()) {
                mDueDatesBeforeCompletion.put(milestone, milestone.getDate());
                milestone.setDate(System.currentTimeMillis());
            } else {
                Long dueDate = mDueDatesBeforeCompletion.remove(milestone);
                if (dueDate != null) {
                    milestone.setDate(dueDate);
                }
            }
            mAdapter.notifyDataSetChanged();
        });

        TextView removeIcon = view.findViewById(R.id.ic_remove);
        removeIcon.setVisibility(milestone.isDefault() ? View.GONE : View.VISIBLE);
        removeIcon.setOnClickListener(v -> {
            // Removal is by object. A stored milestone removed here becomes a RemoveAction in
            // buildChangeSet, because its id is no longer found in mMilestones.
            mMilestones.remove(milestone);
            mAdapter.notifyDataSetChanged();
        });
    }

    private void onMilestoneClicked(Milestone milestone) {
        // The start entry cannot be edited, and the end entry only offers its date.
        if (milestone.isStart()) {
            return;
        }
        if (milestone.isEnd()) {
            pickDate(milestone);
            return;
        }

        AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(this);
        builder.setTitle(milestone.getName());
        // Item index 0 is Rename and any other index is Set due date.
        builder.setItems(new CharSequence[]{"Rename", "Set due date"}, (dialogInterface, which) -> {
            if (which == 0) {
                // The dialog gets the milestone's JSON, and only the edited name is copied back,
                // so the unique id that buildChangeSet matches on stays the same.
                EditMilestoneFragment fragment = EditMilestoneFragment.newInstance(milestone.toJson());
                fragment.setOnAddeddListener(edited -> {
                    milestone.setName(edited.getName());
                    mAdapter.notifyDataSetChanged();
                });
                showDialog(fragment);
            } else {
                pickDate(milestone);
            }
        });
        builder.show();
    }

    private void pickDate(Milestone milestone) {
        DatePickerFragment fragment = DatePickerFragment.newInstance(0);
        fragment.setDateSelectionListener(new DatePickerFragment.DateSelectionListener() {
            @Override
            public void onDateSelected(int year, int month, int dayOfMonth, int tag) {
                // Calendar.getInstance starts at the current time, and set(year, month, day)
                // changes only the date, so the stored value is the picked day at the current
                // clock time. The month is zero-based, as the picker delivers it.
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, dayOfMonth);
                milestone.setDate(calendar.getTimeInMillis());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCanceled() {
            }
        });
        showDialog(fragment);
    }

    @OnClick(R.id.btn_add_milestone)
    void onAddMilestone() {
        EditMilestoneFragment fragment = EditMilestoneFragment.newInstance();
        // New milestones go right before the end of the activity.
        fragment.setOnAddeddListener(milestone -> {
            // initUI adds the end entry last, and it has no remove icon, so size() - 1 is its
            // index. Example: [start, A, end] has size 3, and inserting at 2 gives [start, A, new,
            // end].
            mMilestones.add(mMilestones.size() - 1, milestone);
            mAdapter.notifyDataSetChanged();
        });
        showDialog(fragment);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            onSave();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * What changed between the stored milestones and the edited ones; the end date counts as a
     * date change of the default end milestone.
     */
    MilestoneChangeSet buildChangeSet() {
        // Covers the start and end entries, added, renamed, ticked or re-dated milestones, and
        // then removed ones.
        MilestoneChangeSet changeSet = new MilestoneChangeSet();

        for (Milestone milestone : mMilestones) {
            // The start entry never produces an action, even when the circle's creation date
            // changed.
            if (milestone.isStart()) {
                continue;
            }
            if (milestone.isEnd()) {
                if (milestone.getDate() != mOriginalEndDate) {
                    changeSet.getDateChangedActions().add(new MilestoneChangeSet.DateChangedAction(milestone.getUniqueId(), milestone));
                }
                continue;
            }

            // Milestones are matched by unique id. One with no stored match was added during this
            // session, so it gets only an AddAction carrying its name, even if a date or a tick
            // was also set.
            Milestone original = Milestone.getMilestone(milestone.getUniqueId(), mOriginalMilestones);
            if (original == null) {
                changeSet.getAddActions().add(new MilestoneChangeSet.AddAction(milestone.getUniqueId(), milestone.getName()));
                continue;
            }
            if (!original.getName().equals(milestone.getName())) {
                changeSet.getRenameActions().add(new MilestoneChangeSet.RenameAction(milestone.getUniqueId(), original.getName(), milestone.getName()));
            }
            // A completion change takes priority over a date change. Ticking also moves the date
            // to now, and that date travels inside the state update, so no separate date action is
            // recorded.
            if (original.isCompleted() != milestone.isCompleted()) {
                changeSet.getStateUpdateActions().add(new MilestoneChangeSet.StateUpdateAction(milestone.getUniqueId(), milestone));
            } else if (original.getDate() != milestone.getDate()) {
                changeSet.getDateChangedActions().add(new MilestoneChangeSet.DateChangedAction(milestone.getUniqueId(), milestone));
            }
        }

        // The second pass finds stored milestones whose id is missing from the edit list.
        for (Milestone original : mOriginalMilestones) {
            if (Milestone.getMilestone(original.getUniqueId(), mMilestones) == null) {
                changeSet.getRemoveActions().add(new MilestoneChangeSet.RemoveAction(original.getUniqueId(), original.getName()));
            }
        }

        return changeSet;
    }

    private void onSave() {
        final MilestoneChangeSet changeSet = buildChangeSet();
        // With nothing changed, nothing is written or sent.
        if (changeSet.isEmpty()) {
            finish();
            return;
        }

        // Only user milestones are stored; the end entry's date becomes the circle's end date
        // instead. endDate keeps the loaded value if no end entry is present.
        List<Milestone> milestones = new ArrayList<>();
        long endDate = mOriginalEndDate;
        for (Milestone milestone : mMilestones) {
            if (milestone.isEnd()) {
                endDate = milestone.getDate();
            } else if (!milestone.isDefault()) {
                milestones.add(milestone);
            }
        }

        Realm realm = getRealm();
        // The commit below runs only when beginTransaction returned true.
        boolean transactionStarted = beginTransaction(realm);
        // The circle is fetched again with the realm in which the transaction was opened, and the
        // changes are written to that object.
        ActivityCircle activityCircle = mEprivoMessageStoreManager.getActivityCircle(realm, mActivityId);
        activityCircle.setMilestones(EprivoUtils.getGson().toJson(milestones));
        activityCircle.setEndDate(endDate);
        // The version is set to the current time on every save that has changes.
        activityCircle.setVersion(System.currentTimeMillis());
        if (transactionStarted) {
            commitTransaction(realm);
        }

        final ArrayList<String> memberIds = new ArrayList<>();
        for (EprivoContactEntry member : activityCircle.getMembers()) {
            memberIds.add(member.getEprivoID());
        }
        ArrayList<String> potentialFromAccounts = activityCircle.getPotentialFromAccounts(mUserManager);
        // The sender is the first potential from account, or null when there is none.
        final String fromAccount = CollectionUtils.isEmpty(potentialFromAccounts) ? null : potentialFromAccounts.get(0);
        UserAccount userAccount = mUserManager.getUserData().getUserAccount(fromAccount != null ? fromAccount : "");
        // When the account has no full name, the account address stands in for it in the message
        // body.
        String senderName = userAccount != null && !TextUtils.isEmpty(userAccount.getFullName()) ? userAccount.getFullName() : fromAccount;

        final String body = String.format("<b>%s made the following changes in this activity</b>", senderName) + changeSet.generateHtmlReport();
        final Map<String, String> headers = new HashMap<>();
        // The header carries the change set as Base64-encoded JSON next to the HTML report in the
        // body.
        headers.put("X-Eprivo-ActivityCircle-Metadata-MCS", StringUtils.toBase64(EprivoUtils.getGson().toJson(changeSet)));

        // The other members learn the change from the message; the activity is stored already.
        if (!TextUtils.isEmpty(fromAccount) && !CollectionUtils.isEmpty(memberIds)) {
            // Without a from account or any members, the change is stored but no message is sent.
            // The send runs on a background thread with its own Realm, which try-with-resources
            // closes afterwards, and finish below does not wait for it.
            RxManager.sDoInBackground(subscriber -> {
                try (Realm backgroundRealm = RealmHelper.getRealmInstance()) {
                    mOutboxManager.sendMessageInActivity(backgroundRealm, "CATEGORY_ACTIVITY_CIRCLE_MILESTONE_UPDATE", mActivityId, fromAccount, memberIds, body, true, headers);
                }
            });
        }

        finish();
    }
}
