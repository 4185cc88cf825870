/*
 * Base for dialogs that fill the screen using a light theme with no action bar. onCreateView
 * inflates a shared layout holding a toolbar and a content frame, then installs the toolbar as the
 * activity's support action bar. It then inflates the subclass layout named by getLayoutResource
 * into the frame. Once the view exists, the fields are bound and initUI runs on every view
 * creation. Positive and negative clicks are forwarded to a target fragment and to the host
 * activity when they implement DialogFragmentListener, and then the dialog is dismissed. The host
 * must be both a BaseActivity and an AppCompatActivity.
 */
package com.ixdavan.eprivo.ui.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.ixdavan.eprivo.R;

import timber.log.Timber;

@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class BaseFullScreeDialogFragment extends DialogFragment {

    private static final String TAG = BaseFullScreeDialogFragment.class.getSimpleName();
    private Unbinder mUnbinder;
    private BaseActivity mBaseActivity;
    private boolean mIsCreated = false;
    private MaterialMenuDrawable mMaterialMenuDrawable;

    // The title is kept here until a toolbar exists. onCreateView applies it, and setTitle updates
    // a toolbar that is already live.
    private String mTitle;
    private Toolbar mToolbar;
    private View mRootView;

    @BindView(R.id.fl_custom_content)
    FrameLayout mCustomcontentLayout;

    protected abstract void initUI();

    public void updateUI() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Timber.d("onCreate: " + this);
        super.onCreate(savedInstanceState);

        // STYLE_NORMAL with a full-screen Material light theme that has no action bar makes the
        // dialog cover the screen and leaves room for the toolbar set up in onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_NoActionBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root view is inflated once per view lifecycle, and the content layout is inflated
        // into it.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_base_full_screen_dialog_layout, null);
        }
        // The toolbar is looked up on each call because the root view may be new. Setting it as
        // the support action bar replaces whatever bar the activity had.
        mToolbar = mRootView.findViewById(R.id.toolbar);
        mToolbar.setTitle(getTitle());
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);

        FrameLayout ll_content = mRootView.findViewById(R.id.fl_custom_content);
        // Passing the frame as the root adds the subclass content as its child; if
        // getLayoutResource does not return a layout id, inflation fails.
        inflater.inflate(getLayoutResource(), ll_content);

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Timber.d("onViewCreated: ");
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
        // Unlike BaseFragment, initUI runs on every view creation, so it must be able to run again
        // for a fresh view.
        mIsCreated = true;
        initUI();
    }

    protected abstract int getLayoutResource();

    //set Home button Appearance. i.e Back button, Cancel button
    public void setHomeButtonAs(MaterialMenuDrawable.IconState iconState) {
        // Call this after onCreateView has installed the toolbar; otherwise the activity's current
        // bar is changed instead, and if there is no bar at all this does nothing.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            // A white, thin-stroke drawable shows the given icon state as the up indicator, and
            // enabling home plus display-home-as-up makes it visible and clickable.
            mMaterialMenuDrawable = new MaterialMenuDrawable(getContext(), Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
            mMaterialMenuDrawable.setIconState(iconState);

            actionBar.setHomeAsUpIndicator(mMaterialMenuDrawable);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }


    @Override
    public void onStart() {
        Timber.d("onStart: " + this);
        super.onStart();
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
            mBaseActivity = (BaseActivity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("A BaseFragment should be attached to BaseActivities");
        }
        super.onAttach(context);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mUnbinder is set in onViewCreated, so this assumes a view was created; if the unbinder
        // is still null this call throws.
        mUnbinder.unbind();
        // The next view gets a new root view, so its content is not inflated a second time.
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

    // Implemented by a target fragment or by the host activity to receive the dialog's button
    // results.
    public interface DialogFragmentListener {
        void onPositiveButtonClicked();

        void onNegativeButtonClicked();
    }

    protected void onPositiveButtonClicked() {
        // Both receivers may be notified, the target fragment first and then the activity, and the
        // dialog is dismissed even if neither one listens.
        if (getTargetFragment() != null && getTargetFragment() instanceof DialogFragmentListener) {
            ((DialogFragmentListener) getTargetFragment()).onPositiveButtonClicked();
        }
        if (getBaseActivity() instanceof DialogFragmentListener) {
            ((DialogFragmentListener) getBaseActivity()).onPositiveButtonClicked();
        }
        dismiss();
    }

    protected void onNegativeButtonClicked() {
        if (getTargetFragment() != null && getTargetFragment() instanceof DialogFragmentListener) {
            ((DialogFragmentListener) getTargetFragment()).onNegativeButtonClicked();
        }
        if (getBaseActivity() instanceof DialogFragmentListener) {
            ((DialogFragmentListener) getBaseActivity()).onNegativeButtonClicked();
        }
        dismiss();
    }

    public boolean isCreated() {
        return mIsCreated;
    }

    public BaseActivity getBaseActivity() {
        return mBaseActivity;
    }


    public String getTitle() {
        return mTitle;
    }

    // Can be called before the view exists; the stored value is applied when onCreateView sets up
    // the toolbar.
    public void setTitle(String title) {
        mTitle = title;

        if (mToolbar != null) {
            mToolbar.setTitle(mTitle);
        }

    }
}
