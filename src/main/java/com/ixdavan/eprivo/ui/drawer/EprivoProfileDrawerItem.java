/*
 * Renders one mail carrier account as a profile row in the navigation drawer. The item is set up
 * through chained with* setters. The key setter is withCarrierSettings, which fills the icon,
 * email and name from a CarrierSettings. bindView then combines those settings with the injected
 * UserManager, CarrierManager and EprivoCache to fill a ViewHolder's views. Dependencies are
 * injected in the constructor, but withCarrierSettings must still be called before the item is
 * bound. Text colors come from optional ColorHolder overrides with drawer theme fallbacks, and the
 * resulting ColorStateList is cached on the item.
 */
package com.ixdavan.eprivo.ui.drawer;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.carrier.CarrierType;
import com.ixdavan.eprivo.model.setting.CarrierSettings;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.message.utils.EprivoMessageUIUtils;
import com.ixdavan.eprivo.ui.setting.SettingsActivity;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.materialdrawer.holder.ColorHolder;
import com.mikepenz.materialdrawer.holder.ImageHolder;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.AbstractDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.mikepenz.materialdrawer.model.interfaces.Tagable;
import com.mikepenz.materialdrawer.model.interfaces.Typefaceable;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerUIUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class EprivoProfileDrawerItem
        extends AbstractDrawerItem<EprivoProfileDrawerItem, EprivoProfileDrawerItem.ViewHolder>
        implements IProfile<EprivoProfileDrawerItem>,
        Tagable<EprivoProfileDrawerItem>,
        Typefaceable<EprivoProfileDrawerItem> {

    /**
     * These fields are set by the inject call in the constructor rather than by callers; bindView
     * reads the user manager, carrier manager, context and cache.
     */
    @Inject UserManager mUserManager;
    @Inject CarrierManager mCarrierManager;
    @Inject EprivoContactManager mEprivoContactManager;
    @Inject Context mContext;
    @Inject EprivoCache mEprivoCache;

    /**
     * withCarrierSettings sets the name from the account label and the email from the carrier id;
     * toString and bindView read them back.
     */
    protected StringHolder name;
    protected StringHolder email;
    protected ImageHolder icon;
    protected boolean nameShown = false;
    /**
     * Decides whether bindView leaves the profile icon visible or removes it from layout with
     * GONE.
     */
    protected boolean showIcon = true;
    /**
     * These color overrides are optional; when one is null, the matching Context getter falls back
     * to the drawer theme attribute and then to the color resource.
     */
    protected ColorHolder selectedColor;
    protected ColorHolder textColor;
    protected ColorHolder selectedTextColor;
    protected ColorHolder disabledTextColor;

    /**
     * Toggles the third line that shows the carrier role and type.
     */
    protected boolean showType = true;
    // the typeface which should be used for this item
    protected Typeface typeface = null;
    /**
     * Every per-account value in bindView comes from here; it stays null until withCarrierSettings
     * is called, and bindView reads it directly.
     */
    private CarrierSettings mCarrierSettings;
    /**
     * Supplies the default theme when the account color is resolved, and is the launching context
     * for the settings screen.
     */
    private BaseActivity mBaseActivity;

    /**
     * Injection happens here, so once carrier settings are added the item has everything bindView
     * reads.
     */
    public EprivoProfileDrawerItem(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;

        EprivoApplication.component().inject(this);
    }

    /**
     * Returns the email holder's text form; since email starts null, this throws if no email has
     * been set yet.
     */
    @Override
    public String toString() {
        return email.toString();
    }


    /**
     * Each withIcon overload replaces any earlier icon; the ImageHolder is only applied to the
     * view when bindView runs.
     */
    @Override
    public EprivoProfileDrawerItem withIcon(Drawable icon) {
        this.icon = new ImageHolder(icon);
        return this;
    }

    public EprivoProfileDrawerItem withShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        return this;
    }

    public EprivoProfileDrawerItem withShowType(boolean showType) {
        this.showType = showType;
        return this;
    }

    @Override
    public EprivoProfileDrawerItem withIcon(@DrawableRes int iconRes) {
        this.icon = new ImageHolder(iconRes);
        return this;
    }

    @Override
    public EprivoProfileDrawerItem withIcon(Bitmap icon) {
        this.icon = new ImageHolder(icon);
        return this;
    }

    @Override
    public EprivoProfileDrawerItem withIcon(IIcon icon) {
        this.icon = new ImageHolder(icon);
        return this;
    }

    @Override
    public EprivoProfileDrawerItem withIcon(String url) {
        this.icon = new ImageHolder(url);
        return this;
    }

    @Override
    public EprivoProfileDrawerItem withIcon(Uri uri) {
        this.icon = new ImageHolder(uri);
        return this;
    }

    @Override
    public EprivoProfileDrawerItem withName(CharSequence name) {
        this.name = new StringHolder(name);
        return this;
    }

    /**
     * The resource-id overloads store the id in the StringHolder, which resolves it when bindView
     * applies it to a TextView.
     */
    public EprivoProfileDrawerItem withName(@StringRes int nameRes) {
        this.name = new StringHolder(nameRes);
        return this;
    }

    @Override
    public EprivoProfileDrawerItem withEmail(String email) {
        this.email = new StringHolder(email);
        return this;
    }

    public EprivoProfileDrawerItem withEmail(@StringRes int emailRes) {
        this.email = new StringHolder(emailRes);
        return this;
    }

    /**
     * Stores the settings and derives the display data from them. The icon is the cached avatar
     * for the carrier id if EprivoMessageUIUtils holds one; otherwise it is the icon resource of
     * the CarrierType inferred from the id as an email. The id becomes the email line and the
     * label becomes the name. bindView repeats the same avatar-cache check to decide on circular
     * cropping.
     */
    public EprivoProfileDrawerItem withCarrierSettings(CarrierSettings carrierSettings) {
        mCarrierSettings = carrierSettings;

        if (EprivoMessageUIUtils.avatarCacheContains(mCarrierSettings.getCarrierId())) {
            withIcon(EprivoMessageUIUtils.avatarCacheGet(mCarrierSettings.getCarrierId()));
        } else {
            withIcon(CarrierType.fromEmail(mCarrierSettings.getCarrierId()).getIconRes());
        }

        withEmail(carrierSettings.getCarrierId());
        withName(mCarrierSettings.getLabel());

        return this;
    }

    public EprivoProfileDrawerItem withNameShown(boolean nameShown) {
        this.nameShown = nameShown;
        return this;
    }

    /**
     * Takes an already resolved color int, whereas the Res variant stores a color resource id that
     * is resolved at bind time.
     */
    public EprivoProfileDrawerItem withSelectedColor(int selectedColor) {
        this.selectedColor = ColorHolder.fromColor(selectedColor);
        return this;
    }

    public EprivoProfileDrawerItem withSelectedColorRes(@ColorRes int selectedColorRes) {
        this.selectedColor = ColorHolder.fromColorRes(selectedColorRes);
        return this;
    }

    public EprivoProfileDrawerItem withTextColor(int textColor) {
        this.textColor = ColorHolder.fromColor(textColor);
        return this;
    }

    public EprivoProfileDrawerItem withTextColorRes(@ColorRes int textColorRes) {
        this.textColor = ColorHolder.fromColorRes(textColorRes);
        return this;
    }

    public EprivoProfileDrawerItem withSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = ColorHolder.fromColor(selectedTextColor);
        return this;
    }

    public EprivoProfileDrawerItem withSelectedTextColorRes(@ColorRes int selectedTextColorRes) {
        this.selectedTextColor = ColorHolder.fromColorRes(selectedTextColorRes);
        return this;
    }

    public EprivoProfileDrawerItem withDisabledTextColor(int disabledTextColor) {
        this.disabledTextColor = ColorHolder.fromColor(disabledTextColor);
        return this;
    }

    public EprivoProfileDrawerItem withDisabledTextColorRes(@ColorRes int disabledTextColorRes) {
        this.disabledTextColor = ColorHolder.fromColorRes(disabledTextColorRes);
        return this;
    }

    @Override
    public EprivoProfileDrawerItem withTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public boolean isNameShown() {
        return nameShown;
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

    /**
     * @return the set typeface which should be used to display this item
     */
    @Override
    public Typeface getTypeface() {
        return typeface;
    }

    @Override
    public ImageHolder getIcon() {
        return icon;
    }

    @Override
    public StringHolder getName() {
        return name;
    }

    @Override
    public StringHolder getEmail() {
        return email;
    }

    /**
     * Fills the holder in a fixed order: state and background, then name and email with their
     * colors, the computed role and type line, the account color, the status icon and its click
     * handler, and the profile icon. It finishes with padding and onPostBindView, so listeners see
     * the fully bound row.
     */
    @Override
    public void bindView(ViewHolder holder, List payloads) {
        super.bindView(holder, payloads);
        Context ctx = holder.itemView.getContext();

        //set the identifier from the drawerItem here. It can be used to run tests
        holder.itemView.setId(hashCode());

        // Carrier icons without a cached avatar are not cropped to a circle
        if (!EprivoMessageUIUtils.avatarCacheContains(mCarrierSettings.getCarrierId())) {
            ((CircleImageView) holder.profileIcon).setDisableCircularTransformation(true);
        }

        //set the enabled state from the drawerItem
        holder.itemView.setEnabled(isEnabled());
        //set the selected state
        holder.itemView.setSelected(isSelected());

        //get the correct color for the background
        int selectedColor = getSelectedColor(ctx);
        //get the correct color for the text
        int color = getColor(ctx);
        // Text color used while the row is selected; it is paired with the normal color into one
        // state list shared by the name and email.
        int selectedColor2 = getSelectedTextColor(ctx);
        //set the background for the item
        DrawerUIUtils.themeDrawerItem(ctx, holder.view, selectedColor, isSelectedBackgroundAnimated());

        //set the text for the name
        holder.name.setVisibility(View.VISIBLE);
        StringHolder.applyTo(getName(), holder.name);
        //set the text color for the name
        holder.name.setTextColor(getTextColorStateList(color, selectedColor2));

        // Overrides the VISIBLE set a few lines up: the name line is hidden when the label is null
        // or empty, so an unlabeled account shows only its address.
        holder.name.setVisibility(TextUtils.isEmpty(mCarrierSettings.getLabel()) ? View.GONE : View.VISIBLE);

        // Only the account whose carrier id equals the user's Eprivo ID gets the small logo after
        // its email. Other rows clear it explicitly, because a recycled view may still carry the
        // logo from an earlier bind.
        if (mUserManager.getUserData().getEprivoID().equals(mCarrierSettings.getCarrierId())) {
            holder.email.setCompoundDrawablesRelativeWithIntrinsicBounds(0 ,0, R.drawable.logo_small, 0);
            holder.email.setCompoundDrawablePadding(UIUtils.dpToPx(3));
        } else {
            holder.email.setCompoundDrawablesRelativeWithIntrinsicBounds(0 ,0, 0, 0);
        }

        // The typeface is applied only when set; with null, the views keep whatever typeface they
        // already had.
        if (getTypeface() != null) {
            holder.name.setTypeface(getTypeface());
            holder.email.setTypeface(getTypeface());
            holder.thirdLine.setTypeface(getTypeface());
        }
        StringHolder.applyTo(getEmail(), holder.email);
        // The email uses the same cached state list as the name, so both lines change color
        // together when the row is selected.
        holder.email.setTextColor(getTextColorStateList(color, selectedColor2));

        // The first matching case wins: a virtual address is labeled lbl_eprivo, the user's own
        // Eprivo ID gets lbl_eprivo_id, a carrier whose role counts as primary gets linked, and
        // anything else gets assistant_carrier.
        String carrierRole = EprivoMessageUtils.isVirtualAddress(mCarrierSettings.getCarrierId()) ? mContext.getString(R.string.lbl_eprivo)
                : mUserManager.getUserData().getEprivoID().equals(mCarrierSettings.getCarrierId()) ? mContext.getString(R.string.lbl_eprivo_id)
                : Carrier.isPrimaryCarrier(mUserManager.getUserData().getCarrierRole(mCarrierSettings.getCarrierId())) ? mContext.getString(R.string.linked)
                : mContext.getString(R.string.assistant_carrier);

        // The cases run in the same order, except that pause is checked before role. A paused
        // primary carrier therefore shows paused rather than private_email, while a virtual
        // address shows lbl_virtual even when paused.
        String carrierType = EprivoMessageUtils.isVirtualAddress(mCarrierSettings.getCarrierId()) ? mContext.getString(R.string.lbl_virtual)
                : mCarrierSettings.isPaused() ? mContext.getString(R.string.paused)
                : Carrier.isPrimaryCarrier(mUserManager.getUserData().getCarrierRole(mCarrierSettings.getCarrierId())) ? mContext.getString(R.string.private_email)
                : mContext.getString(R.string.regular_email);

        // Joined as role, spaced dash, type; a paused primary carrier, for example, reads as the
        // linked string, a dash, then the paused string.
        holder.thirdLine.setText(carrierRole + " - " + carrierType);
        holder.thirdLine.setVisibility(showType ? View.VISIBLE : View.GONE);

        // EprivoCache resolves the stored color setting against the activity's default theme.
        holder.accountColor.setBackgroundColor(mEprivoCache.getColor(mCarrierSettings.getColor(), mBaseActivity.getDefaultTheme()));

        // Status here comes from the live Carrier object rather than the settings; pause is
        // checked before validity, and a carrier that is neither hides the icon.
        Carrier carrier = mCarrierManager.getCarrier(mCarrierSettings.getCarrierId());

        if (carrier.isPaused()) {
            // actionIcon is a TextView, so its icon is set as text from a string resource and
            // tinted through the text color.
            holder.actionIcon.setText(R.string.faw_pause);
            holder.actionIcon.setTextColor(mContext.getColor(R.color.icon));
            holder.actionIcon.setVisibility(View.VISIBLE);
        } else if (!carrier.isValid()) {
            holder.actionIcon.setText(R.string.faw_exclamation_triangle);
            holder.actionIcon.setTextColor(mContext.getColor(R.color.accent));
            holder.actionIcon.setVisibility(View.VISIBLE);
        } else {
            holder.actionIcon.setVisibility(View.GONE);
        }

        // The listener is attached even while the icon is hidden. A tap opens SettingsActivity
        // with the carrier account section selected, passed as a one-element list holding that
        // enum's ordinal, together with the carrier id.
        holder.actionIcon.setOnClickListener(view -> {
            ArrayList<Integer> settingSelected = new ArrayList<>();
            settingSelected.add(SettingsActivity.SettingsCode.CARRIER_ACCOUNT_SELECTED.ordinal());
            Intent intent = new Intent(mBaseActivity, SettingsActivity.class);
            intent.putExtra("SETTING_SELECTED", settingSelected);
            intent.putExtra("CARRIER_ID", mCarrierSettings.getCarrierId());
            mBaseActivity.startActivity(intent);
        });

        //cancel previous started image loading processes
        DrawerImageLoader.getInstance().cancelImage(holder.profileIcon);
        //set the icon, then show or hide it depending on showIcon
        ImageHolder.applyToOrSetInvisible(getIcon(), holder.profileIcon, DrawerImageLoader.Tags.PROFILE_DRAWER_ITEM.name());
        // This overrides applyToOrSetInvisible: with showIcon true the view is VISIBLE even when
        // no icon was applied, and with false it is GONE and takes no space.
        holder.profileIcon.setVisibility(showIcon ? View.VISIBLE : View.GONE);

        //call the onPostBindView method to trigger post bind view actions (like the listener to modify the item if required)
        //we handle the padding here specifically as we need this in other areas too
        DrawerUIUtils.setDrawerVerticalPadding(holder.view);
        onPostBindView(this, holder.itemView);
    }

    /**
     * Creates the view holder for the given view
     */
    @Override
    public EprivoProfileDrawerItem.ViewHolder getViewHolder(View v) {
        return new EprivoProfileDrawerItem.ViewHolder(v);
    }

    /**
     * the layout for the profileDrawerItem
     */
    @Override
    public int getLayoutRes() {
        return R.layout.drawer_item_eprivo_profile;
    }

    @Override
    public int getType() {
        return R.id.material_drawer_item_profile;
    }

    /**
     * Background for the selected state. When the boolean styleable read by DrawerUIUtils is true,
     * the legacy selection color is used, otherwise the current one. Either way, an explicit
     * override wins over the theme attribute, which wins over the color resource.
     */
    protected int getSelectedColor(Context ctx) {
        if (DrawerUIUtils.getBooleanStyleable(ctx, 6, false)) {
            return ColorHolder.color(getSelectedColor(), ctx, R.attr.material_drawer_selected_legacy, R.color.material_drawer_selected_legacy);
        } else {
            return ColorHolder.color(getSelectedColor(), ctx, R.attr.material_drawer_selected, R.color.material_drawer_selected);
        }
    }

    /**
     * Disabled items use the disabled override or the hint text color in place of the normal text
     * color.
     */
    protected int getColor(Context ctx) {
        int color;
        if (this.isEnabled()) {
            color = ColorHolder.color(getTextColor(), ctx, R.attr.material_drawer_primary_text, R.color.material_drawer_primary_text);
        } else {
            color = ColorHolder.color(getDisabledTextColor(), ctx, R.attr.material_drawer_hint_text, R.color.material_drawer_hint_text);
        }
        return color;
    }

    protected int getSelectedTextColor(Context ctx) {
        return ColorHolder.color(getSelectedTextColor(), ctx, R.attr.material_drawer_selected_text, R.color.material_drawer_selected_text);
    }

    /**
     * Cache for the text state list, keyed by the sum of the normal and selected colors.
     */
    protected Pair<Integer, ColorStateList> colorStateList;

    protected ColorStateList getTextColorStateList(int color, int selectedColor) {
        //cache the colorStateList for the name
        if (colorStateList == null || color + selectedColor != colorStateList.first) {
            colorStateList = new Pair<>(color + selectedColor, DrawerUIUtils.getTextColorStateList(color, selectedColor));
        }
        return colorStateList.second;
    }

    /**
     * Holds the row's views so bindView does not look them up on every bind; the constructor is
     * private, so instances come only from getViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private ImageView profileIcon;
        private TextView name;
        private TextView email;
        private TextView thirdLine;
        private TextView actionIcon;
        private View accountColor;


        private ViewHolder(View view) {
            super(view);
            this.view = view;
            this.accountColor = view.findViewById(R.id.account_color);
            this.profileIcon = view.findViewById(R.id.material_drawer_profileIcon);
            this.name = view.findViewById(R.id.material_drawer_name);
            this.email = view.findViewById(R.id.material_drawer_email);
            this.thirdLine = view.findViewById(R.id.material_drawer_third_line);
            // The single view behind the ic_warning id serves both the pause and the
            // invalid-carrier states in bindView.
            this.actionIcon = view.findViewById(R.id.ic_warning);
        }
    }
}
