/*
 * Builds the row of small status and privacy icons shown for a message and can let the user switch
 * features off by tapping them. The update methods store the message or activity circle and its
 * MessagePrivacyFeatures, then updatePrivacyFeatureIds rebuilds mIconResIds from the bitmask in
 * mOptions, and getCount and getView read that list by position. Each icon view carries its
 * drawable id as its tag, so onClick can map a tap back to a feature, change mPrivacyFeatures and
 * rebuild the list. The cache used for circle colours is injected from the application component
 * whenever a message update runs.
 */
package com.ixdavan.eprivo.ui.message.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.firebase.remoteconfig.RemoteConfigHelper;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.model.MessagePrivacyFeatures;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.ISMTPMessage;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.FlagUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MessageOptionsAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Bit flags combined with | into the options mask, each gating one group of icons in
	 * updatePrivacyFeatureIds; for example PRIVACY_FEATURES | SMS = 5 shows the privatize icons
	 * and the personal-note icon.
	 */
	public static final int PRIVACY_FEATURES = 1;
	public static final int NON_PRIVACY_FEATURES = 2;
	public static final int SMS = 4;
	public static final int SECURITY = 8;
	public static final int NEW_USER = 16;
	public static final int PRIVACY_CIRCLE = 32;


	private Context context;
	private List<Integer> mIconResIds;
	private MessagePrivacyFeatures mPrivacyFeatures;
	/**
	 * mIsClickable turns on tap handling in getView; mCondensed picks the compact row layout and
	 * is fixed at construction.
	 */
	private boolean mIsClickable, mCondensed;
	/**
	 * When true, tapping the privatize-subject icon shows an explanatory dialog instead of turning
	 * the feature off.
	 */
	private boolean mForcePrivatizeSubject;
	private int mOptions;
	/**
	 * Tint for the collaboration icon, resolved from the theme on the first rebuild and then kept,
	 * because it is only looked up while still 0.
	 */
	private int mIconColor;
	/**
	 * Reset to 0 on every rebuild and set from the cache only when the message belongs to a circle
	 * with a stored colour.
	 */
	private int mPrivacyCircleTintColor;
	private EprivoMessage mMessage;
	private ActivityCircle mActivityCircle;

	/**
	 * Filled by the application component inside update(EprivoMessage, ...), which both
	 * constructors call before the first rebuild reads it.
	 */
	@Inject
	EprivoCache mEprivoCache;

	/**
	 * Derives the features from the message itself; icons stay non-clickable until update is
	 * called with isClickable true.
	 */
	public MessageOptionsAdapter(Context context, EprivoMessage email, int options, boolean condensed) {
		this.context = context;
		mCondensed = condensed;
		update(email, options, false);
	}

	/**
	 * Uses caller-supplied features with no message; the cast picks the EprivoMessage overload,
	 * and because both the held and the passed message are null that overload keeps these features
	 * rather than replacing them.
	 */
	public MessageOptionsAdapter(Context context, int options, MessagePrivacyFeatures privacyFeatures, boolean isClickable, boolean condensed) {
		this.context = context;
		mCondensed = condensed;
		mPrivacyFeatures = privacyFeatures;
		update((EprivoMessage) null, options, isClickable);
	}

	public void update(EprivoMessage email, int options, boolean isClickable) {
		EprivoApplication.component().inject(this);
		// Once a message is held, later calls refresh the existing features object in place
		// instead of replacing it, so an object obtained from getPrivacyFeatures stays current; a
		// null email on the first call leaves constructor-supplied features untouched.
		if (mMessage != null) {
			mMessage = email;
			mPrivacyFeatures.update(email);
		} else {
			if (email != null) {
				mMessage = email;
				mPrivacyFeatures = new MessagePrivacyFeatures(email);
			}
		}
		mOptions = options;
		mIsClickable = isClickable;
		// A fresh list is allocated before the rebuild, which clears it again anyway.
		mIconResIds = new ArrayList<>();
		updatePrivacyFeatureIds();
	}

	public void update(ActivityCircle activityCircle, int options, boolean isClickable) {
		// Same rule as the message overload: the first non-null circle creates the features, later
		// calls refresh them in place.
		if (mActivityCircle != null) {
			mActivityCircle = activityCircle;
			mPrivacyFeatures.update(activityCircle);
		} else {
			if (activityCircle != null) {
				mActivityCircle = activityCircle;
				mPrivacyFeatures = new MessagePrivacyFeatures(activityCircle);
			}
		}
		mOptions = options;
		mIsClickable = isClickable;
		mIconResIds = new ArrayList<>();
		updatePrivacyFeatureIds();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Recycled rows are reused as they are; only a null convertView inflates a new layout,
		// chosen by mCondensed.
		if (convertView == null) {
			if (mCondensed) {
				convertView = mInflater.inflate(R.layout.item_special_privacy_condensed, null);
			} else {
				convertView = mInflater.inflate(R.layout.item_special_privacy, null);
			}
		}
		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.ivicon);
		Integer resId = mIconResIds.get(position);
		// This tag is the value onClick switches on.
		imgIcon.setTag(resId);
		imgIcon.setImageResource(resId);
		// Only the collaboration icon is tinted, and only when a colour was resolved and the
		// context is a BaseActivity; every other icon has its filter cleared because a recycled
		// view may still carry an earlier tint.
		if (resId == R.drawable.ic_collaboration_mini && mIconColor != 0 && context instanceof BaseActivity) {
			imgIcon.setColorFilter(mIconColor);
		} else {
			imgIcon.setColorFilter(null);
		}

		if (mIsClickable) {
			imgIcon.setOnClickListener(this);
			imgIcon.setEnabled(true);
		} else {
			// A recycled view may keep an old listener, but disabling it stops clicks from being
			// delivered.
			imgIcon.setEnabled(false);
		}

		return convertView;
	}

	/**
	 * Rows are addressed only by position in mIconResIds, so no item object or stable id is
	 * provided.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public int getCount() {
		return mIconResIds.size();
	}

	/**
	 * Rebuilds the icons in a fixed order: security state, expiry, privatization, one-time view
	 * and forwarding, personal note, web code, tracking warnings, voice message, circle. getView
	 * indexes by position, so this order is the display order; the closing notifyDataSetChanged
	 * makes an attached list redraw.
	 */
	private void updatePrivacyFeatureIds() {
		mIconResIds.clear();


		if (FlagUtils.isFlagSet(mOptions, SECURITY)) {
			// -1 means no security icon; any other value is appended once the block's branches
			// finish.
			int drawableId = -1;
			// For received messages the icon follows the status enum; statuses without a case add
			// nothing.
			if (EprivoMessageUtils.isIMAP(mMessage)) {
				boolean nonEprivoMessage = mMessage.isNonEprivo();
				boolean isVirtualAddress = EprivoMessageUtils.isVirtualAddress(mMessage.getVirtualAccountAddress());
				switch ((IMAPStatus) mMessage.getEnumStatus()) {
					case NON_PRIVATE_INBOX:
						if (isVirtualAddress) {
							drawableId = UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_secure_private_archive);
						} else {
							drawableId = -1;
						}
						break;

					case EXPIRED:
						drawableId = UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_private_message);
						break;

					case TRUST_PENDING:
					case TRUST_VERIFYING:
						if (nonEprivoMessage) {
							drawableId = UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_secure_private_archive);
						} else {
							drawableId = -1;
						}
						break;

					// Verified messages from a non-archive sender get two icons: the warning or
					// verified badge is added here, before the private-message icon appended after
					// the switch, so the badge comes first.
					case TRUST_VERIFIED:
						if (nonEprivoMessage) {
							drawableId = UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_secure_private_archive);
						} else {
							drawableId = UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_private_message);
							// The warning replaces the verified badge only when sender approval is
							// enabled in remote config, NEW_USER is set, and the sender exists
							// with approval state 0.
							if (RemoteConfigHelper.getAppFeatures().isSenderApproval() && FlagUtils.isFlagSet(mOptions, NEW_USER) && ((IIMAPMessage) mMessage).getSender() != null && ((IIMAPMessage) mMessage).getSender().getApprovalState() == 0) {
								mIconResIds.add(R.drawable.ic_warning_yellow);
							} else {
								mIconResIds.add(UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_private_verified));
							}
						}
						break;
				}
			} else if (EprivoMessageUtils.isSMTP(mMessage)) {
				boolean isPrivate = mMessage.isPrivate();
				if (isPrivate) {
					if (((ISMTPMessage) mMessage).isSendModeNotPrivate()) {
						drawableId = UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_regular_at_destination);
					} else {
						drawableId = UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_private_message);
					}
				}
			}
			if (drawableId != -1) {
				mIconResIds.add(drawableId);
			}

		}

		if (FlagUtils.isFlagSet(mOptions, NON_PRIVACY_FEATURES)) {
			// An expiry of 0 means none is set, so no icon. A sent message counts as expired once
			// expireAt, in milliseconds, is below System.currentTimeMillis(); a received one only
			// when its status is EXPIRED. For example, expireAt one second in the past gives a
			// sent message the expired icon.
			if (mPrivacyFeatures.getExpireAt() != 0) {
				boolean isExpired = (EprivoMessageUtils.isSMTP(mMessage) && getPrivacyFeatures().getExpireAt() < System.currentTimeMillis()) || (EprivoMessageUtils.isIMAP(mMessage) && IMAPStatus.fromString(mMessage.getStatus()) == IMAPStatus.EXPIRED);
				if (isExpired) {
					mIconResIds.add(UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_expired_small));
				} else {
					mIconResIds.add(UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_expiration_set_small));
				}
			}
		}


		if (FlagUtils.isFlagSet(mOptions, PRIVACY_FEATURES)) {
			if (mPrivacyFeatures.isPrivatizeSubject()) {
				mIconResIds.add(R.drawable.ic_privatize_subject_small);
			}
			if (mPrivacyFeatures.isPrivatizeFromAddress()) {
				mIconResIds.add(R.drawable.ic_privatize_sender_small);
			}
			if (mPrivacyFeatures.isPrivatizeAllMetadata()) {
				mIconResIds.add(R.drawable.ic_privatize_metadata_small);
			}
		}


		// A second NON_PRIVACY_FEATURES block, so these icons land after the privatize icons
		// rather than next to the expiry icon.
		if (FlagUtils.isFlagSet(mOptions, NON_PRIVACY_FEATURES)) {
			if (mPrivacyFeatures.isOneTimeView()) {
				mIconResIds.add(UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_onetime_view_small));
			}
			// The icon marks forwarding as disallowed, hence the negation.
			if (!mPrivacyFeatures.isAllowForwarding()) {
				mIconResIds.add(UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_no_forwarding_small));
			}
		}

		if (FlagUtils.isFlagSet(mOptions, SMS)) {
			if (mMessage != null) {
				if (mMessage.isDidAddPersonalNote()) {
					mIconResIds.add(R.drawable.ic_sms);
				}
			}
		}

		// Not gated by the options mask: shown whenever a sent message has non-empty link
		// parameters.
		if (EprivoMessageUtils.isSMTP(mMessage)) {
			if (!TextUtils.isEmpty(((ISMTPMessage) mMessage).getNonEprivoLinkParams())) {
				mIconResIds.add(R.drawable.ic_web_code);
			}
		}

		// Tracking warnings appear only when the block-tracking-by-default setting is on and at
		// least one warning bit is set.
		if (mMessage != null && mMessage.getEmailPrivacyWarning() > 0 && EprivoPreferences.getInstance().getAppSetting().isBlockTrackingContentByDefault()) {
			int emailFlags = mMessage.getEmailPrivacyWarning();

			// Bit 0x1: tracking content, bit 0x2: tracking links
			if (FlagUtils.isFlagSet(emailFlags, 0x1)) {
				mIconResIds.add(UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_content_tracking_warning));
			}

			if (FlagUtils.isFlagSet(emailFlags, 0x2)) {
				mIconResIds.add(UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_link_tracking_warning));
			}

		}

		mPrivacyCircleTintColor = 0;
		if (mIconColor == 0) {
			mIconColor = UIUtils.getThemeColor(context, R.attr.icon_color);
		}

		if (mMessage != null) {
			if (mMessage.isVoiceMessage()) {
				mIconResIds.add(UIUtils.getThemeDrawableFromAttr(context, R.attr.ic_voice_message));
			}
			if (FlagUtils.isFlagSet(mOptions, PRIVACY_CIRCLE)) {
				// Either a privacy circle id or an activity circle id adds the icon, but the tint
				// is looked up only by the privacy circle id, and a missing cache entry leaves it
				// at 0.
				if (!TextUtils.isEmpty(mMessage.getPrivacyCircleId()) || !TextUtils.isEmpty(mMessage.getActivityCircleId())) {
					mIconResIds.add(R.drawable.ic_collaboration_mini);
					Object tintObject = mEprivoCache.getPropertyValue(mMessage.getPrivacyCircleId(), "PROPERTY_PRIVACY_CIRCLE_ID_COLOR");
					if (tintObject != null) {
						mPrivacyCircleTintColor = (Integer) tintObject;
					}
				}
			}
		}

		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		int resId = (int) v.getTag();
		// Only the listed icons switch a feature off; other taps just rebuild the unchanged list.
		// Icons resolved from theme attributes accept both the regular and the _dark drawable id.
		switch (resId) {
			case R.drawable.ic_privatize_subject_small:
				if (!isForcePrivatizeSubject()) {
					mPrivacyFeatures.setPrivatizeSubject(false);
				} else {
					if (context instanceof Activity) {
						EprivoAlertDialogFactory.buildSimpleDialog(context, context.getString(R.string.force_privatize_subject_title), context.getString(R.string.force_privatize_subject_message), context.getString(R.string.close)).show();
					}
				}
				break;

			case R.drawable.ic_privatize_sender_small:
				mPrivacyFeatures.setPrivatizeFromAddress(false);
				break;

			case R.drawable.ic_privatize_metadata_small:
				mPrivacyFeatures.setPrivatizeAllMetadata(false);
				break;

			case R.drawable.ic_onetime_view_small:
			case R.drawable.ic_onetime_view_small_dark:
				mPrivacyFeatures.setOneTimeView(false);
				break;

			case R.drawable.ic_no_forwarding_small:
			case R.drawable.ic_no_forwarding_small_dark:
				// Removing the no-forwarding icon means forwarding is allowed again.
				mPrivacyFeatures.setAllowForwarding(true);
				break;

			case R.drawable.ic_expiration_set_small:
			case R.drawable.ic_expiration_set_small_dark:
				// 0 means no expiry, so the icon drops out on the rebuild below.
				mPrivacyFeatures.setExpireAt(0);
				break;
		}

		// Rebuilding right away removes the tapped icon from the row.
		updatePrivacyFeatureIds();
	}

	public void setPrivacyFeatures(MessagePrivacyFeatures privacyFeatures) {
		// Replaces the features and rebuilds at once; if a message is held, later message updates
		// refresh this object in place.
		mPrivacyFeatures = privacyFeatures;
		updatePrivacyFeatureIds();
	}

	public MessagePrivacyFeatures getPrivacyFeatures() {
		return mPrivacyFeatures;
	}

	public EprivoMessage getMessage() {
		return mMessage;
	}

	public boolean isForcePrivatizeSubject() {
		return mForcePrivatizeSubject;
	}

	/**
	 * Only read on the next tap of the subject icon; the icon list is not rebuilt.
	 */
	public void setForcePrivatizeSubject(boolean forcePrivatizeSubject) {
		mForcePrivatizeSubject = forcePrivatizeSubject;
	}
}
