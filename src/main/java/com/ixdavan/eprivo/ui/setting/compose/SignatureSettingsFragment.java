/*
 * Lets the user edit the HTML signature kept in one carrier's settings, using a rich-text editor,
 * and save it from an options-menu action. The carrier id comes in the fragment arguments and is
 * read in onCreate. initUI loads any stored signature into the editor and adds a text listener
 * that sets mIsChanged, which onCreateOptionsMenu reads to show or hide the save item. Saving
 * reads the carrier settings again, replaces only the signature HTML, writes them back and clears
 * the flag. The formatting toolbar is shown only while the editor has focus, and a synthetic tap
 * one second after view creation gives the editor focus.
 */
package com.ixdavan.eprivo.ui.setting.compose;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import butterknife.BindView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.CarrierSettings;
import com.ixdavan.eprivo.ui.setting.SettingsBaseFragment;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.ui.UIAnimationUtils;
import com.ixdavan.eprivo.utils.ui.text.edittext.RichEditorView;
import com.ixdavan.eprivo.utils.ui.text.edittext.RichTextControlView;

import java.util.concurrent.TimeUnit;

public class SignatureSettingsFragment extends SettingsBaseFragment {

    private final static String TAG = SignatureSettingsFragment.class.getSimpleName();

    /**
     * Carrier whose settings are read and written; stays null when the arguments have no
     * CARRIER_ID key.
     */
    private String mCarrierId;
    /**
     * Cached root view, so onCreateView returns the same inflated layout, with its editor content,
     * each time the view is requested again.
     */
    private View mRootView;

    @BindView(R.id.rt_control_container)
    ViewGroup mRTControlContainer;
    @BindView(R.id.ritch_text_view)
    RichEditorView mRichEditor;
    @BindView(R.id.rt_control)
    RichTextControlView mRichTextControlView;

    /**
     * Becomes true on the first editor text change after load or save, and controls whether the
     * save item is visible.
     */
    private boolean mIsChanged;

    /**
     * Stores the carrier id under the CARRIER_ID key that onCreate reads back, and takes the
     * screen title from the given context's string resources.
     */
    public static SignatureSettingsFragment newInstance(Context context, String carrierId) {
        Bundle bundle = new Bundle();
        bundle.putString("CARRIER_ID", carrierId);

        SignatureSettingsFragment frag = new SignatureSettingsFragment();
        frag.setArguments(bundle);
        frag.setTitle(context.getString(R.string.lbl_signature));
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EprivoApplication.component().inject(this);

        if (null != getArguments() && getArguments().containsKey("CARRIER_ID")) {
            mCarrierId = getArguments().getString("CARRIER_ID");
        }

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.save_menu, menu);
        // The save item shows only while there are unsaved edits; each invalidateOptionsMenu call
        // elsewhere runs this method again to refresh it.
        menu.findItem(R.id.action_save).setVisible(mIsChanged);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {

            // Reads the stored settings again so that only the signature field is replaced and the
            // other carrier settings are written back unchanged.
            CarrierSettings carrierSettings = EprivoPreferences.getInstance().getCarrierSettings(mCarrierId);
            carrierSettings.setSignatureHtml(mRichEditor.getHtml());
            EprivoPreferences.getInstance().saveCarrierSettings(mCarrierId, carrierSettings);
            mIsChanged = false;
            // Rebuilds the menu so the save item is hidden now that mIsChanged is false.
            getBaseActivity().invalidateOptionsMenu();
            notifySettingsChanged();

            Toast.makeText(getContext(), "Saved", Toast.LENGTH_SHORT).show();
        }
        return true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            // Inflated only once per fragment instance; later calls skip inflation and return the
            // cached view.
            mRootView = inflater.inflate(R.layout.fragment_signature_layout, null);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Forced-dark rendering is applied only for theme value 1, and only when the installed
        // WebView supports FORCE_DARK. Background and text colours then come from the current
        // theme attributes.
        if (getBaseActivity().getDefaultTheme() == 1 && WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            WebSettingsCompat.setForceDark(mRichEditor.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
            mRichEditor.setBackgroundColor(UIUtils.getThemeColor(getBaseActivity(), R.attr.backgroundColor));
            mRichEditor.setEditorFontColor(UIUtils.getThemeColor(getBaseActivity(), android.R.attr.textColorPrimary));
        }

        // After one second on the main thread, sends a synthetic down and up touch at the editor's
        // corner (0,0), stamped 100 ms and 200 ms after downTime, so the editor takes focus as if
        // tapped. The isAdded and null checks skip this if the fragment was detached or unbound in
        // the meantime.
        RxManager.executeLaterOnMain(1, TimeUnit.SECONDS, response -> {
            // We need to post focus calls
            if (isAdded() && mRichEditor != null) {
                long downTime = SystemClock.uptimeMillis();
                long eventTime = SystemClock.uptimeMillis() + 100;
                mRichEditor.dispatchTouchEvent(MotionEvent.obtain(downTime, eventTime,
                        MotionEvent.ACTION_DOWN, 0, 0, 0));
                mRichEditor.dispatchTouchEvent(MotionEvent.obtain(downTime, eventTime + 100,
                        MotionEvent.ACTION_UP, 0, 0, 0));
            }
        });

        // Matches the toolbar to the editor's current focus; this does nothing if the container is
        // not yet attached to a window.
        updateRTContainer(mRichEditor.isFocused());
    }

    @Override
    protected void initUI() {
        mRichTextControlView.bindEditor(mRichEditor, "Type your signature");
        // Only the first change invalidates the menu; later changes just keep the flag set.
        mRichEditor.setOnTextChangeListener(text -> {
            if (!mIsChanged) {
                getBaseActivity().invalidateOptionsMenu();
            }
            mIsChanged = true;
        });

        CarrierSettings carrierSettings = EprivoPreferences.getInstance().getCarrierSettings(mCarrierId);
        // A null or empty stored signature leaves the editor content as it is.
        if (!TextUtils.isEmpty(carrierSettings.getSignatureHtml())) {
            mRichEditor.setHtml(carrierSettings.getSignatureHtml());
        }

        mRichEditor.setEditorHeight(100);
        // From here on, every focus change shows or hides the formatting toolbar.
        mRichEditor.setOnFocusChangeListener((view, hasFocus) -> updateRTContainer(hasFocus));
    }

    /**
     * Shows or hides the formatting toolbar through the animation helpers. It is skipped when the
     * container field is null or the container is not attached to a window.
     */
    private void updateRTContainer(boolean show) {
        if (mRTControlContainer != null && ViewCompat.isAttachedToWindow(mRTControlContainer)) {
            if (show) {
                UIAnimationUtils.show(mRTControlContainer);
            } else {
                UIAnimationUtils.hide(mRTControlContainer);
            }
        }
    }
}
