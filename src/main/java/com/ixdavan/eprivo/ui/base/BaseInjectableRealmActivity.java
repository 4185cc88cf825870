/*
 * Activity base that adds a Realm on top of BaseLockActivity. onCreate runs the parent setup, then
 * the subclass's injectComponents, then initRealm. The Realm opened there is returned by getRealm
 * until onDestroy closes it.
 */
package com.ixdavan.eprivo.ui.base;

import android.os.Bundle;

import com.ixdavan.eprivo.business.database.RealmHelper;

import io.realm.Realm;

@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class BaseInjectableRealmActivity extends BaseLockActivity {
    private Realm mRealm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectComponents();
        initRealm();
    }

    protected void initRealm() {
        Realm tempRealm = getRealm();
        // A Realm that is still open with an unfinished transaction is committed and closed before
        // a new instance replaces it. On the first call from onCreate, mRealm is still null, so
        // this step is skipped.
        if (tempRealm != null && !tempRealm.isClosed() && tempRealm.isInTransaction()) {
            RealmHelper.commitTransaction(tempRealm);
            RealmHelper.closeRealm(tempRealm);
        }
        mRealm = RealmHelper.getRealmInstance();
    }

    protected abstract void injectComponents();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRealm != null) {
            RealmHelper.closeRealm(mRealm);
        }

    }

    protected boolean beginTransaction(Realm realm) {
        return RealmHelper.beginTransaction(realm);
    }

    protected void commitTransaction(Realm realm) {
        RealmHelper.commitTransaction(realm);
    }

    public Realm getRealm() {
        return mRealm;
    }
}
