/*
 * Task base for Realm work whose helpers pass straight to RealmHelper, so subclasses get instances
 * and open and commit transactions through one shared path.
 */
package com.ixdavan.eprivo.business.rx.tasks;

import com.ixdavan.eprivo.business.database.RealmHelper;

import io.realm.Realm;
import rx.Scheduler;

/**
 * Task that works on Realm, with the same transaction rules as the managers.
 */
public abstract class RealmTask<T> extends Task<T> {

    /**
     * Constructors without schedulers keep Task's defaults: work on the io scheduler and results
     * on the Android main thread.
     */
    public RealmTask() {
        super();
    }

    public RealmTask(String name) {
        super(name);
    }

    public RealmTask(String name, T taskObject) {
        super(name, taskObject);
    }

    public RealmTask(String name, Scheduler subscribeOnScheduler, Scheduler observeOnScheduler) {
        super(name, subscribeOnScheduler, observeOnScheduler);
    }

    public RealmTask(String name, T taskObject, Scheduler subscribeOnScheduler, Scheduler observeOnScheduler) {
        super(name, taskObject, subscribeOnScheduler, observeOnScheduler);
    }

    /**
     * The caller closes the instance on the thread that opened it.
     */
    protected Realm getRealmInstance() {
        return RealmHelper.getRealmInstance();
    }

    /**
     * Returns true only when this call opened the transaction.
     */
    protected boolean beginTransaction(Realm realm) {
        return RealmHelper.beginTransaction(realm);
    }

    protected void commitTransaction(Realm realm) {
        RealmHelper.commitTransaction(realm);
    }
}
