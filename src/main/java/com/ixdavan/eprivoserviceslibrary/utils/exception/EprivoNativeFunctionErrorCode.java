/*
 * Enumerates native-function failures, each bound to a fixed string code that getValue and
 * toString both return.
 */
package com.ixdavan.eprivoserviceslibrary.utils.exception;

public enum EprivoNativeFunctionErrorCode {
    OPERATION_ERROR("EPNFF0"),
    INVALID_INPUT ("EPNFF1"),
    FILE_READ_ERROR ("EPNFF2"),
    SENDER_FAILED_TO_GENERATE_SESSION_IV ("EPNFF5"),
    SENDER_FAILED_TO_ENCRYPT("EPNFF6"),
    SENDER_FAILED_TO_CREATE_FRAGMENTS("EPNFF8"),
    SENDER_NATIVE_FUNCTION_FAILURE("EPNFF9"),
    INVALID_IMAP_EPRIVO_MESSAGE("EPNFF10"),
    REBUILD_MESSAGE_NATIVE_FUNCTION_FAILED("EPNFF11");

    private final String code;
    private EprivoNativeFunctionErrorCode(String code)
    {
        this.code = code;
    }

    public String getValue()
    {
        return this.code;
    }

    /**
     * Returns the code rather than the constant name, so FILE_READ_ERROR prints as EPNFF2, while
     * valueOf still expects the name.
     */
    @Override
    public String toString()
    {
        return code;
    }

}
