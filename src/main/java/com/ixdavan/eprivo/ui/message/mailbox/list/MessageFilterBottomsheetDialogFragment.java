/*
 * Shows a bottom sheet that offers two mailbox filters, unread messages or flagged messages.
 * newInstance stores the current MessageFilter as JSON in the fragment arguments. onViewCreated
 * binds the views with ButterKnife, tints the labels and rebuilds the filter from those arguments.
 * A tap on either row rewrites the filter's read and flag settings, passes it to the listener set
 * through setItemClickListener if there is one, and dismisses the sheet. onStart opens the sheet
 * half expanded once layout has run.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class MessageFilterBottomsheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * The filter travels in the arguments Bundle as a JSON string, so the framework restores it
     * when it re-creates the fragment.
     */
    private static final String KEY_MESSAGE_FILTER_JSON = "MESSAGE_FILTER_JSON";
    public static final String TAG = MessageFilterBottomsheetDialogFragment.class.getSimpleName();
    @BindView(R.id.tv_flagged)
    TextView mFlaggedTV;

    @BindView(R.id.tv_unread)
    TextView mUnread;

    @BindView(R.id.tv_title)
    TextView mTitle;

    @BindView(R.id.ll_container)
    LinearLayout mContainer;

    /**
     * Rebuilt from the arguments each time the view is created, so the click handlers edit this
     * copy and not the caller's object.
     */
    private MessageFilter mMessageFilter;
    /**
     * Not kept in the arguments, so after re-creation it stays null until the host sets it again;
     * it is also cleared in onDetach.
     */
    private MessageFilterSelectedListener mItemClickListener;

    /**
     * messageFilter must be non-null, because toJson is called on it straight away.
     */
    public static MessageFilterBottomsheetDialogFragment newInstance(MessageFilter messageFilter) {
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE_FILTER_JSON, messageFilter.toJson());
        MessageFilterBottomsheetDialogFragment fragment = new MessageFilterBottomsheetDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public MessageFilterBottomsheetDialogFragment() {
        // Injection runs inside the constructor, so the application component must already exist
        // whenever an instance is built, including when the framework re-creates the fragment.
        EprivoApplication.component().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_filter_selector_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before the colour calls below, because it is what fills the
        // annotated view fields.
        ButterKnife.bind(this, view);

        int textPrimaryColor = UIUtils.getThemeColor(getActivity(), android.R.attr.textColorPrimary);
        mTitle.setTextColor(textPrimaryColor);
        mUnread.setTextColor(textPrimaryColor);
        mFlaggedTV.setTextColor(textPrimaryColor);

        String messageFilterJSON = getArguments().getString(KEY_MESSAGE_FILTER_JSON);
        // A missing or empty JSON string falls back to a default MessageFilter; the arguments
        // Bundle itself is expected to come from newInstance.
        mMessageFilter = !TextUtils.isEmpty(messageFilterJSON) ? MessageFilter.fromJSON(messageFilterJSON) : new MessageFilter();
    }

    @Override
    public void onStart() {
        super.onStart();
        View view = getView();
        // Posting defers the work until the view is attached to the sheet's container; that
        // parent's CoordinatorLayout params carry the BottomSheetBehavior, and the casts depend on
        // that layout.
        view.post(() -> {
            View parent = (View) view.getParent();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
            BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
            behavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener means a detached fragment holds no reference to its former host.
        this.mItemClickListener = null;
    }

    @OnClick(R.id.ll_mark_unread)
    void onMarkUndread() {
        // The two choices exclude each other: picking unread resets the flag to ALL, so a filter
        // that was FLAGGED becomes UNREAD with every flag state.
        mMessageFilter.setRead(MessageFilter.Read.UNREAD);
        mMessageFilter.setFlag(MessageFilter.Flag.ALL);
        notifyAndDismiss();
    }

    @OnClick(R.id.ll_flag)
    void onFlag() {
        // The mirror of the unread choice: flagged resets read to ALL.
        mMessageFilter.setFlag(MessageFilter.Flag.FLAGGED);
        mMessageFilter.setRead(MessageFilter.Read.ALL);
        notifyAndDismiss();
    }

    private void notifyAndDismiss() {
        if (getItemClickListener() != null) {
            // This sheet always passes false for forceRefresh.
            getItemClickListener().onFilterMenuItemClicked(mMessageFilter, false);
        }
        dismiss();
    }

    public interface MessageFilterSelectedListener {

        /**
         * Method called when a filter menu item is clicked.
         *
         * @param messageFilter MessageFilter selected
         */
        void onFilterMenuItemClicked(MessageFilter messageFilter, boolean forceRefresh);
    }

    /**
     * Getter for mItemClickListener.
     *
     * @return the mItemClickListener
     */
    public MessageFilterSelectedListener getItemClickListener() {
        return this.mItemClickListener;
    }

    /**
     * Setter for mItemClickListener.
     *
     * @param mItemClickListener the mItemClickListener to set
     */
    public void setItemClickListener(MessageFilterSelectedListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
