/*
 * Adds a Progress accessor to the MessageManager lifecycle and declares the lifecycle methods
 * again without changing them.
 */
package com.ixdavan.eprivo.business.network.mail;

import com.ixdavan.eprivo.business.rx.tasks.Progress;

public interface MessageProgressManager extends MessageManager {
	Progress getProgress();

	@Override
	boolean isRunning();

	@Override
	void start();

	@Override
	void stop();
}
