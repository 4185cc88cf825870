package com.ixdavan.eprivo.utils.string;

import android.net.Uri;
import android.text.TextUtils;

import com.ixdavan.eprivo.model.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * <p>
 * Helper class to deal with mailto: Uri.
 * You can parse with {@link #parse(String)} a mailto Uri and retrieve
 * all headers.
 * </p>
 * <p>
 * You can also construct a new Uri with {@link #getHeaders()} and {@link #toString()}
 * </p>
 */
public class EprivoMailToHelper {
    /**
     * Prefix of a mailto Uri
     */
    public static final String MAILTO_SCHEME = "mailto:";
    /**
     * The to header specifies the e-mail addresses of one or more
     * recipients separated by commas.
     */
    public static final String TO = "to";
    /**
     * The cc header specifies the e-mail addresses of one or more
     * recipients to be CC'ed separated by commas.
     */
    public static final String CC = "cc";
    /**
     * The subject header specifies the topic of the message.
     */
    public static final String SUBJECT = "subject";
    /**
     * The body header specifies the body of the message.
     */
    public static final String BODY = "body";

    /**
     * Keys are lower-cased header names; a later duplicate header replaces the earlier one.
     */
    private HashMap<String, String> mHeaders = new HashMap<>();

    /**
     * Check whether this string is a mailto: Uri.
     *
     * @param str string to check
     * @return true if the string is a mailto: Uri, false if not
     */
    public static boolean isMailTo(String str) {
        return (str != null && str.startsWith(MAILTO_SCHEME));
    }

    /**
     * <p>
     * Parse a mailto: Uri
     * </p>
     *
     * @param mailToUri mailto Uri
     * @return parsed data
     * @throws IllegalArgumentException in case this is not a mailto: Uri
     * @see #isMailTo(String)
     */
    public static EprivoMailToHelper parse(String mailToUri) throws IllegalArgumentException {
        if (mailToUri == null) {
            // Thrown explicitly so null is kept apart from the IllegalArgumentException for other
            // schemes.
            throw new NullPointerException();
        }

        if (!isMailTo(mailToUri)) {
            throw new IllegalArgumentException("Not a mailto scheme");
        }

        // Parse the part after the scheme as a Uri.
        String mailToStripped = mailToUri.substring(MAILTO_SCHEME.length());
        Uri mailTo = Uri.parse(mailToStripped);

        EprivoMailToHelper emailToHelper = new EprivoMailToHelper();

        // Header part
        String queryStr = mailTo.getQuery();
        if (queryStr != null) {
            String query[] = queryStr.split("&");
            for (String headerStr : query) {
                // A value holding '=' is cut at the second '='; "a=b=c" keeps only "b".
                String header[] = headerStr.split("=");
                if (header.length == 0) {
                    continue;
                }

                // Value part is optional, it defaults to null.
                String headerName = Uri.decode(header[0]).toLowerCase(Locale.US);
                // Decoding happens after splitting, so encoded '&' or '=' inside values survive.
                String headerValue = header.length > 1 ? Uri.decode(header[1]) : null;

                emailToHelper.mHeaders.put(headerName, headerValue);
            }
        }

        // Extract the "address" header data from URI path
        String toExtract = mailTo.getPath();
        if (!TextUtils.isEmpty(toExtract)) {
            String to = emailToHelper.getTo();
            if (!TextUtils.isEmpty(to)) {
                // Path addresses come first, then any "to" header, joined with ", ".
                toExtract += ", " + to;
            }

            emailToHelper.mHeaders.put(TO, toExtract);
        }

        return emailToHelper;
    }

    /**
     * Returns the To.
     *
     * @return To
     */
    public String getTo() {
        return mHeaders.get(TO);
    }

    /**
     * Returns the Cc.
     *
     * @return Cc
     */
    public String getCc() {
        return mHeaders.get(CC);
    }

    /**
     * Returns the subject.
     *
     * @return subject
     */
    public String getSubject() {
        return mHeaders.get(SUBJECT);
    }

    /**
     * Returns the body.
     *
     * @return body
     */
    public String getBody() {
        return mHeaders.get(BODY);
    }

    /**
     * Header map
     *
     * @return header map of this mailto: Uri.
     */
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * Reconstruct the mailto: Uri.
     * The reconstructed string is usually identical to the original, but
     * there is no guarantee since the address/header part might have been
     * omitted, case changes, etc..
     *
     * @return the mailto: Uri represented by this class.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(MAILTO_SCHEME);
        // The '?' and a trailing '&' are always written, and path addresses are folded into the
        // "to" header, so output may differ from the input.
        sb.append('?');

        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            sb.append(Uri.encode(header.getKey()));
            sb.append('=');
            // A header without a value holds null here.
            sb.append(Uri.encode(header.getValue()));
            sb.append('&');
        }

        return sb.toString();
    }

    public String toHumanReadableString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            sb.append(header.getKey());
            sb.append(": ");
            sb.append(header.getValue());
            sb.append("\n");
        }

        return sb.toString();
    }

    private EprivoMailToHelper() {/* cannot be instantiated */}

    /**
     * Get a contact for each TO recipient.
     *
     * @return list of {@link Contact}
     */
    public List<Contact> getToContacts() {
        List<Contact> contactList = new ArrayList<>();

        if (!TextUtils.isEmpty(getTo())) {
            // Splitting on ',' leaves the space from ", " at the start of later addresses.
            String[] to = getTo().split(",");
            for (String toStr : to) {
                // Undoes an encoded '@' left in the addresses.
                Contact contact = new Contact("",toStr.replace("%40","@"), "", 0);
                contactList.add(contact);
            }
        }

        return contactList;
    }

    /**
     * Get a contact for each CC recipient.
     *
     * @return list of {@link Contact}
     */
    public List<Contact> getCcContacts() {
        List<Contact> contactList = new ArrayList<>();

        if (!TextUtils.isEmpty(getCc())) {
            String[] cc = getCc().split(",");

            for (String ccStr : cc) {
                Contact contact = new Contact("",ccStr.replace("%40","@"), "", 0);
                contactList.add(contact);
            }
        }

        return contactList;
    }
}
