package com.ixdavan.eprivo.business.network.firebase.remoteconfig;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.RxManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * a collection of key-values which are pulled from firebase remote config to control the app.
 * It supports the following tasks:
 * <ol>
 * <li>Initialize with default values: {@link #init()}</li>
 * <li>Pull the values from remote {@link #fetch()} and save</li>
 * <li>Return saved values</li>
 * </ol>
 * <p>
 */
public class RemoteConfigHelper {

    /**
     * These names must match the parameter keys defined in remote config.
     */
    private static final String KEY_FEATURES = "features";
    private static final String KEY_REVIEW_PARAMS = "appReviewParams";
    private static final String KEY_REMOTE_SETTINGS_PARAMS = "remoteSettings";
    private static final String KEY_SHOW_APP_REVIEW_PROMTP = "showAppReviewPrompt";

    /**
     * Cached parsed values, replaced on each reloadSettings call; they stay null until init has
     * run.
     */
    private static AppFeatures sAppFeatures;
    private static ReviewParams sReviewParams;
    private static RemoteSettings sRemoteSettings;
    private static boolean sShowAppReviewPrompt;

    /**
     * @return the default values for the remote config keys
     */
    public static Map<String, Object> getDefaults() {
        Map<String, Object> defaults = new HashMap<>();
        // Defaults exist only for the features and review keys. Until a fetch arrives,
        // remoteSettings reads as the library's empty string and showAppReviewPrompt as false.
        defaults.put(KEY_FEATURES, "{\"notPrivateInbox\":true}");
        // This JSON mirrors the ReviewParams field initializers, so parsing it gives the same
        // values as new ReviewParams().
        defaults.put(KEY_REVIEW_PARAMS, "{" +
                "\"totalSent\":-1," +
                "\"totalFeatures\":-1," +
                "\"privateSent\":10," +
                "\"noForward\":-1," +
                "\"otv\":-1," +
                "\"exp\":-1," +
                "\"privSub\":-1," +
                "\"privFrom\":-1," +
                "\"privMeta\":-1," +
                "\"privNonEp\":-1," +
                "\"recallSent\":-1" +
                "}");

        return defaults;
    }

    /**
     * Initialize firebase config with defaults and load the current values.
     * <p>
     * It sends a request immediately in forceFetch mode.
     *
     * @return the configuration.
     */
    public static FirebaseRemoteConfig init() {
        Timber.d("init: ");
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(getDefaults());
        // Reloading synchronously here gives the getters values at once, before the asynchronous
        // fetch completes.
        reloadSettings();
        fetch(true);
        return remoteConfig;
    }

    /**
     * Send a fetch request with default ttl (1 hour).
     */
    public static void fetch() {
        fetch(false);
    }

    /**
     * Send a fetch request with forceFetch set.
     *
     * @param forceFetch whether to ignore the ttl and retrieve the latest data.
     */
    public static void fetch(boolean forceFetch) {
        Timber.d("fetch: ");
        new RxManager().doInBackground(subscriber -> {
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            // Once the config is successfully fetched it must be activated before newly fetched
            // values are returned.
            remoteConfig.fetch(EprivoApplication.isDevModeEnabled() || forceFetch ? 0 : 3600)
                    .addOnCompleteListener(task -> {
                        // Only a successful fetch triggers a reload; on failure the previously
                        // cached values stay in place.
                        if (task.isSuccessful()) {
                            remoteConfig.activate()
                                    .addOnCompleteListener(activateTask -> reloadSettings());
                        }
                    });
        });
    }


    private static void reloadSettings() {
        Timber.d("reloadSettings: ");
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // If one parse throws, fields assigned before it keep their new values and the later ones
        // keep their old values.
        try {

            sAppFeatures = AppFeatures.fromJSON(remoteConfig.getString(KEY_FEATURES));
            sReviewParams = ReviewParams.fromJSON(remoteConfig.getString(KEY_REVIEW_PARAMS));
            sRemoteSettings = RemoteSettings.fromJSON(remoteConfig.getString(KEY_REMOTE_SETTINGS_PARAMS));
            sShowAppReviewPrompt = remoteConfig.getBoolean(KEY_SHOW_APP_REVIEW_PROMTP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AppFeatures getAppFeatures() {
        return sAppFeatures;
    }

    public static ReviewParams getReviewParams() {
        return sReviewParams;
    }

    public static boolean isShowAppReviewPrompt() {
        return sShowAppReviewPrompt;
    }

    public static RemoteSettings getRemoteSettings() {
        return sRemoteSettings;
    }
}
