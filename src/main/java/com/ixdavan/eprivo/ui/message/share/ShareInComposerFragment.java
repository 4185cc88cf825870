/*
 * Shows a one-line summary of what is being shared into the composer, read from the host
 * activity's intent extras. When the open-composer button is pressed, it returns that same intent
 * as the result. Attachments arrive as a JSON list that is parsed at once, but their summary is
 * set two seconds later on the main thread, and only if the fragment is still attached. A
 * non-empty body extra sets its text immediately, so when both extras are present the delayed
 * attachment text replaces it.
 */
package com.ixdavan.eprivo.ui.message.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.ui.base.BaseFragment;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ShareInComposerFragment extends BaseFragment
{

    /**
     * The only view this fragment writes to; every summary outcome ends up here.
     */
    @BindView(R.id.tv_summary)
    TextView mSummary;

    private View mRootView;

    public ShareInComposerFragment()
    {
        super();
    }

    public static ShareInComposerFragment newInstance()
    {
        return new ShareInComposerFragment();
    }

    @Override
    protected void initUI()
    {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        EprivoApplication.component().inject(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        final Intent intent = getBaseActivity().getIntent();
        final Bundle bundle = intent.getExtras();

        // With no extras, the summary is left as the layout sets it.
        if(bundle == null) return;

        if(bundle.containsKey("KEY_ATTACHMENT"))
        {
            try
            {
                String json = bundle.getString("KEY_ATTACHMENT");
                // A TypeToken keeps the list's element type for Gson; passing List.class would
                // give untyped maps instead of Attachment objects.
                Type listType = new TypeToken<List<ParsedEprivoMessage.Attachment>>(){}.getType();
                List<ParsedEprivoMessage.Attachment> attachments =
                        EprivoUtils.getGson().fromJson(json, listType);

                // isAdded guards against touching the views if the fragment was detached during
                // the two-second delay.
                RxManager.executeLaterOnMain(2, TimeUnit.SECONDS, aLong ->
                {
                    if (isAdded())
                    {
                        // Each loop pass rewrites the same view, so the final text comes from the
                        // last attachment. For example, 3 attachments give "With 3 attachments.",
                        // a single "photo.jpg" gives the image text if ".jpg" is in the image
                        // list, and an empty list sets nothing.
                        final int size = attachments.size();
                        for (ParsedEprivoMessage.Attachment attachment : attachments)
                        {
                            // The extension gets a leading dot before the lookup, so it is matched
                            // against the image list in ".ext" form.
                            final String fileExt = RegexUtils.getFileExtension(attachment.getName());
                            if (size > 1)
                            {
                                mSummary.setText(String.format("With %s attachments.", size));
                            }
                            else if (FileUtils.getImageExtensions().contains("."+fileExt))
                            {
                                mSummary.setText("With selected image.");
                            }
                            else
                            {
                                mSummary.setText("With selected attachment.");
                            }
                        }
                    }
                });

                // Runs right away, before the delayed summary is set.
                updateUI();
            }
            catch (JsonSyntaxException e)
            {
                // Malformed JSON is only logged; the body extra below is still checked.
                e.printStackTrace();
            }
        }

        if(bundle.containsKey("KEY_BODY"))
        {
            // Checked separately from the attachments; an empty or missing body leaves the summary
            // alone.
            if(!TextUtils.isEmpty(bundle.getString("KEY_BODY")))
            {
                mSummary.setText("With selected text.");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflated only once and reused when the view is recreated; no parent is passed, so the
        // XML root's layout params are not resolved against a container.
        if(mRootView == null)
        {
            mRootView = inflater.inflate(R.layout.share_in_composer_layout, null);
        }
        return mRootView;
    }

    @OnClick(R.id.btn_open_composer)
    void onOpenComposer()
    {
        // Hands the unchanged launch intent back as the result, so the caller receives the same
        // extras it sent.
        getBaseActivity().setResult(Activity.RESULT_OK, getBaseActivity().getIntent());
        getBaseActivity().finish();
    }
}
