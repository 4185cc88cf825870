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
import com.zalvafen.MessageHeader;
import io.realm.Realm;
import io.realm.RealmResults;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Stores mail headers as Realm message rows. Each header is matched to an existing IMAP (received)
 * or SMTP (sent) row where possible, so one logical message keeps one object id across fragments,
 * versions and carriers.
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

	private static final String TAG = "EprivoMessageStoreManager";

	public EprivoMessageStoreManager()
	{
		EprivoApplication.component().inject(this);
	}

	/**
	 * Returns the IMAP or SMTP row that was created or updated. If no transaction was already open
	 * on realm, it opens one here and commits it before returning. If objectIdToUpdate is
	 * non-empty, the token search is skipped and that id is used directly.
	 */
	public EprivoMessage insertOrUpdateWithMessages(Realm realm, String carrierId, final String folderName, final MessageHeader header, final boolean isSentMessage, final long uid, final int flags, String objectIdToUpdate)
	{

		Timber.d("insertOrUpdateWithMessages() called with: realm = [" + realm + "], carrierId = [" + RegexUtils.emailToHiddenForm(carrierId) + "], " +
		         "folderName = [" + folderName + "], header = [Undisclosed], isSentMessage = [" + isSentMessage + "], uid = [" + uid + "], flags = [" + flags +
		         "], objectIdToUpdate = [" + objectIdToUpdate + "]");

		// Records whether this call opened the transaction, so only a transaction it opened is
		// committed at the end.
		boolean transactionRequired = beginTransaction(realm);

		long tsFromHeader = EprivoMessageUtils.getTSFromHeader(header);
		// Messages without an X-Eprivo-Token header get a token derived from their Message-ID and
		// header timestamp. This lets non-Eprivo mail still be looked up by token.
		String messageIdToken = EprivoMessageUtils.isHeaderSet(header, "X-Eprivo-Token")
		                        ? EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-Token")
		                        : EprivoMessageUtils.generateNonEprivoMessageIdentifierToken(header.messageID(), tsFromHeader);

		String version = EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-MV");

		EprivoMessage message;

		String messageObjectId = null;
		String fragmentHeader = EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-Fid");
		String originalCarrierId;
		String originalFolder;

		String messageSubject = fetchSubject(carrierId, header);
		String virtualAddressCarrierId = EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-VPE");

		// An empty carrier id skips every match, so a new object id is always generated below.
		if (TextUtils.isEmpty(carrierId))
		{
			Timber.d("      NO MATCH: Carrier id is null");
		}
		else if (!TextUtils.isEmpty(objectIdToUpdate))
		{
			messageObjectId = objectIdToUpdate;
		}
		else if (EprivoMessageUtils.hasHeaderSet("X-Eprivo-Systems-Settings-001", true, header))
		{
			// A system-settings header always maps to the same fixed object id, so there is only
			// ever one row for it.
			messageObjectId = "default_id_system_001";
		}
		else
		{
			// For received mail this passes true, for sent mail false. Every candidate with the
			// same token is examined, and the first branch to set messageObjectId wins. Later
			// branches check that it is still empty.
			final RealmResults<? extends EprivoMessage> messages = getAllMessagesWithToken(realm, messageIdToken, !isSentMessage);

			for (EprivoMessage m : messages)
			{
				// A metadata-index header that also names an original carrier ties this header to
				// the non-private message already stored for that carrier and folder.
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

				boolean isMessageIdTokenMatched;

				//Token set OR not set
				if (EprivoMessageUtils.isHeaderSet(header, "X-Eprivo-Token"))
				{
					//version, metadataindex
					boolean isVersionMatched = ((!TextUtils.isEmpty(m.getVersion()))
					                            && (null == version || !version.equals(m.getVersion()))) == false;
					// A metadata-index header bypasses the version check.
					isMessageIdTokenMatched = isVersionMatched ||
							EprivoMessageUtils.isHeaderSet(header, "X-Eprivo-Metadata-Index");

					//privatized
					if (isMessageIdTokenMatched)
					{
						if (m.isFragmented())
						{
							// Only fragmented headers ("2-2" or anything else other than "1-1")
							// can join a fragmented row. Fragment "2-2" is B, and every other
							// fragment id is treated as A.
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
									boolean isFragmentMatch = carrierId.equals(m.getFragmentCarrierId(currentFragment));

									// The version-matched B fragment is accepted even when another
									// carrier already holds that slot.
									isFragmentMatch = isFragmentMatch || (isVersionMatched && Carrier.isAssistantCarrier(currentFragment));

									if (isEmpty || isFragmentMatch)
									{
										//accountCombination condition

										String fragmentA = m.getFragmentACarrierId();
										String fragmentB = m.getFragmentBCarrierId();

										// Puts this carrier in place of the stored carrier for the
										// slot being filled, then checks that the resulting A/B
										// pair is an allowed combination. An empty side always
										// passes.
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
					// Without a token, a match needs the same carrier and folder. This applies
					// either to the privatized row's original location or to another non-private
					// copy's fragment A location.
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

			// Last fallback for tokenless mail: match by client Message-ID plus subject. If
			// several rows match, the last one wins.
			if (TextUtils.isEmpty(messageObjectId) && !EprivoMessageUtils.isHeaderSet(header, "X-Eprivo-Token"))
			{
				RealmResults<? extends EprivoMessage> results;

				if (!isSentMessage)
				{
					results = getIMAPMessageWitchClientIdAndSubject(realm, header.messageID(), header.subject());
				}
				else
				{
					results = getSMTPMessageFromClientMessageIdAndSubject(realm, header.messageID(), messageSubject);
				}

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

		// If nothing matched, a fresh id is generated, so a new row is always created in that
		// case.
		if (TextUtils.isEmpty(messageObjectId))
		{
			messageObjectId = EprivoMessageUtils.generateObjectId();
		}

		if (!isSentMessage)
		{
			// An explicit id to update is used as given. Otherwise the id is decorated from the
			// header, which is what the privatized/expired checks below read.
			if (TextUtils.isEmpty(objectIdToUpdate))
			{
				messageObjectId = EprivoMessageUtils.decorateObjectId(header, messageObjectId);
			}

			IIMAPMessage existingMessage = getIMAPMessage(realm, messageObjectId);

			boolean updateVPEStatus = EprivoMessageUtils.isVirtualAddress(carrierId);
			IIMAPMessage imapMessage;
			boolean isPVM;

			// Privatized or expired ids are attached to a parent row. If there is no parent, a
			// parent is created or updated under the cleaned id and carries the token and version.
			if (EprivoMessageUtils.isMessagePrivatizedOrExpired(messageObjectId))
			{
				imapMessage = (IIMAPMessage) searchForPotentialParent(realm, messageObjectId, true);

				if (imapMessage == null)
				{
					String cleanObjectId = EprivoMessageUtils.cleanupObjectId(messageObjectId);

					imapMessage = realm.copyToRealmOrUpdate(new EprivoIMAPMessage(cleanObjectId, messageSubject));
					imapMessage.setMessageIdToken(messageIdToken);
					if (!TextUtils.isEmpty(version))
					{
						imapMessage.setVersion(version);
					}
				}

				// An expired fragment expires its parent and drops the parent from the cache. The
				// parent is then still updated, with isPVM true.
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

					// Unlike the token search above, fragment B is always treated as affecting the
					// parent here, whatever its version.
					isFragmentMatch = isFragmentMatch || Carrier.isAssistantCarrier(currentFragment);

					boolean isFragmentAffected = imapMessage.isPrivatized() || isEmpty || isFragmentMatch;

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
							isPVM = true;
							Timber.w("Versions are not matching: ");
							Timber.w(String.format("      New version: %s", version));
							Timber.w(String.format("      Parent version: %s", imapMessage.getVersion()));
							imapMessage = existingMessage;
						}
					}
					else
					{
						isPVM = true;
						imapMessage = existingMessage;
					}
				}
				else
				{
					isPVM = true;
					imapMessage = existingMessage;
				}

			}
			else
			{
				isPVM = true;
				imapMessage = existingMessage;
			}


			// Reached when there is no parent and no row for this id yet. The row is created under
			// the decorated id.
			if (imapMessage == null)
			{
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

			message = updateEprivoIMAPMessage(realm, imapMessage, header, folderName, carrierId, uid, flags, updateVPEStatus, isPVM);
		}
		else
		{
			// Sent mail also prefers a parent row, then a row with the same id, and only then
			// creates a new one.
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

			// This runs even for existing rows, so a header without a version overwrites the
			// stored version with that value.
			smtpMessage.setVersion(version);
			message = updateSMTPMessage(carrierId, realm, folderName, header, smtpMessage, uid);
		}

		if (transactionRequired)
		{
			commitTransaction(realm);
		}

		return message;
	}

	/**
	 * Same as the full overload with no object id to update, so the token matching always runs.
	 */
	public EprivoMessage insertOrUpdateWithMessages(Realm realm, String unremovedCarrier, String unmodifiedFallback, MessageHeader header, boolean b, long uid, int flags)
	{
		return insertOrUpdateWithMessages(realm, unremovedCarrier, unmodifiedFallback, header, b, uid, flags, null);
	}

	public EprivoMessage insertOrUpdateWithMessages(Realm realm, String unremovedCarrier, String unmodifiedFallback, S3ObjectSummary s3ObjectSummary, ObjectMetadata objectMetadata, boolean accountChange, String objectId)
	{
		// Delegates to an overload that takes the bucket name and key from the S3 summary.
		return insertOrUpdateWithMessages(realm, unremovedCarrier, unmodifiedFallback, s3ObjectSummary.getBucketName(), s3ObjectSummary.getKey(), objectMetadata, accountChange, objectId);
	}
}
