/*
 * Wraps each screen's layout in a shared frame with two toolbars, applies a light or dark theme
 * from the stored app settings, and handles lifecycle wiring for every screen built on it.
 * setContentView(int, int, IconState) must run before the title, subtitle and toolbar helpers,
 * because it stores the theme, inflates the base layout, fills the toolbar and app bar fields, and
 * then inflates the screen's own layout into the content frame. onResume registers an app-event
 * receiver and a connectivity receiver, and onPause unregisters both. onResume also recreates the
 * activity when the theme has changed since the layout was built. Other helpers keep one progress
 * dialog and one tagged dialog fragment, add and remove fragments, open URLs and files, show
 * one-time usage disclosures and build log archives, while subclasses customise behaviour through
 * empty or false-returning hooks.
 */
package com.ixdavan.eprivo.ui.base;

import static android.net.ConnectivityManager.CONNECTIVITY_ACTION;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.firebase.remoteconfig.RemoteConfigHelper;
import com.ixdavan.eprivo.business.rx.tasks.SequenceTask;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.business.user.EprivoAccountManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.utils.EprivoExceptionHandler;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.carrier.CarrierType;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.message.common.SMSRewiewDialog;
import com.ixdavan.eprivo.ui.message.common.ShareWebAuthenticationCodeFragment;
import com.ixdavan.eprivo.ui.message.compose.MessageComposeActivity;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;
import com.ixdavan.eprivo.utils.device.NetworkUtil;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.ixdavan.eprivo.utils.ui.webview.WebViewActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.mikepenz.iconics.Iconics;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.realm.Realm;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action0;

import timber.log.Timber;

/**
 * Base for the app's screens; also receives share clicks from the web authentication code dialog
 * that the app-event receiver shows.
 */
public class BaseActivity extends AppCompatActivity implements ComponentCallbacks2, ShareWebAuthenticationCodeFragment.ShareWebAuthenticationCodeListener {

  /**
   * Static, so it is shared by all instances: any resume sets it and any pause clears it, so it
   * reflects the most recent lifecycle transition of any activity built on this class.
   */
  private static boolean mIsVisible = false;
  public static final String TAG_DIALOG_FRAGMENT = "dialog";
  private ProgressDialog mProgressDialog;
  /**
   * Per-instance counterpart of mIsVisible, set in onResume and cleared in onPause.
   */
  private boolean mInForeground;

  private LinearLayout mTitleContainer;
  private Toolbar mToolbar;
  private Toolbar mToolbar2;
  private AppBarLayout mAppBar;
  private AppBarLayout mAppBar2;
  private BroadcastReceiver mReceiver;
  private BroadcastReceiver mConnectivityReceiver;
  public MaterialMenuDrawable mMaterialMenuDrawable;
  /**
   * The listener ignores check changes until this checkbox has a non-null tag, which
   * setContentView sets only after applying the initial checked state.
   */
  public CheckBox mWorkFilter;
  private static final String KEY_GMAIL_PERMISSION_ASKED_ONCE = "KEY_GMAIL_PERMISSION_ASKED_ONCE";
  /**
   * -1 means setContentView has not run yet; onResume relies on this to avoid recreating an
   * activity whose layout was never built.
   */
  private int mDefaultTheme = -1;


  public static boolean isVisible() {
    return mIsVisible;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The secure window flag and the crash handler are applied only outside dev mode and local
    // builds.
    if (!EprivoApplication.isDevModeEnabled() && !EprivoApplication.isLocalBuild()) {
      if (shouldFlagScreenAsSecure()) {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
      }

      // This replaces the process-wide default handler each time an activity is created, so the
      // class passed in is that of the most recently created activity.
      Thread.setDefaultUncaughtExceptionHandler(new EprivoExceptionHandler(this, getClass()));
    }

    RemoteConfigHelper.fetch();
    timber.log.Timber.d("onCreate: " + this.toString());
    super.onCreate(savedInstanceState);
    // Content transitions are requested only on first creation; requestFeature must come before
    // any content is set, and a recreated activity with saved state skips this block.
    if (savedInstanceState == null) {
      getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
      getWindow().setExitTransition(new android.transition.Explode());
      getWindow().setEnterTransition(new android.transition.Explode());
    }
  }

  protected ToolbarDisplayMode getDefaultDisplayMode() {
    return ToolbarDisplayMode.SINGLE_MAIN;
  }

  @Override
  protected void onResume() {
    timber.log.Timber.d("onResume: " + this.toString());
    mIsVisible = true;
    mInForeground = true;

    // A new receiver is built on every resume and is always paired with the unregister calls in
    // onPause, so a resume without a matching pause would register twice.
    mReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Timber.i("onReceive: " + action);
        // Actions other than the four registered ones match no case and are ignored.
        switch (action) {
          case "app.outbox.sms.review":
            Intent reviewItent = intent.getParcelableExtra("OUTBOX_SMS_REVIEW_INTENT");
            SMSRewiewDialog dialog = SMSRewiewDialog.newInstance(reviewItent);
            showDialog(dialog);
            break;
          case "app.outbox.failed":
            String token = intent.getStringExtra("message.token");
            // The message token is substituted into the localised failure text through its format
            // placeholder.
            String errorMessage = String.format(getString(R.string.message_send_failed_body), token);
            EprivoAlertDialogFactory.buildSimpleDialog(BaseActivity.this, getString(R.string.failed_to_send_message), errorMessage, getString(R.string.close)).show();
            break;
          case "app.outbox.web.code.share":
            Intent recipientIntent = intent.getParcelableExtra("KEY_OUTBOX_WEB_CODE_SHARE_INTENT");
            String webCode = intent.getStringExtra("KEY_WEB_CODE");
            String webCodeShareMode= intent.getStringExtra("KEY_WEB_CODE_SHARE_MODE");
            String headsUpText= intent.getStringExtra("KEY_HEADS_TEXT");
            ShareWebAuthenticationCodeFragment dialogFragment = ShareWebAuthenticationCodeFragment.newInstance(null, webCodeShareMode, webCode, null, "", recipientIntent, headsUpText);
            showDialog(dialogFragment);
            break;
          case "settings.updated":
            onUserSettingsUpdated();
            break;
        }
      }
    };
    IntentFilter filter = new IntentFilter();
    filter.addAction("app.outbox.sms.review");
    filter.addAction("app.outbox.failed");
    filter.addAction("app.outbox.web.code.share");
    filter.addAction("settings.updated");
    // On API 33 and above the receiver is registered as not exported, so only broadcasts from
    // within the app reach it; older versions use the plain two-argument form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      registerReceiver(mReceiver, filter, RECEIVER_NOT_EXPORTED);
    } else {
      registerReceiver(mReceiver, filter);
    }
    mConnectivityReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // A status of 0 is treated as no connection and any other value as connected.
        int status = NetworkUtil.getConnectivityStatusString(context);

        if (CONNECTIVITY_ACTION.equals(intent.getAction())) {
          if (status == 0) {
            onNetworkNotConnected();
          } else {
            onNetworkConnected();
          }
        }
      }
    };
    // Uses the same API-level split as the app-event receiver above.
    IntentFilter connectivityIntentFilter = new IntentFilter(CONNECTIVITY_ACTION);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      registerReceiver(mConnectivityReceiver, connectivityIntentFilter, RECEIVER_NOT_EXPORTED);
    } else {
      registerReceiver(mConnectivityReceiver, connectivityIntentFilter);
    }
    super.onResume();

    // For example, if the layout was built with theme 0 and the user has since switched to 1, the
    // values differ and the activity is recreated; setContentView then stores the new value. A
    // stored -1 means no layout exists yet, so nothing happens.
    int defaultTheme = getDefaultTheme();
    if (defaultTheme != mDefaultTheme) {
      if (mDefaultTheme > -1) {
        recreate();
      }
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    Timber.d("onNewIntent() called with: intent = [" + intent + "]");
    super.onNewIntent(intent);
  }

  @Override
  protected void onStart() {
    timber.log.Timber.d("onStart: " + this.toString());
    super.onStart();
  }

  @Override
  public void onPause() {
    timber.log.Timber.d("onPause: ");
    super.onPause();
    mIsVisible = false;
    mInForeground = false;
    // Only dismisses and keeps the instance, so a later showLoading reuses the same dialog.
    if (mProgressDialog != null) {
      mProgressDialog.dismiss();
    }
    // Balances the two registerReceiver calls made in onResume.
    unregisterReceiver(this.mReceiver);
    unregisterReceiver(this.mConnectivityReceiver);
  }

  @Override
  protected void onStop() {
    timber.log.Timber.d("onStop: ");
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    timber.log.Timber.d("onDestroy: ");
  }

  /**
   * A non-null state installs a new white, thin-stroke menu drawable as the up indicator; null
   * hides the home button. Without an action bar, which is the case before setContentView has run,
   * the call does nothing.
   */
  public void setHomeButtonAs(MaterialMenuDrawable.IconState iconState) {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar == null) {
      return;
    }
    if (iconState != null ) {
      mMaterialMenuDrawable = new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
      mMaterialMenuDrawable.setIconState(iconState);
      actionBar.setHomeAsUpIndicator(mMaterialMenuDrawable);
      actionBar.setHomeButtonEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
    } else {
      actionBar.setHomeButtonEnabled(false);
      actionBar.setDisplayHomeAsUpEnabled(false);
    }

  }

  @Override
  public void setTitle(CharSequence title) {
    super.setTitle(title);
    // The plain setTitle always targets the main toolbar's custom title view.
    setTitle(ToolbarDisplayMode.SINGLE_MAIN, title);
  }

  /**
   * The toolbar's built-in title is blanked so that only the custom R.id.title or R.id.title2 text
   * view shows the text. The split modes update only the activity title.
   */
  public void setTitle(ToolbarDisplayMode mode, CharSequence title) {
    super.setTitle(title);
    switch (mode) {
      case SINGLE_MAIN:
        if (mToolbar != null) {
          mToolbar.setTitle("");
          ((TextView) mToolbar.findViewById(R.id.title)).setText(getTitle());
        }
        break;
      case SINGLE_SECONDARY:
        if (mToolbar2 != null) {
          mToolbar2.setTitle("");
          ((TextView) mToolbar2.findViewById(R.id.title2)).setText(getTitle());
        }
        break;
    }
  }

  /**
   * The text goes through Iconics, so icon tokens inside it render as glyphs. The view is hidden
   * when the text is null or empty.
   */
  public void setSubTitle(ToolbarDisplayMode mode, CharSequence title) {
    timber.log.Timber.d("setSubTitle() called with: mode = [" + mode + "], title = [" + title + "]" + "  " + this);
    switch (mode) {
      case SINGLE_MAIN:
        if (mToolbar != null) {
          TextView tv_subtitle = (TextView) mToolbar.findViewById(R.id.tv_subtitle);
          tv_subtitle.setText(title);
          new Iconics.IconicsBuilder().ctx(this).on(tv_subtitle).build();
          tv_subtitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        break;
      case SINGLE_SECONDARY:
        if (mToolbar2 != null) {
          TextView tv_subtitle = (TextView) mToolbar2.findViewById(R.id.tv_subtitle2);
          tv_subtitle.setText(title);
          new Iconics.IconicsBuilder().ctx(this).on(tv_subtitle).build();
          tv_subtitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        break;
    }
  }

  public void setSubTitle(CharSequence title) {
    setSubTitle(ToolbarDisplayMode.SINGLE_MAIN, title);
  }

  /**
   * Returns null before setContentView has filled the toolbars, and always for the split modes.
   */
  protected TextView getTitleTextView(ToolbarDisplayMode mode) {
    switch (mode) {
      case SINGLE_MAIN:
        if (mToolbar != null) {
          return mToolbar.findViewById(R.id.title);
        }
        break;
      case SINGLE_SECONDARY:
        if (mToolbar2 != null) {
          return mToolbar2.findViewById(R.id.title2);
        }
        break;
    }
    return null;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar home or up button behaves like the back button.
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }
  @Override
  public void setContentView(int layoutResource) {
   // -1 means no extra toolbar content, and the arrow is the default home icon.
   setContentView(layoutResource, -1, MaterialMenuDrawable.IconState.ARROW);
  }



  public void setContentView(int resLayout, int toolbarContentResId, MaterialMenuDrawable.IconState state) {

    // The theme is set before anything is inflated so that the inflated views resolve attributes
    // from the chosen style; the stored value is what onResume later compares against.
    mDefaultTheme = getDefaultTheme();

    // Only 1 selects the dark style. Any other value, including 2 when the system is not in night
    // mode, falls back to light, because getDefaultTheme already maps 2 to 1 in night mode.
    if (mDefaultTheme != 1) {
      setTheme(R.style.EprivoTheme_Light);
    } else {
      setTheme(R.style.EprivoTheme_Dark);
    }

    setNavigationBarButtonsColor(this, mDefaultTheme);


    // The base layout is inflated without a parent and later becomes the real content view; the
    // screen's own layout goes into its fl_content frame.
    ConstraintLayout parentFrame = (ConstraintLayout) getLayoutInflater().inflate(R.layout.activity_base_layout, null);
    FrameLayout frame = parentFrame.findViewById(R.id.fl_content);
    // Optional extra views are inflated into the toolbar's content slot only when a layout id
    // other than -1 is given.
    if (toolbarContentResId != -1) {
      FrameLayout toolbar_content = parentFrame.findViewById(R.id.toolbar_content);
      getLayoutInflater().inflate(toolbarContentResId, toolbar_content, true);
    }

    mToolbar = parentFrame.findViewById(R.id.toolbar);
    mToolbar2 = parentFrame.findViewById(R.id.toolbar2);
    mAppBar = parentFrame.findViewById(R.id.abl_container);
    mAppBar2 = parentFrame.findViewById(R.id.abl_container2);
    mTitleContainer = parentFrame.findViewById(R.id.ll_title_container);
    mWorkFilter = parentFrame.findViewById(R.id.cb_work_filter);
    mWorkFilter.setVisibility(isWorkFilterVisible() ? View.VISIBLE : View.GONE);
    // While the tag is still null, which covers the setChecked call below, changes do not reach
    // onWorkFilterChanged; only later user or programmatic changes do.
    mWorkFilter.setOnCheckedChangeListener((compoundButton, b) -> {
      if (mWorkFilter.getTag() != null) {
        onWorkFilterChanged(b);
      }
    });
    mWorkFilter.setChecked(isWorkFilterChecked());
    mWorkFilter.setTag(true);
    CharSequence title = this.getTitle();
    // A title equal to "EPRIVO" is shown as blank.
    this.setTitle("EPRIVO".equals(title) ? "" : title);
    // The main toolbar becomes the action bar before setHomeButtonAs reads getSupportActionBar;
    // showToolbar may then switch the action bar to the second toolbar, depending on the
    // subclass's default mode.
    setSupportActionBar(mToolbar);
    setHomeButtonAs(state);
    showToolbar(getDefaultDisplayMode());
    getLayoutInflater().inflate(resLayout, frame, true);
    // The super call with a View avoids re-entering this class's setContentView overrides.
    super.setContentView(parentFrame);

    // Binding happens after the content is attached so that ButterKnife can find views, including
    // the title views used by the @OnClick handlers.
    ButterKnife.bind(this);
  }


  public boolean isDark() {
    return getDefaultTheme() == 1;
  }

  protected void showActionBar(boolean visible) {
    if (getSupportActionBar() != null) {
      if (visible) {
        getSupportActionBar().show();
      } else {
        getSupportActionBar().hide();
      }
    }
  }

  /**
   * Runs on the UI thread and does nothing once the activity is finishing. A single dialog is
   * kept: the first call creates it and later calls only change its message and show it again if
   * it is hidden.
   */
  public void showLoading(final String message) {
    try {
      runOnUiThread(() -> {
        if (!isFinishing()) {
          Timber.d("showLoading: " + message + " on activity " + this);

          if (this.mProgressDialog == null) {

            // The dialog style follows the current theme, so a dialog built while the theme is 1
            // uses the dark style.
            this.mProgressDialog = new ProgressDialog(new ContextThemeWrapper(this, getDefaultTheme() == 1 ? R.style.DialogStyle_Dark : R.style.DialogStyle_Light));
            this.mProgressDialog.setMessage(message);
            this.mProgressDialog.setIndeterminate(true);
          } else {
            this.mProgressDialog.setMessage(message);
          }
          if (!this.mProgressDialog.isShowing()) {
            this.mProgressDialog.show();
          }
        }
      });
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void showLoading(int stringId) {
    showLoading(getString(stringId));
  }

  public void dismissLoading() {
    Timber.d("dismissLoading: ");
    // Clearing the field makes the next showLoading build a fresh dialog styled for the theme in
    // effect at that time.
    runOnUiThread(() -> {
      if (mProgressDialog != null) {
        mProgressDialog.dismiss();
        mProgressDialog = null;
      }
    });
  }

  /**
   * Pending transactions are executed first so that a fragment committed just before can be found
   * by its tag. Removal uses commitAllowingStateLoss, so it also goes through after state is
   * saved; any exception is only printed.
   */
  protected void cleanupFragment(String fragmentTag) {
    try {
      getSupportFragmentManager().executePendingTransactions();
      Fragment myMail = getSupportFragmentManager().findFragmentByTag(fragmentTag);
      if (myMail != null) {
        getSupportFragmentManager().beginTransaction().remove(myMail).commitAllowingStateLoss();
        Timber.d("Fragment removed: " + myMail);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Removes every attached fragment, using a separate transaction for each.
   */
  protected void cleanupAllFragments() {
    getSupportFragmentManager().executePendingTransactions();
    List<Fragment> fragments = getSupportFragmentManager().getFragments();
    if (fragments != null) {
      for (Fragment fragment : fragments) {
        if (fragment != null) {
          getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
          Timber.d("Fragment removed: " + fragment);
        }
      }
    }
  }


  /**
   * Uses add rather than replace, so fragments already in the container stay beneath the new one;
   * when added to the back stack, the entry is named after the fragment's simple class name.
   */
  protected void startFragment(int layoutResource, Fragment fragment, String fragmentTag, boolean addToBackstack) {
    timber.log.Timber.d("startFragment() called with: layoutResource = [" + layoutResource + "], fragment = [" + fragment + "], tag = [" + fragmentTag + "], addToBackstack = [" + addToBackstack + "]");
    FragmentTransaction transaction = getSupportFragmentManager()
        .beginTransaction()
        .add(layoutResource, fragment, fragmentTag);
    if (addToBackstack) {
      transaction.addToBackStack(fragment.getClass().getSimpleName());
    }
    transaction.commitAllowingStateLoss();

  }

  /**
   * The tag is the fragment's simple class name and no back-stack entry is made, so two fragments
   * of the same class share a tag.
   */
  public void startFragment(int layoutResource, Fragment fragment) {
    startFragment(layoutResource, fragment, fragment.getClass().getSimpleName(), false);
  }

  /**
   * Keeps at most one dialog under TAG_DIALOG_FRAGMENT: the current one is removed before the new
   * one is shown with the same tag in a back-stack transaction. A null dialog is ignored and
   * exceptions are printed.
   */
  public void showDialog(DialogFragment dialog) {
    if (dialog != null) {
      timber.log.Timber.d("showDialog: " + dialog);
      try {
        removeDialog();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction().addToBackStack(null);
        dialog.show(ft, TAG_DIALOG_FRAGMENT);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Does nothing while the activity is finishing. It uses a plain commit, so a call made after
   * state is saved throws and the exception is caught and printed.
   */
  public void removeDialog() {
    try {
      Fragment dialog = getDialogFragment();
      if (!isFinishing()) {
        if (dialog != null) {
          timber.log.Timber.d("removeDialog: " + dialog);
          getSupportFragmentManager().beginTransaction().remove(dialog).commit();
        }
      }

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public Fragment getDialogFragment() {
    return getSupportFragmentManager().findFragmentByTag(TAG_DIALOG_FRAGMENT);
  }

  /**
   * The target fragment and request code let the dialog deliver its result to that fragment.
   */
  public void showDialog(BaseFragment targetFragment, int code, DialogFragment dialog) {
    dialog.setTargetFragment(targetFragment, code);
    showDialog(dialog);
  }

  @Override
  public boolean onCreateThumbnail(Bitmap outBitmap, Canvas canvas) {
    // The thumbnail is always the vertical logo drawn at the canvas origin, and returning true
    // marks it as supplied.
    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_vertical);
    canvas.drawBitmap(bitmap, 0, 0, null);
    return true;
  }

  @Override
  public void onTrimMemory(int level) {
    timber.log.Timber.d("onTrimMemory() called with: level = [" + level + "]");
  }

  public void unlockOrientation() {
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
  }

  public void lockOrientation() {
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
  }

  /**
   * The URL is first passed through AppConstant.webUrl. An external viewer is tried first, then
   * the in-app WebViewActivity with the URL in the "URL" extra, and a toast is shown only if both
   * launches throw.
   */
  public void navigateToURL(String url) {
    url = AppConstant.webUrl(url);
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(url));
      startActivity(intent);
    } catch (Exception ex) {
      ex.printStackTrace();
      try {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("URL", url);
        startActivity(intent);
      } catch (Exception ex2) {
        ex2.printStackTrace();
        Toast.makeText(this, "Unable to open " + url + "\n" + "No browser found.", Toast.LENGTH_SHORT).show();
      }
    }
  }


  /**
   * Hook called by the connectivity receiver whenever the status is non-zero; subclasses override
   * it.
   */
  public void onNetworkConnected() {
    timber.log.Timber.d("onNetworkConnected: ");
  }

  public void hideKeyboard() {
    // Acts only while some view holds focus, and then toggles the soft input state.
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    if (getCurrentFocus() != null) {
      imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }
  }

  public void hideNoInternetConnection() {
  }

  public void showNoInternetConnection() {
  }

  public void onNetworkNotConnected() {
    timber.log.Timber.d("onNetworkNotConnected: ");
  }

  /**
   * For a Gmail carrier without contacts permission, a prompt appears when no stored Gmail account
   * matches the user and the prompt was not yet shown for this intent, or whenever forceRequest is
   * set. Allow runs the callback only if the permission is granted, while cancel always runs it.
   * Example: a non-Gmail carrier with forceRequest false runs nothing.
   */
  public void verifyCarrierGoogleAccount(Carrier carrier, boolean forceRequest, Runnable onReadyToSendMessage) {

    boolean hasPermission = (ContextCompat.checkSelfPermission(this, AppConstant.RUNTIME_PERMISSIONS_CONTACTS) == PackageManager.PERMISSION_GRANTED);
    if (carrier.getCarrierType() == CarrierType.GMAIL && !hasPermission) {
      if ((EprivoAccountManager.getGmailAccount(this, carrier.getUserName()) == null
          && !getIntent().hasExtra(KEY_GMAIL_PERMISSION_ASKED_ONCE)) || forceRequest) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.authentication_required);
        builder.setMessage(R.string.contacts_permission_required_message_composer);
        builder.setPositiveButton(R.string.gmail_auth_flow_message_allow_permanently,
            (dialog, which) -> new RxPermissions(BaseActivity.this).request(AppConstant.RUNTIME_PERMISSIONS_CONTACTS)
                .subscribe(granted -> {
                  if (granted) {
                    onReadyToSendMessage.run();
                  }
                }));
        builder.setNeutralButton(R.string.cancel, (dialog, which) -> onReadyToSendMessage.run());
        builder.show();

        // The marker extra on the activity's own intent limits the unforced prompt to once per
        // intent.
        getIntent().putExtra(KEY_GMAIL_PERMISSION_ASKED_ONCE, true);
      } else if (forceRequest) {
        onReadyToSendMessage.run();
      }
    } else if (forceRequest) {
      onReadyToSendMessage.run();
    }

  }

  /**
   * Builds a zip of the log folder after a storage permission request. It can first dump the error
   * log database into it, then either opens the composer with the archive attached or copies the
   * archive into public Downloads.
   */
  public void onSendMessageLogs(boolean addDescription, boolean send, String body, EprivoErrorLogsManager errorLogsManager, UserManager userManager) {

    RxPermissions rxPermissions = new RxPermissions(this);
    rxPermissions
        .request(AppConstant.RUNTIME_PERMISSIONS_STORAGE).subscribe(granted -> {
        // The result is not checked; the logs are prepared either way.
        showLoading("Preparing logs");
        ParsedEprivoMessage.Attachment attachment = new ParsedEprivoMessage.Attachment();
        String finalBody = body;

        // Tasks run in the order they are added, and each one signals completion with onCompleted
        // so that the sequence can continue.
        SequenceTask sequenceTask = new SequenceTask("SendLogs");
        if (addDescription) {
          sequenceTask.add(new Task() {
            @Override
            protected void doExecute() {
              // try-with-resources closes the Realm instance once the log text has been read and
              // written to a file.
              try (Realm realm = RealmHelper.getRealmInstance()) {
                String databaseString = errorLogsManager.getLogToString(realm);
                FileUtils.saveEventLogs(BaseActivity.this, databaseString);
              }
              onCompleted();
            }
          });
        }
        sequenceTask.add(new Task() {
          @Override
          protected void doExecute() {
            showLoading("Zipping logs.");
            String filePath = FileUtils.getTempFilePath(BaseActivity.this, "logs.zip");
            // The zip progress callback is posted to the UI thread before the loading message is
            // updated.
            FileUtils.zipFolder(FileUtils.getLogsFolder(BaseActivity.this), filePath, (progress) ->
                RxManager.sRunOnUIThread(() -> showLoading("Zipping logs " + progress))
            );
            attachment.name = "logs.zip";
            attachment.filePath = filePath;
            onCompleted();
          }
        });

        // onCompleted fires after every task has finished; onError only hides the loading dialog.
        sequenceTask.execute(new Subscriber() {
          @Override
          public void onCompleted() {
            dismissLoading();
            if (send) {


              // The attachment is serialised with Gson as a one-element JSON list for the
              // composer.
              String attachments = EprivoUtils.getGson().toJson(Collections.singletonList(attachment));
              Intent intent = new Intent(getBaseContext(), MessageComposeActivity.class);
              intent.putExtra("MESSAGE_ACTION", "KEY_ACTION_DEVELOPER_SEND_LOGS");
              intent.putExtra("KEY_ATTACHMENT", attachments);
              String mailto = StringUtils.toBase64("Describe the issue and when it happened");

              // The recipient list is the fixed support recipient, plus finalBody when it is
              // non-empty; %s in the subject is replaced by the user's Eprivo ID, and the body is
              // the base64 form of the prompt text.
              intent.putExtra("MESSAGE_MAILTO", String.format("mailto:" + (TextUtils.isEmpty(finalBody) ? "support@helpdesk.example" : "support@helpdesk.example," + finalBody) + "?subject=Logs Archive from %s&body=" + mailto, userManager.getUserData().getEprivoID()));
              startActivity(intent);
            } else {
              RxPermissions permission = new RxPermissions(BaseActivity.this);
              permission.request(AppConstant.RUNTIME_PERMISSIONS_STORAGE).subscribe(storagePermissionGranted -> {
                  String filename = "logs.zip";
                  // The default target is logs.zip in the public download directory; if that file
                  // already exists, a timestamped name is used instead.
                  String filepath = FileUtils.getPublicDownloadDir().getAbsolutePath() + "/logs.zip";
                  try {
                    if (FileUtils.isExistingFile(filepath)) {
                      String extension = "";
                      String name = "logs.zip";
                      if (!TextUtils.isEmpty(name)) {
                        // For example, "logs.zip" gives the extension "zip" and the base name
                        // "logs", so the file becomes "logs_" + the time + ".zip".
                        int i = name.lastIndexOf('.');
                        if (i >= 0) {
                          extension = name.substring(i + 1);
                        }
                        name = "logs";
                      }
                      String date = DateFormatterUtils.format(new Date(), DateFormatterUtils.DateFormatter.HH_MM_SS_file);
                      filename = name + '_' + date + "." + extension;
                      filepath = FileUtils.getPublicDownloadDir().getAbsolutePath() + "/" + filename;
                    }
                  } catch (Exception ex) {
                    ex.printStackTrace();
                  }
                  // Copies the temporary archive to the chosen public path and uses the path
                  // returned by saveFileData from here on.
                  String filePath = FileUtils.saveFileData(filepath, attachment.getFilePath());

                  DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                  // Registering the copy with DownloadManager makes it appear in the system
                  // downloads list with a notification; the length is read from the temporary
                  // archive.
                  downloadManager.addCompletedDownload(filename, filename, true, FileUtils.FileType.ARCHIVE.getRule(), filePath, FileUtils.getRawFileData(attachment.getFilePath()).length, true);
                  Intent email = new Intent(Intent.ACTION_SEND);
                  email.setType("text/plain");
                  email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
                  email.putExtra(Intent.EXTRA_SUBJECT, "Logs archive");
                  email.putExtra(Intent.EXTRA_TEXT, "Attached the logs archive");
              });
            }
          }

          @Override
          public void onError(Throwable e) {
            dismissLoading();
          }

          @Override
          public void onNext(Object o) {
          }
        });
    });
  }

  /**
   * Writes the bytes into the public download directory and registers the file with
   * DownloadManager. This runs whatever value the permission request returns.
   */
  public void saveFileAndNotify(String fileName, byte[] fileContent) {
    RxPermissions permission = new RxPermissions(BaseActivity.this);
    permission.request(AppConstant.RUNTIME_PERMISSIONS_STORAGE).subscribe(granted -> {
        String filePath = FileUtils.saveFileData(FileUtils.getPublicDownloadDir().getAbsolutePath() + "/" + fileName, fileContent);

        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        downloadManager.addCompletedDownload(fileName, fileName, true, FileUtils.FileType.ARCHIVE.getRule(), filePath, fileContent.length, true);
    });
  }

  /**
   * Persists the chosen display mode into the stored app settings.
   */
  public void onDisplayModeChanged(int displayMode) {
    timber.log.Timber.d("onDisplayModeChanged: ");
    AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
    appSetting.setDisplayMode(displayMode);
    EprivoPreferences.getInstance().saveAppSetting(appSetting);
  }

  public void updateWorkFilterVisibility(boolean visible) {
    if (mWorkFilter != null) {
      // The checkbox is visible only when both the caller and the subclass's isWorkFilterVisible
      // allow it.
      mWorkFilter.setVisibility(visible && isWorkFilterVisible() ? View.VISIBLE : View.GONE);
    }
  }

  public void updateWorkFilterState(boolean checked) {
    if (mWorkFilter != null) {
      // The listener tag is set by then, so a change in state reaches onWorkFilterChanged.
      mWorkFilter.setChecked(checked);
    }
  }

  public void onDisplayMode2Changed(int displayMode) {
    timber.log.Timber.d("onDisplayModeChanged: ");
  }

  public void onWorkFilterChanged(boolean visible) {
  }

  /**
   * Shows a one-time disclosure: once accepted, later calls run allow straight away. Accepting
   * saves the flag and then runs allow, while going back runs cancel, which may be null.
   */
  public static void discloseImageUsage(Context context, Action0 allow, Action0 cancel) {
    AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
    if (appSetting.isImagesUsageProminentlyDisclosured()) {
      allow.call();
      return;
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(R.string.photo_permission_required);
    builder.setMessage(R.string.photo_permission_required_message);

    builder.setNegativeButton(R.string.back, (dialog, which) -> {
      if (cancel != null) {
        cancel.call();
      }
    });
    builder.setPositiveButton(R.string.lbl_allow, (dialog, which) -> {
      appSetting.setImagesUsageProminentlyDisclosured(true);
      EprivoPreferences.getInstance().saveAppSetting(appSetting);
      allow.call();
    });

    builder.show();
  }

  /**
   * Works the same way as discloseImageUsage, with a separate stored flag for storage.
   */
  public static void discloseStorageUsage(Context context, Action0 allow, Action0 cancel) {
    AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
    if (appSetting.isStorageUsageProminentlyDisclosured()) {
      allow.call();
      return;
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(R.string.storage_permission_required);
    builder.setMessage(R.string.storage_permission_required_message);

    builder.setNegativeButton(R.string.back, (dialog, which) -> {
      if (cancel != null) {
        cancel.call();
      }
    });
    builder.setPositiveButton(R.string.lbl_allow, (dialog, which) -> {
      appSetting.setStorageUsageProminentlyDisclosured(true);
      EprivoPreferences.getInstance().saveAppSetting(appSetting);
      allow.call();
    });

    builder.show();
  }

  /**
   * Example: a stored 2 on a device in night mode returns 1; a stored 2 in day mode stays 2, which
   * the rest of the class treats as light because only 1 means dark.
   */
  public int getDefaultTheme() {
    int theme = EprivoPreferences.getInstance().getAppSetting().getTheme();
    // Theme 2 follows the system night mode; 1 is the dark theme
    if (theme == 2 && (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
      theme = 1;
    }
    return theme;
  }

  public Toolbar getToolbar() {
    return mToolbar;
  }

  public Toolbar getSecondaryToolbar() {
    return mToolbar2;
  }

  /**
   * Needs setContentView to have filled the app bar fields. SPLIT_MAIN keeps the second bar
   * INVISIBLE, so it still takes layout space, whereas SINGLE_MAIN makes it GONE. The action bar
   * is the main toolbar in every mode except SINGLE_SECONDARY.
   */
  public void showToolbar(ToolbarDisplayMode toolbarDisplayMode) {
    switch (toolbarDisplayMode) {
      case SINGLE_MAIN:
        mAppBar.setVisibility(View.VISIBLE);
        mAppBar2.setVisibility(View.GONE);
        setSupportActionBar(mToolbar);
        break;
      case SINGLE_SECONDARY:
        mAppBar.setVisibility(View.GONE);
        mAppBar2.setVisibility(View.VISIBLE);
        setSupportActionBar(mToolbar2);
        break;
      case SPLIT_MAIN:
        mAppBar.setVisibility(View.VISIBLE);
        mAppBar2.setVisibility(View.INVISIBLE);
        setSupportActionBar(mToolbar);
        break;
      case SPLIT_BOTH:
        mAppBar.setVisibility(View.VISIBLE);
        mAppBar2.setVisibility(View.VISIBLE);
        setSupportActionBar(mToolbar);
        break;
    }
  }

  public boolean isInForeground() {
    return mInForeground;
  }

  @Override
  public void onShareClicked(String mode, String code, String recipient, Intent shareIntent) {
    switch (mode) {
      case "EXTRA_MODE_CONFIRM_TEXT_SHARE":
      case "EXTRA_MODE_CONFIRM_SMS":
        if (shareIntent != null) {
          startActivity(shareIntent);
        }
        break;
      default:
    }
  }


  /**
   * Shows the information dialog at most once per share mode; the flag is saved right after the
   * dialog is shown, not when it is closed.
   */
  public void onShareModeSelected(String shareMode) {
    AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
    if(("SHARE_SMS".equals(shareMode) && !appSetting.isDisplayedShareSMSInfo()) ||
            ("SHARE_OTHER".equals(shareMode) && !appSetting.isDisplayedShareOtherAppInfo()))
    {
        // Fills the %s in the message below according to the selected mode.
        String appName = "SHARE_OTHER".equals(shareMode) ? "using other app" : "via SMS";
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
        builder.setTitle(getString(R.string.information));
        builder.setMessage(String.format("You have selected to send the heads-up %s. After the private email is processed and sent successfully, you will be prompted to send the web code using the selected method.\n\nWhen prompted, please tap on that prompt/notification to review " +
                "and then send the heads-up message.", appName));
        builder.setNegativeButton(getString(R.string.close), null);
        builder.show();
        if ("SHARE_SMS".equals(shareMode)) {
            appSetting.setDisplayedShareSMSInfo(true);
        }else if ("SHARE_OTHER".equals(shareMode))
        {
            appSetting.setDisplayedShareOtherAppInfo(true);
        }

        EprivoPreferences.getInstance().saveAppSetting(appSetting);

    }
  }

  /**
   * The id becomes the request code that comes back in onActivityResult. The generic picker
   * accepts any type, allows multiple items and requires openable content.
   */
  public void openFile(int id) {
    Intent videoIntent = new Intent(Intent.ACTION_GET_CONTENT);
    videoIntent.setType("*/*");
    videoIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
    videoIntent.addCategory(Intent.CATEGORY_OPENABLE);

    // Samsung's own file manager, offered first when installed
    Intent samsungFilesIntent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
    samsungFilesIntent.putExtra("CONTENT_TYPE", "*/*");
    samsungFilesIntent.addCategory(Intent.CATEGORY_DEFAULT);

    Intent chooserIntent = null;
    PackageManager packageManager = getPackageManager();
    // When the vendor picker resolves, it leads the chooser and the generic picker is offered as
    // an extra initial intent; otherwise the chooser wraps only the generic picker.
    ResolveInfo resInfo = packageManager.resolveActivity(samsungFilesIntent, 0);
    if (resInfo != null) {
      chooserIntent = Intent.createChooser(samsungFilesIntent, "Open file");
      chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{videoIntent});
    } else {
      chooserIntent = Intent.createChooser(videoIntent, "Open file");
    }

    try {
      startActivityForResult(chooserIntent, id);
    } catch (android.content.ActivityNotFoundException ex) {
      Toast.makeText(getApplicationContext(), "No suitable File Manager was found.", Toast.LENGTH_SHORT).show();
    }
  }


  /**
   * Bound through ButterKnife.bind in setContentView; the base version only logs, and subclasses
   * override it.
   */
  @OnClick(R.id.title)
  protected void onToolbarClicked() {
    Timber.d("onToolbarClicked: ");
  }

  public void onNewSearchQuery(String query) {

  }


  @OnClick(R.id.title2)
  protected void onToolbar2Clicked() {
    Timber.d("onToolbarClicked: ");
  }

  public void onNewSecondarySearchQuery(String query) {

  }

  public LinearLayout getTitleContainer() {
    return mTitleContainer;
  }

  public void setTitleContainer(LinearLayout mTitleContainer) {
    this.mTitleContainer = mTitleContainer;
  }

  public void onUserSettingsChanged() {

  }

  /**
   * Read in onCreate before any layout exists; a subclass returning true gets FLAG_SECURE, but
   * only outside dev mode and local builds.
   */
  protected boolean shouldFlagScreenAsSecure() {
    return false;
  }

  protected void onUserSettingsUpdated() {

  }

  /**
   * Selects which of the two app bars is shown and which toolbar backs the action bar; see
   * showToolbar.
   */
  public enum ToolbarDisplayMode {
    SINGLE_MAIN,
    SINGLE_SECONDARY,
    SPLIT_MAIN,
    SPLIT_BOTH
  }

  /**
   * Initial checked state that setContentView applies to the work filter checkbox.
   */
  protected boolean isWorkFilterChecked() {
    return false;
  }

  /**
   * Subclass gate for the work filter checkbox, used both in setContentView and in
   * updateWorkFilterVisibility.
   */
  protected boolean isWorkFilterVisible() {
    return false;
  }


  /**
   * Any theme other than 1 sets the light navigation bar flag, giving dark buttons, while theme 1
   * clears it; the bitwise operations leave the other system UI flags unchanged.
   */
  private void setNavigationBarButtonsColor(Activity activity, int theme) {
    View view = activity.getWindow().getDecorView();
    int flags = view.getSystemUiVisibility();
    view.setSystemUiVisibility(theme != 1 ?
        flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR :
        flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
  }
}
