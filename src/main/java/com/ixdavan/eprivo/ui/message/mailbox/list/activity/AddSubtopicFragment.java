/*
 * Dialog that asks for a subtopic name, validates it, and hands the trimmed name to an optional
 * listener before closing. initUI sets the title and button labels, focuses the bound name field
 * and opens the keyboard. The positive button runs validate, which either flags the field and
 * keeps the dialog open or lets onPositiveButtonClicked notify the listener, hide the keyboard and
 * dismiss. The caller must set the listener through setOnAddeddListener before the user confirms,
 * or the entered name is dropped.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;

public class AddSubtopicFragment extends BaseDialogFragment {

    @BindView(R.id.et_name)
    EditText mName;
    /**
     * Optional callback; when it is null, a valid name closes the dialog without being reported
     * anywhere.
     */
    private OnAddeddListener mOnAddeddListener;

    public static AddSubtopicFragment newInstance() {
        return new AddSubtopicFragment();
    }

    private View mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EprivoApplication.component().inject(this);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_add_subtopic_layout;
    }

    @Override
    protected void initUI() {
        getDialogTitle().setText(getString(R.string.add_new_subtopic));

        getPositiveButton().setText(R.string.create);
        getNegativeButton().setText(R.string.cancel);

        mName.requestFocus();
        UIUtils.showKeyboard(mName);

        updateUI();
    }

    @Override
    protected void onPositiveButtonClicked() {
        // On failure validate has already set the field error and focus, so nothing else happens
        // and the dialog stays open.
        if (validate()) {
            if (getOnAddeddListener() != null) {
                getOnAddeddListener().onAdded(getName());
            }
            UIUtils.hideKeyboard(mName);
            dismiss();
        }

    }

    @Override
    protected void onNegativeButtonClicked() {
        UIUtils.hideKeyboard(mName);
        super.onNegativeButtonClicked();
    }

    private boolean validate() {

        boolean valid = false;
        // Trimming turns whitespace-only input such as "   " into "", which fails the emptiness
        // check just like an empty field.
        String name = getName();
        if (TextUtils.isEmpty(name)) {
            mName.setError(getString(R.string.this_field_is_required));
            mName.requestFocus();
        } else {
            valid = true;
        }
        return valid;
    }

    private String getName() {
        return mName.getText().toString().trim();
    }


    public interface OnAddeddListener {
        void onAdded(String name);
    }

    public OnAddeddListener getOnAddeddListener() {
        return mOnAddeddListener;
    }

    public void setOnAddeddListener(OnAddeddListener onAddeddListener) {
        mOnAddeddListener = onAddeddListener;
    }
}
