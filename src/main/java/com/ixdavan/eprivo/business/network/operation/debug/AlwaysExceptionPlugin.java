/*
 * Debug operation that logs its name, params and metadata and then fails at once: throw null
 * raises a NullPointerException, so doExecute never returns normally.
 */
package com.ixdavan.eprivo.business.network.operation.debug;

import com.ixdavan.eprivo.business.network.operation.AbstractOperationPlugin;

import timber.log.Timber;

public class AlwaysExceptionPlugin extends AbstractOperationPlugin
{

	@Override
	protected void doExecute()
	{
		Timber.d("doExecute: %s", toString());
		Timber.d("   params: %s", getParamsRaw());
		Timber.d("   metadata: %s", getMetadataRaw());

		// Null pointer exception
		throw null;
	}
}
