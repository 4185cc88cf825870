/*
 * Lifecycle contract for message managers: setup and teardown, plus starting, stopping and
 * querying the running state.
 */
package com.ixdavan.eprivo.business.network.mail;

public interface MessageManager {

	void init();

	void destroy();

	void start();

	void stop();

	boolean isRunning();

}
