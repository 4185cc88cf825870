package scratch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.zalvafen.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.ConscryptMode(org.robolectric.annotation.ConscryptMode.Mode.OFF)
public class ZScratchTest {
    GreenMail gm;

    @Before public void setUp() {
        gm = new GreenMail(ServerSetup.dynamicPort(new ServerSetup[]{
            new ServerSetup(0, "127.0.0.1", "smtp"), new ServerSetup(0, "127.0.0.1", "imap"), new ServerSetup(0, "127.0.0.1", "imaps")}));
        gm.start();
        gm.setUser("bob@example.com", "bob", "secret");
        gm.setUser("alice@example.com", "alice", "secret");
    }
    @After public void tearDown() { gm.stop(); }

    IMAPSession session(boolean ssl, String pw) {
        IMAPSession s = new IMAPSession();
        s.setHostname("127.0.0.1");
        s.setPort(ssl ? gm.getImaps().getPort() : gm.getImap().getPort());
        s.setConnectionType(ssl ? 4 : 1);
        s.setUsername("bob"); s.setPassword(pw);
        s.setCheckCertificateEnabled(false);
        return s;
    }

    MailException run(Operation op) {
        final boolean[] done = {false}; final MailException[] err = {null};
        op.start(new OperationCallback() {
            public void succeeded() { done[0] = true; }
            public void failed(MailException e) { err[0] = e; done[0] = true; }
        });
        long end = System.currentTimeMillis() + 20000;
        while (!done[0] && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS); try { Thread.sleep(10);} catch (InterruptedException e) {} }
        assertTrue("timed out", done[0]);
        return err[0];
    }

    byte[] build(String subject, boolean withAtt) {
        MessageBuilder b = new MessageBuilder();
        b.header().setFrom(Address.addressWithDisplayName("Alice", "alice@example.com"));
        b.header().setTo(Collections.singletonList(Address.addressWithMailbox("bob@example.com")));
        b.header().setSubject(subject);
        b.header().setExtraHeader("X-Eprivo-Token", "tok-" + subject);
        b.setHTMLBody("<p>Hello <b>" + subject + "</b></p>");
        b.setTextBody("Hello " + subject);
        if (withAtt) b.addAttachment(Attachment.attachmentWithData("report.pdf", new byte[]{1,2,3,4,5}));
        return b.data();
    }

    @Test public void all() throws Exception {
        IMAPSession s = session(true, "secret");
        assertNull(run(s.checkAccountOperation()));
        System.out.println("NS " + s.defaultNamespace());
        IMAPAppendMessageOperation ap = s.appendMessageOperation("INBOX", build("one", false), 0);
        assertNull(run(ap)); System.out.println("uid1 " + ap.createdUID());
        IMAPAppendMessageOperation ap2 = s.appendMessageOperation("INBOX", build("two", true), MessageFlag.MessageFlagSeen);
        ap2.setDate(new Date(1000000000000L));
        assertNull(run(ap2)); System.out.println("uid2 " + ap2.createdUID());

        IMAPFetchFoldersOperation ff = s.fetchAllFoldersOperation(); assertNull(run(ff)); System.out.println(ff.folders());
        IMAPFolderStatusOperation st = s.folderStatusOperation("INBOX"); assertNull(run(st)); System.out.println(st.status());
        MailException e11 = run(s.folderStatusOperation("Nope")); System.out.println("nope " + e11.errorCode() + " " + e11.getMessage());

        IMAPFetchMessagesOperation f = s.fetchMessagesByUIDOperation("INBOX", 527, IndexSet.indexSetWithRange(new Range(1, 2147477646L)));
        f.setExtraHeaders(Arrays.asList("X-Eprivo-Token", "X-Eprivo-Fid"));
        assertNull(run(f));
        for (IMAPMessage m : f.messages()) {
            System.out.println(m + " from " + m.header().from() + " to " + m.header().to() + " date " + m.header().date() + " recv " + m.header().receivedDate()
              + " id " + m.header().messageID() + " extras " + m.header().allExtraHeadersNames() + " tok " + m.header().extraHeaderValueForName("x-eprivo-token") + " atts " + m.attachments());
            for (AbstractPart p : m.attachments()) System.out.println("  part " + ((IMAPPart) p).partID() + " " + p.filename() + " " + p.mimeType());
        }
        IMAPMessage second = f.messages().get(1);
        IMAPFetchContentOperation c = s.fetchMessageAttachmentByUIDOperation("INBOX", second.uid(), ((IMAPPart) second.attachments().get(0)).partID(), 0);
        c.setProgressListener((cur, max) -> System.out.println("progress " + cur + "/" + max));
        assertNull(run(c)); System.out.println("part data " + new String(c.data()));
        IMAPFetchContentOperation whole = s.fetchMessageAttachmentByUIDOperation("INBOX", second.uid(), null, 0, true);
        assertNull(run(whole));
        MessageParser p = MessageParser.messageParserWithData(whole.data());
        System.out.println("parsed subj " + p.header().subject() + " atts " + p.attachments() + " html " + p.htmlRendering(new Cb()) + " text " + p.plainTextBodyRendering(true));

        IMAPSearchOperation so = s.searchOperation("INBOX", IMAPSearchExpression.searchAnd(IMAPSearchExpression.searchSubject("two"), IMAPSearchExpression.searchUIDs(IndexSet.indexSetWithRange(new Range(1, Range.RangeMax)))));
        assertNull(run(so)); System.out.println("search " + so.uids());
        IMAPSearchOperation so2 = s.searchOperation("INBOX", IMAPSearchExpression.searchOr(IMAPSearchExpression.searchHeader("X-Eprivo-Token", "tok-one"), IMAPSearchExpression.searchUnread()));
        assertNull(run(so2)); System.out.println("search2 " + so2.uids());

        assertNull(run(s.createFolderOperation("Archive")));
        IMAPCopyMessagesOperation cp = s.copyMessagesOperation("INBOX", IndexSet.indexSetWithIndex(second.uid()), "Archive");
        assertNull(run(cp)); System.out.println("copy " + cp.uidMapping());
        IMAPMoveMessagesOperation mv = s.moveMessagesOperation("INBOX", IndexSet.indexSetWithIndex(f.messages().get(0).uid()), "Archive");
        assertNull(run(mv)); System.out.println("move " + mv.uidMapping());
        assertNull(run(s.storeFlagsByUIDOperation("INBOX", IndexSet.indexSetWithIndex(second.uid()), 2, MessageFlag.MessageFlagDeleted)));
        IMAPFetchMessagesOperation f2 = s.fetchMessagesByUIDOperation("INBOX", 1, IndexSet.indexSetWithRange(new Range(1, 100)));
        assertNull(run(f2)); System.out.println("after store " + f2.messages());
        assertNull(run(s.expungeOperation("INBOX")));
        IMAPFolderStatusOperation st2 = s.folderStatusOperation("INBOX"); assertNull(run(st2)); System.out.println(st2.status());
        IMAPCapabilityOperation cap = s.capabilityOperation(); assertNull(run(cap)); System.out.println("caps " + cap.capabilities());

        // idle
        IMAPSession idleS = session(false, "secret");
        IMAPIdleOperation idle = idleS.idleOperation("INBOX", 1000);
        final boolean[] idled = {false};
        idle.start(new OperationCallback() { public void succeeded() { idled[0] = true; } public void failed(MailException e) { System.out.println("idle fail " + e.errorCode()); idled[0] = true; }});
        Thread.sleep(1500); shadowOf(Looper.getMainLooper()).idle();
        assertFalse(idled[0]);
        assertNull(run(s.appendMessageOperation("INBOX", build("three", false), 0)));
        long end = System.currentTimeMillis() + 10000;
        while (!idled[0] && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        assertTrue("idle ended on change", idled[0]);
        IMAPIdleOperation idle2 = idleS.idleOperation("INBOX", 100000);
        final boolean[] idled2 = {false};
        idle2.start(new OperationCallback() { public void succeeded() { idled2[0] = true; } public void failed(MailException e) { idled2[0] = true; }});
        Thread.sleep(1000); idle2.interruptIdle();
        end = System.currentTimeMillis() + 10000;
        while (!idled2[0] && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        assertTrue("interrupted", idled2[0]);

        MailException bad = run(session(false, "wrong").checkAccountOperation());
        System.out.println("bad " + bad.errorCode() + " " + bad.getMessage());
        IMAPSession strict = session(true, "secret"); strict.setCheckCertificateEnabled(true);
        MailException cert = run(strict.checkAccountOperation());
        System.out.println("cert " + cert.errorCode() + " " + cert.getMessage());

        SMTPSession smtp = new SMTPSession(); smtp.setHostname("127.0.0.1"); smtp.setPort(gm.getSmtp().getPort()); smtp.setUsername("alice"); smtp.setPassword("secret"); smtp.setConnectionType(1);
        System.out.println("smtp " + run(smtp.checkAccountOperation(Address.addressWithMailbox("alice@example.com"))));
    }

    static class Cb implements HTMLRendererTemplateCallback {
        public boolean canPreviewPart(AbstractPart part) { return false; }
        public boolean shouldShowPart(AbstractPart part) { return true; }
        public Map<String, Object> templateValuesForHeader(MessageHeader header) { return new HashMap<>(); }
        public Map<String, Object> templateValuesForPart(AbstractPart part) { return new HashMap<>(); }
        public String templateForMainHeader(MessageHeader header) { return ""; }
        public String templateForImage(AbstractPart part) { return ""; }
        public String templateForAttachment(AbstractPart part) { return ""; }
        public String templateForMessage(AbstractMessage message) { return "{{BODY}}"; }
        public String templateForEmbeddedMessage(AbstractMessagePart part) { return ""; }
        public String templateForEmbeddedMessageHeader(MessageHeader header) { return ""; }
        public String templateForAttachmentSeparator() { return ""; }
        public String cleanHTMLForPart(String html) { return html; }
        public String filterHTMLForPart(String html) { return html; }
        public String filterHTMLForMessage(String html) { return html; }
    }
}
