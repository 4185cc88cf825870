/*
 * Builds and runs the app's navigation drawer on top of the MaterialDrawer library. It has an
 * account header that lists mail accounts and an item list that depends on the display mode. Mode
 * 1 shows mailboxes and server folders for the selected account; any other mode shows privacy
 * circles grouped into work and leisure sections. buildDrawer must run after setActivity, because
 * colors, icons and dialogs come from mActivity. After that, updateDrawer rebuilds the items when
 * the session signature changes and refreshes message counts read from Realm in a background task.
 * Clicks flow through handleItemSelected and handleMenuItem, which record the selection and
 * forward mailbox, account, circle and logout choices to the MailboxSelectedListener.
 */
package com.ixdavan.eprivo.ui.drawer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.database.RealmManager;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.firebase.remoteconfig.RemoteConfigHelper;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncState;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderTree;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.privacycircle.PrivacyCircle;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.contacts.ContactsListActivity;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.message.MainActivity;
import com.ixdavan.eprivo.ui.message.compose.MessageComposeActivity;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.ui.message.privacycircle.utils.CreateCircleDialogFragment;
import com.ixdavan.eprivo.ui.message.utils.EprivoMessageUIUtils;
import com.ixdavan.eprivo.ui.setting.SettingsActivity;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.ui.view.rate.Rate;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.mikepenz.crossfader.Crossfader;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.MiniDrawer;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem;
import com.mikepenz.materialdrawer.model.BaseDescribeableDrawerItem;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.ExpandableDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileSettingDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.libmailcore.IMAPNamespace;

import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Subscriber;

import timber.log.Timber;

/**
 * Extends RealmManager for getRealmInstance and doInBackground. It registers itself through
 * setOnDrawerItemClickListener in buildDrawer, so every item click arrives at onItemClick.
 */
public class EprivoDrawerManager extends RealmManager implements Drawer.OnDrawerItemClickListener {

  /**
   * Identifier of the add-account entry that buildProfiles puts first in the profile list. The
   * header listener checks for it before it matches account hash codes, so a click on this entry
   * requests a new account instead of switching.
   */
  private static final long ACCOUNT_SETTINGS_ADD_USER = 10001;
  private static final long ACCOUNT_SETTINGS = 10002;

  /**
   * These fields are filled by the component injection in the constructor and cannot be used
   * before that call.
   */
  @Inject UserManager mUserManager;
  @Inject SessionManager mSessionManager;
  @Inject CarrierManager mCarrierManager;
  @Inject FolderSyncStateManager mFolderSyncStateManager;
  @Inject EprivoContactManager mEprivoContactManager;
  @Inject EprivoNotificationManager mEprivoNotificationManager;
  @Inject EprivoMessageStoreManager mEprivoMessageStoreManager;

  /**
   * Drawer items are kept as fields so updateMessageCount can set their badges and descriptions.
   * Each one stays null until the email layout first builds it. Some are built only for a primary
   * carrier, a non-virtual address or developer mode, which is why every use is null-checked.
   */
  private BaseDescribeableDrawerItem mUnifiedInbox;
  private BaseDescribeableDrawerItem mUnifiedSent;
  private BaseDescribeableDrawerItem mUnifiedSpam;
  private BaseDescribeableDrawerItem mUnifiedTrash;
  private BaseDescribeableDrawerItem mUnifiedFlagged;
  private BaseDescribeableDrawerItem mUnifiedDrafts;
  private BaseDescribeableDrawerItem mAllReceived;
  private BaseDescribeableDrawerItem mPrivateInbox;
  private BaseDescribeableDrawerItem mNonPrivateInbox;
  private BaseDescribeableDrawerItem mPrivateArchive;
  private BaseDescribeableDrawerItem mAllSent;
  private BaseDescribeableDrawerItem mNonPrivateSent;
  private BaseDescribeableDrawerItem mPrivateSent;
  private BaseDescribeableDrawerItem mExpired;
  private BaseDescribeableDrawerItem mRecalled;
  private BaseDescribeableDrawerItem mDrafts;
  private BaseDescribeableDrawerItem mUnifiedOutbox;
  private BaseDescribeableDrawerItem mArchivedReceived;
  private BaseDescribeableDrawerItem mArchivedSent;
  /**
   * Collapsible section that holds the server folders. refreshCustomFolders fills its sub items.
   * It is not selectable, and a click on it starts a folder sync.
   */
  private ExpandableDrawerItem mExpandableFolderSectionDrawerItem;

  private BaseDescribeableDrawerItem mOrphanImap;
  private BaseDescribeableDrawerItem mOrphanSmtp;
  /**
   * Top entry of the privacy circle layout. Its tag extra is null, meaning no circle filter.
   */
  private BaseDescribeableDrawerItem mAllActivityCircles;

  /**
   * Mailbox key of the current selection. It is the same string used as a key in mMailboxMap and
   * sent to the listener. The value "Other folders" stands for the custom folder held in
   * mLastFolder.
   */
  private String mLastSelectedMailbox = "Unified Inbox";
  private FolderTree.Node mLastFolder;
  /**
   * handleMenuItem compares the clicked item with this value, so clicking the mailbox already
   * shown does nothing.
   */
  private MenuItem mLastSelectedItem = MenuItem.UNIFIED_INBOX;
  /**
   * Selected item identifiers are kept per display mode. getLastSelectedIdentifier and
   * setLastSelectedIdentifier choose one through isDisplayModeEmail, so each mode keeps its own
   * highlight. Zero means nothing has been chosen yet; buildDrawer and rebuildDrawerItems replace
   * it with the first item after the invite button.
   */
  private long mLastSelectedIdentifierEmail = 0;
  private long mLastSelectedIdentifierActivity = 0;
  /**
   * Object id of the selected privacy circle, or null while all circle activities are shown.
   * handleMenuItem compares against it to skip a repeated click on the same circle.
   */
  private String mLastPrivacyCircleFilterSelected;

  private Drawer mDrawer;
  private Crossfader mCrossFader;
  private AccountHeader mDrawerAccountHeader;
  private MiniDrawer mMiniDrawer;
  private final Context mContext;
  /**
   * Maps mailbox names (the MenuItem mailbox strings) and server folder paths to their drawer
   * items. setSelectedMailbox and getMailboxTitle look items up here. The rebuild steps scan this
   * map for old folder and circle items by their tag.
   */
  private final Map<String, BaseDescribeableDrawerItem> mMailboxMap;

  private MailboxSelectedListener mMailboxSelectedListener;
  /**
   * Initialized becomes true after the first full count in updateDrawer. From then on, slow counts
   * are deferred while the drawer is closed and run from onDrawerOpened. Valid is cleared while a
   * slow count is pending and set again when any count finishes.
   */
  private boolean mMailboxMessageCountInitialized;
  private boolean mMailboxMessageCountValid;
  /**
   * Set only at the end of buildDrawer; updateDrawer returns early until then.
   */
  private boolean mIsInitialzied;
  /**
   * Theme colors are resolved from mActivity in buildDrawer and applied to every item, section and
   * profile built afterwards.
   */
  private int mSecondaryColor;
  private int mBackground;
  private int mSelectedBackground;
  private int mPrimaryColor;
  /**
   * Account id whose mailboxes and folders are shown.
   */
  private String mSelectedCarrier;
  private BaseActivity mActivity;
  /**
   * Session signature seen at the last rebuild. It starts as null, so the first updateDrawer call
   * rebuilds the items whenever the session returns a signature.
   */
  private String mLastSessionsignature;
  /**
   * All circles of the account, held in a field while a change listener is attached to them. The
   * listener rebuilds the items when circles change, but only while the drawer is open.
   */
  private RealmResults<PrivacyCircle> mSpheresForAccount;

  /**
   * Starts from a fresh selection based on the saved display mode. The activity, the listener and
   * the drawer are supplied later through setActivity, setMailboxSelectedListener and buildDrawer.
   */
  public EprivoDrawerManager(Context context) {

    EprivoApplication.component().inject(this);
    mMailboxMap = new HashMap<>();
    mContext = context;

    resetSelection();
  }

  /**
   * Email mode starts on the unified inbox, and circle mode starts on all circle activities with
   * no mailbox. The identifier for the current mode is set to -1, which onResumeDrawer treats as
   * nothing to highlight until buildDrawer sets real values.
   */
  private void resetSelection() {
    if (EprivoPreferences.getInstance().getAppSetting().getDisplayMode() == 1) {
      setLastSelectedItem(MenuItem.UNIFIED_INBOX);
      setLastSelectedMailbox("Unified Inbox");
      setLastFolder(null);
    } else {
      setLastSelectedItem(MenuItem.ALL_ACTIVITY_CIRCLE);
      setLastSelectedMailbox(null);
      setLastFolder(null);
    }
    setLastSelectedIdentifier(-1);
  }

  /**
   * Builds the header, the items and the drawer for the given activity. selectedCarrier picks the
   * account; when it is empty, the user's main id is used. The two identifiers restore each mode's
   * last selection. A value of 0 for the current mode falls back to the item at index 1, the first
   * one after the invite button.
   */
  public void buildDrawer(
      final AppCompatActivity activity,
      String selectedCarrier,
      long lastSelectedEmailDrawerItemIdentifier,
      long lastSelectedActivityDrawerIdentifier) {
    Timber.d("buildDrawer: ");
    // Colors come from mActivity, not from the activity argument, so setActivity must have been
    // called first.
    mSecondaryColor = UIUtils.getThemeColor(mActivity, R.attr.textColorSecondary);
    mPrimaryColor = UIUtils.getThemeColor(mActivity, android.R.attr.textColorPrimary);
    mBackground = UIUtils.getThemeColor(mActivity, R.attr.panelBackgroundv2);
    mSelectedBackground = UIUtils.getThemeColor(mActivity, R.attr.panelBackgroundHighlighted);
    Resources resources = mContext.getResources();
    boolean isTablet = resources.getBoolean(R.bool.isTablet);

    // The header is built before the items because getDrawerItems reads the header view to show or
    // hide the account selector.
    mDrawerAccountHeader = getAccountHeader(activity);

    if (!TextUtils.isEmpty(selectedCarrier)) {
      setSelectedAccount(selectedCarrier);
    } else {
      // No account was given, so the user's main id is selected and the listener is told about
      // that carrier.
      String selectAccount = mUserManager.getUserData().getEprivoID();
      setSelectedAccount(selectAccount);
      if (mMailboxSelectedListener != null) {
        mMailboxSelectedListener.onCarrierSelected(mCarrierManager.getCarrier(selectAccount));
      }
    }
    setLastSelectedIdentifierEmail(lastSelectedEmailDrawerItemIdentifier);
    setLastSelectedIdentifierActivity(lastSelectedActivityDrawerIdentifier);
    ArrayList<IDrawerItem> drawerItems = getDrawerItems();
    // Index 0 is always the invite button added by getDrawerItems. Index 1 is therefore the
    // unified inbox in email mode and all circle activities in circle mode.
    if (getLastSelectedIdentifier() == 0) {
      long identifier = drawerItems.get(1).getIdentifier();
      setLastSelectedIdentifier(identifier);
    }

    // The mini drawer is generated only on tablets. With no action bar toggle, the drawer is
    // opened through openDrawer or by swiping.
    DrawerBuilder builder =
        new DrawerBuilder()
            .withActivity(activity)
            .withActionBarDrawerToggle(false)
            .withGenerateMiniDrawer(isTablet)
            .withDrawerItems(drawerItems)
            .withAccountHeader(mDrawerAccountHeader)
            .withOnDrawerListener(
                new Drawer.OnDrawerListener() {
                  @Override
                  public void onDrawerOpened(View drawerView) {
                    // Opening the drawer runs the slow count, which updateDrawer postpones while
                    // the drawer is closed.
                    updateMessageCount(false);
                  }

                  @Override
                  public void onDrawerClosed(View drawerView) {
                    // collapse the account selection list when closing
                    if (mDrawerAccountHeader.isSelectionListShown()) {
                      mDrawerAccountHeader.toggleSelectionList(mContext);
                    }
                  }

                  @Override
                  public void onDrawerSlide(View drawerView, float slideOffset) {}
                })
            .addDrawerItems()
            .withSliderBackgroundColor(mBackground);

    // On a tablet, buildView creates the slider without attaching it to the window. Crossfader
    // places it beside the activity's main container and fades between the 300 dp full drawer and
    // the 72 dp mini drawer.
    if (isTablet) {
      mDrawer = builder.buildView();
      mMiniDrawer = mDrawer.getMiniDrawer();

      // widths of the full and the collapsed (mini) drawer
      int first_width =
          (int) com.mikepenz.crossfader.util.UIUtils.convertDpToPixel(300, mContext);
      int second_width =
          (int) com.mikepenz.crossfader.util.UIUtils.convertDpToPixel(72, mContext);

      mCrossFader =
          new Crossfader<>()
              .withContent(activity.findViewById(R.id.main_activity_container))
              .withFirst(mDrawer.getSlider(), first_width)
              .withSecond(mMiniDrawer.build(mContext), second_width)
              .withGmailStyleSwiping()
              .build();
      // Hands the crossfader to the mini drawer, wrapped in CrossfadeWrapper, so it can switch to
      // the full view.
      mMiniDrawer.withCrossFader(new CrossfadeWrapper(mCrossFader));
      mCrossFader
          .getCrossFadeSlidingPaneLayout()
          .setShadowResourceLeft(R.drawable.material_drawer_shadow_left);
    } else {
      // On a phone, build attaches a DrawerLayout-based drawer to the activity.
      mDrawer = builder.build();
    }

    // Restores the highlight without firing a click event. The click listener is attached only
    // after this call.
    mDrawer.setSelection(getLastSelectedIdentifier(), false);
    mDrawer.setOnDrawerItemClickListener(this);
    mIsInitialzied = true;

    onPostBuildDrawerItems();

    // Closes the drawer 100 ms later on the main thread, so the newly built drawer ends up shut.
    RxManager.executeLaterOnMain(100, TimeUnit.MILLISECONDS, ignore -> closeDrawer());
  }

  /**
   * Refreshes the drawer after data changes and needs both an activity and a finished buildDrawer.
   * If the header's profile count minus the add-account entry differs from the visible account
   * count, the signature is regenerated. For example, 4 profiles against 2 accounts triggers this.
   * Any signature that differs from mLastSessionsignature then triggers a full rebuild before the
   * counts are refreshed.
   */
  public void updateDrawer() {
    if (mActivity == null || !isInitialzied()) return;
    if (mDrawerAccountHeader.getProfiles().size() - 1 != getAccounts().size()) {
      mSessionManager.regenerateSignature();
    }
    if (!mSessionManager.getSessionSignature().equals(mLastSessionsignature)) {
      // Session has changed, rebuild the drawer with updated data
      rebuildDrawerItems();
      mLastSessionsignature = mSessionManager.getSessionSignature();
    }

    updateHeaderTitle();

    if ((!isDrawerOpen()) && mMailboxMessageCountInitialized) {
      // The full count is slow, so while the drawer is hidden it is postponed
      // until the drawer is opened.
      Timber.d("update postponed: ");
      updateMessageCount(true); // still execute the fast task
      // Counts stay marked stale until onDrawerOpened runs the slow count.
      mMailboxMessageCountValid = false;
    } else {
      Timber.d("updateDrawer: ");
      updateMessageCount(true); // fast update
      updateMessageCount(false); // slow update
      mMailboxMessageCountInitialized = true;
    }
  }

  /**
   * Counts messages in Realm in a background task and applies the results in the subscriber's
   * onResult. A fast update counts only the selected account's local drafts. A slow update counts
   * every unified box across all accounts and every box of the selected account, plus orphan
   * messages in developer mode. The results travel through one-element arrays because the lambdas
   * can capture only effectively final locals.
   */
  private void updateMessageCount(boolean fastUpdate) {

    Timber.d("updateMessageCount() called with: fastUpdate = [" + fastUpdate + "]");

    final int[] unifiedInboxSize = new int[1];
    final int[] unifiedSentSize = new int[1];
    final int[] unifiedTrashSize = new int[1];
    final int[] unifiedSpamSize = new int[1];
    final int[] unifiedFlaggedSize = new int[1];
    final int[] unifiedFlaggedUnreadSize = new int[1];
    final int[] unifiedDraftsSize = new int[1];
    final int[] privateInboxSize = new int[1];
    final int[] allNonPrivateSentSize = new int[1];
    final int[] privateInboxUnreadSize = new int[1];
    final int[] allReceivedSize = new int[1];
    final int[] allReceivedUnreadSize = new int[1];
    final int[] nonPrivateInboxSize = new int[1];
    final int[] unifiedInboxUnreadSize = new int[1];
    final int[] nonPrivateInboxUnreadSize = new int[1];
    final int[] privatizeNonEprivoSize = new int[1];
    final int[] privatizeNonEprivoUnreadSize = new int[1];
    final int[] privateSentSize = new int[1];
    final int[] expiredMessageSize = new int[1];
    final int[] recalledMessageSize = new int[1];
    final int[] draftSize = new int[1];
    final int[] unifiedOutboxSize = new int[1];

    final int[] orphanIMAP = new int[1];
    final int[] orphanSMTP = new int[1];

    final int[] archivedSent = new int[1];
    final int[] archivedReceived = new int[1];

    doInBackground(
        subscriber -> {
          // The Realm is opened and closed inside the background task; only integer sizes leave
          // it.
          try (Realm realm = getRealmInstance()) {

            if (realm != null) {

              if (!fastUpdate) {
                List<String> list = new ArrayList<>();
                // The accounts from getAllAccounts(true) are collected into an array so the
                // unified queries cover all of them.
                for (String account : mUserManager.getUserData().getAllAccounts(true)) {
                  list.add(account);
                }
                String[] accounts = list.toArray(new String[0]);

                unifiedInboxSize[0] =
                    mEprivoMessageStoreManager.getInboxMessages(
                            realm, false, false, true, null, accounts)
                        .size();
                unifiedTrashSize[0] =
                    mEprivoMessageStoreManager.getTrashMessages(
                            realm, false, false, true, null, accounts)
                        .size();
                unifiedSpamSize[0] =
                    mEprivoMessageStoreManager.getSpamMessages(
                            realm, false, false, true, null, accounts)
                        .size();
                // The unread inbox count across all accounts feeds both the unified inbox badge
                // and the notification badge count in onResult.
                unifiedInboxUnreadSize[0] =
                    mEprivoMessageStoreManager.getInboxMessages(
                            realm,
                            false,
                            false,
                            true,
                            MessageFilter.newInstance(MessageFilter.Read.UNREAD),
                            accounts)
                        .size();
                unifiedSentSize[0] =
                    mEprivoMessageStoreManager.getSentMessages(
                            realm, false, false, null, accounts)
                        .size();
                unifiedFlaggedSize[0] =
                    mEprivoMessageStoreManager.getInboxMessages(
                            realm,
                            false,
                            false,
                            true,
                            MessageFilter.newInstance(MessageFilter.Flag.FLAGGED),
                            accounts)
                        .size();
                unifiedFlaggedUnreadSize[0] =
                    mEprivoMessageStoreManager.getInboxMessages(
                            realm,
                            false,
                            false,
                            true,
                            MessageFilter.newInstance(
                                MessageFilter.Flag.FLAGGED, MessageFilter.Read.UNREAD),
                            accounts)
                        .size();
                unifiedOutboxSize[0] =
                    mEprivoMessageStoreManager.getOutboxMessages(realm, false, null, accounts)
                        .size();
                unifiedDraftsSize[0] =
                    mEprivoMessageStoreManager.getDraftMessages(realm, false, null, accounts).size();
                ///// Received private
                privateInboxSize[0] =
                    mEprivoMessageStoreManager.getInboxMessages(
                            realm,
                            false,
                            false,
                            MessageFilter.newInstance(MessageFilter.Privacy.PRIVATE),
                            mSelectedCarrier)
                        .size();
                privateInboxUnreadSize[0] =
                    mEprivoMessageStoreManager.getInboxMessages(
                            realm,
                            false,
                            false,
                            MessageFilter.newInstance(
                                MessageFilter.Privacy.PRIVATE, MessageFilter.Read.UNREAD),
                            mSelectedCarrier)
                        .size();

                mFolderSyncStateManager.getInboxFolders(
                    mSessionManager.getSelectedCarrier(), false);

                ///// All received
                allReceivedSize[0] =
                    mEprivoMessageStoreManager.getInboxMessages(
                            realm, false, false, MessageFilter.newInstance(), mSelectedCarrier)
                        .size();
                allReceivedUnreadSize[0] =
                    mEprivoMessageStoreManager.getInboxMessages(
                            realm,
                            false,
                            false,
                            MessageFilter.newInstance(MessageFilter.Read.UNREAD),
                            mSelectedCarrier)
                        .size();
                nonPrivateInboxSize[0] =
                    mEprivoMessageStoreManager.getInboxMessages(
                            realm,
                            false,
                            false,
                            MessageFilter.newInstance(MessageFilter.Privacy.NOT_PRIVATE),
                            mSelectedCarrier)
                        .size();
                nonPrivateInboxUnreadSize[0] =
                    mEprivoMessageStoreManager.getInboxMessages(
                            realm,
                            false,
                            false,
                            MessageFilter.newInstance(
                                MessageFilter.Privacy.NOT_PRIVATE, MessageFilter.Read.UNREAD),
                            mSelectedCarrier)
                        .size();
                privatizeNonEprivoSize[0] =
                    mEprivoMessageStoreManager.getPrivatizedNonEprivoMessages(
                            realm, false, false, null, mSelectedCarrier)
                        .size();
                privatizeNonEprivoUnreadSize[0] =
                    mEprivoMessageStoreManager.getPrivatizedNonEprivoMessages(
                            realm,
                            false,
                            false,
                            MessageFilter.newInstance(MessageFilter.Read.UNREAD),
                            mSelectedCarrier)
                        .size();
                allNonPrivateSentSize[0] =
                    mEprivoMessageStoreManager.getSentMessages(
                            realm,
                            false,
                            false,
                            MessageFilter.newInstance(MessageFilter.Privacy.NOT_PRIVATE),
                            mSelectedCarrier)
                        .size();
                privateSentSize[0] =
                    mEprivoMessageStoreManager.getSentMessages(
                            realm,
                            false,
                            false,
                            MessageFilter.newInstance(MessageFilter.Privacy.PRIVATE),
                            mSelectedCarrier)
                        .size();
                expiredMessageSize[0] =
                    mEprivoMessageStoreManager.getExpiredSent(
                            realm, false, false, null, mSelectedCarrier)
                        .size();
                recalledMessageSize[0] =
                    mEprivoMessageStoreManager.getRecalledMessages(
                            realm, false, false, null, mSelectedCarrier)
                        .size();
                archivedReceived[0] =
                    mEprivoMessageStoreManager.getArchivedInboxMessages(
                            realm, false, false, true, null, mSelectedCarrier)
                        .size();

                archivedSent[0] =
                    mEprivoMessageStoreManager.getArchivedSentMessages(
                            realm, false, false, null, mSelectedCarrier)
                        .size();
              }

              // Drafts of the selected account are counted on both paths. This keeps the local
              // drafts item current even while slow counts are postponed.
              draftSize[0] =
                  mEprivoMessageStoreManager.getDraftMessages(realm, false, null, mSelectedCarrier)
                      .size();

              // Orphan counts need developer mode and a slow update.
              if (EprivoApplication.isDevModeEnabled() && !fastUpdate) {
                // developer options
                orphanIMAP[0] =
                    mEprivoMessageStoreManager.getOrphanImapMessages(realm, null, false).size();
                orphanSMTP[0] =
                    mEprivoMessageStoreManager.getOrphanSmtpMessages(realm, null, false).size();
              }
            }
          }
        },
        new CallbackSubscriber<Object>() {
          // error is not inspected. Any size not reached before a failure keeps its initial 0 and
          // is applied as that value.
          @Override
          public void onResult(Object ignored, Throwable error) {

            // Slow-path items are touched only after a slow count, because their arrays stay at 0
            // on the fast path.
            if (!fastUpdate) {
              if (mUnifiedInbox != null) {
                updateBadge(unifiedInboxUnreadSize[0], mUnifiedInbox);
                // Also sends the unified unread total to the notification manager as the badge
                // count.
                mEprivoNotificationManager.updateBadgeCount(unifiedInboxUnreadSize[0]);
                updateDescription(unifiedInboxSize[0], mUnifiedInbox);
              }

              if (mUnifiedSent != null) {
                updateDescription(unifiedSentSize[0], mUnifiedSent);
              }

              if (mUnifiedTrash != null) {
                updateDescription(unifiedTrashSize[0], mUnifiedTrash);
              }

              if (mUnifiedSpam != null) {
                updateDescription(unifiedSpamSize[0], mUnifiedSpam);
              }

              if (mUnifiedFlagged != null) {
                updateBadge(unifiedFlaggedUnreadSize[0], mUnifiedFlagged);
                updateDescription(unifiedFlaggedSize[0], mUnifiedFlagged);
              }

              if (mUnifiedDrafts != null) {
                updateDescription(unifiedDraftsSize[0], mUnifiedDrafts);
              }

              if (mAllReceived != null) {
                updateBadge(allReceivedUnreadSize[0], mAllReceived);
                updateDescription(allReceivedSize[0], mAllReceived);
              }

              if (mPrivateInbox != null) {
                updateBadge(privateInboxUnreadSize[0], mPrivateInbox);
                updateDescription(privateInboxSize[0], mPrivateInbox);
              }

              if (mNonPrivateInbox != null) {
                updateBadge(nonPrivateInboxUnreadSize[0], mNonPrivateInbox);
                updateDescription(nonPrivateInboxSize[0], mNonPrivateInbox);
              }

              if (mPrivateInbox != null) {
                updateBadge(privateInboxUnreadSize[0], mPrivateInbox);
                updateDescription(privateInboxSize[0], mPrivateInbox);
              }

              if (mPrivateArchive != null) {
                updateBadge(privatizeNonEprivoUnreadSize[0], mPrivateArchive);
                updateDescription(privatizeNonEprivoSize[0], mPrivateArchive);
              }

              if (mAllSent != null) {
                // All Sent shows the non-private and private sent counts added together. For
                // example, 7 regular plus 3 private gives "10 Messages".
                updateDescription(allNonPrivateSentSize[0] + privateSentSize[0], mAllSent);
              }

              if (mNonPrivateSent != null) {
                updateDescription(allNonPrivateSentSize[0], mNonPrivateSent);
              }

              if (mPrivateSent != null) {
                updateDescription(privateSentSize[0], mPrivateSent);
              }

              if (mExpired != null) {
                updateDescription(expiredMessageSize[0], mExpired);
              }

              if (mRecalled != null) {
                updateDescription(recalledMessageSize[0], mRecalled);
              }

              if (mArchivedReceived != null) {
                updateDescription(archivedReceived[0], mArchivedReceived);
              }

              if (mArchivedSent != null) {
                updateDescription(archivedSent[0], mArchivedSent);
              }

              if (EprivoApplication.isDevModeEnabled()) {
                if (mOrphanImap != null) {
                  updateDescription(orphanIMAP[0], mOrphanImap);
                }

                if (mOrphanSmtp != null) {
                  updateDescription(orphanSMTP[0], mOrphanSmtp);
                }
              }
            }

            if (mDrafts != null) {
              updateDescription(draftSize[0], mDrafts);
            }

            // The outbox item's presence follows its count. At 0 it is removed if present. Above 0
            // it is inserted directly after Unified Drafts and then described. The mini drawer is
            // recreated after each insertion or removal so both views stay in step.
            try {
              if (mUnifiedOutbox != null) {
                if (unifiedOutboxSize[0] == 0) {
                  if (mDrawer.getDrawerItems().contains(mUnifiedOutbox)) {
                    mDrawer.removeItem(mUnifiedOutbox.getIdentifier());

                    if (mMiniDrawer != null) {
                      mMiniDrawer.createItems();
                    }
                  }
                } else {
                  if (!mDrawer.getDrawerItems().contains(mUnifiedOutbox)) {
                    // getPosition returns -1 when Unified Drafts is absent, and in that case the
                    // outbox is not inserted.
                    int position = mDrawer.getPosition(mUnifiedDrafts);

                    if (position != -1) {
                      mDrawer.addItemAtPosition(mUnifiedOutbox, position + 1);
                      if (mMiniDrawer != null) {
                        mMiniDrawer.createItems();
                      }
                    }
                  }

                  updateDescription(unifiedOutboxSize[0], mUnifiedOutbox);
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }

            // Set after every run, fast or slow.
            mMailboxMessageCountValid = true;
            Timber.d("updateDrawer finished: ");
          }
        });
  }

  /**
   * Assembles the full item list for the current mode. The invite button comes first, then the
   * mode's items, then logout, a divider and the review entry. In email mode the header's account
   * selector is visible. In circle mode it is made invisible, which keeps its space in the layout.
   */
  private ArrayList<IDrawerItem> getDrawerItems() {
    ArrayList<IDrawerItem> list = new ArrayList<>();

    boolean isDisplayModeEmail = isDisplayModeEmail();
    // The selector view may be absent from the header layout, so it is null-checked.
    View viewById = mDrawerAccountHeader.getView().findViewById(R.id.group_account_selector);
    if (viewById != null) {
      viewById.setVisibility(isDisplayModeEmail ? View.VISIBLE : View.INVISIBLE);
    }
    list.add(getButtonItem(MenuItem.INVITE, FontAwesome.Icon.faw_share_square_o));

    if (isDisplayModeEmail) {
      getEmailDisplayModeItems(list);
    } else {
      getPrivacyCircleDisplayModeItems(list);
    }

    list.add(getItem(MenuItem.LOGOUT, FontAwesome.Icon.faw_sign_out));
    list.add(new DividerDrawerItem());

    // The review entry uses the accent color for its icon in both states, instead of the secondary
    // tint set by decorateDrawerItem.
    MailboxItem mailboxItem = getItem(MenuItem.ADD_A_REVIEW, FontAwesome.Icon.faw_heart);
    mailboxItem.withIconColor(UIUtils.getThemeColor(mActivity, android.R.attr.colorAccent));
    mailboxItem.withSelectedIconColor(UIUtils.getThemeColor(mActivity, android.R.attr.colorAccent));
    list.add(mailboxItem);

    // Gives every badgeable item the selected background color.
    decorate(list);

    return list;
  }

  /**
   * Display mode 1 is the email layout; every other value uses the privacy circle layout.
   */
  public boolean isDisplayModeEmail() {
    return EprivoPreferences.getInstance().getAppSetting().getDisplayMode() == 1;
  }

  /**
   * Rebuilds all items. getDrawerItems chooses the layout from the stored display mode.
   */
  public void updateWithDisplayMode(int displayMode) {
    rebuildDrawerItems();
  }

  /**
   * Builds the privacy circle layout. A background task first runs initDefaultActivities for the
   * user's main id; when it returns true, the drawer is rebuilt on the UI thread, so the list may
   * be built twice. The layout is all circle activities, a work section, a leisure section, a
   * default uncategorized circle, then settings and tutorial. The time taken is logged.
   */
  private void getPrivacyCircleDisplayModeItems(ArrayList<IDrawerItem> list) {
    long startCollectPrivacyCircles = System.currentTimeMillis();
    RxManager.sDoInBackground(
        subscriber -> {
          try (Realm realm = getRealmInstance()) {
            if (mEprivoMessageStoreManager.initDefaultActivities(
                realm, mUserManager.getUserData().getEprivoID())) {
              RxManager.sRunOnUIThread(this::rebuildDrawerItems);
            }
          }
        });

    mAllActivityCircles = getItem(MenuItem.ALL_ACTIVITY_CIRCLE, R.drawable.ic_balls, "", false, true);
    mAllActivityCircles.withTag(new Pair<>(MenuItem.ALL_ACTIVITY_CIRCLE, null));
    list.add(mAllActivityCircles);

    // Removes circle items of a previous build from the drawer by scanning mMailboxMap for
    // PRIVACY_SPHERES tags.
    for (String title : mMailboxMap.keySet()) {
      BaseDescribeableDrawerItem drawerItem = mMailboxMap.get(title);
      Object tag = drawerItem.getTag();
      MenuItem menuItemFromTag = getMenuItemFromTag(tag);

      if (menuItemFromTag == MenuItem.PRIVACY_SPHERES) {
        mDrawer.removeItem(drawerItem.getIdentifier());
      }
    }

    list.add(getSectionItem(mContext.getString(R.string.lbl_privacy_circles_work)));
    // One filter object is reused. Its type is WORK for the first section and is changed to
    // LEISURE for the second; addSpheres reads it when called.
    MessageFilter messageFilter = new MessageFilter();
    messageFilter.setType(MessageFilter.Type.WORK);

    addSpheres(list, messageFilter);

    list.add(getSectionItem(mContext.getString(R.string.lbl_privacy_circles_leasure)));
    messageFilter.setType(MessageFilter.Type.LEISURE);
    addSpheres(list, messageFilter);

    list.add(new DividerDrawerItem());
    // The default circle has no PrivacyCircle behind it. Its tag extra is a fixed key string and
    // its identifier a fixed constant, and handleMenuItem sends that key to the listener as the
    // circle filter.
    PrivacyCircleDrawerItem privacyCircleDrawerItem = new PrivacyCircleDrawerItem(mActivity, null);
    decorateDrawerItem("Default", false, privacyCircleDrawerItem);
    privacyCircleDrawerItem.withIcon(getActivity().getResources().getDrawable(R.drawable.ic_sphere));
    privacyCircleDrawerItem.withTag(new Pair<>(MenuItem.PRIVACY_SPHERES, "default_sphere_uncategorized"));
    privacyCircleDrawerItem.withIdentifier(-1229436674);
    list.add(privacyCircleDrawerItem);
    for (String title : mMailboxMap.keySet()) {
      BaseDescribeableDrawerItem drawerItem = mMailboxMap.get(title);
      Object tag = drawerItem.getTag();
      MenuItem menuItemFromTag = getMenuItemFromTag(tag);

      if (menuItemFromTag == MenuItem.ALL_PRIVACY_SPHERES) {
        mDrawer.removeItem(drawerItem.getIdentifier());
      }
    }

    try (Realm realm = getRealmInstance()) {
      if (realm != null) {

        // Queries all circles with an empty filter. Any change to these results rebuilds the
        // items, but only while the drawer is open.
        mSpheresForAccount = mEprivoMessageStoreManager.getAllPrivacyCircles(realm, false, null, new MessageFilter());
        try {

          mSpheresForAccount.addChangeListener((OrderedRealmCollectionChangeListener<RealmResults<PrivacyCircle>>) (privacyCircles, list1) -> {
            boolean drawerOpen = isDrawerOpen();
            if (drawerOpen) {
              rebuildDrawerItems();
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    list.add(new DividerDrawerItem());
    list.add(getItem(MenuItem.SETTINGS, FontAwesome.Icon.faw_cog));
    list.add(getItem(MenuItem.VIEW_TUTORIAL, FontAwesome.Icon.faw_info_circle));
    Timber.w("Method profile:  -> getActivityCircleDisplayModeItems took: " + (System.currentTimeMillis() - startCollectPrivacyCircles) + " ms");
  }

  /**
   * Adds one circle item for each circle returned for the filter that has a color or a name; a
   * circle with color 0 and an empty name is skipped. Each item is tinted with its circle's color,
   * tagged with the circle's object id, and identified by that id's hashCode.
   */
  private void addSpheres(ArrayList<IDrawerItem> list, MessageFilter messageFilter) {
    try (Realm realm = getRealmInstance()) {
      if (realm != null) {

        // fetch spheres from DB
        RealmResults<PrivacyCircle> privacyCircles = mEprivoMessageStoreManager.getAllPrivacyCircles(realm, false, null, messageFilter);
        List<PrivacyCircle> favoritedPrivacyCircles = new ArrayList<>();
        for (PrivacyCircle privacyCircle : privacyCircles) {
          if (privacyCircle.getColor() != 0 || !TextUtils.isEmpty(privacyCircle.getName())) {
            favoritedPrivacyCircles.add(privacyCircle);
          }
        }
        for (PrivacyCircle privacyCircle : favoritedPrivacyCircles) {
          PrivacyCircleDrawerItem privacyCircleDrawerItem = new PrivacyCircleDrawerItem(mActivity, privacyCircle);
          decorateDrawerItem(privacyCircle.getName(), false, privacyCircleDrawerItem);
          privacyCircleDrawerItem.withIcon(mActivity.getDrawable(R.drawable.ic_sphere));
          privacyCircleDrawerItem.withIconColor(privacyCircle.getColor());
          privacyCircleDrawerItem.withSelectedIconColor(privacyCircle.getColor());
          privacyCircleDrawerItem.withIconTintingEnabled(true);
          privacyCircleDrawerItem.withTag(new Pair<>(MenuItem.PRIVACY_SPHERES, privacyCircle.getObjectId()));
          privacyCircleDrawerItem.withIdentifier(privacyCircle.getObjectId().hashCode());
          list.add(privacyCircleDrawerItem);
        }
      }
    }
  }

  /**
   * Builds the email layout for mSelectedCarrier. It holds the unified boxes across all accounts
   * and a mailbox section for the selected account. The outbox item is created here but inserted
   * later by updateMessageCount. Then come the server folder section, account switching, settings,
   * contacts, help links and, in developer mode, the orphan boxes. Each mailbox item is registered
   * in mMailboxMap under its mailbox name.
   */
  private void getEmailDisplayModeItems(ArrayList<IDrawerItem> list) {
    String carrierLabel =
        EprivoPreferences.getInstance().getCarrierSettings(mSelectedCarrier).getLabel();
    String carrierRole = mUserManager.getUserData().getCarrierRole(mSelectedCarrier);
    boolean isVirtualAddress = EprivoMessageUtils.isVirtualAddress(mSelectedCarrier);

    // add items to the drawer component

    mUnifiedInbox =
        addToMailboxMap(
            "Unified Inbox",
            getItem(
                MenuItem.UNIFIED_INBOX,
                UIUtils.getThemeDrawableFromAttr(mActivity, R.attr.ic_all_inboxes_inactive),
                "",
                false,
                true));
    list.add(mUnifiedInbox);

    mUnifiedSent =
        addToMailboxMap(
            "Unified Sent",
            getItem(
                MenuItem.UNIFIED_SENT,
                UIUtils.getThemeDrawableFromAttr(mActivity, R.attr.ic_all_sent_inactive),
                "",
                false,
                true));
    list.add(mUnifiedSent);

    mUnifiedFlagged =
        addToMailboxMap(
            "Flagged",
            getItem(
                MenuItem.UNIFIED_FLAGGED,
                UIUtils.getThemeDrawableFromAttr(mActivity, R.attr.ic_unified_flagged_inactive),
                "",
                false,
                true));
    list.add(mUnifiedFlagged);

    mUnifiedTrash =
        addToMailboxMap(
            "Unified Trash",
            getItem(MenuItem.UNIFIED_TRASH, FontAwesome.Icon.faw_trash, "", false, true));
    list.add(mUnifiedTrash);

    mUnifiedSpam =
        addToMailboxMap(
            "Unified Spam",
            getItem(
                MenuItem.UNIFIED_SPAM,
                UIUtils.getThemeDrawableFromAttr(mActivity, R.attr.ic_spam_drawer_inactive),
                "",
                false,
                true));
    list.add(mUnifiedSpam);

    mUnifiedDrafts =
        addToMailboxMap(
            "Unified Drafts",
            getItem(MenuItem.UNIFIED_DRAFTS, FontAwesome.Icon.faw_file, "", false, true));
    list.add(mUnifiedDrafts);

    // Section title: the mailboxes string, followed by ": " and the carrier label when one is set.
    // A label of Work appends ": Work"; an empty label leaves the plain string.
    String title =
        mContext.getString(R.string.mailboxes)
            + (TextUtils.isEmpty(carrierLabel) ? "" : ": " + carrierLabel);
    list.add(getSectionItem(title));

    mAllReceived =
        addToMailboxMap(
            "All Received",
            getItem(
                MenuItem.ALL_RECEIVED,
                UIUtils.getThemeDrawableFromAttr(mActivity, R.attr.ic_all_inboxes_inactive),
                "",
                false,
                true));
    list.add(mAllReceived);

    // The private inbox, and the private, expired, recalled and regular sent boxes further down,
    // exist only for an account whose role is primary.
    if (Carrier.isPrimaryCarrier(carrierRole)) {
      mPrivateInbox =
          addToMailboxMap(
              "Inbox", getItem(MenuItem.PRIVATE_INBOX, FontAwesome.Icon.faw_inbox, "", true, true));

      list.add(mPrivateInbox);
    }

    mPrivateArchive =
        addToMailboxMap(
            "Non-Eprivo",
            getItem(
                MenuItem.PRIVATE_NON_EPRIVO,
                UIUtils.getThemeDrawableFromAttr(mActivity, R.attr.ic_non_eprivo_inactive),
                "",
                true,
                true));

    list.add(mPrivateArchive);

    // Needs the remote feature flag and a non-virtual address.
    if (RemoteConfigHelper.getAppFeatures().isNotPrivateInbox()
        && !isVirtualAddress) {
      mNonPrivateInbox =
          addToMailboxMap(
              "Non-Private Inbox",
              getItem(
                  MenuItem.NON_PRIVATE_INBOX,
                  UIUtils.getThemeDrawableFromAttr(
                      mActivity, R.attr.ic_non_private_inbox_inactive),
                  "",
                  true,
                  true));

      list.add(mNonPrivateInbox);
    }

    mArchivedReceived =
        addToMailboxMap(
            "Archived Received",
            getItem(MenuItem.ARCHIVED_RECEIVED, FontAwesome.Icon.faw_archive, "", true, true));
    list.add(mArchivedReceived);

    mAllSent =
        addToMailboxMap(
            "All Sent",
            getItem(
                MenuItem.ALL_SENT,
                UIUtils.getThemeDrawableFromAttr(mActivity, R.attr.ic_all_sent_inactive),
                false,
                true));
    list.add(mAllSent);

    if (Carrier.isPrimaryCarrier(carrierRole)) {
      mPrivateSent =
          addToMailboxMap(
              "Sent",
              getItem(
                  MenuItem.PRIVATELY_SENT,
                  UIUtils.getThemeDrawableFromAttr(mActivity, R.attr.ic_sent_inactive),
                  true,
                  true));
      list.add(mPrivateSent);

      mExpired =
          addToMailboxMap(
              "Expired",
              getItem(
                  MenuItem.EXPIRED_SENT,
                  UIUtils.getThemeDrawableFromAttr(mActivity, R.attr.ic_expired_sent_inactive),
                  true,
                  true));
      list.add(mExpired);

      mRecalled =
          addToMailboxMap(
              "Recalled",
              getItem(
                  MenuItem.RECALLED,
                  UIUtils.getThemeDrawableFromAttr(mActivity, R.attr.ic_recall_inactive),
                  true,
                  true));
      list.add(mRecalled);

      mNonPrivateSent =
          addToMailboxMap(
              "Regular Sent",
              getItem(
                  MenuItem.NON_PRIVATE_SENT,
                  UIUtils.getThemeDrawableFromAttr(mActivity, R.attr.ic_regular_sent_inactive),
                  true,
                  true));
      list.add(mNonPrivateSent);
    }

    mArchivedSent =
        addToMailboxMap(
            "Archived Sent",
            getItem(MenuItem.ARCHIVED_SENT, FontAwesome.Icon.faw_archive, "", true, true));
    list.add(mArchivedSent);

    mDrafts =
        addToMailboxMap(
            "Local Drafts",
            getItem(MenuItem.DRAFT, FontAwesome.Icon.faw_file, "", false, true));

    list.add(mDrafts);

    // The outbox is added to the drawer only while it holds messages (see updateMessageCount).
    mUnifiedOutbox =
        addToMailboxMap(
            "Unified Outbox",
            getItem(
                MenuItem.OUTBOX,
                UIUtils.getThemeDrawableFromAttr(mActivity, R.attr.ic_outbox_inactive),
                "",
                false,
                true));

    try {
      list.add(new DividerDrawerItem());

      // The section's identifier is FOLDER_SECTION's ordinal, like other menu items. Its sub items
      // are folder items identified by path hash codes.
      mExpandableFolderSectionDrawerItem = new ExpandableFolderSectionDrawerItem(mActivity);
      mExpandableFolderSectionDrawerItem.withTag(new Pair<>(MenuItem.FOLDER_SECTION, null));
      mExpandableFolderSectionDrawerItem.withIdentifier(MenuItem.FOLDER_SECTION.ordinal());
      // Clicking the section syncs the folder list from the server when the section is expanded or
      // still empty. When the sync completes and the email layout is still active, the sub items
      // are rebuilt, and a changed count triggers a full rebuild. Returning true consumes the
      // click.
      mExpandableFolderSectionDrawerItem.withOnDrawerItemClickListener(
          (view, position, drawerItem) -> {
            if (drawerItem.isExpanded() || mExpandableFolderSectionDrawerItem.getSubItems().size() == 0) {
              // sync the folder list only when the section is clicked
              mFolderSyncStateManager
                  .getSyncAllFoldersTask(mCarrierManager.getCarrier(mSelectedCarrier))
                  .execute(
                      new Subscriber<Carrier>() {
                        @Override
                        public void onCompleted() {
                          if (EprivoPreferences.getInstance().getAppSetting().getDisplayMode()
                              == 1) {
                            // The sub item count before and after the refresh decides whether to
                            // rebuild. For example, 4 folders before and 5 after rebuilds, while 4
                            // and 4 skips the rebuild.
                            int oldCount = mExpandableFolderSectionDrawerItem.getSubItems().size();
                            refreshCustomFolders(mDrawer.getDrawerItems());
                            int newCount = mExpandableFolderSectionDrawerItem.getSubItems().size();

                            if (oldCount != newCount) {
                              // Rebuild DrawerItems if the folder count is updated
                              rebuildDrawerItems();
                            }
                          }
                        }

                        @Override
                        public void onError(Throwable e) {
                          Timber.d("onError() called with: e = [" + e + "]");
                        }

                        @Override
                        public void onNext(Carrier carrier) {}
                      });
            }
            return true;
          });
      mExpandableFolderSectionDrawerItem.withSelectable(false);
      mExpandableFolderSectionDrawerItem.withName(
          mContext.getString(R.string.other_folders)
              + (TextUtils.isEmpty(carrierLabel) ? "" : ": " + carrierLabel));
      mExpandableFolderSectionDrawerItem.withTextColor(mSecondaryColor);
      mExpandableFolderSectionDrawerItem.withArrowColor(mSecondaryColor);

      // remove old folder items from drawer
      for (String s : mMailboxMap.keySet()) {
        BaseDescribeableDrawerItem drawerItem = mMailboxMap.get(s);
        Object tag = drawerItem.getTag();
        MenuItem menuItemFromTag = getMenuItemFromTag(tag);

        if (menuItemFromTag == MenuItem.FOLDER) {
          mDrawer.removeItem(drawerItem.getIdentifier());
        }
      }

      // Fills the section's sub items. It may also insert spam or trash folders into list ahead of
      // Local Drafts, which is already in list at this point.
      refreshCustomFolders(list);
      // Virtual addresses get no folder section and no divider after it.
      if (!isVirtualAddress) {

        // On a rebuild the drawer already exists, so the reused section item is also updated in
        // place.
        if (mDrawer != null) {
          mDrawer.updateItem(mExpandableFolderSectionDrawerItem);
        }

        list.add(mExpandableFolderSectionDrawerItem);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    if (!isVirtualAddress) {
      list.add(new DividerDrawerItem());
    }

    // Not selectable: handleItemSelected opens the header's account list instead of highlighting
    // this item.
    list.add(
        getItem(
                MenuItem.SWITCH_ACCOUNT,
                UIUtils.getThemeDrawableFromAttr(mActivity, R.attr.ic_account_switch_inactive))
            .withSelectable(false));

    list.add(new DividerDrawerItem());
    list.add(getItem(MenuItem.SETTINGS, FontAwesome.Icon.faw_cog));
    list.add(getItem(MenuItem.CONTACTS, FontAwesome.Icon.faw_users));
    list.add(new DividerDrawerItem());
    list.add(getItem(MenuItem.VIEW_TUTORIAL, FontAwesome.Icon.faw_info_circle));
    list.add(getItem(MenuItem.OTHER_APPS, R.drawable.ic_stat_eprivoappicon));
    list.add(
        getItem(
            MenuItem.VIDEOS_TUTORIALS,
            UIUtils.getThemeDrawableFromAttr(mActivity, R.attr.ic_video_inactive)));
    list.add(
        getItem(
            MenuItem.BLOG,
            UIUtils.getThemeDrawableFromAttr(mActivity, R.attr.ic_blog_inactive)));
    list.add(getItem(MenuItem.SUPPORT, FontAwesome.Icon.faw_question_circle));
    list.add(getItem(MenuItem.PRIVACY_POLICY, FontAwesome.Icon.faw_lock));

    // Developer items are built with the isDevel flag from MenuItem, so decorateDrawerItem gives
    // them developer colors.
    if (EprivoApplication.isDevModeEnabled()) {
      // Debug Mode Items
      list.add(getSectionItem(mContext.getString(R.string.developer)));
      mOrphanImap =
          addToMailboxMap(
              "Dev. Orphan IMAP",
              getItem(MenuItem.DEVEL_ORPHAN_IMAP, FontAwesome.Icon.faw_inbox));
      list.add(mOrphanImap);

      mOrphanSmtp =
          addToMailboxMap(
              "Dev. Orphan SMTP",
              getItem(MenuItem.DEVEL_ORPHAN_SMTP, FontAwesome.Icon.faw_paper_plane));
      list.add(mOrphanSmtp);
    }

    list.add(new DividerDrawerItem());
  }

  /**
   * Rebuilds the custom folder items. Childless spam and trash folders are inserted into the given
   * list before the local drafts; all other folders become sub items of the folder section.
   *
   * @return the sub items of the folder section
   */
  private ArrayList<IDrawerItem> refreshCustomFolders(List<IDrawerItem> list) {
    Timber.d("refreshCustomFolders: ");
    ArrayList<IDrawerItem> customFolderslist = new ArrayList<IDrawerItem>();
    // Get all folders with sync state
    Map<String, FolderSyncState> pool =
        mFolderSyncStateManager.getFolderSyncStatePool(mSelectedCarrier);

    List<String> paths = new ArrayList<String>();

    // add folders other than auto synced ones, plus public spam folders
    for (String string : pool.keySet()) {
      FolderSyncState folderSyncState = pool.get(string);
      if (folderSyncState != null) {
        // A folder is listed when it is not auto-synced, or when it is a spam folder that
        // isFolderPublic accepts.
        if (!folderSyncState.isAutoSync()
            || (mFolderSyncStateManager.isSpamFolder(
                    mSelectedCarrier, folderSyncState.getFolderName())
                && isFolderPublic(folderSyncState))) {
          paths.add(folderSyncState.getFolderName());
        }
      }
    }
    // The carrier object is resolved for the default namespace lookup.
    Carrier carrier = mCarrierManager.getCarrier(mSelectedCarrier);
    IMAPNamespace defaultNameSpace = mCarrierManager.getDefaultNameSpace(carrier);
    // FolderTree is given the account's default IMAP namespace and parses the collected paths into
    // nodes.
    FolderTree folderTree = new FolderTree(defaultNameSpace);
    // create a tree like structure for folders
    folderTree.parse(paths);

    FolderTree.Node root = folderTree.getRoot();
    List<FolderItem> arrayList = new ArrayList<FolderItem>();
    // Flattens the tree depth first into FolderItems, with each indent equal to the node's depth.
    arrayList = getFolderItem(arrayList, root, 0);

    for (FolderItem folderItem : arrayList) {

      // Items whose node path is empty are skipped.
      if (TextUtils.isEmpty(folderItem.getNode().getPath())) {
        continue;
      }

      boolean isSpam =
          mFolderSyncStateManager.isSpamFolder(mSelectedCarrier, folderItem.getNode().getPath()) ||
              mFolderSyncStateManager.isTrashFolder(mSelectedCarrier, folderItem.getNode().getPath());

      // a spam or trash folder without child nodes goes directly into the drawer
      if (isSpam && folderItem.getNode() != null && !folderItem.getNode().hasChildNodes()) {
        // The insertion is skipped if list already contains an equal item. The full path becomes
        // the name, and the item goes right before Local Drafts. If Local Drafts is not in list,
        // the folder is not shown.
        if (!list.contains(folderItem)) {
          folderItem.withIndent(1);
          folderItem.withName(folderItem.getNode().getPath());

          int position = list.indexOf(mDrafts);
          if (position >= 0) {
            list.add(position, folderItem);
          }
        }
        continue;
      }

      // Every other folder becomes a section sub item keyed by its path, including spam or trash
      // folders that have children.
      customFolderslist.add(addToMailboxMap(folderItem.getNode().getPath(), folderItem));
    }

    // Replaces the section's sub items on each call.
    mExpandableFolderSectionDrawerItem.withSubItems(customFolderslist);
    return customFolderslist;
  }

  /**
   * Shows value as the item's badge, or clears the badge when value is 0 or less, and returns
   * whether anything changed. An unchanged badge is left alone: badge "12" with value 12 parses as
   * equal and is skipped, while value 13 rewrites it. Changed items are redrawn in the drawer and
   * the mini drawer. Items that are not badgeable are ignored.
   */
  boolean updateBadge(int value, IDrawerItem item) {
    long start = System.currentTimeMillis();
    boolean modified = false;
    try {
      if (item instanceof AbstractBadgeableDrawerItem) {
        AbstractBadgeableDrawerItem abstractBadgeableDrawerItem =
            (AbstractBadgeableDrawerItem) item;
        StringHolder badge = abstractBadgeableDrawerItem.getBadge();
        String text =
            badge.getText() != null
                ? badge.getText().toString()
                : "";
        // Badge text that is not a number makes parseInt throw, and the catch then reports no
        // change.
        if (value > 0) {
          modified =
              TextUtils.isEmpty(text) || Integer.parseInt(text) != value;
          if (modified) {
            badge.setText(value + "");
            mDrawer.updateItem(item);
            if (mMiniDrawer != null) {
              mMiniDrawer.updateItem(item.getIdentifier());
            }
          }
        } else {
          if (!TextUtils.isEmpty(text)) {
            modified = true;
            abstractBadgeableDrawerItem.withBadge((String) null);
            mDrawer.updateItem(item);
            if (mMiniDrawer != null) {
              mMiniDrawer.updateItem(item.getIdentifier());
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      modified = false;
    }

    if (modified) {
      Timber.w("updateBadge: " + (System.currentTimeMillis() - start) + " ms");
    }

    return modified;
  }

  /**
   * Sets the item's description to the message count, or clears it at 0. Returns whether it
   * changed; a null item returns false.
   */
  boolean updateDescription(int value, BaseDescribeableDrawerItem item) {
    long start = System.currentTimeMillis();

    boolean modified = false;
    if (item != null) {

      try {

        String text =
            (item.getDescription() != null && item.getDescription().getText() != null)
                ? item.getDescription().getText().toString()
                : "";
        // An update is needed when exactly one of "text is empty" and "value is 0" holds, or when
        // the text does not start with the value followed by a space. "" with 3 becomes "3
        // Messages", and "5 Messages" with 5 is kept. "5 Messages" with 50 is rewritten because it
        // lacks "50 ". "1 Message" with 0 is cleared, and "" with 0 is kept.
        boolean b1 = TextUtils.isEmpty(text);
        boolean b2 = (value == 0);

        // if current and required states are the same, don't re-set it
        boolean b =
            (b1 ^ b2)
                || (!TextUtils.isEmpty(text)
                    && !text.startsWith(Integer.toString(value) + " "));

        if (b) {
          modified = true;
          // Singular only for 1: value 1 gives "1 Message" and 2 gives "2 Messages".
          item.withDescription(value > 0 ? value + " Message" + (value > 1 ? "s" : "") : null);
          mDrawer.updateItem(item);
          if (mMiniDrawer != null) {
            mMiniDrawer.updateItem(item.getIdentifier());
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        modified = false;
      }
    }

    if (modified) {
      Timber.w("updateDescription: " + (System.currentTimeMillis() - start) + " ms");
    }
    return modified;
  }

  /** Rebuilds all drawer items and restores the selection and the account profiles. */
  private void rebuildDrawerItems() {
    Timber.d("rebuildDrawerItems: ");
    // Does nothing before buildDrawer has created the drawer.
    if (mDrawer != null) {

      // The mailbox is read before the items are replaced and applied again afterwards. This way
      // mLastSelectedItem is derived from the map entries of the new items.
      String lastSelectedMailbox = getLastSelectedMailbox();

      mDrawer.removeAllItems();

      List<IDrawerItem> drawerItems = getDrawerItems();
      if (getLastSelectedIdentifier() == 0) {
        IDrawerItem iDrawerItem = drawerItems.get(1); // first item after the invite button
        long identifier = iDrawerItem.getIdentifier();
        setLastSelectedIdentifier(identifier);
      }
      mDrawer.addItems(drawerItems.toArray(new IDrawerItem[drawerItems.size()]));
      // Restores the highlight without firing a click. The mini drawer is recreated from the new
      // items and highlighted too.
      mDrawer.setSelection(getLastSelectedIdentifier(), false);

      if (mMiniDrawer != null) {
        mMiniDrawer.createItems();
        mMiniDrawer.setSelection(getLastSelectedIdentifier());
      }

      // restore the last selected mailbox
      setSelectedMailbox(lastSelectedMailbox);

      // In email mode the profiles are rebuilt, and the selected account is checked against the
      // visible accounts. If it was removed or paused, selection falls back to the user's main id
      // and the listener is told. In circle mode the header gets no profiles.
      if (isDisplayModeEmail()) {
        List<IProfile> profiles = buildProfiles();
        mDrawerAccountHeader.setProfiles(profiles);
        String selectedAccount = getSelectedCarrier();
        List<String> accounts = getAccounts();
        boolean isValidSelectedAccount =
            !CollectionUtils.isEmpty(accounts) && accounts.contains(selectedAccount);
        String selectAccount =
            isValidSelectedAccount ? selectedAccount : mUserManager.getUserData().getEprivoID();
        setSelectedAccount(selectAccount);
        if (!isValidSelectedAccount) {
          if (mMailboxSelectedListener != null) {
            mMailboxSelectedListener.onCarrierSelected(mCarrierManager.getCarrier(selectAccount));
          }
        }
      } else {
        mDrawerAccountHeader.setProfiles(new ArrayList<>());
      }

      updateHeaderTitle();
      onPostBuildDrawerItems();
    }
  }

  /**
   * The header title is shown only in circle mode.
   */
  private void updateHeaderTitle() {
    if (mDrawerAccountHeader != null) {
      View view = mDrawerAccountHeader.getView();
      if (view != null) {

        TextView viewById = view.findViewById(R.id.tv_drawer_title);
        viewById.setVisibility(isDisplayModeEmail() ? View.GONE : View.VISIBLE);
      }
    }
  }

  /**
   * Builds the header with the account profiles. An anonymous builder subclass hooks build() to
   * wire the settings icon and the add button. In email mode the add button requests a new
   * account; otherwise it opens the create-circle dialog. Tapping the profile image toggles the
   * account list instead of switching accounts.
   */
  private AccountHeader getAccountHeader(Activity activity) {
    List<IProfile> profiles = buildProfiles();
    AccountHeaderBuilder builder =
        new AccountHeaderBuilder() {

          @Override
          public AccountHeader build() {
            AccountHeader header = super.build();
            // mAccountHeader is the builder's inflated header view. The settings icon opens
            // settings and then closes the drawer.
            View viewById = mAccountHeader.findViewById(R.id.ic_settings);
            viewById.setVisibility(View.VISIBLE);
            viewById.setOnClickListener(
                view -> {
                  handleMenuItem(MenuItem.SETTINGS, null, 0);
                  closeDrawer();
                });

            View accountButton = mAccountHeader.findViewById(R.id.ic_add_account);
            accountButton.setOnClickListener(
                view -> {
                  if (isDisplayModeEmail()) {
                    if (getMailboxSelectedListener() != null) {
                      getMailboxSelectedListener().onAddNewAccountRequested();
                    }
                    closeDrawer();
                  } else if (getActivity() instanceof BaseActivity) {
                    CreateCircleDialogFragment circleDialogFragment =
                        CreateCircleDialogFragment.newInstance();
                    ((BaseActivity) getActivity()).showDialog(circleDialogFragment);
                  }
                });
            return header;
          }
        };
    // Compact header with a translucent status bar. The selection list is enabled even for a
    // single profile, so the add-account entry can always be reached.
    builder
        .withActivity(activity)
        .withTranslucentStatusBar(true)
        .withHeaderBackground(R.drawable.black)
        .withTextColorRes(R.color.textColorPrimaryInverse)
        .withSelectionListEnabledForSingleProfile(true)
        .withCompactStyle(true)
        .withOnAccountHeaderProfileImageListener(
            new AccountHeader.OnAccountHeaderProfileImageListener() {

              @Override
              public boolean onProfileImageClick(View view, IProfile profile, boolean current) {
                mDrawerAccountHeader.toggleSelectionList(mContext);
                return true;
              }

              @Override
              public boolean onProfileImageLongClick(View view, IProfile profile, boolean current) {
                mDrawerAccountHeader.toggleSelectionList(mContext);
                return true;
              }
            })
        .withOnAccountHeaderListener(
            (view, profile, current) -> {
              // The add-account entry requests a new account and consumes the click.
              if (profile.getIdentifier() == ACCOUNT_SETTINGS_ADD_USER) {
                if (getMailboxSelectedListener() != null) {
                  getMailboxSelectedListener().onAddNewAccountRequested();
                }
                return true;
              }

              // Finds the account whose id hash equals the profile identifier, as set in
              // buildProfiles. Clicking the account already selected falls through and returns
              // false.
              for (String carrierId : getAccounts()) {
                if (carrierId.hashCode() == profile.getIdentifier()
                    && !getSelectedCarrier().equals(carrierId)) {
                  Carrier carrier = mCarrierManager.getCarrier(carrierId);

                  // An account that is not valid yet shows a setup dialog that offers password
                  // entry. carrierId is then reset to the current account, so the selection does
                  // not move.
                  if (!carrier.isValid()) {
                    String userName = carrier.getUserName();

                    EprivoAlertDialogFactory.buildCarrierIsNeededToBeSetup(
                            mActivity,
                            userName,
                            () -> {
                              if (getMailboxSelectedListener() != null) {
                                getMailboxSelectedListener().onEnterPassword(userName);
                              }
                            })
                        .show();

                    carrierId = getSelectedCarrier();
                  }

                  // Records the account in the session and tells the listener. It then regenerates
                  // the signature so that updateDrawer rebuilds the items for this account.
                  setSelectedCarrier(carrierId);
                  if (getMailboxSelectedListener() != null) {
                    getMailboxSelectedListener().onCarrierSelected(mCarrierManager.getCarrier(carrierId));
                  }
                  mSessionManager.regenerateSignature();
                  updateDrawer();

                  return true;
                }
              }
              return false;
            });

    builder.addProfiles(profiles.toArray(new IProfile[0]));

    return builder.build();
  }

  /**
   * Returns the add-account entry followed by one profile per visible account, each identified by
   * the account id's hashCode. For each account with a stored avatar path in its contact entry,
   * the path is put into the avatar cache; a Realm is opened and closed per account for this
   * lookup.
   */
  private List<IProfile> buildProfiles() {
    List<IProfile> profileList = new ArrayList<>();

    profileList.add(
        (IProfile) new ProfileSettingDrawerItem()
            .withName("Add Email Account")
            .withIcon(UIUtils.getThemeDrawableFromAttr(mActivity, R.attr.ic_add_user))
            .withTextColor(mSecondaryColor)
            .withIdentifier(ACCOUNT_SETTINGS_ADD_USER));
    for (String accountId : getAccounts()) {
      try (Realm realm = getRealmInstance()) {
        EprivoContactEntry eprivoContactEntry = mEprivoContactManager.getEprivoContact(realm, accountId);

        if (eprivoContactEntry != null && !TextUtils.isEmpty(eprivoContactEntry.getAvatarPath())) {
          EprivoMessageUIUtils.avatarCache(accountId, eprivoContactEntry.getAvatarPath());
        }
      }
      IProfile eprivoProfileDrawerItem =
          (IProfile) new EprivoProfileDrawerItem(mActivity)
              .withCarrierSettings(EprivoPreferences.getInstance().getCarrierSettings(accountId))
              .withTextColor(mSecondaryColor)
              .withSelectedColor(mSelectedBackground)
              .withSelectedTextColor(mPrimaryColor)
              .withIdentifier(accountId.hashCode());
      profileList.add(eprivoProfileDrawerItem);
    }
    return profileList;
  }

  /**
   * Accounts shown in the header: all accounts from getAllAccounts(true), with the predicate true
   * for paused accounts other than the user's main id. The main id is never matched, even when it
   * is paused.
   */
  private List<String> getAccounts() {
    return (List<String>) CollectionUtils.remove(
        mUserManager.getUserData().getAllAccounts(true),
        accountId -> {
          Carrier carrier = mCarrierManager.getCarrier(accountId);
          boolean isAccountPaused = carrier.isPaused();
          return isAccountPaused && !mUserManager.getUserData().getEprivoID().equals(accountId);
        });
  }

  /**
   * True only for a folder with a non-empty name that lacks the fixed marker string and is not the
   * account's all-mail folder. A null state gives false.
   */
  private boolean isFolderPublic(FolderSyncState folderSyncState) {
    return !(folderSyncState == null
        || TextUtils.isEmpty(folderSyncState.getFolderName())
        || folderSyncState.getFolderName().contains("Eprivo")
        || mFolderSyncStateManager.isAllMail(
            folderSyncState.getCarrierId(), folderSyncState.getFolderName()));
  }

  /**
   * Registers the item under title, replacing any earlier item with that title, and returns it for
   * chaining.
   */
  private BaseDescribeableDrawerItem addToMailboxMap(
      String title, BaseDescribeableDrawerItem drawerItem) {
    mMailboxMap.put(title, drawerItem);
    return drawerItem;
  }

  /**
   * Lists every drawer action and mailbox. The first string is the mailbox key sent to the
   * listener and used in mMailboxMap; it is empty for plain actions. The second string is the
   * visible label. Items take their identifier from ordinal(), so reordering or inserting
   * constants changes identifiers, including any that callers pass back to buildDrawer.
   */
  public enum MenuItem {
    UNIFIED_INBOX("Unified Inbox", "Unified Inbox"),
    UNIFIED_SENT("Unified Sent", "Unified Sent"),
    UNIFIED_SPAM("Unified Spam", "Unified Spam"),
    UNIFIED_TRASH("Unified Trash", "Unified Trash"),
    UNIFIED_FLAGGED("Flagged", "Flagged"),

    UNIFIED_DRAFTS("Unified Drafts", "Local Drafts"),

    ALL_RECEIVED("All Received", "All Received Inbox"),
    PRIVATE_INBOX("Inbox", "Private"),
    NON_PRIVATE_INBOX("Non-Private Inbox", "Anonymized"),

    PRIVATE_NON_EPRIVO("Non-Eprivo", "Privatized"),
    ALL_SENT("All Sent", "All Sent"),
    NON_PRIVATE_SENT("Regular Sent", "Regular"),
    PRIVATELY_SENT("Sent", "Private"),
    EXPIRED_SENT("Expired", "Timed - Expired"),
    RECALLED("Recalled", "Recalled - Expired"),

    DRAFT("Local Drafts", "Local Drafts"),
    OUTBOX("Unified Outbox", "Unified Outbox"),
    SETTINGS("", "App settings"),
    SWITCH_ACCOUNT("", "Switch Account"),
    CONTACTS("", "Contacts"),
    INVITE("", "Invite Friends"),
    OTHER_APPS("", "View All EPRIVO Privacy Apps"),
    BLOG("", "Read Privacy Blogs"),
    REVIEW("", "Review"),

    VIEW_TUTORIAL("", "View Tutorial"),
    VIDEOS_TUTORIALS("", "Watch Tutorial Videos"),
    SUPPORT("", "Ask Support for Help"),
    PRIVACY_POLICY("", "Privacy Policy"),
    LOGOUT("", "Logout"),
    FOLDER("Other folders", "Folder"),
    FOLDER_SECTION("Other folders", "Folder section"),
    ARCHIVED_RECEIVED("Archived Received", "Local Archive"),
    ARCHIVED_SENT("Archived Sent", "Local Archive"),

    DEVEL_ORPHAN_IMAP("Dev. Orphan IMAP", "Orphan IMAP", true),
    DEVEL_ORPHAN_SMTP("Dev. Orphan SMTP", "Orphan SMTP", true),
    ADD_A_REVIEW("", "Write a review"),
    ALL_ACTIVITY_CIRCLE("All circle activities", "All circle activities"),
    PRIVACY_SPHERES("Privacy spheres", "Privacy spheres"),
    ALL_PRIVACY_SPHERES("All privacy spheres", "All privacy spheres"),

    ;

    private final String mMailbox;
    private final String mLabel;

    /**
     * True only for the two orphan entries; it selects developer colors in decorateDrawerItem.
     */
    private boolean mIsDevel;

    MenuItem(String title, String label) {
      mMailbox = title;
      mLabel = label;
    }

    MenuItem(String mailbox, String label, boolean isDevel) {
      mMailbox = mailbox;
      mLabel = label;
      mIsDevel = isDevel;
    }

    public String getLabel() {
      return mLabel;
    }

    public String getMailbox() {
      return mMailbox;
    }
  }

  /**
   * The getItem overloads differ only in icon type and defaults. All of them end in
   * getPrimaryDrawerItem and set the identifier to the ordinal. A null badge leaves badge styling
   * off. An empty badge applies the style with no text, so updateBadge can fill it later.
   */
  private MailboxItem getItem(MenuItem menuItem, FontAwesome.Icon icon) {
    return getItem(menuItem, icon, null, false, false);
  }

  private MailboxItem getItem(MenuItem menuItem, int iconResId) {
    return getItem(menuItem, iconResId, false, false);
  }

  private MailboxItem getItem(MenuItem menuItem, int iconResId, boolean indent, boolean info) {
    return getItem(menuItem, iconResId, null, indent, info);
  }

  /**
   * Loads the icon from mContext's resources and delegates to the Drawable overload.
   */
  private MailboxItem getItem(
      MenuItem menuItem, int iconResId, String badge, boolean indent, boolean info) {
    return getItem(
        menuItem, mContext.getResources().getDrawable(iconResId), badge, indent, info);
  }

  private MailboxItem getItem(
      MenuItem menuItem, Drawable icon, String badge, boolean indent, boolean info) {
    final MailboxItem item = getPrimaryDrawerItem(menuItem, badge, indent, info);
    item.withIcon(icon);
    item.withIdentifier(menuItem.ordinal());
    return item;
  }

  private MailboxItem getItem(
      MenuItem menuItem, FontAwesome.Icon icon, String badge, boolean indent, boolean info) {

    final MailboxItem item = getPrimaryDrawerItem(menuItem, badge, indent, info);
    item.withIcon(icon);
    item.withIdentifier(menuItem.ordinal());
    return item;
  }

  /**
   * The invite button uses the same colors and tag shape as other items, but is built as a
   * ButtonItem without indent or info.
   */
  private IDrawerItem getButtonItem(MenuItem menuItem, FontAwesome.Icon icon) {
    ButtonItem item = new ButtonItem(menuItem.mMailbox, menuItem.mLabel, mActivity);
    decorateDrawerItem(menuItem.mLabel, false, item);
    item.withIcon(icon);
    item.withIdentifier(menuItem.ordinal());
    item.withTag(new Pair<>(menuItem, null));
    item.withIndent(false);
    item.withInfo(false);
    return item;
  }

  /**
   * Adds an item for node and then, recursively, for its sorted children, each with an indent
   * equal to deepth. A node rejected by isAccepted is skipped together with its whole subtree.
   * Every accepted node is also registered in mMailboxMap under its path.
   */
  private List<FolderItem> getFolderItem(List<FolderItem> list, FolderTree.Node node, int deepth) {
    if (isAccepted(node)) {
      FolderItem item = new FolderItem(mActivity, mSelectedCarrier, getMailboxSelectedListener());
      decorateDrawerItem(node.getComponent(), false, item);
      item.withIcon(FontAwesome.Icon.faw_folder_o);
      // Spam and trash icons are chosen only for leaf folders that have a known sync state; all
      // others keep the folder icon.
      FolderSyncState state = mFolderSyncStateManager.getFolderSyncState(mSelectedCarrier, node.getPath());
      if (state != null && !node.hasChildNodes()) {
        if (mFolderSyncStateManager.isSpamFolder(
            mSelectedCarrier, state.getFolderName())) {
          item.withIcon(UIUtils.getThemeDrawableFromAttr(mActivity, R.attr.ic_spam_drawer_inactive));
        } else if (mFolderSyncStateManager.isTrashFolder(
            mSelectedCarrier, state.getFolderName())) {
          item.withIcon(FontAwesome.Icon.faw_trash);
        }
      }
      item.withNode(node);
      item.withIndent(deepth);
      // Using the path's hash code as the identifier gives a folder the same identifier on every
      // rebuild.
      item.withIdentifier(node.getPath().hashCode());
      item.withTag(new Pair<>(MenuItem.FOLDER, node));
      list.add(item);

      mMailboxMap.put(node.getPath(), item);

      if (node.hasChildNodes()) {
        // Sorts the child list in place, which reorders the folder tree itself.
        Collections.sort(node.getNodes());
        for (FolderTree.Node child : node.getNodes()) {
          list = getFolderItem(list, child, deepth + 1);
        }
      }
    }
    return list;
  }

  /**
   * Rejects the account's system, main and private archive folders, compared by full path.
   */
  private boolean isAccepted(FolderTree.Node node) {
    return !(mCarrierManager.getEprivoSystemsFolderName(mSelectedCarrier).equals(node.getPath())
        || mCarrierManager.getEprivoMainFolderName(mSelectedCarrier).equals(node.getPath())
        || mCarrierManager.getPrivateArchiveName(mSelectedCarrier).equals(node.getPath()));
  }

  /**
   * Tags the item with its MenuItem and a null extra, the Pair shape that getMenuItemFromTag and
   * getExtraFromTag expect.
   */
  private MailboxItem getPrimaryDrawerItem(
      MenuItem menuItem, String badge, boolean indent, boolean info) {

    MailboxItem mailboxItem = getPrimaryDrawerItem(menuItem.mMailbox, menuItem.mLabel, menuItem.mIsDevel, badge, indent, info);
    mailboxItem.withTag(new Pair<>(menuItem, null));
    return mailboxItem;
  }

  private MailboxItem getPrimaryDrawerItem(
          String name, String description, boolean isDevel, String badge, boolean indent, boolean info) {

    // The label is passed first and becomes the visible name through decorateDrawerItem; the
    // mailbox name is passed second.
    MailboxItem mailboxItem = new MailboxItem(description, name, mActivity);
    decorateDrawerItem(description, isDevel, mailboxItem);
    mailboxItem.withIndent(indent);
    mailboxItem.withInfo(info);
    if (badge != null) {
      mailboxItem.withBadge(TextUtils.isEmpty(badge) ? null : badge);
      mailboxItem.withBadgeStyle(
          new BadgeStyle()
              .withTextColorRes(R.color.textColorPrimaryInverse)
              .withPaddingLeftRightDp(4)
              .withBadgeBackground(mActivity.getDrawable(R.drawable.badge_rectangle)));
    }

    return mailboxItem;
  }

  /**
   * Applies the shared theme colors. Developer entries use the devel color when idle and the
   * theme's purple when selected.
   */
  private void decorateDrawerItem(
      String label, boolean isDevelopIndicator, BaseDescribeableDrawerItem item) {
    item.withName(label);

    int devColor = mActivity.getColor(R.color.devel_inactive);
    int devColorSelected = UIUtils.getThemeColor(mActivity, R.attr.purple);
    item.withDescriptionTextColor(
        !isDevelopIndicator ? mSecondaryColor : devColor);
    item.withIconColor(
        !isDevelopIndicator ? mSecondaryColor : devColor);
    item.withTextColor(
        !isDevelopIndicator ? mPrimaryColor : devColor);
    item.withSelectedTextColor(
        !isDevelopIndicator ? mPrimaryColor : devColorSelected);
    item.withSelectedIconColor(
        !isDevelopIndicator ? mPrimaryColor : devColorSelected);
    item.withSelectedColor(mSelectedBackground);
    item.withIconTintingEnabled(true);
  }

  /**
   * Creates a section header. Its text uses the developer color only when its tag names a
   * developer menu item, and the secondary color otherwise. An empty label leaves the default
   * name.
   */
  private EprivoSectionDrawerItem getSectionItem(String label) {
    EprivoSectionDrawerItem sectionItem = new EprivoSectionDrawerItem();
    Pair<MenuItem, Object> tag = (Pair<MenuItem, Object>) sectionItem.getTag();
    EprivoDrawerManager.MenuItem menuItem = tag != null ? tag.first : null;
    int devColor = mActivity.getColor(R.color.devel_inactive);

    EprivoSectionDrawerItem eprivoSectionDrawerItem =
        (EprivoSectionDrawerItem) sectionItem.withTextColor(menuItem == null || !menuItem.mIsDevel ? mSecondaryColor : devColor);
    if (!TextUtils.isEmpty(label)) {
      eprivoSectionDrawerItem.withName(label);
    }
    return eprivoSectionDrawerItem;
  }

  private void decorate(ArrayList<IDrawerItem> list) {
    for (IDrawerItem item : list) {
      if (item instanceof AbstractBadgeableDrawerItem) {
        AbstractBadgeableDrawerItem badgeableItem = (AbstractBadgeableDrawerItem) item;
        badgeableItem.withSelectedColor(mSelectedBackground);
      }
    }
  }

  /**
   * Receives every drawer click, because buildDrawer registers this object as the listener.
   */
  @Override
  public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
    return handleItemSelected(position, drawerItem);
  }

  /**
   * Re-syncs after a resume or a handled item. It adopts the session's selected account when that
   * differs from the current one. It then re-highlights the last identifier in the drawer, without
   * firing a click, and in the mini drawer, but only when the identifier is 0 or more.
   */
  public void onResumeDrawer() {
    if (!TextUtils.isEmpty(mSessionManager.getSelectedCarrier())
        && !mSessionManager.getSelectedCarrier().equals(getSelectedCarrier())) {
      setSelectedAccount(mSessionManager.getSelectedCarrier());
    }

    if (getLastSelectedIdentifier() >= 0) {
      long lastSelectedIdentifier = getLastSelectedIdentifier();
      mDrawer.setSelection(lastSelectedIdentifier, false);

      if (mMiniDrawer != null) {
        mMiniDrawer.setSelection(lastSelectedIdentifier);
      }
    }

  }

  /**
   * Also marks the matching header profile as active, using the id's hashCode as buildProfiles
   * does. Needs a non-null carrierId.
   */
  public void setSelectedAccount(String carrierId) {
    setSelectedCarrier(carrierId);
    if (mDrawerAccountHeader != null) {
      mDrawerAccountHeader.setActiveProfile(carrierId.hashCode());
    }
  }

  /**
   * Records the selected mailbox and updates the last selected menu item.
   *
   * @param mailboxSelected mailbox name, or "Other folders" for the last selected custom folder
   */
  public void setSelectedMailbox(String mailboxSelected) {
    Timber.d("setSelectedMailbox() called with: mailboxSelected = [" + mailboxSelected + "]");
    setLastSelectedMailbox(mailboxSelected);
    // Converts "Other folders" to the last folder's path so the map lookup finds the folder item.
    // A name with no map entry leaves the last selected item unchanged.
    mailboxSelected = mailboxToPath(mailboxSelected);

    BaseDescribeableDrawerItem drawerItem = mMailboxMap.get(mailboxSelected);
    if (drawerItem != null && getMenuItemFromTag(drawerItem.getTag()) != null) {
      setLastSelectedItem(getMenuItemFromTag(drawerItem.getTag()));
    }
  }

  /**
   * Tags are Pair(MenuItem, extra); any other tag gives null here and in getExtraFromTag.
   */
  private MenuItem getMenuItemFromTag(Object tag) {
    if (tag instanceof Pair) {
      return (MenuItem) (((Pair) tag).first);
    }
    return null;
  }

  private Object getExtraFromTag(Object tag) {
    if (tag instanceof Pair) {
      return ((Pair) tag).second;
    }
    return null;
  }

  /**
   * Routes a click. Switch account scrolls to the top and toggles the header's account list. The
   * folder section, and the all-circles entry without an extra, are consumed with no action.
   * Otherwise an open drawer is closed first and the item is handled 300 ms later on the main
   * thread; with the drawer closed, it is handled at once.
   */
  public boolean handleItemSelected(int position, IDrawerItem item) {
    MenuItem menuItem = getMenuItemFromTag(item.getTag());
    Object extra = getExtraFromTag(item.getTag());

    if (menuItem == MenuItem.SWITCH_ACCOUNT) {
      mDrawer.getRecyclerView().scrollTo(0, 0);
      mDrawerAccountHeader.toggleSelectionList(mContext);
      return true;
    } else if (menuItem == MenuItem.FOLDER_SECTION
        || (menuItem == MenuItem.ALL_PRIVACY_SPHERES && extra == null)
        ) {
      return true; // do not continue, skip deselect
    } else if (mDrawer.isDrawerOpen()) {

      closeDrawer();
      // close the drawer and then handle the action
      executeLaterOnMain(300, TimeUnit.MILLISECONDS, ignore -> handleMenuItem(menuItem, extra, item.getIdentifier()));
      return true;
    }

    // Continue processing the selected item
    return handleMenuItem(menuItem, extra, item.getIdentifier());
  }

  /**
   * Performs the action for menuItem and returns true when it was handled. Mailbox items notify
   * the listener, then record the item and its identifier. Action items start activities, open
   * links, dialogs or logout. Every handled item ends with onResumeDrawer to restore the
   * highlight, and a null menuItem returns false.
   */
  public boolean handleMenuItem(MenuItem menuItem, Object extra, long identifier) {

    if (menuItem != null) {
      // A repeat of the last item returns false unless a different folder node or circle filter is
      // chosen. Clicking Flagged while Flagged is shown returns false. Clicking folder B while
      // folder A is shown continues.
      if (menuItem == getLastSelectedItem()) {
        if (extra instanceof FolderTree.Node) {
          if (!extra.equals(mLastFolder)) {
            // continue on, folder has changed
          } else {
            return false;
          }
        } else if (menuItem != MenuItem.PRIVACY_SPHERES && menuItem != MenuItem.ALL_PRIVACY_SPHERES) {
          // same mailbox, nothing to do
          return false;
        } else if (extra.equals(mLastPrivacyCircleFilterSelected)) {
          // same sphere, nothing to do
          return false;
        }
      }
      switch (menuItem) {
        case UNIFIED_INBOX:
          // notifyMailboxSelected always returns true, so each mailbox case records the selection
          // after notifying.
          if (notifyMailboxSelected("Unified Inbox")) {
            setLastSelectedItem(menuItem);
            setLastSelectedIdentifier(identifier);
          }
          break;
        case UNIFIED_SENT:
          if (notifyMailboxSelected("Unified Sent")) {
            setLastSelectedItem(menuItem);
            setLastSelectedIdentifier(identifier);
          }
          break;
        case UNIFIED_FLAGGED:
          if (notifyMailboxSelected("Flagged")) {
            setLastSelectedItem(menuItem);
            setLastSelectedIdentifier(identifier);
          }
          break;
        case UNIFIED_TRASH:
          if (notifyMailboxSelected("Unified Trash")) {
            setLastSelectedItem(menuItem);
            setLastSelectedIdentifier(identifier);
          }
          break;
        case UNIFIED_SPAM:
          if (notifyMailboxSelected("Unified Spam")) {
            setLastSelectedItem(menuItem);
            setLastSelectedIdentifier(identifier);
          }
          break;

        case UNIFIED_DRAFTS:
          if (notifyMailboxSelected("Unified Drafts")) {
            setLastSelectedItem(menuItem);
            setLastSelectedIdentifier(identifier);
          }
          break;

        case ALL_RECEIVED:
          if (notifyMailboxSelected("All Received")) {
            setLastSelectedItem(menuItem);
            setLastSelectedIdentifier(identifier);
          }
          break;
        case PRIVATE_INBOX:
          if (notifyMailboxSelected("Inbox")) {
            setLastSelectedItem(menuItem);
            setLastSelectedIdentifier(identifier);
          }
          break;
        case NON_PRIVATE_INBOX:
          if (notifyMailboxSelected("Non-Private Inbox")) {
            setLastSelectedItem(menuItem);
            setLastSelectedIdentifier(identifier);
          }
          break;

        case PRIVATE_NON_EPRIVO:
          if (notifyMailboxSelected("Non-Eprivo")) {
            setLastSelectedItem(menuItem);
            setLastSelectedIdentifier(identifier);
          }
          break;
        case ALL_SENT:
          if (notifyMailboxSelected("All Sent")) {
            setLastSelectedItem(menuItem);
            setLastSelectedIdentifier(identifier);
          }
          break;
        case NON_PRIVATE_SENT:
          if (notifyMailboxSelected("Regular Sent")) {
            setLastSelectedItem(menuItem);
            setLastSelectedIdentifier(identifier);
          }
          break;
        case PRIVATELY_SENT:
          if (notifyMailboxSelected("Sent")) {
            setLastSelectedItem(menuItem);
            setLastSelectedIdentifier(identifier);
          }
          break;
        case EXPIRED_SENT:
          if (notifyMailboxSelected("Expired")) {
            setLastSelectedItem(menuItem);
            setLastSelectedIdentifier(identifier);
          }
          break;
        case RECALLED:
          if (notifyMailboxSelected("Recalled")) {
            setLastSelectedItem(menuItem);
            setLastSelectedIdentifier(identifier);
          }
          break;
        case DRAFT:
          if (notifyMailboxSelected("Local Drafts")) {
            setLastSelectedItem(menuItem);
            setLastSelectedIdentifier(identifier);
          }
          break;
        case OUTBOX:
          if (notifyMailboxSelected("Unified Outbox")) {
            setLastSelectedItem(menuItem);
            setLastSelectedIdentifier(identifier);
          }
          break;
        case ARCHIVED_RECEIVED:
          if (notifyMailboxSelected("Archived Received")) {
            setLastSelectedItem(menuItem);
            setLastSelectedIdentifier(identifier);
          }
          break;
        case ARCHIVED_SENT:
          if (notifyMailboxSelected("Archived Sent")) {
            setLastSelectedItem(menuItem);
            setLastSelectedIdentifier(identifier);
          }
          break;

        case CONTACTS:
          // Action items do nothing when no activity is set.
          if (mActivity != null) {
            Intent intent = new Intent(mContext, ContactsListActivity.class);
            mActivity.startActivity(intent);
          }
          break;
        // Shares the invite text as plain text through a chooser.
        case INVITE:
          if (mActivity != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(
                Intent.EXTRA_TEXT,
                mContext.getString(R.string.invite_share_text));
            intent.setType("text/plain");
            mActivity.startActivity(Intent.createChooser(intent, mContext.getText(R.string.invite_friend)));
          }
          break;
        case SETTINGS:
          if (mActivity != null) {
            Intent intent = new Intent(mContext, SettingsActivity.class);
            mActivity.startActivity(intent);
          }
          break;
        case BLOG:
          if (mActivity != null) {
            // Opens a fixed web page through the activity; the other link items below work the
            // same way.
            mActivity.navigateToURL("https://www.app-vendor.example/blog/");
          }
          break;
        case OTHER_APPS:
          if (mActivity != null) {
            mActivity.navigateToURL("https://www.app-vendor.example/download/");
          }
          break;
        case REVIEW:
          if (mActivity != null) {

            AlertDialog.Builder alertDialogBuilder = EprivoAlertDialogFactory.newBuilder(mActivity);
            alertDialogBuilder.setTitle(R.string.review_text_title);
            alertDialogBuilder.setMessage(R.string.please_rate_long);
            alertDialogBuilder.setPositiveButton(
                mActivity.getString(R.string.write_a_review),
                (dialog, which) ->
                    new Rate.Builder(mActivity)
                        .build()
                        .openPlayStore(AnalyticsManager.Event.SETTINGS_RATE_CLICKED));
            alertDialogBuilder.setNegativeButton(mActivity.getString(R.string.maybe_later), null);

            alertDialogBuilder.show();
          }
          break;
        case VIDEOS_TUTORIALS:
          if (mActivity != null) {
            mActivity.navigateToURL("https://www.app-vendor.example/videos/");
          }
          break;
        case VIEW_TUTORIAL:
          // Only MainActivity can show the tutorial.
          if (mActivity != null && mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).viewTutorial();
          }
          break;
        case SUPPORT:

          if (mActivity != null) {
            // Opens a compose screen through a mailto intent for the support address, built by
            // MessageComposeActivity.
            Intent emailIntent = MessageComposeActivity.getMailtoIntent(getActivity(), "mailto:support@app-vendor.example");
            mActivity.startActivity(emailIntent);
          }

          break;
        case PRIVACY_POLICY:
          if (mActivity != null) {
            mActivity.navigateToURL("https://www.app-vendor.example/privacy-policy/");
          }
          break;
        // Logout is left entirely to the listener.
        case LOGOUT:
          if (getMailboxSelectedListener() != null) {
            getMailboxSelectedListener().onLogoutRequested();
          }
          break;
        // Asks for a store review. The positive button opens the store through Rate and logs the
        // settings rate event.
        case ADD_A_REVIEW:
          AlertDialog.Builder alertDialogBuilder = EprivoAlertDialogFactory.newBuilder(mActivity);
          alertDialogBuilder.setTitle(R.string.review_text_title);
          alertDialogBuilder.setMessage(R.string.please_rate_long);
          alertDialogBuilder.setPositiveButton(
              mActivity.getString(R.string.write_a_review),
              (dialog, which) ->
                  new Rate.Builder(mActivity)
                      .build()
                      .openPlayStore(AnalyticsManager.Event.SETTINGS_RATE_CLICKED));
          alertDialogBuilder.setNegativeButton(mActivity.getString(R.string.maybe_later), null);
          alertDialogBuilder.show();
          break;
        // Developer boxes record the selection after notifying, just as the mailbox cases do.
        case DEVEL_ORPHAN_IMAP:
          notifyMailboxSelected("Dev. Orphan IMAP");
          setLastSelectedItem(menuItem);
          setLastSelectedIdentifier(identifier);
          break;
        case DEVEL_ORPHAN_SMTP:
          notifyMailboxSelected("Dev. Orphan SMTP");
          setLastSelectedItem(menuItem);
          setLastSelectedIdentifier(identifier);
          break;
        case FOLDER_SECTION:
          // Do nothing
          return false;
        // The node is recorded before notifying, because the listener receives only "Other
        // folders". The actual folder is available through getLastFolder and mailboxToPath.
        case FOLDER:
          setLastSelectedItem(menuItem);
          setLastSelectedIdentifier(identifier);
          setLastFolder((FolderTree.Node) extra);

          notifyMailboxSelected("Other folders");
          break;
        // Clears the circle filter and sends null to the listener.
        case ALL_ACTIVITY_CIRCLE:
          setLastSelectedItem(menuItem);
          setLastSelectedIdentifier(identifier);
          // clear the filter
          mLastPrivacyCircleFilterSelected = null;
          if (mMailboxSelectedListener != null) {
            mMailboxSelectedListener.onPrivacyCircleSelected(mLastPrivacyCircleFilterSelected);
          }
          break;
        // The tag extra, either a circle object id or the default key, becomes the circle filter
        // sent to the listener.
        case PRIVACY_SPHERES:
        case ALL_PRIVACY_SPHERES:
          setLastSelectedItem(menuItem);
          setLastSelectedIdentifier(identifier);

          mLastPrivacyCircleFilterSelected = (String) extra;
          if (mMailboxSelectedListener != null) {
            mMailboxSelectedListener.onPrivacyCircleSelected(mLastPrivacyCircleFilterSelected);
          }
          break;
        // Any other item only shows a debug toast, but it still counts as handled.
        default:
          EToast.debug(mContext, "Coming Soon", 0).show();
          break;
      }
      onResumeDrawer();
      return true;
    }
    return false;
  }

  /**
   * Tells the listener first, then records the mailbox and derives the last selected item from
   * mMailboxMap. Always returns true.
   */
  private boolean notifyMailboxSelected(String mailbox) {
    if (mMailboxSelectedListener != null) {
      mMailboxSelectedListener.onMailboxSelected(mailbox);
    }
    setSelectedMailbox(mailbox);
    return true;
  }

  /**
   * Returns the visible name of the item registered for mailbox, or "" when none is registered.
   * "Inbox" returns the label "Private", and "Other folders" returns the last folder item's name.
   */
  public String getMailboxTitle(String mailbox) {
    mailbox = mailboxToPath(mailbox);
    return mMailboxMap.get(mailbox) != null ? mMailboxMap.get(mailbox).getName().toString() : "";
  }

  /**
   * Only "Other folders" is rewritten, and only while a folder is recorded; any other value,
   * including null, is returned unchanged.
   */
  public String mailboxToPath(String mailbox) {
    if ("Other folders".equals(mailbox)) {
      if (mLastFolder != null) mailbox = mLastFolder.getPath();
    }
    return mailbox;
  }

  /**
   * 0 and 1 are DrawerLayout's unlocked and locked-closed modes, so disabling also keeps the
   * drawer shut.
   */
  public void enableDrawer(boolean enabled) {
    if (mDrawer != null
        && mDrawer.getDrawerLayout() != null) {
      mDrawer.getDrawerLayout().setDrawerLockMode(enabled ? 0 : 1);
    }
  }

  /**
   * Hides or shows the drawer layout and, on tablets, the mini drawer's list.
   */
  public void showDrawer(boolean show) {
    if (mDrawer != null) {
      mDrawer.getDrawerLayout().setVisibility(show ? View.VISIBLE : View.GONE);
    }
    if (mMiniDrawer != null) {
      mMiniDrawer.getRecyclerView().setVisibility(show ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Needs a built drawer.
   */
  public boolean isDrawerOpen() {
    return mDrawer.isDrawerOpen();
  }

  /**
   * On tablets the crossfader also switches to the full-width drawer.
   */
  public void openDrawer() {
    mDrawer.openDrawer();
    if (mCrossFader != null) {
      mCrossFader.crossFade();
    }
  }

  /**
   * Closes the drawer and folds a tablet crossfader back to the mini drawer; errors are only
   * printed.
   */
  private void closeDrawer() {
    try {
      if (mDrawer != null) {
        mDrawer.closeDrawer();
      }
      if (mCrossFader != null && mCrossFader.isCrossFaded()) {
        mCrossFader.crossFade();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /***
   * Closes the drawers; if nothing was open, selects the unified inbox.
   *
   * @return true if the back press was handled
   */
  public boolean onBackPressed() {
    boolean drawerClosed = false;

    if (mDrawer.isDrawerOpen()) {
      mDrawer.closeDrawer();
      drawerClosed = true;
    }

    if (mCrossFader != null && mCrossFader.isCrossFaded()) {
      mCrossFader.crossFade();
      drawerClosed = true;
    }

    // With nothing to close and another item selected, Back returns to the unified inbox. When the
    // unified inbox is already selected or mUnifiedInbox is null, it reports false so the caller
    // can handle Back.
    if (drawerClosed == false
        && getLastSelectedItem() != MenuItem.UNIFIED_INBOX
        && mUnifiedInbox != null) {
      handleMenuItem(MenuItem.UNIFIED_INBOX, null, mUnifiedInbox.getIdentifier());
      return true;
    }
    return drawerClosed;
  }

  public Drawer getDrawer() {
    return mDrawer;
  }

  /**
   * Callbacks to the hosting screen. Every call made here is guarded by a null check on the
   * listener.
   */
  public interface MailboxSelectedListener {
    void onAddNewAccountRequested();

    void onCarrierSelected(Carrier carrier);

    void onEnterPassword(String userName);

    void onLogoutRequested();

    void onMailboxSelected(String mailboxSelected);

    void onPrivacyCircleSelected(String mLastPrivacyCircleFilterSelected);

    void onUpdateWithDisplayMode(int displayMode);
  }

  private void onPostBuildDrawerItems() {

  }

  public MailboxSelectedListener getMailboxSelectedListener() {
    return mMailboxSelectedListener;
  }

  public void setMailboxSelectedListener(MailboxSelectedListener mailboxSelectedListener) {
    mMailboxSelectedListener = mailboxSelectedListener;
  }

  public Activity getActivity() {
    return mActivity;
  }

  /**
   * Must be set before buildDrawer, since colors, icons, dialogs and intents come from this
   * activity.
   */
  public void setActivity(BaseActivity activity) {
    mActivity = activity;
  }

  public String getSelectedCarrier() {
    return mSelectedCarrier;
  }

  public void setSelectedCarrier(String selectedCarrier) {
    mSessionManager.setSelectedCarrier(selectedCarrier);
    mSelectedCarrier = selectedCarrier;
  }

  /**
   * Mirrors the value into FolderSyncStateManager.
   */
  private void setLastSelectedMailbox(String lastSelectedMailbox) {
    Timber.d("setLastSelectedMailbox() called with: lastSelectedMailbox = [" + lastSelectedMailbox + "]");
    mFolderSyncStateManager.setLastSelectedMailbox(lastSelectedMailbox);
    mLastSelectedMailbox = lastSelectedMailbox;
  }

  public String getLastSelectedMailbox() {
    return mLastSelectedMailbox;
  }

  /**
   * Stores the folder's path, or null, in FolderSyncStateManager alongside the node kept here.
   */
  private void setLastFolder(FolderTree.Node lastFolder) {
    Timber.d("setLastFolder() called with: lastFolder = [" + lastFolder + "]");
    mFolderSyncStateManager.setLastSelectedCustomFolder(lastFolder != null ? lastFolder.getPath() : null);
    mLastFolder = lastFolder;
  }

  public MenuItem getLastSelectedItem() {
    return mLastSelectedItem;
  }

  public FolderTree.Node getLastFolder() {
    return mLastFolder;
  }

  public void setLastSelectedItem(MenuItem lastSelectedMenuItem) {
    mLastSelectedItem = lastSelectedMenuItem;
  }

  public boolean isInitialzied() {
    return mIsInitialzied;
  }

  public String getLastPrivacyCircleFilterSelected() {
    return mLastPrivacyCircleFilterSelected;
  }


  /**
   * Returns the identifier of the current display mode.
   */
  public long getLastSelectedIdentifier() {

    if (isDisplayModeEmail()) {
      return mLastSelectedIdentifierEmail;
    } else {
      return mLastSelectedIdentifierActivity;
    }
  }

  public long getLastSelectedIdentifierEmail() {
    return mLastSelectedIdentifierEmail;
  }

  public long getLastSelectedIdentifierActivity() {
    return mLastSelectedIdentifierActivity;
  }

  /**
   * Writes only the current mode's identifier; the other mode keeps its value.
   */
  public void setLastSelectedIdentifier(long lastSelectedIdentifier) {
    if (isDisplayModeEmail()) {
      this.mLastSelectedIdentifierEmail = lastSelectedIdentifier;
    } else {
      this.mLastSelectedIdentifierActivity = lastSelectedIdentifier;
    }
  }

  /**
   * buildDrawer sets both per-mode identifiers directly from its arguments, regardless of the
   * current mode.
   */
  public void setLastSelectedIdentifierEmail(long lastSelectedIdentifierEmail) {
    this.mLastSelectedIdentifierEmail = lastSelectedIdentifierEmail;
  }

  public void setLastSelectedIdentifierActivity(long lastSelectedIdentifierActivity) {
    this.mLastSelectedIdentifierActivity = lastSelectedIdentifierActivity;
  }

}
