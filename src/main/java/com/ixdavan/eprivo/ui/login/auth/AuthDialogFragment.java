/*
 * Base class for the authentication dialogs. It holds the AuthDialogListener that subclasses
 * report to. It sets up a titled dialog that outside touches cannot cancel, with "use password
 * instead" and cancel buttons. The listener comes from the setter or, failing that, from the host
 * context at attach time, and it is cleared in onDestroy.
 */
package com.ixdavan.eprivo.ui.login.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment;

public abstract class AuthDialogFragment extends BaseDialogFragment {

    public interface AuthDialogListener {
        void onPasswordAuthRequested();

        void onUserVerifiedSuccessfully();

        void onAuthenticationSuccessful(boolean isTransactionAllowed);

        void onAuthenticationFailed();

        void onCancelClick();
    }

    private AuthDialogListener mAuthDialogListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A listener set before attach takes precedence. Only when none is set must the
            // context implement the interface; otherwise a ClassCastException naming the context
            // is thrown.
            if (mAuthDialogListener == null) {
                mAuthDialogListener = (AuthDialogListener) context;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement AuthDialogListener");
        }
    }

    @Override
    protected void initUI() {
        getDialog().setCanceledOnTouchOutside(false);
        setTitle(getString(R.string.authentication_required));
        getPositiveButton().setText(R.string.use_password_instead);
        getNegativeButton().setText(R.string.cancel);
    }

    @Override
    protected void setTitle(String title) {
        getDialogTitle().setText(title);
        // An empty or null title hides the view instead of leaving a blank gap.
        getDialogTitle().setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destruction, getAuthDialogListener returns null, so the subclasses' null checks
        // skip callbacks that arrive late.
        mAuthDialogListener = null;
    }

    public void setAuthDialogListener(AuthDialogListener authDialogListener) {
        mAuthDialogListener = authDialogListener;
    }

    public AuthDialogListener getAuthDialogListener() {
        return mAuthDialogListener;
    }
}
