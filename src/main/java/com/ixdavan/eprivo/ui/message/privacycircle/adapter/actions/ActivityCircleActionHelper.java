/*
 * Decides which actions a circle offers, and declares the click callback shared by the action
 * views and their container.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.adapter.actions;

import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.ui.message.operation.ActivityCircleAction;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityCircleActionHelper {
    /**
     * A null circle or an enabled bin yields an empty list. Otherwise ARCHIVE or UN_ARCHIVE comes
     * first, then DELETE only when the members are empty, so an unarchived circle with no members
     * gives [ARCHIVE, DELETE].
     */
    public static List<ActivityCircleAction> getPermittedActions(ActivityCircle circle, boolean isBinEnabled) {
        List<ActivityCircleAction> result = new ArrayList<>();

        if (circle != null && !isBinEnabled) {
            try {
                if (circle.isArchived()) {
                    result.add(ActivityCircleAction.UN_ARCHIVE);
                } else {
                    result.add(ActivityCircleAction.ARCHIVE);
                }

                if (CollectionUtils.isEmpty(circle.getMembers())) {
                    result.add(ActivityCircleAction.DELETE);
                }
            } catch (Exception pEx) {
                pEx.printStackTrace();
            }
        }
        return result;
    }

    public interface ActionClickedEventListener {
        void onActionClicked(ActivityCircle activityCircle, ActivityCircleAction action, int actionOrientation);
    }
}
