/*
 * Links a stored message and its conversation history to an activity circle, adds the
 * conversation's participants to the circle as members, and can announce them. doExecute loads the
 * message and starts an AssembleMessageContentTask; the only real work happens in that task's
 * onMessageParsed callback, which collects recipients and sender and hands off to a background
 * job. The job opens its own Realm and runs addMembersToActivity, which in one transaction retags
 * the messages, adds matching contacts, records a ConversationLink and bumps the circle version.
 * If members were added and notification was requested, it then sends an activity update message
 * carrying an HTML report and the serialized change set. The task signals completion only from
 * that background job's subscriber, and errors from either the assembly or the job are forwarded.
 */
package com.ixdavan.eprivo.business.network.mail.task;

import android.content.Context;
import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.tasks.RealmTask;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityUpdates;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ConversationLink;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.libmailcore.Address;
import com.libmailcore.MessageHeader;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Subscriber;

/**
 * Passes the message object id to the base task along with the tag.
 */
public class LinkConversationToActivityTask extends RealmTask<String> {
    private static final String TAG = LinkConversationToActivityTask.class.getSimpleName();
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    EprivoContactManager mEprivoContactManager;
    @Inject
    OutboxManager mOutboxManager;
    @Inject
    UserManager mUserManager;
    @Inject
    Context mContext;

    /**
     * Object id of the message whose conversation is linked; used for every message lookup.
     */
    private String mObjectId;
    private String mActivityId;
    /**
     * When true, newly added members trigger an activity update message.
     */
    private boolean mSendEmailNotificationOnNewMembers;

    /**
     * Written by addMembersToActivity and read through getNumMessagesMoved.
     */
    private int mNumMessagesMoved;

    /**
     * Injection runs before any field is used, so the injected managers are ready when doExecute
     * starts.
     */
    public LinkConversationToActivityTask(String objectId, String activityId, boolean sendEmailNotificationOnNewMembers) {
        super(TAG, objectId);
        EprivoApplication.component().inject(this);
        mObjectId = objectId;
        mSendEmailNotificationOnNewMembers = sendEmailNotificationOnNewMembers;
        mActivityId = activityId;
    }

    @Override
    protected void doExecute() {
        // This Realm is closed as soon as addMembers returns, so the asynchronous callbacks below
        // open their own instance instead of reusing it.
        try (Realm realm = getRealmInstance()) {
            addMembers(realm);
        }
    }

    private void addMembers(Realm realm) {
        // The stored message is read here only to tell the assembly task whether it is an IMAP
        // message.
        EprivoMessage eprivoMessage = mEprivoMessageStoreManager.getMessage(realm, mObjectId);
        AssembleMessageContentTask task = new AssembleMessageContentTask(mContext, EprivoMessageUtils.isIMAP(eprivoMessage), mObjectId);
        // Only assembly errors matter here; the parsed message arrives through the listener, and
        // this subscriber's onCompleted and onNext do nothing.
        task.execute(new Subscriber<String>() {
            @Override
            public void onError(Throwable e) {
                LinkConversationToActivityTask.this.onError(e);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(String s) {
            }
        });
        // Of the listener callbacks, only onMessageParsed does work; the missing-message and
        // assembled-bytes callbacks are left empty.
        task.setAssembleStateListener(new AssembleMessageContentTask.AssembleStateListener() {
            @Override
            public void onInferMissingMessageStarted() {

            }

            @Override
            public void onInferMissingMessageProgressUpdate(String messageUid) {

            }

            @Override
            public void onInferMissingMessageFailed() {

            }

            @Override
            public void onMessageParsed(ParsedEprivoMessage msg) {
                MessageHeader header = msg.getHeader();
                // The candidate members are the header's recipients followed by the sender.
                List<Address> addresses = EprivoMessageUtils.getRecipientAddresses(header, true);
                addresses.add(header.from());

                // Runs the database work and the optional notification off the callback thread.
                RxManager.sDoInBackground(observable -> {
                    try (Realm innerRealm = getRealmInstance()) {
                        List<Address> addedAddresses = addMembersToActivity(innerRealm, addresses);
                        //to sync communication settings
                        AppSetting as = EprivoPreferences.getInstance().getAppSetting();
                        as.setSyncSettingsToSystemFolder(true);
                        EprivoPreferences.getInstance().saveAppSetting(as);

                        // A notification needs both at least one newly added member and the
                        // notification flag set in the constructor.
                        if (addedAddresses.size() > 0) {
                            if (mSendEmailNotificationOnNewMembers) {
                                ActivityUpdates updates = new ActivityUpdates();
                                for (Address address : addedAddresses) {
                                    ActivityUpdates.MembersAction ma = new ActivityUpdates.MembersAction(address.displayName(), address.mailbox());
                                    updates.getAddMembersAction().add(ma);
                                }
                                List<String> potentialFromAccounts = mEprivoMessageStoreManager.getActivityCircle(innerRealm, mActivityId).getPotentialFromAccounts(mUserManager);
                                // Uses the first potential sender of the circle, so ["a@x", "b@y"]
                                // picks "a@x", while a null or empty list leaves an empty sender.
                                String emailAddress = CollectionUtils.isEmpty(potentialFromAccounts) ? null : potentialFromAccounts.get(0);
                                String fromAccount = TextUtils.isEmpty(emailAddress) ? "" : emailAddress;
                                // An address with no stored account is wrapped in a new
                                // UserAccount so the heading can still be built.
                                UserAccount fromAccountUA = mUserManager.getUserData().getUserAccount(fromAccount);
                                if (fromAccountUA == null) {
                                    fromAccountUA = new UserAccount(fromAccount);
                                }
                                String html = String.format("<b>%s made the following changes in this activity</b>", fromAccountUA != null ? fromAccountUA.getFullName() : emailAddress);
                                html += updates.generateHtmlReport();
                                //save updates in the activity header
                                Map<String, String> customHeaders = new HashMap<>();
                                // The change set is serialized to JSON with Gson and
                                // Base64-encoded into a custom header, so the structured updates
                                // travel with the message next to the HTML report.
                                customHeaders.put("X-Eprivo-Activity-CS", StringUtils.toBase64(EprivoUtils.getGson().toJson(updates)));
                                mOutboxManager.sendMessageInActivity(innerRealm, "CATEGORY_ACTIVITY_UPDATE", mActivityId, fromAccount, null, html, true, customHeaders);
                            }
                        }
                    }
                }, new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // This is the point where the whole task completes, after the links are
                        // stored and any update message has been handed to the outbox.
                        LinkConversationToActivityTask.this.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LinkConversationToActivityTask.this.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
            }

            @Override
            public void onMessageAssembled(byte[] message) {

            }
        });
    }

    /**
     * Returns the addresses of contacts that were newly added to the circle, in input order, or
     * null when no circle exists for the activity id.
     */
    private List<Address> addMembersToActivity(Realm realm, List<Address> addresses) {
        EprivoMessage eprivoMessage = mEprivoMessageStoreManager.getMessage(realm, mObjectId);
        List<EprivoMessage> history = EprivoMessageUtils.getConversationHistoryForMesage(eprivoMessage);

        List<Address> addedAddresses = null;

        ActivityCircle activityCircle = mEprivoMessageStoreManager.getActivityCircle(realm, mActivityId);

        if (activityCircle != null) {
            // Commits further down only when this call began the transaction, so it can run within
            // a transaction that is already open.
            boolean transactionStarted = beginTransaction(realm);

            //add all the messages to the same activity conversation circle
            history.add(eprivoMessage);
            // The message itself is appended first, so it is retagged along with its history.
            for (EprivoMessage emsg : history) {
                emsg.setActivityCircleId(activityCircle.getCircleId());
                // The privacy circle id is copied only when the activity has a privacy sphere;
                // otherwise each message keeps its current value.
                if (activityCircle.getPrivacySphere() != null)
                    emsg.setPrivacyCircleId(activityCircle.getPrivacySphere().getObjectId());
            }
            // Counts the history plus the message itself, so two earlier messages give 3.
            mNumMessagesMoved = history.size();

            //collect members involved in this interactions
            addedAddresses = new ArrayList<>();
            // Holds ids of the new members, which are stored on a newly created conversation link.
            RealmList<String> addedMembers = new RealmList<>();

            //collect members involved in this conversation and link them
            //add the new members to the acivity
            for (Address address : addresses) {
                // If no contact is found for the mailbox, the address is skipped.
                EprivoContactEntry eprivoContact = mEprivoContactManager.getEprivoContact(realm, address.mailbox());
                if (eprivoContact == null) {
                    continue;
                }
                // Only contacts not yet in the circle are added and reported, so an address
                // already a member produces no notification.
                if (!activityCircle.getMembers().contains(eprivoContact)) {
                    activityCircle.getMembers().add(eprivoContact);
                    addedAddresses.add(address);
                    addedMembers.add(eprivoContact.getEprivoID());
                }
            }
            //save the conversation link
            ConversationLink cl = mEprivoMessageStoreManager.getConversationLinkWithSubject(realm, eprivoMessage.getSubject());
            // An existing link for the subject is kept unchanged; only a new link records this
            // run's added members and the subject passed through clearSubjectReFwd.
            if (cl == null) {
                cl = new ConversationLink();
                cl.setSubject(EprivoMessageUtils.clearSubjectReFwd(eprivoMessage.getSubject()));
                cl.setMembersAdded(addedMembers);
                cl.setCreationTime(System.currentTimeMillis());
                realm.insertOrUpdate(cl);
                activityCircle.getConversationLinks().add(cl);
            }
            // The circle version is set to the current time on every link, even when no member was
            // added.
            activityCircle.setVersion(System.currentTimeMillis());

            if (transactionStarted) {
                commitTransaction(realm);
            }
        }
        return addedAddresses;
    }

    /**
     * Stays 0 until addMembersToActivity has found the circle and retagged the messages.
     */
    public int getNumMessagesMoved() {
        return mNumMessagesMoved;
    }
}
