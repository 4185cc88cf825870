/*
 * Catalogue of billing products. Each constant ties a store product id to a raw HTML description
 * resource and a short plan key, and two static lookups search the constants in declaration order
 * by either id. That declaration order also sets the display order of plan cards, since
 * PlansAdapter sorts by ordinal.
 */
package com.ixdavan.eprivo.ui.billing;

import com.ixdavan.eprivo.R;

public enum PlanDescription {

    INDIVIDUAL_PLUS("com.ixdavan.eprivo.subscription.individualplus_v2", R.raw.plan_description_individual,
            "individualplus"),
    FAMILY_PLUS("com.ixdavan.eprivo.subscription.familyplus_v2", R.raw.plan_description_family, "familyplus"),
    CELEBRITY_GOLD("com.ixdavan.eprivo.subscription.celebritygold_v2", R.raw.plan_description_celebrity_gold,
            "celebritygold"),
    CELEBRITY_PLATINUM("com.ixdavan.eprivo.subscriptioncelebrityplatinum_v2", R.raw.plan_description_celebrity_platinum,
            "celebrityplatinum"),
    INDIVIDUAL_PLUS_DEPRICATED("com.ixdavan.eprivo.subscription.individualplus",
            R.raw.plan_description_individual_plus_depricated, "individualplus"),
    INDIVIDUAL_DEPRICATED("subscription_individual", R.raw.plan_description_individual_plus_depricated,
            "individualplus"),
    ON_DEMAND("com.ixdavan.eprivo.consumable.oneweek.fullaccess", R.raw.plan_description_on_demand, "ondemand"),
    PERPETUAL("com.ixdavan.eprivo.consumable.perpetual.celebritygold", R.raw.plan_description_perpetual, "perpetual");

    public static PlanDescription fromPlanId(String id) {
        for (PlanDescription description : PlanDescription.values()) {
            // Only the argument is lowercased, so a mixed-case input still matches the stored
            // lowercase ids. A null id throws NullPointerException, and an id with no match yields
            // null.
            if (description.getPlanId().equals(id.toLowerCase())) {
                return description;
            }
        }
        return null;
    }

    /**
     * Three constants share the key individualplus, so that key always returns INDIVIDUAL_PLUS,
     * the first one declared; the later two never come back from this lookup.
     */
    public static PlanDescription fromSimplePlanId(String simplePlanId) {
        for (PlanDescription description : PlanDescription.values()) {
            if (description.getSimplePlanID().equals(simplePlanId.toLowerCase())) {
                return description;
            }
        }
        return null;
    }

    private String mPlanId;
    private int mHtmlesId;
    private String mSimplePlanID;

    PlanDescription(String mPlanId, int mHtmlesId, String simplePlanId) {
        this.mPlanId = mPlanId;
        this.mHtmlesId = mHtmlesId;
        this.mSimplePlanID = simplePlanId;
    }

    public String getPlanId() {
        return mPlanId;
    }

    public int getHtmlesId() {
        return mHtmlesId;
    }

    public String getSimplePlanID() {
        return mSimplePlanID;
    }
}
