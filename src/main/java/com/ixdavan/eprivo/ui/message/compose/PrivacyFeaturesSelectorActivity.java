/*
 * Reads the incoming features into one MessagePrivacyFeatures object, mirrors them onto the
 * switches in onCreate, and writes the switches back into that same object only when Apply is
 * pressed. The expiry date works differently: the expiry switch and the date picker callbacks
 * change the object's expireAt at once, and updateExpireAtDate keeps the date label in step with
 * it. Permissions are checked twice, when the switches are first set and again each time a guarded
 * switch is turned on, so a feature without its permission never reaches the result. Only onApply
 * sets a result here.
 */
package com.ixdavan.eprivo.ui.message.compose;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.model.MessagePrivacyFeatures;
import com.ixdavan.eprivo.ui.base.BaseLockActivity;
import com.ixdavan.eprivo.ui.billing.PlansListActivity;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;

import java.util.Calendar;

import javax.inject.Inject;

/**
 * Lets the sender pick the privacy features of a private message: private subject, private
 * sender, private metadata, no forwarding, one-time view and an expiry date. Started with the
 * current features under "PRIVACY_SETTINGS"; returns the chosen ones under the same key with
 * RESULT_OK. Sender and metadata privacy need their permission; without it the switch stays off
 * and the feature's info (with its unlock offer) is shown.
 */
public class PrivacyFeaturesSelectorActivity extends BaseLockActivity implements DatePickerFragment.DateSelectionListener {
    public static final String EXTRA_PRIVACY_SETTINGS = "PRIVACY_SETTINGS";
    /**
     * When this extra is true, the subject switch is shown on and cannot be changed, and onApply
     * privatizes the subject whatever the switch says.
     */
    public static final String EXTRA_FORCE_PRIVATIZE_SUBJECT = "FORCE_PRIVATIZE_SUBJECT";

    @BindView(R.id.sw_privatize_subject)
    SwitchCompat mPrivatizeSubject;
    @BindView(R.id.sw_privatize_sender)
    SwitchCompat mPrivatizeSender;
    @BindView(R.id.sw_privatize_metadata)
    SwitchCompat mPrivatizeMetadata;
    @BindView(R.id.sw_no_forwarding)
    SwitchCompat mNoForwarding;
    @BindView(R.id.sw_one_time_view)
    SwitchCompat mOneTimeView;
    @BindView(R.id.sw_expire_at)
    SwitchCompat mExpireAt;
    @BindView(R.id.tv_expire_at_date)
    TextView mExpireAtDate;

    @Inject
    SessionManager mSessionManager;
    @Inject
    UserManager mUserManager;
    @Inject
    AnalyticsManager mAnalyticsManager;

    /**
     * Set in onCreate and changed in place until it is returned; expireAt is 0 when no expiry is
     * set, so any value above 0 counts as an expiry.
     */
    private MessagePrivacyFeatures mPrivacyFeatures;
    private boolean mForcePrivatizeSubject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EprivoApplication.component().inject(this);
        setContentView(R.layout.activity_privacy_features_selector_layout);
        setTitle(getString(R.string.privacy_features_title));

        // A missing extra falls back to noFeatures, so every later use of this field can assume it
        // is non-null.
        mPrivacyFeatures = getIntent().getParcelableExtra(EXTRA_PRIVACY_SETTINGS);
        if (mPrivacyFeatures == null) {
            mPrivacyFeatures = MessagePrivacyFeatures.noFeatures();
        }
        mForcePrivatizeSubject = getIntent().getBooleanExtra(EXTRA_FORCE_PRIVATIZE_SUBJECT, false);

        mPrivatizeSubject.setChecked(mForcePrivatizeSubject || mPrivacyFeatures.isPrivatizeSubject());
        mPrivatizeSubject.setEnabled(!mForcePrivatizeSubject);
        // A feature stored as on but lacking its permission starts switched off, so onApply writes
        // it back as off.
        mPrivatizeSender.setChecked(mPrivacyFeatures.isPrivatizeFromAddress() && mUserManager.hasPermission("PERMISSION_PRIVATIZE_SENDER"));
        mPrivatizeMetadata.setChecked(mPrivacyFeatures.isPrivatizeAllMetadata() && mUserManager.hasPermission("PERMISSION_PRIVATIZE_METADATA"));
        mNoForwarding.setChecked(!mPrivacyFeatures.isAllowForwarding());
        mOneTimeView.setChecked(mPrivacyFeatures.isOneTimeView());
        mExpireAt.setChecked(mPrivacyFeatures.getExpireAt() > 0);
        updateExpireAtDate();

        // The listeners are attached after the initial setChecked calls, so restoring the stored
        // state opens neither the info dialog nor the date picker.
        mPrivatizeSender.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked && !mUserManager.hasPermission("PERMISSION_PRIVATIZE_SENDER")) {
                // Switching back off fires this listener again with isChecked false, which does
                // nothing, so there is no loop.
                buttonView.setChecked(false);
                showPrivacyInfo("PrivatizeFromAddress");
            }
        });
        mPrivatizeMetadata.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked && !mUserManager.hasPermission("PERMISSION_PRIVATIZE_METADATA")) {
                buttonView.setChecked(false);
                showPrivacyInfo("PrivatizeAllMetadata");
            }
        });
        mExpireAt.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Turning the switch on always opens the picker; a picked date arrives in
                // onDateSelected, a dismissal in onCanceled.
                DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(0);
                datePickerFragment.setDateSelectionListener(this);
                showDialog(datePickerFragment);
            } else {
                // Turning the switch off clears the date at once and hides the label.
                mPrivacyFeatures.setExpireAt(0);
                updateExpireAtDate();
            }
        });
    }

    /**
     * The message expires at the end of the picked day.
     */
    @Override
    public void onDateSelected(int year, int month, int dayOfMonth, int tag) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, the same as the month the picker passes in; the time is set
        // to 23:59:59 in the device's time zone.
        calendar.set(year, month, dayOfMonth, 23, 59, 59);
        mPrivacyFeatures.setExpireAt(calendar.getTimeInMillis());
        updateExpireAtDate();
    }

    @Override
    public void onCanceled() {
        // Turning the switch on and then cancelling the picker leaves expireAt at 0, so the switch
        // goes back off and never shows on without a date; this setChecked(false) runs the
        // switch's listener, which clears the date again harmlessly.
        if (mPrivacyFeatures.getExpireAt() == 0) {
            mExpireAt.setChecked(false);
        }
    }

    private void updateExpireAtDate() {
        if (mPrivacyFeatures.getExpireAt() > 0) {
            // Formats the stored millis as month, day and year.
            mExpireAtDate.setText(DateFormatterUtils.format(mPrivacyFeatures.getExpireAt(), DateFormatterUtils.DateFormatter.MMM_DD_YYYY));
            mExpireAtDate.setVisibility(View.VISIBLE);
        } else {
            mExpireAtDate.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.ic_privatize_subject_info, R.id.ic_privatize_sender_info, R.id.ic_privatize_metadata_info,
            R.id.ic_no_forwarding_info, R.id.ic_one_time_view_info, R.id.ic_expire_at_info})
    void onInfoClicked(View view) {
        // Each icon maps to the feature key the info dialog is built for; the sender and metadata
        // switches use the same keys when their permission is missing.
        switch (view.getId()) {
            case R.id.ic_privatize_subject_info:
                showPrivacyInfo("PrivatizeSubject");
                break;
            case R.id.ic_privatize_sender_info:
                showPrivacyInfo("PrivatizeFromAddress");
                break;
            case R.id.ic_privatize_metadata_info:
                showPrivacyInfo("PrivatizeAllMetadata");
                break;
            case R.id.ic_no_forwarding_info:
                showPrivacyInfo("AllowForwarding");
                break;
            case R.id.ic_one_time_view_info:
                showPrivacyInfo("OneTimeView");
                break;
            case R.id.ic_expire_at_info:
                showPrivacyInfo("ExpireAt");
                break;
        }
    }

    private void showPrivacyInfo(String what) {
        // The callback given to the dialog opens the plans list in RENEW mode for the current
        // user's ID.
        EprivoAlertDialogFactory.buildPrivacyFeaturesInfoDialog(this, what, mUserManager, false,
                () -> startActivity(new Intent(this, PlansListActivity.class)
                        .putExtra(PlansListActivity.EXTRA_EPRIVO_ID, mUserManager.getUserData().getEprivoID())
                        .putExtra(PlansListActivity.EXTRA_MODE, PlansListActivity.RENEW))).show();
    }

    /**
     * Returns the chosen features; those the user has no permission for are left out.
     */
    @OnClick(R.id.btn_apply_privacy_features)
    void onApply() {
        // The guarded switches cannot be on here without their permission, because their listeners
        // turn them back off, so their values are written as they stand.
        mPrivacyFeatures.setPrivatizeSubject(mForcePrivatizeSubject || mPrivatizeSubject.isChecked());
        mPrivacyFeatures.setPrivatizeFromAddress(mPrivatizeSender.isChecked());
        mPrivacyFeatures.setPrivatizeAllMetadata(mPrivatizeMetadata.isChecked());
        mPrivacyFeatures.setAllowForwarding(!mNoForwarding.isChecked());
        mPrivacyFeatures.setOneTimeView(mOneTimeView.isChecked());
        // A checked expiry switch keeps the date onDateSelected stored; only an unchecked one
        // clears it.
        if (!mExpireAt.isChecked()) {
            mPrivacyFeatures.setExpireAt(0);
        }
        // The features go to the user manager before the result is set, so that call happens even
        // if the caller ignores the result.
        mUserManager.updatePrivacyFeatures(mPrivacyFeatures);

        Intent result = new Intent();
        // The same key is used in and out, so the caller can pass this result straight back in the
        // next time the screen opens.
        result.putExtra(EXTRA_PRIVACY_SETTINGS, mPrivacyFeatures);
        setResult(RESULT_OK, result);
        finish();
    }
}
