/*
 * Debug operation that behaves like a slow success. For five one-second ticks it writes Step 0
 * through Step 4 into its operation's execution state in Realm, then marks the operation
 * successful and tells the base class it completed. Each tick looks the operation up again by id
 * rather than keeping a Realm object across ticks.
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

public class NoOperationPlugin extends AbstractOperationPlugin
{
	@Inject
	EprivoOperationManager mEprivoOperationManager;

	public NoOperationPlugin()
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
						markSuccessful();
						NoOperationPlugin.this.onCompleted();
					}

					@Override
					public void onError(Throwable e)
					{
					}

					@Override
					public void onNext(Long step)
					{
						try (Realm defaultRealm = getRealmInstance())
						{
							EprivoOperation operation = mEprivoOperationManager.getOperation(defaultRealm, getOperationId());
							// The state change has to sit inside a write transaction, since Realm
							// objects may only be modified within one.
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
