/*
 * Keeps the two lifecycle flags shared by message managers: init and destroy switch the
 * initialized flag, start and stop switch the running flag, and both flags show up in toString and
 * an HTML status fragment. The two flags are independent, so start works without a prior init.
 */
package com.ixdavan.eprivo.business.network.mail;

import com.ixdavan.eprivo.business.database.RealmManager;

import timber.log.Timber;

public abstract class AbstractMessageManager extends RealmManager implements MessageManager {
	private boolean mIsRunning;
	private boolean mIsInitialized;

	@Override
	public void init() {
		Timber.d("init: " + getClass().getSimpleName());
		mIsInitialized = true;
	}

	@Override
	public void destroy() {
		Timber.d("destroy: " + getClass().getSimpleName());
		mIsInitialized = false;
	}

	@Override
	public void start() {
		Timber.d("create: " + getClass().getSimpleName());
		// A second start only logs and leaves the state as it is.
		if (isRunning()) {
			Timber.d("Already running: ");
			return;
		}

		mIsRunning = true;
	}

	@Override
	public void stop() {
		Timber.d("stop: " + getClass().getSimpleName());
		mIsRunning = false;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append("{");
		sb.append("mIsRunning=").append(mIsRunning);
		sb.append(", mIsInitialized=").append(mIsInitialized);
		sb.append('}');
		return sb.toString();
	}

	@Override
	public boolean isRunning() {
		return mIsRunning;
	}

	/**
	 * Sets the running flag directly, without the log line or the repeated-start check that start
	 * has.
	 */
	public void setRunning(boolean running) {
		mIsRunning = running;
	}

	public boolean isInitialized() {
		return mIsInitialized;
	}

	/**
	 * Builds an HTML heading from the prefix and class name, then a line showing Running in green
	 * or Idle in blue.
	 */
	public String stateToString(String prefix, boolean html) {
		return new StringBuilder()
				.append("<h3>")
				.append(prefix)
				.append(getClass().getSimpleName())
				.append("</h3>")
				.append("<br>")
				.append(prefix)
				.append("&nbsp;&nbsp; state ")
				.append(isRunning() ? "<span style=\"color:green;\">Running</span>" : "<span style=\"color:blue;\">Idle</span>")
				.toString();
	}
}
