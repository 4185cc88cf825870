/*
 * Models a named, dated milestone that can be marked completed and is identified by uniqueId, with
 * Gson conversion for one item or a list. Two reserved IDs, DEFAULT_START_DATE and
 * DEFAULT_END_DATE, mark the start and end milestones, and isDefault, isStart and isEnd test for
 * them. getMilestone finds one by ID in a list, and equality and hashing use only the ID.
 */
package com.ixdavan.eprivo.model.eprivo.privacycircle;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class Milestone {
    public static final String DEFAULT_START_DATE = "DEFAULT_START_DATE";
    public static final String DEFAULT_END_DATE = "DEFAULT_END_DATE";
    private String uniqueId;
    private String name;
    private boolean completed;
    private long date;
    private long creationDate;

    /**
     * Gives each new milestone a generated ID; the one-argument constructor lets callers set the
     * ID directly, as for the reserved start and end IDs.
     */
    public Milestone() {
        uniqueId = EprivoMessageUtils.generateObjectId();
    }

    public Milestone(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Returns an empty list for a null or empty string, whereas fromJson returns null in that
     * case; the TypeToken carries the element type so Gson builds Milestone objects.
     */
    public static List<Milestone> listFromJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            Gson gson = EprivoUtils.getGson();
            return gson.fromJson(json, new TypeToken<List<Milestone>>() {}.getType());
        }
        return new ArrayList<>();
    }

    public static Milestone fromJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            Gson gson = EprivoUtils.getGson();
            return gson.fromJson(json, Milestone.class);
        }
        return null;
    }

    /**
     * Linear scan that returns the first milestone whose ID equals the given one, or null when
     * none matches or the list is null or empty. Each element must have a non-null ID, since
     * equals is called on it.
     */
    public static Milestone getMilestone(String uniqueId, List<Milestone> milestones) {
        if (!CollectionUtils.isEmpty(milestones)) {
            for (Milestone milestone : milestones) {
                if (milestone.getUniqueId().equals(uniqueId)) {
                    return milestone;
                }
            }
        }
        return null;
    }

    public boolean isDefault() {
        return DEFAULT_START_DATE.equals(getUniqueId()) || DEFAULT_END_DATE.equals(getUniqueId());
    }

    public boolean isStart() {
        return DEFAULT_START_DATE.equals(getUniqueId());
    }

    public boolean isEnd() {
        return DEFAULT_END_DATE.equals(getUniqueId());
    }

    public String toJson() {
        return EprivoUtils.getGson().toJson(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so an instance of a subclass is never equal to a plain
        // Milestone.
        if (o == null || getClass() != o.getClass()) return false;
        Milestone that = (Milestone) o;
        return uniqueId.equals(that.uniqueId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uniqueId);
    }

    @Override
    public String toString() {
        // A date of zero or less is printed as a dash, as an unset date.
        return "Milestone{" +
                "name='" + name + '\'' +
                ", date=" + (getDate() > 0 ? new Date(getDate()) : "-") +
                '}';
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getName() {
        // Never returns null, so actions in MilestoneChangeSet built from a milestone carry an
        // empty name instead of null.
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }
}
