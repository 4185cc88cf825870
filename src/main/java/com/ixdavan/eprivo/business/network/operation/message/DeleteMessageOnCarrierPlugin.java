/*
 * Deletes one message on its carrier as a queued operation. doExecute decodes the JSON params and
 * checks in the local store that the message exists, using the IMAP or SMTP lookup chosen by the
 * params. Only then does it start DeleteMessageFromCarrierTask with the carrier id, folder and
 * uid. Task success marks the operation successful. A task error marks it failed with the error
 * text and asks for a rerun, while a missing local message fails it without that rerun flag.
 */
package com.ixdavan.eprivo.business.network.operation.message;

import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.task.DeleteMessageFromCarrierTask;
import com.ixdavan.eprivo.business.network.operation.AbstractOperationPlugin;
import com.ixdavan.eprivo.business.network.operation.OperationMetadata;
import com.ixdavan.eprivo.business.utils.EprivoUtils;

import io.realm.Realm;

import javax.inject.Inject;

import rx.Subscriber;

public class DeleteMessageOnCarrierPlugin extends AbstractOperationPlugin
{
	@Inject
	EprivoMessageStoreManager mEprivoMessageStoreManager;

	private MessageOperationParams mParams;

	public DeleteMessageOnCarrierPlugin()
	{
		super();
	}

	@Override
	protected void doExecute()
	{
		super.doExecute();
		mParams = EprivoUtils.getGson().fromJson(getParamsRaw(), MessageOperationParams.class);

		// The task is given only ids, not the message object, so nothing read from this Realm is
		// needed after the block closes it.
		try (Realm defaultRealm = getRealmInstance())
		{
			Object message = mParams.isImap() ?
					mEprivoMessageStoreManager.getIMAPMessageBaseOnUid(defaultRealm, mParams.getCarrierId(), mParams.getFolderName(), mParams.getUid(), true) :
					mEprivoMessageStoreManager.getSMTPMessageBaseOnUid(defaultRealm, mParams.getCarrierId(), mParams.getFolderName(), mParams.getUid(), true);

			if (message != null)
			{
				new DeleteMessageFromCarrierTask(
						mParams.getCarrierId(),
						mParams.getFolderName(),
						mParams.getUid(),
						false
				).execute(new Subscriber<Boolean>()
				{
					@Override
					public void onCompleted()
					{
						markSuccessful();
						DeleteMessageOnCarrierPlugin.this.onCompleted();
					}

					@Override
					public void onError(Throwable e)
					{
						OperationMetadata metadata = new OperationMetadata();
						metadata.setExecutionResult(e.getMessage());
						metadata.setScheduleToRerun(true);
						markFailed(metadata);
						DeleteMessageOnCarrierPlugin.this.onError(e);
					}

					@Override
					public void onNext(Boolean aBoolean)
					{
					}
				});
			} else
			{
				OperationMetadata metadata = new OperationMetadata();
				metadata.setExecutionResult("Message not found");
				markFailed(metadata);
				onError(new Exception("Message not found"));
			}
		}
	}
}
