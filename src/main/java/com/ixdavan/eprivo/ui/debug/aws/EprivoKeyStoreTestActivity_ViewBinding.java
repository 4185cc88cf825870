/*
 * Binds the key store test screen's buttons and text fields to fields and handlers on the target
 * activity, and later undoes that binding. The constructor looks up each required view under the
 * source root and stores the list button, the result field and the password field on the target.
 * It keeps every view that has a listener in a private field and forwards debounced clicks and
 * long clicks to target methods. unbind may run only once: it nulls the target's fields, detaches
 * every listener it attached, and then hands off to the base class.
 */
package com.ixdavan.eprivo.ui.debug.aws;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class EprivoKeyStoreTestActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private EprivoKeyStoreTestActivity target;

  private View listLocalKeysView;

  private View passwordView;

  private View syncKeysView;

  private View clearLogsView;

  public EprivoKeyStoreTestActivity_ViewBinding(EprivoKeyStoreTestActivity target) {
    // The one-argument form uses the activity window's decor view as the lookup root, so every
    // bound id must be inside that window's hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public EprivoKeyStoreTestActivity_ViewBinding(final EprivoKeyStoreTestActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, so a layout without this button fails at bind
    // time rather than at the first click.
    view = Utils.findRequiredView(source, R.id.btn_list_local_keys, "field 'mListLocalKeys' and method 'onListLocalKeys'");
    target.mListLocalKeys = Utils.castView(view, R.id.btn_list_local_keys, "field 'mListLocalKeys'", Button.class);
    // Views that carry listeners are kept so unbind can detach them; the sync and clear buttons
    // have no target field, so this reference is the only handle on them.
    listLocalKeysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onListLocalKeys();
      }
    });
    target.mResultEditText = Utils.findRequiredViewAsType(source, R.id.edt_result, "field 'mResultEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_password, "field 'mPassword' and method 'onAutoFillPassword'");
    target.mPassword = Utils.castView(view, R.id.et_password, "field 'mPassword'", EditText.class);
    passwordView = view;
    // The long-click result from onAutoFillPassword is returned to the framework and decides
    // whether the press counts as consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onAutoFillPassword();
      }
    });
    // One button carries two actions: a short click runs the sync and a long click lists keys from
    // the server, so unbind must clear both listeners.
    view = Utils.findRequiredView(source, R.id.btn_sync_keys_with_server, "method 'onSyncKeysWithServer' and method 'onListKeysFromServer'");
    syncKeysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSyncKeysWithServer();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onListKeysFromServer();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear_logs, "method 'onClearLogs'");
    clearLogsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearLogs();
      }
    });
  }

  @Override
  public void unbind() {
    EprivoKeyStoreTestActivity target = this.target;
    // A second unbind throws instead of silently clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListLocalKeys = null;
    target.mResultEditText = null;
    target.mPassword = null;

    listLocalKeysView.setOnClickListener(null);
    listLocalKeysView = null;
    passwordView.setOnLongClickListener(null);
    passwordView = null;
    syncKeysView.setOnClickListener(null);
    syncKeysView.setOnLongClickListener(null);
    syncKeysView = null;
    clearLogsView.setOnClickListener(null);
    clearLogsView = null;

    // The base class unbinds last, after this class has released its own fields and listeners.
    super.unbind();
  }
}
