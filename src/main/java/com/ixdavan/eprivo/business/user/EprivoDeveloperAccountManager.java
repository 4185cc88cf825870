/*
 * Looks up test accounts by scanning the Account constants. getAccount matches a service ID
 * ignoring case, and isTrustedAccount and getEprivoPasswordForAccount build on it.
 * getCarrierPasswordForAccount searches the two mail accounts of every constant instead. No state
 * is kept: each call scans afresh, and the first match wins.
 */
package com.ixdavan.eprivo.business.user;

/**
 * The developers' test accounts, whose passwords the debug screens fill in and which count as
 * trusted users. The list is empty: no account is trusted and nothing is filled in.
 */
public class EprivoDeveloperAccountManager {

    public enum Account {
        ;

        private AccountCredentials mCredentials;

        public AccountCredentials getCredentials() {
            return mCredentials;
        }
    }

    /**
     * The service ID and password of a test account, with its two mail accounts.
     */
    public static class AccountCredentials {
        private String mEprivoId;
        private String mPassword;
        private CarrierCredentials mCarrierACred;
        private CarrierCredentials mCarrierBCred;

        public String getEprivoId() {
            return mEprivoId;
        }

        public String getPassword() {
            return mPassword;
        }

        public CarrierCredentials getCarrierACred() {
            return mCarrierACred;
        }

        public CarrierCredentials getCarrierBCred() {
            return mCarrierBCred;
        }
    }

    /**
     * Address and password of one mail account of a test account.
     */
    public static class CarrierCredentials {
        private String mEmailAddress;
        private String mPassword;

        public String getEmailAddress() {
            return mEmailAddress;
        }

        public String getPassword() {
            return mPassword;
        }
    }

    /**
     * Returns true exactly when getAccount finds the ID.
     */
    public static boolean isTrustedAccount(String eprivoId) {
        return getAccount(eprivoId) != null;
    }

    /**
     * Null when the ID is not a test account.
     */
    public static String getEprivoPasswordForAccount(String eprivoId) {
        Account account = getAccount(eprivoId);
        return account != null ? account.getCredentials().getPassword() : null;
    }

    /**
     * Null when the address is not a mail account of a test account.
     */
    public static String getCarrierPasswordForAccount(String carrierId) {
        for (Account account : Account.values()) {
            // Mail account A is checked before B for each account, and a null one is skipped, so
            // an account may carry only one mail account.
            for (CarrierCredentials credentials : new CarrierCredentials[]{account.getCredentials().getCarrierACred(), account.getCredentials().getCarrierBCred()}) {
                // The address match ignores case, so a carrierId typed in capitals still finds its
                // password.
                if (credentials != null && credentials.getEmailAddress().equalsIgnoreCase(carrierId)) {
                    return credentials.getPassword();
                }
            }
        }
        return null;
    }

    /**
     * Returns the first constant, in declaration order, whose ID equals eprivoId ignoring case;
     * with no constants the loop never runs and null is returned.
     */
    private static Account getAccount(String eprivoId) {
        for (Account account : Account.values()) {
            if (account.getCredentials().getEprivoId().equalsIgnoreCase(eprivoId)) {
                return account;
            }
        }
        return null;
    }
}
