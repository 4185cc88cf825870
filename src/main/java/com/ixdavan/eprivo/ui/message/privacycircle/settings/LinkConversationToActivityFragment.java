/*
 * A three-button dialog: link the given message ids to an existing activity, create a new activity
 * for them, or cancel. newInstance puts the ids into the arguments bundle, and onCreate reads them
 * back. The listener is set separately and gets the same list for either choice, before the base
 * class handles the click.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.settings;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks whether the selected conversations go into an activity that exists or into a new one, and
 * hands the message ids to the listener with the choice; the caller opens the matching screen.
 */
public class LinkConversationToActivityFragment extends BaseDialogFragment
{
    /**
     * Bundle key for the message ids that newInstance stores and onCreate reads.
     */
    private static final String EXTRA_MESSAGE_IDS = "EXTRA_MESSAGE_IDS";

    private ArrayList<String> mMessageIds;

    /**
     * Not stored in the arguments, so after the fragment is recreated it is null until set again,
     * and a click then reaches no listener.
     */
    private OnLinkOptionsListsner mOnLinkOptionsListener;

    public static LinkConversationToActivityFragment newInstance(ArrayList<String> messageIds)
    {
        final Bundle extra = new Bundle();
        extra.putStringArrayList(EXTRA_MESSAGE_IDS, messageIds);
        final LinkConversationToActivityFragment fragment = new LinkConversationToActivityFragment();
        fragment.setArguments(extra);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        EprivoApplication.component().inject(this);

        // Missing arguments and a missing list both end in an empty list, so the listener never
        // receives null.
        mMessageIds = getArguments() != null ? getArguments().getStringArrayList(EXTRA_MESSAGE_IDS) : null;
        if(mMessageIds == null)
        {
            mMessageIds = new ArrayList<>();
        }
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.fragment_link_conversation_to_activity_layout;
    }

    @Override
    protected void initUI()
    {
        setHorizontalButtons(false);
        getDialogTitle().setText(R.string.link_to_activity);
        getPositiveButton().setText("Link to an existing activity");
        getNeutralButton().setText("Create a new activity");
        getNegativeButton().setText(R.string.cancel);
    }

    @Override
    protected void onPositiveButtonClicked()
    {
        // The listener is told first; the base class's click handling runs afterwards either way.
        if(mOnLinkOptionsListener != null)
            mOnLinkOptionsListener.onLinkToActivity(mMessageIds);
        super.onPositiveButtonClicked();
    }

    @Override
    protected void onNeutralButtonClicked()
    {
        if(mOnLinkOptionsListener != null)
            mOnLinkOptionsListener.onCreateNewActivity(mMessageIds);
        super.onNeutralButtonClicked();
    }

    public void setOnLinkOptionsListener(OnLinkOptionsListsner onLinkOptionsListener)
    {
        mOnLinkOptionsListener = onLinkOptionsListener;
    }

    /**
     * Both callbacks receive the fragment's own list object, the one read in onCreate.
     */
    public interface OnLinkOptionsListsner
    {
        void onCreateNewActivity(List<String> messageIds);

        void onLinkToActivity(List<String> messageIds);
    }
}
