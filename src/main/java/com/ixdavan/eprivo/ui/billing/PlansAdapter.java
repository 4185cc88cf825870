/*
 * RecyclerView adapter that lists store products as plan cards. setPlansDetails sorts the incoming
 * list by PlanDescription order and replaces the data, and onBindViewHolder hands each item to its
 * holder. The holder fills the title, price line, note, HTML description and legal links, then
 * forwards taps to the registered listener.
 */
package com.ixdavan.eprivo.ui.billing;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.SkuDetails;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlansAdapter extends RecyclerView.Adapter<PlansAdapter.PlanHolder> {

    private Context mContext;
    private List<SkuDetails> mPlansDetails;
    /**
     * This is read only in bind. A value of 0 shows the plan note, 1 hides it, and any other value
     * leaves the note view as the layout or an earlier binding set it.
     */
    private int mMode;
    private ItemClickListener mItemClickListener;

    PlansAdapter(Context context, int mode) {
        mContext = context;
        mMode = mode;
        mPlansDetails = new ArrayList<>();
    }

    @NonNull
    @Override
    public PlanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_plans_layout, parent, false);
        return new PlanHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PlanHolder holder, int position) {
        holder.bind(getPlansDetails().get(position));
    }

    @Override
    public int getItemCount() {
        return getPlansDetails().size();
    }

    public List<SkuDetails> getPlansDetails() {
        return mPlansDetails;
    }

    public void setPlansDetails(List<SkuDetails> plansDetails) {
        // The caller's list is sorted in place and then kept as is, so the caller sees the new
        // order. Known products follow PlanDescription declaration order, for example FAMILY_PLUS
        // (ordinal 1) before ON_DEMAND (ordinal 6). Any product whose id has no description moves
        // after the known ones.
        Collections.sort(plansDetails, (o1, o2) -> {
            PlanDescription description1 = PlanDescription.fromPlanId(o1.getSku());
            PlanDescription description2 = PlanDescription.fromPlanId(o2.getSku());
            if(description1 == null) {
                return 1;
            }
            if(description2 == null) {
                return -1;
            }
            return description1.ordinal() - description2.ordinal();
        });
        mPlansDetails = plansDetails;
        notifyDataSetChanged();
    }

    public ItemClickListener getItemClickListener() {
        return mItemClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public class PlanHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tv_title)
        TextView mTitle;
        @BindView(R.id.tv_summary)
        TextView mSummary;
        @BindView(R.id.tv_notes)
        TextView mNotes;
        @BindView(R.id.tv_terms_and_conditions)
        TextView mTerms;
        @BindView(R.id.tv_privacy_policy)
        TextView mPrivacyPolicy;
        @BindView(R.id.wv_description)
        WebView mDescriptionWebView;
        @BindView(R.id.rl_card_content)
        RelativeLayout mCardContent;

        private final View mItemView;
        private SkuDetails mDetails;
        /**
         * This is looked up again on each bind and passed to the listener on a tap; it is null
         * when the product id is unknown.
         */
        private PlanDescription mPlanDescription;

        PlanHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        void bind(SkuDetails details) {
            mDetails = details;
            // Everything from the first opening parenthesis to the last closing one is removed,
            // then the text is trimmed, so 'Family Plus (extra)' becomes 'Family Plus'.
            String title = mDetails.getTitle().replaceAll("\\((.)*\\)", "").trim();
            String price = mDetails.getPrice();

            // Only products of type subs get the yearly renewal suffix: a subs price of 9.99 reads
            // '9.99 / year (auto-renewing)', while any other type shows the bare price.
            String planType = !"subs".equals(mDetails.getType()) ? price : price + " / year (auto-renewing)";

            mTitle.setText(title);
            mSummary.setText(planType + "\n" + mDetails.getDescription());
            switch (mMode) {
                case 0: {
                    mNotes.setText(R.string.plan_note);
                    mNotes.setVisibility(View.VISIBLE);
                    break;
                }
                case 1: {
                    mNotes.setVisibility(View.GONE);
                    break;
                }
            }
            mPlanDescription = PlanDescription.fromPlanId(mDetails.getSku());
            if (mPlanDescription != null) {
                mDescriptionWebView.loadDataWithBaseURL(null,
                        FileUtils.readRawFilecontent(mContext, mPlanDescription.getHtmlesId()), "text/html", "utf-8",
                        null);
                // Dark rendering is forced only when the host is a BaseActivity whose default
                // theme value is 1 and the WebView supports forced dark. The background alpha of 1
                // out of 255 keeps the card nearly transparent behind the page.
                if (mContext instanceof BaseActivity && ((BaseActivity) mContext).getDefaultTheme() == 1
                        && WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    WebSettingsCompat.setForceDark(mDescriptionWebView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                    mDescriptionWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));
                }
                // The legal links are made visible and given click handlers only for
                // INDIVIDUAL_PLUS and ON_DEMAND; for other plans these views are not touched here.
                // Each link opens its page through the host activity only when the context is a
                // BaseActivity.
                if ((PlanDescription.INDIVIDUAL_PLUS == mPlanDescription) || (PlanDescription.ON_DEMAND == mPlanDescription)) {
                    mTerms.setVisibility(View.VISIBLE);
                    mPrivacyPolicy.setVisibility(View.VISIBLE);
                    mTerms.setText(Html.fromHtml("<u>" + mContext.getString(R.string.lbl_terms_of_use) + "</u>"));
                    mTerms.setOnClickListener(v -> {
                        if (mContext instanceof BaseActivity) {
                            ((BaseActivity) mContext).navigateToURL("https://www.vendor.example/billing-terms-conditions/");
                        }
                    });
                    mPrivacyPolicy.setText(Html.fromHtml("<u>" + mContext.getString(R.string.lbl_privacy_policy) + "</u>"));
                    mPrivacyPolicy.setOnClickListener(v -> {
                        if (mContext instanceof BaseActivity) {
                            ((BaseActivity) mContext).navigateToURL("https://www.vendor.example/privacy-policy/");
                        }
                    });

                }
            }

            // The holder itself is the click listener, so onClick reads whatever mDetails the last
            // bind stored.
            mItemView.setOnClickListener(this);

            // In local builds, rows for the two older individual product ids, those of
            // INDIVIDUAL_PLUS_DEPRICATED and INDIVIDUAL_DEPRICATED, get the theme's developer
            // background colour.
            if ((EprivoApplication.isLocalBuild() && ("com.ixdavan.eprivo.subscription.individualplus".equals(mDetails.getSku()) ||
                    "subscription_individual".equals(mDetails.getSku())))) {
                mCardContent.setBackgroundColor(UIUtils.getThemeColor(mContext, R.attr.developerBackground));
            }
        }

        @Override
        public void onClick(View v) {
            // The position comes from indexOf on the current list, which gives -1 if the list has
            // been replaced and no longer holds this item; with no listener set, the tap is
            // ignored.
            if (getItemClickListener() != null) {
                getItemClickListener().onPlanClick(mDetails, mPlanDescription, getPlansDetails().indexOf(mDetails));
            }
        }
    }

    public interface ItemClickListener {
        boolean onPlanClick(SkuDetails details, PlanDescription planDescription, int position);
    }

}
