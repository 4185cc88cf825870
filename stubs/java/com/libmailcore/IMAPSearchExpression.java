// Stand-in for the com.libmailcore mail library (not served): an IMAP SEARCH criterion.
package com.libmailcore;

import java.nio.charset.StandardCharsets;

import com.sun.mail.iap.Argument;

public class IMAPSearchExpression {

    private final String mKey;
    private final String[] mValues;
    private final IndexSet mUids;
    private final IMAPSearchExpression mLeft;
    private final IMAPSearchExpression mRight;

    private IMAPSearchExpression(String key, IndexSet uids, IMAPSearchExpression left, IMAPSearchExpression right, String... values) {
        mKey = key;
        mUids = uids;
        mLeft = left;
        mRight = right;
        mValues = values;
    }

    private static IMAPSearchExpression key(String key, String... values) {
        return new IMAPSearchExpression(key, null, null, null, values);
    }

    public static IMAPSearchExpression searchAll() {
        return key("ALL");
    }

    public static IMAPSearchExpression searchUIDs(IndexSet uids) {
        return new IMAPSearchExpression("UID", uids, null, null);
    }

    public static IMAPSearchExpression searchSubject(String value) {
        return key("SUBJECT", value);
    }

    /** To, Cc or Bcc. */
    public static IMAPSearchExpression searchRecipient(String value) {
        return searchOr(key("TO", value), searchOr(key("CC", value), key("BCC", value)));
    }

    public static IMAPSearchExpression searchHeader(String name, String value) {
        return key("HEADER", name, value);
    }

    public static IMAPSearchExpression searchUnread() {
        return key("UNSEEN");
    }

    public static IMAPSearchExpression searchAnswered() {
        return key("ANSWERED");
    }

    public static IMAPSearchExpression searchDeleted() {
        return key("DELETED");
    }

    public static IMAPSearchExpression searchFlagged() {
        return key("FLAGGED");
    }

    public static IMAPSearchExpression searchAnd(IMAPSearchExpression left, IMAPSearchExpression right) {
        return new IMAPSearchExpression("AND", null, left, right);
    }

    public static IMAPSearchExpression searchOr(IMAPSearchExpression left, IMAPSearchExpression right) {
        return new IMAPSearchExpression("OR", null, left, right);
    }

    /** True where no message can match (a UID criterion with no UIDs). */
    boolean matchesNothing() {
        switch (mKey) {
            case "UID": return mUids.toImapString().isEmpty();
            case "AND": return mLeft.matchesNothing() || mRight.matchesNothing();
            case "OR": return mLeft.matchesNothing() && mRight.matchesNothing();
            default: return false;
        }
    }

    boolean needsUtf8() {
        if (mLeft != null) {
            return mLeft.needsUtf8() || mRight.needsUtf8();
        }
        for (String value : mValues) {
            if (!StandardCharsets.US_ASCII.newEncoder().canEncode(value)) {
                return true;
            }
        }
        return false;
    }

    /** Writes the criterion; an AND inside an OR goes in parentheses. */
    void write(Argument args, boolean nested) {
        switch (mKey) {
            case "AND":
                Argument both = nested ? new Argument() : args;
                mLeft.write(both, false);
                mRight.write(both, false);
                if (nested) {
                    args.writeArgument(both);
                }
                break;
            case "OR":
                args.writeAtom("OR");
                mLeft.write(args, true);
                mRight.write(args, true);
                break;
            case "UID":
                args.writeAtom("UID");
                args.writeAtom(mUids.toImapString());
                break;
            default:
                args.writeAtom(mKey);
                for (String value : mValues) {
                    args.writeString(value, StandardCharsets.UTF_8);
                }
        }
    }

    @Override
    public String toString() {
        switch (mKey) {
            case "AND": return "(" + mLeft + " " + mRight + ")";
            case "OR": return "OR " + mLeft + " " + mRight;
            case "UID": return "UID " + mUids;
            default:
                StringBuilder out = new StringBuilder(mKey);
                for (String value : mValues) {
                    out.append(" \"").append(value).append('"');
                }
                return out.toString();
        }
    }
}
