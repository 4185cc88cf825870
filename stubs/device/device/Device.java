// The device the program runs on, played under Robolectric: it starts the local servers, builds the
// application and its launcher activity from the manifest, then plays a user's steps and shows the
// screen after each (activity, visible texts with their view ids, dialogs, toasts, a PNG).
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.android.vending.billing.InAppBillingService;
import com.amazonaws.internal.keyvaluestore.AWSKeyValueStore;
import com.google.android.material.tabs.TabLayout;
import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.database.RealmStore;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.lambda.AwsLambdaHelper;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowService;
import org.robolectric.util.ReflectionHelpers;

public class Device {

    /** Device time and real time given to the app after each step, in rounds of TICK_MILLIS. */
    private static final int SETTLE_MILLIS = 1000;
    private static final int TICK_MILLIS = 50;
    /** How long until:ACTIVITY waits at most (a sign-in makes keys and proves the password). */
    private static final int UNTIL_MILLIS = 60000;

    private final PrintStream mOut;
    private final File mScreens;
    private final BackendServer mBackend = new BackendServer();
    private MailServer mMail;
    private Application mApplication;
    /** The app's activities, the one on top last. */
    private final List<Task> mStack = new ArrayList<>();
    private final List<String> mEvents = new ArrayList<>();
    private int mToasts;
    private int mStep;
    private PlayServices mPlayServices;
    private final DeviceLock mLock = new DeviceLock();
    /** The home screen is in front: the app's activities are stopped until it comes back. */
    private boolean mBackground;
    /** The permission request last answered or shown, the system's dialog asking it, and the picker (or camera) waiting for a file. */
    private Object mPermissionRequest;
    private Task mPermissionDialog;
    private Task mPicker;
    private final Set<Notification> mNotifications = Collections.newSetFromMap(new IdentityHashMap<>());
    /** The app's started services that run, with the id of their last start. */
    private final Map<Class<? extends Service>, Running> mServices = new LinkedHashMap<>();

    private static class Running {
        ServiceController<? extends Service> controller;
        int startId;
    }

    /** An activity on the stack: who started it, with which intent and request code. */
    private static class Task {
        ActivityController<? extends Activity> controller;
        Activity caller;
        Intent intent;
        int requestCode;
        boolean resumed;

        Activity activity() {
            return controller.get();
        }
    }

    public Device(PrintStream out, File screens) {
        mOut = out;
        mScreens = screens;
    }

    /**
     * Starts the backend and mail servers (mail on GreenMail's usual ports past mailPortOffset, 0:
     * free ports), then the application, with the Play Store on the device and today's date.
     */
    public void start(int mailPortOffset) throws IOException {
        AppConstant.BACKEND_ENDPOINT = mBackend.start(0);
        mOut.println("backend: " + AppConstant.BACKEND_ENDPOINT + " (users and passwords in " + BackendServer.DEFAULT_SEED + "), OAuth providers' pages at "
                + mBackend.httpsUrl() + " (its certificate installed on the device)");
        TrustedCertificates.install(mBackend.certificate());
        mMail = new MailServer(mBackend, mailPortOffset);
        mMail.start(BackendServer.DEFAULT_SEED);
        AppConstant.VIRTUAL_ADDRESS_SMTP = "127.0.0.1:" + mMail.getSmtp().getPort();
        AppConstant.OAUTH_MAIL_SERVER = "127.0.0.1:" + mMail.getImap().getPort() + ":" + mMail.getSmtp().getPort();
        mOut.println(mMail.describe());

        // The device's clock shows today, not Robolectric's 1970.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        forgetEarlierRuns();
        PlayServices.installPackages(ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getActivityThread(), "getSystemContext"));
        mApplication = RuntimeEnvironment.getApplication();
        RemoteServicesManager.setInstance(null);
        EprivoApplication.component().inject(AwsLambdaHelper.getInstance());
        InAppBillingService.install(mApplication);
        mPlayServices = PlayServices.start(mApplication, mBackend);
        Browser.install(mApplication);
        Storage.install();
        AddressBook.install();
        mOut.println(DeviceLock.install(mApplication));
    }

    /**
     * The app's process-wide statics outlive a Robolectric test's application (one JVM runs them
     * all): as in the device's new process, the preferences, the store's configuration and the AWS
     * SDK's token cache start empty, and the service clients are built (or injected) anew by the
     * new application's graph.
     */
    private static void forgetEarlierRuns() {
        EprivoPreferences.setInstance(null);
        ReflectionHelpers.setStaticField(RealmStore.class, "sConfiguration", null);
        Map<?, ? extends Map<?, ?>> stores = ReflectionHelpers.getStaticField(AWSKeyValueStore.class, "cacheFactory");
        for (Map<?, ?> store : stores.values()) store.clear();
    }

    /** The manifest's MAIN/LAUNCHER activity, as the home screen starts it. */
    public Intent launcher() {
        Intent launcher = mApplication.getPackageManager().getLaunchIntentForPackage(mApplication.getPackageName());
        if (launcher == null) {
            throw new IllegalStateException("the manifest names no MAIN/LAUNCHER activity");
        }
        return launcher;
    }

    /** Opens an activity of the app, as the home screen (or another app) does, and shows the screen. */
    public void open(Intent intent) {
        launch(intent, null, -1);
        settle(SETTLE_MILLIS);
        show("open " + intent.getComponent().getShortClassName());
    }

    public void stop() {
        for (int i = mStack.size() - 1; i >= 0; i--) {
            close(mStack.remove(i));
        }
        for (Running service : mServices.values()) service.controller.destroy();
        mServices.clear();
        if (mMail != null) mMail.stop();
        mBackend.stop();
        TrustedCertificates.uninstall();
        AppConstant.BACKEND_ENDPOINT = "";
        AppConstant.VIRTUAL_ADDRESS_SMTP = "";
        AppConstant.OAUTH_MAIL_SERVER = "";
    }

    /** The activity on top, or null when the app has none open or the home screen is in front. */
    public Activity activity() {
        return mStack.isEmpty() || mBackground ? null : mStack.get(mStack.size() - 1).activity();
    }

    /**
     * Plays one step: click:ID-or-text, type:ID=text ({code} in it: the code the backend last sent
     * to the user's phone or mailbox), pick:ID=item (a spinner's, or a tab bar's tab), back, wait:seconds,
     * until:Activity (waits for that activity on top), menu:ID, scroll:ID, dialog:button-text (or
     * positive, negative, neutral), key:ID=KEY (a key or the keyboard's action), longclick:ID-or-text,
     * swipe:ID-or-text=left or right (a list row),
     * permission:allow or deny, file:PATH (the picker's or camera's answer), finger:match, nomatch or cancel
     * (the fingerprint prompt's answer), pin:PIN or cancel (the confirm-credential screen's), home, app, notification:text,
     * mail:PATH (another sender's message file), share:text=TEXT (or file=PATH, email=ADDRESS), open:PATH, fill:FIELD=text and submit[:BUTTON]
     * (a web page's form), audio:play (the play button of a web page's audio); then shows the screen.
     */
    public void play(String step) {
        int colon = step.indexOf(':');
        String verb = colon < 0 ? step : step.substring(0, colon);
        String argument = colon < 0 ? "" : step.substring(colon + 1);
        int equals = argument.indexOf('=');
        int settle = SETTLE_MILLIS;
        if (activity() == null && !Arrays.asList("wait", "until", "app", "notification", "share", "open", "mail").contains(verb)) {
            throw new IllegalStateException(mBackground ? "the app is in the background (app: brings it back)" : "the app is closed");
        }
        switch (verb) {
            case "click":
                if (!clickOnPage(argument)) click(find(argument, true));
                break;
            case "type":
                if (equals < 0) throw new IllegalArgumentException("type:ID=text");
                View typed = find(argument.substring(0, equals), false);
                String text = argument.substring(equals + 1).replace("{code}", String.valueOf(mBackend.lastCode()));
                typed.requestFocus();
                if (typed instanceof WebView) {
                    DeviceWebView.of((WebView) typed).type(text);
                } else {
                    TextView field = (TextView) typed;
                    // The text is set in one change: no key events or input-method input reach the
                    // field, so key listeners never hear it, and text watchers see a single
                    // replacement rather than one character at a time.
                    field.setText(text);
                    // The caret stays after the typed text.
                    if (field instanceof EditText) ((EditText) field).setSelection(field.length());
                }
                break;
            case "key":
                if (equals < 0) throw new IllegalArgumentException("key:ID=KEY");
                key((TextView) find(argument.substring(0, equals), false), argument.substring(equals + 1));
                break;
            case "longclick":
                longClick(find(argument, true));
                break;
            case "swipe":
                if (argument.lastIndexOf('=') < 0) throw new IllegalArgumentException("swipe:ID=left or swipe:TEXT=right");
                swipe(find(argument.substring(0, argument.lastIndexOf('=')), true), argument.substring(argument.lastIndexOf('=') + 1));
                break;
            case "permission":
                answerPermission(argument.equals("allow"));
                break;
            case "file":
                pickFile(argument);
                break;
            case "finger":
                mLock.finger(argument);
                break;
            case "pin":
                mLock.pin(argument);
                break;
            case "home":
                home();
                break;
            case "mail":
                try {
                    mEvents.add(mMail.deliver(new File(argument).toPath()));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                break;
            case "app":
                if (mStack.isEmpty()) {
                    launch(launcher(), null, -1);
                }
                mBackground = false;
                break;
            case "notification":
                tapNotification(argument);
                break;
            case "share":
                share(argument);
                break;
            case "open":
                Uri file = Storage.uri(argument);
                sendToApp(new Intent(Intent.ACTION_VIEW).setDataAndType(file, Storage.type(argument)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                break;
            case "fill":
                if (equals < 0) throw new IllegalArgumentException("fill:FIELD=text");
                page().fill(argument.substring(0, equals), argument.substring(equals + 1));
                break;
            case "submit":
                page().submit(argument);
                break;
            case "pick":
                if (equals < 0) throw new IllegalArgumentException("pick:ID=item");
                View picked = find(argument.substring(0, equals), false);
                if (picked instanceof TabLayout) pickTab((TabLayout) picked, argument.substring(equals + 1));
                else pick((AdapterView<?>) picked, argument.substring(equals + 1));
                break;
            case "back":
                back();
                break;
            case "wait":
                settle = (int) (Double.parseDouble(argument) * 1000);
                break;
            case "until":
                for (int waited = 0; activity() == null || !activity().getClass().getSimpleName().equals(argument); waited += SETTLE_MILLIS) {
                    if (waited >= UNTIL_MILLIS) throw new IllegalStateException(argument + " not on top after " + UNTIL_MILLIS / 1000 + " s");
                    settle(SETTLE_MILLIS);
                }
                settle = 0;
                break;
            case "menu":
                menu(argument);
                break;
            case "scroll":
                scroll(find(argument, false));
                break;
            case "dialog":
                dialogButton(argument);
                break;
            case "audio":
                DeviceMediaPlayer.playPageAudio(windows());
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        settle(settle);
        show(step);
    }

    // ---- the system's part: activities come and go, time passes

    private void settle(int millis) {
        for (int elapsed = 0; ; elapsed += TICK_MILLIS) {
            String pushes = mPlayServices.deliver();
            if (pushes != null) mEvents.add(pushes);
            // The main looper runs only in these idles, so background threads' posts to it wait
            // for the next one, whereas a phone's main thread runs them as they arrive.
            shadowOf(Looper.getMainLooper()).idle();
            while (transitions() | services()) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (elapsed >= millis) break;
            try {
                Thread.sleep(TICK_MILLIS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            // The device clock moves on by exactly one tick here, however long the sleep and the
            // work took in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TICK_MILLIS));
        }
    }

    /** Starts the activities asked for, closes the finished ones and resumes the one on top; false if nothing changed. */
    private boolean transitions() {
        boolean changed = false;
        // An activity that starts another as it is created (a redirect's receiver) has it started too.
        for (List<IntentForResult> started = started(); !started.isEmpty(); started = started()) {
            Activity caller = mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).activity();
            for (IntentForResult next : started) {
                launch(next.intent, caller, next.requestCode);
                changed = true;
            }
        }
        for (int i = mStack.size() - 1; i >= 0; i--) {
            Task task = mStack.get(i);
            if (task.activity().isFinishing() || task.activity().isDestroyed()) {
                mStack.remove(i);
                close(task);
                if (task.requestCode >= 0 && task.caller != null && !task.caller.isFinishing()) {
                    shadowOf(task.caller).receiveResult(task.intent, shadowOf(task.activity()).getResultCode(),
                            shadowOf(task.activity()).getResultIntent());
                }
                changed = true;
            }
        }
        if (!mStack.isEmpty() && !mStack.get(mStack.size() - 1).resumed && !mBackground) {
            Task top = mStack.get(mStack.size() - 1);
            top.controller.restart().resume().topActivityResumed(true);
            top.resumed = true;
            changed = true;
        }
        return changed;
    }

    /**
     * The app's services as a phone runs them: one started (or started in the foreground) is
     * created if it is not running and hears the start; it is destroyed when it is stopped, or
     * stops itself (by its last start's id, or by none). False if nothing changed.
     */
    private boolean services() {
        boolean changed = false;
        for (Intent start; (start = shadowOf(mApplication).getNextStartedService()) != null; ) {
            Class<? extends Service> type = serviceClass(start);
            if (type == null) continue;
            Running running = mServices.get(type);
            if (running == null) {
                running = new Running();
                // A service started with startForegroundService is not held to calling
                // startForeground in time, as a phone holds it.
                running.controller = Robolectric.buildService(type, start).create();
                mServices.put(type, running);
                mEvents.add("service started: " + type.getSimpleName());
            }
            // The flags are always 0, as on a first delivery; a phone sets redelivery or retry
            // flags when it restarts a killed service, and no service is ever killed here.
            running.controller.withIntent(start).startCommand(0, ++running.startId);
            changed = true;
        }
        for (Intent stop; (stop = shadowOf(mApplication).getNextStoppedService()) != null; ) {
            Class<? extends Service> type = serviceClass(stop);
            if (type != null && mServices.containsKey(type)) {
                // The service is destroyed on stop even while a client is bound to it, whereas a
                // phone keeps a bound service until its last client unbinds.
                mServices.remove(type).controller.destroy();
                mEvents.add("service stopped: " + type.getSimpleName());
                changed = true;
            }
        }
        for (Class<? extends Service> type : new ArrayList<>(mServices.keySet())) {
            Running running = mServices.get(type);
            ShadowService service = shadowOf(running.controller.get());
            if (!service.isStoppedBySelf()) continue;
            // stopSelf(id) or stopSelfResult(id) with an earlier start's id leaves it running; stopSelf() stops it.
            int id = Math.max(service.getStopSelfId(), service.getStopSelfResultId());
            boolean stops = id <= 0 || id == running.startId;
            ReflectionHelpers.setField(service, "selfStopped", false);
            ReflectionHelpers.setField(service, "stopSelfId", 0);
            ReflectionHelpers.setField(service, "stopSelfResultId", 0);
            if (stops) {
                mServices.remove(type).controller.destroy();
                mEvents.add("service stopped itself: " + type.getSimpleName());
                changed = true;
            }
        }
        return changed;
    }

    /** The app's service that the intent names or resolves to; null for another app's. */
    private Class<? extends Service> serviceClass(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = mApplication.getPackageManager().resolveService(intent, 0);
            if (info != null) component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        }
        if (component == null || !component.getPackageName().equals(mApplication.getPackageName())) return null;
        try {
            return Class.forName(component.getClassName()).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the app's service " + component.getClassName() + " is not in the build", e);
        }
    }

    /** The activities asked for since the last look, the first asked first. */
    private List<IntentForResult> started() {
        List<IntentForResult> started = new ArrayList<>();
        for (IntentForResult next; (next = shadowOf(mApplication).getNextStartedActivityForResult()) != null; ) {
            started.add(0, next);
        }
        shadowOf(mApplication).clearNextStartedActivities();
        return started;
    }

    private void launch(Intent intent, Activity caller, int requestCode) {
        Class<? extends Activity> type = activityClass(intent);
        if (type == null) {
            String action = chosen(intent).getAction();
            // The picker, the camera and the permission dialog are not activities here: the caller
            // stays resumed while they wait, whereas on a phone it is paused, and stopped behind a
            // full-screen picker, until the answer comes.
            if (requestCode >= 0 && (Intent.ACTION_GET_CONTENT.equals(action) || Intent.ACTION_OPEN_DOCUMENT.equals(action) || Intent.ACTION_PICK.equals(action)
                    || MediaStore.ACTION_PICK_IMAGES.equals(action) || MediaStore.ACTION_IMAGE_CAPTURE.equals(action))) {
                // The system's file picker (or photo picker, or the camera): it waits for the user's file (or back).
                mPicker = new Task();
                mPicker.caller = caller;
                mPicker.intent = intent;
                mPicker.requestCode = requestCode;
                return;
            }
            if (mLock.confirm(caller, intent, requestCode)) return;
            // The system's permission dialog shows as the activity's permission request.
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                mPermissionDialog = new Task();
                mPermissionDialog.caller = caller;
                mPermissionDialog.intent = intent;
                mPermissionDialog.requestCode = requestCode;
                return;
            }
            // Another app's activity is never started: the intent is only reported, the app's
            // activity stays resumed, and no result ever comes back for a request code, whereas a
            // phone opens that app over it.
            mEvents.add("opened outside the app: " + intent);
            return;
        }
        mBackground = false;
        // singleInstance matches none of the branches below, so such an activity is built anew on
        // every launch, whereas a phone keeps one instance of it alone in its own task.
        int launchMode = launchMode(type);
        // FLAG_ACTIVITY_CLEAR_TASK clears the stack here on its own; on a phone it works only
        // together with FLAG_ACTIVITY_NEW_TASK.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Task task : mStack) task.activity().finish();
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            int at = mStack.size();
            while (at > 0 && mStack.get(at - 1).activity().getClass() != type) at--;
            boolean keep = at > 0 && (launchMode != ActivityInfo.LAUNCH_MULTIPLE || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
            for (int i = keep ? at : Math.max(at - 1, 0); at > 0 && i < mStack.size(); i++) mStack.get(i).activity().finish();
            if (keep) {
                // The activity kept takes the intent as a new one, once those above it have gone.
                Task kept = mStack.get(at - 1);
                if (kept.resumed) kept.controller.pause().newIntent(intent).resume();
                else kept.controller.newIntent(intent);
                return;
            }
        } else if (!mStack.isEmpty() && mStack.get(mStack.size() - 1).activity().getClass() == type
                && ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || launchMode == ActivityInfo.LAUNCH_SINGLE_TOP)) {
            Task top = mStack.get(mStack.size() - 1);
            top.controller.pause().newIntent(intent).resume();
            return;
        }
        for (Task task : mStack) {
            if (task.resumed) {
                // Every activity below is paused and stopped, even under a translucent or
                // dialog-themed activity, which a phone only pauses; no onSaveInstanceState call
                // comes either, whereas a phone saves state as it stops an activity.
                task.controller.pause().stop();
                task.resumed = false;
            }
        }
        Task task = new Task();
        task.caller = caller;
        task.intent = intent;
        task.requestCode = requestCode;
        task.controller = Robolectric.buildActivity(type, intent);
        mStack.add(task);
        task.controller.setup();
        task.resumed = true;
    }

    /** The intent that a chooser offers apps for (a picker's), else the intent itself. */
    private static Intent chosen(Intent intent) {
        Intent offered = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : null;
        return offered != null ? offered : intent;
    }

    private int launchMode(Class<? extends Activity> type) {
        try {
            return mApplication.getPackageManager().getActivityInfo(new ComponentName(mApplication, type), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            // An activity that the manifest does not declare is still built and started here in
            // the standard mode, whereas a phone refuses it with ActivityNotFoundException.
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    /** The app's activity (or the device's browser) that the intent names or resolves to; null for another app's. */
    private Class<? extends Activity> activityClass(Intent intent) {
        String name = null;
        if (intent.getComponent() != null) {
            if (intent.getComponent().getPackageName().equals(mApplication.getPackageName())) {
                name = intent.getComponent().getClassName();
            }
        } else {
            ResolveInfo info = mApplication.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo.packageName.equals(Browser.PACKAGE)) return Browser.class;
            if (info != null && info.activityInfo.packageName.equals(mApplication.getPackageName())) {
                name = info.activityInfo.name;
            }
        }
        if (name == null) return null;
        try {
            return Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the app's activity " + name + " is not in the build", e);
        }
    }

    private void close(Task task) {
        if (task.activity().isDestroyed()) return;
        if (task.resumed) task.controller.pause().stop();
        task.resumed = false;
        task.controller.destroy();
        // the windows the activity left open (a dialog it showed) go with it, as the system closes them
        List<View> all = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View window : new ArrayList<>(all)) {
            if (activityOf(window.getContext()) == task.activity()) WindowManagerGlobal.getInstance().removeView(window, true);
        }
    }

    // ---- the user's part

    /**
     * The windows on the screen, the top one first: the top activity's and those opened over it,
     * with the dialogs it showed while it was starting (added before its own window, yet over it).
     */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        Activity activity = activity();
        if (activity == null) return windows;
        View decor = activity.getWindow().getDecorView();
        List<View> all = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        int at = all.indexOf(decor);
        for (int i = 0; at >= 0 && i < all.size(); i++) {
            if (i != at && all.get(i).isShown() && (i > at || activityOf(all.get(i).getContext()) == activity)) windows.add(0, all.get(i));
        }
        windows.add(decor);
        return windows;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    /** A shown view by its id name (or, with byText, by its text), in the top window first. */
    private View find(String name, boolean byText) {
        View view = shown(name, byText);
        if (view == null) throw new IllegalArgumentException("nothing shown is named " + name);
        return view;
    }

    private View shown(String name, boolean byText) {
        for (View window : windows()) {
            View view = find(window, name, false);
            if (view != null) return view;
        }
        if (byText) {
            for (View window : windows()) {
                View view = find(window, name, true);
                if (view != null) return view;
            }
        }
        return null;
    }

    /** Where no view is named so, a click on the element of a shown web page with that id or text (top window first). */
    private boolean clickOnPage(String name) {
        if (shown(name, true) != null) return false;
        for (View window : windows()) {
            for (WebView page : webViews(window, new ArrayList<>())) {
                if (DeviceWebView.of(page).click(name)) return true;
            }
        }
        return false;
    }

    private static List<WebView> webViews(View view, List<WebView> found) {
        if (!view.isShown()) return found;
        if (view instanceof WebView) found.add((WebView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) webViews(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    private View find(View view, String name, boolean byText) {
        if (!view.isShown()) return null;
        if (byText ? view instanceof TextView && ((TextView) view).getText().toString().trim().equalsIgnoreCase(name.trim())
                || view.getContentDescription() != null && view.getContentDescription().toString().trim().equalsIgnoreCase(name.trim())
                : name.equals(idName(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name, byText);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Clicks the view, or the nearest clickable one holding it (a list row: the row's own click
     * when it takes clicks, else the list's item click).
     */
    private void click(View view) {
        for (View target = view; target != null; target = target.getParent() instanceof View ? (View) target.getParent() : null) {
            if (target.getParent() instanceof AdapterView && !target.isClickable() && !target.hasOnClickListeners()) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                return;
            }
            if (target.isClickable() || target.hasOnClickListeners()) {
                // A disabled view fails the step here, whereas a tap on it on a phone does
                // nothing.
                if (!target.isEnabled()) throw new IllegalStateException(idName(view) + " is disabled");
                // performClick is called directly, without touch events, so touch listeners and
                // parents that intercept touches never see it, unlike a real tap.
                target.performClick();
                return;
            }
        }
        view.performClick();
    }

    private void pick(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            if (String.valueOf(list.getItemAtPosition(i)).trim().equalsIgnoreCase(text.trim())) {
                list.setSelection(i);
                return;
            }
        }
        throw new IllegalArgumentException(idName(list) + " has no item " + text);
    }

    /** A tab tapped by its text, else by its place (1: the first), e.g. an icon's tab. */
    private void pickTab(TabLayout tabs, String text) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (text.equalsIgnoreCase(String.valueOf(tabs.getTabAt(i).getText())) || text.equals(String.valueOf(i + 1))) {
                tabs.getTabAt(i).view.performClick();
                return;
            }
        }
        throw new IllegalArgumentException(idName(tabs) + " has no tab " + text);
    }

    /**
     * The back key goes to the top window: a dialog or popup takes it, else the activity's window,
     * where an action mode (a list's multi-select bar) or an open drawer takes it before the
     * activity's back press.
     */
    private void back() {
        if (mPicker != null) {
            answerPicker(Activity.RESULT_CANCELED, null);
            return;
        }
        if (mLock.back()) return;
        View window = windows().get(0);
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * A key pressed in the field: a key's name (ENTER, TAB, DEL...) goes to it as a key press, an
     * action of the keyboard (DONE, NEXT, GO, SEARCH, SEND) as the keyboard's action key.
     */
    private void key(TextView field, String key) {
        int action = Arrays.asList("UNSPECIFIED", "NONE", "GO", "SEARCH", "SEND", "NEXT", "DONE", "PREVIOUS").indexOf(key.toUpperCase());
        if (action >= 0) {
            field.onEditorAction(action);
            return;
        }
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + key.toUpperCase());
        if (code == KeyEvent.KEYCODE_UNKNOWN) throw new IllegalArgumentException("no key " + key);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** A long press on the view, or on the nearest one holding it that takes it (a list row: its item's long press). */
    private void longClick(View view) {
        for (View target = view; target != null; target = target.getParent() instanceof View ? (View) target.getParent() : null) {
            if (target.getParent() instanceof AbsListView) {
                AbsListView list = (AbsListView) target.getParent();
                int position = list.getPositionForView(target);
                ReflectionHelpers.callInstanceMethod(AbsListView.class, list, "performLongPress",
                        ReflectionHelpers.ClassParameter.from(View.class, target), ReflectionHelpers.ClassParameter.from(int.class, position),
                        ReflectionHelpers.ClassParameter.from(long.class, list.getItemIdAtPosition(position)));
                return;
            }
            if (target.isLongClickable()) {
                if (!target.isEnabled()) throw new IllegalStateException(idName(view) + " is disabled");
                target.performLongClick();
                return;
            }
        }
        throw new IllegalStateException((idName(view) == null ? "the view" : idName(view)) + " takes no long press");
    }

    /**
     * A finger's swipe to the left or right across the list row that holds the view (the view
     * itself outside a list), from near one edge of the row to near the other at the view's
     * height: down, moves and up, dispatched to the row's window as a touch screen delivers them.
     */
    private void swipe(View view, String direction) {
        boolean left = direction.equals("left");
        if (!left && !direction.equals("right")) throw new IllegalArgumentException("swipe:ID=left or swipe:ID=right");
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView || row.getParent() instanceof AbsListView)) row = (View) row.getParent();
        if (!(row.getParent() instanceof View)) row = view;
        int[] rowAt = new int[2];
        int[] viewAt = new int[2];
        row.getLocationInWindow(rowAt);
        view.getLocationInWindow(viewAt);
        float y = viewAt[1] + view.getHeight() / 2f;
        float from = rowAt[0] + row.getWidth() * (left ? 0.9f : 0.1f);
        float to = rowAt[0] + row.getWidth() * (left ? 0.1f : 0.9f);
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        int moves = 10;
        touch(window, down, down, MotionEvent.ACTION_DOWN, from, y);
        // The events all go out at once, back to back; their 16 ms spacing exists only in their
        // timestamps, and nothing on the main looper runs between them as it would on a phone.
        for (int i = 1; i <= moves; i++) touch(window, down, down + i * 16, MotionEvent.ACTION_MOVE, from + (to - from) * i / moves, y);
        touch(window, down, down + (moves + 1) * 16, MotionEvent.ACTION_UP, to, y);
    }

    private static void touch(View window, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * The system's answer to the app's permission request shown: the user allows or denies all it
     * asks, and the dialog's result goes back through the activity's dispatch (which ends its
     * pending request), as the system hands it back.
     */
    private void answerPermission(boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity()).getLastRequestedPermission();
        if (request == null || request == mPermissionRequest || mPermissionDialog == null) throw new IllegalStateException("no permission is asked for");
        mPermissionRequest = request;
        Task dialog = mPermissionDialog;
        mPermissionDialog = null;
        int[] results = new int[request.requestedPermissions.length];
        // One answer covers every permission in the request, whereas a phone's dialog asks about
        // them one group at a time, and each may be answered differently.
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) shadowOf(mApplication).grantPermissions(request.requestedPermissions);
        else shadowOf(mApplication).denyPermissions(request.requestedPermissions);
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(dialog.caller).receiveResult(dialog.intent, Activity.RESULT_OK, answer);
    }

    /**
     * The picker's answer: a file of this machine, handed on as the device's storage serves it; the
     * camera's: that picture file written to the output the app gave, through the content resolver
     * as a camera app writes it.
     */
    private void pickFile(String path) {
        if (mPicker == null) throw new IllegalStateException("no picker is open");
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(mPicker.intent.getAction())) {
            try (OutputStream photo = mApplication.getContentResolver().openOutputStream(mPicker.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                photo.write(Files.readAllBytes(new File(path).toPath()));
            } catch (IOException e) {
                throw new IllegalStateException("the camera cannot take " + path, e);
            }
            answerPicker(Activity.RESULT_OK, null);
            return;
        }
        answerPicker(Activity.RESULT_OK, new Intent().setData(Storage.uri(path)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    private void answerPicker(int resultCode, Intent data) {
        Task picker = mPicker;
        mPicker = null;
        if (picker.caller != null && !picker.caller.isFinishing()) shadowOf(picker.caller).receiveResult(picker.intent, resultCode, data);
    }

    /** The home button: the app's activity on top is left and stopped; the home screen is in front. */
    private void home() {
        Task top = mStack.get(mStack.size() - 1);
        if (top.resumed) {
            // No onSaveInstanceState call comes here, whereas a phone saves state as the home
            // button stops the activity.
            top.controller.userLeaving().pause().stop();
            top.resumed = false;
        }
        mBackground = true;
    }

    /** A tap on a notification that the app posted (by its title or text): its content intent is sent, an auto-cancel one goes. */
    private void tapNotification(String text) {
        NotificationManager manager = (NotificationManager) mApplication.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> shown = new ArrayList<>();
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            Notification notification = posted.getNotification();
            shown.add(notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            if (!text.equalsIgnoreCase(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)).trim())
                    && !text.equalsIgnoreCase(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).trim())) continue;
            if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) manager.cancel(posted.getTag(), posted.getId());
            if (notification.contentIntent == null) return;
            try {
                notification.contentIntent.send();
            } catch (android.app.PendingIntent.CanceledException e) {
                throw new IllegalStateException("the notification's intent was cancelled", e);
            }
            return;
        }
        throw new IllegalArgumentException("no notification reads " + text + " (shown: " + shown + ")");
    }

    /** Another app shares with the app: text (text=...), a file of this machine (file=PATH) or an e-mail address (email=...). */
    private void share(String argument) {
        int equals = argument.indexOf('=');
        String kind = equals < 0 ? "" : argument.substring(0, equals);
        String value = argument.substring(equals + 1);
        Intent send = new Intent(Intent.ACTION_SEND);
        switch (kind) {
            case "text":
                send.setType("text/plain").putExtra(Intent.EXTRA_TEXT, value);
                break;
            case "file":
                send.setType(Storage.type(value)).putExtra(Intent.EXTRA_STREAM, Storage.uri(value)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                break;
            case "email":
                send.setType("vnd.android.cursor.item/email").putExtra(Intent.EXTRA_EMAIL, new String[]{value});
                break;
            default:
                throw new IllegalArgumentException("share:text=TEXT, share:file=PATH or share:email=ADDRESS");
        }
        sendToApp(send);
    }

    /** Another app's intent, in a task of its own, to the app's activity that the manifest's filters give it. */
    private void sendToApp(Intent intent) {
        // The flag is set as another app would set it, yet launch puts the activity on the one
        // shared stack, over whatever the app had open.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (activityClass(intent) == null) throw new IllegalStateException("the app takes no " + intent);
        launch(intent, null, -1);
    }

    /** The web page shown: the top window's web view. */
    private DeviceWebView page() {
        for (View window : windows()) {
            WebView view = webView(window);
            if (view != null) return DeviceWebView.of(view);
        }
        throw new IllegalStateException("no web page is shown");
    }

    private static WebView webView(View view) {
        if (!view.isShown()) return null;
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** An item of a menu shown in a toolbar (its overflow too), else the activity's options menu. */
    private void menu(String name) {
        for (View window : windows()) {
            for (Menu menu : menus(window, new ArrayList<>())) {
                MenuItem item = item(menu, name);
                if (item != null) {
                    if (!item.isVisible() || !item.isEnabled()) throw new IllegalStateException(name + " is not available");
                    menu.performIdentifierAction(item.getItemId(), 0);
                    return;
                }
            }
        }
        int id = mApplication.getResources().getIdentifier(name, "id", mApplication.getPackageName());
        if (id == 0 || !shadowOf(activity()).clickMenuItem(id)) throw new IllegalArgumentException("no menu item " + name);
    }

    private static List<Menu> menus(View view, List<Menu> menus) {
        if (view instanceof androidx.appcompat.widget.Toolbar) menus.add(((androidx.appcompat.widget.Toolbar) view).getMenu());
        // An action mode's bar (a list's multi-select) holds its menu outside a toolbar.
        if (view instanceof androidx.appcompat.widget.ActionMenuView && !(view.getParent() instanceof androidx.appcompat.widget.Toolbar)) {
            menus.add(((androidx.appcompat.widget.ActionMenuView) view).getMenu());
        }
        if (view instanceof android.widget.Toolbar) menus.add(((android.widget.Toolbar) view).getMenu());
        if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) menus(((ViewGroup) view).getChildAt(i), menus);
        }
        return menus;
    }

    private static MenuItem item(Menu menu, String name) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (name.equals(idName(item))) return item;
            if (item.hasSubMenu() && item(item.getSubMenu(), name) != null) return item(item.getSubMenu(), name);
        }
        return null;
    }

    /** A list or scroll view goes a page down; any other view is scrolled into sight. */
    private void scroll(View view) {
        if (view instanceof ScrollView) {
            ((ScrollView) view).pageScroll(View.FOCUS_DOWN);
        } else if (view instanceof NestedScrollView) {
            ((NestedScrollView) view).pageScroll(View.FOCUS_DOWN);
        } else if (view instanceof RecyclerView || view instanceof AbsListView) {
            if (view instanceof AbsListView) ((AbsListView) view).scrollListBy(view.getHeight());
            else view.scrollBy(0, view.getHeight());
        } else {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        }
    }

    private void dialogButton(String button) {
        List<View> windows = windows();
        if (windows.size() < 2) throw new IllegalStateException("no dialog is shown");
        int id = button.equals("positive") ? android.R.id.button1 : button.equals("negative") ? android.R.id.button2
                : button.equals("neutral") ? android.R.id.button3 : View.NO_ID;
        View target = id != View.NO_ID ? windows.get(0).findViewById(id) : find(windows.get(0), button, true);
        if (target == null || !target.isShown()) throw new IllegalArgumentException("the dialog has no button " + button);
        click(target);
    }

    // ---- what the screen shows

    private void show(String step) {
        mStep++;
        mOut.println();
        mOut.println("== " + mStep + ". " + step);
        for (String event : mEvents) mOut.println(event);
        mEvents.clear();
        Activity activity = activity();
        mOut.println("activity: " + (activity == null ? (mBackground ? "none (the home screen; the app is in the background)" : "none (the app is closed)") : activity.getClass().getName()
                + (activity.getTitle() == null ? "" : " \"" + activity.getTitle() + "\"")));
        List<View> windows = windows();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int w = windows.size() - 1; w >= 0; w--) {
            View window = windows.get(w);
            if (w < windows.size() - 1) {
                boolean dialog = false;
                for (Dialog shown : dialogs) dialog |= shown.getWindow() != null && shown.getWindow().getDecorView() == window;
                mOut.println(dialog ? "dialog:" : "popup:");
            }
            describe(window);
            for (Menu menu : menus(window, new ArrayList<>())) describe(menu);
        }
        if (activity != null && shadowOf(activity).getLastRequestedPermission() != null && shadowOf(activity).getLastRequestedPermission() != mPermissionRequest) {
            mOut.println("permission request: " + String.join(", ", shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                    + " (permission:allow or permission:deny)");
        }
        if (mPicker != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(mPicker.intent.getAction())) {
            mOut.println("camera: to " + mPicker.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT) + " (file:PATH takes a picture file of this machine, back cancels)");
        } else if (mPicker != null) {
            mOut.println("picker: " + chosen(mPicker.intent).getAction() + (chosen(mPicker.intent).getType() == null ? "" : " " + chosen(mPicker.intent).getType())
                    + " (file:PATH picks a file of this machine, back cancels)");
        }
        NotificationManager notifications = (NotificationManager) mApplication.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification posted : notifications.getActiveNotifications()) {
            if (!mNotifications.add(posted.getNotification())) continue;
            Bundle extras = posted.getNotification().extras;
            mOut.println("notification: \"" + extras.getCharSequence(Notification.EXTRA_TITLE) + "\""
                    + (extras.getCharSequence(Notification.EXTRA_TEXT) == null ? "" : " \"" + extras.getCharSequence(Notification.EXTRA_TEXT) + "\""));
        }
        List<Toast> toasts = shadowOf(mApplication).getShownToasts();
        for (; mToasts < toasts.size(); mToasts++) {
            Toast toast = toasts.get(mToasts);
            String text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
            mOut.println("toast: " + (text != null ? "\"" + text + "\"" : ""));
            if (text == null && toast.getView() != null) describe(toast.getView());
        }
        if (mLock.shown() != null) mOut.println(mLock.shown());
        for (String job : DevicePrintManager.started(mApplication)) mOut.println("opened outside the app: the print service's dialog, print job \"" + job + "\"");
        for (String sound : new String[] {DeviceMediaPlayer.pageAudio(windows), DeviceMediaRecorder.shown(), DeviceMediaPlayer.shown()}) if (sound != null) mOut.println(sound);
        mOut.println("screen: " + screenshot(windows, step));
    }

    private void describe(View view) {
        if (!view.isShown()) return;
        String id = idName(view);
        String line = null;
        if (view instanceof WebView) {
            String text = DeviceWebView.of((WebView) view).text();
            line = "web page " + ((WebView) view).getUrl() + (text == null || text.isEmpty() ? "" : ": \"" + text + "\"");
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence value = text.getText();
            if (text.getTransformationMethod() instanceof PasswordTransformationMethod) {
                value = String.join("", Collections.nCopies(value.length(), "*"));
            }
            line = "\"" + value + "\"";
            if (value.length() == 0 && text.getHint() != null) line += " (" + text.getHint() + ")";
            if (value.length() == 0 && text.getHint() == null && id == null) line = null;
        } else if (view instanceof Spinner) {
            line = "\"" + ((Spinner) view).getSelectedItem() + "\" (Spinner)";
        } else if (id != null && (view.isClickable() || view instanceof Checkable)) {
            line = "(" + view.getClass().getSimpleName() + ")";
        }
        if (line != null) {
            if (view instanceof CompoundButton || view instanceof CheckedTextView) {
                line = (((Checkable) view).isChecked() ? "[x] " : "[ ] ") + line;
            }
            if (!view.isEnabled()) line += " disabled";
            mOut.println("  " + (id == null ? "-" : id) + ": " + line);
        }
        if (view instanceof ViewGroup && !(view instanceof Spinner)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i));
        }
    }

    private void describe(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                mOut.println("  menu:" + idName(item) + ": \"" + item.getTitle() + "\"" + (item.isEnabled() ? "" : " disabled"));
                if (item.hasSubMenu()) describe(item.getSubMenu());
            }
        }
    }

    /** The windows drawn bottom up (a dimmed backdrop under a dialog that asks for one) into a PNG. */
    private String screenshot(List<View> windows, String step) {
        DisplayMetrics display = mApplication.getResources().getDisplayMetrics();
        Bitmap screen = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        // Only the app's windows are drawn, on black: no status bar, navigation bar or on-screen
        // keyboard appears, as they would on a phone's screen.
        canvas.drawColor(Color.BLACK);
        for (int w = windows.size() - 1; w >= 0; w--) {
            View window = windows.get(w);
            if ((params(window).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (params(window).dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            Gravity.apply(params(window).gravity, window.getWidth(), window.getHeight(), new Rect(0, 0, screen.getWidth(), screen.getHeight()),
                    params(window).x, params(window).y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            window.draw(canvas);
            canvas.restore();
        }
        mScreens.mkdirs();
        File file = new File(mScreens, String.format("%02d-%s.png", mStep, step.replaceAll("[^A-Za-z0-9_]+", "_")));
        try (OutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return "not saved: " + e;
        }
        return file.getPath();
    }

    private static WindowManager.LayoutParams params(View window) {
        return window.getLayoutParams() instanceof WindowManager.LayoutParams
                ? (WindowManager.LayoutParams) window.getLayoutParams() : new WindowManager.LayoutParams();
    }

    private static String idName(View view) {
        return view.getId() == View.NO_ID ? null : idName(view.getResources(), view.getId());
    }

    private static String idName(MenuItem item) {
        return idName(RuntimeEnvironment.getApplication().getResources(), item.getItemId());
    }

    private static String idName(Resources resources, int id) {
        try {
            return resources.getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
