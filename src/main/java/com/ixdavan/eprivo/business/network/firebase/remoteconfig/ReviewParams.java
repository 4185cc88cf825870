/*
 * Holds eleven integer counters in one shape that serves two roles: an instance parsed from remote
 * config acts as a set of thresholds, and another instance acts as running counts.
 * updateWithNewSentMessage advances the counts for each sent message. checkCondition, called on
 * the threshold instance with the counts, returns true only when every active threshold is
 * reached. A value of -1 marks a threshold as inactive, and the initial values match the defaults
 * supplied to remote config.
 */
package com.ixdavan.eprivo.business.network.firebase.remoteconfig;

import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.MessagePrivacyFeatures;
import com.google.gson.JsonSyntaxException;

public class ReviewParams {

    /**
     * As a threshold, -1 disables the check for that field in checkCondition.
     */
    private int totalSent = -1;
    private int totalFeatures = -1;
    private int privateSent = 10;
    private int noForward = -1;
    private int otv = -1;
    private int exp = -1;
    private int privSub = -1;
    private int privFrom = -1;
    private int privMeta = -1;
    private int privNonEp = -1;
    private int recallSent = -1;

    /**
     * Only a JsonSyntaxException keeps the pre-built defaults; otherwise Gson's result, which may
     * be null, is returned.
     */
    public static ReviewParams fromJSON(String str) {
        ReviewParams reviewParams = new ReviewParams();
        try {
            reviewParams = EprivoUtils.getGson().
                    fromJson(str, ReviewParams.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return reviewParams;
    }

    /**
     * Gson creates instances through this constructor, so any field absent from the JSON keeps its
     * initial value.
     */
    public ReviewParams() {
    }

    /**
     * Parameters are assigned in the same order as the fields are declared, so callers must pass
     * them in that order.
     */
    public ReviewParams(int totalSent, int totalFeatures, int privateSent, int noForward, int otv,
                        int exp, int privSub, int privFrom, int privMeta, int privNonEp,
                        int recallSent) {
        this.totalSent = totalSent;
        this.totalFeatures = totalFeatures;
        this.privateSent = privateSent;
        this.noForward = noForward;
        this.otv = otv;
        this.exp = exp;
        this.privSub = privSub;
        this.privFrom = privFrom;
        this.privMeta = privMeta;
        this.privNonEp = privNonEp;
        this.recallSent = recallSent;
    }

    /**
     * @param value a value
     * @return whether the current value meets the condition defined by the value param. The condition is that
     * the value of each field of this object must be less than or equal to the value of the object passed in. If the field
     * is -1 in current object, it totally passes.
     */
    public boolean checkCondition(ReviewParams value) {
       // Each check fails only when the threshold is strictly greater than the count, so reaching
       // the threshold exactly is enough. Example: privateSent threshold 10 and all other fields
       // -1; a count of 9 returns false, while 10 or more returns true. value must not be null.
       if(totalSent != -1 && totalSent > value.getTotalSent())
           return false;
        if(totalFeatures != -1 && totalFeatures > value.getTotalFeatures())
            return false;
        if(privateSent != -1 && privateSent > value.getPrivateSent())
            return false;
        if(noForward != -1 && noForward > value.getNoForward())
            return false;
        if(otv != -1 && otv > value.getOtv())
            return false;
        if(exp != -1 && exp > value.getExp())
            return false;
        if(privSub != -1 && privSub > value.getPrivSub())
            return false;
        if(privFrom != -1 && privFrom > value.getPrivFrom())
            return false;
        if(privMeta != -1 && privMeta > value.getPrivMeta())
            return false;
        if(privNonEp != -1 && privNonEp > value.getPrivNonEp())
            return false;
        // The last check is folded into the return, and the result is true only if every earlier
        // check passed.
        return !(recallSent != -1 && recallSent > value.getRecallSent());
    }


    /**
     * Lays out one field per line using the platform line separator, for logging.
     */
    @Override
    public String toString() {
        return "ReviewParams: " + System.lineSeparator() +
                "    totalSent = [" + totalSent + "]" + System.lineSeparator() +
                "    totalFeatures = [" + totalFeatures + "]" + System.lineSeparator() +
                "    privateSent = [" + privateSent + "]" + System.lineSeparator() +
                "    noForward = [" + noForward + "]" + System.lineSeparator() +
                "    otv = [" + otv + "]" + System.lineSeparator() +
                "    exp = [" + exp + "]" + System.lineSeparator() +
                "    privSub = [" + privSub + "]" + System.lineSeparator() +
                "    privFrom = [" + privFrom + "]" + System.lineSeparator() +
                "    privMeta = [" + privMeta + "]" + System.lineSeparator() +
                "    privNonEp = [" + privNonEp + "]" + System.lineSeparator() +
                "    recallSent = [" + recallSent + "]";
    }

    /**
     * Update the params for the new sent message.
     *
     * @param features the privacy features with which the message is sent out.
     */
    public void updateWithNewSentMessage(MessagePrivacyFeatures features) {
        // delta counts how many privacy features this message used. Example: one-time view plus no
        // forwarding raises otv and noForward by 1 each and totalFeatures by 2. privateSent always
        // rises by one, while totalSent, privNonEp and recallSent are left unchanged.
        int delta = 0;
        privateSent++;
        if(features.isOneTimeView()) {
            otv++;
            delta++;

        }
        if(features.isPrivatizeSubject()) {
            privSub++;
            delta++;

        }
        if(features.isPrivatizeFromAddress()) {
            privFrom++;
            delta++;

        }
        if(features.isPrivatizeAllMetadata()) {
            privMeta++;
            delta++;

        }
        // Only a positive expiry time counts; zero or a negative value means the message has no
        // expiry.
        if(features.getExpireAt() > 0) {
            exp++;
            delta++;

        }
        // The test is inverted, so this counter grows when forwarding is disallowed.
        if(!features.isAllowForwarding()) {
            noForward++;
            delta++;

        }

        // totalFeatures grows by the number of features used in this message, not by one per
        // message.
        totalFeatures += delta;
    }
    public int getTotalSent() {
        return totalSent;
    }

    public void setTotalSent(int totalSent) {
        this.totalSent = totalSent;
    }

    public int getTotalFeatures() {
        return totalFeatures;
    }

    public void setTotalFeatures(int totalFeatures) {
        this.totalFeatures = totalFeatures;
    }

    public int getPrivateSent() {
        return privateSent;
    }

    public void setPrivateSent(int privateSent) {
        this.privateSent = privateSent;
    }

    public int getNoForward() {
        return noForward;
    }

    public void setNoForward(int noForward) {
        this.noForward = noForward;
    }

    public int getOtv() {
        return otv;
    }

    public void setOtv(int otv) {
        this.otv = otv;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getPrivSub() {
        return privSub;
    }

    public void setPrivSub(int privSub) {
        this.privSub = privSub;
    }

    public int getPrivFrom() {
        return privFrom;
    }

    public void setPrivFrom(int privFrom) {
        this.privFrom = privFrom;
    }

    public int getPrivMeta() {
        return privMeta;
    }

    public void setPrivMeta(int privMeta) {
        this.privMeta = privMeta;
    }

    public int getPrivNonEp() {
        return privNonEp;
    }

    public void setPrivNonEp(int privNonEp) {
        this.privNonEp = privNonEp;
    }

    public int getRecallSent() {
        return recallSent;
    }

    public void setRecallSent(int recallSent) {
        this.recallSent = recallSent;
    }
}
