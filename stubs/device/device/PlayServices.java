// Google Play services and the Play Store of the device, as far as the app reaches them: both
// packages installed as system apps (Play services at the version the app's libraries are built
// for), telephony, the cloud messaging registration service that hands the app its push token
// (bound through com.google.android.c2dm.intent.REGISTER, answered in the Messenger form of the
// cloud messaging library), and push delivery: a message that the backend's SNS publishes to an
// endpoint holding this device's token reaches the app's messaging service as Play services hands
// it on (the messaging library's broadcast processor).
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Base64;

import backend.BackendServer;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;

public class PlayServices {

    static final String SERVICES_PACKAGE = "com.google.android.gms";
    static final String STORE_PACKAGE = "com.android.vending";
    /** The key that the device's own system apps are signed with. */
    static final Signature PLATFORM_KEY = new Signature("3082000a0201010201010201");
    private static final String ACTION_REGISTER = "com.google.android.c2dm.intent.REGISTER";
    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    private final Application mApplication;
    private final BackendServer mBackend;
    /** The app's push token, made by the registration service on the app's first request. */
    private String mToken;
    private int mDelivered;

    private PlayServices(Application application, BackendServer backend) {
        mApplication = application;
        mBackend = backend;
    }

    /**
     * Puts Play services and the Play Store on the device, as it is before any app starts (the
     * system's package manager; Play services at the version that the app's libraries name).
     */
    public static void installPackages(Context system) {
        PackageManager packageManager = system.getPackageManager();
        shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(packageManager).installPackage(systemApp(SERVICES_PACKAGE, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE));
        shadowOf(packageManager).installPackage(systemApp(STORE_PACKAGE, 84021900));
    }

    /** Play services' registration service for the app, and its pushes from the backend's SNS. */
    public static PlayServices start(Application application, BackendServer backend) {
        PlayServices services = new PlayServices(application, backend);
        Intent register = new Intent(ACTION_REGISTER).setPackage(SERVICES_PACKAGE);
        Messenger registration = new Messenger(new Handler(Looper.getMainLooper(), services::register));
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(register,
                new ComponentName(SERVICES_PACKAGE, "com.google.android.gms.gcm.GcmService"), registration.getBinder());
        services.bindMessagingService();
        return services;
    }

    private static PackageInfo systemApp(String name, int version) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionCode = version;
        info.versionName = String.valueOf(version);
        info.signatures = new Signature[]{PLATFORM_KEY};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_INSTALLED;
        info.applicationInfo.enabled = true;
        return info;
    }

    /**
     * A request of the cloud messaging library (what: its kind, arg1: its id, data.data: the
     * request): a token request is answered with the app's token; the others (one-way notices) are
     * acknowledged.
     */
    private boolean register(Message request) {
        Bundle answer = new Bundle();
        Bundle data = request.getData().getBundle("data");
        if (request.getData().getBoolean("oneWay")) {
            answer.putBoolean("ack", true);
        } else if (request.what == 1 && data != null) {
            Bundle result = new Bundle();
            if (data.containsKey("delete")) {
                mToken = null;
                result.putString("unregistered", request.getData().getString("pkg"));
            } else {
                result.putString("registration_id", token());
            }
            answer.putBundle("data", result);
        } else {
            answer.putBoolean("unsupported", true);
        }
        Message reply = Message.obtain(null, request.what, request.arg1, 0);
        reply.setData(answer);
        try {
            request.replyTo.send(reply);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    private String token() {
        if (mToken == null) {
            // The push token is made on the device from random bytes, unlike Play services, which
            // gets it from Google's servers for the app's sender.
            byte[] random = new byte[108];
            new SecureRandom().nextBytes(random);
            mToken = Base64.encodeToString(random, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        }
        return mToken;
    }

    /**
     * Hands the app the messages published since the last call to an endpoint of the backend's SNS
     * whose token is this device's; each one's text, for the device's screen.
     */
    public String deliver() {
        // Pushes reach the app only when deliver is called, which reads the backend's published
        // messages, unlike Play services, which receives each message over its own connection to
        // the messaging servers as soon as it is sent.
        List<String[]> published = mBackend.publishedMessages();
        StringBuilder shown = new StringBuilder();
        for (; mDelivered < published.size(); mDelivered++) {
            String[] message = published.get(mDelivered);
            if (mToken == null || !mToken.equals(endpointToken(message[0]))) continue;
            Intent push = new Intent(ACTION_RECEIVE).setPackage(mApplication.getPackageName());
            push.putExtra("from", mApplication.getString(mApplication.getResources().getIdentifier("gcm_defaultSenderId", "string", mApplication.getPackageName())));
            push.putExtra("google.message_id", "0:" + UUID.randomUUID());
            for (Map.Entry<String, JsonElement> entry : data(message[1]).entrySet()) {
                push.putExtra(entry.getKey(), entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : entry.getValue().toString());
            }
            // The message goes straight to the messaging library's processor, unlike Play
            // services, which sends it as a broadcast to the app's receiver.
            new FcmBroadcastProcessor(mApplication).process(push);
            shown.append(shown.length() == 0 ? "" : "\n").append("push: ").append(data(message[1]));
        }
        return shown.length() == 0 ? null : shown.toString();
    }

    /**
     * The message's data for an Android device: SNS's message structure "json" holds each
     * platform's payload as a JSON text (GCM's under "GCM", its data under "data"); a plain message
     * is its "default" text.
     */
    private static JsonObject data(String message) {
        JsonObject data = new JsonObject();
        try {
            JsonObject structure = JsonParser.parseString(message).getAsJsonObject();
            if (structure.has("GCM")) {
                JsonObject gcm = JsonParser.parseString(structure.get("GCM").getAsString()).getAsJsonObject();
                if (gcm.has("data")) return gcm.getAsJsonObject("data");
            }
            if (structure.has("default")) data.add("default", structure.get("default"));
        } catch (RuntimeException e) {
            data.addProperty("default", message);
        }
        return data;
    }

    /** The Token attribute of the SNS endpoint, asked of the backend as the push service does. */
    private String endpointToken(String endpoint) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mBackend.url() + "/").openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("Action=GetEndpointAttributes&EndpointArn=" + URLEncoder.encode(endpoint, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != 200) return null;
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(body);
            }
            Matcher token = Pattern.compile("<key>Token</key><value>([^<]*)</value>").matcher(body.toString(StandardCharsets.UTF_8));
            return token.find() ? token.group(1).replace("&amp;", "&") : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The app's messaging service (the manifest's MESSAGING_EVENT service), created for the binds
     * of the messaging library (a push, a new token), as the system creates a bound service.
     */
    private void bindMessagingService() {
        Intent bind = new Intent(ACTION_MESSAGING_EVENT).setPackage(mApplication.getPackageName());
        ResolveInfo resolved = mApplication.getPackageManager().resolveService(bind, 0);
        if (resolved == null) throw new IllegalStateException("the manifest has no " + ACTION_MESSAGING_EVENT + " service");
        try {
            Class<? extends Service> type = Class.forName(resolved.serviceInfo.name).asSubclass(Service.class);
            Service service = Robolectric.buildService(type, bind).create().get();
            shadowOf(mApplication).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName(mApplication.getPackageName(), resolved.serviceInfo.name), service.onBind(bind));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
