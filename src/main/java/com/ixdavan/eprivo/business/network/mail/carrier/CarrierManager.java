/*
 * Keeps one in-memory cache of mail carriers, keyed by account string, together with the IMAP and
 * SMTP sessions built from them, and keeps all of them in step with what EprivoPreferences stores.
 * Carriers are loaded from preferences on construction or on a cache miss. Sessions are rebuilt
 * whenever a carrier's credentials change. Token refresh runs as tasks that subscribe on io and
 * report on the main thread. Gmail carriers get tokens from the device account, other OAuth
 * carriers use AppAuth with a client secret fetched from the remote service, and virtual addresses
 * get a short-lived SMTP password token. Every successful refresh saves the credentials, saves the
 * carrier and rebuilds its sessions, in that order. Auth failures leave an "AUTH_ERROR" message
 * error on the carrier, which later forces a Gmail refresh. The same cache also yields
 * namespace-aware IMAP folder paths.
 */
package com.ixdavan.eprivo.business.network.mail.carrier;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.auth.oauth2.GoogleOAuth2Helper;
import com.ixdavan.eprivo.business.network.auth.oauth2.OAuth2AppAuthHelper;
import com.ixdavan.eprivo.business.network.auth.oauth2.TokenAuthState;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.CarrierDomain;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.aws.service.model.request.GetSmtpCredentialsRequest;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetSmtpCredentialsResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.OAuthSettingsResponse;
import com.ixdavan.eprivo.business.network.error.MessageError;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreLogHelper;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.javamail.JavaMailUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.rx.tasks.SequenceTask;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.business.user.EprivoAccountManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.carrier.CarrierType;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.device.NetworkUtil;
import com.libmailcore.IMAPFetchNamespaceOperation;
import com.libmailcore.IMAPNamespace;
import com.libmailcore.IMAPSession;
import com.libmailcore.MailException;

import java.net.URL;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.mail.Session;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationService;

import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Holds carriers, IMAP sessions and SMTP sessions per carrier account, keyed by the account
 * string. The state is kept in synchronized HashMaps, while token tasks and their
 * callbacks run on io and main threads.
 */
public class CarrierManager {

  /**
   * Cached carriers by carrier account.
   */
  private Map<String, Carrier> mCarrierMap;
  /**
   * It is used to store created imap sessions.
   */
  private Map<String, IMAPSession> mImapSessionMap;
  /**
   * Java mail smtp sessions
   */
  private Map<String, Session> mSmtpSessionMap;

  /**
   * Main eprivo account.
   */
  private String mMainEprivoAccount;

  /**
   * IMAP sessions kept apart from mImapSessionMap, created lazily by getImapIdleSession and
   * dropped by destroyIdleSession, so recreateSessionsForCarrier never replaces them.
   */
  private Map<String, IMAPSession> mImapIdleSession;

  private Context mContext;

  /**
   * Plain holder for a carrier handed between callers through the getter and setter; nothing else
   * in this class reads it.
   */
  private Carrier mCachedModifiedCarrier;

  /**
   * Created once with the context and passed to every AppAuth performActionWithFreshTokens call
   * made by the refresh tasks.
   */
  private AuthorizationService mAuthorizationService;


  /**
   * Starts true and is only changed by the connectivity ping result and by a successful AppAuth
   * refresh in the single-argument refresh task.
   */
  private boolean mHasNetworkConnection = true;

  /**
   * Only read and written through isOAuthStarted and setOAuthStarted.
   */
  private boolean mOAuthStarted;


  /**
   * The four maps must exist before recreateCarriers runs, because it fills the carrier map and
   * the two session maps. Building the carriers therefore reads preferences synchronously in the
   * constructor. The manager registers itself with MailCoreLogHelper only after the carriers and
   * sessions are built.
   */
  public CarrierManager(Context pContext) {
    mContext = pContext;
    mCarrierMap = Collections.synchronizedMap(new HashMap<>());
    mImapSessionMap = Collections.synchronizedMap(new HashMap<>());
    mSmtpSessionMap = Collections.synchronizedMap(new HashMap<>());
    mImapIdleSession = Collections.synchronizedMap(new HashMap<>());
    mAuthorizationService = new AuthorizationService(mContext);
    recreateCarriers();
    MailCoreLogHelper.setCarrierManager(this);
  }

  /**
   * Moves the stored carriers kept under the keys "A" and "B" to the main account, then moves
   * their message sync state pools. The pool for "B" is moved only when an appfolio account is
   * given, so an empty or null second account leaves that pool where it is.
   */
  public void migrateLegacyCarriers(String pMainEprivoAccount, String pAppfolioAccount) {
    //Migrate legacy carriers A and B
    EprivoPreferences.getInstance().migrateCarrier(mContext, "A", pMainEprivoAccount);
    EprivoPreferences.getInstance().migrateCarrier(mContext, "B", pMainEprivoAccount);
    //Migrate message sync state pools
    EprivoPreferences.getInstance().migrateMessageSyncStatePool(pMainEprivoAccount, "A");
    if (!TextUtils.isEmpty(pAppfolioAccount)) {
      EprivoPreferences.getInstance().migrateMessageSyncStatePool(pAppfolioAccount, "B");
    }
  }

  /**
   * The cache is cleared before the rebuild, so any account missing from the user details is no
   * longer cached afterwards. The session maps are not cleared here; entries for accounts still
   * listed are overwritten during the rebuild.
   */
  public void recreateCarriers() {
    LocalAWSUser eprivoUser = EprivoPreferences.getInstance().getUserDetails();
    List<String> carrierAccounts = eprivoUser.getAllAccounts();
    mCarrierMap.clear();
    //main eprivo account
    mMainEprivoAccount = eprivoUser.getEprivoID();
    recreateCarriers(carrierAccounts);
  }

  private void recreateCarriers(List<String> carrierAccounts) {
    // A null or empty account list returns early, which leaves the carrier cache empty after the
    // public overload has cleared it.
    if (CollectionUtils.isEmpty(carrierAccounts)) {
      return;
    }
    Timber.d("recreateCarriers() called with: carrierAccounts = [" + carrierAccounts.size() + "]");
    //First create all carriers and then create sessions for every carrier
    Timber.d("RecreateCarriers: ");
    for (String carrierAccount : carrierAccounts) {
      Timber.d("   recreate carrier: %s", RegexUtils.emailToHiddenForm(carrierAccount));
      recreateCarrier(carrierAccount);
    }
    Timber.d("Recreate sessions: ");
    for (String carrierAccount : carrierAccounts) {
      Timber.d("   recreate session for: %s", RegexUtils.emailToHiddenForm(carrierAccount));
      recreateSessionsForCarrier(carrierAccount);
    }

  }

  /**
   * Loads the stored carrier for the account and caches it.
   *
   * @param carrierAccount
   */
  private void recreateCarrier(String carrierAccount) {
    // Reads the stored carrier for the account; callers rely on this for cache misses, so
    // getCarrier and recreateSessionsForCarrier reach preferences through here.
    Carrier carrier = EprivoPreferences.getInstance().getCarrier(carrierAccount, mContext);
    //Reset and store the mail config if it is not valid
    if (!carrier.getMailConfig().isValid(carrier.isVirtualAddress())) {
      carrier.resetMailConfig();
      saveCarrier(carrier);
      Timber.e("Resetting carrier %s for account %s", carrierAccount, carrierAccount);
    }
    // The carrier is cached even after a reset, so the cached copy and the saved copy agree.
    mCarrierMap.put(carrierAccount, carrier);
  }

  /**
   * Builds sessions only for carriers that exist and pass isValid. Virtual addresses get only an
   * SMTP session, while every other valid carrier gets both. Existing entries are replaced, which
   * is how the refresh paths make new tokens or passwords take effect.
   */
  public void recreateSessionsForCarrier(String carrierAccount) {
    Timber.d("recreateSessionsForCarrier: " + RegexUtils.emailToHiddenForm(carrierAccount));
    // getCarrier may load the carrier from preferences here, so this works even for accounts not
    // yet cached.
    if (getCarrier(carrierAccount) == null || !getCarrier(carrierAccount).isValid()) {
      return;
    }
    if (!getCarrier(carrierAccount).isVirtualAddress()) {
      mImapSessionMap.put(carrierAccount, MailCoreUtils.createImapSession(getCarrier(carrierAccount)));
    }
    mSmtpSessionMap.put(carrierAccount, JavaMailUtils.createSmtpSession(getCarrier(carrierAccount)));
  }

  /**
   * Only the carrier cache is cleared; sessions stay. The next getCarrier for each account reloads
   * it from preferences.
   */
  public void invalidateCarrierCache() {
    mCarrierMap.clear();
  }

  /**
   * The token state is replaced by a new, empty TokenAuthState instead of null because the Gmail
   * refresh paths call getTokenAuthState().setNewToken without a null check. Credentials are saved
   * before the carrier, the same order the refresh paths use.
   */
  public void invalidateCarrierCredentials(String carrierAccount) {
    Carrier carrier = getCarrier(carrierAccount);
    carrier.setAuthState(null);
    carrier.setTokenAuthState(new TokenAuthState(carrierAccount));
    carrier.setImapPassword("");
    carrier.setSmtpPassword("");
    saveCarrierCredentials(carrier);
    saveCarrier(carrier);
  }

  /**
   * Token refresh for all valid carriers.
   *
   * @param subscriber
   */
  public void refreshToken(Subscriber subscriber) {
    // Runs the per-carrier refresh tasks as one sequence on io. Invalid carriers are skipped, so
    // if no carrier is valid the sequence has no tasks to run.
    SequenceTask task = new SequenceTask<>("Refresh token for both carriers", Schedulers.io(), Schedulers.io());
    for (String account : mCarrierMap.keySet()) {
      Carrier carrier = getCarrier(account);
      if (carrier.isValid()) {
        task.add(getRefreshTokenTask(carrier, Schedulers.io(),
                AndroidSchedulers.mainThread(), "Carrier " + RegexUtils.emailToHiddenForm(account) + " refresh task"));
      }
    }
    task.execute(subscriber);
  }

  public void refreshToken(final Carrier carrier, final Action0 successAction, final Action0 failAction) {
    // Defaults to subscribing on io and delivering the result on the Android main thread, so both
    // actions run on the UI thread.
    refreshToken(carrier, Schedulers.io(), AndroidSchedulers.mainThread(), successAction, failAction);
  }

  public void refreshToken(final Carrier carrier, final Scheduler subscribeOnScheduler, final Scheduler observeOnScheduler, final Action0 successAction, final Action0 failAction) {
    // Adapts the two actions to a single callback: a null throwable means success, and any error
    // calls failAction.
    refreshToken(carrier, subscribeOnScheduler, observeOnScheduler, new CallbackSubscriber<Carrier>() {
      @Override
      public void onResult(Carrier pCarrier, Throwable pThrowable) {
        if (pThrowable == null) {
          successAction.call();
        } else {
          failAction.call();
        }
      }
    });
  }

  private void refreshToken(Carrier carrier, Scheduler subscribeOnScheduler, Scheduler observeOnScheduler, Subscriber<Carrier> pCallbackSubscriber) {
    Task<Carrier> task = getRefreshTokenTask(carrier, subscribeOnScheduler, observeOnScheduler,
            "Refresh token for " + RegexUtils.emailToHiddenForm(carrier.getUserName()));
    task.execute(pCallbackSubscriber);
  }

  /**
   * Builds the full refresh task used by the refreshToken overloads. The steps are: reject a
   * carrier with no user name; complete at once for non-OAuth carriers and virtual addresses; for
   * Gmail, ask the device account for a token; otherwise, when a refresh token exists, use
   * AppAuth. Every failure on the Gmail and AppAuth paths records an "AUTH_ERROR" message error on
   * the carrier and saves it before onError. Nothing runs until execute is called.
   */
  private Task<Carrier> getRefreshTokenTask(final Carrier carrier, Scheduler subscribeOnScheduler, Scheduler observeOnScheduler, String name) {
    Task<Carrier> task = new Task<Carrier>(name, carrier, subscribeOnScheduler, observeOnScheduler) {
      @Override
      protected void doExecute() {

        if (TextUtils.isEmpty(carrier.getUserName())) {
          Timber.e("runWithFreshToken: Carrier is not valid%s", carrier);
          this.onError(new Exception("runWithFreshToken: Carrier is not valid: " + carrier));
          return;
        }

        // Virtual addresses are skipped here because their SMTP token comes from
        // requestVPEStmpPasswordSync, not from OAuth.
        if (!carrier.getMailConfig().isUseOAuth() || EprivoMessageUtils.isVirtualAddress(carrier.getUserName())) {
          this.onCompleted();
          return;
        }
        try {
          if (carrier.isGmail()) {
            // Any stored message error forces a new Gmail token even when the current one has not
            // expired, so a carrier marked by handleMailException tries again here.
            if ((carrier.getTokenAuthState() != null && carrier.getTokenAuthState().isExpired()) || carrier.getMessageError() != null) {
              Account requestedAccount = EprivoAccountManager.getGmailAccount(mContext, carrier.getUserName());
              //Request a new oauth2 token from the account
              GoogleOAuth2Helper helper = new GoogleOAuth2Helper(null);
              // The current access token is handed to invalidateAuthtoken before a new one is
              // requested from the device account.
              helper.invalidateAuthtoken(carrier.getAccessToken());
              // The result arrives through this callback, so the task completes or fails from
              // inside it rather than when doExecute returns.
              helper.onGetAccessTokenFromAccount(null, requestedAccount, (account, token, expire, error) -> {
                try {
                  if (!TextUtils.isEmpty(token)) {
                    // Writes into the existing token state, so the state object must be non-null;
                    // invalidateCarrierCredentials keeps it that way.
                    carrier.getTokenAuthState().setNewToken(token, expire);
                    saveCarrierCredentials(carrier);
                    saveCarrier(carrier);
                    // Sessions are rebuilt only after both saves, so the new sessions use the
                    // stored token.
                    recreateSessionsForCarrier(carrier.getUserName());
                    onCompleted();
                  } else if (error != null) {
                    Timber.e(error, "Fetch token error: ");
                    carrier.setMessageError(new MessageError("AUTH_ERROR", error.getMessage()));
                    saveCarrier(carrier);
                    onError(error);
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                  onError(e);
                }
              });
            } else {
              onCompleted();
            }
          } else if (!TextUtils.isEmpty(carrier.getAuthState().getRefreshToken())) {

            // getNeedsTokenRefresh decides whether any network call is made; a carrier whose token
            // is still fresh completes at once.
            if (carrier.getAuthState() != null && carrier.getAuthState().getNeedsTokenRefresh()) {
              if (carrier.getAuthState().isAuthorized()) {
                Timber.d("Fetch new token for carrier: %s", RegexUtils.emailToHiddenForm(carrier.getUserName()));
                AuthState.AuthStateAction action = (accessToken, idToken, pException) -> {
                  if (pException != null) {
                    this.onError(pException);
                  } else {
                    Timber.d("New token fetched for carrier: %s", carrier.toString());
                    //After refresh clear error
                    if (carrier.getMessageError() != null && carrier.getMessageError().getType().equals("AUTH_ERROR")) {
                      carrier.setMessageError(null);
                    }
                    saveCarrierCredentials(carrier);
                    saveCarrier(carrier);
                    recreateSessionsForCarrier(carrier.getUserName());
                    this.onCompleted();
                  }
                };
                // Take the client secret
                String clientSecret = fetchClientSecretSync(carrier);
                //Perform the action with fresh tokens
                carrier.getAuthState().performActionWithFreshTokens(mAuthorizationService, OAuth2AppAuthHelper.generateClientAuthentication(clientSecret, carrier.getCarrierType()), action);
              } else {
                //Not authorized anymore, reconfiguration is needed
                Exception ex = new Exception("Not authorized. Reconfiguration is needed!");
                // A refresh token that is no longer authorized cannot be renewed here, so the
                // carrier is marked and saved before failing.
                carrier.setMessageError(new MessageError("AUTH_ERROR", ex.getMessage()));
                saveCarrier(carrier);
                onError(ex);
              }
            } else {
              this.onCompleted();
            }
          } else {
            onCompleted();
          }
        } catch (Exception e) {
          e.printStackTrace();
          // Any exception during the attempt, including one thrown by fetchClientSecretSync, is
          // recorded as an auth error on the carrier before the task fails.
          carrier.setMessageError(new MessageError("AUTH_ERROR", e.getMessage()));
          saveCarrier(carrier);
          onError(e);
        }
      }
    };
    return task;
  }

  /**
   * Refreshes the first carrier, then the second only if its id is non-empty. A failure on the
   * first calls failAction and never touches the second. For example, with the pair ("a", "") only
   * "a" is refreshed before successAction runs.
   */
  public void runWithFreshtoken(Pair<String, String> pCarrierIds, Action0 successAction, Action0 failAction) {
    runWithFreshToken(getCarrier(pCarrierIds.first), () -> {
      if (!TextUtils.isEmpty(pCarrierIds.second)) {
        runWithFreshToken(getCarrier(pCarrierIds.second), successAction, failAction);
      } else {
        successAction.call();
      }
    }, failAction);
  }

  /**
   * Wraps requestVPEStmpPasswordSync in a background job. Success, an unsuccessful response and a
   * thrown exception each end in exactly one action, posted to the UI thread.
   */
  public void runRequestVPESmtpPassword(final Carrier carrier, final Action0 successAction, final Action0 failAction) {
    Timber.d("runRequestVPESmtpPassword: " + carrier);
    RxManager.sDoInBackground(subscriber -> {
      try {
        GetSmtpCredentialsResponse response = requestVPEStmpPasswordSync(carrier);
        if (response.getSuccess()) {
          RxManager.sRunOnUIThread(() -> successAction.call());
        } else {
          Timber.d("Failed to request password: " + response.getException());
          RxManager.sRunOnUIThread(() -> failAction.call());
        }
      } catch (Exception e) {
        e.printStackTrace();
        RxManager.sRunOnUIThread(() -> failAction.call());
      }
    });

  }

  /**
   * Blocking call that asks the remote service for an SMTP password token for the carrier's
   * address. The current access token is sent only when one is present. On success the token
   * replaces the carrier's token state, is persisted and the sessions are rebuilt. On failure only
   * a log line is written. The response is returned either way, so callers must check getSuccess
   * themselves.
   */
  public GetSmtpCredentialsResponse requestVPEStmpPasswordSync(Carrier carrier) throws Exception {
    Timber.d("requestVPEStmpPasswordSync() called with: carrier = [" + carrier + "]");
    GetSmtpCredentialsRequest mSmtpCredectialsRequest = new GetSmtpCredentialsRequest();
    mSmtpCredectialsRequest.setFromAddress(carrier.getUserName());
    if (!TextUtils.isEmpty(carrier.getAccessToken())) {
      // The logged lifetime is in seconds, e.g. an expiration 60,000 ms ahead of now logs 60.
      Timber.d("We have a valid token: " + carrier + " and it is valid for " +
              TimeUnit.MILLISECONDS.toSeconds(carrier.getTokenAuthState().getTokenExpiration() - System.currentTimeMillis()));
      mSmtpCredectialsRequest.setPasswordToken(carrier.getAccessToken());
    }
    GetSmtpCredentialsResponse getSmtpCredentialsResponse = RemoteServicesManager.getInstance().getSmtpCredentials(mSmtpCredectialsRequest);
    if (getSmtpCredentialsResponse.getSuccess()) {
      String token = getSmtpCredentialsResponse.getPasswordToken();
      Timber.d("SMTP password received");
      //The smtp password token is valid for 15 minutes
      TokenAuthState authState = new TokenAuthState(carrier.getUserName());
      // The expiry is given in seconds: 15 minutes becomes 900, the same unit the Gmail path
      // passes as expire.
      authState.setNewToken(token, TimeUnit.MINUTES.toSeconds(15));
      carrier.setTokenAuthState(authState);

      saveCarrierCredentials(carrier);
      saveCarrier(carrier);
      recreateSessionsForCarrier(carrier.getUserName());
    } else {
      Timber.d("Failed to request password: " + getSmtpCredentialsResponse.getException());
    }
    return getSmtpCredentialsResponse;
  }

  /**
   * Callback-style counterpart of the refresh task, run without a scheduler for the Gmail part. It
   * differs from the task in three ways: virtual addresses are not skipped; a non-Gmail carrier
   * with no refresh token fails instead of completing; and AppAuth errors are marked as
   * "AUTH_ERROR" here, in the subscriber, instead of inside the task.
   */
  public void runWithFreshToken(Carrier carrier, final Action0 successAction, final Action0 failAction) {
    try {
      if (!TextUtils.isEmpty(carrier.getUserName())) {
        // Carriers that do not use OAuth succeed at once with no network call.
        if (!carrier.getMailConfig().isUseOAuth()) {
          successAction.call();
          return;
        }
        if (carrier.isGmail()) {
          if ((carrier.getTokenAuthState() != null && carrier.getTokenAuthState().isExpired()) || carrier.getMessageError() != null) {
            Account requestedAccount = EprivoAccountManager.getGmailAccount(mContext, carrier.getUserName());
            //Request a new oauth2 token from the account
            GoogleOAuth2Helper helper = new GoogleOAuth2Helper(null);
            helper.invalidateAuthtoken(carrier.getAccessToken());
            helper.onGetAccessTokenFromAccount(null, requestedAccount, (account, token, expire, error) -> {
              try {
                if (!TextUtils.isEmpty(token)) {
                  carrier.getTokenAuthState().setNewToken(token, expire);
                  saveCarrierCredentials(carrier);
                  saveCarrier(carrier);
                  recreateSessionsForCarrier(carrier.getUserName());
                  successAction.call();
                } else if (error != null) {
                  Timber.e(error, "Fetch token error: ");
                  carrier.setMessageError(new MessageError("AUTH_ERROR", error.getMessage()));
                  saveCarrier(carrier);
                  failAction.call();
                }
              } catch (Exception e) {
                e.printStackTrace();
                failAction.call();
              }
            });
          } else {
            successAction.call();
          }
        } else {
          if (!TextUtils.isEmpty(carrier.getAuthState().getRefreshToken())) {
            // The single-argument task subscribes on io and observes on the main thread, so both
            // actions below run on the UI thread.
            getRefreshTokenTask(carrier).execute(new CallbackSubscriber<Carrier>() {
              @Override
              public void onResult(Carrier pCarrier, Throwable pThrowable) {
                if (pThrowable == null) {
                  successAction.call();
                } else {
                  Timber.e(pThrowable, "Fetch token error: ");
                  carrier.setMessageError(new MessageError("AUTH_ERROR", pThrowable.getMessage()));
                  saveCarrier(carrier);
                  failAction.call();
                }
              }
            });
          } else {
            failAction.call();
          }
        }
      } else {
        Timber.e("runWithFreshToken: Carrier is not valid %s", carrier);
        failAction.call();
      }
    } catch (Exception e) {
      e.printStackTrace();
      Timber.e("runWithFreshToken: Carrier is not valid %s", carrier);
      failAction.call();
    }

  }

  /**
   * Simpler AppAuth-only refresh used by runWithFreshToken(). A successful refresh also sets the
   * network flag to true, since the token endpoint was reached. An exception inside doExecute is
   * printed and reported as an error.
   */
  private Task<Carrier> getRefreshTokenTask(Carrier carrier) {
    // Uses the fixed io and main thread schedulers. A non-authorized state only errors here and
    // leaves the carrier unmarked; runWithFreshToken marks it in its subscriber.
    Task<Carrier> task = new Task<Carrier>("Refresh Token " + carrier.toString(), carrier, Schedulers.io(), AndroidSchedulers.mainThread()) {
      @Override
      protected void doExecute() {
        try {
          if (carrier.getAuthState() != null && carrier.getAuthState().getNeedsTokenRefresh()) {
            if (carrier.getAuthState().isAuthorized()) {
              Timber.d("Fetch new token for carrier: %s", RegexUtils.emailToHiddenForm(carrier.getUserName()));
              AuthState.AuthStateAction action = (accessToken, idToken, pException) -> {
                if (pException != null) {
                  this.onError(pException);
                } else {
                  Timber.d("New token fetched for carrier: %s", carrier.toString());
                  //After refresh clear error
                  if (carrier.getMessageError() != null && carrier.getMessageError().getType().equals("AUTH_ERROR")) {
                    carrier.setMessageError(null);
                  }
                  // Reaching the token endpoint counts as proof of connectivity, so a stale
                  // offline flag is reset here.
                  setHasNetworkConnection(true);
                  saveCarrierCredentials(carrier);
                  saveCarrier(carrier);
                  recreateSessionsForCarrier(carrier.getUserName());
                  this.onCompleted();
                }
              };
              // Take the client secret
              String clientSecret = fetchClientSecretSync(carrier);
              //Perform the action with fresh tokens
              carrier.getAuthState().performActionWithFreshTokens(mAuthorizationService, OAuth2AppAuthHelper.generateClientAuthentication(clientSecret, carrier.getCarrierType()), action);
            } else {
              //Not authorized anymore, reconfiguration is needed
              this.onError(new Exception("Not authorized. Reconfiguration is needed!"));
            }
          } else {
            this.onCompleted();
          }
        } catch (Exception e) {
          e.printStackTrace();
          this.onError(e);
        }
      }
    };
    return task;
  }

  /**
   * This method fetch client secret for carrier which need it.
   * IMPORTANT: This should be called from non UI Thread
   *
   * @param carrier
   * @return client secret or empty string
   */
  public String fetchClientSecretSync(Carrier carrier) {
    Timber.d("fetchClientSecretSync() called with: carrier = [" + carrier + "]");
    // Stays empty for carrier types outside the list below and when the remote query fails, so
    // callers may get an empty secret.
    String result = "";
    if (carrier.getCarrierType() == CarrierType.YAHOO ||
            carrier.getCarrierType() == CarrierType.AOL ||
            carrier.getCarrierType() == CarrierType.MS365EXCHANGE ||
            carrier.getCarrierType() == CarrierType.OUTLOOK ||
            carrier.getCarrierType() == CarrierType.GMAIL) {
      // A secret already on the carrier is returned without any network call. Only an empty one
      // triggers the remote query.
      if (TextUtils.isEmpty(carrier.getClientSecret())) {
        CarrierDomain domain = null;
        switch (carrier.getCarrierType()) {
          case MS365EXCHANGE:
            domain = CarrierDomain.MS365EXCHANGE;
            break;
          case OUTLOOK:
            domain = CarrierDomain.OUTLOOK;
            break;
          case GMAIL:
            domain = CarrierDomain.GMAIL;
            break;
          case HOTMAIL:
            domain = CarrierDomain.HOTMAIL;
            break;
          case YAHOO:
            domain = CarrierDomain.YAHOO;
            break;
          case AOL:
            domain = CarrierDomain.AOL;
            break;
        }
        if (domain != null) {
          // On a null or unsuccessful response nothing is stored, so the next call queries again.
          OAuthSettingsResponse oAuthSettingsResponse = RemoteServicesManager.getInstance().queryOAuthSettingsAnonymousSync(domain);
          if (oAuthSettingsResponse != null && oAuthSettingsResponse.getSuccess()) {
            result = oAuthSettingsResponse.getClientSecret();
            carrier.setClientSecret(result);
            carrier.setClientId(oAuthSettingsResponse.getClientID());
            // Also sets up the OAuth configuration held by the carrier type, which is an enum
            // value shared by every carrier of that type.
            carrier.getCarrierType().getOAuthConfiguration().initWith(oAuthSettingsResponse);
            saveCarrierCredentials(carrier);
            // Credentials are saved before the carrier, the order used throughout this class.
            saveCarrier(carrier);
          }
        }
      } else {
        result = carrier.getClientSecret();
      }
    }
    return result;
  }

  /**
   * Pings a fixed HTTPS URL on io with a 5 second timeout and reports on the main thread. The ping
   * counts as a success only with no error, a non-null result and isConnected set. On success the
   * action runs before the flag is set to true; on failure actionFailed runs before the flag is
   * set to false. Either action may be null.
   */
  public void runIfHasInternetConnection(Action0 action, Action0 actionFailed) {
    Timber.d("ESYNCESYNC() called with: action = [" + action + "], actionFailed = [" + actionFailed + "]");
    Task<NetworkUtil.Ping> checkConnectivityTask = new Task<NetworkUtil.Ping>("CheckConnectivity", null,
            Schedulers.io(), AndroidSchedulers.mainThread()) {
      @Override
      protected void doExecute() {
        try {
          Timber.d(" -> Ping www.google.com");
          this.onNext(NetworkUtil.ping(new URL("https://www.google.com:443/"), mContext));
          this.onCompleted();
        } catch (Exception e) {
          e.printStackTrace();
          onError(e);
        }
      }
    };
    checkConnectivityTask.setTimeout(5, TimeUnit.SECONDS);
    checkConnectivityTask.execute(new CallbackSubscriber<NetworkUtil.Ping>() {

      @Override
      public void onResult(NetworkUtil.Ping ping, Throwable pThrowable) {
        if (pThrowable == null && ping != null && ping.isConnected) {
          // The two figures are the DNS resolve time and the ping time, both in milliseconds.
          Timber.d(String.format(" -> Ping took : %d ms + %d ms", ping.dnsResolvetime, ping.pingTime));
          if (action != null) {
            action.call();
          }
          setHasNetworkConnection(true);
        } else {
          Timber.e(String.format(" -> Ping failed with message %s: %s", pThrowable != null ? pThrowable.getClass().getSimpleName() : "",
                  pThrowable != null && !TextUtils.isEmpty(pThrowable.getMessage()) ? pThrowable.getMessage() : ""));
          if (actionFailed != null) {
            actionFailed.call();
          }
          setHasNetworkConnection(false);
        }
      }
    });
  }


  /**
   * An empty or null account returns a new, uncached Carrier instead of null. Any other account is
   * loaded from preferences on a cache miss and cached, so repeated calls return the same instance
   * until the cache is cleared or saveCarrier replaces it.
   */
  public Carrier getCarrier(String carrierAccount) {
    Carrier retVal;
    if (!TextUtils.isEmpty(carrierAccount)) {
      retVal = mCarrierMap.get(carrierAccount);
      if (retVal == null) {
        recreateCarrier(carrierAccount);
        retVal = mCarrierMap.get(carrierAccount);
      }
      return retVal;
    } else {
      return new Carrier();
    }
  }

  /**
   * Persists the carrier and caches it under its user name, so the cache key follows getUserName
   * rather than the account string the caller used.
   */
  public void saveCarrier(Carrier carrier) {
    EprivoPreferences.getInstance().saveCarrier(carrier);
    mCarrierMap.put(carrier.getUserName(), carrier);
  }

  /**
   * Stores credentials separately from saveCarrier and does not touch the cache; the refresh paths
   * call both.
   */
  public void saveCarrierCredentials(Carrier carrier) {
    EprivoPreferences.getInstance().saveCarrierCredentials(mContext, carrier);
  }

  /**
   * Returns null for accounts that have no valid carrier, since sessions exist only after
   * recreateSessionsForCarrier succeeds for them.
   */
  public Session getSmtpSession(String carrierAccount) {
    return mSmtpSessionMap.get(carrierAccount);
  }

  /**
   * Returns null for virtual addresses and invalid carriers, which never get an IMAP session.
   */
  public IMAPSession getImapSession(String carrierAccount) {
    return mImapSessionMap.get(carrierAccount);
  }

  /**
   * Creates the idle session on first use from the current carrier and reuses it afterwards, even
   * if the carrier's credentials change, until destroyIdleSession removes it.
   */
  public IMAPSession getImapIdleSession(String carrierAccount) {
    IMAPSession retVal = mImapIdleSession.get(carrierAccount);
    if (retVal == null) {
      retVal = MailCoreUtils.createImapSession(getCarrier(carrierAccount));
    }
    mImapIdleSession.put(carrierAccount, retVal);
    return retVal;
  }

  public void destroyIdleSession(String carrierAccount) {
    mImapIdleSession.remove(carrierAccount);
  }

  public IMAPSession getImapSession(Carrier pCarrier) {
    return getImapSession(pCarrier.getUserName());
  }

  /**
   * Prefers the namespace the live session reports and writes any changed prefix or delimiter back
   * to the carrier. The carrier is saved only when one of them differs. With no session, or before
   * the session knows its namespace, the stored prefix and delimiter are used instead. Path
   * helpers built on this can therefore save the carrier as a side effect.
   */
  public IMAPNamespace getDefaultNameSpace(Carrier carrier) {
    IMAPSession session = getImapSession(carrier);
    EprivoApplication.isLocalBuild();
    IMAPNamespace defaultNameSpace = session != null ? session.defaultNamespace() : null;
    if (defaultNameSpace != null) {
      //Keep the stored namespace in sync with the session's one
      boolean updated = false;
      // The stored prefix is dereferenced directly, so it must be non-null whenever the session
      // reports a namespace.
      if (!carrier.getNamespacePrefix().equals(defaultNameSpace.mainPrefix())) {
        carrier.setNamespacePrefix(defaultNameSpace.mainPrefix());
        updated = true;
      }
      if (carrier.getNamespaceDelimiter() != defaultNameSpace.mainDelimiter()) {
        carrier.setNamespaceDelimiter(defaultNameSpace.mainDelimiter());
        updated = true;
      }
      if (updated) {
        saveCarrier(carrier);
      }
      return defaultNameSpace;
    } else {
      return IMAPNamespace.namespaceWithPrefix(carrier.getNamespacePrefix(), carrier.getNamespaceDelimiter());
    }
  }

  public Carrier getCachedModifiedCarrier() {
    return mCachedModifiedCarrier;
  }

  /**
   * Both the raw folder and its formatted form are compared with the formatted inbox name, so
   * callers may pass either a full path or a bare component. An empty or null folder is never the
   * inbox.
   */
  public boolean isMainInbox(String carrierAccount, String folder) {
    boolean retVal = false;
    if (!TextUtils.isEmpty(folder)) {
      String mainInboxName = formatPath(carrierAccount, getCarrier(carrierAccount).getMailConfig().getInboxFolder());
      String sanitizedFolder = formatPath(carrierAccount, folder);
      if (folder.equals(mainInboxName) || sanitizedFolder.equals(mainInboxName)) {
        retVal = true;
      }
    }
    return retVal;
  }

  /**
   * Use this method to correctly format IMAP path name respecting main namespace
   */
  public String formatPath(String account, String... path) {
    // The path components are joined using the carrier's current default namespace, so the result
    // changes once the session has fetched its namespace.
    return MailCoreUtils.pathForComponents(getDefaultNameSpace(getCarrier(account)), path);
  }

  /**
   * This method will return decoded path, which can be used with other operations.
   */
  public String decodePath(String account, String path) {
    // Rebuilds the path from the components the namespace finds, joined by the main delimiter and
    // preceded by the main prefix. For example, with prefix "INBOX." and delimiter '.', the
    // components ["a", "b"] give "INBOX.a.b". An empty account, an empty path or no components
    // returns the path unchanged.
    if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(path)) {
      IMAPNamespace namespace = getDefaultNameSpace(getCarrier(account));
      List<String> components = namespace.componentsFromPath(path);
      if (!CollectionUtils.isEmpty(components)) {
        String componentsPae = "";
        for (String com : components) {
          // A char added to a String concatenates, so the delimiter goes between components and
          // never before the first one.
          componentsPae += (!TextUtils.isEmpty(componentsPae) ? namespace.mainDelimiter() + com : com);
        }
        return namespace.mainPrefix() + componentsPae;
      } else {
        return path;
      }
    } else {
      return path;
    }
  }


  /**
   * Takes the carrier as an argument instead of looking it up, so the caller must pass the carrier
   * that matches the account.
   */
  public String getPrivateMessagesName(String carrierAccount, Carrier carrier) {
    return formatPath(carrierAccount,
            carrier.getMailConfig().getEprivoMasterFolder(),
            carrier.getMailConfig().getPrivateMessagesSubfolder());
  }

  /**
   * Compares exact strings against the formatted archive name, so unlike isMainInbox a bare,
   * unformatted folder name does not match.
   */
  public boolean isPrivateArchive(String carrierAccount, String folderName) {
    return !TextUtils.isEmpty(folderName) && folderName.equals(getPrivateArchiveName(carrierAccount));
  }

  public String getPrivateArchiveName(String carrierAccount) {
    Carrier carrier = getCarrier(carrierAccount);
    return formatPath(carrierAccount,
            carrier.getMailConfig().getEprivoMasterFolder(),
            carrier.getMailConfig().getPrivateArchiveSubfolder());
  }

  public String getEprivoSystemsFolderName(String carrierAccount) {
    Carrier carrier = getCarrier(carrierAccount);
    return formatPath(carrierAccount,
            carrier.getMailConfig().getEprivoMasterFolder(),
            carrier.getMailConfig().getSystemSubfolder());
  }

  public String getEprivoMainFolderName(String carrierAccount) {
    return formatPath(carrierAccount, getCarrier(carrierAccount).getMailConfig().getEprivoMasterFolder());
  }

  public String getInboxName(String carrierAccount) {
    return formatPath(carrierAccount, getCarrier(carrierAccount).getMailConfig().getInboxFolder());
  }

  public void setCachedModifiedCarrier(Carrier pCachedModifiedCarrier) {
    mCachedModifiedCarrier = pCachedModifiedCarrier;
  }

  public boolean hasNetworkConnection() {
    return mHasNetworkConnection;
  }

  public void setHasNetworkConnection(boolean pHasNetworkConnection) {
    mHasNetworkConnection = pHasNetworkConnection;
  }

  public boolean isOAuthStarted() {
    return mOAuthStarted;
  }

  public void setOAuthStarted(boolean pOAuthStarted) {
    mOAuthStarted = pOAuthStarted;
  }

  /**
   * Completes at once when the session already knows its namespace. Otherwise it emits a progress
   * message and starts a fetch. Without a session it completes at once.
   */
  public Task<String> fetchNamespace(final String carrierID) {
    // Both schedulers are the main thread. The fetch itself is asynchronous, and the task
    // completes or fails from the operation callbacks. onCompleted is called before the success is
    // logged.
    return new Task<String>("Fetch namespace for carrier" + carrierID, AndroidSchedulers.mainThread(), AndroidSchedulers.mainThread()) {
      @Override
      protected void doExecute() {
        Carrier carrier = getCarrier(carrierID);
        IMAPSession session = getImapSession(carrier);
        IMAPNamespace namespace = session != null ? session.defaultNamespace() : null;
        // A session that already reports a namespace needs no fetch. A carrier with no IMAP
        // session, such as a virtual address, also completes at once.
        if (namespace == null && session != null) {
          onNext("Fetching namespace for carrier " + RegexUtils.emailToHiddenForm(carrierID));
          IMAPFetchNamespaceOperation op = session.fetchNamespaceOperation();
          MailCoreLogHelper.logOperationStart(op, carrierID, "");
          op.start(new com.libmailcore.OperationCallback() {
            @Override
            public void succeeded() {
              Timber.d("Fetch namespace for carrier: " + RegexUtils.emailToHiddenForm(carrierID) + " is successful");
              onCompleted();
              MailCoreLogHelper.logOperationSucceeded(op, carrierID, "");
            }

            @Override
            public void failed(MailException e) {
              Timber.d("Fetch namespace for carrier: " + RegexUtils.emailToHiddenForm(carrierID) + " failed " + e.getMessage());
              onError(e);
              MailCoreLogHelper.logOperationFailed(op, e, carrierID, "");
            }
          });
        } else {
          onCompleted();
        }
      }
    };
  }

  /**
   * Returns the latest last-synced time among the given accounts that can be synced and have a
   * positive time. It returns 0 for an empty list or when none qualify. For example, times 100, 0
   * and 250 give 250.
   */
  public long getLastSyncedTime(List<String> carriers) {
    long retVal = 0L;
    Carrier carrier;
    for (String m : carriers) {
      carrier = getCarrier(m);
      //Exclude carrier if it is not participating in sync
      if (carrier.canBeSynced() && carrier.getLastSyncedTime() > 0) {
        retVal = Math.max(carrier.getLastSyncedTime(), retVal);
      }
    }
    return retVal;
  }

  /**
   * Logs the failure and, when known, the access token expiration. Only the error codes listed in
   * the switch put an "AUTH_ERROR" on the carrier and save it; saving also updates the cache. Any
   * other code leaves the carrier unchanged. A stored auth error makes the next Gmail refresh
   * request a new token even if the old one has not expired.
   */
  public void handleMailException(MailException e, String carrierId) {
    Timber.d("Folder fetch failed() called with: e = [" + e.errorCode() + ": " + e.getMessage() + "] for carrier: " + RegexUtils.emailToHiddenForm(carrierId));
    e.printStackTrace();
    //Handle invalid carriers
    Carrier carrier = getCarrier(carrierId);
    if (carrier != null) {
      Long accessTokenExpiration = carrier.getAccessTokenExpiration();
      if (accessTokenExpiration != null) {
        Timber.d("handleMailException() called with carrier: " + carrierId + " token expiration: " + new Date(accessTokenExpiration));
      }
    }
    int errCode = e.errorCode();
    //These error codes mark the carrier with an auth error
    switch (errCode) {
      case 2:
      case 4:
      case 5:
      case 6:
      case 7:
      case 9:
      case 10:
      case 21:
      case 22:
      case 24:
      case 25:
      case 27:
      case 29:
      case 31:
      case 32:
      case 34:
      case 35:
      case 36:
      case 40:
      case 41: {
        Carrier mCarrier = getCarrier(carrierId);
        mCarrier.setMessageError(new MessageError("AUTH_ERROR", e.getMessage()));
        saveCarrier(mCarrier);
      }
      break;
      default: {
      }
    }
  }

  /**
   * A null user counts as not virtual.
   */
  public boolean isVirtual(UserAccount user) {
    return user != null && user.isVirtual();
  }
}
