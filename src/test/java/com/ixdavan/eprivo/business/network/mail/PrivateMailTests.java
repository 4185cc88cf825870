/*
 * Static helpers that drive the key service through RemoteServicesManager the way a private send
 * and a read would. sendKeys registers one message's keys and returns the sender's response item.
 * readKeys feeds that response's token, pool key index and blob back as a reader's request. Tests
 * call sendKeys with the sender signed in, then switch users before calling readKeys.
 */
package com.ixdavan.eprivo.business.network.mail;

import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.AWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.request.ReceiverKeyRequestParameters;
import com.ixdavan.eprivo.business.network.aws.service.model.request.SenderKeyRequestParameters;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetParamsForReadResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.SenderKeyResponseParameters;
import com.ixdavan.eprivo.model.MessagePrivacyFeatures;
import com.ixdavan.eprivo.model.message.enums.EprivoPrivacyScheme;
import com.ixdavan.eprivoserviceslibrary.MessageProcessor;
import com.ixdavan.eprivoserviceslibrary.processor.model.AesKeyObject;

import java.util.Collections;
import java.util.UUID;

/**
 * The key server's answers for the private-message tests, asked for as the message builder and
 * the reader ask for them, by users signed in through SignedInUser.
 */
public class PrivateMailTests {

    /**
     * The signed-in sender's key request for one private message to the recipient, as
     * EprivoMessageGroupBuilder makes it: fresh session keys from native-lib, the message token.
     */
    public static SenderKeyResponseParameters sendKeys(String sender, String recipient, String token) throws Exception {
        AWSUser to = new AWSUser();
        // The recipient is given only by its EprivoID.
        to.setEprivoID(recipient);
        // Asks the native MessageProcessor for one key set and takes its first key object as this
        // message's key.
        AesKeyObject key = MessageProcessor.getInstance().generateEncryptionKeys(1, false).getKeyObjects().get(0);
        // The request has one recipient in the first list and an empty second list, uses the
        // SSPKESKP scheme, and carries a policy built from no privacy features.
        SenderKeyRequestParameters request = new SenderKeyRequestParameters(sender, false, false, 0, EprivoPrivacyScheme.SSPKESKP,
                token, Collections.singletonList(to), Collections.emptyList(), MessagePrivacyFeatures.noFeatures().toPolicySettings(), key);
        // A batch holding exactly one request, so item 0 of the reply answers this message.
        return RemoteServicesManager.getInstance().batchGetParametersForSending(Collections.singletonList(request)).getSenderBatchItems().get(0);
    }

    /** The signed-in reader's key request for that message, as the message assembly makes it. */
    public static GetParamsForReadResponse readKeys(String reader, String sender, SenderKeyResponseParameters sent) throws Exception {
        // The token, pool key index and blob all come from the sender's response, so the argument
        // must be an object returned by sendKeys. A random UUID fills the third field, and the
        // sender address is passed in two places.
        ReceiverKeyRequestParameters request = new ReceiverKeyRequestParameters(true, sent.getMessageIDToken(), UUID.randomUUID().toString(), reader,
                sent.getPoolKeyIndex(), "", sent.getBlob(), sender, "", sender, false, false, null, EprivoPrivacyScheme.SSPKESKP);
        // The synchronous batch call is used, so the result is ready on return and needs no
        // waiting.
        return RemoteServicesManager.getInstance().batchGetPoolKeyForReceiverProcessingSync(Collections.singletonList(request)).getRxBatchItems().get(0);
    }
}
