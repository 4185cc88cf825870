/*
 * Checks the RegexUtils validators for email, phone and links and its text helpers for file
 * extensions, hidden emails and phones, and generic masking, asserting a boolean or an exact
 * string for literal inputs. Most helpers are also given null and empty input, which must return
 * false or an empty string.
 */
package com.ixdavan.eprivo.business.test.junit;

import static org.junit.Assert.*;

import com.ixdavan.eprivo.business.network.error.EprivoException;
import com.ixdavan.eprivo.business.test.EprivoUnitTest;
import com.ixdavan.eprivo.utils.RegexUtils;


public class RegexUtilsTest extends EprivoUnitTest {

    /**
     * Needs a nonempty local part, an @ and a domain label before the dot; letters in either case,
     * digits and underscores pass, and the top-level part may exceed three letters, as in commmm.
     */
    @Test
    public void validateEmail() throws EprivoException {

        assertTrue(RegexUtils.validateEmail("example@test.com"));
        assertTrue(RegexUtils.validateEmail("example123456@test.commmm"));
        assertTrue(RegexUtils.validateEmail("e@t.commmm"));

        assertTrue(RegexUtils.validateEmail("EXAMPLE@TEST.COM"));
        assertTrue(RegexUtils.validateEmail("EXAM_PLE@TEST.COM"));

        assertFalse(RegexUtils.validateEmail("@TEST.COM"));
        assertFalse(RegexUtils.validateEmail("EXAMPLE@.COM"));
        assertFalse(RegexUtils.validateEmail("EXAMPLE.EXAMPLE.COM"));
        assertFalse(RegexUtils.validateEmail(""));

        assertFalse(RegexUtils.validateEmail("t.com"));
        assertFalse(RegexUtils.validateEmail("@e.com"));
        assertFalse(RegexUtils.validateEmail("com"));
        assertFalse(RegexUtils.validateEmail(""));
        assertFalse(RegexUtils.validateEmail(null));

    }

    /**
     * Accepts a seven-digit local number alone, with a bracketed area code, with a 1, +1 or 001
     * prefix, and with spaces in place of dashes.
     */
    @Test
    public void validatePhone() throws EprivoException {

        assertTrue(RegexUtils.validatePhone("754-3010"));
        assertTrue(RegexUtils.validatePhone("(541) 754-3010"));
        assertTrue(RegexUtils.validatePhone("+1-541-754-3010"));
        assertTrue(RegexUtils.validatePhone("1-541-754-3010"));
        assertTrue(RegexUtils.validatePhone("001-541-754-3010"));
        assertTrue(RegexUtils.validatePhone("191 541 754 3010"));

        assertFalse(RegexUtils.validatePhone(""));
        assertFalse(RegexUtils.validatePhone(null));

    }

    /**
     * The result is lowercased and taken after the last dot, so a name ending .another.JPG gives
     * jpg; a trailing dot, no dot, an underscore in place of the dot, empty and null all give an
     * empty string. Accented letters, slashes and spaces earlier in the name do not matter.
     */
    @Test
    public void getFileExtension() throws EprivoException {
        assertEquals(RegexUtils.getFileExtension("example.jpg"), "jpg");
        assertEquals(RegexUtils.getFileExtension("example.jPg"), "jpg");
        assertEquals(RegexUtils.getFileExtension("example.JPG"), "jpg");
        assertEquals(RegexUtils.getFileExtension("some_\u00e1\u00fa\u0151/)\u00da\u0171\u00e1lp\u0151\u00f6\u0171p.JPG"), "jpg");
        assertEquals(RegexUtils.getFileExtension("some_\u00e1\u00fa\u0151/)\u00da\u0171\u00e1lp\u0151\u00f6\u0171p.another.JPG"), "jpg");
        assertEquals(RegexUtils.getFileExtension("some_\u00e1\u00fa\u0151/)\u00da\u0171\u00e1lp\u0151\u00f6\u0171p another.JPG"), "jpg");
        assertEquals(RegexUtils.getFileExtension("some_\u00e1\u00fa\u0151/)\u00da\u0171\u00e1lp\u0151\u00f6\u0171p another."), "");
        assertEquals(RegexUtils.getFileExtension("some_\u00e1\u00fa\u0151/)\u00da\u0171\u00e1lp\u0151\u00f6\u0171p another"), "");
        assertEquals(RegexUtils.getFileExtension("example_jpg"), "");
        assertEquals(RegexUtils.getFileExtension(""), "");
        assertEquals(RegexUtils.getFileExtension(null), "");

    }

    /**
     * Keeps the first two and last two characters of the local part and stars the rest:
     * some_email_address has 18 characters, so 14 are hidden. A two-character local part, a string
     * without @, or a domain without a dot comes back unchanged.
     */
    @Test
    public void emailToHiddenForm() throws EprivoException {
        assertEquals(RegexUtils.emailToHiddenForm("some_email_address@carrier.com"), "so**************ss@carrier.com");
        assertEquals(RegexUtils.emailToHiddenForm("so@carrier.com"), "so@carrier.com");
        assertEquals(RegexUtils.emailToHiddenForm("socarrier.com"), "socarrier.com");
        assertEquals(RegexUtils.emailToHiddenForm("so@carriercom"), "so@carriercom");
        assertEquals(RegexUtils.emailToHiddenForm("@carriercom"), "@carriercom");
        assertEquals(RegexUtils.emailToHiddenForm(""), "");
        assertEquals(RegexUtils.emailToHiddenForm(null), "");

    }

    /**
     * Keeps the last four characters and stars the rest: 123456789 gives five stars plus 6789,
     * while a two-character input stays as it is.
     */
    @Test
    public void phoneToHiddenForm() throws EprivoException {
        assertEquals(RegexUtils.phoneToHiddenForm("123456789"), "*****6789");
        assertEquals(RegexUtils.phoneToHiddenForm("123456789"), "*****6789");
        assertEquals(RegexUtils.phoneToHiddenForm("89"), "89");
        assertEquals(RegexUtils.phoneToHiddenForm(""), "");
        assertEquals(RegexUtils.phoneToHiddenForm(null), "");
    }

    /**
     * A nine-character string keeps two characters at each end, 12*****89, but strings of four or
     * fewer characters are fully starred at the same length.
     */
    @Test
    public void maskString() throws EprivoException {
        assertEquals(RegexUtils.maskString("123456789"), "12*****89");
        assertEquals(RegexUtils.maskString("1249"), "****");
        assertEquals(RegexUtils.maskString("129"), "***");
        assertEquals(RegexUtils.maskString("12"), "**");
        assertEquals(RegexUtils.maskString("1"), "*");
        assertEquals(RegexUtils.maskString(""), "");
        assertEquals(RegexUtils.maskString(null), "");
    }

    /**
     * Bare domains, paths, query strings, www and http or https prefixes are accepted; mailto
     * links and plain email addresses are rejected.
     */
    @Test
    public void validateLink() throws EprivoException {
        assertTrue(RegexUtils.validateLink("eprivo.com"));
        assertTrue(RegexUtils.validateLink("https://google.us.edi?34535/534534?dfg=g&fg"));
        assertTrue(RegexUtils.validateLink("eprivo.com/test/test2"));
        assertTrue(RegexUtils.validateLink("www.eprivo.com"));
        assertTrue(RegexUtils.validateLink("http://www.eprivo.com"));
        assertTrue(RegexUtils.validateLink("https://www.eprivo.com"));
        assertTrue(RegexUtils.validateLink("https://eprivo.com"));
        assertFalse(RegexUtils.validateLink("mailto:sample_user@mail.example"));
        assertFalse(RegexUtils.validateLink("sample_user@mail.example"));
        assertFalse(RegexUtils.validateLink("sample.user@mail.example"));

    }
}
