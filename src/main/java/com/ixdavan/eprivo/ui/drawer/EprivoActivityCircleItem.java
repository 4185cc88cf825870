/*
 * Drawer row for one privacy circle: a tinted sphere icon next to the circle's name. The with*
 * methods set the circle, colors and typeface and return this for chaining. withPrivacySphere must
 * be called before toString or bindView, because both read the circle without a null check. During
 * bindView the get*Color(Context) helpers resolve each color from an explicit holder or from theme
 * defaults. getTextColorStateList keeps the built state list between binds, and the injected cache
 * turns the circle's color plus the activity's default theme into the icon tint.
 */
package com.ixdavan.eprivo.ui.drawer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.model.eprivo.privacycircle.PrivacyCircle;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.mikepenz.materialdrawer.holder.ColorHolder;
import com.mikepenz.materialdrawer.model.AbstractDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Tagable;
import com.mikepenz.materialdrawer.model.interfaces.Typefaceable;
import com.mikepenz.materialdrawer.util.DrawerUIUtils;

import java.util.List;

import javax.inject.Inject;

public class EprivoActivityCircleItem
        extends AbstractDrawerItem<EprivoActivityCircleItem, EprivoActivityCircleItem.ViewHolder>
        implements Tagable<EprivoActivityCircleItem>, Typefaceable<EprivoActivityCircleItem> {
    /**
     * The circle shown by this row; it stays null until withPrivacySphere is called.
     */
    protected PrivacyCircle mPrivacyCircle;

    @Inject
    EprivoCache mEprivoCache;

    /**
     * Cached text color state list: first holds the sum of the normal and selected text colors,
     * used as a key, and second holds the list built from them.
     */
    protected Pair<Integer, ColorStateList> colorStateList;

    protected ColorHolder selectedColor;
    protected ColorHolder selectedTextColor;
    protected ColorHolder textColor;
    protected ColorHolder disabledTextColor;

    protected Typeface typeface = null;

    private BaseActivity mBaseActivity;

    public EprivoActivityCircleItem(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
        // Injection sets mEprivoCache here, so the cache is in place before any bind uses it.
        EprivoApplication.component().inject(this);
    }

    @Override
    public String toString(){
        return mPrivacyCircle.getName();
    }

    public EprivoActivityCircleItem withPrivacySphere(PrivacyCircle privacyCircle) {
        this.mPrivacyCircle = privacyCircle;
        return this;
    }

    public EprivoActivityCircleItem withSelectedColor(@ColorInt int selectedColor) {
        this.selectedColor = ColorHolder.fromColor(selectedColor);
        return this;
    }

    public EprivoActivityCircleItem withSelectedColorRes(@ColorRes int selectedColorRes) {
        this.selectedColor = ColorHolder.fromColorRes(selectedColorRes);
        return this;
    }

    public EprivoActivityCircleItem withTextColor(@ColorInt int textColor) {
        this.textColor = ColorHolder.fromColor(textColor);
        return this;
    }

    public EprivoActivityCircleItem withTextColorRes(@ColorRes int textColorRes) {
        this.textColor = ColorHolder.fromColorRes(textColorRes);
        return this;
    }

    public EprivoActivityCircleItem withSelectedTextColor(@ColorInt int selectedTextColor) {
        this.selectedTextColor = ColorHolder.fromColor(selectedTextColor);
        return this;
    }

    public EprivoActivityCircleItem withSelectedTextColorRes(@ColorRes int selectedTextColorRes) {
        this.selectedTextColor = ColorHolder.fromColorRes(selectedTextColorRes);
        return this;
    }

    public EprivoActivityCircleItem withDisabledTextColor(@ColorInt int disabledTextColor) {
        this.disabledTextColor = ColorHolder.fromColor(disabledTextColor);
        return this;
    }

    public EprivoActivityCircleItem withDisabledTextColorRes(@ColorRes int disabledTextColorRes) {
        this.disabledTextColor = ColorHolder.fromColorRes(disabledTextColorRes);
        return this;
    }

    @Override
    public EprivoActivityCircleItem withTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public ColorHolder getSelectedColor() {
        return selectedColor;
    }

    public ColorHolder getTextColor() {
        return textColor;
    }

    public ColorHolder getSelectedTextColor() {
        return selectedTextColor;
    }

    public ColorHolder getDisabledTextColor() {
        return disabledTextColor;
    }

    @Override
    public Typeface getTypeface() {
        return typeface;
    }

    public PrivacyCircle getPrivacySphere(){
        return mPrivacyCircle;
    }

    @Override
    public void bindView(ViewHolder viewHolder, List payloads) {
        super.bindView(viewHolder, payloads);

        Context ctx = viewHolder.itemView.getContext();

        //use the hash code of the drawerItem as the view id
        viewHolder.itemView.setId(hashCode());

        //set the enabled state
        viewHolder.itemView.setEnabled(isEnabled());

        //set the selected state
        viewHolder.itemView.setSelected(isSelected());

        //get the correct color for the background
        int selectedColor = getSelectedColor(ctx);
        //get the correct color for the text
        int color = getColor(ctx);

        //get the correct color for the text
        int selectedTextColor = getSelectedTextColor(ctx);

        //set the background for the item
        DrawerUIUtils.themeDrawerItem(ctx, viewHolder.view, selectedColor, isSelectedBackgroundAnimated());

        // The state list switches the label between the normal (or disabled) color and the
        // selected text color according to the selected state set on the item view earlier in this
        // method.
        viewHolder.name.setTextColor(getTextColorStateList(color, selectedTextColor));
        viewHolder.name.setVisibility(View.VISIBLE);
        viewHolder.name.setText(mPrivacyCircle.getName());
        viewHolder.mCircleView.setImageResource(R.drawable.ic_sphere);
        // SRC_IN keeps the icon's shape but paints its visible pixels in the cached circle color,
        // so one drawable serves every circle.
        viewHolder.mCircleView.setColorFilter(mEprivoCache.getColor(mPrivacyCircle.getColor(), mBaseActivity.getDefaultTheme()), PorterDuff.Mode.SRC_IN);

        //define the typeface for our textViews
        if (getTypeface() != null) {
            viewHolder.name.setTypeface(getTypeface());
        }

        DrawerUIUtils.setDrawerVerticalPadding(viewHolder.view);

        //call the onPostBindView method to trigger post bind view actions (like the listener to modify the item if required)
        onPostBindView(this, viewHolder.itemView);
    }

    @Override
    @LayoutRes
    public int getLayoutRes() {
        return R.layout.adapter_circle_item_layout;
    }

    @Override
    public int getType() {
        // This id is the item's type, which the drawer adapter uses to tell kinds of item apart.
        return R.id.material_drawer_item_profile;
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    protected int getSelectedColor(Context ctx) {
        // When the boolean style flag read here is true (it defaults to false), the legacy
        // selected attribute and color pair is used; otherwise the current pair is used. In both
        // cases a color set through withSelectedColor takes precedence over the theme value.
        if (DrawerUIUtils.getBooleanStyleable(ctx, 6, false)) {
            return ColorHolder.color(getSelectedColor(), ctx, R.attr.material_drawer_selected_legacy, R.color.material_drawer_selected_legacy);
        } else {
            return ColorHolder.color(getSelectedColor(), ctx, R.attr.material_drawer_selected, R.color.material_drawer_selected);
        }
    }

    protected int getColor(Context ctx) {
        int color;
        // Enabled rows use textColor or else the theme's primary text color. Disabled rows use
        // disabledTextColor or else the hint color, so withTextColor has no effect while the item
        // is disabled.
        if (isEnabled()) {
            color = ColorHolder.color(getTextColor(), ctx, R.attr.material_drawer_primary_text, R.color.material_drawer_primary_text);
        } else {
            color = ColorHolder.color(getDisabledTextColor(), ctx, R.attr.material_drawer_hint_text, R.color.material_drawer_hint_text);
        }
        return color;
    }

    protected int getSelectedTextColor(Context ctx) {
        return ColorHolder.color(getSelectedTextColor(), ctx, R.attr.material_drawer_selected_text, R.color.material_drawer_selected_text);
    }

    protected ColorStateList getTextColorStateList(int color, int selectedColor) {
        //cache the colorStateList to not always recreate it
        if (colorStateList == null || color + selectedColor != colorStateList.first) {
            colorStateList = new Pair<>(color + selectedColor, DrawerUIUtils.getTextColorStateList(color, selectedColor));
        }
        return colorStateList.second;
    }

    /**
     * Holds the row's root view, icon and label, looked up once per inflated view so that
     * rebinding does not search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private ImageView mCircleView;
        private TextView name;

        private ViewHolder(View view) {
            super(view);
            this.view = view;
            this.mCircleView = view.findViewById(R.id.btn_sphere_color);
            this.name = view.findViewById(R.id.tv_sphere_label);
        }
    }
}
