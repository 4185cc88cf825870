/*
 * Helpers for a message split across two carriers. They pack each carrier copy's raw headers into
 * one base64 JSON object, pick one half of a split value, and build the PrivatizeMessageElement
 * that describes a fragment. Raw headers come from parsing message bytes with MailCoreUtils and
 * serializing only the header again through a MessageBuilder.
 */
package com.ixdavan.eprivo.business.network.mail.utils;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.model.PrivatizeMessage.PrivatizeMessageElement;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivoserviceslibrary.MessageProcessor;
import com.libmailcore.MessageBuilder;
import com.libmailcore.MessageParser;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivatizeMessageUtils {
    /**
     * Each non-null content adds one entry holding that copy's header text, keyed by the user's
     * carrier name, or by carrierA or carrierB when that name is null. An empty header text or a
     * JSON error makes the whole result empty, and with both contents null the result is the
     * base64 of an empty object.
     */
    public static String encodeOriginalHeadersForPrivatizedMetadata(LocalAWSUser localAWSUser, byte[] contentA, byte[] contentB) {
        JSONObject jsonObject = new JSONObject();

        if(contentA!=null){
            String carrierAHeaders = getFullRawHeaders(contentA);
            if(TextUtils.isEmpty(carrierAHeaders)){
                return "";
            }

            try {
                jsonObject.put((localAWSUser.getCarrierA() == null) ? "carrierA" : localAWSUser.getCarrierA(), carrierAHeaders);
            } catch (JSONException e) {
                return "";
            }
        }

        if(contentB!=null){
            String carrierBHeaders = getFullRawHeaders(contentB);
            if (carrierBHeaders.equals("")) {
                return "";
            }

            try {
                jsonObject.put((localAWSUser.getCarrierB() == null) ? "carrierB" : localAWSUser.getCarrierB(), carrierBHeaders);
            } catch (JSONException e) {
                return "";
            }
        }

        return ExtraHeaderUtils.base64Encode(jsonObject.toString());
    }

    public static String getFullRawHeaders(byte [] text){
        if (text != null) {
            MessageParser mp = MailCoreUtils.parseRawData(text);
            MessageBuilder messageBuilder = new MessageBuilder();
            messageBuilder.setHeader(mp.header());

            // Decodes the builder output as UTF-8, and null input gives an empty string.
            return new String(messageBuilder.data(), StandardCharsets.UTF_8);

        }
        return "";
    }

    /**
     * With replace true, MessageProcessor splits the value and the part at key is returned only
     * when exactly two parts come back; any other count, an empty value or an exception gives an
     * empty string. With replace false the value counts as unsplit: key 0 returns it whole and any
     * other key returns an empty string.
     */
    public static String getSplitFragmentValueForKey(String value, int key, boolean replace) {
        if (replace) {
            try {
                if (!TextUtils.isEmpty(value)) {
                    String[] fragmentsSplit = MessageProcessor.getInstance().splitIntoParts(value);
                    if(fragmentsSplit.length == 2){
                        return fragmentsSplit[key];
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        } else {
            if (key == 0) {
                return value;
            } else {
                return "";
            }
        }
    }

    public static PrivatizeMessageElement getPrivatizeMessageElementFromOriginalContentData(String carrierRole, boolean isContentSplit, String poolKeyIndex, String content) {
        String fragmentId;

        // A split message gives 1-2 to the primary carrier and 2-2 to the other one, and unsplit
        // content is always 1-1.
        if (isContentSplit) {
            fragmentId = (Carrier.isPrimaryCarrier(carrierRole)) ? "1-2" : "2-2";
        } else {
            fragmentId = "1-1";
        }

        PrivatizeMessageElement privatizeMessageElement = new PrivatizeMessageElement();
        privatizeMessageElement.setFragmentIDFragment(fragmentId);
        privatizeMessageElement.setCarrierRole(carrierRole);
        privatizeMessageElement.setPoolKeyIndex(poolKeyIndex);
        privatizeMessageElement.setBlobDataFragment(content);
        return privatizeMessageElement;
    }
}
