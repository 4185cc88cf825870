/*
 * Ranks four sensitivity levels by integer threshold, each with an icon theme attribute.
 * fromThreshold picks the highest level whose threshold a score reaches, and fromStatus parses a
 * constant name, defaulting to the lowest level.
 */
package com.ixdavan.eprivo.model.message.enums;

import com.ixdavan.eprivo.R;

public enum RegularMessageStatus {
    SENSITIVE(R.attr.ic_sensitivity_l4, 8),
    LIKELY_SENSITIVE(R.attr.ic_sensitivity_l3, 3),
    CHECK_IF_SENSITIVE(R.attr.ic_sensitivity_l2, 1),
    UNLIKELY_SENSITIVE(R.attr.ic_sensitivity_l1, 0);

    public static final float PRIVATIZED_AND_RECEIVED_THRESHOLD = 0.8f;
    private int mIconRes;
    private int mThreshold;

    public static RegularMessageStatus fromStatus(String status) {
        for (RegularMessageStatus s : RegularMessageStatus.values()) {
            if (s.name().equals(status)) {
                return s;
            }
        }

        return UNLIKELY_SENSITIVE;
    }

    public static RegularMessageStatus fromThreshold(int threshold, float privateSuccessRate) {
        RegularMessageStatus status = UNLIKELY_SENSITIVE;
        status = threshold >= CHECK_IF_SENSITIVE.getThreshold() ? CHECK_IF_SENSITIVE : status;
        status = threshold >= LIKELY_SENSITIVE.getThreshold() ? LIKELY_SENSITIVE : status;
        // A score above 3 but below 8 is also promoted when privateSuccessRate exceeds 0.8; for
        // example, score 5 with rate 0.9 gives SENSITIVE, while score 5 with rate 0.8 gives
        // LIKELY_SENSITIVE.
        status = (threshold >= SENSITIVE.getThreshold() || (threshold > LIKELY_SENSITIVE.getThreshold() && privateSuccessRate > PRIVATIZED_AND_RECEIVED_THRESHOLD)) ? SENSITIVE : status;

        return status;
    }

    RegularMessageStatus(int iconRes, int threshold) {
        mIconRes = iconRes;
        mThreshold = threshold;
    }

    /**
     * The comparison is strictly greater, so a level is never more sensitive than itself.
     */
    public boolean isMoreSensitive(RegularMessageStatus otherStatus) {
        return getThreshold() > otherStatus.getThreshold();
    }

    public int getIconRes() {
        return mIconRes;
    }

    public int getThreshold() {
        return mThreshold;
    }
}
