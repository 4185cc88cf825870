// Stand-in for kennyc BottomSheet's menu sheet (com.kennyc.bottomsheet, not served): a Material
// bottom sheet that lists the visible items of a menu resource and reports the item picked.
package com.kennyc.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetMenuDialogFragment extends BottomSheetDialogFragment {

    public static final int DISMISS_EVENT_SWIPE = 0;
    public static final int DISMISS_EVENT_ITEM_SELECTED = 1;

    private static final String ARG_SHEET = "sheet";
    private static final String ARG_STYLE = "style";

    private BottomSheetListener mListener;
    private boolean mItemSelected;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(d -> {
            if (mListener != null) {
                // The object argument is always null in this stub, since its builder has no
                // setObject, unlike the library, which passes the object set on its builder.
                mListener.onSheetShown(this, null);
            }
        });
        return dialog;
    }

    /** The style the builder got is the sheet's theme. */
    @Override
    public int getTheme() {
        int style = requireArguments().getInt(ARG_STYLE);
        return style != 0 ? style : super.getTheme();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Menu menu = new MenuBuilder(context);
        new MenuInflater(context).inflate(requireArguments().getInt(ARG_SHEET), menu);

        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.selectableItemBackground});
        int itemBackground = a.getResourceId(0, 0);
        a.recycle();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
            row.setCompoundDrawablePadding(2 * padding);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight(3 * padding);
            row.setPadding(padding, 0, padding, 0);
            row.setBackgroundResource(itemBackground);
            row.setEnabled(item.isEnabled());
            row.setOnClickListener(v -> {
                mItemSelected = true;
                if (mListener != null) {
                    mListener.onSheetItemSelected(this, item, null);
                }
                dismiss();
            });
            list.addView(row, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        return list;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onSheetDismissed(this, null, mItemSelected ? DISMISS_EVENT_ITEM_SELECTED : DISMISS_EVENT_SWIPE);
        }
    }

    public static class Builder {

        private final int mStyle;
        private int mSheet;
        private BottomSheetListener mListener;

        public Builder(Context context, int style) {
            mStyle = style;
        }

        public Builder setSheet(int menuRes) {
            mSheet = menuRes;
            return this;
        }

        public Builder setListener(BottomSheetListener listener) {
            mListener = listener;
            return this;
        }

        public BottomSheetMenuDialogFragment create() {
            Bundle args = new Bundle();
            args.putInt(ARG_SHEET, mSheet);
            args.putInt(ARG_STYLE, mStyle);
            BottomSheetMenuDialogFragment sheet = new BottomSheetMenuDialogFragment();
            sheet.setArguments(args);
            sheet.mListener = mListener;
            return sheet;
        }
    }
}
