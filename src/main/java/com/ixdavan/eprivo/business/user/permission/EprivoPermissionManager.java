/*
 * Decides whether the current user may use a feature named by one of the string constants below.
 * The user's role comes from a debug override when dev mode is on, and otherwise from the
 * registration type. Each permission then resolves to one of three checks: the license has not
 * expired, the all-features trial has not expired, or the "unlocked all privacy features"
 * preference is set. The role chooses which check applies. Strings that match no case are denied.
 */
package com.ixdavan.eprivo.business.user.permission;

import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.user.Role;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppDebugSetting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EprivoPermissionManager {

    public Role getUserRole(UserManager userManager) {
        if (EprivoApplication.isDevModeEnabled()) {
            AppDebugSetting debugSettings = EprivoPreferences.getInstance().getDebugSettings();

            // TextUtils.isEmpty is true for both null and "", so an unset debug role falls through
            // to the registration type.
            if (!TextUtils.isEmpty(debugSettings.getUserRole())) {
                return Role.fromString(debugSettings.getUserRole());
            }
        }

        return Role.fromString(userManager.getUserData().getRegistrationType());
    }

    /**
     * Check the User Role to determine if a given PERMISSION_ is allowed
     *
     * @return true if the permission is granted
     */
    public boolean hasPermission(@Permission String permission, UserManager userManager) {
        // The role is resolved on every call, even for permissions whose case never reads it.
        Role userRole = getUserRole(userManager);

        // Switching on a String throws NullPointerException when permission is null, so callers
        // must pass a non-null value.
        switch (permission) {
            case PERMISSION_COMPOSE_PRIVATE_MESSAGE:
                return !userManager.isLicenseExpired();
            // Recall and sender privatizing defer to PERMISSION_ALL_PRIVACY_FEATURES, so any
            // change to that case changes these two as well.
            case PERMISSION_RECALL_MESSAGE:
                return hasPermission(PERMISSION_ALL_PRIVACY_FEATURES, userManager);
            case PERMISSION_PRIVATIZE_SENDER:
                return hasPermission(PERMISSION_ALL_PRIVACY_FEATURES, userManager);
            case PERMISSION_READ_RECEIVED_PRIVATE_MESSAGE:
                return !userManager.isLicenseExpired();
            case PERMISSION_PRIVACY_CIRLE_CREATE_ACTIVITY:
                return !userManager.isLicenseExpired();
            case PERMISSION_PRIVATIZE_NON_EPRIVO:
                return !userManager.isLicenseExpired();
            case PERMISSION_PRIVATIZE_METADATA:
                // For example, a CELEBRITY_GOLD user with an expired license is denied even while
                // the trial is running, while any other role is judged only by the trial.
                switch (userRole) {
                    case CELEBRITY_PLATINUM:
                    case ORGANIZATION:
                    case CELEBRITY_GOLD:
                        return !userManager.isLicenseExpired();
                    default:
                        return !userManager.isAllFeaturesTrialExpired();
                }
            case PERMISSION_ALL_PRIVACY_FEATURES:
                switch (userRole) {
                    case CELEBRITY_PLATINUM:
                    case ORGANIZATION:
                    case CELEBRITY_GOLD:
                        return !userManager.isLicenseExpired();
                    default:
                        // For roles outside the three premium ones, an unlocked preference grants
                        // access even after the trial ends. For example, trial expired plus
                        // unlocked gives true, and trial expired without unlocking gives false.
                        return didUnlockPrivacyFeatures() || !userManager.isAllFeaturesTrialExpired();
                }
            case PERMISSION_GROUPS:
                switch (userRole) {
                    // The license-backed roles here are FAMILY_PLUS and CELEBRITY_PLATINUM. They
                    // differ from the other role switches, so ORGANIZATION and CELEBRITY_GOLD fall
                    // to the trial check.
                    case FAMILY_PLUS:
                    case CELEBRITY_PLATINUM:
                        return !userManager.isLicenseExpired();
                    default:
                        return !userManager.isAllFeaturesTrialExpired();
                }
            case PERMISSION_CELEBRITY_USER:
                switch (userRole) {
                    case CELEBRITY_PLATINUM:
                    case ORGANIZATION:
                    case CELEBRITY_GOLD:
                        return !userManager.isLicenseExpired();
                    default:
                        return !userManager.isAllFeaturesTrialExpired();
                }
            case PERMISSION_PRIVACY_CIRLE_SHARE_FILES_CLOUD:
                return !userManager.isLicenseExpired();
            // Every constant declared below has its own case, so only other strings reach this
            // denial.
            default:
                return false;
        }
    }

    /**
     * Reads a stored preference flag. Only the non-premium branch of
     * PERMISSION_ALL_PRIVACY_FEATURES consults it.
     */
    public boolean didUnlockPrivacyFeatures() {
        return EprivoPreferences.getInstance().didUnlockAllPrivacyFeatures();
    }

    /**
     * hasPermission matches on these string values, not on the field names, so callers should pass
     * the constants instead of retyping literals.
     */
    public static final String PERMISSION_CELEBRITY_USER = "PERMISSION_CELEBRITY_USER";
    public static final String PERMISSION_GROUPS = "PERMISSION_GROUP";
    public static final String PERMISSION_COMPOSE_PRIVATE_MESSAGE = "PERMISSION_COMPOSE_PRIVATE_MESSAGE_WITH_PRIVACY_FEATURES_PRIVATE_MESSAGE";
    public static final String PERMISSION_READ_RECEIVED_PRIVATE_MESSAGE = "PERMISSION_READ_RECEIVED_PRIVATE_MESSAGE";
    public static final String PERMISSION_RECALL_MESSAGE = "PERMISSION_RECALL_MESSAGE";
    public static final String PERMISSION_PRIVATIZE_SENDER = "PERMISSION_PRIVATIZE_SENDER";
    public static final String PERMISSION_PRIVATIZE_METADATA = "PERMISSION_PRIVATIZE_METADATA";
    public static final String PERMISSION_PRIVATIZE_NON_EPRIVO = "PERMISSION_PRIVATIZE_NON_EPRIVO";
    public static final String PERMISSION_PRIVACY_CIRLE_CREATE_ACTIVITY = "PERMISSION_PRIVACY_CIRLE_CREATE_ACTIVITY";
    public static final String PERMISSION_PRIVACY_CIRLE_SHARE_FILES_CLOUD = "PERMISSION_PRIVACY_CIRLE_SHARE_FILES_CLOUD";
    public static final String PERMISSION_ALL_PRIVACY_FEATURES = "PERMISSION_ALL_PRIVACY_FEATURES";

    /**
     * SOURCE retention means the annotation is dropped at compile time. It only marks parameters
     * for source checks and does nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Permission {}

}
