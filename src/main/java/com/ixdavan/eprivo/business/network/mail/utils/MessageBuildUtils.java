/*
 * Builds the pieces of outgoing mail and prepares received HTML for display, using only static
 * helpers and no shared state. Address helpers turn emails, contacts, carrier settings and users
 * into mailcore Address objects. Body helpers read a raw resource template, replace its
 * placeholders and always finish with injectDefaultVariables. Display runs preprocessHTML on the
 * IO scheduler: it sanitizes the HTML, adds a nonce-based Content-Security-Policy, wraps and links
 * the content, and adds scripts that carry that same nonce; setupWebviewWithProcessedHTML then
 * loads the result. fillGroupsWithRecipients first sets a send config on every recipient and only
 * then sorts each To, Cc and Bcc recipient into the caller's message groups.
 */
package com.ixdavan.eprivo.business.network.mail.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.aws.service.model.AWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.NonEprivoLinkParameters;
import com.ixdavan.eprivo.business.network.aws.service.model.SharedFilesParameters;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.mail.send.EprivoMessageGroup;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.carrier.CarrierType;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.model.s3.S3File;
import com.ixdavan.eprivo.model.setting.CarrierSettings;
import com.ixdavan.eprivo.ui.message.detail.content.EprivoWebView;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.libmailcore.Address;
import com.libmailcore.Attachment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Holds no fields, so each helper depends only on its arguments, raw resources, the clock, random
 * UUIDs and a few static EprivoApplication flags.
 */
public class MessageBuildUtils {

    /**
     * Uses firstName alone as the display name, while the UserAccount overload joins first and
     * last names.
     */
    public static Address getAddressFromEmail(String email, String firstName) {
        Address address = new Address();
        address.setMailbox(email);
        address.setDisplayName(firstName);
        return address;
    }

    /**
     * The display name is first name, one space, last name; for example "Ana" and "Ruiz" give "Ana
     * Ruiz". Because this is plain string concatenation, a null part appears as the text "null".
     */
    public static Address getAddressFromEmail(String email, UserAccount userAccount) {
        Address address = new Address();
        address.setMailbox(email);
        address.setDisplayName(userAccount.getFirstName() + " " + userAccount.getLastName());
        return address;
    }

    /**
     * The carrier id serves as both the mailbox and the test for whether a display name is added.
     */
    public static Address getAddressFromEmail(CarrierSettings carrierSettings) {
        Address address = new Address();
        address.setMailbox(carrierSettings.getCarrierId());

        // Carrier ids with the fixed system suffix get no display name, so such senders show only
        // the bare mailbox.
        if (!carrierSettings.getCarrierId().endsWith("@system.securemail.example")) {
            address.setDisplayName(carrierSettings.getFullName());
        }

        return address;
    }

    /**
     * When the contact's full name is null or empty, the address carries only the mailbox.
     */
    public static Address getAddressFromEmail(String email, EprivoContactEntry eprivoContactEntry) {
        Address address = new Address();
        address.setMailbox(email);
        if (!TextUtils.isEmpty(eprivoContactEntry.getFullName())) {
            address.setDisplayName(eprivoContactEntry.getFullName());
        }

        return address;
    }

    /**
     * Returns one Address per kept user, in input order. The mailbox is chosen from the carrier id
     * and the user's separation flag, with EprivoID as the fallback. The display name comes from
     * the getAddressFromEmail overload that matches the user type.
     */
    public static List<Address> getAddressFrom(String carrierID, List<? extends AWSUser> users,
                                               List<? extends AWSUser> filterUsers, boolean shouldFilter) {
        List<Address> addresses = new ArrayList<>();

        for (AWSUser user : users) {
            // Filtering applies only when shouldFilter is true and filterUsers is non-empty;
            // otherwise every user is kept. Membership uses contains, so it relies on the users'
            // equals.
            if (shouldFilter && !CollectionUtils.isEmpty(filterUsers) && !filterUsers.contains(user)) {
                continue;
            }

            String emailSetup;
            // For the primary carrier, carrier A is always used and the separation flag is
            // ignored; for any other carrier, carrier B is used only for users with physical
            // separation.
            if (Carrier.isPrimaryCarrier(carrierID)) {
                emailSetup = user.getCarrierA();
            } else {
                if (user.isUsePhysicalSeparation()) {
                    emailSetup = user.getCarrierB();
                } else {
                    emailSetup = user.getCarrierA();
                }
            }

            // An empty or null carrier address falls back to EprivoID; for example, a separated
            // user with no carrier B is addressed by their EprivoID.
            if (TextUtils.isEmpty(emailSetup)) {
                emailSetup = user.getEprivoID();
            }

            addresses.add(getAddressFromEmail(emailSetup, user));
        }

        return addresses;
    }


    /**
     * Returns a new mutable list of 38 custom header names on every call, so a caller can change
     * its copy without affecting other callers. The order is the order of the add calls below.
     */
    public static List<String> getExtraHeaderKeyList() {
        List<String> extraHeaders = new ArrayList<>();
        extraHeaders.add("X-Eprivo-Carrier-ID");
        extraHeaders.add("X-Eprivo-SentMessage");
        extraHeaders.add("X-Eprivo-Token");
        extraHeaders.add("X-Eprivo-MV");
        extraHeaders.add("X-Eprivo-Mac");
        extraHeaders.add("X-Eprivo-Scheme");
        extraHeaders.add("X-Eprivo-Fid");
        extraHeaders.add("X-Eprivo-Systems-Settings-001");
        extraHeaders.add("X-Eprivo-Lead");
        extraHeaders.add("X-Eprivo-Index");
        extraHeaders.add("X-Eprivo-Thread-Id");
        extraHeaders.add("X-Eprivo-PrivacySphere-Id");
        extraHeaders.add("X-Eprivo-ActivityCircle-Id");
        extraHeaders.add("X-Eprivo-ActivityCircle-Metadata");
        extraHeaders.add("X-Eprivo-ActivityCircle-Metadata-MCS");
        extraHeaders.add("X-Eprivo-Activity-CS");
        extraHeaders.add("X-Eprivo-Metadata-Index");
        extraHeaders.add("X-Privatized-Since");
        extraHeaders.add("X-Eprivo-Private-Archive");
        extraHeaders.add("X-Eprivo-Raw-Metadata");
        extraHeaders.add("X-Eprivo-Expired");
        extraHeaders.add("X-Eprivo-Recalled");
        extraHeaders.add("X-Eprivo-Has-Sms");
        extraHeaders.add("X-Eprivo-SpecialFeatures");
        extraHeaders.add("X-Eprivo-Sent-Plain");
        extraHeaders.add("X-Recalled-Since");
        extraHeaders.add("X-Eprivo-Sent-Platform");
        extraHeaders.add("X-Eprivo-Build-Info");
        extraHeaders.add("X-Eprivo-Enc-From");
        extraHeaders.add("X-Eprivo-OCE");
        extraHeaders.add("X-Eprivo-OF");
        extraHeaders.add("X-Eprivo-ASPD");
        extraHeaders.add("X-Eprivo-PC-Profile-Image");
        extraHeaders.add("X-Eprivo-Activity-Storage-Metadata");
        extraHeaders.add("X-Eprivo-Shared-Files-Metadata");
        extraHeaders.add("X-Eprivo-VPE-Sent");
        extraHeaders.add("X-Eprivo-VPE");
        extraHeaders.add("X-Eprivo-System-Notification");

        return extraHeaders;
    }

    /**
     * Plain-text counterpart of getEprivoHtmlBody. The flags and recipients pass straight to
     * generateVerificationString, and the resulting sentence is put into the text template.
     */
    public static String getEprivoTextBody(Context context, List<EprivoContactEntry> recipients,
                                           boolean isSenderConfidential, boolean usePhysicalSeparation, boolean areMetadataVisible) {
        // String.replace swaps every literal occurrence of the placeholder, so a template that
        // repeats it gets the same sentence each time.
        String template = FileUtils.readRawFilecontent(context, R.raw.regular_eprivo_template_text);
        String htmlBody = template.replace("$[VERIFICATION_STRING]",
                generateVerificationString(recipients, isSenderConfidential, usePhysicalSeparation, areMetadataVisible));
        return injectDefaultVariables(htmlBody);
    }

    /**
     * Fills the HTML template's verification placeholder, then the shared home and year
     * placeholders.
     */
    public static String getEprivoHtmlBody(Context context, List<EprivoContactEntry> recipients,
                                           boolean isSenderConfidential, boolean usePhysicalSeparation, boolean areMetadataVisible) {
        String template = FileUtils.readRawFilecontent(context, R.raw.regular_eprivo_template);
        String htmlBody = template.replace("$[VERIFICATION_STRING]",
                generateVerificationString(recipients, isSenderConfidential, usePhysicalSeparation, areMetadataVisible));

        return injectDefaultVariables(htmlBody);
    }

    /**
     * System templates take no recipient data; only the default variables are filled in.
     */
    public static String getEprivoSystemHtmlBody(Context context) {
        String template = FileUtils.readRawFilecontent(context, R.raw.system_eprivo_template);
        return injectDefaultVariables(template);
    }

    /**
     * Plain-text version of the system body, read from its own raw resource.
     */
    public static String getEprivoSystemTextBody(Context context) {
        String template = FileUtils.readRawFilecontent(context, R.raw.sysem_text_eprivo_template);
        return injectDefaultVariables(template);
    }

    /**
     * Puts the web view link into the template as given. The expiration timestamp is shown with
     * weekday, date, time, AM/PM and zone.
     */
    public static String getResendWeblinkBody(Context context, String webviewLink, long expirationTS) {
        String htmlBody = FileUtils.readRawFilecontent(context, R.raw.resend_weblink_template)
                .replace("$[WebViewLink]", webviewLink)
                .replace("$[LinkExpirationDate]", DateFormatterUtils.format(expirationTS,
                        DateFormatterUtils.DateFormatter.EEE_MM_DD__YYYY_H_MM_AA_Z));

        return injectDefaultVariables(htmlBody);
    }


    /**
     * Chooses a single verification sentence by priority. Physical separation wins over the
     * metadata flag, which wins over per-recipient history. History is used only when there is
     * exactly one recipient. Any other case leaves the string empty, and the fallback below
     * replaces it. For example, two recipients with both flags false give the multiple-recipients
     * fallback text. isSenderConfidential chooses between the wording for the contact and the
     * wording for the sender.
     */
    private static String generateVerificationString(List<EprivoContactEntry> recipients,
                                                     boolean isSenderConfidential, boolean usePhysicalSeparation, boolean areMetadataVisible) {
        String verificationString = "";

        // The separation and metadata sentences are non-empty constants, so these two cases never
        // reach the fallback.
        if (usePhysicalSeparation) {//Confidential is priority
            verificationString = "The sender has requested to remain confidential in third-party email clients, webmail and cloud. This email and sender can be however viewed in the Eprivo app, which will automatically verify the sender and message authenticity.";
        } else if (areMetadataVisible) {
            verificationString = "The sender has requested all metadata to remain confidential in third-party email clients, webmail and cloud. This email, subject and sender can be viewed in the Eprivo app, which automatically verifies the sender and message authenticity.";
        } else {

            // An empty list and any list with more than one entry both skip this block.
            if (recipients.size() == 1) {
                EprivoContactEntry recipient = recipients.get(0);

                // Today's date is taken from the device clock at call time, formatted as month,
                // day and year.
                String currentDate = DateFormatterUtils.format(new Date(), DateFormatterUtils.DateFormatter.MM_DD_YYYY);
                // The four branches cover every null and non-null pairing of last-received and
                // last-sent, so a single recipient always gets a history sentence and never
                // reaches the fallback.
                if (recipient.getLastReceived() == null && recipient.getLastSent() == null) {
                    if (isSenderConfidential) {
                        verificationString = String.format("As of %1$s, this recipient is a new contact. You have neither received nor sent private emails previously to this contact.", currentDate);
                    } else {
                        verificationString = String.format("As of %1$s, this sender is a new contact. You have neither received nor sent private emails previously to this sender. " +
                                "This information is shown so that you can judge the trust-worthiness of the sender.", currentDate);
                    }
                } else if (recipient.getLastReceived() == null && recipient.getLastSent() != null) {
                    String lastSentDate = DateFormatterUtils.format(recipient.getLastSent(), DateFormatterUtils.DateFormatter.MM_DD_YYYY);
                    if (isSenderConfidential) {
                        verificationString = String.format("As of %1$s, the previous private email sent to this contact was on %2$s. You have not received any private email from this contact before.", currentDate, lastSentDate);
                    } else {
                        verificationString = String.format("As of %1$s, the previous private email received from this sender was on %2$s. " +
                                "You have not sent private emails previously to this sender. " +
                                "This information is shown so that you can judge the trust-worthiness of the sender.", currentDate, lastSentDate);
                    }

                } else if (recipient.getLastReceived() != null && recipient.getLastSent() == null) {
                    String lastReceivedDate = DateFormatterUtils.format(recipient.getLastReceived(), DateFormatterUtils.DateFormatter.MM_DD_YYYY);
                    if (isSenderConfidential) {
                        verificationString = String.format("As of %1$s, the previous private email received from this contact was on %2$s. You have not sent any private emails previously to this contact.", currentDate, lastReceivedDate);
                    } else {
                        verificationString = String.format("As of %1$s, you have not received any private emails previously from this sender. " +
                                "The last private email sent to this sender was on %2$s. " +
                                "It appears you have trusted this sender previously.", currentDate, lastReceivedDate);
                    }

                } else if (recipient.getLastReceived() != null && recipient.getLastSent() != null) {
                    String lastSentDate = DateFormatterUtils.format(recipient.getLastSent(), DateFormatterUtils.DateFormatter.MM_DD_YYYY);
                    String lastReceivedDate = DateFormatterUtils.format(recipient.getLastReceived(), DateFormatterUtils.DateFormatter.MM_DD_YYYY);

                    if (isSenderConfidential) {
                        verificationString = String.format("As of %1$s, the previous private email sent to this contact was on %2$s. " +
                                "The previous private email received from this contact was on %3$s.", currentDate, lastSentDate, lastReceivedDate);
                    } else {
                        verificationString = String.format("As of %1$s, the previous private email received from this sender was on %2$s. " +
                                "The last private private email sent to this sender was on %3$s. " +
                                "It appears you have trusted this sender previously.", currentDate, lastSentDate, lastReceivedDate);
                    }

                }

            }
        }

        // Reached only when neither flag is set and there is not exactly one recipient.
        if (TextUtils.isEmpty(verificationString)) {//Fallback.
            if (isSenderConfidential) {
                verificationString = "Last communication is not displayed for confidentiality reasons (multiple recipients).";
            } else {
                verificationString = "Last communication with this sender is not displayed for confidentiality reasons (multiple recipients). This email can also be viewed in the Eprivo app, which automatically verifies the sender and message authenticity.";
            }
        }

        return verificationString;
    }


    /**
     * Builds the body for recipients who are not on the service. It fills the instructions link
     * from the sender email and referral code. It rewrites the download path for the app variant
     * and puts in the complimentary-invite paragraph. It fills the web viewer link and expiry only
     * when link parameters are given. With null parameters, the $[LinkExpirationDate] and
     * $[WebViewLink] placeholders stay in the text.
     */
    public static String getNoneprivoHtmlBody(Context context, String senderEmail, String referralCode, boolean hasFreeServiceReferralCode, NonEprivoLinkParameters nonEprivoLinkParameters) {
        String htmlBody = FileUtils.readRawFilecontent(context, R.raw.non_eprivo_template)
                .replace("$[LINK]", String.format("https://www.securemail.example/?instructions=1&email=%1$s&ref=%2$s",
                        senderEmail,
                        referralCode));

        // The collaboration variant is checked first. If neither variant flag is set, the download
        // path stays as it is in the template.
        if (EprivoApplication.isVariantCollaboration()) {
            htmlBody = htmlBody.replace("https://www.securemail.example/download/", "https://www.securemail.example/download-private-collaboration/");
        } else if (EprivoApplication.isVariantEmail()) {
            htmlBody = htmlBody.replace("https://www.securemail.example/download/", "https://www.securemail.example/download-private-email/");
        }

        // The placeholder is matched as this literal text, and it becomes either the invite
        // paragraph or an empty string.
        htmlBody = htmlBody.replace("\\(EmailTemplates.getTextForComplimentaryInvite(hasComplimentaryInvites: hasComplimentaryInvites, refcode: refcode))",
                getTextForComplimentaryInvite(hasFreeServiceReferralCode, referralCode));

        // The viewer link carries the iteration count as the i parameter and the Base64-encoded S3
        // link as the l parameter.
        if (nonEprivoLinkParameters != null) {
            htmlBody = htmlBody.replace("$[LinkExpirationDate]", DateFormatterUtils.format(nonEprivoLinkParameters.getExpirationTS(), DateFormatterUtils.DateFormatter.EEE_MM_DD__YYYY_H_MM_AA_Z))
                    .replace("$[WebViewLink]", String.format("https://www.securemail.example/privateemailviewer/?i=%1$s&l=%2$s",
                            nonEprivoLinkParameters.getIterationCount(),
                            StringUtils.toBase64(nonEprivoLinkParameters.getS3Link())));
        }

        return injectDefaultVariables(htmlBody);
    }


    /**
     * The topic becomes the activity name in double quotes, or the word "an" when the name is null
     * or empty; for example "Budget" yields "\"Budget\"".
     */
    public static String getCollaborationInvitationBody(Context context, String ownerName, String activityName) {
        String htmlBody = FileUtils.readRawFilecontent(context, R.raw.collaboration_invitation_template)
                .replace("$[Owner]", ownerName)
                .replace("$[ActivityTopic]", (!TextUtils.isEmpty(activityName) ? "\"" + activityName + "\"" : "an"));

        return injectDefaultVariables(htmlBody);
    }

    /**
     * Default variables are put into the outer share template before the file items are added.
     * Each S3 file then gets its own copy of the item template, with name, readable size and
     * download link. The link host depends on the dev/beta flag. Its query carries the iteration
     * count and the Base64 presigned URL. Finally, the web code and the joined list go into the
     * outer template. An empty file list yields an empty $[FILES_LIST].
     */
    public static String getCollaborationShareFilesBody(Context context, String ownerName, String activityName,
                                                        SharedFilesParameters sharedFileParams, List<S3File> s3Files) {
        String htmlBody = injectDefaultVariables(FileUtils.readRawFilecontent(context, R.raw.share_files_template)
                .replace("$[Sender]", ownerName)
                .replace("$[ActivityTopic]", (!TextUtils.isEmpty(activityName) ? "\"" + activityName + "\"" : "an")));

        String filesList = "";
        // The item template is read again from resources for every file, and items are
        // concatenated in list order.
        for (S3File s3File : s3Files) {

            String singleFile = FileUtils.readRawFilecontent(context, R.raw.share_files_file_item_template)
                    .replace("$[FILE_NAME]", s3File.getName())
                    .replace("$[FILE_SIZE]", FileUtils.readableFileSize(s3File.getSize()))
                    .replace("$[DOWNLOAD_LINK]", String.format("%s?i=%s&l=%s",
                            EprivoApplication.isDevOrBetaVersion() ? "https://dev.securemail.example/collaboration-shared-files" : "https://www.securemail.example/collaboration-shared-files",
                            sharedFileParams.getIterationCount(),
                            StringUtils.toBase64(s3File.getPresignedS3Url())));

            filesList += singleFile;
        }

        // The shared password goes into the body as $[WEB_CODE], next to the file links.
        return htmlBody.replace("$[WEB_CODE]", sharedFileParams.getPassword())
                .replace("$[FILES_LIST]", filesList);
    }

    /**
     * Returns a styled paragraph only when the plan grants free service and a referral code
     * exists. Otherwise it returns an empty string, so the placeholder disappears from the body.
     */
    private static String getTextForComplimentaryInvite(boolean hasFreeServiceReferralCode, String referralCode) {
        String freeInviteText = "";
        if (hasFreeServiceReferralCode && !TextUtils.isEmpty(referralCode)) {
            freeInviteText = String.format("<p style=\"margin: 16px 0 16px;padding: 0;font-family: 'Helvetica Neue', 'Helvetica', Helvetica, Arial, sans-serif;\"><strong>You automatically get 1-year free service:</strong> The sender's plan allows you to get free 1-year EPRIVO service when you download the EPRIVO app and sign up. " +
                    "Use the referral code %1$s during sign up, or simply read this private email in the EPRIVO app after you sign up.</p>", referralCode);
        }

        return freeInviteText;
    }

    /**
     * Fills only the instructions link and the default variables. The bodyH argument is not read
     * here.
     */
    public static String getNoneprivoTextBody(Context context, String senderEmail, String referralCode, String bodyH) {
        String htmlBody = FileUtils.readRawFilecontent(context, R.raw.non_eprivo_template_text)
                .replace("$[LINK]", String.format("https://www.securemail.example/?instructions=1&email=%1$s&ref=%2$s",
                        senderEmail,
                        referralCode));

        return injectDefaultVariables(htmlBody);
    }

    /**
     * The template's placeholders use a literal backslash-parenthesis form, and String.replace
     * matches them as plain text. The expiry is shown as date and time without the zone.
     */
    public static String getVerificationEmailBody(Context context, String code, long expirationTS) {
        String htmlBody = FileUtils.readRawFilecontent(context, R.raw.verification_email_template)
                .replace("\\(expirationDate.localizedString)", DateFormatterUtils.format(expirationTS,
                        DateFormatterUtils.DateFormatter.MM_DD__YYYY_H_MM_AA))
                .replace("\\(code)", code);

        return injectDefaultVariables(htmlBody);
    }

    /**
     * Both year placeholder forms receive the same value, the current year from the device
     * calendar at call time. $[HOME] receives the fixed site root.
     */
    private static String injectDefaultVariables(String content) {
        content = content.replace("$[HOME]", "https://www.securemail.example")
                .replace("\\(getCurrentYear())", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)))
                .replace("$[CURRENT_YEAR]", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));

        return content;
    }

    /**
     * Starts from the extra text, or from an empty string when it is null or empty. When link
     * parameters exist, the localized authentication message, one space and the password are
     * appended directly to that text, with no separator in front of them.
     */
    public static String getInviteNoticeBody(Context context, String extraPlainTextToEncodeRestoredToBody, String bodyFooter, NonEprivoLinkParameters nonEprivoLinkParameters) {
        String body = !TextUtils.isEmpty(extraPlainTextToEncodeRestoredToBody) ? extraPlainTextToEncodeRestoredToBody : "";
        if (nonEprivoLinkParameters != null) {
            body += context.getString(R.string.add_web_athentication_code_message) + " " + nonEprivoLinkParameters.getPassword();
        }
        // Newlines become <br> before the footer is appended, so only the user text and code line
        // are converted and the footer is kept as given.
        body = body.replace("\n", "<br>");

        // The footer also goes through cleanupEmptyTags when wrapMessageBody is called.
        body += "<br><br>" + bodyFooter;
        return wrapMessageBody(context, body);
    }


    /**
     * The body is cleaned first, then placed at $[CONTENT]. A null or empty body yields the
     * template with an empty content area.
     */
    public static String wrapMessageBody(Context context, String originalBody) {
        String contentTemplate = FileUtils.readRawFilecontent(context, R.raw.content_template);
        return contentTemplate.replace("$[CONTENT]", cleanupEmptyTags(originalBody));
    }


    /**
     * Preprocesses the HTML on the IO scheduler, then hands the result to
     * CallbackSubscriber.onResult. onResult loads the HTML into the WebView when one is given, and
     * passes the same string to action when one is given. Either target may be null, so the method
     * can also serve only to produce the processed HTML.
     */
    public static void setupWebView(Context context, WebView webView, String bodyHTML,
                                    final List<ParsedEprivoMessage.Attachment> inlineAttachments,
                                    final boolean isQuickPreview, final boolean replaceM4AAttachmentWithAudioTags,
                                    final boolean useDarkTheme, final boolean isReadOnly, final Action1<String> action) {

        Timber.d("MCVL -> setupWebView -> called with: "
                + System.lineSeparator() + "    webView = [" + webView + "]"
                + System.lineSeparator() + "    bodyHTML = [" + "Undisclosed" + "]"
                + System.lineSeparator() + "    inlineAttachments = [" + inlineAttachments + "]"
                + System.lineSeparator() + "    collapseHistroy = [" + isQuickPreview + "]"
                + System.lineSeparator() + "    replaceM4AAttachmentWithAudioTags = ["
                + replaceM4AAttachmentWithAudioTags + "]"
                + System.lineSeparator() + "    callback = [" + action + "]");
        // Captured before the background job is scheduled, so the logged time includes queueing as
        // well as preprocessing.
        final long start = System.currentTimeMillis();
        new RxManager().doInBackground(aSubscriber -> {
            String processedHTML = preprocessHTML(context, bodyHTML, inlineAttachments, isQuickPreview,
                    replaceM4AAttachmentWithAudioTags, isReadOnly);
            aSubscriber.onNext(processedHTML);
            aSubscriber.onCompleted();
        }, Schedulers.io(), new CallbackSubscriber<String>() {
            @Override
            public void onResult(String processedHTML, Throwable throwable) {
                Timber.d("MCVL ->  HTML prepared in " + (System.currentTimeMillis() - start) + " ms");
                // The WebView load always comes before the callback, so the callback sees a view
                // that has already been given the new HTML.
                if (webView != null) {
                    setupWebviewWithProcessedHTML(webView, processedHTML, useDarkTheme);
                }
                if (action != null) {
                    action.call(processedHTML);
                }
            }
        });
    }

    /**
     * Check if body contains remote content
     */
    public static void hasRemoteContent(String bodyHTML, Action1<Boolean> remoteContentAction) {
        // Emits true as soon as one src attribute passes RegexUtils.validateLink, otherwise false.
        // A parse failure reaches the callback as null, so callers receive true, false or null.
        RxManager.sDoInBackground(aSubscriber -> {
            try {
                org.jsoup.nodes.Document document = Jsoup.parse(bodyHTML);
                if (document != null) {
                    for (org.jsoup.nodes.Element component : document.getElementsByAttribute("src")) {
                        String src = component.attr("src");
                        // Returning here skips the false emission; onCompleted is never called on
                        // either path.
                        if (RegexUtils.validateLink(src)) {
                            aSubscriber.onNext(true);
                            return;
                        }
                    }
                }

                aSubscriber.onNext(false);
            } catch (Exception e) {
                e.printStackTrace();
                aSubscriber.onError(e);
            }
        }, new CallbackSubscriber() {
            @Override
            public void onResult(Object o, Throwable throwable) {
                // Any throwable makes the callback receive null instead of a Boolean.
                if (throwable == null) {
                    remoteContentAction.call((Boolean) o);
                } else {
                    remoteContentAction.call(null);
                }
            }
        }, Schedulers.io());
    }

    /**
     * Check if body contains inline (cid:) content
     */
    public static void hasInlineContent(String bodyHTML, Action1<Boolean> resultAction) {
        // Same scan as hasRemoteContent, but it looks for src values that start with "cid:". The
        // match is case-sensitive, so "CID:" does not count.
        RxManager.sDoInBackground(aSubscriber -> {
            try {
                org.jsoup.nodes.Document document = Jsoup.parse(bodyHTML);
                if (document != null) {
                    for (org.jsoup.nodes.Element component : document.getElementsByAttribute("src")) {
                        String src = component.attr("src");
                        // The null check keeps this branch from failing on a missing value; the
                        // scan itself covers only elements that have a src attribute.
                        if (src != null && src.startsWith("cid:")) {
                            aSubscriber.onNext(true);
                            return;
                        }
                    }
                }

                aSubscriber.onNext(false);
            } catch (Exception e) {
                e.printStackTrace();
                aSubscriber.onError(e);
            }
        }, new CallbackSubscriber() {
            @Override
            public void onResult(Object o, Throwable throwable) {
                if (throwable == null) {
                    resultAction.call((Boolean) o);
                } else {
                    resultAction.call(null);
                }
            }
        }, Schedulers.io());
    }

    /**
     * The steps run in a fixed order. Sanitizing comes first, so old policies and ep_id markers
     * are gone before new ones are added. The policy meta goes first in head. The body is wrapped
     * in main_container, with voice players added before the wrapping. Bare links in the body
     * become anchors. The header styles are added, and in quick preview the outermost trailing
     * quote is marked collapsible. Inline image click scripts are generated, and one nonce ties
     * every inserted script to the policy.
     */
    public static String preprocessHTML(Context context, String bodyHTML,
                                        final List<ParsedEprivoMessage.Attachment> attachments,
                                        final boolean isQuickPreview,
                                        final boolean replaceM4AAttachmentWithAudioTags,
                                        final boolean isReadOnly) {
        Document document = Jsoup.parse(bodyHTML);

        getSanitizeDocument(document, isReadOnly);
        // A new nonce is made on each call, so scripts built for one render carry a nonce that no
        // other render's policy accepts.
        String nonce = UUID.randomUUID().toString();

        // The policy restricts scripts to those whose nonce attribute equals this value; script
        // tags were already removed by the sanitize step.
        String newMeta = "<meta  http-equiv=\"Content-Security-Policy\" content=\"script-src 'nonce-" + nonce + "'\">";
        // Putting the meta before the first head node makes the policy come before all other head
        // content.
        if (document.head().childNodeSize() > 0) {
            document.head().childNodes().get(0).before(newMeta);
        } else {
            document.head().append(newMeta);
        }

        Element body = document.body();

        // The container allows horizontal scrolling for wide content and hides vertical overflow.
        Element container = new Element("div");
        String containerId = "main_container";
        container.attr("id", containerId);
        container.attr("style", "overflow-x: auto; overflow-y: hidden;");

        // Voice players go into the element with id eprivoaudiodiv, or into the end of the body
        // when there is none.
        if (replaceM4AAttachmentWithAudioTags) {
            Element audioParentComponent = body.getElementById("eprivoaudiodiv");
            if (audioParentComponent == null) {
                audioParentComponent = body;
            }

            for (ParsedEprivoMessage.Attachment attachment : attachments) {
                if (RegexUtils.getFileExtension(attachment.name).equals("m4a")) {//We should check signature instead.
                    String voiceTemplate = FileUtils.readRawFilecontent(context, R.raw.voice_message_attachment_template);

                    // The default voice file name is shown as an empty label; any other name is
                    // shown as it is.
                    String filename = "voice-email.m4a".equals(attachment.getName()) ? "" : attachment.getName();
                    voiceTemplate = voiceTemplate.replace("[VOICE_FILE_NAME]", filename);

                    // A content id is preferred as the audio source. Otherwise the bytes come from
                    // memory or, when none are held, from the file path, and are embedded as a
                    // Base64 data URI. When neither gives bytes, [SOURCE] stays in the template.
                    if (!TextUtils.isEmpty(attachment.getCid())) {
                        voiceTemplate = voiceTemplate.replace("[SOURCE]", "cid:" + attachment.getCid());
                    } else {
                        byte[] rawData = null;
                        if (attachment.getData() != null) {
                            rawData = attachment.getData();
                        } else {
                            rawData = FileUtils.getRawFileData(attachment.getFilePath());
                        }

                        if (rawData != null) {
                            voiceTemplate = voiceTemplate.replace("[SOURCE]", "data:audio/mp4;base64," + StringUtils.toBase64FromByteArray(rawData));
                        }
                    }

                    audioParentComponent.append(voiceTemplate);
                }
            }
        }
        // Body content, including the players just added, is copied into the container, and the
        // container's outer HTML then replaces the body content. As a result the body holds
        // exactly one child, main_container.
        container.html(body.html());
        body.html(container.outerHtml());

        long startTime = System.currentTimeMillis();
        // Runs only on the body subtree, after wrapping, so head content and any text inside
        // anchors are left alone.
        autoDetectUnwrappedLinksWWW(body);
        Timber.w("link auto detection: " + (System.currentTimeMillis() - startTime) + " ms");

        // A missing or empty header template is skipped. BQ_DISPLAY becomes "none" in quick
        // preview, hiding quotes, and "block" otherwise.
        String template = FileUtils.readRawFilecontent(context, R.raw.defaulthtml_hader);
        if (!TextUtils.isEmpty(template)) {
            String headerTemplate = template.replaceAll("BQ_DISPLAY", isQuickPreview ? "none" : "block");
            document.head().append(headerTemplate);
        }

        // Walks up from the document's last blockquote to the root. Each blockquote ancestor
        // becomes the candidate, and each td, table or tbody ancestor clears it. The highest such
        // ancestor decides the result. For example, with blockquote > table > td > blockquote, the
        // outer blockquote is chosen. With table > td > blockquote, nothing is chosen and no
        // collapse script is added.
        if (isQuickPreview) {
            Element lastBlockquote = null;
            Elements listOfblockQuotes = document.select("blockquote");
            if (listOfblockQuotes != null) {
                lastBlockquote = listOfblockQuotes.last();
                if (lastBlockquote != null) {
                    Element iterativeRootBlockquote = lastBlockquote;

                    while (iterativeRootBlockquote.parent() != null) {
                        iterativeRootBlockquote = iterativeRootBlockquote.parent();
                        if (iterativeRootBlockquote.tag().getName().equals("blockquote")) {
                            lastBlockquote = iterativeRootBlockquote;
                        }

                        if (iterativeRootBlockquote.tag().getName().equals("td") ||
                                iterativeRootBlockquote.tag().getName().equals("table") ||
                                iterativeRootBlockquote.tag().getName().equals("tbody")) {
                            lastBlockquote = null;
                        }
                    }
                }

                // Only the chosen quote receives the fixed id and the history script, and the
                // script carries this render's nonce.
                if (lastBlockquote != null) {
                    String collapsableId = "collapsable_blockquote";
                    lastBlockquote.attr("id", collapsableId);
                    String scriptTemplate = FileUtils.readRawFilecontent(context, R.raw.history_script);
                    lastBlockquote.before(scriptTemplate.replace("[NONCE]", nonce));
                }
            }
        }

        // Collects one click handler per matched inline image; the handlers become the body of the
        // init script below.
        StringBuilder initDocumentScriptBuilder = new StringBuilder();
        decorateInlineAttachments("src", attachments, document, initDocumentScriptBuilder);

        // The utility script is given the nonce and the handlers, then appended last in head,
        // after the header styles.
        String scriptTemplate = FileUtils.readRawFilecontent(context, R.raw.message_html_utils_scrips);
        scriptTemplate = scriptTemplate.replace("[NONCE]", nonce).replace("[INIT_DOCUMENT_SCRIPT_CONTENT]", initDocumentScriptBuilder);
        document.head().append(scriptTemplate);

        return document.html();
    }

    /**
     * Gives each cid image whose content id matches an attachment with a non-empty MIME type a
     * fresh random ep_id. It adds a click handler that sends the content id to the
     * AndroidInterface bridge, and marks the attachment inline. It then renames ep_inline classes
     * so that quoted images and lone images can be styled apart.
     */
    private static void decorateInlineAttachments(String srcAttribute, List<ParsedEprivoMessage.Attachment> attachments, Document document,
                                                  StringBuilder initDocumentScriptBuilder) {
        // The ^= selector matches src values that start with "cid:".
        Elements inlineImages = document.select("img[" + srcAttribute + "^=cid:]");

        for (Element img : inlineImages) {
            // Removes every "cid:" occurrence, so "cid:abc" gives "abc".
            String cid = img.attr(srcAttribute).replace("cid:", "");

            for (ParsedEprivoMessage.Attachment attachment : attachments) {
                // Attachments are compared with the bare content id; those with a null or empty
                // MIME type are never decorated.
                if (cid.equals(attachment.getCid()) && !TextUtils.isEmpty(attachment.getMimeType())) {
                    String eprivoUniqueId = UUID.randomUUID().toString();

                    // The content id comes from the mail: it is written as a JSON string, which the script reads as the same string
                    initDocumentScriptBuilder.append(
                            String.format("\n\ndocument.querySelector(\"[ep_id='%1$s']\").addEventListener(\"click\", function() {%2$s.onImageClicked(%3$s)});",
                                    eprivoUniqueId, "AndroidInterface", EprivoUtils.getGson().toJson(cid)));

                    // The element gets the same random id that the handler's querySelector looks
                    // up.
                    img.attr("ep_id", eprivoUniqueId);


                    // The attachment object passed in is changed here, so the caller's list shows
                    // which attachments were shown inline.
                    attachment.setInline(true);
                }
            }
        }


        // This runs before the document-wide check. Renamed quote images lose the ep_inline class,
        // so the next selection counts only images outside quotes. One quoted image gets the
        // single class; two or more get the history class.
        Elements imagesInBlockquote = document.select("blockquote img.ep_inline");
        for (Element img : imagesInBlockquote) {
            img.attr("class", imagesInBlockquote.size() == 1 ? "ep_inline_history_single" : "ep_inline_history");
        }

        // The single class is applied only when exactly one ep_inline image remains after the
        // quote renaming.
        Elements imagesOnly = document.select("img.ep_inline");
        if (imagesOnly != null && imagesOnly.size() == 1) {
            for (Element img : imagesOnly) {
                img.attr("class", "ep_inline_single");
            }
        }
    }

    /**
     * JavaScript must be on for the nonce scripts and image click handlers to run. Zoom uses
     * built-in gestures with the on-screen buttons hidden. Dark mode is forced only when the theme
     * asks for it and the WebView supports the feature; otherwise the setting is left unchanged.
     */
    public static void setupWebviewWithProcessedHTML(WebView webView, String bodyHTML, boolean useDarkTheme) {
        long start = System.currentTimeMillis();
        final WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        if (useDarkTheme) {
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
            }
        }

        // A null base URL makes the page load with an about:blank origin, and the HTML is declared
        // as UTF-8.
        webView.loadDataWithBaseURL(null, bodyHTML, "text/html", "utf-8", null);
        // EprivoWebView keeps the HTML as loaded, via setOriginalHtml.
        if (webView instanceof EprivoWebView) {
            ((EprivoWebView) webView).setOriginalHtml(bodyHTML);
        }

        Timber.w("MCVL -> Preprocessed setup: " + (System.currentTimeMillis() - start) + " ms");
    }

    private static Element autoDetectUnwrappedLinksWWW(Element body) {
        // Leaves anchor subtrees alone so existing links are not wrapped again.
        if (body.tagName().equals("a")) {
            return body;
        }

        Iterable<Node> textNodes = body.childNodes();

        if (textNodes != null) {
            // replaceWith swaps the node in place, and the loop goes on with the next sibling.
            for (Node textNode : textNodes) {
                if (textNode instanceof TextNode) {
                    // Escaped so that the text is re-parsed as text, with only the generated links as markup
                    String textTag = TextUtils.htmlEncode(((TextNode) textNode).text());
                    String textWrapped = null;
                    // Whitespace-free text still passes through the patterns; only an empty
                    // escaped string is skipped.
                    if (!TextUtils.isEmpty(textTag)) {
                        textWrapped = textTag.replaceAll("(https?:\\/\\/(?:www\\.|(?!www))[a-zA-Z0-9][a-zA-Z0-9-]+[a-zA-Z0-9]\\.[^\\s)\\]}]{2,}|https?:\\/\\/(?:www\\.|(?!www))[a-zA-Z0-9]+\\.[^\\s)\\]}]{2,})",
                                "<a href='$0'>$0</a>");

                        if (textTag.equals(textWrapped)) {
                            textWrapped = textTag.replaceAll("(www\\.[a-zA-Z0-9][a-zA-Z0-9-]+[a-zA-Z0-9]\\.[^\\s)\\]}]{2,}|www\\.[a-zA-Z0-9]+\\.[^\\s)\\]}]{2,})",
                                    "<a href='http://$0'>$0</a>");
                        }

                        if (textTag.equals(textWrapped)) {
                            textWrapped = textTag.replaceAll("[a-zA-Z0-9]{1}[a-zA-Z0-9\\.\\_\\-]{2,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+",
                                    "<a href='mailto:$0'>$0</a>");
                        }
                    }
                    // Any non-empty text, matched or not, is replaced by a span holding the
                    // re-parsed markup, so plain text also ends up inside a span.
                    if (!TextUtils.isEmpty(textWrapped)) {
                        Element span = new Element("span");
                        span.html(textWrapped);

                        textNode.replaceWith(span);
                    }
                } else if (textNode instanceof Element) {
                    autoDetectUnwrappedLinksWWW((Element) textNode);
                }
            }
        }
        return body;
    }

    /**
     * Uses non-read-only mode, so contenteditable attributes are removed as well. Returns the full
     * parsed document, including the html, head and body elements that Jsoup adds.
     */
    public static String sanitizeHtml(String rawHtmlString) {
        Document document = Jsoup.parse(rawHtmlString);
        getSanitizeDocument(document, false);
        return document.html();
    }

    /**
     * Changes the document in place. It removes script and applet elements and onclick attributes.
     * It removes contenteditable unless the view is read-only, moves styles into head and restores
     * src from src-cid. It clears ep_id markers and any existing Content-Security-Policy meta, so
     * preprocessHTML can add fresh ones.
     */
    public static void getSanitizeDocument(Document document, boolean isReadOnly) {
        document.getElementsByTag("script").remove();
        document.getElementsByTag("applet").remove();
        document.getElementsByAttribute("onclick").removeAttr("onclick");

        if (!isReadOnly) {
            for (org.jsoup.nodes.Element element : document.getElementsByAttribute("contenteditable")) {
                element.removeAttr("contenteditable");
            }
        }

        // The style list is collected before the loop, so the copies appended to head are not
        // visited again. A style whose class attribute is exactly eprivostyle is dropped; any
        // other is copied to the end of head, and the original is then removed.
        for (Element style : document.getElementsByTag("style")) {
            if (!"eprivostyle".equals(style.className())) {
                document.head().append(style.outerHtml());
            }

            style.remove();
        }

        // src-cid holds the cid reference; copying it into src lets decorateInlineAttachments and
        // hasInlineContent find it.
        for (Element srcCid : document.getElementsByAttribute("src-cid")) {
            srcCid.attr("src", srcCid.attr("src-cid"));
            srcCid.removeAttr("src-cid");
        }


        // Stale ep_id values would no longer match the freshly generated click handlers.
        for (Element epId : document.getElementsByAttribute("ep_id")) {
            epId.removeAttr("ep_id");
        }

        // Only the meta that preprocessHTML inserts afterwards remains, so a single policy governs
        // scripts.
        for (Element cspTag : document.getElementsByAttributeValue("http-equiv", "Content-Security-Policy")) {
            cspTag.remove();
        }
    }


    /**
     * Returns an empty string for null or empty input. Otherwise the regex removes, on each line,
     * everything from the first escaped "<" to the last escaped ">", because . does not match
     * newlines and the repetition is greedy. For example, "a &lt;x&gt; b &lt;y&gt; c" becomes "a
     * c".
     */
    public static String cleanupEmptyTags(String html) {
        if (!TextUtils.isEmpty(html)) {
            html = html.replaceAll("(&lt;)(.)*(&gt;)", "");//<> tagged removal.
        } else {
            html = "";
        }

        return html;
    }

    /**
     * A confidential subject hides the original text behind the hashed signature; for example,
     * with the prefix and signature "abc" it gives "[Eprivo] Confidential Message - ID: abc".
     * Otherwise it returns the optional prefix followed by the original subject.
     */
    public static String getMaskedSubject(String originalSubject, String hashedSignature, boolean isConfidential,
                                          boolean hasEprivoPrefix) {
        String prefix = hasEprivoPrefix ? "[Eprivo] " : "";
        return isConfidential ? prefix + "Confidential Message - ID: " + hashedSignature : prefix + originalSubject;
    }

    /**
     * Returns a mutable list with exactly one data attachment.
     */
    public static ArrayList<Attachment> getWrapperDataAttachment(String attachmentName, byte[] attachmentData) {
        ArrayList<Attachment> attachments = new ArrayList<>();
        attachments.add(Attachment.attachmentWithData(attachmentName, attachmentData));
        return attachments;
    }

    /**
     * Fills the six caller-owned groups from the message's recipients; the groups are changed in
     * place. Send configs are set first, in one pass over To, then Cc, then Bcc, so that
     * hasConfiguredWithSameAssistant can see the configs of recipients handled earlier. The three
     * lists are then routed in order: To, Cc, Bcc.
     */
    public static void fillGroupsWithRecipients(EprivoSMTPMessage smtpMessage,
                                                EprivoMessageGroup primaryGroupBasic,
                                                EprivoMessageGroup primaryConfidentialGroupRich,
                                                EprivoMessageGroup primaryGroupNonEprivo,
                                                EprivoMessageGroup secondaryGroupBasic,
                                                EprivoMessageGroup secondaryGroupNonEprivo,
                                                EprivoMessageGroup inviteeGroup) {
        // Copies are taken, so the iterations below do not depend on the message's own lists.
        List<EprivoContactEntry> toRecipients = new ArrayList(smtpMessage.getToRecipients());
        List<EprivoContactEntry> ccRecipients = new ArrayList(smtpMessage.getCcRecipients());
        List<EprivoContactEntry> bccRecipients = new ArrayList(smtpMessage.getBccRecipients());

        // Separation starts on for the whole message and is turned off below for every recipient
        // together.
        boolean physicalSeparationEnabled = true;

        List<EprivoContactEntry> allRecipients = new ArrayList<>();
        allRecipients.addAll(toRecipients);
        allRecipients.addAll(ccRecipients);
        allRecipients.addAll(bccRecipients);

        // Counts recipients whose sync state is 2; with 11 or more, separation is turned off for
        // all of them.
        int eprivoRecipientsCount = 0;
        for (EprivoContactEntry recipient : allRecipients) {
            if (recipient.getSyncState() == 2) {// sync state of an EPRIVO recipient
                eprivoRecipientsCount++;
            }
        }
        if (eprivoRecipientsCount > 10) {
            physicalSeparationEnabled = false;
            Timber.d("No PS is turned off because we have more than 10 EPRIVO recipients ");
        }

        // Each recipient gets a new config tagged with this message's object id, so a config left
        // from another message is not counted.
        for (EprivoContactEntry recipient : allRecipients) {
            EprivoContactEntry.RecipientSendConfig recipientSendConfig = new EprivoContactEntry.RecipientSendConfig(smtpMessage.getObjectId());


            // Within one pass, the first separated recipient for a given carrier B gets
            // separation. Later recipients with the same carrier B keep it off, because the
            // earlier config is already stored. An alias gets separation only when no non-alias
            // recipient shares its carrier B.
            if (physicalSeparationEnabled && recipient.isUsePhysicalSeparation()) {
                if (!hasConfiguredWithSameAssistant(smtpMessage, allRecipients, recipient.getCarrierB())) {

                    if (recipient.isAlias()) {
                        if (!hasEprivoIdWithSameAssistant(allRecipients, recipient.getCarrierB())) {
                            recipientSendConfig.setUsePhysicalSeparation(true);
                        }
                    } else {
                        recipientSendConfig.setUsePhysicalSeparation(true);
                    }

                }
            }

            // The config is stored before the next recipient is checked; the same-assistant check
            // depends on this.
            recipient.setSendConfig(recipientSendConfig);
        }

        if (EprivoApplication.isDevModeEnabled()) {
            Timber.d("Recipients info : " + EprivoSMTPMessage.getRecipientConfigSummary(smtpMessage.getObjectId(), toRecipients, ccRecipients, bccRecipients));
        }

        // Invitees are routed first. Everyone else goes to the non-private group, or is routed by
        // separation ability. All recipients also end up in secondaryGroupBasic and inviteeGroup
        // as To recipients.
        for (EprivoContactEntry recipient : toRecipients) {
            LocalAWSUser localMailUser = recipient.toAWSUser();

            // An invitee is added as an invitee to primaryGroupNonEprivo and to inviteeGroup, and
            // as a To recipient to secondaryGroupBasic and inviteeGroup.
            if (smtpMessage.getInviteeList().contains(recipient.getEprivoID())) {
                primaryGroupNonEprivo.addInvitee(localMailUser);
                secondaryGroupBasic.addToRecipient(localMailUser);
                inviteeGroup.addToRecipient(localMailUser);
                inviteeGroup.addInvitee(localMailUser);
            } else {
                // In non-private send mode, the recipient goes only to secondaryGroupNonEprivo,
                // besides the two groups common to all.
                if (smtpMessage.isSendModeNotPrivate()) {
                    secondaryGroupNonEprivo.addToRecipient(localMailUser);
                } else {//Eprivo. Distribute to groups based on their capabilities.
                    // Routing reads the recipient's own separation flag rather than the send
                    // config set above, so a recipient denied separation by the same-assistant
                    // rule still goes to one of the two primary separated groups.
                    if (physicalSeparationEnabled && recipient.isUsePhysicalSeparation()) {
                        // The pairs are crossed: fragment A's carrier is checked against the
                        // recipient's carrier B, and fragment B's carrier against carrier A. Both
                        // must be valid for primaryGroupBasic; otherwise the recipient goes to
                        // primaryConfidentialGroupRich.
                        if (CarrierType.isCombinationValid(smtpMessage.getFragmentACarrierId(), recipient.getCarrierB()) &&
                                CarrierType.isCombinationValid(smtpMessage.getFragmentBCarrierId(), recipient.getCarrierA())) {
                            primaryGroupBasic.addToRecipient(localMailUser);
                        } else {
                            primaryConfidentialGroupRich.addToRecipient(localMailUser);
                        }
                    } else {
                        primaryGroupNonEprivo.addToRecipient(localMailUser);
                    }
                }
                // Every non-invitee is also added to these two groups, whatever path it took
                // above.
                secondaryGroupBasic.addToRecipient(localMailUser);
                inviteeGroup.addToRecipient(localMailUser);
            }
        }

        // Same routing as the To list, but into the Cc slots of each group.
        for (EprivoContactEntry recipient : ccRecipients) {
            LocalAWSUser localMailUser = recipient.toAWSUser();
            if (smtpMessage.getInviteeList().contains(recipient.getEprivoID())) {
                primaryGroupNonEprivo.addInvitee(localMailUser);
                secondaryGroupBasic.addCcRecipient(localMailUser);
                inviteeGroup.addCcRecipient(localMailUser);
                inviteeGroup.addInvitee(localMailUser);
            } else {
                if (smtpMessage.isSendModeNotPrivate()) {
                    secondaryGroupNonEprivo.addCcRecipient(localMailUser);
                } else {//Eprivo. Distribute to groups based on their capabilities.
                    if (physicalSeparationEnabled && recipient.isUsePhysicalSeparation()) {
                        if (CarrierType.isCombinationValid(smtpMessage.getFragmentACarrierId(), recipient.getCarrierB()) &&
                                CarrierType.isCombinationValid(smtpMessage.getFragmentBCarrierId(), recipient.getCarrierA())) {
                            primaryGroupBasic.addCcRecipient(localMailUser);
                        } else {
                            primaryConfidentialGroupRich.addCcRecipient(localMailUser);
                        }
                    } else {
                        primaryGroupNonEprivo.addCcRecipient(localMailUser);
                    }
                }
                secondaryGroupBasic.addCcRecipient(localMailUser);
                inviteeGroup.addCcRecipient(localMailUser);
            }
        }

        // Same routing again, into the Bcc slots.
        for (EprivoContactEntry recipient : bccRecipients) {
            LocalAWSUser localMailUser = recipient.toAWSUser();
            if (smtpMessage.getInviteeList().contains(recipient.getEprivoID())) {
                primaryGroupNonEprivo.addInvitee(localMailUser);
                secondaryGroupBasic.addBccRecipient(localMailUser);
                inviteeGroup.addBccRecipient(localMailUser);
                inviteeGroup.addInvitee(localMailUser);
            } else {
                if (smtpMessage.isSendModeNotPrivate()) {
                    secondaryGroupNonEprivo.addBccRecipient(localMailUser);
                } else {//Eprivo. Distribute to groups based on their capabilities.
                    if (physicalSeparationEnabled && recipient.isUsePhysicalSeparation()) {
                        if (CarrierType.isCombinationValid(smtpMessage.getFragmentACarrierId(), recipient.getCarrierB()) &&
                                CarrierType.isCombinationValid(smtpMessage.getFragmentBCarrierId(), recipient.getCarrierA())) {
                            primaryGroupBasic.addBccRecipient(localMailUser);
                        } else {
                            primaryConfidentialGroupRich.addBccRecipient(localMailUser);
                        }
                    } else {
                        primaryGroupNonEprivo.addBccRecipient(localMailUser);
                    }
                }
                secondaryGroupBasic.addBccRecipient(localMailUser);
                inviteeGroup.addBccRecipient(localMailUser);
            }

        }
    }

    /**
     * Returns true as soon as any recipient, the one being checked included, has the same carrier
     * B and is not an alias.
     */
    private static boolean hasEprivoIdWithSameAssistant(List<EprivoContactEntry> recipients, String carrierB) {
        for (EprivoContactEntry recipient : recipients) {
            if (carrierB.equals(recipient.getCarrierB())) {
                if (!recipient.isAlias()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns true when some recipient already holds a config for this message's object id with
     * separation on and the same carrier B. Within one pass, these are the recipients handled
     * earlier in the loop.
     */
    private static boolean hasConfiguredWithSameAssistant(EprivoSMTPMessage smtpMessage, List<EprivoContactEntry> recipients, String carrierB) {
        for (EprivoContactEntry recipient : recipients) {
            if (recipient.getSendConfig() != null) {
                if (recipient.getSendConfig().getObjectId().equals(smtpMessage.getObjectId())
                        && recipient.getSendConfig().isUsePhysicalSeparation()) {
                    if (carrierB.equals(recipient.getCarrierB())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

}
