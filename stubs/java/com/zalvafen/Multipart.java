// Stand-in for the com.zalvafen mail library (not served): a multipart/* part and its children.
package com.zalvafen;

import java.util.ArrayList;
import java.util.List;

public class Multipart extends AbstractPart {

    final List<AbstractPart> mParts = new ArrayList<>();

    public List<AbstractPart> parts() {
        return mParts;
    }
}
