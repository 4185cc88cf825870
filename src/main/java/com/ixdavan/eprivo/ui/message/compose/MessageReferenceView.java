/*
 * Loads a stored IMAP or SMTP message from Realm by object id and shows it as quoted history HTML,
 * either in a full web view or, in compact mode, as a one-line sender summary. The constructor
 * looks the message up and calls initUI. initUI inflates and binds the layout and, if the parsed
 * message is not cached yet, runs AssembleMessageContentTask first; handleMessagePrepared then
 * notifies the listener and calls updateUI. updateUI picks the history HTML, creates the web view
 * once and loads the HTML into it. getHtmlContent later reads the live web view HTML back, or
 * returns the stored HTML in compact mode.
 */
package com.ixdavan.eprivo.ui.message.compose;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.mail.privacy.RuleUtils;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.task.AssembleMessageContentTask;
import com.ixdavan.eprivo.business.network.mail.utils.MessageBuildUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.ISMTPMessage;
import com.ixdavan.eprivo.model.eprivo.MessageSendOptions;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.s3.S3File;
import com.ixdavan.eprivo.model.s3.S3FilesWrapper;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.message.detail.content.EprivoWebView;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nullable;
import javax.inject.Inject;

import rx.Subscriber;

import timber.log.Timber;

/**
 * Of the ComponentCallbacks2 methods, only onTrimMemory does any work.
 */
public class MessageReferenceView extends LinearLayout implements ComponentCallbacks2 {

    private static final String TAG = MessageReferenceView.class.getSimpleName();

    /**
     * Called from handleMessagePrepared with the message and its cached parsed form, which is
     * fetched with flag false, just before updateUI renders it.
     */
    public interface ReferenceGeneratedListener {
        void onHistoryItemsPrepared(EprivoMessage referencedMessage, ParsedEprivoMessage mParsedEprivoReferencedMessage);
    }

    @BindView(R.id.fl_message_body_container) ViewGroup mReferencecontainer;
    @Nullable @BindView(R.id.tv_summary) TextView mSummary;

    /**
     * Created on the first non-compact updateUI and reused after that; stays null in compact mode.
     */
    private WebView mMessageReferenceWebView;

    private boolean mReplaceProtected;
    /**
     * When false, the history is formatted read-only and long presses on the web view are
     * consumed.
     */
    private boolean mIsHistoryEditable;
    private boolean mCompactMode;

    @Inject UserManager mUserManager;
    private ReferenceGeneratedListener mReferenceGeneratedListener;

    private final Realm mRealm;
    private final BaseActivity mBaseActivity;

    private EprivoMessage mEprivoMessage;
    /**
     * Set only after the layout is inflated and bound; updateUI returns early until then because
     * it needs the bound views.
     */
    private boolean mIsInitialized;
    /**
     * Reset to empty at the start of each updateUI; holds the HTML loaded into the web view, and
     * it is what getHtmlContent returns in compact mode.
     */
    private String mOriginalHistoryHtmlBody;
    /**
     * Appended to on each updateUI that has non-empty HTML and a parsed message with inline
     * attachments.
     */
    private List<ParsedEprivoMessage.Attachment> mInlineAttachments;

    @Inject EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject EprivoCache mEprivoCache;
    private final boolean mIsImapMessage;

    public MessageReferenceView(final BaseActivity context, boolean isImap, String messageObjectId, boolean replaceProtected,
                                boolean editable, boolean compactMode, ReferenceGeneratedListener referenceGeneratedListener) {
        super(context);
        mBaseActivity = context;
        mReplaceProtected = replaceProtected;
        mIsHistoryEditable = editable;
        mCompactMode = compactMode;
        mReferenceGeneratedListener = referenceGeneratedListener;

        // Injection has to run before the store manager is used for the lookup below.
        EprivoApplication.component().inject(this);
        // One Realm instance is kept for the life of the view and passed to every store-manager
        // query here.
        mRealm = RealmHelper.getRealmInstance();
        mIsImapMessage = isImap;
        mInlineAttachments = new ArrayList<>();
        if (mIsImapMessage) {
            mEprivoMessage = mEprivoMessageStoreManager.getIMAPMessage(mRealm, messageObjectId);
        } else {
            mEprivoMessage = mEprivoMessageStoreManager.getSMTPMessage(mRealm, messageObjectId);
        }

        // If the lookup for the given type finds nothing, the id is tried once more as an IMAP
        // message; the result can still be null, and updateUI then shows an error text.
        if(mEprivoMessage == null) {
            Timber.e("Message was not found isImapMessage = [" + isImap + "], objectId = [" + messageObjectId + "]");
            mEprivoMessage = mEprivoMessageStoreManager.getIMAPMessage(mRealm, messageObjectId);
        }

        initUI();
    }

    private void initUI() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The summary view is bound as optional, so it is null when the chosen layout has no
        // tv_summary.
        inflater.inflate(mCompactMode ? R.layout.message_reference_view_compact_layout :
                                        R.layout.message_reference_view_layout,
                this);
        ButterKnife.bind(this);
        mIsInitialized = true;

        // With no message there is nothing to assemble, so updateUI shows the unable-to-read text.
        if (mEprivoMessage == null) {
            updateUI();
            return;
        }

        final List<EprivoMessage> messages = new ArrayList<>();
        messages.add(mEprivoMessage);

        // If the parsed content is not cached, the task builds it first. onCompleted renders only
        // if the cache entry is valid by then. onError still calls updateUI, so the view shows
        // whatever history can be formatted. onNext values are ignored.
        if (!mEprivoCache.containsCache(mEprivoMessage, true)) {
            AssembleMessageContentTask task = new AssembleMessageContentTask(getContext(),
                                                                             EprivoMessageUtils.isIMAP(mEprivoMessage), mEprivoMessage.getObjectId());
            task.execute(new Subscriber() {
                @Override public void onCompleted() {
                    if (mEprivoCache.isValid(mEprivoMessage)) {
                        handleMessagePrepared();
                    }
                }

                @Override public void onError(Throwable e) {
                    updateUI();
                }

                @Override public void onNext(Object o) {

                }
            });
        } else {
            handleMessagePrepared();
        }
    }

    private void handleMessagePrepared() {
        // The listener gets the parsed message before rendering starts; it may be null if the
        // cache has no entry.
        if (mReferenceGeneratedListener != null) {
            mReferenceGeneratedListener.onHistoryItemsPrepared(mEprivoMessage, mEprivoCache.getFromCache(mEprivoMessage, false));
        }
        updateUI();
    }

    public void updateUI() {
        if(!mIsInitialized) {
            return;
        }

        mOriginalHistoryHtmlBody = "";
        // Read from the cache with flag true; null when there is no message or nothing is cached
        // for it.
        ParsedEprivoMessage mParsedMessage = mEprivoMessage != null ? mEprivoCache.getFromCache(mEprivoMessage, true) : null;
        if (mEprivoMessage != null) {
            // For sent messages, non-empty history HTML saved in the send options wins; otherwise
            // the store manager formats the history below.
            if (EprivoMessageUtils.isSMTP(mEprivoMessage)) {
                MessageSendOptions options = MessageSendOptions
                        .fromJSON(((ISMTPMessage) mEprivoMessage).getSendOptions());
                if (options != null && !TextUtils.isEmpty(options.getHistoryHtml())) {
                    mOriginalHistoryHtmlBody = options.getHistoryHtml();
                }
            }

            if (TextUtils.isEmpty(mOriginalHistoryHtmlBody)) {
                boolean hasReceivedPermission = mUserManager
                        .hasPermission("PERMISSION_READ_RECEIVED_PRIVATE_MESSAGE");
                // Arguments: mReplaceProtected twice, editability, a flag that is true only in
                // full read-only mode, false, the read-received-private permission, and compact
                // mode.
                mOriginalHistoryHtmlBody = mEprivoMessageStoreManager.getMessageAsFormattedHistory(mRealm,
                        mEprivoMessage,
                        mReplaceProtected, mReplaceProtected, mIsHistoryEditable,
                        !mCompactMode && !mIsHistoryEditable, false,
                        hasReceivedPermission, mCompactMode);
            }
        } else {
            mOriginalHistoryHtmlBody = getContext().getString(R.string.unable_to_read_message);
        }

        // Both branches run before the empty-HTML check, so in full mode the web view exists even
        // when there is no HTML to load.
        if (!mCompactMode) {
            initializeWebview(mParsedMessage);
        } else {
            initializeCompactMode(mParsedMessage);
        }

        if (!TextUtils.isEmpty(mOriginalHistoryHtmlBody)) {

            // Only inline parts are collected here; getInlineAttachments exposes them to the
            // caller.
            if (mParsedMessage != null && !CollectionUtils.isEmpty(mParsedMessage.getAttachments())) {
                for (ParsedEprivoMessage.Attachment attachment : mParsedMessage.getAttachments()) {
                    if (attachment.isInline()) {
                        mInlineAttachments.add(attachment);
                    }
                }
            }

            if (!mCompactMode) {
                // The HTML goes through StringUtils.removeUTFCharacters before loading. The theme
                // argument is true only when the context is a BaseActivity whose default theme
                // equals 1.
                MessageBuildUtils.setupWebView(mMessageReferenceWebView.getContext(), mMessageReferenceWebView,
                                               StringUtils.removeUTFCharacters(mOriginalHistoryHtmlBody),
                                               mParsedMessage != null ? mParsedMessage.getAttachments() : Collections.emptyList(),
                                               false, false,
                                               getContext() instanceof BaseActivity
                                                       && ((BaseActivity) getContext()).getDefaultTheme() == 1,
                                               true, null);
           }

        }

        if (!mCompactMode) {
            if (!mIsHistoryEditable) {
                // Returning true consumes the long press, so the web view never starts its own
                // long-press handling, such as text selection.
                mMessageReferenceWebView.setOnLongClickListener((v) -> true);
                mMessageReferenceWebView.setLongClickable(false);
            } else {
                mMessageReferenceWebView.setLongClickable(true);
            }
        }

    }

    private void initializeCompactMode(@Nullable ParsedEprivoMessage mParsedMessage) {
        // Builds "name: summary" and falls back to the Eprivo ID when the full name is empty. For
        // example, an empty name, ID "bob" and summary "Hi" give "bob: Hi". Nothing is set without
        // a parsed message or a known sender.
        if(mParsedMessage != null) {
            EprivoContactEntry senderEntry = mEprivoMessageStoreManager.getSenderForMessage(mRealm, mEprivoMessage);
            if (senderEntry != null) {
                String summaryText = (!TextUtils.isEmpty(senderEntry.getFullName()))
                        ? senderEntry.getFullName()
                        : senderEntry.getEprivoID();

                summaryText += ": " + mParsedMessage.getSummary();
                mSummary.setText(summaryText);
            }
        }
    }

    private void initializeWebview(@Nullable ParsedEprivoMessage parsedMessage) {

        // Built only once; later updateUI calls keep the existing web view and the settings it was
        // created with.
        if (mMessageReferenceWebView == null) {
            Timber.d("MESSAGE_LOAD:      Create web view: ");
            String trustedLinksValue = parsedMessage != null
                                       ? EprivoMessageUtils.getHeaderValueForAny("X-Eprivo-Trusted-Links", parsedMessage)
                                       : "";

            //Create metadata from Base64 json with files
            S3FilesWrapper filesWrapper = S3FilesWrapper
                    .fromJson(StringUtils.fromBase64(EprivoMessageUtils.getHeaderValueForAny("X-Eprivo-Activity-Storage-Metadata", parsedMessage)));

            //Create default set of trusted domains and add here message sender specific trusted domains
            EprivoContactEntry senderEntry = mEprivoMessageStoreManager.getSenderForMessage(mRealm, mEprivoMessage);
            // Starts from the default trusted domains and appends the sender's own trusted
            // domains.
            List<String> trustedDomains = RuleUtils.getDefaultTrustedDomains();
            if(senderEntry != null) {
                trustedDomains.addAll(senderEntry.getTrustedDomains());
            }

            // An empty string when the sender is unknown.
            final String senderEprivoId = senderEntry != null ? senderEntry.getEprivoID() : "";

            // Bucket and file list stay null when there is no storage metadata.
            String bucket = filesWrapper != null ? filesWrapper.getBucket() : null;
            List<S3File> s3FileWrappers = filesWrapper != null ?filesWrapper.getFiles() : null;


            mMessageReferenceWebView = new EprivoWebView(mBaseActivity, trustedLinksValue, trustedDomains,
                                            senderEprivoId, false,
                                            EprivoPreferences.getInstance().getAppSetting().isLoadRemoteContentByDefault(),
                                            bucket, s3FileWrappers) {
                // Sizes the container to the rendered content, and skips any report that arrives
                // after the cached message has become invalid.
                @Override public void updateContentSize(int width, int height) {
                    if (!mEprivoCache.isValid(mEprivoMessage)) {
                        return;
                    }

                    super.updateContentSize(width, height);
                    Timber.d("updateContentSize() called with: width = [" + width + "], height = [" + height + "]");
                    // Caps the height at 50000 px so a huge page cannot make the container
                    // arbitrarily tall.
                    int maxHeight = 50000;
                    if (height > maxHeight) {
                        Timber.w("updateContentSize: 50k+ height is reached so it is limited to 50k");
                        height = maxHeight;
                    }
                    // Snaps up to the scroll range when the gap is under half the width or the
                    // height is over 80% of the range. For example, width 1000, height 2000 and
                    // range 2300 give a gap of 300, which is under 500, so the height becomes
                    // 2300. Height 900 with range 2000 has a gap of 1100 and a ratio of 0.45, so
                    // it stays 900.
                    int webViewContentWrapContentHeight = computeVerticalScrollRange();
                    if(height < webViewContentWrapContentHeight) {
                        if((webViewContentWrapContentHeight - height < width /2) || ((float) height / (float) webViewContentWrapContentHeight) > 0.8f) {
                            Timber.d("updateContentSize() updated to with: width = [" + width + "], height = [" + webViewContentWrapContentHeight + "]");
                            height = webViewContentWrapContentHeight;
                        }
                    }

                    final int padding = (int) getResources().getDimension(R.dimen.padding_large);

                    // Padding is added only while the container has no tag; the tag then stores
                    // the height, so later resizes use the bare height. With a padding of 32, a
                    // height of 1200 gives 1232 the first time and 1200 after that.
                    int containerHeight = mReferencecontainer.getTag() == null ? height + padding : height;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, containerHeight);
                    mReferencecontainer.setLayoutParams(layoutParams);
                    mReferencecontainer.setTag(height);

                    // Stores the final size in the detail UI state kept for this message id.
                    final EprivoCache.MessageDetailUIState detailUIState = mEprivoCache.detailCacheGet(mEprivoMessage.getObjectId());
                    detailUIState.setWidth(width);
                    detailUIState.setHeight(height);
                }

                @Override protected void onWebViewScrolling(boolean isScrollUp) {
                    super.onWebViewScrolling(isScrollUp);
                    // Hands the scroll direction to the shared cache so other code can react to
                    // it.
                    mEprivoCache.setWebviewScrolling(isScrollUp);
                }

                // Writes the loaded HTML to a temporary file and opens the compose screen with it
                // as an attachment, addressed to the user's own Eprivo ID.
                @Override public void onHtmlContentLoaded(String html) {
                    super.onHtmlContentLoaded(html);
                    List<ParsedEprivoMessage.Attachment> attachments = new ArrayList<>();
                    ParsedEprivoMessage.Attachment attachment = new ParsedEprivoMessage.Attachment();

                    File file = FileUtils.createTemporaryFile(getContext(), "attachment", html.getBytes());
                    attachment.filePath = file.getAbsolutePath();
                    attachment.name = mEprivoMessage.getSubject() + ".html";
                    // The size is the byte count of the HTML in the platform default charset.
                    attachment.size = html.getBytes().length;

                    attachments.add(attachment);
                    Intent intent = new Intent(getContext(), MessageComposeActivity.class);
                    intent.putExtra("MESSAGE_MAILTO", String.format("mailto:%1$s?subject=HTML content for message %2$s",
                                 mUserManager.getUserData().getEprivoID(), mEprivoMessage.getSubject()));

                    intent.putExtra("MESSAGE_ACTION", "ACTION_COMPOSE");
                    intent.putExtra("KEY_ATTACHMENT", EprivoUtils.getGson().toJson(attachments));
                    intent.putExtra("KEY_FLAG_FORCE_REGULAR_MODE", true);
                    // This second put replaces ACTION_COMPOSE, so the compose screen receives
                    // KEY_ACTION_DEVELOPER_SEND_LOGS.
                    intent.putExtra("MESSAGE_ACTION",
                                    "KEY_ACTION_DEVELOPER_SEND_LOGS");
                    getContext().startActivity(intent);
                }

            };

            // Whatever the layout put in the container is replaced by the web view.
            mReferencecontainer.removeAllViews();
            mReferencecontainer.addView(mMessageReferenceWebView);
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override public void onLowMemory() {

    }

    /**
     * Runs at every trim level. It clears the web view's cache, disk files included, and asks it
     * to free memory.
     */
    @Override public void onTrimMemory(int level) {
        Timber.w("onTrimMemory() called with: level = [" + level + "]");
        if (mMessageReferenceWebView != null) {
            mMessageReferenceWebView.clearCache(true);
            mMessageReferenceWebView.freeMemory();
        }
    }

    /**
     * In full mode, asks the web view for its current document HTML and blocks until the answer
     * arrives or a timeout passes.
     */
    public String getHtmlContent() {
        Timber.d("getHtmlContent() called");
        if (!mCompactMode) {
            final Object lock = new Object();

            final AtomicReference<String> atomicReference = new AtomicReference<String>("");
            // lock.wait releases this monitor while it waits, which lets the callback enter
            // synchronized (lock) to store the result and notify.
            synchronized (lock) {
                try {
                    if (mMessageReferenceWebView != null) {
                        final String js = "(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();";
                        // The result from evaluateJavascript is a JSON-encoded string literal; it
                        // is decoded to the raw HTML.
                        RxManager.sRunOnUIThread(() -> mMessageReferenceWebView.evaluateJavascript(js, (s) -> {
                            synchronized (lock) {
                                atomicReference.set(EprivoUtils.getGson().fromJson(s, String.class));
                                lock.notify();
                            }
                        }));
                        // Waits at most 3 seconds. On timeout, or when the web view is null, the
                        // initial empty string is returned.
                        lock.wait(TimeUnit.SECONDS.toMillis(3));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return atomicReference.get();
        } else {
            // Compact mode has no web view, so the HTML built in updateUI is returned.
            return mOriginalHistoryHtmlBody;
        }
    }

    public boolean isHistoryEditable() {
        return mIsHistoryEditable;
    }

    public List<ParsedEprivoMessage.Attachment> getInlineAttachments() {
        // Returns the live list, not a copy.
        return mInlineAttachments;
    }

    public void setReferenceGeneratedListener(ReferenceGeneratedListener referenceGeneratedListener) {
        mReferenceGeneratedListener = referenceGeneratedListener;
    }

    public ReferenceGeneratedListener getReferenceGeneratedListener() {
        return mReferenceGeneratedListener;
    }
}
