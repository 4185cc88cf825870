/*
 * Builds a dialog whose content depends on the mode passed to newInstance. The arguments live in
 * the fragment's bundle, and onCreate copies the mode, code, object id and intent into fields.
 * initUI derives two flags: selectOption for the compose and resend modes, and expired for the
 * expired-link mode. Every other mode, including null, falls through to the heads-up note layout.
 * onPositiveButtonClicked turns the checked radio button, or the code when the options are hidden,
 * into the option string, passes it to every listener it can reach, and then lets the base class
 * handle the click.
 */
package com.ixdavan.eprivo.ui.message.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.eprivo.MessageSendOptions;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment;

import javax.inject.Inject;

/**
 * Shows the web authentication code of a private message and how it reaches the recipients who
 * do not use the app. Modes: "MODE_SELECT_OPTIONS_ON_COMPOSE" picks the way the code will be sent
 * (SMS, e-mail or another app); "EXTRA_MODE_CONFIRM_SMS" and "EXTRA_MODE_CONFIRM_TEXT_SHARE" show
 * the heads-up note of a sent message and share it with the given intent; "EXTRA_MODE_RESENT_CODE"
 * sends the code again the way picked; "EXTRA_MODE_EXPIRED_LINK" tells that the code expired.
 * The choice goes to the {@link ShareWebAuthenticationCodeListener} host as
 * onShareClicked(mode, picked way or code, object id, intent).
 */
public class ShareWebAuthenticationCodeFragment extends BaseDialogFragment {
    public static final String TAG = ShareWebAuthenticationCodeFragment.class.getSimpleName();
    /**
     * Keys of the argument bundle written in newInstance.
     */
    private static final String EXTRA_CARRIER_ID = "EXTRA_CARRIER_ID";
    private static final String EXTRA_MODE = "EXTRA_MODE";
    private static final String EXTRA_WEB_CODE = "EXTRA_WEB_CODE";
    private static final String EXTRA_SHARE_MODE = "EXTRA_SHARE_MODE";
    private static final String EXTRA_OBJECT_ID = "EXTRA_OBJECT_ID";
    private static final String EXTRA_RECIPIENT_INTENT = "EXTRA_RECIPIENT_INTENT";
    private static final String EXTRA_HEADS_UP_TEXT = "EXTRA_HEADS_UP_TEXT";

    @BindView(R.id.tv_share_info)
    TextView mShareInfo;
    @BindView(R.id.tv_web_code)
    TextView mWebCodeView;
    @BindView(R.id.tv_heads_up_text)
    TextView mHeadsUpText;
    @BindView(R.id.rg_share_options)
    RadioGroup mShareOptions;
    @BindView(R.id.rb_share_sms)
    RadioButton mShareSms;

    @Inject
    UserManager mUserManager;

    /**
     * Copied from the arguments in onCreate; each is null when the caller passed null.
     */
    private String mMode;
    private String mWebCode;
    private String mObjectId;
    private Intent mRecipientIntent;

    /**
     * The listener of the host screen: mode is the dialog's mode, option the way picked (or the
     * code when the note is shared), objectId the message the code belongs to.
     */
    public interface ShareWebAuthenticationCodeListener {
        void onShareClicked(String mode, String option, String objectId, Intent intent);
    }

    /**
     * Every argument may be null. A null or unknown mode behaves like the heads-up note modes,
     * because initUI only compares the mode with string literals.
     */
    public static ShareWebAuthenticationCodeFragment newInstance(String carrierId, String mode, String webCode, String shareMode,
                                                                 String objectId, Intent recipientIntent, String headsUpText) {
        Bundle args = new Bundle();
        args.putString(EXTRA_CARRIER_ID, carrierId);
        args.putString(EXTRA_MODE, mode);
        args.putString(EXTRA_WEB_CODE, webCode);
        args.putString(EXTRA_SHARE_MODE, shareMode);
        args.putString(EXTRA_OBJECT_ID, objectId);
        args.putParcelable(EXTRA_RECIPIENT_INTENT, recipientIntent);
        args.putString(EXTRA_HEADS_UP_TEXT, headsUpText);
        ShareWebAuthenticationCodeFragment fragment = new ShareWebAuthenticationCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EprivoApplication.component().inject(this);
        // getArguments is assumed non-null, which holds for a fragment built by newInstance.
        mMode = getArguments().getString(EXTRA_MODE);
        mWebCode = getArguments().getString(EXTRA_WEB_CODE);
        mObjectId = getArguments().getString(EXTRA_OBJECT_ID);
        mRecipientIntent = getArguments().getParcelable(EXTRA_RECIPIENT_INTENT);
    }

    @Override
    protected void initUI() {
        // For example, "EXTRA_MODE_RESENT_CODE" gives selectOption true and expired false, so the
        // options are shown and the positive button reads share. Only the compose mode gets the OK
        // label.
        boolean selectOption = "MODE_SELECT_OPTIONS_ON_COMPOSE".equals(mMode) || "EXTRA_MODE_RESENT_CODE".equals(mMode);
        boolean expired = "EXTRA_MODE_EXPIRED_LINK".equals(mMode);
        String headsUpText = getArguments().getString(EXTRA_HEADS_UP_TEXT);

        if (expired) {
            setTitle(getString(R.string.web_code_expired));
            mShareInfo.setText(R.string.web_code_expired_message);
        } else if (selectOption) {
            setTitle(getString(R.string.web_code_info_title));
            mShareInfo.setText(getString(R.string.web_code_info_message) + "\n\n" + getString(R.string.web_code_info_note));
        } else {
            setTitle(getString(R.string.send_heads_up_note_title));
            mShareInfo.setText(R.string.heads_up_note_share_info);
        }

        mWebCodeView.setText(mWebCode);
        // The code is hidden when the link has expired or when the code is empty; in the expired
        // mode the heads-up text and the options are hidden too.
        mWebCodeView.setVisibility(!expired && !TextUtils.isEmpty(mWebCode) ? View.VISIBLE : View.GONE);
        mHeadsUpText.setText(headsUpText);
        // The heads-up text shows only in the note modes, and only when it is not empty.
        mHeadsUpText.setVisibility(!selectOption && !expired && !TextUtils.isEmpty(headsUpText) ? View.VISIBLE : View.GONE);

        mShareOptions.setVisibility(selectOption ? View.VISIBLE : View.GONE);
        if (selectOption) {
            // SMS is offered only to a user who can send one
            mShareSms.setVisibility(mUserManager.canCurrentUserSendSMS() ? View.VISIBLE : View.GONE);
            // A preset of SHARE_SMS is honoured only while the SMS button is visible. Otherwise,
            // and for a null or unknown preset, e-mail is checked, so one option is always checked
            // when the group shows.
            String shareMode = getArguments().getString(EXTRA_SHARE_MODE);
            if (MessageSendOptions.SHARE_SMS.equals(shareMode) && mShareSms.getVisibility() == View.VISIBLE) {
                mShareOptions.check(R.id.rb_share_sms);
            } else if (MessageSendOptions.SHARE_OTHER.equals(shareMode)) {
                mShareOptions.check(R.id.rb_share_other);
            } else {
                mShareOptions.check(R.id.rb_share_email);
            }
        }

        // In the expired mode the positive button keeps the base class's label; the negative
        // button reads close in every mode.
        if (!expired) {
            getPositiveButton().setText(selectOption && "MODE_SELECT_OPTIONS_ON_COMPOSE".equals(mMode) ? R.string.lbl_ok : R.string.share);
        }
        getNegativeButton().setText(R.string.close);
    }

    @Override
    protected void onPositiveButtonClicked() {
        String option;
        // The group's visibility stands in for the mode here, so it must stay in step with
        // selectOption in initUI.
        if (mShareOptions.getVisibility() == View.VISIBLE) {
            int checked = mShareOptions.getCheckedRadioButtonId();
            // Any id other than SMS or other, including -1 when nothing is checked, maps to
            // SHARE_EMAIL.
            option = checked == R.id.rb_share_sms ? MessageSendOptions.SHARE_SMS
                    : checked == R.id.rb_share_other ? MessageSendOptions.SHARE_OTHER : MessageSendOptions.SHARE_EMAIL;
        } else {
            option = mWebCode;
        }

        // Because of the instanceof check, a host activity without the listener is simply skipped.
        if (getBaseActivity() instanceof ShareWebAuthenticationCodeListener) {
            ((ShareWebAuthenticationCodeListener) getBaseActivity()).onShareClicked(mMode, option, mObjectId, mRecipientIntent);
        }
        // a composer inside a fragment of the activity takes the way picked too
        if ("MODE_SELECT_OPTIONS_ON_COMPOSE".equals(mMode)) {
            // Every listener fragment in the activity's fragment manager gets the same values the
            // activity got above, so in compose mode both may be called.
            for (Fragment fragment : getBaseActivity().getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ShareWebAuthenticationCodeListener) {
                    ((ShareWebAuthenticationCodeListener) fragment).onShareClicked(mMode, option, mObjectId, mRecipientIntent);
                }
            }
        }
        // Runs after the listeners, so they are called before the base class acts on the click.
        super.onPositiveButtonClicked();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_share_web_authentication_code_layout;
    }
}
