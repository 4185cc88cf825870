/*
 * Checked exception that carries an EprivoNativeFunctionErrorCode and a description string. Both
 * can be replaced after construction through their setters.
 */
package com.ixdavan.eprivoserviceslibrary.utils.exception;

public class EprivoNativeException extends Exception {
    private EprivoNativeFunctionErrorCode errorCode;
    private String localizedDescription;
    /**
     * Exception's no-argument constructor runs implicitly, so getMessage() stays null and the text
     * is reachable only through getLocalizedDescription.
     */
    public EprivoNativeException(EprivoNativeFunctionErrorCode errorCode,String localizedDescription)
    {
        this.errorCode = errorCode;
        this.localizedDescription = localizedDescription;
    }
    public EprivoNativeFunctionErrorCode getErrorCode()
    {
        return this.errorCode;
    }

    /**
     * Dereferences errorCode, so a null code from the constructor or setErrorCode makes this throw
     * NullPointerException.
     */
    public String getErrorCodeValue()
    {
        return this.errorCode.getValue();
    }

    public String getLocalizedDescription()
    {
        return this.localizedDescription;
    }

    public void setErrorCode(EprivoNativeFunctionErrorCode code)
    {
        this.errorCode = code;
    }

    public  void setLocalizedDescription(String desc)
    {
        this.localizedDescription = desc;
    }
}
