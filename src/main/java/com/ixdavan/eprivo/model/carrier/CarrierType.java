/*
 * Maps email addresses and domains to a fixed set of mail carriers. Each constant carries a
 * display name, main and alternate domains, an owning company, an icon, an optional OAuth setup
 * and SMTP/IMAP settings taken from the nested Providers table. fromEmail and getDomain take the
 * part after the single "@", and fromDomain matches it against each constant in declaration order.
 * isCombinationValid uses those results to reject receiver/sender pairs on the same domain or
 * under the same company. initializeDefaultMailConfigs must run before getDefaultMailConfig
 * returns anything; it builds one MailConfig per constant, once per process, behind a static flag.
 */
package com.ixdavan.eprivo.model.carrier;

import android.content.Context;
import android.text.TextUtils;

import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.auth.oauth2.OAuthConfiguration;
import com.ixdavan.eprivo.utils.RegexUtils;

import timber.log.Timber;

/**
 * Declaration order matters, because fromDomain and fromCarrierTypeName return the first constant
 * that matches, and initializeDefaultMailConfigs walks the constants in this order.
 */
public enum CarrierType {

	/**
	 * Fallback for any address whose domain matches no other constant. Its empty domain, hosts and
	 * company, and its lack of an OAuth configuration, mean callers must supply server details
	 * themselves.
	 */
	OTHER("Other", "", new String[] {}, "", R.drawable.ic_carrier_other_provider,
			Providers.OTHER_SMTP_HOSTNAME,
			Providers.OTHER_SMTP_PORT,
			Providers.OTHER_IMAP_HOSTNAME,
			Providers.OTHER_IMAP_PORT,
			Providers.OTHER_IMAP_SENT_FOLDER,
			Providers.OTHER_IMAP_SPAM_FOLDER,
			Providers.OTHER_IMAP_INBOX_FOLDER,
			Providers.OTHER_IMAP_USESSL,
			Providers.OTHER_IMAP_PROTOCOL),

	/**
	 * Built with the OAuth constructor, so hasOauth() is true and getOAuthConfiguration() returns
	 * the configuration loaded from the raw resource.
	 */
	GMAIL(Providers.GMAIL_PROVIER, Providers.GMAIL_DOMAIN, Providers.GMAIL_DOMAIN_ALT,
			Providers.GMAIL_MOTHER_COMPANY,
			OAuthConfiguration.with(R.raw.auth_config_google),
			R.drawable.ic_carrier_google,
			Providers.GMAIL_SMTP_HOSTNAME,
			Providers.GMAIL_SMTP_PORT,
			Providers.GMAIL_IMAP_HOSTNAME,
			Providers.GMAIL_IMAP_PORT,
			Providers.GMAIL_IMAP_SENT_FOLDER,
			Providers.GMAIL_IMAP_SPAM_FOLDER,
			Providers.GMAIL_IMAP_INBOX_FOLDER,
			Providers.GMAIL_IMAP_USESSL,
			Providers.GMAIL_IMAP_PROTOCOL),

	OUTLOOK(Providers.OUTLOOK_PROVIER, Providers.OUTLOOK_DOMAIN, Providers.OUTLOOK_DOMAIN_ALT,
			Providers.OUTLOOK_MOTHER_COMPANY,
			OAuthConfiguration.with(R.raw.auth_config_microsoft),
			R.drawable.ic_carrier_microsoft,
			Providers.OUTLOOK_SMTP_HOSTNAME,
			Providers.OUTLOOK_SMTP_PORT,
			Providers.OUTLOOK_IMAP_HOSTNAME,
			Providers.OUTLOOK_IMAP_PORT,
			Providers.OUTLOOK_IMAP_SENT_FOLDER,
			Providers.OUTLOOK_IMAP_SPAM_FOLDER,
			Providers.OUTLOOK_IMAP_INBOX_FOLDER,
			Providers.OUTLOOK_IMAP_USESSL,
			Providers.OUTLOOK_IMAP_PROTOCOL),

	/**
	 * Has the same domain as OUTLOOK, which is declared earlier, so fromDomain("outlook.com")
	 * always returns OUTLOOK. This constant is reached only by name, for example through
	 * fromCarrierTypeName("MICROSOFT").
	 */
	MICROSOFT(Providers.OUTLOOK_PROVIER, Providers.OUTLOOK_DOMAIN, Providers.OUTLOOK_DOMAIN_ALT,
			Providers.MOTHER_COMPANY_MICROSOFT,
			OAuthConfiguration.with(R.raw.auth_config_microsoft),
			R.drawable.ic_carrier_microsoft,
			Providers.OUTLOOK_SMTP_HOSTNAME,
			Providers.OUTLOOK_SMTP_PORT,
			Providers.OUTLOOK_IMAP_HOSTNAME,
			Providers.OUTLOOK_IMAP_PORT,
			Providers.OUTLOOK_IMAP_SENT_FOLDER,
			Providers.OUTLOOK_IMAP_SPAM_FOLDER,
			Providers.OUTLOOK_IMAP_INBOX_FOLDER,
			Providers.OUTLOOK_IMAP_USESSL,
			Providers.OUTLOOK_IMAP_PROTOCOL),

	HOTMAIL(Providers.HOTMAIL_PROVIER, Providers.HOTMAIL_DOMAIN, Providers.HOTMAIL_DOMAIN_ALT,
			Providers.HOTMAIL_MOTHER_COMPANY,
			OAuthConfiguration.with(R.raw.auth_config_microsoft),
			R.drawable.ic_carrier_microsoft,
			Providers.HOTMAIL_SMTP_HOSTNAME,
			Providers.HOTMAIL_SMTP_PORT,
			Providers.HOTMAIL_IMAP_HOSTNAME,
			Providers.HOTMAIL_IMAP_PORT,
			Providers.HOTMAIL_IMAP_SENT_FOLDER,
			Providers.HOTMAIL_IMAP_SPAM_FOLDER,
			Providers.HOTMAIL_IMAP_INBOX_FOLDER,
			Providers.HOTMAIL_IMAP_USESSL,
			Providers.HOTMAIL_IMAP_PROTOCOL),

	/**
	 * Its company argument is OUTLOOK_MOTHER_COMPANY, which holds the same string as
	 * MOTHER_COMPANY_MICROSOFT, so isMicrosoft() is true here.
	 */
	MS365EXCHANGE(Providers.MS365EXCHANGE_PROVIER, Providers.MS365EXCHANGE_DOMAIN, Providers.MS365EXCHANGE_DOMAIN_ALT,
			Providers.OUTLOOK_MOTHER_COMPANY,
			OAuthConfiguration.with(R.raw.auth_config_microsoft),
			R.drawable.ic_carrier_microsoft,
			Providers.MS365EXCHANGE_SMTP_HOSTNAME,
			Providers.MS365EXCHANGE_SMTP_PORT,
			Providers.MS365EXCHANGE_IMAP_HOSTNAME,
			Providers.MS365EXCHANGE_IMAP_PORT,
			Providers.MS365EXCHANGE_IMAP_SENT_FOLDER,
			Providers.MS365EXCHANGE_IMAP_SPAM_FOLDER,
			Providers.MS365EXCHANGE_IMAP_INBOX_FOLDER,
			Providers.MS365EXCHANGE_IMAP_USESSL,
			Providers.MS365EXCHANGE_IMAP_PROTOCOL),

	YAHOO(Providers.YAHOO_PROVIER, Providers.YAHOO_DOMAIN, Providers.YAHOO_DOMAIN_ALT,
			Providers.YAHOO_MOTHER_COMPANY,
			OAuthConfiguration.with(R.raw.auth_config_yahoo),
			R.drawable.ic_carrier_yahoo,
			Providers.YAHOO_SMTP_HOSTNAME,
			Providers.YAHOO_SMTP_PORT,
			Providers.YAHOO_IMAP_HOSTNAME,
			Providers.YAHOO_IMAP_PORT,
			Providers.YAHOO_IMAP_SENT_FOLDER,
			Providers.YAHOO_IMAP_SPAM_FOLDER,
			Providers.YAHOO_IMAP_INBOX_FOLDER,
			Providers.YAHOO_IMAP_USESSL,
			Providers.YAHOO_IMAP_PROTOCOL),

	AOL(Providers.AOL_PROVIER, Providers.AOL_DOMAIN, Providers.AOL_DOMAIN_ALT,
			Providers.AOL_MOTHER_COMPANY,
			OAuthConfiguration.with(R.raw.auth_config_aol),
			R.drawable.ic_carrier_aol,
			Providers.AOL_SMTP_HOSTNAME,
			Providers.AOL_SMTP_PORT,
			Providers.AOL_IMAP_HOSTNAME,
			Providers.AOL_IMAP_PORT,
			Providers.AOL_IMAP_SENT_FOLDER,
			Providers.AOL_IMAP_SPAM_FOLDER,
			Providers.AOL_IMAP_INBOX_FOLDER,
			Providers.AOL_IMAP_USESSL,
			Providers.AOL_IMAP_PROTOCOL),

	/**
	 * Built with the constructor that takes no OAuth configuration, so hasOauth() is false and
	 * getOAuthConfiguration() returns null. Its protocol is "Login", so the default MailConfig has
	 * useOAuth false.
	 */
	ICLOUD(Providers.ICLOUD_PROVIER, Providers.ICLOUD_DOMAIN, Providers.ICOUD_DOMAIN_ALT,
			Providers.ICLOUD_MOTHER_COMPANY,
			R.drawable.ic_carrier_icloud,
			Providers.ICLOUD_SMTP_HOSTNAME,
			Providers.ICLOUD_SMTP_PORT,
			Providers.ICLOUD_IMAP_HOSTNAME,
			Providers.ICLOUD_IMAP_PORT,
			Providers.ICLOUD_IMAP_SENT_FOLDER,
			Providers.ICLOUD_IMAP_SPAM_FOLDER,
			Providers.ICLOUD_IMAP_INBOX_FOLDER,
			Providers.ICLOUD_IMAP_USESSL,
			Providers.ICLOUD_IMAP_PROTOCOL),

	EPRIVO(Providers.EPRIVO_PROVIER, Providers.EPRIVO_DOMAIN, Providers.EPRIVO_DOMAIN_ALT,
			Providers.EPRIVO_MOTHER_COMPANY,
			R.drawable.ic_eprivo,
			Providers.EPRIVO_SMTP_HOSTNAME,
			Providers.EPRIVO_SMTP_PORT,
			Providers.EPRIVO_IMAP_HOSTNAME,
			Providers.EPRIVO_IMAP_PORT,
			Providers.EPRIVO_IMAP_SENT_FOLDER,
			Providers.EPRIVO_IMAP_SPAM_FOLDER,
			Providers.EPRIVO_IMAP_INBOX_FOLDER,
			Providers.EPRIVO_IMAP_USESSL,
			Providers.EPRIVO_IMAP_PROTOCOL),

	/**
	 * Shares EPRIVO's display name and company, so isCombinationValid rejects any pairing of these
	 * two constants.
	 */
	EPRIVO_VPE(Providers.EPRIVO_PROVIER, Providers.EPRIVO_VPE_DOMAIN, Providers.EPRIVO_VPE_DOMAIN_ALT,
			Providers.EPRIVO_MOTHER_COMPANY,
			R.drawable.ic_virtual,
			Providers.EPRIVO_VPE_SMTP_HOSTNAME,
			Providers.EPRIVO_VPE_SMTP_PORT,
			Providers.EPRIVO_VPE_IMAP_HOSTNAME,
			Providers.EPRIVO_VPE_IMAP_PORT,
			Providers.EPRIVO_VPE_IMAP_SENT_FOLDER,
			Providers.EPRIVO_VPE_IMAP_SPAM_FOLDER,
			Providers.EPRIVO_VPE_IMAP_INBOX_FOLDER,
			Providers.EPRIVO_VPE_IMAP_USESSL,
			Providers.EPRIVO_IMAP_PROTOCOL),

	EPRIVO_VPE_DEV(Providers.EPRIVO_PROVIER, Providers.EPRIVO_VPE_DEV_DOMAIN, Providers.EPRIVO_VPE_DEV_DOMAIN_ALT,
			Providers.EPRIVO_MOTHER_COMPANY,
			R.drawable.ic_virtual,
			Providers.EPRIVO_VPE_DEV_SMTP_HOSTNAME,
			Providers.EPRIVO_VPE_DEV_SMTP_PORT,
			Providers.EPRIVO_VPE_DEV_IMAP_HOSTNAME,
			Providers.EPRIVO_VPE_DEV_IMAP_PORT,
			Providers.EPRIVO_VPE_DEV_IMAP_SENT_FOLDER,
			Providers.EPRIVO_VPE_DEV_IMAP_SPAM_FOLDER,
			Providers.EPRIVO_VPE_DEV_IMAP_INBOX_FOLDER,
			Providers.EPRIVO_VPE_DEV_IMAP_USESSL,
			Providers.EPRIVO_IMAP_PROTOCOL),

	IXDAVAN(Providers.IXDAVAN_PROVIER, Providers.IXDAVAN_DOMAIN, Providers.IXDAVAN_DOMAIN_ALT,
			Providers.IXDAVAN_MOTHER_COMPANY,  // "Ixdavan"
			R.drawable.ic_carrier_other_provider,
			Providers.IXDAVAN_SMTP_HOSTNAME,
			Providers.IXDAVAN_SMTP_PORT,
			Providers.IXDAVAN_IMAP_HOSTNAME,
			Providers.IXDAVAN_IMAP_PORT,
			Providers.IXDAVAN_IMAP_SENT_FOLDER,
			Providers.IXDAVAN_IMAP_SPAM_FOLDER,
			Providers.IXDAVAN_IMAP_INBOX_FOLDER,
			Providers.IXDAVAN_IMAP_USESSL,
			Providers.IXDAVAN_IMAP_PROTOCOL);;


	/**
	 * Set to true at the end of initializeDefaultMailConfigs even when the loop threw. A failed
	 * pass is therefore not repeated, and constants after the failing one keep a null default
	 * config.
	 */
	private static boolean sIsInitialized = false;


	/**
	 * Same-company pairs are rejected. For example, HOTMAIL with OUTLOOK gives false because both
	 * carry "MICROSOFT", YAHOO with AOL gives false because both carry "Verizon", and GMAIL with
	 * HOTMAIL gives true.
	 */
	public static boolean isCombinationValid(CarrierType receiverCarrier, CarrierType senderCarrier) {
		// The only same-constant pair allowed is OTHER with OTHER, as when two addresses both have
		// unrecognized domains. Every other carrier paired with itself is rejected.
		if (receiverCarrier == senderCarrier) {
			//noinspection ConstantConditions
			return receiverCarrier == CarrierType.OTHER;
		}
		// OTHER's company is the empty string, so OTHER paired with any named carrier differs and
		// the pair is valid. A null carrier argument throws NullPointerException here.
		return !receiverCarrier.getMotherCompany().equals(senderCarrier.getMotherCompany());
	}

	public static boolean isCombinationValid(String receiverEmail, String senderEmail) {
		if (getDomain(receiverEmail).equals(getDomain(senderEmail))) {
			return false;
		}
		return isCombinationValid(fromEmail(receiverEmail), fromEmail(senderEmail));
	}

	/**
	 * Builds each constant's default MailConfig from its Providers values and stores it on the
	 * constant. Until this runs, getDefaultMailConfig returns null.
	 */
	public static void initializeDefaultMailConfigs(Context context) {
		if (!sIsInitialized) {
			// This code is not thread safe
			try {
				for (CarrierType carrierType : CarrierType.values()) {
					Timber.i("Initialzie: " + carrierType);
					String domain = carrierType.getDomain();
					Timber.i("        XML file element Domain : " + domain);
					MailConfig mailConfig = new MailConfig();

					mailConfig.setDomain(domain);

					mailConfig.setSmtpHostName(carrierType.getSmtpHostName());
					int smtpPort = carrierType.getSmtpPort();
					mailConfig.setSmtpPort(smtpPort);
					// Port 587 is the only value that switches SMTP to START_TLS; this applies to
					// OUTLOOK, MICROSOFT, HOTMAIL, MS365EXCHANGE, AOL and ICLOUD. For the other
					// ports the connection type is left as MailConfig sets it.
					if (smtpPort == 587) {
						mailConfig.setSmtpConnectionType(MailConfig.ConnectionType.START_TLS);
					}
					mailConfig.setImapHostName(carrierType.getImapHostName());
					mailConfig.setImapPort(carrierType.getImapPort());
					mailConfig.setSentFolder(carrierType.getImapSentFolder());
					mailConfig.setSpamFolder(carrierType.getImapSpamFolder());
					mailConfig.setInboxFolder(carrierType.getImapInboxFolder());
					// The Providers table stores the SSL flag as an int, and only the value 1 maps
					// to true.
					mailConfig.setUseSSL(carrierType.getImapUseSSL() == 1);
					// The protocol check ignores case. In the table, "XOAuth2" is used by GMAIL,
					// OUTLOOK, MICROSOFT, HOTMAIL, MS365EXCHANGE, YAHOO and AOL.
					mailConfig.setUseOAuth(carrierType.getImapProtocol().equalsIgnoreCase("XOAuth2"));
					// An OAuth provider's servers are the clear-text ones of OAUTH_MAIL_SERVER when set
					if (mailConfig.isUseOAuth() && !TextUtils.isEmpty(AppConstant.OAUTH_MAIL_SERVER)) {
						// OAUTH_MAIL_SERVER is read as host:imapPort:smtpPort. For example,
						// "host:143:25" gives IMAP host:143 and SMTP host:25, both CLEAR. This
						// block runs after the 587 check, so it overrides START_TLS.
						String[] server = AppConstant.OAUTH_MAIL_SERVER.split(":");
						mailConfig.setImapHostName(server[0]);
						// Fewer than three parts, or a port that is not a number, throws here. The
						// outer catch then stops the loop, so the remaining constants get no
						// default config.
						mailConfig.setImapPort(Integer.parseInt(server[1]));
						mailConfig.setImapConnectionType(MailConfig.ConnectionType.CLEAR);
						mailConfig.setSmtpHostName(server[0]);
						mailConfig.setSmtpPort(Integer.parseInt(server[2]));
						mailConfig.setSmtpConnectionType(MailConfig.ConnectionType.CLEAR);
					}
					carrierType.setDefaultMailConfig(mailConfig);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sIsInitialized = true;
	}


	public static CarrierType fromEmail(String email) {
		if (!TextUtils.isEmpty(email) && RegexUtils.validateEmail(email)) {
			String[] parts = email.split("@");
			if (parts.length == 2) {
				return fromDomain(parts[1]);
			}
		}
		return OTHER;
	}

	/**
	 * Returns "" rather than null on any failure. isCombinationValid relies on this, because it
	 * calls equals on the result.
	 */
	public static String getDomain(String email) {
		if (!TextUtils.isEmpty(email) && RegexUtils.validateEmail(email)) {
			String[] parts = email.split("@");
			if (parts.length == 2) {
				return parts[1];
			}
		}
		return "";
	}


	/**
	 * Checks each constant's main domain, then its alternates, before moving to the next constant.
	 * For example, "hotmail.fr" matches HOTMAIL's alternates, and "me.com" matches ICLOUD. A null
	 * identifier throws NullPointerException.
	 */
	public static CarrierType fromDomain(String identifier) {

		for (CarrierType type : CarrierType.values()) {
			if (identifier.equals(type.getDomain())) {
				return type;
			}
			for (String domainAlt : type.getDomainAlt()) {
				if (identifier.equals(domainAlt)) {
					return type;
				}
			}
		}

		// Also reached for "" only in the sense that OTHER's empty main domain matches it first,
		// so both paths give OTHER.
		return OTHER;
	}

	/**
	 * Matches the enum constant name exactly. "GMAIL" gives GMAIL, while "gmail" or an unknown
	 * name gives OTHER instead of throwing as valueOf would. Null throws NullPointerException.
	 */
	public static CarrierType fromCarrierTypeName(String identifier) {

		for (CarrierType type : CarrierType.values()) {
			if (identifier.equals(type.name())) {
				return type;
			}
		}

		return OTHER;
	}

	/**
	 * Display name, distinct from name(). OUTLOOK and MICROSOFT both hold "Outlook", and the three
	 * EPRIVO constants all hold "Eprivo".
	 */
	private String mName;
	private String mDomain;
	/**
	 * Extra domains checked by fromDomain after mDomain. An empty array means only the main domain
	 * matches.
	 */
	private String[] mDomainAlt;
	/**
	 * Compared case-sensitively by isCombinationValid and the isMicrosoft, isIxdavan and isApple
	 * checks.
	 */
	private String mMotherCompany;
	private OAuthConfiguration mOAuthConfiguration;
	private int mIconRes;
	/**
	 * Set by the choice of constructor, not derived from the protocol string. It is true exactly
	 * for the constants built with an OAuthConfiguration.
	 */
	private boolean mHasOauth;
	private String mSmtpHostName;
	private int mSmtpPort;
	private String mImapHostName;
	private int mImapPort;
	private String mImapSentFolder;
	private String mImapSpamFolder;
	private String mImapInboxFolder;
	private int mImapUseSSL;
	private String mImapProtocol;
	/**
	 * Shared process-wide, because each enum constant is a single instance. It is written by
	 * initializeDefaultMailConfigs and by any caller of the public setter.
	 */
	private MailConfig mDefaultMailConfig;

	/**
	 * Constructor for carriers without OAuth. It leaves mOAuthConfiguration null and mHasOauth
	 * false.
	 */
	CarrierType(String name, String domain, String[] domainAlt, String motherCompany, int iconRes, String smtpHostName,
				int smtpPort,
				String ImapHostName, int ImapPort, String ImapSentFolder, String ImapSpamFolder, String ImapInboxFolder,
				int ImapUseSSL, String ImapProtocol) {
		mName = name;
		mDomain = domain;
		mDomainAlt = domainAlt;
		mMotherCompany = motherCompany;
		mIconRes = iconRes;
		mHasOauth = false;
		mSmtpHostName = smtpHostName;
		mSmtpPort = smtpPort;
		mImapHostName = ImapHostName;
		mImapPort = ImapPort;
		mImapSentFolder = ImapSentFolder;
		mImapSpamFolder = ImapSpamFolder;
		mImapInboxFolder = ImapInboxFolder;
		mImapUseSSL = ImapUseSSL;
		mImapProtocol = ImapProtocol;
	}

	/**
	 * Constructor for carriers with OAuth. It stores the given configuration and sets mHasOauth to
	 * true.
	 */
	CarrierType(String name, String domain, String[] domainAlt, String motherCompany, OAuthConfiguration oAuthConfiguration,
				int iconRes, String smtpHostName, int smtpPort, String ImapHostName, int ImapPort,
				String ImapSentFolder, String ImapSpamFolder, String ImapInboxFolder, int ImapUseSSL,
				String ImapProtocol) {
		mName = name;
		mDomain = domain;
		mDomainAlt = domainAlt;
		mMotherCompany = motherCompany;
		mOAuthConfiguration = oAuthConfiguration;
		mIconRes = iconRes;
		mHasOauth = true;
		mSmtpHostName = smtpHostName;
		mSmtpPort = smtpPort;
		mImapHostName = ImapHostName;
		mImapPort = ImapPort;
		mImapSentFolder = ImapSentFolder;
		mImapSpamFolder = ImapSpamFolder;
		mImapInboxFolder = ImapInboxFolder;
		mImapUseSSL = ImapUseSSL;
		mImapProtocol = ImapProtocol;
	}


	public int getIconRes() {
		return mIconRes;
	}

	/**
	 * Returns the stored array itself, so writing into it changes what fromDomain matches for
	 * every caller.
	 */
	public String[] getDomainAlt() {
		return mDomainAlt;
	}

	public String getName() {
		return mName;
	}

	public boolean hasOauth() {
		return mHasOauth;
	}

	/**
	 * Returns null until initializeDefaultMailConfigs has run, or if that run threw before
	 * reaching this constant.
	 */
	public MailConfig getDefaultMailConfig() {
		return mDefaultMailConfig;
	}

	public void setDefaultMailConfig(MailConfig mailConfig) {
		mDefaultMailConfig = mailConfig;
	}

	public OAuthConfiguration getOAuthConfiguration() {
		return mOAuthConfiguration;
	}

	public String getMotherCompany() {
		return mMotherCompany;
	}

	public boolean isMicrosoft() {
		// True for OUTLOOK, MICROSOFT, HOTMAIL and MS365EXCHANGE, because their company constants
		// all hold "MICROSOFT".
		return Providers.MOTHER_COMPANY_MICROSOFT.equals(mMotherCompany);
	}

	/**
	 * This is true for EPRIVO, EPRIVO_VPE, EPRIVO_VPE_DEV and IXDAVAN.
	 */
	public boolean isIxdavan() {
		return Providers.MOTHER_COMPANY_IXDAVAN.equals(mMotherCompany);
	}

	/**
	 * Only ICLOUD carries MOTHER_COMPANY_APPLE, so only ICLOUD returns true.
	 */
	public boolean isApple() {
		return Providers.MOTHER_COMPANY_APPLE.equals(mMotherCompany);
	}


	// domain
	public String getDomain() {
		return mDomain;
	}

	// smtp
	private String getSmtpHostName() {
		return mSmtpHostName;
	}

	private int getSmtpPort() {
		return mSmtpPort;
	}

	//imap
	private String getImapHostName() {
		return mImapHostName;
	}

	private int getImapPort() {
		return mImapPort;
	}

	private String getImapSentFolder() {
		return mImapSentFolder;
	}

	private String getImapSpamFolder() {
		return mImapSpamFolder;
	}

	private String getImapInboxFolder() {
		return mImapInboxFolder;
	}

	private int getImapUseSSL() {
		return mImapUseSSL;
	}

	private String getImapProtocol() {
		return mImapProtocol;
	}


	/**
	 * Mother company strings decide isCombinationValid and the isMicrosoft, isIxdavan and isApple
	 * checks. The comparison is case-sensitive, so "Verizon" and "Ixdavan" must stay exactly as
	 * written.
	 */
	static class Providers {
		static final String MOTHER_COMPANY_GOOGLE = "GOOGLE";
		static final String MOTHER_COMPANY_MICROSOFT = "MICROSOFT";
		static final String MOTHER_COMPANY_VERIZON = "Verizon";       // Aol & Yahoo!
		static final String MOTHER_COMPANY_IXDAVAN = "Ixdavan";       // Ixdavan
		static final String MOTHER_COMPANY_APPLE = "APPLE";


		// Other
		static final String OTHER_SMTP_HOSTNAME = "";
		/**
		 * Not 587, so OTHER's default SMTP connection type is left as MailConfig sets it.
		 */
		static final int OTHER_SMTP_PORT = 465;
		static final String OTHER_IMAP_HOSTNAME = "";
		static final int OTHER_IMAP_PORT = 993;
		static final String OTHER_IMAP_SPAM_FOLDER = "";
		static final String OTHER_IMAP_SENT_FOLDER = "";
		static final String OTHER_IMAP_INBOX_FOLDER = "";
		static final int OTHER_IMAP_USESSL = 1;
		/**
		 * "Login" does not match "XOAuth2", so OTHER's default config has useOAuth false and skips
		 * the OAUTH_MAIL_SERVER override.
		 */
		static final String OTHER_IMAP_PROTOCOL = "Login";

		// Gmail
		static final String GMAIL_PROVIER = "Gmail";
		static final String GMAIL_MOTHER_COMPANY = MOTHER_COMPANY_GOOGLE;
		static final String GMAIL_DOMAIN = "gmail.com";
		static final String[] GMAIL_DOMAIN_ALT = new String[]{};
		static final String GMAIL_SMTP_HOSTNAME = "smtp.gmail.com";
		static final int GMAIL_SMTP_PORT = 465;
		static final String GMAIL_IMAP_HOSTNAME = "imap.gmail.com";
		static final int GMAIL_IMAP_PORT = 993;
		static final String GMAIL_IMAP_SPAM_FOLDER = "[Gmail]/Spam";
		static final String GMAIL_IMAP_SENT_FOLDER = "[Gmail]/Sent Mail";
		static final String GMAIL_IMAP_INBOX_FOLDER = "INBOX";
		static final int GMAIL_IMAP_USESSL = 1;
		/**
		 * Matched case-insensitively in initializeDefaultMailConfigs. This is the value that turns
		 * on useOAuth and the server override.
		 */
		static final String GMAIL_IMAP_PROTOCOL = "XOAuth2";

		// MS365 Exchange
		static final String MS365EXCHANGE_PROVIER = "Microsoft 365";
		static final String MS365EXCHANGE_MOTHER_COMPANY = MOTHER_COMPANY_MICROSOFT;
		static final String MS365EXCHANGE_DOMAIN = "onmicrosoft.com";
		static final String[] MS365EXCHANGE_DOMAIN_ALT = new String[]{};
		static final String MS365EXCHANGE_SMTP_HOSTNAME = "smtp.office365.com";
		static final int MS365EXCHANGE_SMTP_PORT = 587;
		static final String MS365EXCHANGE_IMAP_HOSTNAME = "outlook.office365.com";
		static final int MS365EXCHANGE_IMAP_PORT = 993;
		static final String MS365EXCHANGE_IMAP_SPAM_FOLDER = "Junk";
		static final String MS365EXCHANGE_IMAP_SENT_FOLDER = "Sent";
		static final String MS365EXCHANGE_IMAP_INBOX_FOLDER = "INBOX";
		static final int MS365EXCHANGE_IMAP_USESSL = 1;
		static final String MS365EXCHANGE_IMAP_PROTOCOL = "XOAuth2";

		// Outlook
		static final String OUTLOOK_PROVIER = "Outlook";
		static final String OUTLOOK_MOTHER_COMPANY = MOTHER_COMPANY_MICROSOFT;
		static final String OUTLOOK_DOMAIN = "outlook.com";
		static final String[] OUTLOOK_DOMAIN_ALT = new String[]{};
		static final String OUTLOOK_SMTP_HOSTNAME = "smtp-mail.outlook.com";
		static final int OUTLOOK_SMTP_PORT = 587;
		static final String OUTLOOK_IMAP_HOSTNAME = "imap-mail.outlook.com";
		static final int OUTLOOK_IMAP_PORT = 993;
		static final String OUTLOOK_IMAP_SPAM_FOLDER = "Junk";
		static final String OUTLOOK_IMAP_SENT_FOLDER = "Sent";
		static final String OUTLOOK_IMAP_INBOX_FOLDER = "INBOX";
		static final int OUTLOOK_IMAP_USESSL = 1;
		static final String OUTLOOK_IMAP_PROTOCOL = "XOAuth2";

		// Hotmail
		static final String HOTMAIL_PROVIER = "Hotmail";
		static final String HOTMAIL_MOTHER_COMPANY = MOTHER_COMPANY_MICROSOFT;
		static final String HOTMAIL_DOMAIN = "hotmail.com";
		static final String[] HOTMAIL_DOMAIN_ALT = new String[]{"hotmail.co.uk", "hotmail.fr", "hotmail.es", "hotmail.de"};
		static final String HOTMAIL_SMTP_HOSTNAME = "smtp-mail.outlook.com";
		static final int HOTMAIL_SMTP_PORT = 587;
		static final String HOTMAIL_IMAP_HOSTNAME = "imap-mail.outlook.com";
		static final int HOTMAIL_IMAP_PORT = 993;
		static final String HOTMAIL_IMAP_SPAM_FOLDER = "Junk";
		static final String HOTMAIL_IMAP_SENT_FOLDER = "Sent";
		static final String HOTMAIL_IMAP_INBOX_FOLDER = "INBOX";
		static final int HOTMAIL_IMAP_USESSL = 1;
		static final String HOTMAIL_IMAP_PROTOCOL = "XOAuth2";

		// Yahoo
		static final String YAHOO_PROVIER = "Yahoo!";
		static final String YAHOO_MOTHER_COMPANY = MOTHER_COMPANY_VERIZON;
		static final String YAHOO_DOMAIN = "yahoo.com";
		static final String[] YAHOO_DOMAIN_ALT = new String[]{"yahoo.co.in", "yahoo.com.br", "yahoo.co.uk", "yahoo.fr", "yahoo.es", "yahoo.it",
				"yahoo.de", "yahoo.in", "yahoo.ca", "yahoo.com.au", "yahoo.co.jp", "yahoo.com.ar", "yahoo.com.mx", "yahoo.com.id", "yahoo.com.sg"};
		static final String YAHOO_SMTP_HOSTNAME = "smtp.mail.yahoo.com";
		static final int YAHOO_SMTP_PORT = 465;
		static final String YAHOO_IMAP_HOSTNAME = "imap.mail.yahoo.com";
		static final int YAHOO_IMAP_PORT = 993;
		static final String YAHOO_IMAP_SPAM_FOLDER = "Bulk Mail";
		static final String YAHOO_IMAP_SENT_FOLDER = "Sent";
		static final String YAHOO_IMAP_INBOX_FOLDER = "INBOX";
		static final int YAHOO_IMAP_USESSL = 1;
		static final String YAHOO_IMAP_PROTOCOL = "XOAuth2";

		// AOL
		static final String AOL_PROVIER = "AOL";
		static final String AOL_MOTHER_COMPANY = MOTHER_COMPANY_VERIZON;
		static final String AOL_DOMAIN = "aol.com";
		static final String[] AOL_DOMAIN_ALT = new String[]{};
		static final String AOL_SMTP_HOSTNAME = "smtp.aol.com";
		static final int AOL_SMTP_PORT = 587;
		static final String AOL_IMAP_HOSTNAME = "imap.aol.com";
		static final int AOL_IMAP_PORT = 993;
		static final String AOL_IMAP_SPAM_FOLDER = "Spam";
		static final String AOL_IMAP_SENT_FOLDER = "Sent";
		static final String AOL_IMAP_INBOX_FOLDER = "INBOX";
		static final int AOL_IMAP_USESSL = 1;
		static final String AOL_IMAP_PROTOCOL = "XOAuth2";

		// iCloud
		static final String ICLOUD_PROVIER = "iCloud";
		static final String ICLOUD_MOTHER_COMPANY = MOTHER_COMPANY_APPLE;
		static final String ICLOUD_DOMAIN = "icloud.com";
		static final String[] ICOUD_DOMAIN_ALT = new String[]{"me.com", "mac.com"};
		static final String ICLOUD_SMTP_HOSTNAME = "smtp.mail.me.com";
		static final int ICLOUD_SMTP_PORT = 587;
		static final String ICLOUD_IMAP_HOSTNAME = "imap.mail.me.com";
		static final int ICLOUD_IMAP_PORT = 993;
		static final String ICLOUD_IMAP_SPAM_FOLDER = "Junk";
		static final String ICLOUD_IMAP_SENT_FOLDER = "Sent Messages";
		static final String ICLOUD_IMAP_INBOX_FOLDER = "INBOX";
		static final int ICLOUD_IMAP_USESSL = 1;
		static final String ICLOUD_IMAP_PROTOCOL = "Login";

		/*----------- Eprivo Carriers ----------------*/
		// Eprivo
		static final String EPRIVO_PROVIER = "Eprivo";
		static final String EPRIVO_MOTHER_COMPANY = MOTHER_COMPANY_IXDAVAN;
		static final String EPRIVO_DOMAIN = "eprivo.com";
		static final String[] EPRIVO_DOMAIN_ALT = new String[]{};
		static final String EPRIVO_SMTP_HOSTNAME = "smtp.mail.us-east-1.awsapps.com";
		static final int EPRIVO_SMTP_PORT = 465;
		static final String EPRIVO_IMAP_HOSTNAME = "imap.mail.us-east-1.awsapps.com";
		static final int EPRIVO_IMAP_PORT = 993;
		static final String EPRIVO_IMAP_SPAM_FOLDER = "INBOX.spam";
		static final String EPRIVO_IMAP_SENT_FOLDER = "INBOX.Sent";
		static final String EPRIVO_IMAP_INBOX_FOLDER = "INBOX";
		static final int EPRIVO_IMAP_USESSL = 1;
		static final String EPRIVO_IMAP_PROTOCOL = "Login";

		// Eprivo VPE - live
		static final String EPRIVO_VPE_DOMAIN = "eprivovip.com";
		static final String[] EPRIVO_VPE_DOMAIN_ALT = new String[]{};
		static final String EPRIVO_VPE_SMTP_HOSTNAME = "smtp.eprivovip.com";
		static final int EPRIVO_VPE_SMTP_PORT = 465;
		static final String EPRIVO_VPE_IMAP_HOSTNAME = "-";
		static final int EPRIVO_VPE_IMAP_PORT = 0;
		static final String EPRIVO_VPE_IMAP_SPAM_FOLDER = "spam";
		static final String EPRIVO_VPE_IMAP_SENT_FOLDER = "sent";
		static final String EPRIVO_VPE_IMAP_INBOX_FOLDER = "";
		/**
		 * Maps to setUseSSL(false) for EPRIVO_VPE, because only 1 maps to true.
		 */
		static final int EPRIVO_VPE_IMAP_USESSL = 0;
		static final String EPRIVO_VPE_IMAP_PROTOCOL = "Login";

		// Eprivo VPE - dev
		static final String EPRIVO_VPE_DEV_DOMAIN = "dev.eprivovip.com";
		static final String[] EPRIVO_VPE_DEV_DOMAIN_ALT = new String[]{};
		static final String EPRIVO_VPE_DEV_SMTP_HOSTNAME = "smtp.dev.eprivovip.com";
		static final int EPRIVO_VPE_DEV_SMTP_PORT = 465;
		static final String EPRIVO_VPE_DEV_IMAP_HOSTNAME = "-";
		static final int EPRIVO_VPE_DEV_IMAP_PORT = 0;
		static final String EPRIVO_VPE_DEV_IMAP_SPAM_FOLDER = "spam";
		static final String EPRIVO_VPE_DEV_IMAP_SENT_FOLDER = "sent";
		static final String EPRIVO_VPE_DEV_IMAP_INBOX_FOLDER = "";
		/**
		 * EPRIVO_VPE_DEV receives EPRIVO_IMAP_PROTOCOL rather than this value. Both are "Login",
		 * so its useOAuth is false either way.
		 */
		static final int EPRIVO_VPE_DEV_IMAP_USESSL = 0;
		static final String EPRIVO_VPE_DEV_IMAP_PROTOCOL = "Login";

		// Ixdavan
		static final String IXDAVAN_PROVIER = "Ixdavan";
		static final String IXDAVAN_MOTHER_COMPANY = MOTHER_COMPANY_IXDAVAN;
		static final String IXDAVAN_DOMAIN = "ixdavan.com";
		static final String[] IXDAVAN_DOMAIN_ALT = new String[]{};
		/**
		 * The SMTP and IMAP hosts equal IXDAVAN_DOMAIN. Port 465 leaves the SMTP connection type
		 * as MailConfig sets it.
		 */
		static final String IXDAVAN_SMTP_HOSTNAME = "ixdavan.com";
		static final int IXDAVAN_SMTP_PORT = 465;
		static final String IXDAVAN_IMAP_HOSTNAME = "ixdavan.com";
		static final int IXDAVAN_IMAP_PORT = 993;
		static final String IXDAVAN_IMAP_SPAM_FOLDER = "INBOX.spam";
		static final String IXDAVAN_IMAP_SENT_FOLDER = "INBOX.Sent";
		static final String IXDAVAN_IMAP_INBOX_FOLDER = "INBOX";
		static final int IXDAVAN_IMAP_USESSL = 1;
		static final String IXDAVAN_IMAP_PROTOCOL = "Login";
	}

}
