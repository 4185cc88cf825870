/*
 * Deletes one message from a carrier folder as a queued operation. The JSON params are parsed into
 * MultipleMessagesOperationParams, but only the carrier id, folder name and uid are passed to a
 * DeleteMessageFromCarrierTask, so the token list and IMAP flag play no part here. The task's
 * completion or error ends the operation.
 */
package com.ixdavan.eprivo.business.network.operation.message.delete;

import com.ixdavan.eprivo.business.network.mail.task.DeleteMessageFromCarrierTask;
import com.ixdavan.eprivo.business.network.operation.AbstractOperationPlugin;
import com.ixdavan.eprivo.business.utils.EprivoUtils;

import rx.Subscriber;

public class DeleteMessageFromCarrierPlugin extends AbstractOperationPlugin {

    private MultipleMessagesOperationParams mParams;

    @Override
    protected void doExecute() {
        super.doExecute();

        mParams = EprivoUtils.getGson().fromJson(getParamsRaw(), MultipleMessagesOperationParams.class);

        DeleteMessageFromCarrierTask task = new DeleteMessageFromCarrierTask(mParams.getCarrierId(),
                mParams.getFolderName(), mParams.getUid(), true);

        task.execute(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                DeleteMessageFromCarrierPlugin.this.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                DeleteMessageFromCarrierPlugin.this.onError(e);
            }

            // The task's Boolean result is not read; success is signalled only through
            // onCompleted.
            @Override
            public void onNext(Boolean aBoolean) {

            }
        });
    }
}
