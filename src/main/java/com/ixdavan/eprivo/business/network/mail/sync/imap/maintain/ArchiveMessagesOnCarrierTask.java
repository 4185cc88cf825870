/*
 * Archives old message content for one carrier account in the background once its local store
 * holds too many messages. doExecute counts inbox messages (non-private plus
 * private-with-privatized) and sent messages (non-private plus private) in one Realm instance. If
 * the sum exceeds MAX_MESSAGES_TO_KEEP + THRESHOLD, it splits a budget of THRESHOLD archivals
 * between received and sent in proportion to their counts. archiveReceived and archiveSent then
 * walk snapshots of candidates, archiving non-private messages older than DATE_THRESHOLD or
 * undated, and commit in batches. onCompleted runs in a finally block, so the task ends even when
 * counting or archiving throws.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.maintain;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.tasks.RealmTask;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.utils.RegexUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class ArchiveMessagesOnCarrierTask extends RealmTask<String>
{
	private static final String TAG = "ArchiveMessagesOnCarrierTask";

	// Max threshold to archive
	public static final int THRESHOLD = 1000;

	// Archival starts once the combined count of Inbox and Sent messages
	// exceeds MAX_MESSAGES_TO_KEEP + THRESHOLD
	public static final int MAX_MESSAGES_TO_KEEP = 10000;

	// Messages dated before DATE_THRESHOLD will be archived. Current value is 90 days
	public static final long DATE_THRESHOLD = TimeUnit.DAYS.toMillis(90);


	/**
	 * Carrier id that scopes every folder and message query in this task; it is also handed to the
	 * superclass.
	 */
	private String mCarrierId;

	@Inject
	EprivoMessageStoreManager mEprivoMessageStoreManager;

	@Inject
	FolderSyncStateManager mFolderSyncStateManager;

	public ArchiveMessagesOnCarrierTask(String carrierId)
	{
		super(TAG, carrierId);
		Timber.d("ArchiveMessagesOnCarrierTask() called with: carrierId = [" + RegexUtils.emailToHiddenForm(carrierId) + "]");
		// Fills the @Inject managers; it must run before doExecute, which dereferences them.
		EprivoApplication.component().inject(this);
		mCarrierId = carrierId;
	}

	@Override
	protected void doExecute()
	{
			// The work runs through RxManager's background helper, and the Realm is opened inside
			// the lambda so that it is used only on the thread that created it.
			RxManager.sDoInBackground(subscriber ->
			{
				Timber.d("ArchiveMessagesOnCarrierTask() called with: carrierId = [" + RegexUtils.emailToHiddenForm(mCarrierId) + "]");

				// try-with-resources closes the Realm before the finally block calls onCompleted.
				try (Realm realm = getRealmInstance())
				{
					List<String> folderIds = mFolderSyncStateManager.getInboxFolders(mCarrierId, false);

					int receivedCount =
							mEprivoMessageStoreManager.getNonPrivateInboxMessages(folderIds, realm, false, false,
									MessageFilter.newInstance(MessageFilter.Privacy.NOT_PRIVATE), mCarrierId).size() +
									mEprivoMessageStoreManager.getInboxMessages(realm, false, false,
											MessageFilter.newInstance(MessageFilter.Privacy.PRIVATE_WITH_PRIVATIZED), mCarrierId).size();

					int totalMessages =
							mEprivoMessageStoreManager.getSentMessages(realm, false, false,
									MessageFilter.newInstance(MessageFilter.Privacy.NOT_PRIVATE), mCarrierId).size() +
									mEprivoMessageStoreManager.getSentMessages(realm, false, false,
											MessageFilter.newInstance(MessageFilter.Privacy.PRIVATE), mCarrierId).size() +
									receivedCount;

					// The limit is 11000, so 11001 messages trigger archival and 11000 do not.
					if (totalMessages > (MAX_MESSAGES_TO_KEEP + THRESHOLD))
					{
						Timber.w("Archival is needed the total message count is: " + totalMessages);
						// Split the amount to archive by the ratio of
						// the received (inbox) vs. sent messages.

						float receivedRatio = 1.0f;
						if (totalMessages > 0)
						{
							// Example: 9000 received out of 12000 total gives 0.75, so
							// archiveReceived gets 750 and archiveSent gets 250.
							receivedRatio = (float) receivedCount / (float) (totalMessages);
						}

						// The int casts truncate, so the two budgets can sum to slightly less than
						// THRESHOLD.
						archiveReceived(realm, (int) (receivedRatio * THRESHOLD));

						archiveSent(realm, (int) ((1.0f - receivedRatio) * THRESHOLD));
					}
					else
					{
						Timber.d("NO Archival is needed");
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					onCompleted();
				}
			});
	}

	private void archiveReceived(Realm realm, int total)
	{
		Timber.d("archiveReceived() called with: realm = [" + realm + "], countToArchive = [" + total + "]");

		// get the received messages that may be archived
		RealmResults<EprivoIMAPMessage> receivedMessages =
				mEprivoMessageStoreManager.getInboxMessagesToArchive(realm,
						MessageFilter.newInstance(MessageFilter.Privacy.NOT_PRIVATE), mCarrierId);
		// Archival only runs when more than THRESHOLD candidates exist; exactly 1000 candidates
		// archive nothing.
		if (receivedMessages.size() > THRESHOLD)
		{
			List<EprivoIMAPMessage> messagesToArchive = new ArrayList<>();
			boolean getATransaction = false;
			int count = 0;
			// Iterating a snapshot keeps the loop over a fixed list while archiving changes the
			// live results inside transactions.
			for (EprivoIMAPMessage msg : receivedMessages.createSnapshot())
			{
				// count grows only when a message is actually archived, so skipped recent or
				// private messages do not use up the budget.
				if (count > total)
				{
					break;
				}

				// A transaction is opened at the start of each batch, and the return value of
				// beginTransaction records whether one is open.
				if (messagesToArchive.size() == 0 && !getATransaction)
				{
					getATransaction = beginTransaction(realm);
				}
				// A message without a date counts as old and is archived.
				Date date = EprivoMessageUtils.getMessageDate(msg);
				if (msg.isNonPrivateInbox())
				{
					if (date == null || System.currentTimeMillis() - date.getTime() > DATE_THRESHOLD)
					{
						mEprivoMessageStoreManager.archiveIMAPMessageContent(realm, msg);
						messagesToArchive.add(msg);
						++count;
					}
				}

				// commit in batches
				if (messagesToArchive.size() > 100 && getATransaction)
				{
					// The list only measures batch size, so clearing it starts a new batch; a
					// commit happens each time it reaches 101 entries.
					messagesToArchive.clear();
					commitTransaction(realm);
					Timber.d("archiveReceived Inbox #"+ count);
					getATransaction = false;
				}
			}

			// Commits the last partial batch, or closes an open transaction in which no message was
			// archived.
			if (getATransaction)
			{
				commitTransaction(realm);
			}
		}
	}

	private void archiveSent(Realm realm, int total)
	{
		Timber.d("archiveSent() called with: realm = [" + realm + "], countToArchive = [" + total + "]");

		// get the non-private sent messages
		RealmResults<EprivoSMTPMessage> sentMessages =
				mEprivoMessageStoreManager.getSentMessages(realm, false, true, MessageFilter.newInstance
						(MessageFilter.Privacy.NOT_PRIVATE), mCarrierId);
		// Sent messages follow the same rule as received ones: more than THRESHOLD non-private
		// candidates are required.
		if (sentMessages.size() > THRESHOLD)
		{
			List<EprivoSMTPMessage> messagesToArchive = new ArrayList<>();
			boolean getATransaction = false;
			int count = 0;
			for (EprivoSMTPMessage msg : sentMessages.createSnapshot())
			{
				if (count > total)
				{
					break;
				}

				Timber.d("#"+count);

				if (messagesToArchive.size() == 0 && !getATransaction)
				{
					getATransaction = beginTransaction(realm);
				}

				// An exception for one message is logged and the loop moves on, whereas in
				// archiveReceived it ends the whole run through doExecute's catch.
				try
				{
					Date date = EprivoMessageUtils.getMessageDate(msg);
					if (msg.isNonPrivateMessage())
					{
						if (date == null || System.currentTimeMillis() - date.getTime() > DATE_THRESHOLD)
						{
							mEprivoMessageStoreManager.archiveSMTPMessageContent(realm, msg);
							messagesToArchive.add(msg);
							++count;
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				// commit in batches
				if (messagesToArchive.size() > 100 && getATransaction)
				{
					messagesToArchive.clear();
					commitTransaction(realm);
					Timber.d("archiveReceived Sent #" + count);
					getATransaction = false;
				}
			}

			// Commits the last partial batch or closes a transaction that archived nothing.
			if (getATransaction)
			{
				commitTransaction(realm);
			}
		}
	}
}
