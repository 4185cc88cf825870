// Stand-in for the com.libmailcore mail library (not served): an SMTP account, checked through JavaMail's SMTPTransport.
package com.libmailcore;

import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.mail.Session;

import com.sun.mail.smtp.SMTPTransport;

public class SMTPSession {

    final ExecutorService mQueue = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "SMTPSession");
        thread.setDaemon(true);
        return thread;
    });

    private String mHostname;
    private int mPort;
    private String mUsername;
    private String mPassword;
    private String mOAuth2Token;
    private int mAuthType;
    private int mConnectionType = 1;
    private boolean mCheckCertificate = true;
    private long mTimeout = 30;

    public void setHostname(String hostname) {
        mHostname = hostname;
    }

    public void setPort(int port) {
        mPort = port;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setOAuth2Token(String token) {
        mOAuth2Token = token;
    }

    public void setAuthType(int authType) {
        mAuthType = authType;
    }

    /** 1 clear, 2 STARTTLS, 4 TLS. */
    public void setConnectionType(int connectionType) {
        mConnectionType = connectionType;
    }

    public void setCheckCertificateEnabled(boolean enabled) {
        mCheckCertificate = enabled;
    }

    /** In seconds. */
    public void setTimeout(long timeout) {
        mTimeout = timeout;
    }

    /** Logs in and has the server accept the sender (MAIL FROM, then RSET). */
    public SMTPOperation checkAccountOperation(Address from) {
        return new SMTPOperation(this, () -> {
            String protocol = mConnectionType == 4 ? "smtps" : "smtp";
            Properties props = IMAPSession.properties("smtp", mConnectionType, mAuthType, mCheckCertificate);
            String timeout = String.valueOf(Math.min(mTimeout * 1000, Integer.MAX_VALUE));
            props.put("mail." + protocol + ".connectiontimeout", timeout);
            props.put("mail." + protocol + ".timeout", timeout);
            props.put("mail." + protocol + ".auth", String.valueOf(mUsername != null && !mUsername.isEmpty()));
            SMTPTransport transport = (SMTPTransport) Session.getInstance(props).getTransport(protocol);
            try {
                transport.connect(mHostname, mPort, mUsername, IMAPSession.secret(mAuthType, mPassword, mOAuth2Token));
                if (from != null && from.mailbox() != null) {
                    transport.issueCommand("MAIL FROM:<" + from.mailbox() + ">", 250);
                    transport.issueCommand("RSET", 250);
                }
            } finally {
                transport.close();
            }
        });
    }
}
