// The device's web view engine in place of Robolectric's, which loads nothing: a page (fetched, or the
// HTML given) runs in HtmlUnit's browser engine, with its DOM and its own script (listeners, loops,
// conditions), which sees the objects added with addJavascriptInterface (their @JavascriptInterface
// methods, called on a thread of their own as the WebView's bridge thread calls them). The view's
// client (the one set when the page reports) hears that the page started, became visible and
// finished, and is asked first about the page's navigations (a link, a script's address, a
// redirect); javascript: addresses and evaluateJavascript run in the shown page (a result handed back
// as JSON). The page's text is laid out to draw it, to take the view's height where it is not given
// and as the height its script reads. Pictures, style sheets and scripts that a page names are not
// fetched.
package device;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.htmlunit.BrowserVersion;
import org.htmlunit.HttpMethod;
import org.htmlunit.Page;
import org.htmlunit.ScriptException;
import org.htmlunit.SilentCssErrorHandler;
import org.htmlunit.StringWebResponse;
import org.htmlunit.WebClient;
import org.htmlunit.WebConnection;
import org.htmlunit.WebRequest;
import org.htmlunit.WebResponse;
import org.htmlunit.WebResponseData;
import org.htmlunit.WebWindow;
import org.htmlunit.corejs.javascript.BaseFunction;
import org.htmlunit.corejs.javascript.Context;
import org.htmlunit.corejs.javascript.NativeJSON;
import org.htmlunit.corejs.javascript.ScriptRuntime;
import org.htmlunit.corejs.javascript.Scriptable;
import org.htmlunit.corejs.javascript.ScriptableObject;
import org.htmlunit.corejs.javascript.Undefined;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.DomNode;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTextArea;
import org.htmlunit.html.serializer.HtmlSerializerNormalizedText;
import org.htmlunit.javascript.JavaScriptEngine;
import org.htmlunit.javascript.SilentJavaScriptErrorListener;
import org.htmlunit.util.NameValuePair;
import org.htmlunit.util.UrlUtils;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(WebView.class)
public class DeviceWebView extends ShadowWebView {

    /** A page's default font size and the margin of its body, in CSS pixels. */
    private static final int FONT_SIZE = 16;
    private static final int BODY_MARGIN = 8;

    @RealObject
    private WebView mView;
    private String mUrl;
    /** Whether a page is shown (a page that could not be had shows nothing). */
    private boolean mShown;
    /** The pages loaded so far: the events of a page that another replaced are not told. */
    private int mLoads;
    private WebClient mEngine;
    /** The objects added with addJavascriptInterface, by their name in the page. */
    private final Map<String, Object> mInterfaces = new LinkedHashMap<>();

    /** The device's engine of the web view. */
    public static DeviceWebView of(WebView view) {
        return Shadow.extract(view);
    }

    @Implementation
    @Override
    protected void loadUrl(String url) {
        loadUrl(url, null);
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (url.startsWith("javascript:")) {
            // The script runs at once, before loadUrl returns, where a device's WebView runs a
            // javascript: address asynchronously in the page.
            run(url.substring("javascript:".length()));
            return;
        }
        super.loadUrl(url, additionalHttpHeaders);
        // The page is fetched and its script run on the calling thread before loadUrl returns, and
        // the extra headers are never sent; a device's WebView loads asynchronously and sends
        // those headers with the request.
        request(url, null);
    }

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        show(baseUrl == null ? "about:blank" : baseUrl, data);
    }

    @Implementation
    @Override
    protected void loadData(String data, String mimeType, String encoding) {
        super.loadData(data, mimeType, encoding);
        // Data not marked base64 is shown exactly as given, so a percent-escape such as %20 stays
        // literal text, while a device's WebView decodes such escapes as in a data URL.
        show("data:" + mimeType, "base64".equals(encoding) ? new String(android.util.Base64.decode(data, 0), StandardCharsets.UTF_8) : data);
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        super.evaluateJavascript(script, resultCallback);
        // The script runs and its result is taken before evaluateJavascript returns, and only the
        // callback is posted to the main thread; a device runs the script itself asynchronously.
        String result = run(script);
        if (resultCallback != null) onMainThread(() -> resultCallback.onReceiveValue(result));
    }

    @Implementation
    @Override
    protected void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        mInterfaces.put(name, object);
    }

    @Implementation
    @Override
    protected void removeJavascriptInterface(String name) {
        super.removeJavascriptInterface(name);
        mInterfaces.remove(name);
    }

    @Implementation
    @Override
    protected String getUrl() {
        return mUrl;
    }

    /** The view takes the place its parent gives it, as any view does (Robolectric's engine keeps none). */
    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return reflector(ViewFrame.class, mView).setFrame(left, top, right, bottom);
    }

    @ForType(View.class)
    interface ViewFrame {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);

        void setMeasuredDimension(int measuredWidth, int measuredHeight);
    }

    /**
     * The view's size as the engine measures it: the size given, else the page's (its width the
     * width given or the screen's, its height that of its content at that width, no more than a
     * limit given).
     */
    @Implementation
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        float density = mView.getResources().getDisplayMetrics().density;
        int width = widthMode != View.MeasureSpec.UNSPECIFIED ? View.MeasureSpec.getSize(widthMeasureSpec)
                : mView.getResources().getDisplayMetrics().widthPixels;
        int contentHeight = Math.round(contentHeight(Math.round(width / density)) * density);
        int height = contentHeight;
        if (heightMode == View.MeasureSpec.EXACTLY || heightMode == View.MeasureSpec.AT_MOST && contentHeight > View.MeasureSpec.getSize(heightMeasureSpec)) {
            height = View.MeasureSpec.getSize(heightMeasureSpec);
        }
        reflector(ViewFrame.class, mView).setMeasuredDimension(width, height < contentHeight ? height | View.MEASURED_STATE_TOO_SMALL : height);
    }

    /** The page drawn as the device can: its text (and form fields) at the default font, in black on the view. */
    @Implementation
    protected void onDraw(Canvas canvas) {
        String text = text();
        if (text == null) return;
        float density = mView.getResources().getDisplayMetrics().density;
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE * density);
        paint.setColor(Color.BLACK);
        int margin = Math.round(BODY_MARGIN * density);
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(mView.getWidth() - 2 * margin, 1)).build();
        canvas.save();
        canvas.translate(margin, margin);
        layout.draw(canvas);
        canvas.restore();
    }

    // ---- what the device's steps see and do

    /** The page's text as it reads on the screen, its form fields after it; null before a page is shown. */
    public String text() {
        if (!mShown) return null;
        StringBuilder text = new StringBuilder(bodyText());
        for (DomNode node : page().querySelectorAll("input:not([type=hidden]), textarea")) {
            DomElement field = (DomElement) node;
            String value = field instanceof HtmlTextArea ? ((HtmlTextArea) field).getText() : ((HtmlInput) field).getValue();
            if ("password".equals(field.getAttribute("type"))) value = String.join("", Collections.nCopies(value.length(), "*"));
            text.append("\n    field ").append(field.hasAttribute("name") ? field.getAttribute("name") : field.getId()).append(": [").append(value).append("]");
        }
        return text.toString();
    }

    /** Types the text into the field of the page's form named so (or with that id). */
    public void fill(String name, String value) {
        DomElement field = field(name);
        if (field instanceof HtmlTextArea) ((HtmlTextArea) field).setText(value);
        else if (field instanceof HtmlInput) ((HtmlInput) field).setValue(value);
        else throw new IllegalArgumentException("the page has no field " + name);
    }

    /** Sends the page's form (the one holding the named button, else the first), as its submit button does. */
    public void submit(String button) {
        DomElement pressed = button == null || button.isEmpty() ? null : field(button);
        HtmlForm form = pressed instanceof HtmlElement ? ((HtmlElement) pressed).getEnclosingForm()
                : mShown && !page().getForms().isEmpty() ? page().getForms().get(0) : null;
        if (form == null) throw new IllegalStateException("the page has no form" + (button == null || button.isEmpty() ? "" : " with " + button));
        if (pressed == null) pressed = form.querySelector("button:not([type=button]):not([type=reset]), input[type=submit]");
        try {
            if (pressed != null) pressed.click();
            else form.submit(null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Types the text into the page's editable element, in place of what it held, then tells the
     * page of the input, as typing on the keyboard does.
     */
    public void type(String text) {
        DomElement editable = mShown ? page().querySelector("[contenteditable=true]") : null;
        if (editable == null) throw new IllegalArgumentException("the page has nothing to type into");
        viewport();
        editable.setTextContent(text);
        ((HtmlElement) editable).fireEvent("input");
    }

    /**
     * A finger's click on the page's element with that id, else on the innermost one that reads that
     * text; false when the page has none.
     */
    public boolean click(String name) {
        if (!mShown) return false;
        DomElement element = page().getElementById(name);
        if (element == null) element = withText(page().getBody(), name.trim());
        if (!(element instanceof HtmlElement)) return false;
        viewport();
        try {
            element.click();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    private static DomElement withText(DomElement element, String text) {
        if (element == null || !element.isDisplayed()) return null;
        for (DomElement child : element.getChildElements()) {
            DomElement found = withText(child, text);
            if (found != null) return found;
        }
        return TEXT.asText(element).trim().equalsIgnoreCase(text) ? element : null;
    }

    private DomElement field(String name) {
        if (!mShown) return null;
        for (DomElement named : page().getElementsByName(name)) {
            if (named instanceof HtmlInput || named instanceof HtmlTextArea || named instanceof HtmlElement && "button".equals(named.getTagName())) return named;
        }
        return page().getElementById(name);
    }

    // ---- loading

    /** Fetches the address (POSTing the form body when there is one) and shows the answer; a redirect is followed. */
    private void request(String url, String form) {
        if (url.startsWith("file:///android_asset/")) {
            try (InputStream in = mView.getContext().getAssets().open(url.substring("file:///android_asset/".length()))) {
                show(url, new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                // A missing asset shows an empty page and tells the client nothing, where a
                // device's WebView reports the failed load through onReceivedError.
                show(url, null);
            }
            return;
        }
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            show(url, url.startsWith("about:") ? "" : null);
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(20000);
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            if (status >= 300 && status < 400 && location != null) {
                mUrl = url;
                navigate(absolute(url, location), true);
                return;
            }
            // An error status shows its body without calling onReceivedHttpError, which a device's
            // WebViewClient receives for such a response.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) in.transferTo(body);
            show(url, body.toString(StandardCharsets.UTF_8));
        } catch (IOException e) {
            mUrl = url;
            onMainThread(() -> {
                // The client set when the error is reported hears of it, as the engine's events reach the view's client.
                WebViewClient client = getWebViewClient();
                // Every failure is reported as ERROR_HOST_LOOKUP, and only through the deprecated
                // four-argument onReceivedError; a device picks a code for the kind of failure,
                // such as a timeout or a refused connection, and calls the WebResourceRequest
                // overload, so a client that overrides only that one hears nothing here.
                if (client != null) client.onReceivedError(mView, WebViewClient.ERROR_HOST_LOOKUP, String.valueOf(e), url);
            });
            show(url, "<html><body><h1>Web page not available</h1><p>" + url + "</p><p>" + e + "</p></body></html>");
        }
    }

    /** A link, a script's address or a redirect: the client may take it over (an app's own scheme), else it loads here. */
    private void navigate(String url, boolean redirect) {
        WebViewClient client = getWebViewClient();
        if (client != null && client.shouldOverrideUrlLoading(mView, new Request(url, redirect))) return;
        if (url.startsWith("http:") || url.startsWith("https:")) {
            super.loadUrl(url, null);
            request(url, null);
        } else {
            // A scheme the client does not take over throws here, where a device's WebView shows
            // its own error page for an unknown scheme.
            throw new IllegalStateException("the page went to " + url + ", which its web view does not open");
        }
    }

    /** The page is shown (its script runs as it loads): the client hears of its start, that it shows, then its finish. */
    private void show(String url, String html) {
        mUrl = url;
        mShown = html != null;
        mView.setWillNotDraw(false);
        mView.invalidate();
        viewport();
        try {
            engine().loadWebResponseInto(new StringWebResponse(html == null ? "" : html, address(url)), engine().getCurrentWindow());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        mView.requestLayout();
        int load = ++mLoads;
        // The start, the commit, the progress and the finish all arrive in one posted task after
        // the page has loaded and its script has run, with progress reported only at 100; a device
        // reports them at separate times as the load goes on.
        onMainThread(() -> {
            // The client set when the events are reported hears them (one set after loadUrl too), as on a device.
            WebViewClient client = getWebViewClient();
            if (load != mLoads) return;
            if (client != null) client.onPageStarted(mView, url, (Bitmap) null);
            if (client != null) client.onPageCommitVisible(mView, url);
            if (getWebChromeClient() != null) getWebChromeClient().onProgressChanged(mView, 100);
            if (client != null) client.onPageFinished(mView, url);
        });
    }

    private static URL address(String url) {
        try {
            return UrlUtils.toUrlUnsafe(url);
        } catch (MalformedURLException e) {
            return UrlUtils.URL_ABOUT_BLANK;
        }
    }

    private static String absolute(String base, String address) {
        try {
            return address.matches("^[a-zA-Z][\\w+.-]*:.*") ? address : new URL(new URL(base), address).toString();
        } catch (IOException e) {
            return address;
        }
    }

    // ---- the engine

    /** The text of the page's body as it reads, without its form fields (listed after it). */
    private static final HtmlSerializerNormalizedText TEXT = new HtmlSerializerNormalizedText() {
        @Override
        protected void appendInput(HtmlSerializerTextBuilder builder, HtmlInput input) {
        }

        @Override
        protected void appendTextArea(HtmlSerializerTextBuilder builder, HtmlTextArea area) {
        }
    };

    private HtmlPage page() {
        return (HtmlPage) engine().getCurrentWindow().getEnclosedPage();
    }

    private String bodyText() {
        return mShown && page().getBody() != null ? TEXT.asText(page().getBody()) : "";
    }

    /**
     * The view's engine: a browser whose navigations go to the view (its client asked first) and
     * that fetches nothing a page names; each page's window gets the added objects, and the height
     * of its text as the device lays it out.
     */
    private WebClient engine() {
        if (mEngine != null) return mEngine;
        mEngine = new WebClient(BrowserVersion.CHROME) {
            @Override
            public void download(WebWindow window, String target, WebRequest request, boolean checkHash, String attachment, String description) {
                String url = request.getUrl().toString();
                // A jump to a fragment of the shown page loads nothing and leaves getUrl without
                // the fragment, whereas a device's getUrl then includes it.
                if (checkHash && mUrl != null && url.startsWith(mUrl.replaceAll("#.*", "") + "#")) return;
                if (request.getHttpMethod() == HttpMethod.POST) {
                    StringBuilder form = new StringBuilder();
                    for (NameValuePair field : request.getRequestParameters()) {
                        if (form.length() > 0) form.append('&');
                        form.append(URLEncoder.encode(field.getName(), StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(field.getValue(), StandardCharsets.UTF_8));
                    }
                    onMainThread(() -> request(url, form.toString()));
                } else {
                    onMainThread(() -> navigate(url, false));
                }
            }
        };
        mEngine.getOptions().setThrowExceptionOnScriptError(false);
        mEngine.getOptions().setThrowExceptionOnFailingStatusCode(false);
        mEngine.setCssErrorHandler(new SilentCssErrorHandler());
        mEngine.setIncorrectnessListener((message, origin) -> { });
        mEngine.setJavaScriptErrorListener(new SilentJavaScriptErrorListener() {
            @Override
            public void scriptException(HtmlPage page, ScriptException e) {
                // Uncaught script errors only go to the log; the WebChromeClient's
                // onConsoleMessage, which a device's WebView calls for them, is not called.
                Log.e("chromium", "[CONSOLE] Uncaught " + e.getMessage() + ", source: " + page.getUrl());
            }
        });
        mEngine.setWebConnection(new WebConnection() {
            @Override
            public WebResponse getResponse(WebRequest request) {
                return new WebResponse(new WebResponseData(new byte[0], 404, "Not Found", Collections.emptyList()), request, 0);
            }

            @Override
            public void close() {
            }
        });
        mEngine.setJavaScriptEngine(new JavaScriptEngine(mEngine) {
            @Override
            public void initialize(WebWindow window, Page page) {
                super.initialize(window, page);
                ScriptableObject scope = window.getScriptableObject();
                for (Map.Entry<String, Object> added : mInterfaces.entrySet()) {
                    ScriptableObject.putProperty(scope, added.getKey(), new Bridge(scope, added.getValue()));
                }
                // the engine lays out no page: the height its script reads is the device's
                height(scope, "HTMLBodyElement").defineProperty("scrollHeight", () -> (double) contentHeight(window.getInnerWidth()), null, ScriptableObject.READONLY);
                height(scope, "HTMLHtmlElement").defineProperty("scrollHeight",
                        () -> (double) Math.max(window.getInnerHeight(), contentHeight(window.getInnerWidth())), null, ScriptableObject.READONLY);
            }
        });
        return mEngine;
    }

    private static ScriptableObject height(Scriptable scope, String element) {
        return (ScriptableObject) ScriptableObject.getProperty((Scriptable) ScriptableObject.getProperty(scope, element), "prototype");
    }

    /** The page's window takes the view's size in CSS pixels (the screen's width before the view has one). */
    private void viewport() {
        float density = mView.getResources().getDisplayMetrics().density;
        WebWindow window = engine().getCurrentWindow();
        window.setInnerWidth(Math.round((mView.getWidth() > 0 ? mView.getWidth() : mView.getResources().getDisplayMetrics().widthPixels) / density));
        window.setInnerHeight(Math.round(mView.getHeight() / density));
    }

    /** The height in CSS pixels of the page's text laid out at the default font in that width; 0 before a page is shown. */
    private int contentHeight(int width) {
        if (!mShown) return 0;
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        String text = bodyText().trim();
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(width - 2 * BODY_MARGIN, 1))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
        return layout.getHeight() + 2 * BODY_MARGIN;
    }

    /**
     * Runs the script in the shown page; its value as the engine hands it to the app: JSON, '<' in a
     * string as the escape u003C (as Chromium's JSON writer does), "null" for undefined.
     */
    private String run(String script) {
        viewport();
        HtmlPage page = page();
        Object value = page.executeJavaScript(script).getJavaScriptResult();
        Object json = ((JavaScriptEngine) engine().getJavaScriptEngine()).getContextFactory()
                .call(context -> NativeJSON.stringify(context, page.getEnclosingWindow().getScriptableObject(), value, null, null));
        return json instanceof String ? ((String) json).replace("<", "\\u003C") : "null";
    }

    /**
     * An object added with addJavascriptInterface as the page's script sees it: its
     * {@link JavascriptInterface} methods, each call made on a thread of its own while the script
     * waits, arguments and results as the WebView converts them (strings and primitives).
     */
    private static class Bridge extends ScriptableObject {
        private final Object mObject;

        Bridge(Scriptable scope, Object object) {
            mObject = object;
            setParentScope(scope);
            setPrototype(getObjectPrototype(scope));
        }

        @Override
        public String getClassName() {
            return "Object";
        }

        @Override
        public Object get(String name, Scriptable start) {
            for (Method method : mObject.getClass().getMethods()) {
                if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)) {
                    return new BaseFunction(getParentScope(), getFunctionPrototype(getParentScope())) {
                        @Override
                        public Object call(Context context, Scriptable scope, Scriptable thisObject, Object[] arguments) {
                            return invoke(name, arguments);
                        }
                    };
                }
            }
            return super.get(name, start);
        }

        private Object invoke(String name, Object[] arguments) {
            Method method = null;
            for (Method candidate : mObject.getClass().getMethods()) {
                if (candidate.getName().equals(name) && candidate.isAnnotationPresent(JavascriptInterface.class)
                        && candidate.getParameterCount() == arguments.length) method = candidate;
            }
            if (method == null) throw ScriptRuntime.constructError("Error", "Method not found");
            Object[] values = new Object[arguments.length];
            for (int i = 0; i < values.length; i++) values[i] = convert(arguments[i], method.getParameterTypes()[i]);
            Method called = method;
            FutureTask<Object> call = new FutureTask<>(() -> called.invoke(mObject, values));
            new Thread(call, "JavaBridge").start();
            Object result;
            try {
                result = call.get();
            } catch (InterruptedException | ExecutionException e) {
                Log.e("chromium", "a call of " + name + " from the page failed", e.getCause() != null ? e.getCause().getCause() : e);
                throw ScriptRuntime.constructError("Error", "Java exception was raised during method invocation");
            }
            if (result == null) return called.getReturnType() == void.class ? Undefined.instance : null;
            if (result instanceof Number) return ((Number) result).doubleValue();
            return result instanceof Boolean ? result : String.valueOf(result);
        }

        private static Object convert(Object value, Class<?> type) {
            if (type == int.class || type == Integer.class) return (int) Context.toNumber(value);
            if (type == long.class || type == Long.class) return (long) Context.toNumber(value);
            if (type == float.class || type == Float.class) return (float) Context.toNumber(value);
            if (type == double.class || type == Double.class) return Context.toNumber(value);
            if (type == boolean.class || type == Boolean.class) return Context.toBoolean(value);
            return value == null || value instanceof Undefined ? null : Context.toString(value);
        }
    }

    /** The page's work goes to the main thread after the call that started it, as the engine's replies do. */
    private static void onMainThread(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }

    /** A navigation the client is asked about. */
    private static class Request implements WebResourceRequest {
        private final Uri mUrl;
        private final boolean mRedirect;

        Request(String url, boolean redirect) {
            mUrl = Uri.parse(url);
            mRedirect = redirect;
        }

        @Override
        public Uri getUrl() {
            return mUrl;
        }

        @Override
        public boolean isForMainFrame() {
            return true;
        }

        @Override
        public boolean isRedirect() {
            return mRedirect;
        }

        @Override
        public boolean hasGesture() {
            // Whether a finger started the navigation is taken only from its not being a redirect,
            // where a device reports whether a user gesture actually started it.
            return !mRedirect;
        }

        @Override
        public String getMethod() {
            return "GET";
        }

        @Override
        public Map<String, String> getRequestHeaders() {
            return new LinkedHashMap<>();
        }
    }
}
