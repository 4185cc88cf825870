/*
 * Maps registration type text to a plan through fromString, which normalizes the text before
 * comparing it with each constant's name. The plan then answers the group questions. The static
 * isCelebrity and isOrganization take raw text, so they inherit the INDIVIDUAL_PLUS fallback.
 */
package com.ixdavan.eprivo.business.user;

/**
 * The plan a user is registered with, as the service names it in the registration type. Family
 * and celebrity plans come with a group of members.
 */
public enum Role {
    INDIVIDUAL_PLUS("IndividualPlus"),
    FAMILY_PLUS("FamilyPlus"),
    CELEBRITY_GOLD("CelebrityGold"),
    CELEBRITY_PLATINUM("CelebrityPlatinum"),
    ORGANIZATION("Organization");

    private String mName;

    Role(String name) {
        mName = name;
    }

    /**
     * Matches the name ignoring case and anything but letters, so "Celebrity Gold" and
     * "celebritygold" give CELEBRITY_GOLD. An empty or unknown name gives INDIVIDUAL_PLUS.
     */
    public static Role fromString(String name) {
        if (name != null) {
            // Digits, spaces and punctuation are all dropped, so "Family-Plus" becomes
            // "FamilyPlus" and matches FAMILY_PLUS; a null name goes straight to the default.
            String simple = name.replaceAll("[^A-Za-z]", "");
            for (Role role : values()) {
                if (role.getName().equalsIgnoreCase(simple)) {
                    return role;
                }
            }
        }
        return INDIVIDUAL_PLUS;
    }

    public static boolean isCelebrity(String name) {
        return fromString(name).isCelebrity();
    }

    public static boolean isOrganization(String name) {
        return fromString(name).isOrganization();
    }

    public String getName() {
        return mName;
    }

    public boolean isCelebrity() {
        return this == CELEBRITY_GOLD || this == CELEBRITY_PLATINUM;
    }

    public boolean isOrganization() {
        return this == ORGANIZATION;
    }

    public boolean isFamily() {
        return this == FAMILY_PLUS;
    }

    /**
     * Only the family plan and both celebrity plans are groups; individual and organization plans
     * are not.
     */
    public boolean isGroup() {
        return isFamily() || isCelebrity();
    }
}
