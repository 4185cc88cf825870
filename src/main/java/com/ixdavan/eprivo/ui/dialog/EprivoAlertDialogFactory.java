/*
 * Builds themed AlertDialog.Builder instances for the app's confirmations and info popups:
 * deleting, recalling and privatizing messages, logging out, mailbox and settings help, feature
 * unlocking, and opening links found in messages. Every dialog starts from newBuilder, which picks
 * a dark or light style from the hosting activity's theme. The methods then choose title and
 * message from string resources based on their inputs, wire buttons to caller-supplied rx Action
 * callbacks, and usually return the builder unshown so the caller decides when to show it.
 * personalNoteInfo shows its dialog at once, and buildMailboxInfoDialog and
 * buildRecallMessageDialog can return null after starting an activity or calling a callback
 * instead. The delete and recall builders remove entries from the list they are given, so the
 * caller's list is changed before any button is pressed.
 */
package com.ixdavan.eprivo.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.mail.privacy.RuleUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.ISMTPMessage;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.message.compose.MessageComposeActivity;
import com.ixdavan.eprivo.ui.message.mailbox.AboutNonPrivateInboxActivity;
import com.ixdavan.eprivo.ui.setting.SettingsActivity;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.string.EprivoMailToHelper;

import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Stateless holder of static factory methods; it has no fields, so any method can be called
 * without setup or ordering.
 */
public class EprivoAlertDialogFactory
{
	/**
	 * Filters the caller's list in place, then picks the title and body from how many messages
	 * remain and what kind they are. In both the single and multiple cases a draft selection is
	 * checked first, then a limited user, and only then the message types. yesAction receives the
	 * same filtered list when Delete is pressed.
	 */
	public static AlertDialog.Builder buildDeleteMessageDialog(Context context, LocalAWSUser loggedInUser, List<EprivoMessage> messages, Action1<List<EprivoMessage>> yesAction, boolean isDraft)
	{
		// remove deleted message
		CollectionUtils.remove(messages, msg -> msg.isDeleted());

		String title;
		String body;
		// Size is read after filtering, so three messages that are all already deleted give size 0
		// and a dialog offering only Cancel.
		int size = messages.size();
		switch (size)
		{
			case 0:
				title = context.getString(R.string.delete_message_alert_title_0);
				body = context.getString(R.string.delete_messages_alert_body_0);
				break;
			case 1:
				title = context.getString(R.string.delete_message_alert_title_1);
				if(isDraft)
				{
					body = context.getString(R.string.delete_messages_alert_body_draft);
				}
				else if(loggedInUser.getIsLimitedUser())
				{
					body = context.getString(R.string.delete_messages_alert_body_1_limited);
				}
				else if(EprivoMessageUtils.isIMAP(messages.get(0)) || messages.get(0).getStatus().equals(SMTPStatus.RECALLED.getName()))
				{
					// A single message that is IMAP, or whose status string equals the RECALLED
					// name, gets the plain body.
					body = context.getString(R.string.delete_messages_alert_body_1);
				}
				else if(messages.get(0).isPrivate() && ((EprivoSMTPMessage)messages.get(0)).isSendModeNotPrivate())
				{
					// Precondition: a private message reaching this branch must be an
					// EprivoSMTPMessage, or the cast throws ClassCastException; this branch
					// selects the body for private messages sent in non-private mode.
					body = context.getString(R.string.delete_messages_alert_body_1_smtp_no_recall);
				}
				else
				{
					body = context.getString(R.string.delete_messages_alert_body_1_smtp);
				}
				break;
			default:
				title = context.getString(R.string.delete_message_alert_title);
				if(isDraft)
				{
					body = context.getString(R.string.delete_messages_alert_body_draft);
				}
				else if(loggedInUser.getIsLimitedUser())
				{
					body = context.getString(R.string.delete_messages_alert_body_limited);
				}
				else
				{
					// allIMAP starts true and is ANDed per message, so one SMTP message that is
					// not recalled switches to the SMTP body. For example, [IMAP, recalled SMTP]
					// stays true, while [IMAP, sent SMTP] becomes false.
					boolean allIMAP = true;
					for (EprivoMessage msg : messages)
					{
						// The non-short-circuit &= still evaluates the test for every message,
						// even after the flag is already false.
						allIMAP &= EprivoMessageUtils.isIMAP(msg) || msg.getStatus().equals(SMTPStatus.RECALLED.getName());
					}
					body = allIMAP ? context.getString(R.string.delete_messages_alert_body) : context.getString(R.string.delete_messages_alert_body_smtp);
				}
		}

		AlertDialog.Builder builder = newBuilder(context)
				.setTitle(title)
				.setMessage(body)
				.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
				.setIcon(R.drawable.ic_alert);

		// With nothing left to delete, the dialog offers only Cancel.
		if (messages.size() > 0)
		{
			builder.setPositiveButton(R.string.delete, (dialog, which) -> yesAction.call(messages));
		}
		return builder;
	}

	/**
	 * Builds and shows the dialog immediately and returns nothing. The text is chosen by the id of
	 * the tapped view, and two cases parse their string resource as HTML.
	 */
	public static void personalNoteInfo(final BaseActivity activity, View view)
	{
		String url = "";

		AlertDialog.Builder builder = newBuilder(activity);

		// An id not listed here leaves the title and message unset, so the dialog shows only the
		// OK button.
		switch (view.getId())
		{
			case R.id.tv_personal_note_share_mode:
				builder.setTitle(R.string.share_web_auth_code_no_sms_capable_device_title);
				builder.setMessage(R.string.share_web_auth_code_no_sms_capable_device_message);
				break;
			case R.id.ic_sms_help:
				builder.setTitle(R.string.send_heads_up_note_title);
				builder.setMessage(Html.fromHtml(activity.getString(R.string.send_heads_up_note_message)));

				break;
			case R.id.ic_send_privatize_message_help:
				builder.setTitle(R.string.send_as_private_message);
				builder.setMessage(Html.fromHtml(activity.getString(R.string.send_mode_info)));
				break;
			case R.id.cb_send_sms:
				builder.setTitle(activity.getString(R.string.cannot_send_sms));
				builder.setMessage(activity.getString(R.string.sms_no_mobile_device_found));
				break;
			case R.id.ic_send_mode_text:
				builder.setTitle(R.string.compose_mode_info_title);
				builder.setMessage(R.string.compose_mode_info_message);
				break;
		}

		if (!TextUtils.isEmpty(url))
		{
			builder.setPositiveButton(R.string.more_info, (dialog, which) -> activity.navigateToURL(url));
		}
		// A null listener means the button only dismisses the dialog.
		builder.setNegativeButton(R.string.lbl_ok, null);
		builder.create().show();
	}

	/**
	 * With the recall permission, already recalled or in-progress messages are removed from the
	 * caller's list, and the dialog offers Recall only if some remain. Without the permission, an
	 * expired license calls renewLicenseAction and returns null, so callers must check for null
	 * before showing. Otherwise the method returns an upgrade prompt whose Unlock button calls
	 * upgradeAction.
	 */
	public static AlertDialog.Builder buildRecallMessageDialog(Context context, List<ISMTPMessage> messages, Action1<List<ISMTPMessage>> yesAction, UserManager userManager, Action0 upgradeAction, Action0 renewLicenseAction)
	{

		AlertDialog.Builder builder = null;
		if (userManager.hasPermission("PERMISSION_RECALL_MESSAGE"))
		{

			//remove already recalled messages
			CollectionUtils.remove(messages, msg -> (SMTPStatus.fromString(msg.getStatus()) == SMTPStatus.RECALLED ||
					SMTPStatus.fromString(msg.getStatus()) == SMTPStatus.RECALL_IN_PROGRESS));

			String title;
			String body;
			// The switch runs on the size after filtering. With more than one message, the count
			// is passed to String.format, so four remaining messages format 4 into the body.
			switch (messages.size())
			{
				case 0:
					title = context.getString(R.string.recall_message_alert_title_0);
					body = context.getString(R.string.recall_message_alert_body_0);
					break;
				case 1:
					title = context.getString(R.string.recall_message_alert_title_1);
					body = context.getString(R.string.recall_message_alert_body_1);
					break;
				default:
					title = context.getString(R.string.recall_message_alert_title);
					body = String.format(context.getString(R.string.recall_message_alert_body), messages.size());
					break;
			}

			builder = newBuilder(context)
					.setTitle(title)
					.setMessage(body)
					.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
					.setIcon(R.drawable.ic_alert);

			// yesAction receives the filtered list, so messages already recalled or in progress
			// are never sent again.
			if (messages.size() > 0)
			{
				builder.setPositiveButton(R.string.recall, (dialog, which) -> yesAction.call(messages));
			}
		}
		else
		{
			// When the permission is missing, an expired license takes priority over offering the
			// upgrade, and no builder is created.
			if (userManager.isLicenseExpired())
			{
				renewLicenseAction.call();
			}
			else
			{
				builder = newBuilder(context);
				builder.setTitle(context.getString(R.string.unavailable));
				builder.setMessage(context.getString(R.string.uprgate_to_recall));
				builder.setPositiveButton(context.getString(R.string.unlock_features), (dialog, which) -> upgradeAction.call());
				builder.setNegativeButton(context.getString(R.string.close), null);
			}
		}

		return builder;

	}

	/**
	 * Returns null for an empty code or a null context. Unless onlyInfo is set, the five aggregate
	 * codes below start AboutNonPrivateInboxActivity and return null instead of a dialog.
	 * Otherwise the method returns a dialog titled mailboxName, but only when
	 * getMailboxInfoMessage knows the code.
	 */
	public static AlertDialog.Builder buildMailboxInfoDialog(Context context, String code, String mailboxName, boolean onlyInfo)
	{

		if (TextUtils.isEmpty(code) || context == null) return null;

		AlertDialog.Builder builder = newBuilder(context);
		String message = getMailboxInfoMessage(context, code);

		// Setting onlyInfo forces the plain dialog even for these codes, so callers that must not
		// navigate away can still show the text.
		if (!onlyInfo && ("Non-Private Inbox".equals(code) || "Unified Inbox".equals(code) ||
				"Flagged".equals(code) || "All Received".equals(code) || "Other folders".equals(code)))
		{
			Intent intent = new Intent(context, AboutNonPrivateInboxActivity.class);
			if (!TextUtils.isEmpty(message))
			{
				// The MESSAGE extra is only put when the text is non-empty, so the activity may
				// find the key absent.
				intent.putExtra("MESSAGE", message);
			}
			context.startActivity(intent);
			return null;
		}

		if (!TextUtils.isEmpty(message))
		{
			builder.setTitle(mailboxName);
			builder.setMessage(message);
			builder.setNegativeButton(R.string.close, null);

			return builder;
		}

		// Codes without info text yield no dialog at all.
		return null;
	}

	/**
	 * Maps a mailbox code to its info string by exact, case-sensitive match. Any code not listed
	 * returns the empty string, which callers treat as no info. A null code throws
	 * NullPointerException, because a string switch calls hashCode on it.
	 */
	public static String getMailboxInfoMessage(Context context, String code)
	{

		String message = "";
		switch (code)
		{
			case "Inbox":
				message = context.getString(R.string.inbox_info);
				break;
			case "Non-Private Inbox":
				message = context.getString(R.string.inbox_non_private_info);
				break;
			case "Sent":
				message = context.getString(R.string.private_sent_info);
				break;
			case "Regular Sent":
				message = context.getString(R.string.regular_sent_info);
				break;
			case "Unified Inbox":
				message = context.getString(R.string.unified_inbox_info);
				break;
			case "All Received":
				message = context.getString(R.string.all_received_info);
				break;
			case "Flagged":
				message = context.getString(R.string.unified_flagged_info);
				break;
			case "Unified Drafts":
				message = context.getString(R.string.unified_drafts_info);
				break;
			case "Local Drafts":
				message = context.getString(R.string.drafts_info);
				break;
			// Both archive codes fall through to share one text.
			case "Archived Received":
			case "Archived Sent":
				message = context.getString(R.string.local_archive_info);
				break;
			case "Expired":
				message = context.getString(R.string.expired_sent_info);
				break;
			case "Recalled":
				message = context.getString(R.string.recalled_info);
				break;
			case "Unified Sent":
				message = context.getString(R.string.unified_sent_info);
				break;
			case "All Sent":
				message = context.getString(R.string.all_sent_info);
				break;
			case "Unified Outbox":
				message = context.getString(R.string.outbox_info);
				break;
			case "Unified Spam":
				message = context.getString(R.string.unified_spam_info);
				break;
			case "Unified Trash":
				message = context.getString(R.string.unified_trash_info);
				break;
			case "Other folders":
				message = context.getString(R.string.custom_folder_info);
				break;
			case "All circle activities":
				message = context.getString(R.string.all_activity_circles_info);
				break;
			case "Non-Eprivo":
				message = context.getString(R.string.non_eprivo_message_message);
				break;
		}
		return message;
	}

	/**
	 * Shows a warning with only Cancel when sync is enabled and the outbox still has items, so
	 * logout cannot be confirmed from that dialog. In every other case, the logout_alert_title
	 * string becomes the message, the title is empty, and Logout calls logOutAction.
	 */
	public static AlertDialog.Builder buildLogoutDialog(Context context, boolean outBoxNotEmtpy, boolean syncDisabled, Action0 logOutAction)
	{
		boolean showAllow = true;
		String title, body;
		// For example, syncDisabled=false with outBoxNotEmtpy=true gives the warning without
		// Logout, while syncDisabled=true gives the normal prompt even with a full outbox.
		if (!syncDisabled && outBoxNotEmtpy)
		{
			title = context.getString(R.string.logout_alert_title_sync_outbox);
			body = context.getString(R.string.logout_alert_body_sync_outbox);

			showAllow = false;
		}
		else
		{
			body = context.getString(R.string.logout_alert_title);
			title = "";
		}
		AlertDialog.Builder builder = newBuilder(context);
		builder = newBuilder(context)
				.setTitle(title)
				.setMessage(body)
				.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
				.setIcon(R.drawable.ic_alert);

		if (showAllow)
		{
			builder.setPositiveButton(R.string.logout, (dialog, which) -> logOutAction.call());
		}
		return builder;
	}

	/**
	 * Describes the privacy feature named by what and decides whether to offer Unlock features.
	 * The button defaults to shown when the all-features permission is missing, and each case may
	 * override that. It is added only while the license is not expired, and it opens
	 * buildUnlockFeaturesDialog. enabled swaps several texts for their alternate variants, and an
	 * unknown what gives an empty title and message.
	 */
	public static AlertDialog.Builder buildPrivacyFeaturesInfoDialog(final BaseActivity context, String what, UserManager userManager, boolean enabled, Action0 upgradeAction)
	{

		String title, message, note = "";

		boolean hasAllPrivacyFeaturesPerm = userManager.hasPermission("PERMISSION_ALL_PRIVACY_FEATURES");
		// features not handled below offer unlocking when not all privacy features are available
		boolean showUnlockButton = !hasAllPrivacyFeaturesPerm;
		boolean hasCelebrityPerm = userManager.hasPermission("PERMISSION_CELEBRITY_USER");
		switch (what)
		{

			case "PrivatizeFromAddress":
				title = context.getString(enabled ? R.string.privatize_sender_title_always : R.string.privatize_sender_title);
				message = context.getString(enabled ? R.string.privatize_sender_message_unlock_feature : R.string.privatize_sender_message);

				// showUnlockButton is already true whenever the all-features permission is
				// missing, so this branch mainly adds the note. For example, a celebrity user
				// without all-features still sees the button, but gets no note.
				if (!hasAllPrivacyFeaturesPerm && !hasCelebrityPerm && !userManager.isLicenseExpired())
				{
					note = context.getString(R.string.unlock_default_note);
					showUnlockButton = true;
				}
				break;
			case "PrivatizeSubject":
				title = context.getString(R.string.privatize_subject);
				message = context.getString(R.string.privatize_subject_message);
				showUnlockButton = false;
				break;
			case "PrivatizeAllMetadata":
				title = context.getString(enabled ? R.string.privatize_all_metadata_title_always : R.string.privatize_all_metadata_title);
				message = context.getString(enabled ? R.string.privatize_all_metadata_message_unlock_feature : R.string.privatize_all_metadata_message);
				// Without the celebrity permission, the note points to the celebrity upgrade and
				// the unlock button is suppressed; with it, the default rule above still applies.
				if (!hasCelebrityPerm)
				{
					note = context.getString(R.string.upgrade_celebrity_note);
					showUnlockButton = false;
				}
				break;
			case "AllowForwarding":
				title = context.getString(enabled ? R.string.allow_forwarding_title : R.string.no_forwarding);
				message = context.getString(enabled ? R.string.allow_forwarding_message : R.string.no_forward_message_info);
				showUnlockButton = false;
				break;
			case "OneTimeView":
				title = context.getString(R.string.one_time_view);
				message = context.getString(R.string.one_time_view_message);
				note = context.getString(R.string.enabled_default_note);
				showUnlockButton = false;
				break;
			case "ExpireAt":
				title = context.getString(R.string.message_expiration_title);
				message = context.getString(R.string.message_expiration_message);
				showUnlockButton = false;
				break;
			case "EnterPassword":
				title = context.getString(R.string.enter_password_info_title);
				message = context.getString(R.string.enter_password_info_message);
				showUnlockButton = false;
				break;
			case "EditServerSettings":
				title = context.getString(R.string.edit_server_settings_info_title);
				message = context.getString(R.string.edit_server_settings_info_message);
				showUnlockButton = false;
				break;
			default:
				title = "";
				message = "";
		}

		// The note follows a blank line, so message M and note N become "M\n\nN".
		if (!TextUtils.isEmpty(note))
		{
			message += "\n\n" + note;
		}

		AlertDialog.Builder builder = newBuilder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.close, null);
		// Close sits on the positive button and Unlock on the negative one, and the license check
		// here applies to every case that left showUnlockButton true.
		if (showUnlockButton && !userManager.isLicenseExpired())
		{
			builder.setNegativeButton(R.string.unlock_features, (dialog, which) ->
			{

				// Clicking dismisses this dialog, so the unlock dialog is built and shown in its
				// place.
				AlertDialog.Builder unlockFeatureAdminDialog = EprivoAlertDialogFactory.buildUnlockFeaturesDialog(context, userManager, upgradeAction);
				unlockFeatureAdminDialog.show();
			});
		}
		return builder;
	}

	/**
	 * Admins get a price offer with a Purchase now button that calls onPurchaseAction. Non-admins
	 * get an informational dialog with only Close.
	 */
	public static AlertDialog.Builder buildUnlockFeaturesDialog(Context context, UserManager userManager, Action0 onPurchaseAction)
	{

		String price;
		AlertDialog.Builder builder = newBuilder(context);

		if (userManager.getUserData().isAdmin())
		{
			boolean isFamilyPlan = userManager.getUserRole().isFamily();
			// A family role gets "$9.99", and any other admin gets "$4.99".
			price = "$" + (isFamilyPlan ? "9.99" : "4.99");

			builder.setTitle(context.getString(R.string.unlock_fetaures_title));
			// The format arguments are the registered referrals count first and the price second,
			// so both message resources must use placeholders in that order.
			builder.setMessage(String.format(context.getString(isFamilyPlan ? R.string.unlock_features_message_family : R.string.unlock_features_message), userManager.getUserData().getReferralsRegisteredCount(), price));

			builder.setPositiveButton(context.getString(R.string.purchase_now), (dialog, which) -> onPurchaseAction.call());
			builder.setNegativeButton(R.string.close, null);
		}
		else
		{
			builder.setTitle(context.getString(R.string.unlock_fetaures_title));
			builder.setMessage(context.getString(R.string.unlock_features_message_non_admin));
			builder.setPositiveButton(context.getString(R.string.close), null);
		}

		return builder;
	}

	/**
	 * Maps a settings code to a title, message and optional footnote. Codes not handled leave all
	 * three empty, and only ASSISTANT_CARRIER can set a URL. The message and footnote are parsed
	 * as HTML, so resource strings may carry markup.
	 */
	public static AlertDialog.Builder buildSettingsInfoDialog(BaseActivity context, Carrier carrier, Carrier assitantCarrier, SettingsActivity.SettingsCode settingsCode)
	{
		String title = "", message = "", footnote = "", url = "";

		switch (settingsCode)
		{
			case BACKUP_CARRIER:
				title = context.getString(R.string.backup_carrier);
				message = context.getString(R.string.backup_carrier_description);
				break;
			case PRIVATIZE_REGULAR_SENT:
				title = context.getString(R.string.privatize_regular_sent_title);
				message = context.getString(R.string.privatize_regular_sent_info_message);
				break;
			case ASSISTANT_CARRIER:
				// A null assistant carrier leaves everything empty. A carrier with an error shows
				// that error under the Error title, with no footnote or link.
				if (assitantCarrier != null)
				{
					if (assitantCarrier.getMessageError() != null)
					{
						title = context.getString(R.string.error);
						message = assitantCarrier.getMessageError().getMessage();
					}
					else
					{
						title = context.getString(R.string.assistant_carrier);
						message = context.getString(R.string.carrier_description);
						footnote = context.getString(R.string.carriers_b_footnote);
						url = "https://www.eprivo.com/faq/what-is-a-carrier-email-account/";
					}
				}
				break;
			case FETCH_FREQUENCY:
				title = context.getString(R.string.lbl_email_fetch_frequency);
				message = context.getString(R.string.email_fetch_carriers_description);
				break;
			case SESSION_TIMEOUT:
				title = context.getString(R.string.session_timeout);
				message = context.getString(R.string.session_timeout_description);
				break;
			case DEVICE_SECURITY:
				title = context.getString(R.string.device_credentials_label);
				message = context.getString(R.string.device_credentials_description);
				footnote =context.getString(R.string.device_credentials_description_footnote);
				break;
			case EPRIVO_ID:
				title = context.getString(R.string.lbl_eprivo_id);
				message = context.getString(R.string.eprivo_id_description);
				break;
			case WEB_AUTHENTICATION_CODE:
				title = context.getString(R.string.web_code_info_title);
				message = context.getString(R.string.web_code_info_message);
				footnote = context.getString(R.string.web_code_info_note);
				break;
			case KEEP_IN_INBOX:
				title = context.getString(R.string.keep_private_email_in_inbox);
				message = context.getString(R.string.keep_in_inbox_message);
				break;
			case RECALCULATE_SENSITIVY:
				title = context.getString(R.string.recalculate_privacy_sensitivity);
				message = context.getString(R.string.recompute_info);
				break;
			case SETUP_BACKUP_CARRIER:
				title = context.getString(R.string.enable_backup_carrier);
				message = context.getString(R.string.enable_backup_carrier_info);
				break;
			case USE_PHYSICAL_SPEARATION:
				title = context.getString(R.string.use_physical_separation);
				message = context.getString(R.string.use_physical_separation_info);
				footnote = context.getString(R.string.use_physical_separation_footnote);
				break;
			case PRIVACY_CIRCLE:
				title = context.getString(R.string.privacy_circle_settings_title);
				message = context.getString(R.string.privacy_circle_settings_message);
				break;
			case PRIVACY_CIRCLE_SHARE_PROFILE_IMAGE:
				title = context.getString(R.string.privacy_circle_settings_share_profile_image_title);
				message = context.getString(R.string.privacy_circle_settings_share_profile_image_messages);
				break;
			case PRIVACY_CIRCLE_INDENT_MESSAGES:
				title = context.getString(R.string.privacy_circle_settings_indent_messages_title);
				message = context.getString(R.string.privacy_circle_settings_indent_messages_messages);
				break;
			case PRIVACY_CIRCLE_SETTINGS_SYNC:
				title = context.getString(R.string.privacy_circle_settings_sync_title);
				message = context.getString(R.string.privacy_circle_settings_sync_message);
				break;
		}

		AlertDialog.Builder builder = newBuilder(context);
		builder.setTitle(title);
		// Message A and footnote B become "A<br><br>B", and an empty footnote adds nothing.
		builder.setMessage(Html.fromHtml(message + (!TextUtils.isEmpty(footnote) ? "<br><br>" + footnote : "")));
		if (!TextUtils.isEmpty(url))
		{
			// Copied into a local that is effectively final, because url is reassigned in the
			// switch and so cannot be captured by the lambda.
			String finalUrl = url;
			builder.setPositiveButton(R.string.more_info, (dialog, which) ->
			{
				// Failures while opening are reported with a toast instead of propagating out of
				// the click listener.
				try
				{
					context.navigateToURL(finalUrl);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Toast.makeText(context, "Unable to open url: " + finalUrl, Toast.LENGTH_SHORT).show();
				}
			});
		}
		builder.setNegativeButton(R.string.close, null);

		return builder;
	}

	/**
	 * Classifies the link with RuleUtils.anonymizeURL. mailto links get a compose dialog. Other
	 * links get an HTML message ending in a note that shows the escaped sender, original domain
	 * and full link. Tracking links may instead return early with a three-button dialog offering
	 * an anonymized alternative. Every other path ends with Open link and Cancel.
	 */
	public static AlertDialog.Builder buildOpenUrlDialog(Context context, String sender, String url, boolean isEprivoLink)
	{

		AlertDialog.Builder builder;
		RuleUtils.AnonymizedUrl anonymizedUrl = RuleUtils.anonymizeURL(url);

		String title = anonymizedUrl.getType() == RuleUtils.AnonymizedUrl.Type.MAILTO ? context.getString(R.string.compose_email) : context.getString(R.string.embedded_web_link);

		if (anonymizedUrl.getType() == RuleUtils.AnonymizedUrl.Type.MAILTO)
		{
			builder = newBuilder(context);
			builder.setTitle(title);
			// This message is not HTML-parsed, so the readable mailto summary is appended as plain
			// text after a blank line.
			builder.setMessage(context.getString(R.string.send_private_message) + "\n\n" + EprivoMailToHelper.parse(url).toHumanReadableString());
			builder.setPositiveButton(context.getString(R.string.compose).toUpperCase(), (dialog, which) ->
			{
				// The raw mailto URL goes to MessageComposeActivity as MESSAGE_MAILTO, with the
				// compose action, for it to prefill.
				Intent intent = new Intent(context, MessageComposeActivity.class);
				intent.putExtra("MESSAGE_ACTION", "ACTION_COMPOSE");
				intent.putExtra("MESSAGE_MAILTO", url);
				context.startActivity(intent);
			});
			builder.setNegativeButton(R.string.cancel_u, null);
		}
		else
		{
			builder = newBuilder(context);
			builder.setTitle(title);

			StringBuilder messageNote = new StringBuilder("<br>" +
					"<small>" +
					"<br>" +
					"<b>Sender:</b> <br>" +
					escapeHtml(sender));

			if (!TextUtils.isEmpty(anonymizedUrl.getDomain()))
			{
				messageNote.append("<br><br>");
				messageNote.append("<b>Original Link Domain:</b> <br>");
				messageNote.append(escapeHtml(anonymizedUrl.getDomain()));
			}


			messageNote.append("<br><br><b>Original Link:</b><br>");
			messageNote.append(escapeHtml(url));
			messageNote.append("</small>");

			String note = messageNote.toString();
			String message = "";
			// Links not flagged as tracking skip this block, keep an empty message and get the
			// generic text below.
			if (anonymizedUrl.isTracking())
			{
				String senderDomain = RegexUtils.extractDomain(sender);
				// Domain match is a suffix test, so sender domain example.com matches link domain
				// mail.example.com. An empty sender domain never matches.
				boolean senderDomainMatched = !TextUtils.isEmpty(senderDomain) && anonymizedUrl.getDomain().endsWith(senderDomain);

				// Shorteners are checked first, so a tracking shortener gets its own warning
				// whatever the domain match or redirect state.
				if (anonymizedUrl.getType() == RuleUtils.AnonymizedUrl.Type.URL_SHORTENER)
				{
					message = context.getString(R.string.open_eprivo_url_dialog_no_anonymized_url_shortener);
				}
				else if (!senderDomainMatched || anonymizedUrl.isRedirect())
				{
					// Trace: matched and a redirect gives the anonymized dialog with the extra
					// domain-match note. Not matched gives it without the note. Matched and not a
					// redirect reaches the domain-match text further down.
					if (!TextUtils.isEmpty(anonymizedUrl.getUrl()))
					{
						String anonUrl = anonymizedUrl.getUrl();

						// Both message variants list the sender, the anonymized link, the original
						// domain when known and the original link. This one adds the domain-match
						// note.
						if (senderDomainMatched && anonymizedUrl.isRedirect())
						{
							builder.setMessage(Html.fromHtml(context.getString(R.string.open_eprivo_url_dialog_anonymized) +
									"<br><br><small>" +
									"Note: The link domain matches the sender's email address domain." +
									"<br><br>" +
									"<b>Sender:</b>" +
									"<br>" +
									escapeHtml(sender) +
									"<br><br>" +
									"<b>Anonymized Link:</b> <br>" +
									escapeHtml(anonymizedUrl.getUrl()) +
									(!TextUtils.isEmpty(anonymizedUrl.getDomain()) ? ("<br><br>" + "<b>Original Link Domain:</b> <br>" + escapeHtml(anonymizedUrl.getDomain())) : "") +
									"<br><br><b>Original Link:</b> <br>" + escapeHtml(url) + "</small>"));
						}
						else
						{
							builder.setMessage(Html.fromHtml(context.getString(R.string.open_eprivo_url_dialog_anonymized) +
									"<br><br><small><b>Sender:</b><br> " + escapeHtml(sender) +
									"<br><br><b>Anonymized Link:</b> <br>" +
									escapeHtml(anonymizedUrl.getUrl()) +
									(!TextUtils.isEmpty(anonymizedUrl.getDomain()) ? ("<br><br>" + "<b>Original Link Domain:</b> <br>" + escapeHtml(anonymizedUrl.getDomain())) : "") +
									"<br><br><b>Original Link:</b> <br>" + escapeHtml(url) + "</small>"));
						}

						builder.setPositiveButton(context.getText(R.string.open_anonymized_link).toString().toUpperCase(), (dialog, which) ->
						{
							if (RegexUtils.validateEmail(anonUrl))
							{
								Intent intent = new Intent(context, MessageComposeActivity.class);
								intent.putExtra("MESSAGE_ACTION", "ACTION_COMPOSE");
								intent.putExtra("MESSAGE_MAILTO", "mailto:" + anonUrl);
								context.startActivity(intent);
							}
							else if(context instanceof BaseActivity)
							{
								((BaseActivity)context).navigateToURL(anonUrl);
							}
							else
							{
								// Without a BaseActivity, the link goes to a plain ACTION_VIEW
								// intent instead of navigateToURL.
								Intent intentBrowser = new Intent(Intent.ACTION_VIEW);
								intentBrowser.setData(Uri.parse(anonUrl));
								context.startActivity(intentBrowser);
							}
						});
						builder.setNegativeButton(context.getText(R.string.open_original).toString().toUpperCase(), (dialog, which) ->
						{
							if(context instanceof BaseActivity)
							{
								((BaseActivity)context).navigateToURL(url);
							}
							else
							{
								Intent intentBrowser = new Intent(Intent.ACTION_VIEW);
								intentBrowser.setData(Uri.parse(url));
								context.startActivity(intentBrowser);
							}
						});
						// Positive opens the anonymized link, negative opens the original and
						// neutral cancels. Returning here skips the generic Open link setup below.
						builder.setNeutralButton(R.string.cancel_u, null);
						return builder;
					}
					else
					{
						// No anonymized form exists, so only the warning text is kept and the
						// generic buttons below apply.
						message = context.getString(R.string.open_eprivo_url_dialog_no_anonymized);
					}
				}
				else
				{
					// Explains why a matching domain gets no anonymized link; the text is HTML and
					// is parsed together with the note.
					message = context.getString(R.string.open_eprivo_url_sender_domain_match_dialog_no_anonymized) +
							"<small>" +
							"<br>" +
							"<br>" +
							"Note: The link domain matches the sender's email address domain." +
							" Anonymized link is not available because the full weblink is required for correct functionality." +
							"<br>" +
							"</small>";
				}
			}

			// Any path that set no message, including every non-tracking link, falls back to a
			// text chosen by the isEprivoLink flag. The escaped note is always appended after it.
			message = !TextUtils.isEmpty(message) ? message : context.getString(isEprivoLink ? R.string.open_eprivo_url_dialog : R.string.open_unknown_url_dialog);
			message += note;
			builder.setMessage(Html.fromHtml(message));

			builder.setPositiveButton(context.getText(R.string.open_link).toString().toUpperCase(), (dialog, which) ->
			{
				if(context instanceof BaseActivity)
				{
					((BaseActivity)context).navigateToURL(url);
				}
				else
				{
					Intent intentBrowser = new Intent(Intent.ACTION_VIEW);
					intentBrowser.setData(Uri.parse(url));
					context.startActivity(intentBrowser);
				}
			});

			builder.setNegativeButton(R.string.cancel_u, null);
		}

		return builder;

	}

	/**
	 * Null-tolerant wrapper around TextUtils.htmlEncode, which replaces HTML-special characters
	 * with entities. It returns null for null input.
	 */
	private static String escapeHtml(String text)
	{
		return text == null ? null : TextUtils.htmlEncode(text);
	}

	/**
	 * Informs that sync is running, with only an OK button.
	 */
	public static AlertDialog.Builder buildAlertSyncRunning(Context context)
	{
		AlertDialog.Builder builder = newBuilder(context);
		builder.setTitle(R.string.synchronizing);
		builder.setMessage(R.string.contact_sync_disable);
		builder.setPositiveButton(R.string.lbl_ok, null);
		return builder;
	}

	/**
	 * Generic unavailable notice with only Close.
	 */
	public static AlertDialog.Builder buildFeatureNotAvailable(Context context)
	{
		AlertDialog.Builder builder = newBuilder(context);
		builder.setTitle(R.string.unavailable);
		builder.setMessage(R.string.feature_not_available_message);
		builder.setPositiveButton(R.string.close, null);

		return builder;
	}

	/**
	 * Takes a string resource id, parses the text as HTML and shows it with no title and only
	 * Close.
	 */
	public static AlertDialog.Builder buildHtmlSimpleDialog(Context context, int message)
	{
		AlertDialog.Builder builder = newBuilder(context);
		builder.setMessage(Html.fromHtml(context.getString(message)));
		builder.setPositiveButton(R.string.close, null);

		return builder;
	}

	/**
	 * Same as the resource-id overload, but the text is passed in directly and must already be
	 * HTML-safe where markup is not intended.
	 */
	public static AlertDialog.Builder buildHtmlSimpleDialog(Context context, String message)
	{
		AlertDialog.Builder builder = newBuilder(context);
		builder.setMessage(Html.fromHtml(message));
		builder.setPositiveButton(R.string.close, null);

		return builder;
	}

	/**
	 * The single button labeled buttonText only dismisses the dialog.
	 */
	public static AlertDialog.Builder buildSimpleDialog(Context context, String title, String message, String buttonText)
	{

		AlertDialog.Builder builder = newBuilder(context);

		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(buttonText, null);

		return builder;
	}

	/**
	 * The positive button hands url to whatever handles ACTION_VIEW, while confirmText labels a
	 * negative button that only dismisses.
	 */
	public static AlertDialog.Builder buildSimpleDialog(Context context, String title, String message, String buttonText, String url, String confirmText)
	{

		AlertDialog.Builder builder = newBuilder(context);

		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(buttonText, (dialog, which) ->
		{

			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			context.startActivity(intent);

		});

		builder.setNegativeButton(confirmText, null);

		return builder;
	}

	/**
	 * Generic confirmation: the positive button runs yesAction and the negative button only
	 * dismisses.
	 */
	public static AlertDialog.Builder buildConfirmDialog(Context context, String title, String message, String positiveButtonText, Action0 yesAction, String negativeButton)
	{
		AlertDialog.Builder builder = newBuilder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positiveButtonText, (dialog, which) -> yesAction.call());
		builder.setNegativeButton(negativeButton, null);
		return builder;
	}

	/**
	 * The plural body is used only for more than one message, so an empty list gets the
	 * single-message text.
	 */
	public static AlertDialog.Builder buildPrivatizeDialog(Context context, Action0 yesAction, List<EprivoMessage> messages)
	{
		AlertDialog.Builder builder = newBuilder(context);
		builder.setTitle(context.getString(R.string.privatize_message_title));
		builder.setMessage(context.getString(messages.size() > 1 ? R.string.privatize_message_body_multiple_message : R.string.privatize_message_body));
		builder.setPositiveButton(context.getString(R.string.privatize), (dialog, which) -> yesAction.call());
		builder.setNegativeButton(context.getString(R.string.cancel), null);
		return builder;
	}

	/**
	 * Confirms unprivatizing. Unprivatize runs yesAction and Cancel dismisses.
	 */
	public static AlertDialog.Builder buildUnprivatizeDialog(Context context, Action0 yesAction)
	{
		AlertDialog.Builder builder = newBuilder(context);
		builder.setTitle(context.getString(R.string.unprivatize_message_title));
		builder.setMessage(context.getString(R.string.unprivatize_message_body));
		builder.setPositiveButton(context.getString(R.string.unprivatize), (dialog, which) -> yesAction.call());
		builder.setNegativeButton(context.getString(R.string.cancel), null);
		return builder;
	}


	/**
	 * Contexts that are not a BaseActivity, such as an application context, always get the light
	 * style, because the theme is read only from BaseActivity.
	 */
	public static AlertDialog.Builder newBuilder(Context context)
	{
		AlertDialog.Builder builder;
		// theme 1 selects the dark dialog style
		boolean dark = context instanceof BaseActivity && ((BaseActivity) context).getDefaultTheme() == 1;
		// Wrapping the context applies the chosen style to the dialog and all its buttons and
		// text.
		builder = new AlertDialog.Builder(new ContextThemeWrapper(context, dark ? R.style.AlertDialog_Dark : R.style.AlertDialog_Light));
		return builder;
	}

	/**
	 * mailbox is formatted into the setup message, and Enter password calls yesAction.
	 */
	public static AlertDialog.Builder buildCarrierIsNeededToBeSetup(Context context, String mailbox, Action0 yesAction)
	{

		AlertDialog.Builder builder = newBuilder(context);

		builder.setTitle(context.getString(R.string.email_account_setup));
		builder.setMessage(String.format(context.getString(R.string.email_account_setup_message), mailbox));
		builder.setPositiveButton(context.getString(R.string.enter_password), (dialog, which) -> yesAction.call());
		builder.setNegativeButton(context.getString(R.string.close), null);

		return builder;
	}

}
