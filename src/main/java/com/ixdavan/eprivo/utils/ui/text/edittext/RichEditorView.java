/*
 * Runs a contenteditable div inside a WebView and talks to it in both directions. Java calls
 * become JavaScript strings sent through exec, which queues them until the page finishes loading
 * and then runs them in order. The page answers by navigating to URLs of five private schemes,
 * which EditorWebViewClient intercepts and handle turns into listener calls. The HTML is mirrored
 * in mContents from every input event, and requests for inline images are answered from the host's
 * attachments in shouldInterceptRequest. Strings placed into scripts go through escape so they
 * stay inside single-quoted JavaScript literals.
 */
package com.ixdavan.eprivo.utils.ui.text.edittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A rich text editor: an editable HTML page in a web view, driven through small JavaScript
 * calls. The page reports back through URLs of its own schemes (content changes, the formatting at
 * the caret, link taps, selections, inline image taps), and the content is kept here as well, so
 * {@link #getHtml()} answers at once.
 */
public class RichEditorView extends WebView {

    /**
     * Constant names match the strings RE.state pushes, so handle maps them with Type.valueOf.
     */
    public enum Type {
        BOLD,
        ITALIC,
        UNDERLINE
    }

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    /**
     * Receives the mirrored HTML together with the formats active at the caret; an empty list
     * means none.
     */
    public interface OnDecorationStateListener {
        void onStateChangeListener(String text, List<Type> types);
    }

    /**
     * Told of what happens in the editor that its host handles: its size, images pasted from the
     * keyboard, the inline images it shows.
     */
    public interface ContentEditorEventListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);

        void onImageAdded(Uri uri);

        /**
         * The attachment that answers a request of the page (inline images by "cid:"), or null.
         */
        ParsedEprivoMessage.Attachment getAttachmentForRequest(WebResourceRequest request);

        void onInlineImageClicked(String src);
    }

    /**
     * Told of the editor's own interactions that its formatting bar handles.
     */
    public interface ContentEditorInternalEventListener {
        void onLinkClicked(Element element, String href, String text);

        /**
         * requestCode is the value passed to getSelectionOrParentHtml, and isSelectionEmpty is
         * true when the page's selection was collapsed.
         */
        void onSelectionResult(int requestCode, String result, boolean isSelectionEmpty);
    }

    /**
     * Each scheme prefixes one kind of message from the page, and the payload after it is
     * URI-encoded by the page script.
     */
    private static final String SCHEME_CALLBACK = "re-callback://";
    private static final String SCHEME_STATE = "re-state://";
    private static final String SCHEME_LINK = "re-link://";
    private static final String SCHEME_SELECTION = "re-selection://";
    private static final String SCHEME_INLINE = "re-inline://";

    /**
     * The editor page. RE.callback reports innerHTML after every input and every RE.exec. RE.state
     * reports bold, italic and underline at the caret after key-up, clicks and commands. Clicks on
     * links, or on images of class RE.inline, report those elements.
     */
    private static final String PAGE = "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width, user-scalable=no\">"
            + "<style>html,body{margin:0;padding:0;}#editor{outline:0;min-height:100%;overflow-wrap:break-word;}"
            + "#editor:empty:before{content:attr(placeholder);color:#9e9e9e;}img{max-width:100%;}</style>"
            + "</head><body><div id=\"editor\" contenteditable=\"true\"></div><script>"
            + "var RE={};RE.editor=document.getElementById('editor');"
            + "RE.callback=function(){window.location.href='" + SCHEME_CALLBACK + "'+encodeURIComponent(RE.editor.innerHTML);};"
            + "RE.state=function(){var t=[];if(document.queryCommandState('bold'))t.push('BOLD');"
            + "if(document.queryCommandState('italic'))t.push('ITALIC');if(document.queryCommandState('underline'))t.push('UNDERLINE');"
            + "window.location.href='" + SCHEME_STATE + "'+encodeURIComponent(t.join(','));};"
            + "RE.editor.addEventListener('input',RE.callback);RE.editor.addEventListener('keyup',RE.state);"
            + "RE.editor.addEventListener('click',function(e){var a=e.target.closest('a');"
            + "if(a){window.location.href='" + SCHEME_LINK + "'+encodeURIComponent(a.outerHTML);return;}"
            + "var i=e.target.closest('img');if(i&&i.classList.contains(RE.inline)){window.location.href='" + SCHEME_INLINE + "'+encodeURIComponent(i.getAttribute('src'));}RE.state();});"
            + "RE.setHtml=function(h){RE.editor.innerHTML=h;};"
            + "RE.exec=function(c,v){RE.editor.focus();document.execCommand(c,false,v);RE.callback();RE.state();};"
            + "RE.removeImage=function(cid){var l=RE.editor.querySelectorAll('img[src=\"cid:'+cid+'\"]');for(var k=0;k<l.length;k++)l[k].remove();RE.callback();};"
            + "RE.removeLink=function(t){var l=RE.editor.querySelectorAll('a');for(var k=0;k<l.length;k++)if(l[k].textContent==t)l[k].replaceWith(document.createTextNode(t));RE.callback();};"
            + "RE.selection=function(r){var s=window.getSelection();var t=s.toString();if(!t&&s.anchorNode&&s.anchorNode.parentElement)t=s.anchorNode.parentElement.outerHTML;"
            + "window.location.href='" + SCHEME_SELECTION + "'+r+'/'+(s.isCollapsed?1:0)+'/'+encodeURIComponent(t);};"
            + "RE.jump=function(){var e=document.getElementById('ep_selection');if(!e)return;RE.editor.focus();var r=document.createRange();"
            + "r.selectNodeContents(e);r.collapse(true);var s=window.getSelection();s.removeAllRanges();s.addRange(r);e.removeAttribute('id');};"
            + "</script></body></html>";

    /**
     * Set in onPageFinished. Before that, scripts go to mPendingScripts, because the RE object
     * does not exist yet.
     */
    private boolean mIsReady;
    /**
     * Never null, because setHtml maps null to an empty string.
     */
    private String mContents = "";
    private final List<String> mPendingScripts = new ArrayList<>();
    private OnTextChangeListener mTextChangeListener;
    private OnDecorationStateListener mDecorationStateListener;
    private ContentEditorEventListener mContentEditorEventListener;
    private ContentEditorInternalEventListener mContentEditorInternalEventListener;

    public RichEditorView(Context context) {
        this(context, null);
    }

    public RichEditorView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public RichEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The whole editor page needs JavaScript, and the client set next catches the page's
        // scheme URLs and the end of loading.
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new EditorWebViewClient());
        // The page is given inline. The asset base URL makes relative paths in inserted HTML
        // resolve against the app's assets.
        loadDataWithBaseURL("file:///android_asset/", PAGE, "text/html", "utf-8", null);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        mTextChangeListener = listener;
    }

    public void setOnDecorationChangeListener(OnDecorationStateListener listener) {
        mDecorationStateListener = listener;
    }

    public void setContentEditorEventListener(ContentEditorEventListener listener) {
        mContentEditorEventListener = listener;
    }

    public ContentEditorEventListener getContentEditorEventListener() {
        return mContentEditorEventListener;
    }

    public void setContentEditorInternalEventListener(ContentEditorInternalEventListener listener) {
        mContentEditorInternalEventListener = listener;
    }

    public void setHtml(String contents) {
        // Stored before the script runs, so getHtml returns the new content at once. RE.setHtml
        // does not call RE.callback, so no text change is reported.
        mContents = contents == null ? "" : contents;
        exec("RE.setHtml('" + escape(mContents) + "');");
    }

    public String getHtml() {
        return mContents;
    }

    public void setPlaceholder(String placeholder) {
        exec("RE.editor.setAttribute('placeholder','" + escape(placeholder) + "');");
    }

    public void setEditorHeight(int px) {
        exec("RE.editor.style.minHeight='" + px + "px';");
    }

    public void setEditorFontSize(int px) {
        exec("RE.editor.style.fontSize='" + px + "px';");
    }

    public void setEditorFontColor(int color) {
        exec("RE.editor.style.color='" + css(color) + "';");
    }

    /**
     * The padding of the text inside the page, in CSS pixels.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // CSS order is top, right, bottom, left, so setPadding(1, 2, 3, 4) becomes '2px 3px 4px
        // 1px'.
        exec("RE.editor.style.padding='" + top + "px " + right + "px " + bottom + "px " + left + "px';");
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // The page body is colored as well, so the area behind the editor matches the view.
        exec("document.body.style.backgroundColor='" + css(color) + "';");
    }

    /**
     * RE.exec focuses the editor first and afterwards reports both the new content and the
     * formatting state, so listeners follow every command sent this way.
     */
    public void setBold() {
        exec("RE.exec('bold');");
    }

    public void setItalic() {
        exec("RE.exec('italic');");
    }

    public void setUnderline() {
        exec("RE.exec('underline');");
    }

    public void removeFormat() {
        exec("RE.exec('removeFormat');");
    }

    public void undo() {
        exec("RE.exec('undo');");
    }

    public void redo() {
        exec("RE.exec('redo');");
    }

    /**
     * Inserted at the caret by execCommand('insertHTML'), replacing any selection. The mirrored
     * content comes back through the callback.
     */
    public void insertHtml(String html) {
        exec("RE.exec('insertHTML','" + escape(html) + "');");
    }

    public void insertImage(String url, String alt) {
        insertHtml("<img src=\"" + url + "\" alt=\"" + alt + "\"/>");
    }

    public void insertLink(String href, String title) {
        // The link text is HTML-encoded and falls back to href when title is null; href itself
        // goes in as given.
        insertHtml("<a href=\"" + href + "\">" + TextUtils.htmlEncode(title == null ? href : title) + "</a>");
    }

    /**
     * Every anchor whose whole text equals text is replaced by a plain text node, so duplicates
     * are all unlinked.
     */
    public void removeLink(String text) {
        exec("RE.removeLink('" + escape(text) + "');");
    }

    /**
     * Removes every image whose src is exactly 'cid:' followed by cid, then reports the new
     * content.
     */
    public void removeImage(String cid) {
        exec("RE.removeImage('" + escape(cid) + "');");
    }

    /**
     * Taps on inline images of this class are reported to onInlineImageClicked.
     */
    public void registerOnClickOnInline(String className) {
        exec("RE.inline='" + escape(className) + "';");
    }

    /**
     * Asks for the selected text (or, with none, the HTML of the element at the caret); the answer
     * comes to onSelectionResult with {@code requestCode}.
     */
    public void getSelectionOrParentHtml(int requestCode) {
        exec("RE.selection(" + requestCode + ");");
    }

    /**
     * Puts the caret in the element with id {@code ep_selection} that inserted html ends with.
     */
    public void jumpToSelection() {
        exec("RE.jump();");
    }

    /**
     * Scripts are never dropped: queued ones run in call order once the page is ready, each with
     * no result callback.
     */
    private void exec(String script) {
        if (mIsReady) {
            evaluateJavascript(script, null);
        } else {
            mPendingScripts.add(script);
        }
    }

    /**
     * Lets text sit inside a single-quoted JavaScript literal. The backslash is done first so
     * later escapes are not doubled, then quote and newline, and carriage returns are removed. For
     * example, it's becomes it\'s, and null becomes an empty string.
     */
    private static String escape(String text) {
        return text == null ? "" : text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "");
    }

    /**
     * Color.alpha is 0 to 255 while CSS wants 0 to 1, so 0x80FF0000 gives rgba(255,0,0,0.50).
     * Locale.US keeps the decimal point a dot.
     */
    private static String css(int color) {
        return String.format(Locale.US, "rgba(%d,%d,%d,%.2f)", Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255f);
    }

    private boolean handle(String url) {
        // The whole URL is decoded once up front, while the prefix checks use the raw URL.
        String decoded = Uri.decode(url);
        if (url.startsWith(SCHEME_CALLBACK)) {
            mContents = decoded.substring(SCHEME_CALLBACK.length());
            if (mTextChangeListener != null) {
                mTextChangeListener.onTextChange(mContents);
            }
        } else if (url.startsWith(SCHEME_STATE)) {
            String state = decoded.substring(SCHEME_STATE.length());
            List<Type> types = new ArrayList<>();
            // An empty state string splits to one empty item, which is skipped, so no formats
            // yields an empty list. 'BOLD,ITALIC' yields BOLD then ITALIC.
            for (String type : state.split(",")) {
                if (!type.isEmpty()) {
                    types.add(Type.valueOf(type));
                }
            }
            if (mDecorationStateListener != null) {
                mDecorationStateListener.onStateChangeListener(mContents, types);
            }
        } else if (url.startsWith(SCHEME_LINK)) {
            // The page sends the anchor's outerHTML, and parsing it as a body fragment makes the
            // anchor the body's first child.
            Element link = Jsoup.parseBodyFragment(decoded.substring(SCHEME_LINK.length())).body().child(0);
            if (mContentEditorInternalEventListener != null) {
                mContentEditorInternalEventListener.onLinkClicked(link, link.attr("href"), link.text());
            }
        } else if (url.startsWith(SCHEME_SELECTION)) {
            String[] parts = url.substring(SCHEME_SELECTION.length()).split("/", 3);
            if (mContentEditorInternalEventListener != null) {
                mContentEditorInternalEventListener.onSelectionResult(Integer.parseInt(parts[0]), Uri.decode(parts[2]), "1".equals(parts[1]));
            }
        } else if (url.startsWith(SCHEME_INLINE)) {
            if (mContentEditorEventListener != null) {
                mContentEditorEventListener.onInlineImageClicked(decoded.substring(SCHEME_INLINE.length()));
            }
        } else {
            // Unknown URLs return false, so the web view loads them as usual.
            return false;
        }
        // Returning true cancels the navigation, so the editor page stays loaded.
        return true;
    }

    private class EditorWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            mIsReady = true;
            // Replays scripts queued before load in their original order, for example setHtml
            // before setPlaceholder.
            for (String script : mPendingScripts) {
                evaluateJavascript(script, null);
            }
            mPendingScripts.clear();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handle(request.getUrl().toString());
        }

        /**
         * Inline images ("cid:") are answered from the attachments the host holds.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (mContentEditorEventListener != null) {
                ParsedEprivoMessage.Attachment attachment = mContentEditorEventListener.getAttachmentForRequest(request);
                if (attachment != null) {
                    try {
                        // In-memory bytes are used over the file path when both exist, and the
                        // encoding is left null.
                        InputStream data = attachment.getData() != null ? new ByteArrayInputStream(attachment.getData()) : new FileInputStream(attachment.getFilePath());
                        return new WebResourceResponse(attachment.getMimeType(), null, data);
                    } catch (FileNotFoundException e) {
                        // A missing file is only logged, and the request falls through to the
                        // default handling below.
                        e.printStackTrace();
                    }
                }
            }
            return super.shouldInterceptRequest(view, request);
        }
    }
}
