package com.ixdavan.eprivo.business.network.mail.sync;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.utils.RegexUtils;

/**
 * An abstract class for implementing a message fetch manager for a single carrier.
 *
 */
public abstract class AbstractMessageFetchManager extends AbstractSyncManager {
  protected String TAG = "ImapMessageFetchManager";

  /**
   * The user name of the carrier to which this implementation instance corresponds to.
   */
  private final String mCarrierId;

  public AbstractMessageFetchManager(Carrier carrier) {
    EprivoApplication.component().inject(this);

    // The tag takes the form "ESYNC_FETCH_<hidden email> <0..999>". Because it is built once in
    // the constructor, the random suffix stays fixed for the life of the instance.
    this.TAG = "ESYNC_FETCH_" + RegexUtils.emailToHiddenForm(carrier.getUserName()) + " " + ((int)(Math.random() * 1000));
    mCarrierId = carrier.getUserName();
  }

  public abstract boolean isHeaderFetchRunning();

  public abstract boolean isFragmentFetchRunning();

  public String getCarrierId() {
    return mCarrierId;
  }
}
