/*
 * Persists a queued background operation as a Realm object and turns it into a runnable plugin.
 * Each record stores an int type code, a priority, a state string, JSON parameters and raw
 * metadata. buildPlugin maps the type code through the Type enum to a plugin class, instantiates
 * it reflectively, passes the id, params and metadata in through init, and picks the plugin's
 * notify scheduler from the priority. setOperationParams must be called with an OperationParams
 * object before buildPlugin, or the plugin receives null params.
 */
package com.ixdavan.eprivo.business.network.operation;

import com.ixdavan.eprivo.business.network.operation.collaboration.s3.ShareFilesInActivityPlugin;
import com.ixdavan.eprivo.business.network.operation.contacts.ContactsLoadAvatarPlugin;
import com.ixdavan.eprivo.business.network.operation.debug.AlwaysExceptionPlugin;
import com.ixdavan.eprivo.business.network.operation.debug.AlwaysFailOperationPlugin;
import com.ixdavan.eprivo.business.network.operation.debug.NoOperationPlugin;
import com.ixdavan.eprivo.business.network.operation.message.DeleteMessageOnCarrierPlugin;
import com.ixdavan.eprivo.business.network.operation.message.append.imap.AppendMessagePlugin;
import com.ixdavan.eprivo.business.network.operation.message.append.imap.UndoAppendMessagePlugin;
import com.ixdavan.eprivo.business.network.operation.message.append.va.AppendVAMessagePlugin;
import com.ixdavan.eprivo.business.network.operation.message.delete.DeleteEprivoMessagePlugin;
import com.ixdavan.eprivo.business.network.operation.message.delete.DeleteMessageFromCarrierPlugin;
import com.ixdavan.eprivo.business.network.operation.message.delete.va.DeleteVirtualMessagePlugin;
import com.ixdavan.eprivo.business.network.operation.message.download.DownloadMessageContentPlugin;
import com.ixdavan.eprivo.business.network.operation.message.move.MoveMessageOperationPlugin;
import com.ixdavan.eprivo.business.network.operation.message.privatize.PrivatizeOperationPlugin;
import com.ixdavan.eprivo.business.network.operation.message.recall.RecallIMAPOperationPlugin;
import com.ixdavan.eprivo.business.utils.EprivoUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.UUID;

import rx.schedulers.Schedulers;

public class EprivoOperation extends RealmObject {

    /**
     * State values are plain strings compared with equals, as in
     * AbstractOperationPlugin.isCompleted; a new operation from the typed constructor starts in
     * Idle.
     */
    public static final String STATE_DONE = "Done";
    public static final String STATE_ERROR = "Error";
    public static final String STATE_EXECUTING = "Executing";
    public static final String STATE_IDLE = "Idle";

    /**
     * Priorities ascend from 1 to 5; buildPlugin only tells values above NORMAL (3) apart from the
     * rest.
     */
    public static final int PRIORITY_NO_PRIORITY = 1;
    public static final int PRIORITY_LOW = 2;
    public static final int PRIORITY_NORMAL = 3;
    public static final int PRIORITY_HIGH = 4;
    public static final int PRIORITY_IMMEDIATE = 5;

    /**
     * Throws InstantiationException or IllegalAccessException when the mapped class cannot be
     * created through newInstance, which needs an accessible no-argument constructor.
     */
    public static AbstractOperationPlugin buildPlugin(EprivoOperation operation) throws InstantiationException, IllegalAccessException {
        Class<?> pluginClass = Type.fromId(operation.getType()).getPlugin();
        AbstractOperationPlugin plugin = ((AbstractOperationPlugin) pluginClass.newInstance());
        plugin.init(operation.getId(), operation.getOperationParams(), operation.getOperationMetadata());
        // Priorities above NORMAL go to the io scheduler and the rest to computation: HIGH (4) and
        // IMMEDIATE (5) get io, while NORMAL (3), LOW (2) and NO_PRIORITY (1) get computation.
        plugin.setNotifyScheduler(operation.getPriority() > PRIORITY_NORMAL ? Schedulers.io() : Schedulers.computation());
        return plugin;
    }

    /**
     * Links each stored type code to the plugin class that runs it. These codes are what the type
     * field persists, so changing an existing code leaves stored operations pointing at a
     * different entry or at none.
     */
    public enum Type {
        DEBUG_NO_OPERATION(1000, NoOperationPlugin.class),
        ALWAYS_FAIL_OPERATION(1001, AlwaysFailOperationPlugin.class),
        ALWAYS_EXCEPTION_OPERATION(1002, AlwaysExceptionPlugin.class),
        DELETE_EPRIVO_MESSAGE(2001, DeleteEprivoMessagePlugin.class),
        DELETE_MESSAGE_FROM_CARRIER(2002, DeleteMessageFromCarrierPlugin.class),
        APPEND_EPRIVO_MESSAGE_FRAGMENT(2003, AppendMessagePlugin.class),
        UNDO_APPEND_EPRIVO_MESSAGE_FRAGMENT(2004, UndoAppendMessagePlugin.class),
        APPEND_EPRIVO_VA_MESSAGE_FRAGMENT(2005, AppendVAMessagePlugin.class),
        DELETE_MESSAGE_ON_CARRIER_OPERATION(2010, DeleteMessageOnCarrierPlugin.class),
        DELETE_KEY_VIRTUAL_ADDRESS_OPERATION(2015, DeleteVirtualMessagePlugin.class),
        RECALL_IMAP_MESSAGE_OPERATION(2020, RecallIMAPOperationPlugin.class),
        MESSAGE_MOVE_TASK(2030, MoveMessageOperationPlugin.class),
        DOWNLOAD_MESSAGE_CONTENT_OPERATION(2040, DownloadMessageContentPlugin.class),
        PRIVATIZE_EPRIVO_MESSAGE_FRAGMENT(2050, PrivatizeOperationPlugin.class),
        CONTACTS_LOAD_AVATAR_OPERATION(3010, ContactsLoadAvatarPlugin.class),
        COLLABORATION_FILE_UPLOAD_TO_S3(4001, ShareFilesInActivityPlugin.class);

        private final int mType;
        private final Class<? extends AbstractOperationPlugin> mPlugin;

        Type(int type, Class<? extends AbstractOperationPlugin> task) {
            mType = type;
            mPlugin = task;
        }

        /**
         * Scans all values in order and returns the first entry whose code equals id. An id with
         * no entry, for example 9999, yields ALWAYS_FAIL_OPERATION (1001), so buildPlugin then
         * builds an AlwaysFailOperationPlugin instead of throwing.
         */
        public static Type fromId(int id) {
            Type def = ALWAYS_FAIL_OPERATION;
            for (Type value : Type.values()) {
                if (value.getType() == id) {
                    return value;
                }
            }
            return def;
        }

        public int getType() {
            return mType;
        }

        public Class<? extends AbstractOperationPlugin> getPlugin() {
            return mPlugin;
        }

    }

    /**
     * Marker annotations with source retention and no members; they label state and priority
     * values for readers but enforce no set of allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Priority {
    }

    /**
     * Primary key of the Realm record, and the operation id that buildPlugin passes to the
     * plugin's init.
     */
    @PrimaryKey
    private int id;
    private String state;
    private int priority = PRIORITY_NORMAL;
    private String groupId;
    private String subscriptionId;
    /**
     * Other operations this one lists as blockers; the typed constructor starts it as an empty
     * list, while the no-argument constructor leaves it null.
     */
    private RealmList<EprivoOperation> blockedBy;

    private Date scheduledExecutionDate;
    private int type;
    private Date creationDate;
    private Date lastExecutionDateDate;
    private int executionCount;
    private String executionState;
    private String executionResult;
    private String operationParams;
    private String operationMetadata;

    /**
     * Realm needs this constructor to create instances; it sets only the priority, so id, state,
     * type and blockedBy keep their defaults.
     */
    public EprivoOperation() {
        setPriority(PRIORITY_NORMAL);
    }

    public EprivoOperation(int type) {
        setPriority(PRIORITY_NORMAL);
        // The int primary key is derived from the hashCode of a random UUID, which folds its 128
        // bits into 32.
        setId(UUID.randomUUID().hashCode());
        setState(STATE_IDLE);
        setType(type);
        setExecutionCount(0);
        setBlockedBy(new RealmList<>());
    }

    @Override
    public String toString() {
        // The type is printed through Type.fromId, so an unknown code appears as
        // ALWAYS_FAIL_OPERATION rather than as its number.
        return "Operation{" +
                Type.fromId(type) +
                " state='" + state + '\'' +
                ", creationDate=" + creationDate +
                ", lastExecutionDateDate=" + lastExecutionDateDate +
                ", executionCount=" + executionCount +
                ", executionResult='" + executionResult + '\'' +
                ", operationParams='" + operationParams + '\'' +
                ", operationMetadata='" + operationMetadata + '\'' +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @State
    public String getState() {
        return state;
    }

    public void setState(@State String state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getLastExecutionDateDate() {
        return lastExecutionDateDate;
    }

    public void setLastExecutionDateDate(Date lastExecutionDateDate) {
        this.lastExecutionDateDate = lastExecutionDateDate;
    }

    public int getExecutionCount() {
        return executionCount;
    }

    public void setExecutionCount(int executionCount) {
        this.executionCount = executionCount;
    }

    public String getExecutionResult() {
        return executionResult;
    }

    public void setExecutionResult(String executionResult) {
        this.executionResult = executionResult;
    }

    public String getOperationParams() {
        return operationParams;
    }

    /**
     * Copies the group and subscription ids into their own columns beside the JSON, then stores
     * the whole object as Gson JSON. getOperationParams returns that JSON string, which is what
     * buildPlugin hands to the plugin as its raw params. A null argument throws
     * NullPointerException on the first call.
     */
    public void setOperationParams(OperationParams operationParams) {
        setGroupId(operationParams.getGroupId());
        setSubscriptionId(operationParams.getSubscriptionId());
        this.operationParams = EprivoUtils.getGson().toJson(operationParams);
    }

    public String getOperationMetadata() {
        return operationMetadata;
    }

    /**
     * Unlike the params setter, this stores the metadata string as given, with no serialization.
     */
    public void setOperationMetadata(String operationMetadata) {
        this.operationMetadata = operationMetadata;
    }

    public String getExecutionState() {
        return executionState;
    }

    public void setExecutionState(String executionState) {
        this.executionState = executionState;
    }

    public RealmList<EprivoOperation> getBlockedBy() {
        return blockedBy;
    }

    public void setBlockedBy(RealmList<EprivoOperation> blockedBy) {
        this.blockedBy = blockedBy;
    }

    @Priority
    public int getPriority() {
        return priority;
    }

    public void setPriority(@Priority int priority) {
        this.priority = priority;
    }

    public Date getScheduledExecutionDate() {
        return scheduledExecutionDate;
    }

    public void setScheduledExecutionDate(Date scheduledExecutionDate) {
        this.scheduledExecutionDate = scheduledExecutionDate;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }
}
