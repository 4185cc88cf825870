/*
 * Shows a bottom sheet listing the subtopics of one activity circle and lets the user pick one,
 * add a new one or delete one they added. onViewCreated reads the circle id, mode and default
 * subtopic from the arguments, loads the circle and builds the list adapter. It then starts
 * generateSubtopics, which on an io thread rebuilds mSubtopics from the subjects of the circle's
 * sent and received messages plus the user-added names stored in the circle's JSON options. Adding
 * or removing a name rewrites those options in a Realm transaction and then regenerates the list.
 * A row click records the choice, onDone saves it in select mode, and the listener is told before
 * the sheet dismisses.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityOptions;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.base.BaseRealmBottomsheetDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.activity.AddSubtopicFragment;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Subtopic selector bottom dialog
 *
 */
public class SubtopicSelectorBottomDialogFragment extends BaseRealmBottomsheetDialogFragment {

    /**
     * Argument keys written by newInstance and read back in onViewCreated; a missing key leaves
     * the field at its default.
     */
    private static final String EXTRA_CIRCLE_ID = "EXTRA_CIRCLE_ID";
    private static final String EXTRA_MODE = "EXTRA_MODE";
    private static final String EXTRA_DEFAULT_SUBTOPIC = "EXTRA_DEFAULT_SUBTOPIC";

    /**
     * MODE_FILTER has the same string value as the EXTRA_MODE key, and isFilterMode compares mMode
     * against that value, so any other mode string, including MODE_SELECT or null, runs in select
     * mode.
     */
    public static final String MODE_SELECT = "MODE_SELECT";
    public static final String MODE_FILTER = EXTRA_MODE;

    @BindView(R.id.lv_items)
    ListView mItemsList;

    @BindView(R.id.tv_title)
    TextView mTitle;


    public static final String TAG = "SubtopicSelectorBottomDialogFragment";

    @BindView(R.id.btn_add_new_subtopic)
    Button mNewSubtopicButton;

    private ArrayAdapter<String> mAdapter;

    /**
     * mSubtopics is the displayed list, with the main topic at index 0 once generated;
     * mSubtopicsOriginal collects the names found in message subjects, which onDone subtracts so
     * that only user-added names are saved.
     */
    private List<String> mSubtopics, mSubtopicsOriginal;

    /**
     * An empty mSelectedSubtopic stands for the main topic: a click on the main topic row stores
     * an empty selection, and the adapter then checks the main topic row in select mode.
     * mDefaultSubtopic stays empty when the argument is missing or null.
     */
    private String mSelectedSubtopic, mCircleId, mMode = MODE_SELECT, mMainTopic, mDefaultSubtopic = "";

    private ActivityCircle mActivityCircle;

    @Inject
    UserManager mUserManager;

    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    @Inject
    EprivoContactManager mEprivoContactManager;

    /**
     * Parsed from the circle's JSON options in onViewCreated and replaced by saveNewSubtopic; the
     * adapter reads it to decide which rows get a delete icon, checking it for null first.
     */
    private ActivityOptions mActivityOptions;

    /**
     * Cleared in onDetach, so a selection that finishes after detach is not reported.
     */
    private SubtopicSelectedListener mListener;

    /**
     * A null mode gives select mode and a null default subtopic leaves the default empty, but a
     * null circle id is stored as is and passed to getActivityCircle.
     */
    public static SubtopicSelectorBottomDialogFragment newInstance(String circleId, String mode, String defaultSubtopic) {
        Bundle bundle = new Bundle();

        bundle.putString(EXTRA_CIRCLE_ID, circleId);
        bundle.putString(EXTRA_MODE, mode);
        bundle.putString(EXTRA_DEFAULT_SUBTOPIC, defaultSubtopic);

        SubtopicSelectorBottomDialogFragment fragment = new SubtopicSelectorBottomDialogFragment();

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Injection happens in the constructor, so the store manager is already set when onViewCreated
     * loads the circle.
     */
    public SubtopicSelectorBottomDialogFragment() {
        // Inject fields
        EprivoApplication.component().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = getActivity().getLayoutInflater().inflate(R.layout.subtopics_selector_bottom_sheet, container, false);

        return v;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding has to come before mTitle, mNewSubtopicButton and mItemsList are used below.
        ButterKnife.bind(this, view);

        mSubtopics = new ArrayList<>();

        mSubtopicsOriginal = new ArrayList<>();

        String subject = "";

        mCircleId = "";

        if (getArguments() != null) {
            if (getArguments().containsKey(EXTRA_CIRCLE_ID)) {
                mCircleId = getArguments().getString(EXTRA_CIRCLE_ID);
            }

            if (getArguments().containsKey(EXTRA_MODE)) {
                mMode = getArguments().getString(EXTRA_MODE);
            }

            if (getArguments().containsKey(EXTRA_DEFAULT_SUBTOPIC)) {
                String defaultSubtopic = getArguments().getString(EXTRA_DEFAULT_SUBTOPIC);

                if (defaultSubtopic != null) {
                    mDefaultSubtopic = defaultSubtopic;
                }
            }

        }

        // The circle is loaded on the calling thread with the fragment's Realm; its trimmed
        // subject becomes the main topic, or it stays empty when the circle has no subject.
        mActivityCircle = mEprivoMessageStoreManager.getActivityCircle(getRealm(), mCircleId);

        mMainTopic = !TextUtils.isEmpty(mActivityCircle.getSubject()) ? mActivityCircle.getSubject().trim() : subject;


        mActivityOptions = ActivityOptions.fromJSON(mActivityCircle.getOptions());

        // Filter mode hides the add button and starts from the default passed in; select mode
        // starts from the selection saved in the circle options.
        if (isFilterMode()) {
            mTitle.setText(getString(R.string.filter_by_subtopic));

            mNewSubtopicButton.setVisibility(View.GONE);

            mSelectedSubtopic = mDefaultSubtopic;

        } else {
            mTitle.setText(getString(R.string.select_subtopic));

            if (mActivityOptions != null) {
                mSelectedSubtopic = mActivityOptions.getSelectedSubtopic();
            }
        }

        // Rows are recycled through a ViewHolder kept as the view tag; an empty item is returned
        // without being filled or given click handlers.
        mAdapter = new ArrayAdapter<String>(getContext(), R.layout.subtopic_layout) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View view = convertView;

                ViewHolder holder;

                if (view == null) {
                    view = getActivity().getLayoutInflater().inflate(R.layout.subtopic_item_layout, null, true);

                    holder = new ViewHolder();

                    holder.mName = (TextView) view.findViewById(R.id.tv_name);
                    holder.mSecondLine = (TextView) view.findViewById(R.id.tv_first_line);
                    holder.mCheckIcon = (TextView) view.findViewById(R.id.ic_checked);
                    holder.mDeleteIcon = (TextView) view.findViewById(R.id.ic_remove);

                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }


                final String subtopic = getItem(position);

                if (!TextUtils.isEmpty(subtopic)) {
                    // This reduces to: the row is checked when it equals mSelectedSubtopic, or
                    // when the selection is empty, the row is the main topic and the mode is
                    // select. With main topic "Trip" and an empty selection, the "Trip" row is
                    // checked in select mode and no row is checked in filter mode.
                    boolean selected = ((TextUtils.isEmpty(subtopic) || !subtopic.equals(mSelectedSubtopic)) && (!TextUtils.isEmpty(mSelectedSubtopic) || (!subtopic.equals(mMainTopic) || isFilterMode()))) ? false : true;

                    holder.mCheckIcon.setTextColor(UIUtils.getThemeColor(getActivity(), selected ? R.attr.success : R.attr.panelBackgroundHighlighted));

                    holder.mCheckIcon.setVisibility(selected ? View.VISIBLE : View.GONE);

                    holder.mSecondLine.setText(subtopic.equals(mMainTopic) ? R.string.main_topic : R.string.subtopic);

                    holder.mSecondLine.setVisibility(View.VISIBLE);

                    holder.mName.setText(subtopic);

                    // Only names listed in the options as user-added show a delete icon; names
                    // taken from message subjects cannot be removed here.
                    holder.mDeleteIcon.setVisibility(!(mActivityOptions != null && mActivityOptions.getSubtopicsAdded().contains(subtopic)) ? View.GONE : View.VISIBLE);

                    // Deleting the selected name first clears the selection so it falls back to
                    // the main topic; the options are then rewritten in the background and the
                    // list regenerated.
                    holder.mDeleteIcon.setOnClickListener(v -> {

                        if (subtopic.equals(mSelectedSubtopic)) {
                            mSelectedSubtopic = "";
                        }

                        removeAddedSubtopic(subtopic);

                    });

                    // A click takes the row as the selection, maps the main topic to an empty
                    // selection, redraws the checks and closes the sheet at once through onDone.
                    view.setOnClickListener(v -> {

                        mSelectedSubtopic = subtopic;

                        if (subtopic.equals(mMainTopic)) {
                            mSelectedSubtopic = "";
                        }

                        mAdapter.notifyDataSetChanged();

                        updateUI();

                        onDone();
                    });
                }

                return view;
            }

            class ViewHolder {
                public TextView mName;
                public TextView mSecondLine;
                public TextView mCheckIcon;
                public TextView mDeleteIcon;

            }
        };

        // generateSubtopics fills the adapter asynchronously, so the list shows no rows until it
        // completes.
        generateSubtopics();

        mItemsList.setAdapter(mAdapter);

        updateUI();
    }

    private boolean isFilterMode() {
        return EXTRA_MODE.equals(mMode);
    }

    private void generateSubtopics() {

        // The work runs on Schedulers.io with its own Realm instance, closed by
        // try-with-resources; mSubtopics is changed here and copied into the adapter only in
        // onCompleted.
        RxManager.sDoInBackground(subscriber -> {

            try (Realm realm = RealmHelper.getRealmInstance()) {

                mSubtopics.clear();

                ActivityCircle activityCircle = mEprivoMessageStoreManager.getActivityCircle(realm, mCircleId);

                MessageFilter messageFilter = new MessageFilter();

                // The privacy circle id is added to the filter only when the circle has a privacy
                // sphere; the activity circle id is always set.
                if (activityCircle.getPrivacySphere() != null) {
                    messageFilter.setPrivacyCircleId(activityCircle.getPrivacySphere().getObjectId());
                }

                messageFilter.setActivityCircleId(activityCircle.getCircleId());

                RealmResults<EprivoSMTPMessage> sent = mEprivoMessageStoreManager.getAllSentMessagesInActivityCircle(realm, messageFilter);
                RealmResults<EprivoIMAPMessage> received = mEprivoMessageStoreManager.getAllReceivedMessagesInActivityCircle(realm, messageFilter);

                ArrayList<EprivoMessage> possiblemessageLists = new ArrayList<>();
                possiblemessageLists.addAll(sent);
                possiblemessageLists.addAll(received);

                EprivoMessageUtils.sortConversationHistory(possiblemessageLists, true);

                // A message adds its subtopic when the subtopic differs from the circle subject,
                // is non-empty, is not yet listed and does not contain the "Confidential Message -
                // ID: " text.
                for (EprivoMessage message : possiblemessageLists) {
                    String subtopic = activityCircle.getSubtopicFromSubject(message.getSubject().trim());

                    if (!activityCircle.getSubject().equals(subtopic)) {
                        if (!TextUtils.isEmpty(subtopic) && !mSubtopics.contains(subtopic)) {
                            if (!subtopic.contains("Confidential Message - ID: ")) {
                                mSubtopics.add(subtopic);
                            }
                        }
                    }
                }

                // Taken before the user-added names are appended, so it holds only the names
                // derived from messages.
                mSubtopicsOriginal.addAll(mSubtopics);

                ActivityOptions activityOptions = ActivityOptions.fromJSON(activityCircle.getOptions());

                boolean modified = false;

                // A user-added name that now also appears in a message subject is dropped from the
                // added list, so it is listed once and loses its delete icon; the options are
                // saved only when something was dropped.
                for (String subtopic : mSubtopics) {
                    if (activityOptions.getSubtopicsAdded().contains(subtopic)) {
                        activityOptions.getSubtopicsAdded().remove(subtopic);
                        modified = true;
                    }
                }

                if (modified) {
                    // beginTransaction reports whether it opened a transaction, and the commit
                    // runs only in that case.
                    boolean transactionStarted = beginTransaction(realm);
                    activityOptions.updateVersion();
                    activityCircle.setOptions(ActivityOptions.toJSON(activityOptions));

                    if (transactionStarted) {
                        commitTransaction(realm);
                    }
                }

                // Select mode reloads the selection from the stored options, which saveNewSubtopic
                // and removeAddedSubtopic may have just changed.
                if (!isFilterMode()) {
                    mSelectedSubtopic = activityOptions.getSelectedSubtopic();
                }


                // Each added name is passed through clearSubjectReFwd before the duplicate checks
                // against the circle subject and the list.
                for (String subtopic : activityOptions.getSubtopicsAdded()) {
                    subtopic = EprivoMessageUtils.clearSubjectReFwd(subtopic);

                    if (!activityCircle.getSubject().equals(subtopic) && !mSubtopics.contains(subtopic)) {
                        mSubtopics.add(subtopic);
                    }
                }


                // The sort uses String.compareTo, which is case-sensitive, and the main topic is
                // then put first. Example: subject "Trip", message names "Hotel" and "Flights",
                // added "Car" gives ["Trip", "Car", "Flights", "Hotel"].
                Collections.sort(mSubtopics, (s1, s2) -> s1.compareTo(s2));

                mSubtopics.add(0, activityCircle.getSubject().trim());

            }

        }, new Subscriber() {
            @Override
            public void onCompleted() {
                // Replaces the adapter contents with the rebuilt list; ArrayAdapter notifies the
                // ListView of the change by default.
                mAdapter.clear();
                mAdapter.addAll(mSubtopics);

                updateUI();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {

            }
        }, Schedulers.io());
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mListener = null;
    }

    public SubtopicSelectedListener getListener() {
        return mListener;
    }

    public void setListener(SubtopicSelectedListener listener) {
        mListener = listener;
    }


    /**
     * Opens AddSubtopicFragment only when the host is a BaseActivity; otherwise the click does
     * nothing. The name that the dialog returns goes to saveNewSubtopic.
     */
    @OnClick(R.id.btn_add_new_subtopic)
    void onAddNewSubtopic() {
        if (getActivity() instanceof BaseActivity) {

            AddSubtopicFragment addSubtopicFragment = AddSubtopicFragment.newInstance();

            ((BaseActivity) getActivity()).showDialog(addSubtopicFragment);

            addSubtopicFragment.setOnAddeddListener(new AddSubtopicFragment.OnAddeddListener() {
                @Override
                public void onAdded(String subtopic) {
                    saveNewSubtopic(subtopic);
                }
            });
        }
    }

    private void saveNewSubtopic(String subtopic) {

        // The name as entered becomes the selection, while its clearSubjectReFwd form goes into
        // the added list; if that form is already listed nothing is written, though the list is
        // still regenerated.
        RxManager.sDoInBackground(subscriber -> {
            try (Realm realm = RealmHelper.getRealmInstance()) {

                ActivityCircle activityCircle = mEprivoMessageStoreManager.getActivityCircle(realm, mCircleId);

                ActivityOptions activityOptions = ActivityOptions.fromJSON(activityCircle.getOptions());


                String cleanSubtopic = EprivoMessageUtils.clearSubjectReFwd(subtopic);

                if (!activityOptions.getSubtopicsAdded().contains(cleanSubtopic)) {
                    activityOptions.getSubtopicsAdded().add(cleanSubtopic);

                    activityOptions.setSelectedSubtopic(subtopic);

                    boolean transactionStarted = beginTransaction(realm);
                    activityOptions.updateVersion();

                    activityCircle.setOptions(ActivityOptions.toJSON(activityOptions));


                    // Both fields are set from the io thread so that the regenerated list and its
                    // delete icons show the new entry.
                    mSelectedSubtopic = subtopic;
                    mActivityOptions = activityOptions;

                    if (transactionStarted) {
                        commitTransaction(realm);
                    }

                }

            }
        }, new Subscriber() {
            @Override
            public void onCompleted() {
                generateSubtopics();

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {

            }
        }, Schedulers.io());

    }

    private void removeAddedSubtopic(String subtopic) {

        RxManager.sDoInBackground(subscriber -> {

            try (Realm realm = RealmHelper.getRealmInstance()) {

                ActivityCircle activityCircle = mEprivoMessageStoreManager.getActivityCircle(realm, mCircleId);

                ActivityOptions activityOptions = ActivityOptions.fromJSON(activityCircle.getOptions());

                // Only names in the added list are removed, and if the removed name was the stored
                // selection, the stored selection is cleared too.
                if (activityOptions.getSubtopicsAdded().contains(subtopic)) {


                    boolean transactionStarted = beginTransaction(realm);

                    activityOptions.getSubtopicsAdded().remove(subtopic);

                    if (subtopic.equals(activityOptions.getSelectedSubtopic())) {
                        activityOptions.setSelectedSubtopic("");
                    }

                    activityOptions.updateVersion();

                    activityCircle.setOptions(ActivityOptions.toJSON(activityOptions));

                    if (transactionStarted) {
                        commitTransaction(realm);
                    }
                }
            }
        }, new Subscriber() {
            @Override
            public void onCompleted() {
                generateSubtopics();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {

            }
        }, Schedulers.io());

    }

    /**
     * In select mode the selection and the added list are saved before the listener is called,
     * while filter mode only reports the choice. The added list is rebuilt as the displayed list
     * minus the message-derived names and the main topic: ["Trip", "Car", "Hotel"] minus ["Hotel"]
     * minus "Trip" leaves ["Car"].
     */
    void onDone() {

        if (!isFilterMode()) {

            RxManager.sDoInBackground(subscriber -> {
                try (Realm realm = RealmHelper.getRealmInstance()) {
                    ActivityCircle activityCircle = mEprivoMessageStoreManager.getActivityCircle(realm, mCircleId);

                    ActivityOptions activityOptions = ActivityOptions.fromJSON(activityCircle.getOptions());

                    activityOptions.setSelectedSubtopic(mSelectedSubtopic);

                    boolean transactionStarted = beginTransaction(realm);

                    activityOptions.getSubtopicsAdded().clear();
                    activityOptions.getSubtopicsAdded().addAll(mSubtopics);

                    activityOptions.getSubtopicsAdded().removeAll(mSubtopicsOriginal);
                    activityOptions.getSubtopicsAdded().remove(mMainTopic);

                    activityOptions.updateVersion();

                    activityCircle.setOptions(ActivityOptions.toJSON(activityOptions));

                    if (transactionStarted) {
                        commitTransaction(realm);
                    }

                }
            }, new Subscriber() {
                @Override
                public void onCompleted() {
                    // The listener is called and the sheet dismissed only after the write has
                    // completed.
                    onSubtopicSelected();
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {

                }
            }, Schedulers.io());

        } else {
            onSubtopicSelected();
        }
    }

    /**
     * Hands mSelectedSubtopic to the listener if one is set, where empty means the main topic, and
     * then dismisses the sheet.
     */
    private void onSubtopicSelected() {

        if (mListener != null) {
            mListener.onSubtopicSelected(mSelectedSubtopic);
        }

        dismiss();
    }

    private void updateUI() {
    }

    public interface SubtopicSelectedListener {
        void onSubtopicSelected(String subtopic);
    }
}
