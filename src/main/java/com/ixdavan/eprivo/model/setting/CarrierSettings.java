/*
 * Describes one mail account by its carrier id, with label, colour, account type, signature, name
 * and flags, stored as JSON through Gson. A new instance takes its label and WORK or PERSONAL type
 * from the id, and generateDefaultColor picks from a ten-entry palette while skipping colours
 * other carriers in EprivoPreferences already use. AppAuth token responses or a Google account
 * fill in the full name, and AppAuth also the id. The default label is recomputed only while no
 * label is set, so a chosen label survives later id changes.
 */
package com.ixdavan.eprivo.model.setting;

import android.graphics.Color;
import android.text.TextUtils;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.util.CognitoJWTParser;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.carrier.CarrierType;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import net.openid.appauth.AuthState;
import net.openid.appauth.TokenResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CarrierSettings extends BaseSettings {

    public static final String WORK = "Work";
    public static final String PERSONAL = "Personal";

    /**
     * Has source retention and no members, so it is gone after compilation and does not limit
     * which strings reach setAccountType.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AccountType {
    }

    private String mVersion;
    private String mCarrierId; //email (user id)

    private String mAccountType = PERSONAL;

    /**
     * Default until generateDefaultColor or a stored value replaces it; it matches no palette
     * entry, so hasValidColor is false for it.
     */
    private int mColor = 0xff0D47A1;

    private String mLabel;

    private boolean mSetPrivateByDefault = true;
    private boolean mPrivatizeRegularSentEmails = false;

    private String mSignatureHtml;
    private String mFullName;
    private String mAvatarPath;

    /**
     * Unlike the other fields it has no m prefix, so its JSON key is isInitialized; renaming any
     * field changes its stored key and loses the old value on read.
     */
    private boolean isInitialized;
    private boolean mIsPaused = false;

    /**
     * Builds hex strings from getDefaultColors in the same order, so index 0 is the first palette
     * entry; each call returns a new list the caller may change.
     */
    public static ArrayList<String> getDefaultColorsHex() {
        ArrayList<String> result = new ArrayList<>();
        for (Integer color : getDefaultColors()) {
            result.add(UIUtils.colorHex(color));
        }
        return result;
    }

    public static ArrayList<String> getDefaultColorsDarkHex() {
        ArrayList<String> result = new ArrayList<>();
        for (Integer color : getDefaultDarkColors()) {
            result.add(UIUtils.colorHex(color));
        }
        return result;
    }

    public static ArrayList<Integer> getDefaultColors() {
        ArrayList<Integer> result = new ArrayList<>();
        result.add(Color.rgb(0, 122, 255));
        result.add(Color.rgb(52, 199, 89));
        result.add(Color.rgb(88, 86, 214));

        result.add(Color.rgb(255, 149, 0));
        result.add(Color.rgb(255, 45, 85));
        result.add(Color.rgb(175, 82, 222));
        result.add(Color.rgb(255, 59, 48));
        result.add(Color.rgb(90, 200, 250));
        result.add(Color.rgb(255, 204, 0));
        result.add(Color.rgb(142, 142, 147));

        return result;
    }

    public static ArrayList<Integer> getDefaultDarkColors() {
        ArrayList<Integer> result = new ArrayList<>();
        result.add(Color.rgb(10, 132, 255));
        result.add(Color.rgb(48, 209, 88));
        result.add(Color.rgb(94, 92, 230));
        result.add(Color.rgb(255, 159, 10));
        result.add(Color.rgb(255, 55, 95));
        result.add(Color.rgb(191, 90, 242));
        result.add(Color.rgb(255, 69, 58));
        result.add(Color.rgb(100, 210, 255));
        result.add(Color.rgb(255, 214, 10));
        result.add(Color.rgb(142, 142, 147));
        return result;
    }

    // Picks the first default color not already used by another carrier
    public static void generateDefaultColor (CarrierSettings carrierSettings, List<String> carrierIds) {
        ArrayList<String> defaultColors = getDefaultColorsHex();
        for (String carrierId : carrierIds) {
            // Reads each listed carrier's stored colour; colours outside the palette are not found
            // and remove nothing, and two carriers with the same colour remove it only once.
            String color = UIUtils.colorHex(EprivoPreferences.getInstance().getCarrierSettings(carrierId).getColor());
            // The size check keeps one entry, so get(0) below always has a value: with the first
            // two palette colours taken the third is picked, and if all ten are taken whichever
            // one was left is reused.
            if (defaultColors.contains(color) && defaultColors.size() > 1) {
                defaultColors.remove(color);
            }
        }

        carrierSettings.setColor(Color.parseColor(defaultColors.get(0)));
    }

    public static CarrierSettings fromJSON(String json) {
        // Null or empty input returns null; invalid JSON is not caught here and Gson throws
        // JsonSyntaxException.
        return !TextUtils.isEmpty(json)?
                EprivoUtils.getGson().fromJson(json, CarrierSettings.class) : null;
    }

    public CarrierSettings() {
    }

    /**
     * Label and account type are derived from the id; OTHER, EPRIVO and IXDAVAN carriers count as
     * WORK, everything else PERSONAL.
     */
    public CarrierSettings(String carrierId) {
        mCarrierId = carrierId;
        resetLabelToDefault(carrierId);
        switch (CarrierType.fromEmail(carrierId)) {
            case OTHER:
            case EPRIVO:
            case IXDAVAN:
                mAccountType = WORK;
                break;
            default:
                mAccountType = PERSONAL;
        }
    }

    /**
     * Builds the label from the email domain in camel case; ids that are empty or fail the email
     * check become the label unchanged, null included.
     */
    public void resetLabelToDefault(String carrierId) {
        if (!TextUtils.isEmpty(carrierId) && RegexUtils.validateEmail(carrierId)) {
            mLabel = StringUtils.toCamelCase(RegexUtils.getDomain(carrierId));
            if (EprivoMessageUtils.isVirtualAddress(carrierId)) {
                mLabel = "EPRIVO-VIP";
            }
            // Runs after the virtual-address check, which cannot produce Icloud, so only a
            // camel-cased domain of Icloud is rewritten to iCloud.
            if (mLabel.equals("Icloud")) {
                mLabel = "iCloud";
            }
        } else {
            mLabel = carrierId;
        }
    }

    public boolean hasValidColor() {
        // Compares in hex form against the light palette only, so a colour taken from the dark
        // palette counts as not valid.
        return getDefaultColorsHex().contains(UIUtils.colorHex(getColor()));
    }

    @Override
    public String toString() {
        return getCarrierId();
    }

    public void updateWithAuthState(AuthState authState) {
        if (authState != null && authState.getLastTokenResponse() != null &&
                !TextUtils.isEmpty(authState.getLastTokenResponse().idToken)) {
            try {
                TokenResponse idHandler = authState.getLastTokenResponse();
                if (!TextUtils.isEmpty(idHandler.idToken)) {
                    // Reads claims from the ID token payload; a parse failure is caught by the
                    // outer handler before any setter runs, leaving the settings unchanged.
                    JSONObject payload = CognitoJWTParser.getPayload(idHandler.idToken);

                    // Each claim has its own try, so a missing claim is logged and skipped while
                    // the later claims are still read.
                    try {
                        setFullName(payload.getString("name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        // Falls back to the nickname claim only when the full name is still empty
                        // after the name step, and that includes a name stored earlier.
                        if (TextUtils.isEmpty(getFullName())) {
                            setFullName(payload.getString("nickname"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        // Setting the id from the email claim also sets a default label through
                        // setCarrierId when none exists yet.
                        setCarrierId(payload.getString("email"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updateWithGoogleAuthState(GoogleSignInAccount account) {
        if (account != null) {
            setFullName(account.getDisplayName());
        }
    }

    public String getCarrierId() {
        return mCarrierId;
    }

    public void setCarrierId(String carrierId) {
        mCarrierId = carrierId;
        // A label already present, whether default or user-set, is kept when the id changes.
        if (getLabel() == null) {
            resetLabelToDefault(carrierId);
        }
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public String getAccountType() {
        return mAccountType;
    }

    public void setAccountType(String accountType) {
        mAccountType = accountType;
    }

    public String getSignatureHtml() {
        return mSignatureHtml;
    }

    public void setSignatureHtml(String signatureHtml) {
        mSignatureHtml = signatureHtml;
    }

    public String getFullName() {
        return mFullName;
    }

    public void setFullName(String fullName) {
        mFullName = fullName;
    }

    public boolean isPrivatizeRegularSentEmails() {
        return mPrivatizeRegularSentEmails;
    }

    public void setPrivatizeRegularSentEmails(boolean privatizeRegularSentEmails) {
        mPrivatizeRegularSentEmails = privatizeRegularSentEmails;
    }

    public String getAvatarPath() {
        return mAvatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        mAvatarPath = avatarPath;
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    public void setInitialized(boolean initialized) {
        isInitialized = initialized;
    }

    public boolean isPaused() {
        return mIsPaused;
    }

    public void setPaused(boolean isPaused) {
        mIsPaused = isPaused;
    }

    public boolean isSetPrivateByDefault() {
        return mSetPrivateByDefault;
    }

    public void setPrivateByDefault(boolean setPrivateByDefault) {
        mSetPrivateByDefault = setPrivateByDefault;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }
}
