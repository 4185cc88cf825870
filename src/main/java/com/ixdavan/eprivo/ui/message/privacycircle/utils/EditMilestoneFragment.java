/*
 * Dialog that either creates a new milestone or renames an existing one passed in as JSON.
 * onCreate takes the milestone from the arguments, or makes a fresh one stamped with the current
 * time. initUI chooses the title and button text by whether the milestone already has a name, then
 * fills the text field. On the positive button the trimmed text is validated, written into the
 * milestone and handed to the registered listener before the dialog closes.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.model.eprivo.privacycircle.Milestone;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;

import javax.inject.Inject;

public class EditMilestoneFragment extends BaseDialogFragment
{
    /**
     * Argument key shared by newInstance(String) and onCreate; both must use the same string.
     */
    private static final String EXTRA_MILESTONE_JSON = "MILESTONE_JSON";
    private Milestone mMilestone;

    @BindView(R.id.et_name)
    EditText mName;

    @Inject
    EprivoCache mEprivoCache;
    @Inject
    SessionManager mSessionManager;
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    private View mRootView;

    private OnAddeddListener mOnAddeddListener;

    /**
     * With no arguments, onCreate falls through to a brand-new milestone.
     */
    public static EditMilestoneFragment newInstance()
    {
        return new EditMilestoneFragment();
    }

    public static EditMilestoneFragment newInstance(String milestoneJson)
    {
        final Bundle extra = new Bundle();
        extra.putString(EXTRA_MILESTONE_JSON, milestoneJson);
        final EditMilestoneFragment fragment = new EditMilestoneFragment();
        fragment.setArguments(extra);
        return fragment;
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.fragment_edit_milestone_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Fills the @Inject fields from the application component before the arguments are read.
        EprivoApplication.component().inject(this);

        if(getArguments() != null && getArguments().containsKey(EXTRA_MILESTONE_JSON))
        {
            String json = getArguments().getString(EXTRA_MILESTONE_JSON);
            Milestone milestone = Milestone.fromJson(json);
            // If the JSON yields null, the fragment falls back to a new milestone below instead of
            // failing.
            if(milestone != null)
            {
                mMilestone = milestone;
            }
        }

        // Reached both with no arguments and with JSON that parsed to null; the creation time is
        // set only for new milestones, so an edited one keeps its own.
        if(mMilestone == null)
        {
            mMilestone = new Milestone();
            mMilestone.setCreationDate(System.currentTimeMillis());
        }

    }

    @Override
    protected void initUI()
    {
        // An empty or null name means create mode, with an add title and a create button; any
        // existing name means edit mode, with a save button.
        if(TextUtils.isEmpty(mMilestone.getName()))
        {
            getDialogTitle().setText(getString(R.string.add_new_milestone));
            getPositiveButton().setText(R.string.create);
        }
        else
        {
            getDialogTitle().setText(getString(R.string.edit_milestone_name));
            getPositiveButton().setText(R.string.lbl_save);
        }
        getNegativeButton().setText(R.string.cancel);

        // Focus goes to the name field first, so the keyboard shown next types into it.
        mName.requestFocus();
        UIUtils.showKeyboard(mName);

        updateUI();
    }

    @Override
    public void updateUI()
    {
        super.updateUI();
        
        // Replaces whatever is in the field with the stored name, so calling updateUI after the
        // user has typed discards the unsaved text.
        mName.setText(mMilestone.getName());
    }

    @Override
    protected void onPositiveButtonClicked()
    {
        // Invalid input leaves the dialog open with an error on the field; nothing is changed or
        // reported.
        if(validate())
        {
            // The name is copied into the milestone before the optional listener receives it, so
            // the listener sees the new name.
            updateMilestone();
            if(getOnAddeddListener() != null)
                getOnAddeddListener().onAdded(mMilestone);
            // The keyboard that initUI opened is hidden before closing, on both the save path and
            // the cancel path.
            UIUtils.hideKeyboard(mName);
            dismiss();
        }
    }

    @Override
    protected void onNegativeButtonClicked()
    {
        UIUtils.hideKeyboard(mName);
        super.onNegativeButtonClicked();
    }

    private void updateMilestone()
    {
        mMilestone.setName(getName());
    }

    private boolean validate()
    {
        // Checks the trimmed text, so input made only of spaces counts as empty.
        if(TextUtils.isEmpty(getName()))
        {
            mName.setError(getString(R.string.name_required));
            mName.requestFocus();
            return false;
        }
        return true;
    }

    private String getName()
    {
        // Trims leading and trailing whitespace; for example, "  Launch " is stored as "Launch".
        return mName.getText().toString().trim();
    }

    public EditMilestoneFragment.OnAddeddListener getOnAddeddListener()
    {
        return mOnAddeddListener;
    }

    public void setOnAddeddListener(EditMilestoneFragment.OnAddeddListener onAddeddListener)
    {
        mOnAddeddListener = onAddeddListener;
    }

    public interface OnAddeddListener
    {
        void onAdded(Milestone milestone);
    }
}
