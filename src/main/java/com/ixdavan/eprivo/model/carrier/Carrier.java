/*
 * Models one mail account: its user name, credentials (IMAP/SMTP password or OAuth token state),
 * server mail config and sync bookkeeping. The carrier type is taken from a stored enum name or,
 * failing that, from the email domain. The type then picks the mail config, either a copy of its
 * default or one generated from the user name. Instances round-trip through Gson JSON, and
 * fromJSON re-derives the type after parsing. Token lookups branch on the type: Gmail or virtual
 * addresses use TokenAuthState, others use AppAuth's AuthState. The pause flag lives in
 * preferences keyed by user name.
 */
package com.ixdavan.eprivo.model.carrier;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.auth.oauth2.TokenAuthState;
import com.ixdavan.eprivo.business.network.error.MessageError;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.CarrierSettings;
import com.ixdavan.eprivo.utils.RegexUtils;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

import net.openid.appauth.AuthState;

import timber.log.Timber;

public class Carrier implements Serializable {
	private static final String TAG = "Carrier";
	
	/**
	 * Role codes; isPrimaryCarrier, isAssistantCarrier and invertRole compare role strings against
	 * exactly these two values.
	 */
	public static final String PRIMARY = "A";
	public static final String ASSISTANT = "B";

	/**
	 * Source-retained marker for role string parameters; it has no members and no runtime effect.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public static @interface RoleType {
		
	}

	/**
	 * Replaced as a whole by resetMailConfig and setMailConfig, so a reference taken earlier does
	 * not see a later reset.
	 */
	private MailConfig mMailConfig = new MailConfig();
	
	/**
	 * Derived field; autoFillMailType prefers mCarrierTypeEnumName, and only setCarrierType writes
	 * both together.
	 */
	private volatile CarrierType mCarrierType;
	private String mCarrierTypeEnumName;
	private String mUserName;
	private volatile String mPassword;
	private long mLastSyncedTime;
	private String mClientSecret = "";
	private String mClientId;
	private MessageError mMessageError;
	private String mNamespacePrefix = "";
	private char mNamespaceDelimiter = '/';
	private volatile String mSmtpPassword;
	private boolean mInitialFolderFetchDone;

	/**
	 * Both auth holders start non-null; useAccessTokenWithExpiration decides which one every token
	 * method consults.
	 */
	private volatile TokenAuthState mTokenAuthState = new TokenAuthState("");
	private volatile AuthState mAuthState = new AuthState();

	public Carrier() {
	}

	/**
	 * If the user name is not a valid email, updateWithUsername changes nothing, but the password
	 * is still stored.
	 */
	public Carrier(String username, String password) {
		this();
		updateWithUsername(username);
		mPassword = password;
	}

	@Override public Carrier clone() {
		try {
			// Deep copy by JSON round trip, so the copy also passes through autoFillMailType;
			// returns null if serialization throws.
			return Carrier.fromJSON(this.toJSON());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	public static Carrier fromJSON(String json) {
		Carrier carrier = null;

		// Null or empty JSON yields null without calling Gson.
		if (!TextUtils.isEmpty(json)) {
			carrier = EprivoUtils.getGson().fromJson(json, Carrier.class);
		}
		
        if (carrier != null) {
            // Gson fills fields directly, so the carrier type is recomputed here from the stored
            // enum name or the user name's domain.
            carrier.autoFillMailType();
        }

		return carrier;
	}

	/**
	 * Needs a user name, credentials for the chosen auth method, and a mail config that accepts
	 * this kind of address.
	 */
	public boolean isValid() {
		return !TextUtils.isEmpty(getUserName()) && isReadyForAuth() && mMailConfig.isValid(isVirtualAddress());
	}

	public boolean canBeSynced() {
		if (isValid()) {
			return !isPaused();
		} else {
			return false;
		}
	}

	/**
	 * Read from preferences on every call, keyed by the current user name.
	 */
	public boolean isPaused() {
		return getCarrierSettings().isPaused();
	}
	
	private CarrierSettings getCarrierSettings() {
		return EprivoPreferences.getInstance().getCarrierSettings(getUserName());
	}

	private boolean isReadyForAuth() {
		// Virtual addresses need neither a password nor a token.
		if (EprivoMessageUtils.isVirtualAddress(getUserName())) {
			return true;
		}
		
		return mMailConfig.isUseOAuth() ? !TextUtils.isEmpty(getAccessToken()) : !TextUtils.isEmpty(mPassword);
	}

	public String getPasswordOrAccessToken() {
		return (getMailConfig().isUseOAuth()) ? getAccessToken() : getImapPassword();
	}

	@Override public String toString() {
		// A valid, unpaused carrier prints as "☑ " followed by the hidden form of the email; this
		// also reads preferences through isPaused.
		return (isValid() ? "\u2611 " : "\u2612 ") + (isPaused() ? "\u23F8 " : "") + RegexUtils.emailToHiddenForm(getUserName());
	}

	public String toJSON() {
		return EprivoUtils.getGson().toJson(this);
	}

	/**
	 * Builds an HTML fragment: each line starts with leadingSpaces, and lines are joined by <br>.
	 */
	public String stateToString(String leadingSpaces, boolean showInvalidCarrierText) {
		String str = leadingSpaces + (isValid() ? "\u2611 " : "\u2612 ");
		
		if (isVirtualAddress()) {
			str += "Virtual/Cognito";
		} else {
			str += "Imap/" + (mMailConfig.isUseOAuth() ? "OAuth2" : "Password");
		}
		
		if (isValid()) {
			if (mMailConfig.isUseOAuth()) {
				if (hasAuthState()) {
					// getAccessTokenExpiration falls back to 0L, not null, when its lookup throws,
					// so that case still passes this check.
					if (getAccessTokenExpiration() != null) {
						str += "<br>" + leadingSpaces + "Token expires in: " + DateUtils.getRelativeTimeSpanString(getAccessTokenExpiration(), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
					}
				} else {
					str += "<br>" + leadingSpaces + "&nbsp;&nbsp;&nbsp;&nbsp;<span style=\"color:red;\">Auth state null</span>";
				}
			}
		} else {
			str += "<br>" + leadingSpaces + "&nbsp;&nbsp;&nbsp;&nbsp; Carrier is not setup";
		}

		return str;
	}

	public void updateWithUsername(String username) {
		// Order matters: the user name is set first because autoFillMailType reads it, and the
		// type must exist before resetMailConfig reads it.
		if (RegexUtils.validateEmail(username)) {
			setUserName(username);
			autoFillMailType();
			resetMailConfig();
		}
	}

	public void autoFillMailType() {
        if (!TextUtils.isEmpty(mCarrierTypeEnumName)) {
            this.mCarrierType = CarrierType.fromCarrierTypeName(mCarrierTypeEnumName);
        } else {
            if (!TextUtils.isEmpty(mUserName) && mUserName.split("@").length == 2) {
                String emailDomainName = mUserName.split("@")[1].trim().toLowerCase(Locale.US);

                if (!TextUtils.isEmpty(emailDomainName)) {
                    this.mCarrierType = CarrierType.fromDomain(emailDomainName);
                }
            }
        }
	}
	
	public void resetMailConfig() {
	    // With no type, the existing mail config is kept.
	    if (getCarrierType() == null) {
	        return;
        }

		if (getCarrierType().getDefaultMailConfig() != null) {
			// Cloned so that later edits do not alter the type's shared default config.
			mMailConfig = getCarrierType().getDefaultMailConfig().clone();
		} else {
			mMailConfig = MailConfig.generateDefault(getUserName());
		}
	}
	
	/**
	 * Returns an empty string when the chosen holder is null or the lookup throws; callers such as
	 * isReadyForAuth test the result for emptiness.
	 */
	public String getAccessToken() {
		try {
			if ( useAccessTokenWithExpiration() ) {
				if ( getTokenAuthState() != null ) {
					return getTokenAuthState().getAccessToken();
				}
			} else {
				if ( getAuthState() != null ) {
					return getAuthState().getAccessToken();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "";
	}
	
	public boolean isGmail() {
		return getCarrierType() == CarrierType.GMAIL;
	}

	/**
	 * Gmail and virtual addresses use TokenAuthState; every other carrier uses AuthState.
	 */
	public boolean useAccessTokenWithExpiration() {
		return isGmail() || isVirtualAddress();
	}
	
	public Long getAccessTokenExpiration() {
		try {
			if ( useAccessTokenWithExpiration() ) {
				return getTokenAuthState().getTokenExpiration();
			} else {
				return getAuthState().getAccessTokenExpirationTime();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0L;
	}

	public boolean isAccessTokenExpired() {
		if ( useAccessTokenWithExpiration() ) {
			// A null TokenAuthState counts as not expired.
			return getTokenAuthState() != null && getTokenAuthState().isExpired();
		} else {
			return getAuthState().getNeedsTokenRefresh();
		}
	}

	/**
	 * Only marks the token for refresh and fetches nothing; does nothing if the chosen holder is
	 * null.
	 */
	public void forceRefreshToken() {
		if ( hasAuthState() ) {
			if ( useAccessTokenWithExpiration() ) {
				getTokenAuthState().expire();
			} else {
				getAuthState().setNeedsTokenRefresh(true);
			}
		}
	}
	
	public boolean hasAuthState() {
		return useAccessTokenWithExpiration() ? getTokenAuthState() != null : getAuthState() != null;
	}

	public boolean isVirtualAddress() {
		return EprivoMessageUtils.isVirtualAddress(getUserName());
	}

	public MailConfig getMailConfig() {
		return mMailConfig;
	}

	public void setMailConfig(MailConfig mailConfig) {
		mMailConfig = mailConfig;
	}

	public CarrierType getCarrierType() {
		return mCarrierType;
	}

	public void setCarrierType(CarrierType carrierType) {
		this.mCarrierType = carrierType;
		mCarrierTypeEnumName = carrierType.name();
	}
	
	public AuthState getAuthState() {
		return mAuthState;
	}

	public void setAuthState(AuthState authState) {
		mAuthState = authState;
	}
	
	public TokenAuthState getTokenAuthState() {
		return mTokenAuthState;
	}

	public void setTokenAuthState(TokenAuthState tokenAuthState) {
		mTokenAuthState = tokenAuthState;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String userName) {
		mUserName = userName;
	}

	public String getImapPassword() {
		return mPassword;
	}
	
	public void setImapPassword(String password) {
		Timber.d("setImapPassword() called with: password which is not empty: [" + !TextUtils.isEmpty(password) + "]");
		mPassword = password;
	}

	public long getLastSyncedTime() {
		return mLastSyncedTime;
	}

	public void setLastSyncedTime(long lastSyncedTime) {
		mLastSyncedTime = lastSyncedTime;
	}
	
	public String getClientSecret() {
		return mClientSecret;
	}

	public void setClientSecret(String clientSecret) {
		mClientSecret = clientSecret;
	}
	
	public MessageError getMessageError() {
		return mMessageError;
	}
	
	public void setMessageError(MessageError messageError) {
		// The log line calls toString, which evaluates isValid and reads the pause flag from
		// preferences.
		Timber.d("setMessageError() called for: " + toString() + " messageError = [" + messageError + "]");
		mMessageError = messageError;
	}
	
	public String getClientId() {
		return mClientId;
	}
	
	public void setClientId(String clientId) {
		mClientId = clientId;
	}
	
	public String getNamespacePrefix() {
		return mNamespacePrefix;
	}
	
	public void setNamespacePrefix(String namespacePrefix) {
		mNamespacePrefix = namespacePrefix;
	}
	
	public char getNamespaceDelimiter() {
		return mNamespaceDelimiter;
	}
	
	public void setNamespaceDelimiter(char namespaceDelimiter) {
		mNamespaceDelimiter = namespaceDelimiter;
	}

	public String getSmtpPassword() {
		return mSmtpPassword;
	}

	/**
	 * Falls back to the IMAP password when the SMTP password is null or empty.
	 */
	public String getSmtpOrImapPassword() {
		return !TextUtils.isEmpty(getSmtpPassword()) ? getSmtpPassword() : getImapPassword();
	}
	
	public void setSmtpPassword(String smtpPassword) {
		mSmtpPassword = smtpPassword;
	}
	
	public boolean isInitialFolderFetchDone() {
		return mInitialFolderFetchDone;
	}
	
	public void setInitialFolderFetchDone(boolean initialFolderFetchDone) {
		mInitialFolderFetchDone = initialFolderFetchDone;
	}
	
	/**
	 * In dev mode, a role other than "A" or "B" is logged with a stack trace; the result is plain
	 * equality with PRIMARY, so null gives false.
	 */
	public static boolean isPrimaryCarrier(String theCarrierRole) {
		if ( EprivoApplication.isDevModeEnabled() && !Carrier.PRIMARY.equals(theCarrierRole) && !Carrier.ASSISTANT.equals(theCarrierRole) ) {
			Timber.w(new Exception("Invalid carrier role "), "isPrimaryCarrier: Invalid carrier role " + theCarrierRole);
		}
		
		return Carrier.PRIMARY.equals(theCarrierRole);
	}
	
	public static boolean isAssistantCarrier(String theCarrierRole) {
		if ( EprivoApplication.isDevModeEnabled() && !Carrier.PRIMARY.equals(theCarrierRole) && !Carrier.ASSISTANT.equals(theCarrierRole) ) {
			Timber.e(new Exception("Invalid carrier role"), "isPrimaryCarrier: Invalid carrier role " + theCarrierRole);
		}
		
		return Carrier.ASSISTANT.equals(theCarrierRole);
	}

	/**
	 * Null or empty roles come back unchanged; "B" becomes "A", and any other value, including "A"
	 * or an unknown code, becomes "B".
	 */
	public static String invertRole(@RoleType String role) {
		
		if ( !TextUtils.isEmpty(role) ) {
			role = isAssistantCarrier(role) ? Carrier.PRIMARY : Carrier.ASSISTANT;
		}

		return role;
	}
}
