/*
 * Base for managers built on RxManager that reach the user's Realm and its transactions through
 * RealmHelper, so subclasses share one configuration and the same transaction guards.
 */
package com.ixdavan.eprivo.business.database;

import com.ixdavan.eprivo.business.RxManager;

import io.realm.Realm;

public abstract class RealmManager extends RxManager {

    protected Realm getRealmInstance(){
        return RealmHelper.getRealmInstance();
    }

    protected boolean beginTransaction(Realm realm){
       return RealmHelper.beginTransaction(realm);
    }

    protected void commitTransaction(Realm realm){
        RealmHelper.commitTransaction(realm);
    }
}
