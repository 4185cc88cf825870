/*
 * Binds the activity's progress bar from its view tree and clears it again in unbind, on top of
 * the lock-activity base binding, whose constructor runs first.
 */
package com.ixdavan.eprivo.ui.message.mailbox.maintenance;

import android.view.View;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;
import com.budiyev.android.circularprogressbar.CircularProgressBar;

public class DatabaseMainteneceActivity_ViewBinding extends BaseLockActivity_ViewBinding {
    private DatabaseMainteneceActivity target;

    public DatabaseMainteneceActivity_ViewBinding(DatabaseMainteneceActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set, or the required progress bar lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    public DatabaseMainteneceActivity_ViewBinding(DatabaseMainteneceActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", CircularProgressBar.class);
    }

    @Override
    public void unbind() {
        DatabaseMainteneceActivity target = this.target;
        // Guards against a second unbind, which would otherwise run the base unbind twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressBar = null;

        super.unbind();
    }
}
