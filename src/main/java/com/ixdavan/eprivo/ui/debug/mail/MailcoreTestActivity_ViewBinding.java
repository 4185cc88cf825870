/*
 * Connects MailcoreTestActivity's layout to its view fields and click handlers through
 * ButterKnife. The constructor first lets the base binding run. It then looks up every view by ID
 * in source, stores the typed ones in activity fields, and attaches listeners that forward each
 * tap to a no-argument activity method. Each clickable view is also kept here so that unbind can
 * detach its listener. unbind does the reverse: it clears the activity fields, removes every
 * listener, drops the held views, and then hands off to the base unbind. A binding can be unbound
 * only once.
 */
package com.ixdavan.eprivo.ui.debug.mail;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;
import com.google.android.material.textfield.TextInputEditText;

public class MailcoreTestActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  /**
   * Doubles as the unbound flag. It is set by the constructor and nulled by unbind, which checks
   * it first.
   */
  private MailcoreTestActivity target;

  /**
   * This view and the ones below are kept only so unbind can remove their listeners. They are
   * never read for any other purpose.
   */
  private View generateMessageView;

  private View fetchUidView;

  private View injectMessageView;

  private View downloadMessageView;

  private View processOutboxView;

  private View fetchAttachmentView;

  private View syncMessagesByUidView;

  private View subscribeFolderView;

  private View unsubscribeFolderView;

  private View fetchSubscribedView;

  private View searchInSubjectView;

  private View searchExtraHeaderView;

  private View moveView;

  private View extraHeadersUpdateView;

  private View startIdleView;

  private View stopIdleView;

  private View restartView;

  private View fetchLatestChangeView;

  private View sameSessionParallelView;

  private View newSessionParallelView;

  private View sameSessionSequentialView;

  private View newSessionSequentialView;

  private View emlFileGeneratorView;

  public MailcoreTestActivity_ViewBinding(MailcoreTestActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    // Otherwise every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  public MailcoreTestActivity_ViewBinding(final MailcoreTestActivity target, View source) {
    // The base binding runs first, so its views are bound before this class's fields.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is missing from source or the view is not of the
    // given class. The quoted description names the field in that error message.
    target.mUidFrom = Utils.findRequiredViewAsType(source, R.id.et_uid_from, "field 'mUidFrom'", EditText.class);
    target.mUidTo = Utils.findRequiredViewAsType(source, R.id.et_uid_to, "field 'mUidTo'", EditText.class);
    target.mSqFrom = Utils.findRequiredViewAsType(source, R.id.et_sq_from, "field 'mSqFrom'", EditText.class);
    target.mSqTo = Utils.findRequiredViewAsType(source, R.id.et_sq_to, "field 'mSqTo'", EditText.class);
    target.mFolderNameSpinner = Utils.findRequiredViewAsType(source, R.id.sp_folder_name, "field 'mFolderNameSpinner'", Spinner.class);
    target.mSourceFolderMove = Utils.findRequiredViewAsType(source, R.id.sp_folder_name_source, "field 'mSourceFolderMove'", Spinner.class);
    target.mDestinationFolderMove = Utils.findRequiredViewAsType(source, R.id.sp_folder_name_destination, "field 'mDestinationFolderMove'", Spinner.class);
    target.mCarrierSelector = Utils.findRequiredViewAsType(source, R.id.spn_carrier_selector, "field 'mCarrierSelector'", Spinner.class);
    target.mSearchSubject = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchSubject'", EditText.class);
    target.mModSeqEditText = Utils.findRequiredViewAsType(source, R.id.et_modsq, "field 'mModSeqEditText'", EditText.class);
    // One button carries a field and two handlers, and the description lists all three so a lookup
    // failure names them together.
    view = Utils.findRequiredView(source, R.id.btn_generate_message, "field 'mGeneratedMessage', method 'onGenerateMessageClick', and method 'onGenerateInfiniteRandomMessages'");
    // castView checks the already found view against Button and throws with the field description
    // on a mismatch.
    target.mGeneratedMessage = Utils.castView(view, R.id.btn_generate_message, "field 'mGeneratedMessage'", Button.class);
    generateMessageView = view;
    // ButterKnife's debouncing listener ignores further clicks until the re-enable it posts on the
    // main thread has run. A fast double tap therefore calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGenerateMessageClick();
      }
    });
    // The handler's boolean is passed back to Android. A true result consumes the long press, so
    // no ordinary click follows it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onGenerateInfiniteRandomMessages();
      }
    });
    // These two views are bound to fields only and get no listeners.
    target.mGeneratedSummary = Utils.findRequiredViewAsType(source, R.id.tv_generated_summary, "field 'mGeneratedSummary'", TextView.class);
    target.mMailcontent = Utils.findRequiredViewAsType(source, R.id.ti_mail_content, "field 'mMailcontent'", TextInputEditText.class);
    // From here on, the buttons are bound for their click handlers only. No activity field
    // receives the view, so the reference kept in this class is the only one.
    view = Utils.findRequiredView(source, R.id.btn_fetch_uid, "method 'fetchMessagesByUIDOperation'");
    fetchUidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fetchMessagesByUIDOperation();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_inject_message, "method 'onInjectMessageAsDiscovered'");
    injectMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInjectMessageAsDiscovered();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_download_message, "method 'onSQFetch'");
    downloadMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSQFetch();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_process_outbox, "method 'onProcessOutbox'");
    processOutboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProcessOutbox();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fetch_attachment, "method 'fetchMessageAttachmentByUIDOperation'");
    fetchAttachmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fetchMessageAttachmentByUIDOperation();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sync_messages_by_uid, "method 'onSyncMessagesByUid'");
    syncMessagesByUidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSyncMessagesByUid();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_folders_subscribe, "method 'onSubscribeFolderOperation'");
    subscribeFolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubscribeFolderOperation();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_folders_unsubscribe, "method 'onUnsubscribeFolder'");
    unsubscribeFolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUnsubscribeFolder();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_folders_fetch_subscribed, "method 'onFetchSubscribed'");
    fetchSubscribedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFetchSubscribed();
      }
    });
    // The handler names are used exactly as the activity declares them. Renaming a method there
    // means changing the call here as well.
    view = Utils.findRequiredView(source, R.id.btn_search_in_subject, "method 'onfilterMessages'");
    searchInSubjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onfilterMessages();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search_extra_header, "method 'onHEaderSearch'");
    searchExtraHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHEaderSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_move, "method 'onMove'");
    moveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMove();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_extra_headers_update, "method 'onUpdateExraHeaders'");
    extraHeadersUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpdateExraHeaders();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start_idle, "method 'onStartIdle'");
    startIdleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartIdle();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_stop_idle, "method 'onStopIdle'");
    stopIdleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStopIdle();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_restart, "method 'onRestartIdle'");
    restartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRestartIdle();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fetch_latest_change, "method 'onFetchLatestChange'");
    fetchLatestChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFetchLatestChange();
      }
    });
    // These four buttons each call a separate activity method with no arguments. Any parameters
    // they need must come from the activity's own fields.
    view = Utils.findRequiredView(source, R.id.btn_same_session_parallel, "method 'onSameSessionParallel'");
    sameSessionParallelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSameSessionParallel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_new_session_parallel, "method 'onNewSessionParallel'");
    newSessionParallelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewSessionParallel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_same_session_sequential, "method 'onSameSessionSequential'");
    sameSessionSequentialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSameSessionSequential();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_new_session_sequential, "method 'onNewSessionSequential'");
    newSessionSequentialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewSessionSequential();
      }
    });
    // This is the last binding. A new button needs its own held view field, a lookup and listener
    // here, and a matching clear in unbind.
    view = Utils.findRequiredView(source, R.id.btn_eml_file_generator, "method 'onGenerateEMLFromLocalhost'");
    emlFileGeneratorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGenerateEMLFromLocalhost();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local first, so the field can be nulled before the activity's
    // fields are cleared.
    MailcoreTestActivity target = this.target;
    // A second unbind, or an unbind after a failed construction left the target null, ends here
    // with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a later repeat call hits the guard above.
    this.target = null;

    // Nulling the view fields stops the activity from holding views after unbind. Fields set by
    // the base binding are left to super.unbind.
    target.mUidFrom = null;
    target.mUidTo = null;
    target.mSqFrom = null;
    target.mSqTo = null;
    target.mFolderNameSpinner = null;
    target.mSourceFolderMove = null;
    target.mDestinationFolderMove = null;
    target.mCarrierSelector = null;
    target.mSearchSubject = null;
    target.mModSeqEditText = null;
    target.mGeneratedMessage = null;
    target.mGeneratedSummary = null;
    target.mMailcontent = null;

    // The generate button is the only view with a long-click listener, so it is the only one that
    // needs both listeners cleared.
    generateMessageView.setOnClickListener(null);
    generateMessageView.setOnLongClickListener(null);
    generateMessageView = null;
    // Each remaining held view has just a click listener. Each one is cleared and then dropped, so
    // unbind would fail with a NullPointerException if any lookup had not been stored.
    fetchUidView.setOnClickListener(null);
    fetchUidView = null;
    injectMessageView.setOnClickListener(null);
    injectMessageView = null;
    downloadMessageView.setOnClickListener(null);
    downloadMessageView = null;
    processOutboxView.setOnClickListener(null);
    processOutboxView = null;
    fetchAttachmentView.setOnClickListener(null);
    fetchAttachmentView = null;
    syncMessagesByUidView.setOnClickListener(null);
    syncMessagesByUidView = null;
    subscribeFolderView.setOnClickListener(null);
    subscribeFolderView = null;
    unsubscribeFolderView.setOnClickListener(null);
    unsubscribeFolderView = null;
    fetchSubscribedView.setOnClickListener(null);
    fetchSubscribedView = null;
    searchInSubjectView.setOnClickListener(null);
    searchInSubjectView = null;
    searchExtraHeaderView.setOnClickListener(null);
    searchExtraHeaderView = null;
    moveView.setOnClickListener(null);
    moveView = null;
    extraHeadersUpdateView.setOnClickListener(null);
    extraHeadersUpdateView = null;
    startIdleView.setOnClickListener(null);
    startIdleView = null;
    stopIdleView.setOnClickListener(null);
    stopIdleView = null;
    restartView.setOnClickListener(null);
    restartView = null;
    fetchLatestChangeView.setOnClickListener(null);
    fetchLatestChangeView = null;
    sameSessionParallelView.setOnClickListener(null);
    sameSessionParallelView = null;
    newSessionParallelView.setOnClickListener(null);
    newSessionParallelView = null;
    sameSessionSequentialView.setOnClickListener(null);
    sameSessionSequentialView = null;
    newSessionSequentialView.setOnClickListener(null);
    newSessionSequentialView = null;
    emlFileGeneratorView.setOnClickListener(null);
    emlFileGeneratorView = null;

    // The base binding is released last, after all of this class's fields and listeners are gone.
    super.unbind();
  }
}
