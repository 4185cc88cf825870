/*
 * Connects SpecialPrivacyView's icon fields to the views in its inflated layout and routes clicks
 * on eight of them to onIconClick. The constructor looks up each view by id under the source view
 * and assigns it to the matching field on the target. For each clickable icon it also keeps its
 * own reference, so that unbind can detach the listener later. unbind clears the target's fields
 * and those listeners, and it can run only once per binding.
 */
package com.ixdavan.eprivo.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class SpecialPrivacyView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already released.
     */
    private SpecialPrivacyView target;

    /**
     * Holds the ic_sms view so its click listener can be removed on unbind.
     */
    private View view7f0a02db;

    /**
     * Holds the privatize-sender view for listener removal.
     */
    private View view7f0a02c4;

    /**
     * Holds the privatize-subject view for listener removal.
     */
    private View view7f0a02c6;

    /**
     * Holds the privatize-metadata view for listener removal.
     */
    private View view7f0a02c1;

    /**
     * Holds the no-forward view for listener removal.
     */
    private View view7f0a02b2;

    /**
     * Holds the one-time view icon for listener removal.
     */
    private View view7f0a02b4;

    /**
     * Holds the expiration-set view for listener removal.
     */
    private View view7f0a029c;

    /**
     * Holds the expired view for listener removal.
     */
    private View view7f0a029d;

    public SpecialPrivacyView_ViewBinding(SpecialPrivacyView target) {
        // The view binds itself: it is both the object whose fields are set and the root searched
        // for the ids.
        this(target, target);
    }

    public SpecialPrivacyView_ViewBinding(final SpecialPrivacyView target, View source) {
        this.target = target;

        View view;
        // The authenticated icon and the container only get field assignments, with no listener,
        // matching the id list on onIconClick.
        target.mAuthenticatedIc = Utils.findRequiredViewAsType(source, R.id.ic_authenticated, "field 'mAuthenticatedIc'", ImageView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.ll_special_privacy_container, "field 'mContainer'", LinearLayout.class);
        // The description string names the field and method for the error raised if the id is
        // missing; castView then checks that the view is an ImageView.
        view = Utils.findRequiredView(source, R.id.ic_sms, "field 'mPersonalNoteIcon' and method 'onIconClick'");
        target.mPersonalNoteIcon = Utils.castView(view, R.id.ic_sms, "field 'mPersonalNoteIcon'", ImageView.class);
        view7f0a02db = view;
        // The debouncing listener filters rapid repeat clicks, so a quick double tap yields one
        // onIconClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onIconClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ic_privatize_sender, "field 'mPrivatizeSender' and method 'onIconClick'");
        target.mPrivatizeSender = Utils.castView(view, R.id.ic_privatize_sender, "field 'mPrivatizeSender'", ImageView.class);
        view7f0a02c4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onIconClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ic_privatize_subject, "field 'mPrivatizeSubject' and method 'onIconClick'");
        target.mPrivatizeSubject = Utils.castView(view, R.id.ic_privatize_subject, "field 'mPrivatizeSubject'", ImageView.class);
        view7f0a02c6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onIconClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ic_privatize_metadata, "field 'mPrivatizeMetadata' and method 'onIconClick'");
        target.mPrivatizeMetadata = Utils.castView(view, R.id.ic_privatize_metadata, "field 'mPrivatizeMetadata'", ImageView.class);
        view7f0a02c1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onIconClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ic_no_forward, "field 'mNoforward' and method 'onIconClick'");
        target.mNoforward = Utils.castView(view, R.id.ic_no_forward, "field 'mNoforward'", ImageView.class);
        view7f0a02b2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onIconClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ic_onetime_view, "field 'mOneTimeview' and method 'onIconClick'");
        target.mOneTimeview = Utils.castView(view, R.id.ic_onetime_view, "field 'mOneTimeview'", ImageView.class);
        view7f0a02b4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onIconClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ic_expiration_set, "field 'mExpirationSet' and method 'onIconClick'");
        target.mExpirationSet = Utils.castView(view, R.id.ic_expiration_set, "field 'mExpirationSet'", ImageView.class);
        view7f0a029c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onIconClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ic_expired, "field 'mExpired' and method 'onIconClick'");
        target.mExpired = Utils.castView(view, R.id.ic_expired, "field 'mExpired'", ImageView.class);
        view7f0a029d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onIconClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SpecialPrivacyView target = this.target;
        // A second call fails here because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the target's view fields drops its references into the layout.
        target.mAuthenticatedIc = null;
        target.mContainer = null;
        target.mPersonalNoteIcon = null;
        target.mPrivatizeSender = null;
        target.mPrivatizeSubject = null;
        target.mPrivatizeMetadata = null;
        target.mNoforward = null;
        target.mOneTimeview = null;
        target.mExpirationSet = null;
        target.mExpired = null;

        // Each stored clickable view loses its listener, which refers to the target, and then its
        // own reference is cleared.
        view7f0a02db.setOnClickListener(null);
        view7f0a02db = null;
        view7f0a02c4.setOnClickListener(null);
        view7f0a02c4 = null;
        view7f0a02c6.setOnClickListener(null);
        view7f0a02c6 = null;
        view7f0a02c1.setOnClickListener(null);
        view7f0a02c1 = null;
        view7f0a02b2.setOnClickListener(null);
        view7f0a02b2 = null;
        view7f0a02b4.setOnClickListener(null);
        view7f0a02b4 = null;
        view7f0a029c.setOnClickListener(null);
        view7f0a029c = null;
        view7f0a029d.setOnClickListener(null);
        view7f0a029d = null;
    }
}
