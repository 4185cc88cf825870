/*
 * Holds the app's shared constants and three small helpers: runtime switches, web page and
 * registration templates filled in with String.format, custom mail header names built on one
 * prefix, intent extra keys, broadcast action strings, mailbox names and attachment limits. The
 * non-final static fields are read at the moment other code uses them, so any change to them must
 * happen before the calls that depend on them. webUrl reads BACKEND_ENDPOINT on every call to
 * decide whether to rewrite a page address. The Mailbox annotation lists the mailbox names, and
 * sIsUnified and sIsArchive test a name against fixed groups of them by equals, so a null name
 * gives false.
 */
package com.ixdavan.eprivo;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.ixdavan.eprivo.utils.date.formatter.TimeFormatterUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

/**
 * Every member is static and is used through the class name; final only stops subclassing.
 */
public final class AppConstant {
    /**
     * Not final, so each reader sees the value current at the time of the read and code can switch
     * it at runtime. The static final String and int constants below are compile-time constants
     * that the compiler copies into calling classes, so changing one of them takes effect only
     * after those callers are recompiled.
     */
    public static boolean DEVELOPER_MODE = false;

    /**
     * Like DEVELOPER_MODE, this is a plain mutable static with no synchronization, so a write on
     * one thread has no guaranteed visibility on another.
     */
    public static boolean IS_LOCAL_BUILD = false;
    public static boolean ALWAYS_FETCH_RECIPIENTS = false;

    /**
     * Base address ("http://127.0.0.1:8080") of a server that answers for every AWS service and
     * web page the app calls. Empty: the real addresses.
     */
    public static String BACKEND_ENDPOINT = "";

    /**
     * Host and port ("127.0.0.1:3025") of a clear-text SMTP server that the virtual addresses send
     * through instead of theirs (smtp.eprivovip.com). Empty: their own.
     */
    public static String VIRTUAL_ADDRESS_SMTP = "";

    /**
     * Host, IMAP port and SMTP port ("127.0.0.1:3143:3025") of a clear-text mail server that the
     * OAuth providers' accounts (Outlook, Yahoo...) connect to instead of their providers'. Empty:
     * the providers' own.
     */
    public static String OAUTH_MAIL_SERVER = "";

    /**
     * One of the app's web pages (an https address on a ".example" host): under "/web" on the
     * server of BACKEND_ENDPOINT when that is set, otherwise unchanged.
     */
    public static String webUrl(String url) {
        // Rewrites only when BACKEND_ENDPOINT is non-empty and url is non-null; otherwise url
        // comes back as given, null included. The regex anchors at the start and matches the
        // scheme plus a host ending in the TLD, so only that leading part is replaced. For
        // example, with BACKEND_ENDPOINT set to B, EPRIVO_FAQ_URL becomes B + "/web/faq/". An
        // address with another scheme or host does not match and is returned unchanged.
        return BACKEND_ENDPOINT.isEmpty() || url == null ? url : url.replaceFirst("^https://[^/]+\\.example", BACKEND_ENDPOINT + "/web");
    }

    /**
     * These values must match the Android manifest permission names exactly, because the platform
     * matches the names as strings. They are not final, so any code can reassign them.
     */
    public static String RUNTIME_PERMISSIONS_CONTACTS = "android.permission.READ_CONTACTS";
    public static String RUNTIME_PERMISSIONS_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static String RUNTIME_PERMISSIONS_RECORD_AUDIO = "android.permission.RECORD_AUDIO";
    public static String RUNTIME_PERMISSIONS_CAMERA = "android.permission.CAMERA";

    public static final String TOKEN_LABEL_ACTION_REQUIRED = "(Action Required)";
    public static final String TOKEN_LABEL_INVITE = "(Non-Eprivo)";
    /**
     * This initializer is not a compile-time constant, so its value comes from getValue() when
     * AppConstant is initialized and is not copied into callers.
     */
    public static final long MESSAGE_TIMEOUT_THRESHOLD = TimeFormatterUtils.TimeFormatter.NUMBER_OF_MILLISECONDS_IN_AN_HOUR.getValue();

    // In-app Purchase variables
    public static final int APP_ID_EMAIL = 0;
    /**
     * The three app ids 0, 1 and 2 are distinct ints. Code that switches on them needs a case for
     * each one.
     */
    public static final int APP_ID_COLLABORATION = 1;
    public static final int APP_ID_ECOMMERCE = 2;

    public static final String PLATFORM_ANDROID = "Android";
    public static final String PLATFORM_IOS = "iOS";
    public static final String PLATFORM_WEB = "Web";
    public static final String IOS_MANAGE_SUBSCRIPTION_URL = "https://apps.apple.com/account/subscriptions";

    // Web requests
    public static final String PURCHASE_VERIFICATION_URL = "/registration/?iaptype=Android&plan=%s&new=%s&appid=%s";
    /**
     * These are the production and development site roots, with no trailing slash. The relative
     * paths in this group start with "/", so joining a root and a path needs no extra separator.
     */
    public static final String EPRIVO_SERVER_HOME = "https://www.mailvendor.example";
    public static final String EPRIVO_TEST_SERVER_HOME = "https://dev.mailvendor.example";

    /**
     * A relative path with three %s slots that String.format fills in order: plan, new, appid.
     * Fewer arguments throw MissingFormatArgumentException.
     */
    public static final String REGISTRATION_URL_V2 = "/privateemailregistration2/?iaptype=Android&plan=%s&new=%s&appid=%s";

    /**
     * Starts and ends with "/", so a base directory goes before it and a file name after it with
     * no separators added.
     */
    public static final String EPRIVO_REALM_BACKUP = "/Eprivo/realm/";

    // In-app Purchase links
    public static final String EPRIVO_WEB_REGISTRATION_URL = "https://www.mailvendor.example/registration/?iaptype=Android&plan=%s&new=%s&appid=%s";
    /**
     * Each registration URL in this group, production or development and v1 or v2, takes the same
     * three ordered %s arguments: plan, new and appid.
     */
    public static final String EPRIVO_WEB_REGISTRATION_URL_v2 = "https://www.mailvendor.example/privateemailregistration2/?iaptype=Android&plan=%s&new=%s&appid=%s";
    public static final String EPRIVO_WEB_REGISTRATION_URL_TEST = "https://dev.mailvendor.example/registration/?iaptype=Android&plan=%s&new=%s&appid=%s";
    public static final String EPRIVO_WEB_REGISTRATION_URL_TEST_v2 = "https://dev.mailvendor.example/privateemailregistration2/?iaptype=Android&plan=%s&new=%s&appid=%s";
    public static final String EPRIVO_WEB_LOGIN_URL = "https://www.mailvendor.example/login/";
    public static final String EPRIVO_WEB_REGISTRATION_CONFIRMATION = "https://www.mailvendor.example/sign-up-confirmation/";
    /**
     * The callback below begins with this scheme followed by "://signup/". If the scheme changes,
     * the callback string must change to match.
     */
    public static final String EPRIVO_APP_SCHEME = "com.ixdavan.eprivo.app";
    public static final String EPRIVO_WEB_REGISTRATION_CONFIRMATION_CALLBACK = "com.ixdavan.eprivo.app://signup/";
    public static final String EPRIVO_WEB_PASSWORD_RESET_URL = "https://www.mailvendor.example/reset-password/";

    // HTML tags for Web Viewer & message headers
    public static final String WEB_BASED_READINGURL = "https://www.mailvendor.example/privateemailviewer/?i=%1$s&l=%2$s";
    /**
     * Uses positional slots: %1$s is the email and %2$s is the ref. Arguments must be passed in
     * that order.
     */
    public static final String INVITEE_URL = "https://www.mailvendor.example/?instructions=1&email=%1$s&ref=%2$s";
    /**
     * Each case spelling is listed one by one instead of lowercasing the subject. A spelling that
     * is not in the array, such as "rE:", does not count as a reply or forward tag.
     */
    public static final String[] REPLY_FORWARD_TAGS = {"re:", "Re:", "RE:", "fwd:", "Fwd:", "FWD:", "Fw:", "fw:", "FW:"};

    // Upgrade Action URL
    public static final String EPRIVO_ACTION_URL = "https://www.mailvendor.example/?user_action=1&action_name";
    /**
     * The upgrade and unlock URLs are full action URLs with their action_name value already set,
     * so they are used as they are, without formatting.
     */
    public static final String EPRIVO_UPGRADE_URL = "https://www.mailvendor.example/?user_action=1&action_name=upgrade";
    public static final String EPRIVO_UNLOCK_FEATURES_URL = "https://www.mailvendor.example/?user_action=1&action_name=unlock_features";
    /**
     * Ends with "eprivoid=", so the caller appends the id by plain concatenation. No format slot
     * exists here.
     */
    public static final String EPRIVO_LOST_MFA_CODE_URL = "https://www.mailvendor.example/lost-mfa-device/?eprivoid=";
    /**
     * %1$s is the referral count and %2$s the referral code. The _DEV twin below takes the same
     * arguments against the development host.
     */
    public static final String EPRIVO_FAQ_EXTEND_FREE_TRIAL_URL = "https://www.mailvendor.example/faq/extend-for-free/?refcount=%1$s&refcode=%2$s&inapp=1";
    public static final String EPRIVO_FAQ_EXTEND_FREE_TRIAL_URL_DEV = "https://dev.mailvendor.example/faq/extend-for-free/?refcount=%1$s&refcode=%2$s&inapp=1";

    // Link list
    public static final String EPRIVO_DOWNLOAD_COLLABORATION = "https://www.mailvendor.example/download-private-collaboration/";
    public static final String EPRIVO_DOWNLOAD_PRIVATE_EMAIL = "https://www.mailvendor.example/download-private-email/";
    public static final String EPRIVO_DOWNLOAD = "https://www.mailvendor.example/download/";
    public static final String EPRIVO_BLOG = "https://www.mailvendor.example/blog/";
    public static final String EPRIVO_TERMS_CONDITIONS_URL = "https://www.mailvendor.example/billing-terms-conditions/";
    public static final String EPRIVO_CONTACT_US_URL = "https://www.mailvendor.example/contact/";
    public static final String EPRIVO_CARRIER_FAQ_URL = "https://www.mailvendor.example/faq/what-is-a-carrier-email-account/";
    public static final String EPRIVO_THIRD_PARTY_SOFTWARE_LICENSES_URL = "https://www.mailvendor.example/third-party-software-licenses/";
    public static final String EPRIVO_FAQ_URL = "https://www.mailvendor.example/faq/";
    public static final String EPRIVO_SPECIAL_FEATURES_FAQ_URL = "https://www.mailvendor.example/faq-categories/eprivo-privacy-features/";
    public static final String EPRIVO_PRIVACY_POLICY_URL = "https://www.mailvendor.example/privacy-policy/";
    /**
     * Unlike most links in this list, this one and its _TEST twin have no trailing slash, so a
     * path added to them needs its own "/".
     */
    public static final String EPRIVO_COLLABORATION_SHARED_FILES = "https://www.mailvendor.example/collaboration-shared-files";
    public static final String EPRIVO_COLLABORATION_SHARED_FILES_TEST = "https://dev.mailvendor.example/collaboration-shared-files";
    public static final String EPRIVO_VIDEOS = "https://www.mailvendor.example/videos/";

    // Actions
    public static final String KEY_ACTION_COMPOSE = "ACTION_COMPOSE";
    /**
     * Each action key's value equals its constant name without the KEY_ prefix.
     * KEY_ACTION_DEVELOPER_SEND_LOGS keeps the prefix in its value.
     */
    public static final String KEY_ACTION_REPLY = "ACTION_REPLY";
    public static final String KEY_ACTION_REPLY_ALL = "ACTION_REPLY_ALL";
    public static final String KEY_ACTION_FORWARD = "ACTION_FORWARD";
    public static final String KEY_ACTION_EDIT = "ACTION_EDIT";

    public static final String KEY_ACTION_DEVELOPER_SEND_LOGS = "KEY_ACTION_DEVELOPER_SEND_LOGS";

    /**
     * Ends with a space, so the message text can be concatenated directly after it.
     */
    public static final String ERROR = "Error: ";

    // Themes
    public static final int THEME_LIGHT = 0;
    /**
     * Light, dark and system default are 0, 1 and 2. A stored theme value outside 0 to 2 matches
     * none of these constants.
     */
    public static final int THEME_DARK = 1;
    public static final int THEME_SYSTEM_DEFAULT = 2;

    // Invitation
    public static final int INVITEE_REG_COUNT_FOR_UNLOCK_FEATURES = 2;

    public static final String ALL_ACTIVITY_CIRCLES = "All circle activities";
    public static final String PRIVACY_SPHERES = "Privacy spheres";
    public static final String ALL_PRIVACY_SPHERES = "All privacy spheres";
    public static final String WINDOWS_SCOPE_DOMAIN = "scopetool.example";

    // Circle Names
    public static final String FAMILY_GROUP_ID = "myfamily@groups.mailvendor.example";
    /**
     * The local part of FAMILY_GROUP_ID also appears in FORBIDDEN_UERNAMES, so no user can
     * register a name that clashes with this group's address.
     */
    public static final String FAMILY_GROUP_NAME = "Family";

    public static final String CELEBRITY_GROUP_ID = "celebrity-circle@groups.mailvendor.example";
    public static final String CELEBRITY_GROUP_NAME = "Celebrity-Circle";

    // Privacy Sphere Default IDs
    public static final String PRIVACY_SPHERE_DEFAULT_ID_FAMILY = "default_sphere_family";
    public static final String PRIVACY_SPHERE_DEFAULT_ID_FRIENDS = "default_sphere_friends";
    public static final String PRIVACY_SPHERE_DEFAULT_ID_WORK = "default_sphere_work";
    public static final String PRIVACY_SPHERE_DEFAULT_ID_SCHOOL = "default_sphere_school";
    public static final String PRIVACY_SPHERE_DEFAULT_ID_CLIENTS = "default_sphere_clients";
    public static final String PRIVACY_SPHERE_DEFAULT_ID_PATIENTS = "default_sphere_patients";
    public static final String PRIVACY_SPHERE_DEFAULT_ID_UNCATEGORIZED = "default_sphere_uncategorized";

    // Activity Defaults
    public static final String ACTIVITY_DEFAULT_TRAVEL_WITH_FRIENDS = "default_activity_travel_with_friends";
    public static final String ACTIVITY_DEFAULT_INTERNAL_PROJECTS = "default_activity_internal_projects";
    public static final String ACTIVITY_DEFAULT_CUSTOMER_PROJECTS = "default_activity_customer_projects";
    public static final String ACTIVITY_DEFAULT_BIRTHDAY_PARTY = "default_activity_birthday_party";
    public static final String ACTIVITY_DEFAULT_SENIOR_DESIGN_PROJECTS = "default_activity_senior_design_projects";

    // Custom Headers in local messages
    public static final String EPRIVO_BASE = "X-Eprivo";
    /**
     * Written as a literal, yet equal to EPRIVO_BASE + "-OCE". Every header from here down is a
     * constant expression, including those built with +, so all of them are inlined into callers.
     */
    public static final String EPRIVO_HEADER_ORIGINAL_CARRIER_EMAIL = "X-Eprivo-OCE";
    public static final String EPRIVO_HEADER_ORIGINAL_FOLDER = EPRIVO_BASE + "-OF";

    public static final String EPRIVO_HEADER_MESSAGE_SENT_GROUP = EPRIVO_BASE + "-Sent-Group";

    public static final String EPRIVO_HEADER_MESSAGE_VERSION = EPRIVO_BASE + "-MV";
    public static final String EPRIVO_HEADER_REFERRAL_CODE = EPRIVO_BASE + "-Referral";
    public static final int EPRIVO_HEADER_REFERRAL_CODE_LENGTH = 16;
    public static final String EPRIVO_HEADER_REFERRAL_NON_EPRIVO_RECIPIENTS = EPRIVO_BASE + "-NonEprivoRecipients";
    /**
     * This header does not start with EPRIVO_BASE. A prefix test on EPRIVO_BASE misses it, and the
     * same is true for EPRIVO_HEADER_PRIVATIZED_FROM_CARRIER and EPRIVO_HEADER_RECALLED_SINCE.
     */
    public static final String EPRIVO_HEADER_PRIVATIZED_SINCE = "X-Privatized-Since";
    public static final String EPRIVO_HEADER_SENDER_VERIFICATION = EPRIVO_BASE + "-Sender-Verification";
    public static final String EPRIVO_HEADER_MESSAGE_FORMAT = EPRIVO_BASE + "-Message-Format";
    public static final String EPRIVO_HEADER_EXPIRED = EPRIVO_BASE + "-Expired";
    public static final String EPRIVO_HEADER_PRIVATIZED_FROM_CARRIER = "X-Privatized-From-Carrier";
    public static final String EPRIVO_HEADER_SPECIAL_FEATURES = EPRIVO_BASE + "-SpecialFeatures";
    /**
     * The value of EPRIVO_HEADER_ANONYMIZED_SINCE begins with this one's value. A startsWith test
     * on this header therefore also matches the "-Since" header, so compare full names with
     * equals.
     */
    public static final String EPRIVO_HEADER_ANONYMIZED = EPRIVO_BASE + "-Anonymized";
    public static final String EPRIVO_HEADER_PRIVATE_ARCHIVE = EPRIVO_BASE + "-Private-Archive";
    public static final String EPRIVO_HEADER_ANONYMIZED_SINCE = EPRIVO_BASE + "-Anonymized-Since";
    public static final String EPRIVO_HEADER_RECALLED = EPRIVO_BASE + "-Recalled";
    public static final String EPRIVO_HEADER_RECALLED_SINCE = "X-Recalled-Since";
    public static final String EPRIVO_HEADER_VPE_SENT = EPRIVO_BASE + "-VPE-Sent";
    public static final String EPRIVO_HEADER_RAW_METADATA = EPRIVO_BASE + "-Raw-Metadata";
    public static final String EPRIVO_HEADER_SCHEME = EPRIVO_BASE + "-Scheme";
    public static final String EPRIVO_HEADER_SENT_FROM_PLATFORM = EPRIVO_BASE + "-Sent-Platform";
    public static final String EPRIVO_HEADER_SENT_PLAIN = EPRIVO_BASE + "-Sent-Plain";
    public static final String EPRIVO_HEADER_MESSAGE_TOKEN = EPRIVO_BASE + "-Token";
    public static final String EPRIVO_HEADER_CARRIER_ID = EPRIVO_BASE + "-Carrier-ID";
    public static final String EPRIVO_HEADER_ENCRYPTED_FROM = EPRIVO_BASE + "-Enc-From";
    public static final String EPRIVO_HEADER_HAS_SMS = EPRIVO_BASE + "-Has-Sms";
    /**
     * The value does not spell out the constant name. Matching goes by the header value, so the
     * value must not be changed to fit the name.
     */
    public static final String EPRIVO_HEADER_SENDER_IS_NOT_RECIPIENT = EPRIVO_BASE + "-ASPD";
    public static final String EPRIVO_HEADER_LOCAL_CONTACTS_METADATA = EPRIVO_BASE + "-Local-Contacts-Metadata";
    /**
     * The value of EPRIVO_HEADER_ACTIVITY_MILESTONES_CHANGESET is this value followed by "-MCS".
     * Only an exact comparison keeps the two apart.
     */
    public static final String EPRIVO_HEADER_ACTIVITY_CIRCLE_METADATA = EPRIVO_BASE + "-ActivityCircle-Metadata";
    public static final String EPRIVO_HEADER_ACTIVITY_STORAGE_METADATA = EPRIVO_BASE + "-Activity-Storage-Metadata";
    public static final String EPRIVO_HEADER_SHARED_FILES_METADATA = EPRIVO_BASE + "-Shared-Files-Metadata";
    public static final String EPRIVO_HEADER_SYSTEM_NOTIFICATION = EPRIVO_BASE + "-System-Notification"; //Notifications from Eprivo.
    public static final String EPRIVO_HEADER_POOL_KEY_INDEX = EPRIVO_BASE + "-Index";
    public static final String EPRIVO_HEADER_POOL_IV = EPRIVO_BASE + "-Lead";
    public static final String EPRIVO_HEADER_SENT_MESSAGE = EPRIVO_BASE + "-SentMessage";
    public static final String EPRIVO_HEADER_METADATA_KEY_INDEX = EPRIVO_BASE + "-Metadata-Index";
    public static final String EPRIVO_HEADER_ACTIVITY_MILESTONES_CHANGESET = EPRIVO_BASE + "-ActivityCircle-Metadata-MCS";
    public static final String EPRIVO_HEADER_ACTIVITY_CHANGESET = EPRIVO_BASE + "-Activity-CS";
    public static final String EPRIVO_HEADER_ACTIVITY_CIRCLE_ID = EPRIVO_BASE + "-ActivityCircle-Id";
    public static final String EPRIVO_HEADER_FRAGMENT_ID = EPRIVO_BASE + "-Fid";
    public static final String EPRIVO_HEADER_PC_PROFILE_IMAGE = EPRIVO_BASE + "-PC-Profile-Image";
    public static final String EPRIVO_HEADER_SMS_TEXT = EPRIVO_BASE + "-Sms-Text";
    public static final String EPRIVO_HEADER_SMS_RECIPIENTS = EPRIVO_BASE + "-Sms-Recipients";
    public static final String EPRIVO_HEADER_MAC = EPRIVO_BASE + "-Mac";
    public static final String EPRIVO_HEADER_WAC = EPRIVO_BASE + "-Wac";
    public static final String EPRIVO_HEADER_PRIVACY_SPHERE_ID = EPRIVO_BASE + "-PrivacySphere-Id";

    public static final String EPRIVO_HEADER_S3_PARAMS_NON_EPRIVO = EPRIVO_BASE + "-S3-Params-NonEprivo";

    /**
     * This value is a prefix of EPRIVO_HEADER_VPE_SENT, so the two must be compared exactly, not
     * with startsWith.
     */
    public static final String EPRIVO_HEADER_VPE = EPRIVO_BASE + "-VPE";
    public static final String EPRIVO_HEADER_THREAD_ID = EPRIVO_BASE + "-Thread-Id";
    public static final String EPRIVO_HEADER_BUILD_INFO = EPRIVO_BASE + "-Build-Info";
    public static final String EPRIVO_HEADER_WEB_OBJECT_PATH = EPRIVO_BASE + "-Web-Object-Path";
    public static final String EPRIVO_HEADER_TRUSTED_LINKS = EPRIVO_BASE + "-Trusted-Links";
    public static final String EPRIVO_HEADER_LAST_MODIFIED_ON_PLATFORM = EPRIVO_BASE + "-Last-Modified-On-Platform";

    /**
     * Pairs with MESSAGE_DEFAULT_SUBJECT_SYSTEM_001 and MESSAGE_DEFAULT_OBJECT_ID_SYSTEM_001
     * further down, which use the same 001 suffix.
     */
    public static final String EPRIVO_HEADER_SYSTEMS_SETTINGS_001 = EPRIVO_BASE + "-Systems-Settings-001";
    /**
     * These codes are strings, so compare them with equals. Parsing "00" as a number would give 0
     * and lose the two-character form.
     */
    public static final String EPRIVO_RELATED = "00";
    public static final String MULTIPLE_RECIPIENTS = "99";
    public static final String ONE_OF_ONE = "1-1";
    public static final String ONE_OF_TWO = "1-2";
    public static final String TWO_OF_TWO = "2-2";

    public static final int IMAP_HEADER_REQUEST_KIND = 527;

    // Folders
    public static final String FOLDER_EPRIVO = "Eprivo";
    /**
     * IMAP reserves the name INBOX. MAILBOX_PRIVATE_INBOX below differs from it in case, and
     * String.equals does not treat the two as equal.
     */
    public static final String FOLDER_DEFAULT_INBOX = "INBOX";
    /**
     * Has the same value as MAILBOX_SENT, so an equals test cannot tell a folder name from a
     * mailbox name.
     */
    public static final String FOLDER_DEFAULT_SENT = "Sent";

    // Virtual Addresses
    public static final String EPRIVO_VIRTUAL_DOMAIN = "@vip-mailvendor.example";

    /**
     * Each domain in this group includes the leading "@", so an address is built as local part +
     * domain. Because of the "@", an endsWith test on EPRIVO_VIRTUAL_DOMAIN does not match an
     * address on this development domain, whose host ends in the same text only after a dot.
     */
    public static final String EPRIVO_DEV_VIRTUAL_DOMAIN = "@dev.vip-mailvendor.example";
    public static final String EPRIVO_PRIVACY_DOMAIN = "@privacy.mailvendor.example";
    public static final String EPRIVO_PRIVATIZED_DOMAIN = "@privatized.mailvendor.example";
    public static final String EPRIVO_DEV_PRIVACY_DOMAIN = "@dev.privacy.mailvendor.example";
    public static final String TGM_EMAIL_ENDING = "@tgm.mailvendor.example";

    public static final String CONFIDENTIAL_SENDER = "confidential_sender@privatized.mailvendor.example";
    public static final String CONFIDENTIAL_MESSAGE_SUBJECT = "[Eprivo] Confidential Message";

    public static final String UNDISCLOSED_RECIPIENTS = "undisclosed@privatized.mailvendor.example";

    /**
     * Because the "@" is included, this legacy suffix does not match addresses on the groups,
     * privacy or privatized subdomains, which carry a dot before the shared ending.
     */
    public static final String EPRIVO_DOMAIN_LEGACY = "@mailvendor.example";

    public static final String EPRIVO_LOCAL_VIRTUAL_ADDRESSES = "virtual.addresses@local.mailvendor.example";

    // System mail folder - Virtual addresses
    public static final String EPRIVO_VIRTUAL_ADDRESS_SYSTEM = "Eprivo/%s/virtual/system";

    /**
     * Unlike the domains above, this one has no "@", for use where only the host is needed.
     */
    public static final String EPRIVO_DOMAIN = "mailvendor.example";
    public static final String IXDAVAN_DOMAIN = "softvendor.example";
    public static final String BRANCH_CODENAME = "Virtual Addresses";

    public static final String CARRIERS_XML_FILENAME = "carriersettings.xml";
    /**
     * The default batch size is 15. The _TOP and _BOTTOM variants, 10 and 20, are separate sizes
     * and do not add up to it.
     */
    public static final int EPRIVO_MESSAGE_VERIFICATION_BATCH_SIZE = 15;
    public static final int EPRIVO_MESSAGE_VERIFICATION_BATCH_SIZE_TOP = 10;
    public static final int EPRIVO_MESSAGE_VERIFICATION_BATCH_SIZE_BOTTOM = 20;

    // File provider authority
    public static final String FILE_PROVIDER_PATH = "com.ixdavan.eprivo.collaboration.fileprovider";

    // Paths
    public static final String EPRIVO_CONTENT_PATH = "/Eprivo/";
    /**
     * The path conventions differ. EPRIVO_CONTENT_PATH and EPRIVO_LOGS_PATH start and end with
     * "/", this one has no leading slash, and EPRIVO_ATTACHMENT_PATH is three %s segments that
     * String.format fills in order.
     */
    public static final String EPRIVO_AVATARS_PATH = "Eprivo/Avatars/";
    public static final String EPRIVO_CACHE_PATH = "/cache/";
    public static final String EPRIVO_LOGS_PATH = "/Eprivo/logs/";
    public static final String EPRIVO_ATTACHMENT_PATH = "Eprivo/%s/%s/%s";

    // Attachment names and extensions
    public static final String EPRIVO_ATTACHMENT_FILENAME = "private.eprivo";
    /**
     * The voice file name and the MIME value differ, so check each against its own constant.
     */
    public static final String EPRIVO_VOICE_ATTACHMENT_FILENAME = "voice-email.m4a";
    public static final String EPRIVO_VOICE_MESSAGE = "eprivo_voice_message";
    public static final String EPRIVO_VOICE_MESSAGE_MIME = "eprivo/voice_message";

    /**
     * Both message extensions include the dot, so they are appended straight after the base name.
     */
    public static final String EPRIVO_AUTHENTICATED_MESSAGE_EXTENSION = ".eprivo";

    // Non-Eprivo Message extension
    public static final String EPRIVO_NON_EPRIVO_MESSAGE_EXTENSION = ".noneprivo";

    /**
     * Three %s parts joined by "-" in front of the fixed domain. The SENT_GROUP form takes two
     * parts and puts the literal SENT in the third place.
     */
    public static final String EPRIVO_MESSAGE_ID_TEMPLATE = "%s-%s-%s@mailvendor.example";
    public static final String EPRIVO_MESSAGE_ID_TEMPLATE_SENT_GROUP = "%s-%s-SENT@mailvendor.example";
    /**
     * Starts with "-" and has no leading space, so any space before it has to come from the
     * caller.
     */
    public static final String EPRIVO_MESSAGE_HEADS_UP_SUFFIX = "- Heads Up";

    // Local Storage
    public static final String EPRIVO_MESSAGE_ID_DOMAIN_RECALLED = "-R@";
    /**
     * Recalled and expired ids are marked by "-R@" or "-E@" just before the domain, and a contains
     * test works for any host. The privatized marker carries the full domain. The _SUFFIX forms
     * drop the "@" for ids that have no domain part.
     */
    public static final String EPRIVO_MESSAGE_ID_DOMAIN_PRIVATIZED = "-C@mailvendor.example";
    public static final String EPRIVO_MESSAGE_ID_DOMAIN_EXPIRED = "-E@";
    public static final String EPRIVO_MESSAGE_ID_SUFFIX_EXPIRED = "-E";
    public static final String EPRIVO_MESSAGE_ID_SUFFIX_PRIVATIZED = "-C";
    public static final String EPRIVO_MESSAGE_SUBJECT_RECALLED = "[RECALLED]";

    /**
     * Ends with a space, so the id is concatenated directly after it.
     */
    public static final String EPRIVO_MESSAGE_SUBJECT_CONFIDENTIAL = "Confidential Message - ID: ";
    public static final String EPRIVO_MESSAGE_SUBJECT_SEARCH_EPRIVO = "[Eprivo]";
    public static final String EPRIVO_MESSAGE_SUBJECT_AOL_SEARCH = "Eprivo";
    public static final String EPRIVO_SERVICE_EMAIL = "service@mailvendor.example";
    public static final String EPRIVO_SERVICE_NOTIFICATION_EMAIL = "service-notification@mailvendor.example";
    public static final String EPRIVO_SUPPORT_EMAIL = "support@mailvendor.example";
    public static final String EPRIVO_GROUPS_DOMAIN = "@groups.mailvendor.example";

    // Intents
    public static final String EXTRA_IS_IMAP = "message.is_imap";
    /**
     * The values are not uniform. Some use a "message." prefix and others are upper-case words, so
     * sender and receiver must use the same constant.
     */
    public static final String EXTRA_MESSAGE_ID_TOKEN = "message.token";
    public static final String EXTRA_CARRIER_ROLE = "CARRIER_ROLE";
    public static final String EXTRA_CARRIER_ID = "CARRIER_ID";
    public static final String EXTRA_MAILBOX = "message.mailbox";
    public static final String EXTRA_MESSAGE_TOPIC_ID = "message.topic_id";
    /**
     * The value says circle_id while the constant says sphere. Both sides of the intent must use
     * the value as it stands.
     */
    public static final String EXTRA_MESSAGE_SPHERE_ID = "message.circle_id";
    public static final String EXTRA_MESSAGE_OBJECT_ID = "message.object_id";
    public static final String EXTRA_MESSAGE_OBJECT_IDS = "message.object_ids";
    public static final String EXTRA_HANDLE_LOCAL_INTENT = "HANDLE_LOCAL_INTENT";

    // Web Views
    public static final String ANDROID_INTERFACE = "AndroidInterface";

    // Builtin mailboxes
    public static final String MAILBOX_UNIFIED_INBOX = "Unified Inbox";
    public static final String MAILBOX_UNIFIED_SENT = "Unified Sent";
    /**
     * This unified mailbox name lacks the "Unified" word, so a prefix test would miss it.
     * sIsUnified lists it explicitly.
     */
    public static final String MAILBOX_UNIFIED_FLAGGED = "Flagged";
    public static final String MAILBOX_UNIFIED_TRASH = "Unified Trash";
    public static final String MAILBOX_UNIFIED_SPAM = "Unified Spam";
    public static final String MAILBOX_UNIFIED_OUTBOX = "Unified Outbox";
    public static final String MAILBOX_UNIFIED_DRAFTS = "Unified Drafts";

    public static final String MAILBOX_ALL_RECEIVED = "All Received";
    /**
     * This name differs in case from FOLDER_DEFAULT_INBOX, so the two never compare equal.
     */
    public static final String MAILBOX_PRIVATE_INBOX = "Inbox";
    public static final String MAILBOX_NON_PRIVATE_INBOX = "Non-Private Inbox";
    public static final String MAILBOX_NON_EPRIVO = "Non-Eprivo";
    public static final String MAILBOX_ARCHIVED_RECEIVED = "Archived Received";
    public static final String MAILBOX_RECALLED = "Recalled";
    public static final String MAILBOX_EXPIRED = "Expired";

    public static final String MAILBOX_ALL_SENT = "All Sent";
    public static final String MAILBOX_SENT = "Sent";
    public static final String MAILBOX_REGULAR_SENT = "Regular Sent";
    public static final String MAILBOX_ARCHIVED_SENT = "Archived Sent";
    public static final String MAILBOX_CUSTOM_FOLDER = "Other folders";
    public static final String MAILBOX_DRAFT = "Local Drafts";
    public static final String MAILBOX_DEV_ORPHAN_IMAP = "Dev. Orphan IMAP";
    public static final String MAILBOX_DEV_ORPHAN_SMTP = "Dev. Orphan SMTP";

    // Default Inbox Subfolders and Local Storage
    public static final String SUBFOLDER_PRIVATE_MESSAGES = "Private-Messages";
    /**
     * The value is not the constant name. Stored folders use the value, so renaming the constant
     * is fine but changing the value is not.
     */
    public static final String SUBFOLDER_PRIVATE_ARCHIVE = "Privatized-NonEprivo";
    public static final String SUBFOLDER_SYSTEM = "System";

    // Message Ids
    public static final String MESSAGE_DEFAULT_SUBJECT_SYSTEM_001 = "S_001";
    /**
     * Together with MESSAGE_DEFAULT_SUBJECT_SYSTEM_001 and EPRIVO_HEADER_SYSTEMS_SETTINGS_001,
     * these fixed values mark the one default system message.
     */
    public static final String MESSAGE_DEFAULT_OBJECT_ID_SYSTEM_001 = "default_id_system_001";

    // Retention and polling policy
    public static final int MESSAGE_PREVIEW_CACHELENGTH = 200;

    // Attachment Uploads, Interfaces and Actions

    /* Maximum total attachment size for message including uploads in bytes */
    public static final long MAX_TOTAL_ATTACHMENT_SIZE = 20 * 1024 * 1024;


    /* Maximum number of S3 uploads in single message */
    public static final long MAX_TOTAL_S3UPLOAD_FILE_COUNT = 5;
    /* Maximum total attachment size for S3 uploads in bytes */
    public static final long MAX_TOTAL_S3UPLOAD_SIZE = MAX_TOTAL_S3UPLOAD_FILE_COUNT * 20 * 1024 * 1024;
    /**
     * Each upload host has no scheme or path. Production and development are separate constants,
     * chosen by the caller.
     */
    public static final String EPRIVO_S3_DOMAIN = "user-files.mailvendor.example";
    public static final String EPRIVO_S3_DEV_DOMAIN = "user-files-dev.mailvendor.example";

    /**
     * Three forms of one file name: a rooted name, a path relative to a base, and a template whose
     * %s is the account part placed before "/system/".
     */
    public static final String FLAG_CHANGES_FILE_NAME = "/flagChanges.json.zlib";
    public static final String FLAG_CHANGES_FILE_NAME_PRIVATE_EMAIL = "privateEmailApp/flagChanges.json.zlib";
    public static final String FLAG_CHANGES_FILE_PATH_PRIVATE_EMAIL = "%s/system/privateEmailApp/flagChanges.json.zlib";

    /**
     * The annotation has source retention, so it guides lint and IDE checks only and does not
     * validate values at runtime. It lists all 22 MAILBOX_ constants, and a new mailbox name must
     * be added here too.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({MAILBOX_ALL_RECEIVED, MAILBOX_PRIVATE_INBOX, MAILBOX_UNIFIED_INBOX,
            MAILBOX_NON_PRIVATE_INBOX, MAILBOX_ARCHIVED_RECEIVED,
            MAILBOX_ALL_SENT, MAILBOX_SENT, MAILBOX_REGULAR_SENT, MAILBOX_ARCHIVED_SENT
            , MAILBOX_CUSTOM_FOLDER, MAILBOX_DRAFT, MAILBOX_RECALLED, MAILBOX_EXPIRED,
            MAILBOX_UNIFIED_SENT, MAILBOX_UNIFIED_SPAM, MAILBOX_UNIFIED_OUTBOX, MAILBOX_UNIFIED_DRAFTS, MAILBOX_UNIFIED_TRASH,
            MAILBOX_UNIFIED_FLAGGED, MAILBOX_NON_EPRIVO, MAILBOX_DEV_ORPHAN_IMAP, MAILBOX_DEV_ORPHAN_SMTP})
    public @interface Mailbox {
    }

    //TODO: Need revision
    public static boolean sIsUnified(@Nullable String mailbox) {
        // Returns true only for the seven unified names, by exact case-sensitive equals. Calling
        // equals on the constant makes a null mailbox give false instead of throwing.
        return MAILBOX_UNIFIED_INBOX.equals(mailbox) ||
                MAILBOX_UNIFIED_SENT.equals(mailbox) ||
                MAILBOX_UNIFIED_FLAGGED.equals(mailbox) ||
                MAILBOX_UNIFIED_TRASH.equals(mailbox) ||
                MAILBOX_UNIFIED_SPAM.equals(mailbox) ||
                MAILBOX_UNIFIED_OUTBOX.equals(mailbox) ||
                MAILBOX_UNIFIED_DRAFTS.equals(mailbox);
    }

    /**
     * Returns true only for the archived sent and archived received names. A null mailbox gives
     * false, because equals is called on the constant.
     */
    public static boolean sIsArchive(@Nullable String mailbox) {
        return MAILBOX_ARCHIVED_SENT.equals(mailbox)
                || MAILBOX_ARCHIVED_RECEIVED.equals(mailbox);
    }

    /**
     * Broadcast when Carriers updated
     */
    public static final String BROADCAST_CARRIER_UPDATED = "carrier.updated";

    /**
     * The broadcast action strings follow no single naming pattern, so senders and receivers must
     * both use these constants.
     */
    public static final String BROADCAST_SETTINGS_UPDATED = "settings.updated";
    public static final String BROADCAST_FOLDER_STRUCTURE_CHANGED = "app.folder.structure.changed";
    public static final String BROADCAST_ON_APP_OPEN = "app.broadcast_on_open";

    /**
     * Broadcast when Message changed
     */
    public static final String BROADCAST_MESSAGE_CHANGED = "app.message.changed";
    /**
     * The values are "start" and "stop", not the words in the constant names. Any receiver that
     * filters on the raw string must use these values.
     */
    public static final String BROADCAST_OUTBOX_MESSAGE_SENDING_START = "app.outbox.start";
    public static final String BROADCAST_OUTBOX_MESSAGE_SENDING_FINISHED = "app.outbox.stop";
    public static final String BROADCAST_OUTBOX_MESSAGE_SENDING_FAILED = "app.outbox.failed";
    public static final String BROADCAST_OUTBOX_SMS_REVIEW = "app.outbox.sms.review";
    public static final String BROADCAST_OUTBOX_SHARE_WEB_CODE = "app.outbox.web.code.share";

    /**
     * Arrays.asList gives a fixed-size list, so add and remove throw
     * UnsupportedOperationException. set still changes an element for every user, even though the
     * field is final. Entries are lowercase and exact, and one of them contains a space.
     */
    public static final List<String> FORBIDDEN_UERNAMES = Arrays.asList("support",
            "eprivosupport",
            "eprivo.support",
            "eprivo-support",
            "eprivo_support",
            "service",
            "eprivoservice",
            "eprivo.service",
            "eprivo-service",
            "eprivo_service",
            "services",
            "eprivo services",
            "eprivo.services",
            "eprivo-services",
            "eprivo_services",
            "sales",
            "eprivosales",
            "eprivo.sales",
            "eprivo-sales",
            "eprivo_sales",
            "team",
            "developer",
            "developers",
            "dev",
            "test",
            "eprivo",
            "reportspam",
            "reportuser",
            "myfamily",
            "my.family",
            "my-family",
            "my_family",
            "family");

}
