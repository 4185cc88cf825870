package com.ixdavan.eprivo.business.test.junit;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app's own RegexUtilsTest (address, phone, link and file-name rules and the masking
 * used in logs) on the Android host.
 */
@RunWith(RobolectricTestRunner.class)
public class RegexUtilsRulesTest extends RegexUtilsTest {
}
