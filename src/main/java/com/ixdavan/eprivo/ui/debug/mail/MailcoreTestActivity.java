/*
 * Provides a debug screen for running IMAP operations against the user's mail accounts and showing
 * the raw results. onCreate fills the account spinner and a folder list shared by three spinners,
 * then builds a debug drawer. Each button or drawer handler reads the selected account and folder
 * again when it runs, starts one mailcore operation or app task, and reports through Timber,
 * toasts or the text area. The text area works as a shared log: log prepends to it, display
 * replaces it and removeLogs clears it. Other handlers append random messages to a folder, drive
 * the idle process, run a shared session and fresh sessions in parallel or in sequence, and post a
 * locally built EML to an HTTP endpoint.
 */
package com.ixdavan.eprivo.ui.debug.mail;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.task.MessageMoveTask;
import com.ixdavan.eprivo.business.network.mail.task.MessageSearchTask;
import com.ixdavan.eprivo.business.network.mail.utils.IndexSetUtils;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.MessageBuildUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.tasks.ParallelTask;
import com.ixdavan.eprivo.business.rx.tasks.SequenceTask;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.carrier.CarrierType;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.ui.base.BaseInjectableRealmActivity;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.FlagUtils;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.google.android.material.textfield.TextInputEditText;
import com.libmailcore.Address;
import com.libmailcore.IMAPAppendMessageOperation;
import com.libmailcore.IMAPCapabilityOperation;
import com.libmailcore.IMAPFetchContentOperation;
import com.libmailcore.IMAPFetchFoldersOperation;
import com.libmailcore.IMAPFetchMessagesOperation;
import com.libmailcore.IMAPFetchNamespaceOperation;
import com.libmailcore.IMAPFolder;
import com.libmailcore.IMAPFolderInfoOperation;
import com.libmailcore.IMAPFolderStatusOperation;
import com.libmailcore.IMAPMessage;
import com.libmailcore.IMAPSearchExpression;
import com.libmailcore.IMAPSearchOperation;
import com.libmailcore.IMAPSession;
import com.libmailcore.IndexSet;
import com.libmailcore.MailException;
import com.libmailcore.MessageBuilder;
import com.libmailcore.MessageFlag;
import com.libmailcore.OperationCallback;
import com.libmailcore.Range;
import com.thedeanda.lorem.LoremIpsum;

import io.palaima.debugdrawer.DebugDrawer;
import io.palaima.debugdrawer.actions.ActionsModule;
import io.palaima.debugdrawer.actions.ButtonAction;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

import timber.log.Timber;

public class MailcoreTestActivity extends BaseInjectableRealmActivity {
    /**
     * Number of tasks each of the four session-concurrency tests queues, so one tap issues 100
     * fetch-all-folders operations.
     */
    private static final int TEST_TASK_COUNT = 100;

    /**
     * Holds the account names from the user data; its selected string is the key that
     * getIMAPSession and getCarrier pass to CarrierManager on every call.
     */
    @BindView(R.id.spn_carrier_selector) Spinner mCarrierSelector;
    @BindView(R.id.et_search) EditText mSearchSubject;
    /**
     * Main folder selector, read by getSelectedFolder; onMove reads the source and destination
     * spinners instead, and all three share the one adapter built in refreshFolders.
     */
    @BindView(R.id.sp_folder_name) Spinner mFolderNameSpinner;
    @BindView(R.id.sp_folder_name_source) Spinner mSourceFolderMove;
    @BindView(R.id.sp_folder_name_destination) Spinner mDestinationFolderMove;
    /**
     * UID range inputs read by getSelectedIndexSet and by the search and fetch handlers;
     * onFetchFolderStatus overwrites both with uidNext minus one.
     */
    @BindView(R.id.et_uid_from) EditText mUidFrom;
    @BindView(R.id.et_uid_to) EditText mUidTo;
    /**
     * Filled by onFetchFolderStatus with the folder's message count.
     */
    @BindView(R.id.et_sq_from) EditText mSqFrom;
    @BindView(R.id.et_sq_to) EditText mSqTo;
    /**
     * Mod-sequence input, filled from the folder's highest mod-seq value by onFetchFolderStatus
     * and parsed as an int by onSyncMessagesByUid.
     */
    @BindView(R.id.et_modsq) EditText mModSeqEditText;
    /**
     * Text area used as the on-screen log by log, display and removeLogs.
     */
    @BindView(R.id.ti_mail_content) TextInputEditText mMailcontent;
    @BindView(R.id.btn_generate_message) Button mGeneratedMessage;
    @BindView(R.id.tv_generated_summary) TextView mGeneratedSummary;

    @Inject UserManager mUserManager;
    @Inject EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject CarrierManager mCarrierManager;
    @Inject EprivoMessagesSyncManager mEprivoMessagesSyncManager;
    @Inject OutboxManager mOutboxManager;
    @Inject FolderSyncStateManager mFolderSyncStateManager;
    @Inject RequestQueue mRequestQueue;

    /**
     * Account names copied from the user data in onCreate and bound to the account spinner in the
     * same order.
     */
    private List<String> mCarriers;
    /**
     * Backing list for the three folder spinners. ArrayAdapter.addAll copies the entries into the
     * adapter, so refreshFolders has to run after every change to this list before the spinners
     * show it.
     */
    private List<String> mFolders;
    /**
     * Count of messages appended since the last tap or long-press on the generate button; both
     * handlers reset it to 0, and each successful append callback increments it.
     */
    private int mMessageGenerated;

    @Override
    protected void injectComponents() {
        // Fills the @Inject fields from the application component.
        EprivoApplication.component().inject(this);
    }

    @Override
    public int getDefaultTheme() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.d("onCreate: ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_imap_test_layout);
        // Each account name is copied in the order the user data returns it, and the spinner
        // adapter gets the same order.
        mCarriers = new ArrayList<>();
        for (String carrier : mUserManager.getUserData()
                                          .getAllAccounts()) {
            mCarriers.add(carrier);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        adapter.addAll(mCarriers);
        mCarrierSelector.setAdapter(adapter);

        mFolders = new ArrayList<>();

        // The first folder list comes from the carrier found by the user's Eprivo ID, not from the
        // spinner selection. It holds that account's known inbox and sent folders until
        // onAllfolders replaces it with the server's full list.
        final Carrier carrier = mCarrierManager.getCarrier(mUserManager.getUserData()
                                                                       .getEprivoID());

        mFolders.addAll(mFolderSyncStateManager.getInboxFolders(carrier.getUserName()));
        mFolders.addAll(mFolderSyncStateManager.getSentFolders(carrier.getUserName()));

        // Has to run after mFolders is filled: the folder spinners only receive an adapter here,
        // and getSelectedFolder reads their selected item.
        refreshFolders();

        initDebugDrawer();
    }

    private void initDebugDrawer() {
        final ButtonAction tokenAction = new ButtonAction("Carrier fetch token", () -> onFetchNewToken());
        final ButtonAction forcetokenAction = new ButtonAction("Carrier force fetch token", () -> onForceFetchNewToken());


        final ButtonAction checkAccountAction = new ButtonAction("Check account", () -> onCheckAccountOperation());

        final ButtonAction capabilitiesAction = new ButtonAction("Fetch capabilities", () -> onFetchCapabilities());

        final ButtonAction namespaceAction = new ButtonAction("Fetch namespace", () -> onFetchNameSpace());

        final ButtonAction fetchAllFoldersAction = new ButtonAction("Fetch all", () -> onAllfolders());

        final ButtonAction folderStatusAction =  new ButtonAction("Status", () -> onFetchFolderStatus());

        final ButtonAction folderInfoAction =  new ButtonAction("Info", () -> onFetchFolderInfo());

        new DebugDrawer.Builder(this)
                .modules(
                        new ActionsModule(
                                "Carrier",
                                tokenAction,
                                forcetokenAction),
                        new ActionsModule(
                                "General ops.",
                                checkAccountAction,
                                capabilitiesAction,
                                namespaceAction),
                        new ActionsModule(
                                "Folder related ops.",
                                fetchAllFoldersAction,
                                folderStatusAction,
                                folderInfoAction)
                )

                .withTheme(R.style.EprivoTheme)
                .build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs the library's account check on the selected account's session and writes success or the
     * exception to the text area through log.
     */
    void onCheckAccountOperation() {
        final IMAPSession session = getIMAPSession();
        session.checkAccountOperation()
               .start(new OperationCallback() {
                   public void succeeded() {
                       log("Check account succeeded!");
                   }

                   @Override
                   public void failed(MailException ex) {
                       log("Check account failed: " + ex);
                   }
               });
    }

    /**
     * Fetches the messages in the UID range from the selected folder. It then writes each
     * message's metadata and every flag it has set to Timber, and puts all the metadata blocks in
     * the text area at once.
     */
    @OnClick(R.id.btn_uid_fetch)
    void fetchMessagesByUIDOperation() {
        Timber.d("onUIDFetch: ");
        final IndexSet indexSet = getSelectedIndexSet();

        final Carrier carrier = getCarrier();

        // request kind bitmask; Yahoo and AOL get a reduced one
        int requestKind = 527;
        // Yahoo and AOL carriers use request kind 16 in place of 527; every other carrier keeps
        // 527.
        if (carrier.getCarrierType() == CarrierType.YAHOO || carrier.getCarrierType() == CarrierType.AOL) {
           requestKind = 16;
        }

         final IMAPFetchMessagesOperation fetchOperation = getIMAPSession().fetchMessagesByUIDOperation(getSelectedFolder(), requestKind, indexSet);
        // The extra header names are set before start so the request asks for them, and
        // getMessageMeta can then list their values for each message.
        fetchOperation.setExtraHeaders(MessageBuildUtils.getExtraHeaderKeyList());
        fetchOperation.start(new OperationCallback() {
            @Override
            public void succeeded() {
                Timber.d("succeeded: " + fetchOperation.messages().size());
                // Builds one block per message, each preceded by a blank line. display shows them
                // together after the loop, so the text area is replaced rather than appended to.
                String messageMeta = "";
                for (IMAPMessage message : fetchOperation.messages()) {
                    String metaText = getMessageMeta(message);
                    messageMeta += "\n\n" + metaText;
                    Timber.d(metaText);
                    Timber.d("Flags: " + message.flags());
                    // Each test masks message.flags() with one MessageFlag constant and logs the
                    // constant's name when every bit of that constant is set.
                    if ((message.flags() & MessageFlag.MessageFlagNone) == MessageFlag.MessageFlagNone) {
                        Timber.d("    MessageFlag.MessageFlagNone");
                    }
                    if ((message.flags() & MessageFlag.MessageFlagSeen) == MessageFlag.MessageFlagSeen) {
                        Timber.d("    MessageFlag.MessageFlagSeen");
                    }
                    if ((message.flags() & MessageFlag.MessageFlagAnswered) == MessageFlag.MessageFlagAnswered) {
                        Timber.d("    MessageFlag.MessageFlagAnswered");
                    }
                    if ((message.flags() & MessageFlag.MessageFlagFlagged) == MessageFlag.MessageFlagFlagged) {
                        Timber.d("    MessageFlag.MessageFlagFlagged");
                    }
                    if ((message.flags() & MessageFlag.MessageFlagDeleted) == MessageFlag.MessageFlagDeleted) {
                        Timber.d("    MessageFlag.MessageFlagDeleted");
                    }
                    if ((message.flags() & MessageFlag.MessageFlagDraft) == MessageFlag.MessageFlagDraft) {
                        Timber.d("    MessageFlag.MessageFlagDraft");
                    }
                    if ((message.flags() & MessageFlag.MessageFlagMDNSent) == MessageFlag.MessageFlagMDNSent) {
                        Timber.d("    MessageFlag.MessageFlagMDNSent");
                    }
                    if ((message.flags() & MessageFlag.MessageFlagForwarded) == MessageFlag.MessageFlagForwarded) {
                        Timber.d("    MessageFlag.MessageFlagForwarded");
                    }
                    if ((message.flags() & MessageFlag.MessageFlagSubmitPending) == MessageFlag.MessageFlagSubmitPending) {
                        Timber.d("    MessageFlag.MessageFlagSubmitPending");
                    }
                    if ((message.flags() & MessageFlag.MessageFlagSubmitted) == MessageFlag.MessageFlagSubmitted) {
                        Timber.d("    MessageFlag.MessageFlagSubmitted");
                    }
                    if ((message.flags() & MessageFlag.MessageFlagMaskAll) == MessageFlag.MessageFlagMaskAll) {
                        Timber.d("    MessageFlag.MessageFlagMaskAll");
                    }
                }
                display(messageMeta);
                // The toast repeats the number of messages the operation returned, e.g. "Fetch
                // done 3" for a three-UID range where all three exist.
                EToast.debug(MailcoreTestActivity.this, "Fetch done " + fetchOperation.messages()
                                                                                      .size(), Toast.LENGTH_SHORT)
                      .show();
            }

            @Override
            public void failed(MailException e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Passes the UID range to the sync manager through forceAddUidToFetch, as if those UIDs had
     * just been discovered in the selected folder of the selected account. Nothing is fetched by
     * this handler itself.
     */
    @OnClick(R.id.btn_inject_uid)
    void onInjectMessageAsDiscovered() {
        String inbox = getSelectedFolder();

        final Carrier carrier = getCarrier();
        IndexSet indexSet = getSelectedIndexSet();

        EToast.debug(MailcoreTestActivity.this, "Injecting as discovered uids " + indexSet.toString() + " in folder " + inbox + " on carrier " + carrier.getUserName(), Toast.LENGTH_SHORT)
                .show();
        mEprivoMessagesSyncManager.forceAddUidToFetch(carrier, inbox, indexSet);

    }

    /**
     * A tap appends exactly one random message, because recurse is false. The counter restarts at
     * 0, so the summary reads #1 after a successful append.
     */
    @OnClick(R.id.btn_generate_message)
    void onGenerateMessageClick() {
        this.mMessageGenerated = 0;
        generateRanomMessages(false);
        EToast.debug(MailcoreTestActivity.this, "Generate one message", Toast.LENGTH_SHORT)
              .show();
    }

    /**
     * A long-press starts a chain in which each append, whether it succeeds or fails, triggers the
     * next one. Returning true consumes the long-press, so the click handler does not also run.
     */
    @OnLongClick(R.id.btn_generate_message)
    boolean onGenerateInfiniteRandomMessages() {
        this.mMessageGenerated = 0;
        generateRanomMessages(true);
        EToast.debug(MailcoreTestActivity.this, "Generate infinite ranom messages started", Toast.LENGTH_SHORT)
              .show();
        return true;
    }

    /**
     * Builds one random message and appends it, marked Seen, to the selected folder of the
     * selected account. In recursive mode it calls itself from the callback, and each round reads
     * the spinners again, so a running chain follows the current selection.
     */
    private void generateRanomMessages( boolean recurse) {
        final Carrier carrier = getCarrier();
        final String folder = getSelectedFolder();



        // Picks a date uniformly inside the last 3 * 365 = 1095 days (94,608,000,000 ms), because
        // Math.random is below 1. The same date becomes the header date, the received date and the
        // append date.
        final Date receivedDate = new Date(System.currentTimeMillis() - (long) (Math.random() *  TimeUnit.DAYS.toMillis(3 * 365)));
        final MessageBuilder messageBuilder = new MessageBuilder();
        // Each message gets a fresh Message-ID token and a subject made of "(G) " followed by a
        // lorem title of 2 to 10 words.
        messageBuilder.header()
                      .setMessageID(EprivoMessageUtils.generateMessageIdentifierToken());
        messageBuilder.header()
                      .setSubject("(G) " + LoremIpsum.getInstance()
                                                     .getTitle(2, 10));

        messageBuilder.header().setReceivedDate(receivedDate);
        messageBuilder.header().setDate(receivedDate);

        // getRandomAddresses(1, 1) always returns exactly one address, so get(0) has an element,
        // and sender and from are the same address.
        List<Address> from = getRandomAddresses(1, 1);
        messageBuilder.header().setSender(from.get(0));
        messageBuilder.header().setFrom(from.get(0));

        // Adds 0 to 3 random recipients and then the account's own address with the user's full
        // name. The To list is therefore never empty, and it always includes the mailbox the
        // message is appended to.
        List<Address> addressList = getRandomAddresses(0, 4);
        Address recipient = new Address();
        recipient.setDisplayName(mUserManager.getUserData().getFullName());
        recipient.setMailbox(carrier.getUserName());
        addressList.add(recipient);
        messageBuilder.header().setTo(addressList);

        // Given the exclusive upper bound in getRandomAddresses, Cc gets 0 to 3 addresses and Bcc
        // gets 0 or 1.
        messageBuilder.header().setCc(getRandomAddresses(0, 4));
        messageBuilder.header().setBcc(getRandomAddresses(0, 2));
        messageBuilder.setTextBody(LoremIpsum.getInstance()
                                             .getParagraphs(2, 5));

        // The session is taken for the carrier captured at the start of this call, so the message
        // body and its target account stay consistent even if the spinner changes before the
        // append finishes.
        final IMAPAppendMessageOperation imapAppendMessageOperation = mCarrierManager.getImapSession(carrier)
                                                                                     .appendMessageOperation(folder, messageBuilder.data(), MessageFlag.MessageFlagSeen, new ArrayList<String>());

        // The operation date is sent with the append, so the server stores the random date as the
        // message's internal date instead of the upload time.
        imapAppendMessageOperation.setDate(receivedDate);

        imapAppendMessageOperation.start(new OperationCallback() {
            @Override
            public void succeeded() {
                // Increments the counter shared across the chain. removeLogs followed by two log
                // calls leaves only this message's subject and date lines in the text area.
                MailcoreTestActivity.this.mMessageGenerated ++;
                MailcoreTestActivity.this.mGeneratedSummary.setText("Generated #"+ MailcoreTestActivity.this.mMessageGenerated + " date: " + String.valueOf(receivedDate));
                removeLogs();
                log("Generated #" + MailcoreTestActivity.this.mMessageGenerated + " " + messageBuilder.header().subject());
                log("Receved date #" + MailcoreTestActivity.this.mMessageGenerated + " " + imapAppendMessageOperation.date());

                // The next round is handed to RxManager.sRunOnUIThread rather than called directly
                // inside the callback; when recurse is false nothing follows.
                RxManager.sRunOnUIThread(()-> {
                    if (recurse) {
                        generateRanomMessages(true);
                    }
                });
            }

            @Override
            public void failed(MailException e) {
                // In recursive mode a failed append still starts the next round, so a single error
                // does not end the chain. A single-shot failure produces no output.
                if (recurse) {
                    RxManager.sRunOnUIThread(()-> generateRanomMessages(true));
                }
            }
        });
    }

    /**
     * Returns a new list of lorem-ipsum names and addresses whose size is floor(random * (max -
     * min)) + min, which ranges from min to max - 1. For example, (0, 4) yields 0 to 3 entries,
     * and (1, 1) always yields 1 because the random term is 0. Callers may add to the returned
     * ArrayList, as generateRanomMessages does.
     */
    public static List<Address> getRandomAddresses(int min, int max) {
        List<Address> addressList = new ArrayList<>();
        int upper = (int) (Math.random() * (max - min)) + min;
        for (int i = 0; i < upper; i ++) {
            Address address = new Address();
            address.setDisplayName(LoremIpsum.getInstance().getName());
            address.setMailbox(LoremIpsum.getInstance().getEmail());
            addressList.add(address);
        }

        return addressList;
    }

    /**
     * Parses the UID from and to fields and builds a range that starts at from with a length of to
     * - from + 1; for example, 10 and 15 give Range(10, 6). An empty or non-numeric field makes
     * Long.parseLong throw NumberFormatException before any request is made.
     */
    private IndexSet getSelectedIndexSet() {
        long uidFrom = Long.parseLong(mUidFrom.getText()
                                              .toString());
        long uidTo = Long.parseLong(mUidTo.getText()
                                          .toString());
        return IndexSet.indexSetWithRange(new Range(uidFrom, uidTo - uidFrom + 1));
    }


    /**
     * Fetches the full content of the single message whose UID is in the from field, then writes
     * the bytes to a log file named after the account user name, folder and UID joined by
     * underscores.
     */
    @OnClick(R.id.btn_sq_fetch)
    void onSQFetch() {
        Timber.i("fetchMessagesByNumberOperation");
        final long uidFrom = Long.parseLong(mUidFrom.getText()
                                              .toString());
        final IMAPFetchContentOperation fetchContentOperation = getIMAPSession().fetchMessageAttachmentByUIDOperation(getSelectedFolder(), uidFrom, null, 0);



        fetchContentOperation.start(new OperationCallback() {
            @Override
            public void succeeded() {
                byte[] data = fetchContentOperation.data();
                // The file name reads getCarrier and getSelectedFolder when the callback runs. If
                // the spinners change while the fetch is running, only the name changes, not the
                // message that was fetched.
                String filename = getCarrier().getUserName()+"_"+getSelectedFolder() + "_"+uidFrom;
                final String path = FileUtils.saveDataToLogs(MailcoreTestActivity.this, filename, data);

                EToast.showI(MailcoreTestActivity.this, "Data saved fro message " + uidFrom + " to file " + path );
            }

            @Override
            public void failed(MailException ex) {

            }
        });
    }

    /**
     * Reads the spinner's current item. Spinner.getSelectedItem returns null when the adapter is
     * empty, and toString would then throw NullPointerException; this helper and its two siblings
     * all share that behaviour.
     */
    private String getSelectedFolder() {
        return mFolderNameSpinner.getSelectedItem()
                                 .toString();
    }

    private String getSelectedSourceFolder() {
        return mSourceFolderMove.getSelectedItem()
                                 .toString();
    }

    private String getSelectedDestinationFolder() {
        return mDestinationFolderMove.getSelectedItem()
                                     .toString();
    }


    /**
     * Starts the outbox manager's processing; no result is reported on this screen.
     */
    @OnClick(R.id.btn_process_outbox)
    void onProcessOutbox() {
        mOutboxManager.start();
    }


    /**
     * Times a full-content fetch of the UID in the from field on the selected account and logs the
     * elapsed milliseconds; only the duration is logged.
     */
    @OnClick(R.id.btn_fetch_eml)
    void fetchMessageAttachmentByUIDOperation() {
        Timber.d("inject uid as to be discovered: ");
        final long uid = Long.parseLong(mUidFrom.getText()
                                                .toString());
        final long startTime = System.currentTimeMillis();
        final IMAPFetchContentOperation fetchOperation = mCarrierManager.getImapSession(getCarrier())
                                                                  .fetchMessageAttachmentByUIDOperation(getSelectedFolder(), uid, null,0);

        fetchOperation.start(new OperationCallback() {
            @Override
            public void succeeded() {
                Timber.d("   fetch successful in " + (System.currentTimeMillis() - startTime) + "ms");
                fetchOperation.data();
            }

            @Override
            public void failed(MailException e) {
                Timber.e(e, "failed: ");
            }
        });
    }


    /**
     * Runs syncMessagesByUIDOperation over the UID range of the selected folder with request kind
     * 527 and the mod-seq from the field. It then logs the count and mod-seq of each returned
     * message, the vanished set and the extra headers.
     */
    @OnClick(R.id.btn_sync_uid)
    void onSyncMessagesByUid() {
        Timber.i("syncMessagesByUIDOperation: ");

        IndexSet indexSet = getSelectedIndexSet();
        String folder = getSelectedFolder();
        int requestKind = 527;
        // Parsed with Integer.parseInt, so a mod-seq above 2147483647, or an empty field, throws
        // NumberFormatException before the operation starts.
        int modseq = Integer.parseInt(mModSeqEditText.getText().toString());
        final IMAPFetchMessagesOperation syncOperation = getIMAPSession().syncMessagesByUIDOperation(folder, requestKind, indexSet, modseq);

        syncOperation.start(new OperationCallback() {
            @Override
            public void succeeded() {
                Timber.d("    onSyncMessagesByUid succeeded: ");
                Timber.d("    messages: " + syncOperation.messages().size());
                for (IMAPMessage message : syncOperation.messages()) {
                    Timber.d("        MODSEQ: "+ message.modSeqValue());
                }

                Timber.d("    vanished: " + syncOperation.vanishedMessages());
                Timber.d("    extraheaders: " + syncOperation.extraHeaders());


            }

            @Override
            public void failed(MailException e) {

            }
        });

    }

    /**
     * Formats the UID, subject, sequence number, mod-seq, UID minus sequence number and decoded
     * flags, then adds one line per extra header. For example, UID 120 at sequence 100 shows
     * UID-SQ 20.
     */
    private String getMessageMeta(IMAPMessage message) {

        String metaText = "UID: " + message.uid() + " sub: [" + message.header().subject() + "]" +
                "\n-----------------" +
                "\nSQ:  " +message.sequenceNumber()+
                "\nHMSQ:  " +message.modSeqValue()+
                "\nUID-SQ:  " + (message.uid() - message.sequenceNumber()) +
                "\nFlags:  " + MailCoreUtils.flagToString(message.flags());

        metaText += "\n    Extra headers:";
        Set<String> extHeaderKeys = message.header().allExtraHeadersNames();
        for (String key : extHeaderKeys) {
            metaText += "\n        " + key + " : " + message.header().extraHeaderValueForName(key);
        }

        return metaText;

    }



    /**
     * Shows the folder status and fills the range and mod-seq fields so that later fetches target
     * the newest message. With uidNext 101, both UID fields become 100, both sequence fields get
     * the message count, and the mod-seq field gets the highest mod-seq. Then it toasts Done and
     * hides the keyboard.
     */
    void onFetchFolderStatus() {

        String folder = getSelectedFolder();
        Timber.d("onFetchFolderStatus: " +folder);
        final IMAPFolderStatusOperation folderStatusOperation = getIMAPSession().folderStatusOperation(folder);
        folderStatusOperation.start(new OperationCallback() {
            @Override
            public void succeeded() {
                Timber.d("succeeded: ");
                display(folderStatusOperation.status().toString());
                mUidFrom.setText(""+(folderStatusOperation.status().uidNext() -1));
                mUidTo.setText(""+(folderStatusOperation.status().uidNext()-1));
                mSqFrom.setText(""+(folderStatusOperation.status().messageCount()));
                mSqTo.setText(""+(folderStatusOperation.status().messageCount()));
                mModSeqEditText.setText(""+(folderStatusOperation.status().highestModSeqValue()));
                messageDone();
            }


            @Override
            public void failed(MailException e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Shows the folder info of the selected folder, or the exception's message on failure, by
     * replacing the text area.
     */
    void onFetchFolderInfo() {

        final IMAPFolderInfoOperation folderInfoOperation = getIMAPSession().folderInfoOperation(getSelectedFolder());
        folderInfoOperation.start(new OperationCallback() {
            @Override
            public void succeeded() {
                display(folderInfoOperation.info().toString());
            }

            @Override
            public void failed(MailException ex) {
                display("Error: " + ex.getMessage());
            }
        });

    }

    /**
     * Subscribes the selected folder on the selected account's session; the outcome goes only to
     * Timber.
     */
    @OnClick(R.id.btn_subscribe)
    void onSubscribeFolderOperation() {
        Timber.d("onSubscribeFolderOperation: " +getSelectedFolder());
        getIMAPSession().subscribeFolderOperation(getSelectedFolder())
                        .start(new OperationCallback() {
                            @Override
                            public void succeeded() {
                                Timber.d("onSubscribeFolderOperation succeeded: ");
                            }

                            @Override
                            public void failed(MailException e) {
                                Timber.d("failed: " + e);
                            }
                        });
    }

    /**
     * Unsubscribes the selected folder; the outcome goes only to Timber.
     */
    @OnClick(R.id.btn_unsubscribe)
    void onUnsubscribeFolder() {
        Timber.d("onUnsubscribeFolder: " +getSelectedFolder());
        getIMAPSession().unsubscribeFolderOperation(getSelectedFolder())
                        .start(new OperationCallback() {
                            @Override
                            public void succeeded() {
                                Timber.d(" onUnsubscribeFolder succeeded: ");
                            }

                            @Override
                            public void failed(MailException e) {
                                Timber.d("failed: " + e);
                            }
                        });
    }

    /**
     * Logs the server's list of subscribed folders for the selected account.
     */
    @OnClick(R.id.btn_fecth_subscribed)
    void onFetchSubscribed() {
        final IMAPFetchFoldersOperation folderSubscribedOperation = getIMAPSession().fetchSubscribedFoldersOperation();
        folderSubscribedOperation.start(new OperationCallback() {
            @Override
            public void succeeded() {
                Timber.d("onFetchSubscribed succeeded: " + folderSubscribedOperation.folders());
            }

            @Override
            public void failed(MailException ex) {
                Timber.d("failed: " + ex);
            }
        });
    }

    /**
     * Replaces mFolders with every folder path reported by the server and rebinds the spinners.
     * For each folder it lists the raw flags and the names from MailCoreUtils.getFolderFlagMap
     * that FlagUtils.isFlagSet reports as set.
     */
    void onAllfolders() {
        Timber.d("onAllfolders: ");
        final IMAPFetchFoldersOperation fetchAllFoldersOperation = getIMAPSession().fetchAllFoldersOperation();

        fetchAllFoldersOperation.start(new OperationCallback() {
            @Override
            public void succeeded() {

                // The list is cleared only on success, so a failed fetch leaves the previous
                // folders in the spinners.
                mFolders.clear();
                String folderText = "";
                for (IMAPFolder folder : fetchAllFoldersOperation.folders()) {
                    folderText += "\n * " + folder.path();

                    folderText += "\n    Flags: " + folder.flags();
                    Map<Long,String> flagMap = MailCoreUtils.getFolderFlagMap();
                    for (long flag : flagMap.keySet()) {
                        // Flag keys are longs in the map and are cast to int before the test.
                        if (FlagUtils.isFlagSet(folder.flags(), (int) flag)) {
                            folderText += "\n        " + flagMap.get(flag);
                        }
                    }

                    mFolders.add(folder.path());
                }

                display(folderText);
                refreshFolders();
                messageDone();
            }

            @Override
            public void failed(MailException e) {

                e.printStackTrace();
            }
        });
    }


    /**
     * Shows the server's namespaces for the selected account in the text area.
     */
    void onFetchNameSpace() {
        final IMAPFetchNamespaceOperation fetchNamespaceOperation = getIMAPSession().fetchNamespaceOperation();
        fetchNamespaceOperation.start(new OperationCallback() {
            @Override
            public void succeeded() {
                display(fetchNamespaceOperation.namespaces()
                                               .toString());
            }

            @Override
            public void failed(MailException e) {

            }
        });
    }

    /**
     * Searches message subjects for the search field's text within the UID range of the selected
     * folder, using MessageSearchTask with type ALL. Each onNext logs a partial count, and
     * completion logs the total count and the elapsed milliseconds.
     */
    @OnClick(R.id.btn_filter_messages)
    void onfilterMessages() {
        final long uidFrom = Long.parseLong(mUidFrom.getText()
                                                      .toString());
        final long uidTo = Long.parseLong(mUidTo.getText()
                                                      .toString());

        final IndexSet set = IndexSet.indexSetWithRange(new Range(uidFrom, uidTo - uidFrom + 1));
        final String folderName = getSelectedFolder();
        final String searchTerm = mSearchSubject.getText()
                                                .toString();

        final IMAPSearchExpression expression = IMAPSearchExpression.searchSubject(searchTerm);
        IMAPSearchExpression.searchUnread();
        IMAPSearchExpression.searchRecipient(searchTerm);

        final long startTime = System.currentTimeMillis();
        final MessageSearchTask messageSearchTask = new MessageSearchTask(getCarrier().getUserName(), getIMAPSession(), set, folderName, expression, MessageSearchTask.Type.ALL);
        messageSearchTask.execute(new Subscriber<IndexSet>() {
            @Override
            public void onCompleted() {
                // The final result is read from the task after completion, not taken from the
                // onNext values, which only report intermediate counts.
                final IndexSet resultSet = messageSearchTask.getSearchResultIndexSet();
                Timber.d("onCompleted: " + resultSet);

                String message = "Searched in " + folderName + "\n   with term: " + searchTerm + "\n   from: " + uidFrom + "\n   to: " + uidTo + "\n   found: " + resultSet.count();
                log("Search result in: " + (System.currentTimeMillis() - startTime) + " ms. " +message);


            }

            @Override
            public void onError(Throwable e) {
                log("onError: " + e);
            }

            @Override
            public void onNext(IndexSet searchResult) {
                log("onNext:  " + searchResult.count());
            }
        });

    }

    /**
     * Looks up messages by the X-Eprivo-Token header in two ways. One is a direct searchOperation
     * over the whole folder, whose UIDs replace the text area. The other is a MessageSearchTask
     * limited to the UID range, whose count is shown in a toast. Neither waits for the other, so
     * their results can arrive in either order.
     */
    @OnClick(R.id.btn_header_search)
    void onHEaderSearch() {
        final String searchTerm = mSearchSubject.getText().toString();
        Timber.i("    Search for message with id " + searchTerm);

        final IMAPSearchExpression headerExpression = IMAPSearchExpression.searchHeader("X-Eprivo-Token", searchTerm);
        final String folderName = getSelectedFolder();


        final IMAPSearchOperation op = getIMAPSession().searchOperation(folderName, headerExpression);
        op.start(new OperationCallback() {
            public void succeeded() {
                IndexSet searchResult = op.uids();

                display(searchResult.toString());
            }

            public void failed(MailException ex) {
                String message = "    Search failed: " + ex.getLocalizedMessage() + ": " + folderName;
                display(message);
            }
        });

        // The UID fields are parsed only after the first search has started. A bad number
        // therefore throws here while the whole-folder search is already running.
        final long uidFrom = Long.parseLong(mUidFrom.getText()
                                                    .toString());
        final long uidTo = Long.parseLong(mUidTo.getText()
                                                .toString());

        final IndexSet set = IndexSet.indexSetWithRange(new Range(uidFrom, uidTo - uidFrom + 1));


        final MessageSearchTask messageSearchTask = new MessageSearchTask(getCarrier().getUserName(), getIMAPSession(), set, folderName, headerExpression, MessageSearchTask.Type.ALL);
        messageSearchTask.execute(new Subscriber<IndexSet>() {
            @Override
            public void onCompleted() {
                final IndexSet resultSet = messageSearchTask.getSearchResultIndexSet();
                Timber.d("onCompleted: " + resultSet);

                String message = "Searched in " + folderName + "\n   with term: " + searchTerm + "\n   from: " + uidFrom + "\n   to: " + uidTo + "\n   found: " + resultSet.count();
                EToast.debug(MailcoreTestActivity.this, message, Toast.LENGTH_SHORT).show();


            }

            @Override
            public void onError(Throwable e) {
                Timber.d("onError: " + e);
            }

            @Override
            public void onNext(IndexSet searchResult) {
                Timber.d("onNext:  " + searchResult.count());
            }
        });
    }


    /**
     * Moves the UID range from the source spinner's folder to the destination spinner's folder
     * through MessageMoveTask, keyed by the account user name. Toasts announce the start and then
     * the success or the error message.
     */
    @OnClick(R.id.btn_move)
    void onMove() {

          final IndexSet set = getSelectedIndexSet();

          final String sourceFolder = getSelectedSourceFolder();
          final String destinationFolder = getSelectedDestinationFolder();

          String message = "Moving uids " + set + " from " + sourceFolder + " to " + destinationFolder;
          Timber.d(message);
          EToast.debug(MailcoreTestActivity.this, message, Toast.LENGTH_SHORT).show();
          MessageMoveTask task =  new MessageMoveTask(getCarrier().getUserName(), sourceFolder, destinationFolder, set);
          task.execute(new Subscriber() {
              @Override
              public void onCompleted() {
                  Timber.d("Move successful ");
                  EToast.debug(MailcoreTestActivity.this, "Move successful", Toast.LENGTH_SHORT).show();

              }

              @Override
              public void onError(Throwable e) {
                  Timber.d("Move failed ");
                  e.printStackTrace();
                  EToast.debug(MailcoreTestActivity.this, "Move failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
              }

              @Override
              public void onNext(Object o) {

              }
          });
    }


    /**
     * Walks the stored sent messages that match the PRIVATE filter and all stored inbox messages
     * on this activity's Realm. It rewrites the Eprivo headers only for messages whose fragments
     * are ready and skips the others.
     */
    @OnClick(R.id.btn_update_extra_header)
    void onUpdateExraHeaders() {
        Timber.d("onUpdateExraHeaders: ");

        for (EprivoSMTPMessage sentMessage : mEprivoMessageStoreManager.getSentMessages(getRealm(), false, false, MessageFilter.newInstance(MessageFilter.Privacy.PRIVATE), null)) {
            if (EprivoMessageUtils.hasFragmentsReady(sentMessage)) {
                mEprivoMessageStoreManager.updateEprivoMessageHeaders(getRealm(), sentMessage, null);
            }
        }

        for (EprivoIMAPMessage inboxMessage : mEprivoMessageStoreManager.getInboxMessages(getRealm(), false, false, null, null)) {
            if (EprivoMessageUtils.hasFragmentsReady(inboxMessage)) {
                mEprivoMessageStoreManager.updateEprivoMessageHeaders(getRealm(), inboxMessage, null);

            }
        }
    }

    @OnClick(R.id.btn_fetch_latest_chg)
    void onFetchLatestChange() {
    }


    /**
     * Asks the carrier manager to run with a fresh token without forcing a refresh; the outcome is
     * only logged.
     */
    void onFetchNewToken() {
        getRefreshTokenTask(false, getCarrier(), ()-> {
            Timber.i("Token fetch done successfully ");
        }, ()-> {
            Timber.i("Token fetch failed");
        });

    }

    /**
     * Same as onFetchNewToken, but the carrier is first marked for a forced refresh.
     */
    boolean onForceFetchNewToken() {
        getRefreshTokenTask(true, getCarrier(), ()-> {
            Timber.i("Token fetch done successfully ");
        }, ()-> {
            Timber.i("Token fetch failed");
        });
        return true;
    }

    /**
     * When force is set, forceRefreshToken runs on the carrier before runWithFreshToken, so the
     * manager receives a carrier that has already been told to refresh. onSuccess and onFailure
     * are passed through unchanged.
     */
    public void getRefreshTokenTask(boolean force, Carrier carrier, Action0 onSuccess, Action0 onFailure) {
        if (force) {
            carrier.forceRefreshToken();
        }

        mCarrierManager.runWithFreshToken(carrier, onSuccess, onFailure);
    }


    /**
     * Prepends the entry with a blank line after it, so the newest line stays on top. Each call
     * rewrites the whole text, so its cost grows with everything logged before.
     */
    private void log(final String message) {
        Timber.d(message);
        mMailcontent.setText(message + "\n\n" + mMailcontent.getText());
    }

    private void removeLogs() {
        mMailcontent.setText("");
    }

    /**
     * Replaces the text area's content instead of prepending, which wipes earlier log entries.
     */
    private void display(final String message) {
        Timber.d(message);
        mMailcontent.setText(message);
    }


    /**
     * Used after a status or folder fetch fills the inputs: it shows a Done toast and hides the
     * keyboard.
     */
    private void messageDone() {
        EToast.debug(MailcoreTestActivity.this, "Done", Toast.LENGTH_SHORT)
              .show();
        hideKeyboard();

    }

    /**
     * One adapter instance is set on all three spinners, so the main, source and destination
     * selectors always offer the same folders in the same order.
     */
    private void refreshFolders() {
        ArrayAdapter<String> folderAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        folderAdapter.addAll(mFolders);
        mFolderNameSpinner.setAdapter(folderAdapter);
        mSourceFolderMove.setAdapter(folderAdapter);
        mDestinationFolderMove.setAdapter(folderAdapter);
    }

    /**
     * Looks up the manager's session by the selected account name on every call. The
     * shared-session concurrency tests get their session this way, while the new-session tests
     * build one with MailCoreUtils.createImapSession.
     */
    private IMAPSession getIMAPSession() {
        return mCarrierManager.getImapSession(mCarrierSelector.getSelectedItem().toString());
    }

    private Carrier getCarrier() {
        return mCarrierManager.getCarrier(mCarrierSelector.getSelectedItem().toString());
    }

    /**
     * Asks the sync manager to restart its idle process.
     */
    @OnClick(R.id.btn_start_idle)
    void onStartIdle() {
        mEprivoMessagesSyncManager.restartIdleProcess();
    }


    /**
     * Asks the sync manager to pause its idle process.
     */
    @OnClick(R.id.btn_stop_idle)
    void onStopIdle() {
        mEprivoMessagesSyncManager.pauseIdleProcess();
    }

    /**
     * Calls restartIdleProcess every 200 ms on the main thread, 1000 times (200 seconds in all),
     * and logs a running count. ticks is a one-element array because the anonymous Subscriber can
     * only capture effectively final locals, and the array still lets it increment the count.
     */
    @OnClick(R.id.btn_restart_idle)
    void onRestartIdle() {
        final int ticks[] = {0};
        Observable.interval(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                     .take(1000)
                     .subscribe(new Subscriber<Long>() {
                         @Override
                         public void onCompleted() {

                         }

                         @Override
                         public void onError(Throwable e) {

                         }

                         @Override
                         public void onNext(Long aLong) {
                             mEprivoMessagesSyncManager.restartIdleProcess();
                             Timber.d("onNext: " + ticks[0]++);
                         }
                     });
    }

    /**
     * Converts the capability index set to a list of codes and looks each code up in
     * MailCoreUtils.getCapabilityNameMap. It shows each name with its code and skips codes whose
     * name is null or empty.
     */
    void onFetchCapabilities() {
        final IMAPCapabilityOperation capabilityOperation = this.getIMAPSession().capabilityOperation();
        capabilityOperation.start(new OperationCallback() {
            @Override
            public void succeeded() {
                Timber.d("succeeded: ");

                Map<Long, String> capabilityMap = MailCoreUtils.getCapabilityNameMap();
                String d = "Capabilities: ";
                for (long  capabilities : IndexSetUtils.toList(capabilityOperation.capabilities())) {
                    String capabilityName = capabilityMap.get(capabilities);
                    if (!TextUtils.isEmpty(capabilityName))
                    d += "\n    - " + capabilityName + " (" + capabilities + ")" ;
                }

                display(d);
            }

            @Override
            public void failed(MailException ex) {
                Timber.d("failed: " + ex);
            }
        });
    }

    /**
     * Queues TEST_TASK_COUNT folder-list fetches in a ParallelTask, all on the manager's session
     * for the selected account. A task ends only when mailcoreOperation calls its onCompleted or
     * onError; the subscriber logs each event.
     */
    @OnClick(R.id.btn_same_session_parallel)
    void onSameSessionParallel() {
        final ParallelTask<Object> parallelTask = new ParallelTask<>("");
        for (int i = 0; i < TEST_TASK_COUNT; i++) {
            // finalI copies the loop index because the anonymous Task can only capture an
            // effectively final value.
            final int finalI = i;
            parallelTask.add( new Task<Object>("", AndroidSchedulers.mainThread(), AndroidSchedulers.mainThread()) {
                @Override
                protected void doExecute() {
                    mailcoreOperation(finalI, getIMAPSession(), this);
                }
            });
        }

        parallelTask.execute(new Subscriber() {
            @Override
            public void onCompleted() {
                Timber.d("onCompleted() called");
            }

            @Override
            public void onError(Throwable e) {
                Timber.d("onError() called with: e = [" + e + "]");
            }

            @Override
            public void onNext(Object o) {
                Timber.d("onNext() called with: o = [" + o + "]");
            }
        });

    }


    /**
     * Same as the shared-session parallel test, except that every task builds its own session with
     * MailCoreUtils.createImapSession, so one tap creates 100 sessions for the selected carrier.
     */
    @OnClick(R.id.btn_new_session_parallel)
    void onNewSessionParallel() {
        final ParallelTask<Object> parallelTask = new ParallelTask<>("");

        for (int i = 0; i < TEST_TASK_COUNT; i++) {
            final int finalI = i;
            parallelTask.add( new Task<Object>("", AndroidSchedulers.mainThread(), AndroidSchedulers.mainThread()) {
                @Override
                protected void doExecute() {
                    mailcoreOperation(finalI, MailCoreUtils.createImapSession(getCarrier()), this);
                }
            });
        }

        parallelTask.execute(new Subscriber() {
            @Override
            public void onCompleted() {
                Timber.d("onCompleted() called");
            }

            @Override
            public void onError(Throwable e) {
                Timber.d("onError() called with: e = [" + e + "]");
            }

            @Override
            public void onNext(Object o) {
                Timber.d("onNext() called with: o = [" + o + "]");
            }
        });

    }


    /**
     * Runs the same 100 fetches one after another in a SequenceTask on the manager's shared
     * session. Each task must finish through mailcoreOperation's callback before the next one can
     * be observed.
     */
    @OnClick(R.id.btn_same_session_sequential)
    void onSameSessionSequential() {
        final SequenceTask<Object> seqTask = new SequenceTask<>("");
        for (int i = 0; i < TEST_TASK_COUNT; i++) {
            final int finalI = i;
            seqTask.add( new Task<Object>("", AndroidSchedulers.mainThread(), AndroidSchedulers.mainThread()) {
                @Override
                protected void doExecute() {
                    mailcoreOperation(finalI, getIMAPSession(), this);
                }
            });
        }

        seqTask.execute(new Subscriber() {
            @Override
            public void onCompleted() {
                Timber.d("onCompleted() called");
            }

            @Override
            public void onError(Throwable e) {
                Timber.d("onError() called with: e = [" + e + "]");
            }

            @Override
            public void onNext(Object o) {
                Timber.d("onNext() called with: o = [" + o + "]");
            }
        });
    }

    /**
     * Sequential version with a freshly created session for each task, for comparison with the
     * shared-session sequence.
     */
    @OnClick(R.id.btn_new_session_sequential)
    void onNewSessionSequential() {
        final SequenceTask<Object> seqTask = new SequenceTask<>("");
        for (int i = 0; i < TEST_TASK_COUNT; i++) {
            final int finalI = i;
            seqTask.add( new Task<Object>("", AndroidSchedulers.mainThread(), AndroidSchedulers.mainThread()) {
                @Override
                protected void doExecute() {
                    mailcoreOperation(finalI, MailCoreUtils.createImapSession(getCarrier()), this);
                }
            });
        }

        seqTask.execute(new Subscriber() {
            @Override
            public void onCompleted() {
                Timber.d("onCompleted() called");
            }

            @Override
            public void onError(Throwable e) {
                Timber.d("onError() called with: e = [" + e + "]");
            }

            @Override
            public void onNext(Object o) {
                Timber.d("onNext() called with: o = [" + o + "]");
            }
        });
    }


    /**
     * Links a mailcore callback to an app Task. It fetches all folders on the given session and
     * calls task.onCompleted on success or task.onError with the MailException on failure, which
     * is how ParallelTask and SequenceTask learn that each task has ended.
     */
    void mailcoreOperation(int iteration, IMAPSession session, Task task) {
        Timber.d("#" + iteration + "  mailcoreOperation() called with: session = [" + session + "]");

        final IMAPFetchFoldersOperation fetchAllFoldersOperation = session.fetchAllFoldersOperation();

        fetchAllFoldersOperation.start(new OperationCallback() {
            @Override
            public void succeeded() {
                Timber.d("#" + iteration + "  succeeded: " + fetchAllFoldersOperation.folders().size());
                task.onCompleted();
            }

            @Override
            public void failed(MailException e) {
                Timber.e("failed: " + e);
                task.onError(e);
            }
        });

    }


    /**
     * Fetches an HTML page from a fixed HTTP URL and wraps it as the HTML body of a message with
     * fixed test headers. It then posts the resulting EML text, as the eml field of a JSON object,
     * to the same host. The POST is queued from inside the GET's response listener, so it runs
     * only after the HTML has arrived, and a failed GET posts nothing.
     */
    @OnClick(R.id.btn_localhost_generate_eml)
    void onGenerateEMLFromLocalhost() {
        String url = "http://192.168.0.114:3000/html";

        final StringRequest request = new StringRequest(Request.Method.GET, url,
                                                        (response) -> {
                                                            String body = new String(response.getBytes());

                                                            MessageBuilder builder = new MessageBuilder();
                                                            builder.header().setSubject("HTML Privacy Tester Email");
                                                            builder.header().setFrom(Address.addressWithDisplayName("Agent Smith", "agent.smith@example.com"));
                                                            builder.header().setTo(Collections.singletonList(Address.addressWithDisplayName("You", "you@another_example.com")));
                                                            builder.header().setDate(new Date());
                                                            builder.header().setReceivedDate(new Date());
                                                            // The Message-ID joins a fresh identifier token with
                                                            // TEST and 1-1 before the fixed host, so each run
                                                            // produces a different ID.
                                                            builder.header().setMessageID(String.format("%s-%s-%s@mailhost.example", EprivoMessageUtils.generateMessageIdentifierToken(), "TEST", "1-1"));
                                                            builder.header().removeExtraHeader("Content-Type");
                                                            builder.header().removeExtraHeader("Content-Length");
                                                            // Marks the message as anonymized and records the
                                                            // current time in milliseconds as the anonymization
                                                            // start.
                                                            builder.header().setExtraHeader("X-Eprivo-Anonymized", "1");
                                                            builder.header().setExtraHeader("X-Eprivo-Anonymized-Since", String.valueOf(System.currentTimeMillis()));

                                                            builder.setHTMLBody(body);

                                                            final JSONObject message = new JSONObject();
                                                            try {
                                                                // builder.data() returns the serialized message
                                                                // bytes, which are decoded as UTF-8 to form the eml
                                                                // string.
                                                                message.put("eml", new String(builder.data(), StandardCharsets.UTF_8));
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }

                                                            final JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, "http://192.168.0.114:3000/eml", message,
                                                                                                                          response1 -> {
                                                                                                                              // The server's JSON reply goes to standard output,
                                                                                                                              // and a POST error is printed as a stack trace.
                                                                                                                              System.out.println(response1);
                                                                                                                          },
                                                                                                                          error -> error.printStackTrace());
                                                            mRequestQueue.add(objectRequest);


                                                        },
                                                        error -> {
                                                        });



        // Only the GET is queued here; the POST is added later by its response listener.
        mRequestQueue.add(request);


    }
}
