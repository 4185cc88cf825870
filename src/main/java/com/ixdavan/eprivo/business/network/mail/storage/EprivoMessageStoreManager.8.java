package com.ixdavan.eprivo.business.network.mail.storage;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import com.ixdavan.eprivo.business.database.RealmManager;
import com.ixdavan.eprivo.business.network.mail.utils.ExtraHeaderUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.MessagePrivacyFeatures;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.ISMTPMessage;
import com.ixdavan.eprivo.model.eprivo.MessageResource;
import com.ixdavan.eprivo.model.eprivo.MessageThread;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.eprivo.privacycircle.PrivacyCircle;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;
import com.ixdavan.eprivo.model.message.enums.MessageStatus;
import com.ixdavan.eprivo.model.message.enums.SendMode;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.s3.S3File;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.zalvafen.IMAPMessage;
import com.zalvafen.MessageHeader;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import java.util.Date;

import javax.inject.Inject;

import timber.log.Timber;

public class EprivoMessageStoreManager extends RealmManager {
    @Inject
    Context mContext;
    @Inject
    EprivoCache mEprivoCache;

    private EprivoMessage updateMessageFromExtraHeaders(Realm realm, EprivoMessage eprivoMessage, MessageHeader fragmentedHeader, MessageHeader firstFragmentedHeader) {
        Timber.d("updateMessageFromExtraHeaders() called with: realm = [" + realm + "], message = [" + eprivoMessage + "]");
        boolean createdTransaction = beginTransaction(realm);
        if (EprivoMessageUtils.hasHeaderSet("X-Eprivo-Index",
                eprivoMessage.isFragmented(), fragmentedHeader,
                firstFragmentedHeader)) {
            String eprivoIndex = EprivoMessageUtils.getJoinedExtraHeaderValue(fragmentedHeader, firstFragmentedHeader, "X-Eprivo-Index");
            eprivoMessage.setEprivoIndex(eprivoIndex);
        }
        if (EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-Thread-Id", fragmentedHeader, firstFragmentedHeader)) {
            String threadId = EprivoMessageUtils.getHeaderValueForAny("X-Eprivo-Thread-Id", fragmentedHeader, firstFragmentedHeader);
            eprivoMessage.setThreadId(threadId);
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
            Timber.e("No MAC header set!!");
        }
        if (EprivoMessageUtils.isIMAP(eprivoMessage)) {
            IIMAPMessage imapMessage = (IIMAPMessage) eprivoMessage;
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
        createOrUpdateResources(realmInstance, eprivoMessage, message.attachments(), EprivoMessageUtils.getDateFromHeader(message.header()));
    }

}
