// Stand-in for the com.libmailcore mail library (not served): a namespace prefix and its hierarchy delimiter.
package com.libmailcore;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class IMAPNamespace {

    private final String mPrefix;
    private final char mDelimiter;

    private IMAPNamespace(String prefix, char delimiter) {
        mPrefix = prefix != null ? prefix : "";
        mDelimiter = delimiter;
    }

    public static IMAPNamespace namespaceWithPrefix(String prefix, char delimiter) {
        return new IMAPNamespace(prefix, delimiter);
    }

    public String mainPrefix() {
        return mPrefix;
    }

    public char mainDelimiter() {
        return mDelimiter;
    }

    /** The path's names below the prefix, "INBOX.A.B" giving [A, B] with prefix "INBOX.". */
    public List<String> componentsFromPath(String path) {
        if (path.startsWith(mPrefix)) {
            path = path.substring(mPrefix.length());
        }
        List<String> components = new ArrayList<>();
        for (String component : path.split(Pattern.quote(String.valueOf(mDelimiter)))) {
            if (!component.isEmpty()) {
                components.add(component);
            }
        }
        return components;
    }

    public String pathForComponents(List<String> components) {
        return mPrefix + String.join(String.valueOf(mDelimiter), components);
    }

    @Override
    public String toString() {
        return "prefix \"" + mPrefix + "\", delimiter " + mDelimiter;
    }
}
