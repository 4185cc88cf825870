/*
 * Opens with the contacts passed by the caller. Those with an address already checked in the
 * contact manager's selection cache are skipped, and the rest go to mAddedContacts.
 * getSelectedContacts merges the cache with mAddedContacts; the summary line is rebuilt from it on
 * create, on resume and after each typed address, and Done returns it as JSON. The tabs change the
 * cache themselves, so this screen reads the cache but never writes to it.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.Contact;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.ui.base.BaseFragment;
import com.ixdavan.eprivo.ui.base.BaseInjectableRealmActivity;
import com.ixdavan.eprivo.ui.contacts.EprivoContactsListFragment;
import com.ixdavan.eprivo.ui.contacts.PrivacyCircleMembersListFragment;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Picks the members of an activity: contacts checked on the tabs (the members of the activity's
 * privacy circle, when it has one, and the Eprivo contacts) plus addresses typed in. The picks go
 * back as the contact JSON that the contact picker returns. The contact tabs keep their checks in
 * the contact manager's selection cache, which the caller fills with the current members.
 */
public class AddNewMemberActivity extends BaseInjectableRealmActivity {
    /**
     * The same key carries the contact JSON in from the caller and back out in the result.
     */
    public static final String KEY_CONTACTS = "MESSAGE_CONTACTS";
    public static final String KEY_TYPE = "TYPE";
    public static final String EXTRA_ACTIVITY_ID = "ACTIVITY_ID";
    public static final String EXTRA_PRIVACY_CIRCLE_ID = "PRIVACY_CIRCLE_ID";

    @BindView(R.id.et_email)
    EditText mEmail;

    @BindView(R.id.tv_members_summary)
    TextView mMembersSummary;

    @BindView(R.id.tab_layout)
    TabLayout mTabs;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @Inject
    EprivoContactManager mEprivoContactManager;

    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    /**
     * Typed addresses, and picks the caller passed in that have no stored contact.
     */
    private List<Contact> mAddedContacts = new ArrayList<>();

    @Override
    protected void injectComponents() {
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_new_member_layout);

        if (getIntent().hasExtra(KEY_CONTACTS)) {
            // Picks with a stored contact are already checked in the selection cache.
            List<Contact> checked = getSelectedContacts();
            for (Contact contact : Contact.fromJson(getIntent().getStringExtra(KEY_CONTACTS))) {
                if (!containsEmail(checked, contact.getEmail())) {
                    mAddedContacts.add(contact);
                }
            }
        }

        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();

        setTitle("Add members");

        // A missing circle only leaves the subtitle unset; the picker still works.
        ActivityCircle activityCircle = mEprivoMessageStoreManager.getActivityCircle(getRealm(), getIntent().getStringExtra(EXTRA_ACTIVITY_ID));
        if (activityCircle != null) {
            setSubTitle(activityCircle.getSubject());
        }

        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        String privacyCircleId = getIntent().getStringExtra(EXTRA_PRIVACY_CIRCLE_ID);
        // The circle members tab is added only when a circle id is given, so the contacts tab is
        // either the second or the only tab.
        if (!TextUtils.isEmpty(privacyCircleId)) {
            pagerAdapter.addFragment(PrivacyCircleMembersListFragment.newInstance(privacyCircleId), getString(R.string.privacy_circle_members));
        }
        pagerAdapter.addFragment(EprivoContactsListFragment.newInstance(), getString(R.string.eprivo_contacts));
        mViewPager.setAdapter(pagerAdapter);
        mTabs.setupWithViewPager(mViewPager);

        updateUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tabs change the selection cache while the user is on them, so the summary is rebuilt
        // from the cache on every resume.
        updateUI();
    }

    @Override
    protected void updateUI() {
        super.updateUI();

        // The summary view is null until the views are bound, so an earlier call does nothing.
        if (mMembersSummary == null) {
            return;
        }

        List<String> names = new ArrayList<>();
        for (Contact contact : getSelectedContacts()) {
            names.add(contact.getToDisplayString());
        }
        mMembersSummary.setText(names.isEmpty() ? "No members picked yet." : TextUtils.join(", ", names));
    }

    @OnClick(R.id.btn_add)
    void onAddAddress() {
        addTypedAddress();
    }

    /**
     * False when the typed text is not an address; the field then shows the error.
     */
    private boolean addTypedAddress() {
        String email = mEmail.getText().toString().trim().toLowerCase(Locale.US);
        if (!RegexUtils.validateEmail(email)) {
            mEmail.setError(getString(R.string.error_invalid_address, email));
            mEmail.requestFocus();
            return false;
        }

        // An address that is already picked, checked or typed, is not added again, yet the field
        // still clears and the call still returns true.
        if (!containsEmail(getSelectedContacts(), email)) {
            mAddedContacts.add(new Contact("", email, "", 0));
        }
        mEmail.setText("");
        updateUI();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        menu.findItem(R.id.action_save).setTitle("Done");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // An address still in the field counts as added.
            if (!TextUtils.isEmpty(mEmail.getText().toString().trim()) && !addTypedAddress()) {
                // An invalid address left in the field keeps the screen open with the error shown,
                // and no result is set.
                return true;
            }

            Intent data = new Intent();
            data.putExtra(KEY_CONTACTS, Contact.toJson(getSelectedContacts()));
            // The caller's type is echoed back so it can tell which request the result answers.
            data.putExtra(KEY_TYPE, getIntent().getIntExtra(KEY_TYPE, 0));
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The contacts checked on the tabs, then the added addresses; an address is listed once.
     */
    private List<Contact> getSelectedContacts() {
        List<Contact> contacts = new ArrayList<>();

        // Only cache entries whose first value is an EprivoContactEntry and whose second value is
        // present are used; each address is taken once.
        for (Pair<?, Pair<String, String>> pair : new ArrayList<>(mEprivoContactManager.getSelectedContactsCache().values())) {
            if (pair.first instanceof EprivoContactEntry && pair.second != null && !containsEmail(contacts, pair.second.second)) {
                EprivoContactEntry entry = (EprivoContactEntry) pair.first;
                // The inner pair holds the phone number first and the address second.
                contacts.add(new Contact(entry.getFullName(), pair.second.second, pair.second.first, Contact.mapEprivoContactState(entry.getSyncState())));
            }
        }

        // Typed addresses come after the checked contacts, so a checked contact wins over a typed
        // duplicate and keeps its name and phone number.
        for (Contact contact : mAddedContacts) {
            if (!containsEmail(contacts, contact.getEmail())) {
                contacts.add(contact);
            }
        }

        return contacts;
    }

    private static boolean containsEmail(List<Contact> contacts, String email) {
        for (Contact contact : contacts) {
            // Contacts without an address never match, and neither does a null email argument.
            if (contact.getEmail() != null && contact.getEmail().equalsIgnoreCase(email)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the tab fragments and their titles in two parallel lists, filled in the same order by
     * addFragment, so that index n of one belongs to index n of the other.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<BaseFragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public BaseFragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Tabs must be added before the adapter is set on the pager; the pager reads getCount and
         * the titles from these lists.
         */
        public void addFragment(BaseFragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
