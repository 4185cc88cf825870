/*
 * Exercises the static helpers of EprivoMessageUtils with fixed inputs: fragment timeout checks on
 * EprivoIMAPMessage objects, the message identifier token and its pattern, domain and sender
 * checks, the -E and -C status suffixes of object ids, and subject prefix stripping. Each @Test
 * method builds its own inputs inline and asserts a boolean or string result, so none reads a
 * value that another one sets. Several helpers are given null and empty strings and must then
 * return false or an empty string.
 */
package com.ixdavan.eprivo.business.test.junit;

import static org.junit.Assert.*;

import com.ixdavan.eprivo.business.network.error.EprivoException;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.test.EprivoUnitTest;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;


import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class EprivoMessageUtilsTest extends EprivoUnitTest {

    public void getConversationHistoryForMesage() {}
    public void filterEprivoMessages() {}
    public void addPrivateContactEntrybyRealmList() {}
    public void getContactAddressesFrom() {}
    public void getJoinedSenderEprivoID() {}
    public void getHeaderValueForAny() {}
    public void getHeaderValueForAny1() {}
    public void hasHeaderSetForAny() {}
    public void hasHeaderSetForAny1() {}
    public void isMessageReadable() {}
    public void getMessageDate() {}
    public void getAttachmentFromMessageParser() {}
    public void fragmentAReady() {}
    public void fragmentBReady() {}
    public void hasFragmentsPathsReady() {}
    public void hasFragmentsReady() {}
    public void hasValidFragments() {}
    public void buildMailCoreMessage() {}
    public void getAllAddressListFromRecipientList() {}
    public void getAllRecipients() {}
    public void getCarrierWithMissingPart() {}
    public void getExtraHeaderValue() {}
    public void getExtraHeaderValue1() {}
    public void getAttachmentDataFromContentData() {}
    public void getAttachmentDataFromContentData1() {}
    public void getAttachmentDataFromContentData2() {}
    public void getDateFromAppendData() {}
    public void getDevSummary() {}
    public void getAddressStrings() {}
    public void formatAddress() {}
    public void formatAddress1() {}
    public void formatSummary() {}
    public void isValidEprivoMessage() {}
    public void isValidEprivoMessage1() {}
    public void hasHeaderSet() {}
    public void hasHeaderSet1() {}
    public void toMapWithId() {}
    public void verifyMessage() {}
    public void getEprivoIDFromPookKeyResopnse() {}
    public void generateAttachmentName() {}
    public void generateAttachmentPath() {}
    public void getRecallMapString() {}
    public void getRecipientStringFromEprivoSmtpMessage() {}
    public void getMessageExtras() {}
    public void trimEprivoDomain() {}
    public void getSenderCarrier() {}
    public void getSenderCarrier1() {}

    public void didTimeOut() {}

    /**
     * Each block sets the fragment A and B UIDs and the fragmented flag, then asserts didTimeOut
     * for two time arguments; in these cases only fragmented messages with exactly one nonzero UID
     * ever report true.
     */
    @Test
    public void didTimeoutTest() throws Exception {


        EprivoIMAPMessage message = new EprivoIMAPMessage();
        message.setFragmentAUID(1);
        message.setFragmentBUID(1);
        message.setFragmented(true);

        assertTrue(!EprivoMessageUtils.didTimeOut(message,0,0));
        assertTrue(!EprivoMessageUtils.didTimeOut(message,System.currentTimeMillis(),System.currentTimeMillis()));

        // Not fragmented, so a zero fragment B UID does not lead to a timeout, whether the times
        // are zero or current.
        EprivoIMAPMessage message1 = new EprivoIMAPMessage();
        message1.setFragmentAUID(1);
        message1.setFragmentBUID(0);
        message1.setFragmented(false);

        assertTrue(!EprivoMessageUtils.didTimeOut(message1,0,0));
        assertTrue(!EprivoMessageUtils.didTimeOut(message1,System.currentTimeMillis(),System.currentTimeMillis()));


        // Only fragment A is set; with message4 below this brackets the cutoff on the second
        // argument: true when it equals the first or is 14 minutes earlier, false when it is 16
        // minutes earlier. Both times 0 also gives false.
        EprivoIMAPMessage message2 = new EprivoIMAPMessage();
        message2.setFragmentAUID(1);
        message2.setFragmentBUID(0);
        message2.setFragmented(true);

        assertTrue(!EprivoMessageUtils.didTimeOut(message2,0,0));
        assertTrue(!EprivoMessageUtils.didTimeOut(message2,System.currentTimeMillis(),System.currentTimeMillis()-TimeUnit.MINUTES.toMillis(16)));

        // Only fragment B is set, so the gap is applied to the first argument instead: 16 minutes
        // earlier gives false, as does 0 and 0.
        EprivoIMAPMessage message3 = new EprivoIMAPMessage();
        message3.setFragmentAUID(0);
        message3.setFragmentBUID(1);
        message3.setFragmented(true);

        assertTrue(!EprivoMessageUtils.didTimeOut(message3,0,0));
        assertTrue(!EprivoMessageUtils.didTimeOut(message3,System.currentTimeMillis()-TimeUnit.MINUTES.toMillis(16),System.currentTimeMillis()));

        // Same UIDs as message2; equal times or a 14-minute gap in the second argument report a
        // timeout.
        EprivoIMAPMessage message4 = new EprivoIMAPMessage();
        message4.setFragmentAUID(1);
        message4.setFragmentBUID(0);
        message4.setFragmented(true);

        assertTrue(EprivoMessageUtils.didTimeOut(message4,System.currentTimeMillis(),System.currentTimeMillis()));
        assertTrue(EprivoMessageUtils.didTimeOut(message4,System.currentTimeMillis(),System.currentTimeMillis()-TimeUnit.MINUTES.toMillis(14)));

        // Counterpart of message3: equal times or the first argument 14 minutes earlier report a
        // timeout.
        EprivoIMAPMessage message5 = new EprivoIMAPMessage();
        message5.setFragmentAUID(0);
        message5.setFragmentBUID(1);
        message5.setFragmented(true);

        assertTrue(EprivoMessageUtils.didTimeOut(message5,System.currentTimeMillis(),System.currentTimeMillis()));
        assertTrue(EprivoMessageUtils.didTimeOut(message5,System.currentTimeMillis()-TimeUnit.MINUTES.toMillis(14),System.currentTimeMillis()));

        // Fragmented but with no UID set: false for every time pair, including a 14-minute gap on
        // either side.
        EprivoIMAPMessage message6 = new EprivoIMAPMessage();
        message6.setFragmentAUID(0);
        message6.setFragmentBUID(0);
        message6.setFragmented(true);

        assertTrue(!EprivoMessageUtils.didTimeOut(message6,0,0));
        assertTrue(!EprivoMessageUtils.didTimeOut(message6,System.currentTimeMillis(),System.currentTimeMillis()));
        assertTrue(!EprivoMessageUtils.didTimeOut(message6,System.currentTimeMillis()-TimeUnit.MINUTES.toMillis(14),System.currentTimeMillis()));
        assertTrue(!EprivoMessageUtils.didTimeOut(message6,System.currentTimeMillis(),System.currentTimeMillis()-TimeUnit.MINUTES.toMillis(14)));
    }

    /**
     * Asserts only that a token comes back; its format is not checked here.
     */
    @Test
    public void generateMessageIdentifierToken() throws EprivoException {
        assertNotNull(EprivoMessageUtils.generateMessageIdentifierToken());
    }

    @Test
    public void getMessageIdTokenPattern() throws EprivoException {

        // The pattern reads: 10 to 15 digits, a dot, 1 to 3 digits, a dot, 1 to 5 digits, then
        // optional _v_ plus exactly 14 digits, _g_ plus letters, _c_ plus text up to the next _f_,
        // and _f_ plus the rest. This first string has 14 leading digits.
        assertTrue(Pattern.compile("([0-9]){10,15}\\.([0-9]{1,3})\\.([0-9]{1,5})(_v_[0-9]{14})?(_g_[a-zA-Z]+)?(_c_(.+?(?=_f_)))?(_f_.*)?").matcher("15380230332234.234.22146").matches());
        // The middle group has 1-3 digits, so the first group is forced into the 10-15 digit
        // leading field. This string has 15 leading digits and a three-digit middle, which is the
        // upper boundary case and is accepted.
        assertTrue(Pattern.compile("([0-9]){10,15}\\.([0-9]{1,3})\\.([0-9]{1,5})(_v_[0-9]{14})?(_g_[a-zA-Z]+)?(_c_(.+?(?=_f_)))?(_f_.*)?").matcher("153802303322344.123.22146").matches());
        // Rejected at the letter a inside the leading digits, and it also has only one dot.
        assertFalse(Pattern.compile("([0-9]){10,15}\\.([0-9]{1,3})\\.([0-9]{1,5})(_v_[0-9]{14})?(_g_[a-zA-Z]+)?(_c_(.+?(?=_f_)))?(_f_.*)?").matcher("1538020a32234.22146").matches());
        // No dots at all, so the three numeric fields cannot be separated.
        assertFalse(Pattern.compile("([0-9]){10,15}\\.([0-9]{1,3})\\.([0-9]{1,5})(_v_[0-9]{14})?(_g_[a-zA-Z]+)?(_c_(.+?(?=_f_)))?(_f_.*)?").matcher("1538020332234222146").matches());
        // Only two dot-separated fields; the middle 1 to 3 digit field is required.
        assertFalse(Pattern.compile("([0-9]){10,15}\\.([0-9]{1,3})\\.([0-9]{1,5})(_v_[0-9]{14})?(_g_[a-zA-Z]+)?(_c_(.+?(?=_f_)))?(_f_.*)?").matcher("153802033223.22146").matches());
        // Empty input fails because the leading field needs at least 10 digits.
        assertFalse(Pattern.compile("([0-9]){10,15}\\.([0-9]{1,3})\\.([0-9]{1,5})(_v_[0-9]{14})?(_g_[a-zA-Z]+)?(_c_(.+?(?=_f_)))?(_f_.*)?").matcher("").matches());

        // Related to extra id parts
        assertTrue(Pattern.compile("([0-9]){10,15}\\.([0-9]{1,3})\\.([0-9]{1,5})(_v_[0-9]{14})?(_g_[a-zA-Z]+)?(_c_(.+?(?=_f_)))?(_f_.*)?").matcher("15380230332234.221.15689_v_15380210332234").matches());
        assertTrue(Pattern.compile("([0-9]){10,15}\\.([0-9]{1,3})\\.([0-9]{1,5})(_v_[0-9]{14})?(_g_[a-zA-Z]+)?(_c_(.+?(?=_f_)))?(_f_.*)?").matcher("15380210332234.221.15689_g_SENT").matches());
        assertTrue(Pattern.compile("([0-9]){10,15}\\.([0-9]{1,3})\\.([0-9]{1,5})(_v_[0-9]{14})?(_g_[a-zA-Z]+)?(_c_(.+?(?=_f_)))?(_f_.*)?").matcher("15380210332234.221.15689_v_15380210332234_g_SENT").matches());
        // The _c_ part matches lazily and needs a following _f_ through the lookahead, so an
        // address holding underscores and @ is taken whole up to _f_.
        assertTrue(Pattern.compile("([0-9]){10,15}\\.([0-9]{1,3})\\.([0-9]{1,5})(_v_[0-9]{14})?(_g_[a-zA-Z]+)?(_c_(.+?(?=_f_)))?(_f_.*)?").matcher("15380210332234.221.15689_c_sample_user@mail.example_f_Eprivo/Private-Messages").matches());
        assertTrue(Pattern.compile("([0-9]){10,15}\\.([0-9]{1,3})\\.([0-9]{1,5})(_v_[0-9]{14})?(_g_[a-zA-Z]+)?(_c_(.+?(?=_f_)))?(_f_.*)?").matcher("15380210332234.221.15689_v_15380210332234_g_SENT_c_sample_user@mail.example_f_Eprivo/Private-Messages").matches());


    }

    @Test
    public void isEprivoDomain() throws EprivoException {
        assertTrue(EprivoMessageUtils.isPrivatizedEprivoDomain("example@privatized.eprivo.com"));
        assertTrue(EprivoMessageUtils.isPrivatizedEprivoDomain("@privatized.eprivo.com"));
        assertFalse(EprivoMessageUtils.isPrivatizedEprivoDomain("privatized.eprivo.com"));
        assertFalse(EprivoMessageUtils.isPrivatizedEprivoDomain("eprivo.com"));
        assertFalse(EprivoMessageUtils.isPrivatizedEprivoDomain("example@eprivo1.com"));
        assertFalse(EprivoMessageUtils.isPrivatizedEprivoDomain("example@yahoo.com"));
        assertFalse(EprivoMessageUtils.isPrivatizedEprivoDomain(""));
        assertFalse(EprivoMessageUtils.isPrivatizedEprivoDomain(null));
    }

    /**
     * True only for the address on the privatized domain; an address on eprivo.com, bare domains,
     * other hosts, empty and null are all false.
     */
    @Test
    public void isSenderConfidential() throws EprivoException {
        assertTrue(EprivoMessageUtils.isSenderConfidential("confidential_sender@privatized.eprivo.com"));
        assertFalse(EprivoMessageUtils.isSenderConfidential("confidential_sender1@eprivo.com"));
        assertFalse(EprivoMessageUtils.isSenderConfidential("privatized.eprivo.com"));
        assertFalse(EprivoMessageUtils.isSenderConfidential("eprivo.com"));
        assertFalse(EprivoMessageUtils.isSenderConfidential("example@eprivo1.com"));
        assertFalse(EprivoMessageUtils.isSenderConfidential("example@yahoo.com"));
        assertFalse(EprivoMessageUtils.isSenderConfidential(""));
        assertFalse(EprivoMessageUtils.isSenderConfidential(null));
    }

    /**
     * cleanupObjectId drops a trailing -E or -C and removes the _v_ segment with its digits, even
     * with 11 rather than 14 digits, while keeping the _g_, _c_ and _f_ parts. Example:
     * 15380210332234.221.15689_v_12345678979-C becomes 15380210332234.221.15689.
     */
    @Test
    public void cleanupMessageIdToken() throws EprivoException {
        assertTrue(EprivoMessageUtils.cleanupObjectId("15380210332234.221.15689").equals("15380210332234.221.15689"));
        assertTrue(EprivoMessageUtils.cleanupObjectId("15380210332234.221.15689-E").equals("15380210332234.221.15689"));
        assertTrue(EprivoMessageUtils.cleanupObjectId("15380210332234.221.15689-C").equals("15380210332234.221.15689"));
        assertTrue(EprivoMessageUtils.cleanupObjectId("15380210332234.221.15689_v_12345678979-C").equals("15380210332234.221.15689"));
        assertTrue(EprivoMessageUtils.cleanupObjectId("15380210332234.221.15689_v_15380210332234_g_SENT_c_sample_user@mail.example_f_Eprivo/Private-Messages-E").equals("15380210332234.221.15689_g_SENT_c_sample_user@mail.example_f_Eprivo/Private-Messages"));
    }

    /**
     * Either suffix counts here; an id with neither is false.
     */
    @Test
    public void isMessagePrivatizedOrExpired() throws EprivoException {
        assertFalse(EprivoMessageUtils.isMessagePrivatizedOrExpired("15380210332234.221.15689"));
        assertTrue(EprivoMessageUtils.isMessagePrivatizedOrExpired("15380210332234.221.15689-E"));
        assertTrue(EprivoMessageUtils.isMessagePrivatizedOrExpired("15380210332234.221.15689-C"));
    }

    /**
     * Only the -C suffix marks a message privatized.
     */
    @Test
    public void isMessagePrivatized() throws EprivoException {
        assertFalse(EprivoMessageUtils.isMessagePrivatized("15380210332234.221.15689"));
        assertFalse(EprivoMessageUtils.isMessagePrivatized("15380210332234.221.15689-E"));
        assertTrue(EprivoMessageUtils.isMessagePrivatized("15380210332234.221.15689-C"));
    }

    /**
     * Only the -E suffix marks a message expired.
     */
    @Test
    public void isMessageExpired() throws EprivoException {

        assertFalse(EprivoMessageUtils.isMessageExpired("15380210332234.221.15689"));
        assertTrue(EprivoMessageUtils.isMessageExpired("15380210332234.221.15689-E"));
        assertFalse(EprivoMessageUtils.isMessageExpired("15380210332234.221.15689-C"));
    }

    /**
     * Repeated Re: and Fwd: prefixes are removed in any letter case, with or without a space after
     * the colon, and surrounding whitespace is trimmed; null, blank and prefix-only subjects all
     * yield an empty string.
     */
    @Test
    public void clearSubjectReFwd() throws EprivoException {

        assertTrue(EprivoMessageUtils.clearSubjectReFwd("Re: Fwd: RE: FWD:Lorem Ipsum").equals("Lorem Ipsum"));
        assertTrue(EprivoMessageUtils.clearSubjectReFwd("Re:Re:Re:Re:Re:Re:Lorem Ipsum").equals("Lorem Ipsum"));
        assertTrue(EprivoMessageUtils.clearSubjectReFwd("    Lorem Ipsum").equals("Lorem Ipsum"));

        assertTrue(EprivoMessageUtils.clearSubjectReFwd("").equals(""));
        assertTrue(EprivoMessageUtils.clearSubjectReFwd("   ").equals(""));
        assertTrue(EprivoMessageUtils.clearSubjectReFwd(null).equals(""));
        assertTrue(EprivoMessageUtils.clearSubjectReFwd("    Re:   ").equals(""));
        assertTrue(EprivoMessageUtils.clearSubjectReFwd("   Re:  Re:  Re:  Re:  Re:  Re:").equals(""));
        assertTrue(EprivoMessageUtils.clearSubjectReFwd("   Re: Fwd: RE: FWD:").equals(""));
    }
}
