/*
 * Wires BusinessLogicTesterActivity to its layout. The constructor stores an account EditText and
 * a summary TextView straight into the activity's fields. It then finds seventeen buttons and
 * gives each one a debouncing click listener that calls one no-argument handler on the activity.
 * Each button view is kept in a field of this binding only so that unbind can detach its listener
 * later. unbind undoes this work, then hands off to the base binding, and it may run only once per
 * binding.
 */
package com.ixdavan.eprivo.ui.debug.aws;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class BusinessLogicTesterActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  /**
   * Set in the constructor and cleared in unbind. A null value marks a binding that has already
   * been released.
   */
  private BusinessLogicTesterActivity target;

  /**
   * Button views are held here, not on the activity, because the activity needs only their clicks,
   * while unbind needs the views to remove the listeners.
   */
  private View btnSnsPushOthers;

  private View btnSnsPushSelf;

  private View btnRegisterArn;

  private View btnUpdateArn;

  private View btnRemoveThis;

  private View btnRemoveAll;

  private View btnFetchContact;

  private View btnVerifyMessage;

  private View btnReauth;

  private View btnGenerateUnread;

  private View btnCleanUnread;

  private View btnTestConfidentialMessage;

  private View btnGetGroup;

  private View btnSendSmsNotification;

  private View btnShareWacTester;

  private View btnLinkAccount;

  private View btnUnlinkAccount;

  public BusinessLogicTesterActivity_ViewBinding(BusinessLogicTesterActivity target) {
    // Uses the window's decor view as the lookup root, so every id is searched across the whole
    // window. The content view must already be set, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public BusinessLogicTesterActivity_ViewBinding(final BusinessLogicTesterActivity target,
      View source) {
    // The base binding handles its own part on the same target and source before this class binds
    // the views it adds.
    super(target, source);

    this.target = target;

    View view;
    // The description string is used only in the error thrown when the id is absent or the view
    // has another type. A missing et_account therefore stops construction instead of leaving
    // mAccount null.
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mAccount'", EditText.class);
    target.mSNSSummary = Utils.findRequiredViewAsType(source, R.id.tv_sns_summary, "field 'mSNSSummary'", TextView.class);
    // One local view variable is reused for every button. Each value is copied into its field
    // before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.btn_sns_push_others, "method 'onSNSTest'");
    btnSnsPushOthers = view;
    // A DebouncingOnClickListener ignores further debounced clicks until its re-enable runs on the
    // main thread, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSNSTest();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sns_push_self, "method 'onSNSTestSelf'");
    btnSnsPushSelf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSNSTestSelf();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register_arn, "method 'onRegisterARN'");
    btnRegisterArn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterARN();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update_arn, "method 'onUpdateSync'");
    btnUpdateArn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpdateSync();
      }
    });
    // The listener calls the activity method by its exact spelling. Renaming the handler on either
    // side breaks this call.
    view = Utils.findRequiredView(source, R.id.btn_remove_this, "method 'onREmoveThisARN'");
    btnRemoveThis = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onREmoveThisARN();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remove_all, "method 'onRemoveallARN'");
    btnRemoveAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRemoveallARN();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fetch_contact, "method 'onFetchContact'");
    btnFetchContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFetchContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_verify_message, "method 'onVerifyMessage'");
    btnVerifyMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVerifyMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reauth, "method 'onReAuth'");
    btnReauth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReAuth();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_generate_unread, "method 'onGenerateUnreadNotification'");
    btnGenerateUnread = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGenerateUnreadNotification();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clean_unread, "method 'onCleanUnreadNotification'");
    btnCleanUnread = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCleanUnreadNotification();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_test_confidential_message, "method 'onTestConfidentialMessage'");
    btnTestConfidentialMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTestConfidentialMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_get_group, "method 'onGetGroup'");
    btnGetGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetGroup();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_sms_notification, "method 'onSMSNotificationTest'");
    btnSendSmsNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSMSNotificationTest();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_wac_tester, "method 'onShareWAC'");
    btnShareWacTester = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareWAC();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_link_account, "method 'onLinkAccount'");
    btnLinkAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLinkAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_unlink_account, "method 'onUnLinkAccount'");
    btnUnlinkAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUnLinkAccount();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before any other work. A second
    // unbind then fails the null check and throws, instead of nulling fields on an activity that
    // is already released.
    BusinessLogicTesterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's bound fields so it no longer points at views from a torn-down layout.
    target.mAccount = null;
    target.mSNSSummary = null;

    // Removing each listener drops the anonymous listener's reference to the target activity,
    // which the button would otherwise keep reachable.
    btnSnsPushOthers.setOnClickListener(null);
    btnSnsPushOthers = null;
    btnSnsPushSelf.setOnClickListener(null);
    btnSnsPushSelf = null;
    btnRegisterArn.setOnClickListener(null);
    btnRegisterArn = null;
    btnUpdateArn.setOnClickListener(null);
    btnUpdateArn = null;
    btnRemoveThis.setOnClickListener(null);
    btnRemoveThis = null;
    btnRemoveAll.setOnClickListener(null);
    btnRemoveAll = null;
    btnFetchContact.setOnClickListener(null);
    btnFetchContact = null;
    btnVerifyMessage.setOnClickListener(null);
    btnVerifyMessage = null;
    btnReauth.setOnClickListener(null);
    btnReauth = null;
    btnGenerateUnread.setOnClickListener(null);
    btnGenerateUnread = null;
    btnCleanUnread.setOnClickListener(null);
    btnCleanUnread = null;
    btnTestConfidentialMessage.setOnClickListener(null);
    btnTestConfidentialMessage = null;
    btnGetGroup.setOnClickListener(null);
    btnGetGroup = null;
    btnSendSmsNotification.setOnClickListener(null);
    btnSendSmsNotification = null;
    btnShareWacTester.setOnClickListener(null);
    btnShareWacTester = null;
    btnLinkAccount.setOnClickListener(null);
    btnLinkAccount = null;
    btnUnlinkAccount.setOnClickListener(null);
    btnUnlinkAccount = null;

    // The base binding is released last, after this class has cleared everything it added.
    super.unbind();
  }
}
