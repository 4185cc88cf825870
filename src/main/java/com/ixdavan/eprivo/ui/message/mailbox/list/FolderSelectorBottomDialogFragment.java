/*
 * Shows a bottom sheet listing the folders a message can be moved into, and reports the user's
 * choice to the hosting activity. newInstance stores the message token, IMAP flag, carrier id and
 * source folder as arguments, and onViewCreated reads them back. It then builds a list of folder
 * names from the carrier's folder sync state pool, skipping the source folder and, for folders
 * that are not auto-synced, any name rejected by isAccepted. The names go into a FolderTree built
 * with the carrier's default namespace, and its nodes are shown by an ArrayAdapter that indents
 * each row by its level. Tapping a row passes the node's path to the ItemClickListener captured in
 * onAttach, then dismisses the sheet.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncState;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderTree;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Bottom sheet that lets the user pick a destination folder for a message
 */
public class FolderSelectorBottomDialogFragment extends BottomSheetDialogFragment {

    /**
     * Assigned by the application component in the constructor; supplies the carrier's namespace
     * and the system folder names that isAccepted rejects.
     */
    @Inject
    CarrierManager mCarrierManager;

    @Inject
    SessionManager mSessionManager;

    /**
     * Provides the per-carrier folder pool that onViewCreated turns into the list, and the main
     * inbox check.
     */
    @Inject
    FolderSyncStateManager mFolderSyncStateManager;

    public static final String TAG = "FolderSelectorBottomDialogFragment";
    /**
     * Argument keys written by newInstance and read in onViewCreated; both sides must use the same
     * constants.
     */
    private static final String EXTRA_MESSAGE_ID_TOKEN = "MESSAGE_ID_TOKEN";
    private static final String EXTRA_MESSAGE_IS_IMAP = "MESSAGE_IS_IMAP";
    private static final String EXTRA_CARRIER_ID = "EXTRA_CARRIER_ID";
    private static final String EXTRA_SOURCE_FOLDER = "EXTRA_SOURCE_FOLDER";

    /**
     * Values go into the arguments bundle because the framework restores it when it recreates the
     * fragment, which plain fields would not survive; any string may be null and is read back
     * unchanged.
     */
    public static FolderSelectorBottomDialogFragment newInstance(String mesageIdToken, boolean isImap, String carrierId, String sourceFolder) {
        Bundle args = new Bundle();
        args.putString(EXTRA_MESSAGE_ID_TOKEN, mesageIdToken);
        args.putBoolean(EXTRA_MESSAGE_IS_IMAP, isImap);
        args.putString(EXTRA_CARRIER_ID, carrierId);
        args.putString(EXTRA_SOURCE_FOLDER, sourceFolder);
        FolderSelectorBottomDialogFragment fragment = new FolderSelectorBottomDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.lv_folders)
    ListView mFoldersListView;
    @BindView(R.id.title)
    TextView mTitleTV;

    private String mObjectId;
    private boolean mIsImap;
    private String mCarrierId;
    private String mSourceFolder;
    /**
     * Set in onAttach and cleared in onDetach, so it refers to the host only while the fragment is
     * attached.
     */
    private ItemClickListener mListener;

    public FolderSelectorBottomDialogFragment(){

        // Injection runs here, before any lifecycle callback, so all three managers are assigned
        // by the time onViewCreated and isAccepted use them.
        EprivoApplication.component().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the new view containing the lv_folders
        return inflater.inflate(R.layout.folder_selector_bottom_sheet, container, false);
    }

    // After inflation, we process the view
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments the fields keep their defaults (null strings, false), and the folder
        // pool is then looked up with a null carrier id.
        if(getArguments() != null){
            mObjectId = getArguments().getString(EXTRA_MESSAGE_ID_TOKEN);
            mIsImap = getArguments().getBoolean(EXTRA_MESSAGE_IS_IMAP);
            mCarrierId = getArguments().getString(EXTRA_CARRIER_ID);
            mSourceFolder = getArguments().getString(EXTRA_SOURCE_FOLDER);
        }


        // Bind views
        ButterKnife.bind(this, view);

        // Takes the primary text colour from the current theme so the title matches it.
        mTitleTV.setTextColor(UIUtils.getThemeColor(getActivity(), android.R.attr.textColorPrimary));
        // Binding the adapter
        ArrayAdapter<FolderTree.Node> adapter = new ArrayAdapter<FolderTree.Node>(this.getContext(), R.layout.folder_item_layout) {

            @Override
            public View getView(int position, View convertView, final ViewGroup parent) {
                FolderTree.Node item = getItem(position);
                // Left padding is rebuilt from the right padding instead of the current left
                // padding, so recycled rows do not accumulate indentation; with an 8px right
                // padding and a 16px step, a level-3 node gets 8 + 2 * 16 = 40px and a level-1
                // node gets 8px.
                int folderItemMarginStep = getContext().getResources().getDimensionPixelSize(R.dimen.padding_default);
                ViewHolder holder;
                // On first inflation the holder is stored as the row's tag; recycled rows read it
                // back and skip the findViewById lookups.
                if (convertView == null) {
                    LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = layoutInflater.inflate(R.layout.folder_item_layout, null, false);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Set folder icon and padding
                holder.icon.setPadding(holder.icon.getPaddingRight() + (item.getLevel()-1) * folderItemMarginStep,
                        holder.icon.getPaddingTop(),
                        holder.icon.getPaddingRight(),
                        holder.icon.getPaddingBottom());

                // Set folder name
                holder.name.setText(item.getComponent());

                // Set click listener on list item
                holder.view.setOnClickListener(view -> {
                    // Notify parent message details to move email to selected folder
                    String selectedFolderName = item.getPath();
                    // Virtual addresses refer to the Inbox with an empty folder name
                    if (EprivoMessageUtils.isVirtualAddress(mCarrierId) && "Inbox".equals(selectedFolderName)) {
                        // Reverses the list building step, where an empty inbox name on a virtual
                        // address is shown as Inbox, so the host receives the stored empty name.
                        selectedFolderName = "";
                    }
                    // Passes the full path rather than the display component, so a nested folder
                    // is identified with its parents; dismissing afterwards closes the sheet once
                    // the host has the choice.
                    mListener.onFolderSelectedForMessage(mObjectId, mIsImap, mCarrierId, selectedFolderName);
                    dismiss();
                });
                return convertView;
            }

            // Holds the row's views only as the row's tag; no RecyclerView uses it.
            class ViewHolder extends RecyclerView.ViewHolder{
                private View view;
                private TextView name;
                private TextView icon;

                ViewHolder(View itemView) {
                    super(itemView);
                    view = itemView;
                    name = itemView.findViewById(R.id.tv_folder_name);
                    icon = itemView.findViewById(R.id.iv_folder_icon);
                }
            }
        };

        // Preparing the list of folders (excluding the current containing folder)
        Map<String, FolderSyncState> pool = mFolderSyncStateManager.getFolderSyncStatePool(mCarrierId);
        // The main inbox is inserted at index 0 and other accepted folders are appended, giving
        // the order that tree.parse receives.
        List<String> folders = new ArrayList<>();
        for (String key: pool.keySet()) {
            FolderSyncState folder = pool.get(key);
            // A null key must be skipped here because the equals call below is made on the key.
            if (folder == null || key == null) {
                continue;
            }
            // Excluding the current folder
            if (!key.equals(mSourceFolder)) {
                if (mFolderSyncStateManager.isMainInboxFolder(mCarrierId, key)) {
                    // the mail box Inbox folder may have an empty name
                    if (EprivoMessageUtils.isVirtualAddress(mCarrierId) && TextUtils.isEmpty(folder.getFolderName())) {
                        // Virtual-address carriers may store the inbox with an empty name; it is
                        // shown as Inbox here and turned back into an empty name on click.
                        folders.add(0, "Inbox");
                    } else {
                        folders.add(0, folder.getFolderName());
                    }
                }
                // Apart from the main inbox, only folders without auto-sync that pass isAccepted
                // are offered.
                if (!folder.isAutoSync()) {
                    if(isAccepted(key)){
                        folders.add(folder.getFolderName());
                    }
                }
            }
        }

        // The FolderTree will manage the indentation of the folders list
        FolderTree tree = new FolderTree(mCarrierManager.getDefaultNameSpace(mCarrierManager.getCarrier(mCarrierId)));
        // parse builds the hierarchy from the flat names using the namespace, sort orders it, and
        // toList yields nodes with the level, component and path that the row view reads.
        tree.parse(folders);
        tree.sort();
        adapter.addAll(tree.toList());

        // Finally set the previously created adapter
        mFoldersListView.setAdapter(adapter);
    }

    /**
     * This method will filter out the system folders that cannot be moved/copied/deleted
     * @param inputStr the folder name to filter
     * @return boolean true/false
     */
    private boolean isAccepted(String inputStr) {
        // The system names come from the carrier selected in the session, not from mCarrierId, so
        // both must refer to the same carrier for these checks to match.
        if (mCarrierManager.getEprivoSystemsFolderName(mSessionManager.getSelectedCarrier()).equals(inputStr)) {
            return false;
        }

        if (mCarrierManager.getPrivateArchiveName(mSessionManager.getSelectedCarrier()).equals(inputStr)) {
            return false;
        }

        if (mCarrierManager.getEprivoMainFolderName(mSessionManager.getSelectedCarrier()).equals(inputStr)) {
            return false;
        }

        //here we want to avoid any other Eprivo system folders
        if (inputStr.contains("Eprivo")) {
            return false;
        }
        return true;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host must implement ItemClickListener; otherwise attaching fails at once with a
        // RuntimeException, so a row click never runs without a listener.
        if(context instanceof ItemClickListener)
        {
            mListener = (ItemClickListener)context;
        }else{
            throw new RuntimeException(context.toString()+ " must implement MessageFilterSelectedListener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding on to the activity after
        // detaching.
        mListener = null;
    }

    public interface ItemClickListener {
        void onFolderSelectedForMessage(String token, boolean isImap, String carrierId, String folderName);
    }
}
