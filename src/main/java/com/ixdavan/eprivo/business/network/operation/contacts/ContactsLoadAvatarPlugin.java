/*
 * Runs a queued operation that loads a contact's avatar from a URL. doExecute decodes the
 * operation's raw JSON params into ContactsOperationParams and hands the contact id and avatar URL
 * to LoadAvatarFromURLTask. The outcome goes back through the base class: onCompleted when the
 * task's callback carries no error, onError with the throwable otherwise. The constructor fills
 * the injected fields from the application component, so they are set before doExecute can run.
 */
package com.ixdavan.eprivo.business.network.operation.contacts;

import android.content.Context;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.mail.task.LoadAvatarFromURLTask;
import com.ixdavan.eprivo.business.network.operation.AbstractOperationPlugin;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;

import javax.inject.Inject;

import timber.log.Timber;

public class ContactsLoadAvatarPlugin extends AbstractOperationPlugin
{
	/**
	 * Simple class name, passed to the avatar task as its first argument.
	 */
	private static final String TAG = ContactsLoadAvatarPlugin.class.getSimpleName();

	@Inject
	EprivoContactManager mEprivoContactManager;
	@Inject
	Context mContext;

	private ContactsOperationParams mParams;

	public ContactsLoadAvatarPlugin()
	{
		EprivoApplication.component().inject(this);
	}

	@Override
	protected void doExecute()
	{
		Timber.d("doExecute: %s", toString());
		Timber.d("   params: %s", getParamsRaw());
		Timber.d("   metadata: %s", getMetadataRaw());

		mParams = EprivoUtils.getGson().fromJson(getParamsRaw(), ContactsOperationParams.class);

		new LoadAvatarFromURLTask(
				TAG,
				mParams.getEprivoId(),
				mParams.getAvatarURL()).execute(new CallbackSubscriber<String>()
		{
			@Override
			public void onResult(String result, Throwable e)
			{
				if (e == null)
				{
					ContactsLoadAvatarPlugin.this.onCompleted();
				} else
				{
					ContactsLoadAvatarPlugin.this.onError(e);
				}
			}
		});
	}

}
