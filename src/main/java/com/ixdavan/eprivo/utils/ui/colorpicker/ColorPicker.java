/*
 * Builds and shows an AlertDialog holding a grid of square or round color swatches. Callers
 * configure it through chained setters and then call show. show rebuilds the buttons from the
 * parsed colors every time, preselects the position of the default color, and reports the choice
 * through OnChooseColorListener when OK or Cancel is pressed. mSelectedPosition is the state
 * shared by the click handlers, refreshButtons and the OK callback.
 */
package com.ixdavan.eprivo.utils.ui.colorpicker;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridLayout;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog with a grid of color buttons. OK reports the color tapped (position -1 and color 0
 * when none was), Cancel reports nothing chosen.
 */
public class ColorPicker {

    public interface OnChooseColorListener {
        void onChooseColor(int position, int color);

        void onCancel();
    }

    private final Activity mActivity;
    private final List<Integer> mColors = new ArrayList<>();
    private int mDefaultColor;
    private int mColumns = 5;
    private boolean mRoundColorButton;
    private OnChooseColorListener mListener;
    private int mSelectedPosition = -1;
    private final List<View> mButtons = new ArrayList<>();

    public ColorPicker(Activity activity) {
        mActivity = activity;
    }

    /**
     * The color shown as selected when the dialog opens.
     */
    public ColorPicker setDefaultColorButton(int color) {
        mDefaultColor = color;
        return this;
    }

    /**
     * @param colors hex colors ("#RRGGBB")
     */
    public ColorPicker setColors(ArrayList<String> colors) {
        mColors.clear();
        for (String color : colors) {
            // parseColor throws IllegalArgumentException for an unknown string, which leaves the
            // already-cleared list only partly filled.
            mColors.add(Color.parseColor(color));
        }
        return this;
    }

    public ColorPicker setColumns(int columns) {
        mColumns = columns;
        return this;
    }

    public ColorPicker setRoundColorButton(boolean roundColorButton) {
        mRoundColorButton = roundColorButton;
        return this;
    }

    public ColorPicker setOnChooseColorListener(OnChooseColorListener listener) {
        mListener = listener;
        return this;
    }

    public void show() {
        GridLayout grid = new GridLayout(mActivity);
        grid.setColumnCount(mColumns);
        int size = dp(40);
        int margin = dp(6);
        grid.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
        mButtons.clear();
        // indexOf compares parsed int colors, so the default must match exactly, alpha included.
        // parseColor("#FF0000") gives 0xFFFF0000, so a default of 0xFF0000 selects nothing and the
        // position is -1.
        mSelectedPosition = mColors.indexOf(mDefaultColor);
        for (int i = 0; i < mColors.size(); i++) {
            View button = new View(mActivity);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            button.setLayoutParams(params);
            // Copying i into a final local gives each click lambda its own index.
            final int position = i;
            button.setOnClickListener(v -> {
                mSelectedPosition = position;
                // All buttons are redrawn, so the previous selection loses its border.
                refreshButtons();
            });
            mButtons.add(button);
            grid.addView(button);
        }
        refreshButtons();

        new AlertDialog.Builder(mActivity)
                .setView(grid)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (mListener != null) {
                        mListener.onChooseColor(mSelectedPosition, mSelectedPosition >= 0 ? mColors.get(mSelectedPosition) : 0);
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (mListener != null) {
                        mListener.onCancel();
                    }
                })
                .show();
    }

    private void refreshButtons() {
        for (int i = 0; i < mButtons.size(); i++) {
            // Each button gets its own drawable, and only the selected one has a 3 dp dark gray
            // stroke.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(mRoundColorButton ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            drawable.setColor(mColors.get(i));
            if (i == mSelectedPosition) {
                drawable.setStroke(dp(3), Color.DKGRAY);
            }
            mButtons.get(i).setBackground(drawable);
        }
    }

    private int dp(int value) {
        // Converts dp to whole pixels; 40 dp on a screen of density 2.0 gives 80 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mActivity.getResources().getDisplayMetrics()));
    }
}
