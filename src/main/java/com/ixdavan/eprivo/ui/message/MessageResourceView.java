/*
 * Shows one message attachment as a row with the file name (or a confidential placeholder), a
 * readable size, a cloud icon when the data is not held locally, and a file-type icon. Every
 * constructor inflates the layout and binds the views through initUI, which sets mIsInitialized.
 * updateUI renders nothing until a resource arrives through updateWithresource, which stores it
 * and then hands rendering to the UI thread. Taps, and long taps in dev mode, on the container are
 * passed to the listener with this view and the resource.
 */
package com.ixdavan.eprivo.ui.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.model.eprivo.MessageResource;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.FileUtils;
import com.dinuscxj.ellipsize.EllipsizeTextView;

public class MessageResourceView extends LinearLayout
{

    /**
     * These are filled by ButterKnife.bind in initUI and stay null before that call.
     */
    @BindView(R.id.ll_container)
    public ViewGroup mContainer;
    @BindView(R.id.ic_file)
    public TextView mFileIcon;
    @BindView(R.id.tv_file_name)
    public EllipsizeTextView mFileName;
    @BindView(R.id.tv_file_size)
    public TextView mFileSize;
    @BindView(R.id.ic_save)
    public TextView mCloudIcon;


    /**
     * Null until updateWithresource is called; while it is null, updateUI returns without touching
     * any view.
     */
    private MessageResource mMessageResource;
    private BaseMessageContentViewHolder.MessageDisplayEventListener mMessageDisplayEventListener;
    private boolean mIsInitialized, mConfidential;


    public MessageResourceView(Context context)
    {
        super(context);
        initUI();
    }

    public MessageResourceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initUI();
    }

    public MessageResourceView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    /**
     * Unlike updateWithresource, this re-renders at once on the calling thread.
     */
    public void setConfidential(boolean confidential)
    {
        this.mConfidential = confidential;
        updateUI();
    }

    private void initUI()
    {
        // Inflating with this as the root adds the layout's children directly to this
        // LinearLayout, so ButterKnife.bind(this) can find them by id.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.message_resource_layout, this);
        ButterKnife.bind(this);
        // The flag is set before updateUI so its guard passes; during construction no resource is
        // set yet, so this call renders nothing.
        mIsInitialized = true;
        updateUI();
    }

    public void updateUI()
    {
        if (mIsInitialized && mMessageResource != null)
        {
            mFileName.setEllipsizeText("\u2026", 8);
            mFileName.setText(mConfidential ? "Confidential. Tap to view." : mMessageResource.getName());

            // The size stays empty for a zero-size resource, which hides the size view below; e.g.
            // size 0 gives "" and GONE.
            String fileSize = "";
            if (mMessageResource.getSize() != 0)
            {
                fileSize = FileUtils.readableFileSize(mMessageResource.getSize());
                // In dev mode two glyph strings are appended: faw_cloud or faw_envelope depending
                // on isCloudResource, then faw_file_o when no local file path is set, otherwise
                // faw_file.
                if (EprivoApplication.isDevModeEnabled())
                {
                    fileSize = fileSize + " " + getContext().getString(mMessageResource.isCloudResource() ? R.string.faw_cloud : R.string.faw_envelope);
                    fileSize = fileSize + " " + getContext().getString(TextUtils.isEmpty(mMessageResource.getFilePath()) ? R.string.faw_file_o : R.string.faw_file);
                }
            }
            if (!TextUtils.isEmpty(fileSize))
            {
                mFileSize.setText(fileSize);
                mFileSize.setVisibility(VISIBLE);

            }
            else
            {
                mFileSize.setVisibility(GONE);
            }
            // Listeners are set again on every render and read the listener field only when
            // tapped, so a listener set after rendering still receives the events.
            mContainer.setOnClickListener((view) -> getOnAttachmentClicked());
            // The cloud icon is shown only when the resource's data is not locally available.
            mCloudIcon.setVisibility(mMessageResource.isDataLocallyAvailable() ? GONE : VISIBLE);
            // Once set, the long-click listener stays in place; onAttachmentLongClicked checks dev
            // mode again each time it runs.
            if (EprivoApplication.isDevModeEnabled())
                mContainer.setOnLongClickListener((view) -> onAttachmentLongClicked());
            // Picking the file-type icon for mFileIcon is left to UIUtils, based on the resource.
            UIUtils.getFileTypeIconRes(getContext(), mFileIcon, mMessageResource);
        }
    }

    private boolean onAttachmentLongClicked()
    {
        // Returning true in every case consumes the long press, whether or not a listener was
        // told.
        if(EprivoApplication.isDevModeEnabled() && mMessageDisplayEventListener != null)
            mMessageDisplayEventListener.onMessageResourceLongClicked(this, mMessageResource);
        return true;
    }


    protected void getOnAttachmentClicked()
    {

        // With no listener set, taps are ignored.
        if (mMessageDisplayEventListener != null)
            mMessageDisplayEventListener.onMessageResourceClicked(this, mMessageResource);
    }

    public void updateWithresource(MessageResource messageResource)
    {
        // The field is assigned before posting, so the queued updateUI reads this resource.
        this.mMessageResource = messageResource;
        // updateUI changes views, so it is passed to RxManager.sRunOnUIThread rather than run on
        // the caller's thread.
        RxManager.sRunOnUIThread(this::updateUI);
    }

    public MessageResource getMessageResource()
    {
        return mMessageResource;
    }

    private void onSaveClicked()
    {
    }

    public BaseMessageContentViewHolder.MessageDisplayEventListener getMessageDisplayEventListener()
    {
        return mMessageDisplayEventListener;
    }

    public void setMessageDisplayEventListener(BaseMessageContentViewHolder.MessageDisplayEventListener messageDisplayEventListener)
    {
        this.mMessageDisplayEventListener = messageDisplayEventListener;
    }
}
