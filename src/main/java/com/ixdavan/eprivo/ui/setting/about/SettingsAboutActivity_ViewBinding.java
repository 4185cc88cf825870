/*
 * Connects the About activity's fields and click handlers to views under a root view. The
 * constructor looks up each required view, stores it in the activity and attaches debounced click
 * listeners to the four link labels. unbind reverses this: it clears the activity fields and the
 * listeners, then calls the parent binding's unbind. A second unbind throws. The one-argument
 * constructor uses the window's decor view as the root, so setContentView must already have run.
 */
package com.ixdavan.eprivo.ui.setting.about;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class SettingsAboutActivity_ViewBinding extends BaseLockActivity_ViewBinding
{
    /**
     * Held only until unbind. Null afterwards marks the bindings as cleared.
     */
    private SettingsAboutActivity target;

    /**
     * Kept so that unbind can remove the click listener from the same view the constructor
     * attached it to.
     */
    private View view2131363389;

    private View view2131363393;

    private View view2131363336;

    private View view2131363230;

    public SettingsAboutActivity_ViewBinding(SettingsAboutActivity target)
    {
        // The decor view holds the content set by setContentView. Binding before that point would
        // fail the required-view lookups.
        this(target, target.getWindow().getDecorView());
    }

    public SettingsAboutActivity_ViewBinding(final SettingsAboutActivity target, View source)
    {
        // The parent binding handles the views declared by the base lock activity.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not a TextView. The
        // description string names the field in that error.
        target.mInstallationID = Utils.findRequiredViewAsType(source, R.id.tv_installationID, "field 'mInstallationID'", TextView.class);
        target.mVersionText = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mVersionText'", TextView.class);
        // The view is looked up as a plain View first, so one instance serves both the field cast
        // and the click listener.
        view = Utils.findRequiredView(source, R.id.tv_terms_and_conditions, "field 'mTermsAndConditions' and method 'onTermAndcoditionsClick'");
        target.mTermsAndConditions = Utils.castView(view, R.id.tv_terms_and_conditions, "field 'mTermsAndConditions'", TextView.class);
        view2131363389 = view;
        // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a double
        // tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onTermAndcoditionsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_third_pary_libs, "field 'mThirdPartyLibs' and method 'onThirdPartyLibClick'");
        target.mThirdPartyLibs = Utils.castView(view, R.id.tv_third_pary_libs, "field 'mThirdPartyLibs'", TextView.class);
        view2131363393 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onThirdPartyLibClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "field 'mPrivacyPolicy' and method 'onPrivacyPolicyClick'");
        target.mPrivacyPolicy = Utils.castView(view, R.id.tv_privacy_policy, "field 'mPrivacyPolicy'", TextView.class);
        view2131363336 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onPrivacyPolicyClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_contact_us, "field 'mContactUs' and method 'onContactUs'");
        target.mContactUs = Utils.castView(view, R.id.tv_contact_us, "field 'mContactUs'", TextView.class);
        view2131363230 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onContactUs();
            }
        });
        target.mCopyRight = Utils.findRequiredViewAsType(source, R.id.tv_copyright, "field 'mCopyRight'", TextView.class);
    }

    @Override
    public void unbind()
    {
        SettingsAboutActivity target = this.target;
        // Guards against a second unbind, which would otherwise call methods on view fields that
        // are already null.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so this binding no longer holds a reference to the activity.
        this.target = null;

        target.mInstallationID = null;
        target.mVersionText = null;
        target.mTermsAndConditions = null;
        target.mThirdPartyLibs = null;
        target.mPrivacyPolicy = null;
        target.mContactUs = null;
        target.mCopyRight = null;

        // Removing the listeners drops the views' reference to the anonymous listeners, which hold
        // the activity.
        view2131363389.setOnClickListener(null);
        view2131363389 = null;
        view2131363393.setOnClickListener(null);
        view2131363393 = null;
        view2131363336.setOnClickListener(null);
        view2131363336 = null;
        view2131363230.setOnClickListener(null);
        view2131363230 = null;

        // The parent's unbind runs last, after this class has cleared its own fields.
        super.unbind();
    }
}
