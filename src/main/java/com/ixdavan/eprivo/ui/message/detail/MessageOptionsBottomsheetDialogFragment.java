/*
 * Lists message actions as rows in a bottom sheet and reports the tapped one to a handler.
 * newInstance stores the actions by enum name in the arguments; onViewCreated turns the names back
 * into actions, lets the handler initialise with them and builds one icon-and-label row per
 * action. The handler and message are not in the arguments and must be set through
 * setMessageActionHandler before the view is built. handleActionClick is a separate static helper
 * that starts the camera, image picker or file picker for attachment actions.
 */
package com.ixdavan.eprivo.ui.message.detail;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.message.operation.MessageAction;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.FileUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mikepenz.iconics.IconicsDrawable;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.functions.Action1;

import timber.log.Timber;

/**
 * A bottom sheet that lists message (or attachment) actions and hands the picked one to the
 * handler, together with the message it was opened for.
 */
public class MessageOptionsBottomsheetDialogFragment extends BottomSheetDialogFragment {

    public static final String TAG = MessageOptionsBottomsheetDialogFragment.class.getSimpleName();
    private static final String EXTRA_ACTIONS = "EXTRA_ACTIONS";
    @BindView(R.id.ll_message_options)
    LinearLayout mOptionsContainer;
    private MessageAction.MessageActionHandler mMessageActionHandler;
    private EprivoMessage mEprivoMessage;

    /**
     * A null list gives an empty sheet; the names are plain strings, so they survive in the
     * arguments when the sheet is re-created.
     */
    public static MessageOptionsBottomsheetDialogFragment newInstance(List<MessageAction> actions) {
        Bundle args = new Bundle();
        ArrayList<String> names = new ArrayList<>();
        if (actions != null) {
            for (MessageAction action : actions) {
                // Stored by name so the list fits in a Bundle; onViewCreated restores each one
                // with valueOf, which throws on a name that is not a constant.
                names.add(action.name());
            }
        }
        args.putStringArrayList(EXTRA_ACTIONS, names);
        MessageOptionsBottomsheetDialogFragment fragment = new MessageOptionsBottomsheetDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts what an attachment action asks for: the camera (the photo file is handed to
     * onPhotoFile before the camera opens), the image picker or the file picker. The result comes
     * back to the activity under the given request code. Other actions do nothing here.
     */
    @SuppressWarnings("unchecked")
    public static void handleActionClick(MessageAction action, BaseActivity activity, int takePhotoRequestCode, int addImageRequestCode,
                                         int addAttachmentRequestCode, Action1<File> onPhotoFile) {
        switch (action) {
            case ATTACH_TAKE_PHOTO:
                // Everything after this runs in the subscriber once the permission answer arrives;
                // a refusal shows a toast and stops there.
                new RxPermissions(activity).request(AppConstant.RUNTIME_PERMISSIONS_CAMERA).subscribe(granted -> {
                    if (!granted) {
                        Toast.makeText(activity, R.string.photo_permission_required, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Locale.US keeps the digits of the timestamp in the file name the same
                    // whatever the device language.
                    String name = String.format("Camera_capture_%s.jpg", new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()));
                    // An empty file is created first so the camera app has a target to write the
                    // picture into.
                    File photoFile = FileUtils.createTemporaryFile(activity, name, false, new byte[0]);
                    // The camera runs in another app, so the file is shared as a FileProvider
                    // content URI with read and write grants.
                    Uri photoUri = FileProvider.getUriForFile(activity, AppConstant.FILE_PROVIDER_PATH, photoFile);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The caller gets the file before the camera starts so it can keep it and read
                    // the photo when the result arrives.
                    if (onPhotoFile != null) {
                        onPhotoFile.call(photoFile);
                    }
                    // Without a camera app the error is only logged and no result comes back.
                    try {
                        activity.startActivityForResult(intent, takePhotoRequestCode);
                    } catch (ActivityNotFoundException e) {
                        Timber.e(e, "handleActionClick: no camera app");
                    }
                });
                break;
            case ATTACH_IMAGE:
                // CATEGORY_OPENABLE asks for content that can be opened as a stream, and the
                // chooser lets the user pick the app.
                Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
                imageIntent.setType("image/*");
                imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    activity.startActivityForResult(Intent.createChooser(imageIntent, activity.getString(R.string.action_attach_image)), addImageRequestCode);
                } catch (ActivityNotFoundException e) {
                    Timber.e(e, "handleActionClick: no image picker");
                }
                break;
            case ATTACH_FILE:
                // The file picker is left to the activity, which gets the request code to match
                // the result with.
                activity.openFile(addAttachmentRequestCode);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_options_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        List<MessageAction> actions = new ArrayList<>();
        // Missing arguments or a missing list give an empty action list, and the handler is still
        // initialised with it.
        if (getArguments() != null && getArguments().getStringArrayList(EXTRA_ACTIONS) != null) {
            for (String name : getArguments().getStringArrayList(EXTRA_ACTIONS)) {
                actions.add(MessageAction.valueOf(name));
            }
        }
        // initWithActions runs before any row exists, so the handler sees the actions before any
        // click can reach it.
        if (mMessageActionHandler != null) {
            mMessageActionHandler.initWithActions(mEprivoMessage, actions);
        }

        // The container is emptied first so rows are never added twice to it.
        mOptionsContainer.removeAllViews();
        for (MessageAction action : actions) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.message_option_item_layout, mOptionsContainer, false);
            ImageView icon = row.findViewById(R.id.iv_option_icon);
            TextView label = row.findViewById(R.id.tv_option_label);
            icon.setImageDrawable(getIcon(action));
            label.setText(action.getLabelRes());
            row.setOnClickListener(v -> onActionClicked(action));
            mOptionsContainer.addView(row);
        }
    }

    private Drawable getIcon(MessageAction action) {
        // The boolean of the pair picks the source: true means the first value is a theme
        // attribute resolving to a drawable, false that it is a string resource naming an icon.
        if (action.getIconRes().second) {
            return getContext().getDrawable(UIUtils.getThemeDrawableFromAttr(getContext(), action.getIconRes().first));
        }
        // Braces are stripped, so a name written as {name} and one written as name give the same
        // icon, drawn at 20 dp in the theme's primary text colour.
        return new IconicsDrawable(getContext(), getContext().getString(action.getIconRes().first).replace("{", "").replace("}", ""))
                .sizeDp(20)
                .color(UIUtils.getThemeColor(getContext(), android.R.attr.textColorPrimary));
    }

    /**
     * The sheet closes before the handler runs, so the handler may open another dialog.
     */
    @SuppressWarnings("unchecked")
    private void onActionClicked(MessageAction action) {
        dismiss();
        if (mMessageActionHandler != null) {
            mMessageActionHandler.onActionClicked(action, mEprivoMessage);
        }
    }

    /**
     * The handler and the message are not kept across a re-creation of the sheet.
     */
    public void setMessageActionHandler(MessageAction.MessageActionHandler messageActionHandler, EprivoMessage eprivoMessage) {
        mMessageActionHandler = messageActionHandler;
        mEprivoMessage = eprivoMessage;
    }
}
