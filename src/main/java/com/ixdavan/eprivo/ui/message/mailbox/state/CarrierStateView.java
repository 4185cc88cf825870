/*
 * Renders one mail carrier's sync status as a row: updateUI recomputes the status icon, the
 * last-synced text and the try-again, edit-password and pause/resume controls. It reads the
 * carrier from CarrierManager, the pause flag from EprivoPreferences and whether
 * EprivoMessagesSyncManager reports a running sync. The constructor injects the managers before
 * initUI inflates and binds the layout, and initUI starts verification when the stored carrier
 * already carries an error. Verification refreshes the access token, then runs an IMAP check
 * followed by an SMTP check, storing any failure as the carrier's message error and redrawing.
 * Popup-menu and button handlers pause, resume, force a sync, open settings or lead the user to
 * re-enter credentials.
 */
package com.ixdavan.eprivo.ui.message.mailbox.state;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.error.MessageError;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.AccountSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.MessageSyncTrigger;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.javamail.JavaMailUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.tasks.SequenceTask;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.carrier.CarrierType;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.CarrierSettings;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.base.BaseView;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.setting.SettingsActivity;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupBaseActivity;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupServerSettingsActivity;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.date.formatter.TimeFormatterUtils;
import com.libmailcore.IMAPOperation;
import com.libmailcore.IMAPSession;
import com.libmailcore.MailException;
import com.libmailcore.OperationCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Shows the sync state of a single carrier.
 */
public class CarrierStateView extends BaseView {
    /**
     * Hosting activity: it owns the loading dialog shown during verification
     * (showLoading/dismissLoading) and is the context for strings and the error toast.
     */
    private BaseActivity mContext;
    /**
     * Check-account operation started by the IMAP verify task; reassigned on each verification.
     */
    private IMAPOperation mCheckIMAPAccountOperation;

    /**
     * The three injected managers are set by inject(this) in the constructor and must be non-null
     * before initUI runs, since initUI reads mCarrierManager.
     */
    @SuppressWarnings("WeakerAccess")
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    UserManager mUserManager;
    @Inject
    EprivoMessagesSyncManager mEprivoMessagesSyncManager;
    /**
     * Bound views are filled by ButterKnife.bind in initUI and stay null until then.
     */
    @BindView(R.id.sep_try_again_separator)
    View mTryAgainSeparator;
    @BindView(R.id.sep_pause_separator)
    View mPauseSeparator;
    @BindView(R.id.tv_last_synced_carrier_a)
    TextView mLastsyncedCarrierA;
    @BindView(R.id.tv_carrier_a)
    TextView mCarrierA;
    @BindView(R.id.ic_status_icon_carrier_a)
    TextView mCarrierStatusIcon;
    @BindView(R.id.btn_carrier_a_try_again)
    Button mTryAgainbutton;
    @BindView(R.id.edit_server_settings)
    Button mEditPassword;
    @BindView(R.id.ll_carrier_a_error_container)
    LinearLayout mCarrierErrorContainer;
    @BindView(R.id.btn_pause_resume)
    Button mPauseResumeButton;
    @BindView(R.id.iv_carrier_icon)
    ImageView mCarrierIcon;

    /**
     * Item ids used both when adding items in onMoreclick and when dispatching in its listener, so
     * they must stay distinct from each other.
     */
    private static final int MENU_PAUSE = 1003;
    private static final int MENU_RESUME = 1004;
    private static final int MENU_SYNCHRONIZE = 1002;
    private static final int MENU_SETTINGS = 1000;
    /**
     * Timer from verifyCarrier that closes the loading dialog after 30 seconds; overwritten by
     * each new verification.
     */
    private Subscription mSubscription;
    /**
     * Set only after binding; updateUI returns early while it is false, because the bound views
     * would still be null.
     */
    private boolean mIsInitialized;
    /**
     * Key used for CarrierManager, EprivoPreferences and sync calls, and also shown as the row's
     * label.
     */
    private String mCarrierId;

    public CarrierStateView(BaseActivity context, String carrierId) {
        super(context);
        mContext = context;
        // Injection precedes initUI because initUI immediately dereferences mCarrierManager.
        EprivoApplication.component().inject(this);
        mCarrierId = carrierId;

        initUI();
    }

    /**
     * Initialize the UI
     */
    private void initUI() {
        // Inflates the layout as children of this view, then binds the annotated fields to them.
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.carrier_state_layout, this);
        ButterKnife.bind(this);

        mCarrierA.setText(mCarrierId);

        // Must be true before verifyCarrier and updateUI below, or updateUI would draw nothing.
        mIsInitialized = true;

        // A stored error triggers a fresh verification at startup so it can clear itself; updateUI
        // still runs right after from the stored state, and the verification outcome redraws later
        // through closeProgressDialog or its subscriber.
        if (mCarrierManager.getCarrier(mCarrierId).getMessageError() != null) {
            verifyCarrier(mCarrierManager.getCarrier(mCarrierId));
        }
        updateUI();
    }

    /**
     * Update the UI
     */
    public void updateUI() {
        // Callers outside this class may invoke updateUI before the views exist.
        if (!mIsInitialized)
            return;

        Carrier carrier = mCarrierManager.getCarrier(mCarrierId);

        //Last synced
        long lastSynced = carrier.getLastSyncedTime();
        // Default text from the time-ago formatter; replaced below when the carrier has never
        // synced or a sync is running.
        String lastSyncedMessage = "Updated " + TimeFormatterUtils.getTimeAgo(getContext(), lastSynced);

        // A last-synced time of 0 means no sync ever finished, so the never_synced string is shown
        // instead.
        if (lastSynced == 0) {
            lastSyncedMessage = getContext().getString(R.string.never_synced);
        }

        if (carrier.getCarrierType() != null) {
            mCarrierIcon.setImageResource(carrier.getCarrierType().getIconRes());
        }

        // Hides every optional control first so each branch only reveals what it needs; without
        // this reset, buttons from an earlier error state would stay visible.
        mTryAgainbutton.setVisibility(View.GONE);
        mEditPassword.setVisibility(View.GONE);
        mPauseResumeButton.setVisibility(View.GONE);
        mTryAgainSeparator.setVisibility(View.GONE);
        mPauseSeparator.setVisibility(View.GONE);

        String errorMessage = null;
        // A running sync takes precedence over pause and error display; only the syncing icon is
        // shown and no error text is appended.
        if (mEprivoMessagesSyncManager.isSyncRunning(mCarrierId, false)) {
            //A sync is currently in progress
            AccountSyncManager.SyncState state = mEprivoMessagesSyncManager.getCarrierSyncState(mCarrierId);

            // Only SYNC_INBOX and SYNC_OTHER_FOLDER replace the text; any other state keeps the
            // last-synced message.
            switch (state) {
                case SYNC_INBOX:
                    lastSyncedMessage = mContext.getString(R.string.synchronizing);
                    break;
                case SYNC_OTHER_FOLDER:
                    lastSyncedMessage = mContext.getString(R.string.synchronizing_other_folder);
                    break;
            }

            updateState(State.SYNCING, null);

        } else {

            // Check if the carrier has been paused
            if (carrier.isPaused()) {
                // Paused wins over a stored error: no error text or try-again button is shown,
                // only the password button when credentials are invalid.
                updateState(State.PAUSED, null);

                // Additionally, if the carrier is not valid, show the "Enter password" widget
                if (!carrier.isValid()) {
                    mEditPassword.setVisibility(View.VISIBLE);
                }
            } else if (carrier.getMessageError() != null) {
                //An error has occurred
                mTryAgainbutton.setVisibility(View.VISIBLE);
                mTryAgainSeparator.setVisibility(View.VISIBLE);
                mEditPassword.setVisibility(View.VISIBLE);

                // Kept in errorMessage so it is appended to the status text below and shown by the
                // icon's toast.
                errorMessage =
                        carrier.getMessageError().getMessage();

                updateState(State.ERROR, errorMessage);
            } else if (!carrier.isValid()) {
                //Carrier needs to be reconfigured
                mEditPassword.setVisibility(View.VISIBLE);

                // Invalid credentials without a recorded error still count as an error, shown with
                // only the password button and no try-again.
                errorMessage = getContext().getString(R.string.reconfiguration_is_required);

                updateState(State.ERROR, errorMessage);
            } else {
                updateState(State.HEALTHY, null);
            }
        }

        //Button text depends on if authentication is valid or not
        if (carrier.isValid()) {
            // Same button, two labels: edit when the stored credentials are valid, enter when they
            // are not.
            mEditPassword.setText(R.string.edit_password);
        } else {
            mEditPassword.setText(R.string.enter_password);
        }

        // With errorMessage "Auth failed" the text becomes the last-synced message followed by a
        // new line and "Error: Auth failed"; with null or empty it is the last-synced message
        // alone.
        mLastsyncedCarrierA.setText(
                lastSyncedMessage +
                        (TextUtils.isEmpty(errorMessage) ?
                                "" :
                                "\nError: " + errorMessage)
        );

        // The pause button label follows these stored settings, while the branches above read
        // carrier.isPaused().
        CarrierSettings settings = EprivoPreferences.getInstance().getCarrierSettings(mCarrierId);

        // Virtual addresses have no pause/resume control
        mPauseResumeButton.setVisibility(
                EprivoMessageUtils.isVirtualAddress(mCarrierId) ?
                        View.GONE :
                        View.VISIBLE
        );

        mPauseSeparator.setVisibility(
                EprivoMessageUtils.isVirtualAddress(mCarrierId) ?
                        View.GONE :
                        View.VISIBLE
        );

        // Shows Resume while paused and Pause otherwise, matching what onPauseResume will do on
        // click.
        mPauseResumeButton.setText(
                settings.isPaused() ?
                        R.string.resume :
                        R.string.pause
        );
    }

    /**
     * Sets the status glyph (an icon-font string) and its color; only the ERROR case attaches a
     * click listener, which toasts the message captured at this call.
     */
    public void updateState(final State state, final String errorMessage) {
        switch (state) {
            case HEALTHY:
                mCarrierStatusIcon.setText(R.string.faw_check_circle);
                // The color comes from a theme attribute resolved through UIUtils, so it follows
                // the active theme rather than a fixed resource.
                mCarrierStatusIcon.setTextColor(getResources().getColor(UIUtils.getThemeDrawableFromAttr(getContext(), R.attr.success)));
                break;
            case SYNCING:
                mCarrierStatusIcon.setText(R.string.faw_refresh);
                mCarrierStatusIcon.setTextColor(getResources().getColor(UIUtils.getThemeDrawableFromAttr(getContext(), R.attr.icon_color)));
                break;
            case PAUSED:
                mCarrierStatusIcon.setText(R.string.faw_pause);
                mCarrierStatusIcon.setTextColor(getResources().getColor(UIUtils.getThemeDrawableFromAttr(getContext(), R.attr.icon_color)));
                break;
            case ERROR:
                mCarrierStatusIcon.setOnClickListener(view -> Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show());
                mCarrierStatusIcon.setText(R.string.faw_exclamation_triangle);
                mCarrierStatusIcon.setTextColor(getResources().getColor(R.color.accent));
                break;
            // VERIFYING reuses the SYNCING glyph but with the pending color so the two can be told
            // apart.
            case VERIFYING:
                mCarrierStatusIcon.setText(R.string.faw_refresh);
                mCarrierStatusIcon.setTextColor(getResources().getColor(R.color.pending));
                break;
        }
    }

    /**
     * Long-pressing the carrier name reruns verification only in dev mode; it always returns true,
     * consuming the long press.
     */
    @SuppressWarnings("unused")
    @OnLongClick(R.id.tv_carrier_a)
    boolean onPrimaryCarrierIdClicked() {

        if (EprivoApplication.isDevModeEnabled()) {
            verifyCarrier(mCarrierManager.getCarrier(mCarrierId));
        }
        return true;
    }

    /**
     * Performs the carrier verification
     *
     * @param carrier Carrier
     */
    private void verifyCarrier(final Carrier carrier) {
        // Flow: show the loading dialog, mark the icon VERIFYING, arm the 30-second fallback that
        // closes the dialog, refresh the token on io threads, then run IMAP and SMTP checks in
        // order; every outcome ends in closeProgressDialog.
        mContext.showLoading(R.string.verifying);
        updateState(State.VERIFYING, null);

        //Setup a timer which will automatically close the dialog after 30 seconds
        mSubscription = RxManager.executeLaterOnMain(30, TimeUnit.SECONDS, x -> closeProgressDialog());

        //First need to get a new access token before the SMTP/IMAP checks
        mCarrierManager.refreshToken(carrier, Schedulers.io(), Schedulers.io(), () -> {
            // IMAP is listed first, so it is checked before SMTP; finish-on-error lets a failing
            // task end the sequence.
            List<Task<Carrier>> tasks = new ArrayList<>();
            tasks.add(createIMAPVerifyTask(carrier));
            tasks.add(createSMTPVerifyTask(carrier));

            SequenceTask<Carrier> sequenceTask = new SequenceTask<>(tasks);
            sequenceTask.setFinishOnError(true);

            sequenceTask.execute(new Subscriber<Task<Carrier>>() {
                @Override
                public void onCompleted() {
                    // Success clears the stored error so the following updateUI shows the healthy
                    // state, then a user sync is requested for this carrier.
                    carrier.setMessageError(null);
                    closeProgressDialog();
                    //Trigger a sync for this carrier
                    mEprivoMessagesSyncManager.triggerSync(MessageSyncTrigger.Type.USER, Collections.singletonList(carrier.getUserName()));
                    updateUI();
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // Any task failure becomes a "WARNING" MessageError holding the exception text
                    // and is saved, so updateUI takes the error branch now and after a restart.
                    carrier.setMessageError(new MessageError("WARNING", e.getMessage()));
                    mCarrierManager.saveCarrier(carrier);
                    closeProgressDialog();
                    updateUI();
                }

                @Override
                public void onNext(Task<Carrier> task) {
                    //nothing
                }

            });

        }, () -> {
            // The token refresh failing skips both checks; closeProgressDialog's updateUI then
            // shows this saved error.
            carrier.setMessageError(new MessageError("WARNING", "Unable to fetch refresh token."));
            mCarrierManager.saveCarrier(carrier);
            closeProgressDialog();
        });
    }

    /**
     * Create a task for checking IMAP settings
     *
     * @param carrier Carrier
     * @return IMAP settings verification task
     */
    protected Task<Carrier> createIMAPVerifyTask(Carrier carrier) {
        // Both scheduler arguments are the main thread; MailCore reports asynchronously through
        // the callback, which finishes the task with onCompleted or onError.
        Task<Carrier> task = new Task<Carrier>(carrier, AndroidSchedulers.mainThread(), AndroidSchedulers.mainThread()) {

            @Override
            protected void doExecute() {

                // First create an IMAP session
                IMAPSession imapSession = MailCoreUtils.createImapSession(getTaskObject());

                // Then try executing a check account operation
                mCheckIMAPAccountOperation = imapSession.checkAccountOperation();
                // Runs asynchronously; doExecute returns at once and the task completes only when
                // a callback fires.
                mCheckIMAPAccountOperation.start(new OperationCallback() {
                    @Override
                    public void succeeded() {

                        // Password & IMAP settings are correct
                        Timber.i("IMAP operations are working!");
                        onCompleted();
                    }

                    @Override
                    public void failed(MailException exception) {

                        // Password & possibly IMAP settings are incorrect
                        Timber.e("IMAP operations check failed!");

                        //Quit executing the tasks sequence
                        onError(exception);
                    }
                });
            }
        };
        // Each task has a 30-second timeout, the same span as the dialog fallback timer.
        task.setTimeout(30, TimeUnit.SECONDS);
        return task;
    }

    /**
     * Create a task for checking SMTP settings
     *
     * @param carrier Carrier object
     * @return SMTP settings verification task
     */
    protected Task<Carrier> createSMTPVerifyTask(Carrier carrier) {
        // Uses the single-argument Task constructor; the SMTP connect blocks, and success means it
        // returned without throwing.
        Task<Carrier> task = new Task<Carrier>(carrier) {
            @Override
            protected void doExecute() {
                try {
                    //Attempt to make the SMTP connection. An exception will be thrown if there is a login failure.
                    JavaMailUtils.connectSmtpTransport(carrier);
                    onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    Timber.e("Incorrect username or password.");
                    // The failure goes to the sequence and so reaches verifyCarrier's subscriber
                    // onError.
                    onError(e);
                }
            }
        };
        task.setTimeout(30, TimeUnit.SECONDS);
        return task;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_carrier_a_try_again)
    void onTryAgain() {
        // Rereads the carrier from the manager so the retry uses its latest stored settings.
        verifyCarrier(mCarrierManager.getCarrier(mCarrierId));
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.edit_server_settings)
    void onEditServerSettings() {

        // A carrier of type OTHER with a stored password or token goes straight to the server
        // settings screen; every other carrier first goes through the activity's Google account
        // check.
        Carrier carrier = mCarrierManager.getCarrier(mCarrierId);
        //If carrier type is other and a password or access token is already set
        if (carrier.getCarrierType() == CarrierType.OTHER &&
                !TextUtils.isEmpty(carrier.getPasswordOrAccessToken())) {

            //Go to the server settings screen
            Intent i = new Intent(getContext(), AccountSetupServerSettingsActivity.class);
            // The carrier is attached to the intent so the setup screen opens with its current
            // settings.
            AccountSetupBaseActivity.addCarrierToIntent(i, carrier);

            getBaseActivity().startActivity(i);
        } else {

            //Verify whether the carrier is a Google carrier account
            BaseActivity activity = getBaseActivity();
            // The callback acts only when the host is an AccountSetupBaseActivity; otherwise
            // nothing happens after the check.
            activity.verifyCarrierGoogleAccount(carrier, true, () -> {

                if (activity instanceof AccountSetupBaseActivity) {
                    CarrierType carrierType = carrier.getCarrierType();

                    //Check if the carrier account is valid
                    if (carrierType != null &&
                            carrierType != CarrierType.OTHER && carrier.isValid()) {

                        //Now go through the verification steps
                        String carrierRole = mUserManager.getUserData().getCarrierRole(mCarrierId);

                        //EprivoID of the primary account, if any
                        UserAccount account = mUserManager.getUserData().getPrimaryAccountForAssistant(mCarrierId);
                        // Null when the carrier has no primary account, in which case no link ID
                        // is passed to authentication.
                        String linkEprivoID = (account != null) ?
                                account.getEprivoID() :
                                null;

                        ((AccountSetupBaseActivity) activity)
                                .startAuthenticationFor(mCarrierId, carrierType,
                                        carrierRole, linkEprivoID, false);
                    } else {
                        ((AccountSetupBaseActivity) activity).reValidate(mCarrierId);
                    }
                }
            });
        }
    }

    /**
     * Clear the focus of the status icon
     */
    public void clearErrorFocus() {
        // Guards against a call before the views have been bound.
        if (mCarrierStatusIcon != null) {
            mCarrierStatusIcon.clearFocus();
        }
    }

    /**
     * Close the progress dialogs
     */
    private void closeProgressDialog() {
        // Posts to the UI thread because callers include io-thread callbacks and the timer; any
        // exception from updateUI or dismissLoading is printed and not rethrown.
        RxManager.sRunOnUIThread(() -> {
            try {
                updateUI();
                //Close the progress dialogs
                mContext.dismissLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.iv_more)
    void onMoreclick(View view) {
        // The menu is rebuilt on each click so the Pause/Resume entry matches the carrier's
        // current pause state.
        Carrier carrier = mCarrierManager.getCarrier(mCarrierId);

        ContextThemeWrapper wrapper =
                new ContextThemeWrapper(mContext,
                        R.style.EprivoPopupMenu);
        PopupMenu popupMenu = new PopupMenu(wrapper, view);
        popupMenu.setGravity(Gravity.END);
        Menu menu = popupMenu.getMenu();
        // Settings and Synchronize always appear (orders 0 and 1); exactly one of Pause (order 2)
        // or Resume (order 3) follows.
        menu.add(Menu.NONE, MENU_SETTINGS, 0, "Open settings");
        menu.add(Menu.NONE, MENU_SYNCHRONIZE, 1, "Synchronize");

        if (carrier.isPaused()) {
            menu.add(Menu.NONE, MENU_RESUME, 3, "Resume");
        } else {
            menu.add(Menu.NONE, MENU_PAUSE, 2, "Pause");
        }

        //Add a menu item listener
        popupMenu.setOnMenuItemClickListener(item -> {

            switch (item.getItemId()) {
                case MENU_SETTINGS:
                    //Open the settings for this carrier
                    onSettingsClicked();
                    break;

                case MENU_SYNCHRONIZE:
                    //Force a sync for this carrier
                    mEprivoMessagesSyncManager.triggerSync(MessageSyncTrigger.Type.USER, Collections.singletonList(mCarrierId));
                    break;

                case MENU_PAUSE:
                    //User can pause sync for the current carrier
                    pauseCarrier();
                    break;

                case MENU_RESUME:
                    //User can resume sync for the current carrier
                    resumeCarrier();
                    break;
            }

            // Redraws after any item; for Pause the confirmation dialog is still open here, so the
            // paused display comes from pauseCarrier's confirm handler.
            updateUI();
            return true;
        });

        //Show the popup menu
        popupMenu.show();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_pause_resume)
    void onPauseResume() {

        // Toggles from the stored preference, the same flag that chose the button's label in
        // updateUI.
        CarrierSettings settings = EprivoPreferences.getInstance().getCarrierSettings(mCarrierId);

        if (settings.isPaused()) {
            //Carrier is paused, resume it
            resumeCarrier();
        } else {
            //Carrier is running, pause it
            pauseCarrier();
        }
    }

    /**
     * Pause the account
     */
    private void pauseCarrier() {
        // Ask the user if he wants to pause the carrier
        AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getContext());
        builder.setTitle(R.string.pause_sync_title);
        builder.setMessage(R.string.pause_sync_message);
        // The pause is stored only when the user confirms; cancelling leaves the settings
        // untouched.
        builder.setPositiveButton("Pause sync", (dialog, which) -> {

            CarrierSettings settings = EprivoPreferences.getInstance().getCarrierSettings(mCarrierId);
            // Read-modify-write: the whole settings object is saved back under the carrier id.
            settings.setPaused(true);
            EprivoPreferences.getInstance().saveCarrierSettings(mCarrierId, settings);
            updateUI();
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Resume the account
     */
    private void resumeCarrier() {
        // Resuming takes effect immediately, without a confirmation dialog.
        CarrierSettings settings = EprivoPreferences.getInstance().getCarrierSettings(mCarrierId);
        settings.setPaused(false);
        EprivoPreferences.getInstance().saveCarrierSettings(mCarrierId, settings);
        updateUI();
    }

    /**
     * Move onto the Settings Activity
     */
    void onSettingsClicked() {
        // The selected section is passed as an ordinal inside an integer list under
        // "SETTING_SELECTED", with the carrier under "CARRIER_ID"; SettingsActivity must read the
        // same keys.
        ArrayList<Integer> settingsCodes = new ArrayList<>();
        settingsCodes.add(SettingsActivity.SettingsCode.CARRIER_ACCOUNT_SELECTED.ordinal());
        Intent i = new Intent(getContext(), SettingsActivity.class);
        i.putExtra("SETTING_SELECTED", settingsCodes);
        i.putExtra("CARRIER_ID", mCarrierId);
        getContext().startActivity(i);
    }

    /**
     * Enum to track possible states in the carrier state view
     */
    private enum State {
        /**
         * VERIFYING is set only by verifyCarrier; the other four are chosen by updateUI.
         */
        HEALTHY, ERROR, VERIFYING, PAUSED, SYNCING
    }
}
