/*
 * Holds OAuth2 settings for one provider. They are loaded from a JSON raw resource chosen by id,
 * from a JSON string, or from a server settings response. JSON loading reads the whole stream and
 * takes client_id, authorization_scope and a required redirect_uri, then checks that an activity
 * in this app handles that redirect. After that it takes either a discovery_uri or explicit
 * http(s) endpoints. Errors during construction are kept rather than thrown, so callers check
 * isValid. The public initConfigurationWith overloads throw instead, and the setters allow later
 * overrides.
 */
package com.ixdavan.eprivo.business.network.auth.oauth2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.aws.service.model.response.OAuthSettingsResponse;
import com.ixdavan.eprivo.utils.FileUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.inject.Inject;

import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

final public class OAuthConfiguration {

    public static OAuthConfiguration with(int configId) {
        return new OAuthConfiguration(configId);
    }

    private final Resources mResources;
    private int mConfigResource;
    /**
     * Set only by the constructor when loading fails, so isValid reflects just that first load.
     */
    private String mConfigError;

    private JSONObject mConfigJson;

    private String mClientId;
    private String mScope;
    private Uri mRedirectUri;
    private Uri mDiscoveryUri;
    private Uri mAuthEndpointUri;
    private Uri mTokenEndpointUri;
    private Uri mRegistrationEndpointUri;
    private boolean mHttpsRequired;

    @Inject
    Context mContext;

    /**
     * mContext is injected, so the inject call has to come before getResources.
     */
    private OAuthConfiguration(int configResourceId) {
        EprivoApplication.component().inject(this);
        mResources = mContext.getResources();
        mConfigResource = configResourceId;
        try {
            initConfigurationWith();
        } catch (InvalidConfigurationException ex) {
            mConfigError = ex.getMessage();
            Timber.e("OAuthConfiguration: " + mConfigError);
        }
    }

    private void initConfigurationWith() throws InvalidConfigurationException {
        InputStream configInputStream = mResources.openRawResource(mConfigResource);
        initConfigurationWith(configInputStream);
    }

    public void initConfigurationWith(String config) throws InvalidConfigurationException {
        InputStream configInputStream = FileUtils.toInputStream(config);
        initConfigurationWith(configInputStream);
    }

    /**
     * Overwrites the endpoint, client id, scope and redirect fields from a server response. Any
     * exception is reported to Crashlytics, and fields assigned before the failure keep their new
     * values.
     */
    public void initWith(OAuthSettingsResponse apiCallResponse) {
        try {
            mAuthEndpointUri = Uri.parse(apiCallResponse.getAuthURI());
            mClientId = apiCallResponse.getClientID();
            mScope = apiCallResponse.getScope();
            mRedirectUri = Uri.parse(apiCallResponse.getRedirectURI());
            mTokenEndpointUri = Uri.parse(apiCallResponse.getTokenURI());
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception("initWith", e));
        }
    }

    /**
     * Reads the stream fully into memory and decodes it as UTF-8. Read errors and JSON errors both
     * come out as InvalidConfigurationException, and fields keep their old values if parsing
     * fails.
     */
    public void initConfigurationWith(InputStream configInputStream) throws InvalidConfigurationException {
        BufferedSource source = Okio.buffer(Okio.source(configInputStream));
        Buffer sink = new Buffer();

        try {
            source.readAll(sink);
            mConfigJson = new JSONObject(sink.readString(StandardCharsets.UTF_8));
        } catch (IOException ioEx) {
            throw new InvalidConfigurationException(
                    "Failed to read configuration: " + ioEx.getMessage());
        } catch (JSONException jsonEx) {
            throw new InvalidConfigurationException(
                    "Unable to parse configuration: " + jsonEx.getMessage());
        }

        // the client_id may be specified in the configuration
        mClientId = getConfigString("client_id");

        // the scope to request may also be specified in the configuration
        mScope = getConfigString("authorization_scope");

        // the redirect URI is required
        mRedirectUri = getRequiredConfigUri("redirect_uri");

        // fail early if no activity in this app handles the redirect URI
        if (!isRedirectUriRegistered()) {
            throw new InvalidConfigurationException(
                    "redirect_uri is not handled by any activity in this app! "
                            + "Ensure that the appAuthRedirectScheme in your build.gradle file "
                            + "is correctly configured, or that an appropriate intent filter "
                            + "exists in your app manifest. ->" + mRedirectUri);
        }

        // either a discovery URI or manually configured endpoints must be specified
        if (getConfigString("discovery_uri") == null) {
            mAuthEndpointUri = getRequiredConfigWebUri("authorization_endpoint_uri");
            mTokenEndpointUri = getRequiredConfigWebUri("token_endpoint_uri");
            // A registration endpoint is required only when no client_id is configured.
            if (mClientId == null) {
                mRegistrationEndpointUri = getRequiredConfigWebUri("registration_endpoint_uri");
            }
        } else {
            mDiscoveryUri = getRequiredConfigWebUri("discovery_uri");
        }

        // defaults to true unless explicitly specified as false
        mHttpsRequired = mConfigJson.optBoolean("https_required", true);
    }

    public boolean isValid() {
        return (mConfigError == null);
    }

    public String getConfigurationError() {
        return mConfigError;
    }

    public String getClientId() {
        return mClientId;
    }

    public String getScope() {
        return mScope;
    }

    public Uri getRedirectUri() {
        return mRedirectUri;
    }

    public Uri getDiscoveryUri() {
        return mDiscoveryUri;
    }

    public Uri getAuthEndpointUri() {
        return mAuthEndpointUri;
    }

    public Uri getTokenEndpointUri() {
        return mTokenEndpointUri;
    }

    public Uri getRegistrationEndpointUri() {
        return mRegistrationEndpointUri;
    }

    public boolean isHttpsRequired() {
        return mHttpsRequired;
    }

    /**
     * org.json's optString gives "" for a missing key, so missing and blank values both return
     * null. For example, "  " gives null and " abc " gives "abc".
     */
    String getConfigString(String propName) {
        String value = mConfigJson.optString(propName);
        if (value == null) {
            return null;
        }

        value = value.trim();
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        return value;
    }


    private String getRequiredConfigString(String propName)
            throws InvalidConfigurationException {
        String value = getConfigString(propName);
        if (value == null) {
            throw new InvalidConfigurationException(
                    propName + " is required but not specified in the configuration");
        }

        return value;
    }

    /**
     * Rejects a value that has user info or a query; for example, a redirect ending in "?x=1"
     * throws "must not have query parameters".
     */
    Uri getRequiredConfigUri(String propName) throws InvalidConfigurationException {
        String uriStr = getRequiredConfigString(propName);
        Uri uri;
        try {
            uri = Uri.parse(uriStr);
        } catch (Throwable ex) {
            throw new InvalidConfigurationException(propName + " could not be parsed", ex);
        }

        if (!TextUtils.isEmpty(uri.getEncodedUserInfo())) {
            throw new InvalidConfigurationException(propName + " must not have user info");
        }

        if (!TextUtils.isEmpty(uri.getEncodedQuery())) {
            throw new InvalidConfigurationException(propName + " must not have query parameters");
        }

        return uri;
    }

    Uri getRequiredConfigWebUri(String propName) throws InvalidConfigurationException {
        Uri uri = getRequiredConfigUri(propName);
        String scheme = uri.getScheme();
        // The check is case-sensitive: "https" passes, while "HTTPS" or a custom scheme such as
        // "myapp" throws.
        if (TextUtils.isEmpty(scheme) || (!"http".equals(scheme) && !"https".equals(scheme))) {
            throw new InvalidConfigurationException(propName + " must have an http or https scheme");
        }

        return uri;
    }

    private boolean isRedirectUriRegistered() {
        // ask the package manager whether some activity of this app handles the redirect URI
        Intent redirectIntent = new Intent();
        redirectIntent.setPackage(mContext.getPackageName());
        redirectIntent.setAction(Intent.ACTION_VIEW);
        redirectIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        redirectIntent.setData(mRedirectUri);
        // Flags 0 applies no extra matching restrictions; a single matching activity is enough.
        return !mContext.getPackageManager().queryIntentActivities(redirectIntent, 0).isEmpty();
    }

    public void setClientId(String mClientId) {
        this.mClientId = mClientId;
    }

    public void setScope(String mScope) {
        this.mScope = mScope;
    }

    public void setRedirectUri(Uri mRedirectUri) {
        this.mRedirectUri = mRedirectUri;
    }

    public void setDiscoveryUri(Uri mDiscoveryUri) {
        this.mDiscoveryUri = mDiscoveryUri;
    }

    public void setAuthEndpointUri(Uri mAuthEndpointUri) {
        this.mAuthEndpointUri = mAuthEndpointUri;
    }

    public void setTokenEndpointUri(Uri mTokenEndpointUri) {
        this.mTokenEndpointUri = mTokenEndpointUri;
    }

    public void setRegistrationEndpointUri(Uri mRegistrationEndpointUri) {
        this.mRegistrationEndpointUri = mRegistrationEndpointUri;
    }

    public void setHttpsRequired(boolean mHttpsRequired) {
        this.mHttpsRequired = mHttpsRequired;
    }

    /**
     * Its constructors are package-private, so only code in this package can create it.
     */
    public final static class InvalidConfigurationException extends Exception {
        InvalidConfigurationException(String reason) {
            super(reason);
        }

        InvalidConfigurationException(String reason, Throwable cause) {
            super(reason, cause);
        }
    }
}
