/*
 * Builds a debug settings screen that reads developer overrides from the stored debug settings and
 * user data and writes each change straight back, so every edit is saved as soon as it is made.
 * onCreate fills four spinners and three check boxes, then builds a side drawer with per-account
 * switches, sync start and stop buttons, and links to other test screens. When the sync dump
 * switch is on, each session timer tick computes a state text on a computation thread, and
 * updateUI renders it into a WebView. The sync loop button chains sync runs: the activity listens
 * for sync state and re-triggers a sync from onStopped while the loop is on.
 */
package com.ixdavan.eprivo.ui.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.firebase.remoteconfig.RemoteConfigHelper;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.AbstractSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.MessageSyncTrigger;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreLogHelper;
import com.ixdavan.eprivo.business.network.mail.utils.MessageBuildUtils;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.rx.tasks.Progress;
import com.ixdavan.eprivo.business.user.Role;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.model.eprivo.PendingDownload;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppDebugSetting;
import com.ixdavan.eprivo.ui.base.BaseInjectableRealmActivity;
import com.ixdavan.eprivo.ui.debug.aws.BusinessLogicTesterActivity;
import com.ixdavan.eprivo.ui.debug.aws.EprivoKeyStoreTestActivity;
import com.ixdavan.eprivo.ui.debug.aws.InAppPurchaseTestActivity;
import com.ixdavan.eprivo.ui.debug.business.BusinessLogicTestRunnerActivity;
import com.ixdavan.eprivo.ui.debug.mail.MailcoreTestActivity;
import com.ixdavan.eprivo.ui.debug.mail.TemplateTestActivity;
import com.ixdavan.eprivo.ui.debug.realm.EprivoOperationsActivity;
import com.ixdavan.eprivo.ui.debug.realm.EventsLogActivity;
import com.ixdavan.eprivo.ui.debug.realm.GeneralApplicationTesterActivity;
import com.ixdavan.eprivo.ui.debug.realm.RealmTesterActivity;
import com.ixdavan.eprivo.ui.debug.task.TaskTesterActivity;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.view.rate.OnFeedbackListener;
import com.ixdavan.eprivo.ui.view.rate.Rate;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;
import com.libmailcore.IMAPFolderStatusOperation;
import com.libmailcore.MailException;
import com.libmailcore.OperationCallback;

import io.palaima.debugdrawer.DebugDrawer;
import io.palaima.debugdrawer.actions.Action;
import io.palaima.debugdrawer.actions.ActionsModule;
import io.palaima.debugdrawer.actions.ButtonAction;
import io.palaima.debugdrawer.actions.SwitchAction;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Acts as a sync-state listener only while the sync loop is on; loopSync adds and removes it.
 */
public class DebugMainActivity extends BaseInjectableRealmActivity implements
        AbstractSyncManager.SyncStateListener {

  private static final String TAG = "DebugMainActivity";
  @BindView(R.id.tv_build_info)
  TextView mBuildInfo;
  @BindView(R.id.sp_user_role)
  Spinner mRoleSpinner;
  @BindView(R.id.sp_creation_date)
  Spinner mCreationDateSpinner;
  @BindView(R.id.sp_virtual_address_limit)
  Spinner mVASendLimitSpinner;
  @BindView(R.id.sp_lambda)
  Spinner mLambdaSpinner;
  @BindView(R.id.cb_is_admin)
  CheckBox mIsAdmin;
  @BindView(R.id.cb_show_js_notifications)
  CheckBox mShowJSNotifications;
  @BindView(R.id.cb_poolkey_fetch_enabled)
  CheckBox mPoolkeyFetchEnabled;
  @BindView(R.id.btn_loop)
  Button mLoopButton;
  @BindView(R.id.btn_status_loop)
  Button mStatusLoopButton;
  @BindView(R.id.tv_rating_summary)
  TextView mRatingSummary;
  @BindView(R.id.tv_rating_remote_config)
  TextView mRatingRemoteConfig;
  /**
   * Shows mSyncStateString as processed HTML; refreshed on every updateUI call.
   */
  @BindView(R.id.ww_service_state)
  WebView mServiceState;

  @Inject
  CarrierManager mCarrierManager;
  @Inject
  Context mContext;
  @Inject
  EprivoCache mEprivoCache;
  @Inject
  EprivoContactManager mEprivoContactManager;
  @Inject
  UserManager mUserManager;
  @Inject
  EprivoMessageStoreManager mEprivoMessageStoreManager;
  @Inject
  EprivoMessagesSyncManager mEprivoMessagesSyncManager;
  @Inject
  SessionManager mSessionManager;
  @Inject
  FolderSyncStateManager mFolderSyncStateManager;
  /**
   * Gate for onSessionTimerTick. It stays true from the start of a state calculation until its
   * result callback runs on the main thread, so ticks that arrive meanwhile are skipped instead of
   * starting overlapping calculations.
   */
  private boolean mIsStateCalculating;
  /**
   * Zero means the sync loop is off. Any positive value means it is on, and the value also counts
   * iterations shown on the loop button.
   */
  private int mSyncLoopCount;
  /**
   * Counts status-loop taps; only used for the button label.
   */
  private int mStatusLoopCount;
  /**
   * Latest output of SessionManager.stateToString, written on a computation thread and read by
   * updateUI. It starts empty, so the WebView shows nothing before the first calculation.
   */
  private String mSyncStateString = "";
  /**
   * Per-account detail flags, written only by the drawer switches. An account appears as a key
   * only after its switch fires, and onSessionTimerTick selects the keys whose value is true.
   */
  private Map<String, Boolean> mShowDetails = new HashMap<>();
  /**
   * Most recently built Rate. It is replaced by updateUI and by both rate buttons, so onResetRate
   * acts on whichever instance was built last.
   */
  private Rate mRate;
  /**
   * Set only by the drawer's sync dump switch. While it is false, timer ticks do no state work.
   */
  private boolean mSyncDump = false;

  @Override
  protected void injectComponents() {
    // Fills the @Inject fields of this activity from the application-wide component.
    EprivoApplication.component().inject(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Timber.d("onCreate: ");
    setTitle("Debug settings");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_debug_main_layout);

    try {
      Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
      m.invoke(null);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Each init method first shows the currently stored value, then attaches a listener that
    // writes the user's choice back.
    initRoleSpinner();
    initCreationDateSpinner();
    initVASendLimitSpinner();
    initLambdaSpinner();
    initBuildInfo();
    initDebugDrawer();

    // The listener changes the in-memory user data and then persists it; both steps are needed for
    // the admin flag to survive.
    mIsAdmin.setChecked(mUserManager.getUserData().isAdmin());
    mIsAdmin.setOnCheckedChangeListener((compoundButton, isChecked) -> {
      mUserManager.getUserData().setIsAdmin(isChecked);
      mUserManager.persistUserData();
    });
    mShowJSNotifications.setChecked(
        EprivoPreferences.getInstance().getDebugSettings().isShowJSNotifications());
    // Re-reads the whole debug settings object, changes one field and saves the object, so other
    // fields keep their latest stored values.
    mShowJSNotifications.setOnCheckedChangeListener((compoundButton, isChecked) -> {
      AppDebugSetting appDebugSetting = EprivoPreferences.getInstance().getDebugSettings();
      appDebugSetting.setShowJSNotifications(isChecked);
      EprivoPreferences.getInstance().saveAppDebugSetting(appDebugSetting);
    });

    mPoolkeyFetchEnabled.setChecked(
        EprivoPreferences.getInstance().getDebugSettings().isPoolKeyPreFetchEnabled());
    // Same read-modify-save pattern as the JS notifications box, applied to the pool key pre-fetch
    // flag.
    mPoolkeyFetchEnabled.setOnCheckedChangeListener((compoundButton, isChecked) -> {
      AppDebugSetting appDebugSetting = EprivoPreferences.getInstance().getDebugSettings();
      appDebugSetting.setPoolKeyPreFetchEnabled(isChecked);
      EprivoPreferences.getInstance().saveAppDebugSetting(appDebugSetting);
    });

    // First render shows the rating info and the still-empty state text.
    updateUI();
    // Runs one tick by hand. Because mSyncDump starts false, this only takes the skip branch until
    // the drawer switch is turned on.
    onSessionTimerTick(0, 0);
  }

  /**
   * Assembles four drawer modules: status switches, quick sync actions, test benches and
   * utilities. Each button simply starts another activity or drives the sync manager.
   */
  private void initDebugDrawer() {
    /**
     * Initialize debug status
     */
    List<String> accounts = mUserManager.getUserData().getAllAccounts();
    List<Action> statusActions = new ArrayList<>();
    statusActions
        .add(new SwitchAction("Enable sync dump", checked -> mSyncDump = checked));
    // Adds one switch per account id. Each lambda captures its own accountId, so a switch writes
    // only its own map entry. With no accounts, only the sync dump switch is shown.
    for (String accountId : accounts) {
      statusActions.add(new SwitchAction(accountId, checked -> mShowDetails.put(accountId, checked), true));
    }

    /**
     * quick action init
     */
    ButtonAction startSync = new ButtonAction("Start sync", () -> {
      // Start calls init before start, and stop calls stop before destroy, so each button pairs
      // the setup and teardown steps in opposite order.
      mEprivoMessagesSyncManager.init();
      mEprivoMessagesSyncManager.start();
    });

    ButtonAction stopSync = new ButtonAction("Stop sync", () -> {
      mEprivoMessagesSyncManager.stop();
      mEprivoMessagesSyncManager.destroy();
    });

    /**
     * Test actions
     */
    ButtonAction businessLogicRunnerAction = new ButtonAction("Business logic test runner",
        () -> startActivity(new Intent(DebugMainActivity.this, BusinessLogicTestRunnerActivity.class)));

    ButtonAction taskTesterAction = new ButtonAction("RxTasks tester",
        () -> startActivity(new Intent(DebugMainActivity.this, TaskTesterActivity.class)));

    ButtonAction mailcoreOperationsTestbenchAction = new ButtonAction("MailCore test bench",
        () -> startActivity(new Intent(DebugMainActivity.this, MailcoreTestActivity.class)));

    ButtonAction templateTestbenchAction = new ButtonAction("Template tester",
        () -> startActivity(new Intent(DebugMainActivity.this, TemplateTestActivity.class)));

    ButtonAction AWSServiceTestbenchAction = new ButtonAction("AWSService tester",
        () -> startActivity(new Intent(DebugMainActivity.this, BusinessLogicTesterActivity.class)));

    ButtonAction generalAppTestbenchAction = new ButtonAction("Other functions tester",
        () -> startActivity(new Intent(DebugMainActivity.this, GeneralApplicationTesterActivity.class)));

    ButtonAction realmTestbenchAction = new ButtonAction("Realm tester",
        () -> startActivity(new Intent(DebugMainActivity.this, RealmTesterActivity.class)));

    /**
     * Utils
     */
    ButtonAction eprivoOperationsAction = new ButtonAction("EPRIVO Operations",
        () -> startActivity(new Intent(DebugMainActivity.this, EprivoOperationsActivity.class)));

    ButtonAction eventsLogAction = new ButtonAction("Custom logs ",
        () -> startActivity(new Intent(DebugMainActivity.this, EventsLogActivity.class)));


    ButtonAction inAppAction = new ButtonAction("In-app purchases",
        () -> startActivity(new Intent(DebugMainActivity.this, InAppPurchaseTestActivity.class)));

    ButtonAction eprivoKeyStoreAction = new ButtonAction("Eprivo key manager",
        () -> startActivity(new Intent(DebugMainActivity.this, EprivoKeyStoreTestActivity.class)));

    // Modules appear in the order given. statusActions is copied into an Action array to match the
    // module constructor's parameter.
    new DebugDrawer.Builder(this)
        .modules(
            new ActionsModule("Details", statusActions.toArray(new Action[statusActions.size()])),
            new ActionsModule("Quick actions", startSync, stopSync),
            new ActionsModule("Test benches",
                businessLogicRunnerAction,
                taskTesterAction,
                mailcoreOperationsTestbenchAction,
                templateTestbenchAction,
                AWSServiceTestbenchAction,
                realmTestbenchAction,
                generalAppTestbenchAction
            ),
            new ActionsModule("Utils",
                eprivoOperationsAction,
                eventsLogAction,
                inAppAction,
                eprivoKeyStoreAction
            )
        )
        .withTheme(R.style.EprivoTheme)
        .build();
  }

  @Override
  public int getDefaultTheme() {
    return 1;
  }

  @Override
  protected void updateUI() {
    // Called from onCreate and from each state-calculation callback delivered on the main thread,
    // since it touches views.
    super.updateUI();
    // Builds a fresh Rate on each refresh and formats its last-shown and first-launched times.
    // This also replaces any Rate built by the rate buttons.
    mRate = new Rate.Builder(this).build();
    mRatingRemoteConfig.setText("Remote " + RemoteConfigHelper.getReviewParams().toString() + "\n\n"
        + "Last shown: " + DateFormatterUtils
        .format(mRate.getLastShown(), DateFormatterUtils.DateFormatter.EEE_MM_DD__YYYY_H_MM_AA_Z)
        + "\n" + "First launched: " + DateFormatterUtils
        .format(mRate.getFirstLaunched(), DateFormatterUtils.DateFormatter.EEE_MM_DD__YYYY_H_MM_AA_Z));
    // Local review params from the app settings, shown under the remote-config params for
    // comparison.
    mRatingSummary.setText("Local " + EprivoPreferences.getInstance().getAppSetting().getReviewParams().toString());

    // Renders whatever state text the last calculation produced, or the empty initial string.
    MessageBuildUtils.setupWebviewWithProcessedHTML(mServiceState, mSyncStateString, false);
  }

  @Override
  public void onSessionTimerTick(int currentTime, int amountOfTime) {
    super.onSessionTimerTick(currentTime, amountOfTime);
    // Both conditions must hold. The flag is set before scheduling, so a tick that arrives while
    // work is pending logs the skip branch.
    if (mSyncDump && !mIsStateCalculating) {
      Timber.d("onSessionTimerTick: calculate");
      mIsStateCalculating = true;
      // The first lambda runs on Schedulers.computation(), and the callback runs on the Android
      // main thread, where updating views is allowed.
      RxManager rxManager = new RxManager();
      rxManager.<String>execute(subscriber -> {
        try {
          /*
           * Collect details for selected accounts
           */
          List<String> selectedAccounts = new ArrayList<>();
          // Example: with the map {a=true, b=false}, only a is passed to stateToString. Unboxing
          // cannot meet null here, because every key was put with a Boolean from a switch.
          for (String account : mShowDetails.keySet()) {
            if (mShowDetails.get(account)) {
              selectedAccounts.add(account);
            }
          }
          mSyncStateString = mSessionManager.stateToString(selectedAccounts);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }, Schedulers.computation(), AndroidSchedulers.mainThread(),
          new CallbackSubscriber<String>() {
            @Override
            public void onResult(String o, Throwable throwable) {
              // The flag is cleared only here, after the UI refresh, so the next tick may start a
              // new calculation.
              updateUI();
              mIsStateCalculating = false;
            }
          });
    } else {
      Timber.d("onSessionTimerTick: skip");
    }
  }

  /**
   * The first entry shows the registration type but is stored as an empty role. The remaining
   * entries are the names of every Role value, in enum order.
   */
  private void initRoleSpinner() {
    List<String> roles = new ArrayList<>();
    roles.add("Default (" + mUserManager.getUserData().getRegistrationType() + ")");
    for (Role role : Role.values()) {
      roles.add(role.getName());
    }
    ArrayAdapter adapter = new ArrayAdapter<String>(this,
        android.R.layout.simple_list_item_1);
    adapter.addAll(roles);
    mRoleSpinner.setAdapter(adapter);

    String userRole = EprivoPreferences.getInstance().getDebugSettings().getUserRole();
    mRoleSpinner.setSelection(roles.indexOf(userRole));
    mRoleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        AppDebugSetting appDebugSetting = EprivoPreferences.getInstance().getDebugSettings();
        String selectedRole = mRoleSpinner.getSelectedItem().toString();
        // Any label containing Default is stored as an empty string, meaning no role override. Any
        // other label is stored verbatim as the role name.
        appDebugSetting.setUserRole(selectedRole.contains("Default") ? "" : selectedRole);
        EprivoPreferences.getInstance().saveAppDebugSetting(appDebugSetting);
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {
      }
    });
  }

  /**
   * Offers two choices: a default entry stored as -1, and a fixed limit stored as 3.
   */
  private void initVASendLimitSpinner() {
    List<String> limits = new ArrayList<>();
    limits.add("Default (50/h)");
    limits.add("3");
    ArrayAdapter adapter = new ArrayAdapter<String>(this,
        android.R.layout.simple_list_item_1);
    adapter.addAll(limits);
    mVASendLimitSpinner.setAdapter(adapter);

    String sendLimit = String.valueOf(
        EprivoPreferences.getInstance().getDebugSettings().getVirtualAddressSendLimit());
    // The stored int is compared as text. Example: a stored 3 becomes "3", which selects index 1.
    mVASendLimitSpinner.setSelection(limits.indexOf(sendLimit));
    mVASendLimitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        AppDebugSetting appDebugSetting = EprivoPreferences.getInstance().getDebugSettings();
        String limit = mVASendLimitSpinner.getSelectedItem().toString();
        // Only the two offered entries exist, so anything other than the default label maps to 3.
        appDebugSetting.setVirtualAddressSendLimit(limit.contains("Default") ? -1 : 3);
        EprivoPreferences.getInstance().saveAppDebugSetting(appDebugSetting);
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {
      }
    });
  }

  /**
   * Stores an override for the account creation time as epoch milliseconds, or -1 for no override.
   * This spinner does not restore a saved choice when it opens.
   */
  private void initCreationDateSpinner() {
    List<String> creationDateVariants = new ArrayList<>();
    creationDateVariants.add("Default");
    creationDateVariants.add("Override to yesterday");
    creationDateVariants.add("Override to 5 days from now");
    ArrayAdapter adapter = new ArrayAdapter<String>(this,
        android.R.layout.simple_list_item_1);
    adapter.addAll(creationDateVariants);
    mCreationDateSpinner.setAdapter(adapter);

    mCreationDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        AppDebugSetting appDebugSetting = EprivoPreferences.getInstance().getDebugSettings();
        String selected = mCreationDateSpinner.getSelectedItem().toString();
        long overrideTime = -1;
        if (!selected.contains("Default")) {
          if (selected.contains("yesterday")) {
            // Example: at time T this stores T minus 86,400,000 ms.
            overrideTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1);
          } else {
            // Example: at time T this stores T minus 432,000,000 ms, which is five days earlier.
            overrideTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(5);
          }
        }
        appDebugSetting.setNewCreationDate(overrideTime);
        EprivoPreferences.getInstance().saveAppDebugSetting(appDebugSetting);
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {
      }
    });
  }

  /**
   * Lets a fixed backend endpoint name be forced, or Auto to keep the app's own choice.
   */
  private void initLambdaSpinner() {
    List<String> lambdaEndpoints = new ArrayList<>();
    lambdaEndpoints.add("Auto");
    lambdaEndpoints.add("EprivoApplicationServices:LatestDev");
    lambdaEndpoints.add("EprivoApplicationServices:LatestBeta");
    lambdaEndpoints.add("EprivoAppServicesLive:LatestBeta");
    lambdaEndpoints.add("EprivoAppServicesLive:LatestLive");
    ArrayAdapter adapter = new ArrayAdapter<String>(this,
        android.R.layout.simple_list_item_1);
    adapter.addAll(lambdaEndpoints);
    mLambdaSpinner.setAdapter(adapter);

    AppDebugSetting appDebugSetting = EprivoPreferences.getInstance().getDebugSettings();
    // An empty stored value means Auto. Example: a stored "" selects index 0, and a stored
    // EprivoAppServicesLive:LatestLive selects index 4.
    String currentEndpoint = "Auto";
    if (!TextUtils.isEmpty(appDebugSetting.getForceUseLambdaEndpoint())) {
      currentEndpoint = appDebugSetting.getForceUseLambdaEndpoint();
    }
    mLambdaSpinner.setSelection(lambdaEndpoints.indexOf(currentEndpoint));
    mLambdaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        AppDebugSetting appDebugSetting = EprivoPreferences.getInstance().getDebugSettings();
        String selected = mLambdaSpinner.getSelectedItem().toString();
        // Auto is written back as an empty string, so reading and writing round-trip through the
        // same mapping.
        appDebugSetting.setForceUseLambdaEndpoint(selected.contains("Auto") ? "" : selected);
        EprivoPreferences.getInstance().saveAppDebugSetting(appDebugSetting);
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {
      }
    });
  }

  /**
   * Fills the header text view from getAccountInfo.
   */
  private void initBuildInfo() {
    String info = getAccountInfo();
    mBuildInfo.setText(info);
  }

  @OnClick(R.id.btn_loop)
  void onLoopSync() {
    if (mSyncLoopCount > 0) {
      mSyncLoopCount = 0;
    } else {
      mSyncLoopCount = 1;
    }
    loopSync();
  }

  @OnClick(R.id.btn_status_loop)
  void onStatusLoopSync() {
    loopStatus();
  }

  /**
   * Each call while the loop is on counts one iteration and triggers a timer-type sync. onStopped
   * calls this again, which chains runs until the count is reset.
   */
  private void loopSync() {
    if (mSyncLoopCount > 0) {
      mSyncLoopCount++;
      mEprivoMessagesSyncManager.triggerSync(MessageSyncTrigger.Type.TIMER);
      // The listener is registered on every iteration, so onStopped can re-enter here. Removing it
      // in the off branch is what ends the chain.
      mEprivoMessagesSyncManager.addSyncStateListener(this);
      mLoopButton.setText("Loop ON " + mSyncLoopCount);
    } else {
      mLoopButton.setText("Loop OFF");
      mEprivoMessagesSyncManager.removeSyncStateListener(this);
    }
  }

  /**
   * Each tap starts one IMAP folder status request for the private messages folder of the user's
   * own Eprivo ID. The counter only numbers the taps.
   */
  private void loopStatus() {
    mStatusLoopCount++;
    Timber.d("onFetchFolderStatus: " + "Eprivo/Private-Messages");
    String accountId = mUserManager.getUserData().getEprivoID();
    IMAPFolderStatusOperation operation = mCarrierManager
        .getImapSession(mCarrierManager.getCarrier(accountId))
        .folderStatusOperation("Eprivo/Private-Messages");
    MailCoreLogHelper.logOperationStart(operation, accountId, "Folder: " + "Eprivo/Private-Messages");
    // The callbacks only log the outcome; success also cancels the finished operation.
    operation.start(new OperationCallback() {
      @Override
      public void succeeded() {
        MailCoreLogHelper.logOperationSucceeded(operation, accountId, "");
        operation.cancel();
      }

      @Override
      public void failed(MailException e) {
        MailCoreLogHelper.logOperationFailed(operation, e, accountId, e.toString());
      }
    });

    // The label updates right away, before the asynchronous status result arrives.
    mStatusLoopButton.setText("Loop ON " + mStatusLoopCount);
  }

  @Override
  public void onProgressUpdate(Progress progress, String message) {
    // Posts the label change to the UI thread, so the button is only touched there whatever thread
    // reports progress.
    runOnUiThread(() -> mLoopButton.setText("Loop ON " + mSyncLoopCount + " (" + progress + "%)"));
  }

  @Override
  public void onStarted() {

  }

  @Override
  public void onStopped() {
    // While the loop count is positive, a finished sync immediately starts the next iteration on
    // the UI thread.
    runOnUiThread(() -> {
      if (mSyncLoopCount > 0) {
        loopSync();
      }
    });
  }

  /**
   * Logs every pending download for the two carrier labels, A and B, read from this activity's
   * Realm. Each entry is logged with its position in the list. Always returns true.
   */
  boolean onLogPendingDownloads() {
    Timber.d("Log : PendingDownload Carrier " + "A" + "\n\n");
    List<PendingDownload> list = mEprivoMessageStoreManager
        .getAllPendingDownoads(getRealm(), "A", false);
    for (PendingDownload pd : list) {
      Timber.d("#" + list.indexOf(pd) + " " + pd);
    }

    Timber.d("Log : PendingDownload Carrier " + "B" + "\n\n");
    list = mEprivoMessageStoreManager.getAllPendingDownoads(getRealm(), "B", false);
    for (PendingDownload pd : list) {
      Timber.d("#" + list.indexOf(pd) + " " + pd);
    }
    return true;
  }

  @OnClick(R.id.btn_rate)
  void onExecuteinIO() {
    // Builds a Rate prompt with a minimum install time of 30 and no-op feedback callbacks,
    // anchored to the activity's content root, then calls test on it.
    mRate = new Rate.Builder(this)
        .setMinimumInstallTime(30)
        .setFeedbackAction(new OnFeedbackListener() {
          @Override
          public void onFeedbackTapped() {
          }

          @Override
          public void onRequestDismissed(boolean cancelled) {

          }

          @Override
          public void onRateTapped() {

          }
        })
        .setSnackBarParent((ViewGroup) findViewById(android.R.id.content))
        .setMessage(R.string.please_rate)
        .setPositiveButton(R.string.rate)
        .setNegativeButton(R.string.button_no)
        .setSwipeToDismissVisible(true)
        .build();
    mRate.test();
  }

  @OnClick(R.id.btn_rate_inapp)
  void onExecuteinIOInapp() {
    // Same configuration as the other rate button, but it calls testInapp on the result.
    mRate = new Rate.Builder(this)
        .setMinimumInstallTime(30)
        .setFeedbackAction(new OnFeedbackListener() {
          @Override
          public void onFeedbackTapped() {
          }

          @Override
          public void onRequestDismissed(boolean cancelled) {

          }

          @Override
          public void onRateTapped() {

          }
        })
        .setSnackBarParent((ViewGroup) findViewById(android.R.id.content))
        .setMessage(R.string.please_rate)
        .setPositiveButton(R.string.rate)
        .setNegativeButton(R.string.button_no)
        .setSwipeToDismissVisible(true)
        .build();
    mRate.testInapp();
  }

  @OnClick(R.id.btn_reset_rate)
  void onResetRate() {
    // mRate may be null only if no refresh or rate button has built one yet.
    if (mRate != null) {
      mRate.reset();
    }
  }

  @OnClick(R.id.btn_crasher)
  void onCrash() {
    // Integer division by zero throws ArithmeticException at run time, and nothing here catches
    // it.
    int crash = 1 / 0;
  }

  /**
   * Returns only the fixed heading text shown in the build info view.
   */
  private String getAccountInfo() {
    StringBuilder result = new StringBuilder();
    result.append("Accounts:");
    return result.toString();
  }
}
