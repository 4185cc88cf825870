/*
 * Runs an IMAP CAPABILITY request once per carrier and keeps the result on the carrier's mail
 * config. If the config already holds capabilities, the task completes at once. Otherwise it
 * starts the operation on the given session, turns the returned index set into a list of codes and
 * logs the codes that have known names. It then saves the carrier through CarrierManager and
 * completes. A failed request is passed on as the task's error.
 */
package com.ixdavan.eprivo.business.network.mail.task;

import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.utils.IndexSetUtils;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.libmailcore.IMAPCapabilityOperation;
import com.libmailcore.IMAPSession;
import com.libmailcore.MailException;
import com.libmailcore.OperationCallback;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * The server's IMAP capabilities are fetched once and stored in the carrier in memory and locally.
 */
@SuppressWarnings("FieldCanBeLocal")
public class FetchImapCapabilitiesTask extends Task<Carrier> {

    private static final String TAG = FetchImapCapabilitiesTask.class.getSimpleName();

    @Inject CarrierManager mCarrierManager;

    private Carrier mCarrier;
    private IMAPSession mImapSession;

    public FetchImapCapabilitiesTask(Carrier carrier, IMAPSession imapSession) {
        super(TAG, carrier, AndroidSchedulers.mainThread(), AndroidSchedulers.mainThread());
        // Injection has to happen here, before doExecute, because the success callback calls
        // mCarrierManager.
        EprivoApplication.component().inject(this);

        this.mCarrier = carrier;
        this.mImapSession = imapSession;
    }

    @Override
    protected void doExecute() {
        // Only null counts as "not fetched"; a stored empty list also skips the request.
        if (mCarrier.getMailConfig().getCapabilities() == null) {
            IMAPCapabilityOperation imapCapabilityOperation = mImapSession.capabilityOperation();

            imapCapabilityOperation.start(new OperationCallback() {
                @Override
                public void succeeded() {
                    List<Long> capabilities = IndexSetUtils.toList(imapCapabilityOperation.capabilities());
                    mCarrier.getMailConfig().setCapabilities(capabilities);

                    Timber.d("Capabilities fetched for: " + RegexUtils.emailToHiddenForm(mCarrier.getUserName()));
                    // Codes without a known name are left out of the log, but they are still
                    // stored on the carrier.
                    Map<Long, String> capabilityNameMap = MailCoreUtils.getCapabilityNameMap();
                    for (Long capability : capabilities) {
                        String capabilityName = capabilityNameMap.get(capability);
                        if(!TextUtils.isEmpty(capabilityName)) {
                            Timber.d("    - " + capabilityName + " (" + capability + ")");
                        }
                    }

                    // The carrier is saved before onCompleted, so subscribers are only notified
                    // after saveCarrier has returned.
                    mCarrierManager.saveCarrier(mCarrier);
                    Timber.d("Carrier saved: " + mCarrier.getMailConfig().getCapabilities());

                    onCompleted();
                }

                @Override
                public void failed(MailException e) {
                    // Nothing is stored on failure, so the capabilities stay null and the next run
                    // asks the server again.
                    onError(e);
                }
            });
        } else {
            onCompleted();
            Timber.d("Capabilities were already fetched");
        }
    }
}
