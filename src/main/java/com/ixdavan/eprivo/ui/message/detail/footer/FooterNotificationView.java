/*
 * Renders one footer row: an icon, a text body shown as plain text or parsed HTML, and an optional
 * divider. The icon is either passed in or built by getIconDrawable from the Type. Developer types
 * also get a themed background and a forced divider. The setters only store values; the views
 * change only when updateUI runs again, which the constructors do once after inflating and
 * binding.
 */
package com.ixdavan.eprivo.ui.message.detail.footer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

public class FooterNotificationView extends LinearLayout {
    /**
     * Null for rows built from an explicit drawable or from XML, so readers must handle a missing
     * type.
     */
    private Type mType;

    public Type getType() {
        return mType;
    }

    public void setType(Type type) {
        mType = type;
    }

    /**
     * False until initUI has bound the views, so updateUI does nothing before then.
     */
    private boolean mIsInitialized;

    private Drawable mIconDrawable;

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    private String mMessage;

    @BindView(R.id.tv_notification_body)
    TextView mNotificationBody;
    @BindView(R.id.ic_notification)
    ImageView mNotificationView;

    @BindView(R.id.divider)
    View mDivider;

    private boolean mShowDivider;

    public boolean isShowDivider() {
        return mShowDivider;
    }

    public void setShowDivider(boolean showDivider) {
        mShowDivider = showDivider;
    }

    public boolean isHtml() {
        return mIsHtml;
    }

    public void setHtml(boolean html) {
        mIsHtml = html;
    }

    private boolean mIsHtml;

    public enum Type {
        WARNING,
        INFO,
        COPY_PASTE_DISABLED,
        USER_RECEIVED_ONLY,
        USER_SENT_RECEIVED,
        SECURE_EPRIVO_MESSAGE,
        SECURE_PRIVATE_ARCHIVE,
        REGULAR_AT_DESTINATION,
        DEVELOPER_MESSAGE_INFO,
        DEVELOPER_EXTRA_HEADERS,
        DEVELOPER_EPRIVO_FORMAT,
        DEVELOPER_THREAD_INFO,
        DEVELOPER_MESSAGE_SANITIZED;
        /**
         * Only four of the five DEVELOPER_ constants count: DEVELOPER_MESSAGE_SANITIZED gets
         * neither the developer background nor the forced divider.
         */
        boolean isDeveloper(){
            return this == DEVELOPER_EPRIVO_FORMAT
                    || this == DEVELOPER_EXTRA_HEADERS
                    || this == DEVELOPER_MESSAGE_INFO
                    || this == DEVELOPER_THREAD_INFO;
        }
    }

    /**
     * Leaves the type null; the footer container's WARNING check then places the row among the
     * non-warnings.
     */
    public FooterNotificationView(Context context, Drawable iconDrawable, String message) {
        super(context);
        mMessage = message;
        mIconDrawable = iconDrawable;
        initUI();
    }

    public FooterNotificationView(Context context, Type type, String message, boolean isHtml) {
        super(context);
        mType = type;
        mIsHtml = isHtml;
        // Null or empty text becomes "", and anything else is trimmed of surrounding whitespace.
        mMessage = !TextUtils.isEmpty(message) ? message.trim(): "";
        initUI();
    }

    public FooterNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public FooterNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    private void initUI(){
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.message_footer_notification_layout, this);
        ButterKnife.bind(this);
        mIsInitialized = true;
        updateUI();
    }

    public void updateUI(){
        if(!mIsInitialized)
            return;
        // The built icon is stored, so later getIconDrawable calls return the same instance. With
        // neither an icon nor a type, the image is cleared.
        if(mIconDrawable == null && mType != null)
           mIconDrawable = getIconDrawable();
        mNotificationView.setImageDrawable(mIconDrawable);

        if(mType != null && mType.isDeveloper()){
            setBackgroundResource(UIUtils.getThemeDrawableFromAttr(getContext(), R.attr.developerBackground));
            // Overrides any earlier setShowDivider(false) for developer rows.
            mShowDivider = true;
        }


        mDivider.setVisibility(mShowDivider ? View.VISIBLE: View.GONE);
        // With mIsHtml set, the markup is rendered as styled text instead of shown literally.
        mNotificationBody.setText(mIsHtml ? Html.fromHtml(mMessage): mMessage);
    }


    /**
     * Returns the stored or explicit icon when there is one; otherwise builds a new drawable for
     * the type on each call without storing it. Font icons are 16dp and take their tint from a
     * theme attribute, the purple attribute for developer types.
     */
    public Drawable getIconDrawable(){
        if(mIconDrawable != null)
            return mIconDrawable;
        Drawable drawable = null;
        switch (mType){
            case INFO:
                drawable = new IconicsDrawable(getContext(), FontAwesome.Icon.faw_info_circle).sizeDp(16).color(UIUtils.getThemeColor(getContext(), R.attr.icon_color));
                break;
            case DEVELOPER_MESSAGE_INFO:
                drawable = new IconicsDrawable(getContext(), FontAwesome.Icon.faw_info_circle).sizeDp(16).color(UIUtils.getThemeColor(getContext(), R.attr.purple));
                break;
            case  DEVELOPER_EXTRA_HEADERS:
                drawable = new IconicsDrawable(getContext(), FontAwesome.Icon.faw_code).sizeDp(16).color(UIUtils.getThemeColor(getContext(), R.attr.purple));
                break;
            case DEVELOPER_EPRIVO_FORMAT:
                drawable = new IconicsDrawable(getContext(), FontAwesome.Icon.faw_file_text).sizeDp(16).color(UIUtils.getThemeColor(getContext(), R.attr.purple));
                break;
            case DEVELOPER_THREAD_INFO:
                drawable = new IconicsDrawable(getContext(), FontAwesome.Icon.faw_code_fork).sizeDp(16).color(UIUtils.getThemeColor(getContext(), R.attr.purple));
                break;
            case COPY_PASTE_DISABLED:
                drawable = getContext().getResources().getDrawable(R.drawable.paste_icon);
                break;
            case USER_RECEIVED_ONLY:
                drawable = getContext().getResources().getDrawable(R.drawable.ic_status_rx_only);
                break;
            case USER_SENT_RECEIVED:
                drawable = getContext().getResources().getDrawable(UIUtils.getThemeDrawableFromAttr(getContext(), R.attr.ic_status_rx_sent));
                break;
            case SECURE_EPRIVO_MESSAGE:
                drawable = getContext().getResources().getDrawable(UIUtils.getThemeDrawableFromAttr(getContext(), R.attr.ic_secure_eprivo_shield));
                break;
            case SECURE_PRIVATE_ARCHIVE:
            // Both types share the same shield drawable.
            case REGULAR_AT_DESTINATION:
                drawable = getContext().getResources().getDrawable(R.drawable.ic_secure_privatized_shield);
                break;
            case DEVELOPER_MESSAGE_SANITIZED:
                drawable = getContext().getResources().getDrawable(R.drawable.ic_sanitize_devel);
                break;
            case WARNING:
            // WARNING and any type without its own case share the triangle icon.
            default:
                drawable = new IconicsDrawable(getContext(), FontAwesome.Icon.faw_exclamation_triangle).sizeDp(16).color(UIUtils.getThemeColor(getContext(), R.attr.icon_color));
                break;
        }

        return drawable;
    }
}
