/*
 * Checks message privatization end to end against fixed fixtures. A test message is stored in
 * Realm from a raw resource, privatized by PreparePrivatizeDataOperation with a canned read
 * response and AES key, and then deleted again. The resulting element or elements are compared
 * field by field with expected values. Each produced fragment is unwrapped from two nested message
 * layers into a temporary file, and MessageProcessor rebuilds the original message from those
 * files; success there completes the task. The result of
 * PreparePrivatizeDataOperation.couldBeFragmented, not the constructor flag, decides whether one
 * or two fragments are checked and recovered.
 */
package com.ixdavan.eprivo.business.test;

import android.content.Context;
import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetParamsForReadResponse;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.privatize.PreparePrivatizeDataOperation;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.PrivatizeMessage.PrivatizeMessageElement;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivoserviceslibrary.MessageProcessor;
import com.ixdavan.eprivoserviceslibrary.processor.model.AesKeyObject;
import com.ixdavan.eprivoserviceslibrary.processor.model.PrivacyScheme;
import com.ixdavan.eprivoserviceslibrary.processor.response.MessageProcessorResponse;
import com.libmailcore.MessageParser;

import io.realm.Realm;
import io.realm.RealmObject;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

/**
 * Test task whose doExecute runs the whole scenario and signals the outcome through the inherited
 * onCompleted or onError.
 */
public class PrivatizeNPSTestTask extends BusinessLogicTestTask{


    @Inject
    EprivoCache mEprivoCache;

    /**
     * Store used to insert the test message, update its headers, save its attachment and later
     * unlink it from its thread.
     */
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    @Inject
    Context mContext;

    @Inject
    UserManager mUserManager;

    /**
     * Passed with the user manager to couldBeFragmented to decide whether the message is split
     * into two fragments.
     */
    @Inject
    CarrierManager mCarrierManager;

    /**
     * Holds the constructor's physical-separation flag until doExecute overwrites it with the
     * fragmentation decision, which then steers every later branch and the recovery call.
     */
    private boolean mUsePS;

    public PrivatizeNPSTestTask(String name, boolean usePS) {
        super(name);
        mUsePS = usePS;
        // Injection runs after the name and flag are set, and every @Inject field must be non-null
        // before doExecute runs.
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void doExecute() {
        try{
            // errorResult starts empty so that, unless privatizeMessage returns a text, the
            // isEmpty check below lets the run continue; fragmentPathB stays empty when only one
            // fragment is produced.
            EprivoMessage message = null;
            String errorResult = "";
            String fragmentPathB = "";
            // try-with-resources closes the Realm on every exit, including the early returns after
            // a failed check.
            try (Realm realm = getRealmInstance()) {
                // The message is created and committed in its own transaction before privatization
                // reads it.
                message = prepareMessageWithPS(realm);

                // Fixed read-parameters fixture, turned by Gson into the same model a server read
                // response would populate.
                final String responseJSON = "{\"authorizedToView\":true,\"currentTimeStamp\":1566562554757,\"isSenderValid\":true,\"isSentFolderMessage\":false,\"messageExpired\":false,\"messageIDToken\":\"1566562506537.6294\",\"metadataKeyIndex\":\"0JEk8yIcUyuk4LERimG9AKzDQ99W18ZS8dp/EepseEJwQ5KA\",\"policyControl\":true,\"policySettings\":{\"allowForwarding\":false,\"expireAtTimestamp\":0,\"oneTimeView\":false,\"privatizeAllMetadata\":true,\"privatizeFromAddress\":true,\"privatizeSubject\":true,\"timedDeliveryTimestamp\":0},\"poolKeyIndex\":\"hcUipiZMCXmk5LJDi2G9AKjHQ4RT1J1S9t0oFO9oeBJyH8iI\",\"responseExpirationTimestamp\":1566566154757,\"senderEprivoID\":\"JrkidBI5BxDrEL5VNEB+/Uj8YJNzga5MWtNHIxyxJ2ahU4B5nzoeZ1b2sDYQI3VyhGww1JhKFKpk8gZtqwbNZq9wSQ\\u003d\\u003d\",\"sessionKeyPrime1\":\"gyhwhW+JXYkeZ9BzffI6Szka3k7be4hdhMREkZ4095Q\\u003d\",\"sessionKeyPrime2\":\"\",\"result\":\"\",\"success\":true}";
                GetParamsForReadResponse getParamsForReadResponse = EprivoUtils.getGson().fromJson(responseJSON, GetParamsForReadResponse.class);

                // Fixed AES key fixture; the same object is later given to MessageProcessor, so
                // privatization and recovery use identical keys.
                final String aesKeyObjectJson = "{\"key1\":\"7dwVvnQbK+90G+5OG5HhzxNKya7RG4O3kPxoirgEMjM\\u003d\",\"mask1\":\"bvRlOxuSdmZqfD49ZmPbhCpQF+AKYAvqFDgsGyYwxac\\u003d\",\"sessionKeyPrime1\":\"gyhwhW+JXYkeZ9BzffI6Szka3k7be4hdhMREkZ4095Q\\u003d\"}";
                AesKeyObject aesKeyObject = EprivoUtils.getGson().fromJson(aesKeyObjectJson, AesKeyObject.class);

                // A wrapper over the current user data receives the constructor's flag, because
                // mUsePS is reassigned on the next step and only later code sees the new value.
                final LocalAWSUser userData = new LocalAWSUser(mUserManager.getUserData());
                userData.setUsePhysicalSeparation(mUsePS);

                // From here mUsePS holds the fragmentation decision derived from the user's eprivo
                // ID and carriers, so expected values and recovery follow it rather than the
                // constructor argument.
                mUsePS = PreparePrivatizeDataOperation.couldBeFragmented(mUserManager, mCarrierManager, mUserManager.getUserData().getEprivoID());

                // The ps_a and original raw resources are read as byte arrays and passed along
                // with both fixtures, the user wrapper and the fragmentation flag.
                PreparePrivatizeDataOperation privatizeOperation = new PreparePrivatizeDataOperation((IIMAPMessage) message, getParamsForReadResponse, aesKeyObject,  FileUtils.getBytesFromRawResource(mContext, R.raw.test_privatize_metadata_ps_a), null, FileUtils.getBytesFromRawResource(mContext, R.raw.test_privatize_metadata_original), userData, mUsePS, null, "NON_EPRIVO");
                try{
                    // privatizeMessage reports failure as returned text; TextUtils.isEmpty treats
                    // both null and empty as success.
                    errorResult = privatizeOperation.privatizeMessage();
                }catch (Exception e){
                    e.printStackTrace();
                    onError(e);
                }
                // A non-empty error text is wrapped in an exception and ends the run before any
                // cleanup or checks.
                if(!TextUtils.isEmpty(errorResult)){
                    onError(new Exception(errorResult));
                    return;
                }
                //check results
                boolean transaction = beginTransaction(realm);
                // The message is removed from the cache and its thread before deleteFromRealm,
                // because a Realm object cannot be used once deleted.
                mEprivoCache.removeFromCache(message);
                mEprivoMessageStoreManager.removeFromThread(realm, message);
                ((RealmObject) message).deleteFromRealm();  // delete message
                // Commits only when beginTransaction reports that it opened the transaction
                // itself.
                if (transaction) {
                    commitTransaction(realm);
                }

                // The elements are outputs of the operation rather than Realm objects, so they
                // stay readable after the message is deleted.
                PrivatizeMessageElement element1 = privatizeOperation.getElement1();
                PrivatizeMessageElement element2 = privatizeOperation.getElement2();

                PrivatizeMessageElement element1Expected;
                PrivatizeMessageElement element2Expected;

                // With two fragments the expected values are inline: element A carries fragment ID
                // 1-2 and carrier role A, and element B carries 2-2 and role B.
                if(mUsePS){
                    String element1String = "{\"blobDataFragment\":\"eD1CD0/nvWeEYVeD/pbtRO+vRoVtzB5Ae5yDchAoVlUNu5yoPg8b9Ak5M0bN/Jo8Jtvl7Q+ev2psFuB08Ezm8At0W1V+IxbTMHEiukEuJs4KXgIAdep9JFgbhJPyDvU9440KtZ1EJitw+atk0JOq0O66k0C8/jC8MXZTZykn95/K/F4supdJNk0vwqaBpX4AOWZ8d1NYrmRdYKn9R18ag+yu9szVmMiKLHJtP4Q/AqI92B6d9rcHgIyoiivML4GINltBLVouSUTwzvIAHxnAf7rPlVPC0ru7s2fE2npBkJhFSKUmYpESZAYd\",\"encryptedSenderIDFragment\":\"xdOJyuxz0FizV3/qg15SY3tQUlu6z2Lh9wgFBibKShF8q\\u003d\",\"fragmentEprivoData\":[71,-60,101,-35,7,103,-72,33,100,-101,2,106,-92,-92,-64,-108,-63,9,84,-45,74,15,79,-125,-57,-9,-55,-122,73,44,-60,-105,93,-27,72,43,121,-58,-10,38,-40,28,-76,-17,11,-47,77,-76,-93,123,-46,-37,-70,26,118,20,-31,39,-5,0,-25,54,51,-27,50,3,-10,-71,-123,44,3,91,84,-112,-28,-39,110,46,39,-4,40,-104,-109,16,-82,-78,-102,-9,-116,85,-53,-59,-120,42,122,48,-42,98,-39,3,42,107,55,-101,-22,-5,108,-83,-126,-69,-16,-120,-111,94,18,-31,-85,-89,-91,-107,3,-27,19,126,33,-40,109,54,56,-92,-126,-5,-68,-101,70,99,-34,54,84,59,32,-54,-52,-58,64,107,-71,-48,-109,109,-103,-58,-110,94,57,93,-46,99,67,34,8,79,12,75,48,-128,31,90,-111,-47,94,-5,24,46,1,-46,87,-53,40,29,84,-19,48,-17,-17,32,57,84,-84,16,-5,-34,-65,95,110,-127,38,-11,-111,-35,74,-55,-24,-67,-86,65,23,-26,-122,0,87,9,-116,94,16,-4,65,58,112,-109,-30,109,61,103,-32,-53,-14,-51,-5,-34,-80,60,88,-115,94,-38,72,-84,-19,49,-116,54,120,119,91,-119,118,87,-47,-60,1,67,47,-71,-57,0,55,-7,67,-31,-92,29,65,-47,7,-34,-123,-44,-48,118,-4,-88,-32,-83,-60,-88,117,-21,-68,7,8,-24,-74,-41,2,36,86,62,-97,-66,23,110,-35,1,4,-108,101,77,36,-119,124,-88,73,112,-14,-24,70,-90,125,-50,-79,-77,-114,123,-99,-40,47,-26,-9,-42,-98,105,2,-109,17,99,-28,121,-93,3,53,63,-47,-90,118,56,-56,109,-47,45,-68,-49,65,117,38,15,59,-49,16,-76,-15,125,87,123,82,90,-118,113,97,104,14,-115,-15,55,117,-78,-73,-41,-44,-118,-95,38,-9,-13,-11,-54,103,72,6,-45,89,113,-106,89,-67,52,-54,104,-52,-37,86,67,94,89,-99,-58,-56,-99,-29,97,-87,20,121,-76,-39,4,88,118,-126,36,-51,-20,112,-32,11,63,-42,34,81,14,-86,-10,25,126,-81,14,41,49,-27,70,-111,18,54,-21,63,-114,-71,39,-12,44,70,109,75,100,65,62,9,43,15,-3,-5,115,-61,42,-127,-107,37,50,96,-71,60,-95,46,-76,91,88,33,-51,96,21,62,-30,76,20,119,114,55,47,123,-23,124,-70,-77,90,86,-60,79,81,66,-31,109,-11,-27,112,118,35,-91,-31,47,112,-55,-84,62,96,87,-124,-27,-77,18,-20,96,23,107,120,44,77,-58,-55,61,-76,-47,-104,-77,3,21,-59,-28,17,-29,88,73,85,-71,-32,99,96,80,-4,14,-80,125,36,125,-2,124,-46,-72,42,102,-48,-33,-90,8,54,-94,-66,-79,113,54,88,-80,-11,-102,114,50,52,-67,-40,-20,-4,57,-27,86,-16,-85,-1,120,-117,-99,-115,-68,55,-5,122,-65,53,-15,-80,-71,-29,-125,-88,-38,-98,-127,58,114,105,57,55,-43,75,67,-39,104,5,107,-26,-72,-34,111,-10,-126,-100,-9,-61,113,14,-80,-22,21,-103,99,26,-120,28,-6,-45,16,-54,123,50,-58,-124,-84,-67,-110,-45,32,-110,6,-113,-107,-21,-121,-64,65,-74,-9,49,-2,-57,47,9,16,25,11,-73,84,120,-42,123,-87,-34,45,-113,-110,44,-26,-74,112,60,-40,108,65,-49,-125,-74,-90,4,112,66,125,29,109,-122,55,75,53,-76,-11,2,28,-58,86,44,-20,-115,84,-71,12,-68,-33,-126,52,110,89,41,113,113,-30,39,18,-68,-48,-114,-113,117,-85,-26,5,63,66,37,-18,59,56,-40,-33,43,-72,-70,-102,-43,116,-72,-11,-85,15,-23,-97,58,-62,51,-45,52,-51,4,-3,10,93,50,95,-97,40,10,93,-100,11,-108,113,72,-63,53,99,2,32,22,21,20,116,90,-99,100,-47,52,-39,78,81,90,109,-123,-46,-118,35,86,-113,105,-110,107,-23,93,-85,86,92,-11,49,32,32,86,-45,78,78,98,114,21,-120,68,-119,-104,94,10,28,88,-45,-25,-40,5,-13,87,-88,-15,108,122,101,-90,37,0,-104,5,97,30,-97,-112,-91,87,-6,104,42,123,-76,-32,3,-34,3,53,-39,-3,-113,4,7,-6,-31,34,4,-21,37,86,79,-120,-5,108,-76,59,-35,-12,-36,85,100,86,15,89,-69,-68,123,86,32,-70,52,-22,-43,58,108,-29,-20,52,-108,-10,9,62,68,-70,-88,-98,13,-14,-30,110,-114,90,5,-53,63,-60,-85,86,-104,-3,83,-43,29,-125,-20,-98,-41,-77,-39,-97,-63,0,-122,4,-53,87,-28,15,1,109,-28,26,98,3,30,38,-7,97,77,-93,-62,7,-29,-60,107,-31,-59,82,-21,-58,-96,80,15,-79,58,-58,-56,-21,63,5,-54,32,-51,-109,-45,-27,-120,-19,80,-13,-107,67,-109,-121,41,120,-12,-96,54,24,-127,120,-37,-120,-82,122,53,73,1,71,-98,111,-88,-44,49,112,-89,-102,-121,-62,-34,-85,-1,94,126,20,-19,33,-50,68,-82,111,-110,114,-123,-97,-120,-105,71,-61,60,94,-102,62,116,68,111,83,12,112,-57,27,-38,-51,-18,37,-53,-57,48,24,5,1,7,-19,32,-59,71,-18,-74,103,-50,73,118,28,-123,16,14,75,85,-98,-104,46,-12,-71,-2,26,-52,-13,-64,126,-35,-26,-37,-50,23,105,105,74,-90,-127,-6,-88,110,122,101,-58,-22,114,-33,1,-117,-110,-54,-127,111,-53,-118,-79,97,-54,14,87,-56,121,42,65,-31,-40,10,-53,7,99,-95,-40,-71,108,-99,4,-123,9,88,8,-100,66,-61,-127,-40,-90,-122,14,-22,-83,-126,79,105,-101,-97,-126,-91,-59,37,-58,53,-84,66,86,113,42,-2,-98,38,-43,82,101,107,-53,-73,7,-56,75,-53,-57,-30,-18,60,20,65,79,16,-17,70,4,-46,-122,73,98,8,26,-75,122,-13,114,72,-20,0,-70,-112,29,-80,113,50,-27,101,11,51,-24,4,-106,127,-51,-63,-26,-1,93,52,33,-54,-75,27,-40,-112,27,-14,90,36,58,-87,63,120,-87,57,-123,52,-83,-77,23,119,-99,99,55,73,88,118,-126,-120,15,43,103,-40,109],\"fragmentIDFragment\":\"1-2\",\"mCarrierRole\":\"A\",\"mVersion\":\"1566554158526\",\"metadataKeyIndexFragment\":\"hU9MXi7YjGDOQRgV8pFwfURK\",\"poolKeyIndex\":\"1I8ICi5E3GAPQ91xplEpKJQS\"}";
                    element1Expected = EprivoUtils.getGson().fromJson(element1String, PrivatizeMessageElement.class);


                    String element2String = "{\"blobDataFragment\":\"C2FHqzNjQB5A9iJx+t5wJY9NDTJFvGZeUiRValftyTb3ANOJnwPgDsdKKaKtJiqDmP367969ieP2IZBhM2ySwqZvDoMg/lCbDk+IpQf254/Be1opOeJO9JPX06B4CVbFz9bOc0ziO3jeRub43E7lcZHFmxjtBNqZrT5nSLtiQkMi9drr0x/pCfMbHmtk24PwJ+G9KrqpYZ9kxU+gTawidLGTx0Z5DUAdQY950vfBcqygUaQfO/+8xPJSGOasVX1A+6KoNQnep8ZxN4CjDv3wlntRRRuf3u15ejI+MimeOQk6J/gV61nfAUYb\",\"encryptedSenderIDFragment\":\"WDu0UVkUf4Jl2KLKbke8HPlwfcuywKohcpcBEwlfBT4kQ\\u003d\",\"fragmentEprivoData\":[-101,37,104,-28,19,-120,-80,-116,-67,-95,-52,-106,51,68,5,20,69,122,-77,103,97,58,54,-78,-66,70,4,100,55,65,5,90,-82,-31,107,57,-30,-24,-83,-103,-1,-121,-85,118,79,114,-61,74,-95,6,-8,75,-9,-100,1,-78,52,87,52,83,-33,1,-84,71,-42,-100,-28,56,82,-107,88,54,126,17,-39,-54,99,22,-116,99,-84,54,-71,-72,-118,117,-93,-103,-6,-45,51,87,14,98,101,-73,61,-34,-78,-81,-6,91,-72,-17,-110,28,-12,-37,-95,-50,38,-119,127,-42,-26,-60,61,-14,69,83,59,121,34,-68,54,-94,-13,-86,-95,11,90,50,65,45,-36,-1,-4,3,-75,-16,107,98,41,-112,-82,-37,-45,64,109,-34,-109,-102,20,-123,68,20,-98,56,125,-113,58,51,47,-56,7,-97,41,-28,-101,-72,14,123,-4,90,81,75,-68,29,91,-92,106,-29,-7,-71,-109,-20,-27,-12,-51,-61,30,-112,-53,111,-10,72,19,27,-41,83,7,-73,117,-59,-89,-9,61,-128,-47,27,50,4,-117,86,-124,88,-104,74,72,35,65,111,78,-24,92,-100,123,-27,-54,83,38,107,-26,-14,-90,126,-88,22,45,-73,83,-124,-68,66,-125,111,-57,84,83,49,98,-55,115,-68,74,106,85,-81,55,84,98,26,-111,46,96,-94,63,6,18,44,-126,19,-20,-62,-98,-113,-55,-35,-126,40,125,-3,104,71,-73,-120,-39,48,-61,-33,-92,18,45,79,-75,79,-111,87,2,-114,116,-8,-6,-24,-66,-76,40,-77,120,-11,37,-48,-31,90,91,18,-66,10,12,125,-48,-16,54,-101,37,126,-117,99,10,78,21,14,-112,58,58,-108,16,90,-127,-4,2,-32,-50,126,111,1,83,1,-126,36,-118,-14,53,11,-125,61,-31,-77,120,-69,-118,26,-94,-105,-106,71,-37,124,27,79,76,-123,35,103,-33,-53,-14,99,117,-6,124,96,-59,-43,-87,-34,-58,-66,-105,-108,-3,19,27,-60,-125,-13,89,-56,75,-114,14,13,-30,122,-98,-74,-121,-128,24,-19,-106,-81,-80,118,114,105,38,99,45,40,54,-58,24,-90,-14,79,-95,-43,-76,4,108,61,41,54,-33,98,16,47,-45,-66,-83,108,-90,-115,-16,-126,-12,-90,62,48,-40,127,51,-128,-102,76,-50,15,-58,-37,-56,-4,108,-120,38,46,89,78,60,-37,54,60,116,-54,-54,16,-42,45,-13,-23,51,78,-4,61,-24,-30,123,31,92,-128,46,-26,-8,-19,41,-66,125,79,49,125,6,-121,19,87,-29,57,59,15,-61,-66,-52,46,-11,-36,1,114,40,1,-92,-119,70,82,77,-43,-7,35,-62,40,16,-18,-117,-84,-98,69,-2,-104,-28,27,39,-83,124,12,106,-87,-91,114,-6,-58,-61,-12,-21,7,-57,-106,-66,58,100,82,-104,99,-2,14,6,37,-7,19,66,29,-19,-30,-66,-85,-4,-54,106,42,11,-46,-72,-35,-111,39,-65,-51,-29,-26,87,-60,31,10,-89,-26,-112,-114,25,115,-17,-70,47,-35,-77,77,-120,123,107,43,-73,-80,-17,93,46,-112,110,-101,-92,-23,14,10,3,-58,-87,-84,-84,41,3,-68,-63,119,79,123,38,9,-9,-103,-117,125,38,68,-48,-95,16,-15,92,98,-70,47,106,-92,103,-61,114,-114,48,-17,43,25,29,-76,46,99,109,20,-128,-125,-70,-117,37,11,-18,78,29,-128,-31,115,-88,104,79,-5,90,127,44,86,13,-23,-21,40,-55,36,-106,-49,-29,63,53,12,28,-20,-84,-108,114,-44,-87,-83,-11,-34,-82,93,95,-118,-98,10,-71,104,-10,-117,112,66,-47,-35,-9,-116,45,-96,84,-36,28,100,100,-31,68,-126,94,-52,35,-115,-38,-85,-90,-116,-124,-60,-82,103,66,-11,32,20,-99,56,-115,-53,-4,37,90,-85,69,118,-101,-21,-111,-52,43,-20,18,60,-45,45,122,-85,-125,125,40,-99,-28,65,99,38,69,-50,-15,5,62,5,-102,82,-85,19,-121,-60,21,109,-75,56,-86,-58,46,25,-51,79,25,-17,121,-100,63,-30,40,92,121,-101,77,62,0,-63,123,35,-51,48,6,62,-70,-119,-97,39,24,125,-18,113,50,49,70,-87,-84,-63,15,6,121,-4,-16,-99,48,-27,-80,-6,69,111,-21,113,75,-29,-44,-76,64,-104,122,27,58,-48,83,-16,-81,79,12,120,100,-53,51,-85,101,-100,50,-8,-8,-62,-115,35,-2,51,34,-86,-72,-111,90,-73,-62,127,-44,38,7,91,-31,-62,10,-86,-68,-25,66,18,95,70,20,-30,41,-69,-62,-4,-50,26,-28,5,62,55,-26,-100,-119,106,67,-51,11,-41,-77,65,62,34,74,75,57,-90,125,18,-16,-74,48,-56,125,48,-25,-95,43,-94,-49,12,28,-34,75,-27,-103,-60,64,97,119,110,-52,127,49,41,-20,-16,-118,-61,-123,54,70,102,-30,-14,-91,55,23,-126,-51,79,5,-32,80,38,126,54,-21,-126,-122,-74,59,29,51,-39,-89,-5,108,5,1,-26,76,103,33,77,-42,-37,21,60,11,-36,-114,14,-73,126,9,-119,116,96,5,-122,-125,-1,50,-126,51,-31,-108,-93,124,-16,105,-57,-44,102,13,-58,52,-9,-14,79,82,93,92,-103,-48,-48,-16,-113,-65,-120,22,122,-63,2,29,11,53,124,-121,-28,108,23,-82,-21,54,39,-46,-41,-106,14,38,-45,-116,111,75,-117,78,-45,120,58,21,21,-69,77,64,92,-58,33,-62,-114,-56,51,-55,97,100,-29,68,-90,-30,2,-114,-127,91,-68,-24,-123,90,-29,-93,-32,1,-67,-73,90,-11,124,-8,-80,-80,49,79,81,1,-69,113,44,113,-54,37,105,101,18,-16,77,-103,-25,-2,48,113,-110,-55,-75,82,18,-62,-48,95,73,29,57,-56,54,118,-61,-16,54,60,93,87,118,70,57,38,110,74,-72,1,-73,52,63,29,-36,-84,-15,-32,118,126,-84,-73,94,35,-80,0,114,74,82,100,73,-24,-34,109,-97,-114,73,-58,50,-12,53,46,-42,14,-67,-127,39,-93,30,15,-118,-102,-52,27,122,-3,-37,22,-45,-25,79,80,-82,66,-73,125,-34,0,93,118,2,-84,112,103,109,99,-93,118,68,14,-113,-51,105,-111,-120,43,-4,-108,-122,-63,11],\"fragmentIDFragment\":\"2-2\",\"mCarrierRole\":\"B\",\"mVersion\":\"1566554158526\",\"metadataKeyIndexFragment\":\"8lnW3krUm9qQ4Q8So4r+hl8B\",\"poolKeyIndex\":\"piXYCk7XW9qC9ZpS99LuB3JC\"}";
                    element2Expected = EprivoUtils.getGson().fromJson(element2String, PrivatizeMessageElement.class);
                }else {
                    // With a single fragment the expected element comes from a raw resource, and
                    // no second element is expected.
                    final String element1String = FileUtils.readRawFilecontent(mContext, R.raw.test_privatize_metadata_response_nps_nps);
                    element1Expected = EprivoUtils.getGson().fromJson(element1String, PrivatizeMessageElement.class);
                    element2Expected = null;
                }

                // Only blob data, encrypted sender ID and metadata key index are compared, in that
                // order; the first mismatch reports and returns. A null actual value throws here
                // and reaches the outer catch.
                if(!element1.getBlobDataFragment().equals(element1Expected.getBlobDataFragment())){
                    onError(new Exception("Blob A data is not correct."));
                    return;
                }

                if(!element1.getEncryptedSenderIDFragment().equals(element1Expected.getEncryptedSenderIDFragment())){
                    onError(new Exception("Encrypted sender id A is not correct"));
                    return;
                }

                if(!element1.getMetadataKeyIndexFragment().equals(element1Expected.getMetadataKeyIndexFragment())){
                    onError(new Exception("getMetadataKeyIndexFragment A is not correct"));
                    return;
                }

                // The second element is checked only with two fragments; otherwise
                // element2Expected is null and is never dereferenced.
                if(mUsePS){
                    if(!element2.getMetadataKeyIndexFragment().equals(element2Expected.getMetadataKeyIndexFragment())){
                        onError(new Exception("getMetadataKeyIndexFragment B is not correct"));
                        return;
                    }
                    if(!element2.getEncryptedSenderIDFragment().equals(element2Expected.getEncryptedSenderIDFragment())){
                        onError(new Exception("Encrypted sender id B is not correct"));
                        return;
                    }

                    if(!element2.getBlobDataFragment().equals(element2Expected.getBlobDataFragment())){
                        onError(new Exception("Blob B data is not correct."));
                        return;
                    }
                }

                // Fragment A is a raw message whose attachment is itself a raw message carrying
                // the payload.
                byte[] mFragment1DataToAppend = privatizeOperation.getFragment1DataToAppend();

                // The fragment is wrapped twice: unpack the outer message, then the inner one
                MessageParser rawDataMessageA = MailCoreUtils.parseRawData(mFragment1DataToAppend);
                // The outer message's attachment bytes are parsed again as the inner message.
                byte[] rawDataBytesA = EprivoMessageUtils.getAttachmentDataFromContentData(rawDataMessageA);
                MessageParser innerMessageA = MailCoreUtils.parseRawData(rawDataBytesA);
                // These attachment bytes from the inner message are the fragment payload that
                // recovery expects.
                byte[] tempRawBytesA = EprivoMessageUtils.getAttachmentDataFromContentData(innerMessageA);

                // Written to a temporary file because MessageProcessor takes file paths rather
                // than byte arrays.
                File fileFragmentA = FileUtils.createTemporaryFile(mContext, "A_frag", tempRawBytesA);
                String pathA = fileFragmentA.getAbsolutePath();
                // Fragment B goes through the same two-layer unwrapping and is written to its own
                // temporary file.
                if(mUsePS){
                    byte[] mFragment2DataToAppend = privatizeOperation.getFragment2DataToAppend();

                    MessageParser rawDataMessageB = MailCoreUtils.parseRawData(mFragment2DataToAppend);
                    byte[] rawDataBytesB = EprivoMessageUtils.getAttachmentDataFromContentData(rawDataMessageB);
                    MessageParser innerMessageB = MailCoreUtils.parseRawData(rawDataBytesB);
                    byte[] tempRawBytesB = EprivoMessageUtils.getAttachmentDataFromContentData(innerMessageB);

                    File fileFragmentB = FileUtils.createTemporaryFile(mContext, "B_frag", tempRawBytesB);
                    fragmentPathB = fileFragmentB.getAbsolutePath();
                }


                // The SSPKESKP scheme and the fragmentation flag tell the processor whether to
                // combine both files; with one fragment, path B is the empty string.
                MessageProcessorResponse messageProcessorResponse = MessageProcessor.getInstance().getOriginalMessage(PrivacyScheme.SSPKESKP, mUsePS, aesKeyObject, pathA, fragmentPathB);  // Get the message
                //check if there is no errors
                if(messageProcessorResponse.getSuccess()){
                    //validation passed
                    onCompleted();
                } else {
                    // The processor's result text becomes the error message.
                    onError(new Exception(messageProcessorResponse.getResult()));
                    return;
                }
            }
        }catch (Exception e){
            // Exceptions from the outer block are printed and reported through onError.
            e.printStackTrace();
            // Exceptions from parsing, file creation, Realm work or a null field comparison are
            // printed and reported here.
            onError(e);
        }
    }


    /**
     * One transaction covers both creating the message and updating its headers, so both are
     * committed together. IOException comes from reading the raw resource.
     */
    private EprivoMessage prepareMessageWithPS(Realm realm) throws IOException{
        EprivoMessage message = null;
        boolean transaction = beginTransaction(realm);
        // Fixed account address and folder under which the test message is stored.
        String email = "test.user@mail.example";
        String inbox = "INBOX";
        // The raw nps_a resource becomes the stored message, with server index 0.
        message = createWithFragmentDate(realm, email, inbox, FileUtils.getBytesFromRawResource(mContext, R.raw.test_privatize_metadata_nps_a), 0);
        //Updating message for case B
        mEprivoMessageStoreManager.updateEprivoMessageHeaders(realm, message, "B");
        // Commits only when this method's beginTransaction opened the transaction.
        if (transaction) {
            commitTransaction(realm);
        }
        return message;
    }

    /**
     * Parses raw message bytes, stores the header as a message for the given account and folder,
     * and saves the extracted attachment against it. It is called while the caller's transaction
     * is open.
     */
    private EprivoMessage createWithFragmentDate(Realm realm, String email, String inbox, byte[] rawContent, long serverIndex) {
        EprivoMessage message;

        // Parsed without HTML and with attachments by reference; the first argument is passed as
        // null.
        ParsedEprivoMessage parsedMessage = ParsedEprivoMessage.from(null, rawContent, ParsedEprivoMessage.ParseMode.NO_HTML, ParsedEprivoMessage.AttachmentMode.REFERENCE);
        byte[] attachmentData = EprivoMessageUtils.getAttachmentDataFromContentData(parsedMessage);

        // The message must exist before its attachment is saved, because saveAttachment takes the
        // returned message.
        message = mEprivoMessageStoreManager.insertOrUpdateWithMessages(realm, email, inbox, parsedMessage.getHeader(), false, serverIndex, 0);
        mEprivoMessageStoreManager.saveAttachment(realm, email, null, message, inbox, attachmentData);

        return message;
    }
}
