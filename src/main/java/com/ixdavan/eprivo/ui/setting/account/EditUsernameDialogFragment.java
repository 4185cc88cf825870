/*
 * Lets the user edit the first name, middle name, last name and suffix of one carrier account,
 * chosen by the carrier ID in the arguments. initUI fills the fields from that account, or from
 * the top-level user data when there is no such account. The positive button validates the input,
 * then in a background task updates the user model and sends the settings to the remote service.
 * On success the task persists the user data, the carrier's stored full name and the local Realm
 * contact entry. The result callback shows an error toast if needed, broadcasts settings.updated
 * and closes the dialog in either case.
 */
package com.ixdavan.eprivo.ui.setting.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.aws.service.model.UserSettings;
import com.ixdavan.eprivo.business.network.aws.service.model.response.UpdateUserSettingsResponse;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.CarrierSettings;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment;

import io.realm.Realm;

import java.util.Collections;

import javax.inject.Inject;

public class EditUsernameDialogFragment extends BaseDialogFragment
{

    /**
     * Bound from the layout returned by getLayoutResource, and read back through the private
     * getters below.
     */
    @BindView(R.id.et_first_name) EditText mFirstName;
    @BindView(R.id.et_middle_name) EditText mMiddleName;
    @BindView(R.id.et_last_name) EditText mLastName;
    @BindView(R.id.et_suffix) EditText mSuffix;

    @Inject UserManager mUserManager;
    @Inject EprivoContactManager mEprivoContactManager;

    /**
     * Key of the account being edited, read from the arguments in onCreate. It is also compared
     * with the user's own ID to decide whether the top-level name changes as well.
     */
    private String mCarrierId;

    /**
     * The ID goes into the arguments bundle rather than a field, so it survives when the system
     * recreates the fragment.
     */
    public static EditUsernameDialogFragment newInstance(String carrierId)
    {
        Bundle args = new Bundle();
        args.putString("CARRIER_ID", carrierId);

        EditUsernameDialogFragment fragment = new EditUsernameDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Injection must happen before initUI reads mUserManager.
        EprivoApplication.component().inject(this);
        mCarrierId = getArguments().getString("CARRIER_ID");
        setFullscreen(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected void initUI()
    {
        // This returns null when the user has no account for this ID. The else branch then falls
        // back to the user's own name fields.
        UserAccount account = mUserManager.getUserData().getUserAccount(mCarrierId);
        if (account != null)
        {
            mFirstName.setText(account.getFirstName());
            mMiddleName.setText(account.getMiddleName());
            mLastName.setText(account.getLastName());
            mSuffix.setText(account.getSuffix());
        }
        else
        {
            LocalAWSUser user = mUserManager.getUserData();
            mFirstName.setText(user.getFirstName());
            mMiddleName.setText(user.getMiddleName());
            mLastName.setText(user.getLastName());
            mSuffix.setText(user.getSuffix());
        }

        // Touching outside the dialog does not close it, so edits are not dropped by a stray tap.
        getDialog().setCanceledOnTouchOutside(false);
        getDialogTitle().setText(getString(R.string.full_name));
        getPositiveButton().setText(R.string.update);
        getNegativeButton().setText(R.string.cancel);
    }

    @Override
    protected void onPositiveButtonClicked()
    {
        // Validation stops at the first bad field and shows the error there. Nothing is sent until
        // every check passes.
        if (validate())
        {
            // The button shows a saving label and is disabled, so a second tap cannot start a
            // parallel update.
            getPositiveButton().setText(R.string.saving);
            getPositiveButton().setEnabled(false);
            // The body makes a synchronous network call. Its outcome reaches the callback below
            // through subscriber.onNext or subscriber.onError.
            new RxManager().doInBackground(subscriber ->
            {
                try
                {
                    LocalAWSUser user = mUserManager.getUserData();
                    // When the edited account has the user's own ID, the top-level name is updated
                    // as well as the account entry.
                    if (user.getEprivoID().equals(mCarrierId))
                    {
                        user.setFirstName(getFirstName());
                        user.setMiddleName(getMiddleName());
                        user.setLastName(getLastName());
                        user.setSuffix(getSuffix());
                    }
                    // These in-memory edits happen before the remote call. persistUserData below
                    // runs only when the service reports success.
                    UserAccount account = user.getUserAccount(mCarrierId);
                    account.setFirstName(getFirstName());
                    account.setMiddleName(getMiddleName());
                    account.setLastName(getLastName());
                    account.setSuffix(getSuffix());


                    // Builds the settings payload from the updated user, keeping the purchase
                    // type, the analytics flag and the linked settings. The remaining two
                    // arguments are an empty string and an empty list.
                    UserSettings userSettings = new UserSettings(user, user.getIapTypeS(),
                            user.getEnableAnalytics(), "", Collections.emptyList(),
                            user.getLinkedUserSettings());
                    // Blocks until the service answers, which is why this whole body runs in the
                    // background task.
                    UpdateUserSettingsResponse response =
                            RemoteServicesManager.getInstance().updateUserSettingsOnServiceSync(userSettings);

                    // Local storage is written only after the service accepts the change.
                    if(response.getSuccess())
                    {
                        mUserManager.persistUserData();
                        // The carrier's stored full name is rewritten from the account's
                        // getFullName, so readers of these preferences see the new name.
                        CarrierSettings carrierSettings =
                                EprivoPreferences.getInstance().getCarrierSettings(mCarrierId);
                        carrierSettings.setFullName(account.getFullName());
                        EprivoPreferences.getInstance().saveCarrierSettings(mCarrierId, carrierSettings);

                        // try-with-resources closes the Realm instance even if the update throws.
                        try (Realm realm = RealmHelper.getRealmInstance())
                        {
                            EprivoContactEntry entry = mEprivoContactManager.getEprivoContact(realm, mCarrierId);
                            // The commit below runs only when this call reports that it opened the
                            // transaction. A transaction it did not open is not committed here.
                            boolean isMadeTransaction = RealmHelper.beginTransaction(realm);
                            entry.setFirstName(getFirstName());
                            entry.setMiddleName(getMiddleName());
                            entry.setLastName(getLastName());
                            entry.setSuffix(getSuffix());

                            if (isMadeTransaction)
                            {
                                RealmHelper.commitTransaction(realm);
                            }
                        }

                        // The response is passed on as the data argument of onResult.
                        subscriber.onNext(response);
                    }
                    else
                    {
                        // A rejected update becomes an exception whose message is the response's
                        // result text, and that text appears in the toast.
                        subscriber.onError(new Exception(response.getResult()));
                    }
                }
                catch (Exception e)
                {
                    // Every exception thrown in the body, including one from the network call,
                    // goes to onError and from there to the toast.
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }, new CallbackSubscriber<UpdateUserSettingsResponse>()
            {
                @Override
                public void onResult(UpdateUserSettingsResponse data, Throwable error)
                {
                    // The fragment may have been detached while the update ran. Without this
                    // check, getString and getContext would fail.
                    if (isAdded())
                    {
                        if(error != null)
                        {
                            Toast.makeText(getContext(),
                                    getString(R.string.error_unknown) + "\n" + error.getMessage(),
                                           Toast.LENGTH_SHORT).show();
                        }
                        // The broadcast and dismiss run on both success and error, so listeners
                        // refresh and the dialog closes either way.
                        getContext().sendBroadcast(new Intent("settings.updated"));
                        dismiss();
                    }
                }
            });
        }
    }

    private String getSuffix()
    {
        return mSuffix.getText().toString();
    }

    private String getLastName()
    {
        return mLastName.getText().toString();
    }

    private String getMiddleName()
    {
        return mMiddleName.getText().toString();
    }

    private String getFirstName()
    {
        return mFirstName.getText().toString();
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.fragment_update_username_layout;
    }

    /**
     * Clears old errors, then checks in order: the first name is non-empty, each of the four
     * fields passes the content check, then the joined full name passes. It returns false at the
     * first failure.
     */
    private boolean validate()
    {
        mFirstName.setError(null);
        mMiddleName.setError(null);
        mLastName.setError(null);
        mSuffix.setError(null);

        if (TextUtils.isEmpty(getFirstName()))
        {
            mFirstName.setError(getString(R.string.one_name_required));
            return false;
        }

        String validContentMessage = validateContent(getFirstName());
        if (!TextUtils.isEmpty(validContentMessage))
        {
            mFirstName.setError(getString(R.string.invalid_name_content) + validContentMessage);
            return false;
        }

        validContentMessage = validateContent(getMiddleName());
        if (!TextUtils.isEmpty(validContentMessage))
        {
            mMiddleName.setError(getString(R.string.invalid_name_content) + validContentMessage);
            return false;
        }

        validContentMessage = validateContent(getLastName());
        if (!TextUtils.isEmpty(validContentMessage))
        {
            mLastName.setError(getString(R.string.invalid_name_content) + validContentMessage);
            return false;
        }

        validContentMessage = validateContent(getSuffix());
        if (!TextUtils.isEmpty(validContentMessage))
        {
            mSuffix.setError(getString(R.string.invalid_name_content) + validContentMessage);
            return false;
        }

        // The fields are joined with no separators, so a blocked word split across fields is still
        // caught. For example, first "Sup" and last "port" give "Support", which contains support,
        // even though each field passes alone.
        String fullName = getFirstName() + getMiddleName() + getLastName() + getSuffix();
        validContentMessage = validateContent(fullName);
        if (!TextUtils.isEmpty(validContentMessage))
        {
            mFirstName.setError(getString(R.string.invalid_name_content) + validContentMessage);
            mMiddleName.setError(getString(R.string.invalid_name_content) + validContentMessage);
            mLastName.setError(getString(R.string.invalid_name_content) + validContentMessage);
            mSuffix.setError(getString(R.string.invalid_name_content) + validContentMessage);
            return false;
        }
        return true;
    }

    /**
     * Returns an empty string when the text is acceptable, otherwise the reason. Empty or null
     * text passes, so the optional fields may stay blank.
     */
    private String validateContent(String text)
    {
        if (TextUtils.isEmpty(text))
        {
            return "";
        }

        // Whitespace is removed only for this first check, so spaced-out forms of that word are
        // rejected too. The later checks keep spaces, so "Sup port" passes the support check.
        String strippedText = text.replaceAll("\\s+", "").toLowerCase();
        if (strippedText.contains("eprivo"))
        {
            return "Name cannot contain the word Eprivo";
        }

        if (text.toLowerCase().contains("support"))
        {
            return "Name cannot contain the word Support";
        }

        if (text.toLowerCase().contains("service"))
        {
            return "Name cannot contain the word Service";
        }

        if (text.toLowerCase().contains("script"))
        {
            return "Name cannot contain the word Script";
        }

        if (text.toLowerCase().contains("http"))
        {
            return "Name cannot contain the word Http";
        }

        // Rejects any of these four characters anywhere in the text.
        if (text.toLowerCase().contains("<") || text.toLowerCase().contains(";") || text.toLowerCase().contains("=") ||
                text.toLowerCase().contains("@"))
        {
            return "Name cannot contain characters like < ; = @";
        }
        return "";
    }
}
