/*
 * Downloads a message's content and saves it, as a queued operation. The params are parsed as
 * MoveMessageOperationParams and supply the carrier, folder, uid and IMAP flag for a
 * FetchEprivoAttachmentTask in save-only mode. Each fetch result is disposed as soon as it
 * arrives, and progress reports become OperationState updates. The task's completion or error ends
 * the operation.
 */
package com.ixdavan.eprivo.business.network.operation.message.download;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment.FetchEprivoAttachmentTask;
import com.ixdavan.eprivo.business.network.operation.AbstractOperationPlugin;
import com.ixdavan.eprivo.business.network.operation.OperationState;
import com.ixdavan.eprivo.business.network.operation.message.move.MoveMessageOperationParams;
import com.ixdavan.eprivo.business.utils.EprivoUtils;

import javax.inject.Inject;

import rx.Subscriber;

import timber.log.Timber;

public class DownloadMessageContentPlugin extends AbstractOperationPlugin {

    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    private MoveMessageOperationParams mParams;

    public DownloadMessageContentPlugin() {
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void doExecute() {
        Timber.d("doExecute: %s", toString());
        Timber.d("   params: %s", getParamsRaw());
        Timber.d("   metadata: %s", getMetadataRaw());

        // Only the carrier id, folder name, uid and IMAP flag are read from these params.
        mParams = EprivoUtils.getGson().fromJson(getParamsRaw(), MoveMessageOperationParams.class);

        final FetchEprivoAttachmentTask fragmentTask = new FetchEprivoAttachmentTask(FetchEprivoAttachmentTask.Mode
                .SAVE_ONLY, mParams.getCarrierId(), mParams.getFolderName(), Long.valueOf(mParams.getUid()),
                mParams.isImap());

        fragmentTask.execute(new Subscriber<FetchEprivoAttachmentTask.AttachmentFetchResult>() {
            @Override
            public void onCompleted() {
                DownloadMessageContentPlugin.this.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                DownloadMessageContentPlugin.this.onError(e);
            }

            @Override
            public void onNext(FetchEprivoAttachmentTask.AttachmentFetchResult eprivoAttachmentMap) {
                // Nothing here reads the fetched attachments, so the result is released as soon as
                // it is emitted.
                fragmentTask.disposeAttachmentFetchResult();
            }
        });

        fragmentTask.setProgressUpdateListener((progress, fragmentType) -> {
            // Each progress callback builds a fresh state from the params, so every update carries
            // the same message details with only the progress changed. The fragment type is not
            // used.
            OperationState state = OperationState.newState(mParams);
            state.setProgress(progress);
            DownloadMessageContentPlugin.this.onNext(state);
        });
    }
}
