// Stand-in for the com.libmailcore mail library (not served): a message carried inside another one (message/rfc822).
package com.libmailcore;

public class AbstractMessagePart extends AbstractPart {

    MessageHeader mHeader;
    AbstractPart mMainPart;
}
