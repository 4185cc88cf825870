/*
 * Posts and clears the app's Android notifications for incoming private and regular mail,
 * downloaded attachments, SMS requests, and service and debug status, and keeps the launcher badge
 * at the unread inbox count. The constructor first receives its injected collaborators and then
 * registers every channel that the builders below name. Regular messages get their sender and
 * subject from the Realm message store and appear as one grouped notification per message plus a
 * summary. Private messages collapse into one notification. Both arrival handlers end by
 * recounting unread inbox mail in the background and updating the badge.
 */
package com.ixdavan.eprivo.business.network.mail.notification;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.database.RealmManager;
import com.ixdavan.eprivo.business.network.firebase.fcm.EprivoFCMService;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.ui.login.LoginActivity;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import me.leolin.shortcutbadger.ShortcutBadger;

import rx.schedulers.Schedulers;

import timber.log.Timber;

public class EprivoNotificationManager extends RealmManager {
	public static final String CHANNEL_SMS = "channel_sms";
	public static final String CHANNEL_PRIVATE_MESSAGES = "channel_private_messages";
	public static final String CHANNEL_REGULAR_MESSAGES = "channel_regular_messages";
	public static final String CHANNEL_ATTACHMENT = "channel_attachment";
	public static final String CHANNEL_SERVICE = "channel_service";
	public static final String CHANNEL_DEBUG = "channel_debug";
	/**
	 * Id of the regular-mail group summary, also added to each message id's hash to form the
	 * per-message notification ids.
	 */
	public static final int GROUP_NOTIFICATION_ID = 100;
	/**
	 * Posted with TAG, so each new private-message notification replaces the previous one; it is
	 * also reused as a pending-intent request code.
	 */
	public static final int BASE_PRIVATE_NOTIFICATION_ID = 101;
	public static final int BASE_REGULAR_NOTIFICATION_ID = 102;
	/**
	 * Used by addDebugNotification together with TAG, so each debug notification replaces the last
	 * one.
	 */
	public static final int SERVICE_NOTIFICATION = 200;
	/**
	 * Also serves as the tag for private, SMS and debug notifications, and removeNotification
	 * cancels by this tag.
	 */
	private static final String TAG = EprivoNotificationManager.class.getSimpleName();
	/**
	 * Group key shared by the per-message regular notifications and their summary, and compared
	 * against the group keys of active notifications.
	 */
	private static final String KEY_REGULAR_GROUP = "REGULAR_GROUP";
	/**
	 * Looked up once in the constructor after injection, because the lookup needs mContext.
	 */
	private final NotificationManager mNotificationManager;
	@Inject
	Context mContext;
	@Inject
	EprivoContactManager mEprivoContactManager;
	@Inject
	EprivoMessageStoreManager mEprivoMessageStoreManager;
	@Inject
	UserManager mUserManager;

	public EprivoNotificationManager() {
		// Injection has to come first: mContext is unset until this call, and everything below
		// reads it.
		EprivoApplication.component().inject(this);
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

		{
			// The builders name these channel ids, and the importance set here decides how their
			// notifications alert. Creating a channel whose id already exists does not add a
			// second one.
			NotificationChannel channel = new NotificationChannel(CHANNEL_SMS, mContext.getString(R.string.sms_notification), NotificationManager.IMPORTANCE_HIGH);
			notificationManager.createNotificationChannel(channel);
		}

		{
			NotificationChannel channel = new NotificationChannel(CHANNEL_PRIVATE_MESSAGES, mContext.getString(R.string.new_unread_private_message_notification), NotificationManager.IMPORTANCE_HIGH);
			notificationManager.createNotificationChannel(channel);
		}

		{
			NotificationChannel channel = new NotificationChannel(CHANNEL_REGULAR_MESSAGES, mContext.getString(R.string.new_unread_regular_message_notification), NotificationManager.IMPORTANCE_HIGH);
			notificationManager.createNotificationChannel(channel);
		}

		{
			NotificationChannel channel = new NotificationChannel(CHANNEL_SERVICE, mContext.getString(R.string.eprivo_service_notification), NotificationManager.IMPORTANCE_LOW);
			notificationManager.createNotificationChannel(channel);
		}

		{
			NotificationChannel channel = new NotificationChannel(CHANNEL_ATTACHMENT, mContext.getString(R.string.message_attachment_notification), NotificationManager.IMPORTANCE_DEFAULT);
			// Badge display is off for this channel, so attachment notifications do not badge the
			// launcher icon.
			channel.setShowBadge(false);
			notificationManager.createNotificationChannel(channel);
		}

		// The debug channel exists only if dev mode was on when this object was built, and the
		// debug notification methods post to it.
		if(EprivoApplication.isDevModeEnabled()) {
			NotificationChannel channel = new NotificationChannel(CHANNEL_DEBUG, mContext.getString(R.string.developer_notification), NotificationManager.IMPORTANCE_LOW);
			channel.setShowBadge(false);
			notificationManager.createNotificationChannel(channel);
		}
	}

	/**
	 * Posts one notification covering all the given private message ids and then refreshes the
	 * badge. An empty list posts nothing but still refreshes the badge.
	 */
	public void onNewPrivateMessagesArrived(List<String> messages) {
		Timber.d("onNewPrivateMessagesArrived() called with: messages = [" + messages + "]");
		if(messages.size() > 0) {
			Intent intent = generateIntent();
			// One id goes in a single string extra; two or more go in a string-list extra under a
			// different key.
			if(messages.size() == 1) {
				intent.putExtra("message.object_id", messages.get(0));
			} else {
				intent.putStringArrayListExtra("message.object_ids", new ArrayList<>(messages));
			}

			String contentText = "You have an unread private message.";
			String contentTitle = "New private message";

			if(messages.size() > 1) {
				contentTitle = "New private messages";
				// With three ids the text reads "You have 3 unread private messages."
				contentText = String.format("You have %d unread private messages.", messages.size());
			}

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_PRIVATE_MESSAGES)
					.setSmallIcon(R.drawable.ic_stat_eprivoappicon)
					.setContentTitle(contentTitle)
					.setCategory(NotificationCompat.CATEGORY_EMAIL)
					.setContentText(contentText)
					.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
					.setContentIntent(PendingIntent.getActivity(mContext, BASE_PRIVATE_NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
					.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
					.setNumber(messages.size())
					.setAutoCancel(true)
					.setGroupSummary(true);

			// The same tag and id are used on every call, so a later call replaces this
			// notification instead of adding another.
			mNotificationManager.notify(TAG, BASE_PRIVATE_NOTIFICATION_ID, mBuilder.build());
		}

		updateShortcutBadge();
	}

	/**
	 * Tapping this notification opens the system downloads list.
	 */
	public void onNotifyDownloadComplete() {
		Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
		intent.putExtra("SOURCE_NOTIFICATION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ATTACHMENT)
				.setSmallIcon(R.drawable.ic_stat_eprivoappicon)
				.setContentTitle("Attachment downloaded")
				.setCategory(NotificationCompat.CATEGORY_EMAIL)
				.setContentText("Tap to open the downloads folder")
				.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
				.setContentIntent(PendingIntent.getActivity(mContext, BASE_PRIVATE_NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
				.setAutoCancel(true)
				.setGroupSummary(true);

		// It is tagged with the channel name, not TAG. It therefore does not replace the
		// private-message notification that shares id 101, and removeNotification does not cancel
		// it.
		mNotificationManager.notify(CHANNEL_ATTACHMENT, BASE_PRIVATE_NOTIFICATION_ID, mBuilder.build());
	}

	public void onNewRegularMessagesArrived(List<String> messages) {
		Timber.d("onNewRegularMessagesArrived() called with: messages = [" + messages + "]");
		if(messages.size() > 0) {
			// The Realm instance closes when this block ends, so every message read happens inside
			// it.
			try (Realm realm = getRealmInstance()) {
				String contentTitle = "New messages";

				// Create intent
				Intent intent = generateIntent();
				// The list is copied here, before the reverse below, so the summary's intent keeps
				// the ids in the caller's order.
				intent.putStringArrayListExtra("message.object_ids", new ArrayList<>(messages));
				Intent groupIntent = intent;

				// Starts from the newest time among notifications already shown in the group, so
				// the summary's time never moves back when older mail arrives.
				long notificationTime = getTheNewestShownNotificationTS(KEY_REGULAR_GROUP);
				// Add messages
				// NOTE reverse to show notification in order
				Collections.reverse(messages);
				// The reverse above changes the caller's own list. Example: ids [A, B, C] are
				// posted as C, B, A, and contentTitle ends as A's sender, which the summary then
				// shows.
				for (String messageId : messages) {
					EprivoIMAPMessage message = mEprivoMessageStoreManager.getIMAPMessage(realm, messageId);
					// Ids with no stored message are skipped, but they still count in the
					// summary's setNumber.
					if(message != null) {
						intent = generateIntent();
						intent.putExtra("message.object_id", messageId);

						// Title is the sender's display name, or the sender address if it has none
						if(!TextUtils.isEmpty(message.getFromDisplayName())) {
							contentTitle = message.getFromDisplayName();
						} else {
							contentTitle = message.getSenderCarrierA();
						}

						// Set subject
						String contentText = message.getSubject();

						// The id is the message id's string hash plus 100; for "abc" that is 96354
						// + 100 = 96454. The addition wraps on overflow, so ids can be negative,
						// and equal hashes give the same id.
						int notificationId = messageId.hashCode() + GROUP_NOTIFICATION_ID;
						long messageTime = message.getReceivedDate().getTime();
						NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_REGULAR_MESSAGES)
								.setSmallIcon(R.drawable.ic_stat_eprivoappicon)
								.setContentTitle(contentTitle)
								.setContentText(contentText)
								.setContentIntent(PendingIntent.getActivity(mContext, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
								.setDefaults(Notification.DEFAULT_VIBRATE)
								.setCategory(NotificationCompat.CATEGORY_EMAIL)
								.setWhen(messageTime)
								.setAutoCancel(true)
								.setGroup(KEY_REGULAR_GROUP);

						// Keeps the latest received time seen so far for the summary.
						notificationTime = Math.max(messageTime, notificationTime);
						// The check is by id only, so a message whose notification is still shown
						// is not posted again and does not vibrate again.
						notifyIfNotExist(notificationId, mBuilder.build());
					}
				}

				// The summary shares the group key, so the per-message notifications fold under
				// it. Its title is whatever contentTitle the loop left, or "New messages" if no id
				// was found.
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_REGULAR_MESSAGES)
						.setSmallIcon(R.drawable.ic_stat_eprivoappicon)
						.setContentTitle(contentTitle)
						.setContentIntent(PendingIntent.getActivity(mContext, GROUP_NOTIFICATION_ID, groupIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
						.setDefaults(Notification.DEFAULT_VIBRATE)
						.setCategory(NotificationCompat.CATEGORY_EMAIL)
						.setNumber(messages.size())
						.setGroupSummary(true)
						.setAutoCancel(true)
						.setWhen(notificationTime == 0 ? System.currentTimeMillis() : notificationTime)
						.setGroup(KEY_REGULAR_GROUP);

				// The summary is posted only when the app has more than one active notification of
				// any kind, counted after the per-message posts. A single regular message with
				// nothing else showing gets no summary.
				if (mNotificationManager.getActiveNotifications().length > 1 && mBuilder != null) {
					mBuilder.setSubText("New non-private messages.");
					mBuilder.setContentText("You have unread non-private messages.");
					// Posted without a tag under id 100, so each call replaces the previous
					// summary.
					mNotificationManager.notify(GROUP_NOTIFICATION_ID, mBuilder.build());
				}
			}
		}

		updateShortcutBadge();
	}

	/**
	 * Cancels every notification of this app, not only the message notifications.
	 */
	public void clearUnseenMessages() {
		removeAllNotification();
	}

	/**
	 * Counts unread inbox messages across all of the user's accounts on the computation scheduler,
	 * then passes the count to updateBadgeCount.
	 */
	public void updateShortcutBadge() {
		// A one-element array is used because the lambda cannot assign a local variable; the
		// callback reads the slot the query wrote.
		int[] unifiedInboxSize = new int[1];
		doInBackground(subscriber -> {
			try (Realm realm = getRealmInstance()) {
				List<String> accounts = new ArrayList<>();
				for (String account : mUserManager.getUserData().getAllAccounts(true)) {
					accounts.add(account);
				}
				String[] accountArray = accounts.toArray(new String[0]);
				unifiedInboxSize[0] = mEprivoMessageStoreManager
						.getInboxMessages(realm, false, false, MessageFilter.newInstance(MessageFilter.Read.UNREAD), accountArray)
						.size();
			}
		}, Schedulers.computation(), new CallbackSubscriber<Object>() {
			@Override
			public void onResult(Object result, Throwable throwable) {
				// The throwable is ignored. If the query never wrote the slot, it still holds 0
				// and the badge is removed.
				int messageCount = unifiedInboxSize[0];
				updateBadgeCount(messageCount);
			}
		});
	}

	public void updateBadgeCount(int badgeCount) {
		Timber.d("updateBadgeCount() called with: badgeCount = [" + badgeCount + "]");
		// A count of zero or below removes the badge instead of showing a number.
		if (badgeCount > 0) {
			ShortcutBadger.applyCount(mContext, badgeCount);
		} else {
			ShortcutBadger.removeCount(mContext);
		}
	}

	/**
	 * Builds the intent that message notifications open: the lock-mode login screen, marked with
	 * an extra as coming from a notification.
	 */
	public Intent generateIntent() {
		Intent intent = LoginActivity.buildLockModeIntent(mContext, true);
		intent.putExtra("SOURCE_NOTIFICATION", true);
		// setFlags replaces any flags the builder set. NEW_TASK with CLEAR_TASK starts the screen
		// in a new task and drops what the task held before.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		return intent;
	}

	/**
	 * Returns the largest "when" among active notifications whose group key equals groupKey, or 0
	 * when none match; the summary treats 0 as the current time.
	 */
	private long getTheNewestShownNotificationTS(String groupKey) {
		StatusBarNotification[] barNotifications = mNotificationManager.getActiveNotifications();
		long result = 0;
		for (StatusBarNotification notification : barNotifications) {
			if (groupKey.equals(notification.getGroupKey())) {
				result = Math.max(notification.getNotification().when, result);
			}
		}

		return result;
	}

	/**
	 * Posts the notification without a tag unless an active notification already uses this id.
	 * Tags are not compared, so any notification with that id blocks the post.
	 */
	private void notifyIfNotExist(int id, Notification notification) {
		StatusBarNotification[] barNotifications = mNotificationManager.getActiveNotifications();
		boolean isExist = false;
		for (StatusBarNotification notify : barNotifications) {
			if (notify.getId() == id) {
				isExist = true;
				break;
			}
		}

		if (!isExist) {
			mNotificationManager.notify(id, notification);
		}
	}

	/**
	 * Posts with TAG and id 200, replacing the previous debug notification.
	 */
	public void addDebugNotification(String title, String content) {
		Notification notification = generateDebugNotification(title, content);
		mNotificationManager.notify(TAG, SERVICE_NOTIFICATION, notification);
	}

	/**
	 * Builds a minimum-priority notification with the full content as expandable text and returns
	 * it without posting, so the caller chooses the id and how to show it.
	 */
	public Notification generateServiceNotification(String title, String content) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_SERVICE)
				.setSmallIcon(R.drawable.ic_stat_eprivoappicon)
				.setContentTitle(title)
				.setContentText(content)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(content))
				.setPriority(NotificationCompat.PRIORITY_MIN);

		return builder.build();
	}

	/**
	 * Same shape as the service notification, but on the debug channel with a cog icon.
	 */
	public Notification generateDebugNotification(String title, String content) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_DEBUG)
				.setSmallIcon(R.drawable.ic_statusbar_cog)
				.setContentTitle(title)
				.setContentText(content)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(content))
				.setPriority(NotificationCompat.PRIORITY_MIN);

		return builder.build();
	}

	/**
	 * Shares TAG and id 101 with onNewPrivateMessagesArrived, so either one replaces the other's
	 * notification.
	 */
	public void addMessageNotification(String title, String content) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_PRIVATE_MESSAGES)
				.setSmallIcon(R.drawable.ic_stat_eprivoappicon)
				.setContentTitle(title)
				.setContentText(content)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(content))
				.setPriority(NotificationCompat.PRIORITY_HIGH);

		mNotificationManager.notify(TAG, BASE_PRIVATE_NOTIFICATION_ID, mBuilder.build());
	}

	/**
	 * Tapping the notification opens an app that handles smsto, with the recipients and message
	 * text already filled in.
	 */
	public void sendSMSRequestNotification(String title, String body, EprivoFCMService.Content content) {
		Timber.d("sendSMSRequestNotification() called with: title = [" + title + "], body = [" + body + "], content = [" + content + "]");
		try {
			String recipientNumber = "";
			List<String> recipientPhoneNumbers = content.info.recipients;
			if(recipientPhoneNumbers != null && recipientPhoneNumbers.size() > 0) {
				// Recipients are joined with semicolons, so [111, 222] gives smsto:111;222. With
				// no recipients the URI is just smsto:.
				recipientNumber = String.join(";", recipientPhoneNumbers);
			}

			// Open an SMS app with the recipients and text filled in
			Intent intent = new Intent(Intent.ACTION_SENDTO,  Uri.parse("smsto:" + recipientNumber));
			intent.putExtra("sms_body", content.info.text);
			// A value from 0 to 9999 serves as both the pending-intent request code and the
			// notification id, so these notifications usually stack. Two equal draws replace each
			// other.
			int randomCode = (int) (Math.random() * 10000);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_SMS)
					.setSmallIcon(R.drawable.ic_stat_eprivoappicon)
					.setContentTitle(title)
					.setContentText(body)
					.setContentIntent(PendingIntent.getActivity(mContext, randomCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
					.setAutoCancel(true)
					.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
					.setGroupSummary(true);

			mNotificationManager.notify(TAG, randomCode, builder.build());
		} catch (Exception e) {
			// Any failure, such as content.info being null, is only printed, and no notification
			// is posted.
			e.printStackTrace();
		}
	}

	public void sendMessageSentActionRequiredNotification(String title, String body, Intent intent) {
		Timber.d("sendMessageSentActionRequiredNotification() called with: " + System.lineSeparator() +
				"    title = [" + title + "]" + System.lineSeparator() +
				"    body = [" + body + "]" + System.lineSeparator() +
				"    broadcastAction = [" + intent + "]");

		// The passed intent appears only in the log line above; the notification always opens the
		// screen from generateIntent.
		intent = generateIntent();

		// Same 0–9999 random value as in the SMS request, used as both request code and
		// notification id.
		int randomCode = (int) (Math.random() * 10000);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_SMS)
				.setSmallIcon(R.drawable.ic_stat_eprivoappicon)
				.setContentTitle(title)
				.setContentText(body)
				.setContentIntent(PendingIntent.getActivity(mContext, randomCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
				.setAutoCancel(true)
				.setGroupSummary(true);

		mNotificationManager.notify(TAG, randomCode, builder.build());
	}

	public void removeNotification(int notificationId) {
		// Cancels only notifications posted with TAG. Untagged regular-message and summary
		// notifications and the attachment notification stay.
		mNotificationManager.cancel(TAG, notificationId);
	}

	public void removeAllNotification() {
		// Cancels every notification this app has posted.
		mNotificationManager.cancelAll();
	}
}
