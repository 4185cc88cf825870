/*
 * Builds one input row per contact in the contact manager's cache, tags each row with its contact,
 * and keeps the rows in mRows. onDone reads the rows in two passes: the first only validates and
 * marks errors, the second writes into the tagged contacts, so nothing changes unless every row
 * passes. The states it writes feed the recipient field's next refresh: state 0 is looked up again
 * there, and state 3 counts as a sendable invitee.
 */
package com.ixdavan.eprivo.ui.message.compose.contact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.Contact;
import com.ixdavan.eprivo.ui.base.BaseLockActivity;
import com.ixdavan.eprivo.utils.RegexUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Asks for the data the recipients of a private message still lack. The recipients are the
 * contact manager's contacts cache; in mode 101 each gets a phone number, in mode 102 also an
 * address when it has none. The cached contacts are updated in place and the result code is 1000.
 */
public class ContactDisambiguationActivity extends BaseLockActivity {
    public static final String EXTRA_MODE = "EXTRA_MODE";
    public static final int MODE_PHONE_NUMBERS = 101;
    public static final int MODE_ALL = 102;
    public static final int RESULT_DISAMBIGUATED = 1000;

    @BindView(R.id.tv_disambiguation_info)
    TextView mInfo;
    @BindView(R.id.ll_contacts)
    LinearLayout mContactsContainer;

    @Inject
    EprivoContactManager mEprivoContactManager;

    private int mMode;
    /**
     * Same order as the cache; each row's tag is its Contact, the only link from an input back to
     * the contact it edits.
     */
    private final List<View> mRows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EprivoApplication.component().inject(this);
        setContentView(R.layout.activity_contact_disambiguation_layout);
        setTitle(getString(R.string.contact_disambiguation_title));

        // The mode defaults to phone numbers. Any value other than 101 gets the general info text,
        // but only exactly 102 shows address inputs, so a value such as 103 asks for optional
        // phone numbers only.
        mMode = getIntent().getIntExtra(EXTRA_MODE, MODE_PHONE_NUMBERS);
        mInfo.setText(mMode == MODE_PHONE_NUMBERS ? R.string.contact_disambiguation_phone_info : R.string.contact_disambiguation_info);

        List<Contact> contacts = mEprivoContactManager.getContactsCache();
        // A null cache gives an empty screen, and onDone then finishes at once with
        // RESULT_DISAMBIGUATED.
        if (contacts == null) {
            contacts = new ArrayList<>();
        }
        for (Contact contact : contacts) {
            // With attachToRoot false the row takes the container's layout params without being
            // added; it is added once, below.
            View row = LayoutInflater.from(this).inflate(R.layout.contact_disambiguation_item_layout, mContactsContainer, false);
            TextView name = row.findViewById(R.id.tv_contact_name);
            EditText email = row.findViewById(R.id.et_contact_email);
            EditText phone = row.findViewById(R.id.et_contact_phone);
            // Falls back to the phone number when there is no display string.
            name.setText(!TextUtils.isEmpty(contact.getToDisplayString()) ? contact.getToDisplayString() : contact.getPhoneNumber());
            // an address is asked only for a recipient known by phone number alone
            email.setVisibility(mMode == MODE_ALL && TextUtils.isEmpty(contact.getEmail()) ? View.VISIBLE : View.GONE);
            phone.setText(contact.getPhoneNumber());
            row.setTag(contact);
            mRows.add(row);
            mContactsContainer.addView(row);
        }
    }

    /**
     * Checks what was entered; when every entry is valid, the contacts take it and the screen
     * closes with RESULT_DISAMBIGUATED.
     */
    @OnClick(R.id.btn_done)
    void onDone() {
        boolean valid = true;
        // Every row is checked before returning, so all errors show together.
        for (View row : mRows) {
            EditText email = row.findViewById(R.id.et_contact_email);
            EditText phone = row.findViewById(R.id.et_contact_phone);
            String emailText = email.getText().toString().trim();
            String phoneText = phone.getText().toString().trim();
            // Only a visible, non-empty address is checked; a blank one is allowed and leaves the
            // contact's address unchanged.
            if (email.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(emailText) && !RegexUtils.validateEmail(emailText)) {
                email.setError(String.format(getString(R.string.error_invalid_address), emailText));
                valid = false;
            }
            // In phone mode a blank number is an error; in the other modes a number is optional
            // but must be valid when given.
            if ((mMode == MODE_PHONE_NUMBERS && TextUtils.isEmpty(phoneText))
                    || (!TextUtils.isEmpty(phoneText) && !RegexUtils.validatePhone(phoneText))) {
                phone.setError(getString(R.string.error_invalid_phone_number));
                valid = false;
            }
        }
        if (!valid) {
            return;
        }

        for (View row : mRows) {
            Contact contact = (Contact) row.getTag();
            EditText email = row.findViewById(R.id.et_contact_email);
            String emailText = email.getText().toString().trim();
            String phoneText = ((EditText) row.findViewById(R.id.et_contact_phone)).getText().toString().trim();
            // A blank phone field keeps the contact's existing number rather than clearing it.
            if (!TextUtils.isEmpty(phoneText)) {
                contact.setPhoneNumber(phoneText);
            }
            if (email.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(emailText)) {
                // a new address is looked up again by the recipient field
                contact.setEmail(emailText);
                contact.setState(0);
            } else if (contact.getState() == 6 && !TextUtils.isEmpty(contact.getEmail()) && !contact.isPhoneNumberMissing()) {
                contact.setState(3);
            }
        }
        // No data intent is sent; the caller reads the changed contacts from the cache.
        setResult(RESULT_DISAMBIGUATED);
        finish();
    }
}
