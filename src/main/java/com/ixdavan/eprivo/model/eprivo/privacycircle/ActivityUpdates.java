/*
 * Computes and reports membership changes between two selections of contacts. getActivityUpdates
 * compares an old and a new list and turns the differences into add and remove actions, each
 * holding a display name and the contact's ID. generateHtmlReport renders these as an HTML list
 * with additions before removals. The object can also be rebuilt from JSON with the shared Gson,
 * and isEmpty and getTotalSize summarize how many changes it holds.
 */
package com.ixdavan.eprivo.model.eprivo.privacycircle;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ActivityUpdates {
    public static final int CHANGE_ACTION_REORDER = 10_001;
    private List<MembersAction> addMembersAction;
    private List<MembersAction> removeMembersAction;

    public ActivityUpdates() {
        addMembersAction = new ArrayList<>();
        removeMembersAction = new ArrayList<>();
    }

    /**
     * One member change; getActivityUpdates fills the email field with the contact's Eprivo ID.
     */
    public static class MembersAction {
        private final String name;
        private final String email;

        public MembersAction(String name, String email) {
            this.name = name;
            this.email = email;
        }

        public String getEmail() {
            return email;
        }

        public String getName() {
            return name;
        }

        /**
         * Falls back to the second field when the name is null or empty, so a nameless contact
         * still appears in reports.
         */
        public String getNameOrEmail() {
            return !TextUtils.isEmpty(getName()) ? getName() : getEmail();
        }
    }

    /**
     * Membership is decided by List.contains, so it relies on EprivoContactEntry's equals; each
     * list is scanned against the other, giving quadratic cost, and null entries are skipped.
     * Example: old [A, B], new [B, C] yields remove A and add C, while B appears in neither.
     * Duplicates in an input list produce duplicate actions, and both lists must be non-null.
     */
    public static ActivityUpdates getActivityUpdates(List<EprivoContactEntry> oldSelectedContacts,
                                                     List<EprivoContactEntry> selectedContacts) {
        ActivityUpdates activityUpdates = new ActivityUpdates();
        for (EprivoContactEntry oldContact : oldSelectedContacts) {
            if (oldContact != null && !selectedContacts.contains(oldContact)) {
                activityUpdates.getRemoveMembersAction().add(new MembersAction(oldContact.getFullName(), oldContact.getEprivoID()));
            }
        }
        for (EprivoContactEntry selectedContact : selectedContacts) {
            if (selectedContact != null && !oldSelectedContacts.contains(selectedContact)) {
                activityUpdates.getAddMembersAction().add(new MembersAction(selectedContact.getFullName(),
                        selectedContact.getEprivoID()));
            }
        }

        return activityUpdates;
    }

    /**
     * Returns null, not an empty object, for a null or empty string, so callers must check before
     * use.
     */
    public static ActivityUpdates fromJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            Gson gson = EprivoUtils.getGson();
            return gson.fromJson(json, ActivityUpdates.class);
        }
        return null;
    }

    /**
     * Each name passes through htmlText before insertion, so markup in a contact name is shown as
     * text.
     */
    public String generateHtmlReport() {
        String htmlReport = "<ul>";
        for (MembersAction added : addMembersAction) {
            htmlReport += "<li>" +
                    "<span class=\"item_title\">New member added: " + htmlText(added.getNameOrEmail()) + "</span>";
        }
        for (MembersAction removed : removeMembersAction) {
            htmlReport += "<li>" +
                    "<span class=\"item_title\">Member removed: " + htmlText(removed.getNameOrEmail()) + "</span>";
        }
        htmlReport += "</ul>";
        return htmlReport;
    }

    /**
     * String.valueOf turns a null value into the text "null" instead of throwing.
     */
    private static String htmlText(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    public boolean isEmpty() {
        return addMembersAction.isEmpty() && removeMembersAction.isEmpty();
    }

    public int getTotalSize() {
        return addMembersAction.size() + removeMembersAction.size();
    }

    public List<MembersAction> getAddMembersAction() {
        return addMembersAction;
    }

    public void setAddMembersAction(List<MembersAction> addMembersAction) {
        this.addMembersAction = addMembersAction;
    }

    public List<MembersAction> getRemoveMembersAction() {
        return removeMembersAction;
    }

    public void setRemoveMembersAction(List<MembersAction> removeMembersAction) {
        this.removeMembersAction = removeMembersAction;
    }
}
