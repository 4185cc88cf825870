/*
 * Stores mail messages in the Realm database and answers the app's list, search and thread queries
 * over them. IMAP headers and S3 object metadata enter through insertOrUpdateWithMessages, which
 * finds the record they belong to or creates one. updateEprivoIMAPMessage or updateSMTPMessage
 * then fills it in, and updateEprivoMessageHeaders with updateMessageFromExtraHeaders later
 * spreads the extra headers into threads, activity and privacy circles and resources. The query
 * helpers all build on the shared filters filterValidMessagesForAccounts, the two folder filters
 * and applyMessageFilter, so inbox, sent, spam, trash, archive and circle views agree on which
 * records are visible. Most writers open a transaction with beginTransaction and commit only when
 * that call returned true, which lets helpers run inside a caller's transaction.
 */
package com.ixdavan.eprivo.business.network.mail.storage;

import android.content.Context;
import android.text.TextUtils;

import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.database.RealmManager;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.ISMTPMessage;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.libmailcore.MessageHeader;
import io.realm.Realm;
import io.realm.RealmResults;

import javax.inject.Inject;

import timber.log.Timber;
import com.ixdavan.eprivo.business.network.aws.service.model.NonEprivoLinkParameters;
import com.ixdavan.eprivo.business.network.mail.utils.ExtraHeaderUtils;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.S3Object;
import com.ixdavan.eprivo.model.message.enums.EprivoPrivacyScheme;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;
import com.ixdavan.eprivo.model.message.enums.SendFormat;
import com.ixdavan.eprivo.model.s3.MessageMetadata;
import com.ixdavan.eprivo.utils.TimeUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import io.realm.RealmList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.eprivo.privacycircle.PrivacyCircle;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.model.setting.CarrierSettings;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.utils.FileUtils;
import com.libmailcore.Address;
import io.realm.RealmQuery;
import io.realm.Sort;
import java.util.ArrayList;
import android.util.Log;
import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage_Archive;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage_Archive;
import com.ixdavan.eprivo.model.eprivo.MessageResource;
import com.ixdavan.eprivo.model.eprivo.MessageThread;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ConversationLink;
import com.ixdavan.eprivo.utils.arrays.ArrayUtil;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import java.util.concurrent.TimeUnit;
import android.widget.Toast;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.model.eprivo.PendingDownload;
import com.ixdavan.eprivo.model.message.enums.SendMode;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.libmailcore.MessageParser;
import io.realm.Case;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import android.webkit.MimeTypeMap;
import com.ixdavan.eprivo.model.MessagePrivacyFeatures;
import com.ixdavan.eprivo.model.message.enums.MessageStatus;
import com.ixdavan.eprivo.model.s3.S3File;
import com.libmailcore.IMAPMessage;
import com.ixdavan.eprivo.model.eprivo.MessageOptions;
import com.libmailcore.AbstractPart;
import com.libmailcore.Attachment;
import com.libmailcore.IMAPPart;
import java.security.NoSuchAlgorithmException;
import android.content.pm.PackageManager;
import android.util.Pair;
import androidx.core.content.ContextCompat;
import com.ixdavan.eprivo.model.message.enums.RegularMessageStatus;
import rx.Subscriber;
import com.ixdavan.eprivo.business.network.mail.recall.ExpireReceivedMessageTask;
import com.ixdavan.eprivo.business.network.mail.task.DeleteEprivoMessageTask;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;
import com.libmailcore.IndexSet;
import io.realm.RealmObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.mail.privacy.PrivacyReport;
import com.ixdavan.eprivo.business.network.mail.settings.SyncSettings;
import com.ixdavan.eprivo.business.network.mail.task.UpdateMessageFlagTask;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.business.user.EprivoAccountManager;
import java.io.File;
import rx.schedulers.Schedulers;

/**
 * The methods below call beginTransaction, commitTransaction, getRealmInstance and doInBackground
 * without a qualifier; they are inherited through RealmManager. Most methods take the caller's
 * Realm, so they run on that Realm's thread and inside any transaction it already holds.
 * removeAccount, migrateOldData, generateSyncSettings, the background jobs and the flag callbacks
 * open their own instances instead, and close them with try-with-resources.
 */
public class EprivoMessageStoreManager extends RealmManager
{
	@Inject
	Context          mContext;
	@Inject
	UserManager      mUserManager;
	@Inject
	CarrierManager   mCarrierManager;
	@Inject
	FolderSyncStateManager mFolderSyncStateManager;

	@Inject
	VirtualAddressManager mVirtualAddressManager;

	@SuppressWarnings("unused")
	@Inject
	CognitoHelper   mCognitoHelper;
	@Inject
	EprivoErrorLogsManager mEprivoErrorLogsManager;

	@Inject
	EprivoContactManager mEprivoContactManager;

	@Inject
	EprivoCache mEprivoCache;

	/**
	 * Prefix for creation logs; the masked carrier address is appended to it per call.
	 */
	private static final String TAG = "EprivoMessageStoreManager";

	public EprivoMessageStoreManager()
	{
		// Dependencies are injected here from the application component. The class can therefore
		// be created with new wherever that component is already built.
		EprivoApplication.component().inject(this);
	}

	/**
	 * Stores one IMAP header as a message record and returns it. The object id is chosen in this
	 * order: the caller's objectIdToUpdate, a fixed id for system-settings headers, a match among
	 * stored records with the same message token, a match by client Message-ID and subject for
	 * headers without a token, and otherwise a new id. Received headers are then handed to
	 * updateEprivoIMAPMessage and sent headers to updateSMTPMessage. An empty carrierId skips
	 * every matching rule, and the rules after that check call carrierId.equals directly.
	 */
	public EprivoMessage insertOrUpdateWithMessages(Realm realm, String carrierId, final String folderName, final MessageHeader header, final boolean isSentMessage, final long uid, final int flags, String objectIdToUpdate)
	{

		// Only the masked carrier address is logged and the header itself is not printed, which
		// keeps addresses and subjects out of the log.
		Timber.d("insertOrUpdateWithMessages() called with: realm = [" + realm + "], carrierId = [" + RegexUtils.emailToHiddenForm(carrierId) + "], " +
		         "folderName = [" + folderName + "], header = [Undisclosed], isSentMessage = [" + isSentMessage + "], uid = [" + uid + "], flags = [" + flags +
		         "], objectIdToUpdate = [" + objectIdToUpdate + "]");

		// The transaction is opened before any lookup, so that matching, creation and the update
		// that follows happen in one transaction. The returned flag decides whether this method
		// commits at the end or leaves the commit to the caller who opened it.
		boolean transactionRequired = beginTransaction(realm);

		// The header timestamp is used only to derive a token for mail that carries none; it is
		// not stored here.
		long tsFromHeader = EprivoMessageUtils.getTSFromHeader(header);
		// Messages written by the app carry their token in X-Eprivo-Token. Other mail gets a token
		// derived from its Message-ID and the header timestamp, so the same foreign message yields
		// the same token on every sync and is found again.
		String messageIdToken = EprivoMessageUtils.isHeaderSet(header, "X-Eprivo-Token")
		                        ? EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-Token")
		                        : EprivoMessageUtils.generateNonEprivoMessageIdentifierToken(header.messageID(), tsFromHeader);

		// X-Eprivo-MV is the version stamp. The matching rules and the parent rule below compare
		// it with the stored version, and new records are given it.
		String version = EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-MV");

		EprivoMessage message;

		String messageObjectId = null;
		// X-Eprivo-Fid tells which part of a message this copy is: "1-1" for a whole message,
		// "1-2" for the first of two fragments and "2-2" for the second. Ordinary mail has none.
		String fragmentHeader = EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-Fid");
		String originalCarrierId;
		String originalFolder;

		// Subject after tag cleanup. It is used for new records and for the sent-message subject
		// search.
		String messageSubject = fetchSubject(carrierId, header);
		// X-Eprivo-VPE names a virtual address. A non-private record whose fragment A carrier
		// equals that address also counts as a match.
		String virtualAddressCarrierId = EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-VPE");

		// Without a carrier id no match is attempted, and a new object id is generated further
		// down.
		if (TextUtils.isEmpty(carrierId))
		{
			Timber.d("      NO MATCH: Carrier id is null");
		}
		else if (!TextUtils.isEmpty(objectIdToUpdate))
		{
			// An explicit id skips all matching and, further down, also skips the id decoration.
			messageObjectId = objectIdToUpdate;
		}
		else if (EprivoMessageUtils.hasHeaderSet("X-Eprivo-Systems-Settings-001", true, header))
		{
			// All system-settings messages share one fixed record, so each new settings message
			// updates it instead of adding another.
			messageObjectId = "default_id_system_001";
		}
		else
		{
			// Candidates are the records sharing the token: IMAP records for received headers and
			// SMTP records for sent ones, newest version first. Each rule below first checks that
			// no id has been chosen yet, so the first candidate that satisfies any rule wins.
			final RealmResults<? extends EprivoMessage> messages = getAllMessagesWithToken(realm, messageIdToken, !isSentMessage);

			for (EprivoMessage m : messages)
			{
				// A header that has both X-Eprivo-Metadata-Index and X-Eprivo-OCE is a privatized
				// copy of mail that first arrived unprivatized. It joins the stored non-private
				// record whose fragment A folder and carrier equal X-Eprivo-OF and X-Eprivo-OCE.
				// When X-Eprivo-OF is missing, this rule is skipped.
				if (TextUtils.isEmpty(messageObjectId) && EprivoMessageUtils.isHeaderSet(header, "X-Eprivo-Metadata-Index") && EprivoMessageUtils.isHeaderSet(header, "X-Eprivo-OCE"))
				{

					originalCarrierId = EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-OCE");
					originalFolder = EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-OF");

					if (null != originalFolder && m.isNonPrivateMessage()
					    && (m.getFragmentACarrierFolder()
					          .equals(originalFolder) && m.getFragmentACarrierId()
					                                     .equals(originalCarrierId)))
					{

						Timber.d("      MATCH: original version of non private inbox found: %s", m.getObjectId());
						messageObjectId = m.getObjectId();
					}
				}

				// When X-Eprivo-Token is present, a candidate first has to pass the version test.
				// The test passes when the stored version is empty or equals the incoming one.
				// Example: a stored "" passes for any header; a stored "7" passes for "7" but
				// fails for "8" or for a header without X-Eprivo-MV. A header with
				// X-Eprivo-Metadata-Index counts as matched even when the version test fails.
				boolean isMessageIdTokenMatched;

				//Token set OR not set
				if (EprivoMessageUtils.isHeaderSet(header, "X-Eprivo-Token"))
				{
					//version, metadataindex
					boolean isVersionMatched = ((!TextUtils.isEmpty(m.getVersion()))
					                            && (null == version || !version.equals(m.getVersion()))) == false;
					isMessageIdTokenMatched = isVersionMatched ||
							EprivoMessageUtils.isHeaderSet(header, "X-Eprivo-Metadata-Index");

					//privatized
					if (isMessageIdTokenMatched)
					{
						// Fragmented records only accept fragment headers; a "1-1" or empty fid
						// never joins them. "2-2" targets slot B, and any other fragment value, in
						// practice "1-2", targets slot A.
						if (m.isFragmented())
						{
							if (!TextUtils.isEmpty(fragmentHeader) && !"1-1".equals(fragmentHeader) && m.isFragmented())
							{
								String currentFragment;

								if ("2-2".equals(fragmentHeader))
								{
									currentFragment = "B";
								}
								else
								{
									currentFragment = "A";
								}

								if (TextUtils.isEmpty(messageObjectId))
								{
									//fragment match condition
									boolean isEmpty = TextUtils.isEmpty(m.getFragmentCarrierId(currentFragment));
									// The target slot may take this copy when it is empty or
									// already holds the same carrier. Slot B is also accepted when
									// the version test passed, even if it holds a different
									// carrier.
									boolean isFragmentMatch = carrierId.equals(m.getFragmentCarrierId(currentFragment));

									isFragmentMatch = isFragmentMatch || (isVersionMatched && Carrier.isAssistantCarrier(currentFragment));

									if (isEmpty || isFragmentMatch)
									{
										//accountCombination condition

										String fragmentA = m.getFragmentACarrierId();
										String fragmentB = m.getFragmentBCarrierId();

										// Before accepting, the incoming carrier is put into its
										// slot and the pair (A, B) is checked with
										// isAccountCombinationValid, unless either side is still
										// empty. Example: a "2-2" header from carrier x, for a
										// record whose slot A holds y, checks the pair (y, x).
										if (Carrier.isPrimaryCarrier(currentFragment))
										{
											fragmentA = carrierId;
										}
										if (Carrier.isAssistantCarrier(currentFragment))
										{
											fragmentB = carrierId;
										}
										//match condition
										boolean isAccountCombinationValid = TextUtils.isEmpty(fragmentA) ||
										                                    TextUtils.isEmpty(fragmentB) ||
										                                    mUserManager.isAccountCombinationValid(fragmentA, fragmentB);

										if (isAccountCombinationValid)
										{
											Timber.d(
													String.format("      MATCH: Privatized Fragment %s version of an EPRIVO message found: %s matching %s with %s",
													              currentFragment, m.getObjectId(), fragmentA,
													              fragmentB));
											messageObjectId = m.getObjectId();
										}
									}
								}
							}
						}
						else
						{
							//non-privatized

							//fragment match condition
							boolean isAndFragmentMatch = TextUtils.isEmpty(messageObjectId)
							                             && (TextUtils.isEmpty(fragmentHeader)
							                                 || "1-1".equals(fragmentHeader));

							//recipient match condition
							isAndFragmentMatch = isAndFragmentMatch && (carrierId.equals(m.getFragmentACarrierId())
							                                            || (!TextUtils.isEmpty(virtualAddressCarrierId) && virtualAddressCarrierId.equals(m.getFragmentACarrierId()))
							);

							//inbox,sentbox condition
							isAndFragmentMatch = isAndFragmentMatch && (EprivoMessageUtils.isIMAP(m) && !isSentMessage
							                                            || EprivoMessageUtils.isSMTP(m) && isSentMessage
							);

							// An unfragmented record matches a whole-message header ("1-1" or no
							// fid) when its fragment A carrier is this carrier or the X-Eprivo-VPE
							// address. Its kind must also fit the direction: IMAP records for
							// received headers, SMTP records for sent ones.
							if (isAndFragmentMatch)
							{

								Timber.d("      MATCH: Non private version found: " + m.getObjectId());
								messageObjectId = m.getObjectId();
							}
						}
					}
				}
				else
				{
					// Headers without X-Eprivo-Token come from ordinary mail. Such a header first
					// joins a record that was privatized from this very copy, recognised by the
					// original carrier and folder stored on it. Failing that, it joins a
					// non-private record that holds the same carrier and folder in slot A.
					if (TextUtils.isEmpty(messageObjectId) && carrierId.equals(m.getOriginalCarrier()) && !TextUtils.isEmpty(folderName) && folderName.equals(m.getOriginalFolder()))
					{
						Timber.d("      MATCH: Privatized version of this NP message found: " + m.getObjectId());
						messageObjectId = m.getObjectId();
					}

					if (TextUtils.isEmpty(messageObjectId) && m.isNonPrivateMessage() && carrierId.equals(m.getFragmentACarrierId())
					    && !TextUtils.isEmpty(folderName) && folderName.equals(m.getFragmentACarrierFolder()))
					{
						Timber.d("      MATCH: Another NP version of this NP message found: " + m.getObjectId());
						messageObjectId = m.getObjectId();
					}
				}
			}

			// Last resort for ordinary mail whose token matched nothing: search by client
			// Message-ID and exact subject. A result is accepted only when its fragment A carrier
			// and folder equal this header's carrier and folder.
			if (TextUtils.isEmpty(messageObjectId) && !EprivoMessageUtils.isHeaderSet(header, "X-Eprivo-Token"))
			{
				RealmResults<? extends EprivoMessage> results;

				if (!isSentMessage)
				{
					// Received headers are compared with the raw header subject, sent headers with
					// the cleaned subject computed above.
					results = getIMAPMessageWitchClientIdAndSubject(realm, header.messageID(), header.subject());
				}
				else
				{
					results = getSMTPMessageFromClientMessageIdAndSubject(realm, header.messageID(), messageSubject);
				}

				// Unlike the token loop, this loop does not stop at the first hit: each fitting
				// result overwrites the id, so the last fitting one is used.
				for (EprivoMessage m : results)
				{
					if (null != m)
					{
						if (carrierId.equals(m.getFragmentACarrierId()) && !TextUtils.isEmpty(folderName) && folderName.equals(m.getFragmentACarrierFolder()))
						{
							Timber.d("      MATCH: Another NP message found based on subject: " + m.getObjectId());
							messageObjectId = m.getObjectId();
						}
					}
				}
			}
		}

		if (TextUtils.isEmpty(messageObjectId))
		{
			// Nothing matched, so the record will be created under a fresh id.
			messageObjectId = EprivoMessageUtils.generateObjectId();
		}

		if (!isSentMessage)
		{
			if (TextUtils.isEmpty(objectIdToUpdate))
			{
				// Decoration may change the id according to the header; the privatized and expired
				// checks below read the decorated id. Ids supplied by the caller are used exactly
				// as given.
				messageObjectId = EprivoMessageUtils.decorateObjectId(header, messageObjectId);
			}

			// The record stored under the exact id. It is the fallback whenever the parent rules
			// below decline to update a parent.
			IIMAPMessage existingMessage = getIMAPMessage(realm, messageObjectId);

			// updateVPEStatus becomes the forceUpdate argument of updateEprivoIMAPMessage. It
			// starts true for virtual addresses, so their updates are never skipped as stale.
			boolean updateVPEStatus = EprivoMessageUtils.isVirtualAddress(carrierId);
			IIMAPMessage imapMessage;
			boolean isPVM;

			// An id marked privatized or expired belongs to a fragment copy whose data goes onto
			// its parent record, the one stored under the id without markers.
			if (EprivoMessageUtils.isMessagePrivatizedOrExpired(messageObjectId))
			{
				imapMessage = (IIMAPMessage) searchForPotentialParent(realm, messageObjectId, true);

				if (imapMessage == null)
				{
					// No parent exists yet, so one is created under the cleaned id.
					// copyToRealmOrUpdate is used so that an object under that id is overwritten
					// rather than rejected; token and version are set afterwards on the managed
					// copy.
					String cleanObjectId = EprivoMessageUtils.cleanupObjectId(messageObjectId);

					imapMessage = realm.copyToRealmOrUpdate(new EprivoIMAPMessage(cleanObjectId, messageSubject));
					imapMessage.setMessageIdToken(messageIdToken);
					if (!TextUtils.isEmpty(version))
					{
						imapMessage.setVersion(version);
					}
				}

				// An expired fragment expires the whole message: the parent is marked expired and
				// its cached content dropped. Both flags are set, so the update is forced and the
				// sender fields are refreshed.
				if (EprivoMessageUtils.isMessageExpired(messageObjectId))
				{
					//The fragment is dead. Expire the parent too.
					Timber.d("insertOrUpdateWithMessages: Expire parent because the new fragment is expired " + imapMessage);
					imapMessage.setStatusExpired();
					mEprivoCache.removeFromCache(imapMessage);
					isPVM = true;
					updateVPEStatus = true;
				}
				else if (EprivoMessageUtils.isMessagePrivatized(messageObjectId))
				{
					// A privatized fragment updates its parent when the parent is itself
					// privatized, or the target slot is empty, or the slot holds the same carrier,
					// or the target is slot B. Unlike the matching loop, slot B needs no version
					// test here.
					String currentFragment;
					if ("2-2".equals(fragmentHeader))
					{
						currentFragment = "B";
					}
					else
					{
						currentFragment = "A";
					}

					boolean isEmpty = TextUtils.isEmpty(imapMessage.getFragmentCarrierId(currentFragment));
					boolean isFragmentMatch = carrierId.equals(imapMessage.getFragmentCarrierId(currentFragment));

					isFragmentMatch = isFragmentMatch || Carrier.isAssistantCarrier(currentFragment);

					boolean isFragmentAffected = imapMessage.isPrivatized() || isEmpty || isFragmentMatch;

					// The parent is updated only when the versions agree: the parent's version is
					// empty, the header's is empty, or both are equal. The update is then forced
					// and the sender left alone. Example: parent "5" with header "5" updates the
					// parent; parent "5" with header "6" falls back to the exact-id record.
					if (isFragmentAffected)
					{
						//Update the parent only if it has no version or the versions match
						if (TextUtils.isEmpty(imapMessage.getVersion()) || TextUtils.isEmpty(version) || version.equals(imapMessage.getVersion()))
						{
							Timber.d("insertOrUpdateWithMessages: Parent and the new fragment are already privatized so we just update");
							updateVPEStatus = true;
							isPVM = false;
						}
						else
						{
							// On a version conflict the parent stays as it is. The record under
							// the exact id is updated instead, with sender refresh on.
							isPVM = true;
							Timber.w("Versions are not matching: ");
							Timber.w(String.format("      New version: %s", version));
							Timber.w(String.format("      Parent version: %s", imapMessage.getVersion()));
							imapMessage = existingMessage;
						}
					}
					else
					{
						// The fragment does not belong to the parent's slots, so the record under
						// the exact id is updated instead of the parent.
						isPVM = true;
						imapMessage = existingMessage;
					}
				}
				else
				{
					// Ids with another marker, and plain ids in the next branch, leave any parent
					// untouched. The record under the exact id is updated, with sender refresh on.
					isPVM = true;
					imapMessage = existingMessage;
				}

			}
			else
			{
				isPVM = true;
				imapMessage = existingMessage;
			}


			if (imapMessage == null)
			{
				// This point is reached only when no record exists under the id, so a plain insert
				// is enough.
				imapMessage = realm.copyToRealm(new EprivoIMAPMessage(messageObjectId, messageSubject));

				if (!TextUtils.isEmpty(version))
				{
					imapMessage.setVersion(version);
				}
				if (!TextUtils.isEmpty(messageIdToken))
				{
					imapMessage.setMessageIdToken(messageIdToken);
				}

				Timber.tag(TAG + " " + RegexUtils.emailToHiddenForm(carrierId)).d("IMAPMessage " + messageObjectId + " is created");
			}

			// The last two arguments are forceUpdate and updateSender: forced updates bypass the
			// stale-UID check, and updateSender refreshes sender fields, recipients and the sender
			// contact.
			message = updateEprivoIMAPMessage(realm, imapMessage, header, folderName, carrierId, uid, flags, updateVPEStatus, isPVM);
		}
		else
		{
			// Sent copies look for a parent first and then for the exact id; sent ids are not
			// decorated.
			ISMTPMessage smtpMessage = (ISMTPMessage) searchForPotentialParent(realm, messageObjectId, false);

			if (smtpMessage == null)
			{
				smtpMessage = getSMTPMessage(realm, messageObjectId);
			}

			if (smtpMessage == null)
			{
				EprivoSMTPMessage newMessage = new EprivoSMTPMessage(messageObjectId, messageSubject);

				if (!TextUtils.isEmpty(version))
				{
					newMessage.setVersion(version);
				}
				if (!TextUtils.isEmpty(messageIdToken))
				{
					newMessage.setMessageIdToken(messageIdToken);
				}

				smtpMessage = realm.copyToRealm(newMessage);

				Timber.tag(TAG + " " + RegexUtils.emailToHiddenForm(carrierId)).d("SMTPMessage " + messageObjectId + " is created");
			}

			// The header's version is always applied, so a header without X-Eprivo-MV clears the
			// stored version.
			smtpMessage.setVersion(version);
			// Note the argument order here: updateSMTPMessage takes the carrier id first and the
			// realm second.
			message = updateSMTPMessage(carrierId, realm, folderName, header, smtpMessage, uid);
		}

		if (transactionRequired)
		{
			// Commits only when this call opened the transaction, so a caller's surrounding
			// transaction stays open.
			commitTransaction(realm);
		}

		return message;
	}

	/**
	 * Convenience form without objectIdToUpdate, so the full matching in the main overload always
	 * runs.
	 */
	public EprivoMessage insertOrUpdateWithMessages(Realm realm, String unremovedCarrier, String unmodifiedFallback, MessageHeader header, boolean b, long uid, int flags)
	{
		return insertOrUpdateWithMessages(realm, unremovedCarrier, unmodifiedFallback, header, b, uid, flags, null);
	}

	/**
	 * Bucket and key come from the listing summary. The boolean is passed on unchanged as
	 * isSentMessage.
	 */
	public EprivoMessage insertOrUpdateWithMessages(Realm realm, String unremovedCarrier, String unmodifiedFallback, S3ObjectSummary s3ObjectSummary, ObjectMetadata objectMetadata, boolean accountChange, String objectId)
	{
		return insertOrUpdateWithMessages(realm, unremovedCarrier, unmodifiedFallback, s3ObjectSummary.getBucketName(), s3ObjectSummary.getKey(), objectMetadata, accountChange, objectId);
	}

    /**
     * Creates or updates the stored message described by the given S3 object metadata.
     *
     * @return the created or updated message, or null when the metadata holds no eml header
     */
    public EprivoMessage insertOrUpdateWithMessages(Realm realm, String email, String vFolder, String s3Bucket,
                                                    String s3Key, ObjectMetadata metaData,
                                                    final boolean isSentMessage, final String objectIdToUpdate) {
        Timber.d("insertOrUpdateWithMessages() called with: " + System.lineSeparator() +
                "    realm = [" + realm + "]" + System.lineSeparator() +
                "    carrierId = [" + email + "]" + System.lineSeparator() +
                "    folder = [" + vFolder + "]" + System.lineSeparator() +
                "    bucket = [" + s3Bucket + "]" + System.lineSeparator() +
                "    key = [" + s3Key + "]" + System.lineSeparator() +
                "    metadata = [" + metaData + "]" + System.lineSeparator() +
                "    isSentMessage = [" + isSentMessage + "]" + System.lineSeparator() +
                "    objectIdToUpdate = [" + objectIdToUpdate + "]");

        // Mirrors the header path in a simpler form. The object id comes from objectIdToUpdate,
        // then a record already pointing at the same S3 key, then a token match, else a new id.
        // The record then gets its S3Object pointer, subject and fragment A location. Unlike the
        // header path, no id decoration happens, and received messages get no parent search.
        EprivoMessage result = null;
        boolean externalTransaction = beginTransaction(realm);
        // Subject and key id come from the object's user metadata. "kid" is stored unchanged as
        // the S3Object encryption key id.
        String subject = EprivoMessageUtils.cleanSubjectFromTags(mContext, metaData.getUserMetaDataOf("subject"));
        String kid = metaData.getUserMetaDataOf("kid");

        // Without a parseable eml-header the method stores nothing and returns null; the
        // transaction is still opened and committed.
        MessageMetadata.Header headerMeta = MessageMetadata.fromJSON(metaData.getUserMetaDataOf("eml-header"));
        if (headerMeta != null) {
            // The header version serves three purposes: its decimal text is the stored version, it
            // seeds the derived token, and it becomes the received or send date in milliseconds.
            // Example: version 42 is stored as "42".
            long version = headerMeta.getVersion();
            String timeStamp = String.valueOf(version);
            // An empty fid is normalised to null, so the checks below see either a real value or
            // nothing.
            String fid = (TextUtils.isEmpty(headerMeta.getFid())) ? null : headerMeta.getFid();

            // A stored token is preferred; otherwise the token is derived from the Message-ID and
            // the version, in the same way as for header-based mail.
            String messageIdToken =
                    !TextUtils.isEmpty(headerMeta.getMessageIdToken()) ?
                            headerMeta.getMessageIdToken() :
                            EprivoMessageUtils.generateNonEprivoMessageIdentifierToken(headerMeta.getMessageId(), version);

            EprivoMessage message = null;
            String newObjectId = null;

            // An empty address skips matching, and a new id is generated below.
            if (!TextUtils.isEmpty(email)) {
                if (!TextUtils.isEmpty(objectIdToUpdate)) {
                    newObjectId = objectIdToUpdate;
                } else {
                    // first look for a message stored under the same key,
                    // then for messages with the same messageIdToken
                    List<? extends EprivoMessage> messagesWithKey =
                            getAllVAMessageWithKey(realm, s3Key);
                    // The S3 key identifies the object, so a record already pointing at this key
                    // is reused first. When several records point at it, the first wins and all of
                    // them are logged.
                    if (!CollectionUtils.isEmpty(messagesWithKey)) {
                        newObjectId = messagesWithKey.get(0).getObjectId();
                        if (messagesWithKey.size() > 1) {
                            Timber.e("More than one match found for key : " + s3Key);
                            for (EprivoMessage eprivoMessage : messagesWithKey) {
                                Timber.e("    Math: " + eprivoMessage);
                            }
                        }
                    }
                    // Token matching follows the header path's rules, with the S3 version taking
                    // the place of X-Eprivo-MV.
                    if (TextUtils.isEmpty(newObjectId)) {
                        RealmResults<? extends EprivoMessage> messages =
                                getAllMessagesWithToken(realm, messageIdToken, !isSentMessage);

                        for (EprivoMessage mes : messages) {
                            // sameTS holds when the candidate has no version or its version text
                            // equals this object's. Example: version 42 matches a stored "42" or
                            // an empty version, but not "41".
                            boolean sameTS = TextUtils.isEmpty(mes.getVersion()) || (timeStamp != null && timeStamp.equals(mes.getVersion()));
                            if (mes.isFragmented()) {
                                if (!TextUtils.isEmpty(fid) && !"1-1".equals(fid) && mes.isFragmented()) {
                                    String carrierRole = "A";
                                    if ("2-2".equals(fid)) {
                                        carrierRole = "B";
                                    }

                                    if (TextUtils.isEmpty(newObjectId)) {
                                        boolean firstTimeAddingA = TextUtils.isEmpty(mes.getFragmentCarrierId(carrierRole));
                                        boolean isSameEmail = email.equals(mes.getFragmentCarrierId(carrierRole));
                                        // Slot B with an equal version is also accepted, so a
                                        // second delivery of the same private fragment finds the
                                        // existing record.
                                        boolean isPrivateMessageReceivedTwice = sameTS && Carrier.isAssistantCarrier(carrierRole);
                                        if (firstTimeAddingA || isSameEmail || isPrivateMessageReceivedTwice) {
                                            // a missing carrier on either side is accepted without checking the account combination
                                            String carrierAId = !Carrier.isPrimaryCarrier(carrierRole) ? mes.getFragmentACarrierId() : email;
                                            // The incoming address takes the place of whichever
                                            // slot it targets before the account-combination
                                            // check. The other slot keeps its stored carrier.
                                            String carrierBId = !Carrier.isAssistantCarrier(carrierRole) ? mes.getFragmentBCarrierId() : email;
                                            if (TextUtils.isEmpty(carrierAId) || TextUtils.isEmpty(carrierBId) || mUserManager.isAccountCombinationValid(carrierAId, carrierBId)) {
                                                Timber.d(String.format("      MATCH: Privatized Fragment %s version of an EPRIVO message found: %s matching %s with %s", carrierRole, mes.getObjectId(), carrierAId, carrierBId));
                                                newObjectId = mes.getObjectId();
                                            }
                                        }
                                    }
                                }
                            } else {
                                // An unfragmented record matches a whole-message object when its
                                // fragment A carrier is this address and its kind fits the
                                // direction.
                                if (TextUtils.isEmpty(newObjectId) && (TextUtils.isEmpty(fid) || "1-1".equals(fid)) && email.equals(mes.getFragmentACarrierId())) {
                                    if ((EprivoMessageUtils.isIMAP(mes) && !isSentMessage) || (EprivoMessageUtils.isSMTP(mes) && isSentMessage)) {
                                        Timber.d("      MATCH: Non private version found: " + mes.getObjectId());

                                        newObjectId = mes.getObjectId();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (TextUtils.isEmpty(newObjectId)) {
                newObjectId = EprivoMessageUtils.generateObjectId();
            }

            // Received objects are looked up only under the exact id; the privatized and expired
            // parent handling of the header path does not apply.
            if (!isSentMessage) {
                message = getIMAPMessage(realm, newObjectId);

                IIMAPMessage imapMessage = (IIMAPMessage) message;
                if (imapMessage == null) {
                    imapMessage = realm.copyToRealm(
                            new EprivoIMAPMessage(newObjectId, subject)
                    );
                    message = imapMessage;

                    if (!TextUtils.isEmpty(messageIdToken)) {
                        imapMessage.setMessageIdToken(messageIdToken);
                    }

                    // New received records take their date from the version, read as epoch
                    // milliseconds.
                    imapMessage.setReceivedDate(new Date(version));

                    Timber.tag(TAG + " " + RegexUtils.emailToHiddenForm(email)).d("IMAPMessage " + newObjectId + " is created");
                }

                // The sender is written when none is stored, or when the new sender is not
                // confidential, so a known sender is never replaced by a confidential placeholder.
                if (TextUtils.isEmpty(imapMessage.getSenderCarrierA()) || !EprivoMessageUtils.isSenderConfidential(headerMeta.getFrom())) {
                    imapMessage.setSenderCarrierA(headerMeta.getFrom());
                }

                // The address the object was listed under is recorded as the original carrier. The
                // account filter of the list queries also accepts records by this field.
                imapMessage.setOriginalCarrier(email);
                int previousMessageFlags = 0;
                // Flags are rebuilt on every call by applying the virtual address changesets on
                // top of 0. Flags set locally earlier are not kept, but recomputed from the
                // changesets.
                imapMessage.setMessageFlags(mVirtualAddressManager.applyChangesetOn(version, previousMessageFlags, messageIdToken, email, vFolder));
            } else {
                // Sent objects check for a parent first, then for the exact id.
                ISMTPMessage smtpMessage = (ISMTPMessage) searchForPotentialParent(realm, newObjectId, false);
                message = smtpMessage;

                if (message == null) {
                    smtpMessage = getSMTPMessage(realm, newObjectId);
                    message = smtpMessage;
                }

                if (smtpMessage == null) {
                    EprivoSMTPMessage eprivoSMTPMessage = new EprivoSMTPMessage(newObjectId, subject);
                    if (!TextUtils.isEmpty(timeStamp)) {
                        eprivoSMTPMessage.setVersion(timeStamp);
                    }

                    if (!TextUtils.isEmpty(messageIdToken)) {
                        eprivoSMTPMessage.setMessageIdToken(messageIdToken);
                    }

                    eprivoSMTPMessage.setSendDate(new Date(version));
                    smtpMessage = realm.copyToRealm(eprivoSMTPMessage);
                    message = smtpMessage;

                    Timber.tag(TAG + " " + RegexUtils.emailToHiddenForm(email)).d("SMTPMessage " + newObjectId + " is created");
                }
                // The version is always overwritten with this object's version text.
                smtpMessage.setVersion(timeStamp);
            }

            // Keys ending in .pkenc hold public-key encrypted content, so the record is switched
            // to the PKIRSAES scheme.
            if (s3Key.endsWith(".pkenc")) {
                message.setPrivacyScheme(EprivoPrivacyScheme.PKIRSAES.getSchemeName());
            }

            // keys ending in eml.pkenc but not in eprivo.eml.pkenc are stored as trusted non-Eprivo messages
            if (!s3Key.endsWith("eprivo.eml.pkenc") && s3Key.endsWith("eml.pkenc")) {
                message.setNonEprivo(true);
                message.setStatus(IMAPStatus.TRUST_VERIFIED.getName());
            }

            // The S3Object is created once per record, with a random UUID as its own key, and
            // reused afterwards.
            S3Object s3Object = message.getS3Object();
            if (s3Object == null) {
                S3Object s3Obj = new S3Object();
                s3Obj.setObjectId(UUID.randomUUID().toString());
                s3Object = realm.copyToRealm(s3Obj);
            }

            // set entity
            s3Object.setFolder(vFolder);
            // The pointer is rewritten on every call with the folder, the owning address and the
            // serialized header, so later readers see the newest metadata.
            s3Object.setEmailAddress(email);
            s3Object.setHeaderJSON(EprivoUtils.getGson().toJson(headerMeta));

            // A changed key means the record now points at a different object. The stored content
            // path belonged to the old key and is dropped.
            if (!TextUtils.isEmpty(s3Object.getS3Key()) && !s3Object.getS3Key().equals(s3Key)) {
                Timber.d("      Keys don't match for message: " + message.getObjectId() + " so we have to remove the content");
                message.setFragmentAPath(null);
            }

            s3Object.setS3Key(s3Key);
            s3Object.setS3Bucket(s3Bucket);
            s3Object.setEncryptionKey(kid);
            // The modification time is the local time of this update, not the time of the S3
            // object.
            s3Object.setLastModified(new Date());

            message.setS3Object(s3Object);
            message.setSubject(subject);

            // Fragment A always ends up with this address and folder. The account and folder
            // filters of the list queries rely on these two fields.
            message.setFragmentACarrierId(email);
            message.setFragmentACarrierFolder(vFolder);

            // The result stays null unless the metadata held a header.
            result = message;
        }

        if (externalTransaction) {
            commitTransaction(realm);
        }
        return result;
    }

    /**
     * Returns the cleaned subject, with "" for a missing subject. If cleaning throws, the raw
     * subject is kept and the failure is only logged, and only in dev mode.
     */
    private String fetchSubject(String email, MessageHeader header) {
        String subject = (!TextUtils.isEmpty(header.subject())) ? header.subject() : "";

        try {
            subject = EprivoMessageUtils.cleanSubjectFromTags(mContext, subject);
        } catch (Exception e) {
            e.printStackTrace();
            if (EprivoApplication.isDevModeEnabled()) {
                mEprivoErrorLogsManager.log("ERROR", "Carrier " + email + ": " + "store message header (subject) for message " + header, e.toString());
            }
        }

        return subject;
    }

    /**
     * Fills a sent record from its IMAP header. Ordinary mail becomes a non-private sent record in
     * slot A. App messages are placed in slot A or B by their fid and may be marked recalled.
     * Recipients, send date and client Message-IDs are updated in both cases. An update whose UID
     * is older than the one stored for the same folder is skipped, and the record is returned
     * unchanged.
     */
    private ISMTPMessage updateSMTPMessage(String email, Realm realm, String vFolder, MessageHeader header, ISMTPMessage parentMessage, long uidHeader) {
        // The slot this carrier occupies on the record decides which UID and folder the stale
        // check compares.
        String carrierRole = parentMessage.getCarrierRole(email);
        // A call with null carrier, null folder and UID -1 is an empty call without a mailbox
        // location. It bypasses the stale check and the ordinary-mail branch.
        boolean emptyCall = email == null && vFolder == null && uidHeader == -1;
        // Stale means: not a virtual address, not an empty call, the same folder as stored, and
        // the stored UID's magnitude larger than the new one. Example: stored 120 and update 118
        // in INBOX are skipped; 125 is applied; 118 from another folder is applied.
        boolean uidHeaderObsolete = !EprivoMessageUtils.isVirtualAddress(email) && !emptyCall &&
                !TextUtils.isEmpty(vFolder) && vFolder.equals(parentMessage.getFragmentCarrierFolder(carrierRole)) &&
                (Math.abs(parentMessage.getFragmentUid(carrierRole)) > uidHeader);

        if (!uidHeaderObsolete) {
            Timber.d("updateSMTPMessage: folderName" + vFolder + " message: " + parentMessage.getObjectId());
            boolean externalTransaction = beginTransaction(realm);

            // A token from the header replaces any stored one; surrounding whitespace is trimmed.
            if (EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-Token", header)) {
                String deletionToken = header.extraHeaderValueForName("X-Eprivo-Token");
                parentMessage.setMessageIdToken(deletionToken.trim());
            }

            // Headers that isValidEprivoMessage rejects are treated as ordinary sent mail. A
            // record still being processed keeps its status, but is flagged as non-app mail either
            // way.
            if (!emptyCall && !EprivoMessageUtils.isValidEprivoMessage(header, true, true)) {
                if (!parentMessage.isProcessing()) {
                    parentMessage.setStatus(SMTPStatus.NON_PRIVATE_SENT.getName());
                }
                parentMessage.setNonEprivo(true);

                if (EprivoMessageUtils.isHeaderSet(header, "X-Eprivo-Message-Format")) {
                    parentMessage.setFormat(header.extraHeaderValueForName("X-Eprivo-Message-Format"));
                } else {
                    parentMessage.setFormat(SendFormat.TEXT.getFormat());
                }

                // Ordinary mail is never fragmented, so its only copy goes to slot A.
                parentMessage.setFragmented(false);

                // for an non privatized message public side goes to A
                parentMessage.setFragmentACarrierId(email);
                parentMessage.setFragmentAUID(uidHeader);
                parentMessage.setFragmentACarrierFolder(vFolder);
                // The thread id comes from X-Eprivo-Thread-Id when present. Otherwise it is taken
                // from the first reference, as a token turned into Base64. When neither yields a
                // value, the record's own token in Base64 is used.
                String threadId = EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-Thread-Id");
                if (!TextUtils.isEmpty(threadId)) {
                    parentMessage.setThreadId(threadId);
                } else {
                    try {
                        List<String> refs = header.references();
                        if (refs != null && refs.size() > 0) {
                            // References that already carry this marker domain are app tokens and
                            // are used as they are. Other references are converted with the same
                            // derivation used for ordinary mail, using this header's timestamp, so
                            // replies meet the token of the message they answer.
                            String headerMIDPrivatizedSymbol = "@masked.vendor.example";
                            String originalMessageIdToken = refs.get(0).trim();
                            if (!originalMessageIdToken.contains(headerMIDPrivatizedSymbol)) {
                                long extractedVersion = EprivoMessageUtils.getTSFromHeader(header);
                                originalMessageIdToken =
                                        EprivoMessageUtils.generateNonEprivoMessageIdentifierToken(originalMessageIdToken, extractedVersion);
                            }
                            threadId = StringUtils.toBase64(originalMessageIdToken);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Whatever was chosen is trimmed before being stored, so a header-supplied id is
                // written a second time here.
                parentMessage.setThreadId(ExtraHeaderUtils.getTrimString(
                        TextUtils.isEmpty(threadId) ? StringUtils.toBase64(parentMessage.getMessageIdToken()) : threadId)
                );
            } else {
                // App messages are not flagged as non-app mail, whatever an earlier update set.
                parentMessage.setNonEprivo(false);

                // Web link parameters are built only once, when the header asks for them and none
                // are stored yet. They are decoded from the Base64 JSON in
                // X-Eprivo-Web-Object-Path; any failure leaves the default parameters in place.
                if (EprivoMessageUtils.isHeaderSetToOne(header, "X-Eprivo-Wac") && TextUtils.isEmpty(parentMessage.getNonEprivoLinkParams())) {
                    NonEprivoLinkParameters nonEprivoLinkParameters = new NonEprivoLinkParameters();

                    try {
                        if (EprivoMessageUtils.isHeaderSet(header, "X-Eprivo-Web-Object-Path")) {
                            String path = header.extraHeaderValueForName("X-Eprivo-Web-Object-Path");
                            NonEprivoLinkParameters keyEncoded = NonEprivoLinkParameters.fromJSON(StringUtils.fromBase64(path));
                            nonEprivoLinkParameters = keyEncoded != null ? keyEncoded : nonEprivoLinkParameters;
                            // replace the [cid] placeholder with the current AWS Cognito identity ID
                            nonEprivoLinkParameters.setS3ObjectFullPath(nonEprivoLinkParameters.getS3ObjectFullPath().replace("[cid]", mCognitoHelper.getAWSCredentialsProvider().getIdentityId()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Stored as JSON, even when decoding failed, so this header never triggers a
                    // second attempt.
                    parentMessage.setNonEprivoLinkParams(nonEprivoLinkParameters.toJSON());
                }

                if (EprivoMessageUtils.isHeaderSet(header, "X-Eprivo-Message-Format")) {
                    parentMessage.setFormat(header.extraHeaderValueForName("X-Eprivo-Message-Format"));
                } else {
                    parentMessage.setFormat(SendFormat.TEXT.getFormat());
                }

                // A missing fid means a whole message. "1-1" and "1-2" fill slot A, "2-2" fills
                // slot B, and other values leave both slots unchanged.
                String fid = "1-1";
                String fidHeader = header.extraHeaderValueForName("X-Eprivo-Fid");
                if (!TextUtils.isEmpty(fidHeader)) {
                    fid = fidHeader.trim();
                }

                switch (fid) {
                    case "1-1":
                    case "1-2":
                        parentMessage.setFragmented(!fid.equals("1-1"));
                        parentMessage.setFragmentACarrierId(email);
                        parentMessage.setFragmentAUID(uidHeader);
                        parentMessage.setFragmentACarrierFolder(vFolder);
                        break;
                    case "2-2":
                        parentMessage.setFragmented(true);
                        parentMessage.setFragmentBCarrierId(email);
                        parentMessage.setFragmentBUID(uidHeader);
                        parentMessage.setFragmentBCarrierFolder(vFolder);
                        break;
                    default:
                        break;
                }

                // A recalled message gets status RECALLED, its notes cleared and the fragment of
                // this carrier marked invalid. X-Recalled-Since is read as epoch milliseconds. A
                // malformed number only loses the date; the status change has already been made.
                if (EprivoMessageUtils.isHeaderSetToOne(header, "X-Eprivo-Recalled")) {
                    try {
                        parentMessage.setStatus(SMTPStatus.RECALLED.toString());
                        parentMessage.setNotes(""); // makes sure to remove any notes

                        if (parentMessage.isCarrierA(email)) {
                            parentMessage.setFragmentAValid(false);
                        } else {
                            parentMessage.setFragmentBValid(false);
                        }

                        String recalledSinceHeader = header.extraHeaderValueForName("X-Recalled-Since");
                        if (!TextUtils.isEmpty(recalledSinceHeader)) {
                            Date recalledSince = new Date(Long.parseLong(recalledSinceHeader));
                            parentMessage.setRecalledSince(recalledSince);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A record still being processed keeps its status; otherwise it becomes SENT.
                    if (!parentMessage.isProcessing()) {
                        parentMessage.setStatus(SMTPStatus.SENT.toString());
                    }
                    parentMessage.setNonEprivo(false);
                }
            }
            // Recipients are replaced from the header. The slot is looked up again here, because
            // the switch above may have just placed this carrier.
            updateEprivoMessageRecipientsFromHeader(parentMessage.getCarrierRole(email), realm, header, parentMessage, true);
            // The send date is merged with the header date through TimeUtils.selectDate, rather
            // than overwritten.
            parentMessage.setSendDate(TimeUtils.selectDate(parentMessage.getSendDate(), EprivoMessageUtils.getDateFromHeader(header), false));

            parentMessage.setModifiedAt(new Date());

            // The header's Message-ID is stored per slot. Any carrier that is not slot A writes
            // slot B's id.
            if (parentMessage.isCarrierA(email)) {
                parentMessage.setClientMessageIDA(header.messageID());
            } else {
                parentMessage.setClientMessageIDB(header.messageID());
            }

            // Only the first In-Reply-To entry is kept.
            if (!CollectionUtils.isEmpty(header.inReplyTo())) {
                parentMessage.setInResponseToMessageID(header.inReplyTo().get(0));
            }
            if (externalTransaction) {
                commitTransaction(realm);
            }
        } else {
            // Stale updates are logged with both UIDs and change nothing.
            Timber.d("updateEprivoIMAPMessage skipped called with an older uid" + parentMessage + "\n" +
                    "     recent UID" + parentMessage.getFragmentUid(parentMessage.getCarrierRole(email)) + "\n" +
                    "     update UID" + uidHeader
            );
        }
        return parentMessage;
    }

    /**
     * Copies To, Cc and Reply-To as address JSON into the plain text fields. This happens only for
     * slot A and only for fields that are still empty, so later fragments never overwrite them.
     * Errors are logged and swallowed.
     */
    public void updateEprivoIMAPMessageRecipientsFromHeader(String position, Realm realm, MessageHeader header, IIMAPMessage apiMessage) {
        boolean externalTransaction = beginTransaction(realm);

        try {
            if (header.to() != null && "A".equals(position) && TextUtils.isEmpty(apiMessage.getTo())) {
                apiMessage.setTo(EprivoMessageUtils.addressesToJSON(header.to()));
            }

            if (header.cc() != null && "A".equals(position) && TextUtils.isEmpty(apiMessage.getCc())) {
                apiMessage.setCc(EprivoMessageUtils.addressesToJSON(header.cc()));
            }

            if (header.replyTo() != null && "A".equals(position) && TextUtils.isEmpty(apiMessage.getReplyTo())) {
                apiMessage.setReplyTo(EprivoMessageUtils.addressesToJSON(header.replyTo()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (externalTransaction) {
            commitTransaction(realm);
        }
    }

    /**
     * Resolves To, Cc and, for sent records only, Bcc into contact entries. Slot A always resolves
     * the lists; other slots only fill lists that are still empty. replaceExisting decides whether
     * a non-empty stored list is replaced. The header date is passed along as the contact's
     * last-seen time, and errors are logged and swallowed.
     */
    public void updateEprivoMessageRecipientsFromHeader(String position, Realm realm, MessageHeader header, EprivoMessage apiMessage, boolean replaceExisting) {
        boolean externalTransaction = beginTransaction(realm);

        try {
            Date sendDate = EprivoMessageUtils.getDateFromHeader(header);
            if (header.to() != null && ("A".equals(position) || CollectionUtils.isEmpty(apiMessage.getToRecipients()))) {
                RealmList<EprivoContactEntry> contacts = mEprivoContactManager.getContactsFromAddress(realm, position, header.to(), sendDate, Carrier.isAssistantCarrier(position), sendDate.getTime());
                if (replaceExisting || CollectionUtils.isEmpty(apiMessage.getToRecipients())) {
                    apiMessage.setToRecipients(contacts);
                }
            }

            if (header.cc() != null && ("A".equals(position) || CollectionUtils.isEmpty(apiMessage.getCcRecipients()))) {
                RealmList<EprivoContactEntry> contacts = mEprivoContactManager.getContactsFromAddress(realm, position, header.cc(), sendDate, Carrier.isAssistantCarrier(position), sendDate.getTime());
                if (replaceExisting || CollectionUtils.isEmpty(apiMessage.getCcRecipients())) {
                    apiMessage.setCcRecipients(contacts);
                }
            }

            if (EprivoMessageUtils.isSMTP(apiMessage) && header.bcc() != null && ("A".equals(position) || CollectionUtils.isEmpty(apiMessage.getBccRecipients()))) {
                RealmList<EprivoContactEntry> contacts = mEprivoContactManager.getContactsFromAddress(realm, position, header.bcc(), sendDate, Carrier.isAssistantCarrier(position), sendDate.getTime());
                if (replaceExisting || CollectionUtils.isEmpty(apiMessage.getBccRecipients())) {
                    apiMessage.setBccRecipients(contacts);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (externalTransaction) {
            commitTransaction(realm);
        }
    }
    //endregion

    //region Write
    /**
     * Updates an Eprivo IMAP message from a retrieved message header.
     *
     * @param realm            realm instance
     * @param eprivoIMAPMessage IMAP message
     * @param header           newly retrieved message header
     * @param folderName       carrier folder name
     * @param id               carrier email address
     * @param uid              message UID
     * @param flags            message flags, or -1 to leave them unchanged
     * @param forceUpdate      true to force update, false to skip an update with an older UID
     * @param updateSender     true to update sender
     * @return Eprivo IMAP message
     */
    public IIMAPMessage updateEprivoIMAPMessage(Realm realm, IIMAPMessage eprivoIMAPMessage,
                                               MessageHeader header, String folderName, String id, long uid,
                                               int flags, boolean forceUpdate, boolean updateSender) {
        Timber.d("updateEprivoIMAPMessage() called with: "
                + System.lineSeparator() + "    realm = [" + realm + "]"
                + System.lineSeparator() + "    eprivoIMAPMessage = [" + eprivoIMAPMessage.getObjectId() + "]"
                + System.lineSeparator() + "    header = [" + RegexUtils.maskIfNotDevelString(header.subject()) + "]"
                + System.lineSeparator() + "    folderName = [" + folderName + "]"
                + System.lineSeparator() + "    id = [" + RegexUtils.emailToHiddenForm(id) + "]"
                + System.lineSeparator() + "    uid = [" + uid + "]"
                + System.lineSeparator() + "    flags = [" + flags + "]"
                + System.lineSeparator() + "    forceUpdate = [" + forceUpdate + "]"
                + System.lineSeparator() + "    updateSender = [" + updateSender + "]");
        // An update with no carrier, no folder and UID -1 has no mailbox location. It skips the
        // stale check and the ordinary-mail branch.
        boolean unknownMessage = id == null && folderName == null && uid == -1;
        // Stale update: same folder as stored, but the stored UID is newer
        boolean isDenyListDeleted =
                !unknownMessage && !TextUtils.isEmpty(folderName)
                        && folderName.equals(eprivoIMAPMessage.getFragmentCarrierFolder(eprivoIMAPMessage.getCarrierRole(id)))
                        && Math.abs(eprivoIMAPMessage.getFragmentUid(eprivoIMAPMessage.getCarrierRole(id))) > uid;
        // A stale update is skipped only when not forced. A forced one still runs, but the
        // fragment-location block below checks the stale flag again and leaves UID, folder and
        // carrier untouched.
        if (!forceUpdate && isDenyListDeleted) {
            Timber.w("updateEprivoIMAPMessage: called with an older uid " + eprivoIMAPMessage + "\n"
                    + "     recent UID " + eprivoIMAPMessage.getFragmentUid(eprivoIMAPMessage.getCarrierRole(id)) + "\n"
                    + "     update UID " + uid);
        } else {
            Timber.d("updateEprivoIMAPMessage: start update");
            boolean startedTransaction = beginTransaction(realm);
            // The fid decides the slot: "2-2" writes slot B, and anything else, including a
            // missing fid, writes slot A.
            String xEprivoFid = header.extraHeaderValueForName("X-Eprivo-Fid");
            xEprivoFid = !TextUtils.isEmpty(xEprivoFid) ? xEprivoFid.trim() : "";
            // determine email location (if not set)
            String carrierRole = !"2-2".equals(xEprivoFid)
                    ? "A" : "B";
            // Token and sent group from the header replace stored values, trimmed.
            if (EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-Token", header)) {
                eprivoIMAPMessage.setMessageIdToken(
                        header.extraHeaderValueForName("X-Eprivo-Token").trim());
            }
            if (EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-Sent-Group", header)) {
                eprivoIMAPMessage.setSentGroup(header.extraHeaderValueForName("X-Eprivo-Sent-Group").trim());
            }
            // check for non-Eprivo messages
            if (!unknownMessage
                    && !EprivoMessageUtils.isValidEprivoMessage(header, false, true)) {
                // Headers that isValidEprivoMessage rejects are handled as ordinary mail. The
                // status becomes WAITING_PRIVATIZATION for a private archive folder and
                // NON_PRIVATE_INBOX otherwise. A non-app record using the PKI scheme becomes
                // TRUST_VERIFIED and is treated like the archive case.
                boolean isVirtualAddress = EprivoMessageUtils.isVirtualAddress(id);
                boolean isPrivateArchive = mCarrierManager.isPrivateArchive(id, folderName);
                String nextStatus = isPrivateArchive ? IMAPStatus.WAITING_PRIVATIZATION.getName() :
                        IMAPStatus.NON_PRIVATE_INBOX.getName();
                // Special case for PKI messages
                if (EprivoPrivacyScheme.PKIRSAES == eprivoIMAPMessage.getPrivacyScheme()
                        && eprivoIMAPMessage.isNonEprivo()) {
                    isPrivateArchive = true;
                    nextStatus = IMAPStatus.TRUST_VERIFIED.getName();
                }
                // delete the stored fragments unless the address is virtual
                if (!isVirtualAddress) {
                    // For real addresses the stored fragments are cleared: slot B always, and slot
                    // A only in the archive case. deleteMessage also sets status DELETED, which
                    // the status assignment just below replaces. Slot A is then filled again by
                    // the fragment-location block, because the fid is forced to "1-1".
                    if (isPrivateArchive) {
                        deleteMessage(realm, "A", eprivoIMAPMessage, false, false);
                    }
                    deleteMessage(realm, "B", eprivoIMAPMessage, false, false);
                }
                // An ordinary message carries no metadata index and no privatization date, so
                // leftovers from an earlier privatized version are cleared.
                eprivoIMAPMessage.setMetadataKeyIndex("");
                eprivoIMAPMessage.setPrivatizedSince(null);
                eprivoIMAPMessage.setStatus(nextStatus);
                eprivoIMAPMessage.setNonEprivo(true);

                // Add the reference into the message for the threaded messages
                RealmList<String> references = new RealmList<>();
                // The header's References list is stored on the slot this copy occupies, for
                // threading.
                if (header.references() != null) {
                    references.addAll(header.references());
                }
                if (Carrier.isPrimaryCarrier(carrierRole)) {
                    eprivoIMAPMessage.setReferencesA(references);
                } else {
                    eprivoIMAPMessage.setReferencesB(references);
                }
                // Ordinary mail is recorded as received on the slot it arrived in.
                eprivoIMAPMessage.setInvitedOnCarrier(carrierRole);
                // set display name
                if (header.from() != null && !TextUtils.isEmpty(header.from().displayName())) {
                    eprivoIMAPMessage.setFromDisplayName(header.from().displayName());
                }
                // A thread id is derived only for NON_PRIVATE_INBOX messages: the first reference
                // as a token (converted unless it carries the marker domain), else the record's
                // own token, both in Base64. Waiting-privatization and trusted records keep their
                // thread id unless X-Eprivo-Thread-Id supplies one.
                String trackingId = EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-Thread-Id");
                if (!TextUtils.isEmpty(trackingId)) {
                    // Tracking Thread ID is set by the Eprivo client. Use it.
                    eprivoIMAPMessage.setThreadId(trackingId);
                } else if (IMAPStatus.NON_PRIVATE_INBOX.getName().equals(nextStatus)) {
                    try {
                        List<String> referenceMessageIds = header.references();
                        if (referenceMessageIds != null && referenceMessageIds.size() > 0) {
                            String recipientToken = referenceMessageIds.get(0).trim();
                            trackingId = StringUtils.toBase64(
                                    recipientToken.contains("@masked.relay.example")
                                    ? recipientToken
                                    : EprivoMessageUtils.generateNonEprivoMessageIdentifierToken(
                                            recipientToken,
                                            EprivoMessageUtils.getTSFromHeader(header)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    eprivoIMAPMessage.setThreadId(
                            ExtraHeaderUtils.getTrimString(TextUtils.isEmpty(trackingId)
                                    ? StringUtils.toBase64(eprivoIMAPMessage.getMessageIdToken()) : trackingId)
                    );
                }
                // Non-Eprivo message has no "x-eprivo-fid" header. Treat it as 1-1.
                xEprivoFid = "1-1";
            }

            // record the fragment location unless this is a stale update
            if (!isDenyListDeleted && !TextUtils.isEmpty(xEprivoFid)) {
                // Slot A is fragmented unless its fid is "1-1". A whole message records its
                // receiving slot, and, when addressed to exactly one recipient, that mailbox. Each
                // slot keeps the first date it saw, the overall received date is merged with it,
                // and then UID, folder and carrier are written. Slot B always means fragmented.
                switch (carrierRole) {
                    case "A":
                        eprivoIMAPMessage.setFragmented(!xEprivoFid.equals("1-1"));
                        if (xEprivoFid.equals("1-1")) {
                            eprivoIMAPMessage.setInvitedOnCarrier(carrierRole);
                            if (header.to() != null && header.to().size() == 1) {
                                eprivoIMAPMessage.setAddressedTo(header.to().get(0).mailbox());
                            }
                        }
                        // Flags of -1 mean "leave unchanged"; any other value is written and the
                        // message's activity circle unread count recomputed.
                        if (flags != -1) {
                            updateMessageFlagSync(realm, eprivoIMAPMessage, flags);
                        }
                        // A slot's received date is set once from its first header and never moved
                        // afterwards.
                        if (eprivoIMAPMessage.getFragmentAReceivedDate() == null) {
                            eprivoIMAPMessage.setFragmentAReceivedDate(EprivoMessageUtils.getDateFromHeader(header));
                        }
                        // update received date
                        eprivoIMAPMessage.setReceivedDate(TimeUtils.selectDate(eprivoIMAPMessage.getReceivedDate(),
                                eprivoIMAPMessage.getFragmentAReceivedDate(), true));
                        eprivoIMAPMessage.setFragmentAUID(uid);
                        eprivoIMAPMessage.setFragmentACarrierFolder(folderName);
                        eprivoIMAPMessage.setFragmentACarrierId(id);
                        break;
                    case "B":
                        eprivoIMAPMessage.setFragmented(true);
                        if (eprivoIMAPMessage.getFragmentBReceivedDate() == null) {
                            eprivoIMAPMessage.setFragmentBReceivedDate(EprivoMessageUtils.getDateFromHeader(header));
                        }
                        eprivoIMAPMessage.setReceivedDate(TimeUtils.selectDate(eprivoIMAPMessage.getReceivedDate(),
                                eprivoIMAPMessage.getFragmentBReceivedDate(), true));
                        eprivoIMAPMessage.setFragmentBUID(uid);
                        eprivoIMAPMessage.setFragmentBCarrierFolder(folderName);
                        eprivoIMAPMessage.setFragmentBCarrierId(id);
                        break;
                    default:
                        // Unreachable: the slot is only ever "A" or "B".
                        throw new IllegalStateException("Unexpected value: " + carrierRole);
                }
            }
            // A missing X-Eprivo-Message-Format means plain text.
            if (EprivoMessageUtils.isHeaderSet(header, "X-Eprivo-Message-Format")) {
                eprivoIMAPMessage.setFormat(header.extraHeaderValueForName("X-Eprivo-Message-Format"));
            } else {
                eprivoIMAPMessage.setFormat(SendFormat.TEXT.getFormat());
            }
            // update sender ID
            if (updateSender) {
                // The sender comes from X-Eprivo-Enc-From, completed with the privatized domain.
                // Without that header it comes from the From mailbox. When From itself is missing,
                // nothing about the sender changes.
                Address eprivoIMAPMessageFromAddr = header.from();
                String senderCarrier = header.extraHeaderValueForName("X-Eprivo-Enc-From");
                if (!TextUtils.isEmpty(senderCarrier) && !senderCarrier.contains("@masked.relay.example")) {
                    // append the privatized domain if it is missing
                    senderCarrier = senderCarrier + "@masked.relay.example";
                }
                if (eprivoIMAPMessageFromAddr != null) {
                    if (TextUtils.isEmpty(senderCarrier)) {
                        senderCarrier = eprivoIMAPMessageFromAddr.mailbox();
                    }
                    // update recipients for a non-privatized sender
                    if (!TextUtils.isEmpty(senderCarrier)
                            && !senderCarrier.contains("@masked.relay.example")) {
                        // Recipients are refreshed only for senders outside the privatized domain,
                        // once into the plain text fields and once into contact lists, replacing
                        // existing ones.
                        updateEprivoIMAPMessageRecipientsFromHeader(eprivoIMAPMessage.getCarrierRole(id),
                                realm, header, eprivoIMAPMessage);
                        updateEprivoMessageRecipientsFromHeader(eprivoIMAPMessage.getCarrierRole(id),
                                realm, header, eprivoIMAPMessage, true);
                    }
                    // set sender's carrier email address
                    if (Carrier.isPrimaryCarrier(carrierRole)) {
                        // Slot A also sets the displayed sender id for app messages, when none is
                        // stored or the new one is not confidential, so a real address replaces a
                        // confidential one but never the reverse. Slot B only records its carrier.
                        // For app messages from outside the privatized domain, the sender contact
                        // is then fetched or synced, with the header date.
                        eprivoIMAPMessage.setSenderCarrierA(senderCarrier);
                        if (!eprivoIMAPMessage.isNonEprivo() &&
                                (
                                        TextUtils.isEmpty(eprivoIMAPMessage.getSenderEprivoID()) ||
                                                // Or we're set to confidential but a better address
                                                !EprivoMessageUtils.isSenderConfidential(senderCarrier))
                                ) {
                            eprivoIMAPMessage.setSenderEprivoID(senderCarrier);
                        }
                    } else if (Carrier.isAssistantCarrier(carrierRole)) {
                        eprivoIMAPMessage.setSenderCarrierB(senderCarrier);
                    }
                    // update Eprivo contacts
                    if (!eprivoIMAPMessage.isNonEprivo() && !EprivoMessageUtils.isPrivatizedEprivoDomain(senderCarrier)) {
                        // Get or create the contact
                        mEprivoContactManager.getOrSyncContact(realm, eprivoIMAPMessage.getCarrierRole(id),
                                null, senderCarrier, eprivoIMAPMessageFromAddr.displayName(),
                                EprivoMessageUtils.getDateFromHeader(header).getTime(), true);
                    }
                }
            }
            // The header's Message-ID is stored per slot, which the client-id lookups search.
            if (Carrier.isPrimaryCarrier(carrierRole)) {
                eprivoIMAPMessage.setClientMessageIDA(header.messageID());
            } else if (Carrier.isAssistantCarrier(carrierRole)) {
                eprivoIMAPMessage.setClientMessageIDB(header.messageID());
            }
            // Only the first In-Reply-To entry is kept.
            if (!CollectionUtils.isEmpty(header.inReplyTo())) {
                eprivoIMAPMessage.setInReplyTo(header.inReplyTo().get(0));
            }
            // set to trust pending unless already in a final state or deleted
            IMAPStatus imapStatus = IMAPStatus.fromString(eprivoIMAPMessage.getStatus());
            // Records in a settled or special state keep it: trusted, expired, download pending,
            // waiting privatization or non-private. Any other record that is not deleted moves to
            // TRUST_PENDING for verification. Example: a TIMED_OUT record becomes TRUST_PENDING
            // once a new header arrives.
            if (imapStatus != IMAPStatus.TRUST_VERIFIED
                    && imapStatus != IMAPStatus.EXPIRED
                    && imapStatus != IMAPStatus.DOWNLOAD_PENDING
                    && imapStatus != IMAPStatus.WAITING_PRIVATIZATION
                    && imapStatus != IMAPStatus.NON_PRIVATE_INBOX) {
                if (!eprivoIMAPMessage.isDeleted()) {
                    eprivoIMAPMessage.setStatus(IMAPStatus.TRUST_PENDING.toString());
                }
            }

            Timber.d("updateEprivoIMAPMessage: folderName " + folderName + " message " + eprivoIMAPMessage
                    + " fid: " + (TextUtils.isEmpty(xEprivoFid) ? "-" : xEprivoFid));

            // Commits only when this call opened the transaction.
            if (startedTransaction) {
                commitTransaction(realm);
            }
        }
        return eprivoIMAPMessage;
    }

    /**
     * Saves attachment data to a file and records its path on the message fragment.
     *
     * @param realm        realm instance
     * @param role         carrier tag, e.g., "A"
     * @param fid          message FID, e.g., "1-1", "1-2", "2-2"
     * @param eprivoMessage Eprivo message
     * @param id           identifier used for the attachment path
     * @param data         attachment data
     * @return path to the saved file
     */
    public String saveAttachment(Realm realm, String role, String fid, EprivoMessage eprivoMessage, String id, byte[] data) {
        // The file is written before the transaction opens, so a failed write leaves the record
        // untouched, and the slot is updated only after the file exists.
        long start = System.currentTimeMillis();
        // attempt to generate the path to the folder based on fragment and carrier
        String path = EprivoMessageUtils.generateAttachmentPath(mUserManager.getUserData().getEprivoID(), role, id);
        // Without an id the file name gets a random index from 0 to 999 to keep names apart; with
        // an id the path already differs, and the index is "".
        String index = TextUtils.isEmpty(id)
                ? String.valueOf((int)(Math.random() * 1000)) : "";
        // generate the filename based on message and role
        String filename = EprivoMessageUtils.generateAttachmentName(
                eprivoMessage.getObjectId(), index, eprivoMessage.isPrivate());
        // save to storage (update, if previous file exists)
        String fullPath = FileUtils.saveExternalFileData(mContext, path, filename, data);
        boolean closeTransaction = beginTransaction(realm);
        boolean isFragment2A = false;
        // The slot is chosen by fid when one is given: "1-1" and "1-2" mean A, and "2-2" or
        // anything else means B. Without a fid, slot B is chosen only for fragmented records when
        // role names a carrier other than slot A; otherwise A. The chosen slot gets the path and
        // is marked valid.
        if (!TextUtils.isEmpty(fid)) {
            switch (fid) {
                case "1-1":
                case "1-2":
                    isFragment2A = true;
                    break;
                case "2-2":
                default:
                    isFragment2A = false;
            }
        } else if (role != null && !eprivoMessage.isCarrierA(role) && eprivoMessage.isFragmented()) {
            // save attachment to the second fragment
            isFragment2A = false;
        } else {
            isFragment2A = true;
        }
        if (isFragment2A) {
            eprivoMessage.setFragmentAPath(fullPath);
            eprivoMessage.setFragmentAValid(true);
        } else {
            eprivoMessage.setFragmentBPath(fullPath);
            eprivoMessage.setFragmentBValid(true);
        }
        Timber.d("      saveAttachment: " + fullPath + " in " + (System.currentTimeMillis() - start) + "ms");
        if (closeTransaction) {
            commitTransaction(realm);
        }
        return fullPath;
    }

    //region Eprivo message-specific db operations

    public boolean initDefaultActivities(Realm realm, String ownerId) {
        // Runs once per install. It returns false when the preference says the defaults were
        // generated, or when a family circle with a non-zero category already exists. Otherwise it
        // creates six privacy circles and five activities and returns true.
        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
        if (appSetting.isActivityCircleDefaultsGenerated()) {
            return false;
        }
        PrivacyCircle familyPrivacyCircle = getPrivacyCircle(realm, "default_sphere_family");
        if (familyPrivacyCircle != null && familyPrivacyCircle.getCategory() != 0) {
            return false;
        }
        Timber.d("initDefaultSpeheres: ");
        boolean closeTransaction = beginTransaction(realm);
        // The default color list must hold at least six entries; one is used per circle, in order.
        ArrayList<Integer> colorSet = CarrierSettings.getDefaultColors();

        PrivacyCircle familys = new PrivacyCircle("default_sphere_family");
        familys.setName(mContext.getString(R.string.default_circle_name_family));
        // Category 2 is what the LEISURE filter selects and 1 what the WORK filter selects;
        // category 0 is reserved for uncategorized circles.
        familys.setCategory(2);
        familys.setColor(colorSet.get(0));
        realm.insertOrUpdate(familys);

        PrivacyCircle friends = new PrivacyCircle("default_sphere_friends");
        friends.setCategory(2);
        friends.setName(mContext.getString(R.string.default_circle_name_friends));
        friends.setColor(colorSet.get(1));
        realm.insertOrUpdate(friends);

        PrivacyCircle work = new PrivacyCircle("default_sphere_work");
        work.setName(mContext.getString(R.string.default_circle_name_work));
        work.setCategory(1);
        work.setColor(colorSet.get(2));
        realm.insertOrUpdate(work);

        PrivacyCircle school = new PrivacyCircle("default_sphere_school");
        school.setName(mContext.getString(R.string.default_circle_name_school_projects));
        school.setCategory(1);
        school.setColor(colorSet.get(3));
        realm.insertOrUpdate(school);

        PrivacyCircle patients = new PrivacyCircle("default_sphere_patients");
        patients.setName(mContext.getString(R.string.default_circle_name_patient_followups));
        patients.setCategory(1);
        patients.setColor(colorSet.get(4));
        realm.insertOrUpdate(patients);

        PrivacyCircle clients = new PrivacyCircle("default_sphere_clients");
        clients.setName(mContext.getString(R.string.default_circle_name_client_cases));
        clients.setCategory(1);
        clients.setColor(colorSet.get(5));
        realm.insertOrUpdate(clients);

        // Every default activity gets the app's current signature.
        String signature = EprivoPreferences.getInstance().getAppSetting().getSignatureHtml();

        // Now we actually create the activities and place into the Spheres.

        // First a Client Case
        ActivityCircle customerProjects = new ActivityCircle();
        customerProjects.setCircleId("default_activity_customer_projects");
        customerProjects.setSubject(mContext.getString(R.string.default_activity_customer_projects));
        customerProjects.setOwnerID(ownerId);
        customerProjects.setSignatureHtml(signature);
        customerProjects.setPrivacySphere(clients);

        // Each activity is linked in both directions: it points at its circle, and the circle's
        // activity list gets the activity. The circle is then written again so the new link is
        // saved.
        realm.insertOrUpdate(customerProjects);
        clients.getActivityCircles().add(customerProjects);
        realm.insertOrUpdate(clients);
        // Second a work project
        ActivityCircle internalProjects = new ActivityCircle();
        internalProjects.setCircleId("default_activity_internal_projects");
        internalProjects.setSubject(mContext.getString(R.string.default_activity_internal_projects));
        internalProjects.setOwnerID(ownerId);
        internalProjects.setPrivacySphere(work);
        internalProjects.setSignatureHtml(signature);
        realm.insertOrUpdate(internalProjects);
        work.getActivityCircles().add(internalProjects);
        realm.insertOrUpdate(work);
        // Third a design project
        ActivityCircle designProjects = new ActivityCircle();
        designProjects.setCircleId("default_activity_senior_design_projects");
        designProjects.setSubject(mContext.getString(R.string.default_activity_design_projects));
        designProjects.setOwnerID(ownerId);
        designProjects.setPrivacySphere(work);
        designProjects.setSignatureHtml(signature);
        realm.insertOrUpdate(designProjects);
        work.getActivityCircles().add(designProjects);
        realm.insertOrUpdate(work);
        // Fourth A friend Activity
        ActivityCircle travelWithFriends = new ActivityCircle();
        travelWithFriends.setCircleId("default_activity_travel_with_friends");
        travelWithFriends.setSubject(mContext.getString(R.string.default_activity_travel_with_friends));
        travelWithFriends.setOwnerID(ownerId);
        travelWithFriends.setPrivacySphere(friends);
        travelWithFriends.setSignatureHtml(signature);
        realm.insertOrUpdate(travelWithFriends);
        friends.getActivityCircles().add(travelWithFriends);
        realm.insertOrUpdate(friends);
        // Fifth a family activity
        ActivityCircle birthdayParty = new ActivityCircle();
        birthdayParty.setCircleId("default_activity_birthday_party");
        birthdayParty.setSubject(mContext.getString(R.string.default_activity_birthday_party));
        birthdayParty.setOwnerID(ownerId);
        birthdayParty.setPrivacySphere(familys);
        birthdayParty.setSignatureHtml(signature);
        realm.insertOrUpdate(birthdayParty);
        familys.getActivityCircles().add(birthdayParty);
        realm.insertOrUpdate(familys);
        if (closeTransaction) {
            commitTransaction(realm);
        }
        //Don't regenerate these activities every time the app starts, only on the first.
        appSetting.setActivityCircleDefaultsGenerated(true);
        // The preference is saved only after the commit, so a failure during creation leaves
        // generation to be tried again.
        EprivoPreferences.getInstance().saveAppSetting(appSetting);
        return true;
    }
    //endregion
    //endregion

    //region Query
    /**
     * Gets all sphere objects, optionally filtered by the given parameters.
     *
     * @param realm      db instance
     * @param isAsync    true to use asynchronous queries
     * @param ownerIds   carrier email addresses, or null for all carriers
     * @param msgFilter message filter
     * @return matching results
     */
    public RealmResults<PrivacyCircle> getAllPrivacyCircles(Realm realm, boolean isAsync, String[] ownerIds, MessageFilter msgFilter) {
        // Owner filtering goes through the circle's activities: a circle is kept when any activity
        // is owned by, or has as a member, one of the given addresses. Newest activity first, then
        // newest creation.
        RealmQuery<PrivacyCircle> realmQuery = realm.where(PrivacyCircle.class);
        if (ownerIds != null && ownerIds.length > 0) {
            realmQuery.beginGroup()
                    .in("mActivityCircles.ownerID", ownerIds)
                    .or()
                    .in("mActivityCircles.members.eprivoID", ownerIds)
                    .endGroup();
        }
        // With a null filter, category 0 circles are excluded; with a filter, the category follows
        // the filter type.
        realmQuery = applyMessageFilterOnSphere(realmQuery, msgFilter);
        realmQuery.sort("lastMessageAt", Sort.DESCENDING, "createdAt", Sort.DESCENDING);
        return isAsync ? realmQuery.findAllAsync() : realmQuery.findAll();
    }

    public RealmResults<ActivityCircle> getAllActivityCircles(Realm realm, boolean isAsync, String[] ownerIds, MessageFilter msgFilter) {
        // Lists non-deleted activity circles, optionally limited to those owned by or including
        // the given addresses, newest activity first. A non-null filter also fixes the archived
        // state to the filter's value.
        RealmQuery<ActivityCircle> activityCircleRealmQuery = realm.where(ActivityCircle.class);
        if (ownerIds != null && ownerIds.length > 0) {
            // search for all circles owned by or including these carrier addresses
            activityCircleRealmQuery
                    .beginGroup()
                    .in("ownerID", ownerIds)
                    .or()
                    .in("members.eprivoID", ownerIds)
                    .endGroup();
        }
        activityCircleRealmQuery.equalTo("isDeleted", false);
        activityCircleRealmQuery = applyMessageFilter(activityCircleRealmQuery, msgFilter);
        activityCircleRealmQuery.sort("lastMessageAt", Sort.DESCENDING, "creationDate", Sort.DESCENDING);
        return isAsync ? activityCircleRealmQuery.findAllAsync() : activityCircleRealmQuery.findAll();
    }

    /**
     * Collects sent and received records tagged with the activity circle id; sent ones come first
     * in the list.
     */
    public List<EprivoMessage> getAllMessagesInTopic(Realm realm, String threadId) {
        List<EprivoMessage> messages = new ArrayList<>();

        messages.addAll(realm.where(EprivoSMTPMessage.class)
                .equalTo("activityCircleId", threadId).findAll());
        messages.addAll(realm.where(EprivoIMAPMessage.class)
                .equalTo("activityCircleId", threadId).findAll());
        return messages;
    }

    public void updateActivityCircleUnreadCount(Realm realm, String threadId) {
        // Recomputes a circle's counters: the message count covers both sent and received
        // messages, and the unread count covers received messages that are not read. The circle
        // must exist, because it is used without a check. The queries run before the transaction
        // opens.
        ActivityCircle ActivityCircle = getActivityCircle(realm, threadId);
        int unreadReceivedCount;
        int totalReceivedCount;

        MessageFilter msgFilter = MessageFilter.newInstance(MessageFilter.Read.ALL);
        msgFilter.setActivityCircleId(threadId);

        List<EprivoMessage> messageList = new ArrayList<>();

        messageList.addAll(getAllSentMessagesInActivityCircle(realm, msgFilter));
        messageList.addAll(getAllReceivedMessagesInActivityCircle(realm, msgFilter));

        msgFilter.setRead(MessageFilter.Read.UNREAD);
        RealmResults<EprivoIMAPMessage> unreadMessageList = getAllReceivedMessagesInActivityCircle(realm, msgFilter);

        boolean closeTransaction = beginTransaction(realm);
        unreadReceivedCount = unreadMessageList.size();
        ActivityCircle.setUnreadCount(unreadReceivedCount);
        totalReceivedCount = messageList.size();

        ActivityCircle.setMessageCount(totalReceivedCount);
        if (closeTransaction) {
            commitTransaction(realm);
        }
    }
    //endregion


    public RealmResults<EprivoSMTPMessage> getAllSentMessagesInActivityCircle(Realm realm, MessageFilter messageFilter, String... inboxFolderIds) {
        // Matches sent records tagged with the filter's circle id, or whose object id is in the
        // filter's id list. applyMessageFilter also adds objectId IN that list when it is
        // non-empty, so a non-empty list narrows the result to those ids.
        String[] activityCircleIds = ArrayUtil.toArray(messageFilter.getObjectIds());
        RealmQuery<EprivoSMTPMessage> query = realm.where(EprivoSMTPMessage.class).beginGroup()
                .equalTo("activityCircleId", messageFilter.getActivityCircleId())
                .or()
                .in("objectId", activityCircleIds)
                .endGroup();
        // Passing null addresses with includeWithoutCarrier only applies the validity part of the
        // filter, not the account part.
        query = filterValidMessagesForAccounts(query, true, (String[]) null);
        query = applyMessageFilter(query, messageFilter, true, EprivoSMTPMessage.class);
        return query.findAll();
    }

    public RealmResults<EprivoIMAPMessage> getAllReceivedMessagesInActivityCircle(Realm realm, MessageFilter messageFilter, String... inboxFolderIds) {
        // Builds a map from each given id to folders. The second put replaces the first, so each
        // id ends up mapped to its trash folders, which filterMessageInFolder then excludes.
        Map<String, List<String>> map = new HashMap<>();
        if (inboxFolderIds != null) {
            for (String object : inboxFolderIds) {
                map.put(object, mFolderSyncStateManager.getSpamFolders
                        (object));

                map.put(object, mFolderSyncStateManager.getTrashFolders
                        (object));
            }
        }
        String[] activityCircleIds = ArrayUtil.toArray(messageFilter.getObjectIds());
        RealmQuery<EprivoIMAPMessage> query = realm.where(EprivoIMAPMessage.class).beginGroup()
                .equalTo("activityCircleId", messageFilter.getActivityCircleId())
                .or()
                .in("objectId", activityCircleIds)
                .endGroup();
        query = filterValidMessagesForAccounts(query, true, (String[]) null);
        query = filterMessageInFolder(query, map);
        query = applyMessageFilter(query, messageFilter, true, EprivoIMAPMessage.class);
        return query.findAll();
    }

    public PrivacyCircle getPrivacyCircle(Realm realm, String privacyCircleId) {
        // Returns null for an empty id instead of querying.
        return !TextUtils.isEmpty(privacyCircleId) ? realm.where(PrivacyCircle.class).equalTo("objectId", privacyCircleId).findFirst() : null;
    }

    public List<EprivoContactEntry> getMembersWithPrivacyCircle(Realm realm, String privacyCircleId) {
        // Collects the distinct members of every activity circle selected by the filter, sorted by
        // name or address. If sorting throws, for instance on a missing name, the unsorted list is
        // returned.
        List<EprivoContactEntry> contacts = new ArrayList<>();
        if (!TextUtils.isEmpty(privacyCircleId)) {
            MessageFilter filter = new MessageFilter();
            filter.setPrivacyCircleId(privacyCircleId);
            for (ActivityCircle activityCircle : getAllActivityCircles(realm, false, null, filter)) {
                for (EprivoContactEntry contact : activityCircle.getMembers()) {
                    if (contact != null && !contacts.contains(contact)) {
                        contacts.add(contact);
                    }
                }
            }
        }
        try {
            Collections.sort(contacts, (o1, o2) -> o1.getNameOrEmail().compareTo(o2.getNameOrEmail()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contacts;
    }

    public RealmResults<ActivityCircle> getActivityCircleWithSubject(Realm realm, String subject) {
        // Matches a circle by its own subject or by the subject of any of its conversation links.
        // Returns null, not an empty result, for an empty subject.
        if (!TextUtils.isEmpty(subject)) {
            return realm.where(ActivityCircle.class).equalTo("subject", subject).or().equalTo("conversationLinks.subject", subject).findAll();
        }
        return null;
    }

    public ActivityCircle getActivityCircle(Realm realm, String circleId) {
        return !TextUtils.isEmpty(circleId) ? realm.where(ActivityCircle.class).equalTo("circleId", circleId).findFirst() : null;
    }

    public ConversationLink getConversationLink(Realm realm, String objectId) {
        return !TextUtils.isEmpty(objectId) ? realm.where(ConversationLink.class).equalTo("objectId", objectId).findFirst() : null;
    }

    public ConversationLink getConversationLinkWithSubject(Realm realm, String subject) {
        return !TextUtils.isEmpty(subject) ? realm.where(ConversationLink.class).equalTo("subject", subject).findFirst() : null;
    }

    public MessageResource getResourceWithContentId(Realm realm, String contentId) {
        return !TextUtils.isEmpty(contentId) ? realm.where(MessageResource.class).equalTo("contentId", contentId).findFirst() : null;
    }

    public MessageResource getResourceWithFilePath(Realm realm, String filePath) {
        return !TextUtils.isEmpty(filePath) ? realm.where(MessageResource.class).equalTo("filePath", filePath).findFirst() : null;
    }

    public MessageResource getResourceWithBucketAndKey(Realm realm, String bucket, String key, String messageId) {
        // A resource matches when bucket and key are equal and it belongs to the message through
        // either its IMAP or its SMTP reference.
        return realm.where(MessageResource.class).equalTo("bucket", bucket).equalTo("key", key).beginGroup().equalTo("mReferenceImap.objectId", messageId).or().equalTo("mReferenceSmtp.objectId", messageId).endGroup().findFirst();
    }

    public MessageResource getResource(Realm realm, String objectId) {
        return !TextUtils.isEmpty(objectId) ? realm.where(MessageResource.class).equalTo("objectId", objectId).findFirst() : null;
    }

    public MessageResource getResourceByfileName(Realm realm, String name, String parentId) {
        // A file name is only unique within one message, so the lookup also requires the message
        // reference. Returns null when either argument is empty.
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(parentId) ? realm.where(MessageResource.class).equalTo("name", name).beginGroup().equalTo("mReferenceImap.objectId", parentId).or().equalTo("mReferenceSmtp.objectId", parentId).endGroup().findFirst() : null;
    }

    public MessageThread getMessageThread(Realm realm, String threadId) {
        return !TextUtils.isEmpty(threadId) ? realm.where(MessageThread.class).equalTo("threadId", threadId).findFirst() : null;
    }

    public EprivoMessage getMessage(Realm realm, String objectId) {
        // IMAP records are searched first, so an id present in both tables returns the received
        // copy.
        EprivoMessage eprivoIMAPMessage = getIMAPMessage(realm, objectId);
        if (eprivoIMAPMessage == null) {
            eprivoIMAPMessage = getSMTPMessage(realm, objectId);
        }
        return eprivoIMAPMessage;
    }

    public EprivoMessage getMessageWithMessageId(Realm realm, String clientMessageId) {
        // Searches by any of the three client Message-ID fields, received records first.
        EprivoIMAPMessage eprivoIMAPMessage = getIMAPMessageWitchClientId(realm, clientMessageId);
        if (eprivoIMAPMessage == null) {
            return getSMTPMessageFromClientMessageId(realm, clientMessageId);
        }
        return eprivoIMAPMessage;
    }

    public List<EprivoMessage> getAllReferences(Realm realm, String clientMessageId) {
        // Collects every record whose client Message-ID fields match, plus those that answer it:
        // inResponseToMessageID on sent records and inReplyTo on received ones.
        List<EprivoMessage> references = new ArrayList<>();
        references.addAll(realm.where(EprivoSMTPMessage.class)
                .equalTo("clientMessageID", clientMessageId).or().equalTo("clientMessageIDA", clientMessageId).or().
                        equalTo("clientMessageIDB", clientMessageId).or().equalTo("inResponseToMessageID", clientMessageId)
                .findAll());

        references.addAll(realm.where(EprivoIMAPMessage.class)
                .equalTo("clientMessageID", clientMessageId).or().equalTo("clientMessageIDA", clientMessageId).or().
                        equalTo("clientMessageIDB", clientMessageId).or().equalTo("inReplyTo", clientMessageId)
                .findAll());
        return references;
    }

    public List<EprivoMessage> getAllVirtualWitMessageToken(Realm realm, String clientMessageId) {
        // Like the client-id search, but also matching the token, and limited to records backed by
        // an S3 object.
        List<EprivoMessage> references = new ArrayList<>();
        references.addAll(realm.where(EprivoSMTPMessage.class)
                .beginGroup().equalTo("clientMessageID", clientMessageId)
                .or().equalTo("messageIdToken", clientMessageId)
                .or().equalTo("clientMessageIDA", clientMessageId)
                .endGroup().isNotNull("s3Object")
                .findAll());

        references.addAll(realm.where(EprivoIMAPMessage.class)
                .beginGroup().equalTo("clientMessageID", clientMessageId)
                .or().equalTo("clientMessageIDA", clientMessageId)
                .or().equalTo("messageIdToken", clientMessageId)
                .endGroup().isNotNull("s3Object")
                .findAll());
        return references;
    }

    public EprivoMessage getMessage(Realm realm, String objectId, boolean isIMAP) {
        // This form always also searches the archive tables.
        if (isIMAP) {
            return getIMAPMessage(realm, objectId, true);
        }
        return getSMTPMessage(realm, objectId, true);
    }

    public EprivoMessage getMessage(Realm realm, String objectId, boolean isIMAP, boolean searchArchive) {
        if (isIMAP) {
            return getIMAPMessage(realm, objectId, searchArchive);
        }
        return getSMTPMessage(realm, objectId, searchArchive);
    }

    public IIMAPMessage getIMAPMessage(Realm realm, String objectId, boolean searchArchive) {
        // The live table is tried first; the archive is searched only when requested.
        IIMAPMessage eprivoIMAPMessage = getIMAPMessage(realm, objectId);
        if (eprivoIMAPMessage == null && searchArchive) {
            eprivoIMAPMessage = getArchivedIMAPMessage(realm, objectId);
        }

        return eprivoIMAPMessage;
    }

    public EprivoIMAPMessage getIMAPMessage(Realm realm, String objectId) {
        // Query errors are logged and reported as null, as if no record existed.
        try {
            return realm.where(EprivoIMAPMessage.class).equalTo("objectId", objectId).findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public ISMTPMessage getSMTPMessage(Realm realm, String objectId, boolean searchArchive) {
        ISMTPMessage eprivoSMTPMessage = getSMTPMessage(realm, objectId);
        if (eprivoSMTPMessage == null && searchArchive) {
            eprivoSMTPMessage = getArchivedSMTPMessage(realm, objectId);
        }
        return eprivoSMTPMessage;
    }

    public RealmResults<EprivoSMTPMessage> getDraftActivityCircleMessage(Realm realm, String circleId) {
        return realm.where(EprivoSMTPMessage.class).equalTo("status", SMTPStatus.DRAFT_AC.getName()).equalTo("activityCircleId", circleId).findAll();

    }

    public EprivoSMTPMessage getSMTPMessage(Realm realm, String objectId) {
        // Returns null for an empty id or a missing realm without querying.
        if (!TextUtils.isEmpty(objectId) && realm != null) {
            return realm.where(EprivoSMTPMessage.class).equalTo("objectId", objectId).findFirst();
        }
        return null;
    }

    public EprivoMessage getArchivedMessage(Realm realm, String objectId, boolean isIMAP) {
        if (isIMAP) {
            return getArchivedIMAPMessage(realm, objectId);
        }
        return getArchivedSMTPMessage(realm, objectId);
    }

    public EprivoIMAPMessage_Archive getArchivedIMAPMessage(Realm realm, String objectId) {
        try {
            return realm.where(EprivoIMAPMessage_Archive.class).equalTo("objectId", objectId).findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public EprivoSMTPMessage_Archive getArchivedSMTPMessage(Realm realm, String objectId) {
        return realm.where(EprivoSMTPMessage_Archive.class).equalTo("objectId", objectId).findFirst();
    }

    public RealmResults<? extends EprivoMessage> getMessages(Realm realm, boolean isIMAP, String... objectId) {
        if (isIMAP) {
            return getIMAPMessages(realm, objectId);
        } else {
            return getSMTPMessages(realm, objectId);
        }
    }

    public RealmResults<EprivoIMAPMessage> getIMAPMessages(Realm realm, String... objectId) {
        try {
            return realm.where(EprivoIMAPMessage.class).in("objectId", objectId).findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public RealmResults<EprivoSMTPMessage> getSMTPMessages(Realm realm, String... objectId) {
        return realm.where(EprivoSMTPMessage.class).in("objectId", objectId).findAll();
    }

    /**
     * isNotSent selects received (IMAP) records, otherwise sent ones.
     */
    public EprivoMessage getMessageWithTokenAndVersion(Realm realm, String token, String version, boolean isNotSent) {
        if (isNotSent) {
            return getIMAPMessageWithTokenAndVersion(realm, token, version);
        } else {
            return getSMTPMessageWithTokenAndVersion(realm, token, version);
        }
    }

    public EprivoIMAPMessage getIMAPMessageWithTokenAndVersion(Realm realm, String token, String version) {
        try {
            return realm.where(EprivoIMAPMessage.class).equalTo("messageIdToken", token).equalTo("version", version).findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null instead of a result when the query throws; the callers iterate the result
     * directly.
     */
    public RealmResults<? extends EprivoMessage> getAllMessagesWithToken(Realm realm, String token, boolean isNotSent) {
        if (isNotSent) {
            return getAllIMAPMessagesWithToken(realm, token);
        } else {
            return getAllSMTPMessagesWithToken(realm, token);
        }
    }

    /**
     * Sent records come first; an empty token returns an empty list.
     */
    public List<EprivoMessage> getMessageWithTokenToConversation(Realm realm, String token) {
        List<EprivoMessage> messageList = new ArrayList<>();
        if (!TextUtils.isEmpty(token)) {
            messageList.addAll(getAllSMTPMessagesWithToken(realm, token));
            messageList.addAll(getAllIMAPMessagesWithToken(realm, token));
        }
        return messageList;
    }

    public RealmResults<EprivoIMAPMessage> getAllIMAPMessagesWithToken(Realm realm, String token) {
        try {
            long start = System.currentTimeMillis();
            // Sorted by version, newest first; the matching loops of insertOrUpdateWithMessages
            // rely on this order to prefer the newest candidate.
            return realm.where(EprivoIMAPMessage.class).equalTo("messageIdToken", token).sort("version", Sort.DESCENDING).findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public RealmResults<EprivoSMTPMessage> getAllSMTPMessagesWithToken(Realm realm, String token) {
        try {
            long start = System.currentTimeMillis();
            RealmResults<EprivoSMTPMessage> eprivoSMTPMessages = realm.where(EprivoSMTPMessage.class).equalTo("messageIdToken", token).sort("version", Sort.DESCENDING).findAll();
            // Timing log under a fixed tag, written at warning level.
            Log.w("BSZ", "getAllSMTPMessagesWithToken: " + (System.currentTimeMillis() - start) + " ms");
            return eprivoSMTPMessages;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public EprivoSMTPMessage getSMTPMessageWithTokenAndVersion(Realm realm, String token, String version) {
        try {
            return realm.where(EprivoSMTPMessage.class).equalTo("messageIdToken", token).equalTo("version", version).findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public EprivoIMAPMessage getIMAPMessageWitchClientId(Realm realm, String messageClientId) {
        // Returns the first received record whose client Message-ID fields contain the id.
        return realm
                .where(EprivoIMAPMessage.class)
                .equalTo("clientMessageID", messageClientId)
                .or()
                .equalTo("clientMessageIDA", messageClientId)
                .or()
                .equalTo("clientMessageIDB", messageClientId)
                .findFirst();
    }

    public EprivoSMTPMessage getSMTPMessageFromClientMessageId(Realm realm, String messageClientId) {
        return realm
                .where(EprivoSMTPMessage.class)
                .equalTo("clientMessageID", messageClientId)
                .or()
                .equalTo("clientMessageIDA", messageClientId)
                .or()
                .equalTo("clientMessageIDB", messageClientId)
                .findFirst();
    }

    public RealmResults<EprivoIMAPMessage> getIMAPMessageWitchClientIdAndSubject(Realm realm, String messageClientId, String subject) {
        // Requires the exact stored subject in addition to the id; used by the subject fallback
        // for ordinary mail.
        return realm
                .where(EprivoIMAPMessage.class)
                .beginGroup()
                .equalTo("clientMessageID", messageClientId)
                .or()
                .equalTo("clientMessageIDA", messageClientId)
                .or()
                .equalTo("clientMessageIDB", messageClientId)
                .endGroup()
                .equalTo("subject", subject)
                .findAll();
    }

    private List<? extends EprivoMessage> getIMAPMessageWithSubject(Realm realm, String subject) {
        return realm
                .where(EprivoIMAPMessage.class)
                .equalTo("subject", subject)
                .findAll();
    }

    private List<? extends EprivoMessage> getSMTPMessageWithSubject(Realm realm, String subject) {
        return realm
                .where(EprivoSMTPMessage.class)
                .equalTo("subject", subject)
                .findAll();
    }

    /**
     * Finds received records whose subject is one of the reply or forward tags, a space, and the
     * subject. Example: with a tag T, the subject "Plan" matches "T Plan". isV1 also matches the
     * bare subject. The dates are exclusive bounds on the received date, and null leaves that side
     * open.
     */
    private List<? extends EprivoMessage> getIMAPMessageWithReFwdCombinationSubject(Realm realm, String subject, Date sendDate, Date receiveDate, boolean isV1) {
        RealmQuery<EprivoIMAPMessage> query = realm
                .where(EprivoIMAPMessage.class)
                .beginGroup();
        for (int i = 0; i < AppConstant.REPLY_FORWARD_TAGS.length; i++) {
            if (i > 0) {
                query = query.or();
            }
            query = query.equalTo("subject", AppConstant.REPLY_FORWARD_TAGS[i] + " " + subject);

        }
        if (isV1) {
            query = query.or().equalTo("subject", subject);
        }
        query = query.endGroup();
        if (sendDate != null) {
            query = query.greaterThan("receivedDate", sendDate);
        }
        if (receiveDate != null) {
            query = query.lessThan("receivedDate", receiveDate);
        }
        return query.findAll();
    }

    /**
     * Same search over sent records, bounded by send date.
     */
    private List<? extends EprivoMessage> getSMTPMessageWithReFwdCombinationSubject(Realm realm, String subject, Date sendDate, Date receiveDate, boolean isV1) {
        RealmQuery<EprivoSMTPMessage> query = realm
                .where(EprivoSMTPMessage.class)
                .beginGroup();
        for (int i = 0; i < AppConstant.REPLY_FORWARD_TAGS.length; i++) {
            if (i > 0) {
                query = query.or();
            }
            query = query.equalTo("subject", AppConstant.REPLY_FORWARD_TAGS[i] + " " + subject);

        }
        if (isV1) {
            query = query.or().equalTo("subject", subject);
        }
        query = query.endGroup();
        if (sendDate != null) {
            query = query.greaterThan("sendDate", sendDate);
        }
        if (receiveDate != null) {
            query = query.lessThan("sendDate", receiveDate);
        }
        return query.findAll();
    }

    public RealmResults<EprivoSMTPMessage> getSMTPMessageFromClientMessageIdAndSubject(Realm realm, String messageClientId, String subject) {
        return realm
                .where(EprivoSMTPMessage.class)
                .beginGroup()
                .equalTo("clientMessageID", messageClientId)
                .or()
                .equalTo("clientMessageIDA", messageClientId)
                .or()
                .equalTo("clientMessageIDB", messageClientId)
                .endGroup()
                .equalTo("subject", subject)
                .findAll();
    }

    public RealmResults<EprivoIMAPMessage> getValidtimedOutMessages(Realm realm) {
        // Timed-out received records that have no notes.
        return filterValidMessagesForAccounts(realm.where(EprivoIMAPMessage.class))
                .equalTo("status", IMAPStatus.TIMED_OUT.getName())
                .equalTo("notes", "")
                .findAll();
    }

    public RealmResults<EprivoSMTPMessage> getValidSentTimedOutMessages(Realm realm) {
        // Fragmented sent records that still miss one fragment's UID and have no notes.
        return realm.where(EprivoSMTPMessage.class)
                .equalTo("isFragmented", true)
                .equalTo("notes", "")
                .beginGroup()
                .equalTo("fragmentAUID", 0L)
                .or()
                .equalTo("fragmentBUID", 0L)
                .endGroup()
                .findAll();
    }

    public RealmResults<EprivoIMAPMessage> getAllImapMessages(Realm realm, String... accountIds) {
        // This form applies the validity and account filter; the next form returns every received
        // record unfiltered.
        return filterValidMessagesForAccounts(realm.where(EprivoIMAPMessage.class), accountIds).findAll();
    }

    public RealmResults<EprivoIMAPMessage> getAllImapMessages(Realm realm) {
        return realm.where(EprivoIMAPMessage.class).findAll();
    }

    public List<EprivoMessage> getAllVAMessageWithNoContent(Realm realm) {
        // S3-backed records without content, for instance after a key change cleared the fragment
        // A path.
        List<EprivoMessage> messages = new ArrayList<>();
        messages.addAll(realm.where(EprivoIMAPMessage.class).isNotNull("s3Object").beginGroup().isEmpty("fragmentAPath").or().isNull("fragmentAPath").endGroup().findAll());
        messages.addAll(realm.where(EprivoSMTPMessage.class).isNotNull("s3Object").beginGroup().isEmpty("fragmentAPath").or().isNull("fragmentAPath").endGroup().findAll());
        return messages;
    }

    public List<EprivoMessage> getAllVAMessage(Realm realm) {
        List<EprivoMessage> messages = new ArrayList<>();
        messages.addAll(realm.where(EprivoIMAPMessage.class).isNotNull("s3Object").findAll());
        messages.addAll(realm.where(EprivoSMTPMessage.class).isNotNull("s3Object").findAll());
        return messages;
    }

    public List<? extends EprivoMessage> getAllVAMessageWithKey(Realm realm, String s3Key) {
        // Used by the S3 import to find a record already pointing at a key.
        List<EprivoMessage> messages = new ArrayList<>();
        messages.addAll(realm.where(EprivoIMAPMessage.class).isNotNull("s3Object").equalTo("s3Object.s3Key", s3Key).findAll());
        messages.addAll(realm.where(EprivoSMTPMessage.class).isNotNull("s3Object").equalTo("s3Object.s3Key", s3Key).findAll());
        return messages;
    }

    public RealmResults<EprivoIMAPMessage> getInboxMessages(Realm realm, boolean onlySpam, boolean onlyTrash, MessageFilter messageFilter, String... accountIds) {
        // Shorthand with onlyUnknownContacts false.
        return getInboxMessages(realm, onlySpam, onlyTrash, false, messageFilter, accountIds);
    }

    public RealmResults<EprivoIMAPMessage> getInboxMessages(Realm realm, boolean onlySpam, boolean onlyTrash, boolean onlyUnknownContacts, MessageFilter messageFilter, String... accountIds) {
        // The three flags are passed on by position as isAsync, sort and shouldBeInSync of
        // getImapMessages.
        return getImapMessages(realm, onlySpam, onlyTrash, onlyUnknownContacts, messageFilter, getInboxFolderMap(accountIds), accountIds);
    }

    private Map<String, List<String>> getInboxFolderMap(String[] carrierIdSelected) {
        // Maps each account to its inbox folders minus spam folders. A virtual address also maps
        // its backup address, so mail the backup mailbox holds appears in the same inbox.
        Map<String, List<String>> carrierFolderMap = new HashMap<>();
        if (carrierIdSelected != null) {
            for (String carrierId : carrierIdSelected) {
                List<String> carrierFolders = mFolderSyncStateManager.getInboxFolders(carrierId);
                CollectionUtils.remove(carrierFolders, s -> mFolderSyncStateManager.isSpamFolder(carrierId, s));
                carrierFolderMap.put(carrierId, carrierFolders);

                if (EprivoMessageUtils.isVirtualAddress(carrierId)) {
                    UserAccount userAccount = mUserManager.getUserData().getUserAccount(carrierId);
                    if (userAccount != null) {
                        String backupEmailAddress = userAccount.getBackupEmailAddress(mUserManager.getUserData().getEprivoID());
                        if (!TextUtils.isEmpty(backupEmailAddress)) {
                            List<String> carrierBackupFolders = mFolderSyncStateManager.getInboxFolders(backupEmailAddress);
                            CollectionUtils.remove(carrierBackupFolders, s -> mFolderSyncStateManager.isSpamFolder(backupEmailAddress, s));
                            carrierFolderMap.put(backupEmailAddress, carrierBackupFolders);
                        }
                    }
                }
            }
        }
        return carrierFolderMap;
    }

    public RealmResults<EprivoIMAPMessage> getSpamMessages(Realm realm, boolean isAsync, boolean sort, boolean shouldBeInSync, MessageFilter messageFilter, String... carrierIdSelected) {
        // Maps each account to its spam folders, so the list shows only spam.
        Map<String, List<String>> carrierFolderMap = new HashMap<>();
        if (carrierIdSelected != null) {
            for (String carrierId : carrierIdSelected) {
                List<String> spamFolder = mFolderSyncStateManager.getSpamFolders(carrierId);
                carrierFolderMap.put(carrierId, spamFolder);
            }
        }
        return getImapMessages(realm, isAsync, sort, shouldBeInSync, messageFilter, carrierFolderMap, carrierIdSelected);
    }

    public RealmResults<EprivoIMAPMessage> getTrashMessages(Realm realm, boolean isAsync, boolean sort, boolean shouldBeInSync, MessageFilter messageFilter, String... carrierIdSelected) {

        Map<String, List<String>> carrierFolderMap = new HashMap<>();
        if (carrierIdSelected != null) {
            for (String carrierId : carrierIdSelected) {
                List<String> spamFolder = mFolderSyncStateManager.getTrashFolders(carrierId);
                carrierFolderMap.put(carrierId, spamFolder);
            }
        }
        return getImapMessages(realm, isAsync, sort, shouldBeInSync, messageFilter, carrierFolderMap, carrierIdSelected);
    }


    private RealmResults<EprivoIMAPMessage> getImapMessages(Realm realm, boolean isAsync, boolean sort, boolean shouldBeInSync, MessageFilter messageFilter,
                                                            Map<String, List<String>> spamFolder, String... carrierIdSelected) {
        // One pipeline for inbox, spam and trash: valid records of the accounts, limited to the
        // mapped folders, then the message filter. Records still waiting for download are
        // excluded. The limit applies only to asynchronous queries.
        RealmQuery<EprivoIMAPMessage> eprivoMessageRealmQuery = filterValidMessagesForAccounts(realm.where(EprivoIMAPMessage.class), shouldBeInSync, carrierIdSelected);
        eprivoMessageRealmQuery = filterMessagesNOTInFolder(eprivoMessageRealmQuery, spamFolder, shouldBeInSync);
        eprivoMessageRealmQuery = applyMessageFilter(eprivoMessageRealmQuery, messageFilter, EprivoIMAPMessage.class);
        eprivoMessageRealmQuery = eprivoMessageRealmQuery.notEqualTo("status", IMAPStatus.DOWNLOAD_PENDING.getName());
        if (sort) eprivoMessageRealmQuery = eprivoMessageRealmQuery.sort("receivedDate", Sort.DESCENDING);
        if (isAsync && messageFilter != null && messageFilter.getLimitMessages() > 0) {
            eprivoMessageRealmQuery.limit(messageFilter.getLimitMessages());
        }
        return isAsync ? eprivoMessageRealmQuery.findAllAsync() : eprivoMessageRealmQuery.findAll();
    }

    public RealmResults<EprivoIMAPMessage_Archive> getArchivedInboxMessages(Realm realm, boolean isAsync, boolean sort, boolean shouldBeInSync, MessageFilter messageFilter, String... carrierIdSelected) {
        // The same inbox pipeline run over the archive table, with inbox folders minus spam.
        Map<String, List<String>> carrierFolderMap = new HashMap<>();
        if (carrierIdSelected != null) {
            for (String carrierId : carrierIdSelected) {
                List<String> carrierFolders = mFolderSyncStateManager.getInboxFolders(carrierId);
                CollectionUtils.remove(carrierFolders, s -> mFolderSyncStateManager.isSpamFolder(carrierId, s));
                carrierFolderMap.put(carrierId, carrierFolders);
            }
        }

        RealmQuery<EprivoIMAPMessage_Archive> eprivoMessageRealmQuery = filterValidMessagesForAccounts(realm.where(EprivoIMAPMessage_Archive.class), shouldBeInSync, carrierIdSelected);
        eprivoMessageRealmQuery = filterMessagesNOTInFolder(eprivoMessageRealmQuery, carrierFolderMap, shouldBeInSync);
        eprivoMessageRealmQuery = applyMessageFilter(eprivoMessageRealmQuery, messageFilter, EprivoIMAPMessage_Archive.class);
        eprivoMessageRealmQuery = eprivoMessageRealmQuery.notEqualTo("status", IMAPStatus.DOWNLOAD_PENDING.getName());
        if (sort) eprivoMessageRealmQuery = eprivoMessageRealmQuery.sort("receivedDate", Sort.DESCENDING);
        if (isAsync && messageFilter != null && messageFilter.getLimitMessages() > 0) {
            eprivoMessageRealmQuery.limit(messageFilter.getLimitMessages());
        }
        return isAsync ? eprivoMessageRealmQuery.findAllAsync() : eprivoMessageRealmQuery.findAll();
    }

    public RealmResults<EprivoIMAPMessage> getInboxMessagesToArchive(Realm realm, MessageFilter messageFilter, String... carrierIdSelected) {
        // Oldest first, so the limit picks the oldest inbox messages; unlike the list queries, the
        // limit applies to this synchronous query too.
        Map<String, List<String>> carrierFolderMap = new HashMap<>();
        if (carrierIdSelected != null) {
            for (String carrierId : carrierIdSelected) {
                List<String> carrierFolders = mFolderSyncStateManager.getInboxFolders(carrierId);
                CollectionUtils.remove(carrierFolders, s -> mFolderSyncStateManager.isSpamFolder(carrierId, s));
                carrierFolderMap.put(carrierId, carrierFolders);
            }
        }
        RealmQuery<EprivoIMAPMessage> eprivoMessageRealmQuery = filterValidMessagesForAccounts(realm.where(EprivoIMAPMessage.class), false, carrierIdSelected);
        eprivoMessageRealmQuery = filterMessagesNOTInFolder(eprivoMessageRealmQuery, carrierFolderMap, false);
        eprivoMessageRealmQuery = eprivoMessageRealmQuery.notEqualTo("status", IMAPStatus.DOWNLOAD_PENDING.getName());
        eprivoMessageRealmQuery = eprivoMessageRealmQuery.sort("receivedDate", Sort.ASCENDING);

        if (messageFilter != null && messageFilter.getLimitMessages() > 0) {
            eprivoMessageRealmQuery.limit(messageFilter.getLimitMessages());
        }
        return eprivoMessageRealmQuery.findAll();
    }

    public RealmResults<EprivoIMAPMessage> getNonPrivateInboxMessages(List<String> folders, Realm realm, boolean isAsync,
                                                                      boolean sort, MessageFilter messageFilter, String... carrierIdSelected) {

        Timber.d("getNonPrivateInboxMessages() called with: folders = [" + folders + "], realm = [" + realm + "], isAsync = [" + isAsync + "], sorted = [" + sort + "], messageFilter = [" + messageFilter + "], carrierIdSelected = [" + carrierIdSelected + "]");
        // The status group also lets in trusted non-app messages that were privatized within the
        // last day or that come from an eml.pkenc object. A folder list further restricts to
        // records whose fragment A folder or original folder is in it.
        RealmQuery<EprivoIMAPMessage> eprivoMessageRealmQuery = filterValidMessagesForAccounts(realm.where(EprivoIMAPMessage.class), carrierIdSelected);
        eprivoMessageRealmQuery = applyMessageFilter(eprivoMessageRealmQuery, messageFilter, EprivoIMAPMessage.class);
        eprivoMessageRealmQuery =
                eprivoMessageRealmQuery.beginGroup()
                        .equalTo("status", IMAPStatus.NON_PRIVATE_INBOX.getName())
                        .or()
                        .equalTo("status", IMAPStatus.WAITING_PRIVATIZATION.getName())
                        .or()
                        .equalTo("status", IMAPStatus.PRIVATIZATION_PENDING.getName())
                        .or()
                        .equalTo("status", IMAPStatus.UN_PRIVATIZATION_PENDING.getName())
                        .or()
                        .beginGroup()
                        .equalTo("status", IMAPStatus.TRUST_VERIFIED.getName())
                        .equalTo("isNonEprivo", true)
                        .beginGroup()
                        .greaterThan("privatizedSince", new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)))
                        .or()
                        .endsWith("s3Object.s3Key", "eml.pkenc")
                        .endGroup()
                        .endGroup()
                        .endGroup();

        if (!CollectionUtils.isEmpty(folders)) {
            String[] folderArray = ArrayUtil.toArray(folders);
            eprivoMessageRealmQuery = eprivoMessageRealmQuery
                    .beginGroup()
                    .in("fragmentACarrierFolder", folderArray)
                    .or()
                    .in("originalFolder", folderArray)
                    .endGroup();
        }
        if (sort) eprivoMessageRealmQuery = eprivoMessageRealmQuery.sort("receivedDate", Sort.DESCENDING);
        if (isAsync && messageFilter != null && messageFilter.getLimitMessages() > 0) {
            eprivoMessageRealmQuery.limit(messageFilter.getLimitMessages());
        }
        return isAsync ? eprivoMessageRealmQuery.findAllAsync() : eprivoMessageRealmQuery.findAll();
    }


    public RealmResults<EprivoIMAPMessage> getPrivatizedNonEprivoMessages(Realm realm, boolean isAsync,
                                                                          boolean sort, MessageFilter messageFilter, String... carrierIdSelected) {

        // Trusted non-app records in the accounts' private archives; a virtual address uses its
        // inbox folders instead.
        Map<String, List<String>> carrierFolderMap = getPrivateArchiveFolderMap(carrierIdSelected);
        RealmQuery<EprivoIMAPMessage> eprivoMessageRealmQuery = filterValidMessagesForAccounts(realm.where(EprivoIMAPMessage.class), carrierIdSelected);
        eprivoMessageRealmQuery = filterMessagesNOTInFolder(eprivoMessageRealmQuery, carrierFolderMap, false);

        eprivoMessageRealmQuery =
                eprivoMessageRealmQuery.beginGroup()
                        .beginGroup()
                        .equalTo("status", IMAPStatus.TRUST_VERIFIED.getName())
                        .equalTo("isNonEprivo", true)
                        .endGroup()
                        .endGroup();

        eprivoMessageRealmQuery = applyMessageFilter(eprivoMessageRealmQuery, messageFilter, EprivoIMAPMessage.class);

        if (sort) eprivoMessageRealmQuery = eprivoMessageRealmQuery.sort("receivedDate", Sort.DESCENDING);
        if (isAsync && messageFilter != null && messageFilter.getLimitMessages() > 0) {
            eprivoMessageRealmQuery.limit(messageFilter.getLimitMessages());
        }
        return isAsync ? eprivoMessageRealmQuery.findAllAsync() : eprivoMessageRealmQuery.findAll();
    }

    private Map<String, List<String>> getPrivateArchiveFolderMap(String[] carrierIdSelected) {
        // Each account maps to its private archive folder. For a virtual address the second put
        // replaces that entry with its inbox folders minus spam. Its backup address is treated the
        // same way: first its private archive, then its inbox folders.
        Map<String, List<String>> carrierFolderMap = new HashMap<>();
        if (carrierIdSelected != null) {
            for (String carrierId : carrierIdSelected) {
                carrierFolderMap.put(carrierId, Collections.singletonList(mFolderSyncStateManager.getPrivateArchiveName(carrierId)));

                if (EprivoMessageUtils.isVirtualAddress(carrierId)) {
                    List<String> carrierFolders = mFolderSyncStateManager.getInboxFolders(carrierId);
                    CollectionUtils.remove(carrierFolders, s -> mFolderSyncStateManager.isSpamFolder(carrierId, s));
                    carrierFolderMap.put(carrierId, carrierFolders);
                    UserAccount userAccount = mUserManager.getUserData().getUserAccount(carrierId);
                    if (userAccount != null) {
                        String backupEmailAddress = userAccount.getBackupEmailAddress(mUserManager.getUserData().getEprivoID());
                        if (!TextUtils.isEmpty(backupEmailAddress)) {
                            carrierFolderMap.put(backupEmailAddress, Collections.singletonList(mFolderSyncStateManager.getPrivateArchiveName(backupEmailAddress)));

                            List<String> carrierBackupFolders = mFolderSyncStateManager.getInboxFolders(backupEmailAddress);
                            CollectionUtils.remove(carrierBackupFolders, s -> mFolderSyncStateManager.isSpamFolder(backupEmailAddress, s));
                            carrierFolderMap.put(backupEmailAddress, carrierBackupFolders);
                        }
                    }
                }
            }
        }
        return carrierFolderMap;
    }

    public long getNonPrivateInboxMessageCount(Realm realm, String... carrierIdSelected) {
        // The varargs are matched against objectId, so callers pass message ids, not account ids.
        return filterValidMessagesForAccounts(realm.where(EprivoIMAPMessage.class))
                .equalTo("status", IMAPStatus.NON_PRIVATE_INBOX.getName())
                .in("objectId", carrierIdSelected)
                .count();
    }

    public RealmResults<EprivoSMTPMessage> getSentMessages(Realm realm, boolean isAsync, boolean singe, MessageFilter messageFilter, String... carrierIdSelected) {
        // singe turns on sorting by send date, newest first. The status group covers sent,
        // non-private, recall and privatization states.
        RealmQuery<EprivoSMTPMessage> eprivoMessageRealmQuery = filterValidMessagesForAccounts(realm.where(EprivoSMTPMessage.class), carrierIdSelected);
        eprivoMessageRealmQuery = applyMessageFilter(eprivoMessageRealmQuery, messageFilter, EprivoSMTPMessage.class);
        eprivoMessageRealmQuery =
                eprivoMessageRealmQuery
                        .beginGroup()
                        .equalTo("status", SMTPStatus.SENT.getName())
                        .or()
                        .equalTo("status", SMTPStatus.NON_PRIVATE_SENT.getName())
                        .or()
                        .equalTo("status", SMTPStatus.RECALLED.getName())
                        .or()
                        .equalTo("status", SMTPStatus.PENDING_MARK_AS_RECALL.getName())
                        .or()
                        .equalTo("status", SMTPStatus.RECALL_IN_PROGRESS.getName())
                        .or()
                        .equalTo("status", SMTPStatus.PRIVATIZATION_PENDING.getName())
                        .or()
                        .equalTo("status", SMTPStatus.WAITING_PRIVATIZATION.getName())
                        .endGroup();


        if (singe) eprivoMessageRealmQuery = eprivoMessageRealmQuery.sort("sendDate", Sort.DESCENDING);
        if (isAsync && messageFilter != null && messageFilter.getLimitMessages() > 0) {
            eprivoMessageRealmQuery.limit(messageFilter.getLimitMessages());
        }
        return isAsync ? eprivoMessageRealmQuery.findAllAsync() : eprivoMessageRealmQuery.findAll();
    }

    public RealmResults<EprivoSMTPMessage_Archive> getArchivedSentMessages(Realm realm, boolean isAsync, boolean singe, MessageFilter messageFilter, String... carrierIdSelected) {
        // The archive variant accepts fewer states: no privatization states.
        RealmQuery<EprivoSMTPMessage_Archive> eprivoMessageRealmQuery = filterValidMessagesForAccounts(realm.where(EprivoSMTPMessage_Archive.class), carrierIdSelected);
        eprivoMessageRealmQuery = applyMessageFilter(eprivoMessageRealmQuery, messageFilter, EprivoSMTPMessage_Archive.class);
        eprivoMessageRealmQuery =
                eprivoMessageRealmQuery
                        .beginGroup()
                        .equalTo("status", SMTPStatus.SENT.getName())
                        .or()
                        .equalTo("status", SMTPStatus.NON_PRIVATE_SENT.getName())
                        .or()
                        .equalTo("status", SMTPStatus.RECALLED.getName())
                        .or()
                        .equalTo("status", SMTPStatus.PENDING_MARK_AS_RECALL.getName())
                        .or()
                        .equalTo("status", SMTPStatus.RECALL_IN_PROGRESS.getName())
                        .endGroup();


        if (singe) eprivoMessageRealmQuery = eprivoMessageRealmQuery.sort("sendDate", Sort.DESCENDING);
        if (isAsync && messageFilter != null && messageFilter.getLimitMessages() > 0) {
            eprivoMessageRealmQuery.limit(messageFilter.getLimitMessages());
        }
        return isAsync ? eprivoMessageRealmQuery.findAllAsync() : eprivoMessageRealmQuery.findAll();
    }

    public RealmResults<EprivoSMTPMessage> getExpiredSent(Realm realm, boolean isAsync, boolean singe, MessageFilter messageFilter, String... carrierIdSelected) {
        // Sent messages that have an expiry set (non-zero) that lies in the past.
        RealmQuery<EprivoSMTPMessage> eprivoMessageRealmQuery = filterValidMessagesForAccounts(realm.where(EprivoSMTPMessage.class), carrierIdSelected);
        eprivoMessageRealmQuery = applyMessageFilter(eprivoMessageRealmQuery, messageFilter, EprivoSMTPMessage.class);
        eprivoMessageRealmQuery =
                eprivoMessageRealmQuery
                        .equalTo("status", SMTPStatus.SENT.getName())
                        .notEqualTo("expireAtTimestamp", 0)
                        .lessThan("expireAtTimestamp", new Date().getTime());

        if (singe) eprivoMessageRealmQuery = eprivoMessageRealmQuery.sort("sendDate", Sort.DESCENDING);
        if (isAsync && messageFilter != null && messageFilter.getLimitMessages() > 0) {
            eprivoMessageRealmQuery.limit(messageFilter.getLimitMessages());
        }
        return isAsync ? eprivoMessageRealmQuery.findAllAsync() : eprivoMessageRealmQuery.findAll();
    }

    public RealmResults<EprivoSMTPMessage> getRecalledMessages(Realm realm, boolean isAsync, boolean singe, MessageFilter messageFilter, String... carrierIdSelected) {
        RealmQuery<EprivoSMTPMessage> eprivoMessageRealmQuery = filterValidMessagesForAccounts(realm.where(EprivoSMTPMessage.class), carrierIdSelected);
        eprivoMessageRealmQuery = applyMessageFilter(eprivoMessageRealmQuery, messageFilter, EprivoSMTPMessage.class);
        eprivoMessageRealmQuery =
                eprivoMessageRealmQuery
                        .beginGroup()
                        .equalTo("status", SMTPStatus.RECALL_IN_PROGRESS.getName())
                        .or()
                        .equalTo("status", SMTPStatus.RECALLED.getName())
                        .or()
                        .equalTo("status", SMTPStatus.PENDING_MARK_AS_RECALL.getName())
                        .endGroup();


        if (singe) eprivoMessageRealmQuery = eprivoMessageRealmQuery.sort("sendDate", Sort.DESCENDING);
        if (isAsync && messageFilter != null && messageFilter.getLimitMessages() > 0) {
            eprivoMessageRealmQuery.limit(messageFilter.getLimitMessages());
        }
        return isAsync ? eprivoMessageRealmQuery.findAllAsync() : eprivoMessageRealmQuery.findAll();
    }

    public RealmResults<EprivoSMTPMessage> getOutboxMessages(Realm realm, boolean isAsync, MessageFilter messageFilter, String... carrierIdSelected) {
        // Processing and pending-send messages with no validity filter. An empty account list
        // means all accounts; a null array is not handled and must not be passed.
        RealmQuery<EprivoSMTPMessage> eprivoMessageRealmQuery = realm.where(EprivoSMTPMessage.class);
        eprivoMessageRealmQuery = applyMessageFilter(eprivoMessageRealmQuery, messageFilter, EprivoSMTPMessage.class);
        eprivoMessageRealmQuery =
                eprivoMessageRealmQuery.beginGroup()
                        .equalTo("status", SMTPStatus.PROCESSING.getName())
                        .or()
                        .equalTo("status", SMTPStatus.PENDING_SEND.getName())
                        .endGroup();

        eprivoMessageRealmQuery = carrierIdSelected.length > 0 ? eprivoMessageRealmQuery.in("fragmentACarrierId", carrierIdSelected) : eprivoMessageRealmQuery;
        eprivoMessageRealmQuery = eprivoMessageRealmQuery.sort("sendDate", Sort.DESCENDING);

        if (isAsync && messageFilter != null && messageFilter.getLimitMessages() > 0)
            eprivoMessageRealmQuery.limit(messageFilter.getLimitMessages());
        return isAsync ? eprivoMessageRealmQuery.findAllAsync() : eprivoMessageRealmQuery.findAll();
    }

    public long getNonPrivateInboxMessageCount(Realm realm) {
        return filterValidMessagesForAccounts(realm.where(EprivoIMAPMessage.class))
                .equalTo("status", IMAPStatus.NON_PRIVATE_INBOX.getName())
                .count();
    }

    public RealmResults<EprivoIMAPMessage> getImapMessagesWithStatus(Realm realm, boolean onlyWithS3Object, String... statuses) {
        // Matches any of the given statuses, inside a group applied on top of the validity filter.
        // onlyWithS3Object further limits to S3-backed records.
        RealmQuery<EprivoIMAPMessage> eprivoMessageRealmQuery = filterValidMessagesForAccounts(realm.where(EprivoIMAPMessage.class)).beginGroup();
        for (String status : statuses) {
            eprivoMessageRealmQuery = eprivoMessageRealmQuery.equalTo("status", status);
            if (statuses.length > 1) {
                eprivoMessageRealmQuery = eprivoMessageRealmQuery.or();
            }
        }
        eprivoMessageRealmQuery = eprivoMessageRealmQuery.endGroup();
        return (onlyWithS3Object ? eprivoMessageRealmQuery.isNotNull("s3Object") : eprivoMessageRealmQuery).findAll();
    }

    public RealmResults<EprivoSMTPMessage> getSmtpMessagesWithStatus(Realm realm, boolean onlyWithS3Object, String... statuses) {
        RealmQuery<EprivoSMTPMessage> eprivoMessageRealmQuery = filterValidMessagesForAccounts(realm.where(EprivoSMTPMessage.class)).beginGroup();
        for (String status : statuses) {
            eprivoMessageRealmQuery = eprivoMessageRealmQuery.equalTo("status", status);
            if (statuses.length > 1) {
                eprivoMessageRealmQuery = eprivoMessageRealmQuery.or();
            }
        }
        eprivoMessageRealmQuery = eprivoMessageRealmQuery.endGroup();
        return (onlyWithS3Object ? eprivoMessageRealmQuery.isNotNull("s3Object") : eprivoMessageRealmQuery).findAll();
    }

    private <T> RealmQuery<T> filterValidMessagesForAccounts(RealmQuery<T> query) {
        return filterValidMessagesForAccounts(query, false, null);
    }

    private <T> RealmQuery<T> filterValidMessagesForAccounts(RealmQuery<T> query, String... carrierIdSelected) {
        return filterValidMessagesForAccounts(query, false, carrierIdSelected);
    }

    /*
     * Keeps messages that have content or a pending state and are not deleted; when accounts are given,
     * only messages of those accounts (and, if includeWithoutCarrier, messages without a carrier).
     */
    private <T> RealmQuery<T> filterValidMessagesForAccounts(RealmQuery<T> query, boolean includeWithoutCarrier, String... carrierIdSelected) {
        // The validity part accepts any record with a fragment UID, an S3 object or a pending
        // state. The account part then accepts a record whose fragment A carrier is selected and
        // that has no original carrier, or whose virtual address or original carrier is selected.
        // The account part is skipped for a null account array.
        RealmQuery<T> eprivoMessageRealmQuery = query.beginGroup()
                .notEqualTo("fragmentAUID", 0L)
                .or()
                .notEqualTo("fragmentBUID", 0L)
                .or()
                .isNotNull("s3Object")
                .or()
                .equalTo("status", IMAPStatus.PRIVATIZATION_PENDING.getName())
                .or()
                .equalTo("status", IMAPStatus.WAITING_PRIVATIZATION.getName())
                .or()
                .equalTo("status", IMAPStatus.NON_PRIVATE_INBOX.getName())
                .or()
                .equalTo("status", SMTPStatus.PROCESSING.getName())
                .or()
                .equalTo("status", SMTPStatus.DRAFT.getName())
                .endGroup()
                .notEqualTo("status", IMAPStatus.DELETING.getName())
                .notEqualTo("status", IMAPStatus.DELETED.getName())
                .notEqualTo("isMessageFlaggedDeleted", true);

        if (carrierIdSelected != null) {
            eprivoMessageRealmQuery = eprivoMessageRealmQuery.beginGroup();
            eprivoMessageRealmQuery.beginGroup();
            eprivoMessageRealmQuery.in("fragmentACarrierId", carrierIdSelected);
            eprivoMessageRealmQuery.isNull("originalCarrier");
            eprivoMessageRealmQuery.endGroup();
            eprivoMessageRealmQuery.or();
            eprivoMessageRealmQuery.in("virtualAccountAddress", carrierIdSelected);
            eprivoMessageRealmQuery.or();
            eprivoMessageRealmQuery.in("originalCarrier", carrierIdSelected);
            // includeWithoutCarrier also lets in records that have no fragment A carrier yet.
            if (includeWithoutCarrier) {
                eprivoMessageRealmQuery.or();
                eprivoMessageRealmQuery.isNull("fragmentACarrierId");
            }
            eprivoMessageRealmQuery.endGroup();
        }
        return eprivoMessageRealmQuery;
    }

    /*
     * Restricts the query to messages lying in the given folders of each account.
     */
    private <T> RealmQuery<T> filterMessagesNOTInFolder(RealmQuery<T> query, Map<String, List<String>> carrierFolderMap, boolean includeWithoutCarrier) {
        // Each account contributes an alternative: its fragment A carrier with a listed folder,
        // its original carrier with a listed original folder, or its virtual address with a
        // matching path. An empty folder list matches the carrier alone.
        RealmQuery<T> eprivoMessageRealmQuery = query.beginGroup();
        String previousCarrierId = null;
        for (String carrierId : carrierFolderMap.keySet()) {
            List<String> folders = carrierFolderMap.get(carrierId);
            if (!TextUtils.isEmpty(previousCarrierId)) {
                eprivoMessageRealmQuery = eprivoMessageRealmQuery.or();
            }
            eprivoMessageRealmQuery = eprivoMessageRealmQuery.beginGroup();

            eprivoMessageRealmQuery.beginGroup();
            eprivoMessageRealmQuery.equalTo("fragmentACarrierId", carrierId);
            if (!CollectionUtils.isEmpty(folders)) {
                eprivoMessageRealmQuery.in("fragmentACarrierFolder", ArrayUtil.toArray(folders));
            }
            eprivoMessageRealmQuery.endGroup();

            eprivoMessageRealmQuery.or();
            eprivoMessageRealmQuery.beginGroup();
            eprivoMessageRealmQuery.equalTo("originalCarrier", carrierId);
            if (!CollectionUtils.isEmpty(folders)) {
                eprivoMessageRealmQuery.in("originalFolder", ArrayUtil.toArray(folders));
            }
            eprivoMessageRealmQuery.endGroup();

            eprivoMessageRealmQuery.or();
            eprivoMessageRealmQuery.beginGroup();
            eprivoMessageRealmQuery.equalTo("virtualAccountAddress", carrierId);
            if (!CollectionUtils.isEmpty(folders)) {
                // Virtual records keep the account in their folder path, so only the first listed
                // folder is tested, as "address/folder" contained in the fragment A folder.
                // Example: address v and folders ["INBOX"] require a folder containing "v/INBOX".
                if (!TextUtils.isEmpty(folders.get(0))) {
                    eprivoMessageRealmQuery.contains("fragmentACarrierFolder", carrierId + "/" + folders.get(0));
                } else {
                    eprivoMessageRealmQuery.equalTo("fragmentACarrierFolder", folders.get(0));
                }
            }
            eprivoMessageRealmQuery.endGroup();

            if (includeWithoutCarrier) {
                eprivoMessageRealmQuery.or();
                eprivoMessageRealmQuery.beginGroup();
                eprivoMessageRealmQuery.isNull("fragmentACarrierId");
                eprivoMessageRealmQuery.isNull("fragmentACarrierFolder");
                eprivoMessageRealmQuery.endGroup();
            }
            eprivoMessageRealmQuery.endGroup();
            previousCarrierId = carrierId;
        }
        return eprivoMessageRealmQuery.endGroup();
    }
    
    private <T> RealmQuery<T> filterMessageInFolder(RealmQuery<T> realmQuery, 
            Map<String, List<String>> addressFolders) {
        // Excludes the listed folders: each folder adds a group that is ANDed with the others.
        // Within a group, a record passes if its fragment A folder or original folder differs from
        // that folder, or it has the account as virtual address. Accounts with no folders are
        // skipped, and different accounts are ORed.
        RealmQuery<T> query = realmQuery.beginGroup();
        String previousCarrierId = null;
        for (String carrierId : addressFolders.keySet()) {
            List<String> folders = addressFolders.get(carrierId);
            if (CollectionUtils.isEmpty(folders)) {
                continue;
            }
            if (!TextUtils.isEmpty(previousCarrierId) && !CollectionUtils.isEmpty(folders)) {
                query = query.or();
            }
            for (String folder : folders) {
                query = query.beginGroup()
                        .beginGroup()
                        .equalTo("fragmentACarrierId", carrierId)
                        .notEqualTo("fragmentACarrierFolder", folder)
                        .endGroup()
                        .or()
                        .beginGroup()
                        .equalTo("originalCarrier", carrierId)
                        .notEqualTo("originalFolder", folder)
                        .endGroup()
                        .or()
                        .equalTo("virtualAccountAddress", carrierId)
                        .endGroup();
            }
            previousCarrierId = carrierId;
        }
        return query.endGroup();
    }
    
    private <T extends EprivoMessage> RealmQuery<T> applyMessageFilter(RealmQuery<T> query, 
            MessageFilter filter,
            Class<T> clazz) {
        return applyMessageFilter(query, filter, false, clazz);
    }
    
    private <T extends EprivoMessage> RealmQuery<T> applyMessageFilter(RealmQuery<T> query, 
            MessageFilter filter,
            boolean withSummarySearch, Class<T> clazz) {
        // A null filter leaves the query unchanged.
        if (filter != null) {
            if (!CollectionUtils.isEmpty(filter.getObjectIds())) {
                query = query.in("objectId", ArrayUtil.toArray(filter.getObjectIds()));
            }
            // Unread only exists for received records; for sent records the query is made to match
            // nothing.
            if (filter.getRead() == MessageFilter.Read.UNREAD) {
                if (EprivoMessageUtils.isIMAP(clazz)) {
                    query = query.equalTo("isMessageReadFlag", false);
                } else {
                    query = query.alwaysFalse();
                }
            }
            if (filter.getFlag() == MessageFilter.Flag.FLAGGED) {
                query = query.equalTo("isMessageFlaggedFlag", true);
            }
            // Sender filtering is case-insensitive. Received records match the sender id or the
            // linked contact's id; sent records match their fragment A carrier.
            if (!CollectionUtils.isEmpty(filter.getSenders())) {
                String[] senders = ArrayUtil.toArray(filter.getSenders());
                if (EprivoMessageUtils.isIMAP(clazz)) {
                    query = query.beginGroup().
                            in("senderEprivoID", senders, Case.INSENSITIVE)
                            .or()
                            .in("sender.eprivoID", senders, Case.INSENSITIVE)
                            .endGroup();
                } else {
                    query = query.in("fragmentACarrierId", senders, Case.INSENSITIVE);
                }

            }
            // PRIVATE_WITH_PRIVATIZED drops only plainly non-private records. PRIVATE also drops
            // received non-app records. NOT_PRIVATE keeps non-private received records together
            // with those pending, or waiting for, privatization, and sent records that are
            // non-private or were sent in plain mode.
            switch (filter.getPrivacy()) {
                case PRIVATE_WITH_PRIVATIZED:
                    if (EprivoMessageUtils.isIMAP(clazz)) {
                        query = query.notEqualTo("status",
                                IMAPStatus.NON_PRIVATE_INBOX.getName());
                    } else {
                        query = query.notEqualTo("status",
                                SMTPStatus.NON_PRIVATE_SENT.getName())
                                .notEqualTo("sendMode",
                                SendMode.NOT_PRIVATE.name());
                    }
                    break;
                case PRIVATE:
                    if (EprivoMessageUtils.isIMAP(clazz)) {
                        query = query.notEqualTo("status",
                                IMAPStatus.NON_PRIVATE_INBOX.getName())
                                .equalTo("isNonEprivo", false);
                    } else {
                        query = query.notEqualTo("status",
                                SMTPStatus.NON_PRIVATE_SENT.getName())
                                .notEqualTo("sendMode",
                                        SendMode.NOT_PRIVATE.name());
                    }
                    break;
                case NOT_PRIVATE:
                    if (EprivoMessageUtils.isIMAP(clazz)) {
                        query = query.beginGroup().equalTo("status",
                                IMAPStatus.NON_PRIVATE_INBOX.getName()).or()
                                .equalTo("status",
                                        IMAPStatus.PRIVATIZATION_PENDING.getName()).or()
                                .equalTo("status",
                                        IMAPStatus.UN_PRIVATIZATION_PENDING.getName()).or()
                                .equalTo("status",
                                        IMAPStatus.WAITING_PRIVATIZATION.getName())
                                .endGroup();
                    } else {
                        query = query.beginGroup().equalTo("status",
                                SMTPStatus.NON_PRIVATE_SENT.getName())
                                .or()
                                .equalTo("sendMode",
                                        SendMode.NOT_PRIVATE.name())
                                .endGroup();
                    }

                    break;
            }

            // The search covers the subject, and the summary when asked. Outside a circle view it
            // also covers the token, and sender and recipient fields: raw address text on received
            // records, contact names on sent records.
            if (!TextUtils.isEmpty(filter.getSearchConstrains())) {
                String constraint = filter.getSearchConstrains();
                query = query.beginGroup()
                        .contains("subject", constraint, Case.INSENSITIVE);
                if (withSummarySearch) {
                    query = query.or().contains("summary", constraint, Case.INSENSITIVE);
                }
                if (TextUtils.isEmpty(filter.getActivityCircleId())) {
                    query = query
                            .or()
                            .contains("messageIdToken", constraint, Case.INSENSITIVE);
                    if (EprivoMessageUtils.isIMAP(clazz)) {
                        query = query
                                .or().contains("fromDisplayName", constraint, Case.INSENSITIVE)
                                .or().contains("sender.eprivoID", constraint, Case.INSENSITIVE)
                                .or().contains("sender.firstName", constraint, Case.INSENSITIVE)
                                .or().contains("sender.middleName", constraint, Case.INSENSITIVE)
                                .or().contains("sender.lastName", constraint, Case.INSENSITIVE)
                                .or().contains("to", constraint, Case.INSENSITIVE)
                                .or().contains("cc", constraint, Case.INSENSITIVE)
                                .or().contains("bcc", constraint, Case.INSENSITIVE)
                                .or().contains("replyTo", constraint, Case.INSENSITIVE);
                    } else {
                        // SMTP messages are searched by their recipients
                        query = query
                                .or()
                                .contains("toRecipients.eprivoID", constraint, Case.INSENSITIVE)
                                .or()
                                .contains("toRecipients.firstName", constraint, Case.INSENSITIVE)
                                .or()
                                .contains("toRecipients.middleName", constraint, Case.INSENSITIVE)
                                .or()
                                .contains("toRecipients.lastName", constraint, Case.INSENSITIVE)
                                .or()
                                .contains("ccRecipients.eprivoID", constraint, Case.INSENSITIVE)
                                .or()
                                .contains("ccRecipients.firstName", constraint, Case.INSENSITIVE)
                                .or()
                                .contains("ccRecipients.middleName", constraint, Case.INSENSITIVE)
                                .or()
                                .contains("ccRecipients.lastName", constraint, Case.INSENSITIVE)
                                .or()
                                .contains("bccRecipients.eprivoID", constraint, Case.INSENSITIVE)
                                .or()
                                .contains("bccRecipients.firstName", constraint, Case.INSENSITIVE)
                                .or()
                                .contains("bccRecipients.middleName", constraint, Case.INSENSITIVE)
                                .or()
                                .contains("bccRecipients.lastName", constraint, Case.INSENSITIVE);
                    }
                }
                // In dev mode the search also matches object ids. A term like "duid1234" searches
                // both fragment UIDs for 1234 and shows a toast on the UI thread.
                if (EprivoApplication.isDevModeEnabled()) {
                    query = query.or().contains("objectId", constraint);
                    if (RegexUtils.validateWithPattern("duid[0-9]+", constraint)) {
                        long uid = Long.valueOf(constraint.substring(4));
                        query = query.or().equalTo("fragmentAUID", uid).or().equalTo("fragmentBUID", uid);

                        RxManager.sRunOnUIThread(() -> {
                            EToast.debug(mContext, "search for UID: " + uid, Toast.LENGTH_SHORT).show();
                        });
                    }
                }
                query = query.endGroup();
            }
        }
        return query;
    }

    private  RealmQuery<PrivacyCircle> applyMessageFilterOnSphere(RealmQuery<PrivacyCircle> query,
            MessageFilter filter) {
        // Searches circle names. WORK selects category 1 and LEISURE category 2; a null filter
        // excludes category 0.
        if (filter != null) {
            if (!TextUtils.isEmpty(filter.getSearchConstrains())) {
                String constraint = filter.getSearchConstrains();
                query = query.beginGroup()
                        .contains("name", constraint, Case.INSENSITIVE)
                        .endGroup();
            }
            switch (filter.getType()) {
                case WORK:
                    query = query.equalTo("category", 1);

                    break;
                case LEISURE:
                    query = query.equalTo("category", 2);
                    break;
            }
        } else {
            query = query.notEqualTo("category", 0);
        }
        return query;
    }

    private RealmQuery<ActivityCircle> applyMessageFilter(RealmQuery<ActivityCircle> query,
            MessageFilter filter) {
        // UNREAD keeps circles with unread messages, and WORK keeps circles of category 1. The
        // uncategorized sphere id selects circles of category 0; any other id selects that sphere.
        // The archived state must always equal the filter's, and the search covers the subject and
        // member names.
        if (filter != null) {
            if (filter.getRead() == MessageFilter.Read.UNREAD) {
                query = query.greaterThan("unreadCount", 0);
            }
            switch (filter.getType()) {
                case WORK:
                    query = query.equalTo("privacyCircle.category", 1);
                    break;
                default:
                    break;
            }
            if ("default_sphere_uncategorized".equals(filter.getPrivacySpehereId())) {
                query = query.equalTo("privacyCircle.category", 0);
            } else if (!TextUtils.isEmpty(filter.getPrivacySpehereId())) {
                query = query.equalTo("privacyCircle.objectId", filter.getPrivacySpehereId());
            }
            query = query.equalTo("isArchived", filter.isArchived());
            if (!TextUtils.isEmpty(filter.getSearchConstrains())) {
                String constraint = filter.getSearchConstrains();
                query = query.beginGroup()
                        .contains("subject", constraint, Case.INSENSITIVE)
                        .or()
                        .contains("members.eprivoID", constraint, Case.INSENSITIVE)
                        .or()
                        .contains("members.firstName", constraint, Case.INSENSITIVE)
                        .or()
                        .contains("members.middleName", constraint, Case.INSENSITIVE)
                        .or()
                        .contains("members.lastName", constraint, Case.INSENSITIVE)
                        .endGroup();

            }
        }
        return query;
    }
    
    public RealmResults<EprivoIMAPMessage> getReadInboxMessages(Realm realm, String accountId) {
        // "Read" here means any flag bit is set: messageFlags differs from 0. Newest first, with a
        // timing log.
        long time = System.currentTimeMillis();

        RealmResults<EprivoIMAPMessage> query = filterValidMessagesForAccounts(
                realm.where(EprivoIMAPMessage.class),
                new String[]{accountId}
        )
                .notEqualTo("messageFlags", 0)
                .sort("receivedDate", Sort.DESCENDING).findAll();
        Log.w("BSZ", "getReadInbox took: " + (System.currentTimeMillis() - time) + " ms");
        return query;
    }

    public List<EprivoMessage> getTopInboxMessages(Realm realm, String account, int limit) {
        List<EprivoMessage> emails = new ArrayList<>();
        // Unread private mail, sorted: the flags map to isAsync false, sort true, shouldBeInSync
        // false. With fewer unread than the limit, read messages fill the rest in date order.
        // Example: limit 5 and 3 unread give the 3 unread plus the 2 newest read ones.
        RealmResults<EprivoIMAPMessage> unreadMails = getInboxMessages(
                realm,
                false,
                true,
                false,
                MessageFilter.newInstance(MessageFilter.Privacy.PRIVATE_WITH_PRIVATIZED,
                        MessageFilter.Read.UNREAD),
                account
        );
        if (unreadMails.size() < limit) {
            emails.addAll(unreadMails);
            RealmResults<EprivoIMAPMessage> readEmails = getReadInboxMessages(realm, account);
            for (EprivoMessage email : readEmails) {
                if (emails.size() < limit) {
                    emails.add(email);
                } else {
                    break;
                }
            }
        } else {
            emails.addAll(unreadMails.subList(0, limit));
        }

        return emails;
    }

    public List<EprivoMessage> getTopMessages(Realm realm, String account, int limit) {
        // Get top emails
        List<EprivoMessage> topEmails = new ArrayList<>();

        List<EprivoMessage> inbox = getTopInboxMessages(realm, account, limit);
        topEmails.addAll(inbox);
        List<EprivoSMTPMessage> sent = getTopSentMessages(realm, account, limit);
        topEmails.addAll(sent);
        List<EprivoIMAPMessage> privateArchive = getTopPrivateArchiveMessages(realm, account, limit);
        topEmails.addAll(privateArchive);

        return topEmails;
    }

    public List<EprivoSMTPMessage> getTopSentMessages(Realm realm, String account, int limit) {
        List<EprivoSMTPMessage> sent = new ArrayList<>();

        // Private sent mail, newest first, cut to the limit.
        RealmResults<EprivoSMTPMessage> sentMails = getSentMessages(
                realm,
                false,
                true,
                MessageFilter.newInstance(MessageFilter.Privacy.PRIVATE),
                account
        );

        if (sentMails.size() >= limit) {
            sent.addAll(sentMails.subList(0, limit));
        } else {
            sent.addAll(sentMails);
        }
        return sent;
    }

    public List<EprivoIMAPMessage> getTopPrivateArchiveMessages(Realm realm, String account, int limit) {
        List<EprivoIMAPMessage> privateArchive = new ArrayList<>();

        // Privatized ordinary mail of the account, newest first, cut to the limit.
        RealmResults<EprivoIMAPMessage> nonExistMails = getPrivatizedNonEprivoMessages(
                realm,
                false,
                true,
                null,
                account
        );

        if (nonExistMails.size() >= limit) {
            privateArchive.addAll(nonExistMails.subList(0, limit));
        } else {
            privateArchive.addAll(nonExistMails);
        }

        return privateArchive;
    }

    public long getNonEprivoMessagesCount(Realm realm, String... accountIds) {
        // Trusted non-app records among the given object ids.
        return filterValidMessagesForAccounts(
                        realm.where(EprivoIMAPMessage.class)
        )
                .beginGroup()
                .beginGroup()
                .equalTo("status", IMAPStatus.TRUST_VERIFIED.getName())
                .equalTo("isNonEprivo", true)
                .endGroup()
                .endGroup()
                .in("objectId", accountIds)
                .count();
    }

    public void deleteAllMessages(Realm realm) {
        // Wipes the live message tables, pending downloads, circles and resources. Archive tables,
        // threads and conversation links are left as they are. The commit does not depend on the
        // flag returned by beginTransaction.
        beginTransaction(realm);
        realm.delete(EprivoIMAPMessage.class);
        realm.delete(EprivoSMTPMessage.class);
        realm.delete(PendingDownload.class);
        realm.delete(PrivacyCircle.class);
        realm.delete(ActivityCircle.class);
        realm.delete(MessageResource.class);
        commitTransaction(realm);
    }
    
    public RealmResults<EprivoIMAPMessage> getVerifyPendingMessages(
            Realm realm,
            boolean skipFragmentCheck) {
        RealmQuery<EprivoIMAPMessage> query = realm.where(EprivoIMAPMessage.class);
        long time = System.currentTimeMillis();
        // Unless skipped, a record needs its fragment A, and also fragment B when it is
        // fragmented, before it can be verified.
        if (!skipFragmentCheck) {
            query = query.beginGroup()
                    .equalTo("isFragmented", false).or()
                    .greaterThan("fragmentBUID", 0L)
                    .endGroup()
                    .greaterThan("fragmentAUID", 0L);
        }
        // App messages waiting for or under trust verification, newest first.
        RealmResults<EprivoIMAPMessage> result = query
                .equalTo("isNonEprivo", false)
                .beginGroup()
                    .equalTo("status", IMAPStatus.TRUST_PENDING.getName()).or()
                    .equalTo("status", IMAPStatus.TRUST_VERIFYING.getName())
                .endGroup()
                .sort("receivedDate", Sort.DESCENDING)
                .findAll();
        Log.w("BSZ", "getVerify took: " + (System.currentTimeMillis() - time) + " ms");
        return result;
    }

    public PendingDownload getPendingDownload(Realm realm, String accountId, String folderName, long uid) {
        // The folder comparison ignores case, so differently cased names from the server still
        // find the entry.
        RealmQuery<PendingDownload> query = realm.where(PendingDownload.class)
                .equalTo("carrierId", accountId)
                .equalTo("folder", folderName, Case.INSENSITIVE)
                .equalTo("uid", uid);
        return query.findFirst();
    }

    public RealmResults<PendingDownload> getPendingDownload(Realm realm, String accountId, String folderName, boolean skipAutoFetch) {
        return getPendingDownload(realm, accountId, folderName, skipAutoFetch, true);
    }

    public RealmResults<PendingDownload> getPendingDownload(Realm realm, String accountId, String folderName, boolean skipAutoFetch, boolean includeUnsent) {
        // skipAutoFetch selects entries that carry notes, otherwise entries without notes.
        // includeUnsent is compared with autoFetchContent. Highest UID first.
        RealmQuery<PendingDownload> query = realm.where(PendingDownload.class)
                .equalTo("carrierId", accountId)
                .equalTo("folder", folderName, Case.INSENSITIVE);
                if (skipAutoFetch) {
                    query = query.notEqualTo("notes", "");
                } else {
                    query = query.equalTo("notes", "");
                }
		return query 
                .equalTo("autoFetchContent", includeUnsent)
                .sort("uid", Sort.DESCENDING).findAll();
    }

    public RealmResults<PendingDownload> getAllPendingDownoads(Realm realm, String accountId, boolean skipAutoFetch) {
        return getAllPendingDownoads(realm, accountId, skipAutoFetch, true);
    }

    public RealmResults<PendingDownload> getAllPendingDownoads(Realm realm, String accountId, boolean skipAutoFetch, boolean includeUnsent) {
        RealmQuery<PendingDownload> query = realm.where(PendingDownload.class)
                .equalTo("carrierId", accountId);
                if (skipAutoFetch) {
                    query = query.notEqualTo("notes", "");
                } else {
                    query = query.equalTo("notes", "");
                }
        return query
                .equalTo("autoFetchContent", includeUnsent)
                .sort("uid", Sort.DESCENDING).findAll();
    }

    public RealmResults<PendingDownload> getAllPendingDownoads(Realm realm, boolean includeUnsent) {
        return realm.where(PendingDownload.class)
                .equalTo("autoFetchContent", includeUnsent)
                .sort("uid", Sort.DESCENDING).findAll();
    }

    public void savePendingDownload(Realm realm, List<PendingDownload> pendingDownloads) {
        // Entries are written with copyToRealmOrUpdate, so an entry with an existing key replaces
        // the stored one.
        boolean closeTransaction = beginTransaction(realm);
        realm.copyToRealmOrUpdate(pendingDownloads);
        if (closeTransaction) {
            commitTransaction(realm);
        }
    }

    public void matchPendingDownloads(Realm realm) {
        // Match with loaded messages
        RealmResults<PendingDownload> pendingDownloads = getAllPendingDownoads(realm, false);
        boolean closeTransaction = beginTransaction(realm);
        for (PendingDownload pd : pendingDownloads) {
            EprivoMessage message = getMessageWithTokenAndVersion(
                    realm,
                    pd.getMessageIdToken(),
                    pd.getVersion(),
                    !pd.isSent()
            );
            try {
            		if (message != null && pd.getUid() > message.getFragmentUid("B")
            				&& message.isFragmented()){
	                        long uid = pd.getUid();
	                        String carrierId = pd.getCarrierId();
	                        String folder = pd.getFolder();
	                        boolean sent = pd.isSent();
	                        int flags = pd.getFlags();
	                        Timber.d("    Update message: " + message + " with PendinDownload: " + pd);
	                        MessageParser parser = MailCoreUtils.parseRawData(pd.getData());
	                           // The header goes through insertOrUpdateWithMessages, and then
	                           // updateEprivoMessageHeaders with "A" or "B" as the role, so both
	                           // fragments' extra headers are combined.
	                           updateEprivoMessageHeaders(
	                                   realm,
	                                   insertOrUpdateWithMessages(
	                                           realm,
	                                           carrierId,
	                                           folder,
	                                           parser.header(),
	                                           sent,
	                                           uid,
	                                           flags
	                                   ),
	                                   pd.isAssistant() ? "B" : "A",
	                                   parser.header()
	                           );
	                           pd.deleteFromRealm();
            		} else {
            			// No match: drop entries without a date or older than 30 days
            			if (pd.getLastModifiedDate() ==null ||
            					System.currentTimeMillis() - pd.getLastModifiedDate().getTime() > TimeUnit.DAYS.toMillis(30)) {
            				// Unmatched entries without a date, or older than 30 days, are
            				// dropped. A failing entry is logged and the loop continues with the
            				// next one.
            				pd.deleteFromRealm();
            			}
            		}
            
            	} catch (Exception e) {
                    e.printStackTrace();
                }
        	}
        	if (closeTransaction) {
                commitTransaction(realm);
            }
	}

    public String getHumanReadableSender(final Realm realm, EprivoMessage message, UserManager userManager) {
        String sender = null;
        // For received mail the display name wins, then the sender contact's full name.
        // Non-private states fall back to the sender id or the carrier of the receiving slot.
        // Privatized senders read as undisclosed, and missing ids read as pending or timed out.
        if (EprivoMessageUtils.isIMAP(message)) {
            IIMAPMessage imapMessage = (IIMAPMessage) message;

            if (!TextUtils.isEmpty(imapMessage.getSenderEprivoID())) {
                sender = imapMessage.getSenderEprivoID();
            } else {
                sender = imapMessage.getSenderCarrierA();
            }
            EprivoContactEntry eprivoContactEntry = imapMessage.getSender();

            if (!TextUtils.isEmpty(imapMessage.getFromDisplayName())) {
                sender = imapMessage.getFromDisplayName();
            } else {
                if (eprivoContactEntry == null) {
                    eprivoContactEntry = mEprivoContactManager.getEprivoContact(realm, imapMessage.getSenderEprivoID());
                }

                if (eprivoContactEntry == null) {
                    eprivoContactEntry = mEprivoContactManager.getEprivoContact(realm, imapMessage.getSenderCarrierA());
                }

                if (eprivoContactEntry != null && !TextUtils.isEmpty(eprivoContactEntry.getFullName())) {
                    sender = eprivoContactEntry.getFullName();
                } else if (IMAPStatus.NON_PRIVATE_INBOX.matches(message.getStatus()) ||
                        IMAPStatus.PRIVATIZATION_PENDING.matches(message.getStatus()) ||
                        IMAPStatus.WAITING_PRIVATIZATION.matches(message.getStatus())) {

                    if (!TextUtils.isEmpty(imapMessage.getSenderEprivoID())) {
                        sender = imapMessage.getSenderEprivoID();
                    } else {
                        sender = Carrier.isPrimaryCarrier(imapMessage.getInvitedOnCarrier()) ? imapMessage.getSenderCarrierA()
                                : imapMessage.getSenderCarrierB();
                    }
                } else if (EprivoMessageUtils.isPrivatizedEprivoDomain(sender) ||
                        (TextUtils.isEmpty(sender) && imapMessage.isPrivatized())) {
                    sender = mContext.getString(IMAPStatus.EXPIRED.matches(message.getStatus()) ? R.string.undisclosed :
                            R.string.undisclosed_tap_to_view);
                } else if (TextUtils.isEmpty(imapMessage.getSenderCarrierA()) ||
                        TextUtils.isEmpty(imapMessage.getSenderEprivoID())) {
                    sender = mContext.getString(IMAPStatus.TIMED_OUT.matches(message.getStatus()) ? R.string.timed_out
                            : R.string.pending);
                }
            }
        } else {
            // For sent mail the recipients are shown; with none, drafts read "no recipients" and
            // others "pending". An empty result always falls back to "pending".
            sender = EprivoMessageUtils.getRecipientStringFromEprivoSmtpMessage((ISMTPMessage) message, userManager);
            if (TextUtils.isEmpty(sender)) {
                if (message.isDraft()) {
                    sender = mContext.getString(R.string.no_recipients);
                } else {
                    sender = mContext.getString(R.string.pending);
                }
            }
        }
        return TextUtils.isEmpty(sender) ? mContext.getString(R.string.pending) : sender;
    }

    public String getInitials(final Realm realm, EprivoMessage message, boolean forceFullName) {
        String initial = null;
        // Received mail: an internal sender gives "00", a display name gives its initials, and a
        // confidential sender gives "U". Known senders give their contact's initials, and anything
        // else gives "P".
        if (EprivoMessageUtils.isIMAP(message)) {
            IIMAPMessage imapMessage = (IIMAPMessage) message;
            String sender = !TextUtils.isEmpty(imapMessage.getSenderEprivoID()) ? imapMessage.getSenderEprivoID() : imapMessage.getSenderCarrierA();
            EprivoContactEntry contactEntry = mEprivoContactManager.getEprivoContact(realm, sender);
            initial = imapMessage.getSenderEprivoID();

            if (contactEntry != null && EprivoMessageUtils.isEprivoInternalEmail(contactEntry.getEprivoID())) {
                initial = "00";
            } else if (!TextUtils.isEmpty(imapMessage.getFromDisplayName())) {
                initial = mEprivoContactManager.getInitialsForName(imapMessage.getFromDisplayName());
            } else if (EprivoMessageUtils.isSenderConfidential(initial)) {
                initial = "U";
            } else if (!TextUtils.isEmpty(imapMessage.getSenderCarrierA()) && !TextUtils.isEmpty(imapMessage.getSenderEprivoID())) {
                if (contactEntry != null) {
                    initial = mEprivoContactManager.getInitialsForContact(contactEntry);
                }
            } else {
                initial = "P";
            }
        } else {
            if (!forceFullName) {
                List<EprivoContactEntry> recipients = EprivoMessageUtils.getAllRecipients((ISMTPMessage) message);

                // Sent mail: no recipients gives "", one gives that contact's initials, and
                // several give "99". forceFullName uses the contact of the sending carrier
                // instead.
                switch (recipients.size()) {
                    case 0:
                        initial = "";
                        break;
                    case 1:
                        EprivoContactEntry contactEntry = recipients.get(0);
                        initial = mEprivoContactManager.getInitialsForContact(contactEntry);
                        break;
                    default: {
                        initial = "99";
                        break;
                    }
                }
            } else {
                EprivoContactEntry contactEntry = mEprivoContactManager.getEprivoContact(realm, message.getFragmentACarrierId());

                if (contactEntry != null) {
                    initial = mEprivoContactManager.getInitialsForName(contactEntry.getFullName());
                } else {
                    initial = "";
                }
            }
        }

        // Empty becomes "P"; a value longer than two characters, such as a raw sender id, is
        // shortened with extractInitial.
        if (TextUtils.isEmpty(initial)) {
            initial = "P";
        } else {
            if (initial.length() > 2) {
                initial = StringUtils.extractInitial(initial);
            }
        }

        return initial;
    }

    public RealmResults<EprivoSMTPMessage> getAllSMTPMessages(final Realm realm) {
        RealmQuery<EprivoSMTPMessage> query = realm.where(EprivoSMTPMessage.class);
        // All valid sent records, with no account filter.
        query = filterValidMessagesForAccounts(query);
        return query.findAll();
    }

    public RealmResults<EprivoSMTPMessage> getDraftMessages(final Realm realm, boolean async, MessageFilter
            messageFilter, String... eprivoIds) {
        RealmQuery<EprivoSMTPMessage> query = realm.where(EprivoSMTPMessage.class);
        // Drafts of the given accounts, newest first, with the message filter applied.
        query = filterValidMessagesForAccounts(query, eprivoIds);

        query = applyMessageFilter(query, messageFilter, EprivoSMTPMessage.class);

        query.equalTo("status", SMTPStatus.DRAFT.getName());
        query.sort("sendDate", Sort.DESCENDING);
        return async ? query.findAllAsync() : query.findAll();
    }

    public RealmResults<EprivoIMAPMessage> getOrphanImapMessages(final Realm realm, MessageFilter messageFilter, boolean asyncQuery) {
        RealmQuery<EprivoIMAPMessage> query = realm.where(EprivoIMAPMessage.class);
        // Fragmented received records that miss a fragment UID, are deleted or flagged deleted, or
        // still wait for download, excluding expired ones. These are the candidates of
        // cleanupMessages.
        query.equalTo("isFragmented", true)
                .beginGroup()
                .equalTo("fragmentAUID", 0L).or()
                .equalTo("fragmentBUID", 0L).or()
                .equalTo("status", IMAPStatus.DELETED.getName()).or()
                .equalTo("isMessageFlaggedDeleted", true).or()
                .equalTo("status", IMAPStatus.DOWNLOAD_PENDING.getName())
                .endGroup()
                .notEqualTo("status", IMAPStatus.EXPIRED.getName())
                .sort("receivedDate", Sort.DESCENDING);
        query = applyMessageFilter(query, messageFilter, EprivoIMAPMessage.class);
        return asyncQuery ? query.findAllAsync() : query.findAll();
    }

    public RealmResults<EprivoSMTPMessage> getOrphanSmtpMessages(final Realm realm, MessageFilter messageFilter, boolean asyncQuery) {
        RealmQuery<EprivoSMTPMessage> query = realm.where(EprivoSMTPMessage.class);

        // The sent variant, with no download or expiry conditions.
        query.equalTo("isFragmented", true)
                .beginGroup()
                .equalTo("fragmentAUID", 0L).or()
                .equalTo("fragmentBUID", 0L).or()
                .equalTo("status", SMTPStatus.DELETED.getName()).or()
                .equalTo("isMessageFlaggedDeleted", true)
                .endGroup()
                .sort("sendDate", Sort.DESCENDING);
        query = applyMessageFilter(query, messageFilter, EprivoSMTPMessage.class);
        return asyncQuery ? query.findAllAsync() : query.findAll();
    }

    public RealmResults<EprivoSMTPMessage> getSMTPMessageWithStatus(final Realm realm, SMTPStatus status) {
        // All sent records with one status, newest first, with a timing log.
        long startTime = System.currentTimeMillis();
        RealmQuery<EprivoSMTPMessage> query = realm.where(EprivoSMTPMessage.class);
        query.equalTo("status", status.getName())
                .sort("sendDate", Sort.DESCENDING);
        RealmResults<EprivoSMTPMessage> results = query.findAll();
        long endTime = System.currentTimeMillis();
        long timeRequired = endTime - startTime;
        Log.w("BSZ", (new StringBuilder()).append("getSMTPMessageWithStatus took: ").append(timeRequired).append(" ms").toString());
        return results;
    }

    public RealmResults<EprivoIMAPMessage> getImapMessagesFromFolder(final Realm realm, String folderName, String... carrierAddress) {
        // Received records in the folder under any of the addresses, through slot A, slot B or a
        // virtual address.
        return realm.where(EprivoIMAPMessage.class)
                .beginGroup()
                .beginGroup()
                .in("fragmentACarrierId", carrierAddress)
                .equalTo("fragmentACarrierFolder", folderName)
                .endGroup()
                .or()
                .beginGroup()
                .in("fragmentBCarrierId", carrierAddress)
                .equalTo("fragmentBCarrierFolder", folderName)
                .endGroup()
                .or()
                .beginGroup()
                .in("virtualAccountAddress", carrierAddress)
                .equalTo("fragmentACarrierFolder", folderName)
                .endGroup()
                .endGroup().findAll();
    }


    public RealmResults<EprivoIMAPMessage> getVirtualMessagesFromFolder(final Realm realm, String folderName, String... carrierAddress) {
        // Only slot A with an S3 object, which is where S3-backed mail is kept.
        return realm.where(EprivoIMAPMessage.class)
                .beginGroup()
                .beginGroup()
                .in("fragmentACarrierId", carrierAddress)
                .equalTo("fragmentACarrierFolder", folderName)
                .endGroup()
                .endGroup()
                .isNotNull("s3Object")
                .findAll();
    }

    public RealmResults<EprivoSMTPMessage> getSmtpMessagesFromFolder(final Realm realm, String folderName, String carrierAddress) {
        // Single-address sent variant of the folder lookup.
        return realm.where(EprivoSMTPMessage.class)
                .beginGroup()
                .beginGroup()
                .equalTo("fragmentACarrierId", carrierAddress)
                .equalTo("fragmentACarrierFolder", folderName)
                .endGroup()
                .or()
                .beginGroup()
                .equalTo("fragmentBCarrierId", carrierAddress)
                .equalTo("fragmentBCarrierFolder", folderName)
                .endGroup()
                .or()
                .beginGroup()
                .equalTo("virtualAccountAddress", carrierAddress)
                .equalTo("fragmentACarrierFolder", folderName)
                .endGroup()
                .endGroup()
                .findAll();
    }

    public IIMAPMessage getIMAPMessageBaseOnUid(final Realm realm, String carrierAddress, String folderName, Long uid, boolean searchInArchive) {
        // The live table first; the archive only when asked.
        IIMAPMessage message = getIMAPMessageBaseOnUid(realm, carrierAddress, folderName, uid);
        if (message == null && searchInArchive) {
            message = getArchivedIMAPMessageBaseOnUid(realm, carrierAddress, folderName, uid);
        }
        return message;
    }

    public ISMTPMessage getSMTPMessageBaseOnUid(final Realm realm, String carrierAddress, String folderName, Long uid, boolean searchInArchive) {
        ISMTPMessage message = getSMTPMessageBaseOnUid(realm, carrierAddress, folderName, uid);
        if (message == null && searchInArchive) {
            message = getArchivedSMTPMessageBaseOnUid(realm, carrierAddress, folderName, uid);
        }
        return message;
    }

    public EprivoIMAPMessage getIMAPMessageBaseOnUid(final Realm realm, String carrierAddress, String folderName, Long uid) {
        // A UID identifies a message only together with its carrier and folder, so all three must
        // match within the same slot.
        RealmQuery<EprivoIMAPMessage> query = realm.where(EprivoIMAPMessage.class);
        query.beginGroup()
                .equalTo("fragmentACarrierId", carrierAddress)
                .equalTo("fragmentAUID", uid)
                .equalTo("fragmentACarrierFolder", folderName)
                .endGroup()
                .or()
                .beginGroup()
                .equalTo("fragmentBCarrierId", carrierAddress)
                .equalTo("fragmentBUID", uid)
                .equalTo("fragmentBCarrierFolder", folderName)
                .endGroup();

        return query.findFirst();
    }

    public EprivoIMAPMessage_Archive getArchivedIMAPMessageBaseOnUid(final Realm realm, String carrierAddress, String folderName, Long uid) {
        RealmQuery<EprivoIMAPMessage_Archive> query = realm.where(EprivoIMAPMessage_Archive.class);
        query.beginGroup()
                .equalTo("fragmentACarrierId", carrierAddress)
                .equalTo("fragmentAUID", uid)
                .equalTo("fragmentACarrierFolder", folderName)
                .endGroup()
                .or()
                .beginGroup()
                .equalTo("fragmentBCarrierId", carrierAddress)
                .equalTo("fragmentBUID", uid)
                .equalTo("fragmentBCarrierFolder", folderName)
                .endGroup();

        return query.findFirst();
    }

    public EprivoSMTPMessage getSMTPMessageBaseOnUid(final Realm realm, String carrierAddress, String folderName, Long uid) {
        RealmQuery<EprivoSMTPMessage> query = realm.where(EprivoSMTPMessage.class);
        query.beginGroup()
                .equalTo("fragmentACarrierId", carrierAddress)
                .equalTo("fragmentAUID", uid)
                .equalTo("fragmentACarrierFolder", folderName)
                .endGroup()
                .or()
                .beginGroup()
                .equalTo("fragmentBCarrierId", carrierAddress)
                .equalTo("fragmentBUID", uid)
                .equalTo("fragmentBCarrierFolder", folderName)
                .endGroup();

        return query.findFirst();
    }

    public EprivoSMTPMessage_Archive getArchivedSMTPMessageBaseOnUid(final Realm realm, String carrierAddress, String folderName, Long uid) {
        RealmQuery<EprivoSMTPMessage_Archive> query = realm.where(EprivoSMTPMessage_Archive.class);
        query.beginGroup()
                .equalTo("fragmentACarrierId", carrierAddress)
                .equalTo("fragmentAUID", uid)
                .equalTo("fragmentACarrierFolder", folderName)
                .endGroup()
                .or()
                .beginGroup()
                .equalTo("fragmentBCarrierId", carrierAddress)
                .equalTo("fragmentBUID", uid)
                .equalTo("fragmentBCarrierFolder", folderName)
                .endGroup();

        return query.findFirst();
    }

    public boolean updateEprivoMessageHeaders(Realm realm, EprivoMessage message, String carrierAddress) {

        // Content of sent messages being processed or already sent stays cached; other records are
        // dropped from the cache before their headers change.
        boolean processing = false;
        if (EprivoMessageUtils.isSMTP(message)) {
            processing = message.isProcessing() || SMTPStatus.SENT.getName().equals(message.getStatus());
            if (processing) {
                Timber.d("Skip remove from cache: ");
            }
        }
        if (!processing) {
            mEprivoCache.removeFromCache(message);
        }
        // carrierAddress is passed on as the role argument of updateMessageWithSender, where only
        // "A" links the sender.
        if (!TextUtils.isEmpty(carrierAddress)) {
            updateMessageWithSender(realm, carrierAddress, message);
        }

        // Fragment A's header is read from its content file, or else from its header file;
        // fragment B's only when the record is fragmented. Both are parsed without HTML and
        // without saving attachments. The method reports true even when fragment A's data cannot
        // be read.
        if (EprivoMessageUtils.hasHeadersAvailable(message)) {
            final String headerAPath = !TextUtils.isEmpty(message.getFragmentAPath()) ? message.getFragmentAPath() : message.getHeaderAPath();
            final String headerBPath = !TextUtils.isEmpty(message.getFragmentBPath()) ? message.getFragmentBPath() : message.getHeaderBPath();

            byte[] headerAData = FileUtils.getRawFileData(headerAPath);
            if (headerAData != null) {
                ParsedEprivoMessage messageA = ParsedEprivoMessage.from(null, headerAData, ParsedEprivoMessage.ParseMode.NO_HTML,
                        ParsedEprivoMessage.AttachmentMode.NO_SAVE);
                final ParsedEprivoMessage messageB = (!TextUtils.isEmpty(headerBPath) && message.isFragmented()) ?
                        ParsedEprivoMessage.from(headerBPath, ParsedEprivoMessage.ParseMode.NO_HTML, ParsedEprivoMessage.AttachmentMode
                                .NO_SAVE) : null;

                updateMessageFromExtraHeaders(realm, message, messageA.getHeader(), messageB != null ? messageB.getHeader() : null);
            }
            return true;
        }

        return false;
    }

    /**
     * Updates the message's sender and header-derived fields, reading the other fragment's header
     * from disk or from a pending download when the message is fragmented.
     *
     * @return always true
     */
    public boolean updateEprivoMessageHeaders(Realm realm, EprivoMessage message, String carrierAddress, MessageHeader
            fragmentHeader) {
        // Merges a newly fetched fragment header with the other fragment's stored one.
        // carrierAddress is the role of the new header, "A" or "B", as matchPendingDownloads
        // passes it. Always returns true.
        final boolean processing = EprivoMessageUtils.isSMTP(message) && (message.isProcessing() || SMTPStatus.SENT.getName().equals(message
                .getStatus()));
        if (processing) {
            Timber.d("Skip remove from cache: ");
        }

        if (!processing) {
            mEprivoCache.removeFromCache(message);
        }


        updateMessageWithSender(realm, carrierAddress, message);

        MessageHeader fragmentA = null;
        byte[] payload = null;
        if (message.isFragmented()) {
            String folder;
            long payloadUid;
            String messagePath = null;

            // The other fragment is looked for in three places: its content file, its header file,
            // and a pending download stored under its carrier, folder and UID.
            String fragmentCarrier = Carrier.isPrimaryCarrier(carrierAddress) ? "B" : "A";
            folder = message.getFragmentCarrierFolder(fragmentCarrier);

            messagePath = Carrier.isPrimaryCarrier(fragmentCarrier) ? message.getFragmentAPath() : message.getFragmentBPath();

            if (TextUtils.isEmpty(messagePath)) {
                messagePath = Carrier.isPrimaryCarrier(fragmentCarrier) ? message.getHeaderAPath() : message.getHeaderBPath();
            }

            if (!TextUtils.isEmpty(messagePath)) {
                payload = FileUtils.getRawFileData(messagePath);
            } else {
                payloadUid = message.getFragmentUid(fragmentCarrier);
                if ((!TextUtils.isEmpty(folder) && payloadUid > 0)) {
                    PendingDownload pendingDownload = getPendingDownload(realm, message.getFragmentCarrierId(fragmentCarrier), folder, payloadUid);
                    if (pendingDownload != null) {
                        payload = pendingDownload.getData();
                    }
                }
            }

            if (payload != null) {
                fragmentA = MailCoreUtils.parseRawData(payload).header();
            }
        }

        // Headers reach updateMessageFromExtraHeaders as (slot A header, slot B header). When the
        // other fragment is missing, the new header goes alone in the first position. When the new
        // header is slot B's, it goes second. Example: new "B" header with stored A gives (A,
        // new).
        if (message.isFragmented() && fragmentA == null) {
            updateMessageFromExtraHeaders(realm, message, fragmentHeader, null);
        } else if (!Carrier.isPrimaryCarrier(carrierAddress) && !TextUtils.isEmpty(carrierAddress)) {
            updateMessageFromExtraHeaders(realm, message, fragmentA, fragmentHeader);
        } else {
            updateMessageFromExtraHeaders(realm, message, fragmentHeader, fragmentA);
        }

        return true;
    }

    /**
     * The first header belongs to slot A and the second to slot B; either may be null. Extra
     * headers are copied onto the record, with sender carriers taken per slot. A privatized copy
     * is merged into its parent, and an expiry or private-archive flag changes the status. Notes
     * are cleared at the end.
     */
    private EprivoMessage updateMessageFromExtraHeaders(Realm realm, EprivoMessage eprivoMessage, MessageHeader fragmentedHeader, MessageHeader firstFragmentedHeader) {
        Timber.d("updateMessageFromExtraHeaders() called with: realm = [" + realm + "], message = [" + eprivoMessage + "]");
        boolean createdTransaction = beginTransaction(realm);
        if (EprivoMessageUtils.hasHeaderSet("X-Eprivo-Index",
                eprivoMessage.isFragmented(), fragmentedHeader,
                firstFragmentedHeader)) {
            // Values that are split across fragments are read with getJoinedExtraHeaderValue from
            // both headers; single values use the first header that has them.
            String eprivoIndex = EprivoMessageUtils.getJoinedExtraHeaderValue(fragmentedHeader, firstFragmentedHeader, "X-Eprivo-Index");
            eprivoMessage.setEprivoIndex(eprivoIndex);
        }
        if (EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-Thread-Id", fragmentedHeader, firstFragmentedHeader)) {
            String threadId = EprivoMessageUtils.getHeaderValueForAny("X-Eprivo-Thread-Id", fragmentedHeader, firstFragmentedHeader);
            eprivoMessage.setThreadId(threadId);
            // The thread is touched right after the id changes, so the record joins the thread
            // named by the header.
            createOrUpdateThread(realm, eprivoMessage);
        }
        updateMessageWithActivityFromExtraHeaders(realm, eprivoMessage, fragmentedHeader, firstFragmentedHeader);
        if (EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-MV", fragmentedHeader, firstFragmentedHeader)) {
            String version = EprivoMessageUtils.getHeaderValueForAny("X-Eprivo-MV", fragmentedHeader, firstFragmentedHeader);
            eprivoMessage.setVersion(version);
        }
        if (EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-Sent-Platform", fragmentedHeader, firstFragmentedHeader)) {
            String platform = EprivoMessageUtils.getHeaderValueForAny("X-Eprivo-Sent-Platform", fragmentedHeader, firstFragmentedHeader);
            eprivoMessage.setPlatform(platform);
        }
        if (EprivoMessageUtils.hasHeaderSet("X-Eprivo-Lead",
                eprivoMessage.isFragmented(), fragmentedHeader,
                firstFragmentedHeader)) {
            String eprivoLead = EprivoMessageUtils.getJoinedExtraHeaderValue(fragmentedHeader, firstFragmentedHeader, "X-Eprivo-Lead");
            eprivoMessage.setEprivoLead(eprivoLead);
        }
        if (EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-Scheme", fragmentedHeader, firstFragmentedHeader)) {
            String privacyScheme = EprivoMessageUtils.getHeaderValueForAny("X-Eprivo-Scheme", fragmentedHeader, firstFragmentedHeader);
            eprivoMessage.setPrivacyScheme(privacyScheme);
        }
        if (EprivoMessageUtils.hasHeaderSet("X-Eprivo-OCE",
                eprivoMessage.isFragmented(), fragmentedHeader,
                firstFragmentedHeader)) {
            String originalCarrier = EprivoMessageUtils.getHeaderValueForAny("X-Eprivo-OCE", fragmentedHeader, firstFragmentedHeader);
            eprivoMessage.setOriginalCarrier(originalCarrier);
        }
        if (EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-VPE", fragmentedHeader, firstFragmentedHeader)) {
            String virtualAccountAddress = EprivoMessageUtils.getHeaderValueForAny("X-Eprivo-VPE", fragmentedHeader, firstFragmentedHeader).trim();
            eprivoMessage.setVirtualAccountAddress(virtualAccountAddress);
        }
        if (EprivoMessageUtils.hasHeaderSet("X-Eprivo-OF",
                eprivoMessage.isFragmented(), fragmentedHeader,
                firstFragmentedHeader)) {
            String originalFolder = EprivoMessageUtils.getHeaderValueForAny("X-Eprivo-OF", fragmentedHeader, firstFragmentedHeader);
            eprivoMessage.setOriginalFolder(originalFolder);
        }
        if (EprivoMessageUtils.hasHeaderSet("X-Eprivo-Mac",
                eprivoMessage.isFragmented(), fragmentedHeader,
                firstFragmentedHeader)) {
            String mac = EprivoMessageUtils.getJoinedExtraHeaderValue(fragmentedHeader, firstFragmentedHeader, "X-Eprivo-Mac");
            eprivoMessage.setEprivoMac(mac);
        } else {
            // A missing MAC is only logged; processing continues.
            Timber.e("No MAC header set!!");
        }
        if (EprivoMessageUtils.isIMAP(eprivoMessage)) {
            IIMAPMessage imapMessage = (IIMAPMessage) eprivoMessage;
            // Sender carriers are stored per slot. A stored value is kept only when the new one is
            // confidential.
            if (fragmentedHeader!=null) {
                String originCarrier = EprivoMessageUtils.getSenderCarrier(fragmentedHeader);
                if (TextUtils.isEmpty(imapMessage.getSenderCarrierA())
                        || !EprivoMessageUtils.isSenderConfidential(originCarrier)) {
                    imapMessage.setSenderCarrierA(originCarrier);
                }
            }
            if (firstFragmentedHeader!=null) {
                String originCarrier = EprivoMessageUtils.getSenderCarrier(firstFragmentedHeader);
                if (TextUtils.isEmpty(imapMessage.getSenderCarrierB())
                        || !EprivoMessageUtils.isSenderConfidential(originCarrier)) {
                    imapMessage.setSenderCarrierB(originCarrier);
                }
            }
            if (EprivoMessageUtils.hasHeaderSet("X-Eprivo-Metadata-Index",
                    eprivoMessage.isFragmented(), fragmentedHeader,
                    firstFragmentedHeader)) {
                String metadataKeyIndex = EprivoMessageUtils.getJoinedExtraHeaderValue(fragmentedHeader, firstFragmentedHeader, "X-Eprivo-Metadata-Index");
                imapMessage.setMetadataKeyIndex(metadataKeyIndex);
            }
            if (EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-Private-Archive", fragmentedHeader, firstFragmentedHeader)) {
                String privateArchiveFlag = EprivoMessageUtils.getHeaderValueForAny("X-Eprivo-Private-Archive", fragmentedHeader, firstFragmentedHeader).trim();
                // "1" marks privatized ordinary mail: it becomes a trusted non-app record.
                // X-Privatized-Since is read as epoch milliseconds, and a malformed value only
                // loses the date.
                if (privateArchiveFlag.equals("1")) {
                    imapMessage.setNonEprivo(true);
                    eprivoMessage.setStatus(IMAPStatus.TRUST_VERIFIED.getName());
                    try {
                        String privatizedSince = EprivoMessageUtils.getHeaderValueForAny("X-Privatized-Since", fragmentedHeader, firstFragmentedHeader);
                        if (!TextUtils.isEmpty(privatizedSince)) {
                            imapMessage.setPrivatizedSince(new Date(Long.parseLong(privatizedSince)));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            String fileName = eprivoMessage.getObjectId();
            if (EprivoMessageUtils.isMessagePrivatized(fileName)) {
                // A privatized copy's data moves into its parent, which keeps its subject and
                // sender. Copying first matters: when the parent has no file of its own,
                // copyMessageContent hands the path over and empties it here. The deleteMessage
                // calls that follow then remove nothing the parent now uses.
                IIMAPMessage parentMessage = (IIMAPMessage) searchForPotentialParent(realm, fileName, true);
                if (parentMessage != null) {
                    copyMessageContent(realm, imapMessage, parentMessage, true);
                    removeFromThread(realm, imapMessage);
                    if (!TextUtils.isEmpty(parentMessage.getThreadId())) {
                        createOrUpdateThread(realm, parentMessage);
                    }
                    deleteMessage(realm, "A", imapMessage, false, false);
                    deleteMessage(realm, "B", imapMessage, false, false);
                    parentMessage.setStatus(IMAPStatus.TRUST_VERIFIED.getName());
                } else {
                    EToast.showE(mContext, "Parent was null, this should never happen");
                }
            }
            if (EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-Expired", fragmentedHeader, firstFragmentedHeader)) {
                String expireFlag = EprivoMessageUtils.getHeaderValueForAny("X-Eprivo-Expired", fragmentedHeader, firstFragmentedHeader).trim();
                // Expiry applies only to records that are neither deleted nor already expired, and
                // their cached content is dropped.
                if (expireFlag.equals("1")) {
                    MessageStatus status = eprivoMessage.getEnumStatus();
                    if(!eprivoMessage.isDeleted()) {
                        if(status != IMAPStatus.EXPIRED) {
                            imapMessage.setStatusExpired();
                            mEprivoCache.removeFromCache(imapMessage);
                        }
                    }
                }
            }
        } else {
            // Sent-side headers: the personal note flag, special features as Base64 JSON, plain
            // sending, and the recall date in epoch milliseconds.
            if (EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-Has-Sms", fragmentedHeader, firstFragmentedHeader)) {
                String hasPersonalNote = EprivoMessageUtils.getHeaderValueForAny("X-Eprivo-Has-Sms", fragmentedHeader, firstFragmentedHeader).trim();
                if (hasPersonalNote.equals("1")) {
                    eprivoMessage.setDidAddPersonalNote(true);
                }
            }
            if (EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-SpecialFeatures", fragmentedHeader, firstFragmentedHeader)) {
                String specialFeaturesJSON = EprivoMessageUtils.getHeaderValueForAny("X-Eprivo-SpecialFeatures", fragmentedHeader, firstFragmentedHeader).trim();
                ((ISMTPMessage) eprivoMessage).initWith(MessagePrivacyFeatures.fromJSON(ExtraHeaderUtils.base64Decode(specialFeaturesJSON)));
            }
            if (EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-Sent-Plain", fragmentedHeader, firstFragmentedHeader)) {
                String isPLainFlag = EprivoMessageUtils.getHeaderValueForAny("X-Eprivo-Sent-Plain", fragmentedHeader, firstFragmentedHeader).trim();
                if (isPLainFlag.equals("1")) {
                    ((ISMTPMessage) eprivoMessage).setSendMode(SendMode.NOT_PRIVATE.name());
                }
            }
            try {
                if (EprivoMessageUtils.hasHeaderSetForAny("X-Recalled-Since", fragmentedHeader, firstFragmentedHeader)) {
                    String recalledSince = EprivoMessageUtils.getHeaderValueForAny("X-Recalled-Since", fragmentedHeader, firstFragmentedHeader).trim();
                    ((ISMTPMessage) eprivoMessage).setRecalledSince(new Date(Long.parseLong(recalledSince)));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Notes are cleared once the headers are applied, which makes the record visible again to
        // queries that require empty notes.
        if (!TextUtils.isEmpty(eprivoMessage.getNotes())) {
            eprivoMessage.setNotes("");
        }
        if (createdTransaction) commitTransaction(realm);
        return eprivoMessage;
    }

    /**
     * Assigns the privacy and activity circles named in the extra headers to the message.
     */
    public void updateMessageWithActivityFromExtraHeaders(Realm realmInstance, EprivoMessage message, MessageHeader messageHeader, MessageHeader extraMessageHeader) {
        // Applies only to messages that name an activity circle and are not virtual-address sends.
        // The privacy circle is stored first so the activity circle can be linked to it. Then the
        // activity circle is created or updated from the optional Base64 JSON metadata, and the
        // message is tagged by its recipients.
        if (!EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-VPE-Sent", messageHeader, extraMessageHeader) && EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-ActivityCircle-Id", messageHeader, extraMessageHeader)) {
            if (EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-PrivacySphere-Id", messageHeader, extraMessageHeader)) {
                String privacyCircleId = EprivoMessageUtils.getHeaderValueForAny("X-Eprivo-PrivacySphere-Id", messageHeader, extraMessageHeader);
                message.setPrivacyCircleId(privacyCircleId);
                createOrUpdatePrivacyCircle(realmInstance, message);
            }
            String activityId = EprivoMessageUtils.getHeaderValueForAny("X-Eprivo-ActivityCircle-Id", messageHeader, extraMessageHeader);
            message.setActivityCircleId(activityId);
            ActivityCircle.Metadata metadata = null;
            if (EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-ActivityCircle-Metadata", messageHeader, extraMessageHeader)) {
                String metadataJson = EprivoMessageUtils.getHeaderValueForAny("X-Eprivo-ActivityCircle-Metadata", messageHeader, extraMessageHeader);
                metadata = ActivityCircle.Metadata.fromJson(StringUtils.fromBase64(metadataJson));
            }
            createOrUpdateActivityCircle(realmInstance, message, metadata, messageHeader);
            tagMessageBasedOnMembers(realmInstance, message, messageHeader);
        }
    }

    public MessageThread createOrUpdateThread(Realm realmInstance, EprivoMessage message) {
        Timber.d("createOrUpdateThread() called with: realmInstance = [" + realmInstance + "], message = [" + message.getObjectId() + "]");
        boolean createdTransaction = beginTransaction(realmInstance);
        // Without a thread id the token in Base64 identifies the thread.
        String threadId = message.getThreadId();
        if (TextUtils.isEmpty(threadId)) {
            threadId = StringUtils.toBase64(message.getMessageIdToken());
        }
        MessageThread messageThread = getMessageThread(realmInstance, threadId);
        if (messageThread == null) {
            messageThread = realmInstance.copyToRealm(new MessageThread(threadId));
        }
        Date now = new Date();
        messageThread.setModifiedAt(now);

        // The given message always becomes the thread's most recent entry of its kind and sets the
        // display date, whatever its own date. It is added to the thread only once.
        if (EprivoMessageUtils.isIMAP(message)) {
            EprivoIMAPMessage eprivoMessage = (EprivoIMAPMessage) message;
            messageThread.setMostRecentIMAPMessage(eprivoMessage);
            messageThread.setDisplayDate(eprivoMessage.getReceivedDate());
            if (!messageThread.getImapMessages().contains(message)) {
                messageThread.getImapMessages().add(eprivoMessage);
            } 
        } else {
            EprivoSMTPMessage smtpMessage = (EprivoSMTPMessage) message;
            messageThread.setMostRecentSMTPMessage(smtpMessage);
            messageThread.setDisplayDate(smtpMessage.getSendDate());
            if (!messageThread.getSmtpMessages().contains(message)) {
                messageThread.getSmtpMessages().add(smtpMessage);
            } 
        }
        updateMessageCount(messageThread);
        if (createdTransaction)
            commitTransaction(realmInstance);

        return messageThread;
    }

    public PrivacyCircle createOrUpdatePrivacyCircle(Realm realmInstance, EprivoMessage message) {
        Timber.d("createOrUpdateSpehere() called with: realmInstance = " + "[" + realmInstance + "], message = " +
                "[" + message.getObjectId() + "]");

        boolean createdTransaction = beginTransaction(realmInstance);

        // Only ensures that a circle with the message's id exists; nothing else on it is changed.
        String sphereId = message.getPrivacyCircleId();
        PrivacyCircle privacyCircle = getPrivacyCircle(realmInstance, sphereId);
        if (privacyCircle == null) {
            privacyCircle = realmInstance.copyToRealm(new PrivacyCircle(sphereId));
        }
        if (createdTransaction)
            commitTransaction(realmInstance);

        return privacyCircle;
    }

    public PrivacyCircle createOrUpdatePrivacyCircle(Realm realmInstance, PrivacyCircle.Settings settings) {
        Timber.d("createOrUpdatePrivacyCircle() called with: realmInstance = [" + realmInstance + "], settings = [" + settings + "]");
        PrivacyCircle privacyCircle = null;
        // Creates or updates a circle from settings. Errors are logged, and whatever was found or
        // created so far is returned.
        String id = settings.getId();
        boolean createdTransaction;
        try {
            createdTransaction = beginTransaction(realmInstance);
            privacyCircle = getPrivacyCircle(realmInstance, id);
            if (privacyCircle == null) {
                privacyCircle = realmInstance.copyToRealm(new PrivacyCircle(id));
            }
            privacyCircle.updateWith(settings);
            if (createdTransaction)
                commitTransaction(realmInstance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return privacyCircle;
    }

    public void deletePrivacyCircle(Realm realmInstance, String id) {
        // Activity circles of the circle are detached before it is deleted, so no circle points at
        // a removed sphere. Settings are then marked for sync to the system folder, even when no
        // circle had that id.
        if (!TextUtils.isEmpty(id)) {
            boolean createdTransaction = beginTransaction(realmInstance);

            PrivacyCircle privacyCircle = getPrivacyCircle(realmInstance, id);
            if (privacyCircle != null) {
                RealmQuery<ActivityCircle> query = realmInstance.where(ActivityCircle.class);
                String QUERY_KEY_PATH = "privacyCircle.objectId";
                query.equalTo(QUERY_KEY_PATH, id);
                RealmResults<ActivityCircle> activityCircles = query.findAll();
                for (ActivityCircle activityCircle : activityCircles) {
                    activityCircle.setPrivacySphere(null);
                }
                privacyCircle.deleteFromRealm();
            }

            if (createdTransaction) commitTransaction(realmInstance);
            AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
            appSetting.setSyncSettingsToSystemFolder(true);
            EprivoPreferences.getInstance().saveAppSetting(appSetting);
        }
    }

    public PrivacyCircle updatePrivacySphereReferences(Realm realmInstance, String oldSphereId, String newSphereId) {
        // oldSphereId is the id of an activity circle, as createOrUpdateActivityCircle passes it.
        // That activity is removed from every privacy circle listing it. The new sphere's list is
        // then rebuilt from all activities that point at it.
        boolean createdTransaction = beginTransaction(realmInstance);
        RealmResults<ActivityCircle> newList = null;
        RealmQuery<ActivityCircle> newQuery = realmInstance.where(ActivityCircle.class);
        String QUERY_KEY_PATH = "privacyCircle.objectId";
        newQuery.equalTo(QUERY_KEY_PATH, newSphereId);
        newList = newQuery.findAll();

        RealmResults<PrivacyCircle> oldList;
        RealmQuery<PrivacyCircle> oldQuery = realmInstance.where(PrivacyCircle.class);
        QUERY_KEY_PATH = "mActivityCircles.circleId";
        oldQuery.equalTo(QUERY_KEY_PATH, oldSphereId);
        oldList = oldQuery.findAll();

        ActivityCircle oldActivityCircle = getActivityCircle(realmInstance, oldSphereId);
        for (PrivacyCircle oldPrivacyCircle : oldList) {
            oldPrivacyCircle.getActivityCircles().remove(oldActivityCircle);
        }
        PrivacyCircle newPrivacyCircle = getPrivacyCircle(realmInstance, newSphereId);
        if (newPrivacyCircle != null) {
            RealmList<ActivityCircle> activityCircles = newPrivacyCircle.getActivityCircles();
            activityCircles.clear();
            activityCircles.addAll(newList);
            newPrivacyCircle.setActivityCircles(activityCircles);
        }

        if (createdTransaction)
            commitTransaction(realmInstance);

        return newPrivacyCircle;
    }

    public void createOrUpdateResources(Realm realmInstance, S3File s3File, String activityId, String bucket, EprivoMessage eprivoMessage) {
        Timber.d("createOrUpdateResources() called with: realmInstance = [" + realmInstance + "], s3File = [" + s3File + "]");
        boolean createdTransaction = beginTransaction(realmInstance);
        MessageResource resource = null;
        if(eprivoMessage!=null) {
            // A resource is reused when one with this bucket and key already belongs to the
            // message. Otherwise a new one is created.
            resource = getResourceWithBucketAndKey(realmInstance, bucket, s3File.getKey(), eprivoMessage.getObjectId());
        }
        if (resource == null || eprivoMessage == null || resource.getMessage() == null) {
            Timber.d("Create new resource: " + s3File.getName() + " for message " + (eprivoMessage != null ? eprivoMessage.getObjectId() : null));
            resource = realmInstance.copyToRealm(new MessageResource());
        }
        String key = s3File.getKey();
        resource.setBucket(bucket);
        resource.setKey(key);
        try {
            // The MIME type is guessed from the file name after the last slash, with ".epoutbox"
            // removed. Example: "a/b/report.pdf.epoutbox" gives "report.pdf" and extension "pdf".
            // A failure here only leaves the type and message link unset.
            int index = key.lastIndexOf("/");
            if (index > 0) {
                key = key.substring(index + 1);
            }
            if (key.contains(".epoutbox")) {
                key = key.replaceAll(".epoutbox", "");
            }
            String extension = RegexUtils.getFileExtension(key);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            resource.setMimeType(mimeType);
            if (eprivoMessage != null) {
                if (EprivoMessageUtils.isIMAP(eprivoMessage)) {
                    EprivoIMAPMessage imapMessage = (EprivoIMAPMessage) eprivoMessage;
                    resource.setReferenceImap(imapMessage);
                } else if (EprivoMessageUtils.isSMTP(eprivoMessage)) {
                    EprivoSMTPMessage smtpMessage = (EprivoSMTPMessage) eprivoMessage;
                    resource.setReferenceSmtp(smtpMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        resource.setName(s3File.getName());
        resource.setActivityId(activityId);
        // Zero dates and sizes leave the stored values as they are; the size is narrowed to int.
        if (s3File.getLastModified() > 0) {
            resource.setMessageDate(new Date(s3File.getLastModified()));
        }
        resource.setDownloadUrl(s3File.getPresignedS3Url());
        if (s3File.getSize() > 0) {
            resource.setSize((int) s3File.getSize());
        }
        if (!TextUtils.isEmpty(s3File.getPathToFile())) {
            resource.setFilePath(s3File.getPathToFile());
        }
        resource.setSource("S3");
        resource.setMetadata(EprivoUtils.getGson().toJson(s3File));
        if (createdTransaction) commitTransaction(realmInstance);
    }

    public void createOrUpdateResources(Realm realmInstance, EprivoMessage eprivoMessage, IMAPMessage message) {
        Timber.d("createOrUpdateResources() called with: realmInstance = [" + realmInstance + "], eprivoMessage = [" + eprivoMessage + "], message = [" + message + "]");
        // Delegates with the message's attachments and its header date.
        createOrUpdateResources(realmInstance, eprivoMessage, message.attachments(), EprivoMessageUtils.getDateFromHeader(message.header()));
    }

    // resources store handling

    public void createOrUpdateResources(Realm realmInstance, EprivoMessage message, List<? extends AbstractPart> results, Date messageDate) {
        Timber.d("createOrUpdateResources() called with: realmInstance = [" + realmInstance + "], eprivoMessage = ["
                   + message + "], attachments = [" + results + "], messageDate = [" + messageDate + "]");
        final boolean localTransaction = beginTransaction(realmInstance);

        // Only IMAP parts and attachments become resources. An existing one is found by content
        // id, or else by file name within the message, and its fields are refreshed. Only
        // attachments know their size, taken from their data length.
        if (!CollectionUtils.isEmpty(results)) {
            for (AbstractPart part : results) {
                if (part instanceof IMAPPart || part instanceof Attachment) {
                    // 1.) check if resource exists
                    MessageResource resource = getResourceWithContentId(realmInstance, part.contentID());
                    if (null == resource) {
                        resource = getResourceByfileName(realmInstance, part.filename(), message.getObjectId());
                    }

                    // 2.) create or update resource
                    if (null == resource) {
                        resource = realmInstance.copyToRealm(new MessageResource());
                    }

                    if (!TextUtils.isEmpty(message.getActivityCircleId())) {
                        resource.setActivityId(message.getActivityCircleId());
                    }

                    resource.setMessageDate(messageDate);

                    if (part instanceof IMAPPart) {
                        resource.setPartId(((IMAPPart) part).partID());
                    }

                    if (part instanceof Attachment) {
                        resource.setSize(((Attachment) part).data().length);
                    }

                    resource.setContentId(part.contentID());
                    resource.setName(part.filename());
                    resource.setInline(part.isInlineAttachment());
                    resource.setMimeType(part.mimeType());

                    if (EprivoMessageUtils.isIMAP(message)) {
                        resource.setReferenceImap((EprivoIMAPMessage) message);
                    } else {
                        resource.setReferenceSmtp((EprivoSMTPMessage) message);
                    }
                }
            }
        }

        if (localTransaction) {
            commitTransaction(realmInstance);
        }
    }

    public void handleResourcesFrom(Realm realmInstance, EprivoMessage message, ParsedEprivoMessage parsedEprivoMessage) {
        Timber.d("handleResourcesFrom() called with: realmInstance = [" + realmInstance + "], message = ["
                   + message + "], parsedEprivoMessage = [" + parsedEprivoMessage + "]");
        // Each attachment gets its own transaction, found by file name within the message or
        // created.
        for (ParsedEprivoMessage.Attachment attachment : parsedEprivoMessage.getAttachments()) {

            final boolean localTransaction = beginTransaction(realmInstance);

            MessageResource resource = getResourceByfileName(realmInstance, attachment.getName(), message.getObjectId());
            if (null == resource) {
                resource = realmInstance.copyToRealm(new MessageResource());
            }
            resource.setContentId(attachment.getCid());
            resource.setName(attachment.name);
            resource.setInline(attachment.isInline());
            resource.setMimeType(attachment.mimeType);
            resource.setSize(attachment.getSize());
            resource.setMessageDate(EprivoMessageUtils.getDateFromHeader(parsedEprivoMessage.getHeader()));
            if (EprivoMessageUtils.isIMAP(message)) {
                resource.setReferenceImap((EprivoIMAPMessage) message);
            } else {
                resource.setReferenceSmtp((EprivoSMTPMessage) message);
            }

            if (localTransaction) {
                commitTransaction(realmInstance);
            }
        }
    }

    public RealmResults<MessageResource> getAllMessageResources(Realm realmInstance) {
        final RealmQuery<MessageResource> query = realmInstance.where(MessageResource.class);
        query.sort("messageDate", Sort.DESCENDING);
        return query.findAll();
    }

    public RealmResults<MessageResource> getAllMessageResourcesInCircle(Realm realmInstance, String activityCircleId,
                                                                        boolean isAsync) {
        // A resource belongs to a circle through either message reference or through its own
        // activity id; newest first.
        final RealmQuery<MessageResource> query = realmInstance.where(MessageResource.class);
        query.equalTo("mReferenceImap.activityCircleId", activityCircleId);
        query.or();
        query.equalTo("mReferenceSmtp.activityCircleId", activityCircleId);
        query.or();
        query.equalTo("activityId", activityCircleId);
        query.sort("messageDate", Sort.DESCENDING);
        return isAsync ? query.findAllAsync() : query.findAll();
    }

    public RealmResults<MessageResource> getAllMessageResourcesForMessage(Realm realmInstance, String messageId,
                                                                          boolean isAsync) {
        final RealmQuery<MessageResource> query = realmInstance.where(MessageResource.class);
        query.equalTo("mReferenceImap.objectId", messageId);
        query.or();
        query.equalTo("mReferenceSmtp.objectId", messageId);
        query.sort("messageDate", Sort.DESCENDING);
        return isAsync ? query.findAllAsync() : query.findAll();
    }

    // activity circle

    public ActivityCircle createOrUpdateActivityCircle(Realm realmInstance, EprivoMessage message, ActivityCircle.Metadata metadata, MessageHeader header) {
        Timber.d("createOrUpdateTopic() called with: realmInstance = [" + realmInstance + "], message = ["
                   + message.getObjectId() + "]");
        // Updates the circle first, with the received or send date as the last activity date.
        // Category headers then rewrite the message options; when several are present, the last
        // one handled wins, in the order milestone, activity update, system notification.
        final boolean localTransaction = beginTransaction(realmInstance);

        ActivityCircle activityCircle = createOrUpdateActivityCircle(realmInstance,
                                                                     metadata,
                                                                     header,
                                                                     message.getActivityCircleId(),
                                                                     message.getPrivacyCircleId(),
                                                                     EprivoMessageUtils.isIMAP(message) ? ((EprivoIMAPMessage) message).getReceivedDate() : ((EprivoSMTPMessage) message).getSendDate(),
                                                                     message.getSubject());

        if (EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-ActivityCircle-Metadata-MCS", header)) {
            MessageOptions messageOptions = MessageOptions.fromJSON(message.getMessageOptions());
            messageOptions.setMessageCategory("CATEGORY_ACTIVITY_CIRCLE_MILESTONE_UPDATE");
            message.setMessageOptions(MessageOptions.toJSON(messageOptions));
        }

        if (EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-Activity-CS", header)) {
            MessageOptions messageOptions = MessageOptions.fromJSON(message.getMessageOptions());
            messageOptions.setMessageCategory("CATEGORY_ACTIVITY_UPDATE");
            message.setMessageOptions(MessageOptions.toJSON(messageOptions));
        }

        if (EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-System-Notification", header)) {
            MessageOptions messageOptions = MessageOptions.fromJSON(message.getMessageOptions());
            messageOptions.setMessageCategory("CATEGORY_ACTIVITY_SYSTEM_NOTIFICATION");
            message.setMessageOptions(MessageOptions.toJSON(messageOptions));
        }

        if (localTransaction) {
            commitTransaction(realmInstance);
        }

        return activityCircle;
    }

    /**
     * Check if members are allowed and tag message respectively.
     *
     * @return true if members are allowed, false otherwise.
     */
    public boolean tagMessageBasedOnMembers(Realm realmInstance, EprivoMessage message, MessageHeader messageHeader) {
        // The sender is added to the recipients and filtered addresses removed. When the message's
        // circle has members and the addresses resolve to contacts, the group of this message is
        // stored in the options: all, some or just me. Only "all" returns true; with no addresses
        // it returns true without writing.
        boolean membersAllowed = true;
        Date messageDate = EprivoMessageUtils.getDateFromHeader(messageHeader);
        boolean setDraftSender = messageHeader.from() != null && mUserManager.getUserData().getUserAccount(messageHeader.from().mailbox()) != null;
        List<Address> recipients = EprivoMessageUtils.getRecipientAddresses(messageHeader, setDraftSender);
        if (!CollectionUtils.isEmpty(recipients)) {
            if (messageHeader.from() != null) { // add from address as well
                recipients.add(messageHeader.from());
            }

            final boolean localTransaction = beginTransaction(realmInstance);
            CollectionUtils.remove(recipients, object -> EprivoContactManager.filterAddress(object.mailbox()));
            RealmList<EprivoContactEntry> membersRealmList = mEprivoContactManager.getContactsFromAddress(realmInstance, recipients, null, false, messageDate.getTime());
            if (null != message && !TextUtils.isEmpty(message.getActivityCircleId())) {
                final ActivityCircle activityCircle = getActivityCircle(realmInstance, message.getActivityCircleId());
                if (null != activityCircle && !CollectionUtils.isEmpty(activityCircle.getMembers()) && !CollectionUtils.isEmpty(membersRealmList)) {
                    List<String> mailBoxes = mEprivoContactManager.extractAddresses(recipients);
                    membersAllowed = true;
                    ActivityCircle.MembersGroupTag groupTag = activityCircle.getGroup(mailBoxes, messageHeader.from().mailbox(), null);
                    final MessageOptions messageOptions = MessageOptions.fromJSON(message.getMessageOptions());
                    switch (groupTag) {
                        case ALL:
                            messageOptions.setActivityGroup("ACTIVITY_GROUP_ALL");
                            break;
                        case SELECTED:
                            messageOptions.setActivityGroup("ACTIVITY_GROUP_SOME");
                            membersAllowed = false;
                            break;
                        case JUST_ME:
                            messageOptions.setActivityGroup("ACTIVITY_GROUP_JUSTME");
                            membersAllowed = false;
                            break;
                    }
                    String newOptions = MessageOptions.toJSON(messageOptions);
                    // The options are written only when their JSON changed, which avoids a write
                    // when nothing differs.
                    if (!TextUtils.isEmpty(newOptions) && !newOptions.equals(message.getMessageOptions())) {
                        message.setMessageOptions(newOptions);
                    }
                }
            }

            if (localTransaction) {
                commitTransaction(realmInstance);
            }
        }

        return membersAllowed;
    }

    private ActivityCircle createOrUpdateActivityCircle(Realm realmInstance, ActivityCircle.Metadata metadata, MessageHeader header, String circleId, String sphereId, Date lastMessageDate, String subject) {
        // The last message date only moves forward.
        ActivityCircle activityCircle = getActivityCircle(realmInstance, circleId);
        if (null == activityCircle) {
            activityCircle = realmInstance.copyToRealm(new ActivityCircle(circleId));
        }
        if (null == activityCircle.getLastMessageAt() || activityCircle.getLastMessageAt().before(lastMessageDate)) {
            activityCircle.setLastMessageAt(lastMessageDate);
        }

        // Metadata applies only when its version is at least the stored one. Settings are applied
        // only when strictly newer, while conversation links are reconciled even at an equal
        // version. Other metadata needs a strictly newer version. Example: stored 5 and new 5
        // reconcile links only; new 6 also applies settings.
        if (null != metadata) {
            long newVersion = metadata.getVersion();
            long existingVersion = activityCircle.getVersion();
            if (newVersion >= existingVersion) {
                if (metadata instanceof ActivityCircle.Settings) {
                    if (metadata.getVersion() > existingVersion) {
                        ActivityCircle.Settings settings = (ActivityCircle.Settings) metadata;
                        activityCircle.updateWithSettings(settings);

                        String senderId = settings.getSenderId();
                        if (!TextUtils.isEmpty(senderId)) {
                            activityCircle.setSender(mEprivoContactManager.getEprivoContact(realmInstance, senderId));
                        }
                    }

                    // Create links that are new and unlink the ones that are no longer present.
                    List<ConversationLink.ConversationLinkMeta> conversationLinks = ((ActivityCircle.Settings) metadata).getConversationLinks();
                    List<ConversationLink> existingLinks = new ArrayList<>(activityCircle.getConversationLinks());

                    if (!CollectionUtils.isEmpty(conversationLinks)) {
                        for (ConversationLink.ConversationLinkMeta conversationLink : conversationLinks) {
                            if (!CollectionUtils.isEmpty(existingLinks) && existingLinks.contains(conversationLink)) {
                                continue;
                            }

                            createConversationLink(realmInstance, activityCircle, conversationLink);
                        }
                    }

                    if (!CollectionUtils.isEmpty(existingLinks)) {
                        for (ConversationLink existingConversationLink : existingLinks) {
                            if (!CollectionUtils.isEmpty(conversationLinks) && conversationLinks.contains(existingConversationLink)) {
                                continue;
                            }

                            unlinkConversationLink(realmInstance, activityCircle, existingConversationLink);
                        }
                    }
                } else if (metadata.getVersion() > existingVersion) {
                    activityCircle.updateWith(metadata);
                }
            }
        }
        // Members come from the metadata when it lists them. A circle without members otherwise
        // takes them from the header's recipients and sender.
        if (metadata != null) {
            if (!CollectionUtils.isEmpty(metadata.getMembers())) {
                updateActivityCircleOwnerAndMembers(realmInstance, activityCircle, metadata);
            } else if (CollectionUtils.isEmpty(activityCircle.getMembers()) && null != header) {
                List<Address> addresses = EprivoMessageUtils.getRecipientAddresses(header, false);
                addresses.add(header.from());
                CollectionUtils.remove(addresses, object -> EprivoContactManager.filterAddress(object.mailbox()));
                if (!CollectionUtils.isEmpty(addresses)) {
                    Date messageDate = EprivoMessageUtils.getDateFromHeader(header);
                    activityCircle.setMembers(mEprivoContactManager.getContactsFromAddress(realmInstance, addresses, messageDate, false, messageDate.getTime()));
                }
            }

            try {
                // The owner is the account whose SHA-256 matches the owner hash, or whose address
                // equals the owner id.
                if (!TextUtils.isEmpty(metadata.getOwnerHash())) {
                    activityCircle.setOwnerHash(metadata.getOwnerHash());
                }
                for (String account : mUserManager.getUserData().getAllAccounts()) {
                    if (!TextUtils.isEmpty(metadata.getOwnerHash()) && metadata.getOwnerHash().equals(StringUtils.sha256(account))) {
                        activityCircle.setOwnerID(account);
                    }
                    if (!TextUtils.isEmpty(metadata.getOwnerId()) && metadata.getOwnerId().equals(account)) {
                        activityCircle.setOwnerID(account);
                    }
                }
                updateActivityCircleOwnerAndMembers(realmInstance, activityCircle, null);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        // A circle without a sphere is linked to the named one, and that sphere's activity list is
        // rebuilt.
        if (!TextUtils.isEmpty(sphereId) && activityCircle.getPrivacySphere() == null) {
            PrivacyCircle privacyCircle = getPrivacyCircle(realmInstance, sphereId);
            if (privacyCircle != null) {
                activityCircle.setPrivacySphere(privacyCircle);

                if (!privacyCircle.getActivityCircles().contains(activityCircle)) {
                    privacyCircle.getActivityCircles().add(activityCircle);
                }

                updatePrivacySphereReferences(realmInstance, circleId, privacyCircle.getObjectId());
            }
        }

        // The subject is replaced, stripped of reply and forward tags, unless the circle has one
        // and the new subject contains "Confidential Message".
        if (TextUtils.isEmpty(activityCircle.getSubject()) || !subject.contains("Confidential Message")) {
            activityCircle.setSubject(EprivoMessageUtils.clearSubjectReFwd(subject));
        }

        return activityCircle;
    }

    private void createConversationLink(Realm realmInstance, ActivityCircle activityCircle, ConversationLink.ConversationLinkMeta conversationLinkMeta) {
        final boolean localTransaction = beginTransaction(realmInstance);

        // The link is stored and every message whose subject matches it, bare or with reply or
        // forward tags, is tagged with the circle and its sphere.
        ConversationLink conversationLink = conversationLinkMeta.toConversationLink();
        realmInstance.insertOrUpdate(conversationLink);

        List<EprivoMessage> messages = new ArrayList<>();
        messages.addAll(getIMAPMessageWithReFwdCombinationSubject(realmInstance, EprivoMessageUtils.clearSubjectReFwd(conversationLinkMeta.getSubject()), null, null, true));
        messages.addAll(getSMTPMessageWithReFwdCombinationSubject(realmInstance, EprivoMessageUtils.clearSubjectReFwd(conversationLinkMeta.getSubject()), null, null, true));
        for (EprivoMessage m : messages) {
            m.setActivityCircleId(activityCircle.getCircleId());
            if (activityCircle.getPrivacySphere() !=  null) {
                m.setPrivacyCircleId(activityCircle.getPrivacySphere().getObjectId());
            }
        }

        activityCircle.getConversationLinks().add(conversationLink);
        if (localTransaction) {
            commitTransaction(realmInstance);
        }
    }

    private void unlinkConversationLink(Realm realmInstance, ActivityCircle activityCircle, ConversationLink conversationLink) {
        final boolean localTransaction = beginTransaction(realmInstance);

        // The reverse of linking: matching messages lose their circle and sphere ids, and the link
        // is removed and deleted.
        List<EprivoMessage> messages = new ArrayList<>();
        messages.addAll(getIMAPMessageWithReFwdCombinationSubject(realmInstance, EprivoMessageUtils.clearSubjectReFwd(conversationLink.getSubject()), null, null, true));
        messages.addAll(getSMTPMessageWithReFwdCombinationSubject(realmInstance, EprivoMessageUtils.clearSubjectReFwd(conversationLink.getSubject()), null, null, true));
        for (EprivoMessage message : messages) {
            message.setActivityCircleId(null);
            message.setPrivacyCircleId(null);
        }

        activityCircle.getConversationLinks().remove(conversationLink);
        conversationLink.deleteFromRealm();

        if (localTransaction) {
            commitTransaction(realmInstance);
        }
    }

    public void updateActivityCircleOwnerAndMembers(Realm realm, ActivityCircle activityCircle, ActivityCircle.Metadata metadata) {
        Timber.d("updateActivityCircleOwner() called with: realm = [" + realm + "], activityCircle = [" + activityCircle + "]");
        try {
            // The owner hash is compared with the SHA-256 of each account, then of each member; a
            // later match overrides an earlier one.
            for (String account : mUserManager.getUserData().getAllAccounts()) {
                if (!TextUtils.isEmpty(activityCircle.getOwnerHash()) && activityCircle.getOwnerHash().equals(StringUtils.sha256(account))) {
                    activityCircle.setOwnerID(account);
                }
            }
            List<EprivoContactEntry> members = activityCircle.getMembers();
            for (EprivoContactEntry member : members) {
                if (!TextUtils.isEmpty(activityCircle.getOwnerHash()) && activityCircle.getOwnerHash().equals(StringUtils.sha256(member.getEprivoID()))) {
                    activityCircle.setOwnerID(member.getEprivoID());
                }
            }

            // Members are replaced from the metadata's address list when its version is at least
            // the stored one.
            if (null != metadata && !CollectionUtils.isEmpty(metadata.getMembers())) {
                long newVersion = metadata.getVersion();
                long existingVersion = activityCircle.getVersion();
                if (newVersion >= existingVersion) {
                    List<Address> addresses = new ArrayList<>();
                    for (String mailbox : metadata.getMembers()) {
                        addresses.add(Address.addressWithMailbox(mailbox));
                    }
                    activityCircle.setMembers(mEprivoContactManager.getContactsFromAddress(realm, addresses, null, false, metadata.getVersion()));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    private void updateMessageCount(MessageThread messageThread) {
        // Update thread message count by counting the number of messages in the thread
        List<String> messageIDs = new ArrayList<>();
        for (EprivoIMAPMessage eprivoIMAPMessage : messageThread.getImapMessages()) {
            if (!messageIDs.contains(eprivoIMAPMessage.getObjectId())) {
                messageIDs.add(eprivoIMAPMessage.getObjectId());
            }
        }

        for (EprivoSMTPMessage eprivoIMAPMessage : messageThread.getSmtpMessages()) {
            if (!messageIDs.contains(eprivoIMAPMessage.getObjectId())) {
                messageIDs.add(eprivoIMAPMessage.getObjectId());
            }
        }
        messageThread.setMessageCount(messageIDs.size());
    }

    public void removeFromThread(Realm realmInstance, EprivoMessage message) {
        MessageThread messageThread = getMessageThread(realmInstance, message.getThreadId());
        if (null != messageThread) {
            Timber.d("removeFromThread() called with: realmInstance = [" + realmInstance + "], message = [" + message
                       + "]");
            final boolean localTransaction = beginTransaction(realmInstance);

            // The message is removed from whichever list holds it. An empty thread is deleted.
            // Otherwise, if the message was the most recent, the last entry of that list takes its
            // place; lists are in insertion order, not date order.
            if (messageThread.getSmtpMessages().contains(message)) {
                messageThread.getSmtpMessages().remove(message);
            } else {
                messageThread.getImapMessages().remove(message);
            }

            if (messageThread.getSmtpMessages().size() == 0 && messageThread.getImapMessages().size() == 0) {
                Timber.d("removeFromThread: delete thread " + messageThread);
                messageThread.deleteFromRealm();
            } else {

                if (message.equals(messageThread.getMostRecentIMAPMessage())) {
                    EprivoIMAPMessage imapMessage = messageThread.getImapMessages().size() > 0 ? messageThread.getImapMessages().get(messageThread.getImapMessages().size() - 1) : null;
                    messageThread.setMostRecentIMAPMessage(imapMessage);
                } else if (message.equals(messageThread.getMostRecentSMTPMessage())) {
                    EprivoSMTPMessage smtpMessage = messageThread.getSmtpMessages().size() > 0 ? messageThread.getSmtpMessages().get(messageThread.getSmtpMessages().size() - 1) : null;
                    messageThread.setMostRecentSMTPMessage(smtpMessage);
                }

                updateMessageCount(messageThread);

                messageThread.setModifiedAt(new Date());
            }

            if (localTransaction) {
                commitTransaction(realmInstance);
            }
        }
    }

    public void updateMessageWithSender(Realm realmInstance, String senderId, EprivoMessage message) {
        // The second argument is the role, "A" or "B", under which the record was updated.
        updateMessageWithSender(realmInstance, senderId, message, false);
    }

    public void updateMessageWithSender(Realm realm, String iMAPMessageAccountFolder, EprivoMessage emessage,
                                        boolean forcePrivacyUpdate) {
        Timber.d("updateMessageWithSender: " + emessage.getObjectId());
        boolean isTransaction = beginTransaction(realm);

        if (EprivoMessageUtils.isIMAP(emessage)) {
            IIMAPMessage imessage = (IIMAPMessage) emessage;

            // Received records are linked to their sender only before privatization metadata
            // exists, unless forced. Non-private mail uses the carrier address and other mail the
            // sender id, and privatized senders are skipped. Only role "A" links the contact,
            // records the message on it, and either updates the last-received date or refreshes
            // the sensitivity rating.
            if (TextUtils.isEmpty(imessage.getMetadataKeyIndex()) || forcePrivacyUpdate) {

                String senderCarrierA =
                        emessage.isNonPrivateMessage() ? imessage.getSenderCarrierA() : imessage.getSenderEprivoID();

                if (!EprivoMessageUtils.isPrivatizedEprivoDomain(senderCarrierA)) {

                    EprivoContactEntry sender =
                            mEprivoContactManager.getOrCreateEprivoContact(realm, "", senderCarrierA, true);

                    if (sender != null && "A".equals(iMAPMessageAccountFolder)) {

                        if (!sender.equals(imessage.getSender()))
                            imessage.setSender(sender);

                        if (!sender.getReceivedMessages().contains(emessage.getObjectId()))
                            sender.getReceivedMessages().add(emessage.getObjectId());

                        if (!emessage.isNonPrivateMessage()) {
                            sender.setLastReceived(
                                    TimeUtils.selectDate(sender.getLastReceived(), imessage.getReceivedDate(), true));
                        } else {
                            RegularMessageStatus status = getRegularMessageStatus(realm, imessage);
                            if (status != null && !status.name().equals(imessage.getRegularMessageStatusDisplay())) {
                                imessage.setRegularMessageStatusDisplay(status.name());
                            }
                        }
                    }
                }
            }
        } else if (EprivoMessageUtils.isSMTP(emessage)) {
            ISMTPMessage smessage = (ISMTPMessage) emessage;
            // Every To, Cc and Bcc contact records this message in the matching list. Its
            // last-sent date is updated unless the record is a non-private inbox one.
            if (!CollectionUtils.isEmpty(smessage.getToRecipients())) {
                for (EprivoContactEntry recipient : smessage.getToRecipients()) {
                    if (!emessage.isNonPrivateInbox()) {
                        recipient.setLastSent(TimeUtils.selectDate(recipient.getLastSent(), smessage.getSendDate(), true));
                    }
                    if (!recipient.getSentMessagesTo().contains(emessage.getObjectId())) {
                        recipient.getSentMessagesTo().add(emessage.getObjectId());
                    }
                }
            }
            if (!CollectionUtils.isEmpty(smessage.getCcRecipients())) {
                for (EprivoContactEntry recipient : smessage.getCcRecipients()) {
                    if (!emessage.isNonPrivateInbox()) {
                        recipient.setLastSent(TimeUtils.selectDate(recipient.getLastSent(), smessage.getSendDate(), true));
                    }
                    if (!recipient.getSentMessagesCc().contains(emessage.getObjectId())) {
                        recipient.getSentMessagesCc().add(emessage.getObjectId());
                    }
                }
            }
            if (!CollectionUtils.isEmpty(smessage.getBccRecipients())) {
                for (EprivoContactEntry recipient : smessage.getBccRecipients()) {
                    if (!emessage.isNonPrivateInbox()) {
                        recipient.setLastSent(TimeUtils.selectDate(recipient.getLastSent(), smessage.getSendDate(), true));
                    }
                    if (!recipient.getSentMessagesBcc().contains(emessage.getObjectId())) {
                        recipient.getSentMessagesBcc().add(emessage.getObjectId());
                    }
                }
            }
        }

        if (isTransaction)
            commitTransaction(realm);
    }

    public void recalculateSensitivityInBackground(Subscriber<Integer> callbackSubscriber) {
        Timber.d("recalculateSensitivityInBackground() called with: callbackSubscriber = [" + callbackSubscriber + "]");
        // Rates every non-private inbox message. Device contacts are synced first when the
        // permission is granted.
        doInBackground((inBgSubscriber) -> {
            try (Realm realm = getRealmInstance()){
                long start = System.currentTimeMillis();
                //force contacts sync
                boolean hasContactsPermission = ContextCompat.checkSelfPermission(mContext,
                        AppConstant.RUNTIME_PERMISSIONS_CONTACTS) == PackageManager.PERMISSION_GRANTED;

                if (hasContactsPermission) {
                    long syncStart = System.currentTimeMillis();
                    mEprivoContactManager.syncDeviceContactsWithEprivoContactsSync(realm);
                    Timber.d("Sync with device contact completed in: " + (System.currentTimeMillis() - syncStart) + " ms");
                }

                //calculate sensitivity as privatization of messages is updated
                boolean isTransaction = beginTransaction(realm);

                long privatizedMessCount, totalMessCount;
                float privatizedMessRate;
                Map<String, Pair<Long, Long>> senderIdStats = new HashMap<>();
                // Passing null accounts gives all accounts; the flags map to isAsync, sort and
                // shouldBeInSync, all false.
                RealmResults<EprivoIMAPMessage> imapRealmResults =
                        getInboxMessages(realm, false, false, false, MessageFilter.newInstance(MessageFilter.Privacy.NOT_PRIVATE), null);
                int size = 0;
                for (EprivoIMAPMessage imapMessage : imapRealmResults) {
                    if (imapMessage.isNonPrivateInbox()) {
                        if(imapMessage.isNonPrivateInbox() && imapMessage.getSender() != null) {
                            EprivoContactEntry sender = imapMessage.getSender();
                            // Counts are computed once per sender and cached: how many of the
                            // sender's messages were privatized and how many are still
                            // non-private.
                            if(!senderIdStats.containsKey(sender.getEprivoID())) {
                                String [] messageIds = sender.getReceivedMessages().toArray(new String[0]);
                                privatizedMessCount = getNonEprivoMessagesCount(realm, messageIds);
                                totalMessCount = getNonPrivateInboxMessageCount(realm, messageIds);
                                senderIdStats.put(sender.getEprivoID(), new Pair<>(privatizedMessCount, totalMessCount));
                            } else {
                                Pair<Long, Long> ids = senderIdStats.get(sender.getEprivoID());
                                privatizedMessCount = ids.first;
                                totalMessCount = ids.second;
                            }
                        } else {
                            privatizedMessCount = 0;
                            totalMessCount = 0;
                        }
                        // The rate is privatized over privatized plus non-private. Example: 3
                        // privatized and 9 non-private give 3/12 = 0.25; 0 and 0 give 0.
                        privatizedMessRate = totalMessCount + privatizedMessCount == 0 ? 0f : (float) privatizedMessCount / (float) (totalMessCount + privatizedMessCount);

                        imapMessage.setRegularMessageStatusDisplay(getRegularMessageStatus(imapMessage, (int) privatizedMessCount, privatizedMessRate, hasContactsPermission).name());
                        size++;
                        // report progress and commit in batches of 100 messages
                        if ((size % 100) == 0) {
                            inBgSubscriber.onNext(size * 100 / imapRealmResults.size());
                            if (isTransaction)
                                commitTransaction(realm);
                            isTransaction = beginTransaction(realm);
                        }
                    }
                }
                if (isTransaction)
                    commitTransaction(realm);
                inBgSubscriber.onCompleted();
                Timber.d("recalculateSensitivityInBackground COMPLETED in " + (System.currentTimeMillis() - start) + " ms");
            } catch (Exception e) {
                inBgSubscriber.onError(e);
            }
        }, callbackSubscriber);
    }

    public RegularMessageStatus getRegularMessageStatus(Realm realm, IIMAPMessage iMessage) {
        long start = System.currentTimeMillis();
        RegularMessageStatus regularMessageStatus;
        // Only non-private messages are rated; others are UNLIKELY_SENSITIVE. The sender must be
        // linked, because its received-message list supplies the counts.
        if(iMessage.isNonPrivateMessage()) {
            List<String> msgIds = new ArrayList<>();
            for (EprivoIMAPMessage imapMessage : getPrivatizedNonEprivoMessages(realm, false, false, null, iMessage.getFragmentACarrierId())) {
                msgIds.add(imapMessage.getObjectId());
            }

            EprivoContactEntry sender = iMessage.getSender();
            String [] messageIds = sender.getReceivedMessages().toArray(new String[0]);

            long privatizedMessCount = getNonEprivoMessagesCount(realm, messageIds);
            long totalMessCount = getNonPrivateInboxMessageCount(realm, messageIds);

            boolean hasContactsPermission = ContextCompat.checkSelfPermission(mContext, AppConstant.RUNTIME_PERMISSIONS_CONTACTS) == PackageManager.PERMISSION_GRANTED;

            List<?> privatizedContacts = hasContactsPermission ? mEprivoContactManager.loadDeviceContactsWithEmail(sender.getEprivoID()) : Collections.emptyList();
            // A sender found in the device contacts is marked with source 1, which the rating
            // treats as a known contact.
            if(hasContactsPermission && privatizedContacts.size() > 0) {
                // sender is known from the device contacts
                if(sender.getSource() != 1) {
                    boolean isTransaction = beginTransaction(realm);
                    sender.setSource(1);
                    if (isTransaction)
                        commitTransaction(realm);
                }
            }

            float privatizedMessRate = (totalMessCount + privatizedMessCount) == 0 ? 0f : (float) privatizedMessCount / (float) (totalMessCount + privatizedMessCount);
            regularMessageStatus = getRegularMessageStatus(iMessage, (int) privatizedMessCount, privatizedMessRate, hasContactsPermission);
        } else {
            regularMessageStatus = RegularMessageStatus.UNLIKELY_SENSITIVE;
            Timber.w("getRegularMessageStatus took " + (System.currentTimeMillis() - start) + " ms");
        }
        return regularMessageStatus;
    }

    public RegularMessageStatus getRegularMessageStatus(IIMAPMessage iMessage, int privatizedMessCount, float privatizedMessRate, boolean hasContactsPermission) {
        if(privatizedMessRate > 0f)
        Timber.d("getRegularMessageStatus() called with: message = [" + iMessage + "], privatizedMessCount = [" + privatizedMessCount + "], privatizedRatio = [" + privatizedMessRate + "], checkedInPhoneContacts = [" + hasContactsPermission + "]");
        String [] domainsNewsMedia = new String[]{"wsj", "washingtonpost", "huffingtonpost", "cnn", "fox", "msnbc", "hbo", "netflix","hulu","goodreads"};
        String [] domainsBrands = new String[]{"eprivo", "visa", "mastercard", "americanexpress","bank","paypal"};
        String [] subjectDomainsContains = new String []{"billing", "medical", "hospital", "doctor", "bank", "finance", "financial", "payment"};
        String [] subjectContains = new String []{"account", "insurance", "order receipt", "order confirmation","receipt","tax","text message","voice mail","voicemail"};
        EprivoContactEntry sender = iMessage.getSender();

        // Starts from the privatization-history status, then refines it by sender domain and
        // subject keywords. A news or media domain with no privatized history and no keyword keeps
        // that status. A brand domain or a sensitive subject word gives SENSITIVE. A contact in
        // sync state 2, an attachment from a device contact, or an account-style subject word
        // gives at least LIKELY_SENSITIVE.
        RegularMessageStatus regularMessageStatus = RegularMessageStatus.fromThreshold(privatizedMessCount, privatizedMessRate);

        String iMessageSenderDomain;

        String iMessageSenderEmail = iMessage.getSenderCarrierA();
        if(!(TextUtils.isEmpty(iMessageSenderEmail)) && RegexUtils.validateEmail(iMessageSenderEmail)) {
            String[] parts = iMessageSenderEmail.split("@");
            if (parts.length == 2)
                iMessageSenderDomain = parts[1].toLowerCase();
            else
                iMessageSenderDomain = "";
        }else{
            iMessageSenderDomain = "";
        }

        // Without a valid sender address, the history status is returned unchanged.
        if(TextUtils.isEmpty(iMessageSenderDomain)) {
            return regularMessageStatus;
        }

        String subject = iMessage.getSubject().toLowerCase();
        boolean containsSubjectDomTag = false, containsSubjectTag = false, containsNewsTag = false, containsBrandTag = false;
        for(String str : subjectDomainsContains){
            if(subject.contains(str)) {
                containsSubjectDomTag = true;
                break;
            }
        }
        for(String str : subjectContains){
            if(subject.contains(str)) {
                containsSubjectTag = true;
                break;
            }
        }
        for(String str : domainsNewsMedia){
            if(iMessageSenderDomain.contains(str)) {
                containsNewsTag = true;
                break;
            }
        }
        for(String str : domainsBrands){
            if(iMessageSenderDomain.contains(str)) {
                containsBrandTag = true;
                break;
            }
        }
        if(!(containsNewsTag && privatizedMessCount==0 && !containsSubjectDomTag && !containsSubjectTag)) {

            if (containsBrandTag || containsSubjectDomTag) {
                regularMessageStatus = RegularMessageStatus.SENSITIVE;
            } else {
                if (sender != null && (sender.getSyncState() == 2
                        || (iMessage.isHasAttachments() && sender.getSource() == 1) || containsSubjectTag)) {
                    regularMessageStatus = regularMessageStatus.isMoreSensitive(RegularMessageStatus.LIKELY_SENSITIVE) ? regularMessageStatus : RegularMessageStatus.LIKELY_SENSITIVE;
                } else {
                    // Senders with no privatized history are CHECK_IF_SENSITIVE when they sent
                    // more than one message, or, with contacts permission, are device contacts;
                    // otherwise UNLIKELY_SENSITIVE. Example: subject "Your payment is due"
                    // contains "payment" and is rated SENSITIVE.
                    if (privatizedMessCount <= 0) {
                        if (!hasContactsPermission) {
                            regularMessageStatus = sender != null && sender.getReceivedMessages().size() > 1 ? RegularMessageStatus.CHECK_IF_SENSITIVE : RegularMessageStatus.UNLIKELY_SENSITIVE;
                        } else {
                            regularMessageStatus = sender != null && sender.getSource() == 1 ? RegularMessageStatus.CHECK_IF_SENSITIVE : RegularMessageStatus.UNLIKELY_SENSITIVE;
                        }
                    }
                }
            }
        }
        return regularMessageStatus;
    }


    public EprivoContactEntry getSenderForMessage(Realm realm, EprivoMessage message) {
        // Received mail uses the linked sender; sent mail uses the contact of the sending carrier.
        if (EprivoMessageUtils.isIMAP(message))
            return ((IIMAPMessage) message).getSender();
        else if (EprivoMessageUtils.isSMTP(message))
            return mEprivoContactManager.getEprivoContact(realm, message.getFragmentACarrierId());
        return null;
    }

    public String getSenderForMessageWithFirstName(Realm realm, EprivoMessage message) {
        EprivoContactEntry sender = getSenderForMessage(realm, message);
        if (sender != null)
            return (!TextUtils.isEmpty(sender.getFirstName())) ? sender.getFirstName() : sender.getFullName();
        return "";
    }

    public long getLastSyncedUID(Realm realm, String accountId, String account, String accountFolder, final boolean recentMessages) {
        // recentMessages picks the sent table. account is the slot letter used to build the field
        // names. Example: "B" reads fragmentBCarrierId, fragmentBCarrierFolder and fragmentBUID.
        // Returns the highest UID, or 0 when none is stored.
        Class clazz = recentMessages ? EprivoSMTPMessage.class : EprivoIMAPMessage.class;

        RealmResults messages = realm.where(clazz)
                .equalTo(String.format("fragment%sCarrierId", account), accountId)
                .equalTo(String.format("fragment%sCarrierFolder", account), accountFolder)
                .findAll();

        Number id = messages.max(String.format("fragment%sUID", account));
        return id != null ? id.longValue() : 0;
    }

    public boolean updateReferences(Realm realm, EprivoMessage eprivoMessage, MessageHeader header) {

        Timber.d("updateReferences() called with: " + System.lineSeparator() +
                "    realmInstance = [" + realm + "]" + System.lineSeparator() +
                "    message = [" + eprivoMessage + "]" + System.lineSeparator() +
                "    header = []");

        // Candidate ids are the record's token, its In-Reply-To and its References. Each is
        // searched as a token, as a token extracted from a Message-ID, as a client id, and as a
        // derived ordinary-mail token. Earlier thread members are added too.
        List<String> ids = new ArrayList<>();
        List<EprivoIMAPMessage> imapMessages = new ArrayList<>();
        List<EprivoSMTPMessage> smtpMessages = new ArrayList<>();
        List<EprivoMessage> results = new ArrayList<>();
        List<String> messageTokenIdsUnique = new ArrayList<>();

        ids.add(eprivoMessage.getMessageIdToken());
        if (header.inReplyTo() != null)
            ids.addAll(header.inReplyTo());

        if (header.references() != null)
            ids.addAll(header.references());

        countUnique(eprivoMessage, messageTokenIdsUnique);

        if (!TextUtils.isEmpty(eprivoMessage.getThreadId())) {
            MessageThread threadd = getMessageThread(realm, eprivoMessage.getThreadId());
            if (threadd != null) {
                addResults(eprivoMessage, results, threadd.getImapMessages());
                addResults(eprivoMessage, results, threadd.getSmtpMessages());
            }
        }

        if (ids.size() > 0) {
            for (String idd : ids) {
                Timber.d("Search for reference: " + idd);
                List<EprivoMessage> referenceList = getMessageWithTokenToConversation(realm, idd);
                logReferences(referenceList, "token", idd);
                addResults(eprivoMessage, results, referenceList);

                if(CollectionUtils.isEmpty(referenceList)) {
                    String origId = EprivoMessageUtils.extractMessageIdTokenFromMessageId(idd);
                    referenceList = getMessageWithTokenToConversation(realm, origId);
                    logReferences(referenceList, "extracted token from message id", idd);
                    addResults(eprivoMessage, results, referenceList);
                }

                referenceList = getAllReferences(realm, idd);
                logReferences(referenceList, "references", idd);

                addResults(eprivoMessage, results, referenceList);

                String idTokenNonEprivo = EprivoMessageUtils.generateNonEprivoMessageIdentifierToken(idd, EprivoMessageUtils.getTSFromHeader(header));

                referenceList = getMessageWithTokenToConversation(realm, idTokenNonEprivo);
                logReferences(referenceList, "non-eprivo generated token", idTokenNonEprivo);
                addResults(eprivoMessage, results, referenceList);

            }
        } else {
            Timber.d("    No reference found!");
        }

        // The subject is stripped of tags and reply or forward prefixes. Among the found records,
        // those with that bare subject are kept, one per token. If that does not leave exactly
        // one, the whole database is searched by subject instead.
        String subject = EprivoMessageUtils.cleanSubjectFromTags(mContext, eprivoMessage.getSubject());
        String currentMessageClearedSubject = EprivoMessageUtils.clearSubjectReFwd(subject);
        List<EprivoMessage> messagesBasedOnSubject = new ArrayList<>();

        for (EprivoMessage message : results) {
            if (message.getSubject().equals(currentMessageClearedSubject)) {
                boolean isPresent = false;
                for (EprivoMessage item : messagesBasedOnSubject)
                    if (item.getMessageIdToken().equals(message.getMessageIdToken()))
                        isPresent = true;
                if (!isPresent)
                    messagesBasedOnSubject.add(message);
            }
        }

        if (messagesBasedOnSubject.size() != 1) {
            messagesBasedOnSubject.clear();

            List<EprivoMessage> temp = new ArrayList<>();
            temp.addAll(getIMAPMessageWithSubject(realm, currentMessageClearedSubject));
            temp.addAll(getSMTPMessageWithSubject(realm, currentMessageClearedSubject));

            for (EprivoMessage message : temp) {
                boolean isPresent = false;
                for (EprivoMessage item : messagesBasedOnSubject)
                    if (item.getMessageIdToken().equals(message.getMessageIdToken()))
                        isPresent = true;
                if (!isPresent)
                    messagesBasedOnSubject.add(message);
            }
        }
        // With exactly one base message and a reply or forward subject, messages with tagged
        // subjects dated between the base and this message join the references.
        if (messagesBasedOnSubject.size() == 1 && !TextUtils.isEmpty(currentMessageClearedSubject)
                && EprivoMessageUtils.containsSubjectReFwd(subject)) {
            ArrayList<EprivoMessage> groupBySameSubThread = new ArrayList<>();
            EprivoMessage baseMessage = messagesBasedOnSubject.get(0);
            if(!groupBySameSubThread.contains(baseMessage)) {
                groupBySameSubThread.add(baseMessage);
            }
            Date dateStart = EprivoMessageUtils.getMessageDate(baseMessage);
            Date dateEnd = EprivoMessageUtils.getMessageDate(eprivoMessage);

            groupBySameSubThread.addAll(getIMAPMessageWithReFwdCombinationSubject(realm, currentMessageClearedSubject, dateStart, dateEnd, false));
            groupBySameSubThread.addAll(getSMTPMessageWithReFwdCombinationSubject(realm, currentMessageClearedSubject, dateStart, dateEnd, false));

            logReferences(groupBySameSubThread, "based on subject", currentMessageClearedSubject);

            addResults(eprivoMessage, results, groupBySameSubThread);
        }

        // Drafts are removed. The rest is split by kind, and their conversation tokens are counted
        // together with the record's own.
        CollectionUtils.remove(results, EprivoMessage::isDraft);
        for (EprivoMessage message : results) {
            if ((message != null) && (!eprivoMessage.equals(message))) {
                countUnique(message, messageTokenIdsUnique);
                if (EprivoMessageUtils.isIMAP(message)) {
                    if(!imapMessages.contains(message))
                        imapMessages.add((EprivoIMAPMessage) message);
                } else {
                    if(!smtpMessages.contains(message))
                        smtpMessages.add((EprivoSMTPMessage) message);
                }
            }
        }

        return setReferencesMessages(realm, eprivoMessage, imapMessages, smtpMessages, messageTokenIdsUnique);
    }

    private void countUnique(EprivoMessage message, List<String> uniqueTokens) {
        String token = getConversationToken(message);
        if (!TextUtils.isEmpty(token) && !uniqueTokens.contains(token))
            uniqueTokens.add(token);
    }

    public String getConversationToken(EprivoMessage message) {
        // Private records and tokens in the app's format use the token. The format is ten to
        // fifteen digits, a dot, one to three digits, a dot, one to five digits, then optional
        // suffixes; example "1234567890.1.2". Other records use their valid Message-ID.
        if (message.isPrivate())
            return message.getMessageIdToken();

        if (RegexUtils.validateWithPattern("([0-9]){10,15}\\.([0-9]{1,3})\\.([0-9]{1,5})(_v_[0-9]{14})?(_g_[a-zA-Z]+)?(_c_(.+?(?=_f_)))?(_f_.*)?",
                message.getMessageIdToken()))
            return message.getMessageIdToken();

        return message.getValidMessageID();
    }

    public String getClientIdOrMIT(EprivoMessage message) {
        return message.isPrivate() ? message.getMessageIdToken() : message.getValidMessageID();
    }

    private void addResults(EprivoMessage message, List<EprivoMessage> results, List<? extends EprivoMessage> referencedMessages) {
        // Only records strictly older than the message, not deleted and not yet listed are added;
        // records without a date never are.
        Date date = message.getDate();

        for (EprivoMessage eMessage : referencedMessages) {
            if (results.contains(eMessage) || (eMessage.isDeleted()))
                continue;

            Date refDate = eMessage.getDate();
            if (date != null && refDate != null && date.getTime() > refDate.getTime())
                results.add(eMessage);
        }
    }

    private void logReferences(List<EprivoMessage> results, String mitiId, String term) {
        if (CollectionUtils.isEmpty(results))
            return;

        for (EprivoMessage eMessage : results) {
            Timber.d("    Reference found based on " + mitiId + " with term" + term + " referenced message " + eMessage);
        }
    }

    public boolean setReferencesMessages(Realm realmInstance, EprivoMessage message, List<EprivoIMAPMessage> imapReferences, List<EprivoSMTPMessage> smtpReferences, List<String> uniqueTokens) {
        Timber.d("setReferencesMessages() called with: " + System.lineSeparator() +
                "    realmInstance = [" + realmInstance + "]" + System.lineSeparator() +
                "    message = [" + message + "]" + System.lineSeparator() +
                "    imapReferences = [" + imapReferences + "]" + System.lineSeparator() +
                "    smtpReferences = [" + smtpReferences + "]" + System.lineSeparator() +
                "    uniqueTokens = [" + uniqueTokens + "]");

        // A rewrite is triggered when a list size differs or the conversation count changed. A
        // list of the same size with different members does not by itself trigger it. The rewrite
        // replaces both lists and the count, and the result reports whether it happened.
        boolean needToReflectChanges = false;

        if (!CollectionUtils.isEmpty(imapReferences))
            if (message.getReferencesIMAPMessages() == null || message.getReferencesIMAPMessages().size() != imapReferences.size())
                needToReflectChanges = true;

        if (!CollectionUtils.isEmpty(smtpReferences))
            if (message.getReferencesSMTPMessages() == null || message.getReferencesSMTPMessages().size() != smtpReferences.size())
                needToReflectChanges = true;

        if (message.getConversationCount() != uniqueTokens.size())
            needToReflectChanges = true;

        if (needToReflectChanges) {
            boolean auxTransaction = beginTransaction(realmInstance);

            message.setReferencesIMAPMessages(new RealmList<>(imapReferences.toArray(new EprivoIMAPMessage[imapReferences.size()])));
            message.setReferencesSMTPMessages(new RealmList<>(smtpReferences.toArray(new EprivoSMTPMessage[smtpReferences.size()])));
            message.setConversationCount(uniqueTokens.size());

            if (auxTransaction)
                commitTransaction(realmInstance);
        }
        return needToReflectChanges;
    }

    public String getMessageAsFormattedHistory(Realm realmInstance, EprivoMessage eMessage, boolean hideText, boolean forwardedMail, boolean keepBlockquotesEditable, boolean addPrivacyNote, boolean filterOnlyPrivatized, boolean itIsRequestedReplyMail, boolean stripquotesFromText) {
        StringBuilder sb = new StringBuilder();
        sb.append("<blockquote type=\"cite\" class=\"gmail_quote\">");
        boolean isIMAP = EprivoMessageUtils.isIMAP(eMessage);

        // Received mail quotes the sender; sent mail quotes the user. A known contact is shown as
        // name plus mailto link, HTML-escaped.
        String senderId = isIMAP ? ((IIMAPMessage) eMessage).getSenderEprivoID() : mUserManager.getUserData().getEprivoID();
        EprivoContactEntry eprivoContactEntry = mEprivoContactManager.getEprivoContact(realmInstance, senderId);

        String convoMail = escapeHtml(senderId);
        if (eprivoContactEntry != null)
            convoMail = escapeHtml(eprivoContactEntry.getFullName()) + " &#60;<a href=\"mailto:" + convoMail + "\">" + convoMail + "</a>&#62;";

        if (eMessage.isDeleted()) {
            sb.append(mContext.getString(R.string.deleted_message));
        } else {
            ParsedEprivoMessage parsedMessage = null;
            // Only a cached parsed body can be quoted; without one the replacement text is used.
            if (mEprivoCache.containsCache(eMessage, true))
                parsedMessage = mEprivoCache.getFromCache(eMessage, true);

            boolean allowThisMethod;
            String status = eMessage.getStatus();
            // Quoting is allowed when forwarding is allowed, the message is not one-time view
            // (sent side), and its status is trusted or non-private (received) or sent or
            // non-private sent.
            allowThisMethod = eMessage.isAllowForwarding();

            if (!isIMAP)
                if (eMessage.isOneTimeView())
                    allowThisMethod = false;

            if (isIMAP) {
                if (!(IMAPStatus.matchesWithAny(status, IMAPStatus.TRUST_VERIFIED, IMAPStatus.NON_PRIVATE_INBOX)))
                    allowThisMethod = false;
            } else {
                if (!(SMTPStatus.matchesWithAny(status, SMTPStatus.SENT, SMTPStatus.NON_PRIVATE_SENT)))
                    allowThisMethod = false;
            }

            // for IMAPStatus.TRUST_VERIFIED: the method is disabled, body is not forwarded
            boolean processAllowed =
                    (isIMAP && IMAPStatus.matchesWithAny(status, IMAPStatus.TRUST_VERIFIED)) && !itIsRequestedReplyMail;

            // A received trusted message that is not a requested reply is never quoted. Otherwise
            // the body shows when allowed or not hidden, except for private messages under
            // filterOnlyPrivatized, and only when cached.
            boolean bodyVisible =
                    (((allowThisMethod) || (!hideText)) && !(filterOnlyPrivatized && !eMessage.isNonPrivateMessage())) && ((!processAllowed) && (parsedMessage != null));

            if (bodyVisible) {
                String bodyHTML = parsedMessage.getBodyHTML();
                // Nested quotes are dropped with Jsoup, so the history does not repeat earlier
                // messages.
                if (stripquotesFromText) {
                    Document document = Jsoup.parse(bodyHTML);
                    // For the history just strip the blockquotes, we don't process the data there.
                    for (Element element : document.getElementsByTag("blockquote")) {
                        element.remove();
                    }
                    bodyHTML = document.html();
                }

                if (!forwardedMail) {
                    sb.append(String.format(mContext.getString(R.string.message_from_template),
                            convoMail,
                            DateFormatterUtils.format(EprivoMessageUtils.getMessageDate(eMessage), DateFormatterUtils.DateFormatter.EEE_MM_DD__YYYY_H_MM_AA_Z)));
                } else {
                    sb.append("<div style=\"font-family:'Helvetica Neue', Helvetica, Arial, sans-serif;font-size:13px;color:#26282a;\">");
                    sb.append("<div>Forwarded Message</div>");
                    sb.append(String.format("<div><b>Date:</b> %s </div>", DateFormatterUtils.format(EprivoMessageUtils.getMessageDate(eMessage), DateFormatterUtils.DateFormatter.EEE_MM_DD__YYYY_H_MM_AA_Z)));
                    sb.append(String.format("<div><b>Subject:</b> %s </div>", escapeHtml(eMessage.getSubject())));
                    sb.append(String.format("<div><b>From:</b> %s </div>", convoMail));
                    if (parsedMessage != null) {
                        if (!CollectionUtils.isEmpty(parsedMessage.getHeader().to()))
                            sb.append(String.format("<div><b>To:</b> %s </div>", MailCoreUtils.addressesToString(parsedMessage.getHeader().to())));

                        if (!CollectionUtils.isEmpty(parsedMessage.getHeader().cc()))
                            sb.append(String.format("<div><b>Cc:</b> %s </div>", MailCoreUtils.addressesToString(parsedMessage.getHeader().cc())));
                    }
                    sb.append("</div>");
                }

                sb.append("<br>");
                sb.append("<br>");

                if (keepBlockquotesEditable)
                    sb.append(" <div contenteditable=\"true\">" + bodyHTML + "</div>");
                else
                    sb.append(bodyHTML);

                sb.append("<br>");
            } else {
                sb.append("<br>");

                // The protected-message text replaces the body for trusted or filtered messages,
                // the no-forward text otherwise.
                int resourceId = (filterOnlyPrivatized || processAllowed) ? R.string.eprivo_protected_message_replacement_text : R.string.no_forward_replacement_text;
                sb.append(mContext.getString(resourceId));

                sb.append("<br>");
                sb.append("<br>");
            }
        }

        sb.append("</blockquote>");

        if (addPrivacyNote)
            sb.append(mContext.getString(R.string.sender_privacy_note));

        return sb.toString();
    }

    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    public void deleteMessage(Realm realmInstance, String carrier, EprivoMessage eMessage, boolean immediately, boolean showDevToast) {
        Timber.d("deleteMessage() called with: " + System.lineSeparator() +
                "    realmInstance = [" + realmInstance + "]" + System.lineSeparator() +
                "    carrierRole = [" + carrier + "]" + System.lineSeparator() +
                "    message = [" + eMessage + "]" + System.lineSeparator() +
                "    removeFromDatabase = [" + immediately + "]" + System.lineSeparator() +
                "    showDevToas = [" + showDevToast + "]");
        // The circle id is read before anything else, since a record deleted immediately can no
        // longer be read.
        boolean auxTransaction = beginTransaction(realmInstance);
        mEprivoCache.removeFromCache(eMessage);
        String activityCircleId = eMessage.getActivityCircleId();

        // immediately removes the record and its thread entry. Otherwise the record is marked
        // deleted, and the given slot's file is deleted and its path, UID and folder cleared; any
        // role other than "A" means slot B.
        if (immediately) {
            if (EprivoApplication.isDevModeEnabled() && showDevToast) {
                String.format("%s message deleted: \n" +
                                "   Carrier: %s\n" +
                                "   Folder: %s\n" +
                                "   Subject: %s\n" +
                                "   Date: %s", eMessage.getType(), eMessage.getFragmentCarrierId(carrier), eMessage.getFragmentCarrierFolder(carrier), eMessage.getSubject(), eMessage.getDate());
            }
            removeFromThread(realmInstance, eMessage);
            ((RealmObject) eMessage).deleteFromRealm();
        } else {
            String biStatus;
            if (EprivoMessageUtils.isIMAP(eMessage)) {
                biStatus = IMAPStatus.DELETED.getName();
            } else
                biStatus = SMTPStatus.DELETED.getName();

            eMessage.setStatus(biStatus);

            if ("A".equals(carrier)) {
                FileUtils.deleteFile(eMessage.getFragmentAPath());
                eMessage.setFragmentAPath("");
                eMessage.setFragmentAUID(0);
                eMessage.setFragmentACarrierFolder("");
            } else {
                FileUtils.deleteFile(eMessage.getFragmentBPath());
                eMessage.setFragmentBPath("");
                eMessage.setFragmentBUID(0);
                eMessage.setFragmentBCarrierFolder("");
            }
        }

        // The circle's unread count is recomputed after either path.
        if (!TextUtils.isEmpty(activityCircleId))
            updateActivityCircleUnreadCount(realmInstance, activityCircleId);

        if (auxTransaction)
            commitTransaction(realmInstance);
    }

    public void cleanupMessages(Realm realm) {
        // Passes every orphan through the cleanup rules for its kind.
        List<EprivoIMAPMessage> orphanIMAPMessages = getOrphanImapMessages(realm, null, false);
        for (EprivoIMAPMessage messageI : orphanIMAPMessages) {
            cleanupIMAPMessage(realm, messageI);
        }

        List<EprivoSMTPMessage> orphanSMTPMessages = getOrphanSmtpMessages(realm, null, false);
        for (EprivoSMTPMessage messageS : orphanSMTPMessages) {
            cleanupSMTPMessage(realm, messageS);
        }
    }

    public void cleanupSMTPMessage(Realm realm, EprivoSMTPMessage messageS) {
        // A deleted sent record is removed only when neither fragment still has a UID.
        SMTPStatus sent = SMTPStatus.fromString(messageS.getStatus());
        if (sent == SMTPStatus.DELETED) {
            long uidA = messageS.getFragmentUid("A");
            long uidB = messageS.getFragmentUid("B");
            if (uidA == 0 && uidB == 0) {
                deleteMessage(realm, "A", messageS, true, true);
            }
        }
    }

    public void cleanupIMAPMessage(Realm realm, EprivoIMAPMessage messageI) {
        IMAPStatus biStatus = IMAPStatus.fromString(messageI.getStatus());
        String objectId = messageI.getObjectId();
        boolean removeOrphan = true;

        // The parent is looked up before the transaction, and the steps below use it.
        IIMAPMessage parent = (IIMAPMessage) searchForPotentialParent(realm, objectId, true);

        boolean auxTransaction = beginTransaction(realm);

        // An orphan waiting for download whose id is expired expires its parent, creating it from
        // the orphan if needed, and hands over its UIDs. A live orphan instead marks the fragments
        // that are not ready as invalid.
        if (biStatus == IMAPStatus.DOWNLOAD_PENDING) {
            if (EprivoMessageUtils.isMessageExpired(objectId)) {
                if (parent == null) {
                    //create expired parent just from orphan defying the rule
                    // only make an exception if we got an expired fragment
                    parent = realm.copyToRealmOrUpdate(new EprivoIMAPMessage(EprivoMessageUtils.cleanupObjectId(objectId), messageI.getSubject()));
                    copyMessageContent(realm, messageI, parent, false);
                }

                Timber.d("Expire message because an expired fragment found:" + parent);
                boolean expireTransaction = beginTransaction(realm);
                parent.setStatusExpired();
                mEprivoCache.removeFromCache(parent);
                if (messageI.getFragmentAUID() > 0) {
                    parent.setFragmentAUID(messageI.getFragmentAUID());
                }
                if (messageI.getFragmentBUID() > 0) {
                    parent.setFragmentBUID(messageI.getFragmentBUID());
                }

                if (expireTransaction)
                    commitTransaction(realm);
            } else if (messageI.isManaged()) {
                if (!EprivoMessageUtils.fragmentAReady(messageI)) {
                    Timber.d("    invalidate fragment A for message: " + messageI);
                    messageI.setFragmentAValid(false);
                }
                if (!EprivoMessageUtils.fragmentBReady(messageI)) {
                    Timber.d("    invalidate fragment B for message: " + messageI);
                    messageI.setFragmentBValid(false);
                }
            }
        } else if (biStatus == IMAPStatus.DELETED) {
            long uidA = messageI.getFragmentUid("A");
            long uidB = messageI.getFragmentUid("B");
            if (uidA == 0 && uidB == 0) {

                Timber.d("delete : " + messageI);
                messageI.deleteFromRealm();
            }
        }

        if (auxTransaction)
            commitTransaction(realm);


        // A record left without both UIDs is removed. Otherwise, when the parent is a different
        // record: an expired parent means the orphan is dropped locally.
        if (messageI.isValid() && messageI.getFragmentUid("A") == 0 && messageI.getFragmentUid("B") == 0) {
            Timber.d("Remove message since both uid are 0: " + messageI);
            deleteMessage(realm, "A", messageI, true, true);
        } else if (parent != null && parent.isValid() && messageI.isValid() && !parent.equals(messageI)) {
            if (parent.getEnumStatus() == IMAPStatus.EXPIRED) {
                Timber.d("Remove expired orphan message since the parent is already updated: parent" + parent + '\n' + "orphan: " + messageI);
                deleteMessage(realm, "A", messageI, true, false);
            } else if (EprivoMessageUtils.hasFragmentsReady(parent)) {
                //optimization: in case of parent is updated then delete the whole message from server
                if (EprivoMessageUtils.isPrivatizedEprivoDomain(parent.getSenderCarrierA()) && EprivoMessageUtils.isMessagePrivatized(objectId)) {
                    // keep the orphan when it is at least as new as the parent
                    if (!TextUtils.isEmpty(parent.getVersion()) && !TextUtils.isEmpty(messageI.getVersion())
                            && Long.parseLong(messageI.getVersion()) >= Long.parseLong(parent.getVersion()))
                        removeOrphan = false;

                    if (parent.getFragmentAUID() > 0 && parent.getFragmentAUID() == messageI.getFragmentAUID()) {
                        Timber.d("Fragment A of the orphan message is the same as for the parent. Delete just locally: ");
                        deleteMessage(realm, "A", messageI, true, false);
                        removeOrphan = false;
                    }
                    if (parent.getFragmentBUID() > 0 && parent.getFragmentBUID() == messageI.getFragmentBUID()) {
                        Timber.d("Fragment B of the orphan message is the same as for the parent. Delete just locally: ");
                        deleteMessage(realm, "B", messageI, true, false);
                        removeOrphan = false;
                    }
                    if (removeOrphan) {
                        Timber.d("Remove the privatized orphan message since the parent is already updated: parent" + parent + '\n' + "orphan: " + messageI);
                        DeleteEprivoMessageTask task = new DeleteEprivoMessageTask(messageI);
                        task.execute(new CallbackSubscriber<EprivoMessage>() {
                            @Override
                            public void onResult(EprivoMessage result, Throwable e) {
                                if (e == null) {
                                    Timber.d("Delete successful");
                                    EToast.showW(mContext, "Cleanup deleted parent");
                                } else {
                                    Timber.e(e, "Delete failed");
                                }
                            }
                        });
                    } else
                        Timber.d("Although there is a parent already privatized we keep the orphan: parent" + parent + '\n' + "orphan: " + messageI);
                }
            }
        }
    }

    /**
     * Groups EprivoMessage list based on carrier and folder.
     * Result is useful for server ops: grouping of entity based info.
     *
     * @param messageList generic EprivoMessage list for mixed data
     * @return the fragment uids of the given carrier role, keyed by carrier id and folder
     */
    public Map<Pair<String, String>, IndexSet> groupIndexSetsByCarrierAndFolder(String carrier, List<EprivoMessage> messageList) {
        // Fragment UIDs are grouped per (carrier, folder) of the given slot. UIDs of 0 or less,
        // empty carriers and null folders are skipped. Example: A UIDs 5 and 9 on (x, INBOX) give
        // one key with {5, 9}.
        Map<Pair<String, String>, IndexSet> map = new HashMap<>();
        for (EprivoMessage eMessage : messageList) {
            if (eMessage.getFragmentUid(carrier) > 0) {
                String carrierId = eMessage.getFragmentCarrierId(carrier);
                String carrierFolder = eMessage.getFragmentCarrierFolder(carrier);
                if (!TextUtils.isEmpty(carrierId) && carrierFolder != null) {
                    Pair<String, String> key = new Pair<>(carrierId, carrierFolder);
                    if (!map.containsKey(key))
                        map.put(key, IndexSet.indexSet());

                    IndexSet indexSet = map.get(key);

                    if (indexSet != null)
                        indexSet.addIndex(eMessage.getFragmentUid(carrier));
                }
            }
        }
        return map;
    }

    /**
     * Groups the S3 based messages of the list based on fragment A carrier and folder.
     * Result is useful for server ops: grouping of entity based info.
     *
     * @param messageList generic EprivoMessage list for mixed data
     * @return the fragment A folders keyed by fragment A carrier id
     */
    public Map<String, List<String>> groupS3BasedMessagestBasedOnCarrierAndFolder(List<? extends EprivoMessage> messageList) {
        // Lists may hold repeated folders, and a missing carrier becomes a null key.
        Map<String, List<String>> map = new HashMap<>();
        for (EprivoMessage message : messageList) {
            if (message.getS3Object() != null) {
                String carrierId = message.getFragmentACarrierId();
                String carrierFolder = message.getFragmentACarrierFolder();
                if (!map.containsKey(carrierId)) {
                    map.put(carrierId, new ArrayList<>());
                }
                List<String> folders = map.get(carrierId);
                folders.add(carrierFolder);
            }
        }
        return map;
    }

    public void expireMessage(IIMAPMessage eprivoIMAPMessage) {
        Timber.d("expireMessage() called with: eprivoIMAPMessage = [" + eprivoIMAPMessage + "]");

        // Runs an expiry task for the message id; results are only logged.
        ExpireReceivedMessageTask expireReceivedMessageTask = new ExpireReceivedMessageTask(eprivoIMAPMessage.getObjectId(), true);
        expireReceivedMessageTask.execute(new Subscriber<EprivoIMAPMessage>() {
            @Override
            public void onCompleted() {
                Timber.d("onCompleted: ");
            }

            @Override
            public void onError(Throwable e) {
                Timber.d("onError: " + e);
            }

            @Override
            public void onNext(EprivoIMAPMessage eprivoIMAPMessage) {

            }
        });
    }

    public EprivoMessage getPrivatizedOrRecalledVersion(Realm realm, EprivoMessage message) {
        // Looks for the expired-marked id first, then the privatized-marked one, including the
        // archive tables.
        String objectId = EprivoMessageUtils.cleanupObjectId(message.getObjectId());
        boolean isIMAP = EprivoMessageUtils.isIMAP(message);
        String markedObjectId = EprivoMessageUtils.markObjectIdExpired(objectId);
        EprivoMessage recalledMessage = getMessage(realm, markedObjectId, isIMAP);

        if (recalledMessage == null) {
            markedObjectId = EprivoMessageUtils.markObjectIdPrivatized(objectId);
            recalledMessage = getMessage(realm, markedObjectId, isIMAP);
        }

        return recalledMessage;
    }

    public EprivoMessage searchForPotentialParent(Realm realm, String objectId, boolean searchInIMAPs) {
        // The id stripped of privatized and expired markers is tried first, then the id from
        // cleanupObjectId. searchInIMAPs selects the table.
        String originalStrippedObjectId = EprivoMessageUtils.cleanupObjectIdFromPrivatizedAnExpired(objectId);
        EprivoMessage parent;
        if (searchInIMAPs)
            parent = getIMAPMessage(realm, originalStrippedObjectId);
        else
            parent = getSMTPMessage(realm, originalStrippedObjectId);

        if (parent != null)
            return parent;

        String originalObjectId = EprivoMessageUtils.cleanupObjectId(objectId);
        if (searchInIMAPs) {
            parent = getIMAPMessage(realm, originalObjectId);
            return parent;
        } else {
            parent = getSMTPMessage(realm, originalObjectId);
            return parent;
        }
    }

    public void copyMessageContent(Realm realm, IIMAPMessage fromMessage, IIMAPMessage toMessage, boolean keepSubjectAndSender){
        Timber.d("copyMessageContent() called with: " + System.lineSeparator() +
                        "    realm = [" + realm + "]" + System.lineSeparator() +
                        "    fromMessage = [" + fromMessage + "]" + System.lineSeparator() +
                        "    toMessage = [" + toMessage + "]" + System.lineSeparator() +
                        "    keepSubjectAndSender = [" + keepSubjectAndSender + "]");

        boolean hasInitialTransaction = beginTransaction(realm);

        // Paths follow four rules: an empty source path clears the target; an empty target takes
        // over the source path and empties the source; equal paths only empty the source;
        // otherwise the file content is replaced and both paths stay.
        if (TextUtils.isEmpty(fromMessage.getFragmentAPath())) {
            toMessage.setFragmentAPath("");
        } else if (TextUtils.isEmpty(toMessage.getFragmentAPath())) {
            toMessage.setFragmentAPath(fromMessage.getFragmentAPath());
            fromMessage.setFragmentAPath("");
        } else if (toMessage.getFragmentAPath().equals(fromMessage.getFragmentAPath())){
            fromMessage.setFragmentAPath("");
        } else {
            FileUtils.replaceContent(toMessage.getFragmentAPath(), fromMessage.getFragmentAPath());
        }

        if (TextUtils.isEmpty(fromMessage.getFragmentBPath())) {
            toMessage.setFragmentBPath("");
        } else if (TextUtils.isEmpty(toMessage.getFragmentBPath())) {
            toMessage.setFragmentBPath(fromMessage.getFragmentBPath());
            fromMessage.setFragmentBPath("");
        } else if (toMessage.getFragmentBPath().equals(fromMessage.getFragmentBPath())) {
            fromMessage.setFragmentBPath("");
        } else {
            FileUtils.replaceContent(toMessage.getFragmentBPath(), fromMessage.getFragmentBPath());
        }

        toMessage.setMessageIdToken(fromMessage.getMessageIdToken());

        toMessage.setFragmentACarrierFolder(fromMessage.getFragmentACarrierFolder());
        toMessage.setFragmentBCarrierFolder(fromMessage.getFragmentBCarrierFolder());
        toMessage.setFragmentACarrierId(fromMessage.getFragmentACarrierId());
        toMessage.setFragmentBCarrierId(fromMessage.getFragmentBCarrierId());
        toMessage.setFragmentAUID(fromMessage.getFragmentAUID());
        toMessage.setFragmentBUID(fromMessage.getFragmentBUID());

        toMessage.setEprivoMac(fromMessage.getEprivoMac());
        toMessage.setMetadataKeyIndex(fromMessage.getMetadataKeyIndex());
        toMessage.setEprivoIndex(fromMessage.getEprivoIndex());
        toMessage.setEprivoLead(fromMessage.getEprivoLead());
        toMessage.setFragmented(fromMessage.isFragmented());
        toMessage.setReceivedDate(fromMessage.getReceivedDate());

        if (fromMessage.getFragmentAReceivedDate() != null)
            toMessage.setFragmentAReceivedDate(fromMessage.getFragmentAReceivedDate());

        if (fromMessage.getFragmentBReceivedDate() != null)
            toMessage.setFragmentBReceivedDate(fromMessage.getFragmentBReceivedDate());

        toMessage.setVersion(fromMessage.getVersion());
        toMessage.setCreatedAt(fromMessage.getCreatedAt());

        toMessage.setFragmentAValid(fromMessage.isFragmentAValid());
        toMessage.setFragmentBValid(fromMessage.isFragmentBValid());
        toMessage.setThreadId(fromMessage.getThreadId());
        toMessage.setClientMessageID(fromMessage.getClientMessageID());
        toMessage.setClientMessageIDA(fromMessage.getClientMessageIDA());
        toMessage.setClientMessageIDB(fromMessage.getClientMessageIDB());
        toMessage.setOriginalFolder(fromMessage.getOriginalFolder());
        toMessage.setOriginalCarrier(fromMessage.getOriginalCarrier());
        toMessage.setCreatedAt(fromMessage.getCreatedAt());

        toMessage.setHasAttachments(fromMessage.isHasAttachments());
        toMessage.setInReplyTo(fromMessage.getInReplyTo());

        toMessage.setAddressedTo(fromMessage.getAddressedTo());
        toMessage.setFromDisplayName(fromMessage.getFromDisplayName());

        toMessage.setSentGroup(fromMessage.getSentGroup());

        toMessage.setAllowForwarding(fromMessage.isAllowForwarding());
        toMessage.setOneTimeView(fromMessage.isOneTimeView());
        toMessage.setDidAddPersonalNote(fromMessage.isDidAddPersonalNote());
        toMessage.setExpireAtTimestamp(fromMessage.getExpireAtTimestamp());

        toMessage.setPrivatizeFromAddress(fromMessage.isPrivatizeFromAddress());
        toMessage.setPrivatizeMetadata(fromMessage.isPrivatizeMetadata());
        toMessage.setPrivatizeSubject(fromMessage.isPrivatizeSubject());
        toMessage.setNonEprivo(fromMessage.isNonEprivo());
        toMessage.setPrivacyScheme(fromMessage.getPrivacyScheme().name());
        toMessage.setPrivatizedSince(fromMessage.getPrivatizedSince());

        toMessage.setInvitedOnCarrier(fromMessage.getInvitedOnCarrier());
        toMessage.setModifiedAt(fromMessage.getModifiedAt());

        toMessage.setNotes(fromMessage.getNotes());

        toMessage.setPoolKeyBase64(fromMessage.getPoolKeyBase64());
        toMessage.setMessageFlags(fromMessage.getMessageFlags());

        toMessage.setFormat(fromMessage.getFormat());

        toMessage.setSender(fromMessage.getSender());

        toMessage.setParentIMAPMessage(fromMessage.getParentIMAPMessage());
        toMessage.setParentSMTPMessage(fromMessage.getParentSMTPMessage());

        toMessage.setReferencesA(fromMessage.getReferencesA());
        toMessage.setReferencesB(fromMessage.getReferencesB());

        // Reference lists are copied into new lists, so the target owns its own lists.
        toMessage.setReferencesIMAPMessages(new RealmList<>(fromMessage.getReferencesIMAPMessages().toArray(new EprivoIMAPMessage[fromMessage.getReferencesIMAPMessages().size()])));

        toMessage.setReferencesSMTPMessages(new RealmList<>(fromMessage.getReferencesSMTPMessages().toArray(new EprivoSMTPMessage[fromMessage.getReferencesSMTPMessages().size()])));

        // Unconfidential sender carriers
        if (!EprivoMessageUtils.isSenderConfidential(fromMessage.getSenderCarrierA())) {
            toMessage.setSenderCarrierA(fromMessage.getSenderCarrierA());
        }
        if (!EprivoMessageUtils.isSenderConfidential(fromMessage.getSenderCarrierB())) {
            toMessage.setSenderCarrierB(fromMessage.getSenderCarrierB());
        }

        if (!keepSubjectAndSender) {
            toMessage.setSubject(fromMessage.getSubject());
            toMessage.setSenderEprivoID(fromMessage.getSenderEprivoID());
        }

        if (hasInitialTransaction) {
            commitTransaction(realm);
        }
    }

    public EprivoIMAPMessage_Archive archiveIMAPMessageContent(Realm realm, EprivoIMAPMessage fromMessage){
        Timber.d("archiveMessageContent() called with: realm = [" + realm + "], fromMessage = [" + fromMessage + "]");

        // The archive copy keeps the same object id. The source is removed from cache and thread
        // and then deleted, in one transaction.
        boolean hasInitialTransaction = beginTransaction(realm);

        EprivoIMAPMessage_Archive archiveMessage = new EprivoIMAPMessage_Archive(fromMessage.getObjectId(), fromMessage.getSubject());

        cloneImap(fromMessage, archiveMessage);

        realm.copyToRealmOrUpdate(archiveMessage);

        mEprivoCache.removeFromCache(fromMessage);
        removeFromThread(realm, fromMessage);
        fromMessage.deleteFromRealm();

        if (hasInitialTransaction) {
            commitTransaction(realm);
        }

        return archiveMessage;
    }


    public EprivoIMAPMessage unArchiveIMAPMessageContent(Realm realm, EprivoIMAPMessage_Archive fromMessage,
                                                         boolean deleteArchiveMessage){
        Timber.d("archiveMessageContent() called with: realm = [" + realm + "], fromMessage = [" + fromMessage + "]");

        // deleteArchiveMessage decides whether the archive copy is removed once the live record
        // exists again.
        boolean hasInitialTransaction = beginTransaction(realm);

        EprivoIMAPMessage archiveMessage = new EprivoIMAPMessage(fromMessage.getObjectId(), fromMessage.getSubject());

        cloneImap(fromMessage, archiveMessage);

        realm.copyToRealmOrUpdate(archiveMessage);

        if (deleteArchiveMessage) {
            fromMessage.deleteFromRealm();
        }

        if (hasInitialTransaction) {
            commitTransaction(realm);
        }

        return archiveMessage;
    }

    private void cloneImap(IIMAPMessage fromMessage, IIMAPMessage toMessage) {
        // Unlike copyMessageContent, this copy always takes subject, sender id, status and message
        // options, but not the reference message lists.
        if (TextUtils.isEmpty(fromMessage.getFragmentAPath())) {
            toMessage.setFragmentAPath("");
        } else if (TextUtils.isEmpty(toMessage.getFragmentAPath())) {
            toMessage.setFragmentAPath(fromMessage.getFragmentAPath());
            fromMessage.setFragmentAPath("");
        } else if (toMessage.getFragmentAPath().equals(fromMessage.getFragmentAPath())){
            fromMessage.setFragmentAPath("");
        } else {
            FileUtils.replaceContent(toMessage.getFragmentAPath(), fromMessage.getFragmentAPath());
        }

        if (TextUtils.isEmpty(fromMessage.getFragmentBPath())) {
            toMessage.setFragmentBPath("");
        } else if (TextUtils.isEmpty(toMessage.getFragmentBPath())) {
            toMessage.setFragmentBPath(fromMessage.getFragmentBPath());
            fromMessage.setFragmentBPath("");
        } else if (toMessage.getFragmentBPath().equals(fromMessage.getFragmentBPath())) {
            fromMessage.setFragmentBPath("");
        } else {
            FileUtils.replaceContent(toMessage.getFragmentBPath(), fromMessage.getFragmentBPath());
        }

        toMessage.setMessageIdToken(fromMessage.getMessageIdToken());

        toMessage.setFragmentACarrierFolder(fromMessage.getFragmentACarrierFolder());
        toMessage.setFragmentBCarrierFolder(fromMessage.getFragmentBCarrierFolder());
        toMessage.setFragmentACarrierId(fromMessage.getFragmentACarrierId());
        toMessage.setFragmentBCarrierId(fromMessage.getFragmentBCarrierId());
        toMessage.setFragmentAUID(fromMessage.getFragmentAUID());
        toMessage.setFragmentBUID(fromMessage.getFragmentBUID());

        toMessage.setEprivoMac(fromMessage.getEprivoMac());
        toMessage.setMetadataKeyIndex(fromMessage.getMetadataKeyIndex());
        toMessage.setEprivoIndex(fromMessage.getEprivoIndex());
        toMessage.setEprivoLead(fromMessage.getEprivoLead());
        toMessage.setFragmented(fromMessage.isFragmented());
        toMessage.setReceivedDate(fromMessage.getReceivedDate());
        toMessage.setMessageOptions(fromMessage.getMessageOptions());

        if (fromMessage.getFragmentAReceivedDate() != null)
            toMessage.setFragmentAReceivedDate(fromMessage.getFragmentAReceivedDate());

        if (fromMessage.getFragmentBReceivedDate() != null)
            toMessage.setFragmentBReceivedDate(fromMessage.getFragmentBReceivedDate());

        toMessage.setVersion(fromMessage.getVersion());
        toMessage.setCreatedAt(fromMessage.getCreatedAt());

        toMessage.setFragmentAValid(fromMessage.isFragmentAValid());
        toMessage.setFragmentBValid(fromMessage.isFragmentBValid());
        toMessage.setThreadId(fromMessage.getThreadId());
        toMessage.setClientMessageID(fromMessage.getClientMessageID());
        toMessage.setClientMessageIDA(fromMessage.getClientMessageIDA());
        toMessage.setClientMessageIDB(fromMessage.getClientMessageIDB());
        toMessage.setOriginalFolder(fromMessage.getOriginalFolder());
        toMessage.setOriginalCarrier(fromMessage.getOriginalCarrier());
        toMessage.setCreatedAt(fromMessage.getCreatedAt());

        toMessage.setHasAttachments(fromMessage.isHasAttachments());
        toMessage.setInReplyTo(fromMessage.getInReplyTo());

        toMessage.setAddressedTo(fromMessage.getAddressedTo());
        toMessage.setFromDisplayName(fromMessage.getFromDisplayName());

        toMessage.setSentGroup(fromMessage.getSentGroup());

        toMessage.setAllowForwarding(fromMessage.isAllowForwarding());
        toMessage.setOneTimeView(fromMessage.isOneTimeView());
        toMessage.setDidAddPersonalNote(fromMessage.isDidAddPersonalNote());
        toMessage.setExpireAtTimestamp(fromMessage.getExpireAtTimestamp());

        toMessage.setPrivatizeFromAddress(fromMessage.isPrivatizeFromAddress());
        toMessage.setPrivatizeMetadata(fromMessage.isPrivatizeMetadata());
        toMessage.setPrivatizeSubject(fromMessage.isPrivatizeSubject());
        toMessage.setNonEprivo(fromMessage.isNonEprivo());
        toMessage.setPrivacyScheme(fromMessage.getPrivacyScheme().name());
        toMessage.setPrivatizedSince(fromMessage.getPrivatizedSince());

        toMessage.setInvitedOnCarrier(fromMessage.getInvitedOnCarrier());
        toMessage.setModifiedAt(fromMessage.getModifiedAt());

        toMessage.setNotes(fromMessage.getNotes());

        toMessage.setPoolKeyBase64(fromMessage.getPoolKeyBase64());
        toMessage.setMessageFlags(fromMessage.getMessageFlags());

        toMessage.setFormat(fromMessage.getFormat());

        toMessage.setSender(fromMessage.getSender());

        toMessage.setParentIMAPMessage(fromMessage.getParentIMAPMessage());
        toMessage.setParentSMTPMessage(fromMessage.getParentSMTPMessage());

        toMessage.setReferencesA(fromMessage.getReferencesA());
        toMessage.setReferencesB(fromMessage.getReferencesB());

        // Unconfidential sender carriers
        if (!EprivoMessageUtils.isSenderConfidential(fromMessage.getSenderCarrierA())) {
            toMessage.setSenderCarrierA(fromMessage.getSenderCarrierA());
        }
        if (!EprivoMessageUtils.isSenderConfidential(fromMessage.getSenderCarrierB())) {
            toMessage.setSenderCarrierB(fromMessage.getSenderCarrierB());
        }

        toMessage.setSubject(fromMessage.getSubject());
        toMessage.setSenderEprivoID(fromMessage.getSenderEprivoID());
        toMessage.setStatus(fromMessage.getStatus());
    }

    public EprivoSMTPMessage_Archive archiveSMTPMessageContent(Realm realm, EprivoSMTPMessage fromMessage){
        Timber.d("archiveMessageContent() called with: realm = [" + realm + "], fromMessage = [" + fromMessage + "]");

        // Unlike the received-mail variant, no cache or thread cleanup is done before deleting the
        // source.
        boolean hasInitialTransaction = beginTransaction(realm);

        EprivoSMTPMessage_Archive archiveMessage = new EprivoSMTPMessage_Archive(fromMessage.getObjectId(), fromMessage.getSubject());

        cloneSmtpMessage(fromMessage, archiveMessage);

        realm.copyToRealmOrUpdate(archiveMessage);

        fromMessage.deleteFromRealm();

        if (hasInitialTransaction) {
            commitTransaction(realm);
        }

        return archiveMessage;
    }

    private void cloneSmtpMessage(EprivoSMTPMessage fromMessage, EprivoSMTPMessage_Archive toMessage) {
        // Copies the sent-specific fields, the recipient lists as new lists and the shared fields;
        // paths follow the same four rules.
        if (TextUtils.isEmpty(fromMessage.getFragmentAPath())) {
            toMessage.setFragmentAPath("");
        } else if (TextUtils.isEmpty(toMessage.getFragmentAPath())) {
            toMessage.setFragmentAPath(fromMessage.getFragmentAPath());
            fromMessage.setFragmentAPath("");
        } else if (toMessage.getFragmentAPath().equals(fromMessage.getFragmentAPath())){
            fromMessage.setFragmentAPath("");
        } else {
            FileUtils.replaceContent(toMessage.getFragmentAPath(), fromMessage.getFragmentAPath());
        }

        if (TextUtils.isEmpty(fromMessage.getFragmentBPath())) {
            toMessage.setFragmentBPath("");
        } else if (TextUtils.isEmpty(toMessage.getFragmentBPath())) {
            toMessage.setFragmentBPath(fromMessage.getFragmentBPath());
            fromMessage.setFragmentBPath("");
        } else if (toMessage.getFragmentBPath().equals(fromMessage.getFragmentBPath())) {
            fromMessage.setFragmentBPath("");
        } else {
            FileUtils.replaceContent(toMessage.getFragmentBPath(), fromMessage.getFragmentBPath());
        }

        // Add smtp fields
        toMessage.setBlobDataString(fromMessage.getBlobDataString());
        toMessage.setSendMode(fromMessage.getSendMode());
        toMessage.setFormat(fromMessage.getFormat());
        toMessage.setSendOptions(fromMessage.getSendOptions());
        toMessage.setSpecialFeaturesJson(fromMessage.getSpecialFeaturesJson());
        toMessage.setNonEprivoLinkParams(fromMessage.getNonEprivoLinkParams());
        toMessage.setFailedSendingToRecipientsList(fromMessage.getFailedSendingToRecipientsList());
        toMessage.setInResponseToMessageID(fromMessage.getInResponseToMessageID());
        toMessage.setInResponseToMessageType(fromMessage.getInResponseToMessageType());
        toMessage.setInviteeList(fromMessage.getInviteeList());
        toMessage.setLocalUserDisambiguationMap(fromMessage.getLocalUserDisambiguationMap());
        toMessage.setOriginalEmailFilePath(fromMessage.getOriginalEmailFilePath());
        toMessage.setPoolKeyIndex(fromMessage.getPoolKeyIndex());
        toMessage.setReferencesMessageIDs(fromMessage.getReferencesMessageIDs());
        toMessage.setRemoteUserDisambiguationMap(fromMessage.getRemoteUserDisambiguationMap());
        toMessage.setSendDate(fromMessage.getSendDate());
        toMessage.setSentStatus(fromMessage.getSentStatus());
        toMessage.setSessionIVBase64GroupA(fromMessage.getSessionIVBase64GroupA());
        toMessage.setRecalledSince(fromMessage.getRecalledSince());
        toMessage.setAction(fromMessage.getAction());

        toMessage.setMessageIdToken(fromMessage.getMessageIdToken());

        toMessage.setFragmentACarrierFolder(fromMessage.getFragmentACarrierFolder());
        toMessage.setFragmentBCarrierFolder(fromMessage.getFragmentBCarrierFolder());
        toMessage.setFragmentACarrierId(fromMessage.getFragmentACarrierId());
        toMessage.setFragmentBCarrierId(fromMessage.getFragmentBCarrierId());
        toMessage.setFragmentAUID(fromMessage.getFragmentAUID());
        toMessage.setFragmentBUID(fromMessage.getFragmentBUID());

        toMessage.setEprivoMac(fromMessage.getEprivoMac());
        toMessage.setEprivoIndex(fromMessage.getEprivoIndex());
        toMessage.setEprivoLead(fromMessage.getEprivoLead());
        toMessage.setFragmented(fromMessage.isFragmented());
        toMessage.setMessageOptions(fromMessage.getMessageOptions());

        toMessage.setVersion(fromMessage.getVersion());
        toMessage.setCreatedAt(fromMessage.getCreatedAt());

        toMessage.setFragmentAValid(fromMessage.isFragmentAValid());
        toMessage.setFragmentBValid(fromMessage.isFragmentBValid());
        toMessage.setThreadId(fromMessage.getThreadId());
        toMessage.setClientMessageID(fromMessage.getClientMessageID());
        toMessage.setClientMessageIDA(fromMessage.getClientMessageIDA());
        toMessage.setClientMessageIDB(fromMessage.getClientMessageIDB());
        toMessage.setOriginalFolder(fromMessage.getOriginalFolder());
        toMessage.setOriginalCarrier(fromMessage.getOriginalCarrier());
        toMessage.setCreatedAt(fromMessage.getCreatedAt());

        toMessage.setHasAttachments(fromMessage.isHasAttachments());

        toMessage.setAllowForwarding(fromMessage.isAllowForwarding());
        toMessage.setOneTimeView(fromMessage.isOneTimeView());
        toMessage.setDidAddPersonalNote(fromMessage.isDidAddPersonalNote());
        toMessage.setExpireAtTimestamp(fromMessage.getExpireAtTimestamp());

        toMessage.setPrivatizeFromAddress(fromMessage.isPrivatizeFromAddress());
        toMessage.setPrivatizeMetadata(fromMessage.isPrivatizeMetadata());
        toMessage.setPrivatizeSubject(fromMessage.isPrivatizeSubject());
        toMessage.setNonEprivo(fromMessage.isNonEprivo());
        toMessage.setPrivacyScheme(fromMessage.getPrivacyScheme().name());

        toMessage.setModifiedAt(fromMessage.getModifiedAt());

        toMessage.setNotes(fromMessage.getNotes());

        toMessage.setMessageFlags(fromMessage.getMessageFlags());

        toMessage.setFormat(fromMessage.getFormat());

        toMessage.setToRecipients(new RealmList<>(fromMessage.getToRecipients().toArray(new EprivoContactEntry[fromMessage.getToRecipients().size()])));
        toMessage.setCcRecipients(new RealmList<>(fromMessage.getCcRecipients().toArray(new EprivoContactEntry[fromMessage.getCcRecipients().size()])));
        toMessage.setBccRecipients(new RealmList<>(fromMessage.getBccRecipients().toArray(new EprivoContactEntry[fromMessage.getBccRecipients().size()])));

        toMessage.setParentIMAPMessage(fromMessage.getParentIMAPMessage());
        toMessage.setParentSMTPMessage(fromMessage.getParentSMTPMessage());

        toMessage.setReferencesA(fromMessage.getReferencesA());
        toMessage.setReferencesB(fromMessage.getReferencesB());

        toMessage.setReferencesIMAPMessages(new RealmList<>(fromMessage.getReferencesIMAPMessages().toArray(new EprivoIMAPMessage[fromMessage.getReferencesIMAPMessages().size()])));

        toMessage.setReferencesSMTPMessages(new RealmList<>(fromMessage.getReferencesSMTPMessages().toArray(new EprivoSMTPMessage[fromMessage.getReferencesSMTPMessages().size()])));

        toMessage.setSubject(fromMessage.getSubject());
        toMessage.setStatus(fromMessage.getStatus());
    }

    public String generateHeadsUpMessage(Context context, Realm realm, String messageID, boolean shouldAddPassword) {
        // The message must exist. The personal note is used when present. Without one, the resend
        // text plus the password is used. shouldAddPassword appends the password text when it is
        // missing. Example: no note and password P give "<resend text> P".
        EprivoSMTPMessage smtpMessage = getSMTPMessage(realm, messageID);
        NonEprivoLinkParameters nonEprivoLinkParameters = NonEprivoLinkParameters.fromJSON(smtpMessage.getNonEprivoLinkParams());

        String headsUpMessage = "";
        if (!TextUtils.isEmpty(smtpMessage.getPersonalNoteText())) {
            headsUpMessage = smtpMessage.getPersonalNoteText();
        }

        if (nonEprivoLinkParameters != null) {
            if (TextUtils.isEmpty(headsUpMessage)) {
                headsUpMessage = context.getString(R.string.resend_web_athentication_code_message) + " " + nonEprivoLinkParameters.getPassword();
            } else {
                headsUpMessage = smtpMessage.getPersonalNoteText();
            }

            if (shouldAddPassword && !headsUpMessage.contains(nonEprivoLinkParameters.getPassword())) {
                headsUpMessage += context.getString(R.string.add_web_athentication_code_message) + " " + nonEprivoLinkParameters.getPassword();
            }
        }

        return headsUpMessage;
    }

    public void removeAccount(String carrierId) {
        Timber.d("removeAccount() called with: carrierId = [" + RegexUtils.emailToHiddenForm(carrierId) + "]");
        // Sync state is reset and stopped before carriers are rebuilt and credentials cleared,
        // then every record in slot A of the account is deleted and the cache emptied.
        mFolderSyncStateManager.resetAll(carrierId);
        mFolderSyncStateManager.stop();
        Carrier carrier = mCarrierManager.getCarrier(carrierId);
        carrier.setInitialFolderFetchDone(false);
        mCarrierManager.saveCarrier(carrier);
        mCarrierManager.recreateCarriers();
        EprivoAccountManager.clearCarrierCredentials(carrierId, mContext);
        try (Realm realm = getRealmInstance()) {
            boolean requiredTransaction = beginTransaction(realm);
            realm.where(EprivoIMAPMessage.class).equalTo("fragmentACarrierId", carrierId).findAll().deleteAllFromRealm();
            realm.where(EprivoSMTPMessage.class).equalTo("fragmentACarrierId", carrierId).findAll().deleteAllFromRealm();
            if (requiredTransaction) {
                commitTransaction(realm);
            }
            mEprivoCache.clearCache();
        }
    }

    public void updateMessageFlag(final EprivoMessage eprivoMessage, boolean newState, int messageFlag) {
        Timber.d("updateMessageFlag() called with: eprivoMessage = [" + eprivoMessage + "], setFlag = [" + newState + "], flag = [" + messageFlag + "]");
        // The message must be a received one, since it is cast without a check. Nothing happens
        // when the flag already has the requested state.
        int previousMessageFlags = mEprivoCache.getFlag(eprivoMessage);
        final String objectId = eprivoMessage.getObjectId();
        if (MailCoreUtils.isFlagSet(previousMessageFlags, messageFlag) == newState) {
            return;
        }
        //Update flag in app
        int newFlag = UpdateMessageFlagTask.getFlag(previousMessageFlags, newState, messageFlag);
        // The new flags are applied locally first; on failure or error the previous flags are
        // written back.
        updateMessageFlag(((IIMAPMessage) eprivoMessage), newFlag);

        Timber.d("Toggle message read state for message: %s", eprivoMessage);
        String fragmentACarrierId = eprivoMessage.getFragmentACarrierId();
        // Virtual addresses send the change through the virtual address manager instead of an IMAP
        // task.
        if (!EprivoMessageUtils.isVirtualAddress(fragmentACarrierId)) {

            final UpdateMessageFlagTask messageSetReadStateTask = new UpdateMessageFlagTask(mCarrierManager.getImapSession(fragmentACarrierId), eprivoMessage.getFragmentACarrierFolder(), eprivoMessage.getFragmentAUID(), newState, messageFlag);
            messageSetReadStateTask.execute(new Subscriber<Boolean>() {
                @Override
                public void onCompleted() {
                    try (Realm realm = getRealmInstance()) {
                        EprivoIMAPMessage realmEprivoMessage = getIMAPMessage(realm, objectId);
                        if (messageSetReadStateTask.getState() == Task.State.FAILED) {
                            updateMessageFlag(realmEprivoMessage, previousMessageFlags);

                        }

                    }

                }

                @Override
                public void onError(Throwable e) {
                    Timber.d("onError() called with: e = [" + e + "]");
                    try (Realm realm = getRealmInstance()) {
                        EprivoIMAPMessage realmEprivoMessage = getIMAPMessage(realm, objectId);
                        if (realmEprivoMessage.isManaged() && realmEprivoMessage.isValid()) {
                            updateMessageFlag(realmEprivoMessage, previousMessageFlags);
                        }
                    }


                }

                @Override
                public void onNext(Boolean success) {

                }
            });

        } else {
            Timber.i("Message flag state is alread set: is read %s", newState);
            mVirtualAddressManager.updateMessageFlag(eprivoMessage.getMessageIdToken(), eprivoMessage.getFragmentACarrierFolder(), newFlag);
        }
    }


    private void updateMessageFlag(final IIMAPMessage eprivoMessage, final int newFlag) {
        Timber.d("updateMessageReadState() called with: flag = [" + newFlag + "], eprivoMessage = [" + eprivoMessage + "]");
        // Skipped when the cache already holds the value; otherwise written on an IO thread with
        // its own realm, and cached after the commit.
        if (mEprivoCache.getFlag(eprivoMessage) != newFlag) {
            final String objectId = eprivoMessage.getObjectId();
            RxManager.sDoInBackground(subscriber -> {
                try (Realm realm = RealmHelper.getRealmInstance()) {
                    EprivoIMAPMessage realmEprivoMessage = getIMAPMessage(realm, objectId);
                    RealmHelper.beginTransaction(realm);
                    updateMessageFlagSync(realm, realmEprivoMessage, newFlag);
                    RealmHelper.commitTransaction(realm);
                    mEprivoCache.cacheProperty(objectId, "PROPERTY_FLAGS", newFlag);
                }
            }, null, Schedulers.io());
        }
    }

    public void updateMessageFlagSync(Realm realm, EprivoMessage eprivoMessage, int flag) {
        // Writes the flags and, for circle messages, recomputes the unread count.
        boolean transaction = beginTransaction(realm);
        if (eprivoMessage != null) {
            eprivoMessage.setMessageFlags(flag);
            if (!TextUtils.isEmpty(eprivoMessage.getActivityCircleId())) {
                updateActivityCircleUnreadCount(realm, eprivoMessage.getActivityCircleId());
            }
        }
        if (transaction) {
            commitTransaction(realm);
        }


    }

    public void migrateOldData() {
        // Fills fields left empty in older records: slot A carrier (received only when a folder is
        // set), slot B carrier of fragmented records, and the token from the cleaned object id.
        LocalAWSUser user = mUserManager.getUserData();
        try (Realm realm = getRealmInstance()) {
            RealmResults<EprivoIMAPMessage> emails = realm.where(EprivoIMAPMessage.class).findAll();

            boolean transaction = beginTransaction(realm);
            for (EprivoIMAPMessage email : emails) {

                if (TextUtils.isEmpty(email.getFragmentACarrierId()) && !TextUtils.isEmpty(email.getFragmentACarrierFolder())) {
                    email.setFragmentACarrierId(user.getEprivoID());
                }
                if (email.isFragmented() && TextUtils.isEmpty(email.getFragmentBCarrierId())) {
                    email.setFragmentBCarrierId(user.getCarrierB());
                }
                if (TextUtils.isEmpty(email.getMessageIdToken())) {
                    email.setMessageIdToken(EprivoMessageUtils.cleanupObjectId(email.getObjectId()));
                }
            }
            if (transaction) {
                commitTransaction(realm);
            }

            RealmResults<EprivoSMTPMessage> emails2 = realm.where(EprivoSMTPMessage.class).findAll();

            transaction = beginTransaction(realm);
            for (EprivoSMTPMessage email : emails2) {

                if (TextUtils.isEmpty(email.getFragmentACarrierId())) {
                    email.setFragmentACarrierId(user.getEprivoID());
                }
                if (email.isFragmented() && TextUtils.isEmpty(email.getFragmentBCarrierId())) {
                    email.setFragmentBCarrierId(user.getCarrierB());
                }
                if (TextUtils.isEmpty(email.getMessageIdToken())) {
                    email.setMessageIdToken(EprivoMessageUtils.cleanupObjectId(email.getObjectId()));
                }
            }
            if (transaction) {
                commitTransaction(realm);
            }
        }
    }


    public void unarchiveMessage(EprivoMessage messageArchive, boolean isIMAP, Runnable runnable) {
        // The callback always runs. Archived records are restored on an IO thread before it;
        // isIMAP is passed as deleteArchiveMessage. Only received archives are restored.
        if (EprivoMessageUtils.isArchive(messageArchive)) {
            String objectId = messageArchive.getObjectId();
            boolean isIMAPArchive = EprivoMessageUtils.isIMAP(messageArchive);
            RxManager.sDoInBackground(subscriber -> {
                try (Realm realm = getRealmInstance()) {
                    EprivoMessage eprivoMessage = getArchivedMessage(realm, objectId, isIMAPArchive);

                    if (messageArchive instanceof IIMAPMessage) {
                        unArchiveIMAPMessageContent(realm, (EprivoIMAPMessage_Archive) eprivoMessage, isIMAP);
                    }

                }

            }, new CallbackSubscriber() {

                @Override
                public void onResult(Object result, Throwable error) {
                    runnable.run();
                }
            }, Schedulers.io());
        } else {
            runnable.run();
        }
    }

    /**
     * handel a privacy report. Warnings will be set in the database object
     */
    public void handlePrivacyReport(String objectId, PrivacyReport privacyReport, boolean isIMAP) {
        // The message must exist; its warning flags are written on a background thread.
        RxManager.sDoInBackground(subscriber -> {
            try (Realm realm = RealmHelper.getRealmInstance()) {
                EprivoMessage message = getMessage(realm, objectId, isIMAP);

                boolean transaction = beginTransaction(realm);
                message.setEmailPrivacyWarning(privacyReport.getWarningFlags());
                if (transaction) {
                    commitTransaction(realm);
                }
            }

        });
    }


    /**
     * create an object with all privacy circles and all activities
     */
    public SyncSettings generateSyncSettings() {
        SyncSettings privacySyncSettings = new SyncSettings();
        // A null filter excludes uncategorized circles and does not filter archived activities.
        try (Realm realm = getRealmInstance()) {

            List<PrivacyCircle> privacyCircles = getAllPrivacyCircles(realm, false, null, null);
            for (PrivacyCircle privacyCircle : privacyCircles) {
                privacySyncSettings.getPrivacyCirclesSettings().getPrivacyCircles().add(new PrivacyCircle.Settings(privacyCircle));
            }

            List<ActivityCircle> activityCircles = getAllActivityCircles(realm, false, null, null);
            for (ActivityCircle activityCircle : activityCircles) {
                privacySyncSettings.getPrivacyCirclesSettings().getActivities().add(new ActivityCircle.Settings(activityCircle, activityCircle.getVersion(), false));
            }
        }
        return privacySyncSettings;
    }


    /**
     * Applies sync settings: creates or updates the activities, then the privacy circles and their activity links.
     */
    public void applySettings(Realm realm, SyncSettings syncSettings) {
        // Activities come first so the privacy circles below can find them. Each activity uses its
        // creation time as last message date. The realm must already hold a write transaction,
        // since this write opens none.
        for (ActivityCircle.Settings activity : syncSettings.getPrivacyCirclesSettings().getActivities()) {
            createOrUpdateActivityCircle(realm, activity, null, activity.getId(), activity.getPrivacyCircleId(), new Date(activity.getCreatedAt()), activity.getSubject());
        }

        for (PrivacyCircle.Settings privacyCircle : syncSettings.getPrivacyCirclesSettings().getPrivacyCircles()) {
            PrivacyCircle myPrivacyCircle = createOrUpdatePrivacyCircle(realm, privacyCircle);
            // A circle's activity list is rebuilt only when the settings list activities, and each
            // found activity points back to it.
            if (myPrivacyCircle != null && !CollectionUtils.isEmpty(privacyCircle.getActivities())) {
                myPrivacyCircle.getActivityCircles().clear();
                for (String activity : privacyCircle.getActivities()) {
                    ActivityCircle activityCircle = getActivityCircle(realm, activity);
                    if (activityCircle != null) {
                        myPrivacyCircle.getActivityCircles().add(activityCircle);
                        activityCircle.setPrivacySphere(myPrivacyCircle);
                    }
                }
            }
        }
    }


    public List<String> extractObjectIs(List<EprivoMessage> allMessages) {
        List<String> objectIds = new ArrayList<>();
        for (EprivoMessage eprivoMessage : allMessages) {
            objectIds.add(eprivoMessage.getObjectId());
        }
        return objectIds;
    }

    /**
     * Returns false for directories, and for files used by a private, draft or not yet backed up
     * virtual message or resource. An unreferenced file is allowed at once. Example: maxAge of 3
     * days and a file modified 4 days ago is allowed unless its name ends in ".eprivo".
     */
    public boolean isFileCleanupAllowed(Realm realm, File fileOrDirectory, long maxAge) {
        try {
            if (fileOrDirectory != null && fileOrDirectory.isFile()) {
                long lastModified = fileOrDirectory.lastModified();
                String path = fileOrDirectory.getPath();
                String fileOrDirectoryName = fileOrDirectory.getName();

                //check if a message references the file
                List<EprivoMessage> allMessages = getAllMessagesWithPath(realm, path);
                if (!CollectionUtils.isEmpty(allMessages)) {
                    for (EprivoMessage message : allMessages) {
                        if (isFileCleanupProhibited(realm, message, maxAge)) {
                            return false;

                        }
                    }
                } else {
                    MessageResource messageResource = getResourceWithFilePath(realm, path);
                    if (messageResource == null) {
                        Timber.d("isFileCleanupAllowed() file = [" + path + "] -> No message or message resource found. Eligible for deletion.");
                        return true;
                    }
                    if (isFileCleanupProhibited(realm, messageResource.getReferenceImap(), maxAge)) {
                        return false;
                    }
                    if (isFileCleanupProhibited(realm, messageResource.getReferenceSmtp(), maxAge)) {
                        return false;
                    }

                }
                boolean isEprivoFile = false;
                try {
                    //Don't clean up eprivo files
                    if (fileOrDirectoryName.endsWith(".eprivo")) {
                        isEprivoFile = true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Files older than maxAge may be removed, except eprivo files
                long timeDeltaInMillis = System.currentTimeMillis() - lastModified;
                if (timeDeltaInMillis > maxAge && !isEprivoFile) {
                    Timber.d("deleteRecursiveOlderThan() called with: fileOrDirectory = [" + path + "], maxAge = [" + maxAge + "]");
                    return true;
                }

                //Backups will be remove after 1 week.
                long maxAge2 = TimeUnit.DAYS.toMillis(7);
                // Backups are allowed after 7 days even when maxAge is longer.
                if (!TextUtils.isEmpty(fileOrDirectoryName) && fileOrDirectoryName.contains("_backup") && timeDeltaInMillis > maxAge2) {
                    Timber.d("deleteRecursiveOlderThan() called with: " +
                            "fileOrDirectory = [" + path + "], maxBackupAge = [" + maxAge2 + "]");
                    return true;
                }


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Files of private messages, drafts and virtual messages that are not yet backed up must not be cleaned up.
     */
    public boolean isFileCleanupProhibited(Realm realm, EprivoMessage message, long maxAge) {
        // Private messages, drafts and virtual messages without a backup keep their files.
        if (message != null) {
            if (message.isPrivate()) {
                return true;
            }
            if (message.isDraft()) {
                return true;
            }
            if (message.isVirtual() && !message.isVirtualBackedUp()) {
                return true;
            }
        }

        return false;
    }

    public List<EprivoMessage> getAllMessagesWithPath(Realm realm, String path) {
        // A path counts as used when it is a content or header path of either slot.
        List<EprivoMessage> allMessages = new ArrayList<>();
        allMessages.addAll(realm.where(EprivoSMTPMessage.class).beginGroup()
                .equalTo("fragmentAPath", path).or()
                .equalTo("fragmentBPath", path).or()
                .equalTo("headerAPath", path).or()
                .equalTo("headerBPath", path).endGroup()
                .findAll());
        allMessages.addAll(realm.where(EprivoIMAPMessage.class).beginGroup()
                .equalTo("fragmentAPath", path).or()
                .equalTo("fragmentBPath", path).or()
                .equalTo("headerAPath", path).or()
                .equalTo("headerBPath", path).endGroup()
                .findAll());
        return allMessages;
    }
}
