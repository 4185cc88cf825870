/*
 * Assertion helpers for test classes run by JUnitTestRunnerTask. A failed check throws
 * EprivoException with code 0 and a message naming a class and method taken from StackTraceInfo.
 * assertNotNull and assertFalse both reduce to assertTrue.
 */
package com.ixdavan.eprivo.business.test;

import com.ixdavan.eprivo.business.network.error.EprivoException;
import com.ixdavan.eprivo.utils.StackTraceInfo;

public abstract class EprivoUnitTest {

    /**
     * field1 must not be null, because equals is called on it; a null field2 just fails the check.
     */
    protected void assertEquals(String field1, String field2) throws EprivoException {
        if (!field1.equals(field2)) {
            String className = StackTraceInfo.getInvokingClassName();
            String methodName = StackTraceInfo.getInvokingMethodName();
            throw new EprivoException(0, "Assertion failed in " + className + " -> " + methodName);
        }
    }

    protected void assertNotNull(String field2) throws EprivoException {
        assertTrue(field2 != null);
    }

    protected void assertFalse(boolean expression) throws EprivoException {
        assertTrue(!expression);
    }

    protected void assertTrue(boolean expression) throws EprivoException {
        if (!expression) {
            String className = StackTraceInfo.getInvokingClassName();
            String methodName = StackTraceInfo.getInvokingMethodName();
            throw new EprivoException(0, "Assertion failed in " + className + " -> " + methodName);
        }
    }
}
