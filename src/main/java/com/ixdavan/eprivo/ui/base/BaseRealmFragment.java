/*
 * Keeps one Realm per fragment between onCreate and onDestroy, which subclasses read through
 * getRealm; getRealm returns null outside that span. The transaction helpers hand whichever Realm
 * they are given to RealmHelper.
 */
package com.ixdavan.eprivo.ui.base;

import android.os.Bundle;

import com.ixdavan.eprivo.business.database.RealmHelper;

import io.realm.Realm;

/**
 * Fragment base with its own Realm instance, opened in onCreate and closed in onDestroy.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class BaseRealmFragment extends BaseFragment {
    private Realm mRealm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRealm = RealmHelper.getRealmInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRealm != null) {
            RealmHelper.closeRealm(mRealm);
            // Nulling the field means a repeated onDestroy skips closeRealm instead of closing the
            // same instance twice.
            mRealm = null;
        }
    }

    /**
     * Fragments that set up their views in onViewCreated leave this empty.
     */
    @Override
    protected void initUI() {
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
