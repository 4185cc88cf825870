/*
 * Abstract list-row holder that shows one message attachment: name, size, sender, date and privacy
 * icon. The constructor first injects the message store manager and then binds the row's views.
 * bind fills those views from a resource and wires taps and the save icon to three protected
 * hooks. Subclasses override the hooks, whose defaults do nothing. The Realm and activity passed
 * in are shared across every bind call, for the sender lookup and for resource strings and theme
 * attributes.
 */
package com.ixdavan.eprivo.ui.debug.realm;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.MessageResource;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;
import com.dinuscxj.ellipsize.EllipsizeTextView;

import io.realm.Realm;

import javax.inject.Inject;

public abstract class ResourceHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.ll_container)
    public ViewGroup mContainer;
    @BindView(R.id.ic_private)
    public ImageView mIconPrivate;
    @BindView(R.id.ic_file_badge)
    public ImageView mIconFileBadge;
    @BindView(R.id.ic_file)
    public TextView mFileIcon;
    @BindView(R.id.tv_file_name)
    public EllipsizeTextView mFileName;
    @BindView(R.id.tv_file_size)
    public TextView mFileSize;
    @BindView(R.id.ic_more)
    public TextView mMoreIcon;
    @BindView(R.id.ic_save)
    public TextView mSaveIcon;
    /**
     * Filled by the dependency component in the constructor. bind needs it to look up the sender
     * whenever the resource has a message.
     */
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @BindView(R.id.tv_size)
    public TextView mSentBy;
    @BindView(R.id.tv_date)
    public TextView mDate;
    View itemView;
    private Realm mRealm;
    private Activity mActivity;

    /**
     * Injection and view binding must both finish before bind is called, since bind dereferences
     * the store manager and the bound views.
     */
    public ResourceHolder(Realm realm, Activity activity, View itemView) {
        super(itemView);
        mRealm = realm;
        mActivity = activity;
        this.itemView = itemView;
        EprivoApplication.component().inject(this);
        ButterKnife.bind(this, itemView);
    }

    /**
     * bind uses mFileSize, mIconFileBadge, mDate, mSentBy, mIconPrivate, mContainer and mSaveIcon
     * without null checks, so every row layout must contain them.
     */
    public void bind(MessageResource resource) {
        mFileName.setEllipsizeText("\u2026", 8);
        mFileName.setText(resource.getName());

        if (resource.getSize() != 0) {
            mFileSize.setText(FileUtils.readableFileSize(resource.getSize()));
            mFileSize.setVisibility(View.VISIBLE);
        } else {
            mFileSize.setVisibility(View.GONE);
        }

        // The text shown is built here. A size of 0 leaves it empty and hides the view. A nonzero
        // size gives the readable size alone, or, in dev mode, the size followed by two icon
        // strings chosen by isCloudResource and by whether the file path is empty.
        String size = "";

        if (resource.getSize() != 0) {
            size = FileUtils.readableFileSize(resource.getSize());

            if (EprivoApplication.isDevModeEnabled()) {
                size +=" " + mActivity.getString(resource.isCloudResource() ? R.string.faw_cloud : R.string.faw_envelope);
                size +=" " + mActivity.getString(TextUtils.isEmpty(resource.getFilePath()) ? R.string.faw_file_o : R.string.faw_file);
            }
        }

        if (!TextUtils.isEmpty(size)) {
            mFileSize.setText(size);
            mFileSize.setVisibility(View.VISIBLE);
        } else {
            mFileSize.setVisibility(View.GONE);
        }

        EprivoMessage message = resource.getMessage();

        // With no message, the sender, privacy icon and badge are hidden, while the date view
        // keeps whatever state the last bind left.
        if (message != null) {
            String sentByText = String.format("sent by %s", mEprivoMessageStoreManager.getSenderForMessageWithFirstName(mRealm, message));
            // A source of exactly "S3" turns the text into "sent by <sender> via cloud" and shows
            // the badge. Any other source, including null, hides the badge.
            if ("S3".equals(resource.getSource())) {
                sentByText += " via cloud";
                mIconFileBadge.setVisibility(View.VISIBLE);
            } else {
                mIconFileBadge.setVisibility(View.GONE);
            }

            if (message.getDate() != null) {
                mDate.setText(DateFormatterUtils.format(message.getDate(), DateFormatterUtils.DateFormatter.MM_DD__YYYY_H_MM_AA));
                mDate.setVisibility(View.VISIBLE);
            } else
                mDate.setVisibility(View.GONE);

            mSentBy.setText(sentByText);
            mSentBy.setVisibility(View.VISIBLE);

            // The drawable comes from a theme attribute, so private and non-private icons follow
            // the activity's current theme.
            mIconPrivate.setImageResource(UIUtils.getThemeDrawableFromAttr(mActivity,
                    message.isPrivate()
                            ? R.attr.ic_private_message
                            : R.attr.ic_non_private));

            mIconPrivate.setVisibility(View.VISIBLE);
        } else {
            mSentBy.setVisibility(View.GONE);
            mIconPrivate.setVisibility(View.GONE);
            mIconFileBadge.setVisibility(View.GONE);
        }

        if (resource.isInline()) {
            mFileSize.setText(mFileSize.getText());
        }

        UIUtils.getFileTypeIconRes(mActivity, mFileIcon, resource);

        // The lambdas capture this call's resource, so a recycled holder reports the attachment it
        // currently shows.
        mContainer.setOnClickListener(view -> getOnAttachmentClicked(itemView, resource));

        mSaveIcon.setOnClickListener(view -> onSaveClicked(itemView, resource));

        // The long-press listener is attached only when dev mode is on at bind time.
        if (EprivoApplication.isDevModeEnabled()) {
            mContainer.setOnLongClickListener(view -> onAttachmentLongClicked(itemView, resource));
        }
    }

    protected void getOnAttachmentClicked(View view, MessageResource resource) {

    }

    /**
     * Returning false leaves the long press unconsumed, so the view's normal handling continues.
     */
    protected boolean onAttachmentLongClicked(View view, MessageResource resource) {
        return false;
    }

    protected void onSaveClicked(View view, MessageResource resource) {

    }
}
