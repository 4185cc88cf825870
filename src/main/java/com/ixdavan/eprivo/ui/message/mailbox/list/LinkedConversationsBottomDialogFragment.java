/*
 * Shows, in a bottom sheet, the conversation links stored on one activity circle and lets the user
 * unlink each one. newInstance puts the circle id in the arguments. onViewCreated reads it, loads
 * the circle from the fragment's Realm, builds an inline ArrayAdapter for the rows and fills it
 * through updateLinks. A row's unlink button opens a confirmation dialog whose buttons call
 * unlinkConversation. That method detaches the link's messages and deletes the link in its own
 * Realm transaction, and its completion callback reloads the list. mActivityCircle and mAdapter
 * are set in onViewCreated and shared by updateLinks and unlinkConversation, so neither may run
 * before it.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ConversationLink;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.base.BaseRealmBottomsheetDialogFragment;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.utils.arrays.ArrayUtil;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;

import io.realm.Realm;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;

public class LinkedConversationsBottomDialogFragment extends BaseRealmBottomsheetDialogFragment {
    /**
     * Argument key under which newInstance stores the circle id and onViewCreated reads it back.
     */
    private static final String EXTRA_CIRCLE_ID = "EXTRA_CIRCLE_ID";
    public static final String TAG = LinkedConversationsBottomDialogFragment.class.getSimpleName();

    @BindView(R.id.lv_items)
    ListView mItemsList;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.tv_list_empty)
    TextView mEmptyView;

    /**
     * These three fields are filled by the inject call in the constructor, so they are set before
     * any lifecycle callback uses them.
     */
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    @Inject
    EprivoContactManager mEprivoContactManager;

    @Inject
    UserManager mUserManager;

    /**
     * Holds the links of mActivityCircle; updateLinks clears and refills it.
     */
    private ArrayAdapter<ConversationLink> mAdapter;
    /**
     * Stays an empty string when no argument was supplied, and is then passed as is to
     * getActivityCircle.
     */
    private String mCircleId;
    private ActivityCircle mActivityCircle;

    /**
     * Keeping the id in the arguments Bundle rather than a field lets it survive the framework
     * recreating the fragment.
     */
    public static LinkedConversationsBottomDialogFragment newInstance(String circleId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CIRCLE_ID, circleId);
        LinkedConversationsBottomDialogFragment fragment = new LinkedConversationsBottomDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public LinkedConversationsBottomDialogFragment() {
        EprivoApplication.component().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment machinery adds the returned view
        // to the container itself.
        return getActivity().getLayoutInflater().inflate(R.layout.linked_conversation_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first: updateLinks below toggles mItemsList and mEmptyView.
        ButterKnife.bind(this, view);
        // Default so a missing argument yields "" instead of a null id.
        mCircleId = "";
        if(getArguments() != null && getArguments().containsKey(EXTRA_CIRCLE_ID)) {
            mCircleId = getArguments().getString(EXTRA_CIRCLE_ID);
        }
        // The circle is a live object of the fragment's Realm; updateLinks re-reads its links
        // after a refresh.
        mActivityCircle = mEprivoMessageStoreManager.getActivityCircle(getRealm(), mCircleId);
        // getView is overridden, so the layout id given to the super constructor is never used to
        // build rows.
        mAdapter = new ArrayAdapter<ConversationLink>(getContext(), R.layout.linked_conversations_layout) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                // Rows are recycled: a new row caches its child views in a ViewHolder stored as
                // the view tag, and a reused row reads that holder back.
                if (convertView == null) {
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.linked_conversations_layout, null, true);
                    viewHolder = new ViewHolder();
                    viewHolder.mName = convertView.findViewById(R.id.tv_name);
                    viewHolder.mFirsLine = convertView.findViewById(R.id.tv_first_line);
                    viewHolder.mSecondLine = convertView.findViewById(R.id.tv_second_line);
                    viewHolder.mUnlinkIcon = convertView.findViewById(R.id.ic_unlink);
                    viewHolder.mMembersContainer = convertView.findViewById(R.id.ll_members_container);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                ConversationLink conversationLink = getItem(position);

                viewHolder.mName.setText(conversationLink.getSubject());
                viewHolder.mFirsLine.setText(DateFormatterUtils.format(conversationLink.getCreationTime(), DateFormatterUtils.DateFormatter.MM_DD__YYYY_H_MM_AA));

                // Each added phone number goes on its own line, indented four spaces and prefixed
                // with the faw_user string. A newline goes in only once memberStr is non-empty, so
                // numbers A and B give "    <icon> A\n    <icon> B". The container is hidden
                // otherwise, because a recycled row may still show it from its previous item.
                if(!CollectionUtils.isEmpty(conversationLink.getMembersAdded())) {
                    String memberStr = "";
                    for(String memberPhoneNo : conversationLink.getMembersAdded()) {
                        if(!TextUtils.isEmpty(memberStr)) {
                            memberStr +="\n";
                        }
                        memberStr += "    " + getString(R.string.faw_user) + " " + memberPhoneNo;
                    }
                    viewHolder.mSecondLine.setText(memberStr);
                    viewHolder.mMembersContainer.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mMembersContainer.setVisibility(View.GONE);
                }

                // The listener is set again on every bind so it captures this position's link, not
                // the one the recycled view showed before.
                viewHolder.mUnlinkIcon.setOnClickListener(v -> {
                    AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getContext());
                    builder.setTitle("Unlink conversation");

                    // Joins the added members with ", ", so numbers A and B become "A, B".
                    String members = "";
                    for(String str : conversationLink.getMembersAdded()) {
                        if(!TextUtils.isEmpty(members)) {
                            members += ", ";
                        }
                        members += str;
                    }
                    // With no members, the member paragraph and its second %s are left out.
                    // String.format ignores the surplus members argument, so the same format call
                    // works for both cases.
                    String message = "The conversation \"%s\" was linked to this activity." +
                            " \n\nIf you unlink this conversation then all of the messages which belong" +
                            " to the conversation will be removed from this activity (no messages will be deleted). " +
                            (TextUtils.isEmpty(members) ? "" :
                                    "\n\nThe following members were added: %s. \n\n" +
                                    "You can remove these members once you unlink the conversation selecting the option " +
                            "\"Unlink and remove members.\"");
                    message = String.format(message, conversationLink.getSubject(), members);
                    builder.setMessage(message);
                    // Without members there is one unlink button and it keeps members. With
                    // members, the negative button unlinks and removes them (keepMembers false),
                    // and the positive label switches to the "do not remove members" text while
                    // still passing keepMembers true.
                    String da = getString(R.string.unlink_conversation);
                    if(!TextUtils.isEmpty(members)) {
                        builder.setNegativeButton(R.string.unlink_conversation_and_remove_members, (dialog, which) -> {
                            unlinkConversation(conversationLink, false);
                        });
                        da = getString(R.string.unlink_conversation_and_do_not_remove_members);
                    }
                    builder.setPositiveButton(da, (dialog, which) -> {
                        unlinkConversation(conversationLink, true);
                    });
                    // A null listener makes Cancel simply dismiss the dialog.
                    builder.setNeutralButton(R.string.cancel, null);
                    builder.show();
                });

                return convertView;
            }

            class ViewHolder {
                public LinearLayout mMembersContainer;
                public TextView mFirsLine;
                public TextView mName;
                public TextView mSecondLine;
                public Button mUnlinkIcon;
            }
        };

        // The adapter is filled before it is attached, so the list's first layout already has the
        // rows.
        updateLinks();
        mItemsList.setAdapter(mAdapter);
        updateUI();
    }

    /**
     * Rebuilds the rows from the circle's current links and switches between the empty label and
     * the list. The refresh lets the fragment's Realm see writes committed by the separate
     * instance in unlinkConversation, so a removed link disappears.
     */
    private void updateLinks() {
        mAdapter.clear();
        getRealm().refresh();
        if(!CollectionUtils.isEmpty(mActivityCircle.getConversationLinks())) {
            mAdapter.addAll(mActivityCircle.getConversationLinks());
            mEmptyView.setVisibility(View.GONE);
            mItemsList.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mItemsList.setVisibility(View.GONE);
        }
    }

    // keepMembers == false also removes the members that were added with the linked conversation
    private void unlinkConversation(ConversationLink conversationLink, boolean keepMembers) {
        // Only the ids are captured. The block below re-fetches both objects from the separate
        // Realm instance it opens, because Realm objects are tied to the instance and thread that
        // loaded them.
        final String conversationObjectId = conversationLink.getObjectId();
        final String activityCircleId = mActivityCircle.getCircleId();
        RxManager.sDoInBackground(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // try-with-resources closes this instance even if a step below throws.
                try(Realm realm = RealmHelper.getRealmInstance()) {
                    ConversationLink _conversationLink = mEprivoMessageStoreManager.getConversationLink(realm, conversationObjectId);
                    ActivityCircle _activityCircle = mEprivoMessageStoreManager.getActivityCircle(realm, activityCircleId);

                    // Candidates are the circle's sent messages plus the received messages from
                    // the circle's potential sender accounts. Only those that the link matches are
                    // detached below.
                    ArrayList<EprivoMessage> allMessages = new ArrayList<>();
                    MessageFilter messageFilter = new MessageFilter();
                    messageFilter.setActivityCircleId(_activityCircle.getCircleId());
                    allMessages.addAll(mEprivoMessageStoreManager.getAllSentMessagesInActivityCircle(realm, messageFilter));
                    allMessages.addAll(mEprivoMessageStoreManager.getAllReceivedMessagesInActivityCircle(realm, messageFilter, ArrayUtil.toArray(_activityCircle.getPotentialFromAccounts(mUserManager))));
                    // The writes below need an open transaction; commitTransaction runs only when
                    // this call returned true.
                    boolean shouldCommit = beginTransaction(realm);

                    for(EprivoMessage eprivoMessage : allMessages) {
                        // Clearing both ids takes the message out of the circle without deleting
                        // the message itself.
                        if(_conversationLink != null && _conversationLink.matches(eprivoMessage)) {
                            eprivoMessage.setActivityCircleId(null);
                            eprivoMessage.setPrivacyCircleId(null);
                        }
                    }

                    // With keepMembers false, each phone number that the link added is resolved to
                    // a contact and removed from the circle's members.
                    if(!keepMembers) {
                        for(String distributionPhoneNo : _conversationLink.getMembersAdded()) {
                            _activityCircle.getMembers().remove(mEprivoContactManager.getEprivoContact(realm, distributionPhoneNo));
                        }
                    }
                    // The link is taken out of the circle's list before it is deleted. The version
                    // is set to the current time so the circle records that it changed.
                    _activityCircle.getConversationLinks().remove(_conversationLink);
                    _activityCircle.setVersion(System.currentTimeMillis());
                    _conversationLink.deleteFromRealm();

                    if(shouldCommit) {
                        commitTransaction(realm);
                    }
                    // Runs after the commit, outside the transaction, and marks the settings to be
                    // synced to the system folder.
                    AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
                    appSetting.setSyncSettingsToSystemFolder(true);
                    EprivoPreferences.getInstance().saveAppSetting(appSetting);
                }
            }
        }, new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                // Rebuilds the list, whose refresh picks up the commit, and then confirms the
                // unlink to the user.
                updateLinks();
                AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getContext());
                builder.setTitle("Successful");
                builder.setMessage("Conversation was unlinked successfully!");
                builder.setPositiveButton(R.string.close, null);
                builder.show();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {

            }
        });
    }

    private void updateUI() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
