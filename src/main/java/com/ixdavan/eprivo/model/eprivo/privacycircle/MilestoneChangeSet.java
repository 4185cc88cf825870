/*
 * Records milestone edits grouped by kind (additions, removals, renames, completion updates and
 * date changes) and renders them as one HTML unordered list. Each action keeps the milestone's ID
 * and its name when the action was made, plus the fields its kind needs, such as the old name,
 * completion flag or date. The set can be rebuilt from JSON with the shared Gson, and isEmpty and
 * getTotalSize count across all five lists. The report order is fixed: additions, removals,
 * renames, date changes, then state updates.
 */
package com.ixdavan.eprivo.model.eprivo.privacycircle;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MilestoneChangeSet {
    public static final int CHANGE_ACTION_REORDER = 10_001;
    private List<RenameAction> renameActions;
    private List<RemoveAction> removeActions;
    private List<AddAction> addActions;
    private List<StateUpdateAction> stateUpdateActions;
    private List<DateChangedAction> dateChangedActions;

    /**
     * All five lists start empty rather than null, so a newly built set can be reported, tested
     * and counted without null checks.
     */
    public MilestoneChangeSet() {
        renameActions = new ArrayList<>();
        removeActions = new ArrayList<>();
        addActions = new ArrayList<>();
        stateUpdateActions = new ArrayList<>();
        dateChangedActions = new ArrayList<>();
    }

    /**
     * Returns null for a null or empty string; otherwise Gson fills the fields from the JSON.
     */
    public static MilestoneChangeSet fromJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            Gson gson = EprivoUtils.getGson();
            return gson.fromJson(json, MilestoneChangeSet.class);
        }
        return null;
    }

    /**
     * Builds the list by string concatenation, escaping every milestone name through htmlText.
     * Example: one addition named "A & B" and one removal named "C" give an item titled A &amp; B
     * with subtitle New milestone added, then an item with C struck through and subtitle Milestone
     * removed.
     */
    public String generateHtmlReport() {
        String result = "<ul>";
        for (AddAction added : addActions) {
            result += "<li>" +
                    "<span class=\"item_title\">" + htmlText(added.getName()) + "</span>" +
                    "<br>" +
                    "<span class=\"item_subtitle\">New milestone added</span>" +
                    "</li>";
        }

        for (RemoveAction removed : removeActions) {
            result += "<li>" +
                    "<span class=\"item_title\">" +
                    "<strike>" +
                    htmlText(removed.getName()) +
                    "</strike>" +
                    "</span>" +
                    "<br>" +
                    "<span class=\"item_subtitle\">Milestone removed</span>" +
                    "</li>";
        }

        // Guards only the renames, date changes and state updates; additions and removals above
        // are rendered regardless.
        if (!CollectionUtils.isEmpty(renameActions) ||
                !CollectionUtils.isEmpty(dateChangedActions) ||
                !CollectionUtils.isEmpty(stateUpdateActions)) {
            for (RenameAction action : renameActions) {
                // Shows the old name struck through, an arrow, then the new name, each in quotes,
                // such as "Draft" ➞ "Final".
                result += "<li>" +
                        "<span class=\"item_title\">" +
                        "<strike>" +
                        "\"" + htmlText(action.getOldName()) + "\"" +
                        "</strike>" +
                        " " +
                        "➞ " +
                        "\"" + htmlText(action.getName()) + "\"" +
                        "</span>" +
                        "<br>" +
                        "<span class=\"item_subtitle\">Milestone renamed</span>" +
                        "</li>";
            }

            for (DateChangedAction action : dateChangedActions) {
                if (action == null) {
                    continue;
                }
                // The date is formatted after the null check, so a null entry is skipped first.
                String date = DateFormatterUtils.format(action.getDate(), DateFormatterUtils.DateFormatter.MM_DD__YYYY_H_MM_AA);
                // The end milestone gets a one-line entry with no name; any other milestone shows
                // its name and the new due date.
                if (action.isEnd()) {
                    result += String.format("<li><span class=\"item_title\">End date is changed to %s</span></li>", date);
                } else {
                    result += String.format("<li><span class=\"item_title\">%s</span>" +
                            "<br>" +
                            "<span class=\"item_subtitle\">Changed due date to %s</span>" +
                            "</li>", htmlText(action.getName()), date);
                }
            }

            // Null entries are skipped; a completed entry shows a formatted date, while an
            // incomplete one shows no date.
            for (StateUpdateAction action : stateUpdateActions) {
                if (action == null) {
                    continue;
                } else if (action.isCompleted()) {
                    // completedDate holds the milestone's date field copied when the action was
                    // built, not the moment the state changed.
                    String completedDate = DateFormatterUtils.format(action.getCompletedDate(), DateFormatterUtils.DateFormatter.MM_DD__YYYY_H_MM_AA);
                    result += String.format("<li><span class=\"item_title\">%s</span>" +
                            "<br>" +
                            "<span class=\"item_subtitle\">Milestone marked as complete on %s</span>" +
                            "</li>", htmlText(action.getName()), completedDate);
                } else {
                    result += "<li>" +
                            "<span class=\"item_title\">" + htmlText(action.getName()) + "</span>" +
                            "<br>" +
                            "<span class=\"item_subtitle\">Milestone marked as not complete</span>" +
                            "</li>";
                }
            }

        }

        result += "</ul>";

        return result;
    }

    /**
     * Null becomes the text "null" before escaping, so a missing name never throws here.
     */
    private static String htmlText(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * True only when all five lists are empty; one entry of any kind makes the set non-empty.
     */
    public boolean isEmpty() {
        return addActions.isEmpty() &&
                removeActions.isEmpty() &&
                renameActions.isEmpty() &&
                dateChangedActions.isEmpty() &&
                stateUpdateActions.isEmpty();
    }

    /**
     * Counts every stored entry, including null entries that the report skips.
     */
    public int getTotalSize() {
        return addActions.size() + removeActions.size() + renameActions.size() + dateChangedActions.size() + stateUpdateActions.size();
    }

    public List<DateChangedAction> getDateChangedActions() {
        return dateChangedActions;
    }

    public void setDateChangedActions(List<DateChangedAction> dateChangedActions) {
        this.dateChangedActions = dateChangedActions;
    }

    public List<RenameAction> getRenameActions() {
        return renameActions;
    }

    public void setRenameActions(List<RenameAction> renameActions) {
        this.renameActions = renameActions;
    }

    public List<RemoveAction> getRemoveActions() {
        return removeActions;
    }

    public void setRemoveActions(List<RemoveAction> removeActions) {
        this.removeActions = removeActions;
    }

    public List<AddAction> getAddActions() {
        return addActions;
    }

    public void setAddActions(List<AddAction> addActions) {
        this.addActions = addActions;
    }

    public List<StateUpdateAction> getStateUpdateActions() {
        return stateUpdateActions;
    }

    public void setStateUpdateActions(List<StateUpdateAction> stateUpdateActions) {
        this.stateUpdateActions = stateUpdateActions;
    }

    /**
     * Base for all actions: holds the milestone ID and its name when the action was made; equality
     * and hashing use only the ID.
     */
    public static class MilestoneAction {
        private String uniqueId;
        private String name;

        public MilestoneAction(String uniqueId, String name) {
            this.uniqueId = uniqueId;
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MilestoneAction that = (MilestoneAction) o;
            // Because getClass is compared, a RenameAction and a DateChangedAction for the same
            // milestone are not equal.
            return uniqueId.equals(that.uniqueId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(uniqueId);
        }

        public String getUniqueId() {
            return uniqueId;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Keeps both names so the report can show the change from oldName to name.
     */
    public static class RenameAction extends MilestoneAction {
        private String oldName;

        public RenameAction(String uniqueId, String oldName, String name) {
            super(uniqueId, name);
            this.oldName = oldName;
        }

        public String getOldName() {
            return oldName;
        }
    }

    public static class RemoveAction extends MilestoneAction {
        public RemoveAction(String uniqueId, String name) {
            super(uniqueId, name);
        }
    }

    public static class AddAction extends MilestoneAction {

        public AddAction(String uniqueId, String name) {
            super(uniqueId, name);
        }
    }

    public static class StateUpdateAction extends MilestoneAction {
        private boolean completed;
        private long completedDate;

        /**
         * The ID is passed apart from the milestone, so it may differ from
         * milestone.getUniqueId(); name, flag and date are copied here, so later edits to the
         * milestone do not change the action.
         */
        public StateUpdateAction(String uniqueId, Milestone milestone) {
            super(uniqueId, milestone.getName());
            completed = milestone.isCompleted();
            completedDate = milestone.getDate();
        }

        public boolean isCompleted() {
            return completed;
        }

        public long getCompletedDate() {
            return completedDate;
        }
    }

    public static class DateChangedAction extends MilestoneAction {
        private long date;
        private boolean isEnd;

        /**
         * Copies the milestone's date and whether it is the reserved end milestone; that flag
         * picks the short end-date line in the report.
         */
        public DateChangedAction(String uniqueId, Milestone milestone) {
            super(uniqueId, milestone.getName());
            date = milestone.getDate();
            isEnd = milestone.isEnd();
        }

        public long getDate() {
            return date;
        }

        public boolean isEnd() {
            return isEnd;
        }
    }
}
