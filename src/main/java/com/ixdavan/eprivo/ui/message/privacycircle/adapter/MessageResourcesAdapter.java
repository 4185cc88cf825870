/*
 * Shows MessageResource rows in a RecyclerView with a name filter over the full list, and opens,
 * saves or downloads again the file behind a row. Each ResourceHolder made in onCreateViewHolder
 * sends its taps back here. Opening and saving both go through withLocalFile, which runs the
 * action at once when the file is on disk and otherwise calls download. download fetches through
 * DownloadMessageResourceTask, then on the UI thread reads the resource again from mRealm by id
 * and runs the action only if its file now exists.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment.DownloadMessageResourceTask;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.MessageResource;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.billing.SubscriptionExpirationDialogFragment;
import com.ixdavan.eprivo.ui.debug.realm.ResourceHolder;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.utils.FileUtils;
import com.google.android.material.snackbar.Snackbar;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.functions.Action1;

import timber.log.Timber;

/**
 * The files of messages (attachments, and files shared through the cloud), one row each. A tap
 * opens the file, downloading it first when it is not on the device; the save icon stores it in
 * the downloads. Progress and errors show in a snackbar over the given container.
 */
public class MessageResourcesAdapter extends RecyclerView.Adapter<ResourceHolder> {
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    UserManager mUserManager;

    private final BaseActivity mBaseActivity;
    private final Realm mRealm;
    private final ViewGroup mContainer;
    private final List<MessageResource> mEntries;
    /**
     * Either mEntries itself or a new list of matches made by filter; binding and counting read
     * only this.
     */
    private List<MessageResource> mFilteredEntries;
    /**
     * The one snackbar on screen, kept so the next message or a finished download can dismiss it.
     */
    private Snackbar mSnackbar;

    public MessageResourcesAdapter(BaseActivity baseActivity, Realm realm, ViewGroup container, List<MessageResource> messageResources) {
        // Fills the two @Inject fields before anything else, since taps on any bound row use them.
        EprivoApplication.component().inject(this);
        mBaseActivity = baseActivity;
        mRealm = realm;
        mContainer = container;
        // A null list becomes an empty one, so the size and filter code need no null checks; a
        // given list is kept by reference, not copied.
        mEntries = messageResources != null ? messageResources : new ArrayList<>();
        mFilteredEntries = mEntries;
    }

    @NonNull
    @Override
    public ResourceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mBaseActivity).inflate(R.layout.adapter_resource_item_layout, parent, false);
        // Each holder forwards its taps here, so the row logic lives in this adapter; the long
        // click always reports handled, so no plain click follows it.
        return new ResourceHolder(mRealm, mBaseActivity, view) {
            @Override
            protected void getOnAttachmentClicked(View view, MessageResource resource) {
                onAttachmentClicked(resource);
            }

            @Override
            protected boolean onAttachmentLongClicked(View view, MessageResource resource) {
                onItemLongClicked(view, resource);
                return true;
            }

            @Override
            protected void onSaveClicked(View view, MessageResource resource) {
                MessageResourcesAdapter.this.onSaveClicked(resource);
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull ResourceHolder holder, int position) {
        holder.bind(mFilteredEntries.get(position));
    }

    @Override
    public int getItemCount() {
        return mFilteredEntries.size();
    }

    /**
     * Keeps the files whose name contains the query, ignoring case; an empty query keeps all.
     */
    public void filter(String query) {
        if (!TextUtils.isEmpty(query)) {
            // Both sides are lowercased with Locale.US, so matching does not change with the
            // device language; the query "PDF" keeps "Report.pdf" and drops "notes.txt".
            String lowerCase = query.toLowerCase(Locale.US);
            List<MessageResource> entries = new ArrayList<>();
            for (MessageResource resource : mEntries) {
                if (!TextUtils.isEmpty(resource.getName()) && resource.getName().toLowerCase(Locale.US).contains(lowerCase)) {
                    entries.add(resource);
                }
            }
            mFilteredEntries = entries;
        } else {
            mFilteredEntries = mEntries;
        }
        notifyDataSetChanged();
    }

    public List<MessageResource> getFilteredEntries() {
        return mFilteredEntries;
    }

    /**
     * Opens the file of the resource. A file of a received private message opens only for a user
     * allowed to read it.
     */
    public void onAttachmentClicked(MessageResource messageResource) {
        EprivoMessage message = messageResource.getMessage();
        // Resources with no message skip the check; when it fails, a dialog is shown and nothing
        // is opened or downloaded.
        if (message != null && !mUserManager.hasPermissionToRead(message)) {
            mBaseActivity.showDialog(SubscriptionExpirationDialogFragment.newInstance());
            return;
        }
        withLocalFile(messageResource, this::openFile);
    }

    /**
     * The developer options of a resource: go to its message, or download it again.
     */
    public void onItemLongClicked(View view, MessageResource messageResource) {
        PopupMenu popup = new PopupMenu(mBaseActivity, view);
        popup.setGravity(Gravity.END);
        Menu menu = popup.getMenu();
        menu.add(0, 0, 0, R.string.go_to_message);
        // The ids are 0 and 1 here; the listener treats anything but 0 as the download choice.
        menu.add(0, 1, 0, R.string.download_again);
        popup.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == 0) {
                onGotoAttachment(messageResource);
            } else {
                // Downloads even when the file is already on disk, then opens the fresh copy.
                download(messageResource, this::openFile);
            }
            return true;
        });
        popup.show();
    }

    /**
     * Called for "go to message"; the lists that can show the message override it.
     */
    protected void onGotoAttachment(MessageResource messageResource) {
    }

    private void onSaveClicked(MessageResource messageResource) {
        withLocalFile(messageResource, resource -> {
            // The whole file is read into memory before it is written to the downloads; a failed
            // read and a null Uri from the write both end in the same toast.
            byte[] data = FileUtils.getRawFileData(resource.getFilePath());
            Uri uri = data != null ? FileUtils.saveFileDataDownloads(mBaseActivity, data, resource.getName(), resource.getMimeType()) : null;
            if (uri != null) {
                EprivoAlertDialogFactory.buildSimpleDialog(mBaseActivity, mBaseActivity.getString(R.string.attachment_saved),
                        mBaseActivity.getString(R.string.attachment_saved_message), mBaseActivity.getString(R.string.close)).show();
            } else {
                Toast.makeText(mBaseActivity, R.string.no_permission_to_save_file, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void withLocalFile(MessageResource messageResource, Action1<MessageResource> action) {
        if (FileUtils.isExistingFile(messageResource.getFilePath())) {
            action.call(messageResource);
        } else {
            download(messageResource, action);
        }
    }

    /**
     * Downloads the file of the resource, then hands the stored resource, which now has its file
     * path, to the action on the main thread.
     */
    private void download(MessageResource messageResource, Action1<MessageResource> action) {
        // Only the id is kept: the task's result is not used, and the callback rereads the stored
        // resource from mRealm on the UI thread.
        final String objectId = messageResource.getObjectId();
        // Indefinite, so it stays until a successful download dismisses it or the failure message
        // replaces it.
        showSnackbar(String.format(mBaseActivity.getString(R.string.downloading_file), messageResource.getName()), Snackbar.LENGTH_INDEFINITE);
        new DownloadMessageResourceTask(messageResource).execute(new CallbackSubscriber<MessageResource>() {
            @Override
            public void onResult(MessageResource result, Throwable error) {
                // The callback may arrive on another thread, so the snackbar, the rows and mRealm
                // are used only inside this posted block.
                RxManager.sRunOnUIThread(() -> {
                    if (error != null) {
                        Timber.e(error, "download: " + objectId);
                        // On failure the action never runs and the rows are not refreshed.
                        showSnackbar(mBaseActivity.getString(R.string.download_failed), Snackbar.LENGTH_LONG);
                        return;
                    }
                    if (mSnackbar != null) {
                        mSnackbar.dismiss();
                    }
                    MessageResource resource = mEprivoMessageStoreManager.getResource(mRealm, objectId);
                    // If the stored copy is missing or still has no file, the action is skipped
                    // with no message, but the rows are still refreshed.
                    if (resource != null && FileUtils.isExistingFile(resource.getFilePath())) {
                        action.call(resource);
                    }
                    notifyDataSetChanged();
                });
            }
        });
    }

    private void openFile(MessageResource resource) {
        try {
            // The file must lie under a path that the provider with authority
            // AppConstant.FILE_PROVIDER_PATH is set up to share, or getUriForFile throws and the
            // error dialog shows.
            Uri uri = FileProvider.getUriForFile(mBaseActivity, AppConstant.FILE_PROVIDER_PATH, new File(resource.getFilePath()));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, resource.getMimeType());
            // Lets the viewing app read the content Uri without any storage permission of its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mBaseActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            EprivoAlertDialogFactory.buildSimpleDialog(mBaseActivity, mBaseActivity.getString(R.string.error_opening_file),
                    mBaseActivity.getString(R.string.no_app_to_open_file), mBaseActivity.getString(R.string.close)).show();
        }
    }

    private void showSnackbar(String text, int duration) {
        if (mSnackbar != null) {
            mSnackbar.dismiss();
        }
        mSnackbar = Snackbar.make(mContainer, text, duration);
        mSnackbar.show();
    }
}
