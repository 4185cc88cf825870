package com.ixdavan.eprivo.business.network.mail.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.mail.LocalMailServer;
import com.ixdavan.eprivo.business.network.mail.send.EprivoMessageGroup;
import com.ixdavan.eprivo.business.network.mail.send.EprivoMessagePart;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.mail.internet.MimeMessage;

import backend.BackendServer;
import device.MailServer;

@RunWith(RobolectricTestRunner.class)
public class SendEprivoMessagePartTaskTest {

    private static final String BOB = "bob@example.com";
    private static final String CAROL = "carol@example.com";
    private final LocalMailServer mServer = new LocalMailServer();

    @Before
    public void setUp() {
        mServer.start(BOB, CAROL);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * A regular message's part goes out over the account's SMTP server with its login, to its
     * recipient, under its own Message-ID.
     */
    @Test
    public void aPartIsSentThroughTheAccountsSmtpServer() throws Exception {
        File raw = new File(RuntimeEnvironment.getApplication().getCacheDir(), "part.eml");
        Files.write(raw.toPath(), ("From: " + BOB + "\r\nTo: " + CAROL + "\r\nSubject: Tickets\r\n"
                + "Message-ID: <tickets-1@example.com>\r\n\r\nTwo seats, row 12.\r\n").getBytes(StandardCharsets.US_ASCII));
        EprivoSMTPMessage message = new EprivoSMTPMessage();
        message.setObjectId("tickets-1");
        EprivoMessagePart part = new EprivoMessagePart(BOB, "token-1", EprivoMessageGroup.GroupType.NOT_PRIVATE, raw.getPath(), false, null);
        SendEprivoMessagePartTask task = new SendEprivoMessagePartTask(message, part);
        LocalMailServer.signIn(BOB, task.mUserManager);
        mServer.addAccount(task.mCarrierManager, BOB, "secret");

        assertNull(send(task));
        MimeMessage received = mServer.greenMail.getReceivedMessagesForDomain(CAROL)[0];
        assertEquals("Tickets", received.getSubject());
        assertEquals("<tickets-1@example.com>", received.getMessageID());
        assertEquals("Two seats, row 12.", GreenMailUtil.getBody(received).trim());
    }

    /**
     * A virtual address's part goes out with the SMTP token the service gives the address, through
     * the mail server that VIRTUAL_ADDRESS_SMTP puts in place of the virtual addresses' own. The
     * application starts after the backend is set, so the app's AWS clients are pointed at it.
     */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void aVirtualAddresssPartIsSentWithTheServicesSmtpToken() throws Exception {
        BackendServer backend = new BackendServer();
        SignedInUser.useBackend(backend.start(0));
        MailServer mail = new MailServer(backend, 0);
        mail.start();
        AppConstant.VIRTUAL_ADDRESS_SMTP = "127.0.0.1:" + mail.getSmtp().getPort();
        try {
            // the address activated as the virtual address setup links it
            UserAccount virtualAddress = new UserAccount();
            virtualAddress.setEprivoID("alice.private@eprivovip.com");
            RemoteServicesManager.getInstance().linkAccount(SignedInUser.signInAtBackend("alice@mail.example", "Alice-pass-1"), virtualAddress);
            RemoteServicesManager.getInstance().syncUserSettingsSync(true, false);
            File raw = new File(RuntimeEnvironment.getApplication().getCacheDir(), "va-part.eml");
            Files.write(raw.toPath(), ("From: alice.private@eprivovip.com\r\nTo: " + CAROL + "\r\nSubject: Hello\r\n"
                    + "Message-ID: <hello-1@example.com>\r\n\r\nFrom my private address.\r\n").getBytes(StandardCharsets.US_ASCII));
            EprivoSMTPMessage message = new EprivoSMTPMessage();
            message.setObjectId("hello-1");
            EprivoMessagePart part = new EprivoMessagePart("alice.private@eprivovip.com", "token-2", EprivoMessageGroup.GroupType.NOT_PRIVATE, raw.getPath(), false, null);
            SendEprivoMessagePartTask task = new SendEprivoMessagePartTask(message, part);
            task.mCarrierManager.recreateCarriers();

            assertNull(send(task));
            assertEquals("Hello", mail.getReceivedMessagesForDomain(CAROL)[0].getSubject());
        } finally {
            AppConstant.VIRTUAL_ADDRESS_SMTP = "";
            AppConstant.BACKEND_ENDPOINT = "";
            mail.stop();
            backend.stop();
        }
    }

    /** Runs the task to its end; the error it ended with, null if none. */
    private static Throwable send(SendEprivoMessagePartTask task) {
        Throwable[] error = {null};
        boolean[] done = {false};
        task.execute(new CallbackSubscriber<EprivoMessagePart>() {
            @Override
            public void onResult(EprivoMessagePart result, Throwable e) {
                error[0] = e;
                done[0] = true;
            }
        });
        SignedInUser.waitUntil(() -> done[0]);
        return error[0];
    }
}
