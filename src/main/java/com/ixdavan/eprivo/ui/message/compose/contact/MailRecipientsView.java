/*
 * Manages three recipient fields (To, Cc, Bcc) as token-completion views that share one
 * contact-suggestion adapter setup. On construction it reads two styled attributes, injects its
 * managers, inflates one of two layouts, binds the fields and starts a background rebuild. That
 * rebuild merges stored contacts with device contacts and then re-runs the setup of every field.
 * Each field's token listener splits, validates and caps new tokens, reports accepted ones to the
 * ContactListener, and opens a detail popup when a token is clicked. Callers read recipients back
 * by state, serialize them, or turn them into Realm entries through prepareContacts and
 * generateContacts; the Realm held by the view is closed on detach.
 */
package com.ixdavan.eprivo.ui.message.compose.contact;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.Contact;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.message.enums.SendMode;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.ui.view.tokenautocomplete.FilteredArrayAdapter;
import com.ixdavan.eprivo.ui.view.tokenautocomplete.TokenCompleteTextView;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Custom view to display the To, Cc and Bcc <code>ContactsCompletionView</code> and multiple functionalities
 * related to contact lookup (done from <code>FilteredArrayAdapter</code>)
 */
public class MailRecipientsView extends LinearLayout {
    private static final String TAG = MailRecipientsView.class.getSimpleName();

    /**
     * Checked in onTokenAdded after the token is already in its field, against getValidContacts()
     * summed over To, Cc and Bcc, not per field. The new token is removed once that sum rises
     * above this value, e.g. when it reaches 101.
     */
    public static final int MAX_NUMBER_OF_TOKENS = 100;

    /**
     * Each of the three fields is bound by ButterKnife.bind in initUI, which every constructor
     * runs, so they are set by the time construction returns.
     */
    @BindView(R.id.contact_completion_view_to)
    ContactsCompletionView mContactsCompletionViewTo;

    @BindView(R.id.contact_completion_view_cc)
    ContactsCompletionView mContactsCompletionViewCc;

    @BindView(R.id.contact_completion_view_bcc)
    ContactsCompletionView mContactsCompletionViewBcc;

    /**
     * The Cc and Bcc containers are hidden by updateUI while their field is empty and shown again
     * only by expand().
     */
    @BindView(R.id.ll_cc_container)
    LinearLayout mCcContainer;

    @BindView(R.id.ll_bcc_container)
    LinearLayout mBccContainer;

    @BindView(R.id.ic_add_to_contact)
    TextView mAddToButton;

    /**
     * Visible only while updateUI finds a hidden container and the view is expandable; clicking it
     * runs expand().
     */
    @BindView(R.id.ic_dropdown)
    TextView mDropDown;

    /**
     * Injected in initUI before rebuildSuggestions runs, because that method calls the manager
     * from an IO thread.
     */
    @Inject
    EprivoContactManager mEprivoContactManager;

    @Inject
    UserManager mUserManager;

    /**
     * Opened in initUI and closed in onDetachedFromWindow. rebuildSuggestions does not use it: it
     * opens its own instance on the IO thread, because Realm instances are bound to the thread
     * that opened them.
     */
    private Realm mRealm;
    /**
     * Set only by expand() and never reset here; onDoneHit reads it to decide whether Done moves
     * focus on to Cc or Bcc.
     */
    private boolean mIsExpanded;
    private boolean mIsInitialized;
    /**
     * Defaults to true unless the XML attribute says otherwise. It is handed to each field in
     * iniContactCompletitionView, so it must be known before the fields are set up.
     */
    private boolean mQueryInPrivateModeOnly = true;
    private boolean mIsExpandable = true;
    private boolean mIsEnabled = true;
    /**
     * Read only in initUI, where it picks between the normal and the compact layout.
     */
    private boolean mCompactMode;

    /**
     * Stamped on every token add or remove and by refresh(). onTokenClicked ignores clicks that
     * come within 1000 ms of it, so a click right after a token change or refresh opens no popup.
     */
    private long mLastRefreshed;
    /**
     * Toggled in onTokenAdded: set to the matching token when null, and cleared back to null on
     * the next match.
     */
    private Contact mLastTokenAdded;
    /**
     * When non-empty, onTokenAdded rejects tokens whose email is not listed. Null or an empty list
     * means no restriction.
     */
    private List<String> mAllowedRecipients;

    /**
     * Selects one of the three fields through getContactsCompletionView. Its lowercased name is
     * also the key used in generateContactsMetadata.
     */
    public enum Type {
        TO,
        CC,
        BCC
    }

    private ContactListener mContactListener;
    private OnDoneListener mOnDoneListener;


    /**
     * Passing null skips the attribute read, so the defaults apply: compact mode off and
     * private-only querying on.
     */
    public MailRecipientsView(Context context) {
        super(context);
        initUI(null);
    }

    public MailRecipientsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(attrs);
    }

    public MailRecipientsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI(attrs);
    }

    /**
     * The order of steps matters. Attributes come first because mCompactMode picks the layout and
     * mQueryInPrivateModeOnly is pushed into every field. Injection must happen before
     * rebuildSuggestions uses the managers, and the bind must happen before the fields are
     * configured.
     */
    private void initUI(AttributeSet attrs) {
        if (attrs != null) {
            // Retrieve the values from the XML
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MailRecipientsView, 0, 0);

            try {
                // index 0: compact mode, index 1: query in private mode only
                mCompactMode = a.getBoolean(0, false);
                mQueryInPrivateModeOnly = a.getBoolean(1, true);
            } finally {
                // Recycling in finally returns the TypedArray even if reading an attribute throws.
                a.recycle();
            }
        }
        EprivoApplication.component().inject(this);

        mRealm = RealmHelper.getRealmInstance();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout.
        inflater.inflate(!mCompactMode ? R.layout.recipients_selector_layout : R.layout.recipients_selector_compact_layout, this);

        ButterKnife.bind(this);
        mIsInitialized = true;

        // Runs asynchronously, so the three fields are first set up below with an empty list and
        // work before any suggestions arrive. The callback then calls iniContactCompletitionView
        // again, which replaces each adapter and listener set.
        rebuildSuggestions();

        List<Contact> contacts = new ArrayList<>();

        // The same empty list instance is handed to all three fields.
        iniContactCompletitionView(Type.TO, mContactsCompletionViewTo, contacts);
        iniContactCompletitionView(Type.CC, mContactsCompletionViewCc, contacts);
        iniContactCompletitionView(Type.BCC, mContactsCompletionViewBcc, contacts);

        // Hides the empty Cc and Bcc containers at start and sets the dropdown's visibility.
        updateUI();
    }

    /**
     * Builds the suggestion list on Schedulers.io(). Stored contacts come first from the manager.
     * Device contacts are appended only when the phone-contacts permission is held, and only if
     * not already present by Contact.equals. Every state except 5 is then reset to 0 before the
     * list is emitted once to the callback, which rebinds all three fields.
     */
    public void rebuildSuggestions() {
        final long startTs = System.currentTimeMillis();

        new RxManager().doInBackground(subscriber -> {
            Timber.d("rebuildSuggestions started ");
            // try-with-resources closes this thread's Realm when the block ends, after onNext has
            // already been called.
            try (Realm realm = RealmHelper.getRealmInstance()) {
                RealmResults<EprivoContactEntry> eprivoContactEntries = mEprivoContactManager.getContactsFprAutosuggestions(realm);
                List<Contact> contacts = mEprivoContactManager.toContactListFromEprivoContacts(eprivoContactEntries);
                try {
                    if (mEprivoContactManager.hasPhoneContactsPermission(getContext())) {
                        List phoneContacts = mEprivoContactManager.loadDeviceContactsWithEmailSync();
                        List<Contact> deviceContacts = mEprivoContactManager.toContactListFromPhoneContacts(phoneContacts);
                        for (Contact contact : deviceContacts) {
                            // contains relies on Contact.equals, so a device contact equal to a
                            // stored one is skipped and the stored one keeps its place at the
                            // front.
                            if (!contacts.contains(contact)) {
                                contacts.add(contact);
                            }
                        }
                        Timber.d("      rebuildSuggestions: adding phone contacts #" + phoneContacts.size());
                    }

                    // This loop sits inside the same try block as the device merge, so an
                    // exception there also skips the state reset.
                    for (Contact contact : contacts) {
                        if (contact.getState() != 5) {
                            contact.setState(0);
                        }
                        if (EprivoApplication.isDevModeEnabled()) {
                            // Versions below 10 print raw with a prefix, e.g. version 3 gives
                            // "TS3"; larger values are formatted as a date. The text is appended
                            // to the phone number field so that it shows in the suggestion row.
                            String versionString = contact.getVersion() < 10 ? "TS" + contact.getVersion() : DateFormatterUtils.format(contact.getVersion(), DateFormatterUtils.DateFormatter.MM_DD__YYYY_H_MM_AA);
                            contact.setPhoneNumber(contact.getPhoneNumber() + String.format("\n(sent: %1$s, src:%2$s, state:%3$s\n v:%4$s)", contact.getSentEmailCount(), contact.getSource(), contact.getState(), versionString));
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                subscriber.onNext(contacts);
            }
        }, Schedulers.io(), new CallbackSubscriber<List<Contact>>() {
            @Override
            public void onResult(List<Contact> suggestions, Throwable fault) {
                iniContactCompletitionView(Type.TO, mContactsCompletionViewTo, suggestions);
                iniContactCompletitionView(Type.CC, mContactsCompletionViewCc, suggestions);
                iniContactCompletitionView(Type.BCC, mContactsCompletionViewBcc, suggestions);

                if (!CollectionUtils.isEmpty(suggestions)) {
                    EToast.showD(getContext(), "#" + suggestions.size() + " contacts suggestion built in" + (System.currentTimeMillis() - startTs) + " ms");
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        RealmHelper.closeRealm(mRealm);
    }

    /**
     * Only ever hides containers; showing them is left to expand(). Example: Cc empty and Bcc
     * holding one token hides Cc only, and the dropdown shows if mIsExpandable is true.
     */
    public void updateUI() {
        if (mContactsCompletionViewCc.isEmpty()) {
            mCcContainer.setVisibility(View.GONE);
        }

        if (mContactsCompletionViewBcc.isEmpty()) {
            mBccContainer.setVisibility(View.GONE);
        }

        boolean isAnyContainerHidden = mCcContainer.getVisibility() == View.GONE || mBccContainer.getVisibility() == View.GONE;
        mDropDown.setVisibility(isAnyContainerHidden && mIsExpandable ? View.VISIBLE : View.GONE);
    }

    /**
     * Configures one field: the adapter with filtering, sorting and row rendering, the split
     * characters, the click handling, the token listener and the refresh listener. It runs three
     * times at construction and three more times on every rebuild, each time replacing what the
     * previous call installed.
     */
    private void iniContactCompletitionView(final Type type, final ContactsCompletionView ccv, List<Contact> contacts) {
        List<Contact> allContacts = contacts == null ? new ArrayList<>() : contacts;

        // Captured once per call, so changes to the user's accounts show up in sorting only after
        // the next rebuild.
        List<?> allAccountMatchingContacts = mUserManager.getUserData().getAllAccounts();
        ccv.setQueryOnlyInPrivateMode(mQueryInPrivateModeOnly);
        // hasFocus is not checked, so this runs both on gaining and on losing focus. Filtering
        // with an empty mask and showing the dropdown makes the listener's default suggestions
        // appear before anything is typed.
        ccv.setOnFocusChangeListener((view, hasFocus) -> {
            if (getContactClickedListener() != null && getContactClickedListener().hasDefaultSuggestions()) {
                try {
                    ((FilteredArrayAdapter) ccv.getAdapter()).getFilter().filter("");
                    ccv.showDropDown();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ccv.setAdapter(new FilteredArrayAdapter<Contact>(getContext(), R.layout.contact_popup_window_layout, allContacts) {
            @Override
            protected boolean hasDefaultSuggestions() {
                if (getContactClickedListener() != null) {
                    return getContactClickedListener().hasDefaultSuggestions();
                }

                return false;
            }

            @Override
            protected ArrayList<Contact> getDefaultSuggestions() {
                if (getContactClickedListener() != null) {
                    return new ArrayList<Contact>(getContactClickedListener().getDefaultSuggestions());
                }

                return null;
            }

            @Override
            protected boolean keepObject(Contact note, String mask) {
                boolean keep = false;
                try {
                    keep = !getValidContacts(type).contains(note) && (note.getName().toLowerCase(Locale.US).contains(mask.toLowerCase(Locale.US)) || note.getEmail().toLowerCase(Locale.US).contains(mask.toLowerCase(Locale.US)));
                    if (!keep && !getValidContacts(type).contains(note) && !note.isPhoneNumberMissing()) {
                        keep = note.getPhoneNumber().toLowerCase(Locale.US).contains(mask.toLowerCase(Locale.US));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return keep;
            }

            @Override
            protected Comparator<Contact> getComparator(final String constraint) {
                return (c1, c2) -> {
                    return compare(constraint, c1, c2);
                };
            }

            // The order of tiers is: emails found in the user's accounts first, then named before
            // unnamed contacts. When both are named, a strictly larger positive sent count wins,
            // then the position of the constraint in the name, then the name text. Otherwise the
            // same sent-count, position and text steps run on the email. Any exception is logged
            // and the pair counts as equal.
            private int compare(String constraint, Contact c1, Contact c2) {
                try {
                    if (allAccountMatchingContacts.contains(c1.getEmail()) && !allAccountMatchingContacts.contains(c2.getEmail())) {
                        return -1;
                    }

                    if (!allAccountMatchingContacts.contains(c1.getEmail()) && allAccountMatchingContacts.contains(c2.getEmail())) {
                        return 1;
                    }

                    if (!TextUtils.isEmpty(c1.getName()) && TextUtils.isEmpty(c2.getName())) {
                        return -1;
                    }

                    if (TextUtils.isEmpty(c1.getName()) && !TextUtils.isEmpty(c2.getName())) {
                        return 1;
                    }

                    // Lowercased with the default locale; a null constraint throws here and ends
                    // in the catch below.
                    constraint = constraint.toLowerCase();
                    if (!TextUtils.isEmpty(c1.getName()) && !TextUtils.isEmpty(c2.getName())) {
                        // Only a strictly larger count above zero decides, e.g. 4 against 2
                        // returns -1. Equal counts, including both zero, fall through.
                        if (c1.getSentEmailCount() > 0  && c1.getSentEmailCount() > c2.getSentEmailCount()) {
                            return -1;
                        }

                        if (c2.getSentEmailCount() > 0  && c2.getSentEmailCount() > c1.getSentEmailCount()) {
                            return 1;
                        }

                        int i1 = c1.getName().toLowerCase().indexOf(constraint);
                        int i2 = c2.getName().toLowerCase().indexOf(constraint);

                        // c1 contains the constraint
                        if (i1 >= 0) {
                            if (i2 == -1) {
                                return -1;
                            } else {
                                if (i1 == i2) {
                                    return c1.getName().compareTo(c2.getName());
                                } else {
                                    // Positive when c1 matches earlier, e.g. i1=0 and i2=3 returns
                                    // 3, so c1 sorts after c2.
                                    return i2 - i1;
                                }
                            }
                        } else {
                            if (i2 != -1) {
                                return 1;
                            }
                        }
                    }

                    // Reached when a name is missing on either side, or when both names exist but
                    // neither contains the constraint.
                    if (c1.getSentEmailCount() > 0  && c1.getSentEmailCount() > c2.getSentEmailCount()) {
                        return -1;
                    }

                    if (c2.getSentEmailCount() > 0  && c2.getSentEmailCount() > c1.getSentEmailCount()) {
                        return 1;
                    }

                    int i1 = c1.getEmail().toLowerCase().indexOf(constraint);
                    int i2 = c2.getEmail().toLowerCase().indexOf(constraint);

                    // c1 contains the constraint
                    if (i1 >= 0) {
                        if (i2 == -1) {
                            return -1;
                        } else {
                            if (i1 == i2) {
                                return c1.getEmail().compareTo(c2.getEmail());
                            } else {
                                return i2 - i1;
                            }
                        }
                    } else {
                        if (i2 != -1) {
                            return 1;
                        }
                    }


                    // Final tie-break on the raw email text, which is case-sensitive.
                    return c1.getEmail().compareTo(c2.getEmail());

                } catch(Exception e) {
                    Timber.e(e, "getComparator with c1 " + c1 + " and c2 " + c2);
                }
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                View row = convertView;

                if (row == null) {
                    holder = new ViewHolder();
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    row = inflater.inflate(R.layout.contact_popup_window_layout, parent, false);
                    holder.name = (TextView) row.findViewById(R.id.tv_name);
                    holder.email = (TextView) row.findViewById(R.id.tv_first_line);
                    holder.phone = (TextView) row.findViewById(R.id.tv_second_line);

                    row.setTag(holder);
                } else {
                    holder = (ViewHolder) row.getTag();
                }

                Contact contact = getItem(position);
                // The current filter text is cast to String for highlightMask.
                CharSequence mask = getFilter().getMask();

                if (contact != null) {
                    String displayString = contact.getToDisplayString();
                    highlightMask(holder.name, displayString, (String) mask);

                    // An address the contact was derived from is preferred over its own email. The
                    // second line hides when that address is empty or equals the display string,
                    // so a contact whose display string is its email shows a single line.
                    String addressSuggestedFrom = !TextUtils.isEmpty(contact.getAddressDerivedFrom()) ? contact.getAddressDerivedFrom() : contact.getEmail();
                    highlightMask(holder.email, addressSuggestedFrom, (String) mask);

                    holder.email.setVisibility(!TextUtils.isEmpty(addressSuggestedFrom) && !displayString.equals(addressSuggestedFrom) ? View.VISIBLE : View.GONE);

                    highlightMask(holder.phone, contact.getPhoneNumber(), (String) mask);
                    holder.phone.setVisibility(contact.isPhoneNumberMissing() ? View.GONE : View.VISIBLE);
                }

                return row;
            }

            // Highlights every case-insensitive occurrence. The search resumes one character past
            // each match start, so overlapping matches are marked too: "aaa" with mask "aa" gets
            // spans at 0 and 1. When str or mask is empty or nothing matches, plain text is set
            // instead.
            private void highlightMask(TextView tv, String str, String mask) {
                boolean highlightModeEnabled = false;
                if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(mask)) {

                    String lowerStr = str.toLowerCase();
                    String lowerMask = mask.toLowerCase();
                    if (lowerStr.contains(lowerMask)) {
                        int i = 0;
                        int start = lowerStr.indexOf(lowerMask);
                        Spannable text = new SpannableString(str);
                        while (i < lowerStr.length() && start != -1) {
                            start = lowerStr.indexOf(lowerMask, i);
                            if (start != -1) {
                                highlightModeEnabled = true;
                                // A new span object is needed per match, because setting the same
                                // span object again moves it instead of adding a second range.
                                BackgroundColorSpan bcs = new BackgroundColorSpan(UIUtils.getThemeColor(getContext(), R.attr.textHighlightColor));
                                text.setSpan(bcs, start, start + lowerMask.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tv.setText(text, TextView.BufferType.SPANNABLE);
                                i = start + 1;
                            }
                        }
                    }
                }

                if (!highlightModeEnabled) {
                    tv.setText(str);
                }
            }
        });

        // Typing a comma or semicolon ends the current token.
        ccv.setSplitChar(new char[]{',', ';'});
        ccv.allowDuplicates(false);
        ccv.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.None);
        ccv.setDeletionStyle(TokenCompleteTextView.TokenDeleteStyle.Clear);
        // A field becomes non-focusable through setEnabled(false). A tap then clears focus and
        // reports onFocusCleared instead of starting an edit.
        ccv.setOnClickListener(v -> {
            if (!ccv.isFocusable()) {
                ccv.clearFocus();
                if (getContactClickedListener() != null) {
                    getContactClickedListener().onFocusCleared();
                }
            }
        });
        // Same handling as a tap; returning true consumes the long press.
        ccv.setOnLongClickListener(v -> {
            if (!ccv.isFocusable()) {
                ccv.clearFocus();
                if (getContactClickedListener() != null) {
                    getContactClickedListener().onFocusCleared();
                }
            }

            return true;
        });

        ccv.setTokenListener(new TokenCompleteTextView.TokenListener<Contact>() {
            @Override
            public void onTokenAdded(Contact note, String text) {
                Timber.d("onTokenAdded: " + note);

                mLastRefreshed = System.currentTimeMillis();

                List<Contact> contacts = splitToken(note);
                if (contacts.size() > 1) {
                    ccv.removeObject(note);
                }

                for (Contact contact : contacts) {
                    if (contacts.size() > 1) {
                        ccv.addObject(contact);
                    }

                    // Tests the original note's email for every piece, and the dialog names that
                    // email.
                    if (!CollectionUtils.isEmpty(mAllowedRecipients) && !mAllowedRecipients.contains(note.getEmail())) {
                        ccv.removeObject(contact);
                        displayInvalidRecipientDialog(note.getEmail());
                        continue;
                    }
                    // In NOT_PRIVATE mode the address must pass RegexUtils.validateEmail;
                    // otherwise a toast names the rejected address.
                    if (ccv.getSendMode() == SendMode.NOT_PRIVATE && !RegexUtils.validateEmail(contact.getEmail())) {
                        ccv.removeObject(contact);
                        Toast.makeText(getContext(), String.format(getContext().getString(R.string.error_invalid_address), contact.getEmail()), Toast.LENGTH_SHORT).show();
                        continue;
                    }

                    if (contact.getState() == 1) {
                        ccv.removeObject(contact);
                        Toast.makeText(getContext(), String.format(getContext().getString(R.string.error_invalid_address), contact.getEmail()), Toast.LENGTH_SHORT).show();
                        continue;
                    }
                    // Counted across all three fields after this token was added, so the token
                    // that pushes the total past the cap is the one removed.
                    if (getValidContacts().size() > MAX_NUMBER_OF_TOKENS) {
                        ccv.removeObject(contact);
                        Toast.makeText(getContext(), getContext().getString(R.string.max_number_of_recipients_error), Toast.LENGTH_SHORT).show();
                        continue;
                    }


                    if (getContactClickedListener() != null) {
                        getContactClickedListener().onContactAdded(type, contact);
                    }
                    // Scans the field's token spans for ones equal to this contact. For each
                    // match, mLastTokenAdded is toggled, and when the typed text is exactly 3
                    // characters long (e.g. "abc") the token is removed and added again.
                    Editable text1 = ccv.getText();
                    TokenCompleteTextView.TokenImageSpan[] spans = text1.getSpans(0, text1.length(), TokenCompleteTextView.TokenImageSpan.class);
                    for (TokenCompleteTextView.TokenImageSpan span : spans) {
                        if (span.getToken().equals(contact)) {
                            if (mLastTokenAdded == null) {
                                mLastTokenAdded = contact;
                            } else {
                                mLastTokenAdded = null;
                            }

                            if (!TextUtils.isEmpty(text) && text.length() == 3) {
                                ccv.removeObject(contact);
                                ccv.addObject(contact);
                            }
                        }
                    }
                }
            }

            @Override
            public void onTokenRemoved(Contact note, String text) {
                mLastRefreshed = System.currentTimeMillis();
                Timber.d("onTokenRemoved: " + note);

                if (getContactClickedListener() != null) {
                    getContactClickedListener().onContactRemoved(type, note);
                }
            }

            @Override
            public void onTokenClicked(TokenCompleteTextView<Contact>.TokenImageSpan token) {
                final Contact contact = token.getToken();
                long delta = System.currentTimeMillis() - mLastRefreshed;
                if (mContactListener != null && delta > 1000 && !ccv.isCollapsed()) {
                    Timber.d("onTokenClicked: " + contact + " delta " + delta);
                    LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.contact_popup_layout, null);

                    View parent = ccv;
                    if (!UIUtils.isXLargeDisplay(getContext()) && ccv.getParent().getParent() != null && ccv.getParent().getParent() instanceof View) {
                        parent = (View) ccv.getParent().getParent();
                    }

                    final PopupWindow popupWindow = new PopupWindow(popupView, parent.getWidth(), LayoutParams.WRAP_CONTENT, true);

                    popupWindow.showAsDropDown(parent);
                    // A tap anywhere on the popup's root dismisses it.
                    popupView.setOnClickListener(v -> popupWindow.dismiss());

                    // Starts from the email and is replaced by the token view's displayed name. If
                    // that lookup throws, the email is kept.
                    String name = token.getToken().getEmail();
                    try {
                        TextView nameTv = popupView.findViewById(R.id.tv_name);
                        View tokenView = token.getView();
                        nameTv = tokenView.findViewById(R.id.tv_contact_name);
                        name = nameTv.getText().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    TextView nameTv = popupView.findViewById(R.id.tv_name);
                    nameTv.setText(name);
                    // Built from up to three parts: the address, labelled one way for state 5 and
                    // another way otherwise; the derived address, only for state 5; and the phone
                    // number when present. A newline is added only between parts that are
                    // non-empty.
                    String fullInfo = "";

                    if (!TextUtils.isEmpty(token.getToken().getEmail())) {
                        fullInfo += "" + (getContext().getString(token.getToken().getState() == 5 ? R.string.lbl_eprivo_id : R.string.email))
                            + ": " + token.getToken().getEmail();
                    }

                    if (!TextUtils.isEmpty(token.getToken().getAddressDerivedFrom()) && token.getToken().getState() == 5) {
                        if (!TextUtils.isEmpty(fullInfo)) {
                            fullInfo += "\n";
                        }

                        fullInfo += getContext().getString(R.string.entered_email) + ": " + token.getToken().getAddressDerivedFrom();
                    }

                    if (!token.getToken().isPhoneNumberMissing()) {
                        if (!TextUtils.isEmpty(fullInfo)) {
                            fullInfo += "\n";
                        }

                        fullInfo += getContext().getString(R.string.phone) + ": " + token.getToken().getPhoneNumber();
                    }

                    final Button addContactButton = popupView.findViewById(R.id.btn_first_function);
                    Button deleteButton = popupView.findViewById(R.id.btn_delete);

                    // Only in PRIVATE mode do states 3 and 6 add a note and an action button. For
                    // state 3 the button appears only when the phone number is missing. For state
                    // 6 it asks for an ID or email when the email is empty, and for a phone number
                    // otherwise. Both buttons forward to onContactClicked and close the popup.
                    if (ccv.getSendMode() == SendMode.PRIVATE) {
                        switch (token.getToken().getState()) {
                            case 3:
                                fullInfo += "\n\nNote: An EPRIVO invitation will be sent to this user";


                                if (token.getToken().isPhoneNumberMissing()) {
                                    addContactButton.setText(R.string.enter_phone_number);
                                    addContactButton.setVisibility(View.VISIBLE);
                                    addContactButton.setOnClickListener(v -> {
                                        mContactListener.onContactClicked(type, contact);
                                        popupWindow.dismiss();
                                    });
                                }
                                break;

                            case 6:
                                if (TextUtils.isEmpty(token.getToken().getEmail())) {
                                    fullInfo += "\n\nNote: EPRIVO ID or email address required.";
                                    addContactButton.setText(R.string.enter_eprivo_id);
                                } else {
                                    fullInfo += "\n\nNote: Phone number is required.";
                                    addContactButton.setText(R.string.enter_phone_number);
                                }
                                addContactButton.setVisibility(View.VISIBLE);
                                addContactButton.setOnClickListener(v -> {
                                    mContactListener.onContactClicked(type, contact);
                                    popupWindow.dismiss();
                                });
                                break;
                        }
                    }

                    TextView description = popupView.findViewById(R.id.tv_first_line);
                    description.setText(fullInfo);
                    // Deleting is offered only while the view is enabled; it removes the token
                    // from this field and closes the popup.
                    deleteButton.setVisibility(mIsEnabled ? View.VISIBLE : View.GONE);
                    deleteButton.setOnClickListener(v -> {
                        ccv.removeObject(contact);
                        popupWindow.dismiss();
                    });
                }
            }
        });

        ccv.setTokenRefreshListener(new ContactsCompletionView.TokenRefreshListener() {
            @Override
            public void onTokenRefreshed(Contact contact) {
                if (getContactClickedListener() != null) {
                    getContactClickedListener().onContactUpdated(contact);
                }
            }

            @Override
            public void onDuplicateRemoved(Contact note) {
                Toast.makeText(getContext(), String.format(getContext().getString(R.string.error_duplicate_address), note.getToDisplayString()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean hasDefaultSuggestions() {
                if (getContactClickedListener() != null) {
                    return getContactClickedListener().hasDefaultSuggestions();
                }

                return false;
            }

            @Override
            public void onDoneHit() {
                boolean shouldTakeOtherEffect = false;
                if (mIsExpanded) {
                    switch (type) {
                        case TO:
                            if (mContactsCompletionViewCc.getObjects().size() == 0) {
                                shouldTakeOtherEffect = true;
                                mContactsCompletionViewCc.requestFocusWithKeyboard();
                            } else if (mContactsCompletionViewBcc.getObjects().size() == 0) {
                                shouldTakeOtherEffect = true;
                                mContactsCompletionViewBcc.requestFocusWithKeyboard();
                            }

                            break;

                        case CC:
                            if (mContactsCompletionViewBcc.getObjects().size() == 0) {
                                shouldTakeOtherEffect = true;
                                mContactsCompletionViewBcc.requestFocusWithKeyboard();
                            }

                            break;
                    }
                }

                if (getOnDoneListener() != null && !shouldTakeOtherEffect) {
                    getOnDoneListener().onDoneHit(type, false);
                }
            }
        });
    }

    /**
     * A valid email returns a list holding just the note. Otherwise the email, or the name when
     * the email is empty, is split on single spaces, and each non-empty piece becomes a new
     * Contact, e.g. "ann bob" gives two. With both name and email empty the list is empty, the
     * loop in onTokenAdded runs zero times, and the token stays.
     */
    private List<Contact> splitToken(Contact note) {
        List<Contact> results = new ArrayList<>();

        String nameOrEmail = note.getEmail();
        if (!RegexUtils.validateEmail(nameOrEmail)) {
            nameOrEmail = TextUtils.isEmpty(nameOrEmail) ? note.getName() : nameOrEmail;

            if (!TextUtils.isEmpty(nameOrEmail)) {
                String[] names = nameOrEmail.split(" ");
                for (String name : names) {
                    if (!TextUtils.isEmpty(name)) {
                        results.add(new Contact(null, name, null, 0));
                    }
                }
            }
        } else {
            results.add(note);
        }

        return results;
    }

    /**
     * Counts entries equal to contact among the valid contacts of all three fields.
     */
    private int getTokenCount(Contact contact) {
        int cpt = 0;
        List<Contact> contacts = getValidContacts();
        for (Contact c : contacts) {
            if (contact.equals(c)) {
                cpt++;
            }
        }

        return cpt;
    }

    @OnClick(R.id.ic_dropdown)
    public void expand() {
        mIsExpanded = true;
        mCcContainer.setVisibility(View.VISIBLE);
        mBccContainer.setVisibility(View.VISIBLE);
        mDropDown.setVisibility(View.GONE);
    }

    /**
     * Re-runs updateUI so the dropdown follows the new value at once.
     */
    public void setExpandable(boolean expandable) {
        mIsExpandable = expandable;
        updateUI();
    }

    /**
     * Walks the tokens in field order and looks up each stored entry by email, skipping entries
     * listed in unverifiedContacts. In NOT_PRIVATE mode the looked-up entry is added as is. In
     * PRIVATE mode it is added only for sync state 2 or 4; otherwise a state-3 contact gets a new
     * entry from addContactToBeInvited, added if non-null. Every other token is left out.
     */
    private RealmList<EprivoContactEntry> generateEprivoContacts(final Realm realm, final ContactsCompletionView ccv, List<EprivoContactEntry> unverifiedContacts) {
        RealmList<EprivoContactEntry> entries = new RealmList<>();

        for (Contact contact : ccv.getObjects()) {
            EprivoContactEntry entry = mEprivoContactManager.getEprivoContact(realm, contact.getEmail());
            if (!unverifiedContacts.contains(entry)) {
                if (ccv.getSendMode() == SendMode.NOT_PRIVATE) {
                    entries.add(entry);
                } else if (entry != null && (entry.getSyncState() == 2 || entry.getSyncState() == 4)) {
                    entries.add(entry);
                } else if (contact.getState() == 3) {
                    // If receiver is a newly invited user, save a contact to be sent on server
                    Timber.d("new invitee inserted: " + entry);
                    entry = mEprivoContactManager.addContactToBeInvited(realm, contact);
                    if (entry != null) {
                        entries.add(entry);
                    }
                }
            }
        }

        return entries;
    }

    /**
     * Looks up or creates a stored contact for each token's name and email, passing updateTime
     * through.
     */
    private void prepareContacts(final Realm realm, final ContactsCompletionView ccv, boolean updateTime) {
        for (Contact contact : ccv.getObjects()) {
            mEprivoContactManager.getOrCreateEprivoContact(realm, contact.getName(), contact.getEmail(), updateTime);
        }
    }

    /**
     * Produces JSON with the keys "to", "cc" and "bcc", each mapped to that field's token list,
     * e.g. {"to":[...],"cc":[],"bcc":[]}; key order follows the HashMap.
     */
    public String generateContactsMetadata() {
        Map<String, List<Contact>> mapMails = new HashMap<>();
        for (Type type : Type.values()) {
            mapMails.put(type.name().toLowerCase(), getContactsCompletionView(type).getObjects());
        }

        return EprivoUtils.getGson().toJson(mapMails);
    }

    /**
     * The presence check sees only valid tokens of this field (states 5, 6, 3), so a token already
     * there in any other state does not block addObject.
     */
    public void addContact(Type type, Contact contact) {
        if (!getValidContacts(type).contains(contact)) {
            switch (type) {
                case TO:
                    mContactsCompletionViewTo.addObject(contact);
                    break;

                case CC:
                    mContactsCompletionViewCc.addObject(contact);
                    break;

                case BCC:
                    mContactsCompletionViewBcc.addObject(contact);
                    break;
            }
        } else {
            Timber.e("Contact already added: " + contact);
        }
    }

    /**
     * Like addContact, only valid tokens of this field are found; a token in another state is
     * logged and left in place.
     */
    public void removeContact(Type type, Contact contact) {
        if (getValidContacts(type).contains(contact)) {
            switch (type) {
                case TO:
                    mContactsCompletionViewTo.removeObject(contact);
                    break;

                case CC:
                    mContactsCompletionViewCc.removeObject(contact);
                    break;

                case BCC:
                    mContactsCompletionViewBcc.removeObject(contact);
                    break;
            }
        } else {
            Timber.e("Contact is not in the list: " + contact);
        }
    }

    /**
     * The error is set on the To field only, whichever field the user was editing.
     */
    public boolean checkAnyValidrecipient(String error) {
        boolean anyValidRecipient = mContactsCompletionViewTo.hasValidRecipientToSend() || mContactsCompletionViewCc.hasValidRecipientToSend() || mContactsCompletionViewBcc.hasValidRecipientToSend();
        if (!anyValidRecipient) {
            mContactsCompletionViewTo.setError(error);
        }

        return anyValidRecipient;
    }

    /**
     * Collects To, then Cc, then Bcc, leaving out anything equal to an element of originalList.
     */
    public List<Contact> getContactsWithState(int state, List<Contact> originalList) {
        List<Contact> filteredContacts = new ArrayList<>();

        filteredContacts.addAll(getContactsWithState(Type.TO, state, originalList));
        filteredContacts.addAll(getContactsWithState(Type.CC, state, originalList));
        filteredContacts.addAll(getContactsWithState(Type.BCC, state, originalList));

        return filteredContacts;
    }

    public List<Contact> getContactsWithState(Type type, int state, List<Contact> originalList) {
        List<Contact> filteredContacts = new ArrayList<>();

        for (Contact contact : getContactsCompletionView(type).getObjects()) {
            if (contact.getState() == state && !originalList.contains(contact)) {
                filteredContacts.add(contact);
            }
        }

        return filteredContacts;
    }

    /**
     * Groups the field's tokens by state in the order 5, 6, 3. State 0 is never included here,
     * unlike getValidContacts().
     */
    public List<Contact> getValidContacts(Type type) {
        List<Contact> validContacts = new ArrayList<>();

        validContacts.addAll(getContactsWithState(type, 5, new ArrayList<>()));
        validContacts.addAll(getContactsWithState(type, 6,  new ArrayList<>()));
        validContacts.addAll(getContactsWithState(type, 3,  new ArrayList<>()));

        return validContacts;
    }

    /**
     * State 0 tokens are added last, and only when the listener's
     * includeUnknownContactsOnvalidation returns true.
     */
    public List<Contact> getValidContacts() {
        List<Contact> validContacts = new ArrayList<>();

        validContacts.addAll(getContactsWithState(5, new ArrayList<>()));
        validContacts.addAll(getContactsWithState(6,  new ArrayList<>()));
        validContacts.addAll(getContactsWithState(3,  new ArrayList<>()));
        if (getContactClickedListener() != null && getContactClickedListener().includeUnknownContactsOnvalidation()) {
            validContacts.addAll(getContactsWithState(0, new ArrayList<>()));
        }

        return validContacts;
    }

    public void refresh() {
        Timber.d("refresh: ");
        // Stamped before refreshing, so token clicks in the next second open no popup.
        mLastRefreshed = System.currentTimeMillis();
        mContactsCompletionViewTo.refreshView();
        mContactsCompletionViewCc.refreshView();
        mContactsCompletionViewBcc.refreshView();
    }

    public void requirePhoneNumber(boolean requirePhoneNumber) {
        mContactsCompletionViewTo.requirePhoneNumber(requirePhoneNumber);
        mContactsCompletionViewCc.requirePhoneNumber(requirePhoneNumber);
        mContactsCompletionViewBcc.requirePhoneNumber(requirePhoneNumber);
    }

    /**
     * The mode drives the email check in onTokenAdded, the popup actions, and which entries
     * generateEprivoContacts keeps.
     */
    public void setSendMode(SendMode sendMode) {
        mContactsCompletionViewTo.setSendMode(sendMode);
        mContactsCompletionViewCc.setSendMode(sendMode);
        mContactsCompletionViewBcc.setSendMode(sendMode);
    }

    /**
     * Keyed by email, so two valid contacts sharing one email keep only the phone number met
     * later.
     */
    public Map<String, String> getSMSRecipients() {
        Map<String, String> result = new HashMap<>();

        for (Contact contact: getValidContacts()) {
            if (contact.hasValidPhoneNumber()) {
                result.put(contact.getEmail(), contact.getPhoneNumber());
            }
        }

        return result;
    }

    public String serializeInvitees() {
        return Contact.toJson(getNonEprivoRecipients());
    }

    /**
     * Gathers every token from all three fields, whatever its state, then drops those for which
     * isNonEprivo is false or the email is empty.
     */
    public List<Contact> getNonEprivoRecipients() {
        List<Contact> recipients = new ArrayList<>();

        recipients.addAll(mContactsCompletionViewTo.getObjects());
        recipients.addAll(mContactsCompletionViewCc.getObjects());
        recipients.addAll(mContactsCompletionViewBcc.getObjects());

        CollectionUtils.remove(recipients, item -> !item.isNonEprivo() || TextUtils.isEmpty(item.getEmail()));

        return recipients;
    }

    public boolean hasNonEprivoRecipients() {
        return getNonEprivoRecipients().size() > 0;
    }

    public boolean hasValidContactsWithPhoneNumber() {
        for (Contact contact: getValidContacts()) {
            if (contact.hasValidPhoneNumber()) {
                return true;
            }
        }
        return false;
    }

    public RealmList<EprivoContactEntry> generateContacts(Type type, Realm realm, List<EprivoContactEntry> unverifiedContacts) {
        return generateEprivoContacts(realm, getContactsCompletionView(type), unverifiedContacts);
    }

    /**
     * The default sits with TO, so any unlisted value maps to the To field.
     */
    private ContactsCompletionView getContactsCompletionView(Type type) {
        switch (type) {
            case TO:
            default:
                return mContactsCompletionViewTo;

            case CC:
                return mContactsCompletionViewCc;

            case BCC:
                return mContactsCompletionViewBcc;
        }
    }

    public void prepareContacts(Type type, Realm realm, boolean updateTime) {
        prepareContacts(realm, getContactsCompletionView(type), updateTime);
    }

    /**
     * Caches the three text views of one suggestion row.
     */
    private static class ViewHolder {
        TextView name;
        TextView email;
        TextView phone;
    }

    @OnClick({R.id.ic_add_cc_contact, R.id.ic_add_bcc_contact, R.id.ic_add_to_contact})
    void onAddContactRequested(View addButton) {
        if (getContactClickedListener() != null) {
            switch (addButton.getId()) {
                case R.id.ic_add_to_contact:
                    getContactClickedListener().onContactPickerRequested(Type.TO);
                    break;

                case R.id.ic_add_cc_contact:
                    getContactClickedListener().onContactPickerRequested(Type.CC);
                    break;

                case R.id.ic_add_bcc_contact:
                    getContactClickedListener().onContactPickerRequested(Type.BCC);
                    break;
            }
        }
    }

    /**
     * A null listener on the negative button still dismisses the dialog, as AlertDialog does for
     * any button.
     */
    private void displayInvalidRecipientDialog(String name) {
        AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getContext());

        builder.setTitle(R.string.recipients_cannot_be_added_title);
        builder.setMessage(getContext().getString(R.string.recipients_cannot_be_added_message) + "\n\n" + name);

        builder.setNegativeButton(R.string.close, null);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Looks at the To field only.
     */
    public boolean hasToContact() {
        return !mContactsCompletionViewTo.isEmpty();
    }

    public ContactListener getContactClickedListener() {
        return mContactListener;
    }

    public void setContactClickedListener(ContactListener listener) {
        mContactListener = listener;
    }

    @Override
    public boolean isEnabled() {
        return mIsEnabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        mIsEnabled = enabled;

        mContactsCompletionViewTo.setEditable(enabled);
        mContactsCompletionViewCc.setEditable(enabled);
        mContactsCompletionViewBcc.setEditable(enabled);
        mContactsCompletionViewTo.allowCollapse(enabled);
        mContactsCompletionViewCc.allowCollapse(enabled);
        mContactsCompletionViewBcc.allowCollapse(enabled);

        mContactsCompletionViewTo.setFocusable(enabled);
        mContactsCompletionViewCc.setFocusable(enabled);
        mContactsCompletionViewBcc.setFocusable(enabled);
    }

    public void setHint(Type type, String hint) {
        getContactsCompletionView(type).setHint(hint);
    }

    /**
     * Uses plain requestFocus, unlike requestFocus(Type), which calls requestFocusWithKeyboard.
     */
    @OnClick (R.id.personal_note_container)
    void onPersonalNoteContainerClick() {
        mContactsCompletionViewTo.requestFocus();
    }

    @OnClick (R.id.personal_note_container_cc)
    void onPersonalNoteContainerClickCc() {
        mContactsCompletionViewCc.requestFocus();
    }

    @OnClick (R.id.personal_note_container_bcc)
    void onPersonalNoteContainerClickBcc() {
        mContactsCompletionViewBcc.requestFocus();
    }

    /**
     * Unlisted values fall back to the To field.
     */
    public void requestFocus(Type type) {
        switch (type) {
            case TO:
            default:
                mContactsCompletionViewTo.requestFocusWithKeyboard();
                break;

            case CC:
                mContactsCompletionViewCc.requestFocusWithKeyboard();
                break;

            case BCC:
                mContactsCompletionViewBcc.requestFocusWithKeyboard();
                break;
        }
    }

    public void hideAddToButton() {
        if (mAddToButton != null) {
            mAddToButton.setVisibility(View.GONE);
        }
    }

    /**
     * The host's hooks. The field listeners call them only after a null check, so every callback
     * is optional.
     */
    public interface ContactListener {
        boolean hasDefaultSuggestions();
        List<Contact> getDefaultSuggestions();
        boolean includeUnknownContactsOnvalidation();

        void onContactAdded(Type type, Contact contact);
        void onContactRemoved(Type type, Contact contact);
        void onContactUpdated(Contact contact);
        void onContactClicked(Type type, Contact contact);
        void onContactPickerRequested(Type type);
        void onFocusCleared();
    }

    /**
     * This class always passes goToLastView as false.
     */
    public interface OnDoneListener {
        void onDoneHit(Type type, boolean goToLastView);
    }

    public OnDoneListener getOnDoneListener() {
        return mOnDoneListener;
    }

    public void setOnDoneListener(OnDoneListener listener) {
        mOnDoneListener = listener;
    }

    public List<String> getAllowedRecipients() {
        return mAllowedRecipients;
    }

    /**
     * The reference is kept as passed and read on each token add, so later edits to the list take
     * effect on the next token.
     */
    public void setAllowedRecipients(List<String> allowedRecipients) {
        mAllowedRecipients = allowedRecipients;
    }
}
