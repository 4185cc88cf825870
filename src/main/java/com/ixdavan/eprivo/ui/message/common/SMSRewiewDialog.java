/*
 * Dialog fragment that asks whether to open the SMS app: newInstance stores a prepared Intent in
 * the arguments bundle, and onCreateDialog reads it back and starts it when the positive button is
 * pressed. Keeping the intent in the arguments lets it survive recreation of the fragment, which
 * rebuilds the dialog from the same bundle.
 */
package com.ixdavan.eprivo.ui.message.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;

import javax.inject.Inject;

public class SMSRewiewDialog extends DialogFragment {

    public final static String KEY_INTENT = "INTENT";

    /**
     * Use this rather than the bare constructor, because onCreateDialog reads the arguments
     * without a null check.
     */
    public static SMSRewiewDialog newInstance(Intent intent) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_INTENT, intent);
        SMSRewiewDialog fragment = new SMSRewiewDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Inject
    Context mContext;

    /**
     * Injection happens in the no-argument constructor, which is also the one used when the
     * fragment is recreated.
     */
    public SMSRewiewDialog() {
        EprivoApplication.component().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Intent intent = getArguments().getParcelable(KEY_INTENT);
        AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getActivity());
        builder.setTitle(R.string.send_sms_label);
        builder.setMessage("Private email was sent successfully. Would you like to review and send SMS?");
        // Cancel has no listener, so it only closes the dialog.
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.open_sms_app, (dialogInterface, i) -> {
            // Launches from the host activity, so the dialog must still be attached when the
            // button is pressed.
            getActivity().startActivity(intent);
        });
        return builder.create();
    }
}
