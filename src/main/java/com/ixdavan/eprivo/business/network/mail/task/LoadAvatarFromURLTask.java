/*
 * Loads a contact's avatar image from a web URL or a local URI, saves it as a file and stores the
 * URI and file path on the contact. doExecute checks that the contact exists and the URL is set,
 * then sends URLs containing "http" through the Volley request queue and reads any other URI
 * directly. The Volley callbacks move saving into the background, where saveBimap encodes the
 * bitmap as PNG and passes the bytes to saveData. saveData writes the file and updates the contact
 * in its own transaction; each path then signals completion, and only a failed local read reports
 * an error.
 */
package com.ixdavan.eprivo.business.network.mail.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.rx.tasks.RealmTask;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.utils.FileUtils;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

import javax.inject.Inject;

public class LoadAvatarFromURLTask extends RealmTask<String> {
    @Inject
    RequestQueue mRequestQueue;
    @Inject
    EprivoContactManager mEprivoContactManager;
    @Inject
    Context mContext;

    /**
     * Holds the object id from the constructor, used as the key for every contact lookup.
     */
    private String mEprivoId;
    private String mAvatarURL;

    public LoadAvatarFromURLTask(String tag, String objectId, String avatarURL) {
        super(tag, objectId);
        EprivoApplication.component().inject(this);
        mEprivoId = objectId;
        mAvatarURL = avatarURL;
    }

    @Override
    protected void doExecute() {
        try (Realm realm = getRealmInstance()) {
            EprivoContactEntry ece = mEprivoContactManager.getEprivoContact(realm, mEprivoId);
            // A missing contact or an empty URL ends the task as completed, with nothing saved.
            if (ece == null || TextUtils.isEmpty(mAvatarURL)) {
                onCompleted();
                return;
            }
            Uri.parse(mAvatarURL);
            if (!TextUtils.isEmpty(mAvatarURL)) {
                if (mAvatarURL.contains("http")) {
                    // Width and height limits of 0 let Volley decode the image at full size;
                    // saving runs in the background rather than in the response callback.
                    ImageRequest imageRequest = new ImageRequest(mAvatarURL, bitmap -> RxManager.sDoInBackground(observable -> {
                        if (bitmap != null) {
                            saveBimap(mAvatarURL, bitmap);
                        }
                        onCompleted();
                    }), 0, 0, null, null, error -> {
                        RxManager.sDoInBackground(observable -> {
                            saveBimap(mAvatarURL, null);
                            onCompleted();
                        });
                    });
                    mRequestQueue.add(imageRequest);
                } else {
                    try {
                        // Any failure while reading the local URI is reported through onError
                        // instead of completion.
                        byte[] data = FileUtils.getDataFromUri(mContext, Uri.parse(mAvatarURL));
                        saveData(mAvatarURL, data);
                        onCompleted();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(e);
                    }
                }
            } else {
                onCompleted();
            }
        }
    }

    /**
     * Returns the saved file path, or an empty string when the bitmap is null.
     */
    private String saveBimap(String uri, Bitmap result) {
        String path = "";
        if (result != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 0 has no effect on the output.
            result.compress(Bitmap.CompressFormat.PNG, 0, baos);
            path = saveData(uri, baos.toByteArray());
        }
        return path;
    }

    private String saveData(String avatarURL, byte[] resultBytes) {
        // A random UUID is the file name, so each save writes a new file under the avatars folder.
        String path = FileUtils.saveExternalFileData(mContext, "Eprivo/Avatars/", UUID.randomUUID().toString(), resultBytes);
        // Opens its own Realm and reloads the contact, so it works whether called from doExecute
        // or from a background Volley callback.
        try (Realm realm = getRealmInstance()) {
            EprivoContactEntry eprivoContact = mEprivoContactManager.getEprivoContact(realm, mEprivoId);
            // Commits only when this call began the transaction, so it can run within one that is
            // already open.
            boolean transactionStarted = beginTransaction(realm);
            eprivoContact.setAvatarURI(avatarURL);
            eprivoContact.setAvatarPath(path);
            if (transactionStarted) {
                commitTransaction(realm);
            }
        }
        return path;
    }
}
