/*
 * Shows a date picker dialog that allows dates from now to 365 days ahead, and reports the outcome
 * to a DateSelectionListener. newInstance stores an integer tag in the arguments, and
 * onCreateDialog reads it back. onCreateDialog also builds the dialog with today preselected and
 * replaces both buttons: confirming passes the picked year, month, day and tag to onDateSelected,
 * and cancelling calls onCanceled. The listener is held only in a field, so it must be set on each
 * new instance before a button is pressed.
 */
package com.ixdavan.eprivo.ui.message.compose;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseActivity;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class DatePickerFragment extends DialogFragment  implements DatePickerDialog.OnDateSetListener {
    public static final String EXTRA_TAG = "EXTRA_TAG";
    private static final String TAG = "DatePickerFragment";
    private DateSelectionListener mDateSelectionListener;
    /**
     * Caller-chosen value echoed back in onDateSelected, so one listener can tell several pickers
     * apart; it stays 0 when the fragment has no arguments.
     */
    private int mTag;

    public static DatePickerFragment newInstance(int tag) {
        Bundle args = new Bundle();

        args.putInt(EXTRA_TAG, tag);
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            mTag = getArguments().getInt(EXTRA_TAG);
        }

        DatePickerDialog dialog;
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);


        // A BaseActivity whose getDefaultTheme returns 1 gets the platform's default dialog style;
        // any other activity or theme value gets R.style.DatePickerStyle.
        boolean isDarkTheme =  getActivity() instanceof BaseActivity
                && ((BaseActivity) getActivity()).getDefaultTheme() == 1;

        if(isDarkTheme){
            dialog = new DatePickerDialog(getActivity(), this, year, month, day);
        }else{
            dialog = new DatePickerDialog(getActivity(), R.style.DatePickerStyle, this, year, month, day);
        }
        // The earliest day is today, because the bound is one second before now; the latest is now
        // plus TimeUnit.DAYS.toMillis(365), which is 365 × 86,400,000 = 31,536,000,000 ms.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

        dialog.getDatePicker().setMaxDate(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(365));
        // dialog is assigned in two branches, so it is not effectively final and the lambda below
        // cannot capture it; this copy can be captured.
        DatePickerDialog datePickerDialog = dialog;
        // The month comes from DatePicker.getMonth and is zero-based, as in Calendar, so January
        // arrives as 0; with no listener set the button only closes the dialog.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.lbl_next), (dialog1, which) -> {
            if (mDateSelectionListener != null) {
                DatePicker datePicker = datePickerDialog.getDatePicker();
                mDateSelectionListener.onDateSelected(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), mTag);
            }
        });

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog12, which) -> {
            if (mDateSelectionListener != null) {
                mDateSelectionListener.onCanceled();
            }
        });

        return dialog;
    }



    public DateSelectionListener getDateSelectionListener() {
        return mDateSelectionListener;
    }

    public void setDateSelectionListener(DateSelectionListener dateSelectionListener) {
        this.mDateSelectionListener = dateSelectionListener;
    }

    public interface DateSelectionListener {
        void onDateSelected(int year, int month, int dayOfMonth, int tag);

        void onCanceled();
    }
}
