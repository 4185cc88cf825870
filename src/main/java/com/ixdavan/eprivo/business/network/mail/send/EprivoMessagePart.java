/*
 * Records one fragment of an outgoing message. It holds the carrier it goes through, the message
 * token, its group type, the path to the fragment file, an invitation flag, notes, a privatized
 * flag and an SMTP send status. Lists of parts are turned into JSON and back with the Gson
 * instance from EprivoUtils.
 */
package com.ixdavan.eprivo.business.network.mail.send;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class EprivoMessagePart {

    public static final String TAG = "EprivoMessagePart";

    /**
     * The carrier id, token, fragment path and invitation flag are fixed at construction. The
     * group type, notes, status and privatized flag can change afterwards.
     */
    private final String mCarrierId;
    private final String mMessageIdToken;
    private EprivoMessageGroup.GroupType mGroupType;
    private final String mPathToFragment;
    private final boolean mIsInvitation;
    private String mNotes;
    /**
     * A part built through the constructor starts privatized and with status PENDING_SEND until a
     * caller changes them.
     */
    private boolean mIsPrivatized = true;

    private SMTPStatus mStatus = SMTPStatus.PENDING_SEND;

    public static String toJson(List<EprivoMessagePart> messageParts) {
        return EprivoUtils.getGson().toJson(messageParts);
    }

    /**
     * A null or empty string returns an empty, modifiable list without calling Gson. The anonymous
     * TypeToken subclass carries the List<EprivoMessagePart> element type, which a plain class
     * literal would lose.
     */
    public static List<EprivoMessagePart> fromJson(String messagePartsJson) {
        List<EprivoMessagePart> messageParts = new ArrayList<>();
        if(!TextUtils.isEmpty(messagePartsJson)) {
            messageParts = EprivoUtils.getGson().fromJson(messagePartsJson, new TypeToken<List<EprivoMessagePart>>(){}.getType());
        }
        return messageParts;
    }

    public EprivoMessagePart(String carrierId, String messageIdToken, EprivoMessageGroup.GroupType groupType, String filePath, boolean isInvitation, String notes) {
        mCarrierId = carrierId;
        mMessageIdToken = messageIdToken;
        this.mGroupType = groupType;
        mPathToFragment = filePath;
        mIsInvitation = isInvitation;
        mNotes = notes;
    }

    @Override
    public String toString() {
        // The carrier id is masked with RegexUtils.emailToHiddenForm before it is printed.
        return "Group type " + getGroupType() + " - " + RegexUtils.emailToHiddenForm(mCarrierId) + " -> " + getStatus();
    }

    public void setGroupType(EprivoMessageGroup.GroupType groupType) {
        this.mGroupType = groupType;
    }

    public String getCarrierId() {
        return mCarrierId;
    }

    public String getMessageIdToken() {
        return mMessageIdToken;
    }

    public EprivoMessageGroup.GroupType getGroupType() {
        return mGroupType;
    }

    public String getPathToFragment() {
        return mPathToFragment;
    }

    public SMTPStatus getStatus() {
        return mStatus;
    }

    public void setStatus(SMTPStatus status) {
        this.mStatus = status;
    }

    public boolean isInvitation() { return mIsInvitation; }

    public String getNotes() {
        return mNotes;
    }

    public void setNotes(String notes) {
        this.mNotes = notes;
    }

    public boolean isPrivatized() {
        return mIsPrivatized;
    }

    public void setPrivatized(boolean privatized) {
        mIsPrivatized = privatized;
    }
}
