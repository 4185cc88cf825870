/*
 * Holds the inputs for uploading one local message fragment to a virtual-address carrier.
 * AppendVAMessagePlugin reads them back from JSON with Gson.
 */
package com.ixdavan.eprivo.business.network.operation.message.append.va;

import com.ixdavan.eprivo.business.network.operation.message.MessageOperationParams;

public class AppendVAMessageOperationParams extends MessageOperationParams {
    /**
     * Local path of the fragment file. The plugin replaces it when the fragment is saved under a
     * different path.
     */
    private String mPathToFragment;
    private String mRole;
    private String mNewSender;
    /**
     * Optional tail added to the uploaded object name. It may be null.
     */
    private String mSuffix;

    public AppendVAMessageOperationParams(String messageId,
                                          boolean isImap,
                                          String pathToFragment,
                                          String carrierId,
                                          String role,
                                          String folderName) {
        // The message id is kept as the object id. The plugin uses it to find an in-progress SMTP
        // message to reuse.
        super("", carrierId, folderName, 0L);
        setObjectId(messageId);
        setImap(isImap);
        mPathToFragment = pathToFragment;
        mRole = role;
    }

    public String getPathToFragment() {
        return mPathToFragment;
    }

    public void setPathToFragment(String pathToFragment) {
        this.mPathToFragment = pathToFragment;
    }

    public String getRole() {
        return mRole;
    }

    public void setRole(String role) {
        this.mRole = role;
    }

    public String getNewSender() {
        return mNewSender;
    }

    public void setNewSender(String newSender) {
        this.mNewSender = newSender;
    }

    public String getSuffix() {
        // Null becomes an empty string, so String.format in the plugin adds nothing instead of the
        // text "null".
        return mSuffix == null ? "" : mSuffix;
    }

    public void setSuffix(String suffix) {
        this.mSuffix = suffix;
    }
}
