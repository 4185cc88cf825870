/*
 * Provides an expandable drawer section header whose add button creates a new top-level mail
 * folder on the account currently selected in the session. Binding the view shows the button and
 * wires it to a name prompt. A valid name goes through a token refresh and then an IMAP
 * create-folder call placed under the session's default namespace. On success the new path gets a
 * sync state record, a toast confirms it, and a broadcast carrying the carrier id announces that
 * the folder structure changed; any failure shows an error dialog.
 */
package com.ixdavan.eprivo.ui.drawer;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncState;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.libmailcore.IMAPSession;
import com.libmailcore.MailException;
import com.libmailcore.OperationCallback;
import com.mikepenz.materialdrawer.model.ExpandableDrawerItem;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * The injected fields below are filled in the constructor, so every method can use them once the
 * item exists.
 */
public class ExpandableFolderSectionDrawerItem extends ExpandableDrawerItem
{
    @Inject
    Context mContext;

    @Inject
    CarrierManager mCarrierManager;

    @Inject
    SessionManager mSessionManager;

    @Inject
    FolderSyncStateManager mFolderSyncStateManager;

    private boolean mExpanded = false;

    /**
     * Owner of the loading indicator and the window that all prompts and error dialogs attach to.
     */
    private BaseActivity mActivity;

    public ExpandableFolderSectionDrawerItem(BaseActivity activity)
    {
        super();
        mActivity = activity;
        // Fills the @Inject fields; it must run before bindView or any prompt touches mContext or
        // the managers.
        EprivoApplication.component().inject(this);
    }

    @Override
    public void bindView(ExpandableDrawerItem.ViewHolder holder, List payloads)
    {
        // The drawer library may hand in a holder of its own base type; rebuilding it from the
        // same itemView looks up addFolder, and without it the cast below would throw
        // ClassCastException.
        if (! (holder instanceof ExpandableFolderSectionDrawerItem.ViewHolder))
        {
            holder = getViewHolder(holder.itemView);
        }
        // The base class binds the standard expandable parts before the add button is configured
        // on top of them.
        super.bindView(holder, payloads);

        ExpandableFolderSectionDrawerItem.ViewHolder viewHolder = (ExpandableFolderSectionDrawerItem.ViewHolder) holder;
        viewHolder.addFolder.setVisibility(View.VISIBLE);
        // The listener is replaced on every bind, so a recycled view never keeps a click handler
        // from an earlier item.
        viewHolder.addFolder.setOnClickListener((v) -> {
            promptForFolderName(this::createFolder);
        });
    }

    private void createFolder(String folderName)
    {
        // The loading indicator covers only the token refresh; both refresh callbacks dismiss it
        // before going on.
        mActivity.showLoading(R.string.creating_folder);

        String carrierId = mSessionManager.getSelectedCarrier();
        Carrier carrier = mCarrierManager.getCarrier(carrierId);
        // The folder operation starts only from the success callback, so the IMAP session is used
        // after its token is refreshed.
        mCarrierManager.refreshToken(carrier, () -> {
            mActivity.dismissLoading();
            createfolderMessageOperation(carrierId, folderName);
        }, () -> {
            mActivity.dismissLoading();
            promptForError();
        });
    }

    private void createfolderMessageOperation(String carrierId, String folderName)
    {
        IMAPSession imapSession = mCarrierManager.getImapSession(carrierId);
        // With no session for the carrier nothing is created and only a generic toast is shown.
        if (imapSession != null)
        {
            // The user's name is joined onto the session's default namespace, and the resulting
            // full path is used both for the server call and for the sync state record.
            String folderNameWithPath = MailCoreUtils.pathForComponents(imapSession.defaultNamespace(), folderName);

            imapSession.createFolderOperation(folderNameWithPath).start(new OperationCallback() {
                @Override
                public void succeeded()
                {
                    // Registers sync state under the exact path sent to the server, so later
                    // lookups by that path match.
                    FolderSyncState folderSyncState = FolderSyncState.newState(mCarrierManager.getCarrier(carrierId), folderNameWithPath);
                    mFolderSyncStateManager.addFolderSyncState(carrierId, Collections.singletonList(folderSyncState));

                    Toast.makeText(mContext, String.format(mContext.getString(R.string.foldeR_created_successfully), folderName), Toast.LENGTH_SHORT).show();

                    // Notify folder changed
                    Intent intent = new Intent("app.folder.structure.changed");
                    // The carrier id lets receivers tell which account's folder list changed.
                    intent.putExtra("CARRIER_ID", carrierId);
                    mContext.sendBroadcast(intent);
                }

                @Override
                public void failed(MailException error)
                {
                    promptForError();
                }
            });
        }
        else
        {
            Toast.makeText(mContext, "An error occurred.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a name dialog; the action runs only for names accepted by
     * RegexUtils.validatea_zA_Z_0_9, while a rejected name opens an explanation dialog with no
     * retry, and Cancel does nothing.
     */
    public void promptForFolderName(Action1<String> action)
    {
        AlertDialog.Builder b = EprivoAlertDialogFactory.newBuilder(mActivity);
        b.setTitle(mContext.getString(R.string.folder_name));

        // Inflated without a parent because the dialog supplies the container when setView
        // attaches it.
        View v = LayoutInflater.from(mActivity).inflate(R.layout.text_input_email, null, false);
        EditText et = v.findViewById(R.id.input);

        et.setHint(mContext.getString(R.string.enter_folder_name_hint));
        b.setView(v);

        b.setPositiveButton(mContext.getString(R.string.lbl_next), (dialog, which) -> {
            String folderName = et.getText().toString();
            if (RegexUtils.validatea_zA_Z_0_9(folderName))
            {
                action.call(folderName);
            }
            else
            {
                promptForInvalidFolder();
            }
        });
        b.setNegativeButton(mContext.getString(R.string.cancel), null);
        b.show();
    }

    private void promptForInvalidFolder()
    {
        AlertDialog.Builder b = EprivoAlertDialogFactory.newBuilder(mActivity);
        b.setTitle(mContext.getString(R.string.invalid_folder_name));
        b.setMessage(mContext.getString(R.string.folder_name_valid_characters));
        b.setNegativeButton(mContext.getString(R.string.cancel), null);
        b.show();
    }

    private void promptForError()
    {
        AlertDialog.Builder b = EprivoAlertDialogFactory.newBuilder(mActivity);
        b.setTitle(mContext.getString(R.string.error_unknown));
        b.setMessage(mContext.getString(R.string.unable_to_create_folder));
        b.setNegativeButton(mContext.getString(R.string.cancel), null);
        b.show();
    }

    @Override
    public ExpandableDrawerItem.ViewHolder getViewHolder(View v)
    {
        return new ExpandableFolderSectionDrawerItem.ViewHolder((v));
    }

    @Override
    public ExpandableDrawerItem withIsExpanded(boolean expanded)
    {
        return super.withIsExpanded(expanded);
    }

    @Override
    public int getLayoutRes()
    {
        // The layout must contain btn_add_folder, which ViewHolder looks up by id.
        return R.layout.material_drawer_folder_section_expandable;
    }

    public static class ViewHolder extends ExpandableDrawerItem.ViewHolder
    {
        public TextView addFolder;

        public ViewHolder(View view)
        {
            super(view);
            addFolder = view.findViewById(R.id.btn_add_folder);
            // The label is set once when the holder is created, not on each bind.
            addFolder.setText(R.string.faw_plus_circle);
        }
    }
}
