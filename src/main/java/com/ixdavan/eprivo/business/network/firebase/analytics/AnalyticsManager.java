/*
 * Sends app analytics events to Firebase Analytics and keeps a few local counters in the stored
 * app settings. Every tracking method builds its parameters on top of generateBundle, which adds
 * the country and the platform, and calls logEvent only when shouldLogEvents reports that dev mode
 * is off. Message sends and some generic events also update ReviewParams inside the AppSetting
 * read from EprivoPreferences, which is changed and then saved back. trackOnce uses the
 * analyticsStats map in that same AppSetting to remember which event names were already tracked,
 * and clearSharedPref empties that map. The constructor relies on injection filling mContext
 * before the Firebase instance is obtained.
 */
package com.ixdavan.eprivo.business.network.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.firebase.remoteconfig.ReviewParams;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.MessagePrivacyFeatures;
import com.ixdavan.eprivo.model.carrier.CarrierType;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.utils.device.AndroidUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class AnalyticsManager {


    private static final String TAG = AnalyticsManager.class.getSimpleName();

    public static final String PROVIDER_KEY = "Provider";

    //Login methods venue
    public enum LoginMethod {
        PASSWORD("Password"),
        DEVICE_CREDENTIALS("Device Credentials");

        /**
         * Label that trackLogin sends as the Method parameter of the login event.
         */
        private String mTye;

        LoginMethod(String type) {
            mTye = type;
        }

        public String getTye() {
            return mTye;
        }
    }

    //Events
    public enum Event {
        /**
         * Each constant carries the exact event name passed to Firebase through getName; the
         * constant's own name is never sent.
         */
        DID_SHOW_NEW_USER_ADD_ACCOUNT("newuser_add_account_showed"),
        NEW_USER_SELECTED_PROVIDER("newuser_selected_provider"),
        NEW_USER_SELECTED_GOOGLE("newuser_selected_google"),
        NEW_USER_SELECTED_YAHOO("newuser_selected_yahoo"),
        NEW_USER_SELECTED_AOL("newuser_selected_aol"),
        NEW_USER_SELECTED_ICLOUD("newuser_selected_icloud"),
        NEW_USER_SELECTED_MICROSOFT("newuser_selected_ms"),
        NEW_USER_SELECTED_OTHER("newuser_selected_other"),
        NEW_USER_SUBMITTED_SIGNUP("newuser_submit_signup_form"),
        NEW_USER_OAUTH_SUCCESS("newuser_oauth_success"),
        NEW_USER_OAUTH_FAIL("newuser_oauth_fail"),

        INTRO_PAGE_1_VIEW("intro_page1_view"),
        INTRO_PAGE_2_VIEW("intro_page2_view"),
        INTRO_PAGE_3_VIEW("intro_page3_view"),
        INTRO_PAGE_4_VIEW("intro_page4_view"),

        COLLABORATION_WHATSNEW_PAGE_1_VIEW("collaboration_whatsnew_page1_view"),
        COLLABORATION_WHATSNEW_PAGE_2_VIEW("collaboration_whatsnew_page2_view"),
        COLLABORATION_WHATSNEW_PAGE_3_VIEW("collaboration_whatsnew_page3_view"),
        COLLABORATION_WHATSNEW_PAGE_4_VIEW("collaboration_whatsnew_page4_view"),

        EMAIL_COLLABORATION_WHATSNEW_CANCEL("email_collaboration_whatsnew_cancel"),
        EMAIL_COLLABORATION_WHATSNEW_GOOGLE_PLAY("email_collaboration_whatsnew_google_play"),
        EMAIL_COLLABORATION_WHATSNEW_PAGE_1_VIEW("email_collaboration_whatsnew_page1_view"),
        EMAIL_COLLABORATION_WHATSNEW_PAGE_2_VIEW("email_collaboration_whatsnew_page2_view"),
        EMAIL_COLLABORATION_WHATSNEW_PAGE_3_VIEW("email_collaboration_whatsnew_page3_view"),
        EMAIL_COLLABORATION_WHATSNEW_PAGE_4_VIEW("email_collaboration_whatsnew_page4_view"),
        EMAIL_COLLABORATION_WHATSNEW_PAGE_5_VIEW("email_collaboration_whatsnew_page5_view"),

        COLLABORATION_AUTO_OPEN_IN_ACTIVITY_MODE("auto_open_in_activity_mode_changed"),
        COLLABORATION_ACTIVITY_CREATED("activity_created"),
        COLLABORATION_MILESTONE_ADDED_FIRST_TIME("milestone_added"),

        NEW_USER_CARRIER_INFO_VIEW("newuser_carrier_info_view"),
        NEW_USER_DID_LOGIN("newuser_did_login"),
        NEW_USER_LOGIN_FAIL("newuser_login_fail"),
        NEW_USER_MAIN_VIEW("newuser_main_view"),

        EXISTING_USER_LOGIN_CLICKED("user_existing_login_clicked"),
        EXISTING_USER_USER_DOES_NOT_EXIST("user_does_not_exist"),

        EMAIL_SENT("Email_Sent"),
        NOT_PRIVATE_EMAIL_SENT("NonPrivate_Email_Sent"),

        INVITE_EMAIL_SENT("Invite_Email_Sent"),
        DID_PRIVATIZE_NON_EPRIVO("Privatized_Non-Eprivo"),
        DID_UNPRIVATIZE_NON_EPRIVO("Un-Privatized_Non-Eprivo"),
        DID_RECALL("Recall"),
        DID_CLICK_PURCHASE_UNLOCK("Clicked_Purchase_Unlock_Features"),
        DID_START_ALL_FEATURES_TRIAL("All_Features_Trial_Started"),
        REGISTRATION("registration"),
        REGISTRATION_ON_INVALID_LOGIN("registration_on_invalid_login"),
        SUBSCRIPTION_PURCHASE("subscription_purchase"),
        UNLOCK_FEATURE_PURCHASE("unlock_features_purchase"),
        PERPETUAL_LICENSE_PURCHASE("perpetual_license_purchase"),
        ONE_WEEK_PASS("one_week_pass_purchase"),
        DID_CLICK_NEW_USER("did_click_new_user"),
        DID_CLICK_NEW_USER_INVALID_LOGIN("did_click_new_user_after_invalid_login"),
        OPENED_SIGN_UP_FORM("opened_sign_up_form"),
        CANCELED_ON_SIGN_UP("cancelled_on_sign_up_form"),
        NEW_USER_CANCELED_OAUTH("NewUser_Cancelled_OAuth"),
        NEW_USER_PROG_CANCELED_OAUTH("NewUser_Prog_Cancelled_OAuth"),
        NEW_USER_INITIAL_CARRIER_DID_SETUP("NewUser_Initial_Carrier_Did_Setup"),
        CARRIER_SETUP_STARTED("Initial_Carrier_Setup_Started"),
        CARRIER_A_DID_SETUP("CarrierA_Did_Setup"),
        CARRIER_B_DID_SETUP("CarrierB_Did_Setup"),
        CARRIER_SETUP_COMPLETED("Carrier_Setup_Completed"),
        INVITATION_VIA_BUTTON_SENT("invitation_via_button_sent"),
        REFERRAL_RECIPIENT_LINKED("referral_recipient_linked"),
        SETTINGS_RATE_CLICKED("settings_rating_click"),
        POPUP_RATE_CLICKED("popup_rating_click"),

        //Popup Review Prompt
        REVIEW_DID_SHOWREVIEWPROMPTBAR("did_show_review_prompt_bar"),
        REVIEW_REVIEW_PROMPT_CLICKED_DONTREVIEWNOW("review_prompt_clicked_dont_review_now"),
        REVIEW_REVIEW_PROMPT_CLICKED_WRITEREVIEW("review_prompt_clicked_write_review"),
        REVIEW_REVIEW_PROMPT_CLICKED_ENJOYINGAPP("review_prompt_clicked_enjoying"),
        REVIEW_REVIEW_PROMPT_CLICKED_NOTENJOYINGAPP("review_prompt_clicked_not_enjoying"),
        REVIEW_REVIEW_PROMPT_CLICKED_DONTSENDFEEDBACK("review_prompt_clicked_no_to_feedback"),
        REVIEW_REVIEW_PROMPT_CLICKED_SENDFEEDBACK("review_prompt_clicked_send_feedback"),

        ACCOUNT_DELETION_REQUESTED("requested_account_deletion"),

        DEV_TEST_EVENT("dev_test_event"),//Test event for development purposes

        DEV_IS_MIGRATIONFROM6_1_0_TO_7_0_1_DIDRECOVER("dev_migrationfrom6_1_0_to_7_0_1_didrecover"),//Test event for development purposes


        //Virtual Address Events
        VA_CREATE_NEW_OPENED("virtual_address_create_new_opened"),
        VA_CREATED("virtual_address_created"),
        VA_DISABLED("virtual_address_disabled"),
        VA_USER_GENERATED_RSA_KEY("usergen_device_rsa_key"),
        VA_ACTION_ITEM_BACKUP_PASSWORD("virtual_address_action_item_backup_password_clicked"),
        VA_ACTION_ITEM_VERIFY_USER("virtual_address_action_item_verify_user_clicked");


        /**
         * Used as the logEvent name and also as the key in the analyticsStats map read by
         * trackOnce, so two constants with the same string would share one once-only flag.
         */
        private String mName;

        Event(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }
    }

    // Messaging tracking
    //General
    private static final String MESSAGE_FORMAT = "Message_Format";
    /**
     * Parameter keys added by trackMessageSent; the values are booleans, except Message_Format,
     * which holds the message's format string.
     */
    private static final String COLLABORATION_ACTIVITY_MESSAGE = "Activity_Message";
    private static final String IN_TRIAL = "In_Trial";
    private static final String PURCHASED_SUBSCRIPTION = "Purchased_Subscription";
    private static final String VIRTUAL = "Virtual";

    //Special features
    private static final String PRIVACY_FEATURES_KEY = "Special_Features";

    private static final String EMAIL_INVITE_METHOD = "Email";
    private static final String INVITE_COUNT_KEY = "Invites_Count";
    private static final String COUNTRY_CODE_KEY = "Country_Code";
    /**
     * Holds the login method label in trackLogin and, in trackOAuthCancel, the provider label.
     */
    private static final String LOGIN_METHOD_KEY = "Method";
    /**
     * The constant name suggests a value, but this string is the parameter key that holds the
     * login outcome boolean.
     */
    private static final String LOGIN_METHOD_RESULT = "success";
    private static final String PLAN_KEY = "plan";
    private static final String PLATFORM_KEY = "platform";

    /**
     * Feature parameters are sent as these Yes/No strings rather than as booleans.
     */
    private static final String NO = "No";
    private static final String YES = "Yes";

    /**
     * Names used as bundle keys for per-message feature flags, each set to YES or NO by
     * trackMessageSent and trackReferral.
     */
    public enum SpecialFeatureAttribute {
        //Features
        ADDED_ONETIME_VIEW("One_Time_View"),
        ADDED_PRIVATIZE_SUBJECT("Privatize_Subject"),
        ADDED_PRIVATIZE_SENDER("Privatize_Sender"),
        ADDED_PRIVATIZE_METADATA("Privatize_Metadata"),
        ADDED_EXPIRATION("Expiration_Added"),
        ADDED_NO_FORWARDING("No_Forwarding"),
        DID_ADDSMS("SMS_Added");

        private String mName;

        SpecialFeatureAttribute(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }
    }

    public static final String MILESTONES_ADDED = "Milestones_Added";
    public static final String ACK = "ack";
    public static final String LICENSE_EXPIRED = "licExpired";
    public static final String IN_TRIAL_2= "inTrial";
    public static final String DELETE_FOLDERS = "Delete_Folders";


    /**
     * Set by the injection component inside the constructor; both the Firebase instance and
     * generateBundle read it.
     */
    @Inject
    Context mContext;

    /**
     * Supplies the trial and license state attached to message-sent events.
     */
    @Inject
    UserManager mUserManager;

    private final FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Injection has to run before getInstance, because the field it reads is null until inject
     * fills it.
     */
    public AnalyticsManager() {
        EprivoApplication.component().inject(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
    }

    // USER ACCOUNT FLOW
    public void trackLogin(LoginMethod loginMethod, boolean didSucceed) {
        Timber.d("trackLogin() called with: loginMethod = [" + loginMethod + "], didSucceed = [" + didSucceed + "]");

        // The bundle is always built; shouldLogEvents only decides whether logEvent is called.
        Bundle bundle = generateBundle();
        bundle.putString(LOGIN_METHOD_KEY, loginMethod.getTye());
        bundle.putBoolean(LOGIN_METHOD_RESULT, didSucceed);
        if (shouldLogEvents()) {
            // Logged under the fixed name "login" rather than through an Event constant.
            this.mFirebaseAnalytics.logEvent("login", bundle);
        }
    }

    /**
     * Maps the carrier to a provider label: MS365EXCHANGE, OUTLOOK and HOTMAIL all become
     * Microsoft, and any carrier without its own case becomes Other. A null provider makes the
     * switch throw NullPointerException.
     */
    public void trackOAuthCancel(Event event, CarrierType provider) {
        Bundle bundle = generateBundle();
        String providerValue;
        switch (provider) {
            case MS365EXCHANGE:
            case OUTLOOK:
            case HOTMAIL:
                providerValue = "Microsoft";
                break;
            case AOL:
                providerValue = "Aol";
                break;
            case YAHOO:
                providerValue = "Yahoo";
                break;
            case GMAIL:
                providerValue = "Google";
                break;
            case ICLOUD:
                providerValue = "iCloud";
                break;
            default:
                providerValue = "Other";
                break;
        }
        // The provider label goes under the same Method key that trackLogin uses for the login
        // method.
        bundle.putString(LOGIN_METHOD_KEY, providerValue);
        if (shouldLogEvents()) {
            this.mFirebaseAnalytics.logEvent(event.getName(), bundle);
        }
    }

    // MESSAGING FLOW
    public void trackMessageSent(EprivoSMTPMessage message, MessagePrivacyFeatures privacyFeatures) {
        Timber.d("trackMessageSent() called with: message = [" + message + "], messagePrivacyFeatures = [" + privacyFeatures + "]");
        String eventName;

        // Feature flags are added only for private sends with non-null features; a not-private
        // message or null features leaves all seven keys out of the bundle.
        Bundle bundle = generateBundle();

        //Special security features
        if (!message.isSendModeNotPrivate() && privacyFeatures != null) {
            bundle.putString(SpecialFeatureAttribute.ADDED_ONETIME_VIEW.getName(), privacyFeatures.isOneTimeView() ? YES : NO);
            bundle.putString(SpecialFeatureAttribute.ADDED_PRIVATIZE_SUBJECT.getName(), privacyFeatures.isPrivatizeSubject() ? YES : NO);
            bundle.putString(SpecialFeatureAttribute.ADDED_PRIVATIZE_SENDER.getName(), privacyFeatures.isPrivatizeFromAddress() ? YES : NO);
            bundle.putString(SpecialFeatureAttribute.ADDED_PRIVATIZE_METADATA.getName(), privacyFeatures.isPrivatizeAllMetadata() ? YES : NO);
            // Any positive expiry time counts as added, so an expireAt of 0 reports No.
            bundle.putString(SpecialFeatureAttribute.ADDED_EXPIRATION.getName(), privacyFeatures.getExpireAt() > 0 ? YES : NO);
            // Inverted on purpose by the key's meaning: forwarding allowed gives No, forwarding
            // blocked gives Yes.
            bundle.putString(SpecialFeatureAttribute.ADDED_NO_FORWARDING.getName(), privacyFeatures.isAllowForwarding() ? NO : YES);
            // This flag comes from the message's personal-note flag, not from the privacy
            // features.
            bundle.putString(SpecialFeatureAttribute.DID_ADDSMS.getName(), message.isDidAddPersonalNote() ? YES : NO);
        }

        bundle.putString(MESSAGE_FORMAT, message.getFormat());
        // True only for a non-empty activity circle id; both null and an empty id count as not an
        // activity message.
        bundle.putBoolean(COLLABORATION_ACTIVITY_MESSAGE, !TextUtils.isEmpty(message.getActivityCircleId()));

        bundle.putBoolean(IN_TRIAL, mUserManager.isOnTrial());
        // Reports the inverse of license expiry, so any license that has not expired gives true.
        bundle.putBoolean(PURCHASED_SUBSCRIPTION, !mUserManager.isLicenseExpired());
        bundle.putBoolean(VIRTUAL, message.isVirtual());


        // Not-private sends go under NonPrivate_Email_Sent, and all other sends go under
        // Email_Sent.
        final Event event = message.isSendModeNotPrivate() ? Event.NOT_PRIVATE_EMAIL_SENT : Event.EMAIL_SENT;
        eventName = event.getName();
        // Only the Firebase call is skipped in dev mode; the local review counters below are
        // updated in both modes.
        if (shouldLogEvents()) {
            this.mFirebaseAnalytics.logEvent(eventName, bundle);
        }

        //Relevant information for review params calculation should be monitored here
        trackLocalStats(!message.isSendModeNotPrivate(), privacyFeatures);
    }

    /**
     * Sends the same feature flags as a private message send, but without the SMS flag or the
     * format, trial, license and virtual fields. With null features, only country and platform are
     * sent.
     */
    public void trackReferral(MessagePrivacyFeatures privacyFeatures) {
        Timber.d("trackReferral() called with: messagePrivacyFeatures = [" + privacyFeatures + "]");

        Bundle bundle = generateBundle();

        //Special security features
        if (privacyFeatures != null) {
            bundle.putString(SpecialFeatureAttribute.ADDED_ONETIME_VIEW.getName(), privacyFeatures.isOneTimeView() ? YES : NO);
            bundle.putString(SpecialFeatureAttribute.ADDED_PRIVATIZE_SUBJECT.getName(), privacyFeatures.isPrivatizeSubject() ? YES : NO);
            bundle.putString(SpecialFeatureAttribute.ADDED_PRIVATIZE_SENDER.getName(), privacyFeatures.isPrivatizeFromAddress() ? YES : NO);
            bundle.putString(SpecialFeatureAttribute.ADDED_PRIVATIZE_METADATA.getName(), privacyFeatures.isPrivatizeAllMetadata() ? YES : NO);
            bundle.putString(SpecialFeatureAttribute.ADDED_EXPIRATION.getName(), privacyFeatures.getExpireAt() > 0 ? YES : NO);
            bundle.putString(SpecialFeatureAttribute.ADDED_NO_FORWARDING.getName(), privacyFeatures.isAllowForwarding() ? NO : YES);
        }
        if (shouldLogEvents()) {
            this.mFirebaseAnalytics.logEvent(Event.REFERRAL_RECIPIENT_LINKED.getName(), bundle);
        }
    }

    /**
     * Read-modify-write of the stored AppSetting. Only private messages feed
     * updateWithNewSentMessage, while totalSent counts every send; for example, a stored total of
     * 4 becomes 5 after one not-private message.
     */
    private void trackLocalStats(boolean privateMessage, MessagePrivacyFeatures privacyFeatures) {
        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
        ReviewParams reviewParams = appSetting.getReviewParams();

        if (privateMessage) {
            reviewParams.updateWithNewSentMessage(privacyFeatures);
        }
        reviewParams.setTotalSent(reviewParams.getTotalSent() + 1);

        EprivoPreferences.getInstance().saveAppSetting(appSetting);
    }

    /**
     * Only DID_PRIVATIZE_NON_EPRIVO and DID_RECALL change and save counters. Every other event
     * falls through the switch without touching stored settings.
     */
    private void trackLocalStats(Event event) {
        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
        ReviewParams reviewParams = appSetting.getReviewParams();
        switch (event) {
            case DID_PRIVATIZE_NON_EPRIVO:
                reviewParams.setPrivNonEp(reviewParams.getPrivNonEp() + 1);
                EprivoPreferences.getInstance().saveAppSetting(appSetting);
                break;
            case DID_RECALL:
                reviewParams.setRecallSent(reviewParams.getRecallSent() + 1);
                EprivoPreferences.getInstance().saveAppSetting(appSetting);
                break;
        }
    }


    //Analytics events tracking
    public void trackInvitations(int invitationCount) {
        Timber.d("trackInvitations() called with: invitationCount = [" + invitationCount + "]");

        final Event event = Event.INVITE_EMAIL_SENT;

        Bundle bundle = generateBundle();
        // The count is sent as an int parameter as given, so zero or negative counts pass through
        // unchanged.
        bundle.putInt(INVITE_COUNT_KEY, invitationCount);
        if (shouldLogEvents()) {
            this.mFirebaseAnalytics.logEvent(event.getName(), bundle);
        }
    }

    /**
     * The plan id is stored under the plan key; a null id is put into the bundle as null.
     */
    public void trackPurchase(Event event, String planId) {
        Timber.d("trackPurchase() called with: event = [" + event + "], planId = [" + planId + "]");

        Bundle bundle = generateBundle();
        bundle.putString(PLAN_KEY, planId);
        if (shouldLogEvents()) {
            this.mFirebaseAnalytics.logEvent(event.getName(), bundle);
        }
    }

    /**
     * Unlike trackMessageSent, dev mode here also skips trackLocalStats, so the recall and
     * privatize counters only grow while logging is on.
     */
    public void track(Event event) {
        if (shouldLogEvents()) {
            Timber.d("track() called with: event = [" + event + "]");

            Bundle bundle = generateBundle();
            this.mFirebaseAnalytics.logEvent(event.getName(), bundle);

            trackLocalStats(event);
        } else {
            Timber.d("EVENT NOT SENT IN DEV MODE event = [" + event + "]");
        }
    }

    public void track(Event event, Bundle bundle) {
        if (shouldLogEvents()) {
            Timber.d("track() called with: event = [" + event + "]");

            Bundle generatedBundle = generateBundle();
            // Caller keys are merged after the defaults, so a caller bundle holding Country_Code
            // or platform replaces the generated value.
            generatedBundle.putAll(bundle);
            this.mFirebaseAnalytics.logEvent(event.getName(), generatedBundle);

            trackLocalStats(event);
        } else {
            Timber.d("EVENT NOT SENT IN DEV MODE event = [" + event + "]");
        }
    }


    /**
     * Returns false when the application's dev mode is on; every logEvent call in this class
     * checks it first.
     */
    private boolean shouldLogEvents() {
        return !EprivoApplication.isDevModeEnabled();
    }

    /**
     * Uses the event name as a key in the persisted analyticsStats map. The first call tracks the
     * event and stores 1, and later calls with the same name do nothing until clearSharedPref
     * empties the map. Any exception is printed and swallowed, so callers never see a failure.
     */
    public void trackOnce(Event event) {
        try {
            AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
            Map<String, Integer> values = appSetting.getAnalyticsStats();

            if (!values.containsKey(event.getName())) {
                track(event);
                values.put(event.getName(), 1);
                EprivoPreferences.getInstance().saveAppSetting(appSetting);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same once-only rule, so the caller's bundle is only used on the first call for that event
     * name and later bundles are dropped.
     */
    public void trackOnce(Event event, Bundle bundle) {
        try {
            AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
            Map<String, Integer> values = appSetting.getAnalyticsStats();

            if (!values.containsKey(event.getName())) {
                track(event, bundle);
                values.put(event.getName(), 1);
                EprivoPreferences.getInstance().saveAppSetting(appSetting);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every once-only flag so each trackOnce event can be sent again; the ReviewParams
     * counters are left unchanged.
     */
    public void clearSharedPref() {
        try {
            AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
            appSetting.getAnalyticsStats().clear();
            EprivoPreferences.getInstance().saveAppSetting(appSetting);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns a new bundle with the base parameters shared by all events: the country value from
     * AndroidUtils.getCountryName and the fixed platform Android. Callers then add their
     * event-specific keys to it.
     */
    private Bundle generateBundle() {
        Bundle bundle = new Bundle();

        bundle.putString(COUNTRY_CODE_KEY, AndroidUtils.getCountryName(mContext));
        bundle.putString(PLATFORM_KEY, "Android");
        return bundle;
    }

}
