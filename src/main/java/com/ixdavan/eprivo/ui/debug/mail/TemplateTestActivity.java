/*
 * Lists template names in a spinner. On each selection, it builds the HTML for the chosen position
 * from the current user's data and loads it into a WebView. The spinner position maps directly to
 * a case in buildTemplate, so the order of TEMPLATES must match the cases there. Every sample
 * value, including the expiry seven days ahead, is created again on each selection and never
 * stored.
 */
package com.ixdavan.eprivo.ui.debug.mail;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.mail.utils.MessageBuildUtils;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.ui.base.BaseInjectableRealmActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Debug screen that renders the e-mail templates the app sends, filled in for the signed-in user
 * and their contacts, so their look can be checked.
 */
public class TemplateTestActivity extends BaseInjectableRealmActivity {

    /**
     * The index in this array is the case number in buildTemplate. Reordering or inserting entries
     * here changes which body each name shows.
     */
    private static final String[] TEMPLATES = {
            "Private e-mail",
            "System e-mail",
            "Invitation for non-Eprivo recipients",
            "Activity invitation",
            "Resent web link",
            "Verification e-mail"
    };

    @BindView(R.id.sp_template)
    Spinner mTemplateSpinner;

    @BindView(R.id.wv_template)
    WebView mWebView;

    @Inject
    EprivoContactManager mEprivoContactManager;

    @Inject
    UserManager mUserManager;

    @Override
    protected void injectComponents() {
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_test_layout);
        setTitle("Template tester");
        // Runs after setContentView because initUI uses the views from that layout.
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, TEMPLATES);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mTemplateSpinner.setAdapter(adapter);
        // A spinner reports its first item as selected once the adapter is set, so the first
        // template appears without a tap.
        mTemplateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showTemplate(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void showTemplate(int position) {
        // The base URL is null, so relative links in the HTML resolve against no page.
        mWebView.loadDataWithBaseURL(null, buildTemplate(position), "text/html", "UTF-8", null);
    }

    String buildTemplate(int position) {
        LocalAWSUser user = mUserManager.getUserData();
        String eprivoId = user.getEprivoID();
        // Example: a full name of X with the id Y gives X (Y).
        String fullName = user.getFullName() + " (" + eprivoId + ")";
        // Now plus 7 days in milliseconds, which adds 604,800,000.
        long expiration = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7);

        switch (position) {
            case 0:
                // The recipients are exactly the entries the manager returns for the filter {2}
                // and this user's id, copied into a new list.
                List<EprivoContactEntry> recipients = new ArrayList<>(mEprivoContactManager.getEprivoContactEntries(getRealm(), new int[]{2}, eprivoId));
                return MessageBuildUtils.getEprivoHtmlBody(this, recipients, true, user.isUsePhysicalSeparation(), false);
            case 1:
                return MessageBuildUtils.getEprivoSystemHtmlBody(this);
            case 2:
                return MessageBuildUtils.getNoneprivoHtmlBody(this, eprivoId, user.getReferralCode(), false, null);
            case 3:
                return MessageBuildUtils.getCollaborationInvitationBody(this, fullName, "Template test activity");
            case 4:
                return MessageBuildUtils.getResendWeblinkBody(this, "https://www.securemail.example/privateemailviewer/", expiration);
            default:
                // The default case also catches any position above 4. Position 5 is the last name
                // in TEMPLATES.
                return MessageBuildUtils.getVerificationEmailBody(this, "123456", expiration);
        }
    }
}
