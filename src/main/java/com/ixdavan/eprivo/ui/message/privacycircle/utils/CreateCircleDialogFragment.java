/*
 * onCreate takes the circle id from the arguments. initUI fills the category spinner from
 * CATEGORIES, then looks the circle up in a Realm opened just for that lookup. If no circle is
 * found it chooses create mode: an unused palette color and a hidden members row. Otherwise it
 * chooses edit mode with the circle's stored values. mColor is the state that initUI, the color
 * picker, updateUI and saveCircle share: it always holds the light value, and updateUI shows the
 * variant for the current theme. The positive button checks the trimmed name, writes the circle in
 * a Realm transaction, flags the settings for sync and closes.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.utils;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.model.eprivo.privacycircle.PrivacyCircle;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.model.setting.CarrierSettings;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.EditActivityMembersActivity;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.ui.colorpicker.ColorPicker;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Dialog for creating a privacy circle, or editing the one whose id is given: its name, category
 * and color. An existing circle also offers its member list.
 */
public class CreateCircleDialogFragment extends BaseDialogFragment
{
    /**
     * Bundle key for the circle id; without it the dialog creates a new circle.
     */
    private static final String EXTRA_PRIVACY_CIRCLE_ID = "PRIVACY_CIRCLE_ID";

    /**
     * Spinner positions, in the order the categories are listed.
     */
    private static final int[] CATEGORIES = {PrivacyCircle.CATEGORY_WORK, PrivacyCircle.CATEGORY_LEISURE};

    @BindView(R.id.sp_category)
    Spinner mCategorySpinner;

    @BindView(R.id.et_sphere_name)
    EditText mCircleName;

    @BindView(R.id.btn_selected_color)
    ImageView mSelectedColorBtn;

    @BindView(R.id.ll_view_membrs)
    LinearLayout mViewMembersLayout;

    @Inject
    EprivoCache mEprivoCache;
    @Inject
    SessionManager mSessionManager;
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    /**
     * Null for a new circle.
     */
    private String mPrivacyCircleId;

    /**
     * The color to store, always the light-theme value.
     */
    private int mColor;

    /**
     * No arguments, so mPrivacyCircleId stays null and the dialog opens in create mode.
     */
    public static CreateCircleDialogFragment newInstance()
    {
        return new CreateCircleDialogFragment();
    }

    public static CreateCircleDialogFragment newInstance(String privacyCircleId)
    {
        final Bundle extra = new Bundle();
        extra.putString(EXTRA_PRIVACY_CIRCLE_ID, privacyCircleId);
        final CreateCircleDialogFragment fragment = new CreateCircleDialogFragment();
        fragment.setArguments(extra);
        return fragment;
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.fragment_create_circle_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        EprivoApplication.component().inject(this);

        // Only the key's presence is checked, so an explicitly stored null id also leads to create
        // mode.
        if(getArguments() != null && getArguments().containsKey(EXTRA_PRIVACY_CIRCLE_ID))
        {
            mPrivacyCircleId = getArguments().getString(EXTRA_PRIVACY_CIRCLE_ID);
        }
    }

    @Override
    protected void initUI()
    {
        List<String> categoryNames = new ArrayList<>();
        // Spinner rows follow the order of CATEGORIES, so position i stands for CATEGORIES[i].
        for(int category : CATEGORIES)
        {
            categoryNames.add(PrivacyCircle.getCategoryName(getContext(), category));
        }
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, categoryNames);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCategorySpinner.setAdapter(categoryAdapter);

        mSelectedColorBtn.setOnClickListener(view -> showColorSelector());

        // The Realm closes at the end of this block, so the circle object is used only inside it.
        try(Realm realm = RealmHelper.getRealmInstance())
        {
            // A null result selects create mode, whatever the reason for it.
            PrivacyCircle privacyCircle = mEprivoMessageStoreManager.getPrivacyCircle(realm, mPrivacyCircleId);
            if(privacyCircle == null)
            {
                getDialogTitle().setText("New privacy circle");
                getPositiveButton().setText(R.string.create);
                mColor = getUnusedColor(realm);
                mViewMembersLayout.setVisibility(View.GONE);
            }
            else
            {
                getDialogTitle().setText("Edit privacy circle");
                getPositiveButton().setText(R.string.lbl_save);
                mCircleName.setText(privacyCircle.getName());
                // Leisure maps to position 1; any other category shows position 0, which is work.
                mCategorySpinner.setSelection(privacyCircle.getCategory() == PrivacyCircle.CATEGORY_LEISURE ? 1 : 0);
                mColor = privacyCircle.getColor();
                mViewMembersLayout.setVisibility(View.VISIBLE);
            }
        }
        getNegativeButton().setText(R.string.cancel);

        // Tints the color button now that mColor is known.
        updateUI();
    }

    @Override
    public void updateUI()
    {
        super.updateUI();

        // The stored light value is mapped through the cache to the active theme's variant before
        // it tints the button.
        mSelectedColorBtn.getBackground().setColorFilter(mEprivoCache.getColor(mColor, getBaseActivity().getDefaultTheme()), PorterDuff.Mode.SRC_IN);
    }

    /**
     * The first palette color no circle uses yet, or the first palette color when all are taken.
     */
    private int getUnusedColor(Realm realm)
    {
        List<Integer> usedColors = new ArrayList<>();
        // Collects every circle's color. Example: with palette [A, B, C] and circles using A and
        // C, the loop below returns B.
        for(PrivacyCircle privacyCircle : mEprivoMessageStoreManager.getAllPrivacyCircles(realm, false, null, new MessageFilter()))
        {
            usedColors.add(privacyCircle.getColor());
        }
        ArrayList<Integer> colors = CarrierSettings.getDefaultColors();
        for(Integer color : colors)
        {
            if(!usedColors.contains(color))
            {
                return color;
            }
        }
        // Every palette color is in use, so the first one is reused and two circles then share a
        // color.
        return colors.get(0);
    }

    private void showColorSelector()
    {
        ColorPicker picker = new ColorPicker(getBaseActivity());
        // In the dark theme the palette shows the dark variants, and the light variant of the pick
        // is stored, as the carrier color does.
        boolean isDark = getBaseActivity().getDefaultTheme() == 1;
        ArrayList<String> colors = isDark ? CarrierSettings.getDefaultColorsDarkHex() : CarrierSettings.getDefaultColorsHex();
        // The picker marks the current color as its default, shown in the theme's variant.
        picker.setDefaultColorButton(Color.parseColor(UIUtils.colorHex(mEprivoCache.getColor(mColor, getBaseActivity().getDefaultTheme()))))
                .setColors(colors)
                .setColumns(5)
                .setRoundColorButton(true)
                .setOnChooseColorListener(new ColorPicker.OnChooseColorListener()
                {
                    @Override
                    public void onChooseColor(int position, int color)
                    {
                        // A zero color is ignored and mColor keeps its previous value.
                        if(color != 0)
                        {
                            // mColor must hold a light value so that updateUI and saveCircle can
                            // use it for either theme.
                            mColor = isDark ? mEprivoCache.getLightColor(color) : color;
                            updateUI();
                        }
                    }

                    @Override
                    public void onCancel()
                    {
                    }
                }).show();
    }

    void onViewMembers()
    {
        // Passes the id from the arguments, or the one saveCircle assigned earlier in this dialog.
        startActivity(EditActivityMembersActivity.newInstance(getContext(), null, mPrivacyCircleId));
    }

    @Override
    protected void onPositiveButtonClicked()
    {
        // A failed check returns early, so nothing is saved and the dialog stays open.
        if(validate())
        {
            saveCircle();
            // The keyboard is hidden before the base class handles the click.
            UIUtils.hideKeyboard(mCircleName);
            super.onPositiveButtonClicked();
        }
    }

    @Override
    protected void onNegativeButtonClicked()
    {
        UIUtils.hideKeyboard(mCircleName);
        super.onNegativeButtonClicked();
    }

    /**
     * A new circle gets a fresh object id; an existing one keeps its id, activities and creation
     * time. The circles are synced to the user's other devices with the next settings sync.
     */
    private void saveCircle()
    {
        try(Realm realm = RealmHelper.getRealmInstance())
        {
            // beginTransaction reports whether it opened a transaction here, and only such a
            // transaction is committed below.
            boolean transactionStarted = RealmHelper.beginTransaction(realm);
            // Looked up again in this Realm, because the object read in initUI belonged to an
            // instance that is now closed.
            PrivacyCircle privacyCircle = mEprivoMessageStoreManager.getPrivacyCircle(realm, mPrivacyCircleId);
            if(privacyCircle == null)
            {
                // Copied into Realm to get a managed object. Its id then becomes the dialog's id,
                // so a second save updates this circle instead of adding another.
                privacyCircle = realm.copyToRealm(new PrivacyCircle());
                mPrivacyCircleId = privacyCircle.getObjectId();
            }
            privacyCircle.setName(getName());
            // getSelectedItemPosition returns -1 when nothing is selected; max turns that into 0,
            // which is work.
            privacyCircle.setCategory(CATEGORIES[Math.max(0, mCategorySpinner.getSelectedItemPosition())]);
            privacyCircle.setColor(mColor);
            if(transactionStarted)
            {
                RealmHelper.commitTransaction(realm);
            }
        }

        // Runs only after the Realm block finished without throwing, so a failed write never sets
        // the sync flag.
        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
        appSetting.setSyncSettingsToSystemFolder(true);
        EprivoPreferences.getInstance().saveAppSetting(appSetting);
    }

    /**
     * A blank name puts an error on the field and keeps the dialog open.
     */
    private boolean validate()
    {
        // The name is checked after trimming, so a name of only spaces counts as blank.
        if(TextUtils.isEmpty(getName()))
        {
            mCircleName.setError(getString(R.string.name_required));
            mCircleName.requestFocus();
            return false;
        }
        return true;
    }

    private String getName()
    {
        return mCircleName.getText().toString().trim();
    }
}
