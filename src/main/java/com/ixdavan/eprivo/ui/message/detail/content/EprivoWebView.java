/*
 * Shows a message's HTML in a WebView that runs JavaScript with this object exposed as
 * "AndroidInterface", starting almost transparent and fading in once the page reports its size.
 * Page lifecycle callbacks ask the page script to recalculate its size, and the script answers
 * through onSizeRecalculated, which moves to the UI thread to set the initial scale and the
 * content size. An injected anonymizer script returns a privacy report through
 * onAnonymizationCompleted. That report then drives shouldInterceptRequest, which blocks
 * suspicious domains and refetches other resources through anonymized URLs, and it lifts the block
 * on remote content. Link taps from the WebView or the page script both go through
 * onLinkClicked(String, boolean), which either opens the link directly or shows a confirmation
 * dialog. Subclasses hook in by overriding the empty callbacks such as getAttachmentForRequest,
 * onNewPrivacyReport and updateContentSize.
 */
package com.ixdavan.eprivo.ui.message.detail.content;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.mail.privacy.PrivacyReport;
import com.ixdavan.eprivo.business.network.mail.privacy.RuleUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.eprivo.MessageResource;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.model.s3.S3File;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.string.EprivoMailToHelper;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class EprivoWebView extends WebView {

    /**
     * Turned into a JavaScript array literal by getTrusteddomainsToString and passed to the
     * anonymizer script.
     */
    private List<String> mTrustedDomains;
    private String mSenderEmail;
    private boolean mIsContentZoomable;
    /**
     * Searched by plain substring in onLinkClicked, first as given and then after base64 decoding,
     * so a link counts as listed if it appears anywhere in either form.
     */
    private String mTrustedLinks;
    private final BaseActivity mActivity;


    /**
     * Y of the previous touch event, compared with the current one on ACTION_MOVE to tell the drag
     * direction.
     */
    private float mLastTouchedY;
    /**
     * Kept current by onScrollChanged; true while the visible area touches the end of the scroll
     * range.
     */
    private boolean bottomReached;
    /**
     * Baseline scale taken from the first size recalculation. Zero means not yet set, and nothing
     * in this class sets it back to zero, so it is fixed once per view instance.
     */
    private float mFixedScale;
    /**
     * Poller started in onPageFinished; cancelled in unsubscriberContentRefresher when the view
     * leaves the window.
     */
    private Subscription mContentrefresherSubscriber;
    private boolean mLoadRemoteContent;
    private String mBucket;
    private List<S3File> mS3FileReferences;
    /**
     * Only true after a privacy report has arrived; network loads stay blocked until both this and
     * mLoadRemoteContent are true.
     */
    private boolean mLoadRemotecontentTemporarily;
    private String mOriginalHtml;
    private boolean mDoNotSanitize;
    private Boolean mHasRemoteContent;
    /**
     * Parsed once per page load in onAnonymizationCompleted. While it is null,
     * getWebResourceResponse passes every request through untouched.
     */
    private PrivacyReport mPrivacyReport;
    private float mMeasuredWidth;
    /**
     * -1 means no scale is known yet. onScaleChanged only records changes once onSizeRecalculated
     * has replaced the -1 with the display density.
     */
    private float mLastWebViewScale;

    public EprivoWebView(BaseActivity context, String trustedLinks, List<String> trustedDomains, String senderEmail, boolean isContentZoomable, boolean loadRemoteContent, String bucket, List<S3File> s3FileReferences) {
        super((context));

        mActivity = context;

        mTrustedLinks = trustedLinks;
        mTrustedDomains = trustedDomains;
        mSenderEmail = senderEmail;
        mIsContentZoomable = isContentZoomable;
        mLoadRemoteContent = loadRemoteContent;
        mBucket = bucket;
        mS3FileReferences = s3FileReferences;
        mLastWebViewScale = -1;


        // Runs after the fields are assigned, because updateLoadRemoteContentSetting and the touch
        // listener read them.
        initUI();

    }


    public void initUI() {

        initWebViewclient();


        WebSettings webSettings = getSettings();
        // The page scripts for sizing, link taps and anonymizing all need JavaScript; every method
        // marked @JavascriptInterface is reachable from the page under this name.
        webSettings.setJavaScriptEnabled(true);
        addJavascriptInterface(this, "AndroidInterface");
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // mLoadRemotecontentTemporarily is still false here, so images and network loads start
        // blocked whatever mLoadRemoteContent says.
        updateLoadRemoteContentSetting();


        // Kept nearly invisible so the unscaled first layout is not seen; onSizeRecalculated fades
        // to 1 once the size is known.
        setAlpha(0.01f);


        if (mIsContentZoomable) {
            setOnTouchListener((view, motionEvent) -> {
                Timber.d("e action " + motionEvent.getAction());
                Timber.d("e Y      " + motionEvent.getY());
                Timber.d("e LastY  " + mLastTouchedY);
                Timber.d("e Last-current  " + (mLastTouchedY - motionEvent.getY()));
                Timber.d("e scrollY" + view.getScrollY());
                Timber.d("contentheight" + getContentHeight());
                Timber.d("height" + getHeight());

                // Content height is in CSS pixels, so it is multiplied by density to compare with
                // the pixel scroll offset; this check only logs.
                if (Math.floor(getContentHeight() * getResources().getDisplayMetrics().density - getHeight()) == getScrollY()) {
                    Timber.d("HEUREKA");
                }

                boolean isWebviewScrolling = false;
                Timber.d("isWebviewScrolling false action " + motionEvent.getAction());
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isWebviewScrolling = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Counts as WebView scrolling on multi-touch, or when zoomed and scrolled
                        // down but not yet at the bottom, at the top while dragging the finger
                        // upward, or at the bottom while dragging it downward. Example: at scrollY
                        // 0 with the last Y 500 and the current Y 450, the content moves within
                        // the WebView.
                        if (motionEvent.getPointerCount() > 1
                                || (isWebviewScaled() &&
                                (view.getScrollY() > 0 && !bottomReached ||
                                        (view.getScrollY() == 0 && mLastTouchedY > motionEvent.getY()) ||
                                        (bottomReached && mLastTouchedY < motionEvent.getY())))) {
                            isWebviewScrolling = true;
                        }
                }


                // Reports on every event, including DOWN and UP, where the value is always false.
                onWebViewScrolling(isWebviewScrolling);


                // Updated after the check, so the next MOVE compares against this event.
                mLastTouchedY = motionEvent.getY();

                // Returning false leaves the event to the WebView's own scrolling and zooming.
                return false;
            });
        }
    }

    private void initWebViewclient() {
        // Installed again in onAttachedToWindow because onDetachedFromWindow clears it.
        setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Timber.d("shouldOverrideUrlLoading() called with: view = [" + view + "], url = [" + url + "]");

                // Every navigation the page starts is cancelled and sent to the link dialog logic
                // without forcing the dialog.
                onLinkClicked(url, false);
                return true;

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                // Called off the UI thread, so the blocking network fetch in
                // getWebResourceResponse does not freeze the UI.
                try {

                    //if its a inline attachment like an image served by cid we should return here the linked file

                    ParsedEprivoMessage.Attachment attachmentForRequest = getAttachmentForRequest(request);


                    //otherwise load the resource from the remote server
                    if (attachmentForRequest == null) {

                        WebResourceResponse response = getWebResourceResponse(request);

                        if (response == null) {
                            // A null response from this point lets the WebView load the original
                            // URL itself, subject to the blocking settings.
                            return super.shouldInterceptRequest(view, request);
                        } else {
                            return response;
                        }


                    }


                    byte[] fileData = null;

                    if (attachmentForRequest.getData() != null) {
                        fileData = attachmentForRequest.getData();

                    } else {
                        // Attachments without in-memory bytes are read from their file path.
                        fileData = FileUtils.getRawFileData(attachmentForRequest.filePath);

                    }


                    if (fileData != null) {
                        return new WebResourceResponse(attachmentForRequest.getMimeType(), null, new ByteArrayInputStream(fileData));
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                // Reached when an attachment has no data or anything throws; the resource then
                // loads as empty rather than falling back to the network.
                return new WebResourceResponse(null, null, new ByteArrayInputStream(new byte[]{}));
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Timber.d("shouldOverrideUrlLoading() called with: view = [" + view + "], request = [" + request + "]");

                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                Timber.d("onScaleChanged() called with: view = [" + view + "], oldScale = [" + oldScale + "], newScale = [" + newScale + "]");

                // Ignores zoom changes until onSizeRecalculated has seeded the scale, so the first
                // value is the display density, not an early WebView scale.
                if (mLastWebViewScale != -1) {
                    mLastWebViewScale = newScale;
                }
                super.onScaleChanged(view, oldScale, newScale);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Timber.d("onPageStarted() called with: view = [" + view + "], url = [" + url + "], favicon = [" + favicon + "]");

                super.onPageStarted(view, url, favicon);

                // The page script may not exist yet this early; later calls from
                // onPageCommitVisible and the poller repeat the request.
                RxManager.sRunOnUIThread(() -> refreshContentHeight());

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Timber.d("onPageFinished() called with: view = [" + view + "], url = [" + url + "]");

                // Starts the delayed size poll; see onPageFinished below.
                EprivoWebView.this.onPageFinished();

                super.onPageFinished(view, url);


            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                Timber.d("onPageCommitVisible() called with: view = [" + view + "], url = [" + url + "]");

                super.onPageCommitVisible(view, url);

                RxManager.sRunOnUIThread(() -> {
                    // Listeners are set up before the size request, so content changes found while
                    // sizing can report back.
                    initDocument();
                    refreshContentHeight();
                });


            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                Timber.d("onRenderProcessGone() called with: view = [" + view + "], detail = [" + detail + "]");
                return super.onRenderProcessGone(view, detail);
            }
        });
    }

    /**
     * Prepares the view for new content: the scale is re-seeded on the next size report, and a
     * fresh privacy report is parsed and again used for blocking.
     */
    public void reset() {
        mLastWebViewScale = -1;
        resetPrivacyReport();
        mUseReportToBlockContent = true;
    }

    /**
     * Set to false when the report shows no tracking or when reloadOriginal asks for unfiltered
     * content; while false, every request passes through.
     */
    private boolean mUseReportToBlockContent = true;

    private WebResourceResponse getWebResourceResponse(WebResourceRequest request) {

        String url = request.getUrl().toString();


        Timber.d(this + "  ->  getWebResourceResponse: " + url);

        // Without a report there is nothing to filter by, so the request is left to the WebView.
        if (mPrivacyReport == null || !mUseReportToBlockContent)
            return null;

        if (isDomainBlocked(url)) {
            // Suspicious domains get an empty body, which blocks the resource without a network
            // call.
            return new WebResourceResponse(null, null, new ByteArrayInputStream(new byte[]{}));
        }


        //not get? -> load regular resource stuff
        if (!request.getMethod().equalsIgnoreCase("get")) {
            // Only GET requests can be replayed through a plain URLConnection without their body,
            // so other methods go through unchanged.
            return null;
        }


        //only allow http/https
        String scheme = request.getUrl().getScheme().trim();
        if (!(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
            return null;
        }


        try {

            /*
            overwrite request cause of utm tracking
             */
            RuleUtils.AnonymizedUrl anonymizedUrl = RuleUtils.anonymizeURL(url);


            // An empty anonymized URL falls through to null, so the original request goes ahead.
            if (!TextUtils.isEmpty(anonymizedUrl.getUrl())) {

                java.net.URL sentURL = new java.net.URL(anonymizedUrl.getUrl());
                URLConnection c = sentURL.openConnection();


                // The connection is opened only when the stream is read here; its content type is
                // passed on as the MIME type.
                WebResourceResponse response = new WebResourceResponse(c.getContentType(), c.getHeaderField("encoding"), c.getInputStream());


                return response;
            }
        } catch (MalformedURLException e) {
            // Failures return null, so the WebView retries the original, un-anonymized URL.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return null;
    }

    private boolean isDomainBlocked(String url) {

        RuleUtils.AnonymizedUrl anonymizedUrl = RuleUtils.anonymizeURL(url);
        // Compares only the domain that RuleUtils extracts, so every path on a listed domain is
        // blocked.
        return mPrivacyReport != null && mPrivacyReport.getSuspiciousDomains().contains(anonymizedUrl.getDomain());

    }

    private boolean isWebviewScaled() {
        // Counts as zoomed only when the current scale exceeds the baseline by more than 0.3; with
        // a baseline of 2.0, a scale of 2.31 counts and 2.3 does not.
        return mFixedScale + 0.3f < mLastWebViewScale;
    }

    /**
     * Hook for subclasses, called on each touch while content is zoomable.
     */
    protected void onWebViewScrolling(boolean isScrolling) {


    }

    protected void unsubscriberContentRefresher() {
        if (mContentrefresherSubscriber != null && !mContentrefresherSubscriber.isUnsubscribed()) {
            mContentrefresherSubscriber.unsubscribe();
            // Set to null so a later check does not see a stale subscription.
            mContentrefresherSubscriber = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        Timber.d("onDetachedFromWindow() called");
        super.onDetachedFromWindow();

        unsubscriberContentRefresher();

        // Cleared so no callbacks reach a detached view; onAttachedToWindow installs a new client.
        setWebViewClient(null);


        resetPrivacyReport();


    }

    public void resetPrivacyReport() {
        mPrivacyReport = null;

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        Timber.d("onScrollChanged() called with: l = [" + l + "], t = [" + t + "], oldl = [" + oldl + "], oldt = [" + oldt + "]");

        Timber.d("onScrollChanged() computeVerticalScrollRange" + computeVerticalScrollRange());
        Timber.d("onScrollChanged() computeVerticalScrollOffset" + computeVerticalScrollOffset());
        Timber.d("onScrollChanged() computeVerticalScrollExtent" + computeVerticalScrollExtent());


        // Bottom reached when the scroll range fits within the offset plus the visible extent.
        // Example: range 5000, offset 4200, extent 800 gives 5000 <= 5000, so true.
        if (computeVerticalScrollRange() <= (computeVerticalScrollOffset() + computeVerticalScrollExtent())) {

            if (!bottomReached) {
                bottomReached = true;
            }

        } else {

            if (bottomReached) {
                bottomReached = false;
            }


        }

        super.onScrollChanged(l, t, oldl, oldt);
    }


    public void refreshContentHeight() {

        new RxManager().runOnUIThread(() -> {
            // The %s puts the bare name into the call, so the page receives the bridge object, not
            // a string. The page answers through onSizeRecalculated.
            loadUrl(String.format("javascript:recalculateSize(%s)", "AndroidInterface"));
        });

    }

    public void initDocument() {

        new RxManager().runOnUIThread(() -> {
            // Asks the page to install its listeners, which report back through contentChanged,
            // onLinkClicked and onImageClicked.
            loadUrl(String.format("javascript:initDocumentListeners()", "AndroidInterface"));
        });

    }

    public void stopAudio() {

        new RxManager().runOnUIThread(() -> {
            loadUrl(String.format("javascript:stopAudio()", "AndroidInterface"));
        });

    }

    public void requestHTMLContent() {

        new RxManager().runOnUIThread(() -> {
            // The page answers asynchronously through onHtmlContent.
            loadUrl(String.format("javascript:getHtmlContent()", "AndroidInterface"));
        });

    }


    /**
     * Called by the page on a bridge thread when its layout changes, and by the poller in
     * onPageFinished.
     */
    @JavascriptInterface
    public void contentChanged() {
        Timber.d("contentChanged: ");

        refreshContentHeight();

    }

    @JavascriptInterface
    public void onLinkClicked(String link) {
        Timber.d("onLinkClicked() called with: link = [" + link + "]");

        // mailto links from the page are dropped here; other links always show the dialog because
        // showAlways is true.
        if (!EprivoMailToHelper.isMailTo(link)) {
            RxManager.sRunOnUIThread(() -> onLinkClicked(link, true));
        }

    }

    @JavascriptInterface
    public void onImageClicked(String cid) {
        Timber.d("onInlineImageClicked() called with: cid = [" + cid + "]");

        onInlineImageClicked(cid);
    }

    @JavascriptInterface
    public void onHtmlContent(String htmlContent) {


        // Bridge calls arrive off the UI thread, so the subclass hook is posted to the UI thread.
        RxManager.sRunOnUIThread(() -> {


            onHtmlContentLoaded(htmlContent);
        });

    }

    /**
     * @param showAlways always show a dialog
     */
    public void onLinkClicked(String link, boolean showAlways) {
        // Only valid links, empty links and mailto links are handled; anything else is silently
        // ignored.
        if (RegexUtils.validateLink(link) || TextUtils.isEmpty(link) || link.startsWith("mailto")) {


            // Defaults to showing the dialog, so an exception while classifying the link still
            // leads to a confirmation.
            boolean isExternalOrSecureLink = true;
            boolean isEprivoDomain = false;
            try {

                String decodedDownloadUrl = MessageResource.getUnWrappedDownloadLink(link);


                // A link that unwraps to a known presigned file URL is handed to
                // handleS3FileClick, and no dialog is shown when that returns true.
                if (!CollectionUtils.isEmpty(mS3FileReferences)) {
                    for (S3File file : mS3FileReferences) {

                        if (decodedDownloadUrl.equals(file.getPresignedS3Url()) && handleS3FileClick(mBucket, file)) {
                            return;
                        }

                    }
                }

                // Links on the app's own domain start out opening directly, unless showAlways is
                // set.
                isEprivoDomain = EprivoMessageUtils.isURLEprivoDomain(link);
                isExternalOrSecureLink = !isEprivoDomain;


                // Trusted domains only change how the dialog describes the link; whether the
                // dialog shows is still decided by the check above.
                if (EprivoMessageUtils.isURLTrustedDomain(link)) {
                    isEprivoDomain = true;
                } else if (!TextUtils.isEmpty(mTrustedLinks)) {
                    // with a trusted links list present, the dialog is always shown
                    isExternalOrSecureLink = true;

                    if (mTrustedLinks.contains(link)) {
                        isEprivoDomain = true;
                    } else {
                        //decode
                        String fromBase64 = StringUtils.fromBase64(mTrustedLinks);

                        if (!TextUtils.isEmpty(fromBase64) && fromBase64.contains(link)) {
                            isEprivoDomain = true;
                        }

                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            // Opens directly only for the app's own domain with no trusted-links list and no
            // forced dialog; every other case confirms first.
            if (isExternalOrSecureLink || showAlways)

                try {
                    EprivoAlertDialogFactory.buildOpenUrlDialog(mActivity, mSenderEmail, link, isEprivoDomain).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            else
                mActivity.navigateToURL(link);
        }
    }

    /**
     * Override to handle file links differently; returning false lets the normal link checks
     * continue.
     */
    protected boolean handleS3FileClick(String bucket, S3File file) {
        mActivity.navigateToURL(file.getPresignedS3Url());

        return true;
    }

    @JavascriptInterface
    public void onSizeRecalculated(int windowsWidth, int measuredWitdth, int height) {
        Timber.d("onSizeRecalculated() called with: windowsWidth = [" + windowsWidth + "], measuredWitdth = [" + measuredWitdth + "], height = [" + height + "]");

        // Arrives on a bridge thread; the scale, layout and animation work must run on the UI
        // thread.
        RxManager.sRunOnUIThread(() -> {

            //falls back to the display density when no scale is known yet
            if (mLastWebViewScale == -1)
                mLastWebViewScale = getResources().getDisplayMetrics().density;

            float beforeNewScale = windowsWidth * mLastWebViewScale;

            // Example: a window width of 360 at scale 3.0 gives 1080; with a measured width of
            // 720, the ratio is 1.5.
            float mScaleRatio = (beforeNewScale / (float) measuredWitdth);


            // A height of 0 falls back to the measured width, so 720 at ratio 1.5 gives 1080; a
            // height of 2000 gives 3000.
            int scaledHeight = (int) ((height == 0 ? measuredWitdth : height) * mScaleRatio);


            if (mFixedScale == 0) {
                // Applied only on the first report; a ratio of 1.5 sets an initial scale of 150
                // percent and fixes the baseline used by isWebviewScaled.
                setInitialScale((int) (100 * mScaleRatio));
                mFixedScale = mLastWebViewScale;


            }

            mMeasuredWidth = measuredWitdth;
            updateContentSize(getWidth(), scaledHeight);


            // Reveals the view that initUI made nearly transparent.
            animate().alpha(1).setDuration(200).setListener(null);

            Timber.d("MESSAGE_LOAD: show webview with scale ratio " + mScaleRatio);

        });

    }


    @Override
    public void setInitialScale(int scaleInPercent) {
        Timber.d("setInitialScale() called with: scaleInPercent = [" + scaleInPercent + "]");
        super.setInitialScale(scaleInPercent);
    }

    public void onPageFinished() {

        // Ticks every 300 ms for ten ticks (values 0 to 9), and size refreshes run only on ticks 1
        // and 9, about 600 ms and 3000 ms after load, to catch late layout changes.
        mContentrefresherSubscriber = Observable.interval(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .take(10)
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                        if (aLong != 1 && aLong != 9) return;
                        Timber.d("content refresher onNext() called with: aLong = [" + aLong + "]");

                        contentChanged();

                    }
                });


    }

    public void anonymizeContent() {


        Timber.d("anonymizeContent started: ");

        // Runs the script bundled with the app; its report comes back through
        // onAnonymizationCompleted.
        runAnonymizeScript(FileUtils.readRawFilecontent(getContext(), R.raw.html_anonymizer));
    }

    /**
     * In debuggable builds, loads the anonymizer script from a local development server and runs it;
     * otherwise runs the bundled anonymizer script.
     */
    public void anonymizeContentWithScriptFromLocalhost(RequestQueue requestQueue) {

        Timber.d("anonymizeContentWithScriptFromLocalhost: ");

        // Release builds never fetch a script over the network and always use the bundled one.
        if ((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            anonymizeContent();
            return;
        }

        requestQueue.add(new StringRequest(Request.Method.GET, "http://192.168.0.114:3000/js", response -> {
            String htmlAnonymizerJS = new String(response.getBytes());
            // Network errors are ignored, so in that case no anonymization runs at all.
            runAnonymizeScript(htmlAnonymizerJS);

        }, error -> {


        }));

        // Starts the queue in case the caller has not.
        requestQueue.start();


    }


    private void runAnonymizeScript(String htmlAnonymizerJS) {
        // Rewrites the script's exact call text to bind the platform, domain list and tracker list
        // as literals, then wraps it as an immediately invoked function. If that call text is
        // missing, the script runs unchanged.
        loadUrl("javascript:(" + htmlAnonymizerJS.replace("anonymizeDocument(platform, trustedDomains, mailTackingServices)", String.format("anonymizeDocument(platform=\"Android\", trustedDomains=%s, mailTackingServices=%s )", getTrusteddomainsToString(), getMailtrackerServiceToString())) + ")()");
    }

    private String getTrusteddomainsToString() {
        // Example: a.com and b.org become ["a.com","b.org"]; an empty list gives [""].
        return "[\"" + TextUtils.join("\",\"", mTrustedDomains) + "\"]";
    }

    private String getMailtrackerServiceToString() {
        return "[\"" + TextUtils.join("\",\"", RuleUtils.MAILTRACKING_SERVICES) + "\"]";
    }

    @JavascriptInterface
    public void onAnonymizationCompleted(String reportJson) {
        Timber.d("onAnonymizationCompleted: ");
        // Parsing runs on an IO thread; only the first report after a reset is used and later ones
        // are ignored.
        RxManager.sDoInBackground(e -> {
            try {
                if (mPrivacyReport == null) {
                    mPrivacyReport = EprivoUtils.getGson().fromJson(reportJson, PrivacyReport.class);

                    if (!mPrivacyReport.isHasContentTracking() && !mPrivacyReport.isHasLinkTracking()) {
                        // With no tracking found, interception is switched off and resources load
                        // normally.
                        mUseReportToBlockContent = false;
                    }

                    RxManager.sRunOnUIThread(() -> {
                        onNewPrivacyReport(mPrivacyReport);

                        // Lifts the temporary block; network loads start only if
                        // mLoadRemoteContent is also true.
                        setLoadRemotecontentTemporarily(true);

                        updateLoadRemoteContentSetting();

                    });
                }
            } catch (JsonSyntaxException syntaxException) {
                syntaxException.printStackTrace();
            }

        }, null, Schedulers.io());


    }

    /**
     * Hook for subclasses; called on the UI thread with the parsed report.
     */
    public void onNewPrivacyReport(PrivacyReport privacyreport) {
    }

    public void onInlineImageClicked(String cid) {

    }

    public void onHtmlContentLoaded(String htmlContent) {

    }

    /**
     * Override to serve inline attachments, for example images referenced by cid; null sends the
     * request to the privacy filter.
     */
    public ParsedEprivoMessage.Attachment getAttachmentForRequest(WebResourceRequest request) {
        return null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Puts back the client that onDetachedFromWindow removed, so interception and link
        // handling work after reattaching.
        initWebViewclient();
    }

    public void reloadOriginal() {
        // Reloads with report-based filtering off, so every resource loads unmodified until reset
        // is called.
        mUseReportToBlockContent = false;
        reload();
    }

    public String getTrustedLinks() {
        return mTrustedLinks;
    }

    public float getLastWebViewScale() {
        return mLastWebViewScale;
    }

    public float getFixedScale() {
        return mFixedScale;
    }

    public boolean isLoadRemoteContent() {
        return mLoadRemoteContent;
    }

    public void setLoadRemoteContent(boolean loadRemoteContent) {

        mLoadRemoteContent = loadRemoteContent;

    }

    public void updateLoadRemoteContentSetting() {

        // Blocks unless both the user setting and the temporary permission allow remote content.
        boolean block = !isLoadRemoteContent() || !isLoadRemotecontentTemporarily();
        Timber.d("updateLoadRemoteContentSetting: block " + block);
        getSettings().setBlockNetworkImage(block);
        getSettings().setBlockNetworkLoads(block);
    }

    public boolean isLoadRemotecontentTemporarily() {
        return mLoadRemotecontentTemporarily;
    }

    public void setLoadRemotecontentTemporarily(boolean loadRemotecontentTemporarily) {
        mLoadRemotecontentTemporarily = loadRemotecontentTemporarily;

    }

    public boolean isDoNotSanitize() {
        return mDoNotSanitize;
    }

    public void setDoNotSanitize(boolean doNotSanitize) {
        mDoNotSanitize = doNotSanitize;
    }

    public String getOriginalHtml() {
        return mOriginalHtml;
    }

    public void setOriginalHtml(String originalHtml) {
        mOriginalHtml = originalHtml;
    }

    public void setTrustedLinks(String trustedLinks) {
        mTrustedLinks = trustedLinks;
    }

    public void setTrustedDomains(List<String> trustedDomains) {
        mTrustedDomains = trustedDomains;
    }

    public void setSenderEmail(String senderEmail) {
        mSenderEmail = senderEmail;
    }

    public void setHasRemoteContent(Boolean hasRemoteContent) {

        mHasRemoteContent = hasRemoteContent;

    }

    public Boolean getHasRemoteContent() {
        // A null value counts as false.
        return mHasRemoteContent != null && mHasRemoteContent;
    }

    /**
     * Hook for subclasses; receives the view width and the height scaled to the view's zoom from
     * onSizeRecalculated.
     */
    public void updateContentSize(int offsetWidth, int offsettHeight) {

    }
}
