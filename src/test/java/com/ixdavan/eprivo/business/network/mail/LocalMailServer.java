/*
 * Test helper that runs a GreenMail SMTP and IMAP server on the loopback address and points the
 * app at it. start creates the mailboxes. signIn writes the stored user that the UserManager
 * reads. addAccount saves an OTHER-type carrier whose hosts, ports and folders point at this
 * server. Ports are read back from the running server, so start must come before addAccount, and
 * the tests' teardown calls stop.
 */
package com.ixdavan.eprivo.business.network.mail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.carrier.CarrierType;
import com.ixdavan.eprivo.model.carrier.MailConfig;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;

import org.robolectric.RuntimeEnvironment;

import device.MailServer;

/**
 * GreenMail on 127.0.0.1 (SMTP and IMAP on free ports, every user's password "secret"), and the
 * app signed in with an account of its "Other" type set up by hand on it.
 */
public class LocalMailServer {

    /**
     * Port 0 in each setup, made dynamic, lets the server choose its ports, so no fixed port has
     * to be free; the chosen ports are read back through getImap and getSmtp.
     */
    public final GreenMail greenMail = new GreenMail(ServerSetup.dynamicPort(new ServerSetup[]{
            new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
            new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP)}));

    public LocalMailServer start(String... addresses) {
        MailServer.startInServerThreads(greenMail::start);
        for (String address : addresses) {
            // Each address is its own login name, which is why tests pass the address and "secret"
            // to addAccount.
            greenMail.setUser(address, address, "secret");
        }
        return this;
    }

    public void stop() {
        greenMail.stop();
    }

    /** The stored user, as sign-in leaves it, with the address as its account. */
    public static void signIn(String address, UserManager userManager) {
        // The preferences hold the new prefix and user before resetUserData runs, so the manager's
        // reset happens after the stored user has changed.
        EprivoPreferences.getInstance().setLastPrefix(address);
        LocalAWSUser user = new LocalAWSUser();
        user.setEprivoID(address);
        // The same address serves as both the EprivoID and carrier A.
        user.setCarrierA(address);
        EprivoPreferences.getInstance().saveUserDetails(RuntimeEnvironment.getApplication(), user);
        userManager.resetUserData();
    }

    /** Saves the account as manual setup does (clear connections, no SSL) and gives it its sessions. */
    public Carrier addAccount(CarrierManager carrierManager, String address, String password) {
        return addAccount(greenMail, carrierManager, address, password);
    }

    /** The same on another GreenMail (the start's mail server). */
    public static Carrier addAccount(GreenMail greenMail, CarrierManager carrierManager, String address, String password) {
        Carrier carrier = new Carrier(address, password);
        carrier.setCarrierType(CarrierType.OTHER);
        // A fresh config replaces whatever the carrier type set up, and the fields below then
        // overwrite it by hand.
        carrier.resetMailConfig();
        MailConfig config = carrier.getMailConfig();
        config.setImapHostName("127.0.0.1");
        // Reads the port from the running server, so calling this before start leaves no port to
        // read.
        config.setImapPort(greenMail.getImap().getPort());
        config.setImapConnectionType(MailConfig.ConnectionType.CLEAR);
        config.setSmtpHostName("127.0.0.1");
        config.setSmtpPort(greenMail.getSmtp().getPort());
        config.setSmtpConnectionType(MailConfig.ConnectionType.CLEAR);
        // Both connection types and the SSL flag are set to plain, matching GreenMail's plain SMTP
        // and IMAP listeners.
        config.setUseSSL(false);
        config.setInboxFolder("INBOX");
        config.setSentFolder("Sent");
        // The SMTP password is set separately; here it is the same as the IMAP password.
        carrier.setSmtpPassword(password);
        // The carrier is saved and its credentials stored, then the live carriers are rebuilt from
        // storage. The Carrier returned is the rebuilt one looked up by address, not the object
        // built above.
        carrierManager.saveCarrier(carrier);
        carrierManager.saveCarrierCredentials(carrier);
        carrierManager.recreateCarriers();
        return carrierManager.getCarrier(address);
    }
}
