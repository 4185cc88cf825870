// Stand-in for RxPermissions2's headless fragment (not served): it makes the permission request and
// hands the answer to the waiting subscriber.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissionsFragment extends Fragment {

    private final SparseArray<PublishSubject<Boolean>> mRequests = new SparseArray<>();
    /**
     * Each request here gets its own request code and subject, where the library uses the fixed
     * code 42 and keeps one subject per permission.
     */
    private int mNextRequestCode = 42;

    Observable<Boolean> request(String[] permissions) {
        int requestCode = mNextRequestCode++;
        PublishSubject<Boolean> result = PublishSubject.create();
        mRequests.put(requestCode, result);
        requestPermissions(permissions, requestCode);
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PublishSubject<Boolean> result = mRequests.get(requestCode);
        if (result == null) {
            return;
        }
        mRequests.remove(requestCode);
        // an interrupted request comes back empty: that is no grant
        boolean granted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            granted &= grantResult == PackageManager.PERMISSION_GRANTED;
        }
        result.onNext(granted);
        result.onComplete();
    }
}
