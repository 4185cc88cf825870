/*
 * Operation plugin whose execution only logs its own string form, raw params and raw metadata at
 * debug level and then signals completion. The constructor has its operation manager field filled
 * by the application component.
 */
package com.ixdavan.eprivo.business.network.operation.message.privatize;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.operation.AbstractOperationPlugin;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;

import javax.inject.Inject;

import timber.log.Timber;

public class PrivatizeOperationPlugin extends AbstractOperationPlugin {

    @Inject EprivoOperationManager mEprivoOperationManager;

    public PrivatizeOperationPlugin() {
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void doExecute() {
        Timber.d("doExecute: %s", this.toString());
        Timber.d("   params: %s", getParamsRaw());
        Timber.d("   metadata: %s", getMetadataRaw());

        onCompleted();
    }
}
