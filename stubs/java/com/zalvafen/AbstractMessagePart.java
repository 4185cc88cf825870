// Stand-in for the com.zalvafen mail library (not served): a message carried inside another one (message/rfc822).
package com.zalvafen;

public class AbstractMessagePart extends AbstractPart {

    MessageHeader mHeader;
    AbstractPart mMainPart;
}
