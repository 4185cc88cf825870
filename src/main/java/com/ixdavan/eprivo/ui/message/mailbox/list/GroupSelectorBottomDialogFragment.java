/*
 * Shows a bottom sheet listing the members of an activity circle, where the user picks who
 * receives a message or shared files. onViewCreated reads the arguments into mAllAccounts, which
 * holds the current selection, and removes the sending account from it. It then builds a list
 * adapter whose rows add or remove their account from that same list when tapped. updateUI runs on
 * view creation, on resume and after every tap: it recomputes the group label and warning from the
 * selection and reloads the rows from the Realm store. Done hands the selection, with the sender
 * appended, to an AccountSelectedListener; Add members opens the member editor and closes the
 * sheet.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.core.widget.TextViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.ui.base.BaseRealmBottomsheetDialogFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.EditActivityMembersActivity;
import com.ixdavan.eprivo.ui.message.utils.EprivoMessageUIUtils;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.arrays.ArrayUtil;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class GroupSelectorBottomDialogFragment extends BaseRealmBottomsheetDialogFragment {
    public static final String TAG = "GroupSelectorBottomDialogFragment";
    /**
     * These keys are private and used only by newInstance and onViewCreated, so their string
     * values need only match each other, not the constant names.
     */
    private static final String EXTRA_ACTIVITY_ID = "EXTRA_CIRCLE_ID";
    private static final String EXTRA_FROM_ACCOUNT = "EXTRA_FROM_ACCOUNT";
    private static final String EXTRA_MESSAGE_ACCOUNTS_LIST = "EXTRA_MESSAGE_ACCOUNTS_LIST";
    private static final String EXTRA_MODE = "EXTRA_MODE";
    public static final String EXTRA_MODE_SELECT_MEMBERS = "EXTRA_MODE_SELECT_MEMBERS";
    public static final String EXTRA_MODE_SHARE_FILES = "EXTRA_MODE_SHARE_FILES";

    /**
     * The annotation lets lint limit a String to the two mode constants; SOURCE retention means it
     * does not exist at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            EXTRA_MODE_SELECT_MEMBERS,
            EXTRA_MODE_SHARE_FILES
    })
    public @interface Mode {
    }

    @BindView(R.id.tv_title) TextView mTitle;
    @BindView(R.id.lv_items) ListView mItemsList;
    @BindView(R.id.tv_group_tag) TextView mGroupTag;
    @BindView(R.id.btn_add_members) TextView mAddMembers;
    @BindView(R.id.tv_subtitle) TextView mSubtitle;
    @BindView(R.id.btn_done) Button mDoneButton;

    private ArrayAdapter<EprivoContactEntry> mAdapter;
    /**
     * Receives the final account list from onDone.
     */
    public interface AccountSelectedListener {
        void onAccountsSelected(List<String> accounts);
    }

    @Mode
    private String mMode = EXTRA_MODE_SELECT_MEMBERS;
    private String mActivityId;
    private AccountSelectedListener mListener;
    /**
     * The live selection: row check icons, the group label, the empty-state warning and onDone all
     * read it, and row taps change it. It starts with every account passed in, so every listed
     * member begins checked.
     */
    private List<String> mAllAccounts;

    @Inject UserManager                 mUserManager;
    @Inject EprivoMessageStoreManager   mEprivoMessageStoreManager;
    @Inject EprivoContactManager        mEprivoContactManager;

    /**
     * Only stored and returned through its accessors; nothing else in this class reads it.
     */
    private boolean mSendEmailAfterSelection;
    private String mFromAccount;

    /**
     * The sending account is stored only when non-empty, so onViewCreated falls back to "" for it.
     * The accounts-list key is always written, and onViewCreated checks for that key to decide
     * whether to read any arguments.
     */
    public static GroupSelectorBottomDialogFragment newInstance(String activityId, @Nullable String fromAccount, ArrayList<String> accountsToShareWith, String mode) {
        Bundle args = new Bundle();
        args.putStringArrayList(EXTRA_MESSAGE_ACCOUNTS_LIST, accountsToShareWith);
        if (!TextUtils.isEmpty(fromAccount)) {
            args.putString(EXTRA_FROM_ACCOUNT, fromAccount);
        }
        args.putString(EXTRA_ACTIVITY_ID, activityId);
        args.putString(EXTRA_MODE, mode);

        GroupSelectorBottomDialogFragment fragment = new GroupSelectorBottomDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public GroupSelectorBottomDialogFragment() {
        // Injecting in the constructor makes the three managers available before onViewCreated
        // uses them.
        EprivoApplication.component().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getActivity().getLayoutInflater().inflate(R.layout.group_selector_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The sheet cannot be dismissed by back press or an outside tap, only by the close, done
        // or add-members buttons.
        setCancelable(false);

        LocalAWSUser userData = mUserManager.getUserData();
        // This default of all user accounts is kept only when no arguments carrying the accounts
        // list were given; in that case the activity id and sender stay "".
        mAllAccounts = userData.getAllAccounts(true);
        mActivityId = "";
        mFromAccount = "";

        if (getArguments() != null && getArguments().containsKey(EXTRA_MESSAGE_ACCOUNTS_LIST)) {
            mActivityId = getArguments().getString(EXTRA_ACTIVITY_ID);
            mMode = getArguments().getString(EXTRA_MODE);
            mAllAccounts = getArguments().containsKey(EXTRA_MESSAGE_ACCOUNTS_LIST) ? getArguments()
                    .getStringArrayList(EXTRA_MESSAGE_ACCOUNTS_LIST)
                    : mUserManager.getUserData().getAllAccounts(true);
            mFromAccount = getArguments().containsKey(EXTRA_FROM_ACCOUNT) ? getArguments().getString(EXTRA_FROM_ACCOUNT) : "";

            if (!TextUtils.isEmpty(mFromAccount)) {
                // Removes the sender so it is never shown checked or counted in the label; onDone
                // adds it back. Example: [a, b, me] with sender me becomes [a, b].
                CollectionUtils.remove(mAllAccounts, (ele) -> mFromAccount.equals(ele));
            }
        }



        // The adapter starts empty; updateUI fills it with circle members.
        mAdapter = new ArrayAdapter<EprivoContactEntry>(getContext(), R.layout.contact_in_group_layout) {
            class ViewHolder {
                public TextView mName;
                public TextView mEmail;
                public TextView mCheckIcon;
                public ImageView mAvatar;
            }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;

                // A new row is inflated only when none is available for recycling, and its view
                // lookups are cached in a ViewHolder tag.
                if (convertView == null) {
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.contact_in_group_layout, null, true);
                    holder = new ViewHolder();

                    holder.mName = convertView.findViewById(R.id.tv_name);
                    holder.mEmail = convertView.findViewById(R.id.tv_first_line);
                    holder.mCheckIcon = convertView.findViewById(R.id.ic_checked);
                    holder.mAvatar = convertView.findViewById(R.id.avatar);

                    // store the holder in the row view so it can be reused when the row is recycled
                    convertView.setTag(holder);
                } else {
                    // get the holder we stored away with the row
                    holder = (ViewHolder) convertView.getTag();
                }

                final EprivoContactEntry item = getItem(position);

                if (item != null) {
                    // The check is shown only for entries with a non-empty id that are in the
                    // selection; INVISIBLE keeps its space so row layout does not shift.
                    holder.mCheckIcon.setVisibility(!TextUtils.isEmpty(item.getEprivoID()) && mAllAccounts.contains(item.getEprivoID()) ? View.VISIBLE : View.INVISIBLE);

                    // With no full name, the id becomes the title and the second line is hidden.
                    if (!TextUtils.isEmpty(item.getFullName())) {
                        holder.mName.setText(item.getFullName());
                        holder.mEmail.setText(item.getEprivoID());
                        holder.mEmail.setVisibility(View.VISIBLE);
                    } else {
                        holder.mName.setText(item.getEprivoID());
                        holder.mEmail.setText(item.getEprivoID());
                        holder.mEmail.setVisibility(View.GONE);
                    }

                    Bitmap avatar = null;

                    // Avatars are resolved in order: a cached bitmap under the "PC" + id key, then
                    // the decoded file at the avatar path (stored in the cache), then a generated
                    // initials image.
                    String cacheKey = "PC" + item.getEprivoID();

                    if (EprivoMessageUIUtils.avatarCacheContains(cacheKey)) {
                        // we have already created this avatar once before, you should get it from our cache.
                        avatar = EprivoMessageUIUtils.avatarCacheGet(cacheKey);
                    } else if (!TextUtils.isEmpty(item.getPCAvatarPath())) {
                        // add the path to the cache
                        EprivoMessageUIUtils.avatarCache(cacheKey, item.getPCAvatarPath());
                        byte[] fileData = FileUtils.getRawFileData(item.getPCAvatarPath());

                        if (!ArrayUtil.isEmpty(fileData)) {
                            avatar = BitmapFactory.decodeByteArray(fileData, 0, fileData.length);
                            EprivoMessageUIUtils.avatarCacheBitmap(cacheKey, avatar);
                        }
                    }

                    // Covers both a missing avatar path and a file that was empty.
                    if (avatar == null) {
                        String name = !TextUtils.isEmpty(item.getFullName()) ? item.getFullName() : item.getEprivoID();
                        String initials = mEprivoContactManager.getInitialsForName(name);
                        avatar = EprivoMessageUIUtils.avatarCacheCreate(getContext(), item, initials, false, false);
                    }

                    if (avatar != null) {
                        holder.mAvatar.setImageBitmap(avatar);
                    }

                    // The listener is set again on every bind, so a recycled row always toggles
                    // its current item. Example: tapping a checked b turns [a, b] into [a];
                    // updateUI then refreshes the label and rows.
                    convertView.setOnClickListener((v) -> {
                        if (mAllAccounts.contains(item.getEprivoID())) {
                            mAllAccounts.remove(item.getEprivoID());
                        } else {
                            mAllAccounts.add(item.getEprivoID());
                        }

                        mAdapter.notifyDataSetChanged();
                        updateUI();
                    });
                }

                return convertView;
            }
        };

        mItemsList.setAdapter(mAdapter);

        // Any mode other than share files gets the send-message title.
        switch (mMode) {
            case EXTRA_MODE_SELECT_MEMBERS:
            default:
                mTitle.setText(getString(R.string.send_message));
                break;

            case EXTRA_MODE_SHARE_FILES:
                mTitle.setText(getString(R.string.share_files));
                break;
        }

        updateUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }

    /**
     * Recomputes the label, warning and row list from mAllAccounts and the circle stored under
     * mActivityId.
     */
    private void updateUI() {
        // show group label

        ActivityCircle circle = mEprivoMessageStoreManager.getActivityCircle(getRealm(), mActivityId);

        if (circle != null) {
            // The circle classifies the selection against its members with the sender passed
            // separately. ALL and the partial tags choose different texts and styles; any other
            // tag leaves them as they were.
            ActivityCircle.MembersGroupTag groupTag = circle.getGroup(mAllAccounts, mFromAccount, null);

            switch (groupTag) {
                case ALL:
                    mSubtitle.setText(EXTRA_MODE_SHARE_FILES.equals(mMode) ? R.string.group_tag_members_all_subtitle_share_files : R.string.group_tag_members_all_subtitle);
                    mGroupTag.setText(R.string.group_tag_all);
                    TextViewCompat.setTextAppearance(mGroupTag, R.style.MembersLabel_All);
                    break;

                case SELECTED:
                case JUST_ME:
                    mSubtitle.setText(EXTRA_MODE_SHARE_FILES.equals(mMode) ? R.string.group_tag_members_subtitle_share_files : R.string.group_tag_members_subtitle);
                    mGroupTag.setText(R.string.group_tag_selected);
                    TextViewCompat.setTextAppearance(mGroupTag, R.style.MembersLabel_Selected);
                    break;

                default:
                    break;
            }
        }

        // This check runs after the label switch, so an empty selection always ends up showing the
        // warning, an error marker from setError(""), and the add-members button instead of the
        // label.
        if (CollectionUtils.isEmpty(mAllAccounts)) {
            mSubtitle.setText("You have to select at least one member! ");
            mSubtitle.setError("");
            mGroupTag.setVisibility(View.GONE);
            mAddMembers.setVisibility(View.VISIBLE);
        } else
        {
            mSubtitle.setError(null);
            mGroupTag.setVisibility(View.VISIBLE);
            mAddMembers.setVisibility(View.GONE);
        }

        // reset the default text color
        mSubtitle.setTextColor(UIUtils.getThemeColor(getActivity(), android.R.attr.textColorPrimary));

        // everyone
        mAdapter.clear();

        ActivityCircle circle2 = mEprivoMessageStoreManager.getActivityCircle(getRealm(), mActivityId);

        if (circle2 != null)
        {
            ArrayList<EprivoContactEntry> members = new ArrayList<>(circle2.getMembersSorted());
            // Removes the sender from the rows too, matching its removal from the selection.
            CollectionUtils.remove(members, (ele) -> mFromAccount.equals(ele.getEprivoID()));

            mAdapter.addAll(members);
        }

        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btn_add_members)
    void onAddMembers() {
        // The editor opens first and the sheet is then dismissed, so the choice is started again
        // after editing.
        startActivity(EditActivityMembersActivity.newInstance(getContext(), mActivityId, null));

        // dismiss the dialog now
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // The behaviour is set from the show listener because the design_bottom_sheet container is
        // searched for only once the dialog is shown.
        dialog.setOnShowListener(dialogInterface ->
        {
            BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
            FrameLayout bottomSheet = d
                    .findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior behaviour = BottomSheetBehavior
                    .from(bottomSheet);

            // open the sheet fully expanded and skip the collapsed state
            behaviour.setSkipCollapsed(true);
            behaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
        });

        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // The listener is not kept in the arguments, so a host must call setListener again after
        // the fragment is re-attached.
        mListener = null;
    }

    public AccountSelectedListener getListener() {
        return mListener;
    }

    public void setListener(AccountSelectedListener listener) {
        mListener = listener;
    }

    public boolean isSendEmailAfterSelection() {
        return mSendEmailAfterSelection;
    }

    public void setSendEmailAfterSelection(boolean sendEmailAfterSelection) {
        mSendEmailAfterSelection = sendEmailAfterSelection;
    }

    @OnClick(R.id.btn_done)
    void onDone() {
        // With an empty selection nothing happens and the sheet stays open behind its warning.
        // Otherwise the sender is appended to the same list object, changing the fragment's own
        // selection. Example: [a, b] with sender me is passed as [a, b, me]. The sheet closes even
        // when no listener is set.
        if (!CollectionUtils.isEmpty(mAllAccounts)) {
            if (mListener != null) {
                mAllAccounts.add(mFromAccount);
                mListener.onAccountsSelected(mAllAccounts);
            }

            dismiss();
        }
    }

    @OnClick(R.id.ic_close)
    void onCloseButton() {
        dismiss();
    }
}
