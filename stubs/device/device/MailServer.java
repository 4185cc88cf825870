// The users' mail servers for the start: GreenMail IMAP and SMTP (clear text: GreenMail's SSL does not
// start in the Robolectric sandbox) on 127.0.0.1, with a mailbox for each address of the backend's seed
// users (a first message in each inbox, and the Sent, Drafts, Trash and Junk folders of a user's mail
// server), and SMTP logins that also take the backend's current
// virtual-address SMTP tokens.
package device;

import backend.BackendServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.icegreen.greenmail.Managers;
import com.icegreen.greenmail.imap.AuthorizationException;
import com.icegreen.greenmail.smtp.SmtpManager;
import com.icegreen.greenmail.store.FolderException;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.user.UserManager;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class MailServer extends GreenMail {

    /** GreenMail's usual test ports: SMTP 3025, IMAP 3143. */
    public static final int PORT_OFFSET = 3000;

    /** The folders beside INBOX of each mailbox, as a user's mail server has them. */
    private static final String[] FOLDERS = {"Sent", "Drafts", "Trash", "Junk"};

    private final Map<String, String> mAccounts = new LinkedHashMap<>();

    /** portOffset 0 takes free ports. */
    public MailServer(BackendServer backend, int portOffset) {
        super(setups(portOffset));
        managers = new TokenManagers(backend);
    }

    private static ServerSetup[] setups(int portOffset) {
        ServerSetup[] setups = new ServerSetup[2];
        String[] protocols = {ServerSetup.PROTOCOL_SMTP, ServerSetup.PROTOCOL_IMAP};
        int[] ports = {ServerSetup.PORT_SMTP, ServerSetup.PORT_IMAP};
        for (int i = 0; i < setups.length; i++) {
            setups[i] = new ServerSetup(portOffset == 0 ? 0 : portOffset + ports[i], "127.0.0.1", protocols[i]);
            if (portOffset == 0) setups[i] = setups[i].dynamicPort();
        }
        return setups;
    }

    /**
     * Starts the servers with a mailbox for each address of the seed users, their seed password as its
     * password, a first message in each inbox and the usual folders beside it.
     */
    public void start(java.nio.file.Path seed) throws IOException {
        start();
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement element : root.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            for (String field : new String[]{"eprivoID", "contactEmail", "carrierA", "carrierB"}) {
                JsonElement address = user.get(field);
                if (address != null && !mAccounts.containsKey(address.getAsString().toLowerCase())) {
                    mAccounts.put(address.getAsString().toLowerCase(), user.get("password").getAsString());
                    GreenMailUser mailbox = setUser(address.getAsString().toLowerCase(), address.getAsString().toLowerCase(), user.get("password").getAsString());
                    for (String folder : FOLDERS) {
                        try {
                            getManagers().getImapHostManager().createMailbox(mailbox, folder);
                        } catch (AuthorizationException | FolderException e) {
                            throw new IOException(e);
                        }
                    }
                    GreenMailUtil.sendTextEmail(address.getAsString().toLowerCase(), "postmaster@mail.example",
                            "Welcome to your mailbox", "This is the first message in your inbox.", getSmtp().getServerSetup());
                }
            }
        }
    }

    /** The addresses with their passwords, one per line, after the servers' addresses. */
    public String describe() {
        StringBuilder text = new StringBuilder("mail: for an \"Other\" account, IMAP 127.0.0.1:" + getImap().getPort()
                + " and SMTP 127.0.0.1:" + getSmtp().getPort() + ", both clear text; mailboxes (user name = address):");
        for (Map.Entry<String, String> account : mAccounts.entrySet()) {
            text.append("\n  ").append(account.getKey()).append(" / ").append(account.getValue());
        }
        return text.toString();
    }

    /** GreenMail's managers with a user manager whose logins also take a current SMTP token of the address. */
    private static class TokenManagers extends Managers {
        private final UserManager mUsers;
        private final SmtpManager mSmtp;

        TokenManagers(BackendServer backend) {
            mUsers = new UserManager(getImapHostManager()) {
                @Override
                public boolean test(String userId, String password) {
                    return backend.acceptsSmtpToken(userId, password) || super.test(userId, password);
                }
            };
            mSmtp = new SmtpManager(getImapHostManager(), mUsers);
        }

        @Override
        public UserManager getUserManager() {
            return mUsers;
        }

        @Override
        public SmtpManager getSmtpManager() {
            return mSmtp;
        }
    }
}
