/*
 * Provides a drawer entry for one mail folder of a fixed account, indented by its depth in a
 * folder tree and offering a long-press menu. The menu deletes the folder only after an IMAP
 * status query reports zero messages, or creates a subfolder beneath it; developer mode adds
 * entries to show the path, show or reset the folder's sync state, and force a folder-list
 * refresh. Successful creates and deletes update FolderSyncStateManager and send the
 * folder-structure-changed broadcast with the carrier id. withNode must be called before the menu
 * is used, since every path comes from the node, and equality combines the base item's equality
 * with that node.
 */
package com.ixdavan.eprivo.ui.drawer;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncState;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderTree;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.libmailcore.IMAPFolderStatus;
import com.libmailcore.IMAPFolderStatusOperation;
import com.libmailcore.IMAPNamespace;
import com.libmailcore.IMAPSession;
import com.libmailcore.MailException;
import com.libmailcore.OperationCallback;
import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import rx.functions.Action1;

public class FolderItem extends AbstractBadgeableDrawerItem<FolderItem>
{
    /**
     * Menu item ids that the click switch dispatches on: the 1000 range holds user actions, the
     * 2000 range developer-mode entries.
     */
    private static final int MENU_DELETE = 1000;

    private static final int MENU_CREATE_FOLDER = 1001;

    private static final int MENU_D_PATH = 2000;

    private static final int MENU_D_RESET_STATUS = 2001;

    private static final int MENU_D_DISPLAY_STATE = 2002;

    private static final int MENU_D_UPDATE_FOLDERS = 2003;

    private FolderTree.Node node;

    /**
     * Tree depth set by withIndent; level 1 gets no left margin, and each extra level adds one
     * padding step.
     */
    private int mHierarchyLevel;

    private BaseActivity mActivity;

    /**
     * Account id fixed at construction and used for every operation and broadcast from this item.
     */
    private String mSelectedCarrier;

    private EprivoDrawerManager.MailboxSelectedListener mMailboxSelectedListener;

    @Inject
    Context mContext;

    @Inject
    CarrierManager mCarrierManager;

    @Inject
    FolderSyncStateManager mFolderSyncStateManager;

    public FolderItem(BaseActivity activity, String carrierId, EprivoDrawerManager.MailboxSelectedListener mailboxSelectedListener)
    {
        mMailboxSelectedListener = mailboxSelectedListener;
        EprivoApplication.component().inject(this);
        mActivity = activity;
        mSelectedCarrier = carrierId;
    }

    @Override
    public void bindView(AbstractBadgeableDrawerItem.ViewHolder holder, List payloads)
    {
        super.bindView(holder, payloads);
        int spacing = mContext.getResources().getDimensionPixelSize(R.dimen.padding_default);

        View itemLayout = holder.itemView;
        // Indent applies only when the layout params support margins; for example level 3 with a
        // 16 px padding_default gives (3 - 1) * 16 = 32 px on the left.
        if (itemLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
        {
            ((ViewGroup.MarginLayoutParams) itemLayout.getLayoutParams()).setMargins((mHierarchyLevel - 1) * spacing, 0, 0, 0);
            itemLayout.requestLayout();
        }

        // Hides the info icon if the layout has one; folder entries never show it.
        View view = itemLayout.findViewById(R.id.ic_mailbox_info);
        if (view != null)
        {
            view.setVisibility(View.GONE);
        }

        // A new popup is built on every long press, so the dev-mode check reflects the current
        // setting each time.
        itemLayout.setOnLongClickListener(v -> {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(mActivity, R.style.EprivoPopupMenu);
            PopupMenu popupMenu = new PopupMenu(wrapper, itemLayout);
            popupMenu.setGravity(Gravity.END);
            Menu menu = popupMenu.getMenu();
            menu.add(Menu.NONE, MENU_DELETE, 0, "Delete");
            menu.add(Menu.NONE, MENU_CREATE_FOLDER, 0, "Create folder");

            if (EprivoApplication.isDevModeEnabled())
            {
                menu.add(Menu.NONE, MENU_D_PATH, 0, "(D) Path: " + node.getPath());
                menu.add(Menu.NONE, MENU_D_RESET_STATUS, 0, "(D) Reset folder status");
                menu.add(Menu.NONE, MENU_D_DISPLAY_STATE, 0, "(D) Display state");
                menu.add(Menu.NONE, MENU_D_UPDATE_FOLDERS, 0, "(D) Update folders");
            }

            popupMenu.setOnMenuItemClickListener(item -> {
                switch (item.getItemId())
                {
                    case MENU_DELETE:
                        fetchStatusAndDelete();
                        break;
                    case MENU_CREATE_FOLDER:
                        promptForFolderName(this::createFolder);
                        break;
                    case MENU_D_RESET_STATUS:
                    {
                        // Resets the stored status for this path and saves the account's whole
                        // sync state map so the reset persists.
                        FolderSyncState folderSyncState = mFolderSyncStateManager.getFolderSyncState(mSelectedCarrier, node.getPath());
                        folderSyncState.resetFolderStatus();
                        mFolderSyncStateManager.saveSyncStateMap(mSelectedCarrier, true);

                        EToast.debug(mContext, "Reset folder " + node.getPath(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                    case MENU_D_DISPLAY_STATE:
                    {
                        FolderSyncState folder = mFolderSyncStateManager.getFolderSyncState(mSelectedCarrier, node.getPath());
                        EprivoAlertDialogFactory.buildSimpleDialog(mActivity, "Folder: " + node.getPath(), folder.toString(), "Close").show();
                    }
                    break;
                    case MENU_D_UPDATE_FOLDERS:
                        // Notify folder changed
                        Intent intent = new Intent("app.folder.structure.changed");
                        intent.putExtra("CARRIER_ID", mSelectedCarrier);
                        mContext.sendBroadcast(intent);
                        break;


                }
                // Returning true marks every selection handled, including the path entry, which
                // only displays a value and has no case.
                return true;
            });

            popupMenu.show();
            // Consuming the long press keeps it from also being handled as a normal click on the
            // item.
            return true;
        });
    }

    public void promptForFolderName(Action1<String> action)
    {
        AlertDialog.Builder b = EprivoAlertDialogFactory.newBuilder(mActivity);
        b.setTitle(mContext.getString(R.string.folder_name));

        View v = LayoutInflater.from(mActivity).inflate(R.layout.text_input_email, null, false);
        EditText et = v.findViewById(R.id.input);

        et.setHint(mContext.getString(R.string.enter_folder_name_hint));
        // Text and hint colors come from the activity theme so the field matches the dialog's
        // theme.
        et.setTextColor(UIUtils.getThemeColor(mActivity, android.R.attr.textColorPrimary));
        et.setHintTextColor(UIUtils.getThemeColor(mActivity, android.R.attr.textColorSecondary));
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

    /**
     * Dismisses the loading indicator first so it does not stay up behind the error dialog; create
     * and delete failures both end here.
     */
    private void promptForError()
    {
        mActivity.dismissLoading();
        AlertDialog.Builder b = EprivoAlertDialogFactory.newBuilder(mActivity);
        b.setTitle(mContext.getString(R.string.error_unknown));
        b.setMessage(mContext.getString(R.string.unable_to_create_folder));
        b.setNegativeButton(mContext.getString(R.string.cancel), null);
        b.show();
    }

    private void createFolder(String folderName)
    {
        mActivity.showLoading(R.string.creating_folder);

        // Captured in a local so both refresh callbacks and the operation that follows use the
        // same account id.
        final String carrierId = mSelectedCarrier;
        Carrier carrier = mCarrierManager.getCarrier(mSelectedCarrier);
        // The subfolder operation runs only after a successful token refresh; a failed refresh
        // goes straight to the error dialog.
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
        String path = node.getPath();
        Carrier carrier = mCarrierManager.getCarrier(carrierId);
        IMAPNamespace namespace = mCarrierManager.getDefaultNameSpace(carrier);
        String formatPath;
        // Builds the child path: if there is no namespace, no prefix, or the parent lies outside
        // the prefix, CarrierManager formats it; otherwise the name is appended with the namespace
        // delimiter, e.g. parent "INBOX.Work", prefix "INBOX." and delimiter '.' with name "Q3"
        // gives "INBOX.Work.Q3".
        if (namespace == null || TextUtils.isEmpty(namespace.mainPrefix()) || !path.startsWith(namespace.mainPrefix()))
        {
            formatPath = mCarrierManager.formatPath(carrierId, path, folderName);
        }
        else
        {
            formatPath = path + namespace.mainDelimiter() + folderName;
        }
        // For an account that is not valid, nothing is sent to the server; a setup dialog instead
        // offers to pass the id to the listener's onEnterPassword, if a listener was given.
        if (carrier.isValid())
        {
            // formatPath is assigned in two branches, so it is not effectively final; this copy
            // lets the anonymous callback read it.
            final String formatPathFinal = formatPath;
            IMAPSession imapSession = mCarrierManager.getImapSession(carrierId);
            imapSession.createFolderOperation(formatPath).start(new OperationCallback()
            {
                @Override
                public void succeeded()
                {
                    FolderSyncState folderSyncState = FolderSyncState.newState(carrier, formatPathFinal);
                    mFolderSyncStateManager.addFolderSyncState(carrierId, Collections.singletonList(folderSyncState));

                    Toast.makeText(mContext, String.format(mContext.getString(R.string.foldeR_created_successfully), folderName), Toast.LENGTH_SHORT).show();

                    // Notify folder changed
                    Intent intent = new Intent("app.folder.structure.changed");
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
            EprivoAlertDialogFactory.buildCarrierIsNeededToBeSetup(mActivity, carrierId, () -> {
                if (mMailboxSelectedListener != null)
                {
                    mMailboxSelectedListener.onEnterPassword(carrierId);
                }
            }).show();
        }
    }


    /**
     * Deletion is a two-step chain: a status query, then a delete only when the folder is empty;
     * the loading indicator stays up across both steps and is dismissed in every branch.
     */
    private void fetchStatusAndDelete()
    {
        mActivity.showLoading(mActivity.getString(R.string.please_wait));

        CarrierManager carrierManager = mCarrierManager;
        final IMAPSession imapSession = carrierManager.getImapSession(carrierManager.getCarrier(mSelectedCarrier));
        IMAPFolderStatusOperation statusOperation = imapSession.folderStatusOperation(node.getPath());
        statusOperation.start(new OperationCallback()
        {
            @Override
            public void succeeded()
            {
                IMAPFolderStatus status = statusOperation.status();
                // The loading text switches as soon as the status arrives, before the message
                // count is checked.
                mActivity.showLoading(mActivity.getString(R.string.deleting_folder));
                // Only an empty folder is deleted; a folder with any message shows an error dialog
                // and stays on the server.
                if (status.messageCount() == 0)
                {
                    imapSession.deleteFolderOperation(node.getPath()).start(new OperationCallback()
                    {
                        @Override
                        public void succeeded()
                        {
                            // Drops the sync state for the deleted path so the manager no longer
                            // tracks that folder.
                            mFolderSyncStateManager.removesFolderSyncState(mSelectedCarrier, Collections.singletonList(node.getPath()));
                            Toast.makeText(mContext, String.format(mContext.getString(R.string.foldeR_deleted_successfully), node.getComponent()), Toast.LENGTH_SHORT).show();

                            // Notify folder changed
                            Intent intent = new Intent("app.folder.structure.changed");
                            intent.putExtra("CARRIER_ID", mSelectedCarrier);
                            mContext.sendBroadcast(intent);

                            mActivity.dismissLoading();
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
                    mActivity.dismissLoading();
                    AlertDialog.Builder b = EprivoAlertDialogFactory.newBuilder(mActivity);
                    b.setTitle(mContext.getString(R.string.error_deleting_folder));
                    b.setMessage(mContext.getString(R.string.unable_to_delete_folder));
                    b.setNegativeButton(mContext.getString(R.string.cancel), null);
                    b.show();
                }
            }

            @Override
            public void failed(MailException error)
            {
                promptForError();
            }
        });
    }


    @Override
    public String toString()
    {
        // Name plus depth, e.g. "Work 2".
        return this.getName() + " " + mHierarchyLevel;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (! (o instanceof FolderItem)) return false;
        // Two items are equal only if the base class also considers them equal and their nodes
        // match.
        if (! super.equals(o)) return false;
        FolderItem item = (FolderItem) o;
        return Objects.equals(getNode(), item.getNode());
    }

    @Override
    public int hashCode()
    {
        // Hashes the same parts that equals compares, so equal items hash alike.
        return Objects.hash(super.hashCode(), getNode());
    }

    /**
     * Returns this so it can be chained with the base class's builder calls.
     */
    public FolderItem withIndent(int mHierarchyLevel)
    {
        this.mHierarchyLevel = mHierarchyLevel;
        return this;
    }

    public FolderTree.Node getNode()
    {
        return node;
    }

    /**
     * Returns void, unlike withIndent, so it must be called as a separate statement.
     */
    public void withNode(FolderTree.Node node)
    {
        this.node = node;
    }
}
