/*
 * Deletes a set of messages as a queued operation. The raw JSON params become a
 * MultipleMessagesOperationParams, whose tokens, IMAP flag and flag-update switch configure a
 * DeleteEprivoMessageTask. The task's completion or error is passed straight to this plugin's own
 * callbacks.
 */
package com.ixdavan.eprivo.business.network.operation.message.delete;

import com.ixdavan.eprivo.business.network.mail.task.DeleteEprivoMessageTask;
import com.ixdavan.eprivo.business.network.operation.AbstractOperationPlugin;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;

import rx.Subscriber;

public class DeleteEprivoMessagePlugin extends AbstractOperationPlugin {

    private MultipleMessagesOperationParams mParams;

    @Override
    protected void doExecute() {
        super.doExecute();

        mParams = EprivoUtils.getGson().fromJson(getParamsRaw(), MultipleMessagesOperationParams.class);

        DeleteEprivoMessageTask deleteMessageTask = new DeleteEprivoMessageTask(mParams.getMessageIdTokens(),
                mParams.isImap());

        deleteMessageTask.setAddFlagUpdate(mParams.isAddFlagUpdate());

        deleteMessageTask.execute(new Subscriber<EprivoMessage>() {
            @Override
            public void onCompleted() {
                DeleteEprivoMessagePlugin.this.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                DeleteEprivoMessagePlugin.this.onError(e);
            }

            // Messages emitted by the task are ignored; only the terminal event ends the
            // operation.
            @Override
            public void onNext(EprivoMessage eprivoMessage) {

            }
        });

    }
}
