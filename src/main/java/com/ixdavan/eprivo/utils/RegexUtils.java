/*
 * Validates text against fixed patterns, extracts and masks parts of e-mail addresses and phone
 * numbers, and reads a display name from a content Uri. The precompiled patterns are shared
 * immutable state. The domain helpers call validateEmail first so their label indexing stays in
 * range, and all masking ends in the private stars helper.
 */
package com.ixdavan.eprivo.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.ixdavan.eprivo.AppConstant;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Validation and masking of addresses, phone numbers, links and names. Every helper accepts null
 * and empty input.
 */
public final class RegexUtils {

    /**
     * Only one '@' can match, since neither side admits it; the domain needs at least one dot and
     * a last label of two or more letters.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern EPRIVO_EMAIL = Pattern.compile("^[a-z0-9][a-z0-9._\\-]*@[a-z0-9\\-]+(\\.[a-z0-9\\-]+)*\\.[a-z]{2,}$");
    /**
     * Separators are a single '-' or space, and country and area codes are optional: "+1 (555)
     * 123-4567" and "5551234567" both match.
     */
    private static final Pattern PHONE = Pattern.compile("^(\\+?\\d{1,3}[- ]?)?(\\(?\\d{3}\\)?[- ]?)?\\d{3}[- ]?\\d{4}$");
    private static final Pattern LINK = Pattern.compile("^(https?://)?(www\\.)?[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)+([/?#:]\\S*)?$", Pattern.CASE_INSENSITIVE);
    private static final Pattern HIDEABLE_EMAIL = Pattern.compile("^(.+)@(.+\\..+)$");

    private RegexUtils() {
    }

    public static boolean validateEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * A virtual address: lower-case letters, digits, '.', '_' and '-' before the domain, starting
     * with a letter or digit.
     */
    public static boolean validateEPRIVOEmail(String email) {
        return email != null && EPRIVO_EMAIL.matcher(email).matches();
    }

    public static boolean validatePhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * A web link, with or without scheme and www; e-mail addresses are not links.
     */
    public static boolean validateLink(String link) {
        // Only this validator trims, so surrounding spaces pass here but fail the other
        // validators.
        return link != null && LINK.matcher(link.trim()).matches();
    }

    public static boolean validateA_Z_0_9(String value) {
        return validateWithPattern("[A-Z0-9]+", value);
    }

    public static boolean validatea_zA_Z_0_9(String value) {
        return validateWithPattern("[a-zA-Z0-9]+", value);
    }

    /**
     * True when the whole value matches the pattern.
     */
    public static boolean validateWithPattern(String pattern, String value) {
        // The whole value must match, so "AB1" passes validateA_Z_0_9 while "AB1x" and "" do not.
        return pattern != null && value != null && Pattern.matches(pattern, value);
    }

    /**
     * The lower-cased text after the last dot; "" when there is none.
     */
    public static String getFileExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        // lastIndexOf picks the final extension: "archive.tar.GZ" gives "gz", "name." gives "" and
        // ".bashrc" gives "bashrc".
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static String getFileNameFromUri(Context context, Uri uri) {
        String name = null;
        // Try-with-resources closes the cursor. A null or empty cursor, or any exception (only
        // printed), leaves name null, so the Uri's last path segment is returned, and that may be
        // null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(name) ? uri.getLastPathSegment() : name;
    }

    /**
     * The part before '@'; the whole value when there is no '@'.
     */
    public static String extractUsername(String email) {
        if (email == null) {
            return "";
        }
        int at = email.indexOf('@');
        return at < 0 ? email : email.substring(0, at);
    }

    /**
     * The domain after '@', e.g. "mail.example.com"; "" without one.
     */
    public static String extractDomain(String email) {
        if (email == null) {
            return "";
        }
        int at = email.lastIndexOf('@');
        return at < 0 ? "" : email.substring(at + 1).trim().toLowerCase(Locale.US);
    }

    /**
     * The domain with its extension, e.g. "example.com" for "me@mail.example.com"; "" for an
     * invalid address.
     */
    public static String getRegexEmailDomainWithExtension(String email) {
        if (!validateEmail(email)) {
            return "";
        }
        String[] labels = extractDomain(email).split("\\.");
        return labels[labels.length - 2] + "." + labels[labels.length - 1];
    }

    /**
     * The domain's name without its extension, e.g. "example" for "me@mail.example.com"; "" for
     * an invalid address.
     */
    public static String getDomain(String email) {
        if (!validateEmail(email)) {
            return "";
        }
        String[] labels = extractDomain(email).split("\\.");
        return labels[labels.length - 2];
    }

    /**
     * Keeps the first two and last two characters of the local part and stars the rest. A local
     * part of four characters or fewer, or a value that is not an address, is returned as is.
     */
    public static String emailToHiddenForm(String email) {
        return emailToHiddenForm(email, 2, false);
    }

    /**
     * Keeps the given number of characters at each end of the local part, and of the domain too
     * when hideDomain is set, and stars the rest. A part too short to hide anything, or a value
     * that is not an address, is kept as is.
     */
    public static String emailToHiddenForm(String email, int visible, boolean hideDomain) {
        if (email == null) {
            return "";
        }
        java.util.regex.Matcher matcher = HIDEABLE_EMAIL.matcher(email);
        if (!matcher.matches()) {
            return email;
        }
        String domain = matcher.group(2);
        // With hideDomain the dots are masked too: "example.com" at visible 2 becomes
        // "ex*******om".
        return hide(matcher.group(1), visible) + "@" + (hideDomain ? hide(domain, visible) : domain);
    }

    private static String hide(String value, int visible) {
        // At least one character must lie between the kept ends: at visible 2, "abcd" stays and
        // "johnsmith" becomes "jo*****th".
        if (value.length() <= 2 * visible) {
            return value;
        }
        return value.substring(0, visible) + stars(value.length() - 2 * visible) + value.substring(value.length() - visible);
    }

    /**
     * Only the last four characters stay visible; shorter values are returned as is.
     */
    public static String phoneToHiddenForm(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() <= 4) {
            return phone;
        }
        // Separators count as characters: "555-123-4567" becomes "********4567".
        return stars(phone.length() - 4) + phone.substring(phone.length() - 4);
    }

    /**
     * Keeps two characters at each end and stars the rest; four characters or fewer are starred
     * completely.
     */
    public static String maskString(String value) {
        if (value == null) {
            return "";
        }
        if (value.length() <= 4) {
            // Unlike hide, short values are fully starred: "abc" becomes "***" and "" stays "".
            return stars(value.length());
        }
        return value.substring(0, 2) + stars(value.length() - 4) + value.substring(value.length() - 2);
    }

    /**
     * Masked like maskString, except in developer mode.
     */
    public static String maskIfNotDevelString(String value) {
        // When the flag is true even null comes back unchanged, whereas maskString turns null into
        // "".
        return AppConstant.DEVELOPER_MODE ? value : maskString(value);
    }

    private static String stars(int count) {
        StringBuilder builder = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            builder.append('*');
        }
        return builder.toString();
    }
}
