/*
 * Binds the login screen's views to its fields and to its tap and long-press handlers. The
 * constructor finds each view by ID, casts it to the field's type and attaches listeners. It also
 * keeps every view that got a listener in a private field of this class. unbind reverses all of
 * this: it clears the activity's view fields, removes the listeners from the kept views and drops
 * them, then lets the base binding unbind. Both constructors are marked for the UI thread.
 */
package com.ixdavan.eprivo.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class LoginActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private LoginActivity target;

  /**
   * These fourteen fields hold the views that got listeners, only so that unbind can detach them.
   * Two of them, the authenticate button and the password info icon, have no field in the
   * activity.
   */
  private View view7f0a01ca;
  private View view7f0a01bd;
  private View view7f0a0340;
  private View view7f0a0320;
  private View view7f0a03ab;
  private View view7f0a0378;
  private View view7f0a038c;
  private View view7f0a0110;
  private View view7f0a00cb;
  private View view7f0a022b;
  private View view7f0a023b;
  private View view7f0a0259;
  private View view7f0a00ca;
  private View view7f0a01d3;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The search root is the window's decor view, so the layout must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The logo gets only a long-press listener. The boolean from onAutofill tells Android whether
    // the long press was consumed.
    view = Utils.findRequiredView(source, R.id.ic_logo, "field 'mLogo' and method 'onAutofill'");
    // The lookup and the cast are separate steps, so a failure reports either a missing view or a
    // view of the wrong type, each naming the field.
    target.mLogo = Utils.castView(view, R.id.ic_logo, "field 'mLogo'", ImageView.class);
    view7f0a01ca = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onAutofill();
      }
    });
    // A plain field lookup: the view is found and typed in one step and gets no listener, so this
    // class keeps no reference to it.
    target.mFirstTimeSetupLinks = Utils.findRequiredViewAsType(source, R.id.ll_first_time_setup_links, "field 'mFirstTimeSetupLinks'", LinearLayout.class);
    target.mUserCredentialsContainer = Utils.findRequiredViewAsType(source, R.id.ll_user_credentials_container, "field 'mUserCredentialsContainer'", LinearLayout.class);
    target.mEdtEprivoID = Utils.findRequiredViewAsType(source, R.id.et_eprivo_id, "field 'mEdtEprivoID'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ic_eprivo_id_info, "field 'mEdtEprivoIDInfo' and method 'onEprivoIdInfo'");
    target.mEdtEprivoIDInfo = Utils.castView(view, R.id.ic_eprivo_id_info, "field 'mEdtEprivoIDInfo'", TextView.class);
    view7f0a01bd = view;
    // A debouncing listener ignores a rapid repeat tap, so a double tap runs onEprivoIdInfo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEprivoIdInfo();
      }
    });
    target.mTILPasswordContainer = Utils.findRequiredViewAsType(source, R.id.til_password_container, "field 'mTILPasswordContainer'", TextInputLayout.class);
    target.mEdtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEdtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_forgot_password, "field 'mForgotPassword' and method 'onForgotPasswordClick'");
    target.mForgotPassword = Utils.castView(view, R.id.tv_forgot_password, "field 'mForgotPassword'", TextView.class);
    view7f0a0340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact_support, "field 'mContactSupport' and method 'onContactSupportClick'");
    target.mContactSupport = Utils.castView(view, R.id.tv_contact_support, "field 'mContactSupport'", TextView.class);
    view7f0a0320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactSupportClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_terms_and_conditions, "field 'mTermsAndConditions' and method 'onTermsAnsConditions'");
    target.mTermsAndConditions = Utils.castView(view, R.id.tv_terms_and_conditions, "field 'mTermsAndConditions'", TextView.class);
    view7f0a03ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsAnsConditions();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "field 'mPrivacyPolicy' and method 'onPrivacyPolicy'");
    target.mPrivacyPolicy = Utils.castView(view, R.id.tv_privacy_policy, "field 'mPrivacyPolicy'", TextView.class);
    view7f0a0378 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_logs, "field 'mSendLogs' and method 'onSendLogs'");
    target.mSendLogs = Utils.castView(view, R.id.tv_send_logs, "field 'mSendLogs'", TextView.class);
    view7f0a038c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendLogs();
      }
    });
    target.mLoggedInUser = Utils.findRequiredViewAsType(source, R.id.tv_logged_in_user, "field 'mLoggedInUser'", TextView.class);
    // The login button is one of four views with both a tap handler and a long-press handler, and
    // unbind removes both from it.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and methods 'onLoginClick' and 'onLogoutAndDelete'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    view7f0a0110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    // If onLogoutAndDelete returns true, the long press is consumed and releasing the finger does
    // not also run onLoginClick.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLogoutAndDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back_to_device_credentials, "field 'mCancelButton' and method 'onBAcktoDeviceCredentials'");
    target.mCancelButton = Utils.castView(view, R.id.btn_back_to_device_credentials, "field 'mCancelButton'", Button.class);
    view7f0a00cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBAcktoDeviceCredentials();
      }
    });
    target.mTILUsernameContainer = Utils.findRequiredViewAsType(source, R.id.til_username_container, "field 'mTILUsernameContainer'", TextInputLayout.class);
    target.mAuthenticateButtonContainer = Utils.findRequiredViewAsType(source, R.id.ll_authenticate_button_container, "field 'mAuthenticateButtonContainer'", LinearLayout.class);
    target.mAuthOptionsContainer = Utils.findRequiredViewAsType(source, R.id.ll_auth_options_container, "field 'mAuthOptionsContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_device_authentication, "field 'mDeviceAuthentication' and method 'onDeviceAuthenticationRequested'");
    target.mDeviceAuthentication = Utils.castView(view, R.id.ll_device_authentication, "field 'mDeviceAuthentication'", LinearLayout.class);
    view7f0a022b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceAuthenticationRequested();
      }
    });
    // Like the login button, the fingerprint row has two handlers: a tap runs
    // onFingerprintAuthRequested and a long press runs onFastLogin, whose result decides whether
    // the tap also fires.
    view = Utils.findRequiredView(source, R.id.ll_fingerprint_authentication, "field 'mFingerPrintAuthentication' and methods 'onFingerprintAuthRequested' and 'onFastLogin'");
    target.mFingerPrintAuthentication = Utils.castView(view, R.id.ll_fingerprint_authentication, "field 'mFingerPrintAuthentication'", LinearLayout.class);
    view7f0a023b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFingerprintAuthRequested();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onFastLogin();
      }
    });
    // A tap on the password row runs onPasswordAuthRequested. A long press runs
    // onRequireAuthenticationDetails, and its result decides whether the tap also fires.
    view = Utils.findRequiredView(source, R.id.ll_password_authentication, "field 'mPasswordAuthentication' and methods 'onPasswordAuthRequested' and 'onRequireAuthenticationDetails'");
    target.mPasswordAuthentication = Utils.castView(view, R.id.ll_password_authentication, "field 'mPasswordAuthentication'", LinearLayout.class);
    view7f0a0259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordAuthRequested();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onRequireAuthenticationDetails();
      }
    });
    // The authenticate button has no field in the activity; only the kept reference below holds
    // it, so unbind can remove both of its listeners.
    view = Utils.findRequiredView(source, R.id.btn_authenticate, "methods 'onAuthenticateClick' and 'onAuthenticateLongClick'");
    view7f0a00ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuthenticateClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onAuthenticateLongClick();
      }
    });
    // The password info icon also has no field in the activity and gets only a tap handler.
    view = Utils.findRequiredView(source, R.id.ic_password_info, "method 'onPasswordInfo'");
    view7f0a01d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordInfo();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because a null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the activity holds none of its views, so any LoginActivity code that reads
    // these fields after unbind sees null.
    target.mLogo = null;
    target.mFirstTimeSetupLinks = null;
    target.mUserCredentialsContainer = null;
    target.mEdtEprivoID = null;
    target.mEdtEprivoIDInfo = null;
    target.mTILPasswordContainer = null;
    target.mEdtPassword = null;
    target.mForgotPassword = null;
    target.mContactSupport = null;
    target.mTermsAndConditions = null;
    target.mPrivacyPolicy = null;
    target.mSendLogs = null;
    target.mLoggedInUser = null;
    target.mBtnLogin = null;
    target.mCancelButton = null;
    target.mTILUsernameContainer = null;
    target.mAuthenticateButtonContainer = null;
    target.mAuthOptionsContainer = null;
    target.mDeviceAuthentication = null;
    target.mFingerPrintAuthentication = null;
    target.mPasswordAuthentication = null;

    // Each kept view loses exactly the listeners it got: only the long-press one for the logo,
    // both for the four views with two handlers, and the tap listener for the rest.
    view7f0a01ca.setOnLongClickListener(null);
    view7f0a01ca = null;
    view7f0a01bd.setOnClickListener(null);
    view7f0a01bd = null;
    view7f0a0340.setOnClickListener(null);
    view7f0a0340 = null;
    view7f0a0320.setOnClickListener(null);
    view7f0a0320 = null;
    view7f0a03ab.setOnClickListener(null);
    view7f0a03ab = null;
    view7f0a0378.setOnClickListener(null);
    view7f0a0378 = null;
    view7f0a038c.setOnClickListener(null);
    view7f0a038c = null;
    view7f0a0110.setOnClickListener(null);
    view7f0a0110.setOnLongClickListener(null);
    view7f0a0110 = null;
    view7f0a00cb.setOnClickListener(null);
    view7f0a00cb = null;
    view7f0a022b.setOnClickListener(null);
    view7f0a022b = null;
    view7f0a023b.setOnClickListener(null);
    view7f0a023b.setOnLongClickListener(null);
    view7f0a023b = null;
    view7f0a0259.setOnClickListener(null);
    view7f0a0259.setOnLongClickListener(null);
    view7f0a0259 = null;
    view7f0a00ca.setOnClickListener(null);
    view7f0a00ca.setOnLongClickListener(null);
    view7f0a00ca = null;
    view7f0a01d3.setOnClickListener(null);
    view7f0a01d3 = null;

    // The base binding unbinds last, after this class has released its own references.
    super.unbind();
  }
}
