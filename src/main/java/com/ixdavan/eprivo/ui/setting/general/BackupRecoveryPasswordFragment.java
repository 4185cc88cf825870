/*
 * Lets the user create or change the backup recovery password that protects the account's key
 * pairs, stored locally per user id through EprivoAccountManager. The menu item, the save button
 * and the Enter key all call updateBackupPassword. It asks for confirmation when a different
 * password is already stored, then runs doUpdateBackupPassword. That method checks the password
 * rules, then works in the background: it syncs from the server, checks the entry against the
 * default key, re-encrypts and uploads the keys, stores the password and closes the screen. The
 * end icon shows the password as plain text, after device authentication when one is already
 * stored.
 */
package com.ixdavan.eprivo.ui.setting.general;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.auth.account.PkiKeyPair;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.UserSettings;
import com.ixdavan.eprivo.business.network.aws.service.model.response.SyncUserResponse;
import com.ixdavan.eprivo.business.user.EprivoAccountManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.ui.base.BaseLockActivity;
import com.ixdavan.eprivo.ui.debug.aws.EprivoKeyStoreTestActivity;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.setting.SettingsBaseFragment;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.security.PrivateKey;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class BackupRecoveryPasswordFragment extends SettingsBaseFragment {

    private static final String TAG = BackupRecoveryPasswordFragment.class.getSimpleName();

    /**
     * Accepted special characters; validate needs at least one of them, and the invalid-password
     * dialog lists them.
     */
    private static final String SUPPORTED_SPECIAL_CHARS = "!@#$&*.,";

    private String mCarrierId;
    private View mRootView;

    @BindView(R.id.et_password)
    EditText mPasswordEditText;
    /**
     * True when the field text differs from the password snapshot taken in onViewCreated; controls
     * the save item's visibility.
     */
    private boolean mIsChanged;

    @Inject
    UserManager mUserManager;
    @Inject
    EprivoKeyStore mEprivoKeyStore;
    /**
     * Its tag works as the reveal toggle: null means masked, true means a reveal was requested.
     */
    @BindView(R.id.til_password_container)
    com.google.android.material.textfield.TextInputLayout mTIL;

    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.tv_info)
    TextView mInfoTextView;
    @BindView(R.id.btn_learn_more)
    TextView mLearnMore;

    /**
     * Stores the carrier id under CARRIER_ID for onCreate and takes the screen title from the
     * given context.
     */
    public static BackupRecoveryPasswordFragment newInstance(Context context, String carrierId) {
        Bundle bundle = new Bundle();
        bundle.putString("CARRIER_ID", carrierId);

        BackupRecoveryPasswordFragment frag = new BackupRecoveryPasswordFragment();
        frag.setArguments(bundle);
        frag.setTitle(context.getString(R.string.lbl_backup_recovery_password));
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EprivoApplication.component().inject(this);

        if (null != getArguments() && getArguments().containsKey("CARRIER_ID")) {
            mCarrierId = getArguments().getString("CARRIER_ID");
        }

        // Without this, onCreateOptionsMenu is not called and the save item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.save_menu, menu);
        // The save item is visible only while the entry differs from the stored password.
        menu.findItem(R.id.action_save).setVisible(mIsChanged);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            updateBackupPassword();
            Toast.makeText(getContext(), "Saved", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    @OnClick(R.id.btn_save_backup_password)
    void onSave() {
        updateBackupPassword();
    }

    /**
     * A long press opens a key-store test screen, but only when dev mode is enabled. Returning
     * true consumes the long press in both cases.
     */
    @OnLongClick(R.id.btn_save_backup_password)
    boolean onDevOption() {
        if (EprivoApplication.isDevModeEnabled()) {
            startActivity(new Intent(getContext(), EprivoKeyStoreTestActivity.class));
        }
        return true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated once per instance; later calls return the cached view.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_backup_password_layout, null);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Snapshot of the stored password taken once; the text watcher compares against this
        // value, not against a fresh read.
        String backupPassword = getStoredBackupPassword();

        if (!TextUtils.isEmpty(backupPassword)) {
            mPasswordEditText.setText(backupPassword);
        }
        mPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mPasswordEditText.setError(null);
                // Text equal to the snapshot counts as unchanged. For example, typing one
                // character sets the flag, and deleting it clears the flag again.
                mIsChanged = !charSequence.toString().equals(backupPassword);
                if (mIsChanged) {
                    getBaseActivity().invalidateOptionsMenu();
                    mPasswordEditText.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mPasswordEditText.setOnKeyListener((view1, i, keyEvent) -> {
            // Key-down of Enter or D-pad centre runs the same save path as the buttons. Returning
            // true consumes that key; false lets every other key reach the field.
            if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) &&
                    (i == KeyEvent.KEYCODE_DPAD_CENTER || i == KeyEvent.KEYCODE_ENTER)) {
                updateBackupPassword();
                return true;
            }
            return false;
        });

        mTIL.setEndIconOnClickListener(view12 -> {
            // The first tap sets the tag. If a password is already stored, the text is shown
            // plainly only after device authentication succeeds, and only when the activity is a
            // BaseLockActivity; otherwise it is shown at once. The tag is set before
            // authentication, so the next tap masks the text again whatever the result.
            if (mTIL.getTag() == null) {
                mTIL.setTag(true);
                if (!TextUtils.isEmpty(getStoredBackupPassword())) {
                    if (getBaseActivity() instanceof BaseLockActivity) {
                        ((BaseLockActivity) getBaseActivity()).startDeviceAuthentication(success -> {
                            if (success) {
                                mPasswordEditText.setTransformationMethod(null);
                            }
                        });
                    }
                } else {
                    mPasswordEditText.setTransformationMethod(null);
                }
            } else {
                mTIL.setTag(null);
                mPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
            }
        });

        updateUI();
    }

    @Nullable
    private String getStoredBackupPassword() {
        // Reads the locally stored backup password for the current user's id; null or empty when
        // none has been saved.
        return EprivoAccountManager.getBackupPassword(getBaseActivity(), mUserManager.getUserData().getEprivoID());
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // The title says edit or create, depending on whether the app settings record a remote
        // backup password.
        mTitle.setText(EprivoPreferences.getInstance().getAppSetting().isHasRemoteBackupPassword() ?
                R.string.edit_backup_password : R.string.create_backup_password);
    }

    private void updateBackupPassword() {
        // With a stored password, a different entry must be confirmed in a dialog before
        // doUpdateBackupPassword runs, and an identical entry just closes the screen. With none
        // stored, the update runs directly.
        String backupPassword = EprivoAccountManager.getBackupPassword(getBaseActivity(), mUserManager.getUserData().getEprivoID());
        // Make security check when backup password changes
        if (!TextUtils.isEmpty(backupPassword)) {
            if (!backupPassword.equals(getBackupPasswordEntered())) {
                AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getBaseActivity());
                builder.setTitle("Update Backup Password?");
                builder.setMessage("Do you want to update the backup password? If you have this app installed on any other devices, then please make sure to update the backup password on each of those devices as well.");
                builder.setPositiveButton("Update backup password", (dialogInterface, i) -> doUpdateBackupPassword());
                builder.setNegativeButton(R.string.cancel, null).show();
            } else {
                // The entry matches the stored password, so there is nothing to save and the
                // screen closes.
                getBaseActivity().onBackPressed();
            }
        } else {
            doUpdateBackupPassword();
        }
    }

    private void doUpdateBackupPassword() {
        // Nothing reaches the server unless validate passes; otherwise a dialog lists the rules.
        if (validate()) {
            getBaseActivity().showLoading(R.string.please_wait);
            // The whole sequence runs off the main thread; each dialog and the final navigation
            // are posted back with sRunOnUIThread.
            RxManager.sDoInBackground(subscriber -> {
                try {
                    // The key pairs and default key id in this response drive every check and
                    // upload below.
                    SyncUserResponse response = RemoteServicesManager.getInstance().syncUserSettingsSync(false, true);
                    List<PkiKeyPair> pkiKeysToSave = response.getPkiKeysToSave();

                    // The default-key checks run only when the server names a default key.
                    if (!TextUtils.isEmpty(response.getDefaultPkiKeyID())) {

                        boolean compromised = false;
                        // Only the pair whose key id equals the default id is examined; the other
                        // pairs are skipped.
                        for (PkiKeyPair pair : pkiKeysToSave) {
                            // Prevent users from settings same password on default key as EPRIVO password
                            if (response.getDefaultPkiKeyID().equals(pair.getKeyId())) {

                                // When the default key has a backup-encrypted copy and no backup
                                // password is stored locally, the entry must decrypt that copy. A
                                // thrown exception or a null key shows an error and stops the
                                // update.
                                if (pair.getBackupEncryptedPrivateKeyData() != null && TextUtils.isEmpty(EprivoAccountManager.getBackupPassword(getContext(), mUserManager.getUserData().getEprivoID()))) {
                                    PrivateKey privateKey = null;
                                    try {
                                        privateKey = mEprivoKeyStore.decryptKeyWithBackupKey(pair, getBackupPasswordEntered());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (privateKey == null) {
                                        RxManager.sRunOnUIThread(() -> EprivoAlertDialogFactory
                                                .buildSimpleDialog(getBaseActivity(), "Incorrect backup password", "Security key could not be decrypted with the entered backup password. Please try again.", getString(R.string.close))
                                                .show());
                                        getBaseActivity().dismissLoading();
                                        return;
                                    }
                                }
                                // If the entered password also decrypts the default key through
                                // decryptKey, the update is refused with the dialog below.
                                PrivateKey decryptedKey = mEprivoKeyStore.decryptKey(pair, getBackupPasswordEntered());
                                if (decryptedKey != null) {
                                    compromised = true;
                                    break;
                                }
                            }
                        }
                        if (compromised) {
                            RxManager.sRunOnUIThread(() -> EprivoAlertDialogFactory.buildSimpleDialog(getBaseActivity(), "Error", "Backup recovery password should be different from your main EPRIVO password. Please choose another password and try again.", getString(R.string.close)).show());
                            getBaseActivity().dismissLoading();

                            return;

                        }
                    }
                    LocalAWSUser localAWSUser = mUserManager.getUserData();
                    // Stores the server's keys locally with the entered password as backup
                    // password, then re-encrypts the key list with it. Only a non-empty result is
                    // uploaded.
                    mEprivoKeyStore.syncKeysFromServer(response.getDefaultPkiKeyID(), pkiKeysToSave, null, getBackupPasswordEntered(), localAWSUser.getEprivoID());

                    List<PkiKeyPair> pkiKeysToSync = mEprivoKeyStore.reEncryptWithBackupPassword(pkiKeysToSave, getBackupPasswordEntered());

                    if (!CollectionUtils.isEmpty(pkiKeysToSync)) {
                        //TODO: Refactor UserSettings interface to perhaps user builder pattern
                        // it may be misleading to pass empty stuff like this
                        UserSettings userSettings = new UserSettings(localAWSUser, localAWSUser.getIapTypeS(), localAWSUser.getEnableAnalytics(),
                                "", Collections.emptyList(), Collections.emptyList());
                        userSettings.setAddPkiKeys(pkiKeysToSync);

                        // Update user's profile
                        getBaseActivity().showLoading(R.string.syncing_keys_with_server);
                        RemoteServicesManager.getInstance().updateUserSettingsOnServiceSync(userSettings);
                    }
                    getBaseActivity().dismissLoading();
                    // The password is saved locally only after the server steps finish. Any
                    // exception skips this and shows the error dialog with the exception message.
                    EprivoAccountManager.saveBackupPassword(getBaseActivity(), mUserManager.getUserData().getEprivoID(), getBackupPasswordEntered());
                    // Posted to the main thread because this lambda runs in the background.
                    RxManager.sRunOnUIThread(() -> getBaseActivity().onBackPressed());
                } catch (Exception exception) {
                    exception.printStackTrace();
                    getBaseActivity().dismissLoading();
                    RxManager.sRunOnUIThread(() -> EprivoAlertDialogFactory.buildSimpleDialog(getBaseActivity(), "Unable to update the backup password", "An error has occured during updating the backup password: " + exception.getMessage(), getString(R.string.close))
                            .show());
                }
            });
        } else {
            // Reached only when validate fails; the message lists the same rules that validate
            // checks.
            EprivoAlertDialogFactory.buildSimpleDialog(getBaseActivity(), "Invalid password", "Password should be at least 8 characters long, and must contain at least:\n- one upper case character\n- one lowercase character\n- one digit\n- one special character." +
                    "\n\nSpecial characters supported are\n" + SUPPORTED_SPECIAL_CHARS, getString(R.string.close))
                    .show();
        }
    }

    /**
     * All five checks run, and any failure makes the result false. Example: 'Ab1!' has length 4,
     * below 8, so it fails whatever the other checks return.
     */
    private boolean validate() {
        boolean valid = true;
        String password = getBackupPasswordEntered();
        if (password.length() < 8) {
            valid = false;
        }
        if (!StringUtils.hasUppercase(password)) {
            valid = false;
        }
        if (!StringUtils.hasLowercase(password)) {
            valid = false;
        }
        if (!StringUtils.hasDigit(password)) {
            valid = false;
        }

        if (!StringUtils.hasSpecialChars(password, SUPPORTED_SPECIAL_CHARS)) {
            valid = false;
        }
        return valid;
    }

    /**
     * Trimmed, so leading and trailing spaces are never part of the password that is checked,
     * saved or used for keys.
     */
    private String getBackupPasswordEntered() {
        return mPasswordEditText.getText().toString().trim();
    }

    @OnClick(R.id.btn_learn_more)
    void onLearnMore() {
        // Tag null means the short text is shown. Each tap switches between the short and expanded
        // info and changes the button label to match.
        if (mInfoTextView.getTag() != null) {
            mInfoTextView.setTag(null);
            mInfoTextView.setText(EprivoPreferences.getInstance().getAppSetting().isHasRemoteBackupPassword() ?
                    R.string.backup_password_info_short_edit : R.string.backup_password_info_short);
            mLearnMore.setText(R.string.learn_more);
        } else {
            mInfoTextView.setTag(true);
            mInfoTextView.setText(R.string.backup_password_info_expanded);
            mLearnMore.setText(R.string.show_less);
        }
    }

    @Override
    protected void initUI() {
        // Chooses the short info text for editing or for creating, using the same remote-password
        // flag as the title.
        mInfoTextView.setText(EprivoPreferences.getInstance().getAppSetting().isHasRemoteBackupPassword() ?
                R.string.backup_password_info_short_edit : R.string.backup_password_info_short);
    }
}
