/*
 * Shows an explanation screen about a non-private inbox and lets the user grant contacts access,
 * then recalculate message sensitivity. onCreate optionally places a message passed in the
 * launching intent above the layout's text. It shows the recommendation block only when the
 * contacts permission is not yet granted. The button checks the permission again on every click.
 * Without the permission, a dialog offers to cancel, open the app's system settings page, or
 * request the permission at runtime. Once the permission is held, the injected message store
 * manager recalculates in the background, and its progress and completion are written into the
 * button's label.
 */
package com.ixdavan.eprivo.ui.message.mailbox;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.ui.base.BaseInjectableRealmActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import javax.inject.Inject;

import rx.Subscriber;

public class AboutNonPrivateInboxActivity extends BaseInjectableRealmActivity {
    /**
     * Intent extra key for optional text. A non-empty value is placed above the layout's own
     * message, separated by a dashed line.
     */
    public static final String EXTRA_MESSAGE_ = "MESSAGE";
    private static final String TAG = "AboutNonPrivateInboxActivity";

    @BindView(R.id.tv_message)
    TextView mMessageText;
    @BindView(R.id.ll_recommendation_container)
    LinearLayout mRecommendationContainer;
    @BindView(R.id.btn_ask_contact_permission)
    Button mRecalculate;
    /**
     * Filled in by the members injector, not by the view binding. It must be set before the button
     * can start a recalculation.
     */
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    private String mMessage;

    @Override
    protected void injectComponents() {
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.about_non_private_inbox_title);
        setContentView(R.layout.activity_about_non_private_inbox_layout);

        // The permission is read only once here to decide visibility. Granting it later through
        // settings does not hide the recommendation until the activity is created again.
        int permissionStatus = ContextCompat.checkSelfPermission(this, AppConstant.RUNTIME_PERMISSIONS_CONTACTS);
        boolean hasContactReadPermission = permissionStatus == PackageManager.PERMISSION_GRANTED;
        // Null when the extra is absent. TextUtils.isEmpty treats null and "" the same, so the
        // text is then left untouched.
        mMessage = getIntent().getStringExtra(EXTRA_MESSAGE_);
        if (!TextUtils.isEmpty(mMessage)) {
            // Prepend the passed message above the layout's explanatory text
            mMessageText.setText(mMessage + "\n--------\n" + mMessageText.getText());
        }
        // The recommendation only matters while contacts access is missing
        mRecommendationContainer.setVisibility(hasContactReadPermission ? View.GONE : View.VISIBLE);
    }


    /**
     * The permission is checked again here, not taken from onCreate, because the user may have
     * granted it in system settings since the screen opened.
     */
    @OnClick(R.id.btn_ask_contact_permission)
    void onAskContactPermission() {
        int permissionStatus = ContextCompat.checkSelfPermission(this, AppConstant.RUNTIME_PERMISSIONS_CONTACTS);
        boolean hasContactReadPermission = permissionStatus == PackageManager.PERMISSION_GRANTED;
        if (!hasContactReadPermission) {

            AlertDialog.Builder builder = new AlertDialog.Builder(AboutNonPrivateInboxActivity.this);
            builder.setTitle(R.string.contacts_permission_required);
            builder.setMessage(R.string.contacts_permission_required_message_composer);
            // A null listener means Cancel only dismisses the dialog and changes nothing.
            builder.setNegativeButton(R.string.cancel, null);
            builder.setNeutralButton(R.string.open_settings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package",
                            AboutNonPrivateInboxActivity.this.getPackageName(), null));
                    // The settings screen needs a new task flag when started this way, so it opens
                    // apart from this activity's task.
                    myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AboutNonPrivateInboxActivity.this.startActivity(myAppSettings);

                }
            });
            // RxPermissions shows the system prompt and emits whether the permission was granted.
            // A denial emits false, so nothing below runs and the button stays enabled for another
            // try.
            builder.setPositiveButton(R.string.lbl_allow, (dialog, which) -> new RxPermissions(AboutNonPrivateInboxActivity.this)
                    .request(AppConstant.RUNTIME_PERMISSIONS_CONTACTS)
                    .subscribe(granted -> {
                        if (granted) {
                            // The button is disabled before the recalculation starts, so repeated
                            // taps cannot launch overlapping recalculations.
                            mRecalculate.setEnabled(false);
                            mRecalculate.setText(R.string.recalculating);
                            mEprivoMessageStoreManager.recalculateSensitivityInBackground(new Subscriber<Integer>() {
                                @Override
                                public void onCompleted() {
                                    mRecalculate.setText(R.string.lbl_done);
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(Integer progress) {
                                    // Example: a progress value of 42 gives the recalculating
                                    // label followed by " 42%". The doubled percent sign prints a
                                    // literal percent character.
                                    mRecalculate.setText(String.format("%s %d%%", getString(R.string.recalculating), progress));
                                }
                            });
                        }
                    }));
            builder.show();
        } else {
            // The permission is already held, so the dialog is skipped and the recalculation runs
            // the same way as after a grant.
            mRecalculate.setEnabled(false);
            mRecalculate.setText(R.string.recalculating);
            mEprivoMessageStoreManager.recalculateSensitivityInBackground(new Subscriber<Integer>() {
                @Override
                public void onCompleted() {
                    mRecalculate.setText(R.string.lbl_done);
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Integer progress) {
                    mRecalculate.setText(String.format("%s %d%%", getString(R.string.recalculating), progress));
                }
            });
        }

    }
}
