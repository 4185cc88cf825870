/*
 * Connects the tester activity's layout to its fields and click handlers. The constructor looks up
 * each view under the given root, assigns two buttons, three text views and one layout to the
 * activity's fields, and routes taps on eleven buttons to matching activity methods through
 * debounced listeners. Views that carry listeners are kept in this object so unbind can detach
 * them later. Base-class bindings are set up first in the constructor and torn down last in
 * unbind, and unbind may run only once per binding.
 */
package com.ixdavan.eprivo.ui.debug.realm;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class RealmTesterActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  /**
   * Activity being bound. It is set to null by unbind, and that null is what makes a second unbind
   * call fail.
   */
  private RealmTesterActivity target;

  /**
   * Each of these view fields holds a button whose listener points back at the activity, so unbind
   * can clear that listener.
   */
  private View restoreRealmView;

  private View deleteBackupRealmView;

  private View deleteAllContactsView;

  private View reconnectContactsView;

  private View updateUiView;

  private View backupRealmView;

  private View makeCopyView;

  private View corruptRealmView;

  private View archiveMessagesView;

  private View generateRandomCirclesView;

  private View deleteAllCirclesView;

  /**
   * Uses the window's decor view as the search root, so every lookup covers the activity's whole
   * view tree.
   */
  public RealmTesterActivity_ViewBinding(RealmTesterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if its id is absent from the source tree, and the quoted
   * description is put into that error message. The views are found in the order written here.
   */
  public RealmTesterActivity_ViewBinding(final RealmTesterActivity target, View source) {
    // Lets the base class bind its own fields before the ones declared here.
    super(target, source);

    this.target = target;

    View view;
    // The same view fills the activity field, gets the listener and is stored for unbind. This is
    // why one local variable is reused for each button.
    view = Utils.findRequiredView(source, R.id.btn_restore_realm, "field 'mRestoreBackup' and method 'onRestoreRealm'");
    target.mRestoreBackup = Utils.castView(view, R.id.btn_restore_realm, "field 'mRestoreBackup'", Button.class);
    restoreRealmView = view;
    // The debouncing listener passes a tap on to doClick only when it is not dropped as a rapid
    // repeat, so each handler below runs once per accepted tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestoreRealm();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_backup_realm, "field 'mDeleteBackup' and method 'onDeleteBackup'");
    target.mDeleteBackup = Utils.castView(view, R.id.btn_delete_backup_realm, "field 'mDeleteBackup'", Button.class);
    deleteBackupRealmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteBackup();
      }
    });
    // These views only fill fields and get no listener, so nothing about them is kept for unbind
    // to detach.
    target.mDatabaseInfo = Utils.findRequiredViewAsType(source, R.id.tv_database_info, "field 'mDatabaseInfo'", TextView.class);
    target.mArchiveProgress = Utils.findRequiredViewAsType(source, R.id.tv_archive_progress, "field 'mArchiveProgress'", TextView.class);
    target.mBackupInfo = Utils.findRequiredViewAsType(source, R.id.tv_database_backup_info, "field 'mBackupInfo'", TextView.class);
    target.mBackupSection = Utils.findRequiredViewAsType(source, R.id.ll_backup, "field 'mBackupSection'", LinearLayout.class);
    // From here on the buttons only have handlers and fill no activity field. Their views are kept
    // solely so unbind can remove the listeners.
    view = Utils.findRequiredView(source, R.id.btn_delete_all_contacs, "method 'onDeleteAllContacts'");
    deleteAllContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteAllContacts();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reconnect_contacts, "method 'onReconnectContacts'");
    reconnectContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReconnectContacts();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update_ui, "method 'onUpdateUi'");
    updateUiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateUi();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_backup_realm, "method 'doBackupRealm'");
    backupRealmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doBackupRealm();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_make_copy, "method 'onCopyRealm'");
    makeCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyRealm();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_corrupt_realm, "method 'onCorruptRealm'");
    corruptRealmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCorruptRealm();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_archive_messages, "method 'onArchiveMessages'");
    archiveMessagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArchiveMessages();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_generate_random_circles, "method 'onGenerateRandomCircles'");
    generateRandomCirclesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGenerateRandomCircles();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_all_circles, "method 'onDeleteAllCircles'");
    deleteAllCirclesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteAllCircles();
      }
    });
  }

  /**
   * Clears the activity's view fields, then detaches every listener so the buttons no longer hold
   * the activity, and only then lets the base class clear its own bindings.
   */
  @Override
  public void unbind() {
    RealmTesterActivity target = this.target;
    // A second call reaches this line with target already null and throws instead of touching
    // views that were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRestoreBackup = null;
    target.mDeleteBackup = null;
    target.mDatabaseInfo = null;
    target.mArchiveProgress = null;
    target.mBackupInfo = null;
    target.mBackupSection = null;

    restoreRealmView.setOnClickListener(null);
    restoreRealmView = null;
    deleteBackupRealmView.setOnClickListener(null);
    deleteBackupRealmView = null;
    deleteAllContactsView.setOnClickListener(null);
    deleteAllContactsView = null;
    reconnectContactsView.setOnClickListener(null);
    reconnectContactsView = null;
    updateUiView.setOnClickListener(null);
    updateUiView = null;
    backupRealmView.setOnClickListener(null);
    backupRealmView = null;
    makeCopyView.setOnClickListener(null);
    makeCopyView = null;
    corruptRealmView.setOnClickListener(null);
    corruptRealmView = null;
    archiveMessagesView.setOnClickListener(null);
    archiveMessagesView = null;
    generateRandomCirclesView.setOnClickListener(null);
    generateRandomCirclesView = null;
    deleteAllCirclesView.setOnClickListener(null);
    deleteAllCirclesView = null;

    super.unbind();
  }
}
