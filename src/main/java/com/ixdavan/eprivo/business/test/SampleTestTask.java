/*
 * Minimal test task that opens a Realm instance, reports completion and closes the Realm through
 * try-with-resources.
 */
package com.ixdavan.eprivo.business.test;

import com.ixdavan.eprivo.EprivoApplication;

import io.realm.Realm;

public class SampleTestTask extends BusinessLogicTestTask {

    public SampleTestTask(String taskName) {
        super(taskName);
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void doExecute() {
        try (Realm realm = getRealmInstance()){
            onCompleted();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
