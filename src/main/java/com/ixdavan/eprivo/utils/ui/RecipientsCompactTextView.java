/*
 * Intercepts setText so the text from callers is remembered as a prefix. When contacts are
 * present, the comma-joined recipient list is shown after that prefix. setContacts stores the list
 * and re-applies the stored prefix, which passes back through setText and rebuilds the line. An
 * empty or null contact list shows the prefix alone.
 */
package com.ixdavan.eprivo.utils.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of recipients: the text set on the view is a prefix ("to "), followed by the contacts'
 * names (or ids when they have none), ellipsized at the end.
 */
public class RecipientsCompactTextView extends AppCompatTextView {
    private List<LocalAWSUser> mContacts;
    private CharSequence mPrefix;

    public RecipientsCompactTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setContacts(List<LocalAWSUser> contacts) {
        mContacts = contacts;
        setText(mPrefix);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        mPrefix = text == null ? "" : text;
        if (mContacts == null || mContacts.isEmpty()) {
            super.setText(text, type);
            return;
        }
        List<String> names = new ArrayList<>();
        for (LocalAWSUser contact : mContacts) {
            // A contact with no full name is shown by its eprivo id instead. For example, a prefix
            // of "to " with one named contact and one unnamed contact gives "to <name>, <id>".
            names.add(TextUtils.isEmpty(contact.getFullName()) ? contact.getEprivoID() : contact.getFullName());
        }
        super.setText(mPrefix + TextUtils.join(", ", names), type);
    }
}
