/*
 * Builds and queues a cloud file-share upload for one activity circle. onCreate loads the circle
 * from Realm using the intent extras, then picks the members (all of them if none were passed) and
 * the default privacy switch. Picked files are copied into app storage by addFile and kept in
 * mFiles, which the adapter reads directly; the group and subtopic selectors replace mMembers and
 * mSubtopic, and every change ends in updateShareUI. onUploadFiles turns this state into
 * ShareFilesInActivityParams, adds the progress listener under the params' subscription id, shows
 * the dialog and only then submits the operation, so updates sent once it is queued find both in
 * place. The Realm opened in onCreate and that listener are both released in onDestroy.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.s3upload;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.aws.service.model.NonEprivoLinkParameters;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.operation.EprivoOperation;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.network.operation.OperationState;
import com.ixdavan.eprivo.business.network.operation.collaboration.s3.ShareFilesInActivityParams;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.MessagePrivacyFeatures;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment;
import com.ixdavan.eprivo.ui.base.BaseLockActivity;
import com.ixdavan.eprivo.ui.billing.SubscriptionExpirationDialogFragment;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.message.mailbox.list.GroupSelectorBottomDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.SubtopicSelectorBottomDialogFragment;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.dinuscxj.ellipsize.EllipsizeTextView;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.inject.Inject;

/**
 * Shares files with the members of an activity through the cloud: the user picks the files, the
 * members and the subtopic, and the upload runs as a queued operation
 * (ShareFilesInActivityPlugin) whose progress shows in an UploadS3DialogFragment. The files are
 * encrypted with a key made from a random password that goes to the members with the links.
 * Sharing files needs the cloud sharing permission.
 */
public class S3FileShareActivity extends BaseLockActivity {
    /**
     * Intent extra keys: newInstance writes them and onCreate reads them back.
     */
    private static final String EXTRA_CIRCLE_ID = "EXTRA_CIRCLE_ID";
    private static final String EXTRA_MEMBERS = "EXTRA_MEMBERS";
    private static final String EXTRA_FROM_ADDRESS = "EXTRA_FROM_ADDRESS";
    private static final String EXTRA_SUBTOPIC = "EXTRA_SUBTOPIC";
    private static final String EXTRA_PRIVACY_FEATURES = "EXTRA_PRIVACY_FEATURES";
    /**
     * Matched in onActivityResult to pick out the result of the file picker opened in
     * onAttachmentRequested.
     */
    private static final int REQUEST_ADD_FILES = 4567;
    /**
     * Compared with the size the content resolver reports before any bytes are read, using >=, so
     * a file of exactly this many bytes is refused too.
     */
    private static final long MAX_FILE_SIZE = 20971520L;
    /**
     * Passed with the random 16-character string to NonEprivoLinkParameters in onUploadFiles.
     */
    private static final int KEY_ITERATIONS = 10000;

    @BindView(R.id.ll_add_selected_files)
    LinearLayout mAddselectedFiles;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_group_selector)
    TextView mGroupSelector;
    @BindView(R.id.tv_members_summary)
    TextView mMembersSummary;
    @BindView(R.id.btn_upload_button)
    Button mUploadButton;
    @BindView(R.id.tv_subtopic_selector)
    TextView mSubtopicSelector;
    @BindView(R.id.tv_no_resrouces)
    TextView mNoResources;
    @BindView(R.id.tv_no_resrouces_caption)
    TextView mNoResourcesCaption;
    @BindView(R.id.sw_privatize)
    SwitchCompat mSendModeIsPrivatized;

    @Inject
    EprivoOperationManager mEprivoOperationManager;
    @Inject
    EprivoContactManager mEprivoContactManager;
    @Inject
    UserManager mUserManager;
    @Inject
    OutboxManager mOutboxManager;
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    CognitoHelper mCognitoHelper;

    private Realm mRealm;
    private ActivityCircle mActivityCircle;
    private String mFromAddress;
    private String mSubtopic;
    private MessagePrivacyFeatures mMessagePrivacyFeatures;
    private List<String> mMembers;
    /**
     * Read by FilesAdapter by position, so every change must be followed by notifyDataSetChanged
     * and updateShareUI, as onActivityResult and the remove icon both do.
     */
    private final List<ParsedEprivoMessage.Attachment> mFiles = new ArrayList<>();
    private FilesAdapter mFilesAdapter;
    private UploadS3DialogFragment mUploadDialog;
    private EprivoOperation mUploadOperation;
    /**
     * Sticky: OR-ed with each update, so once one update reports RESULT_COMPLETED, later updates
     * cannot turn it back to false.
     */
    private boolean mUploadCompleted;
    /**
     * Null until an upload is started; onDestroy uses it to remove only a listener that was
     * actually added.
     */
    private String mSubscriptionId;
    /**
     * Runs for every state update of the upload; it records completion even when the dialog is
     * gone and forwards progress only while the dialog exists.
     */
    private final EprivoOperationManager.OperationStateUpdateListener mUploadListener = operationState -> {
        mUploadCompleted |= OperationState.RESULT_COMPLETED.equals(operationState.getExecutionResult());
        if (mUploadDialog != null) {
            mUploadDialog.updateWithProgress(operationState);
        }
    };

    /**
     * members: the addresses to share with; null shares with all members of the activity.
     */
    public static Intent newInstance(Context context, String circleId, ArrayList<String> members, String fromAddress, String subtopic,
                                     MessagePrivacyFeatures privacyFeatures) {
        Intent intent = new Intent(context, S3FileShareActivity.class);
        intent.putExtra(EXTRA_CIRCLE_ID, circleId);
        intent.putStringArrayListExtra(EXTRA_MEMBERS, members);
        intent.putExtra(EXTRA_FROM_ADDRESS, fromAddress);
        intent.putExtra(EXTRA_SUBTOPIC, subtopic);
        intent.putExtra(EXTRA_PRIVACY_FEATURES, privacyFeatures);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EprivoApplication.component().inject(this);
        mRealm = RealmHelper.getRealmInstance();
        setContentView(R.layout.activity_s3_file_share_layout);

        // A missing circle finishes the activity, and the return stops the following lines, which
        // all dereference mActivityCircle.
        mActivityCircle = mEprivoMessageStoreManager.getActivityCircle(mRealm, getIntent().getStringExtra(EXTRA_CIRCLE_ID));
        if (mActivityCircle == null) {
            finish();
            return;
        }
        setTitle(mActivityCircle.getSubject());
        mFromAddress = getIntent().getStringExtra(EXTRA_FROM_ADDRESS);
        mSubtopic = getIntent().getStringExtra(EXTRA_SUBTOPIC);
        mMessagePrivacyFeatures = getIntent().getParcelableExtra(EXTRA_PRIVACY_FEATURES);
        mMembers = getIntent().getStringArrayListExtra(EXTRA_MEMBERS);
        // No members in the intent means every member's address of the circle.
        if (mMembers == null) {
            mMembers = mEprivoContactManager.extractAddresses(mActivityCircle.getMembers());
        }
        // The switch starts from the circle's own default and the user may change it before
        // uploading.
        mSendModeIsPrivatized.setChecked(mActivityCircle.isPrivateByDefault());

        mFilesAdapter = new FilesAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mFilesAdapter);
        updateShareUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An upload that was never started added no listener, so there is nothing to remove.
        if (mSubscriptionId != null) {
            mEprivoOperationManager.removeUpdateListener(mSubscriptionId, mUploadListener);
        }
        // Closed last; removeOperation and submitOperation use this Realm, so it must stay open
        // while the activity can still react to clicks.
        RealmHelper.closeRealm(mRealm);
    }

    private void updateShareUI() {
        boolean noFiles = mFiles.isEmpty();
        mNoResources.setVisibility(noFiles ? View.VISIBLE : View.GONE);
        mNoResourcesCaption.setVisibility(noFiles ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(noFiles ? View.GONE : View.VISIBLE);
        // Upload needs at least one file and one recipient besides the sender: members [a, b]
        // sending from a gives recipients [b] and the button is enabled; members [a] gives none
        // and it stays disabled.
        mUploadButton.setEnabled(!noFiles && !getRecipients().isEmpty());

        // The tag decides whether the label reads as a chosen subset or as all members.
        ActivityCircle.MembersGroupTag tag = mActivityCircle.getGroup(mMembers, mFromAddress, null);
        int groupLabel = tag == ActivityCircle.MembersGroupTag.SELECTED ? R.string.group_tag_selected_via_cloud : R.string.group_tag_all_via_cloud;
        mGroupSelector.setText(getString(groupLabel) + " " + getString(R.string.faw_caret_down));
        mMembersSummary.setText(TextUtils.join(", ", getRecipients()));
        // An empty or null subtopic shows the main-topic label with nothing after it.
        String subtopicLabel = getString(!TextUtils.isEmpty(mSubtopic) ? R.string.subtopic_tag : R.string.main_topic_tag);
        mSubtopicSelector.setText(String.format("%s %s %s", subtopicLabel, !TextUtils.isEmpty(mSubtopic) ? mSubtopic : "", getString(R.string.faw_caret_down)));
    }

    /**
     * The members to share with, without the sender.
     */
    private List<String> getRecipients() {
        // The HashSet drops duplicates but also loses their order; for members [a, b, a] sent from
        // a the result is [b].
        List<String> recipients = new ArrayList<>(new HashSet<>(mMembers));
        recipients.remove(mFromAddress);
        return recipients;
    }

    @OnClick(R.id.ll_add_selected_files)
    void onAttachmentRequested() {
        // The picker opens only through the storage disclosure callback; nothing is given for the
        // other callback.
        BaseActivity.discloseStorageUsage(this, () -> openFile(REQUEST_ADD_FILES), null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_FILES && resultCode == RESULT_OK && data != null) {
            ClipData clipData = data.getClipData();
            // A single pick arrives as getData with no ClipData, while a multiple pick arrives as
            // ClipData items, which skip any without a URI.
            if (clipData == null && data.getData() != null) {
                addFile(data.getData());
            }
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    if (clipData.getItemAt(i).getUri() != null) {
                        addFile(clipData.getItemAt(i).getUri());
                    }
                }
            }
            // Refreshes once after all adds, including when some files were refused or failed.
            mFilesAdapter.notifyDataSetChanged();
            updateShareUI();
        }
    }

    /**
     * Copies the picked file into the app's storage, as the upload reads it from there later.
     * Files of 20 MiB or more are refused.
     */
    private void addFile(Uri uri) {
        try {
            // The size check comes first so oversized files are never loaded into memory.
            if (FileUtils.getFileSizeFromURI(getContentResolver(), uri) >= MAX_FILE_SIZE) {
                Toast.makeText(this, R.string.files_too_big, Toast.LENGTH_SHORT).show();
                return;
            }
            String name = RegexUtils.getFileNameFromUri(this, uri);
            byte[] data;
            // The whole file is read into memory; the stream closes even when the read fails, and
            // the stored size is the byte count actually read.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                data = FileUtils.toByteArray(in);
            }
            // The upload later reads the file from this path, not from the original URI, which may
            // no longer be readable by then.
            File file = FileUtils.createTemporaryFile(this, name, false, data);
            ParsedEprivoMessage.Attachment attachment = new ParsedEprivoMessage.Attachment();
            attachment.setName(name);
            attachment.setFilePath(file.getAbsolutePath());
            attachment.setSize(data.length);
            attachment.setMimeType(getContentResolver().getType(uri));
            mFiles.add(attachment);
        } catch (IOException e) {
            // A failing file is skipped with its message shown; files already added stay in the
            // list.
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.tv_group_selector)
    void onGroupSelectorSelected() {
        // The selector gets the current recipients with the sender removed, and its result
        // replaces mMembers completely.
        GroupSelectorBottomDialogFragment groupSelector = GroupSelectorBottomDialogFragment.newInstance(mActivityCircle.getCircleId(),
                mFromAddress, new ArrayList<>(getRecipients()), GroupSelectorBottomDialogFragment.EXTRA_MODE_SHARE_FILES);
        groupSelector.setListener(accounts -> {
            mMembers = new ArrayList<>(accounts);
            updateShareUI();
        });
        groupSelector.show(getSupportFragmentManager(), GroupSelectorBottomDialogFragment.TAG);
    }

    @OnClick(R.id.tv_subtopic_selector)
    void onOpenSubtopicFilter() {
        SubtopicSelectorBottomDialogFragment subtopicSelector = SubtopicSelectorBottomDialogFragment.newInstance(mActivityCircle.getCircleId(), "MODE_SELECT", mSubtopic);
        // The chosen subtopic replaces the current one; empty means the main topic, as
        // updateShareUI and onUploadFiles treat it.
        subtopicSelector.setListener(subtopic -> {
            mSubtopic = subtopic;
            updateShareUI();
        });
        subtopicSelector.show(getSupportFragmentManager(), GroupSelectorBottomDialogFragment.TAG);
    }

    @OnClick(R.id.ic_privatize_help)
    void onPrivatizeInfo() {
        EprivoAlertDialogFactory.buildSimpleDialog(this, getString(R.string.share_files_private_title),
                getString(R.string.share_files_private_message), getString(R.string.close)).show();
    }

    /**
     * Queues the upload of the files to the members and shows its progress.
     */
    @OnClick(R.id.btn_upload_button)
    void onUploadFiles() {
        // Without the permission a subscription dialog shows instead and nothing is queued or
        // registered.
        if (!mUserManager.hasPermission("PERMISSION_PRIVACY_CIRLE_SHARE_FILES_CLOUD")) {
            showDialog(SubscriptionExpirationDialogFragment.newInstance());
            return;
        }
        ShareFilesInActivityParams params = new ShareFilesInActivityParams(mActivityCircle.getCircleId());
        params.setRecipients(getRecipients());
        // A copy, so later removals from mFiles cannot change the queued params.
        params.setFiles(new ArrayList<>(mFiles));
        params.setMessagePrivacyFeatures(mMessagePrivacyFeatures);
        // Subject "Trip" with subtopic "Hotels" gives the topic "Trip: Hotels"; with no subtopic
        // the topic is just "Trip".
        params.setTopic(!TextUtils.isEmpty(mSubtopic) ? mActivityCircle.getSubject() + ": " + mSubtopic : mActivityCircle.getSubject());
        params.setOwner(mFromAddress);
        // A new random string is made for each upload, so two uploads never share one.
        params.setNonEprivoLinkParameters(new NonEprivoLinkParameters(StringUtils.generateRandom_a_z_A_Z_0_9_String(16), KEY_ITERATIONS));
        params.setPrivate(mSendModeIsPrivatized.isChecked());

        // The subscription id from the params ties the listener to this one upload.
        mSubscriptionId = params.getSubscriptionId();
        mEprivoOperationManager.addUpdateListener(mSubscriptionId, mUploadListener);
        mUploadDialog = UploadS3DialogFragment.newInstance();
        mUploadDialog.setDialogFragmentListener(new BaseDialogFragment.DialogFragmentListener() {
            /**
             * Cancel while uploading (the queued upload is removed), close once done.
             */
            @Override
            public void onPositiveButtonClicked() {
                // Cancel removes the queued operation only while it has not completed; in both
                // cases the activity then closes.
                if (!mUploadCompleted) {
                    mEprivoOperationManager.removeOperation(mRealm, mUploadOperation);
                }
                finish();
            }

            @Override
            public void onNeutralButtonClicked() {
            }

            @Override
            public void onNegativeButtonClicked() {
            }
        });
        showDialog(mUploadDialog);

        EprivoOperation operation = new EprivoOperation(EprivoOperation.Type.COLLABORATION_FILE_UPLOAD_TO_S3.getType());
        operation.setOperationParams(params);
        // The operation the manager returns is kept, because that is the one the dialog's cancel
        // removes.
        mUploadOperation = mEprivoOperationManager.submitOperation(mRealm, operation, true);
    }

    /**
     * The picked files, each with its size and a remove icon.
     */
    class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.FileHolder> {

        @NonNull
        @Override
        public FileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.attachement_item_compact_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FileHolder holder, int position) {
            // The click handler captures the attachment object, so removal is by object and stays
            // correct after other rows shift.
            ParsedEprivoMessage.Attachment file = mFiles.get(position);
            holder.mName.setText(file.getName());
            holder.mSize.setText(FileUtils.readableFileSize(file.getSize()));
            UIUtils.getFileTypeIconRes(S3FileShareActivity.this, holder.mIcon, file.getMimeType());
            holder.mRemove.setOnClickListener(v -> {
                mFiles.remove(file);
                notifyDataSetChanged();
                updateShareUI();
            });
        }

        @Override
        public int getItemCount() {
            return mFiles.size();
        }

        /**
         * Looks the row views up once per holder so binding does not search the layout again.
         */
        class FileHolder extends RecyclerView.ViewHolder {
            final TextView mIcon;
            final EllipsizeTextView mName;
            final TextView mSize;
            final View mRemove;

            FileHolder(View view) {
                super(view);
                mIcon = view.findViewById(R.id.ic_file);
                mName = view.findViewById(R.id.tv_file_name);
                mSize = view.findViewById(R.id.tv_file_size);
                mRemove = view.findViewById(R.id.ic_remove_attachment);
            }
        }
    }
}
