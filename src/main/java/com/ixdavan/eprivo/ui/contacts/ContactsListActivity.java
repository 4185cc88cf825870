/*
 * Contacts screen with tabs in a ViewPager, a toolbar search and menu actions that act on contacts
 * selected across the tabs. onCreate reads the mode and the privacy circle id from the intent
 * before initUI builds the tabs, because the tab set depends on both. The selection lives in
 * EprivoContactManager's selected-contacts cache; getSelectedContacts turns it into Contact
 * objects that drive both menu visibility and the actions. In picker mode the compose item returns
 * the selection as JSON through setResult; otherwise it opens message compose. The search text is
 * stored in mQueryText and pushed to the current tab, and tabs read it back through getQueryText.
 */
package com.ixdavan.eprivo.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.Contact;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.ui.base.BaseFragment;
import com.ixdavan.eprivo.ui.base.BaseInjectableRealmActivity;
import com.ixdavan.eprivo.ui.message.compose.MessageComposeActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ContactsListActivity extends BaseInjectableRealmActivity {

  /**
   * Intent extra keys; KEY_CONTACTS has the same value as the literal used for the compose intent
   * below.
   */
  public static final String KEY_CONTACTS = "MESSAGE_CONTACTS";
  public static final String KEY_TYPE = "TYPE";
  public static final String KEY_MODE = "MODE";
  public static final String KEY_MODE_CONTACT_PICKER = "MODE_CONTACT_PICKER";
  public static final String KEY_MODE_NORMAL = "MODE_NORMAL";
  public static final String EXTRA_ACTIVITY_ID = "ACTIVITY_ID";

  private static final String TAG = "ContactsListActivity";

  /**
   * True only when the KEY_MODE extra equals KEY_MODE_CONTACT_PICKER; a missing extra or any other
   * value leaves normal mode.
   */
  private boolean isPickerSelectorMode;

  @BindView(R.id.tab_layout)
  TabLayout mTabs;

  @BindView(R.id.viewpager)
  ViewPager mViewPager;

  @BindView(R.id.toolbar)
  Toolbar mToolbar;

  @BindView(R.id.ll_lock)
  LinearLayout mLockIcon;

  @Inject
  EprivoContactManager mEprivoContactManager;

  @Inject
  UserManager mUserManager;

  private ViewPagerAdapter mPagerAdapter;

  public static final String EXTRA_PRIVACY_CIRCLE_ID = "PRIVACY_CIRCLE_ID";
  /**
   * A non-empty id switches setupViewPager into privacy-circle mode.
   */
  private String mPrivacyCircleId;
  /**
   * Null until the first query change, and an empty string after the search view closes.
   */
  private String mQueryText;
  private SearchView mSearchView;

  @Override
  protected void injectComponents() {
    EprivoApplication.component().inject(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_contacts_layout, R.layout.activity_contacts_toolbar_layout,
        MaterialMenuDrawable.IconState.ARROW);

    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    if (getIntent() != null) {
      if (getIntent().hasExtra(KEY_MODE)) {
        isPickerSelectorMode =
            getIntent().getStringExtra(KEY_MODE).equals(KEY_MODE_CONTACT_PICKER);
      }

      if (getIntent().hasExtra(EXTRA_PRIVACY_CIRCLE_ID)) {
        mPrivacyCircleId = getIntent().getStringExtra(EXTRA_PRIVACY_CIRCLE_ID);
      }
    }

    // The selection is cleared only on a fresh start in normal mode; picker mode and recreation
    // from saved state keep the cached selection.
    if (!isPickerSelectorMode && savedInstanceState == null) {
      mEprivoContactManager.setSelectedContactsCache(null);
    }

    initUI();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Rebuilds the menu so that the compose and invite items reflect selections made while away.
    invalidateOptionsMenu();
  }

  @Override
  protected void initUI() {
    super.initUI();
    setTitle(R.string.contacts);

    setupViewPager(mViewPager);
    mTabs.setupWithViewPager(mViewPager);
  }

  private void setupViewPager(ViewPager viewPager) {
    mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
    // Tab positions vary. In circle mode they are Members, Eprivo contacts, Other. In normal mode
    // they are the dev tab if enabled, then Eprivo contacts, Groups with PERMISSION_GROUP, and
    // Other. For example, without dev mode or the permission there are two tabs, Eprivo contacts
    // at 0 and Other at 1.
    boolean privacyCircleMode = !TextUtils.isEmpty(mPrivacyCircleId);

    if (privacyCircleMode) {
      mPagerAdapter.addFragment(PrivacyCircleMembersListFragment.newInstance(mPrivacyCircleId),
          getString(R.string.privacy_circle_members));
    } else if (EprivoApplication.isDevModeEnabled()) {
      mPagerAdapter.addFragment(DeveloperEprivoContactsListFragment.newInstance(),
          "All contacts (Dev)");
    }

    mPagerAdapter.addFragment(EprivoContactsListFragment.newInstance(),
        getString(R.string.eprivo_contacts));

    if (!privacyCircleMode) {
      if (mUserManager.hasPermission("PERMISSION_GROUP")) {
        mPagerAdapter.addFragment(EprivoGroupListFragment.newInstance(),
            getString(R.string.eprivo_groups));
      }
    }

    mPagerAdapter.addFragment(OtherContactsListFragment.newInstance(),
        getString(R.string.other_contacts));

    viewPager.setAdapter(mPagerAdapter);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int pos) {
        // getItem returns the stored fragment instance, so updateUI reaches the tab object that
        // was added here.
        mPagerAdapter.getItem(pos).updateUI();
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.contact_menu, menu);

    MenuItem item = menu.findItem(R.id.action_add_as_familygroup);
    // The family-group item is shown only in normal mode with dev mode enabled.
    item.setVisible(!isPickerSelectorMode && EprivoApplication.isDevModeEnabled());

    List<Contact> selectedContacts = getSelectedContacts();
    int size = selectedContacts.size();
    MenuItem compose = menu.findItem(R.id.action_compose);
    compose.setVisible(size > 0);
    if (size > 0) {
      // For example, three selected contacts show "Done (3)" in picker mode and "Compose (3)"
      // otherwise.
      compose.setTitle(
          String.format(isPickerSelectorMode ? "Done (%d)" : "Compose (%d)", size));
    }

    MenuItem selectedFriends = menu.findItem(R.id.action_invite);
    List<Contact> nonEprivoContacts = new ArrayList<>();
    for (Contact contact : selectedContacts) {
      if (contact.isNonEprivo()) {
        nonEprivoContacts.add(contact);
      }
    }
    // Invite appears only outside picker mode and only when at least one selected contact is
    // non-Eprivo.
    selectedFriends.setVisible(!isPickerSelectorMode && nonEprivoContacts.size() > 0);

    SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
    // Stored so the lambdas below can reach it; it is replaced each time the menu is rebuilt.
    mSearchView = searchView;

    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens on every text change.
        return false;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        // Returning true marks each text change as handled after it is forwarded to the current
        // tab.
        onNewSearchQuery(newText);

        return true;
      }
    });

    mSearchView.setOnSearchClickListener(view -> {
      getTitleContainer().setVisibility(View.GONE);
      mSearchView.requestFocus();
    });

    mSearchView.setOnCloseListener(() -> {
      getTitleContainer().setVisibility(View.VISIBLE);
      // The empty query resets mQueryText and the current tab's filter before the menu is rebuilt.
      onNewSearchQuery("");
      invalidateOptionsMenu();
      return true;
    });

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The selection is read once per click and shared by whichever case runs.
    List<Contact> contacts = getSelectedContacts();

    switch (item.getItemId()) {
      case R.id.action_add_as_familygroup:
        List<LocalAWSUser> groupList = new ArrayList<>();
        for (Contact contact : contacts) {
          // Each selected contact's email is looked up in the Realm as an Eprivo contact and
          // wrapped for the group update.
          groupList.add(new LocalAWSUser(mEprivoContactManager.getEprivoContact(getRealm(),
              contact.getEmail())));
        }

        mEprivoContactManager.updateGroup(groupList,
            mUserManager.hasPermission("PERMISSION_CELEBRITY_USER"));
        break;

      case R.id.action_compose:
        // The same JSON string is used for the picker result and for the compose screen.
        String message = Contact.toJson(contacts);

        if (isPickerSelectorMode) {
          Intent data = new Intent();
          data.putExtra(KEY_CONTACTS, message);
          // Echoes the caller's KEY_TYPE back, or 0 when it was absent.
          data.putExtra(KEY_TYPE, getIntent().getIntExtra(KEY_TYPE, 0));

          setResult(RESULT_OK, data);
          finish();
        } else {
          Intent intent = new Intent(this, MessageComposeActivity.class);
          intent.putExtra("MESSAGE_ACTION", "ACTION_COMPOSE");
          intent.putExtra("MESSAGE_CONTACTS", message);
          startActivity(intent);
        }
        return true;

      case R.id.action_invite:
        List<Contact> nonEprivoContacts = new ArrayList<>();
        for (Contact contact : contacts) {
          if (contact.isNonEprivo()) {
            nonEprivoContacts.add(contact);
          }
        }

        // The share intent carries fixed invite text and is offered through a chooser.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_share_text));
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, getText(R.string.invite_friend)));

        return true;
    }

    // Other items, such as home/up, go to the base activity.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onNewSearchQuery(String query) {
    mQueryText = query;

    // Only the selected tab is filtered now; the other tabs pick up mQueryText when they call
    // refilter.
    int pos = mTabs.getSelectedTabPosition();
    BaseFragment fragment = mPagerAdapter.getItem(pos);
    if (fragment != null) {
      if (fragment instanceof ContactsBaseFragment) {
        ((ContactsBaseFragment) fragment).filter(query);
      }
    }
  }

  @NonNull
  private List<Contact> getSelectedContacts() {
    // Each cache value pairs a contact object with a pair of strings. Both branches pass
    // data.second as the email and data.first as the phone, and values of any other contact type
    // are skipped.
    List<Pair<Object, Pair<String, String>>> pairs = new ArrayList<>();
    pairs.addAll(mEprivoContactManager.getSelectedContactsCache().values());

    List<Contact> contacts = new ArrayList<>();

    for (Pair<Object, Pair<String, String>> pair : pairs) {
      Object contact = pair.first;
      Pair<String, String> data = pair.second;

      if (contact instanceof EprivoContactEntry) {
        EprivoContactEntry entry = (EprivoContactEntry) contact;

        int contactStatus = 5;
        contacts.add(new Contact(entry.getFullName(), data.second, data.first, contactStatus));
      } else if (contact instanceof com.github.tamir7.contacts.Contact) {
        com.github.tamir7.contacts.Contact nonEprivoContact =
            (com.github.tamir7.contacts.Contact) contact;

        String name = nonEprivoContact.getDisplayName();
        String email = data.second;
        String phone = data.first;

        contacts.add(new Contact(name, email, phone, 3));
      }
    }
    return contacts;
  }

  @Override
  protected void onLockStateChanged(boolean isLock) {
    super.onLockStateChanged(isLock);

    // The views can be null when this arrives before binding or after unbinding, so the call does
    // nothing then.
    if (mViewPager == null || mLockIcon == null) {
      return;
    }

    // isLock true shows the pager and hides the lock layout; false does the reverse.
    mViewPager.setVisibility(isLock ? View.VISIBLE : View.GONE);
    mLockIcon.setVisibility(isLock ? View.GONE : View.VISIBLE);
  }

  public String getQueryText() {
    return mQueryText;
  }

  /**
   * Holds the tab fragments and titles in parallel lists indexed by tab position. setupViewPager
   * adds every tab before setAdapter, and getItem returns the same stored instance each time.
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
