/*
 * Turns messages and contacts into display values for the message screens, and keeps one
 * process-wide avatar bitmap cache. getMessageStatus reads an IMAP or SMTP message's status string
 * and picks a status, icon, color and label for it. getContactStatus grades a sender by sent and
 * received counts and dates into a ContactViewStatus, and isNewSenderNotApproved builds on that
 * result. The avatar methods all share one static map keyed by string. It is filled either by
 * decoding the contact's avatar file or by drawing a round letter or a fixed icon. The drawing
 * builder and color generator are created on first use and reused after that.
 */
package com.ixdavan.eprivo.ui.message.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.firebase.remoteconfig.RemoteConfigHelper;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.ISMTPMessage;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;
import com.ixdavan.eprivo.model.message.enums.MessageStatus;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;
import com.ixdavan.eprivo.utils.date.formatter.TimeFormatterUtils;
import com.ixdavan.eprivo.utils.ui.ImageUtils;

import java.util.HashMap;
import java.util.Map;

public class EprivoMessageUIUtils {
    /**
     * Shared by every avatar method. Entries leave only through avatarCacheRemove, or are replaced
     * by a later put under the same key.
     */
    private static Map<String, Bitmap> mAvatarCache = new HashMap<>();
    /**
     * Created on the first letter avatar in avatarCacheCreate and reused after that; it is
     * configured to draw its text in upper case.
     */
    private static TextDrawable.IShapeBuilder mBuilder;
    /**
     * Set lazily to the library's material palette, which picks a color from the key's hash, so
     * the same letter string always gets the same color.
     */
    private static ColorGenerator mColorGenerator;

    /**
     * Starts from the secondary text color, icon -1, and a null label and status; a message that
     * is neither IMAP nor SMTP gets these values back unchanged. Each case below overwrites only
     * some fields, so a case that sets no icon keeps -1 and a case that leaves the label keeps the
     * enum's readable text.
     */
    public static MessageViewStatus getMessageStatus(Context context, EprivoMessage message) {
        MessageStatus status = null;
        // Depending on the case below, the color ends up as either a theme-attribute lookup or a
        // plain R.color id, and callers receive both kinds through getLabelColorRes.
        int color = UIUtils.getThemeDrawableFromAttr(context, R.attr.textColorSecondary);
        int ic = -1;
        String statusStr = null;
        // Computed up front, but only the NON_PRIVATE_INBOX case reads it.
        boolean isVirtualAddress = EprivoMessageUtils.isVirtualAddress(message.getFragmentACarrierId());
        // get status and status color
        if (EprivoMessageUtils.isIMAP(message)) {
            // The stored status string is parsed into the IMAP enum, and its readable text becomes
            // the default label.
            IMAPStatus imapStatus = IMAPStatus.fromString(message.getStatus());
            status = imapStatus;
            statusStr = imapStatus.toHumanReadableString();
            boolean isNonEprivo = message.isNonEprivo();
            // IMAP values without a case here keep the defaults set above.
            switch (imapStatus) {
                case TIMED_OUT:
                case TRUST_VERIFICATION_FAILED:
                case DELETING:
                case DELETED: {
                    // All four failure or removal states use the error color; the icon still
                    // depends on isNonEprivo.
                    color = R.color.error;
                    ic = !isNonEprivo ? UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_private_message) : UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_secure_private_archive);
                }
                break;
                case NON_PRIVATE_INBOX: {
                    // On a virtual address, a non-private inbox message is labelled as a
                    // non-Eprivo message in the info color instead of the purple non-private
                    // style.
                    if (isVirtualAddress) {
                        statusStr = context.getString(R.string.non_eprivo_message_status);
                        ic = UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_secure_private_archive);
                        color = R.color.info;
                    } else {
                        color = UIUtils.getThemeDrawableFromAttr(context, R.attr.purple);
                        ic = UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_non_private);
                        // The label becomes the anonymized text only when the privacy warning
                        // value is above 0 and the app setting blocks tracking content by default.
                        // For example, warning 2 with the setting off keeps the enum's label.
                        if (message.getEmailPrivacyWarning() > 0 && EprivoPreferences.getInstance().getAppSetting().isBlockTrackingContentByDefault()) {
                            statusStr = context.getString(R.string.anonymized);
                        }
                    }
                }
                break;
                case EXPIRED: {
                    color = UIUtils.getThemeDrawableFromAttr(context, R.attr.textColorSecondary);
                    ic = !isNonEprivo ? UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_private_message) : UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_secure_private_archive);
                }
                break;
                case TRUST_PENDING:
                case TRUST_VERIFYING: {
                    // While trust is pending or being verified, non-Eprivo messages show purple
                    // and the rest show the pending color.
                    color = isNonEprivo ? UIUtils.getThemeDrawableFromAttr(context, R.attr.purple) : R.color.pending;
                    ic = !isNonEprivo ? UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_private_message) : UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_secure_private_archive);
                }
                break;
                case TRUST_VERIFIED: {
                    // Verified messages show the success color, or the info color with the
                    // non-Eprivo label when isNonEprivo is set.
                    color = !isNonEprivo ? UIUtils.getThemeDrawableFromAttr(context, R.attr.success) : R.color.info;
                    ic = !isNonEprivo ? UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_private_message) : UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_secure_private_archive);
                    if (isNonEprivo) {
                        statusStr = context.getString(R.string.non_eprivo_message_status);
                    }
                }
                break;
                case DOWNLOAD_PENDING: {
                    // Only the color is set, so the icon stays -1 and the label stays the enum
                    // text.
                    color = UIUtils.getThemeDrawableFromAttr(context, R.attr.textColorSecondary);
                }
                break;
            }
        } else if (EprivoMessageUtils.isSMTP(message)) {
            // The SMTP status string is parsed the same way as the IMAP one above.
            SMTPStatus smtpStatus = SMTPStatus.fromString(message.getStatus());
            status = smtpStatus;
            statusStr = smtpStatus.toHumanReadableString();
            // If the message is not an ISMTPMessage this cast throws ClassCastException; the send
            // mode it reads decides between private and regular styling below.
            boolean sendModeNotPrivate = ((ISMTPMessage) message).isSendModeNotPrivate();
            switch (smtpStatus) {
                case SENT: {
                    // Expiry is checked before send mode, so an expired message sent in
                    // non-private mode still shows as expired, with no icon.
                    if (message.isExpired()) {
                        color = UIUtils.getThemeDrawableFromAttr(context, R.attr.textColorSecondary);
                        statusStr = context.getString(R.string.expired);
                    } else if (sendModeNotPrivate) {
                        color = R.color.pending;
                        statusStr = context.getString(R.string.regular_at_destination);
                        ic = UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_regular_at_destination);
                    } else {
                        color = UIUtils.getThemeDrawableFromAttr(context, R.attr.success);
                        ic = UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_private_message);
                    }
                }
                break;
                case NON_PRIVATE_SENT: {
                    color = UIUtils.getThemeDrawableFromAttr(context, R.attr.purple);
                    ic = UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_non_private);
                    // Same anonymized-label rule as the IMAP non-private inbox case.
                    if (message.getEmailPrivacyWarning() > 0 && EprivoPreferences.getInstance().getAppSetting().isBlockTrackingContentByDefault()) {
                        statusStr = context.getString(R.string.anonymized);
                    }
                }
                break;
                case DRAFT: {
                    color = UIUtils.getThemeDrawableFromAttr(context, R.attr.textColorSecondary);
                }
                break;
                case RECALLED: {
                    color = R.color.info;
                    ic = UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_private_message);
                }
                break;
                case PENDING_MARK_AS_RECALL:
                case RECALL_IN_PROGRESS:
                case PROCESSING:
                case PENDING_SEND: {
                    // All in-progress recall and send states use the secondary color; non-private
                    // sends also switch to the non-private icon and the sending label.
                    if (sendModeNotPrivate) {
                        color = UIUtils.getThemeDrawableFromAttr(context, R.attr.textColorSecondary);
                        ic = UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_non_private);
                        statusStr = context.getString(R.string.sending_status);
                    } else {
                        color = UIUtils.getThemeDrawableFromAttr(context, R.attr.textColorSecondary);
                        ic = UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_private_message);
                    }
                }
                break;
                default: {
                    // Any SMTP value without its own case gets the accent color, no icon and the
                    // enum's label.
                    color = R.color.colorAccent;
                }
                break;
            }
        }
        return new MessageViewStatus(status, ic, color, statusStr);
    }

    /**
     * Result of getMessageStatus, with getters only. The status is null when the message matched
     * neither IMAP nor SMTP.
     */
    public static class MessageViewStatus {
        private MessageStatus mStatus;
        private int mIcRes;
        private int mLabelColorRes;
        private String mLabel;

        public MessageViewStatus(MessageStatus status, int icRes, int labelColorRes, String label) {
            mStatus = status;
            mIcRes = icRes;
            mLabelColorRes = labelColorRes;
            mLabel = label;
        }

        public int getIcRes() {
            return mIcRes;
        }

        public int getLabelColorRes() {
            return mLabelColorRes;
        }

        public String getLabel() {
            return mLabel;
        }

        public MessageStatus getStatus() {
            return mStatus;
        }
    }

    /**
     * Branches are tried in order. An Eprivo internal address wins first. Next, a contact with
     * both dates set and both counts positive is either a one-reply contact (sc 1) or a two-way
     * one. Next, a received-only contact is typed NEW. Anything else gets all fields unset. A null
     * contact returns an unset result with isEprivo false, not null. An exception inside is
     * printed, and whatever fields were set by then are returned.
     */
    public static ContactViewStatus getContactStatus(Context context, EprivoContactEntry contact, boolean showDates) {
        int ic = -1;
        int color = -1;
        String desc = "";
        int labelBackgroundRes = -1;
        ContactStatusType type = null;
        boolean isEprivo = false;
        if (contact != null) {
            isEprivo = EprivoMessageUtils.isEprivoInternalEmail(contact.getEprivoID());
            try {
                // rc is the size of the received-message list, while sc comes from the contact's
                // stored sent count.
                int rc = contact.getReceivedMessages().size();
                String lastReceivedStr = "";
                String lastSentStr = "";
                int sc = contact.getSentCount();
                if (isEprivo) {
                    // EPRIVO badge
                    type = ContactStatusType.EPRIVO;
                    // The Eprivo badge sets only the icon and type; color and label background
                    // stay -1.
                    ic = R.drawable.logo_small;
                    if (showDates)
                        desc = "This secure email is from EPRIVO service.";
                } else if (contact.getLastSent() != null && contact.getLastReceived() != null && rc > 0 && sc > 0) {
                    // Dates are formatted only when showDates is set, because only the description
                    // uses them.
                    lastReceivedStr = showDates ?
                            DateFormatterUtils.format(contact.getLastReceived(), DateFormatterUtils.DateFormatter.MMM_DD_YYYY) : "";
                    lastSentStr = showDates ?
                            DateFormatterUtils.format(contact.getLastSent(), DateFormatterUtils.DateFormatter.MMM_DD_YYYY) : "";
                    // Exactly one reply gives the receive-only icon and the orange label even
                    // though mail was sent, and type stays null.
                    if (sc == 1) {
                        ic = R.drawable.ic_status_rx_only;
                        color = R.color.pending;
                        labelBackgroundRes = R.drawable.bg_label_orange;
                        if (showDates) {
                            if (rc == 1)
                                desc = String.format("The last received email from this user was on %1$s. The last email sent to this user was on %2$s. You have received one email from this contact and responded once. This information is shown so that you can judge the trust-worthiness of the sender.", lastReceivedStr, lastSentStr);
                            else
                                desc = String.format("The last received email from this user was on %1$s. The last email sent to this user was on %2$s. You have responded to this contact only once, despite receiving multiple emails. This information is shown so that you can judge the trust-worthiness of the sender.", lastReceivedStr, lastSentStr);
                        }
                    } else {
                        // FRQ needs more than three messages in each direction, e.g. rc 4 and sc
                        // 4. With rc 10 and sc 2 the recency check decides: RCN if the last send
                        // was under a week ago, otherwise type stays null while the green styling
                        // still applies.
                        if (rc > 3 && sc > 3)
                            type = ContactStatusType.FRQ;
                        else if (contact.getLastSent() != null && System.currentTimeMillis() - contact.getLastSent().getTime() < TimeFormatterUtils.TimeFormatter.NUMBER_OF_MILLISECONDS_IN_A_WEEK.getValue())
                            type = ContactStatusType.RCN;
                        ic = UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_status_rx_sent);
                        color = UIUtils.getThemeDrawableFromAttr(context, R.attr.success);
                        labelBackgroundRes = R.drawable.bg_label_green;
                        if (showDates)
                            desc = String.format("The last received email from this user was on %1$s. The last email sent to this user was on %2$s. You have sent multiple emails to this contact and it appears you have trusted this sender previously.", lastReceivedStr, lastSentStr);
                    }
                } else if (contact.getLastSent() == null && contact.getLastReceived() != null && rc > 0) {
                    // Reached when nothing was ever sent but something was received.
                    lastReceivedStr = showDates ?
                            DateFormatterUtils.format(contact.getLastReceived(), DateFormatterUtils.DateFormatter.MMM_DD_YYYY) : "";
                    if (showDates) {
                        if (rc == 1)
                            desc = String.format("The last received email from this user was on %1$s. This is the first time you have received an email from this user, and you have not sent any emails previously. This information is shown so that you can judge the trust-worthiness of the sender." , lastReceivedStr);
                        else
                            desc = String.format("The last received email from this user was on %1$s. You have received multiple emails but not sent any email yet to this user previously. This information is shown so that you can judge the trust-worthiness of the sender.", lastReceivedStr);
                    }
                    type = ContactStatusType.NEW;
                    ic = R.drawable.ic_status_rx_received_only;
                    color = R.color.accent;
                    labelBackgroundRes = R.drawable.bg_label_red;
                }
                else {
                    // Sets the unset values again. For example, a contact with sent mail but no
                    // received date ends up here.
                    color = -1; ic = -1; labelBackgroundRes = -1; desc = ""; type = null;
                }

            } catch (Exception e) {
                // The exception is only printed; the method still returns a result.
                e.printStackTrace();
            }
        }
        // isEprivo is returned even if an exception was thrown after it was set.
        return new ContactViewStatus(ic, color, labelBackgroundRes, desc, isEprivo, type);
    }

    /**
     * Recreates an empty map and reports a miss when the field is null; the other cache methods
     * use the field directly.
     */
    public static boolean avatarCacheContains(String eprivoId) {
        if (mAvatarCache == null) {
            mAvatarCache = new HashMap<>();
            return false;
        }
        return mAvatarCache.containsKey(eprivoId);
    }

    public static Bitmap avatarCacheGet(String eprivoId) {
        // Returns null both for a missing key and for a key stored with a null bitmap.
        return mAvatarCache.get(eprivoId);
    }

    public static Bitmap avatarCacheRemove(String eprivoId) {
        return mAvatarCache.remove(eprivoId);
    }

    /**
     * With an avatar path, the file is decoded, cached under the contact's Eprivo id and read back
     * from the cache. Without one, a letter avatar is drawn. The contact must be non-null.
     */
    public static Bitmap avatarCacheCreate(Context context, EprivoContactEntry contact, String letter, boolean useThemeBackground, boolean iceContact) {
        if (!TextUtils.isEmpty(contact.getAvatarPath())) {
            avatarCache(contact.getEprivoID(), contact.getAvatarPath());
            return avatarCacheGet(contact.getEprivoID());
        }
        else {
            return avatarCacheCreate(context, letter, useThemeBackground, iceContact);
        }
    }

    /**
     * "99" gives the group icon. "00" gives the logo for the current app variant. Any other string
     * is drawn as round upper-cased text. The drawable is rendered at the avatar dimension and
     * cached under the letter string itself.
     */
    public static Bitmap avatarCacheCreate(Context context, String letter, boolean useThemeBackground, boolean iceContact) {
        Drawable drawable = null;
        if (letter.equals("99")) {
            drawable = context.getDrawable(R.drawable.ic_group);
        }
        else if (letter.equals("00")) {
            if (EprivoApplication.isVariantCollaboration()) {
                drawable = context.getDrawable(R.drawable.ic_logo_collaboration);
            }
            else {
                drawable = context.getDrawable(R.drawable.ic_eprivo);
            }
        }
        else {
            if (mBuilder == null)
                mBuilder = TextDrawable.builder().beginConfig().toUpperCase().endConfig();
            if (mColorGenerator == null)
                mColorGenerator = ColorGenerator.MATERIAL;
            int idx = -1;
            // Despite its name, idx holds a color. Without the theme background it is the palette
            // color for the letter; with it, it is the success or panel background color, chosen
            // by iceContact.
            if (!useThemeBackground)
                idx = mColorGenerator.getColor(letter);
            else
                idx = context.getResources().getColor(UIUtils.getThemeDrawableFromAttr(context, iceContact ? R.attr.success_bg : R.attr.panelBackground));
            drawable = mBuilder.buildRound(letter, idx);
        }
        // The same pixel size is used for width and height, so the bitmap is square.
        int size = context.getResources().getDimensionPixelSize(R.dimen.material_layout_avatar);
        Bitmap bitmap = ImageUtils.drawableToBitmap(drawable, size, size);
        avatarCacheBitmap(letter, bitmap);
        return bitmap;
    }

    /**
     * Any earlier bitmap under the same key is replaced.
     */
    public static void avatarCacheBitmap(String eprivoId, Bitmap bitmap) {
        mAvatarCache.put(eprivoId, bitmap);
    }

    public static void avatarCache(String eprivoId, String avatarPath) {
        // BitmapFactory.decodeFile returns null when the file can't be decoded, and that null is
        // still stored. avatarCacheContains then reports true while avatarCacheGet returns null.
        Bitmap bitmap = BitmapFactory.decodeFile(avatarPath);
        mAvatarCache.put(eprivoId, bitmap);
    }

    /**
     * Returns null when the message has no sender, unlike the contact overload, which always
     * returns an object.
     */
    public static ContactViewStatus getContactStatus(Context context, IIMAPMessage emailing, boolean showDates) {
        EprivoContactEntry contactEntry = emailing.getSender();
        if (contactEntry != null)
            return getContactStatus(context, contactEntry, showDates);
        return null;
    }

    /**
     * @return true if this contact hasn't been approved yet by the inbox owner
     */
    public static boolean isNewSenderNotApproved(Context context, IIMAPMessage message) {
        // When the remote sender-approval feature is off, no sender counts as unapproved.
        if (!RemoteConfigHelper.getAppFeatures().isSenderApproval())
            return false;
        if (message != null) {
            EprivoContactEntry contact = message.getSender();
            // Dates are skipped because only the type is read. A sender counts as unapproved only
            // when typed NEW with approval state 0. An Eprivo internal sender is typed EPRIVO, so
            // it never qualifies.
            ContactViewStatus contactViewStatus = EprivoMessageUIUtils.getContactStatus(context, message, false);
            return contactViewStatus != null && contactViewStatus.getType() == ContactStatusType.NEW && contact != null && contact.getApprovalState() == 0;
        }
        return false;
    }

    /**
     * Result of getContactStatus, with getters only. A value of -1 in an id field and an empty
     * description mark that nothing was chosen.
     */
    public static class ContactViewStatus {
        private int mIcRes;
        private int mColorRes;
        private int mLabelBAckgroundRes; // On contacts list, the label is a tiny little colored strip to indicate the type
        private String mDescription;
        private boolean mIsEprivo;
        private ContactStatusType mType;

        public ContactViewStatus(int icRes, int colorRes, int labelBAckgroundRes, String description, boolean isEprivo, ContactStatusType type) {
            mIcRes = icRes;
            mColorRes = colorRes;
            mLabelBAckgroundRes = labelBAckgroundRes;
            mDescription = description;
            mIsEprivo = isEprivo;
            mType = type;
        }

        public int getIcRes() {
            return mIcRes;
        }

        public int getColorRes() {
            return mColorRes;
        }

        public String getDescription() {
            return mDescription;
        }

        public int getLabelBAckgroundRes() {
            return mLabelBAckgroundRes;
        }

        public boolean isEprivo() {
            return mIsEprivo;
        }

        public ContactStatusType getType() {
            return mType;
        }
    }

    /**
     * Types reported by getContactStatus; NEW also drives isNewSenderNotApproved.
     */
    public enum ContactStatusType {
        NEW, RCN, FRQ, FAM, VIP, EPRIVO
    }
}
