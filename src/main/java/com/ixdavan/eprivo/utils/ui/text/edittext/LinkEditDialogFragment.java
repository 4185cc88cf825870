/*
 * A full-screen dialog for creating or editing a hyperlink. newInstance stores the link text and
 * URL as arguments, and onCreate copies them into fields that initUI uses to fill the inputs.
 * While the user types, the visit button stays enabled only while the URL passes the link check.
 * OK validates both fields and passes the URL and text to the registered LinkEditedListener before
 * dismissing. The neutral button reports removal instead. If no listener was set, both results are
 * dropped without notice.
 */
package com.ixdavan.eprivo.utils.ui.text.edittext;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment;
import com.ixdavan.eprivo.utils.RegexUtils;

public class LinkEditDialogFragment extends BaseDialogFragment
{

    /**
     * Argument keys shared by newInstance and onCreate.
     */
    public static final String EXTRA_LINK_TEXT = "EXTRA_LINK_TEXT";
    public static final String EXTRA_LINK_URL = "EXTRA_LINK_URL";

    /**
     * Used as the default URL prefix; a URL equal to either one counts as empty.
     */
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";


    @BindView(R.id.et_link_text)
    EditText mLinkTextET;

    @BindView(R.id.et_link_url)
    EditText mLinkUrlET;

    @BindView(R.id.btn_visit_link)
    Button mVisitLink;

    private String mLinkText;

    private String mLinkURL;

    private LinkEditedListener mLinkEditedListener;

    public static LinkEditDialogFragment newInstance(String linkText, String linkURL)
    {

        Bundle args = new Bundle();
        args.putString(EXTRA_LINK_TEXT, linkText);
        args.putString(EXTRA_LINK_URL, linkURL);
        LinkEditDialogFragment fragment = new LinkEditDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        EprivoApplication.component().inject(this);

        // These calls need arguments, so the fragment must be built through newInstance rather
        // than the plain constructor.
        mLinkText = getArguments().getString(EXTRA_LINK_TEXT);
        mLinkURL = getArguments().getString(EXTRA_LINK_URL);

        setFullscreen(true);

    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.fragment_update_link_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initUI()
    {
        // Keeps a stray tap outside the dialog from discarding what the user typed.
        getDialog().setCanceledOnTouchOutside(false);
        getDialogTitle().setText(getString(R.string.create_link_title));
        getPositiveButton().setText(R.string.lbl_ok);
        getNegativeButton().setText(R.string.cancel);
        getNeutralButton().setText(R.string.lbl_remove);

        mLinkUrlET.setText(TextUtils.isEmpty(mLinkURL)?HTTP:mLinkURL);

        mLinkUrlET.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Runs on every keystroke so the visit button tracks the current URL.
                validateLink(s);
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

        // Runs on both gaining and losing focus; its setText call fires the watcher above, so
        // validation updates too.
        mLinkUrlET.setOnFocusChangeListener((v, hasFocus) -> precompleteURL());

        // The watcher fires only on later edits, so the visit button's starting state is set here.
        validateLink(mLinkUrlET.getText().toString());
        if (!TextUtils.isEmpty(mLinkText) && !mLinkText.equals(mLinkURL))
        {
            mLinkTextET.setText(mLinkText);
        }


    }


    private void precompleteURL()
    {
        String url = mLinkUrlET.getText().toString();
        if(url.startsWith("www."))
        {
           mLinkUrlET.setText(HTTP+url);
        }
    }

    private void validateLink(CharSequence s)
    {
        String link = s.toString();
        boolean isValid = (!HTTP.equals(link) && !HTTPS.equals(link)) && RegexUtils.validateLink(link);
        mVisitLink.setEnabled(isValid);


    }

    @Override
    protected void onPositiveButtonClicked()
    {
        if(validate())
        {
            precompleteURL();
            getPositiveButton().setText(R.string.saving);
            getPositiveButton().setEnabled(false);

            if (getLinkEditedListener() != null)
            {
                getLinkEditedListener().onLinkEdited(getURL(),getText());
            }
            dismiss();
        }
    }

    @Override
    protected void onNeutralButtonClicked()
    {
        // Removal is reported before the base class handles the button.
        if (getLinkEditedListener() != null)
        {
            getLinkEditedListener().onLinkRemove();
        }
        super.onNeutralButtonClicked();
    }




    private String getURL()
    {
        return mLinkUrlET.getText().toString();
    }


    private String getText()
    {
        return mLinkTextET.getText().toString();
    }


    /**
     * Clears old errors and then checks the fields in order, stopping at the first failure, so at
     * most one error shows. Link text that RegexUtils accepts as a link must equal the URL
     * exactly. The URL must not be empty or only a bare scheme. Empty link text passes.
     */
    private boolean validate()
    {
        boolean isValid = true;
        mLinkUrlET.setError(null);
        mLinkTextET.setError(null);


        String url = mLinkUrlET.getText().toString();
        String text = mLinkTextET.getText().toString();

        if(RegexUtils.validateLink(text) && !text.equals(url))
        {
            mLinkTextET.setError(getString(R.string.link_text_is_different));
            return false;
        }

        // This check uses the URL as typed, before precompleteURL runs in onPositiveButtonClicked.
        if(TextUtils.isEmpty(getURL()) || HTTP.equals(getURL()) || HTTPS.equals(getURL()))
        {
            mLinkUrlET.setError(getString(R.string.url_required));
            return false;
        }

        return  isValid;
    }

    /**
     * Wired to the button by the generated binding class.
     */
    @OnClick(R.id.btn_visit_link)
    void onVisitLink()
    {
        precompleteURL();
        getBaseActivity().navigateToURL(mLinkUrlET.getText().toString());
    }

    public LinkEditedListener getLinkEditedListener()
    {
        return mLinkEditedListener;
    }

    public void setLinkEditedListener(LinkEditedListener eventEditLinkEdited)
    {
        mLinkEditedListener = eventEditLinkEdited;
    }

    /**
     * Implemented by the caller to receive the OK result (URL first, then text) or a removal
     * request.
     */
    public interface LinkEditedListener
    {
        void onLinkEdited(String url, String text);
        void onLinkRemove();
    }

}
