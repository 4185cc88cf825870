/*
 * Base for fragments in this app. It logs each lifecycle step, binds the fragment's annotated
 * views when its view is created, and releases those bindings when the view is destroyed. The host
 * must be a BaseActivity, which is cached from attach until detach. No-op hooks for search,
 * toolbar, settings and connectivity events are left for subclasses to override. initUI runs only
 * on the first view creation, tracked by mIsCreated.
 */
package com.ixdavan.eprivo.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import timber.log.Timber;

@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class BaseFragment extends Fragment {

    // Set on every onViewCreated and released in onDestroyView; it is not nulled, so the next
    // view's binding replaces it.
    private Unbinder mUnbinder;
    private BaseActivity mBaseActivity;
    private boolean mIsCreated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Timber.d("onCreate: " + this);
        super.onCreate(savedInstanceState);
    }

    public BaseFragment() {
        //required empty constructor
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Timber.d("onViewCreated: " + this);
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
        // initUI runs only for this instance's first view. If the view is destroyed and recreated,
        // the fields are rebound but initUI is skipped, so subclasses must not rely on it to set
        // up a later view.
        if (!isCreated()) {
            initUI();
            mIsCreated = true;
        }
    }

    protected abstract void initUI();

    public void updateUI() {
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
        // If the host is not a BaseActivity, attach fails with a ClassCastException that carries a
        // clearer message.
        try {
            mBaseActivity = (BaseActivity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("A BaseFragment should be attached to BaseActivities");
        }
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not keep the activity after detaching; getBaseActivity
        // returns null from then on.
        mBaseActivity = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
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

    public void hideKeyboard() {
        // getActivity must be non-null here, so call this only while the fragment is attached.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        View v = getActivity().getCurrentFocus();

        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (v == null) return;

        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void close() {
        // Only an added fragment is removed. Any exception from the transaction, such as
        // committing after state has been saved, is printed and swallowed.
        if (isAdded()) {
            try {
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isCreated() {
        return mIsCreated;
    }

    public BaseActivity getBaseActivity() {
        return mBaseActivity;
    }

    public void openSettings() {
        //no-implementation should be override in subclasses
    }

    public void hideNoInternetConnection() {

    }

    public void showNoInternetConnection() {

    }

    public void onSearchClosed() {
    }

    public void onSearchOpened() {
    }

    public void onNewSearchQuery(String query) {
    }

    public void onSearchQuerySubmit(String query) {
    }

    public void onToolbarClicked() {
    }

    public void onToolbar2Clicked() {
    }

}
