/*
 * Ties one Realm to the bottom sheet's life. It is opened after super.onCreate and closed after
 * super.onDestroy, and getRealm returns it only in between; outside that span it returns null.
 */
package com.ixdavan.eprivo.ui.base;

import android.os.Bundle;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixdavan.eprivo.business.database.RealmHelper;

import io.realm.Realm;

/**
 * Bottom sheet base with its own Realm instance, opened in onCreate and closed in onDestroy.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class BaseRealmBottomsheetDialogFragment extends BottomSheetDialogFragment {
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
            mRealm = null;
        }
    }

    // The transaction helpers act on whatever Realm is passed in, which need not be the one from
    // getRealm, and beginTransaction returns RealmHelper's answer unchanged.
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
