/*
 * Shows a row of icons for a message's privacy settings and lets a tap either clear a setting or
 * explain it. The settings are privatized subject, sender or metadata, no forwarding, one-time
 * view, expiration, personal note and authenticated sender. updateWithMessage stores the message,
 * feature set and display options, then updatePrivacyFeatureIds sets each icon's visibility and
 * recounts the visible icons into mIconCount. Taps on the bound icons reach onIconClick, which
 * acts by the current TapAction and ends by running the same refresh, so the row and getCount
 * follow any change. setHideSMS also refreshes, but setShowAuthenticated does not.
 */
package com.ixdavan.eprivo.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.model.MessagePrivacyFeatures;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;

import java.util.Date;

public class SpecialPrivacyView extends LinearLayout {

    @BindView(R.id.ll_special_privacy_container)
    LinearLayout mContainer;

    @BindView(R.id.ic_sms)
    ImageView mPersonalNoteIcon;
    @BindView(R.id.ic_authenticated)
    ImageView mAuthenticatedIc;
    @BindView(R.id.ic_privatize_sender)
    ImageView mPrivatizeSender;
    @BindView(R.id.ic_privatize_subject)
    ImageView mPrivatizeSubject;
    @BindView(R.id.ic_privatize_metadata)
    ImageView mPrivatizeMetadata;
    @BindView(R.id.ic_no_forward)
    ImageView mNoforward;
    @BindView(R.id.ic_onetime_view)
    ImageView mOneTimeview;
    @BindView(R.id.ic_expiration_set)
    ImageView mExpirationSet;
    @BindView(R.id.ic_expired)
    ImageView mExpired;


    /**
     * Message whose protocol (SMTP or IMAP), status and personal-note flag steer the expiration
     * and personal-note icons.
     */
    private EprivoMessage mMessage;
    /**
     * Feature set shown by the row; REMOVE taps change this same object, so whoever passed it in
     * sees the cleared settings through their own reference.
     */
    private MessagePrivacyFeatures mPrivacyFeatures;

    private boolean mIsInitialized;
    /**
     * Decides what a tap does; for NONE or null no feature changes and no dialog opens, though the
     * row is still refreshed.
     */
    private TapAction mTapAction;
    private boolean mHasPersonalNote;

    private IconClickListener mIconClickListener;

    /**
     * When true, the no-forward, one-time view and expiration icons are hidden; the privatize,
     * personal-note and authenticated icons are unaffected.
     */
    private boolean mShowOnblyPrivacyFlags;

    /**
     * When true, the personal-note icon is moved to the end of the container before it is shown.
     */
    private boolean mShowSMSAsLast;

    private boolean mHideSMS;

    /**
     * Read only during a refresh, so set it before calling updateWithMessage or setHideSMS.
     */
    private boolean mShowAuthenticated;

    /**
     * Chooses the warning drawable instead of the verified one for the authenticated icon.
     */
    private boolean mNotApprovedNewSender;

    /**
     * Number of icons made visible by the last refresh; the two expiration icons together count as
     * one.
     */
    private int mIconCount;


    /**
     * Updated only when a feature set exists; if mPrivacyFeatures is null it keeps its previous
     * value.
     */
    private boolean mIsExpired;

    private Context mContext;

    /**
     * Each constructor keeps the context for string lookups and dialogs, then inflates and binds
     * the icons, so the bound fields exist before any update call.
     */
    public SpecialPrivacyView(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public SpecialPrivacyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public SpecialPrivacyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initUI();
    }

    /**
     * Replaces all display inputs at once and redraws; mShowAuthenticated and mHideSMS keep
     * whatever values were set earlier.
     */
    public void updateWithMessage(EprivoMessage message, MessagePrivacyFeatures privacyFeatures, TapAction tapAction, boolean showSMSAsLast, boolean showOnblyPrivacyFlags, boolean notApprovedNewSender) {
        mMessage = message;
        mPrivacyFeatures = privacyFeatures;
        mTapAction = tapAction;
        mShowSMSAsLast = showSMSAsLast;
        mShowOnblyPrivacyFlags = showOnblyPrivacyFlags;
        mNotApprovedNewSender = notApprovedNewSender;
        updatePrivacyFeatureIds();
    }

    private void initUI() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children directly, and binding
        // has to follow so the icon fields point at those children.
        inflater.inflate(R.layout.dialog_special_privacy_view_layout, this);
        ButterKnife.bind(this);
        mIsInitialized = true;
        // Wrap-content size lets the row take only the width its visible icons need.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Zeroes only the count; icon visibility stays as it is until the next refresh.
     */
    public void resetState() {
        mIconCount = 0;
    }

    /**
     * Rebuilds each icon's visibility from the current fields, starting the count at zero and
     * adding one for each icon shown. Example: subject and sender privatized, forwarding
     * disallowed, no expiry, showOnly false, no note, not authenticated gives a count of 3.
     */
    private void updatePrivacyFeatureIds() {
        mIconCount = 0;

        // Without a feature set, the feature icons keep their previous visibility and only the
        // note and authenticated icons are recomputed.
        if (mPrivacyFeatures != null) {

            if (mPrivacyFeatures.isPrivatizeSubject()) {
                mPrivatizeSubject.setVisibility(VISIBLE);
                mIconCount++;
            } else {
                mPrivatizeSubject.setVisibility(GONE);
            }

            if (mPrivacyFeatures.isPrivatizeFromAddress()) {
                mPrivatizeSender.setVisibility(VISIBLE);
                mIconCount++;
            } else {
                mPrivatizeSender.setVisibility(GONE);
            }

            if (mPrivacyFeatures.isPrivatizeAllMetadata()) {
                mPrivatizeMetadata.setVisibility(VISIBLE);
                mIconCount++;
            } else {
                mPrivatizeMetadata.setVisibility(GONE);
            }

            // The no-forward icon shows when forwarding is not allowed, the inverse of the stored
            // flag.
            if (!mShowOnblyPrivacyFlags && !mPrivacyFeatures.isAllowForwarding()) {
                mNoforward.setVisibility(VISIBLE);
                mIconCount++;
            } else {
                mNoforward.setVisibility(GONE);
            }

            if (!mShowOnblyPrivacyFlags && mPrivacyFeatures.isOneTimeView()) {
                mOneTimeview.setVisibility(View.VISIBLE);
                mIconCount++;
            } else {
                mOneTimeview.setVisibility(GONE);
            }

            // An expireAt of 0 means no expiration. For SMTP the deadline is compared with the
            // device clock, for IMAP the EXPIRED status decides, and any other message counts as
            // not expired; exactly one of the two icons is then shown.
            if (!mShowOnblyPrivacyFlags && mPrivacyFeatures.getExpireAt() != 0) {

                boolean hasExpired = false;
                if (EprivoMessageUtils.isSMTP(mMessage) && getPrivacyFeatures().getExpireAt() < System.currentTimeMillis()) {
                    hasExpired = true;
                } else if (EprivoMessageUtils.isIMAP(mMessage) && IMAPStatus.fromString(mMessage.getStatus()) == IMAPStatus.EXPIRED) {
                    hasExpired = true;
                }
                mIsExpired = hasExpired;

                mExpirationSet.setVisibility(!mIsExpired ? VISIBLE : GONE);
                mExpired.setVisibility(mIsExpired ? VISIBLE : GONE);

                mIconCount++;
            } else {
                mExpirationSet.setVisibility(GONE);
                mExpired.setVisibility(GONE);
                mIsExpired = false;
            }
        }

        // The note icon needs all three conditions: not hidden, an SMTP message, and a note added.
        if (!mHideSMS && EprivoMessageUtils.isSMTP(mMessage) && mMessage.isDidAddPersonalNote()) {
            if (mShowSMSAsLast) {
                // Removing before re-adding avoids adding a view that still has a parent, and
                // index getChildCount places it after every other icon; the move stays in place
                // across later refreshes.
                mContainer.removeView(mPersonalNoteIcon);
                mContainer.addView(mPersonalNoteIcon, mContainer.getChildCount()); //add on the very end
            }

            mPersonalNoteIcon.setVisibility(VISIBLE);
            mIconCount++;
            mHasPersonalNote = true;
        } else {
            mPersonalNoteIcon.setVisibility(GONE);
            mHasPersonalNote = false;
        }

        if (mShowAuthenticated) {
            mAuthenticatedIc.setVisibility(VISIBLE);
            if (!mNotApprovedNewSender) {
                // Resolved from a theme attribute, so the verified icon follows the current theme.
                mAuthenticatedIc.setImageResource(UIUtils.getThemeDrawableFromAttr(getContext(), R.attr.ic_private_verified));
            } else {
                mAuthenticatedIc.setImageResource(R.drawable.ic_warning_yellow);
            }
            mIconCount++;
        } else {
            mAuthenticatedIc.setVisibility(GONE);
        }
    }

    /**
     * Only these eight icons route here; the authenticated icon has no click handling.
     */
    @OnClick({R.id.ic_privatize_sender, R.id.ic_privatize_subject, R.id.ic_privatize_metadata, R.id.ic_no_forward, R.id.ic_onetime_view, R.id.ic_expiration_set, R.id.ic_expired, R.id.ic_sms})
    void onIconClick(View view) {
        // In REMOVE mode each tap turns its feature off: for no-forward that means allowing
        // forwarding, and both expiration icons reset the expiry to 0. The personal-note icon has
        // no removal case.
        if (mTapAction == TapAction.REMOVE) {
            switch (view.getId()) {
                case R.id.ic_privatize_sender:
                    mPrivacyFeatures.setPrivatizeFromAddress(false);
                    break;
                case R.id.ic_privatize_subject:
                    mPrivacyFeatures.setPrivatizeSubject(false);
                    break;
                case R.id.ic_privatize_metadata:
                    mPrivacyFeatures.setPrivatizeAllMetadata(false);
                    break;
                case R.id.ic_no_forward:
                    mPrivacyFeatures.setAllowForwarding(true);
                    break;
                case R.id.ic_onetime_view:
                    mPrivacyFeatures.setOneTimeView(false);
                    break;
                case R.id.ic_expiration_set:
                case R.id.ic_expired:
                    mPrivacyFeatures.setExpireAt(0);
                    break;
                default:
                    break;
            }
        } else if (mTapAction == TapAction.INFO) {

            // Empty strings mean no dialog; each case below fills both only when it has something
            // to explain.
            String title = "";
            String subtitle = "";
            switch (view.getId()) {
                case R.id.ic_privatize_sender:
                    title = mContext.getString(R.string.privatize_sender_title);
                    subtitle = mContext.getString(R.string.privatize_sender_info);
                    break;
                case R.id.ic_privatize_subject:
                    title = mContext.getString(R.string.privatize_subject);
                    subtitle = mContext.getString(R.string.privatize_subject_info);
                    break;
                case R.id.ic_privatize_metadata:
                    title = mContext.getString(R.string.privatize_all_metadata_title);
                    subtitle = mContext.getString(R.string.privatize_metadata_info);
                    break;
                case R.id.ic_no_forward:
                    title = mContext.getString(R.string.no_forwarding);
                    subtitle = mContext.getString(R.string.no_forward_info);
                    break;
                case R.id.ic_onetime_view:
                    title = mContext.getString(R.string.one_time_view);
                    subtitle = mContext.getString(R.string.one_time_view_info);
                    break;
                case R.id.ic_expiration_set:
                case R.id.ic_expired: {
                    // The dialog picks set or expired only from the device clock against expireAt,
                    // so for an IMAP message it can differ from the icon, which came from the
                    // status. With expireAt 0 both strings stay empty and no dialog appears.
                    if (mPrivacyFeatures.getExpireAt() != 0) {
                        Date expiredDate = new Date(mPrivacyFeatures.getExpireAt());

                        if (System.currentTimeMillis() < mPrivacyFeatures.getExpireAt()) {
                            title = mContext.getString(R.string.expiration_set);

                            String date = DateFormatterUtils.format(expiredDate, DateFormatterUtils.DateFormatter.DD_MMM_YYYY);
                            String time = DateFormatterUtils.format(expiredDate, DateFormatterUtils.DateFormatter.H_MM_AA);
                            // The formatted date and time are passed in that order to the
                            // localized template.
                            subtitle = String.format(mContext.getString(R.string.not_yet_expired_info), date, time);
                        } else {
                            title = mContext.getString(R.string.expired);

                            String date = DateFormatterUtils.format(expiredDate, DateFormatterUtils.DateFormatter.DD_MMM_YYYY);
                            String time = DateFormatterUtils.format(expiredDate, DateFormatterUtils.DateFormatter.H_MM_AA);
                            subtitle = String.format(mContext.getString(R.string.expired_info), date, time);
                        }
                    }
                }
                break;
                case R.id.ic_sms:
                    // The personal note is handed to the listener instead of a dialog; the title
                    // stays empty, so no dialog follows.
                    if (getIconClickListener() != null) {
                        getIconClickListener().onPersonalNoteClick();
                    }
                    break;

                default:
                    break;
            }

            // Both strings must be non-empty, which rules out the personal-note tap, an unset
            // expiry and unknown ids.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(subtitle)) {
                AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(mContext);
                builder.setTitle(title);
                builder.setMessage(subtitle);
                // A null listener on the positive button just dismisses the dialog.
                builder.setPositiveButton(R.string.close, null);
                builder.show();
            }
        }
        // Refreshing after every tap makes removed features disappear and keeps getCount in step.
        updatePrivacyFeatureIds();
    }

    /**
     * Valid after a refresh; after resetState it reads 0 until the next one.
     */
    public int getCount() {
        return mIconCount;
    }

    public MessagePrivacyFeatures getPrivacyFeatures() {
        return mPrivacyFeatures;
    }

    /**
     * Tells whether the last refresh showed the personal-note icon.
     */
    public boolean hasSMS() {
        return mHasPersonalNote;
    }

    public boolean isHideSMS() {
        return mHideSMS;
    }

    public void setHideSMS(boolean hideSMS) {
        this.mHideSMS = hideSMS;
        // Refreshes at once so the note icon hides or shows immediately.
        updatePrivacyFeatureIds();
    }

    /**
     * Does not refresh; the change shows on the next updateWithMessage, setHideSMS or icon tap.
     */
    public void setShowAuthenticated(boolean showAuthenticated) {
        this.mShowAuthenticated = showAuthenticated;
    }

    /**
     * True only when the last refresh found an expiration that had already passed.
     */
    public boolean isExpired() {
        return mIsExpired;
    }

    public IconClickListener getIconClickListener() {
        return mIconClickListener;
    }

    public void setIconClickListener(IconClickListener iconClickListener) {
        mIconClickListener = iconClickListener;
    }

    /**
     * With NONE a tap changes nothing except triggering the refresh.
     */
    public enum TapAction {
        NONE,
        REMOVE,
        INFO
    }

    /**
     * Called when the personal-note icon is tapped in INFO mode.
     */
    public interface IconClickListener {
        void onPersonalNoteClick();
    }
}
