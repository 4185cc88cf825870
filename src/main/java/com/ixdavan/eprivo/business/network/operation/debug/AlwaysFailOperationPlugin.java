/*
 * Debug operation that reports progress for about five seconds and then ends as failed. doExecute
 * starts a one-second timer limited to five ticks. Each tick opens a Realm, looks up this plugin's
 * operation record and writes Step 0 through Step 4 into its execution state. When the timer
 * finishes, the operation is marked failed and the base class is given the error, so all progress
 * writes come before the failure.
 */
package com.ixdavan.eprivo.business.network.operation.debug;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.operation.AbstractOperationPlugin;
import com.ixdavan.eprivo.business.network.operation.EprivoOperation;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;

import io.realm.Realm;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class AlwaysFailOperationPlugin extends AbstractOperationPlugin
{
	@Inject
	EprivoOperationManager mEprivoOperationManager;

	public AlwaysFailOperationPlugin()
	{
		EprivoApplication.component().inject(this);
	}

	@Override
	protected void doExecute()
	{
		Timber.d("doExecute: %s", toString());
		Timber.d("   params: %s", getParamsRaw());
		Timber.d("   metadata: %s", getMetadataRaw());
		Observable.interval(1, TimeUnit.SECONDS)
				.take(5)
				.observeOn(Schedulers.computation())
				.subscribe(new Subscriber<Long>()
				{
					@Override
					public void onCompleted()
					{
						markFailed();
						AlwaysFailOperationPlugin.this.onError(new Throwable("Always fail"));
					}

					@Override
					public void onError(Throwable e)
					{
					}

					@Override
					public void onNext(Long step)
					{
						// A fresh Realm is opened on each tick and closed by try-with-resources,
						// because ticks arrive on a computation thread and a Realm instance is
						// bound to the thread that opened it.
						try (Realm defaultRealm = getRealmInstance())
						{
							EprivoOperation operation = mEprivoOperationManager.getOperation(defaultRealm, getOperationId());
							boolean isTransactionBegan = beginTransaction(defaultRealm);
							operation.setExecutionState("Step " + step);
							if (isTransactionBegan)
							{
								commitTransaction(defaultRealm);
							}
						}
					}
				});
	}
}
