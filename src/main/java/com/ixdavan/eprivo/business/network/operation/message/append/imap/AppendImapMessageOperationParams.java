/*
 * Holds the settings for appending one message fragment file to an IMAP folder and for undoing
 * that append. Both plugins rebuild it from raw params with Gson, so every field here must survive
 * a JSON round trip. The append plugin fills in the UID the server assigns after a successful
 * append, then reads the other fields to update the stored message.
 */
package com.ixdavan.eprivo.business.network.operation.message.append.imap;

import com.ixdavan.eprivo.business.network.operation.message.MessageOperationParams;

import java.util.Date;

import timber.log.Timber;

public class AppendImapMessageOperationParams extends MessageOperationParams {

    private String mPathToFragment;
    private Date mAppendDate;
    private String mRole;
    private String mNewSender;
    private long mNewUID;
    private int mFlags;
    private boolean mForceOverrideMessage;

    /**
     * The object id and IMAP marker go through the superclass setters, while the superclass
     * constructor gets the fixed values "" and 0. The new UID, new sender and force-override flag
     * start unset and must be set afterwards.
     */
    public AppendImapMessageOperationParams(String objId, boolean imapMessage, String pathToFragment, Date date, String carrierId, String role, String folderName, int flags) {
        super("", carrierId, folderName, 0);
        setObjectId(objId);
        setImap(imapMessage);
        mPathToFragment = pathToFragment;
        mAppendDate = date;
        mRole = role;
        mFlags = flags;

    }


    /**
     * Only the path, date and role are added to the superclass text, so UID, sender, flags and
     * force-override never show up in log lines built from it.
     */
    @Override
    public String toString() {
        return super.toString()+"{" +
                "mPathToFragment='" + mPathToFragment + '\'' +
                ", mAppendDate=" + mAppendDate +
                ", mRole='" + mRole + '\'' +
                '}';
    }

    public String getPathToFragment() {
        return mPathToFragment;
    }

    public void setPathToFragment(String pathToFragment) {
        Timber.d("setPathToFragment() called with: pathToFragment = [" + pathToFragment + "]");
        mPathToFragment = pathToFragment;
    }

    public Date getAppendDate() {
        return mAppendDate;
    }

    public void setAppendDate(Date appendDate) {
        mAppendDate = appendDate;
    }

    public String getRole() {
        return mRole;
    }

    public void setRole(String role) {
        mRole = role;
    }

    public String getNewSender() {
        return mNewSender;
    }

    public void setNewSender(String newSender) {
        mNewSender = newSender;
    }

    public long getNewUID() {
        return mNewUID;
    }

    public void setNewUID(long newUID) {
        mNewUID = newUID;
    }

    public int getFlags() {
        return mFlags;
    }

    public void setFlags(int flags) {
        mFlags = flags;
    }

    public boolean isForceOverrideMessage() {
        return mForceOverrideMessage;
    }

    public void setForceOverrideMessage(boolean forceOverrideMessage) {
        mForceOverrideMessage = forceOverrideMessage;
    }
}
