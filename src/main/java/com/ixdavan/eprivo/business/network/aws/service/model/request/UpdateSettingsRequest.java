/*
 * Carries one user's settings change to the service: a UserSettings payload plus optional sets of
 * installation IDs, endpoint ARNs and linked aliases to grant, revoke, add or remove. The
 * two-argument constructor fills the endpoint fields from the settings payload. The remaining
 * fields are set only through setters. Any field never set stays null.
 */
package com.ixdavan.eprivo.business.network.aws.service.model.request;

import com.ixdavan.eprivo.business.network.aws.service.cognito.model.UserState;
import com.ixdavan.eprivo.business.network.aws.service.model.UserSettings;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UpdateSettingsRequest extends Request {

    private UserSettings userSettings;

    private List<String> revokeAccessForInstallationIDs;

    private List<String> grantAccessForInstallationIDs;

    private List<String> removeEndpointARNs;

    /**
     * Maps installation ID to endpoint ARN. The constructor puts in at most one entry, keyed by
     * the requesting user's own installation.
     */
    private Map<String, String> updateEndpointARNs;

    private Set<String> addToLinkedAliases;

    private Set<String> removeLinkedAliases;

    private String removeDeviceWithID;

    private String referredBy;

    /**
     * Leaves every field null, including the inherited user state, so callers must fill what they
     * need through the setters.
     */
    public UpdateSettingsRequest() {
    }

    /**
     * Derives the endpoint fields from userSettingsToUpdate. Example: installation "i1" with an
     * add ARN "a1" yields updateEndpointARNs {i1=a1}. The remove list is shared by reference, and
     * only when it is non-empty, so an empty list leaves removeEndpointARNs null. An empty add ARN
     * leaves updateEndpointARNs null.
     */
    public UpdateSettingsRequest(UserState userToUpdate, UserSettings userSettingsToUpdate) {
        super(userToUpdate);
        // Any exception in here, for example from null authentication details or a null settings
        // argument, is printed and swallowed, so construction still succeeds with the endpoint
        // fields left null.
        try {
            if (!StringUtils.isEmpty(userSettingsToUpdate.getAddEndpointARN())) {
                Map<String, String> mapInstallationIDToEndpointARN = new HashMap<>();
                mapInstallationIDToEndpointARN.put(userToUpdate.getAuthenticationDetails().getInstallationID(), userSettingsToUpdate.getAddEndpointARN());
                this.setUpdateEndpointARNs(mapInstallationIDToEndpointARN);
            }

            if (!CollectionUtils.isEmpty(userSettingsToUpdate.getRemoveEndpointARNs())) {
                this.setRemoveEndpointARNs(userSettingsToUpdate.getRemoveEndpointARNs());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Assigned after the try block, so the payload is kept even when deriving the endpoint
        // fields threw.
        userSettings = userSettingsToUpdate;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public void setUserSettings(UserSettings userSettings) {
        this.userSettings = userSettings;
    }

    public List<String> getRevokeAccessForInstallationIDs() {
        return revokeAccessForInstallationIDs;
    }

    public void setRevokeAccessForInstallationIDs(List<String> revokeAccessForInstallationIDs) {
        this.revokeAccessForInstallationIDs = revokeAccessForInstallationIDs;
    }

    public List<String> getGrantAccessForInstallationIDs() {
        return grantAccessForInstallationIDs;
    }

    public void setGrantAccessForInstallationIDs(List<String> grantAccessForInstallationIDs) {
        this.grantAccessForInstallationIDs = grantAccessForInstallationIDs;
    }

    public List<String> getRemoveEndpointARNs() {
        return removeEndpointARNs;
    }

    public void setRemoveEndpointARNs(List<String> removeEndpointARNs) {
        this.removeEndpointARNs = removeEndpointARNs;
    }

    public Map<String, String> getUpdateEndpointARNs() {
        return updateEndpointARNs;
    }

    public void setUpdateEndpointARNs(Map<String, String> updateEndpointARNs) {
        this.updateEndpointARNs = updateEndpointARNs;
    }

    public Set<String> getAddToLinkedAliases() {
        return addToLinkedAliases;
    }

    public void setAddToLinkedAliases(Set<String> addToLinkedAliases) {
        this.addToLinkedAliases = addToLinkedAliases;
    }

    public Set<String> getRemoveLinkedAliases() {
        return removeLinkedAliases;
    }

    public void setRemoveLinkedAliases(Set<String> removeLinkedAliases) {
        this.removeLinkedAliases = removeLinkedAliases;
    }

    public String getRemoveDeviceWithID() {
        return removeDeviceWithID;
    }

    public void setRemoveDeviceWithID(String removeDeviceWithID) {
        this.removeDeviceWithID = removeDeviceWithID;
    }

    public String getReferredBy() { return referredBy; }

    public void setReferredBy(String referredBy) { this.referredBy = referredBy; }
}
