/*
 * Lists message resources from the activity's Realm in a RecyclerView: those of the circle whose
 * id comes in the intent or, when no circle is found, all of them. The results are live, so a
 * change listener calls updateUI, which toggles the empty message and rebinds every row; onDestroy
 * removes that listener. Row taps come back through the holders to openResource, which opens a
 * local file or downloads it and then opens it, and to saveResource, which saves a local file
 * through the base class.
 */
package com.ixdavan.eprivo.ui.debug.realm;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment.DownloadMessageResourceTask;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.eprivo.MessageResource;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.ui.base.BaseInjectableRealmActivity;
import com.ixdavan.eprivo.utils.FileUtils;

import io.realm.RealmResults;

import java.io.File;

import javax.inject.Inject;

/**
 * The files shared in one activity (ACTIVITY_CIRCLE_ID), or in all of them: through the cloud or
 * attached to its messages. A tap opens a file, downloading it first when it is not on the device;
 * the save icon copies it to Downloads.
 */
public class SharedFilesInActivityActivity extends BaseInjectableRealmActivity {
    /**
     * When getActivityCircle finds nothing for this id, the screen lists every resource instead.
     */
    public static final String EXTRA_ACTIVITY_CIRCLE_ID = "ACTIVITY_CIRCLE_ID";

    @BindView(R.id.recycler)
    RecyclerView mResources;

    @BindView(R.id.tv_message)
    TextView mMessage;

    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    @Inject
    UserManager mUserManager;

    @Inject
    CognitoHelper mCognitoHelper;

    /**
     * Live query result that the adapter reads by position; initUI sets it once and never replaces
     * it.
     */
    private RealmResults<MessageResource> mMessageResources;

    private ResourcesAdapter mAdapter;

    @Override
    protected void injectComponents() {
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_files_in_activity_layout);
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();

        String activityId = getIntent().getStringExtra(EXTRA_ACTIVITY_CIRCLE_ID);
        ActivityCircle activityCircle = mEprivoMessageStoreManager.getActivityCircle(getRealm(), activityId);

        setTitle("Shared files");
        if (activityCircle != null) {
            setSubTitle(activityCircle.getSubject());
            mMessageResources = mEprivoMessageStoreManager.getAllMessageResourcesInCircle(getRealm(), activityId, false);
        } else {
            mMessageResources = mEprivoMessageStoreManager.getAllMessageResources(getRealm());
        }

        mAdapter = new ResourcesAdapter();
        mResources.setLayoutManager(new LinearLayoutManager(this));
        mResources.setAdapter(mAdapter);

        // Any committed change touching the query's rows reruns updateUI, so the list follows the
        // store without manual refreshes.
        mMessageResources.addChangeListener((messageResources, changeSet) -> updateUI());

        // The listener fires only on later changes, so the first fill is done here.
        updateUI();
    }

    @Override
    protected void updateUI() {
        super.updateUI();
        // The empty-state text shows only when the query has no rows, for example a circle with
        // nothing shared.
        mMessage.setVisibility(mMessageResources.isEmpty() ? View.VISIBLE : View.GONE);
        // A full rebind rather than per-item updates, which is why the listener's changeSet goes
        // unused.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Null if initUI never ran; a listener left attached would call updateUI on a destroyed
        // activity.
        if (mMessageResources != null) {
            mMessageResources.removeAllChangeListeners();
        }
        super.onDestroy();
    }

    /**
     * Opens the file when it is on the device, else downloads it from the cloud or the mail
     * server first.
     */
    private void openResource(MessageResource resource) {
        if (FileUtils.isExistingFile(resource.getFilePath())) {
            viewFile(resource);
            return;
        }

        // The id is kept so the record can be looked up again after the download, and the file
        // path read then is used instead of the one on the object passed in.
        final String objectId = resource.getObjectId();
        Toast.makeText(this, "Downloading " + resource.getName(), Toast.LENGTH_SHORT).show();
        new DownloadMessageResourceTask(resource).execute(new CallbackSubscriber<Object>() {
            @Override
            public void onResult(Object result, Throwable error) {
                // refresh lets this Realm see what the download wrote before the lookup.
                getRealm().refresh();
                MessageResource downloaded = mEprivoMessageStoreManager.getResource(getRealm(), objectId);
                // Opens the file only if no error came back, the record still exists and its file
                // is now on disk. Otherwise a toast shows the error text, plus the exception's
                // message when there is one.
                if (error == null && downloaded != null && FileUtils.isExistingFile(downloaded.getFilePath())) {
                    viewFile(downloaded);
                } else {
                    Toast.makeText(SharedFilesInActivityActivity.this, getString(R.string.error_opening_file) + (error != null ? ": " + error.getMessage() : ""), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void viewFile(MessageResource resource) {
        try {
            // getUriForFile throws when the path lies outside the provider's configured
            // directories, and startActivity throws when no app handles the type; both end in the
            // toast below.
            Uri uri = FileProvider.getUriForFile(this, AppConstant.FILE_PROVIDER_PATH, new File(resource.getFilePath()));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, !TextUtils.isEmpty(resource.getMimeType()) ? resource.getMimeType() : "*/*");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.error_opening_file, Toast.LENGTH_LONG).show();
        }
    }

    private void saveResource(MessageResource resource) {
        // Only files already on the device can be saved; otherwise the user is told to open the
        // file first, which starts the download.
        if (FileUtils.isExistingFile(resource.getFilePath())) {
            saveFileAndNotify(resource.getName(), FileUtils.getRawFileData(resource.getFilePath()));
        } else {
            Toast.makeText(this, "Open the file once to download it first.", Toast.LENGTH_SHORT).show();
        }
    }

    class ResourcesAdapter extends RecyclerView.Adapter<ResourceHolder> {

        @Override
        public ResourceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_resource_item_layout, parent, false);
            // Each holder gets this activity's Realm and sends its attachment and save taps back
            // to openResource and saveResource.
            return new ResourceHolder(getRealm(), SharedFilesInActivityActivity.this, itemView) {
                @Override
                protected void getOnAttachmentClicked(View view, MessageResource resource) {
                    openResource(resource);
                }

                @Override
                protected void onSaveClicked(View view, MessageResource resource) {
                    saveResource(resource);
                }
            };
        }

        @Override
        public void onBindViewHolder(ResourceHolder holder, int position) {
            holder.bind(mMessageResources.get(position));
        }

        @Override
        public int getItemCount() {
            return mMessageResources.size();
        }
    }
}
