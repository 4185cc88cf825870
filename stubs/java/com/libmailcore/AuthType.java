// Stand-in for the com.libmailcore mail library (not served): authentication types, as bits.
package com.libmailcore;

public class AuthType {
    public static final int AuthTypeSASLNone = 0;
    public static final int AuthTypeSASLCRAMMD5 = 1;
    public static final int AuthTypeSASLPlain = 1 << 1;
    public static final int AuthTypeSASLGSSAPI = 1 << 2;
    public static final int AuthTypeSASLDIGESTMD5 = 1 << 3;
    public static final int AuthTypeSASLLogin = 1 << 4;
    public static final int AuthTypeSASLSRP = 1 << 5;
    public static final int AuthTypeSASLNTLM = 1 << 6;
    public static final int AuthTypeSASLKerberosV4 = 1 << 7;
    public static final int AuthTypeXOAuth2 = 1 << 8;
    public static final int AuthTypeXOAuth2Outlook = 1 << 9;
}
