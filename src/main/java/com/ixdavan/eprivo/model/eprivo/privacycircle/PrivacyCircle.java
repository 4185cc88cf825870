/*
 * A Realm-stored privacy circle with an id, a name, an int color, a work or leisure category, a
 * creation date and a list of activity circles. Settings takes a plain snapshot of a circle: the
 * color becomes a hex string and the activity circles become their circle ids. updateWith writes a
 * snapshot back, but takes only the name, color, category and creation date. isDefault treats
 * circles without a usable color or name as default.
 */
package com.ixdavan.eprivo.model.eprivo.privacycircle;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrivacyCircle extends RealmObject {

    /**
     * Source retention makes this a lint check only, so at runtime any int can still be passed and
     * stored as a category.
     */
    @IntDef({CATEGORY_WORK, CATEGORY_LEISURE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Category {}

    public static final int CATEGORY_WORK = 1;
    public static final int CATEGORY_LEISURE = 2;

    /**
     * Any value other than CATEGORY_LEISURE gets the work label, including unknown ints such as 0.
     */
    public static String getCategoryName(Context context, @Category int category) {
        switch (category) {
            case CATEGORY_LEISURE:
                return context.getString(R.string.privacy_circle_category_leisure);
            default:
                return context.getString(R.string.privacy_circle_category_work);
        }
    }

    /**
     * A detached copy of a circle's editable values that can be used without Realm.
     */
    public static class Settings {

        private String id;
        private String name;
        private String color;
        private int category;
        private List<String> activities;
        private long createdAt;

        /**
         * Needs a non-null creation date, because getTime is called on it. Activity ids are copied
         * in list order, and createdAt becomes epoch milliseconds.
         */
        public Settings(PrivacyCircle privacyCircle) {
            this.id = privacyCircle.getObjectId();
            this.name = privacyCircle.getName();
            this.color = UIUtils.colorHex(privacyCircle.getColor());
            this.category = privacyCircle.getCategory();
            this.activities = new ArrayList<>();
            for (ActivityCircle activityCircle : privacyCircle.getActivityCircles()) {
                this.activities.add(activityCircle.getCircleId());
            }
            this.createdAt = privacyCircle.getCreatedAt().getTime();
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getColor() {
            return color;
        }

        public @Category int getCategory() {
            return category;
        }

        public List<String> getActivities() {
            return activities;
        }

        public long getCreatedAt() {
            return createdAt;
        }
    }

    /**
     * This is the Realm primary key, so the id must be unique among stored circles.
     */
    @PrimaryKey
    private String objectId;
    private String name;
    private RealmList<ActivityCircle> mActivityCircles;
    private Date createdAt;
    private int color;
    private @Category int category;
    private Date lastMessageAt;

    /**
     * Realm requires a public no-arg constructor. This one also generates a fresh object id on
     * every call.
     */
    public PrivacyCircle() {
        this(EprivoMessageUtils.generateObjectId());
    }

    /**
     * A new circle starts with an empty activity list, and its creation time is the moment of
     * construction.
     */
    public PrivacyCircle(String objectId) {
        super();
        this.objectId = objectId;
        this.mActivityCircles = new RealmList<>();
        this.createdAt = new Date();
    }

    /**
     * The snapshot's id and activities are ignored. The color is parsed back from hex, and the
     * creation date is rebuilt from milliseconds, so a snapshot round trip keeps the original
     * date.
     */
    public void updateWith(Settings settings) {
        this.name = settings.getName();
        this.color = UIUtils.hexToIntColor(settings.getColor());
        this.category = settings.getCategory();
        this.createdAt = new Date(settings.getCreatedAt());
    }

    /**
     * A circle is default when its color is 0 or has the hex form "#000000", or when its name is
     * empty or equals the uncategorized marker name.
     */
    public boolean isDefault() {
        return getColor() == 0 || UIUtils.colorHex(getColor()).equals("#000000")
                || TextUtils.isEmpty(getName()) || "default_sphere_uncategorized".equals(getName());
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RealmList<ActivityCircle> getActivityCircles() {
        return mActivityCircles;
    }

    public void setActivityCircles(RealmList<ActivityCircle> activityCircles) {
        this.mActivityCircles = activityCircles;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public @PrivacyCircle.Category int getCategory() {
        return category;
    }

    public void setCategory(@PrivacyCircle.Category int category) {
        this.category = category;
    }
}
