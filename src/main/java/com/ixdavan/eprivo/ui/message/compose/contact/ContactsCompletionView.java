/*
 * Turns typed text or picked suggestions into Contact tokens and keeps each token's state current.
 * defaultObject or the pending suggestion yields the contact; addObject and replaceText then call
 * refreshView, which applies the data rules to every token and starts a lookup for each unchecked
 * one (state 0). Lookup results arrive in a subscriber that updates the contact, redraws the
 * tokens and tells the TokenRefreshListener. Send mode, the phone rule and the private-only query
 * flag apply to all tokens; changing the first two refreshes at once, the last takes effect at the
 * next refresh.
 */
package com.ixdavan.eprivo.ui.message.compose.contact;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.Contact;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.message.enums.SendMode;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.ui.view.tokenautocomplete.TokenCompleteTextView;
import com.ixdavan.eprivo.utils.RegexUtils;

import io.realm.Realm;

import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;

import timber.log.Timber;

/**
 * A recipient field (To, Cc or Bcc): each recipient is a token whose colour shows its state (see
 * {@link Contact}). In private send mode a typed address or phone number is looked up: a user of
 * the service becomes state 5, anyone else is invited (state 3), or needs data (state 6) when an
 * address or, with {@link #requirePhoneNumber(boolean)}, a phone number is missing.
 */
public class ContactsCompletionView extends TokenCompleteTextView<Contact> {

    @Inject
    EprivoContactManager mEprivoContactManager;

    private SendMode mSendMode = SendMode.PRIVATE;
    /**
     * When true, lookups run only in private send mode; when false they run in every mode.
     */
    private boolean mQueryOnlyInPrivateMode = true;
    private boolean mRequirePhoneNumber;
    private TokenRefreshListener mTokenRefreshListener;
    /**
     * Kept from the constructor so setEditable(true) can restore it after it was set to null.
     */
    private final KeyListener mKeyListener;
    /**
     * The suggestion picked last, until the text of it is turned into a token.
     */
    private Contact mPendingObject;

    /**
     * Told when a token's contact changed state or data, when a duplicate was dropped, and when
     * the user is done with the field.
     */
    public interface TokenRefreshListener {
        void onTokenRefreshed(Contact contact);

        void onDuplicateRemoved(Contact contact);

        boolean hasDefaultSuggestions();

        void onDoneHit();
    }

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injection runs in the constructor, so the manager is set before any token is parsed.
        EprivoApplication.component().inject(this);
        mKeyListener = getKeyListener();
        setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    @Override
    protected View getViewForObject(Contact contact) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.contact_token_layout, null);
        bindTokenView(view, contact);
        return view;
    }

    private void bindTokenView(View view, Contact contact) {
        TextView name = view.findViewById(R.id.tv_contact_name);
        // A null display string falls back to the phone number, as for phone-only contacts.
        name.setText(contact.getToDisplayString() != null ? contact.getToDisplayString() : contact.getPhoneNumber());
        GradientDrawable background = new GradientDrawable();
        // 12 dp in pixels: at density 2.0 the corner radius is 24 px.
        background.setCornerRadius(getResources().getDisplayMetrics().density * 12);
        background.setColor(getContext().getColor(getStateColor(contact.getState())));
        name.setBackground(background);
    }

    /**
     * States 0 and 2 (not checked yet, or being looked up) and any unknown state get the pending
     * colour.
     */
    private static int getStateColor(int state) {
        switch (state) {
            case 5:
                return R.color.eprivo_accent;
            case 3:
                return R.color.info;
            case 6:
                return R.color.warning;
            case 1:
                return R.color.error;
            default:
                return R.color.pending;
        }
    }

    /**
     * Typed text becomes a contact: a stored contact with that address keeps its name, phone
     * number and state; a phone number is kept as one, to be looked up; anything else is taken as
     * an address, invalid (state 1) when it is not one.
     */
    @Override
    protected Contact defaultObject(String completionText) {
        String text = completionText.trim();
        // Blank text makes no token.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Text that is valid as both an address and a phone number is treated as an address; a
        // phone-only contact gets state 0, so the next refresh looks it up.
        if (!RegexUtils.validateEmail(text) && RegexUtils.validatePhone(text)) {
            return new Contact(null, null, text, 0);
        }
        Contact contact = new Contact(null, text, null, RegexUtils.validateEmail(text) ? 0 : 1);
        if (contact.getState() == 0) {
            // The Realm is closed when the block ends, so the entry's fields are copied into the
            // contact inside it; a Realm object cannot be read after its Realm is closed.
            try (Realm realm = RealmHelper.getRealmInstance()) {
                EprivoContactEntry entry = mEprivoContactManager.getEprivoContact(realm, text);
                if (entry != null) {
                    contact.setName(entry.getFullName());
                    contact.setPhoneNumber(entry.getPhoneNumber());
                    contact.setState(Contact.mapEprivoContactState(entry.getSyncState()));
                }
            }
        }
        return contact;
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        // Remembers the picked contact so replaceText checks that exact object for a duplicate
        // instead of parsing its text again.
        mPendingObject = (Contact) selectedItem;
        return super.convertSelectionToString(selectedItem);
    }

    /**
     * Reports a contact that is dropped because it is already in the field.
     */
    @Override
    protected void replaceText(CharSequence text) {
        Contact candidate = mPendingObject != null ? mPendingObject : defaultObject(text.toString());
        // Cleared at once so a later typed entry is never mistaken for this suggestion.
        mPendingObject = null;
        // contains relies on Contact's equals; a null candidate, from blank text, is never
        // reported.
        if (candidate != null && getObjects().contains(candidate) && mTokenRefreshListener != null) {
            mTokenRefreshListener.onDuplicateRemoved(candidate);
        }
        super.replaceText(text);
        // The refresh comes after the base class has updated the tokens, so the new one gets its
        // rules and lookup.
        refreshView();
    }

    @Override
    public void addObject(Contact contact) {
        super.addObject(contact);
        refreshView();
    }

    /**
     * Brings every token up to date: applies the phone number rule, starts the lookup of the
     * contacts not checked yet, and redraws the tokens.
     */
    public void refreshView() {
        // Example: with the flag true and mode NOT_PRIVATE nothing is looked up, and tokens stay
        // at state 0 until the mode becomes PRIVATE.
        boolean lookUp = !mQueryOnlyInPrivateMode || mSendMode == SendMode.PRIVATE;
        for (Contact contact : getObjects()) {
            applyDataRules(contact);
            // Only state 0 starts a lookup, and lookUp sets state 2 at once, so a refresh while a
            // query is running starts no second one.
            if (lookUp && contact.getState() == 0) {
                lookUp(contact);
            }
        }
        redrawTokens();
    }

    /**
     * An invited contact needs a phone number while one is required; a contact with no address
     * needs one.
     */
    private void applyDataRules(Contact contact) {
        // Example: an invitee with an address but no phone, while a phone is required, becomes 6;
        // after requirePhoneNumber(false) the next refresh turns it back to 3. States 0, 1, 2 and
        // 5 are left as they are.
        if (contact.getState() == 3 && (TextUtils.isEmpty(contact.getEmail()) || mRequirePhoneNumber && contact.isPhoneNumberMissing())) {
            contact.setState(6);
        } else if (contact.getState() == 6 && !TextUtils.isEmpty(contact.getEmail()) && (!mRequirePhoneNumber || !contact.isPhoneNumberMissing())) {
            contact.setState(3);
        }
    }

    private void lookUp(final Contact contact) {
        // State 2 shows the pending colour until the result arrives; the redrawTokens call below
        // makes that visible at once.
        contact.setState(2);
        mEprivoContactManager.queryContact(contact, new Subscriber<List<EprivoContactEntry>>() {
            private EprivoContactEntry mFound;

            @Override
            public void onCompleted() {
                // Only a synced entry makes a service user: its ID replaces the address, a
                // non-empty name replaces the name, and its phone fills only a missing one.
                if (mFound != null && mFound.getSyncState() == EprivoContactEntry.SyncState.SYNCED) {
                    contact.setEmail(mFound.getEprivoID());
                    if (!TextUtils.isEmpty(mFound.getFullName())) {
                        contact.setName(mFound.getFullName());
                    }
                    if (contact.isPhoneNumberMissing()) {
                        contact.setPhoneNumber(mFound.getPhoneNumber());
                    }
                    contact.setState(5);
                } else {
                    // Without a synced entry the contact is an invitee, which the data rules may
                    // turn into 6 under the current phone rule.
                    contact.setState(3);
                    applyDataRules(contact);
                }
                onContactRefreshed(contact);
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "lookUp: " + contact);
                // left unchecked, so the next refresh tries again
                contact.setState(0);
                onContactRefreshed(contact);
            }

            @Override
            public void onNext(List<EprivoContactEntry> entries) {
                // The first entry is kept until a synced one appears, and the last synced one
                // wins; example: unsynced A, synced B, unsynced C gives B.
                for (EprivoContactEntry entry : entries) {
                    if (mFound == null || entry.getSyncState() == EprivoContactEntry.SyncState.SYNCED) {
                        mFound = entry;
                    }
                }
            }
        }, true);
        redrawTokens();
    }

    private void onContactRefreshed(Contact contact) {
        // Redraws before notifying, so the listener sees the tokens in their new colour.
        redrawTokens();
        if (mTokenRefreshListener != null) {
            mTokenRefreshListener.onTokenRefreshed(contact);
        }
    }

    private void redrawTokens() {
        Editable text = getText();
        // bindTokenView rebinds each span's view to its contact, picking up new names and state
        // colours.
        for (TokenImageSpan span : text.getSpans(0, text.length(), TokenImageSpan.class)) {
            bindTokenView(span.getView(), span.getToken());
            // setting the span again makes the layout measure its view again
            text.setSpan(span, text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span));
        }
        // Forces a repaint of the changed spans.
        invalidate();
    }

    /**
     * True when the field holds a recipient a message can go to: any valid address in regular
     * mode; a service user, an invitee or a contact whose data is still asked for in private mode.
     */
    public boolean hasValidRecipientToSend() {
        for (Contact contact : getObjects()) {
            // Example: in private mode a field holding only state 0 or 2 contacts, whose lookups
            // have not finished, returns false; state 1 never counts.
            if (mSendMode == SendMode.NOT_PRIVATE ? RegexUtils.validateEmail(contact.getEmail())
                    : contact.getState() == 5 || contact.getState() == 3 || contact.getState() == 6) {
                return true;
            }
        }
        return false;
    }

    public boolean isEmpty() {
        return getObjects().isEmpty();
    }

    @Override
    public boolean enoughToFilter() {
        // With default suggestions the dropdown can open before anything is typed.
        return super.enoughToFilter() || mTokenRefreshListener != null && mTokenRefreshListener.hasDefaultSuggestions();
    }

    /**
     * Enter with nothing typed ends the field.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter with typed text goes on to the base class.
        if (keyCode == KeyEvent.KEYCODE_ENTER && TextUtils.isEmpty(getTypedText())) {
            onDoneHit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Done or next turns what is typed into a token, then ends the field.
     */
    @Override
    public void onEditorAction(int actionCode) {
        // Next is handled like Done, and both notify the listener even when nothing was typed; the
        // base action is not run for them.
        if (actionCode == EditorInfo.IME_ACTION_DONE || actionCode == EditorInfo.IME_ACTION_NEXT) {
            String typed = getTypedText();
            if (!TextUtils.isEmpty(typed)) {
                // The cursor is moved to the end before the typed text is turned into a token.
                setSelection(getText().length());
                replaceText(typed);
            }
            onDoneHit();
            return;
        }
        super.onEditorAction(actionCode);
    }

    private void onDoneHit() {
        if (mTokenRefreshListener != null) {
            mTokenRefreshListener.onDoneHit();
        }
    }

    /**
     * The text after the last token, without separators.
     */
    private String getTypedText() {
        Editable text = getText();
        int start = 0;
        // The start is the end of the last span; example: a token followed by " abc;" gives "abc",
        // and with no tokens the whole text is used.
        for (TokenImageSpan span : text.getSpans(0, text.length(), TokenImageSpan.class)) {
            start = Math.max(start, text.getSpanEnd(span));
        }
        return text.subSequence(start, text.length()).toString().replace(",", "").replace(";", "").trim();
    }

    public void requestFocusWithKeyboard() {
        setSelection(getText().length());
        UIUtils.showKeyboard(this);
    }

    /**
     * A field that is not editable keeps its tokens but takes no typing.
     */
    public void setEditable(boolean editable) {
        // A null key listener blocks typing, and the hidden cursor matches that.
        setKeyListener(editable ? mKeyListener : null);
        setCursorVisible(editable);
    }

    public void requirePhoneNumber(boolean requirePhoneNumber) {
        mRequirePhoneNumber = requirePhoneNumber;
        refreshView();
    }

    public SendMode getSendMode() {
        return mSendMode;
    }

    public void setSendMode(SendMode sendMode) {
        mSendMode = sendMode;
        refreshView();
    }

    public void setQueryOnlyInPrivateMode(boolean queryOnlyInPrivateMode) {
        // No refresh here; the flag is read at the next refreshView.
        mQueryOnlyInPrivateMode = queryOnlyInPrivateMode;
    }

    public void setTokenRefreshListener(TokenRefreshListener tokenRefreshListener) {
        // May be null; every call to the listener checks for null first.
        mTokenRefreshListener = tokenRefreshListener;
    }
}
