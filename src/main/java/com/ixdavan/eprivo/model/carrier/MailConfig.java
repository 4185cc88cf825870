/*
 * Holds what a mail account needs to reach its servers over IMAP and SMTP: host names, ports,
 * usernames, and connection and auth types for each protocol, plus the folder names the app uses.
 * The two nested enums map each choice to a MailCore integer constant, a display title returned by
 * toString, and a JavaMail name. generateDefault builds a starting config from an email address
 * but leaves both host names unset, so isValid stays false until a caller fills them in. clone and
 * equals each cover their own subset of fields, so a new field must be added to each one
 * separately.
 */
package com.ixdavan.eprivo.model.carrier;

import android.text.TextUtils;

import com.ixdavan.eprivo.utils.RegexUtils;

import java.util.Arrays;
import java.util.List;

public class MailConfig {

    /**
     * Each constant carries the MailCore integer for its connection type, and toString returns the
     * title, so a constant shows as its title wherever it is rendered through toString.
     */
    public enum ConnectionType {
        CLEAR(1, "Clear text (Not recommended)", ""),
        START_TLS(2, "STARTTLS", ""),
        TLS(4, "TLS/SSL", "");

        int mMailcoreConnectionType;
        String mTitle;
        String javaMailVersion;

        ConnectionType(int mailcoreConnectionType, String title, String javaMailVersion) {
            this.mMailcoreConnectionType = mailcoreConnectionType;
            this.mTitle = title;
            this.javaMailVersion = javaMailVersion;
        }

        public int getMailcoreConnectionType() {
            return mMailcoreConnectionType;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getJavaMailVersion() {
            return javaMailVersion;
        }

        @Override
        public String toString() {
            return this.mTitle;
        }

        /**
         * Arrays.asList wraps a fresh values() array in a fixed-size list, so callers may replace
         * elements but add or remove throws UnsupportedOperationException.
         */
        public static List<ConnectionType> asList() {
            return Arrays.asList(ConnectionType.values());
        }

        /**
         * A linear search over values() that returns the first constant with a matching MailCore
         * integer, or null when none matches. For example, 3 matches none of 1, 2 or 4, so callers
         * must handle a null result.
         */
        public static ConnectionType fromMailcoreConnectionType(int mailcoreConnectionType) {
            for (ConnectionType connectionType : values()) {
                if (connectionType.getMailcoreConnectionType() == mailcoreConnectionType) {
                    return connectionType;
                }
            }
            return null;
        }
    }

    /**
     * Each constant pairs a MailCore auth type with a display title and a JavaMail mechanism
     * name. AUTO has an empty mechanism name and both OAuth2 entries share "XOAUTH2".
     */
    public enum AuthType {
        /**
         * AUTO passes MailCore's no-SASL constant, so the choice of mechanism is left to the
         * library rather than fixed here.
         */
        AUTO(com.libmailcore.AuthType.AuthTypeSASLNone, "Auto", ""),
        SASLCRAMMD5(com.libmailcore.AuthType.AuthTypeSASLCRAMMD5, "CRAM-MD5", "CRAM-MD5"),
        SASLDIGESTMD5(com.libmailcore.AuthType.AuthTypeSASLDIGESTMD5, "DIGEST-MD5", "DIGEST-MD5"),
        SASLGSSAPI(com.libmailcore.AuthType.AuthTypeSASLGSSAPI, "GSSAPI", "GSSAPI"),
        SASLKERBEROSV4(com.libmailcore.AuthType.AuthTypeSASLKerberosV4, "KerberosV4", "KerberosV4"),
        SASLLOGIN(com.libmailcore.AuthType.AuthTypeSASLLogin, "LOGIN", "LOGIN"),
        SASLNTLM(com.libmailcore.AuthType.AuthTypeSASLNTLM, "NTML", "NTML"),
        SASLPLAIN(com.libmailcore.AuthType.AuthTypeSASLPlain, "PLAIN", "PLAIN"),
        SASLSRP(com.libmailcore.AuthType.AuthTypeSASLSRP, "SRP", "SRP"),
        XOAUTH2(com.libmailcore.AuthType.AuthTypeXOAuth2, "OAuth2", "XOAUTH2"),
        /**
         * Both OAuth2 constants give the same JavaMail name, so only their MailCore value and
         * title tell them apart.
         */
        XOAUTH2OUTLOOK(com.libmailcore.AuthType.AuthTypeXOAuth2Outlook, "OAuth2 Outlook", "XOAUTH2");

        int mMailcoreAuthType;
        String mTitle;
        String javaMailVersion;

        AuthType(int mailcoreAuthType, String title, String javaMailVersion) {
            this.mMailcoreAuthType = mailcoreAuthType;
            this.mTitle = title;
            this.javaMailVersion = javaMailVersion;
        }

        public int getMailcoreAuthType() {
            return mMailcoreAuthType;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getJavaMailVersion() {
            return javaMailVersion;
        }

        @Override
        public String toString() {
            return this.mTitle;
        }

        public static List<AuthType> asList() {
            return Arrays.asList(AuthType.values());
        }
    }

    @Override
    public MailConfig clone() {
        MailConfig mailConfigCopy = new MailConfig();
        mailConfigCopy.setDomain(getDomain());

        mailConfigCopy.setSmtpHostName(getSmtpHostName());
        mailConfigCopy.setSmtpPort(getSmtpPort());
        mailConfigCopy.setUseSSL(isUseSSL());
        mailConfigCopy.setSmtpConnectionType(getSmtpConnectionType());

        mailConfigCopy.setImapHostName(getImapHostName());
        mailConfigCopy.setImapPort(getImapPort());
        mailConfigCopy.setInboxFolder(getInboxFolder());
        mailConfigCopy.setSentFolder(getSentFolder());
        mailConfigCopy.setSpamFolder(getSpamFolder());

        mailConfigCopy.setUseOAuth(isUseOAuth());
        mailConfigCopy.setCapabilities(getCapabilities());
        mailConfigCopy.setImapConnectionType(getImapConnectionType());

        return mailConfigCopy;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MailConfig) {
            MailConfig mailConfig = (MailConfig) obj;

            if (false == TextUtils.isEmpty(getImapUsername())) {
                if (false == getImapUsername().equals(mailConfig.getImapUsername())) {
                    return false;
                }
            }

            if (null != getImapConnectionType()) {
                // Enum constants are singletons, so comparing by identity is enough.
                if (getImapConnectionType() != mailConfig.getImapConnectionType()) {
                    return false;
                }
            }

            if (false == TextUtils.isEmpty(getImapHostName())) {
                if (false == getImapHostName().equals(mailConfig.getImapHostName())) {
                    return false;
                }
            }

            // Ports are compared even when they are 0, so a generated config with 993/465 never
            // equals a blank one with 0/0.
            if (getImapPort() != mailConfig.getImapPort()) {
                return false;
            }
            if (null != getSmtpConnectionType()) {
                if (getSmtpConnectionType() != mailConfig.getSmtpConnectionType()) {
                    return false;
                }
            }

            if (false == TextUtils.isEmpty(getSmtpUsername())) {
                if (!getSmtpUsername().equals(mailConfig.getSmtpUsername())) {
                    return false;
                }
            }

            if (false == TextUtils.isEmpty(getSmtpHostName())) {
                if (!getSmtpHostName().equals(mailConfig.getSmtpHostName())) {
                    return false;
                }
            }

            if (getSmtpPort() != mailConfig.getSmtpPort()) {
                return false;
            }
            // The OAuth and SSL flags are compared unconditionally, because primitives have no
            // empty state to skip.
            if (isUseOAuth() != mailConfig.isUseOAuth()) {
                return false;
            }

            if (isUseSSL() != mailConfig.isUseSSL()) {
                return false;
            }

            return true;
        }
        return false;
    }

    private String mDomain;

    // imap config
    private String mImapUsername;
    private String mImapHostName;
    private int mImapPort;
    /**
     * Both protocols default to TLS and AUTO auth, so a new or generated config asks for TLS
     * without any further setup.
     */
    private ConnectionType mImapConnectionType = ConnectionType.TLS;
    private AuthType mImapAuthType = AuthType.AUTO;
    // smtp config
    private String mSmtpUsername;
    private String mSmtpHostName;
    private int mSmtpPort;
    private ConnectionType mSmtpConnectionType = ConnectionType.TLS;
    private AuthType mSmtpAuthType = AuthType.AUTO;
    // folders config
    private String mInboxFolder = "INBOX";
    private String mSentFolder = "Sent";
    private String mSpamFolder;

    /**
     * The Eprivo master folder and its subfolder names have getters but no setters, so every
     * instance, clones included, keeps these fixed values.
     */
    private String mEprivoMasterFolder = "Eprivo";
    private String mPrivateArchiveSubfolder = "Privatized-NonEprivo";
    private String mPrivateMessagesSubfolder = "Private-Messages";
    private String mSystemSubfolder = "System";
    /**
     * Defaults to null and is not copied by clone.
     */
    private String mTrashFolder;

    private boolean mUseOAuth;

    private boolean mUseSSL;

    /**
     * Prefers the SMTP username and falls back to the IMAP one when the SMTP name is null or
     * empty. A config from generateDefault returns the email address either way.
     */
    public String getSmtpOrImapUsername() {
        return TextUtils.isEmpty(getSmtpUsername()) ? getImapUsername() : getSmtpUsername();
    }

    /**
     * Requires both host names and a sent folder, and also an inbox folder unless
     * ignoreInboxFolder is true. Ports are not checked, so a config with port 0 can still pass.
     */
    public boolean isValid(boolean ignoreInboxFolder) {
        return !TextUtils.isEmpty(mSmtpHostName) && !TextUtils.isEmpty(mImapHostName) && (!TextUtils.isEmpty(mInboxFolder) || ignoreInboxFolder) && !TextUtils.isEmpty(mSentFolder);
    }

    public String getImapUsername() {
        return mImapUsername;
    }

    public void setImapUsername(String imapUsername) {
        mImapUsername = imapUsername;
    }

    public String getSmtpUsername() {
        return mSmtpUsername;
    }

    public void setSmtpUsername(String smtpUsername) {
        mSmtpUsername = smtpUsername;
    }

    public ConnectionType getImapConnectionType() {
        return mImapConnectionType;
    }

    public AuthType getImapAuthType() {
        return mImapAuthType;
    }

    public AuthType getSmtpAuthType() {
        return mSmtpAuthType;
    }

    public void setImapConnectionType(ConnectionType imapConnectionType) {
        mImapConnectionType = imapConnectionType;
    }

    public ConnectionType getSmtpConnectionType() {
        return mSmtpConnectionType;
    }

    public void setSmtpConnectionType(ConnectionType smtpConnectionType) {
        mSmtpConnectionType = smtpConnectionType;
    }

    public void setImapAuthType(AuthType imapAuthType) {
        mImapAuthType = imapAuthType;
    }

    public void setSmtpAuthType(AuthType smtpAuthType) {
        mSmtpAuthType = smtpAuthType;
    }

    public String getDomain() {
        return mDomain;
    }

    public void setDomain(String domain) {
        mDomain = domain;
    }

    public String getSmtpHostName() {
        return mSmtpHostName;
    }

    public void setSmtpHostName(String smtpHostName) {
        mSmtpHostName = smtpHostName;
    }

    public int getSmtpPort() {
        return mSmtpPort;
    }

    public void setSmtpPort(int smtpPort) {
        mSmtpPort = smtpPort;
    }

    public boolean isUseSSL() {
        return mUseSSL;
    }

    public void setUseSSL(boolean useSSL) {
        mUseSSL = useSSL;
    }

    public String getImapHostName() {
        return mImapHostName;
    }

    public void setImapHostName(String imapHostName) {
        mImapHostName = imapHostName;
    }

    public int getImapPort() {
        return mImapPort;
    }

    public void setImapPort(int imapPort) {
        mImapPort = imapPort;
    }

    public String getInboxFolder() {
        return mInboxFolder;
    }

    public void setInboxFolder(String inboxFolder) {
        mInboxFolder = inboxFolder;
    }

    public String getSentFolder() {
        return mSentFolder;
    }

    public void setSentFolder(String sentFolder) {
        mSentFolder = sentFolder;
    }

    public String getSpamFolder() {
        return mSpamFolder;
    }

    public void setSpamFolder(String spamFolder) {
        mSpamFolder = spamFolder;
    }

    /**
     * Returns a blank config (no usernames, ports 0, SSL off) when the email is empty or
     * RegexUtils.validateEmail rejects it. Otherwise it uses the whole address as both usernames,
     * sets the standard implicit-TLS ports 993 for IMAP and 465 for SMTP, turns SSL on and OAuth
     * off. The host names stay null.
     */
    public static MailConfig generateDefault(String email) {
        MailConfig returnedMailConfig = new MailConfig();

        if (TextUtils.isEmpty(email) || !RegexUtils.validateEmail(email)) {
            return returnedMailConfig;
        }

        // The domain is taken only when splitting on '@' gives exactly two pieces; an address with
        // more than one '@' leaves the domain empty.
        String[] parts = email.split("@");
        String domain = "";
        if (2 == parts.length) {
            domain = parts[1];
        }
        returnedMailConfig.setImapUsername(email);
        returnedMailConfig.setImapPort(993);
        returnedMailConfig.setSmtpUsername(email);
        returnedMailConfig.setSmtpPort(465);
        returnedMailConfig.setUseSSL(true);

        returnedMailConfig.setDomain(domain);

        returnedMailConfig.setUseOAuth(false);

        return returnedMailConfig;
    }

    public boolean isUseOAuth() {
        return mUseOAuth;
    }

    public void setUseOAuth(boolean useOAuth) {
        mUseOAuth = useOAuth;
    }

    public List<Long> getCapabilities() {
        return mCapabilities;
    }

    public void setCapabilities(List<Long> capabilities) {
        mCapabilities = capabilities;
    }

    /**
     * Declared after its accessors and defaults to null, so getCapabilities returns null until a
     * value is set.
     */
    private List<Long> mCapabilities;

    public String getEprivoMasterFolder() {
        return mEprivoMasterFolder;
    }

    public String getPrivateArchiveSubfolder() {
        return mPrivateArchiveSubfolder;
    }

    public String getPrivateMessagesSubfolder() {
        return mPrivateMessagesSubfolder;
    }

    public String getSystemSubfolder() {
        return mSystemSubfolder;
    }

    public String getTrashFolder() {
        return mTrashFolder;
    }

    public void setTrashFolder(String trashFolder) {
        mTrashFolder = trashFolder;
    }
}
