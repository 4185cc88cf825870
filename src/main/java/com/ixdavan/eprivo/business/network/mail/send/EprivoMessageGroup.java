/*
 * Holds one send group of an outgoing message: a group type, the message token, the AES key, the
 * sender-key response, and four recipient lists (To, Cc, Bcc, invitees). Each add method rejects a
 * user whose EprivoID already sits in that list. getFileName combines the type, token and a
 * version into a fragment file name. getPoolKeyPart and getBlobPart split the stored sender-key
 * values and return the half for carrier "A" or for any other carrier. The list getters return the
 * backing lists themselves, so the add methods are the only path that checks for duplicates.
 */
package com.ixdavan.eprivo.business.network.mail.send;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.network.aws.service.model.AWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.response.SenderKeyResponseParameters;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivoserviceslibrary.MessageProcessor;
import com.ixdavan.eprivoserviceslibrary.processor.model.AesKeyObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EprivoMessageGroup {

    /**
     * Each list is created empty in the constructor and is never replaced. The add methods keep
     * any one list free of two users that share an EprivoID, but the same user may still appear in
     * more than one list.
     */
    private List<AWSUser> mToRecipients;
    private List<AWSUser> mCcRecipients;
    private List<AWSUser> mBccRecipients;
    private List<AWSUser> mInvitees;

    private GroupType mGroupType;
    /**
     * Final because every file name built by getFileName embeds it, and clone passes the same
     * token to the copy.
     */
    private final String mMessageToken;
    private AesKeyObject mAesKey;
    private SenderKeyResponseParameters mSenderKeyResponseParam;

    /**
     *  Determines whether this Send Group will have the physical
     *  A & B Carrier separation or not.
     */
    private boolean mUsePhysicalSeparation;

    public enum GroupType {
        A("A"),
        B("B"),
        NO_PHYSICAL_SEPARATION("N"),
        SENT_FOLDER("SENT"),
        NOT_PRIVATE("I"),
        PERSONAL_NOTE("PN");

        private String mType;

        GroupType(String type) {
            mType = type;
        }

        public String getType() {
            return mType;
        }
    }

    public EprivoMessageGroup(GroupType groupType, String messageToken) {
        mGroupType = groupType;
        mMessageToken = messageToken;
        mToRecipients = new ArrayList<>();
        mCcRecipients = new ArrayList<>();
        mBccRecipients = new ArrayList<>();
        mInvitees = new ArrayList<>();
    }

    /**
     * The copy shares the type, token, AES key object and sender-key parameters. It starts with
     * four empty recipient lists and mUsePhysicalSeparation false, so recipients and the flag must
     * be set again on it.
     */
    @Override
    public EprivoMessageGroup clone() {
        EprivoMessageGroup clonedGroup = new EprivoMessageGroup(mGroupType, mMessageToken);
        clonedGroup.setAesKey(getAesKey());
        clonedGroup.setSenderKeyResponseParam(getSenderKeyResponseParam());
        return clonedGroup;
    }

    /**
     * Builds the fragment file name for this group's type.
     * @param version part identifier, e.g. "A"
     * @return the file name, or "" when the group has no such part
     */
    public String getFileName(String version) {

        // Example with token "abc" and version "A": type A gives "message.abc.PSA.A.eprivo" and
        // SENT_FOLDER gives "message.abc.COMP.A.eprivo". NO_PHYSICAL_SEPARATION builds a name only
        // for version "A" and returns the empty string for any other version. PERSONAL_NOTE has no
        // case of its own, so it falls to default and gets the NOTP pattern.
        switch (mGroupType) {
            case A:
                return String.format("message.%s.PSA.%s.eprivo", mMessageToken, version);
            case B:
                return String.format("message.%s.PSB.%s.eprivo", mMessageToken, version);
            case NO_PHYSICAL_SEPARATION:
                if("A".equals(version)){
                    return String.format("message.%s.NPS.eprivo", mMessageToken);
                }else{
                    return "";
                }
            case SENT_FOLDER:
                return String.format("message.%s.COMP.%s.eprivo", mMessageToken, version);
            case NOT_PRIVATE:
            default:
                return String.format("message.%s.NOTP.%s.eprivo", mMessageToken, version);
        }
    }

    /**
     * Builds a fresh list on every call, in the order To, Cc, Bcc, invitees. A user held in two
     * lists appears twice, and changing the result does not touch the group.
     */
    public List<AWSUser> getRecipients() {
        List<AWSUser> recipients = new ArrayList<>();
        recipients.addAll(getToRecipients());
        recipients.addAll(getCcRecipients());
        recipients.addAll(getBccRecipients());
        recipients.addAll(getInvitees());
        return recipients;
    }

    public List<String> getInviteeAddresses() {
        List<String> addresses = new ArrayList<>();
        for (AWSUser invitee : getInvitees()) {
            addresses.add(invitee.getEprivoID());
        }
        return addresses;
    }

    /**
     * Returns true only when the user was added. A user whose EprivoID matches one already in the
     * To list is skipped and false is returned. The Cc, Bcc and invitee adders below apply the
     * same rule to their own lists.
     */
    public boolean addToRecipient(AWSUser user) {
        if (!CollectionUtils.contains(mToRecipients, user, getAddressComparator())) {
            return mToRecipients.add(user);
        }
        return false;
    }

    public boolean addCcRecipient(AWSUser user) {
        if (!CollectionUtils.contains(mCcRecipients, user, getAddressComparator())) {
            return mCcRecipients.add(user);
        }
        return false;
    }

    public boolean addBccRecipient(AWSUser user) {
        if (!CollectionUtils.contains(mBccRecipients, user, getAddressComparator())) {
            return mBccRecipients.add(user);
        }
        return false;
    }

    public boolean addInvitee(AWSUser user) {
        if (!CollectionUtils.contains(mInvitees, user, getAddressComparator())) {
            return mInvitees.add(user);
        }
        return false;
    }

    /**
     * Returns 0 when both EprivoIDs are equal and 1 otherwise. It therefore serves only as an
     * equality test for the contains checks and gives no ordering.
     */
    public Comparator<AWSUser> getAddressComparator() {
        return (AWSUser o1, AWSUser o2) -> !o1.getEprivoID().equals(o2.getEprivoID()) ? 1 : 0;
    }

    /**
     * @return TRUE if and only if all of the recipient lists are empty
     */
    public boolean isEmpty() {
        // Invitees count here, so a group holding only invitees is not empty;
        // hasNonInviteeRecipients is the check that leaves them out.
        return getRecipients().isEmpty();
    }

    /**
     * @return TRUE if any To, Cc or Bcc recipients are set
     */
    public boolean hasNonInviteeRecipients() {
        return !mToRecipients.isEmpty() ||
                !mCcRecipients.isEmpty() ||
                !mBccRecipients.isEmpty();
    }

    @Override
    public String toString() {
        // Each ID passes through RegexUtils.emailToHiddenForm before it is appended. A group with
        // no recipients prints "<empty>" after its type.
        String str = "";
        if(!mToRecipients.isEmpty()) {
            str += "To: ";
            for (AWSUser user : mToRecipients) {
                str += " " + RegexUtils.emailToHiddenForm(user.getEprivoID());
            }
        }
        if(!mCcRecipients.isEmpty()) {
            str += " Cc: ";
            for (AWSUser user : mCcRecipients) {
                str += " " + RegexUtils.emailToHiddenForm(user.getEprivoID());
            }
        }
        if(!mBccRecipients.isEmpty()) {
            str += " Bcc: ";
            for (AWSUser user : mBccRecipients) {
                str += " " + RegexUtils.emailToHiddenForm(user.getEprivoID());
            }
        }
        if(!mInvitees.isEmpty()) {
            str += " Inv: ";
            for (AWSUser user : mInvitees) {
                str += " " + RegexUtils.emailToHiddenForm(user.getEprivoID());
            }
        }
        return "Group " + getGroupType() + " : " + (TextUtils.isEmpty(str) ? "<empty>" : str);
    }

    /**
     * MessageProcessor splits the pool key index into parts. Carrier "A" takes the first part and
     * any other carrier id takes the second. An empty key returns null. Any exception, such as
     * unset sender-key parameters or fewer than two parts, is printed and also returns null.
     */
    public String getPoolKeyPart(String carrierId){
        try {
            String key = getSenderKeyResponseParam().getPoolKeyIndex();
            if(!TextUtils.isEmpty(key)){
                String[] parts = MessageProcessor.getInstance().splitIntoParts(key);
                key = "A".equals(carrierId) ? parts[0].trim() : parts[1].trim();
                key = key.replaceAll("\n ", ""); // Replace newline and white space after newline
                return key;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same split and carrier choice as getPoolKeyPart, applied to the blob. It returns
     * null on an empty blob or on any exception.
     */
    public String getBlobPart(String carrierId){
        try {
            String blob = getSenderKeyResponseParam().getBlob();
            if(!TextUtils.isEmpty(blob)){
                String[] parts = MessageProcessor.getInstance().splitIntoParts(blob);
                blob = "A".equals(carrierId) ? parts[0].trim() : parts[1].trim();
                blob = blob.replaceAll("\n ", ""); // Replace newline and white space after newline
                return blob;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns the blob unsplit and catches nothing, unlike getBlobPart. It throws if no sender-key
     * parameters have been set.
     */
    public String getBlobData(){
        return getSenderKeyResponseParam().getBlob();
    }

    /**
     * Returns the pool key index unsplit. Like getBlobData, it needs setSenderKeyResponseParam to
     * have been given a non-null value first.
     */
    public String getPoolKey(){
        return getSenderKeyResponseParam().getPoolKeyIndex();
    }

    public void setGroupType(GroupType groupType) {
        this.mGroupType = groupType;
    }

    public GroupType getGroupType() {
        return mGroupType;
    }

    public String getMessageToken() { return mMessageToken; }

    public void setAesKey(AesKeyObject aesKey) {
        this.mAesKey = aesKey;
    }

    public AesKeyObject getAesKey() {
        return mAesKey;
    }

    /**
     * Returns the backing list, so anything added through it skips the EprivoID check in
     * addToRecipient. The Cc, Bcc and invitee getters below behave the same way.
     */
    public List<AWSUser> getToRecipients() {
        return mToRecipients;
    }

    public List<AWSUser> getCcRecipients() {
        return mCcRecipients;
    }

    public List<AWSUser> getBccRecipients() {
        return mBccRecipients;
    }

    public List<AWSUser> getInvitees() {
        return mInvitees;
    }

    public void setSenderKeyResponseParam(SenderKeyResponseParameters mSenderKeyResponseParam) {
        this.mSenderKeyResponseParam = mSenderKeyResponseParam;
    }

    public SenderKeyResponseParameters getSenderKeyResponseParam() {
        return mSenderKeyResponseParam;
    }

    public boolean isUsePhysicalSeparation() {
        return mUsePhysicalSeparation;
    }

    public void setUsePhysicalSeparation(boolean usePhysicalSeparation) {
        this.mUsePhysicalSeparation = usePhysicalSeparation;
    }
}
