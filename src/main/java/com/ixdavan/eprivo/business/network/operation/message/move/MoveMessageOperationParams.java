/*
 * Extends the multi-message params with a destination folder and a map from message token to
 * server uid. The move plugin reads both for IMAP moves, and the download plugin reuses this type
 * for its carrier, folder and uid fields.
 */
package com.ixdavan.eprivo.business.network.operation.message.move;

import com.ixdavan.eprivo.business.network.operation.message.delete.MultipleMessagesOperationParams;

import java.util.Map;

public class MoveMessageOperationParams extends MultipleMessagesOperationParams {

    private String mDestinationFolder;
    /**
     * Keys are message tokens and values are their uids in the source folder; moveImap collects
     * the values, and updateMessageWithId walks the keys.
     */
    private Map<String, Long> mObjectIdMapping;

    public MoveMessageOperationParams(Map<String, Long> tokenMap, boolean isImap, String carrierId,
                                      String folderName, String destinationFolder) {
        // The parent's token list starts null; only the map carries tokens.
        super(null, isImap);
        mDestinationFolder = destinationFolder;
        mObjectIdMapping = tokenMap;
        setCarrierId(carrierId);
        setFolderName(folderName);
    }

    @Override
    public String toString() {
        return super.toString() + "{" +
                "mDestinationFolder='" + mDestinationFolder + '\'' +
                '}';
    }

    //region getter/setters
    public String getDestinationFolder() {
        return mDestinationFolder;
    }

    public void setDestinationFolder(String destinationFolder) {
        mDestinationFolder = destinationFolder;
    }

    public Map<String, Long> getObjectIdMapping() {
        return mObjectIdMapping;
    }

    public void setObjectIdMapping(Map<String, Long> objectIdMapping) {
        mObjectIdMapping = objectIdMapping;
    }

    //endregion
}
