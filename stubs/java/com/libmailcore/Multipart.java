// Stand-in for the com.libmailcore mail library (not served): a multipart/* part and its children.
package com.libmailcore;

import java.util.ArrayList;
import java.util.List;

public class Multipart extends AbstractPart {

    final List<AbstractPart> mParts = new ArrayList<>();

    public List<AbstractPart> parts() {
        return mParts;
    }
}
