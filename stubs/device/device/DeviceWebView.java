// The device's web view engine in place of Robolectric's, which loads nothing: it fetches a page (or
// takes the HTML given), tells the view's client (the one set when it reports) that the page started
// and finished, lays the page's text out to report its size and to take its height where the view's
// height is not given, keeps the values of its form fields and sends its form, and runs the
// simple script calls that pages make to report to their app (a call of one of the page's functions,
// a call on an object the app added with addJavascriptInterface, an address given to
// window.location.href, an editable element's content), and hands a script's result back to the
// app as JSON. Other script (loops, conditions, the DOM beyond these) does not run.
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
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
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
    /** A value the device cannot compute: a statement that needs it does not run. */
    private static final Object UNKNOWN = new Object();
    private static final Pattern FUNCTION = Pattern.compile("function\\s+([\\w$]+)\\s*\\(([^)]*)\\)\\s*\\{|([\\w$.]+)\\s*=\\s*function\\s*\\(([^)]*)\\)\\s*\\{");
    private static final Pattern INPUT_LISTENER = Pattern.compile("\\.addEventListener\\(\\s*['\"]input['\"]\\s*,\\s*([\\w$.]+)\\s*\\)");
    private static final Pattern RETURN = Pattern.compile("^return\\b([\\s\\S]*)$");
    /** A function called where it is written: its parameters, its body and the call's arguments. */
    private static final Pattern CALLED_FUNCTION = Pattern.compile("^\\(\\s*function\\s*\\(([^)]*)\\)\\s*(\\{[\\s\\S]*\\})\\s*\\)\\s*\\(([\\s\\S]*)\\)$");
    private static final Pattern ELEMENT_BY_TAG = Pattern.compile("^document\\.getElementsByTagName\\(\\s*['\"](\\w+)['\"]\\s*\\)\\[(\\d+)\\]\\.innerHTML$");

    @RealObject
    private WebView mView;
    private String mUrl;
    private Document mPage;
    /** The page's functions: name, parameters and body. */
    private final Map<String, String[]> mFunctions = new HashMap<>();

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
            run(url.substring("javascript:".length()), Collections.emptyMap(), false);
            return;
        }
        super.loadUrl(url, additionalHttpHeaders);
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
        show("data:" + mimeType, "base64".equals(encoding) ? new String(android.util.Base64.decode(data, 0), StandardCharsets.UTF_8) : data);
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        super.evaluateJavascript(script, resultCallback);
        Object result = run(script, Collections.emptyMap(), false);
        if (resultCallback != null) onMainThread(() -> resultCallback.onReceiveValue(json(result)));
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
        if (mPage == null) return null;
        StringBuilder text = new StringBuilder(mPage.body().text());
        for (Element field : mPage.select("input:not([type=hidden]), textarea")) {
            String value = field.is("textarea") ? field.text() : field.attr("value");
            if ("password".equals(field.attr("type"))) value = String.join("", Collections.nCopies(value.length(), "*"));
            text.append("\n    field ").append(field.hasAttr("name") ? field.attr("name") : field.id()).append(": [").append(value).append("]");
        }
        return text.toString();
    }

    /** Types the text into the field of the page's form named so (or with that id). */
    public void fill(String name, String value) {
        Element field = mPage == null ? null : mPage.selectFirst("input[name=" + name + "], textarea[name=" + name + "], #" + name);
        if (field == null) throw new IllegalArgumentException("the page has no field " + name);
        if (field.is("textarea")) field.text(value);
        else field.attr("value", value);
    }

    /** Sends the page's form (the one holding the named button, else the first), as its submit button does. */
    public void submit(String button) {
        Element form = mPage == null ? null : mPage.selectFirst("form");
        if (button != null && !button.isEmpty() && mPage != null) {
            Element pressed = mPage.selectFirst("#" + button + ", [name=" + button + "]");
            form = pressed == null ? null : pressed.closest("form");
        }
        if (form == null) throw new IllegalStateException("the page has no form" + (button == null || button.isEmpty() ? "" : " with " + button));
        StringBuilder query = new StringBuilder();
        for (Element field : form.select("input[name], textarea[name], select[name]")) {
            String value = field.is("textarea") ? field.text() : field.is("select") ? field.select("option[selected]").val() : field.attr("value");
            if (query.length() > 0) query.append('&');
            query.append(URLEncoder.encode(field.attr("name"), StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
        }
        String action = form.hasAttr("action") ? resolve(form.attr("action")) : mUrl;
        if ("post".equalsIgnoreCase(form.attr("method"))) {
            request(action, query.toString());
        } else {
            navigate(action.replaceAll("\\?.*", "") + "?" + query, false);
        }
    }

    /**
     * Types the text into the page's editable element, then tells the page's listener of its input
     * events, as typing on the keyboard does.
     */
    public void type(String text) {
        Element editable = mPage == null ? null : mPage.selectFirst("[contenteditable=true]");
        if (editable == null) throw new IllegalArgumentException("the page has nothing to type into");
        editable.text(text);
        Matcher listener = INPUT_LISTENER.matcher(scripts());
        if (listener.find()) call(listener.group(1), new ArrayList<>(), Collections.emptyMap());
    }

    // ---- loading

    /** Fetches the address (POSTing the form body when there is one) and shows the answer; a redirect is followed. */
    private void request(String url, String form) {
        if (url.startsWith("file:///android_asset/")) {
            try (InputStream in = mView.getContext().getAssets().open(url.substring("file:///android_asset/".length()))) {
                show(url, new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException e) {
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
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) in.transferTo(body);
            show(url, body.toString(StandardCharsets.UTF_8));
        } catch (IOException e) {
            mUrl = url;
            onMainThread(() -> {
                // The client set when the error is reported hears of it, as the engine's events reach the view's client.
                WebViewClient client = getWebViewClient();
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
            throw new IllegalStateException("the page went to " + url + ", which its web view does not open");
        }
    }

    /** The page is shown: the client hears of its start, the page's own listeners run, then its finish. */
    private void show(String url, String html) {
        mUrl = url;
        mPage = html == null ? null : Jsoup.parse(html, url.startsWith("http") ? url : "");
        mView.setWillNotDraw(false);
        mView.invalidate();
        mFunctions.clear();
        if (mPage != null) {
            String scripts = scripts();
            Matcher function = FUNCTION.matcher(scripts);
            while (function.find()) {
                int open = function.end() - 1;
                int close = closing(scripts, open);
                if (close < 0) break;
                String name = function.group(1) != null ? function.group(1) : function.group(3);
                String parameters = function.group(1) != null ? function.group(2) : function.group(4);
                mFunctions.put(name, new String[]{parameters, scripts.substring(open + 1, close)});
            }
        }
        mView.requestLayout();
        onMainThread(() -> {
            // The client set when the events are reported hears them (one set after loadUrl too), as on a device.
            WebViewClient client = getWebViewClient();
            if (client != null) client.onPageStarted(mView, url, (Bitmap) null);
            if (getWebChromeClient() != null) getWebChromeClient().onProgressChanged(mView, 100);
            if (client != null) client.onPageFinished(mView, url);
        });
    }

    private String scripts() {
        StringBuilder scripts = new StringBuilder();
        if (mPage != null) {
            for (Element script : mPage.select("script")) scripts.append(script.data()).append(";\n");
        }
        return scripts.toString();
    }

    private String resolve(String address) {
        return mUrl != null && mUrl.startsWith("http") ? absolute(mUrl, address) : address;
    }

    private static String absolute(String base, String address) {
        try {
            return address.matches("^[a-zA-Z][\\w+.-]*:.*") ? address : new URL(new URL(base), address).toString();
        } catch (IOException e) {
            return address;
        }
    }

    /** The page's size in CSS pixels: the view's width, and the height of its text laid out at the default font. */
    private int[] size() {
        float density = mView.getResources().getDisplayMetrics().density;
        int width = Math.round((mView.getWidth() > 0 ? mView.getWidth() : mView.getResources().getDisplayMetrics().widthPixels) / density);
        return new int[]{width, contentHeight(width)};
    }

    /** The height in CSS pixels of the page's text laid out at the default font in that width; 0 before a page is shown. */
    private int contentHeight(int width) {
        if (mPage == null) return 0;
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        String text = mPage.body().wholeText().trim();
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(width - 2 * BODY_MARGIN, 1))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
        return layout.getHeight() + 2 * BODY_MARGIN;
    }

    // ---- the page's script, as far as the device runs it

    /**
     * Runs the statements; the value is what a return statement gives, or for a script (not a
     * function's body) its last statement's value, as the engine's result of a script. Null
     * (undefined) where there is none or the device cannot compute it.
     */
    private Object run(String script, Map<String, Object> scope, boolean function) {
        if (mPage == null) return null;
        Map<String, Object> locals = new HashMap<>(scope);
        Object result = null;
        for (String statement : split(script, ';')) {
            if (statement.trim().isEmpty()) continue;
            try {
                Matcher returned = RETURN.matcher(statement.trim());
                if (returned.matches()) {
                    Object value = returned.group(1).trim().isEmpty() ? null : value(returned.group(1), locals);
                    return value == UNKNOWN ? null : value;
                }
                Object value = statement(statement.trim(), locals);
                if (!function) result = value;
            } catch (RuntimeException e) {
                if (e.getCause() instanceof ReflectiveOperationException) throw e;
                result = null; // script the device cannot run
            }
        }
        return result;
    }

    /** Runs the statement; its value, null where it has none or the device cannot compute it. */
    private Object statement(String statement, Map<String, Object> locals) {
        if (statement.startsWith("var ")) statement = statement.substring(4).trim();
        Matcher assignment = Pattern.compile("^([\\w$.]+)\\s*=(?!=)([\\s\\S]*)$").matcher(statement);
        if (assignment.matches()) {
            String target = assignment.group(1);
            String expression = assignment.group(2).trim();
            if (expression.startsWith("function")) return null;
            Object value = value(expression, locals);
            if (value == UNKNOWN) return null;
            if (target.equals("window.location.href") || target.equals("location.href") || target.equals("window.location")) {
                String address = String.valueOf(value);
                onMainThread(() -> navigate(address, false));
            } else if (target.endsWith(".innerHTML")) {
                Element editable = mPage.selectFirst("[contenteditable=true]");
                (editable != null ? editable : mPage.body()).html(String.valueOf(value));
            } else if (!target.contains(".")) {
                locals.put(target, value);
            }
            return value;
        }
        Matcher call = Pattern.compile("^\\(?([\\w$.]+)\\)?\\s*\\(([\\s\\S]*)\\)$").matcher(statement);
        if (call.matches() && !call.group(1).equals("function")) {
            List<Object> arguments = new ArrayList<>();
            for (String argument : split(call.group(2), ',')) {
                if (argument.trim().isEmpty()) continue;
                Object value = value(argument.trim(), locals);
                if (value == UNKNOWN) return null;
                arguments.add(value);
            }
            return call(call.group(1), arguments, locals);
        }
        Object value = value(statement, locals);
        return value == UNKNOWN ? null : value;
    }

    /** Calls a page function or a method of an added object; what it returns. */
    private Object call(String name, List<Object> arguments, Map<String, Object> locals) {
        String[] function = mFunctions.get(name);
        if (function != null) return call(function[0], function[1], arguments);
        int dot = name.lastIndexOf('.');
        if (dot < 0) return null;
        Object target = value(name.substring(0, dot), locals);
        if (target == UNKNOWN || target == null || target instanceof String || target instanceof Double) return null;
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name.substring(dot + 1)) && method.isAnnotationPresent(JavascriptInterface.class)
                    && method.getParameterCount() == arguments.size()) {
                Object[] values = new Object[arguments.size()];
                for (int i = 0; i < values.length; i++) values[i] = convert(arguments.get(i), method.getParameterTypes()[i]);
                try {
                    return method.invoke(target, values);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    /** Runs a function's body with its parameters set to the arguments; what it returns. */
    private Object call(String parameters, String body, List<Object> arguments) {
        Map<String, Object> scope = new HashMap<>();
        String[] names = parameters.split(",");
        for (int i = 0; i < names.length && i < arguments.size(); i++) scope.put(names[i].trim(), arguments.get(i));
        return run(body, scope, true);
    }

    private Object value(String expression, Map<String, Object> locals) {
        List<String> terms = split(expression, '+');
        if (terms.size() > 1) {
            Object sum = null;
            for (String term : terms) {
                Object value = value(term.trim(), locals);
                if (value == UNKNOWN) return UNKNOWN;
                sum = sum == null ? value : sum instanceof Double && value instanceof Double ? (Double) sum + (Double) value : String.valueOf(sum) + value;
            }
            return sum;
        }
        String term = expression.trim();
        Matcher called = CALLED_FUNCTION.matcher(term);
        if (called.matches()) {
            List<Object> arguments = new ArrayList<>();
            for (String argument : split(called.group(3), ',')) {
                if (argument.trim().isEmpty()) continue;
                Object value = value(argument, locals);
                if (value == UNKNOWN) return UNKNOWN;
                arguments.add(value);
            }
            String body = called.group(2);
            return call(called.group(1), body.substring(1, body.length() - 1), arguments);
        }
        if (term.startsWith("(") && closing(term, 0) == term.length() - 1) return value(term.substring(1, term.length() - 1), locals);
        if (term.length() >= 2 && (term.charAt(0) == '\'' || term.charAt(0) == '"') && term.charAt(term.length() - 1) == term.charAt(0)) {
            return term.substring(1, term.length() - 1).replace("\\n", "\n").replace("\\'", "'").replace("\\\"", "\"").replace("\\\\", "\\");
        }
        if (term.matches("-?\\d+(\\.\\d+)?")) return Double.parseDouble(term);
        Matcher call = Pattern.compile("^([\\w$.]+)\\(([\\s\\S]*)\\)$").matcher(term);
        if (call.matches() && (call.group(1).equals("encodeURIComponent") || call.group(1).equals("Math.max"))) {
            List<Object> arguments = new ArrayList<>();
            for (String argument : split(call.group(2), ',')) {
                Object value = value(argument, locals);
                if (value == UNKNOWN) return UNKNOWN;
                arguments.add(value);
            }
            if (call.group(1).equals("encodeURIComponent")) return Uri.encode(String.valueOf(arguments.get(0)));
            double max = Double.NEGATIVE_INFINITY;
            for (Object argument : arguments) max = Math.max(max, argument instanceof Double ? (Double) argument : Double.NaN);
            return max;
        }
        if (term.equals("window.innerWidth") || term.endsWith(".scrollWidth")) return (double) size()[0];
        if (term.endsWith(".scrollHeight")) return (double) size()[1];
        if (term.equals("document.documentElement.outerHTML")) return mPage.outerHtml();
        Matcher element = ELEMENT_BY_TAG.matcher(term);
        if (element.matches()) {
            int index = Integer.parseInt(element.group(2));
            return index < mPage.getElementsByTag(element.group(1)).size() ? mPage.getElementsByTag(element.group(1)).get(index).html() : UNKNOWN;
        }
        if (term.endsWith(".innerHTML")) {
            Element editable = mPage.selectFirst("[contenteditable=true]");
            return (editable != null ? editable : mPage.body()).html();
        }
        if (term.matches("[\\w$]+")) {
            if (locals.containsKey(term)) return locals.get(term);
            Object javascriptInterface = getJavascriptInterface(term);
            if (javascriptInterface != null) return javascriptInterface;
        }
        return UNKNOWN;
    }

    private static Object convert(Object value, Class<?> type) {
        if (type == int.class || type == Integer.class) return value instanceof Double ? (int) Math.round((Double) value) : Integer.parseInt(String.valueOf(value));
        if (type == long.class || type == Long.class) return value instanceof Double ? Math.round((Double) value) : Long.parseLong(String.valueOf(value));
        if (type == float.class || type == Float.class) return value instanceof Double ? ((Double) value).floatValue() : Float.parseFloat(String.valueOf(value));
        if (type == double.class || type == Double.class) return value instanceof Double ? value : Double.parseDouble(String.valueOf(value));
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(String.valueOf(value));
        return value instanceof Double && ((Double) value) == Math.rint((Double) value) ? String.valueOf(Math.round((Double) value)) : String.valueOf(value);
    }

    /** The text's parts between the separators that stand outside quotes, brackets and braces. */
    private static List<String> split(String text, char separator) {
        List<String> parts = new ArrayList<>();
        int depth = 0;
        char quote = 0;
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quote != 0) {
                if (c == '\\') i++;
                else if (c == quote) quote = 0;
            } else if (c == '\'' || c == '"') {
                quote = c;
            } else if (c == '(' || c == '[' || c == '{') {
                depth++;
            } else if (c == ')' || c == ']' || c == '}') {
                depth--;
            } else if (c == separator && depth == 0) {
                parts.add(text.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(text.substring(start));
        return parts;
    }

    /** Where the brace or bracket opened at open closes, quotes skipped; -1 if it does not. */
    private static int closing(String text, int open) {
        char opening = text.charAt(open);
        char closing = opening == '(' ? ')' : opening == '[' ? ']' : '}';
        int depth = 0;
        char quote = 0;
        for (int i = open; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quote != 0) {
                if (c == '\\') i++;
                else if (c == quote) quote = 0;
            } else if (c == '\'' || c == '"') {
                quote = c;
            } else if (c == opening) {
                depth++;
            } else if (c == closing && --depth == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A script's result as the engine hands it to the app: JSON, a string escaped as Chromium's
     * JSON writer does it ('<' as the escape u003C); "null" for undefined or what the device
     * cannot compute.
     */
    private static String json(Object value) {
        if (value == null || value == UNKNOWN) return "null";
        if (value instanceof Boolean) return value.toString();
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            return number == Math.rint(number) && !Double.isInfinite(number) ? String.valueOf(Math.round(number)) : String.valueOf(number);
        }
        if (!(value instanceof String)) return "{}";
        StringBuilder json = new StringBuilder("\"");
        for (char c : ((String) value).toCharArray()) {
            if (c == '"' || c == '\\') json.append('\\').append(c);
            else if (c == '\n') json.append("\\n");
            else if (c == '\r') json.append("\\r");
            else if (c == '\t') json.append("\\t");
            else if (c < 0x20 || c == '<' || c == '\u2028' || c == '\u2029') json.append(String.format("\\u%04X", (int) c));
            else json.append(c);
        }
        return json.append('"').toString();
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
