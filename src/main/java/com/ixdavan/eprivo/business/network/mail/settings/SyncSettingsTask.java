package com.ixdavan.eprivo.business.network.mail.settings;

import android.content.Context;
import android.util.Pair;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetParamsForReadResponse;
import com.ixdavan.eprivo.business.network.error.EprivoSyncException;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.privatize.PrivatizeReceivedMessageOperation;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.header.FetchHeaderTask;
import com.ixdavan.eprivo.business.network.mail.task.AssembleMessageContentTask;
import com.ixdavan.eprivo.business.network.mail.task.DeleteMessageFromCarrierTask;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreLogHelper;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.tasks.RealmTask;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.ixdavan.eprivoserviceslibrary.MessageProcessor;
import com.ixdavan.eprivoserviceslibrary.processor.model.AesKeyObject;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeException;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeFunctionErrorCode;
import com.libmailcore.Attachment;
import com.libmailcore.IMAPSearchExpression;
import com.libmailcore.IMAPSearchOperation;
import com.libmailcore.IMAPSession;
import com.libmailcore.IndexSet;
import com.libmailcore.MailException;
import com.libmailcore.MessageBuilder;
import com.libmailcore.OperationCallback;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * This task is responsible for syncing the app settings with the eprivo system folder of the carrier.
 * <p>
 * The app settings are stored as a JSON object that is first zipped and then saved as the attachment of a system message.
 * <ol>
 * <li>If no settings message is found on the carrier, the local settings are privatized and saved as an initial system message.
 * <li>Otherwise the system message is fetched and assembled, its attachment is unzipped, parsed and applied to the database.
 * </ol>
 * <p>
 * When a settings sync is requested, the local settings are saved again and the previous system messages are removed from the carrier.
 */
public class SyncSettingsTask extends RealmTask<String> {

    /**
     * Name of the zip attachment on the settings message; the JSON sits inside it under
     * SETTINGS_JSON_FILENAME.
     */
    public static final String SETTINGS_ZIP_FILENAME = "settings.zip";
    public static final String SETTINGS_JSON_FILENAME = "settings.json";//raw name without zipping

    private static final String TAG = "SyncSettingsTask";

    @Inject Context mContext;
    @Inject CarrierManager mCarrierManager;
    @Inject UserManager mUserManager;
    @Inject EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject EprivoCache mEprivoCache;

    /**
     * Filled by the search and reused by cleanup, so cleanup deletes exactly the messages found
     * before the new one was saved.
     */
    private IndexSet mUids;   //the uids of the settings messages from the server
    private final String mFolderName;
    private final String mCarrierId;

    /**
     * Injection must run before the carrier lookups below, because those use the injected
     * managers.
     */
    public SyncSettingsTask() {
        super(TAG, null, AndroidSchedulers.mainThread(), Schedulers.io());
        EprivoApplication.component().inject(this);

        mCarrierId = mCarrierManager.getCarrier(mUserManager.getUserData().getEprivoID()).getUserName();
        mFolderName = mCarrierManager.getEprivoSystemsFolderName(mCarrierId);
    }

    /**
     * Sets the persisted flag; saveSettings uploads only while it is true, and onCompleted clears
     * it again.
     */
    public void forceSync() {
        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
        appSetting.setSyncSettingsToSystemFolder(true);
        EprivoPreferences.getInstance().saveAppSetting(appSetting);
    }

    @Override protected void doExecute() {
        //1- fetch settings from the carrier
        fetchSettingsFromCarrier();
    }

    /**
     * search "all" from the eprivo system folder and check if we have a message
     */
    private void fetchSettingsFromCarrier() {
        Timber.d("fetchSettingsFromCarrier() called");
        // A null session means no IMAP connection for this carrier, so the task fails at once.
        IMAPSession imapSession = mCarrierManager.getImapSession(mCarrierId);
        if (imapSession != null) {
            IMAPSearchOperation operation = imapSession.searchOperation(mFolderName, IMAPSearchExpression.searchAll());
            MailCoreLogHelper.logOperationStart(operation, mCarrierId, "Folder: " + mFolderName);

            operation.start(new OperationCallback() {
                @Override public void succeeded() {
                    try {
                        MailCoreLogHelper.logOperationSucceeded(operation, mCarrierId, "");
                        mUids = operation.uids();
                        // An empty system folder means no settings were ever stored, so the local
                        // settings become the first settings message.
                        if (mUids.count() > 0) {
                            final IndexSet results = IndexSet.indexSet();
                            results.addIndexSet(mUids);

                            handleResults(results);
                        } else {//no system messages on the server, so we create fresh initial settings
                            saveInitialSettings();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(e);
                    }
                }

                @Override public void failed(MailException error) {
                    MailCoreLogHelper.logOperationFailed(operation, error, mCarrierId, error.toString());
                    onNext("An error happened during search.");
                    onError(error);
                }
            });
        } else {
            onError(new Exception("No valid session found"));
        }
    }

    /**
     * Check if we already have the found system-item in our DB. if not download its content from the server, else make sure we have a matching settings item in db
     *
     * @param results the uids of the messages found in the system folder
     */
    private void handleResults(IndexSet results) {
        // Nothing is downloaded when the folder holds exactly one message and its uid matches the
        // stored system item; in every other case the headers are fetched again.
        Timber.d("handleResults() called with: results = [" + results + "]");

        EprivoIMAPMessage systemItem = mEprivoMessageStoreManager.getIMAPMessage(getRealmInstance(), "default_id_system_001");
        // check if the received message item only have one item, and it matches the system item
        if (results.count() == 1 &&
                systemItem != null &&
                results.containsIndex(systemItem.getFragmentAUID())) {
            Timber.d("handleResults() we already have the latest settings");
            // if a settings sync was requested we save the local settings again and remove the old ones from the carrier
            if(EprivoPreferences.getInstance().getAppSetting().isSyncSettingsToSystemFolder()) {
                saveInitialSettings();
            } else {
                onCompleted();
            }
        } else {
            //we don't have the message stored in our database but it is present on the server
            //we must fetch it
            final FetchHeaderTask fetchHeaderTask = new FetchHeaderTask(mCarrierId, mFolderName, results, true);
            // Fetches without moving so the settings message stays in the system folder.
            fetchHeaderTask.setFetchWithoutMove(true);
            fetchHeaderTask.execute(new Subscriber<FetchHeaderTask.IntermediaryResults>() {
                @Override public void onCompleted() {
                    // Only after the header fetch is the system item present in the database,
                    // which syncSettings relies on.
                    syncSettings();//now we have the object in the database so we can get an instance of it and then continue assembling and parsing the settings
                    EToast.showI(mContext, "New settings found");
                }

                @Override public void onError(Throwable e) {
                    SyncSettingsTask.this.onError(e);
                }

                @Override public void onNext(FetchHeaderTask.IntermediaryResults intermediaryResults) {

                }
            });
        }
    }

    /**
     * we have now the unassembled message. so assemble it and apply its settings
     */
    private void syncSettings() {
        Timber.d("syncSettings() called");

        // The fetch above stores the system message under this fixed id; if it is still absent the
        // task ends with error code 2000.
        EprivoIMAPMessage imapMessage = mEprivoMessageStoreManager.getIMAPMessage(getRealmInstance(), "default_id_system_001");
        if (imapMessage != null) {
            AssembleMessageContentTask assembleMessageContentTask = new AssembleMessageContentTask(mContext, true, imapMessage.getObjectId());
            assembleMessageContentTask.execute(new Subscriber<String>() {
                @Override public void onCompleted() {

                }

                // Assembly errors show a toast and are passed on to this task's onError.
                @Override public void onError(Throwable e) {
                    e.printStackTrace();
                    EToast.showE(mContext, "Unable to parse settings.");
                    SyncSettingsTask.this.onError(e);
                }

                @Override public void onNext(String result) {

                }
            });

            assembleMessageContentTask.setAssembleStateListener(new AssembleMessageContentTask.AssembleStateListener() {
                @Override public void onInferMissingMessageStarted() {

                }

                @Override public void onInferMissingMessageProgressUpdate(String message) {

                }

                @Override public void onInferMissingMessageFailed() {

                }

                // The first attachment is taken as the zipped settings; a missing attachment or an
                // archive that does not hold exactly one entry is replaced by uploading the local
                // settings.
                @Override public void onMessageParsed(final ParsedEprivoMessage parsedEprivoMessage) {
                    Timber.d("onMessageParsed() called with: parsedEprivoMessage = [" + parsedEprivoMessage + "]");
                    if (!CollectionUtils.isEmpty(parsedEprivoMessage.getAttachments())) {
                        RxManager.sDoInBackground(subscriber -> {
                            byte[] zippedSettingsData = FileUtils.getRawFileData(parsedEprivoMessage.getAttachments().get(0).getFilePath());
                            try {
                                final List<ParsedEprivoMessage.Attachment> unZippedContents = FileUtils.extractZipEntries(mContext, zippedSettingsData);
                                if (unZippedContents.size() == 1) {    //plain archive
                                    byte[] unZippedSettingsData = FileUtils.getRawFileData(unZippedContents.get(0).getFilePath());
                                    String json = new String(unZippedSettingsData);
                                    //get the settings from the server
                                    SyncSettings syncSettings = EprivoUtils.getGson().fromJson(json, SyncSettings.class);
                                    Timber.d("onMessageParsed() parsed settings = [" + syncSettings + "]");

                                    //apply it on the database
                                    try (Realm realm = getRealmInstance()) {
                                        // beginTransaction reports whether this call opened the
                                        // transaction, and only then is it committed here.
                                        boolean wasWriting = beginTransaction(realm);

                                        mEprivoMessageStoreManager.applySettings(realm, syncSettings);

                                        EprivoIMAPMessage systemItem = mEprivoMessageStoreManager.getIMAPMessage(realm, "default_id_system_001");
                                        // Carries the metadata key index of the stored system item
                                        // over to the parsed message's key response.
                                        parsedEprivoMessage.getPoolKeyResponse().setMetadataKeyIndex(systemItem.getMetadataKeyIndex());

                                        // if a settings sync was requested we save the local settings again and remove the old ones from the carrier
                                        if(EprivoPreferences.getInstance().getAppSetting().isSyncSettingsToSystemFolder()) {
                                            saveInitialSettings();
                                        } else {
                                            onCompleted();
                                        }

                                        if (wasWriting) {
                                            commitTransaction(realm);
                                        }
                                    }
                                } else {//unexpected archive content, save fresh settings on the server
                                    saveInitialSettings();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                onError(e);
                            }
                        });
                    } else {//we keep the local default settings, but we force encrypting and saving them onto the carrier
                        saveInitialSettings();
                    }
                }

                @Override public void onMessageAssembled(byte[] rawData) {

                }
            });
        } else {
            onError(new EprivoSyncException(2000, "Message was not saved although it is found on the server."));
        }
    }

    /**
     * Creates the system message if needed and saves the local settings as a new settings message
     */
    private void saveInitialSettings() {
        Timber.d("saveInitialSettings() called");
        // Logs a stack trace to show which path requested the save; nothing is thrown.
        new Exception("Marker exception").printStackTrace();
        // Sets the flag first, so saveSettings uploads even when this method was reached without a
        // sync request.
        forceSync();
        RxManager.sDoInBackground(subscriber -> {
            try (Realm realm = getRealmInstance()) {
                boolean wasWriting = beginTransaction(realm);
                EprivoIMAPMessage systemItem = mEprivoMessageStoreManager.getIMAPMessage(realm, "default_id_system_001");
                // On the first sync no local system item exists, so one is created with a new
                // message id token before the key request, which needs that token.
                if (systemItem == null) {
                    systemItem = new EprivoIMAPMessage("default_id_system_001", "S_001");//initial state
                    systemItem.setMessageIdToken(EprivoMessageUtils.generateMessageIdentifierToken());
                    systemItem = realm.copyToRealmOrUpdate(systemItem);
                }

                systemItem.setFragmentACarrierId(mCarrierId);
                systemItem.setFragmentACarrierFolder(mFolderName);

                //generate the encryption key
                final AesKeyObject keyObject = MessageProcessor.getInstance().generateEncryptionKeys(1, false).getKeyObjects().get(0);
                //request the key used to privatize the settings message
                final GetParamsForReadResponse keyToPrivatizeNonEprivoSync = RemoteServicesManager
                        .getInstance()
                        .getKeyToPrivatizeNonEprivoSync(mCarrierId, mCarrierId, keyObject, systemItem.getMessageIdToken());
                // Committed before privatization starts, so the system item and its carrier fields
                // are stored while the upload runs.
                if (wasWriting) {
                    commitTransaction(realm);
                }

                saveSettings(systemItem, keyObject, keyToPrivatizeNonEprivoSync);
            } catch (EprivoNativeException e) {
                e.printStackTrace();
                onError(e);
            }
        }, null, Schedulers.io());
    }

    /**
     * Privatizes the zipped settings as a system message, only if a settings sync was requested
     */
    private void saveSettings(EprivoIMAPMessage systemItem, AesKeyObject keyObject, GetParamsForReadResponse keyToPrivatizeNonEprivoSync) {
        Timber.d("saveSettings() called with: message = [" + systemItem + "], keyObject = [" + keyObject + "], keyResponse = [" + keyToPrivatizeNonEprivoSync + "]");
        // we save only if we do want to sync the settings
        if (EprivoPreferences.getInstance().getAppSetting().isSyncSettingsToSystemFolder()) {
            byte[] rawSettingsData = getZippedSettingsJSON();//zipped data from the settings and anonymize it
            List<Pair<String, String>> extraHeaders = new ArrayList<>();
            //mark the message as a settings message
            extraHeaders.add(new Pair<>("X-Eprivo-Systems-Settings-001", "1"));
            final PrivatizeReceivedMessageOperation privatizeReceivedMessageOperation = new PrivatizeReceivedMessageOperation(systemItem.getObjectId(), rawSettingsData, "SYSTEM_FOLDER", extraHeaders);
            // The listener is attached before privatization starts, so it is in place before the
            // operation reports back.
            privatizeReceivedMessageOperation.setPrivatizeMessageOperationListener(new PrivatizeReceivedMessageOperation.PrivatizeMessageOperationListener() {
                @Override public void onMessageWasLocked(String messageInformation) {
                    onMessagePrivatizationFailed(messageInformation);
                }

                @Override public void onMessagePrivatizationCompleted() {
                    Timber.d("onMessagePrivatizationPrepared() called");
                    EToast.showI(mContext, "New settings saved");

                    // remove the previous settings messages from the carrier
                    cleanup();

                }

                @Override public void onPrivatizationFailed(String error) {
                    Timber.d("onPrivatizationFailed() called with: error = [" + error + "]");
                    onMessagePrivatizationFailed(error);

                }

                void onMessagePrivatizationFailed(String error) {
                    Timber.d("onMessagePrivatizationFailed() called with: error = [" + error + "]");
                    onError(new EprivoNativeException(EprivoNativeFunctionErrorCode.OPERATION_ERROR, error));
                }
            });
            privatizeReceivedMessageOperation.startPrivatizationInBackground(keyToPrivatizeNonEprivoSync, keyObject);
        } else {
            onCompleted();
        }
    }

    /**
     * cleanup after the new settings were saved
     */
    private void cleanup() {
        // clean up the carrier and make sure we have only one system message on the carrier
        mEprivoCache.removeFromCache("default_id_system_001");
        DeleteMessageFromCarrierTask deleteMessageFromCarrierTask = new DeleteMessageFromCarrierTask(mCarrierId, mFolderName, mUids, true);
        deleteMessageFromCarrierTask.execute(new Subscriber<Boolean>() {
            @Override public void onCompleted() {
                SyncSettingsTask.this.onCompleted();
            }

            // A failed delete still completes the task, since the new settings are already saved;
            // the extra messages just stay on the carrier until a later sync.
            @Override public void onError(Throwable e) {
                SyncSettingsTask.this.onCompleted();
            }

            @Override public void onNext(Boolean aBoolean) {

            }
        });
    }

    private byte[] getZippedSettingsJSON() {
        MessageBuilder builder = new MessageBuilder();
        //cleanup the existing content-type
        builder.header().removeExtraHeader("Content-Type");
        builder.header().removeExtraHeader("Content-Length");

        // The timestamp header changes on every save, so two uploads of identical settings still
        // give different message data.
        builder.header().setExtraHeader("X-Eprivo-Anonymized", "1");
        builder.header().setExtraHeader("X-Eprivo-Anonymized-Since", String.valueOf(System.currentTimeMillis()));
        builder.setHTMLBody("This message contains the settings for Privacy Circles as a zipped JSON attachment");
        try {
            // If zipping fails, only the trace is printed and the message is built without the
            // settings attachment.
            builder.addAttachment(Attachment.attachmentWithData(SyncSettingsTask.SETTINGS_ZIP_FILENAME, FileUtils.zipBytes(SyncSettingsTask.SETTINGS_JSON_FILENAME, getSettingsJSON())));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return builder.data();
    }

    private byte[] getSettingsJSON() {
        // Uses the platform default charset, which must match the plain new String(bytes) decoding
        // used when the settings are read back.
        return mEprivoMessageStoreManager.generateSyncSettings().toJSON().getBytes();
    }

    /**
     * Every successful finish clears the sync request, so the next run uploads only when asked
     * again.
     */
    @Override public void onCompleted() {
        super.onCompleted();
        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
        //the requested sync is done
        appSetting.setSyncSettingsToSystemFolder(false);
        EprivoPreferences.getInstance().saveAppSetting(appSetting);
    }
}
