/*
 * Base dialog that wraps each subclass's content layout in a shared layout with a title, a content
 * frame and positive, neutral and negative buttons. The host must be a BaseActivity; onAttach
 * stores it and onCreate uses it to choose a dark or light style. After binding, onViewCreated
 * applies button orientation and all-caps and runs the subclass's initUI. It then hides the
 * positive and negative buttons if they have no text. Each click notifies the target fragment, the
 * host activity and the set listener in that order, where they implement the listener interface,
 * then dismisses.
 */
package com.ixdavan.eprivo.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixdavan.eprivo.R;

import timber.log.Timber;

public abstract class BaseDialogFragment extends DialogFragment {
    private static final String TAG = "BaseDialogFragment";
    @BindView(R.id.btn_postive_button)
    Button mPositiveButton;
    @BindView(R.id.btn_neutral_button)
    Button mNeutralButton;
    @BindView(R.id.btn_negative_button)
    Button mNegativeButton;
    @BindView(R.id.fl_custom_content)
    FrameLayout mCustomcontentLayout;
    @BindView(R.id.tv_title)
    TextView mDialogTitle;
    @BindView(R.id.ll_button_container)
    LinearLayout mButtonContainer;
    private Unbinder mUnbinder;
    /**
     * Set once views are bound in onViewCreated; setHorizontalButtons checks it to know whether
     * the button container exists yet.
     */
    private boolean mIsCreated = false;
    private BaseActivity mBaseActivity;
    // If true the button placed in horizentall if false the buttons placed in vertical
    private boolean mHorizontalButtons = true;
    // If true dialgo width will be match parent, otherwise it will be wrap content
    private boolean mFullscreen = true;
    /**
     * Listener set from code, called in addition to the target fragment and host activity, so one
     * click can reach up to three receivers.
     */
    private DialogFragmentListener mDialogFragmentListener;


    private View mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Timber.d("onCreate: " + this);
        super.onCreate(savedInstanceState);
        // Theme 1 is the dark theme
        if (getBaseActivity().getDefaultTheme() == 1) {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.AlertDialog_Dark);
        } else {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.AlertDialog_Light);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once per view lifecycle, and the content layout is inflated
        // into it.
        if (mRootView == null) {
            // Inflated with no parent, so layout attributes on the base layout's root element are
            // not applied.
            mRootView = inflater.inflate(getBaseLayout(), null);
        }
        FrameLayout customContentLayout = mRootView.findViewById(R.id.fl_custom_content);
        // The subclass layout goes inside the content frame, so that frame must exist in whatever
        // getBaseLayout returns.
        inflater.inflate(getLayoutResource(), customContentLayout);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Timber.d("onViewCreated: ");
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before everything below, because the button, title and container
        // fields are null until then.
        mUnbinder = ButterKnife.bind(this, view);
        mIsCreated = true;

        mButtonContainer.setOrientation(mHorizontalButtons ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);


        getPositiveButton().setAllCaps(true);
        getNegativeButton().setAllCaps(true);
        getNeutralButton().setAllCaps(true);

        // initUI runs before the empty-text checks, so a subclass shows the positive or negative
        // button only by giving it text there. The neutral button is not hidden here.
        initUI();
        if (TextUtils.isEmpty(getPositiveButton().getText())) {
            getPositiveButton().setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(getNegativeButton().getText())) {
            getNegativeButton().setVisibility(View.GONE);
        }
    }


    @Override
    public void onStart() {
        Timber.d("onStart: " + this);
        super.onStart();
        // Makes the dialog as wide as the screen and as tall as its content. setFullscreen must be
        // called before the dialog starts to affect this showing.
        if (mFullscreen)
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onResume() {
        Timber.d("onResume: " + this);
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        Timber.d("onAttach: " + this);
        try {
            // A host that is not a BaseActivity makes the cast fail; it is rethrown with a clearer
            // message before super.onAttach runs.
            mBaseActivity = (BaseActivity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("A BaseFragment should be attached to BaseActivities");
        }
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bindings are cleared after the view goes away, and the old root view is released.
        mUnbinder.unbind();
        mRootView = null;
    }


    @Override
    public void onPause() {
        Timber.d("onPause: " + this);
        super.onPause();
    }

    @Override
    public void onStop() {
        Timber.d("onStop: " + this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.d("onDestroy: " + this);

    }

    protected abstract void initUI();

    /**
     * Dismissal happens only after all three receivers have been notified, so they run while the
     * dialog is still shown.
     */
    @OnClick(R.id.btn_postive_button)
    protected void onPositiveButtonClicked() {
        if (getTargetFragment() != null && getTargetFragment() instanceof DialogFragmentListener) {
            ((DialogFragmentListener) getTargetFragment()).onPositiveButtonClicked();
        }
        if (getBaseActivity() instanceof DialogFragmentListener) {
            ((DialogFragmentListener) getBaseActivity()).onPositiveButtonClicked();
        }
        if (mDialogFragmentListener != null) {
            mDialogFragmentListener.onPositiveButtonClicked();
        }

        dismiss();
    }

    @OnClick(R.id.btn_neutral_button)
    protected void onNeutralButtonClicked() {
        if (getTargetFragment() != null && getTargetFragment() instanceof DialogFragmentListener) {
            ((DialogFragmentListener) getTargetFragment()).onNeutralButtonClicked();
        }
        if (getBaseActivity() instanceof DialogFragmentListener) {
            ((DialogFragmentListener) getBaseActivity()).onNeutralButtonClicked();
        }
        if (mDialogFragmentListener != null) {
            mDialogFragmentListener.onNeutralButtonClicked();
        }
        dismiss();
    }

    @OnClick(R.id.btn_negative_button)
    protected void onNegativeButtonClicked() {
        if (getTargetFragment() != null && getTargetFragment() instanceof DialogFragmentListener) {
            ((DialogFragmentListener) getTargetFragment()).onNegativeButtonClicked();
        }
        if (getBaseActivity() instanceof DialogFragmentListener) {
            ((DialogFragmentListener) getBaseActivity()).onNegativeButtonClicked();
        }
        if (mDialogFragmentListener != null) {
            mDialogFragmentListener.onNegativeButtonClicked();
        }
        dismiss();
    }

    protected abstract int getLayoutResource();

    /**
     * Uses the bound title view, so call it from initUI or later; a null or empty title hides the
     * view.
     */
    protected void setTitle(String title) {
        getDialogTitle().setText(title);
        getDialogTitle().setVisibility(!TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
    }

    public boolean isCreated() {
        return mIsCreated;
    }


    public BaseActivity getBaseActivity() {
        return mBaseActivity;
    }

    protected Button getPositiveButton() {
        return mPositiveButton;
    }

    public Button getNeutralButton() {
        return mNeutralButton;
    }

    protected Button getNegativeButton() {
        return mNegativeButton;
    }

    public TextView getDialogTitle() {
        return mDialogTitle;
    }

    public boolean isFullscreen() {
        return mFullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        this.mFullscreen = fullscreen;
    }

    public boolean isHorizontalButtons() {
        return mHorizontalButtons;
    }

    /**
     * Before the view exists, only the flag is stored and onViewCreated applies it; after that,
     * the container is updated at once.
     */
    public void setHorizontalButtons(boolean mHorizontalButtons) {
        this.mHorizontalButtons = mHorizontalButtons;
        if (mIsCreated) {
            mButtonContainer.setOrientation(mHorizontalButtons ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        }
    }

    /**
     * Subclasses may supply another base layout, but it must contain every id bound above or
     * binding fails.
     */
    protected int getBaseLayout() {
        return R.layout.fragment_base_dialog_layout;
    }

    public DialogFragmentListener getDialogFragmentListener() {
        return mDialogFragmentListener;
    }

    public void setDialogFragmentListener(DialogFragmentListener dialogFragmentListener) {
        this.mDialogFragmentListener = dialogFragmentListener;
    }

    public void updateUI() {
    }

    /**
     * Receives button clicks; implemented by a target fragment or the host activity, or passed in
     * through setDialogFragmentListener.
     */
    public interface DialogFragmentListener {
        void onPositiveButtonClicked();

        void onNegativeButtonClicked();

        void onNeutralButtonClicked();
    }
}
