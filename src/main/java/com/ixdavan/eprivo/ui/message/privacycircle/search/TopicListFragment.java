/*
 * Builds and filters the topic list shown while searching an activity circle. onCreate restores
 * the current MessageFilter from its JSON argument, or uses an empty one, so the adapter can tick
 * the topic already chosen. initUI creates the adapter and click handler and then calls
 * loadTopics, which rebuilds mTopics from the circle's sent and received messages plus its
 * hand-added subtopics and applies the current search text. The search callbacks then call filter,
 * which does nothing until initUI has created the adapter. Picking a row or submitting the search
 * is reported through the listener set by the caller.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityOptions;
import com.ixdavan.eprivo.ui.contacts.ContactsBaseFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * The topic page of the activity search: the main topic of one activity circle and its subtopics,
 * taken from the subjects of its messages and from the subtopics added by hand. A tapped topic goes
 * back through OnSubtopicSelectedListener; the main topic is reported as "", which filters on
 * messages without a subtopic.
 */
public class TopicListFragment extends ContactsBaseFragment {

    /**
     * The circle id key stays private, while the filter key is public.
     */
    private static final String EXTRA_CIRCLE_ID = "EXTRA_CIRCLE_ID";
    public static final String KEY_MESSAGE_FILTER_JSON = "KEY_MESSAGE_FILTER_JSON";

    @BindView(R.id.lv_items)
    ListView mItemsList;

    @BindView(R.id.tv_message)
    TextView mMessage;

    @Inject
    EprivoContactManager mEprivoContactManager;

    @Inject
    UserManager mUserManager;

    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    private View mRootView;

    private ArrayAdapter<String> mAdapter;

    private String mActivityId;

    private MessageFilter mMessageFilter;

    /**
     * Rows are matched against this text to find the main topic; it stays empty when the circle
     * has no subject or cannot be found.
     */
    private String mMainTopic = "";

    /**
     * Every topic, the main topic first; the list shows the ones matching the search text.
     */
    private List<String> mTopics = new ArrayList<>();

    private OnSubtopicSelectedListener mOnSubtopicSelectedListener;

    /**
     * The filter travels as JSON in the arguments; messageFilter must not be null.
     */
    public static TopicListFragment newInstance(String activityId, MessageFilter messageFilter) {
        Bundle args = new Bundle();
        args.putString(EXTRA_CIRCLE_ID, activityId);
        args.putString(KEY_MESSAGE_FILTER_JSON, messageFilter.toJson());
        TopicListFragment fragment = new TopicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EprivoApplication.component().inject(this);

        if (getArguments() != null) {
            mActivityId = getArguments().getString(EXTRA_CIRCLE_ID);

            // A missing or empty JSON string leaves the filter null, and the default filter below
            // takes its place.
            String json = getArguments().getString(KEY_MESSAGE_FILTER_JSON);
            if (!TextUtils.isEmpty(json)) {
                mMessageFilter = EprivoUtils.getGson().fromJson(json, MessageFilter.class);
            }
        }

        if (mMessageFilter == null) {
            mMessageFilter = new MessageFilter();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and handed back on later calls, so a recreated view keeps
        // its bound widgets.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_topic_list_layout, null);
        }
        return mRootView;
    }

    @Override
    protected void initUI() {
        mAdapter = new ArrayAdapter<String>(getContext(), R.layout.subtopic_item_layout) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.subtopic_item_layout, parent, false);
                }

                String topic = getItem(position);
                boolean isMainTopic = topic.equals(mMainTopic);
                // The filter holds "" for the main topic and null when no topic is chosen.
                boolean selected = mMessageFilter.getSubtopic() != null && (isMainTopic ? mMessageFilter.getSubtopic().isEmpty() : topic.equals(mMessageFilter.getSubtopic()));

                ((TextView) view.findViewById(R.id.tv_name)).setText(topic);
                ((TextView) view.findViewById(R.id.tv_first_line)).setText(isMainTopic ? R.string.main_topic : R.string.subtopic);

                TextView checkIcon = view.findViewById(R.id.ic_checked);
                // The tick takes its color from the theme's success attribute.
                checkIcon.setTextColor(UIUtils.getThemeColor(getActivity(), R.attr.success));
                checkIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
                // Topics cannot be removed from this page, so the remove icon is always hidden.
                view.findViewById(R.id.ic_remove).setVisibility(View.GONE);

                return view;
            }
        };
        mItemsList.setAdapter(mAdapter);

        mItemsList.setOnItemClickListener((parent, view, position, id) -> {
            String topic = mAdapter.getItem(position);
            if (mOnSubtopicSelectedListener != null) {
                mOnSubtopicSelectedListener.onSubtopicSelected(topic.equals(mMainTopic) ? "" : topic);
            }
        });

        loadTopics();
    }

    /**
     * Same topics, in the same order, as the activity's subtopic selector offers.
     */
    private void loadTopics() {
        // A fresh list on each load; if the circle is not found it stays empty and filter shows
        // the no-topics text.
        mTopics = new ArrayList<>();

        ActivityCircle activityCircle = mEprivoMessageStoreManager.getActivityCircle(getRealm(), mActivityId);
        if (activityCircle != null) {
            mMainTopic = !TextUtils.isEmpty(activityCircle.getSubject()) ? activityCircle.getSubject().trim() : "";

            // Only the circle id is set, so every message of the circle counts, whatever the
            // search filter holds.
            MessageFilter messageFilter = new MessageFilter();
            messageFilter.setActivityCircleId(activityCircle.getCircleId());

            List<EprivoMessage> messages = new ArrayList<>();
            messages.addAll(mEprivoMessageStoreManager.getAllSentMessagesInActivityCircle(getRealm(), messageFilter));
            messages.addAll(mEprivoMessageStoreManager.getAllReceivedMessagesInActivityCircle(getRealm(), messageFilter));
            EprivoMessageUtils.sortConversationHistory(messages, true);

            List<String> subtopics = new ArrayList<>();
            for (EprivoMessage message : messages) {
                // Subjects are trimmed and a null subject counts as "" before the subtopic is
                // taken from it.
                String subtopic = activityCircle.getSubtopicFromSubject(message.getSubject() != null ? message.getSubject().trim() : "");
                // A subtopic is kept only if it is non-empty, differs from the subject, was not
                // seen before and does not contain the confidential-message marker; two messages
                // with subtopic "Hotels" add it once.
                if (!TextUtils.isEmpty(subtopic) && !subtopic.equals(activityCircle.getSubject())
                        && !subtopics.contains(subtopic) && !subtopic.contains("Confidential Message - ID: ")) {
                    subtopics.add(subtopic);
                }
            }

            // Hand-added subtopics lose reply and forward prefixes first, then go through the same
            // subject and duplicate checks, though not the empty check.
            for (String subtopic : ActivityOptions.fromJSON(activityCircle.getOptions()).getSubtopicsAdded()) {
                subtopic = EprivoMessageUtils.clearSubjectReFwd(subtopic);
                if (!subtopic.equals(activityCircle.getSubject()) && !subtopics.contains(subtopic)) {
                    subtopics.add(subtopic);
                }
            }

            // Natural String order is case-sensitive, so "Zeta" sorts before "alpha".
            Collections.sort(subtopics);

            // The main topic always comes first, even when it is the empty string.
            mTopics.add(mMainTopic);
            mTopics.addAll(subtopics);
        }

        // Reapplies whatever the search box already holds, so a reload keeps the current
        // filtering.
        filter(getQueryText());
    }

    @Override
    public void filter(String query) {
        // Called before initUI has run, there is no adapter yet, so the query is ignored.
        if (mAdapter == null) {
            return;
        }

        // Matching is a case-insensitive substring test: "hot" matches "Hotels"; a null or empty
        // query keeps every topic.
        String pattern = query != null ? query.toLowerCase(Locale.US) : "";
        List<String> topics = new ArrayList<>();
        for (String topic : mTopics) {
            if (TextUtils.isEmpty(pattern) || topic.toLowerCase(Locale.US).contains(pattern)) {
                topics.add(topic);
            }
        }

        // The adapter's rows are replaced outright, not merged with the previous results.
        mAdapter.clear();
        mAdapter.addAll(topics);

        if (CollectionUtils.isEmpty(topics)) {
            mMessage.setVisibility(View.VISIBLE);
            // With no query the text says the circle has no topics yet; otherwise it quotes the
            // query as typed.
            mMessage.setText(TextUtils.isEmpty(pattern) ? "No topics in this activity yet." : "No topic found using search term \"" + query + "\".");
        } else {
            mMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNewSearchQuery(String query) {
        filter(query);
    }

    /**
     * Submitting from this page leaves the search without choosing a topic.
     */
    @Override
    public void onSearchQuerySubmit(String query) {
        // The base handling runs first, then the listener is told the search ended without a
        // topic.
        super.onSearchQuerySubmit(query);

        if (mOnSubtopicSelectedListener != null) {
            mOnSubtopicSelectedListener.onCancel();
        }
    }

    public void setOnSubtopicSelectedListener(OnSubtopicSelectedListener onSubtopicSelectedListener) {
        mOnSubtopicSelectedListener = onSubtopicSelectedListener;
    }

    public interface OnSubtopicSelectedListener {
        void onSubtopicSelected(String subtopic);

        void onCancel();
    }
}
