/*
 * Keeps per-user data in Android AccountManager accounts of a custom type, named by user id: a
 * session start time, a backup password, and carrier mail credentials (IMAP and SMTP passwords
 * plus OAuth state). Every accessor first finds the custom-type account by name through
 * getEprivoIDAccount. saveCarrierCredentials creates that account on demand through
 * saveEprivoIDInformation, while the session and backup setters do nothing and the getters return
 * null or 0 when it is absent. initWithCredentials reverses saveCarrierCredentials, filling a
 * Carrier from the stored user data, and getGmailAccount separately looks up Google accounts.
 */
package com.ixdavan.eprivo.business.user;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import com.ixdavan.eprivo.business.network.auth.oauth2.TokenAuthState;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.carrier.CarrierType;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import net.openid.appauth.AuthState;

import org.json.JSONException;

import timber.log.Timber;

public class EprivoAccountManager {
    public static final String TAG = "EprivoAccountManager";
    public static final boolean LOG = false;


    /**
     * getEprivoIDAccount matches only accounts of this type, so changing the value leaves data
     * stored under existing accounts unreachable.
     */
    private static final String EPRIVO_TYPE = "com.ixdavan.eprivo.collaboration";
    public static final String GOOGLE_TYPE = "com.google";

    /**
     * User-data keys; renaming any of them loses values saved under the old name.
     * initWithCredentials appends a prefix to the password and OAuth keys, but
     * saveCarrierCredentials writes without one, so only an empty prefix reads what this class
     * writes.
     */
    private static String CARRIER_EMAIL_KEY = "carrier_email";
    private static String CARRIER_PASSWORD_KEY = "carrier_password";
    private static String CARRIER_PASSWORD_SMTP_KEY = "carrier_password.smtp";
    private static String CARRIER_OAUTH_STATE_KEY = "carrier_oauth_state";
    private static String CARRIER__GOOGLE_OAUTH_STATE_KEY = "carrier_oauth_state_google";
    private static String SESSION_START = "app.session_start";
    private static String BACKUP_PASSWORD = "backup.password";


    /**
     * Returns the existing account when found; otherwise builds one with no password or user data
     * and returns that object whatever addAccountExplicitly reports or throws.
     */
    public static Account saveEprivoIDInformation(Context context, String id) {
        AccountManager accountManager = AccountManager.get(context);

        Account account = getEprivoIDAccount(context, id);

        if (account == null) {
            try {
                Timber.i("A new EPRIVO account is created %s", RegexUtils.emailToHiddenForm(id));
                account = new Account(id, EPRIVO_TYPE);
                accountManager.addAccountExplicitly(account, null, null);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return account;
    }

    /**
     * Never creates the account: with an empty id or no account the call is a no-op. The long is
     * stored as a decimal string because user data holds only strings.
     */
    public static void saveSessionStart(Context context, String id, long sessionStart) {
        if (!TextUtils.isEmpty(id)) {
            Account account = getEprivoIDAccount(context, id);

            if (account != null) {
                AccountManager accountManager = AccountManager.get(context);
                accountManager.setUserData(account, SESSION_START, String.valueOf(sessionStart));
            }
        }
    }

    public static void saveBackupPassword(Context context, String id, String password) {
        if (!TextUtils.isEmpty(id)) {
            Account account = getEprivoIDAccount(context, id);

            if (account != null) {
                AccountManager accountManager = AccountManager.get(context);
                accountManager.setUserData(account, BACKUP_PASSWORD, password);
            }
        }
    }

    /**
     * Null when the id is empty, the account is missing, or no backup password was ever saved.
     */
    public static String getBackupPassword(Context context, String id) {
        String password = null;
        if (!TextUtils.isEmpty(id)) {
            Account account = getEprivoIDAccount(context, id);

            if (account != null) {
                AccountManager accountManager = AccountManager.get(context);
                password = accountManager.getUserData(account, BACKUP_PASSWORD);
            }
        }
        return password;
    }

    /**
     * Returns 0 for an empty id, a missing account or an unset value; a stored "12345" parses back
     * to 12345, while non-numeric text makes Long.valueOf throw NumberFormatException.
     */
    public static long getSessionStart(Context context, String id) {
        long startSession = 0;
        if (!TextUtils.isEmpty(id)) {
            Account account = getEprivoIDAccount(context, id);
            if (account != null) {
                AccountManager accountManager = AccountManager.get(context);
                String mSessionStart = accountManager.getUserData(account, SESSION_START);
                if (!TextUtils.isEmpty(mSessionStart)) {
                    startSession = Long.valueOf(mSessionStart);
                }
            }
        }
        return startSession;
    }

    /**
     * The carrier's user name doubles as the account name, and the account is created here if it
     * does not exist yet.
     */
    public static void saveCarrierCredentials(Context context, Carrier carrier) {
        final String id = carrier.getUserName();
        AccountManager accountManager = AccountManager.get(context);
        if (!TextUtils.isEmpty(id)) {
            Account account = getEprivoIDAccount(context, id);
            if (account == null) {
                account = saveEprivoIDInformation(context, id);
            }
            if (account != null) {
                accountManager.setUserData(account, CARRIER_EMAIL_KEY, carrier.getUserName());
                // Gmail and virtual addresses store a Gson-serialized TokenAuthState under the
                // Google key; all others store AppAuth's AuthState JSON. An absent state is
                // written as an empty string, which initWithCredentials reads as "no state" and
                // replaces with a fresh object.
                boolean isGoogle = carrier.getCarrierType() == CarrierType.GMAIL || carrier.isVirtualAddress();
                if (!isGoogle) {
                    if (carrier.getAuthState() != null) {
                        accountManager.setUserData(account, CARRIER_OAUTH_STATE_KEY, carrier.getAuthState().jsonSerializeString());
                    } else {
                        accountManager.setUserData(account, CARRIER_OAUTH_STATE_KEY, "");
                    }
                } else {
                    if (carrier.getTokenAuthState() != null) {
                        accountManager.setUserData(account, CARRIER__GOOGLE_OAUTH_STATE_KEY, EprivoUtils.getGson().toJson(carrier.getTokenAuthState()));
                    } else {
                        accountManager.setUserData(account, CARRIER__GOOGLE_OAUTH_STATE_KEY, "");
                    }
                }

                // The IMAP password is overwritten on every save, even with null, whereas the SMTP
                // password is written only when non-empty, so an earlier SMTP password survives a
                // save that carries none.
                accountManager.setUserData(account, CARRIER_PASSWORD_KEY, carrier.getImapPassword());


                if (!TextUtils.isEmpty((carrier.getSmtpPassword())))
                    accountManager.setUserData(account, CARRIER_PASSWORD_SMTP_KEY, carrier.getSmtpPassword());

            }
        } else {
            Timber.e(new Exception("account id is empty"), "saveCarrierCredentials: ");
        }
    }

    /**
     * Removes the whole account, so the session start and backup password go with the carrier
     * credentials; any exception is printed and swallowed.
     */
    public static void clearCarrierCredentials(String id, Context context) {

        try {
            AccountManager accountManager = AccountManager.get(context);
            Account account = getEprivoIDAccount(context, id);
            if (account != null) {
                accountManager.removeAccountExplicitly(account);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initWithCredentials(Context context, Carrier carrier) {

        // Empty prefix and id mean the unprefixed keys and the carrier's own user name.
        initWithCredentials(context, carrier, "", "");
    }

    /**
     * When no account exists the carrier is left untouched.
     */
    public static void initWithCredentials(Context context, Carrier carrier, String prefix, String id) {
        if (TextUtils.isEmpty(id)) id = carrier.getUserName();
        Account account = getEprivoIDAccount(context, id);
        if (account != null) {
            carrier.setImapPassword(AccountManager.get(context).getUserData(account, CARRIER_PASSWORD_KEY + prefix));
            carrier.setSmtpPassword(AccountManager.get(context).getUserData(account, CARRIER_PASSWORD_SMTP_KEY + prefix));


            try {
                // GMAIL and virtual addresses count as Google here, as in saveCarrierCredentials,
                // so each carrier is read from the key it was saved under.
                boolean isGoogle = carrier.getCarrierType() == CarrierType.GMAIL || carrier.isVirtualAddress();
                if (!isGoogle) {
                    String state =
                            AccountManager.get(context).getUserData(account, CARRIER_OAUTH_STATE_KEY + prefix);
                    if (!TextUtils.isEmpty(state)) {
                        // jsonDeserialize throws JSONException on malformed text; the catch below
                        // swallows it after the passwords have already been set.
                        carrier.setAuthState(AuthState.jsonDeserialize(state));


                    } else {
                        carrier.setAuthState(new AuthState());
                    }

                    if (carrier.getAuthState() != null) {
                        // Only the presence of tokens is logged, never their values.
                        Timber.d("Get auth state for " + id);
                        Timber.d("    Access token present: " + (carrier.getAuthState().getAccessToken() != null));
                        Timber.d("    Refresh token present: " + (carrier.getAuthState().getRefreshToken() != null));
                    }
                } else {
                    String state =
                            AccountManager.get(context).getUserData(account, CARRIER__GOOGLE_OAUTH_STATE_KEY + prefix);
                    if (!TextUtils.isEmpty(state)) {
                        // Gson reports bad JSON with its own unchecked exception, not
                        // JSONException, so such a failure is not caught below and reaches the
                        // caller.
                        carrier.setTokenAuthState(EprivoUtils.getGson().fromJson(state, TokenAuthState.class));


                    } else {
                        // A fresh state is seeded with the carrier's user name.
                        carrier.setTokenAuthState(new TokenAuthState(carrier.getUserName()));
                    }

                    carrier.getTokenAuthState();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Prefers the last Google Sign-In account when its name equals the id, then scans device
     * accounts of type "com.google" for an exact name match; null when nothing matches or the
     * account list is not permitted.
     */
    public static Account getGmailAccount(Context context, String id) {
        Account account = null;
        try {

            AccountManager accountManager = AccountManager.get(context);
            Account[] accounts = accountManager.getAccounts();

            GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(context);
            if (googleSignInAccount != null) {
                if (googleSignInAccount.getAccount() != null &&
                        googleSignInAccount.getAccount().name.equals(id)) {
                    return googleSignInAccount.getAccount();
                }
            }
            for (Account acc : accounts) {
                if (GOOGLE_TYPE.equals(acc.type)
                        && acc.name.equals(id)) {
                    account = acc;
                    break;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return account;
    }

    /**
     * Linear scan returning the first account whose type and name match exactly (case-sensitive);
     * null when none does, when the id is null, or when AccountManager throws SecurityException.
     */
    private static Account getEprivoIDAccount(Context context, String id) {
        Account account = null;
        try {

            AccountManager accountManager = AccountManager.get(context);

            Account[] accounts = accountManager.getAccounts();
            for (Account acc : accounts) {
                if (EPRIVO_TYPE.equals(acc.type)
                        && acc.name.equals(id)) {
                    account = acc;
                    break;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return account;
    }

}
