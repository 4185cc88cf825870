/*
 * A LinearLayout that shows a message's attachments as a horizontal strip, with a summary of count
 * and size, in a VIEW mode (open, save) or a COMPOSE mode (open, remove, switch between inline and
 * attached). Callers pass attachments through setAndFilterAttachments, which drops inline items
 * and, in compose mode, splits off potentially harmful files and warns about them. updateUI then
 * hides the layout when the list is empty, or refreshes the adapter and summary. Tapping a row
 * sends executable-looking files to a warning dialog and other files to an action bottom sheet,
 * whose choices end in opening, saving, removing or listener callbacks. The layout and its adapter
 * share one attachment field.
 */
package com.ixdavan.eprivo.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.media.VoiceMessageRecorder;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.login.LoginActivity;
import com.ixdavan.eprivo.ui.message.detail.MessageOptionsBottomsheetDialogFragment;
import com.ixdavan.eprivo.ui.message.operation.MessageAction;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;
import com.dinuscxj.ellipsize.EllipsizeTextView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class AttachmentLayout extends LinearLayout {

    private static final String TAG = "AttachmentLayout";

    /**
     * The host's callbacks. Every call site checks for a null listener first, so a layout with no
     * listener simply skips them.
     */
    public interface AttachmentEventListener {

        void onAddAttachmentRequested();

        void onAttachmentRemoved(ParsedEprivoMessage.Attachment attachment);

        void onMoveAsInlineRequested(ParsedEprivoMessage.Attachment attachment);

        void onMoveAsAttachmentRequested(ParsedEprivoMessage.Attachment attachment);
    }

    /**
     * Decides which actions the row sheet and the executable warning offer. Changing the mode does
     * not re-filter a list that is already set.
     */
    public enum Mode {
        VIEW, COMPOSE
    }

    /**
     * Non-static inner holder, so bind can use the layout's context, MIME lookup and click
     * handlers.
     */
    class AttachmentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ic_file)
        TextView mFileIcon;
        @BindView(R.id.tv_file_name)
        EllipsizeTextView mFileName;
        @BindView(R.id.tv_file_size)
        TextView mFileSize;
        @BindView(R.id.ic_remove_attachment)
        TextView mRemoveattachment;
        @BindView(R.id.ll_container)
        ViewGroup mContainer;

        public AttachmentViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        /**
         * Called by the adapter for each position. The listeners are set again on every bind
         * because recycled holders move between attachments and the lambdas capture the current
         * one.
         */
        public void bind(final ParsedEprivoMessage.Attachment attachment) {
            mFileName.setEllipsizeText("\u2026", 8);
            mFileName.setText(attachment.name);
            mFileSize.setText(FileUtils.readableFileSize(attachment.size));

            String mime = getMimeTypeFromAttachment(attachment);
            UIUtils.getFileTypeIconRes(getContext(), mFileIcon, mime);

            // A row tap takes the same path as onAttachmentClicked from outside: first the
            // executable check, then the warning or the action sheet.
            mContainer.setOnClickListener(view -> onAttachmentClicked(attachment));

            // The remove icon skips the sheet and removes at once, whatever the mode.
            mRemoveattachment.setOnClickListener(view -> handleRemoveAttachement(attachment));
        }
    }

    /**
     * Keeps no list of its own. The constructor writes into the layout's mAttachments and every
     * later call reads that field, so when setAndFilterAttachments reassigns it, the adapter picks
     * up the new list on the next notifyDataSetChanged.
     */
    private class AttachmentAdapter extends RecyclerView.Adapter<AttachmentViewHolder> {

        public AttachmentAdapter(List<ParsedEprivoMessage.Attachment> attachments) {
            mAttachments = attachments;
        }

        @Override
        public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // mCompactMode is read once in initUI, so the row layout always matches the container
            // layout chosen there.
            int resource = mCompactMode ? R.layout.attachement_item_compact_layout : R.layout.attachement_item_layout;

            View itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(resource, parent, false);

            return new AttachmentViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(AttachmentViewHolder holder, int position) {

            ParsedEprivoMessage.Attachment attachment = mAttachments.get(position);
            holder.bind(attachment);
        }

        @Override
        public int getItemCount() {
            return mAttachments.size();
        }
    }

    @BindView(R.id.rv_attachment_grid)
    RecyclerView mAttachmentGrid;
    @BindView(R.id.tv_attachment_summary)
    TextView mAttachmentSummary;
    @BindView(R.id.tv_add_attachment)
    TextView mAddAttachmentTextView;

    @Inject
    EprivoNotificationManager mEprivoNotificationManager;
    @Inject
    VoiceMessageRecorder mVoiceMessageRecorder;

    private List<ParsedEprivoMessage.Attachment> mAttachments;
    private AttachmentAdapter mAttachmentAdapter;
    /**
     * Compose is the default until setMode is called.
     */
    private Mode mMode = Mode.COMPOSE;
    /**
     * Size restriction is on by default, which makes isTotalSizeExceeded check the limit.
     */
    private boolean mRestrictAttachmentSize = true;

    private boolean mIsInitialized;

    private boolean mCompactMode;
    private AttachmentLayout.AttachmentEventListener mAttachmentEventListener;

    public AttachmentLayout(Context context) {
        super(context);
        initUI(null);
    }

    public AttachmentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(attrs);
    }

    public AttachmentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI(attrs);
    }

    private void initUI(AttributeSet attrs) {

        // Injection fills the recorder used by getTotalSize and the notification manager used
        // after a save.
        EprivoApplication.component().inject(this);

        // The code-only constructor passes null, which leaves compact mode false.
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.AttachmentLayout, 0, 0);

            try {
                // First attribute of the AttachmentLayout styleable
                mCompactMode = a.getBoolean(0, false);
            } finally {
                // Recycling in finally returns the TypedArray even if reading it throws.
                a.recycle();
            }
        }

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this layout as root attaches the chosen layout's children directly, and
        // ButterKnife.bind then searches them.
        inflater.inflate(mCompactMode ? R.layout.attachment_layout_compact : R.layout.attachment_layout, this);

        ButterKnife.bind(this);

        // The list has to exist before the adapter is built, because the adapter takes it through
        // getAttachments.
        mAttachments = new ArrayList<>();
        mAttachmentAdapter = new AttachmentAdapter(getAttachments());
        mAttachmentGrid.setAdapter(mAttachmentAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mAttachmentGrid.setLayoutManager(linearLayoutManager);
        // The add button is shown only in compact mode. Its click goes to onAddAttachment.
        mAddAttachmentTextView.setVisibility(mCompactMode ? View.VISIBLE : View.GONE);

        // The flag is set just before the first updateUI so that call runs. With the new empty
        // list, it hides the layout.
        mIsInitialized = true;
        updateUI();
    }

    public void updateUI() {
        if (mIsInitialized) {
            // A null or empty list hides the whole layout. Otherwise the adapter is refreshed and
            // the summary rebuilt.
            if (mAttachments != null && mAttachments.size() > 0) {
                setVisibility(VISIBLE);

                mAttachmentAdapter.notifyDataSetChanged();

                long totalSize = getTotalSize();
                // One attachment uses the fixed singular string. For three attachments, the plural
                // format gets 3 and the readable text of the summed size, which can include a
                // voice recording.
                mAttachmentSummary.setText(mAttachments.size() == 1 ? getContext().getString(R.string.attachment_summary) : String.format(getContext().getString(R.string.attachments_summary), mAttachments.size(), FileUtils.readableFileSize(totalSize)));
            } else {
                setVisibility(GONE);
            }
        }
    }

    /**
     * Sums the declared attachment sizes. When the recorder holds a recording, it adds that file's
     * byte length, which means reading the whole file into memory. A failure while reading the
     * recording is printed and the sum so far is returned.
     */
    private long getTotalSize() {
        long totalSize = 0;
        for (ParsedEprivoMessage.Attachment attachment : mAttachments) {
            totalSize += attachment.size;
        }

        try {
            if (mVoiceMessageRecorder.hasRecord()) {
                totalSize += FileUtils.getRawFileData(mVoiceMessageRecorder.getLastAudioDestination()).length;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return totalSize;
    }

    /**
     * Always false when restriction is off. Otherwise the limit is 20 × 1024 × 1024 = 20971520
     * bytes, so a total of 20971521 bytes counts as exceeded.
     */
    public boolean isTotalSizeExceeded() {
        // 20 MB limit
        return isRestrictAttachmentSize() && getTotalSize() > 20971520L;
    }

    /**
     * Lower-cases and trims the extension before lookup, and falls back to text/plain when lookup
     * gives null or empty. The icon and viewAttachment therefore always get a non-empty type.
     */
    private String getMimeTypeFromAttachment(final ParsedEprivoMessage.Attachment attachment) {
        String extension = FileUtils.getFileExtensionFromUrl(attachment.name).toLowerCase(Locale.US).trim();
        String mime = FileUtils.FileType.getMimeTypeFromExtension(extension);

        if (TextUtils.isEmpty(mime)) {
            mime = "text/plain";
        }

        return mime;
    }

    /**
     * Looks the attachment up by content id. A null or empty cid, or one that matches nothing,
     * does nothing. The first match is opened directly, without the executable check or the action
     * sheet.
     */
    public void onAttachmentClicked(final String cid) {
        if (!TextUtils.isEmpty(cid)) {
            for (ParsedEprivoMessage.Attachment attachment : mAttachments) {
                if (cid.equals(attachment.getCid())) {
                    viewAttachment(attachment);
                    break;
                }
            }
        }
    }

    /**
     * Files with an executable extension get the warning dialog instead of the action sheet. The
     * extension is lower-cased first, so an upper-case extension still matches.
     */
    public void onAttachmentClicked(final ParsedEprivoMessage.Attachment attachment) {

        String extension = FileUtils.getFileExtensionFromUrl(attachment.name).toLowerCase(Locale.US).trim();
        if (FileUtils.ExecutableExtensions.isExecutableExtansion(extension)) {
            onHandleExecutableAttachmentClicked(attachment);
        } else {
            onHandleAttachmentClicked(attachment);
        }
    }

    private void onHandleAttachmentClicked(final ParsedEprivoMessage.Attachment attachment) {

        // View comes first in both modes. View mode adds save; compose mode adds remove at the
        // end.
        List<MessageAction> messageActions = new ArrayList<>();
        messageActions.add(MessageAction.ATTACH_VIEW);

        switch (getMode()) {
            case VIEW:
                messageActions.add(MessageAction.ATTACH_SAVE);
                break;
            case COMPOSE:

                // Only image files can switch between inline and attached. The move option goes to
                // the front of the list and offers the opposite of the current state.
                String extension = RegexUtils.getFileExtension(attachment.getName());
                if (FileUtils.getImageExtensions().contains("." + extension)) {
                    messageActions.add(0, attachment.isInline() ? MessageAction.ATTACH_MOVE_AS_ATTACHMENT : MessageAction.ATTACH_MOVE_AS_INLINE);
                }

                messageActions.add(MessageAction.ATTACH_REMOVE);
                break;
        }

        UIUtils.hideKeyboard(this);
        MessageOptionsBottomsheetDialogFragment mMessageOptionsBottomsheetDialogFragment = MessageOptionsBottomsheetDialogFragment.newInstance(messageActions);
        mMessageOptionsBottomsheetDialogFragment.setMessageActionHandler(new MessageAction.MessageActionHandler() {
            @Override
            public void initWithActions(EprivoMessage eprivoMessage, List<MessageAction> messageActions) {
            }

            // The message argument is ignored; each action works on the attachment captured from
            // the enclosing method.
            @Override
            public void onActionClicked(MessageAction action, EprivoMessage eprivoMessage) {

                switch (action) {
                    case ATTACH_REMOVE:
                        handleRemoveAttachement(attachment);
                        break;
                    case ATTACH_VIEW:
                        viewAttachment(attachment);
                        break;
                    case ATTACH_SAVE:
                        handleSaveAttachment(attachment);
                        break;
                    case ATTACH_MOVE_AS_INLINE:
                        handleMoveAsInline(attachment);
                        break;
                    case ATTACH_MOVE_AS_ATTACHMENT:
                        handleMoveAsAttachment(attachment);
                        break;
                }

            }
        }, null);

        // The sheet is shown only when the context is a BaseActivity; in any other context the tap
        // shows nothing.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showDialog(mMessageOptionsBottomsheetDialogFragment);
        }

    }

    private void handleMoveAsInline(final ParsedEprivoMessage.Attachment attachment) {
        if (getAttachmentEventListener() != null) {
            getAttachmentEventListener().onMoveAsInlineRequested(attachment);
        }
    }

    private void handleMoveAsAttachment(final ParsedEprivoMessage.Attachment attachment) {
        if (getAttachmentEventListener() != null) {
            getAttachmentEventListener().onMoveAsAttachmentRequested(attachment);
        }
    }

    /**
     * The warning dialog's positive button only dismisses it, and there is no way to open the file
     * from it. The negative button is save in view mode and remove in compose mode.
     */
    private void onHandleExecutableAttachmentClicked(final ParsedEprivoMessage.Attachment attachment) {

        String extension = FileUtils.getFileExtensionFromUrl(attachment.name).toLowerCase(Locale.US).trim();
        FileUtils.ExecutableExtensions executableExtansion = FileUtils.ExecutableExtensions.fromExtansion(extension);

        AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getContext());

        builder.setTitle(getContext().getString(R.string.attachment_warning));
        builder.setMessage(String.format(getContext().getString(R.string.executable_file_warning), executableExtansion.getDescription()));

        builder.setPositiveButton(getContext().getString(R.string.do_not_open).toUpperCase(), null);

        switch (getMode()) {
            case VIEW:
                builder.setNegativeButton(getContext().getString(R.string.lbl_save).toUpperCase(Locale.US), (d, i) -> {

                    // The save handler runs only when the context is an Activity.
                    if (getContext() instanceof Activity) {
                        handleSaveAttachment(attachment);
                    }
                });
                break;
            case COMPOSE:
                builder.setNegativeButton(getContext().getString(R.string.lbl_remove).toUpperCase(Locale.US), (d, i) -> handleRemoveAttachement(attachment));
                break;
        }

        builder.show();

    }

    /**
     * Removes the attachment from the shared list by equality and refreshes the layout, which
     * hides it when the list becomes empty. It then tells the listener, even if the attachment was
     * not in the list.
     */
    private void handleRemoveAttachement(final ParsedEprivoMessage.Attachment attachment) {
        mAttachments.remove(attachment);
        updateUI();

        if (getAttachmentEventListener() != null) {
            getAttachmentEventListener().onAttachmentRemoved(attachment);
        }
    }

    /**
     * Asks for storage permission and goes on only if it is granted or the device runs Android 10
     * or later. It then reads the attachment's local file into memory and writes it to the public
     * downloads under the attachment's name and MIME type. Finally it triggers the download
     * notification and shows a confirmation. Errors anywhere in the chain are printed.
     */
    private void handleSaveAttachment(final ParsedEprivoMessage.Attachment attachment) {
        new RxPermissions((FragmentActivity) getContext())
                .request(AppConstant.RUNTIME_PERMISSIONS_STORAGE)
                .subscribe(granted -> {
                    // From Android 10 the download goes through the media store, which needs no
                    // storage permission.
                    if (!granted && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        return;
                    }

                    // Falls back to the name "attachment" when the attachment's name is null or
                    // empty.
                    String fileName = !TextUtils.isEmpty(attachment.name) ? attachment.name : "attachment";
                    String filePath = FileUtils.getPublicDownloadDir().getAbsolutePath() + "/" + fileName;

                    try {
                        if (FileUtils.isExistingFile(filePath)) {
                            String name;
                            String extension = "";

                            // check we have an extension?
                            if (!TextUtils.isEmpty(fileName) && (fileName.indexOf(".") > 0)) {
                                // we have an extension
                                name = fileName.substring(0, fileName.lastIndexOf("."));
                                // Splits at the last dot: for "report.v2.pdf", name is "report.v2"
                                // and extension is "pdf". A name whose only dot comes first, such
                                // as ".env", fails the indexOf > 0 test and is kept whole.
                                extension = fileName.substring(fileName.lastIndexOf(".") + 1);
                            } else {
                                // no extension
                                name = fileName;
                            }

                            String newFileName = name + "_" + DateFormatterUtils.format(new Date(), DateFormatterUtils.DateFormatter.HH_MM_SS_file) + "." + extension;
                            String newFilePath = FileUtils.getPublicDownloadDir().getAbsolutePath() + "/" + newFileName;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The whole file is loaded as one byte array, so memory use grows with
                    // attachment size.
                    byte[] fileData = FileUtils.getRawFileData(attachment.getFilePath());
                    FileUtils.saveFileDataDownloads(getContext(), fileData, attachment.getName(), attachment.mimeType);
                    mEprivoNotificationManager.onNotifyDownloadComplete();

                    EprivoAlertDialogFactory.buildSimpleDialog(getContext(), getContext().getString(R.string.attachment_saved), getContext().getString(R.string.attachment_saved_message), getContext().getString(R.string.close)).show();
                }, Throwable::printStackTrace);
    }

    /**
     * Opens the local file through a FileProvider content URI and grants read access to the app
     * that receives it. Files of the EPRIVO type go to the login activity in authentication mode;
     * other types use a plain ACTION_VIEW intent. A missing file falls through to the generic
     * error dialog at the end, and any exception, including no app that handles the type, shows
     * the no-application dialog.
     */
    private void viewAttachment(final ParsedEprivoMessage.Attachment attachment) {

        File outputFile;
        Uri outputFileUri;
        try {

            outputFile = new File(attachment.filePath);

            if (outputFile.exists()) {

                String mime = getMimeTypeFromAttachment(attachment);

                Intent intent;

                FileUtils.FileType fileType = FileUtils.FileType.fromMime(mime);
                if (fileType == FileUtils.FileType.EPRIVO) {
                    intent = LoginActivity.buildAuthenticationModeIntent(getContext());
                } else {
                    intent = new Intent();
                }

                intent.setAction(Intent.ACTION_VIEW);
                // The authority has to match a FileProvider declared for the app; otherwise
                // getUriForFile throws and the catch below shows its dialog.
                outputFileUri = FileProvider.getUriForFile(
                        getContext(),
                        "com.ixdavan.eprivo.collaboration.fileprovider",
                        outputFile);
                // Without this flag the receiving app could not read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(outputFileUri, mime);

                getContext().startActivity(intent);
                // Returning here skips the error dialog at the end.
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();

            AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getContext());

            builder.setTitle(getContext().getString(R.string.error_opening_file));
            builder.setMessage("No application was found to open this type of file.");

            builder.setPositiveButton(getContext().getString(R.string.close), null);
            builder.show();

            return;
        }

        // Reached only when the file does not exist at the attachment's path.
        AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getContext());

        builder.setTitle(getContext().getString(R.string.error_opening_file));
        builder.setMessage("Unknown error happened opening the file.");

        builder.setPositiveButton(getContext().getString(R.string.close), null);
        builder.show();
    }

    public List<ParsedEprivoMessage.Attachment> getAttachments() {
        return mAttachments;
    }

    /**
     * Null or empty input does nothing and keeps the current list. The input is copied before
     * inline items are removed, and the mode must already be set because it decides which branch
     * runs.
     */
    public void setAndFilterAttachments(List<ParsedEprivoMessage.Attachment> attachments) {

        if (!CollectionUtils.isEmpty(attachments)) {

            List<ParsedEprivoMessage.Attachment> nonInlineAttachment = new ArrayList<>(attachments);

            CollectionUtils.remove(nonInlineAttachment, ParsedEprivoMessage.Attachment::isInline);

            switch (getMode()) {
                case VIEW:
                    mAttachments = nonInlineAttachment;
                    updateUI();
                    break;
                case COMPOSE:
                    // first becomes the shown list. Any items in second are listed in a warning
                    // after the display is refreshed.
                    Pair<List<ParsedEprivoMessage.Attachment>, List<ParsedEprivoMessage.Attachment>> filterResult = ParsedEprivoMessage.filterAttachments(nonInlineAttachment, true);
                    mAttachments = filterResult.first;
                    updateUI();

                    if (filterResult.second.size() > 0) {
                        notifyPotentialHarmfulattachments(filterResult.second);
                    }
                    break;
            }
        }
    }

    /**
     * Builds one line per file with the description of its executable type. Any exception while
     * building or showing the dialog is printed, and then no dialog appears.
     */
    private void notifyPotentialHarmfulattachments(List<ParsedEprivoMessage.Attachment> potentialHarmfulAttachments) {
        try {
            String text = getContext().getString(R.string.executable_file_warning_list) + "\n";
            for (ParsedEprivoMessage.Attachment attachment : potentialHarmfulAttachments) {
                String extension = FileUtils.getFileExtensionFromUrl(attachment.name).toLowerCase(Locale.US).trim();
                text += "\n  - " + attachment.getName() + " might be " + FileUtils.ExecutableExtensions.fromExtansion(extension).getDescription();
            }

            AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getContext());

            builder.setTitle(getContext().getString(R.string.attachment_warning));
            builder.setMessage(text);

            builder.setPositiveButton(getContext().getString(R.string.close), null);
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the shared list in place, so the adapter sees the same emptied list, and updateUI
     * then hides the layout.
     */
    public void removeAllAttachments() {
        mAttachments.clear();
        mAttachmentAdapter.notifyDataSetChanged();
        updateUI();
    }

    public Mode getMode() {
        return mMode;
    }

    /**
     * Only refreshes the display. Attachments already set are not re-filtered for the new mode, so
     * call this before setAndFilterAttachments.
     */
    public void setMode(final Mode mode) {
        mMode = mode;
        updateUI();
    }

    @OnClick(R.id.tv_add_attachment)
    // Added only for Compact mode
    void onAddAttachment() {
        if (getAttachmentEventListener() != null) {
            getAttachmentEventListener().onAddAttachmentRequested();
        }
    }

    public boolean isRestrictAttachmentSize() {
        return mRestrictAttachmentSize;
    }

    /**
     * With restriction off, isTotalSizeExceeded returns false whatever the size.
     */
    public void setRestrictAttachmentSize(boolean restrictAttachmentSize) {
        mRestrictAttachmentSize = restrictAttachmentSize;
    }

    public AttachmentEventListener getAttachmentEventListener() {
        return mAttachmentEventListener;
    }

    public void setAttachmentEventListener(AttachmentEventListener attachmentEventListener) {
        mAttachmentEventListener = attachmentEventListener;
    }
}
