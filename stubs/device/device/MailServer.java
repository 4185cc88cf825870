// The users' mail servers for the start: GreenMail IMAP and SMTP (clear text: GreenMail's SSL does not
// start in the Robolectric sandbox) on 127.0.0.1, with a mailbox for each address of the backend's seed
// users (a first message in each inbox, and the Sent, Drafts, Trash and Junk folders of a user's mail
// server, which LIST gives with their special-use attributes, RFC 6154, as common servers do), and
// logins that also take the backend's current virtual-address SMTP tokens and its OAuth providers'
// access tokens (SMTP also by XOAUTH2; a provider's account gets its mailbox at its first login).
// Mail for an address at the virtual addresses' domain goes to the backend's delivery service, which
// takes it for an activated address only; the RCPT of any other is refused as unknown (550).
package device;

import backend.BackendServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.icegreen.greenmail.Managers;
import com.icegreen.greenmail.imap.AuthorizationException;
import com.icegreen.greenmail.imap.ImapHandler;
import com.icegreen.greenmail.imap.ImapServer;
import com.icegreen.greenmail.mail.MailAddress;
import com.icegreen.greenmail.mail.MovingMessage;
import com.icegreen.greenmail.server.AbstractServer;
import com.icegreen.greenmail.server.ProtocolHandler;
import com.icegreen.greenmail.smtp.SmtpConnection;
import com.icegreen.greenmail.smtp.SmtpHandler;
import com.icegreen.greenmail.smtp.SmtpManager;
import com.icegreen.greenmail.smtp.SmtpServer;
import com.icegreen.greenmail.smtp.SmtpState;
import com.icegreen.greenmail.smtp.commands.SmtpCommand;
import com.icegreen.greenmail.smtp.commands.SmtpCommandRegistry;
import com.icegreen.greenmail.store.FolderException;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.user.UserException;
import com.icegreen.greenmail.user.UserManager;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

public class MailServer extends GreenMail {

    /** GreenMail's usual test ports: SMTP 3025, IMAP 3143. */
    public static final int PORT_OFFSET = 3000;

    /** The folders beside INBOX of each mailbox, as a user's mail server has them; each name is its special use too. */
    private static final String[] FOLDERS = {"Sent", "Drafts", "Trash", "Junk"};

    /** GreenMail's LIST line of one of those folders, which gives no attribute. */
    private static final Pattern LIST = Pattern.compile("\\* LIST \\(\\) \"\\.\" \"(" + String.join("|", FOLDERS) + ")\"\r\n");

    /**
     * The servers' threads, apart from the app's: GreenMail ends a connection's thread with an
     * exception when the app closes the connection first, which is the server's to log, not the
     * app's crash handler's (the servers run in a process of their own).
     */
    private static final ThreadGroup SERVER_THREADS = new ThreadGroup("mail servers") {
        @Override
        public void uncaughtException(Thread thread, Throwable error) {
            System.err.println(thread.getName() + ": " + error);
        }
    };

    private final Map<String, String> mAccounts = new LinkedHashMap<>();

    /** portOffset 0 takes free ports. */
    public MailServer(BackendServer backend, int portOffset) {
        super(setups(portOffset));
        managers = new TokenManagers(backend);
    }

    @Override
    public void start() {
        startInServerThreads(super::start);
    }

    /** Runs a GreenMail's start in a thread of SERVER_THREADS: its servers' threads, and their connections', are of that group. */
    public static void startInServerThreads(Runnable start) {
        AtomicReference<RuntimeException> failure = new AtomicReference<>();
        Thread starter = new Thread(SERVER_THREADS, () -> {
            try {
                start.run();
            } catch (RuntimeException e) {
                failure.set(e);
            }
        });
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (failure.get() != null) throw failure.get();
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
    public void start(Path seed) throws IOException {
        start();
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement element : root.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            for (String field : new String[]{"eprivoID", "contactEmail", "carrierA", "carrierB"}) {
                JsonElement address = user.get(field);
                if (address != null && !mAccounts.containsKey(address.getAsString().toLowerCase())) {
                    mAccounts.put(address.getAsString().toLowerCase(), user.get("password").getAsString());
                    addMailbox(address.getAsString().toLowerCase(), user.get("password").getAsString());
                }
            }
        }
    }

    /** A mailbox with its folders and a first message in its inbox. */
    private void addMailbox(String address, String password) throws IOException {
        GreenMailUser mailbox = setUser(address, address, password);
        for (String folder : FOLDERS) {
            try {
                getManagers().getImapHostManager().createMailbox(mailbox, folder);
            } catch (AuthorizationException | FolderException e) {
                throw new IOException(e);
            }
        }
        GreenMailUtil.sendTextEmail(address, "postmaster@mail.example",
                "Welcome to your mailbox", "This is the first message in your inbox.", getSmtp().getServerSetup());
    }

    /**
     * GreenMail's servers, with an SMTP server that also takes XOAUTH2 and an IMAP server whose LIST
     * gives each of {@link #FOLDERS} its special-use attribute (GreenMail's gives none and has no hook
     * for them: its ImapServer is final, so the connection's output adds them).
     */
    @Override
    protected Map<String, AbstractServer> createServices(ServerSetup[] config, Managers managers) {
        Map<String, AbstractServer> services = super.createServices(config, managers);
        services.put(ServerSetup.PROTOCOL_IMAP, new AbstractServer(services.get(ServerSetup.PROTOCOL_IMAP).getServerSetup(), managers) {
            @Override
            protected ProtocolHandler createProtocolHandler(Socket socket) {
                return new ImapHandler(managers.getUserManager(), managers.getImapHostManager(), new SpecialUseSocket(socket));
            }
        });
        services.put(ServerSetup.PROTOCOL_SMTP, new SmtpServer(services.get(ServerSetup.PROTOCOL_SMTP).getServerSetup(), managers) {
            @Override
            protected ProtocolHandler createProtocolHandler(Socket socket) {
                return new SmtpHandler(new XOAuth2Commands(), managers.getSmtpManager(), socket);
            }
        });
        return services;
    }

    /**
     * This IMAP server as GreenMail's getter's type: an ImapServer (not started) on its setup and
     * listening socket, for its address and port.
     */
    @Override
    public ImapServer getImap() {
        AbstractServer imap = services.get(ServerSetup.PROTOCOL_IMAP);
        ImapServer server = new ImapServer(imap.getServerSetup(), managers);
        try {
            Field socket = AbstractServer.class.getDeclaredField("serverSocket");
            socket.setAccessible(true);
            socket.set(server, socket.get(imap));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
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

    /**
     * Delivers a message file (RFC 822: its own From, To, Cc and Bcc) through this server's SMTP, as
     * the sender's mail server hands it over: no login, the envelope sender its From, the envelope
     * recipients its To, Cc and Bcc, the message as it is written (without its Bcc). What happened,
     * for the start's output.
     */
    public String deliver(Path file) throws IOException {
        Properties properties = new Properties();
        properties.setProperty("mail.smtp.sendpartial", "true");
        Session session = Session.getInstance(properties);
        try (InputStream in = Files.newInputStream(file)) {
            MimeMessage message = new MimeMessage(session, in);
            Address[] recipients = message.getAllRecipients();
            if (recipients == null) throw new IllegalArgumentException(file + " has no To, Cc or Bcc");
            String refused = "";
            try (Transport transport = session.getTransport("smtp")) {
                transport.connect("127.0.0.1", getSmtp().getPort(), null, null);
                transport.sendMessage(message, recipients);
            } catch (SendFailedException e) {
                if (e.getValidSentAddresses() == null || e.getValidSentAddresses().length == 0) throw e;
                refused = ", refused for " + Arrays.toString(e.getInvalidAddresses());
            }
            return "mail: \"" + message.getSubject() + "\" from " + Arrays.toString(message.getFrom())
                    + " delivered to " + Arrays.toString(recipients) + refused;
        } catch (MessagingException e) {
            throw new IOException("the mail server did not take " + file + ": " + e, e);
        }
    }

    /** A client's IMAP connection, whose LIST lines of {@link #FOLDERS} get the folder's special use (e.g. \Junk). */
    private static class SpecialUseSocket extends Socket {
        private final Socket mSocket;

        SpecialUseSocket(Socket socket) {
            mSocket = socket;
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return new FilterOutputStream(mSocket.getOutputStream()) {
                private final ByteArrayOutputStream mLine = new ByteArrayOutputStream();

                @Override
                public void write(int b) throws IOException {
                    mLine.write(b);
                    if (b == '\n') writeLine();
                }

                @Override
                public void flush() throws IOException {
                    writeLine();
                    out.flush();
                }

                private void writeLine() throws IOException {
                    Matcher list = LIST.matcher(mLine.toString(StandardCharsets.ISO_8859_1));
                    out.write(list.matches() ? list.replaceFirst("* LIST (\\\\$1) \".\" \"$1\"\r\n").getBytes(StandardCharsets.ISO_8859_1) : mLine.toByteArray());
                    mLine.reset();
                }
            };
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return mSocket.getInputStream();
        }

        @Override
        public InetAddress getInetAddress() {
            return mSocket.getInetAddress();
        }

        @Override
        public int getPort() {
            return mSocket.getPort();
        }

        @Override
        public int getSoTimeout() throws SocketException {
            return mSocket.getSoTimeout();
        }

        @Override
        public boolean isClosed() {
            return mSocket.isClosed();
        }

        @Override
        public void close() throws IOException {
            mSocket.close();
        }
    }

    /**
     * GreenMail's SMTP commands, where EHLO also offers XOAUTH2 and AUTH XOAUTH2 logs in with the
     * user and access token of its initial response (as the OAuth providers' servers take them).
     */
    private static class XOAuth2Commands extends SmtpCommandRegistry {
        @Override
        public SmtpCommand getCommand(String name) {
            SmtpCommand command = super.getCommand(name);
            if ("EHLO".equalsIgnoreCase(name)) {
                return new SmtpCommand() {
                    @Override
                    public void execute(SmtpConnection connection, SmtpState state, SmtpManager manager, String commandLine) {
                        connection.setHeloName(commandLine.length() > 5 ? commandLine.substring(5) : null);
                        state.clearMessage();
                        connection.send("250-" + connection.getServerGreetingsName());
                        connection.send("250 AUTH PLAIN LOGIN XOAUTH2");
                    }
                };
            }
            if (!"AUTH".equalsIgnoreCase(name)) return command;
            return new SmtpCommand() {
                @Override
                public void execute(SmtpConnection connection, SmtpState state, SmtpManager manager, String commandLine) throws IOException {
                    String[] words = commandLine.split(" ");
                    if (words.length < 2 || !"XOAUTH2".equalsIgnoreCase(words[1]) || connection.isAuthenticated()) {
                        command.execute(connection, state, manager, commandLine);
                        return;
                    }
                    if (words.length < 3) {
                        connection.send("334 ");
                        words = new String[]{words[0], words[1], connection.readLine()};
                    }
                    // user=ADDRESS ^A auth=Bearer TOKEN ^A ^A
                    String user = null;
                    String token = null;
                    for (String field : new String(Base64.getDecoder().decode(words[2].trim()), StandardCharsets.UTF_8).split("\u0001")) {
                        if (field.startsWith("user=")) user = field.substring(5);
                        if (field.startsWith("auth=Bearer ")) token = field.substring(12);
                    }
                    if (user != null && token != null && manager.getUserManager().test(user, token)) {
                        connection.setAuthenticated(true);
                        connection.send("235 2.7.0  Authentication Succeeded");
                    } else {
                        connection.send("535 5.7.8  Authentication credentials invalid");
                    }
                }
            };
        }
    }

    /**
     * GreenMail's managers with a user manager whose logins also take a current SMTP token of the
     * address and a current access token of an OAuth provider's account, whose mailbox is made at
     * its first login, as the provider has it.
     */
    private class TokenManagers extends Managers {
        private final UserManager mUsers;
        private final SmtpManager mSmtp;

        TokenManagers(BackendServer backend) {
            mUsers = new UserManager(getImapHostManager()) {
                @Override
                public boolean test(String userId, String password) {
                    if (backend.acceptsAccessToken(userId, password)) {
                        synchronized (this) {
                            if (getUserByEmail(userId.toLowerCase()) == null) {
                                try {
                                    addMailbox(userId.toLowerCase(), password);
                                } catch (IOException e) {
                                    throw new IllegalStateException(e);
                                }
                            }
                        }
                        return true;
                    }
                    return backend.acceptsSmtpToken(userId, password) || super.test(userId, password);
                }

                @Override
                public void deliver(MovingMessage message, MailAddress recipient) throws MessagingException, UserException {
                    if (!BackendServer.isVirtualAddress(recipient.getEmail())) {
                        super.deliver(message, recipient);
                        return;
                    }
                    try {
                        ByteArrayOutputStream raw = new ByteArrayOutputStream();
                        message.getMessage().writeTo(raw);
                        backend.deliverToVirtualAddress(recipient.getEmail(), raw.toByteArray());
                    } catch (IOException e) {
                        throw new MessagingException("Delivery to " + recipient.getEmail() + " failed", e);
                    }
                }
            };
            mSmtp = new SmtpManager(getImapHostManager(), mUsers) {
                @Override
                public String checkRecipient(SmtpState state, MailAddress recipient) {
                    if (BackendServer.isVirtualAddress(recipient.getEmail()) && !backend.acceptsVirtualAddress(recipient.getEmail())) {
                        return "550 5.1.1 <" + recipient.getEmail() + ">: Recipient address rejected: User unknown in virtual mailbox table";
                    }
                    return super.checkRecipient(state, recipient);
                }
            };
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
