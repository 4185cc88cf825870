/*
 * Keeps a persistent queue of EprivoOperation rows in Realm and runs them one at a time through
 * plugins built from each row. The submit methods write rows and can call executeAll, which on a
 * computation thread picks the first unblocked, due row, marks it Executing, builds its plugin and
 * subscribes to it. The plugin's callbacks either delete the row on success or push its schedule
 * 10 seconds ahead with an error, and then advance through executeNext, which stops and restarts
 * the loop. Progress states the plugin emits are forwarded on the UI thread to listeners
 * registered per subscription id or for ALL_UPDATES. The inherited isRunning, start and stop calls
 * decide whether executeAll begins a new run or only logs.
 */
package com.ixdavan.eprivo.business.network.operation;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.mail.AbstractMessageManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Realm DB manager
 */
public class EprivoOperationManager extends AbstractMessageManager {

    /**
     * Filter key that makes a listener receive every OperationState, whatever its subscription id.
     */
    public static final String ALL_UPDATES = "all_updates";

    /**
     * Callback for progress states emitted by a running plugin; notifyListeners invokes it on the
     * UI thread.
     */
    public interface OperationStateUpdateListener {
        void onStateUpdated(OperationState operationState);
    }

    /**
     * Delay added to the current time when an operation fails: 10 s, i.e. 10000 ms, so a failed
     * row becomes eligible again 10000 ms after postponeWithError runs.
     */
    public static final int POSTPONE_TIME_IN_MILLIS = (int) TimeUnit.SECONDS.toMillis(10);

    /**
     * Text of the operation last started, used only to log which operation holds the loop when
     * executeAll is called while it is running.
     */
    private String mCurrentOperationInfo = "";
    /**
     * Plugin of the operation currently executing; removeOperation compares its id with the
     * deleted row's id to cancel it.
     */
    private AbstractOperationPlugin<OperationState> mAbstractOperationPlugin;

    /**
     * Listeners keyed by filter, which is either a subscription id or ALL_UPDATES; a key is
     * dropped once its list becomes empty.
     */
    private Map<String, List<OperationStateUpdateListener>> mSubscribers = new HashMap<>();

    /**
     * Validity check applied before an operation is run or marked Executing; the component's
     * injection in the constructor sets it.
     */
    @Inject
    EprivoCache mEprivoCache;

    public EprivoOperationManager() {
        EprivoApplication.component()
                         .inject(this);
    }

    /**
     * Starts the loop unless it is already running. The work runs on the computation scheduler
     * with its own Realm, which is closed when the lambda returns, so the plugin callbacks open
     * fresh instances. When no row qualifies or the cache rejects the chosen one, the loop stops
     * and nothing runs until executeAll is called again.
     */
    public void executeAll() {
        // Prints a stack trace only as a log marker of the caller; nothing is thrown.
        new Exception("Marker start all ").printStackTrace();
        if (!isRunning()) {
            start();
            new RxManager().doInBackground(subscriber -> {
                try (Realm realmInstance = getRealmInstance()){
                    // refresh brings this background instance up to the latest committed writes,
                    // such as rows just submitted from another thread.
                    realmInstance.refresh();
                    EprivoOperation operationObject = selectNextOperation(realmInstance);

                    if (operationObject == null || !mEprivoCache.isValid(operationObject)) {
                        if (operationObject == null) {
                            Timber.w("EprivoOperationManager no operation found: ");
                        }

                        if (!mEprivoCache.isValid(operationObject)) {
                            Timber.w("EprivoOperationManager operation is not valid: " + operationObject);
                        }
                        stop();
                        return;
                    }
                    try {
                        markOperationStarted(realmInstance, operationObject);
                        mCurrentOperationInfo = operationObject.toString();

                        mAbstractOperationPlugin = EprivoOperation.buildPlugin(operationObject);
                        Timber.d("execute next: " + mAbstractOperationPlugin);

                        int operationId = mAbstractOperationPlugin.getOperationId();
                        // The loop stays marked running after this call; only a subscriber
                        // callback, through executeNext, stops it and picks the next row.
                        executePlugin(mAbstractOperationPlugin, operationId);
                    } catch (Exception e) {
                        e.printStackTrace();

                        // Any failure while starting the plugin pushes the row 10 s ahead and
                        // moves on, so one bad row does not stall the queue.
                        postponeWithError(realmInstance, operationObject, e);
                        executeNext();
                    }

                }

            }, Schedulers.computation());
        } else {
            Timber.d("EprivoOperationManager is already running: " + mCurrentOperationInfo);
        }

    }

    /**
     * Deletes every queued row in one transaction; a plugin that is already running is not
     * cancelled here.
     */
    public void deleteAllOps() {
        try (Realm realmInstance = getRealmInstance()){
            // Whether this call commits depends on the flag from beginTransaction, the pattern
            // every write here uses, so these methods can also run inside a transaction a caller
            // already opened.
            boolean transactionStarted = beginTransaction(realmInstance);
            RealmResults<EprivoOperation> allOperations = getAllOperations(realmInstance);
            allOperations.deleteAllFromRealm();
            if (transactionStarted) {
                commitTransaction(realmInstance);
            }
        }
    }

    /**
     * Subscribes to the plugin and turns its outcome into queue changes. Each callback opens its
     * own Realm because the one from executeAll may already be closed and may belong to another
     * thread.
     */
    private void executePlugin(final AbstractOperationPlugin<OperationState> abstractOperationPlugin, final int operationId) {
        Timber.d("executePlugin() called with: abstractOperationPlugin = [" + abstractOperationPlugin + "], operationId = [" + operationId + "]");
        abstractOperationPlugin.execute(new Subscriber<OperationState>() {
            @Override
            public void onCompleted() {
                try (Realm realm = getRealmInstance()){
                    // refresh makes rows changed by the plugin or by other threads visible before
                    // the row is read.
                    realm.refresh();
                    if (abstractOperationPlugin.isCompleted()) {
                        Timber.d("Complete operation: " + operationId);
                        // completeOperation deletes the row, and removeOperation itself calls
                        // executeNext, so executeNext is called here only when no row is left.
                        EprivoOperation operation = getOperation(realm, operationId);
                        if (operation != null) {
                            completeOperation(realm, operation);
                        } else {
                            executeNext();
                        }
                    } else {
                        // A plugin that finishes without reporting completion counts as failed:
                        // the row is postponed 10 s with an error note and the loop advances. If
                        // the row is already gone, getOperation returns null and the catch in
                        // postponeWithError prints the resulting exception.
                        postponeWithError(realm, getOperation(realm, operationId), new Exception("Operation failed: " + operationId));
                        executeNext();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                try (Realm realm = getRealmInstance()){
                    EprivoOperation operation = getOperation(realm, operationId);
                    // The row is postponed only if it still exists, but the loop advances in
                    // either case.
                    if (operation != null) {
                        postponeWithError(realm, operation, e);
                    }
                    executeNext();
                }
            }

            @Override
            public void onNext(OperationState operationState) {
                // Progress is only forwarded; the row is not touched until completion or error.
                notifyListeners(operationState);
            }
        });

    }

    /**
     * True when at least one row has exactly this value as its subscriptionId.
     */
    public boolean isOperationScheduled(String files) {
        try (Realm realmInstance = getRealmInstance()){
            RealmResults<EprivoOperation> operations = getOperationBySubscriptionId(realmInstance, files);
            return operations.size() > 0;
        }
    }

    /**
     * The type must match exactly but the subscription id only as a substring, so "ab" matches a
     * row with "xabc". Any exception yields false.
     */
    public boolean isOperationScheduled(EprivoOperation.Type type, String subscriptionId) {
        try {
            try (Realm realmInstance = getRealmInstance()){
                boolean contains = realmInstance.where(EprivoOperation.class)
                        .equalTo("type", type.getType())
                        .contains("subscriptionId", subscriptionId)
                        .findAll()
                        .size() > 0;
                return contains;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*********************/
    /*** Executor Part ***/
    /*********************/

    public void executeNext() {
        // Clears the running flag first; without stop, executeAll would see the loop as running
        // and only log.
        stop();
        executeAll();
    }

    /**
     * Sets the state to Executing only for rows the cache accepts; a failing setter is printed and
     * the transaction is still committed.
     */
    private void markOperationStarted(Realm realm, EprivoOperation eprivoOperation) {
        if (mEprivoCache.isValid(eprivoOperation)) {
            boolean transactionStarted = beginTransaction(realm);
            try {
                eprivoOperation.setState("Executing");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (transactionStarted) {
                commitTransaction(realm);
            }
        }
    }

    /**
     * Select the best next operation to execute from the list
     * @param realmInstance Realm instance of the OperationManager
     * @return Next operation to execute
     */
    private EprivoOperation selectNextOperation(Realm realmInstance) {
        // Rows come sorted by priority high to low, then oldest first, and the first row that has
        // no blockers and is due wins; null means nothing can run now.
        RealmResults<EprivoOperation> pendingOperations = getAllOperations(realmInstance);
        for (EprivoOperation operationObject : pendingOperations) {

            // Example: A has priority 5 but was postponed 10 s ahead, B has priority 0 and no
            // date; A is skipped and B is returned. A row due at exactly the current millisecond
            // waits, since the comparison is strict.
            if (
                 operationObject.getBlockedBy().size() == 0
                 &&
                 (
                        operationObject.getScheduledExecutionDate() == null ||
                        System.currentTimeMillis() > operationObject.getScheduledExecutionDate().getTime()
                 )
             ) {
                Timber.d("selectNextOperation: " + operationObject + " out of the pending #" + pendingOperations.size());
                return operationObject;
            }
        }

        return null;
    }

    private void completeOperation(Realm realm, EprivoOperation operation) {
        removeOperation(realm, operation);
    }

    /**
     * Records the failure and reschedules: state Error, the throwable's message stored as
     * OperationMetadata JSON, last run time now, next run now plus 10000 ms. Example: a failure at
     * t ms makes the row eligible once the clock passes t + 10000. Exceptions from the setters,
     * such as for a null row, are printed and the transaction is still committed.
     */
    public void postponeWithError(Realm realm, EprivoOperation operation, Throwable e) {
        Timber.d("postponeWithError() called with: realmInstance = [" + realm + "], operation = [" + operation + "], e = [" + e + "]");
        boolean transactionStarted = beginTransaction(realm);
        try {
            OperationMetadata executionOperationMetadata = new OperationMetadata();
            executionOperationMetadata.setExecutionResult(e.getMessage());

            operation.setState("Error");
            operation.setOperationMetadata(EprivoUtils.getGson().toJson(executionOperationMetadata));
            operation.setLastExecutionDateDate(new Date());
            operation.setScheduledExecutionDate(new Date(System.currentTimeMillis() + POSTPONE_TIME_IN_MILLIS));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (transactionStarted) {
            commitTransaction(realm);
        }
    }

    /**
     * Completion path with retries: success deletes the row; otherwise the row is kept and its
     * count raised only while the plugin's metadata asks for a rerun and executionCount is below
     * the plugin's retryCount, else it is deleted. Example with retryCount 3: counts 0, 1 and 2
     * become 1, 2 and 3; at count 3 the row is removed.
     */
    private void handleOperationCompleted(AbstractOperationPlugin abstractOperationPlugin, Realm realmInstance) {
        EprivoOperation operation = getOperation(realmInstance, abstractOperationPlugin.getOperationId());

        if (abstractOperationPlugin.isCompleted()) {
            // Remove successfully executed operation
            Timber.d("      Operation completed successfully: " + abstractOperationPlugin);
            removeOperation(realmInstance, operation);
        } else {
            // Re-schedule
            OperationMetadata executionOperationMetadata = abstractOperationPlugin.getExecutionMetadata();

            if (executionOperationMetadata.isScheduleToRerun() && operation.getExecutionCount() < abstractOperationPlugin.getRetryCount()) {

                Timber.d("      Operation NOT completed successfully: " + abstractOperationPlugin + " and it will be rescheduled");
                boolean transactionStarted = beginTransaction(realmInstance);
                operation.setExecutionCount(operation.getExecutionCount() + 1);

                String executionMetadataStr = EprivoUtils.getGson().toJson(executionOperationMetadata);
                operation.setOperationMetadata(executionMetadataStr);
                operation.setExecutionResult(operation.getExecutionResult());

                if (transactionStarted) {
                    commitTransaction(realmInstance);
                }

            } else {
                Timber.d("      Operation NOT completed successfully: " + abstractOperationPlugin + " and it will be removed");
                removeOperation(realmInstance, operation);
            }
        }
    }



    /**************************/
    /*** DB Manipulation API ***/
    /**************************/

    public EprivoOperation submitOperation(Realm realm, EprivoOperation operation, boolean execute) {
        Timber.d("submitOperation() called with: realm = ["
                 + realm
                 + "], operation = ["
                 + operation
                 + "], executeNow = ["
                 + execute
                 + "]");

        boolean transactionStarted = beginTransaction(realm);
        // The creation date orders rows of equal priority; with execute set, priority 5 sorts the
        // row ahead of lower priorities.
        operation.setCreationDate(new Date());
        if (execute) {
            operation.setPriority(5);
        }

        // copyToRealmOrUpdate replaces any row with the same primary key, so a resubmission keeps
        // one row; the managed copy is what the caller gets back.
        operation = realm.copyToRealmOrUpdate(operation);
        if (transactionStarted) {
            commitTransaction(realm);
        }

        // executeAll runs after the commit so that its background refresh can see the new row.
        if (execute) {
            executeAll();
        }

        return operation;
    }

    /**
     * Same as submitOperation for a list, in one transaction; a null or empty list does nothing,
     * not even start the loop. The managed copies are not returned, so the caller's objects stay
     * unmanaged.
     */
    public void submitOperations(Realm realm, List<EprivoOperation> operations, boolean execute) {
        Timber.d("submitOperations() called with: realm = ["
                 + realm
                 + "], operations = ["
                 + operations
                 + "], executeNow = ["
                 + execute
                 + "]");
        if (!CollectionUtils.isEmpty(operations)) {
            boolean transactionStarted = beginTransaction(realm);
            for (EprivoOperation eprivoOperation : operations) {
                eprivoOperation.setCreationDate(new Date());
                if (execute) {
                    eprivoOperation.setPriority(5);
                }

                eprivoOperation = realm.copyToRealmOrUpdate(eprivoOperation);
            }

            if (transactionStarted) {
                commitTransaction(realm);
            }

            if (execute) {
                executeAll();
            }
        }
    }

    /**
     * Submit operations where every subsequent operation is depending on previous in the list.
     * Operations will be executed one by one when size &gt; 1
     *
     * @param realm realm instance of  the operation manager
     * @param execute  execute the operation immediately
     */
    public void submitOperationsInOrder(Realm realm, List<EprivoOperation> operations, boolean execute) {
        // Each operation becomes blocked by every operation before it in the list. Example for [a,
        // b, c]: a gets none, b gets a, c gets a and b. The inner loop stops at the element that
        // is the same reference as first.
        for (EprivoOperation first : operations) {
            for (EprivoOperation second : operations) {
                if (first == second) {
                    // Once we reach the subject operation break the current cycle
                    break;
                }
                first.getBlockedBy().add(second);
            }
        }

        submitOperations(realm, operations, execute);
    }

    /**
     * Removes operation safely from Realm
     * @param operation eprivo operation which has to be removed
     */
    public void removeOperation(Realm realm, EprivoOperation operation ) {
        // Null, unmanaged or already deleted rows are ignored, so removing the same row twice is a
        // no-op and does not advance the loop.
        if (operation == null || !operation.isManaged() || !operation.isValid()) {
            return;
        }

        Timber.d("removeOperation() called with: realm = ["
                 + realm
                 + "], operation = ["
                 + operation
                 + "]");
        new Exception("Marker Remove operation ").printStackTrace();
        boolean transactionStarted = beginTransaction(realm);
        try {

            if ((mAbstractOperationPlugin != null && mAbstractOperationPlugin.getOperationId() == operation.getId())) {
                // Current executed operation has been removed. Cancel it to make sure no other actions are involved
                mAbstractOperationPlugin.cancel();
            }
            operation.deleteFromRealm();
        } catch (Exception e) {
            e.printStackTrace();
        }
        executeNext();


        if (transactionStarted) {
            commitTransaction(realm);
        }
    }

    /**
     * Order the scheduler walks: highest priority first, ties broken by earliest creationDate.
     * Example: priorities 5, 0, 5 created in that order come back as first, third, second.
     */
    public RealmResults<EprivoOperation> getAllOperations(Realm realm) {
        return realm.where(EprivoOperation.class).sort("priority", Sort.DESCENDING, "creationDate", Sort.ASCENDING).findAll();
    }

    /**
     * Returns the newest row with this id, or null when none exists or the realm is null.
     */
    public EprivoOperation getOperation(Realm realm, int operationId) {
        EprivoOperation res = null;
        if (realm != null) {
            res = realm.where(EprivoOperation.class).equalTo("id", operationId).sort("creationDate", Sort.DESCENDING).findFirst();
        }
        return res;
    }

    public RealmResults<EprivoOperation> getOperationBySubscriptionId(Realm realm, String subscriptionId) {
        return realm.where(EprivoOperation.class).equalTo("subscriptionId", subscriptionId).findAll();
    }

    /**
     * Makes the row due by setting its scheduled time to now; it still needs an empty blocker list
     * and a later executeAll to run.
     */
    public void resetOperation(Realm realm, EprivoOperation operation) {
        Timber.d("removeOperation() called with: realm = ["
                 + realm
                 + "], operation = ["
                 + operation
                 + "]");
        boolean transactionStarted = beginTransaction(realm);
        operation.setScheduledExecutionDate(new Date());
        if (transactionStarted) {
            commitTransaction(realm);
        }
    }

    /**
     * Unregisters the listener from every filter it was added under.
     */
    public void removeUpdateListener(OperationStateUpdateListener operationStateUpdateListener) {

        // Iterate over a copy, since emptied filters are removed from the map
        List<String> strings = new ArrayList<>(mSubscribers.keySet());
        for (String string : strings) {
            removeUpdateListener(string, operationStateUpdateListener);
        }
    }

    /**
     * Removes the listener from one filter and drops the filter key once its list is empty or
     * null; an unknown filter is ignored.
     */
    public void removeUpdateListener(String string, OperationStateUpdateListener operationStateUpdateListener) {
        if (mSubscribers.containsKey(string)) {
            List<OperationStateUpdateListener> subs = mSubscribers.get(string);
            if (!CollectionUtils.isEmpty(subs)) {
                subs.remove(operationStateUpdateListener);
            }

            if (CollectionUtils.isEmpty(subs)) {
                mSubscribers.remove(string);
            }
        }
    }

    /**
     * A repeat of the same listener on the same filter is ignored, but one listener may sit under
     * several filters and is then called once per matching filter.
     */
    public void addUpdateListener(String filter, OperationStateUpdateListener operationStateUpdateListener) {
        if (!mSubscribers.containsKey(filter)) {
            mSubscribers.put(filter, null);
        }

        List<OperationStateUpdateListener> operationStateUpdateListeners  = mSubscribers.get(filter);
        if (operationStateUpdateListeners == null) {
            operationStateUpdateListeners = new ArrayList<>();
        }

        if (!operationStateUpdateListeners.contains(operationStateUpdateListener)) {
            operationStateUpdateListeners.add(operationStateUpdateListener);
        }

        mSubscribers.put(filter, operationStateUpdateListeners);
    }

    /**
     * Delivers a state on the UI thread to listeners under ALL_UPDATES and under the state's own
     * subscription id. Example: a state for subscription s reaches listeners of ALL_UPDATES and of
     * s but not those of t.
     */
    public void notifyListeners(OperationState operationState) {
        runOnUIThread(() -> {
            String subscriptionId = operationState.getSubscriptionId();

            Set<String> filters = mSubscribers.keySet();

            for (String filter : filters) {

                if (!ALL_UPDATES.equals(filter) && !filter.equals(subscriptionId)) {
                    continue;
                }

                List<OperationStateUpdateListener> abstractPageFragments = mSubscribers.get(filter);
                for (OperationStateUpdateListener operationStateUpdateListener : abstractPageFragments) {
                    operationStateUpdateListener.onStateUpdated(operationState);
                }
            }

        });
    }
}
